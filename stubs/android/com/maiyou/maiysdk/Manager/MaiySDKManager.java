// Stand-in for the maiyou channel SDK (com.maiyou.maiysdk), its sign-in and billing service, which is
// not served. Sign-in answers with the user named by the system property "maiyou.user" (or a test's
// `user`), or fails when `loginError` is set; billing answers unpaid unless `paid` is set true.
package com.maiyou.maiysdk.Manager;

import android.app.Activity;
import android.util.Log;

import com.maiyou.maiysdk.interfaces.LoginErrorMsg;
import com.maiyou.maiysdk.interfaces.LogincallBack;
import com.maiyou.maiysdk.interfaces.OnLoginListener;
import com.maiyou.maiysdk.interfaces.OnPaymentListener;
import com.maiyou.maiysdk.interfaces.OnReportedDataListener;
import com.maiyou.maiysdk.interfaces.PaymentCallbackInfo;
import com.maiyou.maiysdk.interfaces.PaymentErrorMsg;
import com.maiyou.maiysdk.interfaces.ReportedDataCallback;

import java.util.Arrays;
import java.util.List;

public class MaiySDKManager {
    private static final String TAG = "MaiySDK";
    /** The user sign-in answers with. */
    public static String user = System.getProperty("maiyou.user", "maiyou_player");
    /** When set, sign-in fails with this message. */
    public static String loginError;
    /** Billing pays only when set. */
    public static boolean paid;
    /** What the last showPay was handed: roleid, money, serverid, productname, productdesc, attach. */
    public static List<String> lastPay;
    /** What the last setRoleDates was handed: roleId, roleName, level, serverId, serverName. */
    public static List<String> lastRole;
    public static boolean floatballShown;
    private static MaiySDKManager instance;

    public static void init(Activity activity) {
        instance = new MaiySDKManager();
        Log.d(TAG, "init");
    }

    public static MaiySDKManager getInstance(Activity activity) {
        return instance;
    }

    public void showLogin(Activity activity, OnLoginListener listener) {
        if (loginError != null) {
            LoginErrorMsg error = new LoginErrorMsg();
            error.msg = loginError;
            listener.loginError(error);
            return;
        }
        LogincallBack callBack = new LogincallBack();
        callBack.altUsername = user;
        callBack.logintime = System.currentTimeMillis() / 1000;
        callBack.sign = Integer.toHexString((user + callBack.logintime).hashCode());
        Log.d(TAG, "login " + user);
        listener.loginSuccess(callBack);
    }

    public void showPay(Activity activity, String roleid, String money, String serverid, String productname,
                        String productdesc, String attach, OnPaymentListener listener) {
        lastPay = Arrays.asList(roleid, money, serverid, productname, productdesc, attach);
        Log.d(TAG, "pay " + lastPay + (paid ? " paid" : " unpaid"));
        if (paid) {
            PaymentCallbackInfo info = new PaymentCallbackInfo();
            info.msg = attach;
            listener.paymentSuccess(info);
        } else {
            PaymentErrorMsg error = new PaymentErrorMsg();
            error.msg = "未支付";
            listener.paymentError(error);
        }
    }

    public void setRoleDates(String roleId, String roleName, String level, String serverId, String serverName,
                             OnReportedDataListener listener) {
        lastRole = Arrays.asList(roleId, roleName, level, serverId, serverName);
        ReportedDataCallback callback = new ReportedDataCallback();
        callback.message = "role " + roleId + " reported";
        listener.reporteSuccess(callback);
    }

    public void recycle() {
        hideFloatball();
        Log.d(TAG, "recycle");
    }

    public void showFloatball() {
        floatballShown = true;
    }

    public void hideFloatball() {
        floatballShown = false;
    }
}
