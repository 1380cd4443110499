/*
 * Start-up hook that takes the Application and does nothing with it, so calling init has no
 * effect.
 */
package service.wlkj.cn.hoswholeservice.network.util;

import android.app.Application;

/**
 * Start-up work of the application. Nothing in the app needs set-up before its first screen
 * (the push SDK is started by SplashActivity), so there is nothing to do yet.
 */
public class AppInitializer {

    public static void init(Application application) {
    }
}
