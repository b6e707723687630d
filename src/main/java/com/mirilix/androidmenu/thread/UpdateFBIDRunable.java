/*
 * Sends a UserProfile through LoginSessionService and reports the ResultMessage through the
 * Handler. Unlike most runnables in this package, a completed call is signalled with what 100
 * rather than 0, so the receiving Handler must test for 100. The offline case still yields -1.
 */
package com.mirilix.androidmenu.thread;

import android.os.Handler;

import com.mirilix.androidmenu.entity.Global;
import com.mirilix.androidmenu.entity.ResultMessage;
import com.mirilix.androidmenu.entity.UserProfile;
import com.mirilix.androidmenu.service.LoginSessionService;
import com.rendalio.framework.core.thread.REBaseRunnable;

public class UpdateFBIDRunable extends REBaseRunnable {

	private LoginSessionService updateFBIDService;

	private UserProfile userProfile;

	public UpdateFBIDRunable(Handler handler, UserProfile userProfile) {
		super(handler);
		this.updateFBIDService = new LoginSessionService();
		this.userProfile = userProfile;
	}

	@Override
	public void run() {
		ResultMessage result = null;
		int what = -1;

		if (Global.getInstance().connected) {
			result = this.updateFBIDService.Send(this.userProfile);
			what = 100;
		}
		sendMessage(what, result);
	}
}
