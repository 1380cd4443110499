/*
 * Runs a phone-and-code login against AuthApi and reports the outcome to a LoginCallback. init
 * must be called first, because it creates the API and preference helpers that both requests use.
 * verifyAccount asks for a code and maps the response status to callback methods. login stores the
 * returned token and profile values in preferences before reporting success. clearCallback
 * detaches the screen, and both response handlers check the callback for null before using it.
 */
package service.wlkj.cn.hoswholeservice;

import android.app.Activity;
import android.content.Context;

import service.wlkj.cn.hoswholeservice.activity.TabMainActivity;
import service.wlkj.cn.hoswholeservice.api.AuthApi;
import service.wlkj.cn.hoswholeservice.entity.LoginEntity;
import service.wlkj.cn.hoswholeservice.http.ResponseCallback;
import service.wlkj.cn.hoswholeservice.http.core.ApiResponse;
import service.wlkj.cn.hoswholeservice.http.util.Logger;
import service.wlkj.cn.hoswholeservice.utils.CommonUtils;
import service.wlkj.cn.hoswholeservice.utils.PrefsHelper;
import service.wlkj.cn.hoswholeservice.utils.ToastHelper;

public class LoginPresenter {
    /**
     * Created in init; login and verifyAccount use it without a null check.
     */
    AuthApi authApi;

    private Context context;
    private LoginCallback callback;

    PrefsHelper prefs;

    /**
     * login later casts context to Activity, so an Activity must be passed here.
     */
    public void init(Context context, LoginCallback callback) {
        this.context = context;
        this.callback = callback;
        authApi = new AuthApi(context);
        prefs = new PrefsHelper(context);
    }

    public void clearCallback() {
        this.callback = null;
    }

    public void login(String phone, String code) {
        // When the request fails, onError does nothing, so no message is shown.
        authApi.codeLogin(3, false, phone, code, new ResponseCallback() {
            @Override
            public void onSuccess(Object response, String message) {
                if (response != null) {
                    // Assumes the response for this request is a LoginEntity.
                    LoginEntity entity = (LoginEntity) response;

                    // Token, timestamps, id, name, phone and avatar are only written when the
                    // token is non-empty. The expiry, user head and state below are checked
                    // separately and can be written without a token.
                    if (!CommonUtils.isNullOrEmpty(entity.getAccess_token())) {
                        prefs.putString("access_token", entity.getAccess_token());
                        Logger.log("test", "loginsuccess");
                        // Both record the same moment, once as a string and once as a long.
                        prefs.putString("last_change_access_token_time", System.currentTimeMillis() + "");
                        prefs.putLong("last_check_access_token_time", System.currentTimeMillis());
                        prefs.putString("f_id", entity.getF_id());
                        prefs.putString("login_username", entity.getTruename());
                        prefs.putString("mobile", entity.getPhone());

                        prefs.putString("avatar", entity.getAvatar());
                    }


                    if (!CommonUtils.isNullOrEmpty(entity.getToken_expire())) {
                        prefs.putString("token_expire", entity.getToken_expire());
                    }

                    if (!CommonUtils.isNullOrEmpty(entity.getAvatar())) {
                        prefs.putString("login_userhead", entity.getAvatar());
                    }

                    if (!CommonUtils.isNullOrEmpty(entity.getF_state())) {
                        prefs.putString("user_state", entity.getF_state());
                    }

                    // If the launching intent carries set_tab_after_login, that tab is selected,
                    // using 0 if the value cannot be read as an int.
                    Activity activity = (Activity) context;
                    if (activity.getIntent().hasExtra("set_tab_after_login")) {
                        TabMainActivity.selectTab(activity.getIntent().getIntExtra("set_tab_after_login", 0));
                    }

                    // The screen may have cleared its callback while the request was out.
                    if (callback != null) {
                        callback.onLoginSuccess(entity);
                    }
                }

            }

            @Override
            public void onError(String errorMessage) {

            }
        });
    }

    public void verifyAccount(Activity activity, String phone, String verify, String randCode) {
        authApi.requestAuthCode(3, false, phone, verify, randCode,
                new ResponseCallback() {
                    @Override
                    public void onSuccess(Object response, String message) {
                        if (response != null) {
                            ApiResponse apiResponse = (ApiResponse) response;

                            // Status 2 calls initDialog, 3 calls onSkipCaptcha and 1 calls
                            // onCodeSent. Zero, negative or other values, or a cleared
                            // callback, call nothing. A non-empty message is shown in every case.
                            int responseErrorCode = apiResponse.getCode();
                            if (responseErrorCode > 0 && callback != null) {
                                if (responseErrorCode == 2) {
                                    callback.initDialog();
                                } else if (responseErrorCode == 3) {
                                    callback.onSkipCaptcha();
                                } else if (responseErrorCode == 1) {
                                    callback.onCodeSent();
                                }
                            }

                            // A non-empty message is shown whether or not a callback was called.
                            if (!CommonUtils.isNullOrEmpty(apiResponse.getMessage())) {
                                ToastHelper.showShort(context, apiResponse.getMessage());
                            }

                        }
                    }

                    @Override
                    public void onError(String errorMessage) {
                        // On failure the error text is shown and no callback is called.
                        ToastHelper.showShort(context, errorMessage);
                    }
                });
    }
}
