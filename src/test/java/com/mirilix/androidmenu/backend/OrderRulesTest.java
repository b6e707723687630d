/*
 * Tests that send orders, bill requests, voucher use, cancellations and reservations through the
 * app's services and check the backend's replies and stored records. setUp chooses outlet 3 and
 * signs in 87654321, the member with id 450; tearDown signs out and sets Global's Member_ID to 449
 * and orderVoucherID to 0, the fields usedVoucherCannotBeUsedAgain changes. order, line and
 * voucher build order requests; reservation, first and tables build reservation calls for outlet
 * id 12.
 */
package com.mirilix.androidmenu.backend;

import static com.mirilix.androidmenu.backend.Backend.*;
import static org.junit.Assert.*;

import com.mirilix.androidmenu.AppTestRunner;
import com.mirilix.androidmenu.entity.Coupon;
import com.mirilix.androidmenu.entity.Global;
import com.mirilix.androidmenu.entity.JsonContent;
import com.mirilix.androidmenu.entity.Order;
import com.mirilix.androidmenu.entity.OrderedPlu;
import com.mirilix.androidmenu.entity.Params;
import com.mirilix.androidmenu.entity.Reservation;
import com.mirilix.androidmenu.entity.ReservationDateForTable;
import com.mirilix.androidmenu.entity.ReservationTable;
import com.mirilix.androidmenu.entity.ResultMessage;
import com.mirilix.androidmenu.service.CancelOrderService;
import com.mirilix.androidmenu.service.FcmPreviewBillGetBillService;
import com.mirilix.androidmenu.service.FcmPreviewBillRequestBillService;
import com.mirilix.androidmenu.service.GetMemberVoucherService;
import com.mirilix.androidmenu.service.ReservationDateForTableService;
import com.mirilix.androidmenu.service.ReservationService;
import com.mirilix.androidmenu.service.ReservationStatusService;
import com.mirilix.androidmenu.service.SendOrderService;
import com.mirilix.androidmenu.service.UpdateUseMemberCouponService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/** The server's rules behind ordering, the table bill, vouchers and reservations, through the app's services. */
@RunWith(AppTestRunner.class)
public class OrderRulesTest {
    @Before
    public void setUp() throws Exception {
        outlet("3");
        signIn("87654321");
    }

    @After
    public void tearDown() {
        signOut();
        Global.getInstance().Member_ID = "449";
        Global.getInstance().orderVoucherID = 0;
    }

    /** Two orders sent to one table make one bill: Grilled Fish 2 x 18.00 + Chilli Crab 48.00, GST 7%. */
    @Test
    public void billSumsTheTwoOrdersOfTheTable() throws Exception {
        // Both orders go to table T3-203; each reply's code is the order id the backend assigned,
        // checked against the bill's record below.
        ResultMessage a = new SendOrderService().Send(order("T3-203", line(3001, 2)));
        ResultMessage b = new SendOrderService().Send(order("T3-203", line(3002, 1)));
        assertEquals("pending", a.getResult());
        assertEquals("T3-203", b.getTable_id());

        // Asking for the bill answers pending with a transaction id; the bill itself is fetched by
        // that id.
        ResultMessage request = new FcmPreviewBillRequestBillService().Send("T3-203");
        assertEquals("pending", request.getResult());
        ResultMessage got = new FcmPreviewBillGetBillService().Send(String.valueOf(request.getTransaction_id()));
        assertEquals("success", got.getResult());
        JSONObject bill = new JSONObject(got.getMsg());
        // 2 x 18.00 + 48.00 = 84.00; 7% of 84.00 is 5.88; 84.00 + 5.88 = 89.88.
        assertEquals(84.0, bill.getDouble("subtotal"), 0.001);
        assertEquals(5.88, bill.getDouble("gst"), 0.001);
        assertEquals(89.88, bill.getDouble("total"), 0.001);
        assertEquals(2, bill.getJSONArray("order").length());
        // The stored bill keeps the two order ids in the order they were sent.
        assertEquals("[\"" + a.getCode() + "\",\"" + b.getCode() + "\"]",
                find(state("previewbills"), "id", String.valueOf(request.getTransaction_id())).getJSONArray("order_ids").toString());
    }

    /** A voucher sent in an order and marked used is no longer listed, marked or accepted in an order. */
    @Test
    public void usedVoucherCannotBeUsedAgain() throws Exception {
        OrderedPlu voucher = null;
        // The voucher must be in member 450's list, turned into the cart line the app would make.
        for (Coupon c : new GetMemberVoucherService().getList("450")) {
            if (c.getiD2() == 9005) voucher = voucher(c);
        }
        assertNotNull(voucher);
        assertEquals("pending", new SendOrderService().Send(order("T3-201", line(3001, 1), voucher)).getResult());
        // Send() takes no arguments, so the member and voucher come from these Global fields;
        // tearDown resets them.
        Global.getInstance().Member_ID = "450";
        Global.getInstance().orderVoucherID = 9005;
        assertEquals("Update used coupon status successfully", new UpdateUseMemberCouponService().Send().getMsg());
        assertFalse(find(state("member_vouchers"), "id", "9005").isNull("used"));

        // After use the voucher is gone from the list, a second mark fails and an order carrying
        // it is refused with 20001.
        for (Coupon c : new GetMemberVoucherService().getList("450")) assertNotEquals(9005, (int) c.getiD2());
        assertEquals("Failed to update used coupon status", new UpdateUseMemberCouponService().Send().getMsg());
        ResultMessage again = new SendOrderService().Send(order("T3-201", line(3001, 1), voucher));
        assertEquals(20001, again.getErrorcode());
        assertEquals("This voucher cannot be used any more.", again.getReason());
    }

    /**
     * The app fixes its cancel address from the first outlet that uses it (Orchard here); there the member has nothing
     * to cancel, and a Harbourfront order is still found and cancelled.
     */
    @Test
    public void cancelAnswersForTheOrdersOutlet() throws Exception {
        outlet("2");
        // outlet ends signed out, so 91234567 signs in again after each switch.
        signIn("91234567");
        assertEquals(60007, new CancelOrderService().Send().getErrorcode());
        outlet("3");
        signIn("91234567");
        // The order is made under member id 449 in both places order() puts 450, and on table
        // 1340.
        Order order = order("1340", line(3001, 1));
        order.setMember_id("449");
        order.getJson_content().getParams().setMemberid("449");
        ResultMessage sent = new SendOrderService().Send(order);
        assertEquals(0, new CancelOrderService().Send().getErrorcode());
        // Checked in the backend too: the order sent above now has status cancelled.
        assertEquals("cancelled", find(state("orders"), "id", String.valueOf(sent.getCode())).getString("status"));
    }

    /** Harbourfront's two tables: free on the date, booked, then a full date refuses the next party and the taken table. */
    @Test
    public void fullDateRefusesAndFreeTableIsBooked() throws Exception {
        String date = date();
        // With free tables, a first-step check for 4 guests answers "true" and books nothing,
        // since both tables are still listed next.
        assertEquals("true", first(date, "4", "80005252").getStatus());
        List<Integer> free = new ArrayList<Integer>();
        for (ReservationTable t : tables(date)) free.add(t.getTableID());
        // Outlet 12 has exactly tables 121 and 122, listed in this order.
        assertEquals(Arrays.asList(121, 122), free);

        // Unlike first(), the booking carries status 0 and the chosen tables, and has no purpose
        // or type.
        Reservation booking = reservation(date, "10", "80005252");
        booking.setStatus("0");
        booking.setTables("121,122");
        ResultMessage booked = new ReservationService().Send(booking);
        assertEquals("true", booked.getStatus());
        // The backend stores the tables as a number array under the guest's phone.
        assertEquals("[121,122]", find(state("reservations"), "hp", "80005252").getJSONArray("tables").toString());

        // With both tables taken the date lists none, a party of 2 is refused at the first step,
        // and asking for table 121 directly is refused too.
        assertTrue(tables(date).isEmpty());
        ResultMessage full = first(date, "2", "80005353");
        assertEquals("false", full.getStatus());
        assertEquals("No tables are free for 2 guests on this date.", full.getMessage());
        Reservation late = reservation(date, "2", "80005353");
        late.setStatus("0");
        late.setTables("121");
        assertEquals("Table 121 is not available.", new ReservationService().Send(late).getMessage());
    }

    /**
     * Builds a send_check order for restaurant 3, member 450 and one cover, with the items in the
     * given order and a fixed transid; callers change fields after.
     */
    private static Order order(String table, OrderedPlu... items) {
        Order order = new Order();
        JsonContent content = new JsonContent();
        Params params = new Params();
        content.setParams(params);
        content.setMethod("send_check");
        content.setOrderstatus("sent");
        content.setTransid("3203");
        params.setCover("1");
        params.setDevice("amber");
        params.setFrommobile("1");
        params.setUsepoints(0);
        params.setMemberid("450");
        params.setTableName(table);
        params.setItems(Arrays.asList(items));
        order.setJson_content(content);
        order.setRestaurant_id("3");
        order.setMember_id("450");
        return order;
    }

    /**
     * No price is set here, yet the bill above prices these lines, so the backend prices them by
     * PLU.
     */
    private static OrderedPlu line(int plu, int qty) {
        OrderedPlu line = new OrderedPlu();
        line.setPluID(plu);
        line.setQty(qty);
        return line;
    }

    /** The cart line CouponActivity makes of a preset-discount voucher. */
    private static OrderedPlu voucher(Coupon c) {
        OrderedPlu line = new OrderedPlu();
        line.setVoucherID(c.getiD2());
        line.setName(c.getName());
        line.setVoucherType(c.getVoucherType());
        line.setVoucherValue(c.getVoucherValue2());
        line.setvoucherPOSItemID(c.getvoucherPOSItemID());
        line.setQty(1);
        // Price 0: the discount is carried by the voucher type, value, POS item and preset
        // discount id.
        line.setPrice(0.0);
        line.setPresetDiscountID(c.getPresetDiscountID());
        return line;
    }

    /** A Harbourfront date 20-25 days ahead (yyyy-M-d), not a Monday or a public holiday. */
    private static String date() {
        Calendar c = Calendar.getInstance();
        // Starts 25 days ahead and steps back a day while the date is a Monday, 25 December or 1
        // January; at most two steps, so the result is 23 to 25 days ahead.
        c.add(Calendar.DAY_OF_MONTH, 25);
        // && binds before ||, so the three cases are read as alternatives.
        while (c.get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY || c.get(Calendar.DAY_OF_MONTH) == 25 && c.get(Calendar.MONTH) == Calendar.DECEMBER
                || c.get(Calendar.DAY_OF_MONTH) == 1 && c.get(Calendar.MONTH) == Calendar.JANUARY) {
            c.add(Calendar.DAY_OF_MONTH, -1);
        }
        // Calendar months start at 0, hence +1; numbers are not padded, so month 3 day 5 prints as
        // -3-5.
        return c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DAY_OF_MONTH);
    }

    private static Reservation reservation(String date, String pax, String hp) {
        Reservation r = new Reservation();
        // Every call uses outlet 12, 19:00 and session svc3; name and email come from the phone so
        // guests differ.
        r.setOutletID("12");
        r.setDate(date);
        r.setTime("19:00");
        r.setPax(pax);
        r.setHp(hp);
        r.setFullName("Guest " + hp);
        r.setEmail("guest." + hp + "@example.com");
        r.setSmoking("0");
        r.setComments("");
        r.setEmail_consent("0");
        r.setSms_consent("0");
        r.setSessionID("svc3");
        return r;
    }

    private static ResultMessage first(String date, String pax, String hp) {
        Reservation r = reservation(date, pax, hp);
        // first_step with type client only asks whether tables are free for the party.
        r.setPurpose("first_step");
        r.setType("client");
        return new ReservationStatusService().Send(r);
    }

    private static List<ReservationTable> tables(String date) {
        ReservationDateForTable req = new ReservationDateForTable();
        req.setOutletid("12");
        req.setDate(date);
        // Returns the free tables of outlet 12 on the date; empty once both are booked.
        return new ReservationDateForTableService().Send(req);
    }
}
