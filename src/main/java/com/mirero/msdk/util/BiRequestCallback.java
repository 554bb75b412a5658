package com.mirero.msdk.util;

import android.app.Activity;

import com.mirero.msdk.interfaces.IMRequestCallback;

import org.json.JSONObject;

/**
 * @see BiReporter 中的sendMetric用到的requestcallback
 */
final class BiRequestCallback
        implements IMRequestCallback {
    final BiReporter owner;
    final Activity activity;
    final String eventName;
    final String jsonData;

    BiRequestCallback(BiReporter reporter, Activity activity, String eventName, String jsonData) {
        this.owner = reporter;
        this.activity = activity;
        this.eventName = eventName;
        this.jsonData = jsonData;
    }

    @Override
    public final void onMSDKRequestCallback(int code, String msg, JSONObject paramJSONObject) {
        if (code == 0) {
            WDUtil.showSubmitDataTipDialog(this.activity, "Bi", this.eventName, this.jsonData, true);
            BiReporter.logResult(Boolean.TRUE, code, msg, this.eventName);
            return;
        }
        WDUtil.showSubmitDataTipDialog(this.activity, "Bi", this.eventName, new StringBuilder().append("code:").append(code).append(", msg：").append(msg).toString(), false);
        BiReporter.logResult(Boolean.FALSE, code, msg, this.eventName);
    }
}
