package com.mirero.msdk;

import android.app.Activity;

/**
 * Exit on the UI thread: the channel's own exit dialog when it has one, else the SDK's.
 */
final class ExitRunnable implements Runnable {
    final MSDK msdk;
    final Activity activity;

    ExitRunnable(MSDK msdk, Activity activity) {
        this.msdk = msdk;
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (this.msdk._adapter.isShowExitDialog()) {
            this.msdk._adapter.exit(this.activity);
        } else {
            MSDK.showExitTipDialog(this.msdk, this.activity);
        }
    }
}
