/*
 * Holds one item-availability schema record (a time range, a weekday list, optional start and end
 * dates, an invalid code and an out-of-range visibility code) and the static logic that rates
 * schemas against the current moment. getCurrentIasArray reads the shared
 * Global.getInstance().itemAvaliableSchemas list and returns the schemas it keeps, setting each
 * one's isAvailable flag on those shared objects. checkItemAvailabilitySchema reads that flag on
 * the list it is given, so it depends on getCurrentIasArray or setAvailable having set the flag
 * first. Time-of-day comparisons parse every value with "HH:mm", so the current time and the range
 * endpoints all fall on the same base date and compare as plain longs.
 */
package com.mirilix.androidmenu.entity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ItemAvaliableSchema {

	public static final String ID = "ID";
	public static final String NAME = "Name";
	public static final String AVAILABLETIMERANGE = "AvailableTimeRange";
	public static final String AVAILABLEDAYS = "AvailableDays";
	public static final String AVAILABLEDAYSOFWEEK = "AvailableDaysOfWeek";
	public static final String AVAILABLESTARTDATE = "AvailableStartDate";
	public static final String AVAILABLEENDDATE = "AvailableEndDate";
	public static final String INVALID = "Invalid";
	public static final String OUTOFRANGEVISIBILITY = "OutOfRangeVisibility";
	public static final String RESTAURANTID = "RestaurantID";
	public static final String DELIND = "DelInd";
	public static final String GROUPID = "GroupID";
	/**
	 * Unboxed in both static methods, so any schema passed through them needs a non-null ID.
	 */
	private Integer iD;

	/**
	 * Takes the text after the first "-" in availableTimeRange, parses it as "HH:mm" on
	 * SimpleDateFormat's base date and returns its millis. A null range, a range with no "-" or an
	 * unparsable part gives 0. For "09:00-17:30", the result is the millis of 17:30 on that base
	 * date.
	 */
	public long getAvailableEndTime() {
		try {
			if (availableTimeRange == null)
				return 0;
			SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");	
			Date dt = sdf.parse(availableTimeRange.split("-")[1]);
			return dt.getTime();
		}
		catch (Exception e) {
			return 0;
		}
	}

	/**
	 * Same as getAvailableEndTime but parses the text before the first "-". For "09:00-17:30",
	 * this is 09:00 on the base date, and a null or unparsable range gives 0.
	 */
	public long getAvailableStartTime() {
		try {
			if (availableTimeRange == null)
				return 0;
			SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");	
			Date dt = sdf.parse(availableTimeRange.split("-")[0]);
			return dt.getTime();
		}
		catch (Exception e) {
			return 0;
		}
		
	}

	private String name;
	/**
	 * Read as "start-end" in HH:mm by the two time getters; a start later than the end is treated
	 * as a window that wraps past midnight.
	 */
	private String availableTimeRange;
	private String availableDays;
	/**
	 * A string of weekday digits, 1 for Monday through 7 for Sunday, tested with contains, so
	 * "135" matches days 1, 3 and 5; "0" means no weekday restriction.
	 */
	private String availableDaysOfWeek;
	private String availableStartDate;
	private String availableEndDate;
	/**
	 * Only the codes "1" and "2" are told apart by the static methods; null, empty and "0" are
	 * treated alike in most checks.
	 */
	private String invalid;
	/**
	 * A non-empty value other than "1" makes an unavailable schema yield 2 in
	 * checkItemAvailabilitySchema.
	 */
	private String outOfRangeVisibility;
	private Integer restaurantID;
	private Boolean delInd;
	private String groupID;
    /**
     * Written by getCurrentIasArray and read by checkItemAvailabilitySchema; it stays false until
     * one of them or setAvailable sets it.
     */
    private boolean isAvailable;

	/**
	 *
	 * @return
	 *     The iD
	 */
	public Integer getID() {
		return iD;
	}

	/**
	 *
	 * @param iD
	 *     The ID
	 */
	public void setID(Integer iD) {
		this.iD = iD;
	}

	/**
	 *
	 * @return
	 *     The name
	 */
	public String getName() {
		return name;
	}

	/**
	 *
	 * @param name
	 *     The Name
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 *
	 * @return
	 *     The availableTimeRange
	 */
	public String getAvailableTimeRange() {
		return availableTimeRange;
	}

	/**
	 *
	 * @param availableTimeRange
	 *     The AvailableTimeRange
	 */
	public void setAvailableTimeRange(String availableTimeRange) {
		this.availableTimeRange = availableTimeRange;
	}

	/**
	 *
	 * @return
	 *     The availableDays
	 */
	public String getAvailableDays() {
		return availableDays;
	}

	/**
	 *
	 * @param availableDays
	 *     The AvailableDays
	 */
	public void setAvailableDays(String availableDays) {
		this.availableDays = availableDays;
	}

	/**
	 *
	 * @return
	 *     The availableDaysOfWeek
	 */
	public String getAvailableDaysOfWeek() {
		return availableDaysOfWeek;
	}

	/**
	 *
	 * @param availableDaysOfWeek
	 *     The AvailableDaysOfWeek
	 */
	public void setAvailableDaysOfWeek(String availableDaysOfWeek) {
		this.availableDaysOfWeek = availableDaysOfWeek;
	}

	/**
	 *
	 * @return
	 *     The availableStartDate
	 */
	public String getAvailableStartDate() {
		return availableStartDate;
	}

	/**
	 *
	 * @param availableStartDate
	 *     The AvailableStartDate
	 */
	public void setAvailableStartDate(String availableStartDate) {
		this.availableStartDate = availableStartDate;
	}

	/**
	 *
	 * @return
	 *     The availableEndDate
	 */
	public String getAvailableEndDate() {
		return availableEndDate;
	}

	/**
	 *
	 * @param availableEndDate
	 *     The AvailableEndDate
	 */
	public void setAvailableEndDate(String availableEndDate) {
		this.availableEndDate = availableEndDate;
	}

	/**
	 *
	 * @return
	 *     The invalid
	 */
	public String getInvalid() {
		return invalid;
	}

	/**
	 *
	 * @param invalid
	 *     The Invalid
	 */
	public void setInvalid(String invalid) {
		this.invalid = invalid;
	}

	/**
	 *
	 * @return
	 *     The outOfRangeVisibility
	 */
	public String getOutOfRangeVisibility() {
		return outOfRangeVisibility;
	}

	/**
	 *
	 * @param outOfRangeVisibility
	 *     The OutOfRangeVisibility
	 */
	public void setOutOfRangeVisibility(String outOfRangeVisibility) {
		this.outOfRangeVisibility = outOfRangeVisibility;
	}

	/**
	 *
	 * @return
	 *     The restaurantID
	 */
	public Integer getRestaurantID() {
		return restaurantID;
	}

	/**
	 *
	 * @param restaurantID
	 *     The RestaurantID
	 */
	public void setRestaurantID(Integer restaurantID) {
		this.restaurantID = restaurantID;
	}

	/**
	 *
	 * @return
	 *     The delInd
	 */
	public Boolean getDelInd() {
		return delInd;
	}

	/**
	 *
	 * @param delInd
	 *     The DelInd
	 */
	public void setDelInd(Boolean delInd) {
		this.delInd = delInd;
	}

	/**
	 *
	 * @return
	 *     The groupID
	 */
	public String getGroupID() {
		return groupID;
	}

	/**
	 *
	 * @param groupID
	 *     The GroupID
	 */
	public void setGroupID(String groupID) {
		this.groupID = groupID;
	}

	public boolean isAvailable() {
		return isAvailable;
	}

	public void setAvailable(boolean available) {
		isAvailable = available;
	}

	/**
	 * Rates a comma-separated list of schema IDs against ias and returns 0, 1 or 2. An available
	 * match returns at once, based on its invalid code. An unavailable match only overwrites
	 * result, so the last unavailable match wins unless a later ID hits an available one. Example:
	 * for "3,5", schema 3 is unavailable with outOfRangeVisibility "0", so result becomes 2.
	 * Schema 5 is available with a null invalid code, so the method returns 0.
	 */
	public static int checkItemAvailabilitySchema(String avaiableIASID, List<ItemAvaliableSchema> ias) {
        int result = 0; //Available
        // "0" or an empty string means the item has no schema restriction; a null string throws
        // here.
        if (avaiableIASID.equals("0"))
            return 0;
        if (avaiableIASID.isEmpty()) {
            return 0;
        }
        String[] ids = avaiableIASID.split(",");
        // Starts at 1 so that IDs matching no schema in ias leave the answer at 1.
        result = 1; //Notvisible
        for (String id : ids) {
            for (ItemAvaliableSchema itemAvaliableSchema : ias) {
                // Each ID must parse as an int; an entry such as " 5" or an empty piece throws
                // NumberFormatException to the caller.
                if (Integer.parseInt(id) == itemAvaliableSchema.getID()) {
                    // The first matching schema that is available decides the whole answer:
                    // invalid "1" gives 1, "2" gives 2 and anything else gives 0.
                    if (itemAvaliableSchema.isAvailable()) {
                        if (itemAvaliableSchema.invalid != null && itemAvaliableSchema.invalid.equals("1"))
                            return 1;
                        if (itemAvaliableSchema.invalid != null && itemAvaliableSchema.invalid.equals("2"))
                            return 2;
                        return 0;
                    }
                    else {
                        // For an unavailable schema, invalid "1" or "2" maps to 0, a set
                        // visibility code other than "1" maps to 2, and otherwise the result is 1.
                        if (itemAvaliableSchema.invalid != null
                                && (itemAvaliableSchema.invalid.equals("1") || itemAvaliableSchema.invalid.equals("2"))) {
                            result = 0;
                        }
                        else if (itemAvaliableSchema.outOfRangeVisibility != null
                                && !itemAvaliableSchema.outOfRangeVisibility.isEmpty()
                                && !itemAvaliableSchema.outOfRangeVisibility.equals("1")){
                            result = 2;
                        }
                        else {
                            result = 1; // Invisible
                        }
                        // Leaves only the inner loop, so later IDs in the list can still return
                        // early or overwrite result.
                        break;

                    }
                }
            }
        }
        return result;
    }

    /**
     * Builds outOfTime as the candidate schemas and inTime as those matching today's weekday,
     * time, dates and holiday rule. It then returns every candidate, with isAvailable true only if
     * its ID also appears in inTime. A schema that passes the second loop but not the first is not
     * returned. Any exception, such as a null Global list or a null weekday string, makes the
     * whole call return an empty list.
     */
    public static List<ItemAvaliableSchema> getCurrentIasArray()
    {
        try {
            List<ItemAvaliableSchema> outOfTime = new ArrayList<ItemAvaliableSchema>();
            List<ItemAvaliableSchema> inTime = new ArrayList<ItemAvaliableSchema>();
            Calendar c = Calendar.getInstance();
            // Calendar numbers Sunday as 1, so Sunday becomes 0 and then 7, and Monday becomes 1,
            // matching the 1-to-7 digits in availableDaysOfWeek.
            int dateInWeek = c.get(Calendar.DAY_OF_WEEK) - 1;
            if (dateInWeek == 0)
                dateInWeek = 7;
            String strDay = Integer.toString(dateInWeek);
            Date todayMidnight = getMidnight(new Date());
            // Current time of day
            SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
            // Formatting and reparsing drops the date and seconds, so 14:37:52 becomes 14:37 on
            // the same base date the range endpoints use.
            Date dt = dateFormat.parse(dateFormat.format(c.getTime()));
            long time = dt.getTime();
            // Skips a weekday-restricted schema unless one of three cases holds. Today is listed
            // and invalid is blank or "0"; today is listed and invalid is "2"; or today is not
            // listed and invalid is "1" or "2". Schemas with days "0" always pass this step.
            for (ItemAvaliableSchema itemAvaliableSchema : Global.getInstance().itemAvaliableSchemas) {
                // schemas restricted to days of week are kept only for qualifying day / invalid combinations
                if (!itemAvaliableSchema.getAvailableDaysOfWeek().equalsIgnoreCase("0")
                        && !(itemAvaliableSchema.getAvailableDaysOfWeek().contains(strDay) && (itemAvaliableSchema.getInvalid() == null ||
                                itemAvaliableSchema.getInvalid().isEmpty() || itemAvaliableSchema.getInvalid().contentEquals("0")))
                        && !(itemAvaliableSchema.getAvailableDaysOfWeek().contains(strDay) && itemAvaliableSchema.getInvalid() != null && itemAvaliableSchema.getInvalid().contentEquals("2"))
                        && !(!itemAvaliableSchema.getAvailableDaysOfWeek().contains(strDay) && itemAvaliableSchema.getInvalid() != null &&
                                (itemAvaliableSchema.getInvalid().contentEquals("1") || itemAvaliableSchema.getInvalid().contentEquals("2")))) {
                    continue;
                }
                // Inside the window means start <= now <= end when start < end, or now >= start or
                // now <= end when the range wraps. So "22:00-02:00" includes 01:00. Equal
                // endpoints, including two zeros from an unparsable range, count as outside. A
                // schema outside the window is skipped only when invalid is non-empty and is
                // neither "1" nor "2".
                if (!((itemAvaliableSchema.getAvailableStartTime() < itemAvaliableSchema.getAvailableEndTime() &&
                        itemAvaliableSchema.getAvailableStartTime() <= time && itemAvaliableSchema.getAvailableEndTime() >= time) ||
                        (itemAvaliableSchema.getAvailableStartTime() > itemAvaliableSchema.getAvailableEndTime() &&
                                (itemAvaliableSchema.getAvailableStartTime() <= time || itemAvaliableSchema.getAvailableEndTime() >= time))) &&
                        (itemAvaliableSchema.getInvalid() != null && !itemAvaliableSchema.getInvalid().isEmpty() &&
                                !itemAvaliableSchema.getInvalid().equalsIgnoreCase("1") && !itemAvaliableSchema.getInvalid().equalsIgnoreCase("2"))) {
                    continue;
                }
                // On a holiday, schemas whose AvailableDays is "-H" are dropped.
                if (Global.getInstance().isHoliday && itemAvaliableSchema.getAvailableDays() != null && itemAvaliableSchema.getAvailableDays().equalsIgnoreCase("-H"))
                    continue;
                // Cleared here and again in the merge loop, so a flag left over from an earlier
                // call never survives.
                itemAvaliableSchema.isAvailable = false;
                outOfTime.add(itemAvaliableSchema);
            }
            // The second pass applies stricter rules than the first: the weekday must be listed
            // unless the days are "0", the time must be inside the window, and the date bounds and
            // holiday rule must hold, whatever the invalid code.
            for (ItemAvaliableSchema itemAvaliableSchema : Global.getInstance().itemAvaliableSchemas) {
                if (!itemAvaliableSchema.getAvailableDaysOfWeek().equalsIgnoreCase("0")) // has item available days of week
                    if (!itemAvaliableSchema.getAvailableDaysOfWeek().contains(strDay))
                        continue;
                if (((itemAvaliableSchema.getAvailableStartTime() < itemAvaliableSchema.getAvailableEndTime() &&
                        itemAvaliableSchema.getAvailableStartTime() <= time && itemAvaliableSchema.getAvailableEndTime() >= time) ||
                        (itemAvaliableSchema.getAvailableStartTime() > itemAvaliableSchema.getAvailableEndTime() &&
                                (itemAvaliableSchema.getAvailableStartTime() <= time || itemAvaliableSchema.getAvailableEndTime() >= time)))) {
                    if (itemAvaliableSchema.getAvailableStartDate() != null && !itemAvaliableSchema.getAvailableStartDate().isEmpty()) {
                        // Both sides are local midnights, so a start date of today is not after
                        // todayMidnight and is kept, while tomorrow's is skipped. An unparsable
                        // start date falls back to the current moment, which is after midnight, so
                        // it is skipped except at exactly midnight.
                        if (getDateFromString(itemAvaliableSchema.getAvailableStartDate()).after(todayMidnight)) {
                            continue;
                        }
                    }
                    if (itemAvaliableSchema.getAvailableEndDate() != null && !itemAvaliableSchema.getAvailableEndDate().isEmpty()) {
                        // An end date of today equals todayMidnight and is kept. An unparsable end
                        // date becomes the current moment, which is never before midnight, so it
                        // does not exclude the schema.
                        if (getDateFromString(itemAvaliableSchema.getAvailableEndDate()).before(todayMidnight)) {
                            continue;
                        }
                    }
                    if (Global.getInstance().isHoliday && itemAvaliableSchema.getAvailableDays() != null && itemAvaliableSchema.getAvailableDays().equalsIgnoreCase("-H"))
                        continue;
                    inTime.add(itemAvaliableSchema);
                }
            }
            List<ItemAvaliableSchema> retList = new ArrayList<ItemAvaliableSchema>();
            // Matching is by ID value, since these are separate Integer objects; each candidate is
            // added once, in the order of the Global list.
            for (ItemAvaliableSchema schema : outOfTime) {
				schema.isAvailable = false;
				for (ItemAvaliableSchema iSchema : inTime) {
                    if (schema.getID().intValue() == iSchema.getID().intValue()) {
                        schema.isAvailable = true;
                        break;
                    }

				}
                retList.add(schema);
            }
            return retList;
        }
        catch (Exception ex) {
            return new ArrayList<ItemAvaliableSchema>();
        }
    }

    /**
     * Parses a "yyyy-MM-dd" string to local midnight of that day, or returns the current moment
     * when parsing fails.
     */
    private static Date getDateFromString(String dateStr)
    {
        Date date;
        SimpleDateFormat simpleDateFormat = null;
        simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");

        try {
            date = simpleDateFormat.parse(dateStr);
        } catch (Exception ex) {
            date = new Date();
        }
        return date;
    }

    /**
     * Returns local midnight of the given day, with hour, minute, second and millisecond all
     * zeroed.
     */
    private static Date getMidnight(Date nowDate)
    {

        Calendar midnightCal = Calendar.getInstance();
        midnightCal.setTime(nowDate);
        midnightCal.set(Calendar.HOUR_OF_DAY, 0); //set hour to midnight
        midnightCal.set(Calendar.MINUTE, 0); //set minute in hour
        midnightCal.set(Calendar.SECOND, 0); //set second in minute
        midnightCal.set(Calendar.MILLISECOND, 0);
        return midnightCal.getTime();
    }
}
