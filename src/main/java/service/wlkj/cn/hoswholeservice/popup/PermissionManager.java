/*
 * Runs runtime-permission requests one permission at a time and reports each outcome under a
 * permission-group name through a callback. A public request method picks a request code.
 * permissionGroupFor turns that code into the permissions to check, and requestGroup asks for the
 * first one not yet granted, showing a rationale dialog first when the platform suggests one. The
 * hosting activity must forward its permission result to onRequestPermissionsResult, which finds
 * the callback by request code and maps the permission back to a group name. One shared instance
 * holds this state, and each new request discards any earlier callback still waiting.
 */
package service.wlkj.cn.hoswholeservice.popup;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.util.SparseArray;

import com.zunyi.school.R;

import service.wlkj.cn.hoswholeservice.http.util.Logger;
import service.wlkj.cn.hoswholeservice.utils.CommonDialog;
import service.wlkj.cn.hoswholeservice.utils.DialogHelper;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.CALL_PHONE;
import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.GET_ACCOUNTS;
import static android.Manifest.permission.READ_CONTACTS;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.READ_PHONE_STATE;
import static android.Manifest.permission.READ_SMS;
import static android.Manifest.permission.RECORD_AUDIO;
import static android.Manifest.permission.WRITE_CONTACTS;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

public class PermissionManager {
    /**
     * These group names are what callbacks receive. Below the API guards in permissionGroupOf and
     * permissionGroupFor, callbacks get "all" or the bare permission name instead.
     */
    private static final String PERMISSION_GROUP_STORAGE = "android.permission-group.STORAGE";
    private static final String PERMISSION_GROUP_LOCATION = "android.permission-group.LOCATION";
    private static final String PERMISSION_GROUP_PHONE = "android.permission-group.PHONE";
    private static final String PERMISSION_GROUP_CAMERA = "android.permission-group.CAMERA";
    private static final String PERMISSION_GROUP_CONTACTS = "android.permission-group.CONTACTS";
    private static final String PERMISSION_GROUP_SMS = "android.permission-group.SMS";
    private static final String PERMISSION_GROUP_MICROPHONE = "android.permission-group.MICROPHONE";

    /**
     * Keyed by request code. It holds at most one entry, because requestGroup clears it before
     * registering a new callback.
     */
    private SparseArray<PermissionCallback> pendingCallbacks = new SparseArray<>();
    /**
     * Text for the next rationale dialog. It is chosen from the request code while null and reset
     * to null after every dialog and every result, so a message never carries over to another
     * request.
     */
    private String rationaleMessage;

    private PermissionManager() {

    }

    /**
     * Holder idiom: INSTANCE is created when SingletonHolder is first loaded on the first call,
     * and class-loading rules make that creation thread-safe.
     */
    public static PermissionManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * 弹出一个对话框，提示用户：无权限调用
     */
    public static void showSettingsDialog(final Activity activity, String message) {
        // Back and outside touches are disabled below, so only the two buttons close the dialog.
        // The listener given with the cancel text only dismisses; the one given with the settings
        // text also opens system settings.
        Dialog dialog = DialogHelper.show(activity,activity.getString(R.string.warm_prom), message,
                activity.getString(R.string.cancel),activity.getString(R.string.goto_setting),new CommonDialog.ButtonClickListener() {
                    @Override
                    public void onButtonClick(CommonDialog dialog) {
                        dialog.dismiss();
                    }
                },new CommonDialog.ButtonClickListener() {
                    @Override
                    public void onButtonClick(CommonDialog dialog) {
                        dialog.dismiss();
                        openAppSettings(activity);
                    }
                });
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
    }

    private static void openAppSettings( Activity activity) {
        // Manufacturers reporting "oppo" or "vivo" (case-insensitive) get the general settings
        // screen. Everyone else gets this app's own details page through the "package:" URI below.
        if("oppo".equalsIgnoreCase(Build.MANUFACTURER) || "vivo".equalsIgnoreCase(Build.MANUFACTURER)) {
            Intent localIntent = new Intent(Settings.ACTION_SETTINGS);
            localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(localIntent);
            return;
        }
        Uri uri = Uri.parse("package:" + activity.getPackageName());
        Intent settingIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri);
        settingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(settingIntent);
    }

    /**
     * Only the first permission and result are read, since requestGroup asks for one permission
     * per request. Empty grantResults (an interrupted request) reports onDenied with "UNKNOWN" and
     * never false. never is true when denied and no rationale would be shown.
     */
    public void onRequestPermissionsResult(Activity activity, int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // A result whose code has no entry is ignored apart from the rationale reset. This happens
        // for another caller's request, or for one whose callback a newer request cleared.
        PermissionCallback callback = pendingCallbacks.get(requestCode);
        if (callback != null) {
            if (grantResults.length <= 0) {
                callback.onDenied("UNKNOWN", false);
                pendingCallbacks.remove(requestCode);
            } else {
                // The reported name is the group when permissionGroupOf knows one, else the raw
                // permission. For example, denying CAMERA on API 17 or later reports
                // "android.permission-group.CAMERA".
                String groupName = permissionGroupOf(permissions[0]);
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    callback.onGranted(groupName == null ? permissions[0] : groupName);
                } else {
                    callback.onDenied((groupName == null ? permissions[0] : groupName), !ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[0]));
                }
                // Removal runs after the callback, so a callback that starts another request must
                // use a different code. When PhotoPicker chains storage (1) after camera (4),
                // requestGroup clears the array and stores code 1, and removing 4 here leaves that
                // new entry in place.
                pendingCallbacks.remove(requestCode);
            }
        }
        rationaleMessage = null;
    }

    /**
     * 请求读取设备存储权限
     */
    public void requestStorage(Activity activity, PermissionCallback callback) {
        // Code 1 maps to the storage permissions in permissionGroupFor and to the storage text in
        // showRationale.
        requestGroup(activity, callback, 1);
    }

    /**
     * 请求设备的相机权限
     */
    public void requestCamera(Activity activity, PermissionCallback callback) {
        requestGroup(activity, callback, 4);
    }

    private void requestGroup(Activity activity, PermissionCallback callback, int requestCode) {
        // Clearing first keeps only the latest request's callback, so an earlier request still
        // waiting for its result is never answered.
        pendingCallbacks.clear();
        Logger.log("test","0000");

        PermissionGroup group = permissionGroupFor(requestCode);
        if (group != null) {
            // Permissions are checked in array order, and only the first missing one is requested.
            // Its result alone decides the callback; the others are not rechecked. Example:
            // storage with READ granted and WRITE missing requests only WRITE under code 1, and a
            // grant reports the storage group.
            for (String name : group.permissions) {
                if (ActivityCompat.checkSelfPermission(activity, name) != PackageManager.PERMISSION_GRANTED) {
                    // The callback is registered before the dialog, because the dialog's confirm
                    // button sends the actual system request later with the same code.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(activity, name)) {
                        Logger.log("test","333");
                        pendingCallbacks.put(requestCode, callback);
                        showRationale(activity, name, requestCode);
                    } else {
                        Logger.log("test","444");
                        pendingCallbacks.put(requestCode, callback);
                        // A one-element array, which onRequestPermissionsResult relies on when it
                        // reads only index 0.
                        ActivityCompat.requestPermissions(activity, new String[] {name}, requestCode);
                    }
                    return;
                }
            }
            // Every permission is already granted, so the callback is answered synchronously,
            // before requestGroup returns, with no system dialog.
            if (callback != null) {
                Logger.log("test","555");
                callback.onGranted(group.group);
            }
        } else if (callback != null) {
            Logger.log("test","222");
            callback.onGranted("all");
        }
    }

    private void showRationale(final Activity activity, final String name, final int requestCode) {

        if (rationaleMessage == null) {
            // Only codes 1 and 4 have public entry points here. Code 8 and any unknown code fall
            // to the generic text, the same text code 6 uses.
            switch (requestCode) {

                case 4:
                    rationaleMessage =activity.getString(R.string.permission_hint_camera_dialog_content);
                    break;
                case  1:
                    rationaleMessage = activity.getString(R.string.permission_hint_storage_dialog_content);
                    break;
                case 2:
                    rationaleMessage = activity.getString(R.string.permission_hint_phone_dialog_content);
                    break;
                case 3:
                    rationaleMessage = activity.getString(R.string.permission_hint_location_dialog_content);
                    break;
                case 5:
                    rationaleMessage = activity.getString(R.string.permission_hint_contacts_dialog_content);
                    break;
                case 6:
                    rationaleMessage = activity.getString(R.string.permission_hint_dialog_content);
                    break;
                case 7:
                    rationaleMessage = activity.getString(R.string.permission_hint_record_dialog_content);
                    break;

                default:
                    rationaleMessage = activity.getString(R.string.permission_hint_dialog_content);
                    break;
            }
        }
        // The listener paired with the null first text only dismisses. The one paired with the
        // "know" text dismisses and then asks the system. Because the dialog is cancelable, back
        // or an outside touch closes it without asking, and the callback stays registered until
        // the next request clears it.
        Dialog dialog = DialogHelper.show(activity,activity.getString(R.string.warm_prom), rationaleMessage,
                null,activity.getString(R.string.know),new CommonDialog.ButtonClickListener() {
                    @Override
                    public void onButtonClick(CommonDialog dialog) {
                        dialog.dismiss();
                    }
                },new CommonDialog.ButtonClickListener() {
                    @Override
                    public void onButtonClick(CommonDialog dialog) {
                        dialog.dismiss();
                        Logger.log("test","444");
                        ActivityCompat.requestPermissions(activity, new String[] { name }, requestCode);
                    }
                });
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        rationaleMessage = null;
    }

    /**
     * Maps a permission back to the group reported to callbacks. It returns null for unlisted
     * permissions, or below API M (phone, contacts, SMS) or API 17 (camera, microphone); callers
     * then report the permission name. Storage and location have no guard.
     */
    private String permissionGroupOf(String name) {
        String group = null;
        switch (name) {

            case READ_PHONE_STATE:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    group = PERMISSION_GROUP_PHONE;
                }
                break;

            case CAMERA:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    group = PERMISSION_GROUP_CAMERA;
                }
                break;

            case CALL_PHONE:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    group = PERMISSION_GROUP_PHONE;
                }
                break;

            case READ_CONTACTS:
            case WRITE_CONTACTS:
            case GET_ACCOUNTS:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    group = PERMISSION_GROUP_CONTACTS;
                }
                break;
            case READ_SMS:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    group = PERMISSION_GROUP_SMS;
                }
                break;
            case READ_EXTERNAL_STORAGE:
            case WRITE_EXTERNAL_STORAGE:
                group = PERMISSION_GROUP_STORAGE;
                break;
            case RECORD_AUDIO:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    group = PERMISSION_GROUP_MICROPHONE;
                }
                break;
            case ACCESS_FINE_LOCATION:
            case ACCESS_COARSE_LOCATION:
                group = PERMISSION_GROUP_LOCATION;
                break;
        }
        return group;
    }

    /**
     * Builds the permissions to check and the name reported when none is missing. It returns null
     * for unknown codes, which requestGroup treats as granted.
     */
    private PermissionGroup permissionGroupFor(int requestCode) {
        PermissionGroup group = null;
        switch (requestCode) {
            case 4:
                group = new PermissionGroup();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    group.group = PERMISSION_GROUP_CAMERA;
                } else {
                    group.group = "all";
                }
                group.permissions = new String[] { CAMERA };
                break;

            case 1:
                group = new PermissionGroup();
                group.group = PERMISSION_GROUP_STORAGE;
                // READ_EXTERNAL_STORAGE exists from API 16 (JELLY_BEAN), so older releases check
                // only the write permission.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    group.permissions = new String[] { READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE };
                } else {
                    group.permissions = new String[] { WRITE_EXTERNAL_STORAGE };
                }
                break;

            case 8:
                group = new PermissionGroup();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    group.group = PERMISSION_GROUP_PHONE;
                } else {
                    group.group = "all";
                }
                group.permissions = new String[] { CALL_PHONE };
                break;

            case 6:
                group = new PermissionGroup();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    group.group = PERMISSION_GROUP_SMS;
                } else {
                    group.group = "all";
                }
                group.permissions = new String[] { READ_SMS };
                break;
            case 2:
                group = new PermissionGroup();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    group.group = PERMISSION_GROUP_PHONE;
                } else {
                    group.group = "all";
                }
                group.permissions = new String[] { READ_PHONE_STATE };
                break;
            case 5:
                group = new PermissionGroup();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    group.group = PERMISSION_GROUP_CONTACTS;
                } else {
                    group.group = "all";
                }
                group.permissions = new String[] { READ_CONTACTS, WRITE_CONTACTS, GET_ACCOUNTS };
                break;
            case 7:
                group = new PermissionGroup();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    group.group = PERMISSION_GROUP_MICROPHONE;
                } else {
                    group.group = "all";
                }
                group.permissions = new String[] { RECORD_AUDIO };
                break;
            case 3:
                group = new PermissionGroup();
                group.group = PERMISSION_GROUP_LOCATION;
                group.permissions = new String[] { ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION };
                break;
        }
        return group;
    }

    /**
     * onGranted may receive a group name, a bare permission name or "all". onDenied's never flag
     * lets callers decide whether to send the user to settings.
     */
    public interface PermissionCallback {
        void onGranted(String group);
        void onDenied(String group, boolean never);
    }

    /**
     * A plain holder filled only by permissionGroupFor: the permissions to check in order, and the
     * name to report.
     */
    static class PermissionGroup {
        String[] permissions;
        String group;
    }

    private static class SingletonHolder {
        static final PermissionManager INSTANCE = new PermissionManager();
    }
}
