/*
 * Lets the user edit one time slot of a growth-plan task (start hour, start minute, duration and
 * repeat weekdays) and returns the edited task to the caller. onCreate reads the task, slot index
 * and minimum duration from the intent, builds three wheels and a seven-row weekday list, and
 * fetches tasks when the cache is empty. Each wheel change or weekday toggle edits the slot and
 * then runs updateWarningState. That method rebuilds a weekday-to-clash map, chooses one warning,
 * sets the confirm button and pushes the map into the adapter. Confirm writes the slot back at its
 * index, delete removes it, and both finish with RESULT_OK.
 */
package com.telbetia.sr.mobile.ui.growth_plan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.growth_plan.GrowthPlanRequest;
import com.telbetia.sr.mobile.controller.growth_plan.GrowthPlanTask;
import com.telbetia.sr.mobile.controller.growth_plan.PlanSchedule;
import com.telbetia.sr.mobile.controller.growth_plan.TaskResource;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.ui.view.WheelView.Adapters.ArrayWheelAdapter;
import com.telbetia.sr.mobile.ui.view.WheelView.Adapters.NumericWheelAdapter;
import com.telbetia.sr.mobile.ui.view.WheelView.WheelView;
import com.telbetia.sr.mobile.ui.view.WheelView.OnWheelChangedListener;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.telbetia.sr.mobile.utility.DateUtils;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;
import com.obsalin.android.common.utils.AppLog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;

public class GrowthPlanSetTimeActivity extends BaseActivity implements OnWheelChangedListener {

    /**
     * Seven rows, Sunday first, whose keys are weekday numbers 1..7 with Sunday stored as 7.
     */
    private RecyclerView weekRecyclerView;
    private Adapter weekAdapter;

    private WheelView hourWheel;
    private WheelView minuteWheel;
    private WheelView durationWheel;

    private TextView hourText;
    private TextView minuteText;
    private TextView durationMinuteText;

    private TextView startTimeText;
    private TextView readDurationText;

    private LinearLayout warnLayout;
    private ImageView warnIcon;
    private TextView warnText;

    private View spaceView;

    /**
     * Minimum slot length in minutes taken from the intent; -1 when absent, and any value of 0 or
     * less turns the duration check off.
     */
    private int minDuration;
    /**
     * True only for a type-1 task whose first album resource has repeat type 1; the weekday list
     * is then shown read-only.
     */
    private boolean isDaily = false;
    private TextView confirmView;
    private TextView repeatTitleView;



    /**
     * Wheel index to minutes of duration: 15, 20, ... 120, so 22 entries, where index i means 15 +
     * 5*i.
     */
    private ArrayList<Integer> durationOptions = new ArrayList<>();
    /**
     * Wheel index to start minute: 0, 5, ... 55, so 12 entries.
     */
    private ArrayList<Integer> minuteOptions = new ArrayList<>();
    /**
     * Tasks checked for clashes, refilled from the controller on each warning update; null here
     * means the cache has not been loaded yet.
     */
    private ArrayList<GrowthPlanTask> conflictingTasks = new ArrayList<>();
    /**
     * Weekday (1..7) to the distinct "HH:mm-HH:mm" ranges that overlap the edited slot on that
     * day; the adapter holds this same map object, not a copy.
     */
    private HashMap<Integer,ArrayList<String>> conflictMap = new HashMap<>();


    /**
     * The task being edited, sent back whole in the result intent.
     */
    private GrowthPlanTask taskInfo;
    private int periodIndex;
    /**
     * The slot at periodIndex in taskInfo's period list; wheel and weekday edits go straight into
     * this object, and confirm stores it back at the same index.
     */
    private PlanSchedule period;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_growth_plan_set_time);

        taskInfo = getIntent().getParcelableExtra("INTENT_KEY_GROWTH_PLAN_TASK_INFO");
        // With the -1 default, the get on the next line fails, so the caller must always supply a
        // valid index.
        periodIndex = getIntent().getIntExtra("INTENT_KEY_TASK_PERIOD_INFO_INDEX",-1);
        period = taskInfo.getTaskPeriods().get(periodIndex);
        minDuration = getIntent().getIntExtra("INTENT_KEY_TASK_PERIOD_MIN_DURATION",-1);

        if(taskInfo.getType() == 1){
           int mode = taskInfo.getTaskAlbumResources().get(0).getContentRepeatType();
            isDaily = (mode == 1);
        }



        // A null result starts a network fetch after the views are built, so the wheels and
        // weekday list exist before any warning update.
        conflictingTasks = AppManager.getInstance().getGrowthPlanController().getNormalTasks();

        initViews();
        onSkinChanged();

        if(conflictingTasks == null){
            requestTasks();
        }

    }

    /**
     * Binds views, fills the wheels and moves each wheel to the slot's stored begin time and
     * duration. Adding the change listeners before setCurrentItem means these initial moves may
     * also reach onChanged.
     */
    private void initViews(){

        setToolbarTitleRes(R.string.set_time);
        // Toolbar action that removes this slot from the task.
        setToolbarEndAction(v->onDeleteClick(v),R.string.delete);

        warnLayout = findViewById(R.id.ll_warn);
        warnIcon = findViewById(R.id.iv_warn);
        warnText = findViewById(R.id.tv_warn);


        startTimeText = findViewById(R.id.tv_start_time);
        readDurationText = findViewById(R.id.tv_read_duration);
        if(taskInfo.getType()==1){
            readDurationText.setText(R.string.study_duration);
        }else{
            readDurationText.setText(R.string.read_duration);
        }
        hourWheel = findViewById(R.id.wv_hour);
        minuteWheel = findViewById(R.id.wv_minute);
        durationWheel = findViewById(R.id.wv_duration);

        hourText = findViewById(R.id.tv_hour);
        minuteText = findViewById(R.id.tv_minute);
        durationMinuteText = findViewById(R.id.tv_duration_minute);
        spaceView = findViewById(R.id.space);
        repeatTitleView = findViewById(R.id.tv_repeat_title);
        if(isDaily){
            repeatTitleView.setText(R.string.ebbinghaus_need_study_every_day);
        }else{
            repeatTitleView.setText(R.string.set_repeat);
        }
        confirmView = findViewById(R.id.tv_confirm);
        confirmView.setOnClickListener(v -> onConfirmClick(v));

        final int currentTextColor = AppManager.getInstance().getDataManager().getColor("text_color_5");
        final int textSize = getResources().getDimensionPixelSize(R.dimen.text_size_16);

        // Hours 6 through 22, so wheel index = hour - 6; a begin time of 08:30 selects index 2.
        hourWheel.setViewAdapter(new NumericWheelAdapter(this, 6, 22, currentTextColor, textSize));
        hourWheel.setVisibleItems(5);
        hourWheel.setCyclic(true);
        hourWheel.addChangingListener(this);

        for (int i = 0; i < 60; i+=5) {
            minuteOptions.add(i);
        }
        minuteWheel.setViewAdapter(new ArrayWheelAdapter<>(this, minuteOptions.toArray(new Integer[0]), currentTextColor, textSize));
        minuteWheel.setVisibleItems(5);
        minuteWheel.setCyclic(true);
        minuteWheel.addChangingListener(this);

        for (int i = 15; i <= 120; i+=5) {
            durationOptions.add(i);
        }
        durationWheel.setViewAdapter(new ArrayWheelAdapter<>(this, durationOptions.toArray(new Integer[0]), currentTextColor, textSize));
        durationWheel.setVisibleItems(5);
        durationWheel.setCyclic(true);
        durationWheel.addChangingListener(this);

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(DateUtils.parseDate(period.getBeginTime(),"HH:mm"));
        // Because the hour wheel has no item below 6, the stored begin hour is expected to be
        // between 6 and 22.
        hourWheel.setCurrentItem(calendar.get(Calendar.HOUR_OF_DAY) - 6);

        // Selects the minute matching the stored one; a minute that is not a multiple of 5 matches
        // nothing, and the wheel stays where it was.
        for (int i = 0; i < minuteOptions.size(); i++) {
            if (minuteOptions.get(i) == calendar.get(Calendar.MINUTE)) {
                minuteWheel.setCurrentItem(i);
                break;
            }
        }

        // getDuringTime is in seconds, so 5400 / 60 = 90 minutes selects index 15; a length that
        // is not on the 15..120 step-5 list selects nothing.
        for (int i = 0; i < durationOptions.size(); i++) {
            if (durationOptions.get(i) == period.getDuringTime() / 60) {
                durationWheel.setCurrentItem(i);
                break;
            }
        }

        weekRecyclerView = findViewById(R.id.rv_weeks);

        weekRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        weekRecyclerView.setNestedScrollingEnabled(false);

        // isDaily is passed as the read-only flag, so daily-repeat tasks cannot change weekdays
        // here.
        weekAdapter = new Adapter(period,isDaily);
        weekRecyclerView.setAdapter( weekAdapter);

    }

    /**
     * Removes the slot at periodIndex and returns the task, now one slot shorter, with the same
     * extras and result code as confirm.
     */
    private void onDeleteClick(View v){
        taskInfo.getTaskPeriods().remove(periodIndex);

        Intent intent = new Intent();
        intent.putExtra("INTENT_KEY_GROWTH_PLAN_TASK_INFO", taskInfo);
        intent.putExtra("INTENT_KEY_TASK_PERIOD_INFO_INDEX", periodIndex);
        this.setResult(Activity.RESULT_OK, intent);
        finish();
    }
    /**
     * Sorts the slot's weekdays in place, lets the slot update its repeat data from them, and
     * stores it back at its index before returning the task.
     */
    private void onConfirmClick(View v){

        period.setWeekdays(weekAdapter.getSortedWeekdays());
        period.updateRepeatWeek();
        taskInfo.getTaskPeriods().set(periodIndex,period);
        Intent intent = new Intent();
        intent.putExtra("INTENT_KEY_GROWTH_PLAN_TASK_INFO", taskInfo);
        intent.putExtra("INTENT_KEY_TASK_PERIOD_INFO_INDEX", periodIndex);
        this.setResult(Activity.RESULT_OK, intent);
        finish();
    }


    /**
     * A disabled button gets a flat fill instead of the gradient, so the blocked state can be seen
     * as well as not being clickable.
     */
    private void setConfirmEnabled(boolean enable){
        if(enable ){
            confirmView.setEnabled(true);
            ViewStyles.textBuilder(confirmView)
                    .setTextColorByName("text_color_4")
                    .setGradientByName("color_6","color_7",R.dimen.size_25)
                    .apply();
        }else{
            confirmView.setEnabled(false);
            ViewStyles.textBuilder(confirmView)
                    .setTextColorByName("text_color_4")
                    .setRoundedFillColor("color_20",R.dimen.size_25)
                    .apply();
        }
    }


    /**
     * Loads the task records when none are cached. Each time the pending task runs, it shows a
     * loading view while the request is in progress. When the request is done and retryCount is 0,
     * it reads the fresh task list and re-runs the clash check; any other retryCount opens a hint
     * dialog with that count.
     */
    private void requestTasks(){
        GrowthPlanRequest request = new GrowthPlanRequest();
        request.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if(request.state == OurRequest.ResRequestState.Getting){
                    showLoading();
                }
                if(request.isFinished()){
                    hideLoading();
                    if(request.retryCount==0){
                        conflictingTasks = AppManager.getInstance().getGrowthPlanController().getNormalTasks();
                        updateWarningState();
                    }else{
                        DialogUtil.showHintDialog(GrowthPlanSetTimeActivity.this,request.retryCount);
                    }
                }
            }
        });
        AppManager.getInstance().getGrowthPlanController().getTaskRecordList(request);
    }



    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        if(oldValue==newValue){
            return;
        }
        AppLog.debug("texttext","oldValue "+oldValue+" new "+newValue);
        Calendar calendar = Calendar.getInstance();

        calendar.setTime(DateUtils.parseDate(period.getBeginTime(),"HH:mm"));
        if (wheel.getId() == R.id.wv_hour) {
            calendar.set(Calendar.HOUR_OF_DAY, hourWheel.getCurrentItem() + 6);
            period.setBeginTime(DateUtils.format(calendar.getTime(),"HH:mm"));
            calendar.add(Calendar.MINUTE, durationOptions.get(durationWheel.getCurrentItem()));
            period.setEndTime(DateUtils.format(calendar.getTime(),"HH:mm"));

        } else if (wheel.getId() == R.id.wv_minute) {
            calendar.set(Calendar.MINUTE, minuteOptions.get(minuteWheel.getCurrentItem()));
            period.setBeginTime(DateUtils.format(calendar.getTime(),"HH:mm"));
            calendar.add(Calendar.MINUTE, durationOptions.get(durationWheel.getCurrentItem()));
            period.setEndTime(DateUtils.format(calendar.getTime(),"HH:mm"));
        } else if (wheel.getId() == R.id.wv_duration) {

            // Begin is left unchanged here, so the end time is the stored begin time plus the new
            // duration.
            calendar.add(Calendar.MINUTE, durationOptions.get(durationWheel.getCurrentItem()));
            period.setEndTime(DateUtils.format(calendar.getTime(),"HH:mm"));
            period.setDuringTime(durationOptions.get(durationWheel.getCurrentItem()) * 60);
        }

        updateWarningState();
    }



    /**
     * Public because the weekday adapter calls it after each toggle. First it syncs the slot's
     * weekdays from the adapter; weekAdapter is null only before initViews has run. All times are
     * "HH:mm" strings with zero padding, so compareTo orders them the same way as clock time.
     */
    public void updateWarningState(){
        if(weekAdapter!=null){
            period.setWeekdays(weekAdapter.getSortedWeekdays());
        }
        //检查比最低时长更短？
        boolean showMinDurationWarning = false;
        if(minDuration>0 && period.getDuringTime() < minDuration*60){
            showMinDurationWarning = true;
        }
        // 检查跟其他任务冲突
        boolean showConflictWarning = false;
        boolean showTimeWarning = false;

        // Completed tasks that end today are added to this list below, so they are checked for
        // clashes along with the normal tasks.
        conflictingTasks = AppManager.getInstance().getGrowthPlanController().getNormalTasks();
        if(conflictingTasks==null) conflictingTasks = new ArrayList<>();

        // 把今天应该完成的任务，也加入冲突检测
        ArrayList<GrowthPlanTask> todayTasks = AppManager.getInstance().getGrowthPlanController().getCompletedTasks();
        if(todayTasks!=null && todayTasks.size() > 0){
            String today = DateUtils.format(new Date(),"yyyy-MM-dd");
            for(GrowthPlanTask t : todayTasks){
                if(t.getEndDate().compareTo(today)==0 && !t.isDeleted()){
                    conflictingTasks.add(t);
                }
            }
        }

        conflictMap.clear();

        // Converts Calendar.DAY_OF_WEEK (Sunday=1 .. Saturday=7) to the adapter's numbering by
        // subtracting 1, which gives Sunday 0, and then mapping that 0 to 7. Monday through
        // Saturday become 1..6.
        Date today = new Date();
        Calendar cal = Calendar.getInstance();
        cal.setTime(today);
        int weekDay = cal.get(Calendar.DAY_OF_WEEK)-1;
        if(weekDay<=0){
            weekDay = 7;
        }
        if(conflictingTasks!=null && conflictingTasks.size() > 0){
            for(GrowthPlanTask task : conflictingTasks){
                // A task with the same id as the one being edited is skipped; its own slots are
                // checked in the loop below with the current index left out.
                if(TextUtils.equals(taskInfo.getId(),task.getId())){
                    // 跳过自己
                    continue;
                }

                // This loop variable hides the field, so this.period is the slot being edited and
                // period is the other task's slot.
                for(PlanSchedule period : task.getTaskPeriods()){
                    // 2个时间段有交集
                    if(period.getBeginTime().compareTo(this.period.getEndTime())< 0   && period.getEndTime().compareTo(this.period.getBeginTime())>0){
                        period.refreshWeekdays();
                        for(Integer day : period.getWeekdays()){
                            cal.setTime(today);
                            // Days from today to the next date falling on that weekday, with 0 for
                            // today. For today Friday (5) and day Monday (1), -4 + 7 = 3 days
                            // ahead. cal is reset to today on every pass so these offsets do not
                            // add up.
                            int dayCount = day-weekDay;
                            if(dayCount<0){
                                dayCount+=7;
                            }
                            cal.add(Calendar.DATE,dayCount);
                            // 要在同一天有重叠，且 那个任务的 结束日期 不早于按周重复的日期
                            if(this.period.getWeekdays().contains(day) && DateUtils.format(cal.getTime(),"yyyy-MM-dd").compareTo(task.getEndDate()) <= 0){
                                if(conflictMap.get(day)==null){
                                    conflictMap.put(day,new ArrayList<>());
                                }
                                String conflict = period.getBeginTime()+"-"+period.getEndTime();
                                // The same range can come from several tasks or slots; it is kept
                                // once per weekday.
                                if(!conflictMap.get(day).contains(conflict)){
                                    conflictMap.get(day).add(conflict);
                                }
                            }
                        }
                    }
                }
            }
        }



        //检查跟自己其他时间段重叠？
        for(int i=0;i<taskInfo.getTaskPeriods().size();i++){
            if(i==periodIndex)continue;
            PlanSchedule period = taskInfo.getTaskPeriods().get(i);
            period.refreshWeekdays();
            if(period.getBeginTime().compareTo(this.period.getEndTime())< 0   && period.getEndTime().compareTo(this.period.getBeginTime())>0){
                period.refreshWeekdays();
                for(Integer day : period.getWeekdays()){
                    if(!this.period.getWeekdays().contains(day)){
                        continue;
                    }
                    if(conflictMap.get(day)==null){
                        conflictMap.put(day,new ArrayList<>());
                    }
                    String conflict = period.getBeginTime()+"-"+period.getEndTime();
                    if(!conflictMap.get(day).contains(conflict)){
                        conflictMap.get(day).add(conflict);
                    }
                }

            }
        }

        if(conflictMap.size()>0){
            showConflictWarning = true;
        }

        // 结束时间不在 6点到23点之间
        if(period.getEndTime().compareTo("23:00") > 0
                || (period.getEndTime().compareTo("00:00") >= 0 && period.getEndTime().compareTo("06:00") < 0)){
            showTimeWarning = true;
        }



        // Only one warning is shown, in this order: too short, then bad end time, then clash. Any
        // one of them disables confirm.
        if(showMinDurationWarning){
            warnText.setText(String.format(getString(R.string.album_min_study_duration),minDuration));
            warnLayout.setVisibility(View.VISIBLE);
            setConfirmEnabled(false);
        }else if(showTimeWarning){
            warnText.setText(R.string.end_time_too_late_hint);
            warnLayout.setVisibility(View.VISIBLE);
            setConfirmEnabled(false);
        }else if(showConflictWarning){
            if(taskInfo.getType()==1){
                warnText.setText(R.string.study_time_conflict_warn);
            }else{
                warnText.setText(R.string.read_time_conflict_warn);
            }

            warnLayout.setVisibility(View.VISIBLE);
            setConfirmEnabled(false);
        }else{
            // With no warnings but no weekday selected, confirm stays disabled and a message is
            // shown on every update until a day is chosen.
            if(period.getWeekdays().size()==0){
                warnLayout.setVisibility(View.GONE);
                setConfirmEnabled(false);
                DialogUtil.showMessage(this,getString(R.string.please_select_repeat_week));
            }else{
                warnLayout.setVisibility(View.GONE);
                setConfirmEnabled(true);
            }
        }
        // Re-binds all rows so each weekday shows its clash ranges; after a toggle this also
        // re-sets that row's select icon from the slot's weekday list.
        if(weekAdapter!=null)
            weekAdapter.setConflictInfo(conflictMap);
    }




    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();

        ViewStyles.setSimpleBackground(warnLayout,"color_4");
        ViewStyles.setImageFromResource(this,warnIcon,"ic_voice_character_warn");

        ViewStyles.setTextColorStyle(startTimeText,"text_color_3");
        ViewStyles.setTextColorStyle(readDurationText,"text_color_3");
        ViewStyles.setSimpleBackground(spaceView,"color_4");
        ViewStyles.setTextColorStyle(hourText,"text_color_2");
        ViewStyles.setTextColorStyle(minuteText,"text_color_2");
        ViewStyles.setTextColorStyle(durationMinuteText,"text_color_2");
        ViewStyles.setTextColorStyle(warnText,"text_color_8");

        ViewStyles.textBuilder(confirmView)
                .setTextColorByName("text_color_4")
                .setGradientByName("color_6","color_7",R.dimen.size_25)
                .apply();

        final int currentItemTextColor = getResources().getColor(R.color.white_ffffff);
        final int otherItemTextColor = AppManager.getInstance().getDataManager().getColor("text_color_2");
        final int itemTextSize = getResources().getDimensionPixelSize(R.dimen.text_size_18);

        hourWheel.setItemTextStyle(currentItemTextColor, otherItemTextColor,itemTextSize);
        minuteWheel.setItemTextStyle(currentItemTextColor, otherItemTextColor,itemTextSize);
        durationWheel.setItemTextStyle(currentItemTextColor, otherItemTextColor,itemTextSize);
    }



    /**
     * Seven weekday rows bound to the slot's weekday list. A tap edits that list directly and asks
     * the hosting activity to re-check clashes.
     */
    protected static class Adapter extends RecyclerView.Adapter<RecyclerViewSkinViewHolder> {

        private PlanSchedule period;


        private ArrayList<Integer> weekDayNames = new ArrayList<>();
        private HashMap<Integer,ArrayList<String>> conflictInfo = new HashMap<>();


        private boolean isReadOnly;

        public Adapter(PlanSchedule period,boolean isReadOnly){
            this.period = period;
            this.isReadOnly = isReadOnly;
            weekDayNames.add(R.string.sunday);
            weekDayNames.add(R.string.monday);
            weekDayNames.add(R.string.tuesday);
            weekDayNames.add(R.string.wednesday);
            weekDayNames.add(R.string.thursday);
            weekDayNames.add(R.string.friday);
            weekDayNames.add(R.string.saturday);
        }


        /**
         * Adds or removes the day in the slot's weekday list. The Integer cast makes remove delete
         * by value instead of by position. The view's context must be a GrowthPlanSetTimeActivity
         * for the call back to work.
         */
        private void toggleDay(int day, WeekViewHolder holder, View view) {

            if (period.getWeekdays().contains(day)) {
                period.getWeekdays().remove((Integer) day);
                holder.selectIcon.setSelected(false);
            } else {
                period.getWeekdays().add(day);
                holder.selectIcon.setSelected(true);
            }
            ((GrowthPlanSetTimeActivity)view.getContext()).updateWarningState();
        }

        /**
         * Sorts the slot's own weekday list in place and returns that same list, not a copy.
         */
        public ArrayList<Integer> getSortedWeekdays() {
            Collections.sort(period.getWeekdays());
            return period.getWeekdays();
        }


        @Override
        public void onBindViewHolder(@NonNull RecyclerViewSkinViewHolder holder, int i) {
            holder.updateSkin();
            WeekViewHolder weekViewHolder = (WeekViewHolder) holder;

            weekViewHolder.dayText.setText(weekViewHolder.itemView.getContext().getString(weekDayNames.get(i)));
            // Row positions run Sunday first, so position 0 becomes key 7 and positions 1..6 stay
            // 1..6, matching the activity's weekday numbers.
            final int day = i == 0 ? 7 : i; // 周日存为 7，周一到周六为 1 到 6
            weekViewHolder.selectIcon.setSelected(period.getWeekdays().contains(day));

            // Read-only rows show a fixed checked-looking icon and ignore taps; editable rows
            // switch between two icons by their selected state.
            if(isReadOnly){
                weekViewHolder.itemView.setClickable(false);
                ViewStyles.setImageFromResource(weekViewHolder.itemView.getContext(),weekViewHolder.selectIcon,"ic_check_policy_button_select_unclickable");
            }else{
                ViewStyles.setSelectedBackground(weekViewHolder.itemView.getContext(),weekViewHolder.selectIcon,"ic_check_policy_button","ic_check_policy_button_select");
                weekViewHolder.itemView.setClickable(true);
                weekViewHolder.itemView.setOnClickListener(v->toggleDay(day,weekViewHolder,v));
            }

            // Clash ranges for the day are sorted as strings, which is time order for
            // "HH:mm-HH:mm", and joined with single spaces. The size check guarantees at least one
            // entry, so cutting the last character removes only the trailing space; "07:00-08:00
            // 09:00-10:00" is a typical result.
            if(conflictInfo.get(day)!=null && conflictInfo.get(day).size()>0){
                Collections.sort(conflictInfo.get(day));
                weekViewHolder.conflictIcon.setVisibility(View.VISIBLE);
                weekViewHolder.haveClassText.setVisibility(View.VISIBLE);
                weekViewHolder.conflictTimeText.setVisibility(View.VISIBLE);
                String time = "";
                for(int ii = 0;ii< conflictInfo.get(day).size();ii++){
                    time += conflictInfo.get(day).get(ii)+" ";
                }
                time = time.substring(0,time.length() - 1);
                weekViewHolder.conflictTimeText.setText(time);

            }else{
                weekViewHolder.conflictIcon.setVisibility(View.GONE);
                weekViewHolder.haveClassText.setVisibility(View.GONE);
                weekViewHolder.conflictTimeText.setVisibility(View.GONE);
            }
        }

        @NonNull
        @Override
        public RecyclerViewSkinViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            return new WeekViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_growth_plan_set_time_week, viewGroup, false));
        }

        /**
         * Keeps a reference to the caller's map, so later clear and refill calls on that map show
         * here at the next bind.
         */
        public void setConflictInfo(HashMap<Integer,ArrayList<String>> conflictInfo){
            this.conflictInfo = conflictInfo;
            notifyDataSetChanged();
        }


        @Override
        public int getItemCount() {
            // Fixed at seven, one row per weekday, matching the weekDayNames list.
            return 7;
        }

        private class WeekViewHolder extends RecyclerViewSkinViewHolder {
            TextView dayText;
            ImageView selectIcon;
            ImageView conflictIcon;
            TextView haveClassText;
            TextView conflictTimeText;
            public WeekViewHolder(View itemView) {
                super(itemView);

                dayText = itemView.findViewById(R.id.tv_week);
                conflictIcon = itemView.findViewById(R.id.iv_conflict);
                haveClassText = itemView.findViewById(R.id.tv_have_class);
                conflictTimeText = itemView.findViewById(R.id.tv_conflict_time);
                selectIcon = itemView.findViewById(R.id.iv_select);
            }

            @Override
            protected void onSkinChanged(Context context) {

                ViewStyles.setTextColorStyle(dayText,"text_color_3");
                ViewStyles.setTextColorStyle(conflictTimeText,"text_color_8");
                ViewStyles.setTextColorStyle(haveClassText,"text_color_8");

                ViewStyles.setImageFromResource(context,conflictIcon,"ic_voice_character_warn");
            }
        }
    }
}
