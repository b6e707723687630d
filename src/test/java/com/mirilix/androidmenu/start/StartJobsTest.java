/*
 * Checks the normal start-up path against the backend's default data: what the first launch loads
 * into Global and how a saved session is reused on the next launch. It also covers how the outlet
 * list orders and opens outlets, and the announcement and splash pages shown over the list. Tests
 * read the app's Global and Session singletons directly, which are reset before and after each
 * test, and any backend data a test edits is restored in a finally block.
 */
package com.mirilix.androidmenu.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mirilix.androidmenu.AppDriver;
import com.mirilix.androidmenu.AppTestRunner;
import com.mirilix.androidmenu.MainActivity;
import com.mirilix.androidmenu.R;
import com.mirilix.androidmenu.SelectRestaurantActivity;
import com.mirilix.androidmenu.entity.Global;
import com.mirilix.androidmenu.entity.OrderedPlu;
import com.mirilix.androidmenu.entity.PLU;
import com.mirilix.androidmenu.entity.Session;
import com.mirilix.stub.backend.StubBackend;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 1, 2 and 4 of the start: loading and sign-in again, the outlet list, the announcement and splash pages. */
@RunWith(AppTestRunner.class)
public class StartJobsTest {
    private final Global g = Global.getInstance();

    @BeforeClass
    public static void backend() {
        StubBackend.start();
    }

    /** As a new process: the app not closing and nobody signed in, before and after each test. */
    @Before
    @After
    public void freshStart() {
        g.needExit = false;
        Session.getInstance().logout();
    }

    @Test
    public void startLoadsTheGroupThenSignsTheSavedMemberInAgain() throws Exception {
        Steps.launch();
        // On a first launch the screen after loading is the outlet list.
        assertEquals(SelectRestaurantActivity.class.getName(), AppDriver.pump(30000).getComponent().getClassName());
        assertEquals("Mirilix Dining", g.mobileGroup.getName());
        assertEquals(2, g.mobileGroupRestaurantMap.size());
        assertEquals("2", g.mobileGroupRestaurant.getRestaurantID());
        assertEquals(6, g.genericMenus.size());
        // Every loaded PLU's ID divided by 1000 is 1, for example 1005 / 1000 = 1 in integer
        // division; after another outlet opens, the later test expects 3.
        for (PLU plu : g.Plus) assertEquals(1, plu.getID() / 1000);
        // A first launch has no session.
        assertNull(Session.getInstance().getSessionToken());

        String token = Steps.signIn();
        Steps.launch();
        assertEquals(SelectRestaurantActivity.class.getName(), AppDriver.pump(30000).getComponent().getClassName());
        // The next launch reuses the saved token, loads the member's profile, and the backend
        // still maps the token to member 449.
        assertEquals(token, Session.getInstance().getSessionToken());
        assertEquals("Tan Wei Ming", Session.getInstance().getUserProfile().getName());
        assertEquals("449", new JSONObject(Steps.state("sessions")).getJSONObject(token).getString("member_id"));
    }

    @Test
    public void outletListPutsDisabledOutletsLastAndATapOpensTheOutletWithAnEmptyCart() throws Exception {
        // With outlet 2 disabled, it moves to the end of the list and shows the not-available
        // mark.
        String restaurants = Steps.change("restaurants", "restaurant_id", "2", "is_enabled", "0");
        try {
            Activity list = Steps.start();
            ListView rows = Steps.rows(list, R.id.lv_content);
            assertEquals(View.INVISIBLE, rows.getChildAt(0).findViewById(R.id.iv_not_available).getVisibility());
            assertEquals(View.VISIBLE, rows.getChildAt(1).findViewById(R.id.iv_not_available).getVisibility());
            rows.getChildAt(1).performClick();
            // Tapping the disabled outlet opens nothing within 1000 ms.
            assertNull(AppDriver.pump(1000));

            // A leftover cart item, which opening an outlet must clear.
            g.orderedPlus.add(new OrderedPlu());
            rows.getChildAt(0).performClick();
            Intent home = AppDriver.pump(30000);
            assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
            assertEquals("Mirilix Harbourfront", g.mobileGroupRestaurant.getName());
            assertTrue(g.orderedPlus.isEmpty());
            for (PLU plu : g.Plus) assertEquals(3, plu.getID() / 1000);
            // The first text on the opened home screen is the outlet's name.
            assertEquals("Mirilix Harbourfront", AppDriver.texts(AppDriver.open(home)).get(0));
        } finally {
            StubBackend.swap("restaurants", restaurants);
        }
    }

    @Test
    public void announcementShowsTheGroupArticleAndSplashPagesSeenAreDropped() throws Exception {
        Activity list = Steps.start();
        Dialog announcement = ShadowDialog.getLatestDialog();
        assertTrue(announcement.isShowing());
        WebView page = (WebView) announcement.findViewById(R.id.web_msg);
        // The announcement dialog loads the group's article into its WebView as HTML data.
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("Welcome to Mirilix Dining"));
        assertEquals(2, g.splashScreens.size());
        View pages = list.findViewById(R.id.sr_welcomeConlayout);
        // The splash pages become visible only after the list appears, so the test waits up to 10
        // s.
        assertTrue(AppDriver.until(() -> pages.getVisibility() == View.VISIBLE, 10000));

        // Done hides the pages.
        list.findViewById(R.id.sr_lab_welcome_done).performClick();
        assertEquals(View.INVISIBLE, pages.getVisibility());
        JsonObject splashs = JsonParser.parseString(Steps.state("splashs")).getAsJsonObject();
        JsonObject fresh = splashs.getAsJsonArray("9").get(0).getAsJsonObject().deepCopy();
        fresh.addProperty("ID", 4);
        // The copy of group 9's first page gets ID 4 and a creation time 86400000 ms (one day)
        // ahead, making it newer than the pages just dismissed.
        fresh.addProperty("create_timestamp", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + 86400000L)));
        JsonObject more = splashs.deepCopy();
        more.getAsJsonArray("9").add(fresh);
        String old = StubBackend.swap("splashs", more.toString());
        try {
            Steps.start();
            // Only the new page loads, since the two already seen are dropped.
            assertEquals(1, g.splashScreens.size());
            assertEquals(4, (int) g.splashScreens.get(0).getiD());
        } finally {
            StubBackend.swap("splashs", old);
        }
    }
}
