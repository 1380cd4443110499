/*
 * Shared base for the app's screens. onCreate stores the screen in activity, so subclasses and
 * their anonymous listeners can pass it where a context is needed. setStatusBarPadding sizes a
 * placeholder view from the window's current flags. Permission results go to the PermissionManager
 * singleton after the framework has handled them.
 */
package service.wlkj.cn.hoswholeservice.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import service.wlkj.cn.hoswholeservice.popup.PermissionManager;
import service.wlkj.cn.hoswholeservice.view.animation.ScreenUtils;

/**
 * Base of the app's screens: keeps `activity` for the subclasses, sizes the status-bar
 * placeholder and hands permission results to PermissionManager.
 */
public class BaseActivity extends FragmentActivity {

    /**
     * Set in BaseActivity.onCreate right after super.onCreate, so it can be used once a subclass's
     * call to super.onCreate has returned.
     */
    protected Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
    }

    /**
     * Gives statusView the status bar's height when the window draws under the status bar,
     * otherwise no height.
     */
    public void setStatusBarPadding(Activity activity, View statusView) {
        // Reads both ways a window can extend under the status bar: the translucent-status window
        // flag and the layout-fullscreen system UI flag. Either one is enough.
        int flags = activity.getWindow().getAttributes().flags;
        int ui = activity.getWindow().getDecorView().getSystemUiVisibility();
        boolean underStatusBar = (flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0
                || (ui & View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN) != 0;
        // Reuses the view's existing layout params, so statusView must already sit in a layout or
        // have params set; getLayoutParams returns null otherwise.
        ViewGroup.LayoutParams params = statusView.getLayoutParams();
        params.height = underStatusBar ? ScreenUtils.getStatusBarHeight(activity) : 0;
        statusView.setLayoutParams(params);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }
}
