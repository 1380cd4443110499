/*
 * Resolves a Uri to a filesystem path: a file Uri gives its own path, and any other Uri is asked
 * of the content resolver for the MediaStore data column.
 */
package service.wlkj.cn.hoswholeservice.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Turns a picked image Uri into a file path.
 */
public class UriUtil {

    /**
     * A file:// Uri gives its path; a content:// Uri gives the provider's data column. Null when no
     * path is known.
     */
    public static String getPath(Context context, Uri uri) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        Cursor cursor = context.getContentResolver().query(uri, new String[] { MediaStore.MediaColumns.DATA }, null, null, null);
        // A null cursor or one with no rows leaves path null; the cursor is closed whether or not
        // a row was found.
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(0);
            }
            cursor.close();
        }
        return path;
    }
}
