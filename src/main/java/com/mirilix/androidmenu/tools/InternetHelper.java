package com.mirilix.androidmenu.tools;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.mirilix.androidmenu.Constant.ConstantURL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Member calls made with Volley, shaped like PaymentHelper.postStatusWireCardJson: a JSON body
 * POSTed on its shared request queue, 10 seconds, no retry, replies only through the listeners.
 */
public class InternetHelper {

    /** Redeems a scanned gift-card QR text for the member; the reply carries result.msg. */
    public static void redeemByQrCode(Context context, String qrText, String memberId,
                                      Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        JSONObject body = new JSONObject();
        try {
            body.put("qr_code", qrText);
            body.put("member_id", memberId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        post(context, ConstantURL.REDEEM_BY_QR_CODE, body, listener, errorListener);
    }

    /** Re-reads the member's balance; the reply may carry "points". */
    public static void postMemberQr(Context context, String apiToken, String memberId, String hashKey,
                                    Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        JSONObject body = new JSONObject();
        try {
            body.put("api_token", apiToken);
            body.put("member_id", memberId);
            body.put("hash_key", hashKey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        post(context, ConstantURL.MEMBER_QR, body, listener, errorListener);
    }

    private static void post(Context context, String url, JSONObject body,
                             Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, body, listener, errorListener);
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        PaymentHelper.getQueue(context).add(request);
    }
}
