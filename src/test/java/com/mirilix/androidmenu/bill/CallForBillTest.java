/*
 * Runs the call-for-bill path at the second outlet. It orders Chilli Crab to a table, opens the
 * bill and taps the submit button, then checks the screen and dialog texts. It also checks the
 * backend's service-call record and that dismissing the dialog closes the screen.
 */
package com.mirilix.androidmenu.bill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.mirilix.androidmenu.AppDriver;
import com.mirilix.androidmenu.AppTestRunner;
import com.mirilix.androidmenu.MainActivity;
import com.mirilix.androidmenu.R;
import com.google.gson.JsonObject;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;

/** Job: call the waiter for the table's bill (an outlet without mobile payment, GST only). */
@RunWith(AppTestRunner.class)
public class CallForBillTest {
    @Test
    public void callForBillReachesTheOutletAndShowsTheWaiterMessage() throws Exception {
        BillFlow.home(1);
        BillFlow.order("T3-201", "Chilli Crab");
        Activity bill = BillFlow.open(MainActivity.TYPE_CALL_FOR_BILL);
        // 48.00 plus 7% GST of 3.36 gives 51.36; at this outlet the bill has no service charge or
        // rounding row.
        BillFlow.until(bill, "$51.36");
        bill.findViewById(R.id.tv_submit).performClick();
        BillFlow.until(bill, "OK");
        // The expected list gives the screen's texts first, then a [dialog] entry, then the open
        // dialog's texts.
        assertEquals(Arrays.asList("Bill", "1", "Chilli Crab", "$48.00", "Subtotal", "$48.00", "GST", "$3.36", "Grand Total", "$51.36",
                "Call for Bill", "[dialog]", "Please wait for waiter to present the bill to you. Thank you.", "OK"), AppDriver.texts(bill));
        // The backend must hold a Bill service call for this table, made under the logged-in
        // member.
        JsonObject call = BillFlow.last("calls", "table", "T3-201");
        assertEquals(BillFlow.MEMBER, call.get("member_id").getAsString());
        assertEquals("Bill", call.get("service").getAsString());
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Tapping OK must finish the bill screen within 2 s.
        assertTrue(BillFlow.until(bill::isFinishing, 2000));
    }
}
