/*
 * Shows a listening and spoken-evaluation report for a window of 7 or 30 days ending today. When
 * the view is created, it sets up pull-to-refresh, scroll tracking and the radar chart, applies
 * the skin colours, and calls loadReport. loadReport works out the time window and sends the
 * request. When the request finishes, it hands the report to bindReport, which switches between
 * the data, no-evaluation and no-data layouts. The field rangeDays is shared state: the range
 * dialog's handlers set it and reload. The binding and the chart helper exist only between
 * onCreateView and onDestroyView.
 */
package com.telbetia.sr.mobile.ui.s01;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.statistics.ListeningReport;
import com.telbetia.sr.mobile.databinding.FragmentS01ChineseReportBinding;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.base.ScrollProgressHelper;
import com.telbetia.sr.mobile.ui.shared.RadarChartView;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.ListDialog;
import com.telbetia.sr.mobile.ui.shared.recycler_view.RecyclerViewListDecoration;
import com.telbetia.sr.mobile.utility.CommonUtils;
import com.telbetia.sr.mobile.utility.DateUtils;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.request.PendingTask;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class S01ReportChineseFragment extends S01ReportBaseFragment {

    /**
     * Day counts offered in the range dialog; the short one is also the starting value of
     * rangeDays.
     */
    private static final int SHORT_RANGE_DAYS = 7;
    private static final int LONG_RANGE_DAYS = 30;

    /**
     * Null before onCreateView and after onDestroyView; onSkinChanged checks for that.
     */
    private FragmentS01ChineseReportBinding binding;
    /**
     * Converts the report scroll view's offset into a progress value; getScrollProgress reports 0
     * while it is null.
     */
    private ScrollProgressHelper chartHelper;
    /**
     * Length of the report window in days, counting today; only the two dialog handlers change it,
     * and each then reloads.
     */
    private int rangeDays = SHORT_RANGE_DAYS;

    private void setupViews(@NonNull View view) {
        // The spinner's start offset is the status bar plus the size_44 height, and its end offset
        // is 64 dp further down, so the pull animation begins below that top area.
        binding.swipeRefreshLayout.setProgressViewOffset(false, CommonUtils.getStatusBarHeight() + getResources().getDimensionPixelSize(R.dimen.size_44), CommonUtils.getStatusBarHeight() + getResources().getDimensionPixelSize(R.dimen.size_44) + CommonUtils.dp2px(view.getContext(), 64.0f));
        binding.swipeRefreshLayout.setOnRefreshListener(this::loadReport);
        chartHelper = new ScrollProgressHelper();
        // The scroll span is screen width × 241 / 375, minus the status bar and size_44. The
        // multiplication comes first because 241 / 375 alone truncates to 0 in int arithmetic. On
        // a 1080 px wide screen the first term is 260280 / 375 = 694.
        chartHelper.bindScrollView(binding.svReport, 0, (CommonUtils.getScreenWidth() * 241 / 375) - CommonUtils.getStatusBarHeight() - getResources().getDimensionPixelSize(R.dimen.size_44), this::onChartScrolled);

        binding.tvDateRange.setOnClickListener(this::showRangeDialog);

        binding.radarChartView.disableRotationAnimation();
        // Three axes, each with an empty label and 100. Their order must match the values array
        // built in bindReport: fluency, accuracy, completeness.
        RadarChartView.Dimension[] dimensions = new RadarChartView.Dimension[3];
        for (int i = 0; i < 3; i++) {
            dimensions[i] = new RadarChartView.Dimension("", 100);
        }
        binding.radarChartView.setDimensions(dimensions);
        binding.radarChartView.setGridLevels(0, 0, 0);
        binding.radarChartView.setPointStyle(getResources().getDimensionPixelSize(R.dimen.size_2), getResources().getColor(R.color.orange_ff8200));
        binding.radarChartView.setMinDimensionValue(getResources().getDimensionPixelSize(R.dimen.size_5));

        // Sets the range label right away so it shows before any response; bindReport rewrites it
        // later. Adding -rangeDays + 1 moves back 6 days for a 7-day range, so today is the last
        // day shown.
        Calendar calendar = Calendar.getInstance();
        final String endDay = DateUtils.format(calendar.getTime(),"MM.dd");

        calendar.add(Calendar.DATE, -rangeDays + 1);

        final String beginDay = DateUtils.format(calendar.getTime(), "MM.dd");

        final String date = String.format(Locale.CHINA, "%1$s-%2$s", beginDay, endDay);
        binding.tvDateRange.setText(String.format(Locale.CHINA, "%s %s", getString(R.string.recent_several_days, rangeDays), date));
    }

    /**
     * Progress reaches the host only when it is an S01ReportActivity; a null activity after
     * detaching also fails the instanceof test.
     */
    private void onChartScrolled(float progress) {
        FragmentActivity activity = getActivity();
        if (activity instanceof S01ReportActivity) {
            ((S01ReportActivity) activity).updateToolbarAlpha(progress);
        }
    }

    /**
     * The label keeps the old range until the reload's response reaches bindReport.
     */
    private void onSelectShortRange(Dialog dialog, View view, ListDialog.NewSimpleAdapter.TextItem item) {
        dialog.dismiss();
        rangeDays = SHORT_RANGE_DAYS;
        loadReport();
    }

    private void onSelectLongRange(Dialog dialog, View view, ListDialog.NewSimpleAdapter.TextItem item) {
        dialog.dismiss();
        rangeDays = LONG_RANGE_DAYS;
        loadReport();
    }

    /**
     * Builds a cancellable two-item list. Each item carries its own selection handler, and the
     * same string resource formats both day counts.
     */
    private void showRangeDialog(View view) {
        ArrayList<ListDialog.NewSimpleAdapter.TextItem> list = new ArrayList<>();
        list.add(new ListDialog.NewSimpleAdapter.TextItem(view.getContext().getString(R.string.recent_several_days, SHORT_RANGE_DAYS), this::onSelectShortRange));
        list.add(new ListDialog.NewSimpleAdapter.TextItem(view.getContext().getString(R.string.recent_several_days, LONG_RANGE_DAYS), this::onSelectLongRange));

        ListDialog.Builder builder = new ListDialog.Builder(view.getContext()).setLayoutManager(new LinearLayoutManager(view.getContext())).setItemDecoration(new RecyclerViewListDecoration(view.getContext(), 1, false, false)).setAdapter(new ListDialog.NewSimpleAdapter(list)).setCancelable(true);
        builder.show();
    }

    public static S01ReportChineseFragment newInstance() {
        return new S01ReportChineseFragment();
    }

    /**
     * The request covers midnight of the window's first day through the current moment. For 30
     * days, the calendar moves back 29 days and its hour, minute and second are zeroed.
     */
    private void loadReport() {
        Calendar calendar = Calendar.getInstance();
        // Both end strings are taken before the calendar is changed, because add and set modify
        // this same instance.
        final String strToTime = DateUtils.format(calendar.getTime(),"yyyy-MM-dd HH:mm:ss");
        final String endDay = DateUtils.format(calendar.getTime(),"MM.dd");

        calendar.add(Calendar.DATE, -rangeDays + 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        final String fromTime = DateUtils.format(calendar.getTime(), "yyyy-MM-dd HH:mm:ss");
        final String beginDay = DateUtils.format(calendar.getTime(), "MM.dd");

        final String date = String.format(Locale.CHINA, "%1$s-%2$s", beginDay, endDay);
        // Local copy, so the callback labels the data with the day count this request was made
        // for, even if rangeDays changes before the response.
        int days = rangeDays;
        BaseApiRequest api = new BaseApiRequest();
        // doWork does nothing until api reports it is finished. The refresh spinner is then
        // stopped for both success and failure.
        api.bindToFragment(S01ReportChineseFragment.this, new PendingTask() {
            @Override
            public void doWork() {
                if (api.isFinished()) {
                    binding.swipeRefreshLayout.setRefreshing(false);
                    // A zero retryCount is the success path, and the report is read from extras
                    // under a fixed key. Any other count goes to the hint dialog instead.
                    if (api.retryCount == 0) {
                        ListeningReport result = (ListeningReport) api.extras.get("RESP_MAP_KEY_OBJECT");
                        bindReport(result, date, days);
                    } else {
                        DialogUtil.showHintDialog((BaseActivity) getActivity(), api.retryCount);
                    }
                }
            }
        });
        // Sent only after the callback is bound, so the finished state is seen by doWork.
        AppManager.getInstance().getS01Controller().requestChineseStatisticsReport(api, fromTime, strToTime);
    }

    /**
     * Called with the date label and the day count captured when the request was made, so the
     * heading matches the data returned.
     */
    private void bindReport(@NonNull ListeningReport report, String date, int days) {
        binding.tvDateRange.setText(String.format(Locale.CHINA, "%s %s", getString(R.string.recent_several_days, days), date));

        // No data only when listen duration and speak count are both zero. For example, a duration
        // of 0 with 3 speaks still shows the evaluation section.
        boolean hasData = !(report.getListenDuration() == 0.0f && report.getEvaluation().getSpeakTimes() == 0);

        if (hasData) {
            binding.tvOralEvaluation.setVisibility(View.VISIBLE);
            binding.layoutOralEvaluation.setVisibility(View.VISIBLE);
            binding.layoutNoData.setVisibility(View.GONE);

            binding.tvListenTimes.setVisibility(View.VISIBLE);
            binding.tvListenTimes.setText(String.format(Locale.CHINA, "%s%s", getString(R.string.listen_duration), DateUtils.formatDuration(binding.tvListenTimes.getContext(), report.getListenDuration())));

            binding.tvStudyDays.setVisibility(View.VISIBLE);
            binding.tvStudyDays.setText(getString(R.string.cumulative_study_some_days, report.getListenDay()));

            binding.tvSpeakTimesValue.setText(String.valueOf(report.getEvaluation().getSpeakTimes()));

            if (report.getEvaluation().getSpeakTimes() == 0) { // 有听音记录但是无评测
                binding.tvTopScore.setVisibility(View.GONE);
                binding.tvTopScoreValue.setVisibility(View.GONE);
                binding.tvTopScoreValueUnit.setVisibility(View.GONE);
                binding.tvComprehensiveScore.setVisibility(View.GONE);
                binding.tvComprehensiveScoreValue.setVisibility(View.GONE);
                binding.tvComprehensiveScoreUnit.setVisibility(View.GONE);
                binding.radarChartView.setVisibility(View.GONE);
                binding.ivPolygonBackground.setVisibility(View.GONE);
                binding.tvAccuracy.setVisibility(View.GONE);
                binding.tvFluency.setVisibility(View.GONE);
                binding.tvIntegrity.setVisibility(View.GONE);
            } else {
                binding.tvTopScore.setVisibility(View.VISIBLE);
                binding.tvTopScoreValue.setVisibility(View.VISIBLE);
                binding.tvTopScoreValueUnit.setVisibility(View.VISIBLE);
                binding.tvTopScoreValue.setText(String.valueOf(report.getEvaluation().getMaxScore()));

                binding.tvComprehensiveScore.setVisibility(View.VISIBLE);
                binding.tvComprehensiveScoreValue.setVisibility(View.VISIBLE);
                binding.tvComprehensiveScoreUnit.setVisibility(View.VISIBLE);
                binding.tvComprehensiveScoreValue.setText(String.valueOf(report.getEvaluation().getCurrentScore()));

                binding.radarChartView.setVisibility(View.VISIBLE);
                binding.ivPolygonBackground.setVisibility(View.VISIBLE);
                binding.tvAccuracy.setVisibility(View.VISIBLE);
                binding.tvFluency.setVisibility(View.VISIBLE);
                binding.tvIntegrity.setVisibility(View.VISIBLE);

                // Casting truncates each score, so 87.9 shows as 87. The index order is fluency,
                // accuracy, completeness and must match the three labels below and the chart axes.
                int[] values = new int[]{(int) (report.getEvaluation().getFluency()), (int) (report.getEvaluation().getAccuracy()), (int) (report.getEvaluation().getCompleteness())};
                binding.radarChartView.clearSeries();
                // Series are cleared before adding, so each reload draws one series rather than
                // stacking them.
                binding.radarChartView.addSeries(0, 0, getResources().getColor(R.color.orange_80ff6600), values);

                binding.tvFluency.setText(String.format(Locale.CHINA, "%s%d", getString(R.string.fluency), values[0]));
                binding.tvAccuracy.setText(String.format(Locale.CHINA, "%s%d", getString(R.string.accuracy), values[1]));
                binding.tvIntegrity.setText(String.format(Locale.CHINA, "%s%d", getString(R.string.integrity), values[2]));
            }
        } else {
            binding.layoutOralEvaluation.setVisibility(View.GONE);
            binding.tvOralEvaluation.setVisibility(View.GONE);

            binding.layoutNoData.setVisibility(View.VISIBLE);
            binding.tvNoData.setText(getString(R.string.recent_several_days_no_study_data, rangeDays));
        }
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        // No views exist before onCreateView or after onDestroyView, so there is nothing to
        // restyle then.
        if (binding == null) {
            return;
        }

        ViewStyles.swipeRefreshBuilder(binding.swipeRefreshLayout).applyColorScheme();
        // The date label gets a right-arrow drawable because tapping it opens the range dialog.
        ViewStyles.textBuilder(binding.tvDateRange).setTextColorByName("text_color_5").drawablePadding(-1, R.dimen.size_10).setRightDrawable("ic_right_arrow", R.dimen.size_6, R.dimen.size_10, R.dimen.size_5);
        ViewStyles.textBuilder(binding.tvListenTimes).setTextColorByName("text_color_3");
        ViewStyles.textBuilder(binding.tvStudyDays).setTextColorByName("text_color_5");
        ViewStyles.imageBuilder(binding.ivTopDivider).setFillColor("color_10");

        ViewStyles.textBuilder(binding.tvSpeakTimes).setTextColorByName("text_color_3");
        ViewStyles.textBuilder(binding.tvSpeakTimesValueUnit).setTextColorByName("text_color_3");
        ViewStyles.textBuilder(binding.tvTopScore).setTextColorByName("text_color_3");
        ViewStyles.textBuilder(binding.tvTopScoreValueUnit).setTextColorByName("text_color_3");
        ViewStyles.textBuilder(binding.tvComprehensiveScore).setTextColorByName("text_color_3");
        ViewStyles.textBuilder(binding.tvComprehensiveScoreUnit).setTextColorByName("text_color_3");

        ViewStyles.textBuilder(binding.tvSpeakTimesValue).setTextColorByName("text_color_2");
        ViewStyles.textBuilder(binding.tvTopScoreValue).setTextColorByName("text_color_2");
        ViewStyles.textBuilder(binding.tvComprehensiveScoreValue).setTextColorByName("text_color_2");

        ViewStyles.textBuilder(binding.tvAccuracy).setTextColorByName("text_color_3");
        ViewStyles.textBuilder(binding.tvIntegrity).setTextColorByName("text_color_3");
        ViewStyles.textBuilder(binding.tvFluency).setTextColorByName("text_color_3");

        // The no-data image is loaded through the skin builder, so it follows skin changes like
        // the text colours.
        ViewStyles.imageBuilder(binding.ivNoData).loadImage("ic_bilingual_report_default");
        ViewStyles.textBuilder(binding.tvNoData).setTextColorByName("text_color_3");
    }

    @Override
    public float getScrollProgress() {
        // Returns 0 once the view is destroyed, because chartHelper is cleared there.
        return chartHelper == null ? 0 : chartHelper.getProgress();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToParent is false because the fragment manager adds the returned root itself.
        binding = FragmentS01ChineseReportBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the views and the helper bound to the old scroll view. Later skin changes then
        // take the null check, and getScrollProgress returns 0.
        binding = null;
        chartHelper = null;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters. setupViews configures the bound views first, onSkinChanged then styles
        // them, and loadReport last starts the request that fills them.
        setupViews(view);
        onSkinChanged();
        loadReport();
    }

}
