/*
 * Loads the install's ids once, at init. client_id is read from private preferences, or made and
 * stored on a first run, and client_idv follows the Android id. Both getters give "" until init
 * has run.
 */
package com.mirero.msdk.util;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.util.UUID;

/**
 * This install's client ids: client_id, made once and kept, and client_idv, the device's Android id
 * (client_id where the system gives none).
 */
public final class WDDevice {
    private static WDDevice instance;
    private String clientId = "";
    private String clientIdv = "";

    public static WDDevice getInstance() {
        if (instance == null) {
            instance = new WDDevice();
        }
        return instance;
    }

    public void init(Application application) {
        SharedPreferences prefs = application.getSharedPreferences("wd_msdk_device", Context.MODE_PRIVATE);
        // A null default tells a first run apart from a stored id.
        this.clientId = prefs.getString("client_id", null);
        if (this.clientId == null) {
            // A random UUID without its four dashes, 32 hex characters.
            this.clientId = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("client_id", this.clientId).apply();
        }
        String androidId = Settings.Secure.getString(application.getContentResolver(), Settings.Secure.ANDROID_ID);
        // An empty Android id falls back to client_id, just as a null one does.
        this.clientIdv = androidId == null || androidId.isEmpty() ? this.clientId : androidId;
    }

    public String getClientId() {
        return this.clientId;
    }

    public String getClientIdv() {
        return this.clientIdv;
    }
}
