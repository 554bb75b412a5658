// Stand-in for the maiyou channel SDK (com.maiyou.maiysdk): a role report the channel took.
package com.maiyou.maiysdk.interfaces;

public class ReportedDataCallback {
    public String message;
}
