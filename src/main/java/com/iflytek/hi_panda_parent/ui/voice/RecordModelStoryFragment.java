/*
 * Runs a screen where the user records one voice clip per page of a story built from a template.
 * Each template content string is shown as a horizontally snapping page, and the user can record,
 * replay and re-record the current page. Recorder callbacks start a one-second ticker and a
 * three-minute overtime task on a single Handler. When recording finishes, the output is converted
 * to a WAV file, and the paths and duration are stored on the current StoryPage. Playback goes
 * through a MediaPlayService that is bound in onResume and unbound in onPause, with a local
 * broadcast receiver registered alongside it. updateUiForState repaints most controls, and
 * refreshButtons picks READY or RECORDED depending on whether the current page has audio.
 */
package com.iflytek.hi_panda_parent.ui.voice;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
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

import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.model.story.ModelStoryResInfo;
import com.iflytek.hi_panda_parent.model.story.StoryPage;
import com.iflytek.hi_panda_parent.model.story.RecordStory;
import com.iflytek.hi_panda_parent.framework.AppContext;
import com.iflytek.hi_panda_parent.ui.base.BaseFragment;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.RecyclerSnapHelper;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.iflytek.hi_panda_parent.utility.ToastUtil;
import com.iflytek.hi_panda_parent.utility.AudioConverter;
import com.iflytek.hi_panda_parent.utility.audio.AudioRecorder;
import com.iflytek.hi_panda_parent.utility.player.MediaPlayService;
import com.iflytek.hi_panda_parent.utility.SkinUtils;
import com.iflytek.hi_panda_parent.utility.DateUtil;
import com.obsalin.android.common.logging.Logger;

import java.io.File;
import java.util.UUID;

public class RecordModelStoryFragment extends BaseFragment implements AudioRecorder.RecordCallback, RecordStoryActivity.RecordStoryListener, RecordStoryActivity.RecordStoryCallback {

    /**
     * UI states passed to updateUiForState; refreshButtons chooses READY when the current page has
     * no audio path and RECORDED when it has one, while RECORDING and PLAYING start the shared
     * rotation animation.
     */
    private final static int STATE_READY = 0;
    private final static int STATE_RECORDING = 1;
    private final static int STATE_RECORDED = 2;
    private final static int STATE_PLAYING = 3;

    /**
     * Period at which TimerTicker reposts itself and refreshes the elapsed-time text.
     */
    private final static int TICK_INTERVAL_MS = 1000;

    /**
     * Recording cap of 180 * 1000 = 180000 ms; onRecordStart schedules the overtime task this far
     * ahead, and the time label shows it as the denominator, formatSeconds(180).
     */
    private static final int MAX_RECORD_MS = 180 * 1000;

    private ImageView backgroundView;
    private TextView timeText;
    private ImageView recordButton;
    private ImageView playButton;
    private ImageView stopButton;

    private ImageView recordingAnim;
    private ImageView playingAnim;
    private TextView recordLabel;
    private TextView playLabel;

    private Animation rotateAnim;

    private NodeProgressBar progressBar;

    RecyclerView contentList;
    private LinearLayout nextLayout;
    private ImageView nextIcon;
    private TextView nextLabel;

    private TextView pageNumberText;
    private TextView saveHintText;

    private PageAdapter pageAdapter;
    RecyclerSnapHelper snapHelper;
    /**
     * Starts at 0, so the first selectPage(0, ...) call returns early; the page number text shows
     * currentIndex + 1.
     */
    private int currentIndex = 0;
    /**
     * Page that receives recording results and drives the play, next and timer display; reassigned
     * in onCreate, selectPage and onActivityResult.
     */
    StoryPage currentPage;
    private RecordStory recordStoryInfo;
    private ModelStoryResInfo storyTemplate;

    /**
     * Wall-clock milliseconds at recording start; TimerTicker subtracts it for the live display
     * and onRecordFinish for the stored duration.
     */
    private long recordStartTime;
    long playStartTime;

    /**
     * Read by selectPage, onPause, startRecording and TimerTicker to decide whether playback must
     * be stopped or displayed; stopPlayback clears it.
     */
    boolean isPlaying;
    private boolean isRecording;
    public boolean saved = false;
    private AudioRecorder recorder;

    /**
     * One Handler carries both the ticker and the overtime task, so
     * removeCallbacksAndMessages(null) cancels both, while stopRecording removes only the ticker.
     */
    Handler handler = new Handler();

    TimerTicker timerTicker = new TimerTicker();

    private OvertimeTask overtimeTask = new OvertimeTask();

    MediaPlayService.LocalBinder playerBinder;
    String pendingPath = "";
    String recordPath = "";
    MediaPlayService.MediaPlayerState playerState = MediaPlayService.MediaPlayerState.Idle;
    /**
     * Both helpers receive this fragment; bindPlayerService attaches them and unbindPlayerService
     * releases them.
     */
    private ServiceConnection connection = new PlayerServiceConnection(this);

    private BroadcastReceiver playerReceiver = new PlayerStateReceiver(this);

    /**
     * Stores the story under the same key that onCreate reads and that the save activity intent
     * and its result use.
     */
    public static RecordModelStoryFragment newInstance(RecordStory storyInfo) {
        RecordModelStoryFragment fragment = new RecordModelStoryFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("INTENT_KEY_RECORD_STORY_INFO", storyInfo);
        fragment.setArguments(bundle);
        return fragment;
    }

    // Lets the helper classes of this package switch the UI state.
    static void applyUiState(RecordModelStoryFragment fragment, int state) {
        fragment.updateUiForState(state);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This request code matches the one passed to startActivityForResult in onSaveStory; on
        // RESULT_OK the returned RecordStory replaces the local one and the list goes back to the
        // first page.
        if (requestCode == 10028) {
            if (resultCode == Activity.RESULT_OK) {
                this.recordStoryInfo = data.getParcelableExtra("INTENT_KEY_RECORD_STORY_INFO");
                contentList.scrollToPosition(0);
                // selectPage returns early when the index equals currentIndex, so calling it with
                // 0 while already on page 0 changes nothing; currentPage is set here as well.
                selectPage(0, true);
                currentPage = recordStoryInfo.getPage(0);
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            recordStoryInfo = getArguments().getParcelable("INTENT_KEY_RECORD_STORY_INFO");
        }
        // Without an argument story, a new RecordStory is built from storyTemplate with status 0,
        // and one empty page is added if it has none, so page 0 exists for currentPage below.
        if (recordStoryInfo == null) {
            recordStoryInfo = new RecordStory();
            recordStoryInfo.setName(storyTemplate.getName());
            recordStoryInfo.setStatus(0);
            recordStoryInfo.setTemplate(storyTemplate);
            recordStoryInfo.setStatus(0);
            if (recordStoryInfo.getPages().size() == 0) {
                recordStoryInfo.getPages().add(new StoryPage());
            }
        } else {
            storyTemplate = recordStoryInfo.getTemplate();
        }
        currentPage = recordStoryInfo.getPage(0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_record_model_story, container, false);
        initViews(contentView);
        return contentView;
    }

    /**
     * Clicks go to helper listener classes that receive this fragment; the next layout starts
     * unclickable until updateUiForState enables it.
     */
    private void initViews(View contentView) {
        backgroundView = (ImageView) contentView.findViewById(R.id.iv_background);
        timeText = (TextView) contentView.findViewById(R.id.tv_time);
        recordButton = (ImageView) contentView.findViewById(R.id.iv_record);
        playButton = (ImageView) contentView.findViewById(R.id.iv_play);
        recordLabel = (TextView) contentView.findViewById(R.id.tv_record);
        playLabel = (TextView) contentView.findViewById(R.id.tv_play);
        stopButton = (ImageView) contentView.findViewById(R.id.iv_stop_record);
        recordingAnim = (ImageView) contentView.findViewById(R.id.iv_recording_anim);
        recordButton.setOnClickListener(new RecordClickListener(this));
        stopButton.setOnClickListener(new StopRecordClickListener(this));
        playButton.setOnClickListener(new PlayClickListener(this));
        playingAnim = (ImageView) contentView.findViewById(R.id.iv_playing_anim);
        // One animation instance is shared by recordingAnim and playingAnim; the linear
        // interpolator keeps the spin speed constant.
        rotateAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.image_rotate);
        rotateAnim.setInterpolator(new LinearInterpolator());
        progressBar = (NodeProgressBar) contentView.findViewById(R.id.npb_progress);
        nextLayout = (LinearLayout) contentView.findViewById(R.id.ll_record_next);
        nextIcon = (ImageView) contentView.findViewById(R.id.iv_record_next);
        nextLabel = (TextView) contentView.findViewById(R.id.tv_record_next);
        nextLayout.setOnClickListener(new NextPageClickListener(this));
        nextLayout.setClickable(false);
        pageNumberText = (TextView) contentView.findViewById(R.id.tv_page_number);
        saveHintText = (TextView) contentView.findViewById(R.id.tv_save_story_hint);
        contentList = (RecyclerView) contentView.findViewById(R.id.rv_story_content);
        contentList.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
        pageAdapter = new PageAdapter();
        contentList.setAdapter(pageAdapter);
        /**
         * 监听器
         */
        snapHelper = new RecyclerSnapHelper(new PageSnapListener(this));
        // The snap helper reports page changes to PageSnapListener, which can call selectPage.
        snapHelper.attach(contentList);

        // Posted to the list's message queue so InitListTask runs after the current UI pass rather
        // than during view creation.
        contentList.post(new InitListTask(this));
    }

    /**
     * Returns early for the current index. Otherwise it pauses playback through the binder, stops
     * an active recording, moves the progress node and swaps currentPage, then posts
     * PageSelectedTask. Example: going from page 0 to 2 sets currentIndex 2, node 2 and
     * currentPage = getPage(2).
     */
    final void selectPage(int index, boolean smooth) {
        Logger.log("record", "onPageSelected" + index);
        if (currentIndex == index) {
            return;
        }
        currentIndex = index;
        if (isPlaying) {
            playerBinder.pause();
        }
        if (recorder != null && recorder.isRecording()) {
            recorder.stop();
        }
        progressBar.setCurrentNode(index);
        currentPage = recordStoryInfo.getPage(index);
        contentList.post(new PageSelectedTask(this));
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The skin is applied first, so refreshNodes can then override its default play-button
        // image through refreshButtons.
        onSkinReloaded();
        refreshNodes();
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * The style follows clickability (state colors when clickable, flat color_3 otherwise), so it
     * must run after each setClickable change.
     */
    private void applyNextButtonStyle(LinearLayout button) {
        if (button.isClickable()) {
            SkinUtils.backgroundOf(button).setStateColors("color_6", "color_7", R.dimen.size_12);
        } else {
            SkinUtils.backgroundOf(button).setColor("color_3", R.dimen.size_12);
        }
    }

    @Override
    protected void onSkinReloaded() {
        super.onSkinReloaded();
        SkinUtils.setImage(getActivity(), backgroundView, "ic_story_bg1");
        SkinUtils.setTextColor(timeText, "text_color_6");
        SkinUtils.setTextColor(pageNumberText, "text_color_6");
        SkinUtils.setImage(getActivity(), recordButton, "ic_story_start");
        SkinUtils.setImage(getActivity(), stopButton, "ic_story_stop");
        SkinUtils.setImage(getActivity(), recordingAnim, "ic_story_anime_recording");
        SkinUtils.setImage(getActivity(), playingAnim, "ic_story_anime_recording");
        SkinUtils.setImage(getActivity(), recordButton, "ic_story_start");
        SkinUtils.setImage(getActivity(), playButton, "ic_story_play_unclickable");
        SkinUtils.setTextColor(recordLabel, "text_color_5");
        SkinUtils.setTextColor(playLabel, "text_color_5");
        SkinUtils.setImage(getActivity(), nextIcon, "ic_story_next");
        SkinUtils.setTextColor(nextLabel, "text_color_7");
        SkinUtils.setTextColor(saveHintText, "text_color_5");
        applyNextButtonStyle(nextLayout);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onPause() {
        // Playback and recording are stopped and the service is unbound while the fragment is
        // paused; onResume binds it again.
        super.onPause();
        if (isPlaying) {
            stopPlayback();
        }
        unbindPlayerService();
        if (isRecording) {
            stopRecording();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        bindPlayerService();
    }

    @Override
    public void onHide() {
        // Only recording is stopped when hidden; playback is left to onPause.
        if (isRecording) {
            stopRecording();
        }
    }

    /**
     * One item per template content string; updateUiForState sets selectedIndex to the snapped
     * position while recording or playing and to -1 otherwise.
     */
    private class PageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private int selectedIndex = -1;

        public PageAdapter() {
        }

        public void setSelectedIndex(int index) {
            selectedIndex = index;
        }

        private class PageViewHolder extends RecyclerViewSkinViewHolder {

            TextView contentText;

            public PageViewHolder(View itemView) {
                super(itemView);
                contentText = itemView.findViewById(R.id.tv_content);
            }

            @Override
            protected void applySkin(Context context) {
                SkinUtils.setTextColor(contentText, "text_color_3");
            }
        }

        @Override
        public int getItemCount() {
            // The count comes from the template contents, while the page number text uses the size
            // of recordStoryInfo's page list.
            return storyTemplate.getContents().length;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            PageViewHolder pageViewHolder = (PageViewHolder) holder;
            // The skin is refreshed before the text is set, so recycled holders pick up the
            // current skin colors.
            pageViewHolder.refreshSkin();
            pageViewHolder.contentText.setText(storyTemplate.getContents()[position]);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new PageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_record_model_story, parent, false));
        }
    }

    @Override
    public void onSaveStory() {
        // Saving needs at least one page with audio; otherwise a toast asks the user to record
        // first.
        if (this.hasRecordedStory()) {
            Logger.log("record", "保存保存保存");
            Intent saveIntent = new Intent(getActivity(), SaveRecordStoryActivity.class);
            saveIntent.putExtra("INTENT_KEY_RECORD_STORY_INFO", recordStoryInfo);
            startActivityForResult(saveIntent, 10028);
        } else {
            ToastUtil.show(getActivity(), getString(R.string.please_record_first));
        }
    }

    /**
     * Returns true at the first page with a non-empty audio path; an empty page list gives false.
     */
    public boolean hasRecordedStory() {
        if (recordStoryInfo.getPages().size() > 0) {
            for (StoryPage storyPage : recordStoryInfo.getPages()) {
                if (!TextUtils.isEmpty(storyPage.getAudioPath())) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onExit() {
        if (isRecording) {
            stopRecording();
        }
    }

    private void refreshNodes() {
        // Nodes are shown only for more than one content string; with a single page the bar is
        // hidden but keeps its space. Example: 3 contents with page 1 recorded gives 3 nodes with
        // node 1 complete.
        if (storyTemplate.getContents().length > 1) {
            progressBar.setNodeCount(storyTemplate.getContents().length);
        } else {
            progressBar.setVisibility(View.INVISIBLE);
        }
        for (int i = 0; i < storyTemplate.getContents().length; i++) {
            // A page missing from recordStoryInfo counts as unrecorded, so its node stays
            // incomplete.
            if (recordStoryInfo.getPage(i) != null && !TextUtils.isEmpty(recordStoryInfo.getPage(i).getAudioPath())) {
                progressBar.setNodeComplete(i);
            }
        }
        pageAdapter.notifyDataSetChanged();
        refreshButtons();
    }

    /**
     * Runs MAX_RECORD_MS after onRecordStart unless the handler is cleared first; it shows the
     * hint, stops the recorder and drops the ticker along with any other pending callback.
     */
    private class OvertimeTask implements Runnable {
        public void run() {
            showOvertimeHint();
            stopRecording();
            handler.removeCallbacksAndMessages(null);
        }
    }

    private void showOvertimeHint() {
        // The activity may already be gone when the delayed task fires, so the toast is skipped
        // then.
        if (getActivity() != null) {
            ToastUtil.show(getActivity(), getActivity().getString(R.string.story_segement_overtime_hint));
        }
    }

    private void bindPlayerService() {
        // The receiver listens for this action on the local broadcast manager; unbindPlayerService
        // removes it.
        IntentFilter intentFilter = new IntentFilter("BROADCAST_ACTION_MEDIA_PLAYER");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(playerReceiver, intentFilter);
        Intent intent = new Intent(getActivity(), MediaPlayService.class);
        // BIND_AUTO_CREATE creates the service if it is not running; playerBinder is set through
        // the connection helper.
        getActivity().bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void onError(String errCode) {
        // An error clears the flag, the timers and the recording UI.
        isRecording = false;
        Logger.log("record", "error" + errCode);
        handler.removeCallbacksAndMessages(null);
        // If the failed recording left the page without audio, the common part of updateUiForState
        // still disables play, and refreshButtons then switches to READY.
        updateUiForState(STATE_RECORDED);
        refreshButtons();
    }

    @Override
    public void onRecordStart() {
        recordStartTime = System.currentTimeMillis();
        // The first tick comes one second after start, and the overtime task fires 180 seconds
        // after start.
        handler.postDelayed(timerTicker, TICK_INTERVAL_MS);
        handler.postDelayed(overtimeTask, MAX_RECORD_MS);
        isRecording = true;
        updateUiForState(STATE_RECORDING);
    }

    @Override
    public void onRecordFinish(File outputFile) {
        Logger.log("record", "file:" + outputFile.getAbsolutePath());
        // Cancels the ticker and the overtime task before the results are stored.
        handler.removeCallbacksAndMessages(null);

        String wavPath = createRecordFile();
        // The raw recorder output is kept as recordPath and the converted WAV becomes audioPath,
        // which the rest of the screen treats as the page's audio.
        AudioConverter.convertToWav(outputFile.getPath(), wavPath);
        currentPage.setRecordPath(outputFile.getPath());
        currentPage.setAudioPath(wavPath);
        // Example: a start at 10000 ms and a finish at 73500 ms store 63500 ms, later shown as
        // formatSeconds(63).
        currentPage.setDuration((int) (System.currentTimeMillis() - recordStartTime));
        // The node is marked by the page's own index, not by currentIndex.
        progressBar.setNodeComplete(currentPage.getIndex());
        isRecording = false;
        updateUiForState(STATE_RECORDED);
        saved = true;
    }

    /**
     * Files go under the app's external "story" directory in a folder named by user id, created on
     * demand; the random UUID name gives each recording a new file.
     */
    private String createRecordFile() {
        File audioFileDir = new File(AppContext.getInstance().getContext().getExternalFilesDir(
                "story") + File.separator + AppContext.getInstance().getUserController().getUserId() + File.separator);
        if (!audioFileDir.exists()) {
            audioFileDir.mkdirs();
        }
        return audioFileDir + File.separator + UUID.randomUUID().toString() + ".wav";
    }

    final void startRecording() {

        // Any player activity is stopped through the binder before the recorder starts.
        playerBinder.stop(true);

        if (isPlaying) {
            stopPlayback();
        }
        // Clearing the audio path disables play and excludes this page from hasRecordedStory until
        // onRecordFinish stores a new one.
        if (!TextUtils.isEmpty(currentPage.getAudioPath())) {
            currentPage.setAudioPath("");
        }
        // The recorder is fetched from AppContext once and reused; start reports back through
        // onRecordStart, onRecordFinish or onError.
        if (recorder == null) {
            recorder = AppContext.getInstance().getAudioRecorder();
        }
        recorder.start(this);
    }

    private void unbindPlayerService() {
        // The binder is null until the service connects, so pause is skipped in that case.
        if (playerBinder != null) {
            playerBinder.pause();
        }
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(playerReceiver);
        getActivity().unbindService(connection);
    }

    /**
     * Stops the recorder and the ticker only; the overtime task stays pending until onRecordFinish
     * or onError clears the handler.
     */
    final void stopRecording() {
        if (recorder != null) {
            recorder.stop();
        }
        handler.removeCallbacks(timerTicker);
    }

    final void stopPlayback() {
        isPlaying = false;
        // While recording, the ticker and controls belong to the recording, so they are left
        // untouched.
        if (!isRecording) {
            handler.removeCallbacks(timerTicker);
            updateUiForState(STATE_RECORDED);
        }
    }

    /**
     * After the state-specific switch, a common part rebuilds the play enablement, time text, page
     * number, next button and save hint from currentPage, whatever the state.
     */
    private void updateUiForState(int state) {
        switch (state) {
            case STATE_READY:
                SkinUtils.setImage(getActivity(), recordButton, "ic_story_start");
                recordLabel.setText(R.string.start_record_audio);
                SkinUtils.setImage(getActivity(), playButton, "ic_story_play_unclickable");
                playButton.setClickable(false);
                playLabel.setText(R.string.play_record_audio);
                break;
            case STATE_RECORDING:
                recordButton.setVisibility(View.INVISIBLE);
                stopButton.setVisibility(View.VISIBLE);
                recordingAnim.setVisibility(View.VISIBLE);
                recordingAnim.startAnimation(rotateAnim);
                recordLabel.setText(R.string.stop_record_audio);
                pageAdapter.setSelectedIndex(snapHelper.getCurrentPosition());
                playLabel.setText(R.string.play_record_audio);
                break;
            case STATE_RECORDED:
                recordingAnim.clearAnimation();
                recordButton.setVisibility(View.VISIBLE);
                stopButton.setVisibility(View.GONE);
                recordingAnim.setVisibility(View.GONE);
                recordLabel.setText(R.string.start_record_audio);
                pageAdapter.setSelectedIndex(-1);

                SkinUtils.setImage(getActivity(), playButton, "ic_story_play");
                SkinUtils.setImage(getActivity(), recordButton, "ic_story_restart");
                recordLabel.setText(R.string.restart_record_audio);
                playButton.setClickable(true);
                playingAnim.clearAnimation();
                playingAnim.setVisibility(View.GONE);
                playLabel.setText(R.string.play_record_audio);
                break;
            case STATE_PLAYING:
                SkinUtils.setImage(getActivity(), playButton, "ic_story_stop");
                playingAnim.setVisibility(View.VISIBLE);
                playingAnim.startAnimation(rotateAnim);
                pageAdapter.setSelectedIndex(snapHelper.getCurrentPosition());
                playLabel.setText(R.string.stop_play);
                break;
        }

        recordStoryInfo.getPages().size();
        if (TextUtils.isEmpty(currentPage.getAudioPath())) {
            SkinUtils.setImage(getActivity(), playButton, "ic_story_play_unclickable");
            playButton.setClickable(false);
        }
        // While recording, the ticker owns the time text; otherwise it shows the stored duration,
        // e.g. 63500 ms gives formatSeconds(63) + "/" + formatSeconds(180).
        if (recorder == null || !recorder.isRecording()) {
            timeText.setText(DateUtil.formatSeconds(currentPage.getDuration() / 1000) + "/"
                    + DateUtil.formatSeconds(MAX_RECORD_MS / 1000));
        }
        pageNumberText.setText((currentIndex + 1) + "/" + recordStoryInfo.getPages().size());
        // Next is enabled only when the current page has audio and is not the last one; with 3
        // pages, index 2 fails 2 < 2.
        if (!TextUtils.isEmpty(currentPage.getAudioPath()) && currentIndex < recordStoryInfo.getPages().size() - 1) {
            nextLayout.setClickable(true);
        } else {
            nextLayout.setClickable(false);
        }
        applyNextButtonStyle(nextLayout);

        // The save hint appears only when every template index has a page with audio.
        boolean hasRecordedAllSegment = true;
        for (int i = 0; i < storyTemplate.getContents().length; i++) {
            if (recordStoryInfo.getPage(i) == null || TextUtils.isEmpty(recordStoryInfo.getPage(i).getAudioPath())) {
                hasRecordedAllSegment = false;
            }
        }
        if (hasRecordedAllSegment) {
            saveHintText.setVisibility(View.VISIBLE);
        } else {
            saveHintText.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * A null currentPage falls back to READY.
     */
    final void refreshButtons() {
        if (currentPage != null && !TextUtils.isEmpty(currentPage.getAudioPath())) {
            updateUiForState(STATE_RECORDED);
        } else {
            updateUiForState(STATE_READY);
        }
    }

    /**
     * Reposts itself every second until removed. While playing it shows time since playStartTime,
     * otherwise time since recordStartTime, both against the three-minute cap; integer division
     * truncates, so 2999 ms shows as 2 seconds.
     */
    class TimerTicker implements Runnable {
        private TimerTicker() {
        }

        public void run() {
            if (timeText != null) {
                if (isPlaying) {
                    String timeStr = DateUtil.formatSeconds((int) ((System.currentTimeMillis() - playStartTime) / 1000));
                    timeText.setText(timeStr + "/" + DateUtil.formatSeconds(MAX_RECORD_MS / 1000));
                } else {
                    String timeStr = DateUtil.formatSeconds((int) ((System.currentTimeMillis() - recordStartTime) / 1000));
                    timeText.setText(timeStr + "/" + DateUtil.formatSeconds(MAX_RECORD_MS / 1000));
                }
            }
            // The repost is unconditional, so only removeCallbacks or clearing the handler stops
            // the ticker.
            handler.postDelayed(timerTicker, TICK_INTERVAL_MS);
        }
    }
}
