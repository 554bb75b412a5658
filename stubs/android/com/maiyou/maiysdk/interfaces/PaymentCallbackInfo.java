// Stand-in for the maiyou channel SDK (com.maiyou.maiysdk): a paid order.
package com.maiyou.maiysdk.interfaces;

public class PaymentCallbackInfo {
    public String msg;
}
