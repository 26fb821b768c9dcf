package com.iflytek.hi_panda_parent.ui.voice;

import android.os.Bundle;

import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.model.content.AudioItem;
import com.iflytek.hi_panda_parent.model.content.ColumnInfo;
import com.iflytek.hi_panda_parent.framework.AppContext;
import com.iflytek.hi_panda_parent.framework.RequestTask;
import com.iflytek.hi_panda_parent.ui.base.BaseActivity;
import com.iflytek.hi_panda_parent.ui.shared.dialog.LoadingDialog;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.LoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class ModelStoryListActivity extends BaseActivity {

    /**
     * Number of stories requested per page; pages start at 1.
     */
    private static final int PAGE_SIZE = 10;

    private LoadMoreRecyclerView listView;
    private LoadingDialog adapter;

    int currentPage = 1;
    ColumnInfo column;
    List<AudioItem> stories = new ArrayList<>();
    int totalCount;

    /**
     * Requests the page held in currentPage, so the caller advances it before loading more.
     */
    final void loadStories() {
        RequestTask request = new RequestTask();
        request.callbacks.add(new ModelStoryListLoadListener(this, request));
        AppContext.getInstance().getRequester().requestStoryPage(request, column.getId(), currentPage, PAGE_SIZE);
    }

    private void initView() {
        setToolbarTitle(column.getName());
        listView = findViewById(R.id.lmrv_content);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_story_list);
        column = getIntent().getParcelableExtra("INTENT_KEY_COLUMN");
        // A column is required, because the title and requests use its name and id, so the
        // activity closes without one.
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
}
