/*
 * Lets the user swipe between this flipper's child views. Once a listener is set, touch events go
 * to a gesture detector. Its fling callbacks reach flingToNext or flingToPrevious, which notify
 * the listener and then flip the view. Until setOnViewFlipperListener is called, the detector is
 * null and touches are handled as a plain ViewFlipper.
 */
package com.rendalio.framework.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ViewFlipper;

import com.rendalio.framework.view.listener.REGestureListener;

public class REViewFlipper extends ViewFlipper
    implements REGestureListener.OnFlingListener
{
    /**
     * Told before each swipe-driven flip, so the owner can react to the page change.
     */
    public static interface OnViewFlipperListener
    {

        public abstract void showNextView();

        public abstract void showPreviousView();
    }


    public REViewFlipper(Context context)
    {
        super(context);
        mGestureDetector = null;
        mOnViewFlipperListener = null;
    }

    public REViewFlipper(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        mGestureDetector = null;
        mOnViewFlipperListener = null;
    }

    @Override
    public void flingToNext()
    {
        mOnViewFlipperListener.showNextView();
        showNext();
    }

    @Override
    public void flingToPrevious()
    {
        mOnViewFlipperListener.showPreviousView();
        showPrevious();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event)
    {
        // The flipper takes the gesture from its children only when the detector reports that it
        // consumed the event.
        if(mGestureDetector != null)
            return mGestureDetector.onTouchEvent(event);
        else
            return super.onInterceptTouchEvent(event);
    }

    public void setOnViewFlipperListener(OnViewFlipperListener onViewFlipperListener)
    {
        mOnViewFlipperListener = onViewFlipperListener;
        REGestureListener gestureListener = new REGestureListener();
        gestureListener.setOnFlingListener(this);
        mGestureDetector = new GestureDetector(gestureListener);
    }

    private GestureDetector mGestureDetector;
    private OnViewFlipperListener mOnViewFlipperListener;
}
