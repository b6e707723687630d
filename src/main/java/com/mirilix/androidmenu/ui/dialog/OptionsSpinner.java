/*
 * Lets the user pick one or several Option rows from one option group, using a vertical layout
 * with a header TextView above a ListView. The tick for each row lives in the
 * OptionsSpinnerAdapter's selection array. After each click, the ticked positions are copied into
 * a SparseArray that maps row index to Option, and callers read it through getSelectedData.
 * setSpinnerData must run before any row is clicked, because the click handler and the rebuild
 * step index into the options list, which is null until then. Whether several rows may be ticked
 * is taken from the first option's flag.
 */
package com.mirilix.androidmenu.ui.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mirilix.androidmenu.R;
import com.mirilix.androidmenu.entity.Option;
import com.mirilix.androidmenu.ui.adapter.OptionsSpinnerAdapter;
import com.mirilix.androidmenu.utils.DimenUtils;

import java.util.List;

public class OptionsSpinner extends LinearLayout {
    private Context mContext;

    private ListView mListView;
    private TextView mHeadView;

    private int mLeftMargin;
    private int mRightMargin;
    private int mHeadViewPadding;
    private int mHeadViewHeight;
    private int mListViewHeight;
    private int mListViewTopMargin;

    /**
     * Maps row index to selected Option and is rebuilt from the adapter's ticks after each change.
     * A caller may supply it to restore earlier choices.
     */
    private SparseArray mSelecteArray;
    private List<Option> options;

    private boolean AllowMultiple;

    private boolean mListViewShown;


    public OptionsSpinner(Context context) {
        super(context);
        init(context);
    }

    public OptionsSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public OptionsSpinner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * The given array replaces the empty one made by init. setSpinnerData later hands it to the
     * adapter, so those rows start ticked.
     */
    public OptionsSpinner(Context context, SparseArray selectedArray){
        super(context);
        init(context);
        if (selectedArray != null) {
            mSelecteArray = selectedArray;
        }
    }

    private void init(Context ctx) {

        mSelecteArray = new SparseArray();

        mContext = ctx;

        // Sizes are given in dp and turned into pixels here, using the context's screen density.
        mHeadViewHeight = DimenUtils.dp2px(30, mContext);
        mLeftMargin = DimenUtils.dp2px(10, mContext);
        mRightMargin = DimenUtils.dp2px(10, mContext);
        mHeadViewPadding = DimenUtils.dp2px(5, mContext);
        mListViewHeight = DimenUtils.dp2px(80, mContext);
        mListViewTopMargin = DimenUtils.dp2px(1, mContext);

        setOrientation(LinearLayout.VERTICAL);

        initView();
    }

    private void initView() {

        mHeadView = genHeadView();
        mListView = genListView();

        addView(mHeadView);
        addView(mListView);

        mListViewShown = true;
    }

    /**
     * Writes the ticked option names into the header, comma separated, and takes the list out of
     * the layout. For ticked rows named Rice and Egg the builder holds "Rice,Egg,", and the ",$"
     * pattern strips only that last comma, giving "Rice,Egg". With no ticks the header becomes
     * empty.
     */
    private void dissmissListView() {
        OptionsSpinnerAdapter adapter = (OptionsSpinnerAdapter) mListView.getAdapter();
        boolean[] selectStats = adapter.getSelected();

        mSelecteArray.clear();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (selectStats[i]) {
                mSelecteArray.append(i, options.get(i));
                sb.append(options.get(i).getName()).append(",");
            }
        }

        String msg = sb.toString().replaceAll(",$", "");
        mHeadView.setText(msg);
        removeView(mListView);
    }

    private TextView genHeadView() {
        TextView tv = new TextView(mContext);
        tv.setPadding(mHeadViewPadding, 0, mHeadViewPadding, 0);
        tv.setGravity(Gravity.CENTER_VERTICAL);
        tv.setTextColor(getResources().getColor(R.color.hex_393a47));
        tv.setBackgroundResource(R.drawable.shape_rectangle_lightgray);
        LayoutParams params = new LayoutParams(
                LayoutParams.MATCH_PARENT, mHeadViewHeight);
        params.leftMargin = mLeftMargin;
        params.rightMargin = mRightMargin;
        params.gravity = Gravity.CENTER_VERTICAL;
        tv.setLayoutParams(params);
        return tv;
    }

    private ListView genListView() {
        ListView lsv = new ListView(mContext);
        LayoutParams params = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.leftMargin = mLeftMargin;
        params.rightMargin = mRightMargin;
        params.topMargin = mListViewTopMargin;
        lsv.setLayoutParams(params);
        lsv.setBackgroundResource(R.drawable.shape_rectangle_white);
        OptionsSpinnerAdapter<Option> mOptionsSpinnerAdapter = new OptionsSpinnerAdapter<Option>(
                mContext, lsv);
        lsv.setAdapter(mOptionsSpinnerAdapter);
        // options is still null at this point because only setSpinnerData sets it, and that method
        // later loads the real rows into this adapter.
        mOptionsSpinnerAdapter.setData(this.options);

        lsv.setOnItemClickListener(mItemClickListener);
        return lsv;
    }

    private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
            OptionsSpinnerAdapter adapter = (OptionsSpinnerAdapter) mListView.getAdapter();
            boolean[] selectStats = adapter.getSelected();

            Option option = options.get(arg2);
            // The first option is never toggled when its name contains "*", and the other ticks
            // stay as they are.
            if (arg2 == 0 && option.getName().contains("*")) return;

            Integer numMutual = 0;
            boolean settingChanged = false;
            //Need to prevent selecting multiple if not allow
            for (int i = 0; i < selectStats.length; i++) {
                // In single-choice mode every other row is unticked before the click reaches the
                // adapter. settingChanged records whether one of them was ticked, so switching a
                // choice shows a toast while a first pick does not.
                if (!AllowMultiple && arg2 != i){
                    if (selectStats[i]){
                        settingChanged = true; // selected item with not allowed multiple.
                    }
                    selectStats[i] = false;
                } else {
                    if (selectStats[i] && i != arg2) {
                        numMutual++;
                    }
                }
            }

            // The adapter handles the clicked row's own tick, and the rebuild below reads its
            // updated array.
            adapter.onItemClick(arg2);

            if (!AllowMultiple && settingChanged) {
                Toast.makeText(mContext, "Choice changed!", Toast.LENGTH_SHORT).show();
            }

            didSelected();
        }
    };

    /**
     * Each call clears the map and refills it from scratch, so repeated calls give the same
     * result.
     */
    private void didSelected() {
        OptionsSpinnerAdapter adapter = (OptionsSpinnerAdapter) mListView.getAdapter();
        boolean[] selectStats = adapter.getSelected();

        mSelecteArray.clear();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (selectStats[i]) {
                mSelecteArray.append(i, options.get(i));
            }
        }
    }

    /**
     * Counts ticks directly from the adapter rather than the map, so the count holds even before
     * any rebuild has run.
     */
    public int getSelectedCount(){
        OptionsSpinnerAdapter adapter = (OptionsSpinnerAdapter) mListView.getAdapter();
        boolean[] selectStats = adapter.getSelected();
        Integer count = 0;
        for (int i = 0; i < selectStats.length; i++) {
            if (selectStats[i]){
                count++;
            }
        }
        return count;
    }

    public SparseArray getSelectedData() {
        return mSelecteArray;
    }

    /**
     * An empty list is stored but leaves the header, the adapter rows and the selection mode as
     * they were.
     */
    public void setSpinnerData(List<Option> dt){
        this.options = dt;
        if (this.options.size() > 0) {
            //Set HeadView with OptionGroup Name.
            mHeadView.setText(dt.get(0).getOptionGroupName());
            //setup data with Array if already contained.
            OptionsSpinnerAdapter adapter = (OptionsSpinnerAdapter) mListView.getAdapter();
            if (mSelecteArray != null) {
                adapter.setData(dt, mSelecteArray);
            } else {
                adapter.setData(dt);
            }

            //Set allow multiple selection.
            AllowMultiple = dt.get(0).getAllowMultiple();

            //run after data is set.
            for (int i = 0; i < adapter.getSelected().length; i++){
                // Rebuilds the map once for each ticked row. Since every rebuild starts from
                // scratch, the map ends up holding exactly the ticked rows; with no ticks it keeps
                // whatever it held before.
                if(adapter.getSelected()[i]) didSelected();
            }
        }
    }
}
