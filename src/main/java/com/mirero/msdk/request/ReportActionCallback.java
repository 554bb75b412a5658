/*
 * Reports a named action (metric) with a JSON ext string, adding the saved token and, for the
 * serverChoice metric, an extra device identifier. handleDataMap also tries to pull actionStatus
 * and a combined code-plus-message out of ext into their own keys. The repeat path sends the same
 * metric and ext again through ChannelManager.reportAction.
 */
package com.mirero.msdk.request;

import android.app.Activity;
import android.util.Log;

import com.mirero.msdk.bean.MInitParams;
import com.mirero.msdk.interfaces.ApiMRequestCallback;
import com.mirero.msdk.interfaces.IMRequestCallback;
import com.mirero.msdk.mhelper.SaveLocalHelper;
import com.mirero.msdk.util.IdentifyUtil;

import java.util.HashMap;

import org.json.JSONObject;

final class ReportActionCallback extends ApiMRequestCallback {
    final Activity activity;
    final String metric;
    final String ext;
    final IMRequestCallback callback;
    final ChannelManager requester;

    /**
     * context and callback go to the superclass. activity and mRequestCallback are kept for the
     * retry and for building the map.
     */
    ReportActionCallback(ChannelManager requester, Activity context, IMRequestCallback callback, Activity activity, String metric, String ext, IMRequestCallback mRequestCallback) {
        super(context, callback);
        this.requester = requester;
        this.activity = activity;
        this.metric = metric;
        this.ext = ext;
        this.callback = mRequestCallback;
    }

    @Override
    public final void onNetworkErrOkCallback() {
        this.requester.reportAction(this.activity, this.metric, this.ext, this.callback);
    }

    @Override
    public final void handleDataMap(MInitParams mInitParams, HashMap hashMap) {
        hashMap.put("method", "reportAction");
        hashMap.put("token", SaveLocalHelper.getInstance().getMToken());
        hashMap.put("metric", this.metric);
        // metric must not be null here, and the match is case-sensitive.
        if (this.metric.equals("serverChoice")) {
            hashMap.put("saveimei", IdentifyUtil.getFacNo3(this.activity));
        }
        // The raw ext string is always added, whatever the parsing below yields.
        hashMap.put("ext", this.ext);
        try {
            JSONObject json = new JSONObject(this.ext);
            hashMap.put("actionStatus", json.getString("actionStatus"));
            // The int code is joined directly to the message, e.g. code 0 and actionMsg "ok" give
            // "0ok".
            hashMap.put("actionMsg", json.getInt("code") + json.getString("actionMsg"));
        } catch (Exception e) {
            Log.d("callMSDKSendBiData", e.toString());
        }
    }
}
