package com.mirilix.androidmenu.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.Profile;
import com.facebook.login.LoginManager;
import com.google.firebase.iid.FirebaseInstanceId;
import com.mirilix.androidmenu.AppDriver;
import com.mirilix.androidmenu.LoginActivity;
import com.mirilix.androidmenu.MainActivity;
import com.mirilix.androidmenu.R;
import com.mirilix.androidmenu.entity.Global;
import com.mirilix.androidmenu.entity.Session;
import com.mirilix.stub.backend.StubBackend;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Brings the app from its launcher to the login screen as a person does (outlet list, first outlet,
 * "My Profile"), and reads what the screen and the stand-in backend hold. As a rule it leaves
 * nobody signed in for the tests that follow.
 */
final class LoginScreens extends ExternalResource {
    MainActivity main;
    Intent loginIntent;
    LoginActivity login;

    /** As in a new process: nobody signed in to the app or Facebook, no push token. */
    @Override
    protected void after() {
        Session.getInstance().setSessionToken(null);
        Session.getInstance().setUserProfile(null);
        Global.getInstance().isOTPSent = false;
        Global.getInstance().GCMRegistrationToken = "";
        LoginManager.setAccount(null);
        Profile.setCurrentProfile(null);
        FirebaseInstanceId.setToken(null, null);
    }

    /** A new process, then launcher → first outlet → "My Profile" → login screen. */
    LoginActivity open() throws Exception {
        after();
        StubBackend.start();
        AppDriver.allowPermissions();
        AppDriver.open(AppDriver.launcher());
        Activity select = AppDriver.open(AppDriver.pump(20000));
        ListView outlets = (ListView) select.findViewById(R.id.lv_content);
        AppDriver.until(() -> outlets.getAdapter() != null && outlets.getAdapter().getCount() > 0, 20000);
        AppDriver.layout(outlets, 800);
        outlets.getChildAt(0).performClick();
        main = (MainActivity) AppDriver.open(AppDriver.pump(20000));
        ListView menus = (ListView) main.findViewById(R.id.lv_content);
        AppDriver.layout(menus, 800);
        menus.performItemClick(menus.getChildAt(0), 0, 0);
        loginIntent = AppDriver.pump(5000);
        assertEquals(LoginActivity.class.getName(), loginIntent.getComponent().getClassName());
        assertEquals("0", loginIntent.getStringExtra("next_module"));
        login = Robolectric.buildActivity(LoginActivity.class, loginIntent).setup().get();
        return login;
    }

    /** Taps "Login with mobile number", gives the phone number and waits for the code dialog. */
    void enterPhone(String phone) throws Exception {
        login.findViewById(R.id.iv_login_mobile).performClick();
        submitPhone(phone);
    }

    /** Gives the phone number in the showing phone dialog and waits for the code dialog. */
    static void submitPhone(String phone) throws Exception {
        type(R.id.et_name, phone);
        click(R.id.btn_submit);
        AppDriver.until(() -> dialogWith(R.id.et_challengeCode) != null, 10000);
    }

    /** Types the code the backend sent and taps "Verify". */
    void enterCode(String phone) throws Exception {
        type(R.id.et_challengeCode, otp(phone));
        click(R.id.btn_submit);
    }

    /** Hands the login screen's result back to the home screen; returns the screen it opens next. */
    Intent backToMain() {
        assertTrue(login.isFinishing());
        shadowOf(main).receiveResult(loginIntent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        return AppDriver.pump(3000);
    }

    /** The newest showing dialog that holds a view with this id. */
    static Dialog dialogWith(int id) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && shown.get(i).findViewById(id) != null) {
                return shown.get(i);
            }
        }
        return null;
    }

    static <T extends View> T view(int id) {
        Dialog d = dialogWith(id);
        assertNotNull("no dialog shows view " + id, d);
        return (T) d.findViewById(id);
    }

    static void type(int id, String text) {
        ((TextView) view(id)).setText(text);
    }

    static String shown(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    static void click(int id) {
        view(id).performClick();
    }

    static String toast() {
        CharSequence t = ShadowToast.getTextOfLatestToast();
        return t == null ? null : t.toString();
    }

    /** The message of the showing alert, or null. */
    static String alert() {
        AlertDialog a = ShadowAlertDialog.getLatestAlertDialog();
        return a != null && a.isShowing() ? shadowOf(a).getMessage().toString() : null;
    }

    static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** Taps a dropdown field of the showing form, then the option at this position in its popup. */
    static void choose(int field, int position) {
        click(field);
        android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView options = (ListView) popup.getContentView().findViewById(R.id.listview);
        options.performItemClick(null, position, position);
    }

    /** Taps the date field, sets the date picker and taps "Go". */
    static void chooseDate(int field, int year, int month, int day) {
        click(field);
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        ((android.widget.DatePicker) picker.findViewById(R.id.myDatePicker)).updateDate(year, month, day);
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** A session the backend gives a member (as after an earlier login on this device). */
    static String backendSession(String memberId, String contact) throws Exception {
        java.lang.reflect.Method m = Class.forName("com.mirilix.stub.backend.Members")
                .getDeclaredMethod("session", String.class, String.class, String.class);
        m.setAccessible(true);
        return (String) m.invoke(null, memberId, contact, Global.getInstance().DeviceID);
    }

    static String newPhone() {
        return "8" + (1000000 + new Random().nextInt(9000000));
    }

    /** The code the backend sent to this number by SMS. */
    static String otp(String contact) throws Exception {
        return new JSONObject(get("/__stub/otp?contact=" + contact)).getString("otp");
    }

    static JSONObject member(String key, String value) throws Exception {
        JSONArray members = states("members");
        for (int i = 0; i < members.length(); i++) {
            if (value.equals(members.getJSONObject(i).optString(key))) {
                return members.getJSONObject(i);
            }
        }
        return null;
    }

    static JSONObject state(String what) throws Exception {
        return new JSONObject(get("/__stub/state?what=" + what));
    }

    static JSONArray states(String what) throws Exception {
        return new JSONArray(get("/__stub/state?what=" + what));
    }

    static String get(String path) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://cms.example" + path).openConnection();
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            for (int n; (n = in.read(b)) > 0; ) {
                out.write(b, 0, n);
            }
            return out.toString("UTF-8");
        }
    }
}
