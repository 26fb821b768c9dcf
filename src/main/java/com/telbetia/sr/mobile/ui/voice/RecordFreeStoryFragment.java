/*
 * Runs a screen where the user records a story as a list of pages, with one audio take per page. A
 * horizontal, snapping RecyclerView picks the current page (currentPageIndex and currentPage). A
 * take starts through RecordManager. onStart2 marks recording and starts a one-second progress
 * tick. stopRecording stamps the stop time, and onSaved converts the PCM file to WAV and stores
 * the paths and the duration on the page. Playback goes through the bound MediaPlayService, whose
 * local broadcasts drive isPlaying and the controls. The summed duration of all pages is capped at
 * 30 minutes. save() hands the story to SaveRecordStoryActivity and takes back its result.
 */
package com.telbetia.sr.mobile.ui.voice;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.voice.StoryPage;
import com.telbetia.sr.mobile.controller.voice.VoiceWork;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.base.BaseFragment;
import com.telbetia.sr.mobile.ui.shared.FrameAnimator;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.ConfirmDialog;
import com.telbetia.sr.mobile.ui.shared.recycler_view.PageSnapHelper;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.utility.AudioFileUtils;
import com.telbetia.sr.mobile.utility.DateUtils;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.telbetia.sr.mobile.utility.player.MediaPlayService;
import com.obsalin.android.common.utils.AppLog;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.UUID;

import audio.RecordManager;

public class RecordFreeStoryFragment extends BaseFragment implements RecordManager.RecordListener, RecordStoryActivity.SaveListener, RecordStoryActivity.CallStateCallback {
    /**
     * These four values are only passed to updateUiForState and are never stored; the page's audio
     * path and the playing and recording flags decide which one gets applied.
     */
    private static final int STATE_IDLE = 0;
    private static final int STATE_RECORDING = 1;
    private static final int STATE_RECORDED = 2;
    private static final int STATE_PLAYING = 3;
    private static final int UPDATE_INTERVAL_MS = 1000;
    /**
     * 1800000 ms is 30 minutes, the cap on the summed duration of all pages; the time label shows
     * the same limit as 1800 seconds.
     */
    private static final int MAX_DURATION_MS = 1800000;
    /**
     * Index into storyInfo's segments of the page on screen; every place that changes it also
     * reassigns currentPage.
     */
    private int currentPageIndex = 0;
    /**
     * Set to true after the first take is saved and not reset anywhere in this class.
     */
    public boolean hasSavedRecord = false;
    /**
     * Every tick runnable is posted here, so removeCallbacksAndMessages(null) cancels the
     * recording tick and the playback tick together.
     */
    private Handler handler = new Handler();
    private RecordProgressUpdater progressUpdater = new RecordProgressUpdater();
    private ElapsedTimeUpdater elapsedUpdater = new ElapsedTimeUpdater();
    private RecordTimeoutTask timeoutTask = new RecordTimeoutTask();
    /**
     * The tag, path and state fields hold the values from the latest media player broadcast.
     */
    private String currentMediaTag = "";
    private String currentMediaPath = "";
    private MediaPlayService.MediaPlayerState mediaPlayerState = MediaPlayService.MediaPlayerState.Idle;
    /**
     * Set by serviceConnection once the service binds after onResume; null before that and after a
     * disconnect.
     */
    private MediaPlayService.MediaPlayBinder mediaPlayBinder;
    private ServiceConnection serviceConnection = new ServiceConnection() {

        @Override // android.content.ServiceConnection
        public void onServiceConnected(ComponentName name, IBinder binder) {
            RecordFreeStoryFragment.this.mediaPlayBinder = (MediaPlayService.MediaPlayBinder) binder;
        }

        @Override // android.content.ServiceConnection
        public void onServiceDisconnected(ComponentName name) {
            RecordFreeStoryFragment.this.mediaPlayBinder = null;
        }
    };
    /**
     * Registered in bindMediaService and unregistered in unbindMediaService. Started marks the
     * page as playing, stamps playStartTime and starts the elapsed tick. Each stopping state
     * routes through onPlaybackStopped, which ends the tick.
     */
    private BroadcastReceiver mediaReceiver = new BroadcastReceiver() {

        @Override // android.content.BroadcastReceiver
        public void onReceive(Context context, Intent intent) {
            RecordFreeStoryFragment.this.currentMediaTag = intent.getStringExtra("INTENT_KEY_MEDIA_PLAYER_TAG");
            RecordFreeStoryFragment.this.currentMediaPath = intent.getStringExtra("INTENT_KEY_MEDIA_PLAYER_PATH");
            RecordFreeStoryFragment.this.mediaPlayerState = (MediaPlayService.MediaPlayerState) intent.getSerializableExtra("INTENT_KEY_MEDIA_PLAYER_STATE");
            switch (RecordFreeStoryFragment.this.mediaPlayerState) {
                case Started:
                    RecordFreeStoryFragment.this.isPlaying = true;
                    RecordFreeStoryFragment.this.playStartTime = System.currentTimeMillis();
                    // The first tick lands one second after the start; ElapsedTimeUpdater then
                    // reposts itself.
                    RecordFreeStoryFragment.this.handler.postDelayed(RecordFreeStoryFragment.this.elapsedUpdater, UPDATE_INTERVAL_MS);
                    RecordFreeStoryFragment.this.updateUiForState(STATE_PLAYING);
                    return;
                case End:
                case Error:
                case Paused:
                case Stopped:
                case PlaybackCompleted:
                    RecordFreeStoryFragment.this.isPlaying = false;
                    RecordFreeStoryFragment.this.onPlaybackStopped();
                    return;
                default:
                    return;
            }
        }
    };
    private PageIndicatorAdapter pageIndicatorAdapter;
    private PageSnapHelper pagerHelper;
    private ImageView backgroundView;
    private ConstraintLayout contentLayout;
    /**
     * isPlaying follows the service broadcasts. isRecording is set in onStart2 and cleared in
     * onSaved and onError.
     */
    private boolean isPlaying;
    private boolean isRecording;
    private ImageView playButton;
    private TextView playLabel;
    private ImageView playingAnimView;
    private ImageView recordButton;
    private TextView recordLabel;
    private ImageView recordingAnimView;

    private StoryPage currentPage;
    /**
     * Fetched on the first startRecording; null means no take has been started on this fragment
     * yet.
     */
    private RecordManager recorder;
    private TextView nextRecordLabel;
    private RecyclerView stateRecycler;
    private Animation rotateAnim;

    /**
     * The segments list is also what the indicator adapter counts, so every add or remove here is
     * followed by notifyDataSetChanged.
     */
    private VoiceWork storyInfo;

    private ImageView stopRecordButton;
    private TextView timeView;
    /**
     * All three are System.currentTimeMillis stamps; onSaved turns recordStopTime minus
     * recordStartTime into the page duration.
     */
    private long playStartTime;
    private long recordStartTime;
    private long recordStopTime;

    /**
     * Drops the last page when it has no audio, so an unused trailing page is not saved. save
     * calls this only when some page has audio, so an empty last page means at least two pages and
     * lastIndex - 2 is never negative. Example: three pages, last one empty, current index 2.
     * lastIndex is 3, index 2 is removed, and since 2 >= 2 the current index moves to 1 and the UI
     * is refreshed for that page.
     */
    private void removeEmptyTrailingPage() {
        int lastIndex = this.storyInfo.getSegments().size();
        if (lastIndex > 0 && TextUtils.isEmpty(this.storyInfo.getSegments().get(lastIndex - 1).getAudioPath())) {
            this.storyInfo.getSegments().remove(lastIndex - 1);
            this.stateRecycler.getAdapter().notifyDataSetChanged();
            if (this.currentPageIndex >= lastIndex - 1) {
                this.currentPageIndex = lastIndex - 2;
                this.currentPage = this.storyInfo.getSegments().get(this.currentPageIndex);
                this.stateRecycler.scrollToPosition(this.currentPageIndex);
                updateStateForPage();
            }
        }
    }

    /**
     * The output lives under the app's external "story" directory, in a subfolder per current user
     * id, with the folder created on demand. A random UUID names each file, so a retake gets a new
     * file rather than overwriting the old one.
     */
    private String createRecordFilePath() {
        File pcmFile = new File(AppManager.getInstance().getContext().getExternalFilesDir("story") + File.separator + AppManager.getInstance().getDeviceController().getCurrentUserId() + File.separator);
        if (!pcmFile.exists()) {
            pcmFile.mkdirs();
        }
        return pcmFile + File.separator + UUID.randomUUID().toString() + ".wav";
    }

    /**
     * Includes the current page's own duration, because getElapsedUntilPage sums inclusively.
     */
    private int getCurrentPageElapsed() {
        return getElapsedUntilPage(this.currentPageIndex);
    }

    /**
     * Sums the durations of pages 0 through index inclusive; an index of -1 skips the loop and
     * gives 0. Example: durations 5000, 7000 and 3000 with index 1 give 12000.
     */
    private int getElapsedUntilPage(int index) {
        int elapsedTime = 0;
        for (int i = 0; i <= index; i++) {
            elapsedTime += this.storyInfo.getSegments().get(i).getDuration();
        }
        return elapsedTime;
    }

    private int getTotalDuration() {
        int totalTime = 0;
        for (StoryPage page : this.storyInfo.getSegments()) {
            totalTime += page.getDuration();
        }
        return totalTime;
    }

    /**
     * The two loops together cover every page once, so the result equals getTotalDuration. A page
     * being re-recorded was reset to 0 by startRecording, so adding the live take to this total
     * does not count that page twice.
     */
    private int getTotalDurationOfAllPages() {
        int elapsedTime = 0;
        for (int i = 0; i <= this.currentPageIndex; i++) {
            elapsedTime += this.storyInfo.getSegments().get(i).getDuration();
        }
        for (int i = this.currentPageIndex + 1; i < this.storyInfo.getSegments().size(); i++) {
            elapsedTime += this.storyInfo.getSegments().get(i).getDuration();
        }
        return elapsedTime;
    }

    /**
     * Finds the views, wires the record, stop, play and next-page clicks, and sets up the page
     * strip and its snap listener.
     */
    private void bindViews(View view) {
        this.contentLayout = (ConstraintLayout) view.findViewById(R.id.cl_content);
        this.backgroundView = (ImageView) view.findViewById(R.id.iv_background);
        this.timeView = (TextView) view.findViewById(R.id.tv_time);
        this.recordButton = (ImageView) view.findViewById(R.id.iv_record);
        this.playButton = (ImageView) view.findViewById(R.id.iv_play);
        this.recordLabel = (TextView) view.findViewById(R.id.tv_record);
        this.playLabel = (TextView) view.findViewById(R.id.tv_play);
        this.nextRecordLabel = (TextView) view.findViewById(R.id.tv_record_next);
        this.stopRecordButton = (ImageView) view.findViewById(R.id.iv_stop_record);
        this.recordingAnimView = (ImageView) view.findViewById(R.id.iv_recording_anim);
        this.recordButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                RecordFreeStoryFragment.this.startRecording();
            }
        });
        this.stopRecordButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                RecordFreeStoryFragment.this.stopRecording();
            }
        });
        this.playButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // While idle the page's audio path is passed as both tag and path to start
                // playback; while playing, playOrStop is used so the same press stops it.
                if (!RecordFreeStoryFragment.this.isPlaying) {
                    RecordFreeStoryFragment.this.mediaPlayBinder.playPath(RecordFreeStoryFragment.this.currentPage.getAudioPath(), RecordFreeStoryFragment.this.currentPage.getAudioPath());
                } else {
                    RecordFreeStoryFragment.this.mediaPlayBinder.playOrStop(RecordFreeStoryFragment.this.currentPage.getAudioPath(), RecordFreeStoryFragment.this.currentPage.getAudioPath());
                }
            }
        });
        this.nextRecordLabel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Appends an empty page and scrolls to it. The current page only changes when the
                // snap helper later reports the new position through onPageSelected.
                StoryPage storyPage = new StoryPage();
                RecordFreeStoryFragment.this.storyInfo.getSegments().add(storyPage);
                RecordFreeStoryFragment.this.stateRecycler.getAdapter().notifyDataSetChanged();
                RecordFreeStoryFragment.this.stateRecycler.smoothScrollToPosition(RecordFreeStoryFragment.this.storyInfo.getSegments().size() - 1);
            }
        });
        // Starts disabled; updateUiForState decides afterwards when moving to a new page is
        // allowed.
        this.nextRecordLabel.setClickable(false);
        this.playingAnimView = (ImageView) view.findViewById(R.id.iv_playing_anim);
        this.rotateAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.image_rotate);
        this.rotateAnim.setInterpolator(new LinearInterpolator());
        this.stateRecycler = (RecyclerView) view.findViewById(R.id.rv_record_state);
        // Orientation 0 is horizontal, so pages are laid out side by side.
        this.stateRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), 0, false));
        PageIndicatorAdapter pageIndicatorAdapter2 = new PageIndicatorAdapter();
        this.pageIndicatorAdapter = pageIndicatorAdapter2;
        this.stateRecycler.setAdapter(pageIndicatorAdapter2);
        this.pagerHelper = new PageSnapHelper(new PageSnapHelper.PageSelectListener() {

            @Override
            public void onPageSelected(int position) {
                AppLog.debug("record", "onPageSelected" + position);
                if (RecordFreeStoryFragment.this.currentPageIndex != position) {
                    RecordFreeStoryFragment.this.currentPageIndex = position;
                    if (RecordFreeStoryFragment.this.isPlaying) {
                        RecordFreeStoryFragment.this.mediaPlayBinder.stopPlayback();
                    }
                    if (RecordFreeStoryFragment.this.recorder != null && RecordFreeStoryFragment.this.recorder.isRecording()) {
                        RecordFreeStoryFragment.this.stopRecording();
                    }
                    RecordFreeStoryFragment.this.currentPage = RecordFreeStoryFragment.this.storyInfo.getSegments().get(position);
                    RecordFreeStoryFragment.this.stateRecycler.post(new Runnable() {

                        @Override
                        public void run() {
                            RecordFreeStoryFragment.this.updateStateForPage();
                        }
                    });
                }
            }
        });
        this.pagerHelper.attachToRecyclerView(this.stateRecycler);
    }

    /**
     * The story is stored in the fragment arguments under the key that onCreate reads back.
     */
    public static RecordFreeStoryFragment newInstance(VoiceWork storyInfo2) {
        RecordFreeStoryFragment fragment = new RecordFreeStoryFragment();
        Bundle args = new Bundle();
        args.putParcelable("INTENT_KEY_RECORD_STORY_INFO", storyInfo2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * If a take is in progress, the recording controls stay as they are; only the playback tick is
     * cancelled.
     */
    private void onPlaybackStopped() {
        this.isPlaying = false;
        if (!this.isRecording) {
            updateUiForState(STATE_RECORDED);
        }
        this.handler.removeCallbacks(this.elapsedUpdater);
    }

    /**
     * A page with no audio path shows the idle controls; any other page shows the recorded
     * controls.
     */
    private void updateStateForPage() {
        if (TextUtils.isEmpty(this.currentPage.getAudioPath())) {
            updateUiForState(STATE_IDLE);
        } else {
            updateUiForState(STATE_RECORDED);
        }
    }

    /**
     * The switch applies the per-state look, then shared rules run after it and override it:
     * reaching the cap disables next-page, a page without audio disables play and next-page, and
     * next-page is enabled only on the last page while under the cap. Example: three pages, on
     * index 1 with audio, next-page stays disabled because it is not the last page.
     */
    private void updateUiForState(int state) {
        switch (state) {
            case STATE_IDLE:
                ViewStyles.setImageFromResource(getActivity(), this.recordButton, "ic_story_start");
                this.recordLabel.setText(R.string.start_record_audio);
                this.nextRecordLabel.setClickable(false);
                updateButtonStyle(this.nextRecordLabel);
                ViewStyles.setImageFromResource(getActivity(), this.playButton, "ic_story_play_unclickable");
                this.playButton.setClickable(false);
                this.playLabel.setText(R.string.play_record_audio);
                break;
            case STATE_RECORDING:
                // INVISIBLE, so the record button keeps its layout space while the stop button is
                // shown.
                this.recordButton.setVisibility(View.INVISIBLE);
                this.stopRecordButton.setVisibility(View.VISIBLE);
                this.recordingAnimView.setVisibility(View.VISIBLE);
                this.recordingAnimView.startAnimation(this.rotateAnim);
                this.recordLabel.setText(R.string.stop_record_audio);
                this.pageIndicatorAdapter.setSelectedPosition(this.pagerHelper.getCurrentPosition());
                this.playLabel.setText(R.string.play_record_audio);
                break;
            case STATE_RECORDED:
                this.recordingAnimView.clearAnimation();
                this.recordButton.setVisibility(View.VISIBLE);
                this.stopRecordButton.setVisibility(View.GONE);
                this.recordingAnimView.setVisibility(View.GONE);
                this.recordLabel.setText(R.string.start_record_audio);
                this.pageIndicatorAdapter.setSelectedPosition(-1);
                this.nextRecordLabel.setClickable(true);
                updateButtonStyle(this.nextRecordLabel);
                ViewStyles.setImageFromResource(getActivity(), this.playButton, "ic_story_play");
                ViewStyles.setImageFromResource(getActivity(), this.recordButton, "ic_story_restart");
                this.recordLabel.setText(R.string.restart_record_audio);
                this.playButton.setClickable(true);
                this.playingAnimView.clearAnimation();
                this.playingAnimView.setVisibility(View.GONE);
                this.playLabel.setText(R.string.play_record_audio);
                break;
            case STATE_PLAYING:
                ViewStyles.setImageFromResource(getActivity(), this.playButton, "ic_story_stop");
                this.playingAnimView.setVisibility(View.VISIBLE);
                this.playingAnimView.startAnimation(this.rotateAnim);
                this.pageIndicatorAdapter.setSelectedPosition(this.pagerHelper.getCurrentPosition());
                this.playLabel.setText(R.string.stop_play);
                break;
        }
        if (getTotalDuration() >= MAX_DURATION_MS) {
            this.nextRecordLabel.setClickable(false);
            updateButtonStyle(this.nextRecordLabel);
        }
        // These checks run after the switch, so they win over whatever the state branch set for
        // play and next-page.
        if (TextUtils.isEmpty(this.currentPage.getAudioPath())) {
            ViewStyles.setImageFromResource(getActivity(), this.playButton, "ic_story_play_unclickable");
            this.playButton.setClickable(false);
            this.nextRecordLabel.setClickable(false);
        } else if (this.currentPageIndex == this.storyInfo.getSegments().size() - 1 && getTotalDuration() < MAX_DURATION_MS) {
            this.nextRecordLabel.setClickable(true);
        } else {
            this.nextRecordLabel.setClickable(false);
        }
        // Applied once more here because the branches above change clickability without restyling
        // the label.
        updateButtonStyle(this.nextRecordLabel);
        if (this.recorder == null || !this.recorder.isRecording()) {
            // While a take runs, the progress tick owns the label. Otherwise it shows time through
            // the current page, e.g. pages of 5000 and 7000 ms on index 1 give formatSeconds(12)
            // over formatSeconds(1800).
            this.timeView.setText(DateUtils.formatSeconds(getCurrentPageElapsed() / 1000) + "/" + DateUtils.formatSeconds(1800));
        }
    }

    /**
     * The style follows the label's current clickable flag, so callers set clickability first and
     * restyle afterwards.
     */
    private void updateButtonStyle(TextView label) {
        if (label.isClickable()) {
            ViewStyles.setTextGradientStyle(label, "text_color_4", "color_6", "color_7", R.dimen.size_20);
        } else {
            ViewStyles.setTextHintStyle(label, "text_color_4", "color_3", R.dimen.size_0, null, R.dimen.size_20);
        }
    }

    private void showOvertimeHint() {
        DialogUtil.showMessage(getActivity(), getActivity().getString(R.string.story_overtime_hint));
    }

    private void showGuideDialog() {
        new ConfirmDialog.ConfirmDialogBuilder(getActivity()).setTitleRes(R.string.record_guide_title).setMessageRes(R.string.free_record_dialog_hint).setPositiveButton(R.string.got_it, new DialogInterface.OnClickListener() {

            @Override // android.content.DialogInterface.OnClickListener
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * Flag 1 is Context.BIND_AUTO_CREATE. Called from onResume and paired with unbindMediaService
     * in onPause, so the receiver and binding live only while the fragment is resumed.
     */
    private void bindMediaService() {
        IntentFilter mediaFilter = new IntentFilter("BROADCAST_ACTION_MEDIA_PLAYER");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(this.mediaReceiver, mediaFilter);
        getActivity().bindService(new Intent(getActivity(), MediaPlayService.class), this.serviceConnection, 1);
    }

    /**
     * Stops any playback and calls onPlaybackStopped directly so the playback tick and controls
     * reset at once. A page that already had audio loses its path and duration, so totals no
     * longer count the old take. The recording UI appears only when the recorder calls back
     * onStart2.
     */
    private void startRecording() {
        this.mediaPlayBinder.stopPlayback(true);
        if (this.isPlaying) {
            onPlaybackStopped();
        }
        if (!TextUtils.isEmpty(this.currentPage.getAudioPath())) {
            this.currentPage.setAudioPath("");
            this.currentPage.setDuration(0);
        }
        if (this.recorder == null) {
            this.recorder = AppManager.getInstance().getMessageCenter();
        }
        this.recorder.start(this);
    }

    /**
     * Stops playback if the binder is present, then drops the receiver and the binding that
     * bindMediaService set up.
     */
    private void unbindMediaService() {
        MediaPlayService.MediaPlayBinder playerBinder = this.mediaPlayBinder;
        if (playerBinder != null) {
            playerBinder.stopPlayback();
        }
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(this.mediaReceiver);
        getActivity().unbindService(this.serviceConnection);
    }

    /**
     * The stop time is stamped before stop() so onSaved can compute the take length; nothing
     * happens if no recorder was ever obtained.
     */
    private void stopRecording() {
        if (this.recorder != null) {
            this.recordStopTime = System.currentTimeMillis();
            this.recorder.stop();
        }
    }

    /**
     * Reapplies the themed background, images and text colours, and restyles the next-page label
     * for its current clickable state.
     */
    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        ViewStyles.setSimpleBackground(this.contentLayout, "color_4");
        ViewStyles.setImageFromResource(getActivity(), this.backgroundView, "ic_story_bg1");
        ViewStyles.setTextColorStyle(this.timeView, "text_color_6");
        ViewStyles.setImageFromResource(getActivity(), this.recordButton, "ic_story_start");
        ViewStyles.setImageFromResource(getActivity(), this.stopRecordButton, "ic_story_stop");
        ViewStyles.setImageFromResource(getActivity(), this.recordingAnimView, "ic_story_anime_recording");
        ViewStyles.setImageFromResource(getActivity(), this.playingAnimView, "ic_story_anime_recording");
        ViewStyles.setImageFromResource(getActivity(), this.recordButton, "ic_story_start");
        ViewStyles.setImageFromResource(getActivity(), this.playButton, "ic_story_play_unclickable");
        ViewStyles.setTextColorStyle(this.recordLabel, "text_color_5");
        ViewStyles.setTextColorStyle(this.playLabel, "text_color_5");
        updateButtonStyle(this.nextRecordLabel);
    }

    @Override
    public void onStart2() {
        this.handler.postDelayed(this.progressUpdater, UPDATE_INTERVAL_MS);
        this.recordStartTime = System.currentTimeMillis();
        this.isRecording = true;
        updateUiForState(STATE_RECORDING);
    }

    @Override
    public void onIdle() {
    }

    /**
     * True as soon as any page has a non-empty audio path; an empty segment list gives false.
     */
    public boolean hasRecordedContent() {
        if (this.storyInfo.getSegments().size() <= 0) {
            return false;
        }
        Iterator<StoryPage> it = this.storyInfo.getSegments().iterator();
        while (it.hasNext()) {
            if (!TextUtils.isEmpty(it.next().getAudioPath())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onRinging() {
        if (this.isRecording) {
            stopRecording();
        }
    }

    @Override // com.telbetia.sr.mobile.ui.voice.RecordStoryActivity.CallStateCallback
    public void onOffhook() {
        if (this.isRecording) {
            stopRecording();
        }
    }

    @Override // com.telbetia.sr.mobile.ui.voice.RecordStoryActivity.SaveListener
    public void save() {
        if (hasRecordedContent()) {
            AppLog.debug("record", "保存保存保存");
            removeEmptyTrailingPage();
            Intent saveRecordStoryIntent = new Intent(getActivity(), SaveRecordStoryActivity.class);
            saveRecordStoryIntent.putExtra("INTENT_KEY_RECORD_STORY_INFO", this.storyInfo);
            if (getActivity() != null) {
                saveRecordStoryIntent.putExtra("INTENT_KEY_CHECK_IN_TASK_ID", getActivity().getIntent().getStringExtra("INTENT_KEY_CHECK_IN_TASK_ID"));
                saveRecordStoryIntent.putExtra("INTENT_KEY_SPECIFIC_STORY_NAME", getActivity().getIntent().getStringExtra("INTENT_KEY_SPECIFIC_STORY_NAME"));
                saveRecordStoryIntent.putExtra("INTENT_KEY_CHECK_IN_SAVED_STORY_ID", getActivity().getIntent().getIntExtra("INTENT_KEY_CHECK_IN_SAVED_STORY_ID", -1));
            }
            // 10028 is the request code onActivityResult checks for to take back the saved story.
            startActivityForResult(saveRecordStoryIntent, 10028);
            return;
        }
        DialogUtil.showMessage(getActivity(), getString(R.string.please_record_first));
    }

    @Override // androidx.fragment.app.Fragment
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10028 && resultCode == -1) {
            this.storyInfo = (VoiceWork) data.getParcelableExtra("INTENT_KEY_RECORD_STORY_INFO");
            this.stateRecycler.scrollToPosition(0);
            this.currentPageIndex = 0;
            this.currentPage = this.storyInfo.getSegments().get(0);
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
            this.storyInfo = (VoiceWork) getArguments().getParcelable("INTENT_KEY_RECORD_STORY_INFO");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_record_story, container, false);
        bindViews(view);
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onError(String message) {
        // Clears the flag, stops the recording tick and resets the controls.
        this.isRecording = false;
        this.handler.removeCallbacks(this.progressUpdater);
        updateUiForState(STATE_RECORDED);
        updateStateForPage();
        AppLog.debug("record", "error" + message);
    }

    @Override
    public void onPause() {
        super.onPause();
        unbindMediaService();
        // The stop broadcast is not received once unbound, so playback's UI and tick end here.
        if (this.isPlaying) {
            onPlaybackStopped();
        }
        if (this.isRecording) {
            stopRecording();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        bindMediaService();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        onSkinChanged();
        if (this.storyInfo == null) {
            this.storyInfo = new VoiceWork();
            this.storyInfo.setType(1);
        }
        if (this.storyInfo.getSegments().size() == 0) {
            showGuideDialog();
            this.storyInfo.getSegments().add(new StoryPage());
        }
        this.currentPage = this.storyInfo.getSegment(0);
        updateStateForPage();
        super.onViewCreated(view, savedInstanceState);
    }

    @Override // audio.RecordManager.RecordListener
    public void onSaved(File file) {
        AppLog.debug("record", "file:" + file.getAbsolutePath());
        // Cancels both tick runnables, since the take is over and playback is not running at this
        // point.
        this.handler.removeCallbacksAndMessages(null);
        String wavFileFull = createRecordFilePath();
        // The raw PCM file is converted into a new WAV file; the page keeps both paths and plays
        // the WAV.
        AudioFileUtils.pcmToWavDefault(file.getPath(), wavFileFull);
        this.isRecording = false;
        this.currentPage.setPcmPath(file.getPath());
        this.currentPage.setAudioPath(wavFileFull);
        // Duration runs from onStart2 to the last stopRecording call, in milliseconds. Every stop,
        // a page change included, goes through stopRecording.
        this.currentPage.setDuration((int) (this.recordStopTime - this.recordStartTime));
        updateUiForState(STATE_RECORDED);
        this.hasSavedRecord = true;
    }

    /**
     * Runs the same stop sequence as the cap check in RecordProgressUpdater: stop the take, show
     * the overtime hint, then clear every pending runnable.
     */
    private class RecordTimeoutTask implements Runnable {

        @Override // java.lang.Runnable
        public void run() {
            AppLog.debug("TimeTime", "RecordTimeOutRunnable: " + System.currentTimeMillis());
            RecordFreeStoryFragment.this.stopRecording();
            RecordFreeStoryFragment.this.showOvertimeHint();
            RecordFreeStoryFragment.this.handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Shows playback position as time through all earlier pages plus time since playStartTime.
     * Example: earlier pages sum to 12000 ms and 3500 ms have played, giving formatSeconds(15). It
     * reposts itself each second until onPlaybackStopped removes it, and it stops reposting if
     * timeView is null.
     */
    private class ElapsedTimeUpdater implements Runnable {

        @Override // java.lang.Runnable
        public void run() {
            if (RecordFreeStoryFragment.this.timeView != null) {
                RecordFreeStoryFragment.this.timeView.setText(DateUtils.formatSeconds((int) (System.currentTimeMillis() - RecordFreeStoryFragment.this.playStartTime + RecordFreeStoryFragment.this.getElapsedUntilPage(RecordFreeStoryFragment.this.currentPageIndex - 1)) / 1000) + "/" + DateUtils.formatSeconds(1800));
                RecordFreeStoryFragment.this.handler.postDelayed(RecordFreeStoryFragment.this.elapsedUpdater, UPDATE_INTERVAL_MS);
            }
        }
    }

    /**
     * The next tick is posted before the check, and the cap branch then clears every pending
     * callback, which ends the loop. The label shows time through the current page, while the cap
     * uses all pages. Example: finished pages total 1,790,000 ms and the take is at 10,000 ms, so
     * 1,800,000 reaches the cap.
     */
    private class RecordProgressUpdater implements Runnable {

        @Override // java.lang.Runnable
        public void run() {
            if (RecordFreeStoryFragment.this.timeView != null) {
                RecordFreeStoryFragment.this.handler.postDelayed(RecordFreeStoryFragment.this.progressUpdater, UPDATE_INTERVAL_MS);
                int recordElapsed = (int) (System.currentTimeMillis() - RecordFreeStoryFragment.this.recordStartTime);
                int elapsedTime = RecordFreeStoryFragment.this.getCurrentPageElapsed() + recordElapsed;
                int elapsedRecordTime = RecordFreeStoryFragment.this.getTotalDurationOfAllPages() + recordElapsed;
                RecordFreeStoryFragment.this.timeView.setText(DateUtils.formatSeconds(elapsedTime / 1000) + "/" + DateUtils.formatSeconds(1800));
                // Reaching the 30-minute cap stops the take and shows the overtime hint.
                if (elapsedRecordTime >= MAX_DURATION_MS) {
                    RecordFreeStoryFragment.this.stopRecording();
                    RecordFreeStoryFragment.this.showOvertimeHint();
                    RecordFreeStoryFragment.this.handler.removeCallbacksAndMessages(null);
                }
            }
        }
    }

    /**
     * Shows one indicator per story page, labelled as position over page count. A looping frame
     * animation plays only on selectedPosition, and -1 means no page is animated.
     */
    private class PageIndicatorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Drawable ids for the six animation frames, looked up once when the adapter is created.
         */
        private ArrayList<Integer> flowFrameIds = new ArrayList<>();
        private int selectedPosition = -1;

        public PageIndicatorAdapter() {
            this.flowFrameIds.add(Integer.valueOf(AppManager.getInstance().getDataManager().getDrawableId("ic_story_flow1")));
            this.flowFrameIds.add(Integer.valueOf(AppManager.getInstance().getDataManager().getDrawableId("ic_story_flow2")));
            this.flowFrameIds.add(Integer.valueOf(AppManager.getInstance().getDataManager().getDrawableId("ic_story_flow3")));
            this.flowFrameIds.add(Integer.valueOf(AppManager.getInstance().getDataManager().getDrawableId("ic_story_flow4")));
            this.flowFrameIds.add(Integer.valueOf(AppManager.getInstance().getDataManager().getDrawableId("ic_story_flow5")));
            this.flowFrameIds.add(Integer.valueOf(AppManager.getInstance().getDataManager().getDrawableId("ic_story_flow6")));
        }

        /**
         * Rebinds every item, so the animation moves to the new position and stops on the rest.
         */
        public void setSelectedPosition(int position) {
            this.selectedPosition = position;
            notifyDataSetChanged();
        }

        @Override // androidx.recyclerview.widget.RecyclerView.Adapter
        public int getItemCount() {
            return RecordFreeStoryFragment.this.storyInfo.getSegments().size();
        }

        @Override // androidx.recyclerview.widget.RecyclerView.Adapter
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Example: position 0 of 3 gives "1/3"; the page number gets one colour span and the
            // "/3" part gets another.
            int pageNum = position + 1;
            PageViewHolder stateHolder = (PageViewHolder) holder;
            stateHolder.updateSkin();
            String pageNumText = pageNum + "/" + getItemCount();
            SpannableString ss = new SpannableString(pageNumText);
            ss.setSpan(new ForegroundColorSpan(AppManager.getInstance().getDataManager().getColor("text_color_2")), 0, String.valueOf(pageNum).length(), 33);
            ss.setSpan(new ForegroundColorSpan(AppManager.getInstance().getDataManager().getColor("text_color_3")), String.valueOf(pageNum).length(), pageNumText.length(), 17);
            stateHolder.pageNumberView.setText(ss);
            // A new animator is built on every bind and is handed the holder's previous one.
            stateHolder.loopAnimator = new FrameAnimator(stateHolder.animView, this.flowFrameIds, 100, null, stateHolder.loopAnimator);
            if (this.selectedPosition == position) {
                stateHolder.loopAnimator.start();
            } else {
                stateHolder.loopAnimator.stop();
            }
        }

        @Override // androidx.recyclerview.widget.RecyclerView.Adapter
        @NonNull
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            return new PageViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_record_state, viewGroup, false));
        }

        /**
         * Holds the page's background, number label and animation view, plus the animator from its
         * last bind so the next bind can pass it on.
         */
        private class PageViewHolder extends RecyclerViewSkinViewHolder {
            ImageView animView;
            ImageView backgroundView;
            private FrameAnimator loopAnimator;
            TextView pageNumberView;

            public PageViewHolder(View itemView) {
                super(itemView);
                this.backgroundView = (ImageView) itemView.findViewById(R.id.iv_record_state_bg);
                this.pageNumberView = (TextView) itemView.findViewById(R.id.tv_page_number);
                this.animView = (ImageView) itemView.findViewById(R.id.iv_record_anim);
            }

            @Override // com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder
            protected void onSkinChanged(Context context) {
                ViewStyles.setImageFromResource(context, this.backgroundView, "ic_story_recording");
            }
        }
    }
}
