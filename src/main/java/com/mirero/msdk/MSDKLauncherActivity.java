package com.mirero.msdk;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.mirero.msdk.resource.loader.ResourceLoader;

/**
 * The splash: shows the splash layout for SPLASH_MILLIS, then calls onSplashFinish.
 */
public class MSDKLauncherActivity extends Activity {
    private static final long SPLASH_MILLIS = 2000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceLoader.getInstance(this).getLayout("wdmsdk_splash_layout"));
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                onSplashFinish();
            }
        }, SPLASH_MILLIS);
    }

    /** The splash has ended; the game's launcher starts its activity here. */
    public void onSplashFinish() {
        finish();
    }
}
