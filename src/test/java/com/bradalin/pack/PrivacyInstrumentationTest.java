/*
 * Checks that PrivacyInstrumentation replaces any launched activity with WDPrivacyActivity until
 * the user agrees, and that the privacy page shows the configured links and then continues the
 * original launch. The steps must run in this order because the agreement flag lives in
 * SdkConfig's preferences. The first newActivity call sees no agreement. The click stores it. The
 * last newActivity call must then return the requested class unchanged.
 */
package com.bradalin.pack;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bradalin.gamesdk.core.api.WDPrivacyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PrivacyInstrumentationTest {

    @Test
    public void launchesGoToThePrivacyPageUntilAgreed() throws Exception {
        // Preferences must exist before the URLs are stored and before the gate reads the
        // agreement state.
        SdkConfig.initPrefs(RuntimeEnvironment.getApplication());
        SdkConfig.setAgreementUrl("https://res.example/agree.html");
        SdkConfig.setPrivacyUrl("https://res.example/privacy.html");
        PrivacyInstrumentation gate = new PrivacyInstrumentation(new Instrumentation());
        ClassLoader loader = getClass().getClassLoader();
        Intent intent = new Intent().putExtra("from", "launcher");

        assertEquals(WDPrivacyActivity.class, gate.newActivity(loader, Activity.class.getName(), intent).getClass());

        // A separate page is built from the same intent, so the extras it forwards can be checked
        // after the click.
        WDPrivacyActivity page = Robolectric.buildActivity(WDPrivacyActivity.class, intent).setup().get();
        ViewGroup root = (ViewGroup) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        // The root's first child is the text holding both links, with the agreement link before
        // the privacy link.
        Spanned text = (Spanned) ((TextView) root.getChildAt(0)).getText();
        URLSpan[] links = text.getSpans(0, text.length(), URLSpan.class);
        assertEquals("https://res.example/agree.html", links[0].getURL());
        assertEquals("https://res.example/privacy.html", links[1].getURL());

        // The second child is the agree button: clicking it stores agreement, starts the requested
        // activity with the same extras and finishes the page.
        root.getChildAt(1).performClick();
        assertEquals(1, SdkConfig.getAgreeDone());
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(Activity.class.getName(), next.getComponent().getClassName());
        assertEquals("launcher", next.getStringExtra("from"));
        assertTrue(page.isFinishing());

        assertEquals(Activity.class, gate.newActivity(loader, Activity.class.getName(), intent).getClass());
    }
}
