/*
 * Drives a PayPal payment for a new two-item order. It builds the cart and fills in the member ids
 * that checkout would set. It moves the stub backend's clock to noon Singapore time, picks the
 * second arrival slot and pays from the preview bill. The first Pay tap is cancelled while no
 * approved nonce is set; once one is set, the order goes through and the backend records it as
 * paid with that nonce. The @After hook clears the nonce and the clock shift, so later tests start
 * from the defaults.
 */
package com.mirilix.androidmenu.bill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Spinner;

import com.braintreepayments.api.PayPal;
import com.mirilix.androidmenu.AppDriver;
import com.mirilix.androidmenu.AppTestRunner;
import com.mirilix.androidmenu.MainActivity;
import com.mirilix.androidmenu.R;
import com.mirilix.androidmenu.SelectArrivalTimeAndModeActivity;
import com.mirilix.androidmenu.entity.Global;
import com.mirilix.stub.backend.StubBackend;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.Calendar;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Job: pay a new order online with PayPal. The build has online payment off, so the cart screen
 * never opens this path; the test opens it with the order state ViewOrderActivity.checkout sets.
 */
@RunWith(AppTestRunner.class)
public class OnlinePaymentTest {
    @After
    public void restore() {
        // Runs even when the test fails, so a set nonce or a shifted backend clock never carries
        // into another test.
        PayPal.setApprovedNonce(null);
        StubBackend.shiftClock(0);
    }

    @Test
    public void paypalOrderIsSentWithTheNonceAfterACancelledTry() throws Exception {
        BillFlow.home(0);
        // Opening the profile entry logs the member in if the app asks, so the later steps run as
        // a logged-in user.
        BillFlow.tapMenu(MainActivity.TYPE_PROFILE);
        // Naming Beef Noodles twice taps its row twice, which puts two of it in the cart.
        Activity cart = BillFlow.cart("Beef Noodles", "Beef Noodles");
        Global g = Global.getInstance();
        // The member id goes in both places the order carries it, as the class comment says
        // checkout does.
        g.order.setMember_id(BillFlow.MEMBER);
        g.order.getJson_content().getParams().setMemberid(BillFlow.MEMBER);
        // Noon in Singapore at the backend: arrival slots every 15 minutes from 12:15.
        Calendar noon = Calendar.getInstance(TimeZone.getTimeZone("Asia/Singapore"));
        noon.set(Calendar.HOUR_OF_DAY, 12);
        noon.set(Calendar.MINUTE, 0);
        // The shift is noon today minus now, so the backend's clock reads about 12:00 Singapore
        // time; restore() sets the shift back to zero.
        StubBackend.shiftClock(noon.getTimeInMillis() - System.currentTimeMillis());

        Activity mode = AppDriver.open(new Intent(cart, SelectArrivalTimeAndModeActivity.class));
        Spinner slots = (Spinner) mode.findViewById(R.id.spinner_date);
        // The slot list fills from the backend after the screen opens, so wait until it has more
        // than one entry.
        BillFlow.until(() -> slots.getCount() > 1, 10000);
        assertEquals("12:15", slots.getItemAtPosition(0));
        // Position 1 is 12:30, the second 15-minute slot after 12:15.
        slots.setSelection(1);
        // A condition that never holds makes until simply run the app for 500 ms, so the selection
        // takes effect before confirming.
        BillFlow.until(() -> false, 500);
        mode.findViewById(R.id.btn_confirm).performClick();
        assertEquals("12:30", g.order.getReservation_time());
        Activity preview = AppDriver.open(AppDriver.pump(5000));
        // These are the same two-item charges as the table bill, but with no Rounding row: 18.83
        // is charged as it stands.
        assertEquals(Arrays.asList("Preview Bill", "2", "Beef Noodles", "$16.00", "Subtotal", "$16.00", "Service Charge", "$1.60",
                "GST", "$1.23", "Grand Total", "$18.83", "Pay"), AppDriver.texts(preview));

        // The nonce is still null from restore(), so this first try must end in the cancelled
        // message.
        preview.findViewById(R.id.tv_submit).performClick();
        BillFlow.until(preview, "Payment cancelled");
        PayPal.setApprovedNonce("fake-valid-nonce");
        preview.findViewById(R.id.tv_submit).performClick();
        BillFlow.until(preview, "Order sent successfully");
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals(MainActivity.class.getName(), AppDriver.pump(2000).getComponent().getClassName());
        // After a successful send, the global list of ordered items is empty.
        assertTrue(g.orderedPlus.isEmpty());
        JsonObject order = BillFlow.last("orders", "member_id", BillFlow.MEMBER);
        assertEquals("paid", order.get("status").getAsString());
        assertEquals("fake-valid-nonce", order.getAsJsonObject("payment").get("nonce").getAsString());
        // The amount charged is the preview's unrounded grand total, 18.83.
        assertEquals("paid as charged", 18.83, order.getAsJsonObject("payment").get("amount").getAsDouble(), 1e-9);
    }
}
