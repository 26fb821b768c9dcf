/*
 * Fills a ListDialog with one row per entry of daysList. Each row shows the number followed by the
 * a_day string, and the row equal to currentDays gets the mark. A tap dismisses the dialog through
 * getDialog and passes that day count to the owning GrowthPlanSetActivity. SelectViewHolder is
 * also used by the repeat count list, so both dialogs share one row layout and skin.
 */
package com.telbetia.sr.mobile.ui.growth_plan;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.ListDialog;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.utility.ViewStyles;

import java.util.ArrayList;

/**
 * Dialog list of plan day counts; a tap closes the dialog and hands the days to
 * GrowthPlanSetActivity.setPlanDays. The current value carries the selected mark.
 */
public class GrowthPlanDaysListAdapter extends ListDialog.Adapter<GrowthPlanDaysListAdapter.SelectViewHolder> {

    private final GrowthPlanSetActivity activity;
    private final ArrayList<Integer> daysList;
    private final int currentDays;

    public GrowthPlanDaysListAdapter(GrowthPlanSetActivity activity, ArrayList<Integer> daysList, int currentDays) {
        this.activity = activity;
        this.daysList = daysList;
        this.currentDays = currentDays;
    }

    @NonNull
    @Override
    public SelectViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SelectViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull SelectViewHolder holder, int position) {
        int days = daysList.get(position);
        // The label is plain concatenation: 7 gives "7" followed by the a_day text. If no entry
        // equals currentDays, no row shows the mark.
        holder.bind(days + holder.itemView.getContext().getString(R.string.a_day), days == currentDays);
        holder.itemView.setOnClickListener(v -> {
            // Each lambda captures its own row's days value; the dialog is closed first, and then
            // the value goes to the activity.
            getDialog().dismiss();
            activity.setPlanDays(days);
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives an empty dialog instead of failing.
        return daysList == null ? 0 : daysList.size();
    }

    /**
     * One row of item_select_repeat_count: a text and a selected mark.
     */
    static class SelectViewHolder extends RecyclerViewSkinViewHolder {
        private final TextView countText;
        private final ImageView selectedIcon;

        SelectViewHolder(@NonNull ViewGroup parent) {
            super(parent, R.layout.item_select_repeat_count);
            countText = itemView.findViewById(R.id.tv_item_count);
            selectedIcon = itemView.findViewById(R.id.iv_selected);
        }

        void bind(String text, boolean selected) {
            // The skin is applied on each bind, so a reused row shows the current colours and tick
            // icon.
            updateSkin();
            countText.setText(text);
            selectedIcon.setVisibility(selected ? View.VISIBLE : View.GONE);
        }

        @Override
        protected void onSkinChanged(Context context) {
            ViewStyles.setTextColorStyle(countText, "text_color_3");
            ViewStyles.setImageFromResource(context, selectedIcon, "ic_select");
        }
    }
}
