/*
 * Creates the channel adapter by reflection from the configured SDK name and keeps it in a static
 * field that getAdapter returns. Each call to create replaces that field.
 */
package com.mirero.msdk.baseadapter;

import android.app.Activity;

import com.mirero.msdk.mhelper.MConfigParamsHelper;
import com.mirero.msdk.util.WDLogUtils;

/**
 * Builds the adapter the configured SDK name names: com.mirero.msdk.adapter.SDK&lt;name&gt;Adapter.
 */
public final class AdapterFactory {
    private static IAdapter adapter;

    public static IAdapter create(Activity activity) {
        // For an SDK name "Demo" the class is com.mirero.msdk.adapter.SDKDemoAdapter, and it needs
        // a public or otherwise reachable no-argument constructor.
        String className = "com.mirero.msdk.adapter.SDK" + MConfigParamsHelper.getInstance().getSDKName() + "Adapter";
        try {
            adapter = (IAdapter) Class.forName(className).getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            WDLogUtils.e("找不到渠道适配器 " + className, e);
            // A missing class or a failing constructor makes create return null and also leaves
            // null in the stored field for getAdapter.
            adapter = null;
        }
        return adapter;
    }

    public static IAdapter getAdapter() {
        return adapter;
    }
}
