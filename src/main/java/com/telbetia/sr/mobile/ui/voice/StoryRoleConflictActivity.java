/*
 * Lists the user's recorded story works, flags those whose role is invalid, and offers play and
 * role-change actions for each one. The list is fetched on every onResume and by pull-to-refresh;
 * each result replaces storyList, which both the adapter and updateConflictHint read. Tapping a
 * row opens a bottom dialog whose item clicks reach handleAction through the listener set in
 * onAttachFragment. Changing a role starts SelectRoleActivity in its device-story mode, and the
 * reload on return shows the new role. The device online state is read once in onCreate and
 * decides whether rows are marked as conflicts.
 */
package com.telbetia.sr.mobile.ui.voice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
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
import com.telbetia.sr.mobile.ui.content.ContentActions;
import com.telbetia.sr.mobile.ui.content.PlaySimpleControllerView;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.BottomListDialog;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.utility.CommonUtils;
import com.telbetia.sr.mobile.utility.DateUtils;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;

import java.util.ArrayList;
import java.util.List;

public class StoryRoleConflictActivity extends BaseActivity {

    /**
     * Action codes carried by the bottom dialog items and matched in handleAction.
     */
    private static final int ACTION_PLAY_APP = 0;
    private static final int ACTION_PLAY_DEVICE = 1;
    private static final int ACTION_MODIFY_ROLE = 2;

    /**
     * Null until the first load finishes; the adapter counts null as zero rows.
     */
    private List<VoiceWork> storyList;

    /**
     * Read only in onCreate, so rows keep the online state from when the screen opened.
     */
    private boolean isDeviceOnline;
    private SwipeRefreshLayout refreshLayout;
    private TextView hintView;
    private PlaySimpleControllerView playerView;
    private ConflictAdapter adapter;

    private void initViews() {
        setToolbarTitleRes(R.string.record_works);
        setRightIconAction(v -> openMultiSelect(v), "ic_topbar_list");

        refreshLayout = (SwipeRefreshLayout)findViewById(R.id.srl_content);
        refreshLayout.setOnRefreshListener(() -> onRefresh());
        hintView = (TextView)findViewById(R.id.tv_hint);

        RecyclerView contentView = (RecyclerView)findViewById(R.id.rv_content);
        contentView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        contentView.setNestedScrollingEnabled(false);
        contentView.setAdapter(adapter = new ConflictAdapter());

        playerView = (PlaySimpleControllerView) findViewById(R.id.play_view);
    }

    private void openMultiSelect(View v) {
        Intent intent = new Intent(this, RecordStoryMultiSelectActivity.class);
        intent.putExtra("INTENT_KEY_IS_SHOW_RECORD_STORY_SOURCE", true);
        // Passes the list as last loaded, which is still null if no load has finished yet.
        saveInBackground(storyList);
        startActivity(intent);
    }

    private void onRefresh() {
        // The swipe spinner is stopped at once; loadStoryList shows its own loading view while the
        // request runs.
        refreshLayout.setRefreshing(false);
        loadStoryList();
    }

    /**
     * The payload type depends on the action: the play actions carry the MediaItem2 built in
     * showActionDialog, the role change carries the VoiceWork, and each branch casts accordingly.
     */
    private void handleAction(int action, Parcelable item) {
        if (action == ACTION_PLAY_APP) {
            ArrayList<MediaItem2> items = new ArrayList<>();
            items.add((MediaItem2) item);
            ContentActions.playListDefault(items, 0);
        } else if (action == ACTION_PLAY_DEVICE) {
            ArrayList<MediaItem2> items = new ArrayList<>();
            items.add((MediaItem2) item);
            ContentActions.playListOnDeviceAtIndex(this, items, 0);
        } else if (action == ACTION_MODIFY_ROLE) {
            Intent intent = new Intent(this, SelectRoleActivity.class);
            // Mode 3 makes SelectRoleActivity read the work from INTENT_KEY_DEVICE_STORY_INFO and
            // submit through setStoryRoleForDevice; onResume reloads the list when this screen
            // returns.
            intent.putExtra("INTENT_KEY_SELECT_ROLE_TYPE", 3);
            intent.putExtra("INTENT_KEY_DEVICE_STORY_INFO", item);
            startActivity(intent);
        }
    }

    /**
     * The player is shown only when the list is non-empty, and a single invalid item is enough to
     * switch the hint to the conflict warning; a null or empty list falls back to the shared-work
     * hint.
     */
    private void updateConflictHint() {
        boolean isConflict = false;
        if (storyList != null && storyList.size() > 0) {
            playerView.setVisibility(View.VISIBLE);
            for (VoiceWork item : storyList) {
                if (!item.isValid()) {
                    isConflict = true;
                    break;
                }
            }
        } else {
            playerView.setVisibility(View.GONE);
        }
        if (isConflict) {
            hintView.setText(R.string.customized_voice_name_conflict);
            ViewStyles.textBuilder(hintView).setFillColor("color_8").setLeftDrawable("ic_warn", R.dimen.size_11, R.dimen.size_11, R.dimen.size_6)
                    .setTextColor(hintView.getContext().getResources().getColor(R.color.red_ff6464));
        } else {
            // The shared-work hint fills in the device controller's home_tab_chat_group config
            // value.
            hintView.setText(getString(R.string.shared_work_hint,
                    AppManager.getInstance().getDeviceController().getConfigValue("home_tab_chat_group")));
            ViewStyles.textBuilder(hintView).setFillColor("color_8").setLeftDrawable(null, R.dimen.size_0, R.dimen.size_0, R.dimen.size_0)
                    .setTextColorByName("text_color_5");
        }
        // Rebinding the rows here keeps their conflict markers in step with the hint.
        adapter.notifyDataSetChanged();
    }

    private void loadStoryList() {
        VoiceTokenRequest request = new VoiceTokenRequest();
        request.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (request.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (request.isFinished()) {
                    hideLoading();
                    if (request.retryCount == 0) {
                        // On success the list from the request extras replaces storyList
                        // wholesale; on failure storyList keeps its previous contents and the
                        // retry count is shown.
                        storyList = (List<VoiceWork>)request.extras.get("list");
                        updateConflictHint();
                    } else {
                        DialogUtil.showHintDialog(StoryRoleConflictActivity.this, request.retryCount);
                    }
                }
            }
        });
        AppManager.getInstance().getVoiceController().getMyRecordStoryList(request);
    }

    private void showActionDialog(VoiceWork story) {
        ArrayList<BottomListDialog.Item> items = new ArrayList<>();
        // Both play entries share this one media item, while the role entry passes the story
        // itself so SelectRoleActivity can receive it.
        MediaItem2 mediaItem = new MediaItem2(story.getName(),
                story.getCompleteAudioUrl(), 7, story.getWorkId());
        items.add(new BottomListDialog.Item(ACTION_PLAY_DEVICE, "ic_edit_device_play", getString(R.string.device_play), mediaItem));
        items.add(new BottomListDialog.Item(ACTION_PLAY_APP, "ic_edit_app_play", getString(R.string.play_on_app), mediaItem));
        items.add(new BottomListDialog.Item(ACTION_MODIFY_ROLE, "ic_edit_modify", getString(R.string.modify_role_on_device), story));
        // No click listener is given here; onAttachFragment supplies it.
        BottomListDialog.buildAndShow(getSupportFragmentManager(), story.getName(), items, true);
    }

    private class ConflictAdapter extends RecyclerView.Adapter<ConflictAdapter.ConflictViewHolder> {

        @NonNull
        @Override
        public ConflictViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ConflictViewHolder(parent);
        }

        @Override
        public void onBindViewHolder(@NonNull ConflictViewHolder holder, int position) {
            holder.updateSkin();
            VoiceWork item = storyList.get(position);
            Glide.with(holder.icon)
                    .load(item.getIcon())
                    .placeholder(AppManager.getInstance().getDataManager().getDrawableId("ic_cover_free_record"))
                    .into(holder.icon);
            holder.nameView.setText(item.getName());
            holder.roleView.setText(getString(R.string.voice_role_is, item.getRole()));
            holder.durationView.setText(DateUtils.formatSeconds(item.getDuration()));
            holder.sourceView.setText(getString(R.string.voice_source_is, item.getCreateUserName()));
            // A row is flagged only when the device was online at onCreate and the item is
            // invalid; the else branch resets the color and icon because a recycled holder may
            // still carry a previous row's flag.
            if (isDeviceOnline && !item.isValid()) {
                holder.roleView.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.red_ff6464));
                holder.conflictIcon.setVisibility(View.VISIBLE);
            } else {
                ViewStyles.textBuilder(holder.roleView).setTextColorByName("text_color_5");
                holder.conflictIcon.setVisibility(View.GONE);
            }
            holder.itemView.setOnClickListener(v -> onItemClick(item, v));
        }

        private void onItemClick(VoiceWork item, View view) {
            StoryRoleConflictActivity.this.showActionDialog(item);
        }

        @Override
        public int getItemCount() {
            return (storyList == null) ? 0 : storyList.size();
        }

        private class ConflictViewHolder extends RecyclerViewSkinViewHolder {
            ImageView icon;
            TextView nameView;
            TextView roleView;
            ImageView durationIcon;
            TextView durationView;
            TextView sourceView;
            ImageView conflictIcon;

            public ConflictViewHolder(ViewGroup parent) {
                super(parent, R.layout.item_story_role_conflict2);
                icon = itemView.findViewById(R.id.iv_item_icon);
                nameView = itemView.findViewById(R.id.tv_item_name);
                roleView = itemView.findViewById(R.id.tv_item_role);
                durationIcon = itemView.findViewById(R.id.iv_item_duration);
                durationView = itemView.findViewById(R.id.tv_item_duration);
                sourceView = itemView.findViewById(R.id.tv_item_source);
                conflictIcon = itemView.findViewById(R.id.iv_item_conflict);
                // setup view styles
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams)durationIcon.getLayoutParams();
                // The duration block starts at 37.3% of the screen width; e.g. 1080 px gives
                // 402.84, which the cast truncates to 402 px.
                params.setMarginStart((int)(CommonUtils.getScreenWidth() * 0.373f));
                ViewStyles.viewBuilder(itemView).applyPressedTint();
            }

            @Override
            protected void onSkinChanged(Context context) {
                ViewStyles.textBuilder(nameView).setTextColorByName("text_color_3");
                ViewStyles.textBuilder(roleView).setTextColorByName("text_color_5");
                ViewStyles.textBuilder(durationView).setTextColorByName("text_color_5");
                ViewStyles.textBuilder(sourceView).setTextColorByName("text_color_5");
                ViewStyles.imageBuilder(durationIcon).loadImage("ic_album_clock");
                ViewStyles.imageBuilder(conflictIcon).loadImage("ic_alert");
            }
        }
    }

    @Override
    public void onAttachFragment(@NonNull Fragment fragment) {
        super.onAttachFragment(fragment);
        if (fragment instanceof BottomListDialog) {
            ((BottomListDialog)fragment).setItemClickListener((action, item) -> {
                handleAction(action, item);
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_role_conflict);
        isDeviceOnline = AppManager.getInstance().getDeviceController().getDeviceState().isOnline();
        initViews();
        onSkinChanged();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume picks up role changes made in SelectRoleActivity or the
        // multi-select screen.
        loadStoryList();
    }

    @Override
    protected void onSkinChanged() {
        // This also runs from onCreate after initViews, so the views and adapter exist; with
        // storyList still null, the player is hidden and the default hint is shown.
        super.onSkinChanged();
        ViewStyles.swipeRefreshBuilder(refreshLayout).applyColorScheme();
        updateConflictHint();
        adapter.notifyDataSetChanged();
    }
}
