package org.cocos2dx.javascript;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.maiyou.maiysdk.Manager.MaiySDKManager;
import com.mirero.msdk.listener.MSDKListener;
import com.mirero.msdk.mhelper.SaveLocalHelper;
import com.mirero.msdk.pay.PayLauncher;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Supplier;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import stub.server.StubServer;

/**
 * Test support: the server stand-in running, the app started as Android starts it up to its AppActivity,
 * the SDK initialised through SDKFacade, the scripts the engine stand-in was handed, and the SDK callbacks
 * HoolaiSDK got ("name [args]"). Statics that outlive a test (the maiyou stand-in's hooks, the init flag,
 * the pay timer) are reset at start.
 */
final class GameRun {
    final AppActivity activity;
    final List<String> events = new CopyOnWriteArrayList<>();
    private final int[] seenEvents = {0};
    private static final int[] seen = {0};

    private GameRun(AppActivity activity) {
        this.activity = activity;
    }

    static GameRun start() throws Exception {
        return start(AppActivity.class);
    }

    /** Application (Robolectric's), the launcher activity, then {@code type} started by its splash. */
    static GameRun start(Class<? extends AppActivity> type) throws Exception {
        StubServer.start();
        seen[0] = 0;
        ReflectionHelpers.setStaticField(HoolaiSDK.class, "_sdkInitSuccess", false);
        ReflectionHelpers.setStaticField(PayLauncher.class, "lastPayTime", 0L);
        MaiySDKManager.user = "maiyou_player";
        MaiySDKManager.loginError = null;
        MaiySDKManager.paid = false;
        MaiySDKManager.lastPay = null;
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity logo = Robolectric.buildActivity(LogoActivity.class, launch).setup().get();
        ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
        return new GameRun(Robolectric.buildActivity(type, shadowOf(logo).getNextStartedActivity()).setup().get());
    }

    /** SDKFacade.sdkInit as the game's script calls it, up to onInit() and the server's answer to init's device report. */
    GameRun init() throws Exception {
        SDKFacade.sdkInit();
        record();
        awaitScript("vega.sdks.facade.instance.onInit()");
        ExtCallsTest.awaitLogs("设备信息上报", 1);
        return this;
    }

    /** From now on the SDK's callbacks to HoolaiSDK are also written to events. */
    void record() {
        final MSDKListener game = SaveLocalHelper.getInstance().getUsListener();
        SaveLocalHelper.getInstance().setUsListener((MSDKListener) Proxy.newProxyInstance(MSDKListener.class.getClassLoader(),
                new Class<?>[]{MSDKListener.class}, (proxy, method, args) -> {
                    events.add(method.getName() + " " + Arrays.deepToString(args));
                    return method.invoke(game, args);
                }));
    }

    /** The game's order as its script hands it to SDKFacade.sdkPay. */
    static JSONObject order() throws JSONException {
        return new JSONObject().put("game_ext", "ext-1").put("billno", "G1001").put("item_id", "gem60").put("goods_name", "60钻石")
                .put("billno_title", "60颗钻石").put("amt", "6").put("game_sign", "sign-1").put("role_id", "r1")
                .put("role_name", "Hero").put("role_level", "3").put("server_id", "s1").put("server_name", "S1");
    }

    /** Each script handed to Cocos2dxJavascriptJavaBridge.evalString so far. */
    static List<String> scripts() {
        List<String> scripts = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Cocos2dxJavascriptJavaBridge")) {
            scripts.add(item.msg);
        }
        return scripts;
    }

    /** The next script (after the one last awaited) containing text, waited for up to 10 s while the main looper runs. */
    static String awaitScript(String text) throws InterruptedException {
        return await(GameRun::scripts, text, seen);
    }

    /** The next event (after the one last awaited) containing text, waited for like a script. */
    String awaitEvent(String text) throws InterruptedException {
        return await(() -> events, text, seenEvents);
    }

    private static String await(Supplier<List<String>> list, String text, int[] seen) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            ShadowLooper.idleMainLooper();
            List<String> items = list.get();
            for (int j = seen[0]; j < items.size(); j++) {
                if (items.get(j).contains(text)) {
                    seen[0] = j + 1;
                    return items.get(j);
                }
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no " + text + " after the first " + seen[0] + " of " + list.get());
    }
}
