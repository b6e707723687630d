package com.mirilix.androidmenu.ordering;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.mirilix.androidmenu.AppDriver;
import com.mirilix.androidmenu.LoginActivity;
import com.mirilix.androidmenu.MainActivity;
import com.mirilix.androidmenu.R;
import com.mirilix.androidmenu.SelectRestaurantActivity;
import com.mirilix.androidmenu.entity.Category;
import com.mirilix.androidmenu.entity.Global;
import com.mirilix.androidmenu.entity.Session;
import com.mirilix.stub.backend.StubBackend;

import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Scanner;
import java.util.TimeZone;
import java.util.concurrent.Callable;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * The guest's way through e-menu ordering at Mirilix Orchard, from the app's launch: the phone's
 * place and clock, the screens' rows and buttons, the table QR code, and the backend's record.
 */
final class Shop {
    /** Member 450 orders here; the tests use tables T2-105 and T2-106. */
    static final String PHONE = "87654321", MEMBER = "450";
    private static final TimeZone ZONE = TimeZone.getDefault();
    private static final long HOUR = 3600000;

    /** The phone (in Singapore) and the backend at hh:mm Singapore time, within 18 hours back or 6 ahead; reset() undoes it. */
    static void clock(int hh, int mm) {
        long real = System.currentTimeMillis();
        Calendar sg = Calendar.getInstance(TimeZone.getTimeZone("Asia/Singapore"));
        sg.set(Calendar.HOUR_OF_DAY, hh);
        sg.set(Calendar.MINUTE, mm);
        long off = Math.floorMod((sg.getTimeInMillis() - real) / 60000 * 60000 + 18 * HOUR, 24 * HOUR) - 18 * HOUR;
        StubBackend.shiftClock(off);
        phoneZone((int) (8 * 60 + off / 60000));
    }

    /** The phone's time zone, minutes east of UTC (a Singapore phone with a moved clock shows the same). */
    static void phoneZone(int minutes) {
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%s%02d:%02d", minutes < 0 ? "-" : "+", Math.abs(minutes) / 60, Math.abs(minutes) % 60)));
    }

    static void reset() {
        StubBackend.shiftClock(0);
        TimeZone.setDefault(ZONE);
    }

    /** Launches the app as a new process, taps Mirilix Orchard on the outlet list and returns its home. */
    static MainActivity home() throws Exception {
        return home(0);
    }

    /** The same with the outlet of this row on the outlet list (0 Orchard, 1 Harbourfront). */
    static MainActivity home(int outlet) throws Exception {
        AppDriver.freshProcess();
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
        StubBackend.start();
        AppDriver.allowPermissions();
        AppDriver.open(AppDriver.launcher());
        Activity outlets = AppDriver.open(AppDriver.pump(30000));
        if (!(outlets instanceof SelectRestaurantActivity)) throw new AssertionError("no outlet list: " + outlets);
        ListView list = AppDriver.layout((ListView) outlets.findViewById(R.id.lv_content), 4000);
        list.getChildAt(outlet).performClick();
        return (MainActivity) AppDriver.open(AppDriver.pump(30000));
    }

    /** Taps the home's entry of a menu type (MainActivity.TYPE_*) and opens the screen it starts. */
    static Activity open(MainActivity home, String type) throws Exception {
        AppDriver.tapMenu(home, type);
        Activity screen = AppDriver.open(AppDriver.pump(5000));
        run(500);
        return screen;
    }

    /** Lets the app's handlers (also delayed ones) and threads run for ms of real time. */
    static void run(long ms) throws Exception {
        until(() -> false, ms);
    }

    static boolean until(Callable<Boolean> cond, long maxMs) throws Exception {
        long end = System.nanoTime() / 1000000 + maxMs;
        while (System.nanoTime() / 1000000 < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            if (cond.call()) return true;
            Thread.sleep(30);
        }
        return cond.call();
    }

    /** The names of the categories in the menu's picker (the title opens it), then the one tapped. */
    static List<String> categories(Activity menu, String tap) {
        ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.listview);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(((Category) list.getAdapter().getItem(i)).getName());
            if (names.get(i).equals(tap)) list.performItemClick(null, i, i);
        }
        return names;
    }

    /** The row the menu list shows for an item name, with its price when given ("$7.00"). */
    static View row(Activity menu, String name, String... price) {
        ListView list = AppDriver.layout((ListView) menu.findViewById(R.id.lv_content), 4000);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (row.findViewById(R.id.iv_favor) != null && text(row, R.id.tv_name).equals(name)
                    && (price.length == 0 || text(row, R.id.tv_price).equals(price[0]))) return row;
        }
        throw new AssertionError("no row for " + name);
    }

    /** The number of item rows the menu list shows. */
    static int rows(Activity menu) {
        ListView list = AppDriver.layout((ListView) menu.findViewById(R.id.lv_content), 4000);
        int n = 0;
        for (int i = 0; i < list.getChildCount(); i++) if (list.getChildAt(i).findViewById(R.id.iv_favor) != null) n++;
        return n;
    }

    /** Taps the menu's cart button and opens the cart the app starts (null when it starts none). */
    static Activity cart(Activity menu) throws Exception {
        menu.findViewById(R.id.rl_cart).performClick();
        Intent cart = AppDriver.pump(3000);
        return cart == null ? null : AppDriver.open(cart);
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Taps the rows of the ids in a course or option list of the showing dialog. */
    static void tick(Dialog d, int listIndex, int... rows) {
        List<ListView> lists = new ArrayList<>();
        lists(d.getWindow().getDecorView(), lists);
        ListView list = lists.get(listIndex);
        for (int row : rows) list.performItemClick(null, row, row);
    }

    private static void lists(View v, List<ListView> out) {
        if (v instanceof ListView) out.add((ListView) v);
        else if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) lists(((ViewGroup) v).getChildAt(i), out);
    }

    /** Taps Send Order on the cart, logs in when the app asks, and returns the screen the app starts next. */
    static Intent send(Activity cart) throws Exception {
        cart.findViewById(R.id.btn_confirm).performClick();
        Intent next = AppDriver.pump(5000);
        if (next != null && next.getComponent().getClassName().equals(LoginActivity.class.getName())) {
            login(cart, next);
            next = AppDriver.pump(5000);
        }
        return next;
    }

    /** Taps the arrival time, sets hh:mm in the picker and submits it; waits for the time check, and confirms a time that passes. */
    static void arriveAt(Activity arrival, int hh, int mm) throws Exception {
        if (pickTime(arrival, hh, mm)) arrival.findViewById(R.id.btn_confirm).performClick();
    }

    /** The picker part of arriveAt: true when the time passed its check and the picker closed. */
    static boolean pickTime(Activity arrival, int hh, int mm) throws Exception {
        arrival.findViewById(R.id.tv_date).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        TimePicker time = (TimePicker) picker.findViewById(R.id.tp_timePicker);
        time.setHour(hh);
        time.setMinute(mm);
        int toasts = ShadowToast.shownToastCount();
        picker.findViewById(R.id.btn_submit).performClick();
        until(() -> ShadowToast.shownToastCount() > toasts || !picker.isShowing(), 20000);
        return !picker.isShowing();
    }

    /** The phone's last known place: at the restaurant, or km kilometres north of it. */
    static void at(double km) {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(Global.getInstance().mobileGroupRestaurant.getLatitude() + km / 111.2);
        l.setLongitude(Global.getInstance().mobileGroupRestaurant.getLongitude());
        l.setTime(System.currentTimeMillis());
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).simulateLocation(l);
    }

    /** The login screen the app opened for caller: mobile number, then the code the backend sent. */
    static void login(Activity caller, Intent loginIntent) throws Exception {
        if (!loginIntent.getComponent().getClassName().equals(LoginActivity.class.getName())) throw new AssertionError("no login: " + loginIntent);
        Activity login = AppDriver.open(loginIntent);
        login.findViewById(R.id.iv_login_mobile).performClick();
        Dialog contact = ShadowDialog.getLatestDialog();
        ((EditText) contact.findViewById(R.id.et_name)).setText(PHONE);
        contact.findViewById(R.id.btn_submit).performClick();
        until(() -> ShadowDialog.getLatestDialog().findViewById(R.id.et_challengeCode) != null, 20000);
        Dialog code = ShadowDialog.getLatestDialog();
        ((EditText) code.findViewById(R.id.et_challengeCode)).setText(get("/__stub/otp?contact=" + PHONE).getAsJsonObject().get("otp").getAsString());
        code.findViewById(R.id.btn_submit).performClick();
        until(login::isFinishing, 20000);
        shadowOf(caller).receiveResult(loginIntent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
    }

    /** The scanner the app opened (ZBarActivity) sees the table's QR code in a camera frame; its result goes back to the caller. */
    static void scan(Activity caller, Intent zbar, String table) throws Exception {
        Activity scanner = AppDriver.open(zbar);
        // Robolectric's preview surface has no Surface, so the frame goes to the scanner's preview callback as the camera would hand it.
        Camera camera = ReflectionHelpers.getField(scanner, "mCamera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        BitMatrix qr = new QRCodeWriter().encode("https://www.vendor.example/table?q=" + table, BarcodeFormat.QR_CODE, size.height, size.height);
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        for (int y = 0; y < size.height; y++)
            for (int x = 0; x < size.width; x++)
                frame[y * size.width + x] = (byte) (x < qr.getWidth() && qr.get(x, y) ? 0 : 255);
        ReflectionHelpers.<Camera.PreviewCallback>getField(scanner, "previewCallback").onPreviewFrame(frame, camera);
        if (!scanner.isFinishing()) throw new AssertionError("the scanner read no code");
        shadowOf(caller).receiveResult(zbar, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
    }

    /** Waits for an alert (not a progress dialog) to show and returns it. */
    static AlertDialog alert() throws Exception {
        until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog)
                && ShadowDialog.getLatestDialog().isShowing(), 20000);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static String message(AlertDialog dialog) {
        return shadowOf(dialog).getMessage().toString();
    }

    static String toast() {
        CharSequence t = ShadowToast.getTextOfLatestToast();
        return t == null ? null : t.toString();
    }

    static JsonElement get(String path) throws Exception {
        try (InputStream in = new URL("http://cms.example" + path).openStream()) {
            return JsonParser.parseString(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        }
    }

    /** On the lock screen, at the restaurant: scans the table's QR code, and OK on the change's success. */
    static void changeTable(Activity lock, String table) throws Exception {
        lock.findViewById(R.id.row_Scan).performClick();
        scan(lock, AppDriver.pump(5000), table);
        AlertDialog done = alert();
        if (!lock.getString(R.string.changetablesuccessfully).equals(message(done))) throw new AssertionError(message(done));
        done.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        if (!until(lock::isFinishing, 5000)) throw new AssertionError("the lock screen stays");
    }

    /** The backend's orders of member 450 for a table (or arrival time; null: any), oldest first. */
    static List<JsonObject> orders(String table) throws Exception {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : (JsonArray) get("/__stub/state?what=orders")) {
            JsonObject o = e.getAsJsonObject();
            if (MEMBER.equals(o.get("member_id").getAsString()) && (table == null || table.equals(o.get("table").getAsString()))) out.add(o);
        }
        return out;
    }

    /** "qty name" of each line of a backend order. */
    static List<String> lines(JsonObject order) {
        List<String> out = new ArrayList<>();
        for (JsonElement l : order.getAsJsonArray("lines"))
            out.add(l.getAsJsonObject().get("qty").getAsInt() + " " + l.getAsJsonObject().get("name").getAsString());
        return out;
    }
}
