package com.bradalin.pack;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * A request to the pay server (SdkConfig's payment URL + path): the pay query's fields and the
 * request's own, signed with SdkUtils.signParams.
 */
abstract class PayServerRequest implements HttpClient.HttpRequest {
    private final String path;
    private final List<KeyValue> params = new ArrayList<>();

    PayServerRequest(String path, Map<String, String> payParams, KeyValue... extra) {
        this.path = path;
        for (Map.Entry<String, String> entry : payParams.entrySet()) {
            this.params.add(new KeyValue(entry.getKey(), entry.getValue()));
        }
        this.params.addAll(Arrays.asList(extra));
        this.params.add(new KeyValue("sign", SdkUtils.signParams(this.params)));
    }

    @Override
    public String getUrl() {
        return SdkConfig.getPaymentUrl() + this.path;
    }

    @Override
    public List<KeyValue> getParams() {
        return this.params;
    }
}
