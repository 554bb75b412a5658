/*
 * Builds a non-cancelable policy dialog from a layout loaded by name through ResourceLoader,
 * finding its title, text and two buttons by view tag. setContent posts PolicyLayoutRunnable to
 * resize the box for short text. The button listeners read the package-private dismissOnConfirm
 * and dismissOnCancel flags to decide whether a click closes the dialog before it reaches the
 * callback. Both flags start false, so by default clicks only notify the callback and the caller
 * must dismiss.
 */
package com.mirero.msdk.util;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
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
    /**
     * Package-private so PolicyLayoutRunnable can change the layout and gravity of these views.
     */
    LinearLayout contentLayout;
    LinearLayout textLayout;
    private TextView titleView;
    TextView contentView;
    private Button cancelButton;
    private Button confirmButton;

    public PolicyTipDialog(Activity activity, ICommonTipDialogCallback callback) {
        this.activity = activity;
        this.dialog = new Dialog(activity);
        // The casts below rely on the inflated layout carrying these tags on views of matching
        // types.
        View view = ResourceLoader.getInstance(activity).getLayout("wdmsdk_policy_dialog_layout");
        this.contentLayout = ((LinearLayout) view.findViewWithTag("tip_dialog_content_ly"));
        this.titleLayout = ((LinearLayout) view.findViewWithTag("tip_dialog_title_rl"));
        this.textLayout = ((LinearLayout) view.findViewWithTag("tip_dialog_tv_ly"));
        this.titleView = ((TextView) view.findViewWithTag("tip_dialog_title_tv"));
        this.contentView = ((TextView) view.findViewWithTag("tip_dialog_content_tv"));
        this.cancelButton = ((Button) view.findViewWithTag("tip_dialog_content_cancel_btn"));
        this.confirmButton = ((Button) view.findViewWithTag("tip_dialog_content_confirm_btn"));
        this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Neither outside touches nor the back key close the dialog, so only the buttons or
        // dismiss() can.
        this.dialog.setCanceledOnTouchOutside(false);
        this.dialog.setCancelable(false);
        this.dialog.setContentView(view);
        this.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The window is transparent with no dim behind it, so only the inflated layout is visible,
        // and it is shown fullscreen.
        this.dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        this.dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Lets link spans in text passed to setContent(CharSequence) respond to taps.
        this.contentView.setMovementMethod(LinkMovementMethod.getInstance());
        this.cancelButton.setOnClickListener(new PolicyCancelListener(this, callback));
        this.confirmButton.setOnClickListener(new PolicyConfirmListener(this, callback));
    }

    private void adjustLayout() {
        try {
            // Posting defers the resize until the view has been laid out, so the runnable sees
            // real line counts.
            this.contentView.post(new PolicyLayoutRunnable(this));
            return;
        } catch (Exception e) {
            WDLogUtils.e(e.getMessage(), e);
        }
    }

    public final void setTitle(String title) {
        if (this.titleView != null) {
            this.titleView.setText(title);
        }
    }

    public final void setContent(String content) {
        if (this.contentView != null) {
            this.contentView.setText(content);
            adjustLayout();
        }
    }

    public final void setContent(CharSequence content) {
        if (this.contentView != null) {
            this.contentView.setText(content);
            adjustLayout();
        }
    }

    public final void show() {
        // Calling show while the dialog is already showing does nothing.
        if ((this.dialog != null) && (!this.dialog.isShowing())) {
            this.dialog.show();
        }
    }

    public final void dismiss() {
        try {
            // Dismissal is skipped while the activity is finishing, and any exception from the
            // window is logged instead of thrown.
            if ((this.dialog != null) && (this.dialog.isShowing()) && (!this.activity.isFinishing())) {
                this.dialog.dismiss();
            }
            return;
        } catch (Exception e) {
            WDLogUtils.e(e.getMessage(), e);
        }
    }

    public final void setCancelText(String text) {
        if (this.cancelButton != null) {
            this.cancelButton.setText(text);
        }
    }

    public final void setConfirmText(String text) {
        if (this.confirmButton != null) {
            this.confirmButton.setText(text);
        }
    }

    public final void enableDismissOnCancel() {
        this.dismissOnCancel = true;
    }

    public final void enableDismissOnConfirm() {
        this.dismissOnConfirm = true;
    }
}
