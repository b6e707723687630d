/*
 * Feeds a fragment pager from a list of ContentFrame pages and takes each page's title and icon
 * from its navigation entry for the pager indicator. The list is supplied after construction
 * through setList, and until then the adapter reports zero pages.
 */
package com.mirilix.androidmenu.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.mirilix.androidmenu.ui.page.ContentFrame;
import com.viewpagerindicator.IconPagerAdapter;

import java.util.List;

public class ContentFrameAdapter extends FragmentPagerAdapter implements
		IconPagerAdapter {
	private List<ContentFrame> fragments;

	public ContentFrameAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public int getCount() {
		if (fragments != null)
			return fragments.size();
		else
			return 0;
	}

	@Override
	public int getIconResId(int index) {
		// Unlike the other accessors this has no null check, so setList must have run first.
		return fragments.get(index).getNavigation().getIconId();
	}

	@Override
	public Fragment getItem(int position) {
		if (fragments == null)
			return null;
		else
			return fragments.get(position);
	}

	@Override
	public CharSequence getPageTitle(int position) {
		if (fragments != null)
			return fragments.get(position).getNavigation().getTitle();
		else
			return super.getPageTitle(position);
	}

	public void setList(List<ContentFrame> list) {
		this.fragments = list;
	}

}
