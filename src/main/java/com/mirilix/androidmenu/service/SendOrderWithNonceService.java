/*
 * Sends an order together with a payment nonce, amount and payment id to the payment transaction
 * endpoint, and wraps the JSON reply in a ResultMessage with a user-facing message. It builds the
 * same base fields as SendOrderService, adds grandTotal, nonce and payid, and posts through the
 * inherited httpPost. Success is decided by whether the reply text contains "successID".
 */
package com.mirilix.androidmenu.service;

import com.mirilix.androidmenu.entity.Global;
import com.mirilix.androidmenu.entity.Order;
import com.mirilix.androidmenu.entity.ResultMessage;
import com.mirilix.androidmenu.service.base.BaseService;
import com.mirilix.androidmenu.tools.Helper;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class SendOrderWithNonceService extends BaseService {

    /**
     * amount is sent unchanged as the grandTotal text, and nonce and payId are sent as given.
     */
    public ResultMessage Send(Order order, String amount, String nonce,String payId){
        ResultMessage result = null;
        List<NameValuePair> params = new ArrayList<NameValuePair>();

        params.add(new BasicNameValuePair("restaurant_id", Global.getInstance().mobileGroupRestaurant.getRestaurantID()));
        params.add(new BasicNameValuePair("member_id", order.getMember_id() + ""));
        params.add(new BasicNameValuePair("order_date", Helper.Now()));
        order.setOrder_date(Helper.Now());
        Gson gson = new Gson();
        String contenJsonString = gson.toJson(order.getJson_content());
        params.add(new BasicNameValuePair("json_content", contenJsonString + ""));
        params.add(new BasicNameValuePair("grandTotal",amount));
        params.add(new BasicNameValuePair("nonce", nonce));
        params.add(new BasicNameValuePair("payid", payId));

        String jsonReturn = httpPost("https://order.vendor.example/api/paypal/transactionWithNonce", params, "utf-8");

        result = new ResultMessage();

        try {
            // Both branches parse the reply and set method "Order"; only the message differs and
            // neither sets an error code, so success shows only in the message and the parsed
            // fields.
            if ((jsonReturn.contains("successID"))) {
                JSONObject jsonObj = new JSONObject(jsonReturn);
                result = new ResultMessage(jsonObj);
                result.setMethod("Order");
                result.setMsg("Order sent successfully");
            }
            else {
                JSONObject jsonObj = new JSONObject(jsonReturn);
                result = new ResultMessage(jsonObj);
                result.setMethod("Order");
                result.setMsg("Payment fail, Please contact Paypal");
            }
        } catch (JSONException err) {

            err.printStackTrace();
            // A non-JSON reply leaves the blank result with error code 30001 and no method or
            // message.
            result.setErrorcode(30001);
        }

        return result;
    }
}
