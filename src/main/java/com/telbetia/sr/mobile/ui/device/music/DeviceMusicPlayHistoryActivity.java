/*
 * Shows the device's music play history as a list and lets the user clear it or open a
 * multi-select edit screen. onCreate builds the views and adapter in initView, then loadHistory
 * sends an asynchronous request through the device controller whose PendingTask fills
 * PlayHistoryAdapter once the request finishes. clearHistory follows the same request pattern but
 * empties the list on success. After either request succeeds, refreshEmptyState shows or hides the
 * toolbar list icon and the delete button to match whether any items remain. Tapping a row opens a
 * per-item menu, and choices from a BottomListDialog come back through onItemSelected.
 */
package com.telbetia.sr.mobile.ui.device.music;

import com.telbetia.sr.mobile.utility.ViewStyles;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.device.MediaItem2;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.content.ContentActions;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.BottomListDialog;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.ConfirmDialog2;
import com.telbetia.sr.mobile.ui.shared.recycler_view.LoadMoreRecyclerView;
import com.telbetia.sr.mobile.ui.shared.recycler_view.RecyclerViewListDecoration;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;

import java.util.ArrayList;

/**
 * 设备内容-音乐播放历史界面
 * 
 */
public class DeviceMusicPlayHistoryActivity extends BaseActivity
        implements BottomListDialog.ItemClickListener {
    private TextView emptyText;
    private ImageView emptyIcon;
    private ImageView deleteButton;
    /**
     * Created in initView and read by every other method, so nothing that touches it may run
     * before initView.
     */
    PlayHistoryAdapter adapter;
    /**
     * Shows the toolbar list icon and the delete button only while the adapter holds at least one
     * item. After a load of three items both become visible, and after a successful clear both are
     * gone.
     */
    final void refreshEmptyState() {
        if (adapter.getItems().size() > 0) {
            rightSquareIcon.setVisibility(View.VISIBLE);
            deleteButton.setVisibility(View.VISIBLE);
        } else {
            rightSquareIcon.setVisibility(View.GONE);
            deleteButton.setVisibility(View.GONE);
        }
    }

    /**
     * Passes the whole current list and the chosen index to ContentActions, which resolves the
     * action from the parcel.
     */
    @Override
    public void onItemSelected(int index, Parcelable page) {
        ContentActions.handleSingleActionFromParcel(this, adapter.getItems(), index, page);
    }

    class PlayHistoryAdapter extends RecyclerView.Adapter<PlayHistoryAdapter.PlayHistoryViewHolder> {
        /**
         * Assigned only here, so getItems keeps returning the same list object across loads and
         * clears.
         */
        private ArrayList<MediaItem2> items = new ArrayList<>();

        /**
         * Copies into the adapter's own list instead of keeping the caller's reference. The
         * argument must not be null, since ArrayList.addAll rejects null, which is why loadHistory
         * substitutes an empty list. Callers notify the adapter afterwards.
         */
        public void setItems(ArrayList<MediaItem2> items){
            this.items.clear();
            this.items.addAll(items);
        }
        @Override
        public int getItemCount() {
            return items == null ? 0
                    : items.size();
        }

        @NonNull
        @Override
        public PlayHistoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            return new PlayHistoryViewHolder(inflater.inflate(R.layout.item_app_play_list, parent, false));
        }

        public ArrayList<MediaItem2> getItems(){
            return items;
        }
        @Override
        public void onBindViewHolder(@NonNull PlayHistoryViewHolder holder, int position) {
            holder.updateSkin();
            Context context = holder.itemView.getContext();
            final MediaItem2 musicItem = items.get(position);
            // Rows are numbered from one, so position 0 shows 1.
            holder.indexView.setText(String.valueOf(position + 1));
            holder.titleView.setText(musicItem.getName());
            // The captured position stays correct because the list only changes through setItems
            // followed by notifyDataSetChanged, which rebinds every row.
            holder.itemView.setOnClickListener(v -> ContentActions.showSingleMenu(context, musicItem, position));
        }

        class PlayHistoryViewHolder extends RecyclerViewSkinViewHolder {
            private TextView indexView;
            private TextView titleView;
            PlayHistoryViewHolder(View itemView) {
                super(itemView);
                indexView = (TextView) itemView.findViewById(R.id.tv_item_index);
                titleView = (TextView) itemView.findViewById(R.id.tv_item_title);
            }
            /**
             * Restyles the row by resource name, giving the index and title separate colour names
             * for their two text states.
             */
            @Override
            protected void onSkinChanged(Context context) {
                ViewStyles.setSolidBackground(itemView, "color_cell_1");
                ViewStyles.setTextStateColorsByName(indexView, "text_color_3", "text_color_2");
                ViewStyles.setTextStateColorsByName(titleView, "text_color_3", "text_color_2");
            }
        }
    }

    /**
     * A successful clear empties the list; a failure shows the error code.
     */
    private void clearHistory() {
        BaseApiRequest request = new BaseApiRequest();
        // Each callback checks the request state: while Getting it shows the loading indicator,
        // and once finished it hides it and reads retryCount as the result code, with zero meaning
        // success.
        request.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (request.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (request.isFinished()) {
                    hideLoading();
                    if (request.retryCount == 0) {
                        // On success the list is emptied locally rather than reloaded from the
                        // device.
                        adapter.setItems(new ArrayList<>());
                        adapter.notifyDataSetChanged();
                        refreshEmptyState();
                    } else {
                        DialogUtil.showHintDialog(DeviceMusicPlayHistoryActivity.this, request.retryCount);
                    }
                }
            }
        });
        // The task is bound before the call so the callback is attached before the request starts.
        AppManager.getInstance().getDeviceController().clearPlayHistory(request);
    }

    /**
     * Loading is asynchronous; the adapter stays empty until the request delivers the list.
     */
    @SuppressWarnings("unchecked")
    private void loadHistory() {
        BaseApiRequest request = new BaseApiRequest();
        request.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (request.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (request.isFinished()) {
                    hideLoading();
                    if (request.retryCount == 0) {
                        // The controller must store an ArrayList of MediaItem2 under this key. The
                        // cast is unchecked, so a list of another element type would only fail
                        // later, when a row is bound. A missing key gives null, which the next
                        // line turns into an empty list.
                        ArrayList<MediaItem2> items = (ArrayList<MediaItem2>) request.extras.get("RESP_MAP_KEY_LIST");
                        adapter.setItems(items == null ? new ArrayList<>() : items);
                        adapter.notifyDataSetChanged();
                        refreshEmptyState();
                    } else {
                        DialogUtil.showHintDialog(DeviceMusicPlayHistoryActivity.this, request.retryCount);
                    }
                }
            }
        });
        AppManager.getInstance().getDeviceController().loadPlayHistory(request);
    }

    private void initView() {

        setToolbarTitleRes(R.string.play_history);
        // The toolbar's right icon opens the multi-select edit screen.
        setRightIconAction(v -> {
                Intent intent = new Intent(DeviceMusicPlayHistoryActivity.this, DeviceMusicPlayHistoryEditActivity.class);
                // Hands the current list to the edit screen, which reads it back under the same
                // key as a parcelable list, so MediaItem2 must stay Parcelable.
                intent.putExtra("INTENT_KEY_SINGLE_LIST", adapter.getItems());
                startActivity(intent);
        }, "ic_topbar_list");

        deleteButton = (ImageView) findViewById(R.id.iv_toolbar_right_delete);
        // Clearing asks for confirmation first. Both buttons dismiss the dialog, and only the
        // positive one calls clearHistory.
        deleteButton.setOnClickListener(v -> {
            new ConfirmDialog2.Builder(DeviceMusicPlayHistoryActivity.this)
                    .setTitleRes(R.string.hint)
                    .setMessageRes(R.string.confirm_clear_play_history)
                    .setPositiveButtonRes(R.string.confirm, (dialog, which) -> {
                        dialog.dismiss();
                        clearHistory();
                    })
                    .setNegativeButtonRes(R.string.cancel, (dialog, which) -> dialog.dismiss())
                    .show();
        });
        // Both toolbar actions start hidden, and refreshEmptyState shows them once a load returns
        // items.
        rightSquareIcon.setVisibility(View.GONE);
        deleteButton.setVisibility(View.GONE);

        emptyIcon = (ImageView) findViewById(R.id.iv_empty);
        emptyText = (TextView) findViewById(R.id.tv_empty);
        emptyText.setText(R.string.no_play_history);

        LoadMoreRecyclerView recyclerView = (LoadMoreRecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new RecyclerViewListDecoration(this,
                LinearLayout.VERTICAL,
                false,
                false,
                R.dimen.play_simple_controller_view_margin_bottom));
        adapter = new PlayHistoryAdapter();
        recyclerView.setAdapter(adapter);
        // The recycler view is given the ll_empty layout as its empty view.
        recyclerView.setEmptyView(findViewById(R.id.ll_empty));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_device_music_play_history);
        // initView must run before loadHistory and onSkinChanged, because both depend on the
        // adapter and views it creates.
        initView();
        loadHistory();
        onSkinChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        ViewStyles.setImageFromResource(this, emptyIcon, "list_default");
        ViewStyles.setImageFromResource(this, deleteButton, "ic_topbar_delete");
        ViewStyles.setTextColorStyle(emptyText, "text_color_3");
    }

}
