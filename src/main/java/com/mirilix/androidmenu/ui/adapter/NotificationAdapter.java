/*
 * Binds Notification items to swipeable rows, all of which allow swiping. Each row shows the
 * title, the creation time reformatted as day-month-year, and the HTML-stripped message cut to at
 * most 200 characters. Data arrives only through setData, which replaces the list and refreshes
 * the view.
 */
package com.mirilix.androidmenu.ui.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirilix.androidmenu.R;
import com.mirilix.androidmenu.SwipeMenuListView.BaseSwipListAdapter;
import com.mirilix.androidmenu.entity.Notification;
import com.mirilix.androidmenu.tools.Helper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

public class NotificationAdapter extends BaseSwipListAdapter {
	public List<Notification> _data;
	Context context;
	/*** Storing the View Objects ***/
	ViewHolder holder;

	public NotificationAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return _data != null ? _data.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return _data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public boolean getSwipEnableByPosition(int position) {
		return true;
	}

	/**
	 * Replaces the list reference and redraws; passing null leaves the list with zero rows.
	 */
	public void setData(List<Notification> Data) {
		_data = Data;
		this.notifyDataSetChanged();
	}

	@TargetApi(21)
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// A new layout is inflated on every call, so nothing from a recycled view carries over,
		// including the icon's visibility.
		final Notification mood = _data.get(position);
		LayoutInflater li = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = li.inflate(R.layout.listview_notifcation, null);

		holder = new ViewHolder();
		holder.title = (TextView) view.findViewById(R.id.tv_notifcation_title);
		holder.date = (TextView) view.findViewById(R.id.tv_notifcation_date);
		holder.message = (TextView) view
				.findViewById(R.id.tv_notifcation_message);
		holder.icon = (ImageView) view.findViewById(R.id.iv_ico);

		String date = "";
		// The stored timestamp is parsed as year-month-day with 24-hour time and rewritten as
		// day-month-year. If parsing fails, the date text stays empty.
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		SimpleDateFormat formatedDate = new SimpleDateFormat("dd-MM-yyyy");
		try {
			date = formatedDate.format(df.parse(mood.getCreated()));
		} catch (ParseException e) {
			e.printStackTrace();
		}
        
		holder.title.setText(mood.getTitle());
		holder.date.setText(date);
		// Messages of 1 to 200 characters show in full, an empty one gives "", and longer ones are
		// cut, so 350 characters become the first 200.
		int limit = 200;
		String msg = Helper.stripHtml(mood.getMessage());
		if (200 >= msg.length() && msg.length() != 0) {
			limit = msg.length();
		} else if (msg.length() == 0) {
			limit = msg.length();
		}
		holder.message.setText(msg.substring(0, limit));
		// A status of "1" hides the icon. Other statuses keep it, because each view is freshly
		// inflated with the layout's default.
		if (mood.getStatus().equals("1")) {

			holder.icon.setVisibility(View.GONE);

		}
		view.setTag(mood);
		return view;
	}

	class ViewHolder {
		TextView title;
		TextView date;
		TextView message;
		ImageView icon;
	}
}
