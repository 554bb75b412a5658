/*
 * Connects the shared adapter lifecycle to a third-party channel SDK. initSDK creates the manager,
 * and login, pay, role reporting, logout and exit all go through that stored instance, so initSDK
 * must run first. Each channel callback is turned into the matching after* hook of the base
 * adapter, with a fixed error code on failure. On stop the float ball is hidden and on resume it
 * is shown again, and exit asks the player in a tip dialog before the SDK is released.
 */
package com.mirero.msdk.adapter;

import android.app.Activity;

import com.maiyou.maiysdk.Manager.MaiySDKManager;
import com.maiyou.maiysdk.interfaces.LoginErrorMsg;
import com.maiyou.maiysdk.interfaces.LogincallBack;
import com.maiyou.maiysdk.interfaces.OnLoginListener;
import com.maiyou.maiysdk.interfaces.OnPaymentListener;
import com.maiyou.maiysdk.interfaces.OnReportedDataListener;
import com.maiyou.maiysdk.interfaces.PaymentCallbackInfo;
import com.maiyou.maiysdk.interfaces.PaymentErrorMsg;
import com.maiyou.maiysdk.interfaces.ReporteErrorMsg;
import com.maiyou.maiysdk.interfaces.ReportedDataCallback;
import com.mirero.msdk.baseadapter.BaseAdapter;
import com.mirero.msdk.bean.GameRoleInfo;
import com.mirero.msdk.bean.MOrderInfo;
import com.mirero.msdk.interfaces.ICommonTipDialogCallback;
import com.mirero.msdk.util.MSDKTipDialog;
import com.mirero.msdk.util.WDLogUtils;

import java.util.HashMap;

import org.json.JSONObject;

public class SDKmaiyouAdapter extends BaseAdapter {

    /**
     * Null until initSDK runs; the lifecycle hooks and the exit dialog check for null, while
     * login, pay, logout and role reporting assume init has already happened.
     */
    MaiySDKManager maiySDKManager;

    @Override
    public void initSDK(Activity activity) {
        // The static init has to come before getInstance, and afterInitSDK is signalled only once
        // the instance is stored, so callers never see readiness with a null manager.
        MaiySDKManager.init(activity);
        maiySDKManager = MaiySDKManager.getInstance(activity);
        afterInitSDK();
    }

    @Override
    public void login(Activity activity, String version) {
        maiySDKManager.showLogin(activity, new OnLoginListener() {
            @Override
            public void loginSuccess(LogincallBack loginCallBack) {
                // Every value put here is a String; logintime is concatenated with "" to turn it
                // into text before the map is sent.
                HashMap authParams = new HashMap();

                authParams.put("altUsername",loginCallBack.altUsername);
                authParams.put("logintime",loginCallBack.logintime+"");
                authParams.put("sign",loginCallBack.sign);
                // The inherited getApiLoginAccount turns the channel's name, time and sign into
                // the access token, and that token goes straight to afterLoginSDK.
                String accessToken = getApiLoginAccount(authParams);
                SDKmaiyouAdapter.this.afterLoginSDK(accessToken);
            }

            @Override
            public void loginError(LoginErrorMsg loginErrorMsg) {
                // Any login failure is reported with the fixed code 13003 and the channel's own
                // message.
                SDKmaiyouAdapter.this.afterLoginSDKFailed(13003, loginErrorMsg.msg);
            }
        });
    }

    @Override
    public void logout(Activity activity) {
        // recycle releases the channel SDK before afterLogoutSDK reports the logout; the manager
        // reference is kept, so a later login reuses the same instance.
        maiySDKManager.recycle();
        afterLogoutSDK();
    }

    @Override
    public void pay(Activity activity, MOrderInfo wdOrderInfo, GameRoleInfo extGameRoleInfo, final JSONObject jsPayArgs) {

        // All charge fields come from jsPayArgs with optString, so a missing key is sent as an
        // empty string rather than raising an exception.
        maiySDKManager.showPay(activity,
                jsPayArgs.optString("roleid"),
                jsPayArgs.optString("money"),
                jsPayArgs.optString("serverid"),
                jsPayArgs.optString("productname"),
                jsPayArgs.optString("productdesc"),
                jsPayArgs.optString("attach"), new OnPaymentListener() {
            @Override
            public void paymentSuccess(PaymentCallbackInfo callbackInfo) {
                // The callback info is not forwarded; afterPaySDK only signals that the payment
                // finished.
                afterPaySDK();
            }

            @Override
            public void paymentError(PaymentErrorMsg paymentErrorMsg) {
                // Any payment failure is reported with the fixed code 13007 and the channel's
                // message.
                SDKmaiyouAdapter.this.afterPaySDKFailed(13007, paymentErrorMsg.msg);
            }
        });
    }

    @Override
    public void exit(Activity activity) {
        showMSDKExitDialog(activity);
    }

    @Override
    public boolean isShowExitDialog() {
        // Returning true tells the base layer that exit shows this adapter's own dialog.
        return true;
    }

    @Override
    public void submitGameRoleInfo(Activity activity, GameRoleInfo gameRoleInfo) {
        // The base implementation runs first, then the channel report; its result is only logged
        // and never reaches the game.
        super.submitGameRoleInfo(activity, gameRoleInfo);
        maiySDKManager.setRoleDates(gameRoleInfo.getRole_id(), gameRoleInfo.getRole_name(), gameRoleInfo.getRole_level()+"", gameRoleInfo.getServer_id(),
                gameRoleInfo.getServer_name(), new OnReportedDataListener() {

                    @Override
                    public void reporteSuccess(ReportedDataCallback reportedDataCallback) {
                        WDLogUtils.d("角色上报成功 -> "+reportedDataCallback.message);
                    }

                    @Override
                    public void reporteError(ReporteErrorMsg reporteErrorMsg) {
                        WDLogUtils.d("角色上报失败 -> "+reporteErrorMsg.message);
                    }
                });
    }

    @Override
    public void onStop(Activity activity) {
        super.onStop(activity);
        // The guard covers lifecycle events that arrive before initSDK has created the manager.
        if(maiySDKManager != null){
            maiySDKManager.hideFloatball();
        }
    }

    @Override
    public void onResume(Activity activity) {
        super.onResume(activity);
        if(maiySDKManager != null){
            maiySDKManager.showFloatball();
        }
    }

    private void showMSDKExitDialog(Activity activity){
        MSDKTipDialog msdkTipDialog = new MSDKTipDialog(
                activity,
                false,
                new ICommonTipDialogCallback() {
                    @Override
                    public void onCancel() {
                        // onCancel belongs to the quit button, whose label is set by
                        // setCancelVBtnTxt; it releases the SDK and then calls afterExitSDK, while
                        // the empty onConfirm lets the player keep playing.
                        if(maiySDKManager != null){
                            maiySDKManager.recycle();
                        }

                        afterExitSDK();
                    }

                    @Override
                    public void onConfirm() {
                    }
                });

        msdkTipDialog.setAutoDismissDialog();
        msdkTipDialog.setTitle("退出提示");
        msdkTipDialog.setContent("现在还早哦，要不要再玩会儿？");
        msdkTipDialog.setCancelVBtnTxt("不玩了");
        msdkTipDialog.setConfirmBtnTxt("再玩一会");
        msdkTipDialog.setContentCenter();
        msdkTipDialog.show();
    }

    @Override
    public boolean isHandlePermission(Activity activity) {
        return true;
    }

}
