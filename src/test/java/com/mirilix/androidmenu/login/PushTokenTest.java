/*
 * Drives the login screens through a push-token refresh and a phone-and-code login, then reads the
 * backend's push_tokens list to confirm the token was registered for the member. The token passes
 * through app data (fcm_device_token) before login and reaches the backend after it.
 */
package com.mirilix.androidmenu.login;

import static com.mirilix.androidmenu.login.LoginScreens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import com.google.firebase.iid.FirebaseInstanceId;
import com.mirilix.androidmenu.AppDriver;
import com.mirilix.androidmenu.AppTestRunner;
import com.mirilix.androidmenu.gcm.MyFirebaseInstanceIdService;
import com.mirilix.androidmenu.tools.Helper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** Job: a refreshed push token is kept and sent to the backend on login; next_module goes back. */
@RunWith(AppTestRunner.class)
public class PushTokenTest {
    @Rule
    public final LoginScreens screens = new LoginScreens();

    @Test
    public void refreshedTokenIsStoredAndSentAfterLogin() throws Exception {
        screens.open();
        // The token is built from newPhone() so pushToken can pick out this test's record by
        // registration_id among every stored token.
        String token = "fcm-" + newPhone();
        FirebaseInstanceId.setToken(token, Robolectric.setupService(MyFirebaseInstanceIdService.class));
        // The token must be in app data before login starts, since nothing else hands it to the
        // login flow here.
        assertEquals(token, Helper.loadStringData("fcm_device_token"));

        screens.enterPhone("87654321");
        screens.enterCode("87654321");
        // Login does not block on the token send, so poll the backend for up to 10000 ms until a
        // record with this token exists.
        assertTrue(AppDriver.until(() -> pushToken(token) != null, 10000));
        JSONObject sent = pushToken(token);
        // Joining three fields into one string lets a single assertion show every mismatch at
        // once.
        assertEquals("450 Android stub-gcm-key-9", sent.getString("member_id") + " " + sent.getString("device_type")
                + " " + sent.getString("api_key"));
        assertEquals("0", shadowOf(screens.login).getResultIntent().getStringExtra("next_module"));
    }

    private static JSONObject pushToken(String token) throws Exception {
        JSONArray all = states("push_tokens");
        for (int i = 0; i < all.length(); i++) {
            // optString gives an empty string for a record with no registration_id, so such
            // records never match the non-empty token.
            if (token.equals(all.getJSONObject(i).optString("registration_id"))) {
                return all.getJSONObject(i);
            }
        }
        return null;
    }
}
