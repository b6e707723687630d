/*
 * AsyncTask whose doInBackground hands its arguments to checkVersion and returns that string as
 * the task result.
 */
package com.mirilix.androidmenu.tools;

import android.os.AsyncTask;

public class VersionChecker extends AsyncTask<String, String, String> {

    protected String checkVersion(String... params) {
        return "";
    }

    @Override
    protected String doInBackground(String... params) {
        return checkVersion(params);
    }
}
