/*
 * Multi-choice adapter for the bottom list dialog. Tapping a row adds its string to the selected
 * list or removes it, then redraws that row. The positive button hands the list to
 * OnSelectionChangedListener. Both buttons are enabled through the base constructor, so the final
 * row is the buttons row.
 */
package com.iflytek.hi_panda_parent.ui.shared.pop_dialog;

import android.view.View;

import java.util.ArrayList;

public class BottomListDialogMultiSelectAdapter extends BottomListDialogSelectAdapter {
    public interface OnSelectionChangedListener {
        void onSelectionChanged(ArrayList<String> values);
    }

    private ArrayList<String> selected = new ArrayList<>();
    private OnSelectionChangedListener listener;

    public BottomListDialogMultiSelectAdapter(BottomListDialog dialog,
                                              String title,
                                              ArrayList<String> items,
                                              ArrayList<String> selected,
                                              OnSelectionChangedListener listener) {
        super(dialog, title, items, selected, true, true);
        this.listener = listener;
    }

    /**
     * The list is toggled in place, so the caller's list is changed directly.
     */
    public void setSelected(ArrayList<String> selected) {
        this.selected = selected;
        notifyDataSetChanged();
    }

    @Override
    protected void bindItem(ItemViewHolder holder, String value) {
        // Membership uses equals, so duplicate strings in items share one state, and remove drops
        // only the first match.
        boolean itemSelected = selected.contains(value);
        holder.checkIcon.setSelected(itemSelected);
        holder.itemView.setOnClickListener(v -> {
            if (selected.contains(value)) {
                selected.remove(value);
            } else {
                selected.add(value);
            }
            // The list is changed before the redraw, so the rebind reads the new state.
            notifyItemChanged(holder.getAdapterPosition());
        });
    }

    @Override
    protected void onPositiveClick(View v) {
        if (listener != null) {
            // Passes the live list rather than a copy.
            listener.onSelectionChanged(selected);
        }
    }
}
