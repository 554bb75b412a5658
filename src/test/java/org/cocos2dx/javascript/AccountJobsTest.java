/*
 * Tests the game-facing SDKFacade calls end to end: init, login, logout, account switch and the
 * failure paths. GameRun starts the activity and collects the scripts sent to the game. A login
 * result arrives as an onLogin('...') script with an escaped JSON argument, which loginJson
 * extracts. The static fields of MaiySDKManager steer the channel side: user sets the channel user
 * and loginError makes the channel login fail. assertDropped checks that login, pay and data calls
 * do nothing while init has not succeeded.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.view.View;

import com.maiyou.maiysdk.Manager.MaiySDKManager;
import com.mirero.msdk.MSDK;
import com.mirero.msdk.mhelper.SaveLocalHelper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /** The game's activity in an app shipped without assets/wd_msdk_config. */
    public static class NoConfigActivity extends AppActivity {
        @Override
        public AssetManager getAssets() {
            return Resources.getSystem().getAssets();
        }
    }

    /**
     * Unquoted keys and single-quoted values are accepted by the lenient org.json parser.
     */
    static final String DATA = "{user_id:'r1',user_name:'Hero',level:'3',server_id:'s1',server_name:'S1',vip:'0',"
            + "balance:'0',partyName:'p',dataType:'enterGame'}";

    /** The JSON handed to onLogin('...'), its quotes and backslashes unescaped. */
    static JSONObject loginJson(String script) throws Exception {
        // Takes the text between the first "('" and the last "')". For example,
        // onLogin('{\'a\':1}') gives {\'a\':1}, which the replacements turn into {'a':1}.
        String arg = script.substring(script.indexOf("('") + 2, script.lastIndexOf("')"));
        return new JSONObject(arg.replace("\\'", "'").replace("\\\\", "\\"));
    }

    @Test
    public void sdkInitReachesOnInitAndTheIdsAreTheConfigured() throws Exception {
        GameRun.start().init();
        assertEquals(32, Device.getDeviceId().length()); // permissionGrantedAfter ran
        assertEquals("1001", SDKFacade.sdkGetChannelId());
        assertEquals("100010", SDKFacade.sdkGetGameId());
    }

    @Test
    public void sdkLoginGivesTheServersUidAndToken() throws Exception {
        GameRun.start().init();
        SDKFacade.sdkLogin();
        JSONObject login = loginJson(GameRun.awaitScript("vega.sdks.facade.instance.onLogin("));
        assertEquals("0", login.getString("result"));
        JSONObject params = login.getJSONObject("params");
        // The uid and token in the script must equal what SaveLocalHelper stored from the server's
        // reply.
        assertFalse(SaveLocalHelper.getInstance().getUid().isEmpty());
        assertEquals(SaveLocalHelper.getInstance().getUid(), params.getString("uid"));
        assertEquals(SaveLocalHelper.getInstance().getAccessToken(), params.getString("accessToken"));
        assertEquals("1001", params.getString("pid"));
    }

    @Test
    public void sdkLogoutAndSwitchAccount() throws Exception {
        GameRun run = GameRun.start().init();
        SDKFacade.sdkLogin();
        run.awaitEvent("onLoginSuccess");
        SDKFacade.sdkLogout(); // before the /uid reply, which must not bring the signed-out user back
        GameRun.awaitScript("vega.sdks.facade.instance.onLogout()");
        // The sleep and the idle give any late reply time to land, so the null check below proves
        // it did not restore the user.
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertNull(MSDK.getInstance().getChannelUserInfo());
        assertEquals("", SaveLocalHelper.getInstance().getAccessToken());
        // A different channel user makes the switch log out and then log in again, reported by a
        // fresh onLogin script.
        MaiySDKManager.user = "second_player";
        MSDK.getInstance().switchAccount(run.activity);
        GameRun.awaitScript("vega.sdks.facade.instance.onLogout()");
        String uid = loginJson(GameRun.awaitScript("vega.sdks.facade.instance.onLogin(")).getJSONObject("params").getString("uid");
        assertEquals(SaveLocalHelper.getInstance().getUid(), uid);
    }

    @Test
    public void initFailsWithoutConfigOrServerAndLoginPayDataStayDropped() throws Exception {
        GameRun.start(NoConfigActivity.class);
        assertDropped(); // before init
        SDKFacade.sdkInit();
        assertEquals("找不到SDK配置,请检查assets文件夹下是否存在wd_msdk_config文件!", ShadowToast.getTextOfLatestToast());
        assertDropped();

        GameRun run = GameRun.start();
        StubServer.stop();
        try {
            SDKFacade.sdkInit();
            run.record();
            // Polls up to 10 s for the network-error dialog and then clicks its cancel button,
            // which the test expects to end in onInitFailed.
            View cancel = null;
            for (int i = 0; i < 500 && cancel == null; i++) {
                Thread.sleep(20);
                ShadowLooper.idleMainLooper();
                Dialog dialog = ShadowDialog.getLatestDialog();
                cancel = dialog == null ? null : dialog.getWindow().getDecorView().findViewWithTag("tip_dialog_content_cancel_btn");
            }
            cancel.performClick();
        } finally {
            // The server is restarted even if the wait fails, so later tests find it running.
            StubServer.start();
        }
        assertEquals("onInitFailed [1, 12001, 网络异常]", run.awaitEvent("onInitFailed"));
        assertEquals("初始化聚合SDK失败，网络异常", ShadowToast.getTextOfLatestToast());
        assertDropped();
    }

    @Test
    public void aChannelLoginErrorOrAnotherReplyCodeFailsTheLogin() throws Exception {
        GameRun run = GameRun.start().init();
        MaiySDKManager.loginError = "用户取消登录";
        SDKFacade.sdkLogin();
        assertEquals("onLoginFailed [maiyou, 2, 13003, 用户取消登录]", run.awaitEvent("onLoginFailed"));
        MaiySDKManager.loginError = null;
        // With no channel error but an empty user, login fails with 11002 instead of the 13003 of
        // the channel error.
        MaiySDKManager.user = "";
        SDKFacade.sdkLogin();
        assertEquals("onLoginFailed [maiyou, 2, 11002, 渠道登录数据无效]", run.awaitEvent("onLoginFailed"));
        assertEquals("渠道登录数据无效", ShadowToast.getTextOfLatestToast());
        // The sleep gives a stray onLogin script time to appear before checking that none was
        // sent.
        Thread.sleep(200);
        assertFalse(GameRun.scripts().toString().contains("onLogin("));
    }

    /**
     * None of the three calls may log "MSDK login", "MSDK pay" or "MSDK submitGameData" under the
     * WDMSDK tag, and no onInit() script may have been sent.
     */
    private static void assertDropped() throws Exception {
        SDKFacade.sdkLogin();
        SDKFacade.sdkPay(GameRun.order().toString());
        SDKFacade.sdkSetData(DATA);
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("WDMSDK")) {
            assertFalse(item.msg, item.msg.matches("MSDK (login|pay|submitGameData)"));
        }
        assertFalse(GameRun.scripts().toString(), GameRun.scripts().toString().contains("onInit()"));
    }
}
