/*
 * Shows the user's uploaded voice works in a pull-to-refresh list, newest first, with an
 * empty-state view when there are none. Each resume and each swipe starts a VoiceTokenRequest
 * through the voice controller. When that request finishes with a zero retryCount, refreshList
 * takes the controller's uploaded stories into records, sorts them and tells RecordAdapter to
 * redraw. Tapping a row opens a BottomListDialog of actions, and its clicks come back through
 * handleItemAction to play, re-role or delete the work. A confirmed delete sends its own request
 * and then reloads the list. The view fields exist only between onCreateView and onDestroyView.
 */
package com.telbetia.sr.mobile.ui.voice;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.device.MediaItem2;
import com.telbetia.sr.mobile.controller.voice.VoiceWork;
import com.telbetia.sr.mobile.controller.voice.VoiceTokenRequest;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.base.BaseFragment;
import com.telbetia.sr.mobile.ui.content.ContentActions;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.BottomListDialog;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.ConfirmDialog;
import com.telbetia.sr.mobile.ui.shared.recycler_view.PlaySimpleControllerViewBottomMarginDecoration;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.utility.CommonUtils;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.telbetia.sr.mobile.utility.DateUtils;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;

import java.util.ArrayList;
import java.util.Collections;

public class MyRecordStoryUploadedFragment extends BaseFragment {

    private SwipeRefreshLayout swipeRefreshLayout;
    private RecordAdapter adapter;
    private ViewGroup emptyLayout;
    private ImageView emptyIcon;
    private TextView emptyText;

    /**
     * Backing list for RecordAdapter. refreshList replaces it rather than filling it, so the
     * adapter reads this field anew on every call. It outlives the views, which clearViews drops.
     */
    private ArrayList<VoiceWork> records = new ArrayList<>();

    /**
     * Action ids carried by BottomListDialog items and dispatched in handleItemAction;
     * showItemActions offers play on device, play in app, rename role and delete.
     */
    public static final int ACTION_PLAY_APP = 0;
    public static final int ACTION_PLAY_DEVICE = 1;
    public static final int ACTION_EDIT_STORY = 2;
    public static final int ACTION_DELETE = 3;
    public static final int ACTION_RENAME_ROLE = 5;


    private void initViews(View view) {

        // A pull gesture reloads from the server through reloadRecords.
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(
                this::reloadRecords
        );

        RecyclerView recyclerView = view.findViewById(R.id.rv_uploaded);
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        recyclerView.addItemDecoration(new PlaySimpleControllerViewBottomMarginDecoration());
        recyclerView.setHasFixedSize(true);
        // The adapter is kept in a field so refreshList can notify it.
        recyclerView.setAdapter(adapter = new RecordAdapter());

        emptyLayout = view.findViewById(R.id.layout_empty);
        emptyIcon = view.findViewById(R.id.iv_empty);
        emptyText = view.findViewById(R.id.tv_empty);
    }

    private void reloadRecords() {
        // The swipe spinner is stopped at once; progress during the load is shown instead by
        // showLoading in the loadRecords callback.
        swipeRefreshLayout.setRefreshing(false);
        loadRecords();
    }

    /**
     * Dispatches a click from the action dialog. The item's type depends on the action: the play
     * actions carry the MediaItem2 built in showItemActions, while delete and rename carry the
     * VoiceWork itself, so each cast matches what showItemActions put in.
     */
    private void handleItemAction(int action, Parcelable item) {
        switch (action) {
            case ACTION_PLAY_APP:
                // A one-item list started at index 0 plays just this work in the app.
                ArrayList<MediaItem2> items = new ArrayList<>();
                items.add((MediaItem2) item);
                ContentActions.playListDefault(items, 0);
                break;
            case ACTION_PLAY_DEVICE:
                ArrayList<MediaItem2> deviceItems = new ArrayList<>();
                deviceItems.add((MediaItem2) item);
                // Same single-item list, sent to the device; the cast requires the host activity
                // to be a BaseActivity.
                ContentActions.playListOnDeviceAtIndex((BaseActivity) getActivity(), deviceItems, 0);
                break;
            case ACTION_EDIT_STORY:
                Intent intent = new Intent(getContext(), RecordStoryActivity.class);
                intent.putExtra("INTENT_KEY_RECORD_STORY_INFO", item);
                startActivity(intent);
                break;
            case ACTION_DELETE:
                confirmDeleteStory((VoiceWork) item);
                break;
            case ACTION_RENAME_ROLE:
                // The role screen receives the work under the same extra key as the editor, plus a
                // select-role type.
                Intent selectRoleIntent = new Intent(getContext(), SelectRoleActivity.class);
                selectRoleIntent.putExtra("INTENT_KEY_RECORD_STORY_INFO", item);
                selectRoleIntent.putExtra("INTENT_KEY_SELECT_ROLE_TYPE", 4);
                startActivity(selectRoleIntent);
                break;
            default:
                break;
        }
    }

    private static int compareByUpdateTime(VoiceWork r1, VoiceWork r2) {
        // Comparing r2 to r1 reverses the natural order, so newest comes first: times 100 and 200
        // sort as 200, 100.
        return Long.compare(r2.getUpdateTimeOrCreateTime(), r1.getUpdateTimeOrCreateTime());
    }

    /**
     * Runs on the positive button: it starts the delete request and closes the dialog; the reload
     * comes later from the deleteStory callback.
     */
    private void onDeleteConfirmed(VoiceWork item, DialogInterface dialog, int which) {
        deleteStory(item.getWorkId());
        dialog.dismiss();
    }

    private static void onDeleteCancelled(DialogInterface dialog, int which) {
        dialog.dismiss();
    }


    /**
     * get a new instance of MyRecordStoryUploadedFragment
     */
    public static MyRecordStoryUploadedFragment newInstance() {
        return new MyRecordStoryUploadedFragment();
    }

    /**
     * refresh the records of uploaded list
     * the most recently updated story will display at top of the list
     */
    private void refreshList() {
        // Called from loadRecords only once its request has finished with a zero retryCount; it
        // takes whatever getUserUploadedStories returns at that point.
        records = AppManager.getInstance()
                .getVoiceController()
                .getUserUploadedStories();
        // Sorting before notifyDataSetChanged means the rows bind in newest-first order.
        Collections.sort(records,MyRecordStoryUploadedFragment::compareByUpdateTime);
        adapter.notifyDataSetChanged();
        if (records != null && records.size() != 0) {
            emptyLayout.setVisibility(View.GONE);
            return;
        }
        //显示背景
        emptyLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Deletes the work with this id, then reloads. The PendingTask bound to this fragment runs as
     * the request changes state: while it is Getting, a loading view is shown. Once it is
     * finished, the loading view is hidden. A zero retryCount then triggers loadRecords, and any
     * other count is handed to showHintDialog.
     */
    private void deleteStory(String id) {
        VoiceTokenRequest request = new VoiceTokenRequest();
        request.bindToFragment(this, new PendingTask() {
            @Override
            public void doWork() {
                if (request.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (request.isFinished()) {
                    hideLoading();
                    if (request.retryCount == 0) {
                        loadRecords();
                    } else {
                        DialogUtil.showHintDialog((BaseActivity) getActivity(), request.retryCount);
                    }
                }
            }
        });
        AppManager.getInstance().getVoiceController().deleteMyRecordStory(request, id);
    }

    /**
     * load my story records
     */
    private void loadRecords() {
        // Same request and callback pattern as deleteStory, but a successful finish calls
        // refreshList to show the fetched data.
        VoiceTokenRequest request = new VoiceTokenRequest();
        request.bindToFragment(this, new PendingTask() {
            @Override
            public void doWork() {
                if (request.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (request.isFinished()) {
                    hideLoading();
                    if (request.retryCount == 0) {
                        refreshList();
                    } else {
                        DialogUtil.showHintDialog((BaseActivity) getActivity(), request.retryCount);
                    }
                }
            }
        });

        AppManager.getInstance().getVoiceController().getMyRecordStoryList(request);
    }

    private void confirmDeleteStory(VoiceWork item) {
        // Cancelable, so it can be dismissed without deleting; only the positive button reaches
        // onDeleteConfirmed.
        new ConfirmDialog.ConfirmDialogBuilder(getContext())
                .setTitleRes(R.string.hint)
                .setMessageRes(R.string.confirm_delete_story)

                .setPositiveButton(R.string.confirm, (d, w) -> onDeleteConfirmed(item, d, w))
                .setNegativeButton(R.string.cancel, (d, w) -> onDeleteCancelled(d, w))
                .setCancelable(true)
                .show();
    }


    /**
     * show actions for the item of story includes operation actions
     *
     * @param item story item
     */
    private void showItemActions(VoiceWork item) {

        ArrayList<BottomListDialog.Item> actionLabels = new ArrayList<>();
        // One MediaItem2 is built from the work's name, full audio url and work id, and both play
        // items share it; the number passed with them is used as given.
        MediaItem2 mediaItem = new MediaItem2(item.getName(), item.getCompleteAudioUrl(),
                7, item.getWorkId());

        actionLabels.add(new BottomListDialog.Item(ACTION_PLAY_DEVICE, "ic_edit_device_play",
                getString(R.string.device_play), mediaItem));

        actionLabels.add(new BottomListDialog.Item(ACTION_PLAY_APP, "ic_edit_app_play",
                getString(R.string.play_on_app), mediaItem));
        actionLabels.add(new BottomListDialog.Item(ACTION_RENAME_ROLE, "ic_edit_rename",
                getString(R.string.modify_voice_role), item));
        actionLabels.add(new BottomListDialog.Item(ACTION_DELETE, "ic_edit_delete",
                getString(R.string.delete), item));

        // Clicks are not wired here; onAttachFragment sets the listener when the dialog attaches
        // under the child fragment manager.
        new BottomListDialog.Builder()
                .setTitleAndItems(item.getName(), actionLabels, true)
                .build()
                .showIfNotShown(this.getChildFragmentManager());

    }


    private void clearViews() {
        // Drops every view reference once the view is destroyed, so the fragment no longer holds
        // them; records is kept.
        swipeRefreshLayout = null;
        adapter = null;
        emptyLayout = null;
        emptyIcon = null;
        emptyText = null;
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        // Reapplies theme colors and images to the refresh spinner and the empty state;
        // onViewCreated calls it once initViews has found these views.
        ViewStyles.swipeRefreshBuilder(swipeRefreshLayout).applyColorScheme();
        ViewStyles.imageBuilder(emptyIcon).loadImage("ic_my_work_default");
        ViewStyles.textBuilder(emptyText).setTextColorByName("text_color_3");
    }

    @NonNull
    ArrayList<VoiceWork> getRecords() {
        // Gives code in this package the current sorted list that the adapter shows.
        return records;
    }

    /**
     * List item adapter
     */
    private class RecordAdapter extends RecyclerView.Adapter<RecordAdapter.RecordViewHolder> {


        private class RecordViewHolder extends RecyclerViewSkinViewHolder {

            /**
             * Field initializers run after the super constructor has inflated item_record_story2
             * into itemView, so these lookups find the row's children.
             */
            ImageView icon = itemView.findViewById(R.id.iv_item_icon);
            ImageView durationIcon = itemView.findViewById(R.id.iv_item_duration);
            TextView nameView = itemView.findViewById(R.id.tv_item_name);
            TextView roleView = itemView.findViewById(R.id.tv_item_role);
            TextView durationView = itemView.findViewById(R.id.tv_item_duration);
            TextView savedView = itemView.findViewById(R.id.tv_item_saved);

            public RecordViewHolder(ViewGroup parent) {
                super(parent, R.layout.item_record_story2);

                // offset the duration icon by a share of the screen width
                ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) durationIcon.getLayoutParams();
                // For example, a 1080 px wide screen gives a start margin of 402 px (1080 × 0.373
                // = 402.84, truncated by the cast).
                lp.setMarginStart((int) ((CommonUtils.getScreenWidth() * 0.373f)));

                ViewStyles.viewBuilder(itemView).applyPressedTint();
            }

            @Override
            protected void onSkinChanged(Context context) {
                // Colors the text and loads the clock icon by resource name, so a skin change
                // retints existing rows.
                ViewStyles.textBuilder(nameView).setTextColorByName("text_color_3");
                ViewStyles.textBuilder(roleView).setTextColorByName("text_color_5");
                ViewStyles.textBuilder(durationView).setTextColorByName("text_color_5");
                ViewStyles.imageBuilder(durationIcon).loadImage("ic_album_clock");
                ViewStyles.textBuilder(savedView).setTextColorByName("text_color_5");
            }
        }

        private void onItemClick(VoiceWork item, View view) {
            showItemActions(item);
        }

        @Override
        public void onBindViewHolder(@NonNull RecordViewHolder vh, int position) {
            // Recycled holders may have been styled under an earlier skin, so the skin is applied
            // again on each bind.
            vh.updateSkin();
            VoiceWork item = records.get(position);

            // The cover loads asynchronously, with a skin-resolved placeholder shown until it
            // arrives.
            Glide.with(vh.icon)
                    .load(item.getIcon())
                    .placeholder(AppManager.getInstance().getDataManager().getDrawableId("ic_cover_free_record"))
                    .into(vh.icon);

            vh.nameView.setText(item.getName());
            vh.roleView.setText(getString(R.string.voice_role_is, item.getRole()));
            vh.durationView.setText(DateUtils.formatSeconds(item.getDuration()));
            // INVISIBLE rather than GONE keeps the saved label's space in the row layout.
            vh.savedView.setVisibility(View.INVISIBLE);

            // A new listener on each bind captures this position's item, so a recycled row opens
            // the actions for the work it now shows.
            vh.itemView.setOnClickListener(v -> onItemClick(item, v));
        }

        @NonNull
        @Override
        public RecordViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new RecordViewHolder(parent);
        }

        @Override
        public int getItemCount() {
            return records == null ? 0 : records.size();
        }
    }

    //region Life cycle
    @Override
    public void onAttachFragment(@NonNull Fragment childFragment) {
        super.onAttachFragment(childFragment);
        // The listener is set whenever a BottomListDialog attaches as a child, so a dialog
        // recreated by the child fragment manager is wired the same way as a new one.
        if (childFragment instanceof BottomListDialog) {
            BottomListDialog f = (BottomListDialog) childFragment;
            f.setItemClickListener(this::handleItemAction);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_my_record_story_uploaded, container,
                false);
        initViews(root);
        return root;
    }

    @Override
    public void onDestroyView() {
        clearViews();
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the list after returning from the editor or the role
        // screen.
        loadRecords();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // The skin is applied here, after initViews has found every view that the skin touches.
        onSkinChanged();
        super.onViewCreated(view, savedInstanceState);
    }
    //endregion
}
