/*
 * Shows one screen-wide image per MobileGroupRestaurant, loaded from a URL built from the
 * restaurant ID and image file, and overlays a not-available image when either enabled flag is 0.
 * Each image's height is scaled to keep the bitmap's aspect ratio at full screen width. Row clicks
 * go to an optional HolderClickListener, which receives a copy of the drawable, the image's window
 * position and the row position.
 */
package com.mirilix.androidmenu.ui.adapter;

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

import com.mirilix.androidmenu.R;
import com.mirilix.androidmenu.entity.MobileGroupRestaurant;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.List;

public class MobileGroupRestaurantAdapter extends BaseAdapter {
	private List<MobileGroupRestaurant> mobileGroupRestaurants;
	private Context mContext;
	private LayoutInflater layoutInflater;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	/**
	 * Returns the display width in pixels, using Display.getSize on API 13 and above and the older
	 * getWidth call on earlier releases.
	 */
	public static int getWidth(Context context) {
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		int width;
		if (Build.VERSION.SDK_INT > 12) {
			Point size = new Point();
			display.getSize(size);
			width = size.x;
		} else {
			width = display.getWidth();
		}
		return width;
	}

	/**
	 * Height is screenWidth / bitmapWidth * bitmapHeight. For example, a 1080-pixel screen and a
	 * 540x300 bitmap give a 1080x600 image.
	 */
	private void setImageBitmap(Bitmap bitmap, ImageView imageView) {
		float imageWidth = getWidth(mContext);
		float imageHeight = (imageWidth / bitmap.getWidth())
				* bitmap.getHeight();
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) imageWidth,
				(int) imageHeight);
		imageView.setLayoutParams(params);
		imageView.setImageBitmap(bitmap);
	}

	public MobileGroupRestaurantAdapter(Context context,
			List<MobileGroupRestaurant> mobileGroupRestaurants) {
		this.mContext = context;
		this.mobileGroupRestaurants = mobileGroupRestaurants;
		this.layoutInflater = LayoutInflater.from(this.mContext);
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(mContext));
		// Images are cached on disk only, not in memory; the default item drawable stands in while
		// loading, for empty URLs and on failure.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.defaultitem)
				.showImageForEmptyUri(R.drawable.defaultitem)
				.showImageOnFail(R.drawable.defaultitem).cacheInMemory(false)
				.cacheOnDisc(true).build();
	}

	final class ViewHolder {
		ImageView restaurantImage;
		ImageView notAvailableImage;
	};

	public int getCount() {
		return mobileGroupRestaurants == null ? 0 : mobileGroupRestaurants
				.size();
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		final MobileGroupRestaurant res = mobileGroupRestaurants.get(position);
		if (convertView == null)
			convertView = layoutInflater.inflate(R.layout.listview_restaurant,
					null);
		// A new holder is built and tagged on every bind, so the tag is always current for this
		// row.
		final ViewHolder holder = new ViewHolder();
		holder.restaurantImage = (ImageView) convertView
				.findViewById(R.id.iv_restaurant);
		holder.notAvailableImage = (ImageView) convertView.findViewById(R.id.iv_not_available);
		convertView.setTag(holder); 
		if (position >= mobileGroupRestaurants.size()) {
			@SuppressWarnings("unused")
			int size = mobileGroupRestaurants.size();
		}

		// Resetting to the default first stops a recycled row from showing the previous
		// restaurant's picture while the new one loads.
		holder.restaurantImage
				.setImageResource(R.drawable.defaultitem);
		String image = res.getImage();
		if (image != null && !image.equals("")) {
			String imageUrl = "http://cms.example/gems_images/emenumobile/"
					+ res.getRestaurantID() + "/" + image;
	
			imageLoader.displayImage(imageUrl, holder.restaurantImage, options,
					null);
		}
		// This runs right after displayImage, so sizing uses whatever the view holds now, normally
		// the default drawable. The drawable must be a BitmapDrawable for this cast to succeed.
		setImageBitmap(((BitmapDrawable) holder.restaurantImage.getDrawable())
				.getBitmap(), holder.restaurantImage);
		res.getDeletedDate();
			// Either flag at 0 marks the restaurant unavailable. The overlay's visibility is set
			// in both branches because views are recycled.
			if(res.getIsEnabled() == 0 || res.getEnabled()==0 ) {
			holder.notAvailableImage.setVisibility(View.VISIBLE);
		}
		else{
			holder.notAvailableImage.setVisibility(View.INVISIBLE);
		}
		// The listener is replaced on each bind and captures this bind's holder and position, so a
		// click reports the row currently shown.
		convertView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (mHolderClickListener != null) {
					int[] location = new int[2];
					holder.restaurantImage.getLocationInWindow(location);
					// A new drawable from the constant state gives the listener its own instance,
					// separate from the one still shown in the row.
					Drawable drawable = holder.restaurantImage.getDrawable()
							.getConstantState().newDrawable();
					mHolderClickListener.onHolderClick(drawable, location,position);
					holder.restaurantImage.setScaleType(ImageView.ScaleType.FIT_XY);
				}
			}
		});
		return convertView;
	}

	// Define listener to holder's click event
	public interface HolderClickListener {
		public void onHolderClick(Drawable drawable, int[] location, int pos);
	}

	/**
	 * Stays null until SetOnSetHolderClickListener is called; until then clicks do nothing.
	 */
	private HolderClickListener mHolderClickListener;

	public void SetOnSetHolderClickListener(HolderClickListener listener) {
		this.mHolderClickListener = listener;
	}

}
