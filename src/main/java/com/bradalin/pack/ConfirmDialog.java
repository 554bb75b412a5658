/*
 * An AlertDialog that shows a message with a positive button, plus a negative button when
 * showCancel is set. Each button calls the matching ConfirmListener method when a listener was
 * given.
 */
package com.bradalin.pack;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * A message with a confirm button and, when asked, a cancel button; the listener hears which.
 */
public final class ConfirmDialog extends AlertDialog {

    public interface ConfirmListener {
        void onConfirm();

        void onCancel();
    }

    /**
     * listener may be null. The buttons still close the dialog, as AlertDialog buttons do by
     * default after their click handler runs.
     */
    public ConfirmDialog(Context context, String message, boolean showCancel, final ConfirmListener listener) {
        super(context);
        setMessage(message);
        setButton(BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });
        // Without the cancel button, closing the dialog with back or an outside touch calls
        // neither onConfirm nor onCancel.
        if (showCancel) {
            setButton(BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (listener != null) {
                        listener.onCancel();
                    }
                }
            });
        }
    }
}
