/*
 * Lists the model stories of one column, one page at a time. onCreate takes the ColumnInfo extra
 * and finishes at once without it; otherwise it titles the toolbar with the column name, attaches
 * the adapter and loads. loadStories requests page currentPage of PAGE_SIZE stories for the column
 * id through AppContext's requester, with a ModelStoryListLoadListener attached to the request.
 * The adapter draws whatever the shared stories list holds, one row per story.
 */
package com.iflytek.hi_panda_parent.ui.voice;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.model.content.AudioItem;
import com.iflytek.hi_panda_parent.model.content.ColumnInfo;
import com.iflytek.hi_panda_parent.framework.AppContext;
import com.iflytek.hi_panda_parent.framework.RequestTask;
import com.iflytek.hi_panda_parent.ui.base.BaseActivity;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.LoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class ModelStoryListActivity extends BaseActivity {

    /**
     * Number of stories requested per page.
     */
    private static final int PAGE_SIZE = 10;

    private LoadMoreRecyclerView listView;
    private ModelStoryAdapter adapter;

    /**
     * The page number sent with each request, starting at 1.
     */
    int currentPage = 1;
    ColumnInfo column;
    List<AudioItem> stories = new ArrayList<>();
    int totalCount;

    final void loadStories() {
        RequestTask request = new RequestTask();
        request.callbacks.add(new ModelStoryListLoadListener(this, request));
        // column.getId() needs a non-null column, which onCreate ensures by finishing early when
        // it is missing.
        AppContext.getInstance().getRequester().requestStoryPage(request, column.getId(), currentPage, PAGE_SIZE);
    }

    private void initView() {
        setToolbarTitle(column.getName());
        listView = findViewById(R.id.lmrv_content);
        listView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ModelStoryAdapter();
        listView.setAdapter(adapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_story_list);
        column = getIntent().getParcelableExtra("INTENT_KEY_COLUMN");
        // With no column there is nothing to request or title, so the activity closes before
        // building any views.
        if (column == null) {
            finish();
            return;
        }
        initView();
        refreshStyle();

        loadStories();
    }

    @Override
    protected void refreshStyle() {
        super.refreshStyle();
    }

    /**
     * One row per loaded story, with its cover, title and description.
     */
    class ModelStoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemCount() {
            // stories is initialized at declaration, so no null check is needed here.
            return stories.size();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            final ModelStorySingleViewHolder vh = (ModelStorySingleViewHolder) holder;
            final AudioItem item = stories.get(position);
            // Loads the cover as a bitmap, with the skin placeholder drawable shown until it
            // arrives.
            Glide.with(vh.itemView.getContext())
                    .asBitmap()
                    .load(item.getImageUrl())
                    .placeholder(AppContext.getInstance().getResourceManager().getDrawableId("ic_content_placeholder"))
                    .into(vh.iconView);
            vh.nameView.setText(item.getTitle());
            vh.abstractView.setText(item.getDescription());
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ModelStorySingleViewHolder(parent);
        }
    }
}
