/*
 * Binds a list of Menus entries to navigation rows, using a profile row for menu type "0" and a
 * plain menu row for every other type. The profile row reads the signed-in user from Session and
 * colours its text from the Global restaurant configuration. Menu rows build an icon URL from the
 * restaurant ID and the icon or default-icon file. For type "4" and "9" rows, the first bind
 * starts a background runnable and hands it a Handler and the badge view; either Handler's message
 * just calls notifyDataSetChanged, and later binds read the counts cached in Global.
 */
package com.mirilix.androidmenu.ui.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.mirilix.androidmenu.R;
import com.mirilix.androidmenu.entity.Coupon;
import com.mirilix.androidmenu.entity.Global;
import com.mirilix.androidmenu.entity.Menus;
import com.mirilix.androidmenu.entity.Session;
import com.mirilix.androidmenu.entity.UserProfile;
import com.mirilix.androidmenu.service.GetMemberVoucherService;
import com.mirilix.androidmenu.thread.UnreadNotificationRunable;
import com.mirilix.androidmenu.thread.UnusedCouponsRunable;
import com.mirilix.androidmenu.tools.Common;
import com.facebook.Profile;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.text.DecimalFormat;
import java.util.List;

public class MenusAdapter extends BaseAdapter {
	private LayoutInflater layoutInflater;
	public List<Menus> _data;
	Context context;
	public List<Coupon> _coupon;
	/**
	 * Each runnable is created at most once per adapter, on the first qualifying bind. Once it is
	 * non-null, those rows take their badge counts from Global instead of starting another thread.
	 */
	private UnusedCouponsRunable unusedCouponsRunable;
	private UnreadNotificationRunable unreadNotificationRunable;
	private GetMemberVoucherService countCoupons;
	/*** Storing the View Objects ***/
	ViewHolder holder;
	Global global = Global.getInstance();
	private ImageLoader imageLoader;
	private DisplayImageOptions options, options2;
	List<Coupon> coupons = global.Coupons;

	public MenusAdapter(List<Menus> data, Context context) {
		this._data = data;
		this.context = context;
		this.layoutInflater = LayoutInflater.from(this.context);
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(this.context));
		
		// Both option sets cache in memory and on disk and differ only in placeholder: the logout
		// icon for menu rows and the profile icon for the profile photo.
		options = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.ico_logout)
		.showImageForEmptyUri(R.drawable.ico_logout)
		.showImageOnFail(R.drawable.ico_logout).cacheInMemory(true)
		.cacheOnDisc(true).build();
		options2 = new DisplayImageOptions.Builder()
        .showStubImage(R.drawable.ico_profile)
        .showImageForEmptyUri(R.drawable.ico_profile)
        .showImageOnFail(R.drawable.ico_profile).cacheInMemory(true)
        .cacheOnDisc(true).build();
		

	}
/**
 * Returns true only for null or ""; a string of spaces counts as non-empty.
 */
private boolean checkStringIsNullOrEmpty(String value)
{
	if(value == null ) return true;
	else if (value.isEmpty()) return true;

	return false;
}
	public int getCount() {
		// A null list reports zero rows, so the list renders empty instead of failing.
		return _data != null ? _data.size() : 0;
	}

	public Object getItem(int position) {
		return _data.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	@TargetApi(21)
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// The menu type picks both layout and binding path, so getMenuType must be non-null or the
		// equals calls throw.
		final Menus mood = _data.get(position);
		// Both branches inflate a new layout that matches this item's type, so rows of different
		// types can share recycled views without a mismatch.
		if (view == null) {
			LayoutInflater li = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			if (!mood.getMenuType().equals("0")) {
				view = li.inflate(R.layout.listview_menu, null);
			} else {
				view = li.inflate(R.layout.listview_main_profile, null);
			}

		} else {
			LayoutInflater li = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			if (!mood.getMenuType().equals("0")) {
				view = li.inflate(R.layout.listview_menu, null);
			} else {
				view = li.inflate(R.layout.listview_main_profile, null);
			}
		}
		if (mood.getMenuType().equals("0")) {
			holder = new ViewHolder();
			holder.icon = (ImageView) view.findViewById(R.id.ico_icon);
			holder.name = (TextView) view.findViewById(R.id.tv_name);
			holder.point = (TextView) view.findViewById(R.id.tv_point);
			holder.expiringPoint = (TextView) view
					.findViewById(R.id.tv_expiring_point);
			holder.profileLayout = (RelativeLayout) view
					.findViewById(R.id.tr_profile);

			DecimalFormat numberformat = new DecimalFormat("#0.00");
			UserProfile userProfile = Session.getInstance().getUserProfile();
			// An empty or missing session token means no one is signed in, so the row shows a
			// fixed label and hides both point lines.
			if(checkStringIsNullOrEmpty(Session.getInstance().getSessionToken()))
			{
				holder.name.setText("My Profile");
				// The configured colour is stored without the leading '#'; Color.parseColor throws
				// if the combined string is not a valid colour.
				holder.name.setTextColor(Color.parseColor("#"+Global.getInstance().mobileGroupRestaurant.getMenuProfileTextColor()));
				holder.point.setVisibility(View.GONE);
				holder.expiringPoint.setVisibility(View.GONE);
			}
			else{
				String pointName = Global.getInstance().mobileGroupRestaurant.getPointName();
				// Points are formatted with at least one integer digit and two decimals, so
				// pointName "$" with points "12.5" gives "$12.50". parseDouble throws on null or
				// non-numeric points.
				String points = pointName
						+ numberformat.format(Double.parseDouble(userProfile
								.getPoints()));
						// The photo loads only while the Facebook SDK reports a current profile;
						// otherwise the icon keeps the layout's image.
						if(Profile.getCurrentProfile() != null)
						{
							imageLoader.displayImage(userProfile.getFb_photo(),
									holder.icon, options2, null);
						}
						holder.name.setText(userProfile.getName());
						holder.name.setTextColor(Color.parseColor("#"+Global.getInstance().mobileGroupRestaurant.getMenuProfileTextColor()));
						holder.point.setText(points);
						holder.point.setTextColor(Color.parseColor("#"+Global.getInstance().mobileGroupRestaurant.getMenuProfileTextColor()));
						//set Expiring Points
						if(userProfile.getExpiring_points()!=null && !userProfile.getExpiring_points().equals(  ""))
						{
							// Reached only for a non-null, non-empty value, so "3" becomes
							// "Expiring $3.00" and the line is made visible.
							String expiringPoints = "Expiring "+pointName
							+ numberformat.format(Double.parseDouble(userProfile
							.getExpiring_points()));
							holder.expiringPoint.setText(expiringPoints);
							holder.expiringPoint.setVisibility(View.VISIBLE);
							holder.expiringPoint.setTextColor(Color.parseColor("#"+Global.getInstance().mobileGroupRestaurant.getMenuProfileTextColor()));
						}
						else{
							holder.expiringPoint.setVisibility(View.GONE);
						}
						
						// This runs after the point text is filled, so a loyalty setting of 0
						// hides both lines regardless of the values set above.
						if(Global.getInstance().mobileGroupRestaurant.getLoyaltyPoint() == 0)
						{
							holder.point.setVisibility(View.GONE);
							holder.expiringPoint.setVisibility(View.GONE);
						}
			}
			
			Common c = new Common();
			holder.profileLayout
					.setBackground(c.getStateListDrawableProfile());

		} else {
			String image = "";
			
			String icon = mood.getIconFile();
			String defaultIcon = mood.getDefaultIcon();
			// The literal text "null" counts as no icon. A default icon of "0" or null leaves the
			// URL empty, and the icon view is then hidden below.
			if(icon == null || icon.equals("null"))
			{
				if(defaultIcon == null || defaultIcon.equals("0"))
				{
					image = "";
				}
				else {
					image = "http://cms.example/gems_images/emenumobile/"+Global.getInstance().mobileGroupRestaurant.getRestaurantID()+"/"+defaultIcon;
				}
				
			}else{
				image = "http://cms.example/gems_images/emenumobile/"+Global.getInstance().mobileGroupRestaurant.getRestaurantID()+"/"+icon;
			}
			
			holder = new ViewHolder();
			
			holder.icon = (ImageView) view.findViewById(R.id.ico_icon);
			// The loader is called even for an empty URL and shows the empty-URI placeholder,
			// after which the view is hidden.
			imageLoader.displayImage(image, holder.icon, options, null);
			if(image ==""){
				holder.icon.setVisibility(View.GONE);
			}
			
			holder.name = (TextView) view.findViewById(R.id.tv_name);
			String name = mood.getName();
			holder.name.setText(name);
			holder.name.setTextColor(Color.parseColor("#"+ Global.getInstance().mobileGroupRestaurant.getMenuTextColor()));
			if (mood.getMenuType().equals("4")) {
				holder.resultCount = (TextView) view
						.findViewById(R.id.tv_result_count);
				UserProfile userProfile = Session.getInstance()
						.getUserProfile();
				// A profile without an ID leaves the coupon badge invisible. getUserProfile must
				// return a non-null profile here.
				if (userProfile.getId() != null) {
					// On the first bind the badge keeps its layout default until the runnable's
					// Handler message triggers a rebind, which then takes the else branch. Only
					// counts above zero are shown.
					if (unusedCouponsRunable == null) {
						unusedCouponsRunable = new UnusedCouponsRunable(
								unusedCoupons, holder.resultCount);
						Thread t = new Thread(unusedCouponsRunable);
						t.start();
					} else {
						if (Global.getInstance().numofUnusedCoupons != null
								&& Global.getInstance().numofUnusedCoupons
										.intValue() > 0) {
							holder.resultCount.setVisibility(View.VISIBLE);
							holder.resultCount.setText(Global.getInstance().numofUnusedCoupons.toString());
						} else {
							holder.resultCount.setVisibility(View.INVISIBLE);
						}
					}
				}
				else{
					holder.resultCount.setVisibility(View.INVISIBLE);
				}
			}
			// Unlike the coupon badge there is no user-ID check, and any non-zero count is shown,
			// including a negative one.
			if(mood.getMenuType().equals("9"))
			{
				holder.resultCount = (TextView) view
						.findViewById(R.id.tv_result_count);
				if (unreadNotificationRunable == null) {
					unreadNotificationRunable = new UnreadNotificationRunable(
							unreadNotification, holder.resultCount);
					Thread t = new Thread(unreadNotificationRunable);
					t.start();
				} else {
					if (Global.getInstance().numOfUnreadNotifications != null
							&& Global.getInstance().numOfUnreadNotifications
									.intValue() != 0) {
						holder.resultCount.setVisibility(View.VISIBLE);
						holder.resultCount.setText(Global.getInstance().numOfUnreadNotifications.toString());
					} else {
						holder.resultCount.setVisibility(View.INVISIBLE);
					}
				}
			}

			holder.menuRow = (TableRow) view.findViewById(R.id.tr_menu);
			Common c = new Common();
			holder.menuRow.setBackground(c.getStateListDrawableMenu());
		}

		// The row is tagged with its Menus item rather than a holder, so click code can read the
		// entry back from the view.
		view.setTag(mood);
		return view;
	}

	static class ViewHolder {
		TextView name;
		TextView point;
		TextView resultCount;
		RelativeLayout profileLayout;
		TableRow menuRow;
		TextView expiringPoint;
		ImageView icon;
	}

	/**
	 * Created during construction, so the Handler binds to the constructing thread's Looper.
	 * Messages posted by the background runnables are handled there and rebind all visible rows.
	 */
	private Handler unreadNotification = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			notifyDataSetChanged();
		}
	};
	private Handler unusedCoupons = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			notifyDataSetChanged();
		}
	};
}
