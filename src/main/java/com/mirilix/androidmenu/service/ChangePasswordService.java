/*
 * Requests a password change on the loyalty service for the session user's email within the
 * current group. It builds a ChangePassword from the msg object nested under result. Send returns
 * the empty default ChangePassword whenever the reply lacks that shape or fails to parse.
 */
package com.mirilix.androidmenu.service;

import com.mirilix.androidmenu.entity.ChangePassword;
import com.mirilix.androidmenu.entity.Global;
import com.mirilix.androidmenu.entity.Session;
import com.mirilix.androidmenu.entity.UserProfile;
import com.mirilix.androidmenu.service.base.BaseService;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class ChangePasswordService extends BaseService {

    /**
     * Captured at construction; a session user must exist by then, and later user changes are not
     * seen.
     */
    UserProfile userProfile = Session.getInstance().getUserProfile();

    public ChangePassword Send() {

        ChangePassword changePassword = new ChangePassword();
        List<NameValuePair> nameValuePairs = new ArrayList<>();
        String email = userProfile.getEmail();
        nameValuePairs.add(new BasicNameValuePair("username", userProfile.getEmail()));
        // The numeric group id is sent as text, e.g. 7 becomes "7".
        nameValuePairs.add(new BasicNameValuePair("group_id", Global.getInstance().mobileGroupRestaurant.getGroupID() + ""));

        String result = httpPost("http://loyalty.example/person/cp", nameValuePairs, "utf-8");

        try {
            JSONObject object;
            // A cheap substring check before parsing; a null reply throws here and is caught
            // below, leaving the default object.
            if (result.contains("result")) {
                object = new JSONObject(result);
                // Throws if result is not a JSON object, which also leaves the default
                // ChangePassword.
                JSONObject resultJson = object.getJSONObject("result");
                // isNull is true both when msg is missing and when it is JSON null.
                if(!resultJson.isNull("msg")) {
                    JSONObject msgJson = resultJson.getJSONObject("msg");
                    changePassword = new ChangePassword(msgJson);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return changePassword;
    }

}
