/*
 * Collects a phone number and moves to SMS verification. A text watcher and a focus listener
 * update the clear icon, and the watcher also updates the confirm button. Confirm goes on only
 * with exactly 11 characters, passing the phone and any tab extra to SmsVerificationActivity.
 * initAgreement turns two phrases inside the agreement text into tappable links that open
 * CommonWebView with two configured URLs. initView must run after ButterKnife.bind in onCreate.
 */
package service.wlkj.cn.hoswholeservice.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zunyi.school.R;

import service.wlkj.cn.hoswholeservice.CommonWebView;
import service.wlkj.cn.hoswholeservice.utils.ActivityTracker;
import service.wlkj.cn.hoswholeservice.utils.AppConfig;
import service.wlkj.cn.hoswholeservice.utils.CommonUtils;
import service.wlkj.cn.hoswholeservice.utils.KeyboardVisibilityListener;
import service.wlkj.cn.hoswholeservice.utils.PrefsHelper;
import service.wlkj.cn.hoswholeservice.utils.ToastHelper;
import service.wlkj.cn.hoswholeservice.utils.ViewUtils;
import service.wlkj.cn.hoswholeservice.view.HideKeyLayout;
import service.wlkj.cn.hoswholeservice.view.MyButton;

/**
 * 登录界面
 */
public class LoginActivity extends BaseActivity {

    @BindView(R.id.iv_login_back)
    ImageView mIvLoginBack;
    @BindView(R.id.tv_hos_name)
    TextView mTvHosName;
    @BindView(R.id.rl_top_icon_and_close)
    RelativeLayout mRlTopIconAndClose;
    @BindView(R.id.input_login_phone)
    EditText mInputLoginPhone;
    @BindView(R.id.input_login_phone_cancl)
    ImageView mInputLoginPhoneCancl;
    @BindView(R.id.login_confirm)
    MyButton mLoginConfirm;
    @BindView(R.id.tv_software_pro)
    TextView mTvSoftwarePro;
    @BindView(R.id.lin_regist)
    LinearLayout mLinRegist;

    @BindView(R.id.rl_login_layout)
    RelativeLayout mRlLoginLayout;
    @BindView(R.id.hkl_parent_layout)
    HideKeyLayout mHklParentLayout;

    /**
     * -1 means no tab extra to forward; whatever getIntExtra returns is stored unchanged.
     */
    private int tabAfterLogin = -1;
    PrefsHelper prefsHelper;

    private void initView() {
        ActivityTracker.register(this);

        tabAfterLogin = CommonUtils.getIntExtra(activity, "set_tab_after_login");
        //初始化监听
        PhoneTextWatcher phoneWatcher = new PhoneTextWatcher();
        // Starts disabled; only the watcher, which runs on text changes, can enable it.
        mLoginConfirm.setEnabled(false);
        prefsHelper = new PrefsHelper(activity);
        mInputLoginPhone.addTextChangedListener(phoneWatcher);
        //设置输入框焦点变化监听
        mInputLoginPhone.setOnFocusChangeListener(new PhoneFocusListener());
        //设置隐藏键盘监听
        mHklParentLayout.addExcludedView(mInputLoginPhoneCancl);
        // Both callbacks are empty, so keyboard shown and hidden events change nothing on this
        // screen.
        KeyboardVisibilityListener listener = new KeyboardVisibilityListener(mHklParentLayout);

        listener.addListener(new KeyboardVisibilityListener.OnKeyboardChangeListener() {
            @Override
            public void onKeyboardShown(int height) {
            }

            @Override
            public void onKeyboardHidden() {
            }
        });

        initAgreement();
    }

    private final void initAgreement() {
        // The two agreement phrases must occur inside the full text. indexOf returns -1 for a
        // missing phrase, and setSpan then throws for the negative start.
        String text = getResources().getString(R.string.software_pro_txt);
        String serviceAgreement = getResources().getString(R.string.privacy_tips_fwyx);
        String userAgreement = getResources().getString(R.string.privacy_tips_yhxy);

        // Only the first occurrence of each phrase is found and styled.
        int serviceStart = text.indexOf(serviceAgreement);
        int userStart = text.indexOf(userAgreement);

        SpannableString sb = new SpannableString(text);
        // Each span covers start to start plus phrase length. For example, a phrase at index 5
        // with length 4 styles characters 5 to 8.
        sb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.registra_by_hos_normal_color)),
                serviceStart, serviceAgreement.length() + serviceStart, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        sb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.registra_by_hos_normal_color)),
                userStart, userAgreement.length() + userStart, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        // The true flag makes the size 14 density-independent pixels instead of raw pixels.
        sb.setSpan(new AbsoluteSizeSpan(14, true),
                serviceStart, serviceAgreement.length() + serviceStart, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        sb.setSpan(new AbsoluteSizeSpan(14, true),
                userStart, userAgreement.length() + userStart, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        // Tapping the first phrase opens the web view with protocolUrl, and the second opens it
        // with protocolUrlWxis.
        sb.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(activity, CommonWebView.class);
                intent.putExtra("url", AppConfig.protocolUrl);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Overriding without calling super skips the default link colour and underline, so
                // the ForegroundColorSpan colour set above stays visible.
                ds.setUnderlineText(false);
            }
        }, serviceStart, serviceAgreement.length() + serviceStart, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        sb.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(activity, CommonWebView.class);
                intent.putExtra("url", AppConfig.protocolUrlWxis);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }, userStart, userAgreement.length() + userStart, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        // A transparent highlight stops the tapped phrase from flashing a background colour.
        mTvSoftwarePro.setHighlightColor(Color.TRANSPARENT);
        // Without LinkMovementMethod the TextView does not pass touches to the ClickableSpans, and
        // the links would do nothing.
        mTvSoftwarePro.setMovementMethod(LinkMovementMethod.getInstance());
        mTvSoftwarePro.setText(sb);
    }

    /**
     * 手机号满 11 位时进入短信验证界面
     */
    private void submitPhone() {
        // Only the length is checked, not the content. Ten digits show the toast, and any 11
        // characters pass.
        if (mInputLoginPhone.getText().toString().length() == 11) {
            Intent intent = new Intent(LoginActivity.this, SmsVerificationActivity.class);
            intent.putExtra("phone", mInputLoginPhone.getText().toString());
            // Forwarded only when the incoming extra was something other than -1.
            if (tabAfterLogin != -1) {
                intent.putExtra("set_tab_after_login", tabAfterLogin);
            }
            startActivity(intent);
        } else {
            ToastHelper.showShort(activity, "手机号码位数不够~");
        }
    }

    public class PhoneTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Called on every edit, and also from the focus listener, so the clear icon follows
            // both text and focus changes.
            ViewUtils.toggleClearButton(mInputLoginPhone, mInputLoginPhoneCancl);
            // The button state is recomputed from the field after every edit.
            ViewUtils.toggleConfirmEnabled(mLoginConfirm, mInputLoginPhone);

        }
    }

    public class PhoneFocusListener implements View.OnFocusChangeListener {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            ViewUtils.toggleClearButton(mInputLoginPhone, mInputLoginPhoneCancl);
        }
    }


    @OnClick({R.id.iv_login_back, R.id.input_login_phone_cancl, R.id.login_confirm})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_login_back:
                finish();
                // Called right after finish, so this screen leaves with the slide-out-to-bottom
                // animation.
                overridePendingTransition(R.anim.slide_nothing, R.anim.slide_out_to_bottom);
                break;
            case R.id.input_login_phone_cancl:
                // Clearing the text fires the watcher, which updates the clear icon and the
                // confirm button too.
                mInputLoginPhone.setText("");
                break;
            case R.id.login_confirm:
                submitPhone();
                break;
        }
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        // Runs after binding, because initView uses every bound view.
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityTracker.unregister(this);
    }
}
