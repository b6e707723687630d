/*
 * Models a menu time slot and picks which slots apply right now. getCurrentTimeslotArray walks the
 * shared Global timeslot list and keeps each entry whose day string and "HH:mm-HH:mm" range cover
 * the current day and minute. It drops a slot named Holiday unless Global marks a holiday, then
 * orders the result with TimeslotSorter. getStartTime and getEndTime turn each half of the range
 * into milliseconds on one reference day, so they compare directly with the current time parsed
 * the same way.
 */
package com.mirilix.androidmenu.entity;

import com.mirilix.androidmenu.tools.Helper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class Timeslot {

	public static final String ID = "ID";
	public static final String NAME = "Name";
	public static final String DAYSOFWEEK = "DaysOfWeek";
	public static final String TIMERANGE = "TimeRange";
	public static final String PRIORITY = "Priority";
	public static final String RESTAURANTID = "RestaurantID";

	private Integer iD;
	private String name;
	/**
	 * Either "0" for every day or a string of day digits, Monday 1 through Sunday 7, matched as a
	 * substring.
	 */
	private String daysOfWeek;
	private String timeRange;
	private Integer priority;
	private String restaurantID;

	public static List<Timeslot> getCurrentTimeslotArray() {
		List<Timeslot> array = new ArrayList<Timeslot>();
		try {
			Calendar calendar = Calendar.getInstance();
			// java: sun 1 mon 2 ... fri 6 sat 7; mapped so that sunday becomes 7
			int dayStr = calendar.get(Calendar.DAY_OF_WEEK) - 1;
			// Example: on Wednesday DAY_OF_WEEK is 4, so todayIndex is "3"; on Sunday it is 1,
			// which becomes 0 and is mapped to "7".
			String todayIndex = Integer.toString((dayStr == 0) ? 7 : dayStr);
			SimpleDateFormat df = new SimpleDateFormat("HH:mm");
			// Formatting then parsing with "HH:mm" drops the date and the seconds, which puts now
			// on the same reference day as getStartTime and getEndTime.
			long now = df.parse(df.format(calendar.getTime())).getTime();
			for (Timeslot ts : Global.getInstance().timeslots) {
				if (ts.getDaysOfWeek().equalsIgnoreCase("0") || ts.getDaysOfWeek().contains(todayIndex)) {
					// A range whose start equals its end matches neither branch, so such a slot is
					// not returned.
					if (ts.getStartTime() < ts.getEndTime() && ts.getStartTime() <= now && ts.getEndTime() >= now) {
						if (ts.getName().equalsIgnoreCase("Holiday") && !Global.getInstance().isHoliday) {
							continue;
						}
						array.add(ts);
					} else if (ts.getStartTime() > ts.getEndTime()) {
						// time range spans midnight
						if (ts.getStartTime() <= now || ts.getEndTime() >= now) {
							if (ts.getName().equalsIgnoreCase("Holiday") && !Global.getInstance().isHoliday) {
								continue;
							}
							array.add(ts);
						}
					}
				}
			}
			// An exception anywhere above skips the sort and returns whatever was added so far.
			Collections.sort(array, new TimeslotSorter());
		} catch (Exception e) {
		}
		return array;
	}
	/**
	 * Finds the first slot with this ID in the Global list and returns Helper.checkTime on its
	 * range; an ID of 0, a null list or no match all give false.
	 */
	public static boolean checkIfInTimeslot(Integer timeslotID) {
		if (timeslotID == 0) {
			return false;
		}
		List<Timeslot> array = Global.getInstance().timeslots;
		if(array == null)
			return false;
		for (int i = 0; i < array.size(); i++) {
			Timeslot timeslot = array.get(i);
			if (timeslot.getID().equals(timeslotID)) {
				String timerange = timeslot.getTimeRange();
				return Helper.checkTime(timerange);
			}
		}
		return false;
	}
	public Integer getID() {
		return iD;
	}
	public String getDaysOfWeek() {
		return daysOfWeek;
	}
	public String getTimeRange() {
		return timeRange;
	}
	public Integer getPriority() {
		return priority;
	}
	public String getRestaurantID() {
		return restaurantID;
	}
	public void setRestaurantID(String restaurantID) {
		this.restaurantID = restaurantID;
	}
	public void setID(Integer iD) {
		this.iD = iD;
	}
	public void setDaysOfWeek(String daysOfWeek) {
		this.daysOfWeek = daysOfWeek;
	}
	public void setTimeRange(String timeRange) {
		this.timeRange = timeRange;
	}
	public void setPriority(Integer priority) {
		this.priority = priority;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public long getStartTime() {
		try {
			if (this.timeRange == null)
				return 0;
			SimpleDateFormat df = new SimpleDateFormat("HH:mm");
			// A null range or a part that will not parse as "HH:mm" gives 0.
			Date date = df.parse(this.timeRange.split("-")[0]);
			return date.getTime();
		} catch (Exception e) {
			return 0;
		}
	}
	public long getEndTime() {
		try {
			if (this.timeRange == null)
				return 0;
			SimpleDateFormat df = new SimpleDateFormat("HH:mm");
			// With no "-" in the range, index 1 is out of bounds, so the catch returns 0.
			Date date = df.parse(this.timeRange.split("-")[1]);
			return date.getTime();
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * Orders by priority with smaller values first; equal priorities compare as 0, and since
	 * Collections.sort is stable they keep their list order.
	 */
	public static class TimeslotSorter implements Comparator<Timeslot> {
		// Used for sorting in ascending order of priority
		@Override
		public int compare(Timeslot left, Timeslot right) {
			if (left.getPriority() < right.getPriority()) {
				return -1;
			} else if (left.getPriority() > right.getPriority()) {
				return 1;
			} else {
				if (left.getPriority() < right.getPriority()) {
					return -1;
				} else if (left.getPriority() > right.getPriority()) {
					return 1;
				} else {
					return 0;
				}
			}
		}
	}

}
