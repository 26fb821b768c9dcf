/*
 * Shows the device's favorite list as a checkable list in which the user picks entries and deletes
 * them on the device after a confirmation. onCreate reads the launch flag and the device state's
 * pending keys, then builds the views and the adapter, applies the skin and registers for local
 * favorite-change broadcasts. The adapter copies the device state's search items once and keeps a
 * parallel list of selection flags, and the toolbar's start text both shows and drives the
 * select-all state. A delete goes through the device controller, and the selected rows are dropped
 * only when the result code is zero.
 */
package com.telbetia.sr.mobile.ui.device.favorite;

import com.telbetia.sr.mobile.utility.ViewStyles;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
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

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.device.SearchItem;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.ConfirmDialog2;
import com.telbetia.sr.mobile.ui.shared.recycler_view.LoadMoreRecyclerView;
import com.telbetia.sr.mobile.ui.shared.recycler_view.RecyclerViewListDecoration;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.utility.ToastUtils;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 音糖编辑界面
 */
public class DeviceFavoriteEditActivity extends BaseActivity {

    private LoadMoreRecyclerView recyclerView;
    private TextView emptyText;

    /**
     * Kept as a field so onSkinChanged can call updateStyle on it after a skin switch.
     */
    private RecyclerViewListDecoration itemDecoration;

    // 编辑音糖列表的Adapter
    private UserMusicCollectionEditAdapter editAdapter;

    // 为true时列表保留已过期的收藏并显示过期提示
    private boolean editOvertimeMode;
    // 已过期的收藏的ids
    private ArrayList<String> overtimeIds = new ArrayList<>();

    // 收藏变化的广播
    private BroadcastReceiver favoriteReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A null action is ignored; the action string must match the one given to the
            // IntentFilter in registerFavoriteReceiver.
            String action = intent.getAction();
            if (action == null) {
                return;
            }
            if (action.equals("BROADCAST_ACTION_DEVICE_FAVORITE")) {
                // Clears before adding so the list mirrors the current pending keys instead of
                // growing. Only the rows are rebound; the item list is not reloaded, so the change
                // shows up through the overtime hint in onBindViewHolder.
                overtimeIds.clear();
                overtimeIds.addAll(AppManager.getInstance().getDeviceController().getDeviceState().getPendingKeys());
                recyclerView.getAdapter().notifyDataSetChanged();
            }
        }
    };

    private void initData() {

        // Must run before initViews, because the adapter constructor reads editOvertimeMode and
        // overtimeIds in loadItems.
        editOvertimeMode = getIntent().getBooleanExtra("boolean", false);

        overtimeIds.addAll(AppManager.getInstance().getDeviceController().getDeviceState().getPendingKeys());

    }

    private void initViews() {
        setToolbarTitle2(AppManager.getInstance().getDeviceController().getConfigValue("collection"));
        // The start text doubles as the select-all state: toggleSelectAll compares it with the
        // cancel string to decide which way to switch.
        setToolbarStartText(this::toggleSelectAll, R.string.select_all);
        setToolbarEndDefault(this::onBackClick);
        emptyText = findViewById(R.id.tv_empty);
        emptyText.setText(R.string.no_device_favorite);
        recyclerView = findViewById(R.id.rv_music_push_edit);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        itemDecoration = new RecyclerViewListDecoration(this, RecyclerView.VERTICAL, false, true);
        recyclerView.addItemDecoration(itemDecoration);
        // 创建适配器
        editAdapter = new UserMusicCollectionEditAdapter();
        recyclerView.setAdapter(editAdapter);
        recyclerView.finishLoadMore(false);
        recyclerView.setEmptyView(findViewById(R.id.ll_empty));
        LinearLayout deleteLayout = findViewById(R.id.ll_delete);
        deleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The selection is captured at click time and that same list is handed to
                // deleteFavorites when the dialog is confirmed.
                final ArrayList<SearchItem> selected = editAdapter.getSelectedItems();
                if (selected.isEmpty()) {
                    ToastUtils.showToast(DeviceFavoriteEditActivity.this, getString(R.string.plz_select_delete_music));
                } else {
                    // 如果不在线
                    if (!AppManager.getInstance().getDeviceController().getDeviceState().isOnline()) {
                        ToastUtils.showToast(DeviceFavoriteEditActivity.this, getString(R.string.device_off_line_delete_favorite_not_work_hint));
                        return;
                    }
                    new ConfirmDialog2.Builder(DeviceFavoriteEditActivity.this)
                            .setMessageRes(R.string.confirm_delete_select_singles)
                            .setNegativeButtonRes(R.string.cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .setPositiveButtonRes(R.string.confirm, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    deleteFavorites(selected);
                                }
                            })
                            .show();
                }
            }
        });
    }

    private void toggleSelectAll(View view) {
        // If the text reads "cancel", everything is selected, so all flags are cleared and the
        // text goes back to "select all"; otherwise every flag is set and the text becomes
        // "cancel". With an empty list, selectAll changes nothing but the text still flips.
        if (startTextView.getText().toString().equals(getString(R.string.cancel))) {
            editAdapter.selectAll(false);
            startTextView.setText(R.string.select_all);
        } else {
            editAdapter.selectAll(true);
            startTextView.setText(R.string.cancel);
        }
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    private void onBackClick(View view) {
        onBackPressed();
    }

    // 注册收藏变化的广播
    private void registerFavoriteReceiver() {
        // Registered with LocalBroadcastManager, so only broadcasts sent through the same manager
        // within this app reach favoriteReceiver.
        IntentFilter bIntentFilter = new IntentFilter("BROADCAST_ACTION_DEVICE_FAVORITE");
        LocalBroadcastManager.getInstance(this).registerReceiver(favoriteReceiver, bIntentFilter);
    }

    private void deleteFavorites(ArrayList<SearchItem> items) {
        // The request carries only the item keys, in the order of the selection.
        ArrayList<String> ids = new ArrayList<>();
        for (SearchItem item:items) {
            ids.add(item.getKey());
        }
        final BaseApiRequest apiRequest = new BaseApiRequest();
        // The pending task checks the request state each time doWork runs: a loading indicator
        // while it is Getting, then hide and handle the result once it is finished.
        apiRequest.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (apiRequest.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (apiRequest.isFinished()) {
                    hideLoading();
                    // retryCount is read as the result code; zero counts as success and any other
                    // value is passed to showErrorCode.
                    int resultCode = apiRequest.retryCount;
                    if (resultCode == 0) {
                        ToastUtils.showToast(DeviceFavoriteEditActivity.this, getString(R.string.notify_device_delete));
                        // Rows are dropped by the adapter's current selection flags, not by the
                        // keys that were sent.
                        editAdapter.removeSelected();
                    } else {
                        ToastUtils.showErrorCode(DeviceFavoriteEditActivity.this, resultCode);
                    }
                }
            }
        });
        // The request is bound to the activity first and only then handed to the controller.
        AppManager.getInstance().getDeviceController().deleteDeviceFavorites(apiRequest, ids);
    }

    // 取消注册收藏变化的广播
    private void unregisterFavoriteReceiver() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(favoriteReceiver);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_favorite_edit);
        // Order matters: initData fills the fields the adapter needs, initViews creates
        // recyclerView and itemDecoration, and onSkinChanged uses both.
        initData();
        initViews();
        onSkinChanged();
        registerFavoriteReceiver();
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate, so the receiver is not left registered after
        // the activity is gone.
        unregisterFavoriteReceiver();
        super.onDestroy();
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        ViewStyles.setBackgroundByName(this, findViewById(R.id.window_bg), "bg_main");
        ViewStyles.setImageFromResource(this, findViewById(R.id.iv_delete), "ic_delete");
        ViewStyles.setTextColorAndSize( (TextView) findViewById(R.id.tv_delete), "text_size_tab_3", "text_color_tab_1");
        ViewStyles.setSolidBackground(findViewById(R.id.ll_bottom), "color_bottom_bar_1");
        ViewStyles.setSolidBackground(findViewById(R.id.iv_divider), "color_line_1");
        // Forces a rebind so every visible row calls updateSkin in onBindViewHolder.
        recyclerView.getAdapter().notifyDataSetChanged();
        itemDecoration.updateStyle();
        ViewStyles.setImageFromResource(this, findViewById(R.id.iv_empty), "ic_without_playlist");
        ViewStyles.setTextColorAndSize(emptyText, "text_size_label_3","text_color_label_2" );
    }

    /**
     * DeviceFavoriteEditActivity音糖数据的适配器
     */
    protected class UserMusicCollectionEditAdapter extends RecyclerView.Adapter<UserMusicCollectionEditAdapter.ViewHolder> {

        /**
         * Indexed in step with selectedStates; every add, remove or swap has to update both so
         * that a position means the same item in each.
         */
        private ArrayList<SearchItem> items;

        // 选中状态，true为选中，false为未选中。
        private ArrayList<Boolean> selectedStates;

        UserMusicCollectionEditAdapter() {
            // Runs before selectedStates is built, because the number of flags comes from
            // items.size().
            loadItems();

            selectedStates = new ArrayList<>();
            for (int index = 0; index < items.size(); ++index) {
                // 默认全都是未选中状态
                selectedStates.add(false);
            }
        }

        // 加载音糖的数据到列表里面
        private void loadItems() {
            // 加入收藏数据
            items = new ArrayList<>(AppManager.getInstance().getDeviceController().getDeviceState().getSearchItems());
            // 非过期模式下去掉已过期的收藏
            if (!editOvertimeMode) {
                // Matches are collected first and removed afterwards, so the list is not changed
                // while it is being iterated. For example, keys [a, b, c] with overtimeIds [b]
                // leave [a, c].
                ArrayList<SearchItem> removeItems = new ArrayList<>();
                for (String overtimeId : overtimeIds) {
                    for (SearchItem item : items) {
                        if (item.getKey().equals(overtimeId)) {
                            removeItems.add(item);
                            // Stops at the first item with this key, then moves on to the next id.
                            break;
                        }
                    }
                }
                items.removeAll(removeItems);

            }
        }

        // 判断是否全部都已经选中
        private boolean isAllSelected() {
            // An empty list counts as not all selected, so the toolbar keeps showing "select all"
            // when there are no rows.
            if (selectedStates.isEmpty()) {
                return false;
            }
            for (int index = 0; index < selectedStates.size(); ++index) {
                if (!selectedStates.get(index)) {
                    return false;
                }
            }
            return true;
        }

        /**
         * A linear scan over overtimeIds; an empty list returns false at once.
         */
        private boolean isOvertime(String key) {
            if (overtimeIds.size() == 0) {
                return false;
            }
            for (String overtimeId : overtimeIds) {
                if (overtimeId.equals(key)) {
                    return true;
                }
            }
            return false;
        }

        // 移除选中的音糖的数据
        public void removeSelected() {
            ArrayList<SearchItem> selectedItems = new ArrayList<>();
            // Example: items [a, b, c] with flags [false, true, true] leave items [a] and flags
            // [false]. The flags are rebuilt from scratch instead of removed one by one, so they
            // match the shorter list.
            for (int index = 0; index < selectedStates.size(); ++index) {
                if (selectedStates.get(index)) {
                    selectedItems.add(items.get(index));
                }
            }
            items.removeAll(selectedItems);
            selectedStates.clear();
            for (int index = 0; index < items.size(); ++index) {
                selectedStates.add(false);
            }
            notifyDataSetChanged();

        }

        // 获取选中的音糖
        public ArrayList<SearchItem> getSelectedItems() {
            ArrayList<SearchItem> selected = new ArrayList<>();

            // Items come back in list order, whatever order they were checked in.
            for (int index = 0; index < selectedStates.size(); ++index) {
                if (selectedStates.get(index)) {
                    selected.add(items.get(index));
                }
            }

            return selected;
        }

        @Override
        public void onBindViewHolder(@NonNull UserMusicCollectionEditAdapter.ViewHolder holder, int position) {
            holder.updateSkin();
            final SearchItem item = items.get(position);
            // The hint appears only in overtime mode; in the other mode those items were already
            // left out by loadItems.
            if (editOvertimeMode && isOvertime(item.getKey())) {
                holder.hintText.setVisibility(View.VISIBLE);
                holder.hintText.setText(R.string.device_favorite_delete_overtime);
            } else {
                holder.hintText.setVisibility(View.GONE);
            }

            // The number shown is one-based, e.g. position 0 shows "1".
            holder.indexText.setText(String.valueOf(position + 1));
            String musicName = item.getTitle();
            // An empty actor leaves just the title; otherwise the result reads "title-actor".
            if (!TextUtils.isEmpty(item.getActor())) {
                musicName += "-" + item.getActor();
            }
            holder.titleText.setText(musicName);
            holder.checkIcon.setSelected(selectedStates.get(position));

            holder.timeText.setText(item.getDuration());

            holder.sizeText.setText(TextUtils.isEmpty(item.getSize()) ? "- -" : item.getSize());

            // 设置选中事件
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The holder's current adapter position is read at click time instead of the
                    // bound position, so the toggle stays right after moveItem; NO_POSITION means
                    // the row is being removed or rebound and the click is ignored.
                    final int index = holder.getAdapterPosition();
                    if (index == RecyclerView.NO_POSITION) {
                        return;
                    }
                    boolean selected = !selectedStates.get(index);
                    selectedStates.set(index, selected);
                    // Only this row's icon and the toolbar text change; no notify call is made,
                    // because the flag and the icon already match.
                    holder.checkIcon.setSelected(selected);

                    if (isAllSelected()) {
                        startTextView.setText(R.string.cancel);
                    } else {
                        startTextView.setText(R.string.select_all);
                    }

                }
            });
        }

        @Override
        public int getItemCount() {
            // Returns 0 while items is unset, so the list is empty rather than failing.
            if (items == null) {
                return 0;
            }
            return items.size();
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            final View view = inflater.inflate(R.layout.item_device_favorite_edit_info, parent, false);
            return new ViewHolder(view);
        }

        // 交换音糖的位置
        public void moveItem(int fromPosition, int toPosition) {
            // Swaps the flag list along with the items so that a selection follows its item to its
            // new position.
            Collections.swap(items, fromPosition, toPosition);
            Collections.swap(selectedStates, fromPosition, toPosition);
            recyclerView.getAdapter().notifyItemMoved(fromPosition, toPosition);
        }

        // 选中或者不选中所有的音糖
        public void selectAll(boolean selected) {
            // Changes only the existing flags and never adds or removes any, so the flag count
            // still matches items.
            for (int i = 0; i < selectedStates.size(); ++i) {
                selectedStates.set(i, selected);
            }
            notifyDataSetChanged();
        }

        protected class ViewHolder extends RecyclerViewSkinViewHolder {
            private final ImageView checkIcon;
            private final TextView indexText;
            private final TextView titleText;
            private final TextView hintText;
            private final TextView timeText;
            private final TextView sizeText;
            private final ImageView timeIcon;
            private final ImageView sizeIcon;


            public ViewHolder(View itemView) {
                super(itemView);
                checkIcon = itemView.findViewById(R.id.iv_item_icon);
                indexText = itemView.findViewById(R.id.tv_item_index);
                titleText = itemView.findViewById(R.id.tv_item_title);
                hintText = itemView.findViewById(R.id.tv_item_hint);
                timeText = itemView.findViewById(R.id.tv_item_time_length);
                sizeText = itemView.findViewById(R.id.tv_item_file_size);
                timeIcon = itemView.findViewById(R.id.iv_item_time_length);
                sizeIcon = itemView.findViewById(R.id.iv_item_file_size);

            }

            @Override
            protected void onSkinChanged(Context context) {
                // Each setter takes a skin resource name; the check icon gets one image for the
                // unselected state and one for the selected state, so setSelected in
                // onBindViewHolder picks between them.
                ViewStyles.setSolidBackground(itemView, "color_cell_1");
                ViewStyles.imageBuilder(checkIcon).setSelectedStateImage("ic_checkbox_unselect", "ic_multiple_select");
                ViewStyles.setTextColorAndSize(indexText,"text_size_cell_1", "text_color_cell_3" );
                ViewStyles.setTextColorAndSize(titleText, "text_size_cell_3","text_color_cell_1" );
                ViewStyles.setTextColorAndSize(hintText, "text_size_cell_7", "text_color_cell_2");
                ViewStyles.setTextColorAndSize(timeText,"text_size_cell_5", "text_color_cell_2" );
                ViewStyles.setTextColorAndSize(sizeText,"text_size_cell_5", "text_color_cell_2" );
                ViewStyles.setImageFromResource(context, timeIcon, "ic_album_clock");
                ViewStyles.setImageFromResource(context, sizeIcon, "ic_album_file");
            }
        }
    }
}
