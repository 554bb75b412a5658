package com.bradalin.pack;

import java.util.Map;

/**
 * Asks the pay server for the order's pay status ("play" "1" once paid).
 */
public final class PayStatusRequest extends PayServerRequest {

    public PayStatusRequest(Map<String, String> payParams) {
        super("/status", payParams);
    }
}
