/*
 * Builds a reusable popup from three views that subclasses supply through abstract factory
 * methods. The constructor calls these in a fixed order: first the content view, then the shadow
 * and popup views, which a subclass may look up inside the content view, then the show and dismiss
 * animations. It then wraps everything in an AnimatedPopupWindow. showAtLocation displays the
 * window, plays the show animation on the popup view and fades in the shadow. The dismiss
 * animation, the shadow view and the animateShow flag are handed to AnimatedPopupWindow at
 * construction, and setAnimationEnabled later updates the flag on both sides.
 */
package service.wlkj.cn.hoswholeservice;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.PopupWindow;

/**
 * 弹窗的基类
 *
 */
public abstract class BasePopupWindow {
    /**
     * 弹出弹窗时，用以显示阴影背景的View
     */
    protected View shadowView;
    /**
     * 实际的弹窗内容View
     */
    protected View popupView;
    /**
     * PopupWindow对象
     */
    protected AnimatedPopupWindow popupWindow;
    /**
     * PopupWindow展示的内容区域View
     */
    protected View contentView;
    /**
     * 与当前弹窗相关联的Activity
     */
    protected Activity activity;

    /**
     * 弹出和消失的动画
     */
    private AnimationSet showAnimation, dismissAnimation;
    /**
     * Stored only so the listener set in setDismissCallback can call it; it stays null until a
     * non-null callback is passed.
     */
    private DismissCallback dismissCallback;
    /**
     * 弹出和消失的时候是否需要动画过渡
     */
    private boolean animateShow = true;

    /**
     * Invoked through the PopupWindow dismiss listener installed by setDismissCallback.
     */
    public interface DismissCallback {
        /**
         * 弹窗关闭时回调
         */
        void onDismiss();
    }

    /**
     * Width and height are both MATCH_PARENT.
     */
    public BasePopupWindow(Activity activity) {
        this(activity, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    }

    /**
     * @param activity 关联的Activity
     * @param width    宽
     * @param height   高
     */
    public BasePopupWindow(Activity activity, int width, int height) {
        // Must be set first: the factory methods below run inside this constructor, before any
        // subclass constructor body, and may use activity (CaptchaPopupWindow inflates its layout
        // with it).
        this.activity = activity;

        // Created before the popup and shadow views because subclasses may find those inside it;
        // focusable in touch mode so it can take focus from a touch.
        contentView = createContentView();
        contentView.setFocusable(true);
        contentView.setFocusableInTouchMode(true);

        // Either may be null; each later use in this class checks for null first.
        shadowView = createShadowView();
        popupView = createPopupView();

        // Overridable, but called from the constructor, so an override can only rely on state set
        // before this point.
        showAnimation = createShowAnimation();
        dismissAnimation = createDismissAnimation();

        popupWindow = new AnimatedPopupWindow(contentView, width, height, popupView, dismissAnimation, shadowView, animateShow);
        // A non-null background together with outside-touchable lets a touch outside the window
        // close it; setOutsideTouchable(false) removes both.
        popupWindow.setBackgroundDrawable(new ColorDrawable()); // 点击外部消失 和 这个一起用
        popupWindow.setFocusable(true);

        popupWindow.setOutsideTouchable(true);
        // Zero turns off the window's own enter and exit animation, leaving only the view
        // animations defined in this class.
        popupWindow.setAnimationStyle(0);

        // Tapping the shadow goes through dismiss(), so subclass overrides of dismiss also run.
        if (shadowView != null) {
            shadowView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }

    /**
     * Lasts 300 ms, and fill-after keeps the end value, so createAlphaAnimation(1, 0) leaves the
     * view fully transparent when it finishes.
     */
    public static Animation createAlphaAnimation(float fromAlpha, float toAlpha) {
        Animation alphaAnimation = new AlphaAnimation(fromAlpha, toAlpha);
        alphaAnimation.setDuration(300);
        alphaAnimation.setFillEnabled(true);
        alphaAnimation.setFillAfter(true);
        return alphaAnimation;
    }

    /**
     * 生成一个以自身中心缩放的动画
     *
     * @param fromX 起始的x缩放比例
     * @param toX   结束的x缩放比例
     * @param fromY 起始的y缩放比例
     * @param toY   结束的y缩放比例
     */
    public static Animation createScaleAnimation(float fromX, float toX, float fromY, float toY) {
        // The pivot is 0.5 and 0.5 relative to the view itself, so a scale from 0.9 to 1 grows
        // outward from the centre; it lasts 300 ms and keeps the end scale.
        Animation scaleAnimation = new ScaleAnimation(fromX, toX, fromY, toY, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(300);
        scaleAnimation.setFillEnabled(true);
        scaleAnimation.setFillAfter(true);
        return scaleAnimation;
    }

    /**
     * 创建对应的PopupWindow展示的内容区域View
     */
    protected abstract View createContentView();

    /**
     * 创建实际弹窗内容区域的View
     */
    protected abstract View createPopupView();

    /**
     * 创建显示阴影背景的View
     */
    protected abstract View createShadowView();

    /**
     * 设置PopupWindow弹出的时候的动画
     */
    protected AnimationSet createShowAnimation() {
        // true makes both children share the set's interpolator; both children last 300 ms, so the
        // fade and the scale end together.
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(createAlphaAnimation(0, 1));
        animationSet.addAnimation(createScaleAnimation(0.9f, 1, 0.9f, 1));
        return animationSet;
    }

    /**
     * 设置PopupWindow消失的时候的动画
     */
    protected AnimationSet createDismissAnimation() {
        // Mirrors the show set: alpha goes from 1 to 0 and scale from 1 to 0.9.
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(createAlphaAnimation(1, 0));
        animationSet.addAnimation(createScaleAnimation(1, 0.9f, 1, 0.9f));
        return animationSet;
    }

    /**
     * Returns this for chaining. With false the background drawable is cleared too, so a touch
     * outside no longer closes the window.
     */
    public BasePopupWindow setOutsideTouchable(boolean touchable) {
        if (touchable) {
            popupWindow.setBackgroundDrawable(new ColorDrawable());
            popupWindow.setOutsideTouchable(true);
        } else {
            popupWindow.setBackgroundDrawable(null);
            popupWindow.setOutsideTouchable(false);
        }
        return this;
    }

    /**
     * 默认显示在Activity的根上
     */
    public void show() {
        // A null parent anchors to the activity's content root, with no gravity and 0,0 offsets.
        showAtLocation(null, 0, 0, Gravity.NO_GRAVITY);
    }

    /**
     * 显示弹窗，parent为空时显示在Activity的根上
     */
    public void showAtLocation(View parent, int x, int y, int gravity) {
        // Without a parent, the activity's android.R.id.content view is the anchor. Argument order
        // differs: this method takes x and y before gravity, and PopupWindow takes gravity first.
        if (parent != null) {
            popupWindow.showAtLocation(parent, gravity, x, y);
        } else {
            popupWindow.showAtLocation((View) activity.findViewById(android.R.id.content), gravity, x, y);
        }

        // clearAnimation drops any animation still attached, and startNow restarts the shared set
        // from zero. This step does not check animateShow.
        if (popupView != null && showAnimation != null) {
            popupView.clearAnimation();
            popupView.setAnimation(showAnimation);
            showAnimation.startNow();
        }
        // A new fade is built on each show, unlike the shared showAnimation set, and it is skipped
        // when animations are disabled.
        if (animateShow && shadowView != null) {
            shadowView.startAnimation(createAlphaAnimation(0, 1));
        }

    }

    /**
     * 绑定dismiss回调
     */
    public void setDismissCallback(DismissCallback dismissCallback) {
        // A null argument is ignored and leaves the earlier listener in place; a later non-null
        // call replaces the stored callback.
        if (dismissCallback != null) {
            this.dismissCallback = dismissCallback;
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    // Reads the field when dismissal happens, so the most recently set callback is
                    // the one called.
                    BasePopupWindow.this.dismissCallback.onDismiss();
                }
            });
        }
    }

    /**
     * Returns this. Sets both the show-side flag used here and the dismiss-side flag inside
     * AnimatedPopupWindow.
     */
    public BasePopupWindow setAnimationEnabled(boolean enabled) {
        this.animateShow = enabled;
        popupWindow.setAnimateOnDismiss(enabled);
        return this;
    }

    /**
     * 返回当前弹框的显示状态
     */
    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    /**
     * 使弹窗消失
     */
    public void dismiss() {

        // Subclasses override this to add cleanup; the shadow tap also goes through this method.
        popupWindow.dismiss();
    }
}
