package com.mirero.msdk.bean;

/**
 * The signed-in user as the SDK's server gave it.
 */
public final class LoginUserInfo {
    private final String uid;
    private final String accessToken;

    public LoginUserInfo(String uid, String accessToken) {
        this.uid = uid;
        this.accessToken = accessToken;
    }

    public String getUid() {
        return this.uid;
    }

    public String getAccessToken() {
        return this.accessToken;
    }
}
