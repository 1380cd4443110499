/*
 * Finds the platform's status_bar_height dimension by name; a lookup id of 0 means there is none,
 * so 0 pixels are returned.
 */
package service.wlkj.cn.hoswholeservice.view.animation;

import android.content.Context;

public class ScreenUtils {

    /** Height of the system status bar in px, 0 when the system defines none. */
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
