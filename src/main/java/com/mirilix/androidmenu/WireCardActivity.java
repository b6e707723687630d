package com.mirilix.androidmenu;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import com.mirilix.androidmenu.entity.Global;
import com.rendalio.framework.core.REActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Card payment of a table bill. The String extras from CallForBillActivity are posted as a form to
 * the payment host's page. When that page redirects to a URL carrying payment_transaction_id, this
 * screen opens CallForBillActivity with isFromWireCard=true and that id, which checks the payment
 * status, and closes. Leaving earlier cancels the payment.
 */
public class WireCardActivity extends REActivity {
	public static final String PAYMENT_URL = "https://epay.dev.payments.example/api/pay";
	private static final String[] FIELDS = {"restaurant_id", "transaction_amount", "member_id", "mobile_os",
			"platform_id", "account", "payment_mode", "platform_transaction_id", "loyalty_group_id"};

	private ProgressDialog progressDialog;
	private boolean returned = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wire_card);
		try {
			findViewById(R.id.relativeLayout).setBackgroundColor(Color.parseColor("#" + Global.getInstance().mobileGroupRestaurant.getTitleColor()));
			((TextView) findViewById(R.id.tv_title)).setTextColor(Color.parseColor("#" + Global.getInstance().mobileGroupRestaurant.getTitleTextColor()));
		} catch (Exception e) {
		}
		findViewById(R.id.iv_home).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		StringBuilder form = new StringBuilder();
		try {
			for (String field : FIELDS) {
				String value = getIntent().getStringExtra(field);
				form.append(form.length() > 0 ? "&" : "").append(field).append("=")
						.append(URLEncoder.encode(value != null ? value : "", "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		WebView webView = (WebView) findViewById(R.id.wv_payment);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return paymentReturned(url);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// Redirects answering a form post may skip shouldOverrideUrlLoading.
				if (!paymentReturned(url)) {
					showProgress("Loading");
				}
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				dismissProgress();
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				dismissProgress();
				Toast.makeText(WireCardActivity.this, R.string.pleasecheckinternet, Toast.LENGTH_LONG).show();
			}
		});
		webView.postUrl(PAYMENT_URL, form.toString().getBytes());
	}

	/**
	 * True when url is the payment page's return address; the first one hands the transaction id to
	 * CallForBillActivity.
	 */
	private boolean paymentReturned(String url) {
		Uri uri = Uri.parse(url);
		String transactionId = uri.isHierarchical() ? uri.getQueryParameter("payment_transaction_id") : null;
		if (transactionId == null) {
			return false;
		}
		if (!returned) {
			returned = true;
			dismissProgress();
			Intent intent = new Intent(this, CallForBillActivity.class);
			intent.putExtra("isFromWireCard", true);
			intent.putExtra("payment_transaction_id", transactionId);
			startActivity(intent);
			finish();
		}
		return true;
	}

	public void showProgress(String message) {
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
		}
		progressDialog.setMessage(message);
		progressDialog.show();
	}

	public void dismissProgress() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}
}
