/*
 * Robolectric tests of SDKFacade.sdkPay from a signed-in GameRun, through the server, the pay
 * adapter and the maiyou channel, back to the script's onPay callback. MaiySDKManager.paid decides
 * whether the channel pays, and lastPay records what it was asked to pay. PayLauncher drops a pay
 * that follows the previous one within its time window. pay() clears lastPayTime first, and the
 * throttling test calls sdkPay directly to land inside that window.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.maiyou.maiysdk.Manager.MaiySDKManager;
import com.mirero.msdk.baseadapter.AdapterFactory;
import com.mirero.msdk.mhelper.MConfigParamsHelper;
import com.mirero.msdk.mhelper.SaveLocalHelper;
import com.mirero.msdk.pay.PayLauncher;

import java.util.Arrays;
import java.util.Map;
import java.util.Properties;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PayJobsTest {
    /**
     * The script the facade evaluates after a pay: the argument is '0' when paid and '1' when
     * failed.
     */
    static final String PAID = "vega.sdks.facade.instance.onPay('0')";
    static final String FAILED = "vega.sdks.facade.instance.onPay('1')";

    /**
     * Starts and initialises a run, then logs in and waits for the script's onLogin, so each pay
     * starts signed in.
     */
    private static GameRun signedIn() throws Exception {
        GameRun run = GameRun.start().init();
        SDKFacade.sdkLogin();
        GameRun.awaitScript("vega.sdks.facade.instance.onLogin(");
        return run;
    }

    private static void pay(String order) {
        // Zeroing lastPayTime lets this pay through even if another ran just before.
        ReflectionHelpers.setStaticField(PayLauncher.class, "lastPayTime", 0L);
        SDKFacade.sdkPay(order);
    }

    /** Waits, then lets what the server answered meanwhile reach the channel and the game's script. */
    private static void settle(long millis) throws InterruptedException {
        Thread.sleep(millis);
        ShadowLooper.idleMainLooper();
        Thread.sleep(100);
    }

    @Test
    public void sdkPayFailsUnpaidAndSucceedsWhenTheChannelPays() throws Exception {
        signedIn();
        pay(GameRun.order().toString());
        // With paid still false the channel does not pay, so the script gets the failed callback.
        assertEquals(FAILED, GameRun.awaitScript("onPay("));
        MaiySDKManager.paid = true;
        pay(GameRun.order().toString());
        assertEquals(PAID, GameRun.awaitScript("onPay("));
        String orderNo = SaveLocalHelper.getInstance().getUsOrderInfo().getOrderNo();
        // The order number comes from the server and starts with MY; that number, not the game's
        // billno, goes to the channel along with role id, amount as 6.00, server id, goods name
        // and title.
        assertTrue(orderNo, orderNo.startsWith("MY"));
        assertEquals(Arrays.asList("r1", "6.00", "s1", "60钻石", "60颗钻石", orderNo), MaiySDKManager.lastPay);
    }

    @Test
    public void aPayMissingAKeyStartsNothingAndASecondWithin1200msIsDropped() throws Exception {
        signedIn();
        // Putting null removes server_name from the JSON, and that pay never reaches the channel.
        pay(GameRun.order().put("server_name", null).toString());
        settle(300);
        assertNull(MaiySDKManager.lastPay);
        // Two back-to-back calls without resetting lastPayTime: only one onPay script appears,
        // even after waiting past 1200 ms.
        SDKFacade.sdkPay(GameRun.order().toString());
        SDKFacade.sdkPay(GameRun.order().toString());
        GameRun.awaitScript("onPay(");
        settle(1200);
        assertEquals(1, GameRun.scripts().stream().filter(s -> s.contains("onPay(")).count());
        // After the wait, a further direct call goes through again.
        SDKFacade.sdkPay(GameRun.order().toString());
        GameRun.awaitScript("onPay(");
    }

    @Test
    public void anotherReplyCodeFailsWith11004AndNoAdapterWith12007() throws Exception {
        GameRun run = signedIn();
        // An amount of 0 gets a different reply code from the server, which the SDK reports as
        // onPayFailed with 11004 and shows its message as a toast.
        pay(GameRun.order().put("amt", "0").toString());
        assertEquals(FAILED, GameRun.awaitScript("onPay("));
        assertEquals("onPayFailed [3, 11004, 金额错误]", run.awaitEvent("onPayFailed"));
        assertEquals("金额错误", ShadowToast.getTextOfLatestToast());
        Object adapter = AdapterFactory.getAdapter();
        // With no adapter in AdapterFactory the pay fails with 12007; the adapter is put back in
        // finally.
        ReflectionHelpers.setStaticField(AdapterFactory.class, "adapter", null);
        try {
            pay(GameRun.order().toString());
            assertEquals(FAILED, GameRun.awaitScript("onPay("));
            assertTrue(run.awaitEvent("onPayFailed").startsWith("onPayFailed [3, 12007, "));
        } finally {
            ReflectionHelpers.setStaticField(AdapterFactory.class, "adapter", adapter);
        }
    }

    @Test
    public void onTheWdPlatformTheGamesOrderNumberAndTheSavedPayExtrasGoToTheAdapter() throws Exception {
        signedIn();
        // The config flag and the saved pay extras are changed in place and reset in finally, so
        // other tests see the usual values.
        Properties config = ReflectionHelpers.getField(MConfigParamsHelper.getInstance(), "config");
        Map<String, String> extras = SaveLocalHelper.getInstance().getUsPayExts();
        config.setProperty("wd_is_platform", "true");
        extras.put("roleid", "r9");
        extras.put("money", "6.00");
        extras.put("attach", "x9");
        MaiySDKManager.paid = true;
        try {
            pay(GameRun.order().toString());
            assertEquals(PAID, GameRun.awaitScript("onPay("));
        } finally {
            config.setProperty("wd_is_platform", "false");
            extras.clear();
        }
        // On this platform the stored order number is the game's billno, and the channel gets
        // roleid, money and attach from the extras, with the other three fields empty.
        assertEquals("G1001", SaveLocalHelper.getInstance().getUsOrderInfo().getOrderNo());
        assertEquals(Arrays.asList("r9", "6.00", "", "", "", "x9"), MaiySDKManager.lastPay);
    }
}
