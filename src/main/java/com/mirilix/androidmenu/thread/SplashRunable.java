/*
 * Fetches the list of SplashScreen entries from SplashService and reports it through the Handler.
 * Only the Handler is needed. When offline, the list stays null and the code is -1; otherwise the
 * code is 0 with whatever list the service returns.
 */
package com.mirilix.androidmenu.thread;

import android.os.Handler;

import com.mirilix.androidmenu.entity.Global;
import com.mirilix.androidmenu.entity.SplashScreen;
import com.mirilix.androidmenu.service.SplashService;
import com.rendalio.framework.core.thread.REBaseRunnable;

import java.util.List;

public class SplashRunable extends REBaseRunnable {

	private SplashService splashService;

	public SplashRunable(Handler handler) {
		super(handler);
		this.splashService = new SplashService();
	}

	@Override
	public void run() {
		List<SplashScreen> result = null;
		int what = -1;

		if (Global.getInstance().connected) {
			result = this.splashService.getList();
			what = 0;
		}

		this.sendMessage(what, result);
	}
}
