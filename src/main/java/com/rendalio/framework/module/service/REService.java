/*
 * Defines the data access contract that REDefaultService implements: load a list with readData and
 * read it with getDataList, or fetch a bitmap, object or text by URL and cache name.
 */
package com.rendalio.framework.module.service;

import android.graphics.Bitmap;

import java.io.Serializable;
import java.util.List;

public abstract class REService<T extends Serializable> {
	public abstract int readData(String url, String cacheName, boolean isCache);

	public abstract List<T> getDataList();

	public abstract Bitmap getBitmap(String url, String cacheName, boolean isCache);

	public abstract T getObject(String url, String cacheName, boolean isCache);

	public abstract String getInfoText(String url, String cacheName, boolean isCache);

}
