/*
 * Shows a bottom-sheet list of strings where at most one row can be chosen, and reports the chosen
 * position to a listener on confirm. Callers set the title, items, preselected text and listener;
 * onAttach then installs the adapter and the header and footer builders in the base dialog. The
 * selection lives in selectedIndex, which is shared by the adapter and the footer. The adapter
 * rebinds every row on each tap, and the footer's confirm button is enabled or disabled after each
 * tap.
 */
package com.telbetia.sr.mobile.ui.content;

import com.telbetia.sr.mobile.ui.shared.pop_dialog.ThemeUtils;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.BottomListDialog;
import com.telbetia.sr.mobile.ui.shared.recycler_view.RecyclerViewListDecoration;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.utility.ViewStyles;

import java.util.ArrayList;

public class ContentReportedSingleSelectDialog extends BottomListDialog {
    /**
     * -1 means no row is chosen. The value is handed to the listener unchanged on confirm, so the
     * listener can receive -1.
     */
    private int selectedIndex = -1;
    /**
     * Text of the row that should start selected. It is matched with equals. It is set to an empty
     * string once a bound row matches, so later binds don't select that row again.
     */
    private String preselectedText;
    private String title;
    private ArrayList<String> items;
    private OnSelectListener onSelectListener;

    private TextView confirmButton;

    public interface OnSelectListener {
        void onSelect(int index);
    }

    private class OptionAdapter extends RecyclerView.Adapter<OptionAdapter.ItemViewHolder> {
        private void onItemClick(ItemViewHolder holder, View v) {
            // Tapping the selected row clears the choice, and tapping any other row takes it. For
            // example, with selectedIndex 2, a tap on row 2 gives -1, while a tap on row 0 gives
            // 0. The whole list is rebound because the previously marked row must lose its mark
            // too.
            boolean selected = selectedIndex == holder.getAdapterPosition();
            selectedIndex = selected ? -1 : holder.getAdapterPosition();
            notifyDataSetChanged();
            // updateConfirmButton(true) disables the button, so passing whether the row was
            // already selected disables confirm exactly when the tap cleared the choice.
            updateConfirmButton(selected);
        }

        @Override
        public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
            holder.updateSkin();
            String text = items.get(position);
            holder.contentView.setText(text);
            // Bind-time preselection: the first bound row whose text equals preselectedText
            // becomes the selection.
            if (!TextUtils.isEmpty(preselectedText) && TextUtils.equals(text, preselectedText)) {
                selectedIndex = holder.getAdapterPosition();
                preselectedText = "";
            }
            if (selectedIndex == holder.getAdapterPosition()) {
                holder.contentView.setSelected(true);
                holder.selectIcon.setVisibility(View.VISIBLE);
            } else {
                holder.contentView.setSelected(false);
                holder.selectIcon.setVisibility(View.INVISIBLE);
            }
            // The listener is set again on every bind. It reads the holder's adapter position at
            // tap time, not the position it was bound at.
            holder.itemView.setOnClickListener(v -> onItemClick(holder, v));
        }

        @NonNull
        @Override
        public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ItemViewHolder(parent);
        }

        @Override
        public int getItemCount() {
            // Null items give an empty list instead of a crash.
            return items == null ? 0 : items.size();
        }

        class ItemViewHolder extends RecyclerViewSkinViewHolder {
            private TextView contentView;
            private ImageView selectIcon;

            public ItemViewHolder(ViewGroup parent) {
                super(parent, R.layout.item_content_reported_single_select);
                contentView = itemView.findViewById(R.id.tv_content);
                selectIcon = itemView.findViewById(R.id.iv_select);
            }

            @Override
            protected void onSkinChanged(Context context) {
                ViewStyles.imageBuilder(selectIcon).setBackgroundByName("ic_select");
                // The two named colours switch with the selected state that onBindViewHolder sets
                // on contentView.
                ViewStyles.textBuilder(contentView).setTextStateColorsByName("text_color_3", "text_color_2");
                ViewStyles.viewBuilder(itemView).setRoundedColor(Color.WHITE, R.dimen.size_0);
            }
        }
    }

    private void onConfirmClick(View view) {
        // The dialog is dismissed before the callback runs, so the listener is called while the
        // dialog is already closing.
        dismiss();
        if (onSelectListener != null) {
            onSelectListener.onSelect(selectedIndex);
        }
    }

    private void onCancelClick(View view) {
        dismiss();
    }

    public static ContentReportedSingleSelectDialog newInstance() {
        return new ContentReportedSingleSelectDialog();
    }

    /**
     * true shows the grey fill and disables the button. false restores the pressable state
     * background and enables it.
     */
    private void updateConfirmButton(boolean isSelected) {
        if (!isSelected) {
            //可点击状态
            ViewStyles.textBuilder(confirmButton)
                    .setTextColorByName("text_color_7")
                    .setStateBackground("color_6", "color_7", R.dimen.size_23)
                    .apply();
            confirmButton.setEnabled(true);
        } else {
            //灰度提交状态
            ViewStyles.textBuilder(confirmButton)
                    .setTextColor(getResources().getColor(R.color.grey_f7f7f7))
                    .setRoundedFillColor("color_20", R.dimen.size_23);
            confirmButton.setEnabled(false);
        }
    }

    public View createFooterView(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_content_reported_single_select_dialog_footer, parent, false);
        confirmButton = view.findViewById(R.id.tv_item_positive);
        confirmButton.setOnClickListener(this::onConfirmClick);
        // If the text occurs more than once, indexOf picks its first occurrence.
        if (items != null && !TextUtils.isEmpty(preselectedText) && items.contains(preselectedText)) {
            selectedIndex = items.indexOf(preselectedText);
        }
        // The argument reduces to items != null && !items.contains(preselectedText). With items
        // [A, B] and preselected B, selectedIndex becomes 1 and the argument is false, so confirm
        // starts enabled. With a preselection that isn't in the list, or none at all, confirm
        // starts disabled. With null items it starts enabled.
        updateConfirmButton(items != null && (items == null || !items.contains(preselectedText)));
        TextView cancelButton = view.findViewById(R.id.tv_item_negative);
        cancelButton.setOnClickListener(this::onCancelClick);
        ViewStyles.textBuilder(cancelButton)
                .setTextColorByName("text_color_3");
        return view;
    }

    public View createHeaderView(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_content_reported_single_select_dialog_title, parent, false);
        TextView titleView = view.findViewById(R.id.tv_item_title);
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        ViewStyles.setTextColorStyle(titleView, "text_color_3");
        return view;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setItems(ArrayList<String> items) {
        this.items = items;
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    public void setPreselectedText(String preselectedText) {
        this.preselectedText = preselectedText;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The adapter and the header and footer builders read the fields only when they bind or
        // build, so the setters must run before those views are created.
        setItemDecoration(new RecyclerViewListDecoration.DecorationBuilder(context)
                .setAllSizesRes(R.dimen.size_19)
                .setColor(Color.WHITE)
                .build());
        setAdapter(new OptionAdapter());
        setHeaderProvider(this::createHeaderView);
        setFooterProvider(this::createFooterView);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Requires the iv_background view in the base layout to have a ColorDrawable background,
        // or the cast throws. Its colour is reused to tint the status bar.
        Drawable background = view.findViewById(R.id.iv_background).getBackground();
        ThemeUtils.tintStatusBar(getDialog(), ((ColorDrawable) background).getColor());
        return view;
    }
}
