/*
 * Shows PDPA entries as rows and records the user's choices in the result map, keyed by entry id.
 * Type 0 entries are plain text with the checkbox hidden and are recorded as false. Type 1 entries
 * carry a "* " prefix, and unchecking one removes its id from the map. Type 2 entries store false
 * when unchecked. Every type stores true when checked. The bound set keeps the ids already shown,
 * so a row that is shown again restores its state from result.
 */
package com.mirilix.androidmenu.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.mirilix.androidmenu.R;
import com.mirilix.androidmenu.entity.PDPA;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PDPAAdapter extends BaseAdapter {

	public List<PDPA> pdpa;
	Context context;
	/**
	 * The map is public and is also returned live by getResult, so callers read the same object
	 * the click handlers write to.
	 */
	public Map<Integer, Boolean> result = new HashMap<Integer, Boolean>();
	private final Set<Integer> bound = new HashSet<Integer>();

	public PDPAAdapter() {
		super();
	}

	public PDPAAdapter(Context context, List<PDPA> pdpa) {
		super();
		this.context = context;
		this.pdpa = pdpa;
	}

	@Override
	public int getCount() {
		if (pdpa != null) {
			return pdpa.size();
		} else {
			return 0;
		}
	}

	@Override
	public Object getItem(int position) {
		return pdpa.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Returns the map itself, so later clicks keep changing what the caller holds.
	 */
	public Map<Integer, Boolean> getResult() {
		return result;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final PDPA pdpaItem = pdpa.get(position);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		final ViewHolder holder = new ViewHolder();

		// A new row is inflated on every call and convertView is ignored, so each row gets a fresh
		// holder and a fresh click listener.
		convertView = inflater.inflate(R.layout.listview_pdpa, null);
		final Integer id = pdpaItem.getId();

		holder.checkBox = (CheckedTextView) convertView
				.findViewById(R.id.cb_content);
		// The first bind of an id starts the row checked and records true; later binds restore the
		// state kept in result. Type 0 then overrides this with false.
		boolean checked = bound.add(id) || Boolean.TRUE.equals(result.get(id));
		holder.checkBox.setChecked(checked);
		if (checked) {
			result.put(id, true);
		}
		holder.text = (TextView) convertView.findViewById(R.id.tv_text);
		holder.checkBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The CheckedTextView does not toggle itself, so the handler flips the checked
				// state and updates result to match.
				if (holder.checkBox.isChecked()) {
					holder.checkBox.setChecked(false);
					if (pdpaItem.getPdpaType() == 1) {
						if (result.containsKey(id)) {
							result.remove(id);
						}
					} else if (pdpaItem.getPdpaType() == 2) {
						result.put(id, false);
					}
				} else {
					holder.checkBox.setChecked(true);
					result.put(id, true);
				}
			}
		});
		if (pdpaItem.getPdpaType() == 0) {
			holder.text.setText(pdpaItem.getPdpa_content());
			holder.checkBox.setVisibility(View.GONE);
			result.put(id, false);
		} else if (pdpaItem.getPdpaType() == 1) {
			holder.checkBox.setText("* " + pdpaItem.getPdpa_content());
			holder.text.setVisibility(View.GONE);
		} else if (pdpaItem.getPdpaType() == 2) {
			holder.checkBox.setText(pdpaItem.getPdpa_content());
			holder.text.setVisibility(View.GONE);
		}
		convertView.setTag(holder);
		return convertView;
	}

	public void setData(List<PDPA> pdpa) {
		this.pdpa=pdpa;
		notifyDataSetChanged();
	}

	/**
	 * Replaces the map without clearing bound, so ids shown before take their checked state from
	 * the new map the next time they are bound.
	 */
	public void setResult(Map<Integer, Boolean> result) {
		this.result = result;
	}

	// init listview item control
	static class ViewHolder {
		TextView text;
		CheckedTextView checkBox;
	}

}
