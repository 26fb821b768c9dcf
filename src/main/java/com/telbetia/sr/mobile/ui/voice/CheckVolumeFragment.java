/*
 * Checks ambient noise before a story recording and then moves on to the recording screen.
 * startCheck shows the checking view with a frame animation and starts the shared RecordManager.
 * Once it reports a start, volumeSampler reads its volume every 200 ms and finishCheckTask ends
 * the check after 3 s. finishCheck averages the non-negative readings: 30 or less opens the next
 * page at once, otherwise the result view offers starting anyway or checking again. The host
 * activity drives the check through onStartRecording and onCancel, and onPause removes every
 * pending callback and stops the recorder.
 */
package com.telbetia.sr.mobile.ui.voice;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.voice.StoryContent;
import com.telbetia.sr.mobile.controller.voice.VoiceWork;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.base.BaseFragment;
import com.telbetia.sr.mobile.ui.shared.FrameAnimator;
import com.telbetia.sr.mobile.utility.CommonUtils;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.utils.AppLog;

import java.io.File;
import java.util.ArrayList;

import audio.RecordManager;

public class CheckVolumeFragment extends BaseFragment implements RecordStoryActivity.RecordFragmentCallback{

    /**
     * One reading every 200 ms over 3000 ms gives roughly 15 readings per check.
     */
    private static final int SAMPLE_INTERVAL_MS = 200;
    private static final int CHECK_DURATION_MS = 3000;
    private LinearLayout contentLayout;
    private ImageView loadingImage;
    private ImageView loadingBackground;
    private TextView checkingVolumeText;
    private ConstraintLayout checkingLayout;
    private ConstraintLayout resultLayout;
    private ImageView resultImage;
    private TextView volumeResultText;
    private TextView resultHintText;
    private TextView startRecordText;
    private TextView checkAgainText;
    private TextView suggestionText;

    /**
     * Frame drawables for the checking animation, rebuilt on each skin change.
     */
    private ArrayList<Integer> flowImageIds;
    private FrameAnimator flowAnimator;
    /**
     * 0 opens the model story preview and 1 the free recording page; stays 1 when no argument is
     * given.
     */
    private int storyType = 1;
    private StoryContent modelStoryInfo;
    //录音管理器
    private RecordManager volumeChecker;
    /**
     * Set by onStartRecording and cleared by onCancel; onResume restarts a check only while it is
     * true.
     */
    private boolean isVisibleToUser = false;
    /**
     * Running sum and count of readings for the current check, reset when the recorder reports a
     * start; averageVolume holds their integer quotient once finishCheck runs.
     */
    private int totalVolume = 0;
    private int sampleCount = 0;
    private int averageVolume = 0;
    /**
     * Both runnables are posted here, and finishCheck and onPause clear them together with
     * removeCallbacksAndMessages(null).
     */
    private Handler handler = new Handler();

    private Runnable volumeSampler = new Runnable() {
        @Override
        public void run() {
            // Reschedules itself before sampling, so it keeps firing every SAMPLE_INTERVAL_MS
            // until the handler's callbacks are removed.
            handler.postDelayed(volumeSampler, SAMPLE_INTERVAL_MS);
            sampleVolume();
        }
    };

    private Runnable finishCheckTask = new Runnable() {
        @Override
        public void run() {
            finishCheck();
        }
    };

    private void bindViews(View view) {
        contentLayout = view.findViewById(R.id.ll_content);
        loadingImage = view.findViewById(R.id.iv_loading);
        loadingBackground = view.findViewById(R.id.iv_loading_background);
        checkingVolumeText = view.findViewById(R.id.tv_checking_volume);
        checkingLayout = view.findViewById(R.id.cl_checking_volume);
        resultLayout = view.findViewById(R.id.cl_check_volume_result);
        resultImage = view.findViewById(R.id.iv_volume_result);
        volumeResultText = view.findViewById(R.id.tv_volume_result);
        resultHintText = view.findViewById(R.id.tv_volume_result_hint);
        suggestionText = view.findViewById(R.id.tv_environment_suggestion);
        startRecordText = view.findViewById(R.id.tv_start_record);
        startRecordText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openNextPage();
            }
        });
        checkAgainText = view.findViewById(R.id.tv_check_again);
        checkAgainText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startCheck();
            }
        });
    }

    /**
     * 创建fragment 的方法，参数为录音的类型和模仿录音时的模仿故事信息
     */
    public static CheckVolumeFragment newInstance(int storyType, StoryContent modelStoryInfo){
        // Arguments are read back in onCreate, where the model story is only taken when the type
        // is 0.
        CheckVolumeFragment fragment = new CheckVolumeFragment();
        Bundle args = new Bundle();
        args.putInt("INTENT_KEY_RECORD_STORY_TYPE", storyType);
        args.putParcelable("INTENT_KEY_MODEL_STORY_RES_INFO", modelStoryInfo);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Also called from the check-again button; the counters are reset only in onStart2, so
     * readings begin once the recorder is actually running.
     */
    private void startCheck(){
        checkingLayout.setVisibility(View.VISIBLE);
        resultLayout.setVisibility(View.GONE);
        flowAnimator.restart();
        volumeChecker = AppManager.getInstance().getMessageCenter();
        volumeChecker.start(new RecordManager.RecordListener() {
            @Override
            public void onStart2() {
                totalVolume = 0;
                sampleCount = 0;
                averageVolume = 0;
                // Timing starts from the recorder's start report, not from the button press: the
                // first sample runs immediately and the check ends 3 s later.
                handler.postDelayed(volumeSampler, 0);
                handler.postDelayed(finishCheckTask, CHECK_DURATION_MS);
            }

            @Override
            public void onError(String error) {
                // On a recorder error the check finishes right away, with the average computed
                // from whatever readings are held.
                handler.post(finishCheckTask);
            }

            @Override
            public void onSaved(File audioFile) {

            }
        });
    }

    private void openNextPage(){
        // Replaces the activity's fl_content container with the page for the story type and logs a
        // click report; any type other than 0 or 1 leaves the fragment in place.
        if (storyType == 0) {
            CommonUtils.reportDeviceHomeFunctionClick("click_model_record_story");
            ModelStoryPreviewFragment modelRecoderFragment = ModelStoryPreviewFragment.newInstance(modelStoryInfo);
            FragmentManager mFragmentManager = getActivity().getSupportFragmentManager();
            mFragmentManager.beginTransaction().replace(R.id.fl_content, modelRecoderFragment, "ModelStoryPreviewFragment")
                    .commit();
        } else if (storyType == 1) {//自由录音
            CommonUtils.reportDeviceHomeFunctionClick("click_free_record_story");
            VoiceWork audioStoryPageInfo = new VoiceWork();
            audioStoryPageInfo.setType(1);
            RecordFreeStoryFragment freeStoryRecorderFragment = RecordFreeStoryFragment.newInstance(audioStoryPageInfo);
            FragmentManager mFragmentManager = getActivity().getSupportFragmentManager();
            mFragmentManager.beginTransaction().replace(R.id.fl_content, freeStoryRecorderFragment, "RecordFreeStoryFragment")
                    .commit();
        }
    }

    /**
     * Stops the animation, the recorder and any pending sampler before showing the result, so no
     * further readings are added after the average is taken.
     */
    private void finishCheck(){
        flowAnimator.stop();
        volumeChecker.stop();
        handler.removeCallbacksAndMessages(null);
        checkingLayout.setVisibility(View.GONE);
        resultLayout.setVisibility(View.VISIBLE);
        // Integer division, and with no readings the average is 0, which passes the check.
        // Example: readings summing to 700 over 15 samples give 46, shown as the normal result.
        averageVolume =  sampleCount > 0 ? totalVolume/sampleCount : 0;
        volumeResultText.setText(averageVolume + " " + getString(R.string.db));
        if(averageVolume <= 30){//不大于30，检查通过
            openNextPage();
        } else if(averageVolume <= 60) {//30-60 噪音较小
            ViewStyles.setImageFromResource(getActivity(), resultImage, "ic_result_normal");
            resultHintText.setText(R.string.volume_result_normal);
        } else {//大于60 噪音较喧闹
            ViewStyles.setImageFromResource(getActivity(), resultImage, "ic_result_noisy");
            resultHintText.setText(R.string.volume_result_noisy);
        }
    }

    /**
     * The reading is truncated to int; negative values are dropped without counting, so they do
     * not lower the average.
     */
    private void sampleVolume(){
        int volume = (int) volumeChecker.getVolume();
        if(volume < 0){
            return;
        }
        totalVolume += volume;
        AppLog.debug("updateVolume", "vol:" + volume + " totalVol:" + totalVolume);
        sampleCount ++;
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        ViewStyles.setSimpleBackground(contentLayout, "color_4");
        ViewStyles.loadBackgroundImage(getContext(), loadingBackground, "ic_story_check_bg");
        ViewStyles.setTextColorStyle(checkingVolumeText, "text_color_5");
        ViewStyles.setTextGradientStyle(startRecordText, "text_color_4", "color_6", "color_7",
                R.dimen.size_20);
        ViewStyles.setTextGradientStyle(checkAgainText, "text_color_5", "color_5", "color_5",
                R.dimen.size_20);
        ViewStyles.setTextColorStyle(volumeResultText, "text_color_3");
        ViewStyles.setTextColorStyle(resultHintText, "text_color_2");
        ViewStyles.setTextColorStyle(suggestionText, "text_color_5");

        // The six flow drawables are looked up by name for the current skin; the previous
        // animator, null on the first call, is passed as the last argument.
        flowImageIds = new ArrayList<>();
        flowImageIds.add(AppManager.getInstance().getDataManager().getDrawableId("ic_story_flow1"));
        flowImageIds.add(AppManager.getInstance().getDataManager().getDrawableId("ic_story_flow2"));
        flowImageIds.add(AppManager.getInstance().getDataManager().getDrawableId("ic_story_flow3"));
        flowImageIds.add(AppManager.getInstance().getDataManager().getDrawableId("ic_story_flow4"));
        flowImageIds.add(AppManager.getInstance().getDataManager().getDrawableId("ic_story_flow5"));
        flowImageIds.add(AppManager.getInstance().getDataManager().getDrawableId("ic_story_flow6"));
        flowAnimator = new FrameAnimator(loadingImage, flowImageIds, 100, null, flowAnimator);
    }

    @Override
    public void onStartRecording() {
        // Starts at once only when the fragment is attached and resumed; otherwise the flag set
        // below lets onResume start it later.
        if(isAdded() && this.isResumed()){
            startCheck();
        }
        isVisibleToUser = true;
    }

    @Override
    public void onCancel() {
        isVisibleToUser = false;
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            storyType = getArguments().getInt("INTENT_KEY_RECORD_STORY_TYPE",
                    1);
            if(storyType == 0){
                modelStoryInfo = getArguments().getParcelable("INTENT_KEY_MODEL_STORY_RES_INFO");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_check_volume, container, false);
        bindViews(rootView);
        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onPause() {
        // Drops the sampler and finish task so no check completes while paused; the recorder is
        // stopped only if it is still recording.
        handler.removeCallbacksAndMessages(null);
        if(volumeChecker != null && volumeChecker.isRecording()){
            volumeChecker.stop();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if(isVisibleToUser){
            // A positive average means a check already finished, so returning to the page does not
            // repeat it; an average of 0, meaning no check yet or a silent result, starts a new
            // one.
            if(averageVolume <= 0){
                startCheck();
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // The skin is applied before super so the views bound in onCreateView are styled and
        // flowAnimator exists before any startCheck calls restart on it.
        onSkinChanged();
        super.onViewCreated(view, savedInstanceState);
    }
}
