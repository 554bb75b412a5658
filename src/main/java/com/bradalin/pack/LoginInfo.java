/*
 * Holds one user's login details and converts them to and from JSON with org.json. toJsonString
 * and toJsonObject write all six keys, but only when every string field is non-empty. toString
 * writes a looser form that leaves out empty optional fields. fromJson reads all six keys back.
 * Every conversion catches its errors instead of throwing.
 */
package com.bradalin.pack;

import android.text.TextUtils;

import org.json.JSONObject;

public class LoginInfo {
	private String userName; // 用户名
	private String userId; // 用户id
	private String userPwd; // 用户密码
	private String userToken; // 用户身份令牌
	private String userRealName; // 用户真实姓名
	/**
	 * Defaults to 2 until it is set or overwritten by fromJson; no method here checks its value.
	 */
	private int loginType = 2;  // 登录方式

	/**
	 * Returns null unless info is non-null and all five string fields are non-empty; loginType is
	 * written without any check. A JSON error is printed and also gives null.
	 */
	public static String toJsonString(LoginInfo info) {
		if (info != null) {
			if ((!TextUtils.isEmpty(info.getUserId()))
					&& (!TextUtils.isEmpty(info.getUserName()))
					&& (!TextUtils.isEmpty(info.getUserPwd()))
					&& (!TextUtils.isEmpty(info.getUserToken()))
					&& (!TextUtils.isEmpty(info.getUserRealName()))) {
				try {
					JSONObject jo = new JSONObject();
					jo.put("userName", info.getUserName());
					jo.put("userId", info.getUserId());
					jo.put("userPwd", info.getUserPwd());
					jo.put("userToken", info.getUserToken());
					jo.put("userRealName", info.getUserRealName());
					jo.put("loginType", info.getLoginType());
					return jo.toString();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		return null;
	}

	/**
	 * Uses the same gate and keys as toJsonString, but returns the JSONObject itself rather than
	 * its text.
	 */
	public static JSONObject toJsonObject(LoginInfo info) {
		if (info != null) {
			if ((!TextUtils.isEmpty(info.getUserId()))
					&& (!TextUtils.isEmpty(info.getUserName()))
					&& (!TextUtils.isEmpty(info.getUserPwd()))
					&& (!TextUtils.isEmpty(info.getUserToken()))
					&& (!TextUtils.isEmpty(info.getUserRealName()))) {
				try {
					JSONObject jo = new JSONObject();
					jo.put("userName", info.getUserName());
					jo.put("userId", info.getUserId());
					jo.put("userPwd", info.getUserPwd());
					jo.put("userToken", info.getUserToken());
					jo.put("userRealName", info.getUserRealName());
					jo.put("loginType", info.getLoginType());
					return jo;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		return null;
	}

	public String getUserName() {
		return userName;
	}

	public String getUserPwd() {
		return userPwd;
	}

	public String getUserToken() {
		return userToken;
	}

	public String getUserRealName() {
		return userRealName;
	}

	/**
	 * Builds output even when fields are empty: name, id and type are always put, while the
	 * password, token and real name are put only when non-empty. If building fails, it falls back
	 * to Object's default text.
	 */
	@Override
	public String toString() {
		try {
			JSONObject json = new JSONObject();
			json.put("userName", userName);
			json.put("userId", userId);
			json.put("loginType", loginType);

			if (!TextUtils.isEmpty(userPwd)) {
				json.put("userPwd", userPwd);
			}
			if (!TextUtils.isEmpty(userToken)) {
				json.put("userToken", userToken);
			}
			if (!TextUtils.isEmpty(userRealName)) {
				json.put("userRealName", userRealName);
			}
			return json.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return super.toString();
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setUserPwd(String userPwd) {
		this.userPwd = userPwd;
	}

	public void setUserToken(String userToken) {
		this.userToken = userToken;
	}

	public void setUserRealName(String userRealName) {
		this.userRealName = userRealName;
	}

	/**
	 * All six keys must exist, since getString and getInt throw on a missing key and the catch
	 * turns that into null.
	 */
	public static LoginInfo fromJson(String jsonStr) {
		if (TextUtils.isEmpty(jsonStr)) {
			return null;
		}
		try {
			JSONObject json = new JSONObject(jsonStr);
			LoginInfo info = new LoginInfo();
			info.userName = json.getString("userName");
			info.userId = json.getString("userId");
			info.userPwd = json.getString("userPwd");
			info.userToken = json.getString("userToken");
			info.userRealName = json.getString("userRealName");
			info.loginType = json.getInt("loginType");

			// Only id, password and name are checked here, so a record with an empty token still
			// loads, though toJsonString would then return null for it.
			if ((!TextUtils.isEmpty(info.getUserId()))
					&& (!TextUtils.isEmpty(info.getUserPwd()))
					&& (!TextUtils.isEmpty(info.getUserName()))) {
				return info;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;

	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
	
	public int getLoginType() {
		return loginType;
	}
	
	public void setLoginType(int type) {
		loginType = type;
	}
}
