/*
 * Pays a one-item table bill at the first outlet with a card the test expects the payment host to
 * accept. It checks the success screen, then checks that the backend sets the payment status to 1
 * and the order to paid. Finally it reopens the bill, which must now be empty.
 */
package com.mirilix.androidmenu.bill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.mirilix.androidmenu.AppDriver;
import com.mirilix.androidmenu.AppTestRunner;
import com.mirilix.androidmenu.MainActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

/** Job: pay the table's bill by card on the payment host, and see the result. */
@RunWith(AppTestRunner.class)
public class CardPaymentTest {
    @Test
    public void paidBillShowsSuccessAndLeavesNoOrder() throws Exception {
        BillFlow.home(0);
        BillFlow.order("T2-102", "Beef Noodles");
        Activity bill = BillFlow.open(MainActivity.TYPE_CALL_FOR_BILL);
        // 8.00 plus 10% service charge 0.80 is 8.80; 7% GST adds 0.62 for 9.42, which rounds to
        // the nearest 0.05 as 9.40.
        BillFlow.until(bill, "$9.40");
        Activity result = BillFlow.payByCard(bill, "4111111111111111");
        BillFlow.until(result, "Payment Success");
        assertTrue(AppDriver.texts(result).contains("Payment of SGD 9.40 received."));
        JsonObject paid = BillFlow.last("payments", "member_id", BillFlow.MEMBER);
        assertEquals(1, paid.get("status").getAsInt());
        // The order record for this table moves from accepted to paid once the payment succeeds.
        assertEquals("paid", BillFlow.last("orders", "table", "T2-102").get("status").getAsString());

        Activity again = BillFlow.open(MainActivity.TYPE_CALL_FOR_BILL);
        // With the table's order paid there is nothing left to bill, so the screen toasts and
        // shows a zero total.
        BillFlow.until(() -> "No Order.".equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 20000);
        assertTrue(AppDriver.texts(again).contains("$0.00"));
    }
}
