package com.mirilix.androidmenu.ui.listener;

/**
 * Told the 0-based index of the page a pager has settled on.
 */
public interface OnViewChangeListener {
	void OnViewChange(int view);
}
