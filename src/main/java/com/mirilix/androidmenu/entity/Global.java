/*
 * Holds app-wide mutable state in one lazily created instance that other classes read and write
 * directly through public fields. Course.getCourseByID reads courses from it, and
 * Holiday.checkHoliday reads Holidaies and restaurant and writes isHoliday. Most lists are null
 * until some code assigns them; only orderedPlus and previewOrderedPlus start as empty lists.
 */
package com.mirilix.androidmenu.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Global {
	public static final String SplashSeenDate = "SplashSeenDate";
	private static Global _instance = null;

	public String Member_ID = "449";
	public String TerminalID = "Alex Sample";
	public String DeviceID = "No Device ID";
	public List<Articles> articles;
	public List<Articles> genericArticles;

	public boolean lockStatus = false;
	public boolean isOTPSent = false;
	public boolean canUsedCoupon = true;

	private Global() {
	}

	/**
	 * Creates the instance on the first call and returns the same object on every later call, so
	 * all callers share its fields.
	 */
	public static Global getInstance() {
		if (_instance == null)
			_instance = new Global();

		return _instance;
	}

	public boolean RunInSimulator = false;
	public List<TaxType> taxTypes;

	public String GCMRegistrationToken = "";

	public boolean connected = true;
	public boolean needExit = false;
	public Integer numofUnusedCoupons;
	public Integer numOfUnreadNotifications;

	public Integer orderVoucherID = 0;
	public Integer order_id = 0;

	public MobileGroupRestaurant mobileGroupRestaurant;
	public List<Menus> menus;
	public List<Item> featuredicons;
	public List<Item> Items;
	public List<CategorySetMeal> categorySetMeal;
	public List<Menus> genericMenus;
	public List<PDPA> pdpa;
	public List<Link> link;
	public List<Link> genericLink;
	public List<SplashScreen> splashScreens;

	public String htmlString;

	public List<Course> courses;
	public List<ItemAvaliableSchema> itemAvaliableSchemas;
	public List<CourseItem> courseItems;

	public List<UsedCoupon> UsedCoupon;
	public List<Coupon> Coupons;

	public List<Option> Options;

	public MobileGroup mobileGroup;

	/**
	 * Starts as a new Restaurant, so restaurant.getOperationHour in Holiday.checkHoliday can be
	 * called before any restaurant data is loaded, as long as nothing assigns null here.
	 */
	public Restaurant restaurant = new Restaurant();

	public List<OrderedPlu> orderedPlus = new ArrayList<OrderedPlu>();
	public List<OrderedPlu> previewOrderedPlus = new ArrayList<OrderedPlu>();
	public List<Timeslot> timeslots;
	public List<ReservationTable> reservationTables;
	public List<Category> AllCategories;
	public List<Category> Categories;
	public List<PortionSize> PortionSizes;

	public List<PaymentType> paymentTypes;
	public Order order;
	public List<Holiday> Holidaies;
	public boolean couponInCart;
	public String tableName;

	/**
	 * Initialised with a float literal that widens to 0.0 as a double.
	 */
	public double subTotal = 0.0f;
	public boolean isHoliday = false;

	public String OutletID = "2";
	public static final String EverLoggedin = "LoggedIn";

	public List<PLU> Plus;
	public List<PLU> favoritePlus;

	public Map<String, MobileGroupRestaurant> mobileGroupRestaurantMap;
}
