/*
 * Handles the cancel button of a WebTipDialog: it always dismisses the dialog, then calls the
 * callback's onCancel when a callback was given.
 */
package com.mirero.msdk.util;

import android.view.View;

import com.mirero.msdk.interfaces.ICommonTipDialogCallback;

final class WebTipDialogCancelListener implements View.OnClickListener {
    final WebTipDialog dialog;
    final ICommonTipDialogCallback callback;

    WebTipDialogCancelListener(WebTipDialog dialog, ICommonTipDialogCallback callback) {
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
        if (callback != null) {
            callback.onCancel();
        }
    }
}
