package com.mirero.msdk.util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.widget.Toast;

import com.mirero.msdk.mhelper.MConfigParamsHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The SDK's small shared helpers: config flags, tips, JSON of maps, the agree-policy tag.
 */
public final class WDUtil {

    /** The language the device's settings show this activity in, e.g. "zh". */
    public static String getSettingsLanguage(Activity activity) {
        return activity.getResources().getConfiguration().getLocales().get(0).getLanguage();
    }

    /** Debug tips are on when the config's wd_msdk_debug is true. */
    public static boolean getMSDKIsDebug() {
        return "true".equalsIgnoreCase(MConfigParamsHelper.getInstance().getSDKParam("wd_msdk_debug"));
    }

    public static void showTip(Activity activity, String msg) {
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
    }

    public static String getExtParamObjectsStr(Object[] params) {
        return Arrays.toString(params);
    }

    // 保存是否同意隐私政策
    public static void setIsAgreePolicyTag(Context context, boolean agree) {
        context.getSharedPreferences("wd_msdk", Context.MODE_PRIVATE).edit().putBoolean("agree_policy", agree).apply();
    }

    /** The channel's name for trackers, from the config's wd_channel_name. */
    public static String getChannelName() {
        return MConfigParamsHelper.getInstance().getSDKParam("wd_channel_name");
    }

    public static String getOSVersion() {
        return "Android " + Build.VERSION.RELEASE;
    }

    public static String getJsonStr4Map(Map map) {
        return getJsonObjectMap(map).toString();
    }

    public static JSONObject getJsonObjectMap(Map map) {
        return new JSONObject(map == null ? new HashMap() : map);
    }

    /**
     * In debug mode, shows what a report sent (or why it failed); otherwise only logs it.
     */
    public static void showSubmitDataTipDialog(Activity activity, String kind, String name, String content, boolean success) {
        String title = kind + "上报" + (success ? "成功" : "失败") + "：" + name;
        WDLogUtils.d(title + " " + content);
        if (!getMSDKIsDebug()) {
            return;
        }
        MSDKTipDialog dialog = new MSDKTipDialog(activity, true, null);
        dialog.setAutoDismissDialog();
        dialog.setTitle(title);
        dialog.setContent(content);
        dialog.setCancelVBtnTxt("关闭");
        dialog.setConfirmBtnTxt("确定");
        dialog.show();
    }

    /** Whether this is WD's own platform, where the game's order is paid as it is (config wd_is_platform). */
    public static boolean isWDPlatform() {
        return "true".equalsIgnoreCase(MConfigParamsHelper.getInstance().getSDKParam("wd_is_platform"));
    }
}
