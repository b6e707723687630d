/*
 * Shows one menu item in a dialog and lets the user pick its set-meal courses or its option
 * groups, mark it as a favourite, add a special request and add it to the order. The constructor
 * stores the item, image and ID array, then init builds the whole view: it fills in the name,
 * price and featured icons and adds one spinner per choice, with view IDs counting up from 100.
 * The click handler finds those spinners again by the same IDs, checks the choices and hands them
 * to the AddToOrderListener before dismissing. Favourites are read from and written back to the
 * Global singleton and saved to file.
 */
package com.mirilix.androidmenu.ui.dialog;

import android.animation.LayoutTransition;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.mirilix.androidmenu.Constant.ConstantURL;
import com.mirilix.androidmenu.R;
import com.mirilix.androidmenu.entity.Course;
import com.mirilix.androidmenu.entity.CourseItem;
import com.mirilix.androidmenu.entity.Global;
import com.mirilix.androidmenu.entity.Option;
import com.mirilix.androidmenu.entity.PLU;
import com.mirilix.androidmenu.entity.Restaurant;
import com.mirilix.androidmenu.tools.Common;
import com.mirilix.androidmenu.utils.DimenUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FoodChoiceWindow extends Dialog {


    private Context mContext;

    /**
     * Only one of these arrays is filled: courseIDs when the dialog is in course mode, groupIDs
     * when it shows option groups.
     */
    private String[] groupIDs, courseIDs;
    private ImageView ivFavor, ivClose, ivFeatured2, ivFeatured3, ivFeatured4, ivFeatured5, ivFeatured6;
    private TextView btAddToOrder;
    private LinearLayout spinnersParent, llFeatured;    //  select Options or Courses
    private FrameLayout fl_food;
    private TextView tv_Name, tv_price, tv_request;
    private EditText etRequest;
    private TextView tag_textview;
    private Drawable fooddrawable;
    private ScrollView scroll_view;
    private AddToOrderListener listener;


    private int width, height;
    private ImageLoader imageLoader;
    private DisplayImageOptions options;
    private String selectedIDs;
    /**
     * One entry per option spinner, in the order the spinners were added, so entry i is the option
     * group of the spinner with ID 100 + i.
     */
    private List<String> maxGroupIDArr;
    List<PLU> favoritePlus = null;
    Restaurant restaurant = null;
    Boolean specialReqEnabled = true;

    /**
     * Keyed by the course ID string from courseIDs; the click handler looks the lists up again by
     * course.getID().toString(), so the two must match.
     */
    private HashMap<String, List<CourseItem>> courseItemsMap = new HashMap<String, List<CourseItem>>();

    /**
     * Pixel height of all non-optional course spinners added so far; once the scroll offset
     * reaches it, the tag switches to optionalCourseTitle.
     */
    private int optionalCourseYPosition = 0;
    private String optionalCourseTitle = "Optional Course";

    private PLU plu;
    Global global;

    /**
     * Chooses between course spinners and option spinners both when the view is built and when Add
     * to Order is pressed.
     */
    private boolean hasCourse;
    /**
     * First option of each group flagged as hidden in products; no spinner is shown for these
     * groups, but they are still passed to the listener in option mode.
     */
    private List<Option> hiddenOptions = new ArrayList<>();



    public FoodChoiceWindow(Context context) {
        super(context);

        init(context);
    }

    /**
     * Option-group mode: hasCourse stays false, so genContentView treats the array as option group
     * IDs.
     */
    public FoodChoiceWindow(Context context, int themeResId, String[] groupIDs, Drawable drawable, PLU plu) {
        super(context, themeResId);
        this.groupIDs = groupIDs;
        fooddrawable = drawable;
        this.plu = plu;
        // init reads plu and the ID arrays, so those fields must be set before this call.
        init(context);

        global = Global.getInstance();
        favoritePlus = global.favoritePlus;

        // Runs after init because ivFavor only exists once the view has been inflated.
        for (int i = 0; i < favoritePlus.size(); i++) {
            if (favoritePlus.get(i).getID().equals(plu.getID())) {
                ivFavor.setSelected(true);
            }
        }
    }

    /**
     * The boolean decides whether the array is read as course IDs or as option group IDs; this
     * constructor also hides the special-request label and field when the restaurant has special
     * requests turned off.
     */
    public FoodChoiceWindow(Context context, int themeResId, String[] courseIDs, Drawable drawable, PLU plu, boolean hasCourse) {
        super(context, themeResId);
        this.hasCourse = hasCourse;
        if (hasCourse) {
            this.courseIDs = courseIDs;
        } else {
            this.groupIDs = courseIDs;
        }
        fooddrawable = drawable;
        this.plu = plu;
        init(context);

        global = Global.getInstance();
        favoritePlus = global.favoritePlus;

        for (int i = 0; i < favoritePlus.size(); i++) {
            if (favoritePlus.get(i).getID().equals(plu.getID())) {
                ivFavor.setSelected(true);
            }
        }

        // Needs global.restaurant to be set; getspecialReq decides whether the request input is
        // shown at all.
        restaurant = global.restaurant;
        specialReqEnabled = restaurant.getspecialReq();
        if (specialReqEnabled == false) {
            tv_request.setVisibility(View.GONE);
            etRequest.setVisibility(View.GONE);
        }
    }

    /**
     * Stores the screen size in pixels and builds and attaches the content view; it is called from
     * every constructor before global is read.
     */
    private void init(Context context) {
        this.mContext = context;
        // initialize screen size data
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        this.width = dm.widthPixels;
        this.height = dm.heightPixels;

        View contentView = genContentView();
        this.setContentView(contentView);
    }

    /**
     * The annotation is needed because setOnScrollChangeListener on a View exists only from API
     * 23.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private View genContentView() {
        // initialize all needed views
        View backOrder = LayoutInflater.from(mContext).inflate(
                R.layout.view_food_choice_dialog, null);

        backOrder.setBackground(mContext.getResources().getDrawable(R.drawable.bg_popup));        //  set popup background

        ivFavor = (ImageView) backOrder.findViewById(R.id.iv_favor);
        ivClose = (ImageView) backOrder.findViewById(R.id.iv_close);
        etRequest = (EditText) backOrder.findViewById(R.id.et_request);
        tv_request = (TextView) backOrder.findViewById(R.id.tv_request);
        btAddToOrder = (TextView) backOrder.findViewById(R.id.bt_add_to_order);
        spinnersParent = (LinearLayout) backOrder.findViewById(R.id.SpinnersParent);


        fl_food = (FrameLayout) backOrder.findViewById(R.id.fl_food);
        tv_Name = (TextView) backOrder.findViewById(R.id.tv_name);
        tv_price = (TextView) backOrder.findViewById(R.id.tv_price);

        fl_food.setBackground(fooddrawable);


        tag_textview = (TextView) backOrder.findViewById(R.id.tv_Modifer);

        scroll_view = (ScrollView) backOrder.findViewById(R.id.fd_scroll_view);

        // switch the tag title between course and optional course while scrolling
        scroll_view.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY,
                                       int oldScrollX, int oldScrollY) {
                // For example, with two non-optional courses of 3 and 4 items, the threshold is
                // dp2px(116) + dp2px(143) pixels; scrolling past it shows the optional course
                // title instead of "Course".
                if (scrollY >= optionalCourseYPosition) {
                    tag_textview.setText(optionalCourseTitle);
                } else {
                    tag_textview.setText("Course");
                }
            }
        });

        tv_Name.setText(plu.getName().toString());
        tv_price.setText(plu.getFormatedPrice());


        // featured item icons
        imageLoader = ImageLoader.getInstance();
        options = new DisplayImageOptions.Builder()

                .showStubImage(R.drawable.defaultitem)
                .showImageForEmptyUri(R.drawable.defaultitem)
                .showImageOnFail(R.drawable.defaultitem).cacheInMemory(false)
                .cacheOnDisc(true).build();


        llFeatured = (LinearLayout) backOrder.findViewById(R.id.featured);
        ivFeatured2 = (ImageView) backOrder.findViewById(R.id.featured2);
        ivFeatured3 = (ImageView) backOrder.findViewById(R.id.featured3);
        ivFeatured4 = (ImageView) backOrder.findViewById(R.id.featured4);
        ivFeatured5 = (ImageView) backOrder.findViewById(R.id.featured5);
        ivFeatured6 = (ImageView) backOrder.findViewById(R.id.featured6);
        // Each featured flag shows its icon only if the first entry of Global.featuredicons has a
        // non-empty photo name for that slot; the row itself becomes visible as soon as any one
        // icon is shown.
        if (plu.isFeatured2()) {
            String news = Global.getInstance().featuredicons.get(0).getFeaturedPhoto2();
            if (news != null && !news.equals("")) {
                String url = ConstantURL.getFeaturedIconUrl(news);
                imageLoader.displayImage(url, ivFeatured2, options, null);
                llFeatured.setVisibility(View.VISIBLE);
                ivFeatured2.setVisibility(View.VISIBLE);

            }
        }
        if (plu.isFeatured3()) {
            String news = Global.getInstance().featuredicons.get(0).getFeaturedPhoto3();
            if (news != null && !news.equals("")) {
                String url = ConstantURL.getFeaturedIconUrl(news);
                imageLoader.displayImage(url, ivFeatured3, options, null);
                llFeatured.setVisibility(View.VISIBLE);
                ivFeatured3.setVisibility(View.VISIBLE);

            }
        }


        if (plu.isFeatured4()) {
            String news = Global.getInstance().featuredicons.get(0).getFeaturedPhoto4();
            if (news != null && !news.equals("")) {
                String url = ConstantURL.getFeaturedIconUrl(news);
                imageLoader.displayImage(url, ivFeatured4, options, null);
                llFeatured.setVisibility(View.VISIBLE);
                ivFeatured4.setVisibility(View.VISIBLE);

            }
        }


        if (plu.isFeatured5()) {
            String news = Global.getInstance().featuredicons.get(0).getFeaturedPhoto5();
            if (news != null && !news.equals("")) {
                String url = ConstantURL.getFeaturedIconUrl(news);
                imageLoader.displayImage(url, ivFeatured5, options, null);
                llFeatured.setVisibility(View.VISIBLE);
                ivFeatured5.setVisibility(View.VISIBLE);

            }
        }

        if (plu.isFeatured6()) {
            String news = Global.getInstance().featuredicons.get(0).getFeaturedPhoto6();
            if (news != null && !news.equals("")) {
                String url = ConstantURL.getFeaturedIconUrl(news);
                imageLoader.displayImage(url, ivFeatured6, options, null);
                llFeatured.setVisibility(View.VISIBLE);
                ivFeatured6.setVisibility(View.VISIBLE);

            }
        }


        maxGroupIDArr = new ArrayList<>();

        // In course mode, only courses that have items and are not marked as not shown get a
        // spinner, so spinner IDs skip hidden or empty courses.
        if (hasCourse) {
            tag_textview.setText("Course");
            int spinnerIndex = 0;
            for (int i = 0; i < courseIDs.length; i++) {
                Course course = Course.getCourseByID(Integer.parseInt(
                        courseIDs[i]), plu.getSetMealID());
                final List<CourseItem> courseItems = CourseItem.getNewCourseItemsByCourse(course);
                // Stored even for empty or hidden courses, so that the click handler can look up
                // every course in courseIDs.
                courseItemsMap.put(courseIDs[i], courseItems);
                if (courseItems.size() != 0) {
                    if (!course.getNotShow()) {
                        CourseItem courseItem = courseItems.get(0);

                        CourseSpinner optionsSpinner = new CourseSpinner(mContext, FoodChoiceWindow.this, course);
                        // IDs start at 100 and count up by one for each spinner added; the click
                        // handler finds spinners by these numbers.
                        optionsSpinner.setId(spinnerIndex + 100);
                        optionsSpinner.setSpinnerData(courseItems);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);

                        // The height grows by 27 dp for each item on top of a 35 dp base, so a
                        // course with 4 items gets dp2px(143).
                        params.height = DimenUtils.dp2px(35 + courseItems.size() * 27 , mContext);
                        params.topMargin = -5;
                        params.bottomMargin = 10;
                        // Setting a LayoutTransition animates the container as spinners are added
                        // or resized.
                        LayoutTransition transition = new LayoutTransition();
                        spinnersParent.setLayoutTransition(transition);
                        spinnersParent.addView(optionsSpinner, params);
                        spinnerIndex++;

                        //scroll on touch position
                        if (course.getName().toLowerCase().contains("optional")) {
                            if (course.getName().contains("[") && course.getName().contains("]")) {
                                optionalCourseTitle = course.getName().replace("[", "").split("]")[0];
                                optionalCourseTitle = optionalCourseTitle.replace("*", "");
                            }
                        } else {
                            optionalCourseYPosition = optionalCourseYPosition + params.height;
                        }
                    }
                }
            }
        } else {
            tag_textview.setText("Option");
            int spinnerIndex = 0;
            for (int i = 0; i < groupIDs.length; i++) {
                List<Option> options = Option
                        .getOptionsByOptionGroupID(groupIDs[i]);
                if (options.size() > 0) {
                    Option option = options.get(0);
                    //-----set hidden groups to the options
                    String hidenproduct = option.getHidenInProducts().substring(0, 1);
                    String showproduct = option.getShowInProducts().substring(0, 1);

                    if (!"0".equals(showproduct)) {
                        if ("1".equals(hidenproduct)) {
                            this.hiddenOptions.add(option);
                        } else {

                            // A group gets one spinner for each allowed choice, e.g. group A with
                            // max choice 2 and group B with 1 give maxGroupIDArr [A, A, B] and
                            // spinner IDs 100, 101, 102.
                            for (int j = 0; j < option.getMaxChoice(); j++) {
                                maxGroupIDArr.add(option.getOptionGroupID());
                                OptionsSpinner optionsSpinner = new OptionsSpinner(
                                        mContext);
                                optionsSpinner.setId(spinnerIndex + 100);
                                optionsSpinner.setSpinnerData(options);

                                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                        ViewGroup.LayoutParams.MATCH_PARENT,
                                        ViewGroup.LayoutParams.WRAP_CONTENT);

                                params.height = DimenUtils.dp2px(35 + options.size() * 27 , mContext);
                                params.topMargin = -5;
                                params.bottomMargin = 10;
                                LayoutTransition transition = new LayoutTransition();
                                spinnersParent.setLayoutTransition(transition);
                                spinnersParent.addView(optionsSpinner, params);
                                spinnerIndex++;
                            }
                        }
                    }
                }
            }
        }

        ivFavor.setOnClickListener(mListener);
        ivClose.setOnClickListener(mListener);


        Common common = new Common();

        // Uses the state-list drawable from Common so the button's look can change with its state.
        btAddToOrder.setBackground(common.getStateListDrawable());

        btAddToOrder.setOnClickListener(mListener);

        return backOrder;
    }

    public void setData(List<Option> options) {

    }

    public void setListener(AddToOrderListener listener) {
        this.listener = listener;
    }

    /**
     * Handles the favourite icon, the close icon and the Add to Order button, telling them apart
     * by view ID.
     */
    private View.OnClickListener mListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_favor:
                    // The new state is the opposite of the icon's current state; every stored
                    // entry with this item's ID is removed first, and the item is added back only
                    // when it is being marked as a favourite.
                    boolean selected = !ivFavor.isSelected();

                    for (int i = 0; i < favoritePlus.size(); i++) {
                        PLU plu1 = favoritePlus.get(i);
                        if (plu1.getID().equals(plu.getID())) {
                            favoritePlus.remove(plu1);
                        }
                    }
                    if (selected) {
                        favoritePlus.add(plu);
                    }
                    global.favoritePlus = favoritePlus;
                    // Saves the updated list to file and updates the icon before the listener is
                    // notified.
                    PLU.saveFavoritesToFile(favoritePlus);
                    ivFavor.setSelected(selected);
                    listener.editFavor(plu, selected);
                    break;
                case R.id.iv_close:
                    dismiss();
                    break;
                case R.id.bt_add_to_order:

                    String request = etRequest.getText().toString();

                    // Course mode first validates every shown course; any failed check shows a
                    // toast and returns, which leaves the dialog open.
                    if (hasCourse) {
                        int spinnerIndex = 0;
                        for (int i = 0; i < courseIDs.length; i++) {
                            Course course = Course.getCourseByID(Integer.parseInt(
                                    courseIDs[i]), plu.getSetMealID());
                            List<CourseItem> courseItems = courseItemsMap.get(course.getID().toString());

                            if (course != null) {
                                if (!course.getNotShow()) {
                                    if (courseItems.size() != 0) {
                                        int minChoice = 0;  // Min choice input spinner
                                        // spinnerIndex advances only for shown, non-empty courses,
                                        // the same rule used when the spinners were built, so each
                                        // course is matched to its own spinner.
                                        CourseSpinner spinner = (CourseSpinner) spinnersParent.findViewById(100 + spinnerIndex++);
                                        if (spinner != null) {
                                            SparseArray<CourseItem> selection = spinner.getSelectedData();
                                            // Courses with set meal ID 0 and a choice count need
                                            // at least one item unless the name is bracketed and
                                            // contains "optional"; every other course uses its own
                                            // minimum choice.
                                            if (course.getSetMealID() == 0 && course.getNoOfChoice() > 0) {
                                                if (course.getName().contains("[") && course.getName().contains("]")
                                                        && course.getName().toLowerCase().contains("optional")) {
                                                    minChoice = 0;
                                                } else {
                                                    minChoice = 1;
                                                }
                                            } else {
                                                minChoice = course.getMinChoice();
                                            }
                                            // Only courses with more than one item are checked.
                                            // For example, with a minimum of 2 and one item
                                            // picked, the toast reports the course's own minimum.
                                            if (courseItems.size() > 0 && !course.getNotShow() && minChoice > 0 && courseItems.size() > 1) {
                                                if (selection.size() == 0) {
                                                    Toast.makeText(mContext, "Please select " + course.getName(), Toast.LENGTH_SHORT).show();
                                                    return;
                                                }
                                                if (selection.size() < minChoice) {
                                                    Toast.makeText(mContext, "Min choice for " + course.getName() + " is " + course.getMinChoice(), Toast.LENGTH_SHORT).show();
                                                    return;
                                                }

                                            }

                                        }
                                    }
                                }
                            }
                        }

                        // After validation succeeds with no listener set, the dialog just closes
                        // and reports nothing.
                        if (listener == null) {
                            dismiss();
                            return;
                        }
                        List<Object> selectedCourses = new ArrayList<>();
                        // Tries IDs 100 up to 100 + courseIDs.length - 1; there are never more
                        // spinners than courses, and IDs with no spinner are skipped by the null
                        // check.
                        for (Integer j = 0; j < courseIDs.length; j++) {
                            CourseSpinner spinner = (CourseSpinner) spinnersParent
                                    .findViewById(j + 100);

                            if (spinner != null) {
                                SparseArray<CourseItem> temp = spinner
                                        .getSelectedData();
                                for (int index = 0; index < temp.size(); index++) {
                                    // Only non-null entries of each spinner's selection are
                                    // collected, in key order, as CourseItem objects.
                                    CourseItem courseItem = temp.get(temp.keyAt(index));
                                    if (courseItem != null) {
                                        selectedCourses.add(courseItem);
                                    }

                                }
                            }
                        }

                        // Rebuilds the list of courses that have a spinner, using the same skip
                        // rules as the validation loop.
                        List<Course> selectedCoursesList = new ArrayList<>();
                        spinnerIndex = 0;
                        for (int i = 0; i < courseIDs.length; i++) {
                            Course course = Course.getCourseByID(Integer.parseInt(
                                    courseIDs[i]), plu.getSetMealID());
                            List<CourseItem> courseItems = courseItemsMap.get(course.getID().toString());

                            if (course != null && !course.getNotShow() && courseItems.size() != 0) {
                                CourseSpinner spinner = (CourseSpinner) spinnersParent
                                        .findViewById(100 + spinnerIndex++);
                                if (spinner != null) {
                                    spinner.getSelectedData();
                                    selectedCoursesList.add(course);
                                }
                            }
                        }

                        // courses sharing the same bracketed group name
                        List<Course> selectedCoursesListTemp = new ArrayList<>();
                        // Two courses belong together when the text inside their leading brackets
                        // matches, ignoring case; a course is added once for each other course in
                        // its group, so in a group of two each course is added once.
                        for (Course course : selectedCoursesList) {
                            if (course.getName().contains("[") && course.getName().contains("]")) {
                                String key = course.getName().replace("[", "").split("]")[0];
                                for (Course temp : selectedCoursesList) {
                                    if (temp.getName().contains("[") && temp.getName().contains("]")) {
                                        String key2 = temp.getName().replace("[", "").split("]")[0];
                                        if (key.toLowerCase().contentEquals(key2.toLowerCase()) && !course.getID().equals(temp.getID())) {
                                            selectedCoursesListTemp.add(course);
                                        }
                                    }
                                }
                            }
                        }

                        int counter = 0;
                        int foundCourse = 0;
                        int notFoundCourse = 0;
                        if (selectedCoursesListTemp.size() > 0) {
                            // counter counts selected items from grouped courses; foundCourse ends
                            // as the last grouped course that had a selection.
                            for (Course course : selectedCoursesListTemp) {
                                for (CourseItem courseItem : (List<CourseItem>) (List) selectedCourses) {
                                    if (courseItem.getCourseID().equals(course.getID())) {
                                        counter++;
                                        foundCourse = course.getID();
                                    }
                                }
                            }
                        }

                        // notFoundCourse ends as the last grouped course whose ID differs from
                        // foundCourse, and its bracket title is used in the toast below.
                        for (Course course : selectedCoursesListTemp) {
                            if (!course.getID().equals(foundCourse)) {
                                notFoundCourse = course.getID();
                            }
                        }

                        // The check fails when some, but not all, grouped courses have a
                        // selection. For example, with "[Main] Beef" and "[Main] Fish" and one
                        // item picked in Beef, counter is 1 against a list size of 2, so the toast
                        // asks for "Main"; no picks, or one in each, passes.
                        if (counter != selectedCoursesListTemp.size()) {
                            if (counter != 0) {
                                String courseTitle = "";
                                Course notFoundCourseObj = Course.getCourseByID(notFoundCourse, plu.getSetMealID());
                                if (notFoundCourseObj.getName().contains("[") && notFoundCourseObj.getName().contains("]")) {
                                    courseTitle = notFoundCourseObj.getName().replace("[", "").split("]")[0];
                                }

                                Toast.makeText(mContext, "Please select " + courseTitle, Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }
                        selectedIDs = selectedCourses.toString();
                        // In course mode no hidden options are passed, so the listener gets null
                        // for that argument.
                        listener.addToOrder(selectedCourses, null, request);

                    } else {
                        // Every option spinner is checked on its own: for groups that don't allow
                        // an empty choice, each of their spinners needs a selection, so with [A,
                        // A, B] the spinner with ID 101 must also have a pick.
                        for (int i = 0; i < maxGroupIDArr.size(); i++) {
                            List<Option> checkOptions = Option.getOptionsByOptionGroupID(maxGroupIDArr.get(i));
                            OptionsSpinner spinner = (OptionsSpinner) spinnersParent.findViewById(i + 100);
                            SparseArray<Option> temp = spinner.getSelectedData();
                            if (checkOptions.size() > 0) {
                                Option checkOptionFirst = checkOptions.get(0);
                                if (!checkOptionFirst.getAllowOptional() && temp.size() == 0) {
                                    Toast.makeText(mContext, "Please select " + checkOptionFirst.getOptionGroupName(), Toast.LENGTH_SHORT).show();
                                    return;
                                }
                            }
                        }

                        if (listener == null) {
                            dismiss();
                            return;
                        }
                        List<Object> selectedOptions = new ArrayList<>();
                        // Index i lines up with spinner ID 100 + i because maxGroupIDArr was
                        // filled in the same order as the option spinners were added.
                        for (Integer i = 0; i < maxGroupIDArr.size(); i++) {
                            OptionsSpinner spinner = (OptionsSpinner) spinnersParent
                                    .findViewById(i + 100);
                            SparseArray<Option> temp = spinner.getSelectedData();
                            for (int index = 0; index < temp.size(); index++) {
                                Option option = temp.get(temp.keyAt(index));
                                if (option != null) {
                                    selectedOptions.add(option);
                                }
                            }
                        }
                        selectedIDs = selectedOptions.toString();
                        // The hidden groups' first options are passed alongside the visible
                        // selections and the request text.
                        listener.addToOrder(selectedOptions, hiddenOptions, request);
                    }
                    // Reached only after a successful Add to Order; a failed check returns
                    // earlier, which leaves the dialog open.
                    dismiss();
                    break;
            }
        }
    };

    /**
     * Receives the result of the dialog: selectedOptions holds CourseItem objects in course mode
     * or Option objects in option mode, and editFavor reports each change to the favourite state.
     */
    public interface AddToOrderListener {
        public void addToOrder(List<Object> selectedOptions, List<Option> hiddenOptions, String request);

        public void editFavor(PLU plu, boolean isFavor);
    }
}
