/*
 * Renders ordered items as read-only preview rows showing the quantity, a multi-line name and a
 * price, with no click handling and no change to the Global subTotal. Portion size text is
 * stripped from the item and course item names. Modifiers with a negative id are shown as
 * deductions and subtract their price. Course items and their modifiers are listed under the item
 * with qty-scaled surcharges.
 */
package com.mirilix.androidmenu.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mirilix.androidmenu.R;
import com.mirilix.androidmenu.entity.CourseItem;
import com.mirilix.androidmenu.entity.Global;
import com.mirilix.androidmenu.entity.Modifier;
import com.mirilix.androidmenu.entity.OrderedPlu;
import com.mirilix.androidmenu.tools.Helper;

import java.util.List;

public class PreviewOrderListAdapter extends BaseAdapter {

	private List<OrderedPlu> data;// Data
	private Context mContext;// context

	Global global = Global.getInstance();

	public PreviewOrderListAdapter(Context mContext) {
		super();
		this.mContext = mContext;
	}

	@Override
	public int getCount() {
		return data != null ? data.size() : 0;
	}

	@Override
	public OrderedPlu getItem(int position) {
		return data != null ? data.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_previeworder_list, parent, false);
			holder = new ViewHolder();
			holder.qty = (TextView) convertView.findViewById(R.id.tv_qty);
			holder.name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.price = (TextView) convertView.findViewById(R.id.tv_price);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		OrderedPlu item = getItem(position);
		holder.qty.setText(String.valueOf(item.getQty()));
		List<Modifier> modifiers = item.getModifiers();
		StringBuilder builder = new StringBuilder();
		// Removes "- " followed by the portion size name from the item name; for example "Coffee -
		// Large" with portion "Large" becomes "Coffee ".
		builder.append(item.getName().replace("- "+item.getPortion_size_name(),""));
		Double modifierPrice = 0.0;
		Double selectPrice = 0.0;
		Double overridePrice = 0.0;
		modifierPrice = item.getPrice();

		if(modifiers !=null && modifiers.size() >0) {
			for (int i = 0; i < modifiers.size(); i++) {
				Modifier modifier = modifiers.get(i);
				// A negative modifier id marks a deduction: its unit price is subtracted, and it
				// is listed without the " - " prefix and with a "(-...)" amount.
				if(modifier.getModiid() < 0){
					if (modifier.getModiPrice() != null) modifierPrice -= modifier.getModiPrice();
					builder.append("\n" + modifier.getModiName());
					if(modifier.getModiPrice() !=null && modifier.getModiPrice() > 0){
						builder.append("(-" + Helper.Dollar(modifier.getModiPrice() * item.getQty()) + ")");
					}
				}else{
					if (modifier.getModiPrice() != null) modifierPrice += modifier.getModiPrice();
					builder.append("\n - " + modifier.getModiName());
					if(modifier.getModiPrice() !=null && modifier.getModiPrice() > 0){
						builder.append("(+" + Helper.Dollar(modifier.getModiPrice() * item.getQty()) + ")");
					}
				}
			}

		}

		List<CourseItem> courseItems = item.getCourseItems();
		if (courseItems != null && courseItems.size() > 0) {
			for (int i = 0; i < courseItems.size(); i++) {
				CourseItem ci = courseItems.get(i);
				// Unlike the order list, this course sum is not multiplied by the row qty: plu
				// 3.0, override 1.0 and minQty 2 give 8.0 whatever the qty.
				selectPrice += (ci.getPluPrice() + (ci.getPriceOverride() != null ? ci.getPriceOverride() : 0.0)) * ci.getMinQty();
				if (ci.getPriceOverride() != null) overridePrice += ci.getPriceOverride();

				String moReplace = "\n - " + ci.getItemName();
				moReplace = moReplace.replace("- "+ci.getPortionSizeName(),"");
				if (ci.getPriceOverride() != null
						&& ci.getPriceOverride() > 0) {
					double price=ci.getPriceOverride();
					double tprice=price * item.getQty();
					moReplace += "(+" + Helper.Dollar(tprice) + ")";
					// A positive override adds the unit override into modifierPrice.
					modifierPrice +=price;
				} else if (item.getPrice() != null
						&& item.getPrice() <= 0
						&& ci.getPluPrice() != null
						&& ci.getPluPrice() > 0) {
					double tprice=ci.getPluPrice() * item.getQty();
					moReplace += "(+" + Helper.Dollar(tprice) + ")";
					modifierPrice += tprice;
				}
				if (ci.getModifers() != null && ci.getModifers().size() > 0) {
					for (int m = 0; m < ci.getModifers().size(); m++) {
						Modifier modi = (Modifier) ci.getModifers().get(m);
						// Course modifier prices are unit prices added into modifierPrice and
						// shown scaled by qty when positive.
						if (modi.getModiPrice() != null) modifierPrice +=  modi.getModiPrice();
						moReplace += "\n   - " + modi.getModiName();
						if (modi.getModiPrice() != null && modi.getModiPrice() > 0) {
							moReplace += "(+" + Helper.Dollar(modi.getModiPrice() * item.getQty()) + ")";
						}
					}
				}
				builder.append(moReplace);
			}
		}
		// Remarks follow the same rule as in the order list and appear only when their trimmed
		// length is above 1.
		if(item.getRmks() !=null && item.getRmks().trim().length() > 1) {
			builder.append("\n * " + item.getRmks());
		}

		Double toralP = modifierPrice * item.getQty();

		// A course set with a base price of zero or less shows the summed course price; any other
		// row shows modifierPrice × qty, for example price 5.0 plus a 1.0 modifier at qty 2 gives
		// 12.0.
		if (item.getCourseItems() != null && item.getCourseItems().size() > 0
				&& item.getPrice() <= 0) {
			holder.price.setText(Helper.Dollar(selectPrice));
		} else {
			holder.price.setText(Helper.Dollar(toralP));
		}

		holder.name.setText(builder.toString());
		return convertView;
	}

	public void setData(List<OrderedPlu> data) {
		this.data = data;
		notifyDataSetChanged();
	}


	private final class ViewHolder {
		TextView qty;
		TextView name;
		TextView price;
	}

}
