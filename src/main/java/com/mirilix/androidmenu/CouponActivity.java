/*
 * Lists the signed-in member's vouchers for the current restaurant and lets one be put in the
 * shared cart. onCreate reuses or builds the order's JSON content and params, wires the views,
 * then a background LoadTask fetches preset vouchers, member vouchers and redemption status. It
 * joins them by voucher ID, marks each as expired, redeemed and usable, and hands the sorted list
 * to the adapter. Tapping a voucher checks expiry and the global couponInCart flag before adding
 * an OrderedPlu to global.orderedPlus and animating it to the cart badge. The cart button, after
 * location permission, publishes the order in Global and opens ViewOrderActivity.
 */
package com.mirilix.androidmenu;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mirilix.androidmenu.Constant.AndroidPermission;
import com.mirilix.androidmenu.anim.AnimHelper;
import com.mirilix.androidmenu.entity.Coupon;
import com.mirilix.androidmenu.entity.Global;
import com.mirilix.androidmenu.entity.JsonContent;
import com.mirilix.androidmenu.entity.Order;
import com.mirilix.androidmenu.entity.OrderedPlu;
import com.mirilix.androidmenu.entity.Session;
import com.mirilix.androidmenu.entity.UsedCoupon;
import com.mirilix.androidmenu.service.GPSTracker;
import com.mirilix.androidmenu.service.GetMemberVoucherService;
import com.mirilix.androidmenu.service.GetPresetVoucherService;
import com.mirilix.androidmenu.service.GetVoucherStatusService;
import com.mirilix.androidmenu.tools.PermissionHelper;
import com.mirilix.androidmenu.ui.adapter.CouponAdapter;
import com.rendalio.framework.core.REActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class CouponActivity extends REActivity {

    ListView couponList;
    GPSTracker gpsTracker;
    Order order;
    JsonContent jsonContent;
    private ImageView iv_home;
    com.mirilix.androidmenu.entity.Params params;

    Date openingTime, closingTime;

    private View rl_cart;

    protected List<PermissionHelper> permissionHelpers = new ArrayList<>();

    private TextView tvCount;

    CouponAdapter couponAdapter;
    Global global = Global.getInstance();

    /**
     * Starts as the Global list given to the adapter at construction; fetchCoupons replaces it
     * with a new list, which showCoupons passes to the adapter, so tap positions index the same
     * list the adapter shows.
     */
    List<Coupon> coupons = global.Coupons;

    private ProgressDialog progressDialog = null;

    private LoadTask loadTask = null;

    /**
     * Aliases the global ordered list, so adding here changes the global cart; onResume re-reads
     * the global reference.
     */
    List<OrderedPlu> cartItems=global.orderedPlus;

    private FrameLayout animation_viewGroup;
    /**
     * Counts animations in flight: incremented on start, decremented on end, and the last one to
     * end schedules the overlay clear.
     */
    private int number = 0;
    private ImageView cart_btn;
    /**
     * Set when the overlay should be emptied before the next animation is attached; message 0 on
     * myHandler resets it.
     */
    private boolean isClean = false;
    boolean ready = true;
    private RelativeLayout rl_title;
    private TextView tv_title;
    /**
     * Badge value: onResume rebuilds it from cart quantities, and each finished animation adds its
     * stock.
     */
    private int count;
    private ImageView redeemed;

    /**
     * Fixed when the activity is constructed; Expired parses it with a date-only pattern, which
     * reads just the leading date and yields midnight, so expiry is compared by whole days.
     */
    String todayDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    /**
     * Assumes an "HH:mm-HH:mm" operation hour: for "10:00-02:00" openHour is "10:00" and closeHour
     * is "02:00", taken after the first hyphen.
     */
    String openHour = global.restaurant.getOperationHour().substring(0, 5);
    String closeHour = global.restaurant.getOperationHour().substring(global.restaurant.getOperationHour().indexOf("-")+1);
    private String LOG_TAG = "Date Time";



    /**
     * The end point is the cart button's window position; the start point comes from the tapped
     * list row.
     */
    private void doAnim(Drawable drawable, final int[] start_location, final int stock) {
        //进行动画

        final int[] end_location = new int[2];
        cart_btn.getLocationInWindow(end_location);// 购物车的坐标

        Animation.AnimationListener listener = new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
                number++;
            }

            public void onAnimationRepeat(Animation animation) {

            }

            public void onAnimationEnd(Animation animation) {
                // When the last in-flight animation ends, message 0 is posted so the handler
                // empties the overlay after this callback returns.
                if(--number==0){
                    isClean=true;
                    myHandler.sendEmptyMessage(0);
                }
                // stock is the added item's step quantity, 1 for a voucher, so the badge grows by
                // one per confirmed voucher.
                count+=stock;
                if(count > 0){
                    tvCount.setVisibility(View.VISIBLE);
                    tvCount.setText(String.valueOf(count));
                }
            }
        };
        // 动画效果
        if(!isClean){
            AnimHelper.setAnim(this, animation_viewGroup, drawable, start_location, end_location, listener);
        }else{
            // The overlay is emptied before starting the new animation; the finally block leaves
            // isClean true after this branch whether or not setAnim succeeded.
            try{
                animation_viewGroup.removeAllViews();
                isClean = false;
                AnimHelper.setAnim(this, animation_viewGroup, drawable, start_location, end_location, listener);
            }catch(Exception e){
                e.printStackTrace();
            }finally {
                isClean = true;
            }

        }

    }
    /**
     * Message 0 empties the animation overlay, ignoring any exception from the removal, and clears
     * isClean; other codes are ignored.
     */
    private Handler myHandler = new Handler(){
        @Override
        public void handleMessage(Message msg)
        {
            switch(msg.what){
                case 0:
                    try{
                        animation_viewGroup.removeAllViews();
                    }catch(Exception e){
                    }
                    isClean=false;
                    break;
            }
        }
    };


    /**
     * The progress dialog stays up, non-cancelable, until showCoupons dismisses it;
     * THREAD_POOL_EXECUTOR lets the task run alongside other AsyncTasks.
     */
    private void loadData() {
        showProgress(getString(R.string.loading));
        loadTask = new LoadTask();
        loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Returns true when today is past the expiry day, except for a grace case: exactly one day
     * past, with opening hours that wrap past midnight, and the current time not yet past today's
     * closing time. Today equal to or before expiry returns false, as does a failure to parse
     * todayDate. Example: hours 10:00-02:00, expiry day D, today D+1: at 01:30 the result is
     * false, at 03:00 it is true.
     */
    public boolean Expired(Date expiryDate ) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat timeFormat =new SimpleDateFormat("HH:mm");
        try {
            Date today =  dateFormat.parse(todayDate);
            if (today.compareTo(expiryDate) > 0) {

                Calendar expiryCal = Calendar.getInstance();
                expiryCal.setTime(today);
                Calendar todayCal = Calendar.getInstance();
                todayCal.setTime(expiryDate);
                // expiryCal holds today and todayCal the expiry date, so the difference is
                // positive here; integer division truncates to whole days.
                long diffDate = (expiryCal.getTimeInMillis() - todayCal.getTimeInMillis()) / (24 * 60 * 60 * 1000);

                if(diffDate==1) {
                    // one day after expiry: if the restaurant closes after midnight, the voucher stays valid until today's closing time

                    try {
                        openingTime =  timeFormat.parse(openHour);
                        closingTime =  timeFormat.parse(closeHour);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    // A negative closing-minus-opening span means the session wraps past midnight,
                    // e.g. open 10:00 and close 02:00.
                    if (closingTime.getTime() - openingTime.getTime() < 0) {

                        Calendar calendar = Calendar.getInstance();
                        // Needs closeHour as two-digit hours, a colon, then minutes; the calendar
                        // stays on today's date with that time.
                        String hh = closeHour.substring(0, 2);
                        String mm = closeHour.substring(closeHour.indexOf(":")+1);
                        calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hh));
                        calendar.set(Calendar.MINUTE, Integer.parseInt(mm));
                        calendar.set(Calendar.SECOND, 0);

                        String closingDateTime = calendar.getTime().toString();
                        Log.d(LOG_TAG, "Closing Date Time: " + closingDateTime);

                        Calendar c = Calendar.getInstance();
                        String currentDateTime = c.getTime().toString();
                        Log.d(LOG_TAG, "Current Date Time: " + currentDateTime);

                        // Milliseconds left until today's closing time; zero or more means the
                        // previous day's session is still running.
                        long diff = (calendar.getTimeInMillis() - c.getTimeInMillis());

                        if (diff >= 0) {

                            int differentiation = 0;
                            if (diff < 0) {
                                differentiation = -1;
                            } else if (diff == 0) {
                                differentiation = 0;
                            } else {
                                differentiation = 1;
                            }

                        return false;
                        }

                    }

                }



                // Reached when more than one day has passed, the hours do not wrap, or today's
                // closing time has passed.
                return true;

            }
            else if (today.compareTo(expiryDate) == 0) {
                return false;
            }
            else if (today.compareTo(expiryDate) < 0) {
                return false;
            }
        }catch(ParseException e){
            e.printStackTrace();
        }
        return false;
    }





    public void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    public void initView() {
        rl_title = (RelativeLayout) findViewById(R.id.relativeLayout);
        // Colors are stored as hex without a leading '#'; Color.parseColor throws
        // IllegalArgumentException on a malformed value.
        rl_title.setBackgroundColor(Color.parseColor("#"+Global.getInstance().mobileGroupRestaurant.getTitleColor()));


        cart_btn=(ImageView) findViewById(R.id.iv_result);
        tvCount =(TextView) findViewById(R.id.tv_result_count);
        redeemed=(ImageView) findViewById(R.id.iv_redeemed);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setTextColor(Color.parseColor("#"+Global.getInstance().mobileGroupRestaurant.getTitleTextColor()));
        // 创建一个set面板用来展示动画
        animation_viewGroup= AnimHelper.createAnimLayout(this);

        rl_cart = findViewById(R.id.rl_cart);
        // Each click builds a new location PermissionHelper and adds it to permissionHelpers, so
        // the list grows by one per click.
        rl_cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
        final PermissionHelper permissionHelper =PermissionHelper.permissionHelper(AndroidPermission.LOCATION, CouponActivity.this, new PermissionHelper.PermissionAffirmativeCallback() {
            @Override
            public void onPermissionConfirmed() {
                gpsTracker = new GPSTracker(CouponActivity.this, CouponActivity.this);

                // An order goes through only with location available and a non-empty cart:
                // jsonContent is attached to the order, cart items set into params, and the order
                // published in Global before ViewOrderActivity starts.
                if (gpsTracker.canGetLocation()) {

                    if (cartItems.size()==0){
                        Toast.makeText(CouponActivity.this,"Empty Cart!",Toast.LENGTH_LONG).show();
                    }
                    else {
                        order.setJson_content(jsonContent);
                        params.setItems(cartItems);
                        global.order=order;
                        Intent intent = new Intent(CouponActivity.this, ViewOrderActivity.class);
                        startActivity(intent);
                    }

                } else {
                    gpsTracker.showSettingAlert();
                }
            }

            @Override
            public void onPermissionDenied() {

            }
        });

        permissionHelpers.add(permissionHelper);
            }
        });

        iv_home = (ImageView) findViewById(R.id.iv_home);
        iv_home.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        couponList = (ListView) findViewById(R.id.coupon_list);

        couponList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });

        // Built with the coupons list present at this moment; after loading, showCoupons swaps in
        // the fetched list via setData.
        couponAdapter= new CouponAdapter(getApplicationContext(), coupons);

        couponAdapter.SetOnSetHolderClickListener(new CouponAdapter.HolderClickListener() {

            @Override
            public void onHolderClick(final Drawable drawable, final int[] start_location, int position) {
                final Coupon coupon = coupons.get(position);
                if(coupon.isExpired()){
                    AlertDialog.Builder dialog = new AlertDialog.Builder(CouponActivity.this);
                    dialog.setTitle("Voucher expired");
                    dialog.setMessage("Voucher has already expired!");
                    dialog.setNegativeButton("Ok", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            //DO NOTHING
                        }
                    });
                    dialog.create().show();


                }
                else if (!Global.getInstance().couponInCart && coupon.isCanUse()) {
                        final OrderedPlu plu = new OrderedPlu();

                        plu.setVoucherID(coupon.getiD2());
                        // global.orderVoucherID is set as soon as the dialog is prepared, before
                        // the user confirms.
                        global.orderVoucherID =coupon.getiD2();
                        plu.setName(coupon.getName());

                        plu.setVoucherType(coupon.getVoucherType());
                        plu.setVoucherValue(coupon.getVoucherValue2());
                        plu.setvoucherPOSItemID(coupon.getvoucherPOSItemID());


                        plu.setQty(1);
                        plu.setStepQty((double) 1);

                    // A PLU-linked voucher keeps its PLU ID and price; a preset-discount voucher
                    // is priced at zero and carries the discount ID; if neither ID is positive,
                    // neither is set.
                    if(coupon.getPluID()!=null&&coupon.getPluID() > 0) {
                        plu.setPluID(coupon.getPluID());
                        plu.setPrice(coupon.getPrice());
                    }
                    else if(coupon.getPresetDiscountID()!=null&&coupon.getPresetDiscountID() > 0) {
                        plu.setPrice(0.0);
                        plu.setPresetDiscountID(coupon.getPresetDiscountID());

                    }
                    AlertDialog.Builder dialog = new AlertDialog.Builder(CouponActivity.this);
                    dialog.setTitle("Add voucher to cart?");
                    dialog.setMessage("You can only use one voucher a day! Do you still want to add this to cart?");
                    // "Yes" sits on the negative button and "No" on the positive one; only "Yes"
                    // animates, adds the item, sets couponInCart and refreshes the list.
                    dialog.setNegativeButton("Yes", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            doAnim(drawable, start_location, plu.getStepQty().intValue());
                            cartItems.add(plu);
                            Toast.makeText(CouponActivity.this, R.string.couponaddedtocart, Toast.LENGTH_SHORT).show();
                            Global.getInstance().couponInCart = true;
                            couponAdapter.notifyDataSetChanged();
                        }
                    });
                    dialog.setPositiveButton("No", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            //DO NOTHING
                        }
                    });
                    dialog.create().show();

                }
                else {

                    // Covers a cart that already holds a voucher and a voucher whose canUse is
                    // false.
                    AlertDialog.Builder dialog = new AlertDialog.Builder(CouponActivity.this);
                    dialog.setTitle("One voucher a day");
                    dialog.setMessage("You can only use one voucher a day!");
                    dialog.setNegativeButton("Ok", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            //DO NOTHING
                        }
                    });
                    dialog.create().show();
                }

            }
        });
        couponList.setAdapter(couponAdapter);

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon);

        // Reuses the global order when present; without JSON content it builds defaults
        // (send_check method, sent status, restaurant sales type, one cover, table "1", no
        // points). Otherwise it reuses the existing content and params, so the cart button writes
        // into the same objects.
        order = global.order == null ? new Order() : global.order;
        if(order.getJson_content() == null){
            jsonContent = new JsonContent();
            jsonContent.setMethod("send_check");
            jsonContent.setOrderstatus("sent");
            jsonContent.setSalesType(global.restaurant.getDefaultSalesType());

            params = new com.mirilix.androidmenu.entity.Params();
            jsonContent.setParams(params);
            params.setCover("1");
            params.setDevice("amber");
            params.setFrommobile("1");
            params.setTableName("1");
            params.setUsepoints(0);

        }
        else {
            jsonContent = order.getJson_content();
            params = order.getJson_content().getParams();

        }

        // initView must run before loadData because showCoupons calls setData on couponAdapter,
        // which initView creates.
        initView();

        loadData();

    }

    protected void onResume() {
        super.onResume();

        // After 200 ms the alias to the global cart is refreshed and the badge rebuilt as the sum
        // of item quantities, hidden at zero.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                cartItems = global.orderedPlus;
                count = 0;
                for (int i = 0; i < cartItems.size(); i++) {
                    count = count + cartItems.get(i).getQty();
                }
                if (count > 0) {
                    tvCount.setVisibility(View.VISIBLE);
                    tvCount.setText(String.valueOf(count));
                } else {
                    tvCount.setVisibility(View.INVISIBLE);
                    tvCount.setText(String.valueOf(0));
                }
            }
        }, 200);

    }



    /**
     * When billingTime is after operationHour, builds tomorrow's closing time from closeHour and
     * returns true only if the current time is already past it; otherwise returns false.
     */
    public boolean operationClosingDateTime( Date billingTime, Date operationHour){

        if (operationHour.getTime() - billingTime.getTime() < 0) {

                    Calendar calendar = Calendar.getInstance();
                    calendar.add(Calendar.DATE, 1);

                    String hh = closeHour.substring(0, 2);
                    String mm = closeHour.substring(closeHour.indexOf(":")+1);
                    calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hh));
                    calendar.set(Calendar.MINUTE, Integer.parseInt(mm));
                    calendar.set(Calendar.SECOND, 0);

                    Log.d(LOG_TAG, "Closing Date Time: " + calendar);

                    Calendar c = Calendar.getInstance();
                    Log.d(LOG_TAG, "Current Date Time: " + c);

                    long diff = (calendar.getTimeInMillis() - c.getTimeInMillis());

                    if (diff < 0) {


                        return true;
                    }

                }

        return false;

        }


    /**
     * One dialog instance is reused across calls; only its message changes.
     */
    public void showProgress(String text) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        progressDialog.setCancelable(false);
        progressDialog.setMessage(text);
        progressDialog.show();
    }


    /**
     * doInBackground runs fetchCoupons on a worker thread, and onPostExecute runs showCoupons on
     * the UI thread; the Integer result is always null.
     */
    class LoadTask extends AsyncTask<Void, Void, Integer> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected Integer fetchCoupons(Void... params) {
            GetPresetVoucherService presetVoucherService = new GetPresetVoucherService();
            presetVoucherService.update = true;
            GetVoucherStatusService voucherstatusService = new GetVoucherStatusService();
            voucherstatusService.update = true;
            // The preset and status services have their update flag set before fetching; the
            // member voucher service does not.
            List<Coupon> preVoucherList = presetVoucherService.getList(Global.getInstance().mobileGroupRestaurant.getGroupID());

            GetMemberVoucherService memberVoucherService = new GetMemberVoucherService();

            List<Coupon> memVoucherList = memberVoucherService.getList(Session.getInstance().getUserProfile().getId().toString());

            List<UsedCoupon> voucherstatus = voucherstatusService.getList(Global.getInstance().mobileGroupRestaurant.getGroupID(), Session.getInstance().getUserProfile().getId().toString());

            boolean canUseVoucher=false;
            boolean isEmpty=false;

            // A first status record with ID 0 means no redemption, which makes every voucher
            // usable; otherwise canUse stays false and the redeemed ID comes from that record's
            // voucher ID. The status list must be non-empty.
            if(voucherstatus.get(0).getiD().intValue()==0){
                isEmpty=true;
            }

            if(isEmpty){
                canUseVoucher=true;
            }

            int redeemedVoucherid=0;

            if(isEmpty){
                redeemedVoucherid=0;
            }

            else if(voucherstatus.get(0).getVoucherID()!=null) {
                redeemedVoucherid=voucherstatus.get(0).getVoucherID().intValue();
            }

            coupons = new ArrayList<>();

            // Joins the lists: each member voucher whose voucherID equals a preset's ID yields its
            // own copy of that preset, so two member vouchers of one preset give two entries.
            for (int i = 0; i < preVoucherList.size(); i++) {
                for (int j = 0; j < memVoucherList.size(); j++) {
                    Coupon couponMaster = new Coupon(preVoucherList.get(i));
                    Coupon couponDetail = memVoucherList.get(j);
                    if (couponMaster.getID().intValue() == couponDetail.getVoucherID().intValue()) {
                        couponMaster.setiD2(couponDetail.getiD2());
                        couponMaster.setCreated(couponDetail.getCreated());
                        couponMaster.setExpiryDate(couponDetail.getExpiryDate());

                        couponMaster.setCanUse(canUseVoucher);

                        couponMaster.setVoucherValue2(couponDetail.getVoucherValue2());
                        Integer piid = couponMaster.getPresetDiscountID();
                        Integer pluid = couponMaster.getPluID();
                        String vpiid = couponMaster.getvoucherPOSItemID();

                        // A voucher with no expiry date is never marked expired.
                        if(couponMaster.getExpiryDate()!=null) {
                            couponMaster.setExpired(Expired(couponMaster.getExpiryDate()));
                        }
                        else {
                            couponMaster.setExpired(false);
                        }

                        // Redeemed compares the member voucher's iD2 with the redeemed ID; with no
                        // redemption that ID is 0.
                        if(memVoucherList.get(j).getiD2().intValue()==redeemedVoucherid) {
                            couponMaster.setRedeemed(true);
                        }
                        else {
                            couponMaster.setRedeemed(false);
                        }

                        // Kept if it belongs to a loyalty group (nonzero ID) or its restaurant ID
                        // equals the current restaurant's, parsed from a string.
                        if ((couponMaster.getLoyaltyGroupID()!=0)||(couponMaster.getRestuarantID().intValue()==Integer.valueOf(global.mobileGroupRestaurant.getRestaurantID()).intValue())) {
                            coupons.add(couponMaster);

                        }
                    }
                }

            }

            Collections.sort(coupons, new Coupon.CouponSorter());


            return null;
        }

        /**
         * Pushes the fetched list to the adapter, then removes the progress dialog and explains an
         * empty result in an alert.
         */
        protected void showCoupons(Integer result) {
            super.onPostExecute(result);
            couponAdapter.setData(coupons);
            dismissProgress();
            if (coupons.size() == 0) {
                AlertDialog.Builder dialog = new AlertDialog.Builder(CouponActivity.this);
                dialog.setTitle("No vouchers at the moment ");
                dialog.setMessage("There is currently no vouchers in your account");
                dialog.setNegativeButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        //DO NOTHING
                    }
                });
                dialog.create().show();
            }

        }

        @Override
        protected Integer doInBackground(Void... params) {
            return fetchCoupons(params);
        }

        @Override
        protected void onPostExecute(Integer result) {
            showCoupons(result);
        }

    }

}
