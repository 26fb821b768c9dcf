/*
 * Drives the growth-plan page: today's schedule card, subject-reading entries, a horizontal
 * carousel of recommended course images and a paged carousel of sub-columns taken from a theme.
 * onViewCreated and refreshData start several independent requests through the controllers held by
 * AppManager. Each request binds a PendingTask to this fragment, and its doWork reads the request
 * state and retryCount. Successful responses are stored in fields (currentColumn,
 * recommendCourses, subjectReadList, todayDate), and updateTodaySchedule, updateContentViews and
 * bindSubjectReads copy those fields and the controller caches into the views. Local broadcasts
 * and device changes start the same reloads again, and onDestroyView drops every view reference
 * while keeping the loaded data.
 */
package com.telbetia.sr.mobile.ui.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.graphics.ColorUtils;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OffsetPagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.content.AlbumInfo;
import com.telbetia.sr.mobile.controller.content.Column;
import com.telbetia.sr.mobile.controller.content.RecommendCourse;
import com.telbetia.sr.mobile.controller.content.Subject;
import com.telbetia.sr.mobile.controller.content.Theme;
import com.telbetia.sr.mobile.controller.device.Device;
import com.telbetia.sr.mobile.controller.device.state.DeviceStateController;
import com.telbetia.sr.mobile.controller.growth_plan.GrowthPlanRequest;
import com.telbetia.sr.mobile.controller.growth_plan.GrowthPlanTask;
import com.telbetia.sr.mobile.controller.growth_plan.ScheduleDetail;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.content.ContentActions;
import com.telbetia.sr.mobile.ui.content.adapters.DisplayBaseViewHolder;
import com.telbetia.sr.mobile.ui.content.adapters.ListItem;
import com.telbetia.sr.mobile.ui.content.obsalin.ObsaLinAlbumActivity;
import com.telbetia.sr.mobile.ui.content.obsalin.ObsaLinAlbumAndSingleListActivity;
import com.telbetia.sr.mobile.ui.content.obsalin.ObsaLinColumnInfoSpecialActivity;
import com.telbetia.sr.mobile.ui.growth_plan.GrowthPlanAddActivity;
import com.telbetia.sr.mobile.ui.growth_plan.GrowthPlanAllClassActivity;
import com.telbetia.sr.mobile.ui.growth_plan.GrowthPlanR2Activity;
import com.telbetia.sr.mobile.ui.growth_plan.GrowthPlanSetActivity;
import com.telbetia.sr.mobile.ui.growth_plan.GrowthPlanSettingsActivity;
import com.telbetia.sr.mobile.ui.growth_plan.GrowthPlanSubjectReadActivity;
import com.telbetia.sr.mobile.ui.growth_plan.GrowthPlanSubjectReadDetailActivity;
import com.telbetia.sr.mobile.ui.growth_plan.ScheduleAdapter;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.BottomListDialog;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.ConfirmDialog;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.ListDialog;
import com.telbetia.sr.mobile.ui.shared.recycler_view.GridDecoration;
import com.telbetia.sr.mobile.ui.shared.recycler_view.NoBlinkItemAnimator;
import com.telbetia.sr.mobile.ui.shared.recycler_view.RecyclerViewListDecoration;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.utility.CommonUtils;
import com.telbetia.sr.mobile.utility.DateUtils;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;
import com.obsalin.views.cardview.CardViewFixed;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

/**
 * Inherits toolbarLayout, initToolbar, showLoading/hideLoading, setLightStatusBar and the device
 * and skin hooks from HomeFragment. View fields are assigned in initViews and set back to null in
 * clearViews, so any code that can run after onDestroyView meets null views.
 */
public class GrowthPlanR2Fragment extends HomeFragment {
    /**
     * Set by updateTodaySchedule to whether the growth-plan controller holds any normal task, and
     * cleared on a device change.
     */
    private boolean hasPlans = false;
    /**
     * Today's date in "yyyy-MM-dd" form, set in onViewCreated and recomputed by refreshData.
     * updateTodaySchedule does nothing while it is empty, and the task-list broadcast reloads the
     * schedule for this date.
     */
    private String todayDate;
    private ImageView topBgImage;
    private TextView toolbarTitle;
    private ImageView toolbarRightIcon;
    private SwipeRefreshLayout refreshLayout;
    private ConstraintLayout subjectReadLayout;
    private ConstraintLayout freeReadLayout;
    private TextView subjectReadCheckAll;
    private TextView subjectReadDesc;
    private ImageView subjectReadBg;
    private ImageView subjectReadTitle;
    private ImageView subjectReadCheckAllIcon;
    private LinearLayout subjectItem1;
    private LinearLayout subjectItem2;
    private LinearLayout subjectItem3;
    private ImageView subject1;
    private ImageView subject2;
    private ImageView subject3;
    private TextView subjectText1;
    private TextView subjectText2;
    private TextView subjectText3;
    private TextView freeReadText;
    private ImageView freeReadImage;
    /**
     * Subject list from the latest successful subject-reading response. The three slot click
     * handlers index into it when they run, not when they are attached.
     */
    private ArrayList<Subject> subjectReadList;
    private TextView growthPlanTitle;
    private TextView moreAudioText;
    private ImageView growthPlanMore;
    private RecyclerView growthPlanRecyclerView;
    /**
     * Adapter for the sub-columns of currentColumn. It is created with a fixed card width and
     * filled by updateContentViews.
     */
    private ColumnAdapter growthPlanAdapter;
    private ImageView classTodayLeftCorner;
    private ImageView classTodayRightCorner;
    private ImageView classTodayBg;
    private CardViewFixed classTodayCard;
    private ConstraintLayout todayAdd;
    private ImageView todayAddPlus;
    private TextView todayAddText;
    private ImageView allCompleteImage;
    /**
     * Lists today's schedule entries and calls showScheduleMenu when an entry asks for its menu.
     */
    private ScheduleAdapter scheduleAdapter;
    private RecyclerView recommendRecyclerView;
    private RecommendAdapter recommendAdapter;
    private TextView todayClass;
    private TextView checkAllClass;
    private ImageView checkAllClassImg;
    /**
     * Starts as an empty list. A successful theme load first sets it to null and then to the
     * theme's rotation pictures, and a device change also sets it to null, so every reader checks
     * for null first.
     */
    private ArrayList<RecommendCourse> recommendCourses = new ArrayList<>();

    /**
     * Tag under which the schedule bottom menu is shown, so that showIfNotShown can recognise a
     * menu that is already on screen.
     */
    private static final String SCHEDULE_TAG = "schedule";

    /**
     * Built in showScheduleMenu before the dialog is shown, and handed to the dialog in
     * onAttachFragment. The field must therefore be set before the dialog fragment attaches.
     */
    private BottomListDialog.Adapter bottomListAdapter;
    /**
     * First app-plus column of the loaded theme. loadColumnTasks appends its sub-columns, and it
     * feeds the column carousel, the schedule adapter and the column-page intents.
     */
    private Column currentColumn;

    /**
     * Listens on the local broadcast manager only, between registerSkinReceiver and
     * unregisterSkinReceiver.
     */
    private final BroadcastReceiver changeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // An intent without an action matches neither branch, so it is ignored at once.
            if (action == null) {
                return;
            }

            // A theme change reloads the theme and through it the column carousel. A task-list
            // change reloads today's schedule with the full loading indicator instead of the swipe
            // spinner.
            if (action.equals("BROADCAST_ACTION_THEME_INFO_LIST_CHANGED")) {
                loadThemeInfo();
            }else if (action.equals("BROADCAST_ACTION_GROWTH_PLAN_TASK_LIST_CHANGED")) {
                loadSchedule(todayDate, true);
            }
        }
    };

    /**
     * Called from onViewCreated. It does nothing when the fragment has no context, and the
     * matching unregister runs in onDestroyView.
     */
    private void registerSkinReceiver() {
        if (getContext() == null) {
            return;
        }

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("BROADCAST_ACTION_THEME_INFO_LIST_CHANGED");
        intentFilter.addAction("BROADCAST_ACTION_GROWTH_PLAN_TASK_LIST_CHANGED");
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(changeReceiver, intentFilter);
    }

    private void unregisterSkinReceiver() {
        if (getContext() == null) {
            return;
        }

        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(changeReceiver);
    }

    // Today at the next whole hour, kept between 6:00 and 22:00.
    private static Date getNextWholeHourDate() {
        // Two separate Date objects are read here; the hour comes from the second one.
        Date date = new Date();
        int hour = new Date().getHours() + 1;
        if (hour < 6) {
            hour = 6;
        } else if (hour > 22) {
            hour = 22;
        }
        // Example: at 23:40 the hour becomes 24 and is limited to 22, giving 22:00:00 today; at
        // 04:10 it becomes 5 and is raised to 6, giving 06:00:00. Milliseconds keep their current
        // value.
        date.setHours(hour);
        date.setMinutes(0);
        date.setSeconds(0);
        return date;
    }

    /**
     * Builds a dialog action whose title depends on the schedule type: type 1 gets the edit-class
     * text and every other type gets the edit-plan text.
     */
    private ListDialog.SimpleAdapter.ActionItem createEditOption(ScheduleDetail schedule) {
        String title = schedule.getType() == 1 ? getString(R.string.edit_class) : getString(R.string.edit_plan);
        return new ListDialog.SimpleAdapter.ActionItem(title, GrowthPlanR2Fragment::onEditClick);
    }

    private static void onEditClick(View v) {

    }

    private ListDialog.SimpleAdapter.ActionItem createStartLearnOption(ScheduleDetail schedule) {
        return new ListDialog.SimpleAdapter.ActionItem(getString(R.string.start_learn), GrowthPlanR2Fragment::onStartLearnClick);
    }

    private static void onStartLearnClick(View v) {

    }

    private static final int MODE_NONE = 0;
    private static final int MODE_ONE = 1;

    /**
     * Looks up every view, attaches the listeners and sets up the three recycler views. When the
     * host is GrowthPlanR2Activity the toolbar and top background are hidden and toolbarTitle and
     * toolbarRightIcon are never assigned, so onSkinChanged checks the host the same way before
     * touching them.
     */
    private void initViews(View view) {
        // toolbarLayout is a field inherited from HomeFragment.
        toolbarLayout = view.findViewById(R.id.layout_toolbar);
        topBgImage = view.findViewById(R.id.iv_top_bg);
        if (getActivity() instanceof GrowthPlanR2Activity) {
            toolbarLayout.setVisibility(View.GONE);
            topBgImage.setVisibility(View.GONE);
        } else {
            toolbarLayout.setVisibility(View.VISIBLE);
            topBgImage.setVisibility(View.VISIBLE);
            initToolbar(view);
            toolbarTitle = view.findViewById(R.id.tv_toolbar_title);
            toolbarTitle.setText(R.string.growth_plan);
            toolbarTitle.setVisibility(View.VISIBLE);
            toolbarRightIcon = view.findViewById(R.id.iv_toolbar_right_square_1);
            toolbarRightIcon.setVisibility(View.VISIBLE);
            toolbarRightIcon.setOnClickListener(GrowthPlanR2Fragment::openSettings);
        }

        refreshLayout = view.findViewById(R.id.srl_growth_plan);
        // Pull-to-refresh runs refreshData, which reloads the schedule with the swipe spinner as
        // its progress indicator.
        refreshLayout.setOnRefreshListener(this::refreshData);

        recommendRecyclerView = view.findViewById(R.id.rv_recommend_course);
        recommendRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        recommendAdapter = new RecommendAdapter();
        recommendRecyclerView.setAdapter(recommendAdapter);
        // Spacing of size_8 before the first item, between items and after the last, drawn in
        // colour 0 (fully transparent), so it only adds gaps.
        RecyclerViewListDecoration decoration1 = new RecyclerViewListDecoration.DecorationBuilder(view.getContext())
                .setAllSizesRes(R.dimen.size_8)
                .setOrientation(RecyclerViewListDecoration.HORIZONTAL).drawBeforeFirst().drawAfterLast().setColor(0).setInsetRes(R.dimen.size_0).build();
        recommendRecyclerView.addItemDecoration(decoration1);

        subjectReadLayout = view.findViewById(R.id.cl_subject_read);
        subjectReadLayout.setOnClickListener(GrowthPlanR2Fragment::openSubjectRead);

        subjectReadTitle = view.findViewById(R.id.iv_subject_read_title);
        subjectReadCheckAll = view.findViewById(R.id.tv_subject_read_check_all);
        subjectReadDesc = view.findViewById(R.id.tv_subject_read_desc);
        subjectReadBg = view.findViewById(R.id.iv_subject_read_bg);
        subjectReadCheckAllIcon = view.findViewById(R.id.iv_subject_read_check_all);

        subjectItem1 = view.findViewById(R.id.ll_subject_1);
        subjectItem2 = view.findViewById(R.id.ll_subject_2);
        subjectItem3 = view.findViewById(R.id.ll_subject_3);

        subject1 = view.findViewById(R.id.iv_subject_icon_1);
        subject2 = view.findViewById(R.id.iv_subject_icon_2);
        subject3 = view.findViewById(R.id.iv_subject_icon_3);

        subjectText1 = view.findViewById(R.id.tv_subject_title_1);
        subjectText2 = view.findViewById(R.id.tv_subject_title_2);
        subjectText3 = view.findViewById(R.id.tv_subject_title_3);

        freeReadLayout = view.findViewById(R.id.cl_free_read);
        freeReadLayout.setOnClickListener(GrowthPlanR2Fragment::openGrowthPlanSet);

        freeReadImage = view.findViewById(R.id.iv_free_read_icon);
        freeReadText = view.findViewById(R.id.tv_free_read);

        growthPlanTitle = view.findViewById(R.id.tv_growth_audio);
        LinearLayout moreAudioLayout = view.findViewById(R.id.ll_more_audio);
        moreAudioLayout.setOnClickListener(this::openGrowthAudio);
        moreAudioText = view.findViewById(R.id.tv_more_audio);
        growthPlanMore = view.findViewById(R.id.iv_more_audio);

        growthPlanRecyclerView = view.findViewById(R.id.rv_growth_audio);
        growthPlanRecyclerView.setLayoutManager(new LinearLayoutManager(view.getContext(), LinearLayoutManager.HORIZONTAL, false));
        // Column carousel spacing: size_11 before the first card, size_4 between cards and size_47
        // after the last, all transparent.
        RecyclerViewListDecoration decoration2 = new RecyclerViewListDecoration.DecorationBuilder(view.getContext())
                .setBeforeRes(R.dimen.size_11).setBetweenRes(R.dimen.size_4).setAfterRes(R.dimen.size_47)
                .setOrientation(RecyclerViewListDecoration.HORIZONTAL).drawBeforeFirst().drawAfterLast().setColor(0).setInsetRes(R.dimen.size_0).build();
        growthPlanRecyclerView.addItemDecoration(decoration2);
        growthPlanRecyclerView.setItemAnimator(new NoBlinkItemAnimator());
        // Each column card is the screen width minus size_58, so a card is always narrower than
        // the screen. Example: on a 1080 px screen, with size_58 at 174 px, every card is 906 px
        // wide.
        growthPlanAdapter = new ColumnAdapter(CommonUtils.getScreenWidth() - getResources().getDimensionPixelOffset(R.dimen.size_58));
        growthPlanRecyclerView.setAdapter(growthPlanAdapter);

        // Makes the column carousel snap card by card, with size_18 given to the helper as its
        // offset.
        OffsetPagerSnapHelper snapHelper = new OffsetPagerSnapHelper(getResources().getDimensionPixelSize(R.dimen.size_18));
        snapHelper.attachToRecyclerView(growthPlanRecyclerView);

        classTodayLeftCorner = view.findViewById(R.id.iv_clasp_left);
        classTodayRightCorner = view.findViewById(R.id.iv_clasp_right);
        classTodayBg = view.findViewById(R.id.iv_class_today_bg);

        todayClass = view.findViewById(R.id.tv_today_class);
        allCompleteImage = view.findViewById(R.id.iv_all_schedule_finished);
        checkAllClass = view.findViewById(R.id.tv_all_class);
        checkAllClassImg = view.findViewById(R.id.iv_arrow);
        LinearLayout allClassLayout = view.findViewById(R.id.ll_all_class);
        allClassLayout.setOnClickListener(this::openAllClass);

        todayAdd = view.findViewById(R.id.cl_no_class_today);
        todayAdd.setOnClickListener(this::onTodayAddClick);
        todayAddPlus = view.findViewById(R.id.iv_no_class_today);
        todayAddText = view.findViewById(R.id.tv_no_class_today);

        classTodayCard = view.findViewById(R.id.cvf_class_today);

        RecyclerView rvTodayClass = view.findViewById(R.id.rv_today_class);
        // Turning off nested scrolling lets the outer page scroll while the touch is on today's
        // list.
        rvTodayClass.setNestedScrollingEnabled(false);
        RecyclerViewListDecoration listDecoration = new RecyclerViewListDecoration.DecorationBuilder(getActivity())
                .setRenderer(new RecyclerViewListDecoration.DividerDecoration(getActivity(), R.dimen.size_20, R.dimen.size_20))
                .build();
        rvTodayClass.addItemDecoration(listDecoration);
        rvTodayClass.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The schedule adapter receives showScheduleMenu as its callback for opening an entry's
        // bottom menu.
        scheduleAdapter = new ScheduleAdapter(this::showScheduleMenu);
        rvTodayClass.setAdapter(scheduleAdapter);

        // When nested inside GrowthPlanR2NewFragment the toolbar title is hidden again, overriding
        // the VISIBLE set in the toolbar branch above.
        if (getParentFragment() instanceof GrowthPlanR2NewFragment){
            TextView topText = view.findViewById(R.id.tv_toolbar_title);
            topText.setVisibility(View.GONE);
        }
    }

    /**
     * Action ids come from the items built in showScheduleMenu: 0 is start learning and 1 is edit.
     * Starting is sent at once when the device is offline or not in study-plan mode; otherwise a
     * confirm dialog appears whose positive button only closes it and whose negative button sends
     * the start.
     */
    private void onScheduleAction(ScheduleDetail schedule, int actionType, Parcelable data) {
        if (actionType == 0) {
            DeviceStateController controller = AppManager.getInstance().getDeviceController().getDeviceState();
            if (!controller.isOnline() || !controller.isStudyPlan()) {
                startSchedule(schedule);
                return;
            }

            new ConfirmDialog.ConfirmDialogBuilder(getContext())
                    .setTitleRes(R.string.hint)
                    .setMessageRes(R.string.this_command_may_cause_study_plan_not_complete_during_playing_study_plan)
                    .setPositiveButton(R.string.continue_study, GrowthPlanR2Fragment::dismissDialog)
                    .setNegativeButton(R.string.confirm_command, (d, w) -> confirmCommand(schedule, d, w))
                    .show();
        } else if (actionType == 1) {
            editSchedule(schedule);
        }
    }

    /**
     * Positive-button handler that only closes the dialog, so the current study plan keeps
     * running.
     */
    private static void dismissDialog(DialogInterface d, int w) {
        d.dismiss();
    }

    /**
     * Negative-button handler: it closes the dialog before sending the start request for the
     * chosen schedule.
     */
    private void confirmCommand(ScheduleDetail schedule, DialogInterface d, int w) {
        d.dismiss();
        startSchedule(schedule);
    }

    private static void openSettings(View v) {
        Intent intent = new Intent(v.getContext(), GrowthPlanSettingsActivity.class);
        v.getContext().startActivity(intent);
    }

    private static void openSubjectRead(View v) {
        Intent intent = new Intent(v.getContext(), GrowthPlanSubjectReadActivity.class);
        v.getContext().startActivity(intent);
    }

    /**
     * Opens the plan set-up screen with plan type 6 in the intent extras.
     */
    private static void openGrowthPlanSet(View v) {
        Intent intent = new Intent(v.getContext(), GrowthPlanSetActivity.class);
        intent.putExtra("INTENT_KEY_GROWTH_PLAN_TYPE", 6);
        v.getContext().startActivity(intent);
    }

    /**
     * Does nothing until a successful theme load has set currentColumn.
     */
    private void openGrowthAudio(View v) {
        if (currentColumn == null) {
            return;
        }

        Context mContext = v.getContext();
        Intent intent = new Intent(mContext, ObsaLinColumnInfoSpecialActivity.class);
        intent.putExtra("start_activity", MainActivity.class);
        intent.putExtra("column_id", currentColumn.getColumnId());
        intent.putExtra("column_title", currentColumn.getColumnName());
        intent.putExtra("INTENT_KEY_IS_ENTER_FROM_GROWTH_PLAN_R2", true);
        mContext.startActivity(intent);
    }

    /**
     * Passes currentColumn as it stands, which is still null before the theme has loaded.
     */
    private void openAllClass(View v) {
        CommonUtils.reportHomeFunctionStatistic("click_r2_task_check_all");
        Intent intent = new Intent(v.getContext(), GrowthPlanAllClassActivity.class);
        intent.putExtra("INTENT_KEY_COLUMN", currentColumn);
        v.getContext().startActivity(intent);
    }

    /**
     * The choice follows the task_r2_read feature flag of the current device. With the flag off, a
     * tap opens the column page of currentColumn, exactly as openGrowthAudio does; with it on, a
     * tap reports a statistic and opens the add-plan screen.
     */
    private void onTodayAddClick(View v) {
        boolean hasTaskRead = AppManager.getInstance().getDeviceController().isFeatureEnabled("task_r2_read",
                AppManager.getInstance().getDeviceController().getCurrentDeviceId());
        if (!hasTaskRead) {
            if (currentColumn == null) {
                return;
            }

            Context mContext = v.getContext();
            Intent intent = new Intent(mContext, ObsaLinColumnInfoSpecialActivity.class);
            intent.putExtra("start_activity", MainActivity.class);
            intent.putExtra("column_id", currentColumn.getColumnId());
            intent.putExtra("column_title", currentColumn.getColumnName());
            intent.putExtra("INTENT_KEY_IS_ENTER_FROM_GROWTH_PLAN_R2", true);
            mContext.startActivity(intent);
        } else {
            CommonUtils.reportHomeFunctionStatistic("click_r2_task_today_add");
            Intent intent = new Intent(v.getContext(), GrowthPlanAddActivity.class);
            v.getContext().startActivity(intent);
        }
    }

    /**
     * The three slot handlers read subjectReadList when tapped. bindSubjectReads attaches the
     * second and third only when the list has that many entries.
     */
    private void openFirstSubject(View v) {
        openSubjectDetail(subjectReadList.get(0));
    }

    private void openSecondSubject(View v) {
        openSubjectDetail(subjectReadList.get(1));
    }

    private void openThirdSubject(View v) {
        openSubjectDetail(subjectReadList.get(2));
    }

    public static GrowthPlanR2Fragment newInstance() {
        return new GrowthPlanR2Fragment();
    }

    /**
     * Type 1 entries get start and edit items; types 5 and 6 get only an edit item; any other type
     * gets an empty list. The adapter is stored in bottomListAdapter before the dialog is shown so
     * that onAttachFragment can give it to the dialog.
     */
    private void showScheduleMenu(Context context, ScheduleDetail schedule, String tag) {
        ArrayList<BottomListDialog.Item> items = new ArrayList<>();
        switch (schedule.getType()) {
            case 1:
                items.add(new BottomListDialog.Item(0, "ic_edit_study", getString(R.string.start_learn), schedule));
                items.add(new BottomListDialog.Item(1, "ic_edit_modify", getString(R.string.edit_class), schedule));
                break;
            case 5:
            case 6:
                items.add(new BottomListDialog.Item(1, "ic_edit_modify", getString(R.string.edit_plan), schedule));
                break;
        }

        BottomListDialog dialog = new BottomListDialog.Builder()
                .setDialogTag(SCHEDULE_TAG)
                .build();
        // The item ids 0 and 1 given above are passed on as actionType to onScheduleAction,
        // together with the schedule this menu was opened for.
        bottomListAdapter = new BottomListDialog.Adapter(dialog, schedule.getDisplayTitle(), items, ((action, data) -> onScheduleAction(schedule, action, data)), true);
        dialog.showIfNotShown(getChildFragmentManager());
    }

    /**
     * Opens the detail screen for one subject, passing only its id.
     */
    private void openSubjectDetail(Subject subject){
        Intent intent = new Intent(getActivity(), GrowthPlanSubjectReadDetailActivity.class);
        intent.putExtra("INTENT_KEY_SUBJECT_READING_ID", subject.getId());
        startActivity(intent);
    }

    /**
     * Binds up to three subjects into three fixed slots. Slots beyond the list size keep their
     * earlier content from a previous, longer list, but lose their click listeners.
     */
    private void bindSubjectReads(){
        if (subjectReadList == null || subjectReadList.size() == 0){
            return;
        }

        Glide.with(this).asBitmap().load(subjectReadList.get(0).getCoverImg()).placeholder(AppManager.getInstance().getDataManager().getDrawableId("ic_content_placeholder")).centerCrop().into(subject1);
        subjectText1.setText(subjectReadList.get(0).getName());
        subjectItem1.setOnClickListener(this::openFirstSubject);
        // Example: a two-item list fills slots one and two, and removes the listener from slot
        // three.
        if (subjectReadList.size() >= 2){
            Glide.with(getActivity()).asBitmap().load(subjectReadList.get(1).getCoverImg()).placeholder(AppManager.getInstance().getDataManager().getDrawableId("ic_content_placeholder")).centerCrop().into(subject2);
            subjectText2.setText(subjectReadList.get(1).getName());
            subjectItem2.setOnClickListener(this::openSecondSubject);
        } else {
            subjectItem2.setOnClickListener(null);
        }
        if (subjectReadList.size() >= 3){
            Glide.with(getActivity()).asBitmap().load(subjectReadList.get(2).getCoverImg()).placeholder(AppManager.getInstance().getDataManager().getDrawableId("ic_content_placeholder")).centerCrop().into(subject3);
            subjectText3.setText(subjectReadList.get(2).getName());
            subjectItem3.setOnClickListener(this::openThirdSubject);
        } else {
            subjectItem3.setOnClickListener(null);
        }
    }

    /**
     * Redraws the reading entries, the recommend carousel and today's card from fields and
     * controller caches, without any request. The card has three outcomes: no normal tasks shows
     * the add prompt with the no-task hint; tasks but no cached schedule for today shows the add
     * prompt with the no-class hint; otherwise the list is shown and the complete badge appears
     * when every entry is completed.
     */
    private void updateTodaySchedule() {
        if (TextUtils.isEmpty(todayDate)) {
            return;
        }

        boolean hasTaskRead = AppManager.getInstance().getDeviceController().isFeatureEnabled("task_r2_read",
                AppManager.getInstance().getDeviceController().getCurrentDeviceId());
        // Both reading entries follow the task_r2_read feature flag of the current device.
        if (hasTaskRead) {
            subjectReadLayout.setVisibility(View.VISIBLE);
            freeReadLayout.setVisibility(View.VISIBLE);
        } else {
            subjectReadLayout.setVisibility(View.GONE);
            freeReadLayout.setVisibility(View.GONE);
        }

        if (recommendCourses != null && !recommendCourses.isEmpty()) {
            recommendRecyclerView.setVisibility(View.VISIBLE);
            recommendAdapter.setCourses(recommendCourses);
        } else {
            recommendRecyclerView.setVisibility(View.GONE);
        }

        final ArrayList<GrowthPlanTask> taskList = AppManager.getInstance().getGrowthPlanController().getNormalTasks();
        if (taskList == null || taskList.size() == 0) {
            hasPlans = false;
            todayAdd.setVisibility(View.VISIBLE);
            classTodayCard.setVisibility(View.GONE);
            todayAddText.setText(R.string.growth_plan_no_task_hint);
            allCompleteImage.setVisibility(View.GONE);
            return;
        }

        hasPlans = true;
        // Reads the schedule for todayDate from the controller cache; loadSchedule is what
        // requests it.
        final ArrayList<ScheduleDetail> scheduleList = AppManager.getInstance().getGrowthPlanController().getCachedSchedule(todayDate);
        if (scheduleList == null || scheduleList.size() == 0) {
            todayAdd.setVisibility(View.VISIBLE);
            classTodayCard.setVisibility(View.GONE);
            todayAddText.setText(R.string.no_class_today_hint);
            allCompleteImage.setVisibility(View.GONE);
            return;
        }

        todayAdd.setVisibility(View.GONE);
        classTodayCard.setVisibility(View.VISIBLE);
        scheduleAdapter.setSchedule(todayDate, scheduleList);
        scheduleAdapter.notifyDataSetChanged();

        // Stops at the first entry that is not completed. Example: with three entries where only
        // the second is unfinished, the badge stays hidden.
        boolean allFinished = true;
        for (ScheduleDetail sd : scheduleList) {
            if (!sd.isCompleted()) {
                allFinished = false;
                break;
            }
        }
        allCompleteImage.setVisibility(allFinished ? View.VISIBLE : View.GONE);
    }

    /**
     * Loads the subject-reading list for the current month, sent as a "yyyyMM" string, then binds
     * it into the three subject slots.
     */
    private void loadRecommendCourses() {
        String date = DateUtils.format(new Date(), "yyyyMM");

        BaseApiRequest request = new BaseApiRequest();
        request.bindToFragment(this, new PendingTask() {
            @Override
            public void doWork() {
                // doWork returns at once while the request is still running or unfinished. A
                // retryCount of 0 is handled as success, and any other value is shown in a hint
                // dialog.
                if (request.state == OurRequest.ResRequestState.Getting || !request.isFinished()) {
                    return;
                }

                if (request.retryCount == 0) {
                    // The response list is read from the request extras with an unchecked cast.
                    subjectReadList = (ArrayList<Subject>) request.extras.get("RESP_MAP_KEY_CURRENT_SUBJECT_READING_LIST");
                    bindSubjectReads();

                } else {
                    DialogUtil.showHintDialog((BaseActivity) getActivity(), request.retryCount);
                }
            }
        });

        AppManager.getInstance().getContentController().getSubjectReadList(request, date);
    }

    /**
     * updateUIWithLoading selects the progress indicator: true shows the full loading view (used
     * by the task-list broadcast), false shows the swipe spinner (used by refreshData). Both are
     * shown while the request is running and hidden once it finishes.
     */
    private void loadSchedule(String date, boolean updateUIWithLoading) {
        final GrowthPlanRequest request = new GrowthPlanRequest();
        request.bindToFragment(this, new PendingTask() {
            @Override
            public void doWork() {
                if (request.state == OurRequest.ResRequestState.Getting) {
                    if (updateUIWithLoading) {
                        showLoading();
                    } else {
                        refreshLayout.setRefreshing(true);
                    }
                } else if (request.isFinished()) {
                    if (updateUIWithLoading) {
                        hideLoading();
                    } else {
                        refreshLayout.setRefreshing(false);
                    }

                    if (request.retryCount == 0) {
                        // On success today's section is redrawn from the controller caches.
                        updateTodaySchedule();
                    } else {
                        DialogUtil.showHintDialog((BaseActivity) getActivity(), request.retryCount);
                    }
                }
            }
        });

        AppManager.getInstance().getGrowthPlanController().getTaskScheduleByDate(request, date);
    }

    // Attaches the loaded sub-columns to their parents; on the first pass, columns with children are loaded once more.
    private void loadColumnTasks(ArrayList<Column> columns, boolean firstTime) {
        // The device id is captured when the request starts. A response that arrives after the
        // current device has changed is dropped, so it cannot attach sub-columns to the new
        // device's data.
        final String deviceId = AppManager.getInstance().getDeviceController().getCurrentDeviceId();

        final BaseApiRequest request = new BaseApiRequest();
        request.bindToFragment(this, new PendingTask() {
            @Override
            public void doWork() {
                if (request.state == OurRequest.ResRequestState.Getting || !request.isFinished()
                        || !Objects.equals(deviceId, AppManager.getInstance().getDeviceController().getCurrentDeviceId())) {
                    return;
                }

                if (request.retryCount == 0) {
                    ArrayList<Column> list = (ArrayList<Column>) request.extras.get("RESP_MAP_KEY_LIST");
                    if (list == null) {
                        return;
                    }

                    ArrayList<Column> withChildList = new ArrayList<>();
                    // Each returned column is added to the first parent whose id equals its parent
                    // id. Columns with children of their own are collected for a second pass.
                    for (Column column : list) {
                        for (Column father : columns) {
                            if (Objects.equals(father.getColumnId(), column.getParentId())) {
                                father.getSubColumns().add(column);
                                break;
                            }
                        }

                        if (column.getChildCount() > 0) {
                            withChildList.add(column);
                        }
                    }

                    // Only the first pass recurses, so at most two levels are fetched. Example:
                    // currentColumn A with children B and C gets B and C attached; if C has
                    // children, a second call with [C] attaches them to C, and their own children
                    // are not requested.
                    if (!withChildList.isEmpty() && firstTime) {
                        loadColumnTasks(withChildList, false);
                    }

                    // Runs after each pass, so the carousel is drawn first with one level and
                    // again after the second level arrives.
                    updateContentViews();
                } else {
                    DialogUtil.showHintDialog((BaseActivity) getActivity(), request.retryCount);
                }
            }
        });

        // The ids are sent in the same order as the given parent columns.
        ArrayList<String> ids = new ArrayList<>();
        for (Column column : columns) {
            ids.add(column.getColumnId());
        }
        AppManager.getInstance().getContentController().getColumnSubList(request, deviceId, true, ids.toArray(new String[0]));
    }

    /**
     * Shows the column section only when currentColumn is set. It hands the sub-columns to the
     * carousel and currentColumn to the schedule adapter, and refreshes the recommend carousel.
     * With no column the section is hidden and the recommend carousel is left as it was.
     */
    private void updateContentViews() {
        if (currentColumn != null) {
            growthPlanTitle.setVisibility(View.VISIBLE);
            moreAudioText.setVisibility(View.VISIBLE);
            growthPlanMore.setVisibility(View.VISIBLE);
            growthPlanRecyclerView.setVisibility(View.VISIBLE);

            // An empty or missing sub-column list clears the adapter's earlier columns.
            if (currentColumn.getSubColumns() != null && !currentColumn.getSubColumns().isEmpty()) {
                growthPlanAdapter.setColumns(currentColumn.getSubColumns());
                growthPlanAdapter.notifyDataSetChanged();
            } else {
                growthPlanAdapter.setColumns(null);
                growthPlanAdapter.notifyDataSetChanged();
            }

            if (scheduleAdapter != null) {
                scheduleAdapter.setColumn(currentColumn);
            }

            if (recommendCourses != null && !recommendCourses.isEmpty()) {
                recommendRecyclerView.setVisibility(View.VISIBLE);
                recommendAdapter.setCourses(recommendCourses);
            } else {
                recommendRecyclerView.setVisibility(View.GONE);
            }

        } else {
            growthPlanTitle.setVisibility(View.GONE);
            moreAudioText.setVisibility(View.GONE);
            growthPlanMore.setVisibility(View.GONE);
            growthPlanRecyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Fetches the task record list, then works in one of two ways. With a schedule, it looks for
     * the normal task whose id matches the schedule's task id and opens the plan set-up screen for
     * it; if none matches it shows the already-completed message, with class or plan wording
     * chosen by type 1. With null, as called from onViewCreated and refreshData, it only redraws
     * today's section.
     */
    private void editSchedule(ScheduleDetail schedule) {
        final GrowthPlanRequest request = new GrowthPlanRequest();
        request.bindToFragment(this, new PendingTask() {
            @Override
            public void doWork() {
                if (request.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                }

                if (request.isFinished()) {
                    hideLoading();

                    if (request.retryCount == 0) {
                        if (schedule != null) {
                            // The controller's task list is copied before it is scanned.
                            final ArrayList<GrowthPlanTask> taskList = new ArrayList<>(AppManager.getInstance().getGrowthPlanController().getNormalTasks());
                            boolean find = false;
                            if (taskList.size() > 0) {
                                for (GrowthPlanTask task : taskList) {
                                    if (TextUtils.equals(task.getId(), schedule.getTaskId())) {
                                        find = true;
                                        Intent intent = new Intent(getContext(), GrowthPlanSetActivity.class);
                                        intent.putExtra("INTENT_KEY_GROWTH_PLAN_TASK_INFO", task);
                                        startActivity(intent);
                                        break;
                                    }
                                }
                            }

                            if (!find) {
                                int msgRes = schedule.getType() == 1 ? R.string.class_completed_can_not_edit : R.string.plan_completed_can_not_edit;
                                DialogUtil.showMessage((BaseActivity) getActivity(), getString(msgRes));
                            }
                        } else {
                            updateTodaySchedule();
                        }

                    } else {
                        DialogUtil.showHintDialog((BaseActivity) getActivity(), request.retryCount);
                    }
                }
            }
        });

        AppManager.getInstance().getGrowthPlanController().getTaskRecordList(request);
    }

    /**
     * Looks up the theme id for slot 6 of the current device. When none is cached yet,
     * refreshThemeCache fetches the theme list and calls back here. On success, the first app-plus
     * column becomes currentColumn, and its sub-columns are fetched when it has children;
     * otherwise the views are updated at once.
     */
    private void loadThemeInfo() {
        String deviceId = AppManager.getInstance().getDeviceController().getCurrentDeviceId();
        // The value findThemeTitle returns for slot 6 is used as the theme id of the request.
        String themeId = AppManager.getInstance().getContentController().findThemeTitle(6, deviceId);
        if (TextUtils.isEmpty(themeId)) {
            refreshThemeCache();
            return;
        }
        BaseApiRequest request = new BaseApiRequest();
        request.bindToFragment(this, new PendingTask() {
            @Override
            public void doWork() {
                if (request.state == OurRequest.ResRequestState.Getting || !request.isFinished()) {
                    return;
                }

                if (request.retryCount == 0) {
                    // Cleared before the response is read, so a theme without rotation pictures
                    // leaves the recommend carousel empty.
                    recommendCourses = null;
                    Theme info = (Theme)(request.extras.get("RESP_MAP_KEY_THEME_INFO"));
                    // A null theme or an empty column list returns without redrawing, and
                    // currentColumn keeps its earlier value.
                    if (info == null) {
                        return;
                    }

                    if (info.getRotationPictures() != null) {
                        recommendCourses = info.getRotationPictures();
                    }

                    ArrayList<Column> columns = info.getAppPlusColumns();
                    if (columns == null || columns.size() <= 0) {
                        return;
                    }

                    currentColumn = columns.get(0);

                    ArrayList<Column> withChildList = new ArrayList<>();
                    if (currentColumn.getChildCount() > 0) {
                        withChildList.add(currentColumn);
                    }

                    if (!withChildList.isEmpty()) {
                        loadColumnTasks(withChildList, true);
                    } else {
                        updateContentViews();
                    }
                } else {
                    DialogUtil.showHintDialog(((BaseActivity) getActivity()), request.retryCount);
                }
            }
        });
        AppManager.getInstance().getContentController().getThemeInfo(request, deviceId, themeId);
    }

    /**
     * Calls loadThemeInfo again only when the fetch succeeded for the same device and produced a
     * non-empty list that holds a theme id for slot 6, so the two methods do not keep calling
     * each other.
     */
    private void refreshThemeCache() {
        String deviceId = AppManager.getInstance().getDeviceController().getCurrentDeviceId();
        BaseApiRequest request = new BaseApiRequest();
        request.bindToFragment(this, new PendingTask() {
            @Override
            public void doWork() {
                if (!request.isFinished()) {
                    return;
                }

                // The theme list must have loaded for the device that was current when the request
                // started, so a response for a replaced device is ignored.
                if (request.retryCount == 0
                        && Objects.equals(deviceId, AppManager.getInstance().getDeviceController().getCurrentDeviceId())){
                    List<Theme> themeInfoList = AppManager.getInstance().getContentController().getThemes(deviceId);
                    if (themeInfoList == null || themeInfoList.isEmpty()
                            || TextUtils.isEmpty(AppManager.getInstance().getContentController().findThemeTitle(6, deviceId))) {
                        return;
                    }
                    loadThemeInfo();
                }
            }
        });
        AppManager.getInstance().getContentController().getThemeList(request, deviceId);
    }

    /**
     * Does nothing once the fragment is detached. The date is recomputed so that a refresh after
     * midnight loads the new day. The four requests run independently and may finish in any order.
     */
    private void refreshData() {
        if (!isAdded()) {
            return;
        }

        todayDate = DateUtils.format(new Date(), "yyyy-MM-dd");
        if (!TextUtils.isEmpty(todayDate)) {
            loadSchedule(todayDate, false);
            loadThemeInfo();
            loadRecommendCourses();
            editSchedule(null);
        }
    }

    /**
     * Sends the schedule to the device. A success while the device is offline shows the Wi-Fi
     * hint, a failure shows the hint dialog with the retry count, and a success while online shows
     * nothing.
     */
    private void startSchedule(ScheduleDetail schedule) {
        final BaseApiRequest request = new BaseApiRequest();
        request.bindToFragment(this, new PendingTask() {
            @Override
            public void doWork() {
                if (request.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (request.isFinished()) {
                    hideLoading();
                    if (request.retryCount == 0 && !AppManager.getInstance().getDeviceController().getDeviceState().isOnline()) {
                        DialogUtil.showTextDialog((BaseActivity) getActivity(), request.retryCount, getString(R.string.device_wifi_unconnected_hint));
                    } else if (request.retryCount != 0) {
                        DialogUtil.showHintDialog((BaseActivity) getActivity(), request.retryCount);
                    }
                }
            }
        });

        AppManager.getInstance().getGrowthPlanController().sendScheduleMessage(request, schedule);
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();

        // Same host check as in initViews, because the toolbar views are only assigned when the
        // fragment is not inside GrowthPlanR2Activity.
        if (!(getActivity() instanceof GrowthPlanR2Activity)) {
            ViewStyles.setTextColorStyle(toolbarTitle, "text_color_3");
            ViewStyles.setImageFromResource(getActivity(), toolbarRightIcon, "ic_topbar_setting_heavy");
            // True when the theme colour color_5 is bright, meaning its relative luminance is
            // above 0.5; the same rule is used in applyStatusBarStyle.
            boolean swiftBarTextColor = ColorUtils.calculateLuminance(AppManager.getInstance().getDataManager().getColor("color_5")) > 0.5;
            setLightStatusBar(swiftBarTextColor);
            ViewStyles.setImageFromResource(getActivity(), topBgImage, "ic_task_topbar_bg");

        }

        // Every style below looks up a named colour or drawable of the current skin, so it runs
        // again whenever the skin changes.
        ViewStyles.refreshSwipeColors(refreshLayout);

        ViewStyles.setTextColorStyle(subjectReadCheckAll, "text_color_2");
        ViewStyles.setImageFromResource(getActivity(), subjectReadCheckAllIcon, "ic_right_arrow_color");
        subjectReadBg.setBackgroundResource(AppManager.getInstance().getDataManager().getDrawableId("ic_task_theme_read_bg"));
        ViewStyles.setImageFromResource(getActivity(), subjectReadTitle, "ic_task_theme_read_title");
        ViewStyles.textBuilder(subjectReadDesc).setTextColorByName("text_color_2")
                .setBorderedFill("color_13", R.dimen.size_10, false, true, true,
                        false, R.dimen.size_0, null);

        ViewStyles.setTextColorStyle(subjectText1, "text_color_3");
        ViewStyles.setTextColorStyle(subjectText2, "text_color_3");
        ViewStyles.setTextColorStyle(subjectText3, "text_color_3");

        freeReadLayout.setBackgroundResource(AppManager.getInstance().getDataManager().getDrawableId("ic_task_read_remind_bg"));
        ViewStyles.setImageFromResource(getActivity(), freeReadImage, "ic_task_read_remind");
        ViewStyles.setTextColorStyle(growthPlanTitle, "text_color_3");
        ViewStyles.setTextColorStyle(moreAudioText, "text_color_5");
        ViewStyles.setImageFromResource(getActivity(), growthPlanMore, "ic_right_arrow_large");

        ViewStyles.setImageFromResource(getActivity(), classTodayLeftCorner, "ic_task_clasp");
        ViewStyles.setImageFromResource(getActivity(), classTodayRightCorner, "ic_task_clasp");
        ViewStyles.imageBuilder(classTodayBg)
                .setBorderBackground(getResources().getColor(R.color.white_ffffff), R.dimen.size_20, true, true, false, false,
                        R.dimen.size_0, getResources().getColor(R.color.transparent));
        ViewStyles.setTextColorStyle(todayClass, "text_color_3");

        ViewStyles.setTextColorStyle(checkAllClass, "text_color_5");
        ViewStyles.setImageFromResource(getActivity(), checkAllClassImg, "ic_right_arrow");

        ViewStyles.setImageFromResource(getActivity(), todayAddPlus, "ic_task_default_plus");
        ViewStyles.setTextColorStyle(todayAddText, "text_color_3");

        ViewStyles.setImageFromResource(getActivity(), allCompleteImage, "ic_task_today_complete");

    }

    /**
     * Uses the same brightness rule for color_5 as onSkinChanged, so the status bar matches the
     * page whichever path applies it.
     */
    @Override
    protected void applyStatusBarStyle() {
        boolean swiftBarTextColor = ColorUtils.calculateLuminance(AppManager.getInstance().getDataManager().getColor("color_5")) > 0.5;
        setLightStatusBar(swiftBarTextColor);
    }

    @Override
    protected void onDeviceInfoChanged(Device oldDevice) {
    }

    /**
     * Clears the cached schedules and the recommend list before reloading, so the previous
     * device's data is not shown while the new requests run.
     */
    @Override
    protected void onDeviceIdChanged(String oldDeviceId) {
        AppManager.getInstance().getGrowthPlanController().clearScheduleCache();
        hasPlans = false;
        recommendCourses = null;
        refreshData();
    }

    @Override
    protected void onDeviceConfigChanged() {

    }

    @Override
    protected void onConfigStateChanged() {

    }

    @Override
    protected void onOperationConfigChanged() {

    }

    /**
     * Gives any BottomListDialog child, whether newly shown or restored, the adapter currently
     * stored in bottomListAdapter.
     */
    @Override
    public void onAttachFragment(@NonNull Fragment fragment) {
        super.onAttachFragment(fragment);

        if (fragment instanceof BottomListDialog) {
            BottomListDialog dialog = (BottomListDialog) fragment;
            dialog.setAdapter(bottomListAdapter);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated without attaching to the container, and initViews must run before
        // onViewCreated styles the views.
        View view = inflater.inflate(R.layout.fragment_growth_plan_r2, container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        // The receiver is removed before the views are cleared, so a late broadcast cannot reach
        // views that are already null.
        unregisterSkinReceiver();
        clearViews();
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Styles the views first, then registers for broadcasts and starts the loads. The schedule
        // request itself is not sent here; today's section is drawn when editSchedule(null)
        // succeeds.
        onSkinChanged();
        registerSkinReceiver();
        todayDate = DateUtils.format(new Date(), "yyyy-MM-dd");
        loadThemeInfo();
        loadRecommendCourses();
        editSchedule(null);
    }

    /**
     * Sets every view and adapter reference to null. Data fields such as currentColumn,
     * recommendCourses, subjectReadList and todayDate are kept.
     */
    private void clearViews() {
        topBgImage = null;
        toolbarTitle = null;
        toolbarRightIcon = null;
        refreshLayout = null;
        subjectReadLayout = null;
        freeReadLayout = null;
        subjectReadCheckAll = null;
        subjectReadDesc = null;
        subjectReadBg = null;
        subjectReadTitle = null;
        subjectReadCheckAllIcon = null;
        subjectItem1 = null;
        subjectItem2 = null;
        subjectItem3 = null;
        subject1 = null;
        subject2 = null;
        subject3 = null;
        subjectText1 = null;
        subjectText2 = null;
        subjectText3 = null;
        freeReadText = null;
        growthPlanTitle = null;
        moreAudioText = null;
        freeReadImage = null;
        growthPlanMore = null;
        growthPlanRecyclerView = null;
        classTodayLeftCorner = null;
        classTodayRightCorner = null;
        classTodayBg = null;
        classTodayCard = null;
        todayAdd = null;
        todayAddPlus = null;
        todayAddText = null;
        allCompleteImage = null;
        recommendRecyclerView = null;
        todayClass = null;
        checkAllClass = null;
        checkAllClassImg = null;
        bottomListAdapter = null;
        scheduleAdapter = null;
        growthPlanAdapter = null;
        recommendAdapter = null;
    }

    /**
     * Keeps its own copy of the course list, so later changes to the list passed in do not affect
     * what is displayed.
     */
    private static class RecommendAdapter extends RecyclerView.Adapter<RecommendAdapter.RecommendViewHolder> {
        private final ArrayList<RecommendCourse> courses = new ArrayList<>();

        private static class RecommendViewHolder extends RecyclerView.ViewHolder {
            private final ImageView iconView;

            private RecommendViewHolder(View itemView) {
                super(itemView);

                iconView = itemView.findViewById(R.id.iv_item_icon);
            }
        }

        @NonNull
        @Override
        public RecommendViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recommend_course,
                    parent, false);

            return new RecommendViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(RecommendViewHolder holder, int position) {
            final RecommendCourse course = courses.get(position);

            Glide.with(holder.itemView.getContext())
                    .load(course.getImageUrl())
                    .into(holder.iconView);
            // A tap opens the course's link as a deep link.
            holder.itemView.setOnClickListener(v -> openRecommendCourse(course, v));
        }

        private static void openRecommendCourse(RecommendCourse course, View v) {
            CommonUtils.openDeepLink(v.getContext(), course.getLinkUrl());
        }

        /**
         * A null list clears the carousel; a list of a different size replaces the contents. Lists
         * of the same size are compared element by element with equals, and notification is
         * skipped when all match. Example: old [a, b] and new [a, c] replaces and notifies, while
         * new [a, b] changes nothing.
         */
        public void setCourses(ArrayList<RecommendCourse> list) {
            if (list == null) {
                courses.clear();
                notifyDataSetChanged();
                return;
            }

            if (list.size() != courses.size()) {
                courses.clear();
                courses.addAll(list);
                notifyDataSetChanged();
                return;
            }

            boolean same = true;
            for (int i = 0; i < courses.size(); ++i) {
                if (!Objects.equals(courses.get(i), list.get(i))) {
                    same = false;
                    break;
                }
            }

            if (same) {
                return;
            }

            courses.clear();
            courses.addAll(list);
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return courses.size();
        }
    }

    /**
     * Not static, because openColumn reads the fragment's currentColumn. Each card shows a column
     * title, a label and a three-span grid of at most three of its items.
     */
    private class ColumnAdapter extends RecyclerView.Adapter<ColumnAdapter.ColumnViewHolder> {
        /**
         * Stored by reference in setColumns; the caller has to call notifyDataSetChanged
         * afterwards.
         */
        List<Column> columns;
        int itemWidth;

        class ContentAdapter extends RecyclerView.Adapter<DisplayBaseViewHolder> {
            private List<ListItem> contents;
            private int placeholderRes;

            @NonNull
            @Override
            public DisplayBaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new DisplayBaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.item_growth_plan, parent, false), 0);
            }

            @Override
            public void onBindViewHolder(@NonNull DisplayBaseViewHolder holder, int position) {
                // The skin is refreshed before binding so recycled holders pick up the current
                // theme.
                holder.updateSkin();

                final ListItem item = contents.get(position);
                Glide.with(holder.itemView.getContext())
                        .asBitmap()
                        .load(item.getImageUrl())
                        .placeholder(placeholderRes)
                        .centerCrop()
                        .into(holder.iconView);
                // The voice icon needs both the item flag and the voice_train feature of the
                // device. INVISIBLE keeps its space, so the item layout does not shift.
                if (item.isVoiceEnabled()
                        && AppManager.getInstance().getDeviceController().isFeatureEnabled("voice_train")) {
                    holder.voiceView.setVisibility(View.VISIBLE);
                } else {
                    holder.voiceView.setVisibility(View.INVISIBLE);
                }

                // Columns and albums take their recommend label from their own data; other item
                // kinds leave the label as the holder has it.
                if (item.isColumn()) {
                    Column column = (Column)item.getData();
                    holder.setLabel(column.getRecommendType(), column.getRecommendTypeStr());
                }

                if (item.isAlbum()) {
                    AlbumInfo album = (AlbumInfo)item.getData();
                    holder.setLabel(album.getRecommendType(), album.getRecommendTypeStr());
                }

                holder.nameView.setText(item.getTitle());
                holder.itemView.setOnClickListener(v -> openContentItem(item, v));
            }

            /**
             * A column with children opens the column page, a column without children opens the
             * album-and-single list, and an album opens the album page. Any other item kind does
             * nothing.
             */
            private static void openContentItem(ListItem item, View v) {
                if (item.isColumn()) {
                    Column column = (Column) item.getData();

                    if (column.getChildCount() > 0) {
                        Intent intent = new Intent(v.getContext(), ObsaLinColumnInfoSpecialActivity.class);
                        intent.putExtra("start_activity", MainActivity.class);
                        intent.putExtra("column_id", column.getColumnId());
                        intent.putExtra("column_title", column.getColumnName());
                        intent.putExtra("INTENT_KEY_IS_ENTER_FROM_GROWTH_PLAN_R2", true);
                        v.getContext().startActivity(intent);
                    } else {
                        Intent intent = new Intent(v.getContext(), ObsaLinAlbumAndSingleListActivity.class);
                        intent.putExtra("column_id", column.getColumnId());
                        intent.putExtra("column_title", column.getColumnName());
                        v.getContext().startActivity(intent);
                    }

                } else if (item.isAlbum()) {
                    AlbumInfo album = (AlbumInfo) item.getData();
                    Intent intent = new Intent(v.getContext(), ObsaLinAlbumActivity.class);
                    intent.putExtra("start_activity", MainActivity.class);
                    intent.putExtra("album_id", album.getAlbumId());
                    intent.putExtra("album_type", album.getAlbumType());
                    v.getContext().startActivity(intent);
                }
            }

            /**
             * Removes single items from the given list itself, working backward so a removal does
             * not shift indices not yet checked. Example: [album, single, column] becomes [album,
             * column].
             */
            public void setContents(List<ListItem> contents) {
                for (int i = contents.size() - 1; i >= 0; --i) {
                    if (contents.get(i).isSingle()) {
                        contents.remove(i);
                    }
                }
                this.contents = contents;
            }

            @Override
            public int getItemCount() {
                // Capped at three so the grid of three spans shows a single row; five items show
                // the first three.
                return contents == null ? 0 : Math.min(contents.size(), 3);
            }

            public void setPlaceholderRes(int placeholderRes) {
                this.placeholderRes = placeholderRes;
            }
        }

        public ColumnAdapter(int itemWidth) {
            this.itemWidth = itemWidth;
        }

        @NonNull
        @Override
        public ColumnViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ColumnViewHolder holder = new ColumnViewHolder(parent, R.layout.item_growth_plan_column);
            ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
            // Every card takes the fixed width given to the constructor.
            params.width = itemWidth;
            holder.itemView.setLayoutParams(params);
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull ColumnViewHolder holder, int position) {
            holder.updateSkin();

            final Column column = columns.get(position);
            holder.titleText.setText(column.getColumnName());
            holder.bindLabel(column.getRecommendType(), column.getRecommendTypeStr());
            // The item list is rebuilt on every bind, and the nested grid is told to redraw.
            holder.contentAdapter.setContents(ContentActions.buildAdapterItems(column, false));
            holder.contentAdapter.notifyDataSetChanged();

            holder.itemView.setOnClickListener(v -> openColumn(column, v));
        }

        /**
         * Always opens currentColumn's page, passing the tapped sub-column as the selected one; it
         * does nothing while currentColumn is null.
         */
        private void openColumn(Column column, View v) {
            if (currentColumn == null) {
                return;
            }

            Context mContext = v.getContext();
            Intent intent = new Intent(mContext, ObsaLinColumnInfoSpecialActivity.class);
            intent.putExtra("start_activity", MainActivity.class);
            intent.putExtra("column_id", currentColumn.getColumnId());
            intent.putExtra("column_title", currentColumn.getColumnName());
            intent.putExtra("selected_column_id", column.getColumnId());
            intent.putExtra("INTENT_KEY_IS_ENTER_FROM_GROWTH_PLAN_R2", true);
            mContext.startActivity(intent);
        }

        public void setColumns(List<Column> columns) {
            this.columns = columns;
        }

        @Override
        public int getItemCount() {
            return columns == null ? 0 : columns.size();
        }

        class ColumnViewHolder extends RecyclerViewSkinViewHolder {
            private final TextView titleText;
            private final TextView labelText;
            private final ImageView labelIcon;
            private final ImageView moreIcon;
            private final ContentAdapter contentAdapter;

            /**
             * The nested grid, its decoration and its ContentAdapter are created once per holder
             * and reused across binds.
             */
            public ColumnViewHolder(@NonNull ViewGroup container, int resId) {
                super(container, resId);

                titleText = itemView.findViewById(R.id.tv_title);
                labelText = itemView.findViewById(R.id.tv_item_label);
                labelIcon = itemView.findViewById(R.id.iv_item_label);
                moreIcon = itemView.findViewById(R.id.iv_more);

                RecyclerView recyclerView = itemView.findViewById(R.id.rv_column);
                recyclerView.setItemAnimator(new NoBlinkItemAnimator());
                final GridLayoutManager layoutManager = new GridLayoutManager(itemView.getContext(), 3);
                recyclerView.setNestedScrollingEnabled(false);
                recyclerView.setLayoutManager(layoutManager);

                // Grid decoration for three spans with size_18 spacing.
                GridDecoration decoration = new GridDecoration(3, 1,
                        itemView.getContext().getResources().getDimensionPixelSize(R.dimen.size_18), 0, true, true, false, true);
                recyclerView.addItemDecoration(decoration);
                contentAdapter = new ColumnAdapter.ContentAdapter();
                recyclerView.setAdapter(contentAdapter);
            }

            /**
             * The placeholder is looked up again from the skin and the nested grid is redrawn so
             * it is used.
             */
            @Override
            protected void onSkinChanged(Context mContext) {
                ViewStyles.setTextColorStyle(titleText, "text_color_3");
                ViewStyles.imageBuilder(moreIcon).loadImage("ic_right_arrow_large");

                contentAdapter.setPlaceholderRes(AppManager.getInstance().getDataManager().getDrawableId("ic_content_placeholder"));
                contentAdapter.notifyDataSetChanged();
            }

            /**
             * Type 0 hides the label. Types 1, 2 and 3 each pick their own tag icon and fixed text
             * colour, and any other value uses the normal tag icon. The text always comes from the
             * caller.
             */
            private void bindLabel(int type, String label) {
                switch (type) {
                    case 0:
                        labelIcon.setVisibility(View.GONE);
                        labelText.setVisibility(View.GONE);
                        break;

                    case 1:
                        labelText.setVisibility(View.VISIBLE);
                        labelIcon.setVisibility(View.VISIBLE);
                        ViewStyles.setImageFromResource(itemView.getContext(), labelIcon, "ic_tag_title_new");
                        labelText.setTextColor(Color.parseColor("#FFF66E00"));
                        labelText.setText(label);
                        break;

                    case 2:
                        labelText.setVisibility(View.VISIBLE);
                        labelIcon.setVisibility(View.VISIBLE);
                        ViewStyles.setImageFromResource(itemView.getContext(), labelIcon, "ic_tag_title_hot");
                        labelText.setTextColor(Color.parseColor("#FFF15A38"));
                        labelText.setText(label);
                        break;

                    case 3:
                        labelText.setVisibility(View.VISIBLE);
                        labelIcon.setVisibility(View.VISIBLE);
                        ViewStyles.setImageFromResource(itemView.getContext(), labelIcon, "ic_tag_title_recommend");
                        labelText.setTextColor(Color.parseColor("#FFF9425B"));
                        labelText.setText(label);
                        break;
                    default:
                        labelText.setVisibility(View.VISIBLE);
                        labelIcon.setVisibility(View.VISIBLE);
                        ViewStyles.setImageFromResource(itemView.getContext(), labelIcon, "ic_tag_title_normal");
                        labelText.setTextColor(Color.parseColor("#FFF13838"));
                        labelText.setText(label);
                        break;
                }
            }
        }
    }
}
