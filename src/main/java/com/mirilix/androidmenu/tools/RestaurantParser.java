/*
 * Turns an XML string into a list of Restaurant objects by walking pull-parser events once, from
 * start to end. One static method holds all the state: the result list created at document start,
 * the Restaurant being filled, one date format and one scratch string for element text. A
 * Restaurant start tag begins a new object. Each recognised child element then has its text read
 * and, where needed, converted into one property. The matching end tag appends the object to the
 * list. Unrecognised elements and stray text are skipped, and failures in XML, number or date
 * parsing reach the caller as exceptions.
 */
package com.mirilix.androidmenu.tools;

import android.util.Xml;

import com.mirilix.androidmenu.entity.Restaurant;

import java.io.IOException;
import java.io.StringReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Has no fields. Each call to parse builds its own parser, list and SimpleDateFormat, so separate
 * calls share no state.
 */
public class RestaurantParser {

    /**
     * Returns the restaurants in the order their Restaurant elements close in the document, or an
     * empty list if there are none. XmlPullParserException and IOException come from reading the
     * XML, and ParseException comes from the two date fields. NumberFormatException is unchecked,
     * so it is not declared, but any non-numeric text in an integer or double field throws it. The
     * parse then stops and no partial list is returned.
     */
    public static List<Restaurant> parse(String xml) throws IOException,
            ParseException, XmlPullParserException {
        // Stays null until the START_DOCUMENT event. That event is the one getEventType reports
        // right after setInput, so the list exists before any tag is handled.
        List<Restaurant> shopList = null;
        XmlPullParser xmlParser = Xml.newPullParser();
        // The whole document is already a Java string, so the parser reads characters from memory
        // and no byte-encoding detection is involved.
        xmlParser.setInput(new StringReader(xml));
        // Reads the current event without advancing. It starts as START_DOCUMENT, which creates
        // the list on the first pass through the loop.
        int event = xmlParser.getEventType();
        // Holds the object being filled between a Restaurant start tag and its end tag. Every
        // field branch below writes into it.
        Restaurant shop = null;
        // Shared by CreatedDate and inventoryStartDate. It parses in the device's default time
        // zone. DateFormat.parse(String) stops once the pattern is satisfied, so trailing text
        // such as fractional seconds or a zone suffix is ignored rather than applied. A value with
        // only the date part and no T and time fails with ParseException.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        // Scratch holder for the raw text of whichever field is being converted. Despite its name,
        // it is reused for integers, booleans, doubles and dates, and is overwritten in each
        // branch before use.
        String id;
        // Two kinds of calls advance the parser: the next() at the bottom of the loop, and the
        // next() inside each field branch that steps onto the element's text. For <GST>7</GST>,
        // the START_TAG branch moves to the text "7", the bottom next() moves to the GST end tag,
        // and the following pass ignores that end tag because its name is not Restaurant.
        while (event != XmlPullParser.END_DOCUMENT) {
            switch (event) {
                case XmlPullParser.START_DOCUMENT:
                    // Created here, not at declaration, so the list only exists once the parser
                    // has reported the document start.
                    shopList = new ArrayList<Restaurant>();
                    break;
                case XmlPullParser.START_TAG:
                    // Tag names are compared case-sensitively with equals, so ID matches but id
                    // does not. No next() is called in this branch, so the following event is the
                    // Restaurant's first child or the whitespace before it. A second Restaurant
                    // start tag before an end tag would replace the unfinished object without
                    // adding it.
                    if (xmlParser.getName().equals("Restaurant")) {
                        shop = new Restaurant();
                    } else if (xmlParser.getName().equals("ID")) {
                        xmlParser.next();
                        id = xmlParser.getText();
                        if (id != null && !id.equals("")) {
                            // Integer.parseInt accepts only an optional sign and decimal digits.
                            // "42" gives 42 and "-1" gives -1. " 42", "4.2" and "2147483648" (one
                            // past the int maximum) throw NumberFormatException, which ends the
                            // whole parse.
                            shop.setID(Integer.parseInt(id));
                        }
                    } else if (xmlParser.getName().equals("Name")) {
                        xmlParser.next();
                        // String fields are stored exactly as the parser returns them. Leading and
                        // trailing whitespace is kept, entity references arrive expanded (&amp;
                        // becomes &), and an empty element stores null because there is no null
                        // check in this branch.
                        shop.setName(xmlParser.getText());
                    } else if (xmlParser.getName().equals("Photo")) {
                        xmlParser.next();
                        shop.setPhoto(xmlParser.getText());
                    } else if (xmlParser.getName().equals("WelcomePage")) {
                        xmlParser.next();
                        shop.setWelcomePage(xmlParser.getText());
                    } else if (xmlParser.getName().equals("Header")) {
                        xmlParser.next();
                        shop.setHeader(xmlParser.getText());
                    } else if (xmlParser.getName().equals("Footer")) {
                        xmlParser.next();
                        shop.setFooter(xmlParser.getText());
                    } else if (xmlParser.getName().equals("SapphireID")) {
                        xmlParser.next();
                        id = xmlParser.getText();
                        if (id != null && !id.equals("")) {
                            // Uses the same integer conversion as ID. An empty element leaves the
                            // property at whatever the Restaurant object already holds.
                            shop.setSapphireID(Integer.parseInt(id));
                        }
                    } else if (xmlParser.getName().equals("OperationHour")) {
                        xmlParser.next();
                        shop.setOperationHour(xmlParser.getText());
                    } else if (xmlParser.getName().equals("CreatedDate")) {
                        xmlParser.next();
                        id = xmlParser.getText();
                        if (id != null && !id.equals("")) {
                            // Parsed with the shared format. Text that does not start with the
                            // year-month-day T hour:minute:second shape throws ParseException,
                            // which parse declares and passes to the caller.
                            shop.setCreatedDate(format.parse(id));
                        }
                    } else if (xmlParser.getName().equals("GroupID")) {
                        xmlParser.next();
                        id = xmlParser.getText();
                        if (id != null && !id.equals("")) {
                            shop.setGroupID(Integer.parseInt(id));
                        }
                    } else if (xmlParser.getName().equals("DelInd")) {
                        xmlParser.next();
                        id = xmlParser.getText();
                        if (id != null && !id.equals("")) {
                            // Boolean.parseBoolean returns true only for the word true in any
                            // letter case. "TRUE" gives true, but "1", "yes" and "false" all give
                            // false. It never throws, so a malformed flag silently becomes false.
                            shop.setDelInd(Boolean.parseBoolean(id));
                        }
                    } else if (xmlParser.getName().equals("ActionBy")) {
                        xmlParser.next();
                        shop.setActionBy(xmlParser.getText());
                    } else if (xmlParser.getName().equals("ReceiptFormat")) {
                        xmlParser.next();
                        shop.setReceiptFormat(xmlParser.getText());
                    } else if (xmlParser.getName().equals("ConfirmBillFormat")) {
                        xmlParser.next();
                        shop.setConfirmBillFormat(xmlParser.getText());
                    } else if (xmlParser.getName().equals("DefaultCurrency")) {
                        xmlParser.next();
                        shop.setDefaultCurrency(xmlParser.getText());
                    } else if (xmlParser.getName().equals("GST")) {
                        xmlParser.next();
                        id = xmlParser.getText();
                        if (id != null && !id.equals("")) {
                            // Stored as an int, so fractional text such as "7.5" throws
                            // NumberFormatException instead of being rounded.
                            shop.setGST(Integer.parseInt(id));
                        }
                    } else if (xmlParser.getName().equals("GstType")) {
                        xmlParser.next();
                        id = xmlParser.getText();
                        if (id != null && !id.equals("")) {
                            shop.setGstType(Boolean.parseBoolean(id));
                        }
                    } else if (xmlParser.getName().equals("ServiceTax")) {
                        xmlParser.next();
                        id = xmlParser.getText();
                        if (id != null && !id.equals("")) {
                            shop.setServiceTax(Integer.parseInt(id));
                        }
                    } else if (xmlParser.getName().equals("ServiceChargeType")) {
                        xmlParser.next();
                        id = xmlParser.getText();
                        if (id != null && !id.equals("")) {
                            shop.setServiceChargeType(Boolean.parseBoolean(id));
                        }
                    } else if (xmlParser.getName().equals("versionID")) {
                        xmlParser.next();
                        // The tag must be spelled exactly versionID, with a lowercase v. Any other
                        // casing reaches no branch and is skipped.
                        shop.setversionID(xmlParser.getText());
                    } else if (xmlParser.getName().equals("TemplateID")) {
                        xmlParser.next();
                        id = xmlParser.getText();
                        if (id != null && !id.equals("")) {
                            shop.setTemplateID(Integer.parseInt(id));
                        }
                    } else if (xmlParser.getName().equals("TextOrPhoto")) {
                        xmlParser.next();
                        id = xmlParser.getText();
                        if (id != null && !id.equals("")) {
                            shop.setTextOrPhoto(Integer.parseInt(id));
                        }
                    } else if (xmlParser.getName().equals("layout")) {
                        xmlParser.next();
                        shop.setlayout(xmlParser.getText());
                    } else if (xmlParser.getName().equals("fontcolor")) {
                        xmlParser.next();
                        id = xmlParser.getText();
                        if (id != null && !id.equals("")) {
                            // Stored as a decimal int. "-1" and "16777215" both parse, while a hex
                            // form such as "#FFFFFF" throws NumberFormatException.
                            shop.setfontcolor(Integer.parseInt(id));
                        }
                    } else if (xmlParser.getName().equals("mCategoryLong")) {
                        xmlParser.next();
                        shop.setmCategoryLong(xmlParser.getText());
                    } else if (xmlParser.getName().equals("sCategoryLong")) {
                        xmlParser.next();
                        shop.setsCategoryLong(xmlParser.getText());
                    } else if (xmlParser.getName().equals("noTable")) {
                        xmlParser.next();
                        // Kept as raw text. No numeric check happens here, so any string, or null
                        // for an empty element, is accepted.
                        shop.setnoTable(xmlParser.getText());
                    } else if (xmlParser.getName().equals("epSoftware")) {
                        xmlParser.next();
                        shop.setepSoftware(xmlParser.getText());
                    } else if (xmlParser.getName().equals("epTransID")) {
                        xmlParser.next();
                        id = xmlParser.getText();
                        if (id != null && !id.equals("")) {
                            shop.setepTransID(Boolean.parseBoolean(id));
                        }
                    } else if (xmlParser.getName().equals("seatSelection")) {
                        xmlParser.next();
                        shop.setseatSelection(xmlParser.getText());
                    } else if (xmlParser.getName().equals("doubleConfirm")) {
                        xmlParser.next();
                        shop.setdoubleConfirm(xmlParser.getText());
                    } else if (xmlParser.getName().equals("vieworderPrice")) {
                        xmlParser.next();
                        shop.setvieworderPrice(xmlParser.getText());
                    } else if (xmlParser.getName().equals("suckSpeed")) {
                        xmlParser.next();
                        shop.setsuckSpeed(xmlParser.getText());
                    } else if (xmlParser.getName().equals("noOfOrderCircle")) {
                        xmlParser.next();
                        shop.setnoOfOrderCircle(xmlParser.getText());
                    } else if (xmlParser.getName().equals("tablekeytype")) {
                        xmlParser.next();
                        shop.settablekeytype(xmlParser.getText());
                    } else if (xmlParser.getName().equals("printerOn")) {
                        xmlParser.next();
                        shop.setprinterOn(xmlParser.getText());
                    } else if (xmlParser.getName().equals("fixTableNo")) {
                        xmlParser.next();
                        shop.setfixTableNo(xmlParser.getText());
                    } else if (xmlParser.getName().equals("showTable")) {
                        xmlParser.next();
                        shop.setshowTable(xmlParser.getText());
                    } else if (xmlParser.getName().equals("amberOn")) {
                        xmlParser.next();
                        id = xmlParser.getText();
                        if (id != null && !id.equals("")) {
                            shop.setamberOn(Boolean.parseBoolean(id));
                        }
                    } else if (xmlParser.getName().equals("openChallenge")) {
                        xmlParser.next();
                        shop.setopenChallenge(xmlParser.getText());
                    } else if (xmlParser.getName().equals("tableMode")) {
                        xmlParser.next();
                        id = xmlParser.getText();
                        if (id != null && !id.equals("")) {
                            shop.settableMode(Boolean.parseBoolean(id));
                        }
                    } else if (xmlParser.getName().equals("infraOutletID")) {
                        xmlParser.next();
                        shop.setinfraOutletID(xmlParser.getText());
                    } else if (xmlParser.getName().equals("specialReq")) {
                        xmlParser.next();
                        id = xmlParser.getText();
                        if (id != null && !id.equals("")) {
                            // Unlike the neighbouring flag branches, this branch compares against
                            // "1" rather than calling Boolean.parseBoolean. "1" gives true, while
                            // "true", "0" and anything else give false.
                            shop.setspecialReq(id.equals("1") ? true : false);
                        }
                    } else if (xmlParser.getName().equals("sidePictureBorder")) {
                        xmlParser.next();
                        id = xmlParser.getText();
                        if (id != null && !id.equals("")) {
                            shop.setsidePictureBorder(Boolean.parseBoolean(id));
                        }
                    } else if (xmlParser.getName().equals("additionalBackBtn")) {
                        xmlParser.next();
                        id = xmlParser.getText();
                        if (id != null && !id.equals("")) {
                            shop.setadditionalBackBtn(Boolean.parseBoolean(id));
                        }
                    } else if (xmlParser.getName().equals("receiptImage")) {
                        xmlParser.next();
                        id = xmlParser.getText();
                        if (id != null && !id.equals("")) {
                            shop.setreceiptImage(Boolean.parseBoolean(id));
                        }
                    } else if (xmlParser.getName().equals("infraFolder")) {
                        xmlParser.next();
                        shop.setinfraFolder(xmlParser.getText());
                    } else if (xmlParser.getName().equals("billPreview")) {
                        xmlParser.next();
                        id = xmlParser.getText();
                        if (id != null && !id.equals("")) {
                            shop.setbillPreview(Boolean.parseBoolean(id));
                        }
                    } else if (xmlParser.getName().equals("billPreviewName")) {
                        xmlParser.next();
                        shop.setbillPreviewName(xmlParser.getText());
                    } else if (xmlParser.getName().equals("rememberMe")) {
                        xmlParser.next();
                        id = xmlParser.getText();
                        if (id != null && !id.equals("")) {
                            shop.setrememberMe(Boolean.parseBoolean(id));
                        }
                    } else if (xmlParser.getName().equals("lockPassword")) {
                        xmlParser.next();
                        shop.setlockPassword(xmlParser.getText());
                    } else if (xmlParser.getName().equals("showShortDescription")) {
                        xmlParser.next();
                        id = xmlParser.getText();
                        if (id != null && !id.equals("")) {
                            shop.setshowShortDescription(Boolean.parseBoolean(id));
                        }
                    } else if (xmlParser.getName().equals("slideShowAllow")) {
                        xmlParser.next();
                        id = xmlParser.getText();
                        if (id != null && !id.equals("")) {
                            shop.setslideShowAllow(Boolean.parseBoolean(id));
                        }
                    } else if (xmlParser.getName().equals("slideShowIdle")) {
                        xmlParser.next();
                        id = xmlParser.getText();
                        if (id != null && !id.equals("")) {
                            // Integer conversion, as for ID. "30" gives 30, while "30s" throws
                            // NumberFormatException.
                            shop.setslideShowIdle(Integer.parseInt(id));
                        }
                    } else if (xmlParser.getName().equals("slideShowDelay")) {
                        xmlParser.next();
                        id = xmlParser.getText();
                        if (id != null && !id.equals("")) {
                            shop.setslideShowDelay(Integer.parseInt(id));
                        }
                    } else if (xmlParser.getName().equals("displayMode")) {
                        xmlParser.next();
                        id = xmlParser.getText();
                        if (id != null && !id.equals("")) {
                            shop.setdisplayMode(Boolean.parseBoolean(id));
                        }
                    } else if (xmlParser.getName().equals("amberHD")) {
                        xmlParser.next();
                        id = xmlParser.getText();
                        if (id != null && !id.equals("")) {
                            shop.setamberHD(Boolean.parseBoolean(id));
                        }
                    } else if (xmlParser.getName().equals("printBill")) {
                        xmlParser.next();
                        id = xmlParser.getText();
                        if (id != null && !id.equals("")) {
                            shop.setprintBill(Boolean.parseBoolean(id));
                        }
                    } else if (xmlParser.getName().equals("pushSetting")) {
                        xmlParser.next();
                        id = xmlParser.getText();
                        if (id != null && !id.equals("")) {
                            shop.setpushSetting(Boolean.parseBoolean(id));
                        }
                    } else if (xmlParser.getName().equals("homeAfterSuccessOrder")) {
                        xmlParser.next();
                        id = xmlParser.getText();
                        if (id != null && !id.equals("")) {
                            shop.sethomeAfterSuccessOrder(Boolean.parseBoolean(id));
                        }
                    } else if (xmlParser.getName().equals("noFirstOptionalOption")) {
                        xmlParser.next();
                        id = xmlParser.getText();
                        if (id != null && !id.equals("")) {
                            shop.setnoFirstOptionalOption(Boolean.parseBoolean(id));
                        }
                    } else if (xmlParser.getName().equals("firstTimeOrderCat")) {
                        xmlParser.next();
                        id = xmlParser.getText();
                        if (id != null && !id.equals("")) {
                            shop.setfirstTimeOrderCat(Boolean.parseBoolean(id));
                        }
                    } else if (xmlParser.getName().equals("posTimeOut")) {
                        xmlParser.next();
                        id = xmlParser.getText();
                        if (id != null && !id.equals("")) {
                            // Double.parseDouble trims surrounding whitespace, unlike
                            // Integer.parseInt. It accepts "30", "2.5", "1e2" (100.0) and "NaN",
                            // and rejects "2,5".
                            shop.setposTimeOut(Double.parseDouble(id));
                        }
                    } else if (xmlParser.getName().equals("displayInstructionView")) {
                        xmlParser.next();
                        id = xmlParser.getText();
                        if (id != null && !id.equals("")) {
                            shop.setdisplayInstructionView(Boolean.parseBoolean(id));
                        }
                    } else if (xmlParser.getName().equals("feedback")) {
                        xmlParser.next();
                        id = xmlParser.getText();
                        if (id != null && !id.equals("")) {
                            shop.setfeedback(Boolean.parseBoolean(id));
                        }
                    } else if (xmlParser.getName().equals("feedbackURL")) {
                        xmlParser.next();
                        // Stored verbatim after entity expansion, so a query string written as
                        // a=1&amp;b=2 in the XML is stored as a=1&b=2.
                        shop.setfeedbackURL(xmlParser.getText());
                    } else if (xmlParser.getName().equals("facebookLikeButton")) {
                        xmlParser.next();
                        id = xmlParser.getText();
                        if (id != null && !id.equals("")) {
                            shop.setfacebookLikeButton(Boolean.parseBoolean(id));
                        }
                    } else if (xmlParser.getName().equals("facebookLikeURL")) {
                        xmlParser.next();
                        shop.setfacebookLikeURL(xmlParser.getText());
                    } else if (xmlParser.getName().equals("callForService")) {
                        xmlParser.next();
                        id = xmlParser.getText();
                        if (id != null && !id.equals("")) {
                            shop.setcallForService(Boolean.parseBoolean(id));
                        }
                    } else if (xmlParser.getName().equals("callForBill")) {
                        xmlParser.next();
                        id = xmlParser.getText();
                        if (id != null && !id.equals("")) {
                            shop.setcallForBill(Boolean.parseBoolean(id));
                        }
                    } else if (xmlParser.getName().equals("printBillUponCalling")) {
                        xmlParser.next();
                        id = xmlParser.getText();
                        if (id != null && !id.equals("")) {
                            shop.setprintBillUponCalling(Boolean.parseBoolean(id));
                        }
                    } else if (xmlParser.getName().equals("multiLanguage")) {
                        xmlParser.next();
                        shop.setmultiLanguage(xmlParser.getText());
                    } else if (xmlParser.getName().equals("viewZeroOption")) {
                        xmlParser.next();
                        id = xmlParser.getText();
                        if (id != null && !id.equals("")) {
                            shop.setviewZeroOption(Boolean.parseBoolean(id));
                        }

                    } else if (xmlParser.getName().equals("requireOpenShift")) {
                        xmlParser.next();
                        id = xmlParser.getText();
                        if (id != null && !id.equals("")) {
                            shop.setrequireOpenShift(Boolean.parseBoolean(id));
                        }

                    } else if (xmlParser.getName().equals("amberDisplayPrice")) {
                        xmlParser.next();
                        id = xmlParser.getText();
                        if (id != null && !id.equals("")) {
                            shop.setamberDisplayPrice(Boolean.parseBoolean(id));
                        }

                    }else if (xmlParser.getName().equals("entIncrementType")) {
                        xmlParser.next();
                        id = xmlParser.getText();
                        if (id != null && !id.equals("")) {
                            // An integer here, not a boolean flag, so "true" throws
                            // NumberFormatException while "0" or "1" parse.
                            shop.setentIncrementType(Integer.parseInt(id));
                        }

                    }else if (xmlParser.getName().equals("limitEntBalancePositive")) {
                        xmlParser.next();
                        id = xmlParser.getText();
                        if (id != null && !id.equals("")) {
                            shop.setlimitEntBalancePositive(Integer.parseInt(id));
                        }

                    }else if (xmlParser.getName().equals("posVersion")) {
                        xmlParser.next();
                        // Stored as text with no conversion, so a value such as "2.1" is kept as
                        // the string, not as a number.
                        shop.setposVersion(xmlParser.getText());

                    } else if (xmlParser.getName().equals("noOfPOS")) {
                        xmlParser.next();
                        id = xmlParser.getText();
                        if (id != null && !id.equals("")) {
                            shop.setnoOfPOS(Boolean.parseBoolean(id));
                        }

                    } else if (xmlParser.getName().equals("amberUserLogin")) {
                        xmlParser.next();
                        id = xmlParser.getText();
                        if (id != null && !id.equals("")) {
                            shop.setamberUserLogin(Boolean.parseBoolean(id));
                        }

                    } else if (xmlParser.getName().equals("enableLoyalty")) {
                        xmlParser.next();
                        id = xmlParser.getText();
                        if (id != null && !id.equals("")) {
                            shop.setenableLoyalty(Integer.parseInt(id));
                        }

                    } else if (xmlParser.getName().equals("enableInventory")) {
                        xmlParser.next();
                        id = xmlParser.getText();
                        if (id != null && !id.equals("")) {
                            shop.setenableInventory(Integer.parseInt(id));
                        }

                    } else if (xmlParser.getName().equals("previewBillShowTotal")) {
                        xmlParser.next();
                        id = xmlParser.getText();
                        if (id != null && !id.equals("")) {
                            shop.setpreviewBillShowTotal(Boolean.parseBoolean(id));
                        }

                    }else if (xmlParser.getName().equals("cheapPOS")) {
                        xmlParser.next();
                        id = xmlParser.getText();
                        if (id != null && !id.equals("")) {
                            shop.setcheapPOS(Integer.parseInt(id));
                        }

                    }else if (xmlParser.getName().equals("enableTicket")) {
                        xmlParser.next();
                        id = xmlParser.getText();
                        if (id != null && !id.equals("")) {
                            shop.setenableTicket(Boolean.parseBoolean(id));
                        }
                    }else if (xmlParser.getName().equals("enableZReadingInDailyEmail")) {
                        xmlParser.next();
                        id = xmlParser.getText();
                        if (id != null && !id.equals("")) {
                            shop.setenableZReadingInDailyEmail(Boolean.parseBoolean(id));
                        }
                    }else if (xmlParser.getName().equals("dailyEmailAttachmentType")) {
                        xmlParser.next();
                        id = xmlParser.getText();
                        if (id != null && !id.equals("")) {
                            shop.setdailyEmailAttachmentType(Integer.parseInt(id));
                        }
                    }
                    else if (xmlParser.getName().equals("enableGuideViewOrder")) {
                        xmlParser.next();
                        id = xmlParser.getText();
                        if (id != null && !id.equals("")) {
                            shop.setenableGuideViewOrder(Boolean.parseBoolean(id));
                        }
                    }else if (xmlParser.getName().equals("enableGuideConfirmSelection")) {
                        xmlParser.next();
                        id = xmlParser.getText();
                        if (id != null && !id.equals("")) {
                            shop.setenableGuideConfirmSelection(Boolean.parseBoolean(id));
                        }
                    }else if (xmlParser.getName().equals("enableGuideSubmitOrders")) {
                        xmlParser.next();
                        id = xmlParser.getText();
                        if (id != null && !id.equals("")) {
                            shop.setenableGuideSubmitOrders(Boolean.parseBoolean(id));
                        }
                    }else if (xmlParser.getName().equals("enableGuideDoubleConfirm")) {
                        xmlParser.next();
                        id = xmlParser.getText();
                        if (id != null && !id.equals("")) {
                            shop.setenableGuideDoubleConfirm(Boolean.parseBoolean(id));
                        }
                    }else if (xmlParser.getName().equals("guideViewOrderSpeed")) {
                        xmlParser.next();
                        // Each of the four guide speed branches keeps the raw text. Any numeric
                        // interpretation of these values happens outside this method.
                        shop.setguideViewOrderSpeed(xmlParser.getText());
                    }else if (xmlParser.getName().equals("guideConfirmSelectionSpeed")) {
                        xmlParser.next();
                        shop.setguideConfirmSelectionSpeed(xmlParser.getText());
                    }else if (xmlParser.getName().equals("guideSubmitOrdersSpeed")) {
                        xmlParser.next();
                        shop.setguideSubmitOrdersSpeed(xmlParser.getText());
                    }else if (xmlParser.getName().equals("guideDoubleConfirmSpeed")) {
                        xmlParser.next();
                        shop.setguideDoubleConfirmSpeed(xmlParser.getText());
                    }else if (xmlParser.getName().equals("eftRounding")) {
                        xmlParser.next();
                        id = xmlParser.getText();
                        if (id != null && !id.equals("")) {
                            // Integer conversion, so "5" gives 5 and "0.05" throws
                            // NumberFormatException.
                            shop.seteftRounding(Integer.parseInt(id));
                        }
                    }
                    else if (xmlParser.getName().equals("openTableColour")) {
                        xmlParser.next();
                        id = xmlParser.getText();
                        if (id != null && !id.equals("")) {
                            shop.setopenTableColour(Boolean.parseBoolean(id));
                        }
                    }else if (xmlParser.getName().equals("toggleEmenuMobile")) {
                        xmlParser.next();
                        id = xmlParser.getText();
                        if (id != null && !id.equals("")) {
                            shop.settoggleEmenuMobile(Boolean.parseBoolean(id));
                        }
                    }else if (xmlParser.getName().equals("emenuWebUrl")) {
                        xmlParser.next();
                        shop.setemenuWebUrl(xmlParser.getText());
                    }else if (xmlParser.getName().equals("emenuWebTemplateID")) {
                        xmlParser.next();
                        id = xmlParser.getText();
                        if (id != null && !id.equals("")) {
                            shop.setemenuWebTemplateID(Integer.parseInt(id));
                        }
                    }else if (xmlParser.getName().equals("enablePrintQueueNumber")) {
                        xmlParser.next();
                        id = xmlParser.getText();
                        if (id != null && !id.equals("")) {
                            shop.setenablePrintQueueNumber(Boolean.parseBoolean(id));
                        }
                    }else if (xmlParser.getName().equals("emenuWebNoIPUrl")) {
                        xmlParser.next();
                        shop.setemenuWebNoIPUrl(xmlParser.getText());
                    }else if (xmlParser.getName().equals("toggleEmenuWeb")) {
                        xmlParser.next();
                        id = xmlParser.getText();
                        if (id != null && !id.equals("")) {
                            shop.settoggleEmenuWeb(Boolean.parseBoolean(id));
                        }

                    } else if (xmlParser.getName().equals("updateInventoryAfterZ")) {
                        xmlParser.next();
                        id = xmlParser.getText();
                        if (id != null && !id.equals("")) {
                            shop.setupdateInventoryAfterZ(Boolean.parseBoolean(id));
                        }
                    }
                    else if (xmlParser.getName().equals("sapphireAskPax")) {
                        xmlParser.next();
                        id = xmlParser.getText();
                        if (id != null && !id.equals("")) {
                            shop.setsapphireAskPax(Boolean.parseBoolean(id));
                        }
                    }else if (xmlParser.getName().equals("creditsChargeableRatio")) {
                        xmlParser.next();
                        id = xmlParser.getText();
                        if (id != null && !id.equals("")) {
                            // Parsed as a double, so "0.5" gives 0.5 and "1" gives 1.0. Both ratio
                            // fields share this conversion.
                            shop.setcreditsChargeableRatio(Double.parseDouble(id));
                        }
                    }else if (xmlParser.getName().equals("pointsChargeableRatio")) {
                        xmlParser.next();
                        id = xmlParser.getText();
                        if (id != null && !id.equals("")) {
                            shop.setpointsChargeableRatio(Double.parseDouble(id));
                        }
                    }else if (xmlParser.getName().equals("enable_sms_que")) {
                        xmlParser.next();
                        id = xmlParser.getText();
                        if (id != null && !id.equals("")) {
                            // The tag name includes the underscores exactly as written here. The
                            // value is converted with Integer.parseInt, so "1" gives 1.
                            shop.setenable_sms_que(Integer.parseInt(id));
                        }
                    }
                    else if (xmlParser.getName().equals("enableFeedback")) {
                        xmlParser.next();
                        id = xmlParser.getText();
                        if (id != null && !id.equals("")) {
                            shop.setenableFeedback(Boolean.parseBoolean(id));
                        }
                    }
                    else if (xmlParser.getName().equals("inventoryStartDate")) {
                        xmlParser.next();
                        id = xmlParser.getText();
                        if (id != null && !id.equals("")) {
                            // Uses the same shared format as CreatedDate. A plain date without the
                            // T and time part throws ParseException.
                            shop.setinventoryStartDate(format.parse(id));
                        }
                    }else if (xmlParser.getName().equals("unused")) {
                        xmlParser.next();
                        id = xmlParser.getText();
                        if (id != null && !id.equals("")) {
                            shop.setunused(Boolean.parseBoolean(id));
                        }
                    }else if (xmlParser.getName().equals("defaultSalesType")) {
                        xmlParser.next();
                        // The tag is matched in lowercase as defaultSalesType, even though the
                        // setter is capitalised differently. The text is stored unconverted,
                        // including null for an empty element.
                        shop.setDefaultSalesType(xmlParser.getText());
                    }else if (xmlParser.getName().equals("enableLockTable")) {
                        xmlParser.next();
                        id = xmlParser.getText();
                        if (id != null && !id.equals("")) {
                            shop.setenableLockTable(Boolean.parseBoolean(id));
                        }
                    }
                    
                    // Reached both after a matched field and for any start tag that no branch
                    // names. An unknown element therefore costs nothing, and the bottom next()
                    // simply moves on to its contents.
                    break;
                case XmlPullParser.END_TAG:
                    // Only the closing Restaurant tag matters here. End tags of field elements,
                    // and of any enclosing root element, fall through without effect.
                    if (xmlParser.getName().equals("Restaurant")) {
                        // The object is appended only when its end tag arrives, so a document cut
                        // off inside a Restaurant never adds that object. The parser reports such
                        // truncation as an exception anyway.
                        shopList.add(shop);
                        // Cleared so that the object already in the list is not changed through
                        // this variable. The next Restaurant start tag supplies a fresh one.
                        shop = null;
                    }
                    break;
                // Catches the whitespace text between tags and any other event type that next()
                // reports. None of these affect the result.
                default:
                    break;
            }
            // next() merges adjacent text and CDATA into one TEXT event and does not report
            // comments or processing instructions. This is why a single getText in each branch
            // sees the element's whole value.
            event = xmlParser.next();
        }
        // The list is created at START_DOCUMENT and only grows on Restaurant end tags, so the
        // caller receives a non-null list unless parsing throws.
        return shopList;
    }

}
