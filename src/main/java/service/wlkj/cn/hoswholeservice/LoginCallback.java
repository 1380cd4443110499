/*
 * Events LoginPresenter reports to the login screen after auth requests.
 */
package service.wlkj.cn.hoswholeservice;

public interface LoginCallback {

    void onLoginSuccess(Object data);

    void onSkipCaptcha();

    void onCodeSent();

    void initDialog();
}
