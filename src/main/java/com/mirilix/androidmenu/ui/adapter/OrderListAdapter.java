/*
 * Renders ordered items as rows, each showing the quantity, a multi-line name built from the item,
 * its modifiers, course items and remarks, and a line price. Each bound row's price is added into
 * the shared Global subTotal, which the constructor and setData reset to zero. Rows with a voucher
 * id show a removal area and their price in place of the quantity buttons. The delete, decrease
 * and increase icons pass the row position to a DelIconClickListener, which must be set through
 * SetOnDelIconClickListener before any icon is clicked.
 */
package com.mirilix.androidmenu.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirilix.androidmenu.R;
import com.mirilix.androidmenu.entity.CourseItem;
import com.mirilix.androidmenu.entity.Global;
import com.mirilix.androidmenu.entity.Modifier;
import com.mirilix.androidmenu.entity.OrderedPlu;
import com.mirilix.androidmenu.tools.Helper;

import java.util.List;

public class OrderListAdapter extends BaseAdapter {

	private List<OrderedPlu> data;// Data
	private Context mContext;// context

	Global global = Global.getInstance();

	public OrderListAdapter(Context mContext) {
		super();
		this.mContext = mContext;
		global.subTotal = 0.0;
	}

	// 绑定事件
	private DelIconClickListener mDelIconClickListener;

	/**
	 * Stores the single callback used by all three icon listeners in getView; a later call
	 * replaces the earlier one.
	 */
	public void SetOnDelIconClickListener(
			DelIconClickListener OrderListAdapter) {
		this.mDelIconClickListener = OrderListAdapter;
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
		// ViewHolder caches the child views in the row's tag, so a recycled row skips the
		// findViewById lookups.
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_order_list, parent, false);
			holder = new ViewHolder();
			holder.qty = (TextView) convertView.findViewById(R.id.tv_qty);
			holder.name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.price = (TextView) convertView.findViewById(R.id.tv_price);
			holder.quantityLayout = (LinearLayout) convertView
					.findViewById(R.id.ll_quantity);
			holder.decreaseIcon = (ImageView) convertView
					.findViewById(R.id.iv_decrease);
			holder.increaseIcon = (ImageView) convertView
					.findViewById(R.id.iv_increase);
			holder.removeLayout = (LinearLayout) convertView
					.findViewById(R.id.ll_remove);
			holder.cutPrice = (TextView) convertView.findViewById(R.id.tv_cprice);
			holder.deleteIcon = (ImageView) convertView
					.findViewById(R.id.iv_delete);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		OrderedPlu item = getItem(position);

		// A positive voucher id marks the row as removable only, so its quantity controls are
		// hidden; a null or zero id shows the quantity controls.
		if (item.getVoucherID() != null && item.getVoucherID() > 0){
			holder.removeLayout.setVisibility(View.VISIBLE);
			holder.cutPrice.setText(Helper.Dollar(item.getPrice()).toString());
			holder.quantityLayout.setVisibility(View.GONE);
		}else {
			holder.removeLayout.setVisibility(View.GONE);
			holder.quantityLayout.setVisibility(View.VISIBLE);
		}

		holder.qty.setText(String.valueOf(item.getQty()));
		List<Modifier> modifiers = item.getModifiers();
		StringBuilder builder = new StringBuilder();
		builder.append(item.getName());
		Double modifierPrice = 0.0;
		Double selectPrice = 0.0;
		// price overrides and course item modifiers
		Double extraPrice = 0.0;
		// modifierPrice holds a unit price, starting from the item price with each modifier's unit
		// price added; it is multiplied by qty into toralP further down.
		modifierPrice = item.getPrice();

		if(modifiers !=null && modifiers.size() >0) {
			for (int i = 0; i < modifiers.size(); i++) {
				Modifier modifier = modifiers.get(i);
				// A modifier with a null price adds nothing to the total, and its label shows the
				// qty-scaled amount only when that price is positive.
				if (modifier.getModiPrice() != null) modifierPrice += modifier.getModiPrice();
				builder.append("\n - " + modifier.getModiName());
				if(modifier.getModiPrice() !=null && modifier.getModiPrice() > 0){
					builder.append("(+" + Helper.Dollar(modifier.getModiPrice() * item.getQty()) + ")");
				}
			}

		}

		List<CourseItem> courseItems = item.getCourseItems();
		if (courseItems != null && courseItems.size() > 0) {
			for (int i = 0; i < courseItems.size(); i++) {
				CourseItem ci = courseItems.get(i);
				// Each course item adds (plu price + override) × row qty × minQty; for example plu
				// 3.0, override 1.0, qty 2 and minQty 1 add 8.0.
				selectPrice += (ci.getPluPrice() + (ci.getPriceOverride() != null ? ci.getPriceOverride() : 0.0)) * item.getQty()*ci.getMinQty();
				String moReplace = "\n - " + ci.getItemName();
				if (ci.getPriceOverride() != null
						&& ci.getPriceOverride() > 0) {
					moReplace += "(+" + Helper.Dollar(ci.getPriceOverride() * item.getQty()) + ")";
					// extraPrice gathers qty-scaled course overrides and course modifier prices
					// and is added to the line price in both branches below.
					extraPrice += ci.getPriceOverride() * item.getQty();
				}
				if (ci.getModifers() != null && ci.getModifers().size() > 0) {
					for (int m = 0; m < ci.getModifers().size(); m++) {
						Modifier modi = (Modifier) ci.getModifers().get(m);
						moReplace += "\n   - " + modi.getModiName();
						if (modi.getModiPrice() != null && modi.getModiPrice() > 0) {
							moReplace += "(+" + Helper.Dollar(modi.getModiPrice() * item.getQty()) + ")";
						}
						if (modi.getModiPrice() != null) extraPrice += modi.getModiPrice() * item.getQty();
					}
				}
				builder.append(moReplace);
			}
		}
		// A remark is shown only when its trimmed length is above 1, so a blank or one-character
		// remark is left out.
		if(item.getRmks() !=null && item.getRmks().trim().length() > 1) {
			builder.append("\n * " + item.getRmks());
		}

		Double toralP = modifierPrice * item.getQty();

		// A course set with a base price of zero or less is priced from its course items; when
		// priceText parses to a positive number, that price is used instead, for example "$12.50"
		// with qty 2 and extraPrice 1.0 gives 26.0.
		if (item.getCourseItems() != null && item.getCourseItems().size() > 0
				&& item.getPrice() <= 0) {
			Double selectP = 0.0;
			try {
				if (item.getPriceText() != null) {
					String priceText = item.getPriceText().replace("$", "");
					selectP = Double.parseDouble(priceText);
				}
			} catch (Exception e) {
			}
			if (selectP > 0) {
				modifierPrice = 0.0;
				selectPrice = selectP * item.getQty() + extraPrice;
			}
			holder.price.setText(Helper.Dollar(selectPrice));
			global.subTotal += selectPrice;
		} else {
			// Otherwise the line is (unit price + modifier prices) × qty + extraPrice; for example
			// price 5.0, one modifier at 1.0 and qty 2 give 12.0.
			holder.price.setText(Helper.Dollar(toralP + extraPrice));
			global.subTotal += toralP + extraPrice;
		}

		holder.name.setText(builder.toString());
		// Listeners are set again on every bind so that a recycled row reports its current
		// position rather than the one it was first made for.
		holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDelIconClickListener.onRemoveIconClick(position);
			}
		});
		holder.decreaseIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDelIconClickListener.onDelIconClick(position);
			}
		});
		holder.increaseIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDelIconClickListener.onIncIconClick(position);
			}
		});
		return convertView;
	}

	/**
	 * subTotal is cleared before notifyDataSetChanged so the rows bound afterwards add up from
	 * zero.
	 */
	public void setData(List<OrderedPlu> data) {
		global.subTotal=0.0;
		this.data = data;
		notifyDataSetChanged();
	}

	/**
	 * onRemoveIconClick comes from the voucher delete icon, onDelIconClick from the decrease icon
	 * and onIncIconClick from the increase icon.
	 */
	public interface DelIconClickListener {
		void onDelIconClick(int position);
		void onIncIconClick(int position);
		void onRemoveIconClick(int position);
	}

	private final class ViewHolder {
		TextView qty;
		TextView name;
		TextView price;
		LinearLayout quantityLayout;
		ImageView decreaseIcon;
		ImageView increaseIcon;
		LinearLayout removeLayout;
		ImageView deleteIcon;
		TextView cutPrice;
	}

}
