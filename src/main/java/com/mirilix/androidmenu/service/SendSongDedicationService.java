package com.mirilix.androidmenu.service;

import com.mirilix.androidmenu.entity.Global;
import com.mirilix.androidmenu.service.base.BaseService;

import java.util.ArrayList;

import org.apache.http.NameValuePair;

/**
 * Service to deal song dedication operation
 */
public class SendSongDedicationService extends BaseService {
    String songUrl;

    public SendSongDedicationService() {
        songUrl = Global.getInstance().mobileGroupRestaurant.getUrlSong() + "sms/sms_receive.php?";
    }

    /**
     * send song dedication info to server
     *
     * @param message song dedication information
     * @return result
     */
    public String Send(String message) {
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();

        songUrl += message;

        String result = httpPost(songUrl, params, "utf-8");

        return result;
    }
}
