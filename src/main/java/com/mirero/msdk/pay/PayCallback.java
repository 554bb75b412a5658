/*
 * Continues a payment once the server has answered the order request. On code 200 it builds an
 * MOrderInfo from the saved pay params and the server's order number, stores it, and notifies
 * third-party plugins. It then copies the role fields onto roleInfo and calls the current
 * adapter's pay with the server's partner_data. Any other code shows the server message and
 * reports failure through PayLauncher.notifyPayFailed.
 */
package com.mirero.msdk.pay;

import android.app.Activity;
import android.text.TextUtils;

import com.mirero.msdk.baseadapter.AdapterFactory;
import com.mirero.msdk.baseadapter.IAdapter;
import com.mirero.msdk.bean.GameRoleInfo;
import com.mirero.msdk.bean.MOrderInfo;
import com.mirero.msdk.bean.MPayParams;
import com.mirero.msdk.interfaces.IMRequestCallback;
import com.mirero.msdk.mhelper.SaveLocalHelper;
import com.mirero.msdk.resource.util.ResourceStrings;
import com.mirero.msdk.util.WDLogUtils;
import com.mirero.msdk.util.WDThirdPluginsUtil;
import com.mirero.msdk.util.WDUtil;

import org.json.JSONObject;

// Handles the server order response and starts the channel payment
final class PayCallback implements IMRequestCallback {

    /**
     * The three fields are captured when the order is created, so the callback works on the values
     * from that moment.
     */
    final MPayParams payParams;
    final GameRoleInfo roleInfo;
    final Activity activity;

    PayCallback(MPayParams payParams, GameRoleInfo roleInfo, Activity activity) {
        this.payParams = payParams;
        this.roleInfo = roleInfo;
        this.activity = activity;
    }

    @Override
    public final void onMSDKRequestCallback(int code, String msg, JSONObject rs) {
        try {
            if (code == 200) {
                IAdapter adapter = AdapterFactory.getAdapter();
                if (adapter == null) {
                    PayLauncher.notifyPayFailed(12007, ResourceStrings.getString("m_msg_payment_failed"));
                    return;
                }
                // The server's my_order_no takes the order-number slot, where the direct path in
                // PayLauncher uses the game's own order number; a missing key gives an empty
                // string.
                final String orderNo = rs.optString("my_order_no");
                MOrderInfo orderInfo = new MOrderInfo(payParams.getAmt(), payParams.getGoodsName(), payParams.getGoodsDesc(),
                        payParams.getGoodsId(), payParams.getGoodsCount(), orderNo, "", payParams.getGameExt(), 0,
                        payParams.getExchangeGoldRate(), "", payParams.getPayType(), payParams.getGame_sign());

                WDLogUtils.i(orderInfo.toString());
                WDLogUtils.i(roleInfo.toString());

                SaveLocalHelper.getInstance().setUsOrderInfo(orderInfo);

                WDThirdPluginsUtil.getInstance().onPayRequest(this.activity, orderInfo);

                roleInfo.setRole_id(payParams.getRole_id());
                roleInfo.setRole_name(payParams.getRole_name());
                // An empty role level becomes 0, "35" becomes 35, and a non-numeric value makes
                // parseInt throw, which leaves through the catch below.
                roleInfo.setRole_level(TextUtils.isEmpty(payParams.getRole_level()) ? 0 : Integer.parseInt(payParams.getRole_level()));
                roleInfo.setServer_id(payParams.getServer_id());
                roleInfo.setServer_name(payParams.getServer_name());
                // getJSONObject throws if partner_data is missing, unlike the optString reads
                // above.
                adapter.pay(this.activity, orderInfo, roleInfo, rs.getJSONObject("partner_data"));
            } else {
                WDUtil.showTip(activity, msg);
                PayLauncher.notifyPayFailed(11004, msg);
            }
        } catch (Throwable t) {
            // Every failure, including the checked JSONException, is thrown on unchanged rather
            // than wrapped; the throw keyword only satisfies the compiler, because rethrow never
            // returns.
            throw rethrow(t);
        }
    }

    // Rethrows any throwable, checked ones included, without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
