/*
 * Lets the user edit the current device's play list: reorder rows by dragging, select rows, delete
 * them from the collection, and save the list back to the device. The adapter keeps the items
 * together with a parallel list of selection flags, and every selection read and every move
 * depends on both lists keeping the same length and order. Leaving by the back key or the toolbar
 * confirm button goes through saveAndExit, which sends the whole list in its current order with
 * updatePlayList. Each server call uses a fresh RequestTask whose callback object is given this
 * activity to handle the result.
 */
package com.iflytek.hi_panda_parent.ui.device.music;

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

import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.controller.device.DeviceInfo;
import com.iflytek.hi_panda_parent.controller.device.MusicItem;
import com.iflytek.hi_panda_parent.framework.AppContext;
import com.iflytek.hi_panda_parent.framework.RequestTask;
import com.iflytek.hi_panda_parent.ui.base.BaseActivity;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.LoadMoreRecyclerView;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.RecyclerViewListDecoration;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.iflytek.hi_panda_parent.utility.SkinUtils;

import java.util.ArrayList;
import java.util.Collections;

public class DeviceMusicPushEditActivity extends BaseActivity {
    private ImageView emptyIcon;
    private TextView emptyText;
    LoadMoreRecyclerView recyclerView;
    DevicePushListEditAdapter adapter;
    private RecyclerViewListDecoration listDecoration;

    /**
     * Sends adapter.getItems(), the full list in its dragged order, not only the selected rows.
     * Without a current device, a device id or an item list, it just finishes and nothing is
     * saved.
     */
    private void saveAndExit() {
        ArrayList<MusicItem> selectedItems = adapter.getItems();
        DeviceInfo deviceInfo = AppContext.getInstance().getDeviceController().getCurrentDevice();
        if (deviceInfo == null || TextUtils.isEmpty(deviceInfo.getDeviceId()) || selectedItems == null) {
            finish();
            return;
        }
        // The activity is not finished on this path; what happens on reply is left to
        // SaveCallback.
        RequestTask requestTask = new RequestTask();
        requestTask.callbacks.add(new SaveCallback(this, requestTask));
        AppContext.getInstance().getDeviceController().updatePlayList(requestTask, deviceInfo.getDeviceId(), selectedItems);
    }

    private void initView() {
        setToolbarTitleRes(R.string2.edit_device_play_list);
        setToolbarStartButton(v -> {
            // The toggle chooses by the button's current label. If it reads Cancel, everything is
            // deselected and the label goes back to Select all; otherwise everything is selected
            // and the label becomes Cancel.
            if (toolbarStartButton.getText().toString().equals(getString(R.string2.cancel))) {
                adapter.selectAll(false);
                toolbarStartButton.setText(R.string2.select_all);
            } else {
                adapter.selectAll(true);
                toolbarStartButton.setText(R.string2.cancel);
            }
            // selectAll changes only the flags, so a full rebind is needed to refresh every row's
            // selected look.
            recyclerView.getAdapter().notifyDataSetChanged();
        }, R.string2.select_all);
        // Confirm takes the same path as the back key, so it saves before leaving.
        setToolbarConfirmButton(dialog -> onBackPressed());
        emptyIcon = findViewById(R.id.iv_empty);
        emptyText = findViewById(R.id.tv_empty);
        emptyText.setText(R.string2.no_collection);
        recyclerView = findViewById(R.id.rv_music_push_edit);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The decoration is kept in a field so refreshStyle can call refreshDivider on it.
        recyclerView.addItemDecoration(listDecoration = new RecyclerViewListDecoration(this, 1, false, true));
        ArrayList<MusicItem> items = AppContext.getInstance().getDeviceController().getPlayList();
        // The adapter holds the list object returned by getPlayList and reorders that same object
        // when rows are dragged.
        adapter = new DevicePushListEditAdapter(items);
        recyclerView.setAdapter(adapter);
        // Items can be reordered by dragging up and down; swiping is disabled.
        ItemTouchHelper.Callback callback = new ItemDragCallback(this,
                ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(recyclerView);
        recyclerView.finishLoadMore(false);
        recyclerView.setEmptyView(findViewById(R.id.ll_empty));
        LinearLayout deleteLayout = findViewById(R.id.ll_delete);
        deleteLayout.setOnClickListener(new DeleteClickListener(this));
        LinearLayout collectLayout = findViewById(R.id.ll_collect);
        collectLayout.setOnClickListener(new CollectClickListener(this));
    }

    /**
     * super is not called, so the back key never closes the screen directly; it always goes
     * through saveAndExit.
     */
    @Override
    public void onBackPressed() {
        saveAndExit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout2.activity_device_push_edit);
        // refreshStyle uses recyclerView, listDecoration and emptyIcon, so it must run after
        // initView.
        initView();
        refreshStyle();
    }

    @Override
    protected void refreshStyle() {
        super.refreshStyle();
        SkinUtils.setBackground(this, findViewById(R.id.window_bg), "bg_main");
        SkinUtils.setImage(this, (ImageView)findViewById(R.id.iv_delete), "ic_delete");
        SkinUtils.setTextStyle((TextView)findViewById(R.id.tv_delete), "text_size_tab_3", "text_color_tab_1");
        SkinUtils.setImage(this, (ImageView)findViewById(R.id.iv_collect), "ic_collect");
        SkinUtils.setTextStyle((TextView)findViewById(R.id.tv_collect), "text_size_tab_3", "text_color_tab_1");
        SkinUtils.setBackgroundColor(findViewById(R.id.ll_bottom), "color_bottom_bar_1");
        SkinUtils.setBackgroundColor(findViewById(R.id.iv_divider), "color_line_1");
        recyclerView.getAdapter().notifyDataSetChanged();
        listDecoration.refreshDivider();
        SkinUtils.setImage(this, emptyIcon, "ic_without_playlist");
        SkinUtils.setTextStyle(emptyText, "text_size_label_3", "text_color_label_2");
    }

    /**
     * Makes the same request as saveAndExit but with the caller's list, and PushCallback also
     * receives that list. With no device, id or list, it returns without making a request and
     * without finishing.
     */
    final void pushSelected (ArrayList<MusicItem> selectedItems) {
        DeviceInfo deviceInfo = AppContext.getInstance().getDeviceController().getCurrentDevice();
        if (deviceInfo == null || TextUtils.isEmpty(deviceInfo.getDeviceId()) || selectedItems == null) {
            return;
        }
        RequestTask requestTask = new RequestTask();
        requestTask.callbacks.add(new PushCallback(this, requestTask, selectedItems));
        AppContext.getInstance().getDeviceController().updatePlayList(requestTask, deviceInfo.getDeviceId(), selectedItems);
    }

    /**
     * Returns false at the first item whose type is neither 5 nor 6, the two types that rows label
     * as device and cloud; an empty list returns true.
     */
    private boolean allFromDeviceOrCloud(ArrayList<MusicItem> items) {
        for (MusicItem item : items) {
            if (item.getType() != 5 &&
                    item.getType() != 6) {
                return false;
            }
        }
        return true;
    }

    /**
     * Wraps the single item in a one-element list because updateCollection takes a list.
     */
    private void deleteItem(MusicItem item) {
        ArrayList<MusicItem> items = new ArrayList<>();
        items.add(item);
        RequestTask requestTask = new RequestTask();
        requestTask.callbacks.add(new DeleteItemCallback(this, requestTask));
        AppContext.getInstance().getCollectionController().updateCollection(requestTask, items);
    }

    /**
     * Splits the rows. Types other than 5 and 6 are sent to the collection controller, while types
     * 5 and 6 are left out and only set willDeleteNativeResource, which DeleteSelectedCallback
     * receives. Example: [type 1, type 5] sends [type 1] with the flag true. If every row is type
     * 5 or 6, the request is still made, with an empty list.
     */
    private void deleteSelected(ArrayList<MusicItem> items) {
        ArrayList<MusicItem> needDeleteItems = new ArrayList<>();
        boolean willDeleteNativeResource = false;
        for (MusicItem item : items) {
            if (item.getType() != 5 &&
                    item.getType() != 6) {
                needDeleteItems.add(item);
            } else {
                willDeleteNativeResource = true;
            }
        }
        RequestTask requestTask = new RequestTask();
        requestTask.callbacks.add(new DeleteSelectedCallback(this, requestTask, willDeleteNativeResource));
        AppContext.getInstance().getCollectionController().updateCollection(requestTask, needDeleteItems);
    }

    /**
     * selected[i] belongs to items[i]. Both lists start the same size with every flag false, and
     * every method reads them by the same index.
     */
    protected class DevicePushListEditAdapter extends RecyclerView.Adapter<DevicePushListEditAdapter.ViewHolder> {
        ArrayList<Boolean> selected;
        ArrayList<MusicItem> items;

        public DevicePushListEditAdapter(ArrayList<MusicItem> items) {
            this.items = items;
            selected = new ArrayList<>();
            for (int i = 0; i < items.size(); i++) {
                selected.add(false);
            }
        }

        /**
         * An empty list counts as not all selected, so with no rows this never reports true.
         */
        final boolean isAllSelected() {
            if (selected.isEmpty()) {
                return false;
            }
            for (int i = 0; i < selected.size(); i++) {
                boolean isSelected = selected.get(i);
                if (!isSelected) {
                    return false;
                }
            }
            return true;
        }

        /**
         * Walks the flag list and collects the item at each index whose flag is false.
         */
        public ArrayList<MusicItem> getUnselectedItems() {
            ArrayList<MusicItem> results = new ArrayList<>();
            for (int i = 0; i < selected.size(); i++) {
                if (!selected.get(i)) {
                    results.add(items.get(i));
                }
            }
            return results;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(@NonNull DevicePushListEditAdapter.ViewHolder viewHolder, final int i) {
            viewHolder.getDialog2();
            viewHolder.itemView.setOnClickListener(new ItemClickListener(this, viewHolder));
            // The shown number is one-based: row 0 displays 1.
            viewHolder.indexText.setText(String.valueOf(i + 1));
            viewHolder.icon.setSelected(selected.get(i));
            viewHolder.titleText.setText(items.get(i).getTitle());
            viewHolder.itemView.setSelected(selected.get(i));
            // The end image's selected state shows whether the item is already in the collection,
            // not whether the row is selected.
            viewHolder.endImage.setSelected(AppContext.getInstance().getCollectionController().isCollected(items.get(i)));
            viewHolder.endImage.setOnClickListener(new SelectClickListener(this, viewHolder));
            // Types 5 and 6 show a source label instead of the collect toggle.
            if (items.get(i).getType() == 5) {
                viewHolder.endImage.setVisibility(View.GONE);
                viewHolder.typeText.setVisibility(View.VISIBLE);
                viewHolder.typeText.setText(R.string2.device);
            } else if (items.get(i).getType() == 6) {
                viewHolder.endImage.setVisibility(View.GONE);
                viewHolder.typeText.setVisibility(View.VISIBLE);
                viewHolder.typeText.setText(R.string2.cloudy);
            } else {
                viewHolder.endImage.setVisibility(View.VISIBLE);
                viewHolder.typeText.setVisibility(View.GONE);
            }
        }

        public ArrayList<MusicItem> getItems() {
            return items;
        }

        /**
         * Returns a new list of the items whose flags are true, in the current order; for example,
         * flags [true, false, true] over [A, B, C] give [A, C].
         */
        public ArrayList<MusicItem> getSelectedItems() {
            ArrayList<MusicItem> results = new ArrayList<>();
            for (int i = 0; i < selected.size(); i++) {
                if (selected.get(i)) {
                    results.add(items.get(i));
                }
            }
            return results;
        }

        @NonNull
        @Override
        public DevicePushListEditAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout2.item_device_push_list_edit, viewGroup, false);
            return new DevicePushListEditAdapter.ViewHolder(view);
        }

        /**
         * Swaps both lists at the two positions so each flag stays with its item. For example, [A,
         * B, C] with flags [T, F, F] and moveItem(0, 1) gives [B, A, C] with [F, T, F]. It then
         * tells the RecyclerView's adapter, which is this one, that the row moved.
         */
        public void moveItem(int fromPosition, int toPosition) {
            Collections.swap(items, fromPosition, toPosition);
            Collections.swap(selected, fromPosition, toPosition);
            recyclerView.getAdapter().notifyItemMoved(fromPosition, toPosition);
        }

        protected class ViewHolder extends RecyclerViewSkinViewHolder {
            private final TextView indexText;
            private final TextView titleText;
            final ImageView icon;
            final ImageView endImage;
            private final TextView typeText;

            public ViewHolder(View itemView) {
                super(itemView);
                icon = itemView.findViewById(R.id.iv_item_icon);
                indexText = itemView.findViewById(R.id.tv_item_index);
                titleText = itemView.findViewById(R.id.tv_item_title);
                endImage = itemView.findViewById(R.id.iv_item_end_image);
                typeText = itemView.findViewById(R.id.tv_item_type);
            }

            @Override
            protected void applySkin(Context context) {
                SkinUtils.setBackgroundColor(itemView, "color_cell_1");
                SkinUtils.setImageSelector(context, icon, "ic_checkbox_unselect", "ic_multiple_select");
                SkinUtils.setTextStyle(indexText, "text_size_cell_3", "text_color_cell_3");
                SkinUtils.setTextStyle(titleText, "text_size_cell_3", "text_color_cell_1");
                SkinUtils.setImageSelector(context, endImage, "ic_content_not_collect", "ic_content_collect");
                SkinUtils.setShapeBackground(typeText, null, "radius_button_2", "color_line_5");
                SkinUtils.setTextStyle(typeText, "text_size_label_10", "text_color_label_3");
            }
        }

        /**
         * Sets every flag without notifying the RecyclerView; callers rebind afterwards.
         */
        public void selectAll(boolean isSelectAll) {
            for (int i = 0; i < selected.size(); i++) {
                selected.set(i, isSelectAll);
            }
        }

        /**
         * Rebuilds the flags as all false, one per current item, which also resizes them after
         * items changes length. It resets the outer toolbar's start button to Select all and does
         * not notify the RecyclerView.
         */
        public void clearSelection() {
            selected.clear();
            for (int i = 0; i < items.size(); i++) {
                selected.add(false);
            }
            toolbarStartButton.setText(R.string2.select_all);
        }
    }
}
