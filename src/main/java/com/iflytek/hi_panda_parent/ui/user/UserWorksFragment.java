/*
 * Shows the user's own works in two lists: trained custom voices in a horizontal row, and recorded
 * stories in a vertical list that shows at most five rows. Each resume reloads whichever sections
 * the feature flags allow. Requests go through the voice manager with callback objects that
 * receive this fragment. The adapters read the shared lists customizedVoices and recordStories,
 * and refreshEmptyState switches the layout between content and empty views. Menu choices come
 * back through BottomListDialog child fragments, which onAttachFragment wires up by tag. Voice
 * preview goes through a bound MediaPlayService, and playingId and playerState decide each row's
 * play or stop icon.
 */
package com.iflytek.hi_panda_parent.ui.user;

import android.app.NotificationManager;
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
import com.iflytek.hi_panda_parent.data.voice.RecordStory;
import com.iflytek.hi_panda_parent.data.voice.VoiceAuthRequest;
import com.iflytek.hi_panda_parent.data.voice.VoiceInfo;
import com.iflytek.hi_panda_parent.data.voice.VoiceRequest;
import com.iflytek.hi_panda_parent.controller.device.MusicItem;
import com.iflytek.hi_panda_parent.framework.AppContext;
import com.iflytek.hi_panda_parent.framework.constants.NotificationIds;
import com.iflytek.hi_panda_parent.ui.base.BaseActivity;
import com.iflytek.hi_panda_parent.ui.base.BaseFragment;
import com.iflytek.hi_panda_parent.ui.content.ContentNavigator;
import com.iflytek.hi_panda_parent.ui.shared.pop_dialog.BottomListDialog;
import com.iflytek.hi_panda_parent.ui.shared.pop_dialog.PopDialog2;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.RecyclerViewListDecoration;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.iflytek.hi_panda_parent.ui.voice.MyRecordStoryActivity;
import com.iflytek.hi_panda_parent.ui.voice.RecordStoryActivity;
import com.iflytek.hi_panda_parent.ui.voice.SelectRoleActivity;
import com.iflytek.hi_panda_parent.ui.voice.VoiceTrainActivity;
import com.iflytek.hi_panda_parent.utility.DateUtil;
import com.iflytek.hi_panda_parent.utility.ScreenUtils;
import com.iflytek.hi_panda_parent.utility.SkinUtils;
import com.iflytek.hi_panda_parent.utility.ToastUtil;
import com.iflytek.hi_panda_parent.utility.player.MediaPlayService;
import com.obsalin.android.common.preference.SharedPrefs;

import voice.sdk.core.VoiceTaskManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

/**
 * 我的作品
 */
public class UserWorksFragment extends BaseFragment {

    /**
     * Package-visible so code outside the shown methods can notify it after customizedVoices
     * changes; it is created in initViews, so it is null before onCreateView runs.
     */
    CustomizedVoiceAdapter customizedVoiceAdapter;
    /**
     * Dialog tags that onAttachFragment uses to pick a listener. Voice and story menus reuse
     * overlapping action numbers, so the tag is the only thing that tells them apart.
     */
    private static final String voiceTag = "voice";
    private static final String storyTag = "story";
    /**
     * Voice-menu action codes 0 to 2. They share values with ACTION_PLAY_ON_APP,
     * ACTION_PLAY_ON_DEVICE and ACTION_EDIT_RECORD, which is safe only because each tag gets its
     * own switch.
     */
    private static final int actionSelectRole = 0;
    private static final int actionRetrain = 1;
    private static final int actionDelete = 2;
    /**
     * Story-menu action codes, public and numbered 0 to 5. The play actions carry a MusicItem as
     * their data, and the others carry the RecordStory itself.
     */
    public static final int ACTION_PLAY_ON_APP = 0;
    public static final int ACTION_PLAY_ON_DEVICE = 1;
    public static final int ACTION_EDIT_RECORD = 2;
    public static final int ACTION_DELETE_STORY = 3;
    public static final int ACTION_DELETE_LOCAL_STORY = 4;
    public static final int ACTION_MODIFY_ROLE = 5;
    private TextView recordStoryMoreButton;
    private TextView recordStoryTitle;
    private TextView customizedVoiceTitle;
    private RecyclerView customizedVoiceList;
    private ViewGroup emptyLayout;
    private ViewGroup contentLayout;
    private ImageView emptyImage;
    private TextView emptyText;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recordStoryList;
    private RecordStoryAdapter recordStoryAdapter;


    /**
     * No shown method assigns this binder. playAudio and onPause do nothing while it is null.
     */
    MediaPlayService.LocalBinder mediaPlayerBinder;
    private boolean voiceTrainEnabled;
    private boolean recordStoryEnabled;
    /**
     * Together with playerState, this records which voice id the player last reported and in what
     * state. The voice adapter compares both to choose between pause and play and to spin the
     * playing icon. It starts as an empty string, so equals never sees null.
     */
    String playingId = "";
    MediaPlayService.MediaPlayerState playerState = MediaPlayService.MediaPlayerState.Idle;

    /**
     * Backing list for CustomizedVoiceAdapter. refreshEmptyState reads it too, so it must be
     * changed before calling that method.
     */
    ArrayList<VoiceInfo> customizedVoices = new ArrayList<>();
    /**
     * Holds both cloud stories, which have a non-empty storyId, and local drafts, which have an
     * empty one. Each refresh method replaces only its own half.
     */
    private ArrayList<RecordStory> recordStories = new ArrayList<>();
    /**
     * Sorts newest first by comparing o2 to o1. For example, timestamps 100 and 200 order as 200,
     * then 100.
     */
    private Comparator<RecordStory> recordStoryComparator = (o1, o2) -> Long.compare(o2.getTimestamp(), o1.getTimestamp());

    public static UserWorksFragment newInstance() {
        return new UserWorksFragment();
    }

    /**
     * Listeners are set when the dialog attaches as a child fragment, not when it is built. A
     * dialog that the fragment manager recreates therefore gets its listener again. Dialogs with
     * other tags are left alone.
     */
    @Override
    public void onAttachFragment(@NonNull Fragment childFragment) {
        super.onAttachFragment(childFragment);
        if (childFragment instanceof BottomListDialog) {
            BottomListDialog dialog = (BottomListDialog) childFragment;
            if (voiceTag.equals(dialog.getTag())) {
                dialog.setSelectListener((action, data) -> {
                    switch (action) {
                        case actionRetrain:
                            retrainVoice((VoiceInfo) data);
                            break;
                        case actionSelectRole:
                            // Select type 1 opens the role screen for a trained voice, with the
                            // VoiceInfo as extra; the story role change below uses type 4.
                            Intent intent = new Intent(getContext(), SelectRoleActivity.class);
                            intent.putExtra("INTENT_KEY_USER_VOICE_INFO", (Parcelable) data);
                            intent.putExtra("INTENT_KEY_SELECT_ROLE_TYPE", 1);
                            startActivity(intent);
                            break;
                        case actionDelete:
                            showDeleteVoiceConfirm((VoiceInfo) data);
                            break;
                    }
                });
            } else if (storyTag.equals(dialog.getTag())) {
                dialog.setSelectListener((action, data) -> {
                    switch (action) {
                        case ACTION_PLAY_ON_DEVICE:
                            // The chosen MusicItem is wrapped in a one-element list and started at
                            // index 0. The cast relies on showRecordStoryMenu attaching a
                            // MusicItem to this action.
                            ArrayList<MusicItem> list = new ArrayList<MusicItem>();
                            list.add((MusicItem) data);
                            BaseActivity activity = (BaseActivity) getActivity();
                            ContentNavigator.playOnDevice(activity, list, 0);
                            break;
                        case ACTION_DELETE_STORY:
                            // true asks for server deletion by storyId, for stories that have been
                            // saved to the cloud.
                            confirmDeleteRecordStory((RecordStory) data, true);
                            break;
                        case ACTION_EDIT_RECORD:
                            Intent intent = new Intent(getContext(), RecordStoryActivity.class);
                            intent.putExtra("INTENT_KEY_RECORD_STORY_INFO", (Parcelable) data);
                            startActivity(intent);
                            break;
                        case ACTION_PLAY_ON_APP:
                            // Plays the single MusicItem in the app player from index 0.
                            ArrayList<MusicItem> aList = new ArrayList<MusicItem>();
                            aList.add((MusicItem) data);
                            ContentNavigator.playOnApp(aList, 0);
                            break;
                        case ACTION_DELETE_LOCAL_STORY:
                            // false deletes the draft from local storage only, with no network
                            // request.
                            confirmDeleteRecordStory((RecordStory) data, false);
                            break;
                        case ACTION_MODIFY_ROLE:
                            // The intent variable is reused from the ACTION_EDIT_RECORD case,
                            // which is legal because switch cases share one scope.
                            intent = new Intent(getContext(), SelectRoleActivity.class);
                            intent.putExtra("INTENT_KEY_RECORD_STORY_INFO", (Parcelable) data);
                            intent.putExtra("INTENT_KEY_SELECT_ROLE_TYPE", 4);
                            startActivity(intent);
                            break;
                    }
                });
            }
        }
    }

    /**
     * Reads the feature flags once per fragment instance. loadData and so every resume and
     * pull-to-refresh skip a disabled section, whose list then stays empty.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        voiceTrainEnabled = AppContext.getInstance().getFeatureManager().isFeatureEnabled("voice_train");
        recordStoryEnabled = AppContext.getInstance().getFeatureManager().isFeatureEnabled("record_story");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_works, container, false);
        initViews(view);
        return view;
    }

    /**
     * Undoes registerReceivers from onViewCreated before the view is torn down, so the receiver
     * and the service binding do not outlive the view.
     */
    @Override
    public void onDestroyView() {
        unregisterReceivers();
        super.onDestroyView();
    }

    /**
     * Pauses any voice preview when the fragment leaves the foreground.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mediaPlayerBinder != null) {
            mediaPlayerBinder.pause();
        }
    }

    /**
     * Reloads on every resume, so edits made in the training, recording or role screens show up
     * when the user comes back.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadData();
    }

    /**
     * Applies the skin and registers playback listeners before super runs. If a saved flag marks a
     * pending voice-training success notice, it clears the flag, broadcasts that preferences
     * changed, and cancels the system notification with that tag and id 2008.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        onSkinReloaded();
        registerReceivers();
        if (SharedPrefs.getBoolean("APP_SP_KEY_VOICE_TRAIN_SUCCESS_NOTIFICATION", false)) {
            SharedPrefs.putBoolean("APP_SP_KEY_VOICE_TRAIN_SUCCESS_NOTIFICATION", false);
            LocalBroadcastManager.getInstance(view.getContext()).sendBroadcast(new Intent("BROADCAST_ACTION_SHARED_PREFERENCE_CHANGED"));
            NotificationManager notificationManager = (NotificationManager) AppContext.getInstance().getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                notificationManager.cancel(NotificationIds.VOICE_TRAIN_NOTIFICATION_TAG, 2008);
            }
        }
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Opens the menu only for state 1, ready, or 0, failed; other states such as still training
     * ignore the tap. A failed voice loses the rename entry, so state 0 gives retrain and delete,
     * and state 1 gives all three.
     */
    private void showVoiceMenu(VoiceInfo info) {
        if (info.getState() != 1 && info.getState() != 0) {
            return;
        }
        ArrayList<BottomListDialog.ListItem> items = new ArrayList<>();
        if (info.getState() != 0) {
            items.add(new BottomListDialog.ListItem(actionSelectRole, "ic_edit_rename", getString(R.string.rename), info));
        }
        items.add(new BottomListDialog.ListItem(actionRetrain, "ic_edit_recustomization", getString(R.string.retrain), info));
        items.add(new BottomListDialog.ListItem(actionDelete, "ic_edit_delete", getString(R.string.delete), info));
        // The dialog title puts the voice's role name into the localized format string.
        String title = String.format(getString(R.string.voice_of_someone), info.getRoleName());
        BottomListDialog.Builder dialogBuilder = new BottomListDialog.Builder().setItems(title, items, true).setDialogTag(voiceTag);
        BottomListDialog dialog = dialogBuilder.build();
        dialog.showIfNeeded(getChildFragmentManager());
    }

    /**
     * Logs a click event, then opens voice training with the VoiceInfo as a Parcelable-style
     * extra.
     */
    final void startVoiceTrain(VoiceInfo info) {
        ScreenUtils.onEvent("click_start_voice_train");
        Intent intent = new Intent(getContext(), VoiceTrainActivity.class);
        intent.putExtra("INTENT_KEY_USER_VOICE_INFO", info);
        startActivity(intent);
    }



    /**
     * The whole empty view appears only when both lists are empty, and each section also hides on
     * its own. For example, two voices and zero stories show the content layout but hide the story
     * title, the more button and the story list.
     */
    final void refreshEmptyState() {
        if (customizedVoices.isEmpty() && recordStories.isEmpty()) {
            contentLayout.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            contentLayout.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        }
        if (customizedVoices.isEmpty()) {
            customizedVoiceTitle.setVisibility(View.GONE);
            customizedVoiceList.setVisibility(View.GONE);
        } else {
            customizedVoiceTitle.setVisibility(View.VISIBLE);
            customizedVoiceList.setVisibility(View.VISIBLE);
        }
        if (recordStories.isEmpty()) {
            recordStoryTitle.setVisibility(View.GONE);
            recordStoryMoreButton.setVisibility(View.GONE);
            recordStoryList.setVisibility(View.GONE);
        } else {
            recordStoryTitle.setVisibility(View.VISIBLE);
            recordStoryList.setVisibility(View.VISIBLE);
            recordStoryMoreButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Replaces only the local drafts, the entries with an empty storyId, and keeps cloud entries.
     * Removal runs backward so removing index i does not shift entries not yet visited.
     * Collections.sort is stable, so the earlier reverse only decides the order among drafts with
     * equal timestamps.
     */
    final void refreshLocalRecordStories() {
        ArrayList<RecordStory> newRecords = AppContext.getInstance().getRecordStoryManager().getLocalRecordStories();
        Collections.reverse(newRecords);
        for (int i = recordStories.size() - 1; i >= 0; i--) {
            if (TextUtils.isEmpty(recordStories.get(i).getStoryId())) {
                recordStories.remove(i);
            }
        }
        // Appending and then sorting keeps the newest-first order across local and cloud entries
        // together.
        recordStories.addAll(newRecords);
        Collections.sort(recordStories, recordStoryComparator);
        recordStoryAdapter.notifyDataSetChanged();
        refreshEmptyState();
    }

    /**
     * The mirror of refreshLocalRecordStories. It drops entries with a storyId and takes the voice
     * manager's current cloud list, so local drafts survive a cloud refresh and the reverse also
     * holds.
     */
    final void refreshCloudRecordStories() {
        ArrayList<RecordStory> newRecords = AppContext.getInstance().getVoiceManager().getRecordStories();
        for (int i = recordStories.size() - 1; i >= 0; i--) {
            if (!TextUtils.isEmpty(recordStories.get(i).getStoryId())) {
                recordStories.remove(i);
            }
        }
        recordStories.addAll(newRecords);
        Collections.sort(recordStories, recordStoryComparator);
        recordStoryAdapter.notifyDataSetChanged();
        refreshEmptyState();
    }

    /**
     * With voice training enabled, it also requests a voice token through deleteVoiceRemote with
     * no voice and no retrain. Story fetching depends only on its own flag.
     */
    private void loadData() {
        if (voiceTrainEnabled) {
            fetchCustomizedVoices();
            deleteVoiceRemote(null, false);
        }
        if (recordStoryEnabled) {
            fetchRecordStories();
        }
    }

    /**
     * The callback gets both the fragment and the request it is attached to. The response is
     * handled entirely in the callback object.
     */
    final void fetchRecordStories() {
        VoiceRequest voiceRequester = new VoiceRequest();
        voiceRequester.callbacks.add(new UserWorksRecordStoryListCallback(this, voiceRequester));
        AppContext.getInstance().getVoiceManager().requestRecordStories(voiceRequester);

    }

    /**
     * The voice list comes back through UserWorksVoiceListCallback, which holds this fragment and
     * the request.
     */
    final void fetchCustomizedVoices() {
        VoiceRequest voiceRequester = new VoiceRequest();
        voiceRequester.callbacks.add(new UserWorksVoiceListCallback(this, voiceRequester));
        AppContext.getInstance().getVoiceManager().requestVoiceList(voiceRequester);
    }

    /**
     * Called when a ready voice has no audio URL yet. Without a voice token, it first goes through
     * the token request, passing the voice with forRetrain false. Otherwise it asks the voice
     * manager for the audio at once.
     */
    final void generateVoiceAudio(VoiceInfo info) {
        if (TextUtils.isEmpty(AppContext.getInstance().getVoiceManager().getVoiceToken())) {
            deleteVoiceRemote(info, false);
            return;
        }
        VoiceAuthRequest request = new VoiceAuthRequest();
        request.callbacks.add(new UserWorksVoiceAudioCallback(this, request, info));
        AppContext.getInstance().getVoiceManager().requestVoiceAudio(request, info);
    }

    /**
     * Does nothing until the service binder is available; the id is passed along so later player
     * broadcasts can be matched to a row.
     */
    private void playAudio(String playUrl, String playingId) {
        if (mediaPlayerBinder == null) {
            return;
        }
        mediaPlayerBinder.play(playUrl, playingId);
    }

    /**
     * Skipped when detached, because both the LocalBroadcastManager and unbindService need a
     * Context.
     */
    private void unregisterReceivers() {
        if (getContext() == null) {
            return;
        }
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(playbackReceiver);
        getContext().unbindService(connection);
    }

    /**
     * Registers for media-player broadcasts and binds MediaPlayService with flag 1, which equals
     * Context.BIND_AUTO_CREATE. This must stay paired with unregisterReceivers in onDestroyView.
     */
    private void registerReceivers() {
        if (getContext() == null) {
            return;
        }
        IntentFilter intentFilter = new IntentFilter("BROADCAST_ACTION_MEDIA_PLAYER");
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(playbackReceiver, intentFilter);

        Intent intent = new Intent(getContext(), MediaPlayService.class);
        getContext().bindService(intent, connection, 1);
    }

    /**
     * Both listener objects are built with the fragment as an instance field initializer, so they
     * exist before onViewCreated registers them.
     */
    private ServiceConnection connection = new UserWorksServiceConnection(this);

    private BroadcastReceiver playbackReceiver = new UserWorksMediaReceiver(this);

    /**
     * Also called directly from onViewCreated, so the first skin is applied the same way as a
     * later skin change.
     */
    @Override
    protected void onSkinReloaded() {
        super.onSkinReloaded();
        SkinUtils.background(refreshLayout).applyRefreshColors();
        SkinUtils.of(emptyImage).setImage("list_default");
        SkinUtils.of(emptyText).setTextColor("text_color_3");
        SkinUtils.of(customizedVoiceTitle).setTextColor("text_color_3");
        SkinUtils.of(recordStoryTitle).setTextColor("text_color_3");
        SkinUtils.of(recordStoryMoreButton).setTextColor("text_color_5")
                .setRightDrawable("ic_right_arrow", R.dimen.size_8, R.dimen.size_15, R.dimen.size_8);

    }

    /**
     * Only sends a voice-token request. The voice and the retrain flag travel in the callback, so
     * loadData with null, generateVoiceAudio with false, and retrainVoice with true share this
     * path when no token is held.
     */
    private void deleteVoiceRemote(VoiceInfo info, boolean forRetrain) {
        VoiceRequest request = new VoiceRequest();
        request.callbacks.add(new UserWorksVoiceRemoteCallback(this, request, info, forRetrain));
        AppContext.getInstance().getVoiceManager().requestVoiceToken(request);
    }




    /**
     * Needs a voice token. Without one, it requests a token with forRetrain true and returns. With
     * one, it creates a training task for the voice user id and token, with a callback holding the
     * VoiceInfo, then calls beginActivityRequest.
     */
    private void retrainVoice(VoiceInfo info) {
        if (TextUtils.isEmpty(AppContext.getInstance().getVoiceManager().getVoiceToken())) {
            deleteVoiceRemote(info, true);
            return;
        }
        VoiceTaskManager.getInstance().createTrainTask(AppContext.getInstance().getVoiceManager().getVoiceUserId(),
                AppContext.getInstance().getVoiceManager().getVoiceToken(),
                new UserWorksRetrainCallback(this, info));
        beginActivityRequest();
    }

    /**
     * Deletion starts only on confirm, and both buttons dismiss the dialog themselves.
     */
    private void showDeleteVoiceConfirm(VoiceInfo info) {
        new PopDialog2.PopDialogBuilder(getContext())
                .setTitle(R.string.hint)
                .setMessage(R.string.confirm_delete_voice)
                .setPositiveButton(R.string.confirm, (dialog, which) -> {
                    deleteCustomizedVoice(info);
                    dialog.dismiss();
                })
                .setNegativeButton(R.string.cancel, (dialog, which) -> {
                    dialog.dismiss();
                }).setCancelable(true).show();
    }

    /**
     * Must run before onSkinReloaded and any refresh method, because those use the views and
     * adapters assigned here.
     */
    private void initViews(View view) {
        refreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        // The spinner is stopped right away rather than when data arrives, and loadData then runs
        // the same flag-gated requests as onResume.
        refreshLayout.setOnRefreshListener(() -> {
            refreshLayout.setRefreshing(false);
            loadData();
        });
        contentLayout = view.findViewById(R.id.layout_content);
        emptyLayout = view.findViewById(R.id.layout_empty);
        emptyImage = view.findViewById(R.id.iv_empty);
        emptyText = view.findViewById(R.id.tv_empty);
        customizedVoiceTitle = view.findViewById(R.id.tv_customized_voice);
        customizedVoiceList = view.findViewById(R.id.rv_customized_voice);
        customizedVoiceList.setHasFixedSize(true);
        customizedVoiceList.setLayoutManager(new LinearLayoutManager(view.getContext(), LinearLayoutManager.HORIZONTAL, false));
        RecyclerViewListDecoration decoration = new RecyclerViewListDecoration.Builder(getContext())
                .setOrientation(0)
                .setFirstSizeRes(R.dimen.size_8)
                .setBetweenSizeRes(R.dimen.size_1)
                .setLastSizeRes(R.dimen.size_8)
                .setColorName("")
                .showFirst()
                .showLast()
                .build();
        customizedVoiceList.addItemDecoration(decoration);
        customizedVoiceAdapter = new CustomizedVoiceAdapter();
        customizedVoiceList.setAdapter(customizedVoiceAdapter);

        recordStoryTitle = view.findViewById(R.id.tv_record_story);
        recordStoryMoreButton = view.findViewById(R.id.tv_record_story_more);
        // Opens the full story list, since this screen's adapter caps the rows at five.
        recordStoryMoreButton.setOnClickListener(v -> {
            Intent intent = new Intent(v.getContext(), MyRecordStoryActivity.class);
            v.getContext().startActivity(intent);
        });
        recordStoryList = view.findViewById(R.id.rv_record_story);
        recordStoryList.setHasFixedSize(true);
        recordStoryList.setLayoutManager(new LinearLayoutManager(view.getContext()));
        recordStoryAdapter = new RecordStoryAdapter();
        recordStoryList.setAdapter(recordStoryAdapter);
    }

    /**
     * The request goes out by storyId, so only cloud stories can be removed this way;
     * UserWorksDeleteStoryCallback handles the response.
     */
    private void deleteRecordStory(String id) {
        VoiceRequest voiceRequest = new VoiceRequest();
        voiceRequest.callbacks.add(new UserWorksDeleteStoryCallback(this, voiceRequest));
        AppContext.getInstance().getVoiceManager().requestDeleteRecordStory(voiceRequest, id);
    }


    /**
     * Reads recordStories directly at bind time, so any change to that list must be followed by
     * notifyDataSetChanged.
     */
    private class RecordStoryAdapter extends RecyclerView.Adapter<RecordStoryAdapter.RecordStoryViewHolder> {

        @NonNull
        @Override
        public RecordStoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new RecordStoryViewHolder(parent);
        }

        @Override
        public void onBindViewHolder(@NonNull RecordStoryViewHolder holder, int position) {
            holder.refreshSkin();
            RecordStory item = recordStories.get(position);
            boolean saved = !TextUtils.isEmpty(item.getStoryId());
            // The cover URL wins; otherwise the role's image URL is used; with neither, the empty
            // string goes to Glide, and the skin placeholder is drawn while loading.
            String roleAudio = "";
            if (!TextUtils.isEmpty(item.getCoverUrl())) {
                roleAudio = item.getCoverUrl();
            } else {
                if (item.getRoleInfo() != null) {
                    roleAudio = item.getRoleInfo().getImageUrl();
                }
            }
            Glide.with(holder.icon).load(roleAudio)
                    .placeholder(AppContext.getInstance().getSkinManager().getDrawableId("ic_cover_free_record"))
                    .into(holder.icon);
            holder.nameText.setText(item.getTitle());
            holder.roleText.setText(getString(R.string.voice_role_is, item.getRoleName()));
            holder.durationText.setText(DateUtil.formatDuration(item.getDuration()));
            // A story with a storyId is saved in the cloud and gets the play, role and
            // remote-delete menu. A draft shows the saved label and gets only edit and local
            // delete.
            if (saved) {
                holder.savedText.setVisibility(View.INVISIBLE);
                holder.itemView.setOnClickListener(v -> {
                    showRecordStoryMenu(item);
                });
            } else {
                holder.savedText.setVisibility(View.VISIBLE);
                holder.itemView.setOnClickListener(v -> {
                    showStoryMenu(item);
                });
            }
        }

        @Override
        public int getItemCount() {
            // Caps the rows at five. For example, eight stories bind positions 0 to 4, and the
            // more button leads to the rest.
            return Math.min(recordStories.size(), 5);
        }

        private class RecordStoryViewHolder extends RecyclerViewSkinViewHolder {

            ImageView icon = itemView.findViewById(R.id.iv_item_icon);
            ImageView durationIcon = itemView.findViewById(R.id.iv_item_duration);
            TextView nameText = itemView.findViewById(R.id.tv_item_name);
            TextView roleText = itemView.findViewById(R.id.tv_item_role);
            TextView durationText = itemView.findViewById(R.id.tv_item_duration);
            TextView savedText = itemView.findViewById(R.id.tv_item_saved);


            /**
             * The duration icon's start margin is 37.3% of the screen width. For example, 1080 px
             * times 0.373 is 402.84, which the int cast truncates to 402.
             */
            public RecordStoryViewHolder(ViewGroup parent) {
                super(parent, R.layout.item_record_story2);
                ((ConstraintLayout.LayoutParams) durationIcon.getLayoutParams())
                        .setMarginStart((int) (ScreenUtils.getScreenWidth() * 0.373f));
                SkinUtils.background(itemView).apply();
            }

            @Override
            protected void applySkin(Context context) {
                SkinUtils.of(nameText).setTextColor("text_color_3");
                SkinUtils.of(roleText).setTextColor("text_color_5");
                SkinUtils.of(durationText).setTextColor("text_color_5");
                SkinUtils.of(durationIcon).setImage("ic_album_clock");
                SkinUtils.of(savedText).setTextColor("text_color_5");


            }
        }
    }


    /**
     * Its private constructor can still be called from the outer fragment in initViews. It maps
     * localized role names to skin icon names, and unknown names fall back to the customize icon.
     */
    class CustomizedVoiceAdapter extends RecyclerView.Adapter<CustomizedVoiceAdapter.CustomizedVoiceViewHolder> {

        private HashMap<String, String> roleNameToIcon = new HashMap<>();

        /**
         * The constructor calls getString, so the fragment must be attached when it runs; both
         * grandfather and grandmother string variants share one icon.
         */
        private CustomizedVoiceAdapter() {
            roleNameToIcon.put(getString(R.string.father), "ic_voice_character_father");
            roleNameToIcon.put(getString(R.string.mother), "ic_voice_character_mother");
            roleNameToIcon.put(getString(R.string.grandfather), "ic_voice_character_grandfather");
            roleNameToIcon.put(getString(R.string.grandmother), "ic_voice_character_grandmother");
            roleNameToIcon.put(getString(R.string.grandfather2), "ic_voice_character_grandfather");
            roleNameToIcon.put(getString(R.string.grandmother2), "ic_voice_character_grandmother");
            roleNameToIcon.put(getString(R.string.brother), "ic_voice_character_brother");
            roleNameToIcon.put(getString(R.string.sister), "ic_voice_character_sister");
            roleNameToIcon.put(getString(R.string.uncle), "ic_voice_character_uncle");
            roleNameToIcon.put(getString(R.string.aunt), "ic_voice_character_aunt");
        }

        @NonNull
        @Override
        public CustomizedVoiceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new CustomizedVoiceViewHolder(parent);
        }

        /**
         * The row is skinned first, then the role icon, the state badges, the colors and the play
         * controls are derived from the VoiceInfo's state and from the shared playback fields.
         */
        @Override
        public void onBindViewHolder(@NonNull CustomizedVoiceViewHolder holder, int position) {
            holder.refreshSkin();
            VoiceInfo info = customizedVoices.get(position);
            holder.roleText.setText(holder.itemView.getContext().getString(R.string.voice_role_is, info.getRoleName()));
            String roleName = roleNameToIcon.get(info.getRoleName());
            if (TextUtils.isEmpty(roleName)) {
                roleName = "ic_voice_character_customize";
            }
            Glide.with(holder.roleIcon)
                    .asBitmap()
                    .load(Integer.valueOf(AppContext.getInstance().getSkinManager().getDrawableId(roleName)))
                    .into(holder.roleIcon);
            // state 1: voice is ready to play, state 0: making failed
            boolean ready = info.getState() == 1;
            // Any other state counts as still in progress. It shows the making badge and
            // text_color_11, and the play button is hidden.
            boolean failed = info.getState() == 0;
            holder.stateIcon.setVisibility(ready ? View.GONE : View.VISIBLE);
            holder.stateText.setVisibility(ready ? View.GONE : View.VISIBLE);
            holder.stateIcon.setSelected(failed);
            holder.stateText.setSelected(failed);
            if (ready) {
                SkinUtils.of(holder.roleText).setTextColor("text_color_3");
            } else if (failed) {
                holder.roleText.setTextColor(holder.roleText.getContext().getResources().getColor(R.color.red_ff6464));
            } else {
                SkinUtils.of(holder.roleText).setTextColor("text_color_11");
            }
            if (failed) {
                holder.stateText.setText(R.string.making_failed);
            } else {
                holder.stateText.setText(R.string.making);
            }
            // The same voice while Started pauses. Any other case plays a known audio URL, or asks
            // generateVoiceAudio to fetch one first.
            holder.playStopIcon.setOnClickListener(v -> {
                if (playingId.equals(info.getId()) && playerState == MediaPlayService.MediaPlayerState.Started) {
                    mediaPlayerBinder.pause();
                } else {
                    if (!TextUtils.isEmpty(info.getAudioUrl())) {
                        playAudio(info.getAudioUrl(), info.getId());
                    } else {
                        generateVoiceAudio(info);
                    }
                }
            });
            holder.contentLayout.setOnClickListener(v -> {
                showVoiceMenu(info);
            });
            if (ready) {
                holder.playStopIcon.setVisibility(View.VISIBLE);
                // Only a ready row whose id matches playingId while the player is Started shows
                // the stop image and the spinning icon.
                if (playingId.equals(info.getId()) && playerState == MediaPlayService.MediaPlayerState.Started) {
                    holder.playStopIcon.setSelected(true);
                    holder.playAnimIcon.setVisibility(View.VISIBLE);
                    holder.playAnimIcon.startAnimation(holder.rotateAnimation);
                } else {
                    holder.playStopIcon.setSelected(false);
                    // Views are recycled, so the animation is cleared on every non-playing bind;
                    // otherwise a reused holder could keep spinning.
                    holder.playAnimIcon.clearAnimation();
                    holder.playAnimIcon.setVisibility(View.GONE);
                }
            } else {
                holder.playStopIcon.setVisibility(View.GONE);
                holder.playAnimIcon.clearAnimation();
                holder.playAnimIcon.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            return customizedVoices.size();
        }

        /**
         * Each holder loads its own rotation and sets a linear interpolator, so the playing icon
         * turns at a steady speed with no ease-in or ease-out.
         */
        private class CustomizedVoiceViewHolder extends RecyclerViewSkinViewHolder {

            private ViewGroup contentLayout = itemView.findViewById(R.id.layout_content);
            private TextView roleText = itemView.findViewById(R.id.tv_item_role);
            private ImageView roleIcon = itemView.findViewById(R.id.iv_item_role);
            private ImageView stateIcon = itemView.findViewById(R.id.iv_item_state);
            private TextView stateText = itemView.findViewById(R.id.tv_item_state);
            private ImageView playStopIcon = itemView.findViewById(R.id.iv_item_play_stop);
            private ImageView playAnimIcon = itemView.findViewById(R.id.iv_item_play_anim);
            private ImageView moreIcon = itemView.findViewById(R.id.iv_item_more);
            private Animation rotateAnimation = AnimationUtils.loadAnimation(itemView.getContext(), R.anim.image_rotate);

            public CustomizedVoiceViewHolder(ViewGroup parent) {
                super(parent, R.layout.item_user_customized_voice);
                rotateAnimation.setInterpolator(new LinearInterpolator());
                SkinUtils.background(contentLayout).setBackground(-1, R.dimen.size_8).apply();
                SkinUtils.of(stateText).setTextColors(itemView.getContext()
                        .getResources().getColor(R.color.white_ffffff), itemView.getContext()
                        .getResources().getColor(R.color.red_ff6464));
            }

            @Override
            protected void applySkin(Context context) {
                SkinUtils.of(playStopIcon).setSelectorImage("ic_btn_voice_character_play", "ic_btn_voice_character_stop");
                SkinUtils.of(playAnimIcon).setImage("ic_voice_character_playing");
                SkinUtils.of(moreIcon).setImage("ic_btn_voice_character_more");
                SkinUtils.of(stateIcon).setSelectorImage("ic_voice_character_making", "ic_warn");
            }
        }
    }

    /**
     * Menu for an unsaved local draft, with only edit and local delete. The RecordStory itself is
     * the data for both entries.
     */
    private void showStoryMenu(RecordStory item) {
        ArrayList<BottomListDialog.ListItem> items = new ArrayList<>();
        items.add(new BottomListDialog.ListItem(ACTION_EDIT_RECORD, "ic_edit_modify", getString(R.string.edit), item));
        items.add(new BottomListDialog.ListItem(ACTION_DELETE_LOCAL_STORY, "ic_edit_delete", getString(R.string.delete), item));
        BottomListDialog.Builder dialogBuilder = new BottomListDialog.Builder().setItems(item.getTitle(), items, true).setDialogTag(storyTag);
        BottomListDialog dialog = dialogBuilder.build();
        dialog.showIfNeeded(getChildFragmentManager());
    }

    /**
     * requestNeeded picks server deletion by storyId or local removal. A local success refreshes
     * only the draft half of the list, and a failure shows a toast. The dialog is dismissed in
     * every case.
     */
    private void confirmDeleteRecordStory(RecordStory item, boolean requestNeeded) {
        new PopDialog2.PopDialogBuilder(getContext())
                .setTitle(R.string.hint)
                .setMessage(R.string.confirm_delete_story)
                .setPositiveButton(R.string.confirm, (dialog, which) -> {
                    if (requestNeeded) {
                        deleteRecordStory(item.getStoryId());
                    } else {
                        if (AppContext.getInstance().getRecordStoryManager().deleteLocalRecordStory(item)) {
                            refreshLocalRecordStories();
                        } else {
                            ToastUtil.show(getContext(), getString(R.string.delete_fail));
                        }
                    }
                    dialog.dismiss();
                })
                .setNegativeButton(R.string.cancel, (dialog, which) -> {
                    dialog.dismiss();
                }).setCancelable(true).show();
    }

    /**
     * Deletes a voice on the server by id. UserWorksDeleteVoiceCallback gets the request and the
     * VoiceInfo to act on the result.
     */
    private void deleteCustomizedVoice(VoiceInfo info) {
        VoiceRequest request = new VoiceRequest();
        request.callbacks.add(new UserWorksDeleteVoiceCallback(this, request, info));
        AppContext.getInstance().getVoiceManager().requestDeleteVoice(request, info.getId());
    }

    /**
     * Menu for a cloud story. Both play entries carry a MusicItem built from the title, the audio
     * URL, the number 7 and the storyId. The role and delete entries carry the RecordStory, which
     * matches the casts in onAttachFragment.
     */
    private void showRecordStoryMenu(RecordStory item) {
        ArrayList<BottomListDialog.ListItem> items = new ArrayList<>();
        MusicItem musicItem = new MusicItem(item.getTitle(), item.getAudioUrl(), 7, item.getStoryId());
        items.add(new BottomListDialog.ListItem(ACTION_PLAY_ON_DEVICE, "ic_edit_device_play", getString(R.string.device_play), musicItem));
        items.add(new BottomListDialog.ListItem(ACTION_PLAY_ON_APP, "ic_edit_app_play", getString(R.string.play_on_app), musicItem));
        items.add(new BottomListDialog.ListItem(ACTION_MODIFY_ROLE, "ic_edit_rename", getString(R.string.modify_voice_role), item));
        items.add(new BottomListDialog.ListItem(ACTION_DELETE_STORY, "ic_edit_delete", getString(R.string.delete), item));
        BottomListDialog.Builder dialogBuilder = new BottomListDialog.Builder().setItems(item.getTitle(), items, true).setDialogTag(storyTag);
        BottomListDialog dialog = dialogBuilder.build();
        dialog.showIfNeeded(getChildFragmentManager());
    }


}
