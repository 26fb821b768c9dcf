/*
 * Shows and controls what a connected device is playing: title, cover, source badge, collect and
 * subtitle buttons, volume, power-off countdown, play mode, progress bar and a horizontal strip of
 * selectable voices. The views are bound once in bindViews, which ends with a first
 * refreshPlayerUi and refreshVoiceList. After that, local broadcasts handled by stateReceiver and
 * a one-second polling loop in ProgressUpdater keep them current. Each device command sends a
 * BaseApiRequest or VoiceTokenRequest tied to this fragment, and its PendingTask shows or hides
 * loading and reports errors. All displayed state is read from the shared device and voice
 * controllers through AppManager, cached by loadPlayState into mediaName, sourceType, resourceId,
 * contentItem and deviceMusic.
 */
package com.telbetia.sr.mobile.ui.device.music;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.content.ContentItem2;
import com.telbetia.sr.mobile.controller.device.MediaItem2;
import com.telbetia.sr.mobile.controller.device.state.DeviceStateController;
import com.telbetia.sr.mobile.controller.voice.VoiceRecord;
import com.telbetia.sr.mobile.controller.voice.VoiceTokenRequest;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.base.BaseFragment;
import com.telbetia.sr.mobile.ui.content.ContentActions;
import com.telbetia.sr.mobile.ui.content.obsalin.ObsaLinAlbumActivity;
import com.telbetia.sr.mobile.ui.content.obsalin.ObsaLinSubtitleActivity;
import com.telbetia.sr.mobile.ui.home.DeviceTimerDialogAdapter;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.ConfirmDialog;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.ListDialog;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.NoDeviceDialog;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.VolumeDialog;
import com.telbetia.sr.mobile.ui.shared.recycler_view.RecyclerViewListDecoration;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.ui.shared.InfiniteRotateAnimation;
import com.telbetia.sr.mobile.ui.voice.VoiceManageActivity;
import com.telbetia.sr.mobile.utility.CommonUtils;
import com.telbetia.sr.mobile.utility.DateUtils;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DeviceMusicDevicePlayerFragment extends BaseFragment implements View.OnClickListener {
    /**
     * True only between onViewCreated and onDestroyView; setUserVisibleHint checks it so it never
     * refreshes views that are unbound or already nulled by clearViews.
     */
    private boolean viewCreated;
    /**
     * mediaName, sourceType, resourceId, contentItem and deviceMusic are written only by
     * loadPlayState, so their values are as fresh as the last refreshPlayerUi call.
     */
    private String mediaName;
    private String sourceType;
    private String resourceId;
    private ContentItem2 contentItem;
    /**
     * Item used for collect and uncollect calls; null when the device state gives neither a
     * content item nor both a source type and a resource id, and then the collect click does
     * nothing.
     */
    private MediaItem2 deviceMusic;

    private ImageView sourceIcon;
    private ImageView coverImage;
    private ImageView collectButton;
    private ImageView volumeButton;
    private ImageView timerButton;
    private ImageView subtitleButton;
    private ImageView playControllerButton;
    private ImageView playModeButton;
    private ImageView prevButton;
    private ImageView playButton;
    private ImageView nextButton;
    private ImageView playListButton;
    private ImageView enterAlbumIcon;
    private ImageView rightArrowIcon;
    private ImageView reportButton;

    private TextView musicNameText;
    private TextView otherResourceText;
    private TextView currentTimeText;
    private TextView totalTimeText;
    private TextView enterAlbumText;
    private TextView powerOffText;

    private SeekBar seekBar;
    private ConstraintLayout albumLayout;

    private RecyclerView effectList;
    private AudioEffectAdapter audioEffectAdapter;
    private VolumeDialog volumeDialog;
    /**
     * At most one countdown runs at a time; startPoweroffTimer cancels the previous one before
     * creating another, and onDestroyView cancels it for good.
     */
    private CountDownTimer poweroffTimer;
    private InfiniteRotateAnimation coverAnimation;
    /**
     * Rotation in degrees that the cover keeps while paused, accumulated across pauses so the next
     * spin continues from where the last one stopped.
     */
    private float coverRotation;
    private final ProgressUpdater progressUpdater = new ProgressUpdater();
    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * builds the fragment; the progress polling runs there.
     */
    private final Handler handler = new Handler();
    /**
     * Receives the local broadcasts registered in registerSkinReceiver and refreshes only the part
     * of the screen each action affects, rather than running a full refreshPlayerUi for every
     * event. The receiver is registered in onViewCreated and unregistered in onDestroyView before
     * clearViews, so the view fields it touches are non-null whenever it runs.
     */
    private final BroadcastReceiver stateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction() == null) {
                return;
            }
            switch (intent.getAction()) {
                // A new device state can change the volume range, the remaining power-off time and
                // the play mode, so all three are reloaded.
                case "BROADCAST_ACTION_DEVICE_STATE":
                    volumeDialog.loadVolumeRange();
                    startPoweroffTimer();
                    updatePlayModeIcon();
                    break;
                case "BROADCAST_ACTION_REFRESH_DEVICE_PLAYER_SEEKBAR":
                    // Restarting polling here resumes updates that a seek-bar drag stopped,
                    // because onStopTrackingTouch does not restart them when it sends a seek.
                    if (AppManager.getInstance().getDeviceController().isFeatureEnabled("device_play_progress")) {
                        startProgressUpdates();
                    }
                    break;
                case "BROADCAST_ACTION_DEVICE_PLAY_STATE_CHANGED":
                    if (AppManager.getInstance().getDeviceController().isFeatureEnabled("device_play_progress")) {
                        startProgressUpdates();
                    }
                    refreshPlayerUi();
                    break;
                // Both voice actions lead to the same refresh. Whether a voice is selected also
                // decides whether the progress row is shown, so that visibility is recomputed as
                // well.
                case "BROADCAST_ACTION_CURRENT_DEVICE_VOICE_CHANGED":
                case "BROADCAST_ACTION_DEVICE_VOICE_INFO_LIST":
                    refreshVoiceList();
                    updateProgressVisibility();
                    break;
                case "BROADCAST_ACTION_PUSH_MUSIC_INFO_LIST":
                    // Sets only the collect button's look and whether it can be clicked, from
                    // deviceMusic and the user's collection. Unlike updateActionButtons, this case
                    // does not check the source type or whether the device is connected.
                    if (deviceMusic == null) {
                        collectButton.setBackground(null);
                        ViewStyles.setImageFromResource(getContext(), collectButton, "ic_content_collect_unclickable");
                        collectButton.setClickable(false);
                    } else {
                        ViewStyles.setSelectedBackground(getContext(), collectButton, "ic_content_not_collect", "ic_content_collect");
                        collectButton.setSelected(AppManager.getInstance().getUserController().isMusicCollected(deviceMusic));
                        collectButton.setClickable(true);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Polling loop. Each run pushes the device's current progress into the bar and schedules
     * itself again 1000 ms later. It stops only when stopProgressUpdates removes the pending post.
     */
    class ProgressUpdater implements Runnable {
        @Override
        public void run() {
            updateProgress(AppManager.getInstance().getDeviceController().getDeviceState().getProgress());
            handler.postDelayed(progressUpdater, 1000);
        }
    }

    // 声音效果
    class AudioEffectAdapter extends RecyclerView.Adapter<RecyclerViewSkinViewHolder> {
        // 0: 原声; 1: 定制声音入口
        static final int ORIGINAL_TYPE = 0;
        /**
         * Voice-strip entries are either these Integer markers or VoiceRecord objects;
         * onBindViewHolder tells them apart with instanceof, so real voices must never be stored
         * as Integers.
         */
        static final int CUSTOM_TYPE = 1;

        // 主播角色形象
        private final HashMap<String, String> characterIcons = new HashMap<>();

        // 特定声音形象
        private final HashMap<String, String> particularIcons = new HashMap<>();

        // 声音列表
        private final ArrayList<Object> voiceItems = new ArrayList<>();
        /**
         * Voice shown as selected; null or an empty voice id means the original sound is selected.
         */
        private VoiceRecord currentVoice;

        /**
         * Adapter for the voice strip. The constructor fills two lookup tables: one from a
         * VoiceRecord role string to an icon name, and one from a VoiceRecord name to an icon
         * name. Roles or names that are not in a table get the generic customize icon. Clicks on
         * the original entry or on a voice go to selectVoice; the custom entry opens
         * VoiceManageActivity.
         */
        public AudioEffectAdapter() {
            characterIcons.put("爸爸", "ic_player_character_father");
            characterIcons.put("妈妈", "ic_player_character_mother");
            characterIcons.put("爷爷", "ic_player_character_grandfather");
            characterIcons.put("奶奶", "ic_player_character_grandmother");
            characterIcons.put("外公", "ic_player_character_grandfather");
            characterIcons.put("外婆", "ic_player_character_grandmother");
            characterIcons.put("哥哥", "ic_player_character_brother");
            characterIcons.put("姐姐", "ic_player_character_sister");
            characterIcons.put("叔叔", "ic_player_character_uncle");
            characterIcons.put("阿姨", "ic_player_character_aunt");

            particularIcons.put("蛋蛋", "ic_player_character_alphaegg");
            particularIcons.put("萌小新", "ic_player_character_shin_chan");
            particularIcons.put("小桃丸", "ic_player_character_momoko");
        }

        /**
         * Selecting null asks the voice controller to clear the device's voice; onBindViewHolder
         * then marks the original entry as selected, because currentVoice will have no voice id.
         */
        private void onOriginalEffectClick(View view) {
            CommonUtils.reportDeviceHomeFunctionClick("select_original_audio_effect");
            selectVoice(null);
        }

        /**
         * Chooses the analytics event by which list holds the record, checked with List.contains
         * and so with VoiceRecord.equals. Public voices are checked first, then customize voices;
         * anything else counts as a user-made voice. Particular voices also add their name to the
         * event key. Either list may be null, and is then skipped.
         */
        private void onVoiceEffectClick(VoiceRecord voiceRecord, View view) {
            List<VoiceRecord> commonList = AppManager.getInstance().getVoiceController().getPublicVoices();
            List<VoiceRecord> particularList = AppManager.getInstance().getVoiceController().getCustomizeVoices();
            if (commonList != null && commonList.contains(voiceRecord)) {
                CommonUtils.reportDeviceHomeFunctionClick("select_common_audio_effect");
            } else if (particularList != null && particularList.contains(voiceRecord)) {
                CommonUtils.reportDeviceHomeFunctionClick("select_particular_audio_effect_" + voiceRecord.getName());
            } else {
                CommonUtils.reportDeviceHomeFunctionClick("select_customize_audio_effect");
            }
            selectVoice(voiceRecord);
        }

        private void onVoiceTrainClick(View view) {
            CommonUtils.reportDeviceHomeFunctionClick("voice_train");
            Intent intent = new Intent(getActivity(), VoiceManageActivity.class);
            startActivity(intent);
        }

        /**
         * Row view holder. Its skin hook colours the name with two state colours, so setSelected
         * on nameText switches its colour, and draws the bordered decoration that marks the
         * selected row.
         */
        private class AudioEffectViewHolder extends RecyclerViewSkinViewHolder {
            private final TextView nameText;
            private final ImageView icon;
            private final ImageView decoration;

            public AudioEffectViewHolder(View itemView) {
                super(itemView);

                icon = itemView.findViewById(R.id.iv_item_icon);
                decoration = itemView.findViewById(R.id.iv_item_decoration);
                nameText = itemView.findViewById(R.id.tv_item_name);
            }

            @Override
            protected void onSkinChanged(Context context) {
                ViewStyles.setTextColorStyle(nameText, "text_color_3");
                ViewStyles.setTextStateColorsByName(nameText, "text_color_5", "text_color_2");
                ViewStyles.imageBuilder(decoration).setBorderedFill("", R.dimen.size_17_dot_5,
                        true, true, true,
                        true, R.dimen.size_2, "color_2");
            }
        }

        /**
         * Replaces the list contents without notifying; the caller must call notifyDataSetChanged
         * afterwards, as refreshVoiceList does.
         */
        public void setVoiceList(ArrayList<Object> data) {
            voiceItems.clear();
            voiceItems.addAll(data);
        }

        public void setCurrentVoice(VoiceRecord voiceRecord) {
            currentVoice = voiceRecord;
        }

        /**
         * A lookup miss returns null, which TextUtils.isEmpty treats as empty, so unknown roles
         * get the customize icon instead of a null resource name.
         */
        public String getCharacterIcon(String character) {
            String icon = characterIcons.get(character);
            if (TextUtils.isEmpty(icon)) {
                icon = "ic_player_character_customize";
            }
            return icon;
        }

        public String getParticularIcon(String name) {
            String icon = particularIcons.get(name);
            if (TextUtils.isEmpty(icon)) {
                icon = "ic_player_character_customize";
            }
            return icon;
        }

        /**
         * Every row uses the same layout and holder type; the viewType argument is ignored because
         * rows differ only in how they are bound.
         */
        @NonNull
        @Override
        public RecyclerViewSkinViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_audio_effect, parent, false);
            return new AudioEffectViewHolder(view);
        }

        @Override
        public int getItemCount() {
            return voiceItems.size();
        }

        /**
         * Binds one of three row kinds. The ORIGINAL marker is selected when no voice id is set.
         * The CUSTOM marker is never selected and opens voice training. A VoiceRecord is labelled
         * by its role when its type is 0, by its name with a local icon when its type is 1, and by
         * its name with its role icon loaded through Glide when its type is 2. The early returns
         * keep the marker rows from reaching the VoiceRecord cast below.
         */
        @Override
        public void onBindViewHolder(@NonNull RecyclerViewSkinViewHolder holder, int position) {
            // The skin is reapplied on every bind because recycled holders may have been styled
            // under an earlier skin.
            holder.updateSkin();
            if (holder instanceof AudioEffectViewHolder) {
                AudioEffectViewHolder viewHolder = (AudioEffectViewHolder) holder;
                if (voiceItems.get(position) instanceof Integer && ((Integer) voiceItems.get(position)) == ORIGINAL_TYPE) {
                    viewHolder.nameText.setText(R.string.original_effect);
                    viewHolder.itemView.setOnClickListener(this::onOriginalEffectClick);

                    if (currentVoice != null && !TextUtils.isEmpty(currentVoice.getVoiceId())) {
                        viewHolder.nameText.setSelected(false);
                        viewHolder.decoration.setVisibility(View.GONE);
                    } else {
                        // 未选择声音的情况下，原声被标记为选中
                        viewHolder.nameText.setSelected(true);
                        viewHolder.decoration.setVisibility(View.VISIBLE);
                    }
                    ViewStyles.setImageFromResource(getContext(), viewHolder.icon, "ic_player_character_ost");
                    return;
                }

                if (voiceItems.get(position) instanceof Integer && ((Integer) voiceItems.get(position)) == CUSTOM_TYPE) {
                    viewHolder.nameText.setText(R.string.custom_parent_voice);
                    viewHolder.itemView.setOnClickListener(this::onVoiceTrainClick);

                    ViewStyles.setImageFromResource(getContext(), viewHolder.icon, "ic_player_plus");
                    viewHolder.nameText.setSelected(false);
                    viewHolder.decoration.setVisibility(View.GONE);
                    return;
                }

                VoiceRecord voiceRecord = (VoiceRecord) voiceItems.get(position);
                switch (voiceRecord.getType()) {
                    case 0:
                        viewHolder.nameText.setText(voiceRecord.getRole());
                        ViewStyles.setImageFromResource(getContext(), viewHolder.icon, getCharacterIcon(voiceRecord.getRole()));
                        break;
                    case 1:
                        viewHolder.nameText.setText(voiceRecord.getName());
                        ViewStyles.setImageFromResource(getContext(), viewHolder.icon, getParticularIcon(voiceRecord.getName()));
                        break;
                    case 2:
                        viewHolder.nameText.setText(voiceRecord.getName());
                        Glide.with(viewHolder.icon)
                                .load(voiceRecord.getRoleIcon())
                                .placeholder(AppManager.getInstance().getDataManager().getDrawableId("ic_player_character_customize"))
                                .into(viewHolder.icon);
                        break;
                    default:
                        break;
                }

                // A voice row is selected only when both its voice id and its type match the
                // current voice, so records that share an id but differ in type stay apart.
                if (currentVoice != null && CommonUtils.isEqualSafe(currentVoice.getVoiceId(), voiceRecord.getVoiceId()) && currentVoice.getType() == voiceRecord.getType()) {
                    // 标记已选中的分身
                    viewHolder.nameText.setSelected(true);
                    viewHolder.decoration.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.nameText.setSelected(false);
                    viewHolder.decoration.setVisibility(View.GONE);
                }
                // Listeners are set again on each bind so that a recycled row never keeps the
                // click target of its earlier record.
                viewHolder.itemView.setOnClickListener(v -> onVoiceEffectClick(voiceRecord, v));
            }
        }
    }

    /**
     * Registers stateReceiver for the six actions it handles. It does nothing when the fragment is
     * detached, because LocalBroadcastManager needs a context.
     */
    private void registerSkinReceiver() {
        if (getContext() == null) {
            return;
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("BROADCAST_ACTION_DEVICE_STATE");
        intentFilter.addAction("BROADCAST_ACTION_REFRESH_DEVICE_PLAYER_SEEKBAR");
        intentFilter.addAction("BROADCAST_ACTION_DEVICE_PLAY_STATE_CHANGED");
        intentFilter.addAction("BROADCAST_ACTION_CURRENT_DEVICE_VOICE_CHANGED");
        intentFilter.addAction("BROADCAST_ACTION_DEVICE_VOICE_INFO_LIST");
        intentFilter.addAction("BROADCAST_ACTION_PUSH_MUSIC_INFO_LIST");
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(stateReceiver, intentFilter);
    }

    /**
     * Must run before clearViews. Otherwise a late broadcast could reach views that have already
     * been set to null.
     */
    private void unregisterSkinReceiver() {
        if (getContext() == null) {
            return;
        }
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(stateReceiver);
    }

    /**
     * Looks up every view and attaches this fragment as the click listener for the buttons. It
     * then builds the voice adapter and the volume dialog, and sets up the seek bar if the device
     * supports seeking. The order matters: the final refreshPlayerUi uses volumeDialog and
     * reportButton, so both must already exist.
     */
    private void bindViews(View root) {
        musicNameText = root.findViewById(R.id.tv_music_name);
        sourceIcon = root.findViewById(R.id.iv_orig_source);
        coverImage = root.findViewById(R.id.iv_music_cover);
        otherResourceText = root.findViewById(R.id.tv_from_other_resource);

        collectButton = root.findViewById(R.id.iv_collect);
        volumeButton = root.findViewById(R.id.iv_volume);
        timerButton = root.findViewById(R.id.iv_timer);
        powerOffText = root.findViewById(R.id.tv_poweroff);
        subtitleButton = root.findViewById(R.id.iv_subtitle);
        seekBar = root.findViewById(R.id.seek_bar);
        currentTimeText = root.findViewById(R.id.tv_current_time);
        totalTimeText = root.findViewById(R.id.tv_total_time);
        playControllerButton = root.findViewById(R.id.iv_play_controller);
        playModeButton = root.findViewById(R.id.iv_play_mode);
        prevButton = root.findViewById(R.id.iv_play_pre);
        playButton = root.findViewById(R.id.iv_play);
        nextButton = root.findViewById(R.id.iv_play_next);
        playListButton = root.findViewById(R.id.iv_play_list);
        effectList = root.findViewById(R.id.rv_audio_effect);
        albumLayout = root.findViewById(R.id.cl_enter_album);
        enterAlbumText = root.findViewById(R.id.tv_enter_album);
        enterAlbumIcon = root.findViewById(R.id.iv_enter_album);
        rightArrowIcon = root.findViewById(R.id.iv_right_arrow);

        collectButton.setOnClickListener(this);
        volumeButton.setOnClickListener(this);
        timerButton.setOnClickListener(this);
        subtitleButton.setOnClickListener(this);
        playModeButton.setOnClickListener(this);
        prevButton.setOnClickListener(this);
        playButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        playListButton.setOnClickListener(this);
        albumLayout.setOnClickListener(this);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        effectList.setLayoutManager(linearLayoutManager);
        // 声音列表初始化
        audioEffectAdapter = new AudioEffectAdapter();
        effectList.setAdapter(audioEffectAdapter);

        // 音量调节对话框初始化
        volumeDialog = new VolumeDialog.VolumeDialogBuilder(getContext())
                .setCallback(progress -> setVolumeLevel(progress))
                .create();

        // Seeking is enabled only when the device reports the "seek" feature; otherwise the bar
        // only displays progress and takes no touches.
        if (AppManager.getInstance().getDeviceController().isFeatureEnabled("seek")) {
            seekBar.setClickable(true);
            seekBar.setEnabled(true);
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                // Last position picked by the user's drag; it is sent to the device only when the
                // touch ends.
                private int targetPosition;

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    if (fromUser) {
                        // Turns the per-mille bar progress into a media time. For example, a media
                        // time of 300 and a progress of 250 give 300 * 250 / 1000 = 75, which is
                        // shown right away in the current-time text. The multiplication happens
                        // before the division, so integer truncation loses less.
                        targetPosition = AppManager.getInstance().getDeviceController().getDeviceState().getMediaTime() * progress / 1000;
                        currentTimeText.setText(DateUtils.formatSeconds(targetPosition));
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    // Polling stops during the drag so that device progress updates don't move the
                    // thumb out from under the user's finger.
                    stopProgressUpdates();
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    CommonUtils.reportDeviceHomeFunctionClick("click_device_player_seek_bar");

                    VoiceRecord currentVoice = AppManager.getInstance().getVoiceController().getCurrentVoice();
                    // For variable content with a chosen voice on a device that supports voice
                    // choosing, no seek is sent; polling just resumes. In every other case, a seek
                    // is requested only when the media length is positive. This matches the case
                    // where refreshPlayerUi hides the bar.
                    if (contentItem != null && contentItem.isVariableResource()
                            && AppManager.getInstance().getDeviceController().isFeatureEnabled("device_player_voice_choose")
                            && currentVoice != null && !TextUtils.isEmpty(currentVoice.getVoiceId())) {
                        // 如果支持CustomVoiceList 且有自定义音进拖拽进度条刷新进度
                        startProgressUpdates();
                    } else {
                        if (AppManager.getInstance().getDeviceController().getDeviceState().getMediaTime() > 0) {
                            BaseApiRequest baseApiRequest = new BaseApiRequest();
                            AppManager.getInstance().getDeviceController().requestSeekTo(baseApiRequest, targetPosition);
                        }
                    }
                }
            });
        } else {
            seekBar.setClickable(false);
            seekBar.setEnabled(false);
        }
        // The bar is scaled to 1000 steps, so progress values are per mille of the media length;
        // updateProgress and the seek listener both use this scale.
        seekBar.setMax(1000);

        //举报按钮
        reportButton = root.findViewById(R.id.iv_report);
        reportButton.setOnClickListener(this::openContentDetail);

        // Update UI
        refreshPlayerUi();
        refreshVoiceList();
    }

    /**
     * Opens the report menu for what is playing. The content item supplies the id and the media
     * id; without it, resourceId is used as the id. Only when both are missing and the title is
     * empty does the method return. A title alone is enough to open the menu, with empty ids.
     */
    private void openContentDetail(View view) {
        String itemName = musicNameText.getText().toString();
        String itemId = "", mediaId = "";
        if (contentItem != null) {
            itemId = contentItem.getContentId();
            mediaId = contentItem.getExtraInfo();
        } else if (!TextUtils.isEmpty(resourceId)) {
            itemId = resourceId;
        } else if (TextUtils.isEmpty(itemName)) {
            return;
        }
        ContentActions.showReportMenu(view.getContext(), mediaId, itemId, itemName, false, false);
    }

    /**
     * Arguments are set to an empty bundle; all displayed data comes from the shared device state,
     * not from arguments.
     */
    public static DeviceMusicDevicePlayerFragment newInstance() {
        DeviceMusicDevicePlayerFragment fragment = new DeviceMusicDevicePlayerFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Picks one of three layouts for the action row. If "support_subtitles_and_collect" is
     * enabled, both buttons are shown and enabled by connection and content. Otherwise a positive
     * "collect_level" config shows collect, and a level above 1 also shows subtitles. With
     * neither, both buttons are hidden. Afterwards volume and timer visibility come from their own
     * features. The right margins are then spread according to how many buttons are visible.
     */
    private void updateActionButtons() {
        int collectLevel = AppManager.getInstance().getDeviceController().getIntConfig("collect_level");
        boolean newSubtitlesAndCollect = AppManager.getInstance().getDeviceController().isFeatureEnabled("support_subtitles_and_collect");
        boolean isConnected = AppManager.getInstance().getDeviceController().getDeviceState().isOnline();

        if (newSubtitlesAndCollect) {
            collectButton.setVisibility(View.VISIBLE);
            subtitleButton.setVisibility(View.VISIBLE);

            // Collecting needs both a connected device and a deviceMusic item; in every other case
            // the button shows the unclickable icon with no background.
            if (isConnected && deviceMusic != null) {
                // Collecting is offered only for sources from the "obsalin" or "form_story"
                // sources.
                if (CommonUtils.isEqualSafe(sourceType, "obsalin") || CommonUtils.isEqualSafe(sourceType, "form_story")) {
                    ViewStyles.setSelectedBackground(getContext(), collectButton, "ic_content_not_collect", "ic_content_collect");
                    collectButton.setSelected(AppManager.getInstance().getUserController().isMusicCollected(deviceMusic));
                    collectButton.setClickable(true);
                } else {
                    collectButton.setBackground(null);
                    ViewStyles.setImageFromResource(getContext(), collectButton, "ic_content_collect_unclickable");
                    collectButton.setClickable(false);
                }
            } else {
                collectButton.setBackground(null);
                ViewStyles.setImageFromResource(getContext(), collectButton, "ic_content_collect_unclickable");
                collectButton.setClickable(false);
            }

            // Subtitles need a connected device, a content item that reports rich content, and
            // subtitles enabled on the device controller.
            if (isConnected && contentItem != null && AppManager.getInstance().getDeviceController().isSubtitleEnabled() && contentItem.isHasRich()) {
                ViewStyles.setImageFromResource(getContext(), subtitleButton, "ic_player_subtitle");
                subtitleButton.setClickable(true);
            } else {
                ViewStyles.setImageFromResource(getContext(), subtitleButton, "ic_player_subtitle_unclickable");
                subtitleButton.setClickable(false);
            }
        } else if (collectLevel > 0) {
            collectButton.setVisibility(View.VISIBLE);

            // In this config-driven layout, collecting also needs the device media type to equal
            // 1. When that test fails, the album entry is hidden as well.
            if (isConnected && (CommonUtils.isEqualSafe(sourceType, "obsalin") || CommonUtils.isEqualSafe(sourceType, "form_story"))
                    && AppManager.getInstance().getDeviceController().getDeviceState().getMediaType() == 1) {
                ViewStyles.setSelectedBackground(getContext(), collectButton, "ic_content_not_collect", "ic_content_collect");
                collectButton.setSelected(AppManager.getInstance().getUserController().isMusicCollected(deviceMusic));
                collectButton.setClickable(true);
            } else {
                collectButton.setBackground(null);
                ViewStyles.setImageFromResource(getContext(), collectButton, "ic_content_collect_unclickable");
                collectButton.setClickable(false);

                albumLayout.setVisibility(View.GONE);
            }

            if (collectLevel > 1) {
                subtitleButton.setVisibility(View.VISIBLE);

                if (contentItem != null && AppManager.getInstance().getDeviceController().isSubtitleEnabled()
                        && contentItem.isHasRich()) {
                    ViewStyles.setImageFromResource(getContext(), subtitleButton, "ic_player_subtitle");
                    subtitleButton.setClickable(true);
                } else {
                    ViewStyles.setImageFromResource(getContext(), subtitleButton, "ic_player_subtitle_unclickable");
                    subtitleButton.setClickable(false);
                }
            } else {
                subtitleButton.setVisibility(View.GONE);
            }
        } else {
            collectButton.setVisibility(View.GONE);
            subtitleButton.setVisibility(View.GONE);
        }

        volumeButton.setVisibility(AppManager.getInstance().getDeviceController()
                .isFeatureEnabled("volume") ? View.VISIBLE : View.GONE);
        timerButton.setVisibility(AppManager.getInstance().getDeviceController()
                .isFeatureEnabled("poweroff_v2") ? View.VISIBLE : View.GONE);

        // Counts the visible buttons among collect, volume, timer and subtitle to choose the
        // spacing. Two buttons use size_72, three or four use size_38, and zero or one use no
        // margin.
        int visibleButtons = (collectButton.getVisibility() == View.VISIBLE ? 1 : 0)
                + (volumeButton.getVisibility() == View.VISIBLE ? 1 : 0)
                + (timerButton.getVisibility() == View.VISIBLE ? 1 : 0)
                + (subtitleButton.getVisibility() == View.VISIBLE ? 1 : 0);
        int buttonMargin;

        switch (visibleButtons) {
            case 2:
                buttonMargin = getResources().getDimensionPixelOffset(R.dimen.size_72);
                break;
            case 3:
            case 4:
                buttonMargin = getResources().getDimensionPixelOffset(R.dimen.size_38);
                break;
            default:
                buttonMargin = 0;
                break;
        }

        ConstraintLayout.LayoutParams collectParams = (ConstraintLayout.LayoutParams) collectButton.getLayoutParams();
        ConstraintLayout.LayoutParams volumeParams = (ConstraintLayout.LayoutParams) volumeButton.getLayoutParams();
        ConstraintLayout.LayoutParams timerParams = (ConstraintLayout.LayoutParams) timerButton.getLayoutParams();
        ConstraintLayout.LayoutParams subtitleParams = (ConstraintLayout.LayoutParams) subtitleButton.getLayoutParams();
        // Only a button with a visible button after it gets a right margin, so the last visible
        // one stays flush. For example, with volume and timer visible but subtitle hidden, volume
        // gets the margin and timer gets 0. The subtitle params are set back unchanged.
        collectParams.rightMargin = buttonMargin;
        volumeParams.rightMargin = timerButton.getVisibility() == View.VISIBLE || subtitleButton.getVisibility() == View.VISIBLE
                ? buttonMargin : 0;
        timerParams.rightMargin = subtitleButton.getVisibility() == View.VISIBLE ? buttonMargin : 0;
        collectButton.setLayoutParams(collectParams);
        volumeButton.setLayoutParams(volumeParams);
        timerButton.setLayoutParams(timerParams);
        subtitleButton.setLayoutParams(subtitleParams);
    }

    /**
     * Full redraw from device state. It first re-caches state through loadPlayState. Then, for a
     * connected device, it sets the cover, source badge and cover rotation, and clears them for a
     * disconnected one. After that it updates the action buttons, the title and play button, the
     * volume range, the power-off countdown, the play-mode icon and whether the progress row is
     * visible. It is called from bindViews and on each play-state broadcast.
     */
    private void refreshPlayerUi() {
        loadPlayState();
        DeviceStateController deviceState = AppManager.getInstance().getDeviceController().getDeviceState();
        if (deviceState.isOnline()) {
            // The real cover, source badge and album entry are shown only for "obsalin" content
            // with a resolved content item. Everything else gets the default round cover.
            if (TextUtils.isEmpty(sourceType) || TextUtils.isEmpty(resourceId) || !CommonUtils.isEqualSafe(sourceType, "obsalin") || contentItem == null) {
                // The cover is loaded through Glide with CircleCrop, so it is round like the real
                // album cover that loadAlbumCover draws.
                Glide.with(coverImage).load(AppManager.getInstance().getDataManager().getDrawableId("ic_cover_default")).transform(new CircleCrop()).into(coverImage);

                // Only a "kaola" source shows the extra text under the title; every other
                // non-obsalin source hides it.
                otherResourceText.setVisibility(CommonUtils.isEqualSafe(sourceType, "kaola") ? View.VISIBLE : View.GONE);
                effectList.setVisibility(View.INVISIBLE);
                albumLayout.setVisibility(View.GONE);
                sourceIcon.setVisibility(View.GONE);
            } else {
                loadAlbumCover();

                // The badge is chosen from the device's reported media source string, not from the
                // cached sourceType, so both must be set for a badge to appear.
                if ("xmly".equals(deviceState.getMediaSource())) {
                    sourceIcon.setVisibility(View.VISIBLE);
                    ViewStyles.setImageFromResource(getContext(), sourceIcon, "ic_ximalaya");
                } else if ("obsalin".equals(deviceState.getMediaSource())) {
                    sourceIcon.setVisibility(View.VISIBLE);
                    ViewStyles.setImageFromResource(getContext(), sourceIcon, "ic_taoyun_build");
                } else {
                    sourceIcon.setVisibility(View.GONE);
                }

                otherResourceText.setVisibility(View.GONE);
            }

            // 更新图标动画
            if (playButton.isSelected()) {
                // Start rotating the music cover
                if (coverAnimation == null) {
                    coverAnimation = new InfiniteRotateAnimation();
                    // One full turn takes 40000 ms. The animation object is created once and
                    // reused, so each play resumes with the same settings.
                    coverAnimation.setDuration(40000);
                }

                // Repeat until the play state changes
                if (coverAnimation.hasEnded() || !coverAnimation.hasStarted()) {
                    coverImage.startAnimation(coverAnimation);
                }
            } else {
                if (coverAnimation != null && coverAnimation.hasStarted()) {
                    //Stop rotating the music cover
                    coverAnimation.cancel();
                    // Saves where the cover stopped by adding the animation's angle to the
                    // previous rest angle, modulo 360. For example, an angle of 90 added to a
                    // saved 300 gives 390 % 360 = 30 degrees.
                    coverRotation = (coverAnimation.getAngle() + coverRotation) % 360;
                    coverImage.setRotation(coverRotation);
                }
            }
        } else {
            Glide.with(coverImage).load(AppManager.getInstance().getDataManager().getDrawableId("ic_cover_default")).transform(new CircleCrop()).into(coverImage);
            effectList.setVisibility(View.INVISIBLE);
            albumLayout.setVisibility(View.GONE);
            otherResourceText.setVisibility(View.GONE);
            sourceIcon.setVisibility(View.GONE);

            if (coverAnimation != null && coverAnimation.hasStarted()) {
                //Stop rotating the music cover
                coverAnimation.cancel();
            }
            // When disconnected, the saved coverRotation is not applied here; the view is set back
            // to upright.
            coverImage.setRotation(0);
        }

        // 更新收藏和字幕按钮
        updateActionButtons();

        if (deviceState.isOnline()) {
            // The title prefers the device's media name, then the content item's name, and
            // otherwise a playing or nothing-playing placeholder. The text is set only when it
            // differs, so an unchanged title is not reset. The report button is shown only when a
            // real title exists.
            if (!TextUtils.isEmpty(mediaName)) {
                if (!CommonUtils.isEqualSafe(musicNameText.getText().toString(), mediaName)) {
                    musicNameText.setText(mediaName);
                }
                reportButton.setVisibility(View.VISIBLE);
            } else if (contentItem != null && !TextUtils.isEmpty(contentItem.getContentName())) {
                if (!CommonUtils.isEqualSafe(musicNameText.getText().toString(), contentItem.getContentName())) {
                    musicNameText.setText(contentItem.getContentName());
                }
                reportButton.setVisibility(View.VISIBLE);
            } else {
                musicNameText.setText(deviceState.isPlaying() ? R.string.is_playing : R.string.no_play_content);
                reportButton.setVisibility(View.GONE);
            }
            playButton.setSelected(deviceState.isPlaying());
        } else {
            musicNameText.setText(R.string.no_play_content);
            playButton.setSelected(false);
            reportButton.setVisibility(View.GONE);
        }

        // These three calls are also made by the DEVICE_STATE broadcast; repeating them here keeps
        // a full refresh complete by itself.
        volumeDialog.loadVolumeRange();
        startPoweroffTimer();
        updatePlayModeIcon();

        VoiceRecord currentVoice = AppManager.getInstance().getVoiceController().getCurrentVoice();
        // The progress row is shown when the device supports progress, unless voice choosing is
        // enabled and variable content is playing with a chosen voice. Exactly that case hides it.
        // updateProgressVisibility uses the same rule.
        if (AppManager.getInstance().getDeviceController().isFeatureEnabled("device_play_progress")
                && (!AppManager.getInstance().getDeviceController().isFeatureEnabled("device_player_voice_choose")
                || contentItem == null || !contentItem.isVariableResource()
                || currentVoice == null || TextUtils.isEmpty(currentVoice.getVoiceId()))) {
            currentTimeText.setVisibility(View.VISIBLE);
            totalTimeText.setVisibility(View.VISIBLE);
            seekBar.setVisibility(View.VISIBLE);
            updateProgress(deviceState.getProgress());
        } else {
            currentTimeText.setVisibility(View.GONE);
            totalTimeText.setVisibility(View.GONE);
            seekBar.setVisibility(View.GONE);
        }
    }

    /**
     * Caches the media name, source, resource id and content item from the device state. A nonzero
     * player state is mapped to a source name; otherwise the source name the device reported is
     * used.
     */
    private void loadPlayState() {
        mediaName = AppManager.getInstance().getDeviceController().getDeviceState().getMediaName();
        // A zero value means the source type was not given as a number, so the source name string
        // from the device is used as it is.
        int playerState = AppManager.getInstance().getDeviceController().getDeviceState().getMediaSrc();
        if (playerState != 0) {
            sourceType = MediaItem2.typeToSourceName(playerState);
        } else {
            sourceType = AppManager.getInstance().getDeviceController().getDeviceState().getMediaSource();
        }
        resourceId = AppManager.getInstance().getDeviceController().getDeviceState().getMediaId();

        // A resolved content item takes priority for building deviceMusic and supplies its album
        // id from getExtraInfo. Without one, deviceMusic is built from the cached name, source and
        // id only when the source and the id are both non-empty.
        contentItem = AppManager.getInstance().getDeviceController().getDeviceState().getObsalinContent();
        if (contentItem == null) {
            if (!TextUtils.isEmpty(sourceType) && !TextUtils.isEmpty(resourceId)) {
                deviceMusic = new MediaItem2(mediaName, "", MediaItem2.sourceNameToType(sourceType), sourceType, resourceId);
            } else {
                deviceMusic = null;
            }
        } else {
            deviceMusic = new MediaItem2(contentItem);
            deviceMusic.setAlbumId(contentItem.getExtraInfo());
        }
    }

    /**
     * During a study plan on a connected device, the mode icon is the disabled order-play image;
     * onClick ignores mode changes in that state. Otherwise the icon follows the device's play
     * mode, and any mode not listed shows the loop-all icon.
     */
    private void updatePlayModeIcon() {
        DeviceStateController deviceState = AppManager.getInstance().getDeviceController().getDeviceState();
        if (deviceState.isOnline() && deviceState.isStudyPlan()) {
            ViewStyles.loadBackgroundImage(getContext(), playModeButton, "ic_device_player_mode_orderplay_unclickable");
        } else {
            switch (deviceState.getPlayMode()) {
                case SingleLoop:
                    ViewStyles.setBackgroundByName(getContext(), playModeButton, "ic_device_player_mode_loopplayone");
                    break;
                case Shuffle:
                    ViewStyles.setBackgroundByName(getContext(), playModeButton, "ic_device_player_mode_randomplay");
                    break;
                case SinglePlay:
                    ViewStyles.setBackgroundByName(getContext(), playModeButton, "ic_single_play");
                    break;
                case AllPlay:
                    ViewStyles.setBackgroundByName(getContext(), playModeButton, "ic_device_player_mode_orderplay");
                    break;
                default:
                    ViewStyles.setBackgroundByName(getContext(), playModeButton, "ic_device_player_mode_loopplayall");
                    break;
            }
        }
    }

    /**
     * Needs contentItem to be non-null; it is called only from the branch of refreshPlayerUi that
     * has checked this. The default cover, cropped round, serves as placeholder, error and
     * fallback image and also as the thumbnail, so a missing or failed URL still gives a round
     * default.
     */
    private void loadAlbumCover() {
        int drawableId = AppManager.getInstance().getDataManager().getDrawableId("ic_cover_default");
        Glide.with(coverImage)
                .load(contentItem.getPicUrl())
                .apply(new RequestOptions()
                        .placeholder(drawableId)
                        .error(drawableId)
                        .fallback(drawableId)
                        .transform(new CircleCrop()))
                .thumbnail(Glide.with(coverImage).load(drawableId)
                        .apply(new RequestOptions().transform(new CircleCrop())))
                .transform(new CircleCrop())
                .into(coverImage);
        // The album entry appears only when the content item has album info; onClick applies the
        // same test before opening the album page.
        albumLayout.setVisibility(TextUtils.isEmpty(contentItem.getExtraInfo()) ? View.GONE : View.VISIBLE);
    }

    /**
     * Rebuilds the power-off display from the remaining time on the device. It cancels any running
     * countdown, starts a new one that ticks every second, and sets the text at once. A remaining
     * time of zero or less leaves no timer running and clears the text.
     */
    private void startPoweroffTimer() {
        if (poweroffTimer != null) {
            poweroffTimer.cancel();
            poweroffTimer = null;
        }

        long remainingTime = AppManager.getInstance().getDeviceController().getDeviceState().getCountdownRemaining();
        if (remainingTime > 0) {
            // The remaining time is used in milliseconds, as CountDownTimer expects. onFinish
            // clears the text when it reaches zero.
            poweroffTimer = new CountDownTimer(remainingTime, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    String time;
                    // For example, 754000 ms gives 754 s, which is 12 minutes and 34 seconds. At
                    // 120 minutes or more, the display is fixed at 120, 0 and a "+" suffix rather
                    // than showing the true time.
                    int minutes = (int) (millisUntilFinished / 1000 / 60);
                    int seconds = (int) (millisUntilFinished / 1000 % 60);
                    if (minutes >= 120) {
                        time = getString(R.string.format_mm_ss, 120, 0, "+");
                    } else {
                        time = getString(R.string.format_mm_ss, minutes, seconds, "");
                    }

                    powerOffText.setText(time);
                }

                @Override
                public void onFinish() {
                    powerOffText.setText("");
                }
            };
            poweroffTimer.start();
        }

        // Sets the same format at once so the text is correct before the timer's next tick, and
        // empty when no countdown is running.
        String powerOffTime = "";
        if (remainingTime > 0) {
            int minutes = (int) (remainingTime / 1000 / 60);
            int seconds = (int) (remainingTime / 1000 % 60);
            if (minutes >= 120) {
                powerOffTime = getString(R.string.format_mm_ss, 120, 0, "+");
            } else {
                powerOffTime = getString(R.string.format_mm_ss, minutes, seconds, "");
            }
        }
        powerOffText.setText(!TextUtils.isEmpty(powerOffTime) ? powerOffTime : "");
    }

    /**
     * Draws the time labels and the bar from the device's current position. If the device is
     * offline, has no title or content, or reports a media length of zero or less, both labels
     * show zero, the bar is reset to 0 of 0, and the method returns. Returning here also
     * guarantees that the division below never divides by zero.
     */
    private void updateProgress(int currentDuration) {
        DeviceStateController deviceState = AppManager.getInstance().getDeviceController().getDeviceState();
        int totalDuration = deviceState.getMediaTime();

        if (!deviceState.isOnline() || (contentItem == null && TextUtils.isEmpty(mediaName)) || totalDuration <= 0) {
            // If invalid total duration, reset the progress bar and time
            totalTimeText.setText(DateUtils.formatSeconds(0));
            currentTimeText.setText(DateUtils.formatSeconds(0));
            seekBar.setMax(0);
            seekBar.setProgress(0);
            return;
        }

        // Compute the current progress
        totalTimeText.setText(DateUtils.formatSeconds(totalDuration));
        // The current-time label is capped at the total length. The bar value is per mille: for
        // example, 45 of 180 gives 45 * 1000 / 180 = 250.
        currentTimeText.setText(DateUtils.formatSeconds(Math.min(currentDuration, totalDuration)));
        seekBar.setMax(1000);
        seekBar.setProgress(currentDuration * 1000 / totalDuration);
    }

    /**
     * Applies only the visibility rule from refreshPlayerUi, without redrawing the values. It is
     * used when the voice selection changes or the fragment becomes visible, since either can
     * switch the row on or off.
     */
    private void updateProgressVisibility() {
        VoiceRecord currentVoice = AppManager.getInstance().getVoiceController().getCurrentVoice();
        if (AppManager.getInstance().getDeviceController().isFeatureEnabled("device_play_progress")
                && (!AppManager.getInstance().getDeviceController().isFeatureEnabled("device_player_voice_choose")
                || contentItem == null || !contentItem.isVariableResource() || currentVoice == null || TextUtils.isEmpty(currentVoice.getVoiceId()))) {
            currentTimeText.setVisibility(View.VISIBLE);
            totalTimeText.setVisibility(View.VISIBLE);
            seekBar.setVisibility(View.VISIBLE);
        } else {
            currentTimeText.setVisibility(View.GONE);
            totalTimeText.setVisibility(View.GONE);
            seekBar.setVisibility(View.GONE);
        }

    }

    /**
     * Adds the item to the user's collection. Without a bound device, the no-device dialog is
     * shown instead. A finished request with retryCount 0 is treated as success and marks the
     * button as selected. Any other value is passed to DialogUtil.showHintDialog.
     */
    private void collectMusic(MediaItem2 mediaItem2) {
        if (!AppManager.getInstance().getDeviceController().hasBoundDevice()) {
            NoDeviceDialog dialog = new NoDeviceDialog();
            dialog.show(getChildFragmentManager(), "noDeviceDialog");
            return;
        }

        ArrayList<MediaItem2> deviceMusicList = new ArrayList<>();
        deviceMusicList.add(mediaItem2);

        BaseApiRequest apiRequest = new BaseApiRequest();
        apiRequest.bindToFragment(this, new PendingTask() {
            @Override
            public void doWork() {
                if (apiRequest.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (apiRequest.isFinished()) {
                    hideLoading();
                    if (apiRequest.retryCount == 0) {
                        collectButton.setSelected(true);
                    } else {
                        DialogUtil.showHintDialog((BaseActivity) getActivity(), apiRequest.retryCount);
                    }
                }
            }
        });
        AppManager.getInstance().getUserController().requestAddMusicCollection(apiRequest, deviceMusicList);
    }

    /**
     * Mirror of collectMusic. It sends a delete for the single item and, when retryCount is 0,
     * clears the button's selected state.
     */
    private void cancelCollect(MediaItem2 mediaItem2) {
        if (!AppManager.getInstance().getDeviceController().hasBoundDevice()) {
            NoDeviceDialog dialog = new NoDeviceDialog();
            dialog.show(getChildFragmentManager(), "noDeviceDialog");
            return;
        }

        ArrayList<MediaItem2> deviceMusicList = new ArrayList<>();
        deviceMusicList.add(mediaItem2);

        BaseApiRequest apiRequest = new BaseApiRequest();
        apiRequest.bindToFragment(this, new PendingTask() {
            @Override
            public void doWork() {
                if (apiRequest.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (apiRequest.isFinished()) {
                    hideLoading();
                    if (apiRequest.retryCount == 0) {
                        collectButton.setSelected(false);
                    } else {
                        DialogUtil.showHintDialog((BaseActivity) getActivity(), apiRequest.retryCount);
                    }
                }
            }
        });
        AppManager.getInstance().getUserController().requestDeleteMusicCollections(apiRequest, deviceMusicList);
    }

    /**
     * Asks the voice controller to load the device's voice lists, and only when voice choosing is
     * supported. The result reaches this screen through the voice broadcasts, which call
     * refreshVoiceList; the task here only handles loading and errors.
     */
    private void requestVoiceList() {
        if (!AppManager.getInstance().getDeviceController().isFeatureEnabled("device_player_voice_choose")) {
            return;
        }

        VoiceTokenRequest voiceTokenRequest = new VoiceTokenRequest();
        voiceTokenRequest.bindToFragment(this, new PendingTask() {
            @Override
            public void doWork() {
                if (voiceTokenRequest.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (voiceTokenRequest.isFinished()) {
                    hideLoading();
                    if (voiceTokenRequest.retryCount != 0) {
                        DialogUtil.showHintDialog((BaseActivity) getActivity(), voiceTokenRequest.retryCount);
                    }
                }
            }
        });
        AppManager.getInstance().getVoiceController().getDeviceAllVoiceList(voiceTokenRequest);
    }

    /**
     * Sends the next-track command. Even when the request finishes with retryCount 0, a device
     * found offline afterwards triggers the Wi-Fi-unconnected text dialog. togglePlay,
     * playPrevious, setVolumeLevel and changePlayMode handle results the same way.
     */
    private void playNext() {
        BaseApiRequest baseApiRequest = new BaseApiRequest();
        baseApiRequest.bindToFragment(this, new PendingTask() {
                    @Override
                    public void doWork() {
                        if (baseApiRequest.state == OurRequest.ResRequestState.Getting) {
                            showLoading();
                        } else if (baseApiRequest.isFinished()) {
                            hideLoading();
                            if (baseApiRequest.retryCount == 0) {
                                if (!AppManager.getInstance().getDeviceController().getDeviceState().isOnline()) {
                                    DialogUtil.showTextDialog((BaseActivity) getActivity(), baseApiRequest.retryCount, getString(R.string.device_wifi_unconnected_hint));
                                }
                            } else {
                                DialogUtil.showHintDialog((BaseActivity) getActivity(), baseApiRequest.retryCount);
                            }
                        }
                    }
                });
        AppManager.getInstance().getDeviceController().playNext(baseApiRequest);
    }

    /**
     * Dialog handler for the "continue study" button: it closes the dialog and does not run the
     * command.
     */
    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * Dismisses before running the callback, so the dialog is closed before the command's loading
     * indicator appears.
     */
    private static void confirmAndDismiss(ConfirmCallback callback, DialogInterface dialog, int which) {
        dialog.dismiss();
        callback.onConfirm();
    }

    private void togglePlay() {
        BaseApiRequest baseApiRequest = new BaseApiRequest();
        baseApiRequest.bindToFragment(this, new PendingTask() {
            @Override
            public void doWork() {
                if (baseApiRequest.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (baseApiRequest.isFinished()) {
                    hideLoading();
                    if (baseApiRequest.retryCount == 0) {
                        if (!AppManager.getInstance().getDeviceController().getDeviceState().isOnline()) {
                            DialogUtil.showTextDialog((BaseActivity) getActivity(), baseApiRequest.retryCount, getString(R.string.device_wifi_unconnected_hint));
                        }
                    } else {
                        DialogUtil.showHintDialog((BaseActivity) getActivity(), baseApiRequest.retryCount);
                    }
                }
            }
        });
        AppManager.getInstance().getDeviceController().playOrPause(baseApiRequest);
    }

    private void playPrevious() {
        BaseApiRequest baseApiRequest = new BaseApiRequest();
        baseApiRequest.bindToFragment(this, new PendingTask() {
            @Override
            public void doWork() {
                if (baseApiRequest.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (baseApiRequest.isFinished()) {
                    hideLoading();
                    if (baseApiRequest.retryCount == 0) {
                        if (!AppManager.getInstance().getDeviceController().getDeviceState().isOnline()) {
                            DialogUtil.showTextDialog((BaseActivity) getActivity(), baseApiRequest.retryCount, getString(R.string.device_wifi_unconnected_hint));
                        }
                    } else {
                        DialogUtil.showHintDialog((BaseActivity) getActivity(), baseApiRequest.retryCount);
                    }
                }
            }
        });
        AppManager.getInstance().getDeviceController().playPrevious(baseApiRequest);
    }

    /**
     * Passing null selects the original sound. The list is not refreshed here; it redraws when the
     * voice controller sends CURRENT_DEVICE_VOICE_CHANGED.
     */
    private void selectVoice(VoiceRecord voiceRecord) {
        VoiceTokenRequest request = new VoiceTokenRequest();
        request.bindToFragment(this, new PendingTask() {
            @Override
            public void doWork() {
                if (request.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (request.isFinished()) {
                    hideLoading();
                    if (request.retryCount != 0) {
                        DialogUtil.showHintDialog((BaseActivity) getActivity(), request.retryCount);
                    }
                }
            }
        });
        AppManager.getInstance().getVoiceController().setDeviceCurrentVoice(request, voiceRecord);
    }

    /**
     * Called by the volume dialog's callback with the level the user picked, and sends it to the
     * device as is.
     */
    private void setVolumeLevel(int volumeLevel) {
        BaseApiRequest baseApiRequest = new BaseApiRequest();
        baseApiRequest.bindToFragment(this, new PendingTask() {
            @Override
            public void doWork() {
                if (baseApiRequest.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (baseApiRequest.isFinished()) {
                    hideLoading();
                    if (baseApiRequest.retryCount == 0) {
                        if (!AppManager.getInstance().getDeviceController().getDeviceState().isOnline()) {
                            DialogUtil.showTextDialog((BaseActivity) getActivity(), baseApiRequest.retryCount, getString(R.string.device_wifi_unconnected_hint));
                        }
                    } else {
                        DialogUtil.showHintDialog((BaseActivity) getActivity(), baseApiRequest.retryCount);
                    }
                }
            }
        });
        AppManager.getInstance().getDeviceController().setVolume(baseApiRequest, volumeLevel);
    }

    /**
     * Asks the device to switch to its next play mode. The icon updates through the next
     * DEVICE_STATE broadcast, not here.
     */
    private void changePlayMode() {
        BaseApiRequest baseApiRequest = new BaseApiRequest();
        baseApiRequest.bindToFragment(this, new PendingTask() {
            @Override
            public void doWork() {
                if (baseApiRequest.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (baseApiRequest.isFinished()) {
                    hideLoading();
                    if (baseApiRequest.retryCount == 0) {
                        if (!AppManager.getInstance().getDeviceController().getDeviceState().isOnline()) {
                            DialogUtil.showTextDialog((BaseActivity) getActivity(), baseApiRequest.retryCount, getString(R.string.device_wifi_unconnected_hint));
                        }
                    } else {
                        DialogUtil.showHintDialog((BaseActivity) getActivity(), baseApiRequest.retryCount);
                    }
                }
            }
        });
        AppManager.getInstance().getDeviceController().switchPlayMode(baseApiRequest);
    }

    /**
     * Guards playback commands during a study plan on a connected device: a confirm dialog runs
     * the command only through its negative "confirm command" button. In every other case the
     * command runs at once.
     */
    private void guardWithDialog(ConfirmCallback onConfirmed) {
        DeviceStateController deviceState = AppManager.getInstance().getDeviceController().getDeviceState();
        if (deviceState.isOnline() && deviceState.isStudyPlan()) {
            new ConfirmDialog.ConfirmDialogBuilder(getContext())
                    .setTitleRes(R.string.hint)
                    .setMessageRes(R.string.this_command_may_cause_study_plan_not_complete_during_playing_study_plan)
                    .setPositiveButton(R.string.continue_study, (dialog1, which1) -> dismissDialog(dialog1, which1))
                    .setNegativeButton(R.string.confirm_command, (dialog12, which12) -> confirmAndDismiss(onConfirmed, dialog12, which12))
                    .show();
        } else {
            onConfirmed.onConfirm();
        }
    }

    private interface ConfirmCallback {
        void onConfirm();
    }

    /**
     * Removing first means repeated calls never leave two polling loops running; the post then
     * runs one update straight away.
     */
    private void startProgressUpdates() {
        stopProgressUpdates();
        handler.post(progressUpdater);
    }

    private void stopProgressUpdates() {
        handler.removeCallbacks(progressUpdater);
    }

    /**
     * Drops view references after the view is destroyed. volumeDialog, the handler and the
     * animation objects are kept, so a later onCreateView must rebind through bindViews.
     */
    private void clearViews() {
        sourceIcon = null;
        coverImage = null;
        collectButton = null;
        volumeButton = null;
        timerButton = null;
        subtitleButton = null;
        playControllerButton = null;
        playModeButton = null;
        prevButton = null;
        playButton = null;
        nextButton = null;
        playListButton = null;
        enterAlbumIcon = null;
        rightArrowIcon = null;

        musicNameText = null;
        otherResourceText = null;
        currentTimeText = null;
        totalTimeText = null;
        enterAlbumText = null;
        powerOffText = null;

        seekBar = null;
        albumLayout = null;

        effectList = null;
        audioEffectAdapter = null;
        reportButton = null;
    }

    /**
     * Applies themed colours and images to the static views. It returns early when no view exists.
     * The play-mode icon is redrawn through updatePlayModeIcon because that icon depends on both
     * the skin and the device state.
     */
    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();

        View root = getView();
        if (root == null) {
            return;
        }

        View bgView = root.findViewById(R.id.window_bg);
        ViewStyles.setSimpleBackground(bgView, "color_bg_1");

        ViewStyles.setTextColorStyle(musicNameText, "text_color_3");
        ViewStyles.setTextColorStyle(otherResourceText, "text_color_5");
        ViewStyles.setImageFromResource(getContext(), volumeButton, "ic_player_voice");
        ViewStyles.setImageFromResource(getContext(), timerButton, "ic_player_timer");
        ViewStyles.setTextColorStyle(powerOffText, "text_color_5");
        ViewStyles.styleSeekBar(seekBar, "color_2", R.dimen.size_8, "color_2", "color_8", R.dimen.size_3);
        ViewStyles.setTextColorStyle(currentTimeText, "text_color_5");
        ViewStyles.setTextColorStyle(totalTimeText, "text_color_5");
        ViewStyles.setImageFromResource(getContext(), playControllerButton, "ic_player_bg_button");
        updatePlayModeIcon();
        ViewStyles.setImageFromResource(getContext(), prevButton, "ic_device_player_pre");
        ViewStyles.setSelectedBackground(getContext(), playButton, "ic_device_player_start", "ic_device_player_stop");
        ViewStyles.setImageFromResource(getContext(), nextButton, "ic_device_player_next");
        ViewStyles.setImageFromResource(getContext(), playListButton, "ic_device_player_list");
        ViewStyles.setTextColorStyle(enterAlbumText, "text_color_5");
        ViewStyles.setImageFromResource(getContext(), enterAlbumIcon, "ic_enter_album");
        ViewStyles.setImageFromResource(getContext(), rightArrowIcon, "ic_right_arrow");

        bgView = root.findViewById(R.id.iv_divider);
        ViewStyles.setSimpleBackground(bgView, "color_line_1");
        //举报按钮
        ViewStyles.imageBuilder(reportButton)
                .loadImage("ic_report");
    }

    /**
     * Shows the voice strip only for connected "obsalin" variable content on devices with voice
     * choosing, and only after all three voice lists are loaded.
     */
    void refreshVoiceList() {
        // Both checks must pass before the list is built; the second waits until the public,
        // customize and user voice lists are all non-null, so the addAll calls below can use them.
        if (!AppManager.getInstance().getDeviceController().getDeviceState().isOnline()
                || TextUtils.isEmpty(sourceType) || TextUtils.isEmpty(resourceId)
                || !CommonUtils.isEqualSafe(sourceType, "obsalin")
                || contentItem == null || !contentItem.isVariableResource()
                || !AppManager.getInstance().getDeviceController().isFeatureEnabled("device_player_voice_choose")) {
            // 不支持定制音的时候 不显示定制音布局 正常声音显示
            effectList.setVisibility(View.INVISIBLE);
            return;
        }

        if (AppManager.getInstance().getVoiceController().getPublicVoices() == null
                || AppManager.getInstance().getVoiceController().getCustomizeVoices() == null
                || AppManager.getInstance().getVoiceController().getUserVoices() == null) {
            effectList.setVisibility(View.INVISIBLE);
            return;
        }

        // Order of entries: when there are no public voices, the CUSTOM marker comes first. Then
        // comes the ORIGINAL marker, then public, customize and user voices. For example, with no
        // public voices the list starts [CUSTOM, ORIGINAL, ...]; otherwise it is [ORIGINAL,
        // public...].
        ArrayList<Object> voiceList = new ArrayList<>();
        // 先加声音分身
        if (AppManager.getInstance().getVoiceController().getPublicVoices().isEmpty()) {
            voiceList.add(AudioEffectAdapter.CUSTOM_TYPE);
        }

        // 加原声声音
        voiceList.add(AudioEffectAdapter.ORIGINAL_TYPE);

        // 加通用音、特定音、用户定制音
        if (!AppManager.getInstance().getVoiceController().getPublicVoices().isEmpty()) {
            voiceList.addAll(AppManager.getInstance().getVoiceController().getPublicVoices());
        }

        if (!AppManager.getInstance().getVoiceController().getCustomizeVoices().isEmpty()) {
            voiceList.addAll(AppManager.getInstance().getVoiceController().getCustomizeVoices());
        }

        voiceList.addAll(AppManager.getInstance().getVoiceController().getUserVoices());

        VoiceRecord currentVoice = AppManager.getInstance().getVoiceController().getCurrentVoice();
        audioEffectAdapter.setCurrentVoice(currentVoice);

        // 设置列表
        audioEffectAdapter.setVoiceList(voiceList);
        effectList.setVisibility(View.VISIBLE);
        audioEffectAdapter.notifyDataSetChanged();

        int offsetToPosition;
        // With a voice selected, the loop keeps the last entry whose id and type both match and
        // uses indexOf to find its position; if nothing matches, the position stays 0. With no
        // voice, the target is the ORIGINAL marker, which is at index 1 when CUSTOM comes before
        // it.
        if (currentVoice != null && !TextUtils.isEmpty(currentVoice.getVoiceId())) {
            // 找到已选中的item位置
            offsetToPosition = 0;
            for (Object obj : voiceList) {
                if (obj instanceof VoiceRecord) {
                    VoiceRecord item = (VoiceRecord) obj;
                    if (CommonUtils.isEqualSafe(currentVoice.getVoiceId(), item.getVoiceId()) && currentVoice.getType() == item.getType()) {
                        offsetToPosition = voiceList.indexOf(obj);
                    }
                }
            }
        } else {
            // 如果没有选中，Original的位置居中
            offsetToPosition = voiceList.contains(AudioEffectAdapter.CUSTOM_TYPE) ? 1 : 0;
        }

        // Centers the target row using the width of the first child row already laid out. For
        // example, a screen width of 1080, a padding of 16 and a child width of 200 give an offset
        // of 540 - 16 - 100 = 424. If no rows are laid out yet, no scroll happens.
        LinearLayoutManager layoutManager = (LinearLayoutManager) effectList.getLayoutManager();
        if (effectList != null && audioEffectAdapter != null && effectList.getChildCount() > 0 && layoutManager != null) {
            final int paddingStart = effectList.getPaddingStart();
            final int firstChildViewWidth = effectList.getChildAt(0).getWidth();
            final int screenMidWidth = CommonUtils.getScreenWidth() / 2;

            // 让选中的item在屏幕水平居中
            layoutManager.scrollToPositionWithOffset(offsetToPosition, screenMidWidth  - paddingStart - firstChildViewWidth / 2);
        }
    }

    /**
     * Sends each click to its action by view id. The collect button toggles based on whether it is
     * selected. Previous, play and next pass through guardWithDialog. Play mode is ignored during
     * a study plan. Subtitles need a resource id, and the album entry needs album info on the
     * content item.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_collect) {
            if (deviceMusic == null) {
                return;
            }

            CommonUtils.reportDeviceHomeFunctionClick("click_collect_from_device_player");

            if (collectButton.isSelected()) {
                cancelCollect(deviceMusic);
            } else {
                collectMusic(deviceMusic);
            }
        } else if (id == R.id.iv_volume) {
            if (!volumeDialog.isShowing()) {
                volumeDialog.show();
            }
            CommonUtils.reportDeviceHomeFunctionClick("click_volume_from_device_player");
        } else if (id == R.id.iv_timer) {
            CommonUtils.reportDeviceHomeFunctionClick("click_poweroff_from_device_player");

            // The timer list dialog is told whether a countdown is running (remaining time above
            // zero); the adapter gets the hosting context cast to BaseActivity.
            long countDown = AppManager.getInstance().getDeviceController().getDeviceState().getCountdownRemaining();
            new ListDialog.Builder(v.getContext())
                    .setCancelable(true)
                    .setLayoutManager(new LinearLayoutManager(v.getContext()))
                    .setItemDecoration(new RecyclerViewListDecoration(v.getContext(), 1, false, false))
                    .setAdapter(new DeviceTimerDialogAdapter((BaseActivity) getContext(), countDown > 0, 0))
                    .show();
        } else if (id == R.id.iv_subtitle) {
            CommonUtils.reportDeviceHomeFunctionClick("click_subtitle");
            if (TextUtils.isEmpty(resourceId)) {
                return;
            }
            Intent subtitleIntent = new Intent(getContext(), ObsaLinSubtitleActivity.class);
            subtitleIntent.putExtra("INTENT_KEY_RES_ID", resourceId);
            startActivity(subtitleIntent);
        } else if (id == R.id.iv_play_mode) {
            // 学习计划规定模式
            DeviceStateController deviceState = AppManager.getInstance().getDeviceController().getDeviceState();
            if (deviceState.isOnline() && deviceState.isStudyPlan()) {
                return;
            }

            changePlayMode();
        } else if (id == R.id.iv_play_pre) {
            guardWithDialog(this::playPrevious);
        } else if (id == R.id.iv_play) {
            guardWithDialog(this::togglePlay);
        } else if (id == R.id.iv_play_next) {
            guardWithDialog(this::playNext);
        } else if (id == R.id.iv_play_list) {
            CommonUtils.reportDeviceHomeFunctionClick("click_device_playlist");
            if (getActivity() != null) {
                DeviceMusicPlayListDialog dialog = new DeviceMusicPlayListDialog();
                // Shown with the activity's fragment manager, not the child manager, so the
                // play-list dialog is owned by the host activity.
                dialog.showPlayList(getActivity().getSupportFragmentManager(), "musicList", 0);
            }
        } else if (id == R.id.cl_enter_album) {
            // 专辑信息不为空，跳聚合页
            if (contentItem != null && !TextUtils.isEmpty(contentItem.getExtraInfo())) {
                CommonUtils.reportDeviceHomeFunctionClick("enter_album_from_device_player");

                Intent albumIntent = new Intent(getContext(), ObsaLinAlbumActivity.class);
                albumIntent.putExtra("album_id", contentItem.getExtraInfo());
                startActivity(albumIntent);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * bindViews runs here, before onViewCreated, so its first refreshPlayerUi happens before the
     * receiver is registered and before polling starts.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_device_music_device_player, container, false);
        bindViews(root);
        return root;
    }

    /**
     * Unregisters the receiver, stops polling and cancels the countdown before clearViews, so no
     * callback can reach a nulled view. viewCreated is cleared so that setUserVisibleHint stops
     * refreshing.
     */
    @Override
    public void onDestroyView() {
        unregisterSkinReceiver();
        stopProgressUpdates();
        if (poweroffTimer != null) {
            poweroffTimer.cancel();
            poweroffTimer = null;
        }
        viewCreated = false;
        clearViews();
        super.onDestroyView();
    }

    /**
     * Refreshes the voice strip and progress visibility on resume, since the voice selection may
     * have changed while the fragment was paused.
     */
    @Override
    public void onResume() {
        super.onResume();

        refreshVoiceList();
        updateProgressVisibility();
    }

    /**
     * Applies the skin, registers the receiver, asks for the voice lists and, when progress is
     * supported, starts polling. Because the receiver is registered before the request, the voice
     * broadcasts that answer it are not missed.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        viewCreated = true;
        onSkinChanged();
        registerSkinReceiver();

        // 请求声音列表
        requestVoiceList();

        if (AppManager.getInstance().getDeviceController().isFeatureEnabled("device_play_progress")) {
            startProgressUpdates();
        }
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Refreshes only when the fragment becomes visible and its views exist; before onViewCreated
     * or after onDestroyView, the view fields are null.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser && viewCreated) {
            refreshVoiceList();
            updateProgressVisibility();
        }
    }
}
