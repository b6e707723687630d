/*
 * Helpers for a flying-image effect. createAnimLayout lays a full-window transparent FrameLayout
 * over an Activity, and addViewToAnimLayout places a square view at given pixel coordinates on
 * such a layer. setAnim builds an image from a drawable, places it at a start point and moves it
 * toward an end point while it spins and shrinks. Sizes go through dip2px, so the 90 dp square
 * scales with screen density.
 */
package com.mirilix.androidmenu.anim;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class AnimHelper {
	/** 动画时间 */
	public static int AnimationDuration = 1000;

	/** 添加视图到动画层 */
	public static View addViewToAnimLayout(Context context,
			final ViewGroup vg, final View view, int[] location) {

		// location must hold at least two ints, x then y in pixels, which become margins from the
		// layer's top-left corner.
		int x = location[0];
		int y = location[1];

		vg.addView(view);
		// FrameLayout params are set after addView, so vg is expected to be a FrameLayout such as
		// the one createAnimLayout returns.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				AnimHelper.dip2px(context, 90),
				AnimHelper.dip2px(context, 90));
		params.leftMargin = x;
		params.topMargin = y;
		// Padding is in raw pixels and is not converted by dip2px.
		view.setPadding(5, 5, 5, 5);
		view.setLayoutParams(params);
		return view;
	}

	/** 创建动画层 */
	public static FrameLayout createAnimLayout(Activity act) {
		ViewGroup rootView = (ViewGroup) act.getWindow().getDecorView();
		FrameLayout animLayout = new FrameLayout(act);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		animLayout.setLayoutParams(lp);
		animLayout.setBackgroundResource(android.R.color.transparent);
		// Added last to the decor view, so the layer draws above the Activity content and can host
		// views that move across the whole window.
		rootView.addView(animLayout);
		return animLayout;
	}

	/**
	 * 根据分辨率从dp转成为px(根据手机的分辨率从 dp 的单位 转成为 px(像素))
	 */
	public static int dip2px(Context context, float dpValue) {
		// 获取当前手机的像素密度
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest pixel for positive values: 90 dp at
		// density 1.5 gives 135.5, which is cast to 135.
		return (int) (dpValue * scale + 0.5f);
	}

	/** 设置动画 */
	public static void setAnim(Context context, final ViewGroup vg,
			final Drawable ad, int[] startLocation, int[] endLocation,
			Animation.AnimationListener listener) {
		// A null context or layer makes the call a silent no-op, and the listener is never called.
		if (context == null) {
			return;
		}
		if (vg == null) {
			return;
		}
		// Shrinks from 1.5 times its size to nothing, pivoting at 10% of the view's width and
		// height.
		ScaleAnimation scaleAnimation = new ScaleAnimation(1.5f, 0.0f, 1.5f,
				0.0f, Animation.RELATIVE_TO_SELF, 0.1f,
				Animation.RELATIVE_TO_SELF, 0.1f);
		scaleAnimation.setDuration(AnimationDuration);
		scaleAnimation.setFillAfter(true);
		ImageView view = new ImageView(context);
		view.setImageDrawable(ad);
		final View startView = addViewToAnimLayout(context, vg, view,
				startLocation);
		startView.setAlpha(0.6f);
		// The offsets are end minus start: a start of (100,200) and an end of (400,50) give a move
		// of (300,-150).
		int moveX = endLocation[0] - startLocation[0];
		int moveY = endLocation[1] - startLocation[1];

		TranslateAnimation translateAnimationX = new TranslateAnimation(0, moveX, 0, moveY);
		RotateAnimation rotateAnimation = new RotateAnimation(0, 180,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		rotateAnimation.setDuration(AnimationDuration);
		translateAnimationX.setDuration(AnimationDuration);
		// true makes the set share one interpolator across all three animations. With fillAfter
		// the view holds its end state, scaled to zero, and stays in vg after the animation
		// finishes.
		AnimationSet set = new AnimationSet(true);
		set.setFillAfter(true);

		set.addAnimation(rotateAnimation);
		set.addAnimation(scaleAnimation);
		set.addAnimation(translateAnimationX);
		set.setAnimationListener(listener);
		startView.startAnimation(set);
	}
}
