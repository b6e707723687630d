/*
 * Checks the bill screen's error paths through the BillFlow driver against the stub backend. With
 * no order at the table, the screen toasts, and neither opening it nor tapping Pay Bill adds a
 * backend bill request. After a second order reaches the same table, the stale bill is shown again
 * with its new total, and then a card payment is declined. The second test waits on real
 * wall-clock time, so it runs for more than 31 seconds.
 */
package com.mirilix.androidmenu.bill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.mirilix.androidmenu.AppDriver;
import com.mirilix.androidmenu.AppTestRunner;
import com.mirilix.androidmenu.MainActivity;
import com.mirilix.androidmenu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

/** What the bill screen tells when there is nothing to pay, when the bill changed and when the card is declined. */
@RunWith(AppTestRunner.class)
public class BillErrorsTest {
    @Test
    public void withoutATableThereIsNoBillToPay() throws Exception {
        BillFlow.home(0);
        // Counts the backend's previewbills records before the screen opens, so the last assertion
        // can show that nothing here sent a new bill request.
        int asked = BillFlow.get("/__stub/state?what=previewbills").getAsJsonArray().size();
        Activity bill = BillFlow.open(MainActivity.TYPE_CALL_FOR_BILL);
        assertEquals("No Order Found.", ShadowToast.getTextOfLatestToast());
        bill.findViewById(R.id.tv_submit).performClick();
        assertEquals("There is no bill!", ShadowToast.getTextOfLatestToast());
        // A null from pump means no screen was started, so Pay Bill on an empty bill stays on this
        // screen.
        assertNull(AppDriver.pump(500));
        assertEquals(asked, BillFlow.get("/__stub/state?what=previewbills").getAsJsonArray().size());
    }

    @Test
    public void changedBillIsShownAgainAndADeclinedCardFails() throws Exception {
        BillFlow.home(0);
        BillFlow.order("T2-103", "Beef Noodles");
        Activity bill = BillFlow.open(MainActivity.TYPE_CALL_FOR_BILL);
        BillFlow.until(bill, "$9.40");
        long loaded = System.currentTimeMillis();
        // A second order to the same table changes the backend bill while the open screen still
        // shows the old $9.40.
        BillFlow.order("T2-103", "Beef Noodles");
        // Pay Bill reloads a bill older than 30 s and stops when the total changed.
        BillFlow.until(() -> System.currentTimeMillis() - loaded > 31000, 40000);
        bill.findViewById(R.id.tv_submit).performClick();
        BillFlow.until(bill, "Your bill was updated.");
        // Two Beef Noodles now total $18.85, the same figure TableBillTest traces line by line.
        assertTrue(AppDriver.texts(bill).contains("$18.85"));
        assertNull(AppDriver.pump(500));

        // The test expects the payment host to decline this card number and the app to open the
        // failure screen.
        Activity result = BillFlow.payByCard(bill, "4000000000000002");
        BillFlow.until(result, "Payment Fail");
        assertTrue(AppDriver.texts(result).contains("The card was declined."));
        // A declined card settles nothing: the payment record keeps status 0 and the order stays
        // accepted instead of becoming paid.
        assertEquals(0, BillFlow.last("payments", "member_id", BillFlow.MEMBER).get("status").getAsInt());
        assertEquals("accepted", BillFlow.last("orders", "table", "T2-103").get("status").getAsString());
    }
}
