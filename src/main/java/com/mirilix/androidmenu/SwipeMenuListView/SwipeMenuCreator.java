/*
 * Callback interface whose implementers receive a SwipeMenu in create.
 */
package com.mirilix.androidmenu.SwipeMenuListView;

public interface SwipeMenuCreator {

	void create(SwipeMenu menu);
}
