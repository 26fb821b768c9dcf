/*
 * Lets the user pick weekdays and a start time for a study plan reminder, then returns the edited
 * plan to the caller. The plan and a learning progress object arrive as parcelable extras. The
 * weekday grid toggles the plan's seven day flags directly, and after each toggle the confirm
 * button's selected state is recomputed from plan.matchesTargetCount(speedInfo). Confirm writes
 * the wheel time into the plan and returns it only when that check passes. Delete clears the days,
 * resets the time and returns the plan at once, and both paths send it back under the same
 * "parcelable" key it came in with.
 */
package com.telbetia.sr.mobile.ui.device.english_course;

import static com.telbetia.sr.mobile.utility.ViewStyles.textBuilder;
import static com.telbetia.sr.mobile.utility.ViewStyles.viewGroupBuilder;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.device.english_course.LearningProgress;
import com.telbetia.sr.mobile.controller.device.english_course.StudyPlan2;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.shared.recycler_view.GridDecoration;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.ui.view.WheelView.Adapters.NumericWheelAdapter;
import com.telbetia.sr.mobile.ui.view.WheelView.WheelView;
import com.telbetia.sr.mobile.utility.DateUtils;

import java.util.Calendar;
import java.util.Date;

import annotations.NonNullElements;

public class EnglishCourseSetPlanReminderActivity extends BaseActivity {

    private ViewGroup contentLayout;

    /**
     * Passed to the plan's resolveDayCount and matchesTargetCount; this activity never changes it.
     */
    private LearningProgress speedInfo;

    /**
     * Edited in place by the day toggles and by both result handlers, then sent back as the
     * result.
     */
    private StudyPlan2 plan;

    private TextView daysView;

    private TextView daysHintView;

    private TextView timesView;

    private TextView timesHintView;

    private WheelView hourWheel;

    private WheelView minuteWheel;

    private TextView hourLabel;

    private TextView minuteLabel;

    private WeekdayAdapter adapter;

    private TextView confirmButton;

    private void readIntentExtras() {
        // The result uses the same "parcelable" key, so the caller reads the edited plan back the
        // way it sent it.
        plan = getIntent().getParcelableExtra("parcelable");
        speedInfo = getIntent().getParcelableExtra("speed_info");
        if (plan == null || speedInfo == null) finish();
    }

    private void initViews() {
        setToolbarTitleRes(R.string.set_reminder);

        // Delete is offered only when the plan already has at least one day chosen.
        if (plan.hasAnyDaySelected()) {
            setToolbarEndAction(this::onDeleteClicked, R.string.delete);
        }

        contentLayout = findViewById(R.id.layout_content);
        daysView = findViewById(R.id.tv_days);
        daysHintView = findViewById(R.id.tv_days_hint);
        timesView = findViewById(R.id.tv_times);
        timesHintView = findViewById(R.id.tv_times_hint);

        // The hint shows how many days must be chosen, as worked out by the plan from speedInfo.
        daysHintView.setText(getString(R.string.must_select_some_days,
                plan.resolveDayCount(speedInfo)));
        RecyclerView rvDays = findViewById(R.id.rv_days);
        // Four columns for seven weekdays gives rows of 4 and 3.
        rvDays.addItemDecoration(new GridDecoration(4,
                getResources().getDimensionPixelSize(R.dimen.size_9),
                getResources().getDimensionPixelSize(R.dimen.size_10)));
        adapter = new WeekdayAdapter();
        rvDays.setAdapter(adapter);

        hourWheel = findViewById(R.id.wv_hour);
        minuteWheel = findViewById(R.id.wv_minute);
        hourLabel = findViewById(R.id.tv_hour);
        minuteLabel = findViewById(R.id.tv_minute);
        // The hour wheel spans 6 to 22, so wheel item i stands for hour i + 6. The same offset is
        // used both when setting the wheel and when reading it.
        NumericWheelAdapter hourNumeric = new NumericWheelAdapter(this,
                6, 22, AppManager.getInstance().getDataManager().getColor("text_color_5"),
                getResources().getDimensionPixelSize(R.dimen.text_size_16));
        hourWheel.setViewAdapter(hourNumeric);
        hourWheel.setVisibleItems(5);
        // Both wheels are set cyclic, so scrolling can pass from the last value back to the first.
        hourWheel.setCyclic(true);
        NumericWheelAdapter minuteNumeric = new NumericWheelAdapter(this,
                0, 59, AppManager.getInstance().getDataManager().getColor("text_color_5"),
                getResources().getDimensionPixelSize(R.dimen.text_size_16));
        minuteWheel.setViewAdapter(minuteNumeric);
        minuteWheel.setVisibleItems(5);
        minuteWheel.setCyclic(true);

        // Picks the starting wheel time. A plan with days uses its saved start time; otherwise the
        // current hour is kept with minutes set to 0, or 06:00 is used when the current hour falls
        // outside 6 to 22.
        Calendar calendar = Calendar.getInstance();
        int currentHour = calendar.get(Calendar.HOUR_OF_DAY);
        if (plan.hasAnyDaySelected()) {
            // Only the hour and minute of the parsed time are read below.
            final Date startTime = DateUtils.parseDate(plan.getStartTime(), "HH:mm");
            calendar.setTime(startTime);
        } else {
            // At 14:37, for example, the wheels start at 14:00; at 23:10 or 05:50 they start at
            // 06:00.
            if (currentHour >= 6 && currentHour <= 22) {
                calendar.set(Calendar.MINUTE, 0);
            } else {
                calendar.set(Calendar.HOUR_OF_DAY, 6);
                calendar.set(Calendar.MINUTE, 0);
            }
        }
        // Converts the hour to a wheel index: 14 becomes item 8 and 6 becomes item 0.
        hourWheel.setCurrentItem(calendar.get(Calendar.HOUR_OF_DAY) - 6);
        minuteWheel.setCurrentItem(calendar.get(Calendar.MINUTE));


        confirmButton = findViewById(R.id.tv_confirm);
        // The selected state mirrors whether the current day choice passes the plan's target
        // check, and the day toggles keep it up to date.
        confirmButton.setSelected(plan.matchesTargetCount(speedInfo));
        confirmButton.setOnClickListener(this::onConfirmClicked);
    }

    private void onDeleteClicked(View view) {
        // Clears all days and resets the start time to the bottom of the wheel range, then returns
        // the plan without calling matchesTargetCount.
        plan.applyDaysText(null);
        plan.setStartTime("06:00");
        final Intent intent = new Intent();
        intent.putExtra("parcelable", plan);
        setResult(RESULT_OK, intent);
        finish();

    }

    private void onConfirmClicked(View view) {
        // Taps are ignored while the day choice fails the check, matching the button's unselected
        // look.
        if (plan.matchesTargetCount(speedInfo)) {
            Calendar calendar = Calendar.getInstance();
            // Reverses the wheel offset: hour item 3 and minute item 5 give "09:05". Only hour and
            // minute matter, since the plan keeps just HH:mm.
            calendar.set(Calendar.HOUR_OF_DAY, hourWheel.getCurrentItem() + 6);
            calendar.set(Calendar.MINUTE, minuteWheel.getCurrentItem());
            plan.setStartTime(DateUtils.format(calendar.getTime(), "HH:mm"));
            final Intent intent = new Intent();
            intent.putExtra("parcelable", plan);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_english_course_set_plan_reminder);
        readIntentExtras();
        initViews();
        // Runs after initViews because it uses the views, wheels and adapter that initViews
        // assigns.
        onSkinChanged();
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        viewGroupBuilder(contentLayout).setFillColor("color_4");
        textBuilder(daysView).setTextColorByName("text_color_3");
        textBuilder(timesView).setTextColorByName("text_color_3");
        textBuilder(daysHintView).setTextColorByName("text_color_5");
        textBuilder(timesHintView).setTextColorByName("text_color_5");
        // Rebinding reapplies skin to each weekday holder through updateSkin in onBindViewHolder.
        adapter.notifyDataSetChanged();

        hourWheel.setItemTextStyle(-1, AppManager.getInstance().getDataManager().getColor("text_color_2"),
                getResources().getDimensionPixelSize(R.dimen.text_size_18));
        minuteWheel.setItemTextStyle(-1, AppManager.getInstance().getDataManager().getColor("text_color_2"),
                getResources().getDimensionPixelSize(R.dimen.text_size_18));
        textBuilder(hourLabel).setTextColorByName("text_color_2");
        textBuilder(minuteLabel).setTextColorByName("text_color_2");

        textBuilder(confirmButton)
                .setTextStateColors(-1, AppManager.getInstance().getDataManager().getColor("text_color_7"))
                .setRoundedFillColor("color_20", R.dimen.size_23)
                .setStateBackground("color_6", "color_7", R.dimen.size_23);
    }

    private class WeekdayAdapter extends RecyclerView.Adapter<WeekdayAdapter.WeekdayViewHolder> {

        private class WeekdayViewHolder extends RecyclerViewSkinViewHolder {

            private final TextView contentView;

            public WeekdayViewHolder(@NonNull @NonNullElements ViewGroup parent) {
                super(parent, R.layout.item_english_course_set_alarm_weekday);
                contentView = itemView.findViewById(R.id.tv_item_content);
            }

            @Override
            protected void onSkinChanged(Context context) {
                textBuilder(contentView)
                        .setTextStateColorsByName("text_color_3", "text_color_7")
                        .setRoundedFillColor("color_8", R.dimen.size_18)
                        .setSelectedColorByName("color_2", R.dimen.size_18)
                        .apply();
            }
        }

        @NonNull
        @NonNullElements
        @Override
        public WeekdayViewHolder onCreateViewHolder(@NonNull @NonNullElements ViewGroup parent,
                                                    int viewType) {
            return new WeekdayViewHolder(parent);
        }

        @Override
        public void onBindViewHolder(@NonNull @NonNullElements WeekdayViewHolder holder,
                                     int position) {
            holder.updateSkin();
            // Positions 0 to 6 map to Monday through Sunday and, in that order, to the plan's day1
            // to day7 flags.
            switch (position) {
                case 0:
                    holder.contentView.setText(R.string.monday);
                    holder.contentView.setSelected(plan.isDay1());
                    // The click handler is set on the label view, not on the item view.
                    holder.contentView.setOnClickListener(this::toggleMonday);
                    break;
                case 1:
                    holder.contentView.setText(R.string.tuesday);
                    holder.contentView.setSelected(plan.isDay2());
                    holder.contentView.setOnClickListener(this::toggleTuesday);
                    break;
                case 2:
                    holder.contentView.setText(R.string.wednesday);
                    holder.contentView.setSelected(plan.isDay3());
                    holder.contentView.setOnClickListener(this::toggleWednesday);
                    break;
                case 3:
                    holder.contentView.setText(R.string.thursday);
                    holder.contentView.setSelected(plan.isDay4());
                    holder.contentView.setOnClickListener(this::toggleThursday);
                    break;
                case 4:
                    holder.contentView.setText(R.string.friday);
                    holder.contentView.setSelected(plan.isDay5());
                    holder.contentView.setOnClickListener(this::toggleFriday);
                    break;
                case 5:
                    holder.contentView.setText(R.string.saturday);
                    holder.contentView.setSelected(plan.isDay6());
                    holder.contentView.setOnClickListener(this::toggleSaturday);
                    break;
                case 6:
                    holder.contentView.setText(R.string.sunday);
                    holder.contentView.setSelected(plan.isDay7());
                    holder.contentView.setOnClickListener(this::toggleSunday);
                    break;
            }
        }

        /**
         * Each toggle flips one flag on the plan and then calls refreshConfirmState, so the grid
         * and the button follow the plan after every tap.
         */
        private void toggleMonday(View view) {
            plan.setDay1(!plan.isDay1());
            refreshConfirmState();
        }

        private void toggleTuesday(View view) {
            plan.setDay2(!plan.isDay2());
            refreshConfirmState();
        }

        private void toggleWednesday(View view) {
            plan.setDay3(!plan.isDay3());
            refreshConfirmState();
        }

        private void toggleThursday(View view) {
            plan.setDay4(!plan.isDay4());
            refreshConfirmState();
        }

        private void toggleFriday(View view) {
            plan.setDay5(!plan.isDay5());
            refreshConfirmState();
        }

        private void toggleSaturday(View view) {
            plan.setDay6(!plan.isDay6());
            refreshConfirmState();
        }

        private void toggleSunday(View view) {
            plan.setDay7(!plan.isDay7());
            refreshConfirmState();
        }

        /**
         * Redraws all seven days, because each cell's selection is read from the plan during
         * binding rather than kept in the view.
         */
        private void refreshConfirmState() {
            confirmButton.setSelected(plan.matchesTargetCount(speedInfo));
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return 7;
        }
    }
}
