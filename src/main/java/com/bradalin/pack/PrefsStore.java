/*
 * Wraps one private SharedPreferences file per name. Getters fill in defaults, and each setter
 * commits one key through apply.
 */
package com.bradalin.pack;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A named SharedPreferences store. Unset keys read as false, 0 and "" unless a default is given.
 */
public final class PrefsStore {
    private final SharedPreferences preferences;

    private PrefsStore(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public static PrefsStore getInstance(Context context, String name) {
        // Each call makes a new wrapper, but Android returns the same SharedPreferences object for
        // a name within the process, so all wrappers for a name see the same data.
        return new PrefsStore(context.getSharedPreferences(name, Context.MODE_PRIVATE));
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public int getInt(String key) {
        return getInt(key, 0);
    }

    public int getInt(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    public String getString(String key) {
        // A missing key reads as "". A key stored with a different type throws ClassCastException.
        return preferences.getString(key, "");
    }

    public void putBoolean(String key, boolean value) {
        // apply updates memory at once, so a read right after sees the new value. It writes to
        // disk in the background and reports no failure.
        preferences.edit().putBoolean(key, value).apply();
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
