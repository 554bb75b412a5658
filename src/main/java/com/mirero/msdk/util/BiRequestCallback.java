/*
 * Receives the result of one BI reportAction call, passes it to the submit-data tip dialog and
 * logs the outcome through BiReporter.logResult.
 */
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
    public final void onMSDKRequestCallback(int code, String msg, JSONObject data) {
        // Code 0 is success, and the dialog gets the original payload; any other code gives it the
        // code and message instead, flagged as failure.
        if (code == 0) {
            WDUtil.showSubmitDataTipDialog(this.activity, "Bi", this.eventName, this.jsonData, true);
            BiReporter.logResult(true, code, msg, this.eventName);
            return;
        }
        WDUtil.showSubmitDataTipDialog(this.activity, "Bi", this.eventName, "code:" + code + ", msg：" + msg, false);
        BiReporter.logResult(false, code, msg, this.eventName);
    }
}
