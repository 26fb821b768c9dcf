/*
 * Shows the device's cloud collection as a paged, pull-to-refresh list and lets the user send its
 * items to a selected device or delete them. The item data lives in the device controller reached
 * through AppManager. This activity asks the controller to load, refresh or delete, and copies the
 * controller's items into the adapter at start and whenever the collection broadcast arrives. Each
 * network action creates a BaseApiRequest bound to the activity with a PendingTask whose doWork
 * reads the request state: it shows loading while Getting and a result or hint dialog once
 * finished. A row tap opens a bottom dialog, and the chosen entry returns through onItemSelected.
 */
package com.telbetia.sr.mobile.ui.device.cloudy_collection;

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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.device.MediaItem;
import com.telbetia.sr.mobile.controller.device.MediaItem2;
import com.telbetia.sr.mobile.controller.device.SearchItem;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.content.ContentGuideActivity;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.BottomListDialog;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.ConfirmDialog2;
import com.telbetia.sr.mobile.ui.shared.recycler_view.LoadMoreRecyclerView;
import com.telbetia.sr.mobile.ui.shared.recycler_view.RecyclerViewListDecoration;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;

import java.util.ArrayList;

import app.constants2.ErrorMessages;

public class DeviceCloudyCollectionActivity extends BaseActivity implements BottomListDialog.ItemClickListener {

    /**
     * Ids for the bottom dialog entries: showItemDialog puts them on each entry, and
     * onItemSelected switches on them, so the two must stay in step.
     */
    private static final int ITEM_PLAY = 0;
    private static final int ITEM_ADD_TO_PLAYLIST = 1;
    private static final int ITEM_DELETE = 2;

    private LoadMoreRecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;

    private LinearLayout bottomLayout;

    private TextView pushAllView;
    private TextView addAllView;

    private RecyclerViewListDecoration listDecoration;
    private Adapter adapter;

    private TextView emptyText;

    /**
     * The order matters: onSkinChanged styles views that initViews assigns, so calling it earlier
     * would dereference null fields.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_cloudy_collection);
        initViews();
        onSkinChanged();

        // Paired with the unregister in onDestroy so the LocalBroadcastManager stops holding this
        // activity's receiver once it is gone.
        registerSkinReceiver();
    }

    @Override
    public void onDestroy() {
        unregisterSkinReceiver();
        super.onDestroy();
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();

        // Rebinding every row makes each holder run updateSkin again, because onBindViewHolder
        // calls it first.
        recyclerView.getAdapter().notifyDataSetChanged();
        ViewStyles.loadBackgroundImage(this, findViewById(R.id.iv_empty), "ic_without_playlist");

        listDecoration.updateStyle();
        ViewStyles.refreshSwipeColors(refreshLayout);

        ViewStyles.setSimpleBackground(bottomLayout, "color_bottom_bar_1");
        ViewStyles.setTextColorAndSize(pushAllView, "text_size_section_2", "text_color_section_4");
        ViewStyles.setTextColorAndSize(addAllView, "text_size_section_2", "text_color_section_4");

        ViewStyles.setSimpleBackground(findViewById(R.id.iv_divider), "color_line_1");
        ViewStyles.setSimpleBackground(findViewById(R.id.iv_divider_0), "color_line_1");

        ViewStyles.setTextColorAndSize(emptyText, "text_size_label_3", "text_color_label_2");
    }

    private void initViews() {
        setToolbarTitleRes(R.string.cloudy_collection);
        setToolbarEndAction(this::onEditClick, R.string.edit);

        emptyText = findViewById(R.id.tv_empty);
        emptyText.setText(R.string.no_device_favorite);

        recyclerView = findViewById(R.id.rv_single);
        // The list is laid out top to bottom by a LinearLayoutManager, with
        // RecyclerViewListDecoration drawing between rows.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        listDecoration = new RecyclerViewListDecoration(this, RecyclerView.VERTICAL, false, true);
        recyclerView.addItemDecoration(listDecoration);

        adapter = new Adapter();
        // Seeds the adapter with whatever the controller already holds, so rows can appear before
        // the first page request finishes.
        adapter.setItems(AppManager.getInstance().getDeviceController().getCloudyCollection().getItems());
        recyclerView.setAdapter(adapter);

        // Passing false marks the list as not yet at its end, so load-more stays possible until a
        // response reports otherwise.
        recyclerView.finishLoadMore(false);
        recyclerView.setEmptyView(findViewById(R.id.ll_empty));
        // The empty-state callback hides the bottom push/add bar when there are no rows.
        recyclerView.setOnEmptyStateChangeListener(this::setEmptyState);
        recyclerView.setAutoLoadMoreEnable(true);
        recyclerView.setLoadMoreListener(this::onLoadMore);

        refreshLayout = findViewById(R.id.srl_single);
        refreshLayout.setOnRefreshListener(this::onRefresh);

        // Defers the first page load until the list has been laid out once. The listener removes
        // itself before loading, so the many later layout passes do not start the load again.
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                loadFirstPage();
            }
        });

        bottomLayout = findViewById(R.id.ll_bottom);

        pushAllView = findViewById(R.id.tv_push_all);
        addAllView = findViewById(R.id.tv_add_all);

        pushAllView.setOnClickListener(this::onPushAllClick);
        addAllView.setOnClickListener(this::onAddAllClick);
    }

    /**
     * Opens the editing screen. Any changes reach this list only through the collection broadcast
     * handled by cloudyReceiver.
     */
    private void onEditClick(View v) {
        Intent intent = new Intent(this, DeviceEditCloudyCollectionActivity.class);
        startActivity(intent);
    }

    /**
     * Toggles only the bottom action bar. The empty view itself is switched by the recycler view
     * set up in initViews.
     */
    private void setEmptyState(boolean isEmpty) {
        if (isEmpty){
            bottomLayout.setVisibility(View.GONE);
        } else {
            bottomLayout.setVisibility(View.VISIBLE);
        }
    }

    private void onLoadMore() {
        loadNextPage();
    }

    /**
     * Loads the first page (the controller call gets true) and marks the list as loading.
     * Pull-to-refresh is disabled until the request finishes, so a refresh cannot run alongside
     * the page load.
     */
    private void loadFirstPage() {
        refreshLayout.setEnabled(false);
        recyclerView.setLoadingMore(true);

        BaseApiRequest request = new BaseApiRequest();
        request.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                // While the request is Getting, a loading indicator is shown. Once it finishes, a
                // retryCount of zero is treated as success, and any other value is handed to
                // showHintDialog.
                if (request.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (request.isFinished()) {
                    hideLoading();
                    refreshLayout.setEnabled(true);

                    if (request.retryCount == 0) {
                        // The flag says whether the last page has been reached. On success it must
                        // be present, because the cast unboxes it and a missing value would throw.
                        boolean isEnd = (boolean) request.extras.get("RESP_MAP_KEY_BOOLEAN");
                        recyclerView.finishLoadMore(isEnd);
                    } else {
                        DialogUtil.showHintDialog(DeviceCloudyCollectionActivity.this, request.retryCount);
                        // After a failure the list is marked as not at its end, so load-more can
                        // be triggered again.
                        recyclerView.finishLoadMore(false);
                    }
                }
            }
        });

        AppManager.getInstance().getDeviceController().loadCloudyCollection(request, true);
    }

    /**
     * Same result handling as loadFirstPage, but the controller call gets false for a following
     * page. No loading dialog is shown, since the load-more footer already shows progress.
     */
    private void loadNextPage() {
        refreshLayout.setEnabled(false);

        BaseApiRequest request = new BaseApiRequest();
        request.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (request.isFinished()) {
                    refreshLayout.setEnabled(true);

                    if (request.retryCount == 0) {
                        boolean isEnd = (boolean) request.extras.get("RESP_MAP_KEY_BOOLEAN");
                        recyclerView.finishLoadMore(isEnd);
                    } else {
                        DialogUtil.showHintDialog(DeviceCloudyCollectionActivity.this, request.retryCount);
                        recyclerView.finishLoadMore(false);
                    }
                }
            }
        });

        AppManager.getInstance().getDeviceController().loadCloudyCollection(request, false);
    }

    private void onRefresh() {
        refreshList();
    }

    /**
     * Auto load-more is turned off while the whole collection is refreshed, so a scroll cannot
     * request a next page in the middle of the refresh. The spinner stops once the request
     * finishes, whether it succeeded or failed.
     */
    private void refreshList() {
        recyclerView.setAutoLoadMoreEnable(false);

        BaseApiRequest request = new BaseApiRequest();
        request.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (request.isFinished()) {
                    refreshLayout.setRefreshing(false);

                    if (request.retryCount == 0) {
                        boolean isEnd = (boolean) request.extras.get("RESP_MAP_KEY_BOOLEAN");
                        recyclerView.finishLoadMore(isEnd);
                    } else {
                        // On failure only the hint dialog is shown. Unlike the page loads, this
                        // branch leaves the load-more state untouched.
                        DialogUtil.showHintDialog(DeviceCloudyCollectionActivity.this, request.retryCount);
                    }
                }
            }
        });

        AppManager.getInstance().getDeviceController().refreshCloudyCollection(request);
    }

    /**
     * The adapter rows are converted to MediaItem2 before the device check. Without a selected
     * device, the user is sent to ContentGuideActivity and nothing is sent.
     */
    private void onPushAllClick(View v) {
        ArrayList<MediaItem2> items = adapter.toDeviceItems();

        if (AppManager.getInstance().getDeviceController().isDeviceSelected()){
            pushAllToDevice(items);
        } else {
            Intent intent = new Intent(v.getContext(), ContentGuideActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Same flow as onPushAllClick, but the converted items are added to the device playlist
     * instead of being sent for playback.
     */
    private void onAddAllClick(View v) {
        ArrayList<MediaItem2> items = adapter.toDeviceItems();

        if (AppManager.getInstance().getDeviceController().isDeviceSelected()){
            addAllToPlaylist(items);
        } else {
            Intent intent = new Intent(v.getContext(), ContentGuideActivity.class);
            startActivity(intent);
        }
    }

    /**
     * ITEM_PLAY sends the single item through sendPlaySingle, and ITEM_ADD_TO_PLAYLIST adds it
     * through addToDevicePlaylist. Both first require a selected device, otherwise they open
     * ContentGuideActivity. Ids that match no case are ignored.
     */
    @Override
    public void onItemSelected(int itemId, Parcelable item) {
        switch (itemId) {
            case ITEM_PLAY:
                if (AppManager.getInstance().getDeviceController().isDeviceSelected()){
                    pushItemToDevicePlaylist((MediaItem2) item);
                } else {
                    Intent intent = new Intent(this, ContentGuideActivity.class);
                    startActivity(intent);
                }
                break;
            case ITEM_ADD_TO_PLAYLIST:
                if (AppManager.getInstance().getDeviceController().isDeviceSelected()){
                    playItemOnDevice((MediaItem2) item);
                } else {
                    Intent intent = new Intent(this, ContentGuideActivity.class);
                    startActivity(intent);
                }
                break;

            case ITEM_DELETE:
                confirmDelete(item);
                break;
        }
    }

    /**
     * Asks before deleting. Only the positive button proceeds, passing the item's key. The item
     * must be a SearchItem, which is why showItemDialog gives the delete entry the original
     * MediaItem rather than a converted copy.
     */
    private void confirmDelete(Parcelable item){
        new ConfirmDialog2.Builder(this)
                .setMessageRes(R.string.confirm_delete_this_single)
                .setPositiveButtonRes(R.string.confirm, (dialog, which) -> {
                    dialog.dismiss();
                    deleteItem(((SearchItem) item).getKey());
                })
                .setNegativeButtonRes(R.string.cancel, (dialog, which) -> {
                    dialog.dismiss();
                })
                .show();
    }

    /**
     * Wraps the single id in a list because the controller's delete takes a list. The adapter is
     * not changed here; the shown code reloads rows only on the collection broadcast.
     */
    private void deleteItem(String musicId){
        ArrayList<String> items = new ArrayList<>();
        items.add(musicId);
        BaseApiRequest request = new BaseApiRequest();
        request.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (request.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (request.isFinished()) {
                    hideLoading();

                    // Success shows nothing beyond closing the loading indicator; only a non-zero
                    // retryCount shows a hint.
                    if (request.retryCount != 0) {
                        DialogUtil.showHintDialog(DeviceCloudyCollectionActivity.this, request.retryCount);
                    }
                }
            }
        });

        AppManager.getInstance().getDeviceController().deleteCloudyCollection(request, items);
    }

    /**
     * A null or empty list shows a message and returns before any request is created, so nothing
     * is sent for an empty collection.
     */
    private void pushAllToDevice(ArrayList<MediaItem2> items) {
        if (items == null || items.isEmpty()) {
            DialogUtil.showMessage(this, getString(R.string.no_push_music));
            return;
        }

        BaseApiRequest request = new BaseApiRequest();
        request.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (request.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (request.isFinished()) {
                    hideLoading();

                    if (request.retryCount == 0) {
                        // On success, retryCount is zero here and is passed along with the
                        // push-and-play hint text.
                        DialogUtil.showTextDialog(DeviceCloudyCollectionActivity.this, request.retryCount, ErrorMessages.buildPushAndPlayHint());
                    } else {
                        DialogUtil.showHintDialog(DeviceCloudyCollectionActivity.this, request.retryCount);
                    }
                }
            }
        });

        AppManager.getInstance().getDeviceController().sendPlayList(request, items);
    }

    /**
     * Uses the same empty-list guard as pushAllToDevice, with its own message. On success it shows
     * the playlist-added hint.
     */
    private void addAllToPlaylist(ArrayList<MediaItem2> items) {
        if (items == null || items.isEmpty()) {
            DialogUtil.showMessage(this, getString(R.string.no_add_push_music));
            return;
        }

        BaseApiRequest request = new BaseApiRequest();
        request.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (request.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (request.isFinished()) {
                    hideLoading();

                    if (request.retryCount == 0) {
                        DialogUtil.showTextDialog(DeviceCloudyCollectionActivity.this, request.retryCount, ErrorMessages.buildPlaylistAddedHint());
                    } else {
                        DialogUtil.showHintDialog(DeviceCloudyCollectionActivity.this, request.retryCount);
                    }
                }
            }
        });

        AppManager.getInstance().getDeviceController().addToDevicePlaylist(request, items);
    }

    /**
     * Adds one item through addToDevicePlaylist and shows the playlist-added hint on success. This
     * method handles the ITEM_ADD_TO_PLAYLIST choice.
     */
    private void playItemOnDevice(MediaItem2 item) {
        BaseApiRequest request = new BaseApiRequest();
        request.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (request.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (request.isFinished()) {
                    hideLoading();

                    if (request.retryCount == 0) {
                        DialogUtil.showTextDialog(DeviceCloudyCollectionActivity.this, request.retryCount, ErrorMessages.buildPlaylistAddedHint());
                    } else {
                        DialogUtil.showHintDialog(DeviceCloudyCollectionActivity.this, request.retryCount);
                    }
                }
            }
        });

        AppManager.getInstance().getDeviceController().addToDevicePlaylist(request, item);
    }

    /**
     * Sends one item through sendPlaySingle and shows the push-and-play hint on success. This
     * method handles the ITEM_PLAY choice.
     */
    private void pushItemToDevicePlaylist(MediaItem2 item) {
        BaseApiRequest request = new BaseApiRequest();
        request.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (request.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (request.isFinished()) {
                    hideLoading();

                    if (request.retryCount == 0) {
                        DialogUtil.showTextDialog(DeviceCloudyCollectionActivity.this, request.retryCount, ErrorMessages.buildPushAndPlayHint());
                    } else {
                        DialogUtil.showHintDialog(DeviceCloudyCollectionActivity.this, request.retryCount);
                    }
                }
            }
        });

        AppManager.getInstance().getDeviceController().sendPlaySingle(request, item);
    }

    /**
     * Holds its own copy of the collection items. It is refilled only through setItems, at start
     * and on the collection broadcast.
     */
    public class Adapter extends RecyclerView.Adapter<Adapter.ViewHolder> {
        private ArrayList<MediaItem> items;

        /**
         * Starting with an empty list keeps items non-null, so getItemCount and toDeviceItems work
         * before setItems is called.
         */
        public Adapter() {
            items = new ArrayList<>();
        }
        /**
         * Builds one MediaItem2 per row, in list order, copying name, source and resId. The second
         * and third arguments are the same fixed values showItemDialog uses. An empty adapter
         * gives an empty list, which the push/add methods then reject.
         */
        private ArrayList<MediaItem2> toDeviceItems() {
            ArrayList<MediaItem2> result = new ArrayList<>();
            for (MediaItem item: items){
                MediaItem2 mediaItem = new MediaItem2(item.getName(),
                        "",
                        6,
                        item.getSource(),
                        item.getResId());

                result.add(mediaItem);
            }
            return result;
        }

        /**
         * Builds one MediaItem2 as in toDeviceItems and offers three entries, titled with the
         * item's name. The play and add entries carry the MediaItem2, and the delete entry carries
         * the original MediaItem. The choice comes back to the activity through onItemSelected.
         */
        private void showItemDialog(MediaItem item, View view){
            MediaItem2 mediaItem = new MediaItem2(item.getName(),
                    "",
                    6,
                    item.getSource(),
                    item.getResId());

            ArrayList<BottomListDialog.Item> dialogItems = new ArrayList<>();
            dialogItems.add(new BottomListDialog.Item(ITEM_PLAY, "pop_ic_play_on_device",
                    getString(R.string.device_play), mediaItem));
            dialogItems.add(new BottomListDialog.Item(ITEM_ADD_TO_PLAYLIST, "pop_ic_add_to_playlist",
                    getString(R.string.add_to_device_play_list), mediaItem));
            dialogItems.add(new BottomListDialog.Item(ITEM_DELETE, "pop_ic_delete",
                    getString(R.string.delete), item));
            BottomListDialog.show(getSupportFragmentManager(), item.getName(), dialogItems);
        }

        /**
         * Clearing then adding copies the elements, so later changes to the caller's list do not
         * alter the adapter. A null argument would throw in addAll. The caller must notify the
         * adapter afterward, as cloudyReceiver does.
         */
        private void setItems(ArrayList<MediaItem> items){
            this.items.clear();
            this.items.addAll(items);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // The skin is applied on every bind because a recycled holder may still carry styling
            // from before a skin change.
            holder.updateSkin();

            final MediaItem item = items.get(position);
            // Row numbers are one-based: position 0 shows "1", and position 4 shows "5".
            holder.indexView.setText(String.valueOf(position + 1));
            holder.timeLengthView.setText(item.getDurationText());
            holder.titleView.setText(item.getName());

            // The listener is replaced on each bind, so a recycled holder opens the dialog for the
            // item it now shows, not the one it showed before.
            holder.itemView.setOnClickListener(v -> showItemDialog(item, v));
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater
                    .from(parent.getContext())
                    .inflate(R.layout.item_cloudy_collection_info, parent, false));
        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }

        /**
         * Styles the index, title, clock icon and duration texts by skin resource names whenever
         * the skin changes.
         */
        protected class ViewHolder extends RecyclerViewSkinViewHolder {
            private final TextView indexView;
            private final TextView titleView;
            private final TextView timeLengthView;
            private final ImageView timeIconView;

            public ViewHolder(View v) {
                super(v);
                indexView = v.findViewById(R.id.tv_item_index);
                titleView = v.findViewById(R.id.tv_item_title);
                timeLengthView = v.findViewById(R.id.tv_item_time_length);
                timeIconView = v.findViewById(R.id.iv_item_time_length);
            }

            @Override
            protected void onSkinChanged(Context context) {
                ViewStyles.setSolidTintBackground(itemView, "color_cell_1");
                ViewStyles.setTextColorAndSize(indexView, "text_size_cell_1", "text_color_cell_3");
                ViewStyles.setTextColorAndSize(titleView, "text_size_cell_3", "text_color_cell_1");
                ViewStyles.setImageFromResource(context, timeIconView, "ic_album_clock");
                ViewStyles.setTextColorAndSize(timeLengthView, "text_size_cell_5", "text_color_cell_2");
            }
        }
    }

    /**
     * Reloads the adapter from the controller when the collection broadcast arrives. A null or
     * empty action returns early. The device-state action it is also registered for matches no
     * case and has no effect.
     */
    private BroadcastReceiver cloudyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (TextUtils.isEmpty(action)) {
                return;
            }

            switch (action) {
                case "BROADCAST_ACTION_CLOUDY_COLLECTION":
                    adapter.setItems(AppManager.getInstance().getDeviceController().getCloudyCollection().getItems());
                    recyclerView.getAdapter().notifyDataSetChanged();
                    break;
            }
        }
    };

    /**
     * Listens on the local broadcast manager for two actions. Only the collection action is
     * handled by cloudyReceiver.
     */
    private void registerSkinReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("BROADCAST_ACTION_DEVICE_STATE");
        filter.addAction("BROADCAST_ACTION_CLOUDY_COLLECTION");

        LocalBroadcastManager.getInstance(this).registerReceiver(cloudyReceiver, filter);
    }

    private void unregisterSkinReceiver() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(cloudyReceiver);
    }
}
