/*
 * Shows a web page in a non-cancelable dialog. The layout is loaded by name through
 * ResourceLoader, and a WebView, a title and a single cancel button are found by view tag. loadUrl
 * sends a URL to that WebView. The cancel button's WebTipDialogCancelListener closes the dialog
 * through dismiss and then notifies the callback.
 */
package com.mirero.msdk.util;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirero.msdk.interfaces.ICommonTipDialogCallback;
import com.mirero.msdk.resource.loader.ResourceLoader;

/**
 * 提示窗
 *
 */
public final class WebTipDialog {
    private Activity activity;
    private Dialog dialog;
    private LinearLayout titleLayout;
    private LinearLayout contentLayout;
    private LinearLayout textLayout;
    private TextView titleView;
    private WebView webView;
    private Button cancelButton;

    public WebTipDialog(Activity activity, ICommonTipDialogCallback dialogCallback) {
        this.activity = activity;
        this.dialog = new Dialog(activity);

        View view = ResourceLoader.getInstance(activity).getLayout("wdmsdk_web_dialog_layout");
        this.contentLayout = ((LinearLayout) view.findViewWithTag("tip_dialog_content_ly"));
        this.titleLayout = ((LinearLayout) view.findViewWithTag("tip_dialog_title_rl"));
        this.textLayout = ((LinearLayout) view.findViewWithTag("tip_dialog_tv_ly"));
        this.titleView = ((TextView) view.findViewWithTag("tip_dialog_title_tv"));
        // The content slot must be a WebView under the tag this package's text dialogs use for
        // their TextView, or this cast throws.
        this.webView = ((WebView) view.findViewWithTag("tip_dialog_content_tv"));
        this.cancelButton = (Button) view.findViewWithTag("tip_dialog_content_cancel_btn");
        this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Neither outside touches nor the back key close the dialog, leaving the cancel button or
        // dismiss() as the ways out.
        this.dialog.setCanceledOnTouchOutside(false);
        this.dialog.setCancelable(false);
        this.dialog.setContentView(view);
        // The window is transparent, undimmed and fullscreen, so only the inflated layout shows.
        this.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        this.dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.cancelButton.setOnClickListener(new WebTipDialogCancelListener(this, dialogCallback));

    }


    public final void setTitle(String title) {
        if (this.titleView != null) {
            this.titleView.setText(title);
        }
    }

    public final void loadUrl(String url) {
        // Does nothing if the tag lookup found no WebView.
        if (this.webView != null) {
        	Log.d("dialog", "1");
            this.webView.loadUrl(url);   
        }
    }

    public final void show() {
        // Calling show while the dialog is already visible does nothing.
        if ((this.dialog != null) && (!this.dialog.isShowing())) {
        	
            this.dialog.show();
        }
    }

    public final void dismiss() {
        try {
            // Dismissal is skipped while the activity is finishing, and errors are logged rather
            // than thrown.
            if ((this.dialog != null) && (this.dialog.isShowing()) && (!this.activity.isFinishing())) {
                this.dialog.dismiss();
            }
        } catch (Exception e) {
            WDLogUtils.e(e.getMessage(), e);
        }
    }

    public final void setCancelText(String text) {
        if (this.cancelButton != null) {
            this.cancelButton.setText(text);
        }
    }

    private boolean dismissOnCancel = false;   	    

    public final void enableDismissOnCancel() {
        dismissOnCancel = true;
    }
}
