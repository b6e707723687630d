package com.mirilix.androidmenu;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mirilix.androidmenu.Constant.AndroidPermission;
import com.mirilix.androidmenu.Constant.RestaurantConfiguration;
import com.mirilix.androidmenu.entity.CourseItem;
import com.mirilix.androidmenu.entity.Global;
import com.mirilix.androidmenu.entity.JsonContent;
import com.mirilix.androidmenu.entity.Modifier;
import com.mirilix.androidmenu.entity.Order;
import com.mirilix.androidmenu.entity.OrderedPlu;
import com.mirilix.androidmenu.entity.Params;
import com.mirilix.androidmenu.entity.ResultMessage;
import com.mirilix.androidmenu.entity.Session;
import com.mirilix.androidmenu.entity.UserProfile;
import com.mirilix.androidmenu.service.GPSTracker;
import com.mirilix.androidmenu.thread.CheckOrderRunable;
import com.mirilix.androidmenu.thread.SendOrderRunable;
import com.mirilix.androidmenu.thread.UpdateUseMemberCouponRunable;
import com.mirilix.androidmenu.tools.Common;
import com.mirilix.androidmenu.tools.Helper;
import com.mirilix.androidmenu.tools.PermissionHelper;
import com.mirilix.androidmenu.ui.adapter.OrderListAdapter;
import com.mirilix.androidmenu.ui.dialog.DialogEditQuantity;
import com.rendalio.framework.core.REActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * The cart, and the sender of orders. It lists Global.orderedPlus and sends Global.order, which the
 * caller filled. Out of the restaurant's range, SelectArrivalTimeActivity asks for the order through
 * the local broadcast "sendOrderWithArrivalTime" and gets the answer as "resultOrder"; in range the
 * table comes from its QR code. With online payment on, the order goes on to
 * SelectArrivalTimeAndModeActivity instead.
 */
public class ViewOrderActivity extends REActivity implements OrderListAdapter.DelIconClickListener {
	private static final int LOGIN = 999999;
	private static final int SCAN_TABLE = 99;
	/** Polls of a pending order before giving up, 3 s apart, as CallForBillActivity does. */
	private static final int MAX_CHECKS = 4;

	private Global global = Global.getInstance();
	private OrderListAdapter adapter;
	private LinearLayout ll_orders;
	private TextView tv_subtotal_price;
	private ProgressDialog progressDialog;
	private List<PermissionHelper> permissionHelpers = new ArrayList<PermissionHelper>();

	/** The order on its way: table, status and whether SelectArrivalTimeActivity asked for it. */
	private String sendTable, sendStatus, tableID;
	private boolean fromArrivalTime = false;
	private boolean hasVoucher = false;
	private int usePoints = 0;
	private int checkCount = 0;
	/** PLU ids that the restaurant reported as not available for the last order. */
	private List<String> notAvailablePluIDs = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_view_order);
		ll_orders = (LinearLayout) findViewById(R.id.ll_orders);
		tv_subtotal_price = (TextView) findViewById(R.id.tv_subtotal_price);
		findViewById(R.id.iv_home).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		Button btn_confirm = (Button) findViewById(R.id.btn_confirm);
		try {
			findViewById(R.id.relativeLayout).setBackgroundColor(Color.parseColor("#" + global.mobileGroupRestaurant.getTitleColor()));
			((TextView) findViewById(R.id.tv_title)).setTextColor(Color.parseColor("#" + global.mobileGroupRestaurant.getTitleTextColor()));
			btn_confirm.setTextColor(Color.parseColor("#" + global.mobileGroupRestaurant.getButtonTextColor()));
		} catch (Exception e) {
		}
		btn_confirm.setBackground(new Common().getStateListDrawable());
		btn_confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit();
			}
		});
		adapter = new OrderListAdapter(this);
		adapter.SetOnDelIconClickListener(this);
		LocalBroadcastManager.getInstance(this).registerReceiver(sendOrderReceiver, new IntentFilter("sendOrderWithArrivalTime"));
	}

	@Override
	protected void onDestroy() {
		LocalBroadcastManager.getInstance(this).unregisterReceiver(sendOrderReceiver);
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Coming back with an empty cart (order sent or cancelled elsewhere) closes this screen.
		if (global.orderedPlus.size() == 0) {
			finish();
			return;
		}
		refreshList();
	}

	/**
	 * Each row is bound exactly once, so the Global.subTotal that OrderListAdapter adds up while
	 * binding is the sum of the whole cart.
	 */
	private void refreshList() {
		adapter.setData(global.orderedPlus);
		ll_orders.removeAllViews();
		for (int i = 0; i < adapter.getCount(); i++) {
			final int position = i;
			View row = adapter.getView(i, null, ll_orders);
			row.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					editQuantity(position);
				}
			});
			ll_orders.addView(row);
		}
		tv_subtotal_price.setText(Helper.Dollar(global.subTotal));
	}

	private int minQty(OrderedPlu line) {
		return line.getMinQty() != null && line.getMinQty() > 0 ? line.getMinQty().intValue() : 1;
	}

	private int stepQty(OrderedPlu line) {
		return line.getStepQty() != null && line.getStepQty() > 0 ? line.getStepQty().intValue() : 1;
	}

	private boolean overMax(OrderedPlu line, int qty) {
		return line.getMaxQty() != null && line.getMaxQty() > 0 && qty > line.getMaxQty();
	}

	@Override
	public void onIncIconClick(int position) {
		OrderedPlu line = global.orderedPlus.get(position);
		setQty(line, line.getQty() + stepQty(line));
	}

	/**
	 * Going below the line's minimum removes the line.
	 */
	@Override
	public void onDelIconClick(int position) {
		OrderedPlu line = global.orderedPlus.get(position);
		int qty = line.getQty() - stepQty(line);
		if (qty < minQty(line)) {
			onRemoveIconClick(position);
		} else {
			setQty(line, qty);
		}
	}

	@Override
	public void onRemoveIconClick(int position) {
		OrderedPlu line = global.orderedPlus.remove(position);
		if (line.getVoucherID() != null && line.getVoucherID() > 0) {
			global.couponInCart = false;
		}
		if (global.orderedPlus.size() == 0) {
			finish();
			return;
		}
		refreshList();
	}

	private void setQty(OrderedPlu line, int qty) {
		if (overMax(line, qty)) {
			Toast.makeText(this, "Reach item's maximum quantity.", Toast.LENGTH_SHORT).show();
			return;
		}
		line.setQty(Math.max(qty, minQty(line)));
		refreshList();
	}

	/**
	 * DialogEditQuantity works on a copy whose price is the line total, as it expects; only the new
	 * quantity comes back to the cart line.
	 */
	private void editQuantity(int position) {
		final OrderedPlu line = global.orderedPlus.get(position);
		if (line.getVoucherID() != null && line.getVoucherID() > 0) {
			return;
		}
		OrderedPlu copy = new OrderedPlu(line);
		copy.setPrice(line.getPrice() * line.getQty());
		DialogEditQuantity dialog = new DialogEditQuantity(this, copy, position);
		dialog.setListener(new DialogEditQuantity.ChangeNEditListener() {
			@Override
			public void changeQuantity(OrderedPlu plu, int position) {
				setQty(line, plu.getQty());
			}
		});
		dialog.show();
	}

	private boolean isLoggedIn() {
		String token = Session.getInstance().getSessionToken();
		return token != null && !token.isEmpty();
	}

	/**
	 * Send button: login, points, then online payment or the location check.
	 */
	private void submit() {
		if (global.orderedPlus.size() == 0) {
			Toast.makeText(this, "Empty Cart!", Toast.LENGTH_LONG).show();
			return;
		}
		if (RestaurantConfiguration.needLogin == 1 && !isLoggedIn()) {
			Intent intent = new Intent(this, LoginActivity.class);
			intent.putExtra("next_module", "order");
			startActivityForResult(intent, LOGIN);
			return;
		}
		if (RestaurantConfiguration.usePoint == 1 && isLoggedIn()) {
			final String pointName = global.mobileGroupRestaurant.getPointName();
			AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
			alertDialog.setTitle("Use " + pointName);
			alertDialog.setMessage("You have " + pointName + Session.getInstance().getUserProfile().getPoints() + "\n" + "Do you want to use your " + pointName + "?");
			alertDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					usePoints = 0;
					checkout();
				}
			});
			alertDialog.setPositiveButton("Use", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					usePoints = 1;
					checkout();
				}
			});
			alertDialog.create().show();
		} else {
			checkout();
		}
	}

	private void checkout() {
		if (RestaurantConfiguration.onlinePayment != 0) {
			// That screen adds the time, the flattened items and the transid, then PreviewBill
			// reads Global.order and Global.subTotal.
			fillMember();
			startActivity(new Intent(this, SelectArrivalTimeAndModeActivity.class));
			return;
		}
		if (RestaurantConfiguration.gpsChecking != 1) {
			inRange();
			return;
		}
		GPSTracker gpsTracker = new GPSTracker(this, this);
		if (!gpsTracker.canGetLocation()) {
			gpsTracker.showSettingAlert();
			return;
		}
		double latitude = gpsTracker.getLatitude();
		double longitude = gpsTracker.getLongtitude();
		if (gpsTracker.compareLocation(latitude, longitude)) {
			inRange();
			return;
		}
		// Out of range: this screen stays to send what the arrival-time screen asks for.
		Intent intent = new Intent(this, SelectArrivalTimeActivity.class);
		Bundle bundle = new Bundle();
		bundle.putDouble("latitude", latitude);
		bundle.putDouble("longtitude", longitude);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	private void inRange() {
		if (RestaurantConfiguration.qrCode != 1) {
			sendOrder(global.order.getJson_content().getParams().getTableName(), "sent", false, false);
			return;
		}
		permissionHelpers.add(PermissionHelper.permissionHelper(AndroidPermission.CAMERA, this, new PermissionHelper.PermissionAffirmativeCallback() {
			@Override
			public void onPermissionConfirmed() {
				startActivityForResult(new Intent(ViewOrderActivity.this, ZBarActivity.class), SCAN_TABLE);
			}

			@Override
			public void onPermissionDenied() {
			}
		}));
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		for (PermissionHelper helper : permissionHelpers) {
			helper.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == LOGIN && resultCode == RESULT_FIRST_USER) {
			submit();
		} else if (requestCode == SCAN_TABLE) {
			// The table name is the code's "q" parameter, longer than five characters, as in
			// LockActivity.
			String table = resultCode == RESULT_OK ? Uri.parse(data.getStringExtra("scanResult")).getQueryParameter("q") : null;
			if (table != null && table.length() > 5) {
				global.tableName = table;
				sendOrder(table, "sent", false, false);
			} else {
				Toast.makeText(this, R.string.YouHaveCancelledSubmitOrder, Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Asked by SelectArrivalTimeActivity: stringTable is the arrival time "HHmm", used as the table
	 * name, and status is "hold".
	 */
	private BroadcastReceiver sendOrderReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			sendOrder(intent.getStringExtra("stringTable"), intent.getStringExtra("status"),
					intent.getBooleanExtra("removeNoItems", false), true);
		}
	};

	private void sendOrder(String table, String status, boolean removeNoItems, boolean fromArrivalTime) {
		this.fromArrivalTime = fromArrivalTime;
		if (removeNoItems) {
			for (int i = global.orderedPlus.size() - 1; i >= 0; i--) {
				if (notAvailablePluIDs.contains(String.valueOf(global.orderedPlus.get(i).getPluID()))) {
					global.orderedPlus.remove(i);
				}
			}
			refreshList();
		}
		if (global.orderedPlus.size() == 0) {
			if (fromArrivalTime) {
				reply("emptyCart", null);
			} else {
				Toast.makeText(this, "Empty Cart!", Toast.LENGTH_LONG).show();
			}
			return;
		}
		sendTable = table;
		sendStatus = status;
		completeOrder(table, status);
		// The arrival-time screen shows its own progress.
		if (!fromArrivalTime) {
			showProgress("Sending Order");
		}
		new Thread(new SendOrderRunable(sendHandler, global.order)).start();
	}

	private void fillMember() {
		UserProfile userProfile = Session.getInstance().getUserProfile();
		JsonContent jsonContent = global.order.getJson_content();
		global.order.setRestaurant_id(global.mobileGroupRestaurant.getRestaurantID());
		global.order.setMember_id(userProfile.getId());
		jsonContent.getParams().setMemberid(userProfile.getId());
		jsonContent.getParams().setUsepoints(usePoints);
		jsonContent.setTerminalID(userProfile.getFirst_name() != null ? userProfile.getFirst_name() + " " + userProfile.getLast_name() : global.TerminalID);
	}

	/**
	 * Completes Global.order as SelectArrivalTimeAndModeActivity.initOrder does: member, table,
	 * status, time, random transid, and the cart with its set meals flattened.
	 */
	private void completeOrder(String table, String status) {
		fillMember();
		JsonContent jsonContent = global.order.getJson_content();
		Params params = jsonContent.getParams();
		jsonContent.setOrderstatus(status);
		params.setTableName(table);
		params.setTime(Helper.Now());
		params.setItems(flattenCart());
		Random rd = new Random();
		int r = rd.nextInt() % 500000 + 100000 + rd.nextInt() % 400000;
		jsonContent.setTransid(String.valueOf(Math.abs(r)));
	}

	/**
	 * A category set meal becomes a bare parent row and one row per course item; an item set meal
	 * is flagged and followed by its course-item rows. Hidden modifiers join the modifiers. The cart
	 * lines keep their own lists, so the order can be flattened again.
	 */
	private List<OrderedPlu> flattenCart() {
		List<OrderedPlu> items = new ArrayList<OrderedPlu>();
		hasVoucher = false;
		for (OrderedPlu line : global.orderedPlus) {
			OrderedPlu orderedPlu = new OrderedPlu(line);
			if (orderedPlu.getVoucherID() != null) {
				hasVoucher = hasVoucher || orderedPlu.getVoucherID() > 0;
				orderedPlu.setName(Uri.encode(orderedPlu.getName()));
			}
			List<Modifier> hidden = orderedPlu.getHiddenModifers();
			if (hidden != null && hidden.size() > 0) {
				List<Modifier> modifiers = new ArrayList<Modifier>();
				if (orderedPlu.getModifiers() != null) {
					modifiers.addAll(orderedPlu.getModifiers());
				}
				modifiers.addAll(hidden);
				orderedPlu.setModifiers(modifiers);
			}
			orderedPlu.setHiddenModifers(null);

			List<CourseItem> courseItems = orderedPlu.getCourseItems();
			if (courseItems == null || courseItems.size() == 0) {
				items.add(orderedPlu);
				continue;
			}
			boolean categorySetMeal = orderedPlu.getIsCategorySetMeal() != null && orderedPlu.getIsCategorySetMeal();
			if (categorySetMeal) {
				OrderedPlu parent = new OrderedPlu();
				parent.setSetMealID(orderedPlu.getPluID());
				parent.setQty(orderedPlu.getQty());
				parent.setPosItemID(orderedPlu.getPosItemID());
				items.add(parent);
			} else {
				orderedPlu.setIsItemSetMeal(1);
				orderedPlu.setIsCategorySetMeal(null);
				items.add(orderedPlu);
			}
			for (CourseItem courseItem : courseItems) {
				OrderedPlu child = new OrderedPlu();
				child.setSetCourseItemID(courseItem.getID().toString());
				child.setPluID(courseItem.getpLUID());
				child.setQty((int) (courseItem.getMinQty() * orderedPlu.getQty()));
				if (categorySetMeal) {
					child.setPosItemID(courseItem.getPluPosItemID());
					child.setModifiers(hidden);
				} else {
					child.setPrice(courseItem.getPluPrice());
					child.setModifiers(courseItem.getModifers());
					child.setName(courseItem.getItemName());
					child.setRmks(orderedPlu.getRmks());
				}
				items.add(child);
			}
		}
		return items;
	}

	/**
	 * SendOrderService answers "pending" with the order id in code; the id is then checked with
	 * CheckOrderRunable, whose URL is built from Global.order_id.
	 */
	private Handler sendHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.obj == null) {
				fail(getString(R.string.pleasecheckinternet));
				return;
			}
			ResultMessage result = (ResultMessage) msg.obj;
			if (result.getErrorcode() != 0 || result.getCode() <= 0) {
				fail("Failed to send order, please approach staff. (" + result.getErrorcode() + ")");
				return;
			}
			global.order_id = result.getCode();
			tableID = result.getTable_id() != null ? result.getTable_id() : sendTable;
			checkCount = 0;
			new Thread(new CheckOrderRunable(checkHandler)).start();
		}
	};

	/**
	 * "completed" ends the order; a reply listing PLU ids in plus means those items are not
	 * available; "pending" (20001) is asked again 3 s later.
	 */
	private Handler checkHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.obj == null) {
				fail(getString(R.string.pleasecheckinternet));
				return;
			}
			ResultMessage result = (ResultMessage) msg.obj;
			if (result.getPlus() != null && result.getPlus().trim().length() > 0) {
				itemsNotAvailable(result.getPlus());
			} else if (result.getErrorcode() == 20001 && checkCount < MAX_CHECKS) {
				checkCount++;
				postDelayed(new Runnable() {
					@Override
					public void run() {
						new Thread(new CheckOrderRunable(checkHandler)).start();
					}
				}, 3000);
			} else if (result.getErrorcode() != 0) {
				fail("Failed to send order, please approach staff. (" + (result.getErrorcode() == 20001 ? 60006 : result.getErrorcode()) + ")");
			} else {
				orderSent();
			}
		}
	};

	private void itemsNotAvailable(String plus) {
		notAvailablePluIDs = new ArrayList<String>();
		for (String id : plus.split("[,;]")) {
			notAvailablePluIDs.add(id.trim());
		}
		StringBuilder names = new StringBuilder();
		for (OrderedPlu line : global.orderedPlus) {
			if (notAvailablePluIDs.contains(String.valueOf(line.getPluID()))) {
				names.append(names.length() > 0 ? "\n" : "").append(line.getName());
			}
		}
		String messageReturn = names.length() > 0 ? names.toString() : plus;
		if (fromArrivalTime) {
			reply("failwithnotavailable", messageReturn);
			return;
		}
		dismissProgress();
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Warning");
		builder.setMessage(messageReturn + "\nDo you want to still proceed this order without these items ?");
		builder.setNegativeButton("Yes", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				sendOrder(sendTable, sendStatus, true, false);
			}
		});
		builder.setPositiveButton("No", null);
		builder.create().show();
	}

	/**
	 * Saves what CallForBillActivity and the voucher need, clears the cart as LockActivity does and
	 * closes, back to the menu (the arrival-time screen opens LockActivity itself).
	 */
	private void orderSent() {
		Helper.saveRestaurantData("tableid", tableID);
		if (hasVoucher) {
			global.Member_ID = Session.getInstance().getUserProfile().getId();
			new Thread(new UpdateUseMemberCouponRunable(couponHandler)).start();
		}
		global.order = new Order();
		global.orderedPlus = new ArrayList<OrderedPlu>();
		global.couponInCart = false;
		dismissProgress();
		if (fromArrivalTime) {
			reply("success", null);
		}
		finish();
	}

	private Handler couponHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.obj != null) {
				Log.i("Update Use Coupon", String.valueOf(((ResultMessage) msg.obj).getMsg()));
			}
		}
	};

	private void fail(String text) {
		dismissProgress();
		Toast.makeText(this, text, Toast.LENGTH_LONG).show();
		// Any reply closes the arrival-time screen's progress.
		if (fromArrivalTime) {
			reply("fail", text);
		}
	}

	private void reply(String result, String messageReturn) {
		Intent intent = new Intent("resultOrder");
		intent.putExtra("Result", result);
		if (messageReturn != null) {
			intent.putExtra("MessageReturn", messageReturn);
		}
		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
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
