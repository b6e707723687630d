/*
 * Fetches lists, bitmaps and text for callers. Each fetch tries a named cache first, falls back to
 * the network, and saves what it loaded back into the cache. readData parses XML from a URL
 * through the given handler and keeps the resulting list. getDataList returns that list, so
 * readData must be called first.
 */
package com.rendalio.framework.module.service;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.rendalio.framework.core.RendaLioApp;
import com.rendalio.framework.core.cache.RECacheHandle;
import com.rendalio.framework.core.cache.RECacheHandleImpl;
import com.rendalio.framework.module.xml.REXMLHandler;
import com.rendalio.framework.module.xml.dao.RELoadXmlDAO;
import com.rendalio.framework.tools.REHttpUtility;

import java.io.IOException;
import java.io.Serializable;
import java.util.List;

import org.apache.http.client.ClientProtocolException;

public class REDefaultService<T extends Serializable> extends REService {
	private RECacheHandle cacheManager = null;
	private REXMLHandler<T> mXmlDao = null;
	private List<T> mList = null;
	private final static String TAG = "GMYDefaultService";

	public REDefaultService() {
	};

	public REDefaultService(REXMLHandler<T> mXmlDao) {
		cacheManager = new RECacheHandleImpl();
		this.mXmlDao = mXmlDao;
	}

	@Override
	public int readData(String url, String cacheName, boolean isCache) {
		RELoadXmlDAO xmlLoader = new RELoadXmlDAO();
		// The old list is cleared in place, which also empties any list a caller got earlier from
		// getDataList.
		if (mList != null) {
			mList.clear();
		}
		if (isCache && cacheName != null && !cacheName.equals("")) {
			mList = (List<T>) cacheManager.getCacheToObj(cacheName);
		}
		// A missing or empty cached list counts as a miss, and an empty download is not saved to
		// the cache.
		if (mList == null || mList.size() < 1) {
			mList = (List<T>) xmlLoader.readXML(mXmlDao, url);
			if (mList != null && mList.size() > 0) {
				cacheManager.saveCacher(mList, cacheName);
			}
		}
		if (mList != null && mList.size() > 0) { 
			return 1;// 执行成功
		} else {
			return 0;// 执行失败
		}
	}

	@Override
	public List<T> getDataList() {
		return mList;
	}

	@Override
	public Bitmap getBitmap(String url, String cacheName, boolean isCache) {
		Bitmap bitmap = null;
		if (isCache) {
			try {
				bitmap = (Bitmap) cacheManager.getCacheToObj(cacheName);
			} catch (Exception e) {
				bitmap = null;
			}
		}
		// Any exception from the cache read, such as a failed cast, is treated as a miss.
		if (bitmap == null) {
			try {
				bitmap = BitmapFactory.decodeStream(REHttpUtility.httpGetInputStream(url));
				cacheManager.saveCacher(bitmap, cacheName);
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return bitmap;
	}

	@Override
	public T getObject(String url, String cacheName, boolean isCache) {

		return null;
	}

	@Override
	public String getInfoText(String url, String cacheName, boolean isCache) {
		String text = null;
		if (isCache)
			text = (String) cacheManager.getCacheToObj(cacheName);
		RendaLioApp.i(TAG, "run: url=" + url + " cacheName=" + cacheName + " isCache:"+isCache);
		// An empty cached string also counts as a miss; on a network error the text keeps whatever
		// the cache gave, null or empty.
		if (text == null || text.equals("")) {
			try {
				text = REHttpUtility.httpGetString(url);
				cacheManager.saveCacher(text,cacheName);
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return text;
	}

}
