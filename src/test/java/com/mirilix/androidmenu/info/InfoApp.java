package com.mirilix.androidmenu.info;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.provider.Settings;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.mirilix.androidmenu.AppDriver;
import com.mirilix.androidmenu.R;
import com.mirilix.androidmenu.entity.Global;
import com.mirilix.androidmenu.entity.Menus;
import com.mirilix.androidmenu.entity.MobileGroupRestaurant;
import com.mirilix.androidmenu.entity.Session;
import com.mirilix.androidmenu.service.CheckContactService;
import com.mirilix.androidmenu.service.LoginSessionService;
import com.mirilix.androidmenu.service.OTPVerifyService;
import com.mirilix.stub.backend.StubBackend;

import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

/** The app from its launcher to the outlet list and an outlet's home, the member's sign-in, and a camera that sees a QR code. */
final class InfoApp {
    static final String PHONE = "91234567";

    /** A new process: the launcher loads the group, the member signs in with the app's own services (if phone is given), the outlet list. */
    static Activity outlets(String phone) throws Exception {
        StubBackend.start();
        AppDriver.allowPermissions();
        Global.getInstance().needExit = false;
        // The phone's id (Robolectric's device has none).
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a13f00d5e1c2b7a9");
        ReflectionHelpers.setStaticField(Session.class, "_instance", null);
        AppDriver.open(AppDriver.launcher());
        Intent select = AppDriver.pump(30000);
        if (phone != null) {
            new CheckContactService().Send(phone);
            new OTPVerifyService().Verify(phone, new JSONObject(get("/__stub/otp?contact=" + phone)).getString("otp"));
            new LoginSessionService().Login();
        }
        return AppDriver.open(select);
    }

    /** Taps this outlet on the outlet list; its home screen. */
    static Activity home(String outlet, String phone) throws Exception {
        ListView outlets = (ListView) outlets(phone).findViewById(R.id.lv_content);
        AppDriver.layout(outlets, 4000);
        List<MobileGroupRestaurant> rows = ReflectionHelpers.getField(outlets.getAdapter(), "mobileGroupRestaurants");
        for (int i = 0; i < rows.size(); i++) {
            if (outlet.equals(rows.get(i).getName())) {
                outlets.getChildAt(i).performClick();
            }
        }
        return AppDriver.open(AppDriver.pump(30000));
    }

    /** Taps the entry of this name in a menu list (the outlet's home or the drawer); the intent of the screen it starts. */
    static Intent tap(Activity activity, int list, String name) {
        ListView lv = (ListView) activity.findViewById(list);
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            if (name.equals(((Menus) lv.getAdapter().getItem(i)).getName())) {
                lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, i);
                return AppDriver.pump(5000);
            }
        }
        throw new AssertionError("no menu " + name);
    }

    /** The scanner the app opened; its camera shows the surface and then a frame with text as a QR code. */
    static Activity scan(Intent scan, String text) throws Exception {
        Activity scanner = AppDriver.open(scan);
        SurfaceView preview = (SurfaceView) ((ViewGroup) scanner.findViewById(R.id.cameraPreview)).getChildAt(0);
        // The device's surface (Robolectric's holder has none).
        final SurfaceHolder fake = preview.getHolder();
        final Surface surface = new Surface(new SurfaceTexture(false));
        SurfaceHolder shown = (SurfaceHolder) Proxy.newProxyInstance(SurfaceHolder.class.getClassLoader(), new Class<?>[]{SurfaceHolder.class},
                (p, m, a) -> m.getName().equals("getSurface") ? surface : m.invoke(fake, a));
        for (SurfaceHolder.Callback c : new ArrayList<>(shadowOf(preview).getFakeSurfaceHolder().getCallbacks())) {
            c.surfaceCreated(shown);
            c.surfaceChanged(shown, PixelFormat.OPAQUE, 480, 640);
        }
        Camera camera = ReflectionHelpers.getField(scanner, "mCamera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size.height, size.height);
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        for (int y = 0; y < size.height; y++)
            for (int x = 0; x < size.width; x++)
                frame[y * size.width + x] = (byte) (x < qr.getWidth() && qr.get(x, y) ? 0 : 255);
        shadowOf(camera).invokePreviewCallback(frame);
        return scanner;
    }

    /** The scanner's result handed back to the screen that opened it, as the system does when it closes. */
    static void back(Activity caller, Intent scan, Activity scanner) {
        shadowOf(caller).receiveResult(scan, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
    }

    /** The message of the alert the app shows once the backend has answered; the person then taps OK. */
    static String alert() throws Exception {
        AppDriver.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof android.app.ProgressDialog), 20000);
        AlertDialog a = ShadowAlertDialog.getLatestAlertDialog();
        String message = String.valueOf(shadowOf(a).getMessage());
        a.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        return message;
    }

    /** The backend's gift cards: GIFT-ORCH-50PTS (50 points), redeemed by this member or not (null). */
    static String cards(String redeemedBy) {
        StubBackend.start();
        return StubBackend.swap("gift_cards", "[{\"code\": \"GIFT-ORCH-50PTS\", \"points\": 50, \"redeemed_by\": "
                + (redeemedBy == null ? "null" : "\"" + redeemedBy + "\"") + ", \"redeemed\": null}]");
    }

    /** The backend's entry of a list (e.g. "gift_cards") whose key has this value. */
    static JSONObject state(String what, String key, String value) throws Exception {
        JSONArray list = new JSONArray(get("/__stub/state?what=" + what));
        for (int i = 0; i < list.length(); i++) {
            if (value.equals(list.getJSONObject(i).optString(key))) {
                return list.getJSONObject(i);
            }
        }
        return null;
    }

    static String get(String path) throws Exception {
        try (InputStream in = new URL("http://cms.example" + path).openStream(); Scanner s = new Scanner(in, "UTF-8")) {
            return s.useDelimiter("\\A").next();
        }
    }
}
