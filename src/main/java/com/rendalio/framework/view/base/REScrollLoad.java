/*
 * Calls loadMore when a list stops scrolling with its last item visible. Subclasses attach
 * scrollListener to their list. Another page can load only after loading is cleared, and setting
 * finished stops further loads.
 */
package com.rendalio.framework.view.base;

import android.widget.AbsListView;

public abstract class REScrollLoad {
	protected boolean enabled = true;
	protected boolean loading = false;
	protected boolean finished = false;

	protected boolean atBottom = false;
	protected AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			atBottom = (firstVisibleItem + visibleItemCount == totalItemCount);
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			if (enabled && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
				if (view.getLastVisiblePosition() == view.getCount() - 1) {
					if (!loading && !finished) {
						// Set before loadMore so that another idle event at the bottom cannot
						// start a second load.
						loading = true;
						loadMore();
					}
				}
			}
		}
	};

	protected abstract void loadMore();
}
