package com.mirilix.androidmenu;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mirilix.androidmenu.Constant.Constant;
import com.mirilix.androidmenu.entity.Global;
import com.mirilix.androidmenu.entity.Menus;
import com.mirilix.androidmenu.entity.Session;
import com.mirilix.androidmenu.tools.Helper;
import com.mirilix.androidmenu.tools.InternetHelper;
import com.mirilix.androidmenu.ui.adapter.MenusAdapter;
import com.mirilix.androidmenu.ui.dialog.DialogSongDedication;
import com.rendalio.framework.core.REActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The outlet's home: the list of Global.menus for the restaurant picked in Global, ending with the
 * logout entry while a member is logged in. Each entry opens its screen by menu type, behind the
 * same login gate as SelectRestaurantActivity.
 */
public class MainActivity extends REActivity {
	/**
	 * Menu types that the backend data must use for the screens that only this one opens. 0, 3, 4,
	 * 9, 10 and 11 are fixed by the code; 9999 is the logout entry; any other type is an article page.
	 */
	public static final String TYPE_PROFILE = "0", TYPE_EMENU = "1", TYPE_FAVOURITES = "2",
			TYPE_RESERVATION = "3", TYPE_VOUCHERS = "4", TYPE_CALL_FOR_BILL = "5",
			TYPE_PAST_TRANSACTIONS = "6", TYPE_SONG_DEDICATION = "8", TYPE_NOTIFICATIONS = "9",
			TYPE_WEB_TAB = "10", TYPE_GIFT_CARD = "11", TYPE_LOGOUT = "9999";
	private static final List<String> LOGIN_TYPES = Arrays.asList(TYPE_PROFILE, TYPE_RESERVATION,
			TYPE_VOUCHERS, TYPE_CALL_FOR_BILL, TYPE_PAST_TRANSACTIONS, TYPE_SONG_DEDICATION,
			TYPE_NOTIFICATIONS, TYPE_WEB_TAB, TYPE_GIFT_CARD);
	public static final int SCAN_QR_CODE = 123;
	private static final int LOGIN = 999999;

	private Global myGlobal = Global.getInstance();
	private ListView lv_content;
	private List<Menus> menus = new ArrayList<Menus>();
	private ProgressDialog progressDialog;
	/** The entry that waits for the login screen. */
	private int pendingMenu = -1;
	private boolean doubleBackToExitPressedOnce = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(myGlobal.mobileGroupRestaurant.getName());
		lv_content = (ListView) findViewById(R.id.lv_content);
		try {
			findViewById(R.id.relativeLayout).setBackgroundColor(Color.parseColor("#" + myGlobal.mobileGroupRestaurant.getTitleColor()));
			tv_title.setTextColor(Color.parseColor("#" + myGlobal.mobileGroupRestaurant.getTitleTextColor()));
			lv_content.setBackgroundColor(Color.parseColor("#" + myGlobal.mobileGroupRestaurant.getMenuColor()));
		} catch (Exception e) {
		}
		// Home goes back to the outlet list; a single outlet has none.
		ImageView iv_home = (ImageView) findViewById(R.id.iv_home);
		iv_home.setVisibility(isGroup() ? View.VISIBLE : View.GONE);
		iv_home.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		lv_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				navigateMenuTo(position);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		refreshMenus();
	}

	/**
	 * A new adapter fetches the badge counts again and shows the login state.
	 */
	private void refreshMenus() {
		menus = new ArrayList<Menus>();
		if (myGlobal.menus != null) {
			menus.addAll(myGlobal.menus);
		}
		if (isLoggedIn()) {
			menus.add(new Menus());
		}
		lv_content.setAdapter(new MenusAdapter(menus, this));
	}

	private boolean isGroup() {
		return myGlobal.mobileGroupRestaurantMap != null && myGlobal.mobileGroupRestaurantMap.size() > 1;
	}

	private boolean isLoggedIn() {
		String token = Session.getInstance().getSessionToken();
		return token != null && !token.isEmpty();
	}

	/**
	 * The index is also the entry's index in Global.menus, which the article screens read.
	 */
	private void navigateMenuTo(int menuIndex) {
		Menus menu = menus.get(menuIndex);
		String type = menu.getMenuType() != null ? menu.getMenuType() : "";

		if (type.equals(TYPE_LOGOUT)) {
			Session.getInstance().logout();
			refreshMenus();
			return;
		}
		if (LOGIN_TYPES.contains(type) && !isLoggedIn()) {
			pendingMenu = menuIndex;
			Intent intent = new Intent(this, LoginActivity.class);
			intent.putExtra("next_module", type);
			startActivityForResult(intent, LOGIN);
			return;
		}

		Intent intent;
		Bundle bundle = new Bundle();
		if (type.equals(TYPE_PROFILE)) {
			intent = new Intent(this, ProfileActivity.class);
		} else if (type.equals(TYPE_RESERVATION)) {
			intent = new Intent(this, ReservationsActivity.class);
			bundle.putString("restaurantID", myGlobal.mobileGroupRestaurant.getRestaurantID());
		} else if (type.equals(TYPE_VOUCHERS)) {
			intent = new Intent(this, CouponActivity.class);
		} else if (type.equals(TYPE_NOTIFICATIONS)) {
			intent = new Intent(this, NotificationActivity.class);
		} else if (type.equals(TYPE_WEB_TAB)) {
			intent = new Intent(this, WebViewMenuTabActivity.class);
			bundle.putString("webViewMenuTitle", menu.getName());
			bundle.putInt("int_menu", menuIndex);
			bundle.putBoolean("is_generic", false);
		} else if (type.equals(TYPE_GIFT_CARD)) {
			intent = new Intent(this, ScanGiftCardActivity.class);
			intent.putExtra("title", "Scan Gift Card");
			startActivityForResult(intent, SCAN_QR_CODE);
			return;
		} else if (type.equals(TYPE_EMENU)) {
			intent = new Intent(this, MainMenuActivity.class);
		} else if (type.equals(TYPE_FAVOURITES)) {
			intent = new Intent(this, MainMenuActivity.class);
			bundle.putString("navigateFavourite", "1");
		} else if (type.equals(TYPE_CALL_FOR_BILL)) {
			intent = new Intent(this, CallForBillActivity.class);
		} else if (type.equals(TYPE_PAST_TRANSACTIONS)) {
			intent = new Intent(this, PastTransactionActivity.class);
		} else if (type.equals(TYPE_SONG_DEDICATION)) {
			new DialogSongDedication(this).show();
			return;
		} else {
			intent = new Intent(this, CustomizeActivity.class);
			bundle.putInt("int_menu", menuIndex);
			bundle.putBoolean("is_generic", false);
		}
		if (!bundle.isEmpty()) {
			intent.putExtras(bundle);
		}
		startActivity(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// After a login the entry that asked for it opens.
		if (requestCode == LOGIN && resultCode == RESULT_FIRST_USER && pendingMenu >= 0) {
			int menuIndex = pendingMenu;
			pendingMenu = -1;
			navigateMenuTo(menuIndex);
		} else if (requestCode == SCAN_QR_CODE && resultCode == RESULT_OK && data != null) {
			redeemGiftCard(data.getStringExtra("scanResultString"));
		}
	}

	/**
	 * Redeems a scanned gift card and re-reads the member's points, as SelectRestaurantActivity
	 * does.
	 */
	private void redeemGiftCard(String code) {
		showProgress("Please wait...");
		InternetHelper.redeemByQrCode(this, code, Session.getInstance().getUserProfile().getId(), new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				try {
					refreshPoint(response.getJSONObject("result").getString("msg"));
				} catch (JSONException e) {
					e.printStackTrace();
					dismissProgress();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				dismissProgress();
				Helper.showMessageOK(MainActivity.this, "Unable to redeem by qr code", null);
			}
		});
	}

	private void refreshPoint(final String msg) {
		String token = Session.getInstance().getUserProfile().getApi_token();
		String hashKey = Helper.md5_hash((Session.getInstance().getUserProfile().getId() + myGlobal.DeviceID + Session.getInstance().getUserProfile().getRefresh_token()).trim());
		InternetHelper.postMemberQr(this, token, Session.getInstance().getUserProfile().getId(), hashKey, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				try {
					if (response.has("points") && !Constant.CREDIT_SYSTEM) {
						Session.getInstance().getUserProfile().setPoints(response.getString("points"));
						refreshMenus();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				dismissProgress();
				Helper.showMessageOK(MainActivity.this, msg, null);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				error.printStackTrace();
				dismissProgress();
				Helper.showMessageOK(MainActivity.this, msg, null);
			}
		});
	}

	/**
	 * With several outlets BACK returns to the outlet list. With one, this screen is the app: a
	 * second BACK within 2 s sets needExit so WelcomeActivity closes too.
	 */
	@Override
	public void onBackPressed() {
		if (isGroup()) {
			super.onBackPressed();
		} else if (doubleBackToExitPressedOnce) {
			myGlobal.needExit = true;
			finish();
		} else {
			doubleBackToExitPressedOnce = true;
			Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					doubleBackToExitPressedOnce = false;
				}
			}, 2000);
		}
	}

	public void showProgress(String message) {
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
		}
		progressDialog.setCancelable(false);
		progressDialog.setMessage(message);
		progressDialog.show();
	}

	public void dismissProgress() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}
}
