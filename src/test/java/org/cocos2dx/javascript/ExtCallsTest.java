/*
 * Tests MSDK's extension calls and reporting: BI reports, network retry, QR-code login, the
 * privacy and register dialogs, forum calls, the float view, exception reports and the support
 * queries. sent() adds an OkHttp interceptor to ChannelManager's client that copies each request's
 * form fields into SENT. find looks a request up by field values, because requests finish in any
 * order. awaitLogs and the dialog helpers pump the main looper. They then inspect the WDMSDK log
 * and the latest dialog, whose views are found by tag.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.maiyou.maiysdk.Manager.MaiySDKManager;
import com.mirero.msdk.MSDK;
import com.mirero.msdk.adapter.SDKmaiyouAdapter;
import com.mirero.msdk.baseadapter.IAdapter;
import com.mirero.msdk.mhelper.SaveLocalHelper;
import com.mirero.msdk.request.ChannelManager;
import com.mirero.msdk.util.BiReporter;
import com.mirero.msdk.util.LoadingProgressDialog;
import com.sun.net.httpserver.HttpServer;
import com.zxing.zxinglibrary.android.CaptureActivity;

import java.net.InetSocketAddress;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ExtCallsTest {
    /**
     * Shared by all tests and written from OkHttp's threads, so it is a copy-on-write list that
     * sent() clears.
     */
    static final List<Map<String, String>> SENT = new CopyOnWriteArrayList<>();
    /**
     * The three permissions the QR scanner needs, in the order the permission request must list
     * them.
     */
    static final String[] SCAN_PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /** From now on, the fields of each request ChannelManager sends (its path under "path"). */
    static List<Map<String, String>> sent() {
        OkHttpClient client = ReflectionHelpers.getField(ChannelManager.getInstance(), "client");
        // The recorder is added only while the client still has one interceptor, so repeated calls
        // don't stack copies on the shared ChannelManager.
        if (client.interceptors().size() == 1) {
            ReflectionHelpers.setField(ChannelManager.getInstance(), "client", client.newBuilder().addInterceptor(chain -> {
                Map<String, String> fields = new LinkedHashMap<>(Collections.singletonMap("path", chain.request().url().encodedPath()));
                // Each recorded request must have a form body. Any other body type throws
                // ClassCastException here.
                FormBody body = (FormBody) chain.request().body();
                for (int i = 0; i < body.size(); i++) {
                    fields.put(body.name(i), body.value(i));
                }
                SENT.add(fields);
                // The request is recorded before it is sent, so a failing attempt still appears in
                // SENT.
                return chain.proceed(chain.request());
            }).build());
        }
        SENT.clear();
        return SENT;
    }

    /** The request sent with each of the fields "name=value" (requests run in any order). */
    static Map<String, String> find(List<Map<String, String>> sent, String... fields) {
        for (Map<String, String> request : sent) {
            boolean all = true;
            for (String field : fields) {
                // Splits each "name=value" at its first '=', so a value may contain '='. For
                // example, "token=t=1" checks that field token equals "t=1". A missing field gives
                // null, which never matches.
                all &= field.substring(field.indexOf('=') + 1).equals(request.get(field.substring(0, field.indexOf('='))));
            }
            if (all) {
                return request;
            }
        }
        // When no request matches, the test fails and the message lists every recorded request.
        throw new AssertionError("no request with " + String.join(", ", fields) + " in " + sent);
    }

    /** Runs the main looper until the SDK has logged text count times, at most 10 s. */
    static void awaitLogs(String text, int count) throws InterruptedException {
        int found = 0;
        for (int i = 0; i < 500 && found < count; i++) {
            ShadowLooper.idleMainLooper();
            // The count restarts each round because the log keeps every message so far. Since it
            // must equal count exactly, extra matching logs also fail.
            found = 0;
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("WDMSDK")) {
                found += item.msg.contains(text) ? 1 : 0;
            }
            Thread.sleep(20);
        }
        assertEquals(text, count, found);
    }

    /**
     * Asserts that the latest dialog is showing with the given title, read through the
     * tip_dialog_title_tv tag, and returns its root view.
     */
    static View shown(String title) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        View root = dialog.getWindow().getDecorView();
        assertEquals(title, ((TextView) root.findViewWithTag("tip_dialog_title_tv")).getText().toString());
        return root;
    }

    /** Clicks the button labelled label in the last dialog, titled title. */
    static void click(String title, String label) {
        View root = shown(title);
        // Only the cancel and confirm buttons are searched, cancel first. The first one whose text
        // equals label is clicked.
        for (String tag : new String[]{"tip_dialog_content_cancel_btn", "tip_dialog_content_confirm_btn"}) {
            TextView button = root.findViewWithTag(tag);
            if (label.contentEquals(button.getText())) {
                button.performClick();
                return;
            }
        }
        fail("no button " + label);
    }

    @Test
    public void biReportReachesTheServerAndItsCallback() throws Exception {
        GameRun run = GameRun.start().init();
        List<Map<String, String>> sent = sent();
        BiReporter.getInstance().report(run.activity, "levelStart", "{\"level\":3}");
        awaitLogs("isSuccess=true, metric=levelStart, code=0", 1);
        // The report goes to /msdk as method reportAction, with the metric, the JSON text
        // unchanged and the token saved at init.
        find(sent, "path=/msdk", "method=reportAction", "metric=levelStart", "ext={\"level\":3}", "token=" + SaveLocalHelper.getInstance().getMToken());
    }

    @Test
    public void biReportRules() throws Exception {
        Activity activity = GameRun.start().init().activity;
        List<Map<String, String>> sent = sent();
        // An empty metric and a null JSON are both rejected, each logging the same error, and
        // neither is sent.
        BiReporter.getInstance().report(activity, "", "{}");
        BiReporter.getInstance().report(activity, "m", null);
        awaitLogs("metric和jsonData参数不能空", 2);
        BiReporter.getInstance().report(activity, "loadingCDNResError", "{\"fileURL\":\"u\",\"inetAddress\":\"1.2.3.4\",\"type\":\"t\"}");
        // Only one of these two loadingCDNResError reports is sent, as the count of five below
        // shows. Its ext gains empty dns and traceroutePing fields and an empty inetAddress.
        BiReporter.getInstance().report(activity, "loadingCDNResError", "{\"fileURL\":\"u\",\"type\":\"t\"}");
        BiReporter.reportResult(activity, true, 3, "ok");
        BiReporter.reportResult(activity, false, "bad");
        BiReporter.getInstance().reportPay(activity, "ord1");
        BiReporter.getInstance().report(activity, "serverChoice", "{\"actionStatus\":\"1\",\"code\":0,\"actionMsg\":\"s1\"}");
        awaitLogs("isSuccess=true", 5);

        assertEquals(5, sent.size());
        find(sent, "metric=loadingCDNResError", "ext={\"fileURL\":\"u\",\"inetAddress\":\"\",\"type\":\"t\",\"dns\":\"\",\"traceroutePing\":\"\"}");
        // reportResult(true, 3, "ok") is sent as metric channelCallback with actionStatus 1 and
        // actionMsg "3" + "ok" = "3ok". Its ext repeats these values and adds phylum 19 and a
        // classfield JSON holding the code.
        JSONObject result = new JSONObject(find(sent, "metric=channelCallback", "actionStatus=1", "actionMsg=3ok").get("ext"));
        assertEquals("19 1 ok 3 3", result.get("phylum") + " " + result.get("actionStatus") + " " + result.get("actionMsg")
                + " " + result.get("code") + " " + new JSONObject(result.getString("classfield")).get("code"));
        // The failure form without a code sends actionStatus 2 and no actionMsg field.
        assertFalse(find(sent, "metric=channelCallback", "actionStatus=2").containsKey("actionMsg"));
        // reportPay is sent under metric sdkInit, with sdkTrackPay, status 1 and the order number
        // inside ext.
        JSONObject pay = new JSONObject(find(sent, "metric=sdkInit").get("ext"));
        assertEquals("sdkTrackPay 1 ord1", pay.get("metric") + " " + pay.get("actionStatus") + " " + pay.get("order_no"));
        // serverChoice joins the code and message the same way, "0" + "s1" = "0s1". Of these two
        // requests, only serverChoice carries saveimei.
        assertTrue(find(sent, "metric=serverChoice", "actionStatus=1", "actionMsg=0s1").containsKey("saveimei"));
        assertFalse(find(sent, "metric=sdkInit").containsKey("saveimei"));
    }

    @Test
    public void aNetworkErrorsRetryDialogResendsTheSameRequest() throws Exception {
        Activity activity = GameRun.start().init().activity;
        List<Map<String, String>> sent = sent();
        // With the server stopped, the report fails with code -1 and raises the network-error
        // dialog. The server is restarted before the click so the retry can succeed.
        StubServer.stop();
        try {
            BiReporter.getInstance().report(activity, "retried", "{\"a\":1}");
            awaitLogs("请求失败 code=-1", 1);
        } finally {
            StubServer.start();
        }
        click("网络异常", "重试");
        awaitLogs("isSuccess=true, metric=retried", 1);
        // Two requests were recorded: the failed first attempt and the retry, and they carry
        // identical fields.
        assertEquals(2, sent.size());
        assertEquals(sent.get(0), sent.get(1));
    }

    @Test
    public void aServerErrorIsSentAgainUntilTheServerAnswers200() throws Exception {
        AtomicInteger hits = new AtomicInteger();
        // Port 0 lets the system pick a free port, read back through getAddress().
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // The first two hits get 503 "busy" and the third gets 200 "ok".
            byte[] body = (hits.incrementAndGet() < 3 ? "busy" : "ok").getBytes();
            exchange.sendResponseHeaders(hits.get() < 3 ? 503 : 200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            // Uses the SDK's own client, so a single execute call must retry on its own until the
            // third hit returns 200.
            OkHttpClient client = ReflectionHelpers.getField(ChannelManager.getInstance(), "client");
            Request request = new Request.Builder().url("http://127.0.0.1:" + server.getAddress().getPort() + "/")
                    .post(new FormBody.Builder().add("a", "1").build()).build();
            try (Response reply = client.newCall(request).execute()) {
                assertEquals("200 ok 3", reply.code() + " " + reply.body().string() + " " + hits.get());
            }
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void scanQrCodeOpensTheScannerAndItsResultLogsInOnTheServer() throws Exception {
        GameRun run = GameRun.start().init();
        List<Map<String, String>> sent = sent();
        // Granting the permissions first lets scanQrCode skip the explanation dialog and open
        // CaptureActivity directly.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(SCAN_PERMISSIONS);
        MSDK.getInstance().callExtMethod(run.activity, "scanQrCode");
        // The scanner is started for a result, which is how the scanned code gets back to the SDK.
        assertEquals(CaptureActivity.class.getName(), shadowOf(run.activity).getNextStartedActivityForResult().intent.getComponent().getClassName());

        // Returns a scan result with codedContent "qr-7" and this exact result code. The SDK then
        // logs in at /msdk/qr with method qrlongin and reports success to the listener and by
        // toast.
        shadowOf(run.activity).receiveResult(new Intent(run.activity, CaptureActivity.class), -9885345, new Intent().putExtra("codedContent", "qr-7"));
        assertEquals("onCallExtMethodResult [scanQrCode, true, [扫码登录已确认]]", run.awaitEvent("scanQrCode"));
        assertEquals("扫码登录成功", ShadowToast.getTextOfLatestToast());
        find(sent, "path=/msdk/qr", "method=qrlongin", "qr_uuid=qr-7");
    }

    @Test
    public void scanQrCodeWithoutPermissionsAsksForThemFirst() throws Exception {
        AppActivity activity = GameRun.start().init().activity;
        // Clears earlier starts, so the null check sees only what scanQrCode started.
        shadowOf(activity).clearNextStartedActivities();
        MSDK.getInstance().callExtMethod(activity, "scanQrCode");
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        // Without the permissions, an explanation dialog comes first. Agreeing to it makes the
        // activity request all three.
        click("权限申请说明", "同意申请");
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(SCAN_PERMISSIONS, request.requestedPermissions);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(SCAN_PERMISSIONS);
        // new int[3] holds zeros, and 0 is PackageManager.PERMISSION_GRANTED, so all three count
        // as granted and the scanner opens.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[3]);
        assertEquals(CaptureActivity.class.getName(), shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void privacyRegisterAndOtherExtensionCalls() throws Exception {
        GameRun run = GameRun.start().init();
        MSDK.getInstance().callExtMethod(run.activity, "privacy");
        click("隐私政策", "同意");
        // Agreeing stores agree_policy as true in the wd_msdk preferences, and the listener gets
        // an empty successful result.
        assertTrue(run.activity.getSharedPreferences("wd_msdk", 0).getBoolean("agree_policy", false));
        assertEquals("onCallExtMethodResult [privacy, true, []]", run.awaitEvent("privacy"));

        MSDK.getInstance().callExtMethod(run.activity, "register");
        WebView page = shown("用户协议").findViewWithTag("tip_dialog_content_tv");
        // The register dialog loads the configured wd_register_url into its WebView.
        assertEquals(MSDK.getInstance().getFsConfig("wd_register_url"), shadowOf(page).getLastLoadedUrl());

        MSDK.getInstance().callExtMethod(run.activity, "openForum", "f1");
        IAdapter maiyou = MSDK.getInstance()._adapter;
        // This adapter answers openForum itself, and its return value reaches the listener as the
        // result. The original adapter is restored in finally because MSDK is shared across tests.
        MSDK.getInstance()._adapter = new SDKmaiyouAdapter() {
            @Override
            public Object callExtMethod(Activity activity, String methodName, Object... params) {
                return methodName + ":" + params[0];
            }
        };
        try {
            MSDK.getInstance().callExtMethod(run.activity, "openForum", "f2");
        } finally {
            MSDK.getInstance()._adapter = maiyou;
        }
        assertEquals("onCallExtMethodResult [openForum, true, [openForum:f2]]", run.awaitEvent("openForum"));
        // The listener has received three events in total by the end of this test.
        assertEquals(3, run.events.size());
    }

    @Test
    public void theSdksOtherCallsReachTheChannelTheServerAndBugly() throws Exception {
        Activity activity = GameRun.start().init().activity;
        MSDK sdk = MSDK.getInstance();
        List<Map<String, String>> sent = sent();
        // showFloatView(false) hides the channel's float ball and showUserCenter(true) shows it
        // again, as tracked by MaiySDKManager.floatballShown.
        sdk.showFloatView(activity, false);
        assertFalse(MaiySDKManager.floatballShown);
        sdk.showUserCenter(activity, true);
        assertTrue(MaiySDKManager.floatballShown);
        sdk.trackEvent(activity, "tapShop", "{\"x\":1}");
        sdk.reportTrackingData(activity, "pageView", Collections.singletonMap("page", "shop"));
        // trackEvent and reportTrackingData each send one report. The map passed to
        // reportTrackingData arrives as JSON in ext.
        awaitLogs("isSuccess=true", 2);
        find(sent, "metric=tapShop", "ext={\"x\":1}");
        find(sent, "metric=pageView", "ext={\"page\":\"shop\"}");
        sdk.reportExceptionData(activity, "NullPointerException", "at game.js:1", "trace");
        sdk.reportExceptionUserData(activity, "role", "r1");
        sdk.removeExceptionUserData(activity, "role", "r1");

        // In order: privacy is supported and openForum is not, the SDK and both configs name
        // maiyou, the exit dialog is shown, the user center is not, and the logout button is
        // shown.
        assertEquals("true false maiyou maiyou maiyou true false true", sdk.isSupportMethod("privacy") + " "
                + sdk.isSupportMethod("openForum") + " " + sdk.getSdkName() + " " + sdk.getFsConfig("wd_channel_name") + " "
                + sdk.getExtrasConfig("wd_channel_name") + " " + sdk.isShowExitDialog() + " " + sdk.isShowUserCenter() + " "
                + sdk.isShowLogoutButton());
        assertNull(sdk.getChannelUserInfo());
        SDKFacade.sdkLogin();
        // The channel user info is only set after the login reply, so this polls for up to 10 s.
        for (int i = 0; i < 500 && sdk.getChannelUserInfo() == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertEquals(SaveLocalHelper.getInstance().getUid() + " maiyou_player", sdk.getChannelUserInfo().getUid() + " "
                + sdk.getChannelUserInfo().getChannelUid());

        // onStop hides the float ball and onResume shows it again.
        sdk.onStop(activity);
        assertFalse(MaiySDKManager.floatballShown);
        sdk.onResume(activity);
        assertTrue(MaiySDKManager.floatballShown);
        LoadingProgressDialog.getInstance().showProgressDialog(activity);
        Dialog loading = ShadowDialog.getLatestDialog();
        // onDestroy dismisses the open loading dialog and logs that the SDK's resources were
        // released.
        sdk.onDestroy(activity);
        assertFalse(loading.isShowing());
        awaitLogs("SDK资源已释放", 1);
    }

    @Test
    public void threeExtensionNamesAreSupportedBeforeInit() {
        MSDK sdk = MSDK.getInstance();
        // With no adapter, scanQrCode, privacy and register are still supported and openForum is
        // not. The SDK name is null and no exit dialog is shown.
        sdk._adapter = null;
        assertEquals("true true true false null false", sdk.isSupportMethod("scanQrCode") + " " + sdk.isSupportMethod("privacy")
                + " " + sdk.isSupportMethod("register") + " " + sdk.isSupportMethod("openForum") + " " + sdk.getSdkName()
                + " " + sdk.isShowExitDialog());
    }
}
