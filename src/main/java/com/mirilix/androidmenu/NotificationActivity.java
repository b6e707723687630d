/*
 * Shows the user's notifications in a swipeable list and lets them open or delete each one. Each
 * server call runs on its own worker thread. Its result comes back through one of three Handlers,
 * which all close the same shared progress dialog. The initial load fills notificationList through
 * handler and showNotifcation. A tap on an unread item marks it read locally and starts an update
 * call, and handler2 shows the prepared dialog when that call finishes. A swipe-delete removes the
 * item locally first and then starts a delete call answered by deleteNotification. Read and delete
 * both lower the unread counter kept in Global.
 */
package com.mirilix.androidmenu;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mirilix.androidmenu.SwipeMenuListView.SwipeMenu;
import com.mirilix.androidmenu.SwipeMenuListView.SwipeMenuCreator;
import com.mirilix.androidmenu.SwipeMenuListView.SwipeMenuItem;
import com.mirilix.androidmenu.SwipeMenuListView.SwipeMenuListView;
import com.mirilix.androidmenu.entity.Global;
import com.mirilix.androidmenu.entity.Notification;
import com.mirilix.androidmenu.entity.ResultMessage;
import com.mirilix.androidmenu.thread.DeleteNotificationRunable;
import com.mirilix.androidmenu.thread.NotificationRunable;
import com.mirilix.androidmenu.thread.UpdateNotificationRunable;
import com.mirilix.androidmenu.ui.adapter.NotificationAdapter;
import com.mirilix.androidmenu.ui.dialog.DialogNotifcation;
import com.rendalio.framework.core.REActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NotificationActivity extends REActivity {
	private ImageView iv_home;
	private SwipeMenuCreator mMenuCreator;
	private List<Notification> notificationList;
	private RelativeLayout rl_title;
	private SwipeMenuListView notifcationListView;
	private TextView tv_title;
	NotificationAdapter notificationAdapter;
	private NotificationRunable notificationRunable;
	ProgressDialog progressDialog;
	DialogNotifcation notificationDialog;
	UpdateNotificationRunable updateNotificationRunable;
	DeleteNotificationRunable deleteNotificationRunable;
	/**
	 * The Handler is created without a Looper, so it binds to the main thread that builds the
	 * activity, and handleMessage runs there. It expects a ResultMessage whose result is a JSON
	 * string. With a null obj it only closes the progress dialog and shows nothing.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			dismissProgress();
			if (msg.obj != null) {
				ResultMessage result = (ResultMessage) msg.obj;
				String notifications = result.getResult();
				if (notifications != null) {
					showNotifcation(notifications);
				} else {
					Toast.makeText(NotificationActivity.this,
							"No Notification", Toast.LENGTH_LONG).show();
				}
			}
		};
	};

	// shows the dialog prepared in the item click once the status update has finished
	private Handler handler2 = new Handler() {
		public void handleMessage(Message msg) {
			dismissProgress();
			// notificationDialog is always assigned before this runs. The message is queued on the
			// same main thread as onItemClick, so it is handled only after that callback has
			// returned.
			notificationDialog.show();
		};
	};

	/**
	 * Runs once the server delete finishes. The row was already removed from the list before the
	 * call started, so only the dialog and the toast are left to handle.
	 */
	private Handler deleteNotification = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			dismissProgress();
			Toast.makeText(NotificationActivity.this, "Notification deleted!",
					Toast.LENGTH_LONG).show();
		}
	};

	/**
	 * applyDimension scales by screen density, and the cast truncates. For example, 90 dp at
	 * density 2.0 gives 180 px.
	 */
	private int dp2px(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				dp, getResources().getDisplayMetrics());
	}

	public void dismissProgress() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	/**
	 * The progress dialog is shown before the thread starts, so the handler's dismissProgress
	 * closes it when the result arrives.
	 */
	public void getNotifcation() {
		notificationRunable = new NotificationRunable(handler);
		showProgress("Loading");
		new Thread(notificationRunable).start();
	}

	/**
	 * Needs setContentView to have run and notificationList to exist. The title colors are stored
	 * as hex digits without "#", so "FF5722" becomes "#FF5722". Color.parseColor throws on a
	 * string it cannot parse.
	 */
	public void initView() {
		notificationAdapter = new NotificationAdapter(this);
		rl_title = (RelativeLayout) findViewById(R.id.relativeLayout);
		rl_title.setBackgroundColor(Color.parseColor("#"
				+ Global.getInstance().mobileGroupRestaurant.getTitleColor()));
		iv_home = (ImageView) findViewById(R.id.iv_home);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setTextColor(Color.parseColor("#"
				+ Global.getInstance().mobileGroupRestaurant
						.getTitleTextColor()));
		notifcationListView = (SwipeMenuListView) findViewById(R.id.notification_list);
		notifcationListView.setAdapter(notificationAdapter);
		iv_home.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NotificationActivity.this.finish();
			}
		});

		// The load starts before the listeners below are attached. Its result is delivered on the
		// main thread, so it cannot arrive until initView has returned.
		getNotifcation();

		// add a click listener here for ListView item
		notifcationListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				Notification notification;
				// Status "0" means unread. The item is switched to "1" and the global unread count
				// is lowered before the server update, so the list shows it as read immediately.
				if(notificationList.get(position).getStatus().equals("0")){
					notificationList.get(position).setStatus("1"); //update ui is already read.
					--Global.getInstance().numOfUnreadNotifications;
					
					updateNotificationRunable = new UpdateNotificationRunable(
							handler2, notificationList.get(position).getId().toString());
					showProgress("Loading");
					// The update runs in the background. The dialog is built right after this and
					// shown by handler2 only when the update returns, while the progress dialog
					// blocks the screen in between.
					new Thread(updateNotificationRunable).start();
					notification = notificationList.get(position);
					notificationDialog = new DialogNotifcation(
							NotificationActivity.this, notification);	
					// Re-sending the list makes the adapter redraw this row with its new read
					// status.
					notificationAdapter.setData(notificationList);
						
				}else{
					notification = notificationList.get(position);
					notificationDialog = new DialogNotifcation(
							NotificationActivity.this,
							notification);
					notificationAdapter.setData(notificationList);
					notificationDialog.show();
				}
			}
		});	

		// step 1. create a MenuCreator
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				// create "delete" item
				SwipeMenuItem deleteItem = new SwipeMenuItem(
						getApplicationContext());
				// set item background
				deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
						0x3F, 0x25)));
				// set item width
				deleteItem.setWidth(dp2px(90));
				// set a icon
				deleteItem.setIcon(R.drawable.ic_delete);
				// add to menu
				menu.addMenuItem(deleteItem);
			}
		};
		// set creator
		notifcationListView.setMenuCreator(creator);

		// step 2. listener item click event
		notifcationListView
				.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
					@Override
					public boolean onMenuItemClick(int position, SwipeMenu menu) {
						// Deleting an unread notification lowers the global unread count, the same
						// way reading it does.
						Notification notification = notificationList
								.get(position);
						if(notification.getStatus().equals("0")){
							Integer number = Global.getInstance().numOfUnreadNotifications;
							number--;
							Global.getInstance().numOfUnreadNotifications = number;
						}
						// The row leaves the list and the adapter is refreshed before the server
						// delete starts, without waiting for its result.
						notificationList.remove(notification);
						notificationAdapter.notifyDataSetChanged();
						notifcationListView.setAdapter(notificationAdapter);
						deleteNotificationRunable = new DeleteNotificationRunable(
								deleteNotification, notification.getId()
										.toString());
						showProgress("Deleting notification. Please wait...");
						new Thread(deleteNotificationRunable).start();
						return false;
					}
				});

		// set SwipeListener
		notifcationListView.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {

			@Override
			public void onSwipeStart(int position) {
				// swipe start
			}

			@Override
			public void onSwipeEnd(int position) {
				// swipe end
			}
		});
		
		notifcationListView.setOnMenuStateChangeListener(new SwipeMenuListView.OnMenuStateChangeListener() {
			@Override
			public void onMenuOpen(int position) {
			}

			@Override
			public void onMenuClose(int position) {
			}
		});

		// other setting
		notifcationListView.setCloseInterpolator(new BounceInterpolator());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notification);
		// The list is created before initView because the load handler and both click listeners
		// read and change it by position.
		notificationList = new ArrayList<Notification>();
		initView();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.action_left) {
			// swipe to the left
			notifcationListView.setSwipeDirection(1);
			return true;
		} else if (id == R.id.action_right) {
			// swipe to the right
			notifcationListView.setSwipeDirection(-1);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Expects an object with a "data" array. Each element becomes a Notification and is kept only
	 * when its deleted value is the string "null". Items are appended without clearing the list. A
	 * parse error ends the loop, but items already added are still passed to the adapter.
	 */
	public void showNotifcation(String notifications) {
		JSONObject obj = new JSONObject();
		JSONArray array;
		try {
			obj = new JSONObject(notifications);
			array = obj.getJSONArray("data");
			for (int i = 0; i < array.length(); i++) {
				Notification notification = new Notification(
						array.getJSONObject(i));
				if (notification.getDeleted().equals("null")) {
					notificationList.add(notification);
				}
			}
		} catch (Exception err) {
			err.printStackTrace();
		}
		notificationAdapter.setData(notificationList);
	}

	/**
	 * A single ProgressDialog is created on first use and reused with a new message. It is not
	 * cancelable, so it stays up until a handler calls dismissProgress.
	 */
	public void showProgress(String string) {
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
		}
		progressDialog.setCancelable(false);
		progressDialog.setMessage(string);
		progressDialog.show();
	}

}
