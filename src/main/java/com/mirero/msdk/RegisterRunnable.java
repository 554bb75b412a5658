/*
 * Opens the user agreement in a WebTipDialog, with this object as its callback, loading the URL
 * taken from the config's wd_register_url. Closing the dialog only writes a log line, and confirm
 * does nothing, so no result ever reaches the game's listener.
 */
package com.mirero.msdk;

import android.app.Activity;

import com.mirero.msdk.interfaces.ICommonTipDialogCallback;
import com.mirero.msdk.mhelper.MConfigParamsHelper;
import com.mirero.msdk.util.WDLogUtils;
import com.mirero.msdk.util.WebTipDialog;

/**
 * The user agreement page (the config's wd_register_url) in a web dialog.
 */
final class RegisterRunnable implements Runnable, ICommonTipDialogCallback {
    final MSDK msdk;
    final Activity activity;
    final String methodName;

    RegisterRunnable(MSDK msdk, Activity activity, String methodName) {
        this.msdk = msdk;
        this.activity = activity;
        this.methodName = methodName;
    }

    @Override
    public final void run() {
        WebTipDialog dialog = new WebTipDialog(this.activity, this);
        dialog.setTitle("用户协议");
        dialog.setCancelText("关闭");
        // The URL is read on each run, so a changed config value takes effect the next time the
        // dialog opens.
        dialog.loadUrl(MConfigParamsHelper.getInstance().getSDKParam("wd_register_url"));
        dialog.show();
    }

    @Override
    public final void onCancel() {
        WDLogUtils.d("关闭用户协议");
    }

    /**
     * Intentionally empty: only a cancel text is set for this dialog, and nothing is reported on
     * confirm.
     */
    @Override
    public final void onConfirm() {
    }
}
