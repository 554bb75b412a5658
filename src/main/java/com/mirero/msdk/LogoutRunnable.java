/*
 * Runs the channel adapter's logout for the captured activity, reading _adapter from the MSDK
 * instance when run. An Exception is caught, logged and passed to the game's listener as a logout
 * failure with the exception's message.
 */
package com.mirero.msdk;

import android.app.Activity;

import com.mirero.msdk.listener.MSDKListener;
import com.mirero.msdk.mhelper.SaveLocalHelper;
import com.mirero.msdk.util.WDLogUtils;

/**
 * The channel's logout, on the UI thread. An error thrown by the adapter fails the logout.
 */
final class LogoutRunnable implements Runnable {
    final MSDK msdk;
    final Activity activity;

    LogoutRunnable(MSDK msdk, Activity activity) {
        this.msdk = msdk;
        this.activity = activity;
    }

    @Override
    public final void run() {
        try {
            // A null _adapter throws here and takes the same catch path as an adapter error.
            this.msdk._adapter.logout(this.activity);
        } catch (Exception e) {
            WDLogUtils.e("adapter logout exception=" + e.getMessage(), e);
            MSDKListener listener = SaveLocalHelper.getInstance().getUsListener();
            if (listener != null) {
                // Skipped when no listener is saved, so the failure is then only logged.
                listener.onLogoutFailed(4, 12003, e.getMessage());
            }
        }
    }
}
