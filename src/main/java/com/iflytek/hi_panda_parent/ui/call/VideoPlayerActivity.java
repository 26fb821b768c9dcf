/*
 * Plays one recorded call video from a CallRecord passed in the launching intent, drawing it on a
 * SurfaceView through an Android MediaPlayer. Playback starts when the surface is created. If
 * storage permission is granted, getIntentExtraFile creates the player and calls prepareAsync, and
 * onPrepared then sizes the view, starts playback and starts a thread running progressRunnable.
 * Several shared flags coordinate the lifecycle callbacks, the surface callbacks and the play
 * button: savedPosition, isPaused, isSurfaceDestroyed and playing. The full-screen button only
 * requests an orientation, and onConfigurationChanged does the actual layout switch. Delete and
 * share pause the video before showing their dialogs.
 */
package com.iflytek.hi_panda_parent.ui.call;

import android.Manifest;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.controller.call.CallRecord;
import com.iflytek.hi_panda_parent.framework.AppContext;
import com.iflytek.hi_panda_parent.ui.base.BaseActivity;
import com.iflytek.hi_panda_parent.ui.shared.pop_dialog.PopDialog;
import com.iflytek.hi_panda_parent.ui.shared.pop_dialog.ShareDialog;
import com.iflytek.hi_panda_parent.utility.DateUtil;
import com.iflytek.hi_panda_parent.utility.SkinUtils;
import com.iflytek.hi_panda_parent.utility.ToastUtil;
import com.obsalin.android.common.log.Logger;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

public class VideoPlayerActivity extends BaseActivity implements
        MediaPlayer.OnCompletionListener,
        MediaPlayer.OnPreparedListener,
        MediaPlayer.OnErrorListener,
        MediaPlayer.OnInfoListener {
    /**
     * Marks savedPosition as holding no remembered position. Any negative value is treated the
     * same way.
     */
    private static final int INVALID_VALUE = -1;
    LinearLayout controlLayout;
    private TextView fullScreenTimeView;
    /**
     * Playback position in milliseconds, captured by pauseVideo or onPause. When it is 0 or more,
     * onPrepared seeks there. When it is negative, onClickIvPlay restarts from 0 instead of
     * resuming.
     */
    private int savedPosition;
    Thread playThread;
    CallRecord recordInfo;
    private SurfaceView surfaceView;
    MediaPlayer mediaPlayer;
    SeekBar seekBar;
    ImageView playButton;
    private ImageView fullScreenButton;
    private RelativeLayout playerContainer;
    /**
     * Layout params the container had after inflation, kept so the portrait branch of
     * onConfigurationChanged can restore them exactly.
     */
    private ViewGroup.LayoutParams playerContainerParams;
    private RelativeLayout videoViewLayout;
    private SurfaceHolder surfaceHolder;
    LinearLayout fullScreenTitleLayout;
    TextView currentTimeView;
    private TextView totalTimeView;
    private TextView dateView;
    private TextView timeView;

    /**
     * Video area size in pixels, set in onPrepared from the video's aspect ratio. It stays 0 if
     * the video reports no dimensions before the first prepare.
     */
    private  int playerHeight;
    private  int playerWidth;
    private  int screenWidth;
    private  int screenHeight;
    private  long duration;
    private  String durationText;
    boolean isFullScreen = false;
    /**
     * Set by onPause when the player was not playing at that moment. onResume and surfaceCreated
     * read it to decide whether to restart playback automatically.
     */
    private boolean isPaused = false;
    /**
     * Set in surfaceDestroyed and cleared in surfaceCreated. When the surface is gone, onResume
     * leaves restarting to surfaceCreated, because the player has no display to draw on.
     */
    private boolean isSurfaceDestroyed = false;
    boolean playing = false;

    private static final int REQUEST_PERMISSION_CODE = 201;

    Runnable progressRunnable = new ProgressRunnable(this);

    /**
     * Starts with no remembered position, so the first onPrepared plays from the beginning.
     */
    public VideoPlayerActivity() {
        savedPosition = INVALID_VALUE;
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.log("Mymediaplayer", "onResume");
        Logger.log("Mymediaplayer", "isSurfaceDestoryed: " + isSurfaceDestroyed);
        // Restarts only if the surface survived the pause and the video was playing when paused.
        // Otherwise surfaceCreated or the play button takes over.
        if (!isSurfaceDestroyed && !isPaused) {
            if (mediaPlayer != null) {
                mediaPlayer.seekTo(mediaPlayer.getCurrentPosition());
                savedPosition = INVALID_VALUE;
                playing = true;
                playThread = new Thread(progressRunnable);
                playThread.start();
                mediaPlayer.start();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (mediaPlayer != null) {
                // playing is cleared before the player is released. reset comes before release,
                // and the field is then nulled so later clicks and callbacks see no player. Any
                // IllegalStateException from a player in a bad state is swallowed by the catch.
                playing = false;
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
                savedPosition = INVALID_VALUE;
                mediaPlayer.reset();
                mediaPlayer.release();
                mediaPlayer = null;
                playThread = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger.log("Mymediaplayer", "onPause");
        try {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                savedPosition = mediaPlayer.getCurrentPosition();
                mediaPlayer.pause();
                playing = false;
                // The position is saved only when the video was actually playing. In that case
                // isPaused stays false, so onResume will continue playback.
                isPaused = false;
            } else {
                isPaused = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);
        // Screen size is captured once, here. onPrepared and the landscape layout both use
        // screenWidth even after rotation.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        // Record of the video to play. It can be null; delete and share are skipped in that case,
        // and getIntentExtraFile reads it directly.
        recordInfo = (CallRecord) getIntent().getSerializableExtra("INTENT_KEY_VIDEO_RECORD_INFO");
        initView();
        refreshStyle();
    }

    private void initView() {
        setToolbarTitleRes(R.string.title_video_player);

        surfaceView = findViewById(R.id.sfv_video_player);
        seekBar = findViewById(R.id.sb_progress);
        playButton = findViewById(R.id.iv_play);
        fullScreenButton = findViewById(R.id.iv_full_screen);
        currentTimeView = findViewById(R.id.tv_current_time);
        totalTimeView = findViewById(R.id.tv_total_length);
        playerContainer = findViewById(R.id.rl_video_player);
        playerContainerParams = playerContainer.getLayoutParams();
        dateView = findViewById(R.id.tv_video_date);
        timeView = findViewById(R.id.tv_video_time);
        fullScreenTimeView = findViewById(R.id.tv_video_time_full_screen);
        fullScreenTitleLayout = findViewById(R.id.ll_title_full_screen);
        videoViewLayout = findViewById(R.id.rl_video_view);

        surfaceHolder = surfaceView.getHolder();
        // Any SurfaceCallback events arrive after this registration, so the first surfaceCreated
        // triggers loading.
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        surfaceHolder.addCallback(new SurfaceCallback());
        controlLayout = findViewById(R.id.ll_video_player_control);
        surfaceView.setOnClickListener(new PlayerClickListener(this));

    }

    public void onClickShareVideo(View view) {
        isSaving();
    }

    public void onClickIvPlay(View view) {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                pauseVideo();
            } else {
                // A negative savedPosition means nothing was paused mid-way, for example after
                // onCompletion. Playback then restarts from 0, with a fresh progress thread.
                // Otherwise start simply resumes where pause left off.
                if (savedPosition < 0) {
                    mediaPlayer.seekTo(0);
                    seekBar.setProgress(0);
                    playing = true;
                    playThread = new Thread(progressRunnable);
                    playThread.start();
                }
                mediaPlayer.start();
                SkinUtils.apply(this, playButton, "icon_pause_video");
                savedPosition = INVALID_VALUE;
            }
        }else {
            // With no player yet, for example before permission was granted, the first tap loads
            // and prepares the file.
            getIntentExtraFile();
        }
    }


    /**
     * Only asks for the other orientation. The layout changes happen in onConfigurationChanged
     * when the system reports it.
     */
    public void onClickIvFullScreen(View view) {
        if (isFullScreen) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        playing = false;
        Logger.log("Mymediaplayer", "onCompletion: " + mp.isPlaying());
        // 1000 equals the seekBar max set in onPrepared, so the bar shows the end. The current
        // time is set to the full duration in seconds.
        seekBar.setProgress(1000);
        SkinUtils.apply(this, playButton, "icon_play_video");
        currentTimeView.setText(DateUtil.formatDuration(mediaPlayer.getDuration() / 1000));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            // On KitKat and later, IMMERSIVE_STICKY is added so the navigation bar stays hidden
            // after the user swipes it in.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            } else {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            }
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            findViewById(R.id.rl_video_player_toolbar).setVisibility(View.GONE);
            // Devices reported as landscape get a fixed-size, centered container. All other
            // devices let the video fill the screen.
            boolean ll = AppContext.getInstance().getDeviceManager().isLandscapeDevice(
                    AppContext.getInstance().getCurrentDevice().getDeviceId());
            if (ll) {
                // The height is the screen width captured in onCreate. The width scales
                // playerWidth by playerWidth/playerHeight. Example: with playerWidth 1080 and
                // playerHeight 607, the width is 1080 × 1.7792 = 1921 and the height is 1080.
                int height = screenWidth;
                int width = (int) (playerWidth * ((float) playerWidth / playerHeight));
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                        width, height);
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                playerContainer.setLayoutParams(layoutParams);
                RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(
                        width, height);
                videoViewLayout.setLayoutParams(relativeLayoutParams);
            } else {
                ViewGroup.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                playerContainer.setLayoutParams(layoutParams);

                RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                videoViewLayout.setLayoutParams(relativeLayoutParams);
            }
            isFullScreen = true;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) getResources().getDimension(R.dimen.size_35),
                    (int) getResources().getDimension(R.dimen.size_35));
            fullScreenButton.setLayoutParams(params);
            fullScreenTitleLayout.setVisibility(View.VISIBLE);
            dateView.setVisibility(View.GONE);
        } else {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            findViewById(R.id.rl_video_player_toolbar).setVisibility(View.VISIBLE);
            // Returns to the saved portrait layout and a centered playerWidth × playerHeight video
            // area. The controls are made visible again.
            playerContainer.setLayoutParams(playerContainerParams);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    (int) playerWidth, playerHeight);
            params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            videoViewLayout.setLayoutParams(params);
            isFullScreen = false;
            fullScreenTitleLayout.setVisibility(View.INVISIBLE);
            dateView.setVisibility(View.VISIBLE);
            controlLayout.setVisibility(View.VISIBLE);
        }
        // Reapplies skins so the icons and text sizes match the new isFullScreen state.
        refreshStyle();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Shows a toast only for this one extra code, which equals Integer.MIN_VALUE. Returning
        // false makes MediaPlayer then call onCompletion.
        if (extra == -2147483648) {
            ToastUtil.show(this, "该视频无法播放-2147483648");
        }
        return false;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        Logger.log("Mymediaplayer", "what: " + what + " extra: " + extra);
        return false;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPrepared(MediaPlayer mp) {

        int videoWidth = mediaPlayer.getVideoWidth();
        int videoHeight = mediaPlayer.getVideoHeight();

        // Fits the video to the screen width while keeping its aspect ratio. Example: a 1280×720
        // video on a 1080-pixel-wide screen gives playerHeight = 720 × (1080/1280) = 607. If the
        // video reports zero dimensions, the previous sizes are kept.
        if (videoWidth != 0 && videoHeight != 0) {
            playerWidth = screenWidth;
            playerHeight = (int) (videoHeight * ((float) playerWidth / videoWidth));
        }
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                playerWidth, playerHeight);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        videoViewLayout.setLayoutParams(layoutParams);
        playerContainer.setVisibility(View.VISIBLE);
        playing = true;
        // Progress is tracked in thousandths of the duration. The duration is in milliseconds and
        // is shown in seconds. Example: 125000 ms gives formatDuration(125).
        seekBar.setMax(1000);
        duration = mediaPlayer.getDuration();
        durationText = DateUtil.formatDuration((int) (duration / 1000));
        totalTimeView.setText(durationText);
        seekBar.setOnSeekBarChangeListener(new SeekListener(this));

        // Resumes from a position remembered before preparation, then marks it as used.
        if (savedPosition >= 0) {
            mediaPlayer.seekTo(savedPosition);
            savedPosition = INVALID_VALUE;
        }
        // The display is attached only now that the player is prepared. surfaceCreated reattaches
        // it whenever a new surface appears.
        mediaPlayer.setDisplay(surfaceHolder);
        mediaPlayer.start();
        playThread = new Thread(progressRunnable);
        playThread.start();
        mediaPlayer.setScreenOnWhilePlaying(true);
        surfaceHolder.setKeepScreenOn(true);
        SkinUtils.apply(this, playButton, "icon_pause_video");
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating any items, so the activity adds no menu entries of its
        // own.
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        return true;
    }

    @Override
    public void onBackPressed() {
        // In full screen, Back rotates to portrait instead of leaving the activity.
        if (isFullScreen) {
            onClickIvFullScreen(null);
        } else {
            super.onBackPressed();
        }

    }

    // pause MediaPlayer play and remember the position
    private void pauseVideo() {
        // Does nothing when the player is absent or already paused, so an earlier savedPosition is
        // not overwritten.
        if (mediaPlayer != null && mediaPlayer.isPlaying()){
            savedPosition = mediaPlayer.getCurrentPosition();
            mediaPlayer.pause();
            SkinUtils.apply(this, playButton, "icon_play_video");
        }
    }

    @Override
    protected void refreshStyle() {
        super.refreshStyle();
        View windowView = findViewById(R.id.window_bg);
        SkinUtils.apply((Context) this,windowView,"bg_main");

        SkinUtils.apply(fullScreenTimeView,"text_size_label_3","text_color_label_9");

        // Full screen uses the larger time text and hides the full-screen button. Portrait skins
        // the toolbar icons and shows the button again.
        if (isFullScreen) {
            SkinUtils.apply(currentTimeView,"text_size_label_4","text_color_label_9");
            SkinUtils.apply(totalTimeView,"text_size_label_4","text_color_label_9");
            SkinUtils.apply(this,fullScreenButton,"icon_shrink");
            fullScreenButton.setVisibility(View.GONE);
        } else {
            ImageView ivDelete = findViewById(R.id.iv_delete_video);
            SkinUtils.apply(this,ivDelete,"ic_toolbar_delete");

            ImageView ivShare = findViewById(R.id.iv_share_video);
            SkinUtils.apply(this,ivShare,"ic_toolbar_share");

            SkinUtils.apply(currentTimeView,"text_size_label_5","text_color_label_9");
            SkinUtils.apply(totalTimeView,"text_size_label_5","text_color_label_9");
            SkinUtils.apply(this,fullScreenButton,"icon_full_screen");
            ImageView back = findViewById(R.id.iv_back);
            SkinUtils.apply(this,back,"icon_back_press_full_screen");
            fullScreenButton.setVisibility(View.VISIBLE);

        }
        SkinUtils.apply(seekBar,"color_pop_view_1","color_pop_view_1","color_pop_view_3");

    }


    /**
     * 删除视频
     */
    public void onClickDeleteVideo(View view) {
        dismissAllDialogs();
    }

    /**
     * Only acts when a record is present. It pauses first so the video does not keep running
     * behind the confirmation dialog.
     */
    public void dismissAllDialogs() {
        if (recordInfo != null) {
            pauseVideo();
            showDeleteDialog();
        }
    }

    private void showDeleteDialog() {
        // The dialog cannot be cancelled, so it closes only through its confirm or cancel
        // listener.
        new PopDialog.PopDialogBuilder(this)
                .setTitle(R.string.delete)
                .setMessage(R.string.des_delete_current_video)
                .setPositiveButton(R.string.confirm, new DeleteConfirmListener(this))
                .setNegativeButton(R.string.cancel, new DeleteCancelListener(this))
                .setCancelable(false)
                .show();
    }

    public void getIntentExtraFile() {
        // The player is created once and reused. reset returns it to idle so setDataSource is
        // legal on a second call. Preparation is asynchronous and finishes in onPrepared.
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnErrorListener(this);
            mediaPlayer.setOnInfoListener(this);
        }
        mediaPlayer.reset();
        try {
            String path = recordInfo.getFilePath();
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
        }
        SimpleDateFormat fullDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        SimpleDateFormat date = new SimpleDateFormat("yyyy    |    MM    |    dd", Locale.getDefault());
        SimpleDateFormat hour = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());

        // The toolbar title and the full-screen title both show the record's creation time as
        // year-month-day and hours:minutes:seconds.
        setToolbarTitle( DateUtil.formatDate(
                recordInfo.getCreateTime(), fullDate));
        fullScreenTimeView.setText(DateUtil.formatDate(
                recordInfo.getCreateTime(), fullDate));
    }

    /**
     * Pauses playback and shows a share dialog with two items. Each item takes its label and icon
     * from resources and has its own listener bound to this activity.
     */
    public void isSaving() {
        if (recordInfo != null) {
            pauseVideo();
            ArrayList<ShareDialog.Adapter.ShareItem> items = new ArrayList<>();
            items.add(new ShareDialog.Adapter.ShareItem(getString(R.string.wechat),
                    R.drawable.common_ic_we_chat_round, new WechatShareListener(this)));
            items.add(new ShareDialog.Adapter.ShareItem(getString(R.string.qq),
                    R.drawable.common_ic_qq_round, new QqShareListener(this)));

            new ShareDialog.ShareDialogBuilder(this).setAdapter(new ShareDialog.Adapter(items)).show();
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Handles only this activity's storage request, and only when the first permission is
        // external-storage write.
        if (requestCode == REQUEST_PERMISSION_CODE && permissions.length > 0 && grantResults.length > 0
                && TextUtils.equals(permissions[0], Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            // GRANTED=0, DENIED=-1
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                getIntentExtraFile();
            } else {
                // deny the permission can check whether the checkbox 'never ask again' will be offered.
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0])) {
                    new PopDialog.PopDialogBuilder(this).setTitle(R.string.request_permission)
                            .setMessage(R.string.monitor_permission_hint)
                            .setPositiveButton(R.string.confirm, new PermissionConfirmListener(this))
                            .setNegativeButton(R.string.cancel, new PermissionCancelListener(this)).show();
                } else {
                    new PopDialog.PopDialogBuilder(this).setTitle(R.string.request_permission)
                            .setMessage("没有存储权限，请前往设置将权限打开")
                            .setPositiveButton(R.string.go_setting, new GoSettingListener(this))
                            .setNegativeButton(R.string.cancel, new SettingCancelListener(this)).show();
                }
            }
        }
    }

    /**
     * Starts loading and playback once a surface exists, whether the player is created for the
     * first time or rebuilt after returning to the screen.
     */
    private class SurfaceCallback implements SurfaceHolder.Callback {

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            isSurfaceDestroyed = false;
            // Playback is gated on storage permission. Without it, the request goes out here and
            // onRequestPermissionsResult continues the flow.
            if (ContextCompat.checkSelfPermission(
                    VideoPlayerActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                if (mediaPlayer != null) {
                    // A new surface needs the display reattached before any frames are drawn.
                    // Auto-restart happens only if the video was playing when the activity paused.
                    mediaPlayer.setDisplay(holder);
                    mediaPlayer.seekTo(mediaPlayer.getCurrentPosition());
                    if (!isPaused) {
                        savedPosition = INVALID_VALUE;
                        playing = true;
                        playThread = new Thread(progressRunnable);
                        playThread.start();
                        mediaPlayer.start();
                    }
                }else {
                    getIntentExtraFile();
                }
            } else {
                // Request permission
                ActivityCompat.requestPermissions(VideoPlayerActivity.this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_PERMISSION_CODE);
            }
            Logger.log("Mymediaplayer", "surfaceCreated");
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            Logger.log("Mymediaplayer", "surfaceChanged");
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            // Only records that the surface is gone. The player keeps its state, and onResume uses
            // this flag to skip restarting until surfaceCreated.
            isSurfaceDestroyed = true;
            Logger.log("Mymediaplayer", "surfaceDestroyed");
        }
    }

}
