/*
 * A Gallery that, on every touch it dispatches, intercepts or handles, first asks the ViewPager
 * given through setmPager not to intercept, so drags scroll the gallery instead of turning pages.
 */
package com.rendalio.framework.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.Gallery;

public class REGallery extends Gallery implements GestureDetector.OnGestureListener {
	/**
	 * Null until setmPager is called; all three touch methods use it, so it must be set before the
	 * first touch arrives.
	 */
	private ViewPager mPager;

	public ViewPager getmPager() {
		return mPager;
	}

	public void setmPager(ViewPager mPager) {
		this.mPager = mPager;
	}

	public REGallery(Context context) {
		super(context);
	}

	public REGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		mPager.requestDisallowInterceptTouchEvent(true);
		return super.dispatchTouchEvent(ev);
	};

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		mPager.requestDisallowInterceptTouchEvent(true);
		return super.onInterceptTouchEvent(ev);
	}
	
	

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		mPager.requestDisallowInterceptTouchEvent(true);
		return super.onTouchEvent(e);
	}
	
	

}
