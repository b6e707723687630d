/*
 * Drives the app from the launcher against the stub backend to check info pages with several
 * articles and their dots, the feedback form, a web menu with one tab per article, and a gift card
 * redeemed by a QR scan. Each test starts a new process through InfoApp.home, taps entries of the
 * home list and opens the intents with AppDriver. page reads the HTML a pager fragment has loaded
 * and is also used by InfoChecksTest. The class sets gift_cards to one unredeemed card before the
 * tests and swaps back the value it got after them.
 */
package com.mirilix.androidmenu.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TabHost;
import android.widget.TextView;

import com.mirilix.androidmenu.AppDriver;
import com.mirilix.androidmenu.AppTestRunner;
import com.mirilix.androidmenu.R;
import com.mirilix.androidmenu.entity.Session;
import com.mirilix.stub.backend.StubBackend;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTabHost;

/** Info pages, web view tabs and a gift card, each from the launcher as a person drives the app. */
@RunWith(AppTestRunner.class)
public class InfoJobsTest {
    /**
     * Holds what StubBackend.swap returned, so restore can put the backend's gift cards back.
     */
    private static String cards;

    @BeforeClass
    public static void backend() {
        // Makes GIFT-ORCH-50PTS unredeemed so the redeem test can succeed.
        cards = InfoApp.cards(null);
    }

    @AfterClass
    public static void restore() {
        // Runs after every test, so a card redeemed here does not stay redeemed for later classes.
        StubBackend.swap("gift_cards", cards);
    }

    /** The HTML the page fragment at this position shows. */
    static String page(FragmentActivity pages, int position) {
        // Finds a page by its fragment tag ending in ":" and the position; for example ":1"
        // matches the second page only.
        for (Fragment f : pages.getSupportFragmentManager().getFragments()) {
            if (f.getTag().endsWith(":" + position)) {
                return shadowOf((WebView) f.getView().findViewById(R.id.wv_customize_view)).getLastLoadDataWithBaseURL().data;
            }
        }
        // Null when no fragment for that position has been created yet.
        return null;
    }

    /** Harbourfront's "About us": two articles as pages with a dot each; swiping moves the marked dot. The feedback entry shows the form. */
    @Test
    public void articlesArePagesWithDotsAndFeedbackShowsTheForm() throws Exception {
        // Harbourfront is opened without signing in, as phone is null.
        Activity home = InfoApp.home("Mirilix Harbourfront", null);
        FragmentActivity pages = (FragmentActivity) AppDriver.open(InfoApp.tap(home, R.id.lv_content, "About us"));
        assertEquals("About us", ((TextView) pages.findViewById(R.id.tv_title)).getText().toString());
        ViewGroup dots = (ViewGroup) pages.findViewById(R.id.llayout);
        assertEquals(View.VISIBLE, dots.getVisibility());
        // One dot per article, so two for Harbourfront's two articles.
        assertEquals(2, dots.getChildCount());
        assertTrue(page(pages, 0).contains("Harbourfront outlet by the sea."));
        // The dot of the page shown is the disabled one; all others are enabled.
        assertFalse(dots.getChildAt(0).isEnabled());
        ((ViewPager) pages.findViewById(R.id.viewPager)).setCurrentItem(1);
        // Lets the pager settle and move the marked dot before the next checks.
        AppDriver.pump(300);
        assertTrue(page(pages, 1).contains("Open daily 11am to 11pm"));
        assertTrue(dots.getChildAt(0).isEnabled());
        assertFalse(dots.getChildAt(1).isEnabled());

        // Taps Feedback on the same home screen the pages were opened from.
        Activity form = AppDriver.open(InfoApp.tap(home, R.id.lv_content, "Feedback"));
        WebView web = (WebView) form.findViewById(R.id.feedback_webview);
        assertEquals(View.VISIBLE, web.getVisibility());
        // The feedback entry shows the web view and hides the pager.
        assertEquals(View.GONE, form.findViewById(R.id.viewPager).getVisibility());
        // InfoApp.get adds the stub's host itself, so only the file part of the loaded URL (path
        // and query) is passed.
        assertTrue(InfoApp.get(new java.net.URL(shadowOf(web).getLastLoadedUrl()).getFile()).contains("<form"));
        // False from shouldOverrideUrlLoading means the web view loads the thank-you page itself
        // instead of handing it elsewhere.
        assertFalse("the thank-you page loads", shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://cms.example/feedback/thankyou"));
    }

    /** Orchard's "Web menu" (members only): one tab per article, named after it and showing it. */
    @Test
    public void webMenuShowsEachArticleInItsTab() throws Exception {
        // Signs in, since Web menu is for members only.
        Activity home = InfoApp.home("Mirilix Orchard", InfoApp.PHONE);
        Activity page = AppDriver.open(InfoApp.tap(home, R.id.lv_content, "Web menu"));
        assertEquals("Web menu", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        TabHost host = (TabHost) page.findViewById(R.id.th_articles);
        assertEquals(View.VISIBLE, host.getTabWidget().getVisibility());
        // Finding no tab tagged "2" checks that only the two article tabs exist.
        assertNull(shadowOf(host).getSpecByTag("2"));
        // Each row holds a tab's expected label and a text its article's HTML must contain, in tab
        // order.
        String[][] tabs = {{"Our web menu", "Tell us what you think"}, {"Promotions", "Lunch sets at $9.90"}};
        for (int i = 0; i < tabs.length; i++) {
            host.setCurrentTab(i);
            // Shadow.extract gives the shadow of the current tab spec, which is where its
            // indicator label can be read.
            ShadowTabHost.ShadowTabSpec spec = Shadow.extract(shadowOf(host).getCurrentTabSpec());
            assertEquals(tabs[i][0], spec.getIndicatorLabel());
            assertTrue(shadowOf((WebView) host.getCurrentView()).getLastLoadDataWithBaseURL().data.contains(tabs[i][1]));
        }
    }

    /** The member scans GIFT-ORCH-50PTS at Orchard: the backend redeems it, the message and the new points show. */
    @Test
    public void giftCardQrIsRedeemedAndThePointsShow() throws Exception {
        Activity home = InfoApp.home("Mirilix Orchard", InfoApp.PHONE);
        // Points of member 449, the signed-in member, read from the backend before the scan.
        int points = InfoApp.state("members", "id", "449").getInt("points");
        Intent scan = InfoApp.tap(home, R.id.lv_content, "Scan Gift Card");
        Activity scanner = InfoApp.scan(scan, "GIFT-ORCH-50PTS");
        // Decoding the frame makes the scanner finish itself, so its result is ready to hand back.
        assertTrue(scanner.isFinishing());
        InfoApp.back(home, scan, scanner);
        assertEquals("50 points were added to your account.", InfoApp.alert());
        assertEquals("449", InfoApp.state("gift_cards", "code", "GIFT-ORCH-50PTS").getString("redeemed_by"));
        assertEquals(points + 50, InfoApp.state("members", "id", "449").getInt("points"));
        // With 120 points before, the home must show a text containing "Points170.00": the label
        // directly followed by the new total with two decimals.
        assertTrue(AppDriver.texts(home).contains(String.format("Points%d.00", points + 50)));
        assertEquals(String.valueOf(points + 50), Session.getInstance().getUserProfile().getPoints());
    }
}
