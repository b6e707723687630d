/*
 * Sends a song-dedication text through SendSongDedicationService and reports the String reply
 * through the Handler. When Global's connected flag is false, the service is skipped and
 * sendMessage receives -1 with a null string.
 */
package com.mirilix.androidmenu.thread;

import android.os.Handler;

import com.mirilix.androidmenu.entity.Global;
import com.mirilix.androidmenu.service.SendSongDedicationService;
import com.rendalio.framework.core.thread.REBaseRunnable;

public class SendSongDedicationRunable extends REBaseRunnable {

	private SendSongDedicationService sendSongDedicationService;

	private String msg;

	public SendSongDedicationRunable(Handler handler, String msg) {
		super(handler);
		this.sendSongDedicationService = new SendSongDedicationService();
		this.msg = msg;
	}

	@Override
	public void run() {
		String result = null;
		int what = -1;

		if (Global.getInstance().connected) {
			result = this.sendSongDedicationService.Send(this.msg);
			what = 0;
		}
		sendMessage(what, result);
	}
}
