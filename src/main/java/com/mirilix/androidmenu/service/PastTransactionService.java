/*
 * Fetches the signed-in member's transactions from the loyalty service as a JSON array. It turns
 * them into a display list in which each new day gets a header entry placed before that day's
 * transactions.
 */
package com.mirilix.androidmenu.service;

import com.mirilix.androidmenu.entity.Global;
import com.mirilix.androidmenu.entity.MemberTransaction;
import com.mirilix.androidmenu.entity.Session;
import com.mirilix.androidmenu.entity.UserProfile;
import com.mirilix.androidmenu.service.base.BaseService;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class PastTransactionService extends BaseService {

	/**
	 * Read once when the service is built, so a profile change after construction is not seen.
	 */
	UserProfile userProfile = Session.getInstance().getUserProfile();
	
	public List<MemberTransaction> getList() {
		
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("group_id", Global.getInstance().mobileGroupRestaurant.getGroupID()));
		params.add(new BasicNameValuePair("restaurant_id", Global.getInstance().mobileGroupRestaurant.getRestaurantID()));
        params.add(new BasicNameValuePair("member_id", userProfile.getId().toString()));
		String serviceResult = httpPost("https://loyalty.example/transaction/get_member_transaction", params, "utf-8");
		// These three values outlive each loop pass, so a timestamp that fails to parse reuses the
		// previous transaction's day and time.
		String dtset = "";
		String dateheader = "";
		String strtime = "";
		// Stays null when the reply is empty or not a JSON array. An error on a later element
		// returns the entries built so far.
		List<MemberTransaction> transaction = null;
	
		if(serviceResult != null && !serviceResult.equals(""))
		{
			
			try 
			{
				JSONArray arr = new JSONArray(serviceResult);
				if(arr != null)
				{	
					transaction=new ArrayList<MemberTransaction>();
					for(int i=0; i<arr.length(); i++)
					{
						JSONObject obj = arr.getJSONObject(i);
						MemberTransaction tran = new MemberTransaction(obj);
						tran.setTime("");
						// The day and time formats use the device's default locale for day, month
						// and AM/PM names.
						SimpleDateFormat genD = new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss");  
			            SimpleDateFormat DateFormatter  = new SimpleDateFormat("EEEE, dd MMM yyyy");
			            SimpleDateFormat TimeFormatter = new SimpleDateFormat("hh:mm aa");
			            Date parsed;
			    		try {
			    			parsed = genD.parse(tran.getTimeStamp());
			    			dtset = DateFormatter.format(parsed);
			    			strtime = TimeFormatter.format(parsed);

			    		} catch (ParseException e) {
			    			e.printStackTrace();
			    		}
			    		// Example: two transactions on one day and one on the next give header,
			    		// transaction, transaction, header, transaction. Headers carry the
			    		// formatted day in the timestamp, while transactions carry an empty one.
			    		if(!dtset.equals(dateheader))
			    		{
			    			MemberTransaction memtran = new MemberTransaction();
			    			memtran.setTimeStamp(dtset);
			    			memtran.setTime(strtime);
							transaction.add(memtran);
							dateheader = dtset;
			    		}
						tran.setTime(strtime);
						tran.setTimeStamp("");
						transaction.add(tran);
					}
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
		return transaction;
	}
}
