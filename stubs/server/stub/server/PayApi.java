package stub.server;

import com.bradalin.pack.KeyValue;
import com.bradalin.pack.SdkUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the pay server (pay methods, orders, pay status): /pay. Answers computed from each
 * request: /pay/methods lists WeChat then Alipay (id, channel), /pay/order gives a "weixin://" URL
 * for WeChat or an Alipay cashier page for Alipay, /pay/status gives "play" "0" until a test's own
 * markPaid call marks the order paid. A request with a sign must carry SdkUtils.signParams of its
 * other fields. Replies are {"code":0,"msg":"ok","data":...}, or a non-zero code and msg.
 */
public final class PayApi implements StubServer.Api {
    static final PayApi INSTANCE = new PayApi();

    private static final String[][] METHODS = {{"1", "wxpay", "微信支付"}, {"2", "alipay", "支付宝"}};

    private static final Set<String> orders = ConcurrentHashMap.newKeySet();
    private static final Set<String> paid = ConcurrentHashMap.newKeySet();

    /** Marks the game order (m_order_no) paid: its status answers "play" "1" from now on. */
    public static void markPaid(String orderNo) {
        paid.add(orderNo);
    }

    @Override
    public String answer(String path, Map<String, String> fields) {
        try {
            return reply(path, fields);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String reply(String path, Map<String, String> fields) throws JSONException {
        String sign = fields.get("sign");
        if (sign != null && !sign.equals(signOf(fields))) {
            return error(2, "sign error");
        }
        String orderNo = fields.get("m_order_no");
        if (orderNo == null || orderNo.isEmpty() || !fields.containsKey("access_token")) {
            return error(1, "missing m_order_no or access_token");
        }
        switch (path) {
            case "/pay/methods":
                return ok(methods());
            case "/pay/order":
                return order(orderNo, fields);
            case "/pay/status":
                if (!orders.contains(orderNo)) {
                    return error(1, "no order " + orderNo);
                }
                return ok(new JSONObject().put("m_order_no", orderNo).put("play", paid.contains(orderNo) ? "1" : "0"));
            default:
                return null;
        }
    }

    private static String order(String orderNo, Map<String, String> fields) throws JSONException {
        String payId = fields.get("pay_id");
        String channel = fields.get("channel");
        String url;
        if ("1".equals(payId) && "wxpay".equals(channel)) {
            url = "weixin://wxpay/bizpayurl?pr=" + Integer.toHexString(orderNo.hashCode());
        } else if ("2".equals(payId) && "alipay".equals(channel)) {
            url = "https://mclient.alipay.com/cashier/mobilepay.htm?out_trade_no=" + orderNo
                    + "&total_amount=" + fields.get("amt");
        } else {
            return error(1, "no pay method " + payId + "/" + channel);
        }
        orders.add(orderNo);
        return ok(new JSONObject().put("m_order_no", orderNo).put("url", url));
    }

    private static JSONArray methods() throws JSONException {
        JSONArray rows = new JSONArray();
        for (String[] method : METHODS) {
            rows.put(new JSONObject().put("id", method[0]).put("channel", method[1]).put("name", method[2]));
        }
        return rows;
    }

    private static String signOf(Map<String, String> fields) {
        List<KeyValue> list = new ArrayList<>();
        for (Map.Entry<String, String> field : fields.entrySet()) {
            if (!field.getKey().equals("sign")) {
                list.add(new KeyValue(field.getKey(), field.getValue()));
            }
        }
        return SdkUtils.signParams(list);
    }

    private static String ok(Object data) throws JSONException {
        return new JSONObject().put("code", 0).put("msg", "ok").put("data", data).toString();
    }

    private static String error(int code, String msg) throws JSONException {
        return new JSONObject().put("code", code).put("msg", msg).toString();
    }
}
