/*
 * Loads the account profile for a view: fetchAccountInfo calls AccountApi.getAccountInfo and hands
 * the resulting AccountInfoEntity to the AccountInfoListener given at construction.
 */
package service.wlkj.cn.hoswholeservice.presenter;

import android.content.Context;

import service.wlkj.cn.hoswholeservice.api.AccountApi;
import service.wlkj.cn.hoswholeservice.callback.AccountCallbacks.AccountInfoListener;
import service.wlkj.cn.hoswholeservice.entity.AccountInfoEntity;
import service.wlkj.cn.hoswholeservice.http.ResponseCallback;

public class AccountPresenter {

    private Context context;
    AccountInfoListener callback;

    AccountApi accountApi;

    public AccountPresenter(Context context,AccountInfoListener callback) {
        this.context = context;
        this.callback = callback;
        accountApi = new AccountApi(this.context);
    }

    /**
     * 获取账户基本信息
     */
    public void fetchAccountInfo(){
        // Uses request code 3 and no loading indicator; errors are swallowed, so the listener only
        // hears about successful loads.
        accountApi.getAccountInfo(3, false, new ResponseCallback() {
            @Override
            public void onSuccess(Object data, String source) {
                // getAccountInfo calls onSuccess only with a non-null AccountInfoEntity, so the
                // cast holds and the null check always passes.
                AccountInfoEntity entity = (AccountInfoEntity)data;
                if (data != null) {
                    callback.onAccountInfoLoaded(entity);
                }
            }

            @Override
            public void onError(String message) {
            }
        });
    }

}
