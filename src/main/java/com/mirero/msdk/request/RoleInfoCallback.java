/*
 * Sends a game role's details, with the access token and the role's data type as the action, and
 * repeats the call through ChannelManager.reportRoleInfo when asked. It uses the two-argument
 * superclass constructor, with no server URL.
 */
package com.mirero.msdk.request;

import android.app.Activity;

import com.mirero.msdk.bean.GameRoleInfo;
import com.mirero.msdk.bean.MInitParams;
import com.mirero.msdk.interfaces.ApiMRequestCallback;
import com.mirero.msdk.interfaces.IMRequestCallback;
import com.mirero.msdk.mhelper.SaveLocalHelper;

import java.util.HashMap;

final class RoleInfoCallback extends ApiMRequestCallback {
    final Activity activity;
    final GameRoleInfo roleInfo;
    final IMRequestCallback callback;
    final ChannelManager requester;

    RoleInfoCallback(ChannelManager channelManager, Activity context, IMRequestCallback callback, Activity activity, GameRoleInfo gameRoleInfo, IMRequestCallback mRequestCallback) {
        super(context, callback);
        this.requester = channelManager;
        this.activity = activity;
        this.roleInfo = gameRoleInfo;
        this.callback = mRequestCallback;
    }

    @Override
    public final void onNetworkErrOkCallback() {
        this.requester.reportRoleInfo(this.activity, this.roleInfo, this.callback);
    }

    @Override
    public final void handleDataMap(MInitParams mInitParams, HashMap hashMap) {
        // Drops any client_id already in the map so it is not sent with this request; removing an
        // absent key does nothing.
        hashMap.remove("client_id");
        hashMap.put("access_token", SaveLocalHelper.getInstance().getAccessToken());
        // role_info is whatever GameRoleInfo.toString returns.
        hashMap.put("role_info", this.roleInfo.toString());
        hashMap.put("action", this.roleInfo.getDataType());
    }
}
