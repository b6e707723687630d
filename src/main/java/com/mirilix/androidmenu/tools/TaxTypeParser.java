/*
 * Builds a list of TaxType objects from an XML string with a pull-parsing loop. A Tax start tag
 * creates an object, known child elements copy their text into it, and the Tax end tag adds it to
 * the list. Every value, including ID and percent, is stored as the raw string with no numeric
 * conversion, so field text cannot cause a NumberFormatException here. Tag names are matched
 * case-sensitively, as in restaurantID and ifCharge, and unknown tags are ignored.
 */
package com.mirilix.androidmenu.tools;

import android.util.Xml;

import com.mirilix.androidmenu.entity.TaxType;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class TaxTypeParser {

    /**
     * Returns an empty list when the document has no Tax element; otherwise entries keep document
     * order.
     */
    public static List<TaxType> parse(String result) throws IOException, XmlPullParserException {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new StringReader(result));
        int eventType = parser.getEventType();
        List<TaxType> taxTypeList = null;
        TaxType instance = null;
        while (eventType != XmlPullParser.END_DOCUMENT) {
            String name = null;
            switch (eventType) {
                case XmlPullParser.START_DOCUMENT:
                    taxTypeList = new ArrayList();
                    break;
                case XmlPullParser.START_TAG:
                    name = parser.getName();
                    if (name.equals("Tax")) {
                        instance = new TaxType();
                    } else if (name.equals("ID")) {
                        // Moves to the text event. An empty element gives null text, and the field
                        // then keeps whatever value TaxType holds by default.
                        parser.next();
                        String v = parser.getText();
                        if (v != null && !(v.equals(""))) {
                            instance.setId(v);
                        }
                    } else if (name.equals("restaurantID")) {
                        parser.next();
                        String v = parser.getText();
                        if (v != null && !(v.equals(""))) {
                            instance.setRestaurantId(v);
                        }
                    } else if (name.equals("percent")) {
                        // percent is copied without the null/empty guard, so an empty <percent/>
                        // sets it to null.
                        parser.next();
                        instance.setPercent(parser.getText());
                    } else if (name.equals("Name")) {
                        parser.next();
                        String v = parser.getText();
                        if (v != null && !(v.equals(""))) {
                            instance.setName(v);
                        }
                    } else if (name.equals("withTax")) {
                        parser.next();
                        String v = parser.getText();
                        if (v != null && !(v.equals(""))) {
                            instance.setWithTax(v);
                        }
                    } else if (name.equals("onSubtotal")) {
                        parser.next();
                        String v = parser.getText();
                        if (v != null && !(v.equals(""))) {
                            instance.setOnSubtotal(v);
                        }
                    } else if (name.equals("create_timestamp")) {
                        parser.next();
                        String v = parser.getText();
                        if (v != null && !(v.equals(""))) {
                            instance.setCreateTimestamp(v);
                        }
                    } else if (name.equals("update_timestamp")) {
                        parser.next();
                        String v = parser.getText();
                        if (v != null && !(v.equals(""))) {
                            instance.setUpdateTimestamp(v);
                        }
                    } else if (name.equals("delete_timestamp")) {
                        parser.next();
                        String v = parser.getText();
                        if (v != null && !(v.equals(""))) {
                            instance.setDeleteTimestamp(v);
                        }
                    } else if (name.equals("ifCharge")) {
                        parser.next();
                        String v = parser.getText();
                        if (v != null && !(v.equals(""))) {
                            instance.setIfCharge(v);
                        }
                    }
                    break;
                case XmlPullParser.END_TAG:
                    name = parser.getName();
                    if (name.equals("Tax")) {
                        // Adds the object filled since the matching Tax start tag, then clears the
                        // reference so the next record starts fresh.
                        taxTypeList.add(instance);
                        instance = null;
                    }
                    break;
            }
            eventType = parser.next();
        }
        return taxTypeList;
    }
}
