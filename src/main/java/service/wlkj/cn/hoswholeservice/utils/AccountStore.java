/*
 * Reads the current user's f_id and access_token from PrefsHelper, returning an empty string when
 * a key is absent.
 */
package service.wlkj.cn.hoswholeservice.utils;

import android.content.Context;

public class AccountStore {

	/**
	 * 获取当前用户f_id
	 */
	public static String getFid(Context context)
	{
		return new PrefsHelper(context).getStringOrDefault("f_id", "");
	}

	/**
	 * 获取用户的 {@code access_token}
	 */
	public static String getAccessToken(Context context)
	{
		return new PrefsHelper(context).getStringOrDefault("access_token", "");
	}
}
