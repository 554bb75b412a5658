package com.mirero.msdk;

import android.app.Activity;

import com.mirero.msdk.listener.MSDKListener;
import com.mirero.msdk.mhelper.SaveLocalHelper;

/**
 * An extension call handed to the adapter on the UI thread; a result it gives goes to the game.
 */
final class ExtMethodRunnable implements Runnable {
    final MSDK msdk;
    final Activity activity;
    final String methodName;
    final Object[] params;

    ExtMethodRunnable(MSDK msdk, Activity activity, String methodName, Object[] params) {
        this.msdk = msdk;
        this.activity = activity;
        this.methodName = methodName;
        this.params = params;
    }

    @Override
    public final void run() {
        Object result = this.msdk._adapter.callExtMethod(this.activity, this.methodName, this.params);
        MSDKListener listener = SaveLocalHelper.getInstance().getUsListener();
        if (result != null && listener != null) {
            listener.onCallExtMethodResult(this.methodName, true, result);
        }
    }
}
