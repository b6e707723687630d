/*
 * Lets the user pick an arrival time for the current cart and then submits the order on hold
 * through local broadcasts. Tapping the date field opens a date-time picker. Its callback stores
 * the choice both as a Date and as a four-digit hour-minute string. Confirming broadcasts that
 * string, then waits behind a non-cancelable progress dialog for a reply on the "resultOrder"
 * action registered in onCreate. The reply opens the lock screen, closes this screen for an empty
 * cart, or asks whether to resend without unavailable items. On each resume the cart in the Global
 * singleton is checked, and an empty cart closes the activity.
 */
package com.mirilix.androidmenu;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mirilix.androidmenu.entity.Global;
import com.mirilix.androidmenu.entity.OrderedPlu;
import com.mirilix.androidmenu.tools.Common;
import com.mirilix.androidmenu.ui.dialog.DialogDateTimePicker;
import com.rendalio.framework.core.REActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class SelectArrivalTimeActivity extends REActivity {
    private RelativeLayout rl_title;

    SimpleDateFormat inputDateFormat;
    SimpleDateFormat displayDateFormat;
    Date selectedDate;
    private Button confirmButton;
    private ImageView homeIcon;

    DialogDateTimePicker dateTimePicker;
    TextView dateView;
    /**
     * Four-digit hour-minute string such as "0907", set by the picker callback. It is sent with
     * the order and handed to the lock screen, and it stays empty until a time is picked.
     */
    String arrivalTime = "";
    double latitude;
    double longitude;
    Global global;
    ViewOrderActivity viewOrderActivity;
    ProgressDialog progressDialog13;
    TextView titleView;
    TextView outOfRangeView;
    /**
     * Set once the lock screen has been started and never reset in this class, so later success
     * replies cannot open a second lock screen.
     */
    boolean lockScreenOpened = false;

    /**
     * Opens LockActivity and passes the arrival time under the "tableDate" extra; once the flag is
     * set, later calls do nothing.
     */
    private void gotoLockScreen() {
        //prevent more than one lock screen activity is/are open
        if (lockScreenOpened) {
            return;
        }
        lockScreenOpened = true;
        Intent intent = new Intent(this, LockActivity.class);
        Bundle tableInfoBundle = new Bundle();
        tableInfoBundle.putString("tableDate", arrivalTime);
        intent.putExtras(tableInfoBundle);
        startActivity(intent);
    }

    /**
     * Shows the progress dialog, then broadcasts the hold request locally. The reply is expected
     * on "resultOrder", and the receiver below dismisses the dialog when it arrives. removeOuts is
     * false on the first attempt and true only after the user agrees to drop unavailable items.
     */
    private void sendMessage(boolean removeOuts) {
        showProgress("loading");
        Intent sendOrderIntent = new Intent("sendOrderWithArrivalTime");
        sendOrderIntent.putExtra("stringTable", arrivalTime);
        sendOrderIntent.putExtra("status", "hold");
        sendOrderIntent.putExtra("removeNoItems", removeOuts);
        LocalBroadcastManager.getInstance(this).sendBroadcast(sendOrderIntent);
    }

    /**
     * Handles the order result. The progress dialog is dismissed before the result is inspected,
     * including when the result extra is null or unrecognised. On "success" the receiver
     * unregisters itself before opening the lock screen, so later replies on this action are not
     * handled here.
     */
    private BroadcastReceiver sendOrderReciever = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String message = intent.getStringExtra("Result");
            dismissProgress();

            if (message != null) {
                if (message.equals("success")) {
                    LocalBroadcastManager.getInstance(SelectArrivalTimeActivity.this).unregisterReceiver(sendOrderReciever);
                    gotoLockScreen();


                }
                if (message.equals("emptyCart")) {
                    finish();
                    return;
                }

                // Shows the returned text listing unavailable items, followed by a question. The
                // negative button is labelled "Yes" and resends with removal enabled. The positive
                // "No" button only closes the dialog, which leaves the user on this screen.
                if (message.equals("failwithnotavailable")) {
                    String messageReturn = intent.getStringExtra("MessageReturn");
                    AlertDialog.Builder builder = new AlertDialog.Builder(SelectArrivalTimeActivity.this);
                    builder.setTitle("Warning");
                    builder.setMessage(messageReturn + "\nDo you want to still proceed this order without these items ?");
                    builder.setNegativeButton("Yes", new
                        DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                sendMessage(true);
                            }
                        });

                    builder.setPositiveButton("No", new
                        DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {

                            }
                        });
                    AlertDialog alert11 = builder.create();
                    alert11.show();


                }
            }
        }
    };

    private List<OrderedPlu> orderedPlus;
    private boolean pointsUsed = false;
    private List<Integer> tempUsed = new ArrayList<>();

    public void dismissProgress() {
        if (progressDialog13 != null) {
            progressDialog13.dismiss();
        }
    }

    /**
     * Wires up the screen after setContentView. It reads latitude and longitude from the launching
     * intent's extras, so this activity expects to be started with a bundle. Colours come from the
     * restaurant configuration as hex strings, and '#' is prepended before parsing.
     */
    public void initView() {
        viewOrderActivity = new ViewOrderActivity();
        global = Global.getInstance();
        orderedPlus = global.orderedPlus;
        homeIcon = (ImageView) findViewById(R.id.iv_home);
        homeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Bundle getLatLongBundle = getIntent().getExtras();
        latitude = getLatLongBundle.getDouble("latitude");
        // The extra key is spelled "longtitude", so the sender must use the same spelling or
        // getDouble returns 0.0.
        longitude = getLatLongBundle.getDouble("longtitude");
        rl_title = (RelativeLayout) findViewById(R.id.relativeLayout);
        rl_title.setBackgroundColor(Color.parseColor("#" + Global.getInstance().mobileGroupRestaurant.getTitleColor()));
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setTextColor(Color.parseColor("#" + Global.getInstance().mobileGroupRestaurant.getTitleTextColor()));
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(SelectArrivalTimeActivity.this, "latitude=" + latitude + "\n" + "longtitude=" + longitude, Toast.LENGTH_SHORT).show();
            }
        });
        outOfRangeView = (TextView) findViewById(R.id.tv_name2);
        outOfRangeView.setText(Global.getInstance().mobileGroupRestaurant.getLocationConfig().getOutOfRangeMessage());
        // inputDateFormat reads the picker's dash-joined numbers, where kk is the 1-24 hour field.
        // displayDateFormat renders a 12-hour clock with an AM/PM marker.
        inputDateFormat = new SimpleDateFormat("yyyy-MM-dd-kk-mm");
        displayDateFormat = new SimpleDateFormat("dd-MM-yyyy hh:mm aa");
        selectedDate = null;
        dateView = (TextView) findViewById(R.id.tv_date);
        dateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on the previously chosen time, or on the current time the first
                // time it is shown.
                if (selectedDate == null) {
                    Calendar currentCalendar = Calendar.getInstance();
                    selectedDate = currentCalendar.getTime();
                }
                dateTimePicker = new DialogDateTimePicker(SelectArrivalTimeActivity.this, selectedDate);
                dateTimePicker.setListener(new DialogDateTimePicker.YearListener() {
                    @Override
                    public void editDate(final int setYear, final int setMonth, final int setDay, final int setHour, final int setMinute) {
                        // The picker's month is zero-based, hence +1. For example, month 0, day 5,
                        // hour 9 and minute 7 give a string ending in "-1-5-9-7" and arrivalTime
                        // "0907". If parsing fails, the raw dash-joined string is displayed and
                        // selectedDate keeps its previous value.
                        String selectedDateString = setYear + "-" + (setMonth + 1) + "-" + setDay + "-" + setHour + "-" + setMinute;
                        arrivalTime = String.format("%02d", setHour) + String.format("%02d", setMinute);
                        try {
                            selectedDate = inputDateFormat.parse(selectedDateString);
                            selectedDateString = displayDateFormat.format(selectedDate);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        dateView.setText(selectedDateString);
                    }
                });
                dateTimePicker.show();
            }
        });
        confirmButton = (Button) findViewById(R.id.btn_confirm);
        final Common cm = new Common();
        confirmButton.setBackground(cm.getStateListDrawable());
        confirmButton.setTextColor(Color.parseColor("#" + Global.getInstance().mobileGroupRestaurant.getButtonTextColor()));
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //check time conditions
                if (!dateView.getText().toString().equals("Time")) {
                    // The field still reading "Time" is treated as no choice made, and a picked
                    // value replaces that text.
                    sendMessage(false);
                } else {
                    Toast.makeText(SelectArrivalTimeActivity.this, "Please select arrival time.", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_arrivaltime);

        // initView assigns global, which onResume dereferences, so initView has to run in onCreate
        // before the first resume.
        initView();
        LocalBroadcastManager.getInstance(this).registerReceiver(sendOrderReciever,
            new IntentFilter("resultOrder"));
    }

    @Override
    protected void onDestroy() {
        // Covers the case where no success reply arrived; after a success the receiver has already
        // removed itself.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(sendOrderReciever);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning here with an emptied cart closes this screen, so no hold order is sent without
        // items.
        if (global.orderedPlus.size() == 0) {
            finish();
            return;
        }
    }

    /**
     * Reuses one dialog instance. It is non-cancelable, so the user cannot dismiss it before the
     * result broadcast arrives.
     */
    public void showProgress(String message) {
        if (progressDialog13 == null) {
            progressDialog13 = new ProgressDialog(this);
        }
        progressDialog13.setCancelable(false);
        progressDialog13.setMessage(message);
        progressDialog13.show();
    }
}
