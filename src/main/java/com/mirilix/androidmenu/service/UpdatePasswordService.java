/*
 * Submits a password change for the signed-in user and returns the raw reply text. The user is
 * identified by the session profile's email and the current restaurant's group id.
 */
package com.mirilix.androidmenu.service;

import com.mirilix.androidmenu.entity.Global;
import com.mirilix.androidmenu.entity.Session;
import com.mirilix.androidmenu.entity.UserProfile;
import com.mirilix.androidmenu.service.base.BaseService;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Service to deal update password operation
 */
public class UpdatePasswordService extends BaseService {
    /**
     * Read from the session when the service is created, so a service made before a login or
     * profile change keeps using the earlier profile.
     */
    UserProfile userProfile = Session.getInstance().getUserProfile();

    /**
     * send updating result to server
     *
     * @param challenge password challenge string
     * @param key       key
     * @return result
     */
    public String Send(String challenge, String key) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        userProfile.getEmail();

        params.add(new BasicNameValuePair("username", userProfile.getEmail()));
        params.add(new BasicNameValuePair("group_id", Global.getInstance().mobileGroupRestaurant.getGroupID() + ""));
        // Appending "" turns a null challenge or key into the text "null" rather than failing.
        params.add(new BasicNameValuePair("challenge", challenge + ""));
        params.add(new BasicNameValuePair("key", key + ""));
        String jsonReturn = httpPost("https://loyalty.vendor.example/person/up", params, "utf-8");

        return jsonReturn;
    }
}
