/*
 * An Android screen that lists menu PLUs, either by category picked from a drop-down dialog or
 * from the user's favourites, and lets the user add them to a cart shown as a count badge.
 * onCreate builds the views, rebuilds the favourites from the current menu data, loads or creates
 * the pending order request and then calls initTypeListWindow, which picks the first list and
 * wires the adapter's click handlers. A tap on a plain item merges it into the cart and flies its
 * image to the cart icon. Items with courses or option groups open a choice window instead. The
 * cart list itself is taken from Global in onResume's delayed task, and tapping the cart checks
 * location permission and availability before opening the order view.
 */
package com.mirilix.androidmenu;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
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
import com.mirilix.androidmenu.entity.Category;
import com.mirilix.androidmenu.entity.CourseItem;
import com.mirilix.androidmenu.entity.Global;
import com.mirilix.androidmenu.entity.Holiday;
import com.mirilix.androidmenu.entity.Item;
import com.mirilix.androidmenu.entity.JsonContent;
import com.mirilix.androidmenu.entity.Modifier;
import com.mirilix.androidmenu.entity.Option;
import com.mirilix.androidmenu.entity.Order;
import com.mirilix.androidmenu.entity.OrderedPlu;
import com.mirilix.androidmenu.entity.PLU;
import com.mirilix.androidmenu.entity.Params;
import com.mirilix.androidmenu.entity.PortionSize;
import com.mirilix.androidmenu.entity.SchemaNTimeSlot;
import com.mirilix.androidmenu.service.GPSTracker;
import com.mirilix.androidmenu.tools.Helper;
import com.mirilix.androidmenu.tools.PermissionHelper;
import com.mirilix.androidmenu.ui.adapter.TypeListAdapter;
import com.mirilix.androidmenu.ui.dialog.FoodChoiceWindow;
import com.mirilix.androidmenu.ui.dialog.ListViewDialog;
import com.rendalio.framework.core.REActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Cart state (orderedPlus, count) and the order request are shared with other screens through the
 * Global singleton.
 */
public class MainMenuActivity extends REActivity {

	private RelativeLayout rlTitle;
	private TextView tvTitle;
	private ImageView iv_arrow, iv_home;
	private ListView listView;
	private TypeListAdapter goodAdapter;
	private View rl_cart;
	private ImageView cart_btn;
	private TextView tvCount;
	/**
	 * Overlay returned by AnimHelper that holds the flying item images; it is emptied by myHandler
	 * once the last animation ends, or in onLowMemory.
	 */
	private FrameLayout animation_viewGroup;

	/**
	 * Each cart tap adds one more helper here, and onRequestPermissionsResult passes every
	 * permission result to all of them.
	 */
	protected List<PermissionHelper> permissionHelpers = new ArrayList<PermissionHelper>();

	/**
	 * Runs the same checkout steps as the cart's permission callback: location must be available
	 * and the cart non-empty; then the request content is put into the order, the cart lines into
	 * params, the order is published through Global and ViewOrderActivity is started.
	 */
	private void GPSFunction() {
		gpsTracker = new GPSTracker(this, this);
		if (gpsTracker.canGetLocation()) {
			if (orderedPlus.size() == 0) {
				Toast.makeText(this, "Empty Cart!", Toast.LENGTH_LONG).show();
				return;
			}
			order.setJson_content(jsonContent);
			params.setItems(orderedPlus);
			global.order = order;
			Intent intent_order = new Intent(MainMenuActivity.this, ViewOrderActivity.class);
			startActivity(intent_order);
		} else {
			gpsTracker.showSettingAlert();
		}
	}

	/**
	 * Made again on every checkout attempt.
	 */
	GPSTracker gpsTracker;

	Global global = Global.getInstance();

	List<Item> categoryItems = null;
	List<Category> allCategories = global.Categories;

	private ListViewDialog dialog;

	/**
	 * Replaced by Category.filterCategories() in initTypeListWindow; dialog positions index into
	 * this list.
	 */
	List<Category> visibleCategories = new ArrayList<>();
	/**
	 * Backs the adapter; holder and favourite clicks look items up here by adapter position, so it
	 * must be the same list the adapter shows.
	 */
	List<PLU> currentPlus = null;
	/**
	 * Rebuilt in onCreate from the stored favourites, keeping only PLUs the current menu still
	 * yields.
	 */
	List<PLU> favourites = null;

	/**
	 * Gates adding to the cart and is passed to the adapter.
	 */
	boolean orderEnabled = true;
	SchemaNTimeSlot schemaTimeSlot = new SchemaNTimeSlot();

	Params params;
	Order order;
	/**
	 * Assigned from global.orderedPlus only in onResume's delayed task, so cart handlers rely on
	 * that task having run.
	 */
	List<OrderedPlu> orderedPlus;
	JsonContent jsonContent;
	/**
	 * Intent extra; when it is non-null the screen opens in favourites mode instead of category
	 * mode.
	 */
	private String navigateFavourite;

	/**
	 * Flies pic from start_location to the cart icon. number counts running animations; when the
	 * last one ends, isClean is set and message 0 tells myHandler to empty the overlay. The badge
	 * count rises by qty only as each animation ends. Example: two quick taps take number to 2,
	 * the first end drops it to 1, the second to 0 and triggers the clearing.
	 */
	private void doAnim(Drawable pic, int[] start_location, int qty) {
		int[] end_location = new int[2];
		cart_btn.getLocationInWindow(end_location); // 获得购物车图标的location


		Animation.AnimationListener animationListener = new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				number++;
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				number--;
				if (number == 0){
					isClean = true;
					myHandler.sendEmptyMessage(0);
				}

				count += qty;
				if (count > 0){
					tvCount.setVisibility(View.VISIBLE);
					tvCount.setText(String.valueOf(count));
				}
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		};

		// isClean is true between the last animation ending and the handler clearing the overlay;
		// in that window leftover views are removed here before starting the new animation.
		if (!isClean){
			AnimHelper.setAnim(this, animation_viewGroup, pic, start_location, end_location, animationListener);
		} else {
			try {
				animation_viewGroup.removeAllViews();
				isClean = false;
				AnimHelper.setAnim(this, animation_viewGroup, pic, start_location, end_location, animationListener);
			} catch (Exception e){
				e.printStackTrace();
			} finally {
				isClean = true;
			}
		}
	}

	/**
	 * Called from onCreate when the stored restaurant flag "showLock" equals "true".
	 */
	private void gotoPreviewPickUp() {
		Intent intent = new Intent(this, LockActivity.class);

		startActivity(intent);
	}

	/**
	 * Fills visibleCategories, builds the category dialog and its open/close controls, chooses the
	 * first PLU list (first usable category, or favourites) and creates the adapter with its add
	 * and favourite handlers.
	 */
	private void initTypeListWindow() {

		visibleCategories = Category.filterCategories();

		Display d = getWindowManager().getDefaultDisplay();
		Point size = new Point();
		d.getSize(size);
		int screenHeight = size.y;

		// The dialog takes five eighths of the screen height, e.g. 1920 px gives 1200 px.
		int dialogHeight = (int)(screenHeight * 5d/8d);

		dialog = new ListViewDialog(this, visibleCategories);

		dialog.setItemOnClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				Category category = visibleCategories.get(position);
				// Taps on categories whose parent ID is 0 do nothing and leave the dialog open.
				if (category.getParentID() != 0) {
					dialog.dismiss();
					tvTitle.setText(visibleCategories.get(position).toString());
					// Set-meal categories get their PLUs from the category ID and photo; others go
					// through their items, filtered by the category's availability schema.
					if (category.getisSetMeal()){
						String categoryId = category.getID().toString();
						currentPlus = PLU.getPLUsForCategorySetMeal(categoryId, category.getPhoto());
					} else {
						categoryItems = Item.getItemsByCategoryID(
								category.getID(), category.getItemAvaliableSchemaID());
						currentPlus = PLU.getPluByItems(categoryItems);
					}

					goodAdapter.setBoolean_category(orderEnabled);
					goodAdapter.setList(currentPlus);
					dialog.RefreshCategory(visibleCategories);
				}
			}

		});

		dialog.setHeight(dialogHeight);
		// 分类列表窗口
		tvTitle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// In favourites mode the arrow is hidden, so title taps, including the simulated
				// one from onCreate, do not open the dialog.
				if (iv_arrow.getVisibility() == View.GONE) return;
				if (dialog.isOpen()) {
					dialog.dismiss();
				} else {
					dialog.RefreshCategory(visibleCategories);
					dialog.show(v);
				}
			}
		});
		iv_arrow.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (dialog.isOpen()) {
					dialog.dismiss();
				} else {
					dialog.RefreshCategory(visibleCategories);
					dialog.show(v);
				}
			}
		});

		// 初始化集合
		if (visibleCategories != null && visibleCategories.size() > 0 && navigateFavourite == null) {
			// Finds the first category with a non-zero parent ID; if none has one, the loop ends
			// on the last category and that one is shown.
			Category item = null;
			for (int s = 0; s < visibleCategories.size(); s++) {
				item = visibleCategories.get(s);
				if (item.getParentID() != 0) {
					break;
				}
			}
			if (item != null) {
				tvTitle.setText(item.getName());
				Holiday.checkHoliday();
				if (item.getisSetMeal()) {
					currentPlus = PLU.getPLUsForCategorySetMeal(item.getID().toString(), item.getPhoto());
				} else {
					categoryItems = Item.getItemsByCategoryID(item.getID(),
							item.getItemAvaliableSchemaID());
					currentPlus = PLU.getPluByItems(categoryItems);
				}
			}
		} else {
			// Favourites mode also applies when there are no visible categories. currentPlus then
			// refers to the favourites list itself, so removals from favourites change the shown
			// list.
			currentPlus = favourites;

			iv_arrow.setVisibility(View.GONE);
			// An empty favourites list only shows an informational alert; the list stays empty.
			if(currentPlus.size() == 0){
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("You do not have any favourites currently.");
				builder.setMessage("Navigate to eMenu Ordering, tap on the heart icon to add item to favourites.");
				builder.setNegativeButton("Ok",new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				});
				builder.create().show();
			}
		}

		goodAdapter = new TypeListAdapter(this, currentPlus, orderEnabled);
		goodAdapter.SetOnSetHolderClickListener(new TypeListAdapter.HolderClickListener() {

			@Override
			public void onHolderClick(Drawable pic, int[] start_location, int position) {
				
				// Decides whether the item can go straight into the cart (needRedirect 0, no
				// courses) or needs the choice window.
				PLU plu = currentPlus.get(position);
				String portionSizeName = PortionSize.getPortionSizeNameByID(plu.getPortionSizeID());

				int needRedirect = 0;
				
				String[] optionGroupID = null;
				boolean hasCourses = false;
				
				if (plu.getOptionGroupIDs() != null) {
					// Option group and course IDs are stored as ";"-separated strings.
					optionGroupID = plu.getOptionGroupIDs().split(";");
				}
				
				String[] courseIDs = null;
				
				if (plu.getCourses() != null) {
					courseIDs = plu.getCourses().split(";");
				}

				// Courses take precedence over option groups when the PLU has a course list and
				// its courses flag is set.
				if ((courseIDs != null) && (courseIDs.length > 0) && plu.gethasCourses()){
					hasCourses = true;
					needRedirect = 1;
				} else {
					// Only the first group that has options decides. With exactly one group, a
					// show flag starting with "0" or a hide flag starting with "1" keeps the
					// direct add; any other case redirects. Example: groups "5;7" with options in
					// group 5 always redirect, since the length is 2.
					if (optionGroupID != null) {
						for (int i = 0; i < optionGroupID.length; i++) {
							List<Option> options = Option.getOptionsByOptionGroupID(optionGroupID[i]);
							if (options.size() > 0) {
								String hideinProduct = options.get(0).getHidenInProducts().substring(0, 1);
								String showinProduct = options.get(0).getShowInProducts().substring(0, 1);
								if ((showinProduct.equals("0") && optionGroupID.length == 1))
									break;
								if (hideinProduct.equals("1") && optionGroupID.length == 1)
									break;
								needRedirect = 1;
								break;
							}
						}
					}
					// without courses, the choice window is given the option group IDs
					courseIDs = optionGroupID;
				}

				// Final because the choice window's listener captures it and adds it later.
				final OrderedPlu orderedPlu = new OrderedPlu();
				orderedPlu.setIsCategorySetMeal(plu.getCategorySetMeal());
				orderedPlu.setUniqueID(plu.getRItemID());
				orderedPlu.setPluID(plu.getID());
				orderedPlu.setName(plu.getName());
				orderedPlu.setPortion_size_name(portionSizeName);
				orderedPlu.setPrice(plu.getPrice());
				orderedPlu.setPriceText(plu.getPriceText());
				if (plu.getTax() != null)
					orderedPlu.setGstTaxType(Integer.valueOf(plu.getTax()));
				orderedPlu.setMinQty(plu.getminQty());
				orderedPlu.setMaxQty(plu.getmaxQty());
				orderedPlu.setStepQty(plu.getstepQty());
				// Starts at the PLU's minimum quantity, or 1 when none is set.
				orderedPlu.setQty(plu.getminQty() != null ? plu.getminQty().intValue() : 1);

				boolean valid = plu.getValid();
				if (valid && orderEnabled) {
					if (needRedirect == 0 && !hasCourses) {
						boolean hasRepeatOrder = false;
						boolean isEnough = true;
						// A cart line for the same PLU grows by its step while below the maximum;
						// e.g. qty 2, max 5, step 1 becomes 3. At the maximum a toast is shown and
						// nothing is added or animated.
						for (int i = 0; i < orderedPlus.size(); i++) {
							OrderedPlu op = orderedPlus.get(i);
							
							if (op.getPluID() == orderedPlu.getPluID()) {
								if (op.getQty().intValue() < op.getMaxQty()) {
									op.setQty(op.getQty() + op.getStepQty().intValue());
								} else {
									Toast.makeText(MainMenuActivity.this, "Reach item's maximum quantity.", Toast.LENGTH_SHORT).show();
									isEnough = false;
									break;
								}
								hasRepeatOrder = true;
							}
						}
						
						if (isEnough) {
							if (!hasRepeatOrder) {
								orderedPlus.add(orderedPlu);
							}
							// The badge grows by the step quantity once the fly animation
							// finishes.
							doAnim(pic, start_location, orderedPlu.getStepQty().intValue());
						}
					} else {
						// courseIDs holds either course IDs or, when there are no courses, the
						// option group IDs; hasCourses tells the window which.
						FoodChoiceWindow window = new FoodChoiceWindow(MainMenuActivity.this, R.style.FullHeightDialog,
								courseIDs, pic, plu, hasCourses);
						window.setListener(new FoodChoiceWindow.AddToOrderListener() {
							@Override
							public void addToOrder(List<Object> selectedObj, List<Option> hiddenOptions, String remark) {
								List<Modifier> mdList = new ArrayList<Modifier>();
                                List<Modifier> hiddenMdList = new ArrayList<Modifier>();
								List<CourseItem> couItems = new ArrayList<CourseItem>();

								if (selectedObj.size() > 0) {
									if (selectedObj.get(0).getClass() == Option.class) {
										for (int i = 0; i < selectedObj.size(); i++) {
											Option option = (Option) selectedObj.get(i);
											Modifier modifier = new Modifier();
											modifier.setModiid(option.getID());
											modifier.setModiName(option.getName());
											modifier.setModiPrice(option.getPrice());
											mdList.add(modifier);
										}

                                        for (int i = 0; i < hiddenOptions.size(); i++) {
                                            Option hiddenOption = hiddenOptions.get(i);
                                            Modifier modifier = new Modifier();
                                            modifier.setModiid(hiddenOption.getID());
                                            modifier.setModiName(hiddenOption.getName());
                                            modifier.setModiPrice(hiddenOption.getPrice());
                                            hiddenMdList.add(modifier);
                                        }
                                        orderedPlu.setHiddenModifers(hiddenMdList);
									} else {
										for (int i = 0; i < selectedObj.size(); i++) {
											couItems.add((CourseItem) selectedObj.get(i));
										}
									}
								}

								count += orderedPlu.getQty();
								if (count > 0){
									tvCount.setVisibility(View.VISIBLE);
									tvCount.setText(String.valueOf(count));
								}

								orderedPlu.setModifiers(mdList);
								orderedPlu.setCourseItems(couItems);
								orderedPlu.setRmks(remark);

								orderedPlus.add(orderedPlu);
								Toast.makeText(MainMenuActivity.this, R.string.orderaddedtocart, Toast.LENGTH_SHORT).show();
							}

							@Override
							public void editFavor(PLU plu, boolean status) {
                                // Only redraws the list so favourite icons reflect the change made
                                // in the window.
                                goodAdapter.notifyDataSetChanged();
							}
						});
						Display d = getWindowManager().getDefaultDisplay();
						WindowManager.LayoutParams p = window.getWindow().getAttributes();  //获取对话框当前的参数值
						Point size = new Point();
						d.getSize(size);
						// On a 1080x1920 screen the window becomes 1036 px wide and 1728 px high.
						p.height = (int) (size.y * 0.9);   //高度设置为屏幕的0.9
						p.width = (int) (size.x * 0.96);    //宽度设置为屏幕的0.96
						window.getWindow().setAttributes(p);     //设置生效
						window.show();
					}
				}
			}
		});

		goodAdapter.SetOnSetFavoriteIconClickListener(new TypeListAdapter.FavoriteIconClickListener() {
			@Override
			public void onFavoriteIconClick(int position, boolean status) {
				// In category mode, entries with this PLU's ID are removed and the PLU is re-added
				// if now marked; in favourites mode it is only removed and the shown list is
				// refreshed. Either way the result is published to Global and saved to file.
				PLU mPLU = currentPlus.get(position);
				if (visibleCategories != null && visibleCategories.size() > 0 && navigateFavourite == null) {
					for (int s = 0; s < favourites.size(); s++) {
						PLU plu = favourites.get(s);
						if (plu.getID().equals(mPLU.getID())) {
							favourites.remove(plu);
						}
					}
					if (status) {
						favourites.add(mPLU);
					}
				} else {
					for (int s = 0; s < favourites.size(); s++) {
						PLU plu = favourites.get(s);
						if (plu.getID().equals(mPLU.getID())) {
							favourites.remove(plu);
						}
					}
					currentPlus = favourites;
					goodAdapter.setList(currentPlus);
					goodAdapter.notifyDataSetChanged();
				}
				global.favoritePlus = favourites;
				PLU.saveFavoritesToFile(favourites);
			}
		});

		listView.setAdapter(goodAdapter);

	}

	private void initView() {
		rlTitle = (RelativeLayout) findViewById(R.id.relativeLayout);
		try {
			// Colours come from the restaurant's hex strings with "#" prepended; any parse or
			// lookup failure is ignored and the layout's colour stays.
			rlTitle.setBackgroundColor(Color.parseColor("#" + Global.getInstance().mobileGroupRestaurant.getTitleColor()));
		} catch (Exception e) {
		}
		tvTitle = (TextView) findViewById(R.id.tv_title);
		try {
			tvTitle.setTextColor(Color.parseColor("#" + Global.getInstance().mobileGroupRestaurant.getTitleTextColor()));
		} catch (Exception e) {
		}
		listView = (ListView) findViewById(R.id.lv_content);
		cart_btn = (ImageView) findViewById(R.id.iv_result);
		tvCount = (TextView) findViewById(R.id.tv_result_count);
		iv_arrow = (ImageView) findViewById(R.id.iv_arrow);
		iv_home = (ImageView) findViewById(R.id.iv_home);

		// Created once here; doAnim, myHandler and onLowMemory all share it.
		animation_viewGroup = AnimHelper.createAnimLayout(MainMenuActivity.this);

		rl_cart = findViewById(R.id.rl_cart);

		iv_home.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				finish();
			}
		});
		rl_cart.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
						// Each tap asks for location permission; only after confirmation are
						// location availability and a non-empty cart checked before checkout.
						PermissionHelper helper = PermissionHelper.permissionHelper(AndroidPermission.LOCATION, MainMenuActivity.this, new PermissionHelper.PermissionAffirmativeCallback() {
							@Override
							public void onPermissionConfirmed() {
								gpsTracker = new GPSTracker(MainMenuActivity.this, MainMenuActivity.this);
								if (gpsTracker.canGetLocation()) {
									if (orderedPlus.size() == 0) {
										Toast.makeText(MainMenuActivity.this, "Empty Cart!", Toast.LENGTH_LONG).show();
										return;
									}
									order.setJson_content(jsonContent);
									params.setItems(orderedPlus);
									global.order = order;
									Intent intent_order = new Intent(MainMenuActivity.this, ViewOrderActivity.class);
									startActivity(intent_order);
								} else {
									gpsTracker.showSettingAlert();
								}
							}

							@Override
							public void onPermissionDenied() {

							}
						});
						permissionHelpers.add(helper);
			}
		});
	
	}

	@Override
	public void onBackPressed() {
		// Back first closes an open category dialog and only then leaves the screen.
		if (dialog != null && dialog.isOpen()) {
			dialog.dismiss();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_menu);
		initView();// 初始化话view
		// Stored favourites are loaded before the loop below resolves them against the current
		// menu.
		global.favoritePlus = PLU.getFavoritesFromfile();
		favourites = new ArrayList<>();
		new SchemaNTimeSlot();
		Holiday.checkHoliday();

		// Each stored favourite is matched by PLU ID against the PLUs of its item (normal) or its
		// category (set meal); favourites whose item or PLU no longer exists are dropped.
		for(int i = 0 ; i < global.favoritePlus.size() ; i++){
			if(!global.favoritePlus.get(i).getCategorySetMeal()){
				List<Item> items = new ArrayList<Item>();
				Item item = Item.getItemByID(global.favoritePlus.get(i).getRItemID());
				if(item != null){
					items.add(item);
					List<PLU> plus = PLU.getPluByItems(items);

					for(int j=0 ; j < plus.size() ; j++) {
						if(plus.get(j).getID()!=null) {
							if(plus.get(j).getID().equals(global.favoritePlus.get(i).getID())) {
								favourites.add(plus.get(j));
							}
						}
					}
				}
			} else {
				List<PLU> plus = PLU.getPLUsForCategorySetMeal(global.favoritePlus.get(i).getRCategoryID().toString(), global.favoritePlus.get(i).getPhoto());
				for(int j=0 ; j < plus.size() ; j++) {
					if(plus.get(j).getID()!=null) {
						if(plus.get(j).getID().equals(global.favoritePlus.get(i).getID())) {
							favourites.add(plus.get(j));
						}
					}
				}
			}
		}
		// An existing global order keeps its request content; otherwise a new "send_check" request
		// is built with default params, which stay linked to jsonContent.
		order = global.order == null ? new Order() : global.order;
		if (order.getJson_content() == null) {
			jsonContent = new JsonContent();
			jsonContent.setMethod("send_check");
			jsonContent.setOrderstatus("sent");
			jsonContent.setSalesType(global.restaurant.getDefaultSalesType());
			params = new Params();
			jsonContent.setParams(params);
			params.setCover("1");
			params.setDevice("amber");
			params.setFrommobile("1");
			params.setTableName("1");
			params.setUsepoints(0);
		} else {
			jsonContent = order.getJson_content();
			params = order.getJson_content().getParams();
		}

		// Read before initTypeListWindow, which uses it to choose category or favourites mode.
		navigateFavourite = getIntent().getStringExtra("navigateFavourite");

		initTypeListWindow();
		// About 200 ms after setup a simulated title tap opens the category dialog.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				tvTitle.performClick();
			}
		}, 200);
		
		String showLock = Helper.loadRestaurantData("showLock");
		if (showLock != null && showLock.equals("true")){
			gotoPreviewPickUp();
		}
	}

	/**
	 * Message 0, posted by doAnim when the last animation ends, empties the overlay and resets
	 * isClean.
	 */
	private Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {   
			switch (msg.what) {   
			case 0:
				try {
					animation_viewGroup.removeAllViews();
				} catch (Exception e) {
				}
				isClean = false;
				break;
			default:   
				break;   
			}   
		}   
	};
	/**
	 * Number of fly animations currently running.
	 */
	private int number = 0;
	/**
	 * Total quantity shown on the cart badge.
	 */
	private int count;
	/**
	 * Set while the overlay is due to be emptied; doAnim clears the overlay first when it sees
	 * this set.
	 */
	private boolean isClean = false;

	/**
	 * 内存不足的时候要删除view
	 */
	@Override
	public void onLowMemory() {
		// isClean is set only for the removal below and reset to false afterwards.
		isClean = true;
		try {
			animation_viewGroup.removeAllViews();
		} catch (Exception e) {
			e.printStackTrace();
		}
		isClean = false;
		super.onLowMemory();
	}

	/**
	 * Every helper created by cart taps gets the same permission result.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		for (PermissionHelper helper : permissionHelpers) {
			helper.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	/**
	 * After 200 ms the cart is taken from global.orderedPlus and the badge recomputed as the sum
	 * of line quantities, e.g. lines of 2 and 3 show 5. An empty cart hides the badge, and if the
	 * lock status read at resume was true, it is cleared and the screen closes.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		final Boolean lockStatus = global.lockStatus;
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				orderedPlus = global.orderedPlus;

				count = 0;
				for (int z = 0; z < orderedPlus.size(); z++) {
					count += orderedPlus.get(z).getQty();
				}
				if (count > 0){
					tvCount.setVisibility(View.VISIBLE);
					tvCount.setText(String.valueOf(count));
				} else {
					tvCount.setVisibility(View.INVISIBLE);
					tvCount.setText(String.valueOf(0));
					if(lockStatus) {
						global.lockStatus = false;
						finish();
					}
				}
			}
		}, 200);
	}
}
