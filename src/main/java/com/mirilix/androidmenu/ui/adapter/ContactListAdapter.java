/*
 * Backs a contact list view whose rows show each contact's name, phone number and checked state,
 * and supports filtering by name. The constructor snapshots the given list into arraylist. filter
 * then rebuilds _data from that snapshot, so each new query searches the full original set, and
 * notifyDataSetChanged makes getView re-read _data. Because _data is the caller's own list object,
 * filtering also changes what the caller holds.
 */
package com.mirilix.androidmenu.ui.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.mirilix.androidmenu.R;
import com.mirilix.androidmenu.entity.Contact;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ContactListAdapter extends BaseAdapter {

	/**
	 * Live list read by getCount, getItem and getView; it is the same object passed to the
	 * constructor, not a copy.
	 */
	public List<Contact> _data;
	ViewHolder viewHolder;
	Context context;
	/**
	 * Unfiltered snapshot taken once at construction; later changes to the caller's list do not
	 * reach it.
	 */
	private ArrayList<Contact> arraylist;

	public ContactListAdapter(List<Contact> contacts, Context context) {
		this._data = contacts;
		this.context = context;
		this.arraylist = new ArrayList<Contact>();
		arraylist.addAll(_data);
	}

	// Filter Class
	public void filter(String charText) {
		// Query and names are both lowercased with the default locale, so matching is a
		// case-insensitive substring test: "an" matches both "Anna" and "Dan". An empty query
		// restores every contact, and a null query throws here.
		charText = charText.toLowerCase(Locale.getDefault());
		_data.clear();
		if (charText.length() == 0) {
			_data.addAll(arraylist);
		} else {
			for (Contact wp : arraylist) {
				if (wp.getName().toLowerCase(Locale.getDefault())
						.contains(charText)) {
					_data.add(wp);
				}
			}
		}
		notifyDataSetChanged();
	}

	public int getCount() {
		return _data.size();
	}

	public Object getItem(int position) {
		return _data.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	static class ViewHolder {
		TextView nameText;
		CheckBox checkBox;
		TextView phoneText;
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public View getView(final int position, View convertView, ViewGroup parent) {

		if (convertView == null) {

			LayoutInflater layoutInflater = (LayoutInflater) this.context
					.getSystemService(this.context.LAYOUT_INFLATER_SERVICE);

			convertView = layoutInflater.inflate(
					R.layout.contact_list, null);
			Log.e("Inside", "here--------------------------- In view1");
		} else {
			Log.e("Inside", "here--------------------------- In view2");
		}

		viewHolder = new ViewHolder();

		viewHolder.nameText = (TextView) convertView
				.findViewById(R.id.name);

		viewHolder.checkBox = (CheckBox) convertView
				.findViewById(R.id.check);

		viewHolder.phoneText = (TextView) convertView
				.findViewById(R.id.no);

		Contact contact = _data.get(position);

		viewHolder.nameText.setText(contact.getName());
		viewHolder.checkBox.setChecked(contact.getCheckedBox());
		viewHolder.phoneText.setText(contact.getPhone());

		Log.e("Image Thumb", "--------------" + contact.getThumb());

		// The tag is the bound Contact, not the holder, so the holder is rebuilt with findViewById
		// on every call.
		convertView.setTag(contact);
		return convertView;

	}
}
