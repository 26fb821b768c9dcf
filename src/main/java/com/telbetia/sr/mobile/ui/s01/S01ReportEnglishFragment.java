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
import androidx.recyclerview.widget.RecyclerView;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.statistics.ListeningReport;
import com.telbetia.sr.mobile.databinding.FragmentS01EnglishReportBinding;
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
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Shows the English listening and spoken-evaluation report for the last DEFAULT_DAYS or LONG_DAYS
 * days. A pull-to-refresh or a range choice reloads it, and the collapsing header's scroll
 * progress is reported to the host activity.
 */
public class S01ReportEnglishFragment extends S01ReportBaseFragment{
    private static final int DEFAULT_DAYS = 7;

    private static final int LONG_DAYS = 30;

    private int days = DEFAULT_DAYS;

    private FragmentS01EnglishReportBinding binding;

    private ScrollProgressHelper headerHelper;

    private void initViews(View view){
        // The refresh spinner starts just below the status bar plus the 44-size toolbar and
        // travels another 64dp, so it is never hidden behind the overlaid toolbar.
        binding.refreshLayout.setProgressViewOffset(false,
                CommonUtils.getStatusBarHeight() + getResources().getDimensionPixelSize(R.dimen.size_44),
                CommonUtils.getStatusBarHeight() + getResources().getDimensionPixelSize(R.dimen.size_44) + CommonUtils.dp2px(view.getContext(), 64));
        binding.refreshLayout.setOnRefreshListener(this::loadReport);

        headerHelper = new ScrollProgressHelper();
        // Header progress runs from 0 to the header height, less the bars. The header is 241/375
        // of the screen width, so a 1080px-wide screen gives 694px; with a 60px status bar and a
        // 132px toolbar that is 502px of scroll.
        headerHelper.attach(binding.scrollView,
                0, CommonUtils.getScreenWidth() * 241 / 375 - CommonUtils.getStatusBarHeight() - getResources().getDimensionPixelSize(R.dimen.size_44),
                this::notifyActivityScroll);

        binding.rangeText.setOnClickListener(this::showRangePicker);

        binding.radarChart.disableRotationAnimation();
        // Four placeholder axes, each with maximum 100, so the chart frame can be drawn before any
        // data. Their order must match the four values passed to addSeries in showReport.
        RadarChartView.Dimension[] ds = new RadarChartView.Dimension[4];
        for(int i = 0; i < 4; i++){
            ds[i] = new RadarChartView.Dimension("", 100);
        }
        binding.radarChart.setDimensions(ds);
        binding.radarChart.setGridLevels(0, 0, 0);
        binding.radarChart.setPointStyle(getResources().getDimensionPixelSize(R.dimen.size_2), getResources().getColor(R.color.orange_ff8200));
        binding.radarChart.setMinDimensionValue(getResources().getDimensionPixelSize(R.dimen.size_5));

        // This builds the same label as loadReport, so the range text shows before the first
        // response arrives.
        Calendar endDate = Calendar.getInstance();
        String endDay = DateUtils.format(endDate.getTime(), "MM.dd");

        // The range includes today, so it goes back days - 1: with 7 days and today 06.10, the
        // start is 06.04.
        endDate.add(Calendar.DATE, -days + 1);
        String startDay = DateUtils.format(endDate.getTime(), "MM.dd");

        // Gives "MM.dd-MM.dd", e.g. "06.04-06.10".
        String range = String.format(Locale.CHINA, "%1$s-%2$s", startDay, endDay);
        binding.rangeText.setText(String.format(Locale.CHINA, "%s %s", getString(R.string.recent_several_days, days), range));
    }

    /**
     * Only S01ReportActivity owns the toolbar whose alpha follows this fragment's scroll. Any
     * other host is left alone.
     */
    private void notifyActivityScroll(float progress){
        FragmentActivity activity = getActivity();
        if(activity instanceof S01ReportActivity){
            ((S01ReportActivity)activity).updateToolbarAlpha(progress);
        }
    }

    /**
     * Each picker entry closes the dialog before reloading. The range text is rewritten only when
     * the new report arrives.
     */
    private void onShortRangeSelected(Dialog dialog, View view, ListDialog.NewSimpleAdapter.TextItem item){
        dialog.dismiss();

        days = DEFAULT_DAYS;
        loadReport();
    }

    private void onLongRangeSelected(Dialog dialog, View view, ListDialog.NewSimpleAdapter.TextItem item){
        dialog.dismiss();

        days = LONG_DAYS;
        loadReport();
    }

    /**
     * Offers the two fixed ranges. The labels use the same string resource as the range text, so
     * they read alike.
     */
    private void showRangePicker(View view){
        List<ListDialog.NewSimpleAdapter.TextItem> items = new ArrayList<>();
        items.add(new ListDialog.NewSimpleAdapter.TextItem(view.getContext().getString(R.string.recent_several_days, DEFAULT_DAYS), this::onShortRangeSelected));
        items.add(new ListDialog.NewSimpleAdapter.TextItem(view.getContext().getString(R.string.recent_several_days, LONG_DAYS), this::onLongRangeSelected));
        new ListDialog.Builder(view.getContext())
                .setLayoutManager(new LinearLayoutManager(view.getContext()))
                .setItemDecoration(new RecyclerViewListDecoration(view.getContext(), RecyclerView.VERTICAL, false, false))
                .setAdapter(new ListDialog.NewSimpleAdapter(items))
                .setCancelable(true)
                .show();
    }

    public static S01ReportEnglishFragment newInstance(){
        return new S01ReportEnglishFragment();
    }

    /**
     * Requests the report from midnight of the first day up to the current moment. The result is
     * rendered on the fragment through the bound pending task.
     */
    private void loadReport(){
        Calendar endDate = Calendar.getInstance();
        String endTime = DateUtils.format(endDate.getTime(), "yyyy-MM-dd HH:mm:ss");
        String endDay = DateUtils.format(endDate.getTime(), "MM.dd");

        // Start of the range: midnight of the first day
        endDate.add(Calendar.DATE, -days + 1);
        // Zeroing hour, minute and second makes the first day count in full. The end time keeps
        // the current time, so today counts up to now.
        endDate.set(Calendar.HOUR_OF_DAY, 0);
        endDate.set(Calendar.MINUTE, 0);
        endDate.set(Calendar.SECOND, 0);
        String startTime = DateUtils.format(endDate.getTime(), "yyyy-MM-dd HH:mm:ss");
        String startDay = DateUtils.format(endDate.getTime(), "MM.dd");

        String range = String.format(Locale.CHINA, "%1$s-%2$s", startDay, endDay);
        // These are copied into the callback so the shown range matches this request, even if days
        // changes before the response arrives.
        int dayCount = days;

        BaseApiRequest request = new BaseApiRequest();
        request.bindToFragment(this, new PendingTask() {
            @Override
            public void doWork() {
                // The task can run before the request ends, so nothing is touched until it is
                // finished.
                if(request.isFinished()){
                    // The spinner stops on both success and failure.
                    binding.refreshLayout.setRefreshing(false);
                    OurRequest result = request;
                    // A retryCount of 0 counts as success. Any other value is passed to the hint
                    // dialog to pick the message.
                    if(result.retryCount == 0){
                        ListeningReport report = (ListeningReport) result.extras.get("RESP_MAP_KEY_OBJECT");
                        showReport(report, range, dayCount);
                    }else{
                        DialogUtil.showHintDialog((BaseActivity) getActivity(), request.retryCount);
                    }
                }
            }
        });
        AppManager.getInstance().getS01Controller().requestEnglishStatisticsReport(request, startTime, endTime);
    }

    /**
     * Fills every card from the report. The layout has three levels: the empty state when nothing
     * was listened to or evaluated, score rows only when there are evaluations, and the radar only
     * when dimension scores exist.
     */
    private void showReport(@NonNull ListeningReport report, String range, int dayCount){
        binding.rangeText.setText(String.format(Locale.CHINA, "%s %s", getString(R.string.recent_several_days, dayCount), range));
        // The empty state needs both a zero listen duration and zero evaluations. Listening alone
        // still shows the cards.
        if(report.getListenDuration() == 0 && report.getEvaluation().getEvaluationCount() == 0){
            binding.evaluationCard.setVisibility(View.GONE);
            binding.evaluationHeader.setVisibility(View.GONE);
            binding.weaknessCard.setVisibility(View.GONE);
            binding.weaknessHeader.setVisibility(View.GONE);
            binding.emptyLayout.setVisibility(View.VISIBLE);
            binding.emptyText.setText(getString(R.string.recent_several_days_no_study_data, days));
        }else{
            binding.evaluationCard.setVisibility(View.VISIBLE);
            binding.evaluationHeader.setVisibility(View.VISIBLE);
            binding.weaknessCard.setVisibility(View.VISIBLE);
            binding.weaknessHeader.setVisibility(View.VISIBLE);
            binding.emptyLayout.setVisibility(View.GONE);

            binding.listenDurationText.setVisibility(View.VISIBLE);
            binding.listenDurationText.setText(String.format(Locale.CHINA, "%s%s", getString(R.string.listen_duration), DateUtils.formatDuration(binding.listenDurationText.getContext(), report.getListenDuration())));

            binding.studyDaysText.setVisibility(View.VISIBLE);
            binding.studyDaysText.setText(getString(R.string.cumulative_study_some_days, report.getListenDay()));

            binding.practiceCountText.setText(String.valueOf(report.getEvaluation().getPracticeCount()));
            binding.dimensionScoredCountText.setText(String.valueOf(report.getEvaluation().getDimensionScoredCount()));
            binding.evaluationCountText.setText(String.valueOf(report.getEvaluation().getEvaluationCount()));
            // With no evaluations, the scores and radar are hidden, while the counts above still
            // show their zeros.
            if(report.getEvaluation().getEvaluationCount() == 0){
                binding.averageScoreLabel.setVisibility(View.GONE);
                binding.averageScoreText.setVisibility(View.GONE);
                binding.averageScoreUnit.setVisibility(View.GONE);
                binding.comprehensiveScoreLabel.setVisibility(View.GONE);
                binding.comprehensiveScoreText.setVisibility(View.GONE);
                binding.comprehensiveScoreUnit.setVisibility(View.GONE);

                binding.radarChart.setVisibility(View.GONE);
                binding.radarContainer.setVisibility(View.GONE);
                binding.accuracyText.setVisibility(View.GONE);
                binding.standardText.setVisibility(View.GONE);
                binding.fluencyText.setVisibility(View.GONE);
                binding.integrityText.setVisibility(View.GONE);
            }else{
                binding.averageScoreLabel.setVisibility(View.VISIBLE);
                binding.averageScoreText.setVisibility(View.VISIBLE);
                binding.averageScoreUnit.setVisibility(View.VISIBLE);
                binding.averageScoreText.setText(String.valueOf(report.getEvaluation().getAverageScore()));
                binding.comprehensiveScoreLabel.setVisibility(View.VISIBLE);
                binding.comprehensiveScoreText.setVisibility(View.VISIBLE);
                binding.comprehensiveScoreUnit.setVisibility(View.VISIBLE);
                binding.comprehensiveScoreText.setText(String.valueOf(report.getEvaluation().getComprehensiveScore()));
                // Without dimension-scored practice, the comprehensive score is labelled as a
                // plain oral score and the radar stays hidden. Otherwise it is labelled as the
                // four-dimension score.
                if(report.getEvaluation().getDimensionScoredCount() == 0){
                    binding.comprehensiveScoreLabel.setText(R.string.oral_comprehensive_score);

                    binding.radarChart.setVisibility(View.GONE);
                    binding.radarContainer.setVisibility(View.GONE);
                    binding.accuracyText.setVisibility(View.GONE);
                    binding.standardText.setVisibility(View.GONE);
                    binding.fluencyText.setVisibility(View.GONE);
                    binding.integrityText.setVisibility(View.GONE);
                }else{
                    binding.comprehensiveScoreLabel.setText(R.string.oral_four_dimension_comprehensive_score);

                    binding.radarChart.setVisibility(View.VISIBLE);
                    binding.radarContainer.setVisibility(View.VISIBLE);
                    binding.accuracyText.setVisibility(View.VISIBLE);
                    binding.standardText.setVisibility(View.VISIBLE);
                    binding.fluencyText.setVisibility(View.VISIBLE);
                    binding.integrityText.setVisibility(View.VISIBLE);
                    // Axis order is accuracy, standard, integrity, fluency, and the index-based
                    // labels below rely on it. The cast drops fractions, so 87.9 shows as 87 on
                    // both the chart and the text.
                    int[] chartData = { (int)report.getEvaluation().getAccuracy(),
                            (int)report.getEvaluation().getStandard(),
                            (int)report.getEvaluation().getIntegrity(),
                            (int)report.getEvaluation().getFluency()};
                    // Clearing first keeps repeated loads from stacking series on the chart.
                    binding.radarChart.clearSeries();
                    binding.radarChart.addSeries(0, 0, getResources().getColor(R.color.orange_80ff6600), chartData);
                    binding.accuracyText.setText(String.format(Locale.CHINA, "%s%d", getString(R.string.accuracy), chartData[0]));
                    binding.standardText.setText(String.format(Locale.CHINA, "%s%d", getString(R.string.standard), chartData[1]));
                    binding.integrityText.setText(String.format(Locale.CHINA, "%s%d", getString(R.string.integrity), chartData[2]));
                    binding.fluencyText.setText(String.format(Locale.CHINA, "%s%d", getString(R.string.fluency), chartData[3]));
                }
            }

            binding.addedWeakText.setText(getString(R.string.add_some_weak, report.getWeaknesses().getAdded().getTotal()));
            // A word or sentence line shows only when its count is above zero. The text is still
            // set, so it is correct when it shows again.
            binding.addedWeakWordText.setVisibility(report.getWeaknesses().getAdded().getWordCount() > 0 ? View.VISIBLE : View.GONE);
            binding.addedWeakSentenceText.setVisibility(report.getWeaknesses().getAdded().getSentenceCount() > 0 ? View.VISIBLE : View.GONE);
            binding.addedWeakWordText.setText(String.format(Locale.CHINA, "%s%d", getString(R.string.word), report.getWeaknesses().getAdded().getWordCount()));
            binding.addedWeakSentenceText.setText(String.format(Locale.CHINA, "%s%d", getString(R.string.sentence), report.getWeaknesses().getAdded().getSentenceCount()));

            binding.solvedWeakText.setText(getString(R.string.solve_some_weak, report.getWeaknesses().getSolved().getTotal()));
            binding.solvedWeakWordText.setVisibility(report.getWeaknesses().getSolved().getWordCount() > 0 ? View.VISIBLE : View.GONE);
            binding.solvedWeakSentenceText.setVisibility(report.getWeaknesses().getSolved().getSentenceCount() > 0 ? View.VISIBLE : View.GONE);
            binding.solvedWeakWordText.setText(String.format(Locale.CHINA, "%s%d", getString(R.string.word), report.getWeaknesses().getSolved().getWordCount()));
            binding.solvedWeakSentenceText.setText(String.format(Locale.CHINA, "%s%d", getString(R.string.sentence), report.getWeaknesses().getSolved().getSentenceCount()));

            // Each bar shows its group's share of all added weak items
            if(report.getWeaknesses().getAdded().getTotal() == 0){
                binding.weakProgressLayout.setVisibility(View.GONE);
            }else{
                binding.weakProgressLayout.setVisibility(View.VISIBLE);
                // Integer division rounds each share down: 1 of 3 gives 33. The four bars can
                // therefore add up to less than 100. The zero-total branch above keeps this from
                // dividing by zero.
                binding.pendingProgress.setProgress(report.getWeaknesses().getPendingCount() * 100 / report.getWeaknesses().getAdded().getTotal());
                binding.practicingProgress.setProgress(report.getWeaknesses().getPracticingCount() * 100 / report.getWeaknesses().getAdded().getTotal());
                binding.reviewingProgress.setProgress(report.getWeaknesses().getReviewingCount() * 100 / report.getWeaknesses().getAdded().getTotal());
                binding.masteredProgress.setProgress(report.getWeaknesses().getMasteredCount() * 100 / report.getWeaknesses().getAdded().getTotal());
            }
        }
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        // Skin changes can arrive when no view exists, before onCreateView or after onDestroyView.
        if(binding == null){
            return;
        }

        ViewStyles.swipeRefreshBuilder(binding.refreshLayout)
                .applyColorScheme();

        ViewStyles.textBuilder(binding.rangeText).textColor("text_color_5")
                .roundedBackground(-1, R.dimen.size_10)
                .rightDrawable("ic_right_arrow", R.dimen.size_6, R.dimen.size_10, R.dimen.size_5);

        ViewStyles.textBuilder(binding.listenDurationText).textColor("text_color_3");

        ViewStyles.textBuilder(binding.studyDaysText).textColor("text_color_5");

        ViewStyles.viewGroupBuilder(binding.evaluationCard).roundedBackground(-1, R.dimen.size_8);
        ViewStyles.viewGroupBuilder(binding.weaknessCard).roundedBackground(-1, R.dimen.size_8);
        ViewStyles.imageBuilder(binding.evaluationDivider).backgroundColor("color_10");
        ViewStyles.imageBuilder(binding.weaknessDivider).backgroundColor("color_10");
        ViewStyles.textBuilder(binding.practiceCountLabel).textColor("text_color_3");
        ViewStyles.textBuilder(binding.dimensionScoredCountLabel).textColor("text_color_3");
        ViewStyles.textBuilder(binding.evaluationCountLabel).textColor("text_color_3");
        ViewStyles.textBuilder(binding.evaluationSummaryLabel).textColor("text_color_3");
        ViewStyles.textBuilder(binding.averageScoreLabel).textColor("text_color_3");
        ViewStyles.textBuilder(binding.averageScoreUnit).textColor("text_color_3");
        ViewStyles.textBuilder(binding.comprehensiveScoreLabel).textColor("text_color_3");
        ViewStyles.textBuilder(binding.comprehensiveScoreUnit).textColor("text_color_3");
        ViewStyles.textBuilder(binding.practiceCountText).textColor("text_color_2");
        ViewStyles.textBuilder(binding.dimensionScoredCountText).textColor("text_color_2");
        ViewStyles.textBuilder(binding.evaluationCountText).textColor("text_color_2");
        ViewStyles.textBuilder(binding.averageScoreText).textColor("text_color_2");
        ViewStyles.textBuilder(binding.comprehensiveScoreText).textColor("text_color_2");
        ViewStyles.textBuilder(binding.accuracyText).textColor("text_color_3");
        ViewStyles.textBuilder(binding.standardText).textColor("text_color_3");
        ViewStyles.textBuilder(binding.integrityText).textColor("text_color_3");
        ViewStyles.textBuilder(binding.fluencyText).textColor("text_color_3");
        ViewStyles.textBuilder(binding.addedWeakWordText).textColor("text_color_5");
        ViewStyles.textBuilder(binding.addedWeakSentenceText).textColor("text_color_5");
        ViewStyles.textBuilder(binding.solvedWeakWordText).textColor("text_color_5");
        ViewStyles.textBuilder(binding.solvedWeakSentenceText).textColor("text_color_5");
        ViewStyles.textBuilder(binding.weakProgressTitle).textColor("text_color_3");
        ViewStyles.textBuilder(binding.pendingLabel).textColor("text_color_5");
        ViewStyles.textBuilder(binding.practicingLabel).textColor("text_color_5");
        ViewStyles.textBuilder(binding.reviewingLabel).textColor("text_color_5");
        ViewStyles.textBuilder(binding.masteredLabel).textColor("text_color_5");
        ViewStyles.imageBuilder(binding.emptyImage).imageResource("ic_bilingual_report_default");
        ViewStyles.textBuilder(binding.emptyText).textColor("text_color_3");
    }

    @Override
    public float getScrollProgress() {
        // Returns 0 while no view exists, because the helper lives only as long as the view.
        return headerHelper == null ? 0 : headerHelper.getProgress();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentS01EnglishReportBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the binding and helper lets the destroyed view hierarchy be collected. Code
        // paths that run without a view check binding or headerHelper for null.
        binding = null;
        headerHelper = null;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are set up before styling, and both happen before loading, so the first report
        // renders into styled, configured views.
        initViews(view);
        onSkinChanged();
        loadReport();
    }
}
