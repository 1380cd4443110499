/*
 * Stores strings in a private SharedPreferences file, each with an absolute expiry time under the
 * key plus a suffix; put writes both in one commit and getAsString checks the expiry before it
 * reads the value.
 */
package service.wlkj.cn.hoswholeservice.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small key/value cache whose entries expire after a given number of seconds.
 */
public class AppManager {

    private static final String EXPIRY_SUFFIX = "_expires_at";

    private final SharedPreferences prefs;

    private AppManager(Context context) {
        prefs = context.getSharedPreferences("app_manager_cache", Context.MODE_PRIVATE);
    }

    public static AppManager getInstance(Context context) {
        return new AppManager(context);
    }

    /** The stored value, or null when it is absent or has expired. */
    public String getAsString(String key) {
        // A key that was never put has expiry 0, so any current time is later and null comes back.
        if (System.currentTimeMillis() > prefs.getLong(key + EXPIRY_SUFFIX, 0)) {
            return null;
        }
        return prefs.getString(key, null);
    }

    public void put(String key, String value, int saveTimeSeconds) {
        prefs.edit().putString(key, value)
                .putLong(key + EXPIRY_SUFFIX, System.currentTimeMillis() + saveTimeSeconds * 1000L)
                .commit();
    }

    public void clear() {
        prefs.edit().clear().commit();
    }
}
