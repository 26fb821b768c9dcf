/*
 * Shows the album and single results of a keyword search in one RecyclerView list. onSearch resets
 * three loaded flags and starts up to three requests, for albums, suggested albums and singles,
 * each through a controller call chosen by the search type. Each request callback drops a response
 * whose captured keyword no longer matches the current one, then stores its list and sets its
 * flag. refreshItems waits for all three flags, merges searched and suggested albums, and flattens
 * everything into the items list of headers, preview rows and "more" rows. ContentSearchAdapter
 * picks a view holder by each entry's class, and header or more rows open the full list in a
 * separate activity.
 */
package com.telbetia.sr.mobile.ui.content.search;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.content.AlbumInfo;
import com.telbetia.sr.mobile.controller.content.ContentItem2;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.content.ContentActions;
import com.telbetia.sr.mobile.ui.content.obsalin.ObsaLinAlbumViewHolder;
import com.telbetia.sr.mobile.ui.content.viewholders.ObsaLinSingleViewHolder;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.BottomListDialog;
import com.telbetia.sr.mobile.ui.shared.recycler_view.RecyclerViewListDecoration;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.ui.voice.ModelStoryPreviewActivity;
import com.telbetia.sr.mobile.ui.voice.RecordStoryContentViewHolder;
import com.telbetia.sr.mobile.utility.CommonUtils;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;

import java.util.ArrayList;

/**
 * 搜索-专辑/单曲搜索结果
 */
public class ContentSearchObsaLinFragment extends BaseSearchFragment implements BottomListDialog.ItemClickListener {

    /**
     * Bundle key written by newInstance and read back in onCreate.
     */
    private static final String searchFormStoryArgKey = "ARGS_SEARCH_FORM_STORY";

    /**
     * When a section holds at least this many entries, only the first ten are listed, followed by
     * a MoreItem. For example, 14 albums give a header, 10 album rows and a more row, exactly 10
     * also get a more row, and 7 give a header and 7 rows only.
     */
    private static final int albumPreviewCount = 10;
    private static final int singlePreviewCount = 10;

    /**
     * Keyword of the latest accepted search; each request captures it when it starts and compares
     * it again on completion to discard stale responses.
     */
    private String keyword;
    /**
     * Read from the arguments in onCreate. When true, singles are shown with the story holder and
     * open the story preview, and the flag is forwarded to the singles list activity.
     */
    private boolean searchFormStory;    // 是否从“故事”页搜索的
    private RecyclerView recyclerView;
    private TextView emptyView;

    /**
     * Merged album list built by refreshItems: searched albums first, then suggestions not already
     * present. The whole list, not just the preview, is handed to the album list activity.
     */
    private final ArrayList<AlbumInfo> displayedAlbums = new ArrayList<>();
    /**
     * Raw results of the three requests; each list is cleared and refilled only by its own request
     * callback.
     */
    private final ArrayList<AlbumInfo> searchAlbums = new ArrayList<>();
    private final ArrayList<AlbumInfo> albumSuggestions = new ArrayList<>();
    private final ArrayList<ContentItem2> singles = new ArrayList<>();

    /**
     * refreshItems does nothing until all three flags are true. onSearch resets them, and also
     * uses them to skip a repeated search for the same keyword once every result has arrived.
     */
    private boolean albumsLoaded = false;
    private boolean suggestionsLoaded = false;
    private boolean singlesLoaded = false;

    /**
     * Flat adapter data mixing HeaderItem, AlbumInfo, ContentItem2 and MoreItem entries; the
     * adapter tells rows apart only by each entry's class.
     */
    private final ArrayList<Object> items = new ArrayList<>();

    /**
     * Rebinds every row when a music info list broadcast arrives. It is registered in
     * onViewCreated, and onDestroyView unregisters it before the view references are cleared.
     */
    private final BroadcastReceiver musicInfoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (recyclerView.getAdapter() != null) {
                recyclerView.getAdapter().notifyDataSetChanged();
            }
        }
    };

    /**
     * Section title row. Its listener is set on the "more" layout of TitleViewHolder, not on the
     * whole row.
     */
    private static class HeaderItem {
        private String title;
        private View.OnClickListener clickListener;

        private View.OnClickListener getClickListener() {
            return clickListener;
        }

        public String getTitle() {
            return title;
        }

        public void setClickListener(View.OnClickListener clickListener) {
            this.clickListener = clickListener;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * Trailing row added only when a section is cut to its preview count; it shares the header's
     * listener, so both open the same full list.
     */
    private static class MoreItem {
        private View.OnClickListener clickListener;

        private View.OnClickListener getClickListener() {
            return clickListener;
        }

        public void setClickListener(View.OnClickListener clickListener) {
            this.clickListener = clickListener;
        }
    }

    /**
     * Binds a pending task to the fragment, then starts the request through a controller call
     * chosen by type: 0 searches by app text, 1 and 2 search a column using lastInfoId, and 3
     * searches study content. For any other type no request is made, singlesLoaded stays false,
     * and the list is not rebuilt.
     */
    private void loadSingles(int type, String lastInfoId) {
        // Captured so the callback can tell whether a newer search replaced this one while the
        // request was running.
        final String requestKey = keyword;
        BaseApiRequest apiRequest = new BaseApiRequest();
        apiRequest.bindToFragment(ContentSearchObsaLinFragment.this,
                new PendingTask() {
                    @Override
                    public void doWork() {
                        // While the request is still fetching, the shared loading indicator is
                        // shown.
                        if (apiRequest.state == OurRequest.ResRequestState.Getting) {
                            showLoading();
                        } else if (apiRequest.isFinished()) {
                            hideLoading();
                            // A response for an older keyword returns here before touching any
                            // list or flag, leaving those to the newer search's own requests.
                            if (!TextUtils.equals(requestKey, keyword)) {
                                return;
                            }
                            // Cleared even on failure, so a failed request leaves an empty section
                            // instead of stale rows.
                            singles.clear();
                            // A zero retryCount is read as success and the list is taken from
                            // extras under "RESP_MAP_KEY_LIST". Any other value is passed to the
                            // hint dialog.
                            if (apiRequest.retryCount == 0) {
                                ArrayList<ContentItem2> workLists = (ArrayList<ContentItem2>) apiRequest.extras.get("RESP_MAP_KEY_LIST");
                                singles.addAll(workLists);
                            } else {
                                DialogUtil.showHintDialog((BaseActivity) getActivity(), apiRequest.retryCount);
                            }
                            // The flag is set on failure too, so one failed request does not stop
                            // the other sections from showing; only the last of the three
                            // callbacks actually builds the list.
                            singlesLoaded = true;
                            refreshItems();
                        }
                    }
                }
        );
        switch (type) {
            case 0:
                AppManager.getInstance().getContentController().getResByAppText(apiRequest, keyword);
                break;
            case 1:
            case 2:
                AppManager.getInstance().getContentController().getColumnResByText(apiRequest, lastInfoId, keyword);
                break;
            case 3:
                AppManager.getInstance().getContentController().getStudyResByText(apiRequest, keyword);
                break;
        }
    }

    /**
     * Drops the view references in onDestroyView so the fragment does not hold a destroyed view
     * until onCreateView runs again.
     */
    private void clearViews() {
        recyclerView = null;
        emptyView = null;
    }

    /**
     * 注册音乐信息列表广播接收
     */
    private void registerSkinReceiver() {
        IntentFilter skinFilter = new IntentFilter("BROADCAST_ACTION_PUSH_MUSIC_INFO_LIST");
        LocalBroadcastManager.getInstance(AppManager.getInstance().getContext()).registerReceiver(musicInfoReceiver, skinFilter);
    }

    /**
     * 取消注册音乐信息列表广播接收
     */
    private void unregisterSkinReceiver() {
        // 取消之前注册的
        LocalBroadcastManager.getInstance(AppManager.getInstance().getContext()).unregisterReceiver(musicInfoReceiver);
    }

    private void initRecyclerView(View rootView) {
        recyclerView = rootView.findViewById(R.id.recycler_view);

        // The list scrolls vertically; refreshItems later scrolls this manager back to the first
        // row.
        recyclerView.setLayoutManager(new LinearLayoutManager(rootView.getContext()));

        // Adds no per-side size, rounds corners by the given radius and adds spacing from the
        // dimension named for the bottom controller margin.
        RecyclerViewListDecoration decoration = new RecyclerViewListDecoration.DecorationBuilder(rootView.getContext())
                .setAllSizesRes(R.dimen.size_0)
                .setCornerRadius(recyclerView, rootView.getContext().getResources().getDimensionPixelSize(R.dimen.size_15))
                .setSpacingRes(R.dimen.play_simple_controller_view_margin_bottom)
                .build();
        recyclerView.addItemDecoration(decoration);

        // The adapter reads the fragment's items field directly, so a notifyDataSetChanged after
        // changing items is enough to update the list.
        recyclerView.setAdapter(new ContentSearchAdapter());

        emptyView = rootView.findViewById(R.id.tv_empty);
    }


    /**
     * Takes a View so that it can serve as a View.OnClickListener method reference for both the
     * header and the more row.
     */
    private void openAlbumList(View view) {
        Intent intent = new Intent(getActivity(), ContentSearchAlbumsObsaLinActivity.class);
        intent.putParcelableArrayListExtra("INTENT_KEY_ALBUM_LIST", displayedAlbums);
        startActivity(intent);
    }

    /**
     * Passes the full singles list and the story flag, so the opened list renders rows the same
     * way as this fragment.
     */
    private void openSingleList(View view) {
        Intent intent = new Intent(getActivity(), ContentSearchSinglesObsaLinActivity.class);
        intent.putParcelableArrayListExtra("INTENT_KEY_SINGLE_LIST", singles);
        intent.putExtra("INTENT_KEY_SEARCH_FORM_STORY", searchFormStory);
        startActivity(intent);
    }

    /**
     * Stores the flag in the arguments Bundle, which the framework keeps when it recreates the
     * fragment; onCreate reads it from there.
     */
    public static ContentSearchObsaLinFragment newInstance(boolean searchFormStory) {
        ContentSearchObsaLinFragment ret = new ContentSearchObsaLinFragment();
        Bundle arg = new Bundle();
        arg.putBoolean(searchFormStoryArgKey, searchFormStory);
        ret.setArguments(arg);
        return ret;
    }

    private void refreshItems() {
        // Each request callback calls this method, so the list is built only once, after the last
        // of the three finishes.
        if (!(albumsLoaded && singlesLoaded && suggestionsLoaded)) {
            return;
        }
        items.clear();

        // 先加入搜索到的专辑，再加入可能相关的专辑
        displayedAlbums.clear();
        displayedAlbums.addAll(searchAlbums);
        // Duplicates are detected with contains, that is, AlbumInfo.equals. For example, searched
        // [A, B] and suggestions [B, C] give [A, B, C].
        for (AlbumInfo expand : this.albumSuggestions) {
            if (!this.displayedAlbums.contains(expand)) {
                displayedAlbums.add(expand);
            }
        }

        // With no albums and no singles, the empty text replaces the list; items is then left
        // cleared.
        if (displayedAlbums.isEmpty() && singles.isEmpty()) {
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            if (!displayedAlbums.isEmpty()) {
                // One listener instance serves both the header and the more row of the album
                // section.
                View.OnClickListener listener = this::openAlbumList;
                HeaderItem header = new HeaderItem();
                header.setTitle(getString(R.string.album));
                header.setClickListener(listener);
                items.add(header);
                // Copies the first ten entries and adds the more row; shorter lists are added
                // whole with no more row.
                if (displayedAlbums.size() >= albumPreviewCount) {
                    for (int index = 0; index < albumPreviewCount; index++) {
                        items.add(displayedAlbums.get(index));
                    }
                    MoreItem moreItem = new MoreItem();
                    moreItem.setClickListener(listener);
                    items.add(moreItem);
                } else {
                    items.addAll(displayedAlbums);
                }
            }
            if (!singles.isEmpty()) {
                // Singles follow the same layout as albums, placed after the album section.
                View.OnClickListener listener = this::openSingleList;
                HeaderItem header = new HeaderItem();
                header.setTitle(getString(R.string.single));
                header.setClickListener(listener);
                items.add(header);
                if (singles.size() >= singlePreviewCount) {
                    for (int index = 0; index < singlePreviewCount; index++) {
                        items.add(singles.get(index));
                    }
                    MoreItem moreItem = new MoreItem();
                    moreItem.setClickListener(listener);
                    items.add(moreItem);
                } else {
                    items.addAll(singles);
                }
            }
            if (recyclerView.getAdapter() != null) {
                recyclerView.getAdapter().notifyDataSetChanged();
            }
            // Returns to the top so a new result set is not shown from the old scroll position.
            if (recyclerView.getLayoutManager() != null) {
                recyclerView.getLayoutManager().scrollToPosition(0);
            }
        }
    }

    /**
     * 搜索专辑
     */
    private void loadAlbums(int type, String lastInfoId) {
        // Same request flow as loadSingles, but it fills searchAlbums and sets albumsLoaded.
        final String requestKey = keyword;
        BaseApiRequest apiRequest = new BaseApiRequest();
        apiRequest.bindToFragment(ContentSearchObsaLinFragment.this,
                new PendingTask() {
                    @Override
                    public void doWork() {
                        if (apiRequest.state == OurRequest.ResRequestState.Getting) {
                            showLoading();
                        } else if (apiRequest.isFinished()) {
                            hideLoading();
                            if (!TextUtils.equals(requestKey, keyword)) {
                                return;
                            }
                            searchAlbums.clear();
                            if (apiRequest.retryCount == 0) {
                                ArrayList<AlbumInfo> infos = (ArrayList<AlbumInfo>) apiRequest.extras.get("RESP_MAP_KEY_LIST");
                                searchAlbums.addAll(infos);
                            } else {
                                DialogUtil.showHintDialog((BaseActivity) getActivity(), apiRequest.retryCount);
                            }
                            albumsLoaded = true;
                            refreshItems();
                        }
                    }
                }
        );
        // Types map to controller calls as in loadSingles; for any other type albumsLoaded stays
        // false.
        switch (type) {
            case 0:
                AppManager.getInstance().getContentController().getAlbumByText(apiRequest, keyword);
                break;
            case 1:
            case 2:
                AppManager.getInstance().getContentController().getColumnAlbumByText(apiRequest, lastInfoId, keyword);
                break;
            case 3:
                AppManager.getInstance().getContentController().getStudyAlbumByText(apiRequest, keyword);
                break;
        }
    }

    /**
     * 搜索可能相关的专辑
     */
    private void loadSuggestions(int type, String lastInfoId) {
        // Same request flow as loadSingles, but for suggested albums searched by tag; it fills
        // albumSuggestions and sets suggestionsLoaded.
        final String requestKey = keyword;
        BaseApiRequest apiRequest = new BaseApiRequest();
        apiRequest.bindToFragment(ContentSearchObsaLinFragment.this,
                new PendingTask() {
                    @Override
                    public void doWork() {
                        if (apiRequest.state == OurRequest.ResRequestState.Getting) {
                            showLoading();
                        } else if (apiRequest.isFinished()) {
                            hideLoading();
                            if (!TextUtils.equals(requestKey, keyword)) {
                                return;
                            }
                            albumSuggestions.clear();
                            if (apiRequest.retryCount == 0) {
                                ArrayList<AlbumInfo> expands = (ArrayList<AlbumInfo>) apiRequest.extras.get("RESP_MAP_KEY_LIST");
                                albumSuggestions.addAll(expands);
                            } else {
                                DialogUtil.showHintDialog((BaseActivity) getActivity(), apiRequest.retryCount);
                            }
                            suggestionsLoaded = true;
                            refreshItems();
                        }
                    }
                }
        );
        switch (type) {
            case 0:
                AppManager.getInstance().getContentController().getAlbumByTags(apiRequest, keyword);
                break;
            case 1:
            case 2:
                AppManager.getInstance().getContentController().getColumnAlbumByTags(apiRequest, lastInfoId, keyword);
                break;
            // For type 3 no tag request is made and the flag is set at once, so refreshItems waits
            // only for the other two requests.
            case 3:
                suggestionsLoaded = true;
                break;
        }
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        if (recyclerView.getAdapter() != null) {
            recyclerView.getAdapter().notifyDataSetChanged();
        }
        ViewStyles.textBuilder(emptyView)
                .setTextColorByName("text_color_3")
                .setTopDrawable("list_default",
                        R.dimen.size_243,
                        R.dimen.size_180,
                        R.dimen.size_13);
    }

    @Override
    protected CharSequence getTitle(Context context) {
        // Tab or page title supplied to the base search fragment.
        return context.getString(R.string.obsalin);
    }

    @Override
    protected void onSearch(int type, String keyword, String lastInfoId) {
        // Empty or null keywords are ignored, leaving the current results on screen.
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        // 如果搜索的内容和之前搜索过的内容一致则不搜索了
        if (keyword.equals(this.keyword) && singlesLoaded && albumsLoaded && suggestionsLoaded) {
            return;
        }
        // Column searches need lastInfoId, so types 1 and 2 without it start nothing.
        if ((type == 1 || type == 2) && TextUtils.isEmpty(lastInfoId)) {
            return;
        }

        // 布局还没有生成完的时候不能搜索
        if (getView() == null) {
            return;
        }

        // Storing the keyword before starting requests makes each request capture the new value.
        // Old callbacks still in flight then fail the keyword check.
        this.keyword = keyword;
        singlesLoaded = false;
        albumsLoaded = false;
        suggestionsLoaded = false;
        // Clears the old rows right away so they don't stay on screen while the new requests load.
        items.clear();
        if (recyclerView.getAdapter() != null) {
            recyclerView.getAdapter().notifyDataSetChanged();
        }

        // 类型 2 不搜索专辑
        if (type != 2) {
            loadAlbums(type, lastInfoId);
            loadSuggestions(type, lastInfoId);
        } else {
            // Both album flags are marked done without a request, so for type 2 the list is built
            // from singles alone.
            albumsLoaded = true;
            suggestionsLoaded = true;
        }
        loadSingles(type, lastInfoId);
    }

    @Override
    public void onItemSelected(int position, Parcelable item) {
        if (position == 12) {
            CommonUtils.reportDeviceHomeFunctionClick("click_enter_album_from_search");
        }
        ContentActions.handleListActionFromParcel(getContext(), singles, position, item);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the flag keeps its default of false.
        if (getArguments() != null) {
            searchFormStory = getArguments().getBoolean(searchFormStoryArgKey);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with attachToRoot false, because the fragment manager attaches the returned
        // view.
        View rootView = inflater.inflate(R.layout.fragment_content_search_obsalin, container, false);
        initRecyclerView(rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // The receiver is unregistered before clearViews nulls recyclerView, which its onReceive
        // dereferences.
        unregisterSkinReceiver();
        clearViews();
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // The view exists by now, so the skin can be applied to the empty text, and broadcasts
        // start only once the list is set up.
        onSkinChanged();
        registerSkinReceiver();
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Inner class reading the fragment's items, singles and searchFormStory fields, so it holds no
     * data of its own.
     */
    public class ContentSearchAdapter extends RecyclerView.Adapter<RecyclerViewSkinViewHolder> {

        private class TitleViewHolder extends RecyclerViewSkinViewHolder {
            /**
             * moreLayout is the click target set from HeaderItem; moreView is only styled here.
             */
            private final TextView titleView, moreView;
            private final ViewGroup moreLayout;

            @Override
            protected void onSkinChanged(Context context) {
                ViewStyles.setTextColorStyle(titleView, "text_color_3");
                ViewStyles.setTextStyleFull(moreView, "text_color_5", "ic_right_arrow", R.dimen.size_6, R.dimen.size_10, R.dimen.size_10, R.dimen.size_5, R.dimen.size_0
                );
            }

            private TitleViewHolder(ViewGroup parent) {
                super(parent, R.layout.item_content_search_title);
                titleView = itemView.findViewById(R.id.tv_item_title);
                moreView = itemView.findViewById(R.id.tv_item_more);
                moreLayout = itemView.findViewById(R.id.layout_item_more);
            }
        }

        private class MoreViewHolder extends RecyclerViewSkinViewHolder {
            private final TextView moreTextView;

            @Override
            protected void onSkinChanged(Context context) {
                ViewStyles.setTextStyleFull(moreTextView,
                        "text_color_5",
                        "ic_right_arrow",
                        R.dimen.size_6,
                        R.dimen.size_10,
                        R.dimen.size_0,
                        R.dimen.size_6,
                        R.dimen.size_0);
            }

            private MoreViewHolder(ViewGroup parent) {
                super(parent, R.layout.item_content_search_more_result);
                moreTextView = itemView.findViewById(R.id.tv_more);
            }
        }

        /**
         * TYPE_SINGLE and TYPE_RECORD both display ContentItem2; getItemViewType chooses between
         * them by searchFormStory.
         */
        static final int TYPE_HEADER = 0;
        static final int TYPE_ALBUM = 1;
        static final int TYPE_SINGLE = 2;
        static final int TYPE_RECORD = 3;
        static final int TYPE_MORE = 4;

        @NonNull
        @Override
        public RecyclerViewSkinViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            switch (viewType) {
                case TYPE_HEADER:
                    return new TitleViewHolder(parent);
                case TYPE_ALBUM:
                    return new ObsaLinAlbumViewHolder(parent);
                case TYPE_SINGLE:
                    return new ObsaLinSingleViewHolder(parent);
                case TYPE_RECORD:
                    return new RecordStoryContentViewHolder(parent);
                case TYPE_MORE:
                    return new MoreViewHolder(parent);
                default:
                    // getItemViewType returns only the five types above, so this line is reached
                    // only if the two methods fall out of step.
                    throw new AssertionError();
            }
        }

        /**
         * Looks up the index in the full singles list, not the adapter position, which also counts
         * header and album rows. For example, with one header, three albums and a second header,
         * the first single is adapter position 5 but index 0.
         */
        private void onSingleClick(ContentItem2 item, View v) {
            int position = singles.indexOf(item);
            ContentActions.showPlaylistContentMenu(v.getContext(), item, position, false, true);
        }

        private void onStoryClick(ContentItem2 item, View v) {
            // Opens the story preview for this item's content id; used only when rows are shown as
            // record stories.
            Intent intent = new Intent(v.getContext(), ModelStoryPreviewActivity.class);
            intent.putExtra("INTENT_KEY_SINGLE_ID", item.getContentId());
            startActivity(intent);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerViewSkinViewHolder holder, int position) {
            // Skin is reapplied on every bind so recycled holders pick up the current skin.
            holder.updateSkin();
            // The header, more and album branches check both the holder class and the item class
            // before casting.
            if (holder instanceof TitleViewHolder && items.get(position) instanceof HeaderItem) {
                HeaderItem headerItem = (HeaderItem) items.get(position);
                TitleViewHolder titleViewHolder = (TitleViewHolder) holder;
                titleViewHolder.titleView.setText(headerItem.getTitle());
                titleViewHolder.moreLayout.setOnClickListener(headerItem.getClickListener());
            } else if (holder instanceof MoreViewHolder && items.get(position) instanceof MoreItem) {
                MoreItem moreItem = (MoreItem) items.get(position);
                MoreViewHolder moreViewHolder = (MoreViewHolder) holder;
                moreViewHolder.itemView.setOnClickListener(moreItem.getClickListener());
            } else if (holder instanceof ObsaLinAlbumViewHolder && items.get(position) instanceof AlbumInfo) {
                AlbumInfo albumInfo = (AlbumInfo) items.get(position);
                ObsaLinAlbumViewHolder viewHolder = (ObsaLinAlbumViewHolder) holder;
                viewHolder.bind(albumInfo);
            } else if (holder instanceof ObsaLinSingleViewHolder) {
                // No item check is made here; getItemViewType gives this holder only to
                // ContentItem2 entries.
                ContentItem2 item = (ContentItem2) items.get(position);
                ObsaLinSingleViewHolder viewHolder = (ObsaLinSingleViewHolder) holder;
                viewHolder.bind(item, true, null, this, true);
                viewHolder.itemView.setOnClickListener(v -> onSingleClick(item, v));
            } else if (holder instanceof RecordStoryContentViewHolder) {
                ContentItem2 item = (ContentItem2) items.get(position);
                RecordStoryContentViewHolder viewHolder = (RecordStoryContentViewHolder) holder;
                viewHolder.bind(item);
                viewHolder.itemView.setOnClickListener(v -> onStoryClick(item, v));
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public int getItemViewType(int position) {
            // The entry's class picks the type, and a ContentItem2 gets TYPE_RECORD instead of
            // TYPE_SINGLE when the search came from the story page.
            Object object = items.get(position);
            if (object instanceof HeaderItem) {
                return TYPE_HEADER;
            } else if (object instanceof AlbumInfo) {
                return TYPE_ALBUM;
            } else if (object instanceof ContentItem2) {
                if (searchFormStory) {
                    return TYPE_RECORD;
                }
                return TYPE_SINGLE;
            } else if (object instanceof MoreItem) {
                return TYPE_MORE;
            } else {
                throw new AssertionError();
            }
        }
    }
}
