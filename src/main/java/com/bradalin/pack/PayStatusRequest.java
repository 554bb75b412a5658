package com.bradalin.pack;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Asks the pay server (SdkConfig's payment URL + "/status") for the order's pay status ("play"
 * "1" once paid). Sends the pay query's fields, signed with SdkUtils.signParams.
 */
public final class PayStatusRequest implements HttpClient.HttpRequest {
    private final List<KeyValue> params;

    public PayStatusRequest(Map<String, String> payParams) {
        this.params = new ArrayList<>();
        for (Map.Entry<String, String> entry : payParams.entrySet()) {
            this.params.add(new KeyValue(entry.getKey(), entry.getValue()));
        }
        this.params.add(new KeyValue("sign", SdkUtils.signParams(this.params)));
    }

    @Override
    public String getUrl() {
        return SdkConfig.getPaymentUrl() + "/status";
    }

    @Override
    public List<KeyValue> getParams() {
        return params;
    }
}
