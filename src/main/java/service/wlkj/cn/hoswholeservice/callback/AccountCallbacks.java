/*
 * Groups callback interfaces; AccountInfoListener receives a loaded AccountInfoEntity.
 */
package service.wlkj.cn.hoswholeservice.callback;

import service.wlkj.cn.hoswholeservice.entity.AccountInfoEntity;

public interface AccountCallbacks {

    interface AccountInfoListener {
        void onAccountInfoLoaded(AccountInfoEntity accountInfoEntity);
    }
}
