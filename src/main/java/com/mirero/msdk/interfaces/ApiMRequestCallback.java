package com.mirero.msdk.interfaces;

import android.app.Activity;

import com.mirero.msdk.bean.MInitParams;
import com.mirero.msdk.mhelper.MConfigParamsHelper;
import com.mirero.msdk.util.LoadingProgressDialog;
import com.mirero.msdk.util.MSDKTipDialog;
import com.mirero.msdk.util.WDDevice;
import com.mirero.msdk.util.WDLogUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One request to the SDK's server: its address, its fields (the common ones plus handleDataMap's),
 * and what becomes of the reply. A reply's code, msg and data object go to the caller's
 * IMRequestCallback; a network error shows a retry dialog whose confirm sends the request again.
 */
public abstract class ApiMRequestCallback {
    private final Activity activity;
    private final String serverUrl;
    private final IMRequestCallback callback;

    public ApiMRequestCallback(Activity activity, String serverUrl, IMRequestCallback callback) {
        this.activity = activity;
        this.serverUrl = serverUrl;
        this.callback = callback;
    }

    /** Sent to the SDK server's own address. */
    public ApiMRequestCallback(Activity activity, IMRequestCallback callback) {
        this(activity, MConfigParamsHelper.getInstance().getServerUrl(), callback);
    }

    public abstract void onNetworkErrOkCallback();

    public abstract void handleDataMap(MInitParams mInitParams, HashMap hashMap);

    public final String getServerUrl() {
        return this.serverUrl;
    }

    /** The fields sent: game, channel and SDK, the client ids, then the request's own. */
    public final HashMap getDataMap(MInitParams mInitParams) {
        HashMap hashMap = new HashMap();
        hashMap.put("game_id", MConfigParamsHelper.getInstance().getGameID());
        hashMap.put("channel_id", MConfigParamsHelper.getInstance().getChannelID());
        hashMap.put("sdk_name", MConfigParamsHelper.getInstance().getSDKName());
        putClientIds(hashMap);
        handleDataMap(mInitParams, hashMap);
        return hashMap;
    }

    void putClientIds(HashMap hashMap) {
        hashMap.put("client_id", WDDevice.getInstance().getClientId());
        hashMap.put("client_idv", WDDevice.getInstance().getClientIdv());
    }

    /**
     * Runs on the main thread with the HTTP code, whether the request got a 200 answer, and its body.
     * Returns whether a reply was handed to the caller.
     */
    public boolean onRequestCallback(int code, boolean success, String response) {
        LoadingProgressDialog.getInstance().disProgressDialog();
        if (!success) {
            WDLogUtils.e("请求失败 code=" + code + ", url=" + this.serverUrl + ", " + response);
            showNetworkErrDialog(code);
            return false;
        }
        try {
            JSONObject json = new JSONObject(response);
            JSONObject data = json.optJSONObject("data");
            this.callback.onMSDKRequestCallback(json.getInt("code"), json.optString("msg"), data == null ? new JSONObject() : data);
            return true;
        } catch (JSONException e) {
            WDLogUtils.e("返回数据解析失败: " + response, e);
            this.callback.onMSDKRequestCallback(-1, "返回数据解析失败", new JSONObject());
            return false;
        }
    }

    // 网络异常：确认重试，取消则把失败交给调用方
    private void showNetworkErrDialog(final int code) {
        MSDKTipDialog dialog = new MSDKTipDialog(this.activity, false, new ICommonTipDialogCallback() {
            @Override
            public void onCancel() {
                ApiMRequestCallback.this.callback.onMSDKRequestCallback(code, "网络异常", new JSONObject());
            }

            @Override
            public void onConfirm() {
                onNetworkErrOkCallback();
            }
        });
        dialog.setAutoDismissDialog();
        dialog.setTitle("网络异常");
        dialog.setContent("网络连接失败，请检查网络后重试");
        dialog.setCancelVBtnTxt("取消");
        dialog.setConfirmBtnTxt("重试");
        dialog.show();
    }
}
