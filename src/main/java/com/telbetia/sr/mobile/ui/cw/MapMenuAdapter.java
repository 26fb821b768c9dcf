/*
 * Displays a list of name/alias pairs as icon-plus-label items, where the mode fixed at
 * construction decides both each item's width relative to the screen and whether a selected state
 * is drawn. Binding loads the icon from the alias, sets the label from the name, and wires a click
 * that notifies the listener and then moves the selection. The selected index is shared by clicks
 * and setSelectedPosition, and both rebind the whole list so the old highlight clears.
 */
package com.telbetia.sr.mobile.ui.cw;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.databinding.ItemRoomMapMenuBinding;
import com.telbetia.sr.mobile.ui.shared.recycler_view.OnItemChildClickListener;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.utility.ViewStyles;

import java.util.ArrayList;

import com.telbetia.sr.mobile.ui.cw.RoomMapUtil.NameAliasPair;

public class MapMenuAdapter extends RecyclerView.Adapter<RecyclerViewSkinViewHolder> {
    private OnItemChildClickListener listener;

    @LayoutRes
    int layoutRes;
    private ArrayList<NameAliasPair> items;

    /**
     * -1 means no item is selected.
     */
    private int selectedPosition = -1;
    public static final int MODE_DEFAULT = 0;
    public static final int MODE_NARROW = 1;
    public static final int MODE_WIDE = 2;
    private int mode;
    /**
     * True for MODE_NARROW and MODE_WIDE, so only those modes draw a selected state.
     */
    boolean showSelected;

    public MapMenuAdapter(ArrayList<NameAliasPair> data, int mode) {
        this.items = data;
        this.mode = mode;
        this.showSelected = mode != MODE_DEFAULT;
    }

    @NonNull
    @Override
    public RecyclerViewSkinViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            default:
                return new MapMenuViewHolder(parent, mode);
        }
    }

    /**
     * Returning the position gives every row its own view type, so a holder is only reused for the
     * same position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * With no listener set, a click neither notifies nor changes the selection. The listener is
     * told before the check, so clicking the already selected item still reports it but skips the
     * rebind.
     */
    private void onItemClicked(MapMenuViewHolder viewHolder, final int position, RecyclerViewSkinViewHolder holder, View view) {
        if (listener != null) {
            listener.onItemChildClick(view, viewHolder.getAdapterPosition());
            if (selectedPosition == position) {
                return;
            }
            selectedPosition = holder.getAdapterPosition();
            viewHolder.binding.icon.setSelected(true);
            notifyDataSetChanged();
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerViewSkinViewHolder holder, int position) {
        holder.updateSkin();

        MapMenuViewHolder viewHolder = (MapMenuViewHolder) holder;
        NameAliasPair model = items.get(position);
        if (showSelected) {
            // The alias names both icon states: for an alias "a", the selected state uses
            // "a_selected".
            ViewStyles.setSelectedBackground(viewHolder.itemView.getContext(), viewHolder.binding.icon, model.getAlias(), model.getAlias() + "_selected");
            viewHolder.binding.icon.setSelected(position == selectedPosition);
        }
        else {
            ViewStyles.imageBuilder(viewHolder.binding.icon).loadImage(model.getAlias());
        }
        viewHolder.binding.text.setText(model.getName());

        // The lambda keeps the position from this bind, which onItemClicked compares against
        // selectedPosition.
        viewHolder.itemView.setOnClickListener(view -> onItemClicked(viewHolder, position, holder, view));

    }

    public void setListener(OnItemChildClickListener listener) {
        this.listener = listener;
    }

    /**
     * Notifies the whole data set, so the previously selected item is redrawn unselected.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount(){
        return items.size();
    }

    private class MapMenuViewHolder extends RecyclerViewSkinViewHolder {
        private final ItemRoomMapMenuBinding binding;

        public MapMenuViewHolder(@NonNull ViewGroup parent, int mode) {
            super(parent, R.layout.item_room_map_menu);
            binding = ItemRoomMapMenuBinding.bind(itemView);

            // Get screen width
            Context context = parent.getContext();
            final DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            final int width = displayMetrics.widthPixels;

            // Width is a fraction of the screen width: on a 1080-pixel screen, narrow gives 2160 /
            // 9.0 = 240 pixels and wide gives 2160 / 8.0 = 270 pixels. MODE_DEFAULT keeps the
            // layout's own width.
            if (mode == MODE_NARROW) {
                ViewGroup.LayoutParams params = binding.getRoot().getLayoutParams();
                params.width = (int)(width * 2 / 9.0);
                binding.getRoot().setLayoutParams(params);
            }
            else if (mode == MODE_WIDE) {
                ViewGroup.LayoutParams params = binding.getRoot().getLayoutParams();
                params.width = (int)(width * 2 / 8.0);
                binding.getRoot().setLayoutParams(params);
            }
        }

        @Override
        protected void onSkinChanged(Context context) {
            ViewStyles.textBuilder(binding.text).setTextColorByName("text_color_3");
        }
    }



}
