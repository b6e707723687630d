/*
 * Asks the reservation server which tables are free at one outlet on a given date and returns them
 * as ReservationTable objects. The outlet id goes into the URL path, while the date and a
 * Gson-serialised json_content travel in the form body sent by BaseService.httpPost, and
 * Common.toList converts the reply into the list.
 */
package com.mirilix.androidmenu.service;

import com.mirilix.androidmenu.entity.ReservationDateForTable;
import com.mirilix.androidmenu.entity.ReservationTable;
import com.mirilix.androidmenu.service.base.BaseService;
import com.mirilix.androidmenu.tools.Common;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ReservationDateForTableService extends BaseService{
	public List<ReservationTable> Send(ReservationDateForTable reservationDateforTable)
	{
		
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("date", reservationDateforTable.getDate()+""));

		String serverUrl="https://reservation.mirilix.com.sg/api/v1/outlets/%s/available_tables";
		String jsonParam="";
		
		// For example, an outlet id of 12 gives .../outlets/12/available_tables; a null id is
		// formatted as the text null.
		String postUrl=String.format(serverUrl, reservationDateforTable.getOutletid());
		
    	Gson gson = new Gson();
    	// Gson writes a null json_content as the text null, so jsonParam always holds some string.
    	jsonParam = gson.toJson(reservationDateforTable.getJson_content());
    	
    	nameValuePairs.add(new BasicNameValuePair("json_content", jsonParam+""));
    	
    	String postString=super.httpPost(postUrl, nameValuePairs, "utf-8");
    	Common<ReservationTable> common=new Common<ReservationTable>();
    	return common.toList(postString, new ReservationTable());
	}
}
