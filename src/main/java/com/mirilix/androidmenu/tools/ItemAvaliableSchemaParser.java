/*
 * Walks the XML with a pull parser and builds one ItemAvaliableSchema from each
 * ItemAvailableSchema start tag to its end tag. Each child tag that matches a key constant sets
 * one field from the text right after it. Unknown tags are passed over. The list is created at
 * START_DOCUMENT and returned at END_DOCUMENT. Child tags must sit inside a schema element, since
 * the setters go to the current instance.
 */
package com.mirilix.androidmenu.tools;

import android.util.Xml;

import com.mirilix.androidmenu.entity.ItemAvaliableSchema;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Turns the GetItemAvailableSchemas reply into ItemAvaliableSchema entries, one per
 * ItemAvailableSchema element (the server's spelling). Field tags are the entity's key constants.
 * Text fields store null for an empty element, so an empty start or end date means undated.
 */
public class ItemAvaliableSchemaParser {
    public static List<ItemAvaliableSchema> parse(String result) throws IOException, XmlPullParserException {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new StringReader(result));
        int eventType = parser.getEventType();
        // Null until START_DOCUMENT, which is the first event the loop sees.
        List<ItemAvaliableSchema> list = null;
        ItemAvaliableSchema instance = null;
        while (eventType != XmlPullParser.END_DOCUMENT) {
            String name;
            switch (eventType) {
                case XmlPullParser.START_DOCUMENT:
                    list = new ArrayList<ItemAvaliableSchema>();
                    break;
                case XmlPullParser.START_TAG:
                    name = parser.getName();
                    if (name.equals("ItemAvailableSchema")) {
                        instance = new ItemAvaliableSchema();
                    } else if (name.equals(ItemAvaliableSchema.ID)) {
                        // Moves to the element's text. When the element is empty, next() lands on
                        // its END_TAG and getText() returns null. The loop's own next() then steps
                        // past that end tag.
                        parser.next();
                        String v = parser.getText();
                        if (v != null && !(v.equals(""))) {
                            // Text that is not an integer throws NumberFormatException, which
                            // aborts the parse and loses every schema read so far.
                            instance.setID(Integer.parseInt(v));
                        }
                    } else if (name.equals(ItemAvaliableSchema.NAME)) {
                        parser.next();
                        instance.setName(parser.getText());
                    } else if (name.equals(ItemAvaliableSchema.AVAILABLETIMERANGE)) {
                        parser.next();
                        // Time range, day and date fields are stored as raw strings and are not
                        // checked here; an empty element gives null.
                        instance.setAvailableTimeRange(parser.getText());
                    } else if (name.equals(ItemAvaliableSchema.AVAILABLEDAYS)) {
                        parser.next();
                        instance.setAvailableDays(parser.getText());
                    } else if (name.equals(ItemAvaliableSchema.AVAILABLEDAYSOFWEEK)) {
                        parser.next();
                        instance.setAvailableDaysOfWeek(parser.getText());
                    } else if (name.equals(ItemAvaliableSchema.AVAILABLESTARTDATE)) {
                        parser.next();
                        instance.setAvailableStartDate(parser.getText());
                    } else if (name.equals(ItemAvaliableSchema.AVAILABLEENDDATE)) {
                        parser.next();
                        instance.setAvailableEndDate(parser.getText());
                    } else if (name.equals(ItemAvaliableSchema.INVALID)) {
                        parser.next();
                        instance.setInvalid(parser.getText());
                    } else if (name.equals(ItemAvaliableSchema.OUTOFRANGEVISIBILITY)) {
                        parser.next();
                        instance.setOutOfRangeVisibility(parser.getText());
                    } else if (name.equals(ItemAvaliableSchema.RESTAURANTID)) {
                        parser.next();
                        String v = parser.getText();
                        if (v != null && !(v.equals(""))) {
                            // RestaurantID becomes an int here, but GroupID below stays as text.
                            instance.setRestaurantID(Integer.parseInt(v));
                        }
                    } else if (name.equals(ItemAvaliableSchema.DELIND)) {
                        parser.next();
                        String v = parser.getText();
                        if (v != null && !(v.equals(""))) {
                            // Only "true" in any letter case sets true; any other non-empty text
                            // sets false.
                            instance.setDelInd(Boolean.parseBoolean(v));
                        }
                    } else if (name.equals(ItemAvaliableSchema.GROUPID)) {
                        parser.next();
                        instance.setGroupID(parser.getText());
                    }
                    break;
                case XmlPullParser.END_TAG:
                    if (parser.getName().equals("ItemAvailableSchema")) {
                        // Unlike HolidayParser, every element is kept, even one whose fields were
                        // all empty.
                        list.add(instance);
                        instance = null;
                    }
                    break;
            }
            eventType = parser.next();
        }
        // Empty when the reply has no ItemAvailableSchema element.
        return list;
    }
}
