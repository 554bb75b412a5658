package com.mirero.msdk;

import android.app.Activity;

import com.mirero.msdk.interfaces.IMRequestCallback;
import com.mirero.msdk.listener.MSDKListener;
import com.mirero.msdk.mhelper.SaveLocalHelper;
import com.mirero.msdk.util.WDUtil;

import org.json.JSONObject;

/**
 * The server's answer to a scanned QR login: shown to the user and passed to the game as the
 * scanQrCode result.
 */
final class QrResultCallback implements IMRequestCallback {
    final MSDK msdk;
    final Activity activity;

    QrResultCallback(MSDK msdk, Activity activity) {
        this.msdk = msdk;
        this.activity = activity;
    }

    @Override
    public final void onMSDKRequestCallback(int code, String msg, JSONObject data) {
        boolean success = code == 0;
        WDUtil.showTip(this.activity, success ? "扫码登录成功" : msg);
        MSDKListener listener = SaveLocalHelper.getInstance().getUsListener();
        if (listener != null) {
            listener.onCallExtMethodResult("scanQrCode", success, msg);
        }
    }
}
