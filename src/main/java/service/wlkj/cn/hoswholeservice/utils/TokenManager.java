/*
 * Keeps the login state in preferences: access_token, token_expire, last_check_access_token_time
 * and f_id. checkTokenValid decides from local data alone whether a token is stored and unexpired,
 * and it starts refreshToken when DateUtils.isWithinOneDay rejects the last check time.
 * refreshToken asks AuthApi whether the token still holds, then either stores the returned token
 * and expiry or calls the expiry listener and clears both. ensureLoggedIn runs checkTokenValid
 * with the check turned on and reports a failure to its callback.
 */
package service.wlkj.cn.hoswholeservice.utils;

import android.content.Context;
import android.content.Intent;

import java.text.ParseException;

import service.wlkj.cn.hoswholeservice.MyApplication;
import service.wlkj.cn.hoswholeservice.activity.LoginActivity;
import service.wlkj.cn.hoswholeservice.api.AuthApi;
import service.wlkj.cn.hoswholeservice.http.ResponseCallback;
import service.wlkj.cn.hoswholeservice.common.util.DateUtils;
import service.wlkj.cn.hoswholeservice.entity.TokenEntity;

public class TokenManager {

    public interface TokenExpiredListener {
        void onTokenExpired();
    }

    public interface AuthFailedListener {
        void onAuthFailed();
    }

    /**
     * 获取用户access_token
     */
    public static String getAccessToken(Context context) {
        PrefsHelper helper = new PrefsHelper(context);
        // Stored values such as "null" or "[]" count as no token and give "".
        return CommonUtils.isNullOrEmpty(helper.getString("access_token")) ? ""
                : helper.getString("access_token");
    }

    /**
     * 刷新access_token
     *
     * @param context Context
     * @param listener 当token过期时提供一个回调来处理过期
     */
    protected static void refreshToken(final Context context, final TokenExpiredListener listener) {
        // The request carries the token as it is stored when the refresh starts.
        String accessToken = getAccessToken(context);
        AppManager manager = AppManager.getInstance(context);
        // This cache entry acts as a lock: while it exists, further refresh calls return at once.
        // It expires after 15 seconds.
        String CHECK_ACCESS_TOKEN_IS_RE = "checkAccessTokenIsRe";
        if (!CommonUtils.isNullOrEmpty(manager.getAsString(CHECK_ACCESS_TOKEN_IS_RE))) {
            return;
        } else {
            manager.put(CHECK_ACCESS_TOKEN_IS_RE, CHECK_ACCESS_TOKEN_IS_RE, 15);
        }
        AuthApi authApi = new AuthApi(context);
        authApi.checkAccessToken(3, false, accessToken, new ResponseCallback() {

            @Override
            public void onSuccess(Object result, String msg) {
                // The cast expects AuthApi to deliver a TokenEntity.
                TokenEntity tokenEntity = (TokenEntity) result;
                if (null != tokenEntity) {
                    // The check time is recorded on any non-null reply, even one saying the token
                    // has expired.
                    recordCheckTime(context);
                    PrefsHelper prefs = new PrefsHelper(context);
                    // An empty is_expires leaves every stored value untouched.
                    if (!CommonUtils.isNullOrEmpty(tokenEntity.getIs_expires())) {
                        //token没失效
                        if ("1".equals(tokenEntity.getIs_expires())) {
                            if (!CommonUtils.isNullOrEmpty(tokenEntity
                                    .getAccess_token())) {
                                // The change time is stamped only when the server's token differs
                                // from the stored one; for example, a stored "" and any new token
                                // stamps it.
                                String localToken = prefs.getStringOrDefault(
                                        "access_token", "");
                                if (!localToken.equals(tokenEntity.getAccess_token())) {
                                    prefs.putString(
                                            "last_change_access_token_time", ""
                                                    + System.currentTimeMillis());
                                }
                                prefs.putString("access_token",
                                        tokenEntity.getAccess_token());
                                // 记录token过期时间
                                prefs.putString("token_expire",
                                        tokenEntity.getToken_expire());
                            }
                        } else {
                            // Any is_expires other than "1" counts as expired; the listener runs
                            // before both values are cleared.
                            listener.onTokenExpired();
                            prefs.putString("token_expire", "");
                            prefs.putString("access_token", "");
                        }
                    }
                }
            }

            // Errors are ignored, and the 15-second cache entry still blocks new refreshes until
            // it expires.
            @Override
            public void onError(String msg) {

            }
        });
    }

    public static boolean ensureLoggedIn(final Context context, final boolean isFragment, AuthFailedListener listener) {
        // With is_check set to true, a stale check time can also start a background refresh.
        if (!TokenManager.checkTokenValid(context, isFragment, true)) {
            listener.onAuthFailed();
            return false;
        }

        return true;
    }

    /**
     * 检查是否尚存有有效access_token
     */
    public static boolean checkTokenValid(final Context context,
                                          final boolean isFragment, boolean is_check) {
        PrefsHelper prefsHelper = new PrefsHelper(context);
        if (!CommonUtils.isNullOrEmpty(prefsHelper.getStringOrDefault(
                "access_token", ""))) {
            String token_expire = prefsHelper
                    .getString("token_expire");
            if (!CommonUtils.isNullOrEmpty(token_expire)) {
                String now = DateUtils.getCurrentTime("yyyy-MM-dd HH:mm:ss");
                // The token counts as valid only while DateUtils.compare puts the stored expiry
                // after the current time, both in yyyy-MM-dd HH:mm:ss.
                if (DateUtils.compare(token_expire, now,
                        "yyyy-MM-dd HH:mm:ss") > 0) {
                    if (is_check) {
                        // -1 means no check has been recorded.
                        long time = prefsHelper.getLong(
                                "last_check_access_token_time", -1);
                        boolean is_oneday = false;
                        // A ParseException leaves is_oneday false, which starts a refresh.
                        try {
                            is_oneday = DateUtils.isWithinOneDay(time);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        if (!is_oneday) {
                            // The refresh runs asynchronously, so this call still returns true
                            // from the local check; on expiry LoginActivity opens only when
                            // isFragment is true.
                            refreshToken(context, new TokenExpiredListener() {
                                @Override
                                public void onTokenExpired() {
                                    if (isFragment) {
                                        context.startActivity(new Intent(context, LoginActivity.class));
                                    }
                                }
                            });
                        }
                    }
                    // A valid token also copies f_id into MyApplication.appTag.
                    MyApplication.appTag = prefsHelper
                            .getString("f_id");
                    return true;
                }
            }
        }

        return false;
    }

    private static void recordCheckTime(Context context) {
        new PrefsHelper(context).putLong("last_check_access_token_time",
                System.currentTimeMillis());
    }
}
