/*
 * Receives the channel adapter's init outcome. On success it sets up crash reporting, tracking and
 * third-party plugins, sends the device report, and then gives the game listener the SDK name. An
 * exception during that setup turns success into an init failure. A failure from the adapter goes
 * straight to notifyInitFailed with its message.
 */
package com.mirero.msdk;

import android.app.Activity;

import com.mirero.msdk.interfaces.IMRequestCallback;
import com.mirero.msdk.listener.MSDKListener;
import com.mirero.msdk.mhelper.MConfigParamsHelper;
import com.mirero.msdk.mhelper.SaveLocalHelper;
import com.mirero.msdk.request.ChannelManager;
import com.mirero.msdk.util.WDLogUtils;

import org.json.JSONObject;

/**
 * The channel adapter's init outcome (through AdapterInitHelper): on success Bugly, FZ tracking and
 * the third-party plugins are set up, the device is reported and the game hears onInitSuccess.
 */
public final class AdapterInitCallback {
    final MSDK msdk;
    final Activity activity;

    AdapterInitCallback(MSDK msdk, Activity activity) {
        this.msdk = msdk;
        this.activity = activity;
    }

    public void onInitSuccess() {
        // The listener is read once and may be null. onInitSuccess is then skipped, and
        // notifyInitFailed receives the null as given.
        MSDKListener listener = SaveLocalHelper.getInstance().getUsListener();
        try {
            MSDK.initBugly(this.activity);
            MSDK.initFzTracking(this.activity);
            MSDK.initThirdPlugins(this.activity, MConfigParamsHelper.getInstance().getSDKParam("wd_third_plugins"));
            // The device report does not hold up init. Its reply is only logged and changes
            // nothing.
            ChannelManager.getInstance().sendDeviceInfo(this.activity, new IMRequestCallback() {
                @Override
                public void onMSDKRequestCallback(int code, String msg, JSONObject data) {
                    WDLogUtils.d("设备信息上报 code=" + code + ", msg=" + msg);
                }
            });
        } catch (Exception e) {
            WDLogUtils.e("初始化插件失败=" + e.getMessage(), e);
            // On any setup exception, the game hears failure with that message and never hears
            // onInitSuccess.
            MSDK.notifyInitFailed(listener, e.getMessage());
            return;
        }
        WDLogUtils.i("聚合SDK初始化成功");
        // With no listener, success is only logged.
        if (listener != null) {
            listener.onInitSuccess(MConfigParamsHelper.getInstance().getSDKName());
        }
    }

    public void onInitFailed(String msg) {
        MSDK.notifyInitFailed(SaveLocalHelper.getInstance().getUsListener(), msg);
    }
}
