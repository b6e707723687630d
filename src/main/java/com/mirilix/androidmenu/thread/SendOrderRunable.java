/*
 * Sends an Order through SendOrderService and reports the ResultMessage to the Handler. The
 * constructor stores the order reference and run reads it, so the object's state when run executes
 * is what gets sent.
 */
package com.mirilix.androidmenu.thread;

import android.os.Handler;

import com.mirilix.androidmenu.entity.Global;
import com.mirilix.androidmenu.entity.Order;
import com.mirilix.androidmenu.entity.ResultMessage;
import com.mirilix.androidmenu.service.SendOrderService;
import com.rendalio.framework.core.thread.REBaseRunnable;

public class SendOrderRunable extends REBaseRunnable {

	private SendOrderService sendOrderService;

	private Order order;

	public SendOrderRunable(Handler handler, Order order) {
		super(handler);
		this.sendOrderService = new SendOrderService();
		this.order = order;
	}

	@Override
	public void run() {
		ResultMessage result = null;
		// -1 marks the offline case, and sendMessage is reached either way, so the receiver always
		// gets a reply.
		int what = -1;

		if (Global.getInstance().connected) {
			result = this.sendOrderService.Send(this.order);
			what = 0;
		}
			sendMessage(what, result);
	}
}
