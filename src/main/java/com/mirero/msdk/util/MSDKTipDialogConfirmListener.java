/*
 * Handles a confirm-button click on an MSDKTipDialog: it dismisses the dialog only when the
 * dialog's dismissOnConfirm flag is set, then calls onConfirm on the callback if one exists.
 */
package com.mirero.msdk.util;

import android.view.View;

import com.mirero.msdk.interfaces.ICommonTipDialogCallback;

final class MSDKTipDialogConfirmListener implements View.OnClickListener {
	
	final MSDKTipDialog dialog;
    final ICommonTipDialogCallback callback;

    
    MSDKTipDialogConfirmListener(MSDKTipDialog dialog, ICommonTipDialogCallback callback) {
        this.dialog = dialog;
        this.callback = callback;
    }
    
    @Override
    public final void onClick(View view) {
        if (this.dialog.dismissOnConfirm) {
            this.dialog.dismiss();
        }
        if (this.callback!= null) {
            this.callback.onConfirm();
        }
    }
}
