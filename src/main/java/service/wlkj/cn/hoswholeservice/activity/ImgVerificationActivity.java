/*
 * Shows a captcha image and checks the typed code against it before the SMS step. loadImage makes
 * a new random code, builds the image URL from it and loads that URL into the image view. When the
 * field reaches four characters, the watcher sends the phone, the typed text and the current
 * randCode to the server. A positive response code opens SmsVerificationActivity. Any other code
 * shows an error toast and loads a fresh image. onCreate must bind views before initView runs,
 * because initView uses the bound fields at once.
 */
package service.wlkj.cn.hoswholeservice.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.zunyi.school.R;

import service.wlkj.cn.hoswholeservice.api.AuthApi;
import service.wlkj.cn.hoswholeservice.http.ResponseCallback;
import service.wlkj.cn.hoswholeservice.http.core.ApiResponse;
import service.wlkj.cn.hoswholeservice.utils.ActivityTracker;
import service.wlkj.cn.hoswholeservice.utils.AppConfig;
import service.wlkj.cn.hoswholeservice.utils.CommonUtils;
import service.wlkj.cn.hoswholeservice.utils.Md5Utils;
import service.wlkj.cn.hoswholeservice.utils.ToastHelper;
import service.wlkj.cn.hoswholeservice.view.HideKeyLayout;

/**
 * 图片验证码界面：the typed code goes to the server with the image's randCode; extras "phone" and
 * the optional int "set_tab_after_login".
 */
public class ImgVerificationActivity extends BaseActivity {
    /**
     * Created in initView, so it is null until onCreate has run; the watcher uses it on the first
     * four-character input.
     */
    AuthApi imgVerifyApi;

    @BindView(R.id.tv_title_name)
    TextView mTvTitleName;
    @BindView(R.id.rl_top_icon_and_close)
    RelativeLayout mRlTopIconAndClose;
    @BindView(R.id.et_img_code)
    EditText mEtImgCode;
    @BindView(R.id.iv_img_code)
    ImageView mIvImgCode;
    @BindView(R.id.iv_img_code_back)
    ImageView mIvImgCodeBack;
    @BindView(R.id.lin_regist)
    LinearLayout mLinRegist;
    @BindView(R.id.rl_login_layout)
    RelativeLayout mRlLoginLayout;
    @BindView(R.id.hkl_parent_layout)
    HideKeyLayout mHklParentLayout;

    /**
     * True only when the incoming extra equals 2; it is then passed on to the SMS screen as the
     * literal 2.
     */
    private boolean mineTabAfterLogin = false;
    private String phone;
    /**
     * Stays empty until the first loadImage. Every reload replaces it, so a request always carries
     * the code of the image now shown.
     */
    private String randCode = "";//新产生的随机码
    private String imgVerifyUrl = AppConfig.captchaUrlFormat;//图片验证码url

    private void initView() {
        ActivityTracker.register(this);

        imgVerifyApi = new AuthApi(activity);

        // Any value other than 2, whatever its source, leaves the flag false and nothing is
        // forwarded.
        mineTabAfterLogin = CommonUtils.getIntExtra(activity, "set_tab_after_login") == 2;
        phone = CommonUtils.getStringExtra(activity, "phone");

        mEtImgCode.addTextChangedListener(new ImgCodeWatcher());

        // Runs after the watcher is attached; the field is empty at this point, so no request can
        // go out before the first randCode exists.
        loadImage();
    }

    /**
     * 请求图片验证码
     */
    private void loadImage() {
        // The MD5 of the current time in milliseconds makes the code new on each reload, and the
        // server can tie the drawn image to it.
        randCode = Md5Utils.md5(String.valueOf(System.currentTimeMillis()));
        // The configured format string takes randCode as its single argument, so each code gives a
        // different image URL.
        String url = String.format(imgVerifyUrl, randCode);
        // Glide loads asynchronously and ties the request to this activity's lifecycle; the view
        // may stay blank until the download finishes.
        Glide.with(this).load(url).into(mIvImgCode);
    }

    @OnClick({R.id.iv_img_code_back})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_img_code_back:
                finish();
                break;
        }
    }

    public class ImgCodeWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // This runs after every edit, so a request goes out each time the length becomes
            // exactly 4. For example, typing a fourth character sends one, and deleting one and
            // retyping it sends another. Lengths 3 or 5 send nothing.
            if (mEtImgCode.getText().toString().length() == 4) {
                // The server checks the code against the image it drew for randCode; a positive
                // code lets the SMS step go on.
                imgVerifyApi.requestAuthCode(3, false, phone, mEtImgCode.getText().toString(), randCode, new ResponseCallback() {
                    @Override
                    public void onSuccess(Object response, String message) {
                        // The callback object is cast to ApiResponse. A code such as 1 continues
                        // to the SMS screen, while 0 or a negative code counts as a wrong captcha.
                        if (((ApiResponse) response).getCode() > 0) {
                            Intent intent = new Intent(ImgVerificationActivity.this, SmsVerificationActivity.class);
                            intent.putExtra("phone", phone);
                            if (mineTabAfterLogin) {
                                intent.putExtra("set_tab_after_login", 2);
                            }
                            startActivity(intent);
                        } else {
                            ToastHelper.showShort(activity, "图片验证码错误");
                            // Loads a new image with a new randCode and leaves the typed text as
                            // it is; the next request only goes out after an edit brings the
                            // length to 4 again.
                            loadImage();
                        }
                    }

                    @Override
                    public void onError(String message) {
                        // On a transport or server error only the message is shown; the image and
                        // randCode are kept.
                        ToastHelper.showShort(activity, message);
                    }
                });
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_imgvertify);
        ButterKnife.bind(this);
        // Must run after ButterKnife.bind, since initView reads the bound EditText and ImageView.
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView.
        ActivityTracker.unregister(this);
    }
}
