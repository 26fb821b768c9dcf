/*
 * Shows the tracks pushed to a device. Tapping a row asks the device to play that list from the
 * row's position, and the end icon adds a track to the user's music collection or removes it. The
 * fragment owns pushList. The adapter reads it, and the broadcast receiver is the only code that
 * writes it, replacing it with the device controller's play list. Once the view exists, the
 * fragment styles the views, registers the receiver and then requests the push list. Every request
 * is bound to the fragment through a PendingTask that shows and hides loading and reports errors.
 */
package com.telbetia.sr.mobile.ui.device.music;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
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

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.device.MediaItem2;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.base.BaseFragment;
import com.telbetia.sr.mobile.ui.shared.recycler_view.LoadMoreRecyclerView;
import com.telbetia.sr.mobile.ui.shared.recycler_view.RecyclerViewListDecoration;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import app.constants2.ErrorMessages;

public class DeviceMusicPushListFragment extends BaseFragment {

    /**
     * Binds pushList straight from the enclosing fragment, so any change to that list must be
     * followed by a notify call, as the receiver does.
     */
    protected class DeviceMusicPushListAdapter extends RecyclerView.Adapter<DeviceMusicPushListAdapter.ViewHolder> {

        protected class ViewHolder extends RecyclerViewSkinViewHolder {

            private final TextView indexText;
            private final TextView titleText;
            private final TextView typeText;
            private final ImageView endImage;

            public ViewHolder(View itemView) {
                super(itemView);
                indexText = itemView.findViewById(R.id.tv_item_index);
                titleText = itemView.findViewById(R.id.tv_item_title);
                typeText = itemView.findViewById(R.id.tv_item_type);
                endImage = itemView.findViewById(R.id.iv_item_end_image);
            }

            /**
             * The end image uses a selected-state drawable pair, so its selected flag alone
             * switches it between the not-collected and collected icons.
             */
            @Override
            protected void onSkinChanged(Context context) {
                ViewStyles.setSimpleBackground(itemView, "color_cell_1");
                ViewStyles.setTextColorAndSize(indexText, "text_size_cell_3", "text_color_cell_3");
                ViewStyles.setTextColorAndSize(titleText, "text_size_cell_3", "text_color_cell_1");
                ViewStyles.setBackgroundWithBorder(typeText, null,
                        "radius_button_2", "color_line_5");
                ViewStyles.setTextColorAndSize(typeText, "text_size_label_10", "text_color_label_3");
                ViewStyles.setSelectedBackground(context, endImage,
                        "ic_content_not_collect", "ic_content_collect");
            }
        }

        /**
         * Reads the holder's position when the row is clicked rather than capturing it at bind
         * time.
         */
        private void onItemClick(ViewHolder holder, View v) {
            removeItem(holder.getAdapterPosition());
        }

        /**
         * The end image's selected flag, set at bind from the user controller, picks the action. A
         * collected track goes to the delete confirmation, which also receives the image view. An
         * uncollected track is added.
         */
        private void onSelectClick(ViewHolder holder, MediaItem2 item, View v) {
            if (holder.endImage.isSelected()) {
                DialogUtil.confirmDeleteFromCollection((BaseActivity) holder.itemView.getContext(), item, holder.endImage);
            } else {
                collectItem(item, holder.endImage);
            }
        }

        /**
         * Asks the device controller to play pushList starting at position, passing the whole
         * list. While the request is Getting the loading indicator shows, and once it finishes the
         * indicator hides. A retryCount of zero shows the push-and-play hint as a text dialog. Any
         * other value shows the hint dialog for that code.
         */
        private void removeItem(int position) {
            BaseApiRequest request = new BaseApiRequest();
            request.bindToFragment(DeviceMusicPushListFragment.this, new PendingTask() {
                @Override
                public void doWork() {
                    if (request.state == OurRequest.ResRequestState.Getting) {
                        showLoading();
                    } else if (request.isFinished()) {
                        hideLoading();
                        if (request.retryCount == 0) {
                            DialogUtil.showTextDialog((BaseActivity) getActivity(),
                                    request.retryCount, ErrorMessages.buildPushAndPlayHint());
                        } else {
                            DialogUtil.showHintDialog((BaseActivity) getActivity(), request.retryCount);
                        }
                    }
                }
            });
            AppManager.getInstance().getDeviceController()
                    .sendPlayListAt(request, pushList, position);

        }

        /**
         * Wraps the single item in a list because the collection call takes a list. The image is
         * held weakly so a pending request does not keep the row view alive. On success the image
         * is marked selected only if it is still reachable, and a message names the collection
         * using the device controller's display name.
         */
        private void collectItem(MediaItem2 item, ImageView view) {
            ArrayList<MediaItem2> items = new ArrayList<>();
            items.add(item);
            WeakReference<ImageView> weakView = new WeakReference<>(view);
            BaseApiRequest request = new BaseApiRequest();
            request.bindToFragment(DeviceMusicPushListFragment.this, new PendingTask() {
                @Override
                public void doWork() {
                    if (request.state == OurRequest.ResRequestState.Getting) {
                        showLoading();
                    } else if (request.isFinished()) {
                        hideLoading();
                        // Zero is the success branch here, as in removeItem.
                        if (request.retryCount == 0) {
                            ImageView imageView = weakView.get();
                            if (imageView != null) {
                                imageView.setSelected(true);
                            }
                            DialogUtil.showMessage(getActivity(), getString(R.string.collect_success,
                                    AppManager.getInstance().getDeviceController().getDisplayName("collection")));
                        } else {
                            DialogUtil.showHintDialog((BaseActivity) getActivity(), request.retryCount);
                        }
                    }
                }
            });
            AppManager.getInstance().getUserController().requestAddMusicCollection(request, items);
        }

        @Override
        public void onBindViewHolder(@NonNull DeviceMusicPushListAdapter.ViewHolder holder, int position) {
            // Reapplying the skin on each bind is what lets the fragment's notifyDataSetChanged in
            // onSkinChanged restyle the visible rows.
            holder.updateSkin();
            MediaItem2 item = pushList.get(position);
            // The index shown is one-based, so position 0 displays 1.
            holder.indexText.setText(String.valueOf(position + 1));
            holder.titleText.setText(item.getName());
            holder.itemView.setOnClickListener(v -> onItemClick(holder, v));
            holder.endImage.setSelected(AppManager.getInstance().getUserController().isMusicCollected(item));
            holder.endImage.setOnClickListener(v -> onSelectClick(holder, item, v));
            // Items with resSource 5 or 6 hide the collect icon and show a type label with the
            // device or cloudy string. All other items show the icon and hide the label. Each
            // branch sets both visibilities because a recycled holder keeps the previous row's
            // state.
            if (item.getResSource() == 5) {
                holder.endImage.setVisibility(View.GONE);
                holder.typeText.setVisibility(View.VISIBLE);
                holder.typeText.setText(R.string.device);
            } else if (item.getResSource() == 6) {
                holder.endImage.setVisibility(View.GONE);
                holder.typeText.setVisibility(View.VISIBLE);
                holder.typeText.setText(R.string.cloudy);
            } else {
                holder.endImage.setVisibility(View.VISIBLE);
                holder.typeText.setVisibility(View.GONE);
            }
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_device_push_list, parent, false));
        }

        @Override
        public int getItemCount() {
            return pushList.size();
        }
    }

    /**
     * Shared by the adapter and the receiver. It is final so the adapter always reads the same
     * instance, and its contents are replaced through clear and addAll.
     */
    private final ArrayList<MediaItem2> pushList = new ArrayList<>();

    private RecyclerViewListDecoration decoration;

    private ImageView emptyImage;

    private TextView emptyText;

    private LoadMoreRecyclerView musicPushList;

    /**
     * Copies the device controller's current play list into pushList and rebinds all rows. It
     * dereferences musicPushList, so it may only be registered while the views exist.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ArrayList<MediaItem2> list = AppManager.getInstance()
                    .getDeviceController().getPlayList();
            pushList.clear();
            pushList.addAll(list);
            musicPushList.getAdapter().notifyDataSetChanged();
        }
    };

    /**
     * Registers the receiver for the device play list broadcast through the local broadcast
     * manager. It does nothing when the fragment has no context.
     */
    private void registerSkinReceiver() {
        if (getContext() == null) {
            return;
        }
        IntentFilter filter = new IntentFilter("BROADCAST_ACTION_SELECT_DEVICE_PLAY_LIST");
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(receiver, filter);
    }

    /**
     * Called from onDestroyView before releaseViews, so no broadcast can reach the receiver after
     * musicPushList is set to null.
     */
    private void unregisterSkinReceiver() {
        if (getContext() == null) {
            return;
        }
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(receiver);
    }

    /**
     * Sets up the list with a vertical decoration and a fresh adapter. emptyImage and emptyText
     * sit in the empty layout passed to setEmptyView.
     */
    private void initViews(View rootView) {
        emptyImage = rootView.findViewById(R.id.iv_empty);
        emptyText = rootView.findViewById(R.id.tv_empty);
        emptyText.setText(R.string.no_collection);
        musicPushList = rootView.findViewById(R.id.rv_music_push_list);
        musicPushList.setHasFixedSize(true);
        musicPushList.setLayoutManager(new LinearLayoutManager(getContext()));
        decoration = new RecyclerViewListDecoration(rootView.getContext(),
                RecyclerView.VERTICAL, false, true);
        musicPushList.addItemDecoration(decoration);
        musicPushList.setAdapter(new DeviceMusicPushListAdapter());
        musicPushList.finishLoadMore(false);
        musicPushList.setEmptyView(rootView.findViewById(R.id.ll_empty));
    }

    public static DeviceMusicPushListFragment newInstance() {
        return new DeviceMusicPushListFragment();
    }

    /**
     * Requests the push list from the device controller. Only the loading state and errors are
     * handled here, because pushList is filled by the receiver. Success shows nothing, and a
     * non-zero retryCount shows the hint dialog.
     */
    private void loadPushList() {
        BaseApiRequest request = new BaseApiRequest();
        request.bindToFragment(this, new PendingTask() {
            @Override
            public void doWork() {
                if (request.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (request.isFinished()) {
                    hideLoading();
                    if (request.retryCount != 0) {
                        DialogUtil.showHintDialog((BaseActivity) getActivity(), request.retryCount);
                    }
                }
            }
        });
        AppManager.getInstance().getDeviceController().requestPushList(request);
    }

    /**
     * Drops the view references after the view is destroyed, since the fragment can outlive its
     * view.
     */
    private void releaseViews() {
        musicPushList = null;
        decoration = null;
        emptyImage = null;
        emptyText = null;
    }

    /**
     * Requires initViews to have run, because it dereferences musicPushList, decoration,
     * emptyImage and emptyText without null checks.
     */
    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        musicPushList.getAdapter().notifyDataSetChanged();
        ViewStyles.setImageFromResource(getContext(), emptyImage, "ic_without_playlist");
        decoration.updateStyle();
        ViewStyles.setTextColorAndSize(emptyText, "text_size_label_3", "text_color_label_2");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_device_music_push_list, container, false);
        initViews(rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        unregisterSkinReceiver();
        releaseViews();
        super.onDestroyView();
    }

    /**
     * The order matters. Views are styled first, then the receiver is registered, and only then is
     * the list requested, so a broadcast that follows the request finds the receiver in place.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        onSkinChanged();
        registerSkinReceiver();
        loadPushList();
        super.onViewCreated(view, savedInstanceState);
    }
}
