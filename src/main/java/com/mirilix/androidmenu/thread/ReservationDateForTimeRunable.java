/*
 * Requests the ReservationTime for a ReservationDateForTime and reports it back through the
 * Handler. run checks the shared connected flag on the Global singleton and calls the service only
 * when that flag is true. It then hands a what code and the result to the inherited sendMessage.
 */
package com.mirilix.androidmenu.thread;

import android.os.Handler;

import com.mirilix.androidmenu.entity.Global;
import com.mirilix.androidmenu.entity.ReservationDateForTime;
import com.mirilix.androidmenu.entity.ReservationTime;
import com.mirilix.androidmenu.service.ReservationDateForTimeService;
import com.rendalio.framework.core.thread.REBaseRunnable;

public class ReservationDateForTimeRunable extends REBaseRunnable {

	private ReservationDateForTimeService reservationDateForTimeService;

	private ReservationDateForTime reservationDateForTime;

	public ReservationDateForTimeRunable(Handler handler, ReservationDateForTime reservationDateForTime) {
		super(handler);
		this.reservationDateForTimeService = new ReservationDateForTimeService();
		this.reservationDateForTime = reservationDateForTime;
	}

	@Override
	public void run() {
		ReservationTime result = null;
		// Stays -1 with a null result when offline, so the receiver can tell a skipped call from
		// one that ran, which is sent as 0.
		int what = -1;
		if (Global.getInstance().connected) {
			result = this.reservationDateForTimeService.Send(this.reservationDateForTime);
			what = 0;
		}

		this.sendMessage(what, result);
	}
}
