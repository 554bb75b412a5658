/*
 * Tests SdkConfig storage and the SdkUtils helpers for URLs and signing under Robolectric. Before
 * each test, setUp opens the preferences and sets a sign salt, because every setter writes through
 * those preferences and signParams appends the salt. The tests check that marked values are stored
 * encrypted but read back in clear text, and that buildUrlWithUser adds user fields only when
 * asked. They also pin the edge cases of appendParams and allEqualIgnoreCase.
 */
package com.bradalin.pack;

import static org.junit.Assert.*;

import android.content.Context;
import android.net.Uri;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SdkConfigTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        SdkConfig.initPrefs(context);
        SdkConfig.setSignSalt("salt");
    }

    @Test
    public void markedValuesAreStoredEncryptedAndReadBackInClear() {
        SdkConfig.setRandomUserName("玩家01");
        // Reads the raw value straight from the "wd_sdk" preferences, bypassing SdkConfig, to show
        // it is neither empty nor the clear text.
        String stored = context.getSharedPreferences("wd_sdk", Context.MODE_PRIVATE).getString("random_user_name", null);
        assertFalse(stored.isEmpty() || stored.contains("玩家01"));
        assertEquals("玩家01", SdkConfig.getRandomUserName());
        // A value that was never set reads back as an empty string, not null.
        assertEquals("", SdkConfig.getUpdateApkPath());
    }

    @Test
    public void buildUrlWithUserAddsConfigDeviceVersionAndUser() {
        SdkConfig.setGameId("g1");
        SdkConfig.setProductId("p1");
        SdkConfig.setUid("u1");
        // The name and token contain spaces, plus, ampersand and equals signs, so the Uri checks
        // below show each one is encoded and decodes back intact.
        SdkConfig.setUserName("玩家 a+b&c=d");
        SdkConfig.setToken("t=1&2");
        Map<String, String> plain = UrlParamParser.parse(SdkUtils.buildUrlWithUser("https://h.example/a", false).split("\\?")[1]);
        Map<String, String> user = UrlParamParser.parse(SdkUtils.buildUrlWithUser("https://h.example/a", true).split("\\?")[1]);
        assertEquals("g1", user.get("gid"));
        assertEquals("p1", user.get("pid"));
        assertEquals("1.0.0", user.get("version"));
        assertEquals("u1", user.get("uid"));
        assertFalse(user.get("client_id").isEmpty());
        // The client id does not depend on the user flag, so both URLs carry the same non-empty
        // value.
        assertEquals(user.get("client_id"), plain.get("client_id"));
        // Without the user flag the URL carries no uid at all.
        assertFalse(plain.containsKey("uid"));
        Uri url = Uri.parse(SdkUtils.buildUrlWithUser("https://h.example/a", true));
        assertEquals("玩家 a+b&c=d", url.getQueryParameter("uname"));
        assertEquals("t=1&2", url.getQueryParameter("token"));
    }

    /**
     * Builds KeyValue entries from alternating key and value arguments. An odd count throws
     * ArrayIndexOutOfBoundsException on the last key.
     */
    private static List<KeyValue> list(String... pairs) {
        List<KeyValue> list = new ArrayList<>();
        for (int i = 0; i < pairs.length; i += 2) {
            list.add(new KeyValue(pairs[i], pairs[i + 1]));
        }
        return list;
    }

    @Test
    public void signParamsSortsTrimsAndSkipsEmptyValues() {
        // md5("a=1&b=2&salt")
        assertEquals("8e33776822c7909bed0ac883149eb184", SdkUtils.signParams(list("b", " 2", "a", "1", "c", "")));
        // md5("B=x&a=3&b=2&salt"): the last of a duplicate key wins, upper case sorts first.
        assertEquals("7d9743949df44dc4312676d0f99fc7e5", SdkUtils.signParams(list("b", "2", "a", "1", "a", "3", "B", "x")));
    }

    @Test
    public void appendParamsAndAllEqualIgnoreCaseEdges() {
        assertEquals("u", SdkUtils.appendParams("u", null));
        HashMap<String, String> one = new HashMap<>();
        one.put("a", "1");
        assertEquals("u?a=1", SdkUtils.appendParams("u", one));
        // A non-null empty map is pinned to throw StringIndexOutOfBoundsException, while a null
        // map returns the URL unchanged.
        assertThrows(StringIndexOutOfBoundsException.class, () -> SdkUtils.appendParams("u", new HashMap<>()));

        // Zero or one argument counts as all equal. An empty string or a null against "a" does
        // not.
        assertTrue(SdkUtils.allEqualIgnoreCase());
        assertTrue(SdkUtils.allEqualIgnoreCase("x"));
        assertTrue(SdkUtils.allEqualIgnoreCase("ab", "AB", "aB"));
        assertFalse(SdkUtils.allEqualIgnoreCase("a", "b"));
        assertFalse(SdkUtils.allEqualIgnoreCase("a", ""));
        assertFalse(SdkUtils.allEqualIgnoreCase("a", null));
    }
}
