/*
 * Sends an Order with a grand total, nonce and payment id through SendOrderWithNonceService, then
 * reports the ResultMessage to the Handler. All four values are captured in the constructor and
 * passed unchanged to the service in run. The call is made only while Global reports a connection.
 */
package com.mirilix.androidmenu.thread;

import android.os.Handler;

import com.mirilix.androidmenu.entity.Global;
import com.mirilix.androidmenu.entity.Order;
import com.mirilix.androidmenu.entity.ResultMessage;
import com.mirilix.androidmenu.service.SendOrderWithNonceService;
import com.rendalio.framework.core.thread.REBaseRunnable;

public class SendOrderWithNonceRunable extends REBaseRunnable {

	private SendOrderWithNonceService sendOrderWithNonceService;

	private Order order;
	/**
	 * Kept as the strings the caller supplied; nothing in this class parses or checks them before
	 * they reach the service.
	 */
	private String grandTotal, nonce, payID;

	public SendOrderWithNonceRunable(Handler handler, Order order,
			String grandTotal, String nonce, String payID) {
		super(handler);
		this.sendOrderWithNonceService = new SendOrderWithNonceService();
		this.order = order;
		this.grandTotal = grandTotal;
		this.nonce = nonce;
		this.payID = payID;
	}

	@Override
	public void run() {
		ResultMessage result = null;
		int what = -1;

		if (Global.getInstance().connected) {
			result = this.sendOrderWithNonceService.Send(this.order, grandTotal, nonce, payID);
			what = 0;
		}
			sendMessage(what, result);
	}
}
