package com.mirero.msdk.util;

import android.app.Activity;
import android.text.TextUtils;

import com.mirero.msdk.bean.MOrderInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The third-party plugins the config names (wd_third_plugins, comma separated): they are told of
 * init and of each order. None is built into this app, so each is told through the log.
 */
public final class WDThirdPluginsUtil {
    private static WDThirdPluginsUtil instance;
    private final List<String> plugins = new ArrayList<String>();

    public static WDThirdPluginsUtil getInstance() {
        if (instance == null) {
            instance = new WDThirdPluginsUtil();
        }
        return instance;
    }

    public void init(Activity activity, String pluginNames) {
        this.plugins.clear();
        if (TextUtils.isEmpty(pluginNames)) {
            WDLogUtils.d("未配置第三方插件");
            return;
        }
        for (String name : pluginNames.split(",")) {
            if (!name.trim().isEmpty()) {
                this.plugins.add(name.trim());
                WDLogUtils.d("第三方插件初始化 " + name.trim());
            }
        }
    }

    public void onPayRequest(Activity activity, MOrderInfo orderInfo) {
        for (String name : this.plugins) {
            WDLogUtils.d("第三方插件 " + name + " 下单 " + orderInfo.getOrderNo() + " " + orderInfo.getAmount());
        }
    }
}
