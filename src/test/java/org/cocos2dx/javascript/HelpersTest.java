/*
 * Robolectric tests for small helpers: ObbUtils' OBB file check, Md5Utils, SystemPropertiesProxy's
 * defaults, and the app_name resource that the app's R shares with Bugly's R.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;

import org.robolectric.RuntimeEnvironment;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    @Test
    public void obbExistsOnceTheMainFileIsInTheObbDir() throws Exception {
        // The wrapped context returns a folder under the app's files directory, so the test can
        // create the OBB file where ObbUtils looks.
        final File obbDir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "obb");
        Context context = new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public File getObbDir() {
                return obbDir;
            }
        };
        assertFalse(ObbUtils.isObbExists(context, 3));
        assertTrue(obbDir.mkdirs());
        // The file is named main.<version>.<package>.obb, so a file made for version 3 does not
        // count for version 4.
        assertTrue(new File(obbDir, "main.3." + context.getPackageName() + ".obb").createNewFile());
        assertTrue(ObbUtils.isObbExists(context, 3));
        assertFalse(ObbUtils.isObbExists(context, 4));
    }

    @Test
    public void md5OfEmptyAndKnownText() {
        // Empty and null input both give an empty string rather than a digest.
        assertEquals("", Md5Utils.md5(""));
        assertEquals("", Md5Utils.md5(null));
        // "abc" gives its standard MD5 digest as lower-case hex.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", Md5Utils.md5("abc"));
    }

    @Test
    public void systemPropertiesFallBackToTheirDefaults() {
        Context context = RuntimeEnvironment.getApplication();
        // An unset property gives back the default that was passed, both as a string and as an
        // Integer.
        assertEquals("fallback", SystemPropertiesProxy.get(context, "no.such.property.here", "fallback"));
        assertEquals(Integer.valueOf(7), SystemPropertiesProxy.getInt(context, "no.such.property.here", 7));
        // A null key with no default gives an empty string.
        assertEquals("", SystemPropertiesProxy.get(context, null));
    }

    @Test
    public void appNameKeepsTheIdBuglysRGivesIt() {
        // Both R classes must give app_name the same id, and that id resolves to "Game".
        assertEquals(com.tencent.bugly.R.string.app_name, R.string.app_name);
        assertEquals("Game", RuntimeEnvironment.getApplication().getString(com.tencent.bugly.R.string.app_name));
    }
}
