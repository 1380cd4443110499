/*
 * Makes an Activity's window translucent by calling the Activity's non-public convertToTranslucent
 * method through reflection, picking the signature by API level; it also maps a gender name to a
 * code. Every reflection failure is swallowed, so when these members cannot be found or called,
 * the call does nothing.
 */
package service.wlkj.cn.hoswholeservice.utils;

import android.app.Activity;
import android.app.ActivityOptions;
import android.os.Build;

import java.lang.reflect.Method;

/**
 * 将 Activity 转为半透明等相关操作
 */
public class TranslucentUtils {


		/**
		 * 根据性别名称转为0 1
		 * @param gender
		 * @return
		 */
		public static String genderToCode(String gender)
		{
			// Only the two exact gender names map to "0" and "1"; anything else, including null,
			// gives "".
			if(CommonUtils.isNullOrEmpty(gender))
			{
				return "";
			}
			else if(gender.equals("男"))
			{
				return "0";
			}
			else if(gender.equals("女"))
			{
				return "1";
			}
			return "";
		}

		public static void setTranslucent(Activity activity) {
			// From Lollipop on, the method takes an extra ActivityOptions argument.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				convertToTranslucentApi21(activity);
			} else {
				convertToTranslucentLegacy(activity);
			}
		}

		public static void convertToTranslucentLegacy(Activity activity) {
			try {
				Class<?> clazz = null;
				Class[] classes = Activity.class.getDeclaredClasses();
				// The nested listener type is found by matching part of its simple name; the last
				// match wins.
				for (Class c : classes) {
					if (c.getSimpleName().contains("TranslucentConversionListener")) {
						clazz = c;
					}
				}
				Method method = Activity.class.getDeclaredMethod("convertToTranslucent", clazz);
				method.setAccessible(true);
				// null is passed as the listener, so no conversion callback is requested.
				method.invoke(activity, (Object) null);
			} catch (Throwable t) {
			}
		}

		private static void convertToTranslucentApi21(Activity activity) {
			try {
				// The activity's current options are read here and passed back into the
				// conversion.
				Method activityOptions = Activity.class.getDeclaredMethod("getActivityOptions");
				activityOptions.setAccessible(true);
				Object options = activityOptions.invoke(activity);

				Class<?> clazz = null;
				Class[] classes = Activity.class.getDeclaredClasses();
				for (Class c : classes) {
					if (c.getSimpleName().contains("TranslucentConversionListener")) {
						clazz = c;
					}
				}

				Method method = Activity.class.getDeclaredMethod("convertToTranslucent", clazz, ActivityOptions.class);
				method.setAccessible(true);
				method.invoke(activity, null, options);
			} catch (Throwable t) {
			}
		}
}
