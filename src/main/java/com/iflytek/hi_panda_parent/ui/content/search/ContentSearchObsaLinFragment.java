/*
 * Shows the ObsaLin search results for one keyword as one list with an album section and a single
 * section. Each section has a title header, a preview of up to ten entries and, when capped, a
 * trailing more row that opens the full list in another activity. search resets three load flags
 * and starts up to three requests through the content controller, each with a callback built with
 * this fragment. updateItems rebuilds the rows only once all three flags are true. The
 * isSearchFormStory argument, set through newInstance, decides whether audio items render as plain
 * singles or as recorded-story rows, and is also passed on to the full singles screen.
 */
package com.iflytek.hi_panda_parent.ui.content.search;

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

import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.model.content.AudioItem;
import com.iflytek.hi_panda_parent.model.content.Album;
import com.iflytek.hi_panda_parent.framework.AppContext;
import com.iflytek.hi_panda_parent.framework.RequestTask;
import com.iflytek.hi_panda_parent.ui.content.ContentNavigator;
import com.iflytek.hi_panda_parent.ui.content.obsalin.ObsaLinAlbumViewHolder;
import com.iflytek.hi_panda_parent.ui.content.viewholders.ObsaLinSingleViewHolder;
import com.iflytek.hi_panda_parent.ui.shared.pop_dialog.BottomListDialog;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.RecyclerViewListDecoration;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.iflytek.hi_panda_parent.ui.voice.ModelStoryPreviewActivity;
import com.iflytek.hi_panda_parent.ui.voice.RecordStoryContentViewHolder;
import com.iflytek.hi_panda_parent.utility.ScreenUtils;
import com.iflytek.hi_panda_parent.utility.SkinUtils;

import java.util.ArrayList;

/**
 * Also acts as the BottomListDialog item listener; selections are passed to ContentNavigator
 * together with the current singles list.
 */
public class ContentSearchObsaLinFragment extends BaseSearchFragment implements BottomListDialog.OnItemSelectedListener {

    private static final String ARGS_KEY_SEARCH_FORM_STORY = "ARGS_SEARCH_FORM_STORY";

    /**
     * Per-section preview cap: a section with at least this many entries shows exactly this many
     * rows plus a more row.
     */
    private static final int MAX_ALBUM_PREVIEW = 10;
    private static final int MAX_SINGLE_PREVIEW = 10;

    /**
     * Merged and de-duplicated albums shown in the album section and passed whole to the full
     * album list; rebuilt on every updateItems pass from primaryAlbums followed by
     * secondaryAlbums.
     */
    private ArrayList<Album> displayAlbums = new ArrayList<>();
    /**
     * Two album result lists kept apart and package-visible; updateItems merges them with primary
     * entries first.
     */
    ArrayList<Album> primaryAlbums = new ArrayList<>();
    ArrayList<Album> secondaryAlbums = new ArrayList<>();
    /**
     * All single results; the full list, not just the preview, goes to the singles activity and is
     * used for the index lookup on click.
     */
    ArrayList<AudioItem> singles = new ArrayList<>();

    /**
     * Completion flags, one per request started by search. updateItems does nothing until all
     * three are true, and search treats any false flag as a reason to run again even for the same
     * keyword.
     */
    boolean albumsLoaded = false;
    boolean singlesLoaded = false;
    boolean cloudLoaded = false;

    /**
     * Flattened adapter rows made of HeaderItem, Album, AudioItem and MoreItem objects in display
     * order; getItemViewType derives each row type from the object's class.
     */
    private ArrayList<Object> displayItems = new ArrayList<>();

    RecyclerView recyclerView;
    private TextView emptyView;
    private String searchKeyword;
    private boolean isSearchFormStory;

    /**
     * Registered in onViewCreated and unregistered in onDestroyView, so it receives the push music
     * info broadcast only while the view exists.
     */
    private BroadcastReceiver pushReceiver = new PushInfoReceiver(this);

    /**
     * Rebuilds displayItems from the result lists, then refreshes the adapter and scrolls to the
     * top. It can be called several times as requests finish, but it returns without change until
     * every flag is set, so partial results never show.
     */
    final void updateItems() {

        if (albumsLoaded && cloudLoaded && singlesLoaded) {
            //数据已经全部加载完毕，可以更新列表了
            displayItems.clear();

            // The merge keeps the primary order and appends only those secondary albums not
            // already present by equals; for example, primary [A, B] and secondary [B, C] give [A,
            // B, C].
            displayAlbums.clear();
            displayAlbums.addAll(primaryAlbums);
            for (Album album : secondaryAlbums
            ) {
                if (!displayAlbums.contains(album)) {
                    displayAlbums.add(album);
                }
            }

            // With no albums and no singles, the list is hidden and the empty text is shown
            // instead, and no headers are added.
            if (displayAlbums.isEmpty() && singles.isEmpty()) {
                recyclerView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            } else {
                recyclerView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);

                if (!displayAlbums.isEmpty()) {
                    // One listener serves both the header's more area and the trailing more row,
                    // and opens the full album list with every merged album.
                    View.OnClickListener listener = v -> {
                        Intent intent = new Intent(getActivity(), ContentSearchAlbumsObsaLinActivity.class);
                        intent.putParcelableArrayListExtra("INTENT_KEY_ALBUM_LIST", displayAlbums);
                        startActivity(intent);
                    };
                    HeaderItem headerItem = new HeaderItem();
                    headerItem.setTitle(getString(R.string.album));
                    headerItem.setListener(listener);
                    displayItems.add(headerItem);

                    // Example: 12 albums give a header, albums 0 to 9 and a more row, 12 rows in
                    // all. Exactly 10 albums still get a more row, and 7 albums give the header
                    // plus all 7.
                    if (displayAlbums.size() >= MAX_ALBUM_PREVIEW) {
                        for (int i = 0; i < MAX_ALBUM_PREVIEW; i++) {
                            displayItems.add(displayAlbums.get(i));
                        }

                        MoreItem moreItem = new MoreItem();
                        moreItem.setListener(listener);
                        displayItems.add(moreItem);
                    } else {
                        displayItems.addAll(displayAlbums);
                    }
                }

                if (!singles.isEmpty()) {
                    View.OnClickListener listener = v -> {
                        Intent intent = new Intent(getActivity(), ContentSearchSinglesObsaLinActivity.class);
                        intent.putParcelableArrayListExtra("INTENT_KEY_SINGLE_LIST", singles);
                        // The story flag is passed on so the full singles screen can pick the same
                        // row style.
                        intent.putExtra("INTENT_KEY_SEARCH_FORM_STORY", isSearchFormStory);
                        startActivity(intent);
                    };
                    HeaderItem headerItem = new HeaderItem();
                    headerItem.setTitle(getString(R.string.single));
                    headerItem.setListener(listener);
                    displayItems.add(headerItem);

                    // Same preview rule as for albums, applied to singles on their own.
                    if (singles.size() >= MAX_SINGLE_PREVIEW) {
                        for (int i = 0; i < MAX_SINGLE_PREVIEW; i++) {
                            displayItems.add(singles.get(i));
                        }

                        MoreItem moreItem = new MoreItem();
                        moreItem.setListener(listener);
                        displayItems.add(moreItem);
                    } else {
                        displayItems.addAll(singles);
                    }
                }

                if (recyclerView.getAdapter() != null) {
                    recyclerView.getAdapter().notifyDataSetChanged();
                }

                // Scrolls back to the first row so a new result set starts at its first header.
                if (recyclerView.getLayoutManager() != null) {
                    recyclerView.getLayoutManager().scrollToPosition(0);
                }
            }
        }
    }

    /**
     * Registers through the application context from AppContext, not the hosting activity; each
     * call must be paired with unregisterPushReceiver.
     */
    private void registerPushReceiver() {
        IntentFilter intentFilter = new IntentFilter("BROADCAST_ACTION_PUSH_MUSIC_INFO_LIST");
        LocalBroadcastManager.getInstance(AppContext.getInstance().getContext()).registerReceiver(pushReceiver, intentFilter);
    }

    private void unregisterPushReceiver() {
        LocalBroadcastManager.getInstance(AppContext.getInstance().getContext()).unregisterReceiver(pushReceiver);
    }

    /**
     * Trailing row shown after a capped preview; it carries the same listener as its section
     * header.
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
     * Section title row; its listener is attached to the header's more area when bound.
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

        public void setTitle(String title) {
            this.title = title;
        }

        public void setListener(View.OnClickListener listener) {
            this.listener = listener;
        }
    }


    /**
     * Adapter with no list of its own: as an inner class it reads the fragment's displayItems and
     * singles directly, so every change to displayItems must be followed by notifyDataSetChanged.
     */
    public class ContentSearchAdapter extends RecyclerView.Adapter<RecyclerViewSkinViewHolder> {

        /**
         * View types returned by getItemViewType and switched on in onCreateViewHolder; any other
         * value throws AssertionError in both.
         */
        static final int TYPE_HEADER = 0;
        static final int TYPE_ALBUM = 1;
        static final int TYPE_SINGLE = 2;
        static final int TYPE_RECORD = 3;
        static final int TYPE_MORE = 4;

        @Override
        public void onBindViewHolder(@NonNull RecyclerViewSkinViewHolder holder, int position) {
            // The skin is reapplied on every bind so recycled holders pick up a skin change.
            holder.updateSkin();

            // The header, more and album branches check both the holder class and the item class
            // before casting.
            if (holder instanceof TitleViewHolder && displayItems.get(position) instanceof HeaderItem) {
                HeaderItem headerItem = (HeaderItem) displayItems.get(position);

                TitleViewHolder viewHolder = (TitleViewHolder) holder;
                viewHolder.titleText.setText(headerItem.getTitle());
                viewHolder.moreLayout.setOnClickListener(headerItem.getListener());
            } else if (holder instanceof MoreViewHolder && displayItems.get(position) instanceof MoreItem) {
                MoreItem moreItem = (MoreItem) displayItems.get(position);

                MoreViewHolder viewHolder = (MoreViewHolder) holder;
                viewHolder.itemView.setOnClickListener(moreItem.getListener());
            } else if (holder instanceof ObsaLinAlbumViewHolder && displayItems.get(position) instanceof Album) {
                Album album = (Album) displayItems.get(position);

                ObsaLinAlbumViewHolder viewHolder = (ObsaLinAlbumViewHolder) holder;
                viewHolder.bind(album);
            } else if (holder instanceof ObsaLinSingleViewHolder) {
                final AudioItem audioItem = (AudioItem) displayItems.get(position);

                ObsaLinSingleViewHolder viewHolder = (ObsaLinSingleViewHolder) holder;
                viewHolder.bind(audioItem, true, null, this, true);
                viewHolder.itemView.setOnClickListener(view -> {
                    ContentNavigator.openSingle(view.getContext(),
                            audioItem,
                            singles.indexOf(audioItem),
                            false,
                            true);
                });
            } else if (holder instanceof RecordStoryContentViewHolder) {
                final AudioItem audioItem = (AudioItem) displayItems.get(position);
                RecordStoryContentViewHolder viewHolder = (RecordStoryContentViewHolder) holder;
                viewHolder.bind(audioItem);
                viewHolder.itemView.setOnClickListener(view -> {
                    Intent intent = new Intent(view.getContext(), ModelStoryPreviewActivity.class);
                    intent.putExtra("INTENT_KEY_SINGLE_ID", audioItem.getId());
                    startActivity(intent);
                });

            }
        }

        @Override
        public int getItemCount() {
            return displayItems == null ? 0 : displayItems.size();
        }

        /**
         * The row type follows the item's class. An AudioItem becomes TYPE_RECORD when the
         * fragment was created for story search and TYPE_SINGLE otherwise, so the same data
         * renders two ways.
         */
        @Override
        public int getItemViewType(int position) {
            Object item = displayItems.get(position);

            if (item instanceof HeaderItem) {
                return TYPE_HEADER;
            } else if (item instanceof Album) {
                return TYPE_ALBUM;
            } else if (item instanceof AudioItem) {
                if (isSearchFormStory) {
                    return TYPE_RECORD;
                } else {
                    return TYPE_SINGLE;
                }
            } else if (item instanceof MoreItem) {
                return TYPE_MORE;
            } else {
                // Any other object in displayItems fails at once.
                throw new AssertionError();
            }
        }

        @NonNull
        @Override
        public RecyclerViewSkinViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup,
                                                             int viewType) {
            switch (viewType) {
                case TYPE_HEADER:
                    return new TitleViewHolder(viewGroup);
                case TYPE_ALBUM:
                    return new ObsaLinAlbumViewHolder(viewGroup);
                case TYPE_SINGLE:
                    return new ObsaLinSingleViewHolder(viewGroup);
                case TYPE_RECORD:
                    return new RecordStoryContentViewHolder(viewGroup);
                case TYPE_MORE:
                    return new MoreViewHolder(viewGroup);
                default:
                    throw new AssertionError();
            }
        }

        /**
         * Section header layout; moreLayout gets the header's listener in onBindViewHolder.
         */
        private class TitleViewHolder extends RecyclerViewSkinViewHolder {

            private final TextView titleText;
            private final TextView moreText;
            private final ViewGroup moreLayout;

            private TitleViewHolder(ViewGroup viewGroup) {
                super(viewGroup, R.layout.item_content_search_title);
                titleText = itemView.findViewById(R.id.tv_item_title);
                moreText = itemView.findViewById(R.id.tv_item_more);
                moreLayout = itemView.findViewById(R.id.layout_item_more);
            }

            /**
             * Colors and the right-arrow drawable come from skin resource keys, so they follow the
             * current skin whenever updateSkin runs.
             */
            @Override
            protected void applySkin(Context context) {
                SkinUtils.setTextColor(titleText, "text_color_3");
                SkinUtils.setTextColorAndDrawable(moreText, "text_color_5", "ic_right_arrow",
                        R.dimen.size_6, R.dimen.size_10, R.dimen.size_10, R.dimen.size_5,
                        R.dimen.size_0);
            }
        }

        /**
         * More row whose whole itemView is the click target.
         */
        private class MoreViewHolder extends RecyclerViewSkinViewHolder {

            private final TextView moreText;

            private MoreViewHolder(ViewGroup viewGroup) {
                super(viewGroup, R.layout.item_content_search_more_result);
                moreText = itemView.findViewById(R.id.tv_more);
            }

            @Override
            protected void applySkin(Context context) {

                SkinUtils.setTextColorAndDrawable(moreText, "text_color_5", "ic_right_arrow",
                        R.dimen.size_6, R.dimen.size_10, R.dimen.size_0, R.dimen.size_6,
                        R.dimen.size_0);
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments exist only when the fragment is built through newInstance; otherwise
        // isSearchFormStory stays false.
        if (getArguments() != null) {
            isSearchFormStory = getArguments().getBoolean(ARGS_KEY_SEARCH_FORM_STORY);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // initViews must run here, before onViewCreated, because onSkinReloaded there reads
        // recyclerView and emptyView.
        View view = inflater.inflate(R.layout.fragment_content_search_obsalin, container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        // Unregisters before the superclass tears down the view, matching the registration in
        // onViewCreated.
        unregisterPushReceiver();
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Applies the skin to the new views and rebinds any rows before the superclass hook runs.
        onSkinReloaded();
        registerPushReceiver();
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Rebinding all rows makes every holder call updateSkin again; the empty text gets its color
     * and top drawable from skin keys.
     */
    @Override
    protected void onSkinReloaded() {
        super.onSkinReloaded();
        if (recyclerView.getAdapter() != null) {
            recyclerView.getAdapter().notifyDataSetChanged();
        }
        SkinUtils.forTextView(emptyView)
                .textColor("text_color_3")
                .drawableTop("list_default", R.dimen.size_243, R.dimen.size_180, R.dimen.size_13);
    }

    /**
     * Stores the story flag in the arguments bundle, which the platform keeps across fragment
     * recreation, and onCreate reads it back.
     */
    public static ContentSearchObsaLinFragment newInstance(boolean isSearchFormStory) {
        ContentSearchObsaLinFragment fragment = new ContentSearchObsaLinFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(ARGS_KEY_SEARCH_FORM_STORY, isSearchFormStory);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Sets up a vertical linear list with a rounded-corner decoration and attaches a new
     * ContentSearchAdapter, then finds the empty text.
     */
    private void initViews(View view) {
        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        RecyclerViewListDecoration decoration = new RecyclerViewListDecoration.Builder(view.getContext())
                .setAllSizesRes(R.dimen.size_0)
                .setCornerRadius(recyclerView, view.getContext().getResources().getDimensionPixelSize(R.dimen.size_15))
                .setSizeRes(R.dimen.play_simple_controller_view_margin_bottom)
                .build();

        recyclerView.addItemDecoration(decoration);
        recyclerView.setAdapter(new ContentSearchAdapter());

        emptyView = view.findViewById(R.id.tv_empty);
    }

    @Override
    protected CharSequence getTabTitle(Context context) {
        return context.getString(R.string.obsalin);
    }

    /**
     * Starts a new search only when the keyword is non-empty, when it differs from the last one or
     * the last search has not finished, when group modes 1 and 2 have a group id, and when the
     * view exists. For example, the same keyword after all three loads have finished is ignored,
     * as is mode 1 with an empty group id.
     */
    @Override
    protected void search(int searchMode, String searchKeyword, String selectGroupId) {
        if (!TextUtils.isEmpty(searchKeyword)
                && (!searchKeyword.equals(this.searchKeyword)
                || !cloudLoaded
                || !albumsLoaded
                || !singlesLoaded)
                && (searchMode != 1 && searchMode != 2
                || !TextUtils.isEmpty(selectGroupId))
                && getView() != null) {
            // Flags are reset and rows cleared before the requests start, so old results disappear
            // at once and updateItems waits for the new set.
            this.searchKeyword = searchKeyword;

            cloudLoaded = false;
            albumsLoaded = false;
            singlesLoaded = false;

            displayItems.clear();
            if (recyclerView.getAdapter() != null) {
                recyclerView.getAdapter().notifyDataSetChanged();
            }
            // Mode 2 requests only stories; the album and single flags are marked done at once, so
            // only cloudLoaded still holds back updateItems.
            if (searchMode != 2) {
                loadSingles(searchMode, selectGroupId);
                loadAlbums(searchMode, selectGroupId);
            } else {
                albumsLoaded = true;
                singlesLoaded = true;
            }
            // Stories are requested in every mode.
            loadStories(searchMode, selectGroupId);
        }
    }

    /**
     * Picks the controller call by mode: 0 uses searchStories, 1 and 2 use searchGroupStories with
     * selectGroupId, and 3 uses searchMyStories. Any other mode sends no request.
     */
    private void loadStories(int searchMode, String selectGroupId) {

        RequestTask requestTask = new RequestTask();
        requestTask.callbacks.add(new StoriesCallback(this, requestTask));

        switch (searchMode) {
            case 0:
                AppContext.getInstance().getContentController().searchStories(requestTask, searchKeyword);
                break;
            case 1:
            case 2:
                AppContext.getInstance().getContentController().searchGroupStories(requestTask, selectGroupId, searchKeyword);
                break;
            case 3:
                AppContext.getInstance().getContentController().searchMyStories(requestTask, searchKeyword);
                break;
            default:
                break;
        }
    }

    /**
     * Same mode mapping as loadStories, using the single search calls of the content controller.
     */
    private void loadSingles(int searchMode, String selectGroupId) {

        RequestTask requestTask = new RequestTask();
        requestTask.callbacks.add(new SinglesCallback(this, requestTask));

        switch (searchMode) {
            case 0:
                AppContext.getInstance().getContentController().searchSingles(requestTask, searchKeyword);
                break;
            case 1:
            case 2:
                AppContext.getInstance().getContentController().searchGroupSingles(requestTask, selectGroupId, searchKeyword);
                break;
            case 3:
                AppContext.getInstance().getContentController().searchMySingles(requestTask, searchKeyword);
                break;
            default:
                break;
        }
    }

    /**
     * Mode 3 has no album request; albumsLoaded is set directly so updateItems is not held back on
     * albums.
     */
    private void loadAlbums(int searchMode, String selectGroupId) {
        RequestTask requestTask = new RequestTask();
        requestTask.callbacks.add(new AlbumsCallback(this, requestTask));

        switch (searchMode) {
            case 0:
                AppContext.getInstance().getContentController().searchAlbums(requestTask, searchKeyword);
                break;
            case 1:
            case 2:
                AppContext.getInstance().getContentController().searchGroupAlbums(requestTask, selectGroupId, searchKeyword);
                break;
            case 3:
                albumsLoaded = true;
                break;
            default:
                break;
        }
    }

    /**
     * A selection value of 12 also records the click_enter_album_from_search event before
     * navigation; every selection then goes to ContentNavigator with the full singles list.
     */
    @Override
    public void onItemSelected(int albumOrSingle, Parcelable detailIntentExtra) {
        if (albumOrSingle == 12) {
            ScreenUtils.onEvent("click_enter_album_from_search");
        }
        ContentNavigator.handleBottomListItem(getContext(), singles, albumOrSingle, detailIntentExtra);
    }
}
