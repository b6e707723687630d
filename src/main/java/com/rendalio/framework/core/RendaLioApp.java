package com.rendalio.framework.core;

import android.util.Log;

import com.rendalio.framework.core.app.REApplication;

/**
 * RendaLio Framework 全局入口
 * 
 * app is null until load() has run, which needs REApplication.PackageName to be set first.
 */
public class RendaLioApp {
	public static REApplication app;

	public static void load() {
		app = new REApplication();
	}

	public static void i(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}
}
