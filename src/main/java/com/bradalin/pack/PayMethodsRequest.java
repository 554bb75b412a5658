package com.bradalin.pack;

import java.util.Map;

/**
 * Asks the pay server for the pay methods it offers for the order.
 */
public final class PayMethodsRequest extends PayServerRequest {

    public PayMethodsRequest(Map<String, String> payParams) {
        super("/methods", payParams);
    }
}
