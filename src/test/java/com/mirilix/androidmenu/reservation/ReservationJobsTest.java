/*
 * Drives the reservation flow end to end: the form opened from the group drawer's generic menu,
 * then the table picker, then the confirmation screen. Each test checks the extras one screen
 * hands the next, and the last also checks the booking the backend stored and the tables still
 * free afterwards. The backend starts once for the class, and each test runs with the default time
 * zone switched and then put back, so Calendar values built here fall on the same day as the dates
 * the app formats. Login state lives in the shared Session singleton, so signing in at one step
 * carries into the following calls.
 */
package com.mirilix.androidmenu.reservation;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.EditText;

import com.mirilix.androidmenu.AppDriver;
import com.mirilix.androidmenu.AppTestRunner;
import com.mirilix.androidmenu.ConfirmationActitvity;
import com.mirilix.androidmenu.LoginActivity;
import com.mirilix.androidmenu.MainActivity;
import com.mirilix.androidmenu.R;
import com.mirilix.androidmenu.SelectTableActivity;
import com.mirilix.androidmenu.entity.ReservationDateForTable;
import com.mirilix.androidmenu.entity.ReservationTable;
import com.mirilix.androidmenu.entity.Session;
import com.mirilix.androidmenu.service.ReservationDateForTableService;
import com.mirilix.stub.backend.StubBackend;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The three reservation jobs, each from the app's start against the stand-in backend. */
@RunWith(AppTestRunner.class)
public class ReservationJobsTest {
    private TimeZone zone;

    @BeforeClass
    public static void backend() {
        // Must run before any test, because every screen the tests open loads its data from this
        // backend.
        StubBackend.start();
    }

    /** The phone keeps Singapore time, as the backend does. */
    @Before
    public void singapore() {
        zone = TimeZone.getDefault();
        // Both the Calendar values the tests build and the dates the app formats use the default
        // zone, so setting it here keeps them on the same day.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Singapore"));
    }

    @After
    public void restore() {
        // Runs even when the test failed, since @After always follows the test method.
        TimeZone.setDefault(zone);
    }

    /** Behind the login gate, the venue, pax, smoking, date and a timing from the backend. */
    @Test
    public void fillInAReservationFromTheGroupDrawer() throws Exception {
        Activity group = Drive.groupHome();
        // Logging out first makes the reservation entry hit the login gate instead of the form.
        Session.getInstance().logout();
        Intent gate = Drive.tapReservation(group, R.id.left_drawer, Drive.g().genericMenus);
        assertEquals(LoginActivity.class.getName(), gate.getComponent().getClassName());
        // The gate intent must carry next_module "3"; the tap below repeats after login and then
        // reaches the form.
        assertEquals("3", gate.getStringExtra("next_module"));
        Drive.login();

        Activity form = Drive.open(Drive.tapReservation(group, R.id.left_drawer, Drive.g().genericMenus));
        // Until a venue is picked, the date field holds a prompt rather than a date.
        assertEquals("Select Venue First", Drive.text(form, R.id.tv_date));
        // The list pick returns is asserted to equal both outlet names in this order, and the
        // second one is selected.
        assertEquals(Arrays.asList("Mirilix Orchard", "Mirilix Harbourfront"),
                Drive.pick(form, R.id.tv_select_outlet, "Mirilix Harbourfront"));
        // Choosing the outlet sets Global's OutletID to that outlet's ID.
        assertEquals("12", Drive.g().OutletID);
        Drive.pick(form, R.id.tv_smoking, "Yes Smoking");
        Drive.pick(form, R.id.tv_no_pax, "3 PAX");
        Calendar day = Drive.day(1, true);
        Drive.date(form, day);
        // Ten hourly slots, 12:00 through 21:00, are expected for this outlet and day; 20:00 is
        // then chosen.
        assertEquals(Arrays.asList("12:00", "13:00", "14:00", "15:00", "16:00", "17:00", "18:00", "19:00", "20:00", "21:00"),
                Drive.pick(form, R.id.tv_time, "20:00"));
        assertEquals("20:00", Drive.text(form, R.id.tv_time));
        ((EditText) form.findViewById(R.id.et_request_comments)).setText("Window seat");

        // Next starts SelectTableActivity; the extras checked below are what it receives.
        Intent next = Drive.tap(form, R.id.btn_next);
        assertEquals(SelectTableActivity.class.getName(), next.getComponent().getClassName());
        Bundle x = next.getExtras();
        // The date extra is year-month-day with no zero padding; MONTH is zero-based, hence the
        // +1, so a day with MONTH 2 and day-of-month 5 gives year-3-5.
        assertEquals(day.get(Calendar.YEAR) + "-" + (day.get(Calendar.MONTH) + 1) + "-" + day.get(Calendar.DAY_OF_MONTH), x.getString("date"));
        assertEquals("20:00", x.getString("time"));
        // Pax arrives as an int parsed from the "3 PAX" choice, and "Yes Smoking" is sent as "1".
        assertEquals(3, x.getInt("NoOfPax"));
        assertEquals("1", x.getString("smoking"));
        assertEquals("91234567", x.getString("handphone"));
        assertEquals("Window seat", x.getString("speical_req"));
        // The picker is told how many tables may be selected; for this form the test expects 1.
        assertEquals(1, x.getInt("no_of_table_can_be_clicked"));
        assertFalse(x.getBoolean("fromMainMenu"));
        // Tapping Next also filled Global's reservation tables, expected to be S1 and S2 for this
        // outlet and day.
        assertEquals(Arrays.asList("S1", "S2"), names(Drive.g().reservationTables));
    }

    /** The outlet's free tables, the code's "too big" and "sufficient" checks, then confirmation. */
    @Test
    public void chooseTablesFromTheOutletHome() throws Exception {
        // Reached from the outlet home, the form already has that outlet set as its venue.
        Activity form = Drive.formFromOutletHome();
        assertEquals("Mirilix Orchard", Drive.text(form, R.id.tv_select_outlet));
        Drive.fill(form, "5 PAX", Drive.day(2, false), "18:30");
        Activity tables = AppDriver.open(Drive.tap(form, R.id.btn_next));
        // Laying out the decor view gives the table rows real child views, so their texts can be
        // read and the rows tapped.
        AppDriver.layout(tables.getWindow().getDecorView(), 800);
        assertTrue(AppDriver.texts(tables).containsAll(Arrays.asList(
                "Table A1,  1-2pax(s)", "Table B1,  2-4pax(s)", "Table C1,  4-6pax(s)")));

        // These two selections are rejected as too big for 5 pax, and the latest toast carries the
        // message.
        Drive.table(tables, 2);
        Drive.table(tables, 4);
        assertEquals("The table you have selected is too big for your reservation. Kindly choose another table. Thank you.",
                ShadowToast.getTextOfLatestToast());
        // A1 (1-2 pax) plus B1 (2-4 pax) can seat up to 6, which the app accepts as sufficient for
        // 5.
        Drive.table(tables, 0);
        Drive.table(tables, 3);
        assertEquals("The table(s) you have selected is sufficient for your reservation.", ShadowToast.getTextOfLatestToast());

        Intent next = Drive.tap(tables, R.id.btn_next);
        assertEquals(ConfirmationActitvity.class.getName(), next.getComponent().getClassName());
        // Names and IDs are parallel arrays in selection order: index 0 is A1 with ID 111, index 1
        // is B1 with ID 113.
        assertArrayEquals(new String[]{"A1", "B1"}, next.getStringArrayExtra("table_no"));
        assertArrayEquals(new String[]{"111", "113"}, next.getStringArrayExtra("table_id"));
        assertEquals(5, next.getIntExtra("NoOfPax", 0));
    }

    /** The booking is sent and held, its table is taken for the date, and OK returns home. */
    @Test
    public void confirmTheBooking() throws Exception {
        Activity form = Drive.formFromOutletHome();
        Calendar day = Drive.day(3, false);
        Drive.fill(form, "2 PAX", day, "19:30");
        ((CheckBox) form.findViewById(R.id.cb_email)).setChecked(true);
        Activity tables = AppDriver.open(Drive.tap(form, R.id.btn_next));
        Drive.table(tables, 1);
        Activity confirm = AppDriver.open(Drive.tap(tables, R.id.btn_next));
        // The single table chosen is shown as A2.
        assertEquals("A2", Drive.text(confirm, R.id.tv_table_no));
        // The confirmation shows day-month-year, the reverse of the date extra's order, again
        // unpadded.
        assertEquals(day.get(Calendar.DAY_OF_MONTH) + "-" + (day.get(Calendar.MONTH) + 1) + "-" + day.get(Calendar.YEAR),
                Drive.text(confirm, R.id.tv_reservation_date));

        // Submit starts no new screen; its result appears as a dialog on the same activity.
        assertNull(Drive.tap(confirm, R.id.btn_submit));
        assertTrue(AppDriver.texts(confirm).contains("Your reservation has been confirmed and an email containing the details of your reservation has been sent to you. Please check your spam or junk email folder if you do not see it. Thank you"));
        // The booking is looked up by the same phone, outlet ID, day and time the form used; null
        // means nothing was stored.
        JSONObject booking = Drive.booking("91234567", "11", day, "19:30");
        assertNotNull("the backend holds the booking", booking);
        // A2 is stored by its ID, 112, not by its name.
        assertEquals("[112]", booking.getJSONArray("tables").toString());
        assertEquals(2, booking.getInt("pax"));
        assertEquals("Tan Wei Ming", booking.getString("fullname"));
        assertEquals("news by email only", "1 0", booking.getString("email_consent") + " " + booking.getString("sms_consent"));
        // The app's own availability service is asked about the same outlet and day: A1 must still
        // be free and A2 taken by this booking.
        ReservationDateForTable ask = new ReservationDateForTable();
        ask.setOutletid("11");
        ask.setDate(Drive.iso(day));
        List<String> free = names(new ReservationDateForTableService().Send(ask));
        assertTrue(free.contains("A1"));
        assertFalse(free.contains("A2"));

        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Pressing OK on the dialog leads home; the next screen started within 3000 ms must be
        // MainActivity.
        assertEquals(MainActivity.class.getName(), AppDriver.pump(3000).getComponent().getClassName());
    }

    /**
     * Keeps list order, so assertions can compare plain table names.
     */
    static List<String> names(List<ReservationTable> tables) {
        List<String> out = new ArrayList<>();
        for (ReservationTable t : tables) {
            out.add(t.getTableName());
        }
        return out;
    }
}
