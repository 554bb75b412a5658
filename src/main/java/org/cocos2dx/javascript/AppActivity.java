/*
 * Runs the game's Cocos2d-x activity and ties the SDK layers to its lifecycle. onCreate records
 * the instance, checks for the debug service and hands the activity to SDKFacade,
 * PurchaseUIHandler and MSDK. Each later callback calls the base class first and then forwards to
 * MSDK; resume and pause also go to SDKFacade, and back presses reach MSDK before the base class.
 * permissionGrantedAfter and onAttachedToWindow fill in Device's id and cutout flag.
 */
package org.cocos2dx.javascript;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.WindowInsets;

import com.mirero.msdk.MSDK;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's activity, started by LogoActivity. Registers itself with SDKFacade and
 * PurchaseUIHandler and forwards its lifecycle to MSDK and SDKFacade.
 */
public class AppActivity extends Cocos2dxActivity {

    /**
     * Null until the first onCreate; after that, getInstance gives the last activity created.
     */
    private static AppActivity instance = null;

    /**
     * Whether the service VegaDebugServiceConfig names is installed; set in onCreate.
     */
    public static boolean isHaveGameDebugService = false;

    public static AppActivity getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the SDK calls below, so the instance and flag are already in place when they
        // run.
        instance = this;
        isHaveGameDebugService = hasGameDebugService();
        SDKFacade.setActivityMain(this);
        SDKFacade.initWithActivity();
        // The handler is only given this activity; no reference to it is kept here.
        new PurchaseUIHandler().setActivity(this);
        MSDK.getInstance().onCreate(this, savedInstanceState);
    }

    private boolean hasGameDebugService() {
        try {
            // getServiceInfo throws NameNotFoundException when no such service is installed, which
            // becomes false; flag 0 asks for no extra data.
            getPackageManager().getServiceInfo(new ComponentName(VegaDebugServiceConfig.SERVICE_PACKAGE_NAME,
                    VegaDebugServiceConfig.SERVICE_CLASS_NAME), 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * HoolaiSDK calls this once the SDK is initialised and its permissions asked, so external
     * storage may be used: the device id is read from (or made into) its stores.
     */
    public void permissionGrantedAfter() {
        Device.deviceId = DeviceIdUtils.getDeviceId(this);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Root insets are only available once the view is attached, which is why this runs here;
        // null insets or no cutout both count as no cutout.
        WindowInsets insets = getWindow().getDecorView().getRootWindowInsets();
        Device.setIsCutout(insets != null && insets.getDisplayCutout() != null);
    }

    @Override
    protected void onStart() {
        super.onStart();
        MSDK.getInstance().onStart(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        MSDK.getInstance().onRestart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MSDK.getInstance().onResume(this);
        SDKFacade.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MSDK.getInstance().onPause(this);
        SDKFacade.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        MSDK.getInstance().onStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Forwarded after the base class has torn the activity down.
        MSDK.getInstance().onDestroy(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        MSDK.getInstance().onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        MSDK.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        MSDK.getInstance().onNewIntent(intent);
    }

    @Override
    public void onBackPressed() {
        // MSDK is told before super, since the base behaviour may finish the activity.
        MSDK.getInstance().onBackPressed();
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        MSDK.getInstance().onConfigurationChanged(newConfig);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        MSDK.getInstance().onWindowFocusChanged(this, hasFocus);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results go on to MSDK with this activity after the base class has handled
        // them.
        MSDK.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }
}
