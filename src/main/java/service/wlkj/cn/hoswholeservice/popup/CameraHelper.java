/*
 * Static helpers used around the photo flow: a notice dialog for when the camera can't be used, a
 * check that external storage is mounted for writing, and a camera-permission check. PhotoPicker
 * runs the last two before starting capture or the gallery, and shows the dialog when launching
 * capture throws.
 */
package service.wlkj.cn.hoswholeservice.popup;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.support.v4.content.PermissionChecker;

import com.zunyi.school.R;

import service.wlkj.cn.hoswholeservice.utils.CommonDialog;
import service.wlkj.cn.hoswholeservice.utils.DialogHelper;

import static android.Manifest.permission.CAMERA;

public class CameraHelper {
    public CameraHelper() {
    }

    /**
     * 弹窗提示用户没有摄像功能的使用权
     * @param activity
     * @param finishActivity
     */
    public static void showCameraDeniedDialog(final Activity activity,final boolean finishActivity) {
        // The first button text and its listener are null, so only the "i know" listener acts.
        // finishActivity true closes the whole activity instead of dismissing, and the
        // setCancelable(false) call below stops back-press from skipping that choice.
        DialogHelper.show(activity,activity.getString(R.string.can_use_camera), activity.getString(R.string.can_use_camera_tip),
                null,activity.getString(R.string.i_know),null,new CommonDialog.ButtonClickListener() {
                    @Override
                    public void onButtonClick(CommonDialog dialog) {
                        if(finishActivity) {
                            activity.finish();
                        } else {
                            dialog.dismiss();
                        }

                    }
                }).setCancelable(false);
    }

    /**
     * 外部存储是否已挂载
     * @return
     */
    public static boolean isSdCardMounted() {
        // A read-only mount counts as not mounted.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * 是否有摄像权限
     * @param context
     * @return
     */
    public static boolean hasCameraPermission(Context context) {
        // PermissionChecker can also return PERMISSION_DENIED_APP_OP when the permission is held
        // but its app-op is off. Any result other than PERMISSION_GRANTED counts as no permission.
        return PermissionChecker.checkCallingOrSelfPermission(context, CAMERA) == PackageManager.PERMISSION_GRANTED;
    }
}
