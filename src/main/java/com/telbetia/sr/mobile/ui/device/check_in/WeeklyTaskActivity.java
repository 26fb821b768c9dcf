/*
 * Shows a device check-in screen built from a list of weekly themes. It has a pager with one page
 * per theme, a row of day tabs for the week on screen, and one task panel for the selected day.
 * onCreate reads page URLs and an optional target day from the intent, and loadWeeklyThemes
 * fetches the themes. On success, bindWeeklyThemes builds the pages and picks a week, refreshTabs
 * builds one tab per day, and each tab selection redraws the panel through updateTaskView. The
 * fields weeklyThemes and dailyTasks and the selected tab position are shared state: nearly every
 * handler reads dailyTasks.get(selected tab), so dailyTasks must always match the tabs on screen.
 * Weekday tasks push content to a device or play it in the app, weekend tasks lead to recording
 * and sharing a story, and the previous week's stage outcome is reported through dialogs or a
 * banner, with preference flags remembering what was already shown.
 */
package com.telbetia.sr.mobile.ui.device.check_in;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.google.android.material.tabs.TabLayout;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.content.ContentItem2;
import com.telbetia.sr.mobile.controller.device.check_in.CheckInProgress;
import com.telbetia.sr.mobile.controller.device.check_in.CheckInTask;
import com.telbetia.sr.mobile.controller.voice.VoiceTokenRequest;
import com.telbetia.sr.mobile.controller.voice.VoiceWork;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.content.ContentActions;
import com.telbetia.sr.mobile.ui.content.ContentGuideActivity;
import com.telbetia.sr.mobile.ui.content.viewholders.ObsaLinSingleViewHolder;
import com.telbetia.sr.mobile.ui.setting.SettingHelpActivity;
import com.telbetia.sr.mobile.ui.shared.DefaultFragmentPagerAdapter;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.BottomListDialog;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.ConfirmDialog;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.NoDeviceDialog;
import com.telbetia.sr.mobile.ui.view.CustomViewPager;
import com.telbetia.sr.mobile.ui.voice.MyRecordStoryActivity;
import com.telbetia.sr.mobile.ui.voice.RecordStoryActivity;
import com.telbetia.sr.mobile.utility.CommonUtils;
import com.telbetia.sr.mobile.utility.DateUtils;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;
import com.obsalin.android.common.utils.PreferenceUtils;
import com.obsalin.views.cardview.CardViewFixed;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Implements BottomListDialog.ItemClickListener so the play-type menu opened from the warm-up
 * item, and any other bottom list, reports the chosen entry back through onItemSelected.
 */
public class WeeklyTaskActivity extends BaseActivity implements BottomListDialog.ItemClickListener {

    private DefaultFragmentPagerAdapter pagerAdapter;
    private CustomViewPager viewPager;
    private TabLayout tabLayout;
    private CardViewFixed weekdayCard;
    private CardViewFixed weekendCard;
    private TextView pointView;

    private TextView hintView;
    private ConstraintLayout pushAllLayout;
    private TextView pushAllView;
    private TextView totalLengthView;
    private ContentItemAdapter contentAdapter;
    private TextView recordHintView;
    private TextView audioTitleView;
    private TextView audioContentView;
    private TextView requireView;
    private TextView startRecordView;
    private TextView goShareView;
    private ConstraintLayout warmUpLayout;
    private ConstraintLayout warmUpSingleLayout;
    private TextView warmUpDescView;
    private ImageView itemIconView;
    private TextView itemTitleView;
    private TextView itemDescriptionView;
    private TextView itemTimeLengthView;
    private TextView itemPlayCountView;

    /**
     * Ids of the two entries built in showPlayTypeMenu; onItemSelected switches on them, and any
     * other id goes to the generic list-action branch, so new ids must not collide with these
     * values.
     */
    private static final int APP_PLAY_TYPE = 10000;
    private static final int DEVICE_PLAY_TYPE = 10001;

    private TextView stageStateView;
    private ImageView stageStateLeftIcon;
    private ImageView stageStateArrowIcon;
    private TextView ruleLinkView;

    /**
     * Page URLs taken from the launching intent; each is null when its extra is absent, and every
     * opener then passes an empty url string instead of building on it.
     */
    private String checkInRecordUrl;
    private String helpAndRuleUrl;
    private String shareUrl;
    private String submitDataUrl;
    /**
     * Target day from the intent in the form DateUtils.parseDay accepts; when it parses,
     * bindWeeklyThemes and onNewIntent use it instead of the current time to pick the week and the
     * tab.
     */
    private String specificDay;
    /**
     * Themes returned by requestCheckInList, one pager page per entry in list order; null until
     * the first successful load, which is why several methods return early on null.
     */
    private ArrayList<CheckInProgress> weeklyThemes;
    /**
     * Day tasks of the week shown in the pager; tab i stands for dailyTasks.get(i), so whenever
     * this list is replaced refreshTabs must follow before any tab is read.
     */
    private ArrayList<CheckInTask> dailyTasks;
    /**
     * Stories delivered by the token request in loadStoryList and searched by isStoryUploaded;
     * stays null until that request finishes with retryCount 0.
     */
    private ArrayList<VoiceWork> storyList;
    /**
     * Audio URL fetched for the selected weekend sub-task by loadUploadedAudioUrl; used only when
     * no URL is stored in preferences for that sub-task, and reset to null when the fetch fails.
     */
    private String uploadedAudioUrl;

    /**
     * Selects the tab for today only when the page now shown is the current week; on any other
     * week the tab chosen by refreshTabs, the first one, stays selected.
     */
    private void scrollToToday() {
        CheckInProgress currentTheme = weeklyThemes.get(viewPager.getCurrentItem());
        if (isCurrentWeek(currentTheme)) {
            selectTabForTime(AppManager.getInstance().getSharedPrefsController().getCurrentTimeMillis());
        }
    }

    /**
     * Walks the tasks in order and selects the tab of the first one whose time window contains
     * currentTime; with no match, or a null dailyTasks, the selection is left unchanged. A weekday
     * window is one day from its own midnight, a weekend window covers both Saturday and Sunday.
     */
    private void selectTabForTime(long currentTime) {
        if (dailyTasks == null) {
            return;
        }

        for (CheckInTask task : dailyTasks) {
            Date date;
            long timestamp;

            // Weekend tasks are anchored at Sunday midnight: a Saturday date is moved on one day
            // and a Sunday date stays, so a Saturday task and a Sunday task of the same weekend
            // get the same anchor.
            if (task.isWeekend()) {
                date = DateUtils.parseDate(task.getDay());

                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY) {
                    calendar.add(Calendar.DATE, 1);
                }
                timestamp = calendar.getTime().getTime();
            } else {
                date = DateUtils.parseDate(task.getDay());
                timestamp = date.getTime();
            }

            // One day is 24 * 60 * 60 * 1000 = 86,400,000 ms, which fits in an int. For a weekend
            // task anchored at Sunday 00:00 the window runs from Saturday 00:00 to Monday 00:00,
            // 48 hours; a weekday task gets 24 hours from its own midnight.
            long dayStartTimestamp = task.isWeekend() ? timestamp - 24 * 60 * 60 * 1000 : timestamp;
            long dayEndTimestamp = timestamp + (24 * 60 * 60 * 1000);

            if (currentTime >= dayStartTimestamp && currentTime < dayEndTimestamp) {
                // If the found tab is already selected, TabLayout reports a reselect, and
                // onTabReselected does nothing, so updateTaskView is not run again for it.
                tabLayout.selectTab(tabLayout.getTabAt(dailyTasks.indexOf(task)));
                break;
            }
        }
    }

    /**
     * Chooses the outcome message to show once the themes are loaded. An event failure flagged on
     * the first theme takes priority: a dialog the first time, the red banner afterwards.
     * Otherwise a one-time rule hint may appear, and then the stage result of the week before the
     * current one is shown through a dialog the first time that result is seen and through a
     * banner after that.
     */
    private void showCheckInStatusDialog() {
        if (weeklyThemes == null || weeklyThemes.isEmpty()) {
            return;
        }

        // Only the first theme's fail flag and fail day are consulted for the event-failure case,
        // whatever week is on screen.
        String failDay = weeklyThemes.get(0).getSignEventFailDay();
        if (weeklyThemes.get(0).isSignEventFail()) {
            // The shown flag is kept per device id. The first visit shows the dialog and sets the
            // flag without showing the banner, and every later visit shows the banner through
            // showCheckInFailed instead.
            if (PreferenceUtils.getBoolean("APP_SP_KEY_DEVICE_CHECK_IN_HAS_SHOW_EVENT_FAIL_DIALOG" + AppManager.getInstance().getDeviceController().getCurrentDeviceId(), false)) {
                showCheckInFailed(failDay);
            } else {
                PreferenceUtils.putBoolean("APP_SP_KEY_DEVICE_CHECK_IN_HAS_SHOW_EVENT_FAIL_DIALOG" + AppManager.getInstance().getDeviceController().getCurrentDeviceId(), true);
                new ConfirmDialog.ConfirmDialogBuilder(this)
                        .setTitleRes(R.string.check_in_fail)
                        .setMessage(getString(R.string.not_complete_check_in_task_at_x_day_and_you_can_continue_study_but_can_not_get_prize, failDay))
                        .setPositiveButton(R.string.got_it, (dialog, which) -> onEventFailAckClick(dialog, which))
                        .show();
            }
        } else {
            // This hint is keyed by the parent user id, not by the device, and it does not stop
            // the stage checks below, so two dialogs can open in the same visit.
            if (!PreferenceUtils.getBoolean("APP_SP_KEY_APP_LAST_HAS_ENTER_CHECK_IN_PAGE" + AppManager.getInstance().getUserController().getUserInfoCopy().getParentId(), false)) {
                PreferenceUtils.putBoolean("APP_SP_KEY_APP_LAST_HAS_ENTER_CHECK_IN_PAGE" + AppManager.getInstance().getUserController().getUserInfoCopy().getParentId(), true);

                new ConfirmDialog.ConfirmDialogBuilder(this)
                        .setTitleRes(R.string.hint)
                        .setMessageRes(R.string.check_task_rule_before_start_check_in)
                        .setPositiveButton(R.string.go_check, (dialog, which) -> dismissAndOpenRulePage(dialog, which))
                        .show();
            }

            // Index of the current week's theme; the loop keeps the last match. With no match,
            // size() is used so that the last theme is treated as the previous week. For example,
            // three themes with none current give index 3, and theme 2 is checked.
            int currentWeekIndex = -1;
            for (CheckInProgress progress : weeklyThemes) {
                if (isCurrentWeek(progress)) {
                    currentWeekIndex = weeklyThemes.indexOf(progress);
                }
            }
            if (currentWeekIndex == -1) {
                currentWeekIndex = weeklyThemes.size();
            }

            // An index of 0 means the current week is the first theme, so there is no earlier week
            // to report on.
            if (currentWeekIndex > 0) {
                CheckInProgress lastWeekProgress = weeklyThemes.get(currentWeekIndex - 1);

                // Saved value packs stage index, stage status and prize status as stage * 10000 + status * 100 + prize
                int savedValue = PreferenceUtils.getInt("APP_SP_KEY_DEVICE_CHECK_IN_SAVED_STAGE_AND_STATUS" + AppManager.getInstance().getDeviceController().getCurrentDeviceId(), -1);
                // Decoding example: 30401 gives stage 3, stage status 4 and prize status 1. A
                // missing value reads as -1, which would decode to 0, 0 and -1, so the comparison
                // below also requires savedValue != -1.
                int savedStageIndexNumber = savedValue / 10000;
                int savedSignStageStatus = savedValue % 10000 / 100;
                int savedSignPrizeStatus = savedValue % 100;
                long currentTime = AppManager.getInstance().getSharedPrefsController().getCurrentTimeMillis();

                // A saved value equal to the previous week's current state means its dialog was
                // already shown. Then only the banner appears: green while a submission window is
                // open (stage status 4), red for prize status 2. Any difference falls through to
                // the branches that save the new state and show a dialog.
                if (savedValue != -1 && savedStageIndexNumber == lastWeekProgress.getStageIndexNum() && savedSignStageStatus == lastWeekProgress.getSignStageStatus() && savedSignPrizeStatus == lastWeekProgress.getSignPrizeStatus()) {
                    if (lastWeekProgress.getSignStageStatus() == 4) {
                        // The green banner appears only while the current time is before the
                        // stage's check-valid date; an unparseable date (null) or a past one shows
                        // nothing.
                        Date currentValidTime = DateUtils.parseDay(lastWeekProgress.getStageCheckValidDate());
                        if (currentValidTime != null && currentTime < currentValidTime.getTime()) {
                            stageStateView.setText(getString(R.string.stage_x_check_in_success_and_plz_submit_information_in_5_days, lastWeekProgress.getStageIndexZn(), DateUtils.format(currentValidTime, "MM月dd日")));

                            ViewStyles.textBuilder(stageStateView)
                                    .setTextColor(getResources().getColor(R.color.white_ffffff))
                                    .setRoundedColor(Color.parseColor("#38B800"), R.dimen.size_0);
                            ViewStyles.imageBuilder(stageStateLeftIcon)
                                    .loadImage("ic_alert_tick_white");
                            ViewStyles.imageBuilder(stageStateArrowIcon)
                                    .loadImage("ic_right_arrow_white");

                            // Tapping the green banner opens the same submission page as the
                            // dialog's positive button, built from the captured previous-week
                            // progress.
                            stageStateView.setOnClickListener(v -> openSubmitPage(lastWeekProgress, v));
                            stageStateView.setVisibility(View.VISIBLE);
                            stageStateLeftIcon.setVisibility(View.VISIBLE);
                            stageStateArrowIcon.setVisibility(View.VISIBLE);
                        }
                    } else if (lastWeekProgress.getSignPrizeStatus() == 2) {
                        showCheckInFailed(lastWeekProgress.getSignEventFailDay());
                    }
                } else if (lastWeekProgress.getSignStageStatus() == 4) {
                    Date currentValidTime = DateUtils.parseDay(lastWeekProgress.getStageCheckValidDate());
                    if (currentValidTime != null && currentTime < currentValidTime.getTime()) {
                        PreferenceUtils.putInt("APP_SP_KEY_DEVICE_CHECK_IN_SAVED_STAGE_AND_STATUS" + AppManager.getInstance().getDeviceController().getCurrentDeviceId(), lastWeekProgress.getStageIndexNum() * 10000 + lastWeekProgress.getSignStageStatus() * 100 + lastWeekProgress.getSignPrizeStatus());

                        new ConfirmDialog.ConfirmDialogBuilder(this)
                                .setTitle2(getString(R.string.stage_x_check_in_success, lastWeekProgress.getStageIndexZn()))
                                .setMessage(getString(R.string.plz_submit_information_in_5_days_otherwise_look_as_check_in_fail, DateUtils.format(currentValidTime, "MM月dd日")))
                                .setPositiveButton(R.string.go_submit, (dialog, which) -> onSubmitConfirmed(lastWeekProgress, dialog, which))
                                .setNegativeButton(R.string.cancel, (dialog, which) -> onCancelClick(dialog, which))
                                .show();
                    }
                } else if (lastWeekProgress.getSignPrizeStatus() == 3) {
                    // Prize status 3: the state is saved first, so the congratulation dialog is
                    // shown once for this exact stage, stage status and prize status.
                    PreferenceUtils.putInt("APP_SP_KEY_DEVICE_CHECK_IN_SAVED_STAGE_AND_STATUS" + AppManager.getInstance().getDeviceController().getCurrentDeviceId(), lastWeekProgress.getStageIndexNum() * 10000 + lastWeekProgress.getSignStageStatus() * 100 + lastWeekProgress.getSignPrizeStatus());

                    new ConfirmDialog.ConfirmDialogBuilder(this)
                            .setTitle2(getString(R.string.stage_x_check_in_success, lastWeekProgress.getStageIndexZn()))
                            .setMessage(getString(R.string.congratulation_to_you_stage_x_check_in_success_plz_attention_to_your_account, lastWeekProgress.getStageIndexZn()))
                            .setPositiveButton(R.string.got_it, (dialog, which) -> onStageAckClick(dialog, which))
                            .show();
                } else if (lastWeekProgress.getSignPrizeStatus() == 4) {
                    // Prize status 4: the same save-once step, then the cash-back dialog.
                    PreferenceUtils.putInt("APP_SP_KEY_DEVICE_CHECK_IN_SAVED_STAGE_AND_STATUS" + AppManager.getInstance().getDeviceController().getCurrentDeviceId(), lastWeekProgress.getStageIndexNum() * 10000 + lastWeekProgress.getSignStageStatus() * 100 + lastWeekProgress.getSignPrizeStatus());

                    new ConfirmDialog.ConfirmDialogBuilder(this)
                            .setTitle2(getString(R.string.stage_x_cash_back_success, lastWeekProgress.getStageIndexZn()))
                            .setMessage(getString(R.string.stage_x_cash_back_and_plz_check, lastWeekProgress.getStageIndexZn()))
                            .setPositiveButton(R.string.got_it, (dialog, which) -> onCashBackAckClick(dialog, which))
                            .show();
                } else if (lastWeekProgress.getSignPrizeStatus() == 2) {
                    // Prize status 2: the state is saved, and a dialog gives the failure message
                    // with the review failure reason as a second paragraph tinted with the
                    // text_color_8 colour.
                    PreferenceUtils.putInt("APP_SP_KEY_DEVICE_CHECK_IN_SAVED_STAGE_AND_STATUS" + AppManager.getInstance().getDeviceController().getCurrentDeviceId(), lastWeekProgress.getStageIndexNum() * 10000 + lastWeekProgress.getSignStageStatus() * 100 + lastWeekProgress.getSignPrizeStatus());

                    String outerMessage = getString(R.string.sorry_you_stage_x_review_fail_and_check_in_fail_and_can_not_get_prize, lastWeekProgress.getStageIndexZn());
                    String productName = getString(R.string.review_fail_reason_is, lastWeekProgress.getSignEventFailReason());

                    // The two parts are joined by two line breaks, so the reason text starts at
                    // outerMessage.length() + 2, which is where the colour span begins.
                    SpannableString spannable = new SpannableString(outerMessage + "\n\n" + productName);
                    int outlineColor = AppManager.getInstance().getDataManager().getColor("text_color_8");
                    spannable.setSpan(new ForegroundColorSpan(outlineColor), outerMessage.length() + 2, outerMessage.length() + 1 + productName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    new ConfirmDialog.ConfirmDialogBuilder(this)
                            .setTitle2(getString(R.string.stage_x_check_in_fail, lastWeekProgress.getStageIndexZn()))
                            .setMessage(spannable)
                            .setPositiveButton(R.string.got_it, (dialog, which) -> onReviewFailAckClick(dialog, which))
                            .show();
                }
            }
        }
    }

    /**
     * Starts recording for the selected tab's task unless the voice controller reports the story
     * limit reached, in which case only a hint dialog appears. The intent carries record type 1,
     * the sub-task id and the day's required story text, so dailyTasks and a selected tab must
     * exist.
     */
    private void startFreeRecord() {
        CommonUtils.reportDeviceHomeFunctionClick("click_start_free_record_story");

        boolean isLimitOver = AppManager.getInstance().getVoiceController().isStoryLimitReached(1);
        if (isLimitOver) {
            new ConfirmDialog.ConfirmDialogBuilder(this)
                    .setTitleRes(R.string.hint)
                    .setMessageRes(R.string.record_free_story_num_over_limit)
                    .setPositiveButton(R.string.got_it, (dialog, which) -> onRecordLimitAckClick(dialog, which))
                    .show();
        } else {
            Intent intent = new Intent(this, RecordStoryActivity.class);
            intent.putExtra("INTENT_KEY_RECORD_STORY_TYPE", 1);
            intent.putExtra("INTENT_KEY_CHECK_IN_TASK_ID", dailyTasks.get(tabLayout.getSelectedTabPosition()).getSubTaskId());
            intent.putExtra("INTENT_KEY_SPECIFIC_STORY_NAME", dailyTasks.get(tabLayout.getSelectedTabPosition()).getDayData().getRequireText());
            startActivity(intent);
        }
    }

    /**
     * Returns true when url equals the complete audio URL of any story in storyList or in the
     * voice controller's uploaded stories. Either list may be null and is then skipped; the
     * comparison goes through CommonUtils.isEqualSafe.
     */
    private boolean isStoryUploaded(String url) {
        if (storyList != null) {
            for (VoiceWork story : storyList) {
                if (CommonUtils.isEqualSafe(url, story.getCompleteAudioUrl())) {
                    return true;
                }
            }
        }

        ArrayList<VoiceWork> voiceWorks = AppManager.getInstance().getVoiceController().getUserUploadedStories();
        if (voiceWorks != null) {
            for (VoiceWork story : voiceWorks) {
                if (CommonUtils.isEqualSafe(url, story.getCompleteAudioUrl())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Same-week test against the time from the shared-prefs controller's getCurrentTimeMillis, the
     * same clock that selectTabForTime and updateTaskView use.
     */
    private boolean isCurrentWeek(CheckInProgress progress) {
        return isSameWeek(progress, AppManager.getInstance().getSharedPrefsController().getCurrentTimeMillis());
    }

    /**
     * A theme's week is taken from the first day in its day list; a null progress or an empty or
     * null list is never the same week. Only WEEK_OF_YEAR numbers are compared, so the year is not
     * part of the test.
     */
    private boolean isSameWeek(CheckInProgress progress, long timestamp) {
        boolean isSameWeek = false;

        if (progress != null && progress.getDayList() != null && !progress.getDayList().isEmpty()) {
            Date date = DateUtils.parseDate(progress.getDayList().get(0).getDay());
            Date now = new Date(timestamp);

            Calendar taskCalendar = Calendar.getInstance();
            taskCalendar.setTime(date);
            Calendar nowCalendar = Calendar.getInstance();
            nowCalendar.setTime(now);

            int currentWeekOfYear;
            // Calendar.WEEK_OF_YEAR here follows the default locale's first day of week. When that
            // is Sunday, Sunday is folded back into the previous week, so a Monday-to-Sunday week
            // is compared. In week 1, subtracting one is not possible, so the date is stepped back
            // to Saturday and its week number is read instead.
            if (nowCalendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY && nowCalendar.getFirstDayOfWeek() == Calendar.SUNDAY) {
                int nowWeekOfCalendar = nowCalendar.get(Calendar.WEEK_OF_YEAR);

                // Sunday is counted as the last day of the previous week.
                if (nowWeekOfCalendar == 1) {
                    nowCalendar.add(Calendar.DATE, -1);
                    currentWeekOfYear = nowCalendar.get(Calendar.WEEK_OF_YEAR);
                } else {
                    // For example, a Sunday the calendar counts as week 12 is treated as week 11,
                    // the week whose Monday comes before it.
                    currentWeekOfYear = nowWeekOfCalendar - 1;
                }
            } else {
                currentWeekOfYear = nowCalendar.get(Calendar.WEEK_OF_YEAR);
            }

            // For example, a theme whose first day is a Monday of week 11 matches any time from
            // that Monday through the following Sunday once Sunday has been folded back.
            isSameWeek = taskCalendar.get(Calendar.WEEK_OF_YEAR) == currentWeekOfYear;
        }
        return isSameWeek;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters. Extras are read before the requests start, so bindWeeklyThemes sees
        // specificDay. Views are bound before onSkinChanged, which styles those fields. The themes
        // arrive later through the request callback.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weekly_task);

        readIntentExtras();
        initViews();
        onSkinChanged();
        loadWeeklyThemes();
        loadStoryList();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // A new intent only retargets the day; the URLs keep their first values. specificDay is
        // replaced even when the new extra is empty, and nothing moves when the day is missing,
        // does not parse, or the themes are not loaded yet.
        this.specificDay = intent.getStringExtra("specific_day");
        if (!TextUtils.isEmpty(specificDay)) {
            Date specificDate = DateUtils.parseDay(specificDay);
            if (specificDate != null && weeklyThemes != null) {
                long specificTime = specificDate.getTime();

                for (CheckInProgress progress : weeklyThemes) {
                    if (isSameWeek(progress, specificTime)) {
                        // If this changes the page, ViewPager fires onPageSelected at once, which
                        // rebuilds the tabs and selects today's tab. The lines that follow set
                        // dailyTasks again and select the requested day's tab instead.
                        viewPager.setCurrentItem(weeklyThemes.indexOf(progress));
                        dailyTasks = progress.getDayList();
                        if (dailyTasks != null) {
                            refreshTabs();
                            selectTabForTime(specificTime);
                        }
                        break;
                    }
                }
            }
        }
    }

    private void readIntentExtras() {
        checkInRecordUrl = getIntent().getStringExtra("check_in_record_url");
        helpAndRuleUrl = getIntent().getStringExtra("help_and_rule_url");
        shareUrl = getIntent().getStringExtra("share_url");
        submitDataUrl = getIntent().getStringExtra("submit_data_url");
        specificDay = getIntent().getStringExtra("specific_day");

        // The share URL is also written to preferences under a fixed key when the screen opens.
        PreferenceUtils.putString("APP_SP_KEY_DEVICE_CHECK_IN_SHARE_URL", shareUrl);
    }

    /**
     * Binds views and listeners, and must run before anything reads the view fields. A page change
     * swaps dailyTasks and rebuilds the tabs; a tab selection restyles the tabs and redraws the
     * task panel.
     */
    private void initViews() {
        setToolbarTitleRes(R.string.current_week_task);
        setToolbarEndAction(this::openCheckInRecord, R.string.check_in_record);

        stageStateView = findViewById(R.id.tv_stage_state);
        stageStateLeftIcon = findViewById(R.id.iv_state_left);
        stageStateArrowIcon = findViewById(R.id.iv_state_arrow);
        ruleLinkView = findViewById(R.id.tv_rule_and_protocol);
        viewPager = findViewById(R.id.vp_weekly_theme);
        tabLayout = findViewById(R.id.tab_layout);
        weekdayCard = findViewById(R.id.cvf_weekday);
        weekendCard = findViewById(R.id.cvf_weekend);

        hintView = findViewById(R.id.tv_hint);
        pushAllLayout = findViewById(R.id.cl_push_all);
        pushAllView = findViewById(R.id.tv_push_all);
        totalLengthView = findViewById(R.id.tv_total_length);

        RecyclerView recyclerView = findViewById(R.id.rv_content);
        pointView = findViewById(R.id.tv_point);
        recordHintView = findViewById(R.id.tv_record_hint);
        audioTitleView = findViewById(R.id.tv_audio_title);
        audioContentView = findViewById(R.id.tv_audio_content);
        requireView = findViewById(R.id.tv_require_2);
        startRecordView = findViewById(R.id.tv_start_record);
        goShareView = findViewById(R.id.tv_go_share);
        warmUpLayout = findViewById(R.id.cl_warm_up);
        warmUpSingleLayout = findViewById(R.id.cl_warm_up_single);
        warmUpDescView = findViewById(R.id.tv_warm_up_desc);
        itemIconView = findViewById(R.id.iv_item_icon);
        itemTitleView = findViewById(R.id.tv_item_title);
        itemDescriptionView = findViewById(R.id.tv_item_description);
        itemTimeLengthView = findViewById(R.id.tv_item_time_length);
        itemPlayCountView = findViewById(R.id.tv_item_play_count);

        ruleLinkView.setOnClickListener(this::openRulePage);

        pagerAdapter = new DefaultFragmentPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // Keeps up to three pages on each side of the current one alive, so nearby theme fragments
        // are not destroyed and recreated while swiping.
        viewPager.setOffscreenPageLimit(3);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);

                // dailyTasks must change before refreshTabs, since the tab count and tab styles
                // are read from it.
                dailyTasks = weeklyThemes.get(position).getDayList();
                refreshTabs();
                scrollToToday();
            }
        });

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                updateTabStyles();
                updateTaskView();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // The stock indicator is hidden; updateTabStyles marks the selected tab through its custom
        // view's gradient instead.
        tabLayout.setSelectedTabIndicatorColor(Color.TRANSPARENT);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(contentAdapter = new ContentItemAdapter());

        // The two coloured ranges, characters 26–36 and 44–54, are fixed offsets into the
        // daily_task_rule string, so any change to that string needs matching offsets here.
        SpannableString ruleNumber = new SpannableString(getString(R.string.daily_task_rule));
        int ruleNumberColor = AppManager.getInstance().getDataManager().getColor("text_color_2");
        ruleNumber.setSpan(new ForegroundColorSpan(ruleNumberColor), 26, 36, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ruleNumber.setSpan(new ForegroundColorSpan(ruleNumberColor), 44, 54, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        hintView.setText(ruleNumber);

        startRecordView.setOnClickListener(this::onStartRecordClick);
        goShareView.setOnClickListener(this::onShareClick);
    }

    private static void onEventFailAckClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * Dismisses the hint, then opens the help page with the rule URL, or an empty url when none
     * was passed in.
     */
    private void dismissAndOpenRulePage(DialogInterface dialog, int which) {
        dialog.dismiss();

        Intent intent = new Intent(this, SettingHelpActivity.class);
        intent.putExtra("url", helpAndRuleUrl == null ? "" : helpAndRuleUrl);

        startActivity(intent);
    }

    /**
     * Builds the submission URL from submitDataUrl with the device id as account, the stage index
     * number and lineId=2; when submitDataUrl is null an empty url is passed instead.
     */
    private void openSubmitPage(CheckInProgress lastWeekProgress, View v) {
        Intent intent = new Intent(this, SettingHelpActivity.class);
        intent.putExtra("title", getString(R.string.submit_check_information));
        intent.putExtra("url", submitDataUrl == null ? "" : submitDataUrl + "?account=" + AppManager.getInstance().getDeviceController().getCurrentDeviceId() + "&stage_index_num=" + lastWeekProgress.getStageIndexNum() + "&lineId=2");

        startActivity(intent);
    }

    /**
     * Dialog form of openSubmitPage: dismisses the dialog first, then opens the same URL for the
     * same stage.
     */
    private void onSubmitConfirmed(CheckInProgress lastWeekProgress, DialogInterface dialog, int which) {
        dialog.dismiss();

        Intent intent = new Intent(this, SettingHelpActivity.class);
        intent.putExtra("title", getString(R.string.submit_check_information));
        intent.putExtra("url", submitDataUrl == null ? "" : submitDataUrl + "?account=" + AppManager.getInstance().getDeviceController().getCurrentDeviceId() + "&stage_index_num=" + lastWeekProgress.getStageIndexNum() + "&lineId=2");

        startActivity(intent);
    }

    private static void onCancelClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    private static void onStageAckClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    private static void onCashBackAckClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    private static void onReviewFailAckClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    private static void onRecordLimitAckClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * Opens the check-in record page titled check_in_record, or an empty url when no record URL
     * was passed.
     */
    private void openCheckInRecord(View v) {
        Intent intent = new Intent(this, SettingHelpActivity.class);
        intent.putExtra("title", getString(R.string.check_in_record));
        intent.putExtra("url", checkInRecordUrl == null ? "" : checkInRecordUrl);
        intent.putExtra("INTENT_KEY_CHECK_IN_SAVED_STORY_ID", true);

        startActivity(intent);
    }

    private void openRulePage(View v) {
        Intent intent = new Intent(this, SettingHelpActivity.class);
        intent.putExtra("url", helpAndRuleUrl == null ? "" : helpAndRuleUrl);

        startActivity(intent);
    }

    /**
     * Positive button of the re-record warning; recording still passes through the limit check in
     * startFreeRecord.
     */
    private void onStartRecordConfirmed(DialogInterface dialog, int which) {
        dialog.dismiss();
        startFreeRecord();
    }

    private static void onDialogCancel(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * Opens the user's recorded stories at index 1, passing the task id and the saved story id
     * found in onStartRecordClick.
     */
    private void openPublishStory(CheckInTask currentTask, int savedStoryId, DialogInterface dialog, int which) {
        dialog.dismiss();
        Intent intent = new Intent(this, MyRecordStoryActivity.class);
        intent.putExtra("INTENT_KEY_INDEX", 1);
        intent.putExtra("INTENT_KEY_CHECK_IN_TASK_ID", currentTask.getSubTaskId());
        intent.putExtra("INTENT_KEY_CHECK_IN_SAVED_STORY_ID", savedStoryId);
        startActivity(intent);
    }

    private void onRerecordConfirm(DialogInterface dialog, int which) {
        dialog.dismiss();
        startFreeRecord();
    }

    /**
     * Leads to one of three outcomes: a warning that this week's story is already done, an offer
     * to publish a story saved earlier, or starting to record at once.
     */
    private void onStartRecordClick(View v) {
        CheckInTask currentTask = dailyTasks.get(tabLayout.getSelectedTabPosition());
        // A URL stored per device id and sub-task id takes priority; the field filled by
        // loadUploadedAudioUrl is used only when no stored URL is found.
        String uploadedAudioUrl = PreferenceUtils.getString("APP_SP_KEY_DEVICE_CHECK_IN_UPLOADED_STORY_URL" + AppManager.getInstance().getDeviceController().getCurrentDeviceId() + currentTask.getSubTaskId(), "");
        if (TextUtils.isEmpty(uploadedAudioUrl)) {
            uploadedAudioUrl = this.uploadedAudioUrl;
        }

        // The task counts as not yet done only when it has no user audio URL and the known
        // uploaded URL is empty or missing from both story lists.
        if (TextUtils.isEmpty(currentTask.getUserAudioUrl()) && (TextUtils.isEmpty(uploadedAudioUrl) || !isStoryUploaded(uploadedAudioUrl))) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new Date(AppManager.getInstance().getSharedPrefsController().getCurrentTimeMillis()));
            // Sunday is moved back to Saturday, so a Sunday keys the same year and week number as
            // the Saturday before it.
            if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
                calendar.add(Calendar.DAY_OF_MONTH, -1);
            }

            String phone = AppManager.getInstance().getDeviceController().getCurrentDeviceId();
            String userId = AppManager.getInstance().getUserController().getUserInfoCopy().getParentId();
            int year = calendar.get(Calendar.YEAR);
            int weekOfYear = calendar.get(Calendar.WEEK_OF_YEAR);

            // The saved-story key joins device id, parent id, year and week number; -1 means
            // nothing saved. A stored id counts only while the voice controller still reports that
            // story id.
            int savedStoryId = PreferenceUtils.getInt("APP_SP_KEY_DEVICE_CHECK_IN_SAVED_STORY_ID" + phone + userId + year + weekOfYear, -1);
            boolean hasUnpublishedStory = savedStoryId != -1 ? AppManager.getInstance().getVoiceController().hasStoryId(savedStoryId) : false;
            if (hasUnpublishedStory) {
                new ConfirmDialog.ConfirmDialogBuilder(this)
                        .setTitleRes(R.string.hint)
                        .setMessageRes(R.string.already_has_record_story_not_published_make_sure_if_you_want_publish)
                        .setPositiveButton(R.string.go_publish, (dialog, which) -> openPublishStory(currentTask, savedStoryId, dialog, which))
                        .setNegativeButton(R.string.rerecord_audio, (dialog, which) -> onRerecordConfirm(dialog, which))
                        .show();
            } else {
                startFreeRecord();
            }
        } else {
            // Audio already exists for this week, so recording again goes through a confirm dialog
            // that warns the new audio will be kept.
            new ConfirmDialog.ConfirmDialogBuilder(this)
                    .setTitleRes(R.string.hint)
                    .setMessageRes(R.string.has_complete_current_week_record_story_and_record_again_will_save_the_new_audio_make_sure_if_you_want_continue)
                    .setPositiveButton(R.string.action_continue, (dialog, which) -> onStartRecordConfirmed(dialog, which))
                    .setNegativeButton(R.string.cancel, (dialog, which) -> onDialogCancel(dialog, which))
                    .show();
        }
    }

    private static void onCompleteHintDismiss(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * Sharing needs a known uploaded URL that appears in one of the story lists. Then shareUrl
     * gets the taskId and recordUrl parameters appended, or an empty url is passed when shareUrl
     * is null; otherwise a hint asks the user to record first.
     */
    private void onShareClick(View v) {
        CheckInTask currentTask = dailyTasks.get(tabLayout.getSelectedTabPosition());
        String uploadedAudioUrl = PreferenceUtils.getString("APP_SP_KEY_DEVICE_CHECK_IN_UPLOADED_STORY_URL" + AppManager.getInstance().getDeviceController().getCurrentDeviceId() + currentTask.getSubTaskId(), "");
        if (TextUtils.isEmpty(uploadedAudioUrl)) {
            uploadedAudioUrl = this.uploadedAudioUrl;
        }

        if (!TextUtils.isEmpty(uploadedAudioUrl) && isStoryUploaded(uploadedAudioUrl)) {
            Intent intent = new Intent(this, SettingHelpActivity.class);
            intent.putExtra("title", getString(R.string.share_work));
            intent.putExtra("url", shareUrl != null ? shareUrl + "?taskId=" + currentTask.getSubTaskId() + "&recordUrl=" + uploadedAudioUrl : "");

            startActivity(intent);
        } else {
            new ConfirmDialog.ConfirmDialogBuilder(this)
                    .setTitleRes(R.string.hint)
                    .setMessageRes(R.string.plz_click_start_record_first_and_complete_weekly_theme_record_audio_as_task_require)
                    .setPositiveButton(R.string.got_it, (dialog, which) -> onCompleteHintDismiss(dialog, which))
                    .show();
        }
    }

    /**
     * Pushes the whole content list of the weekday task captured when the listener was set.
     */
    private void onPushAllClick(CheckInTask currentTask, View v) {
        pushToDevice(currentTask.getDayData().getContents());
    }

    /**
     * Offers device playback or app playback for one warm-up item; the chosen entry returns
     * through onItemSelected with the item as its payload.
     */
    private void showPlayTypeMenu(ContentItem2 item, View v) {
        ArrayList<BottomListDialog.Item> list = new ArrayList<>();
        list.add(new BottomListDialog.Item(DEVICE_PLAY_TYPE, "ic_edit_device_play", AppManager.getInstance().getContext().getString(R.string.device_play), item));
        list.add(new BottomListDialog.Item(APP_PLAY_TYPE, "ic_edit_app_play", AppManager.getInstance().getContext().getString(R.string.app_play), item));

        BottomListDialog.buildAndShow(getSupportFragmentManager(), item.getContentName(), list, true);
    }

    /**
     * Opens the check-in record page with the fail day appended as fail_day; a null
     * checkInRecordUrl gives an empty url.
     */
    private void openFailDayRecord(String failDay, View v) {
        Intent intent = new Intent(this, SettingHelpActivity.class);
        intent.putExtra("title", getString(R.string.check_in_record));
        intent.putExtra("url", checkInRecordUrl == null ? "" : checkInRecordUrl + "?fail_day=" + failDay);
        intent.putExtra("INTENT_KEY_CHECK_IN_SAVED_STORY_ID", true);

        startActivity(intent);
    }

    /**
     * Rebuilds one tab per day task. If dailyTasks is null it is taken from the current page's
     * theme, and nothing happens when weeklyThemes is null too.
     */
    private void refreshTabs() {
        if (dailyTasks == null) {
            if (weeklyThemes == null) {
                return;
            }
            dailyTasks = weeklyThemes.get(viewPager.getCurrentItem()).getDayList();
        }

        // Removing all tabs clears the selection. The first addTab below then selects tab 0 and
        // runs onTabSelected, so updateTaskView draws that task while only one tab exists.
        tabLayout.removeAllTabs();

        for (CheckInTask task : dailyTasks) {
            TabLayout.Tab tab = tabLayout.newTab();

            View tabView = LayoutInflater.from(this).inflate(R.layout.tab_item_daily_tast, tabLayout, false);
            TextView weekdayView = tabView.findViewById(R.id.tv_item_weekday);
            TextView todayView = tabView.findViewById(R.id.tv_item_today);

            ViewStyles.setTextColorStyle(weekdayView, "text_color_7");
            ViewStyles.setTextColorStyle(todayView, "text_color_6");

            tab.setCustomView(tabView);
            tabLayout.addTab(tab);
        }
        // Styles every tab once all of them exist, since the selection callback ran when only the
        // first tab had been added.
        updateTabStyles();
    }

    /**
     * Draws the panel for the selected tab's task. Weekend tasks show the recording card, with its
     * buttons set by time window; weekday tasks show the push card, the warm-up item and the
     * content list. The only caller is onTabSelected, so a tab is selected here.
     */
    private void updateTaskView() {
        if (dailyTasks == null) {
            weekdayCard.setVisibility(View.GONE);
            weekendCard.setVisibility(View.GONE);
            return;
        }

        CheckInTask task = dailyTasks.get(tabLayout.getSelectedTabPosition());
        long currentTime = AppManager.getInstance().getSharedPrefsController().getCurrentTimeMillis();
        Date date;
        long timestamp;

        if (task.isWeekend()) {
            date = DateUtils.parseDate(task.getDay());

            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY) {
                calendar.add(Calendar.DATE, 1);
            }
            timestamp = calendar.getTime().getTime();
        } else {
            date = DateUtils.parseDate(task.getDay());
            timestamp = date.getTime();
        }

        // Start and end times are "HH:mm" parsed in GMT+0, so each result is just an offset from
        // midnight; for example, "08:30" gives 30,600,000 ms. On a parse failure the offset not
        // yet parsed stays 0.
        SimpleDateFormat timeLongFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
        timeLongFormat.setTimeZone(TimeZone.getTimeZone("GMT+0"));
        long startTimestamp = 0;
        long endTimestamp = 0;
        try {
            startTimestamp = timeLongFormat.parse(task.getStartTime()).getTime();
            endTimestamp = timeLongFormat.parse(task.getEndTime()).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        if (task.isWeekend()) {
            weekendCard.setVisibility(View.VISIBLE);
            weekdayCard.setVisibility(View.GONE);

            recordHintView.setText(task.getDayData().getRecordHint());
            if (TextUtils.isEmpty(task.getDayData().getAudioTitle())) {
                audioTitleView.setVisibility(View.GONE);
            } else {
                audioTitleView.setVisibility(View.VISIBLE);
                audioTitleView.setText(task.getDayData().getAudioTitle());
            }

            audioContentView.setText(task.getDayData().getAudioContent());

            String story = task.getDayData().getRequireText();
            SpannableString spannableString = new SpannableString(getString(R.string.record_audio_require_2, story));
            // The colour span starts at character 13 of the formatted record_audio_require_2 text,
            // where the story text is expected to begin; changing that string needs a matching
            // offset.
            spannableString.setSpan(new ForegroundColorSpan(AppManager.getInstance().getDataManager().getColor("text_color_2")), 13, 13 + story.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            requireView.setText(spannableString);

            // The weekend window opens at Saturday midnight plus the start offset (timestamp is
            // Sunday midnight, minus one day) and closes at Sunday midnight plus the end offset.
            // For example, a start of 08:00 and an end of 20:00 allow recording from Saturday
            // 08:00 to Sunday 20:00.
            if (currentTime < timestamp - 24 * 60 * 60 * 1000 + startTimestamp) {
                startRecordView.setEnabled(false);
                startRecordView.setClickable(false);

                startRecordView.setText(R.string.task_not_begin);
                ViewStyles.textBuilder(startRecordView)
                        .setTextColorByName("text_color_4")
                        .setRoundedFillColor("color_3", R.dimen.size_23);

                goShareView.setEnabled(false);
                goShareView.setClickable(false);

                goShareView.setText(R.string.task_not_begin);
                ViewStyles.textBuilder(goShareView)
                        .setTextColorByName("text_color_4")
                        .setRoundedFillColor("color_3", R.dimen.size_23);
            } else if (currentTime < timestamp + endTimestamp) {
                startRecordView.setEnabled(true);
                startRecordView.setClickable(true);

                startRecordView.setText(R.string.start_record_audio);
                ViewStyles.textBuilder(startRecordView)
                        .setTextColorByName("text_color_7")
                        .setGradientByName("color_6", "color_7", R.dimen.size_23)
                        .apply();

                goShareView.setEnabled(true);
                goShareView.setClickable(true);

                goShareView.setText(R.string.go_share);
                ViewStyles.textBuilder(goShareView)
                        .setTextColorByName("text_color_7")
                        .setGradientByName("color_6", "color_7", R.dimen.size_23)
                        .apply();

                // The uploaded audio URL for this sub-task is fetched only while the window is
                // open; onStartRecordClick and onShareClick read it.
                loadUploadedAudioUrl(task.getSubTaskId());
            } else {
                startRecordView.setEnabled(false);
                startRecordView.setClickable(false);

                startRecordView.setText(R.string.task_has_over);
                ViewStyles.textBuilder(startRecordView)
                        .setTextColorByName("text_color_4")
                        .setRoundedFillColor("color_3", R.dimen.size_23);

                goShareView.setEnabled(false);
                goShareView.setClickable(false);

                goShareView.setText(R.string.task_has_over);
                ViewStyles.textBuilder(goShareView)
                        .setTextColorByName("text_color_4")
                        .setRoundedFillColor("color_3", R.dimen.size_23);
            }
        } else {
            weekendCard.setVisibility(View.GONE);
            weekdayCard.setVisibility(View.VISIBLE);

            // Total seconds count each item once per repeat, and repeats below 1 count once. For
            // example, 90 s × 2 plus 30 s × 0 gives 210 s, which rounds up to 4 minutes.
            int allTime = 0;
            for (ContentItem2 item : task.getDayData().getContents()) {
                allTime += item.getDurationSeconds() * Math.max(item.getRepeatNum(), 1);
            }

            int minute = (int) Math.ceil(allTime / 60f);
            String timeLong = String.valueOf(minute);
            // The leave time shown is the task end time minus the total minutes plus five,
            // formatted HH:mm; 4 minutes puts it 9 minutes before the end time.
            String timeOfAllLeave = DateUtils.format(new Date((DateUtils.parseDate(task.getEndTime()).getTime()) - ((minute + 5) * 60 * 1000)), "HH:mm");

            // Weekday tasks only have a start gate. Before midnight plus the start offset the push
            // button is disabled, and from then on it stays enabled with no end check.
            if (currentTime < timestamp + startTimestamp) {
                pushAllView.setText(R.string.task_not_begin);
                ViewStyles.textBuilder(pushAllView)
                        .setLeftDrawable("ic_push_play_light_unclickable", R.dimen.size_30, R.dimen.size_30, R.dimen.size_10);

                pushAllLayout.setClickable(false);
                pushAllLayout.setEnabled(false);

                SpannableString spannableString = new SpannableString(getString(R.string.task_total_length_is, timeLong, timeOfAllLeave));
                // The bold ranges assume the task_total_length_is text puts the minutes at
                // character 9 and the leave time 10 characters after the minutes end.
                spannableString.setSpan(new StyleSpan(Typeface.BOLD), 9, 9 + timeLong.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new StyleSpan(Typeface.BOLD), 9 + 10 + timeLong.length(), 9 + 10 + timeLong.length() + timeOfAllLeave.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                totalLengthView.setText(spannableString);

                ViewStyles.viewGroupBuilder(pushAllLayout)
                        .setBackgroundByName("ic_clock_in_theme_push_unclickable_bg");
            } else {
                pushAllView.setText(R.string.one_click_and_push);
                ViewStyles.textBuilder(pushAllView)
                        .setLeftDrawable("ic_push_play_light", R.dimen.size_30, R.dimen.size_30, R.dimen.size_10);

                pushAllLayout.setClickable(true);
                pushAllLayout.setEnabled(true);
                // The listener captures this task, so after a tab change the panel must be redrawn
                // for the push to use the new day.
                pushAllLayout.setOnClickListener(v -> onPushAllClick(task, v));

                SpannableString spannableString = new SpannableString(getString(R.string.task_total_length_is, timeLong, timeOfAllLeave));
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FFE00C")), 9, 9 + timeLong.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FFE00C")), 9 + 10 + timeLong.length(), 9 + 10 + timeLong.length() + timeOfAllLeave.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new StyleSpan(Typeface.BOLD), 9, 9 + timeLong.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new StyleSpan(Typeface.BOLD), 9 + 10 + timeLong.length(), 9 + 10 + timeLong.length() + timeOfAllLeave.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                totalLengthView.setText(spannableString);

                ViewStyles.viewGroupBuilder(pushAllLayout)
                        .setBackgroundByName("ic_clock_in_theme_push_bg")
                        .applyPressedTint();
            }

            // The warm-up block appears only when the listen data holds at least one push item,
            // and it shows only the first one.
            if (task.getListenData() != null && task.getListenData().getPushContentList() != null && !task.getListenData().getPushContentList().isEmpty()) {
                warmUpLayout.setVisibility(View.VISIBLE);

                ContentItem2 item = task.getListenData().getPushContentList().get(0);
                warmUpDescView.setText(task.getListenData().getUserGoal());

                Glide.with(itemIconView)
                        .asBitmap()
                        .load(item.getPicUrl())
                        .placeholder(AppManager.getInstance().getDataManager().getDrawableId("ic_content_placeholder"))
                        .into(itemIconView);

                itemTitleView.setText(item.getContentName());

                if (!TextUtils.isEmpty(item.getIntroduction())) {
                    itemDescriptionView.setVisibility(View.VISIBLE);
                    itemDescriptionView.setText(item.getIntroduction());
                } else {
                    itemDescriptionView.setVisibility(View.GONE);
                }

                itemTimeLengthView.setText(item.getDurationText());

                itemPlayCountView.setText(ContentActions.formatCount(item.getPlayCount()));

                // Tapping the warm-up item opens the device or app play menu for that single item.
                warmUpSingleLayout.setOnClickListener(v -> {
                    showPlayTypeMenu(item, v);
                });
            } else {
                warmUpLayout.setVisibility(View.GONE);
            }

            contentAdapter.setItems(task.getDayData().getContents());

            // The point label shows the week theme of the page currently on screen.
            pointView.setText(weeklyThemes.get(viewPager.getCurrentItem()).getWeekTheme());
        }
    }

    /**
     * Rebuilds the pager pages from weeklyThemes, then picks the page and tab for specificDay if
     * it parses, or for the current time otherwise.
     */
    private void bindWeeklyThemes() {
        if (weeklyThemes == null) {
            return;
        }

        pagerAdapter.clearFragments();
        for (CheckInProgress progress : weeklyThemes) {
            // indexOf gives each fragment the position of the first equal theme in the list.
            pagerAdapter.addFragment(WeeklyThemeIntroFragment.newInstance(progress, weeklyThemes.indexOf(progress)));
        }
        pagerAdapter.notifyDataSetChanged();

        Date specificDate = DateUtils.parseDay(specificDay);
        long targetTime;
        if (specificDate != null) {
            targetTime = specificDate.getTime();
        } else {
            targetTime = AppManager.getInstance().getSharedPrefsController().getCurrentTimeMillis();
        }

        // The first theme in the same week wins, and dailyTasks is set here only on a match.
        for (CheckInProgress progress : weeklyThemes) {
            if (isSameWeek(progress, targetTime)) {
                viewPager.setCurrentItem(weeklyThemes.indexOf(progress));
                dailyTasks = progress.getDayList();
                break;
            }
        }

        // Without a matching week on the first bind, dailyTasks is still null, so the first page
        // is shown and refreshTabs takes that page's days, with no day targeted.
        if (dailyTasks != null) {
            refreshTabs();
            selectTabForTime(targetTime);
        } else if (weeklyThemes.size() > 0) {
            viewPager.setCurrentItem(0);
            refreshTabs();
        }
    }

    /**
     * Fetches the story list through a token request. The bound PendingTask shows loading while
     * the request is Getting; when it finishes with retryCount 0 it stores the "list" extra, and
     * otherwise it shows a hint dialog.
     */
    private void loadStoryList() {
        VoiceTokenRequest request = new VoiceTokenRequest();
        request.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (request.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (request.isFinished()) {
                    hideLoading();

                    if (request.retryCount == 0) {
                        storyList = (ArrayList<VoiceWork>) request.extras.get("list");
                    } else {
                        DialogUtil.showHintDialog(WeeklyTaskActivity.this, request.retryCount);
                    }
                }
            }
        });
        AppManager.getInstance().getVoiceController().fetchLsToken(request);
    }

    /**
     * Same request pattern for one sub-task's audio URL; a failed fetch resets the field to null
     * so the URL of an earlier sub-task is not reused.
     */
    private void loadUploadedAudioUrl(String subTaskId) {
        BaseApiRequest request = new BaseApiRequest();
        request.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (request.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (request.isFinished()) {
                    hideLoading();

                    if (request.retryCount == 0) {
                        uploadedAudioUrl = (String) request.extras.get("audio_url");
                    } else {
                        DialogUtil.showHintDialog(WeeklyTaskActivity.this, request.retryCount);
                        uploadedAudioUrl = null;
                    }
                }
            }
        });
        AppManager.getInstance().getDeviceController().requestStoryAudioUrl(request, subTaskId);
    }

    /**
     * On success it stores the themes and binds the pages before showStatusDialog-style checks
     * run, so showCheckInStatusDialog finds the themes and views ready.
     */
    private void loadWeeklyThemes() {
        BaseApiRequest request = new BaseApiRequest();
        request.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (request.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (request.isFinished()) {
                    hideLoading();

                    if (request.retryCount == 0) {
                        weeklyThemes = (ArrayList<CheckInProgress>) request.extras.get("RESP_MAP_KEY_LIST");

                        bindWeeklyThemes();
                        showCheckInStatusDialog();
                    } else {
                        DialogUtil.showHintDialog(WeeklyTaskActivity.this, request.retryCount);
                    }
                }
            }
        });
        AppManager.getInstance().getDeviceController().requestCheckInList(request);
    }

    /**
     * Needs a bound, online device: with no device NoDeviceDialog appears, and an offline device
     * opens ContentGuideActivity. Each item is repeated getRepeatNum times, so repeats 3, 0 and 1
     * give 3 + 1 + 1 entries, played from index 0.
     */
    private void pushToDevice(ArrayList<ContentItem2> contents) {
        if (!AppManager.getInstance().getDeviceController().hasBoundDevice()) {
            NoDeviceDialog noDeviceDialog = new NoDeviceDialog();
            noDeviceDialog.show(getSupportFragmentManager(), "noDeviceDialog");
        } else {
            if (AppManager.getInstance().getDeviceController().getDeviceState().isOnline()) {
                ArrayList<ContentItem2> pushList = new ArrayList<>();

                for (ContentItem2 item : contents) {
                    if (item.getRepeatNum() > 1) {
                        for (int i = 0; i < item.getRepeatNum(); i++) {
                            pushList.add(item);
                        }
                    } else {
                        pushList.add(item);
                    }
                }

                ContentActions.playContentOnDeviceAt(this, pushList, 0);
            } else {
                Intent intent = new Intent(this, ContentGuideActivity.class);
                startActivity(intent);
            }
        }
    }

    /**
     * Turns the stage banner into a red failure notice that opens the record page for failDay when
     * tapped.
     */
    private void showCheckInFailed(String failDay) {
        stageStateView.setText(R.string.check_in_failed_and_will_no_record_completion_and_can_not_get_prize);

        ViewStyles.textBuilder(stageStateView)
                .setTextColorByName("text_color_8")
                .setFillColor("color_8");
        ViewStyles.imageBuilder(stageStateLeftIcon)
                .loadImage("ic_voice_character_warn");
        ViewStyles.imageBuilder(stageStateArrowIcon)
                .loadImage("ic_right_arrow_red");

        stageStateView.setOnClickListener(v -> openFailDayRecord(failDay, v));
        stageStateView.setVisibility(View.VISIBLE);
        stageStateLeftIcon.setVisibility(View.VISIBLE);
        stageStateArrowIcon.setVisibility(View.VISIBLE);
    }

    /**
     * Restyles each tab: the weekday label, a today marker when the current time falls in that
     * task's window (the same window rule as selectTabForTime), and a gradient on the selected
     * tab. Tab i reads dailyTasks.get(i), so the tab count and the list size must match.
     */
    private void updateTabStyles() {
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            CheckInTask task = dailyTasks.get(i);

            if (tab != null && tab.getCustomView() != null) {
                View tabItem = tab.getCustomView();
                TextView weekdayView = tabItem.findViewById(R.id.tv_item_weekday);
                TextView todayView = tabItem.findViewById(R.id.tv_item_today);

                long currentTime = AppManager.getInstance().getSharedPrefsController().getCurrentTimeMillis();
                Date date;
                long timestamp;

                if (task.isWeekend()) {
                    date = DateUtils.parseDate(task.getDay());

                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(date);
                    if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY) {
                        calendar.add(Calendar.DATE, 1);
                    }
                    timestamp = calendar.getTime().getTime();
                } else {
                    date = DateUtils.parseDate(task.getDay());
                    timestamp = date.getTime();
                }

                long dayStartTimestamp = task.isWeekend() ? timestamp - 24 * 60 * 60 * 1000 : timestamp;
                long dayEndTimestamp = timestamp + (24 * 60 * 60 * 1000);

                boolean isToday = currentTime >= dayStartTimestamp && currentTime < dayEndTimestamp;

                weekdayView.setText(task.getWeekDay());
                todayView.setVisibility(isToday ? View.VISIBLE : View.GONE);

                boolean isTabSelected = tab.isSelected();
                // Text sizes are set in pixels from dimension resources on every pass, so the tab
                // views keep the same size whatever their prior state.
                weekdayView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size_14));
                todayView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size_8));

                if (isToday) {
                    todayView.setVisibility(View.VISIBLE);
                    ViewStyles.textBuilder(todayView)
                            .setTextColorByName(isTabSelected ? "text_color_7" : "text_color_2");
                } else {
                    todayView.setVisibility(View.GONE);
                }

                if (tab.isSelected()) {
                    ViewStyles.textBuilder(weekdayView)
                            .setTextColorByName("text_color_7")
                            .setGradientCorners("color_6", "color_7", GradientDrawable.Orientation.TOP_BOTTOM, R.dimen.size_15, true, true, false, false);
                } else {
                    ViewStyles.textBuilder(weekdayView)
                            .setTextColorByName("text_color_3");
                    // Unselected tabs drop the gradient background they got while selected.
                    weekdayView.setBackground(null);
                }
            }
        }
    }

    /**
     * Handles a bottom menu choice. App play plays the single item in the app, and device play
     * checks for a bound, online device first; any other id goes to ContentActions with the
     * selected day's contents expanded by repeats.
     */
    @Override
    public void onItemSelected(int id, Parcelable item) {
        ArrayList<ContentItem2> list = new ArrayList<>();

        switch (id) {
            case APP_PLAY_TYPE:
                list.add((ContentItem2) item);
                CommonUtils.reportDeviceHomeFunctionClick("click_app_play");
                ContentActions.playListWithFlag(list, 0, false);
                break;

            case DEVICE_PLAY_TYPE:
                list.add((ContentItem2) item);
                CommonUtils.reportDeviceHomeFunctionClick("click_device_play");

                if (!AppManager.getInstance().getDeviceController().hasBoundDevice()) {
                    NoDeviceDialog noDeviceDialog = new NoDeviceDialog();
                    noDeviceDialog.show(getSupportFragmentManager(), "noDeviceDialog");
                } else {
                    if (AppManager.getInstance().getDeviceController().getDeviceState().isOnline()) {
                        ContentActions.playContentOnDeviceAt(this, list, 0);
                    } else {
                        Intent intent = new Intent(this, ContentGuideActivity.class);
                        startActivity(intent);
                    }
                }

                break;

            default:
                // Uses the same repeat expansion as pushToDevice and the same one counted by the
                // adapter's click offsets.
                ArrayList<ContentItem2> contents = dailyTasks.get(tabLayout.getSelectedTabPosition()).getDayData().getContents();
                ArrayList<ContentItem2> addList = new ArrayList<>();

                for (ContentItem2 contentItem2 : contents) {
                    if (contentItem2.getRepeatNum() > 1) {
                        for (int j = 0; j < contentItem2.getRepeatNum(); j++) {
                            addList.add(contentItem2);
                        }
                    } else {
                        addList.add(contentItem2);
                    }
                }

                ContentActions.handleListActionWithFlag(this, addList, id, item, true);
        }
    }

    /**
     * Reapplies theme colours, drawables and images by resource name to the fixed and bound views.
     * onCreate calls it after initViews because it uses the fields assigned there.
     */
    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();

        ViewStyles.textBuilder(findViewById(R.id.tv_weekly_theme))
                .setTextColorByName("text_color_3");

        ViewStyles.textBuilder(ruleLinkView)
                .setTextColorByName("text_color_5")
                .setRightDrawable("ic_right_arrow_large", R.dimen.size_8, R.dimen.size_15, R.dimen.size_10);

        ViewStyles.textBuilder(hintView)
                .setTextColorByName("text_color_5")
                .setBorderBackground(Color.WHITE, R.dimen.size_8, true, true, true, true, R.dimen.size_1, Color.parseColor("#FFD9B2"));

        ViewStyles.textBuilder(findViewById(R.id.tv_today_check_in_task))
                .setTextColorByName("text_color_3");
        ViewStyles.textBuilder(pointView)
                .setTextColorByName("text_color_10")
                .setRoundedFillColor("color_13", R.dimen.size_8);
        ViewStyles.textBuilder(findViewById(R.id.tv_current_week_theme))
                .setTextColorByName("text_color_7")
                .setGradientCornerRadii("color_2", "color_2", GradientDrawable.Orientation.TOP_BOTTOM, R.dimen.size_5, R.dimen.size_5, R.dimen.size_10, R.dimen.size_10);

        ViewStyles.imageBuilder(findViewById(R.id.iv_warm_up))
                .loadImage("ic_clock_in_theme_warm_up");
        ViewStyles.textBuilder(warmUpDescView)
                .setTextColorByName("text_color_10");
        ViewStyles.textBuilder(findViewById(R.id.tv_warm_up_hint))
                .setTextColorByName("text_color_5");

        ViewStyles.textBuilder(itemTitleView)
                .setTextColorByName("text_color_3");
        ViewStyles.textBuilder(itemDescriptionView)
                .setTextColorByName("text_color_5");
        ViewStyles.setTextColorStyle(itemTimeLengthView, "text_color_5");
        ViewStyles.setTextColorStyle(itemPlayCountView, "text_color_5");
        ViewStyles.imageBuilder(findViewById(R.id.iv_item_time_length))
                .loadImage("ic_album_clock");
        ViewStyles.imageBuilder(findViewById(R.id.iv_item_play_count))
                .loadImage("ic_album_clock");

        ViewStyles.viewBuilder(findViewById(R.id.cl_step_1))
                .setRoundedFillColor("color_13", R.dimen.size_8);

        ViewStyles.textBuilder(findViewById(R.id.tv_step_1))
                .setTextColorByName("text_color_2");
        ViewStyles.textBuilder(findViewById(R.id.tv_step_1_desc))
                .setTextColorByName("text_color_3");
        ViewStyles.textBuilder(findViewById(R.id.tv_record_title))
                .setTextColorByName("text_color_2");
        ViewStyles.textBuilder(recordHintView)
                .setTextColorByName("text_color_3");

        ViewStyles.viewBuilder(findViewById(R.id.cl_record_audio))
                .setRoundedFillColor("color_4", R.dimen.size_8);
        ViewStyles.textBuilder(audioTitleView)
                .setTextColorByName("text_color_3");
        ViewStyles.textBuilder(audioContentView)
                .setTextColorByName("text_color_3");

        ViewStyles.textBuilder(findViewById(R.id.tv_require))
                .setTextColorByName("text_color_2");
        ViewStyles.textBuilder(findViewById(R.id.tv_require_1))
                .setTextColorByName("text_color_3");
        ViewStyles.textBuilder(requireView)
                .setTextColorByName("text_color_3");
        ViewStyles.imageBuilder(findViewById(R.id.iv_record))
                .loadImage("ic_clock_in_theme_require");
        ViewStyles.textBuilder(findViewById(R.id.tv_require_3))
                .setTextColorByName("text_color_3");

        ViewStyles.viewBuilder(findViewById(R.id.cl_step_2))
                .setRoundedFillColor("color_13", R.dimen.size_8);

        ViewStyles.textBuilder(findViewById(R.id.tv_step_2))
                .setTextColorByName("text_color_2");
        ViewStyles.textBuilder(findViewById(R.id.tv_step_2_desc))
                .setTextColorByName("text_color_3");
        ViewStyles.viewGroupBuilder(warmUpSingleLayout)
                .applyPressedTint();
    }

    /**
     * Lists a weekday task's content items with 1-based numbers and repeat counts. A tap opens the
     * content menu with the item's offset in the list expanded by repeats.
     */
    private static class ContentItemAdapter extends RecyclerView.Adapter<ObsaLinSingleViewHolder> {
        private ArrayList<ContentItem2> items = new ArrayList<>();

        /**
         * Copies the given items into the adapter's own list, so later changes to the caller's
         * list show only after another setItems call; null just clears the list.
         */
        private void setItems(ArrayList<ContentItem2> items) {
            this.items.clear();
            if (items != null) {
                this.items.addAll(items);
            }

            notifyDataSetChanged();
        }

        @Override
        @NonNull
        public ObsaLinSingleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ObsaLinSingleViewHolder(parent);
        }

        @Override
        public void onBindViewHolder(@NonNull ObsaLinSingleViewHolder holder, int position) {
            holder.updateSkin();
            ContentItem2 item = items.get(position);
            holder.bind(item, true, String.valueOf(position + 1), this, false);

            holder.setRepeatCount(item.getRepeatNum());

            holder.heartIcon.setVisibility(View.GONE);
            // The listener captures the position at bind time, and it stays valid because setItems
            // always calls notifyDataSetChanged, which rebinds every row.
            holder.itemView.setOnClickListener(v -> onItemClicked(position, holder, item, v));
        }

        private void onItemClicked(int position, ObsaLinSingleViewHolder holder, ContentItem2 item, View v) {
            // The offset passed to the menu is the sum of repeat counts before this item, i.e. its
            // start position in the expanded play list; a repeat below 1 counts as one entry.
            int repeatNum = 0;
            // For example, repeats 2, 0 and 3 before the fourth item give 2 + 1 + 3 = 6, so the
            // fourth item starts at index 6.
            for (int i = 0; i < position; i++) {
                repeatNum += Math.max(items.get(i).getRepeatNum(), 1);
            }

            ContentActions.showContentMenu(holder.itemView.getContext(), item, repeatNum);
        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }
    }
}
