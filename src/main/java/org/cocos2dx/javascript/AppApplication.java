/*
 * Sets up the process-wide Application. It fills the static fields of Device from manifest
 * meta-data, the display, the telephony service and permission checks, then initialises SDKFacade
 * with an SDK adapter. It also forwards lifecycle calls to an MSDKApplication delegate. The
 * delegate is created in attachBaseContext, which Android calls before onCreate, so the forwarding
 * calls find it set. Missing meta-data is logged rather than thrown.
 */
package org.cocos2dx.javascript;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import com.mirero.msdk.MSDKApplication;

import java.util.Locale;

public class AppApplication extends Application {

    private final static String TAG = "[AppApplication]";
    /**
     * Set in attachBaseContext; the null checks in the lifecycle callbacks skip forwarding if the
     * delegate does not exist yet.
     */
    private MSDKApplication application = null;

    @Override
    public void onCreate() {
        super.onCreate();

        // Runs first, so every Device field holds its value before SDKFacade.init and the
        // delegate's onCreate are called.
        initDeviceInfo();
        
        SDKFacade.init(this, new HoolaiSDK());

        if (application != null) application.onCreate();
    }


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Created in the earliest callback, so the delegate already has its base context when
        // onCreate forwards to it.
        application = new MSDKApplication();
        application.attachBaseContext(base);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (application != null) application.onConfigurationChanged(newConfig);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        if (application != null) application.onTerminate();
    }

    /**
     * Device.setContext comes before the getters, so Device methods that need a context can use
     * it; each getter's result is stored in the matching Device field.
     */
    private void initDeviceInfo() {
        Device.setContext(this);
        Device.packageId = getPackageId();
        Device.resolution = getResolution();
        Device.carrierName = getCarrierName();
        Device.imei = getImei();
        Device.imsi = getImsi();
        Device.needDevide = getNeedDevide();
        Device.locale = getLocale();
        Device.releaseAreaType = getReleaseAreaType();
        Device.envUrlIndex = getUrlIndex();
    }
    
    private String getLocalDeviceId() {
        return DeviceIdUtils.getDeviceId(getApplicationContext());
    }

    /**
     * Reads the package_id meta-data with Bundle.getString, so a missing key or a non-string value
     * yields null. An unknown package name leaves "" and logs an error.
     */
    private String getPackageId() {
        String packageId = "";
        String key = "package_id";
        try {
            ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            packageId = appInfo.metaData.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, String.format(Locale.CHINA, "can not find name %s from manifest!", key));
        }
        return packageId;
    }

    private String getResolution() {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager)getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(metrics);
        // For example, a display of 1080 by 2340 pixels gives "1080 x 2340".
        return String.format(Locale.CHINA, "%d x %d", metrics.widthPixels, metrics.heightPixels);
    }

    private String getCarrierName() {
        TelephonyManager tm = (TelephonyManager)getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        return tm.getNetworkOperatorName();
    }

    private String getMac() {
        WifiManager wifi = (WifiManager)getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi.getConnectionInfo();
        return info.getMacAddress();
    }

    private String getImei() {
        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // Returns "" instead of calling getDeviceId unless this permission has been granted.
        if (ActivityCompat.checkSelfPermission(this, "android.permission.READ_PRIVILEGED_PHONE_STATE") != PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        return tm.getDeviceId();
    }

    private String getImsi() {
        // Returns "" unless READ_PHONE_STATE is granted; otherwise it reads the value through
        // SystemPropertiesProxy under the key gsm.sim.imsi.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        return SystemPropertiesProxy.get(getApplicationContext(), "gsm.sim.imsi");
    }

    private String getNeedDevide() {
        String needDevide = "";
        String key = "package_need_devide";
        try {
            ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            // Formatting with %s turns any meta-data type into text, so an integer 1 becomes "1"
            // and a missing key becomes the string "null" rather than null; getLocale,
            // getReleaseAreaType and getUrlIndex follow the same pattern.
            needDevide = String.format("%s", appInfo.metaData.get(key));
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, String.format(Locale.CHINA, "can not find name %s from manifest!", key));
        }
        return needDevide;
    }

    private String getLocale() {
        String locale = "";
        String key = "package_locale_language";
        try {
            ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            locale = String.format("%s", appInfo.metaData.get(key));
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, String.format(Locale.CHINA, "can not find name %s from manifest!", key));
        }
        return locale;
    }

    private String getReleaseAreaType() {
        String releaseAreaType = "";
        String key = "package_release_area_type";
        try {
            ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            releaseAreaType = String.format("%s", appInfo.metaData.get(key));
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, String.format(Locale.CHINA, "can not find name %s from manifest!", key));
        }
        return releaseAreaType;
    }

    /**
     * Uses the same lookup as getNeedDevide with the key package_env_url_index; the result goes to
     * Device.envUrlIndex.
     */
    private String getUrlIndex() {
        String urlIndex = "";
        String key = "package_env_url_index";
        try {
            ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            urlIndex = String.format("%s", appInfo.metaData.get(key));
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, String.format(Locale.CHINA, "can not find name %s from manifest!", key));
        }
        return urlIndex;
    }

}
