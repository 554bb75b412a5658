/*
 * Shows the privacy policy dialog and reports the user's answer. run builds a PolicyTipDialog with
 * this object as its callback. onConfirm records agreement through MSDK.setAgreePolicy and then
 * reports true. onCancel reports false without recording anything. Both answers reach the listener
 * under the method name given at construction.
 */
package com.mirero.msdk;

import android.app.Activity;
import android.text.Html;

import com.mirero.msdk.interfaces.ICommonTipDialogCallback;
import com.mirero.msdk.listener.MSDKListener;
import com.mirero.msdk.mhelper.MConfigParamsHelper;
import com.mirero.msdk.mhelper.SaveLocalHelper;
import com.mirero.msdk.util.PolicyTipDialog;

/**
 * The privacy policy dialog, linking to the config's wd_privacy_url. Agreeing sets the agree-policy
 * tag; either answer goes to the game through onCallExtMethodResult.
 */
final class PrivacyRunnable implements Runnable, ICommonTipDialogCallback {
    final MSDK msdk;
    final Activity activity;
    final String methodName;

    PrivacyRunnable(MSDK msdk, Activity activity, String methodName) {
        this.msdk = msdk;
        this.activity = activity;
        this.methodName = methodName;
    }

    @Override
    public final void run() {
        // The configured value is placed into the anchor's href as is, so the link opens whatever
        // the config holds.
        String url = MConfigParamsHelper.getInstance().getSDKParam("wd_privacy_url");
        PolicyTipDialog dialog = new PolicyTipDialog(this.activity, this);
        // Both buttons close the dialog, so after either answer the dialog is gone.
        dialog.enableDismissOnConfirm();
        dialog.enableDismissOnCancel();
        dialog.setTitle("隐私政策");
        // Html.fromHtml turns the anchor tag into a link span inside the prompt text.
        dialog.setContent(Html.fromHtml("请您阅读并同意<a href=\"" + url + "\">《隐私政策》</a>，我们将按照政策保护您的个人信息。"));
        dialog.setConfirmText("同意");
        dialog.setCancelText("不同意");
        dialog.show();
    }

    @Override
    public final void onConfirm() {
        // Agreement is saved before the result is sent, so a listener that checks the agree state
        // inside its callback already sees it.
        MSDK.setAgreePolicy(this.activity);
        notifyResult(true);
    }

    @Override
    public final void onCancel() {
        notifyResult(false);
    }

    /**
     * The result is sent under the caller's method name so the game can match it to its request.
     * With no listener the answer is dropped.
     */
    private void notifyResult(boolean agree) {
        MSDKListener listener = SaveLocalHelper.getInstance().getUsListener();
        if (listener != null) {
            listener.onCallExtMethodResult(this.methodName, agree);
        }
    }
}
