/*
 * Loads a restaurant's menu JSON, or a group-wide generic menu, from a local cache file, or from
 * an HTTP post when the file is missing or empty or when update is set, then unwraps its json_data
 * object. The other methods turn that object into entity lists: enabled menus, articles and
 * menu-to-article links. They then join these in two passes. First each menu gets a
 * semicolon-joined string of linked article IDs, then that string is split to attach the matching
 * Articles objects, so getMenusListWithArticles must run before getMenusListWithArticlesData.
 */
package com.mirilix.androidmenu.service;

import com.mirilix.androidmenu.entity.Articles;
import com.mirilix.androidmenu.entity.Global;
import com.mirilix.androidmenu.entity.Link;
import com.mirilix.androidmenu.entity.Menus;
import com.mirilix.androidmenu.service.base.BaseService;
import com.mirilix.androidmenu.tools.Helper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainMenuService extends BaseService {

	/**
	 * When true, both fetch methods skip the cache and always post to the server; nothing in this
	 * class resets it.
	 */
	public boolean update = false;
	/**
	 * Static, so it is shared by all instances; each fetch method overwrites it before reading or
	 * writing its cache.
	 */
	static String menuFileName;
	/**
	 * Shared by getList and getGenericList; if parsing fails, the method returns whatever this
	 * held before, which starts as an empty object.
	 */
	JSONObject menuJson = new JSONObject();
	
    public JSONObject getList(){
    	
    	List<NameValuePair> params = new ArrayList<NameValuePair>();
    	params.add(new BasicNameValuePair("restaurantid",Global.getInstance().mobileGroupRestaurant.getRestaurantID()));
        params.add(new BasicNameValuePair("groupid",Global.getInstance().mobileGroupRestaurant.getGroupID()));
        // The cache name is keyed by restaurant ID, so restaurant "12" caches to "12MainMenus.xml"
        // even though the content is JSON.
        menuFileName = Global.getInstance().mobileGroupRestaurant.getRestaurantID() + "MainMenus.xml";
    	String jsonString = Helper.readFileAsString(menuFileName);
    	// fetch from the server when there is no cached copy or a refresh is requested
    	if (jsonString == null || jsonString.length() == 0 || update){
    		jsonString = httpPost("https://cms.example/srvs/emenumobilesrv/emenumobile_menus",params,"utf-8");
    		// An empty response is not written, so the old cache file stays as it was.
    		if(jsonString.length() > 0)
    			Helper.writeStringAsFile(jsonString, menuFileName);
    	}
    	try {
			// A wrapped response yields only its json_data object; an unwrapped one is returned
			// whole.
			menuJson = new JSONObject(jsonString);
			if(!menuJson.isNull("json_data"))
				menuJson = menuJson.getJSONObject("json_data");
		} catch (JSONException e) {
			e.printStackTrace();
		}
        return menuJson;
    }
    
    public JSONObject getGenericList(){
    	
    	List<NameValuePair> params = new ArrayList<NameValuePair>();        
    	params.add(new BasicNameValuePair("loyalty_group_id", Global.getInstance().mobileGroup.getLoyaltyGroupID()));        
        // Unlike getList, the generic menu uses one cache file for every restaurant.
        menuFileName = "GenericMainMenus.xml";
        String jsonString = Helper.readFileAsString(menuFileName);
    	if (jsonString == null || jsonString.length() == 0 || update){
    		jsonString = httpPost("https://cms.example/srvs/emenumobilesrv/emenumobile_generic_menus",params,"utf-8");
    		if(jsonString.length() > 0)
    			Helper.writeStringAsFile(jsonString, menuFileName);
    	}
    	try {
			menuJson = new JSONObject(jsonString);
			if(!menuJson.isNull("json_data"))
				menuJson = menuJson.getJSONObject("json_data");
		} catch (JSONException e) {
			e.printStackTrace();
		}
        return menuJson;
    }
    
    /**
     * Builds one Articles per element of the "articles" array. A missing or null key gives an
     * empty list. A malformed element ends the loop, and the entries built so far are kept.
     */
    public List<Articles> getArticlesList(JSONObject jSONObject){
    	
    	List<Articles> articles = new ArrayList<Articles>();

    	try {
    		if(!jSONObject.isNull("articles")){
	    		JSONArray jSONArray = jSONObject.getJSONArray("articles");
	
	    		for (int i=0;i < jSONArray.length();i++)  {
	    			JSONObject articlesObj = jSONArray.getJSONObject(i);        		
	    			articles.add(new Articles(articlesObj));
	    		}
    		}
    	} catch (JSONException e) {
	    	e.printStackTrace();
		}
    	
        return articles;
    }
    
    /**
     * Same pattern as getArticlesList for the "link" array: an empty list when the key is absent,
     * and a partial list on a malformed element.
     */
    public List<Link> getLinkList(JSONObject jSONObject){
    	
    	List<Link> links = new ArrayList<Link>();

    	try {
    		if(!jSONObject.isNull("link")){
	    		JSONArray jSONArray = jSONObject.getJSONArray("link");
	
	    		for (int i=0;i < jSONArray.length();i++)  {
	    			JSONObject linkObj = jSONArray.getJSONObject(i);        		
	    			links.add(new Link(linkObj));
	    		}
    		}
    	} catch (JSONException e) {
	    	e.printStackTrace();
		}
    	
        return links;
    }
    
    /**
     * Keeps only menus whose isDisabled value is exactly "0", so any other value, such as "1",
     * drops the menu. A parse error returns the menus collected up to that point.
     */
    public List<Menus> getMenusList(JSONObject jSONObject){
    	List<Menus> menus = new ArrayList<Menus>();
    	try {
    		if(!jSONObject.isNull("menus")){
	    		JSONArray jSONArray = jSONObject.getJSONArray("menus");
	    		
	    		for (int i=0;i < jSONArray.length();i++)  {
	    			JSONObject menuObj = jSONArray.getJSONObject(i);        		
	    			Menus menu = new Menus(menuObj);
	    			if(menu.getIsDisabled().equals("0"))
	    				menus.add(menu);
	    		}
    		}
    	} catch (JSONException e) {
	    	e.printStackTrace();
		}
    	
    	return menus;
    }
    
    /**
     * For each menu, collects the article IDs of every link whose menu ID matches, joined by ";".
     * For example, links (5,a1) and (5,a2) give menu 5 the string "a1;a2", and a menu with no
     * links gets "". The list passed in is changed in place and returned.
     */
    public List<Menus> getMenusListWithArticles(List<Menus> menus,List<Link> links){
    	for (int i=0;i < menus.size();i++){
    		Menus menu  = menus.get(i);
    		String articlesID = "";
    		for (int j=0;j<links.size();j++){
    			if(menu.getiD().toString().equals(links.get(j).getMenuID())){
    				articlesID += links.get(j).getArticleID() + ";";
    			}
    		}
    		// drop the trailing separator
    		if(articlesID.length() > 1)
    			articlesID = articlesID.substring(0,articlesID.length()-1);
    		menus.get(i).setArticlesID(articlesID);
    	}
    	
    	return menus;
    }
    
    /**
     * Splits each menu's ID string and attaches the articles whose ID matches, ordered by the ID
     * string. An ID repeated in the string adds its article again. Menus with a null or empty ID
     * string keep their existing article list.
     */
    public List<Menus> getMenusListWithArticlesData(List<Menus> menus,List<Articles> articles){
    	for (int i=0;i < menus.size();i++){
    		String articlesID  = menus.get(i).getArticlesID();
    		if(articlesID != null && !articlesID.equals("")){
    			List<Articles> articlesDatas = new ArrayList<Articles>();
				String [] splids = articlesID.split(";");
				for(int m=0;m<splids.length;m++){
					for(int n = 0; n<articles.size(); n++){
						String id = articles.get(n).getiD().toString();
						if(splids[m].equals(id))
							articlesDatas.add(articles.get(n));
					}
				}
				menus.get(i).setArticlesList(articlesDatas);
    		}
    	}
    	
    	return menus;
    }
}
