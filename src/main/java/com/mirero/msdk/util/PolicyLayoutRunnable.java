package com.mirero.msdk.util;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;

final class PolicyLayoutRunnable implements Runnable {
    final PolicyTipDialog dialog;

    PolicyLayoutRunnable(PolicyTipDialog paramPolicyTipDialog) {
        this.dialog = paramPolicyTipDialog;
    }

    @Override
    public final void run() {
        int i = this.dialog.contentView.getLineCount();
        if (this.dialog.contentView.getText().toString().length() <= 10) {
            DimensUtil.dip.toPx(200.0F);
        }
        if (i <= 7) {
            int width = DimensUtil.dip.toPx(320.0F);
            RelativeLayout.LayoutParams localLayoutParams = new RelativeLayout.LayoutParams(width, -2);
            this.dialog.contentLayout.setLayoutParams(localLayoutParams);
            LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(-1, -2);
            layoutParam.weight = 0.0F;
            this.dialog.textLayout.setLayoutParams(layoutParam);
            if (i == 1) {
                this.dialog.contentView.setGravity(17);
            }
        }
    }
}
