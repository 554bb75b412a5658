package com.bradalin.pack;

import android.content.Context;
import android.provider.Settings;

import java.util.UUID;

/**
 * Device identifiers for the SDK's URLs: the Android id, a client id made once per install and
 * kept in the "wd_device" store, and clientIdv, the hash of the two.
 */
public final class DeviceInfo {
    private static final DeviceInfo INSTANCE = new DeviceInfo();
    private static final String clientIdKey = "client_id";

    private DeviceInfo() {
    }

    public static DeviceInfo getInstance() {
        return INSTANCE;
    }

    public String getDeviceId() {
        Context context = AppContextHolder.getContext();
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public String getClientId() {
        PrefsStore store = PrefsStore.getInstance(AppContextHolder.getContext(), "wd_device");
        String clientId = store.getString(clientIdKey);
        if (clientId.isEmpty()) {
            clientId = UUID.randomUUID().toString();
            store.putString(clientIdKey, clientId);
        }
        return clientId;
    }

    public String getClientIdv() {
        return HashUtils.hash(getDeviceId() + getClientId()).toLowerCase();
    }
}
