/*
 * Builds the request for a QR-code login identified by qrUuid, sending the method name, the uuid
 * and the saved token, and can repeat it through ChannelManager.qrLogin. The superclass gets
 * context, serverUrl and callback; the activity, qrUuid and second callback are held for the
 * repeat.
 */
package com.mirero.msdk.request;

import android.app.Activity;
import android.util.Log;

import com.mirero.msdk.bean.MInitParams;
import com.mirero.msdk.interfaces.ApiMRequestCallback;
import com.mirero.msdk.interfaces.IMRequestCallback;
import com.mirero.msdk.mhelper.SaveLocalHelper;

import java.util.HashMap;

final class QrLoginCallback extends ApiMRequestCallback {
    final Activity activity;
    final String qrUuid;
    final IMRequestCallback callback;
    final ChannelManager requester;

    QrLoginCallback(ChannelManager channelManager, Activity context, String serverUrl, IMRequestCallback callback, Activity activity, String qrUuid, IMRequestCallback mRequestCallback) {
        super(context, serverUrl, callback);
        this.requester = channelManager;
        this.activity = activity;
        this.qrUuid = qrUuid;
        this.callback = mRequestCallback;
    }

    @Override
    public final void onNetworkErrOkCallback() {
        this.requester.qrLogin(this.activity, this.qrUuid, this.callback);
    }

    @Override
    public final void handleDataMap(MInitParams mInitParams, HashMap hashMap) {
        hashMap.put("method", "qrlongin");
        hashMap.put("qr_uuid", this.qrUuid);
        hashMap.put("token", SaveLocalHelper.getInstance().getMToken());
        // Logs the map's key names, not its values.
        Log.d("zxing123", hashMap.keySet().toString());
    }
}
