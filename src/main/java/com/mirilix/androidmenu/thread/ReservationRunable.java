/*
 * Submits one Reservation through ReservationService and reports the ResultMessage through the
 * Handler given to the constructor. When Global says the app is offline, no request is made and
 * sendMessage gets what -1 with a null result; otherwise what is 0.
 */
package com.mirilix.androidmenu.thread;

import android.os.Handler;

import com.mirilix.androidmenu.entity.Global;
import com.mirilix.androidmenu.entity.Reservation;
import com.mirilix.androidmenu.entity.ResultMessage;
import com.mirilix.androidmenu.service.ReservationService;
import com.rendalio.framework.core.thread.REBaseRunnable;

public class ReservationRunable extends REBaseRunnable {

	private ReservationService reservationService;

	private Reservation reservation;

	public ReservationRunable(Handler handler, Reservation reservation) {
		super(handler);
		this.reservationService = new ReservationService();
		this.reservation = reservation;
	}

	@Override
	public void run() {
		ResultMessage result = null;
		int what = -1;

		if (Global.getInstance().connected) {
			result = this.reservationService.Send(this.reservation);
			what = 0;
		}
		sendMessage(what, result);
	}
}
