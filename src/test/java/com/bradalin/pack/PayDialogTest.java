/*
 * Drives PayDialog under Robolectric against StubServer. setUp starts the server, points the
 * config's payment URL at it and registers this test on the Bus, so each PayEvent the dialog posts
 * lands in events. Tests open dialogs through open, click views found by resource name, fake
 * installed apps, activity results and Alipay answers, and poll with waitFor, which runs the main
 * looper between checks. tearDown unregisters, dismisses each opened dialog and resets the PayTask
 * stub to the cancel code, so no state passes to the next test.
 */
package com.bradalin.pack;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.bradalin.gamesdk.framework.xbus.Bus;
import com.bradalin.gamesdk.framework.xbus.annotation.BusReceiver;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLooper;

import stub.server.PayApi;
import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PayDialogTest {
    private final List<PayEvent> events = new ArrayList<>();
    private final List<PayDialog> dialogs = new ArrayList<>();
    private Activity activity;

    /**
     * Main mode is checked by asserting the main looper on each delivery, so an event delivered
     * off it fails the test.
     */
    @BusReceiver(mode = Bus.EventMode.Main)
    public void onPayEvent(PayEvent event) {
        assertSame(Looper.getMainLooper(), Looper.myLooper());
        events.add(event);
    }

    @Before
    public void setUp() throws Exception {
        // The server starts before its URL is written into the config, and registration on the Bus
        // comes last, once the activity and config exist.
        StubServer.start();
        activity = Robolectric.setupActivity(Activity.class);
        SdkConfig.initPrefs(activity);
        SdkConfig.setPaymentUrl(StubServer.BASE + "/pay");
        SdkConfig.setSignSalt("salt");
        Bus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        Bus.getDefault().unregister(this);
        for (PayDialog dialog : dialogs) {
            dialog.dismiss();
        }
        PayTask.setResultCode("6001");
    }

    /**
     * payMethods is private, so it is read by reflection; with waitForMethods false the condition
     * holds at once and open returns straight after show.
     */
    private PayDialog open(String query, boolean waitForMethods) throws Exception {
        PayDialog dialog = new PayDialog(activity, query);
        dialogs.add(dialog);
        dialog.show();
        Field methods = PayDialog.class.getDeclaredField("payMethods");
        methods.setAccessible(true);
        waitFor(() -> !waitForMethods || methods.get(dialog) != null);
        return dialog;
    }

    /**
     * URLEncoder turns the space in the goods name into a plus; the test later expects the decoded
     * name and the amount on screen.
     */
    private PayDialog open(String order) throws Exception {
        return open("goods_name=" + URLEncoder.encode("月卡 礼包", "UTF-8") + "&amt=30&m_order_no=" + order
                + "&access_token=tok", true);
    }

    /**
     * Registers a bare package with the shadow package manager, so the dialog sees that app as
     * installed.
     */
    private void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(activity.getPackageManager()).installPackage(info);
    }

    private static <T extends android.view.View> T view(PayDialog dialog, String id) {
        return dialog.findViewById(ResourceUtil.getId(id, dialog.getContext()));
    }

    interface Condition {
        boolean met() throws Exception;
    }

    /**
     * Up to 500 rounds: each runs pending main-looper work, checks, then sleeps 20 ms so
     * background threads can move on, about 10 s in all before failing.
     */
    private static void waitFor(Condition condition) throws Exception {
        for (int i = 0; i < 500; i++) {
            ShadowLooper.idleMainLooper();
            if (condition.met()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out");
    }

    private static String latestMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null ? null : shadowOf(dialog).getMessage().toString();
    }

    /**
     * A proxy that answers every method with the parsed Uri, so only getUrl can be called on it.
     */
    private static WebResourceRequest request(String url) {
        return (WebResourceRequest) Proxy.newProxyInstance(WebResourceRequest.class.getClassLoader(),
                new Class<?>[]{WebResourceRequest.class}, (proxy, method, args) -> Uri.parse(url));
    }

    @Test
    public void busDeliversOnTheMainThreadUntilUnregistered() throws Exception {
        // Posted from another thread, the event waits in the main queue until the looper is idled.
        Thread sender = new Thread(() -> Bus.getDefault().post(PayEvent.create(104, "x")));
        sender.start();
        sender.join();
        assertTrue(events.isEmpty());
        ShadowLooper.idleMainLooper();
        assertEquals(1, events.size());
        Bus.getDefault().unregister(this);
        Bus.getDefault().post(PayEvent.create(104, "x"));
        assertEquals(1, events.size());
    }

    @Test
    public void paysThroughWeChat() throws Exception {
        install("com.tencent.mm");
        PayDialog dialog = open("W1");
        assertEquals("月卡 礼包", ((TextView) view(dialog, "goods_name_tv")).getText().toString());
        assertEquals("¥30", ((TextView) view(dialog, "money_tv")).getText().toString());

        view(dialog, "pay_btn").performClick();
        IntentForResult[] started = new IntentForResult[1];
        waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivityForResult()) != null);
        assertTrue(started[0].intent.getDataString().startsWith("weixin://"));

        // The order is marked paid before the result is posted, using the request code the dialog
        // started with; the test expects SUCCESS and a closed dialog.
        PayApi.markPaid("W1");
        Bus.getDefault().post(new ActivityResultEvent(started[0].requestCode, Activity.RESULT_OK, null));
        waitFor(() -> !events.isEmpty());
        assertEquals(PayEvent.SUCCESS, events.get(0).getCode());
        assertFalse(dialog.isShowing());
    }

    private WebView alipayPage(String order) throws Exception {
        install("com.eg.android.AlipayGphone");
        PayDialog dialog = open(order);
        // zfb_pay_rl picks Alipay before pay is clicked, and the WebView is expected to load an
        // https page.
        view(dialog, "zfb_pay_rl").performClick();
        view(dialog, "pay_btn").performClick();
        WebView webView = view(dialog, "zfb_wv");
        waitFor(() -> shadowOf(webView).getLastLoadedUrl() != null);
        assertTrue(shadowOf(webView).getLastLoadedUrl().startsWith("https://"));
        return webView;
    }

    private void alipayAnswers(WebView webView, String code) {
        PayTask.setResultCode(code);
        // Sets the stub's answer, then replays the page's last URL through the WebView client as
        // if the page navigated to it.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, request(shadowOf(webView).getLastLoadedUrl()));
    }

    @Test
    public void paysThroughAlipay() throws Exception {
        WebView webView = alipayPage("A1");
        PayApi.markPaid("A1");
        alipayAnswers(webView, "9000");
        waitFor(() -> !events.isEmpty());
        assertEquals(PayEvent.SUCCESS, events.get(0).getCode());
        assertFalse(dialogs.get(0).isShowing());
    }

    @Test
    public void alipayResultCodes() throws Exception {
        WebView webView = alipayPage("C1");
        // 8000 does nothing; 6001 is a cancel; 4000, 5000 and 6002 are failures.
        alipayAnswers(webView, "8000");
        // Each pass waits for one more event and records the next unread one; 8000 is sent first,
        // so had it posted an event, the list would start with its code and not match 105, 104,
        // 104, 104.
        List<Integer> codes = new ArrayList<>();
        for (String code : new String[]{"6001", "4000", "5000", "6002"}) {
            alipayAnswers(webView, code);
            waitFor(() -> events.size() > codes.size());
            codes.add(events.get(codes.size()).getCode());
        }
        assertEquals(List.of(105, 104, 104, 104), codes);
    }

    @Test
    public void busyFlagBlocksASecondPayForTwoSeconds() throws Exception {
        PayDialog dialog = open("B1");
        view(dialog, "pay_btn").performClick();
        // The first click sets the busy flag; a second click inside the window only shows the busy
        // message.
        assertTrue(PayDialog.isPaymentBusy());
        view(dialog, "pay_btn").performClick();
        assertEquals("支付进行中，请稍后", latestMessage());
        // The looper clock is advanced in two steps: still busy at 1900 ms, clear once it reaches
        // 2000 ms.
        ShadowLooper.idleMainLooper(1900, TimeUnit.MILLISECONDS);
        assertTrue(PayDialog.isPaymentBusy());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertFalse(PayDialog.isPaymentBusy());
    }

    @Test
    public void unpaidStatusIsRetriedOnceAfterOneSecond() throws Exception {
        install("com.tencent.mm");
        PayDialog dialog = open("R1");
        view(dialog, "pay_btn").performClick();
        waitFor(() -> shadowOf(activity).getNextStartedActivityForResult() != null);
        // R1 is never marked paid, so the status comes back unpaid.
        Bus.getDefault().post(new ActivityResultEvent(1992, Activity.RESULT_OK, null));
        // The first "0" schedules the retry 1000 ms on.
        waitFor(() -> shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis()
                == SystemClock.uptimeMillis() + 1000);
        assertNull(latestMessage());
        // After the single retry also finds it unpaid, the dialog shows the failure message, posts
        // no event and stays open.
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        waitFor(() -> "未支付成功，请重新支付哟。".equals(latestMessage()));
        assertTrue(events.isEmpty());
        assertTrue(dialog.isShowing());
    }

    @Test
    public void payMethodsFailureAndClosing() throws Exception {
        // open does not wait for pay methods here; this query has no access_token, and the test
        // expects the fetch of methods to fail.
        PayDialog dialog = open("goods_name=x&amt=1&m_order_no=F1", false);
        waitFor(() -> "获取支付方式失败，请重新支付哟。".equals(latestMessage()));

        view(dialog, "close_rl").performClick();
        assertEquals("亲爱的玩家，您确定取消支付吗？", latestMessage());
        // Confirming the cancel question posts code 105 and closes the dialog once the looper
        // runs.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(105, events.get(0).getCode());
        assertFalse(dialog.isShowing());
    }
}
