/*
 * Plays a video whose title, URL, start position and speed come from a PlaybackRecord held by the
 * device controller. At creation it uses the cached record if one is usable; otherwise it sends an
 * operation request and shows a loading panel until a local broadcast delivers a record.
 * updateDevice passes the record to playVideo, which resets the one MediaPlayer and prepares it
 * asynchronously. onPrepared then sizes the surface, wires the seek bar and starts playback,
 * pausing again at once when updateDevice asked for it. A polling thread posts seek-bar progress
 * to the main handler every 500 ms, and a 30-second heartbeat pings the device between onResume
 * and onStop. Portrait and immersive landscape layouts share the same controls, and speed is
 * picked from five fixed values in a side panel or a dialog.
 */
package com.telbetia.sr.mobile.ui.device.pen;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.device.DeviceController;
import com.telbetia.sr.mobile.controller.device.PlaybackRecord;
import com.telbetia.sr.mobile.databinding.ActivityPenVideoPlayerBinding;
import com.telbetia.sr.mobile.databinding.ItemPlaySpeedBinding;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.ListDialog;
import com.telbetia.sr.mobile.ui.shared.recycler_view.RecyclerViewListDecoration;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.utility.DateUtils;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.request.PendingTask;
import com.obsalin.android.common.utils.AndroidUtils;
import com.obsalin.android.common.utils.AppLog;

import java.io.IOException;
import java.util.ArrayList;

/**
 * The activity is itself the completion, prepared, error and info listener of its single
 * MediaPlayer, so every player callback lands in the overrides below.
 */
@SuppressLint("SourceLockedOrientationActivity")
public class PenVideoPlayerActivity extends BaseActivity implements MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener {
    private static final String TAG = "PenVideoPlayerActivity";

    /**
     * Inflated in onCreate; all view access goes through it, and isFullScreen treats a null
     * binding as not full screen.
     */
    private ActivityPenVideoPlayerBinding binding;
    /**
     * Video dimensions read in onPrepared; while either is zero, applyOrientation leaves the
     * surface size alone.
     */
    private int videoWidth;
    private int videoHeight;

    /**
     * Created lazily by playVideo and reused for later videos through reset; nulled only in
     * onDestroy after release. startPlayback, seekTo and pauseAfterFirstFrame use it without a
     * null check, so they must only run once a player exists.
     */
    private MediaPlayer mediaPlayer;


    /**
     * Holder of the SurfaceView; handed to the player in onPrepared and again in surfaceCreated.
     */
    private SurfaceHolder surfaceHolder;

    /**
     * Loop condition of progressRunnable; set only by startPlayback and cleared to let the polling
     * thread leave its loop at the next check.
     */
    private boolean progressRunning = false;

    /**
     * The current polling thread; it is never interrupted, so clearing this reference does not
     * stop it; only progressRunning does.
     */
    private Thread progressThread;


    private String videoTitle = "";
    private String videoUrl = "";
    /**
     * Speed factor applied on each start on API 23 and later, and compared with each speed row to
     * mark the selected one.
     */
    private float playSpeed = 1.0f;
    /**
     * Pending start position in seconds (multiplied by 1000 before seeking); showFirstFrame or
     * startPlayback consumes it once and resets it to 0, so 0 means no pending seek.
     */
    private int playPosition = 0;
    /**
     * True between surfaceCreated and surfaceDestroyed; onResume checks it before trying to draw a
     * first frame.
     */
    private boolean surfaceExists = false;
    /**
     * Set by updateDevice so onPrepared pauses right after starting; cleared there, or when
     * setDataSource throws.
     */
    private boolean pauseWhenPrepared;
    /**
     * True from prepareAsync until onPrepared; showFirstFrame does nothing meanwhile, since a
     * player that is still preparing cannot be started.
     */
    private boolean preparing = false;
    /**
     * Set by onCompletion; the next startPlayback rewinds to 0 and resets the progress UI, unless
     * a pending playPosition takes precedence.
     */
    private boolean videoCompleted = false;
    /**
     * Last accepted record; updateDevice compares each incoming record with it using equals, so a
     * repeated broadcast of the same record does not reload the video.
     */
    private PlaybackRecord deviceState;

    /**
     * Adapter of the side speed panel; setPlaybackSpeed refreshes it so the selected row follows
     * playSpeed.
     */
    private SpeedAdapter speedAdapter;
    /**
     * One shared instance so stopHeartbeat can remove the exact Runnable that was posted.
     */
    private final HeartbeatTask heartbeatTask = new HeartbeatTask();

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the activity. UI
     * updates from the polling thread are posted here, and it also drives the dots animation, the
     * heartbeat and the delayed first-frame pause.
     */
    private final Handler handler = new Handler();

    /**
     * Runs on its own thread and polls the player. Progress is in thousandths of the duration:
     * 30,000 ms of 120,000 ms gives 30,000 * 1000 / 120,000 = 250 on a seek bar whose max is 1000.
     */
    private final Runnable progressRunnable = new Runnable() {

        @Override
        public void run() {
            try {

                while (progressRunning) {
                    if (mediaPlayer != null) {
                        int pos = mediaPlayer.getCurrentPosition();
                        // The long cast keeps pos * 1000 from overflowing int, which happens past
                        // about 2,147,483 ms, roughly 35.8 minutes.
                        int progress = (int) ((long) pos * 1000 / mediaPlayer.getDuration());
                        // Whole seconds are formatted: 65,400 ms becomes 65.
                        String currentTime = DateUtils.formatSeconds(pos / 1000);
                        AppLog.debug(TAG, "progress total: " + mediaPlayer.getDuration() + "curr :" + mediaPlayer.getCurrentPosition());
                        // Views may only be touched on the UI thread, so the computed values are
                        // posted through the handler.
                        handler.post(() -> updateProgressUi(progress,currentTime));

                        // Polling stops once fewer than 100 ms remain, so the loop can end before
                        // onCompletion clears the flag.
                        if (mediaPlayer.getDuration() - mediaPlayer.getCurrentPosition() <= 100) {
                            progressRunning = false;
                        }
                        Thread.sleep(500);
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        private void updateProgressUi(int progress,String currentTime){
            binding.sbProgress.setProgress(progress);
            binding.tvProgress.setText(currentTime);
        }
    };

    /**
     * Animates the loading ellipsis. dotCount starts at 2, so the first run gives (2 + 1) % 3 = 0
     * and shows ".", then "..", then "...", repeating every second. It reposts itself until
     * removeCallbacks runs in setLoadingVisible(false) or onDestroy.
     */
    private final Runnable dotsRunnable = new Runnable() {
        int dotCount = 2;

        @Override
        public void run() {
            dotCount = (dotCount + 1) % 3;
            switch (dotCount) {
                case 0:
                    binding.tvNoVideoEllipsis.setText(".");
                    break;
                case 1:
                    binding.tvNoVideoEllipsis.setText("..");
                    break;
                default:
                    binding.tvNoVideoEllipsis.setText("...");
                    break;
            }
            handler.postDelayed(dotsRunnable, 1000);
        }
    };
    /**
     * Registered through LocalBroadcastManager in onCreate and unregistered in onDestroy; it
     * ignores broadcasts while the user is logged out. The record is read from the controller, not
     * from the intent.
     */
    private final BroadcastReceiver deviceReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!AppManager.getInstance().getUserController().isLoggedIn()) {
                return;
            }
            if (intent.getAction() != null && "BROADCAST_ACTION_DEVICE_STATE".equals(intent.getAction())) {
                PlaybackRecord deviceState = AppManager.getInstance().getDeviceController().getDeviceState().getPlaybackRecord();
                updateDevice(deviceState);
            }
        }
    };

    /**
     * binding must exist before initViews and onSkinChanged touch views. The receiver is
     * registered before loadDeviceState, so a record broadcast after the cached read is still
     * picked up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityPenVideoPlayerBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        initViews();
        onSkinChanged();
        registerSkinReceiver();
        loadDeviceState();
    }
    /**
     * The speed is always stored and the panel refreshed, but it reaches the player only while it
     * is playing on API 23 and later. A paused player gets the stored speed on the next
     * startPlayback or showFirstFrame.
     */
    private void setPlaybackSpeed(float playSpeed){
        this.playSpeed = playSpeed;
        speedAdapter.notifyDataSetChanged();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                PlaybackParams playbackParams = mediaPlayer.getPlaybackParams();
                playbackParams.setSpeed(playSpeed);
                mediaPlayer.setPlaybackParams(playbackParams);
            }
        }
    }
    /**
     * A usable cached record (non-null, different from the current one, not expired) starts
     * loading at once; otherwise the state is requested and will arrive through deviceReceiver.
     */
    private void loadDeviceState() {
        PlaybackRecord deviceState = AppManager.getInstance().getDeviceController().getDeviceState().getPlaybackRecord();
        boolean deviceUpdated = updateDevice(deviceState);
        if (!deviceUpdated) {
            requestDeviceState();
        }
    }
    /**
     * Wires the toolbar, play controls, gestures and speed panel. The two play buttons and a
     * double tap use the same play/pause toggle.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initViews() {
        binding.ivToolbarBack.setOnClickListener(this::onBackClicked9);

        binding.ivToolbarRightSquare1.setOnClickListener(this::onMoreClicked);

        // The hint text comes from the device controller config entry "play_video".
        binding.tvNoVideoHint2.setText(AppManager.getInstance().getDeviceController().getConfigValue("play_video"));

        surfaceHolder = binding.sfvVideoPlayer.getHolder();
        // setType is deprecated and ignored on newer platforms; the surface works without it
        // there.
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        surfaceHolder.addCallback(new SurfaceCallback());
        binding.ivPlayPause.setOnClickListener(this::onPlayClicked);


        binding.ivCenterPlayButton.setOnClickListener(this::onPlayToggleClicked);

        binding.ivFullScreen.setOnClickListener(this::onFullScreenClicked);

        // onDown returns true so the detector receives the rest of each gesture.
        // onSingleTapConfirmed fires only for taps that do not become a double tap, so a double
        // tap toggles playback without also toggling the panels.
        final GestureDetector detector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {

            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (mediaPlayer != null) {
                    if (mediaPlayer.isPlaying()) {
                        pauseVideo();
                    } else {
                        startPlayback();
                    }
                }
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // setToolbarVisible drives layoutBottom and setBottomBarVisible drives
                // layoutToolbar. An open speed panel is closed first and nothing else changes;
                // otherwise the visibility of layoutBottom decides whether the bars hide or show,
                // and the top bar follows only in full screen.
                if (binding.layoutRight.getVisibility() == View.VISIBLE) {
                    setSpeedPanelVisible(false);
                } else if (binding.layoutBottom.getVisibility() == View.VISIBLE) {
                    setToolbarVisible(false);
                    if (isFullScreen()) {
                        setBottomBarVisible(false);
                    }
                } else if (binding.layoutBottom.getVisibility() == View.GONE) {
                    setToolbarVisible(true);
                    if (isFullScreen()) {
                        setBottomBarVisible(true);
                    }
                }
                return true;
            }
        });


        // All touches on the surface go to the detector; the result is true for every gesture
        // because onDown returns true.
        binding.sfvVideoPlayer.setOnTouchListener((v, event) -> onSurfaceTouch(detector, v, event));


        speedAdapter = new SpeedAdapter();
        binding.rvRight.setAdapter(speedAdapter);

        // tvChangeSpeed is visible only in landscape on API 23 and later; both bars are hidden
        // first so the speed panel is not shown over them.
        binding.tvChangeSpeed.setOnClickListener(this::onShowControlsClicked);
    }


    /**
     * The selected state of the full-screen button is the flag for full screen; only
     * applyOrientation sets it.
     */
    private boolean isFullScreen() {
        return binding != null && binding.ivFullScreen.isSelected();
    }

    private void onBackClicked9(View v) {
        onBackPressed();
    }

    private void onMoreClicked(View v) {
        showSpeedDialog(v.getContext());
    }

    private void onPlayClicked(View v) {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                pauseVideo();
            } else {
                startPlayback();
            }
        }
    }

    private void onPlayToggleClicked(View v) {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                pauseVideo();
            } else {
                startPlayback();
            }
        }
    }

    /**
     * Only the orientation is requested here; the layout switch happens in applyOrientation once
     * the new orientation is reported.
     */
    private void onFullScreenClicked(View v) {
        if (isFullScreen()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }



    private static boolean onSurfaceTouch(GestureDetector detector, View v, MotionEvent event) {
        return detector.onTouchEvent(event);
    }

    /**
     * Clears both bars before opening the panel, since setToolbarVisible refuses to show
     * layoutBottom while the panel is visible.
     */
    private void onShowControlsClicked(View v) {
        setBottomBarVisible(false);
        setToolbarVisible(false);
        setSpeedPanelVisible(true);
    }


    /**
     * Second half of showFirstFrame: after about 100 ms of muted play, it pauses and restores full
     * volume. Progress polling and the play button state are left untouched.
     */
    private void pauseAfterFirstFrame() {
        AppLog.debug(TAG, "show First Frame pause!");
        mediaPlayer.pause();
        AppLog.debug(TAG, "show First Frame setVolume 1.");
        mediaPlayer.setVolume(1, 1);
        AppLog.debug(TAG, "show First Frame setVolume 1 finish.");
    }



    /**
     * Called from onPrepared, when the video size is first known, with the orientation currently
     * in effect.
     */
    private void updateOrientation() {
        applyOrientation(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT);
    }

    /**
     * Fits the video into the screen while keeping its aspect ratio, then applies the portrait or
     * landscape window and control layout.
     */
    @SuppressLint("ObsoleteSdkInt")
    private void applyOrientation(boolean isPortrait) {
        AppLog.debug(TAG, "current orientation is portrait ? " + isPortrait);
        if (videoWidth != 0 && videoHeight != 0) {
            int maxWidth = AndroidUtils.getScreenWidth(this);
            int maxHeight = AndroidUtils.getScreenHeight(this);
            // Compares aspect ratios by cross-multiplying. For a 1920x1080 video on a 1080x2340
            // screen, 1920*2340 > 1080*1080, so width fills 1080 and height is 1080 * (1080/1920)
            // = 607. A tie takes the height-filling branch.
            if (videoWidth * maxHeight > maxWidth * videoHeight) {
                int width = maxWidth;
                int height = (int) (videoHeight * ((float) maxWidth / videoWidth));
                setVideoSize(width, height);
            }  else {
                int width = (int) (videoWidth * ((float) maxHeight / videoHeight));
                int height = maxHeight;
                setVideoSize(width, height);
            }
        }


        // The portrait branch restores system UI, clears the fullscreen flags and unmarks full
        // screen. The more button opens the speed dialog, so it is shown only on API 23 and later,
        // where PlaybackParams exists.
        if (isPortrait) {

            getWindow().getDecorView().setSystemUiVisibility(0);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            binding.ivFullScreen.setSelected(false);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                binding.ivToolbarRightSquare1.setVisibility(View.VISIBLE);
            } else {
                binding.ivToolbarRightSquare1.setVisibility(View.GONE);
            }
            binding.tvChangeSpeed.setVisibility(View.GONE);
            setControlBarHeight(getResources().getDimensionPixelSize(R.dimen.size_40));
            setBottomBarVisible(true);
            setToolbarVisible(false);
        } else {

            // Immersive sticky mode needs API 19; older versions only hide the navigation bar.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            } else {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            }
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            binding.ivFullScreen.setSelected(true);
            binding.ivToolbarRightSquare1.setVisibility(View.GONE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                binding.tvChangeSpeed.setVisibility(View.VISIBLE);
            } else {
                binding.tvChangeSpeed.setVisibility(View.GONE);
            }
            // Landscape uses the taller control-bar size and starts with both bars hidden until a
            // tap shows them.
            setControlBarHeight(getResources().getDimensionPixelSize(R.dimen.size_52));
            setBottomBarVisible(false);
            setToolbarVisible(false);
        }
    }


    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        applyOrientation(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT);
    }

    /**
     * In full screen, back first returns to portrait and a second press leaves. The check on the
     * requested orientation keeps a press made after portrait was already requested from being
     * swallowed.
     */
    @Override
    public void onBackPressed() {
        if (isFullScreen() && getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            super.onBackPressed();
        }
    }



    /**
     * Does nothing unless the player is playing. It stops polling through the flag, shows the
     * controls and the center play button, and leaves the player's own position intact for
     * resuming.
     */
    private void pauseVideo() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            AppLog.debug(TAG, "pauseVideo pause");
            mediaPlayer.pause();
            AppLog.debug(TAG, "pauseVideo pause finish");
            progressRunning = false;
            progressThread = null;
            binding.ivPlayPause.setSelected(false);
            setToolbarVisible(true);
            if (isFullScreen()) {
                setBottomBarVisible(true);
            }
            binding.ivCenterPlayButton.setVisibility(View.VISIBLE);
            AppLog.debug(TAG, "pauseVideo UI change finished.");
        }
    }




    /**
     * Sends the operation list holding "5401" through the device controller. When the request
     * finishes with retryCount 0 and there is still no unexpired record, the loading panel is
     * shown; updateDevice hides it again once a record arrives.
     */
    private void requestDeviceState() {
        BaseApiRequest request = new BaseApiRequest();
        request.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (request.isFinished()) {
                    if (request.retryCount == 0) {
                        PlaybackRecord deviceState = AppManager.getInstance().getDeviceController().getDeviceState().getPlaybackRecord();
                        if (deviceState == null || deviceState.isExpired()) {
                            setLoadingVisible(true);
                        }
                    }
                }
            }
        });
        ArrayList<String> actionList = new ArrayList<>();
        actionList.add("5401");
        AppManager.getInstance().getDeviceController().sendOperationList(request, actionList);
    }

    /**
     * Sends the same operation as a heartbeat. Success is silent; a finished request with a
     * nonzero retryCount shows a hint dialog built from that count.
     */
    private void pingDevice() {
        BaseApiRequest request = new BaseApiRequest();
        request.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (request.isFinished()) {
                    if (request.retryCount != 0) {
                        DialogUtil.showHintDialog(PenVideoPlayerActivity.this, request.retryCount);
                    }
                }
            }
        });
        ArrayList<String> actionList = new ArrayList<>();
        actionList.add("5401");
        AppManager.getInstance().getDeviceController().sendOperationList(request, actionList);
    }

    /**
     * The argument is in milliseconds. From API 26, SEEK_CLOSEST seeks to the nearest frame; older
     * versions use the plain seekTo, which may land on a sync frame instead.
     */
    private void seekTo(int where) {
        AppLog.debug(TAG, "seekTo: " + where);
        if (Build.VERSION.SDK_INT >= 26) {
            mediaPlayer.seekTo(where, MediaPlayer.SEEK_CLOSEST);
        } else {
            mediaPlayer.seekTo(where);
        }
    }

    /**
     * The cast requires layoutBottom's parent to be a ConstraintLayout; otherwise it throws
     * ClassCastException.
     */
    private void setControlBarHeight(int height) {
        ViewGroup.MarginLayoutParams layoutParams = (ConstraintLayout.LayoutParams) binding.layoutBottom.getLayoutParams();
        layoutParams.height = height;
        binding.layoutBottom.setLayoutParams(layoutParams);
    }

    /**
     * Returns true only when a new video starts loading; a null, unchanged or expired record
     * returns false and leaves the player alone. An accepted record loads paused at its position
     * and speed, and hides the loading panel.
     */
    private boolean updateDevice(PlaybackRecord deviceState) {
        if (deviceState == null) {
            return false;
        }

        if (this.deviceState != null && this.deviceState.equals(deviceState)) {
            return false;
        }

        if (deviceState.isExpired()) {
            return false;
        }

        this.deviceState = deviceState;

        pauseWhenPrepared = true;
        setLoadingVisible(false);
        playVideo(deviceState.getTitle(), deviceState.getUrl(), deviceState.getCurrentPosition(), deviceState.getSpeed());

        return true;
    }

    /**
     * Same ConstraintLayout cast as setControlBarHeight, here on the SurfaceView.
     */
    private void setVideoSize(int width, int height) {
        ViewGroup.MarginLayoutParams layoutParams = (ConstraintLayout.LayoutParams) binding.sfvVideoPlayer.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        binding.sfvVideoPlayer.setLayoutParams(layoutParams);
    }

    private void unregisterSkinReceiver() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(deviceReceiver);
    }

    /**
     * Shows layoutBottom only while the speed panel is hidden, so the two never overlap; the
     * visibility checks skip redundant updates.
     */
    private void setToolbarVisible(boolean isToolbarVisible) {
        if (isToolbarVisible && binding.layoutRight.getVisibility() != View.VISIBLE) {
            binding.layoutBottom.setVisibility(View.VISIBLE);
        } else if (!isToolbarVisible && binding.layoutBottom.getVisibility() != View.GONE) {
            binding.layoutBottom.setVisibility(View.GONE);
        }
    }

    /**
     * Portrait counterpart of the side panel; SpeedDialogAdapter dismisses the dialog when a speed
     * is picked.
     */
    private void showSpeedDialog(Context context) {
        new ListDialog.Builder(context)
                .setTitleRes(R.string.double_speed_change)
                .setLayoutManager(new LinearLayoutManager(context))
                .setItemDecoration(new RecyclerViewListDecoration(context, LinearLayoutManager.VERTICAL, false, false))
                .setAdapter(new SpeedDialogAdapter())
                .useV2Layout()
                .setCancelable(true)
                .show();
    }

    // Starts muted playback briefly so the surface shows a frame, then pauses again.
    private void showFirstFrame() {
        // Needs a prepared, idle player. A pending position is consumed here: playPosition 42
        // seeks to 42,000 ms and resets to 0, so a later startPlayback does not seek again.
        if (mediaPlayer != null && !preparing && !mediaPlayer.isPlaying()) {
            mediaPlayer.setVolume(0, 0);
            AppLog.debug(TAG, "show First Frame setVolume 0 finish.");
            if (playPosition > 0) {
                AppLog.debug(TAG, "seekTo playPosition: " + playPosition * 1000);
                seekTo(playPosition * 1000);
                playPosition = 0;
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                PlaybackParams playbackParams = mediaPlayer.getPlaybackParams();
                playbackParams.setSpeed(playSpeed);
                mediaPlayer.setPlaybackParams(playbackParams);
                AppLog.debug(TAG, "show First Frame setPlaySpeed finish." + playSpeed);
                mediaPlayer.start();
                AppLog.debug(TAG, "show First Frame start after setPlaySpeed finish." + playSpeed);
            } else {
                mediaPlayer.start();
                AppLog.debug(TAG, "show First Frame start finish.");
            }
            // pauseAfterFirstFrame pauses playback and restores the volume muted above.
            handler.postDelayed(() -> pauseAfterFirstFrame(), 100);

        }
    }

    /**
     * The visibility checks keep dotsRunnable from being posted twice, which would run two
     * animation chains at once; hiding the panel stops the chain.
     */
    private void setLoadingVisible(boolean isLoadingVisible) {
        if (isLoadingVisible && binding.layoutNoVideo.getVisibility() != View.VISIBLE) {
            binding.layoutNoVideo.setVisibility(View.VISIBLE);
            handler.post(dotsRunnable);
        } else if (!isLoadingVisible && binding.layoutNoVideo.getVisibility() != View.GONE) {
            binding.layoutNoVideo.setVisibility(View.GONE);
            handler.removeCallbacks(dotsRunnable);
        }
    }

    /**
     * Only changes visibility when the state actually differs.
     */
    private void setSpeedPanelVisible(boolean isSpeedPanelVisible) {
        if (isSpeedPanelVisible && binding.layoutRight.getVisibility() != View.VISIBLE) {
            binding.layoutRight.setVisibility(View.VISIBLE);
        } else if (!isSpeedPanelVisible && binding.layoutRight.getVisibility() != View.GONE) {
            binding.layoutRight.setVisibility(View.GONE);
        }
    }

    /**
     * Controls layoutToolbar, despite the name, and only changes it when the state actually
     * differs.
     */
    private void setBottomBarVisible(boolean isBottomBarVisible) {
        if (isBottomBarVisible && binding.layoutToolbar.getVisibility() != View.VISIBLE) {
            binding.layoutToolbar.setVisibility(View.VISIBLE);
        } else if (!isBottomBarVisible && binding.layoutToolbar.getVisibility() != View.GONE) {
            binding.layoutToolbar.setVisibility(View.GONE);
        }
    }

    /**
     * Needs a prepared player. A new polling thread is started on every call. A pending device
     * position wins over the rewind after completion, and on API 23 and later the speed is set
     * before start so playback begins at that rate.
     */
    private void startPlayback() {
        AppLog.debug(TAG, "startMediaPlayerAndSetPositionSpeed refreshSeekBar");
        progressRunning = true;
        progressThread = new Thread(progressRunnable);
        progressThread.start();
        if (playPosition > 0) {
            AppLog.debug(TAG, "seekTo playPosition: " + playPosition * 1000);
            seekTo(playPosition * 1000);
            playPosition = 0;
        }else if(videoCompleted){
            AppLog.debug(TAG, "seekTo videoCompleted");
            videoCompleted = false;
            seekTo(0);
            binding.sbProgress.setProgress(0);
            binding.tvProgress.setText(DateUtils.formatSeconds(0));
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PlaybackParams playbackParams = mediaPlayer.getPlaybackParams();
            playbackParams.setSpeed(playSpeed);
            mediaPlayer.setPlaybackParams(playbackParams);
            AppLog.debug(TAG, "startMediaPlayerAndSetPositionSpeed setPlaySpeed finish." + playSpeed);
            mediaPlayer.start();
            AppLog.debug(TAG, "startMediaPlayerAndSetPositionSpeed start after setPlaySpeed finish." + playSpeed);
        } else {
            mediaPlayer.start();
            AppLog.debug(TAG, "startMediaPlayerAndSetPositionSpeed start finish.");
        }
        // A selected play/pause button means playing, matching the images chosen in onSkinChanged.
        binding.ivPlayPause.setSelected(true);
        setToolbarVisible(false);
        if (isFullScreen()) {
            setBottomBarVisible(false);
        }
        binding.ivCenterPlayButton.setVisibility(View.GONE);
        AppLog.debug(TAG, "startMediaPlayerAndSetPositionSpeed UI change finish.");
    }

    /**
     * Removing any pending task before posting keeps at most one heartbeat chain; the first ping
     * runs at once, then every 30 s.
     */
    private void startHeartbeat() {
        stopHeartbeat();
        handler.post(heartbeatTask);
    }

    private void stopHeartbeat() {
        handler.removeCallbacks(heartbeatTask);
    }

    /**
     * Registers deviceReceiver for the device state broadcast action only.
     */
    private void registerSkinReceiver() {
        IntentFilter intentFilter = new IntentFilter("BROADCAST_ACTION_DEVICE_STATE");
        LocalBroadcastManager.getInstance(this).registerReceiver(deviceReceiver, intentFilter);
    }

    /**
     * pos is in seconds and is applied after prepare. reset returns a reused player to the idle
     * state, so setDataSource is valid. Only IOException is caught; other exceptions from
     * setDataSource reach the caller.
     */
    public void playVideo(String title, String videoUrl, int pos, float playSpeed) {
        AppLog.debug(TAG, "playVideo.");
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnErrorListener(this);
            mediaPlayer.setOnInfoListener(this);

        }
        mediaPlayer.reset();
        videoCompleted = false;
        binding.tvToolbarTitle.setText(title);
        videoTitle = title;
        this.videoUrl = videoUrl;
        playPosition = pos;
        this.playSpeed = playSpeed;

        try {
            mediaPlayer.setDataSource(videoUrl);
            mediaPlayer.prepareAsync();
            // Prepare callbacks arrive later through the looper, so this flag is set before
            // onPrepared can clear it.
            preparing = true;
        } catch (IOException e) {
            pauseWhenPrepared = false;
            preparing = false;
            e.printStackTrace();
        }

    }

    /**
     * Polling stops, progress shows the full 1000, and the time shows the duration. Unlike pause,
     * the center play button stays hidden; the next start rewinds because of videoCompleted.
     */
    @Override
    public void onCompletion(MediaPlayer player) {
        AppLog.debug(TAG, "onCompletion: " + player.isPlaying());
        progressRunning = false;
        progressThread = null;
        videoCompleted = true;
        binding.sbProgress.setProgress(1000);
        binding.ivPlayPause.setSelected(false);
        setToolbarVisible(true);
        binding.ivCenterPlayButton.setVisibility(View.GONE);
        if(isFullScreen()){
            setBottomBarVisible(true);
        }
        binding.tvProgress.setText(DateUtils.formatSeconds(mediaPlayer.getDuration() / 1000));
    }

    /**
     * Stops the player only if it is playing, then resets, releases and nulls it. Exceptions are
     * caught so teardown of the activity still completes.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterSkinReceiver();
        handler.removeCallbacks(dotsRunnable);
        try {
            if (mediaPlayer != null) {
                progressRunning = false;
                progressThread = null;
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
                playPosition = 0;
                mediaPlayer.reset();
                mediaPlayer.release();
                mediaPlayer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returning false tells MediaPlayer the error was not handled, so it goes on to call
     * onCompletion. An extra of Integer.MIN_VALUE also shows a message containing that code.
     */
    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        AppLog.debug(TAG, "MediaPlayer onError, what:" + what + "extra: " + extra);
        if (extra == Integer.MIN_VALUE) {
            DialogUtil.showMessage(this, "该视频无法播放-2147483648");
        }
        return false;
    }

    /**
     * Info events are only logged; false means not handled.
     */
    @Override
    public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
        AppLog.debug(TAG, "MediaPlayer onInfo, what: " + what + " extra: " + extra);
        return false;
    }

    /**
     * Pauses when the activity leaves the foreground; onResume redraws a frame but does not resume
     * playback.
     */
    @Override
    protected void onPause() {
        super.onPause();
        AppLog.debug(TAG, "onPause");
        pauseVideo();
    }

    /**
     * Sizes the surface, resets the progress UI, attaches the display and starts playback, which
     * applies the pending position and speed. For device loads it then pauses at once: a record at
     * 42 s seeks to 42,000 ms, starts, and stops there with the center play button shown.
     */
    @Override
    public void onPrepared(MediaPlayer player) {
        AppLog.debug(TAG, "onPrepared.");
        preparing = false;
        videoWidth = mediaPlayer.getVideoWidth();
        videoHeight = mediaPlayer.getVideoHeight();
        updateOrientation();

        // A max of 1000 matches the thousandths computed by the polling thread.
        binding.sbProgress.setMax(1000);
        binding.sbProgress.setProgress(0);
        binding.tvProgress.setText(DateUtils.formatSeconds(0));
        binding.tvDuration.setText(DateUtils.formatSeconds(mediaPlayer.getDuration() / 1000));
        binding.sbProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags seek; updates made by the polling thread arrive with fromUser
                // false. Dragging to 250 on a 120,000 ms video seeks to 250 * 120,000 / 1000 =
                // 30,000 ms.
                if (progress >= 0) {
                    AppLog.debug(TAG, "onProgressChanged" + progress);
                    if (fromUser) {
                        AppLog.debug(TAG, "seekTo fromUser: " + (long) mediaPlayer.getDuration() * progress / 1000);
                        seekTo((int) ((long) progress * mediaPlayer.getDuration() / 1000));
                        // 如果暂停状态，需要在seekto之后播放
                        if (!mediaPlayer.isPlaying()) {
                            AppLog.debug(TAG, "onProgresschanged, startPLay.");
                            startPlayback();
                        }
                        binding.tvProgress.setText(DateUtils.formatSeconds(mediaPlayer.getCurrentPosition() / 1000));
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        AppLog.debug(TAG, "onPrepared setDisplay.");
        // The display is attached here because the surface may already exist; surfaceCreated
        // attaches it when the surface comes later.
        mediaPlayer.setDisplay(surfaceHolder);
        AppLog.debug(TAG, "onPrepared setScreenOnWhilePlaying.");
        mediaPlayer.setScreenOnWhilePlaying(true);
        AppLog.debug(TAG, "onPrepared setKeepScreenOn.");
        surfaceHolder.setKeepScreenOn(true);
        AppLog.debug(TAG, "onPrepared startMediaPlayerAndSetPositionSpeed.");
        startPlayback();
        if (pauseWhenPrepared) {
            AppLog.debug(TAG, "onPrepared pauseWhenPrepared.");
            pauseWhenPrepared = false;
            pauseVideo();
        }
    }

    /**
     * Restarts the heartbeat and, if the surface and player exist, redraws a paused frame after
     * returning to the activity.
     */
    @Override
    protected void onResume() {
        super.onResume();
        startHeartbeat();
        AppLog.debug(TAG, "onResume");
        AppLog.debug(TAG, "isSurfaceExists: " + surfaceExists);
        if (surfaceExists && mediaPlayer != null) {
            AppLog.debug(TAG, "onResume showFirstFrame.");
            showFirstFrame();
        }
    }

    /**
     * Stops the heartbeat, so pings run only between onResume and onStop.
     */
    @Override
    protected void onStop() {
        super.onStop();
        stopHeartbeat();
    }

    /**
     * Applies the skin images and colors; called once from onCreate after the views exist.
     */
    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        ViewStyles.imageBuilder(binding.ivToolbarBack)
                .loadImageInActivity(this, "ic_back_white");
        ViewStyles.imageBuilder(binding.ivToolbarRightSquare1)
                .loadImageInActivity(this, "ic_more_light_round");
        ViewStyles.seekBarBuilder(binding.sbProgress)
                .setThumbColor("color_2")
                .setTrackColorsWithHeight(AppManager.getInstance().getDataManager().getColor("color_2"), getResources().getColor(R.color.black_alpha_50p), R.dimen.size_4);
        ViewStyles.imageBuilder(binding.ivPlayPause)
                .setSelectedStateImage("ic_device_player_start", "ic_device_player_stop");
        ViewStyles.imageBuilder(binding.ivFullScreen)
                .setSelectedStateImage("ic_device_player_full_screen", "ic_device_player_full_screen_quit");
        ViewStyles.imageBuilder(binding.ivNoVideo)
                .loadImageInActivity(this, "icon_monitor_warning");
        ViewStyles.imageBuilder(binding.ivPlayInApp)
                .loadImageInActivity(this, "ic_t20_device_screen_projection");
        ViewStyles.imageBuilder(binding.ivCenterPlayButton)
                .loadImageInActivity(this, "icon_monitor_play");
    }

    @Override
    protected int getStatusBarColor() {
        return Color.BLACK;
    }

    /**
     * Pings only when a current device id has text and the screen is interactive, but it reposts
     * itself every 30 s either way.
     */
    private class HeartbeatTask implements Runnable {
        @Override
        public void run() {
            if (DeviceController.hasText(AppManager.getInstance().getDeviceController().getCurrentDeviceId())) {
                PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
                if (pm != null && pm.isInteractive()) {
                    pingDevice();
                }
            }
            handler.postDelayed(heartbeatTask, 30000L);
        }
    }

    /**
     * Attaches the player when the surface appears and draws a first frame; detaches it when the
     * surface is destroyed so it does not render into a dead surface.
     */
    private class SurfaceCallback implements SurfaceHolder.Callback {
        @Override
        public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
            AppLog.debug(TAG, "surfaceChanged, format:" + format + " ,width: " + width + " ,height:" + height);

        }

        @Override
        public void surfaceCreated(SurfaceHolder surfaceHolder) {
            AppLog.debug(TAG, "surfaceCreated");
            surfaceExists = true;
            if (mediaPlayer != null) {
                AppLog.debug(TAG, "MediaPlayer setDisplay.");
                mediaPlayer.setDisplay(surfaceHolder);
                AppLog.debug(TAG, "MediaPlayer showFirstFrame.");
                showFirstFrame();
            }

        }

        @Override
        public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
            AppLog.debug(TAG, "surfaceDestroyed");
            surfaceExists = false;
            if (mediaPlayer != null) {
                mediaPlayer.setDisplay(null);
            }

        }
    }

    /**
     * Rows 0 to 4 map to 0.75, 1.0, 1.25, 1.5 and 2.0; row 1 keeps the default 1.0. Selection is
     * an exact float comparison, which works because both sides come from the same literals:
     * playSpeed 1.25f selects row 2.
     */
    private class SpeedAdapter extends RecyclerView.Adapter<SpeedAdapter.SpeedViewHolder> {
        @Override
        public void onBindViewHolder(@NonNull SpeedViewHolder holder, int position) {
            holder.updateSkin();
            float speed = 1.0f;
            switch (position) {
                case 0:
                    speed = 0.75f;
                    break;
                case 1:
                    break;
                case 2:
                    speed = 1.25f;
                    break;
                case 3:
                    speed = 1.5f;
                    break;
                case 4:
                    speed = 2.0f;
                    break;
            }
            holder.binding.text.setText(String.valueOf(speed));
            holder.binding.text.setSelected(playSpeed == speed);
            holder.itemView.setOnClickListener(new SpeedItemClickListener(speed));
        }

        @NonNull
        @Override
        public PenVideoPlayerActivity.SpeedAdapter.SpeedViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new PenVideoPlayerActivity.SpeedAdapter.SpeedViewHolder(parent);
        }

        @Override
        public int getItemCount() {
            return 5;
        }

        /**
         * Row holder for the side panel; its text colors come from the skin.
         */
        private class SpeedViewHolder extends RecyclerViewSkinViewHolder {
            private final ItemPlaySpeedBinding binding;

            private SpeedViewHolder(ViewGroup parent) {
                super(parent, R.layout.item_play_speed);
                binding = ItemPlaySpeedBinding.bind(itemView);
            }

            @Override
            protected void onSkinChanged(Context context) {
                ViewStyles.textBuilder(binding.text)
                        .setTextStateColors(context.getResources().getColor(R.color.white_ffffff),AppManager.getInstance().getDataManager().getTextColor("text_color_2"));
            }
        }

        /**
         * Closes the panel before applying the chosen speed.
         */
        private class SpeedItemClickListener implements View.OnClickListener{
            private final float speed;
            private SpeedItemClickListener(float speed) {
                this.speed = speed;
            }

            @Override
            public void onClick(View v) {
                setSpeedPanelVisible(false);
                setPlaybackSpeed(speed);
            }
        }
    }

    /**
     * Same five speed rows as SpeedAdapter, shown in the portrait speed dialog.
     */
    private class SpeedDialogAdapter extends ListDialog.Adapter<SpeedDialogAdapter.SpeedDialogViewHolder> {
        @Override
        public void onBindViewHolder(@NonNull SpeedDialogViewHolder holder, int position) {
            holder.updateSkin();
            float speed = 1.0f;
            switch (position) {
                case 0:
                    speed = 0.75f;
                    break;
                case 1:
                    break;
                case 2:
                    speed = 1.25f;
                    break;
                case 3:
                    speed = 1.5f;
                    break;
                case 4:
                    speed = 2.0f;
                    break;
            }
            holder.binding.text.setText(String.valueOf(speed));
            holder.binding.text.setSelected(playSpeed == speed);
            holder.itemView.setOnClickListener(new SpeedDialogItemClickListener(speed));
        }

        @NonNull
        @Override
        public SpeedDialogViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new SpeedDialogViewHolder(parent);
        }

        @Override
        public int getItemCount() {
            return 5;
        }

        /**
         * Row holder for the dialog; text colors are looked up by skin color names.
         */
        private class SpeedDialogViewHolder extends RecyclerViewSkinViewHolder {
            private final ItemPlaySpeedBinding binding;

            private SpeedDialogViewHolder(ViewGroup parent) {
                super(parent, R.layout.item_play_speed);
                binding = ItemPlaySpeedBinding.bind(itemView);
            }

            @Override
            protected void onSkinChanged(Context context) {
                ViewStyles.textBuilder(binding.text)
                        .setTextStateColorsByName("text_color_3", "text_color_2");
            }
        }

        /**
         * Dismisses the dialog obtained from the ListDialog adapter, then applies the chosen
         * speed.
         */
        private class SpeedDialogItemClickListener implements View.OnClickListener{
            private final float speed;
            private SpeedDialogItemClickListener(float speed) {
                this.speed = speed;
            }

            @Override
            public void onClick(View v) {
                getDialog().dismiss();
                setPlaybackSpeed(speed);
            }
        }
    }
}
