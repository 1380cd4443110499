/*
 * Computes the MD5 digest of a string's UTF-8 bytes, or of raw bytes, and returns it as hex text
 * through HexUtils.
 */
package service.wlkj.cn.hoswholeservice.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;

public class Md5Utils {

	public static String md5(String string) {
		// Null, empty or whitespace-only input returns null instead of a hash.
		if (null != string && string.trim().length() >= 1) {
			try {
				return md5(string.getBytes("UTF-8"));
			} catch (UnsupportedEncodingException e) {
				throw new RuntimeException(e.getMessage(), e);
			}
		}
		return null;
	}

	public static String md5(byte[] bytes) {
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			return HexUtils.bytesToHex(digest.digest(bytes));
		} catch (Exception e) {
			throw new RuntimeException(e.getMessage(), e);
		}
	}
}
