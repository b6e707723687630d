/*
 * Sets up per-app folders on external storage and provides two activity helpers. The constructor
 * fails with a RuntimeException unless storage is mounted. It then builds cache, data, download
 * and history paths under the storage root from the static PackageName and creates each directory.
 * finish passes the activity to REActivityManager, and openUrl starts a view intent for the parsed
 * URL.
 */
package com.rendalio.framework.core.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.rendalio.framework.core.REActivityManager;
import com.rendalio.framework.core.files.REFileHandle;
import com.rendalio.framework.tools.RESecretUtility;

public class REApplication {
	public final String SDCradPath;
	public final String CachePath;
	public final String DataPath;
	public final String DownloadPath;
	public final String HistoryPath;
	public static String PackageName;
	public static final String PATH = Environment.getExternalStorageDirectory().getAbsolutePath();


	public REApplication() {
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			throw new RuntimeException("未装载SD卡");
		}
		SDCradPath = Environment.getExternalStorageDirectory().getAbsolutePath();
		// PackageName is static and read here, so it must be assigned before any instance is
		// constructed.
		String path = RESecretUtility.getMD5Str(PackageName);
		// Each path ends with a slash so callers can append a file name by plain concatenation.
		CachePath = SDCradPath + "/" + path + "/cache/";
		DataPath = SDCradPath + "/" + path + "/dat/";
		DownloadPath = SDCradPath + "/" + path + "/download/";
		HistoryPath = SDCradPath + "/" + path + "/history/";

		REFileHandle.makeDirs(CachePath);
		REFileHandle.makeDirs(DataPath);
		REFileHandle.makeDirs(DownloadPath);
		REFileHandle.makeDirs(HistoryPath);
	}

	// 关闭窗口
	public void finish(Activity activity) {
		REActivityManager actManager = REActivityManager.getActivityManager();
		actManager.finishByAct(activity);
	}

	// 用浏览器打开url
	public void openUrl(Context context, String url) {
		Uri uri = Uri.parse(url);
		context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
	}
}
