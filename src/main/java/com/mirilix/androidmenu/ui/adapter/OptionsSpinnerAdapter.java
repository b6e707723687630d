/*
 * Lists options of type Option or CourseItem with a tick per row, keeping the ticks in a boolean
 * array indexed like the option list. setData installs the list, creates the array on first use
 * and pre-ticks a default row when nothing is ticked. The two-argument overload first rebuilds the
 * array from a SparseArray of chosen positions. onItemClick toggles a tick and displayTickOnItem
 * forces one on. Each row shows its name plus any positive price, and course items that fail their
 * validity flags are greyed and marked sold out.
 */
package com.mirilix.androidmenu.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mirilix.androidmenu.R;
import com.mirilix.androidmenu.entity.CourseItem;
import com.mirilix.androidmenu.entity.Option;
import com.mirilix.androidmenu.tools.Helper;

import java.util.List;

public class OptionsSpinnerAdapter<T> extends BaseAdapter {

    private Context mContext;
    private List<T> options;
    /**
     * Indexed like options and created by setData. The one-argument setData keeps an existing
     * array even when the new list has a different length.
     */
    private boolean[] mSelected;
    private ListView mListView;

    public OptionsSpinnerAdapter(Context context, ListView listView) {
        mContext = context;
        mListView = listView;
    }

    /**
     * setData must have run first so the array exists, and pos must be within it.
     */
    public void displayTickOnItem(int pos) {
        mSelected[pos] = true;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return options == null ? 0 : options.size();
    }

    @Override
    public T getItem(int i) {
        return options == null ? null : options.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    public List<T> getOptions() {
        return options;
    }

    public boolean[] getSelected() {
        return mSelected;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_options_list, viewGroup, false);
            holder = new ViewHolder();
            holder.portionSize = (TextView) view.findViewById(R.id.tv_portion_size);
            holder.tick = (ImageView) view.findViewById(R.id.iv_tick);
            holder.parent = view.findViewById(R.id.ll_parent);
            holder.doneButton = (TextView) view.findViewById(R.id.btn_done);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // Every row shows its parent view and hides the done button; both are set each bind
        // because views are recycled.
        holder.parent.setVisibility(View.VISIBLE);
        holder.doneButton.setVisibility(View.GONE);

        String optionsName = "";
        T option = getItem(i);
        // The exact class is compared, so a subclass of Option or CourseItem matches neither
        // branch and shows an empty name.
        if (option.getClass() == Option.class) {
            Option optionT = (Option) option;
            String name = optionT.getName();
            optionsName = name;
            if (optionT.getPrice() != null && optionT.getPrice().doubleValue() > 0.0) {
                optionsName += "   +" + Helper.Dollar(optionT.getPrice());
            }
        } else if (option.getClass() == CourseItem.class) {
            CourseItem courseItem = (CourseItem) option;

            // For a starred item, the bracketed course name replaces the item name: "[Side] Soup"
            // becomes "Side] Soup" and then "Side".
            if (courseItem.getCourseName().contains("[") && courseItem.getCourseName().contains("]") && courseItem.getItemName().contains("*")) {
                optionsName = courseItem.getCourseName().replace("[", "").split("]")[0];

            } else {
                optionsName = courseItem.getItemName();
            }

            if (courseItem.getPriceOverride() != null && courseItem.getPriceOverride().doubleValue() > 0.0) {
                optionsName += " + " + Helper.Dollar(courseItem.getPriceOverride());
            }

            holder.portionSize.setTextColor(Color.parseColor("#000000"));
            // The row is sold out when riValid or pluValid is set, and riValid is not 1, pluValid
            // is false or either category flag is false, and the name has no "*".
            if ((courseItem.getRiValid() != null || courseItem.getPluValid() != null) &&
                    ((courseItem.getRiValid() != null && courseItem.getRiValid().intValue() != 1) || (courseItem.getPluValid() != null && !courseItem.getPluValid()) || !courseItem.getIsCategoryValid() || !courseItem.getIsCategoryIasChecking()) &&
                    !optionsName.contains("*")) {
                holder.portionSize.setTextColor(Color.parseColor("#808080"));
                optionsName += " (sold out) ";
            }
        }

        holder.portionSize.setText(optionsName);
        // Reads the tick for position i, so the array must be at least as long as the list.
        holder.tick.setSelected(mSelected[i]);
        return view;
    }

    /**
     * Toggling, not exclusive selection, so several rows can be ticked at once.
     */
    public void onItemClick(int pos) {
        //SELECT THE ITEM
        mSelected[pos] = !mSelected[pos];

        notifyDataSetChanged();
    }

    private static class ViewHolder {
        TextView portionSize;
        ImageView tick;
        TextView doneButton;
        View parent;
    }

    public void setData(List<T> _options) {
        // A null list is ignored, leaving the previous list and ticks in place.
        if (_options == null) {
            return;
        } else {
            options = _options;
        }

        if (mSelected == null)
            mSelected = new boolean[options.size()];

        boolean selected = false;
        for (boolean b : mSelected) {
            if (b) {
                selected = true;
                break;
            }
        }

        // With nothing ticked, the first entry is ticked unless its name contains "*". A starred
        // "mandatory" course item with exactly two entries ticks the second one instead, unless
        // that entry fails the sold-out validity test. At least one option must exist here, or
        // get(0) throws.
        if (!selected) {
            T option = options.get(0);
            if (option.getClass() == Option.class) {
                if (!((Option) option).getName().contains("*")) {
                    mSelected[0] = true;
                }
            } else if (option.getClass() == CourseItem.class) {
                CourseItem courseItemT = (CourseItem) option;

                if (courseItemT.getItemName().contains("*")) {
                    if (courseItemT.getItemName().contains("mandatory")) {
                        //course item mandatory , must choose
                        if (options.size() == 2) {
                            mSelected[1] = true;

                            courseItemT = (CourseItem) options.get(1);
                            if ((courseItemT.getRiValid() != null || courseItemT.getPluValid() != null) &&
                                    ((courseItemT.getRiValid() != null && courseItemT.getRiValid().intValue() != 1) || (courseItemT.getPluValid() != null && !courseItemT.getPluValid()) || !courseItemT.getIsCategoryValid() || !courseItemT.getIsCategoryIasChecking())) {
                                mSelected[1] = false;
                            }
                        }

                    }
                } else {
                    mSelected[0] = true;
                }
            }
        }

        notifyDataSetChanged();
    }
	/**
	 * Builds a fresh tick array from positions present in the SparseArray, then delegates. Any
	 * preset tick there suppresses the default selection in setData.
	 */
	public void setData(List<T> _options, SparseArray positionsOptionItems) {
		mSelected = new boolean[_options.size()];

		for (int i = 0; i < _options.size(); i++) {
			if (positionsOptionItems.get(i) != null)
				mSelected[i] = true;
		}

		setData(_options);
	}
}
