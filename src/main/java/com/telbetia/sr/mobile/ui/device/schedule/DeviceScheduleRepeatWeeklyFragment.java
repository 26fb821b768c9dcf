/*
 * Lists the seven weekdays as checkable rows backed by one bit mask, with Sunday as 1 doubling up
 * to Saturday as 64. A tap toggles that day's bit through a ScheduleInfo built from the mask at
 * bind time. If the result is non-zero, the mask is stored, sent to the inherited listener with
 * cycle code 1, and every row is rebound. The mask comes from the arguments, and a value of 0
 * becomes the default.
 */
package com.telbetia.sr.mobile.ui.device.schedule;

import android.content.Context;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.device.ScheduleInfo;
import com.telbetia.sr.mobile.ui.shared.recycler_view.RecyclerViewListDecoration;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.utility.ViewStyles;

import java.util.ArrayList;

/**
 * Fragment of choosing repeat weekly
 */
public class DeviceScheduleRepeatWeeklyFragment extends BaseRepeatCycleFragment {
    RecyclerView recyclerView;

    /**
     * Bit mask of chosen days, shared by the fragment and its inner adapter.
     */
    private int weekdays;

    // Constant
    private static final String ARG_WEEKDAYS_KEY = "ARG_WEEKDAYS";

    private void setupRecycler(View view) {
        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        recyclerView.addItemDecoration(new RecyclerViewListDecoration(getContext(),
                1, false, false));
        WeekdayAdapter adapter = new WeekdayAdapter();
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    public static DeviceScheduleRepeatWeeklyFragment newInstance(int weekdays) {
        DeviceScheduleRepeatWeeklyFragment fragment = new DeviceScheduleRepeatWeeklyFragment();

        Bundle args = new Bundle();
        args.putInt(ARG_WEEKDAYS_KEY, weekdays);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() == null)
            return;

        weekdays = getArguments().getInt(ARG_WEEKDAYS_KEY);

        // Default to Monday through Friday
        if (weekdays == 0) {
            // 62 is 2 + 4 + 8 + 16 + 32, the Monday to Friday bits; when there are no arguments,
            // the mask stays 0 instead.
            weekdays = 62;
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_device_schedule_repeat_weekly, container, false);

        setupRecycler(view);

        return view;
    }

    /**
     * A non-static inner class, so it can read and write weekdays, use listener and call
     * getString.
     */
    class WeekdayAdapter extends RecyclerView.Adapter<WeekdayViewHolder> {
        /**
         * Row labels paired with their bit values, in list order from Sunday to Saturday.
         */
        ArrayList<Pair<String, Integer>> items;

        public WeekdayAdapter() {
            items = new ArrayList<>();
            items.add(new Pair<>(getString(R.string.sunday), 1));
            items.add(new Pair<>(getString(R.string.monday), 2));
            items.add(new Pair<>(getString(R.string.tuesday), 4));
            items.add(new Pair<>(getString(R.string.wednesday), 8));
            items.add(new Pair<>(getString(R.string.thursday), 16));
            items.add(new Pair<>(getString(R.string.friday), 32));
            items.add(new Pair<>(getString(R.string.saturday), 64));
        }

        /**
         * Toggles the clicked weekday; the selection is kept only if at least one day remains.
         */
        private void onWeekdayClicked(WeekdayViewHolder holder, ScheduleInfo info, Pair<String, Integer> item, View v) {
            // The holder's check state mirrors the mask at the time of the last bind.
            if (holder.isChecked()) {
                info.removeWeekday(item.second);
            } else {
                info.addWeekday(item.second);
            }

            // For example, if only Monday is chosen (mask 2) and it is tapped, the mask would be
            // 0, so weekdays keeps 2 and nothing is reported.
            if (info.getRepeatWeekday() != 0) {
                weekdays = info.getRepeatWeekday();
                if (listener != null) {
                    listener.onCycleChosen(1, weekdays);
                }
                // Rebinds every row so each one rereads weekdays and gets a fresh ScheduleInfo.
                notifyDataSetChanged();
            }
        }

        @Override
        public void onBindViewHolder(@NonNull WeekdayViewHolder holder, int position) {
            holder.updateSkin();

            // A new ScheduleInfo per bind holds the current mask, and the click lambda below
            // captures it.
            ScheduleInfo info = new ScheduleInfo();
            info.setRepeatWeekday(weekdays);

            Pair<String, Integer> item = items.get(position);
            holder.titleView.setText(item.first);
            // The row is checked when its bit is set in the mask.
            holder.setChecked(info.hasWeekday(item.second));
            // The click listener is replaced on each bind because holders are recycled for other
            // positions.
            holder.itemView.setOnClickListener(v -> onWeekdayClicked(holder, info, item, v));
        }

        @NonNull
        @Override
        public WeekdayViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new WeekdayViewHolder(parent);
        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }
    }

    /**
     * Holds one weekday row and keeps its check icon in step with the selected flag.
     */
    private class WeekdayViewHolder extends RecyclerViewSkinViewHolder {
        private final TextView titleView;
        private final ImageView iconView;
        /**
         * Starts false, so a row shows the unselected icon until setChecked(true).
         */
        private boolean selected;

        WeekdayViewHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_schedule_weekday, parent, false));
            titleView = itemView.findViewById(R.id.tv_item_title);
            iconView = itemView.findViewById(R.id.iv_item_selected);
        }

        private void updateIcon(Context context) {
            if (selected) {
                // The icon is chosen by drawable name from the current skin.
                ViewStyles.setBackgroundByName(context, iconView, "ic_check_policy_button_select");
            } else {
                ViewStyles.setBackgroundByName(context, iconView, "ic_check_policy_button");
            }
        }

        @Override
        protected void onSkinChanged(Context context) {
            ViewStyles.setSimpleBackground(itemView, "color_5");
            // Reloads the icon for the current selected state whenever the skin changes.
            updateIcon(context);
            ViewStyles.setTextColorStyle(titleView, "text_color_3");
        }

        public boolean isChecked() {
            return selected;
        }

        public void setChecked(boolean checked) {
            // Skips reloading the icon when the state does not change.
            if (selected == checked) return;
            selected = checked;
            updateIcon(itemView.getContext());
        }
    }
}
