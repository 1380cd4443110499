/*
 * Wraps a PopupWindow so that dismiss() first plays an exit animation on one inner view, and can
 * also start a fade on a shadow view, then closes the window once that animation's duration has
 * passed. With no animated view or no exit animation, the window closes at once.
 */
package service.wlkj.cn.hoswholeservice;

import android.view.View;
import android.view.animation.AnimationSet;
import android.widget.PopupWindow;

/**
 * PopupWindow that plays an exit animation before it is dismissed.
 */
class AnimatedPopupWindow extends PopupWindow {
    private AnimationSet exitAnimation;
    private View animatedView;
    /**
     * When false, dismiss() gives the shadow view no fade; the exit animation on animatedView
     * still runs.
     */
    private boolean animateOnDismiss = false;
    private View shadowView;

    AnimatedPopupWindow(View contentView, int width, int height,
                        View animatedView, AnimationSet exitAnimation,
                        View shadowView, boolean animateOnDismiss) {
        super(contentView, width, height);
        this.animatedView = animatedView;
        this.shadowView = shadowView;
        this.exitAnimation = exitAnimation;
        this.animateOnDismiss = animateOnDismiss;
    }

    /**
     * Calls PopupWindow.dismiss directly and skips the animated override, so the delayed close
     * does not start the animation again.
     */
    private void dismissImmediately() {
        super.dismiss();
    }

    public void setAnimateOnDismiss(boolean animateOnDismiss) {
        this.animateOnDismiss = animateOnDismiss;
    }

    @Override
    public void dismiss() {
        if (animateOnDismiss && shadowView != null) {
            shadowView.startAnimation(BasePopupWindow.createAlphaAnimation(1f, 0f));
        }

        if (animatedView != null && exitAnimation != null) {
            animatedView.clearAnimation();
            animatedView.setAnimation(exitAnimation);
            exitAnimation.startNow();
            // The window stays open for exitAnimation.getDuration() milliseconds, so the exit
            // animation is visible before the content is removed.
            animatedView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismissImmediately();
                }
            }, exitAnimation.getDuration());
        } else {
            dismissImmediately();
        }
    }
}
