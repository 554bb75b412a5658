/*
 * Checks LoginInfo's JSON conversion: a fully set record survives toJsonString then fromJson, and
 * incomplete or unreadable input gives null instead of a record.
 */
package com.bradalin.pack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginInfoTest {

    /**
     * Every field is set to a non-empty value, which is the case that converts.
     */
    private static LoginInfo full() {
        LoginInfo info = new LoginInfo();
        info.setUserName("player");
        info.setUserId("42");
        info.setUserPwd("secret");
        info.setUserToken("tok");
        info.setUserRealName("Real Name");
        info.setLoginType(3);
        return info;
    }

    @Test
    public void jsonRoundTripKeepsEveryField() {
        LoginInfo back = LoginInfo.fromJson(LoginInfo.toJsonString(full()));
        assertEquals("player", back.getUserName());
        assertEquals("42", back.getUserId());
        assertEquals("secret", back.getUserPwd());
        assertEquals("tok", back.getUserToken());
        assertEquals("Real Name", back.getUserRealName());
        assertEquals(3, back.getLoginType());
    }

    @Test
    public void incompleteInfoGivesNull() throws Exception {
        LoginInfo info = full();
        // One empty field is enough for both writers to return null.
        info.setUserToken("");
        assertNull(LoginInfo.toJsonString(info));
        assertNull(LoginInfo.toJsonObject(info));

        JSONObject json = LoginInfo.toJsonObject(full());
        // Dropping a single key from valid JSON makes fromJson return null.
        json.remove("userRealName");
        assertNull(LoginInfo.fromJson(json.toString()));
        // Empty text and non-JSON text also give null rather than an exception.
        assertNull(LoginInfo.fromJson(""));
        assertNull(LoginInfo.fromJson("not json"));
    }
}
