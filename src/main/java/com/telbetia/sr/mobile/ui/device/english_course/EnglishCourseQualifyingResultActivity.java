/*
 * Shows the stage of the ProgressReport passed in "parcelable" and hands that same report to
 * EnglishCourseSetPlanActivity when Next is tapped. It then closes itself, so back does not return
 * here. Without a report the screen closes at once.
 */
package com.telbetia.sr.mobile.ui.device.english_course;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.device.english_course.ProgressReport;
import com.telbetia.sr.mobile.databinding.ActivityEnglishCourseQualifyingResultBinding;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.utility.ViewStyles;

/**
 * Result of the English course level test: the stage reached by the ProgressReport in the
 * "parcelable" extra (just submitted by EnglishCourseQualifyingActivity, or loaded by
 * EnglishCourseIntroduceActivity, which also sets "boolean"). Next sets up the study plan for it.
 */
public class EnglishCourseQualifyingResultActivity extends BaseActivity {

    private ActivityEnglishCourseQualifyingResultBinding binding;
    private ProgressReport report;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityEnglishCourseQualifyingResultBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setToolbarTitleRes(R.string.qualifying);

        // A missing extra ends the activity before any view is filled or styled, so every later
        // step can treat report as non-null.
        report = getIntent().getParcelableExtra("parcelable");
        if (report == null) {
            finish();
            return;
        }
        binding.tvCurrentQualifying.setText(R.string.qualifying);
        binding.tvQualifyingResult.setText(String.valueOf(report.getStage()));
        // Both ability lists stay hidden, and only the stage number is shown.
        binding.rvBaseAbility.setVisibility(View.GONE);
        binding.rvMultiAbility.setVisibility(View.GONE);
        binding.tvNext.setText(R.string.next);
        binding.tvNext.setOnClickListener(this::openSetPlan);
        onSkinChanged();
    }

    private void openSetPlan(View v) {
        Intent intent = new Intent(v.getContext(), EnglishCourseSetPlanActivity.class);
        intent.putExtra("parcelable", report);
        startActivity(intent);
        // finish follows startActivity, so this result screen is not left in the back stack while
        // the plan is being set.
        finish();
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        // The guard returns when onSkinChanged runs before binding is set, so no view is styled at
        // that point.
        if (binding == null) {
            return;
        }
        ViewStyles.setTextColorStyle(binding.tvCurrentQualifying, "text_color_3");
        ViewStyles.setTextColorStyle(binding.tvQualifyingResult, "text_color_3");
        ViewStyles.setTextGradientStyle(binding.tvNext, "text_color_7", "color_6", "color_7", R.dimen.size_20);
    }
}
