/*
 * Lets the user tick reservation tables in a ListView until their seat capacity covers the party
 * size. The caller sets the party size with setPaxNum and the rows with setSpinnerData before any
 * row is clicked. Each click checks the pick against remainingPax, the seats still to be covered,
 * and updates that count. It then lets the adapter toggle the row and rebuilds both the selected
 * map and the ableToConfirm flag. Callers read the result through getSelectedData and
 * isAbleToConfirm.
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
import com.mirilix.androidmenu.entity.ReservationTable;
import com.mirilix.androidmenu.ui.adapter.ReservationTableSpinnerAdapter;
import com.mirilix.androidmenu.utils.DimenUtils;

import java.util.List;

public class ReservationTableSpinner extends LinearLayout {
    private Context mContext;

    private ListView mListView;

    private int mLeftMargin;
    private int mRightMargin;
    private int mHeadViewPadding;
    private int mHeadViewHeight;
    private int mListViewHeight;
    private int mListViewTopMargin;

    private SparseArray mSelecteArray;
    private List<ReservationTable> reservationTables;

    /**
     * The party size set by setPaxNum. didSelected unboxes it, so that method throws if no size
     * was set.
     */
    private Integer TotalPaxNumber;
    private Integer MaxChoice;

    /**
     * Seats still needed. It starts at the party size, drops by a table's maximum seats when the
     * table is ticked, rises by the same amount when it is unticked, and can go below zero.
     */
    private int remainingPax;

    private boolean ableToConfirm;

    private boolean mListViewShown;

    public ReservationTableSpinner(Context context) {
        super(context);
        remainingPax = 0;
        ableToConfirm = false;
        init(context);
    }

    public ReservationTableSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        remainingPax = 0;
        ableToConfirm = false;
        init(context);
    }

    private void init(Context ctx) {

        mSelecteArray = new SparseArray();

        mContext = ctx;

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

        mListView = genListView();

        addView(mListView);

        mListViewShown = true;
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
        ReservationTableSpinnerAdapter mReservationTableSpinnerAdapter = new ReservationTableSpinnerAdapter(
                mContext, lsv);
        lsv.setAdapter(mReservationTableSpinnerAdapter);
        // reservationTables is still null here, and setSpinnerData loads the real rows later.
        mReservationTableSpinnerAdapter.setData(this.reservationTables);

        lsv.setOnItemClickListener(mItemClickListener);
        return lsv;
    }

    private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
            ReservationTableSpinnerAdapter adapter = (ReservationTableSpinnerAdapter) mListView.getAdapter();
            ReservationTable table = reservationTables.get(arg2);
            boolean[] selectStats = adapter.getSelected();

            if (arg2 == 0 && table.getTableName().contains("*")) return;

            // Finds the smallest minimum seat count among all tables. It starts from 1000 so that
            // any smaller value replaces it.
            int smallestMinPax = 1000;
            for (ReservationTable reservationTable: reservationTables){
                if(smallestMinPax > reservationTable.getMinPax()){
                    smallestMinPax = reservationTable.getMinPax();
                }
            }

            //Conditions for not allowing the selection
            if (!selectStats[arg2]){
                // A new tick is refused only when the seats still needed are fewer than this
                // table's minimum. With nothing left, the message says the choice is already
                // enough. Otherwise only a table whose minimum equals the smallest minimum passes,
                // and only when the remainder is below that minimum. Example with 6 guests:
                // ticking a table of min 2, max 4 leaves 2. A table of min 4 is then refused
                // because 2 is not below the smallest minimum of 2, while a table of min 2, max 2
                // passes and leaves 0.
                if(remainingPax < table.getMinPax()){
                    if(remainingPax<=0) {
                        //error about table sufficient
                        Toast.makeText(mContext, "The table(s) you have selected is sufficient for your reservation.", Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        if(remainingPax >= smallestMinPax){
                            //Error to not allow
                            Toast.makeText(mContext, "The table you have selected is too big for your reservation. Kindly choose another table. Thank you.",Toast.LENGTH_SHORT).show();
                            return;
                        } else if(table.getMinPax() > smallestMinPax){
                            Toast.makeText(mContext, "The table you have selected is too big for your reservation. Kindly choose another table. Thank you.",Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                }
                remainingPax -= table.getMaxPax();
            } else {
                // Unticking gives back the table's maximum seats without any checks.
                remainingPax += table.getMaxPax();
            }

            adapter.onItemClick(arg2);

            didSelected();
        }
    };

    /**
     * Rebuilds the row-to-table map from the adapter's ticks and sums their maximum seats.
     * Confirmation is allowed once that sum reaches the party size; for example, tables of 4 and 2
     * seats cover 6 guests.
     */
    private void didSelected() {
        ReservationTableSpinnerAdapter adapter = (ReservationTableSpinnerAdapter) mListView.getAdapter();
        boolean[] selectStats = adapter.getSelected();

        mSelecteArray.clear();
        int selectedPax = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            if (selectStats[i]) {
                mSelecteArray.append(i, reservationTables.get(i));
                selectedPax += reservationTables.get(i).getMaxPax();
            }
        }
        if(selectedPax >= TotalPaxNumber){
            ableToConfirm = true;
        } else {
            ableToConfirm = false;
        }
    }

    public SparseArray getSelectedData() {
        return mSelecteArray;
    }

    public boolean isAbleToConfirm() {
        return ableToConfirm;
    }

    public void setMaxChoice(int numOfTableChoice) { this.MaxChoice = numOfTableChoice;}

    /**
     * Also resets the seats still needed to the full party size, while any existing ticks stay in
     * place.
     */
    public void setPaxNum(int paxNum){
        this.TotalPaxNumber = paxNum;
        remainingPax = paxNum;
    }

    /**
     * An empty list is stored but leaves the adapter rows and MaxChoice untouched.
     * numOfTableChoice is kept only for a non-empty list.
     */
    public void setSpinnerData(List<ReservationTable> dt, int numOfTableChoice){
        this.reservationTables = dt;
        if (this.reservationTables.size() > 0) {
            ReservationTableSpinnerAdapter adapter = (ReservationTableSpinnerAdapter) mListView.getAdapter();
            adapter.setData(dt);
            //Set max choice.
            MaxChoice = numOfTableChoice;
        }
    }
}
