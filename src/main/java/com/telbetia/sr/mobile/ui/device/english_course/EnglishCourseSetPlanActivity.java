/*
 * Lets the user set up or change a study plan for the English course on a device, covering study
 * speed, weekly days, daily lessons and reminders, and shows how many weeks the plan will take.
 * onCreate binds the views, styles them and then picks a mode. In modify mode loadPlan fetches the
 * plan from the server. In create mode the plan comes from the intent. In both modes loadSpeedInfo
 * fetches the speed data, and refreshViews draws the screen only once coursePlan, planSettings and
 * speedInfo are all set. The steppers, the speed switch, the reminder screen and the Next button
 * all edit the same planSettings object, and Next sends it to the create or modify call.
 */
package com.telbetia.sr.mobile.ui.device.english_course;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import annotations.NonNullElements;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.device.english_course.LearningProgress;
import com.telbetia.sr.mobile.controller.device.english_course.ProgressReport;
import com.telbetia.sr.mobile.controller.device.english_course.StudyPlan2;
import com.telbetia.sr.mobile.controller.growth_plan.GrowthPlanRequest;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.home.MainActivity;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.ConfirmDialog;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.utility.CommonUtils;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;

import java.util.Locale;

public class EnglishCourseSetPlanActivity extends BaseActivity {

    private boolean isLocked;
    /**
     * True when the intent's "boolean" extra asks to edit an existing plan. It chooses loadPlan
     * over intent data, the "surplus" or "total" label and which submit call runs.
     */
    private boolean isModifying;

    /**
     * Course progress the plan is built on. It comes from the intent when creating and from the
     * server when modifying; the finish() in initPlanData keeps it from being null in create mode.
     */
    private ProgressReport coursePlan;

    /**
     * The plan being edited. Its isEnabled flag picks custom speed (true) or system speed (false);
     * the day-count and session-count steppers and the reminder screen change it in place, and
     * onActivityResult replaces it as a whole.
     */
    private StudyPlan2 planSettings;
    /**
     * Speed and remaining-quantity data from getQuantityAndRate. getWeeksText needs it for its
     * totals, and the system-speed grid needs it for its per-speed counts.
     */
    private LearningProgress speedInfo;

    private ImageView leftClasp;

    private ImageView rightClasp;

    private TextView titleAmount;

    private TextView valueAmount;

    private TextView letterCard;

    private TextView phoneticCard;

    private TextView wordCard;

    private TextView pictureBookLevel;

    private ViewGroup speedSystemLayout;

    private ViewGroup speedCustomLayout;

    private TextView goCustomSpeed;

    private TextView goSystemSpeed;

    private ViewGroup weeklyStudyDaysLayout;

    private ViewGroup dailyStudyLessonsLayout;

    private ImageView weeklyStudyDaysMinus;

    private TextView dailyStudyTitle;

    private TextView weeklyStudyDaysText;

    private TextView dailyStudyLessonsText;

    private ImageView weeklyStudyDaysPlus;

    private ImageView dailyStudyLessonsMinus;

    private ImageView dailyStudyLessonsPlus;

    private TextView studyTermTitle;

    private TextView weeklyStudyTitle;

    private TextView studyTermCount;

    private TextView titleSpeed;

    private TextView titleReminder;

    private TextView reminderText;

    private ImageView speedHelpIcon;

    private ImageView reminderArrow;

    private ViewGroup reminderDetailLayout;

    private TextView reminderDaysText;

    private TextView reminderTimesText;

    private TextView nextButton;

    private RecyclerView speedSystemList;

    /**
     * Null until refreshViews first runs with complete data, so onSkinChanged and
     * selectSystemSpeed check it before they use it.
     */
    private SpeedAdapter speedAdapter;

    // lifecycle

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before bindViews looks up views, and bindViews must run before
        // onSkinChanged, because onSkinChanged styles the fields it fills.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_english_course_set_plan);

        /* -------------------------------------------------- init -------------------------------------------------- */

        bindViews();
        // Called here so the first frame uses the current skin; the base class presumably calls it
        // again when the skin changes.
        onSkinChanged();

        // Runs last because its callbacks write to the bound views.
        initPlanData();
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();

        /* -------------------------------------------------- init -------------------------------------------------- */

        // images

        ViewStyles.imageBuilder(leftClasp).loadImage("ic_task_clasp");
        ViewStyles.imageBuilder(rightClasp).loadImage("ic_task_clasp");

        // text views

        ViewStyles.textBuilder(titleAmount).setTextColorByName("text_color_2");

        ViewStyles.textBuilder(titleSpeed).setTextColorByName("text_color_2");
        ViewStyles.textBuilder(titleReminder).setTextColorByName("text_color_2");

        ViewStyles.textBuilder(reminderText).setTextColorByName("text_color_3");
        ViewStyles.imageBuilder(reminderArrow).loadImage("ic_right_arrow");
        ViewStyles.textBuilder(reminderDaysText).setTextColorByName("text_color_3");
        ViewStyles.textBuilder(reminderTimesText).setTextColorByName("text_color_3");

        ViewStyles.textBuilder(nextButton).setTextColorByName("text_color_7").setGradientByName("color_6", "color_7", R.dimen.size_23);

        ViewStyles.textBuilder(valueAmount).setTextColorByName("text_color_5");
        // Applies the highlight again so the number picks up the new skin's text_color_2. On the
        // first call from onCreate the text is still empty, so applyHighlight does nothing.
        applyHighlight(valueAmount);

        ViewStyles.textBuilder(letterCard).setTextColorByName("text_color_3");
        ViewStyles.textBuilder(phoneticCard).setTextColorByName("text_color_3");
        ViewStyles.textBuilder(wordCard).setTextColorByName("text_color_3");
        ViewStyles.textBuilder(pictureBookLevel).setTextColorByName("text_color_3");

        ViewStyles.imageBuilder(speedHelpIcon).loadImage("ic_help");

        ViewStyles.viewGroupBuilder(speedSystemList).setRoundedFillColor("color_13", R.dimen.size_10);

        // When the skin changes, rebinding every card lets each holder run updateSkin again in
        // onBindViewHolder.
        if (speedAdapter != null) {
            speedAdapter.notifyDataSetChanged();
        }

        ViewStyles.textBuilder(goCustomSpeed).setTextColorByName("text_color_5").setRightDrawable("ic_right_arrow", R.dimen.size_6, R.dimen.size_12, R.dimen.size_8);
        ViewStyles.textBuilder(goSystemSpeed).setTextColorByName("text_color_5").setRightDrawable("ic_right_arrow", R.dimen.size_6, R.dimen.size_12, R.dimen.size_8);
        ViewStyles.textBuilder(this.<TextView>findViewById(R.id.tv_speed_system_hint)).setTextColorByName("text_color_5");
        ViewStyles.textBuilder(this.<TextView>findViewById(R.id.tv_custom_system_hint)).setTextColorByName("text_color_5");

        ViewStyles.textBuilder(weeklyStudyTitle).setTextColorByName("text_color_3");
        ViewStyles.textBuilder(weeklyStudyDaysText).setTextColorByName("text_color_2");
        ViewStyles.textBuilder(dailyStudyTitle).setTextColorByName("text_color_3");
        ViewStyles.textBuilder(dailyStudyLessonsText).setTextColorByName("text_color_2");
        ViewStyles.textBuilder(studyTermTitle).setTextColorByName("text_color_10");
        ViewStyles.textBuilder(studyTermCount).setTextColorByName("text_color_2");

        ViewStyles.viewGroupBuilder(weeklyStudyDaysLayout).setRoundedFillColor("color_13", R.dimen.size_10);
        ViewStyles.viewGroupBuilder(dailyStudyLessonsLayout).setRoundedFillColor("color_13", R.dimen.size_10);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {

            // Request code 2 belongs to the reminder screen. A cancelled result or one without
            // data keeps the current planSettings.
            case 2:
                if (resultCode == RESULT_OK && data != null) {
                    /* -------------------------------------------------- data -------------------------------------------------- */

                    StudyPlan2 modifiedStudyPlan = data.getParcelableExtra("parcelable");
                    // The returned plan replaces the whole planSettings object, but only the
                    // reminder area is redrawn, because the reminder screen is the part that
                    // changes it.
                    if (modifiedStudyPlan != null) {
                        planSettings = modifiedStudyPlan;
                        refreshReminderText();
                    }
                }
                break;
        }
    }

    // views

    private void bindViews() {

        /* -------------------------------------------------- find views -------------------------------------------------- */

        setToolbarTitleRes(R.string.study_plan);

        leftClasp = findViewById(R.id.iv_left_clasp);
        rightClasp = findViewById(R.id.iv_right_clasp);

        titleAmount = findViewById(R.id.tv_title_amount);

        titleSpeed = findViewById(R.id.tv_title_speed);
        titleReminder = findViewById(R.id.tv_title_reminder);
        reminderText = findViewById(R.id.tv_reminder);
        reminderArrow = findViewById(R.id.iv_reminder_arrow);
        reminderDetailLayout = findViewById(R.id.layout_reminder_detail);
        reminderDaysText = findViewById(R.id.tv_reminder_days);
        reminderTimesText = findViewById(R.id.tv_reminder_times);

        nextButton = findViewById(R.id.tv_next);
        // The Next button either asks the user to fix a reminder that does not match the plan or
        // sends the plan; see onNextClicked.
        nextButton.setOnClickListener(this::onNextClicked);

        valueAmount = findViewById(R.id.tv_value_amount);

        letterCard = findViewById(R.id.tv_letter_card);
        phoneticCard = findViewById(R.id.tv_phonetic_card);
        wordCard = findViewById(R.id.tv_word_card);
        pictureBookLevel = findViewById(R.id.tv_english_picture_book);

        speedSystemLayout = findViewById(R.id.layout_speed_system);
        speedCustomLayout = findViewById(R.id.layout_speed_custom);
        goCustomSpeed = findViewById(R.id.tv_go_custom_speed);
        goSystemSpeed = findViewById(R.id.tv_go_system_speed);
        // These two links switch planSettings between custom speed and system speed and swap which
        // of the two speed layouts is shown.
        goCustomSpeed.setOnClickListener(this::selectCustomSpeed);
        goSystemSpeed.setOnClickListener(this::selectSystemSpeed);

        speedHelpIcon = findViewById(R.id.iv_speed_question);
        // A static method reference works here because the handler only needs the clicked view's
        // context.
        speedHelpIcon.setOnClickListener(EnglishCourseSetPlanActivity::openSpeedExplanation);

        speedSystemList = findViewById(R.id.rv_speed_system);

        weeklyStudyDaysLayout = findViewById(R.id.layout_weekly_study_days);
        dailyStudyLessonsLayout = findViewById(R.id.layout_daily_study_lessons);

        weeklyStudyTitle = findViewById(R.id.tv_weekly_study);
        weeklyStudyDaysText = findViewById(R.id.tv_weekly_study_days);
        dailyStudyTitle = findViewById(R.id.tv_daily_study);
        dailyStudyLessonsText = findViewById(R.id.tv_daily_study_lessons);
        weeklyStudyDaysMinus = findViewById(R.id.iv_weekly_study_days_minus);
        weeklyStudyDaysPlus = findViewById(R.id.iv_weekly_study_days_plus);
        dailyStudyLessonsMinus = findViewById(R.id.iv_daily_study_lessons_minus);
        dailyStudyLessonsPlus = findViewById(R.id.iv_daily_study_lessons_plus);
        studyTermTitle = findViewById(R.id.tv_study_term);
        studyTermCount = findViewById(R.id.tv_study_term_count);

        weeklyStudyDaysMinus.setOnClickListener(this::decreaseWeeklyDays);
        weeklyStudyDaysPlus.setOnClickListener(this::increaseWeeklyDays);

        dailyStudyLessonsMinus.setOnClickListener(this::decreaseDailyLessons);
        dailyStudyLessonsPlus.setOnClickListener(this::increaseDailyLessons);

        /* -------------------------------------------------- config ui -------------------------------------------------- */

        ViewGroup reminderLayout = findViewById(R.id.layout_reminder);
        // The whole reminder row is the tap target, not only the arrow.
        reminderLayout.setOnClickListener(this::openReminderSettings);
    }

    // data

    private void initPlanData() {

        /* -------------------------------------------------- data -------------------------------------------------- */

        isModifying = getIntent().getBooleanExtra("boolean", false);

        // In modify mode the plan and the lock state come from the server, so the intent extras
        // below are only read when creating a plan.
        if (isModifying) {
            loadPlan();
        } else {
            // With no course progress in the intent there is nothing to plan, so the screen closes
            // at once and loadSpeedInfo is never started.
            coursePlan = getIntent().getParcelableExtra("parcelable");
            boolean forceStudyCards = getIntent().getBooleanExtra("force_study_cards", false);
            isLocked = getIntent().getBooleanExtra("is_locked", false);
            if (coursePlan == null) {
                finish();
                return;
            }

            // When the caller forces study cards, all three flags are turned on, which makes
            // hasAnyFlag true. refreshViews then shows the card rows and the four-column grid.
            if (forceStudyCards) {
                coursePlan.setReviewFlag(true);
                coursePlan.setPracticeFlag(true);
                coursePlan.setRetryFlag(true);
            }

            // A new plan starts from StudyPlan2's defaults, which are taken as the starting values
            // for the steppers and the speed mode.
            planSettings = new StudyPlan2();
        }

        // Runs in both modes, in parallel with loadPlan in modify mode. Whichever request finishes
        // second is the one whose refreshViews call gets past isDataMissing.
        loadSpeedInfo();
    }

    /**
     * Fetches the current plan for modify mode. The callback runs on each state change: it shows
     * the spinner while the request is getting data and handles the result once it has finished.
     */
    private void loadPlan() {
        GrowthPlanRequest request = new GrowthPlanRequest();
        request.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (request.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (request.isFinished()) {
                    hideLoading();

                    // retryCount is used as a result code: 0 counts as success, and any other
                    // value is handed to showHintDialog.
                    switch (request.retryCount) {
                        case 0: {
                            /* -------------------------------------------------- data -------------------------------------------------- */

                            coursePlan = (ProgressReport) request.extras.get("RESP_MAP_KEY_OBJECT");
                            // The server reply holds the progress object, the plan settings and
                            // the lock flag under these keys; the casts assume those types.
                            planSettings = (StudyPlan2) request.extras.get("RESP_MAP_KEY_SETTINGS");
                            isLocked = (Boolean) request.extras.get("is_locked");

                            // Does nothing if the speed info has not arrived yet; loadSpeedInfo's
                            // callback then draws the screen.
                            refreshViews();
                        }
                        break;

                        default:
                            DialogUtil.showHintDialog(EnglishCourseSetPlanActivity.this, request.retryCount);
                            break;
                    }
                }
            }
        });

        // The request is bound to its callback before it is sent, so the first state change is not
        // missed.
        AppManager.getInstance().getDeviceStateController().getCourseArrangeStatus(request);
    }

    /**
     * Fetches the remaining quantities and the speed options. Every total and week count on this
     * screen depends on them.
     */
    private void loadSpeedInfo() {
        GrowthPlanRequest request = new GrowthPlanRequest();
        request.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (request.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (request.isFinished()) {
                    hideLoading();

                    switch (request.retryCount) {
                        case 0: {
                            /* -------------------------------------------------- data -------------------------------------------------- */

                            speedInfo = (LearningProgress) request.extras.get("RESP_MAP_KEY_OBJECT");

                            // In modify mode this draws nothing until loadPlan has also filled
                            // coursePlan and planSettings.
                            refreshViews();
                        }
                        break;

                        default:
                            DialogUtil.showHintDialog(EnglishCourseSetPlanActivity.this, request.retryCount);
                            break;
                    }
                }
            }
        });

        AppManager.getInstance().getDeviceStateController().getQuantityAndRate(request);
    }

    /**
     * Sends a new plan made from coursePlan and planSettings. On success it goes back to
     * MainActivity.
     */
    private void submitNewPlan() {
        GrowthPlanRequest request = new GrowthPlanRequest();
        request.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (request.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (request.isFinished()) {
                    hideLoading();

                    switch (request.retryCount) {
                        case 0: {
                            /* -------------------------------------------------- data -------------------------------------------------- */

                            Intent intent = new Intent(EnglishCourseSetPlanActivity.this, MainActivity.class);
                            // CLEAR_TOP with SINGLE_TOP closes the activities above MainActivity
                            // and reuses the instance already running instead of starting a new
                            // one.
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            startActivity(intent);
                        }
                        break;

                        // Result 30021 also returns to MainActivity, but it passes the
                        // english_course_plan_exist message for that screen to show, instead of a
                        // hint dialog here.
                        case 30021: {
                            /* -------------------------------------------------- data -------------------------------------------------- */

                            Intent intent = new Intent(EnglishCourseSetPlanActivity.this, MainActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            intent.putExtra("INTENT_KEY_MESSAGE", getString(R.string.english_course_plan_exist));
                            startActivity(intent);
                        }
                        break;

                        default:
                            DialogUtil.showHintDialog(EnglishCourseSetPlanActivity.this, request.retryCount);
                            break;
                    }
                }
            }
        });

        // coursePlan and planSettings are read when this call is made, so edits made later do not
        // reach this request.
        AppManager.getInstance().getDeviceStateController().createCourseArrange(request, coursePlan, planSettings);
    }

    /**
     * Sends the edited plan. On success it tells other screens through a local broadcast and then
     * returns to MainActivity.
     */
    private void submitModifiedPlan() {
        GrowthPlanRequest request = new GrowthPlanRequest();
        request.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (request.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (request.isFinished()) {
                    hideLoading();

                    switch (request.retryCount) {
                        case 0: {
                            /* -------------------------------------------------- data -------------------------------------------------- */

                            Intent broadcast = new Intent("BROADCAST_ACTION_MODIFY_ENGLISH_COURSE_PLAN");
                            // The broadcast is sent before the screen changes, so listeners that
                            // are already registered get it.
                            LocalBroadcastManager.getInstance(EnglishCourseSetPlanActivity.this).sendBroadcast(broadcast);

                            Intent intent = new Intent(EnglishCourseSetPlanActivity.this, MainActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            startActivity(intent);
                        }
                        break;

                        default:
                            DialogUtil.showHintDialog(EnglishCourseSetPlanActivity.this, request.retryCount);
                            break;
                    }
                }
            }
        });

        // Uses the same two objects as submitNewPlan, but calls the modify endpoint.
        AppManager.getInstance().getDeviceStateController().modifyCourseArrange(request, coursePlan, planSettings);
    }

    /**
     * Stores the weekly day count, updates the stepper icons and redraws the day text and the week
     * estimate. The value is not clamped here; only the icons change at the ends.
     */
    private void setWeeklyDays(int days) {

        /* -------------------------------------------------- data -------------------------------------------------- */

        planSettings.setDayCount(days);

        /* -------------------------------------------------- ui -------------------------------------------------- */

        if (planSettings.getDayCount() == 1) {
            // At 1 day the minus icon switches to its unclickable image, and at 7 days the plus
            // icon does.
            weeklyStudyDaysMinus.setImageResource(R.drawable.common_ic_english_decrease_unclickable);
        } else {
            weeklyStudyDaysMinus.setImageResource(R.drawable.common_ic_english_decrease);
        }

        if (planSettings.getDayCount() == 7) {
            weeklyStudyDaysPlus.setImageResource(R.drawable.common_ic_english_increase_unclickable);
        } else {
            weeklyStudyDaysPlus.setImageResource(R.drawable.common_ic_english_increase);
        }

        weeklyStudyDaysText.setText(String.format(Locale.getDefault(), "%1$d%2$s", planSettings.getDayCount(), getString(R.string.a_day)));
        // Changing the day count changes perWeek in custom mode, so the week estimate is computed
        // again.
        studyTermCount.setText(getWeeksText());
    }

    /**
     * Does for daily lessons what setWeeklyDays does for days. Here the icons grey out at 1 and at
     * 4 sessions.
     */
    private void setDailyLessons(int lessons) {

        /* -------------------------------------------------- data -------------------------------------------------- */

        planSettings.setSessionCount(lessons);

        /* -------------------------------------------------- ui -------------------------------------------------- */

        if (planSettings.getSessionCount() == 1) {
            dailyStudyLessonsMinus.setImageResource(R.drawable.common_ic_english_decrease_unclickable);
        } else {
            dailyStudyLessonsMinus.setImageResource(R.drawable.common_ic_english_decrease);
        }

        // 4 is the upper end of the daily-lessons stepper, as 7 is for weekly days.
        if (planSettings.getSessionCount() == 4) {
            dailyStudyLessonsPlus.setImageResource(R.drawable.common_ic_english_increase_unclickable);
        } else {
            dailyStudyLessonsPlus.setImageResource(R.drawable.common_ic_english_increase);
        }

        dailyStudyLessonsText.setText(String.format(Locale.getDefault(), "%1$d%2$s", planSettings.getSessionCount(), getString(R.string.session)));
        studyTermCount.setText(getWeeksText());
    }

    /**
     * Switches to custom speed. The flag is set before the week estimate is computed so that
     * getWeeksText takes the custom branch.
     */
    private void selectCustomSpeed(View view) {
        if (isDataMissing()) return;

        /* -------------------------------------------------- data -------------------------------------------------- */

        planSettings.setEnabled(true);

        /* -------------------------------------------------- ui -------------------------------------------------- */

        speedSystemLayout.setVisibility(View.GONE);
        speedCustomLayout.setVisibility(View.VISIBLE);

        // The custom layout's week estimate is refreshed because it now uses the stepper values
        // instead of a system speed.
        studyTermCount.setText(getWeeksText());

        titleSpeed.setText(R.string.custom_study_speed);
    }

    /**
     * Switches to system speed. The week text shown in the speed grid is then computed again for
     * the system branch.
     */
    private void selectSystemSpeed(View view) {
        if (isDataMissing()) return;

        /* -------------------------------------------------- data -------------------------------------------------- */

        planSettings.setEnabled(false);

        /* -------------------------------------------------- ui -------------------------------------------------- */

        speedSystemLayout.setVisibility(View.VISIBLE);
        speedCustomLayout.setVisibility(View.GONE);

        titleSpeed.setText(R.string.recommend_study_speed);

        // The adapter does not exist before the first complete refreshViews; isDataMissing above
        // keeps this from being reached in that state.
        if (speedAdapter != null) {
            speedAdapter.refreshWeeksText();
        }
    }

    /**
     * Opens the screen that explains the speed options. It reads no plan data, so it skips
     * isDataMissing.
     */
    private static void openSpeedExplanation(View view) {
        /* -------------------------------------------------- create -------------------------------------------------- */

        Intent intent = new Intent(view.getContext(), EnglishCourseSetPlanSpeedExplanationActivity.class);

        /* -------------------------------------------------- go -------------------------------------------------- */

        view.getContext().startActivity(intent);
    }

    /**
     * This handler and the next three all check isDataMissing first, because setWeeklyDays and
     * setDailyLessons read planSettings and getWeeksText reads speedInfo and coursePlan.
     */
    private void decreaseWeeklyDays(View view) {
        if (isDataMissing()) return;

        /* -------------------------------------------------- update -------------------------------------------------- */

        setWeeklyDays(planSettings.getDayCount() - 1);
    }

    /**
     * Adds one day; setWeeklyDays only changes the icon at 7 and does not stop the count.
     */
    private void increaseWeeklyDays(View view) {
        if (isDataMissing()) return;

        /* -------------------------------------------------- update -------------------------------------------------- */

        setWeeklyDays(planSettings.getDayCount() + 1);
    }

    /**
     * Removes one lesson per day and passes the result to setDailyLessons.
     */
    private void decreaseDailyLessons(View view) {
        if (isDataMissing()) return;

        /* -------------------------------------------------- update -------------------------------------------------- */

        setDailyLessons(planSettings.getSessionCount() - 1);
    }

    /**
     * Adds one lesson per day; the plus icon switches to its unclickable image at 4.
     */
    private void increaseDailyLessons(View view) {
        if (isDataMissing()) return;

        /* -------------------------------------------------- update -------------------------------------------------- */

        setDailyLessons(planSettings.getSessionCount() + 1);
    }

    /**
     * Draws the whole screen from the three data objects. Both load callbacks call it, and the
     * early return makes only the last one to arrive draw.
     */
    private void refreshViews() {
        if (isDataMissing()) return;

        // top ui

        boolean hasCards = coursePlan.hasAnyFlag();
        // The letter, phonetic and word card labels are shown only when the progress has at least
        // one card flag set.
        letterCard.setVisibility(hasCards ? View.VISIBLE : View.GONE);
        phoneticCard.setVisibility(hasCards ? View.VISIBLE : View.GONE);
        wordCard.setVisibility(hasCards ? View.VISIBLE : View.GONE);
        // Stage 6 shows a single level, "L6". Any other stage shows a range up to 6; for example
        // stage 3 shows "L3-L6". Locale.CHINA keeps the digits fixed whatever the device locale.
        if (coursePlan.getStage() == 6) {
            pictureBookLevel.setText(getString(R.string.english_picture_book_level_x, String.format(Locale.CHINA, "L%1$d", coursePlan.getStage())));
        } else {
            pictureBookLevel.setText(getString(R.string.english_picture_book_level_x, String.format(Locale.CHINA, "L%1$d-L%2$d", coursePlan.getStage(), 6)));
        }

        // Both branches show the same sum, sumRemaining plus sumRemainingFromLevel. Only the
        // prefix differs: "surplus" when modifying and "total" when creating.
        if (isModifying) {
            valueAmount.setText(String.format(Locale.getDefault(), "%1$s%2$d%3$s",
                    getString(R.string.surplus), speedInfo.sumRemaining(coursePlan) + speedInfo.sumRemainingFromLevel(coursePlan), getString(R.string.session)));
            applyHighlight(valueAmount);
        } else {
            valueAmount.setText(String.format(Locale.getDefault(), "%1$s%2$d%3$s",
                    getString(R.string.total), speedInfo.sumRemaining(coursePlan) + speedInfo.sumRemainingFromLevel(coursePlan), getString(R.string.session)));
            applyHighlight(valueAmount);
        }

        // speed

        speedSystemLayout.setVisibility(planSettings.isEnabled() ? View.GONE : View.VISIBLE);
        // isEnabled true shows the custom layout, and false shows the system grid.
        speedCustomLayout.setVisibility(planSettings.isEnabled() ? View.VISIBLE : View.GONE);

        titleSpeed.setText(planSettings.isEnabled() ? R.string.custom_study_speed : R.string.recommend_study_speed);

        // The grid's column count matches the adapter's item count, so all the speed cards fit in
        // one row.
        if (hasCards) {
            speedSystemList.setLayoutManager(new GridLayoutManager(this, 4));
        } else {
            speedSystemList.setLayoutManager(new GridLayoutManager(this, 3));
        }
        // A new adapter is made each time because hasCards is final in it and can change between
        // loads.
        speedAdapter = new SpeedAdapter(hasCards);
        speedSystemList.setAdapter(speedAdapter);

        // planType is always set to 2 here, so getWeeksText in system mode looks up the same speed
        // that fills the grid below.
        planSettings.setPlanType(2);

        // Fills the grid's counts and week text from the speed with type 2.
        LearningProgress.LearningSpeed speed1 = speedInfo.findSpeed(2);
        speedAdapter.updateCounts(speed1);

        // days

        setWeeklyDays(planSettings.getDayCount());
        // Both stepper setters run so their icons and texts match values that came from the server
        // or from the defaults.
        setDailyLessons(planSettings.getSessionCount());

        // Runs last so the reminder area shows the loaded plan's days and time.
        refreshReminderText();
    }

    /**
     * Shows either the empty-reminder hint or the reminder's days and start time, depending on
     * whether any day is selected.
     */
    private void refreshReminderText() {

        /* -------------------------------------------------- ui -------------------------------------------------- */

        if (planSettings.hasAnyDaySelected()) {
            // Only one of the two views is visible at a time.
            reminderText.setVisibility(View.GONE);
            reminderDetailLayout.setVisibility(View.VISIBLE);

            StringBuilder days = new StringBuilder();
            // All seven days collapse into "everyday", and exactly days 1 to 5 collapse into
            // "monday_to_friday". Any other set is listed one day at a time below.
            if (planSettings.isDay1() && planSettings.isDay2() && planSettings.isDay3() && planSettings.isDay4() && planSettings.isDay5() && planSettings.isDay6() && planSettings.isDay7()) {
                days.append(getString(R.string.everyday));
            } else if (planSettings.isDay1() && planSettings.isDay2() && planSettings.isDay3() && planSettings.isDay4() && planSettings.isDay5() && !planSettings.isDay6() && !planSettings.isDay7()) {
                days.append(getString(R.string.monday_to_friday));
            } else {
                // The list starts with day 7 (sunday), then days 1 to 6 in order, joined by "、".
                // For example days 7, 1 and 3 give sunday、monday、wednesday.
                if (planSettings.isDay7()) {
                    days.append(getString(R.string.sunday));
                }
                if (planSettings.isDay1()) {
                    if (days.length() != 0) {
                        days.append("、");
                    }
                    days.append(getString(R.string.monday));
                }
                if (planSettings.isDay2()) {
                    if (days.length() != 0) {
                        days.append("、");
                    }
                    days.append(getString(R.string.tuesday));
                }
                if (planSettings.isDay3()) {
                    if (days.length() != 0) {
                        days.append("、");
                    }
                    days.append(getString(R.string.wednesday));
                }
                if (planSettings.isDay4()) {
                    if (days.length() != 0) {
                        days.append("、");
                    }
                    days.append(getString(R.string.thursday));
                }
                if (planSettings.isDay5()) {
                    if (days.length() != 0) {
                        days.append("、");
                    }
                    days.append(getString(R.string.friday));
                }
                if (planSettings.isDay6()) {
                    if (days.length() != 0) {
                        days.append("、");
                    }
                    days.append(getString(R.string.saturday));
                }
            }
            // A new builder is made on each call, so older text is never appended to.
            reminderDaysText.setText(days.toString());

            // The start time is joined to the "notify study" text with nothing in between.
            reminderTimesText.setText(String.format(Locale.getDefault(), "%1$s%2$s",
                    planSettings.getStartTime(), getString(R.string.notify_study)));
        } else {
            // With no days selected, the start time is not shown.
            reminderText.setVisibility(View.VISIBLE);
            reminderDetailLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the reminder editor with the current plan and the speed data. The result comes back
     * through onActivityResult with code 2.
     */
    private void openReminderSettings(View view) {
        if (isDataMissing()) return;

        /* -------------------------------------------------- go -------------------------------------------------- */

        Intent intent = new Intent(view.getContext(), EnglishCourseSetPlanReminderActivity.class);
        intent.putExtra("parcelable", planSettings);

        intent.putExtra("speed_info", speedInfo);

        // Request code 2 must match the case in onActivityResult, or the edited plan is lost.
        startActivityForResult(intent, 2);
    }

    /**
     * Estimates how many weeks the remaining content will take. The sumRemaining total is divided
     * by perDay, the sumRemainingFromLevel total by perCard, and the sum of those day counts by
     * perWeek, rounding up at each step.
     */
    private String getWeeksText() {
        int books = speedInfo.sumRemaining(coursePlan);
        int cards = speedInfo.sumRemainingFromLevel(coursePlan);

        int perWeek, perDay, perCard;
        // In custom mode the session count serves as both perDay and perCard. In system mode the
        // three rates come from the speed matching planType.
        if (planSettings.isEnabled()) {
            perWeek = planSettings.getDayCount();
            perDay = planSettings.getSessionCount();
            perCard = perDay;
        } else {
            // Uses the speed matching planType, which refreshViews sets to 2.
            LearningProgress.LearningSpeed speed = speedInfo.findSpeed(planSettings.getPlanType());
            perWeek = speed.getQuantityPerWeek();
            perDay = speed.getCardQuantityPerDay();
            perCard = speed.getBookQuantityPerDay();
        }
        // Float division with ceil rounds up a part-filled day. For example 20 items at 2 per day
        // give 10 days, and 21 give 11.
        int bookDays = (int) Math.ceil((float) books / perDay);
        int cardDays = (int) Math.ceil((float) cards / perCard);
        // Continuing the custom example with 10 items at 2 per card giving 5 days: 10 + 5 = 15
        // days at 3 days a week gives 5 weeks. The result is the number followed by the week_unit
        // string.
        int weeks = (int) Math.ceil((float) (bookDays + cardDays) / perWeek);

        return weeks + getString(R.string.week_unit);
    }

    /**
     * Colors part of the text with the skin's text_color_2. The span starts at index 2 and stops
     * before the last character; for an 8-character text it covers indices 2 to 6.
     */
    private void applyHighlight(TextView textView) {
        /* -------------------------------------------------- apply -------------------------------------------------- */

        // check content

        if (!TextUtils.isEmpty(textView.getText())) {

            // apply color span
            SpannableString spannable = new SpannableString(textView.getText());
            // The span indexes assume a text at least three characters long. The valueAmount texts
            // built in refreshViews put their number between those bounds.
            spannable.setSpan(
                    new ForegroundColorSpan(AppManager.getInstance().getDataManager().getColor("text_color_2")),
                    2, spannable.length() - 1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            );
            textView.setText(spannable);
        }
    }

    private void clearSpans(TextView textView) {
        /* -------------------------------------------------- apply -------------------------------------------------- */

        // check content

        if (!TextUtils.isEmpty(textView.getText())) {

            // remove color spans

            SpannableString spannable = new SpannableString(textView.getText());

            ForegroundColorSpan[] spans = spannable.getSpans(0, spannable.length(), ForegroundColorSpan.class);
            if (spans != null) {
                for (ForegroundColorSpan span : spans) {
                    spannable.removeSpan(span);
                }
            }

            textView.setText(spannable);
        }
    }

    /**
     * Closes the mismatch dialog and leaves the plan as it is, so the user stays on this screen.
     */
    private static void onCancelReminder(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * Closes the mismatch dialog and opens the reminder editor with the same extras and request
     * code as openReminderSettings.
     */
    private void onAdjustReminder(View view, DialogInterface dialog, int which) {
        dialog.dismiss();

        /* -------------------------------------------------- go -------------------------------------------------- */

        Intent intent = new Intent(view.getContext(), EnglishCourseSetPlanReminderActivity.class);
        intent.putExtra("parcelable", planSettings);

        intent.putExtra("speed_info", speedInfo);

        // The edited plan comes back through the same onActivityResult case 2 as a normal reminder
        // edit.
        startActivityForResult(intent, 2);
    }

    /**
     * Before sending, it checks that a set reminder agrees with the speed data. The dialog offers
     * to adjust the reminder, and nothing is sent from that path.
     */
    private void onNextClicked(View view) {
        if (isDataMissing()) return;

        // A plan without any reminder day skips the check, so it is always sent. Whether the count
        // matches is decided by matchesTargetCount.
        if (planSettings.hasAnyDaySelected() && !planSettings.matchesTargetCount(speedInfo)) {
            EnglishCourseSetPlanActivity activity = this;
            new ConfirmDialog.ConfirmDialogBuilder(view.getContext()).setTitleRes(R.string.hint).setMessageRes(R.string.study_notification_not_match).setPositiveButton(R.string.adjust_notification, (dialog, which) -> activity.onAdjustReminder(view, dialog, which)).setNegativeButton(R.string.cancel, (dialog, which) -> onCancelReminder(dialog, which)).show();
        } else {
            // The click is counted only when the plan is actually sent.
            CommonUtils.reportHomeFunctionStatistic("click_set_learning_plan");

            /* -------------------------------------------------- do -------------------------------------------------- */

            if (isModifying) {
                // The isModifying flag set in initPlanData chooses the server call.
                submitModifiedPlan();
            } else {
                submitNewPlan();
            }
        }
    }

    /**
     * True while any of the three data objects is still null. Every handler that reads plan data
     * checks it first.
     */
    private boolean isDataMissing() {
        return coursePlan == null || planSettings == null || speedInfo == null;
    }

    /**
     * Grid of read-only cards for system speed. With cards there are four: days per week, card
     * sessions per day, picture-book sessions per day and weeks. Without cards the card-sessions
     * item is left out.
     */
    private final class SpeedAdapter extends RecyclerView.Adapter<SpeedAdapter.SpeedViewHolder> {
        /**
         * Fixed when the adapter is made. It sets the item count and how positions map to content.
         */
        private final boolean hasCards;

        /**
         * Week estimate shown in the last card, updated by updateCounts and refreshWeeksText.
         */
        private String weeksText;

        private int weekDays;

        private int dailySessions;

        private int pictureBookSessions;

        // lifecycle

        @NonNull
        @Override
        public @NonNullElements SpeedViewHolder onCreateViewHolder(@NonNull @NonNullElements ViewGroup parent, int viewType) {
            return new SpeedViewHolder(parent);
        }

        @Override
        public void onBindViewHolder(@NonNull @NonNullElements SpeedViewHolder holder, int position) {
            // notifyDataSetChanged in the activity's onSkinChanged leads here, so the recolouring
            // is reapplied on each bind.
            holder.updateSkin();

            // Position 0 is always days per week. Position 1 shows card sessions when there are
            // cards and picture-book sessions when there are not.
            if (position == 0) {
                holder.titleView.setText(String.format(
                        Locale.getDefault(),
                        "%1$d%2$s",
                        weekDays, holder.itemView.getContext().getString(R.string.a_day)
                ));
                holder.contentView.setText(R.string.weekly_study);
            } else if (position == 1 && hasCards) {
                holder.titleView.setText(String.format(
                        Locale.getDefault(),
                        "%1$d%2$s",
                        dailySessions, holder.itemView.getContext().getString(R.string.session)
                ));
                holder.contentView.setText(R.string.card_daily_study);
            } else if (position == 1) {
                holder.titleView.setText(String.format(
                        Locale.getDefault(),
                        "%1$d%2$s",
                        pictureBookSessions, holder.itemView.getContext().getString(R.string.session)
                ));
                holder.contentView.setText(R.string.daily_study);
            } else if (position == 2 && hasCards) {
                holder.titleView.setText(String.format(
                        Locale.getDefault(),
                        "%1$d%2$s",
                        pictureBookSessions, holder.itemView.getContext().getString(R.string.session)
                ));
                holder.contentView.setText(R.string.picture_book_daily_study);
            } else {
                // Reached by the last position, 3 with cards or 2 without, which shows the week
                // estimate.
                holder.titleView.setText(weeksText);
                holder.contentView.setText(R.string.study_term);
            }
        }

        @Override
        public int getItemCount() {
            // Must match the column count that refreshViews gives the GridLayoutManager.
            return hasCards ? 4 : 3;
        }

        // data

        private void updateCounts(LearningProgress.LearningSpeed speed) {
            // Copies the three rates out of the speed so binding does not need the speed object.
            weekDays = speed.getQuantityPerWeek();
            dailySessions = speed.getCardQuantityPerDay();
            pictureBookSessions = speed.getBookQuantityPerDay();

            // Computed after the rates are copied. getWeeksText reads the activity's own data, not
            // these fields.
            weeksText = getWeeksText();

            notifyDataSetChanged();
        }

        /**
         * Recomputes only the week text, for when the speed mode changes without new rates.
         */
        private void refreshWeeksText() {
            weeksText = getWeeksText();

            notifyDataSetChanged();
        }

        private SpeedAdapter(boolean hasCards) {
            this.hasCards = hasCards;
        }

        // cards

        private final class SpeedViewHolder extends RecyclerViewSkinViewHolder {
            /**
             * Both views are looked up once in the constructor, and the item layout must contain
             * these two ids.
             */
            private final TextView titleView;
            private final TextView contentView;

            public SpeedViewHolder(@NonNull @NonNullElements ViewGroup parent) {
                super(parent, R.layout.item_english_course_set_plan_speed);

                /* -------------------------------------------------- find views -------------------------------------------------- */

                titleView = itemView.findViewById(R.id.tv_item_title);
                contentView = itemView.findViewById(R.id.tv_item_content);
            }

            @Override
            protected void onSkinChanged(Context context) {
                // Sets the same text colour pair as the activity uses for titles and hints.
                ViewStyles.textBuilder(titleView).setTextColorByName("text_color_2");
                ViewStyles.textBuilder(contentView).setTextColorByName("text_color_3");
            }
        }
    }
}
