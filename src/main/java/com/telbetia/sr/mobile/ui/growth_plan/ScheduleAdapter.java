/*
 * Lists one day's growth-plan schedule entries in a RecyclerView, with an optional add row at the
 * end. The owner calls setSchedule with a yyyy-MM-dd date and the entries. Comparing that date
 * with today decides whether the add row exists, which drives getItemCount, getItemViewType and so
 * onCreateViewHolder. onBindViewHolder restyles each holder for the current skin, fills task rows
 * from the entry at that position, and wires clicks. Task rows go to the listener given at
 * construction; the add row opens either an add screen or a column screen, depending on a device
 * feature flag and the column passed to setColumn.
 */
package com.telbetia.sr.mobile.ui.growth_plan;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.content.Column;
import com.telbetia.sr.mobile.controller.growth_plan.ScheduleDetail;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.content.obsalin.ObsaLinColumnInfoSpecialActivity;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.utility.DateUtils;
import com.telbetia.sr.mobile.utility.ViewStyles;

import java.util.ArrayList;
import java.util.Date;

public class ScheduleAdapter extends RecyclerView.Adapter<RecyclerViewSkinViewHolder> {
    /**
     * View types returned by getItemViewType; onCreateViewHolder inflates any type other than
     * VIEW_TYPE_ADD as a task row.
     */
    private static final int VIEW_TYPE_TASK = 0;
    private static final int VIEW_TYPE_ADD = 1;

    /**
     * Receives the tapped entry together with the date last passed to setSchedule, so the callback
     * knows which day the entry belongs to.
     */
    public interface OnScheduleClickListener {
        void onScheduleClick(Context context, ScheduleDetail scheduleDetail, String date);
    }

    /**
     * Holder for the add row at the end; it carries no schedule data, only a restyled icon and
     * label.
     */
    private class AddViewHolder extends RecyclerViewSkinViewHolder {
        ImageView addIcon;
        TextView addText;

        public AddViewHolder(@NonNull View itemView) {
            super(itemView);
            addIcon = (ImageView) itemView.findViewById(R.id.iv_add_icon);
            addText = (TextView) itemView.findViewById(R.id.tv_add_task);
        }

        @Override
        protected void onSkinChanged(Context context) {
            ViewStyles.setImageFromResource(context, addIcon, "ic_btn_plus");
            ViewStyles.setTextColorStyle(addText, "text_color_3");
        }
    }

    private class TaskViewHolder extends RecyclerViewSkinViewHolder {
        TextView startTimeView;
        TextView endTimeView;
        TextView titleView;
        TextView typeView;
        TextView durationView;
        ImageView timeDividerView;
        ImageView durationIcon;
        ImageView finishIcon;
        ImageView dividerView;

        TaskViewHolder(@NonNull View view) {
            super(view);
            startTimeView = view.findViewById(R.id.tv_start_time);
            endTimeView = view.findViewById(R.id.tv_end_time);
            titleView = view.findViewById(R.id.tv_task_title);
            typeView = view.findViewById(R.id.tv_task_type);
            durationView = view.findViewById(R.id.tv_duration);
            timeDividerView = view.findViewById(R.id.iv_time_divider);
            durationIcon = view.findViewById(R.id.iv_duration);
            finishIcon = view.findViewById(R.id.iv_finish);
            dividerView = view.findViewById(R.id.iv_divider);
        }

        /**
         * Runs through updateSkin at every bind, so recycled task rows pick up the current skin's
         * colours and icons.
         */
        @Override
        protected void onSkinChanged(Context context) {
            ViewStyles.setTextColorStyle(startTimeView, "text_color_10");
            ViewStyles.setTextColorStyle(endTimeView, "text_color_10");
            ViewStyles.setTextColorStyle(titleView, "text_color_3");
            ViewStyles.setTextColorStyle(typeView, "text_color_5");
            ViewStyles.setTextColorStyle(durationView, "text_color_5");
            ViewStyles.imageBuilder(timeDividerView)
                    .setRoundedFillColor("color_2", R.dimen.size_1);
            ViewStyles.setImageFromResource(context, durationIcon, "ic_album_clock");
            ViewStyles.setImageFromResource(context, finishIcon, "ic_big_complete");
            ViewStyles.setSimpleBackground(dividerView, "color_10");
        }
    }

    /**
     * Formatted once when the adapter is built; isPastDate compares against this value, so an
     * adapter kept past midnight still treats the earlier day as today.
     */
    String today = DateUtils.format(new Date(), "yyyy-MM-dd");
    String selectedDate;
    private OnScheduleClickListener listener;
    ArrayList<ScheduleDetail> items;

    public ScheduleAdapter(OnScheduleClickListener listener) {
        this.listener = listener;
    }

    /**
     * Does nothing when the adapter was built with a null listener.
     */
    private void onTaskClick(TaskViewHolder taskViewHolder, ScheduleDetail scheduleDetail, View view) {
        if (listener != null) {
            listener.onScheduleClick(taskViewHolder.itemView.getContext(), scheduleDetail, selectedDate);
        }
    }

    /**
     * With the feature on for the current device, this opens the add screen directly. Otherwise it
     * needs a column from setColumn, and until one is set the tap is ignored.
     */
    private void onAddClick(View view) {
        if (AppManager.getInstance().getDeviceController().isFeatureEnabled("task_r2_read",
                AppManager.getInstance().getDeviceController().getCurrentDeviceId())) {
            Intent intent = new Intent(view.getContext(), GrowthPlanAddActivity.class);
            view.getContext().startActivity(intent);
        } else {
            if (column == null) {
                return;
            }
            Context context = view.getContext();
            Intent intent = new Intent(context, ObsaLinColumnInfoSpecialActivity.class);
            // The target activity receives the class to start next, the column's id and title, and
            // a flag marking entry from the growth plan.
            intent.putExtra("start_activity",
                    GrowthPlanAllClassActivity.class);
            intent.putExtra("column_id", column.getColumnId());
            intent.putExtra("column_title", column.getColumnName());
            intent.putExtra("INTENT_KEY_IS_ENTER_FROM_GROWTH_PLAN_R2", true);
            context.startActivity(intent);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerViewSkinViewHolder holder, int position) {
        // Restyle first, so a recycled holder shows the current skin before its text is set.
        holder.updateSkin();

        if (holder instanceof TaskViewHolder) {
            TaskViewHolder taskHolder = (TaskViewHolder) holder;
            // Task rows only occupy positions below items.size(), because the add row, when
            // present, sits after the last entry.
            ScheduleDetail schedule = items.get(position);
            taskHolder.startTimeView.setText(schedule.getBeginTime());
            taskHolder.endTimeView.setText(schedule.getEndTime());
            // Seconds are shown as whole minutes with the remainder dropped: 150 seconds shows as
            // 2.
            taskHolder.durationView.setText(String.valueOf(schedule.getDurSecond() / 60L));
            // 6: free reading, 1: audio, 5: themed reading
            switch (schedule.getType()) {
                case 6:
                    taskHolder.typeView.setVisibility(View.GONE);
                    taskHolder.titleView.setText(R.string.free_read);
                    break;
                case 1:
                    taskHolder.titleView.setText(schedule.getDisplayTitle());
                    taskHolder.typeView.setVisibility(View.VISIBLE);
                    taskHolder.typeView.setText(R.string.growth_audio);
                    break;
                case 5:
                    taskHolder.titleView.setText(schedule.getTitle());
                    taskHolder.typeView.setVisibility(View.VISIBLE);
                    taskHolder.typeView.setText(R.string.theme_read);
                    break;
            }

            // Status 2 marks a finished entry; INVISIBLE rather than GONE keeps the row layout the
            // same for unfinished entries.
            if (schedule.getStatus() == 2) {
                taskHolder.finishIcon.setVisibility(View.VISIBLE);
            } else {
                taskHolder.finishIcon.setVisibility(View.INVISIBLE);
            }

            // The listener is set on every bind so the lambda captures the entry now at this
            // position, not one from an earlier use of the holder.
            taskHolder.itemView.setOnClickListener(view -> onTaskClick(taskHolder, schedule, view));
        } else if (holder instanceof AddViewHolder) {
            holder.itemView.setOnClickListener(view -> onAddClick(view));
        }
    }

    @NonNull
    @Override
    public RecyclerViewSkinViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any view type other than VIEW_TYPE_ADD gets a task row.
        if (viewType != VIEW_TYPE_ADD) {
            return new TaskViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_growth_plan_task_schedule, parent, false));
        } else {
            return new AddViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_growth_plan_add, parent, false));
        }
    }

    public void setSchedule(String date, ArrayList<ScheduleDetail> schedule) {
        items = schedule;
        selectedDate = date;
        // Plain string comparison orders yyyy-MM-dd dates correctly because each field is
        // zero-padded and the most significant field comes first. A null date throws here.
        isPastDate = selectedDate.compareTo(today) < 0;
    }

    boolean isPastDate;

    @Override
    public int getItemCount() {
        // Past days list only the entries, with no add row. Today and later days get one extra
        // position, so an empty or null list still shows the add row. For example, 3 entries give
        // 3 for a past day and 4 otherwise.
        if (isPastDate) {
            return items == null ? 0 : items.size();
        }
        return items == null ? 1 : items.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (!isPastDate) {
            // When shown, the add row is always the last position; with 3 entries, position 3 is
            // the add row.
            if (position == getItemCount() - 1) {
                return VIEW_TYPE_ADD;
            }
        }

        return VIEW_TYPE_TASK;
    }

    /**
     * Set by the owner; onAddClick reads it only when the feature flag is off.
     */
    private Column column;

    public void setColumn(Column column) {
        this.column = column;
    }
}
