package service.wlkj.cn.hoswholeservice.callback;

import service.wlkj.cn.hoswholeservice.activity.tabhome.entity.UserCenterUrl;

public interface UserCenterUrlListener {

    /**
     * Delivers the user-center URL together with a version string.
     */
    void onUserCenterUrl(UserCenterUrl userCenterUrl, String version);
}
