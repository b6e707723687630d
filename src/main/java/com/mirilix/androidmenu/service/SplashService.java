/*
 * Fetches the splash screen entries for the current mobile group and turns each element of the
 * reply's json_data.splashs array into a SplashScreen. getList posts the group id through the
 * inherited httpPost. It returns null, not an empty list, when the reply lacks json_data or fails
 * to parse before the list is created.
 */
package com.mirilix.androidmenu.service;

import com.mirilix.androidmenu.entity.Global;
import com.mirilix.androidmenu.entity.SplashScreen;
import com.mirilix.androidmenu.service.base.BaseService;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Service to deal splash retrieve operation
 */
public class SplashService extends BaseService {
    final String splashUrl = "http://cms.vendor.example/srvs/emenumobilesrv/emenumobile_generic_splashs";
    /**
     * Holds the last SplashScreen built by getList; each loop pass overwrites it.
     */
    SplashScreen splashScreen;

    /**
     * get splash images list of restaurant.
     *
     * @return splash list
     */
    public List<SplashScreen> getList() {

        List<SplashScreen> result = null;
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("mobile_group_id", String.valueOf(Global.getInstance().mobileGroup.getID())));
        String response = httpPost(splashUrl, params, "utf-8");

        // Substring guard: a reply without "json_data" skips parsing and yields null.
        if (response.contains("json_data")) {
            try {
                JSONObject jsonObj = new JSONObject(response);
                JSONArray jsonArray = jsonObj.getJSONObject("json_data").getJSONArray("splashs");

                // getJSONArray throws rather than returning null when splashs is missing, so that
                // case lands in the catch.
                if (jsonArray != null) {
                    int len = jsonArray.length();
                    result = new ArrayList<SplashScreen>();
                    for (int i = 0; i < len; i++) {
                        JSONObject outObj = jsonArray.getJSONObject(i);
                        splashScreen = new SplashScreen(outObj);
                        result.add(splashScreen);
                    }
                }
            } catch (JSONException err) {
                // An error inside the loop returns the entries built so far, because the list was
                // already assigned to result.
                err.printStackTrace();
            }
        }

        return result;
    }
}
