/*
 * Edits one reminder time of a habit: a start time picked on hour and minute wheels plus the
 * weekdays it repeats on, returned to the caller inside the whole habit. onCreate reads the habit
 * and an optional schedule index; a non-negative index edits that schedule, otherwise a new one
 * for the current hour on all seven days is built. The wheels write into period through onChanged,
 * and the weekday Adapter toggles period's weekday list; both end in refreshConfirmState. Confirm
 * rejects a clash with another schedule, then stores period and returns the habit with RESULT_OK;
 * delete removes the indexed schedule and returns likewise.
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.growth_plan.GrowthPlanStage;
import com.telbetia.sr.mobile.controller.growth_plan.TaskSchedule;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.ui.view.WheelView.Adapters.ArrayWheelAdapter;
import com.telbetia.sr.mobile.ui.view.WheelView.Adapters.NumericWheelAdapter;
import com.telbetia.sr.mobile.ui.view.WheelView.OnWheelChangedListener;
import com.telbetia.sr.mobile.ui.view.WheelView.WheelView;
import com.telbetia.sr.mobile.utility.DateUtils;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.telbetia.sr.mobile.utility.DialogUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

public class HabitSetTimeActivity extends BaseActivity implements OnWheelChangedListener {

    private GrowthPlanStage habit;
    /**
     * -1 when adding a new schedule; otherwise the position of the schedule being edited in
     * habit's task list. It is also sent back in the result.
     */
    private int periodIndex;
    /**
     * The schedule being edited; its time is kept as an HH:mm string and its weekdays as integers
     * 1 to 7, where Adapter maps Sunday to 7.
     */
    private TaskSchedule period;

    private TextView startTimeText;
    private WheelView hourWheel;
    private WheelView minuteWheel;
    private TextView hourLabel;
    private TextView minuteLabel;
    private View spaceView;
    private TextView repeatTitle;
    private RecyclerView weekList;
    private Adapter weekAdapter;
    private TextView confirmButton;
    /**
     * Minute choices in steps of five, 0, 5, ... 55, twelve values in all; minute wheel positions
     * index into this list.
     */
    private ArrayList<Integer> minuteValues = new ArrayList<>();

    private void initViews() {
        setToolbarTitleRes(R.string.set_time);

        // Delete is offered only for an existing schedule, since a new one is not in the list yet.
        if (periodIndex >= 0) {
            setToolbarEndAction(view -> {
                onDeleteClick(view);
            }, R.string.delete);
        }

        startTimeText = findViewById(R.id.tv_start_time);

        hourWheel = findViewById(R.id.wv_hour);
        minuteWheel = findViewById(R.id.wv_minute);
        hourLabel = findViewById(R.id.tv_hour);
        minuteLabel = findViewById(R.id.tv_minute);

        spaceView = findViewById(R.id.space);

        repeatTitle = findViewById(R.id.tv_repeat_title);

        confirmButton = findViewById(R.id.tv_confirm);
        confirmButton.setOnClickListener(view -> {
            onConfirmClick(view);
        });

        int textColor = AppManager.getInstance().getDataManager().getColor("text_color_5");
        int textSize = getResources().getDimensionPixelSize(R.dimen.text_size_16);
        // Hours run from 6 to 22, so wheel position = hour - 6; e.g. 08:00 is position 2. Cyclic
        // wheels wrap from 22 back to 6.
        hourWheel.setViewAdapter(new NumericWheelAdapter(this, 6, 22, textColor, textSize));
        hourWheel.setVisibleItems(5);
        hourWheel.setCyclic(true);
        hourWheel.addChangingListener(this);

        for (int i = 0; i < 60; i += 5) {
            minuteValues.add(i);
        }
        minuteWheel.setViewAdapter(new ArrayWheelAdapter<Integer>(this, minuteValues.toArray(new Integer[0]), textColor, textSize));
        minuteWheel.setVisibleItems(5);
        minuteWheel.setCyclic(true);
        minuteWheel.addChangingListener(this);

        // Positions the wheels on period's current time. A minute that is not a multiple of five
        // matches no entry, so the minute wheel keeps its default position.
        Calendar startTime = Calendar.getInstance();
        startTime.setTime(DateUtils.parseDate(period.getTime(), "HH:mm"));
        hourWheel.setCurrentItem(startTime.get(Calendar.HOUR_OF_DAY) - 6);
        for (int i = 0; i < minuteValues.size(); i++) {
            if (minuteValues.get(i) == startTime.get(Calendar.MINUTE)) {
                minuteWheel.setCurrentItem(i);
                break;
            }
        }

        weekList = findViewById(R.id.rv_weeks);
        weekList.setLayoutManager(new LinearLayoutManager(this));
        weekList.setNestedScrollingEnabled(false);
        // The adapter edits period's weekday list in place, so selections are already in period
        // before confirm.
        weekAdapter = new Adapter(period);
        weekList.setAdapter(weekAdapter);
    }

    private void onDeleteClick(View v) {
        // Removes by position from the habit this screen received; the caller replaces its own
        // habit with the one returned.
        habit.getTaskList().remove(periodIndex);
        Intent intent = new Intent();
        intent.putExtra("INTENT_KEY_HABIT_INFO", habit);
        intent.putExtra("INTENT_KEY_TASK_PERIOD_INFO_INDEX", periodIndex);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void onConfirmClick(View v) {
        // getSelectedDays sorts period's own list in place, so this stores the same days in
        // ascending order.
        period.setWeekdays(weekAdapter.getSelectedDays());
        period.updateRepeatWeekday();

        // A conflict is another schedule (its own index skipped) with the identical HH:mm string
        // sharing any selected weekday. E.g. 07:30 on days 1 and 3 clashes with another 07:30 on
        // day 3, but not with 07:30 on day 5 or 07:35 on day 3. The first clash shows a message
        // and keeps the screen open without saving.
        if (habit.getTaskList() != null && habit.getTaskList().size() > 0) {
            for (int i = 0; i < habit.getTaskList().size(); i++) {
                if (i == periodIndex) {
                    continue;
                }
                TaskSchedule tsp = habit.getTaskList().get(i);
                if (TextUtils.equals(tsp.getTime(), period.getTime())) {
                    List<Integer> weeks = weekAdapter.getSelectedDays();
                    for (Integer week : weeks) {
                        if (tsp.getWeekdays().contains(week)) {
                            DialogUtil.showMessage(this, getString(R.string.habit_time_conflict_hint));
                            return;
                        }
                    }
                }
            }
        }

        // Editing overwrites the schedule at its index; adding appends it to the end of the list.
        if (periodIndex >= 0) {
            habit.getTaskList().set(periodIndex, period);
        } else {
            habit.getTaskList().add(period);
        }

        Intent intent = new Intent();
        intent.putExtra("INTENT_KEY_HABIT_INFO", habit);
        intent.putExtra("INTENT_KEY_TASK_PERIOD_INFO_INDEX", periodIndex);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Confirm is disabled while no weekday is selected, so a saved schedule repeats on at least
     * one day.
     */
    private void refreshConfirmState() {
        if (weekAdapter != null) {
            period.setWeekdays(weekAdapter.getSelectedDays());
        }

        if (period.getWeekdays().size() == 0) {
            confirmButton.setEnabled(false);
            ViewStyles.textBuilder(confirmButton)
                    .setTextColorByName("text_color_4")
                    .setRoundedFillColor("color_20", R.dimen.size_25).apply();
        } else {
            confirmButton.setEnabled(true);
            ViewStyles.textBuilder(confirmButton)
                    .setTextColorByName("text_color_4")
                    .setStateBackground("color_6", "color_7", R.dimen.size_25).apply();
        }
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // Ignored when the wheel reports no movement.
        if (oldValue == newValue) {
            return;
        }

        // Rebuilds the time from period's string and changes only the field of the wheel that
        // moved; e.g. period 07:30 with the hour wheel moved to position 3 becomes 09:30.
        Calendar startTime = Calendar.getInstance();
        startTime.setTime(DateUtils.parseDate(period.getTime(), "HH:mm"));
        if (wheel.getId() == R.id.wv_hour) {
            startTime.set(Calendar.HOUR_OF_DAY, hourWheel.getCurrentItem() + 6);
            period.setTime(DateUtils.format(startTime.getTime(), "HH:mm"));
        } else if (wheel.getId() == R.id.wv_minute) {
            startTime.set(Calendar.MINUTE, minuteValues.get(minuteWheel.getCurrentItem()));
            period.setTime(DateUtils.format(startTime.getTime(), "HH:mm"));
        }

        refreshConfirmState();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_habit_set_time);

        habit = getIntent().getParcelableExtra("INTENT_KEY_HABIT_INFO");

        periodIndex = getIntent().getIntExtra("INTENT_KEY_TASK_PERIOD_INFO_INDEX", -1);
        // An index from the caller must be valid for habit's task list.
        if (periodIndex >= 0) {
            period = habit.getTaskList().get(periodIndex);
        } else {
            period = new TaskSchedule();
            // A new schedule starts on the current hour at minute 0, or at 06:00 when that hour
            // falls outside the wheel's 6 to 22 range; e.g. at 14:20 it becomes 14:00, and at
            // 23:40 it becomes 06:00.
            Calendar startTime = Calendar.getInstance();
            startTime.set(Calendar.MINUTE, 0);
            if (startTime.get(Calendar.HOUR_OF_DAY) >= 6 && startTime.get(Calendar.HOUR_OF_DAY) <= 22) {
                // do nothing.
            } else {
                startTime.set(Calendar.HOUR_OF_DAY, 6);
            }
            period.setTime(DateUtils.format(startTime.getTime(), "HH:mm"));
            // New schedules repeat on all seven days, 1 through 7, until the user deselects some.
            for (int i = 1; i <= 7; i++) {
                period.getWeekdays().add(i);
            }
            period.updateRepeatWeekday();
        }

        initViews();

        onSkinChanged();
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();

        ViewStyles.setTextColorStyle(startTimeText, "text_color_3");
        ViewStyles.setSimpleBackground(spaceView, "color_4");

        ViewStyles.setTextColorStyle(hourLabel, "text_color_2");
        ViewStyles.setTextColorStyle(minuteLabel, "text_color_2");

        ViewStyles.textBuilder(confirmButton)
                .setTextColorByName("text_color_4")
                .setStateBackground("color_6", "color_7", R.dimen.size_25).apply();

        int itemBackground = getResources().getColor(R.color.white_ffffff);
        int itemTextColor = AppManager.getInstance().getDataManager().getColor("text_color_2");
        int textSize = getResources().getDimensionPixelSize(R.dimen.text_size_18);
        hourWheel.setItemTextStyle(itemBackground, itemTextColor, textSize);
        minuteWheel.setItemTextStyle(itemBackground, itemTextColor, textSize);
    }

    /**
     * Shows seven weekday rows, Sunday first. Each row toggles its day in period's weekday list
     * and then asks the host activity to recheck the confirm button.
     */
    protected static class Adapter extends RecyclerView.Adapter<RecyclerViewSkinViewHolder> {

        private TaskSchedule period;

        private ArrayList<Integer> weekValues = new ArrayList<>();

        public Adapter(TaskSchedule period) {
            this.period = period;

            weekValues.add(R.string.sunday);
            weekValues.add(R.string.monday);
            weekValues.add(R.string.tuesday);
            weekValues.add(R.string.wednesday);
            weekValues.add(R.string.thursday);
            weekValues.add(R.string.friday);
            weekValues.add(R.string.saturday);
        }

        /**
         * Sorts period's list in place and returns that same list, so a caller that changes the
         * result changes period.
         */
        public ArrayList<Integer> getSelectedDays() {
            Collections.sort(period.getWeekdays());
            return period.getWeekdays();
        }

        @Override
        public int getItemCount() {
            return 7;
        }

        @NonNull
        @Override
        public RecyclerViewSkinViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_growth_plan_set_time_week, parent, false);
            return new WeekViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerViewSkinViewHolder holder, int position) {
            holder.updateSkin();
            WeekViewHolder vh = (WeekViewHolder) holder;
            vh.weekText.setText(vh.itemView.getContext().getString(weekValues.get(position)));

            // Row 0 is Sunday and maps to day 7; rows 1 to 6 map to Monday through Saturday as 1
            // to 6.
            int day = position == 0 ? 7 : position;
            if (period.getWeekdays().contains(day)) {
                vh.selectIcon.setSelected(true);
            } else {
                vh.selectIcon.setSelected(false);
            }

            holder.itemView.setOnClickListener(v -> {
                if (period.getWeekdays().contains(day)) {
                    // Integer.valueOf makes remove drop the value day rather than the element at
                    // index day.
                    period.getWeekdays().remove(Integer.valueOf(day));
                    vh.selectIcon.setSelected(false);
                } else {
                    period.getWeekdays().add(day);
                    vh.selectIcon.setSelected(true);
                }
                ((HabitSetTimeActivity) v.getContext()).refreshConfirmState();
            });
        }

        private static class WeekViewHolder extends RecyclerViewSkinViewHolder {

            TextView weekText;

            ImageView conflictIcon;
            TextView haveClassText;
            TextView conflictTimeText;

            ImageView selectIcon;

            public WeekViewHolder(View itemView) {
                super(itemView);

                weekText = itemView.findViewById(R.id.tv_week);
                conflictIcon = itemView.findViewById(R.id.iv_conflict);
                haveClassText = itemView.findViewById(R.id.tv_have_class);
                conflictTimeText = itemView.findViewById(R.id.tv_conflict_time);
                selectIcon = itemView.findViewById(R.id.iv_select);
            }

            @Override
            protected void onSkinChanged(Context context) {
                ViewStyles.setTextColorStyle(weekText, "text_color_3");
                ViewStyles.setTextColorStyle(conflictTimeText, "text_color_8");
                ViewStyles.setTextColorStyle(haveClassText, "text_color_8");
                ViewStyles.setImageFromResource(context, conflictIcon, "ic_voice_character_warn");
                ViewStyles.setSelectedBackground(context, selectIcon, "ic_check_policy_button", "ic_check_policy_button_select");
            }
        }
    }
}
