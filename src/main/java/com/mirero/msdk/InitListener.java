/*
 * Handles the server's reply to SDK init. A non-zero code logs the error, shows a tip with the
 * server's message and reports init failure to the game listener. Code 0 saves the reply's token
 * and then starts the adapter's init. An exception while starting the adapter is also reported as
 * init failure.
 */
package com.mirero.msdk;

import android.app.Activity;

import com.mirero.msdk.interfaces.IMRequestCallback;
import com.mirero.msdk.mhelper.SaveLocalHelper;
import com.mirero.msdk.util.WDLogUtils;
import com.mirero.msdk.util.WDUtil;

import org.json.JSONObject;

/**
 * The server's init reply: its token is kept and the channel adapter's init starts; any other code
 * fails init.
 */
final class InitListener implements IMRequestCallback {
    final MSDK msdk;
    final Activity activity;

    InitListener(MSDK msdk, Activity activity) {
        this.msdk = msdk;
        this.activity = activity;
    }

    @Override
    public final void onMSDKRequestCallback(int code, String msg, JSONObject data) {
        // Only code 0 counts as success. With any other code, data is never read.
        if (code != 0) {
            WDLogUtils.e("聚合SDK初始化失败 code=" + code + ", msg=" + msg);
            WDUtil.showTip(this.activity, "初始化聚合SDK失败，" + msg);
            MSDK.notifyInitFailed(SaveLocalHelper.getInstance().getUsListener(), msg);
            return;
        }
        // With code 0, data must not be null. A missing token is saved as "". The token is stored
        // before initAdapter runs.
        SaveLocalHelper.getInstance().setMToken(data.optString("token"));
        try {
            MSDK.initAdapter(this.msdk, this.activity);
        } catch (Exception e) {
            WDLogUtils.e("initAdapter exception=" + e.getMessage(), e);
            // The exception's message, which may be null, becomes the failure message the game
            // receives.
            MSDK.notifyInitFailed(SaveLocalHelper.getInstance().getUsListener(), e.getMessage());
        }
    }
}
