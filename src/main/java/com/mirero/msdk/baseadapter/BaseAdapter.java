/*
 * Gives channel adapters a shared flow around the channel's SDK. A subclass stores the channel's
 * login fields with getApiLoginAccount and then calls afterLoginSDK. afterLoginSDK sends those
 * fields to the SDK's server, saves the returned uid and token in SaveLocalHelper, tells the
 * game's listener, and finally fetches the channel uid. The other after* steps report logout,
 * payment and exit to the same listener, clearing login state or submitting the order along the
 * way. Default implementations cover optional features and leave every lifecycle callback empty.
 */
package com.mirero.msdk.baseadapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.mirero.msdk.bean.ChannelUserInfo;
import com.mirero.msdk.bean.GameRoleInfo;
import com.mirero.msdk.bean.LoginUserInfo;
import com.mirero.msdk.bean.MLoginAccount;
import com.mirero.msdk.bean.MOrderInfo;
import com.mirero.msdk.interfaces.IMRequestCallback;
import com.mirero.msdk.listener.MSDKListener;
import com.mirero.msdk.mhelper.AdapterInitHelper;
import com.mirero.msdk.mhelper.MConfigParamsHelper;
import com.mirero.msdk.mhelper.SaveLocalHelper;
import com.mirero.msdk.pay.PayLauncher;
import com.mirero.msdk.request.ChannelManager;
import com.mirero.msdk.util.BiReporter;
import com.mirero.msdk.util.WDLogUtils;
import com.mirero.msdk.util.WDUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What every channel adapter shares: the after* steps that take the channel's results to the SDK's
 * server and the game's listener, and the defaults for what a channel does not offer.
 */
public abstract class BaseAdapter implements IAdapter {
    /**
     * The activity used by the server calls and tips in the after* steps. It stays null until
     * setAppActivity is called.
     */
    protected Activity appActivity;
    /**
     * An orientation flag that this class only stores, for subclasses to read.
     */
    protected boolean isLandScape;
    /** The channel's login fields kept by getApiLoginAccount, sent to the server by afterLoginSDK. */
    private MLoginAccount loginAccount;
    /**
     * Filled by requestChannelUid after a login and set back to null by afterLogoutSDK. It is null
     * until the channel uid reply arrives.
     */
    private ChannelUserInfo channelUserInfo;

    @Override
    public void setAppActivity(Activity activity) {
        this.appActivity = activity;
    }

    @Override
    public void setIsLandScape(boolean isLandScape) {
        this.isLandScape = isLandScape;
    }

    // 渠道初始化完成
    protected void afterInitSDK() {
        WDLogUtils.d("渠道SDK初始化完成");
        // Tells AdapterInitHelper that the channel is ready. Subclasses call this once their
        // channel SDK's own init has finished.
        AdapterInitHelper.getInstance().onAdapterInitSuccess();
    }

    /**
     * Keeps the channel's login fields for the server login and returns them as JSON text.
     */
    protected String getApiLoginAccount(HashMap params) {
        // The field is replaced on every call, so this must run before afterLoginSDK. Otherwise
        // the server gets a null or stale account.
        this.loginAccount = new MLoginAccount(params);
        return WDUtil.getJsonStr4Map(params);
    }

    /**
     * The channel signed in: the kept login fields go to the SDK's server, whose uid and access token
     * the game gets.
     */
    protected void afterLoginSDK(String channelLoginData) {
        // channelLoginData is only logged here. The server receives loginAccount, not this text.
        WDLogUtils.d("渠道登录成功 -> " + channelLoginData);
        ChannelManager.getInstance().login(this.appActivity, this.loginAccount, new IMRequestCallback() {
            @Override
            public void onMSDKRequestCallback(int code, String msg, JSONObject data) {
                // Any nonzero code counts as a failure. The server's message is shown, the game
                // gets code 11002 through afterLoginSDKFailed, and no uid is saved.
                if (code != 0) {
                    WDUtil.showTip(BaseAdapter.this.appActivity, msg);
                    afterLoginSDKFailed(11002, msg);
                    return;
                }
                // optString returns empty strings when these keys are absent, so a success reply
                // without them saves and reports empty values.
                String uid = data.optString("uid");
                String accessToken = data.optString("access_token");
                // Saved before the listener runs, so the game can read the uid and token inside
                // its onLoginSuccess.
                SaveLocalHelper.getInstance().setUid(uid);
                SaveLocalHelper.getInstance().setAccessToken(accessToken);
                MSDKListener listener = SaveLocalHelper.getInstance().getUsListener();
                if (listener != null) {
                    listener.onLoginSuccess(getSdkName(), new LoginUserInfo(uid, accessToken));
                }
                // Requested only after the game hears of success, so right after login
                // getChannelUserInfo can still return null or the earlier user's info.
                requestChannelUid(uid);
            }
        });
    }

    // The user's id at the channel, for getChannelUserInfo; a reply for a user no longer signed in is dropped
    private void requestChannelUid(final String uid) {
        ChannelManager.getInstance().getChannelUid(this.appActivity, uid, new IMRequestCallback() {
            @Override
            public void onMSDKRequestCallback(int code, String msg, JSONObject data) {
                if (code == 0) {
                    // The uid captured when the request was made is compared with the current one.
                    // For example, if a request for uid 100 is answered after another login saved
                    // uid 200, the two differ and nothing is stored.
                    if (uid.equals(SaveLocalHelper.getInstance().getUid())) {
                        BaseAdapter.this.channelUserInfo = new ChannelUserInfo(uid, data.optString("channel_uid"));
                    }
                } else {
                    WDLogUtils.e("获取渠道uid失败 code=" + code + ", msg=" + msg);
                }
            }
        });
    }

    /**
     * afterLoginSDK calls this with 11002, and subclasses call it with their channel's codes. With
     * no listener, only the log entry remains.
     */
    protected void afterLoginSDKFailed(int code, String msg) {
        WDLogUtils.e("登录失败 code=" + code + ", msg=" + msg);
        MSDKListener listener = SaveLocalHelper.getInstance().getUsListener();
        if (listener != null) {
            listener.onLoginFailed(getSdkName(), 2, code, msg);
        }
    }

    /**
     * Clears the saved uid, token and channel info before the listener is told, so the game's
     * onLogoutSuccess sees a signed-out state. A pending channel uid reply then fails the uid
     * check in requestChannelUid.
     */
    protected void afterLogoutSDK() {
        SaveLocalHelper.getInstance().setUid("");
        SaveLocalHelper.getInstance().setAccessToken("");
        // A reply still in flight cannot put this back, because its uid no longer matches.
        this.channelUserInfo = null;
        MSDKListener listener = SaveLocalHelper.getInstance().getUsListener();
        if (listener != null) {
            listener.onLogoutSuccess();
        }
    }

    /**
     * The channel paid: the order is submitted to the server and the game told.
     */
    protected void afterPaySDK() {
        // The order saved for the current payment. A null order gives an empty my_order_no, and
        // the null order itself is still passed to submitOrder.
        MOrderInfo orderInfo = SaveLocalHelper.getInstance().getUsOrderInfo();
        JSONObject ext = new JSONObject();
        try {
            ext.put("my_order_no", orderInfo == null ? "" : orderInfo.getOrderNo());
        } catch (JSONException e) {
            WDLogUtils.e(e.getMessage(), e);
        }
        // The submit reply is only logged and does not change what the game is told.
        ChannelManager.getInstance().submitOrder(this.appActivity, orderInfo, ext, new IMRequestCallback() {
            @Override
            public void onMSDKRequestCallback(int code, String msg, JSONObject data) {
                WDLogUtils.d("订单提交 code=" + code + ", msg=" + msg);
            }
        });
        // The game hears of success right after the order is sent, without waiting for the
        // server's reply.
        MSDKListener listener = SaveLocalHelper.getInstance().getUsListener();
        if (listener != null) {
            listener.onPaySuccess();
        }
    }

    protected void afterPaySDKFailed(int code, String msg) {
        WDLogUtils.e("支付失败 code=" + code + ", msg=" + msg);
        MSDKListener listener = SaveLocalHelper.getInstance().getUsListener();
        if (listener != null) {
            listener.onPayFailed(3, code, msg);
        }
    }

    protected void afterExitSDK() {
        MSDKListener listener = SaveLocalHelper.getInstance().getUsListener();
        if (listener != null) {
            listener.onExitSuccess();
        }
    }

    // 切换账号：登出后重新登录
    @Override
    public void switchAccount(Activity activity) {
        // Runs logout and then login on the same activity with no wait in between, and login
        // receives the configured SDK name.
        logout(activity);
        login(activity, getSdkName());
    }

    // 渠道工程介入支付时，渠道侧处理完后继续聚合支付
    @Override
    public void customFsPayLogic(Activity activity) {
        // Continues the payment through PayLauncher.doPay with the pay parameters and role that
        // SaveLocalHelper holds, so those must already be saved for this payment.
        PayLauncher.doPay(activity, SaveLocalHelper.getInstance().getCsFsPayParams(), SaveLocalHelper.getInstance().getCsGameRoleInfo());
    }

    @Override
    public void exit(Activity activity) {
        // With no channel exit flow, exit reports success to the game at once.
        afterExitSDK();
    }

    @Override
    public boolean isShowExitDialog() {
        return false;
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        // No extension methods by default, which matches callExtMethod returning null.
        return false;
    }

    @Override
    public Object callExtMethod(Activity activity, String methodName, Object... params) {
        WDLogUtils.d("渠道不支持扩展方法 " + methodName);
        return null;
    }

    @Override
    public String getSdkName() {
        // The name comes from the config, the same value AdapterFactory uses to build the adapter
        // class name.
        return MConfigParamsHelper.getInstance().getSDKName();
    }

    @Override
    public String getExtrasConfig(String key) {
        return MConfigParamsHelper.getInstance().getSDKParam(key);
    }

    // 角色上报到SDK服务器
    @Override
    public void submitGameRoleInfo(final Activity activity, final GameRoleInfo gameRoleInfo) {
        // The role is sent only to the SDK's server. The reply produces a tip dialog and a log
        // line, and nothing goes to the game's listener.
        ChannelManager.getInstance().reportRoleInfo(activity, gameRoleInfo, new IMRequestCallback() {
            @Override
            public void onMSDKRequestCallback(int code, String msg, JSONObject data) {
                boolean success = code == 0;
                // On success the dialog shows the role's JSON from toString. Otherwise it shows
                // the code and message.
                WDUtil.showSubmitDataTipDialog(activity, "Role", gameRoleInfo.getDataType(),
                        success ? gameRoleInfo.toString() : "code:" + code + ", msg：" + msg, success);
                WDLogUtils.d("角色上报 " + gameRoleInfo.getDataType() + " code=" + code + ", msg=" + msg);
            }
        });
    }

    /**
     * The channel's float view is the one its lifecycle shows on resume and hides on stop.
     */
    @Override
    public void showFloatView(Activity activity, boolean show) {
        if (show) {
            // Show maps to onResume and hide maps to onStop, so a subclass that shows its float
            // view in those callbacks gets both paths in one place.
            onResume(activity);
        } else {
            onStop(activity);
        }
    }

    // 事件打点走BI上报
    @Override
    public void trackEvent(Activity activity, String eventName, String data) {
        BiReporter.getInstance().report(activity, eventName, data);
    }

    @Override
    public void reportTrackingData(Activity activity, String name, Map data) {
        // The map becomes JSON text through WDUtil.getJsonStr4Map and then goes through the same
        // BiReporter call as trackEvent.
        BiReporter.getInstance().report(activity, name, WDUtil.getJsonStr4Map(data));
    }

    @Override
    public boolean isShowUserCenter() {
        return false;
    }

    // 用户中心即渠道悬浮窗
    @Override
    public void showUserCenter(Activity activity, boolean show) {
        // Defers to showFloatView, so overriding either method changes what the user center does.
        showFloatView(activity, show);
    }

    @Override
    public ChannelUserInfo getChannelUserInfo() {
        // Null before the channel uid reply arrives, after logout, or when that request failed.
        return this.channelUserInfo;
    }

    @Override
    public boolean isShowLogoutButton() {
        return true;
    }

    @Override
    public Context attachBaseContext(Context context) {
        // Returns the context unchanged by default. An override can return a wrapping context
        // instead.
        return context;
    }

    /** Whether the channel asks for its permissions itself. */
    public boolean isHandlePermission(Activity activity) {
        return false;
    }

    /**
     * The lifecycle defaults from here on do nothing, so a channel overrides only the callbacks it
     * needs.
     */
    @Override
    public void onCreate(Activity activity, Bundle bundle) {
    }

    @Override
    public void onStart(Activity activity) {
    }

    @Override
    public void onRestart(Activity activity) {
    }

    @Override
    public void onResume(Activity activity) {
    }

    @Override
    public void onPause(Activity activity) {
    }

    @Override
    public void onStop(Activity activity) {
    }

    @Override
    public void onDestroy(Activity activity) {
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
    }

    @Override
    public void onWindowFocusChanged(Activity activity, boolean hasFocus) {
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
    }
}
