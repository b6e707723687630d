package com.mirilix.androidmenu.ReadOTP;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Receiver for the SMS Retriever broadcast (SmsRetriever.SMS_RETRIEVED_ACTION). The OTP dialog
 * registers a subclass that reads the code out of the message; this base only logs the broadcast.
 */
public class MySMSBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d("SMS RETRIEVED", "Broadcast received: " + intent.getAction());
	}
}
