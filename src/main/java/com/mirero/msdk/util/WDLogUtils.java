/*
 * Sends debug, info and error lines to Android's Log under one tag; the second error form also
 * logs a throwable's stack trace.
 */
package com.mirero.msdk.util;

import android.util.Log;

/**
 * The SDK's log lines, under one tag.
 */
public final class WDLogUtils {
    private static final String TAG = "WDMSDK";

    public static void d(String msg) {
        // String.valueOf turns a null message into the text null.
        Log.d(TAG, String.valueOf(msg));
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String msg, Throwable throwable) {
        Log.e(TAG, String.valueOf(msg), throwable);
    }
}
