/*
 * Handles a cancel-button click on an MSDKTipDialog: it always dismisses the dialog first, then
 * calls the callback's onCancel when a callback was supplied.
 */
package com.mirero.msdk.util;

import android.view.View;

import com.mirero.msdk.interfaces.ICommonTipDialogCallback;

final class MSDKTipDialogCancelListener implements View.OnClickListener {
    final MSDKTipDialog dialog;
    final ICommonTipDialogCallback callback;
    
	MSDKTipDialogCancelListener(MSDKTipDialog dialog, ICommonTipDialogCallback dialogCallback) {
		this.dialog = dialog;
		this.callback = dialogCallback;
	}
	
	@Override
	public final void onClick(View view) {
        this.dialog.dismiss();
        if (this.callback != null) {
            this.callback.onCancel();
        }
    }
	
}
