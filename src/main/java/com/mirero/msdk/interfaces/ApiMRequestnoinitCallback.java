package com.mirero.msdk.interfaces;

import android.app.Activity;

import java.util.HashMap;

/**
 * A request sent before init has finished: the device (WDDevice) is set up only after the init reply,
 * so it carries no client ids.
 */
public abstract class ApiMRequestnoinitCallback extends ApiMRequestCallback {

    public ApiMRequestnoinitCallback(Activity activity, String serverUrl, IMRequestCallback callback) {
        super(activity, serverUrl, callback);
    }

    @Override
    void putClientIds(HashMap hashMap) {
    }
}
