/*
 * Shows the app's own player state for the current track and turns taps on its controls into calls
 * on the player controller held by AppManager. onCreateView reads the current track and binds
 * views. onViewCreated styles and fills the screen through onSkinChanged, registers a local
 * broadcast receiver and starts a once-a-second progress loop on the handler. onDestroyView undoes
 * those steps before nulling the view fields. Broadcasts about play state, track change,
 * collection list and play mode each refresh only the part of the screen they concern.
 * currentMusic is the state every handler reads: it is null when nothing is loaded, and most paths
 * return early then.
 */
package com.telbetia.sr.mobile.ui.device.music;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bumptech.glide.Glide;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.device.MediaItem2;
import com.telbetia.sr.mobile.controller.player.PlayerTrack;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.base.BaseFragment;
import com.telbetia.sr.mobile.ui.content.ContentActions;
import com.telbetia.sr.mobile.ui.content.obsalin.ObsaLinAlbumActivity;
import com.telbetia.sr.mobile.ui.content.obsalin.ObsaLinSubtitleActivity;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.NoDeviceDialog;
import com.telbetia.sr.mobile.utility.CommonUtils;
import com.telbetia.sr.mobile.utility.DateUtils;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Objects;

/**
 * One onClick dispatches on view id for the clickable controls; the seek bar has its own listener
 * and the report icon a lambda.
 */
public class DeviceMusicAppPlayerFragment extends BaseFragment implements View.OnClickListener {

    private TextView musicNameText;

    private ImageView origSourceIcon;

    private AppPlayerLoadingImageView lineLoadingView;

    private ImageView coverIcon;

    private ImageView devicePlayIcon;

    private TextView devicePlayText;

    private TextView fromOtherResourceText;

    private ImageView collectIcon;

    private ImageView subtitleIcon;

    private SeekBar seekBar;

    private TextView currentTimeText;

    private TextView totalTimeText;

    private ImageView auditionIcon;

    private ConstraintLayout auditionLayout;

    private ImageView reportIcon;

    private ImageView playModeIcon;

    private ImageView playPreIcon;

    private ImageView playIcon;

    private ImageView playLoadingIcon;

    private ImageView playNextIcon;

    private ImageView playListIcon;

    private ConstraintLayout enterAlbumLayout;

    private TextView enterAlbumText;

    private ImageView enterAlbumIcon;

    private ImageView rightArrowIcon;

    private ConstraintLayout noContentLayout;

    private TextView noContentText;

    /**
     * Runs both the progress loop and the network timeout, so removeCallbacks with one runnable
     * cancels that one without touching the other.
     */
    private final Handler handler = new Handler();

    /**
     * Reposts itself every second; startProgressUpdates and stopProgressUpdates keep at most one
     * pending instance on the handler.
     */
    private final ProgressUpdater progressUpdater = new ProgressUpdater();

    /**
     * Posted 15 seconds after a loading state is first seen and removed when loading ends before
     * then.
     */
    private final NetworkErrorTask networkErrorTask = new NetworkErrorTask();

    /**
     * True only while networkErrorTask is pending, so repeated loading broadcasts post one timer,
     * and a non-loading broadcast knows there is a timer to cancel.
     */
    private boolean isNetworkTimerStarted = false;

    /**
     * Built anew on each onSkinChanged and stays null until the first call; updatePlayButton
     * starts it on the loading spinner.
     */
    private RotateAnimation rotateAnimation;

    /**
     * Snapshot of the controller's current track, re-read on the current-music-changed broadcast.
     */
    private PlayerTrack currentMusic;

    /**
     * The argument bundle is left empty; nothing in the fragment reads arguments.
     */
    public static DeviceMusicAppPlayerFragment newInstance() {
        DeviceMusicAppPlayerFragment fragment = new DeviceMusicAppPlayerFragment();

        Bundle args = new Bundle();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only reads the track and binds views here; the screen is filled later, when
        // onViewCreated calls onSkinChanged.
        View view = inflater.inflate(R.layout.fragment_device_music_app_player, container, false);
        loadCurrentMusic();
        bindViews(view);

        return view;
    }

    @Override
    public void onDestroyView() {
        // Receiver, progress loop and timeout are all stopped before clearViews, because each of
        // them writes to view fields that clearViews sets to null.
        unregisterSkinReceiver();
        stopProgressUpdates();
        handler.removeCallbacks(networkErrorTask);
        clearViews();
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Runs first so rotateAnimation exists and the views hold the current track before any
        // broadcast or progress tick can arrive.
        onSkinChanged();
        registerSkinReceiver();
        startProgressUpdates();
        super.onViewCreated(view, savedInstanceState);
    }

    private void loadCurrentMusic() {
        currentMusic = AppManager.getInstance().getPlayerController().getCurrentMusic();
    }

    /**
     * Besides finding views and wiring click listeners, it sets the seek bar's range to 1000, so
     * progress is read as thousandths of the track's duration.
     */
    private void bindViews(View rootView) {
        musicNameText = rootView.findViewById(R.id.tv_music_name);
        origSourceIcon = rootView.findViewById(R.id.iv_orig_source);
        lineLoadingView = rootView.findViewById(R.id.iv_line_loading);
        coverIcon = rootView.findViewById(R.id.iv_music_cover);
        devicePlayIcon = rootView.findViewById(R.id.iv_device_play);
        devicePlayText = rootView.findViewById(R.id.tv_device_play);
        fromOtherResourceText = rootView.findViewById(R.id.tv_from_other_resource);
        collectIcon = rootView.findViewById(R.id.iv_collect);
        subtitleIcon = rootView.findViewById(R.id.iv_subtitle);
        seekBar = rootView.findViewById(R.id.seek_bar);
        currentTimeText = rootView.findViewById(R.id.tv_current_time);
        totalTimeText = rootView.findViewById(R.id.tv_total_time);
        auditionIcon = rootView.findViewById(R.id.iv_audition);
        auditionLayout = rootView.findViewById(R.id.cl_audition);
        playModeIcon = rootView.findViewById(R.id.iv_play_mode);
        playPreIcon = rootView.findViewById(R.id.iv_play_pre);
        playIcon = rootView.findViewById(R.id.iv_play);
        playLoadingIcon = rootView.findViewById(R.id.iv_play_loading);
        playNextIcon = rootView.findViewById(R.id.iv_play_next);
        playListIcon = rootView.findViewById(R.id.iv_play_list);
        enterAlbumLayout = rootView.findViewById(R.id.cl_enter_album);
        enterAlbumText = rootView.findViewById(R.id.tv_enter_album);
        enterAlbumIcon = rootView.findViewById(R.id.iv_enter_album);
        rightArrowIcon = rootView.findViewById(R.id.iv_right_arrow);
        noContentLayout = rootView.findViewById(R.id.cl_no_content);
        noContentText = rootView.findViewById(R.id.tv_no_content);

        devicePlayIcon.setOnClickListener(this);
        devicePlayText.setOnClickListener(this);
        collectIcon.setOnClickListener(this);
        subtitleIcon.setOnClickListener(this);
        playModeIcon.setOnClickListener(this);
        playPreIcon.setOnClickListener(this);
        playIcon.setOnClickListener(this);
        playNextIcon.setOnClickListener(this);
        playListIcon.setOnClickListener(this);
        enterAlbumLayout.setOnClickListener(this);
        auditionLayout.setOnClickListener(this);

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            // Last value the user dragged to, starting at 0; onStopTrackingTouch seeks to this
            // value.
            private int lastProgress;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (currentMusic == null)
                    return;

                if (progress < 0)
                    return;

                // Only user drags rewrite the time text here; the ticks from updateProgress set
                // progress programmatically and write the text themselves.
                if (fromUser) {
                    lastProgress = progress;
                    // Integer maths maps thousandths to seconds: duration 300 and progress 250
                    // give 300 * 250 / 1000 = 75.
                    int currentTime = currentMusic.getDuration() * progress / 1000;
                    currentTimeText.setText(DateUtils.formatSeconds(currentTime));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Stops the once-a-second loop so its setProgress calls don't move the thumb out
                // from under the user's finger.
                stopProgressUpdates();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (currentMusic == null)
                    return;

                CommonUtils.reportDeviceHomeFunctionClick("click_app_player_seek_bar");

                // A positive listen duration is a preview limit. With duration 300, limit 60 and a
                // drag to 500, the target is 150, past 60, so the controller gets setSeekAtEnd
                // instead of a seek. Without a limit, or within it, seekTo receives the seconds
                // multiplied by 1000. Either branch restarts the progress loop.
                int currentTime = currentMusic.getDuration() * lastProgress / 1000;
                if (currentMusic.getListenDuration() > 0 && currentTime > currentMusic.getListenDuration()) {
                    AppManager.getInstance().getPlayerController().setSeekAtEnd(true);
                    startProgressUpdates();
                } else {
                    AppManager.getInstance().getPlayerController().seekTo(currentTime * 1000);
                    currentTimeText.setText(DateUtils.formatSeconds(currentTime));
                    startProgressUpdates();
                }
            }
        });
        seekBar.setMax(1000);

        reportIcon = rootView.findViewById(R.id.iv_report);
        // Report clicks go through this lambda rather than onClick.
        reportIcon.setOnClickListener(v -> openCurrentMusicDetail(v));
    }

    /**
     * Runs from onViewCreated and on every skin change, reapplying colours and images. It rebuilds
     * the spinner animation, then repaints all player state through initAuditionBar and
     * refreshPlayerUi. It does nothing while there is no view.
     */
    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        View view = getView();
        if (view == null)
            return;

        ViewStyles.setSolidBackground(view.findViewById(R.id.window_bg), "color_bg_1");

        ViewStyles.setTextColorStyle(musicNameText, "text_color_3");
        ViewStyles.setImageFromResource(getContext(), devicePlayIcon, "ic_player_push");
        ViewStyles.setTextColorStyle(devicePlayText, "text_color_5");
        ViewStyles.setTextColorStyle(fromOtherResourceText, "text_color_5");
        ViewStyles.styleSeekBar(seekBar, "color_2", R.dimen.size_8, "color_2", "color_8", R.dimen.size_3);

        ViewStyles.setTextColorStyle(currentTimeText, "text_color_5");
        ViewStyles.setTextColorStyle(totalTimeText, "text_color_5");

        updatePlayModeIcon();

        ViewStyles.setImageFromResource(getContext(), playPreIcon, "ic_player_pre");
        // The play icon's selected state picks between the two drawables; updatePlayButton sets
        // that state from isPlaying.
        ViewStyles.setSelectedBackground(getContext(), playIcon, "ic_player_start", "ic_player_stop");
        ViewStyles.setImageFromResource(getContext(), playNextIcon, "ic_player_next");
        ViewStyles.setImageFromResource(getContext(), playListIcon, "ic_player_list");
        ViewStyles.setTextColorStyle(enterAlbumText, "text_color_5");
        ViewStyles.setImageFromResource(getContext(), enterAlbumIcon, "ic_enter_album");
        ViewStyles.setImageFromResource(getContext(), rightArrowIcon, "ic_right_arrow");

        ViewStyles.setSolidBackground(noContentLayout, "color_cell_1");
        ViewStyles.setTextColorStyle(noContentText, "text_color_3");

        ViewStyles.setSolidBackground(view.findViewById(R.id.iv_divider), "color_line_1");

        // One full turn about the centre every 2 seconds at constant speed, restarting forever; it
        // only runs while updatePlayButton sees the controller loading.
        rotateAnimation = new RotateAnimation(0, 359, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setDuration(2000);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setRepeatMode(Animation.RESTART);
        ViewStyles.imageBuilder(playLoadingIcon)
                .loadImage("ic_player_loading");

        // The marker drawable must be set before refreshPlayerUi calls updateAuditionBar, which
        // positions and shows that marker.
        initAuditionBar(view);
        refreshPlayerUi();
        ViewStyles.imageBuilder(reportIcon).loadImage("ic_report");
    }

    /**
     * Uses LocalBroadcastManager, so only broadcasts sent in the same process reach
     * playStateReceiver; with no context, nothing is registered.
     */
    private void registerSkinReceiver() {
        if (getContext() == null)
            return;
        IntentFilter filter = new IntentFilter("BROADCAST_ACTION_APP_PLAYER_PLAY_STATE");
        filter.addAction("BROADCAST_ACTION_APP_PLAYER_CURRENT_MUSIC_CHANGED");
        filter.addAction("BROADCAST_ACTION_PUSH_MUSIC_INFO_LIST");
        filter.addAction("BROADCAST_ACTION_APP_PLAYER_PLAY_MODE_CHANGED");
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(playStateReceiver, filter);
    }

    /**
     * Skips when detached; otherwise removes the receiver registered by registerSkinReceiver.
     */
    private void unregisterSkinReceiver() {
        if (getContext() == null)
            return;
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(playStateReceiver);
    }

    /**
     * Runs for the four actions in the filter; an intent without an action makes requireNonNull
     * throw.
     */
    private final BroadcastReceiver playStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Objects.requireNonNull(action);
            switch (action) {
                // The loading spinner and the 15-second timeout are only managed when the host is
                // DeviceMusicPlayersActivity showing page 1. Loading with no timer arms one; no
                // loading with a timer pending cancels it, and other cases change nothing. On any
                // host or page, the play button and the preview marker are still refreshed.
                case "BROADCAST_ACTION_APP_PLAYER_PLAY_STATE":
                    BaseActivity activity = (BaseActivity) getActivity();
                    if (activity instanceof DeviceMusicPlayersActivity) {
                        if (((DeviceMusicPlayersActivity) activity).getCurrentPageIndex() == 1) {
                            if (AppManager.getInstance().getPlayerController().isLoading() && !isNetworkTimerStarted) {
                                showLoading();
                                handler.postDelayed(networkErrorTask, 15 * 1000);
                                isNetworkTimerStarted = true;
                            } else if (!AppManager.getInstance().getPlayerController().isLoading() && isNetworkTimerStarted) {
                                hideLoading();
                                handler.removeCallbacks(networkErrorTask);
                                isNetworkTimerStarted = false;
                            }
                        }
                    }
                    updatePlayButton();
                    updateAuditionBar();
                    break;
                case "BROADCAST_ACTION_APP_PLAYER_CURRENT_MUSIC_CHANGED":
                    // Re-reads the track rather than taking it from the intent, then repaints the
                    // whole screen for it.
                    currentMusic = AppManager.getInstance().getPlayerController().getCurrentMusic();
                    refreshPlayerUi();
                    break;
                case "BROADCAST_ACTION_PUSH_MUSIC_INFO_LIST":
                    // Only the collect state is refreshed, from the user controller's view of the
                    // current track.
                    if (currentMusic != null) {
                        collectIcon.setSelected(AppManager.getInstance().getUserController().isMusicCollected(currentMusic));
                    }
                    break;
                case "BROADCAST_ACTION_APP_PLAYER_PLAY_MODE_CHANGED":
                    updatePlayModeIcon();
                    break;
            }
        }
    };

    /**
     * With no track, the screen shows the no-content text and default cover. Collect and subtitle
     * are greyed out and made unclickable, and the push, source, report and preview icons are
     * hidden. With a track, each control is set from that track's fields and the device and user
     * controllers.
     */
    private void refreshPlayerUi() {
        if (currentMusic == null) {
            musicNameText.setText(R.string.no_play_content);
            Glide.with(this)
                    .asBitmap()
                    .load(AppManager.getInstance().getDataManager().getDrawableId("ic_cover_default"))
                    .into(coverIcon);

            noContentLayout.setVisibility(View.VISIBLE);
            devicePlayIcon.setVisibility(View.GONE);
            devicePlayText.setVisibility(View.GONE);
            fromOtherResourceText.setVisibility(View.GONE);
            ViewStyles.setImageFromResource(getContext(), collectIcon, "ic_content_collect_unclickable");
            ViewStyles.setImageFromResource(getContext(), subtitleIcon, "ic_player_subtitle_unclickable");
            collectIcon.setClickable(false);
            subtitleIcon.setClickable(false);
            auditionIcon.setVisibility(View.GONE);
            origSourceIcon.setVisibility(View.GONE);
            reportIcon.setVisibility(View.GONE);
            return;
        }


        noContentLayout.setVisibility(View.GONE);
        //显示专辑来源
        if ("xmly".equals(currentMusic.getOrigSource())) {
            origSourceIcon.setVisibility(View.VISIBLE);
            ViewStyles.setImageFromResource(getContext(), origSourceIcon, "ic_ximalaya");
        } else if ("obsalin".equals(currentMusic.getOrigSource())) {
            origSourceIcon.setVisibility(View.VISIBLE);
            ViewStyles.setImageFromResource(getContext(), origSourceIcon, "ic_taoyun_build");
        } else
            origSourceIcon.setVisibility(View.GONE);

        // The device's music-player-disabled flag hides the push-to-device controls for every track.
        if (AppManager.getInstance().getDeviceController().getCurrentDevice().isMusicPlayerDisabled()) {
            devicePlayIcon.setVisibility(View.GONE);
            devicePlayText.setVisibility(View.GONE);
        } else {
            devicePlayIcon.setVisibility(View.VISIBLE);
            devicePlayText.setVisibility(View.VISIBLE);
        }
        // The name is only rewritten when it differs from the text already shown.
        if (!CommonUtils.isEqualSafe(musicNameText.getText().toString(), currentMusic.getName()))
            musicNameText.setText(currentMusic.getName());
        //如果是考拉听书的内容，显示来源提示并禁止收藏
        if (CommonUtils.isEqualSafe(currentMusic.getSource(), "kaola")) {
            fromOtherResourceText.setVisibility(View.VISIBLE);
            ViewStyles.setImageFromResource(getContext(), collectIcon, "ic_content_collect_unclickable");
            collectIcon.setClickable(false);
        } else {
            fromOtherResourceText.setVisibility(View.GONE);
            ViewStyles.setSelectedBackground(getContext(), collectIcon, "ic_content_not_collect", "ic_content_collect");
            collectIcon.setClickable(true);
            collectIcon.setSelected(AppManager.getInstance().getUserController().isMusicCollected(currentMusic));
        }

        //如果有字幕，设置可点击
        if (currentMusic.isContentHasRich()) {
            subtitleIcon.setClickable(true);
            ViewStyles.setImageFromResource(getContext(), subtitleIcon, "ic_player_subtitle");
        } else {
            subtitleIcon.setClickable(false);
            ViewStyles.setImageFromResource(getContext(), subtitleIcon, "ic_player_subtitle_unclickable");
        }

        // The default cover shows while the track's cover URL loads as a bitmap.
        Glide.with(this)
                .asBitmap()
                .load(currentMusic.getIcoUrl())
                .placeholder(AppManager.getInstance().getDataManager().getDrawableId("ic_cover_default"))
                .into(coverIcon);

        updatePlayButton();

        // The album entry needs a "obsalin" source and a non-empty album id, since the album
        // screen is opened with that id.
        boolean showEnterAlbum = CommonUtils.isEqualSafe(currentMusic.getSource(), "obsalin")
                && !TextUtils.isEmpty(currentMusic.getAlbumId());
        enterAlbumLayout.setVisibility(showEnterAlbum ? View.VISIBLE : View.GONE);

        updatePlayModeIcon();
        updateAuditionBar();

        reportIcon.setVisibility(View.VISIBLE);
    }

    /**
     * While loading, the play icon goes INVISIBLE, still taking its space, and the spinner rotates
     * in its place. Otherwise the spinner is hidden, a started animation is cancelled and its
     * rotation reset to 0, and the play icon's selected state shows whether the controller is
     * playing.
     */
    private void updatePlayButton() {
        boolean isPlaying = AppManager.getInstance().getPlayerController().isPlaying();
        if (AppManager.getInstance().getPlayerController().isLoading()) {
            playIcon.setVisibility(View.INVISIBLE);
            playLoadingIcon.setVisibility(View.VISIBLE);
            playLoadingIcon.startAnimation(rotateAnimation);
        } else {
            playIcon.setVisibility(View.VISIBLE);
            playLoadingIcon.setVisibility(View.GONE);
            playLoadingIcon.setAnimation(null);
            if (rotateAnimation != null && rotateAnimation.hasStarted()) {
                rotateAnimation.cancel();
                playLoadingIcon.setRotation(0);
            }
            playIcon.setSelected(isPlaying);
        }

        // The line animation follows isPlaying alone, whether or not the controller is also
        // loading.
        if (isPlaying)
            lineLoadingView.start();
        else
            lineLoadingView.stop();
    }

    /**
     * Modes 0, 1 and 2 map to loop-all, loop-one and random icons; any other value leaves the
     * current icon as it is.
     */
    private void updatePlayModeIcon() {
        int playMode = AppManager.getInstance().getPlayerController().getPlayMode();
        switch (playMode) {
            case 0:
                ViewStyles.loadBackgroundImage(getContext(), playModeIcon, "ic_player_mode_loopplayall");
                break;
            case 1:
                ViewStyles.loadBackgroundImage(getContext(), playModeIcon, "ic_player_mode_loopplayone");
                break;
            case 2:
                ViewStyles.loadBackgroundImage(getContext(), playModeIcon, "ic_player_mode_randomplay");
                break;
        }
    }

    /**
     * Polls the controller's position in seconds and maps it onto the 0..1000 bar: position 90 of
     * duration 360 gives 90 * 1000 / 360 = 250. A duration of 0 or less takes the else branch, so
     * the division never sees zero.
     */
    private void updateProgress() {
        if (currentMusic == null)
            return;
        int duration = currentMusic.getDuration();
        int currentTime = AppManager.getInstance().getPlayerController().getCurrentPositionSeconds();

        if (duration > 0) {
            seekBar.setProgress(currentTime * 1000 / duration);
            currentTimeText.setText(DateUtils.formatSeconds(currentTime));
            totalTimeText.setText(DateUtils.formatSeconds(duration));
        } else {
            seekBar.setProgress(0);
            // With no known duration, the position is formatted as it is, already in seconds. The
            // bar and the total time both stay at zero.
            currentTimeText.setText(DateUtils.formatSeconds(currentTime));
            totalTimeText.setText(DateUtils.formatSeconds(0));
        }
    }

    /**
     * Removing first means repeated calls never leave two loops running; the first tick is posted
     * with no delay.
     */
    private void startProgressUpdates() {
        stopProgressUpdates();
        handler.post(progressUpdater);
    }

    private void stopProgressUpdates() {
        handler.removeCallbacks(progressUpdater);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The click is reported before any check, so it is counted even when the push is refused.
        // An offline device gets the no-device dialog; an online device with no track gets a
        // message. Otherwise the controller's playlist is copied, and the track's position in it,
        // found by indexOf through equals, is passed on to play on the device.
        if (id == R.id.iv_device_play || id == R.id.tv_device_play) {
            CommonUtils.reportDeviceHomeFunctionClick("click_push_to_device");
            if (getActivity() == null)
                return;
            if (!AppManager.getInstance().getDeviceController().getDeviceState().isOnline()) {
                NoDeviceDialog noDeviceDialog = new NoDeviceDialog();
                noDeviceDialog.show(getActivity().getSupportFragmentManager(), "noDeviceDialog");
            } else {
                if (currentMusic == null) {
                    DialogUtil.showMessage(getContext(), getString(R.string.no_push_music));
                    return;
                }

                ArrayList currentPlayList = AppManager.getInstance().getPlayerController().loadPlaylist();
                ArrayList songs = new ArrayList<>(currentPlayList);
                ContentActions.playListOnDeviceAtIndex(((BaseActivity) getActivity()), songs, songs.indexOf(currentMusic));
            }
        } else if (id == R.id.iv_collect) {
            CommonUtils.reportDeviceHomeFunctionClick("click_collect_from_app_player");
            if (currentMusic == null)
                return;
            // The selected state decides the direction; refreshPlayerUi and the collection-list
            // broadcast keep it in step with the user controller.
            if (collectIcon.isSelected()) {
                uncollectMusic(currentMusic);
            } else {
                collectMusic(currentMusic);
            }
        } else if (id == R.id.iv_subtitle) {
            CommonUtils.reportDeviceHomeFunctionClick("click_subtitle");
            if (currentMusic == null)
                return;
            // Subtitles are looked up by the track's resource id.
            Intent intent = new Intent(getContext(), ObsaLinSubtitleActivity.class);
            intent.putExtra("INTENT_KEY_RES_ID", currentMusic.getResId());
            startActivity(intent);
        } else if (id == R.id.iv_play_mode) {
            togglePlayMode();
        } else if (id == R.id.iv_play_pre) {
            AppManager.getInstance().getPlayerController().playPrevious();
        } else if (id == R.id.iv_play) {
            // The play button is not changed here; it changes when the play-state broadcast
            // reaches playStateReceiver.
            AppManager.getInstance().getPlayerController().playOrPauseWithFlag(true);
        } else if (id == R.id.iv_play_next) {
            AppManager.getInstance().getPlayerController().playNext();
        } else if (id == R.id.iv_play_list) {
            CommonUtils.reportDeviceHomeFunctionClick("click_app_playlist");
            if (getActivity() == null)
                return;
            DeviceMusicPlayListDialog musicPlayListDialog = new DeviceMusicPlayListDialog();
            // The play list opens in the activity's fragment manager, so the dialog is not tied to
            // this fragment's child manager.
            musicPlayListDialog.showPlayList(getActivity().getSupportFragmentManager(), "musicList", 1);
        } else if (id == R.id.cl_enter_album) {
            if (currentMusic == null)
                return;
            CommonUtils.reportDeviceHomeFunctionClick("enter_album_from_app_player");
            // The album screen is opened with the track's album id.
            Intent intent1 = new Intent(getContext(), ObsaLinAlbumActivity.class);
            intent1.putExtra("album_id", currentMusic.getAlbumId());
            startActivity(intent1);
        } else if (id == R.id.cl_audition) {
            if (currentMusic == null)
                return;
            // The preview limit is shown in minutes: 120 gives "2", and 90 gives 1.5 formatted to
            // two decimals in the default locale, such as "1.50".
            String auditionDuration;
            if (currentMusic.getListenDuration() % 60 == 0)
                auditionDuration = Integer.toString(currentMusic.getListenDuration() / 60);
            else
                auditionDuration = String.format(Locale.getDefault(), "%.2f", currentMusic.getListenDuration() / 60f);
            DialogUtil.showMessage(getContext(), getString(R.string.this_single_is_only_support_x_minute_on_app, auditionDuration));
        }
    }

    /**
     * The icon is redrawn right away from the controller's new mode; the play-mode broadcast
     * redraws it again if one arrives.
     */
    private void togglePlayMode() {
        AppManager.getInstance().getPlayerController().togglePlayMode();
        updatePlayModeIcon();
    }

    /**
     * Needs an online device, and shows the no-device dialog in the child fragment manager when
     * offline. The single track is wrapped in a list for the user controller. The bound
     * PendingTask's doWork shows loading while the request is in the Getting state. Once it
     * finishes, it hides loading and marks the icon collected when retryCount is 0; any other
     * count is passed to a hint dialog.
     */
    private void collectMusic(MediaItem2 musicItem) {
        if (!AppManager.getInstance().getDeviceController().getDeviceState().isOnline()) {
            NoDeviceDialog noDeviceDialog = new NoDeviceDialog();
            noDeviceDialog.show(getChildFragmentManager(), "noDeviceDialog");
            return;
        }
        ArrayList<MediaItem2> list = new ArrayList<>();
        list.add(musicItem);
        BaseApiRequest apiRequest = new BaseApiRequest();
        apiRequest.bindToFragment(this, new PendingTask() {

            @Override
            public void doWork() {
                if (apiRequest.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (apiRequest.isFinished()) {
                    hideLoading();
                    if (apiRequest.retryCount == 0) {
                        collectIcon.setSelected(true);
                    } else {
                        DialogUtil.showHintDialog(((BaseActivity) getActivity()), apiRequest.retryCount);
                    }
                }
            }
        });
        AppManager.getInstance().getUserController().requestAddMusicCollection(apiRequest, list);
    }

    /**
     * Mirrors collectMusic, sending a delete request instead and clearing the selected state when
     * retryCount is 0.
     */
    private void uncollectMusic(MediaItem2 musicItem) {
        if (!AppManager.getInstance().getDeviceController().getDeviceState().isOnline()) {
            NoDeviceDialog noDeviceDialog = new NoDeviceDialog();
            noDeviceDialog.show(getChildFragmentManager(), "noDeviceDialog");
            return;
        }
        ArrayList<MediaItem2> list = new ArrayList<>();
        list.add(musicItem);
        BaseApiRequest apiRequest = new BaseApiRequest();
        apiRequest.bindToFragment(this, new PendingTask() {

            @Override
            public void doWork() {
                if (apiRequest.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (apiRequest.isFinished()) {
                    hideLoading();
                    if (apiRequest.retryCount == 0) {
                        collectIcon.setSelected(false);
                    } else {
                        DialogUtil.showHintDialog(((BaseActivity) getActivity()), apiRequest.retryCount);
                    }
                }
            }
        });
        AppManager.getInstance().getUserController().requestDeleteMusicCollections(apiRequest, list);
    }

    /**
     * The preview marker is a top-to-bottom gradient between two theme colours. It is called from
     * onSkinChanged, so the marker follows the current skin.
     */
    private void initAuditionBar(View view) {
        int color1 = AppManager.getInstance().getDataManager().getColor("color_6");
        int color2 = AppManager.getInstance().getDataManager().getColor("color_7");
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{color1, color2});
        auditionIcon.setImageDrawable(gradientDrawable);
        ViewStyles.loadBackgroundImage(getContext(), auditionLayout, "ic_player_audition_point_bg");
        ViewStyles.setTextColorStyle((TextView) view.findViewById(R.id.tv_audition), "text_color_6");
    }

    /**
     * The marker shows only when 0 < listenDuration < duration. Its start margin is the size_284
     * dimension in pixels scaled by listenDuration / duration, multiplying before dividing so
     * integer division keeps precision. If the dimension were 800 px, a 60 of 240 limit would give
     * 800 * 60 = 48000, then 48000 / 240 = 200 px. In every other case both the marker and its tap
     * area are hidden.
     */
    private void updateAuditionBar() {
        if (currentMusic == null) {
            auditionIcon.setVisibility(View.GONE);
            auditionLayout.setVisibility(View.GONE);
            return;
        }
        int duration = currentMusic.getDuration();
        int listenDuration = currentMusic.getListenDuration();
        if (listenDuration > 0 && duration > 0 && duration > listenDuration) {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) auditionIcon.getLayoutParams();
            int margin = getResources().getDimensionPixelOffset(R.dimen.size_284) * listenDuration;
            margin /= duration;
            layoutParams.setMarginStart(margin);
            auditionIcon.setLayoutParams(layoutParams);
            auditionIcon.setVisibility(View.VISIBLE);
            auditionLayout.setVisibility(View.VISIBLE);
        } else {
            auditionIcon.setVisibility(View.GONE);
            auditionLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Drops every view field bound in bindViews so the fragment holds no views once its view is
     * destroyed. Anything that still writes to them must already be stopped, which onDestroyView
     * does first.
     */
    private void clearViews() {
        origSourceIcon = null;
        coverIcon = null;
        devicePlayIcon = null;
        collectIcon = null;
        subtitleIcon = null;
        playModeIcon = null;
        playPreIcon = null;
        playIcon = null;
        playLoadingIcon = null;
        playNextIcon = null;
        playListIcon = null;
        enterAlbumIcon = null;
        rightArrowIcon = null;
        auditionIcon = null;
        lineLoadingView = null;
        musicNameText = null;
        devicePlayText = null;
        currentTimeText = null;
        totalTimeText = null;
        enterAlbumText = null;
        noContentText = null;
        fromOtherResourceText = null;
        noContentLayout = null;
        enterAlbumLayout = null;
        auditionLayout = null;
        seekBar = null;
        reportIcon = null;
    }

    /**
     * Each run updates the bar and times, then reposts itself one second later, so the loop only
     * ends through removeCallbacks.
     */
    private class ProgressUpdater implements Runnable {

        @Override
        public void run() {
            updateProgress();
            handler.postDelayed(progressUpdater, 1000);
        }
    }

    /**
     * Fires when loading has not ended within 15 seconds of starting. It shows a network error,
     * stops the player and hides loading. Clearing the flag lets the next loading broadcast arm a
     * fresh timer.
     */
    private class NetworkErrorTask implements Runnable {

        @Override
        public void run() {
            DialogUtil.showMessage(getActivity(), getString(R.string.error_network));
            AppManager.getInstance().getPlayerController().stopPlayer();
            hideLoading();
            isNetworkTimerStarted = false;
        }
    }

    /**
     * With no track the report menu does not open; otherwise it gets the track's album id,
     * resource id and name.
     */
    private void openCurrentMusicDetail(View view) {
        if (currentMusic == null) {
            return;
        }

        ContentActions.showReportMenu(view.getContext(), currentMusic.getAlbumId(), currentMusic.getResId(), currentMusic.getName(), false, false);
    }
}
