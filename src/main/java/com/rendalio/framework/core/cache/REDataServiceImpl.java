/*
 * Fetches content by URL with an optional file cache in cachePath, naming each entry getMD5Str of
 * its URL or key. The string, object, bitmap and XML-list getters try the cache first when
 * hasCache is set. On a miss they fall back to REHttpUtility, or RELoadXmlDAO for XML, and save
 * usable results through RECacheHandle. Local bitmap paths are decoded directly, without network
 * or caching, and failures are printed and yield null.
 */
package com.rendalio.framework.core.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.rendalio.framework.core.RendaLioApp;
import com.rendalio.framework.core.files.REFileHandle;
import com.rendalio.framework.module.xml.REXMLHandler;
import com.rendalio.framework.module.xml.dao.RELoadXmlDAO;
import com.rendalio.framework.tools.REHttpUtility;
import com.rendalio.framework.tools.RESecretUtility;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.ClientProtocolException;

public class REDataServiceImpl implements REDataService {
	private RECacheHandle cacheHandle;
	/**
	 * Must end with a separator, since file names are appended to it by concatenation.
	 */
	private String cachePath;	//指定的缓存目录
	
	public REDataServiceImpl(){
		cacheHandle=new RECacheHandleImpl();
		cachePath=RendaLioApp.app.CachePath;
	}
	
	public REDataServiceImpl(String cachePath){
		this.cacheHandle=new RECacheHandleImpl();
		this.cachePath=cachePath;
	}
	
	@Override
	public List<Object> getArray(String url, boolean hasCache) {
		ArrayList<Object> results=null;
		
		return results;
	}

	@Override
	public Bitmap getBitmap(String url, boolean hasCache) {
		return getBitmap(url, hasCache, null);
	}

	@Override
	public Bitmap getBitmap(String url, boolean hasCache,int[] sizes) {
		Bitmap bitmap = null;
		String suffix = url.substring(url.lastIndexOf(".")+1, url.length());
		boolean isNet = false;
		InputStream stream = null;
		String fname=null;
		// Only http and https URLs use the cache and network; anything else is read as a local
		// file path.
		if(url.startsWith("http://")||url.startsWith("https://")){
			isNet=true;
			fname = cachePath+RESecretUtility.getMD5Str(url);
			if(hasCache){
				File file=new File(fname);
				// An empty cache file is deleted instead of being decoded; a file that fails to
				// decode is also deleted so a download can replace it.
				if( file.exists() && file.length()<1){
					bitmap =null;
					REFileHandle.deleteFile(fname);
				}else
					bitmap = REFileHandle.getBitmapFD(fname);
				
				if(bitmap==null){ //缓存没有从网络下载
					REFileHandle.deleteFile(fname);
				}
			}
		}else{	//本地路径
			isNet=false;
			bitmap = REFileHandle.getBitmapFD(url);
		}
		
		//缓存没有，从网络下载
		if(bitmap==null&&isNet){ 
						// Reached when hasCache is false or the cached copy was missing or
						// unreadable; the stream is closed in finally once opened.
						try { 
							stream = REHttpUtility.httpGetInputStream(url);
							bitmap = BitmapFactory.decodeStream(stream);
							if( bitmap!=null&&isNet){
								cacheHandle.saveCacheBitmap(bitmap,suffix, fname);
							}
						} catch (ClientProtocolException e) {
							e.printStackTrace();
						} catch (Exception e) {
							e.printStackTrace();
						}finally {
							if (stream != null)
								try {
									stream.close();
								} catch (IOException e) {
									e.printStackTrace();
								}
						}

		}
		return bitmap;
		
	}

	public String getCachePath() {
		return cachePath;
	}
	
	@Override
	public Object getObject(String url, boolean hasCache) {
		String filepath=cachePath+RESecretUtility.getMD5Str(url);
		Object obj = null;
		if(hasCache)
			obj=cacheHandle.getCacheToObj(filepath);
		//缓存没有从网络下载
		if(obj==null){
			try {
				obj=REHttpUtility.httpGetString(url);
				if(obj!=null)
					cacheHandle.saveCacher(obj, filepath);
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return obj;
	}

	@Override
	public String getString(String url, boolean hasCache) {
		String filepath=cachePath+RESecretUtility.getMD5Str(url);
		String results=null;
		// The cached entry is cast to String, so this key must only ever have been cached with a
		// String value.
		if(hasCache)
			results=(String)cacheHandle.getCacheToObj(filepath);
		//缓存没有从网络下载
		if(results==null){
			try {
				results=REHttpUtility.httpGetString(url);
				if(results!=null)
					cacheHandle.saveCacher(results, filepath);
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return results;
	}

	@Override
	public Object readCacheObj(String key) {
		String filepath=cachePath+RESecretUtility.getMD5Str(key);
		if (filepath == null || filepath.equals(""))
			return null;
		return cacheHandle.getCacheToObj(filepath);
	}

	@Override
	public <T extends Serializable> List<T> readData(REXMLHandler<T> handler, String url, boolean hasCache) {
		RELoadXmlDAO<T> dao = new RELoadXmlDAO<T>();
		List<T> results=new ArrayList<T>();
		String filepath=cachePath+RESecretUtility.getMD5Str(url);
		results.clear();
		if (hasCache&&(filepath!=null&&!filepath.equals("")))
			results=(List<T>)cacheHandle.getCacheToObj(filepath);
		// A cached empty list counts as a miss and triggers a fresh XML load.
		if (results == null || results.size() < 1) {
			// Null or empty results are returned as they are but not cached, so the next call
			// loads again.
			results=dao.readXML(handler, url);
			//保存数据缓存
			if(results!=null&&results.size()>0)
				cacheHandle.saveCacher(results,filepath);
		}
		
		return results;
	}

	@Override
	public void saveCacheObj(String key, Object obj) {
		// Keys share the directory with URL entries, so a key equal to a URL overwrites that URL's
		// cached content.
		String filepath=cachePath+RESecretUtility.getMD5Str(key);
		if (filepath == null || filepath.equals(""))
			return;
		cacheHandle.saveCacher(obj, filepath);
	}

	@Override
	public void setCachePath(String cp) {
		this.cachePath=cp;
	}



}
