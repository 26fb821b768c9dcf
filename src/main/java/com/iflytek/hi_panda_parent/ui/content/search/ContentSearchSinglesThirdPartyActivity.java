/*
 * Shows third-party single search results for one content source and keyword, and pages in more
 * from the content controller when the list asks to load more. An already loaded batch and its
 * page number may come in the launching intent; without a batch, the first page is requested at
 * once. Each request asks for page + 1 with loadSize items and reports to
 * SinglesThirdPartyLoadListener. Dialog selections are turned into MusicItem lists for
 * ContentNavigator.
 */
package com.iflytek.hi_panda_parent.ui.content.search;

import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.model.content.ThirdPartySingle;
import com.iflytek.hi_panda_parent.controller.device.MusicItem;
import com.iflytek.hi_panda_parent.framework.AppContext;
import com.iflytek.hi_panda_parent.framework.RequestTask;
import com.iflytek.hi_panda_parent.ui.base.BaseActivity;
import com.iflytek.hi_panda_parent.ui.content.ContentNavigator;
import com.iflytek.hi_panda_parent.ui.content.thirdparty.ThirdPartySingleListAdapter;
import com.iflytek.hi_panda_parent.ui.shared.pop_dialog.BottomListDialog;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.LoadMoreRecyclerView;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.RecyclerViewListDecoration;

import java.util.ArrayList;

public class ContentSearchSinglesThirdPartyActivity extends BaseActivity implements
        BottomListDialog.OnItemSelectedListener {

    LoadMoreRecyclerView singleList;
    ThirdPartySingleListAdapter singleAdapter;
    ArrayList<ThirdPartySingle> singles = new ArrayList<>();
    private int loadSize = 10;
    /**
     * Number of the last page already loaded; loadSingles requests the page after it, and onCreate
     * resets it to 0 when no batch was passed.
     */
    int page = 1;
    private RecyclerViewListDecoration decoration;
    private String searchKey = "";
    private String contentSource = "";

    private void loadSingles() {
        RequestTask task = new RequestTask();
        task.listeners.add(new SinglesThirdPartyLoadListener(this, task));
        AppContext.getInstance().getContentController().searchThirdPartySingles(task, contentSource,
                searchKey, page + 1, loadSize);
    }

    private void initView() {
        this.setToolbarTitleRes(R.string.single);
        singleList = (LoadMoreRecyclerView) this.findViewById(R.id.rv_singles);
        singleList.setLayoutManager(new LinearLayoutManager(this));
        singleAdapter = new ThirdPartySingleListAdapter(singles);
        singleList.setAdapter(singleAdapter);
        decoration = new RecyclerViewListDecoration(this, 1,
                R.dimen.play_simple_controller_view_margin_bottom);
        singleList.addItemDecoration(decoration);
        // Reaching the end of the list calls loadSingles for the next page.
        singleList.setLoadMoreListener(this::loadSingles);
        singleList.finishLoadMore(true);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content_search_singles_third_party);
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
        singles = getIntent().getParcelableArrayListExtra("INTENT_KEY_SINGLE_LIST");
        initView();
        refreshStyle();
        // With no batch passed in, page 0 makes the first request ask for page 1.
        if (singles == null || singles.isEmpty()) {
            page = 0;
            loadSingles();
        }
    }

    @Override
    protected void refreshStyle() {
        super.refreshStyle();
        singleAdapter.notifyDataSetChanged();
        decoration.refreshDivider();
    }

    @Override
    public void onItemSelected(int position, Parcelable data) {
        // Converts each loaded single to a MusicItem in list order, so the dialog's position
        // indexes the same item in musics; with a null list, an empty list is passed on.
        ArrayList<MusicItem> musics = new ArrayList<>();
        if (singles != null) {
            for (ThirdPartySingle single : singles) {
                musics.add(new MusicItem(single));
            }
        }
        ContentNavigator.handleMusicItemSelected(this, musics, position, data);
    }
}
