/*
 * Checks with the loyalty service whether a contact is already known for the current group and
 * restaurant. Send builds a ResultMessage from the result object of the JSON reply. It then
 * overrides its error code from the code and exist fields.
 */
package com.mirilix.androidmenu.service;

import com.mirilix.androidmenu.entity.Global;
import com.mirilix.androidmenu.entity.ResultMessage;
import com.mirilix.androidmenu.service.base.BaseService;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckContactService extends BaseService {

    final String checkContactUrl = "http://loyalty.example/person/check_contact";

    public ResultMessage Send(String contact) {

        List<NameValuePair> nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair("contact", contact));
        nameValuePairs.add(new BasicNameValuePair("groupid", Global.getInstance().mobileGroupRestaurant.getGroupID() + ""));
        nameValuePairs.add(new BasicNameValuePair("restaurantid", Global.getInstance().mobileGroupRestaurant.getRestaurantID() + ""));
        nameValuePairs.add(new BasicNameValuePair("apphash", "YOUR_APP_HASH"));

        // http post
        String result = httpPost("http://loyalty.example/person/check_contact", nameValuePairs, "utf-8");
        // Stays null if the reply cannot be parsed or lacks a result object, so callers can
        // receive null.
        ResultMessage msg = null;
        try {
            JSONObject object = new JSONObject(result);
            JSONObject resultJson = object.getJSONObject("result");
            msg = new ResultMessage(resultJson);
            // Missing code or exist fields count as 0.
            int code = 0;
            int exist = 0;
            if(!resultJson.isNull("code")) {
                code = resultJson.getInt("code");
            }
            if(!resultJson.isNull("exist")) {
                exist = resultJson.getInt("exist");
            }
            // Any code other than 1 gives 30002, whatever exist holds.
            if(code != 1) {
                msg.setErrorcode(30002);
                return msg;
            }

            // exist 1 maps to 60003 and exist 2 to 60008; other values, e.g. {"code":1,"exist":0},
            // return the message built from the reply unchanged.
            if(exist == 1) {
                msg.setErrorcode(60003);
                return msg;
            }

            if(exist == 2) {
                msg.setErrorcode(60008);
                return msg;
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
        return msg;
    }
}
