/*
 * Shows a weekly story-telling check-in plan: a pager of weekly theme pages, a tab for each day of
 * the shown week, and below them either the weekday story list with a one-click push to the bound
 * device or the weekend sharing task. Week data comes from requestCheckInInfo through
 * loadWeeklyThemes, which stores the week list and status values in fields and hands them to
 * bindWeeklyThemes. That method picks the week holding today or a broadcast day, rebuilds the day
 * tabs and selects the matching tab, whose listener fills the day content. Each time the page
 * becomes visible, loadCheckInInfo refreshes the status values, then loadWeekTaskInfo fetches the
 * previous week's task result before showStatusDialogs shows one-time dialogs or a banner.
 * dayItems must always match the current tabs, because tab positions are used as indexes into it.
 */
package com.telbetia.sr.mobile.ui.device.check_in;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.content.ContentItem2;
import com.telbetia.sr.mobile.controller.device.check_in.AnimalCheckIn;
import com.telbetia.sr.mobile.controller.device.check_in.CheckInWeek;
import com.telbetia.sr.mobile.controller.device.check_in.WeekSchedule;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.base.BaseFragment;
import com.telbetia.sr.mobile.ui.content.ContentActions;
import com.telbetia.sr.mobile.ui.content.ContentGuideActivity;
import com.telbetia.sr.mobile.ui.content.viewholders.ObsaLinSingleViewHolder;
import com.telbetia.sr.mobile.ui.home.DiscoveryFragment;
import com.telbetia.sr.mobile.ui.setting.SettingHelpActivity;
import com.telbetia.sr.mobile.ui.shared.DefaultFragmentPagerAdapter;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.BottomListDialog;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.NoDeviceDialog;
import com.telbetia.sr.mobile.ui.view.CustomViewPager;
import com.telbetia.sr.mobile.utility.DateUtils;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;
import com.obsalin.android.common.utils.PreferenceUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * @description 村长计划  讲故事
 */
public class TellStoryByCunzhangWeeklyThemeFragment extends BaseFragment implements DiscoveryFragment.Refreshable
{
    /**
     * Pull-to-refresh container; its spinner is driven only for loads started with refresh set in
     * loadWeeklyThemes.
     */
    private SwipeRefreshLayout refreshLayout;
    /**
     * Scrolled back to the top by refresh().
     */
    private NestedScrollView scrollView;
    private ImageView leftArrow;
    private ImageView rightArrow;
    private TextView weekIndexText;
    private TextView currentWeekText;
    private TextView stageStateText;
    private TextView ruleText;
    /**
     * Pages through weeklyThemes with one WeeklyThemeIntroFragmentV2 per week, in list order, so a
     * pager index is also an index into weeklyThemes.
     */
    private CustomViewPager weeklyPager;
    private DefaultFragmentPagerAdapter pagerAdapter;
    /**
     * Holds one tab per entry of dayItems; a tab position is used directly as an index into
     * dayItems.
     */
    private TabLayout tabLayout;
    private ConstraintLayout weekdayLayout;
    private ConstraintLayout weekendLayout;
    private ConstraintLayout pushAllLayout;
    private TextView pushAllText;
    private TextView totalLengthText;
    private TextView pictureText;
    private TextView goShareText;
    /**
     * Lists the selected weekday's sub-task content items.
     */
    private WeeklyContentAdapter contentAdapter;
    /**
     * Day string carried by the task broadcast. It is non-null only while that broadcast's
     * bindWeeklyThemes call runs, so every other bind falls back to the current time.
     */
    private String specificDay;
    /**
     * Status values copied from the check-in info response by both loadWeeklyThemes and
     * loadCheckInInfo, then read by showStatusDialogs.
     */
    private boolean signEventFailed;
    /**
     * Stage status; the value 5 triggers the one-time stage complete dialog.
     */
    private int stageStatus;
    private String signEventFailDay;
    /**
     * Prize status; 2 and 3 select the review-failed and review-success dialogs or banners.
     */
    private int prizeStatus;
    /**
     * Task result for the week before the current one, fetched by loadWeekTaskInfo; it stays null
     * until that request succeeds.
     */
    private AnimalCheckIn weekTaskInfo;

    /**
     * All weekly schedules from the server; null until the first successful load.
     */
    private ArrayList<WeekSchedule> weeklyThemes;
    /**
     * Day entries of the week shown in the pager. Replaced whenever the page changes or
     * bindWeeklyThemes finds a matching week.
     */
    private ArrayList<CheckInWeek> dayItems;
    /**
     * Web pages opened in SettingHelpActivity: the check-in record calendar, the enrollment help,
     * the sharing page (with a task id appended for each share) and the rewards page.
     */
    private final String calendarUrl = "https://checkin.example/villageHead_clockIn_calendar_story/index.html#/clockInCalendar";
    private final String enrollUrl = "https://checkin.example/villageHead_clockIn_enroll_story/index.html#/helpAndAgreement?tab=0";
    private final String shareUrl = "https://checkin.example/villageHead_clockIn_share_story_egg/index.html#/sharePage?lineId=4";
    private final String awardUrl = "https://checkin.example/villageHead_clockIn_award_story/index.html#/taskReward";

    /**
     * Rebinds the weeks around the day named in the broadcast, so that day's week and tab get
     * selected, then clears specificDay so later binds use the current time again.
     */
    private final BroadcastReceiver taskReceiver = new BroadcastReceiver(){
        @Override
        public void onReceive(Context context,Intent intent){
            specificDay = intent.getStringExtra("specific_day");
            bindWeeklyThemes();
            specificDay = null;
        }
    };

    /**
     * Registers for the specific-day task broadcast on the app-wide LocalBroadcastManager. It is
     * paired with unregisterSkinReceiver in onDestroyView, so the receiver does not outlive the
     * views it updates.
     */
    private void registerSkinReceiver() {
        Context context = AppManager.getInstance().getContext();
        LocalBroadcastManager.getInstance(context).registerReceiver(taskReceiver, new IntentFilter("BROADCAST_ACTION_CZ_CHECK_IN_TASK_SPECIFIC_DAY"));
    }

    private void unregisterSkinReceiver() {
        LocalBroadcastManager.getInstance(AppManager.getInstance().getContext()).unregisterReceiver(taskReceiver);
    }

    /**
     * Selects today's tab only when the page shown is the current week; for any other week the tab
     * chosen while the tabs were rebuilt stays selected.
     */
    private void selectTodayTab() {
        WeekSchedule weekSchedule = weeklyThemes.get(weeklyPager.getCurrentItem());
        if(isCurrentWeek(weekSchedule)){
            long time = System.currentTimeMillis();
            selectTabAtTime(time);
        }
    }

    /**
     * Selects the first day tab whose time window holds the given time. A weekday's window is the
     * 24 hours from its parsed day. A weekend entry is moved to Sunday if it falls on Saturday,
     * and its window covers the 48 hours from Saturday to the end of Sunday. If no window matches,
     * or dayItems is null, the selection is left as it is.
     */
    private void selectTabAtTime(long time) {
        if(dayItems == null) {
            return;
        }
        for (CheckInWeek checkInWeek : dayItems) {
            TabLayout.Tab tab;
            long targetTime;
            if (checkInWeek.isWeekend()) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(DateUtils.parseDay(checkInWeek.getDay()));
                int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
                // Saturday entries are shifted one day, so targetTime always points at the Sunday,
                // whichever weekend day the server gives.
                if(dayOfWeek == Calendar.SATURDAY) {
                    calendar.add(Calendar.DAY_OF_MONTH, 1);
                }
                targetTime = calendar.getTime().getTime();
            } else {
                targetTime = DateUtils.parseDay(checkInWeek.getDay()).getTime();
            }
            // the weekend task spans Saturday and Sunday
            long startTime = checkInWeek.isWeekend() ? targetTime - 86400000L : targetTime;
            // Example: for a weekend entry dated Saturday, targetTime is the Sunday; the window
            // runs from one day before it (the Saturday) up to, but not including, one day after
            // it.
            if (time >= startTime && time < targetTime + 86400000L) {
                // indexOf gives the entry's list position, which is also its tab position because
                // the tabs were built from dayItems in order.
                tab = tabLayout.getTabAt(dayItems.indexOf(checkInWeek));
                tabLayout.selectTab(tab);
                break;
            }
        }
    }

    /**
     * Checks whether the schedule's week contains the current moment.
     */
    private boolean isCurrentWeek(WeekSchedule weekSchedule) {
        return isWeekContaining(weekSchedule, System.currentTimeMillis());
    }

    /**
     * Reports whether the given time falls in the same week as the first day of the schedule, with
     * a week running Monday to Sunday. Where the locale's Calendar numbers weeks from Sunday, a
     * Sunday is counted as part of the week before it. For example, a Sunday in WEEK_OF_YEAR 12 is
     * treated as week 11. A null schedule, a null day list or an empty day list gives false.
     */
    private boolean isWeekContaining(WeekSchedule weekSchedule, long time) {
        // Week membership is judged from the schedule's first day only.
        if (weekSchedule == null || weekSchedule.getDayList() == null || weekSchedule.getDayList().isEmpty()) {
            return false;
        }
        Date signDay = DateUtils.parseDay(weekSchedule.getDayList().get(0).getDay());
        Date currentDate = new Date(time);
        Calendar signCalendar = Calendar.getInstance();
        signCalendar.setTime(signDay);
        Calendar currentCalendar = Calendar.getInstance();
        currentCalendar.setTime(currentDate);
        int currentWeek;
        // Only Sundays under a Sunday-first calendar need adjusting; under a Monday-first calendar
        // a Sunday already closes the week that began on the Monday before it.
        if (currentCalendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY && currentCalendar.getFirstDayOfWeek() == Calendar.SUNDAY) {
            currentWeek = currentCalendar.get(Calendar.WEEK_OF_YEAR);
            // In week 1 the week before is not simply number 0, so the calendar steps back to
            // Saturday and reads that day's week number instead, for example the last week of the
            // prior year.
            if (currentWeek == 1) {
                currentCalendar.add(Calendar.DAY_OF_MONTH, -1);
                currentWeek = currentCalendar.get(Calendar.WEEK_OF_YEAR);
            } else {
                currentWeek = currentWeek - 1;
            }
        } else {
            currentWeek = currentCalendar.get(Calendar.WEEK_OF_YEAR);
        }
        return signCalendar.get(Calendar.WEEK_OF_YEAR) == currentWeek;
    }

    /**
     * Pull-to-refresh reloads the week list, with the spinner shown while the request runs.
     */
    private void onPullRefresh() {
        loadWeeklyThemes(true);
    }

    private void openCalendar(View v) {
        Intent intent = new Intent(v.getContext(), SettingHelpActivity.class);
        intent.putExtra("title", getString(R.string.check_in_record));
        intent.putExtra("url", calendarUrl);
        startActivity(intent);
    }

    private void openEnrollHelp(View v) {
        Intent intent = new Intent(v.getContext(), SettingHelpActivity.class);
        intent.putExtra("url", enrollUrl);
        startActivity(intent);
    }

    /**
     * Moves one page without animation; the page listener then updates the header and tabs. The
     * arrows are hidden at the ends of the list, so they do not step past the first or last page.
     */
    private void showPreviousWeek(View v) {
        weeklyPager.setCurrentItem(weeklyPager.getCurrentItem() - 1, false);
    }

    private void showNextWeek(View v) {
        weeklyPager.setCurrentItem(weeklyPager.getCurrentItem() + 1, false);
    }

    /**
     * Opens the share page for every weekend entry of the shown week, appending that entry's task
     * id to the share address. If dayItems is null nothing happens.
     */
    private void shareTodayWork(View v) {
        if (dayItems != null) {
            for (CheckInWeek checkInWeek : dayItems) {
                boolean shareDay = checkInWeek.isWeekend();
                if (shareDay) {
                    Intent intent = new Intent(v.getContext(), SettingHelpActivity.class);
                    intent.putExtra("title", getString(R.string.share_work));
                    intent.putExtra("url", shareUrl + "&taskId=" + checkInWeek.getTaskId());
                    startActivity(intent);
                }
            }
        }
    }

    /**
     * Passes the BottomListDialog's choice, together with the full sub-task list and the picked
     * position, to ContentActions.
     */
    private void openContentPreview(ArrayList contentItem2ArrayList, int adapterPosition, Parcelable result) {
        ContentActions.handleListActionFromParcel(getContext(), contentItem2ArrayList, adapterPosition, result);
    }

    private void pushAllContent(ArrayList<ContentItem2> items, View v) {
        pushContentToDevice(items);
    }

    /**
     * Confirm action of the first-visit guide dialog: closes it and opens the enrollment help
     * page.
     */
    private void openEnrollFromDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
        Intent intent = new Intent(getContext(), SettingHelpActivity.class);
        intent.putExtra("url", enrollUrl);
        startActivity(intent);
    }

    private static void dismissCompleteDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    private static void dismissReviewFailDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * Opened from the review-success banner; starts the activity from the clicked view's context.
     */
    private void openAwardPage(View v) {
        Intent intent = new Intent(v.getContext(), SettingHelpActivity.class);
        intent.putExtra("url", awardUrl);
        v.getContext().startActivity(intent);
    }

    /**
     * Confirm action of the review-success dialog: opens the rewards page, then closes the dialog.
     */
    private void openPrizePage(DialogInterface dialog, int which) {
        Intent intent = new Intent(getContext(), SettingHelpActivity.class);
        intent.putExtra("url", awardUrl);
        startActivity(intent);
        dialog.dismiss();
    }

    private static void dismissWeekTaskDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    private static void dismissEventFailDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    public TellStoryByCunzhangWeeklyThemeFragment()
    {
        // Required empty public constructor
    }

    /**
     * Creates the fragment with no arguments; all data is loaded after its view is created.
     */
    public static TellStoryByCunzhangWeeklyThemeFragment newInstance()
    {
        return new TellStoryByCunzhangWeeklyThemeFragment();
    }

    /**
     * Turns a week number into numeral words built from the num_* strings. Below 10 it is a single
     * word. From 10 to 99 it is the tens word, the ten word, then the ones word, where the tens
     * word is dropped for 1 and the ones word is empty for 0. Example: 23 gives num_two + num_ten
     * + num_three, 15 gives num_ten + num_five, and 40 gives num_four + num_ten. Negative input
     * gives an empty string, and 100 or more gives the digits "100".
     */
    private String formatWeekIndex(int weekIndex) {
        if (weekIndex < 0) {
            return "";
        }
        if (weekIndex >= 100) {
            return String.valueOf(100);
        }
        if (weekIndex < 10) {
            return numberToText(weekIndex);
        }
        int tens = weekIndex / 10;
        int ones = weekIndex % 10;
        String tensText = tens == 1 ? "" : numberToText(tens);
        String onesText = numberToText(ones);
        return tensText + getString(R.string.num_ten) + onesText;
    }

    /**
     * Maps 1 to 9 to their resource strings; 0 and any other value give an empty string, which is
     * how a zero ones digit disappears in formatWeekIndex.
     */
    private String numberToText(int number) {
        String result;
        switch (number) {
            case 1:
                result = getString(R.string.num_one);
                break;
            case 2:
                result = getString(R.string.num_two);
                break;
            case 3:
                result = getString(R.string.num_three);
                break;
            case 4:
                result = getString(R.string.num_four);
                break;
            case 5:
                result = getString(R.string.num_five);
                break;
            case 6:
                result = getString(R.string.num_six);
                break;
            case 7:
                result = getString(R.string.num_seven);
                break;
            case 8:
                result = getString(R.string.num_eight);
                break;
            case 9:
                result = getString(R.string.num_nine);
                break;
            default:
                result = "";
        }
        return result;
    }

    /**
     * Rebuilds the day tabs from dayItems. When dayItems is null, it is first taken from the week
     * on the current page, or the method returns if no weeks are loaded. Adding the first tab to
     * the emptied TabLayout selects it, which runs the tab listener and fills the day content, so
     * dayItems must be set before any tab is added.
     */
    private void refreshDayTabs() {
        if(dayItems == null) {
            if(weeklyThemes == null) {
                return;
            }
            int currentItem = weeklyPager.getCurrentItem();
            WeekSchedule weekSchedule = weeklyThemes.get(currentItem);
            dayItems = weekSchedule.getDayList();
        }
        // Removing all tabs discards the previous week's tabs and selection.
        tabLayout.removeAllTabs();
        for (CheckInWeek dayItem : dayItems) {
            TabLayout.Tab tab = tabLayout.newTab();
            View itemView = LayoutInflater.from(getContext()).inflate(R.layout.tab_item_daily_tast, tabLayout, false);
            TextView weekdayText = itemView.findViewById(R.id.tv_item_weekday);
            TextView todayText = itemView.findViewById(R.id.tv_item_today);
            ViewStyles.setTextColorStyle(weekdayText, "text_color_7");
            ViewStyles.setTextColorStyle(todayText, "text_color_6");
            tab.setCustomView(itemView);
            tabLayout.addTab(tab);
        }
        // Styles every tab once all of them exist, because the tab listener ran while only the
        // first tab was present.
        updateTabViews();
    }

    /**
     * Fills the area below the tabs for the selected day: the weekend sharing card or the weekday
     * story list with the push button. Each card is enabled only inside its time window, built
     * from the day's timestamp plus the start and end times of day.
     */
    private void updateDayContent() {
        if(dayItems == null) {
            weekdayLayout.setVisibility(View.GONE);
            weekendLayout.setVisibility(View.GONE);
            return;
        }
        // The selected tab position indexes dayItems, so the tabs must have been built from this
        // same list.
        CheckInWeek currentDayData = dayItems.get(tabLayout.getSelectedTabPosition());
        long currentTime = System.currentTimeMillis();
        long targetTime;
        if (currentDayData.isWeekend()) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(DateUtils.parseDay(currentDayData.getDay()));
            int day = calendar.get(Calendar.DAY_OF_WEEK);
            if(day == Calendar.SATURDAY) {
                calendar.add(Calendar.DAY_OF_MONTH, 1);
            }
            targetTime = calendar.getTime().getTime();
        } else {
            targetTime = DateUtils.parseDay(currentDayData.getDay()).getTime();
        }
        // Parsing "HH:mm" in GMT+0 yields milliseconds since midnight with no zone shift; for
        // example "08:30" becomes 30,600,000, which is later added to the day's timestamp. If
        // either time fails to parse, that value stays 0.
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.getDefault());
        TimeZone timeZone = TimeZone.getTimeZone("GMT+0");
        sdf.setTimeZone(timeZone);
        long startTime = 0;
        long endTime = 0;
        try {
            startTime = sdf.parse(currentDayData.getStartTime()).getTime();
            endTime = sdf.parse(currentDayData.getEndTime()).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (currentDayData.isWeekend()) {
            weekendLayout.setVisibility(View.VISIBLE);
            weekdayLayout.setVisibility(View.GONE);
            pictureText.setText(weeklyThemes.get(weeklyPager.getCurrentItem()).getContentDescription());
            // Weekend: before the start time on the day before targetTime (the Saturday) the task
            // has not begun; until the end time on the Sunday it is open; after that it is over.
            // Example: a start of "09:00" and an end of "21:00" open sharing from Saturday 09:00
            // to Sunday 21:00, counted from the parsed day timestamps.
            if(currentTime < targetTime - 86400000L + startTime){
                // not began
                goShareText.setEnabled(false);
                goShareText.setClickable(false);
                goShareText.setText(R.string.task_not_begin);
                ViewStyles.textBuilder(goShareText)
                        .setTextColorByName("text_color_4")
                        .setRoundedFillColor("color_3", R.dimen.size_23);
            }else if(currentTime < targetTime + endTime){
                // normal
                goShareText.setEnabled(true);
                goShareText.setClickable(true);
                goShareText.setText(R.string.go_share);
                ViewStyles.textBuilder(goShareText)
                        .setTextColorByName("text_color_7")
                        .setGradientByName("color_6", "color_7", R.dimen.size_23)
                        .apply();
            }else{
                // over
                goShareText.setEnabled(false);
                goShareText.setClickable(false);
                goShareText.setText(R.string.task_has_over);
                ViewStyles.textBuilder(goShareText)
                        .setTextColorByName("text_color_4")
                        .setRoundedFillColor("color_3", R.dimen.size_23);
            }
        } else {
            weekendLayout.setVisibility(View.GONE);
            weekdayLayout.setVisibility(View.VISIBLE);
            ArrayList<ContentItem2> cis = new ArrayList<>();
            int duration = 0;
            // Collects the day's sub-task items and sums their play time. Each item is counted
            // once per repeat, and at least once when its repeat number is 0 or less.
            for (CheckInWeek.SubTaskWrapper subTaskWrapper : currentDayData.getDayData()) {
                ContentItem2 subTaskItem = subTaskWrapper.getSubTaskData();
                int repeats = Math.max(subTaskItem.getRepeatNum(), 1);
                duration += (subTaskItem.getDurationSeconds() * repeats);
                cis.add(subTaskItem);
            }
            // Example: items of 90 s played twice and 100 s played once total 280 s, which rounds
            // up to 5 minutes. With an end time of 20:00, the suggestion is 20:00 minus 10
            // minutes, which is 19:50.
            int minutes = (int) Math.ceil((float) duration / 60f);
            long endTimeStamp = DateUtils.parseDate(currentDayData.getEndTime()).getTime();
            long suggestTimeStamp = endTimeStamp - ((minutes + 5) * 60 * 1000);
            Date suggestDate = new Date(suggestTimeStamp);
            // Only the time of day of the shifted timestamp is shown, as HH:mm.
            String suggestTime = DateUtils.format(suggestDate, "HH:mm");
            SpannableString suggestTips = new SpannableString(getString(R.string.suggest_listen_befor_time_x, suggestTime));
            // Weekday: before the start time the push button is disabled; from the start time on
            // it is enabled, since this branch checks no end time.
            if(currentTime < targetTime + startTime){
                // not began
                pushAllText.setText(R.string.task_not_begin);
                ViewStyles.textBuilder(pushAllText)
                        .setLeftDrawable("ic_push_play_light_unclickable", R.dimen.size_30,R.dimen.size_30, R.dimen.size_10);
                pushAllLayout.setClickable(false);
                pushAllLayout.setEnabled(false);
                // The bold span covers the suggested time, starting at index 6 of the formatted
                // tip and running for the time's length.
                suggestTips.setSpan(new StyleSpan(Typeface.BOLD),
                        6,
                        suggestTime.length() + 6,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                totalLengthText.setText(suggestTips);
                ViewStyles.viewGroupBuilder(pushAllLayout)
                        .setBackgroundByName("ic_clock_in_theme_push_unclickable_bg");
            }else{
                // normal
                pushAllText.setText(R.string.one_click_and_push);
                ViewStyles.textBuilder(pushAllText)
                        .setLeftDrawable("ic_push_play_light", R.dimen.size_30,R.dimen.size_30, R.dimen.size_10);
                pushAllLayout.setClickable(true);
                pushAllLayout.setEnabled(true);
                // The listener captures this call's list, so a later day selection installs a new
                // listener with its own items.
                pushAllLayout.setOnClickListener((v) -> {
                    pushAllContent(cis, v);
                });
                suggestTips.setSpan(new ForegroundColorSpan(Color.parseColor("#FFE00C")), 6, suggestTime.length() + 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                suggestTips.setSpan(new StyleSpan(Typeface.BOLD), 6, suggestTime.length() + 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                totalLengthText.setText(suggestTips);
                ViewStyles.viewGroupBuilder(pushAllLayout)
                        .setBackgroundByName("ic_clock_in_theme_push_bg")
                        .apply();
            }
            // The adapter gets the same items as the push button, one entry per item with repeats
            // not expanded.
            contentAdapter.replaceItems(cis);
        }
    }

    /**
     * Rebuilds the week pager and shows the week that contains specificDay, or the current time
     * when there is no parsed date. The matching week's day list becomes dayItems, and its day
     * tabs are rebuilt with the tab holding that moment selected. When no week matches and
     * dayItems is still null, the pager goes to the first week and its days are used. With no
     * weeks, both arrows are hidden and nothing else changes.
     */
    private void bindWeeklyThemes() {
        if (weeklyThemes == null || weeklyThemes.isEmpty()) {
            leftArrow.setVisibility(View.GONE);
            rightArrow.setVisibility(View.GONE);
            return;
        }
        // Pager fragments are recreated on every bind, one per schedule, in list order.
        pagerAdapter.clearFragments();
        for (WeekSchedule weekSchedule : weeklyThemes) {
            Fragment fragment = WeeklyThemeIntroFragmentV2.newInstance(weekSchedule);
            pagerAdapter.addFragment(fragment);
        }
        pagerAdapter.notifyDataSetChanged();

        // check current week
        Date date = DateUtils.parseDate(specificDay);
        long time;
        if(date != null) {
            time = date.getTime();
        }else {
            time = System.currentTimeMillis();
        }
        // The first week containing the moment wins. setCurrentItem also fires the page listener
        // when the page changes, and that listener rebuilds the tabs itself; the code below then
        // rebuilds them again for the same week.
        for (WeekSchedule weekSchedule : weeklyThemes) {
            if(isWeekContaining(weekSchedule, time)){
                weeklyPager.setCurrentItem(weeklyThemes.indexOf(weekSchedule));
                dayItems = weekSchedule.getDayList();
                break;
            }
        }
        int currentItem = weeklyPager.getCurrentItem();
        // The current-week badge depends on the real current time, not on specificDay.
        if (isCurrentWeek(weeklyThemes.get(currentItem))) {
            currentWeekText.setVisibility(View.VISIBLE);
        } else {
            currentWeekText.setVisibility(View.GONE);
        }
        weekIndexText.setText(getString(R.string.week_index_is, formatWeekIndex(weeklyThemes.get(weeklyPager.getCurrentItem()).getWeekIndexNum())));
        // Arrows are hidden at the ends; for example, with 5 weeks the left arrow hides on page 0
        // and the right arrow on page 4.
        if (currentItem == 0) {
            leftArrow.setVisibility(View.GONE);
        } else {
            leftArrow.setVisibility(View.VISIBLE);
        }
        if (weeklyThemes.isEmpty() || currentItem == weeklyThemes.size() - 1) {
            rightArrow.setVisibility(View.GONE);
        } else {
            rightArrow.setVisibility(View.VISIBLE);
        }
        // If no week matched, dayItems keeps whatever it held before, and the tabs are rebuilt
        // from that list.
        if(dayItems != null) {
            refreshDayTabs();
            selectTabAtTime(time);
        }else {
            // Reached when no week matched and no days were ever bound; refreshDayTabs then takes
            // the days from page 0.
            if(weeklyThemes.size() > 0) {
                weeklyPager.setCurrentItem(0);
                refreshDayTabs();
            }
        }
    }

    /**
     * Fetches the check-in status each time the page becomes visible. On success the status fields
     * are replaced and loadWeekTaskInfo continues the chain. On failure the dialogs are still
     * evaluated with the values already held, then an error hint is shown for the retry count. A
     * retry count of 0 marks success.
     */
    private void loadCheckInInfo() {
        final BaseApiRequest apiRequest = new BaseApiRequest();
        apiRequest.bindToFragment(this, new PendingTask() {
            @Override
            public void doWork() {
                if (apiRequest.isFinished()) {
                    if (apiRequest.retryCount == 0) {
                        // The extras are unboxed directly, so each of these keys must be present
                        // in a successful response.
                        signEventFailed = (boolean) apiRequest.extras.get("sign_event_fail");
                        signEventFailDay = (String) apiRequest.extras.get("sign_event_fail_day");
                        stageStatus = (int) apiRequest.extras.get("sign_stage_status");
                        prizeStatus = (int) apiRequest.extras.get("sign_prize_status");
                        loadWeekTaskInfo();
                    } else {
                        showStatusDialogs();
                        DialogUtil.showHintDialog((BaseActivity) getActivity(), apiRequest.retryCount);
                    }
                }
            }
        });
        AppManager.getInstance().getDeviceController().requestCheckInInfo(apiRequest);
    }

    /**
     * Requests the task result of the week before the current one, then shows the status dialogs.
     * The current week is the last schedule containing now, or the last schedule when none does,
     * and that index is stepped back by one. Example: with four weeks and now in index 2, week
     * index 1 is requested; with now in index 0 the index becomes -1, no request is sent and the
     * dialogs are shown at once.
     */
    private void loadWeekTaskInfo() {
        if (weeklyThemes == null) {
            showStatusDialogs();
            return;
        }
        int taskWeekIndex = -1;
        for (WeekSchedule weekSchedule : weeklyThemes) {
            if (isCurrentWeek(weekSchedule)) {
                taskWeekIndex = weeklyThemes.indexOf(weekSchedule);
            }
        }
        if (taskWeekIndex == -1) {
            taskWeekIndex = weeklyThemes.size() - 1;
        }
        taskWeekIndex--;
        if (taskWeekIndex >= 0) {
            final BaseApiRequest apiRequest = new BaseApiRequest();
            apiRequest.bindToFragment(this, new PendingTask() {
                @Override
                public void doWork() {
                    if (apiRequest.isFinished()) {
                        if (apiRequest.retryCount == 0) {
                            weekTaskInfo = (AnimalCheckIn) apiRequest.extras.get("RESP_MAP_KEY_OBJECT");
                            showStatusDialogs();
                        } else {
                            showStatusDialogs();
                            DialogUtil.showHintDialog((BaseActivity) getActivity(), apiRequest.retryCount);
                        }
                    }
                }
            });
            AppManager.getInstance().getDeviceController().requestWeekTaskInfo(apiRequest, weeklyThemes.get(taskWeekIndex).getWeekIndexNum());
        } else {
            showStatusDialogs();
        }
    }

    /**
     * Loads the week list and status values with the same check-in info request used by
     * loadCheckInInfo, then binds them. When refresh is true, the pull spinner is shown while the
     * request is Getting and hidden once it finishes, whether or not it succeeded.
     */
    private void loadWeeklyThemes(boolean refresh) {
        final BaseApiRequest apiRequest = new BaseApiRequest();
        apiRequest.bindToFragment(this, new PendingTask() {
            @Override
            public void doWork() {
                if (apiRequest.state == OurRequest.ResRequestState.Getting) {
                    if(refresh) {
                        refreshLayout.setRefreshing(true);
                    }
                } else if (apiRequest.isFinished()) {
                    if(refresh) {
                        refreshLayout.setRefreshing(false);
                    }
                    if (apiRequest.retryCount == 0) {
                        // Unchecked cast: the list extra is taken to be a list of WeekSchedule.
                        weeklyThemes = (ArrayList<WeekSchedule>) apiRequest.extras.get("RESP_MAP_KEY_LIST");
                        signEventFailed = (boolean) apiRequest.extras.get("sign_event_fail");
                        signEventFailDay = (String) apiRequest.extras.get("sign_event_fail_day");
                        stageStatus = (int) apiRequest.extras.get("sign_stage_status");
                        prizeStatus = (int) apiRequest.extras.get("sign_prize_status");
                        bindWeeklyThemes();
                    } else {
                        DialogUtil.showHintDialog((BaseActivity) getActivity(), apiRequest.retryCount);
                    }
                }
            }
        });
        AppManager.getInstance().getDeviceController().requestCheckInInfo(apiRequest);
    }

    /**
     * Looks up every view and wires the listeners once for each created view. The calendar button
     * and the content list are kept only as locals, because nothing else refers to them.
     */
    private void bindViews(View v) {
        refreshLayout = v.findViewById(R.id.srl_content);
        scrollView = v.findViewById(R.id.nsv_content);
        leftArrow = v.findViewById(R.id.iv_left);
        rightArrow = v.findViewById(R.id.iv_right);
        weekIndexText = v.findViewById(R.id.tv_weekly_index);
        currentWeekText = v.findViewById(R.id.tv_current_week);
        ImageView calendarBtn = v.findViewById(R.id.iv_calendar);
        stageStateText = v.findViewById(R.id.tv_stage_state);
        ruleText = v.findViewById(R.id.tv_rule_and_protocol);
        weeklyPager = v.findViewById(R.id.vp_weekly_theme);
        tabLayout = v.findViewById(R.id.tab_layout);
        weekdayLayout = v.findViewById(R.id.cl_weekday);
        weekendLayout = v.findViewById(R.id.cl_weekend);
        pushAllLayout = v.findViewById(R.id.cl_push_all);
        pushAllText = v.findViewById(R.id.tv_push_all);
        totalLengthText = v.findViewById(R.id.tv_total_length);
        RecyclerView contentRecycler = v.findViewById(R.id.rv_content);
        pictureText = v.findViewById(R.id.tv_picture_content);
        goShareText = v.findViewById(R.id.tv_go_share);

        refreshLayout.setOnRefreshListener(this::onPullRefresh);
        calendarBtn.setOnClickListener(this::openCalendar);
        ruleText.setOnClickListener(this::openEnrollHelp);

        // The pager adapter uses the child fragment manager, so the week pages belong to this
        // fragment.
        pagerAdapter = new DefaultFragmentPagerAdapter(getChildFragmentManager());
        weeklyPager.setAdapter(pagerAdapter);
        // Keeps three pages on each side alive, so nearby week pages are not recreated while
        // paging.
        weeklyPager.setOffscreenPageLimit(3);
        // Every page change, whether from a swipe, an arrow or setCurrentItem, updates the badge,
        // title and arrows the same way bindWeeklyThemes does. It then takes the new week's days,
        // rebuilds the tabs and selects today's tab if this is the current week.
        weeklyPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                int currentItem = weeklyPager.getCurrentItem();
                if (isCurrentWeek(weeklyThemes.get(currentItem))) {
                    currentWeekText.setVisibility(View.VISIBLE);
                } else {
                    currentWeekText.setVisibility(View.GONE);
                }
                weekIndexText.setText(getString(R.string.week_index_is, formatWeekIndex(weeklyThemes.get(weeklyPager.getCurrentItem()).getWeekIndexNum())));
                if (currentItem == 0) {
                    leftArrow.setVisibility(View.GONE);
                } else {
                    leftArrow.setVisibility(View.VISIBLE);
                }
                if (weeklyThemes.isEmpty() || currentItem == weeklyThemes.size() - 1) {
                    rightArrow.setVisibility(View.GONE);
                } else {
                    rightArrow.setVisibility(View.VISIBLE);
                }
                dayItems = weeklyThemes.get(currentItem).getDayList();
                refreshDayTabs();
                selectTodayTab();
            }
        });
        leftArrow.setOnClickListener(this::showPreviousWeek);
        rightArrow.setOnClickListener(this::showNextWeek);

        // Selecting a tab restyles all tabs and redraws the day content; unselecting and
        // reselecting need no work.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                updateTabViews();
                updateDayContent();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // The default indicator is hidden; the selected tab is marked by the gradient background
        // set in updateTabViews.
        tabLayout.setSelectedTabIndicatorColor(Color.TRANSPARENT);

        contentRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        contentAdapter = new WeeklyContentAdapter();
        contentRecycler.setAdapter(contentAdapter);
        goShareText.setOnClickListener(this::shareTodayWork);
    }

    /**
     * Styles each tab's custom view from the matching dayItems entry: the weekday name, a today
     * label when now falls in that day's window (the weekend window spans Saturday and Sunday, as
     * in selectTabAtTime), and a gradient background with rounded top corners on the selected tab.
     * Tab i reads dayItems.get(i), so the tab count must not exceed the list size.
     */
    private void updateTabViews() {
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            CheckInWeek checkInWeek = dayItems.get(i);
            if (tab != null && tab.getCustomView() != null) {
                View itemView = tab.getCustomView();
                TextView weekdayText = itemView.findViewById(R.id.tv_item_weekday);
                TextView todayText = itemView.findViewById(R.id.tv_item_today);
                long currentTime = System.currentTimeMillis();
                long targetTime;
                if (checkInWeek.isWeekend()) {
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(DateUtils.parseDay(checkInWeek.getDay()));
                    int day = calendar.get(Calendar.DAY_OF_WEEK);
                    if(day == Calendar.SATURDAY) {
                        calendar.add(Calendar.DAY_OF_MONTH, 1);
                    }
                    targetTime = calendar.getTime().getTime();
                } else {
                    targetTime = DateUtils.parseDay(checkInWeek.getDay()).getTime();
                }
                // the weekend task spans Saturday and Sunday
                long startTime = checkInWeek.isWeekend() ? targetTime - 86400000L : targetTime;
                boolean isToday = currentTime >= startTime && currentTime < targetTime + 86400000L;
                weekdayText.setText(checkInWeek.getWeekDay());
                todayText.setVisibility(isToday ? View.VISIBLE : View.GONE);
                // The today label's colour depends on whether its tab is selected.
                final boolean isSelected = tab.isSelected();
                weekdayText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size_14));
                todayText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size_8));
                if(isToday) {
                    todayText.setVisibility(View.VISIBLE);
                    ViewStyles.textBuilder(todayText)
                            .setTextColorByName(isSelected ? "text_color_7" : "text_color_2");
                }else {
                    todayText.setVisibility(View.GONE);
                }
                if (tab.isSelected()) {
                    ViewStyles.textBuilder(weekdayText)
                            .setTextColorByName("text_color_7")
                            .setGradientCorners("color_6", "color_7", GradientDrawable.Orientation.TOP_BOTTOM, R.dimen.size_15,
                                    true, true,false, false);
                } else {
                    ViewStyles.textBuilder(weekdayText)
                            .setTextColorByName("text_color_3");
                    // Clearing the background removes the gradient left over from an earlier
                    // selection.
                    weekdayText.setBackground(null);
                }
            }
        }
    }

    /**
     * Plays the items on the bound device. It returns early when the host is not a BaseActivity or
     * when isActivityAlive() returns true. It shows NoDeviceDialog when no device is bound, and
     * opens ContentGuideActivity when the device player is not supported.
     */
    private void pushContentToDevice(ArrayList<ContentItem2> items) {
        if (!(getActivity() instanceof BaseActivity)) {
            return;
        }
        BaseActivity baseActivity = (BaseActivity) getActivity();
        if (baseActivity.isActivityAlive()) {
            return;
        }
        if (!AppManager.getInstance().getDeviceController().hasBoundDevice()) { // 没有绑定设备
            new NoDeviceDialog().show(getChildFragmentManager(), "noDeviceDialog");
            return;
        }
        if (AppManager.getInstance().getDeviceController().isDevicePlayerSupported()) {
            // an item with a repeat count is queued once per repeat
            ArrayList<ContentItem2> playList = new ArrayList<>();
            for (ContentItem2 item : items) {
                // Example: an item with repeat number 3 is added three times, while 0 or 1 adds it
                // once.
                if (item.getRepeatNum() > 1) {
                    for (int i = 0; i < item.getRepeatNum(); i++) {
                        playList.add(item);
                    }
                } else {
                    playList.add(item);
                }
            }
            // Playback starts from the first entry of the expanded list.
            ContentActions.playContentOnDeviceAt(baseActivity, playList, 0);
        } else {
            Intent guide = new Intent(getContext(), ContentGuideActivity.class);
            startActivity(guide);
        }
    }

    /**
     * Shows the rule dialog on the first visit for each parent account, tracked by a preference
     * flag keyed by the parent id. The flag is written before the dialog is shown, so the dialog
     * appears at most once even if it is closed without confirming.
     */
    private void showEnterGuide() {
        boolean hasShown = PreferenceUtils.getBoolean("APP_SP_KEY_APP_LAST_HAS_ENTER_CZ_CHECK_IN_PAGE" + AppManager.getInstance().getUserController().getUserInfoCopy().getParentId(), false);
        if(!hasShown) {
            PreferenceUtils.putBoolean("APP_SP_KEY_APP_LAST_HAS_ENTER_CZ_CHECK_IN_PAGE" + AppManager.getInstance().getUserController().getUserInfoCopy().getParentId(), true);
            new CunzhangCheckInDialog.Builder(getContext())
                    .setStyle(CunzhangCheckInDialog.Style.CheckRule)
                    .setMessage(getString(R.string.check_task_rule_before_start_cz_check_in))
                    .setConfirm(getString(R.string.go_check), this::openEnrollFromDialog)
                    .show();
        }
    }

    /**
     * Shows the status hints for the current device. An event failure takes precedence: its dialog
     * appears once per device, after which only a red banner is shown, and no other dialog
     * follows. Otherwise a stage complete dialog (stage 5), a review-failed or review-success
     * dialog or banner (prize 2 or 3), and a week complete dialog for the previous week can each
     * follow in the same call. Every dialog is marked as shown in preferences before it appears.
     */
    private void showStatusDialogs() {
        if (weeklyThemes == null || weeklyThemes.isEmpty()) {
            return;
        }
        // The banner starts hidden and is shown again only by the branches below.
        stageStateText.setVisibility(View.GONE);
        if (signEventFailed) {
            boolean hasShown = PreferenceUtils.getBoolean("APP_SP_KEY_DEVICE_CZ_CHECK_IN_HAS_SHOW_EVENT_FAIL_DIALOG" + AppManager.getInstance().getDeviceController().getCurrentDeviceId(), false);
            if(hasShown) {
                stageStateText.setText(R.string.cz_check_in_failed_top_hint);
                stageStateText.setTextColor(getResources().getColor(R.color.white_ffffff));
                ViewStyles.textBuilder(stageStateText)
                        .setRoundedFillColor("color_11", R.dimen.size_12);
                stageStateText.setOnClickListener(null);
                stageStateText.setVisibility(View.VISIBLE);
                return;
            }
            PreferenceUtils.putBoolean("APP_SP_KEY_DEVICE_CZ_CHECK_IN_HAS_SHOW_EVENT_FAIL_DIALOG" + AppManager.getInstance().getDeviceController().getCurrentDeviceId(), true);
            new CunzhangCheckInDialog.Builder(getContext())
                    .setStyle(CunzhangCheckInDialog.Style.EventFail)
                    .setMessage(getString(R.string.cz_check_in_failed_and_will_no_record_completion_and_can_not_get_prize, signEventFailDay))
                    .setVoiceText(getString(R.string.cz_check_in_failed_and_will_no_record_completion_and_can_not_get_prize, signEventFailDay))
                    .setConfirm(getString(R.string.got_it), TellStoryByCunzhangWeeklyThemeFragment::dismissEventFailDialog)
                    .show();
            return;
        }
        if (stageStatus == 5) {
            boolean hasShown = PreferenceUtils.getBoolean("APP_SP_KEY_DEVICE_CZ_CHECK_IN_HAS_SHOW_STAGE_TASK_COMPLETE_DIALOG" + AppManager.getInstance().getDeviceController().getCurrentDeviceId(), false);
            if(!hasShown) {
                PreferenceUtils.putBoolean("APP_SP_KEY_DEVICE_CZ_CHECK_IN_HAS_SHOW_STAGE_TASK_COMPLETE_DIALOG" + AppManager.getInstance().getDeviceController().getCurrentDeviceId(), true);
                new CunzhangCheckInDialog.Builder(getContext())
                        .setStyle(CunzhangCheckInDialog.Style.EventSuccess)
                        .setMessage(getString(R.string.cz_check_in_complete_and_waiting_review))
                        .setConfirm(getString(R.string.got_it), TellStoryByCunzhangWeeklyThemeFragment::dismissCompleteDialog)
                        .show();
            }
        }
        // Prize dialogs remember the last status shown under one key per device. The first time a
        // status is seen, its dialog appears; later calls show the banner instead. Going from 2 to
        // 3 shows the success dialog, because the stored value no longer matches.
        if(prizeStatus == 2){
            int savedStatus = PreferenceUtils.getInt("APP_SP_KEY_DEVICE_CZ_CHECK_IN_SAVED_STAGE_AND_STATUS" + AppManager.getInstance().getDeviceController().getCurrentDeviceId(), -1);
            if(savedStatus == prizeStatus) {
                stageStateText.setText(R.string.cz_check_in_review_failed_top_hint);
                ViewStyles.textBuilder(stageStateText)
                        .setRoundedFillColor("color_11", R.dimen.size_12);
                stageStateText.setOnClickListener(null);
                stageStateText.setVisibility(View.VISIBLE);
            } else {
                PreferenceUtils.putInt("APP_SP_KEY_DEVICE_CZ_CHECK_IN_SAVED_STAGE_AND_STATUS" + AppManager.getInstance().getDeviceController().getCurrentDeviceId(), prizeStatus);
                new CunzhangCheckInDialog.Builder(getContext())
                        .setStyle(CunzhangCheckInDialog.Style.ReviewFail)
                        .setMessage(getString(R.string.cz_check_in_complete_and_review_faild))
                        .setVoiceText(getString(R.string.cz_check_in_complete_and_review_faild))
                        .setConfirm(getString(R.string.got_it), TellStoryByCunzhangWeeklyThemeFragment::dismissReviewFailDialog)
                        .show();
            }
        }else if (prizeStatus == 3) {
            int savedStatus = PreferenceUtils.getInt("APP_SP_KEY_DEVICE_CZ_CHECK_IN_SAVED_STAGE_AND_STATUS" + AppManager.getInstance().getDeviceController().getCurrentDeviceId(), -1);
            if(savedStatus == prizeStatus) {
                stageStateText.setText(R.string.cz_check_in_review_success_top_hint);
                ViewStyles.textBuilder(stageStateText)
                        .setRoundedColor(Color.parseColor("#38b800"), R.dimen.size_12)
                        .setRightDrawable("ic_right_arrow_white", R.dimen.size_6, R.dimen.size_10, R.dimen.size_10);
                // Only the success banner is clickable, and it leads to the rewards page.
                stageStateText.setOnClickListener(this::openAwardPage);
                stageStateText.setVisibility(View.VISIBLE);
            } else {
                PreferenceUtils.putInt("APP_SP_KEY_DEVICE_CZ_CHECK_IN_SAVED_STAGE_AND_STATUS" + AppManager.getInstance().getDeviceController().getCurrentDeviceId(), prizeStatus);
                new CunzhangCheckInDialog.Builder(getContext())
                        .setStyle(CunzhangCheckInDialog.Style.ReviewSuccess)
                        .setMessage(getString(R.string.cz_check_in_complete_and_review_success))
                        .setVoiceText(getString(R.string.cz_check_in_complete_and_review_success))
                        .setConfirm(getString(R.string.go_get_prize), this::openPrizePage)
                        .show();
            }
        }
        if (weekTaskInfo != null && weekTaskInfo.isWeekStatus()) {
            // The week number is part of the key, so each week's completion dialog appears once
            // per device.
            boolean hasShown = PreferenceUtils.getBoolean("APP_SP_KEY_DEVICE_CZ_CHECK_IN_HAS_SHOW_WEEK_TASK_COMPLETE_DIALOG" + AppManager.getInstance().getDeviceController().getCurrentDeviceId() + weekTaskInfo.getWeekNum(), false);
            if(!hasShown) {
                PreferenceUtils.putBoolean("APP_SP_KEY_DEVICE_CZ_CHECK_IN_HAS_SHOW_WEEK_TASK_COMPLETE_DIALOG" + AppManager.getInstance().getDeviceController().getCurrentDeviceId() + weekTaskInfo.getWeekNum(), true);
                new CunzhangCheckInDialog.Builder(getContext())
                        .setStyle(CunzhangCheckInDialog.Style.WeekTaskComplete)
                        .setAnimalType(weekTaskInfo.getAnimalCode())
                        .setConfirm(getString(R.string.next), TellStoryByCunzhangWeeklyThemeFragment::dismissWeekTaskDialog)
                        .show();
            }
        }
    }

    /**
     * Stops playback through the speech controller when the view is destroyed or the page is
     * hidden.
     */
    private void stopDeviceSession() {
        AppManager.getInstance().getSpeechController().stopPlayback();
    }

    /**
     * Drops the view references after the view is destroyed, so the fragment does not hold on to
     * the old view tree.
     */
    private void clearViews() {
        refreshLayout = null;
        scrollView = null;
        leftArrow = null;
        rightArrow = null;
        weekIndexText = null;
        currentWeekText = null;
        stageStateText = null;
        ruleText = null;
        weeklyPager = null;
        pagerAdapter = null;
        tabLayout = null;
        weekdayLayout = null;
        weekendLayout = null;
        pushAllLayout = null;
        pushAllText = null;
        totalLengthText = null;
        pictureText = null;
        goShareText = null;
        contentAdapter = null;
    }

    /**
     * Reapplies the themed colours, backgrounds and drawables. Called from onViewCreated, and
     * skipped when there is no view.
     */
    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        View view = getView();
        if(view == null) {
            return;
        }
        ViewStyles.swipeRefreshBuilder(refreshLayout)
                .applyColorScheme();
        ViewStyles.textBuilder(currentWeekText)
                .setRoundedFillColor("color_2", R.dimen.size_8);
        ViewStyles.textBuilder(ruleText)
                .setTopDrawable("ic_right_arrow_large", R.dimen.size_19, R.dimen.size_19, R.dimen.size_4);
        // The help icon is applied after the themed top drawable and replaces it; its bounds are
        // set by hand because setCompoundDrawables does not size the drawable.
        Drawable drawable = getResources().getDrawable(R.drawable.common_ic_clock_in_help);
        drawable.setBounds(0, 0, getResources().getDimensionPixelSize(R.dimen.size_19), getResources().getDimensionPixelSize(R.dimen.size_19));
        ruleText.setCompoundDrawablePadding(getResources().getDimensionPixelSize(R.dimen.size_4));
        ruleText.setCompoundDrawables(null, drawable, null, null);

        TextView checkInTask = view.findViewById(R.id.tv_today_check_in_task);
        TextView hint = view.findViewById(R.id.tv_hint);
        View step1 = view.findViewById(R.id.cl_step_1);
        TextView step1Text = view.findViewById(R.id.tv_step_1);
        TextView step1DescText = view.findViewById(R.id.tv_step_1_desc);
        TextView pictureTitleText = view.findViewById(R.id.tv_picture_title);
        View step2 = view.findViewById(R.id.cl_step_2);
        TextView step2Text = view.findViewById(R.id.tv_step_2);
        TextView step2DescText = view.findViewById(R.id.tv_step_2_desc);
        ViewStyles.textBuilder(checkInTask)
                .setTextColorByName("text_color_3");
        ViewStyles.textBuilder(hint)
                .setTextColorByName("text_color_10");
        ViewStyles.viewBuilder(step1)
                .setRoundedFillColor("color_13", R.dimen.size_8);
        ViewStyles.textBuilder(step1Text)
                .setTextColorByName("text_color_2");
        ViewStyles.textBuilder(step1DescText)
                .setTextColorByName("text_color_3");
        ViewStyles.textBuilder(pictureTitleText)
                .setTextColorByName("text_color_2");
        ViewStyles.textBuilder(pictureText)
                .setTextColorByName("text_color_3");
        ViewStyles.viewBuilder(step2)
                .setRoundedFillColor("color_13", R.dimen.size_8);
        ViewStyles.textBuilder(step2Text)
                .setTextColorByName("text_color_2");
        ViewStyles.textBuilder(step2DescText)
                .setTextColorByName("text_color_3");
    }

    /**
     * Scrolls the content back to the top; does nothing before the view exists or after the views
     * are cleared.
     */
    @Override
    public void refresh()
    {
        if(scrollView != null) {
            scrollView.scrollTo(0, 0);
        }
    }

    /**
     * When a BottomListDialog attaches as a child, it gets a click listener holding the selected
     * day's sub-task items, so a choice opens that item within the whole day's list. This reads
     * dayItems and the selected tab, so a week must already be bound.
     */
    @Override
    public void onAttachFragment(@NonNull Fragment childFragment) {
        super.onAttachFragment(childFragment);
        if(childFragment instanceof BottomListDialog) {
            ArrayList<ContentItem2> ci = new ArrayList<>();
            for (CheckInWeek.SubTaskWrapper subTaskWrapper : dayItems.get(tabLayout.getSelectedTabPosition()).getDayData()) {
                ci.add(subTaskWrapper.getSubTaskData());
            }
            ((BottomListDialog) childFragment).setItemClickListener((adapterPosition, result) -> {
                openContentPreview(ci, adapterPosition, result);
            });
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_tell_story_by_cunzhang_weekly_theme, container, false);
        bindViews(view);
        return view;
    }

    /**
     * Teardown order: unregister the broadcast first so no rebind reaches views that are being
     * cleared, then stop playback, then drop the view references.
     */
    @Override
    public void onDestroyView()
    {
        unregisterSkinReceiver();
        stopDeviceSession();
        clearViews();
        super.onDestroyView();
    }

    /**
     * Reloads the status and shows the first-visit guide only while the fragment is marked
     * user-visible, so hidden pager pages send no requests.
     */
    @Override
    public void onResume()
    {
        super.onResume();

        if (getUserVisibleHint()) {
            loadCheckInInfo();
            showEnterGuide();
        }
    }

    /**
     * Once the view exists: styles the views, starts the week list load and begins listening for
     * the task broadcast.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        onSkinChanged();
        loadWeeklyThemes(false);
        registerSkinReceiver();
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Becoming visible with a view repeats the resume work; becoming hidden stops device playback.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        super.setUserVisibleHint(isVisibleToUser);

        if(isVisibleToUser) {
            if(getView() != null){
                loadCheckInInfo();
                showEnterGuide();
            }
        }else {
            stopDeviceSession();
        }
    }


    /**
     * Adapter for the selected weekday's items. It keeps its own list, which is filled only
     * through replaceItems.
     */
    private class WeeklyContentAdapter extends RecyclerView.Adapter<ObsaLinSingleViewHolder>
    {
        private final ArrayList<ContentItem2> items = new ArrayList<>();

        /**
         * Opens the content menu for one item in this fragment's child fragment manager.
         */
        private void openItem(ContentItem2 item, int position, View v) {
            ContentActions.showContentMenuForManager(TellStoryByCunzhangWeeklyThemeFragment.this.getChildFragmentManager(),
                    item,
                    position,
                    null,
                    false,
                    false);
        }

        /**
         * Copies the given items into the adapter's own list, or leaves it empty for null, then
         * redraws the whole list.
         */
        private void replaceItems(ArrayList<ContentItem2> newItems) {
            this.items.clear();
            if (newItems != null) {
                this.items.addAll(newItems);
            }
            notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(@NonNull ObsaLinSingleViewHolder holder, int position)
        {
            // The skin is applied on every bind because view holders are reused.
            holder.updateSkin();
            ContentItem2 item = items.get(position);
            // Rows are numbered from 1 by passing position plus one as the label.
            holder.bind(item,
                    true,
                    String.valueOf(position + 1),
                    this,
                    false);
            holder.heartIcon.setVisibility(View.GONE);
            holder.itemView.setOnClickListener((v) -> {
                openItem(item, position, v);
            });
        }

        @Override
        @NonNull
        public ObsaLinSingleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
        {
            return new ObsaLinSingleViewHolder(parent);
        }

        @Override
        public int getItemCount()
        {
            return items.size();
        }
    }
}
