/*
 * Shows the user's collected albums in a paged list with pull-to-refresh and load-more. Rows are
 * read from the user controller's collected-album list, and network calls go through a
 * BaseApiRequest bound to the fragment with a PendingTask that acts once the request is finished.
 * The adapter's data is replaced only when the collection broadcast arrives, which also refreshes
 * the host activity's list button. Views are built in onCreateView; onViewCreated applies the skin
 * and registers the receiver; onDestroyView unregisters it before dropping every view reference.
 */
package com.telbetia.sr.mobile.ui.user;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.user.Album;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.base.BaseFragment;
import com.telbetia.sr.mobile.ui.content.obsalin.ObsaLinAlbumActivity;
import com.telbetia.sr.mobile.ui.shared.recycler_view.LoadMoreRecyclerView;
import com.telbetia.sr.mobile.ui.shared.recycler_view.NoBlinkItemAnimator;
import com.telbetia.sr.mobile.ui.shared.recycler_view.RecyclerViewListDecoration;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.utility.CommonUtils;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.request.PendingTask;

import java.util.ArrayList;

public class UserMusicCollectionAlbumFragment extends BaseFragment {

    private LoadMoreRecyclerView albumList;
    private Adapter adapter;
    private ImageView emptyIcon;
    private TextView emptyText;
    private SwipeRefreshLayout refreshLayout;

    /**
     * Registered in onViewCreated and unregistered in onDestroyView, so it only receives
     * broadcasts while the fragment has a view.
     */
    private final BroadcastReceiver collectionReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The adapter is null before initViews and after releaseViews, so a broadcast
            // delivered then is ignored.
            if (adapter != null) {
                // The controller's list reference replaces the adapter's, and no per-item change
                // information exists, so a full rebind follows.
                adapter.setAlbums(AppManager.getInstance().getUserController().getCollectedAlbums());
                adapter.notifyDataSetChanged();
                FragmentActivity activity = getActivity();
                // The button update is skipped when some other activity hosts the fragment.
                if(activity instanceof UserMusicCollectionActivity) {
                    ((UserMusicCollectionActivity) activity).updateListButtonVisibility();
                }
            }
        }
    };

    private void registerSkinReceiver() {
        // Only broadcasts sent through LocalBroadcastManager with exactly this action string match
        // the filter.
        IntentFilter filter = new IntentFilter("BROADCAST_ACTION_COLLECTED_ALBUM_LIST");
        LocalBroadcastManager.getInstance(AppManager.getInstance().getContext()).registerReceiver(collectionReceiver, filter);
    }

    private void unregisterSkinReceiver() {
        LocalBroadcastManager.getInstance(AppManager.getInstance().getContext()).unregisterReceiver(collectionReceiver);
    }

    private void initViews(View parent) {
        emptyIcon = parent.findViewById(R.id.iv_empty);
        emptyText = parent.findViewById(R.id.tv_empty);
        emptyText.setText(R.string.no_collection);
        albumList = parent.findViewById(R.id.rv_album);
        albumList.setHasFixedSize(true);
        albumList.setLayoutManager(new LinearLayoutManager(parent.getContext()));
        // The item decoration leaves a bottom margin sized from the play-controller dimension, so
        // the last row can sit above that controller.
        albumList.addItemDecoration(new RecyclerViewListDecoration(parent.getContext(), 1, false, true, R.dimen.play_simple_controller_view_margin_bottom));
        adapter = new Adapter(AppManager.getInstance().getUserController().getCollectedAlbums());
        albumList.setAdapter(adapter);
        // The empty layout is handed to the list, so it can switch to it when the adapter has no
        // items.
        albumList.setEmptyView(parent.findViewById(R.id.ll_empty));
        albumList.setAutoLoadMoreEnable(true);
        // Paging via auto load-more runs loadMoreAlbums; the first-layout check below uses
        // loadMoreIfNotFull instead.
        albumList.setLoadMoreListener(this::loadMoreAlbums);
        albumList.setItemAnimator(new NoBlinkItemAnimator());
        albumList.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the listener first makes this check run only on the first layout pass.
                albumList.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                RecyclerView.LayoutManager layoutManager = albumList.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    int lastVisiblePosition = ((LinearLayoutManager) layoutManager).findLastCompletelyVisibleItemPosition();
                    // the whole list fits on screen, so fetch the next page right away
                    if (lastVisiblePosition == adapter.getItemCount()) {
                        loadMoreIfNotFull();
                    }
                }
            }
        });
        FragmentActivity activity = getActivity();
        if(activity instanceof UserMusicCollectionActivity) {
            ((UserMusicCollectionActivity) activity).updateListButtonVisibility();
        }

        refreshLayout = parent.findViewById(R.id.srl_album);
        // Pull-to-refresh reloads the first page through refreshAlbums.
        refreshLayout.setOnRefreshListener(this::refreshAlbums);
    }

    public static UserMusicCollectionAlbumFragment newInstance() {
        UserMusicCollectionAlbumFragment fragment = new UserMusicCollectionAlbumFragment();
        Bundle args = new Bundle();
        // The bundle is empty, and the shown code reads no arguments from it.
        fragment.setArguments(args);
        return fragment;
    }

    private void loadMoreIfNotFull() {
        // Pull-to-refresh stays disabled while a page is loading, so a refresh cannot overlap the
        // paging request; it is re-enabled once the request finishes.
        refreshLayout.setEnabled(false);
        // Unlike loadMoreAlbums, this path sets the loading state itself, because it is started
        // from the layout check rather than by the list's own scroll trigger.
        albumList.setLoadingMore(true);
        BaseApiRequest apiRequest = new BaseApiRequest();
        apiRequest.bindToFragment(this, new PendingTask() {
            @Override
            public void doWork() {
                if (apiRequest.isFinished()) {
                    refreshLayout.setEnabled(true);
                    // A retryCount of zero is treated as success; any other value is passed to the
                    // hint dialog as its code.
                    if(apiRequest.retryCount == 0) {
                        // The unboxing cast requires the finished request's extras to hold a
                        // non-null Boolean under this key.
                        boolean haveMore = (boolean) apiRequest.extras.get("RESP_MAP_KEY_BOOLEAN");
                        albumList.finishLoadMore(haveMore);
                    } else {
                        DialogUtil.showHintDialog((BaseActivity) getActivity(), apiRequest.retryCount);
                        // On failure, finishLoadMore(false) marks that there is nothing more to
                        // load; loadMoreAlbums skips this call.
                        albumList.finishLoadMore(false);
                    }
                }
            }
        });
        AppManager.getInstance().getUserController().requestNextAlbumCollections(apiRequest);
    }

    private void refreshAlbums() {
        // Auto load-more is switched off while the first page reloads, so paging cannot run
        // against a list being replaced. It is switched back on only if the response reports more
        // pages; after a failure it stays off.
        albumList.setAutoLoadMoreEnable(false);
        BaseApiRequest apiRequest = new BaseApiRequest();
        apiRequest.bindToFragment(this, new PendingTask() {
            @Override
            public void doWork() {
                if (apiRequest.isFinished()) {
                    // The spinner stops on success and on failure alike, but only once the request
                    // is finished.
                    refreshLayout.setRefreshing(false);
                    if(apiRequest.retryCount == 0) {
                        boolean haveMore = (boolean) apiRequest.extras.get("RESP_MAP_KEY_BOOLEAN");
                        albumList.setAutoLoadMoreEnable(haveMore);
                    }
                    else {
                        DialogUtil.showHintDialog((BaseActivity) getActivity(), apiRequest.retryCount);
                    }

                }
            }
        });
        // This method never touches the adapter; the shown code replaces rows only in the
        // collection receiver.
        AppManager.getInstance().getUserController().requestInitialAlbumCollections(apiRequest);
    }

    private void loadMoreAlbums() {
        // Same guard as in loadMoreIfNotFull: refreshing is blocked until this page request
        // finishes.
        refreshLayout.setEnabled(false);
        BaseApiRequest apiRequest = new BaseApiRequest();
        apiRequest.bindToFragment(this, new PendingTask() {
            @Override
            public void doWork() {
                if (apiRequest.isFinished()) {
                    refreshLayout.setEnabled(true);
                    if(apiRequest.retryCount == 0) {
                        boolean haveMore = (boolean) apiRequest.extras.get("RESP_MAP_KEY_BOOLEAN");
                        // Passing the server's has-more flag lets the list decide whether to
                        // trigger further pages.
                        albumList.finishLoadMore(haveMore);
                    }
                    else {
                        DialogUtil.showHintDialog((BaseActivity) getActivity(), apiRequest.retryCount);
                    }
                }
            }
        });
        AppManager.getInstance().getUserController().requestNextAlbumCollections(apiRequest);
    }

    private void releaseViews() {
        // Cleared after the receiver is unregistered, so the view objects are not held past
        // onDestroyView.
        albumList = null;
        adapter = null;
        emptyIcon = null;
        emptyText = null;
        refreshLayout = null;
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        View parent = getView();
        // getView() is null when no view exists, and then no restyling is done.
        if (parent != null) {
            ViewStyles.refreshSwipeColors(refreshLayout);
            // A full rebind passes every visible row through onBindViewHolder again, which
            // restyles it.
            adapter.notifyDataSetChanged();
            ViewStyles.loadBackgroundImage(parent.getContext(), emptyIcon, "ic_without_playlist");
            ViewStyles.setTextColorStyle(emptyText, "text_color_3");
        }
    }

    /**
     * Returns true when the adapter does not exist (views not built or already released) as well
     * as when it holds zero albums.
     */
    public boolean isEmpty2() {
        return adapter == null || adapter.getItemCount() <= 0;
    }

    public class Adapter extends RecyclerView.Adapter<Adapter.ViewHolder> {
        private ArrayList<Album> albums;

        public Adapter(ArrayList<Album> albums) {
            this.albums = albums;
        }

        /**
         * Only swaps the reference; the caller must notify the adapter afterwards.
         */
        private void setAlbums(ArrayList<Album> albums) {
            this.albums = albums;
        }

        private void onItemClick(Album album, View view) {
            // Only source 1 opens the album screen, and it also reports an "enter_album" click
            // first. Sources 2 and 4 show a hint dialog with a fixed code; any other source does
            // nothing.
            if (album.getAlbumSource() == 1) {
                CommonUtils.reportDeviceHomeFunctionClick("enter_album");
                Intent intent = new Intent(view.getContext(), ObsaLinAlbumActivity.class);
                intent.putExtra("album_id", album.getAlbumId());
                // The album screen is told not to show its custom voice option when opened from
                // here.
                intent.putExtra("INTENT_KEY_SHOW_CUSTOM_VOICE", false);
                view.getContext().startActivity(intent);
            } else if (album.getAlbumSource() == 2 || album.getAlbumSource() == 4) {
                DialogUtil.showHintDialog((BaseActivity)getActivity(), 12006);
            }
        }

        @NonNull
        @Override
        public Adapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Adapter.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user_collected_album, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Adapter.ViewHolder holder, int position) {
            // Restyling happens on every bind because holders are reused across rows.
            holder.updateSkin();
            Album album = albums.get(position);
            // Cover loads as a bitmap, centre-cropped, with a placeholder drawable looked up by
            // name while it loads.
            Glide.with(holder.itemView.getContext())
                    .asBitmap()
                    .load(album.getCoverUrl())
                    .placeholder(AppManager.getInstance().getDataManager().getDrawableId("ic_content_placeholder"))
                    .centerCrop()
                    .into(holder.cover);
            holder.title.setText(album.getAlbumName());
            // At most three tags are shown, and any extra tags are ignored. A slot is visible only
            // if the list has that index and its text is non-empty. For example, tags ["rock", ""]
            // show tag1 as "rock" and hide tag2 (empty) and tag3 (size 2).
            if(album.getTags() != null && !album.getTags().isEmpty()) {
                if(album.getTags().size() > 0 && !TextUtils.isEmpty(album.getTags().get(0))) {
                    holder.tag1.setVisibility(View.VISIBLE);
                    holder.tag1.setText(album.getTags().get(0));
                } else {
                    holder.tag1.setVisibility(View.GONE);
                }
                if(album.getTags().size() > 1 && !TextUtils.isEmpty(album.getTags().get(1))) {
                    holder.tag2.setVisibility(View.VISIBLE);
                    holder.tag2.setText(album.getTags().get(1));
                } else {
                    holder.tag2.setVisibility(View.GONE);
                }
                if(album.getTags().size() > 2 && !TextUtils.isEmpty(album.getTags().get(2))) {
                    holder.tag3.setVisibility(View.VISIBLE);
                    holder.tag3.setText(album.getTags().get(2));
                } else {
                    holder.tag3.setVisibility(View.GONE);
                }
            } else {
                holder.tag1.setVisibility(View.GONE);
                holder.tag2.setVisibility(View.GONE);
                holder.tag3.setVisibility(View.GONE);
            }
            // The listener is set on each bind so a reused row opens the album it currently shows,
            // not an earlier one.
            holder.itemView.setOnClickListener((v) -> onItemClick(album, v));
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero items, which lets the empty view show.
            return albums == null ? 0 : albums.size();
        }

        protected class ViewHolder extends RecyclerViewSkinViewHolder {
            private final ImageView cover;
            private final TextView title;
            private final TextView tag1;
            private final TextView tag2;
            private final TextView tag3;

            public ViewHolder(View itemView) {
                super(itemView);
                cover = itemView.findViewById(R.id.iv_item_icon);
                title = itemView.findViewById(R.id.tv_item_title);
                tag1 = itemView.findViewById(R.id.tv_item_tag_1);
                tag2 = itemView.findViewById(R.id.tv_item_tag_2);
                tag3 = itemView.findViewById(R.id.tv_item_tag_3);
                // The background tint is applied once, when the holder is created; the text
                // styling below is applied separately.
                ViewStyles.applyBackgroundTint(itemView);
            }

            @Override
            protected void onSkinChanged(Context context) {
                // The three tag views share one style, with padding from the size_20 dimension.
                ViewStyles.setTextColorStyle(title, "text_color_3");
                ViewStyles.setTextStyleWithPadding(tag1, "text_color_2", "color_13", R.dimen.size_20);
                ViewStyles.setTextStyleWithPadding(tag2, "text_color_2", "color_13", R.dimen.size_20);
                ViewStyles.setTextStyleWithPadding(tag3, "text_color_2", "color_13", R.dimen.size_20);
            }
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View parent = inflater.inflate(R.layout.fragment_user_music_collection_album, container, false);
        // All views and the adapter exist once this returns; the receiver is not registered until
        // onViewCreated.
        initViews(parent);
        return parent;
    }

    @Override
    public void onDestroyView() {
        // Unregistering before releaseViews keeps broadcasts from arriving while view fields are
        // being cleared.
        unregisterSkinReceiver();
        releaseViews();
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Styling runs before the receiver is registered, so the first rows and the empty view
        // already use the current skin.
        onSkinChanged();
        registerSkinReceiver();
        super.onViewCreated(view, savedInstanceState);
    }
}
