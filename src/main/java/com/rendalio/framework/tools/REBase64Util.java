/*
 * Converts bytes to Base64 text without line breaks, and Base64 text back to bytes, via Android's
 * Base64.
 */
package com.rendalio.framework.tools;

import android.util.Base64;

/**
 * Base64编码工具类
 */
public class REBase64Util {

	public static String encode(byte[] data) {
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}

	public static byte[] decode(String str) {
		return Base64.decode(str, Base64.DEFAULT);
	}
}
