/*
 * Implements the file cache on top of REFileHandle. Reads go through checkCache first, which
 * deletes an entry once REFileHandle judges it expired against CacheExpiredTime. The read methods
 * therefore return null for missing, expired or unreadable entries, and they also delete files
 * that yield null. Writes delete the target file before writing, and I/O failures are printed
 * rather than thrown.
 */
package com.rendalio.framework.core.cache;

import android.graphics.Bitmap;

import com.rendalio.framework.core.files.REFileHandle;
import com.rendalio.framework.tools.RESecretUtility;

import java.io.IOException;
import java.io.InputStream;

public class RECacheHandleImpl implements RECacheHandle {
	/**
	 * Passed to REFileHandle.checkCacheFileIsExpired as the age limit; that method decides the
	 * unit.
	 */
	public static final long CacheExpiredTime = 2;// 缓存过期时间
	
	public RECacheHandleImpl() {
		
	}
 
	/**
	 * 功能描述：保存文件缓存.从网络加载下来的图片
	 * 
	 * @param bitmap
	 * @param cachePath
	 * @param loadUrl
	 */
	public static void saveCacheImg(Bitmap bitmap, String cachePath, String loadUrl) {
		if (bitmap == null)
			return;
		// The text after the last dot becomes the image type, e.g. "a/b.png" gives "png"; with no
		// dot, lastIndexOf returns -1 and the whole URL is used.
		String bitType = loadUrl.substring(loadUrl.lastIndexOf(".") + 1, loadUrl.length());
		// The file name is getMD5Str(loadUrl), so the same URL always maps to the same cache file.
		String cachePathName = cachePath + RESecretUtility.getMD5Str(loadUrl);
		try {
			REFileHandle.storeImageToFile(bitmap, bitType, cachePathName);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 检查缓存是否存在，以及是否过期
	 * 
	 * @param cachePathName
	 * @return true:缓存文件还在有效期内，false:缓存文件过期或者不存在
	 */
	public boolean checkCache(String cachePathName) {
		boolean isExt = false;
		if (REFileHandle.fileIsExists(cachePathName)) {
			// 判断文件是否过期
			boolean isTrue = REFileHandle.checkCacheFileIsExpired(cachePathName, CacheExpiredTime);
			if (isTrue) {
				// 删除过期文件
				REFileHandle.deleteFile(cachePathName);
			} else {
				isExt = true;
			}
		}

		return isExt;

	}

	/**
	 * 读取缓存，返回对象
	 * 
	 * @param cachePathName
	 * @return
	 */
	public Object getCacheToObj(String cachePathName) {
		Object object = null;

		if (checkCache(cachePathName)) {// 存在缓存并且有效
			try {
				object = REFileHandle.getObjectfromFile(cachePathName);// 获取对象
				// A file that exists but gives no object is removed, so the next call misses
				// instead of reading it again.
				if(object == null){
					REFileHandle.deleteFile(cachePathName);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} 
		}

		return object;
	}

	/**
	 * 读取缓存，返回InputStream
	 * 
	 * @param cachePathName
	 * @return
	 */
	public InputStream getCacheToStream(String cachePathName) {
		InputStream is = null;
		if (checkCache(cachePathName)) {// 存在缓存并且有效
			try {
				is = REFileHandle.getFileStream(cachePathName);// 读取对象流
				if(is == null){
					REFileHandle.deleteFile(cachePathName);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return is;
	}

	/*
	 * 保存缓存Bitmap
	 */
	public void saveCacheBitmap(Bitmap bitmap,String type,String fileName) {
		try {
			REFileHandle.storeImageToFile(bitmap, type,fileName);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/*
	 * 保存缓存InputStream
	 */
	public void saveCacher(InputStream stream, String filePath) {
		if (stream == null || filePath == null || filePath.equals("")) {
			return;
		}
		try {
			// 删除缓存
			REFileHandle.deleteFile(filePath);
			// 写入缓存
			REFileHandle.writeFile(stream, filePath);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	
	/*
	 * 保存缓存Obj
	 */
	public void saveCacher(Object obj, String filePath) {
		if (obj == null || filePath == null || filePath.equals("") ) {
			return;
		}
		REFileHandle.deleteFile(filePath);

		// 写入缓存
		REFileHandle.writeToObject(obj, filePath);
	}
}
