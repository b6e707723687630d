/*
 * Reads a list of T for a URL through a REDataServiceImpl, parsing with the supplied REXMLHandler,
 * and posts the list to the activity's Handler.
 */
package com.rendalio.framework.thread;

import android.os.Handler;
import android.os.Message;

import com.rendalio.framework.core.cache.REDataServiceImpl;
import com.rendalio.framework.core.thread.REBaseRunnable;
import com.rendalio.framework.module.xml.REXMLHandler;

import java.io.Serializable;
import java.util.List;

public class REXmlRunnable<T extends Serializable> extends REBaseRunnable {

	private REXMLHandler<T> rexmlHandler;

	public REXmlRunnable(Handler activityHandler, REXMLHandler<T> handler,
			String Url, boolean isCache) {
		super(activityHandler);
		this.rexmlHandler = handler;
		this.cacheService = new REDataServiceImpl();
		this.tag = Url;
		this.running = isCache;
	}

	@Override
	protected void sendMessage(int what, Object obj) {
		if (this.stopped) {
			return;
		}
		// The message form follows obj rather than what: a non-null object is attached, and null
		// gives an empty message.
		if (obj != null) {
			Message msg = handler.obtainMessage(what, obj);
			handler.sendMessage(msg);
		} else {
			handler.sendEmptyMessage(what);
		}
	}

	@Override
	public void run() {
		List<T> list = cacheService.readData(rexmlHandler, tag, running);
		// A null list becomes empty message -1, while any list, even an empty one, goes out as
		// message 0.
		if (list == null) {
			sendMessage(-1, null);
		} else {
			sendMessage(0, list);
		}
	}
}
