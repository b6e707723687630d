/*
 * Measures the children with no size limit, fills the size its parent offers, and places the
 * children in onLayout; setReFlash picks between new random positions and the old ones.
 */
package com.rendalio.framework.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.Random;

/**
 * 关键词面板
 * 
 * Each child gets its own row band and a random x inside it. While setReFlash(true) is in force
 * (a switch animation runs) the children keep their places.
 */
public class RECustomerPanel extends ViewGroup {
	private boolean reFlash = false;
	private Random random = new Random();

	public RECustomerPanel(Context context) {
		super(context);
	}

	public void setReFlash(boolean reFlash) {
		this.reFlash = reFlash;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		measureChildren(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int count = getChildCount();
		if (count == 0) {
			return;
		}
		int width = r - l;
		// Integer division: height 500 with 3 children gives bands of 166, leaving 2 pixels unused
		// at the bottom.
		int band = (b - t) / count;
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			int w = child.getMeasuredWidth();
			int h = child.getMeasuredHeight();
			int x, y;
			// A child keeps its place only if it was laid out before with a right edge past 0; a
			// new child is placed at random even while reFlash is on.
			if (reFlash && child.getRight() > 0) {
				x = child.getLeft();
				y = child.getTop();
			} else {
				x = width > w ? random.nextInt(width - w) : 0;
				y = i * band + (band > h ? random.nextInt(band - h) : 0);
			}
			child.layout(x, y, x + w, y + h);
		}
	}
}
