// Stand-in for Google Play services' SmsRetrieverClient (host program): starting the retriever
// always succeeds; SmsRetriever.receiveSms then delivers one SMS to the app.
package com.google.android.gms.auth.api.phone;

import android.content.Context;

import com.google.android.gms.tasks.Task;

public class SmsRetrieverClient {
    private final Context context;

    SmsRetrieverClient(Context context) {
        this.context = context;
    }

    public Task<Void> startSmsRetriever() {
        SmsRetriever.start(context);
        return Task.forResult(null);
    }
}
