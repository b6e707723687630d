/*
 * Calls UpdateUseMemberCouponService with no arguments and reports its ResultMessage through the
 * Handler. Nothing from the caller besides the Handler reaches the service. When offline, the code
 * is -1 and the result is null; after a call, the code is 0.
 */
package com.mirilix.androidmenu.thread;

import android.os.Handler;

import com.mirilix.androidmenu.entity.Global;
import com.mirilix.androidmenu.entity.ResultMessage;
import com.mirilix.androidmenu.service.UpdateUseMemberCouponService;
import com.rendalio.framework.core.thread.REBaseRunnable;

public class UpdateUseMemberCouponRunable extends REBaseRunnable {


	private UpdateUseMemberCouponService useMemberCouponService;

	public UpdateUseMemberCouponRunable(Handler handler) {
		super(handler);
		this.useMemberCouponService = new UpdateUseMemberCouponService();
	}

	@Override
	public void run() {
		ResultMessage result = null;
		int what = -1;

		if (Global.getInstance().connected) {
			result = useMemberCouponService.Send();

			what = 0;
		}

		this.sendMessage(what, result);
	}
}
