/*
 * Shows the user's collected songs from the user controller's music info list, with a play-all
 * action, a sort toggle that reverses the order and a button that opens a multi-select edit
 * screen. onCreateView builds the views through initViews. onViewCreated then applies the skin,
 * registers a local broadcast receiver and starts a collection sync. Each music-info-list
 * broadcast replaces the adapter's list. The sort button's selected state is the shared flag for
 * reversed order, and the receiver, play-all, the edit screen and onDestroyView all read it.
 * onDestroyView unregisters the receiver, may write the reversed list back to the controller, and
 * then clears every view field.
 */
package com.telbetia.sr.mobile.ui.user;

import android.app.Activity;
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.device.MediaItem2;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.base.BaseFragment;
import com.telbetia.sr.mobile.ui.content.ContentActions;
import com.telbetia.sr.mobile.ui.content.ContentGuideActivity;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.BottomListDialog;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.NoDeviceDialog;
import com.telbetia.sr.mobile.ui.shared.recycler_view.LoadMoreRecyclerView;
import com.telbetia.sr.mobile.ui.shared.recycler_view.RecyclerViewListDecoration;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.request.PendingTask;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Implements BottomListDialog.ItemClickListener so that choices made in a song's bottom menu reach
 * onItemSelected.
 */
public class UserMusicCollectionSingleFragment extends BaseFragment implements BottomListDialog.ItemClickListener {

    private Adapter adapter;
    private ImageView emptyImage;
    private ImageView sortButton;
    private ImageView multiSelectButton;
    private ImageView dividerView;
    private TextView emptyText;
    private TextView playAllText;
    private SwipeRefreshLayout refreshLayout;

    /**
     * Fetches the controller's list again and reverses it when the sort button is selected, so new
     * data keeps the order the user chose. It then rebinds every row and updates the play-all
     * label and the visibility of the header controls. LocalBroadcastManager delivers on the main
     * thread, so the receiver can touch views directly.
     */
    private final BroadcastReceiver musicInfoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ArrayList<MediaItem2> songs = AppManager.getInstance().getUserController().getMusicInfoList();
            if (sortButton.isSelected()) {
                Collections.reverse(songs);
            }
            adapter.setSongs(songs);
            adapter.notifyDataSetChanged();
            refreshPlayAllState();
        }
    };

    /**
     * Listens only for the push-music-info-list action. Registration happens in onViewCreated and
     * removal in onDestroyView, so the receiver lives only as long as the fragment's view.
     */
    private void registerSkinReceiver() {
        IntentFilter filter = new IntentFilter("BROADCAST_ACTION_PUSH_MUSIC_INFO_LIST");
        LocalBroadcastManager.getInstance(AppManager.getInstance().getContext()).registerReceiver(musicInfoReceiver, filter);
    }

    private void unregisterSkinReceiver() {
        LocalBroadcastManager.getInstance(AppManager.getInstance().getContext()).unregisterReceiver(musicInfoReceiver);
    }

    /**
     * The order of steps matters. refreshPlayAllState, called last, reads the adapter, sortButton,
     * multiSelectButton, dividerView and playAllText, so all of them must be assigned first. The
     * adapter starts with the controller's list in its stored order, and the sort button starts
     * unselected.
     */
    private void initViews(View view) {
        emptyImage = view.findViewById(R.id.iv_empty);
        emptyText = view.findViewById(R.id.tv_empty);
        emptyText.setText(R.string.no_collection);
        playAllText = view.findViewById(R.id.tv_device_play_all);
        playAllText.setOnClickListener(this::onPlayAllClick);
        LoadMoreRecyclerView recyclerView = view.findViewById(R.id.rv_single);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        recyclerView.addItemDecoration(new RecyclerViewListDecoration(view.getContext(), 1, false, true,
                R.dimen.play_simple_controller_view_margin_bottom));
        ArrayList<MediaItem2> playLists = AppManager.getInstance().getUserController().getMusicInfoList();
        adapter = new Adapter();
        adapter.setSongs(playLists);
        recyclerView.setAdapter(adapter);
        // Paging is turned off. The list is only ever replaced as a whole, by the receiver or by
        // sorting, and the swipe gesture starts a refreshing sync.
        recyclerView.setAutoLoadMoreEnable(false);
        recyclerView.setEmptyView(view.findViewById(R.id.ll_empty));
        refreshLayout = view.findViewById(R.id.srl_single);
        refreshLayout.setOnRefreshListener(this::reloadData);
        sortButton = view.findViewById(R.id.iv_single_sort);
        multiSelectButton = view.findViewById(R.id.iv_single_multi_select);
        sortButton.setOnClickListener(this::onSortClick);
        multiSelectButton.setOnClickListener(this::onMultiSelectClick);
        dividerView = view.findViewById(R.id.iv_divider);
        refreshPlayAllState();
    }

    /**
     * Has four outcomes. With no bound device it shows NoDeviceDialog. If the current device
     * supports phone play, it opens the song menu for the first item of the controller's list at
     * index 0. Otherwise, if the device is online, it plays the whole list on the device from
     * index 0. If the device is offline, it opens ContentGuideActivity.
     */
    private void onPlayAllClick(View v) {
        if (getActivity() == null) {
            return;
        }
        // 是否绑定过设备或是否有设备在线
        if (!AppManager.getInstance().getDeviceController().hasBoundDevice()) {
            NoDeviceDialog noDeviceDialog = new NoDeviceDialog();
            noDeviceDialog.show(getActivity().getSupportFragmentManager(), "noDeviceDialog");
            return;
        }
        if (AppManager.getInstance().getDeviceController().getCurrentDevice().supportsPhonePlay()) {
            ArrayList<MediaItem2> songItems = AppManager.getInstance().getUserController().getMusicInfoList();
            // With an empty collection, tapping play-all does nothing on this path.
            if (!songItems.isEmpty()) {
                ContentActions.showSingleMenu(v.getContext(), songItems.get(0), 0);
            }
        } else {
            if (AppManager.getInstance().getDeviceController().getDeviceState().isOnline()) {
                ArrayList<MediaItem2> songItems = AppManager.getInstance().getUserController().getMusicInfoList();
                // Reverses the list when sorting is on, so that device playback starts at the row
                // shown at the top.
                if (sortButton.isSelected()) {
                    Collections.reverse(songItems);
                }
                ContentActions.playListOnDeviceAtIndex((BaseActivity) getActivity(), songItems, 0);
            } else {
                startActivity(new Intent(getContext(), ContentGuideActivity.class));
            }
        }
    }

    private void reloadData() {
        loadCollection(true);
    }

    /**
     * Reverses the adapter's list in place and flips the flag. For example, [A,B,C] becomes
     * [C,B,A] with the button selected, and a second tap restores [A,B,C] with the button
     * unselected. onSkinChanged maps the selected state to the ic_rank or ic_rank_inverse image.
     */
    private void onSortClick(View view) {
        Collections.reverse(adapter.songs);
        adapter.notifyDataSetChanged();
        sortButton.setSelected(!sortButton.isSelected());
    }

    private void onMultiSelectClick(View view) {
        Intent intent = new Intent(view.getContext(), UserMusicCollectionEditSingleActivity.class);
        // Passes the sort flag so that the edit screen can list the songs in the same order.
        intent.putExtra("INTENT_KEY_REVERSE", sortButton.isSelected());
        view.getContext().startActivity(intent);
    }

    // get instance
    public static UserMusicCollectionSingleFragment newInstance() {
        // Attaches an empty argument Bundle. Nothing in this class reads arguments.
        UserMusicCollectionSingleFragment fragment = new UserMusicCollectionSingleFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Picks the label by the current device. It uses play_all_count when the device supports phone
     * play and device_play_all_count otherwise, and either way formats it with the size of the
     * controller's list. The header controls are hidden whenever the adapter is null or has no
     * rows. For example, 0 songs sets sort, multi-select, divider and play-all to GONE.
     */
    private void refreshPlayAllState() {
        boolean isPlayServer = AppManager.getInstance().getDeviceController().getCurrentDevice().supportsPhonePlay();

        if (isPlayServer) {
            playAllText.setText(getString(R.string.play_all_count, AppManager.getInstance().getUserController().getMusicInfoList().size()));
        } else {
            playAllText.setText(getString(R.string.device_play_all_count, AppManager.getInstance().getUserController().getMusicInfoList().size()));
        }

        boolean visible = adapter != null && adapter.getItemCount() > 0;
        sortButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        multiSelectButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        dividerView.setVisibility(visible ? View.VISIBLE : View.GONE);
        playAllText.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Both branches bind a PendingTask to the fragment and then start syncUserCollectionList with
     * the same request. A failed sync shows a hint dialog only when refreshing is true, so the
     * initial load from onViewCreated fails silently. The refreshing value is carried through
     * every reload.
     */
    private void loadCollection(final boolean refreshing) {
        final BaseApiRequest request = new BaseApiRequest();
        if (AppManager.getInstance().getUserController().isMusicUploadPending()) {
            request.bindToFragment(this, new PendingTask() {
                @Override
                public void doWork() {
                    // Does nothing until the request has finished.
                    if (!request.isFinished()) {
                        return;
                    }
                    // after a successful sync the collection is loaded again
                    if (request.retryCount == 0 || request.retryCount == 2011) {
                        Activity activity = getActivity();
                        if (activity != null) {
                            // Posts the reload to the UI thread. It is dropped when the fragment
                            // has no activity.
                            activity.runOnUiThread(() -> {
                                loadCollection(refreshing);
                            });
                        }
                        return;
                    }
                    // Any other code ends the swipe spinner and shows a hint dialog for that code,
                    // but only during a user refresh.
                    if (refreshing) {
                        refreshLayout.setRefreshing(false);
                        DialogUtil.showHintDialog(((BaseActivity) getActivity()), request.retryCount);
                    }
                }
            });
            AppManager.getInstance().getUserController().syncUserCollectionList(request);
        } else {
            request.bindToFragment(this, new PendingTask() {
                @Override
                public void doWork() {
                    // When the upload is not pending, a finished refresh always stops the spinner.
                    // It shows the hint only for a nonzero retryCount, so 0 is taken as success.
                    if (request.isFinished()) {
                        if (refreshing) {
                            refreshLayout.setRefreshing(false);
                            if (request.retryCount != 0) {
                                DialogUtil.showHintDialog((BaseActivity) getActivity(), request.retryCount);
                            }
                        }
                    }
                }
            });
            AppManager.getInstance().getUserController().syncUserCollectionList(request);
        }
    }

    /**
     * Drops the references to the destroyed view hierarchy and the adapter. initViews assigns them
     * again when a new view is created.
     */
    private void clearViews() {
        adapter = null;
        emptyImage = null;
        sortButton = null;
        multiSelectButton = null;
        dividerView = null;
        emptyText = null;
        playAllText = null;
        refreshLayout = null;
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        View view = getView();
        if (view == null) {
            return;
        }
        adapter.notifyDataSetChanged();
        ViewStyles.refreshSwipeColors(refreshLayout);
        ViewStyles.setImageFromResource(view.getContext(), emptyImage, "ic_without_playlist");
        ViewStyles.setTextColorStyle(emptyText, "text_color_3");
        ViewStyles.setSelectedBackground(view.getContext(), sortButton, "ic_rank", "ic_rank_inverse");
        ViewStyles.setImageFromResource(view.getContext(), multiSelectButton, "ic_list");
        ViewStyles.textBuilder(playAllText)
                .setTextColorByName("text_color_3")
                .setLeftDrawable("ic_push_play", R.dimen.size_30, R.dimen.size_30, R.dimen.size_10);
    }

    @Override
    public void onItemSelected(int menuId, Parcelable target) {
        if (adapter == null) {
            return;
        }
        ContentActions.handleSingleActionFromParcel(getContext(), adapter.songs, menuId, target);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@androidx.annotation.NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_music_collection_single, container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        unregisterSkinReceiver();

        if (sortButton.isSelected()) {
            AppManager.getInstance().getUserController().setMusicInfoList(adapter.songs);
        }
        clearViews();
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(@androidx.annotation.NonNull View view, @Nullable Bundle savedInstanceState) {
        onSkinChanged();
        registerSkinReceiver();
        loadCollection(false);
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Keeps the list it is given in setSongs rather than a copy. That is why onSortClick's
     * in-place reverse of adapter.songs reorders the rows directly.
     */
    public static class Adapter extends RecyclerView.Adapter<Adapter.ViewHolder> {

        private ArrayList<MediaItem2> songs;

        private void onItemClick(MediaItem2 song, View v) {
            // The index comes from indexOf, which returns the first equal element. If equal items
            // sit at positions 1 and 3, both report 1.
            ContentActions.showSingleMenu(v.getContext(), song, songs.indexOf(song));
        }

        private void setSongs(ArrayList<MediaItem2> songs) {
            this.songs = songs;
        }

        @Override
        public void onBindViewHolder(@androidx.annotation.NonNull ViewHolder holder, int position) {
            holder.updateSkin();
            MediaItem2 song = songs.get(position);
            holder.indexText.setText(String.valueOf(position + 1));
            holder.titleText.setText(song.getName());
            holder.itemView.setOnClickListener(view -> {
                onItemClick(song, view);
            });
        }

        @androidx.annotation.NonNull
        @Override
        public ViewHolder onCreateViewHolder(@androidx.annotation.NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_user_collected_single, parent, false));
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero rows.
            return songs == null ? 0 : songs.size();
        }

        /**
         * Sets the background tint once when the holder is created. Skin changes recolour both
         * text views with text_color_3.
         */
        protected static class ViewHolder extends RecyclerViewSkinViewHolder {

            private final TextView indexText;
            private final TextView titleText;

            public ViewHolder(View itemView) {
                super(itemView);
                indexText = itemView.findViewById(R.id.tv_item_index);
                titleText = itemView.findViewById(R.id.tv_item_title);
                ViewStyles.applyBackgroundTint(itemView);
            }

            @Override
            protected void onSkinChanged(Context context) {
                ViewStyles.setTextColorStyle(indexText, "text_color_3");
                ViewStyles.setTextColorStyle(titleText, "text_color_3");
            }
        }
    }
}
