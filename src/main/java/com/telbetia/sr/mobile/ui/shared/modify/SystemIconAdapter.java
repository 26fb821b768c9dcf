/*
 * Binds drawable resource IDs to icon cells and passes each tap to an OnItemChildClickListener
 * with the tapped view and the holder's adapter position. The list is kept by reference as passed
 * in, so the caller must notify the adapter after changing it.
 */
package com.telbetia.sr.mobile.ui.shared.modify;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.ui.shared.recycler_view.OnItemChildClickListener;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;

import java.util.ArrayList;

public class SystemIconAdapter extends RecyclerView.Adapter<SystemIconAdapter.SystemIconViewHolder> {
    class SystemIconViewHolder extends RecyclerViewSkinViewHolder {
        private final ImageView iconView;

        @Override
        protected void onSkinChanged(Context context) {

        }

        public SystemIconViewHolder(View itemView) {
            super(itemView);

            this.iconView = itemView.findViewById(R.id.iv_item_icon);
        }
    }

    private ArrayList<Integer> icons;
    private OnItemChildClickListener listener;

    public SystemIconAdapter(ArrayList<Integer> icons, OnItemChildClickListener listener) {
        this.icons = icons;
        this.listener = listener;
    }

    private void onIconClicked(SystemIconViewHolder holder, View view) {
        // The position is read at tap time rather than bind time, so it reflects moves since
        // binding; it can be RecyclerView.NO_POSITION if the item was removed.
        if (listener != null) {
            listener.onItemChildClick(view, holder.getAdapterPosition());
        }
    }

    @Override
    public void onBindViewHolder(SystemIconViewHolder holder, int position) {
        // Each entry must be a valid drawable resource ID.
        holder.iconView.setImageResource(icons.get(position));
        holder.updateSkin();
        holder.itemView.setOnClickListener(v -> onIconClicked(holder, v));
    }

    @NonNull
    @Override
    public SystemIconViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SystemIconViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_system_icon, parent, false));
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return icons == null ? 0 : icons.size();
    }
}
