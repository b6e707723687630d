/*
 * Refreshes the count of unread notifications. Instead of putting the count in the message, run
 * stores it in Global's numOfUnreadNotifications field and sends a ResultMessage marked "OK", so
 * receivers read the number from Global after a what of 0.
 */
package com.mirilix.androidmenu.thread;

import android.os.Handler;
import android.widget.TextView;

import com.mirilix.androidmenu.entity.Global;
import com.mirilix.androidmenu.entity.ResultMessage;
import com.mirilix.androidmenu.service.NotificationService;
import com.rendalio.framework.core.thread.REBaseRunnable;

public class UnreadNotificationRunable extends REBaseRunnable {

	private NotificationService notificationService;

	public TextView textView;
	
	public UnreadNotificationRunable(Handler handler) {
		super(handler);
		this.notificationService = new NotificationService();
	}
	
	public UnreadNotificationRunable(Handler handler, TextView textView) {
		super(handler);
		this.notificationService = new NotificationService();
		this.textView = textView;
	}

	@Override
	public void run() {
		// Created up front so the message object is never null; offline, it is sent with no result
		// set and what -1.
		ResultMessage result = new ResultMessage();
		int what = -1;

		if (Global.getInstance().connected) {
			Global.getInstance().numOfUnreadNotifications = this.notificationService
					.numOfUnreadNotification();
			
			result.setResult("OK");
			what = 0;
		}

		this.sendMessage(what, result);
	}
}
