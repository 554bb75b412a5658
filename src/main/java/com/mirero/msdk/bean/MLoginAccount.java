package com.mirero.msdk.bean;

import java.util.Map;

/**
 * The channel's login fields, as the channel handed them over, sent to the SDK's server.
 */
public final class MLoginAccount {
    public final Map accountDetail;

    public MLoginAccount(Map accountDetail) {
        this.accountDetail = accountDetail;
    }
}
