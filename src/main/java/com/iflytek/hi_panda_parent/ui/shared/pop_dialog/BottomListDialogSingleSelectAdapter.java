/*
 * Single-choice adapter: tapping a row stores a callback that reports that string on the dialog,
 * then dismisses it. setSelectedValue marks the current choice and redraws every row.
 */
package com.iflytek.hi_panda_parent.ui.shared.pop_dialog;

import android.view.View;

import java.util.ArrayList;
import java.util.Objects;

public class BottomListDialogSingleSelectAdapter extends BottomListDialogSelectAdapter {
    public interface OnValueSelectedListener {
        void onSelected(String value);
    }

    private String selectedValue;
    private OnValueSelectedListener listener;

    public BottomListDialogSingleSelectAdapter(BottomListDialog dialog, String title,
                                               ArrayList<String> items,
                                               OnValueSelectedListener listener) {
        // items is also passed as selectedItems, so every row counts as selected in the base bind
        // and keeps the click listener set by bindItem. Both button flags are false, so the final
        // row is a close row.
        super(dialog, title, items, items, false, false);
        this.listener = listener;
    }

    public void setSelectedValue(String selectedValue) {
        this.selectedValue = selectedValue;
        notifyDataSetChanged();
    }

    @Override
    protected void bindItem(ItemViewHolder holder, String value) {
        // Compares with Objects.equals, so a null selectedValue marks no row.
        boolean selected = Objects.equals(selectedValue, value);
        holder.checkIcon.setSelected(selected);
        holder.itemView.setOnClickListener(v -> {
            dialog.setActionListener(tag -> {
                if (listener != null) {
                    listener.onSelected(value);
                }
            });
            dialog.dismiss();
        });
    }

    @Override
    protected void onPositiveClick(View v) {
        // Never reached: the buttons row is its only caller, and that row is not created when both
        // flags are false.
        throw new RuntimeException("hasPositiveButton should always be false.");
    }
}
