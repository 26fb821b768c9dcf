/*
 * Shows the weekly summary for a report that has no wrong points, and is placed by the detail
 * activity. newInstance stores the report as a Parcelable argument, and onCreate reads it back
 * into the field. onCreateView then inflates the layout and bindViews fills it from that field, so
 * the report must be present before the view is created. onViewCreated applies the skin colors
 * once the views exist.
 */
package com.telbetia.sr.mobile.ui.device.english_course;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.device.english_course.StudyWeeklyReport;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.base.BaseFragment;
import com.telbetia.sr.mobile.utility.DateUtils;
import com.telbetia.sr.mobile.utility.ViewStyles;

import java.util.Calendar;

public class AiTeacherStudyWeeklyDetailWithoutWrongPointFragment extends BaseFragment {

    private static final String ARG_REPORT = "arg_report";

    private StudyWeeklyReport report;

    private TextView dateText;
    private TextView courseNumText;
    private TextView weekPlanText;
    private TextView unitNumText;
    private TextView weekKnowledgeText;

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them. The
     * report arrives through the arguments instead.
     */
    public AiTeacherStudyWeeklyDetailWithoutWrongPointFragment() {
    }

    /**
     * The report goes into the arguments bundle, so it is still available after the fragment is
     * recreated.
     */
    public static AiTeacherStudyWeeklyDetailWithoutWrongPointFragment newInstance(StudyWeeklyReport report) {
        AiTeacherStudyWeeklyDetailWithoutWrongPointFragment fragment = new AiTeacherStudyWeeklyDetailWithoutWrongPointFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_REPORT, report);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // This restores the report from the arguments on every creation, including recreation
            // after a restart.
            report = getArguments().getParcelable(ARG_REPORT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_ai_teacher_study_weekly_detail_without_wrong_point, parent, false);
        bindViews(v);
        return v;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // getView() already returns the inflated root at this point, so the styling in
        // onSkinChanged goes through.
        onSkinChanged();
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Looks up the header views and sets the artwork, date range, counts and highlighted plan and
     * knowledge texts from the report.
     */
    private void bindViews(View v) {
        ConstraintLayout cl_content = v.findViewById(R.id.cl_content);
        ImageView iv_hint = v.findViewById(R.id.iv_hint);
        dateText = v.findViewById(R.id.tv_date);
        courseNumText = v.findViewById(R.id.tv_course_num);
        weekPlanText = v.findViewById(R.id.tv_week_plan);
        unitNumText = v.findViewById(R.id.tv_unit_num);
        weekKnowledgeText = v.findViewById(R.id.tv_week_knowledge);

        if (report.getCourseNum() == 0) {
            report.getUnitNum();
        }

        // Zero courses taken gives the absence art. Meeting the plan exactly gives the perfect
        // art. Anything else gets the encourage background with the omit text image.
        if (report.getCourseNum() == 0) {
            ViewStyles.viewGroupBuilder(cl_content).setBackgroundRes(R.drawable.common_ic_english_ai_week_report_bg_absence);
            ViewStyles.imageBuilder(iv_hint).imageResource(R.drawable.common_ic_english_ai_week_report_text_absence);

        } else if (report.getCourseNum() == report.getPlanCount()) {
            ViewStyles.viewGroupBuilder(cl_content).setBackgroundRes(R.drawable.common_ic_english_ai_week_report_bg_perfect);
            ViewStyles.imageBuilder(iv_hint).imageResource(R.drawable.common_ic_english_ai_week_report_text_perfect);
        } else {
            ViewStyles.viewGroupBuilder(cl_content).setBackgroundRes(R.drawable.common_ic_english_ai_week_report_bg_encourage);
            ViewStyles.imageBuilder(iv_hint).imageResource(R.drawable.common_ic_english_ai_week_report_text_omit);
        }

        Calendar now = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();

        // A date that fails to parse leaves that Calendar at the current time.
        if (DateUtils.parseDate(report.getStartDate()) != null) {
            startDate.setTime(DateUtils.parseDate(report.getStartDate()));
        }
        if (DateUtils.parseDate(report.getEndDate()) != null) {
            endDate.setTime(DateUtils.parseDate(report.getEndDate()));
        }

        // Dates in the current year print short as M.d. Dates in any other year print with the
        // full yyyy.MM.dd pattern.
        String startString = DateUtils.format(startDate.getTime(),
                now.get(Calendar.YEAR) == startDate.get(Calendar.YEAR) ? "M.d" : "yyyy.MM.dd");
        String endString = DateUtils.format(endDate.getTime(),
                now.get(Calendar.YEAR) == endDate.get(Calendar.YEAR) ? "M.d" : "yyyy.MM.dd");

        dateText.setText(String.format("%s - %s", startString, endString));

        courseNumText.setText(String.valueOf(report.getCourseNum()));

        int themeColor = AppManager.getInstance().getDataManager().getColor("text_color_2");
        String planCount = String.valueOf(report.getPlanCount());
        String weekPlan = getString(R.string.this_week_plan_is_x_course, planCount);

        SpannableString spannableString = new SpannableString(weekPlan);
        // The span colors the characters from index 5 for as many characters as the number has. A
        // plan count of 3 gives the span [5, 6).
        spannableString.setSpan(new ForegroundColorSpan(themeColor), 5, 5 + planCount.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        weekPlanText.setText(spannableString);

        unitNumText.setText(String.valueOf(report.getUnitNum()));

        String knowledge = String.valueOf(report.getTotalKnowledgeCount());
        String weekKnowledge = getString(R.string.this_week_total_knowledge_is_x, knowledge);

        spannableString = new SpannableString(weekKnowledge);
        spannableString.setSpan(new ForegroundColorSpan(themeColor), 5, 5 + knowledge.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        weekKnowledgeText.setText(spannableString);

    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        // Before the view exists there is nothing to style, so the method returns early.
        if (getView() == null) {
            return;
        }
        // The labels are fetched from the root view by id on each call. Only the value fields are
        // kept.
        View v = getView();

        ViewStyles.textBuilder(dateText)
                .setTextColorByName("text_color_2")
                .shadow(getResources().getColor(R.color.orange_fff8e2), R.dimen.size_9);
        ViewStyles.textBuilder(v.findViewById(R.id.tv_already_study))
                .setTextColorByName("text_color_3");
        ViewStyles.textBuilder(courseNumText)
                .setTextColorByName("text_color_2");
        ViewStyles.textBuilder(v.findViewById(R.id.tv_course))
                .setTextColorByName("text_color_3");
        ViewStyles.textBuilder(weekPlanText)
                .setTextColorByName("text_color_10");
        ViewStyles.textBuilder(v.findViewById(R.id.tv_acquire_knowledge))
                .setTextColorByName("text_color_3");
        ViewStyles.textBuilder(unitNumText)
                .setTextColorByName("text_color_2");
        ViewStyles.textBuilder(v.findViewById(R.id.tv_unit))
                .setTextColorByName("text_color_3");
        ViewStyles.textBuilder(weekKnowledgeText)
                .setTextColorByName("text_color_10");
    }
}
