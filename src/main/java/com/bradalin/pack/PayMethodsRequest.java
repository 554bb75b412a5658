package com.bradalin.pack;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Asks the pay server (SdkConfig's payment URL + "/methods") for the pay methods it offers for
 * the order. Sends the pay query's fields, signed with SdkUtils.signParams.
 */
public final class PayMethodsRequest implements HttpClient.HttpRequest {
    private final List<KeyValue> params;

    public PayMethodsRequest(Map<String, String> payParams) {
        this.params = new ArrayList<>();
        for (Map.Entry<String, String> entry : payParams.entrySet()) {
            this.params.add(new KeyValue(entry.getKey(), entry.getValue()));
        }
        this.params.add(new KeyValue("sign", SdkUtils.signParams(this.params)));
    }

    @Override
    public String getUrl() {
        return SdkConfig.getPaymentUrl() + "/methods";
    }

    @Override
    public List<KeyValue> getParams() {
        return params;
    }
}
