/*
 * Holds one restaurant's settings as a plain mutable object. The settings are nullable wrapper,
 * String and Date fields, each reached through a getter and a setter, plus public String constants
 * whose text spells out the setting names. An instance is filled in one of three ways: the long
 * positional constructor, the no-argument constructor followed by setters, or the copy
 * constructor, which takes each field from another instance. No method computes or checks
 * anything; each one stores or returns a field as is, so any rule about allowed values is enforced
 * by callers. References are handed over rather than duplicated, so a Date passed in or read out
 * stays linked to the instance that holds it.
 */
package com.mirilix.androidmenu.entity;

import java.util.Date;

/**
 * No equals, hashCode or toString is declared, so Object's identity-based versions apply. Two
 * instances holding identical settings, including an original and its copy from the copy
 * constructor, are unequal under equals and land in different HashSet buckets.
 */
public class Restaurant {

    /**
     * Key strings for the settings. In this first block, up to DEFAULTCURRENCY and through
     * TEXTORPHOTO, the values begin with a capital letter (for example "Name" for field name and
     * "GstType" for field gstType). Java String comparison is case-sensitive, so "Name" and "name"
     * never match; wherever these keys are compared, the exact spelling here is what must appear.
     */
    public final static String NAME = "Name";
    /**
     * The value is "ID", fully upper-case, while the field is iD and its accessors are getID and
     * setID, so none of the three spellings line up letter for letter.
     */
    public final static String ID = "ID";
    public final static String PHOTO = "Photo";
    /**
     * UPDATEDDATE and CREATEDDATE name the two Date fields. Only the key text is kept here;
     * nothing in this class formats or parses those dates.
     */
    public final static String UPDATEDDATE = "UpdatedDate";
    public final static String DELIND = "DelInd";
    public final static String CREATEDDATE = "CreatedDate";
    public final static String WELCOMEPAGE = "WelcomePage";
    public final static String HEADER = "Header";
    public final static String FOOTER = "Footer";
    public final static String GROUPID = "GroupID";
    public final static String ACTIONBY = "ActionBy";
    public final static String SAPPHIREID = "SapphireID";
    public final static String OPERATIONHOUR = "OperationHour";
    public final static String RECEIPTFORMAT = "ReceiptFormat";
    public final static String CONFIRMBILLFORMAT = "ConfirmBillFormat";
    public final static String DEFAULTCURRENCY = "DefaultCurrency";
    /**
     * GST has the value "GST" for field gST, and the next line gives "GstType" for field gstType.
     * Each key uses its own casing, so these keys cannot be derived from the field name by a
     * single case rule.
     */
    public final static String GST = "GST";
    public final static String GSTTYPE = "GstType";
    public final static String SERVICETAX = "ServiceTax";
    public final static String SERVICECHARGETYPE = "ServiceChargeType";
    public final static String TEMPLATEID = "TemplateID";
    public final static String TEXTORPHOTO = "TextOrPhoto";
    /**
     * From VERSIONID through NOOFORDERCIRCLE, each value matches its field name exactly, including
     * case. For example, "mCategoryLong" matches field mCategoryLong and "fontcolor" matches field
     * fontcolor. That differs from the capitalised keys above it.
     */
    public final static String VERSIONID = "versionID";
    public final static String LAYOUT = "layout";
    public final static String MCATEGORYLONG = "mCategoryLong";
    public final static String SCATEGORYLONG = "sCategoryLong";
    public final static String FONTCOLOR = "fontcolor";
    public final static String TABLEMODE = "tableMode";
    public final static String ADDITIONALBACKBTN = "additionalBackBtn";
    public final static String BILLPREVIEW = "billPreview";
    public final static String BILLPREVIEWNAME = "billPreviewName";
    public final static String SIDEPICTUREBORDER = "sidePictureBorder";
    public final static String RECEIPTIMAGE = "receiptImage";
    public final static String SPECIALREQ = "specialReq";
    public final static String AMBERHD = "amberHD";
    public final static String PRINTBILL = "printBill";
    public final static String PUSHSETTING = "pushSetting";
    public final static String DOUBLECONFIRM = "doubleConfirm";
    public final static String NOOFPOS = "noOfPOS";
    public final static String AMBERUSERLOGIN = "amberUserLogin";
    public final static String HOMEAFTERSUCCESSORDER = "homeAfterSuccessOrder";
    public final static String TOGGLEEMENUMOBILE = "toggleEmenuMobile";
    public final static String ENABLETICKET = "enableTicket";
    public final static String ENABLEPRINTQUEUENUMBER = "enablePrintQueueNumber";
    public final static String DAILYEMAILATTACHMENTTYPE = "dailyEmailAttachmentType";
    public final static String POSTIMEOUT = "posTimeOut";
    public final static String ENABLEINVENTORY = "enableInventory";
    public final static String INVENTORYSTARTDATE = "inventoryStartDate";
    /**
     * Ends the first block of keys. Further keys for the remaining settings are declared after the
     * fields. Both blocks are public static final, so other classes can read them as
     * Restaurant.NAME and the like.
     */
    public final static String NOOFORDERCIRCLE = "noOfOrderCircle";

    /**
     * Every field uses a wrapper, String or Date type rather than a primitive, so a setting that
     * was never assigned reads as null, not as false or 0. A caller must tell "not set" apart from
     * "off" or "zero" before using a value.
     */
    private Integer sapphireID;
/**
 * Read by getID and written by setID. It is the first field the copy constructor reads, so a null
 * argument to that constructor fails on it.
 */
private Integer iD;
private String name;
private String photo;
private String welcomePage;
private String header;
private String footer;
private String operationHour;
/**
 * Both Date fields, and inventoryStartDate further down, hold mutable objects. Every constructor,
 * getter and setter passes the reference along, so a setTime call through any holder of the same
 * Date changes this instance's value too.
 */
private Date createdDate;
private Date updatedDate;
private Integer groupID;
private Boolean delInd;
private String actionBy;
private String receiptFormat;
private String confirmBillFormat;
private String defaultCurrency;
/**
 * Accessed through getGST and setGST. It is an Integer, so any fractional part of a rate cannot be
 * stored here.
 */
private Integer gST;
/**
 * defaultSalesType is the one field that the long positional constructor takes no parameter for.
 * After that constructor it stays null until setDefaultSalesType is called, though the copy
 * constructor does carry it over.
 */
private String defaultSalesType;
/**
 * gstType and serviceChargeType are Boolean, while gST and serviceTax beside them are Integer.
 * Each type-and-amount pair therefore mixes a flag with a whole number.
 */
private Boolean gstType;
private Integer serviceTax;
private Boolean serviceChargeType;
private String versionID;
private Integer templateID;
private Integer textOrPhoto;
private String layout;
private String mCategoryLong;
private String sCategoryLong;
private Integer fontcolor;
/**
 * From here to infraOutletID, several settings whose names read like switches or counts (noTable,
 * doubleConfirm, printerOn, showTable, noOfOrderCircle) are stored as String. Callers must compare
 * text for them rather than unbox a Boolean or Integer.
 */
private String noTable;
private String epSoftware;
private Boolean epTransID;
private String seatSelection;
private String doubleConfirm;
private String vieworderPrice;
private String suckSpeed;
private String noOfOrderCircle;
private String tablekeytype;
private String printerOn;
private String fixTableNo;
private String showTable;
private String openChallenge;
private String infraOutletID;
/**
 * From here on, most on/off settings are Boolean. Unboxing a null one in a condition, as in if
 * (r.getamberOn()), throws NullPointerException, so callers test for null or use
 * Boolean.TRUE.equals.
 */
private Boolean amberOn;
private Boolean tableMode;
private Boolean specialReq;
private Boolean sidePictureBorder;
private Boolean additionalBackBtn;
private Boolean receiptImage;
private String infraFolder;
private Boolean billPreview;
private String billPreviewName;
private Boolean rememberMe;
private String lockPassword;
private Boolean showShortDescription;
private Boolean slideShowAllow;
/**
 * slideShowIdle and slideShowDelay are Integer and carry no unit in this class. Whatever unit
 * callers assume has to stay the same on the writing side and the reading side.
 */
private Integer slideShowIdle;
private Integer slideShowDelay;
private Boolean displayMode;
private Boolean amberHD;
private Boolean printBill;
private Boolean pushSetting;
private Boolean homeAfterSuccessOrder;
private Boolean noFirstOptionalOption;
private Boolean firstTimeOrderCat;
/**
 * posTimeOut is a Double, one of the few floating-point settings along with the two chargeable
 * ratios. Assigning a null one to a primitive double, as in double t = r.getposTimeOut(), throws
 * NullPointerException.
 */
private Double posTimeOut;
private Boolean displayInstructionView;
private Boolean feedback;
private String feedbackURL;
private Boolean facebookLikeButton;
private String facebookLikeURL;
private Boolean callForService;
private Boolean callForBill;
private Boolean printBillUponCalling;
private String multiLanguage;
private Boolean viewZeroOption;
private Boolean requireOpenShift;
private Boolean amberDisplayPrice;
private Integer entIncrementType;
private Integer limitEntBalancePositive;
private String posVersion;
/**
 * noOfPOS is held as a Boolean even though its key NOOFPOS and its name read like a count. Its
 * getter and setter, getnoOfPOS and setnoOfPOS, use the same type.
 */
private Boolean noOfPOS;
private Boolean amberUserLogin;
/**
 * enableLoyalty and enableInventory are Integer, while neighbouring enable flags such as
 * enableTicket are Boolean. A caller checking them must compare against a number rather than test
 * a flag.
 */
private Integer enableLoyalty;
private Integer enableInventory;
private Boolean previewBillShowTotal;
private Integer cheapPOS;
private Boolean enableTicket;
private Boolean enableZReadingInDailyEmail;
private Integer dailyEmailAttachmentType;
private Boolean enableGuideViewOrder;
private Boolean enableGuideConfirmSelection;
private Boolean enableGuideSubmitOrders;
private Boolean enableGuideDoubleConfirm;
private String guideViewOrderSpeed;
private String guideConfirmSelectionSpeed;
private String guideSubmitOrdersSpeed;
private String guideDoubleConfirmSpeed;
private Integer eftRounding;
private Boolean openTableColour;
private Boolean toggleEmenuMobile;
private String emenuWebUrl;
private Integer emenuWebTemplateID;
private Boolean enablePrintQueueNumber;
private String emenuWebNoIPUrl;
private Boolean toggleEmenuWeb;
private Boolean updateInventoryAfterZ;
private Boolean sapphireAskPax;
/**
 * creditsChargeableRatio and pointsChargeableRatio are Double. As binary floating point, a value
 * such as 0.1 is stored only approximately, so an exact == comparison between computed ratios can
 * fail.
 */
private Double creditsChargeableRatio;
private Double pointsChargeableRatio;
/**
 * The only field with an underscore in its name. Its key ENABLE_SMS_QUE and its accessors
 * getenable_sms_que and setenable_sms_que keep the same underscores.
 */
private Integer enable_sms_que;
private Boolean enableFeedback;
/**
 * inventoryStartDate is the third Date field. It is shared by reference exactly like createdDate
 * and updatedDate.
 */
private Date inventoryStartDate;
private Boolean unused;
/**
 * The last field. Any field added after it must also be added to the copy constructor and, if
 * wanted there, to the positional constructor; otherwise copies made through those paths leave it
 * null.
 */
private Boolean enableLockTable;

/**
 * The second block of keys. Each value here repeats its field name character for character, for
 * example "amberDisplayPrice", "enable_sms_que" and "vieworderPrice", unlike the capitalised keys
 * at the top of the class.
 */
public final static String AMBERDISPLAYPRICE = "amberDisplayPrice";
public final static String AMBERON = "amberOn";
public final static String CALLFORBILL = "callForBill";
public final static String CALLFORSERVICE = "callForService";
public final static String CHEAPPOS = "cheapPOS";
public final static String CREDITSCHARGEABLERATIO = "creditsChargeableRatio";
public final static String DEFAULTSALESTYPE = "defaultSalesType";
public final static String DISPLAYINSTRUCTIONVIEW = "displayInstructionView";
public final static String DISPLAYMODE = "displayMode";
public final static String EFTROUNDING = "eftRounding";
public final static String EMENUWEBNOIPURL = "emenuWebNoIPUrl";
public final static String EMENUWEBTEMPLATEID = "emenuWebTemplateID";
public final static String EMENUWEBURL = "emenuWebUrl";
public final static String ENABLEFEEDBACK = "enableFeedback";
public final static String ENABLEGUIDECONFIRMSELECTION = "enableGuideConfirmSelection";
public final static String ENABLEGUIDEDOUBLECONFIRM = "enableGuideDoubleConfirm";
public final static String ENABLEGUIDESUBMITORDERS = "enableGuideSubmitOrders";
public final static String ENABLEGUIDEVIEWORDER = "enableGuideViewOrder";
public final static String ENABLELOCKTABLE = "enableLockTable";
public final static String ENABLELOYALTY = "enableLoyalty";
public final static String ENABLEZREADINGINDAILYEMAIL = "enableZReadingInDailyEmail";
/**
 * The constant name and its value both keep the underscores of the field enable_sms_que, so the
 * pattern used for other keys (constant in upper case, value in field case) still holds.
 */
public final static String ENABLE_SMS_QUE = "enable_sms_que";
public final static String ENTINCREMENTTYPE = "entIncrementType";
public final static String EPSOFTWARE = "epSoftware";
public final static String EPTRANSID = "epTransID";
public final static String FACEBOOKLIKEBUTTON = "facebookLikeButton";
public final static String FACEBOOKLIKEURL = "facebookLikeURL";
public final static String FEEDBACKURL = "feedbackURL";
public final static String FEEDBACK = "feedback";
public final static String FIRSTTIMEORDERCAT = "firstTimeOrderCat";
public final static String FIXTABLENO = "fixTableNo";
public final static String GUIDECONFIRMSELECTIONSPEED = "guideConfirmSelectionSpeed";
public final static String GUIDEDOUBLECONFIRMSPEED = "guideDoubleConfirmSpeed";
public final static String GUIDESUBMITORDERSSPEED = "guideSubmitOrdersSpeed";
public final static String GUIDEVIEWORDERSPEED = "guideViewOrderSpeed";
public final static String INFRAFOLDER = "infraFolder";
public final static String INFRAOUTLETID = "infraOutletID";
public final static String LIMITENTBALANCEPOSITIVE = "limitEntBalancePositive";
public final static String LOCKPASSWORD = "lockPassword";
public final static String MULTILANGUAGE = "multiLanguage";
public final static String NOFIRSTOPTIONALOPTION = "noFirstOptionalOption";
/**
 * The keys in this block are in alphabetical order by constant name, not in field declaration
 * order. A new key can be placed by name without disturbing the ones already here.
 */
public final static String NOTABLE = "noTable";
public final static String OPENCHALLENGE = "openChallenge";
public final static String OPENTABLECOLOUR = "openTableColour";
public final static String POINTSCHARGEABLERATIO = "pointsChargeableRatio";
public final static String POSVERSION = "posVersion";
public final static String PREVIEWBILLSHOWTOTAL = "previewBillShowTotal";
public final static String PRINTBILLUPONCALLING = "printBillUponCalling";
public final static String PRINTERON = "printerOn";
public final static String REMEMBERME = "rememberMe";
public final static String REQUIREOPENSHIFT = "requireOpenShift";
public final static String SAPPHIREASKPAX = "sapphireAskPax";
public final static String SEATSELECTION = "seatSelection";
public final static String SHOWSHORTDESCRIPTION = "showShortDescription";
public final static String SHOWTABLE = "showTable";
public final static String SLIDESHOWALLOW = "slideShowAllow";
public final static String SLIDESHOWDELAY = "slideShowDelay";
public final static String SLIDESHOWIDLE = "slideShowIdle";
public final static String SUCKSPEED = "suckSpeed";
public final static String TABLEKEYTYPE = "tablekeytype";
public final static String TOGGLEEMENUWEB = "toggleEmenuWeb";
/**
 * Like every other key, this one only records the text "unused"; the field it names is copied and
 * exposed the same way as every other setting.
 */
public final static String UNUSED = "unused";
public final static String UPDATEINVENTORYAFTERZ = "updateInventoryAfterZ";
public final static String VIEWORDERPRICE = "vieworderPrice";
public final static String VIEWZEROOPTION = "viewZeroOption";

/**
 * Makes a field-by-field copy of another instance. Each assignment copies a reference, so the Date
 * fields end up shared between the two objects, while the String and wrapper values are immutable
 * and safe to share. Passing null throws NullPointerException at the first read of restaurant.iD.
 */
public Restaurant(Restaurant restaurant){

    // The assignments are independent of one another, so their order has no effect. What matters
    // is that each field appears once; a field left out here would stay null in the copy.
    iD = restaurant.iD;
    name = restaurant.name;
    photo = restaurant.photo;
    welcomePage = restaurant.welcomePage;
    header = restaurant.header;
    footer = restaurant.footer;
    sapphireID = restaurant.sapphireID;
    operationHour = restaurant.operationHour;
    // createdDate and updatedDate are copied by reference. Calling setTime on either object's Date
    // changes the other object's date as well, whereas calling setCreatedDate with a new Date on
    // one object leaves the other unchanged.
    createdDate = restaurant.createdDate;
    updatedDate = restaurant.updatedDate;
    groupID = restaurant.groupID;
    delInd = restaurant.delInd;
    actionBy = restaurant.actionBy;
    receiptFormat = restaurant.receiptFormat;
    confirmBillFormat = restaurant.confirmBillFormat;
    defaultCurrency = restaurant.defaultCurrency;
    gST = restaurant.gST;
    // defaultSalesType is copied here even though the positional constructor cannot set it. A copy
    // therefore keeps a value that was first set through setDefaultSalesType.
    defaultSalesType = restaurant.defaultSalesType;
    gstType = restaurant.gstType;
    serviceTax = restaurant.serviceTax;
    serviceChargeType = restaurant.serviceChargeType;
    versionID = restaurant.versionID;
    templateID = restaurant.templateID;
    textOrPhoto = restaurant.textOrPhoto;
    layout = restaurant.layout;
    fontcolor = restaurant.fontcolor;
    mCategoryLong = restaurant.mCategoryLong;
    sCategoryLong = restaurant.sCategoryLong;
    noTable = restaurant.noTable;
    epSoftware = restaurant.epSoftware;
    epTransID = restaurant.epTransID;
    seatSelection = restaurant.seatSelection;
    doubleConfirm = restaurant.doubleConfirm;
    vieworderPrice = restaurant.vieworderPrice;
    suckSpeed = restaurant.suckSpeed;
    noOfOrderCircle = restaurant.noOfOrderCircle;
    tablekeytype = restaurant.tablekeytype;
    printerOn = restaurant.printerOn;
    fixTableNo = restaurant.fixTableNo;
    showTable = restaurant.showTable;
    amberOn = restaurant.amberOn;
    openChallenge = restaurant.openChallenge;
    tableMode = restaurant.tableMode;
    infraOutletID = restaurant.infraOutletID;
    specialReq = restaurant.specialReq;
    sidePictureBorder = restaurant.sidePictureBorder;
    additionalBackBtn = restaurant.additionalBackBtn;
    receiptImage = restaurant.receiptImage;
    infraFolder = restaurant.infraFolder;
    billPreview = restaurant.billPreview;
    billPreviewName = restaurant.billPreviewName;
    rememberMe = restaurant.rememberMe;
    lockPassword = restaurant.lockPassword;
    showShortDescription = restaurant.showShortDescription;
    slideShowAllow = restaurant.slideShowAllow;
    slideShowIdle = restaurant.slideShowIdle;
    slideShowDelay = restaurant.slideShowDelay;
    displayMode = restaurant.displayMode;
    amberHD = restaurant.amberHD;
    printBill = restaurant.printBill;
    pushSetting = restaurant.pushSetting;
    homeAfterSuccessOrder = restaurant.homeAfterSuccessOrder;
    noFirstOptionalOption = restaurant.noFirstOptionalOption;
    firstTimeOrderCat = restaurant.firstTimeOrderCat;
    // Copying the Double reference keeps the same boxed object. copy.getposTimeOut() ==
    // original.getposTimeOut() is true right after copying, even though separately boxed equal
    // Doubles are not guaranteed to be == each other.
    posTimeOut = restaurant.posTimeOut;
    displayInstructionView = restaurant.displayInstructionView;
    feedback = restaurant.feedback;
    feedbackURL = restaurant.feedbackURL;
    facebookLikeButton = restaurant.facebookLikeButton;
    facebookLikeURL = restaurant.facebookLikeURL;
    callForService = restaurant.callForService;
    callForBill = restaurant.callForBill;
    printBillUponCalling = restaurant.printBillUponCalling;
    multiLanguage = restaurant.multiLanguage;
    viewZeroOption = restaurant.viewZeroOption;
    requireOpenShift = restaurant.requireOpenShift;
    amberDisplayPrice = restaurant.amberDisplayPrice;
    entIncrementType = restaurant.entIncrementType;
    limitEntBalancePositive = restaurant.limitEntBalancePositive;
    posVersion = restaurant.posVersion;
    noOfPOS = restaurant.noOfPOS;
    amberUserLogin = restaurant.amberUserLogin;
    enableLoyalty = restaurant.enableLoyalty;
    enableInventory = restaurant.enableInventory;
    previewBillShowTotal = restaurant.previewBillShowTotal;
    cheapPOS = restaurant.cheapPOS;
    enableTicket = restaurant.enableTicket;
    enableZReadingInDailyEmail = restaurant.enableZReadingInDailyEmail;
    dailyEmailAttachmentType = restaurant.dailyEmailAttachmentType;
    enableGuideViewOrder = restaurant.enableGuideViewOrder;
    enableGuideConfirmSelection = restaurant.enableGuideConfirmSelection;
    enableGuideSubmitOrders = restaurant.enableGuideSubmitOrders;
    enableGuideDoubleConfirm = restaurant.enableGuideDoubleConfirm;
    guideViewOrderSpeed = restaurant.guideViewOrderSpeed;
    guideConfirmSelectionSpeed = restaurant.guideConfirmSelectionSpeed;
    guideSubmitOrdersSpeed = restaurant.guideSubmitOrdersSpeed;
    guideDoubleConfirmSpeed = restaurant.guideDoubleConfirmSpeed;
    eftRounding = restaurant.eftRounding;
    openTableColour = restaurant.openTableColour;
    toggleEmenuMobile = restaurant.toggleEmenuMobile;
    // The three eMenu web settings (URL, template id and the no-IP URL) are copied along with
    // toggleEmenuWeb. A copy therefore keeps the same web configuration until one of them is
    // changed through its setter.
    emenuWebUrl = restaurant.emenuWebUrl;
    emenuWebTemplateID = restaurant.emenuWebTemplateID;
    enablePrintQueueNumber = restaurant.enablePrintQueueNumber;
    emenuWebNoIPUrl = restaurant.emenuWebNoIPUrl;
    toggleEmenuWeb = restaurant.toggleEmenuWeb;
    updateInventoryAfterZ = restaurant.updateInventoryAfterZ;
    sapphireAskPax = restaurant.sapphireAskPax;
    creditsChargeableRatio = restaurant.creditsChargeableRatio;
    pointsChargeableRatio =  restaurant.pointsChargeableRatio;
    enable_sms_que = restaurant.enable_sms_que;
    enableFeedback = restaurant.enableFeedback;
    // inventoryStartDate is also shared with the source, under the same rule as the other two Date
    // fields.
    inventoryStartDate = restaurant.inventoryStartDate;
    unused = restaurant. unused;
    // The final copy assignment; it pairs with the last field declaration, enableLockTable.
    enableLockTable =  restaurant.enableLockTable;
}

    /**
     * Leaves every field null. Callers then fill only the settings they need through the setters,
     * and any getter for an unset setting returns null.
     */
    public Restaurant() {
    }

    /**
     * Produces the same all-null state as the no-argument constructor.
     */
    public Restaurant(String s) {
    }

    /**
     * Sets every field except defaultSalesType from positional arguments. The parameter order is
     * not the field declaration order; for example, sapphireID is the seventh parameter but the
     * first field. Long runs of parameters share a type, such as consecutive Booleans and Strings,
     * so two arguments passed in swapped positions still compile and end up in the wrong fields.
     */
    public Restaurant(
                      Integer iD,
                      String name,
                      String photo,
                      String welcomePage,
                      String header,
                      String footer,
                      Integer sapphireID,
                      String operationHour,
                      Date createdDate,
                      Date updatedDate,
                      Integer groupID,
                      Boolean delInd,
                      String actionBy,
                      String receiptFormat,
                      String confirmBillFormat,
                      String defaultCurrency,
                      Integer gST,
                      Boolean gstType,
                      Integer serviceTax,
                      Boolean serviceChargeType,
                      String versionID,
                      Integer templateID,
                      Integer textOrPhoto,
                      String layout,
                      Integer fontcolor,
                      String mCategoryLong,
                      String sCategoryLong,
                      String noTable,
                      String epSoftware,
                      Boolean epTransID,
                      String seatSelection,
                      String doubleConfirm,
                      String vieworderPrice,
                      String suckSpeed,
                      String noOfOrderCircle,
                      String tablekeytype,
                      String printerOn,
                      String fixTableNo,
                      String showTable,
                      Boolean amberOn,
                      String openChallenge,
                      Boolean tableMode,
                      String infraOutletID,
                      Boolean specialReq,
                      Boolean sidePictureBorder,
                      Boolean additionalBackBtn,
                      Boolean receiptImage,
                      String infraFolder,
                      Boolean billPreview,
                      String billPreviewName,
                      Boolean rememberMe,
                      String lockPassword,
                      Boolean showShortDescription,
                      Boolean slideShowAllow,
                      Integer slideShowIdle,
                      Integer slideShowDelay,
                      Boolean displayMode,
                      Boolean amberHD,
                      Boolean printBill,
                      Boolean pushSetting,
                      Boolean homeAfterSuccessOrder,
                      Boolean noFirstOptionalOption,
                      Boolean firstTimeOrderCat,
                      Double posTimeOut,
                      Boolean displayInstructionView,
                      Boolean feedback,
                      String feedbackURL,
                      Boolean facebookLikeButton,
                      String facebookLikeURL,
                      Boolean callForService,
                      Boolean callForBill,
                      Boolean printBillUponCalling,
                      String multiLanguage,
                      Boolean viewZeroOption,
                      Boolean requireOpenShift,
                      Boolean amberDisplayPrice,
                      Integer entIncrementType,
                      Integer limitEntBalancePositive,
                      String posVersion,
                      Boolean noOfPOS,
                      Boolean amberUserLogin,
                      Integer enableLoyalty,
                      Integer enableInventory,
                      Boolean previewBillShowTotal,
                      Integer cheapPOS,
                      Boolean enableTicket,
                      Boolean enableZReadingInDailyEmail,
                      Integer dailyEmailAttachmentType,
                      Boolean enableGuideViewOrder,
                      Boolean enableGuideConfirmSelection,
                      Boolean enableGuideSubmitOrders,
                      Boolean enableGuideDoubleConfirm,
                      String guideViewOrderSpeed,
                      String guideConfirmSelectionSpeed,
                      String guideSubmitOrdersSpeed,
                      String guideDoubleConfirmSpeed,
                      Integer eftRounding,
                      Boolean openTableColour,
                      Boolean toggleEmenuMobile,
                      String emenuWebUrl,
                      Integer emenuWebTemplateID,
                      Boolean enablePrintQueueNumber,
                      String emenuWebNoIPUrl,
                      Boolean toggleEmenuWeb,
                      Boolean updateInventoryAfterZ,
                      Boolean sapphireAskPax,
                      Double creditsChargeableRatio,
                      Double pointsChargeableRatio,
                      Integer enable_sms_que,
                      Boolean enableFeedback,
                      Date inventoryStartDate,
                      Boolean unused,
                      Boolean enableLockTable) {
        // Each parameter is stored unchanged, null included. Nothing is defaulted, trimmed or
        // range-checked, so whatever the caller passes is exactly what the getters return.
        this.iD = iD;
        this.name = name;
        this.photo = photo;
        this.welcomePage = welcomePage;
        this.header = header;
        this.footer = footer;
        // sapphireID is filled from the seventh argument. A caller lining up arguments by field
        // order would put it first and shift every following value into the wrong field.
        this.sapphireID = sapphireID;
        this.operationHour = operationHour;
        // The caller's Date objects are stored directly. Changing them later through the caller's
        // own references also changes this instance's createdDate and updatedDate.
        this.createdDate = createdDate;
        this.updatedDate = updatedDate;
        this.groupID = groupID;
        this.delInd = delInd;
        this.actionBy = actionBy;
        this.receiptFormat = receiptFormat;
        this.confirmBillFormat = confirmBillFormat;
        this.defaultCurrency = defaultCurrency;
        this.gST = gST;
        this.gstType = gstType;
        this.serviceTax = serviceTax;
        this.serviceChargeType = serviceChargeType;
        this.versionID = versionID;
        this.templateID = templateID;
        this.textOrPhoto = textOrPhoto;
        this.layout = layout;
        this.fontcolor = fontcolor;
        this.mCategoryLong = mCategoryLong;
        this.sCategoryLong = sCategoryLong;
        this.noTable = noTable;
        this.epSoftware = epSoftware;
        this.epTransID = epTransID;
        this.seatSelection = seatSelection;
        this.doubleConfirm = doubleConfirm;
        this.vieworderPrice = vieworderPrice;
        this.suckSpeed = suckSpeed;
        this.noOfOrderCircle = noOfOrderCircle;
        this.tablekeytype = tablekeytype;
        this.printerOn = printerOn;
        this.fixTableNo = fixTableNo;
        this.showTable = showTable;
        this.amberOn = amberOn;
        this.openChallenge = openChallenge;
        this.tableMode = tableMode;
        this.infraOutletID = infraOutletID;
        this.specialReq = specialReq;
        this.sidePictureBorder = sidePictureBorder;
        this.additionalBackBtn = additionalBackBtn;
        this.receiptImage = receiptImage;
        this.infraFolder = infraFolder;
        this.billPreview = billPreview;
        this.billPreviewName = billPreviewName;
        this.rememberMe = rememberMe;
        this.lockPassword = lockPassword;
        this.showShortDescription = showShortDescription;
        this.slideShowAllow = slideShowAllow;
        this.slideShowIdle = slideShowIdle;
        this.slideShowDelay = slideShowDelay;
        this.displayMode = displayMode;
        this.amberHD = amberHD;
        this.printBill = printBill;
        this.pushSetting = pushSetting;
        this.homeAfterSuccessOrder = homeAfterSuccessOrder;
        this.noFirstOptionalOption = noFirstOptionalOption;
        this.firstTimeOrderCat = firstTimeOrderCat;
        // posTimeOut takes the caller's Double reference as is, including null.
        this.posTimeOut = posTimeOut;
        this.displayInstructionView = displayInstructionView;
        this.feedback = feedback;
        this.feedbackURL = feedbackURL;
        this.facebookLikeButton = facebookLikeButton;
        this.facebookLikeURL = facebookLikeURL;
        this.callForService = callForService;
        this.callForBill = callForBill;
        this.printBillUponCalling = printBillUponCalling;
        this.multiLanguage = multiLanguage;
        this.viewZeroOption = viewZeroOption;
        this.requireOpenShift = requireOpenShift;
        this.amberDisplayPrice = amberDisplayPrice;
        this.entIncrementType = entIncrementType;
        this.limitEntBalancePositive = limitEntBalancePositive;
        this.posVersion = posVersion;
        this.noOfPOS = noOfPOS;
        this.amberUserLogin = amberUserLogin;
        this.enableLoyalty = enableLoyalty;
        this.enableInventory = enableInventory;
        this.previewBillShowTotal = previewBillShowTotal;
        this.cheapPOS = cheapPOS;
        this.enableTicket = enableTicket;
        this.enableZReadingInDailyEmail = enableZReadingInDailyEmail;
        this.dailyEmailAttachmentType = dailyEmailAttachmentType;
        this.enableGuideViewOrder = enableGuideViewOrder;
        this.enableGuideConfirmSelection = enableGuideConfirmSelection;
        this.enableGuideSubmitOrders = enableGuideSubmitOrders;
        this.enableGuideDoubleConfirm = enableGuideDoubleConfirm;
        this.guideViewOrderSpeed = guideViewOrderSpeed;
        this.guideConfirmSelectionSpeed = guideConfirmSelectionSpeed;
        this.guideSubmitOrdersSpeed = guideSubmitOrdersSpeed;
        this.guideDoubleConfirmSpeed = guideDoubleConfirmSpeed;
        this.eftRounding = eftRounding;
        this.openTableColour = openTableColour;
        this.toggleEmenuMobile = toggleEmenuMobile;
        this.emenuWebUrl = emenuWebUrl;
        this.emenuWebTemplateID = emenuWebTemplateID;
        this.enablePrintQueueNumber = enablePrintQueueNumber;
        this.emenuWebNoIPUrl = emenuWebNoIPUrl;
        this.toggleEmenuWeb = toggleEmenuWeb;
        this.updateInventoryAfterZ = updateInventoryAfterZ;
        this.sapphireAskPax = sapphireAskPax;
        this.creditsChargeableRatio = creditsChargeableRatio;
        this.pointsChargeableRatio = pointsChargeableRatio;
        this.enable_sms_que = enable_sms_que;
        this.enableFeedback = enableFeedback;
        // inventoryStartDate is the third Date kept by reference from the caller.
        this.inventoryStartDate = inventoryStartDate;
        this.unused = unused;
        // The last assignment of the positional constructor. defaultSalesType has no matching line
        // here and is set only by setDefaultSalesType or the copy constructor.
        this.enableLockTable = enableLockTable;
    }
    /**
     * The accessors up to setWelcomePage use capitalised bean-style names (getActionBy, setName).
     * The later group writes the field name after get or set in its original case (getamberOn), so
     * the name of a given accessor depends on which group its field falls in.
     */
    public String getActionBy() {
        return actionBy;
    }

    public String getConfirmBillFormat() {
        return confirmBillFormat;
    }

    /**
     * Returns the stored Date itself. Calling setTime on the returned object changes this
     * restaurant's createdDate without going through setCreatedDate.
     */
    public Date getCreatedDate() {
        return createdDate;
    }

    public String getDefaultCurrency() {
        return defaultCurrency;
    }

    /**
     * A Boolean that may be null. Code such as if (r.getDelInd()) unboxes it and throws
     * NullPointerException when delInd was never set.
     */
    public Boolean getDelInd() {
        return delInd;
    }

    public String getFooter() {
        return footer;
    }

    /**
     * Returns the Integer from field gST. The accessor is spelled with a capital G because it
     * belongs to the bean-style group.
     */
    public Integer getGST() {
        return gST;
    }

    public Integer getGroupID() {
        return groupID;
    }

    public Boolean getGstType() {
        return gstType;
    }

    public String getHeader() {
        return header;
    }

    /**
     * Returns the boxed id. Compare ids with equals: two Integers boxed separately from 1000 are
     * not guaranteed to be ==, whereas two holding 100 are, since autoboxing caches -128 to 127. A
     * copy made by the copy constructor shares the same reference, so == happens to hold for it.
     */
    public Integer getID() {
        return iD;
    }

    public String getName() {
        return name;
    }

    public String getOperationHour() {
        return operationHour;
    }

    public String getPhoto() {
        return photo;
    }

    public String getReceiptFormat() {
        return receiptFormat;
    }

    /**
     * sapphireID follows the same boxed-Integer rule as getID.
     */
    public Integer getSapphireID() {
        return sapphireID;
    }

    /**
     * serviceChargeType is a Boolean and may be null. serviceTax, read just below, is an Integer
     * and may be null as well.
     */
    public Boolean getServiceChargeType() {
        return serviceChargeType;
    }

    public Integer getServiceTax() {
        return serviceTax;
    }

    public Integer getTemplateID() {
        return templateID;
    }

    public Integer getTextOrPhoto() {
        return textOrPhoto;
    }

    /**
     * Returns the stored updatedDate reference, with the same sharing as getCreatedDate.
     */
    public Date getUpdatedDate() {
        return updatedDate;
    }

    public String getWelcomePage() {
        return welcomePage;
    }

    /**
     * The setters store their argument unchanged. null is accepted and stored, and no other field
     * is touched. For example, setDelInd(null) followed by getDelInd() returns null.
     */
    public void setActionBy(String actionBy) {
        this.actionBy = actionBy;
    }

    public void setConfirmBillFormat(String confirmBillFormat) {
        this.confirmBillFormat = confirmBillFormat;
    }

    /**
     * Keeps the caller's Date object. Mutating that object afterwards changes createdDate here,
     * and any copy made earlier with the copy constructor keeps pointing at whichever Date it held
     * at copy time.
     */
    public void setCreatedDate(Date createdDate) {
        this.createdDate = createdDate;
    }

    public void setDefaultCurrency(String defaultCurrency) {
        this.defaultCurrency = defaultCurrency;
    }

    public void setDelInd(Boolean delInd) {
        this.delInd = delInd;
    }

    public void setFooter(String footer) {
        this.footer = footer;
    }

    public void setGST(Integer gST) {
        this.gST = gST;
    }

    public void setGroupID(Integer groupID) {
        this.groupID = groupID;
    }

    public void setGstType(Boolean gstType) {
        this.gstType = gstType;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    /**
     * Replaces iD only. No other field, such as sapphireID or groupID, is changed along with it.
     */
    public void setID(Integer iD) {
        this.iD = iD;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOperationHour(String operationHour) {
        this.operationHour = operationHour;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setReceiptFormat(String receiptFormat) {
        this.receiptFormat = receiptFormat;
    }

    public void setSapphireID(Integer sapphireID) {
        this.sapphireID = sapphireID;
    }

    public void setServiceChargeType(Boolean serviceChargeType) {
        this.serviceChargeType = serviceChargeType;
    }

    public void setServiceTax(Integer serviceTax) {
        this.serviceTax = serviceTax;
    }

    public void setTemplateID(Integer templateID) {
        this.templateID = templateID;
    }

    public void setTextOrPhoto(Integer textOrPhoto) {
        this.textOrPhoto = textOrPhoto;
    }

    public void setUpdatedDate(Date updatedDate) {
        this.updatedDate = updatedDate;
    }

    public void setWelcomePage(String welcomePage) {
        this.welcomePage = welcomePage;
    }

    /**
     * Besides the copy constructor, this getter and the setter below are the only accessors for
     * defaultSalesType, which the positional constructor never assigns.
     */
    public String getDefaultSalesType() {
        return defaultSalesType;
    }

    public void setDefaultSalesType(String defaultSalesType) {
        this.defaultSalesType = defaultSalesType;
    }


    /**
     * From here, the getters put the field name after get in its original case, such as
     * getadditionalBackBtn and getmCategoryLong. Each returns its field directly, null included.
     */
    public Boolean getadditionalBackBtn(){
        return additionalBackBtn;
    }
    public Boolean getamberDisplayPrice(){
        return amberDisplayPrice;
    }
    public Boolean getamberHD(){
        return amberHD;
    }
    /**
     * amberOn is a Boolean. A caller wanting "off when unset" can write
     * Boolean.TRUE.equals(r.getamberOn()), which yields false for both null and false.
     */
    public Boolean getamberOn(){
        return amberOn;
    }
    public Boolean getamberUserLogin(){
        return amberUserLogin;
    }
    public Boolean getbillPreview(){
        return billPreview;
    }
    /**
     * Returns billPreviewName as stored; it is a String kept apart from the Boolean billPreview
     * above it. Each of the two can be null whatever the other holds.
     */
    public String getbillPreviewName(){
        return billPreviewName;
    }
    public Boolean getcallForBill(){
        return callForBill;
    }
    public Boolean getcallForService(){
        return callForService;
    }
    /**
     * cheapPOS is an Integer, not a Boolean, so a caller must compare it with a number, and must
     * check for null before unboxing.
     */
    public Integer getcheapPOS(){
        return cheapPOS;
    }
    /**
     * Returns the Double ratio as stored; null when never set.
     */
    public Double getcreditsChargeableRatio(){
        return creditsChargeableRatio;
    }
    public Integer getdailyEmailAttachmentType(){
        return dailyEmailAttachmentType;
    }
    public Boolean getdisplayInstructionView(){
        return displayInstructionView;
    }
    public Boolean getdisplayMode(){
        return displayMode;
    }
    /**
     * doubleConfirm is a String, so callers compare text, for example with equals, rather than
     * test a flag. The key DOUBLECONFIRM has the same spelling.
     */
    public String getdoubleConfirm(){
        return doubleConfirm;
    }
    public Integer geteftRounding(){
        return eftRounding;
    }
    public String getemenuWebNoIPUrl(){
        return emenuWebNoIPUrl;
    }
    public Integer getemenuWebTemplateID(){
        return emenuWebTemplateID;
    }
    public String getemenuWebUrl(){
        return emenuWebUrl;
    }
    public Boolean getenableFeedback(){
        return enableFeedback;
    }
    public Boolean getenableGuideConfirmSelection(){
        return enableGuideConfirmSelection;
    }
    public Boolean getenableGuideDoubleConfirm(){
        return enableGuideDoubleConfirm;
    }
    public Boolean getenableGuideSubmitOrders(){
        return enableGuideSubmitOrders;
    }
    public Boolean getenableGuideViewOrder(){
        return enableGuideViewOrder;
    }
    /**
     * enableInventory is an Integer while enableTicket is a Boolean, so the two enable getters
     * return different types.
     */
    public Integer getenableInventory(){
        return enableInventory;
    }
    public Boolean getenableLockTable(){
        return enableLockTable;
    }
    public Integer getenableLoyalty(){
        return enableLoyalty;
    }
    public Boolean getenablePrintQueueNumber(){
        return enablePrintQueueNumber;
    }
    public Boolean getenableTicket(){
        return enableTicket;
    }
    public Boolean getenableZReadingInDailyEmail(){
        return enableZReadingInDailyEmail;
    }
    /**
     * The accessor name keeps the field's underscores: getenable_sms_que.
     */
    public Integer getenable_sms_que(){
        return enable_sms_que;
    }
    public Integer getentIncrementType(){
        return entIncrementType;
    }
    public String getepSoftware(){
        return epSoftware;
    }
    public Boolean getepTransID(){
        return epTransID;
    }
    public Boolean getfacebookLikeButton(){
        return facebookLikeButton;
    }
    public String getfacebookLikeURL(){
        return facebookLikeURL;
    }
    public Boolean getfeedback(){
        return feedback;
    }
    public String getfeedbackURL(){
        return feedbackURL;
    }
    public Boolean getfirstTimeOrderCat(){
        return firstTimeOrderCat;
    }
    /**
     * fixTableNo is a String even though its name mentions a number. Turning it into an int with
     * Integer.parseInt throws NumberFormatException for null or non-numeric text.
     */
    public String getfixTableNo(){
        return fixTableNo;
    }
    public Integer getfontcolor(){
        return fontcolor;
    }
    public String getguideConfirmSelectionSpeed(){
        return guideConfirmSelectionSpeed;
    }
    public String getguideDoubleConfirmSpeed(){
        return guideDoubleConfirmSpeed;
    }
    public String getguideSubmitOrdersSpeed(){
        return guideSubmitOrdersSpeed;
    }
    public String getguideViewOrderSpeed(){
        return guideViewOrderSpeed;
    }
    public Boolean gethomeAfterSuccessOrder(){
        return homeAfterSuccessOrder;
    }
    public String getinfraFolder(){
        return infraFolder;
    }
    public String getinfraOutletID(){
        return infraOutletID;
    }
    /**
     * Returns the stored inventoryStartDate reference, so a mutation by the caller reaches this
     * instance.
     */
    public Date getinventoryStartDate(){
        return inventoryStartDate;
    }
    public String getlayout(){
        return layout;
    }
    public Integer getlimitEntBalancePositive(){
        return limitEntBalancePositive;
    }
    /**
     * Returns lockPassword exactly as stored; this class applies no transformation to it.
     */
    public String getlockPassword(){
        return lockPassword;
    }
    public String getmCategoryLong(){
        return mCategoryLong;
    }
    public String getmultiLanguage(){
        return multiLanguage;
    }
    public Boolean getnoFirstOptionalOption(){
        return noFirstOptionalOption;
    }
    public String getnoOfOrderCircle(){
        return noOfOrderCircle;
    }
    /**
     * Returns the Boolean noOfPOS; callers expecting a count get a flag.
     */
    public Boolean getnoOfPOS(){
        return noOfPOS;
    }
    public String getnoTable(){
        return noTable;
    }
    public String getopenChallenge(){
        return openChallenge;
    }
    public Boolean getopenTableColour(){
        return openTableColour;
    }
    public Double getpointsChargeableRatio(){
        return pointsChargeableRatio;
    }
    /**
     * posTimeOut may be null; check it before unboxing to a double.
     */
    public Double getposTimeOut(){
        return posTimeOut;
    }
    public String getposVersion(){
        return posVersion;
    }
    public Boolean getpreviewBillShowTotal(){
        return previewBillShowTotal;
    }
    public Boolean getprintBill(){
        return printBill;
    }
    public Boolean getprintBillUponCalling(){
        return printBillUponCalling;
    }
    public String getprinterOn(){
        return printerOn;
    }
    public Boolean getpushSetting(){
        return pushSetting;
    }
    public Boolean getreceiptImage(){
        return receiptImage;
    }
    public Boolean getrememberMe(){
        return rememberMe;
    }
    public Boolean getrequireOpenShift(){
        return requireOpenShift;
    }
    public String getsCategoryLong(){
        return sCategoryLong;
    }
    public Boolean getsapphireAskPax(){
        return sapphireAskPax;
    }
    public String getseatSelection(){
        return seatSelection;
    }
    public Boolean getshowShortDescription(){
        return showShortDescription;
    }
    /**
     * showTable is a String, unlike the Boolean tableMode read a few getters below.
     */
    public String getshowTable(){
        return showTable;
    }
    public Boolean getsidePictureBorder(){
        return sidePictureBorder;
    }
    public Boolean getslideShowAllow(){
        return slideShowAllow;
    }
    public Integer getslideShowDelay(){
        return slideShowDelay;
    }
    public Integer getslideShowIdle(){
        return slideShowIdle;
    }
    public Boolean getspecialReq(){
        return specialReq;
    }
    public String getsuckSpeed(){
        return suckSpeed;
    }
    public Boolean gettableMode(){
        return tableMode;
    }
    public String gettablekeytype(){
        return tablekeytype;
    }
    public Boolean gettoggleEmenuMobile(){
        return toggleEmenuMobile;
    }
    public Boolean gettoggleEmenuWeb(){
        return toggleEmenuWeb;
    }
    /**
     * Returns the stored Boolean like every other flag getter, null included.
     */
    public Boolean getunused(){
        return unused;
    }
    public Boolean getupdateInventoryAfterZ(){
        return updateInventoryAfterZ;
    }
    public String getversionID(){
        return versionID;
    }
    public Boolean getviewZeroOption(){
        return viewZeroOption;
    }
    /**
     * The last getter. vieworderPrice is a String, and its accessor keeps the field's lower-case
     * "order" spelling.
     */
    public String getvieworderPrice(){
        return vieworderPrice;
    }

    /**
     * The setters from here follow the same lower-case naming as the getters above, such as
     * setamberHD and setenable_sms_que. Each overwrites one field with its argument, null allowed,
     * and does not validate anything.
     */
    public void setadditionalBackBtn(Boolean additionalBackBtn){
        this.additionalBackBtn=additionalBackBtn;
    }
    public void setamberDisplayPrice(Boolean amberDisplayPrice){
        this.amberDisplayPrice=amberDisplayPrice;
    }
    public void setamberHD(Boolean amberHD){
        this.amberHD=amberHD;
    }
    public void setamberOn(Boolean amberOn){
        this.amberOn=amberOn;
    }
    public void setamberUserLogin(Boolean amberUserLogin){
        this.amberUserLogin=amberUserLogin;
    }
    public void setbillPreview(Boolean billPreview){
        this.billPreview=billPreview;
    }
    public void setbillPreviewName(String billPreviewName){
        this.billPreviewName=billPreviewName;
    }
    public void setcallForBill(Boolean callForBill){
        this.callForBill=callForBill;
    }
    public void setcallForService(Boolean callForService){
        this.callForService=callForService;
    }
    public void setcheapPOS(Integer cheapPOS){
        this.cheapPOS=cheapPOS;
    }
    /**
     * Stores the Double reference. A later getcreditsChargeableRatio returns the same object, so
     * == between the value passed in and the value read back holds.
     */
    public void setcreditsChargeableRatio(Double creditsChargeableRatio){
        this.creditsChargeableRatio=creditsChargeableRatio;
    }
    public void setdailyEmailAttachmentType(Integer dailyEmailAttachmentType){
        this.dailyEmailAttachmentType=dailyEmailAttachmentType;
    }
    public void setdisplayInstructionView(Boolean displayInstructionView){
        this.displayInstructionView=displayInstructionView;
    }
    public void setdisplayMode(Boolean displayMode){
        this.displayMode=displayMode;
    }
    public void setdoubleConfirm(String doubleConfirm){
        this.doubleConfirm=doubleConfirm;
    }
    public void seteftRounding(Integer eftRounding){
        this.eftRounding=eftRounding;
    }
    public void setemenuWebNoIPUrl(String emenuWebNoIPUrl){
        this.emenuWebNoIPUrl=emenuWebNoIPUrl;
    }
    public void setemenuWebTemplateID(Integer emenuWebTemplateID){
        this.emenuWebTemplateID=emenuWebTemplateID;
    }
    public void setemenuWebUrl(String emenuWebUrl){
        this.emenuWebUrl=emenuWebUrl;
    }
    public void setenableFeedback(Boolean enableFeedback){
        this.enableFeedback=enableFeedback;
    }
    public void setenableGuideConfirmSelection(Boolean enableGuideConfirmSelection){
        this.enableGuideConfirmSelection=enableGuideConfirmSelection;
    }
    public void setenableGuideDoubleConfirm(Boolean enableGuideDoubleConfirm){
        this.enableGuideDoubleConfirm=enableGuideDoubleConfirm;
    }
    public void setenableGuideSubmitOrders(Boolean enableGuideSubmitOrders){
        this.enableGuideSubmitOrders=enableGuideSubmitOrders;
    }
    public void setenableGuideViewOrder(Boolean enableGuideViewOrder){
        this.enableGuideViewOrder=enableGuideViewOrder;
    }
    /**
     * Takes an Integer even though setenableTicket takes a Boolean; calling it with true does not
     * compile.
     */
    public void setenableInventory(Integer enableInventory){
        this.enableInventory=enableInventory;
    }
    public void setenableLockTable(Boolean enableLockTable){
        this.enableLockTable=enableLockTable;
    }
    public void setenableLoyalty(Integer enableLoyalty){
        this.enableLoyalty=enableLoyalty;
    }
    public void setenablePrintQueueNumber(Boolean enablePrintQueueNumber){
        this.enablePrintQueueNumber=enablePrintQueueNumber;
    }
    public void setenableTicket(Boolean enableTicket){
        this.enableTicket=enableTicket;
    }
    public void setenableZReadingInDailyEmail(Boolean enableZReadingInDailyEmail){
        this.enableZReadingInDailyEmail=enableZReadingInDailyEmail;
    }
    /**
     * Name keeps the underscores, matching the field and the key ENABLE_SMS_QUE.
     */
    public void setenable_sms_que(Integer enable_sms_que){
        this.enable_sms_que=enable_sms_que;
    }
    public void setentIncrementType(Integer entIncrementType){
        this.entIncrementType=entIncrementType;
    }
    public void setepSoftware(String epSoftware){
        this.epSoftware=epSoftware;
    }
    public void setepTransID(Boolean epTransID){
        this.epTransID=epTransID;
    }
    public void setfacebookLikeButton(Boolean facebookLikeButton){
        this.facebookLikeButton=facebookLikeButton;
    }
    public void setfacebookLikeURL(String facebookLikeURL){
        this.facebookLikeURL=facebookLikeURL;
    }
    public void setfeedback(Boolean feedback){
        this.feedback=feedback;
    }
    public void setfeedbackURL(String feedbackURL){
        this.feedbackURL=feedbackURL;
    }
    public void setfirstTimeOrderCat(Boolean firstTimeOrderCat){
        this.firstTimeOrderCat=firstTimeOrderCat;
    }
    public void setfixTableNo(String fixTableNo){
        this.fixTableNo=fixTableNo;
    }
    public void setfontcolor(Integer fontcolor){
        this.fontcolor=fontcolor;
    }
    public void setguideConfirmSelectionSpeed(String guideConfirmSelectionSpeed){
        this.guideConfirmSelectionSpeed=guideConfirmSelectionSpeed;
    }
    public void setguideDoubleConfirmSpeed(String guideDoubleConfirmSpeed){
        this.guideDoubleConfirmSpeed=guideDoubleConfirmSpeed;
    }
    public void setguideSubmitOrdersSpeed(String guideSubmitOrdersSpeed){
        this.guideSubmitOrdersSpeed=guideSubmitOrdersSpeed;
    }
    public void setguideViewOrderSpeed(String guideViewOrderSpeed){
        this.guideViewOrderSpeed=guideViewOrderSpeed;
    }
    public void sethomeAfterSuccessOrder(Boolean homeAfterSuccessOrder){
        this.homeAfterSuccessOrder=homeAfterSuccessOrder;
    }
    public void setinfraFolder(String infraFolder){
        this.infraFolder=infraFolder;
    }
    public void setinfraOutletID(String infraOutletID){
        this.infraOutletID=infraOutletID;
    }
    /**
     * Stores the caller's Date. Changing that object afterwards changes inventoryStartDate here.
     */
    public void setinventoryStartDate(Date inventoryStartDate){
        this.inventoryStartDate=inventoryStartDate;
    }
    public void setlayout(String layout){
        this.layout=layout;
    }
    public void setlimitEntBalancePositive(Integer limitEntBalancePositive){
        this.limitEntBalancePositive=limitEntBalancePositive;
    }
    /**
     * Stores the String as given; the class applies no hashing or other transformation to
     * lockPassword.
     */
    public void setlockPassword(String lockPassword){
        this.lockPassword=lockPassword;
    }
    public void setmCategoryLong(String mCategoryLong){
        this.mCategoryLong=mCategoryLong;
    }
    public void setmultiLanguage(String multiLanguage){
        this.multiLanguage=multiLanguage;
    }
    public void setnoFirstOptionalOption(Boolean noFirstOptionalOption){
        this.noFirstOptionalOption=noFirstOptionalOption;
    }
    public void setnoOfOrderCircle(String noOfOrderCircle){
        this.noOfOrderCircle=noOfOrderCircle;
    }
    /**
     * Takes a Boolean, matching the field type of noOfPOS.
     */
    public void setnoOfPOS(Boolean noOfPOS){
        this.noOfPOS=noOfPOS;
    }
    public void setnoTable(String noTable){
        this.noTable=noTable;
    }
    public void setopenChallenge(String openChallenge){
        this.openChallenge=openChallenge;
    }
    public void setopenTableColour(Boolean openTableColour){
        this.openTableColour=openTableColour;
    }
    public void setpointsChargeableRatio(Double pointsChargeableRatio){
        this.pointsChargeableRatio=pointsChargeableRatio;
    }
    /**
     * Accepts null, after which getposTimeOut returns null and unboxing it throws
     * NullPointerException.
     */
    public void setposTimeOut(Double posTimeOut){
        this.posTimeOut=posTimeOut;
    }
    public void setposVersion(String posVersion){
        this.posVersion=posVersion;
    }
    public void setpreviewBillShowTotal(Boolean previewBillShowTotal){
        this.previewBillShowTotal=previewBillShowTotal;
    }
    public void setprintBill(Boolean printBill){
        this.printBill=printBill;
    }
    public void setprintBillUponCalling(Boolean printBillUponCalling){
        this.printBillUponCalling=printBillUponCalling;
    }
    public void setprinterOn(String printerOn){
        this.printerOn=printerOn;
    }
    public void setpushSetting(Boolean pushSetting){
        this.pushSetting=pushSetting;
    }
    public void setreceiptImage(Boolean receiptImage){
        this.receiptImage=receiptImage;
    }
    public void setrememberMe(Boolean rememberMe){
        this.rememberMe=rememberMe;
    }
    public void setrequireOpenShift(Boolean requireOpenShift){
        this.requireOpenShift=requireOpenShift;
    }
    public void setsCategoryLong(String sCategoryLong){
        this.sCategoryLong=sCategoryLong;
    }
    public void setsapphireAskPax(Boolean sapphireAskPax){
        this.sapphireAskPax=sapphireAskPax;
    }
    public void setseatSelection(String seatSelection){
        this.seatSelection=seatSelection;
    }
    public void setshowShortDescription(Boolean showShortDescription){
        this.showShortDescription=showShortDescription;
    }
    public void setshowTable(String showTable){
        this.showTable=showTable;
    }
    public void setsidePictureBorder(Boolean sidePictureBorder){
        this.sidePictureBorder=sidePictureBorder;
    }
    public void setslideShowAllow(Boolean slideShowAllow){
        this.slideShowAllow=slideShowAllow;
    }
    /**
     * slideShowDelay is set on its own; slideShowIdle and slideShowAllow keep their values.
     */
    public void setslideShowDelay(Integer slideShowDelay){
        this.slideShowDelay=slideShowDelay;
    }
    public void setslideShowIdle(Integer slideShowIdle){
        this.slideShowIdle=slideShowIdle;
    }
    public void setspecialReq(Boolean specialReq){
        this.specialReq=specialReq;
    }
    public void setsuckSpeed(String suckSpeed){
        this.suckSpeed=suckSpeed;
    }
    public void settableMode(Boolean tableMode){
        this.tableMode=tableMode;
    }
    /**
     * tablekeytype keeps its all-lower-case spelling in the field, the key and both accessors.
     */
    public void settablekeytype(String tablekeytype){
        this.tablekeytype=tablekeytype;
    }
    public void settoggleEmenuMobile(Boolean toggleEmenuMobile){
        this.toggleEmenuMobile=toggleEmenuMobile;
    }
    public void settoggleEmenuWeb(Boolean toggleEmenuWeb){
        this.toggleEmenuWeb=toggleEmenuWeb;
    }
    /**
     * Overwrites unused like any other setting; no other field depends on it.
     */
    public void setunused(Boolean unused){
        this.unused=unused;
    }
    public void setupdateInventoryAfterZ(Boolean updateInventoryAfterZ){
        this.updateInventoryAfterZ=updateInventoryAfterZ;
    }
    public void setversionID(String versionID){
        this.versionID=versionID;
    }
    public void setviewZeroOption(Boolean viewZeroOption){
        this.viewZeroOption=viewZeroOption;
    }
    /**
     * The last setter. A new field needs its own getter and setter added in the matching naming
     * style, besides its lines in the constructors.
     */
    public void setvieworderPrice(String vieworderPrice){
        this.vieworderPrice=vieworderPrice;
    }



}
