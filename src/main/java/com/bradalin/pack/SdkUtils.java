/*
 * Provides static helpers for SDK network and UI work. They build query-string URLs from SdkConfig
 * and DeviceInfo values, compare strings case-insensitively, open chat apps through intents, and
 * produce a lowercase hash signature over sorted parameters salted with SdkConfig's sign salt.
 */
package com.bradalin.pack;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SdkUtils {
    public static String buildUrl(String baseUrl) {
        return buildUrlWithUser(baseUrl, false);
    }

    /**
     * Collects the fixed product, game, SDK and device parameters and, when includeUser is true,
     * the current user name, uid and token, then hands them to appendParams. Nine entries are
     * always added, so appendParams always gets a non-empty map. The app version is looked up from
     * the package name of the context held by AppContextHolder.
     */
    public static String buildUrlWithUser(String baseUrl, boolean includeUser) {
        HashMap<String, String> params = new HashMap<>();

        // 基础参数
        params.put("pid", SdkConfig.getProductId());
        params.put("gid", SdkConfig.getGameId());
        params.put("p_mid", SdkConfig.getParentMid());
        params.put("mid", SdkConfig.getMid());
        params.put("sdkver", SdkConfig.getSdkVersion());
        params.put("version", AppVersionUtils.getVersionName(AppContextHolder.getContext().getPackageName()));
        params.put("device_id", DeviceInfo.getInstance().getDeviceId());
        params.put("client_id", DeviceInfo.getInstance().getClientId());
        params.put("client_idv", DeviceInfo.getInstance().getClientIdv());

        // 用户参数
        if (includeUser) {
            params.put("uname", SdkConfig.getUserName());
            params.put("uid", SdkConfig.getUid());
            params.put("token", SdkConfig.getToken());
        }

        return appendParams(baseUrl, params);
    }

    /**
     * Values are URL-encoded, and the parameter order follows HashMap iteration, not insertion
     * order. A null map returns baseUrl unchanged. An empty non-null map makes lastIndexOf return
     * -1, and substring(0, -1) then throws, so a non-null map must hold at least one entry.
     */
    public static String appendParams(String baseUrl, HashMap<String, String> map) {
        String userData = "";
        if (map != null) {
            StringBuilder builder = new StringBuilder();
            for (Map.Entry<String, String> entry : map.entrySet()) {
                builder.append(entry.getKey()).append("=").append(Uri.encode(entry.getValue())).append("&");
            }
            String s = builder.toString();
            userData = s.substring(0, s.lastIndexOf("&"));
        }

        if (!TextUtils.isEmpty(userData)) {
            baseUrl += "?" + userData;
        }
        return baseUrl;
    }

    /**
     * Compares each argument with the one before it. A null or empty argument fails at once, and
     * with no arguments the loop never runs, so the result is true. For example, ("Ab", "aB",
     * "AB") returns true, while ("Ab", "", "Ab") returns false at the second item.
     */
    public static boolean allEqualIgnoreCase(String... args) {
        String reference = null;
        for (String arg : args) {
            if (TextUtils.isEmpty(arg)) return false;
            if (reference != null && !arg.equalsIgnoreCase(reference)) {
                return false;
            }
            reference = arg;
        }
        return true;
    }

    /**
     * The qq value is concatenated into the URI without encoding. Any exception, including a
     * missing handler for the scheme, is caught and reported with a toast instead of propagating.
     */
    public static void openQq(Context context, String qq) {
        try {
            String qqUrl =
                    "mqqwpa://im/chat?chat_type=wpa&uin=" + qq;
            context.startActivity(
                    new Intent(Intent.ACTION_VIEW,
                            Uri.parse(qqUrl)));
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.show(context, "请检查是否安装QQ！");
        }
    }

    private void openWechat(Context context) {
        try {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            // NEW_TASK lets the launch work from a Context that is not an activity. Only
            // ActivityNotFoundException is caught here.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(cmp);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            String str = "检查到您手机没有安装微信，请安装后使用该功能!";
            DialogUtil.showMessage(context, str);
        }
    }

    /**
     * Keys pass through a HashMap, so a later entry with the same key wins. They are sorted in
     * String natural order, entries with empty values are skipped, values are trimmed, and the
     * salt is appended after the last "&". For example, b=2, a=" 1 " and c="" with salt S give
     * "a=1&b=2&S", which is hashed and lowercased. Each value must be non-null because toString is
     * called on it.
     */
    public static String signParams(List<KeyValue> list) {
        HashMap<String, String> map = new HashMap<>();
        for (int i = 0; i < list.size(); i++) {
            map.put(list.get(i).key, list.get(i).value.toString());
        }
        Set<String> keys = map.keySet();
        int s = keys.size();
        String[] arrayKeys = new String[s];
        Iterator<String> iterator = keys.iterator();
        for (int j = 0; j < arrayKeys.length; j++) {
            arrayKeys[j] = iterator.next();
        }
        Arrays.sort(arrayKeys);
        StringBuilder paramString = new StringBuilder();
        for (int j = 0; j < s; j++) {
            String key = arrayKeys[j];
            String value = map.get(key);
            if (!TextUtils.isEmpty(value)) {
                paramString.append(key).append("=").append(value.trim()).append("&");
            }
        }
        paramString.append(SdkConfig.getSignSalt());
        return HashUtils.hash(paramString.toString()).toLowerCase();
    }

}
