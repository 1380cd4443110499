/*
 * Lets the user take a photo or pick one from the gallery, optionally crops it to a square, and
 * hands back a file path. showPickerMenu shows a popup. The camera choice asks PermissionManager
 * for camera and then storage before starting capture; the gallery choice asks for storage only.
 * Capture writes to a cache file whose path is kept in instance fields, so the same instance must
 * receive the host activity's onActivityResult. That method dispatches on its own request codes,
 * may route the image through the system crop activity, reports the final path to the callback,
 * and passes other codes to the fallback.
 */
package service.wlkj.cn.hoswholeservice.popup;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.RequiresApi;
import android.support.v4.content.FileProvider;
import android.view.View;

import com.zunyi.school.R;

import java.io.File;
import java.util.List;
import java.util.UUID;

import service.wlkj.cn.hoswholeservice.MyApplication;
import service.wlkj.cn.hoswholeservice.http.util.Logger;
import service.wlkj.cn.hoswholeservice.utils.ToastHelper;
import service.wlkj.cn.hoswholeservice.utils.UriUtil;

public class PhotoPicker {
    /**
     * Codes 0, 1 and 12 are claimed by onActivityResult before the fallback sees anything, so the
     * host's own request codes must avoid them.
     */
    private static final int REQUEST_CODE_CAMERA = 0;
    private static final int REQUEST_CODE_PICK_IMAGE = 1;
    private static final int REQUEST_CODE_CROP_PHOTO = 12;
    /**
     * The crop source for a camera shot, set in showPickerMenu after capture is launched. On N and
     * later it is null when captureImage could not launch.
     */
    public Uri imageUri;
    Context context;
    private boolean cropEnabled = false;
    /**
     * Crop width and height in pixels. With the default of 300, the crop intent asks for a 300x300
     * result.
     */
    public int outputSize = 300;
    /**
     * The path reported to the callback: the capture file after a photo, replaced by the crop
     * destination once cropImage launches.
     */
    private String currentPath;

    public PhotoPicker(Context context){
        this.context=context;
    }

    /**
     * 拍照
     * @param activity
     * @param requestCode
     * @param output
     * @return
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    public static Uri captureImage(Activity activity, int requestCode, File output) {
        // Returns the content URI only when the camera activity was started, and null otherwise.
        // Checks run in order (storage mounted, camera permission, a handler present), and each
        // failure shows its own toast.
        Uri fileUri = null;
        try {
            if(!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                ToastHelper.showShort(activity,activity.getString(R.string.free_consultation_check_sd));
            } else if(!CameraHelper.hasCameraPermission(activity)) {
                ToastHelper.showShort(activity,activity.getString(R.string.session_take_photo_permission_hint));
            } else {
                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // getUriForFile throws IllegalArgumentException when no provider with this
                // authority covers output's directory. The catch below turns that into a toast and
                // a null return.
                fileUri = FileProvider.getUriForFile(activity, "com.wlkj.file.provider", output);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
                // The grant flags let the camera app write the photo through the content URI.
                takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                // This finds the activities able to handle the capture intent. With none,
                // startActivityForResult would throw, so the code shows a toast instead.
                List acts = activity.getPackageManager().queryIntentActivities(takePictureIntent, PackageManager.MATCH_DEFAULT_ONLY);
                if(acts.size() > 0) {
                    activity.startActivityForResult(takePictureIntent, requestCode);
                } else {
                    fileUri = null;
                    ToastHelper.showShort(activity,activity.getString(R.string.session_dont_take_photo));
                }
            }
        } catch (Exception e) {
            fileUri = null;
            ToastHelper.showShort(activity,activity.getString(R.string.session_take_photo_fail));
        }
        return fileUri;
    }

    /**
     * 相册
     * @param activity
     * @param requestCode
     */
    public static void pickImage(Activity activity, int requestCode) {
        try {
            // On failure the storage check returns after a toast. Exceptions from the steps after
            // it are caught and produce no message.
            if(!CameraHelper.isSdCardMounted()) {
                ToastHelper.showShort(activity,activity.getString(R.string.free_consultation_check_sd));
                return;
            }
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            // Wrapping the intent in a chooser makes the user pick the gallery app each time
            // rather than using a default.
            startIfResolvable(Intent.createChooser(intent, "选择图片"),activity,requestCode);
        } catch (Exception e) {
        }
    }

    /**
     * Shows a toast instead of launching when no activity resolves the intent. It declares
     * Exception so launch errors reach the callers' catch blocks.
     */
    private static void startIfResolvable(Intent intent, Activity activity, int requestCode) throws Exception {
        if(intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivityForResult(intent, requestCode);
        } else {
            ToastHelper.showShort(activity,activity.getString(R.string.free_consultation_no_camera_permission));
        }

    }

    /**
     * The external cache is preferred. getExternalCacheDir returns null when shared storage is
     * unavailable, and then the internal cache is used. The returned path ends in a separator, and
     * the mkdirs result is not checked, so a failure shows up later when a file is created there.
     */
    public static String getImageCacheDir() {
        File f = MyApplication.getInstance().getExternalCacheDir();
        String targetDirectoryPath;
        if(f != null) {
            targetDirectoryPath = f.getAbsolutePath() + "/wlkj160_iamges/";
        } else {
            targetDirectoryPath = MyApplication.getInstance().getCacheDir().toString() + "/wlkj160_iamges/";
        }

        File targetDirectory = new File(targetDirectoryPath);
        if(!targetDirectory.exists()) {
            targetDirectory.mkdirs();
        }

        return targetDirectoryPath;
    }

    public static void captureToFile(Activity activity, int requestCode, File output) {
        try {
            if(!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                ToastHelper.showShort(activity,activity.getString(R.string.free_consultation_check_sd));
            } else {
                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                Uri uri = Uri.fromFile(output);
                takePictureIntent.putExtra("orientation", 0);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                startIfResolvable(takePictureIntent,activity,requestCode);
            }
        } catch (Exception e) {
            // Any launch error shows the camera notice with finishActivity false, so its button
            // only dismisses it.
            CameraHelper.showCameraDeniedDialog(activity, false);
        }
    }

    public PhotoPicker enableCrop() {
        this.cropEnabled = true;
        return this;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data,
                                 service.wlkj.cn.hoswholeservice.callback2.ResultCallback<String> callback, ResultCallback fallback) {
        // The storage check runs before the result code is read. With storage unmounted, even
        // cancelled results and fallback codes produce only this toast.
        if(!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            ToastHelper.showShort(context,context.getString(R.string.free_consultation_check_sd));
            return;
        }
        // Results other than RESULT_OK, such as a cancelled capture, are dropped with no callback,
        // fallback included.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_CAMERA:
                    // The photo is passed on to crop. The final path arrives later, when the crop
                    // result comes back with code 12.
                    if (this.cropEnabled) {
                        try {
                            cropImage(this.imageUri);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // currentPath was set when capture was launched, so the path is already
                        // known here.
                        callback.onResult(this.currentPath, false, false);
                    }
                    break;

                case REQUEST_CODE_PICK_IMAGE:

                    // A pick that returns no URI ends silently, without calling the callback.
                    if (data == null || data.getData() == null) {
                        return;
                    }

                    if (this.cropEnabled) {
                        cropImage(data.getData());
                    } else {
                        // UriUtil.getPath resolves the picked content URI into a path for the
                        // callback.
                        callback.onResult(UriUtil.getPath(context ,data.getData()), false, false);
                    }
                    break;

                case REQUEST_CODE_CROP_PHOTO:
                    // The crop activity wrote into the file cropImage created, and currentPath
                    // already names that file.
                    callback.onResult(this.currentPath, false, false);
                    return;

                default:
                    if (fallback != null) {
                        fallback.onResult(requestCode);
                    }
                    break;
            }
        }
    }

    public void cropImage(Uri sourceUri) {
        try {
            // A random name keeps crops from overwriting each other. The file is created empty
            // before the crop activity is started.
            String fileName = UUID.randomUUID() + ".jpg";
            File file = new File(getImageCacheDir(), fileName);
            file.createNewFile();
            final Intent intent = new Intent("com.android.camera.action.CROP");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(sourceUri, "image/*");

            Uri destination = Uri.fromFile(file);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, destination);
            intent.putExtra("outputFormat", "JPEG");
            intent.putExtra("crop", true);
            // An aspect ratio of 1:1 and equal outputX/outputY ask the crop app for a square of
            // outputSize pixels.
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", outputSize);
            intent.putExtra("outputY", outputSize);
            // With return-data false, the image is read from the output file and not from the
            // result intent, matching code 12, which ignores data.
            intent.putExtra("return-data", false);
            intent.putExtra("noFaceDetection", false);
            ((Activity) context).startActivityForResult(intent, REQUEST_CODE_CROP_PHOTO);
            // Assigned after the launch call. The result arrives later through onActivityResult,
            // so the path is in place before code 12 is handled.
            this.currentPath = file.getAbsolutePath();
        } catch (Exception e) {
            // Any failure, including createNewFile, shows the storage toast, and no crop is
            // started.
            ToastHelper.showShort(context,context.getString(R.string.free_consultation_check_sd));
        }
    }

    /**
     * Permission requests go through the activity parameter, while launches and dialogs use the
     * constructor's context cast to Activity. The listeners are the camera flow, the gallery flow
     * and a third that does nothing, in that order.
     */
    public void showPickerMenu(View view, final Activity activity) {
        new PhotoPopupWindow((Activity) context, view,
                new PhotoPopupWindow.PopupActionListener() {
                    @Override
                    public void onPicked(PhotoPopupWindow window) {
                        //take photo
                        PermissionManager.getInstance().requestCamera(activity, new PermissionManager.PermissionCallback() {
                            @Override
                            public void onGranted(String group) {
                                // Storage is requested only after camera access is granted. This
                                // nested request uses code 1, not camera's 4, which
                                // PermissionManager needs when one callback starts another
                                // request.
                                PermissionManager.getInstance().requestStorage(activity, new PermissionManager.PermissionCallback() {
                                    @Override
                                    public void onGranted(String group) {
                                        if(Build.VERSION.SDK_INT<Build.VERSION_CODES.N) {
                                            Logger.log("test","start photo22");
                                            // The file name is a millisecond timestamp. imageUri
                                            // and currentPath are set after captureToFile whether
                                            // or not the camera actually started.
                                            File imageCacheFile = new File(getImageCacheDir(), String.valueOf(System.currentTimeMillis()) + ".jpg");
                                            captureToFile((Activity) context, REQUEST_CODE_CAMERA, imageCacheFile);
                                            imageUri = Uri.fromFile(imageCacheFile);
                                            currentPath = imageCacheFile.getAbsolutePath();
                                        }else {
                                            try {
                                                Logger.log("test","start photo");
                                                String fileName = UUID.randomUUID() + ".jpg";
                                                // On N and later the file goes under the internal
                                                // cache in session_images. If captureImage returns
                                                // null, imageUri is null while currentPath still
                                                // names the empty file.
                                                File cacheImageDir = new File(context.getCacheDir(), "session_images");
                                                cacheImageDir.mkdirs();
                                                File imageCacheFile = new File(cacheImageDir, fileName);
                                                imageCacheFile.createNewFile();
                                                imageUri = captureImage((Activity) context, REQUEST_CODE_CAMERA, imageCacheFile);
                                                currentPath = imageCacheFile.getAbsolutePath();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }

                                    @Override
                                    public void onDenied(String group, boolean never) {
                                        // When the system will no longer ask, the settings dialog
                                        // opens. The denial toast is shown in both cases.
                                        if(never)
                                        PermissionManager.showSettingsDialog((Activity) context, context.getString(R.string.permission_storage_dialog_content));
                                        ToastHelper.showShort(context,context.getString(R.string.permission_storage_denied_hint));
                                    }
                                });

                            }

                            @Override
                            public void onDenied(String group, boolean never) {
                                if(never)
                                PermissionManager.showSettingsDialog((Activity) context, context.getString(R.string.permission_camera_dialog_content));
                                ToastHelper.showShort(context,context.getString(R.string.permission_camera_denied_hint));
                            }
                        });
                    }
                },
                new PhotoPopupWindow.PopupActionListener() {
                    @Override
                    public void onPicked(PhotoPopupWindow window) {
                        PermissionManager.getInstance().requestStorage(activity, new PermissionManager.PermissionCallback() {
                            @Override
                            public void onGranted(String group) {
                                pickImage(((Activity) context), REQUEST_CODE_PICK_IMAGE);
                            }

                            @Override
                            public void onDenied(String group, boolean never) {
                                if(never)
                                PermissionManager.showSettingsDialog((Activity) context, context.getString(R.string.permission_storage_dialog_content));
                                ToastHelper.showShort(context,context.getString(R.string.permission_storage_denied_hint));
                            }
                        });

                    }
                },
                new PhotoPopupWindow.PopupActionListener() {
                    @Override
                    public void onPicked(PhotoPopupWindow window) {
                    }
                });
    }
}
