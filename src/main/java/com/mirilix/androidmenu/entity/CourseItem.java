/*
 * Holds one selectable entry of a menu course. An entry can be built from a flat JSON record, from
 * a shorter order-style JSON record with nested modifiers, by copying, or field by field. The two
 * static queries pull one course's entries out of the shared course item list in Global. They
 * collapse duplicates through equals and hashCode on ID and course ID, and add a synthetic header
 * row whose name describes the course's choice rules. getNewCourseItemsByCourse also works out
 * each entry's validity and visibility from its PLU, item, category, time slots and availability
 * schemas, and writes the results onto copies. compareTo orders entries by sequence, then by PLU
 * ID, and both queries sort with it.
 */
package com.mirilix.androidmenu.entity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

public class CourseItem implements Comparable<CourseItem> {
    /**
     * JSON keys read by the flat-record constructor; the order-style constructor uses its own
     * literal keys instead.
     */
    public static final String   ID                          = "ID";
    public static final String   COURSEID                    = "CourseID";
    public static final String   PLUID                       = "PLUID";
    public static final String   ITEMTHUMBNAIL               = "itemThumbnail";
    public static final String   ITEMPHOTO                   = "itemPhoto";
    public static final String   ITEMNAME                    = "itemName";
    public static final String   ITEMNAME2                   = "itemName2";
    public static final String   ITEMSHORTNAME               = "itemShortName";
    public static final String   ITEMKITCHENNAME             = "itemKitchenName";
    public static final String   ITEMDESCRIPTION             = "itemDescription";

    public static final String   PRICEOVERRIDE               = "Price_override";
    public static final String   POSITEMIDOVERRIDE           = "PosItemID_override";
    public static final String   SEQUENCE                    = "Sequence";
    public static final String   COURSEITEMNOTSHOW           = "courseitemNotShow";
    public static final String   SETMEAlID                   = "SetMealID";
    public static final String   PLUPOSITEMID                = "pluPosItemID";
    public static final String   PLUVALID                    = "pluValid";
    public static final String   PLUPRICE                    = "pluPrice";
    public static final String   PLUSHOWASCOURSEITEM         = "pluShowAsCourseItem";

    public static final String   PLUAVAILABLESCHEMAID        = "pluAvailableSchemaID";
    public static final String   PLUDISCOUNTSCHEMAID         = "pluDiscountSchemaID";
    public static final String   PLUADDITIONALPOSITEMID      = "pluAdditionalPosItemID";
    public static final String   PLUTIMESLOTID               = "pluTimeSlotID";

    public static final String   PLUPRESETDISCOUNTID         = "pluPresetDiscountID";
    public static final String   PLUOPTIONGROUPIDS           = "pluOptionGroupIDs";

    public static final String   PORTIONSIZENAME             = "portionsizeName";
    public static final String   PORTIONSIZEALTERNATENAME    = "portionsizeAlternateName";
    public static final String   MAXQTY                      = "maxQty";

    public static final String   MINQTY                      = "minQty";
    public static final String   PLUNOTSHOW                  = "pluNotShow";
    public static final String   STEPQTY                     = "stepQty";

    public static final String   RIVALID                     = "riValid";
    public static final String   RINOTSHOW                   = "riNotShow";
    public static final String   RIPRESETDISCOUNTID          = "riPresetDiscountID";

    public static final String   RIITEMAVAILABLESCHEMAID     = "riItemAvailableSchemaID";
    public static final String   RIDISCOUNTSCHEMAID          = "riDiscountSchemaID";

    /**
     * Together with iD this forms the identity used by equals and hashCode, so both must be set
     * before an entry goes into a HashSet or is compared with equals.
     */
    private Integer courseID;

    private Integer      iD;
    private Integer      pLUID;
    private Double       priceOverride;
    private String       posItemIDOverride;
    /**
     * Primary sort key in compareTo; the header rows built by the static queries use 0.
     */
    private Integer      sequence;
    private Boolean      courseitemNotShow;
    private Integer      setMealID;

    private String pluPosItemID;
    private Double pluPrice;
    private String pluAvailableSchemaID;
    private Integer pluDiscountSchemaID;
    private Integer pluPresetDiscountID;
    private Integer pluTimeSlotID;
    private String  pluOptionGroupIDs;
    private Integer pluAdditionalPosItemID;
    private Boolean pluValid;
    private Boolean pluNotShow;
    private Boolean pluShowAsCourseItem;

    private Double minQty;
    private Double maxQty;
    private Double stepQty;
    private String portionSizeName;
    private String portionsizeAlternateName;

    private String riItemAvailableSchemaID;
    private Integer riDiscountSchemaID;
    private Integer riPresetDiscountID;
    /**
     * Read from JSON as an int, unlike the Boolean flags next to it.
     */
    private Integer riValid;
    private Boolean riNotShow;

    private String itemName;
    private String itemName2;
    private String itemShortName;
    private String itemKitchenName;
    private String itemDescription;
    private String itemThumbnail;
    private String itemPhoto;

    /**
     * Set only by getNewCourseItemsByCourse from the item's category; it stays false on entries
     * that never went through that query, unless copied from one that did.
     */
    private boolean        isCategoryValid;
    private boolean        isCategoryIasChecking;
    /**
     * Only filled through setOptions; no constructor here sets it.
     */
    private List<Option>   options;
    /**
     * Filled by the order-style constructor from its optionArray; the copy constructor does not
     * carry this list or the other two over.
     */
    private List<Modifier> modifers;
    private List<Modifier> hiddenModifers;
    /**
     * Not read from JSON; the static queries stamp it with the owning course's name.
     */
    private String courseName;

    /**
     * Leaves every field null or false; the queries use it for the header row and then set only
     * ID, course ID, sequence, item name and course name.
     */
    public CourseItem() {
        
    }
    /**
     * Copies every scalar field, while options, modifers and hiddenModifers stay null in the new
     * entry. getNewCourseItemsByCourse writes its validity flags onto such copies, so the entries
     * held in Global keep their loaded flags.
     */
    public CourseItem(CourseItem courseItem) {
        super();
        iD = courseItem.iD;
        courseID = courseItem.courseID;
        pLUID = courseItem.pLUID;
        priceOverride = courseItem.priceOverride;
        posItemIDOverride = courseItem.posItemIDOverride;
        sequence = courseItem.sequence;
        courseitemNotShow = courseItem.courseitemNotShow;
        setMealID = courseItem.setMealID;
        pluPosItemID = courseItem.pluPosItemID;
        pluPrice = courseItem.pluPrice;
        pluAvailableSchemaID = courseItem.pluAvailableSchemaID;
        pluDiscountSchemaID = courseItem.pluDiscountSchemaID;
        pluPresetDiscountID = courseItem.pluPresetDiscountID;
        pluTimeSlotID = courseItem.pluTimeSlotID;
        pluOptionGroupIDs = courseItem.pluOptionGroupIDs;
        pluAdditionalPosItemID = courseItem.pluAdditionalPosItemID;
        pluValid = courseItem.pluValid;
        pluNotShow = courseItem.pluNotShow;
        pluShowAsCourseItem = courseItem.pluShowAsCourseItem;
        minQty = courseItem.minQty;
        maxQty = courseItem.maxQty;
        stepQty = courseItem.stepQty;
        portionSizeName = courseItem.portionSizeName;
        portionsizeAlternateName = courseItem.portionsizeAlternateName;
        riItemAvailableSchemaID = courseItem.riItemAvailableSchemaID;
        riDiscountSchemaID = courseItem.riDiscountSchemaID;
        riPresetDiscountID = courseItem.riPresetDiscountID;
        riValid = courseItem.riValid;
        riNotShow = courseItem.riNotShow;
        itemName = courseItem.itemName;
        itemName2 = courseItem.itemName2;
        itemShortName = courseItem.itemShortName;
        itemKitchenName = courseItem.itemKitchenName;
        itemDescription = courseItem.itemDescription;
        itemThumbnail = courseItem.itemThumbnail;
        itemPhoto = courseItem.itemPhoto;
        isCategoryValid = courseItem.isCategoryValid;
        isCategoryIasChecking = courseItem.isCategoryIasChecking;
        courseName = courseItem.courseName;
    }

    /**
     * Sets each scalar field from its matching argument; course name, the category flags and the
     * three lists stay unset.
     */
    public CourseItem(Integer iD, Integer courseID, Integer pLUID, Double priceOverride, String posItemIDOverride, Integer sequence, Boolean courseitemNotShow, Integer setMealID, String pluPosItemID,

    Double pluPrice, String pluAvailableSchemaID, Integer pluDiscountSchemaID, Integer pluPresetDiscountID, Integer pluTimeSlotID, String pluOptionGroupIDs, Integer pluAdditionalPosItemID, Boolean pluValid,
            Boolean pluNotShow, Boolean pluShowAsCourseItem,

            Double minQty, Double maxQty, Double stepQty, String portionSizeName, String portionsizeAlternateName,

            String riItemAvailableSchemaID, Integer riDiscountSchemaID, Integer riPresetDiscountID, Integer riValid, Boolean riNotShow,

            String itemName, String itemName2, String itemShortName, String itemKitchenName, String itemDescription, String itemThumbnail, String itemPhoto) {
        super();
        this.iD = iD;
        this.courseID = courseID;
        this.pLUID = pLUID;
        this.priceOverride = priceOverride;
        this.posItemIDOverride = posItemIDOverride;
        this.sequence = sequence;
        this.courseitemNotShow = courseitemNotShow;
        this.setMealID = setMealID;
        this.pluPosItemID = pluPosItemID;
        this.pluPrice = pluPrice;
        this.pluAvailableSchemaID = pluAvailableSchemaID;
        this.pluDiscountSchemaID = pluDiscountSchemaID;
        this.pluPresetDiscountID = pluPresetDiscountID;
        this.pluTimeSlotID = pluTimeSlotID;
        this.pluOptionGroupIDs = pluOptionGroupIDs;
        this.pluAdditionalPosItemID = pluAdditionalPosItemID;
        this.pluValid = pluValid;
        this.pluNotShow = pluNotShow;
        this.pluShowAsCourseItem = pluShowAsCourseItem;

        this.minQty = minQty;
        this.maxQty = maxQty;
        this.stepQty = stepQty;
        this.portionSizeName = portionSizeName;
        this.portionsizeAlternateName = portionsizeAlternateName;

        this.riItemAvailableSchemaID = riItemAvailableSchemaID;
        this.riDiscountSchemaID = riDiscountSchemaID;
        this.riPresetDiscountID = riPresetDiscountID;
        this.riValid = riValid;
        this.riNotShow = riNotShow;

        this.itemName = itemName;
        this.itemName2 = itemName2;
        this.itemShortName = itemShortName;
        this.itemKitchenName = itemKitchenName;
        this.itemDescription = itemDescription;
        this.itemThumbnail = itemThumbnail;
        this.itemPhoto = itemPhoto;
    }

    /**
     * Reads every key with the strict org.json getters, which throw when a key is missing or its
     * value cannot be converted. The catch only prints the trace, so a failure leaves the field
     * being read and every later one null, while earlier fields keep their values.
     */
    public CourseItem(JSONObject json) {

        try {

            iD = json.getInt(ID);
            courseID = json.getInt(COURSEID);
            pLUID = json.getInt(PLUID);
            priceOverride = json.getDouble(PRICEOVERRIDE);
            posItemIDOverride = json.getString(POSITEMIDOVERRIDE);
            sequence = json.getInt(SEQUENCE);
            courseitemNotShow = json.getBoolean(COURSEITEMNOTSHOW);
            setMealID = json.getInt(SETMEAlID);

            pluPosItemID = json.getString(PLUPOSITEMID);
            pluPrice = json.getDouble(PLUPRICE);
            pluAvailableSchemaID = json.getString(PLUAVAILABLESCHEMAID);
            pluDiscountSchemaID = json.getInt(PLUDISCOUNTSCHEMAID);
            pluPresetDiscountID = json.getInt(PLUPRESETDISCOUNTID);
            pluTimeSlotID = json.getInt(PLUTIMESLOTID);
            pluOptionGroupIDs = json.getString(PLUOPTIONGROUPIDS);
            pluAdditionalPosItemID = json.getInt(PLUADDITIONALPOSITEMID);
            pluValid = json.getBoolean(PLUVALID);
            pluNotShow = json.getBoolean(PLUNOTSHOW);
            pluShowAsCourseItem = json.getBoolean(PLUSHOWASCOURSEITEM);

            minQty = json.getDouble(MINQTY);
            maxQty = json.getDouble(MAXQTY);
            stepQty = json.getDouble(STEPQTY);
            portionSizeName = json.getString(PORTIONSIZENAME);
            portionsizeAlternateName = json.getString(PORTIONSIZEALTERNATENAME);

            riItemAvailableSchemaID = json.getString(RIITEMAVAILABLESCHEMAID);
            riDiscountSchemaID = json.getInt(RIDISCOUNTSCHEMAID);
            riPresetDiscountID = json.getInt(RIPRESETDISCOUNTID);
            riValid = json.getInt(RIVALID);
            riNotShow = json.getBoolean(RINOTSHOW);

            itemName = json.getString(ITEMNAME);
            itemName2 = json.getString(ITEMNAME2);
            itemShortName = json.getString(ITEMSHORTNAME);
            itemKitchenName = json.getString(ITEMKITCHENNAME);
            itemDescription = json.getString(ITEMDESCRIPTION);
            itemThumbnail = json.getString(ITEMTHUMBNAIL);
            itemPhoto = json.getString(ITEMPHOTO);

        }
        catch (Exception e) {
            // Construction still completes after a failure; callers get a partly filled entry
            // rather than an exception.
            e.printStackTrace();
        }

    }

    /**
     * Reads the shorter keys of an order-style record: qty is stored as minQty, price as pluPrice,
     * and priceOverride is set to 0.0 rather than read. Fields with no key here, ID and course ID
     * included, stay null, so such an entry cannot go into a HashSet or be used with equals until
     * they are set.
     */
    public CourseItem(JSONObject json, int variant) {

        try {
            pLUID = json.getInt("plu");
            pluPrice = json.getDouble("price");
            minQty = json.getDouble("qty");
            portionSizeName = json.getString("portionSize");
            itemName = json.getString("name");
            // Fixed at zero, so code that reads the override gets a number rather than null.
            priceOverride = 0.0;
            itemKitchenName = json.getString("kitchenName");

            // getString throws when optionArray is missing, which jumps to the catch and leaves
            // modifers null; when it is present, each array element becomes one Modifier, kept in
            // array order.
            if (json.getString("optionArray") != null) {
                modifers = new ArrayList<Modifier>();
                Modifier theModifier = new Modifier();

                JSONArray optionsJsonArray = json.getJSONArray("optionArray");

                for (int i = 0; i < optionsJsonArray.length(); i++) {
                    theModifier = new Modifier(optionsJsonArray.getJSONObject(i));
                    modifers.add(theModifier);
                }
            }

        }
        catch (Exception e) {
            // A failure part way through the options leaves the entry with whatever was read so
            // far, including a partly filled modifers list.
            e.printStackTrace();
        }

    }

    /**
     * Returns an empty list for a null course or when Global holds no course items. Otherwise it
     * keeps the global entries whose course ID and set meal ID both equal the course's, adds a
     * header row when there is header text, and returns them sorted. The entries returned are the
     * same objects held in Global, not copies.
     */
    public static List<CourseItem> getCourseItemsByCourse(Course course) {
        SchemaNTimeSlot scheduleTime = new SchemaNTimeSlot();

        List<CourseItem> courseItems2 = new ArrayList<CourseItem>();
        // Set semantics go through equals and hashCode, so two global entries with the same ID and
        // course ID appear once, and the iteration order is unspecified.
        HashSet<CourseItem> courseItems = new HashSet<CourseItem>();

        if (course == null) {
            return courseItems2;
        }

        if (Global.getInstance().courseItems == null) {
            return courseItems2;
        }

        for (int i = 0; i < Global.getInstance().courseItems.size(); i++) {
            CourseItem thisItem = Global.getInstance().courseItems.get(i);
            // Stamps the course name on every global entry visited, whether it matches or not, so
            // entries outside this course carry the name of the last course queried.
            thisItem.setCourseName(course.getName());
            // Compares unboxed values, so each global entry and the course need non-null course
            // IDs and set meal IDs.
            if (thisItem.getCourseID().intValue() == course.getID().intValue() && thisItem.getSetMealID().intValue() == course.getSetMealID().intValue()) {
                courseItems.add(thisItem);
            }
        }
        
        // Header row: ID 1, sequence 0 and no PLU ID, which places it among the lowest-sequence
        // entries when sorted.
        CourseItem theCourseItem0 = new CourseItem();
        theCourseItem0.setID(1);
        theCourseItem0.setCourseID(course.getID());
        theCourseItem0.setSequence(0);
        theCourseItem0.setCourseName(course.getName());

        // Header text: a "[...]" prefix of the course name wins; otherwise describe the choice rules

        String courseInfo = "";

        // With set meal ID 0, a bracketed prefix in the name wins. Otherwise noOfChoice 0 gives
        // optional, or includePleaseSelect 1 gives mandatory. If none of these holds, the text
        // stays empty and no header is added.
        if (course.getSetMealID() == 0) {
            
            String courseName = course.getName(); 
            
            if (courseName.contains("[")&&courseName.contains("]")) {
                // Example: "[Pick 1] Drinks" loses its opening bracket and becomes "Pick 1]
                // Drinks"; splitting on the closing bracket then gives "Pick 1" as element 0.
                String[] courseNameArray = courseName.replace("[", "").split("]");
                courseInfo = courseNameArray[0];
            } 
            else if (course.getNoOfChoice() == 0) {
                courseInfo = "* Single choice & optional";
            }
            else if (course.getIncludePleaseSelect() == 1) {
                courseInfo = "* Single choice & mandatory";
            }
        }
        else {

            // The set meal branch builds its text from two tests. For example, maxChoice 3 and
            // minChoice 1 give "* Multiple choice & mandatory", while maxChoice 1 and minChoice 0
            // give "* Single choice & optional".
            if (course.getMaxChoice() > 1) {
                courseInfo += "* Multiple choice";
            }
            else {
                courseInfo += "* Single choice";
            }

            if (course.getMinChoice() == 0) {
                courseInfo += " & optional";
            }
            else {
                courseInfo += " & mandatory";
            }
            // Checked after the choice text is built, so a bracketed prefix replaces that text
            // rather than being appended to it.
            String courseName = course.getName();
            if (courseName.contains("[")&&courseName.contains("]")) {
                String[] courseNameArray = courseName.replace("[", "").split("]");
                courseInfo = courseNameArray[0];
            } 

        }

        theCourseItem0.setItemName(courseInfo);

        // Adding to the set goes through equals, so if a real entry already has ID 1 and this
        // course ID, the header is dropped and that entry stays.
        if (!courseInfo.equals("")) {
            courseItems.add(theCourseItem0);
        }

        for (CourseItem courseItem : courseItems) {
            courseItems2.add(courseItem);
        }

        // Sorts by ascending sequence, then PLU ID. The header, with sequence 0 and a null PLU ID,
        // compares equal to every other sequence-0 entry, so its place among them follows the
        // set's iteration order; entries with a higher sequence come after it.
        Collections.sort(courseItems2);
        return courseItems2;
    }
    
    /**
     * Uses the same filtering and header rules as getCourseItemsByCourse, but copies each matched
     * entry. Each copy gets PLU validity and visibility, item visibility and category flags,
     * computed from the time slots, holidays and availability schemas held in Global. The header
     * is inserted at index 0 after sorting, so when there is header text it always comes first and
     * is never dropped by the set.
     */
    public static List<CourseItem> getNewCourseItemsByCourse(Course course) {
        SchemaNTimeSlot scheduleTime = new SchemaNTimeSlot();
        
        List<CourseItem> courseItems2 = new ArrayList<CourseItem>();
        HashSet<CourseItem> courseItems = new HashSet<CourseItem>();
        
        if (course == null) {
            return courseItems2;
        }
        
        if (Global.getInstance().courseItems == null) {
            return courseItems2;
        }
        
        for (int i = 0; i < Global.getInstance().courseItems.size(); i++) {
            CourseItem thisItem = Global.getInstance().courseItems.get(i);
            thisItem.setCourseName(course.getName());
            if (thisItem.getCourseID().intValue() == course.getID().intValue() && thisItem.getSetMealID().intValue() == course.getSetMealID().intValue()) {
                courseItems.add(thisItem);
            }
        }
        
        
        for (CourseItem theCourseItem : courseItems) {
            
            CourseItem theCourseItem2 = new CourseItem(theCourseItem);
            
            // Entries without a PLU ID skip every check and are returned with the flags they were
            // loaded with.
            if (theCourseItem2.getpLUID() == null) {
                courseItems2.add(new CourseItem(theCourseItem));
                continue;
            }
            
            // The result of getTimeSlot becomes the PLU's not-show flag, overwriting whatever flag
            // the PLU carried before.
            PLU thePlu = PLU.getPLUByID(theCourseItem2.getpLUID());
            boolean pluNotShow = scheduleTime.getTimeSlot(thePlu.getTimeSlotID(), Global.getInstance().timeslots, Global.getInstance().Holidaies);
            thePlu.setNotShow(pluNotShow);
            
            // An availability schema ID of "0" skips the schema check. For any other ID, a PLU
            // hidden by its time slot is re-evaluated by getAvailableSchemasForPLU2, and the PLU
            // it returns replaces the one in hand.
            if (!"0".equals(thePlu.getAvailableSchemaID())) {
                if (thePlu.getNotShow()) {
                    thePlu = scheduleTime.getAvailableSchemasForPLU2(thePlu, Global.getInstance().Holidaies, Global.getInstance().itemAvaliableSchemas);
                }
            }
            
            // Looked up by the PLU's RItemID after the schema step, so it uses the PLU object
            // returned there.
            Item theItem = Item.getItemByID(thePlu.getRItemID());
            
            // With no item, the PLU is marked invalid and hidden, and the item schema check is
            // skipped.
            if (theItem == null) {
                thePlu.setValid(false);
                thePlu.setNotShow(true);
            }
            else {
                // An invalid item, or an inventory count that is exactly the string "0", makes the
                // PLU invalid; a null count is not treated as zero. Only when both checks pass is
                // the entry's own item schema ID used to re-evaluate a PLU that is still hidden.
                if (!theItem.getValid() || (!(thePlu.getInventoryCount() == null) && thePlu.getInventoryCount().equals("0"))) {
                    thePlu.setValid(false);
                }
                else {
                    if (!(theCourseItem2.getRiItemAvailableSchemaID() == null) && thePlu.getNotShow()) {
                        thePlu = scheduleTime.getAvailableSchemasForPLUInItemASchemas(thePlu, Global.getInstance().Holidaies, Global.getInstance().itemAvaliableSchemas, theCourseItem2.getRiItemAvailableSchemaID());
                    }
                }
            }
            
            // Results go to the copy only, so the entry held in Global keeps its loaded pluValid
            // and pluNotShow.
            theCourseItem2.setPluValid(thePlu.getValid());
            theCourseItem2.setPluNotShow(thePlu.getNotShow());
            
            if (!(theItem == null)) {
                // riNotShow is the inverse of the item's valid flag; without an item, riNotShow
                // and both category flags keep the values copied from the source entry.
                theCourseItem2.setRiNotShow(!theItem.getValid());
                // Get the category of the current item
                Category theCategory = Category.getCategoryByID(theItem.getCategoryID());
                
                // A missing category sets both category flags to true.
                if (!(theCategory == null)) {
                    Category updatedCategory = scheduleTime.getAvailableSchemasForCategory(theCategory, Global.getInstance().Holidaies, Global.getInstance().itemAvaliableSchemas);
                    theCourseItem2.setIsCategoryIasChecking(updatedCategory.getisIasChecking());
                    theCourseItem2.setIsCategoryValid(updatedCategory.getValid());
                }
                else {
                    theCourseItem2.setIsCategoryIasChecking(true);
                    theCourseItem2.setIsCategoryValid(true);
                }
            }
            
            courseItems2.add(theCourseItem2);
        }
        
        // Sorted before the header is added, so the header's tie with sequence-0 entries plays no
        // part here.
        Collections.sort(courseItems2);
        
        CourseItem theCourseItem0 = new CourseItem();
        theCourseItem0.setID(1);
        theCourseItem0.setCourseID(course.getID());
        theCourseItem0.setSequence(0);
        theCourseItem0.setCourseName(course.getName());
        
        // Header text: a "[...]" prefix of the course name wins; otherwise describe the choice rules
        
        String courseInfo = "";
        
        if (course.getSetMealID() == 0) {
            
            String courseName = course.getName();
            
            if (courseName.contains("[")&&courseName.contains("]")) {
                String[] courseNameArray = courseName.replace("[", "").split("]");
                courseInfo = courseNameArray[0];
            }
            else if (course.getNoOfChoice() == 0) {
                courseInfo = "* Single choice & optional";
            }
            else if (course.getIncludePleaseSelect() == 1) {
                courseInfo = "* Single choice & mandatory";
            }
        }
        else {
            
            if (course.getMaxChoice() > 1) {
                courseInfo += "* Multiple choice";
            }
            else {
                courseInfo += "* Single choice";
            }
            
            if (course.getMinChoice() == 0) {
                courseInfo += " & optional";
            }
            else {
                courseInfo += " & mandatory";
            }
            String courseName = course.getName();
            if (courseName.contains("[")&&courseName.contains("]")) {
                String[] courseNameArray = courseName.replace("[", "").split("]");
                courseInfo = courseNameArray[0];
            }
            
        }
        
        theCourseItem0.setItemName(courseInfo);
        
        if (!courseInfo.equals("")) {
            
            // Index 0 keeps the header ahead of every entry whatever its sequence; unlike the
            // other query, it can sit beside a real entry that has ID 1.
            courseItems2.add(0, theCourseItem0);
        }
        
        return courseItems2;
    }

    /**
     * Equal when the other object is exactly a CourseItem, not a subclass, and both ID and course
     * ID match. It throws when the other entry's ID is null. Every other field, PLU ID and
     * sequence included, is ignored, so entries from different rows that share the pair count as
     * the same.
     */
    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }

        boolean sameSame = false;

        if (object != null && object.getClass() == CourseItem.class) {
            CourseItem bookmark = (CourseItem) object;
            sameSame = bookmark.getID().equals(getID()) && bookmark.getCourseID().equals(getCourseID());
        }

        return sameSame;
    }

    public Integer getCourseID() {
        return courseID;
    }

    public String getCourseName() {
        return courseName;
    }

    public Boolean getCourseitemNotShow() {
        return courseitemNotShow;
    }

    public List<Modifier> getHiddenModifers() {
        return hiddenModifers;
    }

    public Integer getID() {
        return iD;
    }

    /**
     * Meaningful only on entries returned by getNewCourseItemsByCourse that had an item.
     */
    public boolean getIsCategoryIasChecking() {
        return isCategoryIasChecking;
    }
    public boolean getIsCategoryValid() {
        return isCategoryValid;
    }
    public String getItemDescription() {
        return itemDescription;
    }

    public String getItemKitchenName() {
        return itemKitchenName;
    }

    public String getItemName() {
        return itemName;
    }
    public String getItemName2() {
        return itemName2;
    }

    public String getItemPhoto() {
        return itemPhoto;
    }
    public String getItemShortName() {
        return itemShortName;
    }
    public String getItemThumbnail() {
        return itemThumbnail;
    }

    public Double getMaxQty() {
        return maxQty;
    }

    public Double getMinQty() {
        return minQty;
    }
    public List<Modifier> getModifers() {
        return modifers;
    }

    public List<Option> getOptions() {
        return options;
    }

    public Integer getPluAdditionalPosItemID() {
        return pluAdditionalPosItemID;
    }

    public String getPluAvailableSchemaID() {
        return pluAvailableSchemaID;
    }

    public Integer getPluDiscountSchemaID() {
        return pluDiscountSchemaID;
    }

    public Boolean getPluNotShow() {
        return pluNotShow;
    }
    public String getPluOptionGroupIDs() {
        return pluOptionGroupIDs;
    }

    public String getPluPosItemID() {
        return pluPosItemID;
    }

    public Integer getPluPresetDiscountID() {
        return pluPresetDiscountID;
    }

    public Double getPluPrice() {
        return pluPrice;
    }

    public Boolean getPluShowAsCourseItem() {
        return pluShowAsCourseItem;
    }

    public Integer getPluTimeSlotID() {
        return pluTimeSlotID;
    }

    public Boolean getPluValid() {
        return pluValid;
    }

    public String getPortionSizeName() {
        return portionSizeName;
    }

    public String getPortionsizeAlternateName() {
        return portionsizeAlternateName;
    }

    public String getPosItemIDOverride() {
        return posItemIDOverride;
    }

    public Double getPriceOverride() {
        return priceOverride;
    }

    public Integer getRiDiscountSchemaID() {
        return riDiscountSchemaID;
    }
    public String getRiItemAvailableSchemaID() {
        return riItemAvailableSchemaID;
    }

    public Boolean getRiNotShow() {
        return riNotShow;
    }

    public Integer getRiPresetDiscountID() {
        return riPresetDiscountID;
    }

    public Integer getRiValid() {
        return riValid;
    }

    public Integer getSequence() {
        return sequence;
    }

    public Integer getSetMealID() {
        return setMealID;
    }

    public Double getStepQty() {
        return stepQty;
    }

    /**
     * Null on header rows; both compareTo and getNewCourseItemsByCourse branch on a null value
     * here.
     */
    public Integer getpLUID() {
        return pLUID;
    }

    /**
     * Sum of the two IDs' hash codes, which for Integer are the values themselves. ID 3 in course
     * 5 gives 8, as does ID 5 in course 3, which equals still tells apart. Both IDs must be
     * non-null.
     */
    @Override
    public int hashCode() {
        return getID().hashCode() + getCourseID().hashCode();
    }

    public void setCourseID(Integer courseID) {
        this.courseID = courseID;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public void setCourseitemNotShow(Boolean courseitemNotShow) {
        this.courseitemNotShow = courseitemNotShow;
    }

    public void setHiddenModifers(List<Modifier> hiddenModifers) {
        this.hiddenModifers = hiddenModifers;
    }

    /**
     * Changing ID or course ID while the entry sits in a HashSet leaves it in the bucket of its
     * old hash code, so lookups for it can fail.
     */
    public void setID(Integer iD) {
        this.iD = iD;
    }

    public void setIsCategoryIasChecking(boolean isCategoryIasChecking) {
        this.isCategoryIasChecking =     isCategoryIasChecking;
    }
    public void setIsCategoryValid(boolean isCategoryValid) {
        this.isCategoryValid = isCategoryValid;
    }

    public void setItemDescription(String itemDescription) {
        this.itemDescription = itemDescription;
    }

    public void setItemKitchenName(String itemKitchenName) {
        this.itemKitchenName = itemKitchenName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }
    public void setItemName2(String itemName2) {
            this.itemName2 = itemName2;
        }

    public void setItemPhoto(String itemPhoto) {
        this.itemPhoto = itemPhoto;
    }

    public void setItemShortName(String itemShortName) {
        this.itemShortName = itemShortName;
    }
    public void setItemThumbnail(String itemThumbnail) {
        this.itemThumbnail = itemThumbnail;
    }

    public void setMaxQty(Double maxQty) {
        this.maxQty = maxQty;
    }

    public void setMinQty(Double minQty) {
        this.minQty = minQty;
    }

    public void setModifers(List<Modifier> modifers) {
        this.modifers = modifers;
    }

    public void setOptions(List<Option> options) {
        this.options = options;
    }

    public void setPluAdditionalPosItemID(Integer pluAdditionalPosItemID) {
        this.pluAdditionalPosItemID = pluAdditionalPosItemID;
    }
    public void setPluAvailableSchemaID(String pluAvailableSchemaID) {
            this.pluAvailableSchemaID = pluAvailableSchemaID;
        }

    public void setPluDiscountSchemaID(Integer pluDiscountSchemaID) {
        this.pluDiscountSchemaID = pluDiscountSchemaID;
    }

    public void setPluNotShow(Boolean pluNotShow) {
        this.pluNotShow = pluNotShow;
    }

    public void setPluOptionGroupIDs(String pluOptionGroupIDs) {
        this.pluOptionGroupIDs = pluOptionGroupIDs;
    }

    public void setPluPosItemID(String pluPosItemID) {
        this.pluPosItemID = pluPosItemID;
    }

    public void setPluPresetDiscountID(Integer pluPresetDiscountID) {
        this.pluPresetDiscountID = pluPresetDiscountID;
    }

    public void setPluPrice(Double pluPrice) {
        this.pluPrice = pluPrice;
    }

    public void setPluShowAsCourseItem(Boolean pluShowAsCourseItem) {
        this.pluShowAsCourseItem = pluShowAsCourseItem;
    }

    public void setPluTimeSlotID(Integer pluTimeSlotID) {
        this.pluTimeSlotID = pluTimeSlotID;
    }

    public void setPluValid(Boolean pluValid) {
        this.pluValid = pluValid;
    }

    public void setPortionSizeName(String portionSizeName) {
        this.portionSizeName = portionSizeName;
    }

    public void setPortionsizeAlternateName(String portionsizeAlternateName) {
        this.portionsizeAlternateName = portionsizeAlternateName;
    }

    public void setPosItemIDOverride(String posItemIDOverride) {
        this.posItemIDOverride = posItemIDOverride;
    }

    public void setPriceOverride(Double priceOverride) {
        this.priceOverride = priceOverride;
    }

    public void setRiDiscountSchemaID(Integer riDiscountSchemaID) {
        this.riDiscountSchemaID = riDiscountSchemaID;
    }
    public void setRiItemAvailableSchemaID(String riItemAvailableSchemaID) {
        this.riItemAvailableSchemaID = riItemAvailableSchemaID;
    }

    public void setRiNotShow(Boolean riNotShow) {
        this.riNotShow = riNotShow;
    }
    public void setRiPresetDiscountID(Integer riPresetDiscountID) {
        this.riPresetDiscountID = riPresetDiscountID;
    }

    public void setRiValid(Integer riValid) {
        this.riValid = riValid;
    }

    public void setSequence(Integer sequence) {
        this.sequence = sequence;
    }

    public void setSetMealID(Integer setMealID) {
        this.setMealID = setMealID;
    }

    public void setStepQty(Double stepQty) {
        this.stepQty = stepQty;
    }

    public void setpLUID(Integer pLUID) {
        this.pLUID = pLUID;
    }

    /**
     * Orders by ascending sequence, then by ascending PLU ID. Example: sequence 2 sorts before
     * sequence 5; with equal sequence 3, PLU ID 10 against 7 gives 1. Because it ignores ID and
     * course ID, it can return 0 for entries that equals tells apart, and the reverse.
     */
    @Override
    public int compareTo(CourseItem other) {
        // Objects.equals treats two null sequences as equal, while a null on only one side reaches
        // the unboxing comparisons below.
        if (Objects.equals(sequence, other.sequence)) {
            // A null PLU ID on this side falls through to the final return of 0; a null on the
            // other side returns 0 here.
            if (getpLUID() != null) {
                if (other.getpLUID() == null)
                    return 0;
                else if (getpLUID() > other.getpLUID()) {
                    return 1;
                }
                else if (getpLUID() < other.getpLUID()) {
                    return -1;
                }
                else {
                    return 0;
                }
            }
        } else if (sequence > other.sequence) {
            return 1;
        } else if (sequence < other.sequence) {
            return -1;
        }
        return 0;

    }

}
