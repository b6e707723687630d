/*
 * Renders a member's transaction history, where each entry is either a date header or a
 * transaction row depending on its time stamp. A non-empty time stamp marks a header that shows
 * only that text; an empty one marks a transaction showing time, number and amount paid. getView
 * inflates the matching layout on every call and binds it from the entry at that position.
 */
package com.mirilix.androidmenu.ui.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mirilix.androidmenu.R;
import com.mirilix.androidmenu.entity.MemberTransaction;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class MemberTransactionAdapter extends BaseAdapter {

	public List<MemberTransaction> _data;
	ViewHolder viewHolder;
	Context context;
	String emptyValue = "";
	/**
	 * Copy of the initial list taken at construction; getView and getCount read _data instead.
	 */
	private ArrayList<MemberTransaction> arraylist;

	public MemberTransactionAdapter(List<MemberTransaction> results,
			Context context) {

		this._data = results;

		this.context = context;
		this.arraylist = new ArrayList<MemberTransaction>();
		arraylist.addAll(_data);
	}

	@Override
	public int getCount() {
		return _data.size();
	}

	@Override
	public Object getItem(int position) {
		return _data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	static class ViewHolder {
		TextView timeText;
		TextView transactionText;
		TextView amountText;

	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public View getView(final int position, View convertView, ViewGroup parent) {
		MemberTransaction transaction = _data.get(position);

		// Both branches inflate a new view, so a recycled view of the other layout is never
		// reused; getTimeStamp must return non-null or the equals call throws.
		if (convertView == null) {

			LayoutInflater layoutInflater = (LayoutInflater) this.context
					.getSystemService(this.context.LAYOUT_INFLATER_SERVICE);

			if (!(transaction.getTimeStamp()).equals("")) {
				convertView = layoutInflater.inflate(
						R.layout.transaction_list_date, null);
			} else {
				convertView = layoutInflater.inflate(
						R.layout.transaction_list, null);
			}
		} else {
			LayoutInflater layoutInflater = (LayoutInflater) this.context
					.getSystemService(this.context.LAYOUT_INFLATER_SERVICE);

			if (!(transaction.getTimeStamp()).equals("")) {
				convertView = layoutInflater.inflate(
						R.layout.transaction_list_date, null);
			} else {
				convertView = layoutInflater.inflate(
						R.layout.transaction_list, null);
			}
		}

		if ((transaction.getTimeStamp()).equals("")) {

			viewHolder = new ViewHolder();

			viewHolder.timeText = (TextView) convertView
					.findViewById(R.id.tv_time);

			viewHolder.transactionText = (TextView) convertView
					.findViewById(R.id.tv_trans);

			viewHolder.amountText = (TextView) convertView
					.findViewById(R.id.tv_dollar);

			viewHolder.transactionText.setText(transaction.getTransactionNumber());

			// Formats to two decimals with at least one integer digit: a payment of 12.5 shows
			// "Paid $:12.50" and 0.456 shows "Paid $:0.46".
			DecimalFormat df = new DecimalFormat("#0.00");
			String totalPaid = df.format(transaction.getPaid());

			viewHolder.timeText.setText(transaction.getTime());

			viewHolder.amountText.setText("Paid $:" + totalPaid);
		} else {

			viewHolder = new ViewHolder();
			viewHolder.timeText = (TextView) convertView
					.findViewById(R.id.date);
			viewHolder.timeText.setText(transaction.getTimeStamp());
		}

		// The tag is the transaction itself, not the holder.
		convertView.setTag(transaction);
		return convertView;
	}
}
