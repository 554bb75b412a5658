/*
 * Handles the confirm button of a PolicyTipDialog: it dismisses the dialog only when
 * enableDismissOnConfirm was called, then calls onConfirm on the callback if one exists.
 */
package com.mirero.msdk.util;

import android.view.View;

import com.mirero.msdk.interfaces.ICommonTipDialogCallback;

final class PolicyConfirmListener implements View.OnClickListener {
    final PolicyTipDialog dialog;
    final ICommonTipDialogCallback callback;

    PolicyConfirmListener(PolicyTipDialog dialog, ICommonTipDialogCallback callback) {
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public final void onClick(View view) {
        if (this.dialog.dismissOnConfirm) {
            this.dialog.dismiss();
        }
        if (this.callback != null) {
            this.callback.onConfirm();
        }
    }
}
