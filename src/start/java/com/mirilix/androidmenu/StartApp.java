package com.mirilix.androidmenu;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.mirilix.stub.backend.StubBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (see README): starts the stand-in backend, launches the manifest's launcher
 * activity under Robolectric and follows the screens the app opens. On the outlet list it taps the
 * first outlet, as a person would, and it stops on the outlet's home. Each screen is printed and
 * drawn to target/screens/.
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        StubBackend.start();
        AppDriver.allowPermissions();
        Intent intent = AppDriver.launcher();
        for (int step = 0; intent != null && step < 10; step++) {
            Activity activity = AppDriver.open(intent);
            intent = AppDriver.pump(20000);
            AppDriver.show(activity);
            if (activity instanceof MainActivity) {
                break;
            }
            ListView outlets = (ListView) activity.findViewById(R.id.lv_content);
            if (intent == null && activity instanceof SelectRestaurantActivity && outlets != null) {
                android.app.Dialog announcement = org.robolectric.shadows.ShadowDialog.getLatestDialog();
                if (announcement != null && announcement.isShowing()) {
                    System.out.println("   back: closes the group's announcement");
                    announcement.onBackPressed();
                }
                View splash = activity.findViewById(R.id.sr_welcomeConlayout);
                if (splash.getVisibility() == View.VISIBLE) {
                    System.out.println("   tap: Done on the splash pages");
                    activity.findViewById(R.id.sr_lab_welcome_done).performClick();
                    AppDriver.show(activity);
                }
                AppDriver.layout(outlets, 800);
                System.out.println("   tap: the first outlet");
                outlets.getChildAt(0).performClick();
                intent = AppDriver.pump(20000);
            }
        }
    }
}
