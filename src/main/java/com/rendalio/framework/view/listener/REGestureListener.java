/*
 * Reports fast horizontal flings to the OnFlingListener set through setOnFlingListener and leaves
 * other gestures unhandled.
 */
package com.rendalio.framework.view.listener;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * 左右滑动手势
 * 
 * A horizontal fling to the left asks for the next view, one to the right for the previous one.
 */
public class REGestureListener extends GestureDetector.SimpleOnGestureListener {
	private static final int SWIPE_MIN_DISTANCE = 100;
	private static final int SWIPE_THRESHOLD_VELOCITY = 200;
	private OnFlingListener mOnFlingListener;

	public interface OnFlingListener {
		void flingToNext();

		void flingToPrevious();
	}

	public void setOnFlingListener(OnFlingListener onFlingListener) {
		mOnFlingListener = onFlingListener;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// False leaves the event unhandled: no listener yet, no start event, or horizontal speed
		// under 200.
		if (mOnFlingListener == null || e1 == null || Math.abs(velocityX) < SWIPE_THRESHOLD_VELOCITY) {
			return false;
		}
		// Only horizontal travel counts, so a diagonal fling from x 300 to x 150 still calls
		// flingToNext.
		if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE) {
			mOnFlingListener.flingToNext();
			return true;
		} else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE) {
			mOnFlingListener.flingToPrevious();
			return true;
		}
		return false;
	}
}
