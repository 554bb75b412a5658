/*
 * Fills the request map for a payment: the saved access token, the item, role and server fields
 * from MPayParams, the game's own extension and signature, and partner pay data from
 * SaveLocalHelper. onNetworkErrOkCallback calls ChannelManager.pay again with the same params,
 * role info, activity and callback. The GameRoleInfo is passed to that repeat call, but none of
 * its fields reach the map; the role fields come from MPayParams instead.
 */
package com.mirero.msdk.request;

import android.app.Activity;

import com.mirero.msdk.bean.GameRoleInfo;
import com.mirero.msdk.bean.MInitParams;
import com.mirero.msdk.bean.MPayParams;
import com.mirero.msdk.interfaces.ApiMRequestCallback;
import com.mirero.msdk.interfaces.IMRequestCallback;
import com.mirero.msdk.mhelper.SaveLocalHelper;
import com.mirero.msdk.util.WDUtil;

import java.util.HashMap;

final class PayCallback extends ApiMRequestCallback {
    final Activity activity;
    final GameRoleInfo roleInfo;
    final MPayParams payParams;
    final IMRequestCallback callback;
    final ChannelManager requester;

    PayCallback(ChannelManager channelManager, Activity context, String serverUrl, IMRequestCallback callback, Activity activity, MPayParams mPayParams, GameRoleInfo gameRoleInfo, IMRequestCallback mRequestCallback) {
        super(context, serverUrl, callback);
        this.requester = channelManager;
        this.activity = activity;
        this.payParams = mPayParams;
        this.roleInfo = gameRoleInfo;
        this.callback = mRequestCallback;
    }

    @Override
    public final void onNetworkErrOkCallback() {
        this.requester.pay(this.activity, this.payParams, this.roleInfo, this.callback);
    }

    @Override
    public final void handleDataMap(MInitParams mInitParams, HashMap hashMap) {
        // Uses access_token here, whereas the channel-uid, order, QR-login and report requests
        // send the key token taken from getMToken.
        hashMap.put("access_token", SaveLocalHelper.getInstance().getAccessToken());
        hashMap.put("amt", this.payParams.getAmt());
        hashMap.put("game_order_no", this.payParams.getGameOrderNo());
        hashMap.put("goods_id", this.payParams.getGoodsId());
        hashMap.put("goods_name", this.payParams.getGoodsName());
        hashMap.put("goods_desc", this.payParams.getGoodsDesc());
        hashMap.put("role_id", this.payParams.getRole_id());
        hashMap.put("role_name", this.payParams.getRole_name());
        hashMap.put("role_level", this.payParams.getRole_level());
        hashMap.put("server_id", this.payParams.getServer_id());
        hashMap.put("server_name", this.payParams.getServer_name());
        hashMap.put("sdk_ver", "1.1.1");
        hashMap.put("game_ext", this.payParams.getGameExt());
        // Partner pay extras saved in SaveLocalHelper are turned into a string with
        // WDUtil.getJsonStr4Map, the same helper the login request uses for accountDetail.
        hashMap.put("partner_pay_data", WDUtil.getJsonStr4Map(SaveLocalHelper.getInstance().getUsPayExts()));
        hashMap.put("game_sign", this.payParams.getGame_sign());
    }
}
