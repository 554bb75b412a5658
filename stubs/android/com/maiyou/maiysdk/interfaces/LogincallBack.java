// Stand-in for the maiyou channel SDK (com.maiyou.maiysdk): a signed-in user as the channel reports it.
package com.maiyou.maiysdk.interfaces;

public class LogincallBack {
    public String altUsername;
    public long logintime;
    public String sign;
}
