/*
 * Declares a path-keyed file cache: a validity check, saving objects, streams or bitmaps, and
 * reading entries back as objects or streams.
 */
package com.rendalio.framework.core.cache;

import android.graphics.Bitmap;

import java.io.InputStream;

/**
 * 内容缓存管理接口
 * 
 */

public interface RECacheHandle {
	public boolean checkCache(String filePath);
	public void saveCacher(Object obj, String filePath);
	public void saveCacher(InputStream stream, String filePath);
	public void saveCacheBitmap(Bitmap bitmap,String type,String fileName);
	public Object getCacheToObj(String filePath);
	public InputStream getCacheToStream(String filePath);
}
