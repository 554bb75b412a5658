package stub.server;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the SDK's server (sign-in, orders, reports): /msdk. Answers computed from each request,
 * as {"code", "msg", "data"}: code 0 when done, 200 for a created order, another code with the reason.
 */
final class SdkApi implements StubServer.Api {
    static final SdkApi INSTANCE = new SdkApi();

    /** Each uid this server gave, with the channel user it was made from (for getChannelUid). */
    private final Map<String, String> channelUsers = new ConcurrentHashMap<>();

    @Override
    public String answer(String path, Map<String, String> fields) {
        try {
            switch (path.substring("/msdk".length())) {
                case "/init":
                    return init(fields);
                case "/device":
                    return need(fields, "client_idv") ? reply(0, "ok", new JSONObject().put("client_idv", fields.get("client_idv"))) : missing("client_idv");
                case "/login":
                    return login(fields);
                case "/uid":
                    return channelUid(fields);
                case "/pay":
                    return pay(fields);
                case "/qr":
                    return need(fields, "qr_uuid") ? reply(0, "扫码登录已确认", new JSONObject().put("qr_uuid", fields.get("qr_uuid")).put("status", "confirmed")) : reply(4, "二维码无效", null);
                case "":
                case "/":
                    return report(fields);
                case "/privacy":
                    return reply(0, "隐私政策 (game " + fields.get("game_id") + ")", null);
                case "/register":
                    return reply(0, "用户协议", null);
                default:
                    return null;
            }
        } catch (JSONException e) {
            return reply(500, "bad request: " + e.getMessage(), null);
        }
    }

    // The init token, from the game and channel
    private String init(Map<String, String> f) throws JSONException {
        if (!need(f, "game_id") || !need(f, "channel_id")) {
            return missing("game_id/channel_id");
        }
        return reply(0, "ok", new JSONObject().put("token", md5("init:" + f.get("game_id") + ":" + f.get("channel_id"))));
    }

    // A uid and access token derived from the channel's login data
    private String login(Map<String, String> f) throws JSONException {
        if (!need(f, "partner_login_data")) {
            return missing("partner_login_data");
        }
        JSONObject data = new JSONObject(f.get("partner_login_data"));
        String user = data.optString("altUsername");
        if (user.isEmpty()) {
            return reply(2, "渠道登录数据无效", null);
        }
        String uid = String.valueOf(new BigInteger(md5(f.get("channel_id") + ":" + user).substring(0, 8), 16).longValue() % 100000000L);
        this.channelUsers.put(uid, user);
        String accessToken = md5("token:" + uid + ":" + data.optString("sign") + ":" + data.optString("logintime"));
        return reply(0, "ok", new JSONObject().put("uid", uid).put("access_token", accessToken));
    }

    private String channelUid(Map<String, String> f) throws JSONException {
        String user = this.channelUsers.get(String.valueOf(f.get("uid")));
        if (user == null) {
            return reply(3, "用户不存在", null);
        }
        return reply(0, "ok", new JSONObject().put("uid", f.get("uid")).put("channel_uid", user));
    }

    // An order number and the channel's pay fields, from the pay request
    private String pay(Map<String, String> f) throws JSONException {
        if (!need(f, "access_token")) {
            return reply(401, "请先登录", null);
        }
        double amt;
        try {
            amt = Double.parseDouble(f.get("amt"));
        } catch (RuntimeException e) {
            amt = 0;
        }
        if (amt <= 0) {
            return reply(400, "金额错误", null);
        }
        String orderNo = "MY" + md5(f.get("access_token") + ":" + f.get("game_order_no")).substring(0, 16);
        JSONObject partner = new JSONObject()
                .put("roleid", f.get("role_id"))
                .put("money", String.format("%.2f", amt))
                .put("serverid", f.get("server_id"))
                .put("productname", f.get("goods_name"))
                .put("productdesc", f.get("goods_desc"))
                .put("attach", orderNo);
        return reply(200, "ok", new JSONObject().put("my_order_no", orderNo).put("partner_data", partner));
    }

    // Reports to the server's own address: an action (BI), a role or a paid order; acked with what was taken
    private String report(Map<String, String> f) throws JSONException {
        if ("reportAction".equals(f.get("method"))) {
            return need(f, "metric") ? reply(0, "ok", new JSONObject().put("metric", f.get("metric"))) : missing("metric");
        }
        if (f.containsKey("role_info")) {
            JSONObject role = new JSONObject(f.get("role_info"));
            return reply(0, "ok", new JSONObject().put("action", f.get("action")).put("role_id", role.optString("role_id")));
        }
        if (f.containsKey("ext")) {
            return reply(0, "ok", new JSONObject().put("my_order_no", new JSONObject(f.get("ext")).optString("my_order_no")));
        }
        return reply(404, "未知请求", null);
    }

    private static boolean need(Map<String, String> f, String key) {
        return f.get(key) != null && !f.get(key).isEmpty();
    }

    private static String missing(String key) {
        return reply(1, "缺少参数 " + key, null);
    }

    private static String reply(int code, String msg, JSONObject data) {
        try {
            JSONObject json = new JSONObject().put("code", code).put("msg", msg);
            return (data == null ? json : json.put("data", data)).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
