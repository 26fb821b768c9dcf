/*
 * Shows the search results from one third-party content source as an album section and a singles
 * section in a single list. onSearch resets the state and starts both requests at once. Each
 * completion callback fills its own list and sets its loaded flag, and only when both flags are
 * set does refreshList rebuild the flat row list that the inner Adapter reads. Header and "more"
 * rows open an activity for the full list, seeded with the first page already loaded here.
 */
package com.telbetia.sr.mobile.ui.content.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.content.Album;
import com.telbetia.sr.mobile.controller.content.MediaContent;
import com.telbetia.sr.mobile.controller.device.MediaItem2;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.content.ContentActions;
import com.telbetia.sr.mobile.ui.content.thirdparty.ThirdPartyAlbumViewHolder;
import com.telbetia.sr.mobile.ui.content.thirdparty.ThirdPartySingleViewHolder;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.BottomListDialog;
import com.telbetia.sr.mobile.ui.shared.recycler_view.RecyclerViewListDecoration;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;

import java.util.ArrayList;

public class ContentSearchThirdPartyFragment extends BaseSearchFragment implements BottomListDialog.ItemClickListener {

    /**
     * Argument keys written by newInstance and read back by getTitle and getSource, which fall
     * back to an empty string when arguments or the key are absent.
     */
    private static final String ARG_TITLE = "title";
    private static final String ARG_SOURCE = "source";

    /**
     * Maximum rows shown per section. Because PAGE_SIZE is also 10, a full first page of 10
     * results shows all 10 rows followed by a More row.
     */
    private static final int PREVIEW_COUNT = 10;
    /**
     * Number of results requested for page 1, and handed to the full-list activities so they can
     * go on paging from there.
     */
    private static final int PAGE_SIZE = 10;

    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private Adapter adapter;
    private TextView emptyView;

    /**
     * Key of the latest search. Completion callbacks compare it with the key they captured, so
     * responses for an older key are dropped.
     */
    private String searchKey;

    /**
     * Results of the last finished request of each kind. They feed refreshList and the full-list
     * intents, and singles also supplies the indexes used by openSingle and onItemSelected.
     */
    private final ArrayList<Album> albums = new ArrayList<>();
    private final ArrayList<MediaContent> singles = new ArrayList<>();

    /**
     * Both flags are false while a search is in flight. refreshList does nothing until both are
     * true, and onSearch repeats a search for the same key while either is still false.
     */
    private boolean albumsLoaded = false;
    private boolean singlesLoaded = false;

    /**
     * Flat rows mixing HeaderItem, Album, MediaContent and MoreItem entries. Their order defines
     * the adapter positions, and their classes define the view types.
     */
    private final ArrayList<Object> listItems = new ArrayList<>();

    public static ContentSearchThirdPartyFragment newInstance(String title, String source) {
        ContentSearchThirdPartyFragment fragment = new ContentSearchThirdPartyFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ARG_TITLE, title);
        bundle.putString(ARG_SOURCE, source);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // onSkinChanged must run after initViews because it uses adapter and emptyView.
        View v = inflater.inflate(R.layout.fragment_content_search_third_party, container, false);
        initViews(v);
        onSkinChanged();
        return v;
    }

    @Override
    public void onDestroyView() {
        // Drops the view references so they are not held after the fragment's view is torn down.
        releaseViews();
        super.onDestroyView();
    }

    private void initViews(View v) {
        recyclerView = v.findViewById(R.id.recycler_view);
        layoutManager = new LinearLayoutManager(v.getContext());
        recyclerView.setLayoutManager(layoutManager);
        RecyclerViewListDecoration itemDecoration = new RecyclerViewListDecoration.DecorationBuilder(v.getContext())
                .setAllSizesRes(R.dimen.size_0)
                .setCornerRadius(recyclerView, v.getContext().getResources().getDimensionPixelSize(R.dimen.size_15))
                .setSpacingRes(R.dimen.play_simple_controller_view_margin_bottom)
                .build();
        recyclerView.addItemDecoration(itemDecoration);
        adapter = new Adapter();
        recyclerView.setAdapter(adapter);
        emptyView = v.findViewById(R.id.tv_empty);
    }

    private void releaseViews() {
        recyclerView = null;
        adapter = null;
        layoutManager = null;
        emptyView = null;
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        // Rebinding every row makes onBindViewHolder call updateSkin on each visible holder.
        adapter.notifyDataSetChanged();
        ViewStyles.textBuilder(emptyView)
                .setTextColorByName("text_color_3")
                .setLeftDrawable("list_default", R.dimen.size_243, R.dimen.size_180, R.dimen.size_13);
    }

    @Override
    protected CharSequence getTitle(Context context) {
        return getArguments() != null ? getArguments().getString(ARG_TITLE, "") : "";
    }

    @Override
    protected void onSearch(int sourceTab, String searchKey, String searchSource) {
        // Runs only for a non-empty key on source tab 0 with a view present, and only if the key
        // changed or either earlier load has not completed. For example, searching "a" again after
        // both lists loaded does nothing, but it reruns if the albums request had not finished.
        if (!TextUtils.isEmpty(searchKey) && (!searchKey.equals(this.searchKey) || !singlesLoaded || !albumsLoaded) && sourceTab == 0 && getView() != null) {
            this.searchKey = searchKey;
            singlesLoaded = false;
            albumsLoaded = false;
            // Clears the visible rows at once. albums and singles keep their old data until each
            // callback clears them.
            listItems.clear();
            adapter.notifyDataSetChanged();
            loadAlbums();
            loadSingles();
        }
    }

    private void loadAlbums() {
        // Captures the key at request time, so the callback can tell whether its response is still
        // current.
        final String requestKey = searchKey;
        BaseApiRequest apiRequest = new BaseApiRequest();
        apiRequest.bindToFragment(this, new PendingTask() {
            @Override
            public void doWork() {
                // The task runs on request state changes: Getting shows the loading indicator, and
                // a finished request hides it before any other check.
                if (apiRequest.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (apiRequest.isFinished()) {
                    hideLoading();
                    // A stale response is discarded, so albumsLoaded stays false until the request
                    // for the current key completes.
                    if (!TextUtils.equals(requestKey, searchKey)) {
                        return;
                    }
                    albums.clear();
                    // A retryCount of 0 counts as success. Otherwise a hint dialog is shown and
                    // albums stays empty, but the flag is still set, so the list can show whatever
                    // the singles request returned.
                    if (apiRequest.retryCount == 0) {
                        // Unchecked cast of the response extra, which the controller is expected
                        // to store under this key.
                        ArrayList<Album> albumInfoList = (ArrayList<Album>) apiRequest.extras.get("RESP_MAP_KEY_ALBUM_INFO_LIST");
                        albums.addAll(albumInfoList);
                    } else {
                        DialogUtil.showHintDialog((BaseActivity) getActivity(), apiRequest.retryCount);
                    }
                    albumsLoaded = true;
                    refreshList();
                }
            }
        });
        // Always requests page 1 of PAGE_SIZE albums for this fragment's source.
        AppManager.getInstance().getContentController().getThirdAlbumQuery(apiRequest, getSource(), searchKey, 1, PAGE_SIZE);
    }

    private void loadSingles() {
        // Mirrors loadAlbums for singles, with the same stale-key check, success rule and loaded
        // flag.
        final String requestKey = searchKey;
        BaseApiRequest apiRequest = new BaseApiRequest();
        apiRequest.bindToFragment(this, new PendingTask() {
            @Override
            public void doWork() {
                if (apiRequest.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (apiRequest.isFinished()) {
                    hideLoading();
                    if (!TextUtils.equals(requestKey, searchKey)) {
                        return;
                    }
                    singles.clear();
                    if (apiRequest.retryCount == 0) {
                        ArrayList<MediaContent> singleInfoList = (ArrayList<MediaContent>) apiRequest.extras.get("RESP_MAP_KEY_SINGLE_INFO_LIST");
                        singles.addAll(singleInfoList);
                    } else {
                        DialogUtil.showHintDialog((BaseActivity) getActivity(), apiRequest.retryCount);
                    }
                    singlesLoaded = true;
                    refreshList();
                }
            }
        });
        // Always requests page 1 of PAGE_SIZE singles for this fragment's source.
        AppManager.getInstance().getContentController().getThirdContentQuery(apiRequest, getSource(), searchKey, 1, PAGE_SIZE);
    }

    // Rebuilds the list only once both the album and the single search have returned.
    private void refreshList() {
        if (albumsLoaded && singlesLoaded) {
            listItems.clear();
            // An empty result only counts as empty when both searches came back with nothing; the
            // list is hidden in favour of the empty view.
            if (albums.isEmpty() && singles.isEmpty()) {
                recyclerView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            } else {
                recyclerView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
                if (!albums.isEmpty()) {
                    // The same listener is attached to the section header and to its More row, so
                    // both open the full album list.
                    View.OnClickListener listener = this::openAlbumList;
                    HeaderItem headerItem = new HeaderItem();
                    headerItem.setTitle(getString(R.string.album));
                    headerItem.setListener(listener);
                    listItems.add(headerItem);
                    // A section with 12 albums yields a header, the first 10 albums and a More
                    // row, which is 12 rows. A section with 7 albums yields a header and all 7,
                    // with no More row.
                    if (albums.size() >= PREVIEW_COUNT) {
                        for (int i = 0; i < PREVIEW_COUNT; i++) {
                            listItems.add(albums.get(i));
                        }
                        MoreItem moreItem = new MoreItem();
                        moreItem.setListener(listener);
                        listItems.add(moreItem);
                    } else {
                        listItems.addAll(albums);
                    }
                }
                if (!singles.isEmpty()) {
                    // The singles section follows the album section and is built by the same
                    // rules, opening the full singles list instead.
                    View.OnClickListener listener = this::openSingleList;
                    HeaderItem headerItem = new HeaderItem();
                    headerItem.setTitle(getString(R.string.single));
                    headerItem.setListener(listener);
                    listItems.add(headerItem);
                    if (singles.size() >= PREVIEW_COUNT) {
                        for (int i = 0; i < PREVIEW_COUNT; i++) {
                            listItems.add(singles.get(i));
                        }
                        MoreItem moreItem = new MoreItem();
                        moreItem.setListener(listener);
                        listItems.add(moreItem);
                    } else {
                        listItems.addAll(singles);
                    }
                }
                adapter.notifyDataSetChanged();
                // Returns to the top so a new result set is not shown at the old scroll offset.
                layoutManager.scrollToPosition(0);
            }
        }
    }

    public String getSource() {
        return getArguments() != null ? getArguments().getString(ARG_SOURCE, "") : "";
    }

    private void openAlbumList(View v) {
        Intent intent = new Intent(getActivity(), ContentSearchAlbumsThirdPartyActivity.class);
        // Sends the already loaded first page along with the page number, page size, key and
        // source, so the activity can show these results and request further pages.
        intent.putParcelableArrayListExtra("INTENT_KEY_ALBUM_LIST", albums);
        intent.putExtra("INTENT_KEY_LOAD_PAGE", 1);
        intent.putExtra("INTENT_KEY_LOAD_SIZE", PAGE_SIZE);
        intent.putExtra("INTENT_KEY_CONTENT_SEARCH_KEY", searchKey);
        intent.putExtra("INTENT_KEY_CONTENT_SOURCE", getSource());
        startActivity(intent);
    }

    private void openSingleList(View v) {
        Intent intent = new Intent(getActivity(), ContentSearchSinglesThirdPartyActivity.class);
        // Sends the loaded singles as the first page, with the same paging, key and source extras
        // as the album list.
        intent.putParcelableArrayListExtra("INTENT_KEY_SINGLE_LIST", singles);
        intent.putExtra("INTENT_KEY_LOAD_PAGE", 1);
        intent.putExtra("INTENT_KEY_LOAD_SIZE", PAGE_SIZE);
        intent.putExtra("INTENT_KEY_CONTENT_SEARCH_KEY", searchKey);
        intent.putExtra("INTENT_KEY_CONTENT_SOURCE", getSource());
        startActivity(intent);
    }

    @Override
    public void onItemSelected(int id, Parcelable item) {
        ArrayList<MediaItem2> mediaList = new ArrayList<>();
        for (MediaContent mediaContent : singles) {
            MediaItem2 mediaItem = new MediaItem2(mediaContent);
            mediaList.add(mediaItem);
        }
        ContentActions.handleSingleActionFromParcel(getContext(), mediaList, id, item);
    }

    /**
     * Marker row placed after a truncated section. It only carries the click listener that opens
     * the full list.
     */
    private static class MoreItem {
        private View.OnClickListener listener;

        private View.OnClickListener getListener() {
            return listener;
        }

        public void setListener(View.OnClickListener listener) {
            this.listener = listener;
        }
    }

    /**
     * Section title row carrying its display title and the listener bound to its "more" area.
     */
    private static class HeaderItem {
        private String title;
        private View.OnClickListener listener;

        private View.OnClickListener getListener() {
            return listener;
        }

        public String getTitle() {
            return title;
        }

        public void setListener(View.OnClickListener listener) {
            this.listener = listener;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * An inner class, so it reads the fragment's listItems and singles directly instead of holding
     * its own copy of the data.
     */
    public class Adapter extends RecyclerView.Adapter<RecyclerViewSkinViewHolder> {

        /**
         * View types returned by getItemViewType for each row class and mapped to holders in
         * onCreateViewHolder.
         */
        private static final int TYPE_TITLE = 0;
        private static final int TYPE_ALBUM = 1;
        private static final int TYPE_SINGLE = 2;
        private static final int TYPE_MORE = 3;

        private void openSingle(MediaContent mediaContent, View view) {
            // The index comes from singles, not from the adapter position, which also counts
            // header rows. indexOf returns -1 for an item not in singles.
            ContentActions.showPlaylistDeviceMenu(view.getContext(), mediaContent,
                    singles.indexOf(mediaContent));
        }

        @NonNull
        @Override
        public RecyclerViewSkinViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            switch (viewType) {
                case TYPE_TITLE:
                    return new TitleViewHolder(parent);
                case TYPE_ALBUM:
                    return new ThirdPartyAlbumViewHolder(parent);
                case TYPE_SINGLE:
                    return new ThirdPartySingleViewHolder(parent);
                case TYPE_MORE:
                    return new MoreViewHolder(parent);
                default:
                    // Only the four view types above are produced, so any other value means the
                    // row mapping is inconsistent.
                    throw new AssertionError();
            }
        }

        @Override
        public int getItemViewType(int position) {
            // Row classes map to view types in this order. Rows whose class is not one of the four
            // throw.
            Object o = listItems.get(position);
            if (o instanceof HeaderItem) {
                return TYPE_TITLE;
            } else if (o instanceof Album) {
                return TYPE_ALBUM;
            } else if (o instanceof MediaContent) {
                return TYPE_SINGLE;
            } else if (o instanceof MoreItem) {
                return TYPE_MORE;
            } else {
                throw new AssertionError();
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerViewSkinViewHolder viewHolder, int position) {
            // Reapplies the current skin on every bind, because recycled holders may have been
            // styled under an earlier skin.
            viewHolder.updateSkin();

            // The header's listener goes on its "more" container, not the whole row, so only that
            // area opens the full list.
            if (viewHolder instanceof TitleViewHolder && listItems.get(position) instanceof HeaderItem) {
                HeaderItem headerItem = (HeaderItem) listItems.get(position);
                TitleViewHolder titleViewHolder = (TitleViewHolder) viewHolder;
                titleViewHolder.titleView.setText(headerItem.getTitle());
                titleViewHolder.moreContainer.setOnClickListener(headerItem.getListener());
            } else if (viewHolder instanceof MoreViewHolder) {
                MoreItem moreItem = (MoreItem) listItems.get(position);
                // The whole More row is clickable and uses the listener shared with its section
                // header.
                viewHolder.itemView.setOnClickListener(moreItem.getListener());
            } else if (viewHolder instanceof ThirdPartyAlbumViewHolder && listItems.get(position) instanceof Album) {
                Album albumInfo = (Album) listItems.get(position);
                ((ThirdPartyAlbumViewHolder) viewHolder).bind(albumInfo);
            } else if (viewHolder instanceof ThirdPartySingleViewHolder && listItems.get(position) instanceof MediaContent) {
                MediaContent singleInfo = (MediaContent) listItems.get(position);
                ThirdPartySingleViewHolder singleViewHolder = (ThirdPartySingleViewHolder) viewHolder;
                singleViewHolder.bind(singleInfo, true, null);
                // Tapping a single opens the playlist/device menu for that item rather than the
                // BottomListDialog path.
                singleViewHolder.itemView.setOnClickListener(v -> openSingle(singleInfo, v));
            }
        }

        @Override
        public int getItemCount() {
            return listItems.size();
        }

        private class MoreViewHolder extends RecyclerViewSkinViewHolder {

            /**
             * The initializer runs after the super constructor has inflated the layout, so
             * itemView is already set here.
             */
            private final TextView moreView = itemView.findViewById(R.id.tv_more);

            private MoreViewHolder(ViewGroup parent) {
                super(parent, R.layout.item_content_search_more_result);
            }

            @Override
            protected void onSkinChanged(Context context) {
                ViewStyles.setTextStyleFull(moreView, "text_color_5", "ic_right_arrow",
                        R.dimen.size_6, R.dimen.size_10, R.dimen.size_0, R.dimen.size_6, R.dimen.size_0);
            }
        }

        /**
         * Header row holding the section title and a "more" area whose click listener
         * onBindViewHolder sets.
         */
        private class TitleViewHolder extends RecyclerViewSkinViewHolder {

            private final TextView titleView;
            private final TextView moreView;
            private final ViewGroup moreContainer;

            private TitleViewHolder(ViewGroup parent) {
                super(parent, R.layout.item_content_search_title);
                titleView = itemView.findViewById(R.id.tv_item_title);
                moreView = itemView.findViewById(R.id.tv_item_more);
                moreContainer = itemView.findViewById(R.id.layout_item_more);
            }

            @Override
            protected void onSkinChanged(Context context) {
                ViewStyles.setTextColorStyle(titleView, "text_color_3");
                ViewStyles.setTextStyleFull(moreView, "text_color_5", "ic_right_arrow",
                        R.dimen.size_6, R.dimen.size_10, R.dimen.size_10, R.dimen.size_5, R.dimen.size_0);
            }
        }
    }
}
