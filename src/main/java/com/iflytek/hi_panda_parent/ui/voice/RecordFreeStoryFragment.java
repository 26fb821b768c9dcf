/*
 * Drives a multi-page free story recording screen in which each StoryPage gets its own audio clip,
 * recorded through the shared AudioRecorder and played back through a bound MediaPlayService.
 * Recorder callbacks, media-state broadcasts, page swipes on the horizontal page strip and
 * phone-call notifications from the host activity all feed into updateControls. updateControls
 * redraws the buttons from one of four integer states plus the current page's audio path. A single
 * Handler drives the one-second recording and playback clocks, so clearing it on finish or timeout
 * stops both. Page durations are summed cumulatively, so the displayed times and the 30-minute cap
 * cover the whole story rather than one page.
 */
package com.iflytek.hi_panda_parent.ui.voice;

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
import android.text.SpannableString;
import android.text.Spanned;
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

import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.data.story.RecordStory;
import com.iflytek.hi_panda_parent.data.story.StoryPage;
import com.iflytek.hi_panda_parent.framework.AppContext;
import com.iflytek.hi_panda_parent.ui.base.BaseFragment;
import com.iflytek.hi_panda_parent.ui.shared.pop_dialog.PopDialog2;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.RecyclerSnapHelper;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.iflytek.hi_panda_parent.ui.shared.FrameAnimator;
import com.iflytek.hi_panda_parent.utility.ToastUtil;
import com.iflytek.hi_panda_parent.utility.AudioConverter;
import com.iflytek.hi_panda_parent.utility.audio.AudioRecorder;
import com.iflytek.hi_panda_parent.utility.player.MediaPlayService;
import com.iflytek.hi_panda_parent.utility.SkinUtils;
import com.iflytek.hi_panda_parent.utility.DateUtil;
import com.obsalin.android.common.logging.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.UUID;

public class RecordFreeStoryFragment extends BaseFragment implements AudioRecorder.RecordCallback,RecordStoryActivity.RecordStoryListener,RecordStoryActivity.RecordStoryCallback {

	/**
	 * Display states understood by updateControls; other callers pass the matching literals 0 to 3
	 * directly.
	 */
	private static final int STATE_INITIAL = 0;
	private static final int STATE_RECORDING = 1;
	private static final int STATE_RECORDED = 2;
	private static final int STATE_PLAYING = 3;

	private ConstraintLayout contentLayout;
	private ImageView backgroundImage;
	private TextView timeText;
	private ImageView playButton;
	private ImageView stopButton;
	private ImageView recordButton;
	private ImageView recordingAnim;
	private ImageView playingAnim;
	private Animation rotateAnimation;
	private TextView recordText;
	private TextView playText;
	private TextView nextText;
	private RecordStateAdapter stateAdapter;
	RecyclerView stateList;
	private RecyclerSnapHelper snapHelper;

	/**
	 * True from the moment the player reports Start until stopPlaying runs; the play button and
	 * startRecording read it to decide whether playback must be stopped first.
	 */
	boolean stopPending;

	/**
	 * Index into recordStoryInfo's pages of the page on screen; each place that changes it also
	 * sets currentStory to the page at the same index.
	 */
	int currentPage = 0;
	private boolean isRecording;
	/**
	 * recordStartTime is set in onRecordStart and recordPauseTime in pauseRecording; their
	 * difference becomes the saved page duration.
	 */
	private long recordStartTime;
	private long recordPauseTime;
	private static final int UPDATE_INTERVAL_MS = 1000;
	/**
	 * 1000 * 60 * 30 = 1,800,000 ms, which is 30 minutes, the same limit shown as 1800 seconds
	 * after the slash in the time text.
	 */
	private static final int MAX_RECORD_DURATION_MS = 1000 * 60 * 30;
	RecordStory recordStoryInfo;
	AudioRecorder recorder;

	StoryPage currentStory;
	/**
	 * Page the running recording belongs to, captured at start so onRecordFinished writes to it
	 * even if the user swipes to another page meanwhile.
	 */
	private StoryPage recordingStory;

	public boolean recordChanged = false;
	/**
	 * Shared by the recording clock, the playback clock and the timeout runnable;
	 * removeCallbacksAndMessages(null) on it cancels all of them at once.
	 */
	Handler handler = new Handler();
	private RecordTimerRunnable recordTimerRunnable = new RecordTimerRunnable();
	PlayTimeRunnable playTimeRunnable = new PlayTimeRunnable();
	private TimeOutRunnable timeOutRunnable  =new TimeOutRunnable();
	MediaPlayService.LocalBinder mediaService;
	String mediaUrl = "";
	String mediaName = "";
	long playStartTime;
	/**
	 * Last state received from the media broadcast.
	 */
	MediaPlayService.MediaPlayerState playerState = MediaPlayService.MediaPlayerState.Idle;
	/**
	 * The binder is stored once the service connects; mediaService stays null until then.
	 */
	private ServiceConnection serviceConnection = new ServiceConnection(){
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			mediaService = (MediaPlayService.LocalBinder) service;
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			Logger.log("record","onServiceDisconnected:");
		}
	};

	private BroadcastReceiver mediaReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Broadcasts without a state extra are ignored.
			MediaPlayService.MediaPlayerState state = (MediaPlayService.MediaPlayerState) intent.getSerializableExtra(MediaPlayService.INTENT_KEY_MEDIA_PLAY_STATE);
			if (state == null){
				return;
			}
			playerState = state;
			switch (state){
				case Start:
					// Marking playback as pending makes the next play-button tap act as stop.
					stopPending = true;
					updateControls(3);
					Logger.log("record","MediaPlayerState.Start");
					// Removing before posting keeps only one playback clock running, even if Start
					// arrives twice.
					handler.removeCallbacks(playTimeRunnable);
					handler.post(playTimeRunnable);
					break;
				case Pause:
					updateControls(2);
					handler.removeCallbacks(playTimeRunnable);
					Logger.log("record","MediaPlayerState.Pause");
					break;
				// Completion is handled like Idle: both end in stopPlaying, which returns the
				// controls to the recorded state.
				case Completed:
					Logger.log("record","MediaPlayerState.Completed");
					// fall through
				case Idle:
					Logger.log("record","MediaPlayerState.Idle");
					stopPlaying();
					break;
				default:break;
			}
		}
	};

	public RecordFreeStoryFragment() {
		// Required empty public constructor
	}

	/**
	 * Stamps the stop time before asking the recorder to stop, so the duration computed in
	 * onRecordFinished ends here rather than when the callback arrives.
	 */
	final void pauseRecording(){
		if (recorder != null){
			recordPauseTime = System.currentTimeMillis();
			recorder.stop();
		}
	}

	/**
	 * Stops the recording and clears the handler in the same way as the cap check in
	 * RecordTimerRunnable.
	 */
	private class TimeOutRunnable implements Runnable{
		@Override
		public void run() {
			Logger.log("TimeTime","RecordTimeOutRunnable: " + System.currentTimeMillis());
			pauseRecording();
			showOvertimeHint();
			handler.removeCallbacksAndMessages(null);
		}
	}

	private void showOvertimeHint() {
		ToastUtil.show(getActivity(),getActivity().getString(R.string.story_overtime_hint));
	}

	/**
	 * Reschedules itself first on each tick; the displayed time is cumulative across pages.
	 */
	private class RecordTimerRunnable implements Runnable{
		@Override
		public void run() {
			if (timeText != null){
				handler.postDelayed(recordTimerRunnable, UPDATE_INTERVAL_MS);
				// Example: pages of 60000 ms and 0 ms with currentPage 1, five seconds into
				// recording: 60000 + 5000 = 65000 ms, shown as 65 seconds.
				int timerTime = (int) (System.currentTimeMillis() - recordStartTime);
				int currentTime = currentPageDuration() + timerTime;
				// durationAfterCurrent covers every page, so the cap counts the whole story plus
				// the clip being recorded.
				int totalTime = durationAfterCurrent() + timerTime;
				String currentTimeString = DateUtil.formatSeconds(currentTime / 1000);
				timeText.setText(currentTimeString + "/" + DateUtil.formatSeconds(1800));
				if (totalTime >= MAX_RECORD_DURATION_MS){
					pauseRecording();
					showOvertimeHint();
					// Clearing every callback also cancels this runnable's own reschedule posted
					// above.
					handler.removeCallbacksAndMessages(null);
				}
			}
		}
	}

	/**
	 * Ticks once a second while playback runs; the media receiver starts it and stopPlaying
	 * removes it.
	 */
	class PlayTimeRunnable implements Runnable{
		private PlayTimeRunnable() {
		}

		@Override
		public void run() {
			if (timeText != null){
				long passedTime = System.currentTimeMillis()  - playStartTime;
				// Sums only the earlier pages; for page 0 the loop does not run and the result is
				// 0. Example: page 0 lasted 40000 ms, currentPage is 1 and 3000 ms have played,
				// giving 43 seconds.
				int durationUntilLast = durationUpTo(currentPage - 1);
				String audioTimeString = DateUtil.formatSeconds((int) (passedTime + durationUntilLast) / 1000);
				timeText.setText(audioTimeString + "/" + DateUtil.formatSeconds(1800));
				handler.postDelayed(playTimeRunnable, UPDATE_INTERVAL_MS);
			}
		}
	}

	/**
	 * Order matters: playback is stopped, the current page's old clip is cleared so its duration
	 * drops to 0 and the recording clock does not count it twice, and only then does the recorder
	 * start with this fragment as callback.
	 */
	final void startRecording(){
		mediaService.stop(true);
		if (stopPending){
			stopPlaying();
		}
		if (!TextUtils.isEmpty(currentStory.getAudioPath())){
			currentStory.setAudioPath("");
			currentStory.setDuration(0);
		}
		// The recorder is fetched from AppContext once and then reused.
		if (recorder == null){
			recorder = AppContext.getInstance().getAudioRecorder();
		}
		recordingStory = currentStory;
		recorder.start(this);
	}

	/**
	 * Leaves the controls alone while recording so the recording state stays on screen.
	 */
	final void stopPlaying(){
		stopPending = false;
		if (!isRecording){
			updateControls(2);
		}
		handler.removeCallbacks(playTimeRunnable);
	}

	/**
	 * A page without audio shows the initial controls; a page with audio shows the recorded
	 * controls.
	 */
	final void refreshPlayState(){
		if (TextUtils.isEmpty(currentStory.getAudioPath())){
			updateControls(0);
		}else{
			updateControls(2);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 10028 && resultCode == Activity.RESULT_OK){
			recordStoryInfo = data.getParcelableExtra("INTENT_KEY_RECORD_STORY_INFO");
			stateList.scrollToPosition(0);
			currentPage = 0;
			currentStory = recordStoryInfo.getPages().get(0);
		}
	}

	@Override
	public void onSave() {
		if (hasRecorded()){
			Logger.log("record","保存保存保存");
			removeEmptyLastStory();
			Intent intent = new Intent(getActivity(), SaveRecordStoryActivity.class);
			intent.putExtra("INTENT_KEY_RECORD_STORY_INFO",recordStoryInfo);
			startActivityForResult(intent,10028);
		}else{
			ToastUtil.show(getActivity(),getString(R.string.please_record_first));
		}
	}

	/**
	 * Drops the last page only when it has no audio. Example: pages [a, b, empty] with currentPage
	 * 2 become [a, b], and currentPage moves to 1. onSave calls it only after hasRecorded, so some
	 * page has audio and at least one page remains.
	 */
	private void removeEmptyLastStory() {
		int size  = recordStoryInfo.getPages().size();
		if(size > 0){
			if(TextUtils.isEmpty(recordStoryInfo.getPages().get(size - 1).getAudioPath())){
				recordStoryInfo.getPages().remove(size - 1);
				stateAdapter.notifyDataSetChanged();
				if (currentPage >= size - 1) {
					currentPage = size - 2;
					currentStory = recordStoryInfo.getPages().get(currentPage);
					stateList.scrollToPosition(currentPage);
					refreshPlayState();
				}
			}
		}
	}

	/**
	 * Returns true as soon as any page has a non-empty audio path; an empty page list gives false.
	 */
	public boolean hasRecorded(){
		if (recordStoryInfo.getPages().size() > 0){
			for (StoryPage story: recordStoryInfo.getPages()) {
				if (!TextUtils.isEmpty(story.getAudioPath())){
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public void onIdle() {

	}

	@Override
	public void onRecordStart() {
		handler.postDelayed(recordTimerRunnable, UPDATE_INTERVAL_MS);
		recordStartTime = System.currentTimeMillis();
		isRecording = true;
		updateControls(1);
	}

	@Override
	public void onRecordFinished(File recordFile) {
		Logger.log("record", "file:" + recordFile.getAbsolutePath());
		handler.removeCallbacksAndMessages(null);
		String pcmFilePath = createRecordFilePath();
		AudioConverter.convert(recordFile.getPath(), pcmFilePath);
		isRecording = false;
		recordingStory.setRecordPath(recordFile.getPath());
		recordingStory.setAudioPath(pcmFilePath);
		// Example: started at 1000 ms and paused at 46000 ms gives a page duration of 45000 ms.
		int duration = (int) (recordPauseTime - recordStartTime);
		recordingStory.setDuration(duration);
		updateControls(2);
		recordChanged = true;
	}

	private void showRecordGuide() {
		new PopDialog2.PopDialogBuilder(getActivity())
				.setTitle(R.string.record_guide_title)
				.setMessage(R.string.free_record_dialog_hint)
				.setPositiveButton(R.string.got_it,(dialog,button) -> dialog.dismiss())
				.show();
	}

	/**
	 * Builds the story external files folder plus the user id folder plus a random UUID name
	 * ending in .wav, creating the folders if needed; the random name keeps each recording from
	 * overwriting an earlier one.
	 */
	private String createRecordFilePath() {
		File pcmPath = AppContext.getInstance().getContext().getExternalFilesDir("story");
		StringBuilder recordFilePath = new StringBuilder();
		recordFilePath.append(pcmPath);
		recordFilePath.append(File.separator);
		recordFilePath.append(AppContext.getInstance().getUserController().getUserId());
		recordFilePath.append(File.separator);
		File recordFile = new File(recordFilePath.toString());
		if (!recordFile.exists()) {
			recordFile.mkdirs();
		}
		recordFilePath.append(UUID.randomUUID().toString());
		recordFilePath.append(".wav");
		return recordFilePath.toString();
	}

	private int currentPageDuration() {
		return durationUpTo(this.currentPage);
	}

	/**
	 * Sums the durations of pages 0 through endPage inclusive; a negative endPage yields 0, and
	 * endPage must be below the page count.
	 */
	private int durationUpTo(int endPage){
		int duration = 0;
		for (int i = 0; i <= endPage; i++) {
			duration += recordStoryInfo.getPages().get(i).getDuration();
		}
		return duration;
	}


	/**
	 * Compared with the 30-minute cap in updateControls to decide whether another page may be
	 * added.
	 */
	private int totalDuration() {
		int durationTemp = 0;
		for (StoryPage page : recordStoryInfo.getPages()) {
			durationTemp += page.getDuration();
		}
		return durationTemp;
	}

	// Sums the pages up to and including the current one, then the pages after it
	private int durationAfterCurrent(){
		int durationTemp = 0;
		for (int i = 0; i <= this.currentPage; i++){
			durationTemp += recordStoryInfo.getPages().get(i).getDuration();
		}
		for (int i = this.currentPage + 1; i < recordStoryInfo.getPages().size(); i++){
			durationTemp += recordStoryInfo.getPages().get(i).getDuration();
		}
		return durationTemp;
	}

	/**
	 * Passes the story through the fragment arguments under the key that onCreate reads back.
	 */
	public static RecordFreeStoryFragment newInstance(RecordStory record) {
		RecordFreeStoryFragment fragment = new RecordFreeStoryFragment();
		Bundle args = new Bundle();
		args.putParcelable("INTENT_KEY_RECORD_STORY_INFO", record);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			recordStoryInfo = getArguments().getParcelable("INTENT_KEY_RECORD_STORY_INFO");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_record_story, container, false);
		bindViews(view);
		return view;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		onSkinReloaded();
		if (recordStoryInfo == null) {
			recordStoryInfo = new RecordStory();
			recordStoryInfo.setType(1);
		}
		if (recordStoryInfo.getPages().size() == 0) {
			showRecordGuide();
			recordStoryInfo.getPages().add(new StoryPage());
		}
		currentStory = recordStoryInfo.getPage(0);
		refreshPlayState();
		super.onViewCreated(view, savedInstanceState);
	}

	/**
	 * Wires the views and their listeners; it runs in onCreateView, before onViewCreated skins
	 * them.
	 */
	private void bindViews(View view) {
		contentLayout = view.findViewById(R.id.cl_content);
		backgroundImage = view.findViewById(R.id.iv_background);
		timeText = view.findViewById(R.id.tv_time);

		recordButton = view.findViewById(R.id.iv_record);
		playButton = view.findViewById(R.id.iv_play);

		recordText = view.findViewById(R.id.tv_record);
		playText = view.findViewById(R.id.tv_play);
		nextText = view.findViewById(R.id.tv_record_next);

		stopButton = view.findViewById(R.id.iv_stop_record);
		recordingAnim = view.findViewById(R.id.iv_recording_anim);

		recordButton.setOnClickListener((view1) -> {
			// The record button is set INVISIBLE for the recording state, so this switch picks
			// between a plain start and a stop-then-start.
			switch (recordButton.getVisibility()){
				case View.VISIBLE:
					// 执行录音
					startRecording();
					break;
				case View.INVISIBLE:
					// 结束播放
					stopPlaying();
					startRecording();
					break;
				default:break;
			}
		});

		stopButton.setOnClickListener((view1) -> {
			// Stop only acts during a recording; the rest happens when onRecordFinished arrives.
			if (isRecording) {
				pauseRecording();
			}
		});
		playButton.setOnClickListener((view1) -> {
			if (hasRecorded()){
				Logger.log("record","点击播放点击播放点击播放");
				// stopPending makes this a toggle: while playback is under way it stops, otherwise
				// it plays the current page's clip and stamps the start time for PlayTimeRunnable.
				if (stopPending){
					stopPlaying();
					mediaService.stop(true);
				}else{
					playStartTime = System.currentTimeMillis();
					mediaService.startPlay(currentStory.getAudioPath(),(long)currentPageDuration());
				}
			}
		});
		nextText.setOnClickListener((view1) -> {
			// Appends a blank page and moves onto it; updateControls leaves this button clickable
			// only on the last page that has audio.
			stopPlaying();
			StoryPage page = new StoryPage();
			recordStoryInfo.getPages().add(page);
			currentStory = page;
			currentPage += 1;
			stateAdapter.setAnimatingPosition(-1);
			stateList.scrollToPosition(currentPage);
			refreshPlayState();
		});
		// setOnClickListener marks a view clickable, so clickability is reset afterwards;
		// updateControls decides it from then on.
		nextText.setClickable(false);
		playingAnim = view.findViewById(R.id.iv_playing_anim);
		rotateAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.image_rotate);
		rotateAnimation.setInterpolator(new LinearInterpolator());
		stateList = view.findViewById(R.id.rv_record_state);
		stateList.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
		stateAdapter = new RecordStateAdapter();
		stateList.setAdapter(stateAdapter);
		// A swipe to another page stops playback and switches the current page; the controls are
		// redrawn only when not recording, so the recording controls stay.
		snapHelper = new RecyclerSnapHelper(new RecyclerSnapHelper.OnPageChangedListener() {
			@Override
			public void onPageChanged(int oldPage, int newPage) {
				stopPlaying();
				RecordFreeStoryFragment.this.currentPage = newPage;
				currentStory = recordStoryInfo.getPage(newPage);
				stateAdapter.setAnimatingPosition(-1);
				if(!isRecording){
					refreshPlayState();
				}
			}
		});
		snapHelper.attach(stateList);
	}

	@Override
	public void onRinging() {
		if (isRecording){
			pauseRecording();
		}
	}

	@Override
	public void onOffhook() {
		if (isRecording){
			pauseRecording();
		}
	}

	@Override
	public void onError(String error) {
		// An error clears the recording flag, stops the recording tick and resets the controls.
		isRecording = false;
		handler.removeCallbacks(recordTimerRunnable);
		updateControls(2);
		Logger.log("record", "error" + error);
	}

	@Override
	public void onPause() {
		super.onPause();
		unbindMediaService();
		stopPlaying();
		if (isRecording) {
			pauseRecording();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		bindMediaService();
	}

	private void unbindMediaService(){
		// Playback is paused before the receiver and binding are released.
		if (mediaService != null){
			mediaService.pause();
		}
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mediaReceiver);
		getActivity().unbindService(serviceConnection);
	}

	private void bindMediaService(){
		// The receiver reads the player state from local broadcasts with this action;
		// BIND_AUTO_CREATE creates the service if it is not running.
		IntentFilter intentFilter = new IntentFilter("BROADCAST_ACTION_MEDIA_PLAYER");
		LocalBroadcastManager.getInstance(this.getActivity()).registerReceiver(mediaReceiver, intentFilter);
		Intent intent = new Intent(getActivity(), MediaPlayService.class);
		getActivity().bindService(intent,serviceConnection, Context.BIND_AUTO_CREATE);
	}

	@Override
	protected void onSkinReloaded() {
		super.onSkinReloaded();
		SkinUtils.setBackgroundColor(contentLayout, "color_4");
		SkinUtils.setImageDrawable(getActivity(), backgroundImage, "ic_story_bg1");
		SkinUtils.setTextColor(timeText, "text_color_6");


		SkinUtils.setImageDrawable(getActivity(), recordButton, "ic_story_start");
		SkinUtils.setImageDrawable(getActivity(), stopButton, "ic_story_stop");
		SkinUtils.setImageDrawable(getActivity(), recordingAnim, "ic_story_anime_recording");
		SkinUtils.setImageDrawable(getActivity(), playingAnim, "ic_story_anime_recording");

		SkinUtils.setImageDrawable(getActivity(), recordButton, "ic_story_start");
		SkinUtils.setImageDrawable(getActivity(), playButton, "ic_story_play_unclickable");
		SkinUtils.setTextColor(recordText, "text_color_5");
		SkinUtils.setTextColor(playText, "text_color_5");
		applyTextStyle(nextText);
	}

	/**
	 * Redraws the controls for the given state, then applies rules shared by all states: next-page
	 * availability, the play button for a page without audio, and the time text.
	 */
	final void updateControls(int state) {
		switch (state) {
			case STATE_INITIAL:
				SkinUtils.setImageDrawable(getActivity(), recordButton, "ic_story_start");
				recordText.setText(R.string.start_record_audio);
				nextText.setClickable(false);
				applyTextStyle(nextText);

				SkinUtils.setImageDrawable(getActivity(), playButton, "ic_story_play_unclickable");
				playButton.setClickable(false);
				playText.setText(R.string.play_record_audio);
				break;
			case STATE_RECORDING:
				recordButton.setVisibility(View.INVISIBLE);
				stopButton.setVisibility(View.VISIBLE);

				recordingAnim.setVisibility(View.VISIBLE);
				recordingAnim.startAnimation(rotateAnimation);
				recordText.setText(R.string.stop_record_audio);
				// Starts the frame animation on the strip item for the current page.
				stateAdapter.setAnimatingPosition(snapHelper.getCurrentPosition());
				playText.setText(R.string.play_record_audio);
				break;
			case STATE_PLAYING:
				SkinUtils.setImageDrawable(getActivity(), playButton, "ic_story_stop");
				playingAnim.setVisibility(View.VISIBLE);
				playingAnim.startAnimation(rotateAnimation);
				stateAdapter.setAnimatingPosition(snapHelper.getCurrentPosition());
				playText.setText(R.string.stop_play);
				break;
			case STATE_RECORDED:
				recordingAnim.clearAnimation();
				recordButton.setVisibility(View.VISIBLE);
				stopButton.setVisibility(View.GONE);
				recordingAnim.setVisibility(View.GONE);
				recordText.setText(R.string.start_record_audio);
				stateAdapter.setAnimatingPosition(-1);
				nextText.setClickable(true);
				applyTextStyle(nextText);

				SkinUtils.setImageDrawable(getActivity(), playButton, "ic_story_play");
				SkinUtils.setImageDrawable(getActivity(), recordButton, "ic_story_restart");
				recordText.setText(R.string.restart_record_audio);
				playButton.setClickable(true);

				playingAnim.clearAnimation();
				playingAnim.setVisibility(View.GONE);
				playText.setText(R.string.play_record_audio);
				break;
				default:break;
		}
		// Once the story reaches the 30-minute total, no further page can be added.
		if (totalDuration() >= MAX_RECORD_DURATION_MS){
			nextText.setClickable(false);
			applyTextStyle(nextText);
		}
		// Example: on page 2 of 3 with audio and 20 minutes in total, next is enabled; on page 1
		// it is disabled, and it is also disabled for any page without audio.
		if (TextUtils.isEmpty(currentStory.getAudioPath())) {
			SkinUtils.setImageDrawable(getActivity(), playButton, "ic_story_play_unclickable");
			playButton.setClickable(false);
			nextText.setClickable(false);
		} else if (currentPage == recordStoryInfo.getPages().size() - 1 && totalDuration() < MAX_RECORD_DURATION_MS) {
			nextText.setClickable(true);
		} else {
			nextText.setClickable(false);
		}
		applyTextStyle(nextText);
		// While recording, the timer runnable owns the time text, so it is only rewritten here
		// when no recording is running, with the cumulative time through the current page.
		if (recorder == null || !recorder.isRecording()){
			String timeString = DateUtil.formatSeconds(currentPageDuration() / 1000) + "/" + DateUtil.formatSeconds(1800);
			timeText.setText(timeString);

		}
	}

	/**
	 * Clickable text gets the filled button style and other text the bordered one, so this must
	 * follow every clickability change.
	 */
	private void applyTextStyle(TextView next) {
		if (next.isClickable()){
			SkinUtils.setButtonStyle(next, "text_color_4", "color_6", "color_7", R.dimen.size_20);
		}else {
			SkinUtils.setBorderButtonStyle(next, "text_color_4", "color_3", R.dimen.size_0, null, R.dimen.size_20);
		}
	}

	/**
	 * Page strip with one item per story page; only the item at animatingPosition plays its frame
	 * animation, and -1 matches none.
	 */
	private class RecordStateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
		private int animatingPosition = -1;
		private ArrayList<Integer> frameIds = new ArrayList<>();

		public RecordStateAdapter(){
			frameIds.add(AppContext.getInstance().getSkinManager().getDrawableId("ic_story_flow1"));
			frameIds.add(AppContext.getInstance().getSkinManager().getDrawableId("ic_story_flow2"));
			frameIds.add(AppContext.getInstance().getSkinManager().getDrawableId("ic_story_flow3"));
			frameIds.add(AppContext.getInstance().getSkinManager().getDrawableId("ic_story_flow4"));
			frameIds.add(AppContext.getInstance().getSkinManager().getDrawableId("ic_story_flow5"));
			frameIds.add(AppContext.getInstance().getSkinManager().getDrawableId("ic_story_flow6"));
		}

		/**
		 * Rebinds every item so the old animating item stops and the new one starts.
		 */
		public void setAnimatingPosition(int currentPage) {
			this.animatingPosition = currentPage;
			notifyDataSetChanged();
		}

		@Override
		public int getItemCount() {
			return recordStoryInfo.getPages().size();
		}

		@Override
		public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
			StateViewHolder stateViewHolder = (StateViewHolder) holder;
			stateViewHolder.refreshSkin();
			// Example: position 1 of 3 gives "2/3", where "2" gets text_color_2 and "/3" gets
			// text_color_3.
			String pageString = (position + 1) + "/" + getItemCount();
			SpannableString pageInfoSpan = new SpannableString(pageString);
			String prefix = String.valueOf(position + 1);
			pageInfoSpan.setSpan(new ForegroundColorSpan(AppContext.getInstance().getSkinManager().getColor("text_color_2")), 0, prefix.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			pageInfoSpan.setSpan(new ForegroundColorSpan(AppContext.getInstance().getSkinManager().getColor("text_color_3")), prefix.length(), pageString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			stateViewHolder.pageNumberText.setText(pageInfoSpan);

			// A new FrameAnimator over the six flow frames is built on each bind and receives the
			// holder's previous animator.
			stateViewHolder.frameAnimator = new FrameAnimator(stateViewHolder.animImage, frameIds, 100, null, stateViewHolder.frameAnimator);

			if (animatingPosition == position) {
				stateViewHolder.frameAnimator.start();
			}else{
				stateViewHolder.frameAnimator.stop();
			}
		}

		@NonNull
		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
			return new StateViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_record_state, parent, false));
		}

		private class StateViewHolder extends RecyclerViewSkinViewHolder {


			private FrameAnimator frameAnimator;

			ImageView stateBackground;
			TextView pageNumberText;
			ImageView animImage;

			public StateViewHolder(View itemView) {
				super(itemView);
				stateBackground = itemView.findViewById(R.id.iv_record_state_bg);
				pageNumberText = itemView.findViewById(R.id.tv_page_number);
				animImage = itemView.findViewById(R.id.iv_record_anim);
			}

			@Override
			protected void applySkin(Context context) {
				SkinUtils.setImageDrawable(context, stateBackground, "ic_story_recording");
			}
		}
	}
}
