/*
 * Robolectric tests for what happens after the game's script hands role data or an exit request to
 * SDKFacade. Each test starts a full GameRun and runs its init. Role data ends up as the role held
 * by SaveLocalHelper, is passed to the maiyou channel and is reported to the server. The server's
 * requests are read through ExtCallsTest.sent, and its reply logs are awaited through
 * ExtCallsTest.awaitLogs. The exit test stops System.exit with a SecurityManager, so the test can
 * check the status and the activity afterwards.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.maiyou.maiysdk.Manager.MaiySDKManager;
import com.mirero.msdk.bean.GameRoleInfo;
import com.mirero.msdk.mhelper.SaveLocalHelper;

import java.security.Permission;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class GameDataExitTest {

    /** The game's data as its script hands it to SDKFacade.sdkSetData. */
    static String data(String dataType, String roleCTime) throws Exception {
        // Only dataType and roleCTime vary between tests, so the other fields can be checked
        // against fixed values.
        return new JSONObject().put("dataType", dataType).put("user_id", "r1").put("user_name", "Hero").put("level", 3)
                .put("server_id", "s1").put("server_name", "S1").put("vip", "2").put("roleCTime", roleCTime)
                .put("balance", "100").put("partyName", "p").toString();
    }

    /**
     * The last role SaveLocalHelper stored, read back after each sdkSetData.
     */
    static GameRoleInfo role() {
        return SaveLocalHelper.getInstance().getUsGameRoleInfo();
    }

    @Test
    public void gameDataIsSavedAndReportedToTheServerAndTheChannel() throws Exception {
        GameRun.start().init();
        List<Map<String, String>> sent = ExtCallsTest.sent();
        // The awaited log is the server's reply to the roleCreate report with code 0, so the
        // assertions below run after the report finished.
        SDKFacade.sdkSetData(data("createrole", "2024-01-02 03:04:05"));
        ExtCallsTest.awaitLogs("角色上报 roleCreate code=0", 1);

        assertEquals("roleCreate", role().getDataType());
        // The channel gets role id, name, level, server id and server name in that order; vip,
        // balance and party name are checked only in the server's role_info.
        assertEquals(Arrays.asList("r1", "Hero", "3", "s1", "S1"), MaiySDKManager.lastRole);
        assertEquals("roleCreate", sent.get(0).get("action"));
        JSONObject info = new JSONObject(sent.get(0).get("role_info"));
        assertEquals("r1|Hero|3|2|100|p", info.get("role_id") + "|" + info.get("role_name") + "|" + info.get("role_level")
                + "|" + info.get("role_vip") + "|" + info.get("role_balance") + "|" + info.get("role_partyname"));
    }

    @Test
    public void dataTypeMapsToTheReportTypeAndRoleCTimeParsesOrGivesZero() throws Exception {
        GameRun.start().init();
        // Each pair maps a script dataType to the stored report type; "createRole" with a capital
        // R maps to enterGame, while "createrole" maps to roleCreate.
        String[][] types = {{"selectServer", "serverSelect"}, {"createrole", "roleCreate"}, {"levelup", "roleUplevel"},
                {"exitGame", "exitGame"}, {"changeName", "changeName"}, {"createRole", "enterGame"}, {"enterGame", "enterGame"}};
        for (String[] type : types) {
            SDKFacade.sdkSetData(data(type[0], "x"));
            assertEquals(type[0], type[1], role().getDataType());
        }
        TimeZone zone = TimeZone.getDefault();
        // UTC makes the epoch seconds independent of the machine's zone: 2024-01-02 03:04:05 UTC
        // is 1704164645.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        try {
            // Only the dash-and-seconds form parses; a slash form without seconds and a null both
            // give 0.
            String[][] times = {{"2024-01-02 03:04:05", "1704164645"}, {"2024/01/02 03:04", "0"}, {null, "0"}};
            for (String[] time : times) {
                SDKFacade.sdkSetData(data("levelup", time[0]));
                assertEquals(time[1], new JSONObject(role().toString()).getString("role_createtime"));
            }
        } finally {
            TimeZone.setDefault(zone);
        }
        // Waits for one server report per sdkSetData call: seven types plus three times.
        ExtCallsTest.awaitLogs("角色上报 ", types.length + 3);
    }

    @Test
    public void exitDialogStaysOrQuitsAndTheProcessEnds() throws Exception {
        GameRun run = GameRun.start().init();
        // Key code "2" shows no dialog; "1" opens the exit prompt.
        SDKFacade.onKeyDownCallback("2");
        assertEquals(0, ShadowDialog.getShownDialogs().size());

        SDKFacade.onKeyDownCallback("1");
        // The stay button closes the prompt and leaves the activity running.
        ExtCallsTest.click("退出提示", "再玩一会");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(run.activity.isFinishing());

        final int[] exitStatus = {-1};
        // The prompt opens before the SecurityManager goes in, so only the quit click runs under
        // it.
        SDKFacade.sdkExitGame();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                // The status is recorded before the throw, because the throw stops the exit and
                // the test reads the status afterwards.
                exitStatus[0] = status;
                throw new SecurityException("exit " + status);
            }
        });
        try {
            ExtCallsTest.click("退出提示", "不玩了");
            // Reached only if the quit button returned without calling exit.
            fail("the process went on");
        } catch (RuntimeException stoppedAtExit) {
            assertEquals(0, exitStatus[0]);
        } finally {
            // The manager is removed in finally so later tests can exit the JVM normally.
            System.setSecurityManager(null);
        }
        assertTrue(run.activity.isFinishing());
        // GameRun's proxy prints null arguments as "null", so onExitSuccess was called with no
        // arguments.
        assertEquals("onExitSuccess null", run.awaitEvent("onExitSuccess"));
    }
}
