package com.mirilix.androidmenu.ordering;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.mirilix.androidmenu.AppDriver;
import com.mirilix.androidmenu.AppTestRunner;
import com.mirilix.androidmenu.LockActivity;
import com.mirilix.androidmenu.MainActivity;
import com.mirilix.androidmenu.R;
import com.mirilix.androidmenu.SelectArrivalTimeActivity;

import java.util.List;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

/** Out of the restaurant's range the order goes on hold for an arrival time; the lock screen can cancel it. */
@RunWith(AppTestRunner.class)
public class ArrivalTimeTest {
    @After
    public void after() {
        Shop.reset();
    }

    /** At hh:mm, 5 km away, with noodles (and the breakfast toast) in the cart: the cart asks for the arrival time. */
    private static Activity arrivalScreen(int hh, int mm, boolean toast) throws Exception {
        Shop.clock(hh, mm);
        Activity menu = Shop.open(Shop.home(), MainActivity.TYPE_EMENU);
        Shop.row(menu, "Beef Noodles").performClick();
        if (toast) {
            menu.findViewById(R.id.tv_title).performClick();
            Shop.categories(menu, "Sides");
            Shop.row(menu, "Kaya Toast").performClick();
        }
        Shop.at(5);
        Activity cart = Shop.cart(menu);
        Intent arrival = Shop.send(cart);
        assertEquals(SelectArrivalTimeActivity.class.getName(), arrival.getComponent().getClassName());
        return AppDriver.open(arrival);
    }

    /** 13:00 passes the checks and Confirm sends it; the backend holds the order for "1300"; the lock screen cancels it there. */
    @Test
    public void holdForArrivalTimeThenCancel() throws Exception {
        Activity arrival = arrivalScreen(12, 0, false);
        assertTrue(AppDriver.texts(arrival).contains("You are too far from Mirilix Orchard to order."));
        Shop.pickTime(arrival, 13, 0);
        assertNull("the picked time alone sends nothing", AppDriver.pump(3000));
        arrival.findViewById(R.id.btn_confirm).performClick();
        Intent lockIntent = AppDriver.pump(20000);
        assertEquals(LockActivity.class.getName(), lockIntent.getComponent().getClassName());
        List<JsonObject> orders = Shop.orders("1300");
        JsonObject order = orders.get(orders.size() - 1);
        assertEquals("held", order.get("status").getAsString());
        assertEquals(asList("1 Beef Noodles"), Shop.lines(order));
        Activity lock = AppDriver.open(lockIntent);
        assertTrue(AppDriver.texts(lock).contains("Please arrive at the time you picked."));
        lock.findViewById(R.id.row_Scan).performClick();
        assertEquals("not at the restaurant yet", lock.getString(R.string.ScanWhenNotInRange), Shop.toast());
        lock.findViewById(R.id.row_cancel).performClick();
        Shop.alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AlertDialog cancelled = Shop.alert();
        assertEquals("You order has been successfully cancelled.", Shop.message(cancelled));
        orders = Shop.orders("1300");
        assertEquals("cancelled", orders.get(orders.size() - 1).get("status").getAsString());
    }

    /**
     * Orchard's lock screen, once the guest is at the restaurant, moves the held order to the scanned table. Then, in
     * the same run, Harbourfront (3 km away) holds an order for a time within its hours, and its lock screen moves it.
     */
    @Test
    public void changeTableOnArrivalAtTwoOutlets() throws Exception {
        Activity arrival = arrivalScreen(12, 0, false);
        Shop.arriveAt(arrival, 13, 0);
        Intent lockIntent = AppDriver.pump(20000);
        Shop.at(0.3);
        Shop.changeTable(AppDriver.open(lockIntent), "T2-106");
        List<JsonObject> orders = Shop.orders("T2-106");
        assertEquals("accepted", orders.get(orders.size() - 1).get("status").getAsString());
        assertEquals(asList("1 Beef Noodles"), Shop.lines(orders.get(orders.size() - 1)));

        Activity menu = Shop.open(Shop.home(1), MainActivity.TYPE_EMENU);
        Shop.row(menu, "Grilled Fish").performClick();
        Shop.at(3);
        Activity cart = Shop.cart(menu);
        arrival = AppDriver.open(Shop.send(cart));
        assertTrue(AppDriver.texts(arrival).contains("You are too far from Mirilix Harbourfront."));
        Shop.arriveAt(arrival, 13, 40);
        lockIntent = AppDriver.pump(20000);
        assertEquals(LockActivity.class.getName(), lockIntent.getComponent().getClassName());
        orders = Shop.orders("1340");
        assertEquals(asList("3", "held"), asList(orders.get(orders.size() - 1).get("restaurant_id").getAsString(),
                orders.get(orders.size() - 1).get("status").getAsString()));
        Shop.at(0);
        Shop.changeTable(AppDriver.open(lockIntent), "T3-204");
        orders = Shop.orders("T3-204");
        assertEquals(asList("1 Grilled Fish"), Shop.lines(orders.get(orders.size() - 1)));
    }

    /** The picked time is checked against the server's clock: too soon, closed, closing, too far ahead, phone clock altered. */
    @Test
    public void arrivalTimeChecks() throws Exception {
        Activity arrival = arrivalScreen(12, 0, false);
        int orders = Shop.orders(null).size();
        arrival.findViewById(R.id.btn_confirm).performClick();
        assertEquals("Please select arrival time.", Shop.toast());
        Shop.arriveAt(arrival, 12, 2);
        assertEquals("Please Select the Correct Arrival Time.", Shop.toast());
        Shop.arriveAt(arrival, 22, 30);
        assertEquals("Restaurant has closed!", Shop.toast());
        Shop.arriveAt(arrival, 21, 30);
        assertEquals("Restaurant is closing!", Shop.toast());
        Shop.arriveAt(arrival, 16, 0);
        assertEquals("Please Select the Arrival Time within 3 hours.", Shop.toast());
        Shop.phoneZone(TimeZone.getDefault().getRawOffset() / 60000 + 60);
        Shop.arriveAt(arrival, 13, 0);
        assertEquals("You are not allowed to order after altering your device's date/time.", Shop.toast());
        assertEquals("no order went out", orders, Shop.orders(null).size());
    }

    /** The restaurant refuses what it no longer serves (failwithnotavailable); the guest holds the order without it. */
    @Test
    public void holdWithoutUnavailableItems() throws Exception {
        Activity arrival = arrivalScreen(10, 55, true);
        Shop.clock(11, 5);
        Shop.arriveAt(arrival, 11, 30);
        AlertDialog warning = Shop.alert();
        assertEquals("Kaya Toast\nDo you want to still proceed this order without these items ?", Shop.message(warning));
        warning.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals(LockActivity.class.getName(), AppDriver.pump(20000).getComponent().getClassName());
        List<JsonObject> orders = Shop.orders("1130");
        assertEquals(asList("refused", "held"), asList(orders.get(orders.size() - 2).get("status").getAsString(),
                orders.get(orders.size() - 1).get("status").getAsString()));
        assertEquals(asList("1 Beef Noodles"), Shop.lines(orders.get(orders.size() - 1)));
    }
}
