/*
 * Decides from the device clock which menu categories and PLUs are available right now. Each
 * decision checks an availability schema (date range, weekdays, daily time window, holiday rule
 * and an inversion flag) or a timeslot against the current date and time. Most checks first call
 * getCurrentTime, which writes one clock snapshot into the instance fields. avaiableschemas or
 * getTimeSlot then compare that snapshot with the parsed schema fields and end in compareTimeDaily
 * for the time of day. The higher-level methods parse each schema's strings, record outcomes on
 * the category or PLU through setters such as setIasChecking, setValid and setNotShow, and build
 * filtered lists. checkPLUSchemas also keeps one PLU per item and portion size by timeslot
 * priority.
 */
package com.mirilix.androidmenu.entity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Holds the clock snapshot shared by every check; compareTimeDaily reads it without refreshing, so
 * it depends on a getCurrentTime call made earlier by its caller, and overlapping calls on one
 * instance would overwrite each other's snapshot.
 */
public class SchemaNTimeSlot {

    /**
     * Monday is 1 through Sunday is 7 after getCurrentTime; avaiableschemas and getTimeSlot may
     * move it back one day for overnight windows, so until the next refresh it can differ from the
     * calendar weekday.
     */
    int dayOfWeek;

    /**
     * Calendar fields of the snapshot as plain numbers: month is 1 to 12, dayOfMonth 1 to 31, hour
     * 0 to 23, minute 0 to 59.
     */
    int year, month, dayOfMonth, hour, minute;

    /**
     * Today's date as "yyyy-MM-dd", the form that holiday dates are converted to before comparing;
     * it is never shifted for overnight windows.
     */
    String currentDate;

    /**
     * Each pair array holds the start value at index 0 and the end value at index 1, dayofweek
     * lists allowed weekdays (first entry 0 means any), disable holds holiday dates as
     * "yyyy-MM-dd", and compare is the schema's available-days string. Returns true only when
     * today is not an excluded holiday, the date falls in the schema's range, the weekday matches
     * and compareTimeDaily accepts the current time; every other path leaves avai false.
     */
    public boolean avaiableschemas(int[] dayofweek, int[] year, int[] month,
                                   int[] dayofmonth, int[] hour, int[] minute, String[] disable,
                                   String compare) {
        // The refresh must come first so the overnight shift below starts from the real weekday;
        // without it a second call would subtract another day from the already shifted value.
        getCurrentTime();
        boolean avai = false;
        boolean holiday = false;
        // For a window that crosses midnight, early hours belong to the day the window opened.
        // Example: window 22:00-02:00, Tuesday (2) at 01:30, 22 > 2 and 1 <= 2, so the weekday
        // becomes Monday (1); at 02:45 the shift also applies because only the hour is compared.
        if (hour[0] > hour[1] && this.hour <= hour[1])
            this.dayOfWeek--;
        // Wraps Monday back to Sunday: 1 minus 1 is 0, which becomes 7.
        if (this.dayOfWeek == 0)
            this.dayOfWeek = 7;
        /*
         * if yes this day is holiday we must check disable schemas first.
		 */
        if (compare != null) {
            // Only the exact string "-H" turns on holiday exclusion (compareTo returning 0 means
            // equal strings); null or any other value skips the holiday lookup entirely.
            if (compare.compareTo("-H") == 0) {
                for (int i = 0; i < disable.length; i++) {
                    // Plain string equality against currentDate, which works because both sides
                    // are built with the same "yyyy-MM-dd" pattern.
                    if (disable[i].compareTo(this.currentDate) == 0) {
                        holiday = true;
                        break;
                    }
                }
            }
        }

        // A holiday skips every date, weekday and time test, so the method returns false.
        if (!holiday) {
            // Inclusive year range. A schema with only an end date also lands here, because its
            // start year defaults to 0; one with no dates at all does not, since end year 0 is
            // below the current year.
            if (year[0] <= this.year && year[1] >= this.year) {

                {
                    // The loop sets checkm to true exactly when the current month lies between 1
                    // and the end month. Example: end month 6, current month 4 gives a match on
                    // the fourth pass; current month 9 makes count reach 7, which exceeds 6, so
                    // checkm stays false.
                    int count = 1;
                    int test = 1;
                    boolean checkm = false;
                    boolean checkd = false;
                    while (true) {
                        if (count > month[1]) {
                            break;
                        } else {
                            if (test == this.month) {
                                checkm = true;
                                break;
                            }
                            test++;
                            count++;
                        }

                    }
                    // Without a month match avai stays false and no later branch in this year
                    // range is tried.
                    if (checkm) {

                        // check type day per month
                        if (month[0] == this.month && year[0] == this.year
                                && month[1] == this.month
                                && year[1] == this.year
                                && dayofmonth[0] == this.dayOfMonth
                                && dayofmonth[1] == this.dayOfMonth
                                && dayofmonth[0] == this.dayOfMonth
                                && dayofmonth[1] == this.dayOfMonth) {
                            // Weekday rule used throughout: a first entry of 0 allows every day,
                            // otherwise the current weekday must appear somewhere in the list.
                            // checkd is shared by the whole branch chain, so once it is set it
                            // stays set for later tests in this call.
                            if (dayofweek.length > 0) {
                                if (dayofweek[0] != 0) {
                                    for (int i = 0; i < dayofweek.length; i++) {
                                        if (dayofweek[i] == this.dayOfWeek)
                                            checkd = true;
                                    }
                                } else
                                    checkd = true;
                                if (checkd) {
                                    avai = compareTimeDaily(hour, minute);
                                }
                            }
                        }
                        // This is a separate if rather than an else, so a single-day schema is
                        // evaluated again here with the same data and the same result; this branch
                        // handles a schema that starts today.
                        if (month[0] == this.month && year[0] == this.year
                                && dayofmonth[0] == this.dayOfMonth) {
                            if (dayofmonth[0] == this.dayOfMonth) {
                                if (dayofweek.length > 0) {
                                    if (dayofweek[0] != 0) {
                                        for (int i = 0; i < dayofweek.length; i++) {
                                            if (dayofweek[i] == this.dayOfWeek)
                                                checkd = true;
                                        }
                                    } else
                                        checkd = true;
                                    if (checkd) {
                                        // A weekday mismatch forces the result to false for a
                                        // schema starting today.
                                        avai = compareTimeDaily(hour, minute);
                                    } else
                                        avai = false;
                                }
                            }
                        } else if (month[1] == this.month
                                && year[1] == this.year
                                && dayofmonth[1] == this.dayOfMonth) {
                            if (dayofmonth[1] == this.dayOfMonth) {
                                if (dayofweek.length > 0) {
                                    if (dayofweek[0] != 0) {
                                        for (int i = 0; i < dayofweek.length; i++) {
                                            if (dayofweek[i] == this.dayOfWeek)
                                                checkd = true;
                                        }
                                    } else
                                        checkd = true;
                                    if (checkd) {
                                        avai = compareTimeDaily(hour, minute);
                                    } else
                                        avai = false;
                                }
                            }
                        } else if (month[1] > this.month && (year[0] < this.year || month[0] < this.month
                                || (month[0] == this.month && dayofmonth[0] <= this.dayOfMonth))) {
                            if (dayofweek.length > 0) {
                                if (dayofweek[0] != 0) {
                                    for (int i = 0; i < dayofweek.length; i++) {
                                        if (dayofweek[i] == this.dayOfWeek)
                                            checkd = true;
                                    }
                                } else
                                    checkd = true;
                                if (checkd) {
                                    avai = compareTimeDaily(hour, minute);
                                }
                            }

                        } else if (month[0] == this.month
                                && month[1] == this.month) {
                            if (dayofweek.length > 0) {
                                if (dayofweek[0] != 0) {
                                    for (int i = 0; i < dayofweek.length; i++) {
                                        if (dayofweek[i] == this.dayOfWeek)
                                            checkd = true;
                                    }
                                } else
                                    checkd = true;
                                if (checkd) {

                                    if (dayofmonth[0] <= this.dayOfMonth) {
                                        if (dayofmonth[1] >= this.dayOfMonth) {
                                            int day1 = dayofmonth[1]
                                                    - this.dayOfMonth;

                                            avai = compareTimeDaily(hour,
                                                    minute);
                                        }
                                    } else
                                        avai = false;
                                }
                            }

                        } else if (month[1] == this.month) {
                            if (dayofweek.length > 0) {
                                if (dayofweek[0] != 0) {
                                    for (int i = 0; i < dayofweek.length; i++) {
                                        if (dayofweek[i] == this.dayOfWeek)
                                            checkd = true;
                                    }

                                } else
                                    checkd = true;
                                if (checkd) {

                                    if (dayofmonth[1] >= this.dayOfMonth) {
                                        int day1 = dayofmonth[1]
                                                - this.dayOfMonth;

                                        avai = compareTimeDaily(hour, minute);
                                    } else
                                        avai = false;
                                }
                            }

                        }
                    }

                }
            } else if (year[0] == this.year && year[1] == this.year) {
                if (month[0] > month[month.length - 1])
                    month[month.length - 1] = month[month.length - 1] + 12;
                int range = month[month.length - 1] - month[0];
                int count = month[0];
                int i_count = 0;
                boolean checkm = false;
                for (int i = 0; i <= range; i++) {
                    if (count == this.month) {
                        checkm = true;
                        break;
                    }
                    count++;
                    i_count++;
                }
                if (checkm) {
                    if (i_count > 0 && i_count < range) {
                        if (dayofweek.length > 0) {
                            boolean checkd = false;
                            if (dayofweek[0] != 0) {
                                for (int i = 0; i < dayofweek.length; i++) {
                                    if (dayofweek[i] == this.dayOfWeek)
                                        checkd = true;
                                }

                            } else
                                checkd = true;
                            if (checkd) {
                                compareTimeDaily(hour, minute);

                            }
                        }

                    } else if (i_count == range) {

                        if (this.dayOfMonth <= dayofmonth[1]) {
                            if (dayofweek.length > 0) {
                                boolean checkd = false;
                                if (dayofweek[0] != 0) {
                                    for (int i = 0; i < dayofweek.length; i++) {
                                        if (dayofweek[i] == this.dayOfWeek)
                                            checkd = true;
                                    }

                                } else
                                    checkd = true;
                                if (checkd) {

                                    compareTimeDaily(hour, minute);
                                }
                            }
                        } else {
                            return month[0] < this.month;
                        }

                    } else {
                        if (this.dayOfMonth <= dayofmonth[1]) {
                            if (dayofweek.length > 0) {
                                boolean checkd = false;
                                if (dayofweek[0] != 0) {
                                    for (int i = 0; i < dayofweek.length; i++) {
                                        if (dayofweek[i] == this.dayOfWeek)
                                            checkd = true;
                                    }

                                } else
                                    checkd = true;
                                if (checkd) {
                                    compareTimeDaily(hour, minute);

                                }
                            }
                        } else {
                            return false;
                        }

                    }
                    avai = compareTimeDaily(hour, minute);
                }
            } else if (year[0] == 0 && year[1] == 0) {
                boolean checkd = false;
                if (dayofweek.length > 0) {
                    if (dayofweek[0] != 0) {
                        for (int i = 0; i < dayofweek.length; i++) {
                            if (dayofweek[i] == this.dayOfWeek)
                                checkd = true;
                        }

                    } else
                        checkd = true;
                    if (checkd) {
                        avai = compareTimeDaily(hour, minute);

                    }
                }
            }
        }
        // False whenever no branch above set avai, including a current year outside the range.
        return avai;
    }

    /**
     * Keeps the categories that pass their availability check, marking each kept one with
     * iasChecking true. Categories are changed in place and the returned list holds the same
     * objects.
     */
    public List<Category> checkCategorySchemas(List<Category> categories, List<Holiday> holidays, List<ItemAvaliableSchema> itemAvaliableSchemas) {
        List<Category> items = new ArrayList<Category>();
        for (int i = 0; i < categories.size(); i++) {
            Category category = categories.get(i);
            category.getUpdatedDate();
            String schema_id = category.getItemAvaliableSchemaID();
            // The schema ID field is a comma list such as "3,7"; entries equal to 0 are skipped,
            // and a non-numeric entry throws NumberFormatException.
            String[] ids = schema_id.split(",");
            boolean checkschemas = false;
            for (int j = 0; j < ids.length; j++) {
                int id1 = Integer.parseInt(ids[j]);
                if (id1 != 0) {
                    // Each non-zero schema's result is written to iasChecking. A later ID
                    // overwrites an earlier one, so the last non-zero ID in the list decides that
                    // flag.
                    checkschemas = getAvailableSchemas(id1, holidays, itemAvaliableSchemas);
                    category.setIasChecking(checkschemas);
                }
                // checkschemas is overwritten with getValid on every pass, so membership in the
                // result depends on getValid after the last ID, not on the value returned by
                // getAvailableSchemas.
                checkschemas = category.getValid();
            }
            if (checkschemas) {
                category.setIasChecking(true);
                items.add(category);
            }
        }
        return items;
    }

    /**
     * Walks the valid categories from camecategories and lists each one followed by its children
     * from the full categories list. A child is kept under the same rule as the other overload.
     */
    public List<Category> checkCategorySchemas(List<Category> camecategories, List<Category> categories, List<Holiday> holidays, List<ItemAvaliableSchema> itemAvaliableSchemas) {
        List<Category> items = new ArrayList<Category>();
        for (int i = 0; i < camecategories.size(); i++) {
            Category category = camecategories.get(i);
            if (category.getValid()) {
                category.setIasChecking(true);
                items.add(category);

                // Children are matched by parent ID against the full list, not against
                // camecategories.
                List<Category> childcategories = Category.getCategoriesByParentID(category.getID(), categories);
                // A valid parent with no children at all is removed again. A parent whose children
                // all fail stays in the list.
                if (childcategories.size() == 0)
                    items.remove(category);
                for (int m = 0; m < childcategories.size(); m++) {
                    Category childcategory = childcategories.get(m);
                    childcategory.getUpdatedDate();
                    String schema_id = childcategory.getItemAvaliableSchemaID();
                    String[] ids = schema_id.split(",");
                    boolean checkschemas = false;
                    for (int j = 0; j < ids.length; j++) {
                        int id1 = Integer.parseInt(ids[j]);
                        if (id1 != 0) {
                            checkschemas = getAvailableSchemas(id1, holidays, itemAvaliableSchemas);
                            childcategory.setIasChecking(checkschemas);
                        }
                        checkschemas = childcategory.getValid();
                    }
                    if (checkschemas) {
                        childcategory.setIasChecking(true);
                        items.add(childcategory);
                    }
                }
            }
        }
        return items;
    }

    /**
     * Marks PLUs through their NotShow flag and returns those still flagged, in their original
     * order. It applies three steps in order: the timeslot and schema checks, dropping PLUs whose
     * item is not in items, and keeping one PLU per item and portion size by timeslot priority.
     */
    public List<PLU> checkPLUSchemas(List<Item> items, List<PLU> plus, List<Holiday> holidays, List<Timeslot> timeslots,
                                     List<ItemAvaliableSchema> itemAvaliableSchemas) {
        List<PLU> checkPlus = new ArrayList<PLU>();
        // timeslots must not be empty, since get(0) would throw IndexOutOfBoundsException. The ID
        // range comes from the first and last entries, so list order matters; a PLU whose timeslot
        // ID falls outside it keeps its incoming NotShow value.
        int first_TS = timeslots.get(0).getID();
        int last_TS = timeslots.get(timeslots.size() - 1).getID();
        for (int i = 0; i < plus.size(); i++) {
            PLU plu = plus.get(i);
            if (plu.getTimeSlotID() >= first_TS && plu.getTimeSlotID() <= last_TS) {
                // getTimeSlot refreshes the clock and returns true only when the slot's weekday,
                // holiday rule and time window all match now.
                boolean validation0 = getTimeSlot(plu.getTimeSlotID(), timeslots, holidays);
                plu.setNotShow(validation0);
            }
            // The schema check runs only for PLUs still flagged, so it can clear the flag but
            // never set it. The whole ID string goes through Integer.parseInt, so it must be a
            // single number here.
            if (Integer.parseInt(plu.getAvailableSchemaID()) != 0 && plu.getNotShow()) {
                boolean validation1 = getAvailableSchemasForPLU(plu, holidays, itemAvaliableSchemas);
                plu.setNotShow(validation1);
            }

        }
        // Clears PLUs whose item is absent. Example: items A and B with a PLU pointing at C makes
        // count reach 2, equal to the size, so NotShow becomes false. With an empty items list
        // nothing changes.
        for (int k = 0; k < plus.size(); k++) {
            PLU plu = plus.get(k);
            int count = 0;
            for (int j = 0; j < items.size(); j++) {
                if (!items.get(j).getID().equals(plu.getRItemID()))
                    count++;
                if (count == items.size())
                    plu.setNotShow(false);
            }
        }
        // For each item, count its PLUs and then record their positions in plus, so the comparison
        // below only pairs PLUs of the same item.
        for (int j = 0; j < items.size(); j++) {
            Item item = items.get(j);
            int count = 0;
            for (int i = 0; i < plus.size(); i++) {
                PLU plu = plus.get(i);
                if (item.getID().equals(plu.getRItemID()))
                    count++;
            }
            int[] index = new int[count];
            if (count > 0) {
                int t = 0;
                int pl = 0;
                // The do-while stops once count matches are found; it cannot overrun because count
                // was computed by the same equality test over the same list.
                do {
                    PLU plu = plus.get(t);
                    if (item.getID().equals(plu.getRItemID())) {
                        index[pl] = t;
                        pl++;
                    }
                    t++;
                } while (pl != count);

                // Every ordered pair of this item's PLUs is compared, so a PLU hidden early is
                // skipped by the getNotShow checks in later pairs.
                for (int i = 0; i < index.length; i++) {
                    for (int s = index.length - 1; s >= 0; s--) {
                        if (i != s) {
                            if (plus.get(index[i]).getNotShow()) {
                                if (plus.get(index[s]).getNotShow()) {
                                    // Only PLUs that are both still flagged and share a portion
                                    // size compete; different portion sizes of one item may all
                                    // stay visible.
                                    if (plus.get(index[i]).getPortionSizeID().intValue() == plus.get(index[s]).getPortionSizeID().intValue()) {
                                        // A result of 1 hides the second PLU of the pair and 0
                                        // hides the first. Example: priorities 1 and 3 give 1, so
                                        // the PLU with priority 3 is hidden and the lower value
                                        // wins. With equal priorities, the first PLU of the item
                                        // in list order hides the others.
                                        int id = compareItem(plus.get(index[i]), plus.get(index[s]), timeslots);
                                        if (id == 0) {
                                            plus.get(index[i]).setNotShow(false);
                                        } else if (id == 1) {
                                            plus.get(index[s]).setNotShow(false);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Collects the survivors of all three steps without reordering.
        for (int k = 0; k < plus.size(); k++) {
            PLU plu = plus.get(k);
            if (plu.getNotShow()) {
                checkPlus.add(plu);
            }
        }
        return checkPlus;
    }

    /**
     * Looks up both PLUs' timeslot priorities; a slot ID missing from timeslots leaves priority 0.
     * Returns 1 when the first PLU's priority is less than or equal to the second's, otherwise 0.
     */
    public int compareItem(PLU plu, PLU plu1, List<Timeslot> timeslots) {
        int time_id = plu.getTimeSlotID();
        int time_id2 = plu1.getTimeSlotID();
        int id = 0;
        int i_p;
        int i_p1;
        i_p = 0;
        i_p1 = 0;
        for (int i = 0; i < timeslots.size(); i++) {
            Timeslot timeslot = timeslots.get(i);
            int id1 = timeslot.getID();
            if (time_id == id1) {
                i_p = timeslot.getPriority();
            } else if (time_id2 == id1) {
                i_p1 = timeslot.getPriority();
            }
        }
        // Example: i_p 2 and i_p1 5 gives 1; i_p 5 and i_p1 2 gives 0.
        if (i_p <= i_p1)
            id = 1;
        else
            id = 0;
        return id;
    }

    /**
     * Start is hour[0]:minute[0], end is hour[1]:minute[1], compared with the snapshot fields. The
     * start minute is inclusive and the end minute exclusive.
     */
    public boolean compareTimeDaily(int[] hour, int[] minute) {
        boolean check = false;

        /*
		 * time daily
		 */
        if (hour[0] < hour[1]) {
            // Same-day window. Example 09:30-17:15: at 12:00 true, at 09:20 false, at 17:15 false,
            // at 17:14 true.
            if (hour[0] <= this.hour && this.hour <= hour[1]) {
                // The start-minute test only matters in the start hour; any later hour passes it.
                if (minute[0] <= this.minute || this.hour > hour[0]) {
                    // Excludes the end minute and everything after it within the end hour.
                    if (this.minute >= minute[1] && this.hour == hour[1])
                        check = false;
                    else
                        check = true;
                } else
                    check = false;

            }
        } else if (hour[0] > hour[1]) {
            // Overnight window: the hour is either at or after the start hour, or at or before the
            // end hour. Example 22:00-02:30: 23:10 and 01:00 are true, 02:40 and 21:00 are false.
            if (hour[0] <= this.hour || this.hour <= hour[1]) {
                if (minute[0] <= this.minute || this.hour != hour[0]) {
                    if (this.minute >= minute[1] && this.hour == hour[1])
                        check = false;
                    else
                        check = true;
                } else
                    check = false;

            }
        } else if (hour[0] == hour[1]) {

            // Equal start and end hours. If the start minute is smaller, the window lies inside
            // that one hour, for example 10:05-10:40 is true from 10:05 to 10:39. Equal start and
            // end times, such as 00:00-00:00, make the check true all day.
            if (minute[0] < minute[1]) {
                if (hour[0] == this.hour) {
                    if (minute[0] <= this.minute && this.minute < minute[1])
                        check = true;
                }
            } else if (minute[0] > minute[1]) {
                // With the start minute after the end minute only minutes are compared, not hours.
                // Example 10:50-10:10 is true whenever the minute is 50 or more, or 10 or less.
                if (minute[0] <= this.minute || this.minute <= minute[1])
                    check = true;
            } else
                check = true;
        }
        return check;
    }

    /**
     * Looks up the schema with this ID, parses its stored strings into the arrays avaiableschemas
     * expects, and returns that result. The result is inverted when the schema carries an invalid
     * marker. Returns false when no schema has the ID.
     */
    public boolean getAvailableSchemas(int id, List<Holiday> holidays, List<ItemAvaliableSchema> itemAvaliableSchemas) {
        boolean checks = false;
        String days[];
        // Holidays become "yyyy-MM-dd" strings once per call so avaiableschemas can compare them
        // with currentDate.
        String[] disable = new String[holidays.size()];
        for (int k = 0; k < holidays.size(); k++) {
            disable[k] = getDate(holidays.get(k).getDate());
        }
        int size = itemAvaliableSchemas.size();
        for (int i = 0; i < size; i++) {
            // Only the first schema with a matching ID is evaluated; the break after it ends the
            // search.
            if (id == itemAvaliableSchemas.get(i).getID()) {

                String dayW = itemAvaliableSchemas.get(i).getAvailableDaysOfWeek();
                String compare = itemAvaliableSchemas.get(i).getAvailableDays();
                String inva = itemAvaliableSchemas.get(i).getInvalid();
                // Weekdays are stored as a comma list such as "1,3,5". A non-numeric entry makes
                // Integer.parseInt throw NumberFormatException.
                days = dayW.split(",");
                int[] dayofweek = new int[days.length];
                for (int j = 0; j < days.length; j++) {
                    dayofweek[j] = Integer.parseInt(days[j]);
                }
                String date = itemAvaliableSchemas.get(i).getAvailableStartDate();
                // A missing date becomes three zeros, so a schema without dates reaches the
                // no-date branch of avaiableschemas through year pair 0,0.
                String availableStartDate[] = {"0", "0", "0"};
                if (date != null)
                    availableStartDate = date.split("-");
                String date1 = itemAvaliableSchemas.get(i).getAvailableEndDate();
                String availableEndDate[] = {"0", "0", "0"};
                if (date1 != null)
                    availableEndDate = date1.split("-");
                // Index 0 is the start and 1 the end. For example "2024-03-10" split on '-' yields
                // year 2024, month 3 and day 10.
                int[] Y = new int[2];
                int[] M = new int[2];
                int[] D = new int[2];
                Y[0] = Integer.parseInt(availableStartDate[0]);
                Y[1] = Integer.parseInt(availableEndDate[0]);
                M[0] = Integer.parseInt(availableStartDate[1]);
                M[1] = Integer.parseInt(availableEndDate[1]);
                D[0] = Integer.parseInt(availableStartDate[2]);
                D[1] = Integer.parseInt(availableEndDate[2]);
                // check dayofweek and time
                String availableTime=itemAvaliableSchemas.get(i).getAvailableTimeRange(); 
                // The time range has the form "HH:mm-HH:mm". Example "22:00-02:30" gives H = {22,
                // 2} and H2 = {0, 30}; H holds hours and H2 holds minutes.
                days = availableTime.split("-");
                String[] minute1 = days[0].split(":");
                String[] minute2 = days[1].split(":");
                int[] H = new int[2];
                int[] H2 = new int[2];
                H[0] = Integer.parseInt(minute1[0]);
                H[1] = Integer.parseInt(minute2[0]);
                H2[0] = Integer.parseInt(minute1[1]);
                H2[1] = Integer.parseInt(minute2[1]);
                checks = avaiableschemas(dayofweek, Y, M, D, H, H2, disable, compare);
                // Any non-null invalid value flips the result, so the schema then describes when
                // the item is not available.
                if (inva != null) {
                    if (checks) {
                        checks = false;
                    } else if (!checks) {
                        checks = true;
                    }
                }
                break;

            }

        }
        return checks;
    }

    /**
     * Evaluates the schemas named in the category's comma-separated ID list and writes the outcome
     * to iasChecking. The same category object is returned.
     */
    public Category getAvailableSchemasForCategory(Category category, List<Holiday> holidays, List<ItemAvaliableSchema> itemAvaliableSchemas) {
        String days[];
        String[] disable = new String[holidays.size()];
        for (int k = 0; k < holidays.size(); k++) {
            disable[k] = getDate(holidays.get(k).getDate());
        }
        int size = itemAvaliableSchemas.size();

        // The outer loop walks the schema list, so schema list order, not ID list order, decides
        // which schema is evaluated first.
        String[] ids1 = category.getItemAvaliableSchemaID().split(",");
        for (int i = 0; i < size; i++) {
            // checkout is reset per schema and set when a schema's own result is true before
            // inversion. Both loops then stop, so iasChecking holds the outcome of the last schema
            // evaluated.
            Boolean checkout = false;
            Boolean checks = null;

            for (int m = 0; m < ids1.length; m++) {
                String ids2 = itemAvaliableSchemas.get(i).getID().toString();
                if (ids1[m].equals(ids2)) {
                    String dayW = itemAvaliableSchemas.get(i).getAvailableDaysOfWeek();
                    String compare = itemAvaliableSchemas.get(i).getAvailableDays();
                    String inva = itemAvaliableSchemas.get(i).getInvalid();
                    String setValid = itemAvaliableSchemas.get(i).getOutOfRangeVisibility();
                    days = dayW.split(",");
                    int[] dayofweek = new int[days.length];
                    for (int j = 0; j < days.length; j++) {
                        dayofweek[j] = Integer.parseInt(days[j]);
                    }
                    String date = itemAvaliableSchemas.get(i).getAvailableStartDate();
                    String availableStartDate[] = {"0", "0", "0"};
                    if (date != null)
                        availableStartDate = date.split("-");
                    String date1 = itemAvaliableSchemas.get(i).getAvailableEndDate();
                    String availableEndDate[] = {"0", "0", "0"};
                    if (date1 != null)
                        availableEndDate = date1.split("-");
                    int[] Y = new int[2];
                    int[] M = new int[2];
                    int[] D = new int[2];
                    Y[0] = Integer.parseInt(availableStartDate[0]);
                    Y[1] = Integer.parseInt(availableEndDate[0]);
                    M[0] = Integer.parseInt(availableStartDate[1]);
                    M[1] = Integer.parseInt(availableEndDate[1]);
                    D[0] = Integer.parseInt(availableStartDate[2]);
                    D[1] = Integer.parseInt(availableEndDate[2]);
                    // check dayofweek and time
                    String availableTime=itemAvaliableSchemas.get(i).getAvailableTimeRange(); 
                    days = availableTime.split("-");
                    String[] minute1 = days[0].split(":");
                    String[] minute2 = days[1].split(":");
                    int[] H = new int[2];
                    int[] H2 = new int[2];
                    H[0] = Integer.parseInt(minute1[0]);
                    H[1] = Integer.parseInt(minute2[0]);
                    H2[0] = Integer.parseInt(minute1[1]);
                    H2[1] = Integer.parseInt(minute2[1]);
                    checks = avaiableschemas(dayofweek, Y, M, D, H, H2, disable, compare);

                    if (checks) {
                        checkout = true;
                    }

                    // Both sub-branches invert the same way, so any non-null invalid value, "1",
                    // "2" or other, gives the same flag.
                    if (inva != null) {
                        if (inva.equals("1") || inva.equals("2")) {
                            if (checks) {
                                checks = false;
                            } else if (!checks) {
                                checks = true;
                            }
                            category.setIasChecking(checks);
                        } else {
                            if (checks) {
                                checks = false;
                            } else if (!checks) {
                                checks = true;
                            }
                            category.setIasChecking(checks);
                        }
                    } else {
                        // With no invalid marker, iasChecking simply copies the schema result.
                        if (!checks) {

                            if (setValid != null) {
                                setValid.equals("0");
                            }
                            category.setIasChecking(false);
                        } else {
                            category.setIasChecking(true);
                        }
                    }
                    // Ends the ID loop for this schema; the outer check below then ends the schema
                    // loop too.
                    if (checkout) {
                        break;
                    }
                }
            }
            if (checkout) {
                break;
            }
        }
        return category;
    }

    /**
     * Returns whether the PLU stays shown under the schemas in its comma-separated ID list. It may
     * also call setValid(false) on the PLU. Returns false when no listed schema exists.
     */
    public boolean getAvailableSchemasForPLU(PLU plu, List<Holiday> holidays, List<ItemAvaliableSchema> itemAvaliableSchemas) {
        String days[];
        String[] disable = new String[holidays.size()];
        for (int k = 0; k < holidays.size(); k++) {
            disable[k] = getDate(holidays.get(k).getDate());
        }
        int size = itemAvaliableSchemas.size();
        String[] ids1 = plu.getAvailableSchemaID().split(",");
        // Keeps the last evaluated schema's outcome; evaluation stops at the first schema whose
        // result is true before inversion.
        boolean checks=false;
        for (int i = 0; i < size; i++) {
            Boolean checkout=false;
            for (int m = 0; m < ids1.length; m++) {
                if (ids1[m].equals(itemAvaliableSchemas.get(i).getID().toString())) {
                    String dayW = itemAvaliableSchemas.get(i).getAvailableDaysOfWeek();  
                    String compare = itemAvaliableSchemas.get(i).getAvailableDays();
                    String inva = itemAvaliableSchemas.get(i).getInvalid();
                    String setValid = itemAvaliableSchemas.get(i).getOutOfRangeVisibility();
                    days = dayW.split(",");
                    int[] dayofweek = new int[days.length];
                    for (int j = 0; j < days.length; j++) {
                        dayofweek[j] = Integer.parseInt(days[j]);
                    }
                    String date = itemAvaliableSchemas.get(i).getAvailableStartDate();
                    String availableStartDate[] = {"0", "0", "0"};
                    if (date != null)
                        availableStartDate = date.split("-");
                    String date1 = itemAvaliableSchemas.get(i).getAvailableEndDate();
                    String availableEndDate[] = {"0", "0", "0"};
                    if (date1 != null) {
                        availableEndDate = date1.split("-");
                    }
                    int[] Y = new int[2];
                    int[] M = new int[2];
                    int[] D = new int[2];
                    Y[0] = Integer.parseInt(availableStartDate[0]);
                    Y[1] = Integer.parseInt(availableEndDate[0]);
                    M[0] = Integer.parseInt(availableStartDate[1]);
                    M[1] = Integer.parseInt(availableEndDate[1]);
                    D[0] = Integer.parseInt(availableStartDate[2]);
                    D[1] = Integer.parseInt(availableEndDate[2]);
                    // check dayofweek and time
                    String availableTime=itemAvaliableSchemas.get(i).getAvailableTimeRange(); 
                    days = availableTime.split("-");
                    String[] minute1 = days[0].split(":");
                    String[] minute2 = days[1].split(":");
                    int[] H = new int[2];
                    int[] H2 = new int[2];
                    H[0] = Integer.parseInt(minute1[0]);
                    H[1] = Integer.parseInt(minute2[0]);
                    H2[0] = Integer.parseInt(minute1[1]);
                    H2[1] = Integer.parseInt(minute2[1]);
                    checks = avaiableschemas(dayofweek, Y, M, D, H, H2, disable, compare);

                    if (checks) {
                    	checkout=true;
                    }

                    // A non-null invalid marker inverts the outcome as in getAvailableSchemas.
                    if (inva != null) {
                        if (checks) {
                            checks = false;
                        } else if (!checks) {
                            checks = true;
                        }
                    }
                    // When the outcome is false and the out-of-range visibility is "0", the PLU is
                    // kept (true is returned) but marked invalid through setValid(false); any
                    // other visibility returns false.
                    if (!checks) {

                       if (setValid != null)
                            if (setValid.equals("0")) {
                               plu.setValid(false);
                               checks = true;
                            }
                    }
                    if (checkout) {
                        break;
                    }
                }
            }
            if(checkout){
            	break;
            }
        }
        return checks;
    }

    /**
     * Like getAvailableSchemasForPLU, but writes the outcome onto the PLU instead of returning it.
     * Depending on the invalid marker and out-of-range visibility, it goes to setValid or to
     * setNotShow. The same PLU object is returned.
     */
    public PLU getAvailableSchemasForPLU2(PLU plu, List<Holiday> holidays, List<ItemAvaliableSchema> itemAvaliableSchemas) {
        String days[];
        String[] disable = new String[holidays.size()];
        for (int k = 0; k < holidays.size(); k++) {
            disable[k] = getDate(holidays.get(k).getDate());
        }
        int size = itemAvaliableSchemas.size();

        String[] ids1 = plu.getAvailableSchemaID().split(",");
        for (int i = 0; i < size; i++) {
            Boolean checkout = false;
            Boolean checks1 = null;
            for (int m = 0; m < ids1.length; m++) {
                String ids2 = itemAvaliableSchemas.get(i).getID().toString();
                if (ids1[m].equals(ids2)) {

                    String dayW = itemAvaliableSchemas.get(i).getAvailableDaysOfWeek();
                    String compare = itemAvaliableSchemas.get(i).getAvailableDays();
                    String inva = itemAvaliableSchemas.get(i).getInvalid();
                    String setValid = itemAvaliableSchemas.get(i).getOutOfRangeVisibility();
                    days = dayW.split(",");
                    int[] dayofweek = new int[days.length];
                    for (int j = 0; j < days.length; j++) {
                        dayofweek[j] = Integer.parseInt(days[j]);
                    }
                    String date = itemAvaliableSchemas.get(i).getAvailableStartDate();
                    String availableStartDate[] = {"0", "0", "0"};
                    if (date != null)
                        availableStartDate = date.split("-");
                    String date1 = itemAvaliableSchemas.get(i).getAvailableEndDate();
                    String availableEndDate[] = {"0", "0", "0"};
                    if (date1 != null)
                        availableEndDate = date1.split("-");
                    int[] Y = new int[2];
                    int[] M = new int[2];
                    int[] D = new int[2];
                    Y[0] = Integer.parseInt(availableStartDate[0]);
                    Y[1] = Integer.parseInt(availableEndDate[0]);
                    M[0] = Integer.parseInt(availableStartDate[1]);
                    M[1] = Integer.parseInt(availableEndDate[1]);
                    D[0] = Integer.parseInt(availableStartDate[2]);
                    D[1] = Integer.parseInt(availableEndDate[2]);
                    // check dayofweek and time
                    String availableTime=itemAvaliableSchemas.get(i).getAvailableTimeRange(); 
                    days = availableTime.split("-");
                    String[] minute1 = days[0].split(":");
                    String[] minute2 = days[1].split(":");
                    int[] H = new int[2];
                    int[] H2 = new int[2];
                    H[0] = Integer.parseInt(minute1[0]);
                    H[1] = Integer.parseInt(minute2[0]);
                    H2[0] = Integer.parseInt(minute1[1]);
                    H2[1] = Integer.parseInt(minute2[1]);
                    checks1 = avaiableschemas(dayofweek, Y, M, D, H, H2, disable, compare);
                    if (checks1) {
                        checkout = true;
                    }

                    if (inva != null) {
                        // An invalid value other than "1" or "2" inverts the result, and the
                        // visibility then picks the target: any value other than "0" writes to
                        // setValid, "0" writes to setNotShow.
                        if (!inva.equals("1") && !inva.equals("2")) {
                            if (checks1) {
                                checks1 = false;
                            } else if (!checks1) {
                                checks1 = true;
                            }
                            if (!setValid.equals("0")) {

                                plu.setValid(checks1);
                            } else
                                plu.setNotShow(checks1);
                        } else {
                            // For invalid "1" the inverted result goes to setValid; for "2" it
                            // goes to setNotShow.
                            if (checks1) {
                                checks1 = false;
                            } else if (!checks1) {
                                checks1 = true;
                            }
                            if (!inva.equals("2")) {
                                plu.setValid(checks1);
                            } else
                                plu.setNotShow(checks1);

                        }
                    } else {
                        // Without an invalid marker, a false result goes to setNotShow when
                        // visibility is "0" and to setValid otherwise. A true result only sets
                        // Valid to true and leaves NotShow as it was.
                        if (!checks1) {

                            if (setValid != null && setValid.equals("0"))
                                plu.setNotShow(checks1);
                            else
                                plu.setValid(checks1);
                        } else
                            plu.setValid(true);
                    }
                    if (checkout) {
                        break;
                    }

                }
            }
            if (checkout) {
                break;

            }
        }

        return plu;
    }

    /**
     * Same rules as getAvailableSchemasForPLU2, but the schema IDs come from the schema argument
     * instead of the PLU. A null argument returns the PLU untouched.
     */
    public PLU getAvailableSchemasForPLUInItemASchemas(PLU plu, List<Holiday> holidays, List<ItemAvaliableSchema> itemAvaliableSchemas, String schema) {
        if (schema == null)
            return plu;
        String days[];
        String[] disable = new String[holidays.size()];
        for (int k = 0; k < holidays.size(); k++) {
            disable[k] = getDate(holidays.get(k).getDate());
        }
        int size = itemAvaliableSchemas.size();

        // IDs are compared as strings with each schema's ID converted by toString, so "07" would
        // not match ID 7.
        String[] ids1 = schema.split(",");
        for (int i = 0; i < size; i++) {
            Boolean checkout = false;
            Boolean checks1 = null;
            for (int m = 0; m < ids1.length; m++) {
                String ids2 = itemAvaliableSchemas.get(i).getID().toString();
                if (ids1[m].equals(ids2)) {

                    String dayW = itemAvaliableSchemas.get(i).getAvailableDaysOfWeek();
                    String compare = itemAvaliableSchemas.get(i).getAvailableDays();
                    String inva = itemAvaliableSchemas.get(i).getInvalid();
                    String setValid = itemAvaliableSchemas.get(i).getOutOfRangeVisibility();
                    days = dayW.split(",");
                    int[] dayofweek = new int[days.length];
                    for (int j = 0; j < days.length; j++) {
                        dayofweek[j] = Integer.parseInt(days[j]);
                    }
                    String date = itemAvaliableSchemas.get(i).getAvailableStartDate();
                    String availableStartDate[] = {"0", "0", "0"};
                    if (date != null)
                        availableStartDate = date.split("-");
                    String date1 = itemAvaliableSchemas.get(i).getAvailableEndDate();
                    String availableEndDate[] = {"0", "0", "0"};
                    if (date1 != null)
                        availableEndDate = date1.split("-");
                    int[] Y = new int[2];
                    int[] M = new int[2];
                    int[] D = new int[2];
                    Y[0] = Integer.parseInt(availableStartDate[0]);
                    Y[1] = Integer.parseInt(availableEndDate[0]);
                    M[0] = Integer.parseInt(availableStartDate[1]);
                    M[1] = Integer.parseInt(availableEndDate[1]);
                    D[0] = Integer.parseInt(availableStartDate[2]);
                    D[1] = Integer.parseInt(availableEndDate[2]);
                    // check dayofweek and time
                    String availableTime=itemAvaliableSchemas.get(i).getAvailableTimeRange(); 
                    days = availableTime.split("-");
                    String[] minute1 = days[0].split(":");
                    String[] minute2 = days[1].split(":");
                    int[] H = new int[2];
                    int[] H2 = new int[2];
                    H[0] = Integer.parseInt(minute1[0]);
                    H[1] = Integer.parseInt(minute2[0]);
                    H2[0] = Integer.parseInt(minute1[1]);
                    H2[1] = Integer.parseInt(minute2[1]);
                    checks1 = avaiableschemas(dayofweek, Y, M, D, H, H2, disable, compare);

                    if (checks1) {
                        checkout = true;
                    }

                    if (inva != null) {
                        if (!inva.equals("1") && !inva.equals("2")) {
                            if (checks1) {
                                checks1 = false;
                            } else if (!checks1) {
                                checks1 = true;
                            }
                            if (!setValid.equals("0")) {
                                plu.setValid(checks1);
                            } else
                                plu.setNotShow(checks1);
                        } else {
                            if (checks1) {
                                checks1 = false;
                            } else if (!checks1) {
                                checks1 = true;
                            }
                            if (!inva.equals("2")) {
                                plu.setValid(checks1);
                            } else
                                plu.setNotShow(checks1);

                        }
                    } else {
                        if (!checks1) {

                            if (setValid != null && setValid.equals("0"))
                                plu.setNotShow(checks1);
                            else
                                plu.setValid(checks1);
                        } else
                            plu.setValid(true);
                    }
                    if (checkout) {
                        break;
                    }

                }
            }
            if (checkout) {
                break;

            }
        }

        return plu;
    }

    /**
     * Returns the invalid marker of the schema with this ID, whatever getInvalid returns,
     * including null, or "" when no schema has the ID. A non-numeric id throws
     * NumberFormatException.
     */
    public String getAvailableSchemasValidation(String id, List<ItemAvaliableSchema> itemAvaliableSchemas) {
        int size = itemAvaliableSchemas.size();
        int id1 = Integer.parseInt(id);
        for (int i = 0; i < size; i++) {
            if (id1 == itemAvaliableSchemas.get(i).getID()) {
                String inva = itemAvaliableSchemas.get(i).getInvalid();
                return inva;
            }
        }
        return "";

    }

    /**
     * Takes one Calendar instance and formats every field from that same instant, so date, hour
     * and minute stay consistent. The device's default time zone applies.
     */
    public void getCurrentTime() {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        // Stored for comparing with holiday dates, which getDate formats with the same pattern.
        currentDate = format.format(cal.getTime());
        format = new SimpleDateFormat("yyyy");
        String dd = format.format(cal.getTime()).toString();
        year = Integer.parseInt(dd);
        format = new SimpleDateFormat("MM");
        dd = format.format(cal.getTime()).toString();
        month = Integer.parseInt(dd);
        format = new SimpleDateFormat("dd");
        dd = format.format(cal.getTime()).toString();
        dayOfMonth = Integer.parseInt(dd);
        format = new SimpleDateFormat("HH");
        dd = format.format(cal.getTime()).toString();
        hour = Integer.parseInt(dd);

        format = new SimpleDateFormat("mm");
        dd = format.format(cal.getTime()).toString();
        minute = Integer.parseInt(dd);

        // Calendar numbers Sunday as 1 through Saturday as 7. Subtracting one and mapping 0 to 7
        // gives Monday 1 through Sunday 7, the numbering used by the schemas' weekday lists.
        dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
        dayOfWeek--;
        if (dayOfWeek == 0)
            dayOfWeek = 7;
    }

    /**
     * The date alone, as "yyyy-MM-dd", the form of currentDate that holidays are compared with.
     */
    public String getDate(Date date) {
        String str = "yyyy-MM-dd";
        SimpleDateFormat format = new SimpleDateFormat(str);
        return format.format(date);
    }

    /**
     * Checks whether the timeslot with this ID is active now: weekday, holiday rule and daily time
     * window. Returns false when no timeslot has the ID.
     */
    public boolean getTimeSlot(int id, List<Timeslot> timeslots, List<Holiday> holidays) {
        boolean checks = false;
        String days[];

        String[] disable = new String[holidays.size()];
        for (int k = 0; k < holidays.size(); k++) {
            disable[k] = getDate(holidays.get(k).getDate());
        }
        String[] dd = new String[1];
        dd[0] = "";
        // Refreshes the snapshot before the overnight shift so the shift starts from the real
        // weekday.
        getCurrentTime();
        int size = timeslots.size();
        for (int i = 0; i < size; i++) {
            if (id == timeslots.get(i).getID()) {
                String dayW = timeslots.get(i).getDaysOfWeek();
                days = dayW.split(",");
                int[] dayofweek = new int[days.length];
                for (int j = 0; j < days.length; j++) {
                    dayofweek[j] = Integer.parseInt(days[j]);
                }
                String availableTime =timeslots.get(i).getTimeRange(); 
                days = availableTime.split("-");
                String[] minute1 = days[0].split(":");
                String[] minute2 = days[1].split(":");
                int[] H = new int[2];
                int[] H2 = new int[2];
                H[0] = Integer.parseInt(minute1[0]);
                H[1] = Integer.parseInt(minute2[0]);
                H2[0] = Integer.parseInt(minute1[1]);
                H2[1] = Integer.parseInt(minute2[1]);
                // Overnight windows count early hours as the previous day, as in avaiableschemas.
                // Example: 23:00-03:00 on Monday at 02:00 treats the day as Sunday (7).
                if (H[0] > H[1] && hour <= H[1])
                    dayOfWeek--;
                if (dayOfWeek == 0)
                    dayOfWeek = 7;
                // Starts as true so an empty selection or a first entry of 0 allows every weekday;
                // otherwise the current weekday must appear in the list.
                boolean checkd=true;
                if (dayofweek.length > 0) {
                    if (dayofweek[0] != 0) {
                    	checkd=false;
                        for (int k = 0; k < dayofweek.length; k++) {
                            if (dayofweek[k] == dayOfWeek)
                                checkd = true;
                        }
                        
                    }     
                    }
                boolean checkh = true;
                // A timeslot named exactly "Holiday" is active only on listed holiday dates, the
                // reverse of a schema's "-H" rule, which excludes those dates.
                if(timeslots.get(i).getName().equals("Holiday")){
                	checkh=false;
                    for (int k = 0; k < disable.length; k++) {
                        if (disable[k].compareTo(currentDate) == 0) {
                        	checkh=true;   
                            break;
                        }
                    }
                }
                // The time window is tested only when both the weekday and the holiday conditions
                // hold.
                if (checkd && checkh) {
                    checks = compareTimeDaily(H, H2);
                }
                // Only the first timeslot with the ID is evaluated, so the weekday shift happens
                // at most once per call.
                break;
            }
        }
        return checks;
    }

    /**
     * Builds a parent-then-children list like the four-argument checkCategorySchemas, but filters
     * children only by getValid and runs no schema check. A null camecategories gives an empty
     * list.
     */
    public List<Category> linkParentCategory(List<Category> camecategories, List<Category> categories) {
        List<Category> items = new ArrayList<Category>();
        if (camecategories == null)
            return items;
        for (int i = 0; i < camecategories.size(); i++) {
            Category category = camecategories.get(i);
            if (category.getValid()) {
                items.add(category);

                List<Category> childcategories = Category.getCategoriesByParentID(category.getID(), categories);
                // A parent with no children is dropped again; one whose children exist but are all
                // invalid stays.
                if (childcategories.size() == 0)
                    items.remove(category);
                for (int m = 0; m < childcategories.size(); m++) {
                    Category childcategory = childcategories.get(m);
                    childcategory.getUpdatedDate();
                    if (childcategory.getValid()) {
                        items.add(childcategory);
                    }
                }
            }
        }
        return items;
    }

    /**
     * Orders PLUs by ascending price. As an inner class it needs an enclosing instance, which
     * sortPLU provides.
     */
    public class PriceSorter implements Comparator<PLU> {
        @Override
        public int compare(PLU first, PLU second) {
            if (first.getPrice() < second.getPrice()) {
                return -1;
            } else if (first.getPrice() > second.getPrice()) {
                return 1;
            } else {
                // Equal prices compare as 0, so such PLUs count as tied.
                double p = first.getPrice();
                double other = second.getPrice();
                int result = p > other ? 1 : (p == other ? 0 : -1);
                return 0;
            }
        }
    }

    /**
     * Sorts the given list in place and returns that same list. Collections.sort is stable, so
     * PLUs with equal prices keep their previous relative order.
     */
    public List<PLU> sortPLU(List<PLU> plus) {
        Collections.sort(plus, new PriceSorter());
        return plus;
    }
}
