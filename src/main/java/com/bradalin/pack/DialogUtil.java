package com.bradalin.pack;

import android.content.Context;

public final class DialogUtil {
    private DialogUtil() {
    }

    /** Shows the message with a confirm button that closes it. */
    public static void show(Context context, String message) {
        show(context, message, false, null);
    }

    /** Shows the message; showCancel adds a cancel button. The listener hears the choice. */
    public static void show(Context context, String message, boolean showCancel, ConfirmDialog.ConfirmListener listener) {
        new ConfirmDialog(context, message, showCancel, listener).show();
    }

    public static void showMessage(Context context, String message) {
        show(context, message);
    }
}
