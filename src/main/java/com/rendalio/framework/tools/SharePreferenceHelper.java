/*
 * Static wrappers over Android SharedPreferences. Each call opens the named file in private mode
 * and either reads with a fallback value or writes through an Editor and commit(). The pre
 * argument names the file and location names the key, except in clearAllSharepreferenceForpref,
 * where location names the file. Ints and longs fall back to -1, so a stored -1 looks the same as
 * a missing key. The two list methods treat all keys that share a prefix as one group of int
 * values.
 */
package com.rendalio.framework.tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class SharePreferenceHelper {

    public static void clearAllSharepreferenceForpref(Context context, String location) {
        SharedPreferences pref = context.getSharedPreferences(location, Context.MODE_PRIVATE);
        // Returning early on an empty file skips an unneeded write.
        if (pref.getAll().isEmpty()) {
            return;
        }
        Editor editor = pref.edit();
        editor.clear().commit();
    }

    public static int getSharepreferenceInt(Context context, String pre, String location) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(pre, Context.MODE_PRIVATE);
        if (sharedPreferences == null)
            return -1;
        else
            return sharedPreferences.getInt(location, -1);
    }

    public static int getSharepreferenceInt(Context context, String pre, String location, int defaultId) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(pre, Context.MODE_PRIVATE);
        if (sharedPreferences == null)
            return defaultId;
        else
            return sharedPreferences.getInt(location, defaultId);
    }

    /**
     * Returns null when the file has no keys, but an empty list when keys exist and none of them
     * starts with location. Every matching key must hold an int, and the list follows key set
     * order, which is not sorted.
     */
    public static List<Integer> getSharepreferenceList(Context context, String pre, String location) {
        List<Integer> list = new ArrayList<Integer>();
        SharedPreferences sharedPreferences = context.getSharedPreferences(pre, Context.MODE_PRIVATE);
        if (sharedPreferences.getAll().isEmpty()) {
            return null;
        }
        Set<String> keySet = sharedPreferences.getAll().keySet();
        for (String key : keySet) {
            if (key.startsWith(location)) {
                int id = sharedPreferences.getInt(key, -1);
                list.add(id);
            }
        }
        return list;
    }

    /**
     * Pops one value from the prefix group. Each matching key that is read is removed, entries
     * holding -1 are dropped and skipped, and the first other value ends the loop. Which key comes
     * first depends on key set order, and -1 means nothing qualified.
     */
    public static int getSharepreferenceListFirst(Context context, String pre, String location) {
        int id = -1;
        SharedPreferences sharedPreferences = context.getSharedPreferences(pre, Context.MODE_PRIVATE);
        if (sharedPreferences.getAll().isEmpty()) {
            return -1;
        }
        Set<String> keySet = sharedPreferences.getAll().keySet();
        for (String key : keySet) {
            if (key.startsWith(location)) {
                id = sharedPreferences.getInt(key, -1);
                Editor editor = sharedPreferences.edit();
                editor.remove(key).commit();
                if (id != -1) {
                    break;
                }
            }
        }
        return id;
    }

    public static long getSharepreferenceLong(Context context, String pre, String location) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(pre, Context.MODE_PRIVATE);
        if (sharedPreferences == null)
            return -1;
        else
            return sharedPreferences.getLong(location, -1);
    }

    public static String getSharepreferenceString(Context context, String pre, String location, String defaultUrl) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(pre, Context.MODE_PRIVATE);
        if (sharedPreferences == null)
            return defaultUrl;
        else
            return sharedPreferences.getString(location, defaultUrl);
    }

    /**
     * commit() writes synchronously on the calling thread.
     */
    public static void setSharepreferenceInt(Context context, String pre, String location, int id) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(pre, Context.MODE_PRIVATE);
        Editor editor = sharedPreferences.edit();
        editor.putInt(location, id).commit();
    }

    public static void setSharepreferenceLong(Context context, String pre, String location, long time) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(pre, Context.MODE_PRIVATE);
        Editor editor = sharedPreferences.edit();
        editor.putLong(location, time).commit();
    }

    public static void setSharepreferenceString(Context context, String pre, String location, String url) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(pre, Context.MODE_PRIVATE);
        Editor editor = sharedPreferences.edit();
        editor.putString(location, url).commit();
    }
}
