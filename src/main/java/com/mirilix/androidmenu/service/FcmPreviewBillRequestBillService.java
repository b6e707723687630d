/*
 * Opens a bill request for a table on behalf of the signed-in member at the restaurant held in
 * Global, and turns the JSON reply into a ResultMessage. Send gathers the table, member and
 * restaurant ids, posts them through the overridden synchronous httpPost, and parses the returned
 * body. On a pending reply the reason field is read as the transaction id. Session must already
 * hold a user profile and Global a restaurant before Send runs, since both are read with no null
 * checks.
 */
package com.mirilix.androidmenu.service;

import com.mirilix.androidmenu.entity.Global;
import com.mirilix.androidmenu.entity.ResultMessage;
import com.mirilix.androidmenu.entity.Session;
import com.mirilix.androidmenu.service.base.BaseService;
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

public class FcmPreviewBillRequestBillService extends BaseService {

    String lastResponse = "";

    public ResultMessage Send(String tableId){

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("table_id",tableId));
        params.add(new BasicNameValuePair("member_id", Session.getInstance().getUserProfile().getId()));
        params.add(new BasicNameValuePair("restaurant_id", Global.getInstance().mobileGroupRestaurant.getRestaurantID()));

        String url = "https://mobileorder.example/api/preview_bill/mobile_request_bill";

        String response = httpPost(url, params, "utf-8");

        //default result
        ResultMessage requestBillResult = new ResultMessage();

        try {
            JSONObject json = new JSONObject(response);
            ResultMessage jsonParse = new ResultMessage(json);

            requestBillResult   = jsonParse;

            if(response.contains("pending"))
            {
                if(!json.isNull("reason"))
                {
                    // Here reason carries a number rather than text: a reason of "12" sets
                    // transaction id 12, and a non-numeric reason throws NumberFormatException out
                    // of Send, since only JSONException is caught.
                    requestBillResult.setTransaction_id(Integer.parseInt(json.getString("reason")));
                }
            }

            requestBillResult.setMethod("request bill");

        } catch (JSONException e) {
            e.printStackTrace();
            // Reached when the body is empty or not a JSON object, for example after a failure
            // with no JSON body; the default ResultMessage is returned with code 30001.
            requestBillResult.setErrorcode(30001);
        }

        return requestBillResult;
    }

    @Override
    protected String httpPost(String url, List<NameValuePair> params, String encoding) {

        RequestParams param = new RequestParams();
        for (NameValuePair p : params ) {
            param.add(p.getName(), p.getValue());
        }

        SyncHttpClient client = new SyncHttpClient();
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
                lastResponse = errorResponse != null ? errorResponse.toString() : "";
            }
        });
        return lastResponse;
    }
}
