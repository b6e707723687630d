package com.mirilix.androidmenu.profile;

import static com.mirilix.androidmenu.profile.ProfileApp.*;
import static org.junit.Assert.*;

import android.app.Activity;

import com.facebook.Profile;
import com.mirilix.androidmenu.AppDriver;
import com.mirilix.androidmenu.AppTestRunner;
import com.mirilix.androidmenu.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

/** The checks the profile and password screens make before (and after) asking the backend. */
@RunWith(AppTestRunner.class)
public class ProfileChecksTest {

    /**
     * Blank name, a number that is no Singapore mobile, and (editable only for a Facebook user) a bad email: nothing is
     * sent. Another member's email is refused by the backend, and the screen says the save failed.
     */
    @Test
    public void profileFieldChecks() throws Exception {
        Activity profile = profile("91234567");
        String before = member("449").toString();
        Activity edit = tap(profile, R.id.edit_profile);
        assertFalse(edit.findViewById(R.id.tv_email).isEnabled());
        assertToast(edit, R.id.tv_save, "Please fill in all the fields!", R.id.et_name, " ");
        type(edit, R.id.et_name, "Wei Ming");
        assertToast(edit, R.id.tv_save, "Invalid mobile number.", R.id.tv_contact, "71234567");
        Profile.setCurrentProfile(new Profile("10150000000449", "Wei Ming", "Tan", "weiming.tan@example.com"));
        try {
            edit = tap(profile, R.id.edit_profile);
            assertToast(edit, R.id.tv_save, "Invalid Email Address!", R.id.tv_email, "weiming.tan@");
            type(edit, R.id.tv_email, "siti.rahman@example.com");
            edit.findViewById(R.id.tv_save).performClick();
            assertTrue(AppDriver.until(() -> "Fail to saved.".equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 10000));
        } finally {
            Profile.setCurrentProfile(null);
        }
        AppDriver.until(() -> false, 500);
        assertEquals(before, member("449").toString());
    }

    /** The four mandatory/match checks, then cp's keys refuse a wrong existing password: up is never called. */
    @Test
    public void passwordChecks() throws Exception {
        Activity screen = tap(profile("91234567"), R.id.change_password);
        String hash = member("449").getString("_hash");
        assertToast(screen, R.id.btn_save, "Existing Password is mandatory field.", R.id.et_existing_password, "");
        assertToast(screen, R.id.btn_save, "New Password is mandatory field.", R.id.et_existing_password, "secret12");
        assertToast(screen, R.id.btn_save, "Confirm New Password is mandatory field.", R.id.et_new_password, "Kaya2025");
        assertToast(screen, R.id.btn_save, "Confirm New Password does not match New Password.", R.id.et_confirm_password, "Kaya2024");
        type(screen, R.id.et_confirm_password, "Kaya2025");
        screen.findViewById(R.id.btn_save).performClick();
        assertTrue(AppDriver.until(() -> "Current password is wrong.".equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 10000));
        JSONObject m = member("449");
        assertEquals(hash, m.getString("_hash"));
        assertFalse(screen.isFinishing());
    }

    /** Types the text into the field, taps the button and expects the toast at once. */
    private static void assertToast(Activity a, int button, String toast, int field, String text) {
        type(a, field, text);
        a.findViewById(button).performClick();
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }
}
