/*
 * A Robolectric shadow that answers the SDK-sandbox activity check with a fixed no, so local
 * activities start the ordinary way.
 */
package service.wlkj.cn.hoswholeservice;

import android.content.Context;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Host-side shadow: SDK 35's ActivityThread asks this whether an intent is an SDK-sandbox activity, which
 * Robolectric's package manager can't answer; TabMainActivity's LocalActivityManager needs the plain answer.
 */
@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
public class ShadowSdkSandboxActivityAuthority {
    /**
     * Ignores both arguments; every intent gets false.
     */
    @Implementation
    protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
        return false;
    }
}
