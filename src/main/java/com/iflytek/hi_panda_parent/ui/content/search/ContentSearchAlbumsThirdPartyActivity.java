/*
 * Shows third-party album search results for one content source and keyword, and pages in more
 * from the content controller when the list asks to load more. The launching intent may pass an
 * already loaded batch together with the page it came from. Without such a batch, the first page
 * is requested right away. Each request asks for page + 1 with loadSize items, and the reply goes
 * to AlbumsThirdPartyLoadListener.
 */
package com.iflytek.hi_panda_parent.ui.content.search;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.model.content.ThirdPartyAlbum;
import com.iflytek.hi_panda_parent.framework.AppContext;
import com.iflytek.hi_panda_parent.framework.RequestTask;
import com.iflytek.hi_panda_parent.ui.base.BaseActivity;
import com.iflytek.hi_panda_parent.ui.content.thirdparty.ThirdPartyAlbumListAdapter;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.LoadMoreRecyclerView;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.RecyclerViewListDecoration;

import java.util.ArrayList;

public class ContentSearchAlbumsThirdPartyActivity extends BaseActivity {

    LoadMoreRecyclerView albumList;
    ThirdPartyAlbumListAdapter albumAdapter;
    ArrayList<ThirdPartyAlbum> albums = new ArrayList<>();
    private int loadSize = 10;
    /**
     * Number of the last page already loaded; loadAlbums requests the page after it. It defaults
     * to 1 when the intent gives no page, and it is reset to 0 when no albums were passed, so the
     * first request asks for page 1.
     */
    int page = 1;
    private RecyclerViewListDecoration decoration;
    private String searchKey = "";
    private String contentSource = "";

    private void loadAlbums() {
        RequestTask task = new RequestTask();
        task.listeners.add(new AlbumsThirdPartyLoadListener(this, task));
        AppContext.getInstance().getContentController().searchThirdPartyAlbums(task, contentSource,
                searchKey, page + 1, loadSize);
    }

    private void initView() {
        this.setToolbarTitleRes(R.string.album);
        albumList = (LoadMoreRecyclerView) this.findViewById(R.id.rv_albums);
        albumList.setLayoutManager(new LinearLayoutManager(this));
        albumAdapter = new ThirdPartyAlbumListAdapter(albums);
        albumList.setAdapter(albumAdapter);
        decoration = new RecyclerViewListDecoration(this, 1,
                R.dimen.play_simple_controller_view_margin_bottom);
        albumList.addItemDecoration(decoration);
        // Reaching the end of the list calls loadAlbums for the next page.
        albumList.setLoadMoreListener(this::loadAlbums);
        albumList.finishLoadMore(true);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content_search_albums_third_party);
        contentSource = this.getIntent().getStringExtra("INTENT_KEY_CONTENT_SOURCE");
        searchKey = this.getIntent().getStringExtra("INTENT_KEY_CONTENT_SEARCH_KEY");
        loadSize = this.getIntent().getIntExtra("INTENT_KEY_LOAD_SIZE", 10);
        page = this.getIntent().getIntExtra("INTENT_KEY_LOAD_PAGE", 1);
        // finish does not end onCreate; the rest of the setup below still runs.
        if (TextUtils.isEmpty(searchKey) || TextUtils.isEmpty(contentSource)) {
            finish();
        }
        // May be null when the intent carries no list; it must be read before initView because the
        // adapter is built around this list.
        albums = getIntent().getParcelableArrayListExtra("INTENT_KEY_ALBUM_LIST");
        initView();
        refreshStyle();
        // With no batch passed in, page 0 makes the first request ask for page 1.
        if (albums == null || albums.isEmpty()) {
            page = 0;
            loadAlbums();
        }
    }

    @Override
    protected void refreshStyle() {
        super.refreshStyle();
        albumAdapter.notifyDataSetChanged();
        decoration.refreshDivider();
    }
}
