package service.wlkj.cn.hoswholeservice.presenter;

import android.app.Activity;
import android.content.Context;

import service.wlkj.cn.hoswholeservice.LoginCallback;
import service.wlkj.cn.hoswholeservice.api.AccountApi;
import service.wlkj.cn.hoswholeservice.api.AuthApi;
import service.wlkj.cn.hoswholeservice.http.ResponseCallback;
import service.wlkj.cn.hoswholeservice.http.core.ApiResponse;
import service.wlkj.cn.hoswholeservice.utils.CommonUtils;
import service.wlkj.cn.hoswholeservice.utils.ToastHelper;

public class LoginPresenter {

    private Context context;

    AccountApi accountApi;

    AuthApi authApi;

    LoginCallback view;

    public LoginPresenter(Context context, LoginCallback view) {
        this.context = context;
        accountApi = new AccountApi(this.context);
        authApi = new AuthApi(this.context);
        this.view = view;
    }


    /**
     * 获取手机登陆验证码
     * @param activity
     * @param phone  登陆手机号
     * @param verify 图片验证码
     * @param randCode 图片随机数
     */
    public void loginByPhone(Activity activity,String phone, String verify, String randCode) {
        // Request code 3, with no loading indicator. The context passed to the constructor must be
        // an Activity, because AuthApi casts it to post results through runOnUiThread. The
        // activity argument is not used here.
        authApi.updatePhoneCode(3, false, phone, verify, randCode, new ResponseCallback() {
            @Override
            public void onSuccess(Object data, String source) {
                if (data != null) {
                    ApiResponse apiResponse = (ApiResponse) data;
                    // Only positive codes affect the view. Code 2 opens the dialog, 3 resends
                    // without a captcha and 1 reports the code sent. Any other code only shows the
                    // message.
                    if (apiResponse.getCode() > 0) {
                        if (apiResponse.getCode() == 2)
                            view.initDialog();
                        else if (apiResponse.getCode() == 3)
                            view.onSkipCaptcha();
                        else if (apiResponse.getCode() == 1)
                            view.onCodeSent();
                    }

                    // The server message is toasted after the view call, whatever the code.
                    if (!CommonUtils.isNullOrEmpty(apiResponse.getMessage()))
                        ToastHelper.showShort(context, apiResponse.getMessage());
                }
            }

            @Override
            public void onError(String message) {
                ToastHelper.showShort(context, message);
            }
        });

    }

    /**
     * 验证码登陆
     * @param phone
     * @param code
     */
    public void loginByCode(String phone, String code){
        accountApi.updateAccountPhone(3, false, phone, code, new ResponseCallback() {
            @Override
            public void onSuccess(Object data, String source) {
                // updateAccountPhone calls back only when the code is 1 and the data is a
                // non-empty string, so the new phone here is never empty.
                String newPhone = (String)data;
                view.onLoginSuccess(newPhone);
            }

            @Override
            public void onError(String message) {
                // updateAccountPhone posts errors to the UI thread before they arrive here.
                ToastHelper.showShort(context, message);
            }
        });
    }
}
