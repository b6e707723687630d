package com.mirilix.androidmenu.reservation;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.mirilix.androidmenu.AppDriver;
import com.mirilix.androidmenu.R;
import com.mirilix.androidmenu.entity.Global;
import com.mirilix.androidmenu.entity.Menus;
import com.mirilix.androidmenu.service.LoginSessionService;
import com.mirilix.androidmenu.service.OTPGenerateService;
import com.mirilix.androidmenu.service.OTPVerifyService;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Drives the reservation screens as a user does, from the app's launch. */
class Drive {
    /** Launches the app and returns the outlet list, with Global loaded by the app. */
    static Activity groupHome() throws Exception {
        AppDriver.allowPermissions();
        AppDriver.open(AppDriver.launcher());
        return AppDriver.open(AppDriver.pump(30000));
    }

    /** Member 449 logs in through the app's OTP and session services. */
    static void login() throws Exception {
        new OTPGenerateService().Generate("91234567", "");
        String otp = new JSONObject(get("/__stub/otp?contact=91234567")).getString("otp");
        new OTPVerifyService().Verify("91234567", otp);
        new LoginSessionService().Login();
    }

    /** The booking the backend holds for a phone, outlet, date and time, or null. */
    static JSONObject booking(String hp, String outlet, Calendar day, String time) throws Exception {
        JSONArray all = new JSONArray(get("/__stub/state?what=reservations"));
        for (int i = 0; i < all.length(); i++) {
            JSONObject b = all.getJSONObject(i);
            if (b.getString("hp").equals(hp) && b.getString("outletid").equals(outlet)
                    && b.getString("date").equals(iso(day)) && b.getString("time").equals(time)) {
                return b;
            }
        }
        return null;
    }

    static String get(String path) throws Exception {
        try (InputStream in = new URL("http://cms.example" + path).openStream()) {
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    /** Taps the first outlet (Orchard) on the outlet list and opens its home. */
    static Activity outletHome(Activity groupHome) throws Exception {
        ListView outlets = AppDriver.layout((ListView) groupHome.findViewById(R.id.lv_content), 800);
        outlets.getChildAt(0).performClick();
        return AppDriver.open(AppDriver.pump(30000));
    }

    /** Taps the menu entry of type 3 in a list of menus and returns the intent the app starts. */
    static Intent tapReservation(Activity activity, int listId, List<Menus> menus) throws Exception {
        ListView list = (ListView) activity.findViewById(listId);
        for (int i = 0; i < menus.size(); i++) {
            if ("3".equals(menus.get(i).getMenuType())) {
                list.performItemClick(null, i, i);
            }
        }
        return AppDriver.pump(5000);
    }

    /** Opens a screen and waits until its loading dialog is gone. */
    static Activity open(Intent intent) throws Exception {
        Activity a = AppDriver.open(intent);
        waitForBackend();
        return a;
    }

    /** Taps a dropdown field and then the row with the given text; returns the rows it showed. */
    static List<String> pick(Activity a, int field, String text) {
        a.findViewById(field).performClick();
        ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.listview);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            rows.add((String) list.getItemAtPosition(i));
        }
        list.performItemClick(null, rows.indexOf(text), rows.indexOf(text));
        return rows;
    }

    /** Chooses pax, date and timing on the form. */
    static void fill(Activity form, String pax, Calendar day, String time) throws Exception {
        pick(form, R.id.tv_no_pax, pax);
        date(form, day);
        pick(form, R.id.tv_time, time);
    }

    /** Taps Next (or Submit), waits for the backend and returns the screen the app opens, or null. */
    static Intent tap(Activity a, int button) throws Exception {
        a.findViewById(button).performClick();
        waitForBackend();
        return AppDriver.pump(300);
    }

    /** Waits until no loading dialog shows. */
    static void waitForBackend() throws Exception {
        AppDriver.until(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog && ShadowDialog.getLatestDialog().isShowing()), 15000);
    }

    /** From the app's start to the form, through the outlet's home, by member 449. */
    static Activity formFromOutletHome() throws Exception {
        Activity group = groupHome();
        login();
        Activity home = outletHome(group);
        return open(tapReservation(home, R.id.lv_content, g().menus));
    }

    /** From the app's start to the form, through the group's drawer, by member 449, with a venue picked. */
    static Activity formFromDrawer(String venue) throws Exception {
        Activity group = groupHome();
        login();
        Activity form = open(tapReservation(group, R.id.left_drawer, g().genericMenus));
        pick(form, R.id.tv_select_outlet, venue);
        return form;
    }

    /** Taps the n-th table on the table screen. */
    static void table(Activity tables, int n) {
        ((ListView) ((ViewGroup) tables.findViewById(100)).getChildAt(0)).performItemClick(null, n, n);
    }

    /** Picks a date in the date picker and waits for the timings. */
    static void date(Activity a, Calendar day) throws Exception {
        a.findViewById(R.id.tv_date).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        waitForBackend();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * The n-th day (1 = the first) from tomorrow on which the outlet takes bookings: no public
     * holiday, and no Monday for Harbourfront.
     */
    static Calendar day(int n, boolean harbourfront) {
        Calendar c = Calendar.getInstance();
        while (n > 0) {
            c.add(Calendar.DAY_OF_MONTH, 1);
            int m = c.get(Calendar.MONTH), d = c.get(Calendar.DAY_OF_MONTH);
            if (!(m == Calendar.DECEMBER && d == 25) && !(m == Calendar.JANUARY && d == 1)
                    && !(harbourfront && c.get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY)) {
                n--;
            }
        }
        return c;
    }

    /** The date as the backend keeps it. */
    static String iso(Calendar c) {
        return String.format("%d-%02d-%02d", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
    }

    static Global g() {
        return Global.getInstance();
    }
}
