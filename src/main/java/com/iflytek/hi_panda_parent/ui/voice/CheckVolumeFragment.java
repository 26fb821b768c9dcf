/*
 * Measures background volume before a story is recorded, then sends the user on or shows a
 * verdict. Once RecordStoryActivity reports that permission is granted, startCheck shows the
 * checking layout, starts the flow animation and starts the shared AudioRecorder from AppContext.
 * sampleVolume keeps a running total and count of valid readings, and finishCheck turns them into
 * an integer average. An average of 30 or less goes straight to the recording screen chosen by
 * recordType (0 for model story preview, 1 for free recording); a higher average shows a normal or
 * noisy result with buttons to check again or start recording. onPause cancels pending work and
 * stops the recorder, and onResume restarts a granted check that has no average yet.
 */
package com.iflytek.hi_panda_parent.ui.voice;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.model.story.ModelStoryResInfo;
import com.iflytek.hi_panda_parent.model.story.RecordStory;
import com.iflytek.hi_panda_parent.framework.AppContext;
import com.iflytek.hi_panda_parent.ui.base.BaseFragment;
import com.iflytek.hi_panda_parent.ui.shared.FrameAnimator;
import com.iflytek.hi_panda_parent.utility.ScreenUtils;
import com.iflytek.hi_panda_parent.utility.SkinUtils;
import com.iflytek.hi_panda_parent.utility.recorder.AudioRecorder;
import com.obsalin.android.common.log.Logger;

import java.util.ArrayList;

public class CheckVolumeFragment extends BaseFragment implements RecordStoryActivity.PermissionCallback {

    private LinearLayout contentLayout;
    private ImageView loadingView;
    private ImageView loadingBackground;
    private TextView checkingText;
    private ConstraintLayout checkingLayout;
    private ConstraintLayout resultLayout;
    private ImageView resultIcon;
    private TextView resultText;
    private TextView resultHint;
    private TextView checkAgainButton;
    private TextView startRecordButton;
    private TextView suggestionText;
    private ArrayList<Integer> frameIds;
    private FrameAnimator flowAnimation;
    /**
     * Defaults to 1, free recording. Only 0 and 1 lead anywhere in navigateToRecord.
     */
    private int recordType = 1;
    /**
     * Read from the arguments only when recordType is 0, the one case where navigateToRecord uses
     * it.
     */
    private ModelStoryResInfo modelStoryInfo;

    private static final int SAMPLE_INTERVAL = 200;
    private static final int TOTAL_TIME = 3000;

    /**
     * Set to true on grant and false on denial, so onResume can start a check that could not run
     * while the fragment was paused.
     */
    private boolean pendingCheck = false;
    /**
     * Null until the first startCheck, which is why onPause checks it before stopping.
     */
    private AudioRecorder volumeMeter;

    public CheckVolumeFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     * @return A new instance of fragment CheckVolumeFragment.
     */
    public static CheckVolumeFragment newInstance(int recordType, ModelStoryResInfo modelStoryInfo) {
        CheckVolumeFragment fragment = new CheckVolumeFragment();
        Bundle args = new Bundle();
        // Keys must match the ones onCreate reads back.
        args.putInt("INTENT_KEY_RECORD_STORY_TYPE", recordType);
        args.putParcelable("INTENT_KEY_MODEL_STORY_RES_INFO", modelStoryInfo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            recordType = getArguments().getInt("INTENT_KEY_RECORD_STORY_TYPE", 1);
            if(recordType == 0){
                modelStoryInfo = getArguments().getParcelable("INTENT_KEY_MODEL_STORY_RES_INFO");
            }
        }
    }

    /**
     * averageVolume above 0 marks a finished check, so onResume does not start another one.
     */
    int totalVolume = 0;
    int sampleCount = 0;
    int averageVolume = 0;
    /**
     * Created with the Looper of the thread that constructs the fragment, so its runnables run on
     * that thread.
     */
    Handler handler = new Handler();
    /**
     * Both runnables hold this fragment, so they can call sampleVolume and finishCheck.
     */
    Runnable sampleRunnable = new VolumeSampleRunnable(this);
    Runnable finishRunnable = new VolumeCheckFinishRunnable(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_check_volume, container, false);
        bindViews(view);
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onPause() {
        // 停止检测
        handler.removeCallbacksAndMessages(null);
        // Passing null to removeCallbacksAndMessages above drops both pending runnables. The
        // recorder is stopped only if it is still recording.
        if(volumeMeter != null && volumeMeter.isRecording()){
            volumeMeter.stop();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts again only when permission was granted and the average is still 0 or less. A
        // finished check keeps showing its result.
        if (pendingCheck) {
            if (averageVolume <= 0) {
                startCheck();
            }
        }
    }

    private void bindViews(View view) {
        contentLayout = (LinearLayout) view.findViewById(R.id.ll_content);
        loadingView = (ImageView) view.findViewById(R.id.iv_loading);
        loadingBackground = (ImageView) view.findViewById(R.id.iv_loading_background);
        checkingText = (TextView) view.findViewById(R.id.tv_checking_volume);
        checkingLayout = (ConstraintLayout) view.findViewById(R.id.cl_checking_volume);
        resultLayout = (ConstraintLayout) view.findViewById(R.id.cl_check_volume_result);
        resultIcon = (ImageView) view.findViewById(R.id.iv_volume_result);
        resultText = (TextView) view.findViewById(R.id.tv_volume_result);
        resultHint = (TextView) view.findViewById(R.id.tv_volume_result_hint);
        suggestionText = (TextView) view.findViewById(R.id.tv_environment_suggestion);

        startRecordButton = (TextView) view.findViewById(R.id.tv_start_record);
        // Both click listeners hold this fragment and call back into it.
        startRecordButton.setOnClickListener(new StartRecordClickListener(this));

        checkAgainButton = (TextView) view.findViewById(R.id.tv_check_again);
        checkAgainButton.setOnClickListener(new CheckAgainClickListener(this));
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        // onSkinReloaded also creates flowAnimation, which startCheck needs, so it must run before
        // any check can start.
        onSkinReloaded();

        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Requires bindViews and onSkinReloaded to have run. The recorder's callbacks reach this
     * fragment through VolumeRecordListener.
     */
    final void startCheck() {
        checkingLayout.setVisibility(View.VISIBLE);
        resultLayout.setVisibility(View.GONE);
        flowAnimation.start();

        volumeMeter = AppContext.getInstance().getRecorder();
        volumeMeter.start(new VolumeRecordListener(this));
    }

    /**
     * Replaces the fragment in R.id.fl_content after sending a tracking event. Type 1 starts from
     * a new RecordStory set to record type 1, and any other type does nothing.
     */
    final void navigateToRecord() {
        if(recordType == 0){
            ScreenUtils.trackEvent("click_model_record_story");
            ModelStoryPreviewFragment fragment = ModelStoryPreviewFragment.newInstance(modelStoryInfo);
            getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, fragment, "ModelStoryPreviewFragment").commit();
        }else if(recordType == 1){
            ScreenUtils.trackEvent("click_free_record_story");
            RecordStory freeRecordStory = new RecordStory();
            freeRecordStory.setRecordType(1);
            RecordFreeStoryFragment recordFreeFragment = RecordFreeStoryFragment.newInstance(freeRecordStory);
            getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, recordFreeFragment, "RecordFreeStoryFragment").commit();
        }
    }


    //获取权限
    @Override
    public void onDenied() {
        // Cleared so that a later onResume does not start a check without permission.
        pendingCheck = false;
    }

    @Override
    public void onGranted() {
        // Starts at once only when resumed; otherwise pendingCheck lets onResume start it.
        if (isAdded() && isResumed()) {
            startCheck();
        }
        pendingCheck = true;
    }

    /**
     * The reading is truncated to int, and negative values are ignored in both the total and the
     * count. For example, readings 40, -1 and 50 give a total of 90 over 2 samples.
     */
    final void sampleVolume(){
        int currentVolume = (int) volumeMeter.getVolume();
        if(currentVolume >= 0) {
            totalVolume += currentVolume;
            Logger.log("updateVolume", "vol:" + currentVolume + " totalVol:" + totalVolume);
            sampleCount++;
        }
    }

    /**
     * Stops the animation, the recorder and all pending handler work before showing the result, so
     * no sample arrives after the average is computed.
     */
    final void finishCheck(){
        flowAnimation.stop();
        volumeMeter.stop();
        handler.removeCallbacksAndMessages(null);
        checkingLayout.setVisibility(View.GONE);
        resultLayout.setVisibility(View.VISIBLE);
        // Integer division truncates: a total of 254 over 5 samples gives 50.
        averageVolume = totalVolume / sampleCount;
        resultText.setText(averageVolume + " " + getString(R.string.db));
        // Bands: 30 or less leaves this screen at once, 31 to 60 shows the normal hint, and 61 or
        // more shows the noisy hint. With an average of 50, the normal icon and text are shown.
        if(averageVolume <=30){
            navigateToRecord();
        }else if(averageVolume <= 60){
            SkinUtils.applySkinImage(getActivity(),resultIcon,"ic_result_normal");
            resultHint.setText(R.string.volume_result_normal);
        }else {
            SkinUtils.applySkinImage(getActivity(),resultIcon,"ic_result_noisy");
            resultHint.setText(R.string.volume_result_noisy);
        }
    }

    @Override
    protected void onSkinReloaded() {
        super.onSkinReloaded();
        SkinUtils.applyBackgroundColor(contentLayout,"color_4");
        SkinUtils.applyBackgroundImage(getContext(),(View) loadingBackground,"ic_story_check_bg");
        SkinUtils.applyTextColor(checkingText,"text_color_5");
        SkinUtils.applyTextStyle(startRecordButton,"text_color_4","color_6","color_7",R.dimen.size_20);
        SkinUtils.applyTextStyle(checkAgainButton,"text_color_5","color_5","color_5",R.dimen.size_20);
        SkinUtils.applyTextColor(resultText,"text_color_3");
        SkinUtils.applyTextColor(resultHint,"text_color_2");
        SkinUtils.applyTextColor(suggestionText,"text_color_5");

        //加载围绕图标的动画
        frameIds = new ArrayList<Integer>();
        frameIds.add(AppContext.getInstance().getResourceManager().getDrawableId("ic_story_flow1"));
        frameIds.add(AppContext.getInstance().getResourceManager().getDrawableId("ic_story_flow2"));
        frameIds.add(AppContext.getInstance().getResourceManager().getDrawableId("ic_story_flow3"));
        frameIds.add(AppContext.getInstance().getResourceManager().getDrawableId("ic_story_flow4"));
        frameIds.add(AppContext.getInstance().getResourceManager().getDrawableId("ic_story_flow5"));
        frameIds.add(AppContext.getInstance().getResourceManager().getDrawableId("ic_story_flow6"));
        // The current flowAnimation (null on the first load) is handed to the new FrameAnimator
        // built from the six skin frames.
        flowAnimation = new FrameAnimator(loadingView, frameIds,100,null,flowAnimation);
    }

}
