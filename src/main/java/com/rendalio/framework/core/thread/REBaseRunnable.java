/*
 * Base for worker tasks that report back through an Android Handler; after isStop sets the stopped
 * flag, sendMessage silently drops further messages.
 */
package com.rendalio.framework.core.thread;

import android.os.Handler;
import android.os.Message;

import com.rendalio.framework.core.cache.REDataService;

/**
 * RockEagle的线程父类
 * 
 * 
 */

public abstract class REBaseRunnable implements Runnable {

	protected boolean running;
	protected boolean stopped;
	protected String tag;
	protected REDataService cacheService = null;
	protected Handler handler; // instance variable for the handler

	public REBaseRunnable(Handler handler) {
		this.handler = handler;
	}

	protected void sendMessage(int id, Object obj) {
		if (stopped) {
			return;
		}
		// A non-null payload travels as the message object; otherwise only the id is sent, as an
		// empty message.
		if (obj != null) {
			Message ms = handler.obtainMessage(id, obj);
			handler.sendMessage(ms);
		} else {
			handler.sendEmptyMessage(id);
		}
	}

	public boolean isRunning() {
		synchronized (this) {
			return running;
		}
	}

	public void isStop() {
		synchronized (this) {
			stopped = true;
		}
	}

}
