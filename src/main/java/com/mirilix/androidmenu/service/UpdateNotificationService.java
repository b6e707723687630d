/*
 * Reports a notification id to the loyalty notification endpoint and returns the raw reply text
 * from the inherited httpPost without parsing it.
 */
package com.mirilix.androidmenu.service;

import com.mirilix.androidmenu.entity.Session;
import com.mirilix.androidmenu.entity.UserProfile;
import com.mirilix.androidmenu.service.base.BaseService;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Service to deal notification operation
 */
public class UpdateNotificationService extends BaseService {
    UserProfile userProfile = Session.getInstance().getUserProfile();

    /**
     * send notification info to server
     *
     * @param notification_id message info
     * @return result
     */
    public String Send(String notification_id) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // The id is sent as given; interpreting the reply is left to the caller.
        params.add(new BasicNameValuePair("notification_id", notification_id));

        String jsonReturn = httpPost("http://loyalty.vendor.example/notification/update_notification", params, "utf-8");

        return jsonReturn;
    }
}
