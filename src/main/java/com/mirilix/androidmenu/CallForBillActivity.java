/*
 * Displays a table's preview bill and lets the diner either pay it through a card payment screen
 * or ask staff to bring it, and it checks the payment status when reopened after a payment. Bill
 * loading runs on background runnables that post ResultMessage objects to the shared handler. That
 * handler polls while the server answers pending and passes a successful JSON payload to
 * showPreviewBill. The totals, bill row ID, poll count and load time are fields shared by the
 * handler and the button actions. A bill older than 30 seconds is reloaded before paying or
 * calling, and the reload repeats the pressed action when the total is unchanged.
 */
package com.mirilix.androidmenu;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mirilix.androidmenu.entity.CallForBill;
import com.mirilix.androidmenu.entity.CourseItem;
import com.mirilix.androidmenu.entity.Global;
import com.mirilix.androidmenu.entity.JsonContent;
import com.mirilix.androidmenu.entity.Order;
import com.mirilix.androidmenu.entity.OrderedPlu;
import com.mirilix.androidmenu.entity.Params;
import com.mirilix.androidmenu.entity.ResultMessage;
import com.mirilix.androidmenu.entity.Session;
import com.mirilix.androidmenu.entity.UserProfile;
import com.mirilix.androidmenu.thread.FcmCallForBillRunable;
import com.mirilix.androidmenu.thread.FcmPreviewBillGetBillRunable;
import com.mirilix.androidmenu.thread.FcmPreviewBillRequestBillRunable;
import com.mirilix.androidmenu.thread.SendOrderRunable;
import com.mirilix.androidmenu.tools.Common;
import com.mirilix.androidmenu.tools.Helper;
import com.mirilix.androidmenu.tools.PaymentHelper;
import com.mirilix.androidmenu.ui.adapter.PreviewOrderListAdapter;
import com.rendalio.framework.core.REActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CallForBillActivity extends REActivity {
    /**
     * One progress dialog, reused by showProgress and closed by dismissProgress, for every
     * loading, calling and payment wait.
     */
    ProgressDialog progressDialog2;
    Context context = this;
    Global global;
    UserProfile userProfile;
    private ListView viewOrderListView;
    private PreviewOrderListAdapter adapter;
    private List<OrderedPlu> orderedPlus;
    private TextView tv_subtotal_price, tv_service_charge, tv_service_charge_price, tv_gst_price, tv_grand_total_price, tv_title, tv_rounding;
    private RelativeLayout rl_title;
    private LinearLayout ll_gst, ll_service_charge, ll_subtotal, ll_rounding;
    private TextView tv_submit;
    private ImageView iv_home;
    FcmCallForBillRunable callForBillRunable;
    FcmPreviewBillRequestBillRunable requestBillRunable;
    FcmPreviewBillGetBillRunable getBillRunable;
    /**
     * Amounts from the last parsed bill. While grandtotal is zero, both buttons only show a toast,
     * and each reload compares grandtotal with the new total to spot a changed bill.
     */
    private double subtotal, serviceCharge, gst, grandtotal, rounding;
    private String gstName;
    /**
     * Code shown in brackets in the error dialogs: the server's error code when that is non-zero,
     * otherwise a fixed fallback chosen by the handler.
     */
    private String errorCode = "";
    /**
     * Set when the pay or call button is pressed on a stale bill, so that showPreviewBill can
     * repeat that action after the reload; both are set false only in onCreate.
     */
    private Boolean isPaymentButtonClicked;
    private Boolean isCallForBillButtonClicked;
    /**
     * Number of follow-up get-bill polls made in the current polling chain; reset to zero whenever
     * polling ends with a result or an error.
     */
    private int checkBillCount = 0;
    /**
     * Server transaction ID of the preview bill, taken from a pending reply while polling; it is
     * sent with the call-for-bill request and passed to the payment screen as
     * platform_transaction_id.
     */
    private String previewBillRowID = "";
    /**
     * Epoch milliseconds of the last successful bill load; it starts at onCreate and is checked
     * against a 30000 ms window before paying or calling.
     */
    private Long currentMilisecond;

    private TextView tv_gst;
    private boolean isPaymentFailed = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_for_bill);
        subtotal = 0;
        serviceCharge = 0;
        gst = 0;
        grandtotal = 0;
        rounding = 0;

        gstName = "";
        global = Global.getInstance();
        orderedPlus = new ArrayList<OrderedPlu>();

        initView();
        isPaymentButtonClicked = false;
        isCallForBillButtonClicked = false;
        currentMilisecond = System.currentTimeMillis();
        // condition after payment success
        if (getIntent() != null) {
            boolean isFromWireCard = getIntent().getBooleanExtra("isFromWireCard", false);
            String pt_id = getIntent().getStringExtra("payment_transaction_id");

            if (isFromWireCard) {
                showProgress("Processing Payment");
                getPaymentStatus(pt_id, "1");
                // Returning here leaves grandtotal at zero, so the pay and call buttons only show
                // a toast on this instance.
                return;
            }
        }
        getPreviewBill();
    }



    /**
     * Starts a bill request for the table ID stored in restaurant data on its own thread, and its
     * reply is posted to handler. Without a stored table ID, no request is made and no progress
     * dialog is shown.
     */
    private void getPreviewBill() {

        // loading preview bill
        String tableID = Helper.loadRestaurantData("tableid");
        if (tableID != null) {
            requestBillRunable = new FcmPreviewBillRequestBillRunable(handler,
                    tableID);
            showProgress("Loading");
            (new Thread(requestBillRunable)).start();
        } else {
            Toast.makeText(this, "No Order Found.", Toast.LENGTH_LONG).show();
        }

    }


    /**
     * Reads the session profile, binds the list adapter and styles the title and submit button
     * with the restaurant's hex colours, which are stored without the leading '#'.
     * Color.parseColor throws IllegalArgumentException if a stored colour is not valid.
     */
    private void initView() {
        userProfile = Session.getInstance().getUserProfile();

        adapter = new PreviewOrderListAdapter(CallForBillActivity.this);
        viewOrderListView = (ListView) findViewById(R.id.lv_price);
        viewOrderListView.setAdapter(adapter);
        iv_home = (ImageView) this.findViewById(R.id.iv_home);
        iv_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CallForBillActivity.this.finish();
            }
        });
        rl_title = (RelativeLayout) this.findViewById(R.id.relativeLayout);
        rl_title.setBackgroundColor(Color.parseColor("#" + Global.getInstance().mobileGroupRestaurant.getTitleColor()));
        tv_title = (TextView) this.findViewById(R.id.tv_title);
        tv_title.setTextColor(Color.parseColor("#" + Global.getInstance().mobileGroupRestaurant.getTitleTextColor()));
        tv_submit = (TextView) this.findViewById(R.id.tv_submit);

        // The restaurant's mobile payment toggle fixes the button's role once. "1" makes it a Pay
        // Bill button that opens the payment screen; any other value, including null, makes it a
        // Call for Bill button.
        if (global.mobileGroupRestaurant.getToggleMobilePayment() != null && global.mobileGroupRestaurant.getToggleMobilePayment().equals("1")) {
            tv_submit.setText("Pay Bill");
            tv_submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    wireCardPayment();

                }
            });
        } else {
            tv_submit.setText("Call for Bill");
            tv_submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callForBill();
                }
            });
        }
        Common common = new Common<>();
        tv_submit.setBackground(common.getStateListDrawable());
        tv_submit.setTextColor(Color.parseColor("#" + Global.getInstance().mobileGroupRestaurant.getButtonTextColor()));

        tv_gst = (TextView) this.findViewById(R.id.tv_gst);
        tv_subtotal_price = (TextView) this.findViewById(R.id.tv_subtotal_price);
        tv_service_charge = (TextView) this.findViewById(R.id.tv_service_charge);
        tv_service_charge_price = (TextView) this.findViewById(R.id.tv_service_charge_price);
        tv_gst_price = (TextView) this.findViewById(R.id.tv_gst_price);
        tv_grand_total_price = (TextView) this.findViewById(R.id.tv_grand_total_price);
        tv_rounding = (TextView) this.findViewById(R.id.tv_rounding_price);
        ll_subtotal = (LinearLayout) this.findViewById(R.id.ll_subtotal);
        ll_service_charge = (LinearLayout) this.findViewById(R.id.ll_service_charge);
        ll_gst = (LinearLayout) this.findViewById(R.id.ll_gst);
        ll_rounding = (LinearLayout) this.findViewById(R.id.ll_rounding);

    }

    /**
     * Asks staff to bring the bill, but only once a non-zero total is loaded. Example: a bill
     * loaded at 12000 ms and the button pressed at 50000 ms gives 38000 > 30000, so the bill is
     * reloaded first and showPreviewBill sends the call only if the total is unchanged. Pressed at
     * 20000 ms, the call is sent straight away with the current previewBillRowID.
     */
    private void callForBill() {

        if (grandtotal > 0.0) {
            isCallForBillButtonClicked = true;
            if (System.currentTimeMillis() - currentMilisecond > 30000) {
                getPreviewBill();
            } else {
                CallForBill callforbill = new CallForBill();
                callForBillRunable = new FcmCallForBillRunable(handler, previewBillRowID, callforbill);
                showProgress("Calling");
                new Thread(callForBillRunable).start();
            }
        } else {
            Toast.makeText(this, "There is no bill!", Toast.LENGTH_LONG).show();
        }


    }

    /**
     * Opens the payment screen for the loaded total under the same 30-second rule as callForBill.
     * The amount travels as String.valueOf(grandtotal), so 27.5 becomes "27.5" and 27 becomes
     * "27.0". finish() closes this screen, so the status is only checked when this activity is
     * started again with isFromWireCard set.
     */
    public void wireCardPayment() {


        if (grandtotal > 0.0) {
            isPaymentButtonClicked = true;
            if (System.currentTimeMillis() - currentMilisecond > 30000) {
                getPreviewBill();
            } else {
                Intent i = new Intent(this, WireCardActivity.class);
                i.putExtra("restaurant_id", global.mobileGroupRestaurant.getRestaurantID());
                i.putExtra("transaction_amount", String.valueOf(grandtotal));
                i.putExtra("member_id", userProfile.getId());
                i.putExtra("mobile_os", "android");
                i.putExtra("platform_id", "1");
                i.putExtra("account", "sample_account");
                i.putExtra("payment_mode", "wirecard");
                i.putExtra("platform_transaction_id", previewBillRowID);   // previewbill row id
                i.putExtra("loyalty_group_id", global.mobileGroup.getLoyaltyGroupID());   // loyalty_group_id , get from global

                startActivity(i);
                finish();

            }
        } else {
            Toast.makeText(this, "There is no bill!", Toast.LENGTH_LONG).show();
        }
    }


    private void showUsePointsPopUp() {
        String pointName = Global.getInstance().mobileGroupRestaurant.getPointName();
        String availablePoint = userProfile.getPoints();

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setTitle("Use " + pointName);

        alertDialog.setMessage("You have " + pointName + availablePoint + "\n" + "Do you want to use your " + pointName + "?");

        // Setting Negative "NO" Btn
        alertDialog.setNegativeButton("No",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });

        // Setting Positive "Yes" Btn
        alertDialog.setPositiveButton("Use",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        submitEmptyOrder();
                    }
                });

        // Showing Alert Dialog
        alertDialog.create().show();
    }

    private void submitEmptyOrder() {

        //if use points then call....
        SendOrderRunable sendOrderRunable;
        Order order = new Order();
        JsonContent jc = new JsonContent();
        Params params = new Params();
        order.setJson_content(jc);
        order.getJson_content().setParams(params);


        order.setRestaurant_id(Global.getInstance().mobileGroupRestaurant.getRestaurantID());
        order.setOrder_date(Helper.Now());
        order.setMember_id(userProfile.getId().toString());


        order.getJson_content().setMethod("send_check");
        order.getJson_content().setOrderstatus("sent");
        order.getJson_content().setSalesType("0");
        String staffName = userProfile.getFirst_name() + " " + userProfile.getLast_name();
        order.getJson_content().setTerminalID(staffName);

        // generate order transid
        Random s = new Random();
        int trans_id = s.nextInt() % 500000 + 100000 + s.nextInt() % 400000;

        String TransactionID = String.valueOf(Math.abs(trans_id));

        order.getJson_content().setTransid(TransactionID);
        order.getJson_content().getParams().setCover("1");
        order.getJson_content().getParams().setDevice("amber");
        order.getJson_content().getParams().setFrommobile("1");
        order.getJson_content().getParams().setItems(null);
        order.getJson_content().getParams().setMemberid(userProfile.getId().toString());
        order.getJson_content().getParams().setUsepoints(1);
        order.getJson_content().getParams().setTableName(global.tableName);
        order.getJson_content().getParams().setTime(Helper.Now());


        sendOrderRunable = new SendOrderRunable(handler, order);
        (new Thread(sendOrderRunable)).start();

    }

    /**
     * Receives, on the main thread, the replies posted by the bill, poll and call-for-bill
     * runnables, branching on the reply's method tag. A message with no obj and what == -1 marks a
     * network failure and only dismisses the dialog and shows a toast; other empty messages are
     * ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.obj != null) {
                final ResultMessage resultMessage = (ResultMessage) msg.obj;
                // Replies to the first bill request and to each follow-up poll are handled
                // together here.
                if (resultMessage.getMethod() == "get bill" || resultMessage.getMethod() == "request bill") {
                    if (resultMessage.getResult().contentEquals("pending")) {
                        // Pending replies are polled again after 3 seconds while checkBillCount is
                        // below 4. The counts 0, 1, 2 and 3 each schedule one more get-bill
                        // request, so a pending reply arriving once the count has reached 4 ends
                        // in the error dialog.
                        if (checkBillCount < 4) {
                            handler.postDelayed(new Runnable() {

                                @Override
                                public void run() {
                                    Log.i("Polling", "poll count : " + Integer.toString(checkBillCount + 1));
                                    checkBillCount++;
                                    // A pending reply without a transaction ID cannot be polled,
                                    // so polling stops with fallback code 60007 and the count is
                                    // reset. Otherwise the ID is kept for the later call-for-bill
                                    // and payment steps.
                                    if (resultMessage.getTransaction_id() != 0) {
                                        previewBillRowID = String.valueOf(resultMessage.getTransaction_id());
                                        getBillRunable = new FcmPreviewBillGetBillRunable(handler, String.valueOf(resultMessage.getTransaction_id()));
                                        new Thread(getBillRunable).start();
                                    } else { //cannot get transaction id
                                        errorCode = "60007";
                                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
                                        alertDialog.setTitle("error encountered");
                                        alertDialog.setMessage("Failed to retreive bill, please approach staff. (" + errorCode + ")");
                                        alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {

                                            }
                                        });
                                        // Showing Alert Dialog
                                        alertDialog.create().show();

                                        checkBillCount = 0;
                                        dismissProgress();
                                    }
                                }
                            }, 3000);
                            // Returning keeps the progress dialog open and the count intact while
                            // the next poll waits; the shared cleanup below would reset both.
                            return;
                        } else {

                            // Handle error
                            if (resultMessage.getErrorcode() != 0) {
                                errorCode = String.valueOf(resultMessage.getErrorcode());
                            } else {
                                errorCode = "60006";
                            }

                            AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
                            alertDialog.setTitle("Error encountered");
                            alertDialog.setMessage("Failed to retreive bill, please approach staff. (" + errorCode + ")");
                            alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });
                            // Showing Alert Dialog
                            alertDialog.create().show();
                            checkBillCount = 0;
                            dismissProgress();
                            return;
                        }

                    } else if (resultMessage.getResult().contentEquals("success")) {
                        // The load time is refreshed before showPreviewBill runs, so a
                        // wireCardPayment repeated from there passes its 30-second check instead
                        // of starting another reload.
                        currentMilisecond = System.currentTimeMillis();
                        String tableTransactionData = resultMessage.getMsg();
                        // A success reply with no message body is shown as an error with the
                        // server's code or 60007.
                        if (tableTransactionData != null) {
                            showPreviewBill(tableTransactionData);
                        } else {

                            if (resultMessage.getErrorcode() != 0) {
                                errorCode = String.valueOf(resultMessage.getErrorcode());
                            } else {
                                errorCode = "60007";
                            }
                            AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
                            alertDialog.setTitle("Error encountered");
                            alertDialog.setMessage("Failed to retreive bill, please approach staff. (" + errorCode + ")");
                            alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                }

                            });

                            // Showing Alert Dialog
                            alertDialog.create().show();
                        }

                    } else {
                        // Any result text other than pending or success shows the same error
                        // dialog.
                        if (resultMessage.getErrorcode() != 0) {
                            errorCode = String.valueOf(resultMessage.getErrorcode());
                        } else {
                            errorCode = "60007";
                        }
                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
                        alertDialog.setTitle("Error encountered");
                        alertDialog.setMessage("Failed to retreive bill, please approach staff. (" + errorCode + ")");
                        alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });

                        // Showing Alert Dialog
                        alertDialog.create().show();
                    }
                    // Shared cleanup after a final bill reply; the pending branches returned
                    // earlier and skip it.
                    dismissProgress();
                    checkBillCount = 0;
                } else if (resultMessage.getMethod() == "call for bill") {
                    // On success the dialog's OK closes the screen. The text is the restaurant's
                    // own call-for-bill message unless it is empty, "null" or null, in which case
                    // the default below is used.
                    if (resultMessage.getResult().contentEquals("success")) {
                        dismissProgress();
                        checkBillCount = 0;
                        String billMessage;
                        if (global.mobileGroupRestaurant.getCallForBillMsg() == "" || global.mobileGroupRestaurant.getCallForBillMsg() == "null" || global.mobileGroupRestaurant.getCallForBillMsg() == null) {

                            billMessage = "Please wait for waiter to present the bill to you. Thank you.";
                        } else {

                            billMessage = global.mobileGroupRestaurant.getCallForBillMsg();
                        }

                        AlertDialog.Builder builder = new AlertDialog.Builder(CallForBillActivity.this.context);
                        builder.setMessage(billMessage);
                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {

                                finish();
                            }
                        });
                        AlertDialog descDialog = builder.create();
                        descDialog.show();
                    } else {
                        // A failed call keeps the screen open with the loaded bill, so the button
                        // can be pressed again.
                        if (resultMessage.getErrorcode() != 0) {
                            errorCode = String.valueOf(resultMessage.getErrorcode());
                        } else {
                            errorCode = "60007";
                        }

                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
                        alertDialog.setTitle("Error encountered");
                        alertDialog.setMessage("Failed to call for bill, please approach staff. (" + errorCode + ")");
                        alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }

                        });

                        // Showing Alert Dialog
                        alertDialog.create().show();
                        dismissProgress();
                        checkBillCount = 0;
                    }
                }
            } else {
                if (msg.what == -1) {
                    dismissProgress();
                    Toast.makeText(CallForBillActivity.this, R.string.pleasecheckinternet, Toast.LENGTH_LONG).show();
                }
            }
        }
    };

    /**
     * Parses the bill JSON, updates each amount and its label only when its key is present and
     * non-null, then rebuilds the ordered list with set-meal courses grouped under their set. A
     * missing key keeps the earlier value. Any JSON error is caught after the fields read so far
     * have been applied, and the adapter is still refreshed.
     */
    public void showPreviewBill(String data) {

        JSONObject json = new JSONObject();
        try {
            json = new JSONObject(data);
            if (!json.isNull("gst")) {
                gst = json.getDouble("gst");
                tv_gst_price.setText(Helper.Dollar(gst));
            }
            if (!json.isNull("total")) {
                // compare the previously loaded total with the new one before replacing it
                if (grandtotal != 0 && grandtotal != json.getDouble("total")) {
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
                    alertDialog.setTitle("Information");
                    alertDialog.setMessage("Your bill was updated.");
                    alertDialog.setPositiveButton(getString(R.string.button_ok), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    alertDialog.create().show();
                } else if (isPaymentButtonClicked && grandtotal == json.getDouble("total")) {
                    wireCardPayment();
                } else if (isCallForBillButtonClicked && grandtotal == json.getDouble("total")) {
                    CallForBill callforbill = new CallForBill();
                    showProgress("Calling");
                    callForBillRunable = new FcmCallForBillRunable(handler, previewBillRowID, callforbill);
                    new Thread(callForBillRunable).start();
                }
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
            // A zero amount hides its row; only GONE is ever set here, so a row hidden on one load
            // stays hidden on later loads.
            if (gst == 0) {
                ll_gst.setVisibility(View.GONE);
            }
            if (serviceCharge == 0) {
                ll_service_charge.setVisibility(View.GONE);
            }
            if (rounding == 0) {
                ll_rounding.setVisibility(View.GONE);
            }

            // getJSONArray throws if "order" is missing, which jumps to the catch before clear(),
            // so the previous list is kept and shown again.
            JSONArray jsonArray = json.getJSONArray("order");
            OrderedPlu pMenu = null;
            int menuIndex = -1;
            OrderedPlu m;
            orderedPlus.clear();
            // Walks the rows in order, keeping at most one open set meal in pMenu (menuIndex is -1
            // when none is open). Example: [A, S, c1, c2, B], where S has IsItemSetMeal 1 and c1
            // and c2 have a parent item ID, gives [A, S with courses c1 and c2, B]; B closes the
            // open set before it is added.
            for (int i = 0; i < jsonArray.length(); i++) {
                m = new OrderedPlu(jsonArray.getJSONObject(i));

                if (m.getIsItemSetMeal() == 1 || m.getParentItemID() > 0) {
                    if (m.getIsItemSetMeal() == 1) {
                        // A new set meal first closes any set already open, so consecutive sets
                        // each become their own row.
                        if (menuIndex != -1) {
                            orderedPlus.add(pMenu);
                            pMenu = null;
                            menuIndex = -1;
                        }
                        if (menuIndex == -1) {
                            menuIndex = i;
                            pMenu = m;
                        }

                    } else {
                        // A child row with no open set is listed as an ordinary item.
                        if (pMenu != null) {
                            CourseItem courseItem = new CourseItem(jsonArray.getJSONObject(i), 10);
                            pMenu.addCourseItem(courseItem);
                        } else {
                            orderedPlus.add(m);
                        }
                    }

                } else {
                    if (menuIndex != -1) {
                        orderedPlus.add(pMenu);
                        pMenu = null;
                        menuIndex = -1;
                    }
                    orderedPlus.add(m);
                }

                // When the last row is a child, no later row closes its set, so the set is added
                // here.
                if (m.getParentItemID() > 0 && (jsonArray.length() - 1) == i && menuIndex != -1) {
                    orderedPlus.add(pMenu);
                    pMenu = null;
                    menuIndex = -1;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // A zero total after parsing, including a bill that failed before "total" was read, shows
        // "No Order." while the list is still handed to the adapter.
        if (grandtotal == 0) {
            Toast.makeText(this, "No Order.", Toast.LENGTH_LONG).show();
        }
        adapter.setData(orderedPlus);
    }

    /**
     * Does nothing when no dialog has been created, so reply and error paths can call it before
     * showProgress ever ran.
     */
    public void dismissProgress() {
        if (this.progressDialog2 != null) {
            this.progressDialog2.dismiss();
        }
    }

    /**
     * Reuses one dialog and changes only its message; it is not cancelable, so the user waits
     * until a reply or error calls dismissProgress.
     */
    public void showProgress(String msg) {
        if (this.progressDialog2 == null) {
            this.progressDialog2 = new ProgressDialog(this);
        }
        this.progressDialog2.setCancelable(false);
        this.progressDialog2.setMessage(msg);
        progressDialog2.show();
    }

    /**
     * Runs the status check on a PaymentThread; method "1" selects the card provider check, and
     * any other value makes the task do nothing.
     */
    public void getPaymentStatus(String trans_id, String method) {
        new PaymentThread().execute(trans_id, method);
    }

    /**
     * Task whose doInBackground only issues the Volley status request; the result dialogs come
     * from that request's listeners, not from onPostExecute.
     */
    private class PaymentThread extends AsyncTask<String, Void, String> {

        /**
         * Written by the listeners: status holds the server's status text, or "2" on failure;
         * message holds the server's text for the dialogs and stays "Unknown Error" when none was
         * read.
         */
        String status = "0";
        String message = "Unknown Error";

        protected String checkPaymentStatus(String... param) {
            final String trans_id = param[0];
            String method = param[1];

            Log.e("Payment GG", trans_id + "->" + method);
            if (method.equals("1")) {   // wirecard = 1
                // Posts the transaction ID and member ID. The listener shows "Payment Success" for
                // status 1 and "Payment Fail" otherwise, and both OK buttons close the screen.
                PaymentHelper.postStatusWireCardJson(CallForBillActivity.this, trans_id, userProfile.getId(), new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        JSONObject json2 = new JSONObject();
                        try {
                            json2 = response;
                            status = json2.getString("status");
                            message = json2.getString("message");

                            Log.e("Data from server", json2.toString());

                            if (Integer.parseInt(status) == 1) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(CallForBillActivity.this.context);
                                builder.setTitle("Payment Success");
                                builder.setMessage(message);
                                builder.setPositiveButton(getString(R.string.button_ok), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        finish();
                                    }
                                });
                                AlertDialog descDialog = builder.create();
                                descDialog.show();
                            } else {
                                AlertDialog.Builder builder = new AlertDialog.Builder(CallForBillActivity.this.context);
                                builder.setTitle("Payment Fail");
                                builder.setMessage(message);
                                builder.setPositiveButton(getString(R.string.button_ok), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        finish();
                                    }
                                });
                                AlertDialog descDialog = builder.create();
                                descDialog.show();
                            }
                            dismissProgress();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            status = "2";
                            AlertDialog.Builder builder = new AlertDialog.Builder(CallForBillActivity.this.context);
                            builder.setTitle("Payment Fail");
                            builder.setMessage(message);
                            builder.setPositiveButton(getString(R.string.button_ok), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    finish();
                                }
                            });
                            AlertDialog descDialog = builder.create();
                            descDialog.show();
                            dismissProgress();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        error.printStackTrace();
                        status = "2";
                        AlertDialog.Builder builder = new AlertDialog.Builder(CallForBillActivity.this.context);
                        builder.setTitle("Payment Fail");
                        builder.setMessage(message);
                        builder.setPositiveButton(getString(R.string.button_ok), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                            }
                        });
                        AlertDialog descDialog = builder.create();
                        descDialog.show();
                        dismissProgress();
                    }
                });
            }
            return status;
        }

        protected void onResult(String result) {
        }

        @Override
        protected String doInBackground(String... param) {
            return checkPaymentStatus(param);
        }

        @Override
        protected void onPostExecute(String result) {
            onResult(result);
        }

    }


}
