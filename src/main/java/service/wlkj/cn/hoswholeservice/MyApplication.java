/*
 * An Application that records itself as the shared instance, runs AppInitializer and registers a
 * PushMessageHandler with the push intent service.
 */
package service.wlkj.cn.hoswholeservice;

import android.app.Application;

import com.hooyee.getui.GetuiIntentService;

import service.wlkj.cn.hoswholeservice.network.util.AppInitializer;

public class MyApplication extends Application {

    public String clientId;

    public static String appTag;

    private static MyApplication instance = null;

    private PushMessageHandler pushHelper;

    /**
     * Before onCreate sets instance, each call returns a new, unstored object rather than the
     * running application.
     */
    public static MyApplication getInstance() {

        if (instance == null) {

            return new MyApplication();
        }
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Set before AppInitializer runs, so getInstance calls made during initialization return
        // this object.
        instance = this;

        AppInitializer.init(this);

        pushHelper = new PushMessageHandler(this);
        GetuiIntentService.setPushMessageHandler(pushHelper);
    }
}
