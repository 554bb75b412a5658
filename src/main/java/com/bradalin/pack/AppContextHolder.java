package com.bradalin.pack;

import android.content.Context;

/** The application context the library's helpers read; SdkConfig.initPrefs sets it. */
public final class AppContextHolder {
    private static Context context;

    private AppContextHolder() {
    }

    public static void init(Context context) {
        AppContextHolder.context = context.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
