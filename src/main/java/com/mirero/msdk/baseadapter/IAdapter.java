/*
 * Declares what MSDK needs from a channel adapter: setup with the activity and orientation, the
 * account, payment and exit flows, optional extension methods, role and tracking reports, and the
 * float view and user center. It also inherits the activity lifecycle from IMActivitySDK. Of the
 * methods declared here, BaseAdapter leaves initSDK, login, logout and pay for the concrete
 * channel to supply.
 */
package com.mirero.msdk.baseadapter;

import android.app.Activity;
import android.content.Context;

import com.mirero.msdk.bean.ChannelUserInfo;
import com.mirero.msdk.bean.GameRoleInfo;
import com.mirero.msdk.bean.MOrderInfo;
import com.mirero.msdk.interfaces.IMActivitySDK;

import java.util.Map;

import org.json.JSONObject;

/**
 * A channel adapter: the channel's SDK behind MSDK's calls, and the activity's lifecycle
 * (IMActivitySDK) that MActivitySDK forwards to it.
 */
public interface IAdapter extends IMActivitySDK {
    void setAppActivity(Activity activity);

    void setIsLandScape(boolean isLandScape);

    void initSDK(Activity activity);

    /**
     * Callers such as LoginRunnable and BaseAdapter.switchAccount pass the SDK name as the second
     * argument.
     */
    void login(Activity activity, String version);

    void switchAccount(Activity activity);

    void logout(Activity activity);

    void pay(Activity activity, MOrderInfo orderInfo, GameRoleInfo roleInfo, JSONObject payArgs);

    /**
     * Called when the channel has to act before the aggregated payment. BaseAdapter's version
     * resumes that payment with the parameters SaveLocalHelper saved.
     */
    void customFsPayLogic(Activity activity);

    void exit(Activity activity);

    boolean isShowExitDialog();

    /**
     * BaseAdapter answers false for every name.
     */
    boolean isSupportMethod(String methodName);

    /** The extension method's result, or null when the adapter gives none. */
    Object callExtMethod(Activity activity, String methodName, Object... params);

    String getSdkName();

    String getExtrasConfig(String key);

    void submitGameRoleInfo(Activity activity, GameRoleInfo gameRoleInfo);

    void showFloatView(Activity activity, boolean show);

    void trackEvent(Activity activity, String eventName, String data);

    void reportTrackingData(Activity activity, String name, Map data);

    boolean isShowUserCenter();

    void showUserCenter(Activity activity, boolean show);

    ChannelUserInfo getChannelUserInfo();

    boolean isShowLogoutButton();

    /**
     * Lets the adapter replace a base context. BaseAdapter returns the given one unchanged.
     */
    Context attachBaseContext(Context context);
}
