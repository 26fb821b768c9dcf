/*
 * Shows a three-column grid of schedule reminder types and opens the schedule editor for the
 * tapped type. newInstance stores the ScheduleConfig list in the fragment arguments, and
 * onCreateView reads it back before building the RecyclerView. The inner adapter binds each config
 * to an icon and a name. A tap starts CreateOrEditMobileScheduleActivity with a fresh
 * ScheduleItem2 that carries only that type, plus a true boolean extra.
 */
package com.telbetia.sr.mobile.ui.cw;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.childwatch.ScheduleConfig;
import com.telbetia.sr.mobile.controller.childwatch.ScheduleItem2;
import com.telbetia.sr.mobile.controller.childwatch.SchedulePlan;
import com.telbetia.sr.mobile.databinding.FragmentSmartReminderCategoryBinding;
import com.telbetia.sr.mobile.databinding.ItemSmartReminderTypeBinding;
import com.telbetia.sr.mobile.ui.base.BaseFragment;
import com.telbetia.sr.mobile.ui.shared.recycler_view.GridDecoration;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.utility.ViewStyles;

import java.util.ArrayList;

public class SmartReminderCategoryFragment extends BaseFragment {
    private static final String ARG_TYPE_CONFIGS = "arg_type_configs";
    private FragmentSmartReminderCategoryBinding viewBinding;
    /**
     * Null until onCreateView reads the arguments, and stays null if none were set; getItemCount
     * treats null as zero items.
     */
    private ArrayList<ScheduleConfig> typeConfigs;

    private void initRecyclerView() {
        // The span count of 3 matches the first argument passed to GridDecoration below.
        viewBinding.rvContent.setLayoutManager(new GridLayoutManager(getContext(), 3));
        viewBinding.rvContent.setAdapter(new Adapter());
        viewBinding.rvContent.addItemDecoration(
                new GridDecoration(
                        3,
                        1,
                        getResources().getDimensionPixelOffset(R.dimen.size_53),
                        getResources().getDimensionPixelOffset(R.dimen.size_25),
                        -getResources().getDimensionPixelOffset(R.dimen.size_8),
                        getResources().getDimensionPixelOffset(R.dimen.size_5),
                        0,
                        true,
                        true,
                        true,
                        true));
    }

    /**
     * Use this instead of the constructor: the list travels in the arguments bundle, which Android
     * restores when it re-creates the fragment.
     */
    public static SmartReminderCategoryFragment newInstance(ArrayList<ScheduleConfig> typeConfigs) {
        SmartReminderCategoryFragment fragment = new SmartReminderCategoryFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList(ARG_TYPE_CONFIGS, typeConfigs);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        viewBinding = FragmentSmartReminderCategoryBinding.inflate(inflater, container, false);
        if (getArguments() != null) {
            // Read here, before the adapter is attached, so the first layout already sees the
            // list.
            typeConfigs = getArguments().getParcelableArrayList(ARG_TYPE_CONFIGS);
        }
        initRecyclerView();
        return viewBinding.getRoot();
    }

    @Override
    public void onDestroyView() {
        // Drops the binding so the fragment keeps no views after its view is gone; onCreateView
        // inflates a new one.
        viewBinding = null;
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Skin colours are applied once the view hierarchy exists.
        onSkinChanged();
        super.onViewCreated(view, savedInstanceState);
    }

    private class Adapter extends RecyclerView.Adapter<Adapter.SmartReminderTypeViewHolder> {

        @Override
        public void onBindViewHolder(@NonNull SmartReminderTypeViewHolder holder, int position) {
            // Skin is refreshed before binding, so recycled holders pick up the current skin.
            holder.updateSkin();
            ScheduleConfig item = typeConfigs.get(position);
            holder.bind(item);
        }

        @NonNull
        @Override
        public SmartReminderTypeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new SmartReminderTypeViewHolder(parent);
        }

        @Override
        public int getItemCount() {
            return typeConfigs == null ? 0 : typeConfigs.size();
        }

        public class SmartReminderTypeViewHolder extends RecyclerViewSkinViewHolder {
            private final ItemSmartReminderTypeBinding binding = ItemSmartReminderTypeBinding.bind(itemView);

            public SmartReminderTypeViewHolder(@NonNull ViewGroup parent) {
                super(parent, R.layout.item_smart_reminder_type);
            }

            public void bind(ScheduleConfig item) {

                ViewStyles.imageBuilder(binding.ivItemIcon).loadImage(SchedulePlan.getScheduleIcon(item.getType()));
                // Type 13 shows the localized customize label instead of the config's own name;
                // every other type shows its name.
                binding.tvItemName.setText(item.getType() == 13 ? getString(R.string.customize) : item.getName());
                // The listener is set on each bind and captures this config, so a recycled holder
                // opens the right type.
                itemView.setOnClickListener(v -> openSchedule(item, v));
            }

            private void openSchedule(ScheduleConfig item, View v) {
                // The new ScheduleItem2 has only its schedule type set and is sent under the
                // parcelable key, with the boolean extra set to true.
                Intent intent = new Intent(getActivity(), CreateOrEditMobileScheduleActivity.class);
                ScheduleItem2 schedule = new ScheduleItem2();
                schedule.setScheduleType(item.getType());
                intent.putExtra("parcelable", schedule);
                intent.putExtra("boolean", true);
                startActivity(intent);
            }

            @Override
            protected void onSkinChanged(Context context) {
                // Only the name colour depends on the skin; the icon is loaded per item in bind.
                ViewStyles.textBuilder(binding.tvItemName).setTextColorByName("text_color_3");
            }
        }
    }
}
