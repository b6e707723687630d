package com.mirilix.androidmenu.profile;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.mirilix.androidmenu.AppDriver;
import com.mirilix.androidmenu.R;
import com.mirilix.androidmenu.service.CheckContactService;
import com.mirilix.androidmenu.service.LoginSessionService;
import com.mirilix.androidmenu.service.OTPVerifyService;
import com.mirilix.stub.backend.StubBackend;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The profile jobs from the program's start: a fresh process, the launcher, the outlet list (where
 * the member signs in through the app's own check_contact / verify_otp / login_session services),
 * the first outlet (Mirilix Orchard) and its home.
 */
final class ProfileApp {
    static Activity home(String phone) throws Exception {
        StubBackend.start();
        AppDriver.allowPermissions();
        AppDriver.freshProcess();
        AppDriver.open(AppDriver.launcher());
        Activity select = AppDriver.open(AppDriver.pump(30000));
        new CheckContactService().Send(phone);
        new OTPVerifyService().Verify(phone, new JSONObject(get("/__stub/otp?contact=" + phone)).getString("otp"));
        assertEquals(0, new LoginSessionService().Login().getErrorcode());
        ListView outlets = (ListView) select.findViewById(R.id.lv_content);
        AppDriver.layout(outlets, 800);
        outlets.getChildAt(0).performClick();
        return AppDriver.open(AppDriver.pump(30000));
    }

    /** Taps the home entry of this menu type; the intent of the screen it starts, if any. */
    static Intent tapMenu(Activity main, String type) {
        AppDriver.tapMenu(main, type);
        return AppDriver.pump(1000);
    }

    /** Home, then the profile entry: the profile summary. */
    static Activity profile(String phone) throws Exception {
        return AppDriver.open(tapMenu(home(phone), "0"));
    }

    /** Taps a view and opens the screen it starts. */
    static Activity tap(Activity from, int id) throws Exception {
        from.findViewById(id).performClick();
        return AppDriver.open(shadowOf(from).getNextStartedActivity());
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static JSONObject member(String id) throws Exception {
        JSONArray all = new JSONArray(get("/__stub/state?what=members"));
        for (int i = 0; i < all.length(); i++) {
            if (id.equals(all.getJSONObject(i).optString("id"))) {
                return all.getJSONObject(i);
            }
        }
        throw new AssertionError("no member " + id);
    }

    static String get(String path) throws Exception {
        try (InputStream in = new URL(path.startsWith("http") ? path : "http://cms.example" + path).openStream(); Scanner s = new Scanner(in, "UTF-8")) {
            return s.useDelimiter("\\A").next();
        }
    }
}
