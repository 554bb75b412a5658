package com.mirero.msdk.util;

import com.mirero.msdk.resource.loader.ResourceLoader;

/**
 * Drops what the SDK holds of the destroyed game activity.
 */
public final class SdkReleaser {

    public static void release() {
        ResourceLoader.release();
        WDLogUtils.d("SDK资源已释放");
    }
}
