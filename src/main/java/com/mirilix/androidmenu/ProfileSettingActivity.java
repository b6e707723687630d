/*
 * Shows the signed-in user's profile from the session for editing and saves it on a background
 * thread. initView fills the fields, colors labels from the global restaurant settings and wires
 * the save button. The date picker dialog writes the chosen birth date into year, month, day and
 * saveDate, and the save handler copies saveDate into the profile. Saving checks the names, phone
 * and email in that order, shows a non-cancelable progress dialog, and passes the edited profile
 * and mainHandler to an UpdateProfileRunable. mainHandler then closes the progress dialog and
 * either confirms with a dialog that closes the activity or shows a failure toast.
 */
package com.mirilix.androidmenu;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mirilix.androidmenu.Constant.ErrorCode;
import com.mirilix.androidmenu.entity.Global;
import com.mirilix.androidmenu.entity.ResultMessage;
import com.mirilix.androidmenu.entity.Session;
import com.mirilix.androidmenu.entity.UserProfile;
import com.mirilix.androidmenu.thread.UpdateProfileRunable;
import com.mirilix.androidmenu.tools.Common;
import com.mirilix.androidmenu.tools.Helper;
import com.facebook.Profile;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rendalio.framework.core.REActivity;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ProfileSettingActivity extends REActivity {
    UserProfile userProfile;
    private EditText et_name,et_name2;
    private TextView tv_dob_label, tv_dob, tv_contact_label, tv_contact, tv_email_label, tv_email,tv_save,tv_title;
    private UpdateProfileRunable updateProfileRunable;
    PopupWindow popupWindow;
    private ProgressDialog progressDialog = null;
    /**
     * Birth date parts in DatePicker form: month is zero-based (0 for January), so it is shifted
     * by one wherever it is printed.
     */
    private int year, month, day;
    private ImageLoader imageLoader;
    private DisplayImageOptions options;
    private ImageView iv_profile;
    private RelativeLayout rl_title;
    /**
     * Birth date in yyyy-MM-dd form sent with the profile; it stays null when the profile has no
     * date of birth and none is picked, and then the stored date is not overwritten on save.
     */
    private String saveDate;
    /**
     * Two input formats are accepted for the stored date of birth; the year-only and "MMM dd"
     * formats are used to split it up and display it.
     */
    SimpleDateFormat dayMonthYearFormat=new SimpleDateFormat("dd-MM-yyyy");
    SimpleDateFormat yearFormat=new SimpleDateFormat("yyyy");
    SimpleDateFormat isoDateFormat=new SimpleDateFormat("yyyy-MM-dd");
    SimpleDateFormat monthDayFormat=new SimpleDateFormat("MMM dd");

    /**
     * Runs on the thread that created the activity, so it may touch views. A non-null msg.obj
     * counts as success unless its error code is UpdateProfileFailed.
     */
    private Handler mainHandler = new Handler() {
        public void handleMessage(Message msg) {
            // Closes the progress dialog first, so it goes away whatever the result is, including
            // a null one.
            dismissProgress();
            if (msg.obj != null && ((ResultMessage) msg.obj).getErrorcode() != ErrorCode.UpdateProfileFailed) {
                ResultMessage resultMessage = (ResultMessage) msg.obj;
                showSimplePopUp();
            } else {
                Toast.makeText(ProfileSettingActivity.this, "Fail to saved.", Toast.LENGTH_LONG).show();
            }
        }
    };

    /**
     * Confirms the save; the dialog's OK button finishes the activity, so the user leaves this
     * screen this way only after an update that did not report failure.
     */
    private void showSimplePopUp() {
        AlertDialog.Builder helpBuilder = new AlertDialog.Builder(this);
        helpBuilder.setTitle("Profile");
        helpBuilder.setMessage("Your profile has been saved successfully.");
        helpBuilder.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        ProfileSettingActivity.this.finish();
                    }
                });
        AlertDialog helpDialog = helpBuilder.create();
        helpDialog.show();
    }
    /**
     * Opens a dialog with a spinner-style date picker preset from the year, month and day fields;
     * "Go" stores the choice. Those fields keep their default of zero until a date is loaded or
     * picked.
     */
    public void alertDatePicker(){

        final  LayoutInflater  inflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
        final  View  view = inflater.inflate(R.layout.date_picker, null , false );
        final DatePicker datePicker =(DatePicker)view.findViewById( R.id.myDatePicker);

        // set current date into date picker
        datePicker.updateDate(year, month, day);
        datePicker.setCalendarViewShown(false);


        AlertDialog.Builder builder = new AlertDialog.Builder( this );
        builder.setView( view );
        builder.setPositiveButton( "Go" , new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                month = datePicker.getMonth();
                day = datePicker.getDayOfMonth();
                year = datePicker.getYear();
                DecimalFormat decimalFormat = new DecimalFormat("00");
                // Example: picking 5 March 2001 gives month 2, so saveDate becomes "2001-03-05"
                // and the field shows "05-03-2001"; DecimalFormat("00") pads single digits.
                saveDate = year + "-" + decimalFormat.format(month + 1) + "-" + decimalFormat.format(day);
                tv_dob.setText(decimalFormat.format(day) + "-" +decimalFormat.format(month + 1) + "-" + year);
                dialog.cancel();
            }
        } ).show();


    }
    public void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }
    /**
     * Must run after setContentView, since every view is looked up by id here. The profile is read
     * once from Session, and the save handler edits that same object in place.
     */
    public void initView() {
        userProfile = Session.getInstance().getUserProfile();
        popupWindow = new PopupWindow(this);
        et_name = (EditText)findViewById(R.id.et_name);
        et_name2 = (EditText)findViewById(R.id.et_name2);

        tv_dob_label = (TextView)findViewById(R.id.tv_dob_label);
        // Colors come from the global restaurant settings as hex without a leading '#', so one is
        // prepended before Color.parseColor.
        tv_dob_label.setTextColor(Color.parseColor("#"+ Global.getInstance().mobileGroupRestaurant.getLabelColor()));
        tv_dob = (TextView)findViewById(R.id.tv_dob);
        tv_contact_label = (TextView)findViewById(R.id.tv_contact_label);
        tv_contact_label.setTextColor(Color.parseColor("#"+ Global.getInstance().mobileGroupRestaurant.getLabelColor()));
        tv_contact = (TextView)findViewById(R.id.tv_contact);
        tv_contact.setTextColor(Color.parseColor("#"+Global.getInstance().mobileGroupRestaurant.getTextColor()));
        tv_email_label = (TextView)findViewById(R.id.tv_email_label);
        tv_email_label.setTextColor(Color.parseColor("#"+Global.getInstance().mobileGroupRestaurant.getLabelColor()));
        tv_email = (TextView)findViewById(R.id.tv_email);
        tv_email.setTextColor(Color.parseColor("#"+Global.getInstance().mobileGroupRestaurant.getTextColor()));
        tv_save = (TextView)findViewById(R.id.tv_save);
        rl_title=(RelativeLayout)findViewById(R.id.relativeLayout);
        rl_title.setBackgroundColor(Color.parseColor("#"+Global.getInstance().mobileGroupRestaurant.getTitleColor()));
        tv_title=(TextView)findViewById(R.id.tv_title);
        tv_title.setTextColor(Color.parseColor("#"+Global.getInstance().mobileGroupRestaurant.getTitleTextColor()));
        imageLoader = ImageLoader.getInstance();
        options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.ico_profile)          // resource or drawable
                .showImageForEmptyUri(R.drawable.ico_profile)  // resource or drawable
                .showImageOnFail(R.drawable.ico_profile)       // resource or drawable
                .cacheInMemory(true)
                .cacheOnDisc(true).build();

        iv_profile = (ImageView)findViewById(R.id.iv_profile);
        // With a current Facebook profile, the Facebook photo is loaded; the ico_profile drawable
        // is shown while it loads, on an empty URI or on failure.
        if (Profile.getCurrentProfile()!=null) {
            imageLoader.displayImage(userProfile.getFb_photo(), iv_profile, options, null);
        }
        // For a Facebook login, the names and date of birth lose their key listener so typing does
        // not change them, and email stays enabled; otherwise the email field is disabled.
        if(Profile.getCurrentProfile()!=null){
            et_name.setKeyListener(null);
            et_name2.setKeyListener(null);
            tv_dob.setKeyListener(null);
            tv_email.setEnabled(true);
        }else{
            tv_email.setEnabled(false);
        }


        et_name.setText(userProfile.getFirst_name());
        et_name2.setText(userProfile.getLast_name());
        String profileDob=userProfile.getDob();
        if(profileDob!=null && !profileDob.contentEquals("")) {
            try {
                Date thisDate;
                // Tells the two stored formats apart by the character at index 4: "2001-03-05" has
                // '-' there and is read as yyyy-MM-dd, while "05-03-2001" has '3' there and is
                // read as dd-MM-yyyy.
                if (profileDob.substring(4, 5).equals("-")) {
                    thisDate=isoDateFormat.parse(userProfile.getDob());
                } else {
                    thisDate=dayMonthYearFormat.parse(userProfile.getDob());
                }
                // Normalizes either input to yyyy-MM-dd and fills the picker fields from the same
                // Date; getMonth is zero-based like DatePicker. On a parse failure the stack trace
                // is printed and saveDate stays null.
                saveDate=isoDateFormat.format(thisDate);
                year=Integer.parseInt(yearFormat.format(thisDate));
                month=thisDate.getMonth();
                day=thisDate.getDate();
                // Shows only month and day here, e.g. "Mar 05", whereas a date picked later is
                // shown as dd-MM-yyyy.
                tv_dob.setText(monthDayFormat.format(thisDate));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }else{
            tv_dob.setText("");
        }
        tv_contact.setText(userProfile.getContact());
        tv_email.setText(userProfile.getEmail());

        Common common = new Common();
        tv_save.setBackground(common.getStateListDrawable());
        tv_save.setTextColor(Color.parseColor("#"+Global.getInstance().mobileGroupRestaurant.getButtonTextColor()));
        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order: both names non-blank after trimming, then the phone
                // number, then the email. The first check that fails shows its toast and nothing
                // is sent. The email result is computed up front but only read after the other two
                // checks pass.
                Boolean emailVaild=Helper.isEmailValid(tv_email.getText().toString());
                if(!et_name.getText().toString().trim().isEmpty() && !et_name2.getText().toString().trim().isEmpty()){
                    if(Helper.isPhoneNumber(tv_contact.getText().toString()))
                    {
                        if(emailVaild) {
                            // Names are stored untrimmed; trimming is used only for the blank
                            // check.
                            userProfile.setFirst_name(et_name.getText().toString());
                            userProfile.setLast_name(et_name2.getText().toString());
                            userProfile.setContact(tv_contact.getText().toString());
                            userProfile.setEmail(tv_email.getText().toString());
                            // saveDate is yyyy-MM-dd, from the stored date of birth or the picker.
                            if (saveDate != null) userProfile.setDob(saveDate);

                            // The progress dialog is shown before the thread starts, so it is up
                            // before any result can reach mainHandler; the runnable gets
                            // mainHandler to post its ResultMessage back to this thread.
                            showProgress(getString(R.string.loading));
                            updateProfileRunable = new UpdateProfileRunable(mainHandler, userProfile);
                            Thread thread = new Thread(updateProfileRunable);
                            thread.start();
                        }
                        else {
                            Toast.makeText(ProfileSettingActivity.this, "Invalid Email Address!", Toast.LENGTH_LONG).show();
                        }

                    }
                    else{
                        Toast.makeText(ProfileSettingActivity.this, R.string.PhoneNumberIsWrong, Toast.LENGTH_LONG).show();
                    }
                }
                else{
                    Toast.makeText(ProfileSettingActivity.this, "Please fill in all the fields!", Toast.LENGTH_LONG).show();
                }

            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_setting);
        initView();
    }

    /**
     * Reuses one dialog across calls; it is non-cancelable, so the back key cannot close it while
     * a save is running.
     */
    public void showProgress(String msg) {
        if (this.progressDialog == null) {
            this.progressDialog = new ProgressDialog(this);
        }
        progressDialog.setCancelable(false);
        progressDialog.setMessage(msg);
        progressDialog.show();
    }
}
