/*
 * Computes how many of the member's vouchers remain unused and stores the number in Global's
 * numofUnusedCoupons. run takes the current user's id from Session, gets a total from
 * GetMemberVoucherService and a used count from GetVoucherStatusService for the group restaurant's
 * group, then subtracts the used count. The message only carries "OK".
 */
package com.mirilix.androidmenu.thread;

import android.os.Handler;
import android.widget.TextView;

import com.mirilix.androidmenu.entity.Global;
import com.mirilix.androidmenu.entity.ResultMessage;
import com.mirilix.androidmenu.entity.Session;
import com.mirilix.androidmenu.service.GetMemberVoucherService;
import com.mirilix.androidmenu.service.GetVoucherStatusService;
import com.rendalio.framework.core.thread.REBaseRunnable;

public class UnusedCouponsRunable extends REBaseRunnable {

	private GetMemberVoucherService unusedCouponsService;

	public TextView textView;
	
	private GetVoucherStatusService voucherStatusService;
	
	public UnusedCouponsRunable(Handler handler, TextView textView) {
		super(handler);
		this.unusedCouponsService = new GetMemberVoucherService();
		this.voucherStatusService = new GetVoucherStatusService();
		// The update flag is set on the status service here, before run calls getUsed.
		voucherStatusService.update = true;
		this.textView = textView;
	}

	@Override
	public void run() {
		ResultMessage result = new ResultMessage();
		int what = -1;

		if (Global.getInstance().connected) {
			// Requires a user profile in Session with a non-null id; the same id string is sent to
			// both services.
			Integer amount = unusedCouponsService.numOfUnusedCoupons(Session.getInstance().getUserProfile().getId().toString());
			
			Integer used = voucherStatusService.getUsed(Global.getInstance()
					.mobileGroupRestaurant.getGroupID(), Session.getInstance()
					.getUserProfile().getId().toString());
			// Both Integers are unboxed here, so each service must return a non-null value; for
			// example, 5 vouchers with 2 used stores 3.
			Global.getInstance().numofUnusedCoupons = amount - used;
			
			result.setResult("OK");
			what = 0;
		}

		this.sendMessage(what, result);
	}
}
