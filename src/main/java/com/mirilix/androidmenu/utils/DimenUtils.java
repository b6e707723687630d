package com.mirilix.androidmenu.utils;

import android.content.Context;

import com.mirilix.androidmenu.anim.AnimHelper;

/**
 * dp to px for the current screen, rounded to nearest (the same conversion as AnimHelper.dip2px).
 */
public class DimenUtils {

	public static int dp2px(float dp, Context context) {
		return AnimHelper.dip2px(context, dp);
	}
}
