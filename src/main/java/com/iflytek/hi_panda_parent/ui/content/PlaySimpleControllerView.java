/*
 * Draws a compact play bar for either the app player (playerType 1) or a device player (playerType
 * 0), showing a cover, a title, the play/pause state and a playlist button. initViews reads the
 * player type once and calls refreshView, which rebuilds every view and click listener for that
 * type. On attach the view registers a local receiver for play-state, skin, music and player-type
 * actions, and joins the host activity's lifecycle. Resume and pause then start and stop a
 * status-polling loop. The Handler and the polling Runnable are static, so every instance shares
 * one loop.
 */
package com.iflytek.hi_panda_parent.ui.content;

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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.data.bean.AudioItem;
import com.iflytek.hi_panda_parent.controller.device.MusicItem;
import com.iflytek.hi_panda_parent.controller.device.info.DeviceInfo;
import com.iflytek.hi_panda_parent.framework.AppContext;
import com.iflytek.hi_panda_parent.framework.RequestTask;
import com.iflytek.hi_panda_parent.ui.base.BaseActivity;
import com.iflytek.hi_panda_parent.ui.device.music.AppPlayerLoadingImageView;
import com.iflytek.hi_panda_parent.ui.device.music.DeviceMusicPlayListDialog;
import com.iflytek.hi_panda_parent.ui.device.music.DeviceMusicPlayersActivity;
import com.iflytek.hi_panda_parent.ui.shared.CoverRotateAnimation;
import com.iflytek.hi_panda_parent.utility.ScreenUtils;
import com.iflytek.hi_panda_parent.utility.SkinUtils;
import com.obsalin.views.cardview.CardViewFixed;

/**
 * 简单播放控制界面
 */
public class PlaySimpleControllerView extends LinearLayout implements DefaultLifecycleObserver {

    /**
     * The no-argument Handler binds to the looper of the thread that initialises the class; views
     * are built on the UI thread, so the polling task runs there.
     */
    private static Handler handler = new Handler();

    /**
     * One shared Runnable instance, because removeCallbacks matches by instance; this lets
     * stopPolling cancel any pending run no matter which view posted it.
     */
    private static StatusRefreshTask pollTask = new StatusRefreshTask();

    private CoverRotateAnimation coverRotation;
    /**
     * Accumulated resting angle of the device cover, so a paused cover keeps its tilt instead of
     * snapping back to 0.
     */
    private float rotationAngle;

    /**
     * 1 means the app player and 0 means a device player; refreshView and applyTheme handle no
     * other values.
     */
    int playerType;

    private CardViewFixed appCoverCard;
    private CardViewFixed deviceCoverCard;

    private TextView musicName;
    private ImageView playPauseButton;
    private ImageView playListButton;
    private ImageView deviceCoverImage;
    private ImageView appCoverImage;
    private AppPlayerLoadingImageView decorationView;

    private BroadcastReceiver stateReceiver = new PlayStateReceiver(this);

    public PlaySimpleControllerView(Context context) {
        super(context);
        initViews(context);
        applyTheme();
    }

    public PlaySimpleControllerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
        applyTheme();
    }

    /**
     * Handles both modes in one pass. It resets click listeners, visibility and selection state on
     * every call, so calling it repeatedly is expected.
     */
    final void refreshView() {
        if (playerType == 1) { // 应用播放
            MusicItem musicItem = AppContext.getInstance().getPlayerController().getCurrentMusic();
            SkinUtils.setSelectorImage(getContext(), playPauseButton, "ic_playbar_start", "ic_playbar_stop");
            playPauseButton.setOnClickListener(v -> {
                AppContext.getInstance().getPlayerController().playOrPause();
            });
            appCoverCard.setVisibility(View.VISIBLE);
            deviceCoverCard.setVisibility(View.GONE);
            // With no current music, the bar shows the default cover and a deselected (paused)
            // button.
            if (null == musicItem) {
                musicName.setText(R.string.no_play_content);
                playPauseButton.setSelected(false);
                Glide.with(getContext())
                        .load(AppContext.getInstance().getSkinManager().getDrawableId("ic_cover_default"))
                        .transform(new RoundedCorners(getResources().getDimensionPixelOffset(R.dimen.size_5)))
                        .into(appCoverImage);
            } else {
                musicName.setText(musicItem.getName());
                playPauseButton.setSelected(AppContext.getInstance().getPlayerController().isPlaying());
                // The thumbnail request shows the rounded default cover until the music's cover
                // URL finishes loading.
                Glide.with(getContext())
                        .load(musicItem.getCoverUrl())
                        .transform(new RoundedCorners(getResources().getDimensionPixelOffset(R.dimen.size_5)))
                        .thumbnail(Glide.with(getContext())
                                .load(AppContext.getInstance().getSkinManager().getDrawableId("ic_cover_default"))
                                .transform(new RoundedCorners(getResources().getDimensionPixelOffset(R.dimen.size_5))))
                        .into(appCoverImage);
            }

            // Clears any device-mode rotation left from a previous refresh, so the cover is
            // upright when switching to app mode.
            if (coverRotation != null) {
                coverRotation.cancel();
                coverRotation = null;
                deviceCoverImage.clearAnimation();
            }
            rotationAngle = 0f;
            deviceCoverImage.setRotation(0);
            decorationView.setVisibility(View.VISIBLE);
            // The decoration animates only while the button is selected, which here mirrors
            // isPlaying.
            if (playPauseButton.isSelected()) {
                decorationView.startAnimation();
            } else {
                decorationView.stopAnimation();
            }
            playListButton.setOnClickListener(v -> {
                ScreenUtils.onEvent("click_app_playlist");
                DeviceMusicPlayListDialog musicPlayListDialog = new DeviceMusicPlayListDialog();
                // The context must be a BaseActivity for this cast. The last argument follows the
                // player type: 1 here, 0 in the device branch.
                musicPlayListDialog.showDialog(((BaseActivity)getContext()).getSupportFragmentManager(), "musicList", 1);
            });
        } else if (playerType == 0) { // 设备播放
            DeviceInfo deviceInfo = AppContext.getInstance().getDeviceController().getCurrentDeviceInfo();
            AudioItem audioItem = deviceInfo.getCurrentAudio();
            String deviceName = deviceInfo.getDeviceName();
            SkinUtils.setSelectorImage(getContext(), playPauseButton, "ic_playbar_start", "ic_playbar_stop");
            playPauseButton.setOnClickListener(v -> {
                sendPlayCommand((BaseActivity) getContext());
            });
            // Picks the title when online: the audio name and cover if there is an audio item,
            // otherwise the device name, otherwise a playing or no-content label. When offline,
            // the bar always shows no content and a deselected button.
            if (deviceInfo.isOnline()) {
                if (audioItem != null) {
                    musicName.setText(audioItem.getName());
                    Glide.with(getContext())
                            .load(audioItem.getCoverUrl())
                            .transform(new CircleCrop())
                            .thumbnail(Glide.with(getContext())
                                    .load(AppContext.getInstance().getSkinManager().getDrawableId("ic_cover_default"))
                                    .transform(new CircleCrop()))
                            .into(deviceCoverImage);
                } else if (!TextUtils.isEmpty(deviceName)) {
                    musicName.setText(deviceName);
                    Glide.with(getContext())
                            .load(AppContext.getInstance().getSkinManager().getDrawableId("ic_cover_default"))
                            .transform(new CircleCrop())
                            .into(deviceCoverImage);
                } else {
                    musicName.setText(deviceInfo.isPlaying() ?
                            R.string.is_playing : R.string.no_play_content);
                    Glide.with(getContext())
                            .load(AppContext.getInstance().getSkinManager().getDrawableId("ic_cover_default"))
                            .transform(new CircleCrop())
                            .into(deviceCoverImage);
                }
                playPauseButton.setSelected(deviceInfo.isPlaying());
            } else {
                musicName.setText(R.string.no_play_content);
                Glide.with(getContext())
                        .load(AppContext.getInstance().getSkinManager().getDrawableId("ic_cover_default"))
                        .transform(new CircleCrop())
                        .into(deviceCoverImage);
                playPauseButton.setSelected(false);
            }
            deviceCoverCard.setVisibility(View.VISIBLE);
            appCoverCard.setVisibility(View.GONE);
            decorationView.stopAnimation();
            decorationView.setVisibility(View.GONE);
            // Starts the rotation (40,000 ms duration) only when it has not started or has ended,
            // so repeated refreshes while playing do not restart it from zero.
            if (playPauseButton.isSelected()) {
                if (coverRotation == null) {
                    coverRotation = new CoverRotateAnimation();
                    coverRotation.setDuration(40000);
                }
                if (coverRotation.hasEnded() || !coverRotation.hasStarted()) {
                    deviceCoverImage.startAnimation(coverRotation);
                }
            } else {
                if (null != coverRotation && coverRotation.hasStarted()) {
                    coverRotation.cancel();
                    // Folds the animated angle into the resting angle: with a saved 300 and the
                    // animation at 100 degrees, (100 + 300) % 360 = 40, so the cover rests at 40
                    // degrees.
                    rotationAngle = (coverRotation.getCurrentDegrees() + rotationAngle) % 360;
                    deviceCoverImage.setRotation(rotationAngle);
                    // Set to null so the next play creates a fresh animation, starting from the
                    // resting rotation just applied.
                    coverRotation = null;
                }
            }
            playListButton.setOnClickListener(v -> {
                ScreenUtils.onEvent("click_device_playlist");
                DeviceMusicPlayListDialog musicPlayListDialog = new DeviceMusicPlayListDialog();
                musicPlayListDialog.showDialog(((BaseActivity)getContext()).getSupportFragmentManager(), "musicList", 0);
            });
        }
    }

    private static void startPolling() {
        // Removing any pending run before posting keeps only one run queued, even when several
        // views resume.
        stopPolling();
        handler.post(pollTask);
    }

    private static void stopPolling() {
        handler.removeCallbacks(pollTask);
    }

    private FragmentActivity getActivity() {
        // Walks the ContextWrapper chain, so this also works when the view is inflated with a
        // wrapped context.
        return findFragmentActivity(getContext());
    }

    private void unregisterStateReceiver() {
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(stateReceiver);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        registerStateReceiver();
        // A newly added lifecycle observer receives the events up to the owner's current state, so
        // attaching to an already resumed activity calls onResume and starts polling.
        getActivity().getLifecycle().addObserver(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        unregisterStateReceiver();
        // Undoes both registrations made in onAttachedToWindow.
        getActivity().getLifecycle().removeObserver(this);
    }

    @Override
    public void onPause(@NonNull LifecycleOwner owner) {
        stopPolling();
    }

    @Override
    public void onResume(@NonNull LifecycleOwner owner) {
        // 开始定时查询设备状态
        startPolling();
    }

    private void initViews(Context context) {
        // In the layout editor, AppContext is skipped and all view fields stay null; applyTheme
        // checks edit mode too and returns early.
        if (isInEditMode()) {
            return;
        }
        playerType = AppContext.getInstance().getPlayerController().getPlayerType();
        // Inflating with this as root returns this view, so the listener covers the whole bar and
        // opens the full player with a bottom-in transition. The context must be an Activity.
        LayoutInflater.from(context).inflate(R.layout.view_play_simple_controller, this).setOnClickListener(v -> {
            ScreenUtils.onEvent(playerType == 0 ?
                    "enter_device_player" : "enter_app_player");
            Intent intent = new Intent(getContext(), DeviceMusicPlayersActivity.class);
            getContext().startActivity(intent);
            ((Activity)getContext()).overridePendingTransition(R.anim.bottom_in, R.anim.bottom_silent);
        });

        appCoverCard = findViewById(R.id.cvf_app_cover);
        deviceCoverCard = findViewById(R.id.cvf_device_cover);
        musicName = findViewById(R.id.tv_play_controller_music_name);
        playPauseButton = findViewById(R.id.iv_play_controller_play_pause);
        playListButton = findViewById(R.id.iv_play_controller_play_list);
        deviceCoverImage = findViewById(R.id.iv_device_cover);
        appCoverImage = findViewById(R.id.iv_app_cover);
        decorationView = findViewById(R.id.iv_decoration);

        // refreshView runs here, before the constructor calls applyTheme.
        refreshView();
    }

    private void registerStateReceiver() {
        // Five actions share one receiver, whose handling decides how each one updates this view.
        IntentFilter filter = new IntentFilter();
        filter.addAction("BROADCAST_ACTION_DEVICE_PLAY_STATE_CHANGED");
        filter.addAction("BROADCAST_ACTION_SKIN");
        filter.addAction("BROADCAST_ACTION_APP_PLAYER_CURRENT_MUSIC_CHANGED");
        filter.addAction("BROADCAST_ACTION_PLAYER_TYPE_CHANGED");
        filter.addAction("BROADCAST_ACTION_APP_PLAYER_PLAY_STATE");
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(stateReceiver, filter);
    }

    public void applyTheme() {
        if (isInEditMode()) {
            return;
        }
        SkinUtils.setTextColor(musicName, "text_color_3");
        // Both branches set the same selector drawables; any other player type leaves the button
        // image unchanged.
        if (playerType == 1) {
            SkinUtils.setSelectorImage(getContext(), playPauseButton, "ic_playbar_start", "ic_playbar_stop");
        } else if (playerType == 0) {
            SkinUtils.setSelectorImage(getContext(), playPauseButton, "ic_playbar_start", "ic_playbar_stop");
        }
        SkinUtils.setPressableImage(getContext(), playListButton, "ic_playbar_list");
        playListButton.setClickable(true);
    }

    private FragmentActivity findFragmentActivity(Context context) {
        // The recursion ends at the first FragmentActivity, or returns null once a context is no
        // longer a ContextWrapper.
        if (context instanceof FragmentActivity) {
            return (FragmentActivity) context;
        }
        if (context instanceof ContextWrapper) {
            return findFragmentActivity(((ContextWrapper) context).getBaseContext());
        }
        return null;
    }

    private void sendPlayCommand(BaseActivity activity) {
        RequestTask task = new RequestTask();
        // The listener is attached before the task is handed to the device controller, so it is in
        // place for any result.
        task.listeners.add(new PlayCommandTask(this, activity, task));
        AppContext.getInstance().getDeviceController().playOrPause(task);
    }

    private static class StatusRefreshTask implements Runnable {

        @Override
        public void run() {
            // 发设备状态查询请求
            PowerManager powerManager = (PowerManager) AppContext.getInstance().getContext()
                    .getSystemService(Context.POWER_SERVICE);
            // Queries are only sent while the screen is interactive, but the task still
            // reschedules itself, so polling resumes without a new start.
            if (null != powerManager && powerManager.isInteractive()) {
                AppContext.getInstance().getDeviceController().queryDeviceState(new RequestTask());
                AppContext.getInstance().getDeviceController().queryPlayState(new RequestTask());
            }
            // 设置下次定时
            handler.postDelayed(pollTask, 30000);
        }
    }

}
