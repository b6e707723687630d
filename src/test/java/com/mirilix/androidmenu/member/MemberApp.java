package com.mirilix.androidmenu.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.mirilix.androidmenu.AppDriver;
import com.mirilix.androidmenu.MainActivity;
import com.mirilix.androidmenu.R;
import com.mirilix.androidmenu.entity.Coupon;
import com.mirilix.androidmenu.entity.Global;
import com.mirilix.androidmenu.entity.MobileGroupRestaurant;
import com.mirilix.androidmenu.entity.Session;
import com.mirilix.androidmenu.entity.UserProfile;
import com.mirilix.androidmenu.service.CheckContactService;
import com.mirilix.androidmenu.service.LoginSessionService;
import com.mirilix.androidmenu.service.OTPVerifyService;
import com.mirilix.androidmenu.service.RegisterService;
import com.mirilix.stub.backend.StubBackend;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * Member jobs from the program's start: a fresh process (Global and Session new), the launcher,
 * the outlet list, where the member signs in through the app's own OTP and login_session services
 * (as LoginActivity's dialogs call them), then the tapped outlet's MainActivity.
 */
final class MemberApp {
    static final String MEMBER = "91234567";

    interface SignIn {
        void run() throws Exception;
    }

    static Activity start(String outlet, String phone) throws Exception {
        return start(outlet, () -> login(phone));
    }

    static Activity start(String outlet, SignIn signIn) throws Exception {
        StubBackend.start();
        AppDriver.allowPermissions();
        AppDriver.freshProcess();
        AppDriver.open(AppDriver.launcher());
        Activity select = AppDriver.open(AppDriver.pump(30000));
        signIn.run();
        ListView outlets = (ListView) select.findViewById(R.id.lv_content);
        AppDriver.layout(outlets, 4000);
        List<MobileGroupRestaurant> rows = ReflectionHelpers.getField(outlets.getAdapter(), "mobileGroupRestaurants");
        for (int i = 0; i < rows.size(); i++) {
            if (outlet.equals(rows.get(i).getName())) {
                outlets.getChildAt(i).performClick();
            }
        }
        Intent main = AppDriver.pump(30000);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        return AppDriver.open(main);
    }

    /** The contact check sends a code, the code from the stand-in's log is verified, then login_session. */
    static void login(String phone) throws Exception {
        verify(phone);
        assertEquals(0, new LoginSessionService().Login().getErrorcode());
    }

    private static void verify(String phone) throws Exception {
        new CheckContactService().Send(phone);
        String otp = new JSONObject(get("/__stub/otp?contact=" + phone)).getString("otp");
        new OTPVerifyService().Verify(phone, otp);
    }

    /** A new member with this contact, registered as DialogRegister does after the code check. */
    static void register(String phone) throws Exception {
        verify(phone);
        UserProfile user = new UserProfile();
        user.setContact(phone);
        user.setEmail("m" + phone + "@example.com");
        user.setFirst_name("Mei");
        user.setLast_name("Lim");
        user.setTitle("Ms");
        user.setGender("F");
        user.setDob("1990-01-01");
        assertEquals(30018, new RegisterService().RegisterNormal(user).getErrorcode());
        assertEquals(0, new LoginSessionService().Login().getErrorcode());
    }

    /** Taps the MainActivity entry of this menu type; the started screen's intent. */
    static Intent tapMenu(Activity main, String type) {
        AppDriver.tapMenu(main, type);
        return AppDriver.pump(10000);
    }

    /** Opens the vouchers entry and waits until its list is loaded. */
    static ListView vouchers(Activity main) throws Exception {
        Activity screen = AppDriver.open(tapMenu(main, "4"));
        assertTrue(AppDriver.until(() -> !AppDriver.texts(screen).contains(screen.getString(R.string.loading)), 20000));
        return (ListView) screen.findViewById(R.id.coupon_list);
    }

    /** The row a member voucher shows in, or null. */
    static View row(ListView list, int memberVoucherId) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((Coupon) list.getAdapter().getItem(i)).getiD2() == memberVoucherId) {
                return list.getAdapter().getView(i, null, list);
            }
        }
        return null;
    }

    /** Taps a voucher row; the title of the dialog it brings up. */
    static String tap(View row) {
        row.performClick();
        return title(dialog());
    }

    static AlertDialog dialog() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        return dialog;
    }

    static String title(AlertDialog dialog) {
        return String.valueOf(shadowOf(dialog).getTitle()).trim();
    }

    /** The phone's location fix (device stand-in): GPS on, last known position here. */
    static void standAt(double latitude, double longitude) {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setTime(System.currentTimeMillis());
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    /** A finger dragged from right to left across row i of a laid-out list. */
    static void swipeLeft(ListView list, int i) {
        AppDriver.layout(list, 800);
        View row = list.getChildAt(i);
        float y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        float[] xs = {440, 400, 100, 100};
        for (int k = 0; k < actions.length; k++) {
            MotionEvent e = MotionEvent.obtain(t, t + k * 20, actions[k], xs[k], y, 0);
            list.dispatchTouchEvent(e);
            e.recycle();
        }
        AppDriver.pump(500);
    }

    /** The member's unread notifications the backend counts (groups 7 and 8, not deleted). */
    static int unread() throws Exception {
        JSONArray all = state("notifications");
        int n = 0;
        for (int i = 0; i < all.length(); i++) {
            JSONObject o = all.getJSONObject(i);
            n += "449".equals(o.getString("member_id")) && "0".equals(o.getString("status")) && o.isNull("deleted") ? 1 : 0;
        }
        return n;
    }

    /** Part of the stand-in's state, e.g. "member_vouchers". */
    static JSONArray state(String what) throws Exception {
        return new JSONArray(get("/__stub/state?what=" + what));
    }

    static JSONObject find(JSONArray list, String key, String value) throws Exception {
        for (int i = 0; i < list.length(); i++) {
            if (value.equals(list.getJSONObject(i).optString(key))) {
                return list.getJSONObject(i);
            }
        }
        return null;
    }

    static void post(String url, String form) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setDoOutput(true);
        conn.getOutputStream().write(form.getBytes("UTF-8"));
        assertEquals(200, conn.getResponseCode());
    }

    static String get(String path) throws Exception {
        try (InputStream in = new URL("http://cms.example" + path).openStream(); Scanner s = new Scanner(in, "UTF-8")) {
            return s.useDelimiter("\\A").next();
        }
    }
}
