/*
 * Lists the members this user has referred. onCreate sets up the views and an empty contacts list,
 * then loadReferees runs a ReferralRunable on a new thread while a progress dialog is shown.
 * handler receives the referral list and turns each referral into a Contact row. It shows the rows
 * through a ContactListAdapter.
 */
package com.mirilix.androidmenu;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirilix.androidmenu.entity.Contact;
import com.mirilix.androidmenu.entity.Global;
import com.mirilix.androidmenu.entity.MemberReferral;
import com.mirilix.androidmenu.thread.ReferralRunable;
import com.mirilix.androidmenu.ui.adapter.ContactListAdapter;
import com.rendalio.framework.core.REActivity;

import java.util.ArrayList;
import java.util.List;

public class RefereeActivity extends REActivity {
    ReferralRunable referralRunnable;
    List<MemberReferral> referrals;
    ArrayList<Contact> contacts;
    ContactListAdapter adapter;
    private RelativeLayout rl_title;
    private TextView tv_title;
    ListView refereeList;
    ProgressDialog progressDialog11;

    /**
     * A null msg.obj only closes the progress dialog and leaves the list without an adapter. Each
     * MemberReferral becomes an unchecked Contact whose name is the first and last name joined by
     * a space and whose phone is a single space. An empty list shows an alert but still sets an
     * empty adapter.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            dismissProgress();
            if (msg.obj != null) {
                referrals = (List<MemberReferral>) msg.obj;
                if (referrals.size() > 0) {
                    for (int i = 0; i < referrals.size(); i++) {
                        MemberReferral referral = referrals.get(i);
                        Contact contact = new Contact();
                        contact.setName(referral.getFirstName() + " " + referral.getLastName());
                        contact.setPhone(" ");
                        contact.setCheckedBox(false);
                        // Rows are appended to contacts, which initView creates, so loadReferees
                        // must run after initView or this add has no list to use.
                        contacts.add(contact);
                    }
                } else {
                    showAlert("Your Referee List is empty.\n Ask your friend to join by sending out invitation.");
                }
                adapter = new ContactListAdapter(contacts, RefereeActivity.this);
                refereeList.setAdapter(adapter);
                refereeList.setFastScrollEnabled(true);
            }
        }
    };

    /**
     * Shows the progress dialog, then starts the worker; the worker posts its result to handler,
     * which closes the dialog.
     */
    void loadReferees() {
        referralRunnable = new ReferralRunable(handler);
        showProgress("Loading");
        Thread thread = new Thread(referralRunnable);
        thread.start();
    }

    /**
     * The OK button adds nothing beyond the dialog's default dismissal.
     */
    void showAlert(String msg) {
        AlertDialog.Builder helpBuilder = new AlertDialog.Builder(this);
        helpBuilder.setTitle("Alert");
        helpBuilder.setMessage(msg);
        helpBuilder.setPositiveButton("ok",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        AlertDialog alert = helpBuilder.create();
        alert.show();
    }

    public void dismissProgress() {
        if (progressDialog11 != null) {
            progressDialog11.dismiss();
        }
    }

    public void initView() {
        rl_title = (RelativeLayout) findViewById(R.id.relativeLayout);
        rl_title.setBackgroundColor(Color.parseColor("#" + Global.getInstance().mobileGroupRestaurant.getTitleColor()));
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setTextColor(Color.parseColor("#" + Global.getInstance().mobileGroupRestaurant.getTitleTextColor()));
        refereeList = (ListView) findViewById(R.id.referee_list);
        contacts = new ArrayList<>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_referee_list);
        initView();
        loadReferees();
    }

    /**
     * Reuses one non-cancelable dialog, so the screen stays blocked until handler dismisses it.
     */
    public void showProgress(String msg) {
        if (this.progressDialog11 == null) {
            this.progressDialog11 = new ProgressDialog(this);
        }
        progressDialog11.setCancelable(false);
        progressDialog11.setMessage(msg);
        progressDialog11.show();
    }
}
