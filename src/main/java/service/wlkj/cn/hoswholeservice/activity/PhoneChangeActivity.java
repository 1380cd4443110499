/*
 * Lets the user replace the stored phone number: they type a new number, request an SMS code,
 * enter it and confirm. One text watcher enables the send-code button only for an 11-character
 * number while no countdown runs, and enables the confirm button once both fields have text.
 * LoginPresenter answers through LoginCallback: initDialog shows an image captcha, onSkipCaptcha
 * repeats the request without one, onCodeSent starts a 60-second countdown, and onLoginSuccess
 * saves the new number, posts a MessageEvent that MyActivity listens for, and closes the screen.
 */
package service.wlkj.cn.hoswholeservice.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zunyi.school.R;

import org.greenrobot.eventbus.EventBus;

import service.wlkj.cn.hoswholeservice.CaptchaPopupWindow;
import service.wlkj.cn.hoswholeservice.LoginCallback;
import service.wlkj.cn.hoswholeservice.UnacceptSmsPopup;
import service.wlkj.cn.hoswholeservice.entity.MessageEvent;
import service.wlkj.cn.hoswholeservice.presenter.LoginPresenter;
import service.wlkj.cn.hoswholeservice.utils.AppConfig;
import service.wlkj.cn.hoswholeservice.utils.Md5Utils;
import service.wlkj.cn.hoswholeservice.utils.PrefsHelper;
import service.wlkj.cn.hoswholeservice.utils.ToastHelper;
import service.wlkj.cn.hoswholeservice.utils.CommonUtils;
import service.wlkj.cn.hoswholeservice.utils.ViewUtils;
import service.wlkj.cn.hoswholeservice.view.MyButton;

/**
 * 修改手机号码
 *
 */

public class PhoneChangeActivity extends BaseActivity implements LoginCallback {
    @BindView(R.id.btn_top_back)
    TextView mBtnTopBack;
    @BindView(R.id.tv_top_title)
    TextView mTvTopTitle;
    @BindView(R.id.btn_top_right)
    TextView mBtnTopRight;
    @BindView(R.id.btn_top_right2)
    TextView mBtnTopRight2;
    @BindView(R.id.ll_title_layout)
    LinearLayout mLlTitleLayout;
    @BindView(R.id.btn_affirm)
    MyButton mBtnAffirm;
    @BindView(R.id.view_status)
    View mViewStatus;
    @BindView(R.id.edit_phone)
    EditText mEditPhone;
    @BindView(R.id.phonecancle)
    ImageView mPhonecancle;
    @BindView(R.id.phonechange_send_code)
    TextView mPhonechangeSendCode;
    @BindView(R.id.edit_phonechange_sendcode)
    EditText mEditPhonechangeSendcode;
    @BindView(R.id.phonecode_cancle)
    ImageView mPhonecodeCancle;
    @BindView(R.id.tv_unaccept)
    TextView mTvUnAccept;
    @BindView(R.id.tv_phonetip)
    TextView mTvPhonetip;

    /**
     * Created in onCreate. Both the send-code request and the confirm request go through it, and
     * its results come back through the LoginCallback methods below.
     */
    LoginPresenter phoneCodeSender;
    private PrefsHelper prefs;

    /**
     * Kept so that showing a new captcha first dismisses one that is still showing.
     */
    private CaptchaPopupWindow codeDialog;
    private UnacceptSmsPopup tipDialog;
    /**
     * An MD5 of the current time in milliseconds. It is put into the captcha image URL and sent
     * along with the typed answer, and it is replaced each time the image is reloaded, so the
     * answer goes out with the nonce of the image last shown.
     */
    String nonce;
    private final int sendCodeWhat = 0x01;
    /**
     * Read by the text watcher so that editing the number cannot re-enable the send-code button
     * while a countdown is running.
     */
    private boolean countingDown = false;

    /**
     * A background thread sleeps one second 60 times and posts the remaining seconds to the
     * handler: i=1 posts 59 and i=60 posts 0, which ends the countdown. If a sleep is interrupted,
     * the stack trace is printed and the loop continues, so that tick arrives early.
     */
    public void startCountdown() {
        countingDown = true;
        mPhonechangeSendCode.setEnabled(false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (int i = 1; i < 61; i++) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    Message message = new Message();
                    message.arg1 = 60 - i;
                    message.what = sendCodeWhat;
                    countdownHandler.sendMessage(message);
                }
            }
        }).start();
    }
    /**
     * Created without a Looper argument during activity construction, so it runs on the main
     * thread, and the countdown thread's messages can safely update the button here.
     */
    Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case sendCodeWhat:
                    // A positive value shows the seconds left through the resend_code_tips format;
                    // 0 restores a fixed label and enables the button again.
                    if (msg.arg1 > 0) {
                        mPhonechangeSendCode.setText(String.format(getString(R.string.resend_code_tips), "" + msg.arg1));
                    } else {
                        // Cleared before the button is enabled, so the text watcher can again
                        // enable or disable the button based on the number's length.
                        countingDown = false;
                        mPhonechangeSendCode.setText("重新发送");
                        // 重置状态
                        mPhonechangeSendCode.setEnabled(true);
                    }
                    break;
            }

        }
    };
    /**
     * Reads prefs, so it must run after prefs is created in onCreate.
     */
    private void setupViews() {
        mTvTopTitle.setText(getString(R.string.phone_change_title));

        String phone = prefs.getString("mobile");
        // 当前手机号
        String beforePhone = ViewUtils.maskPhone(phone);
        String beforePhoneTips = String.format(activity.getResources().getString(R.string.hasused_description), beforePhone);
        ViewUtils.setClickableSpan(mTvPhonetip, beforePhoneTips, 5, 16, getResources().getColor(R.color.black), new ViewUtils.ViewClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
         // 确认按钮默认不可用
        mBtnAffirm.setEnabled(false);
        // Both fields share one watcher and one focus listener. Each callback re-checks both
        // fields, so it makes no difference which field fired it.
        PhoneTextWatcher phoneTextWatcher = new PhoneTextWatcher();
        FocusListener focusListener = new FocusListener();
        mEditPhone.setOnFocusChangeListener(focusListener);
        mEditPhonechangeSendcode.setOnFocusChangeListener(focusListener);
        mEditPhone.addTextChangedListener(phoneTextWatcher);
        mEditPhonechangeSendcode.addTextChangedListener(phoneTextWatcher);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The status bar is only colored when the window's status bar is not already transparent.
        if (!ViewUtils.isStatusBarTransparent(getWindow())) {
            ViewUtils.setStatusBarColor(getWindow(), R.color.gray_cc);
        }
        setContentView(R.layout.activity_phone_change);
        // Must run before the presenter is built and setupViews touches the bound views.
        ButterKnife.bind(this);
        phoneCodeSender = new LoginPresenter(activity, this);
        prefs = new PrefsHelper(activity);
        setupViews();
    }
    /**
     * Ignores which view changed focus and the hasFocus flag, and simply re-checks both clear
     * buttons.
     */
    public class FocusListener implements View.OnFocusChangeListener {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            ViewUtils.toggleClearButton(mEditPhone, mPhonecancle);
            ViewUtils.toggleClearButton(mEditPhonechangeSendcode, mPhonecodeCancle);
        }
    }
    /**
     * 监听手机号码的输入情况
     *
     */
    public class PhoneTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) { }

        @Override
        public void afterTextChanged(Editable s) {
            ViewUtils.toggleClearButton(mEditPhone, mPhonecancle);
            ViewUtils.toggleClearButton(mEditPhonechangeSendcode, mPhonecodeCancle);

            // Only exactly 11 characters count: 10 or 12 characters disable sending. Content is
            // not checked, so 11 letters would also enable it.
            if(11 == mEditPhone.getText().toString().length()){
                // During a countdown the button stays disabled even at 11 characters; the handler
                // enables it again when the count reaches 0.
                if (!countingDown)
                    mPhonechangeSendCode.setEnabled(true);
            } else {
                mPhonechangeSendCode.setEnabled(false);
            }
            updateButtonState();
        }
    }
    /**
     * Only checks that both fields are non-empty, so a one-character number and a one-character
     * code already enable confirm.
     */
    public void updateButtonState() {
        if (mEditPhone.getText().toString().length() > 0
                && mEditPhonechangeSendcode.getText().toString().length() > 0)
            mBtnAffirm.setEnabled(true);
        else
            mBtnAffirm.setEnabled(false);
    }
    @OnClick({R.id.phonecancle,R.id.phonecode_cancle, R.id.phonechange_send_code, R.id.tv_unaccept
            ,R.id.btn_affirm, R.id.btn_top_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_top_back:
                finish();
                break;
            case R.id.btn_affirm:
                // Sends the typed number and code; a success returns through onLoginSuccess.
                phoneCodeSender.loginByCode(mEditPhone.getText().toString(), mEditPhonechangeSendcode.getText().toString());
                break;
            case R.id.phonecancle:
                mEditPhone.setText("");
                break;
            case R.id.phonecode_cancle:
                mEditPhonechangeSendcode.setText("");
                break;
            case R.id.phonechange_send_code:
                // This first request carries no captcha answer; the same call is repeated with an
                // answer and nonce from the captcha popup's onConfirm.
                phoneCodeSender.loginByPhone(activity, mEditPhone.getText().toString(), "", "");
                break;
            case R.id.tv_unaccept:
                showUnacceptDialog();
                break;
        }
    }
    /**
     * Any hint popup still showing is dismissed first, so only one is ever on screen.
     */
    private void showUnacceptDialog() {
        if (null != tipDialog && tipDialog.isShowing()) {
            tipDialog.dismiss();
        }
        tipDialog = new UnacceptSmsPopup(this);
        tipDialog.setContent("", "<font color = '#999999'>您可拨打免费热线：</font><font color = '#00d3c2'>400-00-00000</font>", activity.getString(R.string.unacceptsms_tips_two), new UnacceptSmsPopup.UnacceptSmsListener() {
            @Override
            public void onCancel(UnacceptSmsPopup popup) {
                popup.dismiss();
            }
            @Override
            public void onConfirm(UnacceptSmsPopup popup) {
                popup.dismiss();
                String tipsPhone = getResources().getString(R.string.tips_phone);
                Intent dialIntent = new Intent();
                dialIntent.setAction(Intent.ACTION_DIAL);
                // ACTION_DIAL only opens the dialer with the number filled in; it does not place
                // the call itself.
                dialIntent.setData(Uri.parse("tel:" + tipsPhone));
                startActivity(dialIntent);
            }
        });
        tipDialog.setOutsideTouchable(true).setAnimationEnabled(true).show();
    }
    //设置图形验证码
    @Override
    public void initDialog() {
        // With ADJUST_RESIZE the window resizes when the keyboard opens for the captcha input.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        nonce = Md5Utils.md5(String.valueOf(System.currentTimeMillis()));
        final String imageUrl = String.format(AppConfig.captchaUrlFormat, nonce);
        if (null != codeDialog && codeDialog.isShowing()) {
            codeDialog.dismiss();
        }
        codeDialog = new CaptchaPopupWindow(this);
        codeDialog.setupCaptcha(imageUrl, "4", new CaptchaPopupWindow.CaptchaListener() {
            @Override
            public void onCancel(String challenge, CaptchaPopupWindow popup) {
                popup.dismiss();
            }
            @Override
            public void onImageClick(CaptchaPopupWindow popup) {
                // A tap on the image loads a new one under a fresh nonce, and the answer confirmed
                // later goes out with that newest nonce.
                nonce = Md5Utils.md5(String.valueOf(System.currentTimeMillis()));
                String imageUrl = String.format(AppConfig.captchaUrlFormat, nonce);
                popup.loadCodeImage(imageUrl);
            }
            @Override
            public void onConfirm(String challenge, CaptchaPopupWindow popup) {
                // An empty answer shows a toast and leaves the popup open; a non-empty one closes
                // the popup and repeats the send-code request with the answer and the current
                // nonce.
                if (!CommonUtils.isNullOrEmpty(challenge)) {
                    popup.dismiss();
                    phoneCodeSender.loginByPhone(activity, mEditPhone.getText().toString(), challenge, nonce);
                } else {
                    ToastHelper.showShort(activity, "验证码不能为空！");
                }
            }
        });
        codeDialog.setOutsideTouchable(true).setAnimationEnabled(true).show();

        // Focus is given right away, but the keyboard is only requested 500 ms after the popup is
        // shown.
        codeDialog.getCodeInput().requestFocus();
        codeDialog.getCodeInput().postDelayed(new Runnable() {
            @Override
            public void run() {
                ViewUtils.showKeyboard(activity, codeDialog.getCodeInput());
            }
        }, 500);
    }
    @Override
    public void onLoginSuccess(Object data) {
        // The data is cast to String and saved under "mobile", the key MyActivity reads when the
        // event posted next reaches it.
        prefs.putString("mobile", (String) data);
        EventBus.getDefault().post(new MessageEvent());
        this.finish();
    }

    @Override
    public void onCodeSent() {
        // The countdown only starts once the code has been reported as sent, not when the button
        // is tapped.
        startCountdown();
    }
    @Override
    public void onSkipCaptcha() {
        // 跳过图形验证码
        phoneCodeSender.loginByPhone(activity, mEditPhone.getText().toString(), "", "");
    }
}
