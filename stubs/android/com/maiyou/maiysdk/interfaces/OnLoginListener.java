// Stand-in for the maiyou channel SDK (com.maiyou.maiysdk): its sign-in listener.
package com.maiyou.maiysdk.interfaces;

public interface OnLoginListener {
    void loginSuccess(LogincallBack loginCallBack);

    void loginError(LoginErrorMsg loginErrorMsg);
}
