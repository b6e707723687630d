package com.mirilix.androidmenu.SwipeMenuListView;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * One button of a swipe menu: background, icon and width in px.
 */
public class SwipeMenuItem {
	private Context mContext;
	private Drawable background;
	private Drawable icon;
	private int width;

	public SwipeMenuItem(Context context) {
		mContext = context;
	}

	public void setBackground(Drawable background) {
		this.background = background;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public void setIcon(int resId) {
		this.icon = mContext.getResources().getDrawable(resId);
	}

	Drawable getBackground() {
		return background;
	}

	Drawable getIcon() {
		return icon;
	}

	int getWidth() {
		return width;
	}
}
