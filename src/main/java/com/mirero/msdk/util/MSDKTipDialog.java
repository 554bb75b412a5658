/*
 * Builds a two-button tip dialog from a layout that ResourceLoader loads, finding its views by
 * tag. The constructor finds the views, sets the window options and hands each button a listener
 * object that gets this dialog and the caller's callback. Callers then set the title, text and
 * button labels and call show. setContent also posts a layout runnable on the text view, and
 * setAutoDismissDialog only sets a flag.
 */
package com.mirero.msdk.util;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirero.msdk.interfaces.ICommonTipDialogCallback;
import com.mirero.msdk.resource.loader.ResourceLoader;

/**
 * The SDK's tip dialog (exit, network retry, report tips): a title, a text and two buttons.
 */
public final class MSDKTipDialog {
    boolean dismissOnConfirm = false;
    private Activity activity;
    private Dialog dialog;
    LinearLayout contentLayout;
    LinearLayout textLayout;
    private TextView titleView;
    TextView contentView;
    private Button cancelButton;
    private Button confirmButton;

    /**
     * The loaded layout must carry every tag looked up here: a missing one gives null, and the
     * button set-up at the end then throws.
     */
    public MSDKTipDialog(Activity activity, boolean cancelable, ICommonTipDialogCallback callback) {
        this.activity = activity;
        this.dialog = new Dialog(activity);
        View view = ResourceLoader.getInstance(activity).getLayout("wdmsdk_tip_dialog_layout");
        this.contentLayout = ((LinearLayout) view.findViewWithTag("tip_dialog_content_ly"));
        this.textLayout = ((LinearLayout) view.findViewWithTag("tip_dialog_tv_ly"));
        this.titleView = ((TextView) view.findViewWithTag("tip_dialog_title_tv"));
        this.contentView = ((TextView) view.findViewWithTag("tip_dialog_content_tv"));
        this.cancelButton = ((Button) view.findViewWithTag("tip_dialog_content_cancel_btn"));
        this.confirmButton = ((Button) view.findViewWithTag("tip_dialog_content_confirm_btn"));
        this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.dialog.setCanceledOnTouchOutside(false);
        // cancelable decides only the back key; the line above keeps touches outside the dialog
        // from ever closing it.
        this.dialog.setCancelable(cancelable);
        this.dialog.setContentView(view);
        // A transparent window background leaves only the layout's own drawing visible.
        this.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.cancelButton.setOnClickListener(new MSDKTipDialogCancelListener(this, callback));
        this.confirmButton.setOnClickListener(new MSDKTipDialogConfirmListener(this, callback));
    }

    /**
     * Width is in pixels, and the height wraps the content.
     */
    static RelativeLayout.LayoutParams createContentLayoutParams(int width) {
        return new RelativeLayout.LayoutParams(width, RelativeLayout.LayoutParams.WRAP_CONTENT);
    }

    static LinearLayout.LayoutParams createTextLayoutParams() {
        return new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    private void adjustLayout() {
        try {
            // Posted rather than run at once, so it runs later from the text view's message queue,
            // after the new text is in place; a failure to post is only logged.
            this.contentView.post(new MSDKTipDialogLayoutRunnable(this));
        } catch (Exception e) {
            WDLogUtils.e(e.getMessage(), e);
        }
    }

    public final void setTitle(String title) {
        this.titleView.setText(title);
    }

    public final void setContent(String content) {
        this.contentView.setText(content);
        adjustLayout();
    }

    public final void setContentCenter() {
        this.contentView.setGravity(Gravity.CENTER);
    }

    public final void setCancelVBtnTxt(String text) {
        this.cancelButton.setText(text);
    }

    public final void setConfirmBtnTxt(String text) {
        this.confirmButton.setText(text);
    }

    /** Confirm also closes the dialog (cancel always does). */
    public final void setAutoDismissDialog() {
        this.dismissOnConfirm = true;
    }

    public final void show() {
        // Keeps an already visible dialog from being shown a second time.
        if (!this.dialog.isShowing()) {
            this.dialog.show();
        }
    }

    public final void dismiss() {
        try {
            // Skipped when the dialog is hidden or its activity is finishing; any exception is
            // logged and never reaches the caller.
            if (this.dialog.isShowing() && !this.activity.isFinishing()) {
                this.dialog.dismiss();
            }
        } catch (Exception e) {
            WDLogUtils.e(e.getMessage(), e);
        }
    }
}
