/*
 * Turns an XML string into a list of PortionSize objects with a pull parser. Each PortionSize
 * start tag creates an object, its child elements fill the fields, and its end tag appends the
 * object to the list. For example, <PortionSize><ID>3</ID><Name>Large</Name></PortionSize> yields
 * one PortionSize with ID 3 and name Large.
 */
package com.mirilix.androidmenu.tools;

import android.util.Xml;

import com.mirilix.androidmenu.entity.PortionSize;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class PortionSizeParser {

    public static List<PortionSize> parse(String result) throws IOException, XmlPullParserException {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new StringReader(result));
        int eventType = parser.getEventType();
        List<PortionSize> portionSizeList = null;
        PortionSize instance = null;
        while (eventType != XmlPullParser.END_DOCUMENT) {
            String name = null;
            switch (eventType) {
                case XmlPullParser.START_DOCUMENT:
                    // The list is created on the first event, so input with no PortionSize element
                    // returns an empty list; otherwise entries keep document order.
                    portionSizeList = new ArrayList();
                    break;
                case XmlPullParser.START_TAG:
                    name = parser.getName();
                    if (name.equals("PortionSize")) {
                        instance = new PortionSize();
                    } else if (name.equals("ID")) {
                        // Moves from the child's start tag to its text. For an empty element such
                        // as <ID/> the next event is the end tag, so getText returns null and the
                        // guard skips the field. Integer.parseInt throws NumberFormatException on
                        // text that is not a plain integer, including text with surrounding
                        // whitespace.
                        parser.next();
                        String v = parser.getText();
                        if (v != null && !(v.equals(""))) {
                            instance.setID(Integer.parseInt(v));
                        }
                    } else if (name.equals("Name")) {
                        parser.next();
                        // Text fields without the guard are set to null when the element is empty.
                        instance.setName(parser.getText());
                    } else if (name.equals("AlternateName")) {
                        parser.next();
                        instance.setAlternateName(parser.getText());
                    } else if (name.equals("KitchenName")) {
                        parser.next();
                        instance.setKitchenName(parser.getText());
                    } else if (name.equals("RestaurantID")) {
                        parser.next();
                        String v = parser.getText();
                        if (v != null && !(v.equals(""))) {
                            instance.setRestaurantID(Integer.parseInt(v));
                        }
                    } else if (name.equals("Print")) {
                        parser.next();
                        String v = parser.getText();
                        if (v != null && !(v.equals(""))) {
                            instance.setPrint(Integer.parseInt(v));
                        }
                    }
                    break;
                case XmlPullParser.END_TAG:
                    name = parser.getName();
                    if (name.equals("PortionSize")) {
                        portionSizeList.add(instance);
                        instance = null;
                    }
                    break;
            }
            // After a child handler has already advanced, this call lands on the child's end tag
            // or just past it; either way only the record's own end tag is acted on.
            eventType = parser.next();
        }
        return portionSizeList;
    }
}
