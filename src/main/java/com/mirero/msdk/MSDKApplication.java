/*
 * Connects the app's Application lifecycle to MSDK. The base context passes through
 * MSDK.getInstance().attachBaseContext before the framework attaches it, and configuration changes
 * are forwarded to MSDK. The application instance goes into SaveLocalHelper as soon as its context
 * is attached, which is before onCreate runs.
 */
package com.mirero.msdk;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.mirero.msdk.mhelper.SaveLocalHelper;
import com.mirero.msdk.util.WDLogUtils;

/**
 * The SDK's side of the game's Application, which creates it and forwards its callbacks: the
 * application MSDK.getApplication and getApplicationContext serve.
 */
public class MSDKApplication extends Application {

    @Override
    public void attachBaseContext(Context base) {
        // MSDK runs first so it can hand back a different Context, and whatever it returns becomes
        // this application's base.
        super.attachBaseContext(MSDK.getInstance().attachBaseContext(base));
        // This is stored after super returns, so the saved application already has its base
        // context.
        SaveLocalHelper.getInstance().setMSDKApplication(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        WDLogUtils.d("MSDKApplication onCreate");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        MSDK.getInstance().onConfigurationChanged(newConfig);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        WDLogUtils.d("MSDKApplication onTerminate");
    }
}
