/*
 * Keeps the user on a blocking screen until the current order is either moved to a scanned table
 * or cancelled. It saves "showLock" and the table date through Helper so the lock can be restored,
 * and it swallows the back key. Location comes from the fused location API on connect and from
 * location updates, and each reading is checked with GPSTracker.compareLocation. Scanning is
 * allowed only while inRange is true. A scanned code starts ChangeTableRunable on a worker thread,
 * and the shared handler reacts to its result, while cancelling runs CancelOrderRunable with its
 * own handler. Both success paths reset the global order, set lockStatus, clear "showLock" and
 * finish.
 */
package com.mirilix.androidmenu;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.mirilix.androidmenu.entity.ChangeTable;
import com.mirilix.androidmenu.entity.Global;
import com.mirilix.androidmenu.entity.JsonContentChangeTable;
import com.mirilix.androidmenu.entity.Order;
import com.mirilix.androidmenu.entity.OrderedPlu;
import com.mirilix.androidmenu.entity.ResultMessage;
import com.mirilix.androidmenu.entity.Session;
import com.mirilix.androidmenu.entity.UserProfile;
import com.mirilix.androidmenu.service.GPSTracker;
import com.mirilix.androidmenu.thread.CancelOrderRunable;
import com.mirilix.androidmenu.thread.ChangeTableRunable;
import com.mirilix.androidmenu.tools.Helper;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationServices;
import com.rendalio.framework.core.REActivity;

import java.util.ArrayList;
import java.util.List;

public class LockActivity extends REActivity implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, LocationListener {

    private TextView tv_scan, tv_message;
    private TableRow scanRow, cancelRow;
    private CancelOrderRunable cancelOrderRunable;

    private List<OrderedPlu> orderedPlus;
    UserProfile userProfile;
    ProgressDialog progressDialog;
    Global globalState;
    private ChangeTableRunable changeTableRunable;
    private ChangeTable changetable;
    /**
     * Starts false and stays false until a location check succeeds, so scanning is refused while
     * permission is missing or no location is known.
     */
    boolean inRange = false;
    private String tableName = "";
    private String tableDate = "";
    private List<OrderedPlu> orderedPlus2 = new ArrayList<OrderedPlu>();
    private List<Integer> tempUsed = new ArrayList<Integer>();
    GoogleApiClient apiClient;

    //GPS
    private double longitude;
    private double latitude;
    private GPSTracker gpsTracker;


    /**
     * Receives the ChangeTableRunable result on the main thread. Error code 0 with a message
     * longer than one character shows that message as a toast and keeps the lock, while 0 without
     * such a message confirms the change. Code 60006 and all other codes show failure toasts, and
     * a null object with what == -1 reports a connection problem.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            dismissProgress();

            if (msg.obj != null) {
                ResultMessage resultMessage = (ResultMessage) msg.obj;
                if (resultMessage.getErrorcode() == 0) {
                    if (resultMessage.getMsg() != null && resultMessage.getMsg().length() > 1) {
                        Toast.makeText(LockActivity.this, resultMessage.getMsg(), Toast.LENGTH_LONG).show();
                    } else {
                        alertChangeTable();

                    }
                } else if (resultMessage.getErrorcode() == 60006) {
                    Toast.makeText(LockActivity.this, R.string.checkyourpos, Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(LockActivity.this, R.string.FailedToCancelOrder, Toast.LENGTH_LONG).show();
                }
            } else if (msg.what == -1) {
                Toast.makeText(LockActivity.this, R.string.pleasecheckinternet, Toast.LENGTH_LONG).show();
            } else {
                Object obj = msg.obj;
            }
        }
    };

    /**
     * The dialog cannot be dismissed without pressing Ok. Ok replaces the global order and ordered
     * items, sets lockStatus, and stores "showLock" as false so the lock is not restored, then
     * finishes.
     */
    private void alertChangeTable() {
        AlertDialog.Builder builder = new AlertDialog.Builder(LockActivity.this);
        builder.setCancelable(false);
        builder.setTitle("Alert");
        builder.setMessage(R.string.changetablesuccessfully);
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                globalState.order = new Order();
                globalState.orderedPlus = new ArrayList<OrderedPlu>();
                globalState.lockStatus = true;
                Helper.saveRestaurantData("showLock", "false");
                finish();
            }
        });

        builder.create().show();
    }

    /**
     * Asks for confirmation: only "Yes" starts the cancel request, and "Cancel" just closes the
     * dialog.
     */
    private void cancelOrder() {
        AlertDialog.Builder builder = new AlertDialog.Builder(LockActivity.this);
        builder.setTitle("Cancel Order");
        builder.setMessage("Are you sure you want to cancel the order?");
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
            }
        });
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                cancelOrderRunable();
            }
        });

        builder.create().show();
    }

    /**
     * Runs CancelOrderRunable on a worker thread, with a handler created here on the main thread.
     * Code 0 shows the standard success dialog, and 60007 shows the server's reason in the same
     * kind of dialog with the same reset. Any other code toasts the reason, and a null result only
     * closes the progress dialog.
     */
    private void cancelOrderRunable() {
        Handler cancelOrderHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                dismissProgress();
                if (msg.obj != null) {
                    ResultMessage resultMessage = (ResultMessage) msg.obj;
                    if (resultMessage.getErrorcode() == 0) {
                        returnCancelOrder();
                    } else if (resultMessage.getErrorcode() == 60007) {
                        returnCancelOrder(resultMessage.getReason());
                    } else {
                        Toast.makeText(LockActivity.this, resultMessage.getReason(), Toast.LENGTH_LONG).show();
                    }
                }
            }
        };
        cancelOrderRunable = new CancelOrderRunable(cancelOrderHandler);
        showProgress("Loading");
        new Thread(cancelOrderRunable).start();
    }

    /**
     * Sends the ChangeTable filled in by onActivityResult; the result arrives at the shared
     * handler.
     */
    private void changeTableNum() {
        changeTableRunable = new ChangeTableRunable(handler, changetable);
        showProgress("Loading");
        new Thread(changeTableRunable).start();
    }

    private void initView() {
        tv_scan = (TextView) findViewById(R.id.tv_scan);
        tv_message = (TextView)findViewById(R.id.tv_message);
        tv_message.setText(Global.getInstance().mobileGroupRestaurant.getLocationConfig().getConfirmArrivalTimeMessage());
        scanRow = (TableRow) findViewById(R.id.row_Scan);

        scanRow.setOnClickListener(clickListener);


        cancelRow = (TableRow) findViewById(R.id.row_cancel);

        cancelRow.setOnClickListener(clickListener);

        changetable = new ChangeTable();

        // The table date comes from the launching intent when it has extras, otherwise from the
        // value saved on a previous run. It is saved again below, with "showLock" set to true to
        // mark the lock as active.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            tableDate = extras.getString("tableDate");
        } else {
            tableDate = Helper.loadRestaurantData("tableDate");
        }
        // Read here because onActivityResult later puts the member ID into the change-table
        // request.
        userProfile = Session.getInstance().getUserProfile();

        Helper.saveRestaurantData("showLock", "true");
        Helper.saveRestaurantData("tableDate", tableDate);
    }

    private void returnCancelOrder() {
        AlertDialog.Builder builder = new AlertDialog.Builder(LockActivity.this);
        builder.setCancelable(false);
        builder.setTitle("Alert");
        builder.setMessage("You order has been successfully cancelled.");
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                globalState.order = new Order();
                globalState.orderedPlus = new ArrayList<OrderedPlu>();
                globalState.lockStatus = true;
                Helper.saveRestaurantData("showLock", "false");
                finish();
            }
        });

        builder.create().show();
    }

    /**
     * Does the same reset as returnCancelOrder(), but shows the reason text from the server.
     */
    private void returnCancelOrder(String reason) {
        AlertDialog.Builder builder = new AlertDialog.Builder(LockActivity.this);
        builder.setCancelable(false);
        builder.setTitle("Alert");
        builder.setMessage(reason);
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                globalState.order = new Order();
                globalState.orderedPlus = new ArrayList<OrderedPlu>();
                globalState.lockStatus = true;
                Helper.saveRestaurantData("showLock", "false");
                finish();
            }
        });

        builder.create().show();
    }


    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.row_Scan:
                    // Scanning depends on the result of the latest location check.
                    if (inRange) {
                        scanBarcode();
                    } else {
                        Toast.makeText(LockActivity.this, getString(R.string.ScanWhenNotInRange), Toast.LENGTH_LONG).show();
                    }
                    break;
                case R.id.row_cancel:
                    cancelOrder();
                    break;
            }
        }
    };

    private void scanBarcode() {
        Intent intent = new Intent();
        intent.setClass(LockActivity.this, ZBarActivity.class);
        // Request code 99 is matched in onActivityResult, which ignores results for other codes.
        startActivityForResult(intent, 99);
    }

    public void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode != 99) {
            return;
        }
        // The scanner's "scanResult" text is parsed as a URI, and its q query parameter becomes
        // the table name. For example, q=TABLE12 gives "TABLE12", seven characters, which passes
        // the length check; q=T1 or a missing q shows the cancelled toast.
        if (resultCode == RESULT_OK) {
            String result = intent.getStringExtra("scanResult");
            Uri uri = Uri.parse(result);
            String resultCode1 = uri.getQueryParameter("q");
            if (resultCode1 != null && resultCode1.length() > 5) {
                this.tableName = resultCode1;
                // Fills in restaurant, order date, member ID and table name on the ChangeTable
                // created in initView before the request starts.
                changetable.setRestaurant_id(Global.getInstance().mobileGroupRestaurant.getRestaurantID());
                changetable.setOrder_date(tableDate);
                JsonContentChangeTable jsonContent = new JsonContentChangeTable();
                changetable.setJson_content(jsonContent);
                changetable.getJson_content().setMemberid(userProfile.getId() + "");
                changetable.getJson_content().setTablename(tableName);
                changeTableNum();
            } else {
                Toast.makeText(LockActivity.this, R.string.YouHaveCancelledSubmitOrder, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Left empty so the back key does not close the lock screen; the screen is closed by the
     * dialogs' finish calls.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    public void onConnected(Bundle bundle) {
        // Without fine location permission it returns early, and inRange keeps its previous value.
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            return;
        }
        Location mLastLocation = LocationServices.FusedLocationApi.getLastLocation(apiClient);
        if (mLastLocation != null) {
            longitude = mLastLocation.getLongitude();
            latitude = mLastLocation.getLatitude();
            // The last known location counts only when gpsTracker reports it can get a location; a
            // null last location leaves inRange unchanged.
            if (gpsTracker.canGetLocation()) {
                inRange = gpsTracker.compareLocation(latitude, longitude);
            }
        }
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock);
        globalState = Global.getInstance();
        initView();

        // The null check avoids building a second client. onStart connects it, onStop disconnects
        // it, and onConnected runs after a successful connect.
        if (apiClient == null) {
            apiClient = new GoogleApiClient.Builder(this)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .addApi(LocationServices.API)
                    .build();
        }

        // Constructed with this activity as both arguments; its compareLocation result decides
        // inRange.
        gpsTracker = new GPSTracker(this, this);

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    @Override
    public void onLocationChanged(Location location) {
        // Each update recomputes inRange without the canGetLocation check that onConnected
        // applies.
        longitude = location.getLongitude();
        latitude = location.getLatitude();
        inRange = gpsTracker.compareLocation(latitude, longitude);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        // Connects on every start, so a screen that becomes visible again refreshes its location
        // check through onConnected.
        apiClient.connect();
        super.onStart();
    }

    @Override
    protected void onStop() {
        apiClient.disconnect();
        super.onStop();
    }

    /**
     * A single reusable dialog that cannot be cancelled, closed by dismissProgress from the result
     * handlers.
     */
    public void showProgress(String message) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        progressDialog.setCancelable(false);
        progressDialog.setMessage(message);
        progressDialog.show();
    }
}
