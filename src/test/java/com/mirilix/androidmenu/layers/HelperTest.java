/*
 * Checks the static formatting, validation and hashing helpers on Helper, its day and second
 * arithmetic, and its last-update stamps, with Robolectric's application as the context. It also
 * checks the key-value and file stores. The store tests read and write through the Global
 * singleton's current mobile group and restaurant, which select() sets before each test. Switching
 * those shows that group data, restaurant data and favourites are kept per ID, while string data
 * is shared across groups.
 */
package com.mirilix.androidmenu.layers;

import com.mirilix.androidmenu.AppTestRunner;
import com.mirilix.androidmenu.entity.*;
import com.mirilix.androidmenu.tools.Helper;

import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.*;

import static org.junit.Assert.*;

@RunWith(AppTestRunner.class)
public class HelperTest {
    /**
     * The instance form is needed only for lastUpdate, saveLastUpdatedDate and
     * readLastUpdatedDate; the other helpers are static.
     */
    private final Helper helper = new Helper(null, RuntimeEnvironment.getApplication());
    /**
     * The singleton keeps its fields between tests, so each test starts from select() rather than
     * from leftover state.
     */
    private final Global g = Global.getInstance();

    /**
     * Runs before each test and is called again in keyValueStoreScopes to return to group 9 and
     * restaurant "2".
     */
    @Before
    public void select() {
        group(9);
        restaurant("2");
    }

    private void group(int id) { g.mobileGroup = new MobileGroup(id); }

    private void restaurant(String id) {
        // An empty JSON record is enough here, because the tests set and switch only the
        // restaurant ID.
        g.mobileGroupRestaurant = new MobileGroupRestaurant(new JSONObject());
        g.mobileGroupRestaurant.setRestaurantID(id);
    }

    @Test
    public void moneyChecksAndHashes() {
        // Two decimals are always shown: 5.5 gives "$5.50", and 0.07 keeps its leading "0".
        assertEquals("$5.50", Helper.Dollar(5.5));
        assertEquals("$0.07", Helper.Dollar(0.07));

        // "91234567" passes, while a different first digit ("61234567") or seven digits
        // ("9123456") fail.
        assertTrue(Helper.isPhoneNumber("91234567"));
        assertFalse(Helper.isPhoneNumber("61234567"));
        assertFalse(Helper.isPhoneNumber("9123456"));
        assertTrue(Helper.isEmailValid("ann.lee@example.com"));
        assertFalse(Helper.isEmailValid("ann.lee.example.com"));
        // QR hash key (MD5) and referral value (SHA-256): lower-case hex, leading zeros kept
        assertEquals("900150983cd24fb0d6963f7d28e17f72", Helper.md5_hash("abc"));
        assertEquals("ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad", Helper.sha256("abc"));
    }

    /** PLUService: no stamp or one older than 7 days forces a full download; the stamp is the delta's newer_than. */
    @Test
    public void datesAndDownloadStamps() throws Exception {
        long day = 24L * 3600 * 1000;
        Date now = new Date();
        // Whole days only: 8 days back gives 8, but one minute less than that gives 7, so a
        // partial day is dropped.
        assertEquals(8, Helper.getDaysDiff(new Date(now.getTime() - 8 * day), now));
        assertEquals(7, Helper.getDaysDiff(new Date(now.getTime() - 8 * day + 60000), now));
        // 61.5 seconds gives 61, so the fraction is dropped here too.
        assertEquals(61, Helper.getSecondsDifference(new Date(now.getTime() - 61500), now));

        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Five seconds of tolerance allows for the clock moving and for Now() having no
        // milliseconds.
        assertTrue(Math.abs(f.parse(Helper.Now()).getTime() - now.getTime()) < 5000);

        // With no stamp saved for this pair, the epoch text comes back.
        assertEquals("1970-01-01 00:00:00", helper.lastUpdate("Plu", "7"));
        assertTrue(Helper.getDaysDiff(f.parse(helper.lastUpdate("Plu", "7")), now) > 7);
        helper.saveLastUpdatedDate("Plu", "7");
        assertEquals(0, Helper.getDaysDiff(f.parse(helper.lastUpdate("Plu", "7")), new Date()));

        // The one-argument form is a separate store that gives null until something is saved.
        assertNull(helper.readLastUpdatedDate("7"));
        helper.saveLastUpdatedDate("7");
        assertTrue(Helper.getSecondsDifference(helper.readLastUpdatedDate("7"), new Date()) < 5);
    }

    /** Sign-in is kept per mobile group, the table per outlet; logout clears with null. */
    @Test
    public void keyValueStoreScopes() {
        // Both values are saved under group 9 and restaurant "2". Under group 10 and restaurant
        // "3" they are not found, and select() brings them back.
        Helper.saveGroupData("session_token", "tok-9");
        Helper.saveRestaurantData("tableid", "T2-101");
        group(10);
        restaurant("3");
        assertNull(Helper.loadGroupData("session_token"));
        assertNull(Helper.loadRestaurantData("tableid"));
        select();
        assertEquals("tok-9", Helper.loadGroupData("session_token"));
        assertEquals("T2-101", Helper.loadRestaurantData("tableid"));

        // Saving null removes the value.
        Helper.saveGroupData("session_token", null);
        assertNull(Helper.loadGroupData("session_token"));
        // Unlike group data, this key does not depend on the group, so it is still read after
        // switching to group 10.
        Helper.saveStringData("fcm_device_token", "dev-1");
        group(10);
        assertEquals("app-wide", "dev-1", Helper.loadStringData("fcm_device_token"));
    }

    /** Cached replies and favourites: UTF-8 files in the package folder, favourites per outlet. */
    @Test
    public void filesAndFavourites() {
        // A missing file gives an empty string, not null.
        assertEquals("", Helper.readFileAsString("missing.xml"));
        Helper.writeStringAsFile("<?xml version=\"1.0\"?><x>鸡饭</x>", "2Options.xml");
        assertEquals("<?xml version=\"1.0\"?><x>鸡饭</x>", Helper.readFileAsString("2Options.xml"));

        PLU fav = new PLU();
        fav.setID(1001);
        fav.setPrice(5.5);
        // Saved while restaurant "2" is selected. Restaurant "3" then finds no favourites.
        PLU.saveFavoritesToFile(Arrays.asList(fav));
        List<PLU> back = PLU.getFavoritesFromfile();
        assertEquals(1, back.size());
        assertEquals(Integer.valueOf(1001), back.get(0).getID());
        restaurant("3");
        assertTrue(PLU.getFavoritesFromfile().isEmpty());
    }
}
