/*
 * Drives registration for a number the backend has not seen: toForm goes from the login screen to
 * the registration form and waits for the backend's two consent rows, and fill sets every field.
 * One test submits and checks the stored member and the session; the other checks the validation
 * toast and that nothing reaches the backend.
 */
package com.mirilix.androidmenu.login;

import static com.mirilix.androidmenu.login.LoginScreens.*;
import static org.junit.Assert.*;

import android.widget.ListView;

import com.mirilix.androidmenu.AppDriver;
import com.mirilix.androidmenu.AppTestRunner;
import com.mirilix.androidmenu.ProfileActivity;
import com.mirilix.androidmenu.R;
import com.mirilix.androidmenu.entity.Session;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;

/** Job: a new number registers (DialogRegister, with the PDPA consents from the backend). */
@RunWith(AppTestRunner.class)
public class RegisterTest {
    @Rule
    public final LoginScreens screens = new LoginScreens();
    /**
     * JUnit builds a new instance for each test, so each test registers its own number from
     * newPhone().
     */
    private final String phone = newPhone();

    /** From the login screen to the registration form of a number that passed its code. */
    private ListView toForm() throws Exception {
        screens.open();
        screens.enterPhone(phone);
        screens.enterCode(phone);
        // The result is not asserted; the view lookups that follow fail if the form never
        // appeared.
        AppDriver.until(() -> dialogWith(R.id.et_first_name) != null, 10000);
        ListView consents = view(R.id.pdpa_list);
        // The consent rows arrive from the backend after the form shows, so wait until exactly two
        // are laid out; the tests rely on rows 0 and 1.
        assertTrue(AppDriver.until(() -> consents.getChildCount() == 2, 10000));
        return consents;
    }

    private void fill(String email) {
        choose(R.id.tv_title, 2);
        type(R.id.et_first_name, "Mei Ling");
        type(R.id.et_last_name, "Lim");
        type(R.id.et_email, email);
        choose(R.id.tv_gender, 1);
        // The month argument counts from zero: 1992, 4, 17 is shown as 17-05-1992 and stored as
        // 1992-05-17, as the assertions below check.
        chooseDate(R.id.tv_dob, 1992, 4, 17);
    }

    @Test
    public void newMemberRegistersAndIsLoggedIn() throws Exception {
        toForm();
        assertTrue(AppDriver.texts(screens.login).contains("* I agree to the terms of membership."));
        fill("meiling." + phone + "@example.com");
        // Choice index 2 shows as Miss and gender index 1 as Female.
        assertEquals("Miss Female 17-05-1992", shown(R.id.tv_title) + " " + shown(R.id.tv_gender) + " " + shown(R.id.tv_dob));
        click(R.id.btn_submit);
        // A successful submit ends with the login activity finishing, so waiting for that marks
        // the end of registration.
        assertTrue(AppDriver.until(() -> screens.login.isFinishing(), 10000));

        JSONObject m = member("contact", phone);
        assertEquals("Miss Mei Ling Lim F 1992-05-17 meiling." + phone + "@example.com", m.getString("title") + " "
                + m.getString("first_name") + " " + m.getString("last_name") + " " + m.getString("gender") + " "
                + m.getString("dob") + " " + m.getString("email"));
        // No consent box is touched in this test, so these are the defaults: the first consent
        // ticked, the second not.
        assertEquals("[{\"id\":1,\"result\":1},{\"id\":2,\"result\":0}]", m.getJSONArray("consent_result").toString());
        // The in-memory session must belong to the member the backend just created, which shows
        // the app logged in as that member.
        assertEquals(m.getString("id"), Session.getInstance().getUserProfile().getId().toString());
        assertEquals(ProfileActivity.class.getName(), screens.backToMain().getComponent().getClassName());
    }

    @Test
    public void eachMissingOrInvalidFieldAndTheRequiredConsent() throws Exception {
        ListView consents = toForm();
        // An empty form yields every message in one toast, each ending in a newline, in this fixed
        // order.
        click(R.id.btn_submit);
        assertEquals("Please select Title.\nPlease enter First Name.\nPlease enter Last Name.\n"
                + "Please enter your birth date.\nInvalid Email Address!\nPlease enter Gender.\nPlease enter DOB.\n", toast());

        // This address lacks a dot after the at sign, so the email check still fails while every
        // other field now passes.
        fill("meiling@example");
        // Row 0 starts ticked, so this click unticks the compulsory consent and brings up its
        // error.
        consents.getChildAt(0).findViewById(R.id.cb_content).performClick();
        click(R.id.btn_submit);
        assertEquals("Invalid Email Address!\n* Check is compulsory!\n", toast());
        // Give any send time to happen before checking that no member with this contact was
        // created.
        AppDriver.pump(500);
        assertNull(member("contact", phone));
        assertFalse(screens.login.isFinishing());
    }
}
