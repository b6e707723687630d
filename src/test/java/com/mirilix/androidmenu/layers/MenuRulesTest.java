/*
 * Tests which PLUs, items, categories and set meals the menu lists now. Global is filled the way
 * start-up fills it: load() sets wide opening hours, an empty holiday list, and the slots and
 * schemas from Replies, whose time ranges are built around the current clock. Each test parses XML
 * rows with the app's parsers and runs the same sort and filter steps as the screens. It then
 * compares the resulting IDs and the NotShow and Valid flags. The last test drives OptionsSpinner
 * inside a Robolectric activity.
 */
package com.mirilix.androidmenu.layers;

import android.app.Activity;
import android.widget.ListView;

import com.mirilix.androidmenu.AppTestRunner;
import com.mirilix.androidmenu.entity.*;
import com.mirilix.androidmenu.tools.*;
import com.mirilix.androidmenu.ui.dialog.OptionsSpinner;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.text.SimpleDateFormat;
import java.util.*;

import static com.mirilix.androidmenu.layers.Replies.xml;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;

/** What the menu lists now, with Global loaded the way the start-up screens load it. */
@RunWith(AppTestRunner.class)
public class MenuRulesTest {
    private final Global g = Global.getInstance();

    @Before
    public void load() throws Exception {
        // Opening hours span the whole day, so the slots and schemas from Replies decide the
        // results, not the hour the test runs.
        g.restaurant.setOperationHour("00:00-23:59");
        // A Holiday reply with no rows gives an empty list, so today is not a holiday unless a
        // test replaces the list.
        g.Holidaies = HolidayParser.parse(xml("Holiday"));
        g.timeslots = TimeslotParser.parse(Replies.timeslots());
        g.itemAvaliableSchemas = ItemAvaliableSchemaParser.parse(Replies.schemas());
        Holiday.checkHoliday();
    }

    /**
     * Maps PLU, Item or Category rows to their IDs. A label row gives a null ID, and any other
     * type fails on the Category cast.
     */
    private static List<Integer> ids(List<?> list) {
        List<Integer> out = new ArrayList<>();
        for (Object o : list) out.add(o instanceof PLU ? ((PLU) o).getID() : o instanceof Item ? ((Item) o).getID() : ((Category) o).getID());
        return out;
    }

    /** "ID;RItemID;Price;Sequence;TimeSlotID;AvailableSchemaID" plus more fields. */
    private static String plu(String v, String more) {
        String[] f = v.split(";");
        return "ID=" + f[0] + ";RItemID=" + f[1] + ";Price=" + f[2] + ";Sequence=" + f[3] + ";TimeSlotID=" + f[4]
                + ";AvailableSchemaID=" + f[5] + ";Valid=true;PortionSizeID=1" + more;
    }

    /** SelectRestaurantActivity's PLU steps, then a category's rows as MainMenuActivity builds them. */
    @Test
    public void pluRowsFollowSlotsSchemasAndOrder() throws Exception {
        // PLUs 1001–1006 belong to item 101, 1007 to item 102 with stock 0, and 1008 to item 103.
        // Among them, 1003 uses schema 3, 1005 uses closed slot 2, and 1006 uses schema 2.
        List<PLU> plus = PLUParser.parse(xml("PLU", plu("1001;101;7;2;1;1", ""), plu("1002;101;9;1;1;1", ""),
                plu("1003;101;4;1;1;3", ""), plu("1004;101;1;3;1;1", ";NotShow=true"), plu("1005;101;2;4;2;1", ""),
                plu("1006;101;3;5;1;2", ""), plu("1007;102;5;6;1;1", ";InventoryCount=0"), plu("1008;103;5;7;1;1", "")));
        // Runs the time-slot step first, then both sorts, in start-up order.
        plus = PLU.setPLUTimeSlot(plus, g.timeslots);
        plus = plus.get(0).sortPLU(plus);
        g.Plus = plus.get(0).sortPLU2(plus);
        // 1002 and 1003 share Sequence 1, so the lower price (4 against 9) puts 1003 first; 1001
        // (Sequence 2) and 1004 (Sequence 3) follow.
        assertEquals("by Sequence, then price", asList(1003, 1002, 1001, 1004, 1005, 1006, 1007, 1008), ids(g.Plus));
        // After setPLUTimeSlot the flag is true when the PLU's slot is open now. 1003 on slot 1
        // reads true. 1004, sent with NotShow=true, and 1005 on closed slot 2 read false.
        assertTrue(g.Plus.get(0).getNotShow());
        assertFalse("server NotShow", g.Plus.get(3).getNotShow());
        assertFalse("time slot closed now", g.Plus.get(4).getNotShow());

        // Category 11 holds label 100 (Sequence 0), 102 (Sequence 1) and 101 (Sequence 2). Item
        // 103 is in category 12, 104 carries DelInd, and 105 uses schema 2; none of these three is
        // returned.
        g.Items = ItemParser.parse(xml("GetRItemsResult", "ID=101;Name=Chicken Rice;CategoryID=11;Valid=true;Sequence=2",
                "ID=100;CategoryID=11;isLabel=1;Sequence=0", "ID=102;CategoryID=11;Valid=true;Sequence=1",
                "ID=103;CategoryID=12", "ID=104;CategoryID=11;DelInd=true", "ID=105;CategoryID=11;ItemAvaliableSchemaID=2"));
        List<Item> items = Item.getItemsByCategoryID(11, "1");
        assertEquals(asList(100, 102, 101), ids(items));

        // Item 101 keeps the order from g.Plus. PLUs 1004 and 1005, whose flag is false, and 1006
        // are left out, and items 103 onward add nothing.
        List<PLU> rows = PLU.getPluByItems(items);
        assertEquals("label row, then each item's PLUs on show", asList((Integer) null, 1007, 1003, 1002, 1001), ids(rows));
        assertEquals("Chicken Rice", rows.get(3).getName());
        assertFalse("sold out", rows.get(1).getValid());
        assertFalse("outside its schema: shown, not orderable", rows.get(2).getValid());
        assertTrue(rows.get(3).getValid());
    }

    /** WelcomeActivity's category steps, then the picker (MainMenuActivity). */
    @Test
    public void pickerShowsValidAvailableCategoriesUnderTheirParents() throws Exception {
        // The tree has 10 with children 11 (schema 1), 12 (schema 2) and 13 (invalid). It also has
        // 20 on schema 2 with child 21, a childless 30, invalid 31 with child 32, and 40 with
        // child 41 on schema 2.
        g.Categories = g.AllCategories = CategoryParser.parse(xml("Category",
                "ID=10;ParentID=0;Valid=true;ItemAvaliableSchemaID=1", "ID=11;ParentID=10;Valid=true;ItemAvaliableSchemaID=1",
                "ID=12;ParentID=10;Valid=true;ItemAvaliableSchemaID=2", "ID=13;ParentID=10;Valid=false",
                "ID=20;ParentID=0;Valid=true;ItemAvaliableSchemaID=2", "ID=21;ParentID=20;Valid=true",
                "ID=30;ParentID=0;Valid=true", "ID=31;ParentID=0;Valid=false", "ID=32;ParentID=31;Valid=true",
                "ID=40;ParentID=0;Valid=true", "ID=41;ParentID=40;Valid=true;ItemAvaliableSchemaID=2"));
        SchemaNTimeSlot s = new SchemaNTimeSlot();
        // Top-level categories are taken from the full list before the schema check replaces
        // g.AllCategories.
        List<Category> parents = Category.getCategoriesByParentID(0, g.Categories);
        g.AllCategories = s.checkCategorySchemas(g.AllCategories, g.Holidaies, g.itemAvaliableSchemas);
        g.Categories = s.linkParentCategory(parents, g.AllCategories);
        // Each parent is followed by its children. The result leaves out 13, which is invalid, 31
        // and its child 32, and the childless 30. Categories 12, 20, 21 and 41 stay at this stage
        // despite schema 2.
        assertEquals(asList(10, 11, 12, 20, 21, 40, 41), ids(g.Categories));
        // The picker keeps only 10 and 11. Schema 2 categories and those under them drop out here,
        // and 40 goes with them.
        assertEquals(asList(10, 11), ids(Category.filterCategories()));
    }

    /** A set-meal category lists its set meals with their courses. */
    @Test
    public void setMealRows() throws Exception {
        // 501 should be listed. 502 is marked NotShow, 503 uses schema 2, and 504 belongs to
        // category 23.
        g.categorySetMeal = CategorySetMealParser.parse(xml("SetMeal", "ID=501;AvailableSchemaID=1;Valid=1;RCategoryID=22",
                "ID=502;AvailableSchemaID=1;NotShow=true;Valid=1;RCategoryID=22", "ID=503;AvailableSchemaID=2;Valid=1;RCategoryID=22",
                "ID=504;AvailableSchemaID=1;Valid=1;RCategoryID=23"));
        g.courses = CourseParser.parse(xml("Course", "ID=601;SetMealID=501", "ID=602;SetMealID=501", "ID=603;SetMealID=504"));
        List<PLU> rows = PLU.getPLUsForCategorySetMeal("22", "set.png");
        assertEquals(asList(501), ids(rows));
        // The course IDs of 501 are joined with ";"; course 603 belongs to set meal 504 and is not
        // included.
        assertEquals("601;602", rows.get(0).getCourses());
        assertTrue(rows.get(0).gethasCourses());
        assertTrue(rows.get(0).getValid());
    }

    /** A holiday today turns off "-H" schemas and turns on the "Holiday" time slot. */
    @Test
    public void holidaySchemasAndSlot() throws Exception {
        // Slot 3 is the "Holiday" slot, so on an ordinary day the PLU is not flagged.
        PLU p = new PLU();
        p.setTimeSlotID(3);
        assertFalse(PLU.setPLUTimeSlot(asList(p), g.timeslots).get(0).getNotShow());
        // The check returns 0 for schema 4, which has "-H", on an ordinary day, and also for open
        // schema 1 on the holiday. It returns 1 for schema 4 once today is a holiday.
        assertEquals(0, ItemAvaliableSchema.checkItemAvailabilitySchema("4", ItemAvaliableSchema.getCurrentIasArray()));
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // The date is written as midnight of today, in the "T00:00:00" form the parser reads.
        g.Holidaies = HolidayParser.parse(xml("Holiday", "ID=9;Name=Today;Type=1;Date=" + today + "T00:00:00"));
        // Run again after replacing the list, as in load(), before the schema and slot checks
        // below.
        assertTrue(Holiday.checkHoliday());
        assertEquals(1, ItemAvaliableSchema.checkItemAvailabilitySchema("4", ItemAvaliableSchema.getCurrentIasArray()));
        assertEquals(0, ItemAvaliableSchema.checkItemAvailabilitySchema("1", ItemAvaliableSchema.getCurrentIasArray()));
        assertTrue("listed on the holiday", PLU.setPLUTimeSlot(asList(p), g.timeslots).get(0).getNotShow());
    }

    /** In a single-choice option list, a tap on the "Please select" header row leaves the ticked option as it was. */
    @Test
    public void optionHeaderRowKeepsTheChoice() {
        List<Option> options = new ArrayList<>();
        // Both options are single-choice and optional. The first name is the "Please select"
        // header row.
        for (String name : new String[]{"Please select sugar", "Less sugar"}) {
            Option o = new Option();
            o.setName(name);
            o.setAllowMultiple(false);
            o.setAllowOptional(true);
            options.add(o);
        }
        OptionsSpinner spinner = new OptionsSpinner(Robolectric.buildActivity(Activity.class).setup().get());
        spinner.setSpinnerData(options);
        // The list of options is the spinner's second child.
        ListView list = (ListView) spinner.getChildAt(1);
        // Position 1 ticks "Less sugar", then position 0 taps the header, and the count must stay
        // at one.
        list.performItemClick(null, 1, 1);
        list.performItemClick(null, 0, 0);
        assertEquals(1, spinner.getSelectedCount());
    }
}
