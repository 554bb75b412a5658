/*
 * Adds the saved token and an ext JSON object to an order-submission request, and runs submitOrder
 * again through ChannelManager when asked. It uses the two-argument superclass constructor, so no
 * server URL is passed here. The MOrderInfo is not written to the map; it is held only so the
 * repeat call can pass it back.
 */
package com.mirero.msdk.request;

import android.app.Activity;
import android.util.Log;

import com.mirero.msdk.bean.MInitParams;
import com.mirero.msdk.bean.MOrderInfo;
import com.mirero.msdk.interfaces.ApiMRequestCallback;
import com.mirero.msdk.interfaces.IMRequestCallback;
import com.mirero.msdk.mhelper.SaveLocalHelper;

import java.util.HashMap;

import org.json.JSONObject;

final class OrderInfoCallback extends ApiMRequestCallback {
    final Activity activity;
    final MOrderInfo orderInfo;
    final JSONObject ext;
    final IMRequestCallback callback;
    final ChannelManager requester;

    OrderInfoCallback(ChannelManager channelManager, Activity context, IMRequestCallback callback, Activity activity, MOrderInfo orderInfo, JSONObject ext, IMRequestCallback mRequestCallback) {
        super(context, callback);
        this.requester = channelManager;
        this.activity = activity;
        this.orderInfo = orderInfo;
        this.ext = ext;
        this.callback = mRequestCallback;
    }

    @Override
    public final void onNetworkErrOkCallback() {
        this.requester.submitOrder(this.activity, this.orderInfo, this.ext, this.callback);
    }

    @Override
    public final void handleDataMap(MInitParams mInitParams, HashMap hashMap) {
        hashMap.put("token", SaveLocalHelper.getInstance().getMToken());
        // The JSONObject itself goes into the map, not its string form.
        hashMap.put("ext", this.ext);
        // Logs only the key names, not the values.
        Log.d("请求123", hashMap.keySet().toString());
    }
}
