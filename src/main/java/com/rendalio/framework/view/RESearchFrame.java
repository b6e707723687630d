/*
 * Shows keywords as randomly colored text in two stacked panels and swaps the panels on a vertical
 * fling. initData builds and fills both panels, creates the gesture detector that
 * dispatchTouchEvent feeds every touch, and starts the first swap. When a scale animation ends,
 * onAnimationEnd refills the outgoing panel with the next keywords and makes the other panel
 * current. A tapped keyword reaches the listener as its text.
 */
package com.rendalio.framework.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.rendalio.framework.core.RendaLioApp;

import java.util.ArrayList;
import java.util.Random;

/**
 * 上下滑动切换关键词面板
 */
public class RESearchFrame extends FrameLayout implements GestureDetector.OnGestureListener, View.OnTouchListener,
		Animation.AnimationListener {
	/**
	 * Thresholds for onFling: vertical travel in pixels and vertical velocity in pixels per
	 * second.
	 */
	private static final int SWIPE_MIN_DISTANCE = 5;
	private static final int SWIPE_MAX_OFF_PATH = 100;
	private static final int SWIPE_THRESHOLD_VELOCITY = 5;
	private GestureDetector gestureDetector;// 创建手势类的对象
	private RECustomerPanel[] panels;
	private int currentPanelIndex = 0;
	private Context ct;
	/**
	 * Where the next panel fill starts in lists; it carries over between fills, so the keywords
	 * cycle.
	 */
	private int currentDataIndex = 0;
	private ArrayList<String> lists;
	private static final int[] colors = { 0xffed1b23, 0xffffff00, 0xff00ff00, 0xff0000ff, 0xffff00ff,
			0xfff26c4e, 0xfffbaf5c, 0xff8dc63f, 0xff38b549, 0xff00aeef, 0xff0054a6, 0xff662c91, 0xffec008c,
			0xffec5399, 0xffb4db3f, 0xff00c28b, 0xff000000, 0xffffaeaf, 0xff754c23, 0xff827a00, 0xffff5954,
			0xffe77073, 0xff416600 };
	/**
	 * Static, like textSize and sizeBit, so values set by initSize apply to every instance created
	 * later.
	 */
	private static int maxViewCount = 10;
	private OnTextViewClickListener mTextViewClickListener;
	private AlphaAnimation myAnimation_AlphaVisible;
	private AlphaAnimation myAnimation_AlphaGone;
	private ScaleAnimation myAnimation_ScaleIn;
	private ScaleAnimation myAnimation_ScaleOut;
	/**
	 * 重新修改的字体大小
	 */
	private static int textSize = 18;
	/***
	 * 字体大小的随机浮动幅度
	 */
	private static int sizeBit = 6;

	public RESearchFrame(Context context, AttributeSet attrs) {
		super(context, attrs);
		ct = context;
		initSize();
	}

	public RESearchFrame(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		ct = context;
		initSize();
	}

	public RESearchFrame(Context context) {
		super(context);
		ct = context;
		initSize();
	}

	public interface OnTextViewClickListener {
		public void OnTextViewClick(String text);
	}

	private TextView createTextView(String text) {
		Random r = new Random();
		new Color();
		int index = Math.abs(r.nextInt()) % colors.length;
		TextView textview = new TextView(ct);
		textview.setTag(text);
		textview.setText(text);
		textview.setTextColor(colors[index]);
		// The offset is textSize modulo sizeBit, not a random amount: with the defaults 18 % 6 =
		// 0, so every keyword gets size 18; with 13 and 4 it is 1.
		int i = (int) ((float) textSize % sizeBit);
		// 0 adds the offset, 1 subtracts it and 2 leaves the size as it is.
		int r1 = r.nextInt(3);
		float tsize = textSize;
		switch (r1) {
		case 0:
			tsize += i;
			break;
		case 1:
			tsize -= i;
			break;
		}
		textview.setTextSize(tsize);
		textview.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mTextViewClickListener != null) {
					mTextViewClickListener.OnTextViewClick(v.getTag().toString());
				}
			}
		});
		return textview;
	}

	/**
	 * Fills the panel with up to maxViewCount keywords from currentDataIndex, wrapping to the
	 * start of the list; an empty list leaves the panel empty. Example: with 3 keywords, 10 slots
	 * and a start of 0, it adds items 0,1,2,0,1,2,0,1,2,0 and leaves currentDataIndex at 1.
	 */
	private void initPanel(RECustomerPanel panel) {
		panel.removeAllViews();
		panel.setVisibility(View.INVISIBLE);
		int index = currentDataIndex;
		for (int i = 0; i < maxViewCount; i++) {
			if (lists.size() <= 0) {
				break;
			}
			if (index >= lists.size()) {
				index = 0;
			}
			String item = lists.get(index);
			RendaLioApp.d("TAG", item);
			TextView textView = createTextView(item);
			panel.addView(textView);
			index++;
		}
		currentDataIndex = index;
	}

	private void initSize() {
		// The context must be an Activity, because the width is read through its window manager.
		final DisplayMetrics metrics = new DisplayMetrics();
		((Activity) ct).getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int screenWidth = metrics.widthPixels;
		// 小屏幕减少关键词数量，并按密度换算字体大小
		if (screenWidth <= 320) {
			// A width of 320 pixels or less gives 5 keywords per panel and scales the sizes by
			// density, e.g. density 1.5 gives textSize 27 and sizeBit 9.
			maxViewCount = 5;
			textSize = (int) (18 * metrics.density);
			sizeBit = (int) (6 * metrics.density);
		}
	}

	/**
	 * 重写分发触摸事件
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Children still get the event after the detector, so taps on keywords work alongside
		// flings.
		gestureDetector.onTouchEvent(ev); // 把事件传递给手势类
		super.dispatchTouchEvent(ev); // 分发触摸事件
		return true; // 返回值为true时，后续事件由自己派发
	}

	/**
	 * Must run before any touch, since dispatchTouchEvent uses the detector made here;
	 * currentDataIndex is kept, so a new list starts filling at the old position.
	 */
	public void initData(ArrayList<String> lists) {
		// The previous list is cleared before a new one replaces it; the same list passed again is
		// kept.
		if (this.lists != null && this.lists != lists) {
			this.lists.clear();
		}
		this.lists = lists;
		// The panels of an earlier call go, so only the new keywords show.
		removeAllViews();
		panels = new RECustomerPanel[2];
		panels[0] = new RECustomerPanel(ct);
		panels[1] = new RECustomerPanel(ct);
		addView(panels[0], new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(panels[1], new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		panels[0].setVisibility(View.INVISIBLE);
		panels[1].setVisibility(View.INVISIBLE);
		panels[0].removeAllViews();
		panels[1].removeAllViews();
		// Grows the outgoing panel to twice its size about its centre; this frame listens to it
		// and to the shrink below.
		myAnimation_ScaleOut = new ScaleAnimation(1.0f, 2.0f, 1.0f, 2.0f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		myAnimation_ScaleOut.setInterpolator(new AccelerateInterpolator());
		myAnimation_ScaleOut.setAnimationListener(this);
		myAnimation_ScaleIn = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		myAnimation_ScaleIn.setInterpolator(new AccelerateInterpolator());
		myAnimation_ScaleIn.setAnimationListener(this);
		myAnimation_AlphaGone = new AlphaAnimation(1, 0.1f);
		myAnimation_AlphaVisible = new AlphaAnimation(0.1f, 1.0f);
		// The panels are filled in turn, so panel 1 continues where panel 0 ended.
		initPanel(panels[0]);
		initPanel(panels[1]);

		gestureDetector = new GestureDetector(ct, this);
		invalitePanelOut();
	}

	/**
	 * Shrinks and fades the current panel while fading in the other over 500 ms; the index
	 * switches only in onAnimationEnd.
	 */
	public void invalitePanelIn() {
		AnimationSet set = new AnimationSet(true);
		set.addAnimation(myAnimation_ScaleIn);
		set.addAnimation(myAnimation_AlphaGone);
		set.setDuration(500);
		// XOR with 1 maps 0 to 1 and 1 to 0.
		int inv = currentPanelIndex ^ 1;
		panels[currentPanelIndex].setReFlash(true);
		panels[inv].setReFlash(true);
		panels[currentPanelIndex].startAnimation(set);
		AnimationSet set2 = new AnimationSet(true);
		set2.addAnimation(myAnimation_AlphaVisible);
		set2.setDuration(500);
		panels[inv].setVisibility(VISIBLE);
		panels[inv].startAnimation(set2);

	}

	/**
	 * Same swap as invalitePanelIn, but the outgoing panel grows instead of shrinking.
	 */
	public void invalitePanelOut() {
		AnimationSet set = new AnimationSet(true);
		set.addAnimation(myAnimation_ScaleOut);
		set.addAnimation(myAnimation_AlphaGone);
		set.setDuration(500);
		int inv = currentPanelIndex ^ 1;
		panels[currentPanelIndex].setReFlash(true);
		panels[inv].setReFlash(true);
		panels[currentPanelIndex].startAnimation(set);
		AnimationSet set2 = new AnimationSet(true);
		set2.addAnimation(myAnimation_AlphaVisible);
		set2.setDuration(500);
		panels[inv].setVisibility(VISIBLE);
		panels[inv].startAnimation(set2);

	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	/**
	 * 用户[轻触触摸屏]，由1个MotionEvent ACTION_DOWN触发
	 */
	@Override
	public void onShowPress(MotionEvent e) {
		RendaLioApp.d("TAG", "[onShowPress]");

	}

	/**
	 * 用户[轻击触摸屏后松开]，由1个MotionEvent ACTION_UP触发
	 */
	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		RendaLioApp.d("TAG", "[onSingleTapUp]");
		return false;
	}

	/**
	 * 用户长按触摸屏 ，由1个MotionEvent ACTION_DOWN 触发
	 */
	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return true;
	}

	/**
	 * 快速移动的时候触发，一次1 Down，多Move，1 Up
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

		RendaLioApp.d("TAG", "[onFling] int=" + (e1.getY() - e2.getY()) + "&velocityX=" + velocityX + "&velocityY="
				+ velocityY);
		RendaLioApp.d("lyl", "[onFling] int=" + (e1.getY() - e2.getY()) + "&velocityX=" + velocityX + "&velocityY="
				+ velocityY);
		// Screen y grows downward, so this branch is an upward fling: down at y 300 and up at y
		// 200 with velocityY -800 passes 100 > 5 and 800 > 5, so the panels zoom out.
		if (e1.getY() - e2.getY() > SWIPE_MIN_DISTANCE && Math.abs(velocityY) > SWIPE_THRESHOLD_VELOCITY) {

			invalitePanelOut();
		} else if (e2.getY() - e1.getY() > SWIPE_MIN_DISTANCE && Math.abs(velocityY) > SWIPE_THRESHOLD_VELOCITY) {

			invalitePanelIn();
		}
		return true;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
	}

	/**
	 * Hides the panel that left and refills it while it is off screen, then makes the incoming
	 * panel current, so the next fling brings the refilled panel back.
	 */
	@Override
	public void onAnimationEnd(Animation animation) {
		int inv = currentPanelIndex ^ 1;
		panels[currentPanelIndex].setVisibility(View.INVISIBLE);
		initPanel(panels[currentPanelIndex]);
		panels[currentPanelIndex].requestLayout();
		panels[inv].setVisibility(VISIBLE);
		currentPanelIndex = inv;
		panels[currentPanelIndex].setReFlash(false);
		panels[inv].setReFlash(false);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		RendaLioApp.d("TAG", "onTouch");
		if (gestureDetector.onTouchEvent(event))
			return true;
		return false;
	}

	/**
	 * With no listener set, taps do nothing.
	 */
	public void setOnTextViewClickListener(OnTextViewClickListener tvclick) {
		this.mTextViewClickListener = tvclick;

	}
}
