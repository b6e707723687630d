/*
 * The tests drive the reservation form and table screens until the app refuses an input, then
 * check the latest toast. Where the app resets a field, they check that too. The stub backend
 * starts once for the class. Each test runs with Singapore as the JVM default time zone, and the
 * earlier default is restored afterwards. Some tests also read the bookings the backend holds.
 * starredFirstTableIsNotPicked swaps the stub's outlet data and always swaps it back.
 */
package com.mirilix.androidmenu.reservation;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import com.mirilix.androidmenu.AppDriver;
import com.mirilix.androidmenu.AppTestRunner;
import com.mirilix.androidmenu.ConfirmationActitvity;
import com.mirilix.androidmenu.R;
import com.mirilix.androidmenu.SelectRestaurantActivity;
import com.mirilix.stub.backend.StubBackend;

import java.util.Calendar;
import java.util.TimeZone;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The error paths the reservation screens check, grouped. */
@RunWith(AppTestRunner.class)
public class ReservationChecksTest {
    /**
     * TimeZone.setDefault affects the whole JVM. Without the saved zone, later test classes would
     * run in Singapore time, or in the shifted zone that todayAfterTheCutOff sets.
     */
    private TimeZone zone;

    @BeforeClass
    public static void backend() {
        StubBackend.start();
    }

    @Before
    public void singapore() {
        zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Singapore"));
    }

    @After
    public void restore() {
        TimeZone.setDefault(zone);
    }

    /** A past date, one beyond 30 days and a day the venue is closed are refused and reset. */
    @Test
    public void datesOutsideTheBookingWindow() throws Exception {
        // Harbourfront is picked from the drawer, so this form has a venue.
        Activity form = Drive.formFromDrawer("Mirilix Harbourfront");
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -1);
        Drive.date(form, day);
        assertEquals("Invalid Date!", ShadowToast.getTextOfLatestToast());
        // After a refusal the date field goes back to its placeholder text.
        assertEquals("Reservation Date", Drive.text(form, R.id.tv_date));

        // The day starts at yesterday, so adding 32 lands 31 days from today, one past the window
        // described above. The toast text is asserted exactly as the app shows it.
        day.add(Calendar.DAY_OF_MONTH, 32);
        Drive.date(form, day);
        assertEquals("Reservation date must be within 60 days from today!", ShadowToast.getTextOfLatestToast());

        // Starting from the first bookable day, this walks forward to a Monday, the day Drive.day
        // treats as Harbourfront's closed day.
        day = Drive.day(1, false);
        while (day.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY) {
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        Drive.date(form, day);
        assertEquals("Apologies. This venue is closed for the date you have selected. Please select another date.",
                ShadowToast.getTextOfLatestToast());
        assertEquals("Reservation Date", Drive.text(form, R.id.tv_date));
    }

    /** Today is refused once the group's cut-off (20:00 at Orchard) has passed: the phone's clock reads 22:xx. */
    @Test
    public void todayAfterTheCutOff() throws Exception {
        Activity group = Drive.groupHome();
        Drive.login();
        // The default zone is shifted so the local clock reads 22:xx. For example, at 05:00 UTC
        // floorMod(29, 24) - 12 gives -7, so GMT-7 and the clock reads 22:00. At 14:00 UTC it
        // gives +8. The floorMod keeps the offset between -12 and +11.
        int hour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", Math.floorMod(22 - hour + 12, 24) - 12)));
        // The form is opened after the shift, so the app's own clock and the Calendar below both
        // use the shifted zone.
        Activity form = Drive.open(Drive.tapReservation(group, R.id.left_drawer, Drive.g().genericMenus));
        Drive.pick(form, R.id.tv_select_outlet, "Mirilix Orchard");
        Drive.date(form, Calendar.getInstance());
        assertEquals("Reservation for today is not allowed after 20:00", ShadowToast.getTextOfLatestToast());
        assertEquals("Reservation Date", Drive.text(form, R.id.tv_date));
    }

    /** Missing fields and the Singapore mobile rules, then the backend's own first_step refusal. */
    @Test
    public void missingFieldsAndMobileNumbers() throws Exception {
        Activity form = Drive.formFromOutletHome();
        EditText phone = (EditText) form.findViewById(R.id.et_phone_number);
        phone.setText("");
        assertNull(Drive.tap(form, R.id.btn_next));
        // Every missing field is reported in one toast, one line each, each ending with a newline.
        assertEquals("Please enter your mobile no.\nPlease select Pax Number.\nPlease select Reservation Date.\nPlease select Timing.\n",
                ShadowToast.getTextOfLatestToast());

        // With pax, date and timing filled, only the phone messages are left. The 7-digit number
        // starting with 1 gets the combined length-and-prefix message, while 9123456 and 912345678
        // start with 9 and get only the length message.
        Drive.fill(form, "2 PAX", Drive.day(1, false), "20:30");
        phone.setText("1234567");
        assertNull(Drive.tap(form, R.id.btn_next));
        assertEquals("Singapore Mobile Numbers must be 8 characters, and start with 8 or 9 only\n", ShadowToast.getTextOfLatestToast());
        phone.setText("9123456");
        assertNull(Drive.tap(form, R.id.btn_next));
        assertEquals("Singapore Mobile Numbers must be 8 characters.\n", ShadowToast.getTextOfLatestToast());
        phone.setText("912345678");
        assertNull(Drive.tap(form, R.id.btn_next));
        assertEquals("Singapore Mobile Numbers must be 8 characters.\n", ShadowToast.getTextOfLatestToast());

        // Eight digits starting with 1 get past the messages above. The toast checked here has no
        // trailing newline, unlike the form's own messages.
        phone.setText("12345678");
        assertNull(Drive.tap(form, R.id.btn_next));
        assertEquals("Please enter a valid 8-digit mobile number.", ShadowToast.getTextOfLatestToast());
    }

    /** Without a venue from the drawer the form asks for one. */
    @Test
    public void venueMissing() throws Exception {
        Activity group = Drive.groupHome();
        Drive.login();
        Activity form = Drive.open(Drive.tapReservation(group, R.id.left_drawer, Drive.g().genericMenus));
        assertNull(Drive.tap(form, R.id.btn_next));
        // Only the venue line is expected, so with no venue the other missing fields are not
        // listed.
        assertEquals("Please select Venue.\n", ShadowToast.getTextOfLatestToast());
    }

    /** Tables that seat fewer than the party are not enough. */
    @Test
    public void tooFewSeats() throws Exception {
        Activity form = Drive.formFromOutletHome();
        // A party of 5 on the fourth bookable day with one table picked leaves Next on the table
        // screen. The pump then finds no new screen.
        Drive.fill(form, "5 PAX", Drive.day(4, false), "18:00");
        Activity tables = AppDriver.open(Drive.tap(form, R.id.btn_next));
        Drive.table(tables, 2);
        assertNull(Drive.tap(tables, R.id.btn_next));
        assertEquals("Please select additional table(s) for your reservation.", ShadowToast.getTextOfLatestToast());
    }

    /** A first table marked with "*" can't be picked, however often it is tapped; the next table still can. */
    @Test
    public void starredFirstTableIsNotPicked() throws Exception {
        // swap returns the value it replaced, so the first call only reads the current outlets.
        // The second writes them back with A1 renamed. The closing quote in the pattern keeps a
        // name such as A10 unchanged.
        String outlets = StubBackend.swap("outlets", "[]");
        StubBackend.swap("outlets", outlets.replace("\"tablename\":\"A1\"", "\"tablename\":\"A1*\""));
        try {
            Activity form = Drive.formFromOutletHome();
            Drive.fill(form, "2 PAX", Drive.day(5, false), "18:00");
            Activity tables = AppDriver.open(Drive.tap(form, R.id.btn_next));
            // Row 0 is tapped twice, so the check covers repeated taps as well as a single one.
            // Only A2 from row 1 is expected in the intent.
            Drive.table(tables, 0);
            Drive.table(tables, 0);
            Drive.table(tables, 1);
            Intent next = Drive.tap(tables, R.id.btn_next);
            assertArrayEquals(new String[]{"A2"}, next.getStringArrayExtra("table_no"));
        } finally {
            StubBackend.swap("outlets", outlets);
        }
    }

    /** 11 or more go straight to confirmation, are wait-listed without tables, and OK returns to the outlet list. */
    @Test
    public void largePartySkipsTables() throws Exception {
        Activity form = Drive.formFromDrawer("Mirilix Harbourfront");
        // The second bookable day for Harbourfront skips holidays and Mondays, so the venue is
        // open that day.
        Calendar day = Drive.day(2, true);
        Drive.fill(form, "11 PAX and Above", day, "20:00");
        Intent next = Drive.tap(form, R.id.btn_next);
        assertEquals(ConfirmationActitvity.class.getName(), next.getComponent().getClassName());
        // The intent's status_for_pax and the stored booking's status are both expected to be "2".
        assertEquals("2", next.getStringExtra("status_for_pax"));

        Activity confirm = AppDriver.open(next);
        Drive.tap(confirm, R.id.btn_submit);
        assertTrue(AppDriver.texts(confirm).contains("Reservation Pending"));
        // The booking is looked up by phone, the outlet id "12", the date in ISO form and the
        // time. Null would mean the backend holds no such booking.
        JSONObject booking = Drive.booking("91234567", "12", day, "20:00");
        assertNotNull("the backend holds the booking", booking);
        assertEquals("2", booking.getString("status"));
        assertEquals(11, booking.getInt("pax"));
        assertEquals(0, booking.getJSONArray("tables").length());

        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Pressing OK on the closing dialog is expected to start SelectRestaurantActivity within
        // three seconds.
        assertEquals(SelectRestaurantActivity.class.getName(), AppDriver.pump(3000).getComponent().getClassName());
    }
}
