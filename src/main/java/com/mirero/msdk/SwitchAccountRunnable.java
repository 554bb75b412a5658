/*
 * Runs the adapter's account switch for the captured activity. The adapter is given the activity
 * first, and switchAccount is called after that. An Exception from either step is logged and
 * reported to the listener as a login failure for the captured SDK name.
 */
package com.mirero.msdk;

import android.app.Activity;

import com.mirero.msdk.listener.MSDKListener;
import com.mirero.msdk.mhelper.SaveLocalHelper;
import com.mirero.msdk.util.WDLogUtils;

/**
 * The adapter's account switch (log out, then in), on the UI thread.
 */
final class SwitchAccountRunnable implements Runnable {
    final MSDK msdk;
    final Activity activity;
    final String sdkName;

    SwitchAccountRunnable(MSDK msdk, Activity activity, String sdkName) {
        this.msdk = msdk;
        this.activity = activity;
        this.sdkName = sdkName;
    }

    @Override
    public final void run() {
        try {
            // This is set first because BaseAdapter's after* steps use appActivity for their
            // server calls and tips, and the logout and login inside switchAccount can reach those
            // steps.
            this.msdk._adapter.setAppActivity(this.activity);
            this.msdk._adapter.switchAccount(this.activity);
        } catch (Exception e) {
            WDLogUtils.e("adapter switchAccount exception=" + e.getMessage(), e);
            MSDKListener listener = SaveLocalHelper.getInstance().getUsListener();
            if (listener != null) {
                // The failure is reported as a login failure, with the same values LoginRunnable
                // uses, not as a logout failure.
                listener.onLoginFailed(this.sdkName, 2, 12002, e.getMessage());
            }
        }
    }
}
