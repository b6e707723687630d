/*
 * Builds a two-line cart through the e-menu, then edits it with each line's plus, minus and bin
 * buttons, checking the screen's texts, the quantity cap and what happens when the last line
 * empties.
 */
package com.mirilix.androidmenu.ordering;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.mirilix.androidmenu.AppDriver;
import com.mirilix.androidmenu.AppTestRunner;
import com.mirilix.androidmenu.MainActivity;
import com.mirilix.androidmenu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

/** The cart (ViewOrderActivity): lines and subtotal, quantities within their limits, removal, empty cart. */
@RunWith(AppTestRunner.class)
public class CartTest {
    @Test
    public void changeTheCart() throws Exception {
        Activity menu = Shop.open(Shop.home(), MainActivity.TYPE_EMENU);
        Shop.row(menu, "Beef Noodles").performClick();
        Shop.row(menu, "Laksa").performClick();
        // Laksa opens an options window; adding straight away puts it in with Mild, as the cart
        // text shows.
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_add_to_order).performClick();
        Shop.at(0);
        Activity cart = Shop.cart(menu);
        assertEquals(asList("My Order", "1", "Beef Noodles", "$8.00", "1", "Laksa\n - Mild", "$7.50", "Subtotal", "$15.50", "Send Order"),
                AppDriver.texts(cart));
        tap(cart, 0, R.id.iv_increase);
        tap(cart, 0, R.id.iv_increase);
        tap(cart, 0, R.id.iv_decrease);
        tap(cart, 1, R.id.iv_delete);
        assertEquals(asList("My Order", "2", "Beef Noodles", "$16.00", "Subtotal", "$16.00", "Send Order"), AppDriver.texts(cart));
        // From 2, the nineteenth tap would make 21: it is refused with a toast and the line stays
        // at 20, $160.00.
        for (int i = 0; i < 19; i++) tap(cart, 0, R.id.iv_increase);
        assertEquals("Reach item's maximum quantity.", Shop.toast());
        assertTrue(AppDriver.texts(cart).contains("$160.00"));
        // Twenty taps bring 20 to 0; the line goes, the empty cart closes, and tapping the cart
        // button then starts no screen.
        for (int i = 0; i < 20; i++) tap(cart, 0, R.id.iv_decrease);
        assertTrue("below the minimum the line goes, and with it the cart", cart.isFinishing());
        assertNull(Shop.cart(menu));
        assertEquals("Empty Cart!", Shop.toast());
    }

    /**
     * Presses a button inside the line at this position of ll_orders; positions shift down after a
     * deletion.
     */
    private static void tap(Activity cart, int line, int button) {
        View row = ((ViewGroup) cart.findViewById(R.id.ll_orders)).getChildAt(line);
        row.findViewById(button).performClick();
    }
}
