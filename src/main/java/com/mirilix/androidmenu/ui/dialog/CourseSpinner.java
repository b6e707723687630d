/*
 * Shows one course's items as a vertical block: a head label above a list whose ticks are held by
 * an OptionsSpinnerAdapter. A click on a row goes through mItemClickListener. It checks the item's
 * validity flags and the course's choice limit, then either toggles the tick directly or opens a
 * CourseOptionWindow. That window's callback turns the picked options into Modifier lists on the
 * item. After each change, didSelected rebuilds the position-to-item map that getSelectedData
 * returns. setSpinnerData has to run before clicks are handled, because the listener reads
 * courseItems and the adapter's data.
 */
package com.mirilix.androidmenu.ui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mirilix.androidmenu.R;
import com.mirilix.androidmenu.entity.Course;
import com.mirilix.androidmenu.entity.CourseItem;
import com.mirilix.androidmenu.entity.Modifier;
import com.mirilix.androidmenu.entity.Option;
import com.mirilix.androidmenu.ui.adapter.OptionsSpinnerAdapter;
import com.mirilix.androidmenu.utils.DimenUtils;

import java.util.ArrayList;
import java.util.List;

public class CourseSpinner extends LinearLayout {
	private List<CourseItem> courseItems;
	private TextView mHeadView;
	private ListView mListView;

	private int mHeadViewHeight;
	private int mHeadViewPadding;
	private int mListViewHeight;
	private int mListViewTopMargin;
	private int mLeftMargin;
	private int mRightMargin;
	private boolean mListViewShown;
	private Context mContext;
	private boolean AllowMultiple;
	private Dialog dialog;
	/**
	 * Ticked items keyed by list position, rebuilt from the adapter's flags by didSelected and
	 * dissmissListView.
	 */
	private SparseArray mSelecteCourseItems;
	/**
	 * Option-window picks keyed by course item ID, each a SparseArray from option group ID to
	 * nested arrays of Option; handed back to CourseOptionWindow to prefill it and removed when
	 * the item is unticked.
	 */
	private SparseArray mSelectedOptions = new SparseArray();
	private Course course;

	public CourseSpinner(Context context) {
		super(context);
		init(context);
	}

	/**
	 * The only constructor that sets dialog and course: the click listener reads course for its
	 * choice limits, and showOptionWindow sizes its window from the display of dialog.
	 */
	public CourseSpinner(Context context, Dialog dialog, Course crs) {
		super(context);
		this.dialog = dialog;
		this.course = crs;
		init(context);
	}

	public CourseSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	/**
	 * Converts the fixed sizes from dp to pixels once, so they follow screen density; the views
	 * are built only after this because genHeadView and genListView read these fields.
	 */
	private void init(Context context) {
		mSelecteCourseItems = new SparseArray();
		this.mContext = context;
		mHeadViewHeight = DimenUtils.dp2px(30f, this.mContext);
		mLeftMargin = DimenUtils.dp2px(10f, this.mContext);
		mRightMargin = DimenUtils.dp2px(10f, this.mContext);
		mHeadViewPadding = DimenUtils.dp2px(5f, this.mContext);
		mListViewHeight = DimenUtils.dp2px(80f, this.mContext);
		mListViewTopMargin = DimenUtils.dp2px(1f, this.mContext);
		this.setOrientation(LinearLayout.VERTICAL);
		initView();
	}

	private void initView() {
		mHeadView = genHeadView();
		mListView = genListView();
		this.addView(mHeadView);
		this.addView(mListView);
		mListViewShown = true;
	}

	private TextView genHeadView() {
		TextView headTV = new TextView(mContext);
		headTV.setPadding(mHeadViewPadding, 0, mHeadViewPadding, 0);
		headTV.setGravity(Gravity.CENTER_VERTICAL);
		headTV.setTextColor(getResources().getColor(R.color.hex_393a47));
		headTV.setBackgroundResource(R.drawable.shape_rectangle_lightgray);
		LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, mHeadViewHeight);
		layoutParams.leftMargin = mLeftMargin;
		layoutParams.rightMargin = mRightMargin;
		layoutParams.gravity = Gravity.CENTER_VERTICAL;
		headTV.setLayoutParams(layoutParams);
		return headTV;
	}

	/**
	 * Rows come from an OptionsSpinnerAdapter that holds the tick flags, and row clicks go to
	 * mItemClickListener, which updates those flags.
	 */
	private ListView genListView() {
		final ListView listView = new ListView(mContext);
		LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		layoutParams.leftMargin = mLeftMargin;
		layoutParams.rightMargin = mRightMargin;
		layoutParams.topMargin = mListViewTopMargin;
		listView.setLayoutParams(layoutParams);
		listView.setBackgroundResource(R.drawable.shape_rectangle_white);
		final OptionsSpinnerAdapter<CourseItem> adapter = new OptionsSpinnerAdapter<CourseItem>(mContext,
				listView);
		listView.setAdapter(adapter);
		adapter.setData(courseItems);
		listView.setOnItemClickListener(mItemClickListener);
		return listView;
	}

	private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, final int i, long l) {

			final OptionsSpinnerAdapter<CourseItem> adapter = (OptionsSpinnerAdapter<CourseItem>) mListView
					.getAdapter();
			boolean[] selected = adapter.getSelected();
			CourseItem courseItemSeletedNE = (CourseItem) adapter.getOptions().get(0);
			Integer optionSize = adapter.getOptions().size();
			// Without a set meal the limit stays 1, so the course behaves as single choice.
			Integer maxChoice = 1;
			Integer selectedItem = 0;
			boolean dissmiss = true;
			boolean choiceChanged = false;
			if (CourseSpinner.this.course.getSetMealID() > 0)

				maxChoice = CourseSpinner.this.course.getMaxChoice();
			final CourseItem courseItem = (CourseItem) courseItems.get(i);
			// An item is accepted only when it is not a first row whose name has "*", its RiValid
			// is null or 1, PluValid is not false and both category flags are true; the nested
			// checks below repeat these tests.
			boolean accepted = (i != 0 || !courseItem.getItemName().contains("*")) && (courseItem.getRiValid() == null || courseItem.getRiValid() == 1)
					&& !Boolean.FALSE.equals(courseItem.getPluValid()) && courseItem.getIsCategoryIasChecking()
					&& courseItem.getIsCategoryValid();
			// In single-choice mode, an accepted click clears other ticks so it replaces them, and
			// choiceChanged records that one existed. The exception is when the first option's
			// name contains "mandatory" and there are exactly two options: ticks are kept and
			// dissmiss goes false. In multi-choice mode the loop only counts other ticked items.
			for (int j = 0; j < selected.length; j++) {
				if (maxChoice == 1 && i != j) {
					if (selected[j]) {
						choiceChanged = true;
					}
					if ((courseItemSeletedNE.getItemName().contains("mandatory") && optionSize == 2)) {
						dissmiss = false;
					} else if (accepted) {
						selected[j] = false;
					}
				} else {
					if (selected[j] && j != i) {
						selectedItem++;
					}
				}
			}
			// If any check below fails, the click ends with no change and no message.
			if ((i != 0 || !courseItem.getItemName().contains("*"))) {

				if ((courseItem.getRiValid() == null || courseItem.getRiValid() == 1) && !Boolean.FALSE.equals(courseItem.getPluValid())
						&& courseItem.getIsCategoryIasChecking()) {
					if (courseItem.getIsCategoryValid()) {
						// In single choice selectedItem stays 0, so this passes; in multi choice
						// it counts the other ticked rows, e.g. with maxChoice 3 and three others
						// ticked the click is refused with a toast.
						if (selectedItem < maxChoice) {
							String[] optionGroupIds = null;
							// Group IDs are separated by ';', e.g. "12;15" gives two groups, each
							// looked up for its options.
							if (courseItem.getPluOptionGroupIDs() != null) {
								String tempID = courseItem.getPluOptionGroupIDs();
								optionGroupIds = tempID.split(";");
								Integer noGroup = 0;
								if (optionGroupIds != null) {
									for (int k = optionGroupIds.length - 1; k >= 0; k--) {
										int countOp = Option.getOptionsByOptionGroupID(optionGroupIds[k]).size();
										if (countOp == 0)
											noGroup++;
									}
									// drop the groups when none of them has any option
									if (noGroup == optionGroupIds.length)
										optionGroupIds = null;
								}
							}


							// Items that already carry options always go through the option
							// window, sometimes after a prompt.
							if (courseItem.getOptions() != null && courseItem.getOptions().size() > 0) {
								final String[] strOfOGs = optionGroupIds;
								final CourseItem cr = courseItem;
								// When NoOfChoice is 0 the user chooses between unticking
								// (toggling the row and rebuilding the selection) and editing the
								// options in the window.
								if (CourseSpinner.this.course.getNoOfChoice() == 0) {
									DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											switch (which) {
											case DialogInterface.BUTTON_NEGATIVE:
												// Modify
												showOptionWindow(cr, strOfOGs, i, adapter);
												break;
											case DialogInterface.BUTTON_POSITIVE:
												// Uncheck
												adapter.onItemClick(i);
												didSelected();
												break;
											}
										}
									};
									AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
									builder.setMessage("Please select an action")
											.setPositiveButton("Uncheck Selection", dialogClickListener)
											.setNegativeButton("Modify Option", dialogClickListener).show();
								} else {
									showOptionWindow(cr, strOfOGs, i, adapter);
								}
							} else {
									// Reached in the mandatory two-option case from the loop
									// above, where the ticks were kept; the click then does
									// nothing.
									if (!dissmiss)
										return;
									// With option groups, the tick is set only once the window
									// reports at least one modifier; without groups, the adapter
									// toggles the row at once.
									if (optionGroupIds != null && optionGroupIds.length > 0) {
										showOptionWindow(courseItem, optionGroupIds, i, adapter);
									} else {
										adapter.onItemClick(i);
										didSelected();
									}	 
										// Shown after either branch, so it also appears when the
										// option window has only just opened.
										if (choiceChanged)
											Toast.makeText(mContext, "Choice changed!", Toast.LENGTH_SHORT).show();
									
								}
							

						} else {
							Toast.makeText(mContext,
									"Max choice for " + CourseSpinner.this.course.getName() + " is "
											+ CourseSpinner.this.course.getMaxChoice(),
									Toast.LENGTH_LONG).show();
							return;
						}
					}
				}
			}

		}

	};

	/**
	 * Call after any tick change so getSelectedData matches the adapter; unticked items lose their
	 * modifiers and saved option picks, so reopening their option window starts empty.
	 */
	private void didSelected() {
		final OptionsSpinnerAdapter<CourseItem> adapter = (OptionsSpinnerAdapter<CourseItem>) mListView.getAdapter();
		boolean[] selected = adapter.getSelected();
		mSelecteCourseItems.clear();
		for (int i = 0; i < adapter.getCount(); i++) {
			if (selected[i]) {
				mSelecteCourseItems.append(i, courseItems.get(i));
			} else {
				if (courseItems.get(i).getModifers() != null && courseItems.get(i).getModifers().size() > 0) {
					courseItems.get(i).getModifers().clear();
					mSelectedOptions.delete(courseItems.get(i).getID());
				}
			}

		}

	}

	/**
	 * Collapses the spinner: the head shows the ticked names joined by commas, e.g. "Soup,Salad,"
	 * trimmed to "Soup,Salad", and the list view is removed from the layout.
	 */
	private void dissmissListView() {
		final OptionsSpinnerAdapter<CourseItem> adapter = (OptionsSpinnerAdapter<CourseItem>) mListView.getAdapter();
		boolean[] selected = adapter.getSelected();
		StringBuilder builder = new StringBuilder();
		mSelecteCourseItems.clear();
		for (int i = 0; i < adapter.getCount(); i++) {
			if (selected[i]) {
				mSelecteCourseItems.append(i, courseItems.get(i));
				builder.append(courseItems.get(i).getItemName());
				builder.append(",");
			}
		}
		String displayText = builder.toString().replaceAll(",$", "");
		mHeadView.setText(displayText);
		this.removeView(mListView);
	}

	private void showOptionWindow(CourseItem courseItem, String[] optionGroupIds, final Integer position,
			final OptionsSpinnerAdapter adapter) {
		final SparseArray mSelectedOptionsLocal = mSelectedOptions;
		SparseArray selectedOptionsTemp = null;
		// Earlier picks for this item, if any, prefill the window.
		if (mSelectedOptions.get(courseItem.getID()) != null) {
			selectedOptionsTemp = (SparseArray) mSelectedOptions.get(courseItem.getID());
		}
		final CourseOptionWindow cow = new CourseOptionWindow(this.mContext, R.style.FullHeightDialog, optionGroupIds,
				courseItem, selectedOptionsTemp);

		final String[] strOfOGs = optionGroupIds;
		final CourseItem cr = courseItem;

		cow.setListener(new CourseOptionWindow.AddToCourseItemListener() {

			@Override
			public void addToCourseItem(SparseArray selectedOptions, List<Option> hiddenOptions) {

				// Stores the whole pick under the item ID, then flattens it: for each group ID in
				// optionGroupIds, every Option in every inner array becomes a Modifier with its
				// ID, name and price.
				mSelectedOptionsLocal.put(cr.getID(), selectedOptions);
				List<Modifier> modifers = new ArrayList<>();
				for (int i = 0; i < strOfOGs.length; i++) {
					SparseArray group = (SparseArray) selectedOptions.get(Integer.parseInt(strOfOGs[i]));
					for (int j = 0; j < group.size(); j++) {
						SparseArray options = (SparseArray) group.get(group.keyAt(j));
						for (int k = 0; k < options.size(); k++) {
							Option option = (Option) options.get(options.keyAt(k));
							Modifier modifer = new Modifier();
							modifer.setModiid(option.getID());
							modifer.setModiName(option.getName());
							modifer.setModiPrice(option.getPrice());
							modifers.add(modifer);

						}
					}
				}
				// Hidden options become hidden modifiers the same way, and they are set even when
				// nothing visible was picked.
				List<Modifier> hiddenmodifers = new ArrayList<>();
				for (int i = 0; i < hiddenOptions.size(); i++) {
					Option opi = hiddenOptions.get(i);
					Modifier modifer = new Modifier();
					modifer.setModiid(opi.getID());
					modifer.setModiName(opi.getName());
					modifer.setModiPrice(opi.getPrice());
					hiddenmodifers.add(modifer);
				}

				cr.setHiddenModifers(hiddenmodifers);
				cr.setModifers(modifers);
				// The item is ticked and the selection rebuilt only when at least one modifier was
				// picked; an empty pick leaves the row's tick as it was but still replaces its
				// modifiers with an empty list.
				if (modifers.size() > 0) {
					cr.setModifers(modifers);
					adapter.displayTickOnItem(position);
					didSelected();
				}

			}

		});
		// Sizes the window from the host dialog's display, e.g. a 1080 by 1920 screen gives 1036
		// by 1728 pixels.
		Display display = dialog.getWindow().getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams params = cow.getWindow().getAttributes();
		Point size = new Point();
		display.getSize(size);
		int height = (int) (size.y * 0.9); // Display 90% height of device
		params.height = height;
		params.width = (int) (size.x * 0.96);
		cow.getWindow().setAttributes(params);
		cow.show();
	}

	/**
	 * Counts ticks straight from the adapter, so the result can differ from getSelectedData until
	 * didSelected runs.
	 */
	public int getSelectedCount() {
		int countSelect = 0;
		final OptionsSpinnerAdapter<CourseItem> adapter = (OptionsSpinnerAdapter<CourseItem>) mListView.getAdapter();
		boolean[] selected = adapter.getSelected();
		for (int i = 0; i < selected.length; i++) {
			if (selected[i]) {
				countSelect++;
			}
		}
		return countSelect;
	}

	/**
	 * Returns the field kept by didSelected, keyed by list position, not a copy.
	 */
	public SparseArray getSelectedData() {
		return mSelecteCourseItems;
	}

	/**
	 * An empty list is only stored; the head text and the adapter keep their previous contents.
	 */
	public void setSpinnerData(List<CourseItem> datas) {
		String displayText = "";
		this.courseItems = datas;
		if (this.courseItems.size() > 0) {
			// Takes the text after the last ']', e.g. "[Pick 1]Main" becomes "Pick 1]Main", which
			// splits to "Main"; "[A][B]Main" gives "Main" too.
			if (datas.get(0).getCourseName().contains("[") && datas.get(0).getCourseName().contains("]")) {
				displayText = datas.get(0).getCourseName().replace("[", "");
				String[] parts = displayText.split("]");
				displayText = parts[parts.length - 1];
				mHeadView.setText(displayText);
			} else {
				mHeadView.setText(datas.get(0).getCourseName());
			}
			final OptionsSpinnerAdapter<CourseItem> adapter = (OptionsSpinnerAdapter<CourseItem>) mListView
					.getAdapter();
			// If the new data arrives with ticks, the selection map is rebuilt; didSelected runs
			// once per tick but gives the same result each time.
			adapter.setData(datas);
			boolean[] selected = adapter.getSelected();
			for (int i = 0; i < selected.length; i++) {
				if (selected[i]) {
					didSelected();
				}
			}

		}
	}

}
