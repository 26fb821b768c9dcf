/*
 * Shows the favorites stored on the connected device as a list and lets the user play one on the
 * device, add it to the device playlist or delete it, keeping the list in step with the shared
 * device state. Data comes from AppManager's device controller: each network call goes through a
 * BaseApiRequest whose PendingTask callback updates the loading, refresh and load-more UI. The
 * list contents are re-read from the device state whenever a local broadcast arrives. The inner
 * Adapter keeps its own copies of the items and of the keys being deleted, and the activity's
 * deleteOvertime flag decides how deleting rows look and whether they respond to taps. onCreate
 * must build the views before it applies the skin and registers the receiver.
 */
package com.telbetia.sr.mobile.ui.device.favorite;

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
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.device.MediaItem2;
import com.telbetia.sr.mobile.controller.device.SearchItem;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.content.ContentGuideActivity;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.BottomListDialog;
import com.telbetia.sr.mobile.ui.shared.recycler_view.LoadMoreRecyclerView;
import com.telbetia.sr.mobile.ui.shared.recycler_view.RecyclerViewListDecoration;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;

import java.util.ArrayList;

import app.constants2.ErrorMessages;

public class DeviceFavoriteActivity extends BaseActivity implements BottomListDialog.ItemClickListener {
    /**
     * Menu ids serve as BottomListDialog item ids and are matched in onItemSelected, so each id
     * must stay paired with the tag type that showItemMenu attaches to it.
     */
    private static final int MENU_PLAY = 0;
    private static final int MENU_ADD_PLAYLIST = 1;
    private static final int MENU_DELETE = 2;
    private SwipeRefreshLayout refreshLayout;
    private LoadMoreRecyclerView recyclerView;
    private RecyclerViewListDecoration listDecoration;
    private TextView freeSpaceText;
    private TextView emptyText;
    private Adapter adapter;
    /**
     * Set to true by the delete-overtime broadcast and back to false when the user starts a
     * delete; the rows being deleted read it in onBindViewHolder, and it is passed to the edit
     * page.
     */
    private boolean deleteOvertime = false;

    /**
     * Handles the four actions added in registerSkinReceiver; each case changes only adapter
     * state, and the shared tail below then reloads the items and the free-space text for every
     * action.
     */
    private BroadcastReceiver favoriteReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (TextUtils.isEmpty(action)) {
                return;
            }
            switch (action) {
                //仅更新删除状态
                case "BROADCAST_ACTION_DEVICE_FAVORITE_DELETING": {
                    adapter.setDeletingKeys(AppManager.getInstance().getDeviceController().getDeviceState().getPendingKeys());
                    recyclerView.getAdapter().notifyDataSetChanged();
                    break;
                }
                //收藏更新
                case "BROADCAST_ACTION_DEVICE_FAVORITE": {
                    adapter.setItems(AppManager.getInstance().getDeviceController().getDeviceState().getSearchItems());
                    recyclerView.getAdapter().notifyDataSetChanged();
                    break;
                }
                case "BROADCAST_ACTION_DEVICE_FAVORITE_DELETE_OVERTIME": {
                    // The flag is set and the adapter copies the pending keys before the
                    // controller's keys are cleared, so these rows keep their overtime hint after
                    // the shared list is emptied.
                    setDeleteOvertime(true);
                    adapter.setDeletingKeys(AppManager.getInstance().getDeviceController().getDeviceState().getPendingKeys());
                    //设备删除超时，做删除处理
                    AppManager.getInstance().getDeviceController().getDeviceState().clearPendingKeys();
                    recyclerView.getAdapter().notifyDataSetChanged();
                    break;
                }
                default:
                    break;
            }
            // This runs for every action, including BROADCAST_ACTION_DEVICE_STATE, which has no
            // case of its own, so a state change alone still refreshes the rows and the storage
            // figures.
            ArrayList<SearchItem> items = AppManager.getInstance().getDeviceController().getDeviceState().getSearchItems();
            adapter.setItems(items);
            // With no items the free-space line is blanked; otherwise the device's free space and
            // total storage fill the two arguments of the free_space format string.
            if (items == null || items.size() == 0) {
                freeSpaceText.setText("");
            } else {
                freeSpaceText.setText(getString(R.string.free_space, AppManager.getInstance().getDeviceController().getDeviceState().getFreeSpace(), AppManager.getInstance().getDeviceController().getDeviceState().getStorageTotal()));
            }
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    };

    /**
     * Must pair with registerSkinReceiver; onDestroy calls it so the receiver no longer touches
     * this activity's views after teardown.
     */
    private void unregisterSkinReceiver() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(favoriteReceiver);
    }

    /**
     * Builds the list from the device state cached in the controller, then wires swipe refresh and
     * load-more; the first page request fires from the one-shot layout listener below.
     */
    private void initView() {
        setToolbarTitleRes(R.string.device_favorite);
        setToolbarEndAction(this::openEditPage, R.string.edit);

        emptyText = findViewById(R.id.tv_empty);
        emptyText.setText(R.string.no_device_favorite);

        freeSpaceText = findViewById(R.id.tv_free_space);

        //recyclerview
        recyclerView = findViewById(R.id.rv_single);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        listDecoration = new RecyclerViewListDecoration(this, RecyclerView.VERTICAL, false, true);
        recyclerView.addItemDecoration(listDecoration);

        adapter = new Adapter();
        // The adapter starts with the cached items and the cached pending keys, so a delete that
        // is still running shows its deleting hint at once.
        ArrayList<SearchItem> items = AppManager.getInstance().getDeviceController().getDeviceState().getSearchItems();
        adapter.setItems(items);
        adapter.setDeletingKeys(AppManager.getInstance().getDeviceController().getDeviceState().getPendingKeys());
        if (items == null || items.size() == 0) {
            freeSpaceText.setText("");
        } else {
            freeSpaceText.setText(getString(R.string.free_space, AppManager.getInstance().getDeviceController().getDeviceState().getFreeSpace(), AppManager.getInstance().getDeviceController().getDeviceState().getStorageTotal()));
        }

        recyclerView.setAdapter(adapter);
        // Load-more starts out finished with false before any data exists; loadMoreItems or
        // refreshFavorites later passes the real flag from the response.
        recyclerView.finishLoadMore(false);
        recyclerView.setEmptyView(findViewById(R.id.ll_empty));
        recyclerView.setAutoLoadMoreEnable(true);
        recyclerView.setLoadMoreListener(this::onLoadMore);


        refreshLayout = findViewById(R.id.srl_single);
        refreshLayout.setOnRefreshListener(this::onRefresh);

        // The listener removes itself on its first call, so the check runs only once, after the
        // first layout, when the visible positions are known.
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // More is loaded when the last item is fully visible (its index is itemCount - 1);
                // an empty list (-1, no visible item) loads its first page.
                if (layoutManager.findLastCompletelyVisibleItemPosition() == adapter.getItemCount() - 1) {
                    loadMoreItems();
                }
            }
        });

        // If the controller has no favorite delete in flight, any leftover pending keys are stale,
        // so they are cleared and the adapter's copy is reset to match, which drops the deleting
        // hints set above.
        if (!AppManager.getInstance().getDeviceController().hasPendingFavoriteDelete()) {
            AppManager.getInstance().getDeviceController().getDeviceState().clearPendingKeys();
            adapter.setDeletingKeys(AppManager.getInstance().getDeviceController().getDeviceState().getPendingKeys());
            recyclerView.getAdapter().notifyDataSetChanged();
        }

    }

    private boolean isDeleteOvertime() {
        return deleteOvertime;
    }

    /**
     * The edit page gets the current overtime flag under the extra name "boolean".
     */
    private void openEditPage(View view) {
        Intent intent = new Intent(this, DeviceFavoriteEditActivity.class);
        intent.putExtra("boolean", isDeleteOvertime());
        startActivity(intent);
    }

    /**
     * The load-more listener goes through refreshFavorites, which calls loadDeviceFavorites with
     * false and shows no loading overlay, unlike loadMoreItems.
     */
    private void onLoadMore() {
        refreshFavorites();
    }

    /**
     * A swipe refresh reloads the device favorites through refreshDeviceState.
     */
    private void onRefresh() {
        refreshDeviceState();
    }

    /**
     * The callback shows loading while the request is Getting; once finished, a retryCount of zero
     * shows the push-and-play text, and any other value goes to the hint dialog.
     */
    private void playOnDevice(MediaItem2 item) {
        BaseApiRequest request = new BaseApiRequest();
        request.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (request.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (request.isFinished()) {
                    hideLoading();
                    if (request.retryCount == 0) {
                        DialogUtil.showTextDialog(DeviceFavoriteActivity.this, request.retryCount, ErrorMessages.buildPushAndPlayHint());
                    } else {
                        DialogUtil.showHintDialog(DeviceFavoriteActivity.this, request.retryCount);
                    }
                }
            }
        });
        AppManager.getInstance().getDeviceController().sendPlaySingle(request, item);
    }

    /**
     * Same callback pattern as playOnDevice, but on success it shows the playlist-added text.
     */
    private void addToPlaylist(MediaItem2 item) {
        BaseApiRequest request = new BaseApiRequest();
        request.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (request.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (request.isFinished()) {
                    hideLoading();
                    if (request.retryCount == 0) {
                        DialogUtil.showTextDialog(DeviceFavoriteActivity.this, request.retryCount, ErrorMessages.buildPlaylistAddedHint());
                    } else {
                        DialogUtil.showHintDialog(DeviceFavoriteActivity.this, request.retryCount);
                    }
                }
            }
        });
        AppManager.getInstance().getDeviceController().addToDevicePlaylist(request, item);
    }

    /**
     * The single key is wrapped in a list for the batch delete call. Nothing here touches the
     * adapter; rows change only when the favorite broadcasts arrive.
     */
    private void deleteFavorite(String key) {
        ArrayList<String> keys = new ArrayList<>();
        keys.add(key);
        BaseApiRequest request = new BaseApiRequest();
        request.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (request.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (request.isFinished()) {
                    hideLoading();
                    if (request.retryCount == 0) {
                        DialogUtil.showMessage(DeviceFavoriteActivity.this, getString(R.string.notify_device_delete));
                    } else {
                        DialogUtil.showHintDialog(DeviceFavoriteActivity.this, request.retryCount);
                    }
                }
            }
        });
        AppManager.getInstance().getDeviceController().deleteDeviceFavorites(request, keys);
    }

    /**
     * Swipe refresh is disabled and the list is marked as loading more until the request finishes.
     * A retryCount of zero counts as success; any other value shows the hint dialog and ends
     * load-more with false.
     */
    private void loadMoreItems() {
        refreshLayout.setEnabled(false);
        recyclerView.setLoadingMore(true);
        BaseApiRequest request = new BaseApiRequest();
        request.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (request.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (request.isFinished()) {
                    hideLoading();
                    refreshLayout.setEnabled(true);
                    if (request.retryCount == 0) {
                        // The response extras carry a Boolean under this key, which is unboxed and
                        // passed to finishLoadMore.
                        boolean more = (Boolean) request.extras.get("RESP_MAP_KEY_BOOLEAN");
                        recyclerView.finishLoadMore(more);
                    } else {
                        DialogUtil.showHintDialog(DeviceFavoriteActivity.this, request.retryCount);
                        recyclerView.finishLoadMore(false);
                    }
                }
            }
        });
        AppManager.getInstance().getDeviceController().loadDeviceFavorites(request, true);
    }


    /**
     * Auto load-more is switched off before the refresh starts. Once finished, the swipe spinner
     * stops; on success the Boolean from the extras goes to finishLoadMore, and on failure only
     * the hint dialog appears.
     */
    private void refreshDeviceState() {
        recyclerView.setAutoLoadMoreEnable(false);
        BaseApiRequest request = new BaseApiRequest();
        request.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (request.isFinished()) {
                    refreshLayout.setRefreshing(false);
                    if (request.retryCount == 0) {
                        boolean more = (Boolean) request.extras.get("RESP_MAP_KEY_BOOLEAN");
                        recyclerView.finishLoadMore(more);
                    } else {
                        DialogUtil.showHintDialog(DeviceFavoriteActivity.this, request.retryCount);
                    }
                }
            }
        });
        AppManager.getInstance().getDeviceController().refreshDeviceFavorites(request);
    }

    /**
     * Works like loadMoreItems but passes false to loadDeviceFavorites and does not touch the
     * loading overlay or the loading-more state.
     */
    private void refreshFavorites() {
        refreshLayout.setEnabled(false);
        BaseApiRequest request = new BaseApiRequest();
        request.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (request.isFinished()) {
                    refreshLayout.setEnabled(true);
                    if (request.retryCount == 0) {
                        boolean more = (Boolean) request.extras.get("RESP_MAP_KEY_BOOLEAN");
                        recyclerView.finishLoadMore(more);
                    } else {
                        DialogUtil.showHintDialog(DeviceFavoriteActivity.this, request.retryCount);
                        recyclerView.finishLoadMore(false);
                    }
                }
            }
        });
        AppManager.getInstance().getDeviceController().loadDeviceFavorites(request, false);
    }

    private void setDeleteOvertime(boolean deleteOvertime) {
        this.deleteOvertime = deleteOvertime;
    }

    /**
     * Registers with the app-local LocalBroadcastManager for the device-state action and the three
     * favorite actions that favoriteReceiver switches on.
     */
    private void registerSkinReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("BROADCAST_ACTION_DEVICE_STATE");
        filter.addAction("BROADCAST_ACTION_DEVICE_FAVORITE");
        filter.addAction("BROADCAST_ACTION_DEVICE_FAVORITE_DELETING");
        filter.addAction("BROADCAST_ACTION_DEVICE_FAVORITE_DELETE_OVERTIME");
        LocalBroadcastManager.getInstance(this).registerReceiver(favoriteReceiver, filter);
    }

    @Override
    public void onItemSelected(int id, Parcelable tag) {
        switch (id) {
            case MENU_PLAY: {
                if (!AppManager.getInstance().getDeviceController().getDeviceState().isOnline()) {
                    DialogUtil.showMessage(this, getString(R.string.device_off_line_push_music_not_work_hint));
                } else if (!AppManager.getInstance().getDeviceController().isDeviceSelected()) {
                    startActivity(new Intent(this, ContentGuideActivity.class));
                } else {
                    // The cast holds because showItemMenu attaches the MediaItem2 to the play and
                    // playlist entries and the SearchItem to the delete entry.
                    playOnDevice((MediaItem2) tag);
                }
                break;
            }
            case MENU_ADD_PLAYLIST: {
                if (!AppManager.getInstance().getDeviceController().getDeviceState().isOnline()) {
                    DialogUtil.showMessage(this, getString(R.string.device_off_line_push_music_not_work_hint));
                } else if (!AppManager.getInstance().getDeviceController().isDeviceSelected()) {
                    startActivity(new Intent(this, ContentGuideActivity.class));
                } else {
                    addToPlaylist((MediaItem2) tag);
                }
                break;
            }
            case MENU_DELETE: {
                if (!AppManager.getInstance().getDeviceController().getDeviceState().isOnline()) {
                    DialogUtil.showMessage(this, getString(R.string.device_off_line_delete_favorite_not_work_hint));
                } else {
                    // A new delete clears the overtime state, so its rows show the plain deleting
                    // hint until another overtime broadcast arrives.
                    setDeleteOvertime(false);
                    deleteFavorite(((SearchItem) tag).getKey());
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_favorite);
        initView();
        onSkinChanged();
        registerSkinReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterSkinReceiver();
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();

        recyclerView.getAdapter().notifyDataSetChanged();

        ViewStyles.setImageFromResource(this, findViewById(R.id.iv_empty), "ic_without_playlist");
        ViewStyles.setTextColorAndSize(emptyText, "text_size_label_3", "text_color_label_2");
        ViewStyles.setTextColorAndSize(freeSpaceText, "text_size_label_6", "text_color_label_6");

        listDecoration.updateStyle();

        ViewStyles.refreshSwipeColors(refreshLayout);
        View view = findViewById(R.id.iv_divider);
        ViewStyles.setSolidBackground(view, "color_line_1");
        ViewStyles.setSolidBackground(freeSpaceText, "color_bottom_bar_1");
    }


    /**
     * Holds its own item list and its own copy of the deleting keys, so later changes to the
     * controller's lists show up only after setItems or setDeletingKeys and a notify call.
     */
    public class Adapter extends RecyclerView.Adapter<Adapter.ViewHolder> {
        private ArrayList<SearchItem> items;
        private ArrayList<String> deletingKeys;

        public Adapter() {
            items = new ArrayList<>();
            deletingKeys = new ArrayList<>();
        }

        private void showItemMenu(SearchItem item, View view) {
            // The MediaItem2 gets the item key minus its first five characters, so each key must
            // be at least five characters long, or substring throws.
            MediaItem2 mediaItem = new MediaItem2(item.getTitle(), item.getFilePath(), 5, item.getKey().substring(5));
            ArrayList<BottomListDialog.Item> items = new ArrayList<>();
            items.add(new BottomListDialog.Item(MENU_PLAY, "pop_ic_play_on_device", getString(R.string.device_play), mediaItem));
            items.add(new BottomListDialog.Item(MENU_ADD_PLAYLIST, "pop_ic_add_to_playlist", getString(R.string.add_to_device_play_list), mediaItem));
            items.add(new BottomListDialog.Item(MENU_DELETE, "pop_ic_delete", getString(R.string.delete), item));
            BottomListDialog.show(getSupportFragmentManager(), mediaItem.getName(), items);
        }

        /**
         * Clears and then copies, so the adapter never shares the controller's list; a list passed
         * in is reflected only as it was at this call.
         */
        private void setItems(ArrayList<SearchItem> items) {
            this.items.clear();
            this.items.addAll(items);
        }

        /**
         * A fresh copy is taken, so clearing the controller's pending keys afterwards leaves these
         * rows still marked.
         */
        public void setDeletingKeys(ArrayList<String> keys) {
            deletingKeys = new ArrayList<>(keys);
        }

        /**
         * A linear scan with equals, so it is cheap only while few deletes are pending; a null
         * deletingKey would throw here.
         */
        private boolean isDeleting(String key) {
            for (String deletingKey : deletingKeys) {
                if (deletingKey.equals(key)) return true;
            }
            return false;
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // The skin is reapplied on every bind, which is how onSkinChanged's
            // notifyDataSetChanged restyles rows that are already on screen.
            holder.updateSkin();
            SearchItem item = items.get(position);
            // Row numbers are one-based, so position 0 shows "1".
            holder.indexView.setText(String.valueOf(position + 1));
            holder.timeView.setText(item.getDuration());
            // An empty size shows the "- -" placeholder; a title with a non-empty actor is shown
            // as "Title - Actor".
            holder.sizeView.setText(TextUtils.isEmpty(item.getSize()) ? "- -" : item.getSize());
            String title = item.getTitle();
            if (!TextUtils.isEmpty(item.getActor())) {
                title += " - " + item.getActor();
            }
            holder.titleView.setText(title);
            // The listener captures this bind's item, so a recycled holder opens the menu for
            // whatever item it now shows.
            holder.itemView.setOnClickListener(view -> {
                showItemMenu(item, view);
            });
            if (isDeleting(item.getKey())) {
                // This must come after setOnClickListener, which makes the view clickable again;
                // deleting rows accept taps only once the delete has timed out. Only this branch
                // calls setClickable, and the hint text follows the same flag.
                holder.itemView.setClickable(deleteOvertime);
                holder.hintView.setText(deleteOvertime ? R.string.device_favorite_delete_overtime : R.string.device_favorite_deleting);
                holder.hintView.setVisibility(View.VISIBLE);
            } else {
                holder.hintView.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero rows.
            return items == null ? 0 : items.size();
        }

        @NonNull
        @Override
        public Adapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_device_favorite_info, parent, false));
        }


        /**
         * Finds its views once in the constructor; colors and icons are applied in onSkinChanged
         * by style keys, not in the layout.
         */
        protected class ViewHolder extends RecyclerViewSkinViewHolder {
            private final TextView indexView;
            private final TextView titleView;
            private final TextView timeView;
            private final TextView sizeView;
            private final TextView hintView;
            private final ImageView timeIconView;
            private final ImageView sizeIconView;

            public ViewHolder(View itemView) {
                super(itemView);
                indexView = itemView.findViewById(R.id.tv_item_index);
                titleView = itemView.findViewById(R.id.tv_item_title);
                hintView = itemView.findViewById(R.id.tv_item_hint);
                timeView = itemView.findViewById(R.id.tv_item_time_length);
                sizeView = itemView.findViewById(R.id.tv_item_file_size);
                timeIconView = itemView.findViewById(R.id.iv_item_time_length);
                sizeIconView = itemView.findViewById(R.id.iv_item_file_size);
            }

            @Override
            protected void onSkinChanged(Context context) {
                ViewStyles.setSolidBackground(itemView, "color_cell_1");
                ViewStyles.setTextColorAndSize(indexView, "text_size_cell_1", "text_color_cell_3");
                ViewStyles.setTextColorAndSize(titleView, "text_size_cell_3", "text_color_cell_1");
                ViewStyles.setTextColorAndSize(hintView, "text_size_cell_7", "text_color_cell_2");
                ViewStyles.setImageFromResource(context, timeIconView, "ic_album_clock");
                ViewStyles.setImageFromResource(context, sizeIconView, "ic_album_file");
                ViewStyles.setTextColorAndSize(timeView, "text_size_cell_5", "text_color_cell_2");
                ViewStyles.setTextColorAndSize(sizeView, "text_size_cell_5", "text_color_cell_2");
            }
        }
    }

}
