/*
 * Posts a customer's order to the ordering server and turns the JSON reply into a ResultMessage.
 * Send builds form fields from the global restaurant, the order's member id, the current time and
 * the Gson-serialized order content. It then calls the overriding httpPost, which runs a blocking
 * loopj request and returns the body that its callbacks store in the responseBody field. Because
 * that field is instance state, each call overwrites whatever the previous call left there.
 */
package com.mirilix.androidmenu.service;

import com.mirilix.androidmenu.entity.Global;
import com.mirilix.androidmenu.entity.Order;
import com.mirilix.androidmenu.entity.ResultMessage;
import com.mirilix.androidmenu.service.base.BaseService;
import com.mirilix.androidmenu.tools.Helper;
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

/**
 * Service to deal send order operation
 */
public class SendOrderService extends BaseService {
    /**
     * Written by the response handler inside httpPost and read right after the blocking post
     * returns; it keeps the last body between calls.
     */
    String responseBody = "";

    /**
     * send order to server
     *
     * @param order order object
     * @return sending result
     */
    public ResultMessage Send(Order order) {
        ResultMessage result = null;
        List<NameValuePair> params = new ArrayList<NameValuePair>();

        params.add(new BasicNameValuePair("restaurant_id", Global.getInstance().mobileGroupRestaurant.getRestaurantID()));
        params.add(new BasicNameValuePair("member_id", order.getMember_id() + ""));
        params.add(new BasicNameValuePair("order_date", Helper.Now()));
        order.setOrder_date(Helper.Now());
        Gson gson = new Gson();
        // The whole order content travels as a single JSON string field rather than as separate
        // form fields.
        String contenJsonString = gson.toJson(order.getJson_content());
        params.add(new BasicNameValuePair("json_content", contenJsonString + ""));
        String jsonReturn = httpPost("https://order.vendor.example/api/mobile_order", params, "utf-8");


        result = new ResultMessage();

        try {
            // A reply counts as accepted when its raw text contains "pending" anywhere; this is a
            // substring test on the body, not a check of a particular field.
            if (jsonReturn.contains("pending")) {
                JSONObject jsonObj = new JSONObject(jsonReturn);
                result = new ResultMessage(jsonObj);
                if (jsonReturn.contains("id")) {
                    // The server's id, sent as a string, becomes the result code; for example
                    // {"status":"pending","id":"42"} gives code 42.
                    result.setCode(Integer.valueOf(jsonObj.getString("id")));
                }
            } else {
                JSONObject jsonObj = new JSONObject(jsonReturn);
                result = new ResultMessage(jsonObj);
                // A parsable reply without "pending" keeps the server's fields but is marked with
                // error code 20001.
                result.setErrorcode(20001);
            }
        } catch (JSONException err) {

            err.printStackTrace();
            // Reached when the body is not JSON, including the empty string httpPost returns on a
            // failure with no JSON error body; the result is then the blank ResultMessage created
            // before the try.
            result.setErrorcode(30001);
        }

        return result;
    }

    /**
     * Override httpPost in BaseService
     *
     * @param url            request url
     * @param parameters     request parameters
     * @param pageEncoding   page encoding
     * @return service response result
     */
    @Override
    protected String httpPost(String url, List<NameValuePair> parameters, String pageEncoding) {
        RequestParams params = new RequestParams();
        for (NameValuePair p : parameters) {
            params.add(p.getName(), p.getValue());
        }

        // SyncHttpClient runs the request and its callbacks on the calling thread, so responseBody
        // is already set when post returns and the caller blocks until then.
        SyncHttpClient client = new SyncHttpClient();
        client.post(url, params, new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject error) {
                // A failure without a JSON body leaves an empty string, which Send cannot parse.
                responseBody = error != null ? error.toString() : "";
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject respone) {
                responseBody = respone.toString();
            }

        });

        return responseBody;
    }
}
