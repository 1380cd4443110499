/*
 * Loads the user-center address for a unit: loadUserCenter sends unitId through
 * AccountApi.getUserCenterItems and passes the returned UserCenterUrl, together with the caller's
 * type, to the UserCenterUrlListener from the constructor.
 */
package service.wlkj.cn.hoswholeservice.presenter;

import android.content.Context;

import service.wlkj.cn.hoswholeservice.activity.tabhome.entity.UserCenterUrl;
import service.wlkj.cn.hoswholeservice.api.AccountApi;
import service.wlkj.cn.hoswholeservice.callback.UserCenterUrlListener;
import service.wlkj.cn.hoswholeservice.http.ResponseCallback;
import service.wlkj.cn.hoswholeservice.utils.ToastHelper;

public class UserCenterPresenter {

    Context context;

    AccountApi accountApi;

    UserCenterUrlListener callback;

    public UserCenterPresenter(Context context, UserCenterUrlListener callback) {
        this.context = context;
        this.callback = callback;
        accountApi = new AccountApi(this.context);
    }


    /**
     * 加载用户中心地址
     * @param type
     * @param unitId
     */
    public void loadUserCenter(String type, String unitId) {
        // type is not sent to the server; the callback captures it and returns it unchanged to the
        // listener.
        accountApi.getUserCenterItems(3, false, unitId, new ResponseCallback() {
            @Override
            public void onSuccess(Object data, String source) {
                // getUserCenterItems calls onSuccess only with a non-null UserCenterUrl, so the
                // cast holds; responses with a code other than 1 never arrive here.
                callback.onUserCenterUrl((UserCenterUrl) data, type);
            }

            @Override
            public void onError(String message) {
                // Transport errors are toasted, and the listener is not told.
                ToastHelper.showShort(context, message);
            }
        });

    }
}
