/*
 * Shows the fixed counts 1 to 5 in a ListDialog, reusing
 * GrowthPlanDaysListAdapter.SelectViewHolder for its rows. It passes the tapped count to
 * GrowthPlanSetActivity.setPlayModeRepeat after closing the dialog.
 */
package com.telbetia.sr.mobile.ui.growth_plan;

import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.ListDialog;

/**
 * Dialog list of the repeat counts 1 to 5; a tap closes the dialog and hands the count to
 * GrowthPlanSetActivity.setPlayModeRepeat. The current count carries the selected mark.
 */
public class GrowthPlanRepeatCountAdapter extends ListDialog.Adapter<GrowthPlanDaysListAdapter.SelectViewHolder> {

    private final GrowthPlanSetActivity activity;
    private final int repeatCount;

    public GrowthPlanRepeatCountAdapter(GrowthPlanSetActivity activity, int repeatCount) {
        this.activity = activity;
        this.repeatCount = repeatCount;
    }

    @NonNull
    @Override
    public GrowthPlanDaysListAdapter.SelectViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new GrowthPlanDaysListAdapter.SelectViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull GrowthPlanDaysListAdapter.SelectViewHolder holder, int position) {
        // Rows map to counts by position + 1, so position 0 is 1 and position 4 is 5; a
        // repeatCount outside 1 to 5 marks no row.
        int count = position + 1;
        holder.bind(holder.itemView.getContext().getString(R.string.play_repeat_count, count), count == repeatCount);
        holder.itemView.setOnClickListener(v -> {
            getDialog().dismiss();
            activity.setPlayModeRepeat(count);
        });
    }

    @Override
    public int getItemCount() {
        // Fixed at five, which gives the range 1 to 5 built from position + 1.
        return 5;
    }
}
