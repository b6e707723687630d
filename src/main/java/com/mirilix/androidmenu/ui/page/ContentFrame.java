package com.mirilix.androidmenu.ui.page;

import android.support.v4.app.Fragment;

/**
 * A page of a tabbed pager. Its navigation gives the tab's title and icon.
 */
public class ContentFrame extends Fragment {
	protected Navigation navigation;

	public Navigation getNavigation() {
		return navigation;
	}

	public static class Navigation {
		private final String title;
		private final int iconId;

		public Navigation(String title, int iconId) {
			this.title = title;
			this.iconId = iconId;
		}

		public String getTitle() {
			return title;
		}

		public int getIconId() {
			return iconId;
		}
	}
}
