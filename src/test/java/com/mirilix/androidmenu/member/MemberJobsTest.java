/*
 * Each test starts the app afresh at an outlet with MEMBER signed in, opens one MainActivity entry
 * by menu type (4 vouchers, 9 notifications, 6 transactions), and checks both the screen and the
 * backend state read through MemberApp. Global holds the unread count the notification test
 * compares against the backend's own count. Voucher rows are found by member voucher id, not by
 * list position.
 */
package com.mirilix.androidmenu.member;

import static com.mirilix.androidmenu.member.MemberApp.MEMBER;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import com.mirilix.androidmenu.AppDriver;
import com.mirilix.androidmenu.AppTestRunner;
import com.mirilix.androidmenu.R;
import com.mirilix.androidmenu.ZBarActivity;
import com.mirilix.androidmenu.entity.Global;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Member 449's jobs from MainActivity: vouchers, a voucher in an order, notifications, past transactions. */
@RunWith(AppTestRunner.class)
public class MemberJobsTest {

    /** Harbourfront: the group's $5 voucher shows usable, the outlet's crab voucher expired. */
    @Test
    public void listVouchers() throws Exception {
        // vouchers returns only after the loading text is gone, so the list's texts below are
        // complete.
        ListView list = MemberApp.vouchers(MemberApp.start("Mirilix Harbourfront", MEMBER));
        List<String> texts = AppDriver.texts((Activity) list.getContext());
        assertTrue(texts.containsAll(Arrays.asList("$5 off", "Expires on: 2030-12-31", "10% off crab", "Expires on: 2023-02-01")));
        // row builds each view with getView, so it finds a row even if it is not laid out on
        // screen.
        View usable = MemberApp.row(list, 9001), crab = MemberApp.row(list, 9004);
        // Checking for anything but VISIBLE accepts both GONE and INVISIBLE for the three status
        // icons.
        for (int icon : new int[] {R.id.iv_redeemed, R.id.iv_not_available, R.id.iv_expired}) {
            assertTrue(usable.findViewById(icon).getVisibility() != View.VISIBLE);
        }
        assertEquals(View.VISIBLE, crab.findViewById(R.id.iv_expired).getVisibility());
    }

    /** Orchard: the free-coffee voucher goes into the cart, the order is sent at table T2-104, the voucher is used. */
    @Test
    public void voucherInCartIsUsedByTheOrder() throws Exception {
        Activity main = MemberApp.start("Mirilix Orchard", MEMBER);
        // Sets an enabled GPS provider with this last known fix before the voucher screen opens,
        // so any location read during the order sees these coordinates.
        MemberApp.standAt(1.3048, 103.8318);
        ListView list = MemberApp.vouchers(main);
        Activity coupons = (Activity) list.getContext();
        assertEquals("Add voucher to cart?", MemberApp.tap(MemberApp.row(list, 9002)));
        // The negative button is the one that adds the voucher, as the toast checked below
        // confirms.
        MemberApp.dialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Pumping 300 ms lets the toast be posted before it is read.
        AppDriver.pump(300);
        assertEquals(coupons.getString(R.string.couponaddedtocart), ShadowToast.getTextOfLatestToast());

        coupons.findViewById(R.id.rl_cart).performClick();
        Activity cart = AppDriver.open(AppDriver.pump(5000));
        assertTrue(AppDriver.texts(cart).contains("Free coffee"));
        cart.findViewById(R.id.btn_confirm).performClick();
        // Confirm in the cart starts the ZBarActivity scanner; the next line returns a table URL
        // as its result, naming table T2-104.
        Intent scan = AppDriver.pump(5000);
        assertEquals(ZBarActivity.class.getName(), scan.getComponent().getClassName());
        shadowOf(cart).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("scanResult", "http://cms.example/table?q=T2-104"));
        // The cart finishes once the order has been sent.
        assertTrue(AppDriver.until(cart::isFinishing, 20000));
        // Poll until the backend marks voucher 9002 with a non-null used value.
        assertTrue(AppDriver.until(() -> !MemberApp.find(MemberApp.state("member_vouchers"), "id", "9002").isNull("used"), 10000));
        assertTrue(MemberApp.get("/__stub/state?what=orders").contains("\"voucherID\":9002"));
        // Reopening the list shows a used voucher is no longer offered: row returns null.
        assertNull(MemberApp.row(MemberApp.vouchers(main), 9002));
    }

    /** Opening an unread notification marks it read; swiping another unread one away deletes it; the count follows. */
    @Test
    public void readAndDeleteNotifications() throws Exception {
        Activity main = MemberApp.start("Mirilix Orchard", MEMBER);
        final Global g = Global.getInstance();
        // Counts the backend's unread notifications for member 449; the next line waits for the
        // app's count, which loads asynchronously, to match.
        final int unread = MemberApp.unread();
        assertTrue(AppDriver.until(() -> g.numOfUnreadNotifications != null && g.numOfUnreadNotifications == unread, 10000));
        Activity screen = AppDriver.open(MemberApp.tapMenu(main, "9"));
        final ListView list = (ListView) screen.findViewById(R.id.notification_list);
        assertTrue(AppDriver.until(() -> list.getAdapter().getCount() == 3, 10000));
        assertTrue(AppDriver.texts(screen).containsAll(Arrays.asList("Welcome!", "Double points weekend", "Crab season", "Chilli crab is back.")));

        list.performItemClick(null, 0, 0);
        assertTrue(AppDriver.until(() -> AppDriver.texts(screen).contains("[dialog]"), 10000));
        assertTrue(AppDriver.texts(screen).contains("Welcome!"));
        // Opening row 0 (notification 7001) sets its status to 1 and drops the app's count by one.
        assertEquals("1", MemberApp.find(MemberApp.state("notifications"), "id", "7001").getString("status"));
        assertEquals(unread - 1, g.numOfUnreadNotifications.intValue());
        // The dialog is dismissed so the swipe that follows reaches the list.
        ShadowDialog.getLatestDialog().dismiss();

        // The drag runs from x 440 to 100 across row 2; the click below hits the first child of
        // the row's second child, the control the swipe reveals.
        MemberApp.swipeLeft(list, 2);
        ViewGroup row = (ViewGroup) list.getChildAt(2);
        ((ViewGroup) row.getChildAt(1)).getChildAt(0).performClick();
        assertTrue(AppDriver.until(() -> "Notification deleted!".equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 10000));
        assertFalse(AppDriver.texts(screen).contains("Crab season"));
        assertFalse(MemberApp.find(MemberApp.state("notifications"), "id", "7003").isNull("deleted"));
        // 7003 was unread, so reading one and deleting another leaves unread minus 2, both in
        // Global and on a fresh backend recount.
        assertEquals(unread - 2, g.numOfUnreadNotifications.intValue());
        assertEquals(unread - 2, MemberApp.unread());
    }

    /** The member's Orchard transaction is listed; tapping it shows the receipt the backend makes from it. */
    @Test
    public void pastTransactionReceipt() throws Exception {
        Activity screen = AppDriver.open(MemberApp.tapMenu(MemberApp.start("Mirilix Orchard", MEMBER), "6"));
        final ListView list = (ListView) screen.findViewById(R.id.transaction_list);
        // The adapter stays null until the transactions load.
        assertTrue(AppDriver.until(() -> list.getAdapter() != null, 10000));
        assertTrue(AppDriver.texts(screen).containsAll(Arrays.asList("T2-0005001", "Paid $:6.45")));
        // The other receipt number must not appear in this outlet's list.
        assertFalse(AppDriver.texts(screen).contains("T3-0005002"));
        // Position 1 is clicked; the receipt check below ties it to T2-0005001.
        list.performItemClick(null, 1, 1);
        assertTrue(AppDriver.until(() -> ShadowDialog.getLatestDialog().findViewById(R.id.transaction_webview) != null, 10000));
        WebView receipt = (WebView) ShadowDialog.getLatestDialog().findViewById(R.id.transaction_webview);
        // The receipt is loaded as HTML with loadDataWithBaseURL, and the shadow keeps the last
        // data passed.
        String html = shadowOf(receipt).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("T2-0005001") && html.contains("Chicken Rice"));
    }
}
