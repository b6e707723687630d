/*
 * Exercises the e-menu from a fresh launch: category picker and item rows, favourites, adding
 * plain items, items with options and set meals, and the refusals when adding breaks a limit. Each
 * test drives the screens through Shop and reads results from row texts, toasts, the cart screen
 * and the cart badge.
 */
package com.mirilix.androidmenu.ordering;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.mirilix.androidmenu.AppDriver;
import com.mirilix.androidmenu.AppTestRunner;
import com.mirilix.androidmenu.MainActivity;
import com.mirilix.androidmenu.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 1-3 of e-menu ordering: browse the menu, favourites, add to cart; then the checks on adding. */
@RunWith(AppTestRunner.class)
public class MenuTest {
    @After
    public void after() {
        // Shop.clock moves the stub backend's clock and the JVM default time zone, both
        // process-wide, so later tests would inherit 18:00 or 12:00 without this.
        Shop.reset();
    }

    /** The picker lists what the schemas allow at 18:00; rows show prices, featured icons and unavailable marks. */
    @Test
    public void browseByCategory() throws Exception {
        // The time decides which category schemas apply; at 18:00 the picker has no Lunch Sets,
        // which the 12:00 test does see.
        Shop.clock(18, 0);
        Activity menu = Shop.open(Shop.home(), MainActivity.TYPE_EMENU);
        assertEquals("no lunch sets after 15:00", asList("Food", "Mains", "Sides", "Sharing Sets", "Drinks", "Hot Drinks"),
                Shop.categories(menu, "Sides"));
        assertEquals("Sides", Shop.text(menu.getWindow().getDecorView(), R.id.tv_title));
        View kaya = Shop.row(menu, "Kaya Toast");
        assertEquals("$2.80", Shop.text(kaya, R.id.tv_price));
        assertEquals("breakfast only", View.VISIBLE, kaya.findViewById(R.id.iv_not_available).getVisibility());
        // Tapping the unavailable Kaya Toast adds nothing: the badge is still hidden at the end of
        // the test.
        kaya.performClick();
        assertEquals(View.INVISIBLE, Shop.row(menu, "Fries").findViewById(R.id.iv_not_available).getVisibility());
        // The title reopens the picker, so categories can read and tap the latest popup again.
        menu.findViewById(R.id.tv_title).performClick();
        Shop.categories(menu, "Mains");
        View laksa = Shop.row(menu, "Laksa");
        assertEquals("$7.50", Shop.text(laksa, R.id.tv_price));
        assertEquals(View.VISIBLE, laksa.findViewById(R.id.featured2).getVisibility());
        // The row lookup matches both name and price, so this finds a Chicken Rice row priced
        // $7.00 or fails.
        assertEquals("$7.00", Shop.text(Shop.row(menu, "Chicken Rice", "$7.00"), R.id.tv_price));
        menu.findViewById(R.id.tv_title).performClick();
        Shop.categories(menu, "Sharing Sets");
        assertEquals("$19.90", Shop.text(Shop.row(menu, "Family Set"), R.id.tv_price));
        assertEquals("nothing in the cart", View.INVISIBLE, menu.findViewById(R.id.tv_result_count).getVisibility());
    }

    /** A heart saves the item in the favourites file; the favourites screen lists it, and explains when empty. */
    @Test
    public void favourites() throws Exception {
        MainActivity home = Shop.home();
        Activity favourites = Shop.open(home, MainActivity.TYPE_FAVOURITES);
        assertTrue(AppDriver.texts(favourites).contains("You do not have any favourites currently."));
        // The favourites screen is finished and opened again each time, so every check reads a
        // newly started screen.
        favourites.finish();
        Activity menu = Shop.open(home, MainActivity.TYPE_EMENU);
        Shop.row(menu, "Beef Noodles").findViewById(R.id.iv_favor).performClick();
        menu.finish();
        favourites = Shop.open(home, MainActivity.TYPE_FAVOURITES);
        View row = Shop.row(favourites, "Beef Noodles");
        assertTrue(row.findViewById(R.id.iv_favor).isSelected());
        // Un-hearting on the favourites screen removes the row at once; the final reopen shows the
        // removal was kept.
        row.findViewById(R.id.iv_favor).performClick();
        assertEquals(0, Shop.rows(favourites));
        favourites.finish();
        assertTrue(AppDriver.texts(Shop.open(home, MainActivity.TYPE_FAVOURITES)).contains("You do not have any favourites currently."));
    }

    /** A plain item merges, options and a set meal go through their windows with a remark; the badge counts. */
    @Test
    public void addToCart() throws Exception {
        Activity menu = Shop.open(Shop.home(), MainActivity.TYPE_EMENU);
        Shop.row(menu, "Beef Noodles").performClick();
        // A second tap on a plain item merges into its line: quantity 2 at $16.00, not two lines.
        Shop.row(menu, "Beef Noodles").performClick();
        Shop.row(menu, "Laksa").performClick();
        Dialog laksa = ShadowDialog.getLatestDialog();
        // Row 1 of the first option list is Hot; the remark shows in the cart after a star.
        Shop.tick(laksa, 0, 1);
        ((EditText) laksa.findViewById(R.id.et_request)).setText("No peanuts");
        laksa.findViewById(R.id.bt_add_to_order).performClick();
        menu.findViewById(R.id.tv_title).performClick();
        Shop.categories(menu, "Sharing Sets");
        Shop.row(menu, "Family Set").performClick();
        Dialog set = ShadowDialog.getLatestDialog();
        // Row 1 of the set's first course opens that dish's own option window, which is ticked and
        // added before the set goes on.
        Shop.tick(set, 0, 1);
        Dialog option = ShadowDialog.getLatestDialog();
        Shop.tick(option, 0, 1);
        option.findViewById(R.id.bt_add_to_order).performClick();
        // Rows 1 and 2 of the second course list, shown in the cart as Fries and Coffee.
        Shop.tick(set, 1, 1, 2);
        ((EditText) set.findViewById(R.id.et_request)).setText("Share plates");
        set.findViewById(R.id.bt_add_to_order).performClick();
        Shop.run(1500);
        // Read after Shop.run lets delayed handlers run; 4 counts quantities: 2 noodles, 1 Laksa,
        // 1 set.
        assertEquals("4", Shop.text(menu.getWindow().getDecorView(), R.id.tv_result_count));
        Shop.at(0);
        Activity cart = Shop.cart(menu);
        // Subtotal: $16.00 + $7.50 + $19.90 = $43.40; the set's text nests the main's option one
        // level deeper.
        assertEquals(asList("My Order", "2", "Beef Noodles", "$16.00", "1", "Laksa\n - Hot\n * No peanuts", "$7.50",
                "1", "Family Set\n - Laksa\n   - Hot\n - Fries\n - Coffee\n * Share plates", "$19.90", "Subtotal", "$43.40", "Send Order"),
                AppDriver.texts(cart));
    }

    /**
     * A set meal's option group with two lists keeps both picks: Chicken Rice with Chilli and Ketchup, in the cart and its
     * price. The drink course, "[Pick one*]Drink", is headed by its name after the tag.
     */
    @Test
    public void setMealOptionGroupKeepsEachPick() throws Exception {
        Shop.clock(12, 0);
        Activity menu = Shop.open(Shop.home(), MainActivity.TYPE_EMENU);
        menu.findViewById(R.id.tv_title).performClick();
        Shop.categories(menu, "Lunch Sets");
        Shop.row(menu, "Lunch Set").performClick();
        Dialog set = ShadowDialog.getLatestDialog();
        // The drink course's tag is not shown: its header reads only Drink.
        assertTrue(AppDriver.texts(menu).contains("Drink"));
        Shop.tick(set, 0, 1);
        Dialog sauce = ShadowDialog.getLatestDialog();
        // Rows 0 and 1 of the sauce list are both kept, so Chilli and Ketchup both reach the cart.
        Shop.tick(sauce, 0, 0, 1);
        sauce.findViewById(R.id.bt_add_to_order).performClick();
        Shop.tick(set, 1, 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_add_to_order).performClick();
        set.findViewById(R.id.bt_add_to_order).performClick();
        Shop.at(0);
        // The $0.30 Chilli surcharge shows on its line and is part of the $10.20.
        assertEquals(asList("My Order", "1", "Lunch Set\n - Chicken Rice\n   - Chilli(+$0.30)\n   - Ketchup\n - Coffee\n   - Less sugar",
                "$10.20", "Subtotal", "$10.20", "Send Order"), AppDriver.texts(Shop.cart(menu)));
    }

    /** Adding stops at the item's maximum, at a missing required option and at the set's choice limits. */
    @Test
    public void addChecks() throws Exception {
        Activity menu = Shop.open(Shop.home(), MainActivity.TYPE_EMENU);
        // Twenty-one taps: 20 go in and the last is refused, which the badge of 20 confirms at the
        // end.
        for (int i = 0; i < 21; i++) Shop.row(menu, "Beef Noodles").performClick();
        assertEquals("Reach item's maximum quantity.", Shop.toast());
        Shop.row(menu, "Laksa").performClick();
        Dialog laksa = ShadowDialog.getLatestDialog();
        // Ticking row 0 leaves the required Spice Level unpicked, so adding is refused and the
        // window is dismissed here.
        Shop.tick(laksa, 0, 0);
        laksa.findViewById(R.id.bt_add_to_order).performClick();
        assertEquals("Please select Spice Level", Shop.toast());
        laksa.dismiss();
        menu.findViewById(R.id.tv_title).performClick();
        Shop.categories(menu, "Sharing Sets");
        Shop.row(menu, "Family Set").performClick();
        Dialog set = ShadowDialog.getLatestDialog();
        set.findViewById(R.id.bt_add_to_order).performClick();
        assertEquals("Please select Main", Shop.toast());
        Shop.tick(set, 0, 1);
        Dialog option = ShadowDialog.getLatestDialog();
        // The same Spice Level check runs in a set dish's option window.
        Shop.tick(option, 0, 0);
        option.findViewById(R.id.bt_add_to_order).performClick();
        assertEquals("Please select Spice Level", Shop.toast());
        option.dismiss();
        // With row 2 of the main course and a single side, adding fails the Sides minimum of 2.
        Shop.tick(set, 0, 2);
        Shop.tick(set, 1, 1);
        set.findViewById(R.id.bt_add_to_order).performClick();
        assertEquals("Min choice for Sides is 2", Shop.toast());
        // Rows 2 and 3 on top of row 1 would make three sides; the extra pick is refused with the
        // maximum toast.
        Shop.tick(set, 1, 2, 3);
        assertEquals("Max choice for Sides is 2", Shop.toast());
        Shop.run(1500);
        assertEquals("only the noodles went in", "20", Shop.text(menu.getWindow().getDecorView(), R.id.tv_result_count));
    }
}
