/*
 * Computes an MD5 hex digest of a string. It returns "" for null or empty input or on any
 * exception.
 */
package org.cocos2dx.javascript;

import android.text.TextUtils;

import java.security.MessageDigest;

public class Md5Utils {
	/***
	 * Md5摘要信息
	 */
	public static String md5(String src) {
		if(TextUtils.isEmpty(src)){
			return "";
		}
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			byte[] digestBytes = digest.digest(src.getBytes());
			String sign = "";
			for (byte b : digestBytes) {
				String hexString = Integer.toHexString(b & 0xff);
				// Pads bytes below 16 so each byte gives two characters, for example 0x0a becomes
				// 0a. This yields 32 characters in total.
				if (hexString.length() == 1) {
					sign += "0" + hexString;
				} else {
					sign += hexString;
				}
			}
			return sign;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
}
