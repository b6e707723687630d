/*
 * Edits the quantity of one ordered item and keeps its total price in step. createDialog derives a
 * unit price once from the item's total price divided by its quantity. Each minus or plus click
 * changes the quantity, recomputes the total from that unit price, writes both back into the same
 * OrderedPlu and tells the listener with the item's list position. setListener must be called
 * before the first click.
 */
package com.mirilix.androidmenu.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirilix.androidmenu.R;
import com.mirilix.androidmenu.entity.OrderedPlu;

public class DialogEditQuantity extends REDialog {
	private TextView tvTitle;
	private TextView tvQuantity;
	private ImageView iv_backward;
	private ImageView iv_forward;
	private String itemName;
	private ChangeNEditListener listener;
	private double price, totalPrice = 0;
	private Integer itemQty;

	private OrderedPlu plu;

	private Integer position;

	public DialogEditQuantity(Context context, OrderedPlu plu, int position) {
		super(context);
		this.context = context;
		this.plu = plu;
		this.position = position;

	}

	@Override
	protected void createDialog() {
		dialog = new Dialog(context);
		dialog.show();
		dialog.setCancelable(true);
		dialog.getWindow()
				.setBackgroundDrawable(new ColorDrawable(0));
		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentView(R.layout.dialog_edit_quantity);
		tvTitle = (TextView) dialog.findViewById(R.id.tv_title);
		tvQuantity = (TextView) dialog.findViewById(R.id.tv_item_quantity);
		// Set Text
		itemName = plu.getName();

		price = plu.getPrice();
		itemQty = plu.getQty();
		// Unit price from the total; for example, 12.0 for quantity 3 gives 4.0. This is double
		// division, so a quantity of 0 yields infinity or NaN rather than an exception.
		price = (price / itemQty);

		tvTitle.setText(itemName);
		tvQuantity.setText(itemQty.toString());

		iv_backward = (ImageView) dialog.findViewById(R.id.iv_backward);
		iv_backward.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Quantity never drops below 1; for example, 2 becomes 1 and the price becomes 4.0
				// × 1.
				if (itemQty != 1) {
					itemQty--;
					tvQuantity.setText(itemQty.toString());
					totalPrice = (price * itemQty);
					// The passed-in OrderedPlu is changed in place, and the same object goes to
					// the listener.
					plu.setPrice(totalPrice);
					plu.setQty(itemQty);
					listener.changeQuantity(plu, position);
				}
			}
		});

		iv_forward = (ImageView) dialog.findViewById(R.id.iv_forward);
		iv_forward.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// There is no upper limit; each click adds one and sets the total to unit price
				// times the new quantity.
				itemQty++;
				tvQuantity.setText(itemQty.toString());

				totalPrice = (price * itemQty);
				plu.setPrice(totalPrice);
				plu.setQty(itemQty);
				listener.changeQuantity(plu, position);
			}
		});

	}

	public interface ChangeNEditListener {
		void changeQuantity(OrderedPlu plu, int position);
	}

	public void setListener(ChangeNEditListener changeNEditListener) {
		listener = changeNEditListener;
	}

}
