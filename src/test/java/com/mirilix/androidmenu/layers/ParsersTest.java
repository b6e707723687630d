/*
 * Checks parser field conversions that the menu rule tests do not reach. It covers PLU rows,
 * including delta replies and the TImeSlotID spelling, and category flags with the default schema.
 * It also checks outlets built from JSON records and sorted, and a bill line built from JSON. Rows
 * come from Replies.xml, and records are built with org.json.
 */
package com.mirilix.androidmenu.layers;

import com.mirilix.androidmenu.AppTestRunner;
import com.mirilix.androidmenu.entity.*;
import com.mirilix.androidmenu.tools.*;

import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;

import java.util.*;

import static com.mirilix.androidmenu.layers.Replies.xml;
import static org.junit.Assert.*;

/** Field conversions the menu rules (MenuRulesTest) do not already pass through. */
@RunWith(AppTestRunner.class)
public class ParsersTest {

    @Test
    public void pluFullAndDeltaReplies() throws Exception {
        // 1001 sends a list of schema IDs. 1002 spells the slot tag TImeSlotID and sends a stock
        // of 0.
        List<PLU> plus = PLUParser.parse(xml("PLU", "ID=1001;RItemID=101;Price=5.5;AvailableSchemaID=1,2;TimeSlotID=1",
                "ID=1002;RItemID=101;Price=7;TImeSlotID=2;InventoryCount=0"));
        assertEquals(5.5, plus.get(0).getPrice(), 0);
        // The schema list is kept as the text "1,2", not split.
        assertEquals("1,2", plus.get(0).getAvailableSchemaID());
        assertEquals("older spelling TImeSlotID", Integer.valueOf(2), plus.get(1).getTimeSlotID());
        // The stock count stays as text.
        assertEquals("0", plus.get(1).getInventoryCount());
        // A delta row carries only ID and Price, and its delta value is read back as text.
        assertEquals("update", PLUParser.parse(xml("PLU", "ID=1002;Price=7.5;delta=update")).get(0).getDelta());
        assertTrue("no changes: empty list", PLUParser.parse(xml("PLU")).isEmpty());
    }

    @Test
    public void categoryFlags() throws Exception {
        // CreatedDate uses the "T" form. 22 marks its set-meal flag as "1", while 10 uses "true".
        List<Category> cats = CategoryParser.parse(xml("Category", "ID=22;Name=Set Meals;ParentID=10;isSetMeal=1;CreatedDate=2018-01-02T10:00:00",
                "ID=10;Name=Food;ParentID=0;isSetMeal=true"));
        assertTrue(cats.get(0).getisSetMeal());
        assertFalse("only the text 1 marks a set meal", cats.get(1).getisSetMeal());
        assertEquals("no schema sent: unrestricted", "0", cats.get(1).getItemAvaliableSchemaID());
    }

    /** emenumobile_group_restaurant: a map of outlets, listed by sort_index. */
    @Test
    public void restaurantList() throws Exception {
        List<MobileGroupRestaurant> list = new ArrayList<>();
        // Each array holds restaurant_id, name and sort_index. The record id becomes "202" or
        // "201", because 20 is joined to the text.
        for (String[] r : new String[][]{{"2", "Orchard", "2"}, {"3", "Harbour", "1"}}) {
            JSONObject o = new JSONObject().put("id", 20 + r[2]).put("restaurant_id", r[0]).put("name", r[1]).put("deleted", JSONObject.NULL)
                    .put("url_pos", "http://pos.example/pos/" + r[0] + "/").put("created", "2018-01-02 10:00:00").put("sort_index", r[2]);
            // Every other listed key is set to the text "1", so each is present in the record.
            for (String k : ("mobile_group_id group_id sapphire_id image longitude latitude url_pc url_song url_reservation url_invitation"
                    + " loyalty_point invitation_referee button_color button_text_color menu_profile_color menu_profile_text_color menu_color"
                    + " menu_text_color title_color title_text_color main_category_color main_category_text_color label_color text_color"
                    + " point_name is_enabled enabled reservation_available_before reservation_policy call_for_bill_msg toggle_mobile_payment").split(" "))
                o.put(k, "1");
            list.add(new MobileGroupRestaurant(o));
        }
        // Sorting goes by sort_index: Harbour (1) comes before Orchard (2), so outlet "3" comes
        // first.
        Collections.sort(list);
        assertEquals("3", list.get(0).getRestaurantID());
        assertEquals("http://pos.example/pos/3/", list.get(0).getUrlPos());
        // The "created" text is parsed to a date, while a JSON null for "deleted" gives a null
        // date.
        assertNotNull(list.get(0).getCreatedDate());
        assertNull("JSON null: not deleted", list.get(0).getDeletedDate());
    }

    /** A bill line may leave out remarks and parentItemID: the rest is still read, and a set meal takes its course lines. */
    @Test
    public void billLineWithoutRemarksOrParent() throws Exception {
        // The line omits remarks and parentItemID, and itemSetMeal is 1.
        OrderedPlu set = new OrderedPlu(new JSONObject(
                "{\"plu\":501,\"name\":\"Lunch Set\",\"qty\":1,\"portionSize\":\"\",\"price\":9.9,\"itemSetMeal\":1,\"posItemID\":\"S501\"}"));
        set.addCourseItem(new CourseItem());
        // Checks three values in one string: the POS item ID, one course line after a single add,
        // and 0 for the missing parent ID.
        assertEquals("S501 1 0", set.getPosItemID() + " " + set.getCourseItems().size() + " " + set.getParentItemID());
    }
}
