/*
 * Lazily created singleton. finishByAct closes an activity only when it is non-null and not
 * already finishing.
 */
package com.rendalio.framework.core;

import android.app.Activity;

/**
 * 窗口管理
 */
public class REActivityManager {
	private static REActivityManager instance;

	public static synchronized REActivityManager getActivityManager() {
		if (instance == null) {
			instance = new REActivityManager();
		}
		return instance;
	}

	// 关闭窗口
	public void finishByAct(Activity act) {
		if (act != null && !act.isFinishing()) {
			act.finish();
		}
	}
}
