/*
 * Loads a restaurant's PLU list in one of two ways: it patches the copy cached in Plu.xml with a
 * delta from the server, or it downloads, caches and parses the full list. The choice rests on the
 * age of the date that helper.lastUpdate stores under "Plu" and on whether the cached text
 * contains "xml". getList sets the public update and fulldownload flags as it goes and never
 * clears fulldownload, so once that flag is true, every later call on the same instance takes the
 * full-download path.
 */
package com.mirilix.androidmenu.service;

import android.app.Activity;
import android.content.Context;

import com.mirilix.androidmenu.entity.Global;
import com.mirilix.androidmenu.entity.PLU;
import com.mirilix.androidmenu.service.base.BaseService;
import com.mirilix.androidmenu.tools.Helper;
import com.mirilix.androidmenu.tools.PLUParser;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class PLUService extends BaseService
{
	static String serviceUrl="http://cms.example/srvs/restaurantsrv/GetRestaurantPLUs";
	static Context context;
	static Activity activity;
	public boolean update=false;
	public boolean fulldownload=false;
	/**
	 * Captured once when the instance is built, so every age check measures against this moment
	 * and not the time getList runs.
	 */
	Calendar calendar = Calendar.getInstance();
	Date now = calendar.getTime();
	
	public PLUService(Activity activity, Context context)
	{
		this.context=context;
		this.activity=activity;
	}
	
	public List<PLU> getList(String restaurantId)
	{
		List<PLU> plu = new ArrayList<PLU>();
		List<PLU> templateList_Original = new ArrayList<PLU>();
		List<PLU> templateList_NewUpdate = new ArrayList<PLU>();
		
		Helper helper=new Helper(activity,context);
		
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("RestaurantID", restaurantId));
		String templateFile_Original=helper.readFileAsString("Plu.xml");
		String Lastupdate=helper.lastUpdate("Plu",Global.getInstance().mobileGroupRestaurant.getRestaurantID());
		SimpleDateFormat formater = new SimpleDateFormat("yyyy-MM-dd");
		// If the stored date does not parse, date keeps the time of this call, so the cache is
		// treated as zero days old.
		Date date = new Date();
        try {
			date = formater.parse(Lastupdate);
		} catch (ParseException e) {
		
			e.printStackTrace();
		}
		
		// Example: a last update ten days before now gives a difference above 7 and forces a full
		// download. A cache that is missing, empty or lacks "xml" forces one whatever its age.
		if(Helper.getDaysDiff(date,now)>7 || templateFile_Original == null || templateFile_Original.length()==0 || !(templateFile_Original.contains("xml")))
			fulldownload=true;
		
		if(fulldownload==true)
			update=false;
		
		if(Helper.getDaysDiff(date,now)<=7 && !fulldownload)
		{
			update=true;
		}
		
		if(update)
		{
			//do specific update
			params.add(new BasicNameValuePair("newer_than", helper.lastUpdate("Plu",Global.getInstance().mobileGroupRestaurant.getRestaurantID())));
			String deltaUrl = "http://cms.example/srvs/plusrv/GetRestaurantPLUsDelta";
			String templateFile_NewUpdate = httpPost(deltaUrl, params, "utf-8");
			
			try
			{
				// Both parses share one try. If the cached text fails, both lists stay empty and
				// an empty list is returned; if only the delta fails, the cached list comes back
				// unchanged.
				templateList_Original = PLUParser.parse(templateFile_Original);
				templateList_NewUpdate = PLUParser.parse(templateFile_NewUpdate);
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			if(templateList_NewUpdate.size()!=0)
			{
				// Every cached entry is compared with every delta entry, and a match replaces slot
				// i with an entry carrying the delta's fields. Delta entries without a match are
				// dropped and nothing is removed, so cached IDs 1 and 2 with a delta for ID 2
				// still give two entries.
				for(int i=0; i<templateList_Original.size(); i++)
				{
					for(int k=0; k<templateList_NewUpdate.size(); k++)
					{
						PLU original = new PLU(templateList_Original.get(i));
						PLU newUpdate = new PLU(templateList_NewUpdate.get(k));
						if(original.getID() == newUpdate.getID())
						{
							original.setID(newUpdate.getID());
							original.setPLUTypeID(newUpdate.getPLUTypeID());
							original.setRItemID(newUpdate.getRItemID());
							original.setPrice(newUpdate.getPrice());
							original.setPriceText(newUpdate.getPriceText());
							original.setAvailableSchemaID(newUpdate.getAvailableSchemaID());
							original.setDiscountSchemaID(newUpdate.getDiscountSchemaID());
							original.setPosItemID(newUpdate.getPosItemID());
							original.setAdditionalPosItemID(newUpdate.getAdditionalPosItemID());
							original.setThumbnail(newUpdate.getThumbnail());
							original.setPhoto(newUpdate.getPhoto());
							original.setOptionGroupIDs(newUpdate.getOptionGroupIDs());
							original.setPortionSizeID(newUpdate.getPortionSizeID());
							original.setDeliverable(newUpdate.getDeliverable());
							original.setValid(newUpdate.getValid());
							original.setNotShow(newUpdate.getNotShow());
							original.setminQty(newUpdate.getminQty());
							original.setmaxQty(newUpdate.getmaxQty());
							original.setstepQty(newUpdate.getstepQty());
							original.setuom(newUpdate.getuom());
							original.setSellByMeasure(newUpdate.getSellByMeasure());
							original.setInventoryCount(newUpdate.getInventoryCount());
							original.setnon_discount(newUpdate.getnon_discount());
							original.setServiceCharge(newUpdate.getServiceCharge());
							original.setTax(newUpdate.getTax());
							original.sethasCourses(newUpdate.gethasCourses());
							original.setDeleted_TimeStamp(newUpdate.getDeleted_TimeStamp());
							
							// Writing back at i means a second delta entry with the same ID starts
							// from the already patched entry, since each inner pass rereads slot
							// i.
							templateList_Original.set(i, original);
						}
					}
				}
			}
			// Neither Plu.xml nor the stored date changes on this path, so each call within the
			// seven days patches the same cached file.
			return templateList_Original ;
		}
		else
		{
			//do full download
			if(templateFile_Original == null || templateFile_Original.length()==0 || !(templateFile_Original.contains("xml")) || fulldownload)
			{
				templateFile_Original = httpPost(serviceUrl, params, "utf-8");
				// Only a non-empty reply is cached and stamped with a new update date.
				if(templateFile_Original.length()>0){
					Helper.writeStringAsFile(templateFile_Original, "Plu.xml");
					helper.saveLastUpdatedDate("Plu",Global.getInstance().mobileGroupRestaurant.getRestaurantID());
				}
				
				if(templateFile_Original != null && templateFile_Original.contains("xml"))
				{
					try
					{
						plu = PLUParser.parse(templateFile_Original);
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}
				}
			}
			
			return plu;
		}
	}
}
