/*
 * Keeps a static list of activities that register and unregister themselves; finishAll finishes
 * every entry and then empties the list.
 */
package service.wlkj.cn.hoswholeservice.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the open login screens, so that a successful login can close them all.
 */
public class ActivityTracker {

    private static final List<Activity> activities = new ArrayList<>();

    public static void register(Activity activity) {
        activities.add(activity);
    }

    public static void unregister(Activity activity) {
        activities.remove(activity);
    }

    public static void finishAll() {
        // The loop runs over a copy, so the list may change while activities finish; an activity
        // registered twice is finished twice.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        activities.clear();
    }
}
