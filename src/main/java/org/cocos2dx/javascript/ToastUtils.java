/*
 * Shows a toast from any thread by posting it to the main activity's UI thread;
 * AppActivity.getInstance must be non-null both when posting and when the toast runs.
 */
package org.cocos2dx.javascript;

import android.widget.Toast;

/**
 * 提示信息
 */
public class ToastUtils {
    public static void showTips(final String msg, final int length) {
        AppActivity.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(AppActivity.getInstance(), msg, length).show();
            }
        });
    }
}
