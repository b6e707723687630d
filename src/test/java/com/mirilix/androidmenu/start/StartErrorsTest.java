/*
 * Checks how start-up reacts when the backend's data is changed: a newer app version, a disabled
 * group, deleted outlets, an empty catalogue, a single outlet, and a saved session the backend no
 * longer knows. Each case edits one part of the backend's state, runs the app, and puts the old
 * value back in a finally block so later tests see the original data. Dialogs are answered through
 * okOn, which waits for a matching message and presses OK. The exit flag and session are reset
 * before and after every test.
 */
package com.mirilix.androidmenu.start;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mirilix.androidmenu.AppDriver;
import com.mirilix.androidmenu.AppTestRunner;
import com.mirilix.androidmenu.R;
import com.mirilix.androidmenu.entity.Global;
import com.mirilix.androidmenu.entity.Session;
import com.mirilix.androidmenu.tools.Helper;
import com.mirilix.stub.backend.StubBackend;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The checks the start makes: version and disabled group, failed loads, one outlet and exit, the login gate. */
@RunWith(AppTestRunner.class)
public class StartErrorsTest {
    private final Global g = Global.getInstance();

    @BeforeClass
    public static void backend() {
        StubBackend.start();
    }

    /** As a new process: the app not closing and nobody signed in, before and after each test. */
    @Before
    @After
    public void freshStart() {
        g.needExit = false;
        Session.getInstance().logout();
    }

    /** Waits for the dialog whose message has the given text and presses its positive button. */
    private static void okOn(String text) throws Exception {
        // Waits up to 30 s for the latest alert dialog to be showing with a message containing
        // text; if it never does, the test fails with text as its message.
        assertTrue(text, AppDriver.until(() -> {
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            return d != null && d.isShowing() && String.valueOf(shadowOf(d).getMessage()).contains(text);
        }, 30000));
        ShadowAlertDialog.getLatestAlertDialog().getButton(BUTTON_POSITIVE).performClick();
        // Runs what the click posted to the main looper, so activities it starts or finishes exist
        // before the caller checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String screen(Intent intent) {
        // The dots are dropped, so ".MainActivity" becomes "MainActivity".
        return intent.getComponent().getShortClassName().replace(".", "");
    }

    @Test
    public void newerVersionAsksForTheUpdateAndADisabledGroupPointsToTheNewApp() throws Exception {
        // swap returns the previous value, which the finally block restores.
        String version = StubBackend.swap("latest_version", "\"1.0.1\"");
        try {
            Activity welcome = Steps.launch();
            okOn("A new update is available");
            // OK opens the store page for the app's package, and no further screen starts within
            // 500 ms.
            assertEquals("market://details?id=com.mirilix.androidmenu", shadowOf(welcome).getNextStartedActivity().getDataString());
            assertNull(AppDriver.pump(500));
        } finally {
            StubBackend.swap("latest_version", version);
        }
        // Group 9 is marked disabled; change returns the old list for the restore.
        String groups = Steps.change("mobile_groups", "id", "9", "disabled", "1");
        try {
            Activity welcome = Steps.launch();
            okOn("We have combined Lite App");
            assertEquals("http://www.vendor.example/app/referee.php?r=014", shadowOf(welcome).getNextStartedActivity().getDataString());
            // After OK opens the referral page, the welcome screen finishes.
            assertTrue(welcome.isFinishing());
        } finally {
            StubBackend.swap("mobile_groups", groups);
        }
    }

    @Test
    public void failedLoadsSayPullDataFailedAndClose() throws Exception {
        // A null key value matches every record, so every outlet is marked deleted and the load
        // fails.
        String restaurants = Steps.change("restaurants", "mobile_group_id", null, "deleted", "2024-06-01 00:00:00");
        try {
            Activity welcome = Steps.launch();
            okOn("Pull data failed!");
            assertTrue(welcome.isFinishing());
        } finally {
            StubBackend.swap("restaurants", restaurants);
        }
        // The PLU list of catalogue entry "3" is emptied, so the outlet list still loads but
        // opening that outlet fails.
        JsonObject catalogue = JsonParser.parseString(Steps.state("catalogue")).getAsJsonObject();
        catalogue.getAsJsonObject("3").add("PLU", new JsonArray());
        String old = StubBackend.swap("catalogue", catalogue.toString());
        try {
            Activity list = Steps.start();
            Steps.rows(list, R.id.lv_content).getChildAt(1).performClick();
            okOn("Pull data failed!");
            // The failure closes the outlet list itself, and nothing further opens.
            assertTrue(list.isFinishing());
            assertNull(AppDriver.pump(500));
        } finally {
            StubBackend.swap("catalogue", old);
        }
    }

    @Test
    public void oneOutletOpensItsHomeAndBackTwiceClosesTheApp() throws Exception {
        // Deleting outlet 3 leaves a single outlet, so start-up skips the list and opens that
        // outlet's home directly.
        String restaurants = Steps.change("restaurants", "restaurant_id", "3", "deleted", "2024-06-01 00:00:00");
        try {
            Activity welcome = Steps.launch();
            Intent homeIntent = AppDriver.pump(30000);
            assertEquals("MainActivity", screen(homeIntent));
            Activity home = AppDriver.open(homeIntent);
            // With no list to return to, the home button is hidden.
            assertEquals(View.GONE, home.findViewById(R.id.iv_home).getVisibility());
            // The first Back only warns with a toast; the second finishes the screen and sets
            // needExit.
            home.onBackPressed();
            assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
            assertFalse(home.isFinishing());
            home.onBackPressed();
            assertTrue(home.isFinishing() && g.needExit);
            // Once the cancelled result reaches it with needExit set, the welcome screen finishes
            // too.
            shadowOf(welcome).receiveResult(homeIntent, Activity.RESULT_CANCELED, null);
            assertTrue(welcome.isFinishing());
        } finally {
            StubBackend.swap("restaurants", restaurants);
        }
        // The flag is cleared before the two-outlet run; while it stays set, a launch finishes at
        // once, as the last line shows.
        g.needExit = false;
        Activity welcome = Steps.launch();
        Intent listIntent = AppDriver.pump(30000);
        Activity list = AppDriver.open(listIntent);
        list.onBackPressed();
        assertFalse(list.isFinishing());
        list.onBackPressed();
        assertTrue(list.isFinishing() && g.needExit);
        shadowOf(welcome).receiveResult(listIntent, Activity.RESULT_CANCELED, null);
        assertTrue(welcome.isFinishing());
        // needExit is still set from the second Back, so a new launch finishes immediately.
        assertTrue(Steps.launch().isFinishing());
    }

    @Test
    public void membersOnlyEntriesAskForLoginThenGoOnAndAStaleSessionIsDropped() throws Exception {
        Steps.launch();
        AppDriver.pump(30000);
        // The saved token is one the backend does not know, stored with a member id; the next
        // launch must drop it.
        Helper.saveGroupData("session_token", "expired-session");
        Helper.saveGroupData("member_id", "449");
        Steps.launch();
        assertTrue(AppDriver.until(() -> Helper.loadGroupData("session_token") == null, 30000));
        assertNull(Session.getInstance().getSessionToken());

        Activity list = Steps.start();
        // Drawer row 5 is for members only: without a session it opens LoginActivity for request
        // 999999 with next_module "11".
        IntentForResult gate = Steps.tap(list, Steps.rows(list, R.id.left_drawer), 5);
        assertEquals("LoginActivity/999999/11", screen(gate.intent) + "/" + gate.requestCode + "/" + gate.intent.getStringExtra("next_module"));
        // Returning result code 1 with the login screen's result makes the list go on to the entry
        // it was asked for, the gift card scan.
        shadowOf(list).receiveResult(gate.intent, 1, Steps.login(gate.intent));
        IntentForResult scan = Steps.opened(list);
        assertEquals("ScanGiftCardActivity/123", screen(scan.intent) + "/" + scan.requestCode);
        // The new session token maps to member 449 in the backend.
        assertEquals("449", new JSONObject(Steps.state("sessions")).getJSONObject(Session.getInstance().getSessionToken()).getString("member_id"));

        // Clearing the coupon count lets the wait below detect the fresh load for this home
        // screen.
        g.numofUnusedCoupons = null;
        Steps.rows(list, R.id.lv_content).getChildAt(0).performClick();
        Activity home = AppDriver.open(AppDriver.pump(30000));
        AppDriver.until(() -> g.numofUnusedCoupons != null, 20000);
        ListView menu = Steps.rows(home, R.id.lv_content);
        // The last row is Logout, which ends the session before the next gate.
        Steps.tap(home, menu, menu.getAdapter().getCount() - 1);
        // Vouchers (row 2) also needs login: the gate carries next_module "4", and a successful
        // login leads to CouponActivity.
        gate = Steps.tap(home, Steps.rows(home, R.id.lv_content), 2);
        assertEquals("LoginActivity/999999/4", screen(gate.intent) + "/" + gate.requestCode + "/" + gate.intent.getStringExtra("next_module"));
        shadowOf(home).receiveResult(gate.intent, 1, Steps.login(gate.intent));
        assertEquals("CouponActivity", screen(Steps.opened(home).intent));
    }
}
