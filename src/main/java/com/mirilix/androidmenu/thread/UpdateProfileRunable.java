/*
 * Sends a UserProfile through UpdateProfileService and reports the ResultMessage through the
 * Handler. As in UpdateFBIDRunable, a completed call uses what 100 instead of 0, and the offline
 * case sends -1 with a null result. Receivers must tell these two codes apart.
 */
package com.mirilix.androidmenu.thread;

import android.os.Handler;

import com.mirilix.androidmenu.entity.Global;
import com.mirilix.androidmenu.entity.ResultMessage;
import com.mirilix.androidmenu.entity.UserProfile;
import com.mirilix.androidmenu.service.UpdateProfileService;
import com.rendalio.framework.core.thread.REBaseRunnable;

public class UpdateProfileRunable extends REBaseRunnable {

	private UpdateProfileService updateProfileService;

	private UserProfile userProfile;

	public UpdateProfileRunable(Handler handler, UserProfile userProfile) {
		super(handler);
		this.updateProfileService = new UpdateProfileService();
		this.userProfile = userProfile;
	}

	@Override
	public void run() {
		ResultMessage result = null;
		int what = -1;

		if (Global.getInstance().connected) {
			result = this.updateProfileService.Send(this.userProfile);
			what = 100;
		}
		sendMessage(what, result);
	}
}
