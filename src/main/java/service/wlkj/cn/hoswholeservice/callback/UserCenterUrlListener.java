package service.wlkj.cn.hoswholeservice.callback;

import service.wlkj.cn.hoswholeservice.activity.tabhome.entity.UserCenterUrl;

public interface UserCenterUrlListener {

    /**
     * Delivers the user-center URL together with the type of page it was loaded for.
     */
    void onUserCenterUrl(UserCenterUrl userCenterUrl, String type);
}
