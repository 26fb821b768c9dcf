/*
 * Shows third-party media items in the search single-item row, always with pictures and no index
 * text. Tapping a row opens the playlist device menu for that item together with its position in
 * the list.
 */
package com.telbetia.sr.mobile.ui.content.thirdparty;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telbetia.sr.mobile.controller.content.MediaContent;
import com.telbetia.sr.mobile.ui.content.ContentActions;

import java.util.ArrayList;

public class ThirdPartySingleListAdapter extends RecyclerView.Adapter<ThirdPartySingleViewHolder> {

    private ArrayList<MediaContent> items;

    public ThirdPartySingleListAdapter(ArrayList<MediaContent> items) {
        this.items = items;
    }

    private void onItemClick(MediaContent item, View view) {
        // indexOf returns the first element equal to the item, so if the list holds duplicates,
        // the first match's position is passed.
        ContentActions.showPlaylistDeviceMenu(view.getContext(), item, items.indexOf(item));
    }

    @Override
    public void onBindViewHolder(@NonNull ThirdPartySingleViewHolder holder, int position) {
        holder.updateSkin();
        MediaContent item = items.get(position);
        // Images are always on, so the index view is hidden and the null index text never shows.
        holder.bind(item, true, null);
        holder.itemView.setOnClickListener(view -> onItemClick(item, view));
    }

    @NonNull
    @Override
    public ThirdPartySingleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ThirdPartySingleViewHolder(parent);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

}
