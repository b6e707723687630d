/*
 * Shows a reservation summary passed in through intent extras and submits it. onCreate runs
 * initView, which reads the extras into fields and fills the labels. It then runs
 * initTypeListWindow, which styles the header and wires the submit button. submitReservation
 * copies those fields into a Reservation and sends it on a ReservationRunable thread under a
 * progress dialog. The reply reaches handler, which shows a non-cancelable popup whose OK button
 * leads to the main or restaurant-selection screen depending on fromMainMenu.
 */
package com.mirilix.androidmenu;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mirilix.androidmenu.entity.Global;
import com.mirilix.androidmenu.entity.Reservation;
import com.mirilix.androidmenu.entity.ResultMessage;
import com.mirilix.androidmenu.thread.ReservationRunable;
import com.mirilix.androidmenu.tools.Common;
import com.rendalio.framework.core.REActivity;

public class ConfirmationActitvity extends REActivity {
	private ImageView iv_home;
	private RelativeLayout rl_title;
	private TextView tv_title, tv_mobile_number, tv_no_of_pax,
			tv_reservation_date, tv_reservation_time, tv_smoking,
			tv_special_req, tv_table_no;
	private Button btn_submit;
	/**
	 * Read from the extras; decides which screen gotoMain opens.
	 */
	private boolean fromMainMenu;

	/**
	 * Request values kept as read from the extras; submitReservation forwards them as they are,
	 * with noOfPax converted to text.
	 */
	String date, time, handphone, name, email, smoking;
	String statusForPax, sessionId, userIp, userBrowser, tables,
			specialRequest, emailConsent, smsConsent;
	String[] tableNos, tableIds;
	int noOfPax;

	ReservationRunable reservationThread;
	ProgressDialog progressDialog4;

	/**
	 * Any non-null payload counts as success and its content is not inspected. When noOfPax is 11,
	 * the popup uses the waiting-list message and title.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			dismissProgress();
			if (msg.obj != null) {
				ResultMessage rm = (ResultMessage) msg.obj;
				if (noOfPax == 11) {
					showSimplePopUp("Your reservation has been put under waiting list. Our staff will be contacting you. Thank you!");
				} else {
					showSimplePopUp("Your reservation has been confirmed and an email containing the details of your reservation has been sent to you. Please check your spam or junk email folder if you do not see it. Thank you");
				}
			} else {
				Toast.makeText(ConfirmationActitvity.this, "Fail",
						Toast.LENGTH_LONG).show();
			}
		};
	};

	/**
	 * Starts the next screen without finishing this one.
	 */
	private void gotoMain() {
		Intent intent;
		if (fromMainMenu) {
			intent = new Intent(ConfirmationActitvity.this, MainActivity.class);
		} else {
			intent = new Intent(ConfirmationActitvity.this,
					SelectRestaurantActivity.class);
		}
		startActivity(intent);
	}

	/**
	 * Must run after initView, which assigns btn_submit; called earlier, the button would still be
	 * null.
	 */
	private void initTypeListWindow() {
		rl_title = (RelativeLayout) findViewById(R.id.relativeLayout);
		rl_title.setBackgroundColor(Color.parseColor("#"
				+ Global.getInstance().mobileGroupRestaurant.getTitleColor()));
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setTextColor(Color.parseColor("#"
				+ Global.getInstance().mobileGroupRestaurant
						.getTitleTextColor()));

		Common common = new Common();
		// Button and title colours come from the global restaurant settings as hex without '#', so
		// one is prefixed before parsing.
		btn_submit.setBackground(common.getStateListDrawable());
		btn_submit.setTextColor(Color.parseColor("#"
				+ Global.getInstance().mobileGroupRestaurant
						.getButtonTextColor()));
		btn_submit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				submitReservation();
			}
		});
	}

	private void initView() {
		iv_home = (ImageView) findViewById(R.id.iv_home);
		tv_mobile_number = (TextView) findViewById(R.id.tv_mobile_number);
		tv_no_of_pax = (TextView) findViewById(R.id.tv_no_of_pax);
		tv_reservation_date = (TextView) findViewById(R.id.tv_reservation_date);
		tv_reservation_time = (TextView) findViewById(R.id.tv_reservation_time);
		tv_smoking = (TextView) findViewById(R.id.tv_smoking);
		tv_special_req = (TextView) findViewById(R.id.tv_special_req);
		tv_table_no = (TextView) findViewById(R.id.tv_table_no);
		btn_submit = (Button) findViewById(R.id.btn_submit);

		iv_home.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				finish();
			}
		});

		Intent intent = getIntent();
		// Extras must be present, since every field below is read from them. A missing key gives
		// false for getBoolean, 0 for getInt and null for the string getters.
		Bundle extras = intent.getExtras();

		fromMainMenu = extras.getBoolean("fromMainMenu");
		date = extras.getString("date");
		time = extras.getString("time");
		handphone = extras.getString("handphone");
		name = extras.getString("name");
		email = extras.getString("email");
		noOfPax = extras.getInt("NoOfPax");
		smoking = extras.getString("smoking");
		statusForPax = extras.getString("status_for_pax");
		sessionId = extras.getString("sessionid");
		userIp = extras.getString("user_ip");
		userBrowser = extras.getString("user_browser");
		tableNos = extras.getStringArray("table_no");
		tableIds = extras.getStringArray("table_id");
		emailConsent = extras.getString("email_consent");
		smsConsent = extras.getString("sms_consent");

		String table_no = "";
		tables = "";
		// Builds two comma lists in step. For example, table_no {"5","7"} with table_id
		// {"12","14"} shows "5,7" and sets tables to "12,14". Indexing follows tableNos, so
		// tableIds must be at least as long. Both need at least one entry for the trailing-comma
		// trim below.
		if (tableIds != null) {
			for (int x = 0; x < tableNos.length; x++) {
				table_no = table_no + tableNos[x] + ",";
				tables = tables + tableIds[x] + ",";

			}

			tables = tables.substring(0, tables.length() - 1);
			table_no = table_no.substring(0, table_no.length() - 1);
		}
		specialRequest = extras.getString("speical_req");
		String smokingDisplay;
		// Only the string "1" counts as smoking; smoking must be non-null here.
		if (smoking.equals("1")) {
			smokingDisplay = "Yes Smoking";
		} else {
			smokingDisplay = "Not Smoking";
		}

		tv_mobile_number.setText(handphone);
		tv_no_of_pax.setText(String.valueOf(noOfPax));

		// reorder the date parts for display
		String[] temp = date.split("-");
		// The three hyphen-separated parts are shown reversed, so A-B-C displays as C-B-A; fewer
		// than three parts would throw.
		tv_reservation_date.setText(temp[2] + "-" + temp[1] + "-" + temp[0]);
		tv_reservation_time.setText(time);
		tv_smoking.setText(smokingDisplay);
		tv_table_no.setText(table_no);
		tv_special_req.setText(specialRequest);
	}

	private void showSimplePopUp(String message) {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		// set title
		String title = "Reservation";
		// Title follows the same noOfPax check that handler uses to pick the message.
		if (noOfPax == 11) {
			title = "Reservation Pending";
		}
		alertDialogBuilder.setTitle(title);

		// set dialog message
		alertDialogBuilder
				.setMessage(message)
				.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						gotoMain();
					}
				});

		// create alert dialog
		AlertDialog alertDialog = alertDialogBuilder.create();
		// Not cancelable, so pressing OK, which calls gotoMain, is the only way to close the
		// dialog.
		alertDialog.setCancelable(false);
		// show it
		alertDialog.show();
	}

	/**
	 * Copies the fields read in initView into a Reservation, adding the outlet id from Global and
	 * pax as text. It then sends the request on a new thread; the dialog shown here is closed by
	 * handler.
	 */
	void submitReservation() {
		Reservation reservation = new Reservation();
		reservation.setOutletID(Global.getInstance().OutletID);
		reservation.setDate(date);
		reservation.setTime(time);
		reservation.setHp(handphone);
		reservation.setFullName(name);
		reservation.setEmail(email);
		reservation.setPax(String.valueOf(noOfPax));
		reservation.setSmoking(smoking);
		reservation.setComments(specialRequest);
		reservation.setStatus(statusForPax);
		reservation.setSessionID(sessionId);
		reservation.setUserIP(userIp);
		reservation.setUserBrowser(userBrowser);
		reservation.setTables(tables);

		reservation.setEmail_consent(emailConsent);
		reservation.setSms_consent(smsConsent);

		reservationThread = new ReservationRunable(handler, reservation);
		showProgress("Loading");

		Thread currentThread = new Thread(reservationThread);
		currentThread.start();
	}

	public void dismissProgress() {
		if (progressDialog4 != null) {
			progressDialog4.dismiss();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_confirmation);
		initView();
		initTypeListWindow();
	}

	/**
	 * Creates one dialog lazily and reuses it on later submits; non-cancelable until handler
	 * dismisses it.
	 */
	public void showProgress(String progressMessage) {
		if (progressDialog4 == null) {
			progressDialog4 = new ProgressDialog(this);
		}
		progressDialog4.setCancelable(false);
		progressDialog4.setMessage(progressMessage);
		progressDialog4.show();
	}

}
