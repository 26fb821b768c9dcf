/*
 * Runs a paged screen for recording a story, with one page of text per item in a horizontal
 * RecyclerView; a PageSnapHelper reports each snapped page to selectPage, which stops audio and
 * loads the matching StoryPage from the VoiceWork. Recording goes through a RecordManager whose
 * callbacks (onStart2, onSaved, onError) drive isRecording, the handler timers and the page's
 * record path. Playback goes through a bound MediaPlayService whose state changes arrive as local
 * broadcasts. Every visible change passes through updateRecordState, which sets the controls for
 * one of four states and then recomputes the time, page number, next button and save hint from
 * currentPage. The service and receiver are bound in onResume and released in onPause, and save()
 * sends the VoiceWork to SaveRecordStoryActivity and reloads it from the result.
 */
package com.telbetia.sr.mobile.ui.voice;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import audio.RecordManager;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.voice.StoryContent;
import com.telbetia.sr.mobile.controller.voice.StoryPage;
import com.telbetia.sr.mobile.controller.voice.VoiceWork;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.base.BaseFragment;
import com.telbetia.sr.mobile.ui.shared.recycler_view.PageSnapHelper;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.utility.AudioFileUtils;
import com.telbetia.sr.mobile.utility.DateUtils;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.telbetia.sr.mobile.utility.player.MediaPlayService;
import com.obsalin.android.common.utils.AppLog;

import java.io.File;
import java.util.UUID;

/**
 * Implements the recorder listener, the host activity's save hook and its call-state callback; the
 * fields below hold the views plus the state that callbacks and updateRecordState share:
 * currentPageIndex, currentPage, isRecording and isPlaying.
 */
public class RecordModelStoryFragment extends BaseFragment implements RecordManager.RecordListener, RecordStoryActivity.SaveListener, RecordStoryActivity.CallStateCallback {
    // 录音按钮
    private ImageView recordButton;
    // 播放按钮
    private ImageView playButton;
    // 录音动画
    private ImageView recordingAnim;
    // 播放动画
    private ImageView playingAnim;
    // 下一页
    private LinearLayout nextButton;
    // 录音的时间
    private TextView timeText;
    // 停止录音
    private ImageView stopRecordButton;
    // 语音进度
    private NodeProgressBar progressBar;
    // 显示页码
    private TextView pageNumberText;
    // 提示用户保存音频
    private TextView saveHintText;
    // 录音按钮的文字
    private TextView recordText;
    // 播放按钮的文字
    private TextView playText;
    // 故事数据
    private StoryContent recordModel = new StoryContent();
    // 背景
    private ImageView backgroundImage;
    // 录音的页面数据
    private StoryPage currentPage;
    // 故事数据，用于保存
    private VoiceWork storyInfo;
    // 文字内容
    private RecyclerView recyclerView;
    /**
     * Adapter with one item per entry of recordModel's story text, so the item count follows the
     * text and not the segment list.
     */
    private StoryTextAdapter textAdapter;
    // 下一页图标
    private ImageView nextIcon;
    // 下一页内容
    private TextView nextText;
    // 当前选择的页码
    private int currentPageIndex = 0;
    // 页码滚动
    private PageSnapHelper pageSnapHelper;
    // 录音管理
    private RecordManager storyPlayer;

    /**
     * Stores the VoiceWork under the same key that onCreate reads back and that save() sends to
     * SaveRecordStoryActivity.
     */
    public static RecordModelStoryFragment newInstance(VoiceWork story) {
        RecordModelStoryFragment fragment = new RecordModelStoryFragment();
        Bundle args = new Bundle();
        args.putParcelable("INTENT_KEY_RECORD_STORY_INFO", story);
        fragment.setArguments(args);
        return fragment;
    }

    // 录音开始时间
    private long recordStartTime;
    // 播放开始
    private long playStartTime;
    // 录音是否保存了
    public boolean hasSavedStory = false;
    // 录音是否开始了
    private boolean isRecording;
    // 限制录音的时间
    private static final int MAX_DURATION_MS = 3 * 60 * 1000;
    // 录音状态：空闲
    private static final int STATE_RECORD_IDLE = 0;
    // 录音状态：录制中
    private static final int STATE_RECORDING = 1;
    // 录音状态：录音结束
    private static final int STATE_RECORD_DONE = 2;
    // 录音状态：播放中
    private static final int STATE_PLAYING = 3;
    // 刷新录音时间的间隔
    private static final int TICK_INTERVAL_MS = 1000;
    // 用于录音时间刷新
    private Handler handler = new Handler();
    // 计算当前录音用时的runnable
    private ElapsedTimeUpdater timerTask = new ElapsedTimeUpdater();
    // 计算录音是否超过了3分钟
    private OvertimeRunnable overtimeTask = new OvertimeRunnable();

    // 回放
    private MediaPlayService.MediaPlayBinder playService;
    /**
     * Tag and path of the last player broadcast, both empty until the first one arrives.
     */
    private String playTag = "";
    private String playPath = "";
    // 是否在播放
    private boolean isPlaying;
    /**
     * Last player state received; it starts as Idle and is replaced on every broadcast.
     */
    private MediaPlayService.MediaPlayerState playerState = MediaPlayService.MediaPlayerState.Idle;

    /**
     * playService is set only once the binding started in bindPlayService connects, and is cleared
     * again on disconnect.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            playService = (MediaPlayService.MediaPlayBinder) service;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            playService = null;
        }
    };
    /**
     * Each player broadcast records tag, path and state. Started marks playback, notes its start
     * time, starts the one-second ticker and moves the UI to STATE_PLAYING. Paused, Stopped,
     * PlaybackCompleted, Error and End all end in onPlaybackStopped, and any other state leaves
     * the UI as it is.
     */
    private BroadcastReceiver playbackReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            playTag = intent.getStringExtra("INTENT_KEY_MEDIA_PLAYER_TAG");
            playPath = intent.getStringExtra("INTENT_KEY_MEDIA_PLAYER_PATH");
            MediaPlayService.MediaPlayerState playState = (MediaPlayService.MediaPlayerState) intent.getSerializableExtra("INTENT_KEY_MEDIA_PLAYER_STATE");
            playerState = playState;
            switch (playerState) {
                case Started:
                    isPlaying = true;
                    // ElapsedTimeUpdater subtracts this value from the current time while
                    // isPlaying is true.
                    playStartTime = System.currentTimeMillis();
                    // 开始播放
                    handler.postDelayed(timerTask, TICK_INTERVAL_MS);
                    updateRecordState(STATE_PLAYING);
                    break;
                case Paused:
                    onPlaybackStopped();
                    break;
                case Stopped:
                    onPlaybackStopped();
                    break;
                case PlaybackCompleted:
                    onPlaybackStopped();
                    break;
                case Error:
                    onPlaybackStopped();
                    break;
                case End:
                    onPlaybackStopped();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 选择页码
     */
    private void selectPage(int pageIndex, boolean animate) {
        AppLog.debug("record", "onPageSelected" + pageIndex);
        // Returns without any change when the page is already current; onActivityResult depends on
        // this behavior.
        if (currentPageIndex == pageIndex)
            return;
        currentPageIndex = pageIndex;
        // Playback and any running recording of the previous page are stopped before currentPage
        // is switched to the new segment.
        if (isPlaying) {
            playService.stopPlayback();
        }
        RecordManager sr = storyPlayer;
        if (sr != null && sr.isRecording()) {
            storyPlayer.stop();
        }
        progressBar.setCurrentNode(pageIndex);
        currentPage = storyInfo.getSegment(pageIndex);
        // Posted to the RecyclerView's queue, so the buttons are refreshed on a later pass of the
        // UI thread, after the current scroll handling returns.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                refreshPlayButton();
            }
        });
    }

    /**
     * While a recording runs, the shared timerTask and the controls belong to the recorder, so
     * only isPlaying is cleared; otherwise the ticker is removed and the UI returns to
     * STATE_RECORD_DONE.
     */
    private void onPlaybackStopped() {
        isPlaying = false;
        if (!isRecording) {
            handler.removeCallbacks(timerTask);
            updateRecordState(STATE_RECORD_DONE);
        }
    }

    /**
     * 刷新播放按钮
     */
    private void refreshPlayButton() {
        // A page with a non-empty record path can be replayed and re-recorded (DONE); a null page
        // or a page without a path starts fresh (IDLE).
        if (currentPage != null && !TextUtils.isEmpty(currentPage.getRecordPath())) {
            updateRecordState(STATE_RECORD_DONE);
        } else {
            updateRecordState(STATE_RECORD_IDLE);
        }
    }

    /**
     * 设置录音状态
     */
    private void updateRecordState(int state) {
        // The switch sets only the controls that belong to the requested state. The code after it
        // runs for every state and reads currentPage without a null check, so an unrecorded page
        // always ends with a disabled play button, even when DONE was requested.
        switch (state) {
            case STATE_RECORD_IDLE:
                ViewStyles.setImageFromResource(getActivity(), recordButton, "ic_story_start");
                recordText.setText(R.string.start_record_audio);
                ViewStyles.setImageFromResource(getActivity(), playButton, "ic_story_play_unclickable");
                playButton.setClickable(false);
                playText.setText(R.string.play_record_audio);
                break;
            case STATE_RECORDING:
                recordButton.setVisibility(View.INVISIBLE);
                stopRecordButton.setVisibility(View.VISIBLE);
                recordingAnim.setVisibility(View.VISIBLE);
                recordingAnim.startAnimation(rotateAnimation);
                recordText.setText(R.string.stop_record_audio);
                textAdapter.setSelectedIndex(pageSnapHelper.getCurrentPosition());
                playText.setText(R.string.play_record_audio);
                break;
            case STATE_RECORD_DONE:
                recordingAnim.clearAnimation();
                recordButton.setVisibility(View.VISIBLE);
                stopRecordButton.setVisibility(View.GONE);
                recordingAnim.setVisibility(View.GONE);
                recordText.setText(R.string.start_record_audio);
                textAdapter.setSelectedIndex(-1);
                ViewStyles.setImageFromResource(getActivity(), playButton, "ic_story_play");
                ViewStyles.setImageFromResource(getActivity(), recordButton, "ic_story_restart");
                recordText.setText(R.string.restart_record_audio);
                playButton.setClickable(true);
                playingAnim.clearAnimation();
                playingAnim.setVisibility(View.GONE);
                playText.setText(R.string.play_record_audio);
                break;
            case STATE_PLAYING:
                ViewStyles.setImageFromResource(getActivity(), playButton, "ic_story_stop");
                playingAnim.setVisibility(View.VISIBLE);
                playingAnim.startAnimation(rotateAnimation);
                textAdapter.setSelectedIndex(pageSnapHelper.getCurrentPosition());
                playText.setText(R.string.stop_play);
                break;
        }
        int count = storyInfo.getSegments().size();
        if (TextUtils.isEmpty(currentPage.getRecordPath())) {
            ViewStyles.setImageFromResource(getActivity(), playButton, "ic_story_play_unclickable");
            playButton.setClickable(false);
        }
        // 录音的时候不能修改录音时间
        if (storyPlayer == null || !storyPlayer.isRecording()) {
            // Shows the page's stored duration against a fixed three minutes; for example, 95000
            // ms becomes 95 seconds over 180 seconds, the same limit as MAX_DURATION_MS. While
            // recording, the ticker owns this text instead.
            timeText.setText(DateUtils.formatSeconds(currentPage.getDuration() / 1000) + "/" + DateUtils.formatSeconds(3 * 60));
        }
        // Page numbers are shown 1-based: index 2 of 5 segments displays 3/5.
        pageNumberText.setText((currentPageIndex + 1) + "/" + storyInfo.getSegments().size());
        if (!TextUtils.isEmpty(currentPage.getRecordPath())) {
            // 当前页录完才能进入下一页
            if (currentPageIndex < storyInfo.getSegments().size() - 1) {
                // Next is enabled only when the current page has a recording and is not the last;
                // with 4 segments, index 3 stays disabled even after it is recorded.
                nextButton.setClickable(true);
            } else {
                nextButton.setClickable(false);
            }
        } else {
            nextButton.setClickable(false);
        }
        // The style is chosen from isClickable, so it has to run after the setClickable calls
        // above.
        updateNextButtonStyle(nextButton);
        // Counts the text pages whose segment exists and has a record path; the save hint appears
        // only when every page is recorded. For example, with 3 text pages and 2 recorded, the
        // hint stays invisible.
        int completed = 0;
        for (int i = 0; i < recordModel.getStoryText().length; i++) {
            if (storyInfo.getSegment(i) != null && !TextUtils.isEmpty(storyInfo.getSegment(i).getRecordPath())) {
                completed++;
            }
        }
        if (completed == recordModel.getStoryText().length) {
            saveHintText.setVisibility(View.VISIBLE);
        } else {
            saveHintText.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * A story with a single page hides the progress bar instead of drawing one node. Recorded
     * pages are then marked complete, the text is rebound, and the buttons are set from
     * currentPage.
     */
    private void refreshNodes() {
        if (recordModel.getStoryText().length > 1) {
            progressBar.setNodeCount(recordModel.getStoryText().length);
        } else {
            progressBar.setVisibility(View.INVISIBLE);
        }
        for (int i = 0; i < recordModel.getStoryText().length; i++) {
            if (storyInfo.getSegment(i) != null && !TextUtils.isEmpty(storyInfo.getSegment(i).getRecordPath())) {
                progressBar.setNodeComplete(i);
            }
        }
        textAdapter.notifyDataSetChanged();
        refreshPlayButton();
    }

    /**
     * Reposts itself every TICK_INTERVAL_MS and shows whole seconds elapsed since playStartTime
     * while playing, or since recordStartTime otherwise. For example, 65500 ms elapsed shows 65
     * seconds, because integer division drops the 500 ms. The first update comes one interval
     * after the start.
     */
    private class ElapsedTimeUpdater implements Runnable {
        @Override
        public void run() {
            if (timeText != null) {
                if (isPlaying) {
                    // 需要知道总共是3分钟和当前时间播放的是什么
                    String elapsed = DateUtils.formatSeconds((int) ((System.currentTimeMillis() - playStartTime) / 1000));
                    timeText.setText(elapsed + "/" + DateUtils.formatSeconds(3 * 60));
                } else {
                    String elapsed = DateUtils.formatSeconds((int) ((System.currentTimeMillis() - recordStartTime) / 1000));
                    timeText.setText(elapsed + "/" + DateUtils.formatSeconds(3 * 60));
                }
            }
            // Because the ticker always reposts itself, it stops only through removeCallbacks or
            // removeCallbacksAndMessages, as done in onPlaybackStopped, stopRecording, onSaved,
            // onError and OvertimeRunnable.
            handler.postDelayed(timerTask, TICK_INTERVAL_MS);
        }
    }

    /**
     * Clickable buttons get the gradient and disabled ones a flat fill; both are rounded with
     * size_12.
     */
    private void updateNextButtonStyle(LinearLayout button) {
        if (button.isClickable()) {
            ViewStyles.viewGroupBuilder(button).setGradientByName("color_6", "color_7", R.dimen.size_12);
        } else {
            ViewStyles.viewGroupBuilder(button).setRoundedFillColor("color_3", R.dimen.size_12);
        }
    }

    /**
     * onStart2 posts this task with MAX_DURATION_MS, which is 180000 ms. onSaved and onError clear
     * every pending post on the handler, which removes it when a recording ends earlier.
     */
    private class OvertimeRunnable implements Runnable {
        @Override
        public void run() {
            // 时间到自动停止
            showOvertimeHint();
            stopRecording();
            // 不需要回调
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * The activity is checked because this can run from a delayed post after the fragment has been
     * detached.
     */
    private void showOvertimeHint() {
        if (getActivity() != null) {
            DialogUtil.showMessage(getActivity(), getActivity().getString(R.string.story_segement_overtime_hint));
        }
    }

    /**
     * selectedIndex is set by updateRecordState: to the snapped position while recording or
     * playing, and to -1 once done.
     */
    private class StoryTextAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private int selectedIndex = -1;

        public void setSelectedIndex(int index) {
            selectedIndex = index;
        }

        @Override
        public int getItemCount() {
            return recordModel.getStoryText().length;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // The cast holds because onCreateViewHolder creates only StoryTextViewHolder
            // instances.
            StoryTextViewHolder storyTextViewHolder = (StoryTextViewHolder) holder;
            // The skin is applied on every bind, so recycled holders also take the current text
            // color.
            storyTextViewHolder.updateSkin();
            storyTextViewHolder.label.setText(recordModel.getStoryText()[position]);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new StoryTextViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_record_model_story, parent, false));
        }

        private class StoryTextViewHolder extends RecyclerViewSkinViewHolder {
            TextView label;

            public StoryTextViewHolder(View itemView) {
                super(itemView);
                label = itemView.findViewById(R.id.tv_content);
            }

            @Override
            protected void onSkinChanged(Context context) {
                ViewStyles.setTextColorStyle(label, "text_color_3");
            }
        }
    }

    // 旋转动画
    private Animation rotateAnimation;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    public RecordModelStoryFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Arguments normally carry a VoiceWork, and the story model is taken from it. Without one,
        // a new work is built around an empty recordModel with at least one empty page, so that
        // getSegment(0) below returns a page.
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            storyInfo = getArguments().getParcelable("INTENT_KEY_RECORD_STORY_INFO");
        }
        if (storyInfo == null) {
            storyInfo = new VoiceWork();
            storyInfo.setName(recordModel.getContentName());
            storyInfo.setType(0);
            storyInfo.setStory(recordModel);
            storyInfo.setType(0);
            if (storyInfo.getSegments().size() == 0) {
                storyInfo.getSegments().add(new StoryPage());
            }
        } else {
            // With a passed work, the adapter, node count and save-hint count all use that work's
            // story text.
            recordModel = storyInfo.getStory();
        }
        // updateRecordState and the click handlers read currentPage without null checks, so this
        // first page must exist before onViewCreated calls refreshNodes.
        currentPage = storyInfo.getSegment(0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View root = inflater.inflate(R.layout.fragment_record_model_story, container, false);
        bindViews(root);
        return root;
    }

    /**
     * Finds the views and wires the clicks, then builds the adapter and snap helper.
     * rotateAnimation is loaded here, before any updateRecordState call can start it.
     */
    private void bindViews(View root) {
        backgroundImage = root.findViewById(R.id.iv_background);
        timeText = root.findViewById(R.id.tv_time);
        recordButton = root.findViewById(R.id.iv_record);
        playButton = root.findViewById(R.id.iv_play);
        recordText = root.findViewById(R.id.tv_record);
        playText = root.findViewById(R.id.tv_play);
        stopRecordButton = root.findViewById(R.id.iv_stop_record);
        recordingAnim = root.findViewById(R.id.iv_recording_anim);
        recordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startRecording();
            }
        });

        stopRecordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopRecording();
            }
        });
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the page's record path as both arguments, to playPath when idle and to
                // playOrStop while playing; isPlaying and the UI change later, when
                // playbackReceiver gets the new state.
                if (!isPlaying) {
                    playService.playPath(currentPage.getRecordPath(), currentPage.getRecordPath());
                } else {
                    playService.playOrStop(currentPage.getRecordPath(), currentPage.getRecordPath());
                }
            }
        });

        playingAnim = root.findViewById(R.id.iv_playing_anim);
        // One rotation is shared by the recording and playing indicators; the linear interpolator
        // keeps its speed even.
        rotateAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.image_rotate);
        LinearInterpolator lin = new LinearInterpolator();
        rotateAnimation.setInterpolator(lin);

        progressBar = root.findViewById(R.id.npb_progress);
        nextButton = root.findViewById(R.id.ll_record_next);
        nextIcon = root.findViewById(R.id.iv_record_next);
        nextText = root.findViewById(R.id.tv_record_next);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only scrolls; page state changes when the snap helper reports the new position
                // to selectPage.
                recyclerView.smoothScrollToPosition(pageSnapHelper.getCurrentPosition() + 1);
            }
        });
        // Stays disabled until updateRecordState finds a recorded page that is not the last.
        nextButton.setClickable(false);
        pageNumberText = root.findViewById(R.id.tv_page_number);
        saveHintText = root.findViewById(R.id.tv_save_story_hint);
        recyclerView = root.findViewById(R.id.rv_story_content);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        textAdapter = new StoryTextAdapter();
        recyclerView.setAdapter(textAdapter);
        // Snapped positions become page indices, and selectPage handles all page switching.
        pageSnapHelper = new PageSnapHelper(new PageSnapHelper.PageSelectListener() {
            @Override
            public void onPageSelected(int position) {
                selectPage(position, false);
            }
        });
        pageSnapHelper.attachToRecyclerView(recyclerView);
        // Logs the list width once layout has measured it.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                AppLog.debug("recyclerView", recyclerView.getMeasuredWidth() + "");
            }
        });
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        ViewStyles.setImageFromResource(getActivity(), backgroundImage, "ic_story_bg1");
        ViewStyles.setTextColorStyle(timeText, "text_color_6");
        ViewStyles.setTextColorStyle(pageNumberText, "text_color_6");
        ViewStyles.setImageFromResource(getActivity(), recordButton, "ic_story_start");
        ViewStyles.setImageFromResource(getActivity(), stopRecordButton, "ic_story_stop");
        ViewStyles.setImageFromResource(getActivity(), recordingAnim, "ic_story_anime_recording");
        ViewStyles.setImageFromResource(getActivity(), playingAnim, "ic_story_anime_recording");
        ViewStyles.setImageFromResource(getActivity(), recordButton, "ic_story_start");
        ViewStyles.setImageFromResource(getActivity(), playButton, "ic_story_play_unclickable");
        ViewStyles.setTextColorStyle(recordText, "text_color_5");
        ViewStyles.setTextColorStyle(playText, "text_color_5");
        ViewStyles.setImageFromResource(getActivity(), nextIcon, "ic_story_next");
        ViewStyles.setTextColorStyle(nextText, "text_color_7");
        ViewStyles.setTextColorStyle(saveHintText, "text_color_5");
        updateNextButtonStyle(nextButton);
    }

    /**
     * 开始录音
     */
    private void startRecording() {
        // Stops playback and clears local play state at once, without waiting for a broadcast, so
        // timerTask and the controls are free for the recorder.
        playService.stopPlayback(true);
        if (isPlaying) {
            onPlaybackStopped();
        }
        // Clearing the path makes the page count as unrecorded (next button, save hint,
        // hasRecordedPage) until onSaved stores a new one.
        if (!TextUtils.isEmpty(currentPage.getRecordPath())) {
            currentPage.setRecordPath("");
        }
        // The recorder is fetched once and reused for later recordings.
        if (storyPlayer == null)
            storyPlayer = AppManager.getInstance().getMessageCenter();
        // Registers this fragment as listener; the timers start only when onStart2 arrives.
        storyPlayer.start(RecordModelStoryFragment.this);
    }

    /**
     * 停止录音
     */
    private void stopRecording() {
        // Removes only the ticker; the overtime task stays posted until onSaved, onError or the
        // task itself clears the handler. isRecording is reset in those callbacks, not here.
        if (storyPlayer != null) {
            storyPlayer.stop();
        }
        handler.removeCallbacks(timerTask);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (isPlaying) {
            onPlaybackStopped();
        }
        unbindPlayService();
        // 如果在录音，需要停止
        if (isRecording) {
            stopRecording();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Needs the views from bindViews: the skin goes first, then refreshNodes sets the nodes
        // and the state-specific controls.
        onSkinChanged();
        refreshNodes();
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onIdle() {
    }

    @Override
    public void onStart2() {
        recordStartTime = System.currentTimeMillis();
        handler.postDelayed(timerTask, TICK_INTERVAL_MS);
        handler.postDelayed(overtimeTask, MAX_DURATION_MS);
        isRecording = true;
        updateRecordState(STATE_RECORDING);
    }

    @Override
    public void onSaved(File file) {
        AppLog.debug("record", "file:" + file.getAbsolutePath());
        handler.removeCallbacksAndMessages(null);

        String targetPath = createStoryFilePath();
        AudioFileUtils.pcmToWavDefault(file.getPath(), targetPath);
        // 把当前文件作为一个新文件
        currentPage.setCachePath(file.getPath());
        currentPage.setRecordPath(targetPath);
        currentPage.setDuration((int) (System.currentTimeMillis() - recordStartTime));
        progressBar.setNodeComplete(currentPage.getSerialNo());
        isRecording = false;
        updateRecordState(STATE_RECORD_DONE);
        hasSavedStory = true;
    }

    @Override
    public void onError(String message) {
        isRecording = false;
        AppLog.debug("record", "error" + message);
        handler.removeCallbacksAndMessages(null);
        updateRecordState(STATE_RECORD_DONE);
        refreshPlayButton();
    }

    /**
     * Builds story/<device id>/ under the app's external files dir, creating it if missing. Each
     * call returns a new random UUID file name, so a re-recording never overwrites an earlier
     * take's file.
     */
    private String createStoryFilePath() {
        File saveFile = new File(AppManager.getInstance().getContext().getExternalFilesDir("story") + File.separator
                + AppManager.getInstance().getDeviceController().getCurrentDeviceId() + File.separator);
        if (!saveFile.exists()) {
            saveFile.mkdirs();
        }
        return saveFile + File.separator + UUID.randomUUID().toString() + ".wav";
    }


    /**
     * Stops playback while the binder is still held, then drops the receiver and the service
     * binding set up in bindPlayService.
     */
    private void unbindPlayService() {
        if (playService != null) {
            playService.stopPlayback();
        }
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(playbackReceiver);
        getActivity().unbindService(serviceConnection);
    }

    /**
     * The receiver is registered before binding, so state broadcasts from the service are not
     * missed.
     */
    private void bindPlayService() {
        IntentFilter filter = new IntentFilter("BROADCAST_ACTION_MEDIA_PLAYER");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(playbackReceiver, filter);

        final Intent intent = new Intent(getActivity(), MediaPlayService.class);
        getActivity().bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }


    @Override
    public void onResume() {
        // Paired with onPause: each resume binds again what the pause released.
        super.onResume();
        bindPlayService();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void save() {
        if (hasRecordedPage()) {
            AppLog.debug("record", "保存保存保存");
            Intent intent = new Intent(getActivity(), SaveRecordStoryActivity.class);
            intent.putExtra("INTENT_KEY_RECORD_STORY_INFO", storyInfo);
            startActivityForResult(intent, 10028);
        } else {
            DialogUtil.showMessage(getActivity(), getString(R.string.please_record_first));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10028) {
            if (resultCode == Activity.RESULT_OK) {
                // The returned work replaces storyInfo, and the screen then goes back to page 0 of
                // it.
                storyInfo = data.getParcelableExtra("INTENT_KEY_RECORD_STORY_INFO");
                // selectPage returns early when index 0 is already current, so currentPage is set
                // here as well.
                recyclerView.scrollToPosition(0);
                selectPage(0, true);
                currentPage = storyInfo.getSegment(0);
            }
        }
    }

    /**
     * Returns true at the first segment with a non-empty record path; an empty list gives false.
     */
    public boolean hasRecordedPage() {
        if (storyInfo.getSegments().size() > 0) {
            for (StoryPage segment : storyInfo.getSegments()) {
                if (!TextUtils.isEmpty(segment.getRecordPath())) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onRinging() {
        // 来电话了
        if (isRecording) {
            stopRecording();
        }
    }

    @Override
    public void onOffhook() {
        // 来电话了
        if (isRecording) {
            stopRecording();
        }
    }
}
