/*
 * Loads set-meal categories for the current restaurant, serving a cached XML file named after the
 * RestaurantID. It refetches from the CMS by SapphireID when the file is empty, missing, lacks
 * "xml" or update is set. It parses the text with CategorySetMealParser and returns null on a
 * non-XML reply or a parse error. A parse error also deletes the cached file.
 */
package com.mirilix.androidmenu.service;

import com.mirilix.androidmenu.entity.CategorySetMeal;
import com.mirilix.androidmenu.entity.Global;
import com.mirilix.androidmenu.service.base.BaseService;
import com.mirilix.androidmenu.tools.CategorySetMealParser;
import com.mirilix.androidmenu.tools.Helper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CategorySetMealService extends BaseService {
    /**
     * When true, forces a CMS fetch even if a usable cached file exists.
     */
    public boolean update = false;
    /**
     * Static, so shared by all instances and recomputed on every getList call.
     */
    static String setMealFile;

    public List<CategorySetMeal> getList() {
        List<NameValuePair> nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair("SapphireID", Global.getInstance().mobileGroupRestaurant.getSapphireID()));
        // http post
        setMealFile = Global.getInstance().mobileGroupRestaurant.getRestaurantID() + "CategorySetMeal.xml";
        String result = Helper.readFileAsString(setMealFile);
        if(result == null || result.length() == 0 || update || !result.contains("xml")) {
            String url = "http://cms.example/srvs/setmealsrv/GetSetMealsBySapphireID";
            result = httpPost(url, nameValuePairs, "utf-8");
            // Any non-empty reply is written to the cache, even one without "xml".
            if(result.length()>0) {
                Helper.writeStringAsFile(result, setMealFile);
            }
        }
        List<CategorySetMeal> categoryList = null;
        try {
            if(result == null || !result.contains("xml")) {
                return null;
            }
            categoryList = CategorySetMealParser.parse(result);
        } catch (Exception e) {
            // Removing the bad file makes the next call fetch again instead of failing on the same
            // cached text.
            new File(Helper.getPackageFolder() + setMealFile).delete();
            e.printStackTrace();
            return null;
        }

        return categoryList;
    }
}
