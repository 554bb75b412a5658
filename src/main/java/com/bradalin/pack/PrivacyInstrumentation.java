/*
 * Wraps an Instrumentation so that each activity creation passes a privacy gate. newActivity
 * either forwards the requested class to the wrapped instance, or substitutes the privacy activity
 * and records the original target in SdkState. The agreement check reads SdkConfig prefs, so
 * SdkConfig.initPrefs must have run before that check is reached.
 */
package com.bradalin.pack;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;

public class PrivacyInstrumentation extends Instrumentation {
    private static final String TAG = "ApplicationInstrumentation";
    //原始的 Instrumentation
    public Instrumentation baseInstrumentation;

    public PrivacyInstrumentation(Instrumentation instrumentation) {
        this.baseInstrumentation = instrumentation;
    }

    //在每次启动下个activity时，都会调用该方法，真正使用代理的地方
    @Override
    public Activity newActivity(ClassLoader classLoader, String className, Intent intent) throws InstantiationException, IllegalAccessException, ClassNotFoundException {
        if (className.equals("com.bradalin.gamesdk.core.api.WDPrivacyActivity")) {
            SdkState.setPrivacyActivityStarted(true);
        }

        if (SdkState.canLaunchDirectly()) {
            return baseInstrumentation.newActivity(classLoader, className, intent);
        }

//需要隐私确认或用户未同意隐私协议时，先跳转到隐私页，并记下原本要启动的页面
        if (SdkState.getInstance().needsPrivacyConfirm() ||
                SdkConfig.getAgreeDone() != 1) {
            // When nothing is stored, getAgreeDone returns 0, so on a first run a launch that gets
            // this far is redirected. The original intent is still passed to the privacy activity.
            SdkState.pendingActivityName = className;
            SdkState.privacyRedirected = true;
            return baseInstrumentation.newActivity(classLoader, "com.bradalin.gamesdk.core.api.WDPrivacyActivity", intent);
        } else {
            return baseInstrumentation.newActivity(classLoader, className, intent);
        }

    }
}
