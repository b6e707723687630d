/*
 * List adapter base whose rows all allow swiping unless a subclass overrides.
 */
package com.mirilix.androidmenu.SwipeMenuListView;

import android.widget.BaseAdapter;

public abstract class BaseSwipListAdapter extends BaseAdapter {

	public boolean getSwipEnableByPosition(int position) {
		return true;
	}

}
