/*
 * Checks table bills built from orders sent by QR code. The first test traces service charge, GST
 * and rounding on two Beef Noodles and matches the backend's previewbills record. The second test
 * picks a member voucher at the second outlet, orders to a table and sees the discount come off
 * the bill. It then restores the backend's voucher records in a finally block, so the voucher it
 * marks used does not affect other tests.
 */
package com.mirilix.androidmenu.bill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.ListView;

import com.mirilix.androidmenu.AppDriver;
import com.mirilix.androidmenu.AppTestRunner;
import com.mirilix.androidmenu.MainActivity;
import com.mirilix.androidmenu.R;
import com.mirilix.androidmenu.entity.Coupon;
import com.mirilix.stub.backend.StubBackend;
import com.google.gson.JsonObject;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;

/** Job: see the table's bill, built from the orders sent to the table. */
@RunWith(AppTestRunner.class)
public class TableBillTest {
    @Test
    public void billListsTheTablesOrdersWithChargesAndRounding() throws Exception {
        BillFlow.home(0);
        BillFlow.order("T2-101", "Beef Noodles", "Beef Noodles");
        Activity bill = BillFlow.open(MainActivity.TYPE_CALL_FOR_BILL);
        BillFlow.until(bill, "$18.85");
        // 2 x 8.00; 10% service charge; 7% GST on 17.60 = 1.23; 18.83 rounded to 0.05.
        assertEquals(Arrays.asList("Bill", "2", "Beef Noodles", "$16.00", "Subtotal", "$16.00", "Service Charge", "$1.60",
                "GST", "$1.23", "Rounding", "$0.02", "Grand Total", "$18.85", "Pay Bill"), AppDriver.texts(bill));
        // The bill request the backend recorded for this table carries the logged-in member and
        // the same rounded total.
        JsonObject asked = BillFlow.last("previewbills", "table", "T2-101");
        assertEquals(BillFlow.MEMBER, asked.get("member_id").getAsString());
        // The stored total is compared within 0.001, since it is a double.
        assertEquals(18.85, asked.getAsJsonObject("bill").get("total").getAsDouble(), 0.001);
    }

    /** Harbourfront: the group's "$5 off" voucher (a preset discount) goes in the cart with Grilled Fish; the bill takes it off. */
    @Test
    public void discountVoucherComesOffTheBill() throws Exception {
        // Starts from a fresh app process before going to the second outlet's home.
        AppDriver.freshProcess();
        BillFlow.home(1);
        // Saves the backend's voucher records as JSON text, so the finally block can put them back
        // after this test marks voucher 9001 used.
        String vouchers = BillFlow.get("/__stub/state?what=member_vouchers").toString();
        try {
            Activity screen = BillFlow.open(MainActivity.TYPE_VOUCHERS);
            ListView list = (ListView) screen.findViewById(R.id.coupon_list);
            // The voucher list loads from the backend after the screen opens, so wait until its
            // adapter exists and has rows.
            assertTrue(BillFlow.until(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0, 20000));
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                // Clicks only the row whose coupon id is 9001, the voucher the last check expects
                // the backend to mark used.
                if (((Coupon) list.getAdapter().getItem(i)).getiD2() == 9001) list.getAdapter().getView(i, null, list).performClick();
            }
            // Closes the voucher dialog with its negative button; the bill below shows the
            // discount, so this choice keeps the voucher.
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
            // Finishes the voucher screen before ordering goes back through the home screen's
            // menu.
            screen.finish();
            BillFlow.order("T3-202", "Grilled Fish");
            Activity bill = BillFlow.open(MainActivity.TYPE_CALL_FOR_BILL);
            // 18.00 less 5.00; GST 7% of 13.00 = 0.91.
            assertTrue(AppDriver.texts(bill).toString(), BillFlow.until(bill, "$13.91"));
            // The voucher's row shows its name twice, split by a newline, then the amount taken
            // off in brackets.
            assertTrue(AppDriver.texts(bill).toString(), AppDriver.texts(bill).contains("$5 off\n$5 off(-$5.00)"));
            // Waits until the backend has filled voucher 9001's used field, meaning it is no
            // longer JSON null.
            assertTrue(BillFlow.until(() -> !BillFlow.last("member_vouchers", "id", "9001").get("used").isJsonNull(), 10000));
        } finally {
            // Puts the saved voucher records back even when an assertion above has failed.
            StubBackend.swap("member_vouchers", vouchers);
        }
    }
}
