/*
 * Abstract RecyclerView adapter for a selectable string list inside a BottomListDialog. It shows
 * an optional bold title row and one row per string with a check icon. The last row is a button
 * pair when either button is enabled, or a close label otherwise. Subclasses supply bindItem for
 * per-row behavior and onPositiveClicked. onPositiveClicked runs only after the dialog's exit
 * animation ends, because the positive tap registers it as the animated dismiss listener before
 * dismissing.
 */
package com.telbetia.sr.mobile.ui.shared.pop_dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.utility.CommonUtils;
import com.telbetia.sr.mobile.utility.ViewStyles;

import java.util.ArrayList;

public abstract class BottomListDialogSelectAdapter extends RecyclerView.Adapter<RecyclerViewSkinViewHolder> {

    private class TitleViewHolder extends RecyclerViewSkinViewHolder {
        private final TextView titleView;

        TitleViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_bottom_list_title);
            titleView = itemView.findViewById(R.id.tv_item_title);
            titleView.getPaint().setFakeBoldText(true);
        }

        @Override
        protected void onSkinChanged(Context context) {
            ViewStyles.setTextColorStyle(titleView, "text_color_3");
        }
    }

    class CloseViewHolder extends RecyclerViewSkinViewHolder {
        private final TextView closeView;

        CloseViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_bottom_list_close);
            closeView = itemView.findViewById(R.id.tv_item_close);
            closeView.setOnClickListener(this::onCloseClick);
        }

        private void onCloseClick(View v) {
            dialog.dismiss();
        }

        @Override
        protected void onSkinChanged(Context context) {
            ViewStyles.setTextColorStyle(closeView, "text_color_3");
        }
    }

    private class ButtonsViewHolder extends RecyclerViewSkinViewHolder {
        private final TextView positiveView;
        private final TextView negativeView;

        ButtonsViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_bottom_list_buttons);
            positiveView = itemView.findViewById(R.id.tv_item_positive);
            negativeView = itemView.findViewById(R.id.tv_item_negative);

            ViewStyles.applyBackgroundTint(positiveView);
            ViewStyles.applyBackgroundTint(negativeView);

            // Only one button can be hidden: with the positive off the negative stays, and since
            // this row exists only when at least one flag is set, both are never hidden together.
            if (!showPositive) {
                itemView.findViewById(R.id.cv_item_positive).setVisibility(View.GONE);
            } else if (!showNegative) {
                itemView.findViewById(R.id.cv_item_negative).setVisibility(View.GONE);
            }

            positiveView.setOnClickListener(this::onPositiveTap);
            negativeView.setOnClickListener(this::onNegativeTap);
        }

        private void onPositiveTap(View v) {
            // The selection callback waits for the end of the slide-out; the negative button
            // dismisses with no callback at all.
            dialog.setAnimatedDismissListener(tag -> onSelectionMade(v, tag));
            dialog.dismiss();
        }

        /**
         * The dismiss tag is ignored; only the tapped view is passed on.
         */
        private void onSelectionMade(View v, String tag) {
            onPositiveClicked(v);
        }

        private void onNegativeTap(View v) {
            dialog.dismiss();
        }

        @Override
        protected void onSkinChanged(Context context) {
            ViewStyles.setTextGradientStyle(positiveView,
                    "text_color_7",
                    "color_6",
                    "color_7",
                    R.dimen.size_20);
            ViewStyles.setTextColorStyle(negativeView, "text_color_5");
        }
    }

    protected class ItemViewHolder extends RecyclerViewSkinViewHolder {
        private final TextView titleView;
        final ImageView selectedIcon;
        /**
         * Tracks whether the row's string is in selectedItems; onSkinChanged reads it to choose
         * between the two-state check image and the grey one.
         */
        private boolean selected;

        ItemViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_bottom_list_selectable);
            ViewStyles.applyBackgroundTint(itemView);
            titleView = itemView.findViewById(R.id.tv_item_title);
            selectedIcon = itemView.findViewById(R.id.iv_item_selected);
        }

        @Override
        protected void onSkinChanged(Context context) {
            ViewStyles.setTextColorStyle(titleView, "text_color_3");
            if( selected ) {
                ViewStyles.imageBuilder(selectedIcon).setSelectedStateImage("ic_check_policy", "ic_check_policy_select");
            } else {
                ViewStyles.imageBuilder(selectedIcon).loadImage("ic_check_policy_grey");
            }
        }

        /**
         * Applies the skin at once so the icon matches the new state; since onBindViewHolder calls
         * this after updateSkin, this call decides the final icon.
         */
        protected void setChecked(boolean checked) {
            selected = checked;
            onSkinChanged(itemView.getContext());
        }
    }

    /**
     * View type ids, used only as keys shared by getItemViewType and onCreateViewHolder; they just
     * need to differ.
     */
    private static final int TYPE_TITLE = 0;
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_CLOSE = 3;
    private static final int TYPE_BUTTONS = 2;

    protected BottomListDialog dialog;
    protected String title;
    protected ArrayList<String> items;
    protected ArrayList<String> selectedItems;
    private boolean showPositive;
    private boolean showNegative;

    BottomListDialogSelectAdapter(BottomListDialog dialog,
                                  String title,
                                  ArrayList<String> items,
                                  ArrayList<String> selectedItems,
                                  boolean showPositive,
                                  boolean showNegative) {
        this.dialog = dialog;
        this.title = title;
        this.items = items;
        this.selectedItems = CommonUtils.nonNullList(selectedItems);
        this.showPositive = showPositive;
        this.showNegative = showNegative;
    }

    private boolean hasButtons() {
        return showPositive || showNegative;
    }

    private boolean hasTitle() {
        return !TextUtils.isEmpty(title);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerViewSkinViewHolder holder, int position) {
        holder.updateSkin();
        if (holder instanceof TitleViewHolder) {
            ((TitleViewHolder) holder).titleView.setText(title);
        } else if (holder instanceof ItemViewHolder) {
            ItemViewHolder itemHolder = (ItemViewHolder) holder;
            // Same index shift as the base list: with a title, position p shows items[p - 1].
            String item = (hasTitle() ? items.get(position - 1) : items.get(position));
            itemHolder.titleView.setText(item);
            boolean selected = selectedItems.contains(item);
            itemHolder.setChecked(selected);
            bindItem(itemHolder, item);
            if (!selected) {
                itemHolder.itemView.setOnClickListener(null);
            }
        }
    }

    protected abstract void onPositiveClicked(View v);

    protected abstract void bindItem(ItemViewHolder itemHolder, String item);

    @NonNull
    @Override
    public RecyclerViewSkinViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_TITLE:
                return new TitleViewHolder(parent);
            case TYPE_ITEM:
                return new ItemViewHolder(parent);
            case TYPE_BUTTONS:
                return new ButtonsViewHolder(parent);
            case TYPE_CLOSE:
                return new CloseViewHolder(parent);
            default:
                // Only the four ids returned by getItemViewType reach this switch.
                throw new AssertionError();
        }
    }

    @Override
    public int getItemCount() {
        // Title plus items plus one trailing row; e.g. a title and 2 items gives 4, with the
        // buttons or close row at position 3.
        int count = 1 + (hasTitle() ? 1 : 0);
        return (items != null ? count + items.size() : count);
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0 && hasTitle()) {
            return TYPE_TITLE;
        }
        if (position == getItemCount() - 1) {
            // The last row is the button pair whenever either button is enabled, otherwise a close
            // label.
            return (hasButtons() ? TYPE_BUTTONS : TYPE_CLOSE);
        }
        return TYPE_ITEM;
    }
}
