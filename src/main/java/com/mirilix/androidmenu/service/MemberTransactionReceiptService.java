/*
 * Posts a member transaction's JSON and the current restaurant ID to a receipt endpoint, then
 * saves the returned HTML as "<transactionNumber>.html" and returns it.
 */
package com.mirilix.androidmenu.service;

import com.mirilix.androidmenu.entity.Global;
import com.mirilix.androidmenu.entity.MemberTransaction;
import com.mirilix.androidmenu.service.base.BaseService;
import com.mirilix.androidmenu.tools.Helper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class MemberTransactionReceiptService extends BaseService{	
	public String Send(MemberTransaction memberTransaction){		
		
		List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("json",memberTransaction.getJsondata()));  
        params.add(new BasicNameValuePair("RestaurantID",Global.getInstance().mobileGroupRestaurant.getRestaurantID()+""));
		String html = httpPost("https://cms.example/php/pos/receipt/getreceipt", params,"utf-8");
		
		// Every "50%" in the HTML becomes "0" before saving. replaceAll reads the pattern as a
		// regex, but this text has no special characters, so it matches literally.
		html = html.replaceAll("50%", "0");
		Helper.writeStringAsFile(html, memberTransaction.getTransactionNumber() + ".html");
		return html;
	}	
		
}
