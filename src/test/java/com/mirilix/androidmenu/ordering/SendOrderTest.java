/*
 * Sends a one-item cart to a table by tapping Send Order, logging in if asked and feeding the
 * scanner a QR frame for the table, then reads the stub backend's orders of member 450 for that
 * table to check the outcome. The after hook undoes the clock move made by the unavailable-items
 * test.
 */
package com.mirilix.androidmenu.ordering;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.google.gson.JsonObject;
import com.mirilix.androidmenu.AppDriver;
import com.mirilix.androidmenu.AppTestRunner;
import com.mirilix.androidmenu.MainActivity;
import com.mirilix.androidmenu.MainMenuActivity;
import com.mirilix.androidmenu.R;
import com.mirilix.androidmenu.entity.Global;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

/** The order sent in the outlet to the table of its QR code; the diner is back on the menu. */
@RunWith(AppTestRunner.class)
public class SendOrderTest {
    @After
    public void after() {
        Shop.reset();
    }

    @Test
    public void sendToTableBackToMenu() throws Exception {
        MainActivity home = Shop.home();
        Activity menu = Shop.open(home, MainActivity.TYPE_EMENU);
        Shop.row(menu, "Beef Noodles").performClick();
        // The phone is put 0.3 km north of the restaurant, and the send still goes through.
        Shop.at(0.3);
        Activity cart = Shop.cart(menu);
        Shop.scan(cart, Shop.send(cart), "T2-105");
        // The cart closes once the order is through; up to 20 s is allowed for the backend round
        // trip.
        assertTrue(Shop.until(cart::isFinishing, 20000));
        // pump finds no further screen started, so no lock screen follows the send.
        assertNull("no lock screen", AppDriver.pump(500));
        List<JsonObject> orders = Shop.orders("T2-105");
        // orders lists oldest first, so the last entry is this send.
        JsonObject order = orders.get(orders.size() - 1);
        assertEquals("accepted", order.get("status").getAsString());
        assertEquals(asList("1 Beef Noodles"), Shop.lines(order));
        // The app's held cart lines are emptied after a successful send.
        assertTrue(Global.getInstance().orderedPlus.isEmpty());
        menu.finish();
        assertTrue(Shop.open(home, MainActivity.TYPE_EMENU) instanceof MainMenuActivity);
        assertNull("Order Food opens the menu, not the lock screen", AppDriver.pump(500));
    }

    /** Items the restaurant no longer serves come back as a warning; the guest sends without them. */
    @Test
    public void sendWithoutUnavailableItems() throws Exception {
        // At 10:55 Kaya Toast can still be added; moving to 11:05 before sending makes the backend
        // refuse it.
        Shop.clock(10, 55);
        Activity menu = Shop.open(Shop.home(), MainActivity.TYPE_EMENU);
        Shop.row(menu, "Beef Noodles").performClick();
        menu.findViewById(R.id.tv_title).performClick();
        Shop.categories(menu, "Sides");
        Shop.row(menu, "Kaya Toast").performClick();
        Shop.at(0);
        Activity cart = Shop.cart(menu);
        Shop.clock(11, 5);
        Shop.scan(cart, Shop.send(cart), "T2-105");
        AlertDialog warning = Shop.alert();
        assertEquals("Kaya Toast\nDo you want to still proceed this order without these items ?", Shop.message(warning));
        List<JsonObject> orders = Shop.orders("T2-105");
        assertEquals("refused", orders.get(orders.size() - 1).get("status").getAsString());
        // The negative button sends the rest without the refused items; the newest record then
        // holds only Beef Noodles.
        warning.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertTrue(Shop.until(cart::isFinishing, 20000));
        orders = Shop.orders("T2-105");
        assertEquals(asList("1 Beef Noodles"), Shop.lines(orders.get(orders.size() - 1)));
    }
}
