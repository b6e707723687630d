/*
 * Tests logging in with the session kept in group data (session_token, member_id), which the app
 * uses when the mobile login icon is tapped. The first test builds a real session through the
 * contact and OTP services; the second plants an unknown token, then a suspended member's session,
 * and checks each one is cleared.
 */
package com.mirilix.androidmenu.login;

import static com.mirilix.androidmenu.login.LoginScreens.*;
import static org.junit.Assert.*;

import com.mirilix.androidmenu.AppDriver;
import com.mirilix.androidmenu.AppTestRunner;
import com.mirilix.androidmenu.ProfileActivity;
import com.mirilix.androidmenu.R;
import com.mirilix.androidmenu.entity.Session;
import com.mirilix.androidmenu.service.CheckContactService;
import com.mirilix.androidmenu.service.OTPVerifyService;
import com.mirilix.androidmenu.tools.Helper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;

/** Job: log in again with the session saved on the device (login_session). */
@RunWith(AppTestRunner.class)
public class SessionLoginTest {
    @Rule
    public final LoginScreens screens = new LoginScreens();

    @Test
    public void savedSessionLogsInAgain() throws Exception {
        screens.open();
        // An earlier phone check on this device left the member's session in the app's data.
        new CheckContactService().Send("87654321");
        // Verifying the code stores the session token in group data, which the next line reads
        // back for the later comparisons.
        new OTPVerifyService().Verify("87654321", otp("87654321"));
        String token = Helper.loadGroupData("session_token");

        // With a token saved, the tap logs in from it directly; the next assertions check no name
        // dialog appeared and the session matches.
        screens.login.findViewById(R.id.iv_login_mobile).performClick();
        assertTrue(AppDriver.until(() -> screens.login.isFinishing(), 10000));
        assertNull(dialogWith(R.id.et_name));
        assertEquals(token, Session.getInstance().getSessionToken());
        assertEquals("Siti", Session.getInstance().getUserProfile().getFirst_name());
        // The backend keys its sessions by token, so this checks the saved token belongs to member
        // 450.
        assertEquals("450", state("sessions").getJSONObject(token).getString("member_id"));
        assertEquals(ProfileActivity.class.getName(), screens.backToMain().getComponent().getClassName());
    }

    @Test
    public void expiredSessionOrSuspendedMemberIsLoggedOut() throws Exception {
        screens.open();
        // The backend never issued this token, so the tap ends in the session-expired toast and
        // the saved token is removed.
        Helper.saveGroupData("session_token", "0123456789abcdef");
        Helper.saveGroupData("member_id", "449");
        screens.login.findViewById(R.id.iv_login_mobile).performClick();
        assertTrue(AppDriver.until(() -> "Login session expired.".equals(toast()), 10000));
        assertNull(Helper.loadGroupData("session_token"));

        // backendSession gives member 451 a real session, so the login passes the token check and
        // fails on the member's status, shown as an alert instead of a toast.
        Helper.saveGroupData("session_token", backendSession("451", "93330000"));
        Helper.saveGroupData("member_id", "451");
        screens.login.findViewById(R.id.iv_login_mobile).performClick();
        assertTrue(AppDriver.until(() -> text(R.string.MemsuspendedMsg).equals(alert()), 10000));
        assertNull(Helper.loadGroupData("session_token"));
        // Both the saved token and the in-memory one are cleared, and the login screen stays open
        // for another try.
        assertNull(Session.getInstance().getSessionToken());
        assertFalse(screens.login.isFinishing());
    }
}
