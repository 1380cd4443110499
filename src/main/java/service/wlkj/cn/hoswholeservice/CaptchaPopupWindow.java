/*
 * Shows an image captcha: Glide loads a code image, the input length can be capped, and the cancel
 * and confirm taps report the typed text to a CaptchaListener. The base constructor inflates the
 * layout and looks up the views through the three create methods, so they exist once
 * super(activity) returns. setupCaptcha must be called after that to load the image and attach the
 * listeners, and dismissing also hides the keyboard.
 */
package service.wlkj.cn.hoswholeservice;

import android.app.Activity;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zunyi.school.R;

import service.wlkj.cn.hoswholeservice.utils.CommonUtils;
import service.wlkj.cn.hoswholeservice.utils.ViewUtils;

public class CaptchaPopupWindow extends BasePopupWindow {
    /**
     * Set by createContentView during the base constructor and read by the other two create
     * methods. These fields have no initializers, so the values set from the super constructor are
     * not overwritten.
     */
    private View captchaView;

    private TextView titleText, cancelText, confirmText;
    private ImageView codeImage;
    private EditText codeInput;

    private View windowView;

    /**
     * Replaces the image with the one at url; unlike setupCaptcha, it does not post to the UI
     * thread.
     */
    public void loadCodeImage(String url) {
        Glide.with(activity).load(url).into(codeImage);
    }

    public interface CaptchaListener {
        void onImageClick(CaptchaPopupWindow popupWindow);

        void onCancel(String code, CaptchaPopupWindow popupWindow);

        void onConfirm(String code, CaptchaPopupWindow popupWindow);
    }

    public CaptchaPopupWindow(Activity activity) {
        super(activity);
    }

    public EditText getCodeInput() {
        return codeInput;
    }

    /**
     * Only the image load is posted with runOnUiThread, and the rest touches views directly. A
     * length accepted by CommonUtils.isNumeric sets a cap, so "4" allows at most 4 characters; any
     * other value leaves the filters unchanged. Every click calls listener, so it must not be
     * null.
     */
    public void setupCaptcha(final String verificationUrl, String length, final CaptchaListener listener) {

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Glide.with(activity).load(verificationUrl).into(codeImage);
            }
        });

        if (CommonUtils.isNumeric(length)) {
            codeInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(Integer.valueOf(length))});
        }

        codeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onImageClick(CaptchaPopupWindow.this);
            }
        });

        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Neither cancel nor confirm closes the popup here; the listener receives the
                // popup and decides.
                listener.onCancel(codeInput.getText().toString(), CaptchaPopupWindow.this);
            }
        });

        confirmText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onConfirm(codeInput.getText().toString(), CaptchaPopupWindow.this);
            }
        });

        // Tapping the popup area only hides the keyboard, while tapping the shadow, set up by the
        // base class, closes the popup.
        windowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewUtils.hideKeyboard(activity, codeInput);
            }
        });
    }


    /**
     * The keyboard is hidden after the base dismissal has run.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        ViewUtils.hideKeyboard(activity, codeInput);
    }

    @Override
    protected View createContentView() {
        captchaView = LayoutInflater.from(activity).inflate(R.layout.popup_captcha, null);

        titleText = captchaView.findViewById(R.id.tv_title);

        codeImage = captchaView.findViewById(R.id.iv_code);

        codeInput = captchaView.findViewById(R.id.et_code);

        cancelText = captchaView.findViewById(R.id.tv_cancel);

        confirmText = captchaView.findViewById(R.id.tv_confirm);

        return captchaView;
    }

    @Override
    protected View createPopupView() {
        // This is also the view the base class runs the show animation on.
        windowView = captchaView.findViewById(R.id.popup_window_view);
        return windowView;
    }

    @Override
    protected View createShadowView() {
        return captchaView.findViewById(R.id.shadow_view);
    }
}
