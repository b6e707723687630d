/*
 * Polls the mobile order API for the status of the current order. It sends a GET to check_my_order
 * with the order id and user id as path segments and new_version=1. Send returns the parsed reply
 * with code 0 if the body mentions "completed", or the parsed reply as is if it mentions "item".
 * Otherwise it returns a "pending" message with code 20001.
 */
package com.mirilix.androidmenu.service;

import com.mirilix.androidmenu.entity.Global;
import com.mirilix.androidmenu.entity.ResultMessage;
import com.mirilix.androidmenu.entity.Session;
import com.mirilix.androidmenu.entity.UserProfile;
import com.mirilix.androidmenu.service.base.BaseService;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckOrderService extends BaseService {

    Global appGlobal = Global.getInstance();

    UserProfile userProfile = Session.getInstance().getUserProfile();

    /**
     * Built once when the service is created, e.g. order_id 15 and user id 3 give
     * .../check_my_order/15/3, so a new instance is needed after the order id changes.
     */
    final String orderCheckUrl = "https://mobileorder.example/api/check_my_order/" + appGlobal.order_id + "/" + userProfile.getId();

    public ResultMessage Send() {

        List<NameValuePair> nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair("new_version", "1"));

        String result = httpGet(orderCheckUrl, nameValuePairs);
        ResultMessage msg = new ResultMessage();

        try {
            // Checked before "item", so a body containing both words is treated as completed.
            if(result.contains("completed")){
                JSONObject object = new JSONObject(result);
                msg = new ResultMessage(object);
                msg.setErrorcode(0);
                return msg;
            }
            if(result.contains("item")){
                JSONObject object = new JSONObject(result);
                msg = new ResultMessage(object);
                return msg;
            }
            // Any other body, including an empty one, is reported as pending.
            msg.setReason("pending");
            msg.setErrorcode(20001);

        } catch (JSONException e) {
            e.printStackTrace();
            msg.setErrorcode(30001);
        }
        return msg;
    }
}
