/*
 * Fetches a string for a URL through a REDataServiceImpl and posts the result to the given
 * Handler, so a caller can run it off the main thread and react in the handler.
 */
package com.rendalio.framework.thread;

import android.os.Handler;
import android.os.Message;

import com.rendalio.framework.core.RendaLioApp;
import com.rendalio.framework.core.cache.REDataServiceImpl;
import com.rendalio.framework.core.thread.REBaseRunnable;

public class REDetailRunnable extends REBaseRunnable {
	private static final String TAG = "GMYDetailRunnable";

	private boolean isCache = true;

	public REDetailRunnable(Handler handler, String url, boolean isCache) {
		super(handler);
		this.cacheService = new REDataServiceImpl();
		this.tag = url;
		this.isCache = isCache;
	}

	@Override
	protected void sendMessage(int what, Object obj) {
		// Once stopped is set, nothing is posted, so the handler gets no result at all.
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
		RendaLioApp.i(TAG, "run: url:" + tag + " isCache:" + isCache);
		String ret = cacheService.getString(tag, isCache);
		// A null or "" result sends empty message 0, and any other text sends message 1 carrying
		// the string.
		sendMessage(ret == null || ret.equals("") ? 0 : 1, ret);
	}
}
