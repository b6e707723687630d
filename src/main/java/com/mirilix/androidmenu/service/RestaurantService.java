/*
 * Loads restaurant details for an ID, caching the server's XML reply in a file named after the ID
 * and parsing it with RestaurantParser. The cached copy is reused unless it is empty, lacks "xml",
 * or update is set. A fresh non-empty reply is written back to the cache, and a parse failure
 * deletes the cache file and returns null.
 */
package com.mirilix.androidmenu.service;

import com.mirilix.androidmenu.entity.Restaurant;
import com.mirilix.androidmenu.service.base.BaseService;
import com.mirilix.androidmenu.tools.Helper;
import com.mirilix.androidmenu.tools.RestaurantParser;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class RestaurantService extends BaseService {
	/**
	 * Because it is static, it holds the name from the most recent getList call on any instance;
	 * for example, ID 7 gives 7Restaurant.xml.
	 */
	static String cacheFileName;

	/**
	 * While true, every call downloads again; nothing in this class resets it.
	 */
	public boolean update = false;

	public List<Restaurant> getList(String ID) {
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("ID", ID));

		cacheFileName = ID + "Restaurant.xml";

		// use the cached copy unless it is missing, invalid or an update is requested
		String responseMenu = Helper.readFileAsString(cacheFileName);
		
		if ( responseMenu== null || responseMenu.length() == 0 || update ||  !responseMenu.contains("xml")) {
			responseMenu = super.httpPost(
					"http://gemscms.mirilix.com.sg/srvs/restaurantsrv/GetRestaurantDetail",
					nameValuePairs, "utf-8");
			
			// An empty reply is not cached. A non-empty reply without "xml" is cached but rejected
			// by the check above, so the next call downloads again.
			if(responseMenu.length()>0)
			Helper.writeStringAsFile(responseMenu, cacheFileName);
		}
		
		
		
		if (responseMenu != null && responseMenu.contains("xml")) {
			try {
				List<Restaurant> restaurants = RestaurantParser.parse(responseMenu);
				return restaurants;

			} catch (Exception e) {
				// Removing the cache file means the next call downloads again instead of
				// re-parsing the same bad copy.
				File file = new File(Helper.getPackageFolder()+ cacheFileName);
				file.delete();

				e.printStackTrace();
			}

		}
		
		
		// Also returned when no copy containing "xml" could be obtained at all.
		return null;
	}

}
