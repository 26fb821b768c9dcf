/*
 * Presents a fixed list of content items for batch selection and runs play or collect actions on
 * the chosen ones. onCreate builds the views and both adapters, then starts an asynchronous load;
 * only when it finishes does ListAdapter receive the items and the bottom bar become visible.
 * ListAdapter keeps one selection flag per row and updates the toolbar's start button text as rows
 * are toggled, while that button in turn drives selectAll. BottomOptionAdapter builds two or three
 * action cells depending on the login state. Each cell, like onItemSelected, asks ListAdapter for
 * the current selection when tapped rather than keeping its own copy.
 */
package com.telbetia.sr.mobile.ui.content.obsalin;

import com.telbetia.sr.mobile.utility.ViewStyles;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.telbetia.sr.mobile.R;
import com.google.gson.reflect.TypeToken;
import com.telbetia.sr.mobile.controller.content.ContentItem2;
import com.telbetia.sr.mobile.controller.device.MediaItem2;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.content.ContentActions;
import com.telbetia.sr.mobile.ui.content.ContentGuideActivity;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.BottomListDialog;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.NoDeviceDialog;
import com.telbetia.sr.mobile.ui.shared.recycler_view.LoadMoreRecyclerView;
import com.telbetia.sr.mobile.ui.shared.recycler_view.RecyclerViewListDecoration;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.utility.CommonUtils;
import com.telbetia.sr.mobile.utility.DialogUtil;

import java.util.ArrayList;

/**
 * Multi-select list of audio items with a bottom bar of batch actions; it is also the listener for
 * the BottomListDialog item choices.
 */
public class ObsaLinSingleMultiSelectActivity extends BaseActivity implements
        BottomListDialog.ItemClickListener {

    /**
     * Shows the spinner while the list loads; after loading it is disabled, so a pull gesture
     * cannot start another load.
     */
    private SwipeRefreshLayout refreshLayout;

    /**
     * Created in initView and used by the load callback, the bottom actions, onItemSelected and
     * onSkinChanged, so it must exist before any of them run.
     */
    private ListAdapter listAdapter;

    /**
     * Its item count also sets the span count of the bottom grid.
     */
    private BottomOptionAdapter bottomAdapter;

    /**
     * Made visible only in the load callback.
     */
    private ViewGroup bottomLayout;

    /**
     * Shows the spinner, then loads the list passed in the intent. After loading, pull-to-refresh
     * is turned off and the bottom bar shown, because the data is fixed.
     */
    private void loadCollectList() {
        // setRefreshing(true) shows the spinner without any pull gesture; the load callback turns
        // it off again.
        refreshLayout.setRefreshing(true);

        // The anonymous TypeToken subclass keeps the generic type ArrayList<ContentItem2>, so the
        // loader can rebuild the list with its element type instead of as a raw list.
        loadFromFileAsync(new TypeToken<ArrayList<ContentItem2>>() {
                }.getType(),
                (ArrayList<ContentItem2> intentExtra) -> {
                    refreshLayout.setRefreshing(false);
                    refreshLayout.setEnabled(false);
                    bottomLayout.setVisibility(View.VISIBLE);
                    // listAdapter is assigned in initView, which onCreate calls before
                    // loadCollectList, so this check only matters if that order changes.
                    if (listAdapter != null) {
                        listAdapter.setItems(intentExtra);
                        // setItems does not notify on its own; without this call the list would
                        // stay empty on screen.
                        listAdapter.notifyDataSetChanged();
                    }
                });
    }

    private void initView() {
        setToolbarTitleRes(R.string.multi_select_edit);

        // This handler does not check whether data has loaded; before setItems, selectAll returns
        // early because the flags are still null, but the button text still flips.
        setToolbarStartText(v -> {
            // The button's current text acts as the toggle state: "cancel" means everything is
            // selected.
            if (startTextView.getText().toString().equals(getString(R.string.cancel))) {
                listAdapter.selectAll(false);
                startTextView.setText(R.string.select_all);
            } else {
                listAdapter.selectAll(true);
                startTextView.setText(R.string.cancel);
            }
        }, R.string.select_all);

        // The end action closes the screen through the normal back path.
        setToolbarEndAction(v -> onBackPressed(), R.string.close);

        refreshLayout = findViewById(R.id.srl_list);
        bottomLayout = findViewById(R.id.layout_bottom);

        RecyclerView recyclerView = findViewById(R.id.rv_list);
        // Fixed size lets RecyclerView skip relayout of the list itself when only item contents
        // change.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new RecyclerViewListDecoration(this, OrientationHelper.VERTICAL, false, true));
        // The adapter starts with no items, so getItemCount returns 0 until the load callback
        // calls setItems.
        listAdapter = new ListAdapter();
        recyclerView.setAdapter(listAdapter);
        ((LoadMoreRecyclerView) recyclerView).finishLoadMore(false);

        RecyclerView bottomRecyclerView = findViewById(R.id.rv_bottom);
        bottomRecyclerView.setHasFixedSize(true);
        // Must be built before the grid below, whose span count comes from this adapter's
        // getItemCount.
        bottomAdapter = new BottomOptionAdapter();
        // The grid gets one column per bottom option, so all options sit in one row. The count
        // depends on the login state read when the adapter is built.
        bottomRecyclerView.setLayoutManager(new GridLayoutManager(this, bottomAdapter.getItemCount()));
        bottomRecyclerView.setAdapter(bottomAdapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before initView, since every findViewById there looks up views in
        // it.
        setContentView(R.layout.activity_obsalin_single_multi_select);

        initView();

        // The list is loaded after initView because the callback uses refreshLayout, bottomLayout
        // and listAdapter.
        loadCollectList();

        // onSkinChanged runs after initView, since it uses refreshLayout and both adapters.
        onSkinChanged();
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        // Reapplies the refresh spinner colors for the current skin.
        ViewStyles.swipeRefreshBuilder(refreshLayout).applyColorScheme();

        // A full rebind makes each visible row run onBindViewHolder again, which calls updateSkin
        // on its holder first.
        listAdapter.notifyDataSetChanged();

        // The bottom cells also call updateSkin in their bind, so a rebind is enough to restyle
        // them.
        bottomAdapter.notifyDataSetChanged();
    }

    /**
     * The dialog's menu id and parcel data are passed on unchanged to ContentActions together with
     * the selected items.
     */
    @Override
    public void onItemSelected(int menuId, Parcelable data) {
        // Uses the selection at the moment the menu item is chosen.
        ContentActions.handleListActionFromParcel(this, listAdapter.getSelectedItems(), menuId, data);
    }

    /**
     * selectedFlags is kept parallel to items, one flag per position. It is null until setItems
     * runs.
     */
    protected class ListAdapter extends RecyclerView.Adapter<ListAdapter.ViewHolder> {
        /**
         * Null until setItems runs; getItemCount treats null as zero rows.
         */
        private ArrayList<ContentItem2> items;

        /**
         * Flag i belongs to items.get(i); bind, click, getSelectedItems and selectAll all index
         * both lists with the same position.
         */
        private ArrayList<Boolean> selectedFlags;

        /**
         * Example: flags [true, true, false] stop at index 2 and return false; [true, true] return
         * true.
         */
        private boolean isAllSelected() {
            // An empty list never counts as all selected, so the toolbar keeps "select all".
            if (selectedFlags.isEmpty()) {
                return false;
            }

            for (int i = 0; i < selectedFlags.size(); ++i) {
                if (!selectedFlags.get(i)) {
                    return false;
                }
            }

            return true;
        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull final ViewGroup viewGroup,
                                             final int viewType) {
            // This adapter has a single row type, so viewType is not consulted.
            return new ViewHolder(viewGroup);
        }

        /**
         * Resets every flag to false whenever items are replaced, keeping both lists the same
         * length.
         */
        public void setItems(final ArrayList<ContentItem2> items) {
            this.items = CommonUtils.nonNullList(items);
            // The capacity is only a sizing hint; the loop below is what fills the flags to the
            // same length as this.items.
            selectedFlags = new ArrayList<>(this.items.size());

            // The loop is bounded by this.items rather than the argument, so both lists end with
            // the same size.
            for (int i = 0; i < this.items.size(); ++i) {
                selectedFlags.add(false);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull final ViewHolder viewHolder, final int i) {
            // updateSkin is called before any text or selected state is set on the row.
            viewHolder.updateSkin();

            final ContentItem2 item = items.get(i);
            // A new MediaItem2 is built on each bind and captured by the heart listener below, so
            // the listener acts on the item bound at this moment.
            final MediaItem2 musicItem = new MediaItem2(item);

            // Row numbers are 1-based: position 0 shows "1".
            viewHolder.indexText.setText(String.valueOf(i + 1));
            viewHolder.titleText.setText(item.getContentName());

            // The checked look comes only from the selected state of the icon, index and title,
            // which the holder's skin settings map to different images and colors.
            viewHolder.icon.setSelected(selectedFlags.get(i));
            viewHolder.indexText.setSelected(selectedFlags.get(i));
            viewHolder.titleText.setSelected(selectedFlags.get(i));
            // The heart's state is read from the user controller on each bind rather than stored
            // in the adapter.
            viewHolder.heartIcon.setSelected(AppManager.getInstance().getUserController().isMusicCollected(musicItem));
            viewHolder.heartIcon.setOnClickListener(v -> {
                // The heart's current selected state picks the action: selected means collected,
                // so a tap deletes; otherwise it collects.
                if (viewHolder.heartIcon.isSelected()) {
                    ContentActions.deleteSingle(v.getContext(), this, musicItem);
                } else {
                    ContentActions.collectSingle(v.getContext(), this, musicItem);
                }
            });
            viewHolder.itemView.setOnClickListener(v -> {
                // The position is read at click time, since the bound index can go stale, and the
                // click is ignored while the holder has no position.
                int position = viewHolder.getAdapterPosition();

                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                // Example: a row whose flag is false becomes true here, and only this flag and
                // this holder's three views change; the adapter is not notified.
                boolean isSelected = !selectedFlags.get(position);
                selectedFlags.set(position, isSelected);

                viewHolder.icon.setSelected(isSelected);
                viewHolder.indexText.setSelected(isSelected);
                viewHolder.titleText.setSelected(isSelected);

                // After each toggle the toolbar text is brought back in line with the selection.
                if (isAllSelected()) {
                    // All flags true, for example because the last unchecked row was just checked,
                    // switches the button to "cancel", so the next tap on it clears every row.
                    startTextView.setText(R.string.cancel);
                } else {
                    startTextView.setText(R.string.select_all);
                }
            });
        }

        /**
         * Returns the selected items in list order. This is an empty list when nothing, or no
         * data, is selected.
         */
        private ArrayList<ContentItem2> getSelectedItems() {
            // A new list is built on each call, so later flag toggles do not change a list a
            // caller already holds.
            ArrayList<ContentItem2> audioItems = new ArrayList<>();

            // Walking the flags in index order keeps the result in list order.
            for (int i = 0; i < selectedFlags.size(); i++) {
                if (selectedFlags.get(i)) {
                    audioItems.add(items.get(i));
                }
            }

            return audioItems;
        }

        /**
         * One full rebind is used, so every visible row picks up the new state.
         */
        private void selectAll(boolean isSelectAll) {
            // Before the first setItems there are no flags, so the call does nothing.
            if (selectedFlags == null) {
                return;
            }

            for (int i = 0; i < selectedFlags.size(); i++) {
                selectedFlags.set(i, isSelectAll);
            }

            notifyDataSetChanged();
        }

        /**
         * The four row views are looked up once at creation, so bind does not search the layout
         * again.
         */
        protected class ViewHolder extends RecyclerViewSkinViewHolder {
            private final ImageView icon;
            private final TextView indexText;
            private final TextView titleText;
            private final ImageView heartIcon;

            public ViewHolder(final ViewGroup viewGroup) {
                super(viewGroup, R.layout.item_obsalin_single_multi_select);

                icon = itemView.findViewById(R.id.iv_item_icon);
                indexText = itemView.findViewById(R.id.tv_item_index);
                titleText = itemView.findViewById(R.id.tv_item_title);
                heartIcon = itemView.findViewById(R.id.iv_item_heart);

                ViewStyles.applyBackgroundTint(itemView);
            }

            @Override
            protected void onSkinChanged(final Context context) {
                // Each builder pairs a normal and a selected image name, so setSelected alone
                // switches the look in bind and on click.
                ViewStyles.imageBuilder(icon).setSelectedStateImage("ic_check_policy", "ic_check_policy_select");

                // Index and title use the same pair of color names, so both change color together
                // with the selection.
                ViewStyles.setTextStateColorsByName(indexText, "text_color_3", "text_color_2");

                ViewStyles.setTextStateColorsByName(titleText, "text_color_3", "text_color_2");

                ViewStyles.imageBuilder(heartIcon).setSelectedStateImage("ic_content_not_collect", "ic_content_collect");
            }
        }
    }

    /**
     * Draws the fixed action cells of the bottom bar; the login state and the position alone
     * decide which action a cell gets.
     */
    private class BottomOptionAdapter extends RecyclerView.Adapter<BottomOptionAdapter.BottomOptionViewHolder> {
        /**
         * The login state is read once, when the adapter is created, and later changes are not
         * picked up.
         */
        private boolean isLoggedIn = AppManager.getInstance().getUserController().isLoggedIn();

        /**
         * Holds the icon and label of one action cell; their content is set in bind, not here.
         */
        private class BottomOptionViewHolder extends RecyclerViewSkinViewHolder {
            private ImageView icon;
            private TextView titleText;

            private BottomOptionViewHolder(@NonNull final ViewGroup viewGroup) {
                super(viewGroup, R.layout.item_multi_select_bottom_option);

                icon = itemView.findViewById(R.id.iv_item_icon);
                titleText = itemView.findViewById(R.id.tv_item_title);

                ViewStyles.applyBackgroundTint(itemView);
            }

            @Override
            protected void onSkinChanged(Context context) {
                // Only the label color follows the skin; the icon is set by name in
                // onBindViewHolder.
                ViewStyles.setTextColorStyle(titleText, "text_color_3");
            }
        }

        @NonNull
        @Override
        public BottomOptionViewHolder onCreateViewHolder(@NonNull final ViewGroup viewGroup, final int viewType) {
            return new BottomOptionViewHolder(viewGroup);
        }

        @Override
        public void onBindViewHolder(@NonNull final BottomOptionViewHolder viewHolder, final int i) {
            viewHolder.updateSkin();

            // Logged in: two options, play and collect. Logged out: device play, app play and
            // collect. The indexes here must match getItemCount.
            if (isLoggedIn) {
                // Example: logged in, the grid has two columns; position 0 is play and 1 is
                // collect, and the default branch is not reached while getItemCount returns 2.
                switch (i) {
                    case 0: {
                        ViewStyles.setImageFromResource(viewHolder.itemView.getContext(), viewHolder.icon, "ic_edit_bar_app_play");
                        viewHolder.titleText.setText(R.string.play);

                        // The listener is replaced on every bind, and its lambda reads the
                        // selection only when tapped.
                        viewHolder.itemView.setOnClickListener(v -> {
                            // 判断是否选择歌曲
                            ArrayList<ContentItem2> audioItems = listAdapter.getSelectedItems();

                            // An empty selection shows a prompt and returns before the device
                            // state is read.
                            if (audioItems.isEmpty()) {
                                DialogUtil.showMessage(ObsaLinSingleMultiSelectActivity.this, getString(R.string.plz_select_play_music));
                                return;
                            }

                            // 判断设备是否联网
                            if (AppManager.getInstance().getDeviceController().getDeviceState().isOnline()) {
                                // Playback starts at index 0 with the last flag false; the
                                // logged-out app play cell passes true instead.
                                ContentActions.playContentList(ObsaLinSingleMultiSelectActivity.this, audioItems,
                                        0, false, false);
                            } else {
                                // When the device is offline only a message is shown here, whereas
                                // the logged-out device play cell opens the guide screen instead.
                                DialogUtil.showMessage(ObsaLinSingleMultiSelectActivity.this, getString(R.string.device_not_connected_connect_device_first));
                            }
                        });

                        break;
                    }
                    case 1: {
                        ViewStyles.setImageFromResource(viewHolder.itemView.getContext(), viewHolder.icon, "ic_edit_bar_next_play");
                        viewHolder.titleText.setText(R.string.collect);

                        viewHolder.itemView.setOnClickListener(v -> {
                            ArrayList<ContentItem2> audioItems = listAdapter.getSelectedItems();

                            if (audioItems.isEmpty()) {
                                DialogUtil.showMessage(ObsaLinSingleMultiSelectActivity.this, getString(R.string.plz_select_collect_music));
                                return;
                            }

                            // Each selected ContentItem2 is wrapped as a MediaItem2 in the same
                            // order, because collectSingles takes MediaItem2 items.
                            ArrayList<MediaItem2> items = new ArrayList<>();

                            for (ContentItem2 audioItem : audioItems) {
                                items.add(new MediaItem2(audioItem));
                            }

                            // listAdapter is passed along with the items, as in the heart action
                            // in ListAdapter.
                            ContentActions.collectSingles(v.getContext(), listAdapter, items);
                        });

                        break;
                    }

                    default:
                        break;
                }
            } else {
                // Logged out, the grid has three columns: 0 is device play, 1 is app play and 2 is
                // collect.
                switch (i) {
                    case 0: {
                        ViewStyles.setImageFromResource(viewHolder.itemView.getContext(), viewHolder.icon, "ic_edit_bar_device_play");
                        viewHolder.titleText.setText(R.string.device_play);

                        viewHolder.itemView.setOnClickListener(v -> {
                            // 判断是否选择歌曲
                            ArrayList<ContentItem2> audioItems = listAdapter.getSelectedItems();

                            if (audioItems.isEmpty()) {
                                DialogUtil.showMessage(ObsaLinSingleMultiSelectActivity.this, getString(R.string.plz_select_play_music));
                                return;
                            }

                            //  判断是否有设备
                            if (!AppManager.getInstance().getDeviceController().hasBoundDevice()) {
                                // Without a bound device, a dialog is shown and neither playback
                                // nor the guide screen runs.
                                new NoDeviceDialog().show(getSupportFragmentManager(), "noDeviceDialog");
                                return;
                            }

                            // With a bound device, the online state picks batch playback on the
                            // device, or the guide screen when the device is offline.
                            if (AppManager.getInstance().getDeviceController().getDeviceState().isOnline()) {
                                //  控制设备播放
                                ContentActions.playContentBatch(ObsaLinSingleMultiSelectActivity.this, audioItems);
                            } else {
                                Intent intent = new Intent(v.getContext(), ContentGuideActivity.class);
                                startActivity(intent);
                            }
                        });

                        break;
                    }
                    case 1: {
                        ViewStyles.setImageFromResource(viewHolder.itemView.getContext(), viewHolder.icon, "ic_edit_bar_app_play");
                        viewHolder.titleText.setText(R.string.app_play);

                        viewHolder.itemView.setOnClickListener(v -> {
                            // 判断是否选择歌曲
                            ArrayList<ContentItem2> audioItems = listAdapter.getSelectedItems();

                            if (audioItems.isEmpty()) {
                                DialogUtil.showMessage(ObsaLinSingleMultiSelectActivity.this, getString(R.string.plz_select_play_music));
                                return;
                            }

                            // No bound-device or online check is made here; playback starts at
                            // index 0 with the last flag true.
                            ContentActions.playContentList(ObsaLinSingleMultiSelectActivity.this, audioItems,
                                    0, false, true);
                        });

                        break;
                    }
                    case 2: {
                        ViewStyles.setImageFromResource(viewHolder.itemView.getContext(), viewHolder.icon, "ic_edit_bar_next_play");
                        viewHolder.titleText.setText(R.string.collect);

                        // Works the same as the logged-in collect cell; only its position differs.
                        viewHolder.itemView.setOnClickListener(v -> {
                            ArrayList<ContentItem2> audioItems = listAdapter.getSelectedItems();

                            if (audioItems.isEmpty()) {
                                DialogUtil.showMessage(ObsaLinSingleMultiSelectActivity.this, getString(R.string.plz_select_collect_music));
                                return;
                            }

                            ArrayList<MediaItem2> items = new ArrayList<>();

                            for (ContentItem2 audioItem : audioItems) {
                                items.add(new MediaItem2(audioItem));
                            }

                            ContentActions.collectSingles(v.getContext(), listAdapter, items);
                        });

                        break;
                    }

                    default:
                        break;
                }
            }
        }

        @Override
        public int getItemCount() {
            // Must match the cases handled in onBindViewHolder for each login state.
            return isLoggedIn ? 2 : 3;
        }
    }
}
