package com.mirilix.androidmenu.tools;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.text.Html;
import android.util.Patterns;

import com.mirilix.androidmenu.entity.Global;
import com.rendalio.framework.tools.RESecretUtility;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.apache.http.HttpEntity;

/**
 * App-wide helpers: money and date formats, validation, hashes, the file cache and the key/value
 * store. The static members need a Context; the constructor hands it on (a null one is ignored),
 * so a Helper must have been built (WelcomeActivity, SelectRestaurantActivity, PLUService) first.
 * Without one, loads give null, saves and writes do nothing and reads give "".
 *
 * Storage: cache files in getPackageFolder() (the app's external files folder,
 * Android/data/<package>/files/, or the internal files folder when that is unavailable);
 * key/value data in SharedPreferences "Helper.app" (app-wide), "Helper.group<MobileGroupID>" and
 * "Helper.restaurant<RestaurantID>".
 */
public class Helper {

	private static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";
	static Context context;

	public Helper(Activity activity, Context context) {
		if (context != null)
			Helper.context = context;
	}

	private static Context appContext() {
		if (context == null)
			return null;
		Context app = context.getApplicationContext();
		return app != null ? app : context;
	}

	/** "$" and two decimals, as OrderedPlu.getFormatedPrice: 5.5 gives "$5.50", -0.04 "$-0.04". */
	public static String Dollar(double value) {
		return "$" + new DecimalFormat("#0.00").format(value);
	}

	/** Current local time as "yyyy-MM-dd HH:mm:ss". */
	public static String Now() {
		return new SimpleDateFormat(DATE_TIME, Locale.US).format(new Date());
	}

	/** Whole days from "from" to "to". */
	public static long getDaysDiff(Date from, Date to) {
		return (to.getTime() - from.getTime()) / (24L * 60 * 60 * 1000);
	}

	/** Whole seconds from "from" to "to". */
	public static long getSecondsDifference(Date from, Date to) {
		return (to.getTime() - from.getTime()) / 1000;
	}

	/**
	 * Whether now lies in "HH:mm-HH:mm", both ends included. A start after the end wraps
	 * midnight; an equal start and end matches nothing (as Timeslot.getCurrentTimeslotArray).
	 */
	public static boolean checkTime(String range) {
		try {
			String[] parts = range.split("-");
			Calendar c = Calendar.getInstance();
			int now = c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE);
			int start = minutes(parts[0]);
			int end = minutes(parts[1]);
			if (start < end)
				return start <= now && now <= end;
			return start > end && (start <= now || now <= end);
		} catch (Exception e) {
			return false;
		}
	}

	private static int minutes(String hhmm) {
		String[] hm = hhmm.trim().split(":");
		return Integer.parseInt(hm[0]) * 60 + Integer.parseInt(hm[1]);
	}

	public static boolean isEmailValid(String email) {
		return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
	}

	/** The app's mobile number rule (DialogRegister, ReservationsActivity): 8 digits, starting with 8 or 9. */
	public static boolean isPhoneNumber(String number) {
		return number != null && number.matches("[89][0-9]{7}");
	}

	/** Lower-case hex MD5 of the UTF-8 text. */
	public static String md5_hash(String text) {
		return RESecretUtility.getMD5Str(text);
	}

	/** Lower-case hex SHA-256 of the UTF-8 text. */
	public static String sha256(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest)
				hex.append(String.format("%02x", b & 0xFF));
			return hex.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** The text of an HTML fragment, trimmed; "" for null. */
	public static String stripHtml(String html) {
		return html == null ? "" : Html.fromHtml(html).toString().trim();
	}

	public static void showMessageOK(Activity activity, String message, DialogInterface.OnClickListener okListener) {
		new AlertDialog.Builder(activity).setMessage(message).setPositiveButton("OK", okListener).create().show();
	}

	/** The whole body, read in 4096-byte blocks and decoded with the platform charset. */
	public static String getASCIIContentFromEntity(HttpEntity entity) throws IOException {
		InputStream inputStream = entity.getContent();

		StringBuffer out = new StringBuffer();
		int n = 1;
		while (n > 0) {
			byte[] b = new byte[4096];
			n = inputStream.read(b);
			if (n > 0)
				out.append(new String(b, 0, n));
		}
		return out.toString();
	}

	/** The cache folder, ending with a separator. */
	public static String getPackageFolder() {
		Context ctx = appContext();
		if (ctx == null)
			return "";
		File dir = ctx.getExternalFilesDir(null);
		if (dir == null)
			dir = ctx.getFilesDir();
		return dir.getAbsolutePath() + File.separator;
	}

	/** The text of getPackageFolder()+name (UTF-8), or "" when it is missing or unreadable. */
	public static String readFileAsString(String name) {
		try {
			File file = new File(getPackageFolder() + name);
			byte[] data = new byte[(int) file.length()];
			FileInputStream in = new FileInputStream(file);
			try {
				int off = 0;
				for (int n; off < data.length && (n = in.read(data, off, data.length - off)) > 0; )
					off += n;
				return new String(data, 0, off, "UTF-8");
			} finally {
				in.close();
			}
		} catch (Exception e) {
			return "";
		}
	}

	/** Replaces getPackageFolder()+name with content (UTF-8); a failure is only printed. */
	public static void writeStringAsFile(String content, String name) {
		try {
			File file = new File(getPackageFolder() + name);
			file.getParentFile().mkdirs();
			FileOutputStream out = new FileOutputStream(file);
			try {
				out.write(content.getBytes("UTF-8"));
			} finally {
				out.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static SharedPreferences prefs(String scope) {
		Context ctx = appContext();
		return ctx == null ? null : ctx.getSharedPreferences("Helper." + scope, Context.MODE_PRIVATE);
	}

	private static String load(String scope, String key) {
		SharedPreferences p = prefs(scope);
		return p == null ? null : p.getString(key, null);
	}

	/** A null value removes the key. */
	private static void save(String scope, String key, String value) {
		SharedPreferences p = prefs(scope);
		if (p != null)
			p.edit().putString(key, value).apply();
	}

	private static String groupScope() {
		Global g = Global.getInstance();
		return "group" + (g.mobileGroup != null ? String.valueOf(g.mobileGroup.getID()) : "");
	}

	private static String restaurantScope() {
		Global g = Global.getInstance();
		return "restaurant" + (g.mobileGroupRestaurant != null ? g.mobileGroupRestaurant.getRestaurantID() : "");
	}

	/** Data of the current mobile group (session_token, member_id, email, Phone Number). */
	public static String loadGroupData(String key) {
		return load(groupScope(), key);
	}

	public static void saveGroupData(String key, String value) {
		save(groupScope(), key, value);
	}

	/** Data of the current restaurant (tableid, showLock, tableDate, SplashSeenDate). */
	public static String loadRestaurantData(String key) {
		return load(restaurantScope(), key);
	}

	public static void saveRestaurantData(String key, String value) {
		save(restaurantScope(), key, value);
	}

	/** App-wide data, usable before a group or restaurant is chosen. */
	public static String loadStringData(String key) {
		return load("app", key);
	}

	public static void saveStringData(String key, String value) {
		save("app", key, value);
	}

	/**
	 * When the last full download of type (e.g. "Plu") for the restaurant was saved, as
	 * "yyyy-MM-dd HH:mm:ss"; "1970-01-01 00:00:00" when never, which forces a full download.
	 */
	public String lastUpdate(String type, String restaurantId) {
		String date = load("app", type + restaurantId);
		return date != null ? date : "1970-01-01 00:00:00";
	}

	public void saveLastUpdatedDate(String type, String restaurantId) {
		save("app", type + restaurantId, Now());
	}

	/** Stamps the restaurant's last successful data load. */
	public void saveLastUpdatedDate(String restaurantId) {
		save("app", "LastUpdated" + restaurantId, Now());
	}

	/** The stamp saved by saveLastUpdatedDate(restaurantId), or null. */
	public Date readLastUpdatedDate(String restaurantId) {
		try {
			return new SimpleDateFormat(DATE_TIME, Locale.US).parse(load("app", "LastUpdated" + restaurantId));
		} catch (Exception e) {
			return null;
		}
	}
}
