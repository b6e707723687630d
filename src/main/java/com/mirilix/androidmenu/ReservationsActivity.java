/*
 * Runs a reservation form screen for choosing a venue, party size, date, time, smoking preference,
 * phone number, comments and consent flags. Network work runs on background threads, and each
 * result comes back through its own Handler on the main thread. The flow is: load the outlet list
 * at start, load time slots once a date is picked, send a status check on submit, then load tables
 * and open either table selection or confirmation. Fields such as date, selectedTime, numberOfPax,
 * statusForPax and the global OutletID carry state between these steps. The timing dropdown only
 * exists after a timing response, and timingLoaded guards access to it until then.
 */
package com.mirilix.androidmenu;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.Formatter;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mirilix.androidmenu.entity.GenericReservationOutletList;
import com.mirilix.androidmenu.entity.Global;
import com.mirilix.androidmenu.entity.MobileGroupRestaurant;
import com.mirilix.androidmenu.entity.Reservation;
import com.mirilix.androidmenu.entity.ReservationDateForTable;
import com.mirilix.androidmenu.entity.ReservationDateForTime;
import com.mirilix.androidmenu.entity.ReservationTime;
import com.mirilix.androidmenu.entity.ResultMessage;
import com.mirilix.androidmenu.entity.Session;
import com.mirilix.androidmenu.entity.UserProfile;
import com.mirilix.androidmenu.thread.GenericReservationOutletListRunable;
import com.mirilix.androidmenu.thread.ReservationDateForTableRunable;
import com.mirilix.androidmenu.thread.ReservationDateForTimeRunable;
import com.mirilix.androidmenu.thread.ReservationStatusRunable;
import com.mirilix.androidmenu.tools.Common;
import com.mirilix.androidmenu.ui.dialog.CommonDropdownDialog;
import com.rendalio.framework.core.REActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Screen state lives in instance fields that the listeners and handlers write and the navigation
 * methods read, so the order in which the user fills the form decides what is sent.
 */
public class ReservationsActivity extends REActivity {

    /**
     * Taken from the session in initView. Its name and email go into every outgoing request or
     * bundle.
     */
    private UserProfile userProfile;

    /**
     * Set in initView only to derive sessionId.
     */
    Date now;
    Calendar calendar;
    /**
     * Built in onCreateDialog. The handlers and the date listener call updateDate on it to move
     * the picker back to the stored start date after a rejected choice.
     */
    DatePickerDialog datePickerDialog;
    /**
     * The chosen position plus one becomes numberOfPax, so the last entry maps to 11. handler2
     * treats 11 or more as a large party.
     */
    String[] paxOptions = {"1 PAX", "2 PAX", "3 PAX", "4 PAX", "5 PAX", "6 PAX", "7 PAX", "8 PAX", "9 PAX", "10 PAX", "11 PAX and Above"};
    /**
     * Only index 0 is matched against the smoking label to produce "1". Any other label text,
     * including the initial "Not Smoking", produces "0".
     */
    String[] smokingOptions = {"Yes Smoking", "Not Smoking"};
    /**
     * Stays null until a successful timing response splits the server text into slots.
     */
    String[] timeSlots = null;
    /**
     * Set true only after timing slots load, and reset to false when a date is rejected. The time
     * field click uses it to avoid opening dialog3 before it exists.
     */
    Boolean timingLoaded = false;
    String selectedTime = "";
    /**
     * Set in handler2 to "2" for 11 or more pax, otherwise "0". It decides between table selection
     * and confirmation.
     */
    String statusForPax = "";
    /**
     * Both consent flags default to "1" and are overwritten from the checkboxes on every submit
     * attempt.
     */
    String emailConsent = "1";
    String smsConsent = "1";
    /**
     * Holds the activity's start time formatted as HHmmss. For example, 14:05:09 gives "140509".
     */
    String sessionId = "";
    int dateSelectCount = 0;
    Global appGlobal = Global.getInstance();
    String logTag = "Date";
    /**
     * Only ever switched to false in the date listener, so once the same-day cut-off has been seen
     * it stays false for this activity instance.
     */
    Boolean sameDayAllowed = true;
    ReservationStatusRunable statusRunable;
    ReservationDateForTimeRunable timeRunable;
    ReservationDateForTableRunable tableRunable;
    GenericReservationOutletListRunable outletListRunable;
    /**
     * Set true only when the launching intent carries a restaurantID that matches a loaded outlet.
     * It is forwarded to the next screen.
     */
    private boolean fromMainMenu = false;
    /**
     * Filled only when the profile email is longer than one character. It is the email value
     * passed to the confirmation screen.
     */
    private String text_email;


    private EditText et_phone_number;

    /**
     * Filled by handler4 with the outlets whose restaurant is enabled in the global restaurant
     * map. Its order matches the names in the venue dropdown.
     */
    List<GenericReservationOutletList> outletList = new ArrayList<GenericReservationOutletList>();

    /**
     * Captures today's year, month (zero-based) and day once. These values are the lower bound for
     * valid dates and the starting position of the date picker.
     */
    public ReservationsActivity() {
        Calendar today = Calendar.getInstance();
        mYear = today.get(Calendar.YEAR);
        mMonth = today.get(Calendar.MONTH);
        mDay = today.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Used for parties of 11 or more. It packs the form values into extras for the confirmation
     * screen, with table_no as a one-element array holding an empty string, because no table is
     * picked on this path.
     */
    private void gotoConfirmation() {
        Intent intent = new Intent(ReservationsActivity.this, ConfirmationActitvity.class);
        Bundle bundle = new Bundle();

        String handphone = et_phone_number.getText().toString();
        String speical_req = et_request_comments.getText().toString();

        // The IP address comes from the Wi-Fi connection info as an int and is formatted to dotted
        // form. Without a Wi-Fi connection this is whatever address the manager reports.
        WifiManager wm = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
        String ip = Formatter.formatIpAddress(wm.getConnectionInfo().getIpAddress());

        // The smoking flag sent onward is "1" only when the label equals the first smoking option.
        String bts;
        if (tv_smoking.getText().toString().equals(smokingOptions[0])) {
            bts = "1";
        } else {
            bts = "0";
        }

        bundle.putString("date", date);
        bundle.putString("time", selectedTime);
        bundle.putString("handphone", handphone);
        bundle.putString("name", userProfile.getName());
        bundle.putString("email", text_email);
        bundle.putInt("NoOfPax", numberOfPax);
        bundle.putString("smoking", bts);
        bundle.putString("status_for_pax", statusForPax);
        bundle.putString("sessionid", sessionId);
        bundle.putString("user_ip", ip);
        bundle.putString("user_browser", "android application");
        bundle.putStringArray("table_no", new String[]{""});
        bundle.putString("speical_req", speical_req);
        bundle.putString("email_consent", emailConsent);
        bundle.putString("sms_consent", smsConsent);
        bundle.putBoolean("fromMainMenu", fromMainMenu);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Used for parties under 11. It computes how many tables may be selected and passes the form
     * values to the table selection screen.
     */
    private void gotoSelectTable() {
        Intent intent = new Intent(ReservationsActivity.this, SelectTableActivity.class);
        Bundle bundle = new Bundle();

        // numberOfPax / 3 is integer division, so q is already the truncated quotient before
        // Math.round sees it.
        int q = (int) Math.round(numberOfPax / 3);
        int q2;

        double res = (double) numberOfPax / 3;
        Date now = Calendar.getInstance().getTime();
        // Rounds up to a table for every three guests. For 7 pax, q is 2 and res is 2.33, so q2 is
        // 3. For 6 pax, q and res are both 2, so q2 stays 2. For 1 pax, q is 0 and res is 0.33, so
        // q2 is 1.
        if (q < res) {
            q2 = q + 1;
        } else {
            q2 = q;
        }
        String handphone = et_phone_number.getText().toString();
        String speical_req = et_request_comments.getText().toString();

        WifiManager wm = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
        String ip = Formatter.formatIpAddress(wm.getConnectionInfo().getIpAddress());

        String bts;
        if (tv_smoking.getText().toString().equals(smokingOptions[0])) {
            bts = "1";
        } else {
            bts = "0";
        }

        bundle.putString("date", date);
        bundle.putString("time", selectedTime);
        bundle.putString("handphone", handphone);
        bundle.putString("name", userProfile.getName());
        bundle.putString("email", userProfile.getEmail());
        bundle.putInt("NoOfPax", numberOfPax);
        bundle.putString("smoking", bts);
        bundle.putString("status_for_pax", statusForPax);
        bundle.putString("sessionid", sessionId);
        bundle.putString("user_ip", ip);
        bundle.putString("user_browser", "android application");
        // Unlike the confirmation path, table_no goes here as a plain empty string.
        bundle.putString("table_no", "");
        bundle.putString("speical_req", speical_req);
        bundle.putInt("no_of_table_can_be_clicked", q2);
        bundle.putString("email_consent", emailConsent);
        bundle.putString("sms_consent", smsConsent);
        bundle.putBoolean("fromMainMenu", fromMainMenu);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    private CommonDropdownDialog dialog;
    private CommonDropdownDialog dialog2;
    private CommonDropdownDialog dialog3;
    private CommonDropdownDialog dialog4;
    private TextView tv_select_outlet, tv_no_pax, tv_date, tv_time, tv_smoking, tv_reservation_policy;
    private EditText et_request_comments;
    private Button btn_next;
    private CheckBox cb_email, cb_sms;



    private WebView wv_reservation_policy;

    /**
     * Wires the pax, smoking, date and time fields to their dropdowns or picker, creates the pax
     * and smoking dropdowns, and starts the outlet list download. It must run after initView,
     * because it uses the views found there.
     */
    private void initTypeListWindow() {
        tv_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int width = tv_time.getWidth();
                int height = tv_time.getHeight();
                // dialog3 is only built in initTypeListWindowForTime after timings arrive, so
                // without this check the click would reach a null dialog.
                if (timingLoaded) {
                    // Each dropdown is sized to its anchor field before it opens. A second tap on
                    // the field closes an open dropdown instead.
                    dialog3.setWidth(width, height);
                    if (dialog3.isOpen()) {
                        dialog3.dismiss();
                    } else {
                        dialog3.show(v);
                    }
                } else {
                    Toast.makeText(ReservationsActivity.this, "Please choose your date !", Toast.LENGTH_LONG).show();
                }
            }
        });

        tv_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // showDialog calls onCreateDialog only the first time for this id and reuses the
                // cached dialog afterwards, so datePickerDialog is set once.
                showDialog(1);
            }
        });

        tv_no_pax.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int width = tv_no_pax.getWidth();
                int height = tv_no_pax.getHeight();
                // The listener reads dialog only on a later click, by which time the code below
                // has assigned it.
                dialog.setWidth(width, height);
                if (dialog.isOpen()) {
                    dialog.dismiss();
                } else {
                    dialog.show(v);
                }
            }
        });

        dialog = new CommonDropdownDialog(this, paxOptions);
        dialog.setItemOnClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String value = paxOptions[position];
                // The position maps straight to a head count: position 0 is 1 pax, and position 10
                // is 11.
                numberOfPax = position + 1;
                dialog.dismiss();
                tv_no_pax.setText(value.toString());

            }
        });

        tv_smoking.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int width = tv_smoking.getWidth();
                int height = tv_smoking.getHeight();
                dialog2.setWidth(width, height);
                if (dialog2.isOpen()) {
                    dialog2.dismiss();
                } else {
                    dialog2.show(v);
                }
            }
        });

        dialog2 = new CommonDropdownDialog(this, smokingOptions);
        dialog2.setItemOnClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String value = smokingOptions[position];
                dialog2.dismiss();
                tv_smoking.setText(value.toString());

            }
        });


        // The outlet list is fetched on a separate thread. handler4 receives the result, dismisses
        // the progress dialog and fills outletList.
        outletListRunable = new GenericReservationOutletListRunable(
                handler4);
        showProgress("Loading");
        new Thread(outletListRunable).start();


    }


    /**
     * Rebuilt on every successful timing response, so dialog3 always lists the slots for the
     * latest date. The selected slot string itself becomes selectedTime.
     */
    private void initTypeListWindowForTime() {


        dialog3 = new CommonDropdownDialog(this, timeSlots);
        dialog3.setItemOnClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String value = timeSlots[position];
                selectedTime = timeSlots[position];
                dialog3.dismiss();
                tv_time.setText(value.toString());

            }
        });

    }

    /**
     * Builds the venue dropdown from outletList. It is only called when the activity starts
     * without extras, so outletList must already be filled by handler4.
     */
    private void initTypeListWindowsForOutletList() {
        tv_select_outlet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int width = tv_select_outlet.getWidth();
                int height = tv_select_outlet.getHeight();
                dialog4.setWidth(width, height);
                if (dialog4.isOpen()) {
                    dialog4.dismiss();
                } else {
                    dialog4.show(v);
                }
            }
        });

        // lv holds outlet names in the same order as outletList.
        final String[] lv = new String[outletList.size()];
        for (int i = 0; i < lv.length; i++) {
            lv[i] = outletList.get(i).getName().toString();
        }


        dialog4 = new CommonDropdownDialog(this, lv);
        dialog4.setItemOnClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String value = lv[position];
                dialog4.dismiss();
                tv_select_outlet.setText(value.toString());
                for (int i = 0; i < outletList.size(); i++) {
                    if (value.toString() == outletList.get(i).getName().toString()) {
                        appGlobal.OutletID = outletList.get(i).getOutletid().toString();
                    }
                }
                //Enable Date Picker, NO OF Pax, Time, Mobileno. and comments


                tv_date.setClickable(true);
                tv_no_pax.setClickable(true);
                tv_time.setClickable(true);
                et_phone_number.setEnabled(true);
                et_request_comments.setEnabled(true);
                // Resets the fields to the exact placeholder texts that submitNext tests for, so
                // after changing venue the date, pax and time must be chosen again.
                tv_date.setText("Reservation Date");
                tv_no_pax.setText("No of Pax");
                tv_time.setText("Select reservation date first");
            }
        });

    }


    /**
     * date has the form year-month-day with a one-based month and no zero padding. day, month and
     * year hold the last accepted picker values, with month zero-based.
     */
    public String date;
    public String object;
    public int numberOfPax;
    public int numberTable;
    public int day;
    public int month;
    public int year;
    public String result;

    /**
     * Finds the views, fills defaults from the user profile, applies colours from the global
     * restaurant settings and shows the reservation policy.
     */
    private void initView() {
        calendar = Calendar.getInstance();
        // The session id is the start time as HHmmss, so two screens opened in the same second
        // share the same id.
        SimpleDateFormat dateOnlyForm = new SimpleDateFormat("HHmmss");
        now = calendar.getTime();
        sessionId = dateOnlyForm.format(now);

        userProfile = Session.getInstance().getUserProfile();
        et_phone_number = (EditText) findViewById(R.id.et_phone_number);
        // The phone field is prefilled only when the stored contact is longer than one character.
        if (userProfile.getContact() != null && userProfile.getContact().length() > 1) {
            et_phone_number.setText(userProfile.getContact());
        }
        iv_home = (ImageView) findViewById(R.id.iv_home);
        tv_no_pax = (TextView) findViewById(R.id.tv_no_pax);
        tv_select_outlet = (TextView) findViewById(R.id.tv_select_outlet);
        tv_smoking = (TextView) findViewById(R.id.tv_smoking);
        // Starts on the second smoking option, so the "Smoking ?" check in submitNext does not
        // fire unless the label is changed elsewhere.
        tv_smoking.setText("Not Smoking");
        tv_date = (TextView) findViewById(R.id.tv_date);
        tv_time = (TextView) findViewById(R.id.tv_time);
        btn_next = (Button) findViewById(R.id.btn_next);
        cb_email = (CheckBox) findViewById(R.id.cb_email);
        if (userProfile.getEmail() != null && userProfile.getEmail().length() > 1) {
            text_email = userProfile.getEmail();
        }
        cb_sms = (CheckBox) findViewById(R.id.cb_sms);
        et_request_comments = (EditText) findViewById(R.id.et_request_comments);


        // Enter or the D-pad centre key in the comments field submits the form. Returning true
        // consumes the key so no newline is added.
        et_request_comments.setOnKeyListener(new View.OnKeyListener(){
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // If the event is a key-down event on the "enter" button
                if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                        ((keyCode == KeyEvent.KEYCODE_DPAD_CENTER)||(keyCode == KeyEvent.KEYCODE_ENTER))){
                    // Perform action on key press
                    submitNext();

                    return true;
                }
                return false;
            }
        });

        iv_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The pressed-state background comes from Common. The text colour is parsed from a hex
        // string with "#" prepended, and Color.parseColor throws IllegalArgumentException if the
        // string is not a valid colour.
        Common commonTool = new Common<>();

        StateListDrawable bg = commonTool.getStateListDrawable();
        btn_next.setBackground(bg);
        btn_next.setTextColor(Color.parseColor("#" + Global.getInstance().mobileGroupRestaurant.getButtonTextColor()));

        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitNext();
            }
        });


        rl_title = (RelativeLayout) findViewById(R.id.relativeLayout);
        rl_title.setBackgroundColor(Color.parseColor("#" + Global.getInstance().mobileGroupRestaurant.getTitleColor()));
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setTextColor(Color.parseColor("#" + Global.getInstance().mobileGroupRestaurant.getTitleTextColor()));

        tv_reservation_policy=(TextView)findViewById(R.id.tv_reservation_policy);
        wv_reservation_policy=(WebView)findViewById(R.id.wv_reservation_policy);
        // The policy HTML is wrapped in a page whose style scales images to full width, and it is
        // loaded with no base URL. A null policy hides both the heading and the WebView.
        if (appGlobal.mobileGroupRestaurant.getReservationPolicy()!=null) {
            wv_reservation_policy.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            wv_reservation_policy.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);

            String prefix = "<html><head><style>\nimg { \n" +
                    "    width:100%; \n}\n</style></head><body>";
            String suffix = "</body></html>";
            final String myHtmlString = prefix + appGlobal.mobileGroupRestaurant.getReservationPolicy() + suffix;
            wv_reservation_policy.loadDataWithBaseURL(null, myHtmlString, "text/html", "UTF-8", null);

        }
        else{
            tv_reservation_policy.setVisibility(View.GONE);
            wv_reservation_policy.setVisibility(View.GONE);
        }
    }

    private TextView tv_title;
    private RelativeLayout rl_title;
    private ImageView iv_home;

    /**
     * Checks every field, joins all problems into one toast, and only calls submitReservation when
     * none are found.
     */
    private void submitNext() {
        Log.e("Submit Reservation", "Submit button tapped");
        String errorMesage = "";

        if (et_phone_number.getText().length() == 0) {
            errorMesage = errorMesage + "Please enter your mobile no.\n";
        }
        // firstDigit defaults to "0" so substring is never called on an empty number.
        String firstDigit = "0";
        if (et_phone_number.getText().length() > 0) {
            firstDigit = et_phone_number.getText().toString().substring(0, 1);
        }

        // For 1 to 7 digits, one message is added: the length-and-prefix message if the first
        // digit is not 8 or 9, otherwise the length message. For example, "123" gets the combined
        // message and "812" gets the length-only message.
        if (et_phone_number.getText().length() > 0 && et_phone_number.getText().length() < 8) {
            if (!firstDigit.equals("8") && !firstDigit.equals("9")
                    && et_phone_number.getText().length() > 0 && et_phone_number.getText().length() < 8) {
                errorMesage = errorMesage + "Singapore Mobile Numbers must be 8 characters, and start with 8 or 9 only\n";
            } else if (!firstDigit.equals("8") && !firstDigit.equals("9")) {
                errorMesage = errorMesage + "Singapore Mobile Numbers must start with 8 or 9 only\n";
            } else {
                errorMesage = errorMesage + "Singapore Mobile Numbers must be 8 characters.\n";
            }
        }
        // Numbers longer than 8 digits get the length message regardless of the first digit.
        if (et_phone_number.getText().length() > 8) {
            errorMesage = errorMesage + "Singapore Mobile Numbers must be 8 characters.\n";
        }
        // These checks compare against the placeholder texts set in handler4,
        // initTypeListWindowsForOutletList, handler and the date listener. If those strings
        // change, these checks must change with them.
        if (tv_no_pax.getText().toString().equals("No of Pax")) {
            errorMesage = errorMesage + "Please select Pax Number.\n";
        }
        if (tv_select_outlet.getText().toString().equals("Select Venue")) {
            errorMesage = errorMesage + "Please select Venue." + "\n";
        }
        if (tv_date.getText().toString().equals("Reservation Date")) {
            errorMesage = errorMesage + "Please select Reservation Date.\n";
        }
        if (tv_time.getText().toString().equals("Select reservation date first") || tv_time.getText().equals("Select Timing")) {
            errorMesage = errorMesage + "Please select Timing.\n";
        }
        if (tv_smoking.getText().toString().equals("Smoking ?")) {
            errorMesage = errorMesage + "Please indicate if your seating preference(Smoking /Non-Smoking).\n";
        }
        // The consent flags are updated on every attempt, even when validation then fails.
        if (cb_email.isChecked() == false) {
            emailConsent = "0";
        } else {
            emailConsent = "1";
        }
        if (cb_sms.isChecked() == false) {
            smsConsent = "0";
        } else {
            smsConsent = "1";
        }
        // Any collected message stops the submit. The form stays as it is, so the user can fix all
        // listed fields at once.
        if (errorMesage != "") {
            Toast.makeText(this, errorMesage.toString(), Toast.LENGTH_LONG).show();
            return;
        } else {
            submitReservation();
        }
    }

    /**
     * Sends the first reservation step, with purpose "first_step" and type "client", on a
     * background thread. handler3 receives the result and, on success, continues with loadTables
     * for the same date.
     */
    void submitReservation() {

        String handphone = et_phone_number.getText().toString();
        String speical_req = et_request_comments.getText().toString();
        WifiManager wm = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
        String ip = Formatter.formatIpAddress(wm.getConnectionInfo().getIpAddress());
        String bts;
        if (tv_smoking.getText().toString().equals(smokingOptions[0])) {
            bts = "1";
        } else {
            bts = "0";
        }
        final Reservation reservation = new Reservation();
        reservation.setOutletID(appGlobal.OutletID);
        reservation.setFullName(userProfile.getName());
        reservation.setHp(handphone);
        // The profile email is used here, not text_email.
        reservation.setEmail(userProfile.getEmail());
        reservation.setPax(String.valueOf(numberOfPax));
        reservation.setDate(date);
        reservation.setTime(selectedTime);
        reservation.setSmoking(bts);
        reservation.setComments(speical_req);
        reservation.setEmail_consent(emailConsent);
        reservation.setSms_consent(smsConsent);
        reservation.setSessionID(sessionId);
        reservation.setPurpose("first_step");
        reservation.setType("client");
        statusRunable = new ReservationStatusRunable(handler3,
                reservation);
        showProgress("Loading");
        new Thread(statusRunable).start();
    }

    /**
     * Back closes only an open pax dropdown. In every other case it behaves as normal back
     * navigation.
     */
    @Override
    public void onBackPressed() {
        if (dialog != null && dialog.isOpen()) {
            dialog.dismiss();
        } else {
            super.onBackPressed();
        }

    }


    /**
     * Set once in the constructor from today's date.
     */
    private int mYear;
    private int mMonth;
    private int mDay;

    /**
     * Requests the time slots for the selected outlet and date. handler receives the response and
     * builds dialog3 from it.
     */
    void loadTimings(final String date) {
        final ReservationDateForTime timeReq = new ReservationDateForTime();
        timeReq.setOutletid(appGlobal.OutletID);
        timeReq.setDate(date);
        timeReq.setPurpose("get_timing");
        timeReq.setType("client");
        timeRunable = new ReservationDateForTimeRunable(handler,
                timeReq);
        showProgress("Loading");
        new Thread(timeRunable).start();
    }


    /**
     * Requests the tables for the selected outlet and date. handler2 stores them and chooses the
     * next screen.
     */
    void loadTables(String date) {
        final ReservationDateForTable tableReq = new ReservationDateForTable();
        tableReq.setOutletid(appGlobal.OutletID);
        tableReq.setDate(date);
        tableRunable = new ReservationDateForTableRunable(handler2, tableReq);
        showProgress("Loading");
        new Thread(tableRunable).start();
    }

    /**
     * Filled in handler4 from the launching intent's extras, which decide whether the venue is
     * preselected.
     */
    private Bundle bundle;

    /**
     * Handles the timing response on the thread that created it, which is the main thread because
     * the field is set during construction. It always hides the progress dialog first.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            dismissProgress();
            if (msg.obj != null) {
                ReservationTime reservationTime = (ReservationTime) msg.obj;
                String timingtext = reservationTime.getTimingtext();
                // Boolean.valueOf is true only for the text "true", ignoring case. Any other
                // status, including null, takes the failure branch.
                if (Boolean.valueOf(reservationTime.getStatus())) {
                    if (reservationTime != null) {
                        // Strips the brackets and quotes, then splits on commas. For example,
                        // ["18:00","18:30"] becomes the two slots 18:00 and 18:30.
                        timingtext = timingtext.replace("[", "").replace("]", "").replace("\"", "");
                        timeSlots = timingtext.split(",");
                        timingLoaded = true;

                        initTypeListWindowForTime();

                        tv_time.setText(R.string.select_timing);

                    }
                } else {
                    // On failure the date and time fields and the picker go back to their initial
                    // state, so a new date must be picked.
                    timingLoaded = false;
                    tv_date.setText(R.string.reservation_date);
                    tv_time.setText(R.string.select_reservation_date);
                    datePickerDialog.updateDate(mYear, mMonth, mDay);
                    String message = reservationTime.getMessage();
                    if (message == null || message.equals("")) {
                        message = "Failed to retrive timing!";
                    } else if (message.contains("Outlet Closed")) {
                        message = "Apologies. This venue is closed for the date you have selected. Please select another date.";
                    }
                    Toast.makeText(ReservationsActivity.this, message, Toast.LENGTH_LONG).show();
                }

            } else {
                // A what value of -1 with no object is treated as a connectivity failure.
                if (msg.what == -1) {
                    Toast.makeText(ReservationsActivity.this, R.string.pleasecheckinternet, Toast.LENGTH_LONG).show();
                } else {
                    String errorMessage = (String) msg.obj;
                }
            }
        }

    };

    /**
     * Stores the received tables in the global singleton for the next screen. A party of 11 or
     * more goes to confirmation, and any smaller party goes to table selection.
     */
    private Handler handler2 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            dismissProgress();
            if (msg.obj != null) {
                List tables = (List) msg.obj;
                if (tables != null) {
                    Global.getInstance().reservationTables = tables;
                    if (numberOfPax >= 11) {
                        statusForPax = "2";
                    } else {
                        statusForPax = "0";
                    }

                    if (statusForPax.equals("0")) {
                        gotoSelectTable();
                    } else {
                        gotoConfirmation();
                    }
                } else {
                    Toast.makeText(ReservationsActivity.this, R.string.table_error, Toast.LENGTH_LONG).show();
                }
            } else {
                if (msg.what == -1) {
                    Toast.makeText(ReservationsActivity.this, R.string.pleasecheckinternet, Toast.LENGTH_LONG).show();
                } else {
                    if (msg.obj != null) {
                        String errorMessage = (String) msg.obj;

                    } else {
                        Toast.makeText(ReservationsActivity.this, R.string.table_error, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }

    };


    /**
     * A "true" status from the first reservation step continues to loadTables with the current
     * date. Otherwise the server's message is shown and the user stays on the form.
     */
    private Handler handler3 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            dismissProgress();
            if (msg.obj != null) {
                ResultMessage resultMessage = (ResultMessage) msg.obj;
                if (resultMessage.getStatus().equals("true")) {
                    loadTables(date);
                } else {
                    Toast.makeText(ReservationsActivity.this, resultMessage.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        }

    };

    /**
     * Keeps each outlet whose restaurant id matches a restaurant in the global map that has both
     * enabled flags equal to 1. It then sets up the venue field depending on how the activity was
     * started.
     */
    private Handler handler4 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            dismissProgress();
            if (msg.obj != null) {
                List<GenericReservationOutletList> outlets = (List<GenericReservationOutletList>) msg.obj;
                for (GenericReservationOutletList i : outlets) {
                    // A fresh list of the map's values is made for each outlet. Each matching
                    // restaurant entry adds the outlet once.
                    List<MobileGroupRestaurant> mMobileGroupRestaurants = new ArrayList<MobileGroupRestaurant>(appGlobal.mobileGroupRestaurantMap.values());
                    for (MobileGroupRestaurant j : mMobileGroupRestaurants) {

                        if (i.getRestaurant_id().contentEquals(j.getRestaurantID()) && j.getEnabled() == 1 && j.getIsEnabled() == 1) {
                            outletList.add(i);
                        }

                    }
                }

                bundle = getIntent().getExtras();
                // Without extras, the user must choose a venue, so the dependent fields are
                // disabled and show "Select Venue First" until a venue is picked in dialog4.
                if (bundle == null) {
                    initTypeListWindowsForOutletList();
                    fromMainMenu = false;
                    //Disable the following - date, no of pax, time, mobileno, comments
                    tv_date.setClickable(false);
                    tv_no_pax.setClickable(false);
                    tv_time.setClickable(false);
                    et_phone_number.setEnabled(false);
                    et_request_comments.setEnabled(false);
                    tv_date.setText("Select Venue First");
                    tv_no_pax.setText("Select Venue First");
                    tv_time.setText("Select Venue First");

                } else {
                    // With extras, the outlet whose restaurant id matches restaurantID is
                    // preselected and OutletID is set. The venue field gets no dropdown on this
                    // path, so the venue is fixed.
                    String restaurant_id = bundle.getString("restaurantID");
                    if (restaurant_id != null) {
                        for (GenericReservationOutletList j : outletList) {
                            if (j.getRestaurant_id().contentEquals(restaurant_id)) {
                                tv_select_outlet.setText(j.getName().toString());
                                appGlobal.OutletID = j.getOutletid().toString();
                                fromMainMenu = true;


                            }
                        }
                    }
                }


            } else {
                if (msg.what == -1) {
                    Toast.makeText(ReservationsActivity.this, R.string.pleasecheckinternet, Toast.LENGTH_LONG).show();
                } else {
                    if (msg.obj != null) {
                        String errorMessage = (String) msg.obj;

                    }
                }
            }
        }

    };

    /**
     * One progress dialog is created lazily and reused by every request. It cannot be cancelled,
     * so only a handler's dismissProgress closes it.
     */
    private ProgressDialog progressDialog12;

    public void showProgress(String message) {

        if (progressDialog12 == null) {
            progressDialog12 = new ProgressDialog(ReservationsActivity.this);
        }
        progressDialog12.setCancelable(false);
        progressDialog12.setMessage(message);
        progressDialog12.show();
    }

    public void dismissProgress() {
        if (progressDialog12 != null)
            progressDialog12.dismiss();
    }

    /**
     * Checks the picked date against today, the same-day cut-off and a 30-day window. Accepted
     * dates become the date string and trigger loadTimings.
     */
    private DatePickerDialog.OnDateSetListener mDateSetListener =
            new DatePickerDialog.OnDateSetListener() {
                public void onDateSet(DatePicker view, int year,
                                      int monthOfYear, int dayOfMonth) {
                    Integer slotCutOff = 0;


                    Calendar mcurrentTime = Calendar.getInstance();
                    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                    String currentDateandTime = sdf.format(mcurrentTime.getTime());
                    // Removes the colon at index 2 to get an HHmm number. For example, "09:45"
                    // becomes "0945", which parses to 945.
                    currentDateandTime = currentDateandTime.replaceFirst(String.valueOf(currentDateandTime.charAt(2)), "");
                    Integer currentHhmm = Integer.parseInt(currentDateandTime);
                    Log.d(logTag, currentDateandTime);
                    String time = "";
                    if (appGlobal.mobileGroupRestaurant.getReservationAvailableBefore() != null) {
                        // The cut-off takes characters 0 to 1 and 3 to 4 of the setting. For
                        // example, "20:00:00" gives 2000 and the display time "20:00". At 20:15
                        // the current value is 2015, which is at least 2000, so same-day booking
                        // is turned off.
                        slotCutOff = Integer.parseInt(appGlobal.mobileGroupRestaurant.getReservationAvailableBefore().substring(0, 2) + appGlobal.mobileGroupRestaurant.getReservationAvailableBefore().substring(3, 5));
                        time = appGlobal.mobileGroupRestaurant.getReservationAvailableBefore().substring(0, 5);
                        Log.d(logTag, slotCutOff.toString());
                        if (currentHhmm >= slotCutOff) {
                            sameDayAllowed = false;
                        }


                    }

                    ReservationsActivity.this.year = year;
                    ReservationsActivity.this.month = monthOfYear;
                    ReservationsActivity.this.day = dayOfMonth;

                    // a date before today is rejected
                    if (year < mYear || (year == mYear && monthOfYear < mMonth)
                            || (year == mYear && monthOfYear == mMonth && dayOfMonth < mDay)) {
                        timingLoaded = false;
                        tv_date.setText(R.string.reservation_date);
                        tv_time.setText(R.string.select_reservation_date);
                        datePickerDialog.updateDate(mYear, mMonth, mDay);
                        Toast.makeText(ReservationsActivity.this, "Invalid Date!", Toast.LENGTH_LONG).show();
                    } else {
                        // The month is shifted to one-based with no padding. For example, month
                        // index 2 and day 5 give "-3-5" after the year.
                        date = Integer.toString(year) + "-"
                                + Integer.toString(monthOfYear + 1) + "-"
                                + Integer.toString(dayOfMonth);


                        // Only the date parts are changed, so selectedDate keeps the current time
                        // of day and the difference is close to a whole number of days.
                        Calendar selectedDate = Calendar.getInstance();
                        selectedDate.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                        selectedDate.set(Calendar.MONTH, monthOfYear);
                        selectedDate.set(Calendar.YEAR, year);

                        Log.d(logTag, "Selected Date: " + selectedDate);

                        Calendar curCal = Calendar.getInstance();
                        Log.d(logTag, "Today's Date: " + curCal);

                        long selectedDateInMillis = selectedDate.getTimeInMillis();
                        long curCalInMillis = curCal.getTimeInMillis();

                        long diff = selectedDateInMillis - curCalInMillis;   // This will return in milliseconds

                        // The extra 10 ms guards against the two getInstance calls being a few
                        // milliseconds apart, so a later date is not truncated one day short.
                        diff = diff + 10;


                        // Integer division truncates, so today gives 0, tomorrow gives 1, and
                        // dates up to 30 days ahead pass the next check.
                        long days = diff / (1000 * 60 * 60 * 24);
                        if (days<30||days==30) {


                            // days below 1 means today, which is refused once the cut-off time has
                            // passed.
                            if (sameDayAllowed == false && days < 1) {
                                Toast.makeText(ReservationsActivity.this, "Reservation for today is not allowed after " + time, Toast.LENGTH_LONG).show();
                                tv_date.setText(R.string.reservation_date);
                                datePickerDialog.updateDate(mYear, mMonth, mDay+1);
                            } else {

                                // Timings are requested for the new date, and the field shows
                                // day-month-year with a one-based month.
                                loadTimings(date);
                                tv_date.setText(((day) + "-" + (month + 1) + "-" + (year)));
                            }


                        } else {
                            Toast.makeText(ReservationsActivity.this, "Reservation date must be within 60 days from today!", Toast.LENGTH_LONG).show();
                        }
                    }

                    dateSelectCount++;
                }

            };


    /**
     * Hides the soft keyboard on entry. initView must run before initTypeListWindow, because the
     * latter uses the views and dropdowns set up there.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reservations);


        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        initView();
        initTypeListWindow();

    }

    /**
     * Every id gets the same date picker, opened on the date captured in the constructor and
     * reporting to mDateSetListener.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        datePickerDialog = new DatePickerDialog(this,
                mDateSetListener,
                mYear, mMonth, mDay);
        return datePickerDialog;
    }
}
