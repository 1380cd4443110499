/*
 * Base for view animations: a subclass fills animatorSet in animateView, and startAnimation resets
 * the view's transforms, builds a fresh set, applies duration, optional interpolator and start
 * delay, forwards set events to the optional AnimatorCallback, then starts it. animate is the
 * entry point AnimatedDialog calls after setListener.
 */
package service.wlkj.cn.hoswholeservice.view.animation;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.view.View;
import android.view.animation.Interpolator;

public abstract class BaseViewAnimator {
    /**
     * Milliseconds for the whole set; AnimatorSet.setDuration overrides the duration of every
     * child animator a subclass adds.
     */
    public int duration = 1000;
    public Interpolator interpolator;
    public int startDelay;
    public AnimatorCallback listener;

    public AnimatorSet animatorSet;

    public BaseViewAnimator() {
        // Only a placeholder; startAnimation replaces it before each run.
        animatorSet = new AnimatorSet();
    }

    /**
     * Puts a view back to no translation, unit scale, no rotation and full opacity, so every run
     * starts from rest rather than where an earlier one stopped.
     */
    public static void resetTransforms(View view) {
        view.setTranslationX(0);
        view.setTranslationY(0);
        view.setScaleX(1);
        view.setScaleY(1);
        view.setRotationX(0);
        view.setRotationY(0);
        view.setAlpha(1);
    }

    /**
     * Subclasses add their animators to animatorSet here; startAnimation makes a new set for each
     * run, then configures and starts it.
     */
    public abstract void animateView(View view);

    /**
     * Returns this for chaining, as in setListener(cb).animate(view); it must be set before
     * animate, since the listener is attached only when a run starts.
     */
    public BaseViewAnimator setListener(AnimatorCallback listener) {
        this.listener = listener;
        return this;
    }

    public interface AnimatorCallback {
        void onAnimationStart(Animator animator);

        void onAnimationEnd(Animator animator);

        void onAnimationCancel(Animator animator);

        void onAnimationRepeat(Animator animator);
    }

    public void startAnimation(View view) {
        resetTransforms(view);
        // A new set each run, so earlier runs' animators and listeners do not play again.
        animatorSet = new AnimatorSet();
        animateView(view);
        animatorSet.setDuration(duration);
        if (interpolator != null) {
            animatorSet.setInterpolator(interpolator);
        }
        // Zero or negative delays are ignored and the set keeps its default.
        if (startDelay > 0) {
            animatorSet.setStartDelay(startDelay);
        }
        if (listener != null) {
            // The adapter reads the listener field each time an event fires, so calling
            // setListener during a run redirects that run's remaining events.
            animatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationCancel(Animator animator) {
                    listener.onAnimationCancel(animator);
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    listener.onAnimationEnd(animator);
                }

                @Override
                public void onAnimationRepeat(Animator animator) {
                    listener.onAnimationRepeat(animator);
                }

                @Override
                public void onAnimationStart(Animator animator) {
                    listener.onAnimationStart(animator);
                }
            });
        }

        animatorSet.start();
    }

    public void animate(View view) {
        startAnimation(view);
    }

}
