/*
 * Adjusts a PolicyTipDialog's content area once its text is laid out; PolicyTipDialog posts this
 * runnable to the content view after each setContent.
 */
package com.mirero.msdk.util;

import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

final class PolicyLayoutRunnable implements Runnable {
    final PolicyTipDialog dialog;

    PolicyLayoutRunnable(PolicyTipDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        // Because the runnable is posted, the count reflects the text as wrapped by layout.
        int lines = this.dialog.contentView.getLineCount();
        if (this.dialog.contentView.getText().toString().length() <= 10) {
            DimensUtil.dip.toPx(200.0F);
        }
        // Up to seven lines, the box gets a fixed 320dp width, the text area is not stretched, and
        // a single line is centred; eight or more lines leave the inflated layout as it is.
        if (lines <= 7) {
            int width = DimensUtil.dip.toPx(320.0F);
            RelativeLayout.LayoutParams contentLayoutParams = new RelativeLayout.LayoutParams(width, RelativeLayout.LayoutParams.WRAP_CONTENT);
            this.dialog.contentLayout.setLayoutParams(contentLayoutParams);
            LinearLayout.LayoutParams textLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            textLayoutParams.weight = 0.0F;
            this.dialog.textLayout.setLayoutParams(textLayoutParams);
            if (lines == 1) {
                this.dialog.contentView.setGravity(Gravity.CENTER);
            }
        }
    }
}
