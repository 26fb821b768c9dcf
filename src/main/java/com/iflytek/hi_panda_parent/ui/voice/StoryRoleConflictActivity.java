/*
 * Shows the recorded works held in conflictRoles as a list with cover, name, role, duration and
 * source, and marks each work whose role does not match. Each onResume sends a VoiceRequest
 * through the voice controller with a StoryRoleConflictLoadListener, and pull-to-refresh sends the
 * same request. updateConflictHint picks the banner text by whether any entry is unmatched and
 * then redraws the list, so it must run only after initView has created the hint, player and
 * adapter. Tapping a row opens a bottom menu, and the choice comes back through the listener set
 * in onAttachFragment, which plays the work on the app or the device or opens role selection.
 */
package com.iflytek.hi_panda_parent.ui.voice;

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
import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.data.voice.VoiceRequest;
import com.iflytek.hi_panda_parent.data.voice.RecordStory;
import com.iflytek.hi_panda_parent.controller.device.MusicItem;
import com.iflytek.hi_panda_parent.framework.AppContext;
import com.iflytek.hi_panda_parent.ui.base.BaseActivity;
import com.iflytek.hi_panda_parent.ui.content.PlaySimpleControllerView;
import com.iflytek.hi_panda_parent.ui.content.ContentNavigator;
import com.iflytek.hi_panda_parent.ui.shared.pop_dialog.BottomListDialog;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.iflytek.hi_panda_parent.utility.SkinUtils;
import com.iflytek.hi_panda_parent.utility.DateUtil;
import com.iflytek.hi_panda_parent.utility.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class StoryRoleConflictActivity extends BaseActivity {

    private static final int MODE_NONE = 0;
    private static final int MODE_SINGLE = 1;
    private static final int MODE_MULTI = 2;

    private SwipeRefreshLayout refreshLayout;
    private TextView hintView;
    private StoryRoleAdapter adapter;
    private PlaySimpleControllerView playerView;
    //冲突角色列表
    List<RecordStory> conflictRoles;

    /**
     * Scans conflictRoles for the first entry whose isRoleMatched is false; a null or empty list
     * hides the player view and counts as no conflict. For example, a list of [matched, unmatched]
     * sets hasConflict on the second entry and stops the loop there. conflictRoles is
     * package-private and is not assigned anywhere in this class, so it stays null until code
     * elsewhere in the package sets it.
     */
    final void updateConflictHint() {
        boolean hasConflict = false;
        if (conflictRoles != null && conflictRoles.size() > 0) {
            playerView.setVisibility(View.VISIBLE);
            for (RecordStory roleInfo : conflictRoles) {
                if (!roleInfo.isRoleMatched()) {
                    hasConflict = true;
                    break;
                }
            }
        } else {
            playerView.setVisibility(View.GONE);
        }
        // Both branches set the background, start drawable and text colour, so switching between
        // them replaces the whole previous look; the else branch clears the warning icon by
        // passing null with zero sizes.
        if (hasConflict) {
            hintView.setText(R.string.customized_voice_name_conflict);
            SkinUtils.forText(hintView)
                    .background("color_8")
                    .drawableStart("ic_warn", R.dimen.size_11, R.dimen.size_11, R.dimen.size_6)
                    .textColor(hintView.getContext().getResources().getColor(R.color.red_ff6464));
        } else {
            // The shared-work hint fills in the device controller's function name for the key
            // home_tab_chat_group.
            hintView.setText(getString(R.string.shared_work_hint, AppContext.getInstance().getDeviceController().getFunctionName("home_tab_chat_group")));
            SkinUtils.forText(hintView)
                    .background("color_8")
                    .drawableStart(null, R.dimen.size_0, R.dimen.size_0, R.dimen.size_0)
                    .textColorKey("text_color_5");
        }
        // Rows are rebound so that each row's conflict colour and icon follow the same list the
        // banner was computed from.
        adapter.notifyDataSetChanged();
    }

    /**
     * Each call builds a fresh VoiceRequest and adds its listener before handing it to the
     * controller, so the listener is attached before the request is sent.
     */
    private void loadRoleConflicts() {
        VoiceRequest request = new VoiceRequest();
        request.listeners.add(new StoryRoleConflictLoadListener(this,request));
        AppContext.getInstance().getVoiceController().requestRecordStories(request);
    }

    private void initView() {
        setToolbarTitleRes(R.string.record_works);
        // The list icon opens the multi-select screen with the record-story-source flag set, and
        // it passes the current conflictRoles through saveIntentExtra before startActivity.
        setToolbarRightIcon(v -> {
            Intent intent = new Intent(this, RecordStoryMultiSelectActivity.class);
            intent.putExtra("INTENT_KEY_IS_SHOW_RECORD_STORY_SOURCE", true);
            saveIntentExtra(conflictRoles);
            startActivity(intent);
        }, "ic_topbar_list");

        refreshLayout = findViewById(R.id.srl_content);
        // The spinner is stopped at once rather than when the load finishes; the reload itself
        // goes through loadRoleConflicts, just as onResume does.
        refreshLayout.setOnRefreshListener(() -> {
            refreshLayout.setRefreshing(false);
            loadRoleConflicts();
        });

        hintView = findViewById(R.id.tv_hint);
        RecyclerView listView = findViewById(R.id.rv_content);
        LinearLayoutManager manager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        listView.setLayoutManager(manager);
        listView.setNestedScrollingEnabled(false);
        listView.setAdapter(adapter = new StoryRoleAdapter());

        playerView = findViewById(R.id.play_view);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_role_conflict);
        initView();
        // refreshStyle must follow initView because it calls updateConflictHint and
        // notifyDataSetChanged, which dereference refreshLayout, playerView, hintView and adapter;
        // with conflictRoles still null this first pass hides the player and shows the shared-work
        // hint.
        refreshStyle();
    }

    @Override
    public void onAttachFragment(@NonNull Fragment fragment) {
        super.onAttachFragment(fragment);
        // The select listener is set whenever a BottomListDialog attaches, so a dialog that the
        // fragment manager attaches again after re-creation gets it too, not only a newly shown
        // one. The switch matches the type numbers given in showRoleActions: 0 plays the MusicItem
        // on the app and 1 plays it on the device, each as a one-item list starting at index 0; 2
        // opens SelectRoleActivity with role type 3 and the RecordStory as a Parcelable.
        if (fragment instanceof BottomListDialog) {
            BottomListDialog dialog = (BottomListDialog) fragment;
            dialog.setSelectListener((type, data) -> {
                switch (type) {
                    case 0: {
                        ArrayList<MusicItem> musicItems = new ArrayList<>();
                        musicItems.add((MusicItem) data);
                        ContentNavigator.playOnApp(musicItems, 0);
                        } break;
                    case 1: {
                            ArrayList<MusicItem> musicItems = new ArrayList<>();
                            musicItems.add((MusicItem) data);
                            ContentNavigator.playOnDevice(this,musicItems, 0);
                        } break;
                    case 2: {
                        Intent intent = new Intent(this, SelectRoleActivity.class);
                        intent.putExtra("INTENT_KEY_SELECT_ROLE_TYPE", 3);
                        intent.putExtra("INTENT_KEY_DEVICE_STORY_INFO", (Parcelable) data);
                        startActivity(intent);
                    } break;
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list is requested again each time the activity returns to the foreground, not only
        // on creation.
        loadRoleConflicts();
    }

    @Override
    protected void refreshStyle() {
        super.refreshStyle();
        SkinUtils.forView(refreshLayout).applyRefreshStyle();
        updateConflictHint();
        adapter.notifyDataSetChanged();
    }

    //弹出播放与修改角色的操作菜单
    private void showRoleActions(RecordStory data) {
        ArrayList<BottomListDialog.ListItem> items = new ArrayList<>();
        // The same MusicItem, built from the story's name, id, the constant 7 and the audio URL,
        // backs both play entries, while the modify entry carries the RecordStory itself. Items
        // are listed as device play, then app play, then modify; their type numbers (1, 0, 2), not
        // their positions, are what the onAttachFragment listener switches on.
        MusicItem musicItem = new MusicItem(data.getName(),data.getId(),7,data.getAudioUrl());
        items.add(new BottomListDialog.ListItem(1, "ic_edit_device_play", getString(R.string.device_play),musicItem));
        items.add(new BottomListDialog.ListItem(0, "ic_edit_app_play", getString(R.string.play_on_app),musicItem));
        items.add(new BottomListDialog.ListItem(2, "ic_edit_modify", getString(R.string.modify_role_on_device),data));
        BottomListDialog.show(getSupportFragmentManager(), data.getName(), items,true);
    }

    /**
     * 录制作品列表适配器，展示名称、角色、时长、来源及角色冲突
     */
    private class StoryRoleAdapter extends RecyclerView.Adapter<StoryRoleAdapter.StoryRoleViewHolder> {

        @NonNull
        @Override
        public StoryRoleAdapter.StoryRoleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new StoryRoleViewHolder(parent);
        }

        @Override
        public void onBindViewHolder(@NonNull StoryRoleAdapter.StoryRoleViewHolder holder, int position) {
            // refreshSkin is called before the per-row colouring, so the role colour chosen below
            // for this item is the one left in place.
            holder.refreshSkin();
            RecordStory data = conflictRoles.get(position);
            Glide.with(holder.coverView).load(data.getCoverUrl())
                    .placeholder(AppContext.getInstance().getSkinManager().getImage("ic_cover_free_record"))
                    .into(holder.coverView);
            holder.nameView.setText(data.getName());
            holder.roleView.setText(getString(R.string.voice_role_is, data.getRoleName()));
            holder.durationView.setText(DateUtil.formatDuration(data.getDuration()));
            holder.sourceView.setText(getString(R.string.voice_source_is, data.getSource()));
            // Both branches set the role colour and the conflict icon visibility because holders
            // are reused across positions; without the matched branch, a recycled row could keep
            // the red of an earlier conflict.
            if (data.isRoleMatched()) {
                SkinUtils.forText(holder.roleView).textColorKey("text_color_5");
                holder.conflictIconView.setVisibility(View.GONE);
            } else {
                holder.roleView.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.red_ff6464));
                holder.conflictIconView.setVisibility(View.VISIBLE);
            }

            // The click listener is replaced on each bind so that it captures the RecordStory now
            // at this position.
            holder.itemView.setOnClickListener(v -> {
                showRoleActions(data);
            });
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty, so the RecyclerView can be set up before any data has
            // loaded.
            return conflictRoles == null ? 0 : conflictRoles.size();
        }

        private class StoryRoleViewHolder extends RecyclerViewSkinViewHolder {
            private ImageView coverView, durationIconView, conflictIconView;
            private TextView nameView, roleView, durationView, sourceView;
            public StoryRoleViewHolder(ViewGroup parent) {
                super(parent, R.layout.item_story_role_conflict2);
                coverView = itemView.findViewById(R.id.iv_item_icon);
                nameView = itemView.findViewById(R.id.tv_item_name);
                roleView = itemView.findViewById(R.id.tv_item_role);
                durationIconView = itemView.findViewById(R.id.iv_item_duration);
                durationView = itemView.findViewById(R.id.tv_item_duration);
                sourceView = itemView.findViewById(R.id.tv_item_source);
                conflictIconView = itemView.findViewById(R.id.iv_item_conflict);

                // The duration icon's start margin is 37.3% of the screen width, cast to int; a
                // width of 1080 gives 1080 × 0.373 = 402.84, which is truncated to 402.
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) durationIconView.getLayoutParams();
                params.setMarginStart((int) (ScreenUtils.getScreenWidth() * 0.373f));

                SkinUtils.forView(itemView).applyItemStyle();
            }

            @Override
            protected void applySkin(Context context) {
                SkinUtils.forText(nameView).textColorKey("text_color_3");
                SkinUtils.forText(roleView).textColorKey("text_color_5");
                SkinUtils.forText(durationView).textColorKey("text_color_5");
                SkinUtils.forText(sourceView).textColorKey("text_color_5");
                SkinUtils.forImage(durationIconView).image("ic_album_clock");
                SkinUtils.forImage(conflictIconView).image("ic_alert");
            }
        }
    }
}
