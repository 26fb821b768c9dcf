/*
 * Offers a multi-select editor for the cloud collection, whose selected tracks can be played on
 * the device, queued or deleted. The adapter copies the controller's collection when it is created
 * and keeps a list of booleans beside it, where entry i tells whether item i is checked. The
 * toolbar start button toggles between selecting all and clearing all. The bottom bar's three
 * buttons are handled by listener objects given this activity. The request helpers follow the same
 * pattern as the list screen: a RequestTask with a callback holding this activity, sent through
 * the shared controller.
 */
package com.iflytek.hi_panda_parent.ui.device.cloudy_collection;

import android.content.Context;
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

import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.controller.device.CloudyMusicItem;
import com.iflytek.hi_panda_parent.controller.device.MusicItem;
import com.iflytek.hi_panda_parent.framework.AppContext;
import com.iflytek.hi_panda_parent.framework.RequestTask;
import com.iflytek.hi_panda_parent.ui.base.BaseActivity;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.LoadMoreRecyclerView;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.RecyclerViewListDecoration;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.iflytek.hi_panda_parent.utility.SkinUtils;

import java.util.ArrayList;

public class DeviceEditCloudyCollectionActivity extends BaseActivity {
    UserMusicCollectionEditAdapter adapter;
    private RecyclerViewListDecoration itemDecoration;
    private LoadMoreRecyclerView recyclerView;
    private TextView emptyView;

    private void initView() {
        setToolbarTitleRes(R.string.cloudy_collection);
        // The toggle reads the button's current label: if it says cancel, everything is selected,
        // so all checks are cleared and the label goes back to select all. Otherwise every row is
        // checked and the label becomes cancel.
        setToolbarStartButton((n) -> {
            if (toolbarStartButton.getText().toString().equals(getString(R.string.cancel))) {
                adapter.selectAll(false);
                toolbarStartButton.setText(R.string.select_all);
            } else {
                adapter.selectAll(true);
                toolbarStartButton.setText(R.string.cancel);
            }
            recyclerView.getAdapter().notifyDataSetChanged();
        }, R.string.select_all);
        // The confirm button only leaves the screen; edits made here have already been sent
        // through their own requests.
        setToolbarConfirmButton(v -> onBackPressed());
        emptyView = findViewById(R.id.tv_empty);
        emptyView.setText(R.string.no_device_favorite);
        recyclerView = findViewById(R.id.rv_music_push_edit);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        itemDecoration = new RecyclerViewListDecoration(this, LinearLayout.VERTICAL, false, true);
        recyclerView.addItemDecoration(itemDecoration);
        adapter = new UserMusicCollectionEditAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.finishLoadMore(false);
        recyclerView.setEmptyView(findViewById(R.id.ll_empty));
        ((LinearLayout)findViewById(R.id.ll_play)).setOnClickListener(new PlayClickListener(this));
        ((LinearLayout)findViewById(R.id.ll_add_to_play_list)).setOnClickListener(new AddToPlayListClickListener(this));
        ((LinearLayout)findViewById(R.id.ll_delete)).setOnClickListener(new DeleteClickListener(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_edit_cloudy_collection);
        initView();
        refreshStyle();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void refreshStyle() {
        super.refreshStyle();
        SkinUtils.setSkinDrawable(this, findViewById(R.id.window_bg), "bg_main");
        SkinUtils.setSkinIcon(this, findViewById(R.id.iv_play), "ic_play_on_device");
        SkinUtils.setSkinIcon(this, findViewById(R.id.iv_add_to_play_list), "ic_add_to_playlist");
        SkinUtils.setSkinIcon(this, findViewById(R.id.iv_delete), "ic_delete");
        SkinUtils.setSkinText((TextView) findViewById(R.id.tv_play), "text_size_tab_3", "text_color_tab_1");
        SkinUtils.setSkinText((TextView) findViewById(R.id.tv_add_to_play_list), "text_size_tab_3",
                "text_color_tab_1");
        SkinUtils.setSkinText((TextView) findViewById(R.id.tv_delete), "text_size_tab_3", "text_color_tab_1");
        SkinUtils.setSkinBackgroundColor(findViewById(R.id.ll_bottom), "color_bottom_bar_1");
        SkinUtils.setSkinBackgroundColor(findViewById(R.id.iv_divider), "color_line_1");
        // Rebinding every row lets each holder reapply its skin in onBindViewHolder.
        recyclerView.getAdapter().notifyDataSetChanged();
        itemDecoration.refreshDivider();
        SkinUtils.setSkinDrawable(this, findViewById(R.id.iv_empty), "ic_without_playlist");
        SkinUtils.setSkinText(emptyView, "text_size_label_3", "text_color_label_2");
    }

    private void addToPlayList(ArrayList<MusicItem> items) {
        RequestTask request = new RequestTask();
        request.callbacks.add(new EditAddToPlayListCallback(this, request));
        AppContext.getInstance().getController().addItemsToPlayList(request, items);
    }

    /**
     * Not private, so code outside this class in the package can start a batch delete by source
     * id.
     */
    final void deleteItems(ArrayList<String> sourceIdList) {
        RequestTask request = new RequestTask();
        request.callbacks.add(new EditDeleteItemsCallback(this, request));
        AppContext.getInstance().getController().deleteItems(request, sourceIdList);
    }

    private void pushToDevice(ArrayList<MusicItem> items) {
        RequestTask request = new RequestTask();
        request.callbacks.add(new EditPushToDeviceCallback(this, request));
        AppContext.getInstance().getController().pushItemsToDevice(request, items);
    }

    protected class UserMusicCollectionEditAdapter extends RecyclerView.Adapter<UserMusicCollectionEditAdapter.ViewHolder> {
        /**
         * Parallel to items: both lists must have the same size, or getSelectedItems and
         * onBindViewHolder would index past the end of one of them.
         */
        ArrayList<Boolean> selections;
        private ArrayList<CloudyMusicItem> items;

        UserMusicCollectionEditAdapter() {
            // loadItems has to run first, because the loop sizes selections from items; every row
            // starts unchecked.
            loadItems();
            selections = new ArrayList<>();
            for (int i = 0; i < items.size(); i++) {
                selections.add(false);
            }
        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }

        /**
         * Walks selections by index; for example, selections [true, false, true] returns items 0
         * and 2 in list order.
         */
        final ArrayList<CloudyMusicItem> getSelectedItems() {
            ArrayList<CloudyMusicItem> selectedItems = new ArrayList<>();
            for (int i = 0; i < selections.size(); i++) {
                if (selections.get(i)) {
                    selectedItems.add(items.get(i));
                }
            }
            return selectedItems;
        }

        private void loadItems() {
            // Copies the controller's list, so rows removed here do not change the controller's
            // collection directly.
            items = new ArrayList<>(AppContext.getInstance().getController().getMusicCollection().getItems());
        }

        final boolean isAllSelected() {
            // An empty list is never reported as all selected.
            if (selections.isEmpty()) {
                return false;
            }
            for (int i = 0; i < selections.size(); i++) {
                if (!selections.get(i)) {
                    return false;
                }
            }
            return true;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout
                    .item_cloudy_collection_edit_info, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            holder.updateSkin();
            CloudyMusicItem item = items.get(position);
            holder.indexView.setText(String.valueOf(position + 1));
            String title = item.getTitle();
            holder.titleView.setText(title);
            // The selected state switches checkIcon between the two images that applySkin sets
            // through the selector.
            holder.checkIcon.setSelected(selections.get(position));
            holder.timeView.setText(item.getDuration());
            holder.itemView.setOnClickListener(new EditItemClickListener(this, holder));
        }

        private void selectAll(boolean isSelect) {
            for (int i = 0; i < selections.size(); i++) {
                selections.set(i, isSelect);
            }
            notifyDataSetChanged();
        }

        final void removeSelected() {
            // Collects the checked items first and then removes them with removeAll, which matches
            // by equality, so any equal entries left unchecked are removed too.
            ArrayList<CloudyMusicItem> items = new ArrayList<>();
            for (int i = 0; i < selections.size(); i++) {
                if (selections.get(i)) {
                    items.add(this.items.get(i));
                }
            }
            this.items.removeAll(items);
            // Selections are rebuilt to the new size with every row unchecked; for example, three
            // items with [false, true, false] leave two items and [false, false].
            selections.clear();
            for (int i = 0; i < this.items.size(); i++) {
                selections.add(false);
            }
            notifyDataSetChanged();
        }

        protected class ViewHolder extends RecyclerViewSkinViewHolder {
            final ImageView checkIcon;
            private final TextView indexView;
            private final TextView titleView;
            private final TextView timeView;
            private final ImageView timeIcon;
            public ViewHolder(View itemView) {
                super(itemView);
                checkIcon = itemView.findViewById(R.id.iv_item_icon);
                indexView = itemView.findViewById(R.id.tv_item_index);
                titleView = itemView.findViewById(R.id.tv_item_title);
                timeView = itemView.findViewById(R.id.tv_item_time_length);
                timeIcon = itemView.findViewById(R.id.iv_item_time_length);
            }

            @Override
            protected void applySkin(Context context) {
                SkinUtils.setSkinBackgroundColor(itemView, "color_cell_1");
                SkinUtils.setSkinSelectorImage(context, checkIcon, "ic_checkbox_unselect", "ic_multiple_select");
                SkinUtils.setSkinText(indexView, "text_size_cell_3", "text_color_cell_3");
                SkinUtils.setSkinText(titleView, "text_size_cell_3", "text_color_cell_1");
                SkinUtils.setSkinImage(context, timeIcon, "ic_album_clock");
                SkinUtils.setSkinText(timeView, "text_size_cell_5", "text_color_cell_2");
            }
        }
    }
}
