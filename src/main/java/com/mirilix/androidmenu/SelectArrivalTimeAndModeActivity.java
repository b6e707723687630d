/*
 * Collects a reservation time slot and an order mode, then turns the cart into the order payload
 * and opens the bill preview. onCreate starts a background fetch of available slots. The result
 * comes back through the Handler, which replaces the slot array and rebuilds the spinner; until
 * then the spinner holds one empty entry. Selecting a slot stores its text. Confirming calls
 * initOrder, which writes that text, the flattened item list and a random transaction ID into the
 * shared Global order before PreviewBillActivity starts. The configuration value selectArrivalTime
 * decides whether the time controls or the mode controls are hidden.
 */
package com.mirilix.androidmenu;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.mirilix.androidmenu.Constant.RestaurantConfiguration;
import com.mirilix.androidmenu.entity.CourseItem;
import com.mirilix.androidmenu.entity.Global;
import com.mirilix.androidmenu.entity.Order;
import com.mirilix.androidmenu.entity.OrderedPlu;
import com.mirilix.androidmenu.entity.ResultMessage;
import com.mirilix.androidmenu.thread.GetAvailableTimeSlotRunable;
import com.mirilix.androidmenu.tools.Common;
import com.mirilix.androidmenu.tools.Helper;
import com.rendalio.framework.core.REActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class SelectArrivalTimeAndModeActivity extends REActivity {
    private Spinner timeSpinner;
    private RadioGroup rgMode;
    private TextView tvTitle;
    private TextView tvTimeTitle;
    private TextView tvModeTitle;
    Global global;
    GetAvailableTimeSlotRunable timeSlotRunable;
    ProgressDialog progressDialog14;
    private RadioButton radioButton;

    private Button btnConfirm;

    private List<OrderedPlu> formatOrderArray = null;
    private List<OrderedPlu> orderedPlus = null;
    private String timeSpinnerResult;
    /**
     * Starts as a single empty slot so the spinner has an adapter before the fetch returns.
     * timeSpinnerResult stays null until an entry is selected.
     */
    private String[] timeslots = {""};

    private void confirmTimeAndMode() {
        radioButton = (RadioButton) findViewById(rgMode.getCheckedRadioButtonId());
        radioButton.getText().toString();
        // initOrder must finish before the preview starts, because the order it fills lives in the
        // Global singleton rather than in the intent.
        initOrder();
        Intent previewBillIntent = new Intent(SelectArrivalTimeAndModeActivity.this, PreviewBillActivity.class);
        startActivity(previewBillIntent);

    }

    /**
     * Flattens the cart into the row list the order carries. Each cart entry is wrapped in a new
     * OrderedPlu, and any hidden modifiers are merged into its modifiers. A category set meal
     * becomes a new parent row plus one row per course item. An item set meal keeps its own row,
     * followed by course-item rows. Any other item is added with its hidden modifiers cleared.
     */
    private void initOrder() {
        Order cartOrder = global.order;
        OrderedPlu orderedPlu;
        this.orderedPlus = global.orderedPlus;
        // The spinner text becomes the reservation time; it is null if no slot was ever selected.
        // The table name is set to an empty string.
        cartOrder.setReservation_time(timeSpinnerResult);
        cartOrder.getJson_content().getParams().setTableName("");
        cartOrder.getJson_content().setOrderstatus("sent");

        //set ordered plu infor
        formatOrderArray = new ArrayList<>();
        for (int i = 0; i < this.orderedPlus.size(); i++) {
            orderedPlu = new OrderedPlu(this.orderedPlus.get(i));
            // Only voucher rows get a URI-encoded name.
            if (orderedPlu.getVoucherID() != null) {
                orderedPlu.setName(Uri.encode(orderedPlu.getName()));
            }

            if (orderedPlu.getHiddenModifers() != null && orderedPlu.getHiddenModifers().size() > 0) {
                if (orderedPlu.getModifiers() == null) {
                    orderedPlu.setModifiers(new ArrayList<>());
                }
                orderedPlu.getModifiers().addAll(orderedPlu.getHiddenModifers());
            }

            if (orderedPlu.getCourseItems() != null && orderedPlu.getCourseItems().size() > 0) {
                //Category PLU and is separate
                if (orderedPlu.getIsCategorySetMeal() != null && orderedPlu.getIsCategorySetMeal()) {
                    // The parent row carries only the set meal ID, taken from the cart item's PLU
                    // ID, plus the quantity and POS item ID. The cart entry itself is not added,
                    // so its name, price and merged modifiers do not appear as their own row.
                    OrderedPlu parentOrderedPlu = new OrderedPlu();//parent orderedPlu is a SetMeal
                    parentOrderedPlu.setSetMealID(orderedPlu.getPluID());
                    parentOrderedPlu.setQty(orderedPlu.getQty());
                    parentOrderedPlu.setPosItemID(orderedPlu.getPosItemID());
                    this.formatOrderArray.add(parentOrderedPlu);
                    for (int j = 0; j < orderedPlu.getCourseItems().size(); j++) {
                        CourseItem courseItem = orderedPlu.getCourseItems().get(j);
                        OrderedPlu childOrderedPlu = new OrderedPlu();//child CourseItem = parentPLU's SetMealItem
                        childOrderedPlu.setSetCourseItemID(courseItem.getID().toString());
                        childOrderedPlu.setPluID(courseItem.getpLUID());
                        // Child quantity is the course item's minimum quantity times the meal
                        // quantity, cast to int. A minQty of 2 with 3 meals gives 6, and a
                        // fractional product is truncated toward zero.
                        childOrderedPlu.setQty((int) (courseItem.getMinQty() * orderedPlu.getQty()));
                        childOrderedPlu.setPosItemID(courseItem.getPluPosItemID());
                        this.formatOrderArray.add(childOrderedPlu);

                        // In this branch the parent's hidden modifiers are also copied onto every
                        // child row.
                        if (orderedPlu.getHiddenModifers() != null && orderedPlu.getHiddenModifers().size() > 0) {
                            if (childOrderedPlu.getModifiers() == null) {
                                childOrderedPlu.setModifiers(new ArrayList<>());
                            }
                            childOrderedPlu.getModifiers().addAll(orderedPlu.getHiddenModifers());
                        }
                    }
                }

                //CourseItem is separate
                else {
                    //if this separate order item is a SetMeal, how to combine this SetMeal's items with another orderedPlu's setMealItems?
                    orderedPlu.setIsItemSetMeal(1);
                    // The row is flagged as an item set meal and its category flag is cleared
                    // before it is added. Its course items then follow as separate rows directly
                    // after it.
                    orderedPlu.setIsCategorySetMeal(null);
                    formatOrderArray.add(orderedPlu);
                    for (int j = 0; j < orderedPlu.getCourseItems().size(); j++) {
                        CourseItem courseItem = orderedPlu.getCourseItems().get(j);
                        OrderedPlu childOrderedPlu = new OrderedPlu();
                        childOrderedPlu.setSetCourseItemID(courseItem.getID().toString());
                        childOrderedPlu.setPluID(courseItem.getpLUID());

                        //courseItem's price = pLU's price
                        childOrderedPlu.setPrice(courseItem.getPluPrice());
                        //courseItem's modifier = pLU's modifier
                        childOrderedPlu.setModifiers(courseItem.getModifers());
                        //for separate setMeal Item's qty = courseItem qty * orderedPlu qty
                        childOrderedPlu.setQty((int) (courseItem.getMinQty() * orderedPlu.getQty()));

                        //courseItemName = pLUName
                        childOrderedPlu.setName(courseItem.getItemName());
                        //rmk bef setmeal add too cart allow user input
                        childOrderedPlu.setRmks(orderedPlu.getRmks());


                        formatOrderArray.add(childOrderedPlu);
                    }
                    // This row already carries its hidden modifiers in its modifiers.
                    orderedPlu.setHiddenModifers(null);
                }
            } else {
                orderedPlu.setHiddenModifers(null);
                formatOrderArray.add(orderedPlu);
            }
        }
        global.order = cartOrder;
        // The send time is stamped when the user confirms, and the flattened list replaces the
        // shared order's item list.
        global.order.getJson_content().getParams().setTime(Helper.Now());
        global.order.getJson_content().getParams().setItems(formatOrderArray);
        Random rd = new Random();
        // Java's % keeps the sign of the dividend, so the sum lies between -799998 and 999998, and
        // Math.abs yields 0 to 999998. For example, -1234567 % 500000 = -234567 and 987654 %
        // 400000 = 187654, which gives -234567 + 100000 + 187654 = 53087.
        int r = rd.nextInt() % 500000 + 100000 + rd.nextInt() % 400000;
        global.order.getJson_content().setTransid(String.valueOf(Math.abs(r)));
    }

    /**
     * Created on the main thread, so messages posted by the slot-fetching thread are handled on
     * the UI thread, where views may be changed. The progress dialog is dismissed for every
     * message. A result of "1" installs the returned slots, and any other result leaves the empty
     * slot in place. A message with no object and what -1 reports a connection problem.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            dismissProgress();
            if (msg.obj != null) {
                ResultMessage resultMessage = (ResultMessage) msg.obj;
                if (resultMessage.getResult().contentEquals("1")) {
                    timeslots = resultMessage.getTimeslots();
                    setSpinner();
                    return;

                }
                if (resultMessage.getResult().contentEquals("0")) {
                    return;
                }
                return;
            }

            if (msg.what == -1) {
                Toast.makeText(SelectArrivalTimeAndModeActivity.this, R.string.pleasecheckinternet, Toast.LENGTH_LONG).show();
                return;
            }
            if (msg.obj == null) {
                return;
            }
        }
    };

    /**
     * Builds a fresh adapter over the current timeslots on each call, so calling it again after
     * the fetch replaces the placeholder list. The overrides centre the text and set size 25 for
     * both the closed spinner and its drop-down rows.
     */
    private void setSpinner() {
        //////////set spinner adapter//////////
        String[] spinnerTimeArrays = timeslots;//timeslot info item list
        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, spinnerTimeArrays) {
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View v = super.getDropDownView(position, convertView, parent);
                ((TextView) v).setGravity(Gravity.CENTER);
                ((TextView) v).setTextSize(25);
                return v;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View v = super.getView(position, convertView, parent);
                ((TextView) v).setGravity(Gravity.CENTER);
                ((TextView) v).setTextSize(25);//name text size
                return v;
            }
        };
        timeSpinner.setAdapter(spinnerAdapter);
        timeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                //set time value = spinner = timeslot info item;
                Object item = parent.getItemAtPosition(position);
                // Stores the entry's display text, which initOrder later uses verbatim as the
                // reservation time.
                SelectArrivalTimeAndModeActivity.this.timeSpinnerResult = item.toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    public void dismissProgress() {
        if (progressDialog14 != null) {
            progressDialog14.dismiss();
        }
    }

    public void initView() {
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTimeTitle = (TextView) findViewById(R.id.tv_name);
        tvModeTitle = (TextView) findViewById(R.id.tvMode);
        btnConfirm = (Button) findViewById(R.id.btn_confirm);
        rgMode = (RadioGroup) findViewById(R.id.radioGroup);
        timeSpinner = (Spinner) findViewById(R.id.spinner_date);
        tvTitle.setTextColor(Color.parseColor("#" + Global.getInstance().mobileGroupRestaurant.getTitleTextColor()));
        // hide the time or the mode selection depending on the configuration
        switch (RestaurantConfiguration.selectArrivalTime) {
            case 3:
                timeSpinner.setVisibility(View.INVISIBLE);
                tvTimeTitle.setVisibility(View.INVISIBLE);
                break;
            case 4:
                rgMode.setVisibility(View.INVISIBLE);
                tvModeTitle.setVisibility(View.INVISIBLE);
                break;
            default:
                Log.i("ArrivalTimeAndMode", "nothing to do");
        }
        // Installs the single-empty-slot adapter so the spinner works before the fetch answers;
        // the handler calls this again with the real slots.
        setSpinner();

        Common cm = new Common();
        btnConfirm.setBackground(cm.getStateListDrawable());
        btnConfirm.setTextColor(Color.parseColor("#" + Global.getInstance().mobileGroupRestaurant.getButtonTextColor()));
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmTimeAndMode();
            }
        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_arrivaltime_and_mode);
        global = Global.getInstance();
        timeSlotRunable = new GetAvailableTimeSlotRunable(handler);
        showProgress("Loading");
        // initView can run after the thread starts because the handler's message is processed on
        // the main thread only after onCreate returns, and by then timeSpinner has been found.
        new Thread(timeSlotRunable).start();
        initView();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Reuses one dialog instance. It cannot be cancelled, so the screen stays blocked until the
     * handler receives a message.
     */
    public void showProgress(String message) {
        if (progressDialog14 == null) {
            progressDialog14 = new ProgressDialog(this);
        }
        progressDialog14.setCancelable(false);
        progressDialog14.setMessage(message);
        progressDialog14.show();
    }
}
