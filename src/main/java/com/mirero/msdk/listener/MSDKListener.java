package com.mirero.msdk.listener;

import com.mirero.msdk.bean.LoginUserInfo;

/**
 * The game's side of the SDK: the results of init, login, logout, pay, exit and extension calls.
 */
public interface MSDKListener {
    void onInitSuccess(String msg);

    void onInitFailed(int code, int subCode, String msg);

    void onLoginSuccess(String sdkName, LoginUserInfo loginUserInfo);

    void onLoginFailed(String sdkName, int code, int subCode, String msg);

    void onLogoutSuccess();

    void onLogoutFailed(int code, int subCode, String msg);

    void onPaySuccess();

    void onPayFailed(int code, int subCode, String msg);

    void onExtendResult(int code, String msg);

    void onExitSuccess();

    void onCallExtMethodResult(String methodName, boolean success, Object... result);
}
