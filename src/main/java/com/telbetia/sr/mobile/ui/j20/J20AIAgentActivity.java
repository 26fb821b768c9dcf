/*
 * Runs a hold-to-talk voice chat screen for one agent, whose AgentInfo must arrive in the intent
 * extra "parcelable". Touches on the mic button move the VoiceState machine from IDLE to RECORDING
 * or CANCEL, then to PROCESSING or back to IDLE. Most AiAgentView callbacks are handed straight to
 * AiAgentSessionHelper. The rest update the chat list on the UI thread: recognised user text, the
 * start of a response, streamed answer text, errors and suggestions. Streamed text collects in
 * pendingText under its own lock, and TextFlushTask drains it in small chunks on mainHandler.
 * recordCancelled is set when a recording is discarded, and it makes the callbacks that arrive
 * after that point do nothing.
 */
package com.telbetia.sr.mobile.ui.j20;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.ai_agent.AgentInfo;
import com.telbetia.sr.mobile.controller.ai_agent.AgentMessage;
import com.telbetia.sr.mobile.controller.ai_agent.AiAgentController;
import com.telbetia.sr.mobile.controller.ai_agent.AiAgentSessionHelper;
import com.telbetia.sr.mobile.controller.ai_agent.AiAgentView;
import com.telbetia.sr.mobile.databinding.ActivityJ20AiAgentActivityBinding;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.base.TransparentStatusActivity;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.ConfirmDialog;
import com.telbetia.sr.mobile.ui.shared.recycler_view.BottomMarginDecoration;
import com.telbetia.sr.mobile.ui.shared.recycler_view.LinearSmoothScrollerFixed;
import com.telbetia.sr.mobile.utility.DateUtils;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;
import com.obsalin.android.common.utils.AppLog;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * J20 AI 助手对话页：按住说话录音，展示对话记录和 Agent 回复。
 */
public class J20AIAgentActivity extends TransparentStatusActivity
        implements AiAgentView {

    private static final String LOG_TAG = "J20AIAgentActivity";

    /**
     * IDLE leaves the mic enabled. RECORDING means the finger is held inside the button area, and
     * CANCEL means it was dragged out, so releasing discards the recording. PROCESSING disables
     * the mic until the answer finishes or an error arrives.
     */
    private enum VoiceState {
        IDLE,
        RECORDING,
        CANCEL,
        PROCESSING
    }

    /**
     * Delay between flush frames. At 50 ms per frame, a buffer of 100 characters takes 18 frames,
     * about 900 ms, with the chunk sizes TextFlushTask picks.
     */
    private static final long TEXT_FLUSH_DELAY_MS = 50;
    /**
     * Converted to pixels in initViews by multiplying by the screen density, so it is 114 px at
     * density 3. It widens only the vertical bounds used by isTouchOutside.
     */
    private static final int TOUCH_SLOP_DP = 38;
    /**
     * After 60000 ms StopRecordingTimeout calls stopVoiceInput(false), which sends the recording
     * as if the user had released the button.
     */
    private static final long RECORD_TIMEOUT_MS = 60000;
    /**
     * A recording released before 600 ms is treated as cancelled, and the record_too_short dialog
     * is shown.
     */
    private static final long SHORT_RECORD_MS = 600;
    /**
     * Shared formatter. Its only use is inside runnables posted with runOnUiThread, so it is used
     * from one thread.
     */
    private static final SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("HH:mm", Locale.getDefault());

    private ActivityJ20AiAgentActivityBinding binding;
    private AgentInfo agentConfig;
    /**
     * Null until a setDialogId callback or the first loaded dialog sets it. updateDialog receives
     * it each time a recording starts, so later turns continue the same chat.
     */
    private Long chatId;
    /**
     * Paging cursor for loadHistory, set from the last item of each loaded page. The first load
     * passes 0 instead.
     */
    private long lastDialogId = -1;
    private VoiceState voiceState = VoiceState.IDLE;
    /**
     * Resource id of the GIF currently shown in ivRecordEffect, or 0 for none. It stops repeated
     * ACTION_MOVE events from reloading the same GIF.
     */
    private int currentEffectRes = 0;
    private AudioManager audioManager;
    /**
     * Set by stopVoiceInput. While true, onResponseStartedUi, appendText, restoreState and
     * onAsrResultUi ignore late results, and TextFlushTask stops draining. startVoiceInput resets
     * it, and so does onResume when the state is IDLE.
     */
    private boolean recordCancelled = false;
    private long recordStartTime = 0;
    /**
     * Its monitor also guards flushScheduled.
     */
    private final StringBuilder pendingText = new StringBuilder();
    /**
     * True while a textFlushTask loop is posted. It keeps appendText from starting a second loop.
     */
    private boolean flushScheduled = false;
    /**
     * showLoading2 sets it and appendText clears it. TextFlushTask completes the answer only when
     * the buffer is empty and this flag is true.
     */
    private boolean responseStarted = false;
    /**
     * While true, scheduleScroll does nothing, so incoming text does not pull the user away from
     * what they scrolled to.
     */
    private boolean userScrolling = false;
    private AgentChatAdapter chatAdapter;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final AiAgentController chatSession = new AiAgentController();
    /**
     * Both runnables hold the activity through a WeakReference, so a post still waiting on
     * mainHandler does not keep the activity alive.
     */
    private final Runnable stopRecordingTask = new StopRecordingTimeout(this);
    private final AudioManager.OnAudioFocusChangeListener audioFocusListener = this::onAudioFocusChange;
    private final TextFlushTask textFlushTask = new TextFlushTask(this);

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityJ20AiAgentActivityBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Without an agent there is nothing to show. Returning before initViews keeps every later
        // step from reading a null agentConfig.
        agentConfig = getIntent().getParcelableExtra("parcelable");
        if (agentConfig == null) {
            finish();
            return;
        }

        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        initViews();
        // Runs after initViews because it styles views and refreshes chatAdapter.
        onSkinChanged();
        loadLatestDialogs();
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        // Reapplies every themed color and image. The chatAdapter check covers a call made before
        // initViews has created the adapter.
        ViewStyles.swipeRefreshBuilder(binding.swipeRefreshLayout).applyColorScheme();
        Glide.with(binding.ivWaveform).asGif().load(R.drawable.skin1_ic_agent_talk_wave).into(binding.ivWaveform);
        ViewStyles.viewBuilder(binding.viewTopBg).setGradientBackground(Color.parseColor("#E9F7FB"), Color.parseColor("#F7F7F7"), getResources().getDimensionPixelSize(R.dimen.size_0));
        ViewStyles.viewBuilder(binding.viewBottomCover).setGradientBackground(Color.parseColor("#00F7F7F7"), Color.parseColor("#FFF7F7F7"), getResources().getDimensionPixelSize(R.dimen.size_0));
        ViewStyles.textBuilder(binding.tvVoiceStatus).setTextColorByName("text_color_3");
        if (chatAdapter != null) {
            // Rebinds every row so existing rows take on the new skin.
            chatAdapter.notifyItemRangeChanged(0, chatAdapter.getItemCount());
        }
        ViewStyles.imageBuilder(binding.btnMic).loadImage("ic_j20_agent_talk_record");
    }

    /**
     * Shows buffered answer text a few characters per frame, so a large chunk arriving at once
     * appears gradually.
     */
    private static class TextFlushTask implements Runnable {
        private final WeakReference<J20AIAgentActivity> activityRef;

        TextFlushTask(J20AIAgentActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void run() {
            J20AIAgentActivity activity = activityRef.get();
            if (activity == null) return;
            String chunk;
            boolean shouldComplete;
            // appendText may append from another thread, so reading and removing from pendingText
            // must share this lock.
            synchronized (activity.pendingText) {
                int len = activity.pendingText.length();
                // Cancellation and an empty buffer both end the current drain. flushScheduled is
                // cleared so the next appendText can post the task again.
                if (len == 0 || activity.recordCancelled) {
                    activity.flushScheduled = false;
                    chunk = null;
                    shouldComplete = true;
                } else {
                    // The chunk size grows with the backlog: more than 64 characters gives 16 per
                    // frame, 17 to 64 gives 8, 9 to 16 gives 2, and 8 or fewer gives 1. Draining
                    // 100 characters takes 3 frames of 16, 5 of 8, 2 of 2, then 8 of 1.
                    int charsPerFrame = len > 64 ? 16 : (len > 16 ? 8 : (len > 8 ? 2 : 1));
                    int n = Math.min(charsPerFrame, len);
                    chunk = activity.pendingText.substring(0, n);
                    activity.pendingText.delete(0, n);
                    shouldComplete = false;
                }
            }
            // The answer is finished only after showLoading2 has set responseStarted. Until then
            // an empty buffer keeps polling every 50 ms, waiting for more text.
            if (shouldComplete && activity.responseStarted) {
                activity.runOnUiThread(() -> completeFlush(activity));
                return;
            }
            if (!TextUtils.isEmpty(chunk)) {
                activity.chatAdapter.appendText(chunk);
                activity.scheduleScroll();
            }
            // Reposts itself. The loop stops only through the completion branch or when the
            // activity has been collected.
            activity.mainHandler.postDelayed(this, TEXT_FLUSH_DELAY_MS);
        }

        /**
         * Returns the mic to IDLE and marks the answer complete. The final scroll is checked
         * before userScrolling is cleared, so a user who scrolled away is not pulled down, but the
         * next answer follows the bottom again.
         */
        private static void completeFlush(J20AIAgentActivity activity) {
            activity.setVoiceState(VoiceState.IDLE);
            activity.chatAdapter.markCompleted();
            activity.scheduleScroll();
            activity.userScrolling = false;
        }
    }

    /**
     * Posted by startVoiceInput and removed by stopVoiceInput, stopPlayback and onStop. It fires
     * only when a recording reaches RECORD_TIMEOUT_MS.
     */
    private static class StopRecordingTimeout implements Runnable {
        private final WeakReference<J20AIAgentActivity> activityRef;
        StopRecordingTimeout(J20AIAgentActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }
        @Override
        public void run() {
            J20AIAgentActivity activity = activityRef.get();
            if (activity != null) activity.stopVoiceInput(false);
        }
    }

    private void setChatId(Long chatId) {
        this.chatId = chatId;
    }

    private void initViews() {
        setToolbarPadding();

        setLightStatusBar(true);

        // Uses the parenting_chat string when the agent has no name.
        final String title = TextUtils.isEmpty(agentConfig.getAgentName())
                ? getString(R.string.parenting_chat)
                : agentConfig.getAgentName();
        setToolbarTitle2(title);

        binding.tvHint.setVisibility(View.GONE);
        // Pull-to-refresh loads the next older page of dialogs through loadHistory.
        binding.swipeRefreshLayout.setOnRefreshListener(this::loadHistory);

        // RecyclerView
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.recyclerView.addItemDecoration(new BottomMarginDecoration(this, R.dimen.size_40));
        chatAdapter = new AgentChatAdapter();
        chatAdapter.setAgent(agentConfig);
        chatAdapter.setPlayStateListener((itemId, isPlaying) -> onPlayClick(itemId, isPlaying));
        binding.recyclerView.setAdapter(chatAdapter);
        binding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // A finger drag marks the user as scrolling, so auto-scroll stops.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    userScrolling = true;
                }
            }
            @Override public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // When the list can no longer scroll down it is at the bottom, so auto-scroll
                // resumes.
                if (userScrolling && !recyclerView.canScrollVertically(1)) {
                    userScrolling = false;
                }
            }
        });

        // 语音输入触摸监听
        final float touchSlop = TOUCH_SLOP_DP * getResources().getDisplayMetrics().density;
        binding.btnMic.setOnTouchListener((v, event) -> onVoiceTouch(touchSlop, v, event));
    }

    /**
     * Returns true for down, move, up and cancel so the button keeps receiving the whole gesture.
     * ACTION_DOWN starts recording only from IDLE, so presses during PROCESSING are ignored.
     */
    private boolean onVoiceTouch(float touchSlop, View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (voiceState == VoiceState.IDLE) startVoiceInput();
                return true;

            case MotionEvent.ACTION_MOVE: {
                // Dragging switches between RECORDING and CANCEL. setVoiceState skips repeats, so
                // the many move events do not redraw anything.
                if (voiceState == VoiceState.RECORDING || voiceState == VoiceState.CANCEL) {
                    boolean outside = isTouchOutside(event, touchSlop);
                    setVoiceState(outside ? VoiceState.CANCEL : VoiceState.RECORDING);
                }
                return true;
            }

            case MotionEvent.ACTION_UP:
                // Releasing in RECORDING sends the recording, and releasing in CANCEL discards it.
                if (voiceState == VoiceState.RECORDING) stopVoiceInput(false);
                else if (voiceState == VoiceState.CANCEL) stopVoiceInput(true);
                return true;

            case MotionEvent.ACTION_CANCEL:
                // A gesture cancelled by the system discards the recording even if the finger was
                // inside.
                if (voiceState == VoiceState.RECORDING || voiceState == VoiceState.CANCEL) {
                    stopVoiceInput(true);
                }
                return true;

            default:
                return false;
        }
    }

    @Override
    public void scrollToBottom() {
        // startVoiceInput calls this when isPlaying() reports false, before any recording begins.
        AiAgentSessionHelper.requestRecordPermission(this);
    }

    @Override
    public void showIdle() {
        hideLoading();
    }

    /**
     * Any kind of focus loss discards the current recording. Gains are ignored.
     */
    private void onAudioFocusChange(int focusChange) {
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_LOSS:
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                // 被其他应用抢占音频焦点时停止录音（如通话、导航等）。
                if (voiceState == VoiceState.RECORDING || voiceState == VoiceState.CANCEL) {
                    stopVoiceInput(true);
                }
                break;
        }
    }

    /**
     * Horizontal bounds are exactly the button's width, while vertical bounds extend touchSlop
     * above and below. For a 200 px button with a 114 px slop, y from -114 to 314 counts as
     * inside, but x below 0 or above 200 counts as outside.
     */
    private boolean isTouchOutside(MotionEvent event, float touchSlop) {
        final float eventX = event.getX();
        final float eventY = event.getY();
        View btnMic = binding.btnMic;
        return eventX < 0f || eventX > btnMic.getWidth()
                || eventY < (- touchSlop) || eventY > (btnMic.getHeight() + touchSlop);
    }

    /**
     * 点击播放按钮后，回调 Activity 处理播放逻辑。
     *
     * @param itemId    当前点击的聊天项 ID
     * @param isPlaying 是否正在播放
     */
    private void onPlayClick(int itemId, boolean isPlaying) {
        AppLog.debug(LOG_TAG, "onPlayClick idx=" + itemId + " isPlaying=" + isPlaying);

        // Both branches first call clearHistory, which stops any playback. A false value then
        // unmarks the tapped item, and a true value calls startSession.
        if (!isPlaying) {
            clearHistory();
           chatAdapter.setPlaying(itemId, false);
        } else {
            clearHistory();
            startSession();
        }

    }

    /**
     * Runs on the UI thread through showWelcome. It marks the current item unsupported and then
     * completed.
     */
    private void clearChatItems() {
        if (chatAdapter == null) return;
        chatAdapter.markNotSupported();
        chatAdapter.markCompleted();
    }

    @Override
    public void clearHistory() {
        AiAgentSessionHelper.stopPlayback(this);
    }

    /**
     * Undoes a recording: it drops the last item, returns to IDLE, removes the timeout and
     * releases the audio focus and keep-screen-on flag.
     */
    @Override
    public void stopPlayback() {
        runOnUiThread(this::resetVoiceUi);
        mainHandler.removeCallbacks(stopRecordingTask);
        audioManager.abandonAudioFocus(audioFocusListener);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    private void stopLastPlayback() {
        // Unmarks whichever item is last in the list.
        chatAdapter.setPlaying(chatAdapter.getItemCount() - 1, false);
    }

    private void markActiveItemPlaying() {
        // A negative index means no open item exists, so nothing is marked as playing.
        int activeItemId = chatAdapter.getLastOpenIndex();
        AppLog.debug(LOG_TAG, "onAgentAudioStreamStarted[UI]: activeItemId=" + activeItemId);
        if (activeItemId >= 0) chatAdapter.setPlaying(activeItemId, true);
    }

    @Override
    public void stopSession() {
        runOnUiThread(this::stopLastPlayback);
    }

    @Override
    public void finishSession() {
    }

    /**
     * A "connect_timeout" error keeps the pending item and marks it failed. Any other error
     * removes the last item.
     */
    private void onAgentErrorUi(String error) {
        setVoiceState(VoiceState.IDLE);
        if ("connect_timeout".equals(error)) {
            hideLoading();
            chatAdapter.markFailed();
        } else {
            chatAdapter.removeLastItem();
        }
    }

    @Override
    public void showAnswer(String error) {
        AppLog.debug(LOG_TAG, "onAgentError: error=" + error);
        runOnUiThread(() -> onAgentErrorUi(error));
    }

    @Override
    public void startSession() {
        AiAgentSessionHelper.setPlayerListener(this);
    }

    @Override
    public void stopListening() {
        AiAgentSessionHelper.onPlaybackEnded(this);
    }

    @Override
    public void startListening() {
        AiAgentSessionHelper.onRecordingStopped(this);
    }

    @Override
    public void showProcessing() {
        AiAgentSessionHelper.onPlaybackStarted(this);
    }

    @Override
    public void showSpeaking() {
        AiAgentSessionHelper.stopRecording(this);
    }

    /**
     * Skipped after a cancel. Otherwise it stores the chat id for the next turn and adds a pending
     * item stamped with the current time as HH:mm.
     */
    private void onResponseStartedUi(Long chatId) {
        if (!recordCancelled) {
            setChatId(chatId);
            String startTime = TIME_FORMAT.format(new Date(AppManager.getInstance().getSharedPrefsController().getCurrentTimeMillis()));
            chatAdapter.addPendingItem(startTime);
            scheduleScroll();
        }
    }

    @Override
    public void appendText(String answer) {
        if (responseStarted) {
            responseStarted = false;
        }
        if (!TextUtils.isEmpty(answer) && !recordCancelled) {
            AppLog.debug(LOG_TAG, "onAgentTextReceived: len=" + answer.length());
            synchronized (pendingText) {
                pendingText.append(answer);
            }
            schedulePendingTextFlush();
        }
    }

    @Override
    public void updateDialog(Long chatId, String agentName) {
        // startVoiceInput calls this with the current chatId and the agent code.
        AiAgentSessionHelper.resumeChat(this, chatId, agentName);
    }

    @Override
    public void setDialogId(Long chatId) {
        AppLog.debug(LOG_TAG, "onAgentResponseStarted: chatId=" + chatId
                + " isCancelled=" + recordCancelled);
        runOnUiThread(() -> onResponseStartedUi(chatId));
    }

    @Override
    public void restoreState() {
        AppLog.debug(LOG_TAG, "onAgentAudioStreamStarted: isCancelled=" + recordCancelled);
        // Skipped after a cancel, so audio for a discarded recording does not mark any item as
        // playing.
        if (recordCancelled) return;
        runOnUiThread(this::markActiveItemPlaying);
    }

    private void showSuggestions2(ArrayList<String> suggestions) {
        if (chatAdapter == null) return;
        chatAdapter.setSuggestions(suggestions);
    }

    @Override
    public void showSuggestions(ArrayList<String> suggestions) {
        runOnUiThread(() -> showSuggestions2(suggestions));
    }

    /**
     * Empty recognised text returns to IDLE, calls hideKeyboard and shows asr_result_empty for
     * 3000 ms. Non-empty text adds an item and fills in the recognised text, unless the recording
     * was cancelled.
     */
    private void onAsrResultUi(String text) {
        if (TextUtils.isEmpty(text)) {
            setVoiceState(VoiceState.IDLE);
            hideKeyboard();
            com.telbetia.sr.mobile.utility.DialogUtil.showTimedDialog(this, getString(R.string.asr_result_empty), 3000);
        } else if (!recordCancelled) {
            final String timestamp = TIME_FORMAT.format(new Date(AppManager.getInstance().getSharedPrefsController().getCurrentTimeMillis()));
            chatAdapter.addPendingItem(timestamp);
            chatAdapter.setAnswer(text);
            scheduleScroll();
        }
    }

    @Override
    public void showAgentMessage(String text, boolean isFinal) {
        AppLog.debug(LOG_TAG, "onAsrResultReceived: text='" + text + "' isCancelled=" + recordCancelled);
        runOnUiThread(() -> onAsrResultUi(text));
    }

    @Override
    public void checkRecordPermission(Runnable onPermissionGranted, Runnable onPermissionDenied) {
        AiAgentSessionHelper.playAgentAudio(this, onPermissionGranted, onPermissionDenied);
    }

    @Override
    public void showError() {
        AiAgentSessionHelper.startRecording(this);
    }

    @Override
    public void showTts(String agentCode) {
        AiAgentSessionHelper.startNewChat(this, agentCode);
    }

    @Override
    public void resetContent() {
        AiAgentSessionHelper.initSession(this);
    }

    @Override
    public void showWelcome() {
        runOnUiThread(this::clearChatItems);
    }

    @Override
    public AiAgentController.TtsConfig getPlayerConfig() {
        return AiAgentSessionHelper.defaultTtsConfig(this);
    }

    @Override
    public AiAgentController.SessionListener createAudioSink(boolean startNewChat) {
        return AiAgentSessionHelper.createListener(this, startNewChat);
    }

    @Override
    public AiAgentView.AgentSessionState getSessionStateRef() {
        return AiAgentSessionHelper.getRecordingState(this);
    }

    @Override
    public void feedAudioRange(byte[] data, int offset, int length) {
        AiAgentSessionHelper.onAudioFrame(this, data, offset, length);
    }

    @Override
    public void showNetworkError() {
        AiAgentSessionHelper.disposeSession(this);
    }

    @Override
    public void resetView() {
        AiAgentSessionHelper.onSessionStarted(this);
    }

    @Override
    public void cancelRecognition() {
        AiAgentSessionHelper.onRecordingStarted(this);
    }

    @Override
    public void feedAudio(byte[] data, int length) {
        AiAgentSessionHelper.onAudioCaptured(this, data, length);
    }

    @Override
    public void showLoading2() {
        // Marks the answer as ready to finish. TextFlushTask completes it once the pending text
        // has drained.
        responseStarted = true;
    }

    @Override
    public void showRecordingHint() {
        AiAgentSessionHelper.pausePlayback(this);
    }

    @Override
    public void hideLoading2() {
        AiAgentSessionHelper.onSessionEnded(this);
    }

    @Override
    public void hideKeyboard() {
        AiAgentSessionHelper.endSession(this);
    }

    @Override
    public void showUserText(String content) {
        AiAgentSessionHelper.onTextShown(this, content);
    }

    @Override
    public boolean isPlaying() {
        // startVoiceInput requires this to be true. Otherwise it calls scrollToBottom and records
        // nothing.
        return AiAgentSessionHelper.hasRecordPermission(this);
    }

    @Override
    public void handleRequestPermissionsResult2(int requestCode, String[] permissions, int[] grantResults) {
        AiAgentSessionHelper.onPermissionResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public AiAgentController getSession() {
        // The same controller instance is kept for the whole life of the activity.
        return chatSession;
    }

    private void resetVoiceUi() {
        chatAdapter.removeLastItem();
        setVoiceState(VoiceState.IDLE);
    }

    /**
     * Changes only the views. voiceState has already been updated by setVoiceState.
     */
    private void applyVoiceState(VoiceState newState) {
        switch (newState) {
            case IDLE:
                binding.ivWaveform.setVisibility(View.INVISIBLE);
                binding.tvVoiceStatus.setText(R.string.press_to_speak);
                binding.btnMic.setAlpha(1f);
                binding.btnMic.setEnabled(true);
                binding.ivRecordEffect.setVisibility(View.INVISIBLE);
                currentEffectRes = 0;
                break;
            case RECORDING:
                binding.ivWaveform.setVisibility(View.VISIBLE);
                Glide.with(binding.ivWaveform).asGif().load(R.drawable.skin1_ic_agent_talk_wave).into(binding.ivWaveform);
                binding.tvVoiceStatus.setText(R.string.release_to_send_slide_up_to_cancel);
                binding.btnMic.setAlpha(0.5f);
                binding.btnMic.setEnabled(true);
                binding.ivRecordEffect.setVisibility(View.VISIBLE);
                // Loads the effect GIF only when a different one is showing, so moving back and
                // forth does not restart it.
                if (currentEffectRes != R.drawable.skin1_ic_agent_talk_light_effect) {
                    currentEffectRes = R.drawable.skin1_ic_agent_talk_light_effect;
                    Glide.with(binding.ivRecordEffect).asGif().load(R.drawable.skin1_ic_agent_talk_light_effect).into(binding.ivRecordEffect);
                }
                break;
            case CANCEL:
                // CANCEL leaves the button's enabled state as it was.
                binding.ivWaveform.setVisibility(View.VISIBLE);
                // CANCEL replaces the waveform GIF with a static icon. The GIF is set again when
                // RECORDING is applied.
                binding.ivWaveform.setImageResource(R.drawable.common_ic_record_cancel);
                binding.tvVoiceStatus.setText(R.string.release_to_cancel);
                binding.btnMic.setAlpha(0.5f);
                binding.ivRecordEffect.setVisibility(View.VISIBLE);
                if (currentEffectRes != R.drawable.skin1_ic_agent_talk_light_effect_warn) {
                    currentEffectRes = R.drawable.skin1_ic_agent_talk_light_effect_warn;
                    Glide.with(binding.ivRecordEffect).asGif().load(R.drawable.skin1_ic_agent_talk_light_effect_warn).into(binding.ivRecordEffect);
                }
                break;
            case PROCESSING:
                binding.ivWaveform.setVisibility(View.INVISIBLE);
                binding.tvVoiceStatus.setText(R.string.press_to_speak);
                binding.btnMic.setAlpha(1f);
                // The mic is disabled while an answer is processed and re-enabled by IDLE.
                binding.btnMic.setEnabled(false);
                binding.ivRecordEffect.setVisibility(View.INVISIBLE);
                currentEffectRes = 0;
                break;
        }
    }

    private void scrollToBottom2() {
        // Scrolls smoothly to the last item and snaps its end to the bottom edge.
        if (!(binding.recyclerView.getLayoutManager() instanceof LinearLayoutManager)) return;
        if (chatAdapter != null) {
            LinearSmoothScrollerFixed.smoothScrollToPositionWithSnap(binding.recyclerView, chatAdapter.getItemCount() - 1, LinearSmoothScroller.SNAP_TO_END);
        }
    }

    private void loadHistory() {
        BaseApiRequest request = new BaseApiRequest();
        request.bindToActivity(this, new PendingTask() {
            @Override public void doWork() {
                // doWork may be called more than once, and only a finished request is handled.
                if (!request.isFinished()) return;
                binding.swipeRefreshLayout.setRefreshing(false);
                // A retryCount of 0 counts as success. Any other value is passed to
                // showHintDialog.
                if (request.retryCount == 0) {
                    // 处理成功
                    ArrayList<AgentMessage> dialogs = (ArrayList<AgentMessage>)
                            request.extras.get("RESP_MAP_KEY_DIALOG_LIST");
                    if (dialogs == null || dialogs.isEmpty()) return;

                    lastDialogId = dialogs.get(dialogs.size() - 1).getDialogId();
                    chatAdapter.prependHistory(dialogs);
                    if (binding.recyclerView.getLayoutManager() instanceof LinearLayoutManager &&
                            chatAdapter != null) {
                        ((LinearLayoutManager) binding.recyclerView.getLayoutManager()).scrollToPositionWithOffset(dialogs.size(), 0);
                    }
                } else {
                    // 处理错误
                    DialogUtil.showHintDialog(J20AIAgentActivity.this, request.retryCount);
                }
            }
        });
        // Asks for 20 dialogs older than lastDialogId.
        AppManager.getInstance().getJ20Controller().requestParentingChat(request, lastDialogId, 20);
    }

    /**
     * Loads up to 100 of the latest dialogs, starting from cursor 0. A failure offers retry or
     * quit in a dialog that cannot be cancelled.
     */
    private void loadLatestDialogs() {
        BaseApiRequest request = new BaseApiRequest();

        request.bindToActivity(this, new PendingTask() {
            private void retryLoadHistory(DialogInterface dialog, int which) {
                dialog.dismiss();
                loadLatestDialogs();
            }

            private void quitActivity(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }

            @Override public void doWork() {
                if (request.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (request.isFinished()) {
                    hideLoading();
                    if (request.retryCount == 0) {
                        // 处理成功
                        ArrayList<AgentMessage> dialogs = (ArrayList<AgentMessage>)
                                request.extras.get("RESP_MAP_KEY_DIALOG_LIST");
                        // With no history, showTts starts a new chat with the agent code.
                        if (dialogs == null || dialogs.isEmpty()) {
                            showTts(agentConfig.getAgentCode());
                            return;
                        }

                        lastDialogId = dialogs.get(dialogs.size() - 1).getDialogId();
                        chatAdapter.prependHistory(dialogs);
                        // The first item's chat id becomes the chat that the next recording
                        // continues.
                        chatId = dialogs.get(0).getChatId();
                        if (binding.recyclerView.getLayoutManager() instanceof LinearLayoutManager &&
                                chatAdapter != null) {
                            ((LinearLayoutManager) binding.recyclerView.getLayoutManager()).scrollToPositionWithOffset(dialogs.size() - 1, 0);
                        }

                        // Walks from the start while the chat id matches the first item and stops
                        // at the first mismatch. For chat ids 7, 7, 5 the loop ends with the
                        // second item's createTime.
                        final long firstChatId = dialogs.get(0).getChatId();
                        String lastStartTime = dialogs.get(0).getCreateTime();
                        for (AgentMessage item : dialogs) {
                            if (item.getChatId() == firstChatId) {
                                lastStartTime = item.getCreateTime();
                            } else {
                                break;
                            }
                        }

                        // When that time is not on today's date, a new chat is started, so each
                        // day gets a fresh conversation.
                        if (!DateUtils.isSameDay(DateUtils.parseDate(lastStartTime, "yyyy-MM-dd'T'HH:mm:ss"),
                                new Date(AppManager.getInstance().getSharedPrefsController().getCurrentTimeMillis()))) {
                            // 开始新对话
                            showTts(agentConfig.getAgentCode());
                        }
                    } else {
                        // 处理出错
                        new ConfirmDialog.ConfirmDialogBuilder(J20AIAgentActivity.this)
                                .setTitleRes(R.string.hint)
                                .setMessageRes(R.string.load_data_failed_and_try_again)
                                .setPositiveButton(R.string.retry, (dialog, which) -> retryLoadHistory(dialog, which))
                                .setNegativeButton(R.string.quit, (dialog, which) -> quitActivity(dialog, which))
                                .setCancelable(false)
                                .show();
                    }
                }
            }
        });

        AppManager.getInstance().getJ20Controller().requestParentingChat(request, 0, 100);
    }

    private void setVoiceState(VoiceState newState) {
        // Repeated states return early. The field changes at once on the calling thread, and the
        // views are updated on the UI thread.
        if (voiceState == newState) return;
        AppLog.debug(LOG_TAG, "voiceState: " + voiceState + " -> " + newState);
        voiceState = newState;
        runOnUiThread(() -> applyVoiceState(newState));
    }

    private void scheduleScroll() {
        if (userScrolling) return;
        // Posting lets the adapter lay out new rows before scrolling to the last one.
        binding.recyclerView.post(this::scrollToBottom2);
    }

    /**
     * Checks and sets the flag under the lock, so concurrent appendText calls post only one flush
     * loop.
     */
    private void schedulePendingTextFlush() {
        synchronized (pendingText) {
            if (flushScheduled) return;
            flushScheduled = true;
        }
        mainHandler.post(textFlushTask);
    }

    /**
     * Requires permission first, and without it only scrollToBottom runs. recordCancelled is reset
     * before the session starts, so its callbacks are accepted. The helper's playback pause and
     * stopActive are called before audio focus is requested.
     */
    private void startVoiceInput() {
        if (!isPlaying()) {
            scrollToBottom();
            return;
        }

        recordCancelled = false;
        recordStartTime = System.currentTimeMillis();
        setVoiceState(VoiceState.RECORDING);
        showRecordingHint();
        chatAdapter.stopActive();
        hideKeyboard();
        // 请求音频焦点，录音期间抑制其他应用播放。
        audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // 录音超过 60 秒时强制停止。
        mainHandler.postDelayed(stopRecordingTask, RECORD_TIMEOUT_MS);
        AppLog.debug(LOG_TAG, "startVoiceInput: new session agentCode=" + agentConfig.getAgentCode());
        updateDialog(chatId, agentConfig.getAgentCode());
        showLoading();
    }

    private void stopVoiceInput(boolean cancel) {
        // This cleanup runs first, so it happens for a timeout, a cancel and a release alike.
        mainHandler.removeCallbacks(stopRecordingTask);
        audioManager.abandonAudioFocus(audioFocusListener);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        long duration = System.currentTimeMillis() - recordStartTime;
        // Released at 400 ms without a cancel, this becomes a cancel and record_too_short is shown
        // for 3000 ms.
        if (!cancel && duration < SHORT_RECORD_MS) {
            cancel = true;
            com.telbetia.sr.mobile.utility.DialogUtil.showTimedDialog(this,
                    getString(R.string.record_too_short), 3000);
        }
        AppLog.debug(LOG_TAG, "stopVoiceInput: cancel=" + cancel + " elapsed=" + duration + "ms");

        // Set before branching, so callbacks arriving later already see whether the recording was
        // discarded.
        recordCancelled = cancel;

        if (cancel) {
            chatAdapter.removeLastItem();
            setVoiceState(VoiceState.IDLE);
            hideKeyboard();
        } else {
            // PROCESSING keeps the mic disabled until completeFlush or onAgentErrorUi returns it
            // to IDLE.
            setVoiceState(VoiceState.PROCESSING);
            showSpeaking();
        }
    }

    @Override
    public AppCompatActivity getActivity() {
        return this;
    }

    /**
     * Ends the helper session through hideLoading2 and releases the same resources as
     * stopVoiceInput, but does not change voiceState.
     */
    @Override
    protected void onStop() {
        super.onStop();
        hideLoading2();
        mainHandler.removeCallbacks(stopRecordingTask);
        audioManager.abandonAudioFocus(audioFocusListener);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Forwards to AiAgentSessionHelper.disposeSession.
        showNetworkError();
    }

    @Override protected void onPause() {
        super.onPause();
        // Calls the helper's onPlaybackEnded through stopListening and unmarks the last item as
        // playing.
        stopListening();
        if (chatAdapter != null) {
            chatAdapter.setPlaying(chatAdapter.getItemCount() - 1, false);
        }
    }

    /**
     * 设备配置（横竖屏、字体、语言等）变化时刷新列表。
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (chatAdapter != null) {
            chatAdapter.notifyDataSetChanged();
        }
    }

    @Override protected void onResume() {
        super.onResume();
        // The flag is cleared only when no recording or answer is in progress, so results for a
        // discarded recording are still ignored.
        if (voiceState == VoiceState.IDLE) recordCancelled = false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result to AiAgentSessionHelper.onPermissionResult.
        handleRequestPermissionsResult2(requestCode, permissions, grantResults);
    }
}
