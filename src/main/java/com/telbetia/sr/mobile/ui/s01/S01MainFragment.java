/*
 * Shows today's usage summary for the current device: study time, speaking count, today's plan
 * progress and a seven-bar weekly chart, plus a link to the report screen. loadSummary asks the
 * S01 controller for usage statistics and passes the StatisticsSummary to bindSummary when the
 * request succeeds. It runs on pull to refresh, on a device id change, or when the page becomes
 * visible while resumed. binding exists only between onCreateView and onDestroyView, so
 * bindSummary and onSkinChanged return early when it is null.
 */
package com.telbetia.sr.mobile.ui.s01;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.device.Device;
import com.telbetia.sr.mobile.controller.statistics.StatisticsSummary;
import com.telbetia.sr.mobile.databinding.FragmentS01MainBinding;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.home.HomeFragment;
import com.telbetia.sr.mobile.utility.DateUtils;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;
import com.obsalin.android.common.utils.AndroidUtils;

import java.util.Date;
import java.util.Locale;

public class S01MainFragment extends HomeFragment {

    private FragmentS01MainBinding binding;

    private void initViews() {
        // The top margin is replaced by the status bar height so the content starts below it; the
        // other margins are kept.
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) binding.swipeRefreshLayout.getLayoutParams();
        // only handle top margin
        params.topMargin = AndroidUtils.getStatusBarHeight(binding.swipeRefreshLayout.getContext());
        binding.swipeRefreshLayout.setLayoutParams(params);
        binding.swipeRefreshLayout.setOnRefreshListener(this::loadSummary);
        binding.reportLayout.setOnClickListener(this::openReport);
    }

    private void openReport(View v) {
        Intent intent = new Intent(v.getContext(), S01ReportActivity.class);
        startActivity(intent);
    }

    public static S01MainFragment newInstance() {
        return new S01MainFragment();
    }

    private void loadSummary() {
        final BaseApiRequest request = new BaseApiRequest();
        request.bindToFragment(this, new PendingTask() {
            @Override
            public void doWork() {
                // The spinner is switched on while fetching, so loads started by a device change
                // or by becoming visible also show progress, not just pull to refresh.
                if (request.state == OurRequest.ResRequestState.Getting) {
                    binding.swipeRefreshLayout.setRefreshing(true);
                } else if (request.isFinished()) {
                    binding.swipeRefreshLayout.setRefreshing(false);
                    // retryCount 0 means success and the summary object is bound; otherwise the
                    // hosting activity, cast to BaseActivity, shows the hint dialog.
                    if (request.retryCount == 0) {
                        StatisticsSummary summary = (StatisticsSummary) request.extras
                                .get("RESP_MAP_KEY_OBJECT");
                        bindSummary(summary);
                    } else {
                        DialogUtil.showHintDialog((BaseActivity) getActivity(), request.retryCount);
                    }
                }
            }
        });
        AppManager.getInstance().getS01Controller().requestUsageStatistics(request);
    }

    /**
     * Scales a chart bar to percent of the size_80 dimension using integer math. Example: if
     * size_80 is 200 px, 45 percent gives 90 px. A zero height also zeroes the width so the bar
     * disappears. A later non-zero height restores the size_10 width, but only if the width had
     * been zeroed.
     */
    private void setBarHeight(ImageView imageView, int percent) {
        int dimensionPixelSize = getResources().getDimensionPixelSize(R.dimen.size_80);
        int height = dimensionPixelSize * percent / 100;
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) imageView.getLayoutParams();
        params.height = height;
        if (height == 0) {
            params.width = 0;
        } else if (params.width == 0){
            params.width = getResources().getDimensionPixelSize(R.dimen.size_10);
        }
        imageView.setLayoutParams(params);
    }

    private void bindSummary(StatisticsSummary summary) {
        // detached or deleted already
        if(null == binding) {
            return;
        }
        // The date label is refreshed on every bind, including the empty case below.
        binding.dateText.setText(DateUtils.format(new Date(), "M月d日"));
        // A null summary resets the card to zeros, hides the plan section and flattens the chart;
        // onDeviceIdChanged relies on this to clear the previous device's data before reloading.
        if (summary == null) {
            binding.studyDurationContentText.setText("0");
            binding.studyDurationUnitText.setText(R.string.minute_unit);
            binding.speakTimesCountText.setText("0");
            binding.usageRightDivider.setVisibility(View.GONE);
            binding.studyPlanLayout.setVisibility(View.GONE);
            binding.weeklyStudyDurationValueText.setText(null);
            setBarHeight(binding.studyDurationOne, 0);
            setBarHeight(binding.studyDurationTwo, 0);
            setBarHeight(binding.studyDurationThree, 0);
            setBarHeight(binding.studyDurationFour, 0);
            setBarHeight(binding.studyDurationFive, 0);
            setBarHeight(binding.studyDurationSix, 0);
            setBarHeight(binding.studyDurationSeven, 0);
            return;
        }

        float durationF = summary.getTodayStudyDuration();
        // Negative durations are shown as 0.
        if (durationF < 0) {
            durationF = 0;
        }
        // The duration is in minutes and rounded up; below 60 it shows as whole minutes, so 12.3
        // shows as 13.
        int ceil = (int) Math.ceil(durationF);
        if (ceil < 60) {
            binding.studyDurationContentText.setText(String.valueOf(ceil));
            binding.studyDurationUnitText.setText(R.string.minute_unit);
        } else {
            // From 60 up the value is shown in hours with one decimal, and a trailing .0 is
            // dropped. So 90 becomes 1.5 and 120 becomes 2, while 59.2 rounds up to 60 and gives
            // 0.987 h, shown as 1. Locale.CHINA keeps the decimal separator a dot.
            float hour = durationF / 60f;
            String durationText = String.format(Locale.CHINA, "%.1f", hour);
            if (durationText.endsWith(".0")) {
                durationText = durationText.substring(0, durationText.length() - 2);
            }
            binding.studyDurationContentText.setText(durationText);
            binding.studyDurationUnitText.setText(R.string.hour_unit);
        }
        binding.speakTimesCountText.setText(String.valueOf(summary.getTodaySpeakTimes()));

        int planTotal = summary.getTodayTotalPlans();
        // With no plans today, the plan section and the divider before it are hidden; otherwise
        // they show finished over total, such as 2 and /5.
        if (planTotal <= 0) {
            binding.usageRightDivider.setVisibility(View.GONE);
            binding.studyPlanLayout.setVisibility(View.GONE);
        } else {
            binding.usageRightDivider.setVisibility(View.VISIBLE);
            binding.studyPlanLayout.setVisibility(View.VISIBLE);
            binding.planCompleteCountText.setText(String.valueOf(summary.getTodayFinishedPlans()));
            binding.planTotalCountText.setText(String.format(Locale.CHINA, "/%d", planTotal));
        }

        binding.weeklyStudyDurationValueText.setText(summary.getWeekDurationText(getContext()));
        // The seven bars take their heights from getDayPercent with indexes 0 to 6, in layout
        // order.
        setBarHeight(binding.studyDurationOne, summary.getDayPercent(0));
        setBarHeight(binding.studyDurationTwo, summary.getDayPercent(1));
        setBarHeight(binding.studyDurationThree, summary.getDayPercent(2));
        setBarHeight(binding.studyDurationFour, summary.getDayPercent(3));
        setBarHeight(binding.studyDurationFive, summary.getDayPercent(4));
        setBarHeight(binding.studyDurationSix, summary.getDayPercent(5));
        setBarHeight(binding.studyDurationSeven, summary.getDayPercent(6));
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        // Without a view there is nothing to style, so the call returns when binding is null.
        if(null == binding) {
            return;
        }

        ViewStyles.textBuilder(binding.deviceNameText).setTextColorByName("text_color_3");

        ViewStyles.swipeRefreshBuilder(binding.swipeRefreshLayout).applyColorScheme();

        ViewStyles.textBuilder(binding.usageTodayText).setTextColorByName("text_color_3");

        ViewStyles.textBuilder(binding.dateText).setTextColorByName("text_color_5");
        ViewStyles.imageBuilder(binding.usageLeftDivider).setFillColor("color_8");
        ViewStyles.imageBuilder(binding.usageRightDivider).setFillColor("color_8");

        ViewStyles.textBuilder(binding.studyDurationText).setTextColorByName("text_color_3");
        ViewStyles.textBuilder(binding.speakTimesText).setTextColorByName("text_color_3");
        ViewStyles.textBuilder(binding.completePlanText).setTextColorByName("text_color_3");

        ViewStyles.textBuilder(binding.studyDurationContentText).setTextColorByName("text_color_2");
        ViewStyles.textBuilder(binding.studyDurationUnitText).setTextColorByName("text_color_3");
        ViewStyles.textBuilder(binding.speakTimesCountText).setTextColorByName("text_color_2");
        ViewStyles.textBuilder(binding.speakTimesUnitText).setTextColorByName("text_color_3");
        ViewStyles.textBuilder(binding.planCompleteCountText).setTextColorByName("text_color_2");
        ViewStyles.textBuilder(binding.planTotalCountText).setTextColorByName("text_color_3");

        ViewStyles.textBuilder(binding.weeklyStudyDurationText).setTextColorByName("text_color_3");
        ViewStyles.textBuilder(binding.weeklyStudyDurationValueText).setTextColorByName("text_color_5");

        ViewStyles.textBuilder(binding.studyDurationOneText).setTextColorByName("text_color_5");
        ViewStyles.textBuilder(binding.studyDurationTwoText).setTextColorByName("text_color_5");
        ViewStyles.textBuilder(binding.studyDurationThreeText).setTextColorByName("text_color_5");
        ViewStyles.textBuilder(binding.studyDurationFourText).setTextColorByName("text_color_5");
        ViewStyles.textBuilder(binding.studyDurationFiveText).setTextColorByName("text_color_5");
        ViewStyles.textBuilder(binding.studyDurationSixText).setTextColorByName("text_color_5");
        ViewStyles.textBuilder(binding.studyDurationSevenText).setTextColorByName("text_color_5");

        ViewStyles.textBuilder(binding.reportText).setTextColorByName("text_color_3");
        ViewStyles.imageBuilder(binding.reportArrow).loadImage("ic_right_arrow_large_heavy");
    }

    @Override
    protected void onDeviceIdChanged(String newDeviceId) {
        // A new device replaces the shown name, clears the old summary through bindSummary(null)
        // and loads the new one.
        binding.deviceNameText.setText(AppManager.getInstance().getDeviceController().getCurrentDevice().getBindNickname());
        bindSummary(null);
        loadSummary();
    }

    @Override
    protected void onDeviceInfoChanged(Device newDevice) {
        // Only the name is updated here; the summary stays as it was.
        binding.deviceNameText.setText(newDevice.getBindNickname());
    }

    @Override
    protected void onDeviceConfigChanged() {

    }

    @Override
    protected void onOperationConfigChanged() {

    }

    @Override
    protected void onConfigStateChanged() {

    }

    @Override
    protected void applyStatusBarStyle() {
        setLightStatusBar(true);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The binding is created here and dropped in onDestroyView, so any view work outside the
        // lifecycle callbacks must check it for null.
        binding = FragmentS01MainBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the binding releases the destroyed view and makes bindSummary and onSkinChanged
        // skip late calls.
        binding = null;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // No load starts here; data comes from setUserVisibleHint, pull to refresh or a device id
        // change.
        initViews();
        onSkinChanged();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Loads only when the page becomes visible while already resumed, so a page that is not
        // shown does not request statistics.
        if (isVisibleToUser && isResumed()) {
            loadSummary();
        }
    }
}
