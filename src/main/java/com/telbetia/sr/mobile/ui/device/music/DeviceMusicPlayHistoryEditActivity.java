/*
 * Lets the user multi-select tracks from the play-history list passed in the launching intent,
 * then play the selection on the bound device or in the app. Adapter keeps a Boolean selection
 * list parallel to the item list. Per-row clicks and the toolbar's start text both change that
 * list, and the start text's label doubles as the select-all state. BottomOptionAdapter supplies a
 * two-cell grid whose clicks read the current selection through listAdapter.getSelectedItems.
 * initView must run before onSkinChanged, because onSkinChanged refreshes bottomAdapter.
 */
package com.telbetia.sr.mobile.ui.device.music;

import com.telbetia.sr.mobile.utility.ViewStyles;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.device.MediaItem2;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.content.ContentGuideActivity;
import com.telbetia.sr.mobile.ui.content.ContentActions;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.NoDeviceDialog;
import com.telbetia.sr.mobile.ui.shared.recycler_view.RecyclerViewListDecoration;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.utility.DialogUtil;

import java.util.ArrayList;

public class DeviceMusicPlayHistoryEditActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private Adapter listAdapter;
    private BottomOptionAdapter bottomAdapter;

    private void initView() {
        setToolbarTitleRes(R.string.multi_select_edit);
        // The toggle's state is its own label. If it reads cancel, everything is selected, so all
        // rows are cleared and the label returns to select all; otherwise all rows are selected
        // and it switches to cancel. With three rows, one tap marks all three and a second tap
        // clears them. The list is then rebound so the row icons match.
        setToolbarStartText(v -> {
            if (startTextView.getText().toString().equals(getString(R.string.cancel))) {
                listAdapter.selectAll(false);
                startTextView.setText(R.string.select_all);
            } else {
                listAdapter.selectAll(true);
                startTextView.setText(R.string.cancel);
            }
            if (recyclerView.getAdapter() == null) return;
            recyclerView.getAdapter().notifyDataSetChanged();
        }, R.string.select_all);

        setToolbarEndAction(v -> {
            onBackPressed();
        }, R.string.close);

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new RecyclerViewListDecoration(this, LinearLayout.VERTICAL));

        // The intent must carry the list under this key, because the Adapter constructor reads its
        // size and a missing extra would throw there.
        listAdapter = new Adapter(this.getIntent().getParcelableArrayListExtra("INTENT_KEY_SINGLE_LIST"));
        recyclerView.setAdapter(listAdapter);

        RecyclerView rvBottom = (RecyclerView) findViewById(R.id.rv_bottom);
        rvBottom.setHasFixedSize(true);
        // A two-column grid with one cell per bottom option.
        rvBottom.setLayoutManager(new GridLayoutManager(this, 2));

        bottomAdapter = new BottomOptionAdapter();
        rvBottom.setAdapter(bottomAdapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_music_play_history_edit);
        initView();
        onSkinChanged();
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        ViewStyles.setTextColorStyle(startTextView, "text_color_2");
        ViewStyles.setTextColorStyle(endTextView, "text_color_2");
        // Rebinding the bottom options reapplies their icons, which onBindViewHolder looks up by
        // skin resource name.
        bottomAdapter.notifyDataSetChanged();
    }

    class Adapter extends RecyclerView.Adapter<Adapter.ViewHolder> {
        private ArrayList<MediaItem2> items;
        /**
         * Same length and order as items: index i says whether item i is selected. Neither list is
         * resized after construction, so they stay aligned.
         */
        private ArrayList<Boolean> selections;

        Adapter(ArrayList<MediaItem2> items) {
            this.items = items;
            this.selections = new ArrayList<>();
            // Every item starts unselected.
            for (int i = 0; i < items.size(); i++) {
                selections.add(false);
            }
        }
        /**
         * Returns false for an empty list, so an empty history never switches the toolbar label to
         * cancel.
         */
        private boolean isAllSelected() {
            if (selections.isEmpty()) return false;
            for (int i = 0; i < selections.size(); i++) {
                if (!selections.get(i).booleanValue()) {
                    return false;
                }
            }
            return true;
        }
        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            holder.updateSkin();
            final MediaItem2 musicItem = items.get(position);
            holder.itemView.setOnClickListener(v -> {
                // Reads the holder's position at click time instead of the bound one, and stops on
                // NO_POSITION, which the holder reports when it is not tied to a row.
                int index = holder.getAdapterPosition();
                if (index == RecyclerView.NO_POSITION) return;
                boolean selection = !selections.get(index);
                selections.set(index, selection);
                // Only this row's views are updated rather than the whole adapter. The toolbar
                // label is then recomputed, so deselecting one row of an all-selected list turns
                // cancel back into select all.
                holder.selectIcon.setSelected(selection);
                holder.indexView.setSelected(selection);
                holder.titleView.setSelected(selection);
                if (isAllSelected()) {
                    startTextView.setText(R.string.cancel);
                } else {
                    startTextView.setText(R.string.select_all);
                }
            });
            holder.indexView.setText(String.valueOf(position + 1));
            // Binding applies the stored flag to the icon and both texts, so a recycled holder
            // shows the state of its new row.
            holder.selectIcon.setSelected(selections.get(position));
            holder.titleView.setText(musicItem.getName());
            holder.indexView.setSelected(selections.get(position));
            holder.titleView.setSelected(selections.get(position));
        }

        public ArrayList<MediaItem2> getItems(){
            return items;
        }
        @Override
        public int getItemCount() {
            return items.size();
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            return new ViewHolder(inflater.inflate(R.layout.item_app_play_list_edit, parent, false));
        }

        /**
         * Collects the selected items in list order: selections of true, false, true yield items 0
         * and 2. Returns an empty list, never null, when nothing is selected.
         */
        ArrayList<MediaItem2> getSelectedItems() {
            ArrayList<MediaItem2>  selectedItems = new ArrayList<>();
            for (int i = 0; i < selections.size(); i++) {
                if (selections.get(i)) {
                    selectedItems.add(items.get(i));
                }
            }
            return selectedItems;
        }

        /**
         * Changes only the flags, so callers must notify the adapter to redraw the rows.
         */
        void selectAll(boolean select) {
            for (int i = 0; i < selections.size(); i++) {
                selections.set(i, select);
            }
        }
        protected class ViewHolder extends RecyclerViewSkinViewHolder {
            private final ImageView selectIcon;
            private final TextView indexView;
            private final TextView titleView;

            ViewHolder(View itemView) {
                super(itemView);
                selectIcon = (ImageView) itemView.findViewById(R.id.iv_item_select);
                indexView = (TextView) itemView.findViewById(R.id.tv_item_index);
                titleView = (TextView) itemView.findViewById(R.id.tv_item_title);
            }

            @Override
            protected void onSkinChanged(Context context) {
                ViewStyles.setSimpleBackground(itemView, "color_cell_1");
                // The select icon switches between the two named drawables according to its
                // selected state, which the bind and the row click set.
                ViewStyles.setSelectedBackground(context, selectIcon, "ic_check_policy", "ic_check_policy_select");
                ViewStyles.setTextStateColorsByName(indexView, "text_color_3", "text_color_2");
                ViewStyles.setTextStateColorsByName(titleView, "text_color_3", "text_color_2");
            }
        }
    }

    private class BottomOptionAdapter extends RecyclerView.Adapter<BottomOptionAdapter.BottomOptionViewHolder> {
        /**
         * Must match the number of cases in onBindViewHolder, since a position with no case gets
         * no icon, title or listener.
         */
        private static final int OPTION_COUNT = 2;

        @NonNull
        @Override
        public BottomOptionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new BottomOptionViewHolder(parent);
        }

        @Override
        public void onBindViewHolder(@NonNull BottomOptionViewHolder holder, int position) {
            holder.updateSkin();
            // Position 0 plays the selection on the device and position 1 plays it in the app.
            // Each bind sets a fresh click listener.
            switch (position) {
                case 0: {
                    ViewStyles.setImageFromResource(holder.itemView.getContext(), holder.iconView, "ic_edit_bar_device_play");
                    holder.titleView.setText(R.string.device_play);
                    holder.itemView.setOnClickListener(v -> {
                        // Checks run in order. An empty selection shows a prompt, no bound device
                        // opens NoDeviceDialog, and a supported device player gets the list from
                        // index 0. Otherwise the user is sent to ContentGuideActivity.
                        final ArrayList<MediaItem2> list = listAdapter.getSelectedItems();
                        if (list == null || list.isEmpty()) {
                            DialogUtil.showMessage(DeviceMusicPlayHistoryEditActivity.this, getString(R.string.plz_select_play_music));
                        } else if (!AppManager.getInstance().getDeviceController().hasBoundDevice()) {
                            NoDeviceDialog dialog = new NoDeviceDialog();
                            dialog.show(getSupportFragmentManager(), "noDeviceDialog");
                        } else if (AppManager.getInstance().getDeviceController().isDevicePlayerSupported()) {
                            ContentActions.playListOnDeviceAtIndex(DeviceMusicPlayHistoryEditActivity.this, list, 0);
                        } else {
                            Intent intent = new Intent(holder.itemView.getContext(), ContentGuideActivity.class);
                            startActivity(intent);
                        }
                    });
                    break;
                }
                case 1: {
                    ViewStyles.setImageFromResource(holder.itemView.getContext(), holder.iconView, "ic_edit_bar_app_play");
                    holder.titleView.setText(R.string.app_play);
                    holder.itemView.setOnClickListener(v -> {
                        final ArrayList<MediaItem2> list =  listAdapter.getSelectedItems();
                        if (list == null || list.isEmpty()) {
                            DialogUtil.showMessage(DeviceMusicPlayHistoryEditActivity.this, getString(R.string.plz_select_play_music));
                        } else {
                            // Starts local playback at index 0, which is the first selected item,
                            // not the first item of the full history.
                            ContentActions.playListLocally(DeviceMusicPlayHistoryEditActivity.this, list, 0, false, true);
                        }
                    });
                    break;
                }
            }
        }

        @Override
        public int getItemCount() {
            return OPTION_COUNT;
        }

        private class BottomOptionViewHolder extends RecyclerViewSkinViewHolder {
            private ImageView iconView;
            private TextView titleView;

            private BottomOptionViewHolder(@NonNull ViewGroup parent) {
                // The base constructor inflates the option layout into parent.
                super(parent, R.layout.item_multi_select_bottom_option);
                iconView = itemView.findViewById(R.id.iv_item_icon);
                titleView = itemView.findViewById(R.id.tv_item_title);
                // The background is set once here, since onSkinChanged only recolours the title.
                ViewStyles.applyBackgroundTint(itemView);
            }

            @Override
            protected void onSkinChanged(Context context) {
                ViewStyles.setTextColorStyle(titleView, "text_color_3");
            }
        }
    }
}
