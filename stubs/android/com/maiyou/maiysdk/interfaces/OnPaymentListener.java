// Stand-in for the maiyou channel SDK (com.maiyou.maiysdk): its billing listener.
package com.maiyou.maiysdk.interfaces;

public interface OnPaymentListener {
    void paymentSuccess(PaymentCallbackInfo callbackInfo);

    void paymentError(PaymentErrorMsg paymentErrorMsg);
}
