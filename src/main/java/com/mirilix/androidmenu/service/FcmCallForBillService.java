/*
 * Posts a call-for-bill request for one unit, with the transaction serialized to JSON by Gson, and
 * turns the JSON reply into a ResultMessage. Send builds the form pairs and hands them to the
 * overridden httpPost, which runs the request synchronously and leaves the reply body in
 * lastResponse. Send then parses that text, copies a reason into the message on success, and tags
 * the method name. A reply that isn't a JSON object yields a fresh ResultMessage with error code
 * 30001.
 */
package com.mirilix.androidmenu.service;

import com.mirilix.androidmenu.entity.CallForBill;
import com.mirilix.androidmenu.entity.ResultMessage;
import com.mirilix.androidmenu.service.base.BaseService;
import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class FcmCallForBillService extends BaseService {

    /**
     * Body of the most recent reply on this instance, written by the response handler and read
     * back by httpPost; a failure without a JSON body leaves the earlier value in place, or the
     * empty string on first use.
     */
    String lastResponse = "";

    public ResultMessage Send(String unitID, CallForBill mobileTransaction){
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("id", unitID));

        Gson gson = new Gson();
        String jsonMobileTransaction = gson.toJson(mobileTransaction);
        params.add(new BasicNameValuePair("json_content", jsonMobileTransaction));

        String url = "https://mobileorder.example/api/preview_bill/mobile_call_for_bill";
        String response = httpPost(url, params, "utf-8");

        //default result
        ResultMessage callForBillResult = new ResultMessage();


        try {
            JSONObject json = new JSONObject(response);
            ResultMessage jsonParse = new ResultMessage(json);

            callForBillResult   = jsonParse;


            // This is a substring test on the raw text, so "success" anywhere in the reply, as a
            // key or a value, enables copying a non-null reason into the message.
            if(response.contains("success"))
            {
                if(!json.isNull("reason"))
                {
                    callForBillResult.setMsg( (String)json.getString("reason") );
                }
            }

            callForBillResult.setMethod("call for bill");

        } catch (JSONException e) {
            e.printStackTrace();
            callForBillResult.setErrorcode(30001);
        }
        return callForBillResult;
    }

    @Override
    protected String httpPost(String url, List<NameValuePair> params, String encoding) {

        RequestParams param = new RequestParams();
        for (NameValuePair p : params ) {
            param.add(p.getName(), p.getValue());
        }

        SyncHttpClient client = new SyncHttpClient();
        // SyncHttpClient runs these callbacks on the calling thread before post returns, which is
        // why lastResponse can be returned right after it.
        client.post(url, param, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                // called before request is started
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                lastResponse = response.toString();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                if (errorResponse != null) {
                    lastResponse = errorResponse.toString();
                }
            }
        });
        return lastResponse;

    }
}
