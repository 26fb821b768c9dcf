/*
 * Renders the album's tracks as numbered rows from a list that the activity owns and appends to,
 * so the activity must notify the adapter after each change. Tapping a row opens the playlist menu
 * for that track together with its index.
 */
package com.telbetia.sr.mobile.ui.content.thirdparty;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telbetia.sr.mobile.controller.content.MediaContent;
import com.telbetia.sr.mobile.ui.content.ContentActions;

import java.util.ArrayList;

public class ThirdPartyAlbumAdapter extends RecyclerView.Adapter<ThirdPartySingleViewHolder> {
    private ArrayList<MediaContent> songs;
    private boolean showDescription;

    /**
     * Keeps the caller's list, not a copy.
     */
    ThirdPartyAlbumAdapter(ArrayList<MediaContent> songs) {
        this.songs = songs;
    }

    @NonNull
    @Override
    public ThirdPartySingleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ThirdPartySingleViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull ThirdPartySingleViewHolder holder, int position) {
        holder.updateSkin();
        MediaContent contentInfo = songs.get(position);
        // The row label is 1-based, so position 0 shows "1".
        holder.bind(contentInfo, showDescription, String.valueOf(position + 1));
        holder.itemView.setOnClickListener(view -> onItemClick(contentInfo, view));
    }

    @Override
    public int getItemCount() {
        return songs == null ? 0 : songs.size();
    }

    /**
     * Decided by the first track only: true when that track has a picture, false when it has none
     * or the list is empty or null.
     */
    void updateDescriptionFlag() {
        showDescription = false;
        if (songs != null && !songs.isEmpty()) {
            if (!TextUtils.isEmpty(songs.get(0).getContentPic())) {
                showDescription = true;
            }
        }
    }

    private void onItemClick(MediaContent contentInfo, View view) {
        // indexOf returns the first equal entry, so duplicate tracks resolve to the earliest
        // index.
        ContentActions.showPlaylistMenu(view.getContext(),contentInfo,songs.indexOf(contentInfo));
    }
}
