/*
 * Sends partner login data for an account and can run the login again through ChannelManager. The
 * request map gets one entry, the account's accountDetail turned into a string by
 * WDUtil.getJsonStr4Map. The whole loginAccount is kept so onNetworkErrOkCallback can call login
 * again with the same account, activity and callback.
 */
package com.mirero.msdk.request;

import android.app.Activity;

import com.mirero.msdk.bean.MInitParams;
import com.mirero.msdk.bean.MLoginAccount;
import com.mirero.msdk.interfaces.ApiMRequestCallback;
import com.mirero.msdk.interfaces.IMRequestCallback;
import com.mirero.msdk.util.WDUtil;

import java.util.HashMap;

final class LoginAccountCallback extends ApiMRequestCallback {
    final Activity activity;
    final MLoginAccount loginAccount;
    final IMRequestCallback callback;
    final ChannelManager requester;

    LoginAccountCallback(ChannelManager channelManager, Activity context, String serverUrl, IMRequestCallback callback, Activity activity, MLoginAccount loginAccount, IMRequestCallback mRequestCallback) {
        super(context, serverUrl, callback);
        this.requester = channelManager;
        this.activity = activity;
        this.loginAccount = loginAccount;
        this.callback = mRequestCallback;
    }

    @Override
    public final void onNetworkErrOkCallback() {
        this.requester.login(this.activity, this.loginAccount, this.callback);
    }

    @Override
    public final void handleDataMap(MInitParams mInitParams, HashMap hashMap) {
        // The value is the string WDUtil builds from accountDetail, not the map object itself.
        hashMap.put("partner_login_data", WDUtil.getJsonStr4Map(this.loginAccount.accountDetail));
    }
}
