/*
 * Sets up the app's state the way its screens would and reads the backend's records for the
 * backend tests. outlet starts the backend, fills Global with the group and the chosen outlet, and
 * ends signed out; signIn then goes through the phone check, code and login; otp, state, find and
 * get read the backend directly over HTTP.
 */
package com.mirilix.androidmenu.backend;

import static org.junit.Assert.assertEquals;

import android.provider.Settings;

import com.mirilix.androidmenu.entity.Global;
import com.mirilix.androidmenu.entity.MobileGroupRestaurant;
import com.mirilix.androidmenu.entity.Session;
import com.mirilix.androidmenu.service.CheckContactService;
import com.mirilix.androidmenu.service.LoginSessionService;
import com.mirilix.androidmenu.service.MobileGroupRestaurantService;
import com.mirilix.androidmenu.service.MobileGroupService;
import com.mirilix.androidmenu.service.OTPVerifyService;
import com.mirilix.androidmenu.tools.Helper;
import com.mirilix.stub.backend.StubBackend;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

/** Global as WelcomeActivity/SelectRestaurantActivity fill it, sign-in as the login screen does it, and the backend's state. */
final class Backend {
    /** The backend, the app's data store and the group's outlets, with the outlet of this restaurant id chosen. */
    static void outlet(String restaurantId) {
        StubBackend.start();
        // Built only for its side effect; the instance is not kept.
        new Helper(null, RuntimeEnvironment.getApplication());
        Global g = Global.getInstance();
        g.DeviceID = Settings.Secure.getString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID);
        g.mobileGroup = new MobileGroupService().getMobileGroup("9");
        g.mobileGroupRestaurantMap = new MobileGroupRestaurantService().getMap("9");
        for (MobileGroupRestaurant r : g.mobileGroupRestaurantMap.values()) {
            // No break: the last matching entry wins, and with no match mobileGroupRestaurant
            // keeps whatever the singleton held before.
            if (restaurantId.equals(r.getRestaurantID())) g.mobileGroupRestaurant = r;
        }
        signOut();
    }

    static void signOut() {
        // Both the Session singleton and the stored token and member id are cleared, since the
        // tests check each.
        Session.getInstance().setSessionToken(null);
        Session.getInstance().setUserProfile(null);
        Helper.saveGroupData("session_token", null);
        Helper.saveGroupData("member_id", null);
    }

    /** Phone check, the code from the backend, then login_session: the member is signed in. */
    static void signIn(String phone) throws Exception {
        new CheckContactService().Send(phone);
        assertEquals(40005, new OTPVerifyService().Verify(phone, otp(phone)).getErrorcode());
        assertEquals(0, new LoginSessionService().Login().getErrorcode());
    }

    /**
     * Reads the code the backend issued for this contact; getString throws if the reply holds
     * none.
     */
    static String otp(String contact) throws Exception {
        return new JSONObject(get("/__stub/otp?contact=" + contact)).getString("otp");
    }

    static JSONArray state(String what) throws Exception {
        return new JSONArray(get("/__stub/state?what=" + what));
    }

    /**
     * optString gives "" for a missing key, so such records never match; returns the first match
     * or null.
     */
    static JSONObject find(JSONArray a, String key, String value) throws Exception {
        for (int i = 0; i < a.length(); i++) {
            if (value.equals(a.getJSONObject(i).optString(key))) return a.getJSONObject(i);
        }
        return null;
    }

    static String get(String path) throws Exception {
        // The \A delimiter makes next() return the whole body as one token; an empty body throws
        // NoSuchElementException.
        try (InputStream in = new URL("http://cms.example" + path).openStream(); Scanner s = new Scanner(in, "UTF-8")) {
            return s.useDelimiter("\\A").next();
        }
    }
}
