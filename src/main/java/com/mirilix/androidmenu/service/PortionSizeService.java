/*
 * Returns the restaurant's portion sizes from a per-restaurant cache file. It downloads and caches
 * the list when the file is missing, empty or lacks "xml", or when update is set.
 */
package com.mirilix.androidmenu.service;

import com.mirilix.androidmenu.entity.Global;
import com.mirilix.androidmenu.entity.PortionSize;
import com.mirilix.androidmenu.service.base.BaseService;
import com.mirilix.androidmenu.tools.Helper;
import com.mirilix.androidmenu.tools.PortionSizeParser;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class PortionSizeService extends BaseService
{
	static String fileName;
	/**
	 * Setting this forces a download on every call, and getList never clears it.
	 */
	public boolean update=false;
	public List<PortionSize> getList()
	{
		// Stays null when no usable XML is available.
		List<PortionSize> portionSize = null;
		
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("ID", Global.getInstance().mobileGroupRestaurant.getRestaurantID()));
		fileName=Global.getInstance().mobileGroupRestaurant.getRestaurantID()+ "PortionSize.xml";
		String serviceResult=Helper.readFileAsString(fileName);
	
		if(serviceResult == null || serviceResult.length()==0 || update ||!serviceResult.contains("xml"))
		{
			serviceResult = httpPost("http://cms.example/srvs/portionsizesrv/GetPortionSizeByRestaurant", params, "utf-8");
			if(serviceResult.length()>0){
				Helper.writeStringAsFile(serviceResult, fileName);
			}
		}
		
		if(serviceResult != null && serviceResult.contains("xml"))
		{
			try{
				// A parse failure deletes the cache file and returns null, so the next call
				// downloads again.
				portionSize = PortionSizeParser.parse(serviceResult);
			}catch (Exception e) {
				new File(Helper.getPackageFolder() + fileName).delete();
				e.printStackTrace();
			}
		}
		
		return portionSize ;
	}
}
