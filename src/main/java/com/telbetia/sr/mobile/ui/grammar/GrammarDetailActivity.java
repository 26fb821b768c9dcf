/*
 * Shows one grammar lesson: text sections built from a KnowledgeNode passed in the intent, plus a
 * video player drawn on a SurfaceView. onCreate reads the node, builds the views, applies the
 * theme, then requests the full detail, whose result replaces grammarInfo and fills the text.
 * Playback starts from the surface: the first surfaceCreated calls prepareVideoPlayer, and
 * onPrepared starts the player and a progress thread. That thread loops while isProgressUpdating
 * is true. pausedPosition and wasPausedByActivity, written by the click handlers and by onPause,
 * decide whether onResume, surfaceCreated and the play button resume or restart. The full-screen
 * button only requests an orientation, and onConfigurationChanged then does the layout work.
 */
package com.telbetia.sr.mobile.ui.grammar;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.graphics.ColorUtils;
import androidx.core.text.HtmlCompat;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.content.GrammarExample;
import com.telbetia.sr.mobile.controller.content.KnowledgeNode;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.utility.DateUtils;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;
import com.obsalin.android.common.utils.AppLog;

import java.io.IOException;

public class GrammarDetailActivity extends BaseActivity implements MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener {
  
  /**
   * Display width in pixels, read once in initViews; adjustVideoHeight derives the portrait video
   * height from it.
   */
  private int screenWidth;
  
  private ImageView bannerImage, startPlayIcon, fullScreenIcon, playIcon;
  private TextView grammarTitle, definitionQuestion, definitionAnswer, exampleTitle, exampleText, translationTitle, translationText, explanationTitle, explanationText;
  
  private View playControlBg;
  private TextView playerTitle, playTime, networkHint;
  private Thread playbackThread;
  
  private MediaPlayer mediaPlayer;
  /**
   * Total length in milliseconds, as reported by the player once it is prepared.
   */
  private long duration;
  private SeekBar progressBar;
  /**
   * Set only by onConfigurationChanged from the real orientation, never by the button, so
   * onBackPressed and onClickIvFullScreen read the current state.
   */
  private boolean isFullScreen = false;
  /**
   * Read by onResume: while the surface is gone, resuming is left to surfaceCreated.
   */
  private boolean isSurfaceDestroyed = false;
  /**
   * Loop condition of progressUpdater; clearing it ends a running progress thread at its next
   * check.
   */
  private boolean isProgressUpdating = false;
  
  /**
   * onClickIvPlay treats any negative value as "start from the beginning" rather than "resume".
   */
  private int pausedPosition = -1; // 记录暂停时的播放位置, -1表示没有暂停
  private SurfaceHolder surfaceHolder;
  /**
   * Written in onPause and read by onResume and surfaceCreated, so a video the user paused does
   * not restart on its own.
   */
  private boolean wasPausedByActivity = false;  // 标记进入后台时视频是否未在播放
  
  private ConstraintLayout videoContainer, controlContainer;
  private ImageView backButton4;
  
  /**
   * Sentinel for "no paused position", the same value pausedPosition starts with.
   */
  private static final int NO_POSITION = -1;
  
  /**
   * Starts as the node from the intent; the detail request's result replaces it.
   */
  private KnowledgeNode grammarInfo;
  
  /**
   * Created while the activity is being built, so it posts to the main thread; used to hide the
   * controls after a delay.
   */
  private Handler handler = new Handler();
  
  /**
   * Runs on its own thread and maps the player position onto the SeekBar's 0..1000 scale; any
   * exception is caught outside the loop and ends the thread.
   */
  private Runnable progressUpdater = new Runnable() {
    @Override
    public void run() {
      
      try {
        while (isProgressUpdating) {
          if (mediaPlayer != null) {
            
            int progress = mediaPlayer.getCurrentPosition();
            int totalDuration = mediaPlayer.getDuration(); // 获取视频总时长
            // Example: position 45000 ms of 90000 ms gives 45000*1000/90000 = 500, the middle of
            // the bar.
            progressBar.setProgress((progress * 1000) / totalDuration); // 计算并设置进度（0到1000之间）
            
            // Ends the loop when 100 ms or less remain, so the thread does not keep spinning after
            // playback ends.
            if (mediaPlayer.getDuration() - mediaPlayer.getCurrentPosition() <= 100) {
              isProgressUpdating = false;
            }
          }
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  };
  
  /**
   * htmlStr must not be null, since replace is called on it. Example: "<p>I <b>am</b></p>" becomes
   * "I <font color='#ff8200'>am</font>" before parsing, so bold text is shown in that color
   * instead of bold, and no paragraph spacing is added.
   */
  private Spanned toSpannedHtml(String htmlStr) {
    // 去除<p></p>标签
    htmlStr = htmlStr.replace("<p>", "").replace("</p>", "");
    // 把粗体的标签替换为加了颜色的html标签
    htmlStr = htmlStr.replace("<b>", "<font color='#ff8200'>").replace("</b>", "</font>");
    
    SpannableString s = new SpannableString(HtmlCompat.fromHtml(htmlStr, HtmlCompat.FROM_HTML_MODE_LEGACY));
    
    return s;
  }
  
  /**
   * Must run after setContentView, because every lookup here needs the inflated layout.
   */
  private void initViews() {
    DisplayMetrics displayMetrics = new DisplayMetrics();
    getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
    
    screenWidth = displayMetrics.widthPixels;
    
    backButton4 = findViewById(R.id.iv_back);
    backButton4.setOnClickListener(this::onBackClick);
    
    bannerImage = findViewById(R.id.iv_grammar_banner);
    
    videoContainer = findViewById(R.id.cl_video_player);
    controlContainer = findViewById(R.id.cl_player_control);
    
    surfaceView = findViewById(R.id.sfv_video_player);
    surfaceHolder = surfaceView.getHolder();
    // This callback is what first creates and prepares the player, once the surface exists.
    surfaceHolder.addCallback(new SurfaceCallback());
    
    playerTitle = findViewById(R.id.tv_player_title);
    playTime = findViewById(R.id.tv_play_time);
    networkHint = findViewById(R.id.tv_mobile_network_hint);
    
    playControlBg = findViewById(R.id.bg_play_ctrl);
    playIcon = findViewById(R.id.iv_play);
    startPlayIcon = findViewById(R.id.iv_start_play);
    progressBar = findViewById(R.id.sb_progress);
    fullScreenIcon = findViewById(R.id.iv_full_screen);
    
    // 默认隐藏播放器，显示封面
    videoContainer.setVisibility(View.INVISIBLE);
    bannerImage.setVisibility(View.VISIBLE);
    
    // 语法名称（标题）
    grammarTitle = findViewById(R.id.tv_grammar_title);
    // 语法定义（问题）
    definitionQuestion = findViewById(R.id.tv_definition_question);
    // 语法定义（答案）
    definitionAnswer = findViewById(R.id.tv_definition_answer);
    // 范例B标题
    exampleTitle = findViewById(R.id.tv_example_title);
    // 范例B内容
    exampleText = findViewById(R.id.tv_example);
    // 范例B翻译
    translationTitle = findViewById(R.id.tv_translation_title);
    // 范例B翻译
    translationText = findViewById(R.id.tv_translation);
    // 范例B解释
    explanationTitle = findViewById(R.id.tv_explanation_title);
    // 范例B解释
    explanationText = findViewById(R.id.tv_explanation);
  }
  
  private void onBackClick(View view) {
    onBackPressed();
  }
  
  /**
   * Assigned in initViews and resized by onConfigurationChanged and adjustVideoHeight.
   */
  private SurfaceView surfaceView;
  
  /**
   * Keeps the player tied to the surface's life: the surface is recreated after the app returns
   * from the background.
   */
  private class SurfaceCallback implements SurfaceHolder.Callback {
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
      isSurfaceDestroyed = false;
      if (mediaPlayer != null) {
        mediaPlayer.setDisplay(holder);
        // Seeks to its own current position so the new surface shows a frame where playback left
        // off.
        mediaPlayer.seekTo(mediaPlayer.getCurrentPosition());
        // 仅在进入后台前正在播放时才恢复播放
        if (!wasPausedByActivity) {
          pausedPosition = NO_POSITION;
          isProgressUpdating = true;
          playbackThread = new Thread(progressUpdater);
          playbackThread.start();
          mediaPlayer.start();
        }
      } else {
        // No player yet: this is the first surface, so create the player and start loading the
        // video.
        prepareVideoPlayer();
      }
      Log.d("Mymediaplayer", "surfaceCreated");
    }
    
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
      Log.d("Mymediaplayer", "surfaceChanged");
    }
    
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
      isSurfaceDestroyed = true;
      
      Log.d("Mymediaplayer", "surfaceDestroyed");
    }
  }
  
  /**
   * Posted 3000 ms after onPrepared so the control bar hides on its own.
   */
  private Runnable hideControlsTask = new Runnable() {
    @Override
    public void run() {
      setControlsVisible(false);
    }
  };
  
  /**
   * Records the position so the next onClickIvPlay resumes from it instead of restarting from 0.
   */
  private void pausePlayback() {
    if (mediaPlayer != null && mediaPlayer.isPlaying()) {
      pausedPosition = mediaPlayer.getCurrentPosition();
      mediaPlayer.pause();
      ViewStyles.setImageFromResource(this, playIcon, "icon_play_video");
    }
  }
  
  /**
   * 加载语法解释信息
   */
  private void bindGrammarData() {
    // Nothing to show yet; the detail request calls this again with its result.
    if (grammarInfo == null) {
      return;
    }
    
    // 语法名称（标题）
    grammarTitle.setText(grammarInfo.getKnowledgeName() + ": " + getString(R.string.grammar_explanation));
    // 语法定义（问题）
    definitionQuestion.setText(String.format(getString(R.string.grammar_definition_question), grammarInfo.getKnowledgeName()));
    // 语法定义（答案）
    definitionAnswer.setText(toSpannedHtml(grammarInfo.getGrammarDefinition()));
    // 范例B内容
    exampleText.setText(toSpannedHtml(grammarInfo.getExamples().get(0).getPhrase()));
    // 范例B翻译
    translationText.setText(toSpannedHtml(grammarInfo.getExamples().get(0).getTranslation()));
    // 范例B解释
    explanationText.setText(toSpannedHtml(grammarInfo.getExamples().get(0).getGexmplication()));
  }
  
  /**
   * doWork shows the loading view while the request is Getting. Once it is finished, a retryCount
   * of 0 counts as success: the node is taken from the extras by key, cast, and bound. Any other
   * count goes to the hint dialog.
   */
  private void loadGrammarDetail(String grammarTag) {
    final BaseApiRequest grammarDetailRequest = new BaseApiRequest();
    grammarDetailRequest.bindToActivity(this, new PendingTask() {
      @Override
      public void doWork() {
        if (grammarDetailRequest.state == OurRequest.ResRequestState.Getting) {
          showLoading();
        } else if (grammarDetailRequest.isFinished()) {
          hideLoading();
          if (grammarDetailRequest.retryCount == 0) {
            grammarInfo = (KnowledgeNode) grammarDetailRequest.extras.get("RESP_MAP_KEY_OBJECT");
            
            bindGrammarData();
          } else {
            DialogUtil.showHintDialog(GrammarDetailActivity.this, grammarDetailRequest.retryCount);
          }
        }
      }
    });
    // Sent after the callback is bound, so the request's state changes reach doWork.
    AppManager.getInstance().getContentController().getRepositoryByKey(grammarDetailRequest, grammarTag);
  }
  
  /**
   * The control bar and the back button always show or hide together.
   */
  private void setControlsVisible(boolean visible) {
    if (visible) {
      controlContainer.setVisibility(View.VISIBLE);
      backButton4.setVisibility(View.VISIBLE);
    } else {
      controlContainer.setVisibility(View.INVISIBLE);
      backButton4.setVisibility(View.INVISIBLE);
      handler.removeCallbacks(null);
    }
  }
  
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    
    // set layout
    setContentView(R.layout.activity_grammar_detail);
    
    // 接受传入数据
    grammarInfo = getIntent().getParcelableExtra("INTENT_KEY_GRAMMAR_INFO");
    // 数据传入有异常的情况，直接退出界面
    if (grammarInfo == null) {
      // The screen can't work without a node, so it closes before any view is touched.
      finish();
      return;
    }
    
    // 初始化界面
    initViews();
    
    // Must follow initViews, since the theme is applied to the view fields it sets.
    onSkinChanged();
    // 加载“语法解释”详细信息
    loadGrammarDetail(grammarInfo.getKnowledgeKey());
  }
  
  @Override
  public void onBackPressed() {
    // 横屏状态下点击返回键 回到竖屏状态
    if (isFullScreen) {
      // In landscape, Back first goes back to portrait instead of leaving the screen.
      onClickIvFullScreen(null);
    } else {
      super.onBackPressed();
    }
  }
  
  /**
   * Requests the opposite orientation; isFullScreen and the layout change only when
   * onConfigurationChanged runs.
   */
  @SuppressLint("SourceLockedOrientationActivity")
  public void onClickIvFullScreen(View view) {
    if (isFullScreen) {
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    } else {
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }
  }
  
  /**
   * Without a player this starts loading, and a playing video is paused. Otherwise a negative
   * pausedPosition restarts from 0 with a new progress thread. pausedPosition is reset after every
   * start, so after completion it is -1 and a tap plays from the start.
   */
  public void onClickIvPlay(View view) {
    if (mediaPlayer != null) {
      if (mediaPlayer.isPlaying()) {
        pausePlayback();
      } else {
        // 初始化播放
        if (pausedPosition < 0) {
          mediaPlayer.seekTo(0);
          progressBar.setProgress(0);
          isProgressUpdating = true;
          playbackThread = new Thread(progressUpdater);
          playbackThread.start();
          
        }
        mediaPlayer.start();
        ViewStyles.setImageFromResource(this, playIcon, "icon_pause_video");
        // 清除暂停位置
        pausedPosition = NO_POSITION;
      }
      
    } else {
      prepareVideoPlayer();
    }
  }
 
  /**
   * Fills the bar to 1000 and shows the total time. Example: 95400 ms gives 95 seconds for
   * formatSeconds. The controls stay shown.
   */
  @Override
  public void onCompletion(MediaPlayer mp) {
    isProgressUpdating = false;
    Log.d("Mymediaplayer", "onCompletion: " + mp.isPlaying());
    progressBar.setProgress(1000);
    ViewStyles.setImageFromResource(this, playIcon, "ic_device_player_start");
    playTime.setText(DateUtils.formatSeconds(mediaPlayer.getDuration() / 1000));
    setControlsVisible(true);
  }
  
  /**
   * Landscape means full screen: the system bars are hidden, the video fills its parent, the
   * taller control bar and white back icon are used, and the title is shown. Portrait undoes each
   * step and restores the ratio-based height.
   */
  @Override
  public void onConfigurationChanged(@NonNull Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
      isFullScreen = true;
      
      // 隐藏导航栏
      getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
      // setSystemUiVisibility sets the whole flag value, so this call replaces the one above with
      // hide-navigation plus sticky immersive.
      getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
      // 隐藏状态栏
      getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
      // 允许布局延伸到屏幕之外
      getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
      
      ConstraintLayout.LayoutParams videoLayoutParams = (ConstraintLayout.LayoutParams) surfaceView.getLayoutParams();
      videoLayoutParams.width = ConstraintLayout.LayoutParams.MATCH_PARENT;
      videoLayoutParams.height = ConstraintLayout.LayoutParams.MATCH_PARENT;
      surfaceView.setLayoutParams(videoLayoutParams);
      
      ConstraintLayout.LayoutParams playControlLayoutParams = (ConstraintLayout.LayoutParams) playControlBg.getLayoutParams();
      playControlLayoutParams.height = getResources().getDimensionPixelSize(R.dimen.size_52);
      playControlBg.setLayoutParams(playControlLayoutParams);
      
      ViewStyles.setImageFromResource(this, backButton4, "ic_back_white");
      playerTitle.setVisibility(View.VISIBLE);
      
    } else {
      isFullScreen = false;
      
      // 显示状态栏
      getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
      getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
      getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
      
      // 初始化播放容器的高度
      adjustVideoHeight();
      ConstraintLayout.LayoutParams playControlLayoutParams = (ConstraintLayout.LayoutParams) playControlBg.getLayoutParams();
      playControlLayoutParams.height = getResources().getDimensionPixelSize(R.dimen.size_40);
      playControlBg.setLayoutParams(playControlLayoutParams);
      
      ViewStyles.setImageFromResource(this, backButton4, "ic_back_light_round");
      playerTitle.setVisibility(View.GONE);
      
    }
  }
  
  /**
   * Keeps a 375:210 width-to-height ratio in integer pixels. Example: 1080 wide gives 1080*210/375
   * = 604.
   */
  private void adjustVideoHeight() {
    ConstraintLayout.LayoutParams videoLayoutParams = (ConstraintLayout.LayoutParams) surfaceView.getLayoutParams();
    videoLayoutParams.width = ConstraintLayout.LayoutParams.MATCH_PARENT;
    videoLayoutParams.height = screenWidth * 210 / 375;
    surfaceView.setLayoutParams(videoLayoutParams);
  }
  
  /**
   * Clears the flag so the progress thread stops, stops the player if it is playing, then resets
   * and releases it and drops the reference.
   */
  @Override
  protected void onDestroy() {
    super.onDestroy();
    try {
      if (mediaPlayer != null) {
        isProgressUpdating = false;
        if (mediaPlayer.isPlaying()) {
          mediaPlayer.stop();
        }
        pausedPosition = NO_POSITION;
        mediaPlayer.reset();
        mediaPlayer.release();
        mediaPlayer = null;
        
        playbackThread = null;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    
  }
  
  /**
   * A playing video is paused with its position kept, and later resumes on its own. A video that
   * was not playing is marked so onResume and surfaceCreated leave it paused.
   */
  @Override
  protected void onPause() {
    super.onPause();
    AppLog.debug("Mymediaplayer", "onPause");
    try {
      if (mediaPlayer != null && mediaPlayer.isPlaying()) {
        
        // 记录当前播放位置
        pausedPosition = mediaPlayer.getCurrentPosition();
        // 停止播放
        mediaPlayer.pause();
        
        // 关闭进度更新
        isProgressUpdating = false;
        wasPausedByActivity = false;
      } else {
        // 视频已被主动暂停，回到前台时不再自动播放
        wasPausedByActivity = true;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
  
  /**
   * The SeekBar max of 1000 matches the scale progressUpdater writes. The player then gets the
   * surface and starts, a progress thread starts, the screen is kept on during playback, and the
   * controls show for 3000 ms.
   */
  @Override
  public void onPrepared(MediaPlayer mp) {
    
    duration = mediaPlayer.getDuration();
    Log.d("videoDuration", "" + duration);
    
    // 设置 SeekBar 的最大值为 1000
    progressBar.setMax(1000);
    // 获取视频总时长
    duration = mediaPlayer.getDuration();
    // 设置 SeekBar 的 OnSeekBarChangeListener
    progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
      @Override
      public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (progress >= 0) {
          if (fromUser) {
            // 根据 SeekBar 进度设置视频播放位置
            int offsetDuration = (progress * mediaPlayer.getDuration()) / 1000;
            mediaPlayer.seekTo(offsetDuration);
            
            // Dragging a paused video also starts playback.
            if (!mediaPlayer.isPlaying()) {
              isProgressUpdating = true;
              playbackThread = new Thread(progressUpdater);
              playbackThread.start();
              mediaPlayer.start();
              ViewStyles.setImageFromResource(GrammarDetailActivity.this, playIcon, "ic_device_player_stop");
            }
          }
          
          // 更新播放时间
          playTime.setText(DateUtils.formatSeconds(mediaPlayer.getCurrentPosition() / 1000));
        }
      }
      
      @Override
      public void onStartTrackingTouch(SeekBar seekBar) {
        
      }
      
      @Override
      public void onStopTrackingTouch(SeekBar seekBar) {
      
      }
    });
    
    // surfaceHolder is the SurfaceView's holder, taken when the views are set up.
    mediaPlayer.setDisplay(surfaceHolder);
    
    mediaPlayer.start();
    
    isProgressUpdating = true;
    playbackThread = new Thread(progressUpdater);
    playbackThread.start();
    
    mediaPlayer.setScreenOnWhilePlaying(true);
    surfaceHolder.setKeepScreenOn(true);
    
    // 显示控制条，3秒后隐藏
    setControlsVisible(true);
    handler.postDelayed(hideControlsTask, 3000);
  }
  
  /**
   * Resumes here only if the surface survived and the video was playing at onPause; otherwise
   * surfaceCreated handles it. On first launch the player is still null, so nothing happens.
   */
  @Override
  protected void onResume() {
    super.onResume();
    
    Log.d("Mymediaplayer", "onResume");
    Log.d("Mymediaplayer", "isSurfaceDestoryed: " + isSurfaceDestroyed);
    if (!isSurfaceDestroyed && !wasPausedByActivity) {
      if (mediaPlayer != null) {
        mediaPlayer.seekTo(mediaPlayer.getCurrentPosition());
        pausedPosition = NO_POSITION;
        isProgressUpdating = true;
        playbackThread = new Thread(progressUpdater);
        playbackThread.start();
        mediaPlayer.start();
      }
    }
    
  }
  
  /**
   * Applies theme colors and images by resource name through ViewStyles, and can be called again
   * when the theme changes.
   */
  @Override
  protected void onSkinChanged() {
    super.onSkinChanged();
    
    ViewStyles.setSolidBackground(findViewById(R.id.window_bg), "color_4");
    // 背景图片
    ViewStyles.setImageFromResource(this, bannerImage, "ic_grammar_lecture_detail_bg");
    // 返回键
    ViewStyles.setImageFromResource(this, backButton4, "ic_back_light_round");
    // 播放图标
    ViewStyles.setImageFromResource(this, playIcon, "ic_device_player_stop");
    // 全屏图标
    ViewStyles.setImageFromResource(this, fullScreenIcon, "ic_device_player_full_screen");
    // 播放进度条
    ViewStyles.styleSeekBarSimple(progressBar, "color_2", "color_2", "color_9");
    // 语法名称（标题）
    ViewStyles.setTextColorStyle(grammarTitle, "text_color_3");
    // 语法定义（问题）
    ViewStyles.setTextColorStyle(definitionQuestion, "text_color_3");
    // 语法定义（答案）
    ViewStyles.setTextColorStyle(definitionAnswer, "text_color_10");
    // 范例B标题
    ViewStyles.setTextColorStyle(exampleTitle, "text_color_3");
    // 范例B内容
    ViewStyles.setTextColorStyle(exampleText, "text_color_10");
    // 范例B翻译
    ViewStyles.setTextColorStyle(translationTitle, "text_color_3");
    // 范例B翻译
    ViewStyles.setTextColorStyle(translationText, "text_color_10");
    // 范例B解释
    ViewStyles.setTextColorStyle(explanationTitle, "text_color_3");
    // 范例B解释
    ViewStyles.setTextColorStyle(explanationText, "text_color_10");
    
    // 设置statusBar的颜色
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      // The status-bar color comes from the app's data manager, not from a resource.
      int statusBarColor = AppManager.getInstance().getDataManager().getColor("color_top_bar_1");
      // Android 7.0 及以上，浅色状态栏使用深色文字
      if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
        // 判断颜色的深浅
        if (ColorUtils.calculateLuminance(statusBarColor) > 0.5) {
          // 如果颜色较浅，就把状态栏的文字颜色改成黑色
          getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
      }
      getWindow().setStatusBarColor(statusBarColor);
    }
  }
  
  /**
   * Creates the player only once, with this activity as all four listeners. reset puts it back to
   * idle so setDataSource is allowed on every call. prepareAsync returns at once, and onPrepared
   * starts playback later. On IOException the trace is printed and the player stays idle.
   */
  public void prepareVideoPlayer() {
    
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
      String mUrl = "http://rbv01.ku6.com/omtSn0z_PTREtneb3GRtGg.mp4";
      
      mediaPlayer.setDataSource(mUrl);
      mediaPlayer.prepareAsync();
    } catch (IOException e) {
      e.printStackTrace();
    }
    
  }
  
  /**
   * Returning false means the error is not handled, so MediaPlayer then calls onCompletion.
   */
  @Override
  public boolean onError(MediaPlayer mp, int what, int extra) {
    return false;
  }
  
  /**
   * Returning false leaves every info event unhandled; nothing here reacts to buffering or
   * rendering notices.
   */
  @Override
  public boolean onInfo(MediaPlayer mp, int what, int extra) {
    return false;
  }
  
}
