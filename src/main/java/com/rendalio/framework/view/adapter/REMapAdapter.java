/*
 * Base list adapter whose rows are string-keyed maps; subclasses build the views, and a row's
 * position serves as its id.
 */
package com.rendalio.framework.view.adapter;

import android.widget.BaseAdapter;

import java.util.HashMap;
import java.util.List;

public abstract class REMapAdapter extends BaseAdapter {
	protected List<HashMap<String, Object>> list = null;

	public REMapAdapter(List<HashMap<String, Object>> list) {
		this.list = list;
	}

	public int getCount() {
		// A null list counts as zero rows.
		if (this.list != null)
			return this.list.size();
		else
			return 0;
	}

	public Object getItem(int position) {
		return this.list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public void setList(List<HashMap<String, Object>> list) {
		this.list = list;
	}
}
