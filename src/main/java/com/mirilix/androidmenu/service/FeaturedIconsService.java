/*
 * Returns a restaurant's featured items from a per-restaurant XML cache file. It fetches from the
 * server only when the cache is empty, lacks the text "xml", or update is set. A non-empty fetched
 * reply overwrites the cache before the text is handed to FeaturedIconsParser.
 */
package com.mirilix.androidmenu.service;

import com.mirilix.androidmenu.entity.Item;
import com.mirilix.androidmenu.service.base.BaseService;
import com.mirilix.androidmenu.tools.FeaturedIconsParser;
import com.mirilix.androidmenu.tools.Helper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class FeaturedIconsService extends BaseService {
	
	static String currentFileName;
	
	public boolean update = false;

    /**
     * Function for getting list of FeaturedIcons by RestaurantID
     */
	public List<Item> getFeaturedIconsList(String restaurantID){
		List<Item> featuredIconsList = new ArrayList<Item>();


        //params for HttpPost
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("RestaurantID", restaurantID));

        // For restaurant "12" this is "12FeaturedIcons.xml"; the field is static, so every
        // instance shares the last name built.
        currentFileName = restaurantID +"FeaturedIcons.xml";
        String response = Helper.readFileAsString(currentFileName);
		if(response == null || response.length() == 0 || update || !response.contains("xml")){

            String url = "http://cms.example/srvs/restaurantsrv/GetRestaurantFeaturedByRID";
            response = httpPost(url, params, "utf-8");
            if (response.length() > 0) {
                Helper.writeStringAsFile(response, currentFileName);
            }

        }
		
		if(response != null && response.contains("xml")){
			
			try {		
				featuredIconsList = FeaturedIconsParser.parse(response);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return featuredIconsList;
	}
}
