package com.iflytek.hi_panda_parent.ui.device.schedule;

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

import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.controller.device.ScheduleInfo;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.RecyclerViewListDecoration;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.iflytek.hi_panda_parent.utility.SkinUtils;

import java.util.ArrayList;

/**
 * 设备定时
 */
public class DeviceScheduleRepeatWeeklyFragment extends BaseRepeatCycleFragment {
    /**
     * Argument key for the weekday bitmask; newInstance writes it and onCreate reads it, so both
     * must use this same key.
     */
    private static final String weekdaysArgKey = "ARG_WEEKDAYS";

    /**
     * Bitmask of selected days, one bit per day as listed in WeekdayAdapter: Sunday 1 up to
     * Saturday 64. Every day together is 127.
     */
    private int weekdays;
    RecyclerView recyclerView;

    @Override
    protected void onSkinReloaded() {
        super.onSkinReloaded();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            weekdays = getArguments().getInt(weekdaysArgKey);
            // An absent or zero mask means no day is chosen, so the default 62 is used, which is
            // 2+4+8+16+32, the Monday to Friday bits.
            if (weekdays == 0) {
                // 默认周一至周五
                weekdays = 62;
            }
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_device_schedule_repeat_weekly, container, false);
        initRecyclerView(view);
        return view;
    }

    public static DeviceScheduleRepeatWeeklyFragment newInstance(int weekdays) {
        DeviceScheduleRepeatWeeklyFragment fragment = new DeviceScheduleRepeatWeeklyFragment();
        Bundle args = new Bundle();
        args.putInt(weekdaysArgKey, weekdays);
        fragment.setArguments(args);
        return fragment;
    }

    private void initRecyclerView(View view) {
        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        recyclerView.addItemDecoration(new RecyclerViewListDecoration(
            getContext(), 1,
            false, false));
        WeekdayAdapter adapter = new WeekdayAdapter();
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    private class WeekdayViewHolder extends RecyclerViewSkinViewHolder {
        private final TextView titleView;
        private final ImageView checkView;
        private boolean selected;

        WeekdayViewHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_schedule_weekday, parent, false));
            titleView = itemView.findViewById(R.id.tv_item_title);
            checkView = itemView.findViewById(R.id.iv_item_selected);

        }

        public boolean isSelected() {
            return selected;
        }

        private void updateCheckIcon(Context context) {
            if (selected) {
                SkinUtils.setImageResource(context, checkView, "ic_check_policy_button_select");
            } else {
                SkinUtils.setImageResource(context, checkView, "ic_check_policy_button");
            }
        }

        @Override
        protected void applySkin(Context context) {
            SkinUtils.setBackgroundColor(itemView, "color_5");
            updateCheckIcon(context);
            SkinUtils.setTextColor(titleView, "text_color_3");
        }

        public void setSelected(boolean selected) {
            // The early return skips reloading the icon when the state has not changed. applySkin
            // draws the icon from the current state.
            if (this.selected == selected) {
                return;
            }
            this.selected = selected;
            updateCheckIcon(itemView.getContext());
        }
    }

    class WeekdayAdapter extends RecyclerView.Adapter<WeekdayViewHolder> {
        ArrayList<Pair<String, Integer>> weekdayItems;

        /**
         * The order of these items sets the row order, Sunday first. Each value is a single bit,
         * so adding or removing a day is one OR or AND-NOT on the mask.
         */
        public WeekdayAdapter() {
            weekdayItems = new ArrayList<>();
            // 每天对应一个位标志
            weekdayItems.add(new Pair(getString(R.string.sunday), 1));
            weekdayItems.add(new Pair(getString(R.string.monday), 2));
            weekdayItems.add(new Pair(getString(R.string.tuesday), 4));
            weekdayItems.add(new Pair(getString(R.string.wednesday), 8));
            weekdayItems.add(new Pair(getString(R.string.thursday), 16));
            weekdayItems.add(new Pair(getString(R.string.friday), 32));
            weekdayItems.add(new Pair(getString(R.string.saturday), 64));

        }

        @Override
        public int getItemCount() {
            return weekdayItems == null ? 0 : weekdayItems.size();
        }

        @Override
        @NonNull
        public WeekdayViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
            return new WeekdayViewHolder(viewGroup);
        }

        @Override
        public void onBindViewHolder(@NonNull WeekdayViewHolder holder, int position) {
            holder.refreshSkin();
            // A fresh ScheduleInfo is built from the current mask on every bind, so the click
            // handler below works on the mask as it was when this row was bound.
            // notifyDataSetChanged rebinds every row so that each one sees the new value.
            final ScheduleInfo info = new ScheduleInfo();
            info.setRepeatWeekday(weekdays);
            Pair<String, Integer> data = weekdayItems.get(position);
            holder.titleView.setText(data.first);
            holder.setSelected(info.hasWeekday(data.second));
            holder.itemView.setOnClickListener((v) -> {
                if (holder.isSelected()) {
                    info.removeWeekday(data.second);
                } else {
                    info.addWeekday(data.second);
                }
                // 至少保留一天
                if (info.getRepeatWeekday() != 0) {
                    weekdays = info.getRepeatWeekday();
                    if (listener != null) {
                        // The first argument 1 goes with the weekly choice; the caller reads the
                        // repeat type 1 as weekly.
                        listener.onFragmentInteraction(1, weekdays);
                    }
                    notifyDataSetChanged();
                }
            });
        }
    }
}
