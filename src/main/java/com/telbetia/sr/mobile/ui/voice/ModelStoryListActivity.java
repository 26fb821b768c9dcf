package com.telbetia.sr.mobile.ui.voice;

import android.os.Bundle;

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

/**
 * Screen that keeps loading every page of a column's stories into storyList.
 */
public class ModelStoryListActivity extends BaseActivity {

    /**
     * Fixed page size; the end-of-data test in loadPage relies on it.
     */
    private static final int PAGE_SIZE = 10;

    /**
     * Pages are 1-based; it counts up as each further page is requested.
     */
    private int pageNum = 1;
    private int totalCount;

    private List<ContentItem2> storyList = new ArrayList<>();
    private Column column;

    private LoadMoreRecyclerView recyclerView;
    private LoadingDialog loadingDialog5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_record_story_list);

        // Without a column there is nothing to load, so the screen closes before any views are set
        // up.
        column = getIntent().getParcelableExtra("INTENT_KEY_COLUMN");
        if (column == null) {
            finish();
            return;
        }

        // initViews needs column for the title, so it runs only after the null check.
        initViews();

        onSkinChanged();

        loadPage();
    }

    private void initViews() {
        setToolbarTitle2(column.getColumnName());

        recyclerView = (LoadMoreRecyclerView) findViewById(R.id.lmrv_content);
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
                            int retCode = apiRequest.retryCount;
                            if (retCode == 0) {
                                // The cast assumes the response stores an ArrayList under this
                                // key; a different type would throw ClassCastException here.
                                ArrayList<ContentItem2> list =
                                        (ArrayList<ContentItem2>)
                                                apiRequest.extras.get(
                                                        "RESP_MAP_KEY_SINGLE_INFO_LIST");
                                // Each page is appended, so the list grows in page order until
                                // every page is in.
                                storyList.addAll(list);

                                // Unboxing throws NullPointerException if the response has no
                                // total count.
                                totalCount =
                                        (Integer)
                                                apiRequest.extras.get(
                                                        "totalRecordCount");
                                // 每页10条数据，首页从第1页开始；还有未取完的数据时继续请求下一页
                                if (pageNum * PAGE_SIZE < totalCount) {
                                    // For example, with totalCount 25, pages 1, 2 and 3 load;
                                    // after page 3, 3 * 10 = 30 is not below 25, so paging stops.
                                    pageNum++;
                                    // Each page's callback starts the next request, so pages load
                                    // one after another, never in parallel.
                                    loadPage();
                                }

                            } else {
                                DialogUtil.showHintDialog(ModelStoryListActivity.this, retCode);
                            }
                        }
                    }
                });

        AppManager.getInstance()
                .getContentController()
                .getColumnPageContent(apiRequest, column.getColumnId(), pageNum, PAGE_SIZE);
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
    }
}
