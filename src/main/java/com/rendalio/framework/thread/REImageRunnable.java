/*
 * Loads a Bitmap for a URL through a REDataServiceImpl and posts it to the given Handler as
 * message 1, or as empty message 0 when no bitmap comes back.
 */
package com.rendalio.framework.thread;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.rendalio.framework.core.cache.REDataServiceImpl;
import com.rendalio.framework.core.thread.REBaseRunnable;

public class REImageRunnable extends REBaseRunnable {
	public REImageRunnable(Handler handler, String url, boolean running) {
		super(handler);
		this.cacheService = new REDataServiceImpl();
		this.tag = url;
		// The constructor flag is kept in running, which run passes on as getBitmap's second
		// argument.
		this.running = running;
	}

	@Override
	protected void sendMessage(int what, Object obj) {
		if (this.stopped) {
			return;
		}
		if (what == 1) {
			Message msg = handler.obtainMessage(what, obj);
			handler.sendMessage(msg);
		} else {
			handler.sendEmptyMessage(what);
		}
	}

	@Override
	public void run() {
		Bitmap bitmap = cacheService.getBitmap(tag, running);
		sendMessage(bitmap != null ? 1 : 0, bitmap);
	}
}
