/*
 * Base adapter for choosing strings in the bottom list dialog. It shows an optional title row, one
 * row per item, and then a final row that holds positive and negative buttons when either is
 * enabled, or a close row when neither is. onBindViewHolder sets each row's icon from
 * selectedItems and then hands the row to the subclass's bindItem, which attaches the click
 * behaviour. The positive button stores onPositiveClick on the dialog through setActionListener
 * before starting dismiss, so each subclass decides what a confirm does.
 */
package com.iflytek.hi_panda_parent.ui.shared.pop_dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.iflytek.hi_panda_parent.utility.ScreenUtils;
import com.iflytek.hi_panda_parent.utility.SkinUtils;

import java.util.ArrayList;

public abstract class BottomListDialogSelectAdapter extends RecyclerView.Adapter<RecyclerViewSkinViewHolder> {
    private static final int TYPE_TITLE = 0;
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_BUTTONS = 2;
    private static final int TYPE_CLOSE = 3;

    protected ArrayList<String> items;
    /**
     * Rows whose string is in this list are drawn with the selected icon and keep their click
     * listener after binding.
     */
    protected ArrayList<String> selectedItems;
    protected BottomListDialog dialog;
    protected String title;
    private boolean hasPositiveButton;
    private boolean hasNegativeButton;

    BottomListDialogSelectAdapter(BottomListDialog dialog,
                                  String title,
                                  ArrayList<String> items,
                                  ArrayList<String> selectedItems,
                                  boolean hasPositiveButton,
                                  boolean hasNegativeButton) {
        this.dialog = dialog;
        this.title = title;
        this.items = items;
        this.selectedItems = ScreenUtils.safeList(selectedItems);
        this.hasPositiveButton = hasPositiveButton;
        this.hasNegativeButton = hasNegativeButton;
    }

    private boolean hasTitle() {
        return !TextUtils.isEmpty(title);
    }

    private boolean hasButtons() {
        return hasPositiveButton || hasNegativeButton;
    }

    @Override
    public int getItemCount() {
        // The starting 1 is the final buttons or close row. Three items and no title give 4 rows,
        // with position 3 as the final row.
        int count = 1;
        if (hasTitle()) count++;
        if (items != null) {
            count += items.size();
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0 && hasTitle()) {
            return TYPE_TITLE;
        }
        // The final row's type follows the button flags: with neither button enabled, a close row
        // appears instead of buttons.
        if (position == getItemCount() - 1) {
            return hasButtons() ? TYPE_BUTTONS : TYPE_CLOSE;
        }
        return TYPE_ITEM;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerViewSkinViewHolder holder, int position) {
        holder.refreshSkin();
        if (holder instanceof TitleViewHolder) {
            ((TitleViewHolder) holder).titleView.setText(title);
        } else if (holder instanceof ItemViewHolder) {
            ItemViewHolder itemHolder = (ItemViewHolder) holder;
            // Items shift down by one when a title row takes position 0.
            String item = items.get(hasTitle() ? position - 1 : position);
            itemHolder.titleView.setText(item);
            boolean itemSelected = selectedItems.contains(item);
            itemHolder.updateSelected(itemSelected);
            // bindItem runs after updateSelected, so a subclass can adjust the icon state. A row
            // not found in selectedItems then has its click listener removed, overriding whatever
            // bindItem set, so only rows in selectedItems stay clickable.
            bindItem(itemHolder, item);
            if (!itemSelected) {
                itemHolder.itemView.setOnClickListener(null);
            }
        }
    }

    protected abstract void bindItem(ItemViewHolder holder, String item);

    @NonNull
    @Override
    public RecyclerViewSkinViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_TITLE:
                return new TitleViewHolder(parent);
            case TYPE_ITEM:
                return new ItemViewHolder(parent);
            case TYPE_CLOSE:
                return new CloseViewHolder(parent);
            case TYPE_BUTTONS:
                return new ButtonsViewHolder(parent);
            default:
                // Only the four types that getItemViewType returns can reach this switch.
                throw new AssertionError();
        }
    }

    private class TitleViewHolder extends RecyclerViewSkinViewHolder {
        private final TextView titleView;

        TitleViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_bottom_list_title);
            titleView = itemView.findViewById(R.id.tv_item_title);
            titleView.getPaint().setFakeBoldText(true);
        }

        @Override
        protected void applySkin(Context context) {
            SkinUtils.setTextColor(titleView, "text_color_3");
        }
    }

    protected class ItemViewHolder extends RecyclerViewSkinViewHolder {
        private final TextView titleView;
        final ImageView checkIcon;
        private boolean selected;

        ItemViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_bottom_list_selectable);
            SkinUtils.applyBackgroundSkin(itemView);
            titleView = itemView.findViewById(R.id.tv_item_title);
            checkIcon = itemView.findViewById(R.id.iv_item_selected);
        }

        /**
         * Re-applies the skin at once, so the icon changes without waiting for the next
         * refreshSkin.
         */
        protected void updateSelected(boolean selected) {
            this.selected = selected;
            applySkin(itemView.getContext());
        }

        @Override
        protected void applySkin(Context context) {
            SkinUtils.setTextColor(titleView, "text_color_3");
            // Selected rows get a selector image pair, whose state follows checkIcon.setSelected
            // as set in bindItem. Unselected rows get one fixed grey image.
            if (selected) {
                SkinUtils.imageSkin(checkIcon)
                        .setSelectorImage("ic_check_policy", "ic_check_policy_select");
            } else {
                SkinUtils.imageSkin(checkIcon)
                        .setImage("ic_check_policy_grey");
            }
        }
    }

    class CloseViewHolder extends RecyclerViewSkinViewHolder {
        private final TextView closeView;

        CloseViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_bottom_list_close);
            closeView = itemView.findViewById(R.id.tv_item_close);
            // The close row only dismisses and stores no action.
            closeView.setOnClickListener(v -> dialog.dismiss());
        }

        @Override
        protected void applySkin(Context context) {
            SkinUtils.setTextColor(closeView, "text_color_3");
        }
    }

    private class ButtonsViewHolder extends RecyclerViewSkinViewHolder {
        private final TextView positiveView;
        private final TextView negativeView;

        private ButtonsViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_bottom_list_buttons);
            positiveView = itemView.findViewById(R.id.tv_item_positive);
            negativeView = itemView.findViewById(R.id.tv_item_negative);
            SkinUtils.applyBackgroundSkin(positiveView);
            SkinUtils.applyBackgroundSkin(negativeView);
            // At most one card is hidden: without a positive button the positive card goes, and
            // otherwise, without a negative button, the negative card goes. This holder is built
            // only when at least one button is enabled.
            if (!hasPositiveButton) {
                // No positive button at all
                itemView.findViewById(R.id.cv_item_positive).setVisibility(View.GONE);
            } else if (!hasNegativeButton) {
                // No negative button
                itemView.findViewById(R.id.cv_item_negative).setVisibility(View.GONE);
            }
            positiveView.setOnClickListener(v -> {
                // The positive action is stored on the dialog rather than run now; v is the tapped
                // view, later passed to onPositiveClick.
                dialog.setActionListener(tag -> {
                    onPositiveClick(v);
                });
                dialog.dismiss();
            });
            negativeView.setOnClickListener(v -> {
                // The negative button only dismisses and stores no action.
                dialog.dismiss();
            });
        }

        @Override
        protected void applySkin(Context context) {
            SkinUtils.setButtonSkin(positiveView, "text_color_7", "color_6", "color_7", R.dimen.size_20);
            SkinUtils.setTextColor(negativeView, "text_color_5");
        }
    }

    protected abstract void onPositiveClick(View v);
}
