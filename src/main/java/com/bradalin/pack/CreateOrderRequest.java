package com.bradalin.pack;

import java.util.Map;

/**
 * Asks the pay server for a pay order with the chosen method; the reply's url starts the payment.
 */
public final class CreateOrderRequest extends PayServerRequest {

    public CreateOrderRequest(Map<String, String> payParams, String payId, String channel) {
        super("/order", payParams, new KeyValue("pay_id", payId), new KeyValue("channel", channel));
    }
}
