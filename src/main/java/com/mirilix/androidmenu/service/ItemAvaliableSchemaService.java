/*
 * Fetches item availability schemas for the current group and parses them into ItemAvaliableSchema
 * objects. The cache file is keyed by group ID, so group 3 uses "3ItemAvaliableSchema.xml". The
 * cache is reused unless it is empty, lacks "xml", or update is true. If parsing fails, the cached
 * file is deleted so the next call refetches.
 */
package com.mirilix.androidmenu.service;

import com.mirilix.androidmenu.entity.Global;
import com.mirilix.androidmenu.entity.ItemAvaliableSchema;
import com.mirilix.androidmenu.service.base.BaseService;
import com.mirilix.androidmenu.tools.Helper;
import com.mirilix.androidmenu.tools.ItemAvaliableSchemaParser;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ItemAvaliableSchemaService extends BaseService{
	
	public List<ItemAvaliableSchema> getList(){
		List<ItemAvaliableSchema> list = new ArrayList<ItemAvaliableSchema>();
		String result = "";
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("GroupID", Global.getInstance().mobileGroupRestaurant.getGroupID()));
		itemAvaliableSchemaFileName = Global.getInstance().mobileGroupRestaurant.getGroupID() + "ItemAvaliableSchema.xml";
		result=Helper.readFileAsString(itemAvaliableSchemaFileName);
		if(result == null || result.length() == 0 || update || !result.contains("xml")){
			result = httpPost("http://menu-service.example/srvs/restaurantsrv/GetItemAvailableSchemas", params, "utf-8");
			if(result.length() > 0){
				Helper.writeStringAsFile(result, itemAvaliableSchemaFileName);
			}
		}

		if(result != null && result.contains("xml")){
			try {
				list = ItemAvaliableSchemaParser.parse(result);
			} catch (Exception e) {
				// Removing the bad cache file forces a fresh download next time, because
				// readFileAsString is called on the same name.
				File delFile = new File(Helper.getPackageFolder() + itemAvaliableSchemaFileName);
				delFile.delete();
				e.printStackTrace();
			}
		}
		return list;
	}	
	
	/**
	 * This static field is shared by all instances, and each getList call resets it from the
	 * current group ID.
	 */
	static String itemAvaliableSchemaFileName;
	public boolean update = false;
}
