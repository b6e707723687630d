/*
 * Loads a restaurant's PLU list from a per-restaurant cache file. It either patches that list with
 * tagged delta records from the server, or downloads, caches and parses the full list. A full
 * download happens when the stored "Plu" update date is more than 7 days old, or when the cache is
 * missing, empty or lacks "xml". A reply containing "timed out" raises a RuntimeException to the
 * caller. A cache that fails to parse is deleted, so the next call downloads afresh.
 */
package com.mirilix.androidmenu.service;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.mirilix.androidmenu.entity.Global;
import com.mirilix.androidmenu.entity.PLU;
import com.mirilix.androidmenu.service.base.BaseService;
import com.mirilix.androidmenu.tools.Helper;
import com.mirilix.androidmenu.tools.PLUParser;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class PLUService1 extends BaseService
{
	/**
	 * Static and shared by all instances. getList resets it at entry because the delta path
	 * overwrites it; without the reset, a later full download would post to the delta endpoint.
	 */
	static String url="http://cms.example/srvs/restaurantsrv/GetRestaurantPLUs";
	static Context context;
	static Activity activity;
	/**
	 * Set on each call from the restaurant ID in Global; for example, ID 12 gives "12plu.xml".
	 */
	static String fileName;
	public boolean update=false;
	public boolean fulldownload=false;
	Calendar calendar = Calendar.getInstance();
	Date now = calendar.getTime();
	
	public PLUService1(Activity activity, Context context)
	{
		this.context=context;
		this.activity=activity;
	}
	
	public List<PLU> getList(String restaurantId)
	{
		url="http://cms.example/srvs/restaurantsrv/GetRestaurantPLUs";
		List<PLU> plu = new ArrayList<PLU>();
		List<PLU> templateList_Original = new ArrayList<PLU>();
		List<PLU> templateList_NewUpdate = new ArrayList<PLU>();
		
		Helper helper=new Helper(activity,context);
		
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("RestaurantID", restaurantId));
		fileName=Global.getInstance().mobileGroupRestaurant.getRestaurantID()+ "plu.xml";
		String templateFile_Original=helper.readFileAsString(fileName);
		String Lastupdate=helper.lastUpdate("Plu",Global.getInstance().mobileGroupRestaurant.getRestaurantID());
		// The stored date must include the time of day. A value holding only the day throws
		// ParseException, which leaves date at the time of this call, so the cache counts as
		// fresh.
		SimpleDateFormat formater = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = new Date();
        try {
			date = formater.parse(Lastupdate);
		} catch (ParseException e) {
		
			e.printStackTrace();
		}
		
		if(Helper.getDaysDiff(date,now)>7 || templateFile_Original == null || templateFile_Original.length()==0 || !(templateFile_Original.contains("xml")))
		{
			fulldownload=true;
			update=false;
		}
		
		if(Helper.getDaysDiff(date,now)<=7 && !fulldownload)
		{
			update=true;
		}
		
		if(update && !fulldownload)
		{
			//do specific update
			params.add(new BasicNameValuePair("newer_than", helper.lastUpdate("Plu",Global.getInstance().mobileGroupRestaurant.getRestaurantID())));
			url = "http://cms.example/srvs/plusrv/GetRestaurantPLUsDelta";
			String templateFile_NewUpdate = httpPost(url, params, "utf-8");
			// A timeout is detected by the text of the reply, and the exception leaves the cache
			// and the stored date untouched.
			if(templateFile_NewUpdate.contains("timed out"))
			{
				throw new RuntimeException("Connection TimeOut");
			}
			
			try
			{
				templateList_Original = PLUParser.parse(templateFile_Original);
				templateList_NewUpdate = PLUParser.parse(templateFile_NewUpdate);
			}
			catch(Exception e)
			{
				// Deleting the cache file means the next call finds no cached text and takes the
				// full-download path.
				new File(Helper.getPackageFolder() + fileName).delete();
				e.printStackTrace();
			}
			if(templateList_NewUpdate.size()!=0)
			{
				// Delta records are applied in order by their tag: "insert" is appended, "update"
				// overwrites the first cached entry with the same ID or is appended when none
				// matches, "delete" removes the first match, and any other tag is ignored.
				// Example: cached IDs 1, 2, 3 with records update 2, delete 3, insert 4 give 1,
				// patched 2, 4.
				for(int i=0; i<templateList_NewUpdate.size(); i++)
				{
					
						PLU newupdatePLU = new PLU(templateList_NewUpdate.get(i));
						
						if(!newupdatePLU.getDelta().equals("insert"))
						{
							if(newupdatePLU.getDelta().equals("update"))
							{
								int flag=0;
								for(int k=0; k<templateList_Original.size(); k++)
								{
									// The entry is changed in place, so the list already holds the
									// patched object and needs no set call.
									PLU original = templateList_Original.get(k);
								
									// IDs are compared by intValue, so equal numbers match even
									// when they are separate objects.
									if(original.getID().intValue() == newupdatePLU.getID().intValue())
									{
										original.setID(newupdatePLU.getID());
										original.setPLUTypeID(newupdatePLU.getPLUTypeID());
										original.setRItemID(newupdatePLU.getRItemID());
										original.setPrice(newupdatePLU.getPrice());
										original.setPriceText(newupdatePLU.getPriceText());
										original.setAvailableSchemaID(newupdatePLU.getAvailableSchemaID());
										original.setDiscountSchemaID(newupdatePLU.getDiscountSchemaID());
										original.setPosItemID(newupdatePLU.getPosItemID());
										original.setAdditionalPosItemID(newupdatePLU.getAdditionalPosItemID());
										original.setThumbnail(newupdatePLU.getThumbnail());
										original.setPhoto(newupdatePLU.getPhoto());
										original.setOptionGroupIDs(newupdatePLU.getOptionGroupIDs());
										original.setPortionSizeID(newupdatePLU.getPortionSizeID());
										original.setDeliverable(newupdatePLU.getDeliverable());
										original.setValid(newupdatePLU.getValid());
										original.setNotShow(newupdatePLU.getNotShow());
										original.setminQty(newupdatePLU.getminQty());
										original.setmaxQty(newupdatePLU.getmaxQty());
										original.setstepQty(newupdatePLU.getstepQty());
										original.setuom(newupdatePLU.getuom());
										original.setSellByMeasure(newupdatePLU.getSellByMeasure());
										original.setInventoryCount(newupdatePLU.getInventoryCount());
										original.setnon_discount(newupdatePLU.getnon_discount());
										original.setServiceCharge(newupdatePLU.getServiceCharge());
										original.setTax(newupdatePLU.getTax());
										original.sethasCourses(newupdatePLU.gethasCourses());
										original.setDeleted_TimeStamp(newupdatePLU.getDeleted_TimeStamp());
										original.setTimeSlotID(newupdatePLU.getTimeSlotID());
										original.setPrinter1(newupdatePLU.getPrinter1());
										original.setPrinter2(newupdatePLU.getPrinter2());
										original.setPrinter3(newupdatePLU.getPrinter3());
										original.setPrinter4(newupdatePLU.getPrinter4());
										original.setPrinter5(newupdatePLU.getPrinter5());
										original.setSequence(newupdatePLU.getSequence());
										// The break stops at the first match, so a duplicate ID
										// later in the cache keeps its old fields.
										flag=1;
										break;
									}
								}
								if(flag==1)//update
								{
									
								}
								else
								{
									templateList_Original.add(newupdatePLU);
								}
							}
							else if(newupdatePLU.getDelta().equals("delete"))
							{
								
							for(int k=0; k<templateList_Original.size(); k++)
							{
								PLU original = templateList_Original.get(k);
								
								if(original.getID().intValue() == newupdatePLU.getID().intValue())
								{
									// The loop breaks right after the removal, so the shifted
									// indices are never read.
									templateList_Original.remove(original);
									break;
								}
							}
					}
				}
						else
						{
							templateList_Original.add(newupdatePLU);
						}
			}
		}
			// The merged list is not written back, so the cache file and stored date stay as they
			// were until the next full download.
			return templateList_Original ;
		}
		else
		{
			//do full download
			if(templateFile_Original == null || templateFile_Original.length()==0 || !(templateFile_Original.contains("xml")) || fulldownload)
			{
				Log.e("Service","PlusService1 start");
				// url holds the full-list endpoint here because of the reset at the top of the
				// method.
				String templateFile_NewUpdate = httpPost(url, params, "utf-8");
				Log.e("Service","PlusService1 finish");
				if(templateFile_NewUpdate.contains("timed out"))
				{
					throw new RuntimeException("Connection TimeOut");
				}
				// Any non-empty reply is cached, even one without "xml"; such a file fails the
				// cache check next time and forces another full download.
				if(templateFile_NewUpdate.length()>0){
					Helper.writeStringAsFile(templateFile_NewUpdate, fileName);
					helper.saveLastUpdatedDate("Plu",Global.getInstance().mobileGroupRestaurant.getRestaurantID());
				}
				
				if(templateFile_NewUpdate != null && templateFile_NewUpdate.contains("xml"))
				{
					try
					{
						// On a parse failure, the file just written is deleted and an empty list
						// is returned.
						return PLUParser.parse(templateFile_NewUpdate);
					}
					catch(Exception e)
					{
						new File(Helper.getPackageFolder() + fileName).delete();
						Log.e("Service", "Full download Masuk liao");
						e.printStackTrace();
						return plu;
					}
				}
			}
			
			return plu;
		}
	}
}
