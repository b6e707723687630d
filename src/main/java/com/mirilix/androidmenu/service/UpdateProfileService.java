/*
 * Sends a user's edited profile fields to the loyalty profile endpoint and wraps the JSON reply in
 * a ResultMessage. Send takes the group id from the global restaurant and the other fields from
 * the given UserProfile, posts them through the inherited httpPost and parses whatever comes back.
 */
package com.mirilix.androidmenu.service;

import com.mirilix.androidmenu.entity.Global;
import com.mirilix.androidmenu.entity.ResultMessage;
import com.mirilix.androidmenu.entity.UserProfile;
import com.mirilix.androidmenu.service.base.BaseService;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Service to deal update profile operation
 */
public class UpdateProfileService extends BaseService {
    static String profileUrl = "https://loyalty.vendor.example/person/update_profile";

    /**
     * send updating info to server
     *
     * @param userProfile UserProfile object
     * @return result
     */
    public ResultMessage Send(UserProfile userProfile) {
        ResultMessage result = null;
        List<NameValuePair> params = new ArrayList<NameValuePair>();

        params.add(new BasicNameValuePair("group_id", Global.getInstance().mobileGroupRestaurant.getGroupID()));
        params.add(new BasicNameValuePair("member_id", userProfile.getId() + ""));
        // Each of these fields is concatenated with "", so a null value is sent as the text "null"
        // rather than omitted; email and group id are passed as they are.
        params.add(new BasicNameValuePair("first_name", userProfile.getFirst_name() + ""));
        params.add(new BasicNameValuePair("last_name", userProfile.getLast_name() + ""));
        params.add(new BasicNameValuePair("gender", userProfile.getGender() + ""));
        params.add(new BasicNameValuePair("dob", userProfile.getDob() + ""));
        params.add(new BasicNameValuePair("contact", userProfile.getContact() + ""));
        params.add(new BasicNameValuePair("email", userProfile.getEmail()));

        String jsonReturn = httpPost(profileUrl, params, "utf-8");

        result = new ResultMessage();

        try {
            // Only a null reply takes the failure branch; an empty or non-JSON reply goes to the
            // parser and lands in the catch.
            if (jsonReturn != null) {
                JSONObject jsonObj = new JSONObject(jsonReturn);
                result = new ResultMessage(jsonObj);
            } else {
                // The reason is set to the null reply itself, the result to "failed" and the error
                // code to 20001.
                result.setReason(jsonReturn);
                result.setResult("failed");
                result.setErrorcode(20001);
            }
        } catch (JSONException err) {
            // A parse error returns the blank ResultMessage with no result or error code set.
            err.printStackTrace();
        }

        return result;
    }
}
