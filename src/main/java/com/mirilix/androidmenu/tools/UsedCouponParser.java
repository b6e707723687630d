/*
 * Parses an XML string into UsedCoupon records, one per VOUCHER element. The VOUCHER start tag
 * creates a record, its child elements set fields, and its end tag appends the record to the
 * returned list. The numeric fields go through Integer.parseInt and the created and updated fields
 * through a SimpleDateFormat. A malformed number therefore raises NumberFormatException and a
 * malformed date raises the declared ParseException; either one ends the parse without returning a
 * list.
 */
package com.mirilix.androidmenu.tools;

import android.util.Xml;

import com.mirilix.androidmenu.entity.UsedCoupon;

import java.io.IOException;
import java.io.StringReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class UsedCouponParser {
    /**
     * Returns an empty list if no VOUCHER element is found. Each field setter is skipped when its
     * element is empty, so those fields keep the UsedCoupon defaults.
     */
    @SuppressWarnings("SimpleDateFormat")
    public static List<UsedCoupon> parse(String result) throws IOException, ParseException, XmlPullParserException {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new StringReader(result));
        int eventType = parser.getEventType();
        List<UsedCoupon> usedList = null;
        UsedCoupon instance = null;
        // The pattern expects a four-digit year, month and day joined by hyphens, then a space,
        // then 24-hour hours, minutes and seconds. SimpleDateFormat reads this in the device's
        // default time zone. The formatter is local to this call, so separate parses do not share
        // it.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        while (eventType != XmlPullParser.END_DOCUMENT) {
            String name = null;
            switch (eventType) {
                case XmlPullParser.START_DOCUMENT:
                    usedList = new ArrayList();
                    break;
                case XmlPullParser.START_TAG:
                    name = parser.getName();
                    if (name.equals("VOUCHER")) {
                        instance = new UsedCoupon();
                    } else if (name.equals("ID")) {
                        // Advances to the element's text. An empty element yields null text, and
                        // the guard leaves the field unset.
                        parser.next();
                        String v = parser.getText();
                        if (v != null && !(v.equals(""))) {
                            instance.setiD(Integer.parseInt(v));
                        }
                    } else if (name.equals("RestaurantID")) {
                        parser.next();
                        String v = parser.getText();
                        if (v != null && !(v.equals(""))) {
                            instance.setRestaurantID(Integer.parseInt(v));
                        }
                    } else if (name.equals("GroupID")) {
                        parser.next();
                        String v = parser.getText();
                        if (v != null && !(v.equals(""))) {
                            instance.setGroupID(Integer.parseInt(v));
                        }
                    } else if (name.equals("idTransVoucher")) {
                        // Tag names are case-sensitive and mixed in style, such as idTransVoucher
                        // and MemberID, so they must match the input exactly.
                        parser.next();
                        String v = parser.getText();
                        if (v != null && !(v.equals(""))) {
                            instance.setiDTransVoucher(Integer.parseInt(v));
                        }
                    } else if (name.equals("MemberID")) {
                        parser.next();
                        String v = parser.getText();
                        if (v != null && !(v.equals(""))) {
                            instance.setMemberID(Integer.parseInt(v));
                        }
                    }else if (name.equals("idTransaction")) {
                        parser.next();
                        String v = parser.getText();
                        if (v != null && !(v.equals(""))) {
                            instance.setiDTransaction(Integer.parseInt(v));
                        }
                    }else if (name.equals("created")) {
                        parser.next();
                        String v = parser.getText();
                        if (v != null && !(v.equals(""))) {
                            // df.parse throws ParseException when the text does not match the
                            // pattern, and the exception propagates out of parse.
                            instance.setCreated(df.parse(v));
                        }
                    }else if (name.equals("updated")) {
                        parser.next();
                        String v = parser.getText();
                        if (v != null && !(v.equals(""))) {
                            instance.setUpdated(df.parse(v));
                        }
                    }else if (name.equals("status")) {
                        parser.next();
                        String v = parser.getText();
                        if (v != null && !(v.equals(""))) {
                            instance.setStatus(Integer.parseInt(v));
                        }
                    }else if (name.equals("VoucherID")) {
                        parser.next();
                        String v = parser.getText();
                        if (v != null && !(v.equals(""))) {
                            instance.setVoucherID(Integer.parseInt(v));
                        }
                    }
                    break;
                case XmlPullParser.END_TAG:
                    name = parser.getName();
                    // Only the record's own end tag is acted on; child end tags fall through the
                    // switch.
                    if (name.equals("VOUCHER")) {
                        usedList.add(instance);
                        instance = null;
                    }
                    break;
            }
            eventType = parser.next();
        }
        return usedList;
    }
}
