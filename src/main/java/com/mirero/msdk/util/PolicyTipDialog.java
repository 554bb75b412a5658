package com.mirero.msdk.util;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirero.msdk.interfaces.ICommonTipDialogCallback;
import com.mirero.msdk.resource.loader.ResourceLoader;

public final class PolicyTipDialog {
    boolean dismissOnConfirm = false;
    boolean dismissOnCancel = false;
    private Activity activity;
    private Dialog dialog;
    private LinearLayout titleLayout;
    LinearLayout contentLayout;
    LinearLayout textLayout;
    private TextView titleView;
    TextView contentView;
    private Button cancelButton;
    private Button confirmButton;

    public PolicyTipDialog(Activity paramActivity, ICommonTipDialogCallback paramIDialogCallback) {
        this.activity = paramActivity;
        this.dialog = new Dialog(paramActivity);
        View localView = ResourceLoader.getInstance(paramActivity).getLayout("wdmsdk_policy_dialog_layout");
        this.contentLayout = ((LinearLayout) localView.findViewWithTag("tip_dialog_content_ly"));
        this.titleLayout = ((LinearLayout) localView.findViewWithTag("tip_dialog_title_rl"));
        this.textLayout = ((LinearLayout) localView.findViewWithTag("tip_dialog_tv_ly"));
        this.titleView = ((TextView) localView.findViewWithTag("tip_dialog_title_tv"));
        this.contentView = ((TextView) localView.findViewWithTag("tip_dialog_content_tv"));
        this.cancelButton = ((Button) localView.findViewWithTag("tip_dialog_content_cancel_btn"));
        this.confirmButton = ((Button) localView.findViewWithTag("tip_dialog_content_confirm_btn"));
        this.dialog.requestWindowFeature(1);
        this.dialog.setCanceledOnTouchOutside(false);
        this.dialog.setCancelable(false);
        this.dialog.setContentView(localView);
        this.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        this.dialog.getWindow().clearFlags(2);
        this.dialog.getWindow().setFlags(1024, 1024);
        this.contentView.setMovementMethod(LinkMovementMethod.getInstance());
        this.cancelButton.setOnClickListener(new PolicyCancelListener(this, paramIDialogCallback));
        this.confirmButton.setOnClickListener(new PolicyConfirmListener(this, paramIDialogCallback));
    }

    private void adjustLayout() {
        try {
            this.contentView.post(new PolicyLayoutRunnable(this));
            return;
        } catch (Exception e) {
            WDLogUtils.e(e.getMessage(), e);
        }
    }

    public final void setTitle(String paramString) {
        if (this.titleView != null) {
            this.titleView.setText(paramString);
        }
    }

    public final void setContent(String paramString) {
        if (this.contentView != null) {
            this.contentView.setText(paramString);
            adjustLayout();
        }
    }

    public final void setContent(CharSequence paramCharSequence) {
        if (this.contentView != null) {
            this.contentView.setText(paramCharSequence);
            adjustLayout();
        }
    }

    public final void show() {
        if ((this.dialog != null) && (!this.dialog.isShowing())) {
            this.dialog.show();
        }
    }

    public final void dismiss() {
        try {
            if ((this.dialog != null) && (this.dialog.isShowing()) && (!this.activity.isFinishing())) {
                this.dialog.dismiss();
            }
            return;
        } catch (Exception e) {
            WDLogUtils.e(e.getMessage(), e);
        }
    }

    public final void setCancelText(String paramString) {
        if (this.cancelButton != null) {
            this.cancelButton.setText(paramString);
        }
    }

    public final void setConfirmText(String paramString) {
        if (this.confirmButton != null) {
            this.confirmButton.setText(paramString);
        }
    }

    public final void enableDismissOnCancel() {
        this.dismissOnCancel = true;
    }

    public final void enableDismissOnConfirm() {
        this.dismissOnConfirm = true;
    }
}
