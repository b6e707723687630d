/*
 * Builds the navigation drawer rows from a list of Menus entries. Menu type "0" becomes a profile
 * header, every other type becomes a menu row with a remote icon and name, and type "9" also shows
 * an unread notification count. Colors, icon folders and the point label come from the Global
 * singleton's mobileGroupRestaurant, and profile data comes from the Session singleton. The unread
 * count is fetched on a background thread started from getView, and that thread's handler causes a
 * redraw. Setting refreshNotificationCount forces the next type "9" render to fetch again.
 */
package com.mirilix.androidmenu.ui.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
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
import com.mirilix.androidmenu.entity.Global;
import com.mirilix.androidmenu.entity.Menus;
import com.mirilix.androidmenu.entity.Session;
import com.mirilix.androidmenu.entity.UserProfile;
import com.mirilix.androidmenu.thread.UnreadNotificationRunable;
import com.mirilix.androidmenu.tools.Common;
import com.facebook.Profile;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.text.DecimalFormat;
import java.util.List;

public class DrawerMenuAdapter extends BaseAdapter {

	public List<Menus> _data;
	Context context;
	/**
	 * Shared by all getView calls and replaced on each one, so it only holds the row currently
	 * being bound.
	 */
	ViewHolder viewHolder;
	Global global;
    private LayoutInflater layoutInflater;
    private ImageLoader imageLoader;
    private DisplayImageOptions options;
    private DisplayImageOptions options2;
	
	private UnreadNotificationRunable unreadNotificationRunable;
    /**
     * When true, the next render of a type "9" row starts a new count fetch and resets this flag
     * to false.
     */
    public boolean refreshNotificationCount;
	/**
	 * Any message posted here only redraws the list, so getView runs again and reads the cached
	 * count.
	 */
	private Handler unreadNotification = new Handler() {
		public void handleMessage( Message msg ) {
			DrawerMenuAdapter.this.notifyDataSetChanged();
		}
	};
    private Handler unusedCoupons = new Handler() {
        public void handleMessage( Message msg ) {
            DrawerMenuAdapter.this.notifyDataSetChanged();
        }
    };

	public DrawerMenuAdapter(List<Menus> results, Context context) {
		global = Global.getInstance();
        refreshNotificationCount = false;
		_data = results;
		this.context = context;

        this.layoutInflater=LayoutInflater.from( this.context );
        imageLoader = ImageLoader.getInstance();
        // Initialises the process-wide ImageLoader with default settings from this adapter's
        // context; CouponAdapter uses the same instance through getInstance.
        imageLoader.init( ImageLoaderConfiguration.createDefault( this.context ) );
        // options serves menu icons and falls back to ico_logout; options2 serves the Facebook
        // profile photo and falls back to the generic profile icon.
        options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.ico_logout)
                .showImageForEmptyUri(R.drawable.ico_logout)
                .showImageOnFail(R.drawable.ico_logout)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .build();
        options2 = new DisplayImageOptions.Builder()
                .showStubImage( R.drawable.ico_profile_generic )
                .showImageForEmptyUri( R.drawable.ico_profile_generic )
                .showImageOnFail( R.drawable.ico_profile_generic )
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .build();
	}

    /**
     * Returns true for null or zero-length text; whitespace-only text counts as present.
     */
    private boolean checkStringIsNullOrEmpty(String myString) {
        if (myString == null) {
            return true;
        } else if(myString.isEmpty()) {
            return true;
        } else {
            return false;
        }
    }

    public int getCount() {
        if(_data!=null) return _data.size();
        else return 0;
    }

    public Object getItem(int position) {
        return _data.get(position);
    }

    public long getItemId(int position) {
        return  position;
    }

    static class ViewHolder
    {
        ImageView iconImage;
        TextView nameText;
        TextView pointText;
        TextView resultCountText;
        TextView expiringPointText;
        TableRow menuRow;
        RelativeLayout profileLayout;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater layoutInflater;
        Menus menu = _data.get(position);

        // Both branches inflate a fresh view, so a recycled convertView is always discarded and a
        // recycled profile layout can never end up used for a menu row, or the reverse.
        if (convertView==null) {
            layoutInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            if (!(menu.getMenuType()).equals("0")) {
                convertView = layoutInflater.inflate(R.layout.listview_drawer_menu, null);
            } else {
                convertView = layoutInflater.inflate(R.layout.listview_generic_profile, null);
            }
        } else {
            layoutInflater = (LayoutInflater)context
                    .getSystemService(context.LAYOUT_INFLATER_SERVICE);

            if (!(menu.getMenuType()).equals("0")) {
                convertView = layoutInflater.inflate(R.layout.listview_drawer_menu, null);
            } else {
                convertView = layoutInflater.inflate(R.layout.listview_generic_profile, null);
            }
        }

        if ((menu.getMenuType()).equals("0")) {
            viewHolder = new ViewHolder();
            viewHolder.iconImage = (ImageView) convertView.findViewById(R.id.ico_icon);
            viewHolder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.pointText = (TextView) convertView.findViewById(R.id.tv_point);
            viewHolder.expiringPointText = (TextView) convertView.findViewById(R.id.tv_expiring_point);
            viewHolder.profileLayout = (RelativeLayout) convertView.findViewById(R.id.tr_profile);

            DecimalFormat df = new DecimalFormat("#0.00");

            UserProfile userProfile = Session.getInstance().getUserProfile();

            // With no session token the header is a plain "My Profile" label, and points are shown
            // only for a logged-in user.
            if (checkStringIsNullOrEmpty(Session.getInstance().getSessionToken())) {
                viewHolder.nameText.setText("My Profile");
                viewHolder.nameText.setTextColor(Color.parseColor("#" + Global.getInstance().mobileGroupRestaurant.getTitleTextColor()));
                viewHolder.pointText.setVisibility(View.GONE);
                viewHolder.expiringPointText.setVisibility(View.GONE);
            } else {
                String pointName = Global.getInstance().mobileGroupRestaurant.getPointName();
                // The points string must parse as a number; for example, a point name of "Pts "
                // with points "12.5" gives "Pts 12.50".
                String pointLabel = pointName + df.format(Double.parseDouble(userProfile.getPoints()));

                // The profile photo is loaded only while a Facebook profile is current; otherwise
                // the icon keeps its layout image.
                if(Profile.getCurrentProfile() != null){
                    imageLoader.displayImage(userProfile.getFb_photo(), viewHolder.iconImage, options2, null);
                }

                viewHolder.nameText.setText(userProfile.getName());
                viewHolder.nameText.setTextColor(Color.parseColor("#" + Global.getInstance().mobileGroupRestaurant.getTitleTextColor()));
                viewHolder.pointText.setText(pointLabel);
                viewHolder.pointText.setTextColor(Color.parseColor("#" + Global.getInstance().mobileGroupRestaurant.getTitleTextColor()));
                viewHolder.expiringPointText.setTextColor(Color.parseColor("#" + Global.getInstance().mobileGroupRestaurant.getTitleTextColor()));

                // A loyalty setting of 0 hides both point lines; otherwise the expiring line
                // appears only when expiring points are non-empty.
                if (Global.getInstance().mobileGroupRestaurant.getLoyaltyPoint() == 0) {
                    viewHolder.pointText.setVisibility(View.GONE);
                    viewHolder.expiringPointText.setVisibility(View.GONE);
                } else {
                    if (userProfile.getExpiring_points() != null && !userProfile.getExpiring_points().equals("")) {
                        String expiringPointLabel = "("+pointName+df.format(Double.parseDouble(userProfile.getExpiring_points()))+" will expire in 60 days)";
                        viewHolder.expiringPointText.setVisibility(View.VISIBLE);
                        viewHolder.expiringPointText.setText(expiringPointLabel);
                    } else {
                        viewHolder.expiringPointText.setVisibility(View.GONE);
                    }
                }
            }

            // Backgrounds come from Common's state-list drawables, one for the profile header and
            // another for menu rows.
            Common<Drawable> stateListProfile = new Common<>();
                viewHolder.profileLayout.setBackground(stateListProfile.getStateListGenericDrawableProfile());
        } else {
            String imgURL = "";
            String iconFile = menu.getIconFile();
            String defaultIcon = menu.getDefaultIcon();
            // The custom icon file wins over the default icon, and the text "null" for iconFile or
            // "0" for defaultIcon counts as absent. With neither, imgURL keeps the empty literal
            // and the icon is hidden after the loader call.
            if ((iconFile != null) && !(iconFile.equals("null"))) {
                imgURL = "http://cms.example/images/emenumobile/generic/" + global.mobileGroupRestaurant.getMobileGroupID() + "/" + iconFile;
            } else if ((defaultIcon != null) && !(defaultIcon.equals("0"))) {
                imgURL = "http://cms.example/images/emenumobile/generic/" + global.mobileGroupRestaurant.getMobileGroupID() + "/" + defaultIcon;
            }

            viewHolder = new ViewHolder();
            viewHolder.iconImage = (ImageView) convertView.findViewById(R.id.ico_icon);

            imageLoader.displayImage(imgURL, viewHolder.iconImage, options, null);
            if (imgURL == "")
                viewHolder.iconImage.setVisibility(View.GONE);

            viewHolder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
            String name = menu.getName();
            viewHolder.nameText.setText(name);
            viewHolder.nameText.setTextColor(Color.parseColor("#"+Global.getInstance().mobileGroupRestaurant.getTitleTextColor()));

            if ((menu.getMenuType()).equals("9")) {
                viewHolder.resultCountText = (TextView) convertView.findViewById(R.id.tv_result_count);
                // The fetch starts on the first type "9" render or after a refresh request. Later
                // renders, including the one the handler triggers, show the count held in Global
                // and hide the badge when that count is null or zero.
                if (unreadNotificationRunable == null || refreshNotificationCount) {
                    refreshNotificationCount = false;
                    unreadNotificationRunable = new UnreadNotificationRunable(unreadNotification, viewHolder.resultCountText);
                    new Thread(unreadNotificationRunable).start();
                } else {
                    if (Global.getInstance().numOfUnreadNotifications != null && Global.getInstance().numOfUnreadNotifications != 0) {
                        viewHolder.resultCountText.setVisibility(View.VISIBLE);
                        viewHolder.resultCountText.setText(Global.getInstance().numOfUnreadNotifications.toString());
                    } else
                        viewHolder.resultCountText.setVisibility(View.INVISIBLE);
                }
            }

            viewHolder.menuRow = (TableRow) convertView.findViewById(R.id.tr_menu);


                Common<Drawable> stateListMenu = new Common<>();
                    viewHolder.menuRow.setBackground(stateListMenu.getStateListGenericMenu());
        }
        // The row's Menus entry is stored as the tag, so each call rebuilds its holder with
        // findViewById.
        convertView.setTag(menu);
        return convertView;
    }

}
