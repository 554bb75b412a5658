/*
 * Request callback built on ApiMRequestnoinitCallback rather than ApiMRequestCallback, and it adds
 * no parameters of its own. handleDataMap leaves the map as given and onRequestCallback only
 * forwards to the superclass, so all request and response handling is inherited. The only added
 * behaviour is repeating the call through ChannelManager.requestWithoutInit.
 */
package com.mirero.msdk.request;

import android.app.Activity;

import com.mirero.msdk.bean.MInitParams;
import com.mirero.msdk.interfaces.ApiMRequestnoinitCallback;
import com.mirero.msdk.interfaces.IMRequestCallback;

import java.util.HashMap;

final class NoInitCallback extends ApiMRequestnoinitCallback {
    final Activity activity;
    final IMRequestCallback callback;
    final ChannelManager requester;

    NoInitCallback(ChannelManager requester, Activity context, String serverUrl, IMRequestCallback callback, Activity activity, IMRequestCallback mRequestCallback) {
        super(context, serverUrl, callback);
        this.requester = requester;
        this.activity = activity;
        this.callback = mRequestCallback;
    }

    @Override
    public final void onNetworkErrOkCallback() {
        this.requester.requestWithoutInit(this.activity, this.callback);
    }

    @Override
    public final boolean onRequestCallback(int code, boolean success, String response) {
        // Passes code, success flag and response through unchanged and returns the superclass's
        // result.
        return super.onRequestCallback(code, success, response);
    }

    @Override
    public final void handleDataMap(MInitParams mInitParams, HashMap hashMap) {
    }
}
