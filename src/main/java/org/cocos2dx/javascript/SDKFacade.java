/*
 * Static bridge between the game's script layer and a single third-party SDK: init stores the
 * application and SDK object, setActivityMain stores the main activity, and most other methods
 * forward to the SDK, some through the activity's UI thread. Methods that touch the activity
 * assume setActivityMain ran first; only onLogin, setLevel, setUserId, onPause and onResume check
 * for it, and they quietly return if it is missing. It also reads manifest meta-data through a
 * cache, keeps a comma-joined list of Base64 order numbers in SharedPreferences, switches launcher
 * icons by toggling activity aliases, and reports device facts as a JSON string.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

class SDKFacade {
    /**
     * Serves both as the SharedPreferences file name and as the key inside that file under which
     * the order list is kept.
     */
    private static String orderInfo = "orderInfo";

    public static void initWithActivity() {
        // Relies on setActivityMain having run first; before that the SDK receives a null
        // activity.
        _sdkInterface.initWithActivity(_activityMain);
    }

    static void setActivityMain(AppActivity instance) {
        _activityMain = instance;
    }

    /**
     * Set only by setActivityMain and null until then, which isActivityValid checks for the calls
     * that guard against it.
     */
    private static AppActivity _activityMain;
    /**
     * The one SDK every forwarding method calls; init must have stored it before any of them runs.
     */
    private static SDKInterface.ThirdPartySDKInterface _sdkInterface;
    private static AppApplication _application;
    /**
     * Maps icon index strings to activity-alias class names; built by init and read by
     * changeIconByIndex.
     */
    private static Map<String, String> activityAlias;

    /**
     * Stores the application and SDK, lets the SDK initialise, then builds the icon alias table.
     * Keys "1" to "3" all map to the same alias icon1, by its full class name as the manifest names it.
     */
    public static void init(AppApplication application, SDKInterface.ThirdPartySDKInterface sdkInterface) {
        _application = application;
        _sdkInterface = sdkInterface;
        _sdkInterface.init(application);
        activityAlias = new HashMap<>();
        activityAlias.put("1", "org.cocos2dx.javascript.icon1");
        activityAlias.put("2", "org.cocos2dx.javascript.icon1");
        activityAlias.put("3", "org.cocos2dx.javascript.icon1");
    }

    public static void sdkInit() {
        Log.i("warning", "## 调用 sdk sdkInit");
        // The flag is set before the SDK call, so it reads true even if the SDK's sdkInit then
        // throws.
        isJsSdkInstanceInit = true;
        _sdkInterface.sdkInit();
    }

    public static void sdkOwnInit() {
        _sdkInterface.sdkOwnInit();
    }

    public static void sdkLogin() {
        Log.i("warning", "## 调用 sdk sdkLogin");
        _sdkInterface.sdkLogin();
    }

    public static void onLogin(final String account) {
        if (!isActivityValid()) {
            return;
        }

        // Posts to the UI thread, so the SDK sees the login only after this method has returned.
        _activityMain.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                _sdkInterface.onLogin(account);
            }
        });
    }

    public static void sdkExitGame() {
        _sdkInterface.sdkExitGame();
    }

    public static void sdkSetData(String data) {
        _sdkInterface.sdkSetData(data);
    }

    public static void sdkPay(String payInfo) {
        _sdkInterface.sdkPay(payInfo);
    }

    public static void sdkLogout() {
        _sdkInterface.sdkLogout();
    }

    public static String sdkGetChannelId() {
        return _sdkInterface.sdkGetChannelId();
    }

    public static String sdkGetGameId() {
        return _sdkInterface.sdkGetGameId();
    }

    public static void setLevel(final int level) {
        if (!isActivityValid()) {
            return;
        }

        _activityMain.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                _sdkInterface.setLevel(level);
            }
        });
    }

    public static void setUserId(final String userId) {
        if (!isActivityValid()) {
            return;
        }

        // The installed SDK must extend SDKBase, because setUserId is not in the interfaces;
        // otherwise the cast throws ClassCastException on the UI thread.
        _activityMain.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ((SDKBase) (_sdkInterface)).setUserId(userId);
            }
        });
    }

    /**
     * Unlike onLogin and setLevel, pause and resume reach the SDK directly on the caller's thread.
     */
    static void onPause() {
        if (!isActivityValid()) {
            return;
        }
        _sdkInterface.onPause(_activityMain);
    }

    static void onResume() {
        if (!isActivityValid()) {
            return;
        }
        _sdkInterface.onResume(_activityMain);
    }

    /**
     * Logs and returns false while no activity is stored; callers then drop the call without
     * telling the SDK.
     */
    private static boolean isActivityValid() {
        if (_activityMain == null) {
            Log.i("warning", "## activity had not initalized!");
            return false;
        } else {
            return true;
        }
    }

    private static long exitTime;


    /**
     * 保存账号信息
     */
    public static void onSaveUserInfoToAlbums(String fileName) {
        String packageId = "";
        try {
            // Reads the package_id meta-data entry, used as the subfolder of the app's files
            // directory that holds the image; if the lookup throws, packageId stays empty.
            ApplicationInfo appInfo = _activityMain.getPackageManager()
                    .getApplicationInfo(_activityMain.getPackageName(), PackageManager.GET_META_DATA);
            packageId = appInfo.metaData.getString("package_id");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        String imageDir = _activityMain.getFilesDir() + File.separator + packageId;
        Log.d("onSaveUserInfoToAlbums", imageDir + File.separator + fileName);
        // Only an existing file is exported; a missing one is just logged and no toast is shown.
        File target = new File(imageDir + File.separator + fileName);
        if (target.exists()) {
            Log.d("onSaveUserInfoToAlbums", "Account img is exists!");
            Bitmap bitmap = BitmapFactory.decodeFile(imageDir + File.separator + fileName);
            // insertImage copies the decoded bitmap into the shared image store with fileName as
            // its title; the scan broadcast then asks the media scanner to index the source file.
            MediaStore.Images.Media.insertImage(_activityMain.getContentResolver(), bitmap, fileName, null);
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(target));
            _activityMain.sendBroadcast(intent);
            ToastUtils.showTips("成功保存帐号信息", Toast.LENGTH_LONG);
        } else {
            Log.d("onSaveUserInfoToAlbums", "Account img is  not exists!");
        }

    }

    public static void startDownloadObb() {}

    /**
     * 是否存在调试服务
     */
    public static boolean isHaveGameDebugService() {
        Log.d("VegaGameDebugService", "VegaGameDebugService isHaveGameDebugService  =" + AppActivity.isHaveGameDebugService);
        return AppActivity.isHaveGameDebugService;
    }

    /**
     * 获取设备信息
     */
    public static String getDeviceInfo() {
        // Every value is stored as a string, numeric ones through String.valueOf, so 8 cores
        // becomes "8"; if a put throws, the entries added before it are still returned.
        JSONObject deviceInfo = new JSONObject();

        try {
            deviceInfo.put("CpuName", DeviceInfoUtils.getCpuName());
            deviceInfo.put("CpuCores", String.valueOf(DeviceInfoUtils.getNumberOfCPUCores()));
            deviceInfo.put("CpuKHz", String.valueOf(DeviceInfoUtils.getCPUMaxFreqKHz()));
            deviceInfo.put("TotalRam", String.valueOf(DeviceInfoUtils.getTotalMemory(_activityMain)));
            deviceInfo.put("AvailableRam", String.valueOf(DeviceInfoUtils.getAvailableRam(_activityMain)));
            deviceInfo.put("TotalRom", DeviceInfoUtils.showRomAllSize());
            deviceInfo.put("AvailableRom", DeviceInfoUtils.showRomAvailableSize());
            deviceInfo.put("DeviceLevel", String.valueOf(DeviceInfoUtils.showDeviceLevel(_activityMain)));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return deviceInfo.toString();
    }

    public static boolean isJsSdkInstanceInit = false; //sdkInit 执行后为true,否则为false

    /**
     * 返回系统配置的语言
     */
    public static String getLocale() {
        return Device.getLocale();
    }

    /**
     * 保存订单信息
     */
    public static void addAndSaveOrderInfo(String billno) {
        // Null or empty bill numbers are ignored, so no empty entry is ever written.
        if (TextUtils.isEmpty(billno)) {
            return;
        }

        SharedPreferences sharedPreferences = _activityMain.getSharedPreferences(orderInfo, Context.MODE_PRIVATE);
        String orderInfos = sharedPreferences.getString(orderInfo, "");
        // Entries are "billno:" plus Base64 of the bytes, joined with commas; Base64.DEFAULT ends
        // each code with a newline, so saving "A1" then "B2" stores billno:QTE= and a newline, a
        // comma, then billno:QjI= and a newline.
        if (TextUtils.isEmpty(orderInfos)) {
            //Base64 编码
            orderInfos = "billno:" + Base64.encodeToString(billno.getBytes(), Base64.DEFAULT);
        } else {
            orderInfos = orderInfos + "," + "billno:" + Base64.encodeToString(billno.getBytes(), Base64.DEFAULT);
        }

        Log.d("addAndSaveOrderInfo", "orderInfos = " + orderInfos);
        // commit writes synchronously before returning, so a following readOrderInfo sees the new
        // list.
        sharedPreferences.edit().putString(orderInfo, orderInfos).commit();
    }

    /**
     * Per-key cache of manifest meta-data strings filled by getBundleSettingString; values put
     * here are never null, which this map type would reject.
     */
    static ConcurrentHashMap<String, String> settingCacheMap = new ConcurrentHashMap<>();

    public static String unencodingBase64String(String billno) {
        // Decodes one code, not the whole stored list; Base64.decode throws
        // IllegalArgumentException on malformed input, and both directions use the platform
        // default charset.
        return new String(Base64.decode(billno, Base64.DEFAULT));
    }

    public static String encodingBase64String(String billno) {
        return Base64.encodeToString(billno.getBytes(), Base64.DEFAULT);
    }

    /**
     * 读取 billno 信息
     */
    public static String readOrderInfo() {
        // Returns the raw comma-joined list written by addAndSaveOrderInfo, or an empty string if
        // nothing was saved.
        SharedPreferences sharedPreferences = _activityMain.getSharedPreferences(orderInfo, Context.MODE_PRIVATE);
        String orderInfos = sharedPreferences.getString(orderInfo, "");
        Log.d("readOrderInfo", "orderInfos = " + orderInfos);
        return orderInfos;
    }

    /**
     * 保存订单信息
     */
    public static void saveOrderInfo(String key) {
        // Uses key as the preferences file name, the entry key and the stored value, so each
        // distinct key gets its own file, apart from the list kept under orderInfo.
        SharedPreferences sharedPreferences = _activityMain.getSharedPreferences(key, Context.MODE_PRIVATE);
        sharedPreferences.edit().putString(key, key).commit();
    }

    /**
     * 修改应用Icon
     */
    public static void changeIconByIndex(String iconIndex) {
        // Disables the other aliases, then enables the one mapped to iconIndex. iconIndex must be a
        // key of activityAlias; otherwise get returns null and the ComponentName constructor throws.
        Log.d("changeIconByIndex", "iconIndex = " + iconIndex);
        // With the current table every key maps to icon1, so for "2" the loop disables icon1 twice
        // (keys "1" and "3") and the final line enables it again.
        for (Map.Entry<String, String> entry : activityAlias.entrySet()) {
            if (!entry.getKey().equals(iconIndex)) {
                disableComponent(_activityMain, new ComponentName(_activityMain, entry.getValue()));
            }
        }
        enableComponent(_activityMain, new ComponentName(_activityMain, activityAlias.get(iconIndex)));
    }

    private static void disableComponent(Activity context, ComponentName componentName) {
        PackageManager packageManager = context.getPackageManager();
        int enabledSetting = packageManager.getComponentEnabledSetting(componentName);

        // Skips the write only when already disabled; a component never changed reports the
        // default state, so it is still written.
        if (PackageManager.COMPONENT_ENABLED_STATE_DISABLED == enabledSetting) {
            return;
        }

        // DONT_KILL_APP keeps the running app process alive across the change.
        packageManager.setComponentEnabledSetting(componentName,
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
    }

    private static void enableComponent(Activity context, ComponentName componentName) {
        PackageManager packageManager = context.getPackageManager();
        int enabledSetting = packageManager.getComponentEnabledSetting(componentName);

        // As in disableComponent, only an explicitly enabled state skips the write; the default
        // state is still written.
        if (PackageManager.COMPONENT_ENABLED_STATE_ENABLED == enabledSetting) {
            return;
        }

        packageManager.setComponentEnabledSetting(componentName,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
    }

    public static void onPay(String payInfo) {
        _sdkInterface.onPay(payInfo);
    }

    public static void onPaySuccess(String payInfo) {
        _sdkInterface.onPaySuccess(payInfo);
    }

    public static void vegaLog(String tag, String args) {
        _sdkInterface.vegaLog(tag, args);
    }

    public static String getReleaseAreaType() {
        return Device.getReleaseAreaType();
    }

    public static String getUrlIndex() {
        return Device.getUrlIndex();
    }

    public static void onKeyDownCallback(final String code) {
        Log.i("AppActivity", "call onKeyDownCallback code= " + code);
        AppActivity.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only code "1" acts, running sdkExitGame on the UI thread; any other code is just
                // logged.
                if (code.equals("1")) {
                    sdkExitGame();
                }
            }
        });
    }

    public static String getBundleSettingString(String key) {
        // A hit returns the cached string; a miss reads the manifest meta-data and formats it with
        // %s, so a key absent from the meta-data yields the text "null", which is cached like any
        // other value.
        String value = settingCacheMap.get(key);
        if (null == value) {
            try {
                String pkgName = AppActivity.getInstance().getPackageName();
                value = String.format("%s", AppActivity.getInstance()
                        .getPackageManager()
                        .getApplicationInfo(pkgName, PackageManager.GET_META_DATA).metaData.get(key));
            } catch (PackageManager.NameNotFoundException e) {
                Log.e("SDKFacade", String.format(Locale.CHINA, "Can not find name %s from manifest!", key));
                value = "";
            }
        }

        // Also runs on hits, rewriting the same value; after a lookup failure the empty string is
        // cached, so the manifest is not asked again for that key.
        settingCacheMap.put(key, value);
        return value;
    }



    /**
     * 检测 OBB 文件是否存在
     */
    public static String isObbExists() {
        // If the package lookup throws, versionCode stays 0 and the expected file name uses 0.
        int versionCode = 0;
        try {
            versionCode = _activityMain.getPackageManager().getPackageInfo(_activityMain.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Expansion-file naming: versionCode 12 and package com.example.game give
        // main.12.com.example.game.obb inside getObbDir().
        String mainObbFileName = "main." + versionCode + "." + _activityMain.getPackageName() + ".obb";
        String obbFileString = _activityMain.getObbDir() + "/" + mainObbFileName;
        File file = new File(obbFileString);
        // Answers with the text "true" or "false", not a boolean.
        if (file.exists())
            return String.valueOf(true);
        else
            return String.valueOf(false);
    }
}
