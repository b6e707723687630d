/*
 * Each test starts the app from a fresh launch and walks the profile area through ProfileApp, then
 * checks two things: what the screens show, and what the stub backend holds, which it reads back
 * through the /__stub/state member and list queries. Tests that change backend data put it back
 * afterwards. editProfile re-sends the earlier profile in a finally block, and changePassword
 * changes the password and then changes it back. This lets later tests, and ProfileChecksTest, see
 * member 449's password and member 450's names as they were. inviteContact needs the in-memory
 * Contacts provider registered before the app queries the phone's contacts.
 */
package com.mirilix.androidmenu.profile;

import static com.mirilix.androidmenu.profile.ProfileApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.widget.DatePicker;
import android.widget.ListView;

import com.mirilix.androidmenu.AppDriver;
import com.mirilix.androidmenu.AppTestRunner;
import com.mirilix.androidmenu.ChangePasswordActivity;
import com.mirilix.androidmenu.ProfileSettingActivity;
import com.mirilix.androidmenu.R;
import com.mirilix.androidmenu.entity.Session;
import com.mirilix.androidmenu.entity.UserProfile;
import com.mirilix.androidmenu.service.UpdateProfileService;
import com.mirilix.androidmenu.tools.Helper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The profile area's jobs, each from the outlet's home as member 449 (or 450) drives it. */
@RunWith(AppTestRunner.class)
public class ProfileJobsTest {

    /** Name, points and expiring points as the backend holds them, and the rows to the four screens. */
    @Test
    public void profileSummary() throws Exception {
        Activity profile = profile("91234567");
        JSONObject m = member("449");
        List<String> texts = AppDriver.texts(profile);
        assertTrue(texts.toString(), texts.contains(m.getString("name")));
        // The summary joins the label and the value with no space and shows two decimals, so 120.5
        // points is expected as "Points120.50".
        assertTrue(texts.contains(String.format("Points%.2f", m.getDouble("points"))));
        assertTrue(texts.contains(String.format("(Points%.2f will expire in 60 days)", m.getDouble("expiring_points"))));
        assertTrue(texts.containsAll(java.util.Arrays.asList("Edit Profile", "Change Password", "Invite Friends", "Referee List")));
        assertTrue(tap(profile, R.id.change_password) instanceof ChangePasswordActivity);
    }

    /** New names and a picked date of birth are saved by update_profile, held by the backend and shown at once in the summary and the edit page. */
    @Test
    public void editProfile() throws Exception {
        Activity home = home("87654321");
        Activity profile = AppDriver.open(tapMenu(home, "0"));
        UserProfile before = new UserProfile(member("450"));
        try {
            Activity edit = tap(profile, R.id.edit_profile);
            type(edit, R.id.et_name, "Siti Nur");
            type(edit, R.id.et_name2, "Rahman-Lee");
            ((ProfileSettingActivity) edit).alertDatePicker();
            AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
            ((DatePicker) picker.findViewById(R.id.myDatePicker)).updateDate(1991, 0, 2);
            picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            // Save is tapped only after the picker has closed, with a wait of at most two seconds.
            AppDriver.until(() -> !picker.isShowing(), 2000);
            edit.findViewById(R.id.tv_save).performClick();
            assertTrue(AppDriver.until(() -> AppDriver.texts(edit).contains("Your profile has been saved successfully."), 10000));
            // Pressing OK on the success dialog is what finishes the edit screen, which the next
            // line waits for.
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            assertTrue(AppDriver.until(edit::isFinishing, 2000));
            JSONObject saved = member("450");
            assertEquals("Rahman-Lee 1991-01-02", saved.getString("last_name") + " " + saved.getString("dob"));
            // The old summary is closed and a new one is opened from home. The new one is built
            // again, so it shows the saved name: first and last names joined by one space.
            profile.finish();
            Activity summary = AppDriver.open(tapMenu(home, "0"));
            assertTrue(AppDriver.texts(summary).contains("Siti Nur Rahman-Lee"));
            List<String> again = AppDriver.texts(tap(summary, R.id.edit_profile));
            assertTrue(again.toString(), again.contains("Siti Nur") && again.contains("Rahman-Lee"));
        } finally {
            // This runs even when an assertion fails. It sends the profile read before the edit
            // back through UpdateProfileService, so member 450 starts the next test as before.
            new UpdateProfileService().Send(before);
        }
    }

    /** cp then up: the backend holds the new password, and the app then takes it as the existing one. */
    @Test
    public void changePassword() throws Exception {
        Activity profile = profile("91234567");
        // The password goes to Kaya2025 and then back to secret123. The second call also shows the
        // backend now takes the new password as the existing one.
        changePassword(tap(profile, R.id.change_password), "secret123", "Kaya2025");
        JSONObject m = member("449");
        // The backend keeps the SHA-256 of the password followed by the member's salt. The test
        // rebuilds that hash with the app's Helper and compares.
        assertEquals(Helper.sha256("Kaya2025" + m.getString("_salt")), m.getString("_hash"));
        changePassword(tap(profile, R.id.change_password), "Kaya2025", "secret123");
    }

    /**
     * Confirm is always typed equal to the new password, so the local checks pass and the backend
     * decides. The helper waits up to 10 seconds for the screen to finish and then expects the
     * success toast. If the existing password is wrong, the wait fails.
     */
    private static void changePassword(Activity screen, String existing, String next) throws Exception {
        type(screen, R.id.et_existing_password, existing);
        type(screen, R.id.et_new_password, next);
        type(screen, R.id.et_confirm_password, next);
        screen.findViewById(R.id.btn_save).performClick();
        assertTrue(AppDriver.until(screen::isFinishing, 10000));
        assertEquals("Your password has been changed successfully.", ShadowToast.getTextOfLatestToast());
    }

    /** Phone contacts (8/9 or +65 numbers), the search, and an SMS with get_invitation's text and a referral link that works. */
    @Test
    public void inviteContact() throws Exception {
        // The provider has to be registered under the contacts authority before the invite screen
        // queries Phone.CONTENT_URI, or the screen gets no rows.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        Activity profile = profile("91234567");
        for (String[] c : new String[][]{{"1", "Ann Lee", "+65 9450-0045"}, {"2", "Ben Ong", "82345678"}, {"3", "Office", "61234567"}}) {
            ContentValues v = new ContentValues();
            v.put(Phone.CONTACT_ID, c[0]);
            v.put(Phone.DISPLAY_NAME, c[1]);
            v.put(Phone.NUMBER, c[2]);
            profile.getContentResolver().insert(Phone.CONTENT_URI, v);
        }
        Activity invite = tap(profile, R.id.invitation);
        ListView list = (ListView) invite.findViewById(R.id.contacts_list);
        // The screen counts as loaded once the list has an adapter and the latest dialog, its
        // loading dialog, has closed.
        assertTrue(AppDriver.until(() -> list.getAdapter() != null && !ShadowDialog.getLatestDialog().isShowing(), 10000));
        assertEquals(2, list.getAdapter().getCount());
        // The 200 ms pause gives the filter time to run. One row is expected even though only "Ann
        // Lee" holds the text, and there in another case.
        type(invite, R.id.inputSearch, "lee");
        AppDriver.until(() -> false, 200);
        assertEquals(AppDriver.texts(invite).toString(), 1, list.getChildCount());
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent sms = shadowOf(invite).getNextStartedActivity();
        // The SMS is addressed to the number exactly as stored, with the space and hyphen kept.
        assertEquals("smsto:+65 9450-0045", sms.getDataString());
        // The expected link is built from fixed pieces plus the invitee's digits minus 71471471,
        // which is 94500045 - 71471471 = 23028574.
        String link = "http://www.vendor.example/invite/" + "012" + "03449" + (94500045 - 71471471);
        assertEquals("Hi Ann Lee, join me at Mirilix Orchard and get a welcome drink: " + link, sms.getStringExtra("sms_body"));
        // ProfileApp.get uses a URL that starts with http as it is, so the stub backend serves
        // this link directly.
        assertTrue(get(link).contains("invited you to Mirilix Orchard"));
        JSONArray sent = new JSONArray(get("/__stub/state?what=invitations_sent"));
        JSONObject last = sent.getJSONObject(sent.length() - 1);
        // The backend records the invitation with the digits alone, so "+65 9450-0045" becomes
        // 94500045.
        assertEquals("449 94500045", last.getString("member_id") + " " + last.getString("phone"));
    }

    /** get_member_referee: 450 was referred by 449. */
    @Test
    public void refereeList() throws Exception {
        Activity referees = tap(profile("91234567"), R.id.referee_list);
        // The referee rows come from the backend, so the test waits up to 10 seconds for the
        // adapter before reading the texts.
        assertTrue(AppDriver.until(() -> ((ListView) referees.findViewById(R.id.referee_list)).getAdapter() != null, 10000));
        assertTrue(AppDriver.texts(referees).contains("Siti Rahman"));
    }

    /** Home's song-dedication entry: an empty text is refused; a text goes to the outlet's url_song and is held there. */
    @Test
    public void songDedication() throws Exception {
        Activity main = home("91234567");
        // Type "8" opens a dialog on home and starts no screen, so no intent arrives within the
        // 1000 ms pump and the result is null.
        assertNull(tapMenu(main, "8"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // An empty text is refused at once, with the toast and no backend call.
        dialog.findViewById(R.id.btn_submit).performClick();
        assertEquals("Please Enter song dedication.", ShadowToast.getTextOfLatestToast());
        ((android.widget.EditText) dialog.findViewById(R.id.sd_request)).setText("Happy birthday Mei Ling & family!");
        assertTrue(AppDriver.texts(main).contains("127"));
        dialog.findViewById(R.id.btn_submit).performClick();
        assertTrue(AppDriver.until(() -> "Song Dedication sent successfully.".equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 10000));
        assertFalse(dialog.isShowing());
        JSONArray songs = new JSONArray(get("/__stub/state?what=songs"));
        JSONObject last = songs.getJSONObject(songs.length() - 1);
        // The stored record's number field is compared with the session profile's email, not with
        // a phone number.
        assertEquals("2", last.getString("restaurant_id"));
        assertEquals(Session.getInstance().getUserProfile().getEmail(), last.getString("number"));
        assertEquals("Happy birthday Mei Ling & family!", last.getString("message"));
    }

    /** The phone's contacts (a stand-in for the system provider): rows inserted with the resolver, queried sorted by name. */
    public static class Contacts extends ContentProvider {
        /**
         * The column order matters: insert fills the first three positions by these keys, and
         * query returns rows in this layout.
         */
        private static final String[] COLUMNS = {Phone.CONTACT_ID, Phone.DISPLAY_NAME, Phone.NUMBER, Phone.TYPE, Phone.PHOTO_THUMBNAIL_URI};
        /**
         * The rows live only in memory in this provider instance, so each registration starts
         * empty.
         */
        private final List<Object[]> rows = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(COLUMNS);
            // Projection, selection, arguments and sort order are all ignored. Every row is
            // returned, ordered by display name with String.compareTo, for example Ann Lee, Ben
            // Ong, Office.
            rows.stream().sorted((a, b) -> ((String) a[1]).compareTo((String) b[1])).forEach(cursor::addRow);
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues v) {
            // Every row is typed as mobile and has no thumbnail. A key missing from the values
            // leaves that position null.
            rows.add(new Object[]{v.get(COLUMNS[0]), v.get(COLUMNS[1]), v.get(COLUMNS[2]), Phone.TYPE_MOBILE, null});
            // The URI that was passed in comes back, not a URI for the new row.
            return uri;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        /**
         * Delete and update change nothing and report zero rows.
         */
        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
