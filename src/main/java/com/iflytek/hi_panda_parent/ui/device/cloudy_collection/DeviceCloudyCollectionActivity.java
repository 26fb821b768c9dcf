/*
 * Shows the device's cloud collection as a list where a tap opens a bottom menu to play, queue or
 * delete one track, and the bottom bar pushes or queues every loaded track at once. Each action
 * builds a RequestTask, attaches a callback object holding this activity and the request, and
 * hands it to the shared controller. The list is seeded from the controller's music collection
 * when the views are built. Pull-to-refresh and scroll-triggered load-more each disable the other
 * while their request runs. A local broadcast receiver is registered in onCreate and unregistered
 * in onDestroy.
 */
package com.iflytek.hi_panda_parent.ui.device.cloudy_collection;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.controller.device.CloudyMusicItem;
import com.iflytek.hi_panda_parent.controller.device.DeviceFavorite;
import com.iflytek.hi_panda_parent.controller.device.MusicItem;
import com.iflytek.hi_panda_parent.framework.AppContext;
import com.iflytek.hi_panda_parent.framework.RequestTask;
import com.iflytek.hi_panda_parent.ui.base.BaseActivity;
import com.iflytek.hi_panda_parent.ui.content.ContentGuideActivity;
import com.iflytek.hi_panda_parent.ui.shared.pop_dialog.BottomListDialog;
import com.iflytek.hi_panda_parent.ui.shared.pop_dialog.PopDialog;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.LoadMoreRecyclerView;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.RecyclerViewListDecoration;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.iflytek.hi_panda_parent.utility.SkinUtils;
import com.iflytek.hi_panda_parent.utility.ToastUtil;

import java.util.ArrayList;

public class DeviceCloudyCollectionActivity extends BaseActivity implements BottomListDialog.OnItemSelectedListener {
    /**
     * Codes stored in each BottomListDialog entry and handed back to onItemSelected, so the three
     * values must stay distinct.
     */
    private static final int TYPE_PLAY = 0;
    private static final int TYPE_ADD = 1;
    private static final int TYPE_DELETE = 2;
    Adapter adapter;
    SwipeRefreshLayout refreshLayout;
    LoadMoreRecyclerView recyclerView;
    private RecyclerViewListDecoration itemDecoration;
    private TextView emptyView;
    private LinearLayout bottomBar;
    private TextView pushAllView;
    private TextView addAllView;
    /**
     * Built with a reference to this activity; it only receives broadcasts between
     * registerStateReceiver in onCreate and unregisterStateReceiver in onDestroy.
     */
    private BroadcastReceiver stateReceiver = new CollectionStateReceiver(this);

    /**
     * Registers through LocalBroadcastManager, so only broadcasts sent inside this app for the two
     * actions below reach the receiver.
     */
    private void registerStateReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("BROADCAST_ACTION_DEVICE_STATE");
        filter.addAction("BROADCAST_ACTION_CLOUDY_COLLECTION");
        LocalBroadcastManager.getInstance(this).registerReceiver(stateReceiver, filter);
    }

    /**
     * Differs from loadMoreItems in showing the list's loading indicator and passing true instead
     * of false to loadCollection. Pull-to-refresh is disabled first so a refresh cannot start
     * while this request is running.
     */
    final void startLoadingMore() {
        refreshLayout.setEnabled(false);
        recyclerView.setLoadingMore(true);
        RequestTask request = new RequestTask();
        request.callbacks.add(new StartLoadingMoreCallback(this, request));
        AppContext.getInstance().getController().loadCollection(request, true);
    }

    private void refreshItems() {
        // Automatic load-more is switched off before the refresh request, so scrolling to the end
        // cannot start a second collection request while this one runs.
        recyclerView.setAutoLoadMoreEnable(false);
        RequestTask request = new RequestTask();
        request.callbacks.add(new RefreshItemsCallback(this, request));
        AppContext.getInstance().getController().refreshCollection(request);
    }

    private void loadMoreItems() {
        // Pull-to-refresh is turned off for the same reason in the other direction: a refresh
        // cannot start while the page request is running.
        refreshLayout.setEnabled(false);
        RequestTask request = new RequestTask();
        request.callbacks.add(new LoadMoreItemsCallback(this, request));
        AppContext.getInstance().getController().loadCollection(request, false);
    }

    private void unregisterStateReceiver() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(stateReceiver);
    }

    /**
     * The controller's deleteItems takes a list of source ids, so the single id is wrapped in a
     * one-element list.
     */
    private void deleteItem(String sourceId) {
        ArrayList<String> itemSourceIds = new ArrayList<>();
        itemSourceIds.add(sourceId);
        RequestTask request = new RequestTask();
        request.callbacks.add(new DeleteItemCallback(this, request));
        AppContext.getInstance().getController().deleteItems(request, itemSourceIds);
    }

    private void initView() {
        setToolbarTitleRes(R.string.cloudy_collection);
        // The end button opens the multi-select edit screen for the same collection.
        setToolbarEndButton(v -> startActivity(new Intent(this, DeviceEditCloudyCollectionActivity.class)), R.string.edit);
        emptyView = findViewById(R.id.tv_empty);
        emptyView.setText(R.string.no_device_favorite);
        recyclerView = findViewById(R.id.rv_single);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        itemDecoration = new RecyclerViewListDecoration(this, LinearLayout.VERTICAL, false, true);
        recyclerView.addItemDecoration(itemDecoration);
        adapter = new Adapter();
        // setItems copies the controller's list into the adapter, so the adapter holds its own
        // list, not the controller's.
        adapter.setItems(AppContext.getInstance().getController().getMusicCollection().getItems());
        recyclerView.setAdapter(adapter);
        recyclerView.finishLoadMore(false);
        recyclerView.setEmptyView(findViewById(R.id.ll_empty));
        // Hides the push-all and add-all bar whenever the list has no rows, so those two buttons
        // only appear when there are items.
        recyclerView.setOnEmptyStateChangeListener(isEmpty -> {
            if (isEmpty) {
                bottomBar.setVisibility(View.GONE);
            } else {
                bottomBar.setVisibility(View.VISIBLE);
            }
        });
        // Load-more stays enabled from here; reaching the end of the list calls loadMoreItems.
        recyclerView.setAutoLoadMoreEnable(true);
        recyclerView.setLoadMoreListener(this::loadMoreItems);
        refreshLayout = findViewById(R.id.srl_single);
        refreshLayout.setOnRefreshListener(this::refreshItems);
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new RecyclerViewLayoutListener(this));
        bottomBar = findViewById(R.id.ll_bottom);
        pushAllView = findViewById(R.id.tv_push_all);
        addAllView = findViewById(R.id.tv_add_all);
        // Converts every loaded item to a MusicItem before checking binding. An unbound device is
        // sent to the content guide screen instead of receiving a request.
        pushAllView.setOnClickListener(v -> {
            ArrayList<MusicItem> items = adapter.toPlayItems();
            if (AppContext.getInstance().getController().isDeviceBound()) {
                pushAllToDevice(items);
            } else {
                startActivity(new Intent(v.getContext(), ContentGuideActivity.class));
            }
        });
        addAllView.setOnClickListener(v -> {
            ArrayList<MusicItem> items = adapter.toPlayItems();
            if (AppContext.getInstance().getController().isDeviceBound()) {
                addAllToPlayList(items);
            } else {
                startActivity(new Intent(v.getContext(), ContentGuideActivity.class));
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_cloudy_collection);
        initView();
        refreshStyle();
        registerStateReceiver();
    }

    @Override
    public void onDestroy() {
        // The receiver is removed before the base teardown so no broadcast reaches an activity
        // that is being destroyed.
        unregisterStateReceiver();
        super.onDestroy();
    }

    @Override
    protected void refreshStyle() {
        super.refreshStyle();
        // Rebinding every row makes each holder call updateSkin in onBindViewHolder, so the rows
        // pick up the current skin.
        recyclerView.getAdapter().notifyDataSetChanged();
        SkinUtils.setSkinDrawable(this, findViewById(R.id.iv_empty), "ic_without_playlist");
        itemDecoration.refreshDivider();
        SkinUtils.setSkinRefreshLayout(refreshLayout);
        SkinUtils.setSkinBackgroundColor(bottomBar, "color_bottom_bar_1");
        SkinUtils.setSkinText(pushAllView, "text_size_section_2", "text_color_section_4");
        SkinUtils.setSkinText(addAllView, "text_size_section_2", "text_color_section_4");
        SkinUtils.setSkinBackgroundColor(findViewById(R.id.iv_divider), "color_line_1");
        SkinUtils.setSkinBackgroundColor(findViewById(R.id.iv_divider_0), "color_line_1");
        SkinUtils.setSkinText(emptyView, "text_size_label_3", "text_color_label_2");
    }

    private void addToPlayList(MusicItem item) {
        RequestTask request = new RequestTask();
        request.callbacks.add(new AddToPlayListCallback(this, request));
        AppContext.getInstance().getController().addItemToPlayList(request, item);
    }

    private void playOnDevice(MusicItem item) {
        RequestTask request = new RequestTask();
        request.callbacks.add(new PlayOnDeviceCallback(this, request));
        AppContext.getInstance().getController().playItemOnDevice(request, item);
    }

    private void addAllToPlayList(ArrayList<MusicItem> items) {
        // A null or empty list shows a toast and sends no request; for example, pressing add-all
        // with zero loaded items only shows no_add_push_music.
        if (items == null || items.isEmpty()) {
            ToastUtil.show(this, getString(R.string.no_add_push_music));
            return;
        }
        RequestTask request = new RequestTask();
        request.callbacks.add(new AddAllToPlayListCallback(this, request));
        AppContext.getInstance().getController().addItemsToPlayList(request, items);
    }

    private void pushAllToDevice(ArrayList<MusicItem> items) {
        if (items == null || items.isEmpty()) {
            ToastUtil.show(this, getString(R.string.no_push_music));
            return;
        }
        RequestTask request = new RequestTask();
        request.callbacks.add(new PushAllToDeviceCallback(this, request));
        AppContext.getInstance().getController().pushItemsToDevice(request, items);
    }

    @Override
    public void onItemSelected(int code, Parcelable data) {
        switch (code) {
            case TYPE_PLAY:
                if (AppContext.getInstance().getController().isDeviceBound()) {
                    playOnDevice((MusicItem) data);
                } else {
                    startActivity(new Intent(this, ContentGuideActivity.class));
                }
                break;
            case TYPE_ADD:
                if (AppContext.getInstance().getController().isDeviceBound()) {
                    addToPlayList((MusicItem) data);
                } else {
                    startActivity(new Intent(this, ContentGuideActivity.class));
                }
                break;
            case TYPE_DELETE:
                // Deletion only runs from the positive button of this confirmation dialog; cancel
                // just closes the dialog.
                new PopDialog.PopDialogBuilder(this)
                        .setMessage(R.string.confirm_delete_this_single)
                        .setPositiveButton(R.string.confirm, (dialog, which) -> {
                            dialog.dismiss();
                            deleteItem(((DeviceFavorite) data).getId());
                        })
                        .setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss())
                        .show();
                break;
        }
    }

    /**
     * Keeps its own list of collection items and draws one numbered row per item; tapping a row
     * opens the action menu.
     */
    public class Adapter extends RecyclerView.Adapter<Adapter.ViewHolder> {
        private ArrayList<CloudyMusicItem> items = new ArrayList<>();

        @Override
        public int getItemCount() {
            // An absent list counts as zero rows.
            return items == null ? 0 : items.size();
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cloudy_collection_info, parent, false));
        }

        /**
         * Replaces the contents in place without notifying the RecyclerView, so a caller that
         * changes the list after attachment must trigger a redraw itself.
         */
        final void setItems(ArrayList<CloudyMusicItem> items) {
            this.items.clear();
            this.items.addAll(items);
        }

        /**
         * Uses the same item-to-MusicItem conversion as the row click handler. With no items the
         * result is an empty list, which the push-all and add-all paths treat as nothing to send.
         */
        private ArrayList<MusicItem> toPlayItems() {
            ArrayList<MusicItem> result = new ArrayList<>();
            for (CloudyMusicItem item : this.items) {
                result.add(new MusicItem(item.getTitle(), "", 6, item.getSourceId(), item.getCoverUrl()));
            }
            return result;
        }

        @Override
        public void onBindViewHolder(@NonNull Adapter.ViewHolder holder, int position) {
            holder.updateSkin();
            CloudyMusicItem item = items.get(position);
            // The shown index is one-based: position 0 shows "1".
            holder.indexView.setText(String.valueOf(position + 1));
            holder.timeView.setText(item.getDuration());
            holder.titleView.setText(item.getTitle());
            // The MusicItem is built when the row is clicked, and that same instance is shared by
            // the play and add entries of the menu.
            holder.itemView.setOnClickListener(v -> {
                MusicItem newItem = new MusicItem(item.getTitle(), "", 6, item.getSourceId(), item.getCoverUrl());
                ArrayList<BottomListDialog.ListItem> data = new ArrayList<>();
                data.add(new BottomListDialog.ListItem(TYPE_PLAY, "pop_ic_play_on_device", getString(R.string.device_play),
                        newItem));
                data.add(new BottomListDialog.ListItem(TYPE_ADD, "pop_ic_add_to_playlist", getString(R.string.add_to_device_play_list), newItem));
                data.add(new BottomListDialog.ListItem(TYPE_DELETE, "pop_ic_delete", getString(R.string.delete),
                        item));
                BottomListDialog.show(getSupportFragmentManager(), item.getTitle(), data);
            });
        }

        /**
         * Looks up the row's views once; applySkin restyles them when onBindViewHolder calls
         * updateSkin.
         */
        protected class ViewHolder extends RecyclerViewSkinViewHolder {
            private final TextView indexView;
            private final TextView titleView;
            private final TextView timeView;
            private final ImageView timeIcon;

            public ViewHolder(View itemView) {
                super(itemView);
                indexView = itemView.findViewById(R.id.tv_item_index);
                titleView = itemView.findViewById(R.id.tv_item_title);
                timeView = itemView.findViewById(R.id.tv_item_time_length);
                timeIcon = itemView.findViewById(R.id.iv_item_time_length);
            }

            @Override
            protected void applySkin(Context context) {
                SkinUtils.setSkinItemBackground(itemView, "color_cell_1");
                SkinUtils.setSkinText(indexView, "text_size_cell_1", "text_color_cell_3");
                SkinUtils.setSkinText(titleView, "text_size_cell_3", "text_color_cell_1");
                SkinUtils.setSkinImage(context, timeIcon, "ic_album_clock");
                SkinUtils.setSkinText(timeView, "text_size_cell_5", "text_color_cell_2");
            }
        }
    }
}
