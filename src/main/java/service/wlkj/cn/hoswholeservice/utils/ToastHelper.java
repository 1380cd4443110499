/*
 * Shows messages through one Toast, created once from the application context and then reused, so
 * each new message replaces the text and duration of the shared toast. Null, empty, "null" or "[]"
 * messages are not shown.
 */
package service.wlkj.cn.hoswholeservice.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import service.wlkj.cn.hoswholeservice.http.util.Logger;

public class ToastHelper {

	private static Toast toast;

	private static void ensureToast(Context context) {
		// Using the application context keeps the shared toast from holding on to an activity.
		if (null == toast)
			toast = Toast.makeText(context.getApplicationContext(), "",
					Toast.LENGTH_LONG);
	}

	private static void showToast(Context context, CharSequence message,
			int duration) {
		showToast(context, message, duration, -1);
	}

	private static void showToast(Context context, CharSequence message,
			int duration, int gravity) {
		try {
			ensureToast(context);
			toast.setText(message);
			toast.setDuration(duration);
			// -1 means no gravity was given, so the toast sits bottom-centered and raised 48 dp;
			// both public methods pass -1.
			if (-1 != gravity)
				toast.setGravity(gravity, 0, 0);
			else
				toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM,
						0, ViewUtils.dp2px(context, 48.0F));
			toast.show();
		} catch (Exception e) {
			Logger.log("test", "message==" + e.getMessage());
		}
	}

	public static void showShort(Context context, String message) {
		if (!CommonUtils.isNullOrEmpty(message))
			showToast(context, message, Toast.LENGTH_SHORT);
	}

	public static void showLong(Context context, String message) {
		if (!CommonUtils.isNullOrEmpty(message))
			showToast(context, message, Toast.LENGTH_LONG);
	}

}
