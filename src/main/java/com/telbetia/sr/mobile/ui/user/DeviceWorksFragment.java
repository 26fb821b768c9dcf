/*
 * Shows a user's device works page with up to four sections: customized voices in a horizontal
 * list, uploaded role stories capped at five rows, audio reading records, and an always hidden
 * shoot record section. An empty layout replaces them when the first three have nothing. onCreate
 * reads feature flags once, and onResume and pull-to-refresh call refreshData, which starts one
 * request per enabled section; each request's PendingTask shows or hides loading, fills voices,
 * stories or audioRecords, toggles its section and then calls updateEmptyState. Voice auditions
 * play through a bound MediaPlayService whose state comes back as local broadcasts into playingTag
 * and playerState, which the voice rows read on every bind. Row taps open BottomListDialog menus
 * whose item clicks are wired in onAttachFragment by dialog tag, and what onCreateView and
 * onViewCreated set up is undone in onDestroyView.
 */
package com.telbetia.sr.mobile.ui.user;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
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
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.device.MediaItem2;
import com.telbetia.sr.mobile.controller.record.ReadingRecord;
import com.telbetia.sr.mobile.controller.voice.SignedVoiceRequest;
import com.telbetia.sr.mobile.controller.voice.VoiceRecord;
import com.telbetia.sr.mobile.controller.voice.VoiceTokenRequest;
import com.telbetia.sr.mobile.controller.voice.VoiceWork;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.base.BaseFragment;
import com.telbetia.sr.mobile.ui.content.ContentActions;
import com.telbetia.sr.mobile.ui.record.RecordBookListActivity;
import com.telbetia.sr.mobile.ui.record.RecordBookListAdapter;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.BottomListDialog;
import com.telbetia.sr.mobile.ui.shared.recycler_view.RecyclerViewListDecoration;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.ui.voice.SaveVoiceAuditionAddressIntentService;
import com.telbetia.sr.mobile.ui.voice.SelectRoleActivity;
import com.telbetia.sr.mobile.ui.voice.StoryRoleConflictActivity;
import com.telbetia.sr.mobile.utility.CommonUtils;
import com.telbetia.sr.mobile.utility.DateUtils;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.telbetia.sr.mobile.utility.player.MediaPlayService;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;
import com.obsalin.android.common.utils.AppLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DeviceWorksFragment extends BaseFragment {

    /**
     * Dialog tags; onAttachFragment compares an attached BottomListDialog's tag with these to
     * choose which action handler it gets.
     */
    private static final String TYPE_VOICE = "voice";
    private static final String TYPE_STORY = "story";
    /**
     * Item ids carried by BottomListDialog items. The voice menu offers only ACTION_MODIFY; the
     * story menu offers all three, and the two play ids must carry a MediaItem2 extra because
     * onStoryDialogAction casts to it.
     */
    private static final int ACTION_MODIFY = 0;
    private static final int ACTION_PLAY_APP = 1;
    private static final int ACTION_PLAY_DEVICE = 2;
    private SwipeRefreshLayout refreshLayout;
    private ViewGroup layoutContent;
    private ViewGroup layoutEmpty;
    private ImageView emptyIcon;
    private TextView hintText;
    private TextView emptyText;
    /**
     * Feature flags read once in onCreate; refreshData loads only the sections whose flag is set,
     * so a flag change takes effect only when the fragment is created again.
     */
    private boolean voiceTrainEnabled;
    private boolean storyRecordEnabled;
    private boolean pictureBookEnabled;
    private TextView customizedVoiceTitle;
    private RecyclerView customizedVoiceList;
    private VoiceAdapter voiceAdapter;
    private TextView recordStoryTitle;
    private TextView recordStoryMore;
    private RecyclerView recordStoryList;
    private StoryRoleAdapter storyAdapter;
    private TextView audioRecordTitle;
    private TextView shootRecordTitle;
    private TextView audioRecordSeeFull;
    private TextView shootRecordSeeFull;
    private RecyclerView audioRecordList;
    private RecyclerView shootRecordList;
    private RecordBookListAdapter audioRecordAdapter;
    private RecordBookListAdapter shootRecordAdapter;
    /**
     * Binder set in onServiceConnected and cleared on disconnect; it stays null until the
     * connection arrives.
     */
    private MediaPlayService.MediaPlayBinder playService;
    /**
     * Null until the first story response; the story adapter and updateEmptyState both treat null
     * as empty.
     */
    private ArrayList<VoiceWork> stories;
    /**
     * Starts empty so getItemCount and updateEmptyState work before the first voice response;
     * loadVoices replaces the whole list rather than editing it.
     */
    private List<VoiceRecord> voices = new ArrayList<>();
    /**
     * Final because this same instance is handed to audioRecordAdapter in initViews;
     * loadAudioRecords clears and refills it in place instead of assigning a new list.
     */
    private final ArrayList<ReadingRecord> audioRecords = new ArrayList<>();
    /**
     * Tag the player last reported, compared with a voice id to decide whether that row is
     * playing; the empty start value lets these comparisons run before any broadcast arrives.
     */
    private String playingTag = "";
    /**
     * Last player state reported; a voice row counts as playing only when its id matches
     * playingTag and this is Started.
     */
    private MediaPlayService.MediaPlayerState playerState = MediaPlayService.MediaPlayerState.Idle;

    /**
     * onServiceConnected can arrive some time after bindService. Until then playService is null,
     * so playMedia skips playback, while the stop branch of onVoicePlayClick calls it directly.
     */
    private final ServiceConnection playServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Handing the binder to audioRecordAdapter as well lets the audio record rows drive
            // the same player as the voice cards.
            playService = (MediaPlayService.MediaPlayBinder) service;
            audioRecordAdapter.setPlayService(playService);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Clears the binder in both places so playMedia skips playback and the adapter stops
            // using the lost connection.
            playService = null;
            audioRecordAdapter.setPlayService(null);
        }
    };

    /**
     * Registered by bindPipelineService only while bound: it stores the reported tag and state,
     * rebinds every voice card so play icons and rotation follow, and passes the same pair to the
     * audio record adapter.
     */
    private final BroadcastReceiver playerReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            playingTag = intent.getStringExtra("INTENT_KEY_MEDIA_PLAYER_TAG");
            playerState = (MediaPlayService.MediaPlayerState) intent.getSerializableExtra("INTENT_KEY_MEDIA_PLAYER_STATE");
            voiceAdapter.notifyDataSetChanged();
            audioRecordAdapter.updatePlayState(playingTag, playerState);
        }
    };

    /**
     * Reloads just the affected section when another screen announces that the voice list or the
     * uploaded story list changed; intents without an action are ignored.
     */
    private final BroadcastReceiver listChangedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || intent.getAction() == null) {
                return;
            }
            switch (intent.getAction()) {
                case "BROADCAST_ACTION_USER_VOICE_LIST_CHANGED":
                    loadVoices();
                    break;
                case "BROADCAST_ACTION_USER_UPLOADED_STORY_LIST_CHANGED":
                    loadUploadedStories();
                    break;
            }
        }
    };

    /**
     * Registers listChangedReceiver for the voice list and uploaded story list actions. It is a
     * no-op once the fragment has no context.
     */
    private void registerListChangedReceiver() {
        if (getContext() == null) {
            return;
        }
        IntentFilter filter = new IntentFilter("BROADCAST_ACTION_USER_VOICE_LIST_CHANGED");
        filter.addAction("BROADCAST_ACTION_USER_UPLOADED_STORY_LIST_CHANGED");
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(listChangedReceiver, filter);
    }

    /**
     * Counterpart of registerListChangedReceiver, run from onDestroyView before releaseViews nulls
     * the adapters the reloads touch.
     */
    private void unregisterListChangedReceiver() {
        if (getContext() == null) {
            return;
        }
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(listChangedReceiver);
    }

    /**
     * Binds every view and adapter field from the freshly inflated view; it runs on each
     * onCreateView, and releaseViews nulls the same fields when the view is destroyed.
     */
    private void initViews(View view) {
        refreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        refreshLayout.setOnRefreshListener(this::onRefreshData);

        layoutContent = view.findViewById(R.id.layout_content);
        layoutEmpty = view.findViewById(R.id.layout_empty);
        emptyIcon = view.findViewById(R.id.iv_empty);
        emptyText = view.findViewById(R.id.tv_empty);
        hintText = view.findViewById(R.id.tv_hint);

        customizedVoiceTitle = view.findViewById(R.id.tv_customized_voice);
        customizedVoiceList = view.findViewById(R.id.rv_customized_voice);
        customizedVoiceList.setHasFixedSize(true);
        customizedVoiceList.setLayoutManager(new LinearLayoutManager(view.getContext(), RecyclerView.HORIZONTAL, false));
        // Horizontal decoration with size_8 spacing between cards and before the first and after
        // the last one.
        RecyclerViewListDecoration decoration = new RecyclerViewListDecoration.DecorationBuilder(getContext())
                .setOrientation(0).setBetweenRes(R.dimen.size_8).setAllSizesRes(R.dimen.size_1).setBeforeRes(R.dimen.size_8).setAfterRes(R.dimen.size_8)
                .setColorKey("").drawBeforeFirst().drawAfterLast().build();
        customizedVoiceList.addItemDecoration(decoration);
        voiceAdapter = new VoiceAdapter();
        customizedVoiceList.setAdapter(voiceAdapter);

        recordStoryTitle = view.findViewById(R.id.tv_record_story);
        recordStoryMore = view.findViewById(R.id.tv_record_story_more);
        // Static handlers, since starting the next activity needs only the clicked view's context.
        recordStoryMore.setOnClickListener(DeviceWorksFragment::onRecordStoryMoreClick);
        recordStoryList = view.findViewById(R.id.rv_record_story);
        recordStoryList.setHasFixedSize(true);
        recordStoryList.setLayoutManager(new LinearLayoutManager(view.getContext()));
        storyAdapter = new StoryRoleAdapter();
        recordStoryList.setAdapter(storyAdapter);

        audioRecordTitle = view.findViewById(R.id.tv_audio_record);
        audioRecordSeeFull = view.findViewById(R.id.tv_audio_record_see_full);
        audioRecordSeeFull.setOnClickListener(DeviceWorksFragment::onAudioRecordSeeFullClick);
        audioRecordList = view.findViewById(R.id.rv_audio_record);
        audioRecordList.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter is built around audioRecords itself and is given the child fragment manager
        // and a display limit of 5.
        audioRecordAdapter = new RecordBookListAdapter(2, audioRecords);
        audioRecordAdapter.setFragmentManager(getChildFragmentManager());
        audioRecordAdapter.setDisplayLimit(5);
        audioRecordList.setAdapter(audioRecordAdapter);

        shootRecordTitle = view.findViewById(R.id.tv_shoot_record);
        shootRecordSeeFull = view.findViewById(R.id.tv_shoot_record_see_full);
        // The shoot record views are only looked up so that loadAudioRecords and onSkinChanged can
        // hide and style them.
        shootRecordList = view.findViewById(R.id.rv_shoot_record);
    }

    /**
     * The swipe indicator is dismissed at once; progress for the reloads is shown instead through
     * showLoading and hideLoading in each request's callback.
     */
    private void onRefreshData() {
        refreshLayout.setRefreshing(false);
        refreshData();
    }

    private static void onRecordStoryMoreClick(View view) {
        Intent intent = new Intent(view.getContext(), StoryRoleConflictActivity.class);
        view.getContext().startActivity(intent);
    }

    private static void onAudioRecordSeeFullClick(View view) {
        Intent intent = new Intent(view.getContext(), RecordBookListActivity.class);
        // Passes the same type value, 2, that audioRecordAdapter is constructed with.
        intent.putExtra("INTENT_KEY_TYPE", 2);
        view.getContext().startActivity(intent);
    }

    /**
     * Only ACTION_MODIFY is offered in the voice menu; it opens SelectRoleActivity in role-select
     * type 2 with the tapped VoiceRecord as extra. Any other id does nothing.
     */
    private void onVoiceDialogAction(int itemId, Parcelable extra) {
        switch (itemId) {
            case ACTION_MODIFY:
                Intent intent = new Intent(getContext(), SelectRoleActivity.class);
                intent.putExtra("INTENT_KEY_SELECT_ROLE_TYPE", 2);
                intent.putExtra("INTENT_KEY_DEVICE_VOICE_INFO", extra);
                startActivity(intent);
                break;
        }
    }

    /**
     * Modify opens SelectRoleActivity with type 3 and the VoiceWork. Both play ids wrap the
     * MediaItem2 in a one-item list and start at index 0, through playListDefault in the app or
     * playListOnDeviceAtIndex via the hosting BaseActivity.
     */
    private void onStoryDialogAction(int itemId, Parcelable extra) {
        switch (itemId) {
            case ACTION_MODIFY:
                Intent intent = new Intent(getContext(), SelectRoleActivity.class);
                intent.putExtra("INTENT_KEY_SELECT_ROLE_TYPE", 3);
                intent.putExtra("INTENT_KEY_DEVICE_STORY_INFO", extra);
                startActivity(intent);
                break;
            case ACTION_PLAY_APP:
                ArrayList<MediaItem2> list = new ArrayList<>();
                list.add((MediaItem2) extra);
                ContentActions.playListDefault(list, 0);
                break;
            case ACTION_PLAY_DEVICE:
                list = new ArrayList<>();
                list.add((MediaItem2) extra);
                ContentActions.playListOnDeviceAtIndex((BaseActivity) getActivity(), list, 0);
                break;
        }
    }

    /**
     * Binds stories to rows of cover, name, role, duration and creator. A row whose work is not
     * valid shows its role in red with a conflict icon, and tapping any row opens that work's
     * menu.
     */
    private class StoryRoleAdapter extends RecyclerView.Adapter<StoryRoleAdapter.StoryRoleViewHolder> {

        private void onStoryItemClick(VoiceWork work, View view) {
            showStoryMenu(work);
        }

        @Override
        public void onBindViewHolder(@NonNull StoryRoleViewHolder holder, int position) {
            holder.updateSkin();
            final VoiceWork work = stories.get(position);
            // Glide ties the load to the cover view; the placeholder drawable id is looked up by
            // name through the data manager.
            Glide.with(holder.coverIcon).load(work.getIcon()).placeholder(AppManager.getInstance().getDataManager().getDrawableId("ic_cover_free_record")).into(holder.coverIcon);
            holder.nameText.setText(work.getName());
            holder.roleText.setText(getString(R.string.voice_role_is, work.getRole()));
            holder.durationText.setText(DateUtils.formatSeconds(work.getDuration()));
            holder.sourceText.setText(getString(R.string.voice_source_is, work.getCreateUserName()));
            // Both branches set the role color and the icon visibility, because a recycled holder
            // keeps whatever its previous row left; updateSkin runs first, so the red set here is
            // not overwritten.
            if (work.isValid()) {
                ViewStyles.textBuilder(holder.roleText).setTextColorByName("text_color_5");
                holder.conflictIcon.setVisibility(View.GONE);
            } else {
                holder.roleText.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.red_ff6464));
                holder.conflictIcon.setVisibility(View.VISIBLE);
            }
            holder.itemView.setOnClickListener(v -> onStoryItemClick(work, v));
        }

        @NonNull
        @Override
        public StoryRoleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new StoryRoleViewHolder(parent);
        }

        @Override
        public int getItemCount() {
            // Caps the list at five rows: with 8 stories the count is min(8, 5) = 5, and while
            // stories is still null it is 0.
            return Math.min(stories == null ? 0 : stories.size(), 5);
        }

        private class StoryRoleViewHolder extends RecyclerViewSkinViewHolder {
            private final ImageView coverIcon = itemView.findViewById(R.id.iv_item_icon);
            private final TextView nameText = itemView.findViewById(R.id.tv_item_name);
            private final TextView roleText = itemView.findViewById(R.id.tv_item_role);
            private final ImageView durationIcon = itemView.findViewById(R.id.iv_item_duration);
            private final TextView durationText = itemView.findViewById(R.id.tv_item_duration);
            private final TextView sourceText = itemView.findViewById(R.id.tv_item_source);
            private final ImageView conflictIcon = itemView.findViewById(R.id.iv_item_conflict);

            /**
             * Moves the duration icon to 37.3% of the screen width from the start; on a 1080 px
             * wide screen that is (int) 402.84 = 402 px.
             */
            public StoryRoleViewHolder(ViewGroup parent) {
                super(parent, R.layout.item_story_role_conflict2);
                ((ConstraintLayout.LayoutParams) durationIcon.getLayoutParams()).setMarginStart((int) (CommonUtils.getScreenWidth() * 0.373F));
                ViewStyles.viewBuilder(itemView).apply();
            }

            /**
             * Applies themed colors and images by name; the conflict branch in onBindViewHolder
             * later overrides the role color for rows whose work is not valid.
             */
            @Override
            protected void onSkinChanged(Context context) {
                ViewStyles.textBuilder(nameText).setTextColorByName("text_color_3");
                ViewStyles.textBuilder(roleText).setTextColorByName("text_color_5");
                ViewStyles.textBuilder(durationText).setTextColorByName("text_color_5");
                ViewStyles.textBuilder(sourceText).setTextColorByName("text_color_5");
                ViewStyles.imageBuilder(durationIcon).loadImage("ic_album_clock");
                ViewStyles.imageBuilder(conflictIcon).loadImage("ic_alert");
            }
        }
    }

    /**
     * Shows voices as cards with role icon, creator, conflict marker and a play/stop button. Play
     * state is read from playingTag and playerState, so every player broadcast rebinds all cards.
     */
    private class VoiceAdapter extends RecyclerView.Adapter<VoiceAdapter.VoiceViewHolder> {
        /**
         * Maps localized role names, as returned by getString, to drawable names; both grandfather
         * strings and both grandmother strings point at the same icon.
         */
        private final HashMap<String, String> roleIcons = new HashMap<>();

        private void onVoiceItemClick(VoiceRecord record, View view) {
            showVoiceMenu(record);
        }

        /**
         * One button toggles. If this voice's id is the current tag and the player is Started,
         * playback stops. Otherwise it plays the cached audition address, or fetches one when the
         * record has none yet.
         */
        private void onVoicePlayClick(VoiceRecord record, View v) {
            if (playingTag.equals(record.getVoiceId()) && playerState == MediaPlayService.MediaPlayerState.Started) {
                // stop play
                playService.stopPlayback();
            } else {
                // start play
                if (!TextUtils.isEmpty(record.getAuditionAddress())) {
                    playMedia(record.getAuditionAddress(), record.getVoiceId());
                } else {
                    requestAudition(record);
                }
            }
        }

        @Override
        public void onBindViewHolder(@NonNull VoiceViewHolder holder, int position) {
            holder.updateSkin();
            VoiceRecord record = voices.get(position);
            holder.roleText.setText(holder.itemView.getContext().getString(R.string.voice_role_is, record.getRole()));
            // A role with no entry in the map, or an empty mapping, falls back to the customize
            // icon.
            String roleIcon = roleIcons.get(record.getRole());
            if (TextUtils.isEmpty(roleIcon)) {
                roleIcon = "ic_voice_character_customize";
            }
            // Resolves the drawable id by name through the data manager and loads it as a bitmap.
            Glide.with(holder.roleIcon).asBitmap().load(AppManager.getInstance().getDataManager().getDrawableId(roleIcon)).into(holder.roleIcon);
            holder.sourceText.setText(holder.itemView.getContext().getString(R.string.voice_source_is, record.getCreateUserName()));
            if (record.isValid()) {
                ViewStyles.textBuilder(holder.roleText).setTextColorByName("text_color_3");
                holder.conflictIcon.setVisibility(View.GONE);
            } else {
                holder.roleText.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.red_ff6464));
                holder.conflictIcon.setVisibility(View.VISIBLE);
            }
            // Listeners are set on every bind so a recycled card acts on the record it now shows,
            // not the one it showed before.
            holder.itemView.setOnClickListener(v -> onVoiceItemClick(record, v));
            holder.playStopButton.setOnClickListener(v -> onVoicePlayClick(record, v));
            // Both branches set selection, visibility and animation, because holders are recycled;
            // clearing the animation stops any rotation left from a card that was playing.
            if (playingTag.equals(record.getVoiceId()) && playerState == MediaPlayService.MediaPlayerState.Started) {
                // playing
                holder.playStopButton.setSelected(true);
                holder.playAnimIcon.setVisibility(View.VISIBLE);
                holder.playAnimIcon.startAnimation(holder.rotateAnimation);
            } else {
                // stop
                holder.playStopButton.setSelected(false);
                holder.playAnimIcon.clearAnimation();
                holder.playAnimIcon.setVisibility(View.GONE);
            }
        }

        @NonNull
        @Override
        public VoiceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new VoiceViewHolder(parent);
        }

        @Override
        public int getItemCount() {
            return voices == null ? 0 : voices.size();
        }

        /**
         * Calls getString, so the adapter must be built while the fragment is attached, as
         * initViews does during onCreateView.
         */
        private VoiceAdapter() {
            roleIcons.put(getString(R.string.father), "ic_voice_character_father");
            roleIcons.put(getString(R.string.mother), "ic_voice_character_mother");
            roleIcons.put(getString(R.string.grandfather), "ic_voice_character_grandfather");
            roleIcons.put(getString(R.string.grandmother), "ic_voice_character_grandmother");
            roleIcons.put(getString(R.string.grandfather2), "ic_voice_character_grandfather");
            roleIcons.put(getString(R.string.grandmother2), "ic_voice_character_grandmother");
            roleIcons.put(getString(R.string.brother), "ic_voice_character_brother");
            roleIcons.put(getString(R.string.sister), "ic_voice_character_sister");
            roleIcons.put(getString(R.string.uncle), "ic_voice_character_uncle");
            roleIcons.put(getString(R.string.aunt), "ic_voice_character_aunt");
        }

        private class VoiceViewHolder extends RecyclerViewSkinViewHolder {
            private final TextView roleText = itemView.findViewById(R.id.tv_item_role);
            private final TextView sourceText = itemView.findViewById(R.id.tv_item_source);
            private final ImageView roleIcon = itemView.findViewById(R.id.iv_item_role);
            private final ImageView conflictIcon = itemView.findViewById(R.id.iv_item_conflict);
            private final ImageView playStopButton = itemView.findViewById(R.id.iv_item_play_stop);
            private final ImageView playAnimIcon = itemView.findViewById(R.id.iv_item_play_anim);
            private final ImageView moreButton = itemView.findViewById(R.id.iv_item_more);
            /**
             * Each holder owns its rotation animation; the linear interpolator set in the
             * constructor makes the playing icon turn at a steady rate.
             */
            private final Animation rotateAnimation = AnimationUtils.loadAnimation(itemView.getContext(), R.anim.image_rotate);

            public VoiceViewHolder(ViewGroup parent) {
                super(parent, R.layout.item_device_customized_voice);
                rotateAnimation.setInterpolator(new LinearInterpolator());
                ViewStyles.viewBuilder(itemView.findViewById(R.id.layout_content)).setRoundedColor(-1, R.dimen.size_8).apply();
            }

            @Override
            protected void onSkinChanged(Context context) {
                ViewStyles.textBuilder(roleText).setTextColorByName("text_color_3");
                ViewStyles.textBuilder(sourceText).setTextColorByName("text_color_5");
                ViewStyles.imageBuilder(conflictIcon).loadImage("ic_warn");
                ViewStyles.imageBuilder(moreButton).loadImage("ic_btn_voice_character_more");
                // The play/stop image follows the button's selected state, which onBindViewHolder
                // sets while this voice is playing.
                ViewStyles.imageBuilder(playStopButton).setSelectedStateImage("ic_btn_voice_character_play", "ic_btn_voice_character_stop");
                ViewStyles.imageBuilder(playAnimIcon).loadImage("ic_voice_character_playing");
            }
        }
    }

    public static DeviceWorksFragment newInstance() {
        return new DeviceWorksFragment();
    }

    /**
     * Skips playback while the service is not yet bound. The tag passed is the voice id, so later
     * player broadcasts can be matched to a card.
     */
    private void playMedia(String path, String tag) {
        if (playService == null) {
            return;
        }
        playService.playPath(path, tag);
    }

    /**
     * Recomputes the hint line and the empty layout from the current data. Any invalid voice or
     * story switches the hint to a red conflict warning with a warn icon; otherwise it shows the
     * shared-work hint filled with the config value under home_tab_chat_group and no left icon.
     */
    private void updateEmptyState() {
        boolean isConflict = false;
        if (voices != null) {
            for (VoiceRecord record : voices) {
                if (!record.isValid()) {
                    isConflict = true;
                    break;
                }
            }
        }
        if (stories != null) {
            for (VoiceWork work : stories) {
                if (!work.isValid()) {
                    isConflict = true;
                    break;
                }
            }
        }
        if (isConflict) {
            hintText.setText(R.string.customized_voice_name_conflict);
            ViewStyles.textBuilder(hintText).setFillColor("color_8")
                    .setLeftDrawable("ic_warn", R.dimen.size_11, R.dimen.size_11, R.dimen.size_6)
                    .setTextColor(hintText.getContext().getResources().getColor(R.color.red_ff6464));
        } else {
            hintText.setText(getString(R.string.shared_work_hint, AppManager.getInstance().getDeviceController().getConfigValue("home_tab_chat_group")));
            ViewStyles.textBuilder(hintText).setFillColor("color_8")
                    .setLeftDrawable(null, R.dimen.size_0, R.dimen.size_0, R.dimen.size_0).setTextColorByName("text_color_5");
        }
        // The empty layout replaces the content only when all three sources are empty. Example:
        // two voices, null stories and no audio records still show content; null voices, an empty
        // story list and no audio records show the empty layout.
        if ((voices == null || voices.isEmpty()) && (stories == null || stories.isEmpty()) && (audioRecords.isEmpty())) {
            layoutContent.setVisibility(View.GONE);
            layoutEmpty.setVisibility(View.VISIBLE);
        } else {
            layoutContent.setVisibility(View.VISIBLE);
            layoutEmpty.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds audioRecords from the record controller's user audio books, keeping only those with
     * status 1, then shows or hides the audio section. The adapter is handed the list only when it
     * has entries.
     */
    private void loadAudioRecords() {
        audioRecords.clear();
        for (ReadingRecord r : AppManager.getInstance().getRecordController().getUserAudioBooks()) {
            if (r.getStatus() == 1) {
                audioRecords.add(r);
            }
        }
        if (audioRecords.isEmpty()) {
            audioRecordTitle.setVisibility(View.GONE);
            audioRecordSeeFull.setVisibility(View.GONE);
            audioRecordList.setVisibility(View.GONE);
        } else {
            audioRecordTitle.setVisibility(View.VISIBLE);
            audioRecordSeeFull.setVisibility(View.VISIBLE);
            audioRecordList.setVisibility(View.VISIBLE);
            audioRecordAdapter.setRecords(audioRecords);
        }

        // shoot records are always hidden
        shootRecordTitle.setVisibility(View.GONE);
        shootRecordSeeFull.setVisibility(View.GONE);
        shootRecordList.setVisibility(View.GONE);
    }

    /**
     * Also called from onViewCreated, so it sets the first hint text and empty state before any
     * data arrives; the views from initViews must already exist.
     */
    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        ViewStyles.swipeRefreshBuilder(refreshLayout).applyColorScheme();
        updateEmptyState();
        ViewStyles.imageBuilder(emptyIcon).loadImage("list_default");
        ViewStyles.textBuilder(emptyText).setTextColorByName("text_color_3");
        ViewStyles.textBuilder(customizedVoiceTitle).setTextColorByName("text_color_3");
        ViewStyles.textBuilder(recordStoryTitle).setTextColorByName("text_color_3");
        ViewStyles.textBuilder(recordStoryMore).setTextColorByName("text_color_5")
                .setRightDrawable("ic_right_arrow", R.dimen.size_8, R.dimen.size_15, R.dimen.size_8);
        ViewStyles.textBuilder(audioRecordTitle).setTextColorByName("text_color_3");
        ViewStyles.textBuilder(audioRecordSeeFull).setTextColorByName("text_color_5")
                .setRightDrawable("ic_right_arrow_large", R.dimen.size_8, R.dimen.size_15, R.dimen.size_8);
        ViewStyles.textBuilder(shootRecordTitle).setTextColorByName("text_color_3");
        ViewStyles.textBuilder(shootRecordSeeFull).setTextColorByName("text_color_5")
                .setRightDrawable("ic_right_arrow_large", R.dimen.size_8, R.dimen.size_15, R.dimen.size_8);
    }

    /**
     * Each enabled section reloads on its own, and the responses may arrive in any order; every
     * success path ends in updateEmptyState, so the last one to finish sets the final empty state.
     * The null argument fetches the audition token ahead of time without starting playback.
     */
    private void refreshData() {
        if (voiceTrainEnabled) {
            loadVoices();
            ensureAuditionReady(null);
        }
        if (storyRecordEnabled) {
            loadUploadedStories();
        }
        if (pictureBookEnabled) {
            loadRecordBooks();
        }
    }

    /**
     * All four token-bound loaders share this callback shape. While the request is Getting,
     * loading shows; once finished, loading hides; a retryCount of zero is handled as success and
     * any other count shows a hint dialog with it. States that are neither Getting nor finished
     * return without action.
     */
    private void loadRecordBooks() {
        VoiceTokenRequest tokenRequest = new VoiceTokenRequest();
        tokenRequest.bindToFragment(this, new PendingTask() {
            @Override
            public void doWork() {
                if (tokenRequest.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                    return;
                }

                if (tokenRequest.isFinished()) {
                    hideLoading();
                } else {
                    return;
                }

                if (tokenRequest.retryCount == 0) {
                    // On success the audio books are read back from the record controller and the
                    // empty state is recomputed.
                    loadAudioRecords();
                    updateEmptyState();
                } else {
                    DialogUtil.showHintDialog((BaseActivity) getActivity(), tokenRequest.retryCount);
                }
            }
        });
        AppManager.getInstance().getRecordController().loadAllBooks(tokenRequest);
    }

    private void loadUploadedStories() {
        VoiceTokenRequest tokenRequest = new VoiceTokenRequest();
        tokenRequest.bindToFragment(this, new PendingTask() {
            @Override
            public void doWork() {
                if (tokenRequest.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                    return;
                }

                if (tokenRequest.isFinished()) {
                    hideLoading();
                } else {
                    return;
                }

                if (tokenRequest.retryCount == 0) {
                    // getDeviceAllStoryList leaves an ArrayList of VoiceWork under "list".
                    stories = (ArrayList<VoiceWork>) tokenRequest.extras.get("list");
                    storyAdapter.notifyDataSetChanged();
                    // stories is replaced as a whole, so the rows reflect only the latest
                    // response; the title, more link and list become visible together only when it
                    // has entries.
                    if (stories.isEmpty()) {
                        recordStoryTitle.setVisibility(View.GONE);
                        recordStoryMore.setVisibility(View.GONE);
                        recordStoryList.setVisibility(View.GONE);
                    } else {
                        recordStoryTitle.setVisibility(View.VISIBLE);
                        recordStoryList.setVisibility(View.VISIBLE);
                        recordStoryMore.setVisibility(View.VISIBLE);
                    }
                    storyAdapter.notifyDataSetChanged();
                    updateEmptyState();
                } else {
                    DialogUtil.showHintDialog((BaseActivity) getActivity(), tokenRequest.retryCount);
                }
            }
        });
        AppManager.getInstance().getVoiceController().getDeviceAllStoryList(tokenRequest);
    }

    private void loadVoices() {
        VoiceTokenRequest tokenRequest = new VoiceTokenRequest();
        tokenRequest.bindToFragment(this, new PendingTask() {
            @Override
            public void doWork() {
                if (tokenRequest.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                    return;
                }

                if (tokenRequest.isFinished()) {
                    hideLoading();
                } else {
                    return;
                }

                if (tokenRequest.retryCount == 0) {
                    // Voices are read back from the voice controller once the request succeeds,
                    // replacing the previous list; the title and list hide together when it is
                    // empty.
                    voices = AppManager.getInstance().getVoiceController().getCustomizeVoices();
                    if (voices.isEmpty()) {
                        customizedVoiceTitle.setVisibility(View.GONE);
                        customizedVoiceList.setVisibility(View.GONE);
                    } else {
                        customizedVoiceTitle.setVisibility(View.VISIBLE);
                        customizedVoiceList.setVisibility(View.VISIBLE);
                    }
                    voiceAdapter.notifyDataSetChanged();
                    updateEmptyState();
                } else {
                    DialogUtil.showHintDialog((BaseActivity) getActivity(), tokenRequest.retryCount);
                }
            }
        });
        AppManager.getInstance().getVoiceController().getDeviceAllVoiceList(tokenRequest);
    }

    /**
     * Gets a playable audition address for a voice. Without an ls token it goes through
     * ensureAuditionReady, which calls back here once a token arrives. Otherwise a signed request
     * is sent; success caches the address on the record, plays it and starts saving it, while
     * failure shows the response's ret_desc text if present and otherwise a hint dialog.
     */
    private void requestAudition(VoiceRecord record) {
        // without a token, fetch one first and retry afterwards
        if (TextUtils.isEmpty(AppManager.getInstance().getVoiceController().getLsToken())) {
            ensureAuditionReady(record);
            return;
        }
        SignedVoiceRequest signedRequest = new SignedVoiceRequest();
        // Unlike the token loaders, this callback shows no loading indicator and acts only once
        // the request is finished.
        signedRequest.bindToFragment(this, new PendingTask() {
            @Override
            public void doWork() {
                if (signedRequest.isFinished()) {
                    if (signedRequest.retryCount == 0) {
                        String address = (String) signedRequest.extras.get("auditionAddress");
                        AppLog.debug("audition trained", address);
                        // Caching the address on the record lets the next tap on this card play
                        // directly instead of requesting it again.
                        record.setAuditionAddress(address);
                        playMedia(address, record.getVoiceId());
                        startSaveAuditionAddress(record, address);
                    } else {
                        String message = (String) signedRequest.extras.get("ret_desc");
                        if (!TextUtils.isEmpty(message)) {
                            DialogUtil.showMessage(getActivity(), message);
                        } else {
                            DialogUtil.showHintDialog((BaseActivity) getActivity(), signedRequest.retryCount);
                        }
                    }
                }
            }
        });
        AppManager.getInstance().getVoiceController().requestAudition(signedRequest, record);
    }

    /**
     * Fetches the ls token. With a record it continues into requestAudition on success; with null,
     * as from refreshData, it only fetches the token. A failure shows the hint dialog and drops
     * the pending play.
     */
    private void ensureAuditionReady(VoiceRecord record) {
        VoiceTokenRequest tokenRequest = new VoiceTokenRequest();
        tokenRequest.bindToFragment(this, new PendingTask() {
            @Override
            public void doWork() {
                if (tokenRequest.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                    return;
                }

                if (tokenRequest.isFinished()) {
                    hideLoading();
                } else {
                    return;
                }

                if (tokenRequest.retryCount == 0) {
                    if (record != null) {
                        requestAudition(record);
                    }
                } else {
                    DialogUtil.showHintDialog((BaseActivity) getActivity(), tokenRequest.retryCount);
                }
            }
        });
        AppManager.getInstance().getVoiceController().fetchLsToken(tokenRequest);
    }

    /**
     * Hands the record and address to SaveVoiceAuditionAddressIntentService. The request callback
     * can arrive after the fragment is detached, so it returns without saving when there is no
     * activity.
     */
    private void startSaveAuditionAddress(VoiceRecord record, String address) {
        if (getActivity() == null) {
            return;
        }

        Intent intent = new Intent(getActivity(), SaveVoiceAuditionAddressIntentService.class);
        intent.setAction("ACTION_SAVE_VOICE_AUDITION_ADDRESS");
        intent.putExtra("EXTRA_PARAM_VOICE_INFO", record);
        intent.putExtra("EXTRA_PARAM_AUDITION_ADDRESS", address);
        getActivity().startService(intent);
    }

    /**
     * Builds a one-item menu titled with the voice's role; the record travels as the item's extra
     * and returns to onVoiceDialogAction. The TYPE_VOICE tag is what lets onAttachFragment attach
     * that handler.
     */
    private void showVoiceMenu(VoiceRecord record) {
        ArrayList<BottomListDialog.Item> list = new ArrayList<>();
        list.add(new BottomListDialog.Item(ACTION_MODIFY, "ic_edit_modify", getString(R.string.modify_role_on_device), record));
        String title = String.format(getString(R.string.voice_of_someone), record.getRole());
        BottomListDialog dialog = new BottomListDialog.Builder().setDialogTag(TYPE_VOICE)
                .setTitleAndItems(title, list, true).build();
        dialog.showIfNotShown(getChildFragmentManager());
    }

    private void showStoryMenu(VoiceWork work) {
        ArrayList<BottomListDialog.Item> list = new ArrayList<>();
        // The same MediaItem2 backs both play items, while modify carries the VoiceWork itself;
        // onStoryDialogAction depends on this pairing when it casts the extra.
        MediaItem2 mediaItem = new MediaItem2(work.getName(), work.getCompleteAudioUrl(), 7, work.getWorkId());
        list.add(new BottomListDialog.Item(ACTION_PLAY_DEVICE, "ic_edit_device_play", getString(R.string.device_play), mediaItem));
        list.add(new BottomListDialog.Item(ACTION_PLAY_APP, "ic_edit_app_play", getString(R.string.play_on_app), mediaItem));
        list.add(new BottomListDialog.Item(ACTION_MODIFY, "ic_edit_modify", getString(R.string.modify_role_on_device), work));
        BottomListDialog dialog = new BottomListDialog.Builder().setDialogTag(TYPE_STORY)
                .setTitleAndItems(work.getName(), list, true).build();
        dialog.showIfNotShown(getChildFragmentManager());
    }

    /**
     * Listeners are set here rather than when the dialog is built, so any BottomListDialog
     * attached as a child with a matching tag, including one re-attached by the fragment manager,
     * gets its handler; other tags get none.
     */
    @Override
    public void onAttachFragment(@NonNull Fragment childFragment) {
        super.onAttachFragment(childFragment);
        if (childFragment instanceof BottomListDialog) {
            BottomListDialog dialog = (BottomListDialog) childFragment;
            if (TYPE_VOICE.equals(dialog.getTag())) {
                dialog.setItemClickListener(this::onVoiceDialogAction);
            } else if (TYPE_STORY.equals(dialog.getTag())) {
                dialog.setItemClickListener(this::onStoryDialogAction);
            }
        }
    }

    /**
     * Flags are read before any view exists, so initViews and the first refreshData already see
     * them.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        voiceTrainEnabled = AppManager.getInstance().getDeviceController().isFeatureEnabled("voice_train");
        storyRecordEnabled = AppManager.getInstance().getDeviceController().isFeatureEnabled("record_story");
        pictureBookEnabled = AppManager.getInstance().getDeviceController().hasPictureBook();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_device_works, container, false);
        initViews(view);
        return view;
    }

    /**
     * Stops and unbinds the player and unregisters both receivers before releaseViews nulls the
     * adapters their callbacks use.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbindPlayService();
        unregisterListChangedReceiver();
        releaseViews();
    }

    /**
     * Playback started from this page stops whenever the fragment leaves the foreground.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (playService != null) {
            playService.stopPlayback();
        }
    }

    /**
     * Reloads on every resume, which also covers the first display, so data changed on another
     * screen shows on return.
     */
    @Override
    public void onResume() {
        super.onResume();
        refreshData();
    }

    /**
     * Drops references to the destroyed view hierarchy while the fragment instance may live on.
     * The data in voices, stories and audioRecords is kept, and the view fields stay null until
     * onCreateView runs again.
     */
    private void releaseViews() {
        refreshLayout = null;
        layoutContent = null;
        layoutEmpty = null;
        emptyIcon = null;
        hintText = null;
        emptyText = null;
        customizedVoiceTitle = null;
        customizedVoiceList = null;
        voiceAdapter = null;
        recordStoryTitle = null;
        recordStoryMore = null;
        recordStoryList = null;
        storyAdapter = null;
        audioRecordTitle = null;
        shootRecordTitle = null;
        audioRecordSeeFull = null;
        audioRecordList = null;
        shootRecordList = null;
        audioRecordAdapter = null;
        shootRecordAdapter = null;
    }

    /**
     * Skin styling runs first and relies on the views from initViews; the service binding and list
     * receiver set up here are released in onDestroyView.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        onSkinChanged();
        bindPlayService();
        registerListChangedReceiver();
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Registers for player broadcasts, then binds with BIND_AUTO_CREATE so the service is created
     * if it is not running; the binder arrives later in onServiceConnected.
     */
    private void bindPlayService() {
        if (getContext() == null) {
            return;
        }
        IntentFilter filter = new IntentFilter("BROADCAST_ACTION_MEDIA_PLAYER");
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(playerReceiver, filter);
        Intent intent = new Intent(getContext(), MediaPlayService.class);
        getContext().bindService(intent, playServiceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Stops any playback first, since after unbinding there is no binder left to stop it through;
     * it then unregisters playerReceiver and unbinds using the current context.
     */
    private void unbindPlayService() {
        if (playService != null) {
            playService.stopPlayback();
        }
        if (getContext() == null) {
            return;
        }
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(playerReceiver);
        getContext().unbindService(playServiceConnection);
    }
}
