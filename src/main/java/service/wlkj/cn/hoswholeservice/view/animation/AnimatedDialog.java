/*
 * Dialog that hosts a caller-supplied content view in a transparent, untitled window, animating it
 * in when attached and out before closing. A Builder collects the content view, size, gravity,
 * cancelability, optional style and animators, and build chooses the themed constructor when a
 * style was set. onCreate wraps the content view in contentLayout inside a rootLayout sized to the
 * screen minus the status bar, onStart then applies width, height and gravity, and
 * onAttachedToWindow starts the enter animators. When a content exit animator is set, dismiss
 * closes the dialog only once that animation ends or is cancelled.
 */
package service.wlkj.cn.hoswholeservice.view.animation;

import android.animation.Animator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.StyleRes;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

public class AnimatedDialog extends Dialog {
    Context context;
    LinearLayout rootLayout;
    LinearLayout contentLayout;
    private int width;
    private int height;
    private boolean cancelable = true;
    private int gravity = Gravity.CENTER;
    private int duration = 15000;
    private BaseViewAnimator contentEnterAnimator;
    private BaseViewAnimator contentExitAnimator;
    private View contentView;
    private BaseViewAnimator backgroundEnterAnimator;
    private BaseViewAnimator backgroundExitAnimator;
    private Handler handler = new Handler(Looper.getMainLooper());

    public AnimatedDialog(Builder builder) {
        super(builder.context);
        context = builder.context;
        // Runs in the constructor because requestWindowFeature is accepted only before content is
        // added, which happens later in onCreate; the transparent window background leaves
        // rootLayout as the only backdrop.
        initWindow();
        applyBuilder(builder);
    }

    public AnimatedDialog(@StyleRes int themeResId, Builder builder) {
        super(builder.context, themeResId);
        context = builder.context;
        initWindow();
        applyBuilder(builder);
    }

    private void initWindow() {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private void applyBuilder(Builder builder) {
        this.width = builder.width;
        this.height = builder.height;
        this.cancelable = builder.cancelable;
        // Dialog's own flag governs back-key cancelling, while the field copy above is what the
        // rootLayout click listener reads for taps outside the content.
        setCancelable(builder.cancelable);
        this.gravity = builder.gravity;
        this.contentEnterAnimator = builder.contentEnterAnimator;
        this.contentExitAnimator = builder.contentExitAnimator;
        this.contentView = builder.contentView;
        this.backgroundEnterAnimator = builder.backgroundEnterAnimator;
        this.backgroundExitAnimator = builder.backgroundExitAnimator;
        this.backgroundView = builder.backgroundView;
    }


    @Override
    public void dismiss() {
        // With either exit animator set, closing is handed to the animation callbacks; with
        // neither, the dialog closes at once.
        if ((null != contentExitAnimator || null != backgroundExitAnimator)) {

            if (null != contentExitAnimator) {
                contentExitAnimator.setListener(new BaseViewAnimator.AnimatorCallback() {
                    @Override
                    public void onAnimationStart(Animator animator) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        // Calls Dialog.dismiss directly, since calling this.dismiss here would
                        // start the exit animation again instead of closing.
                        AnimatedDialog.super.dismiss();
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {
                        // A cancelled exit animation still closes the dialog, so it cannot be left
                        // open with half-animated content.
                        AnimatedDialog.super.dismiss();
                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                }).animate(contentLayout);
            }

            // Runs alongside the content exit animation; its callbacks are empty, so it does not
            // close the dialog itself.
            if (null != backgroundExitAnimator) {
                backgroundExitAnimator.setListener(new BaseViewAnimator.AnimatorCallback() {
                    @Override
                    public void onAnimationStart(Animator animator) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {

                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                }).animate(backgroundView);
            }
        } else {

            super.dismiss();
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Enter animations start each time the window is attached, so every show replays them from
        // the reset state BaseViewAnimator applies.
        if (null != contentEnterAnimator || null != backgroundEnterAnimator) {
            if (null != contentEnterAnimator) {
                contentEnterAnimator.setListener(new BaseViewAnimator.AnimatorCallback() {
                    @Override
                    public void onAnimationStart(Animator animator) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {

                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                }).animate(contentLayout);
            }

            // Unlike the content branch, this one also needs backgroundView, which comes from the
            // Builder and may be null.
            if (null != backgroundView && null != backgroundEnterAnimator) {
                backgroundEnterAnimator.setListener(new BaseViewAnimator.AnimatorCallback() {
                    @Override
                    public void onAnimationStart(Animator animator) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {

                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                }).animate(backgroundView);
            }
        } else {
            // Without enter animators, clears any translation, scale, rotation or alpha left on
            // contentLayout, e.g. by an earlier exit animation, so it shows at rest.
            BaseViewAnimator.resetTransforms(contentLayout);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int w = dm.widthPixels;
        int h = dm.heightPixels;
        // The root fills the screen height minus the status bar, e.g. a 1920 px display with a 72
        // px status bar gives a 1848 px tall root.
        h -= ScreenUtils.getStatusBarHeight(context);
        rootLayout = new LinearLayout(context);
        rootLayout.setGravity(Gravity.CENTER);
        contentLayout = new LinearLayout(context);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        // contentView must be set through the Builder before show; adding it to contentLayout
        // gives it LinearLayout.LayoutParams, which the cast in onStart depends on.
        contentLayout.addView(contentView);
        rootLayout.addView(contentLayout);
        setContentView(rootLayout, new ViewGroup.LayoutParams(w, h));
        // Any tap that reaches rootLayout outside the content closes the dialog, but only when it
        // is cancelable.
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (cancelable) {
                    dismiss();
                }
            }
        });
        // Being clickable, contentView consumes its own taps, so they do not fall through to
        // rootLayout and close the dialog.
        contentView.setClickable(true);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The cast holds because onCreate, which runs first, put contentView inside a
        // LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) contentView.getLayoutParams();
        // Zero means no size was set and falls back to WRAP_CONTENT; any other value is taken as
        // pixels, e.g. from setWidthPercent.
        if (width != 0) {
            layoutParams.width = width;
        } else {
            layoutParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
        }
        if (height != 0) {
            layoutParams.height = height;
        } else {
            layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        }
        // Gravity is applied both inside the root and to the window itself.
        rootLayout.setGravity(gravity);
        getWindow().setGravity(gravity);
    }


    /**
     * Target of the background animators, copied from the Builder; the background enter animation
     * is skipped while it is null.
     */
    private View backgroundView;

    public static class Builder {
        /**
         * Builder fields start at Java defaults, so cancelable is false and gravity 0 unless set,
         * and these replace the dialog's own field initializers in applyBuilder.
         */
        private boolean cancelable;
        private int width;
        private int gravity;
        private int height;
        private int style = -1;
        private BaseViewAnimator contentEnterAnimator;
        private BaseViewAnimator contentExitAnimator;
        private BaseViewAnimator backgroundEnterAnimator;
        private BaseViewAnimator backgroundExitAnimator;
        private Context context;
        private View contentView;
        private View backgroundView;

        public Builder(Context context) {
            this.context = context;
        }

        public AnimatedDialog build() {
            // -1 marks that setStyle was never called, so the default-theme constructor is used.
            if (-1 == style) {
                return new AnimatedDialog(this);
            } else {
                return new AnimatedDialog(style, this);
            }
        }

        public Builder setWidthPercent(float widthPercent) {
            // The context must be an Activity or the cast throws; e.g. a 1080 px wide display with
            // 0.8 gives a width of 864 px.
            this.width = (int) (((Activity) context).getWindowManager().getDefaultDisplay().getWidth() * widthPercent);
            return this;
        }

        public Builder setStyle(int style) {
            this.style = style;
            return this;
        }

        /**
         * Call only after setContentView, and the id must exist in that view; otherwise findViewById
         * returns null and this throws.
         */
        public Builder setViewClickListener(int viewId, View.OnClickListener l) {
            this.contentView.findViewById(viewId).setOnClickListener(l);
            return this;
        }


        public Builder setContentView(View contentView) {
            this.contentView = contentView;
            return this;
        }


        public Builder setContentEnterAnimator(BaseViewAnimator contentEnterAnimator) {
            this.contentEnterAnimator = contentEnterAnimator;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder setContentExitAnimator(BaseViewAnimator contentExitAnimator) {
            this.contentExitAnimator = contentExitAnimator;
            return this;
        }
    }


    public interface DialogShowListener {
        void onDialogShow(AnimatedDialog dialog);
    }
}
