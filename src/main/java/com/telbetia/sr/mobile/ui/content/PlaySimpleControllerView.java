/*
 * Compact now-playing bar that switches between an app-side player (playerType 1) and a
 * device-side player (playerType 0). It fills a cover, a title and the play/pause and playlist
 * buttons from AppManager's controllers. refreshView does all the layout work. It runs on
 * construction, on attach, and whenever a local broadcast reports a player-type, track or
 * play-state change; a skin broadcast only reapplies styles. While attached, the view observes the
 * hosting FragmentActivity's lifecycle: resume starts and pause stops a static 30-second
 * device-state poll, which is shared by every instance. Taps open the full player activity, toggle
 * playback, or show the app or device playlist dialog.
 */
package com.telbetia.sr.mobile.ui.content;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.content.BookInfo;
import com.telbetia.sr.mobile.controller.content.ContentItem;
import com.telbetia.sr.mobile.controller.content.ContentItem2;
import com.telbetia.sr.mobile.controller.device.MediaItem2;
import com.telbetia.sr.mobile.controller.device.state.DeviceStateController;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.device.music.AppPlayerLoadingImageView;
import com.telbetia.sr.mobile.ui.device.music.DeviceMusicPlayListDialog;
import com.telbetia.sr.mobile.ui.device.music.DeviceMusicPlayersActivity;
import com.telbetia.sr.mobile.ui.shared.InfiniteRotateAnimation;
import com.telbetia.sr.mobile.utility.CommonUtils;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;
import com.obsalin.views.cardview.CardViewFixed;

public class PlaySimpleControllerView extends LinearLayout implements DefaultLifecycleObserver {
    /**
     * 1 selects the app-player layout and 0 the device layout; for any other value refreshView
     * changes nothing. The value is read from the player controller at init and again on player
     * broadcasts.
     */
    private int playerType;

    private CardViewFixed appCoverCard;
    private CardViewFixed deviceCoverCard;

    private ConstraintLayout pictureBookCover;
    private TextView musicName;
    private ImageView playPauseButton;
    private ImageView loadingIcon;
    private ImageView loadingBackground;
    private ImageView playlistButton;
    private ImageView deviceCover;
    private ImageView appCover;
    private AppPlayerLoadingImageView decorationView;
    /**
     * Recreated by each applySkin call. refreshView starts it on loadingIcon while the app player
     * is loading.
     */
    private RotateAnimation loadingAnimation;
    /**
     * Spins the round device cover while the device plays. It is created lazily and set back to
     * null when the app layout takes over.
     */
    private InfiniteRotateAnimation coverAnimation;
    private ImageView bookCover;

    /**
     * Only registered between attach and detach, so broadcasts sent while the view is detached are
     * missed and refreshView on attach has to catch up.
     */
    private BroadcastReceiver playerReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Intents without an action are ignored.
            if (action == null || action.length() == 0) {
                return;
            }
            switch (action) {
                case "BROADCAST_ACTION_SKIN":
                    applySkin();
                    break;
                case "BROADCAST_ACTION_DEVICE_PLAY_STATE_CHANGED":
                case "BROADCAST_ACTION_PLAYER_TYPE_CHANGED":
                case "BROADCAST_ACTION_APP_PLAYER_CURRENT_MUSIC_CHANGED":
                case "BROADCAST_ACTION_APP_PLAYER_PLAY_STATE":
                    // The player type is read again before refreshing because a type-change
                    // broadcast can switch the whole layout between app and device mode.
                    playerType = AppManager.getInstance().getPlayerController().getPlayerType();
                    refreshView();
                    break;
            }
        }
    };

    /**
     * Static, so one handler and one poll chain serve every instance of this view.
     */
    private static Handler handler = new Handler();

    private static PollTask pollTask = new PollTask();

    // 每30秒在亮屏时刷新一次设备播放信息
    private static class PollTask implements Runnable {
        @Override
        public void run() {

            PowerManager powerManager = (PowerManager) AppManager.getInstance().getContext().getSystemService(Context.POWER_SERVICE);
            // The request is skipped while the screen isn't interactive, but the task still
            // reschedules itself below.
            if (powerManager != null && powerManager.isInteractive()) {
                AppManager.getInstance().getDeviceController().requestDeviceState(new BaseApiRequest());
                AppManager.getInstance().getDeviceController().requestDeviceState(new BaseApiRequest());
            }
            // Reposts itself 30 * 1000 = 30000 ms later. The chain only ends when stopPolling
            // removes the pending callback.
            handler.postDelayed(pollTask, 30 * 1000);
        }
    }

    private static void onPlayPauseClick(View view) {
        // Toggles only the app player and uses no view state, which is why it can be static.
        AppManager.getInstance().getPlayerController().playOrPauseWithFlag(true);
    }

    private void onEnterPlayerClick(View v) {
        CommonUtils.reportDeviceHomeFunctionClick(playerType == 0 ?
                "enter_device_player" :
                "enter_app_player");
        Intent intent = new Intent(getContext(), DeviceMusicPlayersActivity.class);
        // The transition override below casts the context, so this view must live directly in an
        // Activity context.
        getContext().startActivity(intent);
        ((Activity) getContext()).overridePendingTransition(R.anim.bottom_in, R.anim.bottom_silent);
    }

    private void onAppPlaylistClick(View view) {
        CommonUtils.reportDeviceHomeFunctionClick("click_app_playlist");
        DeviceMusicPlayListDialog dialogFragment = new DeviceMusicPlayListDialog();
        // The last argument follows the playerType values: 1 opens the app list here and 0 the
        // device list below. Both handlers need the context to be a BaseActivity.
        dialogFragment.showPlayList(((BaseActivity) getContext()).getSupportFragmentManager(), "musicList", 1);
    }

    private void onDevicePlayClick(View v) {
        // Needs a BaseActivity context, which hosts the loading indicator and dialogs shown by
        // connectDevice.
        connectDevice(((BaseActivity) getContext()));
    }

    private void onDevicePlaylistClick(View v) {
        CommonUtils.reportDeviceHomeFunctionClick("click_device_playlist");
        DeviceMusicPlayListDialog dialogFragment = new DeviceMusicPlayListDialog();
        dialogFragment.showPlayList(((BaseActivity) getContext()).getSupportFragmentManager(), "musicList", 0);
    }

    private FragmentActivity getActivity() {
        return findActivity(getContext());
    }

    /**
     * Walks down the ContextWrapper chain through base contexts until it finds a FragmentActivity.
     * It returns null when it reaches a context that is neither a FragmentActivity nor a wrapper.
     */
    private FragmentActivity findActivity(Context context) {
        if (context instanceof FragmentActivity) {
            return (FragmentActivity) context;
        } else if (context instanceof ContextWrapper) {
            return findActivity(((ContextWrapper) context).getBaseContext());
        }
        return null;
    }

    private void initViews(Context context) {
        // The layout preview skips inflation and all AppManager access.
        if (isInEditMode()) {
            return;
        }
        playerType = AppManager.getInstance().getPlayerController().getPlayerType();
        // inflate with this view as root attaches the layout to it and returns this view, so the
        // click listener makes the whole bar open the player.
        View itemsView = LayoutInflater.from(context).inflate(R.layout.view_play_simple_controller, this);
        itemsView.setOnClickListener(this::onEnterPlayerClick);
        appCoverCard = (CardViewFixed) findViewById(R.id.cvf_app_cover);
        deviceCoverCard = (CardViewFixed) findViewById(R.id.cvf_device_cover);
        pictureBookCover = findViewById(R.id.cl_picture_book_cover);
        musicName = (TextView) findViewById(R.id.tv_play_controller_music_name);
        playPauseButton = (ImageView) findViewById(R.id.iv_play_controller_play_pause);
        loadingIcon = findViewById(R.id.iv_play_controller_play_loading);
        loadingBackground = findViewById(R.id.iv_play_controller_play_loading_bg);
        playlistButton = (ImageView) findViewById(R.id.iv_play_controller_play_list);
        deviceCover = findViewById(R.id.iv_device_cover);
        appCover = findViewById(R.id.iv_app_cover);
        decorationView = findViewById(R.id.iv_decoration);
        bookCover = findViewById(R.id.iv_book_cover);
    }

    public PlaySimpleControllerView(Context context) {
        super(context);
        initViews(context);
        // applySkin must run before refreshView, because it creates loadingAnimation, which
        // refreshView starts when the app player is loading.
        applySkin();
        refreshView();
    }

    public PlaySimpleControllerView(Context context, AttributeSet attr) {
        super(context, attr);
        initViews(context);
        applySkin();
        refreshView();
    }

    //设备或app播放状态改变时，组装控制器view显示内容
    private void refreshView() {
        //app单独播放时，播放器的封面图，播放状态（播放/暂停/暂停加载时状态），列表无内容时text为暂无内容
        if (playerType == 1) {
            // App mode: the rounded app cover card is shown, and the round device cover and the
            // picture-book cover are hidden.
            MediaItem2 appMedia = AppManager.getInstance().getPlayerController().getCurrentMusic();
            ViewStyles.setSelectedBackground(getContext(), playPauseButton, "ic_playbar_start", "ic_playbar_stop");
            playPauseButton.setOnClickListener(PlaySimpleControllerView::onPlayPauseClick);

            appCoverCard.setVisibility(View.VISIBLE);
            deviceCoverCard.setVisibility(View.GONE);
            pictureBookCover.setVisibility(View.GONE);

            if (appMedia == null) {
                musicName.setText(R.string.no_play_content);

                // With no track, the spinner is hidden and cleared, and the button shows its
                // unselected (not playing) icon.
                loadingIcon.setVisibility(View.GONE);
                loadingIcon.setAnimation(null);
                loadingBackground.setVisibility(View.GONE);
                playPauseButton.setVisibility(View.VISIBLE);
                playPauseButton.setSelected(false);

                Glide.with(getContext())
                        .load(AppManager.getInstance().getDataManager().getDrawableId("ic_cover_default"))
                        .transform(new RoundedCorners(getResources().getDimensionPixelOffset(R.dimen.size_5)))
                        .into(appCover);
            } else {
                musicName.setText(appMedia.getName());
                // While loading, the spinner replaces the button. The button's selected state is
                // left as it was.
                if (AppManager.getInstance().getPlayerController().isLoading()) {
                    playPauseButton.setVisibility(View.GONE);
                    loadingIcon.setVisibility(View.VISIBLE);
                    loadingBackground.setVisibility(View.VISIBLE);
                    loadingIcon.startAnimation(loadingAnimation);
                } else {
                    playPauseButton.setVisibility(View.VISIBLE);
                    loadingIcon.setVisibility(View.GONE);
                    loadingIcon.setAnimation(null);
                    loadingBackground.setVisibility(View.GONE);
                    // A cancelled rotation can leave the icon at an angle, so the rotation is
                    // reset to 0.
                    if (loadingAnimation != null && loadingAnimation.hasStarted()) {
                        loadingAnimation.cancel();
                        loadingIcon.setRotation(0);
                    }
                    playPauseButton.setSelected(AppManager.getInstance().getPlayerController().isPlaying());
                }

                // The default cover is shown as a thumbnail until the track's icon URL loads.
                Glide.with(getContext())
                        .load(appMedia.getIcoUrl())
                        .transform(new RoundedCorners(getResources().getDimensionPixelOffset(R.dimen.size_5)))
                        .thumbnail(Glide.with(getContext())
                                .load(AppManager.getInstance().getDataManager().getDrawableId("ic_cover_default"))
                                .transform(new RoundedCorners(getResources().getDimensionPixelOffset(R.dimen.size_5))))
                        .into(appCover);
            }

            // Leftovers from device mode: the device cover's spin is stopped so it doesn't run
            // while hidden, and its angle is reset.
            if (coverAnimation != null) {
                coverAnimation.cancel();
                coverAnimation = null;
                deviceCover.clearAnimation();
            }
            deviceCover.setRotation(0);
            decorationView.setVisibility(View.VISIBLE);
            // The decoration follows the button's selected state. In the loading case that is the
            // state left by the previous refresh.
            if (playPauseButton.isSelected()) {
                decorationView.start();
            } else {
                decorationView.stop();
            }

            playlistButton.setOnClickListener(this::onAppPlaylistClick);
        } else if (playerType == 0) {
            //设备上时，播放列表名称，播放状态，列表为空时为默认图片暂无内容
            appCoverCard.setVisibility(View.GONE);
            // Device mode: the app cover, its decoration and the app spinner are all shut off
            // before one of three sub-layouts is chosen.
            decorationView.stop();
            decorationView.setVisibility(View.GONE);

            loadingIcon.setVisibility(View.GONE);
            loadingIcon.setAnimation(null);
            loadingBackground.setVisibility(View.GONE);

            DeviceStateController deviceState = AppManager.getInstance().getDeviceController().getDeviceState();

            //没连上
            if (!deviceState.isOnline()) {
                // Offline: the default round cover and a no-content title are shown, and the cover
                // spin is stopped but the animation object is kept for reuse.
                deviceCoverCard.setVisibility(View.VISIBLE);
                pictureBookCover.setVisibility(View.GONE);
                musicName.setText(R.string.no_play_content);
                if (coverAnimation != null && coverAnimation.hasStarted()) {
                    coverAnimation.cancel();
                }
                Glide.with(getContext())
                        .load(AppManager.getInstance().getDataManager().getDrawableId("ic_cover_default"))
                        .transform(new CircleCrop())
                        .into(deviceCover);
                deviceCover.setRotation(0);
                playPauseButton.setSelected(false);
                playlistButton.setVisibility(View.VISIBLE);
                playPauseButton.setVisibility(View.VISIBLE);
            } else {
                //绘本
                if (CommonUtils.isEqualSafe(AppManager.getInstance().getDeviceController().getDeviceState().getMediaSource(), "picturebook")) {
                    deviceCoverCard.setVisibility(View.GONE);
                    pictureBookCover.setVisibility(View.VISIBLE);
                    playlistButton.setVisibility(View.GONE);
                    playPauseButton.setVisibility(View.GONE);
                    String hintText = deviceState.getHintText();

                    int type = deviceState.getPictureBookSrc();
                    //按播放队列类型选择封面和名称的来源
                    if (type == 7 ||
                            type == 4 ||
                            type == 3 ||
                            type == 6) {
                        BookInfo bookInfo = deviceState.getBookInfo();
                        if (bookInfo != null) {
                            Glide.with(getContext())
                                    .load(bookInfo.getBookPic())
                                    .placeholder(AppManager.getInstance().getDataManager().getDrawableId("ic_content_placeholder"))
                                    .centerCrop()
                                    .into(bookCover);
                            musicName.setText(bookInfo.getBookName());
                        } else {
                            Glide.with(getContext())
                                    .load(AppManager.getInstance().getDataManager().getDrawableId("ic_content_placeholder"))
                                    .fitCenter()
                                    .into(bookCover);
                            if (!TextUtils.isEmpty(hintText)) {
                                musicName.setText(hintText);
                            } else {
                                musicName.setText(deviceState.isPlaying() ? R.string.is_playing : R.string.no_play_content);
                            }
                        }
                    } else {
                        ContentItem contentItem = deviceState.getPictureBookInfo();
                        if (contentItem != null) {
                            Glide.with(bookCover)
                                    .load(contentItem.getCoverUrl())
                                    .placeholder(AppManager.getInstance().getDataManager().getDrawableId("ic_content_placeholder"))
                                    .centerCrop()
                                    .into(bookCover);
                            musicName.setText(contentItem.getName());
                        } else {
                            Glide.with(bookCover)
                                    .load(AppManager.getInstance().getDataManager().getDrawableId("ic_content_placeholder"))
                                    .fitCenter()
                                    .into(bookCover);
                            if (!TextUtils.isEmpty(hintText)) {
                                musicName.setText(hintText);
                            } else {
                                musicName.setText(deviceState.isPlaying() ? R.string.is_playing : R.string.no_play_content);
                            }
                        }
                    }
                } else {//音频播放
                    deviceCoverCard.setVisibility(View.VISIBLE);
                    pictureBookCover.setVisibility(View.GONE);
                    playlistButton.setVisibility(View.VISIBLE);
                    playPauseButton.setVisibility(View.VISIBLE);
                    // Audio mode. Title priority: hint text first, then the content name, then a
                    // playing or no-content label chosen by the play state.
                    ContentItem2 contentItem2 = deviceState.getObsalinContent();
                    String hintText = deviceState.getHintText();

                    ViewStyles.setSelectedBackground(getContext(), playPauseButton, "ic_playbar_start", "ic_playbar_stop");
                    if (!TextUtils.isEmpty(hintText)) {
                        musicName.setText(hintText);
                    } else if (contentItem2 != null && !TextUtils.isEmpty(contentItem2.getContentName())) {
                        musicName.setText(contentItem2.getContentName());
                    } else {
                        musicName.setText(deviceState.isPlaying() ? R.string.is_playing : R.string.no_play_content);
                    }

                    // The circle crop also applies to the loaded picture; the default cover is
                    // shown only until it arrives.
                    if (contentItem2 != null) {
                        Glide.with(getContext())
                                .load(contentItem2.getPicUrl())
                                .transform(new CircleCrop())
                                .placeholder(AppManager.getInstance().getDataManager().getDrawableId("ic_cover_default"))
                                .into(deviceCover);
                    } else {
                        Glide.with(getContext())
                                .load(AppManager.getInstance().getDataManager().getDrawableId("ic_cover_default"))
                                .transform(new CircleCrop())
                                .into(deviceCover);
                    }
                    playPauseButton.setSelected(deviceState.isPlaying());
                    if (playPauseButton.isSelected()) {
                        // One animation, at 40000 ms per turn, is reused across refreshes. It is
                        // started only when it hasn't started or has ended, so repeated refreshes
                        // while playing don't restart the spin from zero.
                        if (coverAnimation == null) {
                            coverAnimation = new InfiniteRotateAnimation();
                            //设置旋转时长
                            coverAnimation.setDuration(40000);
                        }
                        if (coverAnimation.hasEnded() || !coverAnimation.hasStarted()) {
                            deviceCover.startAnimation(coverAnimation);
                        }
                    } else {
                        // When paused, the spin is cancelled and the cover is set back upright.
                        if (coverAnimation != null && coverAnimation.hasStarted()) {
                            coverAnimation.cancel();
                            deviceCover.setRotation(0);
                        }
                    }
                }
            }
            // Applied in every device sub-case, including picture-book mode where the buttons are
            // hidden.
            ViewStyles.setSelectedBackground(getContext(), playPauseButton, "ic_playbar_start", "ic_playbar_stop");
            playPauseButton.setOnClickListener(this::onDevicePlayClick);

            playlistButton.setOnClickListener(this::onDevicePlaylistClick);
        }
    }

    private void registerReceiver3() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("BROADCAST_ACTION_DEVICE_PLAY_STATE_CHANGED");
        filter.addAction("BROADCAST_ACTION_SKIN");
        filter.addAction("BROADCAST_ACTION_APP_PLAYER_CURRENT_MUSIC_CHANGED");
        filter.addAction("BROADCAST_ACTION_PLAYER_TYPE_CHANGED");
        filter.addAction("BROADCAST_ACTION_APP_PLAYER_PLAY_STATE");
        // Uses the local broadcast manager only. The filter holds the same five actions the
        // receiver handles.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(playerReceiver, filter);
    }

    private void connectDevice(@NonNull BaseActivity baseActivity) {
        BaseApiRequest apiRequest = new BaseApiRequest();
        // Whenever doWork runs: while the request is Getting, the activity's loading indicator is
        // shown. Once the request is finished, the indicator is hidden. Then, if retryCount is 0
        // and the device reports offline, a Wi-Fi hint dialog is shown; if retryCount is nonzero,
        // a hint dialog is given the count.
        apiRequest.bindToActivity(baseActivity, new PendingTask() {
            @Override
            public void doWork() {
                if (apiRequest.state == OurRequest.ResRequestState.Getting) {
                    baseActivity.showLoading();
                } else {
                    if (apiRequest.isFinished()) {
                        baseActivity.hideLoading();
                        if (apiRequest.retryCount == 0) {
                            if (!AppManager.getInstance().getDeviceController().getDeviceState().isOnline()) {
                                DialogUtil.showTextDialog(baseActivity, apiRequest.retryCount, baseActivity.getString(R.string.device_wifi_unconnected_hint));
                            }
                        } else {
                            DialogUtil.showHintDialog(baseActivity, apiRequest.retryCount);
                        }
                    }
                }
            }
        });
        AppManager.getInstance().getDeviceController().playOrPause(apiRequest);
    }

    private static void startPolling() {
        // Removing first keeps at most one poll pending, even when several instances resume. The
        // first poll runs right away.
        stopPolling();
        handler.post(pollTask);
    }

    private static void stopPolling() {
        handler.removeCallbacks(pollTask);
    }

    private void unregisterReceiver3() {
        // Must pair with registerReceiver3, since the same receiver instance is what gets removed.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(playerReceiver);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registering and refreshing here picks up any change that was broadcast while the view
        // was detached.
        registerReceiver3();
        refreshView();
        if (getActivity() != null) {
            // An observer added to an already-resumed lifecycle is brought up to the current state
            // at once, which calls onResume and starts polling.
            getActivity().getLifecycle().addObserver(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Polling isn't touched here; only onPause stops it.
        unregisterReceiver3();
        if (getActivity() != null) {
            getActivity().getLifecycle().removeObserver(this);
        }
    }

    @Override
    public void onPause(@NonNull LifecycleOwner owner) {
        // Any instance's pause stops the shared poll for all of them.
        stopPolling();
    }

    @Override
    public void onResume(@NonNull LifecycleOwner owner) {
        startPolling();
    }

    public void applySkin() {
        if (isInEditMode()) {
            return;
        }

        ViewStyles.setTextColorStyle(musicName, "text_color_3");

        // Both types use the same icon pair; any other type leaves the button background
        // unchanged.
        if (playerType == 1) {
            ViewStyles.setSelectedBackground(getContext(), playPauseButton, "ic_playbar_start", "ic_playbar_stop");
        } else if (playerType == 0) {
            ViewStyles.setSelectedBackground(getContext(), playPauseButton, "ic_playbar_start", "ic_playbar_stop");
        }
        ViewStyles.setBackgroundByName(getContext(), playlistButton, "ic_playbar_list");

        // A fresh animation is built on every skin change: 0 to 359 degrees around the centre,
        // 2000 ms per turn, restarting forever. A spinner that is already running keeps the old
        // instance until refreshView starts the new one.
        loadingAnimation = new RotateAnimation(0, 359, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        loadingAnimation.setInterpolator(new LinearInterpolator());
        loadingAnimation.setDuration(2000);// 持续的时间
        loadingAnimation.setRepeatCount(Animation.INFINITE);
        loadingAnimation.setRepeatMode(Animation.RESTART);
        ViewStyles.imageBuilder(loadingIcon)
                .setBackgroundByName("ic_playbar_loading");
        ViewStyles.imageBuilder(loadingBackground)
                .setBackgroundByName("ic_playbar_loading_bg");
        playlistButton.setClickable(true);
    }
}
