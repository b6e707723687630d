package com.rendalio.framework.core.cache;

import android.graphics.Bitmap;

import com.rendalio.framework.module.xml.REXMLHandler;

import java.io.Serializable;
import java.util.List;

/**
 * 数据服务接口：
 * 统一所有缓存策略，数据加载策略，数据查询策略的入口
 *
 */
public interface REDataService {
	/**
	 * 获取url对应的文件内容，返回String对象
	 * @param url
	 * @param hasCache
	 * @return
	 */
	String getString(String url,boolean hasCache);
	
	/**
	 * 获取url对应的文件内容，返回Object对象
	 * @param url
	 * @param hasCache
	 * @return
	 */
	Object getObject(String url,boolean hasCache);
	
	
	
	/**
	 * 获取url对应的文件内容，返回Bitmap对象
	 * @param url
	 * @param hasCache
	 * @return
	 */
	Bitmap getBitmap(String url,boolean hasCache);
	
	/**
	 * 获取url对应的文件内容，返回Bitmap对象
	 * @param url 文件url
	 * @param hasCache 是否读取缓存
	 * @param sizes 图片显示尺寸size[0]--->宽
	 * 			    size[1]--->高
	 * @return
	 */
	Bitmap getBitmap(String url,boolean hasCache,int[] sizes);
	
	 
	
	 /**
	 * 获取url对应List<T>对象
	 * @param handler XML解析器
	 * @param url
	 * @param hasCache
	 * @return
	 */
	<T extends Serializable> List<T> readData(REXMLHandler<T> handler,String url,boolean hasCache);
	
	/**
	 * 获取url对应的ArrayList<Object> 对象
	 * @param url
	 * @param hasCache
	 * @return
	 */
	List<Object> getArray(String url,boolean hasCache);
	
	/**
	 * 保存Object到cache
	 *
	 * @param key
	 * @param obj
	 */
	void saveCacheObj(String key, Object obj);
	
	/**
	 * 从cache读取Object
	 * 
	 * @param key
	 * @return
	 */
	Object readCacheObj(String key);
	
	void setCachePath(String cp);
	
	String getCachePath();
}
