/*
 * The game's entry points into the SDK: account, payment, exit, reporting, user-centre and
 * Application-context calls. init is the only method that takes an MSDKListener, and that
 * listener's methods carry the results of init, login, logout, pay, exit and extension calls.
 */
package com.mirero.msdk.interfaces;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.mirero.msdk.bean.ChannelUserInfo;
import com.mirero.msdk.bean.MInitParams;
import com.mirero.msdk.bean.MPayParams;
import com.mirero.msdk.listener.MSDKListener;

import java.util.Map;

/**
 * What the game calls on the SDK.
 */
public interface IMSDK {
    void init(Activity activity, MInitParams initParams, MSDKListener listener);

    void login(Activity activity);

    void switchAccount(Activity activity);

    void logout(Activity activity);

    void pay(Activity activity, MPayParams payParams);

    void exit(Activity activity);

    void setIsLandScape(boolean isLandScape);

    boolean isShowExitDialog();

    /**
     * Lets the game check support before calling callExtMethod. Method names are free strings and
     * the params are untyped, so both sides must agree on names and argument order.
     */
    boolean isSupportMethod(String methodName);

    String getSdkName();

    void callExtMethod(Activity activity, String methodName, Object... params);

    String getExtrasConfig(String key);

    void submitGameData(Activity activity, String type, String data);

    void showFloatView(Activity activity, boolean show);

    void reportExceptionData(Activity activity, String type, String message, String stack);

    void reportExceptionUserData(Activity activity, String key, String value);

    void removeExceptionUserData(Activity activity, String key, String value);

    /**
     * Marked deprecated; trackEvent has the same activity, name and data shape.
     */
    @Deprecated
    void sendBiData(Activity activity, String metric, String data);

    void trackEvent(Activity activity, String eventName, String data);

    void reportTrackingData(Activity activity, String name, Map data);

    boolean isShowUserCenter();

    void showUserCenter(Activity activity, boolean show);

    ChannelUserInfo getChannelUserInfo();

    boolean isShowLogoutButton();

    Context attachBaseContext(Context context);

    Application getApplication();

    Context getApplicationContext();
}
