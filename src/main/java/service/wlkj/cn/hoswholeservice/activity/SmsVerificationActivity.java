/*
 * Second login step: shows the masked phone, asks LoginPresenter to send an SMS code and logs in
 * with the typed code. The presenter answers through the LoginCallback methods: initDialog when a
 * picture code is needed, onSkipCaptcha to send again without one, onCodeSent to start the resend
 * lock, and onLoginSuccess at the end. The nonce is kept in a field between the picture code popup
 * and the next verifyAccount call. onDestroy cancels the countdown so it stops updating the views
 * once the screen is gone.
 */
package service.wlkj.cn.hoswholeservice.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zunyi.school.R;

import org.greenrobot.eventbus.EventBus;

import service.wlkj.cn.hoswholeservice.CaptchaPopupWindow;
import service.wlkj.cn.hoswholeservice.LoginCallback;
import service.wlkj.cn.hoswholeservice.LoginPresenter;
import service.wlkj.cn.hoswholeservice.UnacceptSmsPopup;
import service.wlkj.cn.hoswholeservice.activity.message.MessageCenterActivity;
import service.wlkj.cn.hoswholeservice.entity.MessageEvent;
import service.wlkj.cn.hoswholeservice.utils.ActivityTracker;
import service.wlkj.cn.hoswholeservice.utils.AppConfig;
import service.wlkj.cn.hoswholeservice.utils.CommonUtils;
import service.wlkj.cn.hoswholeservice.utils.Md5Utils;
import service.wlkj.cn.hoswholeservice.utils.ToastHelper;
import service.wlkj.cn.hoswholeservice.utils.ViewUtils;

/**
 * 短信验证码登录：second login step after LoginActivity. Extras: "phone", and the optional int
 * "set_tab_after_login" that LoginPresenter reads itself.
 */
public class SmsVerificationActivity extends BaseActivity implements LoginCallback {

    TextView mTvTopTitle;
    TextView mTvPhone;
    EditText mEditSmsCode;
    TextView mTvSendCode;
    Button mBtnLogin;

    /**
     * Created and initialised in onCreate with this screen as both the activity and the callback;
     * every send and login goes through it.
     */
    LoginPresenter presenter;
    private String phone;
    /**
     * Identifies the picture code image currently shown. The same value fills the image URL and
     * goes with the typed code to verifyAccount. A new popup or an image tap replaces it.
     */
    private String nonce;
    private CaptchaPopupWindow codeDialog;
    private UnacceptSmsPopup tipDialog;
    /**
     * Set only by onCodeSent; null until the first code has been sent.
     */
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sms_verification);
        mTvTopTitle = findViewById(R.id.tv_top_title);
        mTvPhone = findViewById(R.id.tv_phone);
        mEditSmsCode = findViewById(R.id.edit_sms_code);
        mTvSendCode = findViewById(R.id.tv_send_code);
        mBtnLogin = findViewById(R.id.btn_login);

        phone = CommonUtils.getStringExtra(activity, "phone");
        // The presenter reads this activity's intent for set_tab_after_login.
        presenter = new LoginPresenter();
        presenter.init(activity, this);

        mTvTopTitle.setText(R.string.login_title);
        mTvPhone.setText(ViewUtils.maskPhone(phone));
        // Login needs a typed code.
        mBtnLogin.setEnabled(false);
        mEditSmsCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                mBtnLogin.setEnabled(s.length() > 0);
            }
        });

        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One listener serves all four buttons, dispatched on view id; any other id does
                // nothing.
                switch (v.getId()) {
                    case R.id.btn_top_back:
                        finish();
                        break;
                    case R.id.tv_send_code:
                        // The first send carries no picture code; status 2 asks for one.
                        presenter.verifyAccount(activity, phone, "", "");
                        break;
                    case R.id.btn_login:
                        // Sends the text as typed; the button is enabled only while that text is
                        // non-empty.
                        presenter.login(phone, mEditSmsCode.getText().toString());
                        break;
                    case R.id.tv_unaccept:
                        showUnacceptDialog();
                        break;
                }
            }
        };
        findViewById(R.id.btn_top_back).setOnClickListener(clickListener);
        mTvSendCode.setOnClickListener(clickListener);
        mBtnLogin.setOnClickListener(clickListener);
        findViewById(R.id.tv_unaccept).setOnClickListener(clickListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Replaces any open tip popup instead of stacking a second one. Its confirm action opens the
     * dialer with tips_phone filled in; ACTION_DIAL does not place the call itself, so no call
     * permission is needed.
     */
    private void showUnacceptDialog() {
        if (null != tipDialog && tipDialog.isShowing()) {
            tipDialog.dismiss();
        }
        tipDialog = new UnacceptSmsPopup(this);
        tipDialog.setContent("", "<font color = '#999999'>您可拨打免费热线：</font><font color = '#00d3c2'>"
                + getString(R.string.tips_phone) + "</font>", getString(R.string.unacceptsms_tips_two), new UnacceptSmsPopup.UnacceptSmsListener() {
            @Override
            public void onCancel(UnacceptSmsPopup popup) {
                popup.dismiss();
            }

            @Override
            public void onConfirm(UnacceptSmsPopup popup) {
                popup.dismiss();
                Intent dial = new Intent(Intent.ACTION_DIAL);
                dial.setData(Uri.parse("tel:" + getString(R.string.tips_phone)));
                startActivity(dial);
            }
        });
        tipDialog.setOutsideTouchable(true).setAnimationEnabled(true).show();
    }

    /** Status 2: the picture code popup; its code and nonce go with the next send. */
    @Override
    public void initDialog() {
        // Resize mode lets the window shrink when the keyboard opens, so the popup's input can
        // stay in view.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // The current millisecond time is hashed with Md5Utils.md5 and the result fills the
        // placeholder of captchaUrlFormat. Each call therefore gives a new nonce and a new image
        // URL.
        nonce = Md5Utils.md5(String.valueOf(System.currentTimeMillis()));
        String imageUrl = String.format(AppConfig.captchaUrlFormat, nonce);
        // Dismisses a popup still open from an earlier status 2 before creating the new one, so
        // only one is shown.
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
                // A tap on the image draws a fresh nonce and reloads the image, so the nonce sent
                // on confirm always belongs to the image loaded last.
                nonce = Md5Utils.md5(String.valueOf(System.currentTimeMillis()));
                popup.loadCodeImage(String.format(AppConfig.captchaUrlFormat, nonce));
            }

            @Override
            public void onConfirm(String challenge, CaptchaPopupWindow popup) {
                // An empty entry keeps the popup open and shows a toast. Only a non-empty code
                // closes the popup and sends again with the current nonce.
                if (!CommonUtils.isNullOrEmpty(challenge)) {
                    popup.dismiss();
                    presenter.verifyAccount(activity, phone, challenge, nonce);
                } else {
                    ToastHelper.showShort(activity, "验证码不能为空！");
                }
            }
        });
        codeDialog.setOutsideTouchable(true).setAnimationEnabled(true).show();
        codeDialog.getCodeInput().requestFocus();
        // The keyboard is requested 500 ms later rather than right after show. The runnable reads
        // codeDialog when it runs, so it targets whichever popup is current at that moment.
        codeDialog.getCodeInput().postDelayed(new Runnable() {
            @Override
            public void run() {
                ViewUtils.showKeyboard(activity, codeDialog.getCodeInput());
            }
        }, 500);
    }

    /** Status 1: the SMS is sent; sending again waits 60 seconds. */
    @Override
    public void onCodeSent() {
        // Disabled at once so taps during the countdown cannot ask for another code.
        mTvSendCode.setEnabled(false);
        // 60000 ms in 1000 ms steps. millisUntilFinished / 1000 truncates, so the label counts
        // down from about 60 by one per second; onFinish then restores the label and re-enables
        // sending.
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                mTvSendCode.setText(String.format(getString(R.string.resend_code_tips), "" + (millisUntilFinished / 1000)));
            }

            @Override
            public void onFinish() {
                mTvSendCode.setText("重新发送");
                mTvSendCode.setEnabled(true);
            }
        }.start();
    }

    /** Status 3: send again without a picture code. */
    @Override
    public void onSkipCaptcha() {
        // The same call as the first tap on send: empty challenge and empty nonce.
        presenter.verifyAccount(activity, phone, "", "");
    }

    /**
     * The presenter has stored the session and selected the requested tab; the mine tab reloads
     * the user on MessageEvent, the messages tab its list on REFRESH_MSG_EVENT, and the login
     * screens close.
     */
    @Override
    public void onLoginSuccess(Object data) {
        // finish() is also called directly, so this screen closes whether or not
        // ActivityTracker.finishAll covers it.
        EventBus.getDefault().post(new MessageEvent());
        EventBus.getDefault().post(MessageCenterActivity.REFRESH_MSG_EVENT);
        ActivityTracker.finishAll();
        finish();
    }
}
