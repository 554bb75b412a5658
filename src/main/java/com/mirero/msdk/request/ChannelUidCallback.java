/*
 * Builds the parameter map for a getChannelUid request and lets ChannelManager run that request
 * again. The constructor hands context, serverUrl and callback to ApiMRequestCallback, while the
 * activity, uid and second callback are kept so the call can be rebuilt.
 */
package com.mirero.msdk.request;

import android.app.Activity;

import com.mirero.msdk.bean.MInitParams;
import com.mirero.msdk.interfaces.ApiMRequestCallback;
import com.mirero.msdk.interfaces.IMRequestCallback;
import com.mirero.msdk.mhelper.SaveLocalHelper;

import java.util.HashMap;

final class ChannelUidCallback extends ApiMRequestCallback {
    final Activity activity;
    final IMRequestCallback callback;
    final ChannelManager requester;
    final String uid;

    ChannelUidCallback(ChannelManager channelManager, Activity context, String serverUrl, IMRequestCallback callback, Activity activity, String uid, IMRequestCallback mRequestCallback) {
        super(context, serverUrl, callback);
        this.requester = channelManager;
        this.activity = activity;
        this.uid = uid;
        this.callback = mRequestCallback;
    }

    @Override
    public final void onNetworkErrOkCallback() {
        // Starts the same request again through ChannelManager with the arguments stored at
        // construction.
        this.requester.getChannelUid(this.activity, this.uid, this.callback);
    }

    @Override
    public final void handleDataMap(MInitParams mInitParams, HashMap hashMap) {
        hashMap.put("method", "getChannelUid");
        // The token is read from SaveLocalHelper each time the map is built, so a repeated request
        // carries whatever value is saved at that moment.
        hashMap.put("token", SaveLocalHelper.getInstance().getMToken());
        hashMap.put("uid", this.uid);
    }
}
