package com.mirilix.androidmenu.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.mirilix.androidmenu.AppDriver;
import com.mirilix.androidmenu.R;
import com.mirilix.androidmenu.service.CheckContactService;
import com.mirilix.androidmenu.service.OTPVerifyService;
import com.mirilix.androidmenu.tools.Helper;
import com.mirilix.stub.backend.StubBackend;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

/** Steps the start-up tests share: the app's launch and member sign-in, and the stand-in backend's state. */
final class Steps {
    static final String PHONE = "91234567";

    /** Launches the app as the launcher does; the first screen it opens comes from AppDriver.pump. */
    static Activity launch() throws Exception {
        AppDriver.allowPermissions();
        return AppDriver.open(AppDriver.launcher());
    }

    /** Launches the app and opens the screen it goes to after loading. */
    static Activity start() throws Exception {
        launch();
        return AppDriver.open(AppDriver.pump(30000));
    }

    /** Signs the member in with the app's own contact check and code check, which save the session token. */
    static String signIn() throws Exception {
        new CheckContactService().Send(PHONE);
        new OTPVerifyService().Verify(PHONE, otp());
        return Helper.loadGroupData("session_token");
    }

    /** On the login screen: mobile number, then the code the backend sent; returns the screen's result. */
    static Intent login(Intent loginIntent) throws Exception {
        final Activity login = AppDriver.open(loginIntent);
        login.findViewById(R.id.iv_login_mobile).performClick();
        Dialog contact = ShadowDialog.getLatestDialog();
        ((EditText) contact.findViewById(R.id.et_name)).setText(PHONE);
        contact.findViewById(R.id.btn_submit).performClick();
        AppDriver.until(() -> otpDialog() != null, 20000);
        Dialog code = otpDialog();
        ((EditText) code.findViewById(R.id.et_challengeCode)).setText(otp());
        code.findViewById(R.id.btn_submit).performClick();
        AppDriver.until(login::isFinishing, 20000);
        return shadowOf(login).getResultCode() == 1 ? shadowOf(login).getResultIntent() : null;
    }

    private static Dialog otpDialog() {
        for (Dialog d : ShadowDialog.getShownDialogs())
            if (d.isShowing() && d.findViewById(R.id.et_challengeCode) != null) return d;
        return null;
    }

    private static String otp() throws Exception {
        return new JSONObject(get("/__stub/otp?contact=" + PHONE)).getString("otp");
    }

    /** A part of the backend's state, as JSON. */
    static String state(String what) throws Exception {
        return get("/__stub/state?what=" + what);
    }

    private static String get(String path) throws Exception {
        try (InputStream in = new URL("http://cms.example" + path).openStream(); Scanner s = new Scanner(in, "UTF-8")) {
            return s.useDelimiter("\\A").next();
        }
    }

    /** Sets field to value on the records of a state list whose key field has the given value; returns the old list. */
    static String change(String list, String key, String keyValue, String field, String value) throws Exception {
        JsonArray records = JsonParser.parseString(state(list)).getAsJsonArray();
        for (JsonElement r : records)
            if (keyValue == null || keyValue.equals(r.getAsJsonObject().get(key).getAsString())) r.getAsJsonObject().addProperty(field, value);
        return StubBackend.swap(list, records.toString());
    }

    /** Taps row i of a list; returns the screen the activity then opens, or null. */
    static IntentForResult tap(Activity activity, ListView rows, int i) {
        while (shadowOf(activity).getNextStartedActivityForResult() != null) ;
        rows.performItemClick(rows.getChildAt(i), i, i);
        return opened(activity);
    }

    /** The screen the activity opened last, or null; AppDriver.pump then waits for the next one. */
    static IntentForResult opened(Activity activity) {
        IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
        return next;
    }

    /** Lays a list out tall enough to hold every row, as a person scrolling through it would see them. */
    static ListView rows(Activity activity, int id) {
        return AppDriver.layout((ListView) activity.findViewById(id), 4000);
    }
}
