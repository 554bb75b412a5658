/*
 * Holds device facts as static state. String fields are filled once by AppApplication at startup
 * and returned unchanged by the getters, while other methods query Build, system services or the
 * running AppActivity on each call. hasNotchInScreen reports a screen cutout as the text "true" or
 * "false". On Android 9 and above it uses the isCutout flag; below that it uses vendor-specific
 * checks chosen by manufacturer. setContext must be called before getNetworkType, and
 * AppActivity.getInstance must return a live activity before isFullScreen or the vendor branches
 * run.
 */
package org.cocos2dx.javascript;

import android.app.UiModeManager;
import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.WindowManager;

import java.lang.reflect.Method;

/**
 * 提供设备的基础信息
 */
public class Device {
    /**
     * Set by setContext and read by getNetworkType.
     */
    private static Context mContext;
    /**
     * Each of these fields stays "" until it is assigned; the package-private ones are written
     * directly by AppApplication.initDeviceInfo.
     */
    static String deviceId = "";
    static String packageId = "";
    static String resolution = "";
    static String carrierName = "";
    static String mac = "";
    static String imei = "";
    static String imsi = "";
    static String needDevide = "";
    static String locale = "";
    static String releaseAreaType = "";
    static String envUrlIndex = "";

    private static final String Unknown = "Unknown";
    /**
     * Keys are API level integers; for example, 19 maps to "Android 4.4".
     */
    private static final SparseArray<String> OsVersionNames = new SparseArray<String>();
    public static void setContext(Context context)
    {
        mContext = context;
    }
    static {
        OsVersionNames.put(1, "Android Original");
        OsVersionNames.put(2, "Android 1.1");
        OsVersionNames.put(3, "Android 1.5");
        OsVersionNames.put(10000, "Android Development");
        OsVersionNames.put(4, "Android 1.6");
        OsVersionNames.put(5, "Android 2.0");
        OsVersionNames.put(6, "Android 2.0.1");
        OsVersionNames.put(7, "Android 2.1");
        OsVersionNames.put(8, "Android 2.2");
        OsVersionNames.put(9, "Android 2.3");
        OsVersionNames.put(10, "Android 2.3.3");
        OsVersionNames.put(11, "Android 3.0");
        OsVersionNames.put(12, "Android 3.1");
        OsVersionNames.put(13, "Android 3.2");
        OsVersionNames.put(14, "Android 4.0");
        OsVersionNames.put(15, "Android 4.0.3");
        OsVersionNames.put(16, "Android 4.1");
        OsVersionNames.put(17, "Android 4.2");
        OsVersionNames.put(18, "Android 4.3");
        OsVersionNames.put(19, "Android 4.4");

    }

    public static String getDeviceId() {
        return deviceId;
    }

    public static String getPackageId() {
        return packageId;
    }
    
    public static String getNeedDevide() {
        return needDevide;
    }

    public static String getDeviceName()
    {
        return getDeviceNameInner();
    }

    public static String getModel()
    {
        return android.os.Build.MODEL;
    }

    public static String getSystemName()
    {
        return android.os.Build.VERSION.RELEASE;
    }

    public static String getResolution() {
        return resolution;
    }

    public static String getCarrierName() {
        return carrierName;
    }

    public static String getMac() {
        return mac;
    }

    public static String getImei() {
        return imei;
    }


    public static String getImsi() {
        return imsi;
    }

    public static String getLocale() {
        return locale;
    }

    public static String getReleaseAreaType() {
        return releaseAreaType;
    }

    public static String getUrlIndex() {
        return envUrlIndex;
    }

    /**
     * Returns only the capitalized manufacturer, not the model.
     */
    private static String getDeviceNameInner()
    {
        String manufacturer = capitalize(android.os.Build.MANUFACTURER);
        return manufacturer;
    }

    /**
     * Uppercases the first letter at the start and after each whitespace, and copies every other
     * character unchanged; null or empty input is returned as is. For example, "3com x" keeps the
     * '3', uppercases 'c' because the flag is still set, and gives "3Com X".
     */
    private static String capitalize(String s)
    {
        if (TextUtils.isEmpty(s))
            return s;

        char[] arr = s.toCharArray();
        boolean capitalizeNext = true;
        String phrase = "";
        for (char c : arr)
        {
            // Only a letter clears the flag, so leading digits or symbols in a word do not use up
            // the capitalization.
            if (capitalizeNext && Character.isLetter(c))
            {
                phrase += Character.toUpperCase(c);
                capitalizeNext = false;
                continue;
            }
            else if (Character.isWhitespace(c))
            {
                capitalizeNext = true;
            }
            phrase += c;
        }
        return phrase;
    }

    public static String getDeviceBrand()
    {
        return android.os.Build.BRAND;
    }

    private static boolean isHUAWEI(){
        return android.os.Build.MANUFACTURER.equalsIgnoreCase("Huawei");
    }

    private static boolean isOPPO(){
        return android.os.Build.MANUFACTURER.equalsIgnoreCase("OPPO");
    }
    private static boolean isVIVO(){
        return android.os.Build.MANUFACTURER.equalsIgnoreCase("vivo");
    }
    private static boolean isXIAOMI(){
        return android.os.Build.MANUFACTURER.equalsIgnoreCase("xiaomi");
    }

    /**
     * 当前窗口是否设置了全屏标志
     */
    public static boolean isFullScreen() {
        int flag = AppActivity.getInstance().getWindow().getAttributes().flags;
        // Masks the fullscreen bit out of the current AppActivity window flags; the result is true
        // only when that bit is set.
        if ((flag & WindowManager.LayoutParams.FLAG_FULLSCREEN) == WindowManager.LayoutParams.FLAG_FULLSCREEN) {
            return true;
        }
        return false;
    }

    /**
     * 读取系统属性 ro.miui.notch，失败时返回 0
     */
    private static int reflectionGetXiaomiProperty() {

        // Calls the hidden static SystemProperties.getInt through reflection with 0 as the
        // default. The receiver is null because the method is static.
        int result = 0;
        try {
            Class systemProperties = Class.forName("android.os.SystemProperties");
            Method method = systemProperties.getMethod("getInt", new Class[]{String.class,
                    int.class});
            // Any failure, such as a missing class or method or an invocation error, is caught
            // below and leaves result at 0, which the caller reads as no notch.
            result = (Integer) method.invoke(null, "ro.miui.notch", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Bit flags for FtFeature.isFeatureSupport in the vendor reflection call; only the notch flag
     * is passed there.
     */
    public static final int ROUNDED_IN_SCREEN_VOIO = 0x00000008; // vivo 是否有圆角
    public static final int NOTCH_IN_SCREEN_VOIO = 0x00000020;//vivo 是否有刘海





    public static String hasNotchInScreen() {
        // From API 28 the answer comes only from isCutout, which must be set through setIsCutout
        // beforehand; the vendor checks below run only on older versions.
        if (android.os.Build.VERSION.SDK_INT>= Build.VERSION_CODES.P)//Android API 28
        {
            if (Device.getIsCutout())
            {
                Log.d("androidP", "hasNotchInScreen true ");
                return "true";
            }
            else
            {
                Log.d("androidP", "hasNotchInScreen false ");
                return "false";
            }

        }

        if (isXIAOMI()) {
            // A property value of 1 means a notch; 0, any other value, or a failed lookup gives
            // "false".
            boolean ret = reflectionGetXiaomiProperty() == 1 ? true : false;

            if (ret) {
                Log.d("VEGA", "isXIAOMI hasNotchInScreen true ");
                return "true";
            } else {
                Log.d("VEGA", "isXIAOMI hasNotchInScreen true ");
                return "false";
            }

        } else if (isOPPO()) {
            // Checks a vendor system feature name through the package manager of the running
            // activity.
            boolean ret = AppActivity.getInstance().getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");//OPPO是否有凹形屏

            if (ret) {
                Log.d("VEGA", "isOPPO hasNotchInScreen true ");
                return "true";
            } else {
                Log.d("VEGA", "isOPPO hasNotchInScreen false ");
                return "false";
            }

        } else if (isVIVO()) {
            boolean ret = false;
            try
            {
                Context cxt = AppActivity.getInstance();
                ClassLoader cl = cxt.getClassLoader();
                // The class is loaded by name at run time because it exists only in that vendor's
                // framework; any lookup or invoke failure leaves ret false.
                Class ftFeature = cl.loadClass("android.util.FtFeature");//获取的是android framework包里的系统方法
                Method get = ftFeature.getMethod("isFeatureSupport", int.class);
                ret = (Boolean) get.invoke(ftFeature, NOTCH_IN_SCREEN_VOIO); //NOTCH_IN_SCREEN_VOIO=0x00000020;是否有刘海
            } catch(ClassNotFoundException e) {
                Log.e("VEGA","vivo hasNotchInScreen ClassNotFoundException");
            } catch(NoSuchMethodException e) {
                Log.e("VEGA","vivo hasNotchInScreen NoSuchMethodException");
            } catch(Exception e) {
                Log.e("VEGA","vivo hasNotchInScreen Exception");
            }
            finally
            {
                // Returning from finally makes this branch answer "true" or "false" even when an
                // exception was caught.
                if (ret) {
                    return "true";
                } else {
                    return "false";
                }
            }

        }else if (isHUAWEI()) {
            try {
                boolean ret = false;
                try {
                    Context cxt = AppActivity.getInstance();
                    ClassLoader cl = cxt.getClassLoader();
                    Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
                    Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
                    ret = (Boolean) get.invoke(HwNotchSizeUtil);
                } catch (ClassNotFoundException e) {
                    Log.e("VEGA", "huawei hasNotchInScreen ClassNotFoundException");
                } catch (NoSuchMethodException e) {
                    Log.e("VEGA", "huawei hasNotchInScreen NoSuchMethodException");
                } catch (Exception e) {
                    Log.e("VEGA", "huawei hasNotchInScreen Exception");
                } finally {
                    if (ret) {
                        return "true";
                    } else {
                        return "false";
                    }
                }

            } catch (Throwable t) {}
        }
        // Reached for manufacturers that match none of the branches above.
        return  "false";
    }

    /**
     * @return 0: wifi, 1: other network or not connected
     */
    public static int getNetworkType() {
        // mContext must already have been set by setContext.
        ConnectivityManager connMgr = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        int status = 1;
        // A null or disconnected active network keeps status at 1; only a connected Wi-Fi network
        // yields 0.
        if (networkInfo != null && networkInfo.isConnected()) {
            if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                status = 0;
            }
        }
        return status;
    }

    /**
     * Written only through setIsCutout; until then it is false, so on API 28 and above
     * hasNotchInScreen answers "false".
     */
    private static boolean isCutout =false;
    public static void setIsCutout(boolean hasCutout)
    {
        isCutout = hasCutout;
    }
    public static boolean getIsCutout()
    {
        return isCutout;
    }

    public static boolean isRunTV(Context context)
    {
        UiModeManager mUiModeManager = (UiModeManager)context.getSystemService(Context.UI_MODE_SERVICE);
        // True only when the current UI mode type is television.
        return (mUiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION);
    }

    public static String getLocalModel()
    {
      // Always returns the constant "Unknown".
      return Unknown;
    }

}
