/*
 * Shows the device controller's cloud collection as a checkable list, and sends the checked
 * entries to the device to play, adds them to the device playlist, or deletes them. The inner
 * adapter copies the collection once and keeps a list of Boolean flags with the same length and
 * order, and the bottom buttons read the checked items from it. Play and add convert the items to
 * MediaItem2 and call the device controller only when the "content" feature is enabled; otherwise
 * they open ContentGuideActivity. Each request gets a PendingTask that shows loading while the
 * request is getting and, once it finishes, treats a zero retryCount as success.
 */
package com.telbetia.sr.mobile.ui.device.cloudy_collection;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.constants2.ErrorMessages;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.device.MediaItem;
import com.telbetia.sr.mobile.controller.device.MediaItem2;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.content.ContentGuideActivity;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.ConfirmDialog2;
import com.telbetia.sr.mobile.ui.shared.recycler_view.LoadMoreRecyclerView;
import com.telbetia.sr.mobile.ui.shared.recycler_view.RecyclerViewListDecoration;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;

import java.util.ArrayList;

public class DeviceEditCloudyCollectionActivity extends BaseActivity {

    /**
     * Also asked by onSkinChanged and onSelectAllClick for its adapter, so it must be set in
     * initViews before either of them runs.
     */
    private LoadMoreRecyclerView recyclerView;
    private TextView emptyText;
    private UserMusicCollectionEditAdapter adapter;
    /**
     * Kept as a field so onSkinChanged can restyle the row dividers through updateStyle.
     */
    private RecyclerViewListDecoration decoration;

    private void initViews() {


        setToolbarTitleRes(R.string.cloudy_collection);
        // The start text doubles as the select-all state: onSelectAllClick and the row click
        // listener read and rewrite its label instead of keeping a flag.
        setToolbarStartText(view -> {
            onSelectAllClick(view);
        },R.string.select_all);
        setToolbarEndDefault(view -> {
            onBackClick(view);
        });


        emptyText = (TextView) findViewById(R.id.tv_empty);
        emptyText.setText(R.string.no_device_favorite);
        recyclerView = (LoadMoreRecyclerView) findViewById(R.id.rv_music_push_edit);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(DeviceEditCloudyCollectionActivity.this));
        decoration = new RecyclerViewListDecoration(this, 1, false, true);
        recyclerView.addItemDecoration(decoration);
        // The adapter loads its whole list in its constructor, so the list is filled before it is
        // attached.
        adapter = new UserMusicCollectionEditAdapter();
        recyclerView.setAdapter(adapter);
        // Nothing here loads further pages, so automatic load-more is switched off.
        recyclerView.setAutoLoadMoreEnable(false);
        recyclerView.setEmptyView(findViewById(R.id.ll_empty));

        LinearLayout playButton = (LinearLayout) findViewById(R.id.ll_play);
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Holds the checked items, not positions, in list order; it is empty when nothing
                // is checked.
                ArrayList<MediaItem> selectedIndices = adapter.getSelectedItems();
                if (selectedIndices.isEmpty()) {
                    DialogUtil.showMessage(DeviceEditCloudyCollectionActivity.this, getString(R.string.plz_select_play_music));
                } else {
                    // Without the "content" feature nothing is sent, and the user is sent to the
                    // guide screen instead.
                    if (AppManager.getInstance().getDeviceController().isFeatureEnabled("content")) {
                        ArrayList<MediaItem2> items = new ArrayList<>();
                        for (MediaItem i : selectedIndices) {
                            // Every selected item gets the same empty string and the constant 6;
                            // only its name, source and resource id vary.
                            MediaItem2 d = new MediaItem2(i.getName(), "", 6, i.getSource(), i.getResId());
                            items.add(d);
                        }
                        playItems(items);
                    } else {
                        Intent intent = new Intent(view.getContext(), ContentGuideActivity.class);
                        startActivity(intent);
                    }
                }
            }
        });

        LinearLayout btnAddToPlaylist = (LinearLayout) findViewById(R.id.ll_add_to_play_list);
        btnAddToPlaylist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ArrayList<MediaItem> selectedIndices = adapter.getSelectedItems();
                if (selectedIndices.isEmpty()) {
                    DialogUtil.showMessage(DeviceEditCloudyCollectionActivity.this, getString(R.string.plz_select_add_music));
                } else  {
                    if (AppManager.getInstance().getDeviceController().isFeatureEnabled("content")) {
                        ArrayList<MediaItem2> items = new ArrayList<>();
                        for (MediaItem i : selectedIndices) {
                            MediaItem2 d = new MediaItem2(i.getName(), "", 6, i.getSource(), i.getResId());
                            items.add(d);
                        }
                        addToPlaylist(items);
                    } else {
                        Intent intent = new Intent(view.getContext(), ContentGuideActivity.class);
                        startActivity(intent);
                    }
                }
            }
        });

        LinearLayout btnDelete = (LinearLayout) findViewById(R.id.ll_delete);
        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ArrayList<MediaItem> selectedIndices = adapter.getSelectedItems();
                if (selectedIndices.isEmpty()) {
                    DialogUtil.showMessage(DeviceEditCloudyCollectionActivity.this, getString(R.string.plz_select_delete_music));
                } else  {
                    // The keys are gathered before the dialog opens, and the positive button sends
                    // exactly this list.
                    final ArrayList<String> keys = new ArrayList<>();
                    for (MediaItem i : selectedIndices) {
                        keys.add(i.getKey());
                    }
                    new ConfirmDialog2.Builder(DeviceEditCloudyCollectionActivity.this)
                            .setMessageRes(R.string.confirm_delete_select_singles)
                            .setNegativeButtonRes(R.string.cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int which) {
                                    dialogInterface.dismiss();
                                }
                            })
                            .setPositiveButtonRes(R.string.confirm, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int which) {
                                    dialogInterface.dismiss();
                                    deleteItems(keys);
                                }
                            })
                            .show();
                }
            }
        });
    }

    private void onSelectAllClick(View view) {
        // The label itself is the state: if it reads the cancel string, everything is checked, so
        // this clears all flags and restores "select all"; otherwise it checks all and switches
        // the label to cancel.
        if (startTextView.getText().toString().equals(getString(R.string.cancel))) {
            adapter.setAllSelected(false);
            startTextView.setText(R.string.select_all);
        } else {
            adapter.setAllSelected(true);
            startTextView.setText(R.string.cancel);
        }
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    private void onBackClick(View view) {
        this.onBackPressed();
    }

    /**
     * Sends the items to the device playlist. The PendingTask is bound before the controller call
     * that starts the request; while the state is Getting it shows loading, it ignores other
     * unfinished states, and once the request finishes it hides loading. A retryCount of 0 then
     * shows the playlist-added hint text, and any other value shows the hint dialog for that
     * count.
     */
    private void addToPlaylist(final ArrayList<MediaItem2> items) {
        final BaseApiRequest baseRequest = new BaseApiRequest();
        baseRequest.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (baseRequest.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                    return;
                }
                if (!baseRequest.isFinished()) {
                    return;
                }
                hideLoading();

                if (baseRequest.retryCount == 0) {
                    CharSequence text = ErrorMessages.buildPlaylistAddedHint();
                    DialogUtil.showTextDialog(DeviceEditCloudyCollectionActivity.this, baseRequest.retryCount, text);
                } else {
                    DialogUtil.showHintDialog(DeviceEditCloudyCollectionActivity.this, baseRequest.retryCount);
                }
            }
        });

        AppManager.getInstance().getDeviceController().addToDevicePlaylist(baseRequest, items);
    }

    /**
     * Works the same way as addToPlaylist but calls sendPlayList and shows the push-and-play hint
     * text on success.
     */
    private void playItems(final ArrayList<MediaItem2> items) {
        final BaseApiRequest baseRequest = new BaseApiRequest();
        baseRequest.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (baseRequest.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                    return;
                }
                if (!baseRequest.isFinished()) {
                    return;
                }
                hideLoading();

                if (baseRequest.retryCount == 0) {
                    CharSequence text = ErrorMessages.buildPushAndPlayHint();
                    DialogUtil.showTextDialog(DeviceEditCloudyCollectionActivity.this, baseRequest.retryCount, text);
                } else {
                    DialogUtil.showHintDialog(DeviceEditCloudyCollectionActivity.this, baseRequest.retryCount);
                }
            }
        });

        AppManager.getInstance().getDeviceController().sendPlayList(baseRequest, items);
    }

    /**
     * Asks the device controller to delete the given keys. On success, the adapter removes its
     * currently checked rows locally instead of reloading the collection; on a nonzero retryCount
     * the list is left unchanged.
     */
    private void deleteItems(final ArrayList<String> fileKeys) {
        final BaseApiRequest baseRequest = new BaseApiRequest();
        baseRequest.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (baseRequest.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                    return;
                }
                if (!baseRequest.isFinished()) {
                    return;
                }
                hideLoading();

                if (baseRequest.retryCount == 0) {
                    adapter.deleteSelected();
                } else {
                    DialogUtil.showHintDialog(DeviceEditCloudyCollectionActivity.this, baseRequest.retryCount);
                }
            }
        });

        AppManager.getInstance().getDeviceController().deleteCloudyCollection(baseRequest, fileKeys);
    }

    /**
     * Order matters: initViews must create the recycler view, adapter and decoration before
     * onSkinChanged, which uses all three.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_edit_cloudy_collection);

        initViews();

        onSkinChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * Applies the current skin by looking up named images, colours and text sizes, and runs again
     * whenever the skin changes.
     */
    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        ViewStyles.loadBackgroundImage(this, findViewById(R.id.window_bg), "bg_main");
        ViewStyles.setBackgroundByName(this, findViewById(R.id.iv_play), "ic_play_on_device");
        ViewStyles.setBackgroundByName(this, findViewById(R.id.iv_add_to_play_list), "ic_add_to_playlist");
        ViewStyles.setBackgroundByName(this, findViewById(R.id.iv_delete), "ic_delete");
        ViewStyles.setTextColorAndSize((TextView) findViewById(R.id.tv_play), "text_size_tab_3", "text_color_tab_1");
        ViewStyles.setTextColorAndSize((TextView) findViewById(R.id.tv_add_to_play_list), "text_size_tab_3", "text_color_tab_1");
        ViewStyles.setTextColorAndSize((TextView) findViewById(R.id.tv_delete), "text_size_tab_3", "text_color_tab_1");
        ViewStyles.setSimpleBackground(findViewById(R.id.ll_bottom), "color_bottom_bar_1");
        ViewStyles.setSimpleBackground(findViewById(R.id.iv_divider), "color_line_1");
        // Rebinding every row makes onBindViewHolder call updateSkin on each holder, so visible
        // rows pick up the new skin too.
        recyclerView.getAdapter().notifyDataSetChanged();
        decoration.updateStyle();
        ViewStyles.loadBackgroundImage(this, findViewById(R.id.iv_empty), "ic_without_playlist");
        ViewStyles.setTextColorAndSize(emptyText, "text_size_label_3", "text_color_label_2");
    }

    /**
     * Rule kept by every method: selected.get(i) is the checked flag for items.get(i), so both
     * lists always have the same size.
     */
    protected class UserMusicCollectionEditAdapter extends RecyclerView.Adapter<UserMusicCollectionEditAdapter.ViewHolder> {

        private ArrayList<Boolean> selected;
        private ArrayList<MediaItem> items;

        /**
         * loadItems must run first because the flags list is sized from items; every row starts
         * unchecked.
         */
        UserMusicCollectionEditAdapter() {
            loadItems();
            selected = new ArrayList<>();
            for (int i = 0; i < items.size(); i++) {
                selected.add(false);
            }
        }

        /**
         * Called only after a successful delete. It gathers the checked items first and then calls
         * removeAll, which drops every element equal to one of them. It then rebuilds all flags as
         * false, so no row stays checked.
         */
        private void deleteSelected() {
            ArrayList<MediaItem> itemsToDelete = new ArrayList<>();
            for (int i = 0; i < selected.size(); i++) {
                if (selected.get(i)) {
                    itemsToDelete.add(items.get(i));
                }
            }
            items.removeAll(itemsToDelete);
            selected.clear();
            for (int i = 0; i < items.size(); i++) {
                selected.add(false);
            }
            notifyDataSetChanged();
        }

        /**
         * Walks the flags by index. For example, flags [false, true, true] return items 1 and 2 in
         * that order.
         */
        private ArrayList<MediaItem> getSelectedItems() {
            ArrayList<MediaItem> result = new ArrayList<>();
            for (int i = 0; i < selected.size(); i++) {
                if (selected.get(i)) {
                    result.add(items.get(i));
                }
            }
            return result;
        }

        /**
         * The ArrayList copy means later removals in deleteSelected change only this adapter's
         * list, not the controller's collection.
         */
        private void loadItems() {
            this.items = new ArrayList<>(AppManager.getInstance().getDeviceController().getCloudyCollection().getItems());
        }

        /**
         * An empty list counts as not all selected, so the toolbar keeps "select all" when there
         * is nothing to check; flags [true, false] also return false at the second entry.
         */
        private boolean isAllSelected() {
            if (selected.isEmpty()) {
                return false;
            }
            for (int i = 0; i < selected.size(); i++) {
                if (!selected.get(i))
                    return false;
            }
            return true;
        }

        /**
         * Overwrites every flag, then rebinds so each icon shows its new checked state.
         */
        private void setAllSelected(boolean b) {
            for (int i = 0; i < selected.size(); i++) {
                selected.set(i, b);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            // Guards against items being null; after the constructor it is always set.
            return items == null ? 0 : items.size();
        }

        // The displayed index is 1-based while the position is 0-based
        @Override
        public void onBindViewHolder(@NonNull UserMusicCollectionEditAdapter.ViewHolder holder, int position) {
            // The skin is reapplied on every bind, so reused holders also match the current skin.
            holder.updateSkin();
            MediaItem item = items.get(position);
            holder.indexText.setText(String.valueOf(position + 1));
            String name = item.getName();
            holder.titleText.setText(name);
            holder.icon.setSelected(selected.get(position));
            holder.timeText.setText(item.getDurationText());

            final ViewHolder fHolder = holder;
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the click happens, not captured at bind time,
                    // because rows shift after deleteSelected. -1 means the holder no longer has
                    // an adapter position, so the click is ignored.
                    int pos = fHolder.getAdapterPosition();
                    if (pos == -1) return;
                    boolean curSelected = selected.get(pos);
                    selected.set(pos, !curSelected);
                    // Only this row's icon is updated in place, so the rest of the list is not
                    // rebound.
                    fHolder.icon.setSelected(!curSelected);
                    // Keeps the toolbar label in step with the flags: checking the last unchecked
                    // row turns it to cancel, and unchecking any row turns it back to "select
                    // all".
                    if (isAllSelected()) {
                        startTextView.setText(R.string.cancel);
                    } else {
                        startTextView.setText(R.string.select_all);
                    }
                }
            });
        }

        @NonNull
        @Override
        public UserMusicCollectionEditAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            // attachToRoot is false because RecyclerView adds the row view itself; the parent is
            // passed so the row layout's parameters apply.
            View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_cloudy_collection_edit_info, viewGroup, false);
            return new UserMusicCollectionEditAdapter.ViewHolder(itemView);
        }

        /**
         * Looks up the row's child views once at creation, and restyles them from the skin through
         * onSkinChanged.
         */
        protected class ViewHolder extends RecyclerViewSkinViewHolder {

            private final ImageView icon;
            private final TextView indexText;
            private final TextView titleText;
            private final ImageView timeIcon;
            private final TextView timeText;

            public ViewHolder(View itemView) {
                super(itemView);
                icon = (ImageView) itemView.findViewById(R.id.iv_item_icon);
                indexText = (TextView) itemView.findViewById(R.id.tv_item_index);
                titleText = (TextView) itemView.findViewById(R.id.tv_item_title);
                timeText = (TextView) itemView.findViewById(R.id.tv_item_time_length);
                timeIcon = (ImageView) itemView.findViewById(R.id.iv_item_time_length);
            }

            /**
             * The checkbox icon gets two named images, one for the unselected and one for the
             * selected state, so setSelected in onBindViewHolder and the click listener switches
             * between them.
             */
            @Override
            protected void onSkinChanged(Context context) {
                ViewStyles.setSimpleBackground(this.itemView, "color_cell_1");
                ViewStyles.setSelectedBackground(context, icon, "ic_checkbox_unselect", "ic_multiple_select");
                ViewStyles.setTextColorAndSize(indexText,"text_size_cell_3", "text_color_cell_3");
                ViewStyles.setTextColorAndSize(titleText,"text_size_cell_3", "text_color_cell_1");
                ViewStyles.setImageFromResource(context, timeIcon, "ic_album_clock");
                ViewStyles.setTextColorAndSize(timeText, "text_size_cell_5", "text_color_cell_2");
            }
        }
    }
}
