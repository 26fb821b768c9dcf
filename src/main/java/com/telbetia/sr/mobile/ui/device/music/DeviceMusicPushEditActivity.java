/*
 * Edits the current device's play list: the user can drag to reorder, tick items, delete the
 * ticked ones, or add them to the user's collection. The inner adapter keeps the item list and a
 * parallel list of checked flags; dragging swaps both at once. Delete sends the unticked items to
 * the device controller as the new play list, and on success replaces the adapter. Collect sends
 * ticked items whose resource source is neither 5 nor 6 to the user controller. Back and the
 * toolbar end button both save the current order to the device and finish once that request ends.
 */
package com.telbetia.sr.mobile.ui.device.music;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.device.Device;
import com.telbetia.sr.mobile.controller.device.MediaItem2;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.shared.recycler_view.LoadMoreRecyclerView;
import com.telbetia.sr.mobile.ui.shared.recycler_view.RecyclerViewListDecoration;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;

import java.util.ArrayList;
import java.util.Collections;

public class DeviceMusicPushEditActivity extends BaseActivity {
    // view.
    private LoadMoreRecyclerView recyclerView;
    /**
     * Replaced by a fresh adapter after a successful delete, so code must read this field and not
     * keep an older reference.
     */
    private DevicePushListEditAdapter adapter;
    private RecyclerViewListDecoration itemDecoration;
    private ImageView emptyIcon;
    private TextView emptyText;

    // methods.
    private void initViews() {
        // toolbar.
        setToolbarTitleRes(R.string.edit_device_play_list);
        // The start text switches between "select all" and "cancel". onSelectAllClicked reads that
        // text to decide which way to toggle.
        setToolbarStartText(this::onSelectAllClicked, R.string.select_all);
        setToolbarEndDefault(this::onBackClicked);

        emptyIcon = findViewById(R.id.iv_empty);
        emptyText = findViewById(R.id.tv_empty);
        emptyText.setText(R.string.no_collection);
        // recycler view.
        recyclerView = findViewById(R.id.rv_music_push_edit);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // list item divider.
        itemDecoration = new RecyclerViewListDecoration(this,
                RecyclerView.VERTICAL, false, true);

        recyclerView.addItemDecoration(itemDecoration);

        // The adapter keeps this list reference and reorders it in place when items are dragged.
        ArrayList<MediaItem2> musicList = AppManager.getInstance().getDeviceController().getPlayList();
        adapter = new DevicePushListEditAdapter(musicList);
        recyclerView.setAdapter(adapter);

        // Only up and down drags are allowed. Swipe flags are 0, so onSwiped is never triggered.
        ItemTouchHelper touchHelper = new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(
                ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0) {
            @Override
            public boolean onMove(@NonNull RecyclerView recyclerView,
                                  @NonNull RecyclerView.ViewHolder viewHolder,
                                  @NonNull RecyclerView.ViewHolder target) {
                // get index.
                int fromPosition = viewHolder.getAdapterPosition();
                int toPosition = target.getAdapterPosition();
                // ItemTouchHelper calls onMove for each neighbour passed during a drag, so
                // swapping works as a stepwise move. For example, dragging item 0 down to 2 gives
                // swaps (0,1) then (1,2).
                adapter.moveItem(fromPosition, toPosition);
                return true;
            }

            @Override
            public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
            }
        });
        touchHelper.attachToRecyclerView(recyclerView);

        recyclerView.finishLoadMore(false);
        recyclerView.setEmptyView(findViewById(R.id.ll_empty));

        LinearLayout deleteButton = findViewById(R.id.ll_delete);
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delete works from what stays rather than what goes. With 5 items and 2 ticked, 3
                // unticked items are sent. If the unticked count equals the total, nothing was
                // ticked, so the user is prompted instead.
                ArrayList<MediaItem2> notChecked = adapter.getUncheckedItems();
                if (notChecked.size() == adapter.getItems().size()) {
                    DialogUtil.showMessage(DeviceMusicPushEditActivity.this,
                            getString(R.string.plz_select_delete_music));
                } else {
                    deleteSelected(notChecked);
                }
            }
        });
        LinearLayout collectButton = findViewById(R.id.ll_collect);
        collectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<MediaItem2> checked = adapter.getCheckedItems();
                if (checked == null || checked.isEmpty()) {
                    DialogUtil.showMessage(DeviceMusicPushEditActivity.this,
                            getString(R.string.plz_select_collect_music));
                } else {
                    // If every ticked item already counts as collected (source 5 or 6), nothing
                    // would be sent, so only a message is shown.
                    if (allAlreadyCollected(checked)) {
                        DialogUtil.showMessage(DeviceMusicPushEditActivity.this,
                                getString(R.string.already_in_collection));
                    } else {
                        collectSelected(checked);
                    }
                }
            }
        });
    }

    /**
     * The state is read from the displayed text, which item clicks and clearSelection keep in line
     * with the flags. setAllChecked only changes flags, so the full refresh below is what redraws
     * the checkboxes.
     */
    private void onSelectAllClicked(View v) {
        String startText = this.startTextView.getText().toString();
        if (startText.equals(getString(R.string.cancel))) {
            adapter.setAllChecked(false);
            this.startTextView.setText(R.string.select_all);
        } else {
            adapter.setAllChecked(true);
            this.startTextView.setText(R.string.cancel);
        }

        recyclerView.getAdapter().notifyDataSetChanged();
    }

    private void onBackClicked(View v) {
        onBackPressed();
    }

    /**
     * Returns true for an empty list. The collect handler checks for emptiness before calling
     * this.
     */
    private boolean allAlreadyCollected(ArrayList<MediaItem2> checked) {
        boolean allCollected = true;
        for (MediaItem2 item : checked) {
            // Sources 5 and 6 are the same values for which the adapter hides the collect icon and
            // shows the device or cloudy label.
            if (item.getResSource() == 5 || item.getResSource() == 6) {
                // collected.
            } else {
                allCollected = false;
                break;
            }
        }
        return allCollected;
    }

    /**
     * Sends a one-item collect request from the row's collect icon. It leaves the tick selection
     * unchanged.
     */
    private void collectOne(MediaItem2 musicItem) {
        ArrayList<MediaItem2> checked = new ArrayList<>();
        checked.add(musicItem);

        final BaseApiRequest doAddCollectRequest = new BaseApiRequest();
        // The task runs as the request changes state: Getting shows the loading screen, and
        // finishing hides it. A retryCount of 0 is treated as success; any other value goes to the
        // hint dialog.
        doAddCollectRequest.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (doAddCollectRequest.state == OurRequest.ResRequestState.Getting) {
                    // show loading screen.
                    showLoading();
                } else if (doAddCollectRequest.isFinished()) {

                    // hide loading screen.
                    hideLoading();

                    if (doAddCollectRequest.retryCount == 0) {
                        // success.
                        recyclerView.getAdapter().notifyDataSetChanged();
                        DialogUtil.showMessage(DeviceMusicPushEditActivity.this
                                , getString(R.string.collect_success
                                        , AppManager.getInstance()
                                                .getDeviceController().getConfigValue("collection")));
                    } else {
                        DialogUtil.showHintDialog(DeviceMusicPushEditActivity.this,
                                doAddCollectRequest.retryCount);
                    }
                }
            }
        });
        AppManager.getInstance()
                .getUserController()
                .requestAddMusicCollection(doAddCollectRequest, checked);
    }

    /**
     * Splits the ticked items into those to send and those skipped as already collected. The
     * caller has ruled out the case where all are skipped, so toCollect has at least one item.
     */
    private void collectSelected(ArrayList<MediaItem2> checked) {
        boolean fContainsAlreadyCollected = false;
        ArrayList<MediaItem2> toCollect = new ArrayList<>();
        for (MediaItem2 item : checked) {
            if (item.getResSource() == 5 || item.getResSource() == 6) {
                // collected.
                fContainsAlreadyCollected = true;
            } else {
                toCollect.add(item);
            }
        }

        final BaseApiRequest doAddCollectRequest = new BaseApiRequest();
        // An effectively final copy, so the anonymous task can read the flag.
        boolean finalAlreadyCollected = fContainsAlreadyCollected;
        doAddCollectRequest.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (doAddCollectRequest.state == OurRequest.ResRequestState.Getting) {
                    // show loading screen.
                    showLoading();
                } else if (doAddCollectRequest.isFinished()) {

                    // hide loading screen.
                    hideLoading();

                    if (doAddCollectRequest.retryCount == 0) {
                        // success.
                        adapter.clearSelection();
                        recyclerView.getAdapter().notifyDataSetChanged();

                        // If any ticked item was skipped, the "already in collection" message is
                        // shown instead of the success text, even though the others were sent.
                        if (finalAlreadyCollected) {
                            DialogUtil.showMessage(DeviceMusicPushEditActivity.this
                                    , getString(R.string.already_in_collection));
                        } else {
                            DialogUtil.showMessage(DeviceMusicPushEditActivity.this
                                    , getString(R.string.collect_success
                                            , AppManager.getInstance()
                                                    .getDeviceController().getConfigValue("collection")));
                        }
                    } else {
                        DialogUtil.showHintDialog(DeviceMusicPushEditActivity.this,
                                doAddCollectRequest.retryCount);
                    }
                }
            }
        });
        AppManager.getInstance()
                .getUserController()
                .requestAddMusicCollection(doAddCollectRequest, toCollect);
    }

    /**
     * Does nothing unless there is a current device with a non-empty bind id. The unticked items
     * become the device's new play list.
     */
    private void deleteSelected(ArrayList<MediaItem2> notCheckedItems) {
        Device currentDevice = AppManager.getInstance().getDeviceController().getCurrentDevice();

        if (currentDevice != null
                && !TextUtils.isEmpty(currentDevice.getBindParentOrChildId())
                && notCheckedItems != null) {

            final BaseApiRequest saveDeviceMusicListRequest = new BaseApiRequest();
            saveDeviceMusicListRequest.bindToActivity(this, new PendingTask() {
                @Override
                public void doWork() {
                    if (saveDeviceMusicListRequest.state == OurRequest.ResRequestState.Getting) {
                        // show loading screen.
                        showLoading();
                    } else if (saveDeviceMusicListRequest.isFinished()) {

                        // hide loading screen.
                        hideLoading();

                        if (saveDeviceMusicListRequest.retryCount == 0) {
                            // success.
                            adapter = new DevicePushListEditAdapter(notCheckedItems);
                            recyclerView.setAdapter(adapter);

                            DialogUtil.showMessage(DeviceMusicPushEditActivity.this, getString(R.string.delete_success));
                        } else {
                            DialogUtil.showHintDialog(DeviceMusicPushEditActivity.this,
                                    saveDeviceMusicListRequest.retryCount);
                        }
                    }
                }
            });
            AppManager.getInstance()
                    .getDeviceController()
                    .updatePlayList(saveDeviceMusicListRequest,
                            currentDevice.getDeviceId(),
                            notCheckedItems);
        }
    }

    /**
     * Saves the current order, including drag changes, as the device play list. The activity
     * finishes when the request ends, whether or not it succeeded. Without a usable device it
     * finishes at once.
     */
    private void saveAndExit() {
        ArrayList<MediaItem2> items = adapter.getItems();
        Device currentDevice = AppManager.getInstance().getDeviceController().getCurrentDevice();

        if (currentDevice != null
                && !TextUtils.isEmpty(currentDevice.getBindParentOrChildId())
                && items != null) {

            final BaseApiRequest saveDeviceMusicListRequest = new BaseApiRequest();
            saveDeviceMusicListRequest.bindToActivity(this, new PendingTask() {
                @Override
                public void doWork() {
                    if (saveDeviceMusicListRequest.state == OurRequest.ResRequestState.Getting) {
                        // show loading screen.
                        showLoading();
                    } else if (saveDeviceMusicListRequest.isFinished()) {

                        // hide loading screen.
                        hideLoading();

                        // exit whatever the result.
                        finish();
                    }
                }
            });
            AppManager.getInstance()
                    .getDeviceController()
                    .updatePlayList(saveDeviceMusicListRequest,
                            currentDevice.getDeviceId(),
                            items);
        } else {
            // simply exit.
            finish();
        }
    }

    // activity life cycle.
    @Override
    public void onBackPressed() {
        // Back never closes the screen directly. saveAndExit calls finish once the save request
        // ends, or at once when there is no usable device.
        saveAndExit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_push_edit);

        initViews();

        // apply skin for the first time.
        onSkinChanged();
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        // background.
        ViewStyles.loadBackgroundImage(this, findViewById(R.id.window_bg), "bg_main");

        // bottom buttons.
        ImageView iconDelete = findViewById(R.id.iv_delete);
        ViewStyles.setImageFromResource(this, iconDelete, "ic_delete");

        TextView textDelete = findViewById(R.id.tv_delete);
        ViewStyles.setTextColorAndSize(textDelete, "text_size_tab_3", "text_color_tab_1");

        ImageView iconCollect = findViewById(R.id.iv_collect);
        ViewStyles.setImageFromResource(this, iconCollect, "ic_collect");

        TextView textCollect = findViewById(R.id.tv_collect);
        ViewStyles.setTextColorAndSize(textCollect, "text_size_tab_3", "text_color_tab_1");

        // bar background.
        ViewStyles.setSimpleBackground(findViewById(R.id.ll_bottom), "color_bottom_bar_1");

        ViewStyles.setSimpleBackground(findViewById(R.id.iv_divider), "color_line_1");

        // recycler view.
        recyclerView.getAdapter().notifyDataSetChanged();
        itemDecoration.updateStyle();

        // empty page.
        ViewStyles.setImageFromResource(this, emptyIcon, "ic_without_playlist");
        ViewStyles.setTextColorAndSize(emptyText, "text_size_label_3", "text_color_label_2");
    }

    // adapter.
    protected class DevicePushListEditAdapter extends RecyclerView.Adapter<DevicePushListEditAdapter.ViewHolder> {
        // datas.
        private ArrayList<MediaItem2> items;
        private ArrayList<Boolean> checked;

        /**
         * All items start unticked.
         */
        public DevicePushListEditAdapter(ArrayList<MediaItem2> items) {
            this.items = items;
            checked = new ArrayList<>();
            for (int i = 0; i < items.size(); i++) {
                checked.add(false);
            }
        }

        /**
         * An empty list counts as not all checked, so the start text stays on "select all".
         */
        private boolean isAllChecked() {
            if (checked.isEmpty()) {
                return false;
            }
            for (int i = 0; i < checked.size(); i++) {
                boolean itemChecked = checked.get(i);
                if (!itemChecked) {
                    return false;
                }
            }
            return true;
        }

        /**
         * Rebuilds the flags to match the current item count and resets the start text.
         */
        public void clearSelection() {
            checked.clear();
            for (int i = 0; i < items.size(); i++) {
                checked.add(false);
            }
            startTextView.setText(R.string.select_all);
        }

        public ArrayList<MediaItem2> getItems() {
            return items;
        }

        public ArrayList<MediaItem2> getCheckedItems() {
            ArrayList<MediaItem2> checkedItems = new ArrayList<>();
            for (int i = 0; i < checked.size(); i++) {
                if (checked.get(i)) {
                    checkedItems.add(items.get(i));
                }
            }
            return checkedItems;
        }

        /**
         * Returns the unticked items in display order. These are used as the new play list when
         * deleting.
         */
        public ArrayList<MediaItem2> getUncheckedItems() {
            ArrayList<MediaItem2> checkedItems = new ArrayList<>();
            for (int i = 0; i < checked.size(); i++) {
                if (!checked.get(i)) {
                    checkedItems.add(items.get(i));
                }
            }
            return checkedItems;
        }

        @Override
        public int getItemCount() {
            return this.items.size();
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // The click listeners read getAdapterPosition when clicked rather than the bound
            // position. notifyItemMoved moves rows without rebinding them, so the bound position
            // can go stale after a drag.
            holder.updateSkin();

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int adapterPosition = holder.getAdapterPosition();
                    if (adapterPosition == RecyclerView.NO_POSITION) {
                        return;
                    }

                    boolean oldValue = checked.get(adapterPosition);
                    checked.set(adapterPosition, !oldValue);

                    // Updates only this row's checkbox directly, with no adapter refresh.
                    holder.iconView.setSelected(!oldValue);

                    // Keeps the start text in line with the flags, because onSelectAllClicked
                    // relies on it.
                    if (isAllChecked()) {
                        startTextView.setText(R.string.cancel);
                    } else {
                        startTextView.setText(R.string.select_all);
                    }
                }
            });

            // index.
            holder.indexView.setText(String.valueOf(position+1));
            // icon.
            holder.iconView.setSelected(checked.get(position));
            // title.
            holder.titleView.setText(items.get(position).getName());

            holder.itemView.setSelected(checked.get(position));

            // Collected state for the icon comes from the user controller, not from the item's
            // resource source.
            boolean isCollected = AppManager.getInstance().getUserController().isMusicCollected(items.get(position));
            holder.endImageView.setSelected(isCollected);
            holder.endImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int adapterPosition = holder.getAdapterPosition();
                    if (adapterPosition == RecyclerView.NO_POSITION) {
                        return;
                    }

                    MediaItem2 musicItem = items.get(adapterPosition);

                    // A selected end icon means the item is collected. Removal goes through the
                    // confirm dialog, which is given the icon view; otherwise a one-item collect
                    // request is sent.
                    if (holder.endImageView.isSelected()) {
                        // already collected.
                        // 收藏取消
                        DialogUtil.confirmDeleteFromCollection(DeviceMusicPushEditActivity.this,
                                musicItem, holder.endImageView);

                    } else {
                        collectOne(musicItem);
                    }
                }
            });

            // Source 5 shows a "device" label and source 6 a "cloudy" label, both without a
            // collect icon. Any other source shows the collect icon and hides the label.
            if (items.get(position).getResSource() == 5) {
                holder.endImageView.setVisibility(View.GONE);
                holder.typeView.setVisibility(View.VISIBLE);
                holder.typeView.setText(R.string.device);
            } else if (items.get(position).getResSource() == 6) {
                holder.endImageView.setVisibility(View.GONE);
                holder.typeView.setVisibility(View.VISIBLE);
                holder.typeView.setText(R.string.cloudy);
            } else {
                holder.endImageView.setVisibility(View.VISIBLE);
                holder.typeView.setVisibility(View.GONE);
            }
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_device_push_list_edit, parent, false);

            return new ViewHolder(v);
        }

        protected class ViewHolder extends RecyclerViewSkinViewHolder {
            private final ImageView iconView;
            private final TextView indexView;
            private final TextView titleView;
            private final ImageView endImageView;
            private final TextView typeView;

            public ViewHolder(View itemView) {
                super(itemView);

                iconView = itemView.findViewById(R.id.iv_item_icon);
                indexView = itemView.findViewById(R.id.tv_item_index);
                titleView = itemView.findViewById(R.id.tv_item_title);
                endImageView = itemView.findViewById(R.id.iv_item_end_image);
                typeView = itemView.findViewById(R.id.tv_item_type);
            }

            /**
             * Applies skin styles to each row view. The selected-background pairs give the
             * unselected and selected images, so the setSelected calls in binding switch between
             * them.
             */
            @Override
            protected void onSkinChanged(Context context) {
                ViewStyles.setSimpleBackground(itemView, "color_cell_1");

                ViewStyles.setSelectedBackground(context, iconView, "ic_checkbox_unselect", "ic_multiple_select");

                ViewStyles.setTextColorAndSize(indexView, "text_size_cell_3", "text_color_cell_3");

                ViewStyles.setTextColorAndSize(titleView, "text_size_cell_3", "text_color_cell_1");

                ViewStyles.setSelectedBackground(context,
                        endImageView, "ic_content_not_collect", "ic_content_collect");

                ViewStyles.setBackgroundWithBorder(typeView, null, "radius_button_2", "color_line_5");

                ViewStyles.setTextColorAndSize(typeView, "text_size_label_10", "text_color_label_3");
            }
        }

        /**
         * Swaps the item and its flag together so ticks follow the dragged item. The move notice
         * animates the change without rebinding.
         */
        public void moveItem(int fromPosition, int toPosition) {
            Collections.swap(items, fromPosition, toPosition);
            Collections.swap(checked, fromPosition, toPosition);
            recyclerView.getAdapter().notifyItemMoved(fromPosition, toPosition);
        }

        /**
         * Changes flags only. Callers must refresh the list and the start text themselves.
         */
        public void setAllChecked(boolean b) {
            for (int i = 0; i < checked.size(); i++) {
                checked.set(i, b);
            }
        }
    }
}
