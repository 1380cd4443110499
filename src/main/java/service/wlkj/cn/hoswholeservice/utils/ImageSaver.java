/*
 * Saves an image shown in a WebView to shared storage and the gallery. saveImageFromUrl shows the
 * photo popup with its photo button hidden and its camera button relabelled "save image". Choosing
 * that button downloads the URL through Glide as encoded bytes, decodes them to a bitmap and
 * passes it to saveBitmap. saveBitmap writes a JPEG, adds it to the media store and reports the
 * outcome with a toast.
 */
package service.wlkj.cn.hoswholeservice.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.webkit.WebView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.zunyi.school.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import service.wlkj.cn.hoswholeservice.popup.PhotoPopupWindow;

/**
 * @描述 保存WebView中的图片到相册
 **/

public class ImageSaver {
    /**
     * 保存WebView中的图片到相册
     * @param context
     * @param webView
     * @param url
     */
    public static void saveImageFromUrl(final Context context, WebView webView, final String url){
        // The context must be an Activity for this cast. Only the first listener does anything;
        // the other two buttons have empty handlers.
        PhotoPopupWindow popup = new PhotoPopupWindow((Activity)context, webView,
                new PhotoPopupWindow.PopupActionListener() {
                    @Override
                    public void onPicked(PhotoPopupWindow window) {
                        Glide.with(context)
                                .load(url).asBitmap()
                                .toBytes()
                                .into(new SimpleTarget<byte[]>() {
                                    @Override
                                    public void onResourceReady(byte[] result, GlideAnimation<? super byte[]> glideAnimation) {
                                        // decodeByteArray returns null for data it cannot decode.
                                        // In that case nothing is saved and no message appears.
                                        Bitmap bitmap = BitmapFactory.decodeByteArray(result,0,result.length);
                                        if (bitmap != null) saveBitmap(context, bitmap);
                                    }
                                });
                    }
                },
                new PhotoPopupWindow.PopupActionListener() {
                    @Override
                    public void onPicked(PhotoPopupWindow window) {
                    }
                },
                new PhotoPopupWindow.PopupActionListener() {
                    @Override
                    public void onPicked(PhotoPopupWindow window) {
                    }
                });
        // Both setters return the popup, which allows the chained call.
        popup.hidePhotoButton()
                .setCameraText("保存图片");
    }

    /**
     * 保存图片到相册
     * @param context
     * @param bitmap
     * @return
     */
    public static boolean saveBitmap(Context context, Bitmap bitmap) {
        boolean success = false;
        // The "webview" folder sits directly under the external storage root. mkdir creates only
        // that last level and its result is not checked; if the folder is still missing,
        // FileOutputStream throws into the catch.
        String savePath = Environment.getExternalStorageDirectory().getAbsolutePath()
                + File.separator  + "webview";
        File filePic;
        File imgDir = new File(savePath);
        if (!imgDir.exists()) {
            imgDir.mkdir();
        }
        String imgName = System.currentTimeMillis() + ".jpg";
        filePic = new File(imgDir, imgName);
        try {
            FileOutputStream fos = new FileOutputStream(filePic);
            // Quality 60 on the 0–100 JPEG scale.
            boolean compressed = bitmap.compress(Bitmap.CompressFormat.JPEG, 60, fos);
            fos.flush();
            fos.close();

            // insertImage adds a gallery entry built from the saved file. It throws
            // FileNotFoundException, an IOException, if that path cannot be read.
            MediaStore.Images.Media.insertImage(context.getContentResolver(), filePic.getAbsolutePath(), imgName, null);
            Uri uri = Uri.fromFile(filePic);
            // The scanner broadcast makes the media store index the file at its own path as well.
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
            // The outcome depends only on compress. An IOException anywhere above skips both
            // toasts and returns false.
            if (compressed){
                ToastHelper.showShort(context, context.getString(R.string.save_success));
                success = true;
            }else {
                ToastHelper.showShort(context, context.getString(R.string.save_failure));
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        return success;
    }
}
