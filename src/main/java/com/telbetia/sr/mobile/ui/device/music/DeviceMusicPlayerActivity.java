/*
 * Shows and controls playback on the currently selected device: the transport buttons and the
 * volume controls send commands through the device controller, and the screen redraws from the
 * controller's cached device state. While the activity is resumed, a local broadcast receiver and
 * a self-rescheduling poll posted on the track-name view keep that state current. Each state
 * broadcast runs refreshPlayState, which updates the title, the wave and cover animations, the
 * volume scale and the button icons. onPause removes both the receiver and the poll. The seek bar
 * position is a percent of the device's raw volume range, and each volume path converts that
 * percent back to a raw value before sending it.
 */
package com.telbetia.sr.mobile.ui.device.music;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bumptech.glide.Glide;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.device.Device;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.shared.FrameAnimator;
import com.telbetia.sr.mobile.ui.shared.InfiniteRotateAnimation;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;

@Deprecated
public class DeviceMusicPlayerActivity extends BaseActivity {
    private ImageView playModeView;
    private ImageView previousView;
    private ImageView playPauseView;
    private ImageView nextView;
    private ImageView playListView;
    private ImageView waveView;
    private ImageView dividerView;
    private SeekBar progressBar;
    /**
     * Lowest raw device volume, copied from the device state on each refreshPlayState call; seek
     * bar position 0 maps to this value.
     */
    private int minProgress;
    /**
     * Highest raw device volume. The percent conversions that divide by the range only run when
     * this exceeds minProgress, so a zero-width range never reaches a division.
     */
    private int maxProgress;
    /**
     * One device volume interval expressed in seek bar percent, e.g. interval 5 over range 0..50
     * gives 100*5/50 = 10. Integer division truncates, so interval 1 over range 0..200 gives 0.
     */
    private int volumeStep;
    private TextView musicNameView;
    private FrameAnimator loadingIndicator;
    /**
     * Created lazily the first time the device is seen playing, then reused so an animation that
     * is already running is not restarted.
     */
    private InfiniteRotateAnimation coverAnimation;
    /**
     * Rotation in degrees that is applied to the device icon after the spin is cancelled,
     * accumulated across stops and reduced modulo 360.
     */
    private float coverRotation;
    private ImageView iconBackgroundView;
    private ImageView deviceIconView;
    private ImageView volumeDownView;
    private ImageView volumeUpView;

    /**
     * State broadcasts redraw playback; a device config selection reloads the icon and re-checks
     * the feature-gated volume and playlist controls. The receiver is registered only between
     * onResume and onPause.
     */
    private BroadcastReceiver statusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A switch on a null String throws, so an intent without an action is ignored here.
            if (intent != null && intent.getAction() != null) {
                switch (intent.getAction()) {
                    case "BROADCAST_ACTION_DEVICE_STATE":
                        refreshPlayState();
                        break;
                    case "BROADCAST_ACTION_SELECT_DEVICE_CONFIG":
                        loadDeviceIcon();
                        updateVolumeVisibility();
                        updatePlayListButton();
                        break;
                    default:
                        break;
                }
            }
        }
    };

    /**
     * A single reused instance lets removeCallbacks find and cancel whatever copy is currently
     * queued.
     */
    private ScreenPollTask screenPollTask = new ScreenPollTask();
    private void startPolling() {
        // Clearing any queued run first keeps repeated startPolling calls from starting a second,
        // parallel poll chain.
        stopPolling();
        // Posting to the view's queue runs the first poll on the main thread without waiting; from
        // then on the task reschedules itself.
        musicNameView.post(screenPollTask);
    }
    private void stopPolling() {
        musicNameView.removeCallbacks(screenPollTask);
    }

    // Queries the device state every 30 seconds while the screen is on.
    private class ScreenPollTask implements Runnable {

        /**
         * Requests fresh device state only while the screen is on. The reply is not read here.
         */
        @Override
        public void run() {
            PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
            if (powerManager != null && powerManager.isScreenOn()) {
                AppManager.getInstance().getDeviceController().requestDeviceState(new BaseApiRequest());
                AppManager.getInstance().getDeviceController().requestDeviceState(new BaseApiRequest());
            }
            // Reschedules even when the screen is off, so polling carries on until stopPolling
            // removes the task in onPause.
            musicNameView.postDelayed(screenPollTask, 30 * 1000);
        }
    }


    private void registerStateReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("BROADCAST_ACTION_DEVICE_STATE");
        intentFilter.addAction("BROADCAST_ACTION_SELECT_DEVICE_CONFIG");
        LocalBroadcastManager.getInstance(this).registerReceiver(statusReceiver, intentFilter);
    }
    private void unregisterStateReceiver() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(statusReceiver);
    }

    /**
     * Converts a seek percent to a raw volume with truncation, e.g. range 0..15 at 50% gives 0 +
     * 50*15/100 = 7. Multiplying before dividing keeps the precision, and 100% gives exactly
     * maxProgress.
     */
    private void setVolumeByPercent(int percent) {
        int newVolume = minProgress + percent * (maxProgress - minProgress) / 100;
        sendVolumeCommand(newVolume);
    }


    /**
     * Binds the views and their click handlers. Playback data is not drawn here; that first
     * happens in onResume.
     */
    private void initViews() {
        setToolbarTitleRes(R.string.device_player);
        progressBar = findViewById(R.id.sb_progress);
        musicNameView = findViewById(R.id.tv_music_name);
        waveView = findViewById(R.id.iv_wave);
        volumeDownView = findViewById(R.id.iv_volume_decrease);
        volumeUpView = findViewById(R.id.iv_volume_increase);
        iconBackgroundView = findViewById(R.id.iv_device_icon_background);
        deviceIconView = findViewById(R.id.iv_device_icon);
        playModeView = findViewById(R.id.iv_play_mode);
        previousView = findViewById(R.id.iv_play_pre);
        playPauseView = findViewById(R.id.iv_play_pause);
        nextView = findViewById(R.id.iv_play_next);
        playListView = findViewById(R.id.iv_play_list);
        dividerView = findViewById(R.id.iv_divider);

        playModeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendPlayModeCommand();
            }
        });
        previousView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendPreviousCommand();
            }
        });
        playPauseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendPlayPauseCommand();
            }
        });
        nextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendNextCommand();
            }
        });
        progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The volume is sent only when the drag ends, not on every progress change. The
                // bar is later set again by updateProgress from the device state.
                setVolumeByPercent(seekBar.getProgress());
            }
        });
        volumeDownView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps down one volume interval in percent, clamped at 0, e.g. progress 25 with
                // step 10 gives 15%, which setVolumeByPercent then converts with truncation.
                int cur = progressBar.getProgress() - volumeStep;
                if (cur < 0) {
                    cur = 0;
                }
                setVolumeByPercent(cur);
            }
        });
        volumeUpView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps up one interval, clamped at the bar's maximum. For example, on range 0..15
                // at 47%: 47*15 = 705, plus 99 is 804, and 804/100 gives 8, where plain truncation
                // would give 7.
                int cur = progressBar.getProgress() + volumeStep;
                if (cur > progressBar.getMax()) {
                    cur = progressBar.getMax();
                }
                // Rounds up so the truncated percent still lands on the next device volume.
                sendVolumeCommand(minProgress + (cur * (maxProgress - minProgress) + 99) / 100);
            }
        });

        // Applies the feature gates straight away so the first layout is already correct; onResume
        // and config broadcasts apply them again.
        updateVolumeVisibility();
        updatePlayListButton();

    }

    /**
     * With no current device, or a device with an empty ID, the default image is set directly.
     * Otherwise Glide loads the value returned by getDisplayName as a bitmap into the icon,
     * showing the default image as a placeholder while it loads.
     */
    private void loadDeviceIcon() {
        Device device = AppManager.getInstance().getDeviceController().getCurrentDevice();
        if (device == null || TextUtils.isEmpty(device.getDeviceId())) {
            deviceIconView.setImageResource(R.drawable.common_ic_headimage_alphaegg);
        } else {
            Glide.with(this)
                    .asBitmap()
                    .load(device.getDisplayName())
                    .placeholder(R.drawable.common_ic_headimage_alphaegg)
                    .into(deviceIconView);
        }
    }

    /**
     * The play/pause icon follows isPlaying. The play-mode icon follows getPlayMode, and any mode
     * not listed in the switch gets the loop-all icon.
     */
    private void refreshPlayButtons() {
        if (AppManager.getInstance().getDeviceController().getDeviceState().isPlaying()) {
            ViewStyles.setImageFromResource(this, playPauseView, "player_stop_play");
        } else {
            ViewStyles.setImageFromResource(this, playPauseView, "player_start_play");
        }

        switch (AppManager.getInstance().getDeviceController().getDeviceState().getPlayMode()) {
            case AllPlay:
                ViewStyles.setImageFromResource(this, playModeView, "ic_player_all_order_play");
                break;
            case SinglePlay:
                ViewStyles.setImageFromResource(this, playModeView, "ic_player_single_play");
                break;
            case Shuffle:
                ViewStyles.setImageFromResource(this, playModeView, "ic_player_random_play");
                break;
            case SingleLoop:
                ViewStyles.setImageFromResource(this, playModeView, "ic_player_loop_play_one");
                break;
            default:
                ViewStyles.setImageFromResource(this, playModeView, "ic_player_loop_play_all");
                break;
        }
    }

    /**
     * Redraws from the controller's cached state: the title (or a fallback text), the wave
     * indicator, the cover spin, the volume scale and position, and finally the buttons. It relies
     * on loadingIndicator, which onSkinChanged builds.
     */
    private void refreshPlayState() {
        boolean isPlaying = AppManager.getInstance().getDeviceController().getDeviceState().isPlaying();
        if (isPlaying) {
            String name = AppManager.getInstance().getDeviceController().getDeviceState().getMediaName();
            if (TextUtils.isEmpty(name)) {
                musicNameView.setText(R.string.is_playing);
            } else {
                musicNameView.setText(name);
            }

            loadingIndicator.start();
            if (coverAnimation == null) {
                coverAnimation = new InfiniteRotateAnimation();
            }
            // Starts the spin only when it is idle or finished, so repeated state broadcasts
            // during playback do not restart it from zero.
            if (coverAnimation.hasEnded() || !coverAnimation.hasStarted()) {
                deviceIconView.startAnimation(coverAnimation);
            }

        } else {
            musicNameView.setText(R.string.no_play_content);

            loadingIndicator.stop();
            // The spin is cancelled and the angle the animation reports is added to coverRotation,
            // so the icon is left turned by the accumulated amount.
            if (coverAnimation != null && coverAnimation.hasStarted()) {
                coverAnimation.cancel();
                coverRotation += coverAnimation.getAngle();
                // Keeps the accumulated angle below 360, e.g. 300 + 100 = 400 becomes 40.
                coverRotation = coverRotation % 360;
                deviceIconView.setRotation(coverRotation);
            }
        }


        minProgress = AppManager.getInstance().getDeviceController().getDeviceState().getVolumeMin();
        maxProgress = AppManager.getInstance().getDeviceController().getDeviceState().getVolumeMax();
        // Skips the volume update when the range is empty or inverted. In that case volumeStep and
        // the bar keep their previous values. Example: interval 1 over range 0..15 gives a step of
        // 100/15 = 6.
        if (maxProgress > minProgress) {
            volumeStep = 100 * AppManager.getInstance().getDeviceController().getDeviceState().getVolumeInterval()
                    / (maxProgress - minProgress);
            updateProgress(AppManager.getInstance().getDeviceController().getDeviceState().getVolume());
        }

        refreshPlayButtons();
    }

    /**
     * When the music_push feature is on, the icon opens the push container screen. Otherwise it
     * shows a plain music icon and its click handler is removed.
     */
    private void updatePlayListButton() {
        if (AppManager.getInstance().getDeviceController().isFeatureEnabled("music_push")) {
            ViewStyles.setImageFromResource(this, playListView, "player_play_list");
            playListView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(v.getContext(), DeviceMusicPushContainerActivity.class);
                    v.getContext().startActivity(intent);
                }
            });
        } else {
            ViewStyles.setImageFromResource(this, playListView, "ic_music");
            playListView.setOnClickListener(null);
        }
    }

    /**
     * INVISIBLE rather than GONE keeps the controls' layout space, so the divider can take their
     * place without the layout shifting.
     */
    private void updateVolumeVisibility() {
        if (AppManager.getInstance().getDeviceController().isFeatureEnabled("volume")) {
            volumeDownView.setVisibility(View.VISIBLE);
            volumeUpView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            dividerView.setVisibility(View.INVISIBLE);
        } else {
            volumeDownView.setVisibility(View.INVISIBLE);
            volumeUpView.setVisibility(View.INVISIBLE);
            progressBar.setVisibility(View.INVISIBLE);
            dividerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The same callback pattern appears in each send method. The bound PendingTask shows loading
     * while the request is in the Getting state. When the request finishes, a retryCount of 0
     * shows the WiFi hint only if the device reports WiFi off, and any other retryCount is passed
     * to the hint dialog.
     */
    private void sendNextCommand() {
        final BaseApiRequest apiRequest = new BaseApiRequest();
        apiRequest.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (apiRequest.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (apiRequest.isFinished()) {
                    hideLoading();
                    if (apiRequest.retryCount == 0) {
                        if (!AppManager.getInstance().getDeviceController().getDeviceState().isWifiOn()) {
                            DialogUtil.showTextDialog(DeviceMusicPlayerActivity.this, apiRequest.retryCount,
                                    getString(R.string.device_wifi_unconnected_hint));
                        }
                    } else {
                        DialogUtil.showHintDialog(DeviceMusicPlayerActivity.this,
                                apiRequest.retryCount);
                    }
                }
            }
        });
        // The callback is bound before the controller is called, so it is already in place when
        // the request changes state.
        AppManager.getInstance().getDeviceController().playNext(apiRequest);

    }
    /**
     * Toggles playback, with the shared loading and dialog handling.
     */
    private void sendPlayPauseCommand() {
        final BaseApiRequest apiRequest = new BaseApiRequest();
        apiRequest.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (apiRequest.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (apiRequest.isFinished()) {
                    hideLoading();
                    if (apiRequest.retryCount == 0) {
                        if (!AppManager.getInstance().getDeviceController().getDeviceState().isWifiOn()) {
                            DialogUtil.showTextDialog(DeviceMusicPlayerActivity.this, apiRequest.retryCount,
                                    getString(R.string.device_wifi_unconnected_hint));
                        }
                    } else {
                        DialogUtil.showHintDialog(DeviceMusicPlayerActivity.this,
                                apiRequest.retryCount);
                    }
                }
            }
        });
        AppManager.getInstance().getDeviceController().playOrPause(apiRequest);
    }

    /**
     * Skips to the previous track, with the shared loading and dialog handling.
     */
    private void sendPreviousCommand() {
        final BaseApiRequest apiRequest = new BaseApiRequest();
        apiRequest.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (apiRequest.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (apiRequest.isFinished()) {
                    hideLoading();
                    if (apiRequest.retryCount == 0) {
                        if (!AppManager.getInstance().getDeviceController().getDeviceState().isWifiOn()) {
                            DialogUtil.showTextDialog(DeviceMusicPlayerActivity.this, apiRequest.retryCount,
                                    getString(R.string.device_wifi_unconnected_hint));
                        }
                    } else {
                        DialogUtil.showHintDialog(DeviceMusicPlayerActivity.this,
                                apiRequest.retryCount);
                    }
                }
            }
        });
        AppManager.getInstance().getDeviceController().playPrevious(apiRequest);
    }

    /**
     * Sends a raw device volume, not a percent; callers convert from seek percent before calling
     * this.
     */
    private void sendVolumeCommand(int volume) {
        final BaseApiRequest apiRequest = new BaseApiRequest();
        apiRequest.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (apiRequest.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (apiRequest.isFinished()) {
                    hideLoading();

                    if (apiRequest.retryCount == 0) {
                        if (!AppManager.getInstance().getDeviceController().getDeviceState().isWifiOn()) {
                            DialogUtil.showTextDialog(DeviceMusicPlayerActivity.this, apiRequest.retryCount,
                                    getString(R.string.device_wifi_unconnected_hint));
                        }
                    } else {
                        DialogUtil.showHintDialog(DeviceMusicPlayerActivity.this,
                                apiRequest.retryCount);
                    }
                }
            }
        });
        AppManager.getInstance().getDeviceController().setVolume(apiRequest, volume);
    }

    /**
     * Cycles the device play mode. The new icon appears once the device state is refreshed.
     */
    private void sendPlayModeCommand() {
        final BaseApiRequest apiRequest = new BaseApiRequest();
        apiRequest.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (apiRequest.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (apiRequest.isFinished()) {
                    hideLoading();

                    if (apiRequest.retryCount == 0) {
                        if (!AppManager.getInstance().getDeviceController().getDeviceState().isWifiOn()) {
                            DialogUtil.showTextDialog(DeviceMusicPlayerActivity.this, apiRequest.retryCount,
                                    getString(R.string.device_wifi_unconnected_hint));
                        }
                    } else {
                        DialogUtil.showHintDialog(DeviceMusicPlayerActivity.this,
                                apiRequest.retryCount);
                    }
                }
            }
        });
        AppManager.getInstance().getDeviceController().switchPlayMode(apiRequest);
    }

    /**
     * Converts a raw volume to a seek percent, e.g. range 0..15 with volume 7 gives 7*100/15 = 46.
     */
    private void updateProgress(int volume) {
        if (progressBar != null && maxProgress > minProgress) {
            progressBar.setProgress((volume - minProgress) * 100 / (maxProgress - minProgress));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_music_player);
        initViews();
        // Must run after initViews because it styles the bound views and creates loadingIndicator,
        // which refreshPlayState needs in onResume.
        onSkinChanged();
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Stops broadcasts and polling so nothing updates the views while the activity is not in
        // the foreground.
        unregisterStateReceiver();
        stopPolling();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The receiver is registered before the state is read, so a broadcast arriving right after
        // the read still triggers a redraw.
        registerStateReceiver();
        startPolling();
        // Draws the cached state at once instead of waiting for the first poll reply.
        refreshPlayState();
        loadDeviceIcon();
        updateVolumeVisibility();
        updatePlayListButton();
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();

        ViewStyles.setBackgroundByName(this, iconBackgroundView, "bg_device_icon");
        ViewStyles.setTextColorAndSize(musicNameView,
                "text_size_label_3",
                "text_color_label_2");
        ViewStyles.setImageFromResource(this, volumeUpView, "ic_volume_increase");
        ViewStyles.setImageFromResource(this, volumeDownView, "ic_volume_decrease");
        ViewStyles.styleSeekBarSimple(progressBar,
                "color_line_3",
                "color_line_3",
                "color_line_2");
        ViewStyles.setImageFromResource(this, previousView, "player_play_pre");
        ViewStyles.setImageFromResource(this, nextView, "player_play_next");
        ViewStyles.setImageFromResource(this, playListView, "player_play_list");
        ViewStyles.setSimpleBackground(dividerView, "color_line_5");

        // Rebuilt on every skin change with the current frames. refreshPlayState starts and stops
        // this instance, so it has to exist before the first onResume.
        loadingIndicator = new FrameAnimator(waveView, "voice_play_loading", null, loadingIndicator);

        // updatePlayListButton runs after the generic playlist icon above, so the feature-gated
        // icon wins.
        refreshPlayButtons();
        updatePlayListButton();
    }
}
