// Stand-in for the maiyou channel SDK (com.maiyou.maiysdk): why a payment failed.
package com.maiyou.maiysdk.interfaces;

public class PaymentErrorMsg {
    public String msg;
}
