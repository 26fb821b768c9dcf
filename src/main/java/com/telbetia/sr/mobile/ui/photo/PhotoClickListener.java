package com.telbetia.sr.mobile.ui.photo;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Passes a tap on a photo cell to the adapter's item click listener, with the cell's position.
 */
class PhotoClickListener implements View.OnClickListener {

    final RecyclerView.ViewHolder holder;

    final PhotoAdapter adapter;

    PhotoClickListener(RecyclerView.ViewHolder holder, PhotoAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // The position is read at tap time, not bind time, so it stays right after rows move; a
        // tap during a layout change (NO_POSITION) is dropped.
        int position = holder.getAdapterPosition();
        if (adapter.onItemClickListener != null && position != RecyclerView.NO_POSITION) {
            adapter.onItemClickListener.onItemClick(v, position);
        }
    }
}
