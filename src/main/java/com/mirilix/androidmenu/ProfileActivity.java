/*
 * Shows the signed-in user's profile header (name, points, expiring points and photo) and rows
 * that open the password, profile-setting, invitation and referee screens. initView reads the
 * UserProfile from Session and the restaurant settings from Global. It then hides rows and fields
 * based on their flags and wires each row to its navigation method. onResume runs after onCreate
 * and again on every return to the screen. It re-reads the profile from Session and rewrites the
 * name and points with two decimals, replacing the unformatted text set in initView. Both methods
 * need Session and Global to be filled before this activity starts.
 */
package com.mirilix.androidmenu;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.mirilix.androidmenu.entity.Global;
import com.mirilix.androidmenu.entity.Session;
import com.mirilix.androidmenu.entity.UserProfile;
import com.mirilix.androidmenu.tools.Common;
import com.facebook.Profile;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rendalio.framework.core.REActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.DecimalFormat;
import java.util.Timer;
import java.util.TimerTask;

public class ProfileActivity extends REActivity {
	UserProfile userProfile;
	private String title;
	private ImageView iv_home;
	private CircleImageView iv_profile;
	private RelativeLayout rl_title;
	private ImageView img_barcode;
	private TableRow change_password;
	private TableRow invitation;
	private TableRow profile_setting;
	private TableRow referee_list;
	private TextView tv_name;
	private TextView tv_credit;
	private TextView tv_expire;
	private TextView tv_title;
	private Timer qr_timer;
	private TimerTask qr_task;
	private int QR_REFRESH_RATE = 60000;
	private int retryCount;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	private void goToChangePassword() {
		Intent intent = new Intent(ProfileActivity.this,
				ChangePasswordActivity.class);
		startActivity(intent);
	}

	private void goToInvitation() {
		Intent intent = new Intent(ProfileActivity.this, InvitationActivity.class);
		startActivity(intent);
	}

	private void goToProfileSetting() {
		Intent intent = new Intent(ProfileActivity.this,
				ProfileSettingActivity.class);
		startActivity(intent);
	}
	
	private void goToReferee() {
		Intent intent = new Intent(ProfileActivity.this,
				RefereeActivity.class);
		startActivity(intent);
	}

	public void initView() {
		imageLoader = ImageLoader.getInstance();
		// The profile icon is shown while loading, for an empty URI and on failure. Loaded photos
		// are cached in memory and on disk.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.ico_profile)
				.showImageForEmptyUri(R.drawable.ico_profile)
				.showImageOnFail(R.drawable.ico_profile).cacheInMemory(true)
				.cacheOnDisc(true).build();
		userProfile = Session.getInstance().getUserProfile();
		// The raw points string is appended unformatted, for example point name plus "12.5".
		// onResume replaces it with the two-decimal form straight after onCreate.
		String text = Global.getInstance().mobileGroupRestaurant.getPointName()
				+ userProfile.getPoints();
		img_barcode = (ImageView) findViewById(R.id.img_barcode);
		rl_title = (RelativeLayout) findViewById(R.id.relativeLayout);
		rl_title.setBackgroundColor(Color.parseColor("#"
				+ Global.getInstance().mobileGroupRestaurant.getTitleColor()));
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setTextColor(Color.parseColor("#"
				+ Global.getInstance().mobileGroupRestaurant
						.getTitleTextColor()));
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_name.setText(userProfile.getName());
		tv_credit = (TextView) findViewById(R.id.tv_name2);
		tv_credit.setText(text);
		tv_expire = (TextView) findViewById(R.id.tv_expire);
		// tv_expire briefly gets the same text as the credit line. onResume then sets both its
		// text and its visibility.
		tv_expire.setText(text);

		iv_profile = (CircleImageView) findViewById(R.id.iv_profile);

		// The photo from getFb_photo is loaded only when the Facebook SDK has a current Profile.
		// Otherwise the image from the layout stays.
		if (Profile.getCurrentProfile() != null) {
			imageLoader.displayImage(userProfile.getFb_photo(), iv_profile,
					options, null);
		}
		
		// A loyalty-point flag of 0 hides both point lines here.
		if(Global.getInstance().mobileGroupRestaurant.getLoyaltyPoint() == 0){
			tv_credit.setVisibility(View.GONE);
			tv_expire.setVisibility(View.GONE);
		}
		
		iv_home = (ImageView) findViewById(R.id.iv_home);

		change_password = (TableRow) findViewById(R.id.change_password);

		profile_setting = (TableRow) findViewById(R.id.edit_profile);
		invitation = (TableRow) findViewById(R.id.invitation);
		// An invitation flag of 0 hides both the invitation row and, just below, the referee row.
		if (Global.getInstance().mobileGroupRestaurant.getInvitationReferee() == 0) {
			invitation.setVisibility(View.GONE);
		}
		
		referee_list = (TableRow) findViewById(R.id.referee_list);
		if (Global.getInstance().mobileGroupRestaurant.getInvitationReferee() == 0) {
			referee_list.setVisibility(View.GONE);
		}
		
		Common<Object> common = new Common<Object>();
		change_password.setBackground(common.getStateListDrawableMenu());
		profile_setting.setBackground(common.getStateListDrawableMenu());
		invitation.setBackground(common.getStateListDrawableMenu());		
		referee_list.setBackground(common.getStateListDrawableMenu());
		
		iv_home.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ProfileActivity.this.finish();
			}
		});

		profile_setting.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				goToProfileSetting();
			}
		});
		
		// With a current Facebook Profile the password row is hidden, though its click listener is
		// still attached.
		if (Profile.getCurrentProfile() != null) {
			this.change_password.setVisibility(View.GONE);
		}
		this.change_password.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				goToChangePassword();
			}
		});

		this.invitation.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goToInvitation();
			}
		});
		
		this.referee_list.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				goToReferee();
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_profile);
		initView();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();

		userProfile = Session.getInstance().getUserProfile();

		userProfile = Session.getInstance().getUserProfile();
		String name = Global.getInstance().mobileGroupRestaurant.getPointName();
		DecimalFormat decimalFormat = new DecimalFormat("#0.00");
		// Double.parseDouble throws on null or non-numeric points. "#0.00" keeps at least one
		// integer digit and two decimals, so "12.5" gives "12.50" and ".456" gives "0.46".
		String pointNum = decimalFormat.format(Double.parseDouble(userProfile
				.getPoints()));
		String text = name + pointNum;
		// Null or empty expiring points hide the line. Otherwise a point name "Pts " and a value
		// "3" give "(Pts 3.00 will expire in 60 days)". The visibility chosen here replaces the
		// one initView set from the loyalty-point flag.
		if (userProfile.getExpiring_points() != null
				&& !userProfile.getExpiring_points().equals("")) {
			String expirePointsNum = decimalFormat.format(Double
					.parseDouble(userProfile.getExpiring_points()));
			String expiringPointsText = "(" + name + expirePointsNum
					+ " will expire in 60 days)";
			tv_expire.setVisibility(View.VISIBLE);
			tv_expire.setText(expiringPointsText);
		} else {
			tv_expire.setVisibility(View.GONE);
		}
		tv_name.setText(userProfile.getName());
		tv_credit.setText(text);
	}
}
