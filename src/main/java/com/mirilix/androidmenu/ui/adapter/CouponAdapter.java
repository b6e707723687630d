/*
 * Renders coupons as list rows showing a remote image, the name, an optional expiry date and one
 * status icon, and reports row taps to a registered listener. getView inflates a fresh row each
 * time, loads the image through the shared ImageLoader with a placeholder, and sizes the image
 * view to the screen width through getWidth and setImageBitmap. setData swaps the list and
 * triggers a redraw. SetOnSetHolderClickListener supplies the callback that receives the tapped
 * image.
 */
package com.mirilix.androidmenu.ui.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirilix.androidmenu.R;
import com.mirilix.androidmenu.entity.Coupon;
import com.mirilix.androidmenu.entity.Global;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.List;

public class CouponAdapter extends  BaseAdapter {

	public List<Coupon> _data;
    private DisplayImageOptions options;
    private ImageLoader imageLoader;
	
	Context context;

    /**
     * Returns the default display's width in pixels, using getSize on versions newer than
     * HONEYCOMB_MR1 and the older getWidth otherwise.
     */
    public static int getWidth(Context mContext) {
        int width=0;
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.HONEYCOMB_MR1){
            Point size = new Point();
            display.getSize(size);
            width = size.x;
        } else {
            width = display.getWidth();  // deprecated
        }
        return width;
    }

    private void setImageBitmap(Bitmap bm,final ImageView coupon) {
        float viewWidth = getWidth(context);
        // The height keeps the bitmap's aspect ratio at full screen width. viewWidth is a float,
        // so a 540x270 bitmap on a 1080-pixel screen gives 1080 / 540 * 270 = 540 with no integer
        // truncation.
        float viewHeight = viewWidth / bm.getWidth() * bm.getHeight();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int)viewWidth,((int)viewHeight));
        coupon.setLayoutParams(params);
        coupon.setImageBitmap(bm);
    }
    private HolderClickListener mHolderClickListener;
    /**
     * Callback for row taps that receives a copy of the coupon image, the image's top-left
     * position in the window as {x, y}, and the row position.
     */
    public interface HolderClickListener
    {
        void onHolderClick(Drawable img, int[]imgSize, int position);
    }
	public CouponAdapter(Context context, List<Coupon> results) {
		this.context = context;
		this._data = results;
        imageLoader = ImageLoader.getInstance();
        // Missing, failed and in-progress images all show defaultitem; images are cached on disc
        // but not in memory.
        options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.defaultitem)
                .showImageForEmptyUri(R.drawable.defaultitem)
                .showImageOnFail(R.drawable.defaultitem)
                .cacheInMemory(false)
                .cacheOnDisc(true)
                .build();

	}
    public void SetOnSetHolderClickListener(HolderClickListener holderClickListener)
    {
        mHolderClickListener = holderClickListener;
    }


	public int getCount() {
        // A null list counts as empty, so setData(null) shows no rows.
        if(_data!=null) return _data.size();
        else return 0;
	}

	public Object getItem(int position) {
		return _data.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	static class ViewHolder
    {
        ImageView couponImage;
        ImageView notAvailableIcon;
        TextView nameText;
        TextView expiryDateText;
        ImageView redeemedIcon;
        ImageView expiredIcon;
    }

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public View getView(final int position, View convertView, ViewGroup parent) {
		final Coupon coupon = _data.get(position);
		LayoutInflater layoutInflater = (LayoutInflater) this.context
				.getSystemService(this.context.LAYOUT_INFLATER_SERVICE);
		final ViewHolder viewHolder = new ViewHolder();

		// A new row is inflated on every call and convertView is never reused, so each row's
		// holder and click listener belong to that row alone.
		convertView = layoutInflater.inflate( R.layout.listview_coupon, null);
		viewHolder.couponImage = (ImageView) convertView.findViewById(R.id.iv_coupon);
        viewHolder.notAvailableIcon = (ImageView) convertView.findViewById(R.id.iv_not_available);
        viewHolder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
        viewHolder.expiryDateText = (TextView) convertView.findViewById(R.id.tv_expirydate);
        viewHolder.redeemedIcon = (ImageView) convertView.findViewById(R.id.iv_redeemed);
        viewHolder.expiredIcon = (ImageView) convertView.findViewById(R.id.iv_expired);
		convertView.setTag(viewHolder);

        // Dates print as year-month-day; a coupon without an expiry date hides the line entirely.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        if (coupon.getExpiryDate() != null ) {
            String strExpiryDate = sdf.format(coupon.getExpiryDate());
            viewHolder.expiryDateText.setText("Expires on: "+strExpiryDate);
        } else {
            viewHolder.expiryDateText.setVisibility(View.GONE);
        }

        viewHolder.nameText.setText(coupon.getName());

        //Image

        String imgURL = "";
        String couponImage = coupon.getVoucherImage();
        // Null, empty and the text "null" all leave imgURL empty, which the loader treats as an
        // empty URI and answers with defaultitem.
        if ((couponImage != null) && !(couponImage.equals("")) && !(couponImage.equals("null"))) {
            imgURL = "http://cms.example/images/emenumobileCoupon/" + Global.getInstance().mobileGroupRestaurant.getGroupID() + "/" + couponImage;
        }

        imageLoader.displayImage(imgURL, viewHolder.couponImage, options, null);

        // A redeemed coupon shows the redeemed icon, an unredeemed one that cannot be used shows
        // not-available, and a usable one shows none; an expired coupon then shows only the
        // expired icon, whatever the earlier result.
        if (!coupon.getRedeemed()) {
            if (!coupon.isCanUse()) {
                viewHolder.notAvailableIcon.setVisibility(View.VISIBLE);
                viewHolder.redeemedIcon.setVisibility(View.INVISIBLE);
                viewHolder.expiredIcon.setVisibility(View.INVISIBLE);
            } else if (coupon.isCanUse()) {
                viewHolder.notAvailableIcon.setVisibility(View.INVISIBLE);
                viewHolder.redeemedIcon.setVisibility(View.INVISIBLE);
                viewHolder.expiredIcon.setVisibility(View.INVISIBLE);
            }
        } else {
            viewHolder.redeemedIcon.setVisibility(View.VISIBLE);
            viewHolder.notAvailableIcon.setVisibility(View.INVISIBLE);
            viewHolder.expiredIcon.setVisibility(View.INVISIBLE);
        }

        //if expired, must override all status icon
        if (coupon.isExpired()) {
            viewHolder.expiredIcon.setVisibility(View.VISIBLE);
            viewHolder.notAvailableIcon.setVisibility(View.INVISIBLE);
            viewHolder.redeemedIcon.setVisibility(View.INVISIBLE);
        }

        convertView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if (mHolderClickListener != null) {
                    int[]location = new int[2];
                    viewHolder.couponImage.getLocationInWindow(location);

                    // A new Drawable is built from the shared constant state, so the listener gets
                    // its own instance rather than the one the ImageView holds.
                    Drawable img = viewHolder.couponImage.getDrawable().getConstantState().newDrawable();

                    mHolderClickListener.onHolderClick(img, location, position);
                    viewHolder.couponImage.setScaleType(ImageView.ScaleType.FIT_XY);
                }
            }
        });

        // The view is sized from the defaultitem bitmap, so its height follows the placeholder's
        // aspect ratio, not that of the loaded coupon image.
        viewHolder.couponImage.setImageResource(R.drawable.defaultitem);
        BitmapDrawable drawable = (BitmapDrawable) viewHolder.couponImage.getDrawable();
        Bitmap bm= drawable.getBitmap();
        setImageBitmap(bm,viewHolder.couponImage);

		return convertView;
	}

    public void setData( List<Coupon> datalist ) {
        _data = datalist;
        notifyDataSetChanged();
    }

}
