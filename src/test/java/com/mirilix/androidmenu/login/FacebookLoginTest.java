/*
 * Drives a Facebook login through LoginScreens, with the account set directly on LoginManager. The
 * app reports a new user and asks for a phone number and the code sent to it. After that, the
 * backend's member 449, who owns 91234567, holds the Facebook ID. Returning the result home opens
 * ProfileActivity.
 */
package com.mirilix.androidmenu.login;

import static com.mirilix.androidmenu.login.LoginScreens.*;
import static org.junit.Assert.*;

import com.facebook.Profile;
import com.facebook.login.LoginManager;
import com.mirilix.androidmenu.AppDriver;
import com.mirilix.androidmenu.AppTestRunner;
import com.mirilix.androidmenu.ProfileActivity;
import com.mirilix.androidmenu.R;
import com.mirilix.androidmenu.entity.Session;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;

/** Job: Facebook login; a Facebook user new to the loyalty system checks the phone and is linked. */
@RunWith(AppTestRunner.class)
public class FacebookLoginTest {
    /**
     * After each test the rule's after() clears the session, the OTP flag, the push token and both
     * the Facebook and app accounts.
     */
    @Rule
    public final LoginScreens screens = new LoginScreens();

    @Test
    public void newFacebookUserChecksPhoneAndIsLinkedToTheMember() throws Exception {
        screens.open();
        // A random ID from newPhone differs on each run, so the backend has no member for it and
        // the app shows "New user!".
        String fbId = "1015" + newPhone();
        LoginManager.setAccount(new Profile(fbId, "Wei Ming", "Tan", "weiming.tan@example.com"));
        screens.login.findViewById(R.id.login_button).performClick();
        assertTrue(AppDriver.until(() -> "New user!".equals(toast()), 10000));

        assertNotNull(dialogWith(R.id.et_name));
        // The number belongs to an existing member, so the new Facebook ID is linked to that
        // member.
        submitPhone("91234567");
        screens.enterCode("91234567");
        assertTrue(AppDriver.until(() -> screens.login.isFinishing(), 10000));
        assertEquals("449", Session.getInstance().getUserProfile().getId().toString());
        // Polls the backend state until member 449's record holds the Facebook ID.
        assertTrue(AppDriver.until(() -> fbId.equals(member("id", "449").optString("fb_id")), 10000));
        assertEquals(ProfileActivity.class.getName(), screens.backToMain().getComponent().getClassName());
    }
}
