/*
 * Sends a table change to the restaurant's PC endpoint "changetable.php" as form fields
 * restaurant_id, order_date and json_content. The json_content field is the Gson form of the
 * change's json content. A reply containing "method" or "code" is parsed into a ResultMessage. Any
 * other reply becomes a failure with code 20001.
 */
package com.mirilix.androidmenu.service;

import com.mirilix.androidmenu.entity.ChangeTable;
import com.mirilix.androidmenu.entity.Global;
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

public class ChangeTableService extends BaseService {
    /**
     * Fixed at class initialisation from the current restaurant's PC base URL;
     * mobileGroupRestaurant must be set before this class is first used.
     */
    static final String changeTableUrl = Global.getInstance().mobileGroupRestaurant.getUrlPc()+"changetable.php";
    public ResultMessage Send(ChangeTable changeTable) {
        List<NameValuePair> nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair("restaurant_id", Global.getInstance().mobileGroupRestaurant.getRestaurantID()));
        nameValuePairs.add(new BasicNameValuePair("order_date", Helper.Now()));
        // The date is stamped on the ChangeTable object, but only its json content is serialised
        // below.
        changeTable.setOrder_date(Helper.Now());
        Gson mGson = new Gson();
        String content = mGson.toJson(changeTable.getJson_content());
        nameValuePairs.add(new BasicNameValuePair("json_content", content+""));
        String result = httpPost(changeTableUrl, nameValuePairs, "utf-8");
        ResultMessage msg = new ResultMessage();
        try {
            // Any reply with neither word is reported as failed with the raw text as reason and
            // code 20001.
            if(!result.contains("method") && !result.contains("code")) {
                msg.setReason(result);
                msg.setResult("failed");
                msg.setErrorcode(20001);
                return  msg;
            }

            JSONObject object = new JSONObject(result);
            msg = new ResultMessage(object);

        } catch (JSONException e) {
            e.printStackTrace();
            msg.setErrorcode(30001);
        }
        return msg;
    }
}
