package com.mirero.msdk.interfaces;

import org.json.JSONObject;

/**
 * The caller's side of a request to the SDK's server: the reply's code, message and data object.
 */
public interface IMRequestCallback {
    void onMSDKRequestCallback(int code, String msg, JSONObject data);
}
