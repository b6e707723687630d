package com.mirilix.androidmenu.member;

import static com.mirilix.androidmenu.member.MemberApp.MEMBER;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.mirilix.androidmenu.AppDriver;
import com.mirilix.androidmenu.AppTestRunner;
import com.mirilix.androidmenu.CouponActivity;
import com.mirilix.androidmenu.R;
import com.mirilix.androidmenu.entity.Global;
import com.mirilix.androidmenu.entity.JsonContent;
import com.mirilix.androidmenu.entity.Order;
import com.mirilix.androidmenu.entity.OrderedPlu;
import com.mirilix.androidmenu.entity.Params;
import com.mirilix.androidmenu.service.SendOrderService;

import java.util.Arrays;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;

/** The checks on the voucher screen: none held, expired, one a day, redeemed, and the closing-time grace. */
@RunWith(AppTestRunner.class)
public class VoucherRulesTest {

    @Test
    public void newMemberHasNoVouchers() throws Exception {
        String phone = String.format("846%05d", System.currentTimeMillis() / 1000 % 100000);
        Activity main = MemberApp.start("Mirilix Orchard", () -> MemberApp.register(phone));
        assertEquals(0, MemberApp.vouchers(main).getCount());
        assertEquals("No vouchers at the moment", MemberApp.title(MemberApp.dialog()));
    }

    /** Harbourfront: the crab voucher is expired; once the $5 voucher is in the cart no second one goes in. */
    @Test
    public void expiredAndOneVoucherADay() throws Exception {
        ListView list = MemberApp.vouchers(MemberApp.start("Mirilix Harbourfront", MEMBER));
        assertEquals("Voucher expired", MemberApp.tap(MemberApp.row(list, 9004)));
        assertTrue(Global.getInstance().orderedPlus.isEmpty());
        assertEquals("Add voucher to cart?", MemberApp.tap(MemberApp.row(list, 9001)));
        MemberApp.dialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        AppDriver.pump(100);
        assertEquals(1, Global.getInstance().orderedPlus.size());
        assertEquals("One voucher a day", MemberApp.tap(MemberApp.row(list, 9001)));
        assertEquals(1, Global.getInstance().orderedPlus.size());
    }

    /**
     * Orchard: while the $5 voucher waits in an open order it shows as redeemed and no voucher can be
     * added; the POS cancelling the order frees it.
     */
    @Test
    public void voucherInOpenOrderShowsRedeemed() throws Exception {
        Activity main = MemberApp.start("Mirilix Orchard", MEMBER);
        OrderedPlu voucher = new OrderedPlu();
        voucher.setVoucherID(9001);
        voucher.setName("$5 off");
        voucher.setQty(1);
        Params params = new Params();
        params.setMemberid("449");
        params.setTableName("1");
        params.setItems(Arrays.asList(voucher));
        JsonContent content = new JsonContent();
        content.setMethod("send_check");
        content.setOrderstatus("sent");
        content.setParams(params);
        Order order = new Order();
        order.setMember_id("449");
        order.setJson_content(content);
        assertEquals(0, new SendOrderService().Send(order).getErrorcode());
        try {
            ListView list = MemberApp.vouchers(main);
            View redeemed = MemberApp.row(list, 9001);
            assertEquals(View.VISIBLE, redeemed.findViewById(R.id.iv_redeemed).getVisibility());
            assertEquals("One voucher a day", MemberApp.tap(redeemed));
            assertTrue(Global.getInstance().orderedPlus.isEmpty());
        } finally {
            // The POS cancels the member's open orders, which ends the redemption.
            MemberApp.post("http://pos.example/pos/2/emenumobilecancelorder?step=2", "content=%7B%22memberid%22%3A%22449%22%7D");
        }
        assertFalse(MemberApp.get("/__stub/state?what=redemptions").contains("\"MemberID\":\"449\""));
    }

    /**
     * A voucher that expired yesterday stays usable until today's closing time only where the outlet
     * closes after midnight (closing before opening); two days late it is expired.
     */
    @Test
    public void closingTimeGrace() throws Exception {
        Activity main = MemberApp.start("Mirilix Orchard", MEMBER);
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        assertFalse(expiredWithHours(main, "10:00-22:00", day));
        day.add(Calendar.DATE, -1);
        assertTrue(expiredWithHours(main, "10:00-22:00", day));
        assertFalse(expiredWithHours(main, "23:59-23:58", day));
        assertTrue(expiredWithHours(main, "23:59-00:00", day));
        day.add(Calendar.DATE, -1);
        assertTrue(expiredWithHours(main, "23:59-23:58", day));
    }

    private static boolean expiredWithHours(Activity main, String hours, Calendar expiry) throws Exception {
        Global.getInstance().restaurant.setOperationHour(hours);
        CouponActivity screen = (CouponActivity) AppDriver.open(new Intent(main, CouponActivity.class));
        return screen.Expired(expiry.getTime());
    }
}
