package com.mirilix.androidmenu.SwipeMenuListView;

import java.util.ArrayList;
import java.util.List;

/**
 * The items a SwipeMenuCreator puts into the menu of one row.
 */
public class SwipeMenu {
	private List<SwipeMenuItem> mItems = new ArrayList<SwipeMenuItem>();

	public void addMenuItem(SwipeMenuItem item) {
		mItems.add(item);
	}

	List<SwipeMenuItem> getMenuItems() {
		return mItems;
	}
}
