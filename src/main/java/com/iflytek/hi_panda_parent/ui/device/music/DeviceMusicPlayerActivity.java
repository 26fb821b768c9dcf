/*
 * Shows a speaker's playback screen: the track name, a wave animation and a rotating device icon
 * while playing, a progress seek bar, prev/play-pause/next and play-mode buttons, volume steps and
 * a playlist button. onResume registers a receiver for device-state and device-config broadcasts
 * and starts a 30-second poll; onPause undoes both. Each button sends a RequestTask to the device
 * controller, and its callback re-queries state that then redraws the UI through refreshPlayerUi
 * or the button updaters. Progress is kept as the device's min and max positions and mapped to and
 * from a 0–100 seek value.
 */
package com.iflytek.hi_panda_parent.ui.device.music;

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
import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.controller.device.DeviceInfo;
import com.iflytek.hi_panda_parent.controller.device.state.DevicePlayState;
import com.iflytek.hi_panda_parent.framework.AppContext;
import com.iflytek.hi_panda_parent.framework.RequestTask;
import com.iflytek.hi_panda_parent.ui.base.BaseActivity;
import com.iflytek.hi_panda_parent.ui.shared.FrameAnimator;
import com.iflytek.hi_panda_parent.ui.shared.CoverRotateAnimation;
import com.iflytek.hi_panda_parent.utility.SkinUtils;

/**
 * 已废弃
 */
@Deprecated
public class DeviceMusicPlayerActivity extends BaseActivity {

  private ImageView playModeView;
  private ImageView prevView;
  private ImageView playPauseView;
  private ImageView nextView;
  private ImageView playListView;
  /**
   * Holds playback progress as a 0–100 value; updateVolumeVisibility shows and hides it together
   * with the volume buttons.
   */
  SeekBar seekBar;
  private TextView musicNameView;
  private ImageView volumeUpView;
  private ImageView volumeDownView;
  private ImageView waveView;
  private ImageView dividerView;

  /**
   * Device position range from the last refreshPlayerUi. seekByPercent and updateProgressBar rely
   * on it, and both stay 0 until state arrives.
   */
  private int minProgressValue;
  private int maxProgressValue;
  int progressPercent;
  private ImageView deviceIcon;
  private ImageView deviceIconBackground;

  private FrameAnimator loadingDrawable;

  private CoverRotateAnimation rotateAnimation;

  /**
   * Angle the icon was left at after the rotation was last cancelled, kept in 0–360.
   */
  private float rotationAngle;

  /**
   * A device-state change only redraws playback. Switching device reloads the icon and re-checks
   * the playlist and volume features, which differ per device.
   */
  private BroadcastReceiver playerReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      if ("BROADCAST_ACTION_DEVICE_STATE".equals(intent.getAction())) {
        refreshPlayerUi();
      } else if ("BROADCAST_ACTION_SELECT_DEVICE_CONFIG".equals(intent.getAction())) {
        loadDeviceIcon();
        refreshPlayerUi();

        updatePlayListButton();
        updateVolumeVisibility();
      }
    }
  };

  /**
   * One shared instance lets startProgressUpdates and stopProgressUpdates cancel the exact
   * Runnable that was posted.
   */
  private ProgressTask progressTask = new ProgressTask();

  /**
   * Refreshes the device play state every 30 seconds while the screen is on.
   */
  private class ProgressTask implements Runnable {

    @Override
    public void run() {
      PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
      if (pm != null && pm.isScreenOn()) {
        AppContext.getInstance().getDeviceController().refreshPlayState(new RequestTask());
        AppContext.getInstance().getDeviceController().refreshPlayProgress(new RequestTask());
      }
      // Reschedules itself even while the screen is off, so polling carries on until
      // stopProgressUpdates removes it.
      musicNameView.postDelayed(progressTask, 1000 * 30);
    }
  }

  final void loadDeviceIcon() {
    DeviceInfo deviceInfo = AppContext.getInstance().getDeviceController().getCurrentDevice();

    // Without a current device or icon URL the default avatar is shown. Otherwise Glide loads the
    // icon source and shows the same avatar until it arrives.
    if (deviceInfo == null || TextUtils.isEmpty(deviceInfo.getIconUrl())) {
      deviceIcon.setImageResource(R.drawable.common_ic_headimage_alphaegg);
    } else {
      Glide.with(this)
          .asBitmap()
          .load(deviceInfo.getIconSource())
          .placeholder(R.drawable.common_ic_headimage_alphaegg)
          .into(deviceIcon);
    }
  }

  private void updatePlayControls() {
    DevicePlayState playState = AppContext.getInstance().getDeviceController().getPlayState();

    if (playState.isPlaying()) {
      SkinUtils.setPressableImage(this, playPauseView, "player_stop_play");
    } else {
      SkinUtils.setPressableImage(this, playPauseView, "player_start_play");
    }

    // Any mode not listed falls back to the loop-all icon.
    switch (playState.getPlayMode()) {
      case SingleLoop:
        SkinUtils.setPressableImage(this, playModeView, "ic_player_loop_play_one");
        break;
      case SinglePlay:
        SkinUtils.setPressableImage(this, playModeView, "ic_player_single_play");
        break;
      case Shuffle:
        SkinUtils.setPressableImage(this, playModeView, "ic_player_random_play");
        break;
      case AllPlay:
        SkinUtils.setPressableImage(this, playModeView, "ic_player_all_order_play");
        break;
      default:
        SkinUtils.setPressableImage(this, playModeView, "ic_player_loop_play_all");
        break;
    }
  }

  final void refreshPlayerUi() {
    DevicePlayState playState = AppContext.getInstance().getDeviceController().getPlayState();

    if (playState.isPlaying()) {
      String s = playState.getCurrentMusicName();
      if (TextUtils.isEmpty(s)) {
        musicNameView.setText(R.string.is_playing);
      } else {
        musicNameView.setText(s);
      }
      // loadingDrawable is created in refreshStyle, which onCreate calls before onResume first
      // reaches this.
      loadingDrawable.start();

      if (rotateAnimation == null) {
        rotateAnimation = new CoverRotateAnimation();
      }
      // Starts the spin only if it is not already running, so repeated broadcasts do not restart
      // it.
      if (rotateAnimation.hasEnded() || !rotateAnimation.hasStarted()) {
        deviceIcon.startAnimation(rotateAnimation);
      }
    } else {
      musicNameView.setText(R.string.no_play_content);
      loadingDrawable.stop();

      if (rotateAnimation != null && rotateAnimation.hasStarted()) {
        rotateAnimation.cancel();
        // Adds the cancelled animation's degrees to the stored angle so the icon stays where it
        // stopped. For example, a stored 300 plus 100 reported gives 40.
        rotationAngle = (rotateAnimation.getCurrentDegrees() + rotationAngle) % 360.0f;
        deviceIcon.setRotation(rotationAngle);
      }
    }

    minProgressValue = playState.getMinPosition();
    maxProgressValue = playState.getMaxPosition();

    // Guards the divisions against an empty or inverted range. With min 0, max 200 and buffered
    // 50, progressPercent becomes 25.
    if (maxProgressValue > minProgressValue) {
      progressPercent =
          playState.getBufferedPosition() * 100 / (maxProgressValue - minProgressValue);

      updateProgressBar(playState.getCurrentPosition());
    }

    updatePlayControls();
  }

  final void updatePlayListButton() {
    // Devices that support music_push get a button that opens the playlist dialog in speaker mode
    // (0). Others get a plain music icon with no click action.
    if (AppContext.getInstance().getDeviceController().isFunctionSupported("music_push")) {
      SkinUtils.setPressableImage(this, playListView, "player_play_list");
      playListView.setOnClickListener(
          v -> new DeviceMusicPlayListDialog()
              .showDialog(getSupportFragmentManager(), "PhoneMusicAddDialog", 0));
    } else {
      SkinUtils.setPressableImage(this, playListView, "ic_music");
      playListView.setOnClickListener(null);
    }
  }

  final void updateVolumeVisibility() {
    // Without volume support the buttons and seek bar become INVISIBLE, keeping their space, and
    // the divider is shown in their place.
    if (AppContext.getInstance().getDeviceController().isFunctionSupported("volume")) {
      volumeDownView.setVisibility(View.VISIBLE);
      volumeUpView.setVisibility(View.VISIBLE);
      seekBar.setVisibility(View.VISIBLE);
      dividerView.setVisibility(View.INVISIBLE);
    } else {
      volumeDownView.setVisibility(View.INVISIBLE);
      volumeUpView.setVisibility(View.INVISIBLE);
      seekBar.setVisibility(View.INVISIBLE);
      dividerView.setVisibility(View.VISIBLE);
    }
  }

  private void registerPlayerReceiver() {
    IntentFilter intentFilter = new IntentFilter();
    intentFilter.addAction("BROADCAST_ACTION_DEVICE_STATE");
    intentFilter.addAction("BROADCAST_ACTION_SELECT_DEVICE_CONFIG");

    LocalBroadcastManager.getInstance(this).registerReceiver(playerReceiver, intentFilter);
  }

  final void requestPlayerStatus() {

    RequestTask requestData = new RequestTask();
    requestData.listeners.add(new Runnable() {
      @Override
      public void run() {
        refreshPlayerUi();
      }
    });

    AppContext.getInstance().getDeviceController().requestPlayerStatus(requestData);
  }

  final void requestDeviceStatus() {
    RequestTask requestData = new RequestTask();
    requestData.listeners.add(new Runnable() {
      @Override
      public void run() {
        refreshPlayerUi();
      }
    });

    AppContext.getInstance().getDeviceController().requestDeviceStatus(requestData);
  }

  final void requestVolumeInfo() {
    RequestTask requestData = new RequestTask();
    requestData.listeners.add(new Runnable() {
      @Override
      public void run() {
        updateVolumeVisibility();
      }
    });

    AppContext.getInstance().getDeviceController().requestVolumeInfo(requestData);
  }

  final void requestPlayListInfo() {
    RequestTask requestData = new RequestTask();
    requestData.listeners.add(new Runnable() {
      @Override
      public void run() {
        updatePlayListButton();
      }
    });

    // Sends a play-mode switch to the device, then refreshes the playlist button once the request
    // completes.
    AppContext.getInstance().getDeviceController().switchPlayMode(requestData);
  }

  private void startProgressUpdates() {
    // Cancels any pending poll first so that onResume never starts a second polling chain.
    stopProgressUpdates();
    musicNameView.post(progressTask);
  }

  private void stopProgressUpdates() {
    musicNameView.removeCallbacks(progressTask);
  }

  private void unregisterPlayerReceiver() {
    LocalBroadcastManager.getInstance(this).unregisterReceiver(playerReceiver);
  }

  private void initView() {
    setToolbarTitleRes(R.string.device_player);

    seekBar = findViewById(R.id.sb_progress);
    musicNameView = findViewById(R.id.tv_music_name);
    waveView = findViewById(R.id.iv_wave);
    volumeDownView = findViewById(R.id.iv_volume_decrease);
    volumeUpView = findViewById(R.id.iv_volume_increase);
    deviceIconBackground = findViewById(R.id.iv_device_icon_background);

    deviceIcon = findViewById(R.id.iv_device_icon);
    playModeView = findViewById(R.id.iv_play_mode);
    prevView = findViewById(R.id.iv_play_pre);
    playPauseView = findViewById(R.id.iv_play_pause);
    nextView = findViewById(R.id.iv_play_next);
    playListView = findViewById(R.id.iv_play_list);
    dividerView = findViewById(R.id.iv_divider);

    // The play-mode button goes through requestPlayListInfo, which sends the switch request.
    playModeView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        requestPlayListInfo();
      }
    });

    prevView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {

        RequestTask requestData = new RequestTask();
        requestData.listeners.add(new Runnable() {
          @Override
          public void run() {
            requestPlayerStatus();
          }
        });

        AppContext.getInstance().getDeviceController().playPrevious(requestData);
      }
    });

    playPauseView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        RequestTask requestData = new RequestTask();
        requestData.listeners.add(new Runnable() {
          @Override
          public void run() {
            requestPlayerStatus();
          }
        });

        // Chooses pause or resume from the cached play state, so the result depends on how recent
        // the last poll or broadcast was.
        if (AppContext.getInstance().getDeviceController().getPlayState().isPlaying()) {
          AppContext.getInstance().getDeviceController().pause(requestData);
        } else {
          AppContext.getInstance().getDeviceController().resume(requestData);
        }
      }
    });

    nextView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        RequestTask requestData = new RequestTask();
        requestData.listeners.add(new Runnable() {
          @Override
          public void run() {
            requestPlayerStatus();
          }
        });

        AppContext.getInstance().getDeviceController().playNext(requestData);
      }
    });

    // Records every progress change but seeks only when the drag ends, so a drag sends a single
    // request.
    seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
      int lastProgress = 0;

      @Override
      public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        this.lastProgress = progress;
      }

      @Override
      public void onStartTrackingTouch(SeekBar seekBar) {

      }

      @Override
      public void onStopTrackingTouch(SeekBar seekBar) {
        seekByPercent(lastProgress);
      }
    });

    volumeDownView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        RequestTask requestData = new RequestTask();
        requestData.listeners.add(new Runnable() {
          @Override
          public void run() {
            requestVolumeInfo();
          }
        });

        // Each press sends the current device volume minus 10 (plus 10 below), then re-queries
        // volume info, which updates the volume controls.
        AppContext.getInstance()
            .getDeviceController()
            .setVolume(requestData,
                AppContext.getInstance().getDeviceController().getCurrentDevice().getVolume() - 10);
      }
    });

    volumeUpView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        RequestTask requestData = new RequestTask();
        requestData.listeners.add(new Runnable() {
          @Override
          public void run() {
            requestVolumeInfo();
          }
        });

        AppContext.getInstance()
            .getDeviceController()
            .setVolume(requestData,
                AppContext.getInstance().getDeviceController().getCurrentDevice().getVolume() + 10);
      }
    });

    updateVolumeVisibility();
    updatePlayListButton();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_device_music_player);

    initView();
    refreshStyle();
  }

  @Override
  protected void onPause() {
    super.onPause();
    unregisterPlayerReceiver();
    stopProgressUpdates();
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Receiver and polling are started here and stopped in onPause, so nothing runs while the
    // screen is in the background.
    registerPlayerReceiver();

    startProgressUpdates();
    refreshPlayerUi();
    loadDeviceIcon();
    updateVolumeVisibility();
    updatePlayListButton();
  }

  @Override
  protected void refreshStyle() {
    super.refreshStyle();

    SkinUtils.setImageDrawable(this, deviceIconBackground, "bg_device_icon");
    SkinUtils.setTextSizeAndColor(musicNameView, "text_size_label_3", "text_color_label_2");
    SkinUtils.setPressableImage(this, volumeUpView, "ic_volume_increase");
    SkinUtils.setPressableImage(this, volumeDownView, "ic_volume_decrease");
    SkinUtils.setSeekBarColors(seekBar, "color_line_3", "color_line_3", "color_line_2");
    SkinUtils.setPressableImage(this, prevView, "player_play_pre");
    SkinUtils.setPressableImage(this, nextView, "player_play_next");
    SkinUtils.setPressableImage(this, playListView, "player_play_list");
    SkinUtils.setBackgroundColor(dividerView, "color_line_5");

    // Recreated on every style refresh, receiving the previous instance, so the wave frames follow
    // the current skin.
    loadingDrawable = new FrameAnimator(this.waveView, "voice_play_loading", null, loadingDrawable);

    updatePlayControls();

    updatePlayListButton();
  }

  /**
   * Inverse of updateProgressBar: with min 0 and max 200, a percent of 75 seeks to 150.
   */
  final void seekByPercent(int percent) {
    seekToPosition(minProgressValue + percent * (maxProgressValue - minProgressValue) / 100);
  }

  private void seekToPosition(int position) {
    RequestTask requestData = new RequestTask();
    requestData.listeners.add(new Runnable() {
      @Override
      public void run() {
        // After the seek only the progress is re-fetched, not the full play state.
        AppContext.getInstance().getDeviceController().refreshPlayProgress(new RequestTask());
      }
    });

    AppContext.getInstance().getDeviceController().seekTo(requestData, position);
  }

  private void updateProgressBar(int progress) {
    if (seekBar != null) {
      if (maxProgressValue > minProgressValue) {
        // Maps the device position onto 0–100: with min 0 and max 200, position 150 gives 75.
        seekBar.setProgress((progress - minProgressValue) * 100 /
            (maxProgressValue - minProgressValue));
      }
    }
  }
}
