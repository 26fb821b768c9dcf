/*
 * Shows one third-party source's search results as a single scrolling list with an album section
 * and a single section. search() stores the keyword, clears the flags and rows, and sends two
 * requests: one for albums and one for singles. Each request's callback receives this fragment.
 * updateItems() does nothing until both albumsLoaded and singlesLoaded are true. It then flattens
 * the two lists into items, which the inner Adapter renders by checking each object's type.
 */
package com.iflytek.hi_panda_parent.ui.content.search;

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

import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.data.model.ThirdPartyAlbum;
import com.iflytek.hi_panda_parent.data.model.ThirdPartySingle;
import com.iflytek.hi_panda_parent.controller.device.MusicItem;
import com.iflytek.hi_panda_parent.framework.AppContext;
import com.iflytek.hi_panda_parent.framework.RequestTask;
import com.iflytek.hi_panda_parent.ui.content.ContentNavigator;
import com.iflytek.hi_panda_parent.ui.content.thirdparty.ThirdPartyAlbumViewHolder;
import com.iflytek.hi_panda_parent.ui.content.thirdparty.ThirdPartySingleViewHolder;
import com.iflytek.hi_panda_parent.ui.shared.pop_dialog.BottomListDialog;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.RecyclerViewListDecoration;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.iflytek.hi_panda_parent.utility.SkinUtils;

import java.util.ArrayList;

public class ContentSearchThirdPartyFragment extends BaseSearchFragment implements BottomListDialog.OnItemSelectedListener {

    /**
     * Bundle keys written by newInstance and read back by getTabTitle and getSource.
     */
    private static final String ARG_TITLE = "title";
    private static final String ARG_SOURCE = "source";
    /**
     * PAGE_SIZE is the page size for both first-page requests and is passed on to the full-list
     * activities. PREVIEW_COUNT caps how many rows each section shows inline.
     */
    private static final int PAGE_SIZE = 10;
    private static final int PREVIEW_COUNT = 10;
    private RecyclerView recyclerView;
    private Adapter adapter;
    private RecyclerView.LayoutManager layoutManager;
    private TextView emptyView;

    private String keyword;

    /**
     * Package-visible so the request callbacks, which get this fragment, can reach them. Each list
     * is passed whole to its full-list activity, and singles is also used for index lookup and
     * onItemSelected.
     */
    ArrayList<ThirdPartyAlbum> albums = new ArrayList<>();
    ArrayList<ThirdPartySingle> singles = new ArrayList<>();

    /**
     * Both flags gate updateItems so the list is built once, after both requests. search() resets
     * both to false before sending requests.
     */
    boolean albumsLoaded = false;
    boolean singlesLoaded = false;

    /**
     * Flat list of rows holding TitleItem, ThirdPartyAlbum, ThirdPartySingle and MoreItem objects.
     * Any other type makes getItemViewType throw AssertionError.
     */
    private ArrayList<Object> items = new ArrayList<>();



    /**
     * Builds rows in a fixed order: album title, albums, optional More row, then single title,
     * singles, optional More row. For example, 12 albums and 3 singles give 1 + 10 + 1 + 1 + 3 =
     * 16 rows; the extra two albums are reachable only through the title or More row.
     */
    final void updateItems() {
        if (!albumsLoaded || !singlesLoaded) {
            return;
        }

        // Rows are rebuilt from scratch on every call, so calling this again with the same lists
        // gives the same rows.
        items.clear();
        if (albums.isEmpty() && singles.isEmpty()) {

            // With no results, only the empty view is shown. The adapter is not notified in this
            // branch.
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);

        } else {

            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);

            if(!albums.isEmpty()){
                // A single listener serves both the section title and its More row. It opens the
                // full album list with the fetched albums, page 1, PAGE_SIZE, the keyword and the
                // source.
                View.OnClickListener onClickListener = v -> {
                    Intent intent = new Intent(getActivity(), ContentSearchAlbumsThirdPartyActivity.class);
                    intent.putParcelableArrayListExtra("INTENT_KEY_ALBUM_LIST", albums);
                    intent.putExtra("INTENT_KEY_LOAD_PAGE", 1);
                    intent.putExtra("INTENT_KEY_LOAD_SIZE", PAGE_SIZE);
                    intent.putExtra("INTENT_KEY_CONTENT_SEARCH_KEY", keyword);
                    intent.putExtra("INTENT_KEY_CONTENT_SOURCE", getSource());
                    startActivity(intent);
                };
                TitleItem albumTitleItem = new TitleItem();
                albumTitleItem.setTitle(getString(R.string.album));
                albumTitleItem.setClickListener(onClickListener);
                items.add(albumTitleItem);
                // Because the test is >=, a result of exactly 10 albums still gets a More row,
                // even though all 10 are already shown inline.
                if (albums.size() >= PREVIEW_COUNT) {
                    for (int i = 0; i < PREVIEW_COUNT; i++) {
                        items.add(albums.get(i));
                    }
                    MoreItem moreItem = new MoreItem();
                    moreItem.setClickListener(onClickListener);
                    items.add(moreItem);
                } else {
                    items.addAll(albums);
                }
            }

            // Mirrors the album section, but opens the singles activity and passes the singles
            // list.
            if(!singles.isEmpty()){
                View.OnClickListener onClickListener = v -> {
                    Intent intent = new Intent(getActivity(), ContentSearchSinglesThirdPartyActivity.class);
                    intent.putParcelableArrayListExtra("INTENT_KEY_SINGLE_LIST", singles);
                    intent.putExtra("INTENT_KEY_LOAD_PAGE", 1);
                    intent.putExtra("INTENT_KEY_LOAD_SIZE", PAGE_SIZE);
                    intent.putExtra("INTENT_KEY_CONTENT_SEARCH_KEY", keyword);
                    intent.putExtra("INTENT_KEY_CONTENT_SOURCE", getSource());
                    startActivity(intent);
                };
                TitleItem singleTitleItem = new TitleItem();
                singleTitleItem.setTitle(getString(R.string.single));
                singleTitleItem.setClickListener(onClickListener);
                items.add(singleTitleItem);
                if (singles.size() >= PREVIEW_COUNT) {
                    for (int i = 0; i < PREVIEW_COUNT; i++) {
                        items.add(singles.get(i));
                    }
                    MoreItem moreItem = new MoreItem();
                    moreItem.setClickListener(onClickListener);
                    items.add(moreItem);
                } else {
                    items.addAll(singles);
                }
            }

            // Scrolls back to the top so each new result set starts at its first row.
            adapter.notifyDataSetChanged();
            layoutManager.scrollToPosition(0);
        }
    }

    /**
     * Asks only for page 1 of PAGE_SIZE albums for the current source and keyword. The callback is
     * built with this fragment and the same task it is registered on.
     */
    private void requestAlbums(){
        RequestTask requestTask = new RequestTask();
        requestTask.callbacks.add(new AlbumSearchCallback(ContentSearchThirdPartyFragment.this, requestTask));
        AppContext.getInstance().getContentController().searchThirdPartyAlbums(requestTask, getSource(), keyword, 1, PAGE_SIZE);
    }

    /**
     * Same request shape as requestAlbums, for singles.
     */
    private void requestSingles(){
        RequestTask requestTask = new RequestTask();
        requestTask.callbacks.add(new SingleSearchCallback(ContentSearchThirdPartyFragment.this, requestTask));
        AppContext.getInstance().getContentController().searchThirdPartySingles(requestTask, getSource(), keyword, 1, PAGE_SIZE);
    }

    /**
     * Notifying the adapter rebinds every row, and onBindViewHolder calls refreshSkin on each
     * holder, so visible rows pick up the new skin. The empty view's text color and placeholder
     * drawable are reapplied too.
     */
    @Override
    protected void onSkinReloaded() {
        super.onSkinReloaded();

        adapter.notifyDataSetChanged();

        SkinUtils.with(emptyView)
                .textColor("text_color_3")
                .drawable("list_default", R.dimen.size_243, R.dimen.size_180, R.dimen.size_13);
    }

    /**
     * Returns an empty string when the fragment has no arguments or no source was stored.
     */
    public String getSource() {
        return getArguments() != null ? getArguments().getString(ARG_SOURCE,"") : "";
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_content_search_third_party, container, false);
        initViews(view);
        // Must run after initViews, because onSkinReloaded dereferences adapter and emptyView.
        onSkinReloaded();
        return view;
    }

    private void initViews(View view) {
        recyclerView = view.findViewById(R.id.recycler_view);

        layoutManager = new LinearLayoutManager(view.getContext());
        recyclerView.setLayoutManager(layoutManager);

        RecyclerViewListDecoration.Builder builder = new RecyclerViewListDecoration.Builder(view.getContext());
        // Item spacing is zero except for the bottom size, and corners are rounded on the list.
        RecyclerView.ItemDecoration itemDecoration = builder
                .setAllSizesRes(R.dimen.size_0)
                .setCornerRadius(recyclerView, view.getContext().getResources().getDimensionPixelSize(R.dimen.size_15))
                .setSizeRes(R.dimen.play_simple_controller_view_margin_bottom).build();

        recyclerView.addItemDecoration(itemDecoration);

        adapter = new Adapter();
        recyclerView.setAdapter(adapter);

        emptyView = view.findViewById(R.id.tv_empty);
    }

    /**
     * Reads the enclosing fragment's items directly, so any change to items must be followed by a
     * notify call.
     */
    public class Adapter extends RecyclerView.Adapter<RecyclerViewSkinViewHolder> {

        private static final int VIEW_TYPE_TITLE = 0;

        private static final int VIEW_TYPE_ALBUM = 1;

        private static final int VIEW_TYPE_SINGLE = 2;

        private static final int VIEW_TYPE_MORE = 3;

        @Override
        public void onBindViewHolder(@NonNull RecyclerViewSkinViewHolder holder, int position) {
            // The skin is refreshed before binding, so recycled holders pick up the current skin
            // colors.
            holder.refreshSkin();
            if (holder instanceof TitleViewHolder) {

                // The instanceof guards below leave a holder unbound if the row at that position
                // is not the type the holder expects.
                if (items.get(position) instanceof TitleItem) {
                    TitleItem item = (TitleItem) items.get(position);

                    TitleViewHolder viewHolder = (TitleViewHolder) holder;
                    viewHolder.titleText.setText(item.getTitle());
                    viewHolder.moreContainer.setOnClickListener(item.getClickListener());
                }

            } else if (holder instanceof MoreViewHolder) {

                // This cast is unguarded. It relies on getItemViewType mapping only MoreItem rows
                // to MoreViewHolder.
                MoreItem item = (MoreItem) items.get(position);

                MoreViewHolder viewHolder = (MoreViewHolder) holder;
                viewHolder.itemView.setOnClickListener(item.getClickListener());

            } else if (holder instanceof ThirdPartyAlbumViewHolder) {

                if (items.get(position) instanceof ThirdPartyAlbum) {
                    ThirdPartyAlbum item = (ThirdPartyAlbum) items.get(position);

                    ThirdPartyAlbumViewHolder viewHolder = (ThirdPartyAlbumViewHolder) holder;
                    viewHolder.bind(item);
                }

            } else if (holder instanceof ThirdPartySingleViewHolder) {

                if (items.get(position) instanceof ThirdPartySingle) {
                    ThirdPartySingle item = (ThirdPartySingle) items.get(position);

                    ThirdPartySingleViewHolder viewHolder = (ThirdPartySingleViewHolder) holder;

                    viewHolder.bind(item,true,null);
                    // The index passed is the single's position in singles, not its adapter
                    // position. For example, with 12 albums and 3 singles, the first single sits
                    // at adapter row 13 but passes index 0. indexOf uses equals, so duplicate
                    // entries resolve to the first match.
                    viewHolder.itemView.setOnClickListener(v -> ContentNavigator.openSingle(v.getContext(), item,singles.indexOf(item)));
                }

            }
        }

        @Override
        public int getItemCount() {
            // Returns 0 if items is null; otherwise the row count.
            return items == null ? 0 : items.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Maps each row object's class to a view type constant. onCreateViewHolder turns that
            // constant back into the matching holder class.
            Object item = items.get(position);
            if (item instanceof TitleItem) {
                return VIEW_TYPE_TITLE;
            } else if (item instanceof ThirdPartyAlbum) {
                return VIEW_TYPE_ALBUM;
            } else if (item instanceof ThirdPartySingle) {
                return VIEW_TYPE_SINGLE;
            } else if (item instanceof MoreItem) {
                return VIEW_TYPE_MORE;
            }
            throw new AssertionError();
        }

        @NonNull
        @Override
        public RecyclerViewSkinViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            switch (viewType) {
                case VIEW_TYPE_TITLE:
                    return new TitleViewHolder(parent);
                case VIEW_TYPE_ALBUM:
                    return new ThirdPartyAlbumViewHolder(parent);
                case VIEW_TYPE_SINGLE:
                    return new ThirdPartySingleViewHolder(parent);
                case VIEW_TYPE_MORE:
                    return new MoreViewHolder(parent);
            }
            throw new AssertionError();
        }

        /**
         * Header row. Its "more" container receives the section's click listener, so tapping it
         * opens the full list.
         */
        private class TitleViewHolder extends RecyclerViewSkinViewHolder{

            private final TextView titleText;
            private final TextView moreText;
            private final ViewGroup moreContainer;

            private TitleViewHolder(ViewGroup parent) {
                super(parent, R.layout.item_content_search_title);

                titleText = itemView.findViewById(R.id.tv_item_title);
                moreText = itemView.findViewById(R.id.tv_item_more);
                moreContainer = itemView.findViewById(R.id.layout_item_more);
            }

            @Override
            protected void applySkin(Context context) {
                SkinUtils.applyTextColor(titleText, "text_color_3");

                // The arrow drawable goes beside the "more" text, sized and padded by the given
                // dimension resources.
                SkinUtils.applyTextColorWithDrawable(moreText, "text_color_5", "ic_right_arrow",
                        R.dimen.size_6, R.dimen.size_10, R.dimen.size_10, R.dimen.size_5, R.dimen.size_0);
            }
        }

        /**
         * Trailing row shown only when a section reached PREVIEW_COUNT. The whole row is
         * clickable.
         */
        private class MoreViewHolder extends RecyclerViewSkinViewHolder{

            private final TextView moreText;

            private MoreViewHolder(ViewGroup parent) {
                super(parent, R.layout.item_content_search_more_result);

                moreText = itemView.findViewById(R.id.tv_more);
            }

            @Override
            protected void applySkin(Context context) {
                SkinUtils.applyTextColorWithDrawable(moreText, "text_color_5", "ic_right_arrow",
                        R.dimen.size_6, R.dimen.size_10, R.dimen.size_0, R.dimen.size_6, R.dimen.size_0);
            }
        }
    }

    /**
     * Stores the tab title and source as arguments so they survive fragment recreation and are
     * read through getArguments.
     */
    public static ContentSearchThirdPartyFragment newInstance(String title, String source){
        ContentSearchThirdPartyFragment fragment = new ContentSearchThirdPartyFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ARG_TITLE, title);
        bundle.putString(ARG_SOURCE, source);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Returns an empty title when no arguments were set.
     */
    @Override
    protected CharSequence getTabTitle(Context context) {
        return getArguments() != null ? getArguments().getString(ARG_TITLE,""):"";
    }

    /**
     * Also skips when the view is not created yet, because the adapter and views are needed below.
     * Repeating the same keyword while either request is still pending sends both requests again.
     */
    @Override
    protected void search(int type, String keyword, String source) {
        // Reload only for type 0 when the keyword changed or a previous load has not finished
        if (TextUtils.isEmpty(keyword) ||
                (keyword.equals(this.keyword) && singlesLoaded && albumsLoaded) ||
                type != 0 ||
                getView() == null) {
            return;
        }

        // The keyword is stored before the requests so they, and the intents built later, use the
        // new term.
        this.keyword = keyword;
        singlesLoaded = false;
        albumsLoaded = false;
        // Old rows are cleared and the adapter notified before the requests, so stale results
        // disappear while the new search loads.
        items.clear();
        adapter.notifyDataSetChanged();

        requestAlbums();
        requestSingles();
    }

    /**
     * Converts every fetched single into a MusicItem, then forwards the list, the selected
     * position and the chosen menu item to ContentNavigator.
     */
    @Override
    public void onItemSelected(int position, Parcelable item) {
        ArrayList<MusicItem> musicItems = new ArrayList<>();
        if (singles != null) {
            for (ThirdPartySingle single : singles) {
                musicItems.add(new MusicItem(single));
            }
        }

        ContentNavigator.onSingleMenuItemSelected(getContext(), musicItems, position, item);
    }

    /**
     * Row model for the trailing More row. It holds only the section's click listener.
     */
    private static class MoreItem{

        private View.OnClickListener clickListener;

        private View.OnClickListener getClickListener() {
            return clickListener;
        }

        public void setClickListener(View.OnClickListener clickListener) {
            this.clickListener = clickListener;
        }
    }

    /**
     * Row model for a section header. It holds the displayed title and the same listener used by
     * that section's More row.
     */
    private static class TitleItem{
        private String title;
        private View.OnClickListener clickListener;

        public String getTitle() {
            return title;
        }

        private View.OnClickListener getClickListener() {
            return clickListener;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setClickListener(View.OnClickListener clickListener) {
            this.clickListener = clickListener;
        }
    }
}
