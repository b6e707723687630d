package com.mirilix.androidmenu.ui.dialog;

import android.animation.LayoutTransition;
import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mirilix.androidmenu.R;
import com.mirilix.androidmenu.entity.CourseItem;
import com.mirilix.androidmenu.entity.Global;
import com.mirilix.androidmenu.entity.Option;
import com.mirilix.androidmenu.tools.Common;
import com.mirilix.androidmenu.utils.DimenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Dialog for picking a course item's options. It shows one OptionsSpinner per allowed choice of
 * each option group and hands the picks to AddToCourseItemListener.
 */
public class CourseOptionWindow extends Dialog {

    /**
     * Keyed by option group ID, then choice index, then the spinner's own selection array.
     */
    SparseArray<SparseArray<SparseArray<Option>>>  selectedOptions = new SparseArray<>();
    private String[] groupIDs;
    private LinearLayout spinnersParent;
    private TextView btAdd;
    private ImageView ivClose;
    private Context mContext;
    private AddToCourseItemListener listener;
    private List<String> maxGroupIDArr;
    private List<Option> hiddenOptions;
    private CourseItem courseItem;
    private Global myGlobal;
    private int width, height;

    public CourseOptionWindow(Context context) {
        super(context);
    }

    public CourseOptionWindow(Context context, int themeResId, String[] groupIDs,
                              CourseItem courseItem, SparseArray selectedOptions) {
        super(context, themeResId);
        this.groupIDs = groupIDs;
        this.courseItem = courseItem;
        // Passing null keeps the empty map, so every spinner starts with nothing preselected.
        if (selectedOptions != null) {
            this.selectedOptions = selectedOptions;
        }
        hiddenOptions = new ArrayList<>();
        this.init(context);
        myGlobal = Global.getInstance();
    }

    private View genContentView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_courseitem_option_dialog, null);
        view.setBackground(mContext.getResources().getDrawable(R.drawable.bg_popup));
        spinnersParent = (LinearLayout) view.findViewById(R.id.SpinnersParent);
        maxGroupIDArr = new ArrayList<>();
        ivClose = (ImageView) view.findViewById(R.id.iv_close);
        btAdd = (TextView) view.findViewById(R.id.bt_add_to_order);

        // Spinner ids are 100 plus a counter that runs across all groups. This lines up with
        // maxGroupIDArr, so the click handler finds entry i at id i + 100. For example, group 5
        // with maxChoice 2 and group 7 with maxChoice 1 give "5_0", "5_1", "7_0" at ids 100, 101,
        // 102.
        int spinnerId = 0;
        for (int i = 0; i < groupIDs.length; i++) {
            List<Option> options = Option.getOptionsByOptionGroupID(groupIDs[i]);
            if (options.size() > 0) {
                Option option = options.get(0);
                if (option.getHidenInProducts().startsWith("1")) {
                    hiddenOptions.add(option);
                } else {
                    // A group's first option decides how many spinners it gets; a maxChoice of 0
                    // adds none.
                    for (int j = 0; j < option.getMaxChoice(); j++) {
                        maxGroupIDArr.add(option.getOptionGroupID() + "_" + j);
                        // Earlier picks are looked up by group ID, then choice index, so group IDs
                        // must parse as integers.
                        SparseArray<Option> choice = selectedOptions.get(Integer.parseInt(groupIDs[i]), new SparseArray<SparseArray<Option>>()).get(j);
                        OptionsSpinner spinner = new OptionsSpinner(mContext, choice);
                        spinner.setId(spinnerId + 100);
                        spinner.setSpinnerData(options);
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        // The spinner height grows by 30 dp per option on top of 35 dp.
                        lp.height = DimenUtils.dp2px(options.size() * 30 + 35, mContext);
                        lp.topMargin = -5;
                        lp.bottomMargin = 10;
                        spinnersParent.setLayoutTransition(new LayoutTransition());
                        spinnersParent.addView(spinner, lp);
                        spinnerId++;
                    }
                }
            }
        }

        ivClose.setOnClickListener(mListener);
        btAdd.setOnClickListener(mListener);

        Common common = new Common();
        btAdd.setBackground(common.getStateListDrawable());

        return view;
    }

    private void init(Context context) {
        mContext = context;
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        this.width = metrics.widthPixels;
        this.height = metrics.heightPixels;
        this.setContentView(genContentView());
    }

    public void setListener(AddToCourseItemListener listener) {
        this.listener = listener;
    }

    private View.OnClickListener mListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.bt_add_to_order:
                    // Validation pass. For a non-optional group, every one of its spinners needs
                    // at least one selection. The first empty one shows a toast and returns,
                    // leaving the dialog open.
                    for (int i = 0; i < maxGroupIDArr.size(); i++) {
                        List<Option> options = Option.getOptionsByOptionGroupID(maxGroupIDArr.get(i).split("_")[0]);
                        OptionsSpinner spinner = (OptionsSpinner) spinnersParent.findViewById(i + 100);

                        SparseArray<Option> selected = spinner.getSelectedData();

                        if (options.size() > 0) {
                            Option option = options.get(0);
                            if (!option.getAllowOptional() && (selected.size() == 0)) {
                                Toast.makeText(
                                        mContext,
                                        "Please select "
                                                + option.getOptionGroupName(),
                                        Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }
                    }
                    // With no listener set, Add only closes the dialog and nothing is written
                    // back.
                    if (listener != null) {
                        for(Integer i = 0; i< maxGroupIDArr.size(); i++){
                            OptionsSpinner spinner = (OptionsSpinner) spinnersParent.findViewById(i + 100);
                            SparseArray<Option> spinnerSelectedOptions = spinner.getSelectedData();
                            String groupId = maxGroupIDArr.get(i).split("_")[0];
                            // The group ID and choice index are parsed back from the
                            // "groupID_choice" strings built in genContentView.
                            String opId = maxGroupIDArr.get(i).split("_")[1];

                            SparseArray<SparseArray<Option>> opts = selectedOptions.get(Integer.parseInt(groupId), new SparseArray<SparseArray<Option>>());
                            opts.append(Integer.parseInt(opId), spinnerSelectedOptions);

                            selectedOptions.append(Integer.parseInt(groupId), opts);
                        }
                        listener.addToCourseItem(selectedOptions, hiddenOptions);
                    }
                    break;
                case R.id.iv_close:
                    break;
                // Clicks from any other view return without dismissing.
                default:
                    return;
            }
            // Reached by close, and by Add once validation passes.
            CourseOptionWindow.this.dismiss();
        }
    };

    public interface AddToCourseItemListener {
        void addToCourseItem(SparseArray selectedOptions, List<Option> hiddenOptions);
    }
}
