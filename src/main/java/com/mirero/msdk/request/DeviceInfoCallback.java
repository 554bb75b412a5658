/*
 * Collects device, screen, network and OS details into the request map for a device-info
 * submission, and can send it again through ChannelManager.sendDeviceInfo. Every value is read
 * fresh in handleDataMap from the stored activity, the Build constants and helper utilities, so
 * nothing is cached between attempts. The superclass receives context, serverUrl and callback,
 * while the separate activity and callback fields serve the repeat call and the map building.
 */
package com.mirero.msdk.request;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.mirero.msdk.bean.MInitParams;
import com.mirero.msdk.interfaces.ApiMRequestCallback;
import com.mirero.msdk.interfaces.IMRequestCallback;
import com.mirero.msdk.util.NetworkUtil;
import com.mirero.msdk.util.ScreenUtil;
import com.mirero.msdk.util.WDDevice;
import com.mirero.msdk.util.WDUtil;

import java.util.HashMap;

final class DeviceInfoCallback extends ApiMRequestCallback {
    final Activity activity;
    final IMRequestCallback callback;
    final ChannelManager requester;

    DeviceInfoCallback(ChannelManager channelManager, Activity context, String serverUrl, IMRequestCallback callback, Activity activity, IMRequestCallback mRequestCallback) {
        super(context, serverUrl, callback);
        this.requester = channelManager;
        this.activity = activity;
        this.callback = mRequestCallback;
    }

    @Override
    public final void onNetworkErrOkCallback() {
        // Sends the device-info request again with the same activity and callback.
        this.requester.sendDeviceInfo(this.activity, this.callback);
    }

    @Override
    public final void handleDataMap(MInitParams mInitParams, HashMap hashMap) {
        hashMap.put("package_name", this.activity.getPackageName());
        hashMap.put("client_idv", WDDevice.getInstance().getClientIdv());
        // Fixed SDK version string; PayCallback sends the same value under the same key.
        hashMap.put("sdk_ver", "1.1.1");
        // Screen width and height from ScreenUtil go out under the keys wpi and hpi.
        hashMap.put("wpi", ScreenUtil.getScreenWidth());
        hashMap.put("hpi", ScreenUtil.getScreenHeight());
        hashMap.put("device_brand", Build.MANUFACTURER);
        String model = Build.MODEL;
        // Model name with all whitespace removed
        hashMap.put("device_model", model != null ? model.trim().replaceAll("\\s*", "") : "");
        // Network type string as NetworkUtil reports it for this activity.
        hashMap.put("net", NetworkUtil.getNetworkType(this.activity));
        // net_name stays "wifi" when the telephony service is null or the operator name is null or
        // empty.
        TelephonyManager telephonyManager = (TelephonyManager) this.activity.getSystemService(Context.TELEPHONY_SERVICE);
        String netName = "wifi";
        if (telephonyManager != null) {
            String networkOperatorName = telephonyManager.getNetworkOperatorName();
            if (!TextUtils.isEmpty(networkOperatorName)) {
                netName = networkOperatorName;
            }
        }
        hashMap.put("net_name", netName);
        hashMap.put("os_ver", WDUtil.getOSVersion());
    }
}
