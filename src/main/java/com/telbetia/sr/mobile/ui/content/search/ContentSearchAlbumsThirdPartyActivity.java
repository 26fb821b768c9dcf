/*
 * Paged list of albums from a third-party content source for one search key. The launching intent
 * supplies the source, key, page size, last loaded page and optionally a first page of albums;
 * with no albums given, the first page is fetched right away. Each further page is requested
 * through the recycler's load-more callback and appended, and finishLoadMore gets false when a
 * page comes back empty or starts with an album already shown.
 */
package com.telbetia.sr.mobile.ui.content.search;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.content.Album;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.content.thirdparty.ThirdPartyAlbumListAdapter;
import com.telbetia.sr.mobile.ui.shared.recycler_view.LoadMoreRecyclerView;
import com.telbetia.sr.mobile.ui.shared.recycler_view.RecyclerViewListDecoration;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;

import java.util.ArrayList;

public class ContentSearchAlbumsThirdPartyActivity extends BaseActivity {
    private LoadMoreRecyclerView albumRecycler;
    private ArrayList<Album> albums = new ArrayList<>();
    private ThirdPartyAlbumListAdapter albumAdapter;
    private int pageSize = 10;
    /**
     * Number of the last page loaded; loadAlbums requests pageIndex + 1 and increments it on
     * success.
     */
    private int pageIndex = 1;
    private String searchKey = "";
    private String contentSource = "";
    private RecyclerViewListDecoration albumDecoration;

    private void initViews() {
        setToolbarTitleRes(R.string.album);

        albumRecycler = (LoadMoreRecyclerView) findViewById(R.id.rv_albums);
        albumRecycler.setLayoutManager(new LinearLayoutManager(this));
        albumAdapter = new ThirdPartyAlbumListAdapter(albums);
        albumRecycler.setAdapter(albumAdapter);
        albumDecoration = new RecyclerViewListDecoration(this, 1,
                R.dimen.play_simple_controller_view_margin_bottom);
        albumRecycler.addItemDecoration(albumDecoration);
        albumRecycler.setLoadMoreListener(this::loadAlbums);

        // A first page shorter than pageSize passes false to finishLoadMore; a full page, or a
        // null list, passes true.
        if (albums != null && albums.size() < pageSize) {
            albumRecycler.finishLoadMore(false);
        } else {
            albumRecycler.finishLoadMore(true);
        }
    }

    private void loadAlbums() {
        final BaseApiRequest apiRequest = new BaseApiRequest();
        PendingTask task = new PendingTask() {
            @Override
            public void doWork() {
                if (apiRequest.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (apiRequest.isFinished()) {
                    hideLoading();
                    if (apiRequest.retryCount == 0) {
                        // Incremented on every successful response, also for an empty or repeated
                        // page.
                        pageIndex++;
                        ArrayList<Album> newAlbums
                                = (ArrayList<Album>) apiRequest.extras.get("RESP_MAP_KEY_ALBUM_INFO_LIST");
                        if (newAlbums.size() <= 0) {
                            albumRecycler.finishLoadMore(false);
                        } else if (albums.size() > 0) {
                            // Only the first album of the new page is compared with the loaded
                            // ones; a match means the source returned a page already shown, so the
                            // page is cleared before addAll and finishLoadMore gets false.
                            boolean repeat = false;
                            for (Album album : albums) {
                                if (album.getAlbumId().equals(newAlbums.get(0).getAlbumId())) {
                                    repeat = true;
                                    break;
                                }
                            }
                            if (repeat) {
                                albumRecycler.finishLoadMore(false);
                                newAlbums.clear();
                            } else {
                                albumRecycler.finishLoadMore(true);
                            }
                        } else {
                            // The first page into an empty list is accepted without a repeat
                            // check.
                            albumRecycler.finishLoadMore(true);
                        }
                        albums.addAll(newAlbums);
                        albumAdapter.notifyDataSetChanged();
                    } else {
                        // On failure pageIndex is unchanged, so the next load asks for the same
                        // page again.
                        albumRecycler.finishLoadMore(true);
                        DialogUtil.showHintDialog(ContentSearchAlbumsThirdPartyActivity.this, apiRequest.retryCount);
                    }
                }
            }
        };
        apiRequest.bindToActivity(this, task);

        // Example: an initial load with no albums sets pageIndex 0, so page 1 is requested;
        // success makes pageIndex 1, and the next load-more asks for page 2.
        AppManager.getInstance().getContentController()
                .getThirdAlbumQuery(apiRequest, contentSource, searchKey, pageIndex + 1, pageSize);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content_search_albums_third_party);

        contentSource = getIntent().getStringExtra("INTENT_KEY_CONTENT_SOURCE");
        searchKey = getIntent().getStringExtra("INTENT_KEY_CONTENT_SEARCH_KEY");
        pageSize = getIntent().getIntExtra("INTENT_KEY_LOAD_SIZE", 10);
        pageIndex = getIntent().getIntExtra("INTENT_KEY_LOAD_PAGE", 1);
        // finish() does not stop onCreate; the views are still built below.
        if (TextUtils.isEmpty(searchKey) || TextUtils.isEmpty(contentSource)) {
            finish();
        }
        // Replaces the initial empty list; read before initViews so the adapter is built over this
        // list.
        albums = getIntent().getParcelableArrayListExtra("INTENT_KEY_ALBUM_LIST");
        initViews();
        onSkinChanged();

        if (albums == null || albums.isEmpty()) {
            // Reset to 0 so the first request asks for page 1.
            pageIndex = 0;
            loadAlbums();
        }
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        albumAdapter.notifyDataSetChanged();
        albumDecoration.updateStyle();
    }
}
