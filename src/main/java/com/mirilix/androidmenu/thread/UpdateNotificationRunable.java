/*
 * Sends a notification id to UpdateNotificationService and reports the String reply through the
 * Handler. The id is passed through untouched. When Global's connected flag is false, the service
 * is skipped and the message carries -1 and null.
 */
package com.mirilix.androidmenu.thread;

import android.os.Handler;

import com.mirilix.androidmenu.entity.Global;
import com.mirilix.androidmenu.service.UpdateNotificationService;
import com.rendalio.framework.core.thread.REBaseRunnable;

public class UpdateNotificationRunable extends REBaseRunnable {

	private String notificationId;
	
	private UpdateNotificationService updateNotificationService;

	public UpdateNotificationRunable(Handler handler, String notificationId) {
		super(handler);
		this.notificationId = notificationId;
		this.updateNotificationService = new UpdateNotificationService();
	}

	@Override
	public void run() {
		String result = null;
		int what = -1;

		if (Global.getInstance().connected) {
			result = this.updateNotificationService.Send(this.notificationId);
			what = 0;
		}
		sendMessage(what, result);
	}
}
