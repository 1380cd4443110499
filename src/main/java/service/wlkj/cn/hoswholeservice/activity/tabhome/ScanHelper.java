/*
 * Opens the scan screen only after login and camera permission checks. checkLoginAndScan asks
 * TokenManager whether the user is logged in and returns early if not. Only then does it request
 * the camera permission: a grant opens ScanActivity, and a denial shows a hint, plus a settings
 * dialog when the denial is permanent.
 */
package service.wlkj.cn.hoswholeservice.activity.tabhome;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.zunyi.school.R;

import service.wlkj.cn.hoswholeservice.activity.LoginActivity;
import service.wlkj.cn.hoswholeservice.activity.ScanActivity;
import service.wlkj.cn.hoswholeservice.activity.TabMainActivity;
import service.wlkj.cn.hoswholeservice.utils.ToastHelper;
import service.wlkj.cn.hoswholeservice.utils.TokenManager;
import service.wlkj.cn.hoswholeservice.popup.PermissionManager;

/**
 * 扫码辅助类
 */
public class ScanHelper {

    /**
     * 检查登录并启动扫码
     *
     * @param context  上下文
     * @param activity 当前Activity
     */
    public static void checkLoginAndScan(Context context, Activity activity) {
        // 检查登录
        boolean isLoggedIn = TokenManager.ensureLoggedIn(context, true, new TokenManager.AuthFailedListener() {
            @Override
            public void onAuthFailed() {
                // On auth failure the login screen opens with set_tab_after_login set to 2, and
                // 1000 ms later tab 0 is selected on TabMainActivity.
                Intent intent = new Intent(context, LoginActivity.class);
                intent.putExtra("set_tab_after_login", 2);
                context.startActivity(intent);

                // 延迟切换到第一个标签
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        TabMainActivity.selectTab(0);
                    }
                }, 1000L);
            }
        });

        // Returning here means the permission request below is never made without a login.
        if (!isLoggedIn) {
            return;
        }

        // 请求权限
        PermissionManager.getInstance().requestCamera(activity, new PermissionManager.PermissionCallback() {
            @Override
            public void onGranted(String permission) {
                // 权限通过，启动扫码页面
                Intent intent = new Intent(context, ScanActivity.class);
                context.startActivity(intent);
            }

            @Override
            public void onDenied(String permission, boolean permanentlyDenied) {
                if (permanentlyDenied) {
                    // Casts context to Activity, so this path needs the context passed in to be an
                    // Activity.
                    PermissionManager.showSettingsDialog((Activity) context, context.getString(R.string.permission_camera_dialog_content));
                }
                // The toast is shown on every denial, including after the settings dialog.
                ToastHelper.showShort(context, context.getString(R.string.permission_camera_denied_hint));
            }
        });
    }
}
