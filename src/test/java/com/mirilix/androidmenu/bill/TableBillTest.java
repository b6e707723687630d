package com.mirilix.androidmenu.bill;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.mirilix.androidmenu.AppDriver;
import com.mirilix.androidmenu.AppTestRunner;
import com.mirilix.androidmenu.MainActivity;
import com.google.gson.JsonObject;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;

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
        JsonObject asked = BillFlow.last("previewbills", "table", "T2-101");
        assertEquals(BillFlow.MEMBER, asked.get("member_id").getAsString());
        assertEquals(18.85, asked.getAsJsonObject("bill").get("total").getAsDouble(), 0.001);
    }
}
