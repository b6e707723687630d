package com.mirilix.androidmenu.bill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mirilix.androidmenu.AppDriver;
import com.mirilix.androidmenu.LoginActivity;
import com.mirilix.androidmenu.MainActivity;
import com.mirilix.androidmenu.R;
import com.mirilix.androidmenu.SelectRestaurantActivity;
import com.mirilix.androidmenu.entity.Global;
import com.mirilix.stub.backend.StubBackend;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.Scanner;
import java.util.concurrent.Callable;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The diner's way to a table bill: start the app, pick the outlet, log in, order to a table by its QR code. */
final class BillFlow {
    static final String PHONE = "91234567", MEMBER = "449";
    static MainActivity main;

    /** Launcher to the outlet's home; outlet is its row on the outlet list (0 Orchard, 1 Harbourfront). */
    static MainActivity home(int outlet) throws Exception {
        StubBackend.start();
        AppDriver.allowPermissions();
        Intent intent = AppDriver.launcher();
        while (intent != null) {
            Activity a = AppDriver.open(intent);
            if (a instanceof MainActivity) return main = (MainActivity) a;
            intent = AppDriver.pump(20000);
            if (intent == null && a instanceof SelectRestaurantActivity) {
                ListView outlets = (ListView) a.findViewById(R.id.lv_content);
                AppDriver.layout(outlets, 800);
                outlets.getChildAt(outlet).performClick();
                intent = AppDriver.pump(20000);
            }
        }
        throw new AssertionError("no outlet home");
    }

    /** Taps the home entry of a menu type; returns the screen it opens, after logging in when asked. */
    static Intent tapMenu(String type) throws Exception {
        AppDriver.tapMenu(main, type);
        return loginIfAsked(main, AppDriver.pump(5000));
    }

    /** The screen a home entry opens, opened. */
    static Activity open(String type) throws Exception {
        return AppDriver.open(tapMenu(type));
    }

    /** On the login screen: mobile login with the code the backend sent; the caller gets the result. */
    static Intent loginIfAsked(Activity caller, Intent next) throws Exception {
        if (next == null || !next.getComponent().getClassName().equals(LoginActivity.class.getName())) return next;
        Activity login = AppDriver.open(next);
        login.findViewById(R.id.iv_login_mobile).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.et_name)).setText(PHONE);
        d.findViewById(R.id.btn_submit).performClick();
        AppDriver.until(() -> ShadowDialog.getLatestDialog() != d, 10000);
        Dialog otp = ShadowDialog.getLatestDialog();
        ((EditText) otp.findViewById(R.id.et_challengeCode)).setText(get("/__stub/otp?contact=" + PHONE).getAsJsonObject().get("otp").getAsString());
        otp.findViewById(R.id.btn_submit).performClick();
        AppDriver.until(login::isFinishing, 10000);
        shadowOf(caller).receiveResult(next, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        return AppDriver.pump(5000);
    }

    /** eMenu Ordering: one tap on each named item, then the cart (ViewOrderActivity), standing at the outlet. */
    static Activity cart(String... names) throws Exception {
        Activity menu = open(MainActivity.TYPE_EMENU);
        until(() -> false, 300);
        ListView list = (ListView) menu.findViewById(R.id.lv_content);
        for (String name : names) {
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                View row = list.getAdapter().getView(i, null, list);
                if (shows(row, name)) row.performClick();
            }
        }
        at(Global.getInstance().mobileGroupRestaurant.getLatitude(), Global.getInstance().mobileGroupRestaurant.getLongitude());
        menu.findViewById(R.id.rl_cart).performClick();
        menu.finish();
        return AppDriver.open(AppDriver.pump(5000));
    }

    /** Pay Bill, then the card page as its browser would show it: the card is posted, the return address reached. */
    static Activity payByCard(Activity bill, String card) throws Exception {
        bill.findViewById(R.id.tv_submit).performClick();
        Intent wire = AppDriver.pump(5000);
        Activity page = AppDriver.open(wire);
        StringBuilder form = new StringBuilder("card_number=" + card + "&expiry=12/30");
        for (String k : wire.getExtras().keySet()) form.append('&').append(k).append('=').append(URLEncoder.encode(wire.getStringExtra(k), "UTF-8"));
        HttpURLConnection post = (HttpURLConnection) new URL("https://epay.dev.payments.example/api/pay").openConnection();
        post.setInstanceFollowRedirects(false);
        post.setDoOutput(true);
        try (OutputStream out = post.getOutputStream()) {
            out.write(form.toString().getBytes("UTF-8"));
        }
        WebView web = (WebView) page.findViewById(R.id.wv_payment);
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, post.getHeaderField("Location"));
        assertTrue(page.isFinishing());
        return AppDriver.open(AppDriver.pump(5000));
    }

    /** Orders the named items to a table: Send Order, log in if asked, scan the table's QR code. */
    static void order(String table, String... names) throws Exception {
        Activity cart = cart(names);
        cart.findViewById(R.id.btn_confirm).performClick();
        Intent scan = loginIfAsked(cart, AppDriver.pump(5000));
        shadowOf(cart).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("scanResult", "http://table.example/?q=" + table));
        assertTrue(until(cart::isFinishing, 20000));
    }

    static boolean shows(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) return true;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
        return false;
    }

    /** The phone's last known place. */
    static void at(double lat, double lng) {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        l.setTime(System.currentTimeMillis());
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).simulateLocation(l);
    }

    /** Runs the app (its threads, and its delayed steps such as polls 3 s apart) until cond holds, up to maxMs. */
    static boolean until(Callable<Boolean> cond, long maxMs) throws Exception {
        long end = System.currentTimeMillis() + maxMs;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            if (cond.call()) return true;
            Thread.sleep(40);
        }
        return cond.call();
    }

    /** Runs the app until the screen (or its dialog) shows text. */
    static boolean until(Activity a, String text) throws Exception {
        return until(() -> AppDriver.texts(a).contains(text), 20000);
    }

    static JsonElement get(String path) throws Exception {
        try (InputStream in = new URL("http://cms.example" + path).openStream()) {
            return JsonParser.parseString(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        }
    }

    /** The backend's last record of a kind (a /__stub/state key) whose field has the value. */
    static JsonObject last(String what, String field, String value) throws Exception {
        JsonObject found = null;
        for (JsonElement e : (JsonArray) get("/__stub/state?what=" + what)) {
            JsonElement v = e.getAsJsonObject().get(field);
            if (v != null && !v.isJsonNull() && v.getAsString().equals(value)) found = e.getAsJsonObject();
        }
        return found;
    }
}
