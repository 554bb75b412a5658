/*
 * Runs a full MSDK init against the StubServer and checks that it ends in onInitSuccess through
 * the SDKmaiyouAdapter. The listener is a dynamic proxy that records every callback. awaitEvent
 * pumps the main looper because the server answers on another thread. The application's
 * attachBaseContext runs first, as it would when the app starts, before the activity is built and
 * init is called.
 */
package com.mirero.msdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.mirero.msdk.adapter.SDKmaiyouAdapter;
import com.mirero.msdk.baseadapter.AdapterFactory;
import com.mirero.msdk.bean.MInitParams;
import com.mirero.msdk.listener.MSDKListener;
import com.mirero.msdk.mhelper.SaveLocalHelper;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MSDKInitTest {

    /** A listener that records each callback as "name [args]". */
    static MSDKListener recorder(final List<String> events) {
        // Every listener method lands in the one handler, so an unexpected callback also shows up
        // and fails the equality check below.
        return (MSDKListener) Proxy.newProxyInstance(MSDKListener.class.getClassLoader(), new Class<?>[]{MSDKListener.class},
                (proxy, method, args) -> {
                    events.add(method.getName() + " " + Arrays.deepToString(args));
                    return null;
                });
    }

    /** Runs the main looper until an event arrives (the server answers on another thread), at most 10 s. */
    static void awaitEvent(List<String> events) throws InterruptedException {
        // Up to 500 rounds with a 20 ms sleep give the 10 s limit. The loop stops at the first
        // event. If none arrives it simply returns and leaves the assertions to fail.
        for (int i = 0; i < 500 && events.isEmpty(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    @Test
    public void initWithTheShippedConfigReachesOnInitSuccessThroughTheMaiyouAdapter() throws Exception {
        StubServer.start();
        new MSDKApplication().attachBaseContext(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> events = new ArrayList<>();

        MSDK.getInstance().init(activity, new MInitParams(), recorder(events));
        awaitEvent(events);

        // Exactly one callback is expected, and it carries the adapter's name as its argument.
        assertEquals(Arrays.asList("onInitSuccess [maiyou]"), events);
        assertTrue(AdapterFactory.getAdapter() instanceof SDKmaiyouAdapter);
        assertEquals("maiyou", MSDK.getInstance().getSdkName());
        // A non-empty token shows the server's init reply was saved.
        assertFalse(SaveLocalHelper.getInstance().getMToken().isEmpty());
    }
}
