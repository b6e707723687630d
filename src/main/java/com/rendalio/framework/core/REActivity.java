package com.rendalio.framework.core;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import com.rendalio.framework.core.contant.REContant;

/**
 * RendaLio Framework 窗口父类
 * 
 * Screens draw their own title bar, so the system title is hidden unless REContant.IS_Title is set.
 */
public class REActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		if (!REContant.IS_Title) {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		}
		super.onCreate(savedInstanceState);
	}

	/**
	 * Called by REAppInit on its worker thread after RendaLioApp.load(), so it must not touch the
	 * UI. A RuntimeException thrown here makes the init status INIT_STATUS_ERROR.
	 */
	public void isInit() {
	}
}
