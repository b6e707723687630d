/*
 * Drives the app against the stub backend to check gift-card scans that must add no points, a
 * scanner left without a code, and drawer menus that hold a single article. Each test starts a new
 * process through InfoApp.outlets or InfoApp.home, taps menu entries and opens the intents they
 * start with AppDriver. Before all tests the class sets the backend's gift_cards to one unredeemed
 * card and keeps the value swap returned, and it swaps that value back after them, so the tests
 * share this backend state.
 */
package com.mirilix.androidmenu.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.TabHost;
import android.widget.TextView;

import com.mirilix.androidmenu.AppDriver;
import com.mirilix.androidmenu.AppTestRunner;
import com.mirilix.androidmenu.R;
import com.mirilix.androidmenu.entity.Session;
import com.mirilix.stub.backend.StubBackend;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The checks the info pages, web view tabs and gift-card scan make, from the group's drawer and an outlet's home. */
@RunWith(AppTestRunner.class)
public class InfoChecksTest {
    /**
     * Holds what StubBackend.swap returned when the class replaced gift_cards, so restore can put
     * it back after the last test.
     */
    private static String cards;

    @BeforeClass
    public static void backend() {
        // Leaves only GIFT-ORCH-50PTS on the backend, with no member recorded as its redeemer.
        cards = InfoApp.cards(null);
    }

    @AfterClass
    public static void restore() {
        StubBackend.swap("gift_cards", cards);
    }

    /**
     * A used and an unknown code, scanned from the drawer: the backend's message for each, no points added. The
     * second goes with a token the backend refuses, so the points re-read has no points; the message still shows.
     */
    @Test
    public void usedOrUnknownGiftCardGivesItsMessage() throws Exception {
        // Records the card as redeemed by member 450, not by 449, whose points this test reads, so
        // the first scan must get the already-redeemed message.
        InfoApp.cards("450");
        Activity list = InfoApp.outlets(InfoApp.PHONE);
        int points = InfoApp.state("members", "id", "449").getInt("points");
        // Each row holds the code to scan, the alert message expected, and an api token to set
        // before scanning, or null to keep the session's own token.
        String[][] scans = {{"GIFT-ORCH-50PTS", "This gift card has already been redeemed.", null},
                {"GIFT-ORCH-99PTS", "This is not a valid gift card.", "stale"}};
        for (String[] code : scans) {
            // The token stays set for the rest of the test, so only scans from this row on go with
            // the refused token.
            if (code[2] != null) Session.getInstance().getUserProfile().setApi_token(code[2]);
            // Opens the drawer on each pass, before left_drawer is searched for the entry.
            list.findViewById(R.id.iv_drawer).performClick();
            Intent scan = InfoApp.tap(list, R.id.left_drawer, "Scan Gift Card");
            // InfoApp.scan feeds the scanner a frame with the code, and back hands the scanner's
            // result to the outlet list as the system would when the scanner closes.
            InfoApp.back(list, scan, InfoApp.scan(scan, code[0]));
            assertEquals(code[1], InfoApp.alert());
        }
        // The card still names 450, the backend's points for 449 are unchanged, and the session
        // shows the same points string, so neither scan added anything.
        assertEquals("450", InfoApp.state("gift_cards", "code", "GIFT-ORCH-50PTS").getString("redeemed_by"));
        assertEquals(points, InfoApp.state("members", "id", "449").getInt("points"));
        assertEquals(String.valueOf(points), Session.getInstance().getUserProfile().getPoints());
    }

    /** Home, or a refused camera, leaves the scanner with "Pending" and nothing is redeemed. */
    @Test
    public void scannerLeftWithoutACodeRedeemsNothing() throws Exception {
        // Orchard's home is used signed in; there Scan Gift Card is an entry of the home list
        // rather than of the drawer.
        Activity home = InfoApp.home("Mirilix Orchard", InfoApp.PHONE);
        Intent scan = InfoApp.tap(home, R.id.lv_content, "Scan Gift Card");
        Activity scanner = AppDriver.open(scan);
        // Leaves through the home icon before any camera frame is read.
        scanner.findViewById(R.id.iv_home).performClick();
        assertTrue(scanner.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(scanner).getResultCode());
        // Even when cancelled, the scanner returns an intent whose scanResultString is "Pending".
        assertEquals("Pending", shadowOf(scanner).getResultIntent().getStringExtra("scanResultString"));

        // With the camera permission denied, opening the scanner must request it, as the next
        // assertion checks.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        scanner = AppDriver.open(InfoApp.tap(home, R.id.lv_content, "Scan Gift Card"));
        assertEquals(Manifest.permission.CAMERA, shadowOf(scanner).getLastRequestedPermission().requestedPermissions[0]);
        // Robolectric only records the request, so the test answers it itself by calling the
        // scanner's callback with a refusal.
        scanner.onRequestPermissionsResult(100, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(scanner.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(scanner).getResultCode());
        // Keeps the latest dialog; after the result is handed back and the loop pumped, the same
        // dialog means the cancelled scan showed no new alert.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        InfoApp.back(home, scan, scanner);
        AppDriver.pump(1000);
        assertSame(before, ShadowAlertDialog.getLatestAlertDialog());
    }

    /** The group's menus from the drawer: one article is one page without dots, and one tab without a tab row. */
    @Test
    public void oneArticleShowsWithoutDotsOrTabRow() throws Exception {
        // The outlet list for the signed-in member; its drawer lists the group's menus.
        Activity list = InfoApp.outlets(InfoApp.PHONE);
        list.findViewById(R.id.iv_drawer).performClick();
        FragmentActivity page = (FragmentActivity) AppDriver.open(InfoApp.tap(list, R.id.left_drawer, "Membership"));
        assertEquals("Membership", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        // llayout holds the page dots, which are hidden for a single article; the feedback web
        // view is hidden because this is not the feedback entry.
        assertEquals(View.GONE, page.findViewById(R.id.llayout).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.feedback_webview).getVisibility());
        // Reads the HTML loaded by the pager fragment at position 0 through InfoJobsTest.page.
        assertTrue(InfoJobsTest.page(page, 0).contains("Earn 1 point per dollar"));

        list.findViewById(R.id.iv_drawer).performClick();
        Activity tabs = AppDriver.open(InfoApp.tap(list, R.id.left_drawer, "Web menu"));
        TabHost host = (TabHost) tabs.findViewById(R.id.th_articles);
        assertEquals("Web menu", ((TextView) tabs.findViewById(R.id.tv_title)).getText().toString());
        // A single tab hides the tab row.
        assertEquals(View.GONE, host.getTabWidget().getVisibility());
        assertTrue(shadowOf((WebView) host.getCurrentView()).getLastLoadDataWithBaseURL().data.contains("Earn 1 point per dollar"));
        // Finding no spec tagged "1" checks that no second tab was added.
        assertNull(shadowOf(host).getSpecByTag("1"));
    }
}
