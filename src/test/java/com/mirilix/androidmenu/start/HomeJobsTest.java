/*
 * Checks the two menus a signed-in member sees: the group drawer on the outlet list and the menu
 * on an outlet's home screen. Each test compares the member row, point balance and count badges
 * with the backend's data, then taps every row and records what it opens. Before each test the
 * Global counters and session are cleared, the app is launched and left to load, and the member
 * signs in; after it the session is dropped again. Badge expectations are computed from the
 * backend's notification list, and the tests wait until the screen shows them because the counts
 * arrive after the screen appears.
 */
package com.mirilix.androidmenu.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mirilix.androidmenu.AppDriver;
import com.mirilix.androidmenu.AppTestRunner;
import com.mirilix.androidmenu.R;
import com.mirilix.androidmenu.entity.Global;
import com.mirilix.androidmenu.entity.Session;
import com.mirilix.androidmenu.tools.Helper;
import com.mirilix.stub.backend.StubBackend;

import java.text.DecimalFormat;
import java.util.TreeSet;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 3 and 5: the group drawer and the outlet home, for a signed-in member. */
@RunWith(AppTestRunner.class)
public class HomeJobsTest {
    /**
     * The app's shared Global; the tests read and reset its fields directly.
     */
    private final Global g = Global.getInstance();

    @BeforeClass
    public static void backend() {
        StubBackend.start();
    }

    /** The member signed in earlier: the app starts with the saved session and opens the outlet list. */
    @Before
    public void signedInStart() throws Exception {
        // The exit flag and both counters are reset so values from earlier tests are not taken for
        // fresh ones; the waits below test the coupon count for null.
        g.needExit = false;
        g.numOfUnreadNotifications = g.numofUnusedCoupons = null;
        Session.getInstance().logout();
        Steps.launch();
        // The loading is left to finish before signing in, and Steps.start in each test then
        // launches again with the saved session.
        AppDriver.pump(30000);
        Steps.signIn();
    }

    @After
    public void signedOut() {
        Session.getInstance().logout();
    }

    private static String text(View row, int id) {
        // Throws if the row has no view with that id or it is not a TextView.
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private String points() {
        // The expected point line is the restaurant's point name followed by the balance with two
        // decimals, so "12.5" gives name + "12.50"; "#0.00" keeps the leading digit, so 0.5 gives
        // "0.50".
        return g.mobileGroupRestaurant.getPointName() + new DecimalFormat("#0.00").format(Double.parseDouble(Session.getInstance().getUserProfile().getPoints()));
    }

    /** The count badge of a row as a person sees it ("" when hidden). */
    private static String badge(View row) {
        View count = row.findViewById(R.id.tv_result_count);
        // INVISIBLE and GONE both count as hidden.
        return count.getVisibility() == View.VISIBLE ? ((TextView) count).getText().toString() : "";
    }

    /** The badge for the unread, undeleted notifications the backend holds for member 449. */
    private static String unread() throws Exception {
        int n = 0;
        for (JsonElement e : JsonParser.parseString(Steps.state("notifications")).getAsJsonArray()) {
            JsonObject o = e.getAsJsonObject();
            // Only records for member 449 with status "0" and a JSON-null deleted field count.
            if ("449".equals(o.get("member_id").getAsString()) && "0".equals(o.get("status").getAsString()) && o.get("deleted").isJsonNull()) n++;
        }
        // Zero gives "", matching a hidden badge, so three unread give "3" and none give "".
        return n > 0 ? String.valueOf(n) : "";
    }

    /** Taps each row; returns what each opens: "Screen" with its request code and extras, or "-". */
    private static String taps(Activity activity, ListView rows) {
        StringBuilder opened = new StringBuilder();
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            IntentForResult next = Steps.tap(activity, rows, i);
            // The short class name has its dots removed, so ".ProfileActivity" becomes
            // "ProfileActivity"; a tap that opens nothing adds "-".
            opened.append(i == 0 ? "" : " ").append(next == null ? "-" : next.intent.getComponent().getShortClassName().replace(".", ""));
            // A request code is added only when it is 0 or more, that is, when the screen was
            // started for a result.
            if (next != null && next.requestCode >= 0) opened.append("/").append(next.requestCode);
            if (next != null && next.intent.getExtras() != null)
                for (String key : new TreeSet<>(next.intent.getExtras().keySet())) opened.append(",").append(key).append("=").append(next.intent.getExtras().get(key));
        }
        return opened.toString();
    }

    @Test
    public void drawerShowsTheMemberAndUnreadCountAndOpensEachMenu() throws Exception {
        Activity list = Steps.start();
        list.findViewById(R.id.iv_drawer).performClick();
        // The expected badge is computed once, then the drawer's third row is polled for up to 20
        // s until it matches.
        String unread = unread();
        AppDriver.until(() -> unread.equals(badge(Steps.rows(list, R.id.left_drawer).getChildAt(2))), 20000);
        ListView drawer = Steps.rows(list, R.id.left_drawer);
        assertEquals("Tan Wei Ming", text(drawer.getChildAt(0), R.id.tv_name));
        assertEquals(points(), text(drawer.getChildAt(0), R.id.tv_point));
        assertEquals("Notifications", text(drawer.getChildAt(2), R.id.tv_name));
        assertEquals(unread, badge(drawer.getChildAt(2)));

        // Six drawer rows in order, and only the last is started for a result.
        assertEquals("ProfileActivity ReservationsActivity NotificationActivity CustomizeActivity,int_menu=3,is_generic=true"
                + " WebViewMenuTabActivity,int_menu=4,is_generic=true,webViewMenuTitle=Web menu ScanGiftCardActivity/123,title=Scan Gift Card",
                taps(list, drawer));
    }

    @Test
    public void outletHomeShowsMemberAndBadgesOpensEveryEntryAndLogsOut() throws Exception {
        Activity list = Steps.start();
        // Tapping the first outlet opens its home; the wait covers both the coupon count loading
        // and the notification badge on row 3 matching.
        Steps.rows(list, R.id.lv_content).getChildAt(0).performClick();
        Activity home = AppDriver.open(AppDriver.pump(30000));
        String unread = unread();
        AppDriver.until(() -> g.numofUnusedCoupons != null && unread.equals(badge(Steps.rows(home, R.id.lv_content).getChildAt(3))), 20000);
        ListView menu = Steps.rows(home, R.id.lv_content);
        assertEquals("Tan Wei Ming", text(menu.getChildAt(0), R.id.tv_name));
        assertEquals(points(), text(menu.getChildAt(0), R.id.tv_point));
        assertEquals("Vouchers", text(menu.getChildAt(2), R.id.tv_name));
        // The voucher badge mirrors Global's unused coupon count and is hidden at zero.
        assertEquals(g.numofUnusedCoupons > 0 ? String.valueOf(g.numofUnusedCoupons) : "", badge(menu.getChildAt(2)));
        assertEquals(unread, badge(menu.getChildAt(3)));

        // Logout is row 12, so the menu has 13 rows while signed in.
        assertEquals("Logout", text(menu.getChildAt(12), R.id.tv_name));

        // The last two rows open no screen; tapping Logout, the last, leaves a dialog showing and
        // the session cleared, as checked next.
        assertEquals("ProfileActivity ReservationsActivity,restaurantID=2 CouponActivity NotificationActivity"
                + " CustomizeActivity,int_menu=4,is_generic=false WebViewMenuTabActivity,int_menu=5,is_generic=false,webViewMenuTitle=Web menu"
                + " ScanGiftCardActivity/123,title=Scan Gift Card MainMenuActivity MainMenuActivity,navigateFavourite=1 CallForBillActivity"
                + " PastTransactionActivity - -", taps(home, menu));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // The token is gone from memory and from the saved group data.
        assertNull(Session.getInstance().getSessionToken());
        assertNull(Helper.loadGroupData("session_token"));
        // Re-read after logout, the list has one row fewer, starts with My Profile, and shows no
        // Logout text.
        menu = Steps.rows(home, R.id.lv_content);
        assertEquals(12, menu.getAdapter().getCount());
        assertEquals("My Profile", text(menu.getChildAt(0), R.id.tv_name));
        assertFalse(AppDriver.texts(home).contains("Logout"));
    }
}
