/*
 * Sends each of the SDK's server requests through one shared OkHttp client. Every public method
 * wraps its arguments in a request-specific ApiMRequestCallback and passes it to send. send takes
 * the callback's fields and address, posts them as a form in the background, then hands code,
 * success flag and body to onRequestCallback on the main thread. Fields are built from
 * SaveLocalHelper's init params, so until those are stored, handleDataMap receives null.
 */
package com.mirero.msdk.request;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.mirero.msdk.bean.GameRoleInfo;
import com.mirero.msdk.bean.MLoginAccount;
import com.mirero.msdk.bean.MOrderInfo;
import com.mirero.msdk.bean.MPayParams;
import com.mirero.msdk.interfaces.ApiMRequestCallback;
import com.mirero.msdk.interfaces.IMRequestCallback;
import com.mirero.msdk.mhelper.MConfigParamsHelper;
import com.mirero.msdk.mhelper.SaveLocalHelper;
import com.mirero.msdk.util.LoadingProgressDialog;
import com.mirero.msdk.util.WDLogUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * The SDK's requests to its server. Each method builds the request's callback, sends its fields as a
 * form POST in the background and hands the reply to the callback on the main thread.
 */
public final class ChannelManager {
    private static ChannelManager instance;
    /**
     * One client serves all requests, with 10-second connect and read limits. Each call passes
     * through RetryInterceptor before reaching the network.
     */
    private final OkHttpClient client = new OkHttpClient.Builder()
            .addInterceptor(new RetryInterceptor())
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .build();

    public static ChannelManager getInstance() {
        if (instance == null) {
            instance = new ChannelManager();
        }
        return instance;
    }

    /**
     * Appends path to the configured server_url as is: no slash is added or stripped. An empty
     * server_url leaves only the path.
     */
    private static String url(String path) {
        return MConfigParamsHelper.getInstance().getServerUrl() + path;
    }

    // 初始化：换取服务器token
    public void init(Activity activity, IMRequestCallback callback) {
        // Reuses requestWithoutInit, so both methods post to /init.
        requestWithoutInit(activity, callback);
    }

    public void requestWithoutInit(Activity activity, IMRequestCallback callback) {
        send(new NoInitCallback(this, activity, url("/init"), callback, activity, callback));
    }

    public void sendDeviceInfo(Activity activity, IMRequestCallback callback) {
        send(new DeviceInfoCallback(this, activity, url("/device"), callback, activity, callback));
    }

    public void login(Activity activity, MLoginAccount loginAccount, IMRequestCallback callback) {
        send(new LoginAccountCallback(this, activity, url("/login"), callback, activity, loginAccount, callback));
    }

    public void getChannelUid(Activity activity, String uid, IMRequestCallback callback) {
        send(new ChannelUidCallback(this, activity, url("/uid"), callback, activity, uid, callback));
    }

    public void submitOrder(Activity activity, MOrderInfo orderInfo, JSONObject ext, IMRequestCallback callback) {
        // Passes no address here; the order goes to whatever this callback's getServerUrl returns.
        // reportAction and reportRoleInfo work the same way.
        send(new OrderInfoCallback(this, activity, callback, activity, orderInfo, ext, callback));
    }

    // 下单：等待服务器订单时显示加载框
    public void createOrder(Activity activity, MPayParams payParams, GameRoleInfo roleInfo, IMRequestCallback callback) {
        // The dialog is shown before sending. onRequestCallback dismisses it first thing on any
        // reply or failure.
        LoadingProgressDialog.getInstance().showProgressDialog(activity);
        pay(activity, payParams, roleInfo, callback);
    }

    public void pay(Activity activity, MPayParams payParams, GameRoleInfo roleInfo, IMRequestCallback callback) {
        send(new PayCallback(this, activity, url("/pay"), callback, activity, payParams, roleInfo, callback));
    }

    // 扫码结果即二维码的uuid
    public void handleQrResult(Activity activity, String codedContent, IMRequestCallback callback) {
        WDLogUtils.d("扫码结果 " + codedContent);
        // A null scan result is sent as an empty uuid rather than as null.
        qrLogin(activity, codedContent == null ? "" : codedContent, callback);
    }

    public void qrLogin(Activity activity, String qrUuid, IMRequestCallback callback) {
        send(new QrLoginCallback(this, activity, url("/qr"), callback, activity, qrUuid, callback));
    }

    public void reportAction(Activity activity, String metric, String ext, IMRequestCallback callback) {
        send(new ReportActionCallback(this, activity, callback, activity, metric, ext, callback));
    }

    public void reportRoleInfo(Activity activity, GameRoleInfo roleInfo, IMRequestCallback callback) {
        send(new RoleInfoCallback(this, activity, callback, activity, roleInfo, callback));
    }

    private void send(final ApiMRequestCallback callback) {
        // The callback builds the fields: the common ids first, then its own, which overwrite any
        // common key with the same name.
        HashMap dataMap = callback.getDataMap(SaveLocalHelper.getInstance().getUsInitParams());
        FormBody.Builder form = new FormBody.Builder();
        for (Object entry : dataMap.entrySet()) {
            Object value = ((Map.Entry) entry).getValue();
            // Null values are posted as empty strings and others via String.valueOf, so a missing
            // client id arrives as an empty field.
            form.add(String.valueOf(((Map.Entry) entry).getKey()), value == null ? "" : String.valueOf(value));
        }
        Request request = new Request.Builder().url(callback.getServerUrl()).post(form.build()).build();
        WDLogUtils.d("请求 " + callback.getServerUrl() + " " + dataMap.keySet());
        this.client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A transport failure reaches onRequestCallback as code -1 with success false,
                // which shows the retry dialog.
                deliver(callback, -1, false, String.valueOf(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try (Response reply = response) {
                    // Only status 200 counts as success; a 500, for example, goes to the retry
                    // dialog. The body is read here on OkHttp's thread, before try-with-resources
                    // closes the response.
                    deliver(callback, reply.code(), reply.code() == 200, reply.body().string());
                }
            }
        });
    }

    private static void deliver(final ApiMRequestCallback callback, final int code, final boolean success, final String body) {
        // Posted to the main looper because onRequestCallback dismisses and shows dialogs.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onRequestCallback(code, success, body);
            }
        });
    }
}
