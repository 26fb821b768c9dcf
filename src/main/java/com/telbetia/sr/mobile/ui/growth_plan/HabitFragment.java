/*
 * Home-screen tab listing today's habits, with a card that opens HabitActivity and an empty-state
 * card shown when nothing is due. loadTodayHabits formats the current date and requests that day's
 * habits through the growth plan controller. The bound PendingTask stores the response in the
 * habits field, and updateViews switches between the empty card and the list. Tapping a habit
 * fetches its full GrowthPlanStage and opens HabitSetActivity. Today's list reloads on resume, on
 * pull-to-refresh and when the device id changes.
 */
package com.telbetia.sr.mobile.ui.growth_plan;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.controller.device.Device;
import com.telbetia.sr.mobile.controller.growth_plan.GrowthPlanRequest;
import com.telbetia.sr.mobile.controller.growth_plan.GrowthPlanStage;
import com.telbetia.sr.mobile.controller.growth_plan.HabitEntry;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.home.HomeFragment;
import com.telbetia.sr.mobile.ui.shared.recycler_view.PlaySimpleControllerViewBottomMarginDecoration;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.utility.CommonUtils;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.telbetia.sr.mobile.utility.DateUtils;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;
import com.obsalin.views.cardview.CardViewFixed;

import java.util.ArrayList;
import java.util.Date;

public class HabitFragment extends HomeFragment {
    /**
     * Recomputed from the clock on every load, so a resume after midnight requests the new day.
     */
    private String currentDate;
    private SwipeRefreshLayout swipeRefresh;
    private ImageView habitIcon;
    private ImageView addHabitIcon;
    private TextView todayHabitsTitle;
    private ImageView noHabitIcon;
    private CardViewFixed noHabitCard;
    private CardViewFixed addHabitCard;
    private RecyclerView habitsRecycler;
    /**
     * Starts empty so the first updateViews call, from initViews, shows the no-habit card before
     * any response arrives.
     */
    private ArrayList<HabitEntry> habits = new ArrayList<>();
    private GrowthPlanHabitAdapter habitAdapter;
    private TextView noHabitText;
    private TextView addHabitText;


    /**
     * Vertical adapter for today's entries. setHabits keeps the fragment's list by reference.
     */
    private class GrowthPlanHabitAdapter extends RecyclerView.Adapter<GrowthPlanHabitAdapter.HabitViewHolder>{
        ArrayList<HabitEntry> habits;

        void setHabits(ArrayList<HabitEntry> habits){
            this.habits = habits;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return habits == null ? 0 : habits.size();
        }

        private void onItemClick(HabitEntry item, View view){
            // Only the id is taken from the entry; openHabitById fetches the full stage.
            openHabitById(item.getHabitId());
        }

        @Override
        public void onBindViewHolder(HabitViewHolder holder, int position) {
            holder.updateSkin();
            HabitEntry item = habits.get(position);
            holder.timeText.setText(item.getTime());
            holder.titleText.setText(item.getTitle());
            Glide.with(holder.itemView.getContext())
                    .asBitmap()
                    .load(item.getPicture())
                    .centerCrop()
                    .into(holder.icon);
            // Set on every bind so a recycled row opens the habit it currently shows.
            holder.itemView.setOnClickListener((view) -> onItemClick(item, view));
        }

        @Override
        public HabitViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new HabitViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_growth_plan_habit, parent, false));
        }

        // ViewHolder for one of today's habits.
        private class HabitViewHolder extends RecyclerViewSkinViewHolder {
            private final TextView timeText;
            private final TextView titleText;
            private final ImageView icon;
            private final ImageView dot;

            private HabitViewHolder(View itemView) {
                super(itemView);
                timeText = itemView.findViewById(R.id.tv_item_time);
                titleText = itemView.findViewById(R.id.tv_item_title);
                icon = itemView.findViewById(R.id.iv_item_icon);
                dot = itemView.findViewById(R.id.iv_item_dot);
            }

            @Override
            protected void onSkinChanged(Context context) {
                ViewStyles.setSolidTintBackground(itemView, "color_cell_1");
                ViewStyles.setTextColorStyle(timeText, "text_color_10");
                ViewStyles.setTextColorStyle(titleText, "text_color_3");
                ViewStyles.setImageFromResource(context, dot, "ic_task_spot");
            }

        }

    }

    /**
     * Binds all views, installs the adapter and shows the empty state. It is called from
     * onCreateView, so these fields are null until the view is created.
     */
    private void initViews(View currentView){
        swipeRefresh = currentView.findViewById(R.id.srl_habit);
        // Push the refresh layout below the status bar and the header area.
        ConstraintLayout.LayoutParams srlLayoutParams = (ConstraintLayout.LayoutParams)swipeRefresh.getLayoutParams();
        srlLayoutParams.topMargin = CommonUtils.getStatusBarHeight() + getResources().getDimensionPixelOffset(R.dimen.size_55);
        swipeRefresh.setLayoutParams(srlLayoutParams);
        swipeRefresh.setOnRefreshListener(() -> onRefresh());

        addHabitCard = currentView.findViewById(R.id.cvf_add_habit);
        addHabitCard.setOnClickListener((view) -> openHabitActivity(view));
        habitIcon = currentView.findViewById(R.id.iv_habit);
        addHabitIcon = currentView.findViewById(R.id.iv_add_habit);
        addHabitText = currentView.findViewById(R.id.tv_add_habit);


        todayHabitsTitle = currentView.findViewById(R.id.tv_today_habits);
        noHabitCard = currentView.findViewById(R.id.cvf_no_habit_today);
        noHabitIcon = currentView.findViewById(R.id.iv_no_habit);
        noHabitText = currentView.findViewById(R.id.tv_no_habit);
        habitsRecycler = currentView.findViewById(R.id.rv_habits);
        habitsRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        habitsRecycler.setNestedScrollingEnabled(false);
        habitsRecycler.addItemDecoration(new PlaySimpleControllerViewBottomMarginDecoration());
        habitAdapter = new GrowthPlanHabitAdapter();
        habitsRecycler.setAdapter(habitAdapter);
        // Runs after habitAdapter exists and with the initially empty list, so the no-habit card
        // shows first.
        updateViews();
    }

    /**
     * loadTodayHabits asks for the loading indicator rather than the swipe spinner, so the spinner
     * started by the pull is stopped straight away.
     */
    private void onRefresh(){
        loadTodayHabits();
        swipeRefresh.setRefreshing(false);
    }

    private void openHabitActivity(View view){
        Intent intent  = new Intent(getActivity(), HabitActivity.class);
        view.getContext().startActivity(intent);
    }

    public static HabitFragment newInstance() {
        return new HabitFragment();
    }

    /**
     * Formats today as a year-month-day string and loads it, skipping the request if formatting
     * yields null or empty.
     */
    private void loadTodayHabits(){
        currentDate = DateUtils.format(new Date(), "yyyy-MM-dd");
        if (!TextUtils.isEmpty(currentDate)) {
            loadHabitsByDate(currentDate, true);
        }
    }

    private void updateViews() {
        // A null list is handled like an empty one: the empty card shows and the list is hidden.
        // The adapter is not updated in that case, so it keeps its previous rows, hidden.
        if(habits == null || habits.isEmpty()){
            noHabitCard.setVisibility(View.VISIBLE);
            habitsRecycler.setVisibility(View.GONE);
        } else {
            noHabitCard.setVisibility(View.GONE);
            habitsRecycler.setVisibility(View.VISIBLE);
            habitAdapter.setHabits(habits);
        }

    }

    /**
     * Same flow as the activity's version. While the request is Getting, loading shows. Once it
     * finishes, a retryCount of 0 opens HabitSetActivity with the returned stage when that stage
     * is not null, and any other count goes to showHintDialog. The host is cast to BaseActivity,
     * so this fragment must sit in one.
     */
    private void openHabitById(String habitId){
        GrowthPlanRequest growthRequest = new GrowthPlanRequest();
        growthRequest.bindToFragment(HabitFragment.this, new PendingTask() {
            @Override
            public void doWork() {
                if (getActivity() == null || ((BaseActivity) getActivity()).isActivityAlive()) {
                    return;
                }
                if (growthRequest.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (growthRequest.isFinished()) {
                    hideLoading();
                    if(growthRequest.retryCount == 0){
                        GrowthPlanStage stage = (GrowthPlanStage) growthRequest.extras.get(
                                "RESP_MAP_KEY_OBJECT");
                        if(stage != null){
                            Intent intent  = new Intent(getActivity(), HabitSetActivity.class);
                            intent.putExtra("INTENT_KEY_HABIT_INFO", stage);
                            getActivity().startActivity(intent);
                        }
                    } else {
                        DialogUtil.showHintDialog((BaseActivity) getActivity(), growthRequest.retryCount);
                    }
                }
            }
        });
        AppManager.getInstance().getGrowthPlanController().getGrowthHabitInfo(growthRequest, habitId);
    }

    /**
     * showLoading picks the progress display: true uses the loading indicator, false uses the
     * swipe spinner. The finished branch hides the same one that was shown. On success the
     * response list replaces habits and updateViews redraws; on failure the old list stays.
     */
    private void loadHabitsByDate(String date, boolean showLoading){
        GrowthPlanRequest growthRequest = new GrowthPlanRequest();
        growthRequest.bindToFragment(HabitFragment.this, new PendingTask() {
            @Override
            public void doWork() {
                if (getActivity() == null || ((BaseActivity) getActivity()).isActivityAlive()) {
                    return;
                }
                if (growthRequest.state == OurRequest.ResRequestState.Getting) {
                    if(showLoading){
                        showLoading();
                    } else{
                        swipeRefresh.setRefreshing(true);
                    }
                } else if (growthRequest.isFinished()) {
                    if(showLoading){
                        hideLoading();
                    } else{
                        swipeRefresh.setRefreshing(false);
                    }
                    if(growthRequest.retryCount == 0){
                        habits = (ArrayList<HabitEntry>) growthRequest.extras.get(
                                "RESP_MAP_KEY_LIST");
                        updateViews();
                    } else {
                        DialogUtil.showHintDialog((BaseActivity) getActivity(), growthRequest.retryCount);
                    }
                }
            }
        });
        AppManager.getInstance().getGrowthPlanController().getGrowthHabitListByDate(growthRequest, date);
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        // getView() is null before onCreateView has returned a view and after the view is
        // destroyed, so styling stops here instead of touching unset view fields.
        if (getView() == null) {
            return;
        }
        setLightStatusBar(true);
        ViewStyles.refreshSwipeColors(swipeRefresh);
        ViewStyles.setImageFromResource(getActivity(), habitIcon, "ic_task_habits");
        ViewStyles.setImageFromResource(getActivity(), addHabitIcon, "ic_plus_round");
        ViewStyles.setTextColorStyle(addHabitText, "text_color_3");
        ViewStyles.setTextColorStyle(todayHabitsTitle, "text_color_3");
        ViewStyles.setImageFromResource(getActivity(), noHabitIcon, "ic_task_timetable_default");
        ViewStyles.setTextColorStyle(noHabitText, "text_color_3");
    }

    @Override
    protected void onDeviceIdChanged(String deviceId) {
        // A change of device id triggers a reload of today's list.
        loadTodayHabits();
    }

    @Override
    protected void onDeviceConfigChanged() {

    }

    @Override
    protected void onConfigStateChanged() {

    }

    @Override
    protected void onDeviceInfoChanged(Device device) {

    }

    @Override
    protected void onOperationConfigChanged() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View currentView = inflater.inflate(R.layout.fragment_habit, container, false);
        initViews(currentView);
        return currentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, including after returning from HabitActivity or
        // HabitSetActivity.
        loadTodayHabits();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Called here because the view now exists, so the getView() guard in onSkinChanged passes
        // and the views are styled before super.onViewCreated runs.
        onSkinChanged();
        super.onViewCreated(view, savedInstanceState);
    }
}
