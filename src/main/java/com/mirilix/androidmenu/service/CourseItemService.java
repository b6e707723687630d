/*
 * Loads the current restaurant's course items, serving a cached XML file named after the
 * RestaurantID. It refetches from the CMS when the file is empty, missing, lacks "xml" or update
 * is set, then parses with CourseItemParser. It returns null on a non-XML reply or a parse error,
 * and leaves the cached file in place.
 */
package com.mirilix.androidmenu.service;

import com.mirilix.androidmenu.entity.CourseItem;
import com.mirilix.androidmenu.entity.Global;
import com.mirilix.androidmenu.service.base.BaseService;
import com.mirilix.androidmenu.tools.CourseItemParser;
import com.mirilix.androidmenu.tools.Helper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CourseItemService extends BaseService {
    /**
     * When true, forces a CMS fetch even if a usable cached file exists.
     */
    public boolean update = false;
    /**
     * Static, so shared by all instances and recomputed on every call.
     */
    static String courseItemFile;

    public List<CourseItem> getList() {
        List<NameValuePair> nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair("RestaurantID", Global.getInstance().mobileGroupRestaurant.getRestaurantID()));
        nameValuePairs.add(new BasicNameValuePair("Product", "1"));
        // http post
        courseItemFile = Global.getInstance().mobileGroupRestaurant.getRestaurantID() + "CourseItem.xml";
        String result = Helper.readFileAsString(courseItemFile);
        if(result == null || result.length() == 0 || update || !result.contains("xml")) {
            String url = "http://cms.example/srvs/courseitemsrv/GetCourseItemsByRestaurantID";
            result = httpPost(url, nameValuePairs, "utf-8");
            // A reply containing "Exception" is not cached, so an error page does not replace the
            // stored file.
            if(result.length()>0 && !result.contains("Exception")) {
                Helper.writeStringAsFile(result, courseItemFile);
            }
        }
        List<CourseItem> courseItems = null;
        try {
            if(result == null || !result.contains("xml")) {
                return null;
            }
            courseItems = CourseItemParser.parse(result);
        } catch (Exception e) {
            // Unlike the course and set-meal services, a parse failure here keeps the cached file.
            e.printStackTrace();
            return null;
        }

        return courseItems;
    }
}
