/*
 * Shows a statistics report for a window of the most recent 7 or 30 days. onViewCreated sets up
 * the views, applies skin colours, then calls loadReport. loadReport turns the current `days` into
 * start and end timestamps and sends a request through the S01 controller. When that request
 * finishes, the bound PendingTask passes the returned ListeningReport to showReport, which shows
 * or hides each section depending on which counts are zero. Picking a range in the dialog or
 * pulling to refresh calls loadReport again, and scroll progress of the report view is passed to
 * the host activity for its toolbar.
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

public class S01ReportEnglishFragment extends S01ReportBaseFragment{
    /**
     * Length of the default report window in days. It is the starting value of `days` and the
     * first choice in the range picker.
     */
    private static final int DEFAULT_DAYS = 7;

    /**
     * Length of the second, longer window offered by the range picker.
     */
    private static final int LONG_DAYS = 30;

    /**
     * Window length in days used when the next request is built. Only the two picker callbacks
     * change it, so it is always DEFAULT_DAYS or LONG_DAYS.
     */
    private int days = DEFAULT_DAYS;

    /**
     * Holds views only between onCreateView and onDestroyView and is null at all other times.
     * onSkinChanged checks for null before using it.
     */
    private FragmentS01EnglishReportBinding binding;

    /**
     * Tracks scroll progress of svReport. It is created in initViews and cleared in onDestroyView,
     * and getScrollProgress reports 0 while it is null.
     */
    private ScrollProgressHelper headerHelper;

    /**
     * Sets up view behaviour that does not depend on data. It also writes a placeholder date label
     * so the header has text before the first response arrives.
     */
    private void initViews(View view){
        // The refresh spinner starts below the status bar plus the size_44 dimension and can be
        // pulled a further 64dp past that point.
        binding.swipeRefreshLayout.setProgressViewOffset(false,
                CommonUtils.getStatusBarHeight() + getResources().getDimensionPixelSize(R.dimen.size_44),
                CommonUtils.getStatusBarHeight() + getResources().getDimensionPixelSize(R.dimen.size_44) + CommonUtils.dp2px(view.getContext(), 64));
        // Pull-to-refresh reloads with the current `days`. The request callback in loadReport
        // turns the spinner off again.
        binding.swipeRefreshLayout.setOnRefreshListener(this::loadReport);

        headerHelper = new ScrollProgressHelper();
        // Progress runs from 0 up to screenWidth*241/375 minus the status bar and size_44 heights.
        // Multiplying before dividing keeps integer precision: a 1080px width gives 260280/375 =
        // 694, and with a 72px status bar and a 132px size_44 the range ends at 490px.
        headerHelper.bindScrollView(binding.svReport,
                0, CommonUtils.getScreenWidth() * 241 / 375 - CommonUtils.getStatusBarHeight() - getResources().getDimensionPixelSize(R.dimen.size_44),
                this::notifyActivityScroll);

        binding.tvDateRange.setOnClickListener(this::showRangePicker);

        binding.radarChartView.disableRotationAnimation();
        // Four dimensions with blank labels, each with a maximum of 100. The count must match the
        // four-value array that showReport adds, because the labels are shown by separate
        // TextViews.
        RadarChartView.Dimension[] ds = new RadarChartView.Dimension[4];
        for(int i = 0; i < 4; i++){
            ds[i] = new RadarChartView.Dimension("", 100);
        }
        binding.radarChartView.setDimensions(ds);
        binding.radarChartView.setGridLevels(0, 0, 0);
        binding.radarChartView.setPointStyle(getResources().getDimensionPixelSize(R.dimen.size_2), getResources().getColor(R.color.orange_ff8200));
        binding.radarChartView.setMinDimensionValue(getResources().getDimensionPixelSize(R.dimen.size_5));

        // Builds the same inclusive range that loadReport requests. With days = 7 the start is
        // today minus 6, so today counts as the seventh day.
        Calendar endDate = Calendar.getInstance();
        String endDay = DateUtils.format(endDate.getTime(), "MM.dd");

        endDate.add(Calendar.DATE, -days + 1);
        String startDay = DateUtils.format(endDate.getTime(), "MM.dd");

        // The fixed locale only pins number and text formatting for the label, which reads
        // "start-end" in MM.dd form.
        String range = String.format(Locale.CHINA, "%1$s-%2$s", startDay, endDay);
        binding.tvDateRange.setText(String.format(Locale.CHINA, "%s %s", getString(R.string.recent_several_days, days), range));
    }

    /**
     * Forwards progress only when the host is an S01ReportActivity. Under any other host the call
     * does nothing.
     */
    private void notifyActivityScroll(float progress){
        FragmentActivity activity = getActivity();
        if(activity instanceof S01ReportActivity){
            ((S01ReportActivity)activity).updateToolbarAlpha(progress);
        }
    }

    /**
     * Closes the dialog, switches to the short window and reloads. The date label changes only
     * when the response reaches showReport.
     */
    private void onShortRangeSelected(Dialog dialog, View view, ListDialog.NewSimpleAdapter.TextItem item){
        dialog.dismiss();

        days = DEFAULT_DAYS;
        loadReport();
    }

    /**
     * Same as onShortRangeSelected but selects LONG_DAYS.
     */
    private void onLongRangeSelected(Dialog dialog, View view, ListDialog.NewSimpleAdapter.TextItem item){
        dialog.dismiss();

        days = LONG_DAYS;
        loadReport();
    }

    /**
     * Offers exactly two choices, labelled with the same string resource as the date label and
     * each tied to its own callback. Cancelling the dialog leaves `days` and the shown report
     * unchanged.
     */
    private void showRangePicker(View view){
        ArrayList<ListDialog.NewSimpleAdapter.TextItem> items = new ArrayList<>();
        items.add(new ListDialog.NewSimpleAdapter.TextItem(view.getContext().getString(R.string.recent_several_days, DEFAULT_DAYS), this::onShortRangeSelected));
        items.add(new ListDialog.NewSimpleAdapter.TextItem(view.getContext().getString(R.string.recent_several_days, LONG_DAYS), this::onLongRangeSelected));
        new ListDialog.Builder(view.getContext())
                .setLayoutManager(new LinearLayoutManager(view.getContext()))
                .setItemDecoration(new RecyclerViewListDecoration(view.getContext(), RecyclerView.VERTICAL, false, false))
                .setAdapter(new ListDialog.NewSimpleAdapter(items))
                .setCancelable(true)
                .show();
    }

    /**
     * Takes no arguments bundle; every field starts at its default, so the first load uses
     * DEFAULT_DAYS.
     */
    public static S01ReportEnglishFragment newInstance(){
        return new S01ReportEnglishFragment();
    }

    /**
     * The end is the current moment to the second and the start is midnight of the first day. With
     * days = 30 the window runs from 00:00:00 twenty-nine days ago up to now.
     */
    private void loadReport(){
        Calendar endDate = Calendar.getInstance();
        String endTime = DateUtils.format(endDate.getTime(), "yyyy-MM-dd HH:mm:ss");
        String endDay = DateUtils.format(endDate.getTime(), "MM.dd");

        // Start of the range: midnight of the first day
        endDate.add(Calendar.DATE, -days + 1);
        endDate.set(Calendar.HOUR_OF_DAY, 0);
        endDate.set(Calendar.MINUTE, 0);
        endDate.set(Calendar.SECOND, 0);
        // Milliseconds are not reset, but this pattern leaves them out of the string anyway.
        String startTime = DateUtils.format(endDate.getTime(), "yyyy-MM-dd HH:mm:ss");
        String startDay = DateUtils.format(endDate.getTime(), "MM.dd");

        // The range text and day count are copied now so the callback labels the window that was
        // actually requested, even if `days` changes before the response arrives.
        String range = String.format(Locale.CHINA, "%1$s-%2$s", startDay, endDay);
        int dayCount = days;

        BaseApiRequest request = new BaseApiRequest();
        // The task acts only when request.isFinished() is true; otherwise doWork leaves the view
        // as it is.
        request.bindToFragment(this, new PendingTask() {
            @Override
            public void doWork() {
                if(request.isFinished()){
                    // The spinner stops on both success and failure.
                    binding.swipeRefreshLayout.setRefreshing(false);
                    OurRequest result = request;
                    // A retryCount of 0 is treated as success, and the report object is read from
                    // extras under this key. Any other value is passed to a hint dialog, which
                    // assumes the host is a BaseActivity.
                    if(result.retryCount == 0){
                        ListeningReport report = (ListeningReport) result.extras.get("RESP_MAP_KEY_OBJECT");
                        showReport(report, range, dayCount);
                    }else{
                        DialogUtil.showHintDialog((BaseActivity) getActivity(), request.retryCount);
                    }
                }
            }
        });
        // The task is bound before the controller is asked to send, so the callback is already in
        // place when the request goes out.
        AppManager.getInstance().getS01Controller().requestEnglishStatisticsReport(request, startTime, endTime);
    }

    /**
     * Chooses what to show from the report's counts. With no listening time and no sentence
     * evaluations it shows only the no-data panel; otherwise it fills the evaluation and weakness
     * sections, narrowing further as counts reach zero.
     */
    private void showReport(@NonNull ListeningReport report, String range, int dayCount){
        binding.tvDateRange.setText(String.format(Locale.CHINA, "%s %s", getString(R.string.recent_several_days, dayCount), range));
        if(report.getListenDuration() == 0 && report.getEvaluation().getSentenceTimes() == 0){
            binding.layoutOralEvaluation.setVisibility(View.GONE);
            binding.tvOralEvaluation.setVisibility(View.GONE);
            binding.layoutWeakAnalysis.setVisibility(View.GONE);
            binding.tvWeakAnalysis.setVisibility(View.GONE);
            binding.layoutNoData.setVisibility(View.VISIBLE);
            // This message reads the `days` field, while the range label above uses the dayCount
            // passed in.
            binding.tvNoData.setText(getString(R.string.recent_several_days_no_study_data, days));
        }else{
            binding.layoutOralEvaluation.setVisibility(View.VISIBLE);
            binding.tvOralEvaluation.setVisibility(View.VISIBLE);
            binding.layoutWeakAnalysis.setVisibility(View.VISIBLE);
            binding.tvWeakAnalysis.setVisibility(View.VISIBLE);
            binding.layoutNoData.setVisibility(View.GONE);

            binding.tvListenTimes.setVisibility(View.VISIBLE);
            binding.tvListenTimes.setText(String.format(Locale.CHINA, "%s%s", getString(R.string.listen_duration), DateUtils.formatDuration(binding.tvListenTimes.getContext(), report.getListenDuration())));

            binding.tvStudyDays.setVisibility(View.VISIBLE);
            binding.tvStudyDays.setText(getString(R.string.cumulative_study_some_days, report.getListenDay()));

            binding.tvSpeakTimesValue.setText(String.valueOf(report.getEvaluation().getSpeakTimes()));
            binding.tvWordEvaluationValue.setText(String.valueOf(report.getEvaluation().getWordsTimes()));
            binding.tvSentenceEvaluationValue.setText(String.valueOf(report.getEvaluation().getSentenceTimes()));
            // This branch can run with listening time but no sentence evaluations. In that case
            // every score and the radar are hidden, leaving only the three counts.
            if(report.getEvaluation().getSentenceTimes() == 0){
                binding.tvTopScore.setVisibility(View.GONE);
                binding.tvTopScoreValue.setVisibility(View.GONE);
                binding.tvTopScoreValueUnit.setVisibility(View.GONE);
                binding.tvComprehensiveScore.setVisibility(View.GONE);
                binding.tvComprehensiveScoreValue.setVisibility(View.GONE);
                binding.tvComprehensiveScoreUnit.setVisibility(View.GONE);

                binding.radarChartView.setVisibility(View.GONE);
                binding.ivPolygonBackground.setVisibility(View.GONE);
                binding.tvAccuracy.setVisibility(View.GONE);
                binding.tvStandard.setVisibility(View.GONE);
                binding.tvFluency.setVisibility(View.GONE);
                binding.tvIntegrity.setVisibility(View.GONE);
            }else{
                binding.tvTopScore.setVisibility(View.VISIBLE);
                binding.tvTopScoreValue.setVisibility(View.VISIBLE);
                binding.tvTopScoreValueUnit.setVisibility(View.VISIBLE);
                binding.tvTopScoreValue.setText(String.valueOf(report.getEvaluation().getMaxScore()));
                binding.tvComprehensiveScore.setVisibility(View.VISIBLE);
                binding.tvComprehensiveScoreValue.setVisibility(View.VISIBLE);
                binding.tvComprehensiveScoreUnit.setVisibility(View.VISIBLE);
                binding.tvComprehensiveScoreValue.setText(String.valueOf(report.getEvaluation().getCurrentScore()));
                // If there are sentence scores but no word evaluations, the label switches to the
                // plain comprehensive score and the four-dimension radar is hidden.
                if(report.getEvaluation().getWordsTimes() == 0){
                    binding.tvComprehensiveScore.setText(R.string.oral_comprehensive_score);

                    binding.radarChartView.setVisibility(View.GONE);
                    binding.ivPolygonBackground.setVisibility(View.GONE);
                    binding.tvAccuracy.setVisibility(View.GONE);
                    binding.tvStandard.setVisibility(View.GONE);
                    binding.tvFluency.setVisibility(View.GONE);
                    binding.tvIntegrity.setVisibility(View.GONE);
                }else{
                    binding.tvComprehensiveScore.setText(R.string.oral_four_dimension_comprehensive_score);

                    binding.radarChartView.setVisibility(View.VISIBLE);
                    binding.ivPolygonBackground.setVisibility(View.VISIBLE);
                    binding.tvAccuracy.setVisibility(View.VISIBLE);
                    binding.tvStandard.setVisibility(View.VISIBLE);
                    binding.tvFluency.setVisibility(View.VISIBLE);
                    binding.tvIntegrity.setVisibility(View.VISIBLE);
                    // Order is accuracy, standard, completeness, fluency, and each value is cut
                    // toward zero by the int cast, so 87.9 shows as 87. Index 2 goes to
                    // tvIntegrity and index 3 to tvFluency.
                    int[] chartData = { (int)report.getEvaluation().getAccuracy(),
                            (int)report.getEvaluation().getStandard(),
                            (int)report.getEvaluation().getCompleteness(),
                            (int)report.getEvaluation().getFluency()};
                    // Clearing first stops each refresh from stacking another series on the chart.
                    binding.radarChartView.clearSeries();
                    binding.radarChartView.addSeries(0, 0, getResources().getColor(R.color.orange_80ff6600), chartData);
                    binding.tvAccuracy.setText(String.format(Locale.CHINA, "%s%d", getString(R.string.accuracy), chartData[0]));
                    binding.tvStandard.setText(String.format(Locale.CHINA, "%s%d", getString(R.string.standard), chartData[1]));
                    binding.tvIntegrity.setText(String.format(Locale.CHINA, "%s%d", getString(R.string.integrity), chartData[2]));
                    binding.tvFluency.setText(String.format(Locale.CHINA, "%s%d", getString(R.string.fluency), chartData[3]));
                }
            }

            // Word and sentence rows are hidden when their count is zero. Their text is still set,
            // so it is current if a later report makes them visible.
            binding.tvWeakAdd.setText(getString(R.string.add_some_weak, report.getWeaknesses().getAdd().getTotal()));
            binding.tvWeakAddWord.setVisibility(report.getWeaknesses().getAdd().getWords() > 0 ? View.VISIBLE : View.GONE);
            binding.tvWeakAddSentence.setVisibility(report.getWeaknesses().getAdd().getSentence() > 0 ? View.VISIBLE : View.GONE);
            binding.tvWeakAddWord.setText(String.format(Locale.CHINA, "%s%d", getString(R.string.word), report.getWeaknesses().getAdd().getWords()));
            binding.tvWeakAddSentence.setText(String.format(Locale.CHINA, "%s%d", getString(R.string.sentence), report.getWeaknesses().getAdd().getSentence()));

            binding.tvWeakSolve.setText(getString(R.string.solve_some_weak, report.getWeaknesses().getRemove().getTotal()));
            binding.tvWeakSolveWord.setVisibility(report.getWeaknesses().getRemove().getWords() > 0 ? View.VISIBLE : View.GONE);
            binding.tvWeakSolveSentence.setVisibility(report.getWeaknesses().getRemove().getSentence() > 0 ? View.VISIBLE : View.GONE);
            binding.tvWeakSolveWord.setText(String.format(Locale.CHINA, "%s%d", getString(R.string.word), report.getWeaknesses().getRemove().getWords()));
            binding.tvWeakSolveSentence.setText(String.format(Locale.CHINA, "%s%d", getString(R.string.sentence), report.getWeaknesses().getRemove().getSentence()));

            // Each bar shows its group's share of all added weak items
            if(report.getWeaknesses().getAdd().getTotal() == 0){
                // A zero total hides the bars and also avoids dividing by zero below.
                binding.layoutWeakStatistics.setVisibility(View.GONE);
            }else{
                binding.layoutWeakStatistics.setVisibility(View.VISIBLE);
                // The percentage uses integer division, so 3 of 8 added items gives 300/8 = 37.
                binding.pbNotAccuracy.setProgress(report.getWeaknesses().getAccuracy() * 100 / report.getWeaknesses().getAdd().getTotal());
                binding.pbNotStandard.setProgress(report.getWeaknesses().getStandard() * 100 / report.getWeaknesses().getAdd().getTotal());
                binding.pbNotFluency.setProgress(report.getWeaknesses().getFluency() * 100 / report.getWeaknesses().getAdd().getTotal());
                binding.pbNotIntegrity.setProgress(report.getWeaknesses().getCompleteness() * 100 / report.getWeaknesses().getAdd().getTotal());
            }
        }
    }

    /**
     * Re-applies colours and images by resource name whenever the skin changes. The null check
     * lets this run safely while no view exists, for example after onDestroyView.
     */
    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        if(binding == null){
            return;
        }

        ViewStyles.swipeRefreshBuilder(binding.swipeRefreshLayout)
                .applyColorScheme();

        // Styles the date label as a rounded chip with a right arrow icon, sized by the given
        // dimensions.
        ViewStyles.textBuilder(binding.tvDateRange).setTextColorByName("text_color_5")
                .setRoundedColor(-1, R.dimen.size_10)
                .setRightDrawable("ic_right_arrow", R.dimen.size_6, R.dimen.size_10, R.dimen.size_5);

        ViewStyles.textBuilder(binding.tvListenTimes).setTextColorByName("text_color_3");

        ViewStyles.textBuilder(binding.tvStudyDays).setTextColorByName("text_color_5");

        // The two section containers get rounded backgrounds, and the dividers and text use named
        // skin colours.
        ViewStyles.viewGroupBuilder(binding.layoutOralEvaluation).setRoundedColor(-1, R.dimen.size_8);
        ViewStyles.viewGroupBuilder(binding.layoutWeakAnalysis).setRoundedColor(-1, R.dimen.size_8);
        ViewStyles.imageBuilder(binding.ivTopDivider).setFillColor("color_10");
        ViewStyles.imageBuilder(binding.ivBottomDivider).setFillColor("color_10");
        ViewStyles.textBuilder(binding.tvSpeakTimes).setTextColorByName("text_color_3");
        ViewStyles.textBuilder(binding.tvWordEvaluation).setTextColorByName("text_color_3");
        ViewStyles.textBuilder(binding.tvSentenceEvaluation).setTextColorByName("text_color_3");
        ViewStyles.textBuilder(binding.tvSpeakTimesValueUnit).setTextColorByName("text_color_3");
        ViewStyles.textBuilder(binding.tvTopScore).setTextColorByName("text_color_3");
        ViewStyles.textBuilder(binding.tvTopScoreValueUnit).setTextColorByName("text_color_3");
        ViewStyles.textBuilder(binding.tvComprehensiveScore).setTextColorByName("text_color_3");
        ViewStyles.textBuilder(binding.tvComprehensiveScoreUnit).setTextColorByName("text_color_3");
        ViewStyles.textBuilder(binding.tvSpeakTimesValue).setTextColorByName("text_color_2");
        ViewStyles.textBuilder(binding.tvWordEvaluationValue).setTextColorByName("text_color_2");
        ViewStyles.textBuilder(binding.tvSentenceEvaluationValue).setTextColorByName("text_color_2");
        ViewStyles.textBuilder(binding.tvTopScoreValue).setTextColorByName("text_color_2");
        ViewStyles.textBuilder(binding.tvComprehensiveScoreValue).setTextColorByName("text_color_2");
        ViewStyles.textBuilder(binding.tvAccuracy).setTextColorByName("text_color_3");
        ViewStyles.textBuilder(binding.tvStandard).setTextColorByName("text_color_3");
        ViewStyles.textBuilder(binding.tvIntegrity).setTextColorByName("text_color_3");
        ViewStyles.textBuilder(binding.tvFluency).setTextColorByName("text_color_3");
        ViewStyles.textBuilder(binding.tvWeakAddWord).setTextColorByName("text_color_5");
        ViewStyles.textBuilder(binding.tvWeakAddSentence).setTextColorByName("text_color_5");
        ViewStyles.textBuilder(binding.tvWeakSolveWord).setTextColorByName("text_color_5");
        ViewStyles.textBuilder(binding.tvWeakSolveSentence).setTextColorByName("text_color_5");
        ViewStyles.textBuilder(binding.tvWeakStatistics).setTextColorByName("text_color_3");
        ViewStyles.textBuilder(binding.tvNotAccuracy).setTextColorByName("text_color_5");
        ViewStyles.textBuilder(binding.tvNotStandard).setTextColorByName("text_color_5");
        ViewStyles.textBuilder(binding.tvNotFluency).setTextColorByName("text_color_5");
        ViewStyles.textBuilder(binding.tvNotIntegrity).setTextColorByName("text_color_5");
        // The no-data image is looked up by name so it follows the current skin.
        ViewStyles.imageBuilder(binding.ivNoData).loadImage("ic_bilingual_report_default");
        ViewStyles.textBuilder(binding.tvNoData).setTextColorByName("text_color_3");
    }

    @Override
    public float getScrollProgress() {
        // Returns 0 while no view exists, so callers can ask at any point in the lifecycle.
        return headerHelper == null ? 0 : headerHelper.getProgress();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root is not attached here; the fragment framework attaches the returned view itself.
        binding = FragmentS01EnglishReportBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Both references are dropped so the fragment does not keep views alive after its view is
        // destroyed.
        binding = null;
        headerHelper = null;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViews needs the binding created in onCreateView, and skin styling runs next so it
        // applies to configured views. The load comes last because its callback uses the refresh
        // layout.
        initViews(view);
        onSkinChanged();
        loadReport();
    }
}
