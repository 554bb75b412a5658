package com.bradalin.pack;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Asks the pay server (SdkConfig's payment URL + "/order") for a pay order with the chosen
 * method; the reply's url starts the payment. Sends the pay query's fields with the method's id
 * and channel, signed with SdkUtils.signParams.
 */
public final class CreateOrderRequest implements HttpClient.HttpRequest {
    private final List<KeyValue> params;

    public CreateOrderRequest(Map<String, String> payParams, String payId, String channel) {
        this.params = new ArrayList<>();
        for (Map.Entry<String, String> entry : payParams.entrySet()) {
            this.params.add(new KeyValue(entry.getKey(), entry.getValue()));
        }
        this.params.add(new KeyValue("pay_id", payId));
        this.params.add(new KeyValue("channel", channel));
        this.params.add(new KeyValue("sign", SdkUtils.signParams(this.params)));
    }

    @Override
    public String getUrl() {
        return SdkConfig.getPaymentUrl() + "/order";
    }

    @Override
    public List<KeyValue> getParams() {
        return params;
    }
}
