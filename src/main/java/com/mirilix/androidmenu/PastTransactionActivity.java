/*
 * Lists the member's past transactions and shows a selected transaction's receipt. onCreate builds
 * the views and starts PastTransactionRunable on a worker thread, and handler receives the List
 * and installs a MemberTransactionAdapter. Tapping a transaction with an empty timestamp shows its
 * receipt from a local file. If that file is missing or empty, the receipt is fetched with
 * MemberTransactionReceiptRunable and arrives at handler2 as a string. Both handlers run on the
 * main thread and share one progress dialog, and onDestroy clears their queues.
 */
package com.mirilix.androidmenu;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mirilix.androidmenu.entity.Global;
import com.mirilix.androidmenu.entity.MemberTransaction;
import com.mirilix.androidmenu.thread.MemberTransactionReceiptRunable;
import com.mirilix.androidmenu.thread.PastTransactionRunable;
import com.mirilix.androidmenu.tools.Helper;
import com.mirilix.androidmenu.ui.adapter.MemberTransactionAdapter;
import com.mirilix.androidmenu.ui.dialog.DialogPreviewTransaction;
import com.rendalio.framework.core.REActivity;

import java.util.List;

public class PastTransactionActivity extends REActivity {
	private TextView tv_title;
	PastTransactionRunable pastTransactionRunable;
	MemberTransactionReceiptRunable receiptRunable;
	private ImageView iv_home;
	private RelativeLayout rl_title;
	ListView listView;
	List<MemberTransaction> transactionList;
	MemberTransactionAdapter transactionAdapter;
	ProgressDialog progressDialog;
	private DialogPreviewTransaction dialogPreviewTransaction = null;
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Worker threads can still post after onDestroy. This check drops those late results
			// instead of touching the views and dialogs of a finished activity.
			if (isDestroyed()) {
				return;
			}
			dismissProgress();
			if (msg.obj != null) {
				// The unchecked cast replaces transactionList, which the click listener indexes by
				// position.
				transactionList = (List<MemberTransaction>) msg.obj;
				if (transactionList.size() > 0) {
					transactionAdapter = new MemberTransactionAdapter(
							transactionList, PastTransactionActivity.this);
				} else {
					Toast.makeText(PastTransactionActivity.this,
							"No Past Transaction.", Toast.LENGTH_LONG).show();
				}
				// For an empty list the adapter field keeps its previous value, which is null on
				// the first load.
				listView.setAdapter(transactionAdapter);
				listView.setFastScrollEnabled(true);

			}
		};
	};

	private Handler handler2 = new Handler() {
		public void handleMessage(Message msg) {
			if (isDestroyed()) {
				return;
			}
			dismissProgress();
			if (msg.obj != null) {
				// A non-null string is the receipt content and goes straight into the preview
				// dialog. A null obj asks the user to retry.
				String res = (String) msg.obj;
				dialogPreviewTransaction = new DialogPreviewTransaction(
						PastTransactionActivity.this, res);
				dialogPreviewTransaction.show();
			} else {
				Toast.makeText(PastTransactionActivity.this, "Please Retry.",
						Toast.LENGTH_LONG).show();
			}
		};
	};

	public void dismissProgress() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	public void getTransactionList() {
		pastTransactionRunable = new PastTransactionRunable(handler);
		showProgress("Loading");
		new Thread(pastTransactionRunable).start();
	}

	public void initView() {
		iv_home = (ImageView) findViewById(R.id.iv_home);
		iv_home.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PastTransactionActivity.this.finish();
			}
		});
		rl_title = (RelativeLayout) findViewById(R.id.relativeLayout);
		rl_title.setBackgroundColor(Color.parseColor("#"
				+ Global.getInstance().mobileGroupRestaurant.getTitleColor()));
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setTextColor(Color.parseColor("#"
				+ Global.getInstance().mobileGroupRestaurant
						.getTitleTextColor()));
		listView = (ListView) findViewById(R.id.transaction_list);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				MemberTransaction memberTransaction = transactionList
						.get(position);
				// Only transactions with an empty timestamp open a receipt. Taps on any other row
				// do nothing.
				if (memberTransaction.getTimeStamp().equals("")) {
					// use the locally saved receipt if there is one, else fetch it
					String receipt = Helper.readFileAsString(memberTransaction
							.getTransactionNumber() + ".html");
					// A null result and an empty string both count as no saved receipt and lead to
					// a server fetch.
					if (receipt != null && !receipt.equals("")) {
						dialogPreviewTransaction = new DialogPreviewTransaction(
								PastTransactionActivity.this, receipt);
						dialogPreviewTransaction.show();
					} else {
						previewTransaction(memberTransaction);
					}
				}
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_past_transaction);
		initView();
		getTransactionList();
	}

	@Override
	protected void onDestroy() {
		// Passing null removes every pending message of each handler. Anything posted after this
		// still arrives, and the isDestroyed checks stop it.
		handler.removeCallbacksAndMessages(null);
		handler2.removeCallbacksAndMessages(null);
		// Closes the shared dialog so its window is not left attached to the destroyed activity.
		dismissProgress();
		super.onDestroy();
	}

	public void previewTransaction(MemberTransaction memberTransaction) {
		receiptRunable = new MemberTransactionReceiptRunable(memberTransaction,
				handler2);
		showProgress("Loading");
		new Thread(receiptRunable).start();
	}

	/**
	 * Reuses one lazily created, non-cancelable dialog, which stays up until handler or handler2
	 * calls dismissProgress.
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
