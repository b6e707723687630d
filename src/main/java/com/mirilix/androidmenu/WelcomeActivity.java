/*
 * Pulls group, restaurant and menu data from remote services into the shared Global singleton on
 * the launch screen, then sends the user onward. onCreate registers a storage-permission helper
 * whose confirm and deny callbacks both call loadData, which shows a progress dialog and runs
 * LoadTask on the thread pool. LoadTask.doInBackground fills Global in a fixed order and returns a
 * code: 11 for a disabled group, 1111 when the installed version is older than the one the version
 * endpoint reports, 1 on success, and null on any exception. handleResult maps those codes to a
 * dialog, to a session or Facebook login thread whose answer comes back through mainHandler, or to
 * a direct start of MainActivity or SelectRestaurantActivity. Child activities started with
 * request code 0 close this one on return when Global.needExit is set.
 */
package com.mirilix.androidmenu;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import com.mirilix.androidmenu.Constant.AndroidPermission;
import com.mirilix.androidmenu.Constant.RestaurantConfiguration;
import com.mirilix.androidmenu.entity.Articles;
import com.mirilix.androidmenu.entity.Category;
import com.mirilix.androidmenu.entity.CategorySetMeal;
import com.mirilix.androidmenu.entity.Course;
import com.mirilix.androidmenu.entity.CourseItem;
import com.mirilix.androidmenu.entity.Global;
import com.mirilix.androidmenu.entity.Holiday;
import com.mirilix.androidmenu.entity.Item;
import com.mirilix.androidmenu.entity.ItemAvaliableSchema;
import com.mirilix.androidmenu.entity.Link;
import com.mirilix.androidmenu.entity.LocationConfig;
import com.mirilix.androidmenu.entity.Menus;
import com.mirilix.androidmenu.entity.MobileGroup;
import com.mirilix.androidmenu.entity.MobileGroupRestaurant;
import com.mirilix.androidmenu.entity.Option;
import com.mirilix.androidmenu.entity.PLU;
import com.mirilix.androidmenu.entity.PaymentType;
import com.mirilix.androidmenu.entity.PortionSize;
import com.mirilix.androidmenu.entity.Restaurant;
import com.mirilix.androidmenu.entity.ResultMessage;
import com.mirilix.androidmenu.entity.SchemaNTimeSlot;
import com.mirilix.androidmenu.entity.Session;
import com.mirilix.androidmenu.entity.SplashScreen;
import com.mirilix.androidmenu.entity.TaxType;
import com.mirilix.androidmenu.entity.Timeslot;
import com.mirilix.androidmenu.entity.UserProfile;
import com.mirilix.androidmenu.gcm.MyFirebaseInstanceIdService;
import com.mirilix.androidmenu.service.CategoryService;
import com.mirilix.androidmenu.service.CategorySetMealService;
import com.mirilix.androidmenu.service.CourseItemService;
import com.mirilix.androidmenu.service.CourseService;
import com.mirilix.androidmenu.service.FeaturedIconsService;
import com.mirilix.androidmenu.service.HolidayService;
import com.mirilix.androidmenu.service.ItemAvaliableSchemaService;
import com.mirilix.androidmenu.service.ItemService;
import com.mirilix.androidmenu.service.LocationConfigService;
import com.mirilix.androidmenu.service.MainMenuService;
import com.mirilix.androidmenu.service.MobileGroupRestaurantService;
import com.mirilix.androidmenu.service.MobileGroupService;
import com.mirilix.androidmenu.service.OptionService;
import com.mirilix.androidmenu.service.PLUService1;
import com.mirilix.androidmenu.service.PaymentTypeService;
import com.mirilix.androidmenu.service.PortionSizeService;
import com.mirilix.androidmenu.service.RestaurantService;
import com.mirilix.androidmenu.service.SplashService;
import com.mirilix.androidmenu.service.TaxTypeService;
import com.mirilix.androidmenu.service.TimeService;
import com.mirilix.androidmenu.service.TimeslotService;
import com.mirilix.androidmenu.thread.LoginSessionRunable;
import com.mirilix.androidmenu.thread.LoginWithFBIDRunable;
import com.mirilix.androidmenu.thread.UnreadNotificationRunable;
import com.mirilix.androidmenu.thread.UpdateUseMemberCouponRunable;
import com.mirilix.androidmenu.tools.Helper;
import com.mirilix.androidmenu.tools.PermissionHelper;
import com.facebook.FacebookSdk;
import com.facebook.Profile;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;
import com.rendalio.framework.core.REActivity;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.StringWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class WelcomeActivity extends REActivity {

    /**
     * Installed versionName, filled in doInBackground and split into three dot-separated numbers
     * for the version comparison.
     */
    String appVersion = "";
    /**
     * Raw text returned by currentVersion; it stays empty when that request throws IOException,
     * and an empty value skips the version comparison.
     */
    String latestVersion = "";
    /**
     * Holds whichever dialog showAppUpdateDialog or showUpdateDialog showed last.
     */
    Dialog updateDialog;
    /**
     * Set in onCreate from the application context and read by showUpdateDialog to build the store
     * link; being static, it keeps its value across instances of this activity.
     */
    public static String PACKAGE_NAME;


    /**
     * Request code handed to the Play Services error dialog in checkPlayServices.
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    /**
     * Each permission result is forwarded to every helper in this list; onCreate adds the storage
     * helper.
     */
    protected List<PermissionHelper> permissionHelpers = new ArrayList<>();

    /**
     * Both group services are created in onCreate rather than here, and LoadTask uses them, so
     * loadData has to run after onCreate.
     */
    private MobileGroupService mobileGroupService = null;
    private MobileGroupRestaurantService mobileGroupRestaurantService = null;

    /**
     * Shared singleton that doInBackground writes into and that the handlers and later activities
     * read from.
     */
    private Global myGlobal = Global.getInstance();
    private MainMenuService mainMenuService = new MainMenuService();

    private RestaurantService restaurantService = new RestaurantService();
    private CategoryService categoryService = new CategoryService();
    private ItemService itemService = new ItemService();
    private FeaturedIconsService fis = new FeaturedIconsService();
    private OptionService optionService = new OptionService();
    private PortionSizeService portionSizeService = new PortionSizeService();
    private HolidayService holidayService = new HolidayService();
    private TimeslotService timeslotService = new TimeslotService();
    private PLUService1 pluService = new PLUService1(this, this);
    private ItemAvaliableSchemaService itemAvaliableSchemalotService = new ItemAvaliableSchemaService();
    private CourseService courseService = new CourseService();
    private CourseItemService courseItemService = new CourseItemService();
    private CategorySetMealService categorySetMealService = new CategorySetMealService();
    private LocationConfigService locationConfigService = new LocationConfigService();
    private PaymentTypeService paymentTypeService = new PaymentTypeService();
    private TaxTypeService taxTypeService = new TaxTypeService();
    private SplashService splashService = new SplashService();
    private TimeService timeService = new TimeService();
    /**
     * Used at the end of doInBackground to filter categories against holidays and availability
     * schemas and to relink parent categories.
     */
    private SchemaNTimeSlot schemaNTimeSlot = new SchemaNTimeSlot();

    /**
     * Each login method calls isStop on the previous runnable and drops it before starting a new
     * one.
     */
    private LoginSessionRunable loginSessionRunable;
    private LoginWithFBIDRunable loginWithFBIDRunable;
    private UpdateUseMemberCouponRunable updateUseMemberCouponRunable;
    private UnreadNotificationRunable unreadNotificationRunable;
    /**
     * Created lazily by showProgress and then reused, so repeated calls only change the message of
     * one dialog.
     */
    private ProgressDialog progressDialog = null;
    private LoadTask loadTask = null;
    /**
     * Records the last update for the current restaurant once doInBackground finishes every fetch.
     */
    private Helper myHelper = new Helper(this, this);

    /**
     * Read only by loginWithFBID, as the fallback Facebook id when no current Facebook profile
     * exists.
     */
    private UserProfile userProfile;

    private boolean canLoadData;

    /**
     * Built in onCreate; on receive it reads the sentTokenToServer preference and picks one of two
     * message strings for a toast.
     */
    private BroadcastReceiver mRegistrationBroadcastReceiver;

    /**
     * Returns true only when Play Services report SUCCESS. A resolvable error shows the platform
     * error dialog and returns false with the activity still open. Any other error shows a toast,
     * finishes the activity and returns false. handleResult subscribes to the topic and requests
     * the token only on true, and it goes on to routing either way.
     */
    private boolean checkPlayServices() {
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        int resultCode = apiAvailability.isGooglePlayServicesAvailable(this);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (apiAvailability.isUserResolvableError(resultCode)) {
                apiAvailability.getErrorDialog(this, resultCode, PLAY_SERVICES_RESOLUTION_REQUEST).show();
            } else {
                Toast.makeText(WelcomeActivity.this, "This device is not support Google Play Services!", Toast.LENGTH_LONG).show();
                finish();
            }
            return false;
        }
        return true;
    }

    /**
     * Writes the throwable's full stack trace through a PrintWriter into a StringWriter and
     * returns the collected text.
     */
    public static String getStackTrace(final Throwable throwable) {
        final StringWriter sw = new StringWriter();
        final PrintWriter pw = new PrintWriter(sw, true);
        throwable.printStackTrace(pw);
        return sw.getBuffer().toString();
    }

    /**
     * Receives the ResultMessage posted by the login runnables. Error codes 0 and 1 both count as
     * success and route the same way handleResult does: a group with one restaurant goes straight
     * to MainActivity, otherwise to the selection screen. Any other code logs the session out and
     * leaves the user here. The progress dialog is dismissed in every case, even for a message
     * with no obj.
     */
    private Handler mainHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if (msg.obj != null) {
                ResultMessage resultMessage = (ResultMessage) msg.obj;
                if (resultMessage.getErrorcode() == 0 || resultMessage.getErrorcode() == 1) {
                    if (myGlobal.mobileGroupRestaurantMap.size() == 1) {
                        goToMain();
                    } else {
                        goToSelectRestaurant();
                    }
                } else {
                    Session.getInstance().logout();
                }
            }
            dismissProgress();
        }
    };

    /**
     * Logs the text of a ResultMessage under the tag "Update Use Coupon"; messages without an obj
     * are ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.obj != null) {
                ResultMessage message = (ResultMessage) msg.obj;
                Log.i("Update Use Coupon", message.getMsg());
            }
        }
    };

    /**
     * Uses request code 0 so onActivityResult can check Global.needExit when MainActivity returns.
     */
    private void goToMain() {
        dismissProgress();
        Intent intent = new Intent(WelcomeActivity.this, MainActivity.class);
        startActivityForResult(intent, 0);
    }

    /**
     * Uses the same request code 0 as goToMain, so both children share the exit check in
     * onActivityResult.
     */
    private void goToSelectRestaurant() {
        dismissProgress();
        Intent intent = new Intent(WelcomeActivity.this, SelectRestaurantActivity.class);
        startActivityForResult(intent, 0);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (PermissionHelper ph : permissionHelpers) {
            ph.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When a child started with request code 0 returns and Global.needExit has been set, this
        // activity finishes too, so the welcome screen is not shown again.
        if (requestCode == 0 && myGlobal.needExit) {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Assigned before the early return below, so the static is set even when this instance is
        // thrown away at once.
        PACKAGE_NAME = getApplicationContext().getPackageName();
        // A launcher start (LAUNCHER category, MAIN action) that lands on top of an existing task,
        // where this activity is not the root, finishes at once so the running task is shown
        // instead of the data being loaded again.
        if (!isTaskRoot() && getIntent().hasCategory(Intent.CATEGORY_LAUNCHER) && getIntent().getAction() != null && getIntent().getAction().equals(Intent.ACTION_MAIN)) {
            finish();
            return;
        }

        // With needExit already set, the activity closes without any setup or load.
        if (myGlobal.needExit) {
            finish();
        } else {
            // The Facebook SDK is initialised here, ahead of handleResult reading
            // Profile.getCurrentProfile.
            FacebookSdk.sdkInitialize(getApplicationContext());
            setContentView(R.layout.activity_welcome);

            mobileGroupService = new MobileGroupService();
            mobileGroupRestaurantService = new MobileGroupRestaurantService();
            myGlobal.DeviceID = Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID);

            // Both callbacks call loadData, so the load starts whether storage access is granted
            // or denied; this helper is what triggers the first load.
            PermissionHelper permissionHelper = PermissionHelper.permissionHelper(AndroidPermission.WRITE_EXTERNAL_STORAGE, this, new PermissionHelper.PermissionAffirmativeCallback() {
                @Override
                public void onPermissionConfirmed() {
                    loadData();
                }

                @Override
                public void onPermissionDenied() {
                    loadData();
                }
            });
            // Registered so onRequestPermissionsResult can hand the user's answer to this helper.
            permissionHelpers.add(permissionHelper);

            myGlobal.RunInSimulator = false;

            mRegistrationBroadcastReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
                    boolean sentToken = sharedPreferences.getBoolean("sentTokenToServer", false);
                    if (sentToken) {
                        Toast.makeText(WelcomeActivity.this, getString(R.string.gcm_send_message), Toast.LENGTH_LONG);
                    } else {
                        Toast.makeText(WelcomeActivity.this, getString(R.string.token_error_message), Toast.LENGTH_LONG);
                    }
                }
            };

            // A stored token is applied first and then replaced by the live Firebase token when
            // one exists. Example: stored "A" and live "B" gives "B"; stored "A" alone gives "A";
            // with neither, GCMRegistrationToken keeps its previous value.
            String token = Helper.loadStringData("fcm_device_token");
            if (token != null) {
                myGlobal.GCMRegistrationToken = token;
            }
            if (MyFirebaseInstanceIdService.getToken() != null) {
                myGlobal.GCMRegistrationToken = MyFirebaseInstanceIdService.getToken();
            }
        }
    }

    /**
     * Does nothing until showProgress has created the dialog. It is called from the handlers, the
     * goTo methods and handleResult, so it can run more than once for the same dialog.
     */
    public void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }


    /**
     * Runs the whole download off the main thread and reports one Integer code, which handleResult
     * turns into a dialog or a navigation step.
     */
    private class LoadTask extends AsyncTask<Void, Void, Integer> {

        @Override
        protected Integer doInBackground(Void... params) {
            // Any exception in the sequence below lands in the catch, and the method then returns
            // null, which handleResult treats as a failed pull.
            try {
                //Update group information
                MobileGroup mobileGroup = mobileGroupService.getMobileGroup("9");

                // Stored in Global before the disabled check, so the group is available even when
                // the task stops with 11.
                myGlobal.mobileGroup = mobileGroup;

                // A disabled flag of "1" ends the task with 11, which handleResult turns into
                // showAppUpdateDialog. This happens before any version or menu data is fetched.
                if (mobileGroup.getDisabled().contentEquals("1")) {
                    return 11;
                }

                Map<String, MobileGroupRestaurant> mobileGroupRestaurantMap = mobileGroupRestaurantService.getMap("9");

                myGlobal.mobileGroupRestaurantMap = mobileGroupRestaurantMap;
                List<MobileGroupRestaurant> mobileGroupRestaurantlist = new ArrayList<MobileGroupRestaurant>(myGlobal.mobileGroupRestaurantMap.values());

                // Sorted by MobileGroupRestaurant's natural order; the first entry becomes the
                // current restaurant, and its IDs drive every later fetch.
                Collections.sort(mobileGroupRestaurantlist);
                mobileGroupRestaurantlist = new ArrayList<MobileGroupRestaurant>(mobileGroupRestaurantlist);
                myGlobal.mobileGroupRestaurant = mobileGroupRestaurantlist.get(0);
                String[] version;
                // Reads the installed version name, which is compared below with the remote one.
                PackageManager manager = getPackageManager();
                PackageInfo info = null;
                try {
                    info = manager.getPackageInfo(getPackageName(), 0);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                appVersion = info.versionName;


                // Splits on a literal dot, escaped for the regex. Example: "2.4.10" gives major 2,
                // minor 4, patch 10; only the first three parts are used.
                version = appVersion.split("\\.");
                String mainversion = version[0];
                String minorversion = version[1];
                String usversion = version[2];

                // An IOException from the network read leaves latestVersion empty, so the check
                // below is skipped and loading continues.
                try {
                    latestVersion = currentVersion();
                } catch (IOException e) {
                    latestVersion = "";
                }

                if (!latestVersion.equals("")) {
                    version = latestVersion.split("\\.");
                    String mainversion1 = version[0];
                    String minorversion1 = version[1];
                    String usversion1 = version[2];

                    // Compares as integers: major first, minor only when the majors match, patch
                    // only when both match, and any lower part returns 1111. Example: installed
                    // 2.4.10 against latest 2.5.0 returns 1111 at the minor step; against 2.4.9 it
                    // falls through and loading goes on. Parsing to integers makes 10 greater than
                    // 9, which a string comparison would not.
                    if (Integer.parseInt(mainversion) < Integer.parseInt(mainversion1)) {
                        return 1111;
                    } else if (Integer.parseInt(mainversion) == Integer.parseInt(mainversion1)
                            && Integer.parseInt(minorversion) < Integer.parseInt(minorversion1)) {
                        return 1111;
                    } else if (Integer.parseInt(mainversion) == Integer.parseInt(mainversion1)
                            && Integer.parseInt(minorversion) == Integer.parseInt(minorversion1)
                            && Integer.parseInt(usversion) < Integer.parseInt(usversion1)) {
                        return 1111;
                    }
                }
                // A group with more than one restaurant also fetches group-wide generic articles,
                // links, menus and splash screens into the generic fields of Global.
                if (myGlobal.mobileGroupRestaurantMap.size() > 1) {
                    mainMenuService.update = true;
                    JSONObject jsonObject = mainMenuService.getGenericList();
                    List<Articles> list = mainMenuService.getArticlesList(jsonObject);
                    myGlobal.genericArticles = list;
                    List<Link> linkList = mainMenuService.getLinkList(jsonObject);
                    myGlobal.genericLink = linkList;

                    List<Menus> menuList = mainMenuService.getMenusList(jsonObject);
                    // Menus are linked in two passes: first to their links, then the linked result
                    // to the article data.
                    List<Menus> linkedMenuList = mainMenuService.getMenusListWithArticles(menuList, linkList);
                    List<Menus> linkedDataMenuList = mainMenuService.getMenusListWithArticlesData(linkedMenuList, list);

                    myGlobal.genericMenus = linkedDataMenuList;

                    List<SplashScreen> splashScreenList = splashService.getList();
                    myGlobal.splashScreens = splashScreenList;


                }

                // Each service's update flag is assigned here, before the first fetch below uses
                // that service.
                itemService.update = false;
                fis.update = false;
                pluService.update = false;

                pluService.fulldownload = false;
                restaurantService.update = true;
                optionService.update = false;
                portionSizeService.update = true;
                mainMenuService.update = true;
                holidayService.update = true;
                timeslotService.update = true;
                itemAvaliableSchemalotService.update = false;
                courseService.update = false;
                courseItemService.update = false;
                categorySetMealService.update = false;
                categoryService.update = true;


                //get menu, link, articles
                JSONObject jsonObject = mainMenuService.getList();
                // Restaurant-level articles, links and menus come from the same response and go
                // through the same two-pass linking as the generic ones.
                List<Articles> list = mainMenuService.getArticlesList(jsonObject);
                myGlobal.articles = list;
                List<Link> linkList = mainMenuService.getLinkList(jsonObject);
                myGlobal.link = linkList;

                List<Menus> menuList = mainMenuService.getMenusList(jsonObject);
                List<Menus> linkedMenuList = mainMenuService.getMenusListWithArticles(menuList, linkList);
                List<Menus> linkedDataMenuList = mainMenuService.getMenusListWithArticlesData(linkedMenuList, list);
                myGlobal.menus = linkedDataMenuList;

                // This restaurant ID keys the restaurant, featured icon, item, PLU, payment, tax
                // and location requests; categories use the Sapphire ID instead.
                String restaurantID = myGlobal.mobileGroupRestaurant.getRestaurantID();

                List<Restaurant> restaurantList = restaurantService.getList(restaurantID);

                //Update restaurantService table, get restaurant Info

                if (restaurantList != null && restaurantList.size() > 0) {
                    // Only the first returned restaurant is kept; a null or empty list leaves
                    // Global.restaurant unchanged.
                    myGlobal.restaurant = restaurantList.get(0);
                }

                String categoryDisabled;
                String sapphireID = myGlobal.mobileGroupRestaurant.getSapphireID();

                // The same value is passed to both the category query and the item query.
                categoryDisabled = "1";

                List<Category> allCategories = categoryService.getList(sapphireID, categoryDisabled);
                myGlobal.AllCategories = allCategories;
                // AllCategories and Categories start out as the same list; the schema filtering at
                // the end may replace either one.
                myGlobal.Categories = allCategories;

                List<Item> allFeaturedIcons = fis.getFeaturedIconsList(Global.getInstance().mobileGroupRestaurant.getRestaurantID());
                // An empty featured-icon list leaves the previous Global.featuredicons in place.
                if (allFeaturedIcons.size() > 0) {
                    myGlobal.featuredicons = allFeaturedIcons;
                }

                List<Item> allItems = itemService.getList(restaurantID, categoryDisabled);

                myGlobal.Items = allItems;

                List<Option> allOptions = optionService.getList();

                myGlobal.Options = allOptions;

                List<PortionSize> allPortionSizes = portionSizeService.getList();
                myGlobal.PortionSizes = allPortionSizes;

                List<Holiday> allHolidays = holidayService.getList();
                myGlobal.Holidaies = allHolidays;

                List<Timeslot> allTimeslot = timeslotService.getList();
                myGlobal.timeslots = allTimeslot;

                List<PLU> allPlu = pluService.getList(restaurantID);
                // PLUs are matched to time slots and then sorted in two passes with methods called
                // on the first element, so an empty PLU list throws here and the task returns
                // null.
                allPlu = PLU.setPLUTimeSlot(allPlu, allTimeslot);
                allPlu = allPlu.get(0).sortPLU(allPlu);
                allPlu = allPlu.get(0).sortPLU2(allPlu);
                myGlobal.Plus = allPlu;

                List<ItemAvaliableSchema> allItemAvaliableSchemas = itemAvaliableSchemalotService.getList();
                myGlobal.itemAvaliableSchemas = allItemAvaliableSchemas;

                List<Course> allCourse = courseService.getList();
                myGlobal.courses = allCourse;

                List<CourseItem> allCourseItem = courseItemService.getList();
                myGlobal.courseItems = allCourseItem;

                List<CategorySetMeal> allCategorySetMeal = categorySetMealService.getList();
                myGlobal.categorySetMeal = allCategorySetMeal;

                // Payment and tax types are fetched only when onlinePayment is non-zero; otherwise
                // Global keeps its earlier values.
                if (RestaurantConfiguration.onlinePayment != 0) {
                    List<PaymentType> paymentTypes = paymentTypeService.getList(restaurantID);
                    myGlobal.paymentTypes = paymentTypes;

                    List<TaxType> taxTypes = taxTypeService.getList(restaurantID);
                    myGlobal.taxTypes = taxTypes;
                }

                LocationConfig locationConfig = locationConfigService.get(restaurantID);

                // The location config is attached to the current group restaurant object rather
                // than stored on its own in Global.
                myGlobal.mobileGroupRestaurant.setLocationConfig(locationConfig);

                // Top-level categories (parent ID 0) are taken from Categories before it can be
                // replaced below.
                List<Category> parentCategories = Category.getCategoriesByParentID(0, myGlobal.Categories);

                // A non-empty schema-filtered list replaces AllCategories, while an empty one
                // keeps the unfiltered list. The parents are then relinked against AllCategories,
                // and a non-empty result replaces Categories.
                List<Category> categoryHasSchema = schemaNTimeSlot.checkCategorySchemas(myGlobal.AllCategories, myGlobal.Holidaies, myGlobal.itemAvaliableSchemas);
                List<Category> categoryHasSchema2;
                if (categoryHasSchema.size() > 0) {
                    myGlobal.AllCategories = categoryHasSchema;
                }
                categoryHasSchema2 = schemaNTimeSlot.linkParentCategory(parentCategories, myGlobal.AllCategories);
                if (categoryHasSchema2.size() > 0) {
                    myGlobal.Categories = categoryHasSchema2;
                }

                // The last-updated date is saved only after every fetch above has succeeded; 1 is
                // the success code.
                myHelper.saveLastUpdatedDate(myGlobal.mobileGroupRestaurant.getRestaurantID());
                return 1;

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Integer integer) {
            // All result handling goes through handleResult.
            handleResult(integer);
        }

        protected void handleResult(Integer integer) {
            super.onPostExecute(integer);
            // The progress dialog is dismissed before any dialog or navigation that follows.
            dismissProgress();

            // Null (an exception) and 0 both take the failure branch at the bottom.
            if (integer != null && integer!=0) {
                // 1111 opens the store-update dialog and 11 opens the install-new-app dialog; any
                // other non-zero code, which doInBackground only gives as 1, goes on to login or
                // routing.
                if (integer == 1111) {
                    showUpdateDialog();
                } else if (integer == 11) {
                    showAppUpdateDialog();
                } else {
                    // check Google Play Services
                    if (checkPlayServices()) {
                        FirebaseMessaging.getInstance().subscribeToTopic("topics");
                        FirebaseInstanceId.getInstance().getToken();
                    }
                    // Routing order: a saved session token comes first, then a current Facebook
                    // profile, then the restaurant count. Both login paths finish in mainHandler.
                    if (Helper.loadGroupData("session_token") != null) {
                        loginSession();
                    } else if (Profile.getCurrentProfile() != null) {
                        loginWithFBID();
                    } else if (myGlobal.mobileGroupRestaurantMap.size() == 1) {
                        goToMain();
                    } else {
                        goToSelectRestaurant();
                    }
                }
            } else {
                // The failure alert's only button finishes the activity, so the user has to
                // relaunch to retry.
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(WelcomeActivity.this);

                alertDialogBuilder.setTitle(null);
                alertDialogBuilder.setMessage("Pull data failed!\nPlease check the internet connection and re-launch this App.\nThanks!");

                alertDialogBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        finish();
                    }
                });
                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();
            }


        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }

    /**
     * Each call builds a new task, because an AsyncTask instance can run only once.
     * THREAD_POOL_EXECUTOR runs it in parallel instead of on the default serial executor.
     */
    private void loadData() {
        showProgress(getString(R.string.loading));
        loadTask = new LoadTask();
        loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Shows the progress dialog and starts the session login on a new thread; the runnable gets
     * mainHandler to post its result to.
     */
    private void loginSession() {
        if (this.loginSessionRunable != null) {
            loginSessionRunable.isStop();
            loginSessionRunable = null;
        }
        showProgress(getString(R.string.loading));
        this.loginSessionRunable = new LoginSessionRunable(this.mainHandler);
        Thread dataThread = new Thread(this.loginSessionRunable);
        dataThread.start();
    }

    private void loginWithFBID() {
        if (this.loginWithFBIDRunable != null) {
            loginWithFBIDRunable.isStop();
            loginWithFBIDRunable = null;
        }
        showProgress(getString(R.string.loading));
        // The Facebook id comes from the current profile, else from userProfile; when neither has
        // one, null is passed on.
        String fbID = null;
        if (Profile.getCurrentProfile() != null) {
            fbID = Profile.getCurrentProfile().getId();
        }
        if (fbID == null && userProfile != null) {
            fbID = userProfile.getFb_id();
        }
        loginWithFBIDRunable = new LoginWithFBIDRunable(this.mainHandler, fbID);
        Thread dataThread = new Thread(loginWithFBIDRunable);
        dataThread.start();
    }

    /**
     * The dialog is made non-cancelable, so the back key cannot dismiss it while a load or login
     * is running.
     */
    public void showProgress(String msg) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        progressDialog.setCancelable(false);
        progressDialog.setMessage(msg);
        progressDialog.show();
    }

    /**
     * Non-cancelable dialog in which both buttons finish the activity; "Install now" first opens
     * an external page through ACTION_VIEW.
     */
    private void showAppUpdateDialog() {

        //get alert dialog
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle("New Version Update");
        alertDialogBuilder.setMessage("We have combined Lite App with all Harbour outlets, click this link to download Harbour App!");

        alertDialogBuilder.setPositiveButton("Install now", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int his){
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.vendor.example/app/referee.php?r=014")));
                dialog.dismiss();
                finish();
            }
        });

        alertDialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        alertDialogBuilder.setCancelable(false);
        //show the dialog to user
        updateDialog = alertDialogBuilder.show();
    }

    /**
     * Non-cancelable. "Update now" opens this package's store page through the market scheme and
     * closes the dialog, leaving the activity open; "Later" finishes the activity, so the older
     * version does not continue past this screen.
     */
    private void showUpdateDialog() {

        //get alert dialog
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle("New Version Update");
        alertDialogBuilder.setMessage("A new update is available. Please proceed to update.");

        alertDialogBuilder.setPositiveButton("Update now", new DialogInterface.OnClickListener() {
            // on press that the user wants to update
            @Override
            public void onClick(DialogInterface dialog, int his) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + PACKAGE_NAME)));
                dialog.dismiss();
            }
        });

        alertDialogBuilder.setNegativeButton("Later", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        alertDialogBuilder.setCancelable(false);
        //show the dialog to user
        updateDialog = alertDialogBuilder.show();
    }


    /**
     * Reads the whole response body one character at a time as UTF-8 and returns it unparsed;
     * doInBackground expects a dotted three-part version. A malformed URL is swallowed and yields
     * an empty string, while other I/O errors reach the caller.
     */
    public String currentVersion() throws IOException {
        StringBuilder scraped = new StringBuilder();
        URL url = null;
        try {
            url = new URL("http://api.vendor.example/api/version/group");

            try (Reader reader = new InputStreamReader(url.openConnection().getInputStream(), "UTF-8")) {
                int c;
                while ((c = reader.read()) >= 0) {
                    scraped.append((char) c);
                }
            }

        } catch (MalformedURLException e) {

        }
        return scraped.toString();
    }

    /**
     * Downloads the store page for this package in the same way as currentVersion, then pulls the
     * version text out of the page's HTML.
     */
    public String currentVersion2() throws IOException {
        StringBuilder scraped = new StringBuilder();
        URL url = null;
        try {
            url = new URL("https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName() + "&hl=en");

            try (Reader reader = new InputStreamReader(url.openConnection().getInputStream(), "UTF-8")) {
                int c;
                while ((c = reader.read()) >= 0) {
                    scraped.append((char) c);
                }
            }

        } catch (MalformedURLException e) {

        }
        // The result is the text after the full marker, up to the first closing span that follows
        // it; a missing marker or a failed extraction returns an empty string.
        if (scraped.toString().contains("Current Version")) {
            try {
                int startIndex = scraped.toString().indexOf("Current Version</div><span class=\"htlgb\"><div><span class=\"htlgb\">");
                int endIndex = scraped.toString().indexOf("</span>", startIndex);
                String toReturn = scraped.toString().substring(startIndex + "Current Version</div><span class=\"htlgb\"><div><span class=\"htlgb\">".length(), endIndex);
                return toReturn;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return "";
    }
}
