/*
 * Reads a list of Timeslot objects from XML: each TimeSlot element becomes one object, filled from
 * its child elements and added at its end tag. ID and Priority are parsed as integers, while Name,
 * TimeRange, RestaurantID and DaysOfWeek are stored as raw text with no interpretation. For
 * example, <TimeSlot><ID>2</ID><Priority>1</Priority></TimeSlot> gives a Timeslot with ID 2 and
 * priority 1.
 */
package com.mirilix.androidmenu.tools;

import android.util.Xml;

import com.mirilix.androidmenu.entity.Timeslot;

import java.io.IOException;
import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class TimeslotParser {
    public static List<Timeslot> parse(String result) throws IOException, XmlPullParserException {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new StringReader(result));
        int eventType = parser.getEventType();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        List<Timeslot> timeslotList = null;
        Timeslot instance = null;
        while (eventType != XmlPullParser.END_DOCUMENT) {
            String name = null;
            switch (eventType) {
                case XmlPullParser.START_DOCUMENT:
                    // Created on the first event, so the result is an empty list when no TimeSlot
                    // element appears.
                    timeslotList = new ArrayList();
                    break;
                case XmlPullParser.START_TAG:
                    name = parser.getName();
                    if (name.equals("TimeSlot")) {
                        instance = new Timeslot();
                    } else if (name.equals("ID")) {
                        // For an empty element the next event is the end tag, getText returns null
                        // and the ID is left unset. Non-numeric text throws NumberFormatException.
                        parser.next();
                        String v = parser.getText();
                        if (v != null && !(v.equals(""))) {
                            instance.setID(Integer.parseInt(v));
                        }
                    } else if (name.equals("Name")) {
                        parser.next();
                        instance.setName(parser.getText());
                    } else if (name.equals("TimeRange")) {
                        parser.next();
                        instance.setTimeRange(parser.getText());
                    } else if (name.equals("RestaurantID")) {
                        parser.next();
                        // RestaurantID is kept as a string here and is set even when the text is
                        // null.
                        instance.setRestaurantID(parser.getText());
                    } else if (name.equals("Priority")) {
                        parser.next();
                        String v = parser.getText();
                        if (v != null && !(v.equals(""))) {
                            instance.setPriority(Integer.parseInt(v));
                        }
                    } else if (name.equals("DaysOfWeek")) {
                        parser.next();
                        instance.setDaysOfWeek(parser.getText());
                    }

                    break;
                case XmlPullParser.END_TAG:
                    name = parser.getName();
                    // The record tag is matched case-sensitively, as TimeSlot with a capital S.
                    if (name.equals("TimeSlot")) {
                        timeslotList.add(instance);
                        instance = null;
                    }
                    break;
            }
            eventType = parser.next();
        }
        return timeslotList;
    }
}
