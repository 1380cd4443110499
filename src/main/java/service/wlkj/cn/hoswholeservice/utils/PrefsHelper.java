/*
 * Wraps the app's private SharedPreferences file with typed reads and writes; every write commits
 * synchronously before returning.
 */
package service.wlkj.cn.hoswholeservice.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsHelper {

	SharedPreferences prefs;
	SharedPreferences.Editor editor;

	public PrefsHelper(Context context) {
		prefs = context.getSharedPreferences(
				AppConstants.settingsPrefName,Context.MODE_PRIVATE);
		// remove() uses this editor from the constructor, while putLong and putString each start a
		// new one.
		editor = prefs.edit();
	}
	public String getString(String  key) {
		return prefs.getString(key, null);
	}
	public void putLong(String  key,long value) {
		editor=prefs.edit();
		editor.putLong(key, value);
		editor.commit();
	}
	public void putString(String  key,String value) {
		editor=prefs.edit();
		editor.putString(key, value);
		editor.commit();
	}
	public long getLong(String  key,long defValue) {
		return prefs.getLong(key, defValue);
	}
	public String getStringOrDefault(String key, String defValue)
	{
		// Returns defValue when the key is absent.
		if(prefs.contains(key))
			return prefs.getString(key, defValue);
		return defValue;
	}
	public void remove(String  key) {
		editor.remove(key);
		editor.commit();
	}
}
