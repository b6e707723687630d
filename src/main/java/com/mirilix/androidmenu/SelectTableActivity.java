/*
 * Shows the outlet's picture and a table-choice list for a reservation, then forwards the chosen
 * tables to the confirmation screen. initView reads the maximum number of selectable tables and
 * the party size from the launching intent. It feeds them, together with the shared reservation
 * table list, into a ReservationTableSpinner added to the layout, and sizes that view by the
 * number of tables. Pressing next asks the spinner for its selection. If the spinner accepts it,
 * the table names and IDs are added to the incoming extras bundle, which is passed on to
 * ConfirmationActitvity.
 */
package com.mirilix.androidmenu;

import android.animation.LayoutTransition;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mirilix.androidmenu.entity.Global;
import com.mirilix.androidmenu.entity.ReservationTable;
import com.mirilix.androidmenu.tools.Common;
import com.mirilix.androidmenu.ui.dialog.ReservationTableSpinner;
import com.mirilix.androidmenu.utils.DimenUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rendalio.framework.core.REActivity;

import java.util.List;

public class SelectTableActivity extends REActivity {
    private RelativeLayout rl_title;
    private ImageView iv_home;
    private TextView tv_title;
    private Button btn_next;
    private SparseArray tableArray;
    private TextView tv_table_title;
    private ImageView img_res;
    private LinearLayout spinnersParent;
    private ReservationTableSpinner choiceSpinner;
    private ImageLoader imageLoader;
    private DisplayImageOptions options;
    String tableTitle;




    private Bundle bundle;
    /**
     * Built when the activity object is constructed, from the outlet ID held in Global at that
     * moment, not when the image is loaded.
     */
    String imageUrl = "https://reservation.example/images/outlets/" + Global.getInstance().OutletID + ".jpg";

    int maxClickableTables;
    int paxCount;

    /**
     * Table names and IDs are written as two parallel arrays with matching indexes, in the
     * SparseArray's ascending-key order, and IDs are sent as strings. They are added to the bundle
     * that launched this screen, so the confirmation screen receives the original extras, such as
     * "NoOfPax", along with the tables.
     */
    private void gotoConfirmation() {
        Intent confirmationIntent = new Intent(this, ConfirmationActitvity.class);

        tableArray = choiceSpinner.getSelectedData();


        // The spinner decides whether the selection is complete, using the pax count and table
        // limit it was given; otherwise the user is asked to pick more tables.
        if (this.choiceSpinner.isAbleToConfirm()) {
            String[] table_arr = new String[tableArray.size()];
            String[] table_id_arr = new String[tableArray.size()];
            for (int i = 0; i < tableArray.size(); i++) {
                ReservationTable reservationTable = (ReservationTable) tableArray.valueAt(i);
                table_arr[i] = reservationTable.getTableName();
                table_id_arr[i] = reservationTable.getTableID().toString();

            }
            bundle.putStringArray("table_no", table_arr);
            bundle.putStringArray("table_id", table_id_arr);
            confirmationIntent.putExtras(bundle);
            startActivity(confirmationIntent);
        } else {
            Toast.makeText(this, "Please select additional table(s) for your reservation.", Toast.LENGTH_LONG).show();
        }

    }

    private void initView() {
        // The default item drawable is shown while loading, for an empty URL and on failure, and
        // the image is cached in memory and on disk.
        options = new DisplayImageOptions.Builder().showStubImage(R.drawable.defaultitem).showImageForEmptyUri(R.drawable.defaultitem).showImageOnFail(R.drawable.defaultitem).cacheInMemory(true).cacheOnDisc(true).build();
        iv_home = (ImageView) findViewById(R.id.iv_home);
        img_res = (ImageView) findViewById(R.id.iv_res_img);
        tv_table_title = (TextView) findViewById(R.id.tv_table_title);
        btn_next = (Button) findViewById(R.id.btn_next);
        Common cm = new Common();
        btn_next.setBackground(cm.getStateListDrawable());
        btn_next.setTextColor(Color.parseColor("#" +  Global.getInstance().mobileGroupRestaurant.getButtonTextColor()));
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoConfirmation();
            }
        });
        spinnersParent = (LinearLayout) findViewById(R.id.SpinnersParent);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setTextColor(Color.parseColor("#" +  Global.getInstance().mobileGroupRestaurant.getTitleTextColor()));
        rl_title = (RelativeLayout) findViewById(R.id.relativeLayout);
        rl_title.setBackgroundColor(Color.parseColor("#" +  Global.getInstance().mobileGroupRestaurant.getTitleColor()));
        imageLoader = ImageLoader.getInstance();
        imageLoader.displayImage(imageUrl, img_res, options, null);
        iv_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        // The bundle is kept in a field because gotoConfirmation later extends it and forwards it.
        bundle = this.getIntent().getExtras();
        maxClickableTables = bundle.getInt("no_of_table_can_be_clicked");
        paxCount = bundle.getInt("NoOfPax");
        tableTitle = "Please select table";
        tv_table_title.setText(tableTitle);

        choiceSpinner = new ReservationTableSpinner(this);
        choiceSpinner.setId(100);
        choiceSpinner.setPaxNum(paxCount);
        List<ReservationTable> reservationTables = Global.getInstance().reservationTables;
        choiceSpinner.setSpinnerData(reservationTables, maxClickableTables);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // height grows with the number of tables
        int spinnerHeight = (reservationTables.size() * 30) + 35;
        // Each table adds 30 dp to a 35 dp base, and the total is converted to pixels; 4 tables
        // give 155 dp.
        lp.height = DimenUtils.dp2px(spinnerHeight, this);
        // Margins here are raw pixels, so the view is pulled 5 pixels up into the space before it.
        lp.topMargin = -5;
        lp.bottomMargin = 10;
        // LayoutTransition animates the spinner's addition to the container.
        spinnersParent.setLayoutTransition(new LayoutTransition());
        spinnersParent.addView(choiceSpinner, lp);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_select_table);
        initView();
    }
}
