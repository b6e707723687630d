/*
 * Asks the server for the bill of one table and turns its JSON reply into a ResultMessage. Send
 * posts the id through the overridden httpPost, which blocks until the reply arrives and returns
 * the body stored in lastResponse. Send then parses it: a reply mentioning success gets its reason
 * as the message, and one mentioning pending gets its id as the transaction id. Every parsed
 * result is tagged "get bill", while text that doesn't parse as a JSON object gives an empty
 * ResultMessage with error code 30001.
 */
package com.mirilix.androidmenu.service;

import com.mirilix.androidmenu.entity.ResultMessage;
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

public class FcmPreviewBillGetBillService extends BaseService{

    String lastResponse = "";

    public ResultMessage Send(String tableId){
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("id",tableId));

        String url = "https://mobileorder.example/api/preview_bill/mobile_get_bill";
        String response = httpPost(url, params, "utf-8");

        //default result
        ResultMessage getBillResult = new ResultMessage();

        try {
            // try parse the string to a JSON object for success
            JSONObject json = new JSONObject(response);
            ResultMessage jsonParse = new ResultMessage(json);

            getBillResult   = jsonParse;


            // These are substring tests on the raw text, and success is checked first, so a reply
            // containing both words takes only the reason branch.
            if(response.contains("success"))
            {
                if(!json.isNull("reason"))
                {
                    getBillResult.setMsg((String)json.getString("reason"));
                }
            }
            else if(response.contains("pending"))
            {
                if(!json.isNull("id"))
                {
                    // The id arrives as a string, so "57" becomes transaction id 57; a non-numeric
                    // value throws NumberFormatException, which the JSONException handler below
                    // does not catch, so it leaves Send.
                    getBillResult.setTransaction_id(Integer.parseInt(json.getString("id")));
                }
            }

            getBillResult.setMethod("get bill");


        } catch (JSONException e) {
            e.printStackTrace();
            getBillResult.setErrorcode(30001);
        }
        return getBillResult;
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
                // A failure with no JSON body resets lastResponse to the empty string, so Send's
                // parse fails and its result carries error code 30001.
                lastResponse = errorResponse != null ? errorResponse.toString() : "";
            }
        });
        return lastResponse;

    }


}
