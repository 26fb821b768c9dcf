/*
 * Lets the user multi-select collected albums and delete them. The activity lists the albums held
 * by the user controller, with swipe-to-refresh and automatic load-more, and shows a one-item
 * bottom bar whose delete option asks for confirmation before passing the selected albums to the
 * controller. Each request method first turns off the refresh layout, auto load-more or the bottom
 * bar, then gives the user controller a RequestTask carrying a callback built with this activity.
 * AlbumAdapter keeps a list of albums and a parallel list of selection flags, and keeps the
 * toolbar start button's select-all/cancel label in step with them. A local broadcast receiver is
 * registered in onCreate and unregistered in onDestroy.
 */
package com.iflytek.hi_panda_parent.ui.user;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.model.music.AlbumInfo;
import com.iflytek.hi_panda_parent.framework.AppContext;
import com.iflytek.hi_panda_parent.framework.RequestTask;
import com.iflytek.hi_panda_parent.ui.base.BaseActivity;
import com.iflytek.hi_panda_parent.ui.shared.pop_dialog.PopDialog2;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.LoadMoreRecyclerView;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.NoBlinkItemAnimator;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.RecyclerViewListDecoration;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.iflytek.hi_panda_parent.utility.ToastUtil;
import com.iflytek.hi_panda_parent.utility.SkinUtils;

import java.util.ArrayList;

/**
 * 收藏管理-专辑
 */
public class UserMusicCollectionEditAlbumActivity extends BaseActivity {

    /**
     * These are created in initView, and refreshStyle and the request methods use them, so
     * initView must run before any of those, as onCreate ensures.
     */
    AlbumAdapter albumAdapter;
    BottomOptionAdapter bottomAdapter;
    SwipeRefreshLayout refreshLayout;
    LoadMoreRecyclerView recyclerView;
    private TextView emptyTextView;
    private ImageView emptyImageView;

    /**
     * Built with this activity when the field is initialised, but it only gets broadcasts between
     * registerReceiver14 and unregisterReceiver14.
     */
    private BroadcastReceiver collectedAlbumReceiver = new CollectedAlbumListReceiver(this);

    private void registerReceiver14() {
        IntentFilter intentFilter = new IntentFilter();
        // Only this action is listened for, and LocalBroadcastManager delivers it only within this
        // app's process.
        intentFilter.addAction("BROADCAST_ACTION_COLLECTED_ALBUM_LIST");
        LocalBroadcastManager.getInstance(this).registerReceiver(collectedAlbumReceiver, intentFilter);
    }

    private void unregisterReceiver14() {
        // Pairs with registerReceiver14 so that the receiver, which holds this activity, gets no
        // broadcasts after the activity is destroyed.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(collectedAlbumReceiver);
    }

    private void initView() {
        setToolbarTitleRes(R.string.multi_select_edit);
        setToolbarStartButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button's label stands for the selection state: when it reads cancel, every
                // row is selected, so a press clears all flags. Otherwise a press selects all of
                // them. For example, with 3 albums of which 2 are selected, the label is
                // select_all, so a press selects all 3 and the label becomes cancel.
                if (toolbarStartButton.getText().toString().equals(getString(R.string.cancel))) {
                    albumAdapter.setAllSelected(false);
                    toolbarStartButton.setText(R.string.select_all);
                } else {
                    albumAdapter.setAllSelected(true);
                    toolbarStartButton.setText(R.string.cancel);
                }
            }
        }, R.string.select_all);
        setToolbarEndButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        }, R.string.close);

        emptyImageView = (ImageView) findViewById(R.id.iv_empty);
        emptyTextView = (TextView) findViewById(R.id.tv_empty);
        emptyTextView.setText(R.string.no_collection);

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        // A pull-down runs applyToolbarTheme, which sends a refresh request for the collected
        // albums.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                applyToolbarTheme();
            }
        });

        recyclerView = (LoadMoreRecyclerView) findViewById(R.id.recycler_view);
        // Adding or removing rows does not change the list's own size, so the list skips relayout
        // of itself.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(
                new RecyclerViewListDecoration(this, RecyclerView.VERTICAL, false, true));
        albumAdapter = new AlbumAdapter();
        recyclerView.setAdapter(albumAdapter);
        recyclerView.setEmptyView(findViewById(R.id.ll_empty));
        recyclerView.setAutoLoadMoreEnable(true);
        // When auto load-more is on and the end of the list is reached, registerSkinReceiver runs
        // and requests further collected albums.
        recyclerView.setLoadMoreListener(() -> registerSkinReceiver());
        recyclerView.setItemAnimator(new NoBlinkItemAnimator());
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new AlbumListLayoutListener(this));

        RecyclerView rvBottom = findViewById(R.id.rv_bottom);
        rvBottom.setHasFixedSize(true);
        // A one-column grid holds the single delete option.
        rvBottom.setLayoutManager(new GridLayoutManager(this, 1));
        bottomAdapter = new BottomOptionAdapter();
        rvBottom.setAdapter(bottomAdapter);
    }

    /**
     * Sends a request for collected albums when the list scrolls to its end. The refresh layout
     * and the bottom bar are turned off before the request, and this method does not turn them
     * back on.
     */
    public void registerSkinReceiver() {
        refreshLayout.setEnabled(false);
        bottomAdapter.setItemsEnabled(false);
        RequestTask task = new RequestTask();
        task.callbacks.add(new LoadMoreAlbumsCallback(this, task));
        AppContext.getInstance().getUserController().requestCollectedAlbums(task);
    }

    /**
     * Makes the same controller request as registerSkinReceiver, but it marks the list as loading
     * more, uses LoadAlbumsCallback, and leaves the bottom bar enabled.
     */
    public void loadCollectedAlbums() {
        refreshLayout.setEnabled(false);
        recyclerView.setLoadingMore(true);
        RequestTask task = new RequestTask();
        task.callbacks.add(new LoadAlbumsCallback(this, task));
        AppContext.getInstance().getUserController().requestCollectedAlbums(task);
    }

    /**
     * Calls refreshCollectedAlbums rather than requestCollectedAlbums. It turns off auto load-more
     * and the bottom bar while the refresh runs, and it leaves the refresh layout itself enabled.
     */
    public void applyToolbarTheme() {
        recyclerView.setAutoLoadMoreEnable(false);
        bottomAdapter.setItemsEnabled(false);
        RequestTask task = new RequestTask();
        task.callbacks.add(new RefreshAlbumsCallback(this, task));
        AppContext.getInstance().getUserController().refreshCollectedAlbums(task);
    }

    private void deleteAlbums(final ArrayList<AlbumInfo> albums) {
        refreshLayout.setEnabled(false);
        // The auto load-more setting is saved before it is turned off and is handed to
        // DeleteAlbumsCallback, so the earlier setting is still known when the reply arrives.
        final boolean isAutoLoadMoreEnabled = recyclerView.getAutoLoadMoreEnable();
        recyclerView.setAutoLoadMoreEnable(false);
        bottomAdapter.setItemsEnabled(false);
        RequestTask task = new RequestTask();
        task.callbacks.add(new DeleteAlbumsCallback(this, task, isAutoLoadMoreEnabled));
        AppContext.getInstance().getUserController().deleteCollectedAlbums(task, albums);
    }

    /**
     * Index i in albums and index i in selectedFlags describe the same row. Every method that
     * changes albums also changes selectedFlags, so that get(position) on both lists stays within
     * range.
     */
    class AlbumAdapter extends RecyclerView.Adapter<AlbumAdapter.ViewHolder> {

        private ArrayList<AlbumInfo> albums = new ArrayList<>();
        private ArrayList<Boolean> selectedFlags = new ArrayList<>();

        /**
         * The constructor already loads the controller's cached list and sets the toolbar start
         * button's label, so the adapter must be built after setToolbarStartButton, as it is in
         * initView.
         */
        private AlbumAdapter() {
            reloadAlbums();
        }

        /**
         * Every row's selected look changes, so the whole list is redrawn.
         */
        private void setAllSelected(boolean selected) {
            for (int i = 0; i < selectedFlags.size(); ++i) {
                selectedFlags.set(i, selected);
            }
            notifyDataSetChanged();
        }

        /**
         * An empty list counts as not all selected, so the label reads select_all when nothing is
         * listed.
         */
        private boolean isAllSelected() {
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

        private void updateSelectAllButton() {
            if (isAllSelected()) {
                toolbarStartButton.setText(R.string.cancel);
            } else {
                toolbarStartButton.setText(R.string.select_all);
            }
        }

        /**
         * Replaces the rows with the controller's current list, with every row unselected.
         */
        final void reloadAlbums() {
            albums.clear();
            selectedFlags.clear();
            albums.addAll(AppContext.getInstance().getUserController().getCollectedAlbums());
            for (int i = 0; i < albums.size(); ++i) {
                selectedFlags.add(false);
            }
            notifyDataSetChanged();
            updateSelectAllButton();
        }

        /**
         * Reads the whole list from the controller again and keeps the existing flags by index.
         * New rows start selected only if every existing row was selected. For example, with 10
         * rows all selected and 15 albums now held by the controller, 5 true flags are added and
         * the label stays cancel. With 3 of the 10 selected, 5 false flags are added instead.
         */
        final void appendNewAlbums() {
            int oldSize = albums.size();
            albums.clear();
            albums.addAll(AppContext.getInstance().getUserController().getCollectedAlbums());
            int newSize = albums.size();
            // If the list did not grow, flags beyond the new size are trimmed, the view is
            // notified, and no flags are added.
            if (oldSize >= newSize) {
                while (selectedFlags.size() > newSize) {
                    selectedFlags.remove(selectedFlags.size() - 1);
                }
                notifyDataSetChanged();
                updateSelectAllButton();
                return;
            }
            // This is worked out over the old flags, before any new ones are added.
            boolean isSelected = isAllSelected();
            for (int i = 0; i < newSize - oldSize; ++i) {
                selectedFlags.add(isSelected);
            }
            notifyDataSetChanged();
            updateSelectAllButton();
        }

        final void deleteSelected() {
            // The loop walks from the end so that a removal does not shift indexes still to be
            // visited. For example, flags [T,F,T] remove index 2, keep index 1 and remove index 0,
            // which leaves one album.
            for (int i = albums.size() - 1; i >= 0; --i) {
                if (selectedFlags.get(i)) {
                    selectedFlags.remove(i);
                    albums.remove(i);
                }
            }
            notifyDataSetChanged();
            updateSelectAllButton();
        }

        /**
         * Builds a new list of the selected albums in display order. The delete option uses it.
         */
        private ArrayList<AlbumInfo> getSelectedAlbums() {
            ArrayList<AlbumInfo> result = new ArrayList<>();
            for (int i = 0; i < selectedFlags.size(); ++i) {
                if (selectedFlags.get(i)) {
                    result.add(albums.get(i));
                }
            }
            return result;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(parent);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // A recycled holder is re-skinned first, and then its selected state is restored from
            // the flags, because views keep the state of their last row.
            holder.updateSkin();
            holder.selectedIcon.setSelected(selectedFlags.get(position));
            holder.titleView.setSelected(selectedFlags.get(position));

            AlbumInfo item = albums.get(position);
            Glide.with(holder.itemView.getContext())
                    .asBitmap()
                    .load(item.getCoverUrl())
                    .placeholder(AppContext.getInstance().getSkinManager().getDrawable("ic_content_placeholder"))
                    .centerCrop()
                    .into(holder.coverImage);
            holder.titleView.setText(item.getName());
            // Each of the three tag views is shown only when that index exists and its text is not
            // empty, and any tags past the third are ignored. For example, tags ["a", ""] show
            // tag1 and hide tag2 and tag3.
            if (item.getTags() == null || item.getTags().isEmpty()) {
                holder.tag1View.setVisibility(View.GONE);
                holder.tag2View.setVisibility(View.GONE);
                holder.tag3View.setVisibility(View.GONE);
            } else {
                if (item.getTags().size() > 0 && !TextUtils.isEmpty(item.getTags().get(0))) {
                    holder.tag1View.setVisibility(View.VISIBLE);
                    holder.tag1View.setText(item.getTags().get(0));
                } else {
                    holder.tag1View.setVisibility(View.GONE);
                }
                if (item.getTags().size() > 1 && !TextUtils.isEmpty(item.getTags().get(1))) {
                    holder.tag2View.setVisibility(View.VISIBLE);
                    holder.tag2View.setText(item.getTags().get(1));
                } else {
                    holder.tag2View.setVisibility(View.GONE);
                }
                if (item.getTags().size() > 2 && !TextUtils.isEmpty(item.getTags().get(2))) {
                    holder.tag3View.setVisibility(View.VISIBLE);
                    holder.tag3View.setText(item.getTags().get(2));
                } else {
                    holder.tag3View.setVisibility(View.GONE);
                }
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the click happens, not captured at bind time,
                    // because rows can move after deleteSelected. NO_POSITION means the row is not
                    // in the adapter's current layout, and the click is ignored.
                    int pos = holder.getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // Only this row's views and the label are updated, with no notify call, so the
                    // row is not rebound.
                    boolean isSelected = !selectedFlags.get(pos);
                    selectedFlags.set(pos, isSelected);
                    holder.selectedIcon.setSelected(isSelected);
                    holder.titleView.setSelected(isSelected);
                    updateSelectAllButton();
                }
            });
        }

        @Override
        public int getItemCount() {
            return albums.size();
        }

        protected class ViewHolder extends RecyclerViewSkinViewHolder {

            private final ImageView selectedIcon;
            private final ImageView coverImage;
            private final TextView titleView;
            private final TextView tag1View;
            private final TextView tag2View;
            private final TextView tag3View;

            private ViewHolder(ViewGroup parent) {
                super(parent, R.layout.item_user_collected_album_edit);
                selectedIcon = (ImageView) itemView.findViewById(R.id.iv_item_selected);
                coverImage = (ImageView) itemView.findViewById(R.id.iv_item_icon);
                titleView = (TextView) itemView.findViewById(R.id.tv_item_title);
                tag1View = (TextView) itemView.findViewById(R.id.tv_item_tag_1);
                tag2View = (TextView) itemView.findViewById(R.id.tv_item_tag_2);
                tag3View = (TextView) itemView.findViewById(R.id.tv_item_tag_3);
                SkinUtils.applyItemViewSkin(itemView);
            }

            @Override
            protected void applySkin(Context context) {
                SkinUtils.applySelectableImageSkin(context, selectedIcon, "ic_check_policy", "ic_check_policy_select");
                SkinUtils.applySelectableTextColor(titleView, "text_color_3", "text_color_2");
                SkinUtils.applyTagSkin(tag1View, "text_color_2", "color_13", R.dimen.size_20);
                SkinUtils.applyTagSkin(tag2View, "text_color_2", "color_13", R.dimen.size_20);
                SkinUtils.applyTagSkin(tag3View, "text_color_2", "color_13", R.dimen.size_20);
            }
        }
    }

    /**
     * Drives the single delete option. The enabled flag blocks clicks while a request started by
     * this activity is running.
     */
    class BottomOptionAdapter extends RecyclerView.Adapter<BottomOptionAdapter.BottomOptionViewHolder> {

        private static final int ITEM_VIEW_TYPE = 1;
        private boolean enabled;

        private BottomOptionAdapter() {
            enabled = true;
        }

        @NonNull
        @Override
        public BottomOptionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new BottomOptionViewHolder(parent);
        }

        @Override
        public void onBindViewHolder(@NonNull BottomOptionViewHolder holder, int position) {
            holder.updateSkin();
            // Only position 0 is handled, which matches the item count of 1.
            switch (position) {
                case 0:
                    SkinUtils.applyImageSkin(holder.itemView.getContext(), holder.iconView, "ic_edit_bar_delete");
                    holder.titleView.setText(R.string.delete);
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View v) {
                            // The flag is checked when the click happens, so setItemsEnabled works
                            // without rebinding the row.
                            if (!enabled) {
                                return;
                            }
                            // The selection is taken when the option is tapped, and that snapshot
                            // is what gets deleted if the user confirms.
                            final ArrayList<AlbumInfo> selectedAlbums = albumAdapter.getSelectedAlbums();
                            // With nothing selected, a toast is shown and no request is sent.
                            if (selectedAlbums.isEmpty()) {
                                ToastUtil.showToast(UserMusicCollectionEditAlbumActivity.this,
                                        getString(R.string.plz_select_delete_music));
                            } else {
                                new PopDialog2.PopDialogBuilder(v.getContext())
                                        .setTitle(R.string.hint)
                                        .setMessage(R.string.confirm_delete_select_albums)
                                        .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        })
                                        .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                                deleteAlbums(selectedAlbums);
                                            }
                                        })
                                        .show();
                            }
                        }
                    });
                    break;
            }
        }

        @Override
        public int getItemCount() {
            return 1;
        }

        /**
         * Only the stored flag changes, and it is read on the next click.
         */
        final void setItemsEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        private class BottomOptionViewHolder extends RecyclerViewSkinViewHolder {
            private ImageView iconView;
            private TextView titleView;

            private BottomOptionViewHolder(@NonNull ViewGroup parent) {
                super(parent, R.layout.item_multi_select_bottom_option);
                iconView = (ImageView) itemView.findViewById(R.id.iv_item_icon);
                titleView = (TextView) itemView.findViewById(R.id.tv_item_title);
                SkinUtils.applyItemViewSkin(itemView);
            }

            @Override
            protected void applySkin(Context context) {
                SkinUtils.applyTextColor(titleView, "text_color_3");
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView looks up its views, and initView must run before
        // refreshStyle, which uses refreshLayout and both adapters.
        setContentView(R.layout.activity_user_music_collection_edit_album);
        initView();
        refreshStyle();
        registerReceiver14();
    }

    @Override
    protected void onDestroy() {
        // The receiver is removed before the base class finishes destruction.
        unregisterReceiver14();
        super.onDestroy();
    }

    @Override
    protected void refreshStyle() {
        super.refreshStyle();
        SkinUtils.applyRefreshLayoutSkin(refreshLayout);
        // notifyDataSetChanged rebinds every row, and each bind calls updateSkin, so visible rows
        // pick up the current skin.
        albumAdapter.notifyDataSetChanged();
        bottomAdapter.notifyDataSetChanged();
        SkinUtils.applyImageSkin(this, emptyImageView, "ic_without_playlist");
        SkinUtils.applyTextColor(emptyTextView, "text_color_3");
    }
}
