/*
 * Lists reservation tables as rows reading "Table <name>, <min>-<max>pax(s)", each with a tick.
 * Selections live in a boolean array that runs parallel to the list; onItemClick toggles an entry
 * and getSelected exposes the array. setData must run before getView or onItemClick, because it
 * creates that array.
 */
package com.mirilix.androidmenu.ui.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mirilix.androidmenu.R;
import com.mirilix.androidmenu.entity.ReservationTable;

import java.util.List;

public class ReservationTableSpinnerAdapter extends BaseAdapter{

	private List<ReservationTable> reservationTables;
	private Context mContext;
	private ListView mListView;
	private boolean[] mSelected;
	private Integer MaxChoice;

	/**
	 * The ListView is only stored here.
	 */
	public ReservationTableSpinnerAdapter(Context context, ListView listView){
		super();
		this.mContext=context;
		this.mListView=listView;
	}

	@Override
	public int getCount() {
		return reservationTables == null ? 0 : reservationTables.size();
	}

	@Override
	public ReservationTable getItem(int position) {
		return reservationTables == null ? null : reservationTables.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Returns the live array, indexed like the list; it is null until setData has been given a
	 * non-null list.
	 */
	public boolean[] getSelected() {
		return mSelected;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null){
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_options_list, parent, false);
			holder = new ViewHolder();
			holder.portionSize = (TextView) convertView.findViewById(R.id.tv_portion_size);
			holder.tick = (ImageView) convertView.findViewById(R.id.iv_tick);
			holder.parentLayout = convertView.findViewById(R.id.ll_parent);
			holder.doneButton = (TextView) convertView.findViewById(R.id.btn_done);

			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}

		// The shared options layout is reset on every bind, so the parent row shows and the done
		// button stays hidden even in a recycled view.
		holder.parentLayout.setVisibility(View.VISIBLE);
		holder.doneButton.setVisibility(View.GONE);

		ReservationTable reservationTable = getItem(position);
		String tableInfo = "Table "+ reservationTable.getTableName() + ",  " + reservationTable.getMinPax() + "-" + reservationTable.getMaxPax() + "pax(s)";
		holder.portionSize.setText(tableInfo);
		holder.portionSize.setGravity(Gravity.CENTER_HORIZONTAL);
		// The tick's selected state comes from mSelected at the same position, which must be
		// within the list set by setData.
		holder.tick.setSelected(mSelected[position]);


		return convertView;
	}

	public void onItemClick(int position) {
		// Toggling one entry leaves the others unchanged, so more than one table can be selected
		// at once.
		mSelected[position] = !mSelected[position];
		notifyDataSetChanged();
	}

	public void setData(List<ReservationTable> reservationTables) {
		// A null list is ignored, which keeps the previous tables and selections.
		if(reservationTables == null){
			return;
		}
		this.reservationTables = reservationTables;
		// The new array starts all false, so loading new data clears every earlier selection.
		mSelected = new boolean[this.reservationTables.size()];

		ReservationTable res = this.reservationTables.isEmpty() ? null : this.reservationTables.get(0);
		MaxChoice=1;
		notifyDataSetChanged();
	}

	private static class ViewHolder {
		TextView portionSize;
		ImageView tick;
		View parentLayout;
		TextView doneButton;
	}
}
