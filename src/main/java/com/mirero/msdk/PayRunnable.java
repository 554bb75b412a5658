/*
 * Holds one payment request and, when run, passes the captured activity, pay parameters and role
 * to PayLauncher.startPay instead of calling the adapter's pay directly.
 */
package com.mirero.msdk;

import android.app.Activity;

import com.mirero.msdk.bean.GameRoleInfo;
import com.mirero.msdk.bean.MPayParams;
import com.mirero.msdk.pay.PayLauncher;

/**
 * Starts the payment on the UI thread with the saved role.
 */
final class PayRunnable implements Runnable {
    final MSDK msdk;
    final Activity activity;
    final String sdkName;
    final MPayParams payParams;
    final GameRoleInfo roleInfo;

    PayRunnable(MSDK msdk, Activity activity, String sdkName, MPayParams payParams, GameRoleInfo roleInfo) {
        this.msdk = msdk;
        this.activity = activity;
        this.sdkName = sdkName;
        this.payParams = payParams;
        this.roleInfo = roleInfo;
    }

    @Override
    public final void run() {
        // The role passed is the object captured at construction, and the payment goes through
        // PayLauncher, which decides how the adapter is reached.
        PayLauncher.startPay(this.activity, this.payParams, this.roleInfo);
    }
}
