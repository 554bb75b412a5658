/*
 * Checks that the app starts as Android starts it. This covers the manifest's application class
 * and launcher, the logo screen handing over to AppActivity, and AppActivity registering itself
 * with each static holder that keeps it. The second test puts a recording proxy into MSDK's
 * _adapter. It shows that activity lifecycle calls are forwarded once an adapter is set.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.mirero.msdk.MSDK;
import com.mirero.msdk.baseadapter.IAdapter;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /**
     * Reads a private field by reflection. Pass null as of for a static field.
     */
    static Object field(Class<?> owner, Object of, String name) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(of);
    }

    @Test
    public void appStartsAsAndroidStartsIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof AppApplication);
        // The five values read at application start are compared as one list, so a mismatch shows
        // all of them at once.
        assertEquals(Arrays.asList("game", "0", "zh_CN", "cn", "0"), Arrays.asList(Device.getPackageId(),
                Device.getNeedDevide(), Device.getLocale(), Device.getReleaseAreaType(), Device.getUrlIndex()));

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(LogoActivity.class.getName(), launch.getComponent().getClassName());
        LogoActivity logo = Robolectric.buildActivity(LogoActivity.class, launch).setup().get();
        // Runs delayed tasks as well, so the logo's timed hand-off to AppActivity happens now.
        ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
        Intent next = shadowOf(logo).getNextStartedActivity();
        assertEquals(AppActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(logo.isFinishing());

        AppActivity activity = Robolectric.buildActivity(AppActivity.class, next).setup().get();
        // The same activity must be reachable from AppActivity, SDKFacade, HoolaiSDK and the
        // PurchaseUIHandler singleton.
        assertSame(activity, AppActivity.getInstance());
        assertSame(activity, field(SDKFacade.class, null, "_activityMain"));
        assertSame(activity, field(HoolaiSDK.class, null, "_activityMain"));
        assertSame(activity, ((WeakReference<?>) field(PurchaseUIHandler.class, PurchaseUIHandler.getInstance(), "mActivity")).get());
        assertFalse(AppActivity.isHaveGameDebugService);
    }

    @Test
    public void msdkGetsTheActivityLifecycleOnceAnAdapterExists() {
        List<String> calls = new ArrayList<>();
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        // The proxy is set after setup, so only calls from the pause onward are recorded. It is
        // cleared in finally because MSDK is a singleton that other tests reuse.
        MSDK.getInstance()._adapter = (IAdapter) Proxy.newProxyInstance(IAdapter.class.getClassLoader(),
                new Class<?>[]{IAdapter.class}, (proxy, method, args) -> {
                    calls.add(method.getName());
                    return null;
                });
        try {
            controller.pause().stop().restart().resume();
            controller.get().onWindowFocusChanged(true);
        } finally {
            MSDK.getInstance()._adapter = null;
        }
        // restart() forwards onRestart and then onStart before onResume, matching the Android
        // lifecycle order.
        assertEquals(Arrays.asList("onPause", "onStop", "onRestart", "onStart", "onResume", "onWindowFocusChanged"), calls);
    }
}
