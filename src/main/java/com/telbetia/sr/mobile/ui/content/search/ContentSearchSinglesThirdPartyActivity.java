/*
 * Shows third-party search results for singles and fetches more pages as the user scrolls.
 * onCreate reads the source, search key, page size, starting page and any already fetched items
 * from the intent, sets up the load-more list, and fetches at once if no items were passed in.
 * Each fetch binds a request to the activity; its PendingTask callback shows or hides loading,
 * appends the page to the shared singles list and tells the list whether more pages may follow.
 * Dialog selections wrap the same list in MediaItem2 objects for the shared single-action handler.
 */
package com.telbetia.sr.mobile.ui.content.search;

import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.content.MediaContent;
import com.telbetia.sr.mobile.controller.device.MediaItem2;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.content.ContentActions;
import com.telbetia.sr.mobile.ui.content.thirdparty.ThirdPartySingleListAdapter;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.BottomListDialog;
import com.telbetia.sr.mobile.ui.shared.recycler_view.LoadMoreRecyclerView;
import com.telbetia.sr.mobile.ui.shared.recycler_view.RecyclerViewListDecoration;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;

import java.util.ArrayList;

public class ContentSearchSinglesThirdPartyActivity extends BaseActivity implements BottomListDialog.ItemClickListener {

    /**
     * The adapter is given this same instance in initViews and the load callback appends to it, so
     * it must hold its final value before initViews runs.
     */
    private ArrayList<MediaContent> singles = new ArrayList<>();

    private LoadMoreRecyclerView singlesView;
    private ThirdPartySingleListAdapter adapter;
    private RecyclerViewListDecoration decoration;

    private int loadSize = 10;
    /**
     * The last page already loaded: each request asks for loadPage + 1 and a successful reply
     * increments it. Example: an empty start sets 0, requests page 1, becomes 1, and the next
     * scroll requests page 2.
     */
    private int loadPage = 1;
    private String searchKey = "";
    private String contentSource = "";

    private void initViews() {
        setToolbarTitleRes(R.string.single);
        singlesView  = findViewById(R.id.rv_singles);
        singlesView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ThirdPartySingleListAdapter(singles);
        singlesView.setAdapter(adapter);
        decoration = new RecyclerViewListDecoration(this, LinearLayoutManager.VERTICAL, R.dimen.play_simple_controller_view_margin_bottom);
        singlesView.addItemDecoration(decoration);
        singlesView.setLoadMoreListener(() -> {
            loadSingles();
        });
        // Load-more is enabled from the start; the callback below passes false only for an empty
        // page or a repeated first item.
        singlesView.finishLoadMore(true);
    }

    private void loadSingles() {
        BaseApiRequest apiRequest = new BaseApiRequest();
        apiRequest.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                // The task runs as the request changes state; while it is still fetching, it only
                // shows the loading indicator.
                if (apiRequest.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else {
                    if (apiRequest.isFinished()) {
                        hideLoading();
                        // A retry count of 0 is treated as success; any other value goes to the
                        // hint dialog instead.
                        if (apiRequest.retryCount == 0) {
                            loadPage++;
                            // The page of results arrives as a list in the request's extras under
                            // this key.
                            ArrayList<MediaContent> singlesLoadResult = (ArrayList<MediaContent>) apiRequest.extras.get("RESP_MAP_KEY_SINGLE_INFO_LIST");
                            if (singlesLoadResult.size() > 0) {
                                // The repeat check runs only when items are already listed, so the
                                // first page is always accepted.
                                if (singles.size() > 0) {
                                    // A first item that is already listed means no further pages
                                    boolean hasSameData = false;
                                    for (MediaContent mediaContent : singles) {
                                        if (mediaContent.getContentId().equals(singlesLoadResult.get(0).getContentId())) {
                                            hasSameData = true;
                                            break;
                                        }
                                    }
                                    if (hasSameData) {
                                        singlesView.finishLoadMore(false);
                                        // Emptying the result makes the addAll below add nothing.
                                        singlesLoadResult.clear();
                                    } else {
                                        singlesView.finishLoadMore(true);
                                    }
                                } else {
                                    singlesView.finishLoadMore(true);
                                }
                            } else {
                                // An empty page turns load-more off.
                                singlesView.finishLoadMore(false);
                            }
                            singles.addAll(singlesLoadResult);
                            adapter.notifyDataSetChanged();
                        } else {
                            // On failure loadPage is left unchanged and load-more stays on, so the
                            // next scroll asks for the same page again.
                            singlesView.finishLoadMore(true);
                            DialogUtil.showHintDialog(ContentSearchSinglesThirdPartyActivity.this, apiRequest.retryCount);
                        }
                    }
                }
            }
        });
        // The request is sent only after the callback is bound, so every state change reaches it.
        AppManager.getInstance().getContentController().getThirdContentQuery(apiRequest, contentSource, searchKey, loadPage + 1, loadSize);
    }

    @Override
    public void onItemSelected(int index, Parcelable selectedItem) {
        // The wrapped list is rebuilt from the current singles on each selection, so the index
        // lines up with the rows shown.
        ArrayList<MediaItem2> mediaItem2s = new ArrayList<>();
        if (singles != null) {
            for (MediaContent mediaContent : singles) {
                mediaItem2s.add(new MediaItem2(mediaContent));
            }
        }
        ContentActions.handleSingleActionFromParcel(this, mediaItem2s, index, selectedItem);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content_search_singles_third_party);
        contentSource = getIntent().getStringExtra("INTENT_KEY_CONTENT_SOURCE");
        searchKey = getIntent().getStringExtra("INTENT_KEY_CONTENT_SEARCH_KEY");
        // Defaults to 10 items per page and a starting page of 1 when the extras are absent.
        loadSize = getIntent().getIntExtra("INTENT_KEY_LOAD_SIZE", 10);
        loadPage = getIntent().getIntExtra("INTENT_KEY_LOAD_PAGE", 1);
        // Both the search key and the source are needed for the query.
        if (TextUtils.isEmpty(searchKey) || TextUtils.isEmpty(contentSource)) {
            finish();
        }
        singles = getIntent().getParcelableArrayListExtra("INTENT_KEY_SINGLE_LIST");
        // A missing list becomes an empty one so the adapter and later appends have a list to work
        // on.
        if (singles == null) {
            singles = new ArrayList<>();
        }
        initViews();
        onSkinChanged();
        if (singles == null || singles.isEmpty()) {
            // Resetting to 0 makes the first request ask for page 1.
            loadPage = 0;
            loadSingles();
        }
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        // Rebinding every row lets each row's skin update take effect, and the decoration restyles
        // the dividers.
        adapter.notifyDataSetChanged();
        decoration.updateStyle();
    }
}
