/*
 * Sends a Reservation to ReservationStatusService and reports the returned ResultMessage through
 * the Handler passed in. The service is called only while Global's connected flag is set. The
 * message code is 0 after a call and -1 when the call is skipped.
 */
package com.mirilix.androidmenu.thread;

import android.os.Handler;

import com.mirilix.androidmenu.entity.Global;
import com.mirilix.androidmenu.entity.Reservation;
import com.mirilix.androidmenu.entity.ResultMessage;
import com.mirilix.androidmenu.service.ReservationStatusService;
import com.rendalio.framework.core.thread.REBaseRunnable;

public class ReservationStatusRunable extends REBaseRunnable {

	private ReservationStatusService reservationStatusService;

	private Reservation reservation;

	public ReservationStatusRunable(Handler handler,  Reservation reservation) {
		super(handler);
		this.reservationStatusService = new ReservationStatusService();
		this.reservation = reservation;
	}

	@Override
	public void run() {
		ResultMessage result = null;
		int what = -1;

		if (Global.getInstance().connected) {
			result = this.reservationStatusService.Send(this.reservation);
			what = 0;
		}
		sendMessage(what, result);
	}
}
