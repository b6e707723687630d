package com.mirilix.androidmenu.service;

import com.mirilix.androidmenu.Constant.ConstantURL;
import com.mirilix.androidmenu.entity.GenericReservationOutletList;
import com.mirilix.androidmenu.service.base.BaseService;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;

/**
 * Reservation outlets (ServicesInterface: POST api/get_outlets, no fields). The reply is a JSON
 * array of {"outletid","name","restaurant_id"}.
 */
public class GenericReservationOutletListService extends BaseService {

	/**
	 * Every outlet that names a restaurant; an empty list when the reply is not a JSON array.
	 */
	public List<GenericReservationOutletList> getList() {
		List<GenericReservationOutletList> list = new ArrayList<GenericReservationOutletList>();
		String result = httpPost(ConstantURL.RESERVATION_OUTLETS, new ArrayList<NameValuePair>(), "utf-8");
		try {
			JSONArray array = new JSONArray(result);
			for (int i = 0; i < array.length(); i++) {
				GenericReservationOutletList outlet = new GenericReservationOutletList(array.getJSONObject(i));
				if (outlet.getRestaurant_id() != null)
					list.add(outlet);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
}
