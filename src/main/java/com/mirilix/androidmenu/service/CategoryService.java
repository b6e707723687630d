/*
 * Loads menu categories in one of two ways. The first getList serves a cached XML file named after
 * the SapphireID. It refetches from the CMS when the file is empty, missing, lacks "xml" or update
 * is set, then parses the text with CategoryParser. The second getList always posts to a
 * caller-given URL and builds one Category per element of a JSON array reply.
 */
package com.mirilix.androidmenu.service;

import com.mirilix.androidmenu.entity.Category;
import com.mirilix.androidmenu.service.base.BaseService;
import com.mirilix.androidmenu.tools.CategoryParser;
import com.mirilix.androidmenu.tools.Helper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CategoryService extends BaseService {
    /**
     * When true, forces a CMS fetch even if a usable cached file exists.
     */
    public boolean update = false;
    /**
     * Static, so the name is shared by all instances and replaced on every call.
     */
    static String categoryFile;

    public List<Category> getList(String sapphireID, String product) {
        List<Category> categoryList = new ArrayList<>();
        List<NameValuePair> nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair("SapphireID", sapphireID));
        nameValuePairs.add(new BasicNameValuePair("Product", product));
        // http post
        categoryFile = sapphireID + "Category.xml";
        String result = Helper.readFileAsString(categoryFile);
        // The cache is used only if it is non-empty, contains "xml" and update is false.
        if(result == null || result.length() == 0 || update || !result.contains("xml")) {
            String url = "http://cms.example/srvs/categorysrv/GetCategoriesBySapphireID";
            result = httpPost(url, nameValuePairs, "utf-8");
            // Any non-empty reply is cached, even one without "xml"; such a file fails the check
            // above and is refetched next time.
            if(result.length()>0) {
                Helper.writeStringAsFile(result, categoryFile);
            }
        }
        try {
            // A reply without "xml" returns an empty list, not null.
            if(result == null || !result.contains("xml")) {
                return categoryList;
            }
            categoryList = CategoryParser.parse(result);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return categoryList;
    }

    public List<Category> getList(String sapphireID, String product, String url) {
        List<NameValuePair> nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair("SapphireID", sapphireID));
        nameValuePairs.add(new BasicNameValuePair("Product", product));
        // http post
        String result = httpPost(url, nameValuePairs, "utf-8");
        // Unlike the cached overload, an empty or null reply returns null here.
        List<Category> categoryList = null;
        if(result == null || result.equals("")) {
            return categoryList;
        }
        try {
            JSONArray resultJson = new JSONArray(result);
            if(resultJson != null) {
                categoryList = new ArrayList<>();
                for(int i = 0; i < resultJson.length(); i ++) {
                    JSONObject json = resultJson.getJSONObject(i);
                    Category category = new Category(json);
                    categoryList.add(category);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return categoryList;
    }
}
