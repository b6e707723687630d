/*
 * Posts the restaurant ID to the payment-type endpoint on every call, with no caching, and parses
 * the XML reply into a list of payment types. An empty list comes back when the reply is null,
 * lacks "xml" or fails to parse.
 */
package com.mirilix.androidmenu.service;

import com.mirilix.androidmenu.entity.PaymentType;
import com.mirilix.androidmenu.service.base.BaseService;
import com.mirilix.androidmenu.tools.PaymentTypeParser;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class PaymentTypeService extends BaseService
{
	public List<PaymentType> getList(String restaurantId)
	{
		List<PaymentType> paymentType = new ArrayList<PaymentType>();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("RestaurantID", restaurantId));
	    
		String serviceResult = httpPost("http://cms.example/srvs/paymentsrv/GetPaymentType", params, "utf-8");
		
		if(serviceResult != null && serviceResult.contains("xml"))
		{
			try
			{
				paymentType = PaymentTypeParser.parse(serviceResult);
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
		
		return paymentType ;
	}
}
