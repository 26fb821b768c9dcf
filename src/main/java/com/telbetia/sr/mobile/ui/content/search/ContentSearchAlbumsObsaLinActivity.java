/*
 * Shows a fixed list of albums handed over in the launching intent, one ObsaLinAlbumViewHolder per
 * album, with no loading or paging. onCreate reads the list, builds the recycler, then applies the
 * skin; onSkinChanged rebinds every row and restyles the list decoration.
 */
package com.telbetia.sr.mobile.ui.content.search;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.content.AlbumInfo;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.content.obsalin.ObsaLinAlbumViewHolder;
import com.telbetia.sr.mobile.ui.shared.recycler_view.RecyclerViewListDecoration;

import java.util.ArrayList;

public class ContentSearchAlbumsObsaLinActivity extends BaseActivity {
    private ArrayList<AlbumInfo> albums = new ArrayList<>();
    private Adapter albumAdapter;
    private RecyclerViewListDecoration albumDecoration;

    private void initViews() {
        setToolbarTitleRes(R.string.album);
        RecyclerView albumRecycler = (RecyclerView) findViewById(R.id.rv_albums);
        albumRecycler.setHasFixedSize(true);
        albumRecycler.setLayoutManager(new LinearLayoutManager(this));
        albumDecoration = new RecyclerViewListDecoration(this, 1,
                R.dimen.play_simple_controller_view_margin_bottom);
        albumRecycler.addItemDecoration(albumDecoration);
        albumAdapter = new Adapter();
        albumRecycler.setAdapter(albumAdapter);
    }

    public class Adapter extends RecyclerView.Adapter<ObsaLinAlbumViewHolder> {
        @Override
        public @NonNull
        ObsaLinAlbumViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ObsaLinAlbumViewHolder(parent);
        }

        @Override
        public void onBindViewHolder(@NonNull ObsaLinAlbumViewHolder albumViewHolder, int position) {
            // Holders are reused by the recycler, so the skin is brought up to date before the new
            // album is bound.
            albumViewHolder.updateSkin();
            albumViewHolder.bind(albums.get(position));
        }

        @Override
        public int getItemCount() {
            // The null guard matters because the intent extra can leave albums null while the
            // adapter is still attached in onCreate.
            return (albums == null) ? 0 : albums.size();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content_search_result_obsalin);
        // Replaces the empty list the field started with; a missing extra gives null.
        albums = getIntent().getParcelableArrayListExtra("INTENT_KEY_ALBUM_LIST");
        if (albums == null || albums.isEmpty()) {
            // finish() only closes the screen later; initViews and onSkinChanged still run, and
            // onSkinChanged needs the adapter and decoration that initViews creates.
            finish();
        }
        initViews();
        onSkinChanged();
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        albumAdapter.notifyDataSetChanged();
        albumDecoration.updateStyle();
    }
}
