package com.telbetia.sr.mobile.ui.photo;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Passes a long press on a photo cell to the adapter's long click listener, with the cell's
 * position.
 */
class PhotoLongClickListener implements View.OnLongClickListener {

    final RecyclerView.ViewHolder holder;

    final PhotoAdapter adapter;

    PhotoLongClickListener(RecyclerView.ViewHolder holder, PhotoAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public boolean onLongClick(View v) {
        int position = holder.getAdapterPosition();
        // False when there is no listener or no position, so the press is not consumed.
        return adapter.onItemLongClickListener != null && position != RecyclerView.NO_POSITION
                && adapter.onItemLongClickListener.onItemLongClick(v, position);
    }
}
