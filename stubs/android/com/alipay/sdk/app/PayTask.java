// Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app), not served by Maven Central.
// It intercepts Alipay cashier pages (hosts ending in alipay.com) and answers on a worker thread,
// as the SDK does after the Alipay app returns. It answers unpaid ("6001") unless a test's own
// call to setResultCode sets another result, e.g. "9000" for paid.
package com.alipay.sdk.app;

import android.app.Activity;
import android.net.Uri;

import com.alipay.sdk.util.H5PayResultModel;

public final class PayTask {
    private static volatile String resultCode = "6001";

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    public static void setResultCode(String code) {
        resultCode = code;
    }

    public boolean payInterceptorWithUrl(String url, boolean isShowPayLoading, final H5PayCallback callback) {
        String host = Uri.parse(url).getHost();
        if (host == null || !host.endsWith("alipay.com")) {
            return false;
        }
        final String code = resultCode;
        new Thread(new Runnable() {
            @Override
            public void run() {
                callback.onPayResult(new H5PayResultModel(code));
            }
        }).start();
        return true;
    }
}
