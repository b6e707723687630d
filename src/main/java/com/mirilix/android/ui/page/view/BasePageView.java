/*
 * Linear-layout base for paged list screens. Subclasses attach scrollListener to a list. When
 * scrolling stops with the last row visible, it calls loadNextPage, but not while loading or
 * noMoreData is set.
 */
package com.mirilix.android.ui.page.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;

public abstract class BasePageView extends LinearLayout {
	public BasePageView(Context context) {
		super(context);
	}
	
	public BasePageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	protected boolean loadMoreEnabled = true;
	protected boolean loading = false;
	protected boolean noMoreData = false;
	protected boolean atBottom = false;
	
	@Override
	public void addView(View child) {
		super.addView(child, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
	}
	
	protected AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener(){

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// Example: first 10, visible 5, total 15 gives 10 + 5 == 15, so atBottom becomes true;
			// any gap leaves it false.
			if(firstVisibleItem + visibleItemCount == totalItemCount){
				atBottom = true;
			}
			else{
				atBottom = false;
			}
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			if(loadMoreEnabled){
				if(scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount()-1){
					if(loading || noMoreData){
						return;
					}
					// Set before the call so further idle events return early during the load;
					// nothing here clears it, so no later load starts until a subclass resets
					// loading.
					loading = true;
					loadNextPage();
				}				
			}
		}
		
	};
	
	protected abstract void loadNextPage();
	public abstract void onDestroy();
	public abstract void onResume(boolean atEndOfStack);
	public abstract void onResume();
	
}
