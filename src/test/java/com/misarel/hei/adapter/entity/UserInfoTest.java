/*
 * Tests UserInfo's JSON parsing, its round trip through toJson, and the action codes of
 * getActionType.
 */
package com.misarel.hei.adapter.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserInfoTest {

    @Test
    public void userRoundTripsThroughJson() {
        // Both userId and userID keys are given; the assertion shows that getUserID takes userID.
        UserInfo user = UserInfo.getEntry("{\"userId\":\"a\",\"userID\":\"u1\",\"userName\":\"Ann\",\"isLogin\":true,"
                + "\"isNewUser\":\"TRUE\",\"openLimit\":true,\"type\":\"levelUp\",\"expireTime\":\"1500\"}");
        assertEquals("u1", user.getUserID());
        // isNewUser given as the string "TRUE" reads as false.
        assertTrue(user.isLogin() && !user.isNewUser() && user.isOpenLimit());
        assertEquals(Long.valueOf(1500), user.getLongExpireTime());

        UserInfo back = UserInfo.getEntry(user.toJson());
        assertEquals("u1", back.getUserID());
        assertEquals("Ann", back.getUserName());
        assertTrue(back.isLogin() && back.isOpenLimit());
        assertEquals("1500", back.getExpireTime());
        // A field absent from the input comes back as an empty string, not null.
        assertEquals("", back.getSubChannelName());
        // Text that is not JSON gives null rather than an exception.
        assertNull(UserInfo.getEntry("not json"));
    }

    @Test
    public void actionTypesGiveTheirCodes() {
        UserInfo user = new UserInfo();
        user.setType("createRole");
        assertEquals(3, user.getActionType());
        user.setType("none");
        // Unknown and null types both give -1.
        assertEquals(-1, user.getActionType());
        user.setType(null);
        assertEquals(-1, user.getActionType());
    }
}
