/*
 * Listens for incoming SMS broadcasts and pulls a six-digit code out of the message text.
 * onReceive turns each raw PDU in the broadcast into an SmsMessage and runs the digit pattern over
 * its body. A found code is handed to the SmsListener set through setOnSmsListener on this same
 * receiver instance. If no listener is set, the code is only logged.
 */
package com.mirilix.androidmenu.ReadOTP;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;
import android.util.Log;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SmsReceiver extends BroadcastReceiver {

    private static final String TAG = "OtpReader";
    public static final String SMS_RECEIVED = "android.provider.Telephony.SMS_RECEIVED";
    private static String receiverString;
    public Context context;
    /**
     * Stays null until setOnSmsListener is called, so messages received before then are dropped
     * after logging.
     */
    public SmsListener mListener = null;
    /**
     * Kept as a field but cleared at the start of each broadcast, so a code from an earlier SMS is
     * never passed on again.
     */
    String otpCode;
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i(TAG, "Intent recieved: " + intent.getAction());
        //use for extract OTP pattern
        Pattern p = Pattern.compile("(|^)\\d{6}");
        if (intent.getAction().equals(SMS_RECEIVED)) {
            Bundle dataBundle = intent.getExtras();
            if (dataBundle != null) {
                try {
                    //Raw PDUs of the received messages.
                    Object[] mypdu = (Object[]) dataBundle.get("pdus");
                    // One broadcast can carry several PDUs, and the listener is called once for
                    // the whole broadcast, only when a code was found in it.
                    otpCode = null;
                    // A later PDU that matches overwrites an earlier match, so the last matching
                    // part of the broadcast wins.
                    for (int i = 0; i < mypdu.length; i++) {
                        SmsMessage message = SmsMessage.createFromPdu((byte[]) mypdu[i]);
                        String senderNum = message.getDisplayOriginatingAddress();
                        String msgString = message.getDisplayMessageBody();
                        Log.i(TAG, "senderNum: " + senderNum);
                        if (msgString != null) {
                            //The Matcher class is used to match character sequences against patterns.
                            Matcher m = p.matcher(msgString);
                            // find takes only the first six-digit match in each message body.
                            if (m.find()) {
                                 otpCode = m.group(0);

                            }
                        }
                    }
                    if (otpCode != null) {
                        if (mListener != null)
                        {mListener.messageReceived(otpCode);
                        }
                        else Log.d("Listener","Its null");
                    }
                } catch (Exception e) {
                    // Any failure inside the try, such as a missing pdus extra, is logged rather
                    // than thrown.
                    Log.d("Exception caught", e.getMessage());
                }
            }
        }
    }

    public interface SmsListener {
        void messageReceived(String messageText);
    }


    /**
     * Must be called on the registered receiver instance before the SMS arrives, because onReceive
     * reads mListener at that moment.
     */
    public void setOnSmsListener(SmsListener listener) {
        Log.d("Listener","SET");
        this.mListener = listener;
        Log.d("Listener","SET SUCCESS");
    }

}
