/*
 * Runs the channel adapter's login with the activity and SDK name captured at construction,
 * reading the adapter from the MSDK instance's _adapter field only when run is called. An
 * Exception from the adapter does not propagate: it is logged and reported to the game's listener
 * as a login failure.
 */
package com.mirero.msdk;

import android.app.Activity;

import com.mirero.msdk.listener.MSDKListener;
import com.mirero.msdk.mhelper.SaveLocalHelper;
import com.mirero.msdk.util.WDLogUtils;

/**
 * The channel's login, on the UI thread. An error thrown by the adapter fails the login.
 */
final class LoginRunnable implements Runnable {
    final MSDK msdk;
    final Activity activity;
    final String sdkName;

    LoginRunnable(MSDK msdk, Activity activity, String sdkName) {
        this.msdk = msdk;
        this.activity = activity;
        this.sdkName = sdkName;
    }

    @Override
    public final void run() {
        try {
            // The adapter is looked up at run time, so a null _adapter throws a
            // NullPointerException here, and the catch below reports it as a login failure.
            this.msdk._adapter.login(this.activity, this.sdkName);
        } catch (Exception e) {
            WDLogUtils.e("adapter login exception=" + e.getMessage(), e);
            MSDKListener listener = SaveLocalHelper.getInstance().getUsListener();
            if (listener != null) {
                // The listener may be unset, so a failure then leaves only the log entry.
                listener.onLoginFailed(this.sdkName, 2, 12002, e.getMessage());
            }
        }
    }
}
