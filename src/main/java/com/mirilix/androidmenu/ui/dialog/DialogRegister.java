/*
 * Collects a new member's registration details and consents in a dialog, checks them, and passes
 * the finished profile to the Handler supplied by the caller. When the dialog is created, it
 * inflates the form, wires the title and gender dropdowns and the date picker, and starts a
 * background task that reloads the consent (PDPA) list into the adapter. Tapping submit checks
 * each field and the compulsory consents. It then fills the session's UserProfile, or a new one,
 * and sends it as message what=1. The caller's Handler and the shared pdpaList and userProfile
 * fields connect these steps. A separate handler reacts to result codes by opening the OTP dialog
 * or showing an error.
 */
package com.mirilix.androidmenu.ui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mirilix.androidmenu.R;
import com.mirilix.androidmenu.entity.Global;
import com.mirilix.androidmenu.entity.PDPA;
import com.mirilix.androidmenu.entity.ResultMessage;
import com.mirilix.androidmenu.entity.Session;
import com.mirilix.androidmenu.entity.UserProfile;
import com.mirilix.androidmenu.service.PDPAService;
import com.mirilix.androidmenu.tools.Common;
import com.mirilix.androidmenu.tools.Helper;
import com.mirilix.androidmenu.ui.adapter.PDPAAdapter;
import com.facebook.Profile;
import com.facebook.login.LoginManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DialogRegister extends REDialog {

    private RelativeLayout layout_register_new;
    private Button btn_submit;
    private TextView tv_dob;
    private EditText et_first_name,et_last_name,et_email, et_mobile;
    private CheckBox cb_email, cb_sms;
    private Context context;
    private Handler handler;
    private TextView tv_gender;
    private TextView tv_title;
    private String date;
    /**
     * Last date chosen in the picker, reused to reopen it there; month is zero-based as DatePicker
     * returns it, so March is stored as 2.
     */
    public int year, month, day;
    private CommonDropdownDialog title_dialog, gender_dialog;
    Global globalInstance = Global.getInstance();
    private UserProfile userProfile;
    private TextView tv_dob_text, tv_mobile_text,tv_referral;
    private ImageLoader imageLoader;
    private DisplayImageOptions options;
    /**
     * False until the user confirms a date once; it decides whether the picker opens at the
     * default date or at year, month and day.
     */
    private boolean datePickerChecking;
    /**
     * Starts as the globally cached consent list; LoadTask later replaces it with a freshly loaded
     * list, and submit validation reads whichever list is current.
     */
    List<PDPA> pdpaList = globalInstance.pdpa;
    PDPAAdapter pdpaAdapter;
    ListView pdpaListView;
    Map resultMap = new HashMap();
    String[] titleOptions = {"Mr","Mrs","Miss","Dr"};
    String[] genderOptions = {"Male","Female"};
    private LoadTask loadTask = null;
    private int int_width = 120;
    private TextView tv_text1,tv_text2;
    /**
     * Holds the contact number for which an OTP was requested; it is handed to DialogOTP.
     */
    private String OriginalPhoneNumber = "";
    /**
     * Number supplied by the three-argument constructor; it is copied into the hidden mobile
     * field, which is the only source for the mobile checks.
     */
    private String phoneNumber = null;

    CheckedTextView cbContent;
    TextView tvText;

    /**
     * Any result that is not a ResultMessage counts as a failed registration. Codes other than
     * 40003 and 40001 close the progress dialog and show nothing.
     */
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            dismissProgress();
            if (msg.obj != null && msg.obj.getClass() == ResultMessage.class) {
                ResultMessage result = (ResultMessage) msg.obj;

                // 40003: an OTP has to be confirmed for the entered number
                if (result.getErrorcode() == 40003) {
                    OriginalPhoneNumber = userProfile.getContact();
                    showOtpDialog();
                } else if (result.getErrorcode() == 40001) {
                    // Prefers the server's own message and falls back to the generic OTP failure
                    // text when none is given.
                    if(result.getMsg() != null) {
                        showError(result.getMsg());
                    }else{
                        showErrorResId(R.string.FailedGenerateOTPMsg);
                    }
                }
            }else{
                showErrorResId(R.string.failedtoregister);
            }

        }

    };

    public DialogRegister(Context context) {
        super(context);
        this.context= context;
    }

    /**
     * Without a Handler, a profile cannot be delivered on submit, so callers that submit need this
     * constructor or the next one.
     */
    public DialogRegister(Context context, Handler handler) {
        super(context);
        this.context= context;
        this.handler = handler;
        this.imageLoader = ImageLoader.getInstance();

        this.options = new DisplayImageOptions.Builder()
            .showStubImage(R.drawable.defaultitem)
            .showImageForEmptyUri(R.drawable.defaultitem)
            .showImageOnFail(R.drawable.defaultitem).cacheInMemory(true)
            .cacheOnDisc(true).build();
    }

    public DialogRegister(Context context, Handler handler, String phoneNumber) {
        super(context);
        this.context= context;
        this.handler = handler;
        this.phoneNumber = phoneNumber;
        this.imageLoader = ImageLoader.getInstance();

        this.options = new DisplayImageOptions.Builder()
            .showStubImage(R.drawable.defaultitem)
            .showImageForEmptyUri(R.drawable.defaultitem)
            .showImageOnFail(R.drawable.defaultitem).cacheInMemory(true)
            .cacheOnDisc(true).build();
    }
    /**
     * Wires every input control and fills names and email from the session profile. It must run
     * after createDialog has looked up the views, because each listener dereferences those fields.
     */
    @SuppressWarnings("ResourceType")
    private void initTypeListWindow () {

        datePickerChecking = false;

        tv_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dropdown is sized to the title field it drops from before each opening; a
                // second tap closes it instead.
                int width =  tv_title.getWidth();
                int height =  tv_title.getHeight();

                title_dialog.setWidth(width, height);

                if (title_dialog.isOpen()) {
                    title_dialog.dismiss();
                } else {
                    title_dialog.show(v);
                }
            }
        });

        //Assign title dropdown options
        title_dialog = new CommonDropdownDialog(context, titleOptions);

        title_dialog.setItemOnClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {

                // The clicked position indexes the same titleOptions array the dropdown was built
                // from, so index 2 gives "Miss".
                String s = titleOptions[position];

                title_dialog.dismiss();

                tv_title.setText(s);
            }
        });

        //Show or hide the gender dropdown
        tv_gender.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int width =  tv_gender.getWidth();
                int height =  tv_gender.getHeight();

                gender_dialog.setWidth(width, height);
                if (gender_dialog.isOpen()) {
                    gender_dialog.dismiss();
                } else {
                    gender_dialog.show(v);
                }
            }
        });

        /* Create gender dialog. */
        gender_dialog = new CommonDropdownDialog(context, genderOptions);

        gender_dialog.setItemOnClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {

                String s = genderOptions[position];
                gender_dialog.dismiss();

                tv_gender.setText(s);
            }
        });
        tv_dob.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                alertDatePicker();
            }
        });

        Common common = new Common();
        btn_submit.setBackground(common.getStateListDrawable());

        btn_submit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                String valMessage = "";
                Boolean isvalidemail = Helper.isEmailValid(et_email.getText().toString());
                // Errors are collected into one text, so the user sees every problem at once
                // rather than one per tap.
                if(tv_title== null || tv_title.getText().length()==0 || tv_title.getText().toString().equals(""))
                {
                    valMessage += "Please select Title.\n";
                }

                if(et_first_name== null || et_first_name.getText().length()==0 || et_first_name.getText().toString().equals(""))
                {
                    valMessage += "Please enter First Name.\n";
                }

                if(et_last_name== null || et_last_name.getText().length()==0 || et_last_name.getText().toString().equals(""))
                {
                    valMessage += "Please enter Last Name.\n";
                }

                if (et_mobile.getText().length() == 0) {
                    valMessage += "Please enter your mobile no.\n";
                }

                if (tv_dob.getText().length() == 0) {
                    valMessage += "Please enter your birth date.\n";
                }

                // An empty field yields '0' as first character, so an empty number reports both
                // "enter your mobile" and the 8-or-9 rule. The length rule is checked only when
                // the first digit is valid: "91234567" passes, while "9123" fails for being short.
                char firstChar = ((et_mobile.getText().length() > 0) ? et_mobile.getText().charAt(0) : '0');
                if(!(firstChar == '8' || firstChar == '9')) {
                    valMessage += "Singapore Mobile Numbers must start with 8 or 9 only\n";
                }
                else if ((et_mobile.getText().length() > 8) || (et_mobile.getText().length() < 8)){
                    valMessage += "Singapore Mobile Numbers must be 8 characters.\n";
                }

                if(isvalidemail == false)
                {
                    valMessage += "Invalid Email Address!\n";
                }

                if(tv_gender== null || tv_gender.getText().length()==0 || tv_gender.getText().toString().equals(""))
                {
                    valMessage += "Please enter Gender.\n";
                }

                if(tv_dob== null || tv_dob.getText().length()==0 || tv_dob.getText().toString().equals(""))
                {
                    valMessage += "Please enter DOB.\n";
                }

                // The adapter result maps consent id to the user's Boolean choice; a compulsory
                // item (type 1) missing from the map adds the error once, however many are
                // missing.
                Map result = pdpaAdapter.getResult();
                for(int i = 0; i<pdpaList.size(); i++) {
                    if(pdpaList.get(i).getPdpaType().intValue() == 1 && !result.containsKey(pdpaList.get(i).getId())) {
                        valMessage += "* Check is compulsory!\n";
                        break;
                    }
                }

                // Loaded before the validation result is acted on, so the profile field is set
                // even when the form is rejected.
                userProfile = Session.getInstance().getUserProfile();
                if (userProfile == null) {
                    userProfile = new UserProfile();
                }


                if(!valMessage.equals("")) {
                    Toast.makeText(context, valMessage, Toast.LENGTH_LONG).show();
                    return;
                }

                String title = tv_title.getText().toString();
                userProfile.setTitle(title);
                userProfile.setFirst_name(et_first_name.getText().toString());
                userProfile.setLast_name(et_last_name.getText().toString());
                userProfile.setEmail(et_email.getText().toString());
                // Any gender text other than "male" in any letter case is stored as "F".
                userProfile.setGender(((tv_gender.getText().toString().toLowerCase().equals("male"))? "M":
                        "F"));

                try {
                    // Sorting by consent id makes the JSON order stable. For example, {3=true,
                    // 1=false} becomes [{"id":1,"result":0},{"id":3,"result":1}]. Keys are cast to
                    // Integer, so the adapter must use Integer ids.
                    TreeMap sortedMap = new TreeMap(result);
                    JSONArray jsonArray = new JSONArray();

                    for(int i = 0; i < sortedMap.size(); i++) {
                        Integer key = (Integer)sortedMap.keySet().toArray()[i];
                        Boolean value = (Boolean)sortedMap.get(key);
                        JSONObject jo = new JSONObject();
                        jo.put("id", key);
                        jo.put("result", value ? 1 : 0);
                        jsonArray.put(jo);
                    }
                    userProfile.setConsent_result(jsonArray.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // The displayed date is dd-MM-yyyy as written by alertDatePicker and is stored as
                // yyyy-MM-dd, so "05-03-1990" becomes "1990-03-05". If parsing fails, dob is left
                // as it was.
                SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");

                try {
                    Date date = dateFormat.parse(tv_dob.getText().toString());
                    SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd");
                    userProfile.setDob(fmt.format(date));
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                userProfile.setContact(et_mobile.getText().toString());
                // The referral value is Helper.sha256 of the trimmed contact number, so it depends
                // only on the mobile number.
                userProfile.setMember_referral(Helper.sha256(userProfile.getContact().trim()));

                // Links the Facebook account of the current login when there is one.
                if (Profile.getCurrentProfile() != null) {
                    userProfile.setFb_id(Profile.getCurrentProfile().getId());
                }
                if (OriginalPhoneNumber != "") {
                    OriginalPhoneNumber.equals(userProfile.getContact());
                }
                // Message code 1 carries the completed profile to the caller's handler, which does
                // the actual registration.
                Message msg = handler.obtainMessage();
                msg.what = 1;
                msg.obj = userProfile;
                handler.sendMessage(msg);

            }
        });

        // Tapping empty space in the form closes the soft keyboard.
        layout_register_new.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                hideKeyboard(v);
            }
        });

        userProfile = Session.getInstance().getUserProfile();
        if (userProfile != null) {
            et_first_name.setText(userProfile.getFirst_name());
            et_last_name.setText(userProfile.getLast_name());
            et_email.setText(userProfile.getEmail());
        }

    }

    private void loadData(){
        loadTask = new LoadTask();
        loadTask.execute();
    }

    @Override
    protected void createDialog() {
        // The dialog is shown before its content view is set; the views below are looked up only
        // after setContentView.
        dialog = new Dialog(context);
        dialog.show();
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(R.layout.dialog_registernew);

        // The adapter starts with the cached list so consents appear at once; LoadTask swaps in
        // new data when it finishes.
        pdpaAdapter = new PDPAAdapter(context, pdpaList);
        pdpaListView = (ListView) dialog.findViewById(R.id.pdpa_list);
        pdpaListView.setAdapter(pdpaAdapter);

        cbContent = (CheckedTextView) pdpaListView.findViewById(R.id.cb_content);
        tvText = (TextView) pdpaListView.findViewById(R.id.tv_text);

        layout_register_new = (RelativeLayout) dialog.findViewById(R.id.layout_register_new);
        tv_dob = (TextView) dialog.findViewById(R.id.tv_dob);
        tv_title = (TextView) dialog.findViewById(R.id.tv_title);
        tv_gender = (TextView) dialog.findViewById(R.id.tv_gender);
        et_first_name = (EditText) dialog.findViewById(R.id.et_first_name);
        et_last_name = (EditText) dialog.findViewById(R.id.et_last_name);
        et_email = (EditText) dialog.findViewById(R.id.et_email);
        et_mobile = (EditText) dialog.findViewById(R.id.et_mobile);
        // The mobile field is hidden and locked, so its value comes only from the phoneNumber
        // given to the constructor.
        et_mobile.setEnabled(false);
        et_mobile.setVisibility(View.GONE);
        if(this.phoneNumber != null) et_mobile.setText(this.phoneNumber);
        btn_submit = (Button) dialog.findViewById(R.id.btn_submit);


        cb_email = (CheckBox) dialog.findViewById(R.id.cb_email);
        cb_sms = (CheckBox) dialog.findViewById(R.id.cb_sms);

        tv_dob_text = (TextView)dialog.findViewById(R.id.tv_dob_text);
        tv_mobile_text = (TextView)dialog.findViewById(R.id.tv_mobile_text);
        tv_referral = (TextView)dialog.findViewById(R.id.tv_referral);

        et_mobile.setHint("* Mobile Number");
        tv_mobile_text.setVisibility(View.GONE);

        // Listeners are wired before the load starts, and the adapter must already exist because
        // both submit and LoadTask use it.
        initTypeListWindow();
        loadData();

        // Cancelling the form, for example by a tap outside or the back key, also logs the user
        // out of Facebook.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
                LoginManager lm = LoginManager.getInstance();
                lm.logOut();
            }
        });

        // Captured before posting so the list can return exactly to where it began after the hint
        // scroll.
        final Integer initialScrollY = pdpaListView.getScrollY();

        // Briefly scroll the consent list, then return it to its starting position
        pdpaListView.post(new Runnable() {

            @Override
            public void run() {
                // The timer fires about every 40 ms for 750 ms, which is roughly 18 ticks of 15
                // pixels, or about 270 pixels, before it jumps back.
                new CountDownTimer(750, 40) {

                    @Override
                    public void onTick(long millisUntilFinished) {
                        pdpaListView.scrollBy(0, 15);
                    }

                    @Override
                    public void onFinish() {
                        pdpaListView.scrollTo(0, initialScrollY);
                    }
                }.start();
            }
        });



    }

    /**
     * Hides the soft keyboard opened for the window that the given view belongs to.
     */
    protected void hideKeyboard (View view)
    {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS); //hidekeyboard
    }


    /**
     * Opens a spinner-style date picker and writes the confirmed date into the DOB field as
     * dd-MM-yyyy.
     */
    public void alertDatePicker() {
        LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View layout = li.inflate(R.layout.date_picker, null, false);
        final DatePicker datePicker = (DatePicker) layout.findViewById(R.id.myDatePicker);

        if (!datePickerChecking) {
            // DatePicker months are zero-based, so this first opening shows 1 February 1980.
            datePicker.updateDate(1980, 1, 1);
        } else {
            datePicker.updateDate(year, month, day);
        }
        datePicker.setCalendarViewShown(false);

        AlertDialog.Builder builder = new AlertDialog.Builder(
                context);
        builder.setView(layout);
        builder.setPositiveButton("Go", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                month = datePicker.getMonth();
                day = datePicker.getDayOfMonth();
                year = datePicker.getYear();
                NumberFormat formatter = new DecimalFormat("00");
                // Day and month are zero-padded and the month is shifted back to one-based. For
                // example, day 5, month index 2, year 1990 shows "05-03-1990", the format submit
                // parses.
                tv_dob.setText(formatter.format(day) + "-" + formatter.format((month + 1)) + "-" + year);
                datePickerChecking = true;

                dialog.cancel();
            }

        });

        builder.show();
    }

    void showOtpDialog()
    {
        // The OTP dialog receives the caller's handler and the same profile, so it continues the
        // registration rather than this dialog.
        new DialogOTP(context,OriginalPhoneNumber, handler, userProfile).show();
    }

    public void onBackPressed() {

    }

    /**
     * Reloads consent items for the current mobile group off the UI thread, then refreshes the
     * adapter on the UI thread.
     */
    class LoadTask extends AsyncTask<Void, Void, Integer>{

        @Override
        protected Integer doInBackground(Void... params) {

            // Network or service access happens here, and each returned item is copied into a new
            // list before it is published to pdpaList.
            List<PDPA> resultPDPAList = new PDPAService().getList(Global.getInstance().mobileGroupRestaurant.getMobileGroupID().toString());
            pdpaList = new ArrayList<PDPA>();

            for (int i = 0; i < resultPDPAList.size(); i++) {
                PDPA pdpa = new PDPA(resultPDPAList.get(i));
                pdpaList.add(pdpa);
            }
            // No result code is produced; onLoadFinished decides only from whether pdpaList is
            // set.
            return null;
        }

        @Override
        protected void onPostExecute(Integer result) {
            onLoadFinished(result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected void onLoadFinished(Integer result){
            super.onPostExecute(result);

            // A loaded list replaces the adapter data; with no list, the consent section is hidden
            // entirely.
            if(pdpaList != null) {
                pdpaAdapter.setData(pdpaList);

            } else {
                pdpaListView.setVisibility(View.GONE);
            }

            dismissProgress();
        }

    }

}
