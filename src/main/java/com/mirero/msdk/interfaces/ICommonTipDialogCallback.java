package com.mirero.msdk.interfaces;

/**
 * The two buttons of the SDK's tip dialogs.
 */
public interface ICommonTipDialogCallback {
    void onCancel();

    void onConfirm();
}
