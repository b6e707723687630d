/*
 * Lists the restaurants of the mobile group held in the shared Global singleton, lets the user
 * pick an enabled one, loads that restaurant's menu data, and then opens MainActivity. A tap on an
 * enabled restaurant may reset the update flags of the service objects, then starts LoadTask,
 * which fetches everything in the background, writes each result into Global, and reports success
 * or failure on the UI thread. A side drawer lists the generic menus and sends most entries
 * through LoginActivity when there is no session token. Splash images newer than the saved seen
 * time are shown above the list in a paged scroll layout with dot indicators. A background
 * runnable reports the unread notification count, which switches the drawer icon.
 */
package com.mirilix.androidmenu;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mirilix.androidmenu.Constant.Constant;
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
import com.mirilix.androidmenu.entity.MobileGroupRestaurant;
import com.mirilix.androidmenu.entity.Option;
import com.mirilix.androidmenu.entity.PLU;
import com.mirilix.androidmenu.entity.PaymentType;
import com.mirilix.androidmenu.entity.PortionSize;
import com.mirilix.androidmenu.entity.Restaurant;
import com.mirilix.androidmenu.entity.ResultMessage;
import com.mirilix.androidmenu.entity.SchemaNTimeSlot;
import com.mirilix.androidmenu.entity.Session;
import com.mirilix.androidmenu.entity.TaxType;
import com.mirilix.androidmenu.entity.Timeslot;
import com.mirilix.androidmenu.entity.UserProfile;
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
import com.mirilix.androidmenu.service.NotificationService;
import com.mirilix.androidmenu.service.OptionService;
import com.mirilix.androidmenu.service.PLUService1;
import com.mirilix.androidmenu.service.PaymentTypeService;
import com.mirilix.androidmenu.service.PortionSizeService;
import com.mirilix.androidmenu.service.RestaurantService;
import com.mirilix.androidmenu.service.TaxTypeService;
import com.mirilix.androidmenu.service.TimeslotService;
import com.mirilix.androidmenu.thread.LoginSessionRunable;
import com.mirilix.androidmenu.thread.LoginWithFBIDRunable;
import com.mirilix.androidmenu.thread.UnreadNotificationRunable;
import com.mirilix.androidmenu.tools.Helper;
import com.mirilix.androidmenu.tools.InternetHelper;
import com.mirilix.androidmenu.ui.adapter.DrawerMenuAdapter;
import com.mirilix.androidmenu.ui.adapter.MobileGroupRestaurantAdapter;
import com.mirilix.androidmenu.ui.dialog.AutoPromptWindowContentDialog;
import com.mirilix.androidmenu.ui.layout.REScrollLayout;
import com.mirilix.androidmenu.ui.listener.OnViewChangeListener;
import com.facebook.Profile;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The class implements OnViewChangeListener so that the splash scroll layout can report which page
 * is showing, and the matching dot indicator can follow it.
 */
public class SelectRestaurantActivity extends Activity implements OnViewChangeListener {
	private DrawerLayout mDrawerLayout;
	private ListView mDrawerList;
	private DrawerMenuAdapter drawerAdapter;
	private ImageView iv_drawer;

	private AutoPromptWindowContentDialog autoPromptWindowContentDialog;

	/**
	 * Shared singleton that LoadTask fills from its background thread; onHolderClick and the
	 * drawer read it on the UI thread.
	 */
	private Global myGlobal = Global.getInstance();

	/**
	 * A single dialog is created lazily by showProgress and reused for every later message, so one
	 * dismissProgress call closes whatever is showing.
	 */
	private ProgressDialog progressDialog = null;
	private LoadTask loadTask = null;
	private Helper myHelper = new Helper(this, this);

	private RelativeLayout rl_title;
	private ListView lv_content;
	private TextView tv_title;
	private MobileGroupRestaurantAdapter mobileGroupRestaurantAdapter = null;

	/**
	 * One instance of each service lives for the whole activity, so the update flags set in
	 * onHolderClick are still in place when LoadTask calls getList on the same objects.
	 */
	private MainMenuService mainMenuService = new MainMenuService();
	private RestaurantService restaurantService = new RestaurantService();
	private CategoryService categoryService = new CategoryService();
	private FeaturedIconsService fis = new FeaturedIconsService();
	private ItemService itemService = new ItemService();
	private OptionService optionService = new OptionService();
	private PortionSizeService portionSizeService = new PortionSizeService();
	private HolidayService holidayService = new HolidayService();
	private TimeslotService timeslotService = new TimeslotService();
	private PLUService1 pluService = new PLUService1(this, this);
	private ItemAvaliableSchemaService itemAvaliableSchemalotService = new ItemAvaliableSchemaService();
	private CourseService courseService = new CourseService();
	private CourseItemService courseItemService = new CourseItemService();
	private CategorySetMealService categorySetMealService = new CategorySetMealService();
	private TaxTypeService taxTypeService = new TaxTypeService();
	private PaymentTypeService paymentTypeService = new PaymentTypeService();
	private LocationConfigService locationConfigService = new LocationConfigService();
	private NotificationService notificationService = new NotificationService();
	/**
	 * Used only at the end of LoadTask to filter categories against holidays and availability
	 * schemas and to relink them to their parents.
	 */
	private SchemaNTimeSlot schemaNTimeSlot = new SchemaNTimeSlot();

	private LoginSessionRunable loginSessionRunable;
	private LoginWithFBIDRunable loginWithFBIDRunable;

	/**
	 * Stays true for two seconds after the first back press; a second press in that window exits.
	 */
	private boolean doubleBackToExitPressedOnce = false;

	/**
	 * Starts at -1, so the first tap on any restaurant always counts as a new selection and resets
	 * the service flags.
	 */
	private int selectedRestaurantIndex = -1;

	/**
	 * Keeps the auto prompt dialog to one showing per activity instance, even though onResume runs
	 * many times.
	 */
	private boolean promptDidAppeared = false;

	private UserProfile userProfile;

	/**
	 * Request code for the gift-card scanner, kept apart from 999999, the code used for every
	 * login round trip.
	 */
	public static final int SCAN_QR_CODE = 123;
	/**
	 * Set by navigateMenuTo just before gotoWebViewTab, which passes it on as an extra.
	 */
	private String webViewMenuTitle = "";

	private UnreadNotificationRunable unreadNotificationRunable;
	/**
	 * Receives the result of the two login runnables; msg.obj is a ResultMessage when a result
	 * exists.
	 */
	private Handler mainHandler = new Handler() {
		@Override
		public void handleMessage(final Message msg) {
			if (msg.obj != null) {
				ResultMessage result = (ResultMessage) msg.obj;

				// Error codes 0 and 1 keep the session; any other code logs out first, but
				// MainActivity opens in every case.
				if (result.getErrorcode() != 0 && result.getErrorcode() != 1) {
					Session.getInstance().logout();
				}

				goToMain();
			}

			// Runs even when msg.obj is null, so the progress shown by loginSession or
			// loginWithFBID always closes.
			dismissProgress();
		}
	};

	/**
	 * Posted to by UnreadNotificationRunable; a null count is treated the same as zero and shows
	 * the plain icon.
	 */
	private Handler unreadNotification = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (myGlobal.numOfUnreadNotifications != null && myGlobal.numOfUnreadNotifications > 0) {
				iv_drawer.setImageResource(R.drawable.ico_menu_generic_with_notification);
			} else {
				iv_drawer.setImageResource(R.drawable.ico_menu_generic);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_restaurant);
		// initSplashScreen runs first so that the loading dialog is up and the splash views are
		// bound before initView and splashScreen use them.
		initSplashScreen();
		initView();

		// Walks the list backwards so that removing an entry does not shift the entries still to
		// be checked. Only splash screens created strictly after the saved seen time survive.
		// checkDateTime returns true when it cannot parse a value, so a malformed timestamp keeps
		// its splash screen.
		if (Helper.loadRestaurantData("SplashSeenDate") != null && Global.getInstance().splashScreens != null && Global.getInstance().splashScreens.size() != 0) {
			for (int i = Global.getInstance().splashScreens.size() - 1; i >= 0; i--) {
				if (!checkDateTime(Global.getInstance().splashScreens.get(i).getCreate_timestamp(), Helper.loadRestaurantData("SplashSeenDate"))) {
					Global.getInstance().splashScreens.remove(Global.getInstance().splashScreens.get(i));
				}
			}
		}
		// The splash pages left after the filter are shown over the list until Done.
		if (Global.getInstance().splashScreens != null && Global.getInstance().splashScreens.size() != 0) {
			splashScreen();
		}

		// Closes the dialog from initSplashScreen straight away, even while splash images may
		// still be loading.
		dismissProgress();
	}

	@Override
	protected void onPause() {
		super.onPause();

		// initView has already created the runnable during onCreate, so this normally takes the
		// else branch and only refreshes the icon from the cached count.
		if (unreadNotificationRunable == null) {
			unreadNotificationRunable = new UnreadNotificationRunable(unreadNotification);

			Thread unreadNotificationThread = new Thread(unreadNotificationRunable);
			unreadNotificationThread.start();
		} else {
			if (myGlobal.numOfUnreadNotifications != null && myGlobal.numOfUnreadNotifications > 0) {
				iv_drawer.setImageResource(R.drawable.ico_menu_generic_with_notification);
			} else {
				iv_drawer.setImageResource(R.drawable.ico_menu_generic);
			}
		}
	}

	/**
	 * Called once for each splash image that finishes loading. With count 3, the first two calls
	 * return false and the third returns true, so only the last image to finish triggers the
	 * reveal.
	 */
	private boolean checkAllSplashScreenLoaded() {
		loadedSplashCount++;

		if (loadedSplashCount >= count) {
			return true;
		}

		return false;
	}

	// go to Main
	private void goToMain() {
		dismissProgress();
		startActivity(new Intent(SelectRestaurantActivity.this, MainActivity.class));
	}

	@Override
	public void OnViewChange(int view) {
		setcurrentPoint(view);
	}

	@Override
	protected void onDestroy() {
		// The whole app process is killed once this screen is destroyed, so every static and
		// Global field is lost with it.
		super.onDestroy();
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	@Override
	protected void onResume() {
		super.onResume();

		// set main_menu_drawer
		if (unreadNotificationRunable == null) {
			unreadNotificationRunable = new UnreadNotificationRunable(unreadNotification);

			Thread unreadNotificationThread = new Thread(unreadNotificationRunable);
			unreadNotificationThread.start();
		} else {
			if (myGlobal.numOfUnreadNotifications != null && myGlobal.numOfUnreadNotifications > 0) {
				iv_drawer.setImageResource(R.drawable.ico_menu_generic_with_notification);
			} else {
				iv_drawer.setImageResource(R.drawable.ico_menu_generic);
			}
		}

		// The prompt needs group articles, no earlier showing, and more than one restaurant in the
		// map; with a single restaurant it never appears.
		if (myGlobal.mobileGroup.getGroupArticles().size() > 0 && !promptDidAppeared && myGlobal.mobileGroupRestaurantMap.size() > 1) {
			promptDidAppeared = true;
			autoPromptWindowContentDialog = new AutoPromptWindowContentDialog(this);
			autoPromptWindowContentDialog.show();
		}
	}

	/**
	 * Without a token, login opens with next_module "0" under request 999999. onActivityResult
	 * only continues the flow for "11", so after logging in the user has to pick Profile again.
	 */
	private void gotoProfile() {
		if (checkStringIsNullOrEmpty(Session.getInstance().getSessionToken())) {
			Intent intent = new Intent(this, LoginActivity.class);
			intent.putExtra("next_module", "0");
			startActivityForResult(intent, 999999);
		} else {
			Intent intent = new Intent(this, ProfileActivity.class);
			startActivity(intent);
		}
	}

	// go to Notification
	private void gotoNotification() {
		if (checkStringIsNullOrEmpty(Session.getInstance().getSessionToken())) {
			Intent intent = new Intent(this, LoginActivity.class);
			intent.putExtra("next_module", "9");
			startActivityForResult(intent, 999999);
		} else {
			Intent intent = new Intent(this, NotificationActivity.class);
			startActivity(intent);
		}
	}

	// go to Reservation
	private void gotoReservation() {
		if (checkStringIsNullOrEmpty(Session.getInstance().getSessionToken())) {
			Intent intent = new Intent(this, LoginActivity.class);
			intent.putExtra("next_module", "3");
			startActivityForResult(intent, 999999);
		} else {
			Intent intent = new Intent(this, ReservationsActivity.class);
			startActivity(intent);
		}
	}

	// go to Customize
	private void gotoCustomize(int index) {
		Intent intent = new Intent(this, CustomizeActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("int_menu", index);
		bundle.putBoolean("is_generic", true);
		intent.putExtras(bundle);

		startActivity(intent);
	}

	/**
	 * Same login detour as the other destinations, with next_module "10"; the title must already
	 * have been stored in webViewMenuTitle.
	 */
	private void gotoWebViewTab(int index) {
		if (checkStringIsNullOrEmpty(Session.getInstance().getSessionToken())) {
			Intent intent = new Intent(this, LoginActivity.class);
			intent.putExtra("next_module", "10");
			startActivityForResult(intent, 999999);
		} else {
			Intent intent = new Intent(this, WebViewMenuTabActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("webViewMenuTitle", webViewMenuTitle);
			bundle.putInt("int_menu", index);
			bundle.putBoolean("is_generic", true);
			intent.putExtras(bundle);

			startActivity(intent);
		}
	}

	private boolean checkStringIsNullOrEmpty(String stringToCheck) {
		if (stringToCheck == null) {
			return true;
		}

		if (stringToCheck.isEmpty()) {
			return true;
		}

		return false;
	}

	/**
	 * Shows the dialog before the task starts. THREAD_POOL_EXECUTOR lets the task run beside other
	 * AsyncTasks instead of waiting in the default serial queue.
	 */
	private void loadData() {
		showProgress(getString(R.string.loading));

		loadTask = new LoadTask();
		loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	/**
	 * Calling this while the dialog is already showing only replaces its message.
	 */
	public void showProgress(String message) {
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(SelectRestaurantActivity.this);
		}

		progressDialog.setCancelable(false);
		progressDialog.setMessage(message);
		progressDialog.show();
	}

	public void dismissProgress() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	/**
	 * Any earlier runnable has isStop called and is dropped before a new thread starts; the result
	 * arrives through mainHandler.
	 */
	private void loginSession() {
		if (loginSessionRunable != null) {
			loginSessionRunable.isStop();
			loginSessionRunable = null;
		}

		showProgress(SelectRestaurantActivity.this.getString(R.string.loading));
		loginSessionRunable = new LoginSessionRunable(mainHandler);

		Thread loginSessionThread = new Thread(loginSessionRunable);
		loginSessionThread.start();
	}

	/**
	 * The Facebook ID is taken from the current Facebook profile first and falls back to
	 * userProfile; if neither has one, null is passed to the runnable.
	 */
	private void loginWithFBID() {
		if (loginWithFBIDRunable != null) {
			loginWithFBIDRunable.isStop();
			loginWithFBIDRunable = null;
		}

		showProgress(SelectRestaurantActivity.this.getString(R.string.loading));
		String fbID = null;
		Profile profile = Profile.getCurrentProfile();
		if (profile != null) {
			fbID = profile.getId();
		}
		if (fbID == null && userProfile != null) {
			fbID = userProfile.getFb_id();
		}
		loginWithFBIDRunable = new LoginWithFBIDRunable(mainHandler, fbID);

		Thread loginWithFBIDThread = new Thread(loginWithFBIDRunable);
		loginWithFBIDThread.start();
	}

	/**
	 * Splits each value at the first space, then the date part at '-' and the time part at ':',
	 * and returns whether the first value is strictly later than the second. Equal values give
	 * false, and a first value one second later gives true. Any exception, such as a missing
	 * space, a missing part or a non-numeric part, makes the method return true.
	 */
	public static boolean checkDateTime(String string1, String string2) {
		try {
			String[] str1;
			String[] str1a;
			String[] str1b;
			String[] str2;
			String[] str2a;
			String[] str2b;

			str1 = string1.split(" ");
			str1a = str1[0].split("-");
			str1b = str1[1].split(":");

			str2 = string2.split(" ");
			str2a = str2[0].split("-");
			str2b = str2[1].split(":");

			Calendar one = Calendar.getInstance();
			one.set(Calendar.YEAR, Integer.valueOf(str1a[0]).intValue());
			one.set(Calendar.MONTH, Integer.valueOf(str1a[1]).intValue());
			one.set(Calendar.DAY_OF_MONTH, Integer.valueOf(str1a[2]).intValue());
			one.set(Calendar.HOUR, Integer.valueOf(str1b[0]).intValue());
			one.set(Calendar.MINUTE, Integer.valueOf(str1b[1]).intValue());
			one.set(Calendar.SECOND, Integer.valueOf(str1b[2]).intValue());

			Calendar two = Calendar.getInstance();
			two.set(Calendar.YEAR, Integer.valueOf(str2a[0]).intValue());
			two.set(Calendar.MONTH, Integer.valueOf(str2a[1]).intValue());
			two.set(Calendar.DAY_OF_MONTH, Integer.valueOf(str2a[2]).intValue());
			two.set(Calendar.HOUR, Integer.valueOf(str2b[0]).intValue());
			two.set(Calendar.MINUTE, Integer.valueOf(str2b[1]).intValue());
			two.set(Calendar.SECOND, Integer.valueOf(str2b[2]).intValue());

			if (one.after(two)) {
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
			return true;
		}
	}

	/**
	 * Runs all service calls in order on a worker thread and returns 1 when every call finishes.
	 * Any exception is caught and returns null, which onPostExecute treats as a failure.
	 */
	private class LoadTask extends AsyncTask<Void, Void, Integer> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Integer doInBackground(Void... params) {
			try {

				// fetch data from selected restaurant
				// Articles
				JSONObject jsonObject = mainMenuService.getList();

				List<Articles> articles = mainMenuService.getArticlesList(jsonObject);
				myGlobal.articles = articles;

				// Sub-menu Link
				List<Link> links = mainMenuService.getLinkList(jsonObject);
				myGlobal.link = links;

				// Menus
				List<Menus> menus = mainMenuService.getMenusList(jsonObject);
				// Menus are first joined with their links and then with the article data, and only
				// the final list is stored.
				List<Menus> menus1 = mainMenuService.getMenusListWithArticles(menus, links);
				List<Menus> menus2 = mainMenuService.getMenusListWithArticlesData(menus1, articles);
				myGlobal.menus = menus2;

				// Restaurants
				String restaurantID = myGlobal.mobileGroupRestaurant.getRestaurantID();
				List<Restaurant> restaurants = restaurantService.getList(restaurantID);
				// An empty result leaves the previously stored restaurant in Global untouched.
				if (restaurants.size() > 0) {
					myGlobal.restaurant = restaurants.get(0);
				}

				// Categories
				String sapphireID = myGlobal.mobileGroupRestaurant.getSapphireID();
				// Both Global fields point to the same list here; the filtering below may later
				// replace either one with a new list.
				List<Category> categories = categoryService.getList(sapphireID, "1");
				myGlobal.AllCategories = categories;
				myGlobal.Categories = categories;

				// FeaturedIcons
				List<Item> Featureditems = fis.getFeaturedIconsList(Global.getInstance().mobileGroupRestaurant.getRestaurantID());
				// Featured icons are replaced only when the new list is not empty; otherwise the
				// previous list remains.
				if (Featureditems.size() > 0)
					myGlobal.featuredicons = Featureditems;

				// Get Items
				List<Item> items = itemService.getList(restaurantID, "1");
				myGlobal.Items = items;
				Log.e("Service", "ItemService success");
				// Get Options
				List<Option> options = optionService.getList();
				myGlobal.Options = options;
				Log.e("Service", "optionService success");
				// Get PortionSize
				List<PortionSize> portionSize = portionSizeService.getList();
				myGlobal.PortionSizes = portionSize;
				Log.e("Service", "portionSizeService success");
				// Get Holiday
				List<Holiday> holidaies = holidayService.getList();
				myGlobal.Holidaies = holidaies;
				Log.e("Service", "holidayService success");
				// Get Timeslot
				List<Timeslot> timeslots = timeslotService.getList();
				myGlobal.timeslots = timeslots;
				Log.e("Service", "timeslotService success");
				// Get PLU
				List<PLU> plus = pluService.getList(restaurantID);
				Log.e("Service", "pluService success");
				// Timeslots are attached to the PLUs, which are then sorted twice through methods
				// on the first element. An empty PLU list makes get(0) throw, which ends in the
				// catch and the failure dialog.
				List<PLU> plusWithTimeSlot = PLU.setPLUTimeSlot(plus, timeslots);
				Log.e("Service", "SetPLUTimeSlot success");
				List<PLU> plus1 = plusWithTimeSlot.get(0).sortPLU(plusWithTimeSlot);
				Log.e("Service", "sortPLU success");
				plus1 = plus1.get(0).sortPLU2(plus1);
				myGlobal.Plus = plus1;
				Log.e("Service", "sortPLU2 success");
				List<ItemAvaliableSchema> itemAvaliableSchemas = itemAvaliableSchemalotService.getList();
				myGlobal.itemAvaliableSchemas = itemAvaliableSchemas;
				Log.e("Service", "itemAvaliableSchemalotService success");
				List<Course> courses = courseService.getList();
				myGlobal.courses = courses;
				Log.e("Service", "courseService success");
				List<CourseItem> courseItems = courseItemService.getList();
				myGlobal.courseItems = courseItems;
				Log.e("Service", "courseItemService success");
				List<CategorySetMeal> categorySetMeals = categorySetMealService.getList();
				myGlobal.categorySetMeal = categorySetMeals;
				Log.e("Service", "categorySetMealService success");

				List<PaymentType> paymentTypes = paymentTypeService.getList(restaurantID);
				myGlobal.paymentTypes = paymentTypes;
				Log.e("Service", "paymentTypeService success");

				List<TaxType> taxTypes = taxTypeService.getList(restaurantID);
				myGlobal.taxTypes = taxTypes;
				Log.e("Service", "taxTypeService success");

				LocationConfig locationConfig = locationConfigService.get(restaurantID);
				// The location config is stored on the currently selected restaurant object, not
				// in a separate Global field.
				myGlobal.mobileGroupRestaurant.setLocationConfig(locationConfig);
				Log.e("Service", "locationConfigService success");

				// The first level is taken from the unfiltered categories with parent ID 0. The
				// schema-filtered list and the linked list each replace their Global field only
				// when they are not empty.
				List<Category> firstLevelCategory =  Category.getCategoriesByParentID(0, myGlobal.Categories);
				List<Category> secondLevelCategory = schemaNTimeSlot.checkCategorySchemas(myGlobal.AllCategories, myGlobal.Holidaies, myGlobal.itemAvaliableSchemas);
				if(secondLevelCategory.size() > 0){
					myGlobal.AllCategories = secondLevelCategory;
				}

				List<Category> thirdLevelCategory = schemaNTimeSlot.linkParentCategory(firstLevelCategory, myGlobal.AllCategories);
				if(thirdLevelCategory.size() > 0){
					myGlobal.Categories = thirdLevelCategory;
				}

				return 1;
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}

		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);

			// On failure the only button finishes this activity. On success the fetch time is
			// saved, and onHolderClick later compares against it.
			if (result == null || result == 0) {
				AlertDialog.Builder builder = new AlertDialog.Builder(SelectRestaurantActivity.this);
				builder.setTitle(null);
				builder.setMessage("Pull data failed!\nPlease check the internet connection and re-launch this App.\nThanks!");
				builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				});
				builder.create().show();
			} else {
				myHelper.saveLastUpdatedDate(myGlobal.mobileGroupRestaurant.getRestaurantID());
				goToMain();
			}
		}

	}

	private void initView() {
		rl_title = (RelativeLayout) findViewById(R.id.relativeLayout);
		// A missing or invalid colour string is ignored, and the layout keeps its default colour.
		try{
			rl_title.setBackgroundColor(Color.parseColor("#" + Global.getInstance().mobileGroupRestaurant.getTitleColor()));
		}catch(Exception e){

		}
		tv_title = (TextView) findViewById(R.id.tv_title);
		try{
			tv_title.setTextColor(Color.parseColor("#" + Global.getInstance().mobileGroupRestaurant.getTitleTextColor()));
		}catch(Exception e){

		}

		// for global variable
		List<MobileGroupRestaurant> initRestaurants = new ArrayList<>(myGlobal.mobileGroupRestaurantMap.values());
		// move disabled restaurants to the end of the list.
		List<MobileGroupRestaurant> moveToListEnd = new ArrayList<MobileGroupRestaurant>();

		// A restaurant counts as enabled only when getIsEnabled and getEnabled are both nonzero.
		// Other entries are moved to moveToListEnd. For example, A enabled, B disabled and C
		// enabled give the sorted list [A, C] followed by [B].
		Iterator itr = initRestaurants.iterator();
		while (itr.hasNext()) {
			MobileGroupRestaurant restaurant = (MobileGroupRestaurant)itr.next();
			if (restaurant.getIsEnabled() != 0 && restaurant.getEnabled() != 0) {
			} else {
				moveToListEnd.add(restaurant);
				itr.remove();
			}
		}
		Collections.sort(initRestaurants);
		final List<MobileGroupRestaurant> restaurants = new ArrayList<>(initRestaurants);
		restaurants.addAll(moveToListEnd);

		// The first entry becomes the current restaurant before the drawer colour is read from it,
		// so the map must hold at least one restaurant.
		myGlobal.mobileGroupRestaurant = restaurants.get(0);

		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		mDrawerList = (ListView) findViewById(R.id.left_drawer);
		mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);

		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		mDrawerList = (ListView) findViewById(R.id.left_drawer);
		drawerAdapter = new DrawerMenuAdapter(myGlobal.genericMenus, this);
		mDrawerList.setAdapter(drawerAdapter);
		mDrawerList.setOnItemClickListener(new DrawerItemClickListener());
		mDrawerList.setBackgroundColor(Color.parseColor("#" + Global.getInstance().mobileGroupRestaurant.getTitleColor()));

		iv_drawer = (ImageView) findViewById(R.id.iv_drawer);

		if (unreadNotificationRunable == null) {
			unreadNotificationRunable = new UnreadNotificationRunable(unreadNotification);

			Thread unreadNotificationThread = new Thread(unreadNotificationRunable);
			unreadNotificationThread.start();
		} else {
			if (myGlobal.numOfUnreadNotifications != null && myGlobal.numOfUnreadNotifications > 0) {
				iv_drawer.setImageResource(R.drawable.ico_menu_generic_with_notification);
			} else {
				iv_drawer.setImageResource(R.drawable.ico_menu_generic);
			}
		}

		iv_drawer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDrawerLayout.openDrawer(mDrawerList);
			}
		});

		// Each time the drawer opens, the adapter is flagged to refresh the notification count and
		// is redrawn.
		mDrawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
			@Override
			public void onDrawerSlide(View drawerView, float slideOffset) {

			}

			@Override
			public void onDrawerOpened(View drawerView) {
				drawerAdapter.refreshNotificationCount = true;
				drawerAdapter.notifyDataSetChanged();
			}

			@Override
			public void onDrawerClosed(View drawerView) {

			}

			@Override
			public void onDrawerStateChanged(int newState) {

			}
		});

		lv_content = (ListView) findViewById(R.id.lv_content);
		mobileGroupRestaurantAdapter = new MobileGroupRestaurantAdapter(this, restaurants);
		mobileGroupRestaurantAdapter.SetOnSetHolderClickListener(new MobileGroupRestaurantAdapter.HolderClickListener() {
			@Override
			public void onHolderClick(Drawable drawable, int[] EdgeInsets, int i) {
				// Taps on disabled restaurants do nothing. The flags are reset when a different
				// row is tapped, or when the same row was last loaded more than 60 seconds ago. A
				// second tap 30 seconds after a successful load keeps the flags but still reloads.
				// A missing saved date on the same row also skips the reset.
				MobileGroupRestaurant mobileGroupRestaurant = restaurants.get(i);
				if (mobileGroupRestaurant.getIsEnabled() != 0 && mobileGroupRestaurant.getEnabled() != 0) {
					myGlobal.mobileGroupRestaurant = mobileGroupRestaurant;
					if (i != selectedRestaurantIndex || (myHelper.readLastUpdatedDate(myGlobal.mobileGroupRestaurant.getRestaurantID()) != null && Helper.getSecondsDifference(myHelper.readLastUpdatedDate(myGlobal.mobileGroupRestaurant.getRestaurantID()), new Date()) > 60)) {
						selectedRestaurantIndex = i;

						// Each flag is read by its service during the next LoadTask. These
						// assignments decide, for each data source, which value that service sees
						// on this load.
						fis.update = false;
						itemService.update = true;
						pluService.update = false;
						pluService.fulldownload = false;
						restaurantService.update = true;
						optionService.update =  false;
						portionSizeService.update = true;
						mainMenuService.update = true;
						holidayService.update = true;
						timeslotService.update = true;
						itemAvaliableSchemalotService.update = false;
						courseService.update = false;
						courseItemService.update = false;
						categorySetMealService.update = false;
						categoryService.update = true;

						// Removing all of the list's own elements empties it, and the coupon flag
						// is cleared with it, so no cart state carries over to the newly chosen
						// restaurant.
						myGlobal.orderedPlus.removeAll(myGlobal.orderedPlus);
						Global.getInstance().couponInCart = false;
					}

					loadData();
				}
			}
		});
		lv_content.setAdapter(mobileGroupRestaurantAdapter);
	}

	private class DrawerItemClickListener implements ListView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView parent, View view, int position, long id) {
			navigateMenuTo(position);
		}
	}

	/**
	 * Menu types are string codes: "0" profile, "3" reservations, "9" notifications, "10" web
	 * view, "11" gift-card scan. Type "7", any other code and a null type all fall through to
	 * gotoCustomize.
	 */
	private void navigateMenuTo(int menuIndex) {
		Menus menu = myGlobal.genericMenus.get(menuIndex);

		mDrawerList.setItemChecked(menuIndex, true);
		mDrawerLayout.closeDrawer(mDrawerList);

		if (menu.getMenuType() != null) {
			if (menu.getMenuType().equals("0")) {
				gotoProfile();
				return;
			}

			if (menu.getMenuType().equals("3")) {
				gotoReservation();
				return;
			}

			if (menu.getMenuType().equals("7")) {
				// handled by gotoCustomize below
			}

			if (menu.getMenuType().equals("9")) {
				gotoNotification();
				return;
			}

			if (menu.getMenuType().equals("10")) {
				webViewMenuTitle = menu.getName();
				gotoWebViewTab(menuIndex);
				return;
			}

			if (menu.getMenuType().equals("11")) {
				gotoScanGiftCard();
				return;
			}
		}

		gotoCustomize(menuIndex);
	}

	//Scan Gift Card
	private void gotoScanGiftCard() {
		Intent intent;
		int requestCode;
		if (checkStringIsNullOrEmpty(Session.getInstance().getSessionToken())) {
			intent = new Intent(this, LoginActivity.class);
			intent.putExtra("next_module", "11");
			requestCode = 999999;
		} else {
			intent = new Intent();
			intent.setClass(this, ScanGiftCardActivity.class);
			intent.putExtra("title", "Scan Gift Card");
			requestCode = SCAN_QR_CODE;
		}
		startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Login reports success with RESULT_FIRST_USER. Only next_module "11" resumes its
		// destination here.
		if (requestCode == 999999 && resultCode == (RESULT_FIRST_USER)) {
			String moduleName = data.getStringExtra("next_module");
			if (moduleName.equals("11")) {
				gotoScanGiftCard();
			}
		} else if (requestCode == SCAN_QR_CODE && resultCode == RESULT_OK){
			// The scanned string is sent for redemption while the dialog shows. On success
			// refreshPoint closes the dialog; on JSON or network errors it is closed here.
			if (data != null) {
				String string = data.getStringExtra("scanResultString");
				showProgress("Please wait...");
				InternetHelper.redeemByQrCode(this, string, Session.getInstance().getUserProfile().getId(), new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						try {
							String msg = response.getJSONObject("result").getString("msg");
							refreshPoint(msg);
						} catch (JSONException e) {
							e.printStackTrace();
							dismissProgress();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						dismissProgress();
						Helper.showMessageOK(SelectRestaurantActivity.this, "Unable to redeem by qr code", null);
					}
				});
			}
		}
	}

	@Override
	public void onBackPressed() {
		if (doubleBackToExitPressedOnce) {
			myGlobal.needExit = true;
			finish();
		} else {
			this.doubleBackToExitPressedOnce = true;
			Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					doubleBackToExitPressedOnce = false;
				}
			}, 2000);
		}
	}

	public void refreshPoint(final String msg) {
		String Token = Session.getInstance().getUserProfile().getApi_token();
		// The hash is the MD5 of the trimmed concatenation of the user ID, the device ID and the
		// refresh token, in that order.
		String HashKey = Helper.md5_hash((Session.getInstance().getUserProfile().getId() + Global.getInstance().DeviceID + Session.getInstance().getUserProfile().getRefresh_token()).trim());
		InternetHelper.postMemberQr(this, Token, Session.getInstance().getUserProfile().getId(),
				HashKey, new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						Log.i("Response", response.toString());
						String str = "";
						JSONObject jsonObject = new JSONObject();
						try {
							// The points are taken only when the response has "points" and
							// CREDIT_SYSTEM is off; the message is shown and the progress closed
							// either way.
							if (response.has("points") && !Constant.CREDIT_SYSTEM) {
								str = response.getString("points");
								Session.getInstance().getUserProfile().setPoints(str);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						Helper.showMessageOK(SelectRestaurantActivity.this, msg, null);
						dismissProgress();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// On a network error the redeem message from the first call is still
						// shown, and the dialog is closed.
						error.printStackTrace();
						Helper.showMessageOK(SelectRestaurantActivity.this, msg, null);
						dismissProgress();
					}
				}
		);
	}

	/***************function to manage splash screen**********************/
	private static LinearLayout pointLLayout;
	/**
	 * One dot per splash page. A disabled dot marks the current page, and enabled dots mark the
	 * others.
	 */
	private ImageView imgs[];
	private static REScrollLayout mScrollLayout;
	/**
	 * The number of splash pages left after splashScreen trims the scroll layout; it also sizes
	 * imgs and bounds setcurrentPoint.
	 */
	private int count;
	private int currentItem;

	private ImageLoader imageLoader;
	private DisplayImageOptions imageOptions;

	private TextView labWelcomeDone;
	int loadedSplashCount = 0;

	/**
	 * Indexed the same as Global.splashScreens, so entry j holds the image for page j.
	 */
	private String imgURL[];

	/**
	 * Keeps the dot row hidden until every splash image has loaded, and wires the Done label to
	 * clickListener.
	 */
	private void initSplashScreen() {//初始化数据
		showProgress(getString(R.string.loading));

		// ImageLoader needs to be initialised before splashScreen calls getInstance and displays
		// images.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));

		mScrollLayout = (REScrollLayout) findViewById(R.id.sr_welcomeConlayout);
		mScrollLayout.SetOnViewChangeListener(this);

		pointLLayout = (LinearLayout)findViewById(R.id.sr_llayout);
		pointLLayout.setVisibility(View.INVISIBLE);

		View welcome_done = findViewById(R.id.layout_welcome_done);
		labWelcomeDone = (TextView) welcome_done.findViewById(R.id.sr_lab_welcome_done);
		labWelcomeDone.setOnClickListener(clickListener);
	}

	private void splashScreen() {
		imageLoader = ImageLoader.getInstance();
		imageOptions = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.welcome1)
				.showImageForEmptyUri(R.drawable.welcome1)
				.showImageOnFail(R.drawable.welcome1)
				.cacheInMemory(false)
				.cacheOnDisc(true)
				.build();

		imgURL = new String[Global.getInstance().splashScreens.size()];
		for (int i = 0; i < Global.getInstance().splashScreens.size(); i++) {
			imgURL[i] = "http://cms.example/gems_images/emenumobile/generic/" + String.valueOf(Global.getInstance().mobileGroup.getID()) + "/" + Global.getInstance().splashScreens.get(i).getImageName();
		}

		// Removes leading children so that one page remains per splash screen. With three splash
		// screens, seven views are removed from index 0, and count becomes however many children
		// are left.
		int i = 10 - Global.getInstance().splashScreens.size();

		mScrollLayout.removeViews(0, i);

		count = mScrollLayout.getChildCount();
		mScrollLayout.SetChanged();

		imgs = new ImageView[count];

		// With no pages there are no load callbacks to close the dialog, so it is closed here.
		if (count == 0) {
			dismissProgress();
		}

		// Dot j is child j of the dot row. Every page holds its image as child 0; the last page is
		// read as a RelativeLayout and the others as LinearLayouts.
		for (int j = 0; j < count; j++) {
			imgs[j] = (ImageView) pointLLayout.getChildAt(j);
			imgs[j].setEnabled(true);
			imgs[j].setTag(j);
			imgs[j].setVisibility(View.VISIBLE);

			ImageView imageView = null;

			if (j < count - 1) {
				imageView = (ImageView) ((LinearLayout) mScrollLayout.getChildAt(j)).getChildAt(0);
			} else {
				imageView = (ImageView) ((RelativeLayout) mScrollLayout.getChildAt(j)).getChildAt(0);
			}

			// Every finished load is counted, but only the call that reaches count reveals the
			// pages and dots.
			imageLoader.displayImage(imgURL[j], imageView, imageOptions, new SimpleImageLoadingListener() {
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					//下面就是缓存好之后的操作
					if (!checkAllSplashScreenLoaded()) {
						return;
					}

					dismissProgress();

					mScrollLayout.setVisibility(View.VISIBLE);
					pointLLayout.setVisibility(View.VISIBLE);
				}
			});
		}

		// Page 0 starts as the current page, so its dot is disabled. This assumes count is at
		// least one.
		currentItem = 0;
		imgs[currentItem].setEnabled(false);
	}

	//Point
	private void setcurrentPoint(int postion){
		if (postion < 0 || postion > count - 1 || currentItem == postion) {
			return;
		}

		imgs[currentItem].setEnabled(true);
		imgs[postion].setEnabled(false);

		currentItem = postion;
	}

	/**
	 * Done hides the pages and dots, and saves the current time as the splash seen time under
	 * Global.SplashSeenDate.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.sr_lab_welcome_done:

					mScrollLayout.setVisibility(View.INVISIBLE);
					pointLLayout.setVisibility(View.INVISIBLE);
					Helper.saveRestaurantData(Global.SplashSeenDate, Helper.Now());

					break;
			}
		}
	};
}
