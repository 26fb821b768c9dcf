/*
 * Shows a full-screen picker of hourly pick-up slots over three days and reports the slot the user
 * taps. newInstance stores the preselected Calendar in the arguments, onCreate reads it into
 * selectedTime, and onCreateView builds the day and hour lists and wires two adapters that read
 * and change the dialog's shared fields. Tapping a day replaces chosenDay and rebinds both lists,
 * while tapping a slot that has not passed clones chosenDay, sets the hour, hands the result to
 * the listener and dismisses. The Calendar given to newInstance must be non-null, since
 * onCreateView clones it, and setTimeSelectedListener must be called before any slot is tapped.
 */
package com.telbetia.sr.mobile.ui.setting.repair;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.ThemeUtils;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.utility.ViewStyles;

import java.util.ArrayList;
import java.util.Calendar;

public class SelectPickUpTimeDialog extends DialogFragment {
    private static final String SELECTED_TIME_KEY = "ARG_SELECTED_TIME";

    /**
     * Taken once when the view is built; every "today" check and the expired rule compare against
     * this instant.
     */
    private Calendar today;
    /**
     * First whole hour that has not started yet: at 10:00 it is 10, at 10:15 it is 11. Slots below
     * it on today count as expired, and a value of 19 or more means today has no slot left.
     */
    private int currentHour;
    /**
     * Preselected slot from the arguments; it decides which hour row is highlighted and where the
     * time list scrolls.
     */
    private Calendar selectedTime; // the given time
    /**
     * Starts as a copy of selectedTime and is replaced by a clone on each day tap; rows are
     * matched to it by DAY_OF_MONTH alone.
     */
    private Calendar chosenDay; // always the last operated day
    /**
     * Holds exactly three entries in the order today, tomorrow, the day after, which DayAdapter
     * labels by position.
     */
    private ArrayList<Calendar> days;
    /**
     * Slot start hours 9 to 18, so a row index is the hour minus 9: hour 14 sits at row 5.
     */
    private ArrayList<Integer> hours;
    private RecyclerView dayList;
    private RecyclerView timeList;

    private SelectPickUpTimeDialog.OnTimeSelectedListener listener;
    private SelectPickUpTimeDialog.DayAdapter dayAdapter;
    private SelectPickUpTimeDialog.TimeAdapter timeAdapter;

    public interface OnTimeSelectedListener {
        void onTimeSelected(Calendar calendar);
    }

    /**
     * Builds a fresh list on each call, so calling it again, as onDayClicked does, gives the same
     * ten hours rather than duplicates.
     */
    private void initHours() {
        // Pick-up slots start at 9:00, the last one begins at 18:00
        hours = new ArrayList<>();
        for (int i = 9; i < 19; ++i) {
            hours.add(i);
        }
    }

    private void onCloseClicked(View view)  {
        dismiss();
    }

    /**
     * The Calendar travels as a Serializable in the arguments bundle so it survives fragment
     * recreation; onCreate reads it back under the same key.
     */
    public static SelectPickUpTimeDialog newInstance(Calendar calendar) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(SELECTED_TIME_KEY, calendar);

        SelectPickUpTimeDialog dialog = new SelectPickUpTimeDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    public void setTimeSelectedListener(SelectPickUpTimeDialog.OnTimeSelectedListener i) {
        this.listener = i;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.fullscreen_dialog);
        if (getArguments() != null) {
            selectedTime = (Calendar) getArguments().getSerializable(SELECTED_TIME_KEY);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_select_pick_up_time, container, false);

        // Modify the layout
        Window window = getActivity().getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(attributes);
        window.setWindowAnimations(0);

        ImageView closeIcon = view.findViewById(R.id.iv_close);
        ViewStyles.setImageFromResource(view.getContext(), closeIcon, "ic_popupwindow_close");
        TextView title = view.findViewById(R.id.tv_title);
        ViewStyles.setTextColorStyle(title, "text_color_3");
        ConstraintLayout container2 = view.findViewById(R.id.cl_content);
        ViewStyles.viewGroupBuilder(container2)
                .setBorderBackground(-1,
                        R.dimen.size_15, true, true, false, false, R.dimen.size_0,
                        AppManager.getInstance().getContext().getResources().getColor(R.color.transparent));

        // Provide listeners
        closeIcon.setOnClickListener(this::onCloseClicked);

        // Initialize a list of Calendars (three days)
        today = Calendar.getInstance();
        // Rounds the current time up to a whole hour: at exactly 14:00 slot 14 is still open, at
        // 14:01 currentHour becomes 15.
        if (today.get(Calendar.MINUTE) == 0) {
            currentHour = today.get(Calendar.HOUR_OF_DAY);
        } else {
            currentHour = today.get(Calendar.HOUR_OF_DAY) + 1;
        }
        days = new ArrayList<>();
        // Each later day is a new Calendar.getInstance() shifted by whole days, so the three
        // entries are separate objects that keep the current time of day.
        Calendar temp1 = Calendar.getInstance();
        days.add(today);
        temp1.add(Calendar.DAY_OF_MONTH, 1);
        days.add(temp1);
        Calendar temp2 = Calendar.getInstance();
        temp2.add(Calendar.DAY_OF_MONTH, 2);
        days.add(temp2);
        // Cloned so day taps never change selectedTime, which keeps marking the earlier choice.
        chosenDay = (Calendar) selectedTime.clone();

        // Initialize a list of Integers (hours)
        initHours();

        // Provide Recycler View
        dayList = view.findViewById(R.id.rv_day);
        dayList.setLayoutManager(new LinearLayoutManager(view.getContext()));
        dayList.setAdapter(dayAdapter = new SelectPickUpTimeDialog.DayAdapter());
        dayAdapter.notifyDataSetChanged();
        ViewStyles.setSolidBackground(dayList, "color_4");
        timeList = view.findViewById(R.id.rv_time);
        timeList.setLayoutManager(new LinearLayoutManager(view.getContext()));
        timeList.setAdapter(timeAdapter = new SelectPickUpTimeDialog.TimeAdapter());
        timeAdapter.notifyDataSetChanged();
        // Scrolls to the preselected hour's row; indexOf turns hour 14 into row 5.
        timeList.smoothScrollToPosition(hours.indexOf(selectedTime.get(Calendar.HOUR_OF_DAY)));

        // Set background
        ThemeUtils.tintStatusBarFromTheme(getDialog(), "color_pop_view_2");

        return view;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Uses commitAllowingStateLoss, so showing the dialog after the host has saved its state
        // does not throw, though the transaction may then be lost if that state is restored.
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }

    /**
     * Binds the three day rows from days, today, currentHour and chosenDay, and on a tap drives
     * the time list through timeAdapter and timeList.
     */
    private class DayAdapter extends RecyclerView.Adapter<SelectPickUpTimeDialog.DayAdapter.DayViewHolder> {

        private class DayViewHolder extends RecyclerViewSkinViewHolder {
            private TextView contentText;

            public DayViewHolder(View itemView) {
                super(itemView);
                contentText = itemView.findViewById(R.id.tv_item_content);
            }

            @Override
            protected void onSkinChanged(Context context) {
                ViewStyles.viewBuilder(itemView)
                        .apply();
            }
        }

        @NonNull
        @Override
        public SelectPickUpTimeDialog.DayAdapter.DayViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewtype) {
            return new SelectPickUpTimeDialog.DayAdapter.DayViewHolder(
                    LayoutInflater.from(viewGroup.getContext())
                            .inflate(R.layout.item_pick_up_day, viewGroup, false)
            );
        }

        /**
         * chosenDay is set before both notifications so rebinding uses the new day, and the hour
         * list is rebuilt before the time adapter rebinds and re-checks which slots are expired.
         * Returning to the previously selected day scrolls back to its hour; any other day jumps
         * to the first slot.
         */
        private void onDayClicked(Calendar calendar, View view) {
            chosenDay = (Calendar) calendar.clone();
            dayAdapter.notifyDataSetChanged();
            initHours();
            timeAdapter.notifyDataSetChanged();
            if (chosenDay.get(Calendar.DAY_OF_MONTH) == selectedTime.get(Calendar.DAY_OF_MONTH)) {
                // It means this is the day selected before
                timeList.smoothScrollToPosition(hours.indexOf(selectedTime.get(Calendar.HOUR_OF_DAY)));
            } else {
                timeList.scrollToPosition(0);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull SelectPickUpTimeDialog.DayAdapter.DayViewHolder holder, int position) {
            Calendar temp = days.get(position);
            int todayDay = today.get(Calendar.DAY_OF_MONTH);
            // The label depends only on position, which matches the fixed order of days.
            if (position == 0) {
                holder.contentText.setText(R.string.today);
            } else if (position == 1) {
                holder.contentText.setText(R.string.tomorrow);
            } else if (position == 2) {
                holder.contentText.setText(R.string.the_day_after_tomorrow);
            }
            // Highlights the row whose day of month equals chosenDay.
            if (temp.get(Calendar.DAY_OF_MONTH) == chosenDay.get(Calendar.DAY_OF_MONTH)) {
                ViewStyles.viewBuilder(holder.itemView)
                        .setFillColor("color_5");
            } else {
                ViewStyles.viewBuilder(holder.itemView)
                        .setFillColor("color_4");
            }
            // Today is greyed out once no slot is left
            if (temp.get(Calendar.DAY_OF_MONTH) == todayDay && currentHour >= 19) {
                // currentHour is 19 or more any time after 18:00, for example at 18:05, once the
                // last slot has started.
                ViewStyles.textBuilder(holder.contentText)
                        .setFillColor("text_color_5");
            } else {
                ViewStyles.textBuilder(holder.contentText)
                        .setFillColor("text_color_3");
            }
            // temp is captured per row, so the tap passes that row's own Calendar.
            holder.itemView.setOnClickListener(view -> onDayClicked(temp, view));
        }

        @Override
        public int getItemCount() {
            return days == null ? 0 : days.size();
        }
    }

    /**
     * Binds the hour rows for chosenDay: slots already started on today are shown as expired and
     * take no taps, the rest report a slot through onTimeClicked.
     */
    private class TimeAdapter extends RecyclerView.Adapter<SelectPickUpTimeDialog.TimeAdapter.TimeViewHolder> {

        private class TimeViewHolder extends RecyclerViewSkinViewHolder {
            private TextView contentText;
            private TextView expiredLabel;

            public TimeViewHolder(View itemView) {
                super(itemView);
                contentText = itemView.findViewById(R.id.tv_item_content);
                expiredLabel = itemView.findViewById(R.id.tv_item_expired);
            }

            @Override
            protected void onSkinChanged(Context context) {
                ViewStyles.textBuilder(expiredLabel)
                        .setFillColor("text_color_5");
            }
        }

        /**
         * Works on a clone so chosenDay and days stay unchanged, and zeroes minute, second and
         * millisecond: picking 14 on tomorrow gives tomorrow at 14:00:00.000 whatever the current
         * time. The listener runs before the dialog closes.
         */
        private void onTimeClicked(int hour, View view) {
            Calendar calendar = (Calendar) chosenDay.clone();
            calendar.set(Calendar.HOUR_OF_DAY, hour);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            listener.onTimeSelected(calendar);
            dismiss();
        }

        @NonNull
        @Override
        public SelectPickUpTimeDialog.TimeAdapter.TimeViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewtype) {
            return new SelectPickUpTimeDialog.TimeAdapter.TimeViewHolder(
                    LayoutInflater.from(viewGroup.getContext())
                            .inflate(R.layout.item_pick_up_time, viewGroup, false)
            );
        }

        @Override
        public void onBindViewHolder(@NonNull SelectPickUpTimeDialog.TimeAdapter.TimeViewHolder holder, int position) {
            int temp = hours.get(position);
            // Hour 14 is shown as "14:00-15:00".
            holder.contentText.setText(temp + ":00" + "-" + (temp + 1) + ":00");
            // A slot is expired only on today and only when it starts before currentHour: at 10:15
            // currentHour is 11, so 9 and 10 are expired and 11 is open.
            if (chosenDay.get(Calendar.DAY_OF_MONTH) == today.get(Calendar.DAY_OF_MONTH) && temp < currentHour) {
                ViewStyles.textBuilder(holder.contentText)
                        .setFillColor("text_color_5");
                holder.expiredLabel.setVisibility(View.VISIBLE);
                // Both branches set the label visibility and the click listener because holders
                // are recycled; clearing the listener stops an expired row from keeping a handler
                // from an earlier bind.
                holder.itemView.setOnClickListener(null);
            } else {
                // The earlier choice is highlighted only when the shown day has the same day of
                // month as selectedTime.
                if (chosenDay.get(Calendar.DAY_OF_MONTH) == selectedTime.get(Calendar.DAY_OF_MONTH) &&
                        temp == selectedTime.get(Calendar.HOUR_OF_DAY)) {
                    ViewStyles.textBuilder(holder.contentText)
                            .setFillColor("text_color_2");
                } else {
                    ViewStyles.textBuilder(holder.contentText)
                            .setFillColor("text_color_3");
                }
                holder.expiredLabel.setVisibility(View.GONE);
                ViewStyles.viewBuilder(holder.itemView)
                        .apply();
                holder.itemView.setOnClickListener(view -> onTimeClicked(temp, view));
            }
        }

        @Override
        public int getItemCount() {
            return hours == null ? 0 : hours.size();
        }
    }
}
