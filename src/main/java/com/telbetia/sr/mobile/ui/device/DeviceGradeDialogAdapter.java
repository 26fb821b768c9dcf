/*
 * Builds the rows of a list dialog for picking one grade from FamilyChild.gradeCodes, with the
 * current grade highlighted. The constructor turns each code into a labelled item and records
 * where the current grade sits. Binding colours that row apart from the rest, and tapping any row
 * closes the dialog and passes its code to the listener. When the adapter is attached, the list
 * scrolls so the current row is visible.
 */
package com.telbetia.sr.mobile.ui.device;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.family.FamilyChild;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.ListDialog;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.utility.ViewStyles;

import java.util.ArrayList;

public class DeviceGradeDialogAdapter extends ListDialog.Adapter<DeviceGradeDialogAdapter.ViewHolder> {
    public interface OnGradeSelectedListener {
        void onGradeSelected(int grade);
    }

    private ArrayList<GradeItem> items;

    private int selectedIndex;

    private int grade;

    private OnGradeSelectedListener listener;

    private BaseActivity activity;

    public DeviceGradeDialogAdapter(BaseActivity activity, int grade, OnGradeSelectedListener listener) {
        this.activity = activity;

        // With a null activity no items are built, so getItemCount returns 0 and the dialog shows
        // no rows.
        if(activity == null) return;

        // A grade not in gradeCodes is replaced by 1 before matching, so the highlight and
        // selectedIndex follow that fallback.
        if(!FamilyChild.gradeCodes.contains(grade))
            grade = 1;

        this.grade = grade;

        items = new ArrayList<>();
        for(int i = 0; i < FamilyChild.gradeCodes.size(); i++) {
            int g = FamilyChild.gradeCodes.get(i);
            if(g == grade) {
                // If no code matches, selectedIndex keeps its default of 0.
                selectedIndex = i;
            }

            String label = activity.getString(FamilyChild.gradeToResId(g));
            items.add(new GradeItem(label, g));
        }

        this.listener = listener;
    }

    private class GradeItem {
        String label;
        int value;

        public GradeItem(String label, int value) {
            this.label = label;
            this.value = value;
        }
    }

    protected class ViewHolder extends RecyclerViewSkinViewHolder {
        private final TextView titleView;

        public ViewHolder(View view) {
            super(view);

            titleView = view.findViewById(R.id.tv_item_title);
        }

        @Override
        protected void onSkinChanged(Context context) {
            ViewStyles.setTextColorAndSize(titleView,"text_size_cell_3", "text_color_cell_1");
        }
    }

    private void onItemClicked(GradeItem item, View view) {
        // The dialog is dismissed before the listener runs.
        getDialog().dismiss();

        if(listener != null)
            listener.onGradeSelected(item.value);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.updateSkin();
        GradeItem item = items.get(position);
        holder.titleView.setText(item.label);

        // Both branches set a colour because recycled holders would otherwise keep the previous
        // row's highlight.
        if(item.value == grade)
            ViewStyles.setTextColorStyle(holder.titleView,"text_color_1");
        else
            ViewStyles.setTextColorStyle(holder.titleView,"text_color_3");

        // The lambda captures this position's item, so a recycled holder reports the row it was
        // last bound to.
        holder.itemView.setOnClickListener(v -> onItemClicked(item, v));
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_device_shut_down_timer,parent,false));
    }

    @Override
    public int getItemCount() {
        if(items == null)
            return 0;
        return items.size();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

        // Index 0 is already at the top, so no scroll is needed; with the grade at index 5, the
        // list jumps to row 5.
        if(selectedIndex > 0)
            recyclerView.scrollToPosition(selectedIndex);
    }
}
