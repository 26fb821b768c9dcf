/*
 * Shows the stories of one album. onCreate reads the album id, sets up the RecyclerView and calls
 * loadStories, which sends a story list request for that id through AppContext's requester with an
 * AlbumStoriesLoadListener attached. refreshStories does nothing until album is set; after that it
 * sets the toolbar title from the album name and redraws every row from the shared stories list.
 * Each row shows the cover, title, description and play info, and a click goes to a
 * ModelStoryItemClickListener for that item.
 */
package com.iflytek.hi_panda_parent.ui.voice;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.bumptech.glide.Glide;
import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.model.content.Album;
import com.iflytek.hi_panda_parent.model.content.AudioItem;
import com.iflytek.hi_panda_parent.framework.AppContext;
import com.iflytek.hi_panda_parent.framework.RequestTask;
import com.iflytek.hi_panda_parent.ui.base.BaseActivity;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.RecyclerViewListDecoration;

import java.util.ArrayList;

public class ModelStoryAlbumActivity extends BaseActivity {

    private String albumId;
    private RecyclerView recyclerView;
    private ModelStoryAdapter adapter;

    /**
     * album and stories are shared with the adapter and refreshStories; stories starts empty, so
     * the list is blank until it is filled.
     */
    Album album;
    ArrayList<AudioItem> stories = new ArrayList<>();

    /**
     * 负责展示故事的列表
     */
    class ModelStoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemCount() {
            // A null stories list counts as empty rather than throwing.
            return stories == null ? 0 : stories.size();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int
                position) {
            final ModelStorySingleViewHolder vh = (ModelStorySingleViewHolder) holder;
            final AudioItem item = stories.get(position);
            // Loads the cover as a bitmap and shows the skin's placeholder drawable until the
            // image arrives.
            Glide.with(vh.itemView.getContext())
                    .asBitmap()
                    .load(item.getImageUrl())
                    .placeholder(AppContext.getInstance().getResourceManager().getDrawableId("ic_content_placeholder"))
                    .into(vh.coverImage);
            vh.titleText.setText(item.getTitle());
            vh.descriptionText.setText(item.getDescription());
            vh.setPlayInfo(item.getPlayCount(), item.getDuration());
            // A new listener is created on each bind, so a recycled row always acts on the item it
            // currently shows.
            vh.itemView.setOnClickListener(new ModelStoryItemClickListener(this, item));
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int
                viewType) {
            return new ModelStorySingleViewHolder(parent);
        }
    }

    final void refreshStories() {
        // With no album, neither the title nor the list is refreshed.
        if (album == null) {
            return;
        }
        setToolbarTitle(album.getName());
        adapter.notifyDataSetChanged();
    }

    private void loadStories() {
        RequestTask request = new RequestTask();
        request.callbacks.add(new AlbumStoriesLoadListener(this, request));
        AppContext.getInstance().getRequester().requestStoryList(request, albumId);
    }

    private void initView() {
        // The title starts empty and is filled from the album name in refreshStories.
        setToolbarTitle2(null);
        recyclerView = findViewById(R.id.rv_singles);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        recyclerView.addItemDecoration(new RecyclerViewListDecoration.Builder(ModelStoryAlbumActivity.this).build());

        // Turning off change animations removes the cross-fade on rows that are redrawn as
        // changed.
        if (recyclerView.getItemAnimator() instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        }

        adapter = new ModelStoryAdapter();
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_model_story_album);
        // Passed to requestStoryList as it is, including null if the extra is absent.
        albumId = getIntent().getStringExtra("album_id");

        // 专辑类型
        int type = getIntent().getIntExtra("album_type", 0);

        initView();
        refreshStyle();

        loadStories();
    }

    @Override
    protected void refreshStyle() {
        super.refreshStyle();
    }

}
