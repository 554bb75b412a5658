/*
 * Reads an installed package's versionName through the application context in AppContextHolder,
 * which must be set before this is called.
 */
package com.bradalin.pack;

import android.content.pm.PackageManager;
import android.util.Log;

public final class AppVersionUtils {
    private AppVersionUtils() {
    }

    /** The installed package's versionName, or "" when the package is not installed. */
    public static String getVersionName(String packageName) {
        try {
            // Before AppContextHolder.init runs, getContext returns null and this line throws a
            // NullPointerException.
            return AppContextHolder.getContext().getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("AppVersionUtils", "no package " + packageName, e);
            return "";
        }
    }
}
