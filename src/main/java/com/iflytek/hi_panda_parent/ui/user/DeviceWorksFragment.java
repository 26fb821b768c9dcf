/*
 * Shows the customized voices and recorded stories stored for the device as two lists, with play,
 * edit and navigation actions on each item. onResume and pull-to-refresh call refreshData, which
 * issues voice-controller requests for the features enabled in onCreate, each with a listener
 * object that is handed this fragment and its request. updateEmptyState then switches between the
 * content and empty layouts and sets the hint bar. Tapping an item opens a BottomListDialog tagged
 * VOICE_TAG or STORY_TAG, and onAttachFragment installs that dialog's selection handler. Playback
 * goes through a bound MediaPlayService: playingUrl and playerState decide which voice row shows
 * the stop icon, and the receivers and service binding live from onViewCreated to onDestroyView.
 */
package com.iflytek.hi_panda_parent.ui.user;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.model.voice.RecordStory;
import com.iflytek.hi_panda_parent.model.voice.VoiceAuthRequest;
import com.iflytek.hi_panda_parent.model.voice.VoiceInfo;
import com.iflytek.hi_panda_parent.model.voice.VoiceRequest;
import com.iflytek.hi_panda_parent.controller.device.MusicItem;
import com.iflytek.hi_panda_parent.framework.AppContext;
import com.iflytek.hi_panda_parent.ui.base.BaseActivity;
import com.iflytek.hi_panda_parent.ui.base.BaseFragment;
import com.iflytek.hi_panda_parent.ui.content.ContentNavigator;
import com.iflytek.hi_panda_parent.ui.shared.pop_dialog.BottomListDialog;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.RecyclerViewListDecoration;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.iflytek.hi_panda_parent.ui.voice.SaveVoiceAuditionAddressIntentService;
import com.iflytek.hi_panda_parent.ui.voice.SelectRoleActivity;
import com.iflytek.hi_panda_parent.ui.voice.StoryRoleConflictActivity;
import com.iflytek.hi_panda_parent.utility.DateUtil;
import com.iflytek.hi_panda_parent.utility.ScreenUtils;
import com.iflytek.hi_panda_parent.utility.SkinUtils;
import com.iflytek.hi_panda_parent.utility.player.MediaPlayService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 设备中的作品
 */
public class DeviceWorksFragment extends BaseFragment {

    /**
     * Tags given to the two option dialogs; onAttachFragment reads the attached child's tag to
     * decide which selection handler to install.
     */
    private static final String VOICE_TAG = "voice";    // 个性化声音标签
    private static final String STORY_TAG = "story";    // 录制故事标签

    /**
     * These values are both the ids that showStoryOptions gives its ListItems and the cases that
     * the STORY_TAG selection handler switches on, so a change to one side must be matched on the
     * other.
     */
    private static final int ROLE_TYPE_MODIFY = 0;      // 修改设备上的角色
    private static final int ROLE_TYPE_APP_PLAY = 1;    // App端播放
    private static final int ROLE_TYPE_DEVICE_PLAY = 2; // 设备端播放

    // UI控件相关的变量
    private SwipeRefreshLayout refreshLayout;
    private ViewGroup contentLayout;
    private ViewGroup emptyLayout;
    private ImageView emptyImage;
    private TextView emptyText;
    /**
     * Hint bar above the lists; updateEmptyState swaps its text, start icon and colour depending
     * on whether any voice or story has an invalid role.
     */
    private TextView hintText;

    /**
     * Read once in onCreate; refreshData loads only the sections whose feature is enabled, and a
     * disabled section is not cleared.
     */
    private boolean voiceTrainEnabled;  // 声音定制是否打开
    private boolean recordStoryEnabled; // 录制故事是否打开

    // 个性化声音相关的变量
    TextView customizedVoiceTitle;
    /**
     * Laid out horizontally in bindViews, with spacing decoration between items.
     */
    RecyclerView customizedVoiceRecycler;
    VoiceAdapter customizedVoiceAdapter;
    /**
     * Customized voice adapter
     */
    class VoiceAdapter extends RecyclerView.Adapter<VoiceAdapter.VoiceViewHolder> {

        /**
         * Keys are localized role names from string resources, so a lookup matches only when
         * VoiceInfo.getRoleName returns the same text in the current locale; any other name falls
         * back to the generic customize icon in onBindViewHolder.
         */
        private HashMap<String, String> roleIconNames = new HashMap<>();

        /**
         * getString needs the fragment to be attached; the adapter is built in bindViews during
         * onCreateView, when that holds. The second grandparent strings map to the same icons as
         * the first pair.
         */
        private VoiceAdapter() {
            roleIconNames.put(getString(R.string.father), "ic_voice_character_father");
            roleIconNames.put(getString(R.string.mother), "ic_voice_character_mother");
            roleIconNames.put(getString(R.string.grandfather), "ic_voice_character_grandfather");
            roleIconNames.put(getString(R.string.grandmother), "ic_voice_character_grandmother");
            roleIconNames.put(getString(R.string.grandfather2), "ic_voice_character_grandfather");
            roleIconNames.put(getString(R.string.grandmother2), "ic_voice_character_grandmother");
            roleIconNames.put(getString(R.string.brother), "ic_voice_character_brother");
            roleIconNames.put(getString(R.string.sister), "ic_voice_character_sister");
            roleIconNames.put(getString(R.string.uncle), "ic_voice_character_uncle");
            roleIconNames.put(getString(R.string.aunt), "ic_voice_character_aunt");
        }

        @NonNull
        @Override
        public VoiceViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            return new VoiceViewHolder(viewGroup);
        }

        @Override
        public void onBindViewHolder(@NonNull VoiceViewHolder voiceViewHolder, int position) {
            // Skin is reapplied first because applySkin sets the role text colour; the red
            // conflict colour below must come after it or it would be overwritten.
            voiceViewHolder.refreshSkin();
            // Rows are read from customizedVoices by position, so the list must not change without
            // the adapter being notified.
            final VoiceInfo voiceInfo = customizedVoices.get(position);
            // 设置角色文本信息
            voiceViewHolder.roleText.setText(voiceViewHolder.itemView.getContext()
                    .getString(R.string.voice_role_is, voiceInfo.getRoleName()));
            // 设置角色图标信息
            String iconName = roleIconNames.get(voiceInfo.getRoleName());
            // Example: a role name outside the ten mapped strings yields null from the map and
            // uses the customize icon.
            if (TextUtils.isEmpty(iconName)) {
                iconName = "ic_voice_character_customize";
            }
            // The icon name is resolved to a drawable id through the skin manager, so the image
            // follows the current skin.
            Glide.with(voiceViewHolder.roleIcon)
                    .asBitmap()
                    .load(AppContext.getInstance().getSkinManager().getDrawableId(iconName))
                    .into(voiceViewHolder.roleIcon);
            // 设置来源文本信息
            voiceViewHolder.sourceText.setText(voiceViewHolder.itemView.getContext()
                    .getString(R.string.voice_source_is, voiceInfo.getSource()));
            // 设置角色文本颜色，并且显示冲突图标
            if (voiceInfo.isRoleValid()) {
                // A valid role keeps the skin text colour and hides the warning icon.
                SkinUtils.with(voiceViewHolder.roleText).setTextColor("text_color_3");
                voiceViewHolder.conflictIcon.setVisibility(View.GONE);
            } else {
                voiceViewHolder.roleText.setTextColor(voiceViewHolder.itemView.getContext()
                        .getResources().getColor(R.color.red_ff6464));
                voiceViewHolder.conflictIcon.setVisibility(View.VISIBLE);
            }
            // 设置点击声音的操作
            voiceViewHolder.itemView.setOnClickListener(v -> showVoiceOptions(voiceInfo));
            // 设置声音的播放停止状态
            voiceViewHolder.playStopIcon.setOnClickListener(v -> {
                // 如果是当前URL的音频并且正在播放，则暂停音频
                if (playingUrl.equals(voiceInfo.getVoiceUrl())
                        && playerState == MediaPlayService.MediaPlayerState.Started) {
                    // Tapping the row that is currently in Started state pauses it instead of
                    // starting it again; any other row, or this row while paused, goes to the play
                    // branch.
                    mediaPlayer.pause();
                } else {
                    // 有试听地址，则直接播放试听地址
                    if (!TextUtils.isEmpty(voiceInfo.getAuditionAddress())) {
                        // A stored audition address skips the network request; the voice URL is
                        // passed as the second argument, the same value the play-state check below
                        // compares with playingUrl.
                        playAudition(voiceInfo.getAuditionAddress(), voiceInfo.getVoiceUrl());
                    } else {
                        // 否则先获取试听地址再播放
                        playCustomizedVoice(voiceInfo);
                    }
                }
            });
            // 根据播放状态显示播放或停止按钮
            if (playingUrl.equals(voiceInfo.getVoiceUrl())
                    && playerState == MediaPlayService.MediaPlayerState.Started) {
                // Example: playingUrl equals this voice's URL and the state is Started, so the
                // icon is selected and the spinning overlay is shown; the same URL while paused,
                // or any other URL, gives the unselected icon with the animation cleared and
                // hidden.
                voiceViewHolder.playStopIcon.setSelected(true);
                voiceViewHolder.playAnimIcon.setVisibility(View.VISIBLE);
                voiceViewHolder.playAnimIcon.startAnimation(voiceViewHolder.rotateAnimation);
            } else {
                voiceViewHolder.playStopIcon.setSelected(false);
                voiceViewHolder.playAnimIcon.clearAnimation();
                voiceViewHolder.playAnimIcon.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            // Null-safe count; the list starts as an empty ArrayList, but this guard keeps the
            // adapter at zero rows if it is ever null.
            return customizedVoices == null ? 0 : customizedVoices.size();
        }

        /**
         * Voice view holder
         */
        private class VoiceViewHolder extends RecyclerViewSkinViewHolder {

            private TextView roleText;
            private TextView sourceText;
            private ImageView roleIcon;
            private ImageView conflictIcon;
            private ImageView playStopIcon;
            private ImageView playAnimIcon;
            private ImageView moreIcon;
            private Animation rotateAnimation;

            public VoiceViewHolder(ViewGroup parent) {
                super(parent, R.layout2.item_device_customized_voice);
                roleText = (TextView) itemView.findViewById(R.id.tv_item_role);
                sourceText = (TextView) itemView.findViewById(R.id.tv_item_source);
                roleIcon = (ImageView) itemView.findViewById(R.id.iv_item_role);
                conflictIcon = (ImageView) itemView.findViewById(R.id.iv_item_conflict);
                playStopIcon = (ImageView) itemView.findViewById(R.id.iv_item_play_stop);
                playAnimIcon = (ImageView) itemView.findViewById(R.id.iv_item_play_anim);
                moreIcon = (ImageView) itemView.findViewById(R.id.iv_item_more);
                rotateAnimation = AnimationUtils.loadAnimation(itemView.getContext(), R.anim.image_rotate);
                // Each holder loads its own rotation, and the linear interpolator keeps the
                // playing indicator spinning at a constant speed instead of easing in and out.
                rotateAnimation.setInterpolator(new LinearInterpolator());
                SkinUtils.withBackground(itemView.findViewById(R.id.layout_content))
                        .setBackgroundSize(ViewGroup.LayoutParams.MATCH_PARENT, R.dimen2.size_8)
                        .apply();
            }

            @Override
            protected void applySkin(Context context) {
                SkinUtils.with(roleText).setTextColor("text_color_3");
                SkinUtils.with(sourceText).setTextColor("text_color_5");
                SkinUtils.with(conflictIcon).setImage("ic_warn");
                SkinUtils.with(moreIcon).setImage("ic_btn_voice_character_more");
                // The two images form a selector that onBindViewHolder switches with setSelected,
                // selected while this row's audio is in Started state.
                SkinUtils.with(playStopIcon).setSelectorImage("ic_btn_voice_character_play", "ic_btn_voice_character_stop");
                SkinUtils.with(playAnimIcon).setImage("ic_voice_character_playing");
            }
        }
    }

    /**
     * Starts empty rather than null and is read by position in VoiceAdapter; updateEmptyState and
     * getItemCount still check for null.
     */
    List<VoiceInfo> customizedVoices = new ArrayList<>();

    // 录制故事相关的变量
    TextView recordStoryTitle;  // 录制故事标题
    TextView recordStoryMoreText; // 录制故事"更多"入口
    RecyclerView recordStoryRecycler;
    StoryAdapter recordStoryAdapter;

    /**
     * Starts null until stories are delivered; every reader here checks for null, and StoryAdapter
     * shows at most five entries.
     */
    ArrayList<RecordStory> storyList;

    /**
     * Story adapter
     */
    class StoryAdapter extends RecyclerView.Adapter<StoryAdapter.StoryViewHolder> {

        private StoryAdapter() {
        }

        @NonNull
        @Override
        public StoryViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            return new StoryViewHolder(viewGroup);
        }

        @Override
        public void onBindViewHolder(@NonNull StoryViewHolder storyViewHolder, int position) {
            // As in VoiceAdapter, the skin is refreshed first so the red conflict colour below is
            // not reset by applySkin.
            storyViewHolder.refreshSkin();
            // get(position) stays in range because getItemCount never exceeds storyList.size().
            final RecordStory recordStory = storyList.get(position);
            // 设置录制故事图标
            Glide.with(storyViewHolder.iconImage)
                    .load(recordStory.getCoverUrl())
                    .placeholder(AppContext.getInstance().getSkinManager().getDrawableId("ic_cover_free_record"))
                    .into(storyViewHolder.iconImage);
            // 设置录制故事标题
            storyViewHolder.nameText.setText(recordStory.getTitle());
            // 设置录制故事角色
            storyViewHolder.roleText.setText(getString(R.string.voice_role_is, recordStory.getRoleName()));
            // 设置录制故事时长
            storyViewHolder.durationText.setText(DateUtil.formatDuration(recordStory.getDuration()));
            // 设置录制故事来源
            storyViewHolder.sourceText.setText(getString(R.string.voice_source_is, recordStory.getSource()));
            // 设置录制故事角色颜色和显示冲突图标
            if (recordStory.isRoleValid()) {
                // A valid role uses the skin's secondary text colour and hides the alert icon.
                SkinUtils.with(storyViewHolder.roleText).setTextColor("text_color_5");
                storyViewHolder.conflictIcon.setVisibility(View.GONE);
            } else {
                storyViewHolder.roleText.setTextColor(storyViewHolder.itemView.getContext().getResources().getColor(R.color.red_ff6464));
                storyViewHolder.conflictIcon.setVisibility(View.VISIBLE);
            }
            // 设置录制故事点击事件
            storyViewHolder.itemView.setOnClickListener(v -> showStoryOptions(recordStory));
        }

        @Override
        public int getItemCount() {
            // Example: with 8 stories min(8, 5) gives 5 rows, with 3 stories 3 rows, and with a
            // null list 0 rows; entries past the fifth are not shown in this list.
            return Math.min(storyList == null ? 0 : storyList.size(), 5);
        }

        /**
         * Story view holder
         */
        private class StoryViewHolder extends RecyclerViewSkinViewHolder {

            private ImageView iconImage;
            private TextView nameText;
            private TextView roleText;
            private ImageView durationIcon;
            private TextView durationText;
            private TextView sourceText;
            private ImageView conflictIcon;

            public StoryViewHolder(ViewGroup parent) {
                super(parent, R.layout2.item_story_role_conflict2);
                iconImage = itemView.findViewById(R.id.iv_item_icon);
                nameText = itemView.findViewById(R.id.tv_item_name);
                roleText = itemView.findViewById(R.id.tv_item_role);
                durationIcon = itemView.findViewById(R.id.iv_item_duration);
                durationText = itemView.findViewById(R.id.tv_item_duration);
                sourceText = itemView.findViewById(R.id.tv_item_source);
                // After these lookups the duration icon's start margin is set to 37.3% of the
                // screen width, truncated to int: on a 1080 px wide screen (int)(1080 × 0.373) =
                // 402 px.
                conflictIcon = itemView.findViewById(R.id.iv_item_conflict);
                ((ConstraintLayout.LayoutParams) durationIcon.getLayoutParams()).setMarginStart(
                        (int) (ScreenUtils.getScreenWidth() * 0.373f));
                SkinUtils.withBackground(itemView).apply();
            }

            @Override
            protected void applySkin(Context context) {
                SkinUtils.with(nameText).setTextColor("text_color_3");
                SkinUtils.with(roleText).setTextColor("text_color_5");
                SkinUtils.with(durationText).setTextColor("text_color_5");
                SkinUtils.with(sourceText).setTextColor("text_color_5");
                SkinUtils.with(durationIcon).setImage("ic_album_clock");
                SkinUtils.with(conflictIcon).setImage("ic_alert");
            }
        }
    }


    /**
     * 播放音频相关的变量
     */
    String playingUrl = "";
    /**
     * Binder of MediaPlayService; it starts null, which is why onPause and unregisterMediaPlayer
     * check it before pausing.
     */
    MediaPlayService.LocalBinder mediaPlayer;
    /**
     * playingUrl and playerState together decide the play or stop icon in VoiceAdapter; playingUrl
     * starts non-null so equals can be called on it before anything has played.
     */
    MediaPlayService.MediaPlayerState playerState = MediaPlayService.MediaPlayerState.Idle;
    /**
     * 媒体播放服务的连接
     */
    private ServiceConnection mediaServiceConnection = new MediaServiceConnection(this);
    /**
     * 关注于媒体播放器变化的事件接收者
     */
    private BroadcastReceiver mediaPlayerReceiver = new MediaPlayerReceiver(this);


    /**
     * 声音列表和故事列表变化的广播接收者
     */
    private BroadcastReceiver voiceListReceiver = new WorkListReceiver(this);
    /**
     * 注册广播事件
     */
    private void registerVoiceListReceiver() {
        // Without a context there is nothing to register with, so the method returns; the
        // unregister method below does the same.
        if (getContext() == null) {
            return;
        }
        // One receiver listens for both the voice list action and the uploaded story list action;
        // WorkListReceiver handles each.
        IntentFilter intentFilter = new IntentFilter("BROADCAST_ACTION_USER_VOICE_LIST_CHANGED");
        intentFilter.addAction("BROADCAST_ACTION_USER_UPLOADED_STORY_LIST_CHANGED");
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(voiceListReceiver, intentFilter);
    }
    /**
     * 取消注册广播事件
     */
    private void unregisterVoiceListReceiver() {
        if (getContext() == null) {
            return;
        }
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(voiceListReceiver);

    }


    @Override
    public void onAttachFragment(@NonNull Fragment childFragment) {
        super.onAttachFragment(childFragment);
        // Handlers are installed when the dialog attaches rather than when it is built, so a
        // dialog that the child fragment manager restores after recreation also gets its handler.
        if (childFragment instanceof BottomListDialog) {
            BottomListDialog listDialog = (BottomListDialog) childFragment;
            // 如果是声音定制
            if (VOICE_TAG.equals(listDialog.getTag())) {
                // 注册选中监听器
                listDialog.setSelectListener((position, listItem) -> {
                    // The voice dialog has a single item with id 0, so only that value opens
                    // SelectRoleActivity; the handler expects listItem to be Parcelable to pass it
                    // as an extra.
                    if (position == 0) {
                        // 跳转到选择角色列表
                        Intent intent = new Intent(getContext(), SelectRoleActivity.class);
                        intent.putExtra("INTENT_KEY_SELECT_ROLE_TYPE", 2);
                        intent.putExtra("INTENT_KEY_DEVICE_VOICE_INFO", (Parcelable) listItem);
                        startActivity(intent);
                    }
                });
            } else if (STORY_TAG.equals(listDialog.getTag())) {
                // 如果是录制故事则有"修改角色"、"App端播放"、"设备播放" 3个选项进行选择
                listDialog.setSelectListener((position, listItem) -> {
                    // Each case casts listItem to what showStoryOptions attached to that option: a
                    // RecordStory for modify, and the shared MusicItem for the two play options.
                    switch (position) {
                        case ROLE_TYPE_MODIFY: {
                            // 跳转到选择角色列表
                            Intent intent = new Intent(getContext(), SelectRoleActivity.class);
                            intent.putExtra("INTENT_KEY_SELECT_ROLE_TYPE", 3);
                            intent.putExtra("INTENT_KEY_DEVICE_STORY_INFO", (Parcelable) listItem);
                            startActivity(intent);
                            break;
                        }
                        case ROLE_TYPE_APP_PLAY: {
                            // A one-element list with start index 0 is handed to the app player
                            // for this single story.
                            ArrayList<MusicItem> list = new ArrayList<>();
                            list.add((MusicItem) listItem);
                            ContentNavigator.playOnApp(list, 0);
                            break;
                        }
                        case ROLE_TYPE_DEVICE_PLAY: {
                            ArrayList<MusicItem> list = new ArrayList<>();
                            list.add((MusicItem) listItem);
                            // Device playback takes the hosting activity cast to BaseActivity
                            // along with the same one-element list.
                            ContentNavigator.playOnDevice((BaseActivity) getActivity(), list, 0);
                            break;
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Flags are read once per fragment creation; a feature toggled while this fragment lives
        // takes effect only when it is created again.
        voiceTrainEnabled = AppContext.getInstance().getFeatureManager().isFeatureEnabled("voice_train");
        recordStoryEnabled = AppContext.getInstance().getFeatureManager().isFeatureEnabled("record_story");
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Views are bound here so that onViewCreated, which applies the skin and calls
        // updateEmptyState, finds every field set.
        View view = inflater.inflate(R.layout2.fragment_device_works, container, false);
        bindViews(view);
        return view;
    }


    @Override
    public void onDestroyView() {
        // Receivers and the service binding were set up in onViewCreated, so they are released
        // here; the pairing follows each view's lifetime, not the fragment's.
        super.onDestroyView();
        // 取消注册广播接收器
        unregisterMediaPlayer();
        unregisterVoiceListReceiver();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Audio stops whenever the fragment leaves the foreground; the null check covers the time
        // before a binder is assigned.
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Lists are reloaded on every resume, so changes made while another screen was in front
        // show up on return.
        refreshData();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // 初始化视图皮肤
        onSkinReloaded();
        // 注册广播接收器
        registerMediaPlayer();
        registerVoiceListReceiver();
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Takes no arguments; all state is loaded from the controllers after the view is created.
     */
    public static DeviceWorksFragment newInstance() {
        return new DeviceWorksFragment();
    }


    /**
     * Example: two valid voices and one story with an invalid role set nameConflict in the second
     * loop, so the red warning hint shows; with no voices and no stories, contentLayout is hidden
     * and emptyLayout shown.
     */
    final void updateEmptyState() {
        // 判断是否有命名冲突
        boolean nameConflict = false;
        if (customizedVoices != null) {
            // break leaves only the current loop; the story loop still runs but can only set the
            // flag, never clear it.
            for (VoiceInfo voiceInfo : customizedVoices) {
                if (!voiceInfo.isRoleValid()) {
                    nameConflict = true;
                    break;
                }
            }
        }
        if (storyList != null) {
            for (RecordStory recordStory : storyList) {
                if (!recordStory.isRoleValid()) {
                    nameConflict = true;
                    break;
                }
            }
        }

        // 当存在命名冲突时
        if (nameConflict) {
            // Conflict state: warning text, a sized warn icon at the start and red text over the
            // skin background.
            hintText.setText(R.string.customized_voice_name_conflict);
            SkinUtils.with(hintText)
                    .setBackgroundColor("color_8")
                    .setDrawableStart("ic_warn", R.dimen2.size_11, R.dimen2.size_11, R.dimen2.size_6)
                    .setTextColorValue(hintText.getContext().getResources().getColor(R.color.red_ff6464));
        } else {
            // Normal state uses the chat group feature title in the hint, and clears the start
            // drawable with zero sizes so a previous warn icon is removed.
            hintText.setText(getString(R.string.shared_work_hint,
                    AppContext.getInstance().getFeatureManager().getFeatureTitle("home_tab_chat_group")));
            SkinUtils.with(hintText)
                    .setBackgroundColor("color_8")
                    .setDrawableStart(null, R.dimen2.size_0, R.dimen2.size_0, R.dimen2.size_0)
                    .setTextColor("text_color_5");
        }
        // 更新内容
        if ((customizedVoices == null || customizedVoices.isEmpty())
                && (storyList == null || storyList.isEmpty())) {
            // Only when both lists are null or empty is the empty layout shown; one item in either
            // list keeps the content visible.
            contentLayout.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            contentLayout.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        }
    }

    /**
     * With voice training enabled, the voice list request is followed by a token request with no
     * voice attached; playCustomizedVoice later relies on getVoiceToken being non-empty.
     */
    private void refreshData() {
        if (voiceTrainEnabled) {
            loadCustomizedVoices();
            deleteCustomizedVoice(null);
        }
        if(recordStoryEnabled) {
            loadStories();
        }
    }


    final void loadStories() {
        // A fresh request is built per call, and its listener is given both this fragment and the
        // request.
        VoiceRequest request = new VoiceRequest();
        request.listeners.add(new RecordStoryListListener(this, request));
        AppContext.getInstance().getVoiceController().requestRecordStories(request);
    }

    final void loadCustomizedVoices() {
        VoiceRequest request = new VoiceRequest();
        request.listeners.add(new CustomizedVoiceListListener(this, request));
        AppContext.getInstance().getVoiceController().requestCustomizedVoices(request);
    }

    /**
     * 注册媒体播放器
     */
    private void registerMediaPlayer() {
        if (getContext() == null) {
            return;
        }
        IntentFilter intentFilter = new IntentFilter("BROADCAST_ACTION_MEDIA_PLAYER");
        // The player broadcast receiver is registered before binding, so state broadcasts sent
        // once the service is up are not missed.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(
                mediaPlayerReceiver, intentFilter);
        Intent intent = new Intent(getContext(), MediaPlayService.class);
        // BIND_AUTO_CREATE creates the service if it is not already running.
        getContext().bindService(intent, mediaServiceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * 取消媒体播放器
     */
    private void unregisterMediaPlayer() {
        // Pausing comes before the context check, so audio stops even when the fragment is already
        // detached.
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
        if (getContext() == null) {
            return;
        }
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mediaPlayerReceiver);
        // Pairs with bindService in registerMediaPlayer; both are skipped when there is no
        // context.
        getContext().unbindService(mediaServiceConnection);
    }

    @Override
    protected void onSkinReloaded() {
        super.onSkinReloaded();
        // updateEmptyState is called from here too, so the hint colours and icon follow a skin
        // change.
        SkinUtils.withBackground(refreshLayout).applyRefreshStyle();

        updateEmptyState();

        SkinUtils.with(emptyImage).setImage("list_default");
        SkinUtils.with(emptyText).setTextColor("text_color_3");
        SkinUtils.with(customizedVoiceTitle).setTextColor("text_color_3");
        SkinUtils.with(recordStoryTitle).setTextColor("text_color_3");

        SkinUtils.with(recordStoryMoreText)
                .setTextColor("text_color_5")
                .setDrawableEnd("ic_right_arrow", R.dimen2.size_8, R.dimen2.size_15, R.dimen2.size_8);
    }

    // 供同包的回调类调用
    static void access$11900(DeviceWorksFragment fragment, VoiceInfo voiceInfo) {
        // Each of these three static methods forwards to one private method with its arguments
        // unchanged.
        fragment.playCustomizedVoice(voiceInfo);
    }

    static void access$12000(DeviceWorksFragment fragment, String audioUrl, String originalUrl) {
        fragment.playAudition(audioUrl, originalUrl);
    }

    static void access$12100(DeviceWorksFragment fragment, VoiceInfo voiceInfo, String auditionUrl) {
        fragment.saveAuditionAddress(voiceInfo, auditionUrl);
    }

    private void bindViews(View view) {
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        // The spinner is dismissed at once; the requests started by refreshData finish in the
        // background.
        refreshLayout.setOnRefreshListener(() -> {
            refreshLayout.setRefreshing(false);
            refreshData();
        });
        contentLayout = (ViewGroup) view.findViewById(R.id.layout_content);
        emptyLayout = (ViewGroup) view.findViewById(R.id.layout_empty);
        emptyImage = (ImageView) view.findViewById(R.id.iv_empty);
        emptyText = (TextView) view.findViewById(R.id.tv_empty);
        hintText = (TextView) view.findViewById(R.id.tv_hint);

        // 定制声音相关的视图
        customizedVoiceTitle = (TextView) view.findViewById(R.id.tv_customized_voice);
        customizedVoiceRecycler = (RecyclerView) view.findViewById(R.id.rv_customized_voice);
        // Fixed size lets the RecyclerView skip relayout of itself when only item contents change.
        customizedVoiceRecycler.setHasFixedSize(true);
        customizedVoiceRecycler.setLayoutManager(new LinearLayoutManager(view.getContext(),
                LinearLayoutManager.HORIZONTAL, false));
        // Orientation 0 matches the horizontal layout manager; the first and last items get no
        // divider spacing.
        RecyclerViewListDecoration itemDecoration = new RecyclerViewListDecoration.Builder(getContext())
                .setOrientation(0).setItemSpacing(R.dimen2.size_8).setDividerHeight(R.dimen2.size_1)
                .setDividerPadding(R.dimen2.size_8).setDividerColor("").excludeFirst().excludeLast().build();
        customizedVoiceRecycler.addItemDecoration(itemDecoration);
        customizedVoiceAdapter = new VoiceAdapter();
        customizedVoiceRecycler.setAdapter(customizedVoiceAdapter);

        // 故事相关的视图
        recordStoryTitle = view.findViewById(R.id.tv_record_story);
        recordStoryMoreText = view.findViewById(R.id.tv_record_story_more);
        // The "more" entry opens StoryRoleConflictActivity from the clicked view's context.
        recordStoryMoreText.setOnClickListener(v -> {
            Intent intent = new Intent(v.getContext(), StoryRoleConflictActivity.class);
            v.getContext().startActivity(intent);
        });
        recordStoryRecycler = view.findViewById(R.id.rv_record_story);
        recordStoryRecycler.setHasFixedSize(true);
        // Default LinearLayoutManager gives a vertical story list.
        recordStoryRecycler.setLayoutManager(new LinearLayoutManager(view.getContext()));
        recordStoryAdapter = new StoryAdapter();
        recordStoryRecycler.setAdapter(recordStoryAdapter);
    }

    /**
     * 显示声音的选项对话框
     */
    private void showVoiceOptions(VoiceInfo voice) {
        // One item with id 0 carries the voice as its payload, matching the single case the
        // VOICE_TAG handler accepts.
        ArrayList<BottomListDialog.ListItem> listItems = new ArrayList<>();
        listItems.add(new BottomListDialog.ListItem(0, "ic_edit_modify",
                getString(R.string.modify_role_on_device), voice));
        // The dialog title is the role name formatted into the voice_of_someone string.
        String title = String.format(getString(R.string.voice_of_someone), voice.getRoleName());
        BottomListDialog.Builder builder = new BottomListDialog.Builder();
        // Shown through the child fragment manager so the dialog becomes a child of this fragment,
        // which is what lets onAttachFragment install its handler.
        builder.setDialogTag(VOICE_TAG).setItems(title, listItems, true)
                .getDialog2().showIfNeeded(getChildFragmentManager());
    }

    /**
     * 播放定制的声音，先获取试听地址然后播放
     */
    private void playCustomizedVoice(VoiceInfo voiceInfo) {
        // 凭证为空时先发起请求
        if (TextUtils.isEmpty(AppContext.getInstance().getVoiceController().getVoiceToken())) {
            deleteCustomizedVoice(voiceInfo);
            return;
        }

        // 请求该声音的试听地址
        VoiceAuthRequest request = new VoiceAuthRequest();
        // The listener receives the fragment and the voice; the static forwarders above expose
        // playAudition and saveAuditionAddress to such same-package callbacks.
        request.listeners.add(new AuditionAddressListener(this, request, voiceInfo));
        AppContext.getInstance().getVoiceController().requestAuditionAddress(request, voiceInfo);
    }

    /**
     * 播放试听
     *
     * @param audioUrl    试听地址
     * @param originalUrl 原始地址
     */
    private void playAudition(String audioUrl, String originalUrl) {
        mediaPlayer.play(audioUrl, originalUrl);
    }

    /**
     * 保存试听地址
     *
     * @param voiceInfo   {@link VoiceInfo}
     * @param auditionUrl 试听地址
     */
    private void saveAuditionAddress(VoiceInfo voiceInfo, String auditionUrl) {
        // startService needs the hosting activity, so a detached fragment returns without saving.
        if (getActivity() == null) {
            return;
        }
        // Saving runs in SaveVoiceAuditionAddressIntentService, so it does not depend on this
        // fragment staying alive; the voice and URL travel as extras under the action name.
        Intent intent = new Intent(getActivity(), SaveVoiceAuditionAddressIntentService.class);
        intent.setAction("ACTION_SAVE_VOICE_AUDITION_ADDRESS");
        intent.putExtra("EXTRA_PARAM_VOICE_INFO", voiceInfo);
        intent.putExtra("EXTRA_PARAM_AUDITION_ADDRESS", auditionUrl);
        getActivity().startService(intent);
    }

    /**
     * 显示故事的选项对话框
     */
    private void showStoryOptions(RecordStory recordStory) {
        ArrayList<BottomListDialog.ListItem> listItems = new ArrayList<>();
        // One MusicItem built from title, audio URL and story id is shared by both play options.
        MusicItem musicItem = new MusicItem(recordStory.getTitle(),
                recordStory.getAudioUrl(), 7, recordStory.getStoryId());
        // Items are added as device play, app play, then modify, each with its ROLE_TYPE constant
        // as id.
        listItems.add(new BottomListDialog.ListItem(ROLE_TYPE_DEVICE_PLAY, "ic_edit_device_play",
                getString(R.string.device_play), musicItem));
        listItems.add(new BottomListDialog.ListItem(ROLE_TYPE_APP_PLAY, "ic_edit_app_play",
                getString(R.string.play_on_app), musicItem));
        listItems.add(new BottomListDialog.ListItem(ROLE_TYPE_MODIFY, "ic_edit_modify",
                getString(R.string.modify_role_on_device), recordStory));
        BottomListDialog.Builder builder = new BottomListDialog.Builder();
        // The story title is used as the dialog title, and the dialog is tagged STORY_TAG for
        // onAttachFragment.
        builder.setDialogTag(STORY_TAG).setItems(recordStory.getTitle(), listItems, true).getDialog2()
                .showIfNeeded(getChildFragmentManager());
    }


    /**
     * 发起凭证请求，回调中处理传入的声音（可为 null）
     */
    private void deleteCustomizedVoice(VoiceInfo voiceInfo) {
        // Builds a fresh VoiceRequest whose VoiceTokenListener keeps the given voice: null when
        // called from refreshData, the voice to play when called from playCustomizedVoice.
        VoiceRequest request = new VoiceRequest();
        request.listeners.add(new VoiceTokenListener(this, request, voiceInfo));
        AppContext.getInstance().getVoiceController().requestVoiceToken(request);
    }
}
