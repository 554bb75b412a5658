// Stand-in for the Alipay SDK's H5PayResultModel (com.alipay.sdk.util), not served by Maven Central.
package com.alipay.sdk.util;

public final class H5PayResultModel {
    private final String resultCode;

    public H5PayResultModel(String resultCode) {
        this.resultCode = resultCode;
    }

    public String getResultCode() {
        return resultCode;
    }
}
