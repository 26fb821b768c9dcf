/*
 * Runs a multi-select editing screen over the user's collected albums, where rows can be selected
 * and the chosen ones deleted through a confirm dialog. AlbumAdapter keeps a copy of the
 * controller's album list plus one selection flag per row. It rebuilds that copy whenever a local
 * broadcast on the collected-album action reports a reset, an appended page or a deletion.
 * Refresh, paging and delete each send a BaseApiRequest through the user controller and bind a
 * PendingTask that re-enables the controls once the request finishes. While a request is running,
 * the swipe refresh, auto-loading and the delete button are disabled in different combinations to
 * keep overlapping requests apart.
 */
package com.telbetia.sr.mobile.ui.user;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.user.Album;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.ConfirmDialog;
import com.telbetia.sr.mobile.ui.shared.recycler_view.LoadMoreRecyclerView;
import com.telbetia.sr.mobile.ui.shared.recycler_view.NoBlinkItemAnimator;
import com.telbetia.sr.mobile.ui.shared.recycler_view.RecyclerViewListDecoration;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;

import java.util.ArrayList;

/**
 * The activity holds the list and bottom-bar adapters as fields, so initViews must run before any
 * code that touches them, including the receiver and onSkinChanged.
 */
public class UserMusicCollectionEditAlbumActivity extends BaseActivity {
    private SwipeRefreshLayout refreshLayout;
    private LoadMoreRecyclerView recyclerView;
    private ImageView emptyIcon;
    private TextView emptyText;
    private AlbumAdapter albumAdapter;
    private BottomOptionAdapter bottomAdapter;

    /**
     * Reads the action from an extra and rebuilds the adapter from the controller for the reset,
     * append and delete cases. A missing or unrecognised action leaves the list as it is.
     */
    private BroadcastReceiver collectedAlbumReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getStringExtra("BROADCAST_EXTRA_KEY_COLLECTED_ALBUM_ACTION");
            if (action != null) {
                switch (action) {
                    case "BROADCAST_EXTRA_VALUE_COLLECTED_ALBUM_LIST_RESET":
                        albumAdapter.resetAlbums();
                        break;

                    case "BROADCAST_EXTRA_VALUE_COLLECTED_ALBUM_LIST_ADD_TO_BOTTOM":
                        albumAdapter.appendNewAlbums();
                        break;

                    case "BROADCAST_EXTRA_VALUE_COLLECTED_ALBUM_LIST_DELETE":
                        albumAdapter.deleteSelected();
                        break;

                    case "BROADCAST_EXTRA_VALUE_COLLECTED_ALBUM_LIST_ADD_TO_TOP":
                        break;
                }
            }
        }
    };

    /**
     * Pairs with registerSkinReceiver and is called from onDestroy, so the receiver does not
     * outlive the activity.
     */
    private void unregisterSkinReceiver() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(collectedAlbumReceiver);
    }

    /**
     * The toolbar start text is set up before AlbumAdapter is built, because its constructor runs
     * resetAlbums, which updates startTextView through updateSelectAllText.
     */
    private void initViews() {
        setToolbarTitleRes(R.string.multi_select_edit);
        setToolbarStartText(this::onSelectAllClick, R.string.select_all);
        setToolbarEndAction(this::onCloseClick, R.string.close);

        emptyIcon = findViewById(R.id.iv_empty);
        emptyText = findViewById(R.id.tv_empty);
        emptyText.setText(R.string.no_collection);
        refreshLayout = findViewById(R.id.swipe_refresh_layout);
        refreshLayout.setOnRefreshListener(this::onRefresh);
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new RecyclerViewListDecoration(this, LinearLayoutManager.VERTICAL, false, true));
        albumAdapter = new AlbumAdapter();
        recyclerView.setAdapter(albumAdapter);
        recyclerView.setEmptyView(findViewById(R.id.ll_empty));
        recyclerView.setAutoLoadMoreEnable(true);
        recyclerView.setLoadMoreListener(this::onLoadMore);
        recyclerView.setItemAnimator(new NoBlinkItemAnimator());
        // Runs once after the first layout, so the check below sees real item positions rather
        // than an empty layout.
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first, so later layout passes cannot start more page
                // loads.
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                // The whole list fits on screen, so fetch the next page right away
                if (layoutManager instanceof LinearLayoutManager && ((LinearLayoutManager) layoutManager)
                        .findLastCompletelyVisibleItemPosition() == albumAdapter.getItemCount()) {
                    autoLoadNextPage();
                }
            }
        });

        // The bottom bar is a one-column grid holding the single delete option.
        RecyclerView bottomRecyclerView = findViewById(R.id.rv_bottom);
        bottomRecyclerView.setHasFixedSize(true);
        bottomRecyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        bottomAdapter = new BottomOptionAdapter();
        bottomRecyclerView.setAdapter(bottomAdapter);
    }

    /**
     * The select-all label doubles as the toggle state. When it shows the cancel text, everything
     * is deselected; otherwise everything is selected. The label is set here because selectAll
     * does not update it.
     */
    private void onSelectAllClick(View view) {
        if (startTextView.getText().toString().equals(getString(R.string.cancel))) {
            albumAdapter.selectAll(false);
            startTextView.setText(R.string.select_all);
        } else {
            albumAdapter.selectAll(true);
            startTextView.setText(R.string.cancel);
        }
    }

    /**
     * Closing goes through the normal back handling, so it behaves like the system back button.
     */
    private void onCloseClick(View view) {
        onBackPressed();
    }

    private void onRefresh() {
        refreshAlbums();
    }

    private void onLoadMore() {
        loadNextPage();
    }

    /**
     * Supplies the bottom action bar. clickEnabled blocks the delete action while a refresh, page
     * load or delete request is running.
     */
    private class BottomOptionAdapter extends RecyclerView.Adapter<BottomOptionAdapter.BottomOptionViewHolder> {
        private static final int DELETE_VIEW_TYPE = 1;
        private boolean clickEnabled = true;

        /**
         * The selected albums are captured when the button is pressed, and the confirm callback
         * deletes that snapshot even if the selection changes while the dialog is open. An empty
         * selection shows a prompt and no dialog.
         */
        private void onDeleteClick(View view) {
            if (!clickEnabled) {
                return;
            }

            final ArrayList<Album> selectedAlbums = albumAdapter.getSelectedAlbums();
            if (selectedAlbums.isEmpty()) {
                DialogUtil.showMessage(UserMusicCollectionEditAlbumActivity.this, getString(R.string.plz_select_delete_music));
                return;
            }

            new ConfirmDialog.ConfirmDialogBuilder(view.getContext())
                    .setTitleRes(R.string.hint)
                    .setMessageRes(R.string.confirm_delete_select_albums)
                    .setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss())
                    .setPositiveButton(R.string.confirm, (dialog, which) -> {
                        dialog.dismiss();
                        deleteSelectedAlbums(selectedAlbums);
                    }).show();
        }

        private class BottomOptionViewHolder extends RecyclerViewSkinViewHolder {
            private ImageView iconView;
            private TextView titleView;

            /**
             * The background tint is applied once here, and skin colours are applied later through
             * onSkinChanged.
             */
            private BottomOptionViewHolder(@NonNull ViewGroup parent) {
                super(parent, R.layout.item_multi_select_bottom_option);
                iconView = itemView.findViewById(R.id.iv_item_icon);
                titleView = itemView.findViewById(R.id.tv_item_title);
                ViewStyles.applyBackgroundTint(itemView);
            }

            @Override
            protected void onSkinChanged(Context context) {
                ViewStyles.setTextColorStyle(titleView, "text_color_3");
            }
        }

        @Override
        public void onBindViewHolder(@NonNull UserMusicCollectionEditAlbumActivity.BottomOptionAdapter.BottomOptionViewHolder holder, int position) {
            // updateSkin runs on every bind, so recycled holders pick up the current skin before
            // their content is set.
            holder.updateSkin();
            // Position 0 is the only position there is, because getItemCount returns 1. It
            // receives the delete icon, label and click handler.
            if (position == 0) {
                ViewStyles.setImageFromResource(holder.itemView.getContext(), holder.iconView, "ic_edit_bar_delete");
                holder.titleView.setText(R.string.delete);
                holder.itemView.setOnClickListener(this::onDeleteClick);
            }
        }

        @NonNull
        @Override
        public UserMusicCollectionEditAlbumActivity.BottomOptionAdapter.BottomOptionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new BottomOptionViewHolder(parent);
        }

        @Override
        public int getItemCount() {
            return 1;
        }

        /**
         * Toggled off and back on by deleteSelectedAlbums, refreshAlbums and loadNextPage around
         * their requests.
         */
        private void setClickEnabled(boolean clickEnabled) {
            this.clickEnabled = clickEnabled;
        }
    }

    /**
     * Swipe refresh, auto-loading and the delete button are all disabled for the duration of the
     * request. This method does not change the local list; rows are removed only when the delete
     * broadcast makes the receiver call deleteSelected.
     */
    private void deleteSelectedAlbums(ArrayList<Album> toBeDeletedAlbums) {
        refreshLayout.setEnabled(false);
        // The current auto-load setting is saved so that it can be restored on completion rather
        // than forced on. For example, a list that had reached its last page stays without
        // auto-loading.
        boolean autoLoadEnable = recyclerView.isAutoLoadMoreEnable();
        recyclerView.setAutoLoadMoreEnable(false);
        bottomAdapter.setClickEnabled(false);
        final BaseApiRequest apiRequest = new BaseApiRequest();
        apiRequest.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                // doWork checks the request state on each call: the Getting state shows the
                // loading overlay, and a finished request restores every control disabled above.
                if (apiRequest.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (apiRequest.isFinished()) {
                    refreshLayout.setEnabled(true);
                    recyclerView.setAutoLoadMoreEnable(autoLoadEnable);
                    bottomAdapter.setClickEnabled(true);
                    hideLoading();
                    // A retryCount of zero is treated as success. Any other count is handed to the
                    // hint dialog.
                    if (apiRequest.retryCount == 0) {
                        DialogUtil.showMessage(UserMusicCollectionEditAlbumActivity.this, getString(R.string.delete_success));
                    } else {
                        DialogUtil.showHintDialog(UserMusicCollectionEditAlbumActivity.this, apiRequest.retryCount);
                    }
                }
            }
        });

        // The PendingTask is bound before the request is sent, so it is in place when the
        // controller starts updating the request.
        AppManager.getInstance().getUserController().requestDeleteAlbumCollections(apiRequest, toBeDeletedAlbums);
    }

    /**
     * albums and selectedStates are parallel lists: index i of each describes the same row. Every
     * method that changes one list adjusts the other to the same length.
     */
    private class AlbumAdapter extends RecyclerView.Adapter<AlbumAdapter.ViewHolder> {
        private ArrayList<Album> albums = new ArrayList<>();
        private ArrayList<Boolean> selectedStates = new ArrayList<>();

        private AlbumAdapter() {
            resetAlbums();
        }

        /**
         * Replaces the albums with the controller's current list, adding one flag per new album.
         * If the list did not grow, flags beyond the new size are trimmed and the list is
         * redrawn. New albums inherit the select-all state: with 5 albums
         * all selected and 8 after a page load, 3 more true flags are added, so the whole list
         * stays selected.
         */
        private void appendNewAlbums() {
            int oldTotalCount = albums.size();
            albums.clear();
            albums.addAll(AppManager.getInstance().getUserController().getCollectedAlbums());
            int newTotalCount = albums.size();
            if (oldTotalCount >= newTotalCount) {
                while (selectedStates.size() > newTotalCount) {
                    selectedStates.remove(selectedStates.size() - 1);
                }
                notifyDataSetChanged();
                updateSelectAllText();
                return;
            }

            boolean isAllSelected = isAllSelected();
            for (int i = 0; i < newTotalCount - oldTotalCount; ++i) {
                selectedStates.add(isAllSelected);
            }
            notifyDataSetChanged();
            updateSelectAllText();
        }

        /**
         * Walks backwards so that removing an entry does not shift the indexes still to be
         * visited. For example, flags [true, false, true] remove index 2, then index 0, leaving
         * only the former index 1.
         */
        private void deleteSelected() {
            for (int i = albums.size() - 1; i >= 0; --i) {
                if (selectedStates.get(i)) {
                    selectedStates.remove(i);
                    albums.remove(i);
                }
            }
            notifyDataSetChanged();
            updateSelectAllText();
        }

        /**
         * Builds a new list of the rows whose flag is set, in list order. For example, flags
         * [false, true, true] return albums 1 and 2.
         */
        private ArrayList<Album> getSelectedAlbums() {
            ArrayList<Album> selectedAlbums = new ArrayList<>();
            for (int i = 0; i < selectedStates.size(); ++i) {
                if (selectedStates.get(i)) {
                    selectedAlbums.add(albums.get(i));
                }
            }
            return selectedAlbums;
        }

        /**
         * An empty list counts as not all selected, so with no albums the label falls back to the
         * select-all text.
         */
        private boolean isAllSelected() {
            if (selectedStates.isEmpty()) {
                return false;
            }

            for (int i = 0; i < selectedStates.size(); ++i) {
                if (!selectedStates.get(i)) {
                    return false;
                }
            }
            return true;
        }

        /**
         * getAdapterPosition returns NO_POSITION while the row is being removed or rebound, and
         * such clicks are ignored. The holder's views are updated directly instead of rebinding
         * the row.
         */
        private void toggleItemSelection(ViewHolder adapter, View view) {
            int position = adapter.getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }

            boolean selected = !selectedStates.get(position);
            selectedStates.set(position, selected);
            adapter.selectedIcon.setSelected(selected);
            adapter.titleView.setSelected(selected);
            updateSelectAllText();
        }

        /**
         * Recomputes the toolbar label from the flags, so after any change it shows cancel only
         * when every row is selected.
         */
        private void updateSelectAllText() {
            if (isAllSelected()) {
                startTextView.setText(R.string.cancel);
            } else {
                startTextView.setText(R.string.select_all);
            }
        }

        /**
         * Used by the constructor and by the reset broadcast, it replaces both lists and starts
         * every row unselected.
         */
        private void resetAlbums() {
            albums.clear();
            selectedStates.clear();

            albums.addAll(AppManager.getInstance().getUserController().getCollectedAlbums());
            for (int i = 0; i < albums.size(); ++i) {
                selectedStates.add(false);
            }
            notifyDataSetChanged();
            updateSelectAllText();
        }

        /**
         * Only the flags are changed and all rows are rebound. The caller is responsible for
         * updating the toolbar label.
         */
        private void selectAll(boolean select) {
            for (int i = 0; i < selectedStates.size(); ++i) {
                selectedStates.set(i, select);
            }
            this.notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return albums.size();
        }

        /**
         * Each row has a check icon, a cover, a title and up to three tag labels. Their colours
         * come from named skin resources.
         */
        protected class ViewHolder extends RecyclerViewSkinViewHolder {
            private final ImageView selectedIcon;
            private final ImageView coverIcon;
            private final TextView titleView;
            private final TextView tagView1;
            private final TextView tagView2;
            private final TextView tagView3;

            private ViewHolder(@NonNull ViewGroup parent) {
                super(parent, R.layout.item_user_collected_album_edit);
                selectedIcon = itemView.findViewById(R.id.iv_item_selected);
                coverIcon = itemView.findViewById(R.id.iv_item_icon);
                titleView = itemView.findViewById(R.id.tv_item_title);
                tagView1 = itemView.findViewById(R.id.tv_item_tag_1);
                tagView2 = itemView.findViewById(R.id.tv_item_tag_2);
                tagView3 = itemView.findViewById(R.id.tv_item_tag_3);
                ViewStyles.applyBackgroundTint(itemView);
            }

            @Override
            protected void onSkinChanged(Context context) {
                // The check icon uses two named drawables that switch on the view's selected
                // state, which onBindViewHolder and toggleItemSelection set.
                ViewStyles.setSelectedBackground(context, selectedIcon, "ic_check_policy", "ic_check_policy_select");
                ViewStyles.setTextStateColorsByName(titleView, "text_color_3", "text_color_2");
                ViewStyles.setTextStyleWithPadding(tagView1, "text_color_2", "color_13", R.dimen.size_20);
                ViewStyles.setTextStyleWithPadding(tagView2, "text_color_2", "color_13", R.dimen.size_20);
                ViewStyles.setTextStyleWithPadding(tagView3, "text_color_2", "color_13", R.dimen.size_20);
            }
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(parent);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            holder.updateSkin();
            // The row's flag drives the selected state of both the check icon and the title, so
            // the title changes colour along with the icon.
            holder.selectedIcon.setSelected(selectedStates.get(position));
            holder.titleView.setSelected(selectedStates.get(position));

            Album album = albums.get(position);
            // The cover loads as a centre-cropped bitmap. A placeholder drawable, looked up by
            // name through the data manager, shows until it loads.
            Glide.with(holder.itemView.getContext())
                    .asBitmap()
                    .load(album.getCoverUrl())
                    .placeholder(AppManager.getInstance().getDataManager().getDrawableId("ic_content_placeholder"))
                    .centerCrop()
                    .into(holder.coverIcon);
            holder.titleView.setText(album.getAlbumName());
            // Up to three tags are shown, one per label. A label is hidden when its tag is missing
            // or empty. For example, tags ["rock", ""] show only the first label.
            if (album.getTags() != null && !album.getTags().isEmpty()) {
                if (album.getTags().size() > 0 && !TextUtils.isEmpty(album.getTags().get(0))) {
                    holder.tagView1.setVisibility(View.VISIBLE);
                    holder.tagView1.setText(album.getTags().get(0));
                } else {
                    holder.tagView1.setVisibility(View.GONE);
                }

                if (album.getTags().size() > 1 && !TextUtils.isEmpty(album.getTags().get(1))) {
                    holder.tagView2.setVisibility(View.VISIBLE);
                    holder.tagView2.setText(album.getTags().get(1));
                } else {
                    holder.tagView2.setVisibility(View.GONE);
                }

                if (album.getTags().size() > 2 && !TextUtils.isEmpty(album.getTags().get(2))) {
                    holder.tagView3.setVisibility(View.VISIBLE);
                    holder.tagView3.setText(album.getTags().get(2));
                } else {
                    holder.tagView3.setVisibility(View.GONE);
                }
            } else {
                holder.tagView1.setVisibility(View.GONE);
                holder.tagView2.setVisibility(View.GONE);
                holder.tagView3.setVisibility(View.GONE);
            }

            // The listener is attached again on every bind and reads the position at click time
            // through the holder, so it stays correct after rows move.
            holder.itemView.setOnClickListener(view -> toggleItemSelection(holder, view));
        }
    }

    /**
     * Subscribes through LocalBroadcastManager, so only broadcasts sent within this app reach the
     * receiver.
     */
    private void registerSkinReceiver() {
        IntentFilter intentFilter = new IntentFilter("BROADCAST_ACTION_COLLECTED_ALBUM_LIST");
        LocalBroadcastManager.getInstance(this).registerReceiver(collectedAlbumReceiver, intentFilter);
    }

    /**
     * The order of these calls matters. initViews creates the views and adapters that
     * onSkinChanged and the receiver dereference, so it has to run first.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_music_collection_edit_album);
        initViews();
        onSkinChanged();
        registerSkinReceiver();
    }

    /**
     * The receiver is unregistered before super.onDestroy, so no list broadcast reaches an
     * activity that is shutting down.
     */
    @Override
    protected void onDestroy() {
        unregisterSkinReceiver();
        super.onDestroy();
    }

    /**
     * Called from the first-layout check when the whole list is already visible. It marks the list
     * as loading itself because the list's load-more listener did not start this load.
     */
    public void autoLoadNextPage() {
        refreshLayout.setEnabled(false);
        recyclerView.setLoadingMore(true);
        final BaseApiRequest apiRequest = new BaseApiRequest();
        apiRequest.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (apiRequest.isFinished()) {
                    refreshLayout.setEnabled(true);
                    if (apiRequest.retryCount == 0) {
                        // The boolean extra is unboxed, so a successful response must include it.
                        // Its value decides whether auto-loading continues.
                        boolean autoLoadMoreEnable = (boolean) apiRequest.extras.get("RESP_MAP_KEY_BOOLEAN");
                        recyclerView.finishLoadMore(autoLoadMoreEnable);
                    } else {
                        DialogUtil.showHintDialog(UserMusicCollectionEditAlbumActivity.this, apiRequest.retryCount);
                        // After a failure, finishLoadMore(false) ends the loading state and turns
                        // auto-loading off.
                        recyclerView.finishLoadMore(false);
                    }
                }
            }
        });

        AppManager.getInstance().getUserController().requestNextAlbumCollections(apiRequest);
    }

    /**
     * The swipe gesture is already showing its spinner, so the refresh layout stays enabled and is
     * only told to stop refreshing at the end. Auto-loading is turned back on only by a successful
     * response.
     */
    public void refreshAlbums() {
        recyclerView.setAutoLoadMoreEnable(false);
        bottomAdapter.setClickEnabled(false);
        final BaseApiRequest apiRequest = new BaseApiRequest();
        apiRequest.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (apiRequest.isFinished()) {
                    refreshLayout.setRefreshing(false);
                    bottomAdapter.setClickEnabled(true);
                    if (apiRequest.retryCount == 0) {
                        boolean autoLoadMoreEnable = (boolean) apiRequest.extras.get("RESP_MAP_KEY_BOOLEAN");
                        recyclerView.setAutoLoadMoreEnable(autoLoadMoreEnable);
                    } else {
                        DialogUtil.showHintDialog(UserMusicCollectionEditAlbumActivity.this, apiRequest.retryCount);
                    }
                }
            }
        });

        AppManager.getInstance().getUserController().requestInitialAlbumCollections(apiRequest);
    }

    /**
     * Runs from the list's load-more listener. Unlike autoLoadNextPage, it also disables the
     * delete button until the request finishes.
     */
    public void loadNextPage() {
        refreshLayout.setEnabled(false);
        bottomAdapter.setClickEnabled(false);
        final BaseApiRequest apiRequest = new BaseApiRequest();
        apiRequest.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (apiRequest.isFinished()) {
                    refreshLayout.setEnabled(true);
                    bottomAdapter.setClickEnabled(true);
                    if (apiRequest.retryCount == 0) {
                        boolean autoLoadMoreEnable = (boolean) apiRequest.extras.get("RESP_MAP_KEY_BOOLEAN");
                        recyclerView.finishLoadMore(autoLoadMoreEnable);
                    } else {
                        DialogUtil.showHintDialog(UserMusicCollectionEditAlbumActivity.this, apiRequest.retryCount);
                    }
                }
            }
        });

        AppManager.getInstance().getUserController().requestNextAlbumCollections(apiRequest);
    }

    /**
     * Notifying both adapters rebinds every row, and each bind calls updateSkin, so the visible
     * rows take on the new skin.
     */
    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        ViewStyles.refreshSwipeColors(refreshLayout);
        albumAdapter.notifyDataSetChanged();
        bottomAdapter.notifyDataSetChanged();
        ViewStyles.setImageFromResource(this, emptyIcon, "ic_without_playlist");
        ViewStyles.setTextColorStyle(emptyText, "text_color_3");
    }
}
