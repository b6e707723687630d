/*
 * Runs framework startup on a worker thread: it records the package name, loads the app and calls
 * the activity's isInit, then posts a status code to the handler.
 */
package com.rendalio.framework.core.init;

import android.os.Handler;

import com.rendalio.framework.core.REActivity;
import com.rendalio.framework.core.RendaLioApp;
import com.rendalio.framework.core.app.REApplication;
import com.rendalio.framework.core.contant.REContant;
import com.rendalio.framework.core.thread.REBaseRunnable;

/**
 * RendaLio Framework 初始化类
 * 
 *
 */

public class REAppInit extends REBaseRunnable {

	private REActivity activity;

	public REAppInit(REActivity activity, Handler handler) {
		super(handler);
		this.activity = activity;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.rendalio.framework.core.thread.REBaseRunnable#sendMessage(int,
	 * java.lang.Object)
	 */
	@Override
	protected void sendMessage(int id, Object obj) {
		if (stopped) {
			return;
		}
		// The status goes out as the message's what value, so the handler sees 0 for success or -1
		// for a RuntimeException; the object argument is not sent.
		handler.sendEmptyMessage(id);
	}

	@Override
	public void run() {
		REApplication.PackageName = activity.getPackageName();
		int status = REContant.INIT_STATUS_SUSS;
		try {
			RendaLioApp.load();
			activity.isInit();

		} catch (RuntimeException e) {
			e.printStackTrace();
			status = REContant.INIT_STATUS_ERROR;
		}
		sendMessage(status, null);
	}

}
