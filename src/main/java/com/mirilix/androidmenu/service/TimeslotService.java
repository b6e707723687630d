/*
 * Loads a restaurant's time slots, using a per-restaurant XML file as a cache in front of the time
 * slot service. getList reads the cache first and requests from the server when the cache is
 * empty, unusable or the update flag is set. It writes a non-empty reply back to the cache and
 * then parses it with TimeslotParser. A parse failure deletes the cache file so the next call
 * fetches again.
 */
package com.mirilix.androidmenu.service;

import com.mirilix.androidmenu.entity.Global;
import com.mirilix.androidmenu.entity.Timeslot;
import com.mirilix.androidmenu.service.base.BaseService;
import com.mirilix.androidmenu.tools.Helper;
import com.mirilix.androidmenu.tools.TimeslotParser;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Service to deal time slot retrieve operation
 */
public class TimeslotService extends BaseService {
    /**
     * While true, every getList call bypasses the cache and refetches; nothing here resets it.
     */
    public boolean update = false;
    /**
     * Static, so all instances share the last restaurant's file name; getList sets it before each
     * use.
     */
    static String cacheFileName;

    /**
     * get time slot list of restaurant.
     *
     * @return time slot list
     */
    public List<Timeslot> getList() {

        List<Timeslot> timeslotList = new ArrayList<Timeslot>();

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("ID", Global.getInstance().mobileGroupRestaurant.getRestaurantID()));

        //  Read from cache
        cacheFileName = Global.getInstance().mobileGroupRestaurant.getRestaurantID() + "Timeslot.xml";
        String response = Helper.readFileAsString(cacheFileName);

        //  Request from server
        if (response == null || response.length() == 0 || update == true || !response.contains("xml")) {
            // The server is asked when the cached text is missing, empty, forced by update, or
            // lacks the "xml" marker.
            response = httpPost("http://cms.vendor.example/srvs/timeslotsrv/GetTimeSlotByRestaurant", params, "utf-8");

            //  Write to cache
            if (response.length() > 0)
                Helper.writeStringAsFile(response, cacheFileName);
        }

        if (response != null) {
            if (response.contains("xml")) {
                try {
                    timeslotList = TimeslotParser.parse(response);
                } catch (Exception e) {
                    // Removes the cached copy so an unparsable file is not read again on the next
                    // call.
                    File file = new File(Helper.getPackageFolder() + cacheFileName);
                    file.delete();
                    e.printStackTrace();
                }
            }
        }

        // Empty when nothing was parsed.
        return timeslotList;
    }
}
