/*
 * Multi-select variant of the selection adapter: tapping a row toggles its string in a selection
 * list of its own and redraws that row. After the exit animation, the positive button hands the
 * whole list to SelectionListener. Both buttons are always enabled.
 */
package com.telbetia.sr.mobile.ui.shared.pop_dialog;

import android.view.View;

import java.util.ArrayList;

public class BottomListDialogMultiSelectAdapter extends BottomListDialogSelectAdapter {

    /**
     * Separate from the base selectedItems. It starts as the list passed to the constructor and is
     * replaced by setSelectedItems.
     */
    private ArrayList<String> selectedItems2;

    private SelectionListener selectionListener;

    public BottomListDialogMultiSelectAdapter(
            BottomListDialog dialog,
            String title,
            ArrayList<String> items,
            ArrayList<String> selectedItems,
            SelectionListener selectionListener) {
        super(dialog, title, items, selectedItems, true, true);
        this.selectedItems2 = selectedItems;
        this.selectionListener = selectionListener;
    }

    public interface SelectionListener {
        void onSelectionChanged(ArrayList<String> selectedItems);
    }

    /**
     * Checks contains before adding, so a string is never added twice; the list is edited in
     * place, so the list passed to the constructor changes too.
     */
    private void onItemToggled(String item, ItemViewHolder holder, View view) {
        if (selectedItems2.contains(item)) {
            selectedItems2.remove(item);
        } else {
            selectedItems2.add(item);
        }
        notifyItemChanged(holder.getAdapterPosition());
    }

    /**
     * Called by the base class after the exit animation ends; the listener receives the live list
     * itself.
     */
    @Override
    protected void onPositiveClicked(View v) {
        if (selectionListener != null) {
            selectionListener.onSelectionChanged(selectedItems2);
        }
    }

    @Override
    protected void bindItem(ItemViewHolder itemHolder, String item) {
        // The icon's selected state comes from selectedItems2, while the base class picks the
        // check image from its own selectedItems.
        boolean selected = selectedItems2.contains(item);
        itemHolder.selectedIcon.setSelected(selected);
        itemHolder.itemView.setOnClickListener(v -> onItemToggled(item, itemHolder, v));
    }

    /**
     * Replaces the reference and rebinds every row.
     */
    public void setSelectedItems(ArrayList<String> selectedItems) {
        this.selectedItems2 = selectedItems;
        notifyDataSetChanged();
    }
}
