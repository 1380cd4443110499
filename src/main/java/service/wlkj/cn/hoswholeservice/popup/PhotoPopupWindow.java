/*
 * Shows a full-screen popup with camera, photo and cancel buttons as soon as it is constructed, at
 * the bottom of the given parent view. Each button calls its own optional listener and then closes
 * the popup. Every close goes through the overridden dismiss, which plays exit animations. The
 * window is removed only when the fade ends, through hideImmediately. The chainable setters change
 * the buttons of a popup that is already showing.
 */
package service.wlkj.cn.hoswholeservice.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.MotionEventCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.zunyi.school.R;

public class PhotoPopupWindow extends PopupWindow {

    private Context context;
    private Button cameraButton;
    private Button cancelButton;
    private Button photoButton;
    private View popupLayout;
    private View contentView;

    /**
     * Receives the popup itself so the handler can work with it; each button calls its listener
     * before dismiss, so the callback runs while the window is still showing.
     */
    public interface PopupActionListener {
        void onPicked(PhotoPopupWindow picker);
    }

    /**
     * Constructing the popup shows it. The content is inflated, the window is set to fill the
     * screen, the keyboard is hidden, and the window is shown before the entrance animations
     * start. Any listener may be null, in which case its button only closes the popup.
     */
    public PhotoPopupWindow(Activity context,
                            View parent,
                            final PopupActionListener cameraListener,
                            final PopupActionListener photoListener,
                            final PopupActionListener cancelListener) {

        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.item_popupwindows, null);
        popupLayout = contentView.findViewById(R.id.ll_popup);
        //设置弹窗大小
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // The window background is transparent, so anything visible behind the buttons comes from
        // the inflated layout itself.
        setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.transparent)));
        setFocusable(true);
        setOutsideTouchable(true);
        setTouchable(true);
        setContentView(contentView);

        // Clears the soft keyboard for the activity's focused view before the focusable window is
        // shown.
        hideKeyboard(context);

        showAtLocation(parent, Gravity.BOTTOM, 0, 0);

        // Two entrance animations run together: the whole content fades in over 150 ms with
        // deceleration while the inner panel plays the resource animation.
        Animation animationShow = AnimationUtils.loadAnimation(context, R.anim.image_popup_in);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        alphaAnimation.setInterpolator(new DecelerateInterpolator());
        alphaAnimation.setDuration(150L);

        contentView.startAnimation(alphaAnimation);
        popupLayout.startAnimation(animationShow);

        //为按钮绑定事件
        cameraButton = contentView.findViewById(R.id.item_popupwindows_camera);
        photoButton = contentView.findViewById(R.id.item_popupwindows_Photo);
        cancelButton = contentView.findViewById(R.id.item_popupwindows_cancel);


        cameraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cameraListener != null) {
                    cameraListener.onPicked(PhotoPopupWindow.this);
                }
                dismiss();
            }
        });

        photoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (photoListener != null) {
                    photoListener.onPicked(PhotoPopupWindow.this);
                }
                dismiss();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelListener != null) {
                    cancelListener.onPicked(PhotoPopupWindow.this);
                }
                dismiss();
            }
        });

        final FrameLayout flParentLayout = contentView.findViewById(R.id.fl_parent_layout);

        // Any ACTION_DOWN that reaches the full-screen frame starts the animated dismiss;
        // returning false leaves the event unconsumed.
        flParentLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (MotionEventCompat.getActionMasked(motionEvent)) {
                    case MotionEvent.ACTION_DOWN:
                        dismiss();
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Skips the animated override and removes the window at once; it is called only when the
     * fade-out animation ends.
     */
    private void hideImmediately() {
        super.dismiss();
    }

    /**
     * GONE removes the photo button from the layout rather than leaving an empty gap; returns this
     * for chaining.
     */
    public PhotoPopupWindow hidePhotoButton() {
        photoButton.setVisibility(View.GONE);
        return this;
    }

    public PhotoPopupWindow setCameraText(String s) {
        cameraButton.setText(s);
        return this;
    }

    /**
     * Does nothing when no view in the activity holds focus, because the keyboard is hidden
     * through the focused view's window token.
     */
    public void hideKeyboard(Activity context) {
        if (context.getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(context.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Plays exit animations instead of closing at once: the content fades from full to 40% opacity
     * over 300 ms with acceleration while the panel plays its own exit animation. The window
     * itself is removed in onAnimationEnd.
     */
    @Override
    public void dismiss() {
        Animation animationHide = AnimationUtils.loadAnimation(context, R.anim.image_popup_out);
        AlphaAnimation transAnim = new AlphaAnimation(1.0f, 0.4f);
        transAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                hideImmediately();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        transAnim.setInterpolator(new AccelerateInterpolator());
        transAnim.setDuration(300L);
        contentView.startAnimation(transAnim);
        popupLayout.startAnimation(animationHide);
    }
}
