/*
 * Handles the two buttons of the SDK's exit tip dialog. onCancel tells the game listener that the
 * exit went through. onConfirm only logs, and the game keeps running.
 */
package com.mirero.msdk;

import com.mirero.msdk.interfaces.ICommonTipDialogCallback;
import com.mirero.msdk.listener.MSDKListener;
import com.mirero.msdk.mhelper.SaveLocalHelper;
import com.mirero.msdk.util.WDLogUtils;

/**
 * The SDK's exit dialog: cancel ("不玩了") quits, confirm ("再玩一会") stays.
 */
final class ExitDialogCallback implements ICommonTipDialogCallback {
    final MSDK msdk;

    ExitDialogCallback(MSDK msdk) {
        this.msdk = msdk;
    }

    @Override
    public final void onCancel() {
        MSDKListener listener = SaveLocalHelper.getInstance().getUsListener();
        // With no listener, the cancel button has no effect beyond closing the dialog.
        if (listener != null) {
            listener.onExitSuccess();
        }
    }

    @Override
    public final void onConfirm() {
        WDLogUtils.d("继续游戏");
    }
}
