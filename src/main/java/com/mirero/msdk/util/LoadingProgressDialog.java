/*
 * Shows one blocking spinner dialog at a time through a shared instance. showProgressDialog first
 * closes any spinner it still holds, then builds a fresh untitled dialog holding a ProgressBar,
 * and disProgressDialog closes it.
 */
package com.mirero.msdk.util;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * The spinner shown while the SDK waits for its server (an order being created).
 */
public final class LoadingProgressDialog {
    private static LoadingProgressDialog instance;
    private Dialog dialog;

    public static LoadingProgressDialog getInstance() {
        if (instance == null) {
            instance = new LoadingProgressDialog();
        }
        return instance;
    }

    public void showProgressDialog(Activity activity) {
        // Closing first keeps at most one spinner referenced, and setCancelable(false) below means
        // only disProgressDialog can close it.
        disProgressDialog();
        this.dialog = new Dialog(activity);
        this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.dialog.setCancelable(false);
        this.dialog.setContentView(new ProgressBar(activity));
        this.dialog.show();
    }

    public void disProgressDialog() {
        try {
            if (this.dialog != null && this.dialog.isShowing()) {
                this.dialog.dismiss();
            }
        } catch (Exception e) {
            WDLogUtils.e(e.getMessage(), e);
        }
        // Cleared even when dismiss threw, so the next call starts with no dialog.
        this.dialog = null;
    }
}
