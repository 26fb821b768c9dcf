/*
 * Shows one book's study report for the course passed in the launching intent, and lets the user
 * open a detail screen or share a picture of the report. Start-up runs in a set order: read the
 * course extra (or finish if it is absent), bind views, apply skin colours, then fire an
 * asynchronous report request. When that request finishes, the resulting BookProgress goes into
 * studyReport and bindReportData fills the page. The detail and share-record handlers read
 * studyReport and do nothing until it is set. Sharing draws the content layout into a JPEG with
 * the share footer shown, restores the layout, and opens a share dialog.
 */
package com.telbetia.sr.mobile.ui.device.english_course;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.device.english_course.BookProgress;
import com.telbetia.sr.mobile.controller.device.english_course.CourseInfo;
import com.telbetia.sr.mobile.controller.device.english_course.LearningGain;
import com.telbetia.sr.mobile.controller.growth_plan.GrowthPlanRequest;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.ShareDialog;
import com.telbetia.sr.mobile.utility.CommonUtils;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;
import com.obsalin.android.common.utils.AndroidUtils;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Screen state is split between the course from the intent, which is always present after
 * onCreate, and the loaded report, which may stay null.
 */
public class AiTeacherBookStudyReportActivity extends BaseActivity {
    /**
     * Never null once onCreate gets past its guard, because a missing extra finishes the activity
     * first.
     */
    private CourseInfo report;
    /**
     * Stays null until a report request finishes with a retry count of zero; the click handlers
     * and bindReportData branch on this.
     */
    private BookProgress studyReport;

    private ImageView userIcon;
    private ImageView bookIcon;
    private TextView studyDuringText;
    private TextView bookName;
    private TextView bookDesc;
    private TextView weekNum;
    private TextView totalStudyWeek;
    private TextView percentNum;
    private TextView totalAPlusTimes;
    private ConstraintLayout tagsLayout;
    /**
     * Six fixed slots filled by index from the learning-gain list; entries past the sixth are not
     * shown.
     */
    private TextView tag1;
    private TextView tag2;
    private TextView tag3;
    private TextView tag4;
    private TextView tag5;
    private TextView tag6;
    /**
     * Count label for the slot of the same number, filled with that gain's master count.
     */
    private TextView tag1Times;
    private TextView tag2Times;
    private TextView tag3Times;
    private TextView tag4Times;
    private TextView tag5Times;
    private TextView tag6Times;
    private TextView checkDetailText;
    private View checkDetailView;
    /**
     * Footer that is visible only while the share screenshot is being drawn.
     */
    private ConstraintLayout shareLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ai_teacher_book_study_report);
        // The early return matters because initViews reads report.getMainTitle() and requestReport
        // reads report.getCourseId().
        report = getIntent().getParcelableExtra("INTENT_KEY_AI_TEACHER_REPORT");
        if (report == null) {
            finish();
            return;
        }
        // onSkinChanged styles fields assigned here, so initViews must run before it.
        initViews();
        onSkinChanged();
        requestReport();
    }

    private void initViews() {
        // Title stays empty until bindReportData sets it from the book code.
        setToolbarTitle2("");
        setRightIconAction(this::onShareClick, "ic_topbar_share");
        userIcon = findViewById(R.id.iv_user_icon);
        bookIcon = findViewById(R.id.iv_book_icon);
        studyDuringText = findViewById(R.id.tv_study_during_english_ai_course);
        bookName = findViewById(R.id.tv_book_name);
        bookDesc = findViewById(R.id.tv_book_desc);
        weekNum = findViewById(R.id.tv_week_num);
        totalStudyWeek = findViewById(R.id.tv_total_study_week);
        percentNum = findViewById(R.id.tv_percent_num);
        totalAPlusTimes = findViewById(R.id.tv_total_a_plus_times);
        tagsLayout = findViewById(R.id.cl_tags);
        tag1 = findViewById(R.id.tv_tag1);
        tag2 = findViewById(R.id.tv_tag2);
        tag3 = findViewById(R.id.tv_tag3);
        tag4 = findViewById(R.id.tv_tag4);
        tag5 = findViewById(R.id.tv_tag5);
        tag6 = findViewById(R.id.tv_tag6);
        tag1Times = findViewById(R.id.tv_tag1_times);
        tag2Times = findViewById(R.id.tv_tag2_times);
        tag3Times = findViewById(R.id.tv_tag3_times);
        tag4Times = findViewById(R.id.tv_tag4_times);
        tag5Times = findViewById(R.id.tv_tag5_times);
        tag6Times = findViewById(R.id.tv_tag6_times);
        checkDetailText = findViewById(R.id.tv_check_detail);
        checkDetailView = findViewById(R.id.view_check_detail);
        checkDetailView.setOnClickListener(this::onCheckDetailClick);
        shareLayout = findViewById(R.id.cl_share);
        // Wraps the course title in book-title brackets, so a title of Starter becomes 《Starter》.
        bookDesc.setText(String.format("《%s》", report.getMainTitle()));
    }

    private void onShareClick(View view) {
        shareScreenshot();
    }

    private void onCheckDetailClick(View view) {
        // Ignores taps until a report has loaded, because the detail screen needs the report's
        // learning detail.
        if (studyReport == null) return;
        CommonUtils.reportHomeFunctionStatistic("enter_book_study_report_detail");
        Intent intent = new Intent(view.getContext(), AiTeacherBookStudyDetailActivity.class);
        intent.putExtra("INTENT_KEY_BOOK_LEARNING_DETAIL", studyReport.getLearningDetail());
        view.getContext().startActivity(intent);
    }

    private void shareGrowthPlan() {
        if (studyReport == null) return;
        // Records a share for the loaded book; if no report has loaded, nothing is recorded.
        AppManager.getInstance().getDeviceStateController().addReportShareRecord(new GrowthPlanRequest(), -1, studyReport.getBookId(), 2);
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        // The same white is reused below for the detail button, so the card and the button match.
        int color = Color.parseColor("#ffffff");
        ViewStyles.viewBuilder(findViewById(R.id.cl_content)).setRoundedColor(color, R.dimen.size_15);
        ViewStyles.textBuilder(studyDuringText).setTextColorByName("text_color_5");
        ViewStyles.textBuilder(bookName).setTextColorByName("text_color_10");
        ViewStyles.textBuilder(bookDesc).setTextColorByName("text_color_3");
        ViewStyles.textBuilder(findViewById(R.id.tv_study_cost_time)).setTextColorByName("text_color_3");
        ViewStyles.textBuilder(weekNum).setTextColorByName("text_color_2");
        ViewStyles.textBuilder(findViewById(R.id.tv_week_unit)).setTextColorByName("text_color_3");
        ViewStyles.textBuilder(totalStudyWeek).setTextColorByName("text_color_5");
        ViewStyles.textBuilder(findViewById(R.id.tv_course_a_plus_percent)).setTextColorByName("text_color_3");
        ViewStyles.textBuilder(percentNum).setTextColorByName("text_color_2");
        ViewStyles.textBuilder(findViewById(R.id.tv_percent_unit)).setTextColorByName("text_color_3");
        ViewStyles.textBuilder(totalAPlusTimes).setTextColorByName("text_color_5");
        ViewStyles.textBuilder(findViewById(R.id.tv_study_gains)).setTextColorByName("text_color_2");
        ViewStyles.textBuilder(tag1).setTextColorByName("text_color_3");
        ViewStyles.textBuilder(tag1Times).setTextColorByName("text_color_2");
        ViewStyles.textBuilder(tag2).setTextColorByName("text_color_3");
        ViewStyles.textBuilder(tag2Times).setTextColorByName("text_color_2");
        ViewStyles.textBuilder(tag3).setTextColorByName("text_color_3");
        ViewStyles.textBuilder(tag3Times).setTextColorByName("text_color_2");
        ViewStyles.textBuilder(tag4).setTextColorByName("text_color_3");
        ViewStyles.textBuilder(tag4Times).setTextColorByName("text_color_2");
        ViewStyles.textBuilder(tag5).setTextColorByName("text_color_3");
        ViewStyles.textBuilder(tag5Times).setTextColorByName("text_color_2");
        ViewStyles.textBuilder(tag6).setTextColorByName("text_color_3");
        ViewStyles.textBuilder(tag6Times).setTextColorByName("text_color_2");
        ViewStyles.viewBuilder(checkDetailView).setRoundedColor(color, R.dimen.size_15);
        ViewStyles.textBuilder(checkDetailText)
                .setTextColorByName("text_color_2")
                .setRightDrawable("ic_right_arrow_large_color", R.dimen.size_8, R.dimen.size_15, R.dimen.size_7);
        ViewStyles.textBuilder(findViewById(R.id.tv_share_app_name)).setTextColorByName("text_color_3");
    }

    private void bindReportData() {
        if (studyReport == null) {
            // Covers a failed or empty response: the title is formatted with an empty book code
            // and the detail link is hidden.
            setToolbarTitle2(getString(R.string.x_book_study_report, ""));
            checkDetailText.setVisibility(View.GONE);
            return;
        }
        setToolbarTitle2(getString(R.string.x_book_study_report, studyReport.getBookCode()));
        bookName.setText(studyReport.getBookCode());
        checkDetailText.setVisibility(View.VISIBLE);
        // The avatar comes from the device controller's current child, not from the report, and is
        // cropped to a circle.
        Glide.with(userIcon)
                .load(AppManager.getInstance().getDeviceController().getCurrentChild().getIconUrl())
                .placeholder(R.drawable.common_child_face_default)
                .circleCrop()
                .into(userIcon);
        Glide.with(bookIcon)
                .load(studyReport.getCover())
                .placeholder(AppManager.getInstance().getDataManager().getDrawableId("ic_contnet_placeholder"))
                .into(bookIcon);
        int highlightTextColor = AppManager.getInstance().getDataManager().getColor("text_color_2");
        String content = getString(R.string.i_study_from_egg_english);
        SpannableString spannableString = new SpannableString(content);
        // Colours characters 3 up to 7 (end exclusive) of the localized sentence, so every
        // translation must keep the emphasised words at exactly that position.
        spannableString.setSpan(new ForegroundColorSpan(highlightTextColor), 3, 7, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        studyDuringText.setText(spannableString);
        weekNum.setText(String.valueOf(studyReport.getLearnTime()));
        // The highlight for this line is computed from the digit count rather than fixed.
        content = getString(R.string.total_study_week_num, studyReport.getTotalLearnTime());
        spannableString = new SpannableString(content);
        // Starts at index 5 and spans the number's digits: a total of 12 gives the range 5 to 7.
        // The format string must put the number at index 5.
        spannableString.setSpan(new ForegroundColorSpan(highlightTextColor), 5, 5 + String.valueOf(studyReport.getTotalLearnTime()).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        totalStudyWeek.setText(spannableString);
        // The shown percentage compares perfect-acquire courses with all courses. The "%" sign
        // comes from a separate unit label.
        percentNum.setText(String.valueOf(CommonUtils.getPercent(studyReport.getPerfectAcquireCount(), studyReport.getTotalCourseCount())));
        content = getString(R.string.total_a_plus_times, studyReport.getPerfectTotalCount());
        spannableString = new SpannableString(content);
        spannableString.setSpan(new ForegroundColorSpan(highlightTextColor), 5, 5 + String.valueOf(studyReport.getPerfectTotalCount()).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        totalAPlusTimes.setText(spannableString);
        ArrayList<LearningGain> learningGains = studyReport.getLearningGains();
        // With no gains, the whole tag block is hidden instead of showing empty slots.
        if (learningGains ==null || learningGains.isEmpty()) {
            tagsLayout.setVisibility(View.GONE);
        } else {
            int size = learningGains.size();
            // With six or more gains, each tag gets its own rounded fill. With fewer, the
            // container gets one fill and the tags are re-laid as a single row.
            if (size >= 6) {
                ViewStyles.textBuilder(tag1).setRoundedFillColor("color_4", R.dimen.size_10);
                ViewStyles.textBuilder(tag2).setRoundedFillColor("color_4", R.dimen.size_10);
                ViewStyles.textBuilder(tag3).setRoundedFillColor("color_4", R.dimen.size_10);
                ViewStyles.textBuilder(tag4).setRoundedFillColor("color_4", R.dimen.size_10);
                ViewStyles.textBuilder(tag5).setRoundedFillColor("color_4", R.dimen.size_10);
                ViewStyles.textBuilder(tag6).setRoundedFillColor("color_4", R.dimen.size_10);
            } else {
                // The rounded fill moves to the container so the shorter row reads as one block.
                ViewStyles.viewGroupBuilder(tagsLayout).setRoundedFillColor("color_4", R.dimen.size_10);
                int height = getResources().getDimensionPixelSize(R.dimen.size_60);
                // Width 0 with start and end constraints makes each tag take a share of the row,
                // and the height is fixed at size_60.
                ConstraintLayout.LayoutParams tag1Param = new ConstraintLayout.LayoutParams(0, height);
                ConstraintLayout.LayoutParams tag2Param = new ConstraintLayout.LayoutParams(0, height);
                ConstraintLayout.LayoutParams tag3Param = new ConstraintLayout.LayoutParams(0, height);
                ConstraintLayout.LayoutParams tag4Param = new ConstraintLayout.LayoutParams(0, height);
                ConstraintLayout.LayoutParams tag5Param = new ConstraintLayout.LayoutParams(0, height);
                ConstraintLayout.LayoutParams tag6Param = new ConstraintLayout.LayoutParams(0, height);
                // The start/end links from parent through tag1 to tag6 and back to parent form one
                // horizontal chain; every tag's top is pinned to the parent.
                tag1Param.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
                tag1Param.endToStart = tag2.getId();
                tag1Param.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
                tag2Param.startToEnd = tag1.getId();
                tag2Param.endToStart = tag3.getId();
                tag2Param.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
                tag3Param.startToEnd = tag2.getId();
                tag3Param.endToStart = tag4.getId();
                tag3Param.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
                tag4Param.startToEnd = tag3.getId();
                tag4Param.endToStart = tag5.getId();
                tag4Param.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
                tag5Param.startToEnd = tag4.getId();
                tag5Param.endToStart = tag6.getId();
                tag5Param.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
                tag6Param.startToEnd = tag5.getId();
                tag6Param.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
                tag6Param.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
                // Replacing the layout params drops any constraints the tags had in the XML
                // layout, so only the chain above applies.
                tag1.setLayoutParams(tag1Param);
                tag2.setLayoutParams(tag2Param);
                tag3.setLayoutParams(tag3Param);
                tag4.setLayoutParams(tag4Param);
                tag5.setLayoutParams(tag5Param);
                tag6.setLayoutParams(tag6Param);
            }
            // Slots are checked from six down to two. Slots without a gain are hidden: with three
            // gains, tags 4 to 6 and their counts are gone and tags 1 to 3 are filled from indices
            // 0 to 2.
            if (size >= 6) {
                tag6.setText(learningGains.get(5).getLearningGainName());
                tag6Times.setText(String.valueOf(learningGains.get(5).getMasterCount()));
            } else {
                tag6.setVisibility(View.GONE);
                tag6Times.setVisibility(View.GONE);
            }
            if (size >= 5) {
                tag5.setText(learningGains.get(4).getLearningGainName());
                tag5Times.setText(String.valueOf(learningGains.get(4).getMasterCount()));
            } else {
                tag5.setVisibility(View.GONE);
                tag5Times.setVisibility(View.GONE);
            }
            if (size >= 4) {
                tag4.setText(learningGains.get(3).getLearningGainName());
                tag4Times.setText(String.valueOf(learningGains.get(3).getMasterCount()));
            } else {
                tag4.setVisibility(View.GONE);
                tag4Times.setVisibility(View.GONE);
            }
            if (size >= 3) {
                tag3.setText(learningGains.get(2).getLearningGainName());
                tag3Times.setText(String.valueOf(learningGains.get(2).getMasterCount()));
            } else {
                tag3.setVisibility(View.GONE);
                tag3Times.setVisibility(View.GONE);
            }
            if (size >= 2) {
                tag2.setText(learningGains.get(1).getLearningGainName());
                tag2Times.setText(String.valueOf(learningGains.get(1).getMasterCount()));
            } else {
                tag2.setVisibility(View.GONE);
                tag2Times.setVisibility(View.GONE);
            }
            // Slot one is filled unconditionally because this branch is reached only with a
            // non-empty list.
            tag1.setText(learningGains.get(0).getLearningGainName());
            tag1Times.setText(String.valueOf(learningGains.get(0).getMasterCount()));
        }
    }

    /**
     * Binds the listener first, then starts the request, so the callback sees the loading state
     * and the finished state.
     */
    private void requestReport() {
        GrowthPlanRequest growthPlanRequest = new GrowthPlanRequest();
        growthPlanRequest.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                // Called as the request state changes. Getting shows the loading indicator and a
                // finished request hides it; other states do nothing.
                if (growthPlanRequest.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (growthPlanRequest.isFinished()) {
                    hideLoading();
                    // A retry count of zero is treated as success, and the response object is read
                    // from the request extras under a fixed key.
                    if (growthPlanRequest.retryCount == 0) {
                        studyReport = (BookProgress) growthPlanRequest.extras.get("RESP_MAP_KEY_OBJECT");
                    } else {
                        // On failure, studyReport keeps its previous value and the retry count is
                        // passed to the hint dialog.
                        DialogUtil.showHintDialog(AiTeacherBookStudyReportActivity.this, growthPlanRequest.retryCount);
                    }
                    // Runs on both success and failure, so a failed load still updates the title
                    // and hides the detail link.
                    bindReportData();
                }
            }
        });
        // The course id from the intent selects which book report is fetched.
        AppManager.getInstance().getDeviceStateController().getBookLearningReport(growthPlanRequest, report.getCourseId());
    }

    private void shareScreenshot() {
        // The capture works on layout_content, which holds the report card and the share footer.
        ConstraintLayout layoutContent = (ConstraintLayout) findViewById(R.id.layout_content);
        // hide layout which does not want to show
        checkDetailText.setVisibility(View.GONE);
        checkDetailView.setVisibility(View.GONE);
        // Shows the share footer and shrinks the bottom padding to size_25, so the image ends just
        // below the footer.
        shareLayout.setVisibility(View.VISIBLE);
        layoutContent.setPadding(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.size_25));
        // Measures at exactly the screen width with unbounded height, then lays out at the origin,
        // so the bitmap holds all of the content even if it is taller than the screen.
        layoutContent.measure(View.MeasureSpec.makeMeasureSpec(AndroidUtils.getScreenWidth(this), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        layoutContent.layout(0, 0, layoutContent.getMeasuredWidth(), layoutContent.getMeasuredHeight());
        // Bitmap size equals the measured content size at four bytes per pixel.
        Bitmap bitmap = Bitmap.createBitmap(layoutContent.getMeasuredWidth(), layoutContent.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        layoutContent.draw(canvas);
        byte[] imageBytes = null;
        try {
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            // Quality 100 keeps the JPEG as close to the drawn bitmap as the format allows. The
            // bytes are what the share dialog receives.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            imageBytes = outputStream.toByteArray();
        } catch (Exception ex) {
            // On failure the method returns without opening the dialog; the finally block still
            // restores the layout.
            return;
        } finally {
            // The bitmap is recycled only after its bytes are copied into the array. The views and
            // the size_60 bottom padding are then put back to their on-screen state.
            bitmap.recycle();
            // restore layout
            checkDetailText.setVisibility(View.VISIBLE);
            checkDetailView.setVisibility(View.VISIBLE);
            shareLayout.setVisibility(View.GONE);
            layoutContent.setPadding(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.size_60));
        }
        // Hands the JPEG bytes to the share dialog and passes shareGrowthPlan as its callback.
        ShareDialog.showWithCallback(this, Arrays.asList(1, 4), 1, null, null, null, null, imageBytes, this::shareGrowthPlan);
    }
}
