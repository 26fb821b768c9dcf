/*
 * Shows and controls what the current device is playing: title, cover, progress, play mode,
 * power-off countdown, collect and subtitle buttons, and a strip of voice effects. Every view is
 * drawn from the current DeviceInfo held by the app's device controller. refreshView first reloads
 * the cached content fields through loadDeviceState, then updates each area in turn. Updates come
 * from a local broadcast receiver registered in onViewCreated, from a 15-second keep-alive poll
 * and, when the device supports progress, from a 1-second progress poll; both polls are posted on
 * one Handler and removed in onDestroyView. User actions do not change views directly: they pass
 * JsonRequest or VoiceRequest objects, each carrying a listener for the reply, to the controllers.
 */
package com.iflytek.hi_panda_parent.ui.device.music;

import android.content.BroadcastReceiver;
import android.content.Context;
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
import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.data.content.AudioInfo;
import com.iflytek.hi_panda_parent.data.voice.VoiceRequest;
import com.iflytek.hi_panda_parent.data.voice.VoiceEffect;
import com.iflytek.hi_panda_parent.controller.device.model.DeviceInfo;
import com.iflytek.hi_panda_parent.controller.device.ContentItem;
import com.iflytek.hi_panda_parent.framework.AppManager;
import com.iflytek.hi_panda_parent.framework.JsonRequest;
import com.iflytek.hi_panda_parent.ui.base.BaseActivity;
import com.iflytek.hi_panda_parent.ui.base.BaseFragment;
import com.iflytek.hi_panda_parent.ui.content.obsalin.ObsaLinAlbumActivity;
import com.iflytek.hi_panda_parent.ui.content.obsalin.ObsaLinSubtitleActivity;
import com.iflytek.hi_panda_parent.ui.home.DeviceTimerDialogAdapter;
import com.iflytek.hi_panda_parent.ui.shared.pop_dialog.DeviceStateDialog;
import com.iflytek.hi_panda_parent.ui.shared.pop_dialog.ListDialog;
import com.iflytek.hi_panda_parent.ui.shared.pop_dialog.NoDeviceDialog;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.RecyclerViewListDecoration;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.iflytek.hi_panda_parent.ui.shared.CoverRotateAnimation;
import com.iflytek.hi_panda_parent.ui.voice.VoiceManageActivity;
import com.iflytek.hi_panda_parent.utility.DateUtil;
import com.iflytek.hi_panda_parent.utility.ScreenUtils;
import com.iflytek.hi_panda_parent.utility.SkinUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implements View.OnClickListener itself, so a single onClick dispatches every control by view id;
 * bindViews registers this fragment on each clickable view.
 */
public class DeviceMusicDevicePlayerFragment extends BaseFragment implements View.OnClickListener {

    private TextView musicNameText;
    private ImageView origSourceIcon;
    private ImageView coverImage;
    private TextView otherResourceText;
    ImageView collectButton;
    private ImageView volumeButton, timerButton, subtitleButton;
    private SeekBar seekBar;
    TextView currentTimeText, poweroffText;
    private TextView totalTimeText;
    private ImageView playControllerButton;
    private ImageView playModeButton, prevButton, playButton, nextButton;
    private ImageView playListButton;
    private ConstraintLayout enterAlbumLayout;
    private TextView enterAlbumText;
    private ImageView enterAlbumIcon;
    private ImageView rightArrowIcon;
    private RecyclerView effectRecycler;
    private VoiceEffectAdapter effectAdapter;
    /**
     * Built once in bindViews and refreshed on every refreshView; its listener forwards the picked
     * value to setPoweroffTimer.
     */
    DeviceStateDialog volumeDialog;
    /**
     * Both tasks repost themselves on handler, so each start method removes pending copies before
     * posting to keep a single chain running.
     */
    private KeepAliveTask keepAliveTask = new KeepAliveTask();
    private ProgressTask progressTask = new ProgressTask();
    /**
     * Created with the fragment, so posted tasks run on the looper of the thread that built it;
     * onDestroyView removes both task chains from it.
     */
    private Handler handler = new Handler();
    /**
     * Parsed playing item from DeviceInfo, reloaded by loadDeviceState. When it is null,
     * contentTitle, contentSource and contentId can still describe the content.
     */
    AudioInfo playingContent;
    /**
     * What the collect button adds or removes. It is null when there is neither a parsed item nor
     * a non-empty source plus id, and then a collect click does nothing.
     */
    ContentItem collectItem;
    /**
     * Cached from DeviceInfo by loadDeviceState; contentSource comes from the numeric content type
     * whenever that type is non-zero.
     */
    private String contentTitle, contentSource, contentId;
    private CoverRotateAnimation spinAnimation;
    /**
     * Cover angle in degrees kept across pauses, so the cover stays at the angle the cancelled
     * spin reached; it is always reduced modulo 360.
     */
    private float rotation;
    /**
     * Created together with this fragment, registered for six actions in registerReceiver6 and
     * unregistered in onDestroyView.
     */
    private BroadcastReceiver receiver = new DevicePlayerBroadcastReceiver(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Inflates the layout and wires every view before returning, so refreshView runs inside
     * bindViews while getView is still null. Skinning waits for onViewCreated, because
     * onSkinReloaded returns early while there is no root view.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_device_music_device_player, container, false);
        bindViews(root);
        return root;
    }

    /**
     * Undoes onViewCreated: it unregisters the receiver, stops both polls and cancels the
     * countdown, so no callback writes to views after they are gone. The progress stop uses the
     * same feature check as the start.
     */
    @Override
    public void onDestroyView() {
        unRegisterReceiver6();
        stopKeepAlive();
        if (AppManager.getInstance().getDeviceController().isFuncSupported("device_play_progress")) {
            stopUpdateDeviceSeekBarProgress();
        }
        // Nulling the timer lets updateTimerText treat it as absent on its next run.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        super.onDestroyView();
    }

    /**
     * Re-runs the voice strip and progress row checks on every resume, for example after returning
     * from VoiceManageActivity, which the add entry opens.
     */
    @Override
    public void onResume() {
        super.onResume();
        updateVoiceEffects();
        updateProgressVisibility();
    }

    /**
     * Order matters here. viewReady is set first so that setUserVisibleHint can refresh from now
     * on. Skins are applied now that getView is non-null. Only then do the receiver and polling
     * start. The keep-alive request runs on the next handler pass, not synchronously.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        viewReady = true;
        onSkinReloaded();
        registerReceiver6();
        startKeepAlive();
        requestVoiceEffects();
        if (AppManager.getInstance().getDeviceController().isFuncSupported("device_play_progress")) {
            startUpdateDeviceSeekBarProgress();
        }
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * False until onViewCreated. It guards setUserVisibleHint, which a pager can call before the
     * views exist.
     */
    private boolean viewReady;
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isVisibleToUser || !viewReady) {
            return;
        }
        updateVoiceEffects();
        updateProgressVisibility();
    }

    /**
     * Scales the position to a 0 to 1000 seek bar so the bar does not depend on track length.
     * Example: currentTime 30 and totalTime 120 give 30 * 1000 / 120 = 250. The time text is
     * clamped to totalTime, and SeekBar itself clamps a progress above its max. An offline device,
     * no known content or a zero total resets the texts and the bar to zero with max 0.
     */
    private void updateProgress(int currentTime) {
        DeviceInfo deviceInfo = AppManager.getInstance().getDeviceController().getCurrentDeviceInfo();
        int totalTime = deviceInfo.getTotalTime();
        if (deviceInfo.isOnline() && (playingContent != null || !TextUtils.isEmpty(contentTitle)) && totalTime > 0) {
            totalTimeText.setText(DateUtil.formatTime(totalTime));
            currentTimeText.setText(DateUtil.formatTime(Math.min(currentTime, totalTime)));
            seekBar.setMax(1000);
            seekBar.setProgress(currentTime * 1000 / totalTime);
        } else {
            totalTimeText.setText(DateUtil.formatTime(0));
            currentTimeText.setText(DateUtil.formatTime(0));
            seekBar.setMax(0);
            seekBar.setProgress(0);
        }
    }

    /**
     * Factory that attaches an empty argument Bundle; all displayed state comes from the device
     * controller, not from arguments.
     */
    public static DeviceMusicDevicePlayerFragment newInstance() {
        DeviceMusicDevicePlayerFragment fragment = new DeviceMusicDevicePlayerFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onSkinReloaded() {
        super.onSkinReloaded();
        View container = getView();
        if (container == null) {
            return;
        }

        SkinUtils.setBackgroundSkin(container.findViewById(R.id.window_bg), "color_bg_1");
        SkinUtils.setTextColorSkin(musicNameText, "text_color_3");
        SkinUtils.setTextColorSkin(otherResourceText, "text_color_5");
        SkinUtils.setImageSkin(getContext(), volumeButton, "ic_player_voice");
        SkinUtils.setImageSkin(getContext(), timerButton, "ic_player_timer");
        SkinUtils.setTextColorSkin(poweroffText, "text_color_5");
        SkinUtils.setSeekBarSkin(seekBar, "color_2", R.dimen.size_8, "color_2"
                , "color_8", R.dimen.size_3);
        SkinUtils.setTextColorSkin(currentTimeText, "text_color_5");
        SkinUtils.setTextColorSkin(totalTimeText, "text_color_5");
        SkinUtils.setImageSkin(getContext(), playControllerButton, "ic_player_bg_button");
        updatePlayModeIcon();
        SkinUtils.setImageSkin(getContext(), prevButton, "ic_device_player_pre");
        SkinUtils.setSelectableImageSkin(getContext(), playButton, "ic_device_player_start",
                "ic_device_player_stop");
        SkinUtils.setImageSkin(getContext(), nextButton, "ic_device_player_next");
        SkinUtils.setImageSkin(getContext(), playListButton, "ic_device_player_list");
        SkinUtils.setTextColorSkin(enterAlbumText, "text_color_5");
        SkinUtils.setImageSkin(getContext(), enterAlbumIcon, "ic_enter_album");
        SkinUtils.setImageSkin(getContext(), rightArrowIcon, "ic_right_arrow");
        SkinUtils.setBackgroundSkin(container.findViewById(R.id.iv_divider), "color_line_1");
    }

    /**
     * Rebuilds the voice effect strip and scrolls the selected entry toward the screen centre. The
     * items are mixed: Integer markers for the add and original entries come first, then
     * VoiceEffect objects from the common, particular and custom lists, in that order.
     */
    void updateVoiceEffects() {
        // Voice effects only apply to an online device playing a parsed obsalin item that allows
        // voice changes, and only when the device supports voice choice.
        if (!AppManager.getInstance().getDeviceController().getCurrentDeviceInfo().isOnline() || TextUtils.isEmpty(contentSource)
                || TextUtils.isEmpty(contentId) || !ScreenUtils.isEqual(contentSource, "obsalin")
                || playingContent == null || !playingContent.isVoiceChangeable()
                || !AppManager.getInstance().getDeviceController().isFuncSupported("device_player_voice_choose")) {
            effectRecycler.setVisibility(View.INVISIBLE);
            return;
        }
        // If any of the three voice lists is null, the strip stays hidden and nothing is built
        // from partial data.
        if (AppManager.getInstance().getVoiceController().getCommonVoices() == null
                || AppManager.getInstance().getVoiceController().getCustomVoices() == null
                || AppManager.getInstance().getVoiceController().getParticularVoices() == null) {
            effectRecycler.setVisibility(View.INVISIBLE);
            return;
        }

        // Example with no common voices, one particular voice and one custom voice: [TYPE_ADD,
        // TYPE_ORIGINAL, particular, custom]. When common voices exist, the add entry is left out
        // and the list starts with the original entry.
        ArrayList<Object> items = new ArrayList<>();
        if (AppManager.getInstance().getVoiceController().getCommonVoices().isEmpty()) {
            items.add(VoiceEffectAdapter.TYPE_ADD); // 自定义-添加
        }
        items.add(VoiceEffectAdapter.TYPE_ORIGINAL); // 自定义-原声
        if (!AppManager.getInstance().getVoiceController().getCommonVoices().isEmpty()) {
            items.addAll(AppManager.getInstance().getVoiceController().getCommonVoices());
        }
        if (!AppManager.getInstance().getVoiceController().getParticularVoices().isEmpty()) {
            items.addAll(AppManager.getInstance().getVoiceController().getParticularVoices());
        }
        items.addAll(AppManager.getInstance().getVoiceController().getCustomVoices());
        int defaultID;
        VoiceEffect selectedEffect = AppManager.getInstance().getVoiceController().getCurrentVoice();
        // The selection is set before the items and the notifyDataSetChanged call, so every
        // rebound row compares against the new selection.
        effectAdapter.setSelectedEffect(selectedEffect);
        effectAdapter.setItems(items);
        effectRecycler.setVisibility(View.VISIBLE);
        effectAdapter.notifyDataSetChanged();

        // 自定义-原声
        if (selectedEffect == null || TextUtils.isEmpty(selectedEffect.getId())) {
            // No selection means the original entry: index 1 when the add marker sits before it,
            // otherwise 0. contains works because the boxed TYPE_ADD equals the Integer stored in
            // the list.
            defaultID = items.contains(VoiceEffectAdapter.TYPE_ADD) ? 1 : 0;
        } else {
            // Looks for the entry with the same id and type. If several match, the last one wins;
            // if none match, the scroll falls back to index 0.
            defaultID = 0;
            for (Object item : items) {
                if (item instanceof VoiceEffect) {
                    VoiceEffect effect = (VoiceEffect) item;
                    if (!ScreenUtils.isEqual(selectedEffect.getId(), effect.getId())) {
                        continue;
                    }
                    if (selectedEffect.getType() == effect.getType()) {
                        defaultID = items.indexOf(item);
                    }
                }
            }
        }
        // Centring needs a laid-out child to measure, so nothing scrolls until the recycler has
        // children. Example: screen 1080 px, start padding 24 and child width 160 give an offset
        // of 540 - 24 - 80 = 436, which puts the item's centre at 24 + 436 + 80 = 540. The width
        // of the first child is used for every item.
        LinearLayoutManager manager = (LinearLayoutManager) effectRecycler.getLayoutManager();
        if (effectRecycler != null && effectAdapter != null && effectRecycler.getChildCount() > 0) {
            int paddingLeft = effectRecycler.getPaddingStart();
            int childWidth = effectRecycler.getChildAt(0).getWidth();
            int offsetScreenCentre = ScreenUtils.getScreenWidth() / 2 - paddingLeft - childWidth / 2;
            manager.scrollToPositionWithOffset(defaultID, offsetScreenCentre);
        }
    }

    /**
     * Looks up every view, attaches this fragment as click listener, sets up the horizontal effect
     * strip and the dialog, then draws the first state with refreshView and updateVoiceEffects.
     * effectAdapter and volumeDialog must exist before those two calls, because both use them.
     */
    private void bindViews(View container) {
        musicNameText = container.findViewById(R.id.tv_music_name);
        origSourceIcon = container.findViewById(R.id.iv_orig_source);
        coverImage = container.findViewById(R.id.iv_music_cover);
        otherResourceText = container.findViewById(R.id.tv_from_other_resource);
        collectButton = container.findViewById(R.id.iv_collect);
        volumeButton = container.findViewById(R.id.iv_volume);
        timerButton = container.findViewById(R.id.iv_timer);
        poweroffText = container.findViewById(R.id.tv_poweroff);
        subtitleButton = container.findViewById(R.id.iv_subtitle);
        seekBar = container.findViewById(R.id.seek_bar);
        currentTimeText = container.findViewById(R.id.tv_current_time);
        totalTimeText = container.findViewById(R.id.tv_total_time);
        playControllerButton = container.findViewById(R.id.iv_play_controller);
        playModeButton = container.findViewById(R.id.iv_play_mode);
        prevButton = container.findViewById(R.id.iv_play_pre);
        playButton = container.findViewById(R.id.iv_play);
        nextButton = container.findViewById(R.id.iv_play_next);
        playListButton = container.findViewById(R.id.iv_play_list);
        effectRecycler = container.findViewById(R.id.rv_audio_effect);
        enterAlbumLayout = container.findViewById(R.id.cl_enter_album);
        enterAlbumText = container.findViewById(R.id.tv_enter_album);
        enterAlbumIcon = container.findViewById(R.id.iv_enter_album);
        rightArrowIcon = container.findViewById(R.id.iv_right_arrow);

        collectButton.setOnClickListener(this);
        volumeButton.setOnClickListener(this);
        timerButton.setOnClickListener(this);
        subtitleButton.setOnClickListener(this);
        playModeButton.setOnClickListener(this);
        prevButton.setOnClickListener(this);
        playButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        playListButton.setOnClickListener(this);
        enterAlbumLayout.setOnClickListener(this);

        effectRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        effectAdapter = new VoiceEffectAdapter();
        effectRecycler.setAdapter(effectAdapter);

        // The dialog listener passes its int value to setPoweroffTimer and casts the hosting
        // context to BaseActivity, so the host must be a BaseActivity.
        volumeDialog = new DeviceStateDialog.DeviceStateDialogBuilder(getContext())
                .setListener(type -> setPoweroffTimer(type, (BaseActivity) getContext()))
                .build();

        // The seek bar listener is a separate class that holds a reference to this fragment.
        seekBar.setOnSeekBarChangeListener(new DevicePlayerSeekBarListener(this));

        // Starts with the same 1000-step scale that updateProgress uses.
        seekBar.setMax(1000);

        refreshView();
        updateVoiceEffects();
    }

    /**
     * Central redraw. It reloads the cached state, then sets the cover, source badge, action
     * buttons, title, play state, spin, dialog, timer text, play mode and progress row. It must
     * run after bindViews, because it writes to every bound view.
     */
    final void refreshView(){

        loadDeviceState();

        DeviceInfo deviceInfo = AppManager.getInstance().getDeviceController().getCurrentDeviceInfo();
        if (deviceInfo.isOnline()) {
            // The cover, source icon and album entry are only for obsalin content with parsed
            // details. Other sources get the default cover, and the "from other resource" note is
            // shown only for kaola.
            if (!TextUtils.isEmpty(contentSource) && !TextUtils.isEmpty(contentId) && ScreenUtils.isEqual(contentSource, "obsalin") && playingContent != null) {
                // Besides loading the cover, loadAlbumCover shows or hides the album entry from
                // the item's album id.
                loadAlbumCover();
                String origSource = deviceInfo.getOrigSource();
                // Only the xmly original source gets a badge; every other value hides it.
                if ("xmly".equals(origSource)) {
                    origSourceIcon.setVisibility(View.VISIBLE);
                    SkinUtils.setImageSkin(getContext(), origSourceIcon, "ic_ximalaya");
                } else {
                    origSourceIcon.setVisibility(View.GONE);
                }
                otherResourceText.setVisibility(View.GONE);
            } else {
                // Non-obsalin content also hides the voice strip and the album entry, since both
                // depend on parsed obsalin details.
                Glide.with(getContext()).load(AppManager.getInstance().getSkinManager().getDrawableId("ic_cover_default")).transform(new CircleCrop()).into(coverImage);
                otherResourceText.setVisibility(ScreenUtils.isEqual(contentSource, "kaola") ? View.VISIBLE : View.GONE);
                effectRecycler.setVisibility(View.INVISIBLE);
                enterAlbumLayout.setVisibility(View.GONE);
                origSourceIcon.setVisibility(View.GONE);
            }
        } else {
            Glide.with(getContext()).load(AppManager.getInstance().getSkinManager().getDrawableId("ic_cover_default")).transform(new CircleCrop()).into(coverImage);
            effectRecycler.setVisibility(View.INVISIBLE);
            enterAlbumLayout.setVisibility(View.GONE);
            otherResourceText.setVisibility(View.GONE);
            origSourceIcon.setVisibility(View.GONE);
        }
        updateActionButtons();

        if (deviceInfo.isOnline()) { //若设备在线
            // The title uses the parsed item name first, then the raw title, then a generic
            // playing or idle string. setText is skipped when the text is already the same.
            if (playingContent != null && !TextUtils.isEmpty(playingContent.getName())) {
                if (!ScreenUtils.isEqual(musicNameText.getText().toString(), playingContent.getName())) {
                    musicNameText.setText(playingContent.getName());
                }
            } else if (!TextUtils.isEmpty(contentTitle)) {
                if (!ScreenUtils.isEqual(musicNameText.getText().toString(), contentTitle)) {
                    musicNameText.setText(contentTitle);
                }
            } else {
                musicNameText.setText(deviceInfo.isPlaying() ? R.string.is_playing : R.string.no_play_content);
            }
            playButton.setSelected(deviceInfo.isPlaying());
        } else {
            musicNameText.setText(R.string.no_play_content);
            playButton.setSelected(false);
        }

        // The spin follows the play button's selected state set just above rather than DeviceInfo
        // directly, so an offline device always stops it.
        if (playButton.isSelected()) {
            // The animation is created lazily with a 40,000 ms duration and then reused. It
            // restarts only when it has ended or never started, so repeated refreshes don't
            // restart a spin that is already running.
            if (spinAnimation == null) {
                spinAnimation = new CoverRotateAnimation();
                spinAnimation.setDuration(40 * 1000);
            }
            if (spinAnimation.hasEnded() || !spinAnimation.hasStarted()) {
                coverImage.startAnimation(spinAnimation);
            }
        } else {
            // On pause, the partial angle is folded into rotation and applied as a fixed rotation.
            // Example: rotation 300 and a current rotation of 100 give (100 + 300) % 360 = 40.
            if (spinAnimation != null && spinAnimation.hasStarted()) {
                spinAnimation.cancel();
                rotation = (spinAnimation.getCurrentRotation() + rotation) % 360;
                coverImage.setRotation(rotation);
            }
        }
        volumeDialog.refresh();

        updateTimerText();
        updatePlayModeIcon();
        // The progress row shows only when the device supports progress and no non-original voice
        // is applied to voice-changeable content; otherwise it is hidden. updateProgressVisibility
        // repeats the same test without refreshing the values.
        VoiceEffect currentEffect = AppManager.getInstance().getVoiceController().getCurrentVoice();
        if (AppManager.getInstance().getDeviceController().isFuncSupported("device_play_progress")
                && (!AppManager.getInstance().getDeviceController().isFuncSupported("device_player_voice_choose")
                        || playingContent == null || !playingContent.isVoiceChangeable() || currentEffect == null
                        || TextUtils.isEmpty(currentEffect.getId()))) {
            currentTimeText.setVisibility(View.VISIBLE);
            totalTimeText.setVisibility(View.VISIBLE);
            seekBar.setVisibility(View.VISIBLE);
            // The early return means the hide steps below run only when the test fails.
            updateProgress(deviceInfo.getCurrentTime());
            return;
        }
        currentTimeText.setVisibility(View.GONE);
        totalTimeText.setVisibility(View.GONE);
        seekBar.setVisibility(View.GONE);
    }

    /**
     * Copies the current DeviceInfo fields into this fragment's cache and derives collectItem. A
     * non-zero content type takes priority over the reported source string. With a parsed item,
     * the collect entry is built from that item plus its album id. Without one, it is built only
     * when source and id are both non-empty, from the title and an empty second field.
     */
    private void loadDeviceState() {
        contentTitle = AppManager.getInstance().getDeviceController().getCurrentDeviceInfo().getContentTitle();
        int type = AppManager.getInstance().getDeviceController().getCurrentDeviceInfo().getContentType();
        if (type != 0) {
            contentSource = ContentItem.sourceOf(type);
        } else {
            contentSource = AppManager.getInstance().getDeviceController().getCurrentDeviceInfo().getContentSource();
        }
        contentId = AppManager.getInstance().getDeviceController().getCurrentDeviceInfo().getContentId();
        playingContent = AppManager.getInstance().getDeviceController().getCurrentDeviceInfo().getPlayingContent();
        if (playingContent == null) {
            if (!TextUtils.isEmpty(contentSource) && !TextUtils.isEmpty(contentId)) {
                collectItem = new ContentItem(contentTitle, "", ContentItem.typeOf(contentSource), contentSource, contentId);
            } else {
                collectItem = null;
            }
        } else {
            collectItem = new ContentItem(playingContent);
            collectItem.setAlbumId(playingContent.getAlbumId());
        }
    }

    //timer 用来更新设定的关机时间
    private CountDownTimer timer;
    /**
     * Restarts the countdown from the device's remaining power-off time in milliseconds and writes
     * the starting text. Cancelling first keeps a single timer. Example: 3,725,000 ms gives 62
     * minutes and 5 seconds. 7,200,000 ms or more is capped at 120 minutes, 0 seconds, with a plus
     * suffix. A value of zero or less starts no timer and leaves the text empty.
     */
    final void updateTimerText() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        long millisInFuture = AppManager.getInstance().getDeviceController().getCurrentDeviceInfo().getPowerOffTime();
        if (millisInFuture > 0) {
            // Started at once with a 1000 ms interval; the timer object holds this fragment.
            timer = new PowerOffCountDownTimer(this, millisInFuture, 1000L).start();
        }

        String powerOffTimeString = null;
        if (millisInFuture > 0) {
            int minutes = (int) (millisInFuture / 60000);
            int seconds = (int) ((millisInFuture % 60000) / 1000);
            if (minutes >= 2 * 60) {
                powerOffTimeString = getString(R.string.format_mm_ss, 2 * 60, 0, "+");
            } else {
                powerOffTimeString = getString(R.string.format_mm_ss, minutes, seconds, "");
            }
        }
        // A null string is written as empty text.
        poweroffText.setText(TextUtils.isEmpty(powerOffTimeString) ? "" : powerOffTimeString);
    }

    /**
     * Adapter over effectItems, where Integer 0 is the original voice, Integer 1 is the add entry,
     * and anything else is a VoiceEffect. A row is shown selected when its id and type match
     * selectedEffect; the original row is shown selected when selectedEffect is null or has an
     * empty id.
     */
    class VoiceEffectAdapter extends RecyclerView.Adapter<RecyclerViewSkinViewHolder> {

        /**
         * These values also act as list markers, and onBindViewHolder compares against the
         * literals 0 and 1, so changing a value means updating both places.
         */
        static final int TYPE_ADD = 1;
        static final int TYPE_ORIGINAL = 0;
        private ArrayList<Object> effectItems = new ArrayList<>();
        /**
         * Map role or voice names to skin icon names; a key that is not in the map gets the
         * generic customise icon.
         */
        private HashMap<String, String> characterIcons = new HashMap<String, String>();
        private HashMap<String, String> particularIcons = new HashMap<String, String>();

        private VoiceEffect selectedEffect;

        public VoiceEffectAdapter() {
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
         * Role lookup for type 0 voices; a missing or empty value yields the customise icon.
         */
        public String getCharacterIcon(String key) {
            String value = characterIcons.get(key);
            if (TextUtils.isEmpty(value)) {
                value = "ic_player_character_customize";
            }
            return value;
        }

        /**
         * Name lookup for type 1 voices, with the same customise fallback as getCharacterIcon.
         */
        public String getParticularIcon(String key) {
            String value = particularIcons.get(key);
            if (TextUtils.isEmpty(value)) {
                value = "ic_player_character_customize";
            }
            return value;
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty.
            return effectItems == null ? 0 : effectItems.size();
        }

        @NonNull
        @Override
        public RecyclerViewSkinViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Every row uses the same layout and holder; viewType is ignored because the three
            // kinds differ only in how they are bound.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_audio_effect, parent, false);
            return new EffectViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerViewSkinViewHolder holder, int position) {
            // The skin is refreshed first so the selected-state settings below apply on top of it.
            holder.refreshSkin();
            if (holder instanceof EffectViewHolder) {
                EffectViewHolder viewHolder = (EffectViewHolder) holder;
                Object object = effectItems.get(position);
                // The original entry selects a null voice, and it is shown selected when no voice
                // with an id is current.
                if (object instanceof Integer && ((Integer) object) == 0) { //原声
                    viewHolder.nameView.setText(R.string.original_effect);
                    viewHolder.itemView.setOnClickListener(view -> {
                        ScreenUtils.onEvent("select_original_audio_effect");
                        selectVoiceEffect(null);
                    });
                    if (selectedEffect == null || TextUtils.isEmpty(selectedEffect.getId())) {
                        viewHolder.nameView.setSelected(true);
                        viewHolder.decorationView.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.nameView.setSelected(false);
                        viewHolder.decorationView.setVisibility(View.GONE);
                    }
                    SkinUtils.setImageSkin(getContext(), viewHolder.iconView, "ic_player_character_ost");

                } else if (object instanceof Integer && ((Integer) object) == 1) { //添加
                    // The add entry opens VoiceManageActivity and is never shown as selected.
                    viewHolder.nameView.setText(R.string.custom_parent_voice);
                    viewHolder.itemView.setOnClickListener(view -> {
                        ScreenUtils.onEvent("voice_train");
                        Intent intent = new Intent(getActivity(), VoiceManageActivity.class);
                        startActivity(intent);
                    });
                    SkinUtils.setImageSkin(getContext(), viewHolder.iconView, "ic_player_plus");
                    viewHolder.nameView.setSelected(false);
                    viewHolder.decorationView.setVisibility(View.GONE);

                } else {
                    // The type decides the text and icon. Type 1 uses the name and a mapped icon,
                    // type 2 uses the name and a remote icon with the customise placeholder, and
                    // type 0 uses the role and a mapped role icon. Other types set neither.
                    VoiceEffect item = (VoiceEffect) effectItems.get(position);
                    switch (item.getType()) {
                        case 1: // 个性化（蛋蛋、萌小新、小桃丸）
                            viewHolder.nameView.setText(item.getName());
                            SkinUtils.setImageSkin(getContext(), viewHolder.iconView, getParticularIcon(item.getName()));
                            break;
                        case 2: // 自定义声音
                            viewHolder.nameView.setText(item.getName());
                            Glide.with(getContext()).load(item.getIconUrl()).placeholder(AppManager.getInstance().getSkinManager().getDrawableId("ic_player_character_customize")).into(viewHolder.iconView);
                            break;
                        case 0: // 自定义（爸爸、妈妈、奶奶、爷爷等）
                            viewHolder.nameView.setText(item.getRole());
                            SkinUtils.setImageSkin(getContext(), viewHolder.iconView, getCharacterIcon(item.getRole()));
                            break;
                        default:
                            break;
                    }

                    // Both id and type must match, which is the same test updateVoiceEffects uses
                    // to choose the scroll position.
                    if (selectedEffect != null && ScreenUtils.isEqual(selectedEffect.getId(), item.getId())
                            && selectedEffect.getType() == item.getType()) {
                        viewHolder.nameView.setSelected(true);
                        viewHolder.decorationView.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.nameView.setSelected(false);
                        viewHolder.decorationView.setVisibility(View.GONE);
                    }
                    // The analytics event depends on which list holds the item at click time:
                    // common is checked before particular, and anything else counts as custom. The
                    // selection itself always goes through selectVoiceEffect.
                    viewHolder.itemView.setOnClickListener(view -> {
                        List<VoiceEffect> commonEffects = AppManager.getInstance().getVoiceController().getCommonVoices();
                        List<VoiceEffect> particularEffects = AppManager.getInstance().getVoiceController().getParticularVoices();
                        if (commonEffects != null && commonEffects.contains(item)) {
                            ScreenUtils.onEvent("select_common_audio_effect");
                        } else if (particularEffects != null && particularEffects.contains(item)) {
                            ScreenUtils.onEvent("select_particular_audio_effect_" + item.getName());
                        } else {
                            ScreenUtils.onEvent("select_customize_audio_effect");
                        }
                        selectVoiceEffect(item);
                    });
                }
            }
        }

        /**
         * Copies into the adapter's own list, so later changes to the caller's list don't affect
         * the rows; the caller must notify the adapter afterwards.
         */
        public void setItems(ArrayList<Object> items) {
            effectItems.clear();
            effectItems.addAll(items);
        }

        /**
         * Only stores the value; rows show it on their next bind.
         */
        public void setSelectedEffect(VoiceEffect effect) {
            this.selectedEffect = effect;
        }

        private class EffectViewHolder extends RecyclerViewSkinViewHolder {

            private ImageView iconView, decorationView;
            private TextView nameView;

            public EffectViewHolder(View view) {
                super(view);
                iconView = view.findViewById(R.id.iv_item_icon);
                decorationView = view.findViewById(R.id.iv_item_decoration);
                nameView = view.findViewById(R.id.tv_item_name);
            }

            /**
             * Sets the name colours for the unselected and selected states and the rounded
             * decoration, which bind shows only on the selected row.
             */
            @Override
            protected void applySkin(Context context) {
                SkinUtils.setTextColorSkin(nameView, "text_color_3");
                SkinUtils.setTextColorSkinPair(nameView, "text_color_5", "text_color_2");
                SkinUtils.imageDecorationSkin(decorationView)
                        .setCorners("", R.dimen.size_17_dot_5, true, true, true, true, R.dimen.size_2, "color_2");
            }

        }

    }

    /**
     * Polls every 15 seconds. It requests device state with the single key in its list and
     * refreshes the current voice, then reposts itself. The first run is posted by startKeepAlive.
     */
    class KeepAliveTask implements Runnable {
        @Override
        public void run() {
            ArrayList<String> list = new ArrayList<>();
            list.add("105");
            AppManager.getInstance().getDeviceController().requestDeviceState(new JsonRequest(), list);
            requestVoiceRefresh();
            handler.postDelayed(keepAliveTask, 15 * 1000);
        }
    }

    /**
     * Redraws the progress every second from the last known current time; it requests nothing from
     * the device itself.
     */
    class ProgressTask implements Runnable {
        @Override
        public void run() {
            updateProgress(AppManager.getInstance().getDeviceController().getCurrentDeviceInfo().getCurrentTime());
            handler.postDelayed(progressTask, 1000);
        }
    }

    /**
     * Removing before posting keeps at most one chain of the task on the handler.
     */
    private void startKeepAlive() {
        stopKeepAlive();
        handler.post(keepAliveTask);
    }

    /**
     * Same remove-then-post pattern as startKeepAlive, so calling it twice still leaves one
     * progress chain.
     */
    final void startUpdateDeviceSeekBarProgress() {
        stopUpdateDeviceSeekBarProgress();
        handler.post(progressTask);
    }

    private void stopKeepAlive() {
        handler.removeCallbacks(keepAliveTask);
    }

    final void stopUpdateDeviceSeekBarProgress() {
        handler.removeCallbacks(progressTask);
    }

    /**
     * Skipped when the fragment is detached, because LocalBroadcastManager needs a context.
     */
    private void unRegisterReceiver6() {
        if (getContext() == null) {
            return;
        }
        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(getContext());
        lbm.unregisterReceiver(receiver);
    }

    /**
     * Maps the device play mode to its icon; any value not listed gets the loop-all icon.
     */
    final void updatePlayModeIcon() {
        switch (AppManager.getInstance().getDeviceController().getCurrentDeviceInfo().getPlayMode()) {
            case SingleLoop:
                SkinUtils.setIconSkin(getContext(), playModeButton, "ic_device_player_mode_loopplayone");
                break;
            case Shuffle:
                SkinUtils.setIconSkin(getContext(), playModeButton, "ic_device_player_mode_randomplay");
                break;
            case SinglePlay:
                SkinUtils.setIconSkin(getContext(), playModeButton, "ic_single_play");
                break;
            case AllPlay:
                SkinUtils.setIconSkin(getContext(), playModeButton, "ic_device_player_mode_orderplay");
                break;
            default:
                SkinUtils.setIconSkin(getContext(), playModeButton, "ic_device_player_mode_loopplayall");
        }
    }

    /**
     * Loads the item's cover cropped to a circle, with the default cover as a thumbnail while the
     * remote image loads. The album entry shows only when the item has an album id. playingContent
     * must be non-null when this is called.
     */
    private void loadAlbumCover() {
        Glide.with(getContext())
                .load(playingContent.getCoverUrl())
                .transform(new CircleCrop())
                .thumbnail(Glide.with(getContext())
                        .load(AppManager.getInstance().getSkinManager().getDrawableId("ic_cover_default"))
                        .transform(new CircleCrop()))
                .into(coverImage);

        enterAlbumLayout.setVisibility(TextUtils.isEmpty(playingContent.getAlbumId()) ? View.GONE : View.VISIBLE);
    }

    /**
     * Listens on the app-local bus for device state, seek bar refresh, play state, voice and music
     * list broadcasts. It registers nothing when the fragment is detached.
     */
    private void registerReceiver6() {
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
        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(getContext());
        lbm.registerReceiver(receiver, intentFilter);
    }

    /**
     * Fetches the voice lists only when the device supports voice choice; the attached listener
     * receives this fragment and the request.
     */
    private void requestVoiceEffects() {
        if (!AppManager.getInstance().getDeviceController().isFuncSupported("device_player_voice_choose")) {
            return;
        }

        final VoiceRequest request = new VoiceRequest();
        request.listeners.add(new VoiceListListener(this, request));
        AppManager.getInstance().getVoiceController().requestVoiceList(request);
    }

    /**
     * Asks only for the current voice and attaches no listener; the keep-alive task calls it on
     * every run.
     */
    public void requestVoiceRefresh() {
        if (!AppManager.getInstance().getDeviceController().isFuncSupported("device_player_voice_choose")) {
            return;
        }

        final VoiceRequest request = new VoiceRequest();
        AppManager.getInstance().getVoiceController().requestCurrentVoice(request);
    }

    /**
     * Without a bound device, it shows NoDeviceDialog instead of sending a request; otherwise it
     * sends a removal list with one item.
     */
    private void cancelCollect(ContentItem info) {
        if (!AppManager.getInstance().getDeviceController().hasDevice()) {
            new NoDeviceDialog().show(getChildFragmentManager(), "noDeviceDialog");
        } else {
            final ArrayList<ContentItem> list = new ArrayList<>();
            list.add(info);
            JsonRequest baseJsonRequest = new JsonRequest();
            baseJsonRequest.listeners.add(new CancelCollectListener(this, baseJsonRequest));
            AppManager.getInstance().getCollectionController().removeCollection(baseJsonRequest, list);
        }

    }

    /**
     * Mirrors cancelCollect, but sends an add request with CollectListener.
     */
    private void collect(ContentItem info) {
        if (!AppManager.getInstance().getDeviceController().hasDevice()) {
            new NoDeviceDialog().show(getChildFragmentManager(), "noDeviceDialog");
        } else {
            final ArrayList<ContentItem> list = new ArrayList<>();
            list.add(info);
            JsonRequest baseJsonRequest = new JsonRequest();
            baseJsonRequest.listeners.add(new CollectListener(this, baseJsonRequest));
            AppManager.getInstance().getCollectionController().addCollection(baseJsonRequest, list);
        }
    }

    /**
     * The dialog's int value is passed on as minutes to the controller's setVolume request, and
     * SetVolumeListener receives the reply together with the activity.
     */
    private void setPoweroffTimer(int minutes, BaseActivity activity) {
        JsonRequest baseJsonRequest = new JsonRequest();
        baseJsonRequest.listeners.add(new SetVolumeListener(this, activity, baseJsonRequest));
        AppManager.getInstance().getDeviceController().setVolume(baseJsonRequest, minutes);
    }

    /**
     * Each playback command sends one request with its own listener for the reply and changes no
     * views here.
     */
    private void playNext() {
        JsonRequest baseJsonRequest = new JsonRequest();
        baseJsonRequest.listeners.add(new PlayNextListener(this, baseJsonRequest));
        AppManager.getInstance().getDeviceController().playNext(baseJsonRequest);
    }

    private void playPrevious(){
        JsonRequest baseJsonRequest = new JsonRequest();
        baseJsonRequest.listeners.add(new PlayPreviousListener(this, baseJsonRequest));
        AppManager.getInstance().getDeviceController().playPrevious(baseJsonRequest);
    }

    private void togglePlay() {
        JsonRequest baseJsonRequest = new JsonRequest();
        baseJsonRequest.listeners.add(new TogglePlayListener(this, baseJsonRequest));
        AppManager.getInstance().getDeviceController().togglePlay(baseJsonRequest);
    }

    private void switchMode() {
        JsonRequest baseJsonRequest = new JsonRequest();
        baseJsonRequest.listeners.add(new SwitchModeListener(this, baseJsonRequest));
        AppManager.getInstance().getDeviceController().setDeviceAudioPlayMode(baseJsonRequest);
    }

    /**
     * A null effect selects the original voice, which is what the original row passes.
     */
    private void selectVoiceEffect(VoiceEffect effect) {
        final VoiceRequest request = new VoiceRequest();
        request.listeners.add(new SelectVoiceEffectListener(this, request));
        AppManager.getInstance().getVoiceController().setCurrentVoice(request, effect);
    }

    /**
     * Decides whether the collect and subtitle buttons are shown and clickable, shows volume and
     * timer by feature, then spaces the visible buttons by their count. There are two feature
     * paths: the combined subtitle and collect feature, or the level from getCollectSupportLevel,
     * where a level above 0 shows collect and a level above 1 also shows subtitle.
     */
    private void updateActionButtons() {
        int numOfButtons = 0;
        int supportCollect = AppManager.getInstance().getDeviceController().getCollectSupportLevel();
        boolean func_id_support_subtitles_collect = AppManager.getInstance().getDeviceController().isFuncSupported("support_subtitles_and_collect");

        boolean deviceOnLine = AppManager.getInstance().getDeviceController().getCurrentDeviceInfo().isOnline();
        if (func_id_support_subtitles_collect) {
            collectButton.setVisibility(View.VISIBLE);
            subtitleButton.setVisibility(View.VISIBLE);

            if (deviceOnLine && collectItem != null) {
                // Only obsalin and form_story content can be collected; other sources show the
                // disabled icon.
                if (ScreenUtils.isEqual(contentSource, "obsalin")
                        || ScreenUtils.isEqual(contentSource, "form_story")) {
                    SkinUtils.setSelectableImageSkin(getContext(), collectButton, "ic_content_not_collect",
                            "ic_content_collect");
                    collectButton.setSelected(AppManager.getInstance().getCollectionController().isCollected(collectItem));
                    collectButton.setClickable(true);
                } else {
                    collectButton.setBackground(null);
                    SkinUtils.setImageSkin(getContext(), collectButton, "ic_content_collect_unclickable");
                    collectButton.setClickable(false);
                }
            } else {
                collectButton.setBackground(null);
                SkinUtils.setImageSkin(getContext(), collectButton, "ic_content_collect_unclickable");
                collectButton.setClickable(false);
            }

            // The subtitle button is clickable only for an online device with a parsed item,
            // subtitles enabled, and an item that has subtitles.
            if (deviceOnLine && playingContent != null && AppManager.getInstance().getDeviceController().isSubtitleEnabled() && playingContent.hasSubtitle()) {
                SkinUtils.setImageSkin(getContext(), subtitleButton, "ic_player_subtitle");
                subtitleButton.setClickable(true);
            } else {
                SkinUtils.setImageSkin(getContext(), subtitleButton, "ic_player_subtitle_unclickable");
                subtitleButton.setClickable(false);
            }
        } else {
            if (supportCollect > 0) {
                collectButton.setVisibility(View.VISIBLE);
                // In this path, collecting also needs the device's collect type to be 1, and a
                // disabled collect button also hides the album entry.
                if (deviceOnLine && (ScreenUtils.isEqual(contentSource, "obsalin") || ScreenUtils.isEqual(contentSource, "form_story"))
                        && AppManager.getInstance().getDeviceController().getCurrentDeviceInfo().getCollectType() == 1) {
                    SkinUtils.setSelectableImageSkin(getContext(), collectButton, "ic_content_not_collect",
                            "ic_content_collect");
                    collectButton.setSelected(AppManager.getInstance().getCollectionController().isCollected(collectItem));
                    collectButton.setClickable(true);
                } else {
                    collectButton.setBackground(null);
                    SkinUtils.setImageSkin(getContext(), collectButton, "ic_content_collect_unclickable");
                    collectButton.setClickable(false);
                    enterAlbumLayout.setVisibility(View.GONE);
                }

                if (supportCollect > 1) {
                    subtitleButton.setVisibility(View.VISIBLE);
                    // Same subtitle test as in the combined-feature path, without the online
                    // check.
                    if (playingContent != null && AppManager.getInstance().getDeviceController().isSubtitleEnabled() && playingContent.hasSubtitle()) {
                        SkinUtils.setImageSkin(getContext(), subtitleButton, "ic_player_subtitle");
                        subtitleButton.setClickable(true);
                    } else {
                        SkinUtils.setImageSkin(getContext(), subtitleButton, "ic_player_subtitle_unclickable");
                        subtitleButton.setClickable(false);
                    }
                } else {
                    subtitleButton.setVisibility(View.GONE);
                }
            } else {
                collectButton.setVisibility(View.GONE);
                subtitleButton.setVisibility(View.GONE);
            }
        }

        volumeButton.setVisibility(AppManager.getInstance().getDeviceController().isFuncSupported("volume") ? View.VISIBLE : View.GONE);
        timerButton.setVisibility(AppManager.getInstance().getDeviceController().isDeviceFuncSupported("poweroff") ? View.VISIBLE : View.GONE);

        // Counts the four action buttons that ended up visible.
        if (collectButton.getVisibility() == View.VISIBLE) {
            numOfButtons++;
        }
        if (volumeButton.getVisibility() == View.VISIBLE) {
            numOfButtons++;
        }
        if (timerButton.getVisibility() == View.VISIBLE) {
            numOfButtons++;
        }
        if (subtitleButton.getVisibility() == View.VISIBLE) {
            numOfButtons++;
        }

        // Two buttons get size_72 spacing, three or four get size_38, and zero or one get none.
        // Example: collect, volume and timer visible with subtitle gone gives 3, so collect and
        // volume get size_38 and timer gets 0.
        int marginRight = 0;
        switch (numOfButtons) {
            case 2:
                marginRight = getResources().getDimensionPixelOffset(R.dimen.size_72);
                break;
            case 3:
            case 4:
                marginRight = getResources().getDimensionPixelOffset(R.dimen.size_38);
                break;
            default:
                break;
        }

        ConstraintLayout.LayoutParams collectParams = (ConstraintLayout.LayoutParams) collectButton.getLayoutParams();
        ConstraintLayout.LayoutParams volumeParams = (ConstraintLayout.LayoutParams) volumeButton.getLayoutParams();
        ConstraintLayout.LayoutParams timerParams = (ConstraintLayout.LayoutParams) timerButton.getLayoutParams();
        ConstraintLayout.LayoutParams subtitleParams = (ConstraintLayout.LayoutParams) subtitleButton.getLayoutParams();

        // Collect always takes the margin. Volume keeps it only when timer or subtitle is visible,
        // and timer only when subtitle is; subtitle's params are reapplied unchanged.
        collectParams.rightMargin = marginRight;
        volumeParams.rightMargin = timerButton.getVisibility() == View.VISIBLE || subtitleButton.getVisibility() == View.VISIBLE ? marginRight : 0;
        timerParams.rightMargin = subtitleButton.getVisibility() == View.VISIBLE ? marginRight : 0;

        collectButton.setLayoutParams(collectParams);
        volumeButton.setLayoutParams(volumeParams);
        timerButton.setLayoutParams(timerParams);
        subtitleButton.setLayoutParams(subtitleParams);
    }

    @Override
    public void onClick(View view) {
        // Dispatches on view id. The collect, subtitle, playlist and album cases check their
        // preconditions first and do nothing when those fail.
        switch (view.getId()) {
            case R.id.iv_collect:
                // With no collect entry there is nothing to send.
                if (collectItem == null) {
                    return;
                }
                ScreenUtils.onEvent("click_collect_from_device_player");
                // The button's selected state, set from isCollected in updateActionButtons,
                // decides between removing and adding.
                if (collectButton.isSelected()) {
                    cancelCollect(collectItem);
                } else {
                    collect(collectItem);
                }
                break;
            case R.id.iv_volume:
                if (!volumeDialog.isShowing()) {
                    volumeDialog.show();
                }
                ScreenUtils.onEvent("click_volume_from_device_player");
                break;
            case R.id.iv_timer:
                ScreenUtils.onEvent("click_poweroff_from_device_player");
                // The timer dialog adapter is told whether a power-off time is currently pending.
                long millisInFuture = AppManager.getInstance().getDeviceController().getCurrentDeviceInfo().getPowerOffTime();
                new ListDialog.Builder(view.getContext())
                        .setCancelable(true)
                        .setLayoutManager(new LinearLayoutManager(view.getContext()))
                        .setItemDecoration(new RecyclerViewListDecoration(view.getContext(),
                                RecyclerView.VERTICAL, false, false))
                        .setAdapter(new DeviceTimerDialogAdapter((BaseActivity) getContext(), millisInFuture > 0, 0))
                        .show();
                break;
            case R.id.iv_subtitle:
                ScreenUtils.onEvent("click_subtitle");
                // The subtitle page needs the content id, so an empty id stops here, after the
                // event is logged.
                if (TextUtils.isEmpty(contentId)) {
                    return;
                }
                Intent intent = new Intent(getContext(), ObsaLinSubtitleActivity.class);
                intent.putExtra("INTENT_KEY_RES_ID", contentId);
                startActivity(intent);
                break;
            case R.id.iv_play_mode:
                switchMode();
                break;
            case R.id.iv_play_pre:
                playPrevious();
                break;
            case R.id.iv_play:
                togglePlay();
                break;
            case R.id.iv_play_next:
                playNext();
                break;
            case R.id.iv_play_list:
                ScreenUtils.onEvent("click_device_playlist");
                // The playlist dialog needs the activity's fragment manager, so it is skipped
                // while the fragment is detached.
                if (getActivity() != null){
                    DeviceMusicPlayListDialog dialog =new DeviceMusicPlayListDialog();
                    dialog.showDialog(getActivity().getSupportFragmentManager(),"musicList",0);
                }
                break;
            case R.id.cl_enter_album:
                // Needs both an item and its album id, the same condition under which
                // loadAlbumCover shows the entry.
                if (playingContent != null && !TextUtils.isEmpty(playingContent.getAlbumId())) {
                    ScreenUtils.onEvent("enter_album_from_device_player");
                    Intent intentAlbum = new Intent(getContext(), ObsaLinAlbumActivity.class);
                    intentAlbum.putExtra("album_id", playingContent.getAlbumId());
                    startActivity(intentAlbum);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Same visibility test as at the end of refreshView; onResume and setUserVisibleHint use it to
     * show or hide the progress row without redrawing its values.
     */
    final void updateProgressVisibility() {
        VoiceEffect effect = AppManager.getInstance().getVoiceController().getCurrentVoice();
        if (AppManager.getInstance().getDeviceController().isFuncSupported("device_play_progress")
                && (!AppManager.getInstance().getDeviceController().isFuncSupported("device_player_voice_choose") || playingContent == null
                        || !playingContent.isVoiceChangeable() || effect == null || TextUtils.isEmpty(effect.getId()))) {
            currentTimeText.setVisibility(View.VISIBLE);
            totalTimeText.setVisibility(View.VISIBLE);
            seekBar.setVisibility(View.VISIBLE);
        } else {
            currentTimeText.setVisibility(View.GONE);
            totalTimeText.setVisibility(View.GONE);
            seekBar.setVisibility(View.GONE);
        }
    }
}
