/*
 * Shows a vertical list of music items for a device, with an empty view when there are none. When
 * the view is created, the fragment applies the skin, registers a local receiver for the
 * playlist-select action, and submits a request task with a LoadPlaylistCallback bound to this
 * fragment. The inner adapter reads the fragment's shared playlists list for counting, binding and
 * playback. Each row can start playback from its index or add its single item to the playlist
 * through the music manager. The receiver registered in onViewCreated is removed in onDestroyView,
 * so each created view holds one registration.
 */
package com.iflytek.hi_panda_parent.ui.device.music;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.controller.device.MusicItem;
import com.iflytek.hi_panda_parent.framework.AppContext;
import com.iflytek.hi_panda_parent.framework.RequestTask;
import com.iflytek.hi_panda_parent.ui.base.BaseFragment;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.LoadMoreRecyclerView;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.RecyclerViewListDecoration;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.iflytek.hi_panda_parent.utility.SkinUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class DeviceMusicPushListFragment extends BaseFragment {
    LoadMoreRecyclerView recyclerView;
    private RecyclerViewListDecoration itemDecoration;
    private ImageView emptyIcon;
    private TextView emptyText;
    /**
     * Backing list that the adapter reads. It starts empty, so getItemCount returns 0 and the
     * empty view shows until items are added; it is not private, so classes in this package can
     * reach it.
     */
    ArrayList<MusicItem> playlists = new ArrayList<>();
    /**
     * One receiver instance is kept for the fragment's lifetime, because unregisterReceiver must
     * get the same object that registerReceiver was given.
     */
    private BroadcastReceiver playlistReceiver = new PlaylistSelectReceiver(this);

    public static DeviceMusicPushListFragment newInstance() {
        return new DeviceMusicPushListFragment();
    }

    private void registerPlaylistReceiver() {
        // Only intents whose action is exactly this string reach the receiver, so senders must use
        // the identical string.
        IntentFilter filter = new IntentFilter("BROADCAST_ACTION_SELECT_DEVICE_PLAY_LIST");
        // LocalBroadcastManager delivers only broadcasts sent inside this app's process.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(playlistReceiver, filter);
    }

    private void loadPushList() {
        RequestTask task = new RequestTask();
        // The callback gets both the fragment and its own task, so the result can be applied back
        // to this fragment.
        task.callbacks.add(new LoadPlaylistCallback(this, task));
        AppContext.getInstance().getTaskManager().submit(task);
    }

    private void unregisterPlaylistReceiver() {
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(playlistReceiver);
    }

    @Override
    protected void onSkinReloaded() {
        super.onSkinReloaded();
        // This needs initViews to have run first, because recyclerView, emptyIcon and
        // itemDecoration are only assigned there; onViewCreated calls it after onCreateView.
        recyclerView.getAdapter().notifyDataSetChanged();
        SkinUtils.setImageSkin(getContext(), emptyIcon, "ic_without_playlist");
        itemDecoration.refreshDivider();
        SkinUtils.setTextSkin(emptyText, "text_size_label_3", "text_color_label_2");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_device_music_push_list, container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        // This pairs with registerPlaylistReceiver in onViewCreated, so a view recreated from the
        // back stack registers once more instead of stacking receivers.
        unregisterPlaylistReceiver();
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The skin is applied before the receiver is registered and the list is requested, so
        // views are styled before any data or broadcast can arrive.
        onSkinReloaded();
        registerPlaylistReceiver();
        loadPushList();
        super.onViewCreated(view, savedInstanceState);
    }

    private void initViews(View v) {
        emptyIcon = v.findViewById(R.id.iv_empty);
        emptyText = v.findViewById(R.id.tv_empty);
        emptyText.setText(R.string.no_collection);

        recyclerView = v.findViewById(R.id.rv_music_push_list);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The decoration is kept in a field so that onSkinReloaded can refresh its divider later.
        recyclerView.addItemDecoration(itemDecoration = new RecyclerViewListDecoration(getContext(), LinearLayoutManager.VERTICAL, false, true));
        recyclerView.setAdapter(new DeviceMusicPushListAdapter());
        recyclerView.finishLoadMore(false);
        recyclerView.setEmptyView(v.findViewById(R.id.ll_empty));
    }

    protected class DeviceMusicPushListAdapter extends RecyclerView.Adapter<DeviceMusicPushListAdapter.ViewHolder> {

        @Override
        public int getItemCount() {
            // A null list counts as empty instead of throwing.
            return playlists == null ? 0 : playlists.size();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_device_push_list, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, int i) {
            // The skin is reapplied on every bind, so recycled holders pick up the current skin.
            viewHolder.refreshSkin();
            final MusicItem item = playlists.get(i);
            // Positions are shown 1-based: position 0 displays "1".
            viewHolder.indexText.setText(String.valueOf(i + 1));
            viewHolder.titleText.setText(item.getTitle());
            // New listeners are made on each bind, so they reference the holder that currently
            // shows this item.
            viewHolder.itemView.setOnClickListener(new ItemClickListener2(this, viewHolder));

            // The selected state comes from the music manager for this exact item and is
            // recomputed on every bind, because holders are reused across items.
            viewHolder.endImage.setSelected(AppContext.getInstance().getMusicManager().isSelected(item));
            viewHolder.endImage.setOnClickListener(new SelectClickListener2(this, viewHolder, item));

            // Types 5 and 6 hide the select icon and show a label instead; for example, type 6
            // shows the cloudy string with the icon gone. Every branch sets both visibilities,
            // since a recycled holder may still carry the previous row's state.
            if (item.getType() == 5) {
                viewHolder.endImage.setVisibility(View.GONE);
                viewHolder.typeText.setVisibility(View.VISIBLE);
                viewHolder.typeText.setText(R.string.device);
            }
            else if (item.getType() == 6) {
                viewHolder.endImage.setVisibility(View.GONE);
                viewHolder.typeText.setVisibility(View.VISIBLE);
                viewHolder.typeText.setText(R.string.cloudy);
            } else {
                viewHolder.endImage.setVisibility(View.VISIBLE);
                viewHolder.typeText.setVisibility(View.GONE);
            }
        }

        final void playFromIndex(int index) {
            RequestTask task = new RequestTask();
            task.callbacks.add(new PlayCallback(this, task));
            // The whole list plus a start position is passed; for example, index 2 starts from the
            // third item.
            AppContext.getInstance().getTaskManager().startPlayback(task, playlists, index);
        }

        final void selectPlaylist(MusicItem item, ImageView imageView) {
            // The item is wrapped in a one-element list because addToPlaylist takes a list.
            ArrayList<MusicItem> items = new ArrayList<>();
            items.add(item);
            // A weak reference lets the pending task's callback reach the row's icon without
            // keeping it strongly reachable after the row goes away.
            WeakReference<ImageView> imageViewWeakReference = new WeakReference<>(imageView);

            RequestTask task = new RequestTask();
            task.callbacks.add(new SelectCallback(this, task, imageViewWeakReference));
            AppContext.getInstance().getMusicManager().addToPlaylist(task, items);
        }

        protected class ViewHolder extends RecyclerViewSkinViewHolder {
            private final TextView indexText;
            private final TextView titleText;
            private final TextView typeText;
            final ImageView endImage;

            public ViewHolder(View itemView) {
                super(itemView);
                indexText = itemView.findViewById(R.id.tv_item_index);
                titleText = itemView.findViewById(R.id.tv_item_title);
                typeText = itemView.findViewById(R.id.tv_item_type);
                endImage = itemView.findViewById(R.id.iv_item_end_image);
            }

            @Override
            protected void applySkin(Context context) {
                SkinUtils.setBackgroundSkin(itemView, "color_cell_1");

                SkinUtils.setTextSkin(indexText, "text_size_cell_3", "text_color_cell_3");
                SkinUtils.setTextSkin(titleText, "text_size_cell_3", "text_color_cell_1");
                SkinUtils.setStyledViewSkin(
                        typeText,
                        null,
                        "radius_button_2",
                        "color_line_5");
                SkinUtils.setTextSkin(typeText, "text_size_label_10", "text_color_label_3");

                // Two skin icon names are given for the end image, whose selected flag is set in
                // onBindViewHolder.
                SkinUtils.setImageSkin(context, endImage, "ic_content_not_collect", "ic_content_collect");
            }
        }
    }
}
