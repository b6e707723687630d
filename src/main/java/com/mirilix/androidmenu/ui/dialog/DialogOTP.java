/*
 * Runs a one-time-code dialog for a phone number: it shows the number, counts down 30 seconds
 * before a resend is allowed, and fills the code field automatically from incoming SMS. The Play
 * Services SMS Retriever receiver is registered when the dialog is built. A second SmsReceiver is
 * added on the first resend. Both write into the shared code field, and either Enter or the submit
 * button sends a six-character code to a verification thread. Background threads report back
 * through two Handlers whose ResultMessage error codes decide between an error display and
 * dismissing the dialog. In the latter case, the result goes to the caller's OTPHandler; both
 * receivers are unregistered in the dismiss listener.
 */
package com.mirilix.androidmenu.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.mirilix.androidmenu.R;
import com.mirilix.androidmenu.ReadOTP.MySMSBroadcastReceiver;
import com.mirilix.androidmenu.ReadOTP.SmsReceiver;
import com.mirilix.androidmenu.entity.Global;
import com.mirilix.androidmenu.entity.ResultMessage;
import com.mirilix.androidmenu.entity.UserProfile;
import com.mirilix.androidmenu.thread.CheckContactRunable;
import com.mirilix.androidmenu.thread.OTPVerifyRunable;
import com.mirilix.androidmenu.tools.Common;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.auth.api.phone.SmsRetrieverClient;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DialogOTP extends REDialog implements SmsReceiver.SmsListener {
    private UserProfile userProfile;
    private TextView tv_msgInputPhone;
    /**
     * Set only by the first constructor; the second leaves it null, and it is later forwarded as
     * msg2.obj.
     */
    private Integer phoneExisting;
    private String phonenumber;
    private ResultMessage messagePhone2;
    private Handler OTPHandler;
    private TextView tv_resend;
    private Button btn_submit;
    private OTPVerifyRunable otpRunable = null;
    private TextView tv_changephonenumber;

    IntentFilter smsFilter = new IntentFilter(SmsReceiver.SMS_RECEIVED);
    private SmsReceiver receiver = new SmsReceiver();
    /**
     * Guards the SmsReceiver registration so requestOtp registers it at most once and
     * unregistering never runs twice.
     */
    private boolean smsregistered = false;
    CountDownTimer resendTimer = null;
    private MySMSBroadcastReceiver mySmsBroadcastReceiver = null;

    /**
     * Static, so every DialogOTP instance shares it and it points at the code field of the most
     * recently built dialog.
     */
    static EditText challengeCodeField;

    public DialogOTP(Context context, Integer phoneExisting, String phonenumber, Handler OTPHandler, UserProfile userProfile) {
        super(context);
        this.context = context;
        this.phoneExisting = phoneExisting;
        this.phonenumber = phonenumber;
        this.OTPHandler = OTPHandler;
        this.userProfile = userProfile;
    }

    public DialogOTP(Context context, String phonenumber, Handler OTPHandler, UserProfile userProfile) {
        super(context);
        this.context = context;
        this.phonenumber = phonenumber;
        this.OTPHandler = OTPHandler;
        this.userProfile = userProfile;
    }

    @Override
    protected void createDialog() {
        dialog = new Dialog(context);
        // Views are looked up only after setContentView below, since findViewById needs the
        // inflated layout.
        dialog.show();
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(R.layout.dialog_otp);
        registerSmsReceiver();
        // Dismissal by any route, including the change-number link, releases both receivers here.
        dialog.setOnDismissListener(d -> unregisterSmsRetrieverReceiver());
        tv_resend = (TextView) dialog.findViewById(R.id.tv_resend);
        tv_resend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resend starts a new 30-second countdown and disables the link again until
                // onFinish re-enables it.
                requestOtp();
                startResendTimer();
                tv_resend.setEnabled(false);
                tv_resend.setTextColor(Color.parseColor("#4c4c4c"));
            }
        });
        // The first send is not triggered here; the link only becomes usable after the initial
        // countdown ends.
        startResendTimer();
        tv_resend.setEnabled(false);
        tv_msgInputPhone = (TextView)dialog.findViewById(R.id.tv_msgInputPhone);
        tv_msgInputPhone.append(" "+ phonenumber);
        challengeCodeField = (EditText)dialog.findViewById(R.id.et_challengeCode);
        challengeCodeField.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only key-down events are handled, so one Enter press submits once rather than on
                // both down and up.
                if ((event.getAction() == KeyEvent.ACTION_DOWN)) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_CENTER:
                        case KeyEvent.KEYCODE_ENTER:
                            submitCode();
                            return true;
                        default:
                            break;
                    }
                }
                return false;
            }
        });

        tv_changephonenumber = (TextView)dialog.findViewById(R.id.tv_changephonenumber);
        tv_changephonenumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        btn_submit = (Button)dialog.findViewById(R.id.btn_submit);
        Common<Drawable> common = new Common<>();
        btn_submit.setBackground(common.getStateListDrawable());
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitCode();
            }
        });
    }

    void startResendTimer(){
        // Total 30000 ms with 1000 ms ticks; each tick shows whole seconds left by integer
        // division, so 12500 ms left displays "Resend(12s)".
        resendTimer = new CountDownTimer(30000,1000){
            @Override
            public void onFinish() {
                // When timer is finished
                cancelResendTimer();
                tv_resend.setText("Resend");
                tv_resend.setTextColor(Color.parseColor("#000000"));
                tv_resend.setEnabled(true);
            }

            @Override
            public void onTick(long millisUntilFinished) {
                // millisUntilFinished    The amount of time until finished.
                tv_resend.setText("Resend(" +millisUntilFinished/1000+"s)");
                tv_resend.setTextColor(Color.parseColor("#4c4c4c"));
            }
        };
        resendTimer.start();
    }
    void cancelResendTimer(){
        if(resendTimer !=null)  resendTimer.cancel();
    }

    void registerSmsReceiver() {
        Log.d("SMS RETRIEVED", "addBroadcastReceiverForSMS");
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(SmsRetriever.SMS_RETRIEVED_ACTION);

        mySmsBroadcastReceiver = new MySMSBroadcastReceiver(){
            @Override
            public void onReceive(Context context, Intent intent) {
                Log.d("SMS RETRIEVED", "SMS Broadcast receiver onReceive()");
                Bundle extras = intent.getExtras();
                Status status = (Status) extras.get(SmsRetriever.EXTRA_STATUS);

                // Only SUCCESS and TIMEOUT are acted on; any other status code is ignored.
                switch (status.getStatusCode()) {
                    case CommonStatusCodes.SUCCESS:
                        // Get SMS message contents
                        Log.d("SMS RETRIEVED", "onReceive() success");
                        String message = (String) extras.get(SmsRetriever.EXTRA_SMS_MESSAGE);
                        Log.e("SMS RETRIEVED","Retrieved success");
                        // Takes the first run of six digits anywhere in the message, so "Code
                        // 1234567" fills in "123456"; a message without six consecutive digits
                        // leaves the field unchanged.
                        Pattern pattern = Pattern.compile("(\\d{6})");
                        Matcher matcher = pattern.matcher(message);
                        if (matcher.find()) {
                            challengeCodeField.setText(matcher.group(0)); // 6 digit number
                        }
                        break;
                    case CommonStatusCodes.TIMEOUT:
                        // Waiting for SMS timed out
                        Log.d("SMS RETRIEVED", "onReceive() timeout");
                        break;
                }
            }
        };
        // The retriever is started before the receiver is registered for its SMS_RETRIEVED_ACTION
        // broadcasts.
        startSmsRetriever();
        context.registerReceiver(mySmsBroadcastReceiver,intentFilter);

    }

    private void unregisterSmsRetrieverReceiver() {
        // Each reference is cleared after unregistering, because unregistering an unregistered
        // receiver throws IllegalArgumentException on Android.
        if (mySmsBroadcastReceiver != null) {
            context.unregisterReceiver(mySmsBroadcastReceiver);
            mySmsBroadcastReceiver = null;
        }
        if (smsregistered) {
            context.unregisterReceiver(receiver);
            smsregistered = false;
        }
    }
    void submitCode() {
        // Only the length is checked here, so five characters show the input error and make no
        // network call.
        if (challengeCodeField.getText().length() != 6) {
            showErrorResId(R.string.inputchallengecode);
        } else {
            verifyOtp();
        }
    }

    void requestOtp() {
        showProgress("sending");
        // The contact check runs on its own thread and reports to checkPhoneHandler; the progress
        // shown above is cleared there.
        CheckContactRunable cnRunable = new CheckContactRunable(checkPhoneHandler, phonenumber);
        new Thread(cnRunable).start();
        if (!smsregistered) {
            receiver.setOnSmsListener(this);
            context.registerReceiver(receiver, smsFilter);
            smsregistered = true;
        }
    }

    void verifyOtp() {
        showProgress("loading");
        // The entered text is read on this thread before handing it to the worker, which reports
        // to myHandler.
        otpRunable = new OTPVerifyRunable(myHandler,phonenumber, challengeCodeField.getText().toString());
        new Thread(otpRunable).start();
    }
    /**
     * Created on the constructing thread's Looper, so results posted from the worker thread are
     * handled on that thread; msg.obj must be a ResultMessage.
     */
    private Handler checkPhoneHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.obj != null) {
                messagePhone2 = (ResultMessage) msg.obj;
                // Error code 30002 shows the returned message; any other code just hides the
                // progress indicator.
                if (messagePhone2.getErrorcode() == 30002) {
                    showError(messagePhone2.getMessage());
                } else {
                    dismissProgress();
                }

            }
        }
    };
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Progress is hidden first for every message, whatever the result code.
            dismissProgress();
            if (msg.obj != null) {
                ResultMessage resultMessage = (ResultMessage) msg.obj;
                if (resultMessage.getErrorcode() == 40003) {
                    // nothing to do
                } else if (resultMessage.getErrorcode() == 40001) {//failed
                    // Prefers the returned text and falls back to the string resource when it is
                    // empty.
                    if (!resultMessage.getMsg().isEmpty()) {
                        showError(resultMessage.getMsg());
                    } else showErrorResId(R.string.FailedGenerateOTPMsg);
                } else if (resultMessage.getErrorcode() == 400002) {//failed
                    showErrorResId(R.string.FailedVerifyOTPMsg);
                } else if (resultMessage.getErrorcode() == 40005) {
                    // Before notifying the caller, the global flag is reset and the dialog is
                    // dismissed, which also unregisters the receivers.
                    Global.getInstance().isOTPSent = false;
                    dismiss();
                    Message msg2 = OTPHandler.obtainMessage();
                    // The caller receives what=1, obj=phoneExisting, and arg2 holding the number
                    // parsed as an int.
                    msg2.what = 1;
                    msg2.obj = phoneExisting;
                    // parseInt drops leading zeros, e.g. "0812345678" becomes 812345678. Non-digits
                    // or values above 2147483647 leave arg2 at 0.
                    try {
                        msg2.arg2 = Integer.parseInt(phonenumber);
                    } catch (NumberFormatException e) {
                        msg2.arg2 = 0;
                    }
                    OTPHandler.sendMessage(msg2);

                }
            }
        }
    };

    @Override
    public void messageReceived(String messageText) {
        try {
            challengeCodeField.setText(messageText);
            // Unregisters after the first delivered message and clears the flag, so a later resend
            // registers the receiver again.
            context.unregisterReceiver(receiver);
            smsregistered = false;
            // Empty text is not submitted; non-empty text still goes through the six-character
            // check in submitCode.
            if (!challengeCodeField.getText().toString().isEmpty()) {
                submitCode();
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }

    }
    // Starts the SMS Retriever, which then waits for a matching SMS.
    public void startSmsRetriever() {
        // Success and failure are only logged, so a failed start leaves manual entry as the only
        // way to fill the code.
        SmsRetrieverClient client = SmsRetriever.getClient(context);
        Task<Void> task = client.startSmsRetriever();

        task.addOnSuccessListener(aVoid -> {
            // Successfully started retriever, expect broadcast intent
            Log.d("SMS RETRIEVED", "1 Started listening for SMS");
        });

        task.addOnFailureListener(e -> {
            // Failed to start retriever
            Log.d("SMS RETRIEVED", "2 Failed listening for SMS");
        });
    }
}
