/*
 * Resizes an MSDKTipDialog to fit short content, based on the line count of the content TextView
 * after layout.
 */
package com.mirero.msdk.util;

import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

final class MSDKTipDialogLayoutRunnable implements Runnable {
	final MSDKTipDialog dialog;
	
	MSDKTipDialogLayoutRunnable(MSDKTipDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public final void run() {
		int lines = this.dialog.contentView.getLineCount();
		if (this.dialog.contentView.getText().toString().length() <= 10) {
			DimensUtil.dip.toPx(200.0F);
		}
		
		// Up to four lines, the content gets a fixed 320dp width and the text area stops
		// stretching, and a single line is also centred; five or more lines keep the layout as
		// inflated.
		if (lines <= 4)
		{
			int width = DimensUtil.dip.toPx(320.0F);
			RelativeLayout.LayoutParams contentLayoutParams = MSDKTipDialog.createContentLayoutParams(width);
			this.dialog.contentLayout.setLayoutParams(contentLayoutParams);
			LinearLayout.LayoutParams textLayoutParams = MSDKTipDialog.createTextLayoutParams();
			textLayoutParams.weight = 0.0F;
			this.dialog.textLayout.setLayoutParams(textLayoutParams);
			if (lines == 1) {
				this.dialog.contentView.setGravity(Gravity.CENTER);
			}
		}
	}
}
