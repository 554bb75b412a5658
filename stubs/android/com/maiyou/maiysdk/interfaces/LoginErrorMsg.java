// Stand-in for the maiyou channel SDK (com.maiyou.maiysdk): why sign-in failed.
package com.maiyou.maiysdk.interfaces;

public class LoginErrorMsg {
    public String msg;
}
