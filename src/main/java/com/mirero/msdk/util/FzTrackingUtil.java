package com.mirero.msdk.util;

import android.app.Activity;

/**
 * The FZ tracking SDK, set up with the config's app key and the channel name. The tracker is not
 * built into this app, so its set-up is logged.
 */
public final class FzTrackingUtil {

    public static void init(Activity activity, String appKey, String channelName) {
        WDLogUtils.d("FZ统计初始化 appKey=" + appKey + ", channel=" + channelName);
    }
}
