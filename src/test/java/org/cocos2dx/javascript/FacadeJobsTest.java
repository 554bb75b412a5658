/*
 * Robolectric tests that drive SDKFacade's static entry points and the helpers around it against a
 * freshly set-up AppActivity. Those helpers are Device, DeviceIdUtils, PurchaseUIHandler,
 * ToastUtils, the thread pool, StringCipher and Speed. Results are read back through private
 * preferences, the SD-card file helper, the shadow package manager and content resolver, or the
 * toasts and dialogs posted to the main looper. Work posted to the main thread only shows up after
 * ShadowLooper idles it, so most checks idle the looper first. The one test that swaps SDKFacade's
 * SDK interface by reflection puts the real one back in a finally block.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Process;
import android.provider.MediaStore;
import android.widget.Toast;

import com.facebook.device.yearclass.YearClass;
import com.he.speed.Speed;
import com.mirero.msdk.util.StringCipher;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class FacadeJobsTest {

    /**
     * Rebuilt before every test; setup() takes it through create, start and resume, the state the
     * facade calls below expect.
     */
    private AppActivity activity;

    @Before
    public void startActivity() {
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    /**
     * Opens a private preference file by name, used to check what the facade and DeviceIdUtils
     * wrote.
     */
    private SharedPreferences prefs(String name) {
        return activity.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    @Test
    public void orderRecordsAreSavedAndRead() {
        SDKFacade.addAndSaveOrderInfo("A1");
        // The record holds the bill number in encoded form after a billno: prefix, with the
        // encoder's trailing newline; the next assertion shows the encoding round-trips.
        assertEquals("billno:QTE=\n", SDKFacade.readOrderInfo());
        assertEquals("A1", SDKFacade.unencodingBase64String(SDKFacade.encodingBase64String("A1")));
        // With the one argument "k", the value ends up in a preference file named "k" under the
        // key "k".
        SDKFacade.saveOrderInfo("k");
        assertEquals("k", prefs("k").getString("k", null));
    }

    @Test
    public void orderRecordsAppendOneEntryPerBillAndIgnoreAnEmptyOne() {
        // Empty and null bill numbers add nothing; each remaining one is appended after a comma,
        // in call order.
        SDKFacade.addAndSaveOrderInfo("");
        SDKFacade.addAndSaveOrderInfo("A1");
        SDKFacade.addAndSaveOrderInfo(null);
        SDKFacade.addAndSaveOrderInfo("B2");
        assertEquals("billno:QTE=\n,billno:QjI=\n", SDKFacade.readOrderInfo());
    }

    @Test
    public void settingsComeFromTheManifest() {
        // These values come from the test manifest's meta-data, so changing that manifest changes
        // the expected string.
        assertEquals("zh_CN|cn|0|game", SDKFacade.getLocale() + "|" + SDKFacade.getReleaseAreaType() + "|"
                + SDKFacade.getUrlIndex() + "|" + SDKFacade.getBundleSettingString("package_id"));
        assertFalse(SDKFacade.isHaveGameDebugService());
        // Registering the debug service is not enough by itself: the test sets up a new
        // AppActivity before it expects true.
        shadowOf(activity.getPackageManager()).addServiceIfNotPresent(new ComponentName(
                VegaDebugServiceConfig.SERVICE_PACKAGE_NAME, VegaDebugServiceConfig.SERVICE_CLASS_NAME));
        Robolectric.buildActivity(AppActivity.class).setup();
        assertTrue(SDKFacade.isHaveGameDebugService());
    }

    @Test
    public void aMissingMetaDataKeyReadsNullAndIsCached() {
        // A key absent from the meta-data reads as the four-letter string "null", not a Java null,
        // and that string is cached too.
        assertEquals("null", SDKFacade.getBundleSettingString("no_such_key"));
        assertEquals("null", SDKFacade.settingCacheMap.get("no_such_key"));
    }

    @Test
    public void deviceInfo() throws Exception {
        JSONObject info = new JSONObject(SDKFacade.getDeviceInfo());
        // Exactly eight keys are expected, so adding a field to getDeviceInfo or dropping one
        // breaks this count.
        assertEquals(8, info.length());
        // DeviceLevel is the YearClass estimate for this device, as a string.
        assertEquals(String.valueOf(YearClass.get(activity)), info.getString("DeviceLevel"));
        // No OBB file exists in the test environment, so the string "false" comes back.
        assertEquals("false", SDKFacade.isObbExists());
        assertEquals(Build.MODEL + "|" + Build.VERSION.RELEASE + "|" + Build.BRAND, Device.getModel() + "|"
                + Device.getSystemName() + "|" + Device.getDeviceBrand());
        // hasNotchInScreen answers with the strings "true" or "false", following the last
        // setIsCutout call.
        Device.setIsCutout(true);
        assertEquals("true", Device.hasNotchInScreen());
        Device.setIsCutout(false);
        assertEquals("false", Device.hasNotchInScreen());
        // A connected Wi-Fi network is expected to map to network type 0.
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals(0, Device.getNetworkType());
        assertFalse(Device.isRunTV(activity));
        // Only after the UI mode is switched to television does isRunTV return true.
        shadowOf(activity.getSystemService(android.app.UiModeManager.class)).setCurrentModeType(Configuration.UI_MODE_TYPE_TELEVISION);
        assertTrue(Device.isRunTV(activity));
    }

    @Test
    public void deviceIdIsMadeOnceAndKeptInBothStores() {
        // Called first, as after a granted permission; the ID is then expected to be 32 characters
        // long and identical in the preferences, through DeviceIdUtils and in the VEGA_CONFIG
        // file.
        activity.permissionGrantedAfter();
        String id = Device.getDeviceId();
        assertEquals(32, id.length());
        assertEquals(id, prefs("VEGA_DEVICE_ID").getString("DEVICE_ID", null));
        assertEquals(id, DeviceIdUtils.getDeviceId(activity));
        assertEquals(id, FileUtil.ReadFromSDCardFile("VEGA_CONFIG", "VEGA_DEVICE_ID.txt"));
    }

    @Test
    public void deviceIdPrefersTheFileCopyAndCopiesThePreferencesIntoTheFile() {
        // When only the preference copy exists, getDeviceId returns it and also writes it to the
        // file.
        prefs("VEGA_DEVICE_ID").edit().putString("DEVICE_ID", "from-prefs").commit();
        assertEquals("from-prefs", DeviceIdUtils.getDeviceId(activity));
        assertEquals("from-prefs", FileUtil.ReadFromSDCardFile("VEGA_CONFIG", "VEGA_DEVICE_ID.txt"));
        // Once the file copy exists it wins: changing the preference value afterwards leaves the
        // returned ID as it was.
        prefs("VEGA_DEVICE_ID").edit().putString("DEVICE_ID", "changed").commit();
        assertEquals("from-prefs", DeviceIdUtils.getDeviceId(activity));
    }

    @Test
    public void deviceNameCapitalisesEachWord() {
        // The expected "4Ever" shows that a letter right after a digit is capitalised too, not
        // only the first character of each word.
        ShadowBuild.setManufacturer("lg electronics 4ever");
        assertEquals("Lg Electronics 4Ever", Device.getDeviceName());
    }

    @Test
    public void changeIconEnablesTheAliasOfTheIndex() {
        // Index "2" enables the alias ending in icon1, so the alias name is not the index string
        // itself.
        SDKFacade.changeIconByIndex("2");
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, activity.getPackageManager()
                .getComponentEnabledSetting(new ComponentName(activity, "org.cocos2dx.javascript.icon1")));
    }

    @Test
    public void accountImageIsSavedToTheGallery() throws Exception {
        // The file does not exist yet; the later toast count, taken after the looper runs, shows
        // this call posted no toast.
        SDKFacade.onSaveUserInfoToAlbums("missing.png");
        // The image is looked up in a game folder under the app's files directory, and a 4x4 PNG
        // is enough for that.
        File dir = new File(activity.getFilesDir(), "game");
        assertTrue(dir.mkdirs());
        try (FileOutputStream out = new FileOutputStream(new File(dir, "account.png"))) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Idling here flushes anything the missing-file call posted, so the zero count covers that
        // call.
        ShadowLooper.idleMainLooper();
        assertEquals(0, ShadowToast.shownToastCount());
        // With the file present, the image is inserted into the external images collection and a
        // success toast is posted.
        SDKFacade.onSaveUserInfoToAlbums("account.png");
        ShadowLooper.idleMainLooper();
        assertEquals("成功保存帐号信息", ShadowToast.getTextOfLatestToast());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                shadowOf(activity.getContentResolver()).getInsertStatements().get(0).getUri());
    }

    @Test
    public void forwardsReachTheSdkAndNeedAnActivityForTheUiThread() throws Exception {
        // The stub HoolaiSDK records each forwarded call; the real interface is kept in sdk and
        // restored in finally so later tests use it.
        List<String> calls = new ArrayList<>();
        Object sdk = AppStartTest.field(SDKFacade.class, null, "_sdkInterface");
        ReflectionHelpers.setStaticField(SDKFacade.class, "_sdkInterface", new HoolaiSDK() {
            @Override public void onLogin(String info) { calls.add("onLogin " + info); }
            @Override public void setLevel(int level) { calls.add("setLevel " + level); }
            // super runs first, so the recorded _userId is the value HoolaiSDK itself stored.
            @Override public void setUserId(String id) { super.setUserId(id); calls.add("setUserId " + _userId); }
            @Override public void onPause(AppActivity a) { calls.add("onPause"); }
            @Override public void onResume(AppActivity a) { calls.add("onResume"); }
            @Override public void onPay(String info) { calls.add("onPay " + info); }
            @Override public void onPaySuccess(String info) { calls.add("onPaySuccess " + info); }
            @Override public void vegaLog(String tag, String info) { calls.add("vegaLog " + tag + info); }
        });
        try {
            SDKFacade.onLogin("a");
            SDKFacade.setLevel(3);
            SDKFacade.setUserId("u1");
            SDKFacade.onPause();
            SDKFacade.onResume();
            SDKFacade.onPay("p");
            SDKFacade.onPaySuccess("s");
            SDKFacade.vegaLog("t", "x");
            // Some forwards reach the SDK through the UI thread, so the looper is idled before the
            // activity is cleared.
            ShadowLooper.idleMainLooper();
            // With no activity, none of the next three calls is recorded; they are dropped rather
            // than run another way.
            ReflectionHelpers.setStaticField(SDKFacade.class, "_activityMain", null);
            SDKFacade.onLogin("b");
            SDKFacade.setUserId("u2");
            SDKFacade.onPause();
            ShadowLooper.idleMainLooper();
        } finally {
            ReflectionHelpers.setStaticField(SDKFacade.class, "_sdkInterface", sdk);
        }
        // Only the first round appears, in call order.
        assertEquals("[onLogin a, setLevel 3, setUserId u1, onPause, onResume, onPay p, onPaySuccess s, vegaLog tx]", calls.toString());
    }

    @Test
    public void quitMessageAsksBeforeFinishing() {
        // HANDLER_QUIT shows a confirmation dialog rather than finishing at once.
        PurchaseUIHandler.getInstance().sendEmptyMessage(PurchaseUIHandler.HANDLER_QUIT);
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确认退出吗？", shadowOf(dialog).getMessage());
        // The negative button closes the dialog and leaves the activity running.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
        PurchaseUIHandler.getInstance().sendEmptyMessage(PurchaseUIHandler.HANDLER_QUIT);
        ShadowLooper.idleMainLooper();
        // A second quit message shows a new dialog, and its positive button finishes the activity.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void toastsAndPooledWork() throws Exception {
        ToastUtils.showTips("hi", Toast.LENGTH_SHORT);
        ShadowLooper.idleMainLooper();
        assertEquals("hi", ShadowToast.getTextOfLatestToast());
        CountDownLatch ran = new CountDownLatch(1);
        // The Thread object is handed over only as a Runnable; the latch shows the pool ran it
        // within 5 s.
        ThreadPoolExecutorUtils.getInstance().execute(new Thread(ran::countDown));
        assertTrue(ran.await(5, TimeUnit.SECONDS));
    }

    @Test
    public void stringCipherRoundTripNeedsTheKey() {
        // Decrypting with the key used to encrypt restores the text, and a different key must not.
        String sealed = StringCipher.encrypt("role=1&amt=6.00", "key-1");
        assertEquals("role=1&amt=6.00", StringCipher.decrypt(sealed, "key-1"));
        assertNotEquals("role=1&amt=6.00", StringCipher.decrypt(sealed, "key-2"));
    }

    /** A second copy of Speed cannot load the library the first one holds: the JVM refuses, as when it is missing. */
    @Test
    public void speedLoadsItsNativePluginOrSaysItCannot() throws Exception {
        // The first Speed class loads its native plugin, so this call with the value 2 returns
        // SUCC for this process.
        assertEquals(Speed.SUCC, Speed.setSpeed(Process.myPid(), 2f));
        // Speed's own bytecode is defined again in a child class loader, which gives an unrelated
        // copy of the class.
        byte[] bytes = Speed.class.getResourceAsStream("Speed.class").readAllBytes();
        Class<?> copy = new ClassLoader(getClass().getClassLoader()) {
            Class<?> define() { return defineClass(Speed.class.getName(), bytes, 0, bytes.length); }
        }.define();
        // The copy reports ERROR_LOAD_SO through its return value instead of throwing.
        assertEquals(Speed.ERROR_LOAD_SO, copy.getMethod("setSpeed", int.class, float.class).invoke(null, Process.myPid(), 2f));
    }
}
