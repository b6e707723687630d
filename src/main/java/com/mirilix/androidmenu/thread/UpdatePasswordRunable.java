/*
 * Passes a challenge and a passKey to UpdatePasswordService and reports its String reply through
 * the Handler. Both values are held only as fields until run forwards them in that order. When
 * offline, no call is made and the code is -1.
 */
package com.mirilix.androidmenu.thread;

import android.os.Handler;

import com.mirilix.androidmenu.entity.Global;
import com.mirilix.androidmenu.service.UpdatePasswordService;
import com.rendalio.framework.core.thread.REBaseRunnable;

public class UpdatePasswordRunable extends REBaseRunnable {

	private UpdatePasswordService updatePasswordService;
	
	private String challenge;
	private String passKey;

	public UpdatePasswordRunable(Handler handler, String challenge, String passKey) {
		super(handler);
		this.updatePasswordService = new UpdatePasswordService();
		this.challenge = challenge;
		this.passKey = passKey;
	}

	@Override
	public void run() {
		String result = null;
		int what = -1;

		if (Global.getInstance().connected) {
			result = this.updatePasswordService.Send(this.challenge, this.passKey);
			what = 0;
		}
			sendMessage(what, result);
	}
}
