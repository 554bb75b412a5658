/*
 * Entry point for game payments. startPay ignores repeat calls within 1200 ms, saves the pay
 * params and role, and then either hands control to the adapter's own payment logic or calls
 * doPay. doPay either pays through the adapter at once with the game's order number, or asks the
 * server to create an order and lets PayCallback continue. notifyPayFailed is shared by both paths
 * to report errors to the listener saved in SaveLocalHelper.
 */
package com.mirero.msdk.pay;

import android.app.Activity;
import android.text.TextUtils;

import com.mirero.msdk.baseadapter.AdapterFactory;
import com.mirero.msdk.baseadapter.IAdapter;
import com.mirero.msdk.bean.GameRoleInfo;
import com.mirero.msdk.bean.MOrderInfo;
import com.mirero.msdk.bean.MPayParams;
import com.mirero.msdk.listener.MSDKListener;
import com.mirero.msdk.mhelper.SaveLocalHelper;
import com.mirero.msdk.request.ChannelManager;
import com.mirero.msdk.resource.util.ResourceStrings;
import com.mirero.msdk.util.WDLogUtils;
import com.mirero.msdk.util.WDThirdPluginsUtil;
import com.mirero.msdk.util.WDUtil;

public final class PayLauncher {

    /**
     * Static, so the throttle applies across every caller in the process; 0 lets the first call
     * through.
     */
    private static long lastPayTime = 0;

    public static void startPay(final Activity activity, final MPayParams payParams, final GameRoleInfo roleInfo) {
        // Example: a call at 1000 ms sets lastPayTime, so a call at 2100 ms (gap 1100) is dropped
        // and a call at 2300 ms (gap 1300) proceeds. A dropped call does not reset the timer and
        // reports nothing.
        if (System.currentTimeMillis() - lastPayTime < 1200) {
            WDLogUtils.d("频繁调用支付接口 请稍候重试");
            return;
        }
        lastPayTime = System.currentTimeMillis();

        SaveLocalHelper.getInstance().setCsFsPayParams(payParams);
        SaveLocalHelper.getInstance().setCsGameRoleInfo(roleInfo);

        // When this flag is set, the adapter's customFsPayLogic takes over, using the params saved
        // just above.
        if (SaveLocalHelper.getInstance().isInvadeFsPay()) {
            WDLogUtils.i("当前渠道工程介入聚合支付 后续支付由渠道工程侧发起！！！");
            AdapterFactory.getAdapter().customFsPayLogic(activity);
        } else {
            doPay(activity, payParams, roleInfo);
        }
    }


    /**
     * Public, so it can also be called directly, skipping the throttle and the saving done in
     * startPay.
     */
    public static void doPay(final Activity activity, final MPayParams payParams, final GameRoleInfo roleInfo) {
        // 如果当前是独立渠道，则走原逻辑
        if (WDUtil.isWDPlatform()) {
            // 通过AdapterFactory 实例化相应渠道的Adapter
            final IAdapter adapter = AdapterFactory.getAdapter();
            if (adapter == null) {
                notifyPayFailed(12007, ResourceStrings.getString("m_msg_payment_failed"));
                return;
            }
            // The game's own order number fills the order-number slot, because this branch makes
            // no server order.
            MOrderInfo orderInfo = new MOrderInfo(payParams.getAmt(), payParams.getGoodsName(), payParams.getGoodsDesc(),
                    payParams.getGoodsId(), payParams.getGoodsCount(), payParams.getGameOrderNo(), "", payParams.getGameExt(), 0,
                    payParams.getExchangeGoldRate(), "", payParams.getPayType(), payParams.getGame_sign());
            SaveLocalHelper.getInstance().setUsOrderInfo(orderInfo);

            WDThirdPluginsUtil.getInstance().onPayRequest(activity, orderInfo);

            // The role fields from the pay params overwrite the caller's roleInfo object itself;
            // an empty level becomes 0.
            roleInfo.setRole_id(payParams.getRole_id());
            roleInfo.setRole_name(payParams.getRole_name());
            roleInfo.setRole_level(TextUtils.isEmpty(payParams.getRole_level()) ? 0 : Integer.parseInt(payParams.getRole_level()));
            roleInfo.setServer_id(payParams.getServer_id());
            roleInfo.setServer_name(payParams.getServer_name());

            // The channel's extra arguments come from the pay extensions stored in
            // SaveLocalHelper, rather than from a server response.
            adapter.pay(activity, orderInfo, roleInfo, WDUtil.getJsonObjectMap(SaveLocalHelper.getInstance().getUsPayExts()));
        } else {
            // The order is created on the server first, and PayCallback finishes the payment when
            // the request answers.
            ChannelManager.getInstance().createOrder(activity, payParams, roleInfo, new PayCallback(payParams, roleInfo, activity));
        }
    }


    /**
     * Package-private so that PayCallback can report its failures in the same way.
     */
    static void notifyPayFailed(int errCode, String errMsg) {
        try {
            MSDKListener listener = SaveLocalHelper.getInstance().getUsListener();
            if (listener != null) {
                // The first argument is always 3; the error code and message are passed on
                // unchanged.
                listener.onPayFailed(3, errCode, errMsg);
            } else {
                WDLogUtils.e("afterPaySDKFailed，未设置SDK支付监听器,无法回调支付结果");
            }
        } catch (Exception e) {
            // A listener that throws is only logged, so a failure report never breaks the payment
            // flow that called it.
            WDLogUtils.e(e.getMessage(), e);
        }
    }

}
