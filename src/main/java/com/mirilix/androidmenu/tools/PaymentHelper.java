/*
 * Sends a payment status check as a JSON POST with a transaction id and member id, through one
 * Volley request queue shared by all calls. The outcome goes to the caller's listeners.
 */
package com.mirilix.androidmenu.tools;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentHelper {

    public static JSONObject result;

    private static RequestQueue sQueue;

    /**
     * Creates the queue lazily, once, from the application context, so it does not hold an
     * Activity. The lock stops two threads from creating two queues.
     */
    static synchronized RequestQueue getQueue(Context context) {
        if (sQueue == null) {
            sQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return sQueue;
    }

    public static void postStatusWireCardJson(Context context, String elementId, String elementValue,
                                              Response.Listener<JSONObject> mListener, Response.ErrorListener mEListener) {
        JSONObject object = new JSONObject();
        try {
            object.put("transaction_id", elementId);
            object.put("member_id", elementValue);
        } catch (JSONException e) {
            // If building the body fails, the request is still sent with whatever fields were
            // added.
            e.printStackTrace();
        }
        // One shared request queue is used for all calls.
        RequestQueue mQueue = getQueue(context);

        JsonObjectRequest postRequest = new JsonObjectRequest(Request.Method.POST, "https://epay.dev.payments.example/api/check", object,
                mListener, mEListener);
        int socketTimeout = 10000;// 10 seconds
        // Uses a 10000 ms timeout and 0 retries, so each call makes exactly one attempt. The
        // backoff multiplier has no effect with zero retries, and a timeout reaches mEListener as
        // an error.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        postRequest.setRetryPolicy(policy);
        mQueue.add(postRequest);
    }
}
