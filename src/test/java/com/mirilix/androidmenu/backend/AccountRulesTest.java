/*
 * Tests that call the app's login, registration and notification services against the backend and
 * check both the reply codes and the records the backend stores. Each test begins with outlet 3
 * chosen and nobody signed in, and tearDown signs out again, so no test inherits another's
 * session. Sign-in state lives in two places the tests check: Helper's group data (session_token,
 * member_id) and the Session singleton.
 */
package com.mirilix.androidmenu.backend;

import static com.mirilix.androidmenu.backend.Backend.*;
import static org.junit.Assert.*;

import com.mirilix.androidmenu.AppTestRunner;
import com.mirilix.androidmenu.entity.Notification;
import com.mirilix.androidmenu.entity.ResultMessage;
import com.mirilix.androidmenu.entity.Session;
import com.mirilix.androidmenu.entity.UserProfile;
import com.mirilix.androidmenu.service.CheckContactService;
import com.mirilix.androidmenu.service.DeleteNotificationService;
import com.mirilix.androidmenu.service.LoginSessionService;
import com.mirilix.androidmenu.service.NotificationService;
import com.mirilix.androidmenu.service.OTPVerifyService;
import com.mirilix.androidmenu.service.RegisterService;
import com.mirilix.androidmenu.service.UpdateNotificationService;
import com.mirilix.androidmenu.tools.Helper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/** The server's rules behind login, registration and notifications, through the app's services. */
@RunWith(AppTestRunner.class)
public class AccountRulesTest {
    @Before
    public void setUp() {
        outlet("3");
    }

    @After
    public void tearDown() {
        signOut();
    }

    /** A wrong code gives no session; the right one gives the member's session, once only. */
    @Test
    public void otpWrongCodeRefusedRightCodeOnce() throws Exception {
        // Number 87654321 already belongs to member 450, and the code it gets differs from the 0 a
        // new number gets in registrationNeedsAVerifiedNumber.
        assertEquals(60003, new CheckContactService().Send("87654321").getErrorcode());
        String code = otp("87654321");
        // Whichever of 000000 and 111111 differs from the real code, so the guess is wrong for
        // certain.
        assertEquals(400002, new OTPVerifyService().Verify("87654321", code.equals("000000") ? "111111" : "000000").getErrorcode());
        assertNull(Helper.loadGroupData("session_token"));

        // 40005 is the reply to a right code; it stores session_token and member_id in group data.
        assertEquals(40005, new OTPVerifyService().Verify("87654321", code).getErrorcode());
        String token = Helper.loadGroupData("session_token");
        assertEquals("450", Helper.loadGroupData("member_id"));
        // Reusing the same code is refused and leaves the stored token as it was.
        assertEquals(400002, new OTPVerifyService().Verify("87654321", code).getErrorcode());
        assertEquals(token, Helper.loadGroupData("session_token"));

        // Login turns the stored token into a filled Session.
        assertEquals(0, new LoginSessionService().Login().getErrorcode());
        assertEquals(token, Session.getInstance().getSessionToken());
        assertEquals("87654321", Session.getInstance().getUserProfile().getContact());
    }

    /** Registration is refused until the number passed a code check, then it makes a member who can log in. */
    @Test
    public void registrationNeedsAVerifiedNumber() throws Exception {
        String phone = "80005050";
        UserProfile p = new UserProfile();
        p.setTitle("Ms");
        p.setFirst_name("Mei");
        p.setLast_name("Lim");
        p.setGender("F");
        p.setEmail("mei.lim.80005050@example.com");
        p.setDob("1990-03-05");
        p.setContact(phone);
        p.setMember_referral(Helper.sha256(phone));
        p.setConsent_result("[{\"id\":1,\"result\":1}]");
        ResultMessage refused = new RegisterService().Register(p);
        assertEquals(2, refused.getErrorcode());
        assertEquals("Please verify your mobile number first.", refused.getMsg());
        // A refused registration leaves no member with this phone in the backend.
        assertNull(find(state("members"), "contact", phone));

        assertEquals(0, new CheckContactService().Send(phone).getErrorcode());
        assertEquals(40005, new OTPVerifyService().Verify(phone, otp(phone)).getErrorcode());
        // Verifying a number that belongs to no member stores no member_id; only the later
        // registration does.
        assertNull(Helper.loadGroupData("member_id"));
        // 30018 is the reply to a registration that created the member; the id stored in group
        // data must equal the one the backend recorded.
        assertEquals(30018, new RegisterService().Register(p).getErrorcode());
        String id = find(state("members"), "contact", phone).getString("id");
        assertEquals(id, Helper.loadGroupData("member_id"));
        assertEquals(0, new LoginSessionService().Login().getErrorcode());
        assertEquals("Mei", Session.getInstance().getUserProfile().getFirst_name());

        // Registering the same profile again is refused because the number is taken.
        assertEquals("This mobile number is already registered.", new RegisterService().Register(p).getMsg());
    }

    /** Reading a notification drops the unread count; a deleted one leaves the list the app shows. */
    @Test
    public void notificationReadThenDeleted() throws Exception {
        signIn("87654321");
        // The count is read first so the check compares against the backend's own number, not a
        // fixed one.
        int unread = new NotificationService().numOfUnreadNotification();
        assertTrue(shown().contains(7005));

        new UpdateNotificationService().Send("7005");
        assertEquals(unread - 1, (int) new NotificationService().numOfUnreadNotification());
        assertTrue(shown().contains(7005));
        // Reading 7005 sets its stored status to "1" but keeps it in the shown list.
        assertEquals("1", find(state("notifications"), "id", "7005").getString("status"));

        new DeleteNotificationService().Send("7005");
        assertFalse(shown().contains(7005));
        // Deleting sets the record's deleted field rather than removing the record; only the app's
        // filter hides it.
        assertFalse(find(state("notifications"), "id", "7005").isNull("deleted"));
    }

    /** The ids NotificationActivity lists from the reply: those not deleted. */
    private static List<Integer> shown() throws Exception {
        JSONArray data = new JSONObject(new NotificationService().send().getResult()).getJSONArray("data");
        List<Integer> ids = new ArrayList<Integer>();
        for (int i = 0; i < data.length(); i++) {
            Notification n = new Notification(data.getJSONObject(i));
            // A notification that is not deleted reports deleted as the text "null", so only those
            // are kept.
            if (n.getDeleted().equals("null")) ids.add(n.getId());
        }
        return ids;
    }
}
