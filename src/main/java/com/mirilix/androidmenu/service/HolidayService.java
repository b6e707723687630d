/*
 * Fetches the current restaurant's holidays as XML and parses them into Holiday objects. Each
 * restaurant has its own cache file, so restaurant ID 7 uses "7Holiday.xml". The cache is reused
 * unless it is empty, lacks "xml", or update is true. If parsing fails, the cached file is deleted
 * so the next call fetches again.
 */
package com.mirilix.androidmenu.service;

import com.mirilix.androidmenu.entity.Global;
import com.mirilix.androidmenu.entity.Holiday;
import com.mirilix.androidmenu.service.base.BaseService;
import com.mirilix.androidmenu.tools.Helper;
import com.mirilix.androidmenu.tools.HolidayParser;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class HolidayService extends BaseService{
	
	public List<Holiday> getList(){
		List<Holiday> list = new ArrayList<Holiday>();
		String result = "";
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("RestaurantID", Global.getInstance().mobileGroupRestaurant.getRestaurantID()));
		holidayFileName = Global.getInstance().mobileGroupRestaurant.getRestaurantID() + "Holiday.xml";
		result=Helper.readFileAsString(holidayFileName);
		if(result == null || result.length() == 0 || update || !result.contains("xml")){
			result = httpPost("http://menu-service.example/srvs/holidaysrv/GetHolidaysByRestaurantID", params, "utf-8");
			if(result.length() > 0){
				Helper.writeStringAsFile(result, holidayFileName);
			}
		}

		if(result != null && result.contains("xml")){
			try {
				list = HolidayParser.parse(result);				
			} catch (Exception e) {
				// Deleting the file keeps an unparseable response from being served from cache
				// forever; the returned list stays empty.
				File delFile = new File(Helper.getPackageFolder() + holidayFileName);
				delFile.delete();
				e.printStackTrace();
			}
		}
		return list;
	};
	
	/**
	 * The field is static, so all instances share it, and each getList call overwrites it with the
	 * current restaurant's file name.
	 */
	static String holidayFileName;
	public boolean update = false;
}
