/*
 * Adapts the bottom list dialog to a pick-one list. Each row shows a selected mark when its key
 * equals the value set through setSelectedValue, and tapping a row dismisses the dialog and then
 * reports that key to the SelectionListener.
 */
package com.telbetia.sr.mobile.ui.shared.pop_dialog;

import android.view.View;

import java.util.ArrayList;
import java.util.Objects;

/**
 * 从列表选择一个
 */
public class BottomListDialogSingleSelectAdapter extends BottomListDialogSelectAdapter {
    public interface SelectionListener {
        void onSelected(String key);
    }

    private String selectedValue;
    private SelectionListener listener;

    public BottomListDialogSingleSelectAdapter(BottomListDialog dialog, String title, ArrayList<String> keys, SelectionListener listener) {
        super(dialog, title, keys, keys, false, false);
        this.listener = listener;
    }

    private void notifyListener(String key, String value) {
        if (listener != null) {
            listener.onSelected(key);
        }
    }

    private void onItemClick(String key, View v) {
        // The key reaches the listener from the dialog's animated dismiss callback, so it arrives
        // after the dialog closes; the value that callback passes is ignored.
        dialog.setAnimatedDismissListener(value -> notifyListener(key, value));
        dialog.dismiss();
    }

    @Override
    protected void onPositiveClicked(View v) {
        throw new RuntimeException("hasPositiveButton should always be false.");
    }

    @Override
    protected void bindItem(BottomListDialogSelectAdapter.ItemViewHolder holder, String key) {
        boolean selected = Objects.equals(selectedValue, key);
        holder.selectedIcon.setSelected(selected);
        holder.itemView.setOnClickListener(v -> onItemClick(key, v));
    }

    /**
     * Rebinding every row moves the selected mark; a tap never changes selectedValue.
     */
    public void setSelectedValue(String selectedValue) {
        this.selectedValue = selectedValue;
        notifyDataSetChanged();
    }
}
