// Stand-in for Google Play services' SmsRetriever (host program). There is no phone line: a run
// hands in an SMS with receiveSms, which is broadcast as SMS_RETRIEVED_ACTION if a retriever
// was started, once per start.
package com.google.android.gms.auth.api.phone;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

public final class SmsRetriever {
    public static final String SMS_RETRIEVED_ACTION = "com.google.android.gms.auth.api.phone.SMS_RETRIEVED";
    public static final String EXTRA_STATUS = "com.google.android.gms.auth.api.phone.EXTRA_STATUS";
    public static final String EXTRA_SMS_MESSAGE = "com.google.android.gms.auth.api.phone.EXTRA_SMS_MESSAGE";

    private static Context waiting;

    private SmsRetriever() {
    }

    public static SmsRetrieverClient getClient(Context context) {
        return new SmsRetrieverClient(context);
    }

    static synchronized void start(Context context) {
        waiting = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** Test hook: an SMS arrives; returns false when no retriever is waiting for one. */
    public static boolean receiveSms(String message) {
        Context context;
        synchronized (SmsRetriever.class) {
            context = waiting;
            waiting = null;
        }
        if (context == null) {
            return false;
        }
        Intent intent = new Intent(SMS_RETRIEVED_ACTION);
        intent.setPackage(context.getPackageName());
        intent.putExtra(EXTRA_STATUS, new Status(CommonStatusCodes.SUCCESS));
        intent.putExtra(EXTRA_SMS_MESSAGE, message);
        context.sendBroadcast(intent);
        return true;
    }
}
