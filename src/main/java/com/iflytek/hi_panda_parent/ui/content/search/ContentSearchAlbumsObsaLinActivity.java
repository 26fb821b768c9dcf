/*
 * Lists the album results handed over in the launching intent, one ObsaLinAlbumViewHolder row per
 * album, and does no further loading. The list is read once in onCreate and not changed
 * afterwards. refreshStyle rebinds every row and refreshes the divider so the screen follows skin
 * changes.
 */
package com.iflytek.hi_panda_parent.ui.content.search;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.model.content.Album;
import com.iflytek.hi_panda_parent.ui.base.BaseActivity;
import com.iflytek.hi_panda_parent.ui.content.obsalin.ObsaLinAlbumViewHolder;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.RecyclerViewListDecoration;

import java.util.ArrayList;

public class ContentSearchAlbumsObsaLinActivity extends BaseActivity {

    private ArrayList<Album> albums = new ArrayList<>();
    private Adapter adapter;
    private RecyclerViewListDecoration decoration;

    private void initView() {
        this.setToolbarTitleRes(R.string.album);
        RecyclerView recyclerView = (RecyclerView) this.findViewById(R.id.rv_albums);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Kept as a field so refreshStyle can refresh its divider.
        decoration = new RecyclerViewListDecoration(this, 1,
                R.dimen.play_simple_controller_view_margin_bottom);
        recyclerView.addItemDecoration(decoration);
        adapter = new Adapter();
        recyclerView.setAdapter(adapter);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content_search_result_obsalin);
        albums = getIntent().getParcelableArrayListExtra("INTENT_KEY_ALBUM_LIST");
        // finish does not end onCreate, so the views are still built with a null or empty list;
        // getItemCount treats null as zero rows for that case.
        if (albums == null || albums.isEmpty()) {
            finish();
        }
        initView();
        refreshStyle();
    }

    @Override
    protected void refreshStyle() {
        super.refreshStyle();
        // Rebinding makes each visible holder call refreshSkin again.
        adapter.notifyDataSetChanged();
        decoration.refreshDivider();
    }

    public class Adapter extends RecyclerView.Adapter<ObsaLinAlbumViewHolder> {

        @NonNull
        @Override
        public ObsaLinAlbumViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ObsaLinAlbumViewHolder(parent);
        }

        @Override
        public void onBindViewHolder(@NonNull ObsaLinAlbumViewHolder holder, int position) {
            // Skin is reapplied on every bind so recycled rows pick up the current style.
            holder.refreshSkin();
            holder.bind(albums.get(position));
        }

        @Override
        public int getItemCount() {
            return albums == null ? 0 : albums.size();
        }
    }
}
