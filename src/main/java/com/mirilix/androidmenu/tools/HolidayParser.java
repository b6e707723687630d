/*
 * Pulls through the XML text event by event and keeps one Holiday as the current record from each
 * Holiday start tag to its end tag. Each field tag fills that record from the text right after it.
 * The list is made at the start of the document and returned when the document ends. Field tags
 * only work inside a Holiday element, because every setter goes to the current record.
 */
package com.mirilix.androidmenu.tools;

import android.util.Xml;

import com.mirilix.androidmenu.entity.Holiday;

import java.io.IOException;
import java.io.StringReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Turns the holiday reply into Holiday entries, one per Holiday element. Field tags are the
 * Holiday key constants. Date is read as yyyy-MM-dd; a time part after it ("T00:00:00") is
 * ignored.
 */
public class HolidayParser {
    public static List<Holiday> parse(String result) throws IOException, XmlPullParserException, ParseException {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new StringReader(result));
        int eventType = parser.getEventType();
        // Parsed in the device's default time zone, so a day string becomes midnight local time.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        // Stays null until the first pass of the loop, which sees START_DOCUMENT and creates the
        // list.
        List<Holiday> holidayList = null;
        Holiday instance = null;
        while (eventType != XmlPullParser.END_DOCUMENT) {
            String name;
            switch (eventType) {
                case XmlPullParser.START_DOCUMENT:
                    holidayList = new ArrayList<Holiday>();
                    break;
                case XmlPullParser.START_TAG:
                    name = parser.getName();
                    if (name.equals("Holiday")) {
                        instance = new Holiday();
                    } else if (name.equals(Holiday.ID)) {
                        // Steps onto the element's text. For an empty element this lands on its
                        // END_TAG, where getText() gives null, so the check below skips the
                        // setter.
                        parser.next();
                        String v = parser.getText();
                        if (v != null && !(v.equals(""))) {
                            // Non-numeric text throws NumberFormatException, which leaves parse()
                            // and ends the whole parse.
                            instance.setID(Integer.parseInt(v));
                        }
                    } else if (name.equals(Holiday.NAME)) {
                        parser.next();
                        // An empty element stores null as the name.
                        instance.setName(parser.getText());
                    } else if (name.equals(Holiday.TYPE)) {
                        parser.next();
                        String v = parser.getText();
                        if (v != null && !(v.equals(""))) {
                            instance.setType(Integer.parseInt(v));
                        }
                    } else if (name.equals(Holiday.DATE)) {
                        parser.next();
                        String v = parser.getText();
                        if (v != null && !(v.equals(""))) {
                            // Text that does not begin with yyyy-MM-dd throws ParseException out
                            // of parse().
                            instance.setDate(df.parse(v));
                        }
                    } else if (name.equals(Holiday.RESTAURANTID)) {
                        parser.next();
                        instance.setRestaurantID(parser.getText());
                    } else if (name.equals(Holiday.DELIND)) {
                        parser.next();
                        String v = parser.getText();
                        if (v != null && !(v.equals(""))) {
                            // parseBoolean gives true only for "true" in any letter case; any
                            // other text gives false.
                            instance.setDelInd(Boolean.parseBoolean(v));
                        }
                    }
                    break;
                case XmlPullParser.END_TAG:
                    // A holiday without a date is not kept: Holiday.checkHoliday formats every date.
                    if (parser.getName().equals("Holiday")) {
                        if (instance.getDate() != null) {
                            holidayList.add(instance);
                        }
                        instance = null;
                    }
                    break;
            }
            eventType = parser.next();
        }
        // Empty when the reply held no Holiday that had a date.
        return holidayList;
    }
}
