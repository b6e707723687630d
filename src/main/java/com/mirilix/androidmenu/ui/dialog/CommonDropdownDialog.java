package com.mirilix.androidmenu.ui.dialog;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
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

/**
 * PopupWindow that shows a list of strings as a dropdown under an anchor view.
 */
public class CommonDropdownDialog {

    private Context context;
    private PopupWindow window;
    private DisplayMetrics metrics;
    private int width;
    private int height;
    private String[] data;
    private int length;
    private boolean opened;
    private ListViewAdapter adapter;
    private ListView listView;

    public CommonDropdownDialog(Context context, String[] data) {
        this.context = context;
        this.data = data;
        this.metrics = context.getResources().getDisplayMetrics();
        // The popup is 80 px narrower than the screen; a 1080 px screen gives 1000 px.
        this.width = this.metrics.widthPixels - 80;
        this.length = data.length;
        this.init(data.length);
    }

    public CommonDropdownDialog(Context context, String[] data, int offsetWidth) {
        this.context = context;
        this.data = data;
        this.metrics = context.getResources().getDisplayMetrics();
        // The width is the screen width minus offsetWidth pixels.
        this.width = this.metrics.widthPixels - offsetWidth;
        this.length = data.length;
        this.init(data.length);
    }

    private View getContentView() {
        View view = LayoutInflater.from(this.context).inflate(R.layout.popupwindow_listview, null);
        this.listView = (ListView) view.findViewById(R.id.listview);
        this.adapter = new ListViewAdapter(this.context, this.data);
        this.listView.setAdapter(this.adapter);
        return view;
    }

    /**
     * Rows are 80 px each. Above 750 px the height drops to 600 px. So 9 rows give 720 px, while
     * 10 rows would give 800 px and become 600 px.
     */
    private void init(int length) {
        int height = length * 80;
        if (height > 750) {
            height = 600;
        }
        this.window = new PopupWindow();
        this.window.setContentView(this.getContentView());
        this.window.setHeight(height);
        this.window.setWidth(this.width);
        this.window.setBackgroundDrawable(new BitmapDrawable());
        this.window.setFocusable(true);
    }

    public void dismiss() {
        if (this.window != null && this.window.isShowing()) {
            this.window.dismiss();
            this.opened = false;
        }
    }

    /**
     * Re-reads the state from the window, so a dismissal the popup performed on its own is
     * reflected.
     */
    public boolean isOpen() {
        this.opened = this.window.isShowing();
        return this.opened;
    }

    public void setItemOnClickListener(AdapterView.OnItemClickListener listener) {
        // listView is created during construction, so this applies whenever it is called after the
        // constructor.
        if (this.listView != null) {
            this.listView.setOnItemClickListener(listener);
        }
    }

    /**
     * The height is length × itemHeight, cut to four rows above 750 px. For example, 12 rows at 70
     * px give 840 px, which becomes 280 px.
     */
    public void setWidth(int width, int itemHeight) {
        this.width = width;
        int height = this.length * itemHeight;
        if (height > 750) {
            height = itemHeight * 4;
        }
        this.window.setHeight(height);
        this.window.setWidth(this.width);
    }

    public void show(View view) {
        if (this.window != null && view != null) {
            this.window.showAsDropDown(view);
            this.window.setAnimationStyle(R.style.popwindow_anim_style);
            this.opened = true;
        }
    }

    private static class ListViewAdapter extends BaseAdapter {

        private String[] mData;
        private Context mContext;

        public ListViewAdapter(Context context, String[] data) {
            this.mContext = context;
            this.mData = data;
        }

        @Override
        public int getCount() {
            if (this.mData != null) {
                return this.mData.length;
            } else {
                return 0;
            }
        }

        @Override
        public String getItem(int position) {
            // Returns null for positions past the end of the data.
            if (this.mData != null && position < this.mData.length) {
                return this.mData[position];
            } else {
                return null;
            }
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ItemHolder holder;
            String item = this.getItem(position);
            if (convertView == null) {
                holder = new ItemHolder();
                convertView = LayoutInflater.from((this.mContext)).inflate(R.layout.popupwindow_listview_item, parent,
                        false);
                holder.text = (TextView) convertView.findViewById(R.id.text);
                convertView.setTag(holder);
            } else {
                holder = (ItemHolder) convertView.getTag();
            }
            // Typeface and size are reapplied on every bind so recycled rows look the same as new
            // ones.
            holder.text.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
            holder.text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            holder.text.setText(item.toString());
            return convertView;
        }
    }

    private static class ItemHolder {

        TextView text;
    } // End ItemHolder Class
}
