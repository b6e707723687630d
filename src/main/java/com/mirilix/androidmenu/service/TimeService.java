/*
 * Asks a public time API for the current Singapore local time and parses it into a Date. getTime
 * sends fixed parameters through the inherited httpGet and reads the localDate field in
 * day.month.year hours:minutes:seconds form. On any failure it returns the device's current time
 * instead.
 */
package com.mirilix.androidmenu.service;

import com.mirilix.androidmenu.service.base.BaseService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Service to get singapore time
 */
public class TimeService extends BaseService {
    final String apiUrl = "http://www.convert-unix-time.com/api";

    /**
     * get singapore time by authority url
     *
     * @return SGP time
     */
    public Date getTime() {
        // Device clock default, kept if the request, the JSON parsing or the date parsing fails.
        Date date = new Date();

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("timestamp", "now"));
        params.add(new BasicNameValuePair("timezone", "singapore"));
        params.add(new BasicNameValuePair("format", "german"));

        String jsonString = httpGet(apiUrl, params);

        try {
            JSONObject jsonRoot = new JSONObject(jsonString);
            String resultString = jsonRoot.getString("localDate");
            // Matches the "german" format requested above; the parser uses the device's default
            // time zone, so the Date holds the Singapore wall-clock reading interpreted in that
            // zone.
            SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss");
            date = sdf.parse(resultString);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return date;
    }
}
