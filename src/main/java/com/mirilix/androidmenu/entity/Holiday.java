/*
 * Stores one holiday entry and, through the static checkHoliday, decides whether the current
 * business day is one of the holidays in Global.getInstance().Holidaies. checkHoliday reads the
 * restaurant's operation hours from Global and picks today's date, or yesterday's when the hours
 * run past midnight. It records the answer in Global's isHoliday as well as returning it.
 */
package com.mirilix.androidmenu.entity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class Holiday {
	public static final String ID = "ID";
	public static final String NAME = "Name";
	public static final String TYPE = "Type";
	public static final String DATE = "Date";
	public static final String RESTAURANTID = "RestaurantID";
	public static final String DELIND = "DelInd";

	private Integer iD;
	private String name;
	private Integer type;
	private Date date;
	private String restaurantID;
	private Boolean delInd;

	/**
	 * Clears isHoliday first, so a null operation hour or an empty holiday list yields false. An
	 * operation hour not in the HH:mm-HH:mm form makes the split or the parsing throw.
	 */
	public static boolean checkHoliday() {
		Global.getInstance().isHoliday = false;
		List<Holiday> holidaies = Global.getInstance().Holidaies;
		String operationHour = Global.getInstance().restaurant
				.getOperationHour();
		if (operationHour != null) {
			// operation hour is "HH:mm-HH:mm"
			String[] operationHous = operationHour.split("-");

			String startTime = operationHous[0];
			int startSecond = Integer.parseInt(startTime.substring(0, 2));
			int startMinute = Integer.parseInt(startTime.substring(3));

			String endTime = operationHous[1];
			int endSecond = Integer.parseInt(endTime.substring(0, 2));
			int endMinute = Integer.parseInt(endTime.substring(3));

			Calendar c = Calendar.getInstance();
			int result = c.get(Calendar.HOUR_OF_DAY);
			int Minute = c.get(Calendar.MINUTE);

			Locale LOCALE = Locale.US;
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", LOCALE);
			Date dt = c.getTime();
			String today = sdf.format(dt);
			// hours span midnight: before closing time still counts as the previous day
			if (startSecond > endSecond) {
				Calendar yesterday = Calendar.getInstance();
				yesterday.add(Calendar.DATE, -1);
				// For 22:00-02:00 at 01:30, startSecond 22 exceeds endSecond 2 and result 1 is
				// below 2, so the date compared is yesterday's. At 02:00 or later, today's date is
				// kept.
				if (result < endSecond
						|| (result == endSecond && Minute < endMinute)) {
					Date yesterdayDt = yesterday.getTime();
					today = sdf.format(yesterdayDt);
				}
			}

			if (holidaies != null && holidaies.size() > 0) {
				for (Holiday item : holidaies) {
					// Both sides use the same yyyy-MM-dd format, so only the calendar day matters
					// and the holiday's time of day is ignored; the first match stops the loop.
					if (sdf.format(item.getDate()).equalsIgnoreCase(today)) {
						Global.getInstance().isHoliday = true;
						break;
					}
				}
			}
		}

		return Global.getInstance().isHoliday;
	}

	public Date getDate() {
		return date;
	}

	public Boolean getDelInd() {
		return delInd;
	}

	public Integer getID() {
		return iD;
	}

	public String getName() {
		return name;
	}

	public String getRestaurantID() {
		return restaurantID;
	}

	public Integer getType() {
		return type;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public void setDelInd(Boolean delInd) {
		this.delInd = delInd;
	}

	public void setID(Integer iD) {
		this.iD = iD;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setRestaurantID(String restaurantID) {
		this.restaurantID = restaurantID;
	}

	public void setType(Integer type) {
		this.type = type;
	}
}
