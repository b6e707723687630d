/*
 * Checks login by phone number and one-time code through LoginScreens and the backend's state
 * endpoints. One test signs in with the code read from an incoming SMS, and one with a code resent
 * after the 30-second lock. A third tries a wrong number, a suspended member's number, a code of
 * the wrong length and a wrong code, and expects no session. Member IDs follow the numbers:
 * 91234567 is member 449 and 87654321 is member 450.
 */
package com.mirilix.androidmenu.login;

import static com.mirilix.androidmenu.login.LoginScreens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.mirilix.androidmenu.AppDriver;
import com.mirilix.androidmenu.AppTestRunner;
import com.mirilix.androidmenu.ProfileActivity;
import com.mirilix.androidmenu.R;
import com.mirilix.androidmenu.entity.Session;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;

/** Job: phone check and one-time code (DialogCheckContact, DialogOTP). */
@RunWith(AppTestRunner.class)
public class OtpLoginTest {
    /**
     * The rule's after() signs everyone out between tests.
     */
    @Rule
    public final LoginScreens screens = new LoginScreens();

    @Test
    public void memberLogsInWithTheCodeFromTheSms() throws Exception {
        screens.open();
        screens.enterPhone("91234567");
        assertTrue(AppDriver.texts(screens.login).contains("Enter the 6-digit code sent to 91234567"));
        String code = otp("91234567");
        // The SMS text holds the real code, and the app must copy it into the code field by itself
        // within three seconds.
        assertTrue(SmsRetriever.receiveSms("Your Mirilix verification code is " + code));
        assertTrue(AppDriver.until(() -> code.equals(((TextView) view(R.id.et_challengeCode)).getText().toString()), 3000));
        click(R.id.btn_submit);
        AppDriver.until(() -> screens.login.isFinishing(), 10000);

        assertEquals("449", Session.getInstance().getUserProfile().getId().toString());
        // The new session token maps to member 449 in the backend's session state.
        assertEquals("449", state("sessions").getJSONObject(Session.getInstance().getSessionToken()).getString("member_id"));
        assertEquals(ProfileActivity.class.getName(), screens.backToMain().getComponent().getClassName());
    }

    @Test
    public void resendGivesANewCodeAfterThirtySeconds() throws Exception {
        screens.open();
        screens.enterPhone("87654321");
        // Resend is off until 30 seconds of main-looper time pass, and idleFor moves that clock
        // forward.
        TextView resend = view(R.id.tv_resend);
        assertFalse(resend.isEnabled());
        // Counts the outbox first, so the wait below sees the resent message arrive.
        int sent = states("outbox").length();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertTrue(resend.isEnabled());
        resend.performClick();
        AppDriver.until(() -> states("outbox").length() > sent, 10000);
        screens.enterCode("87654321");
        AppDriver.until(() -> screens.login.isFinishing(), 10000);
        assertEquals("450", Session.getInstance().getUserProfile().getId().toString());
    }

    /** "PhoneNumberIsWrong", a suspended member's number, a code of the wrong length and a wrong code. */
    @Test
    public void wrongNumberSuspendedMemberAndWrongCodes() throws Exception {
        screens.open().findViewById(R.id.iv_login_mobile).performClick();
        // Seven digits fail the local check with a toast, and the phone dialog stays open for the
        // next number.
        type(R.id.et_name, "6123456");
        click(R.id.btn_submit);
        assertEquals(text(R.string.PhoneNumberIsWrong), toast());

        // This number belongs to a suspended member, so an alert shows instead of the code dialog.
        type(R.id.et_name, "93330000");
        click(R.id.btn_submit);
        assertTrue(AppDriver.until(() -> text(R.string.MemsuspendedMsg).equals(alert()), 10000));
        assertNull(dialogWith(R.id.et_challengeCode));

        submitPhone("91234567");
        // A five-digit code is refused with an alert.
        type(R.id.et_challengeCode, "12345");
        click(R.id.btn_submit);
        assertEquals(text(R.string.inputchallengecode), alert());
        // Picks a six-digit code that differs from the one the backend sent.
        type(R.id.et_challengeCode, otp("91234567").equals("000000") ? "111111" : "000000");
        click(R.id.btn_submit);
        assertTrue(AppDriver.until(() -> text(R.string.FailedVerifyOTPMsg).equals(alert()), 10000));
        // After the failed code the screen stays open and no session token is set.
        assertFalse(screens.login.isFinishing());
        assertNull(Session.getInstance().getSessionToken());
    }
}
