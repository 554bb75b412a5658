package com.mirero.msdk.util;

import android.app.Activity;
import android.provider.Settings;

/**
 * The device's identifier that the server-choice report carries.
 */
public final class IdentifyUtil {

    /** The device's Android id; empty when the system gives none. */
    public static String getFacNo3(Activity activity) {
        String androidId = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        return androidId == null ? "" : androidId;
    }
}
