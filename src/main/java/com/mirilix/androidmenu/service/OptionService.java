/*
 * Loads restaurant options as XML from a cache file keyed by restaurant ID and parses them with
 * OptionParser. It refetches from the server when the cache is missing or empty, lacks the
 * substring "xml", or update is set.
 */
package com.mirilix.androidmenu.service;

import com.mirilix.androidmenu.entity.Global;
import com.mirilix.androidmenu.entity.Option;
import com.mirilix.androidmenu.service.base.BaseService;
import com.mirilix.androidmenu.tools.Helper;
import com.mirilix.androidmenu.tools.OptionParser;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class OptionService extends BaseService {
	public boolean update = false;
	static String optionsFileName;
	
    public List<Option> getList(){
    	List<Option> options = new ArrayList<Option>();
    	List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("GroupID",Global.getInstance().mobileGroupRestaurant.getGroupID()));
        params.add(new BasicNameValuePair("RestaurantID",Global.getInstance().mobileGroupRestaurant.getRestaurantID()));
        
        optionsFileName = Global.getInstance().mobileGroupRestaurant.getRestaurantID() + "Options.xml";
    	String xmlString = Helper.readFileAsString(optionsFileName);
    	// A cached body without "xml" is treated as invalid, which forces a refetch on every call
    	// until a valid body arrives.
    	if (xmlString == null || xmlString.length() == 0 || update || !xmlString.contains("xml")){
    		xmlString = httpPost("https://cms.example/srvs/optionsrv/GetOptionsByGroupID",params,"utf-8");
    		if(xmlString.length() > 0)
    			Helper.writeStringAsFile(xmlString, optionsFileName);
    	}
    	// Returns an empty list when even the server response lacks "xml". A non-empty bad
    	// response has still been cached above, so the next call fetches again.
    	if(xmlString == null || !xmlString.contains("xml")){    		
    		return options;
    	}
    	
    	try {
    		options = OptionParser.parse(xmlString);
		} catch (Exception e) {
			e.printStackTrace();
			// discard the unparsable cached file
			File file = new File(Helper.getPackageFolder() + optionsFileName);
			file.delete();
		}
        return options;
    }
}
