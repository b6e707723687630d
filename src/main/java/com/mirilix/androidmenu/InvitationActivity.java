/*
 * Lists the phone's contacts that pass a phone-prefix filter and, when one is tapped, opens the
 * SMS app with an invitation text for that contact. On creation it starts a background fetch of
 * the invitation template and applies title colours from the global restaurant settings. It also
 * registers a READ_CONTACTS permission helper, whose confirmation queries phone rows sorted by
 * display name and runs LoadContact. LoadContact fills the contacts list off the main thread, then
 * builds the adapter and click listener and closes the cursor. The search box filters through the
 * adapter once it exists, and permission results are forwarded to every registered helper.
 */
package com.mirilix.androidmenu;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mirilix.androidmenu.Constant.AndroidPermission;
import com.mirilix.androidmenu.entity.Contact;
import com.mirilix.androidmenu.entity.Global;
import com.mirilix.androidmenu.entity.Session;
import com.mirilix.androidmenu.entity.UserProfile;
import com.mirilix.androidmenu.thread.InvitationRunable;
import com.mirilix.androidmenu.tools.Common;
import com.mirilix.androidmenu.tools.PermissionHelper;
import com.mirilix.androidmenu.ui.adapter.ContactListAdapter;
import com.rendalio.framework.core.REActivity;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class InvitationActivity extends REActivity {
    /**
     * Filled by LoadContact.doInBackground and read by the adapter and click listener, which are
     * created only in onPostExecute after the list is complete.
     */
    ArrayList<Contact> contacts;
    ListView contactListView;
    Cursor cursor;
    ContentResolver contentResolver;
    ContactListAdapter contactAdapter;
    LoadContact loadContact;
    EditText searchInput;
    ProgressDialog progressDialog;
    InvitationRunable invitationRunnable;
    private RelativeLayout rl_title;
    private TextView tv_title;
    /**
     * Each helper added here receives onRequestPermissionsResult; the contacts helper is the only
     * one this class registers.
     */
    protected List<PermissionHelper> permissionHelpers = new ArrayList<>();


    UserProfile userProfile = Session.getInstance().getUserProfile();
    /**
     * Default template used until loadInvitation's handler replaces it. sendSmsBySIntent
     * substitutes the [Name] and [Link] placeholders, so a replacement text needs them to be
     * personalised.
     */
    String inviteMessage = "Hey [Name]! Join the App program and enjoy T$10 off your next visit at Harbor Grill! Add me as your referral now.Click [Link] to add me or download the new Harbor Grill app.";

    /**
     * Fetches the invitation text on a worker thread. The Handler is created on the main thread
     * during onCreate, so handleMessage runs there and can close the dialog and update
     * inviteMessage; a null msg.obj keeps the current template.
     */
    void loadInvitation() {
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                dismissProgress();
                if (msg.obj != null) {
                    inviteMessage = msg.obj.toString();
                }
            }
        };

        invitationRunnable = new InvitationRunable(handler);
        // Shown before the thread starts, so the handler's dismissProgress call finds a dialog to
        // close.
        showProgress("Loading");
        new Thread(invitationRunnable).start();
    }

    public void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invitation);

        loadInvitation();

        contacts = new ArrayList<Contact>();
        contentResolver = getContentResolver();

        contactListView = (ListView) findViewById(R.id.contacts_list);
        searchInput = (EditText) findViewById(R.id.inputSearch);

        rl_title = (RelativeLayout) findViewById(R.id.relativeLayout);
        rl_title.setBackgroundColor(Color.parseColor("#" + Global.getInstance().mobileGroupRestaurant.getTitleColor()));
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setTextColor(Color.parseColor("#" + Global.getInstance().mobileGroupRestaurant.getTitleTextColor()));
        // The callback runs once READ_CONTACTS is granted. onPermissionDenied does nothing, which
        // leaves the list empty and contactAdapter null.
        PermissionHelper contactPermissionHelper = PermissionHelper.permissionHelper(AndroidPermission.READ_CONTACTS, this, new PermissionHelper.PermissionAffirmativeCallback() {
            @Override
            public void onPermissionConfirmed() {
                try {
                    // Queries the phone-number table, so a contact with several numbers yields one
                    // row per number, ordered by DISPLAY_NAME ascending.
                    cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                            null, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC");
                    loadContact = new LoadContact();
                    loadContact.execute();
                } catch (Exception e) {
                    String message = "You didn't permit this App to access your contact list!";
                    Common.showSimplePopUp(message, InvitationActivity.this);
                    return;
                }
                // Reports an empty query result with a popup; LoadContact still runs and produces
                // an empty adapter.
                if (cursor.getCount() == 0) {
                    String message = "No contact in your contact list.";
                    Common.showSimplePopUp(message, InvitationActivity.this);
                }
            }

            @Override
            public void onPermissionDenied() {

            }
        });
        permissionHelpers.add(contactPermissionHelper);

        searchInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Lower-cased with the default locale before it is handed to the adapter's filter.
                String text = searchInput.getText().toString().toLowerCase(
                        Locale.getDefault());
                // Typing before LoadContact finishes is ignored, because the adapter is created
                // only in onPostExecute.
                if (contactAdapter != null) {
                    contactAdapter.filter(text);
                }

            }
        });
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Passes the permission result unchanged to every registered helper.
        for (PermissionHelper helper : permissionHelpers) {
            helper.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The cursor exists only after permission was confirmed, hence the null check. While the
        // load is still running, LoadContact.onPostExecute closes it instead.
        if (cursor != null && (loadContact == null || loadContact.getStatus() == AsyncTask.Status.FINISHED)) {
            cursor.close();
        }
    }

    /**
     * Builds a link suffix from the restaurant ID, the user ID and the contact's phone, then opens
     * the SMS app addressed to the contact with the filled-in template. The message is not sent
     * here; the user sends it from the SMS app.
     */
    public void sendSmsBySIntent(Contact contact) {
        NumberFormat format = new DecimalFormat("00");

        //format Restaurant ID
        String restauratID = Global.getInstance().mobileGroupRestaurant.getRestaurantID();
        // Each ID is prefixed with its length as two digits. A restaurant ID "123" becomes
        // "03123", and a user ID "42" then appends "0242", giving "031230242".
        String resultToHashed = format.format(restauratID.length()) + restauratID;

        //format UserID
        String userID = "" + userProfile.getId();
        resultToHashed += format.format(userID.length()) + userID;

        //format Phone
        String phone = contact.getPhone() + "";
        // "+65" and every character other than a digit are removed. A number beyond int range
        // makes Integer.parseInt throw NumberFormatException; the toast reports that case.
        phone = phone.replace("+65", "");
        phone = phone.replaceAll("[^0-9]", "");
        int numberPhone;
        try {
            numberPhone = Integer.parseInt(phone);
        } catch (NumberFormatException e) {
            Toast.makeText(InvitationActivity.this, "Your sms has failed...",
                    Toast.LENGTH_LONG).show();
            return;
        }

        // The parsed number minus 71471471 is appended as decimal text. For example, "+65 9123
        // 4567" becomes 91234567 and appends 19763096. A number below 71471471 appends a leading
        // minus sign.
        resultToHashed += numberPhone-71471471;

        // The link is the restaurant's invitation URL with the suffix built above appended
        // directly. String.replace swaps every occurrence of each placeholder.
        String message = inviteMessage.replace("[Name]",contact.getName()).replace("[Link]",Global.getInstance().mobileGroupRestaurant.getUrlInvitation()+resultToHashed);

        // The original, unstripped phone string is used as the SMS recipient.
        Uri uri = Uri.parse("smsto:" + contact.getPhone());
        Intent smsIntent = new Intent(Intent.ACTION_SENDTO, uri);
        smsIntent.putExtra("sms_body", message.toString());
        // If no app handles smsto, startActivity throws ActivityNotFoundException, which the catch
        // turns into a toast.
        try {
            startActivity(smsIntent);
        } catch (Exception e) {
            Toast.makeText(InvitationActivity.this, "Your sms has failed...",
                    Toast.LENGTH_LONG).show();

            e.printStackTrace();
        }
    }

    /**
     * Reads the cursor on a background thread and keeps numbers that start with 8 or 9 or whose
     * first three characters are "+65". It skips a row whose contact ID and phone match an entry
     * kept earlier.
     */
    class LoadContact extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {

            if (cursor != null) {
                cursor.getCount();

                while (cursor.moveToNext()) {
                    String phone = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID));
                    String name = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                    cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE));
                    cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.PHOTO_THUMBNAIL_URI));

                    // Null or empty numbers are skipped before charAt(0) could throw.
                    if (phone == null || phone.isEmpty()) {
                        continue;
                    }
                    char prefix = phone.charAt(0);
                    String pre3Phone = "";
                    if (phone != null && phone.length() > 2) {
                        pre3Phone = phone.substring(0, 3);
                    }

                    boolean isExist = false;
                    // For example, "91234567" and "+6581234567" are kept, while "61234567" is not.
                    // A number of two characters or fewer is judged by its first digit only.
                    if (prefix == '8' || prefix == '9' || pre3Phone.contains("+65")) {
                        Contact contact = new Contact();
                        contact.setName(name);
                        contact.setPhone(phone);
                        // The email field holds the contact ID here; the duplicate check below
                        // compares it together with the phone text.
                        contact.setEmail(contactId);
                        contact.setCheckedBox(false);

                        // A row counts as a duplicate only when both the contact ID and the exact
                        // phone text match. So the same number, formatted differently for one
                        // contact, is kept twice.
                        for (int i = 0; i < contacts.size(); i++) {
                            if (contacts.get(i).getEmail().contentEquals(contactId)) {
                                if (contacts.get(i).getPhone().contentEquals(phone)) {
                                    isExist = true;
                                    break;
                                }
                            }
                        }
                        if (!isExist) {
                            contacts.add(contact);
                        }
                    }
                }
            } else {
                Log.e("Cursor close 1", "----------------");
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            // Runs on the main thread after doInBackground returns, so the adapter and click
            // listener see the finished list.
            contactAdapter = new ContactListAdapter(contacts, InvitationActivity.this);

            contactListView.setAdapter(contactAdapter); // set the adapter to the listView

            contactListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    {
                        Log.e("search", "here---------------- listener");
                        Contact data = contacts.get(position);

                        sendSmsBySIntent(data);

                    }
                }
            });
            contactListView.setFastScrollEnabled(true);
            if (cursor != null) {
                cursor.close();
            }
        }
    }


    /**
     * Reuses one dialog for the activity's lifetime. It is not cancelable, so it stays up until
     * dismissProgress runs.
     */
    public void showProgress(String message) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        progressDialog.setCancelable(false);
        progressDialog.setMessage(message);
        progressDialog.show();
    }

}
