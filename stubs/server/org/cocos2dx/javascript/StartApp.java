package org.cocos2dx.javascript;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stub.server.StubServer;

/**
 * The start command (README "Start"): launches the app under Robolectric as Android does, with the
 * server stand-in running, runs what the game's script runs at start (SDKFacade.sdkInit) and prints
 * what the app showed and each script the engine stand-in was handed.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        StubServer.start();
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("Application: " + app.getClass().getName());
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity logo = Robolectric.buildActivity(launcher, launch).setup().get();
        System.out.println("Launcher activity: " + logo.getClass().getName());
        ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
        Intent next = shadowOf(logo).getNextStartedActivity();
        System.out.println("Splash ended: started " + next.getComponent().getClassName() + ", launcher finishing " + logo.isFinishing());
        Activity shown = Robolectric.buildActivity(AppActivity.class, next).setup().get();
        System.out.println("Activity shown: " + shown.getClass().getName());

        SDKFacade.sdkInit();
        for (int i = 0; i < 100 && ShadowLog.getLogsForTag("Cocos2dxJavascriptJavaBridge").isEmpty(); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        ShadowLooper.idleMainLooper();
        System.out.println("Toasts: " + ShadowToast.shownToastCount() + ", latest: " + ShadowToast.getTextOfLatestToast());
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            StringBuilder texts = new StringBuilder();
            collectTexts(dialog.getWindow().getDecorView(), texts);
            System.out.println("Dialog: " + dialog.getClass().getName() + (dialog.isShowing() ? " (showing)" : "") + texts);
        }
        System.out.println("Device id: " + Device.getDeviceId());
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Cocos2dxJavascriptJavaBridge")) {
            System.out.println("Script: " + item.msg);
        }
    }

    private static void collectTexts(View view, StringBuilder texts) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            texts.append(" [").append(((TextView) view).getText()).append(']');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
