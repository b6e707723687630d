/*
 * Shows a list of Category entries in a drop-down PopupWindow anchored below a given view. The
 * constructor builds the window: it inflates the popup layout, attaches a private BaseAdapter over
 * the given list to its ListView, and sizes the window to the full screen width and 600 pixels
 * high. Callers then attach a click listener, show the popup under an anchor, swap in new category
 * data through the adapter, and dismiss it. The opened flag is set by show and dismiss, and isOpen
 * refreshes it from the window.
 */
package com.mirilix.androidmenu.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mirilix.androidmenu.R;
import com.mirilix.androidmenu.entity.Category;
import com.mirilix.androidmenu.entity.Global;
import com.mirilix.androidmenu.entity.Item;

import java.util.List;

public class ListViewDialog {

    private Context context;

    private PopupWindow window;

    private boolean opened;

    private List<Category> data;

    private ListView listView;

    private int width;
    private int height;

    private ListViewAdapter adapter;

    public ListViewDialog(Context context, List<Category> list){

        this.context = context;

        this.data = list;

        // Must be read before init runs, because init uses it as the window width.
        width = context.getResources().getDisplayMetrics().widthPixels;
        init();
    }

    private void init() {


        window = new PopupWindow();

        window.setContentView(getContentView());

        // Raw pixels, not dp, so the list area changes with screen density. setHeight can override
        // it later.
        window.setHeight(600);
        window.setWidth(width);

        // An empty background drawable, together with the focusable and outside-touchable
        // settings, lets an outside tap or the back key close the popup.
        window.setBackgroundDrawable(new BitmapDrawable());
        window.setFocusable(true);
        window.setOutsideTouchable(true);
    }

    private View getContentView() {
        View contentView = LayoutInflater.from(context).inflate(R.layout.popupwindow_listview, null);
        listView = (ListView) contentView.findViewById(R.id.listview);

        adapter = new ListViewAdapter(context, data);
        listView.setAdapter(adapter);

        return contentView;
    }

    /**
     * Replaces the adapter's list and asks the ListView to redraw. The data field still points at
     * the list given to the constructor.
     */
    public void RefreshCategory(List<Category> data) {
        adapter.mData = data;
        adapter.notifyDataSetChanged();
    }

    public void RefreshItem(List<Item> data){

    }

    public void dismiss() {
        if (window != null && window.isShowing()){
            window.dismiss();
            opened = false;
        }
    }

    /**
     * Re-reads the flag from the window, so it also turns false when the popup was closed by an
     * outside tap or the back key.
     */
    public boolean isOpen() {
        opened = window.isShowing();
        return opened;
    }

    public void setHeight(int height){
        this.window.setHeight(height);
    }


    public void setItemOnClickListener(AdapterView.OnItemClickListener listener){
        if (listView != null){
            listView.setOnItemClickListener(listener);
        }
    }

    /**
     * Drops the popup below the anchor. Nothing happens when the anchor is null.
     */
    public void show(View parent){
        if (window != null && parent != null){
            window.showAsDropDown(parent);
            window.setAnimationStyle(R.style.popwindow_anim_style);
            opened = true;
        }
    }

    /**
     * A null list shows as empty, and getItem returns null for a position past the end of the
     * list.
     */
    private static class ListViewAdapter extends BaseAdapter {

        private Context mContext;

        private List<Category> mData;

        public ListViewAdapter(Context context, List<Category> mData) {
            this.mContext = context;
            this.mData = mData;
        }

        @Override
        public int getCount() {
            return mData != null ? mData.size() : 0;
        }

        @Override
        public Category getItem(int position) {
            return mData != null && position < mData.size() ? mData.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            Category data = getItem(position);

            ItemHolder holder;

            // Rows are recycled. A row is inflated, and its TextView cached in a holder tag, only
            // when no old row is offered; otherwise the cached holder is reused.
            if (convertView == null)
            {
                holder = new ItemHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.popupwindow_listview_item, parent, false);

                holder.label = (TextView) convertView.findViewById(R.id.text);

                convertView.setTag(holder);
            }
            else
            {
                holder = (ItemHolder) convertView.getTag();
            }

            // Every style property is set in both branches, because a recycled row may still carry
            // the other style. A parent ID of 0 marks a top-level category, drawn bold at 20sp in
            // the colors from the global restaurant settings, which are stored as hex digits
            // without the leading '#'. Other categories get normal black 15sp text on white.
            if (data.getParentID().equals(0)){
                holder.label.setBackground(new ColorDrawable(Color.parseColor("#" + Global.getInstance().mobileGroupRestaurant.getMainCategoryColor())));
                holder.label.setTextColor(Color.parseColor("#" + Global.getInstance().mobileGroupRestaurant.getMainCategoryTextColor()));
                holder.label.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
                holder.label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            } else {
                holder.label.setBackground(new ColorDrawable(Color.parseColor("#FFFFFF")));
                holder.label.setTextColor(Color.parseColor("#000000"));
                holder.label.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
                holder.label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            }

            holder.label.setText(data.toString());

            return convertView;
        }

        private static class ItemHolder
        {
            TextView label;
        }
    }
}
