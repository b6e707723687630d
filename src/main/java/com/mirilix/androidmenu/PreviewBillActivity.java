/*
 * Shows the current order as a bill and takes payment for it through Braintree PayPal. onCreate
 * binds the shared Global order lines to the list, then calculateTotalBill works out line totals,
 * service charge, GST and PayPal rounding into fields and labels. Tapping submit fetches a client
 * token on a worker thread. handler receives the token on the main thread, builds a
 * BraintreeFragment and starts a one-time PayPal payment for grandtotal. Braintree reports back
 * through this activity's listener methods, a created nonce is sent with global.order to the
 * server, and handler3 shows the outcome.
 */
package com.mirilix.androidmenu;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mirilix.androidmenu.entity.CourseItem;
import com.mirilix.androidmenu.entity.Global;
import com.mirilix.androidmenu.entity.JsonContent;
import com.mirilix.androidmenu.entity.Modifier;
import com.mirilix.androidmenu.entity.Order;
import com.mirilix.androidmenu.entity.OrderedPlu;
import com.mirilix.androidmenu.entity.Params;
import com.mirilix.androidmenu.entity.ResultMessage;
import com.mirilix.androidmenu.entity.Session;
import com.mirilix.androidmenu.entity.TaxType;
import com.mirilix.androidmenu.entity.UserProfile;
import com.mirilix.androidmenu.thread.CallForBillRunable;
import com.mirilix.androidmenu.thread.PaypalFetchClientTokenRunable;
import com.mirilix.androidmenu.thread.PreviewBillRunable;
import com.mirilix.androidmenu.thread.SendOrderRunable;
import com.mirilix.androidmenu.thread.SendOrderWithNonceRunable;
import com.mirilix.androidmenu.tools.Common;
import com.mirilix.androidmenu.tools.Helper;
import com.mirilix.androidmenu.ui.adapter.PreviewOrderListAdapter;
import com.braintreepayments.api.BraintreeFragment;
import com.braintreepayments.api.PayPal;
import com.braintreepayments.api.exceptions.BraintreeError;
import com.braintreepayments.api.exceptions.ErrorWithResponse;
import com.braintreepayments.api.exceptions.InvalidArgumentException;
import com.braintreepayments.api.interfaces.BraintreeCancelListener;
import com.braintreepayments.api.interfaces.BraintreeErrorListener;
import com.braintreepayments.api.interfaces.PaymentMethodNonceCreatedListener;
import com.braintreepayments.api.models.PayPalRequest;
import com.braintreepayments.api.models.PaymentMethodNonce;
import com.rendalio.framework.core.REActivity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the three Braintree listener interfaces so that the BraintreeFragment created for
 * this activity delivers cancellation, errors and payment nonces to onCancel, onError and
 * onPaymentMethodNonceCreated here.
 */
public class PreviewBillActivity extends REActivity implements BraintreeCancelListener, BraintreeErrorListener, PaymentMethodNonceCreatedListener{
	Context context = this;

	private ListView viewOrderListView;
	private TextView tv_gst, tv_subtotal_price, tv_gst_price, tv_submit;
	private TextView tv_title, tv_service_charge, tv_service_charge_price, tv_grand_total_price, tv_rounding, tv_rounding_price;
	ProgressDialog progressDialog10;
	Global global;
	UserProfile userProfile;

	/**
	 * Running bill amounts. calculateTotalBill adds into serviceCharge and gst, so they must start
	 * at zero, which onCreate ensures. grandtotal later serves as both the PayPal request amount
	 * and the paid amount sent with the nonce.
	 */
	private double subtotal, serviceCharge, gst, grandtotal, rounding;
	private String gstName;

	private PreviewBillRunable previewBillRunable;
	private ImageView iv_home;
	private RelativeLayout rl_title;
	private PreviewOrderListAdapter adapter;
	private List<Order> Order;
	private List<OrderedPlu> orderedPlus;

	CallForBillRunable callForBillRunnable;
	SendOrderRunable sendOrderRunnable;

	PaypalFetchClientTokenRunable paypalFetchClientTokenRunnable;
	SendOrderWithNonceRunable sendOrderWithNonceRunnable;

	private BraintreeFragment mBraintreeFragment;

	private LinearLayout ll_service_charge, ll_subtotal, ll_gst, ll_rounding;

	/**
	 * Braintree client token, filled from a successful token reply in handler and kept across
	 * later replies.
	 */
	private String mAuthorization = "";
	/**
	 * Id of the Paypal payment type sent with the nonce; it stays "0" if global.paymentTypes has
	 * no entry named exactly Paypal.
	 */
	private String payID = "0";

	// receives the PayPal client token and starts the checkout
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
            // Closes the "Hold on" dialog that callForBill opened before starting the worker
            // thread.
            dismissProgress();
			if (msg.obj != null) {
				ResultMessage msgObj = (ResultMessage) msg.obj;

				if (msgObj.getResult() == "Success") {
					mAuthorization = msgObj.getMsg();
				} else {
					AlertDialog.Builder builder = new AlertDialog.Builder(PreviewBillActivity.this);
					builder.setTitle("Unable to fetch token, Please approach staff");
					builder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {}
					});
					AlertDialog alertDialog = builder.create();
					alertDialog.show();
				}

				// A failed fetch leaves mAuthorization as it was, so checkout only starts with a
				// token from a successful reply.
				try {
					if (mAuthorization != "") {
						// newInstance attaches the fragment to this activity and throws
						// InvalidArgumentException for an authorization it cannot use; the catch
						// below turns that into the same staff dialog.
						mBraintreeFragment = BraintreeFragment.newInstance(PreviewBillActivity.this, mAuthorization);
						// This dialog stays up through the PayPal flow and is closed by onCancel,
						// onError or handler3.
						showProgress("Processing");
						setupBraintreeAndStartExpressCheckout();
					}

				} catch (InvalidArgumentException e) {
					AlertDialog.Builder builder = new AlertDialog.Builder(PreviewBillActivity.this);
					builder.setTitle("Unable to fetch token, Please approach staff");
					builder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {}
					});
					AlertDialog alertDialog = builder.create();
					alertDialog.show();
				}

			} else {
				AlertDialog.Builder builder = new AlertDialog.Builder(PreviewBillActivity.this);
				builder.setTitle("Unable to fetch token, Please approach staff");
				builder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {}
				});
				AlertDialog alertDialog = builder.create();
				alertDialog.show();
			}
		}
	};

	private Handler handler2 = new Handler() {
		public void handleMessage(Message msg) {
			dismissProgress();
			Toast toast;
			if (msg.obj != null) {
				ResultMessage resultMessage = (ResultMessage) msg.obj;
						
				if (resultMessage.getErrorcode() == 0)
					toast = Toast.makeText(PreviewBillActivity.this, resultMessage.getMsg(),
							Toast.LENGTH_LONG);
				else if (resultMessage.getErrorcode() == 20009)
					toast = Toast.makeText(PreviewBillActivity.this, R.string.callforbillfailed,
							Toast.LENGTH_LONG);
				else
					toast = Toast.makeText(PreviewBillActivity.this, resultMessage.getReason(),
							Toast.LENGTH_LONG);

				toast.show();
			} else if (msg.what == -1) {
				toast = Toast.makeText(PreviewBillActivity.this,
						R.string.pleasecheckinternet, Toast.LENGTH_LONG);
				toast.show();
			}
		}
	};

	// ------ result of sending the paid order =======
	private Handler handler3 = new Handler() {
		// Handles the server reply to SendOrderWithNonceRunable. A null obj with what set to -1
		// means the request could not reach the server.
		public void handleMessage(Message msg) {
			dismissProgress();
			if (msg.obj != null) {
				ResultMessage msgObj = (ResultMessage) msg.obj;

				if (msgObj.getMethod() == "Order") {
					if (msgObj.getMsg() == "Order sent successfully") {  //payment success
						AlertDialog.Builder builder = new AlertDialog.Builder(PreviewBillActivity.this);
						builder.setTitle(msgObj.getMsg());
						builder.setMessage("Please proceed to \"Notifications\" to check your Q Number");
						builder.setNegativeButton("OK", new DialogInterface.OnClickListener() {    // clear the current order and go back to the main screen
							public void onClick(DialogInterface dialog, int whichButton) {
								// The paid order is cleared from the shared Global state before
								// returning to MainActivity, so the next order starts empty.
								global.order = new Order();
								global.orderedPlus = new ArrayList<OrderedPlu>();

								Intent intent = new Intent(PreviewBillActivity.this, MainActivity.class);
								startActivity(intent);
							}
						});
						AlertDialog alertDialog = builder.create();
						alertDialog.show();
					}

					if (msgObj.getMsg() == "Payment fail, Please contact Paypal") {
						AlertDialog.Builder builder = new AlertDialog.Builder(PreviewBillActivity.this);
						builder.setTitle(msgObj.getMsg());
						builder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
								// After a failed payment the order in Global is left untouched and
								// the user is sent to ViewOrderActivity.
								Intent intent = new Intent(PreviewBillActivity.this, ViewOrderActivity.class);
								startActivity(intent);
							}
						});

						AlertDialog alertDialog = builder.create();
						alertDialog.show();
					}

				}
			} else if (msg.what == -1) {
				AlertDialog.Builder builder = new AlertDialog.Builder(PreviewBillActivity.this);
				builder.setTitle("Unable to connect to server");
				builder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						Intent intent = new Intent(PreviewBillActivity.this, ViewOrderActivity.class);
						startActivity(intent);
					}
				});

				AlertDialog alertDialog = builder.create();
				alertDialog.show();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_preview_bill);

		subtotal = 0.0;
		serviceCharge = 0.0;
		gst = 0.0;
		grandtotal = 0.0;
		rounding = 0.0;
		gstName = "";

		global = Global.getInstance();
		orderedPlus = new ArrayList<>();
		// orderedPlus now refers to the same list object as global.orderedPlus, so lines appended
		// in showPreviewBill are also added to Global.
		orderedPlus = global.orderedPlus;

		// initView must run first because calculateTotalBill writes into the text views it looks
		// up.
		initView();
		calculateTotalBill();
	}

	private void callForBill() {
        showProgress("Hold on");
		// The runnable posts its ResultMessage to handler, whose handleMessage runs on the main
		// thread because the Handler was created there along with the activity.
		paypalFetchClientTokenRunnable = new PaypalFetchClientTokenRunable(handler);
		new Thread(paypalFetchClientTokenRunnable).start();
	}

	private void getPreviewBill() {
		String tableid = Helper.loadRestaurantData("tableid");
        if (tableid != null) {
        	previewBillRunable = new PreviewBillRunable(handler, tableid);
            showProgress("Loading");
        	new Thread(previewBillRunable).start();
        } else {
        	Toast.makeText(this, "No Order Found.", Toast.LENGTH_LONG).show();
        }
	}

	private void initView() {
		userProfile = Session.getInstance().getUserProfile();

		adapter = new PreviewOrderListAdapter(this);
		viewOrderListView = (ListView) findViewById(R.id.lv_price);
		// The adapter is given the shared orderedPlus list, so it shows whatever Global holds.
		adapter.setData(orderedPlus);
		viewOrderListView.setAdapter(adapter);

		iv_home = (ImageView) findViewById(R.id.iv_home);
		// The home icon is hidden but keeps a listener that finishes this activity.
		iv_home.setVisibility(View.INVISIBLE);
		iv_home.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PreviewBillActivity.this.finish();
			}
		});

		rl_title = (RelativeLayout) findViewById(R.id.relativeLayout);
		// Colours come from the restaurant config as hex digits without the leading #, which is
		// prepended here. Color.parseColor throws IllegalArgumentException for a value it cannot
		// parse.
		rl_title.setBackgroundColor(Color.parseColor("#" + Global.getInstance().mobileGroupRestaurant.getTitleColor()));

		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setTextColor(Color.parseColor("#" + Global.getInstance().mobileGroupRestaurant.getTitleTextColor()));

		tv_submit = (TextView) findViewById(R.id.tv_submit);
		Common<Integer> common = new Common<>();
		tv_submit.setBackground(common.getStateListDrawable());
		tv_submit.setTextColor(Color.parseColor("#" + Global.getInstance().mobileGroupRestaurant.getButtonTextColor()));
		tv_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Starts the token fetch; the amount later charged is the grandtotal already
				// computed in onCreate.
				callForBill();
			}
		});

		tv_gst = (TextView) findViewById(R.id.tv_gst);
		tv_subtotal_price = (TextView) findViewById(R.id.tv_subtotal_price);
		tv_service_charge = (TextView) findViewById(R.id.tv_service_charge);
		tv_service_charge_price = (TextView) findViewById(R.id.tv_service_charge_price);
		tv_gst_price = (TextView) findViewById(R.id.tv_gst_price);
		tv_grand_total_price = (TextView) findViewById(R.id.tv_grand_total_price);
		tv_rounding = (TextView) findViewById(R.id.tv_rounding);
		tv_rounding_price = (TextView) findViewById(R.id.tv_rounding_price);

		ll_subtotal = (LinearLayout) findViewById(R.id.ll_subtotal);
		ll_service_charge = (LinearLayout) findViewById(R.id.ll_service_charge);
		ll_gst = (LinearLayout) findViewById(R.id.ll_gst);
		ll_rounding = (LinearLayout) findViewById(R.id.ll_rounding);
	}

	private void showUsePointsPopUp() {
		String pointName = Global.getInstance().mobileGroupRestaurant.getPointName();
		String points = userProfile.getPoints();

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("Use " + pointName);
		builder.setMessage("You have " + pointName + points + "\nDo you want to use your " + pointName + "?");
		builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				new Thread(callForBillRunnable).start();
			}
		});
		builder.setPositiveButton("Use", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				submitEmptyOrder();
			}
		});

		AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}

	private void submitEmptyOrder() {
		Order order = new Order();
		JsonContent jsonContent = new JsonContent();
		Params params = new Params();
		order.setJson_content(jsonContent);
		order.getJson_content().setParams(params);

		order.setRestaurant_id(Global.getInstance().mobileGroupRestaurant.getRestaurantID());
		order.setOrder_date(Helper.Now());
		order.setMember_id(userProfile.getId().toString());
		order.getJson_content().setMethod("send_check");
		order.getJson_content().setOrderstatus("sent");
		order.getJson_content().setSalesType("0");
		order.getJson_content().setTerminalID(userProfile.getFirst_name() + " " + userProfile.getLast_name());

		Random random = new Random();
		int number = random.nextInt() % 500000 + 100000 + random.nextInt() % 400000;
		order.getJson_content().setTransid(String.valueOf(Math.abs(number)));

		order.getJson_content().getParams().setCover("1");
		order.getJson_content().getParams().setDevice("amber");
		order.getJson_content().getParams().setFrommobile("1");
		order.getJson_content().getParams().setItems(null);
		order.getJson_content().getParams().setMemberid(userProfile.getId().toString());
		order.getJson_content().getParams().setUsepoints(1);
		order.getJson_content().getParams().setTableName(global.tableName);
		order.getJson_content().getParams().setTime(Helper.Now());

		sendOrderRunnable = new SendOrderRunable(handler, order);
		new Thread(sendOrderRunnable).start();

		new Thread(callForBillRunnable).start();
	}

	/**
	 * Works out each line's total, adds service charge and GST per line according to its tax type,
	 * then applies PayPal rounding. The subtotal comes from global.subTotal, not from the summed
	 * lines. serviceCharge and gst are accumulated, so a second call without zeroing them would
	 * count every line twice.
	 */
	public void calculateTotalBill(){
		// totalPrice[i] holds the charge for the line at orderedPlus position i. The first loop
		// fills it and the tax loop reads it.
		Double totalPrice[] = new Double[orderedPlus.size()];
		subtotal = global.subTotal;

		tv_subtotal_price.setText(Helper.Dollar(subtotal));

		for (OrderedPlu orderPlu : orderedPlus) {
			int index = orderedPlus.indexOf(orderPlu);
			Double pluQty = Double.valueOf(orderPlu.getQty());
			double modPriceTotal = 0.0;
			double comboAmount = 0.0;

			//=------ for modifiers set-------
			List<Modifier> modifiers = orderPlu.getModifiers();
			// Modifier prices are per unit and are added to the base price before multiplying by
			// quantity; null prices are skipped.
			if (modifiers != null && modifiers.size() > 0) {  //already has modifiers
				for (int j = 0; j < modifiers.size(); j++) {
					Modifier modifier = modifiers.get(j);
					Double modPrice = modifier.getModiPrice();

					if (modPrice != null)
						modPriceTotal = modPriceTotal + modPrice;
				}
			}

                //=--------- for Course Item --------
			List<CourseItem> courseItemList = orderPlu.getCourseItems();
			if(courseItemList != null && courseItemList.size() > 0) {
				double priceOverride;

				for (int k = 0; k < courseItemList.size(); k++) {
					String tempStr = "";

					CourseItem courseItem = courseItemList.get(k);
					double cPrice = courseItem.getPluPrice();

					priceOverride = courseItem.getPriceOverride() != null ? courseItem.getPriceOverride() : 0.0;
					Double qty = Double.valueOf(orderPlu.getQty());
					double comboQty = courseItem.getMinQty();

					tempStr = "\n - " + courseItem.getItemName();

					// Only a positive price override adds to comboAmount, multiplied by the line
					// quantity. Combo modifier prices below are also multiplied by quantity.
					if (courseItem.getPriceOverride() != null && courseItem.getPriceOverride() > 0) {
						tempStr += "(+" + Helper.Dollar(priceOverride * qty) + ")";
						comboAmount = comboAmount + priceOverride * qty;
					}

					//=------ for Combo Modifiers set-------
					if (courseItem.getModifers() != null && courseItem.getModifers().size() > 0) {
						for (int l = 0; l < courseItem.getModifers().size(); l++) {
							Modifier comboModifier = (Modifier) courseItem.getModifers().get(l);
							tempStr = tempStr + "\n   - " + comboModifier.getModiName();

							if (comboModifier.getModiPrice() != null && comboModifier.getModiPrice() > 0) {
								tempStr = tempStr + "(+" + Helper.Dollar(comboModifier.getModiPrice() * qty) + ")";
							}

							if (comboModifier.getModiPrice() != null)
								comboAmount = comboAmount + comboModifier.getModiPrice() * qty;
						}
					}
				}
			}

			Double price = orderPlu.getPrice();
			price += modPriceTotal;

			// Example: price 5.00, one modifier at 1.00, qty 2 and a course item override of 0.50
			// gives (5 + 1) * 2 + 0.50 * 2 = 13.00.
			totalPrice[index] = price * Double.valueOf(orderPlu.getQty()) + comboAmount;
		}  //for plus adding

		int index;
		Double gstTotalPrice;

		// Sorts tax types by withTax in ascending integer order. For each line, GST is charged on
		// the line total plus only the service charge from entries earlier in the list, so this
		// order decides whether service charge is taxed.
		Collections.sort(global.taxTypes, new Comparator<TaxType>() {
			@Override
			public int compare(TaxType taxType, TaxType t1) {
				return Integer.valueOf(taxType.getWithTax()).compareTo(Integer.valueOf(t1.getWithTax()));
			}
		});

		for (OrderedPlu orderPlu : orderedPlus) {
			index = orderedPlus.indexOf(orderPlu);

			// Types 0 (no GST) and 2 (inclusive) add no service charge or GST; type 1 and any
			// other value add both.
			switch (orderPlu.getGstTaxType()) {
			case 0: // -------- no gst
				gstTotalPrice = totalPrice[index];
				break;
			case 1:// exclusive --------//
				double itemServiceCharge = 0.0;
				// Example: line total 13.00, a 10% service entry before a 7% GST entry. Service
				// adds 1.30, and GST adds (13.00 + 1.30) * 0.07 = 1.001. Both are added to the
				// running totals and the labels are rewritten each time.
				for (int j = 0; j < global.taxTypes.size(); j++) {   // SVC first, then GST
					if (global.taxTypes.get(j).getName().contains("Service") || global.taxTypes.get(j).getName().contains("service") || global.taxTypes.get(j).getName().contains("svc") || global.taxTypes.get(j).getName().contains("SVC")) {

						double percent = Double.valueOf(global.taxTypes.get(j).getPercent()) / 100;
						tv_service_charge.setText(global.taxTypes.get(j).getName());
						itemServiceCharge = itemServiceCharge + (totalPrice[index] * percent);
						serviceCharge = serviceCharge + (totalPrice[index] * percent);
						tv_service_charge_price.setText(Helper.Dollar(serviceCharge));
					}

					if (global.taxTypes.get(j).getName().contains("GST") || global.taxTypes.get(j).getName().contains("gst")) {
						double percent = Double.valueOf(global.taxTypes.get(j).getPercent()) / 100;
						tv_gst.setText(global.taxTypes.get(j).getName());
						gst = gst + ((totalPrice[index] + itemServiceCharge) * percent);
						tv_gst_price.setText(Helper.Dollar(gst));
					}
				}
				continue;
			case 2:// inclusive
				gstTotalPrice = totalPrice[index];
				break;
			// Any tax type other than 0, 1 or 2 is charged the same way as exclusive.
			default:
				double otherServiceCharge = 0.0;
				for (int j = 0; j < global.taxTypes.size(); j++) {
					if (global.taxTypes.get(j).getName().contains("Service") || global.taxTypes.get(j).getName().contains("service") || global.taxTypes.get(j).getName().contains("svc") || global.taxTypes.get(j).getName().contains("SVC")) {

						double percent = Double.valueOf(global.taxTypes.get(j).getPercent()) / 100;
						tv_service_charge.setText(global.taxTypes.get(j).getName());
						otherServiceCharge = otherServiceCharge + (totalPrice[index] * percent);
						serviceCharge = serviceCharge + (totalPrice[index] * percent);
						tv_service_charge_price.setText(Helper.Dollar(serviceCharge));
					}

					if (global.taxTypes.get(j).getName().contains("GST") || global.taxTypes.get(j).getName().contains("gst")) {
						double percent = Double.valueOf(global.taxTypes.get(j).getPercent()) / 100;
						tv_gst.setText(global.taxTypes.get(j).getName());
						gst = gst + ((totalPrice[index] + otherServiceCharge) * percent);
						tv_gst_price.setText(Helper.Dollar(gst));
					}
				}
				continue;
			}// end of switch

		}

		rounding = 0.0;
		// The grand total sums global.subTotal with the accumulated charges, not the per-line
		// totals computed above.
		Double grandtotalBeforeRounding = gst + serviceCharge + subtotal;
		String roundingValue = "";
		grandtotal = grandtotalBeforeRounding;
		// The rounding rule comes from the last payment type named exactly Paypal.
		for (int i = 0; i < global.paymentTypes.size(); i++) {   // find rounding value
			if (global.paymentTypes.get(i).getName().contentEquals("Paypal")) {
				roundingValue = global.paymentTypes.get(i).getRounding();
			}
		}

		if (roundingValue != "") {
			// Rounding "2" rounds to one decimal place, half up. For example, 10.87 becomes 10.9
			// (formatted as "10.90" and parsed back), giving a rounding of about 0.03. The
			// rounding is a double difference, so it can carry tiny binary error, and its row is
			// shown only when it is non-zero.
			if (roundingValue.contentEquals("2")) {  // has rounding value
				Double temp = serviceCharge + subtotal + gst;
				BigDecimal bd = new BigDecimal(String.valueOf(temp));
				bd = bd.setScale(1, BigDecimal.ROUND_HALF_UP);
				grandtotal = Double.valueOf(String.format(Locale.ENGLISH, "%.2f", bd));

				rounding = grandtotal - grandtotalBeforeRounding;

				if (rounding != 0.0) {
					tv_rounding_price.setText(Helper.Dollar(rounding));
					ll_rounding.setVisibility(View.VISIBLE);
				} else {
					ll_rounding.setVisibility(View.GONE);
				}
			} else {
				ll_rounding.setVisibility(View.GONE);
			}
		}

		tv_grand_total_price.setText(Helper.Dollar(grandtotal));
	}

    /**
     * Does nothing when no progress dialog has been created yet.
     */
    public void dismissProgress() {
        if (progressDialog10 != null)
            progressDialog10.dismiss();
    }

    @Override
    public void onCancel(int requestCode) {
        dismissProgress();

        AlertDialog.Builder builder = new AlertDialog.Builder(PreviewBillActivity.this);
        builder.setTitle("Payment cancelled");
        builder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {}
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    @Override
    public void onError(Exception error) {
        dismissProgress();

        String errorMessage = "";
        if (error instanceof ErrorWithResponse) {
            ErrorWithResponse errorWithResponse = (ErrorWithResponse) error;
            BraintreeError cardErrors = errorWithResponse.errorFor("creditCard");

            try {
                // Reads the issue text from paymentResource.errorDetails[0]. Any missing key
                // throws JSONException and leaves errorMessage empty, so no issue dialog is shown.
                errorMessage = new JSONObject(errorWithResponse.getErrorResponse()).getJSONObject("paymentResource").getJSONArray("errorDetails").getJSONObject(0).getString("issue");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Card errors get their own dialog, retitled when the expiration month is flagged. It
            // can appear together with the issue dialog below.
            if (cardErrors != null) {
                AlertDialog.Builder builder = new AlertDialog.Builder(PreviewBillActivity.this);
                builder.setTitle("Please check your card availability");
                builder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {}
                });

                BraintreeError expirationMonthError = cardErrors.errorFor("expirationMonth");
                if (expirationMonthError != null) {
                    builder.setTitle("Unmatched expired date");
                }
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
            }
        }

        if (errorMessage != "") {
            AlertDialog.Builder builder = new AlertDialog.Builder(PreviewBillActivity.this);
            builder.setTitle(errorMessage);
            builder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {}
            });
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        }
    }

    @Override
    public void onPaymentMethodNonceCreated(PaymentMethodNonce paymentMethodNonce) {
        String nonce = paymentMethodNonce.getNonce();

		// Uses the same last-match rule as the rounding lookup in calculateTotalBill.
		for (int i = 0; i < global.paymentTypes.size(); i++) {
			if (global.paymentTypes.get(i).getName().contentEquals("Paypal")) {
				payID = global.paymentTypes.get(i).getId();
			}
		}

		// Sends grandtotal with two decimal places, as charged, as the paid amount; the progress
		// dialog stays until handler3 handles the reply.
		sendOrderWithNonceRunnable = new SendOrderWithNonceRunable(handler3, global.order, String.format(Locale.ENGLISH, "%.2f", grandtotal), nonce, payID);
		new Thread(sendOrderWithNonceRunnable).start();
    }

	public void setupBraintreeAndStartExpressCheckout() {
		// The amount is grandtotal with two decimal places, e.g. 10.9 gives "10.90", charged in
		// SGD.
		PayPalRequest request = new PayPalRequest(String.format(Locale.ENGLISH, "%.2f", grandtotal)).currencyCode("SGD");

		// The result arrives later through the listener methods of this activity, not as a return
		// value.
		PayPal.requestOneTimePayment(mBraintreeFragment, request);
    }

	/**
	 * Fills the labels from a bill JSON string and appends its lines to the shared orderedPlus
	 * list. Every key except order is optional, and a missing one leaves the current field and
	 * label as they were. Rows for zero GST, service charge or rounding are hidden.
	 */
	public void showPreviewBill(final String result) {
		JSONObject json = new JSONObject();
		try {
			json = new JSONObject(result);

			if (!json.isNull("gst")) {
				gst = json.getDouble("gst");
				tv_gst_price.setText(Helper.Dollar(gst));
			}

			if (!json.isNull("total")) {
				grandtotal = json.getDouble("total");
				tv_grand_total_price.setText(Helper.Dollar(grandtotal));
			}

			if (!json.isNull("subtotal")) {
				subtotal = json.getDouble("subtotal");
				tv_subtotal_price.setText(Helper.Dollar(subtotal));
			}

			if (!json.isNull("gstname")) {
				gstName = json.getString("gstname");
				tv_gst.setText(gstName);
			}

			if (!json.isNull("svcname")) {
				tv_service_charge.setText(json.getString("svcname"));
			}

			if (!json.isNull("rounding")) {
				rounding = json.getDouble("rounding");
				tv_rounding.setText(Helper.Dollar(rounding));
			}

			if (!json.isNull("svc")) {
				serviceCharge = json.getDouble("svc");
				tv_service_charge_price.setText(Helper.Dollar(serviceCharge));
			}

			if (gst == 0.0) { ll_gst.setVisibility(View.GONE); }
			if (serviceCharge == 0.0) { ll_service_charge.setVisibility(View.GONE); }
			if (rounding == 0.0) { ll_rounding.setVisibility(View.GONE); }

			// getJSONArray throws if order is missing; the catch below then skips all line
			// handling.
			JSONArray jsonArray = json.getJSONArray("order");
			OrderedPlu orderedSetMealPlu = null;
			int orderedSetMealIndex = -1;
			// Example: lines A, S (set meal), c1 and c2 (parent id > 0), then B. A is added, S is
			// held, c1 and c2 become course items of S, and at B the held S is added just before
			// B.
			for (int i = 0; i < jsonArray.length(); i++) {
				OrderedPlu orderedPlu = new OrderedPlu(jsonArray.getJSONObject(i));

				if (orderedPlu.getIsItemSetMeal() != 1 && orderedPlu.getParentItemID() <= 0) {
					if (orderedSetMealIndex != -1) {
						orderedPlus.add(orderedSetMealPlu);
						orderedSetMealPlu = null;
						orderedSetMealIndex = -1;
					}
					orderedPlus.add(orderedPlu);
				} else if (orderedPlu.getIsItemSetMeal() == 1) {
					if (orderedSetMealIndex != -1) {
						orderedPlus.add(orderedSetMealPlu);
						orderedSetMealPlu = null;
						orderedSetMealIndex = -1;
					}
					if (orderedSetMealIndex == -1) {
						orderedSetMealIndex = i;
						orderedSetMealPlu = orderedPlu;
					}
				} else {
					if (orderedSetMealPlu != null) {
						// Child lines become CourseItems of the held set meal; a child with no
						// held set meal is added as a standalone line.
						CourseItem courseItem = new CourseItem(jsonArray.getJSONObject(i), 10);
						orderedSetMealPlu.addCourseItem(courseItem);
					} else {
						orderedPlus.add(orderedPlu);
					}
				}

				// When the last line is a child, the held set meal is added here because no later
				// line will flush it.
				if (orderedPlu.getParentItemID() > 0 && (jsonArray.length() -1 == i)) {
					if (orderedSetMealIndex != -1) {
						orderedPlus.add(orderedSetMealPlu);
						orderedSetMealPlu = null;
						orderedSetMealIndex = -1;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A grand total of zero, whether read from the reply or left from before, is reported as
		// no order.
		if (grandtotal == 0.0) {
			Toast.makeText(this, "No Order.", Toast.LENGTH_LONG).show();
		}
		// Refreshes the list with the lines appended above.
		adapter.setData(orderedPlus);
	}

	/**
	 * One ProgressDialog is reused across calls with its message replaced. The user cannot cancel
	 * it, so each path that shows it must reach dismissProgress.
	 */
	public void showProgress(String message) {
		if (progressDialog10 == null)
			progressDialog10 = new ProgressDialog(this);
		progressDialog10.setCancelable(false);
		progressDialog10.setMessage(message);
		progressDialog10.show();
	}

}
