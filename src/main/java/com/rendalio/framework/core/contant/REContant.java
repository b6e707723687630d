/*
 * Holds shared framework constants and mutable flags, including the init status codes that
 * REAppInit reports through its handler.
 */
package com.rendalio.framework.core.contant;

/**
 * RendaLio Frameowork常量
 * 
 */

public class REContant {
	public static final String CACHE_PATH = "cache/";
	public static boolean IS_Title = false;
	public static boolean isVibrator = true;
	public static final int INIT_STATUS_SUSS = 0;
	public static final int INIT_STATUS_ERROR = -1;

	public static String TestURL="http://wap.baidu.com";

}
