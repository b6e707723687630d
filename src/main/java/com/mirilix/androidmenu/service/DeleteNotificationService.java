/*
 * Asks the loyalty service to delete one notification and returns the raw reply text unparsed.
 */
package com.mirilix.androidmenu.service;

import com.mirilix.androidmenu.entity.Session;
import com.mirilix.androidmenu.entity.UserProfile;
import com.mirilix.androidmenu.service.base.BaseService;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class DeleteNotificationService extends BaseService {

    UserProfile userProfile = Session.getInstance().getUserProfile();

    /**
     * The id is posted as given under notification_id; interpreting the reply is left to the
     * caller.
     */
    public String Send(String nid) {

        List<NameValuePair> nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair("notification_id", nid));

        // http post
        return httpPost("http://loyalty.example/notification/delete_notification", nameValuePairs, "utf-8");
    }
}
