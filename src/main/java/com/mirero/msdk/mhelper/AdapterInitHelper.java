package com.mirero.msdk.mhelper;

import android.app.Activity;

import com.mirero.msdk.AdapterInitCallback;
import com.mirero.msdk.baseadapter.IAdapter;
import com.mirero.msdk.util.WDLogUtils;

/**
 * Starts the channel adapter's own init and hands its outcome (BaseAdapter.afterInitSDK, or an error
 * thrown by initSDK) to the callback MSDK gave.
 */
public final class AdapterInitHelper {
    private static AdapterInitHelper instance;
    private AdapterInitCallback callback;

    public static AdapterInitHelper getInstance() {
        if (instance == null) {
            instance = new AdapterInitHelper();
        }
        return instance;
    }

    public void init(Activity activity, IAdapter adapter, AdapterInitCallback callback) {
        this.callback = callback;
        try {
            adapter.initSDK(activity);
        } catch (Exception e) {
            WDLogUtils.e("渠道SDK初始化异常=" + e.getMessage(), e);
            onAdapterInitFailed("渠道SDK初始化失败，" + e.getMessage());
        }
    }

    /** The adapter's init is done (BaseAdapter.afterInitSDK). */
    public void onAdapterInitSuccess() {
        AdapterInitCallback initCallback = this.callback;
        this.callback = null;
        if (initCallback != null) {
            initCallback.onInitSuccess();
        }
    }

    private void onAdapterInitFailed(String msg) {
        AdapterInitCallback initCallback = this.callback;
        this.callback = null;
        if (initCallback != null) {
            initCallback.onInitFailed(msg);
        }
    }
}
