/*
 * Lists every story of one column, fetching them page by page from the content controller until
 * the server's total record count is reached. Each successful page response appends its items to
 * the shared story list and refreshes the adapter. If more records remain, it advances pageNum and
 * calls loadPage again, so pages are requested one after another rather than on scroll. A launch
 * without a column extra finishes the activity at once.
 */
package com.telbetia.sr.mobile.ui.voice;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.content.Column;
import com.telbetia.sr.mobile.controller.content.ContentItem2;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.shared.loading_dialog.LoadingDialog;
import com.telbetia.sr.mobile.ui.shared.recycler_view.LoadMoreRecyclerView;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;

import java.util.ArrayList;
import java.util.List;

public class ModelStoryListActivity extends BaseActivity {

    /**
     * Records asked for per page. Together with pageNum it decides whether another page is needed.
     */
    private static final int PAGE_SIZE = 10;

    /**
     * One-based index of the page being requested. It is incremented only after a page succeeds
     * and more records remain.
     */
    private int pageNum = 1;
    private int totalCount;

    /**
     * Grows by one page per successful response and is never cleared, so rows accumulate in page
     * order.
     */
    private List<ContentItem2> storyList = new ArrayList<>();
    private Column column;

    private LoadMoreRecyclerView recyclerView;
    private LoadingDialog loadingDialog5;
    private StoryAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_record_story_list);

        column = getIntent().getParcelableExtra("INTENT_KEY_COLUMN");
        // Without a column there is nothing to request, and initViews reads the column name, so
        // the activity ends before any view setup.
        if (column == null) {
            finish();
            return;
        }

        initViews();

        onSkinChanged();

        loadPage();
    }

    private void initViews() {
        setToolbarTitle2(column.getColumnName());

        // No load-more callback is set here; paging is driven by the response handler in loadPage.
        recyclerView = (LoadMoreRecyclerView) findViewById(R.id.lmrv_content);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new StoryAdapter();
        recyclerView.setAdapter(adapter);
    }

    private void loadPage() {
        BaseApiRequest apiRequest = new BaseApiRequest();
        apiRequest.bindToActivity(
                this,
                new PendingTask() {
                    @Override
                    public void doWork() {
                        if (apiRequest.state == OurRequest.ResRequestState.Getting) {
                            showLoading();
                        } else if (apiRequest.isFinished()) {
                            hideLoading();
                            // retryCount is read as the result code. Zero is success; otherwise
                            // the code is shown in a hint dialog and no further page is requested.
                            int retCode = apiRequest.retryCount;
                            if (retCode == 0) {
                                ArrayList<ContentItem2> list =
                                        (ArrayList<ContentItem2>)
                                                apiRequest.extras.get(
                                                        "RESP_MAP_KEY_SINGLE_INFO_LIST");
                                // Items are appended rather than replaced, so each page adds to
                                // the rows of earlier pages.
                                storyList.addAll(list);
                                adapter.notifyDataSetChanged();

                                // The total is read from the extras map on every page, so the
                                // latest response decides when paging ends.
                                totalCount =
                                        (Integer)
                                                apiRequest.extras.get(
                                                        "totalRecordCount");
                                // 每页10条数据，首页从第1页开始；还有未取完的数据时继续请求下一页
                                if (pageNum * PAGE_SIZE < totalCount) {
                                    // Example with 25 records: page 1 gives 10 < 25, so page 2
                                    // follows; page 2 gives 20 < 25, so page 3 follows; page 3
                                    // gives 30, which is not below 25, so three requests are made
                                    // in all.
                                    pageNum++;
                                    // Each follow-up request starts only from inside the previous
                                    // one's completion, so at most one page request is in flight.
                                    loadPage();
                                }

                            } else {
                                DialogUtil.showHintDialog(ModelStoryListActivity.this, retCode);
                            }
                        }
                    }
                });

        // Requests page pageNum of PAGE_SIZE items for the column; the task bound above receives
        // the outcome.
        AppManager.getInstance()
                .getContentController()
                .getColumnPageContent(apiRequest, column.getColumnId(), pageNum, PAGE_SIZE);
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
    }

    /**
     * One row per loaded story, with its cover, tag, name and abstract.
     */
    private class StoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemCount() {
            return storyList.size();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
            // The cast holds because onCreateViewHolder only builds ModelStorySingleViewHolder
            // rows.
            ModelStorySingleViewHolder holder = (ModelStorySingleViewHolder) viewHolder;
            ContentItem2 item = storyList.get(position);

            // Cover art loads through Glide as a bitmap, with the named placeholder resource shown
            // meanwhile.
            Glide.with(holder.itemView.getContext())
                    .asBitmap()
                    .load(item.getPicUrl())
                    .placeholder(AppManager.getInstance().getDataManager().getDrawableId("ic_content_placeholder"))
                    .into(holder.iconView);
            holder.nameText.setText(item.getContentName());
            holder.abstractText.setText(item.getIntroduction());

            // The holder receives the recommend type and its label for the story's tag.
            holder.bindStory(item.getRecommendType(), item.getRecommendTypeStr());
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ModelStorySingleViewHolder(parent);
        }
    }
}
