/*
 * Binds a list of albums to ThirdPartyAlbumViewHolder rows, one per entry, keeping the caller's
 * list reference; a null list shows no rows. Each bind reapplies the skin before filling the row.
 */
package com.telbetia.sr.mobile.ui.content.thirdparty;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telbetia.sr.mobile.controller.content.Album;

import java.util.ArrayList;

public class ThirdPartyAlbumListAdapter extends RecyclerView.Adapter<ThirdPartyAlbumViewHolder> {
    private ArrayList<Album> albums;

    public ThirdPartyAlbumListAdapter(ArrayList<Album> albums) {
        this.albums = albums;
    }

    @Override
    public void onBindViewHolder(@NonNull ThirdPartyAlbumViewHolder holder, int position) {
        holder.updateSkin();
        holder.bind(albums.get(position));
    }

    @NonNull
    @Override
    public ThirdPartyAlbumViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ThirdPartyAlbumViewHolder(parent);
    }

    @Override
    public int getItemCount() {
        return albums == null ? 0 : albums.size();
    }

}
