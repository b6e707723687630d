/*
 * Loads the current restaurant's courses from the CMS on every call and writes each non-empty
 * reply to a file named after the RestaurantID. It parses the reply with CourseParser. It returns
 * null for a non-XML reply or a parse error, and a parse error also deletes the written file.
 */
package com.mirilix.androidmenu.service;

import com.mirilix.androidmenu.entity.Course;
import com.mirilix.androidmenu.entity.Global;
import com.mirilix.androidmenu.service.base.BaseService;
import com.mirilix.androidmenu.tools.CourseParser;
import com.mirilix.androidmenu.tools.Helper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CourseService extends BaseService {
    /**
     * getList below does not consult this flag; it always fetches.
     */
    public boolean update = false;
    /**
     * Static, so shared by all instances and recomputed on every call.
     */
    static String courseFile;

    public List<Course> getList() {
        List<NameValuePair> nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair("RestaurantID", Global.getInstance().mobileGroupRestaurant.getRestaurantID()));
        // http post
        courseFile = Global.getInstance().mobileGroupRestaurant.getRestaurantID() + "Course.xml";
        String result;
        String url = "http://cms.example/srvs/coursesrv/GetCoursesByRestaurantID";
        result = httpPost(url, nameValuePairs, "utf-8");
        // The file is written whatever the content, before any XML check.
        if(result.length()>0) {
            Helper.writeStringAsFile(result, courseFile);
        }
        List<Course> courses = null;
        try {
            if(result == null || !result.contains("xml")) {
                return null;
            }
            courses = CourseParser.parse(result);
        } catch (Exception e) {
            e.printStackTrace();
            // Deletes the just-written file at the package folder path so bad text is not left on
            // disk.
            new File(Helper.getPackageFolder()+courseFile).delete();
            return null;
        }

        return courses;
    }
}
