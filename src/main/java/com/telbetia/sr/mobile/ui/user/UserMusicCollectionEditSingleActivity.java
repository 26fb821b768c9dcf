/*
 * Shows the user's collected singles for multi-selection, drag reordering and bulk actions. On
 * create it reads a reverse flag from the intent, loads the list into ListAdapter, builds a grid
 * of bottom options, and registers a local broadcast receiver that reloads the list. ListAdapter
 * keeps the tracks and a parallel list of selection flags, and every change applies to both lists
 * at the same index. The bottom options read the current selection from ListAdapter to play it in
 * the app, play it on a device, or delete it after a confirmation dialog. Pressing back writes the
 * possibly reordered list back to the user controller and finishes.
 */
package com.telbetia.sr.mobile.ui.user;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.device.MediaItem2;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.content.ContentGuideActivity;
import com.telbetia.sr.mobile.ui.content.ContentActions;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.NoDeviceDialog;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.ConfirmDialog;
import com.telbetia.sr.mobile.ui.shared.recycler_view.LoadMoreRecyclerView;
import com.telbetia.sr.mobile.ui.shared.recycler_view.RecyclerViewListDecoration;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.telbetia.sr.mobile.utility.DialogUtil;

import java.util.ArrayList;
import java.util.Collections;

public class UserMusicCollectionEditSingleActivity extends BaseActivity {

    /**
     * Set from the "INTENT_KEY_REVERSE" extra, default false. When true the rows appear in the
     * reverse of the stored order: loadData reverses after loading and onBackPressed reverses
     * again before saving, so the stored order is kept.
     */
    private boolean reverseOrder;

    private ListAdapter listAdapter;
    private BottomOptionAdapter bottomAdapter;

    private ImageView emptyIcon;
    private TextView emptyText;

    /**
     * Runs on each "BROADCAST_ACTION_PUSH_MUSIC_INFO_LIST" broadcast. loadData replaces the items
     * and resets every selection flag to false, so any selection the user made is cleared.
     */
    private BroadcastReceiver musicInfoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            listAdapter.loadData();
            listAdapter.notifyDataSetChanged();
        }
    };

    /**
     * Paired with registerSkinReceiver and called from onDestroy; it removes musicInfoReceiver
     * from the local broadcast manager.
     */
    private void unregisterSkinReceiver() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(musicInfoReceiver);
    }

    private void initViews() {
        setToolbarTitleRes(R.string.multi_select_edit);
        // The start text also acts as state: onSelectAllClick reads whether it currently shows the
        // cancel string to decide which way to toggle.
        setToolbarStartText(this::onSelectAllClick, R.string.select_all);
        setToolbarEndAction(this::onCloseClick, R.string.close);

        emptyIcon = findViewById(R.id.iv_empty);
        emptyText = findViewById(R.id.tv_empty);
        emptyText.setText(R.string.no_collection);
        LoadMoreRecyclerView rvMusicPushEdit = findViewById(R.id.rv_music_push_edit);
        rvMusicPushEdit.setHasFixedSize(true);
        rvMusicPushEdit.setLayoutManager(new LinearLayoutManager(this));
        rvMusicPushEdit.addItemDecoration(new RecyclerViewListDecoration(this, 1, false, true));
        listAdapter = new ListAdapter();
        rvMusicPushEdit.setAdapter(listAdapter);

        // Dragging is limited to up and down, and the swipe flags are 0, so swiping is off and
        // onSwiped does nothing.
        ItemTouchHelper touchHelper = new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0) {
            @Override
            public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
                // Returning true tells ItemTouchHelper that the move was applied; moveItem keeps
                // items and flags in step.
                listAdapter.moveItem(viewHolder.getAdapterPosition(), target.getAdapterPosition());
                return true;
            }

            @Override
            public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {

            }
        });
        touchHelper.attachToRecyclerView(rvMusicPushEdit);
        rvMusicPushEdit.finishLoadMore(false);
        rvMusicPushEdit.setEmptyView(findViewById(R.id.ll_empty));

        RecyclerView rvBottom = findViewById(R.id.rv_bottom);
        rvBottom.setHasFixedSize(true);
        bottomAdapter = new BottomOptionAdapter();
        // The span count equals the option count (2 or 3), so all options sit in one row. This
        // needs bottomAdapter to be built first.
        GridLayoutManager glm = new GridLayoutManager(this, bottomAdapter.getItemCount());
        rvBottom.setLayoutManager(glm);
        rvBottom.setAdapter(bottomAdapter);
    }

    /**
     * Toggles by comparing the label with the cancel string. Example: with 3 rows and none
     * selected, the label reads select all, so all three flags become true and the label changes
     * to cancel; a second tap clears them all.
     */
    private void onSelectAllClick(View view) {
        if (startTextView.getText().toString().equals(getString(R.string.cancel))) {
            listAdapter.setAllSelected(false);
            startTextView.setText(R.string.select_all);
        }
        else {
            listAdapter.setAllSelected(true);
            startTextView.setText(R.string.cancel);
        }
    }

    private void onCloseClick(View view) {
        onBackPressed();
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        // Rebinding every row makes each holder run updateSkin again in onBindViewHolder.
        listAdapter.notifyDataSetChanged();
        bottomAdapter.notifyDataSetChanged();
        ViewStyles.setImageFromResource(this, emptyIcon, "ic_without_playlist");
        ViewStyles.setTextColorStyle(emptyText, "text_color_3");
    }

    private void registerSkinReceiver() {
        IntentFilter filter = new IntentFilter("BROADCAST_ACTION_PUSH_MUSIC_INFO_LIST");
        LocalBroadcastManager.getInstance(this).registerReceiver(musicInfoReceiver, filter);
    }

    @Override
    public void onBackPressed() {
        // getItems returns the adapter's own list, so the reverse below changes it in place just
        // before the activity finishes. Example: stored [A,B,C] shows as [C,B,A]; after dragging
        // to [B,C,A] it is saved as [A,C,B].
        ArrayList<MediaItem2> musicList = listAdapter.getItems();
        if (reverseOrder)
            Collections.reverse(musicList);
        AppManager.getInstance().getUserController().setMusicInfoList(musicList);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_collection_edit_single);
        // Must be read before initViews, because the ListAdapter constructor calls loadData, which
        // checks reverseOrder.
        reverseOrder = getIntent().getBooleanExtra("INTENT_KEY_REVERSE", false);
        initViews();
        // Runs once after initViews so the empty-state views get their style; it dereferences both
        // adapters, which must exist by then.
        onSkinChanged();
        // Registered only after listAdapter exists, since the receiver calls it.
        registerSkinReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterSkinReceiver();
    }

    protected class ListAdapter extends RecyclerView.Adapter<ListAdapter.ViewHolder> {

        /**
         * items and selectedFlags are parallel: the flag at index i belongs to the item at index
         * i. loadData, moveItem and setAllSelected keep both lists the same size and in the same
         * order.
         */
        private ArrayList<MediaItem2> items;
        private ArrayList<Boolean> selectedFlags;

        /**
         * Collects the items in display order. Example: flags [false,true,true] over [C,B,A] give
         * [B,A].
         */
        private ArrayList<MediaItem2> getSelectedItems() {
            ArrayList<MediaItem2> selectedItems = new ArrayList<>();
            for (int i = 0; i < selectedFlags.size(); ++i) {
                if (selectedFlags.get(i)) {
                    selectedItems.add(items.get(i));
                }
            }
            return selectedItems;
        }

        private ArrayList<MediaItem2> getItems() {
            return items;
        }

        private boolean isAllSelected() {
            // An empty list counts as not all selected, so the label never switches to cancel when
            // there are no rows.
            if (selectedFlags.isEmpty())
                return false;
            for (int i = 0; i < selectedFlags.size(); ++i) {
                if (!selectedFlags.get(i))
                    return false;
            }
            return true;
        }

        private void onItemClick(ViewHolder holder, View view) {
            int position = holder.getAdapterPosition();
            // NO_POSITION when the holder is no longer bound to a position. The click is ignored
            // then.
            if (position == RecyclerView.NO_POSITION)
                return;

            // Only the clicked row's views are updated, with no notify call, so other rows are not
            // rebound. The label then shows cancel only while every row is selected.
            boolean newSelected = !selectedFlags.get(position);
            selectedFlags.set(position, newSelected);
            holder.iconView.setSelected(newSelected);
            holder.indexView.setSelected(newSelected);
            holder.titleView.setSelected(newSelected);
            if (isAllSelected())
                startTextView.setText(R.string.cancel);
            else
                startTextView.setText(R.string.select_all);
        }

        /**
         * Both lists are swapped at the same two indices so each flag stays with its item, then
         * RecyclerView is told which row moved.
         */
        private void moveItem(int oldIndex, int newIndex) {
            Collections.swap(items, oldIndex, newIndex);
            Collections.swap(selectedFlags, oldIndex, newIndex);
            notifyItemMoved(oldIndex, newIndex);
        }

        private void loadData() {
            // The list from the controller is used directly, and the reverse below is applied to
            // that list object in place.
            items = AppManager.getInstance().getUserController().getMusicInfoList();
            // One false flag per item gives a fresh list the same size as items. Reversing an
            // all-false list changes no values but keeps the two lists treated alike.
            selectedFlags = new ArrayList<>(items.size());
            for (int i = 0; i < items.size(); ++i) {
                selectedFlags.add(false);
            }
            if (reverseOrder) {
                Collections.reverse(items);
                Collections.reverse(selectedFlags);
            }
        }

        private void setAllSelected(boolean allSelected) {
            for (int i = 0; i < selectedFlags.size(); ++i) {
                selectedFlags.set(i, allSelected);
            }
            // A full rebind refreshes every row's selected look.
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            // Guards against loadData never having set items, in which case the list shows 0 rows.
            return items == null ? 0 : items.size();
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            holder.updateSkin();
            // The shown index is 1-based from the display position, so position 0 displays "1".
            holder.indexView.setText(String.valueOf(position + 1));
            holder.titleView.setText(items.get(position).getName());
            holder.iconView.setSelected(selectedFlags.get(position));
            holder.indexView.setSelected(selectedFlags.get(position));
            holder.titleView.setSelected(selectedFlags.get(position));
            // The holder is captured instead of position so onItemClick reads the holder's current
            // adapter position at click time.
            holder.itemView.setOnClickListener(view -> onItemClick(holder, view));
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView adds the row view itself; parent only
            // supplies the layout params.
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user_collected_single_edit, parent, false));
        }

        private ListAdapter() {
            loadData();
        }

        protected class ViewHolder extends RecyclerViewSkinViewHolder {
            private final ImageView iconView;
            private final TextView indexView;
            private final TextView titleView;

            /**
             * Re-applies the state-based drawable and text colors after a skin change, so the
             * setSelected calls in binding and clicks pick the matching look.
             */
            @Override
            protected void onSkinChanged(Context context) {
                ViewStyles.setSelectedBackground(context, iconView, "ic_check_policy", "ic_check_policy_select");
                ViewStyles.setTextStateColorsByName(indexView, "text_color_3", "text_color_2");
                ViewStyles.setTextStateColorsByName(titleView, "text_color_3", "text_color_2");
            }

            public ViewHolder(View itemView) {
                super(itemView);
                iconView = itemView.findViewById(R.id.iv_item_icon);
                indexView = itemView.findViewById(R.id.tv_item_index);
                titleView = itemView.findViewById(R.id.tv_item_title);

                ViewStyles.applyBackgroundTint(this.itemView);
            }
        }
    }

    /**
     * Fills the bottom option bar: two options (play, delete) when the device state is local only,
     * otherwise three (device play, app play, delete). onBindViewHolder maps each position to its
     * icon, label and click handler.
     */
    private class BottomOptionAdapter extends RecyclerView.Adapter<BottomOptionAdapter.BottomOptionViewHolder> {

        /**
         * Read once when the adapter is built, so the option count and grid span stay fixed while
         * the activity lives.
         */
        private boolean isLocalOnly = AppManager.getInstance().getDeviceController().getDeviceState().isLocalOnly();

        /**
         * Checks in order: an empty selection shows a message, then a device that is not connected
         * for the current device id shows another. Only then does it play the selection starting
         * at index 0.
         */
        private void onPlayClick(View view) {
            ArrayList<MediaItem2> selectedItems = listAdapter.getSelectedItems();
            if (selectedItems.isEmpty()) {
                DialogUtil.showMessage(UserMusicCollectionEditSingleActivity.this, getString(R.string.plz_select_play_music));
                return;
            }
            if (!AppManager.getInstance().getJieliController().isConnectedDevice(AppManager.getInstance().getDeviceController().getCurrentDeviceId())) {
                DialogUtil.showMessage(UserMusicCollectionEditSingleActivity.this, getString(R.string.device_not_connected_connect_device_first));
                return;
            }
            ContentActions.playListLocally(UserMusicCollectionEditSingleActivity.this, selectedItems, 0, false, false);
        }

        /**
         * The dialog is dismissed first, then the selection is read again at confirm time and
         * passed with a null second argument.
         */
        private void onDeleteConfirmed(View view, DialogInterface dialogInterface, int i) {
            dialogInterface.dismiss();
            ContentActions.deleteSingles(view.getContext(), null, listAdapter.getSelectedItems());
        }

        /**
         * Static because cancelling only closes the dialog and needs no adapter state.
         */
        private static void onDialogDismiss(DialogInterface dialogInterface, int i) {
            dialogInterface.dismiss();
        }

        /**
         * The empty check comes first, so the confirm dialog opens only when at least one row is
         * selected.
         */
        private void onDeleteClick(View view) {
            ArrayList<MediaItem2> selectedItems = listAdapter.getSelectedItems();
            if (selectedItems.isEmpty()) {
                DialogUtil.showMessage(UserMusicCollectionEditSingleActivity.this, getString(R.string.plz_select_delete_music));
                return;
            }
            new ConfirmDialog.ConfirmDialogBuilder(view.getContext())
                    .setTitleRes(R.string.hint)
                    .setMessageRes(R.string.confirm_delete_select_singles)
                    .setPositiveButton(R.string.confirm, (dialog, which) -> onDeleteConfirmed(view, dialog, which))
                    .setNegativeButton(R.string.cancel, BottomOptionAdapter::onDialogDismiss)
                    .show();
        }

        /**
         * Three outcomes once there is a selection: with no bound device a NoDeviceDialog is
         * shown; if the device player is supported, playback runs on the device from index 0;
         * otherwise ContentGuideActivity is opened.
         */
        private void onDevicePlayClick(BottomOptionViewHolder holder, View view) {
            ArrayList<MediaItem2> selectedItems = listAdapter.getSelectedItems();
            if (selectedItems.isEmpty()) {
                DialogUtil.showMessage(UserMusicCollectionEditSingleActivity.this, getString(R.string.plz_select_play_music));
                return;
            }
            if (!AppManager.getInstance().getDeviceController().hasBoundDevice()) {
                new NoDeviceDialog().show(getSupportFragmentManager(), "noDeviceDialog");
                return;
            }
            else if (AppManager.getInstance().getDeviceController().isDevicePlayerSupported()) {
                ContentActions.playListOnDeviceAtIndex(UserMusicCollectionEditSingleActivity.this, selectedItems, 0);
            }
            else {
                Intent intent = new Intent(holder.itemView.getContext(), ContentGuideActivity.class);
                startActivity(intent);
            }
        }

        /**
         * Unlike onPlayClick, this makes no connection check and passes true as the last argument
         * to playListLocally.
         */
        private void onAppPlayClick(View view) {
            ArrayList<MediaItem2> selectedItems = listAdapter.getSelectedItems();
            if (selectedItems.isEmpty()) {
                DialogUtil.showMessage(UserMusicCollectionEditSingleActivity.this, getString(R.string.plz_select_play_music));
                return;
            }
            ContentActions.playListLocally(UserMusicCollectionEditSingleActivity.this, selectedItems, 0, false, true);
        }

        /**
         * Same steps as onDeleteConfirmed, used by the three-option layout.
         */
        private void onDeviceDeleteConfirmed(View view, DialogInterface dialogInterface, int i) {
            dialogInterface.dismiss();
            ContentActions.deleteSingles(view.getContext(), null, listAdapter.getSelectedItems());
        }

        private static void onDeviceDialogDismiss(DialogInterface dialogInterface, int i) {
            dialogInterface.dismiss();
        }

        /**
         * Same flow as onDeleteClick, wired to position 2 when the state is not local only.
         */
        private void onDeviceDeleteClick(View view) {
            ArrayList<MediaItem2> selectedItems = listAdapter.getSelectedItems();
            if (selectedItems.isEmpty()) {
                DialogUtil.showMessage(UserMusicCollectionEditSingleActivity.this, getString(R.string.plz_select_delete_music));
                return;
            }
            new ConfirmDialog.ConfirmDialogBuilder(view.getContext())
                    .setTitleRes(R.string.hint)
                    .setMessageRes(R.string.confirm_delete_select_singles)
                    .setPositiveButton(R.string.confirm, (dialog, which) -> onDeviceDeleteConfirmed(view, dialog, which))
                    .setNegativeButton(R.string.cancel, BottomOptionAdapter::onDeviceDialogDismiss)
                    .show();
        }

        @Override
        public int getItemCount() {
            // Must match the cases in onBindViewHolder: 0–1 when local only, 0–2 otherwise.
            return isLocalOnly ? 2 : 3;
        }

        @Override
        public void onBindViewHolder(@NonNull BottomOptionViewHolder holder, int position) {
            // The skin is applied before icon and text are set, so the image chosen below is not
            // overwritten.
            holder.updateSkin();
            if (isLocalOnly) {
                switch (position) {
                    case 0:
                        ViewStyles.setImageFromResource(holder.itemView.getContext(), holder.iconView, "ic_edit_bar_app_play");
                        holder.titleView.setText(R.string.play);
                        holder.itemView.setOnClickListener(this::onPlayClick);
                        break;

                    case 1:
                        ViewStyles.setImageFromResource(holder.itemView.getContext(), holder.iconView, "ic_edit_bar_delete");
                        holder.titleView.setText(R.string.delete);
                        holder.itemView.setOnClickListener(this::onDeleteClick);
                        break;
                }
            }
            else {
                switch (position) {
                    case 0:
                        ViewStyles.setImageFromResource(holder.itemView.getContext(), holder.iconView, "ic_edit_bar_device_play");
                        holder.titleView.setText(R.string.device_play);
                        // The holder is captured so onDevicePlayClick can take the intent's
                        // context from its item view.
                        holder.itemView.setOnClickListener(view -> onDevicePlayClick(holder, view));
                        break;

                    case 1:
                        ViewStyles.setImageFromResource(holder.itemView.getContext(), holder.iconView, "ic_edit_bar_app_play");
                        holder.titleView.setText(R.string.app_play);
                        holder.itemView.setOnClickListener(this::onAppPlayClick);
                        break;

                    case 2:
                        ViewStyles.setImageFromResource(holder.itemView.getContext(), holder.iconView, "ic_edit_bar_delete");
                        holder.titleView.setText(R.string.delete);
                        holder.itemView.setOnClickListener(this::onDeviceDeleteClick);
                        break;
                }
            }
        }

        @NonNull
        @Override
        public BottomOptionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The holder inflates its own row from parent and the layout id through the superclass
            // constructor.
            return new BottomOptionViewHolder(parent);
        }

        /**
         * Holds the icon and label of one bottom option; only the label color follows the skin
         * here, while the icon is set at bind time.
         */
        private class BottomOptionViewHolder extends RecyclerViewSkinViewHolder {

            private ImageView iconView;
            private TextView titleView;

            @Override
            protected void onSkinChanged(Context context) {
                ViewStyles.setTextColorStyle(titleView, "text_color_3");
            }

            private BottomOptionViewHolder(@NonNull ViewGroup parent) {
                super(parent, R.layout.item_multi_select_bottom_option);
                iconView = itemView.findViewById(R.id.iv_item_icon);
                titleView = itemView.findViewById(R.id.tv_item_title);

                ViewStyles.applyBackgroundTint(this.itemView);
            }
        }
    }
}
