/*
 * Shows a horizontally paged calendar of check-in weeks, one page per week, together with a card
 * panel for the selected day. loadData asks the device controller for the week list and keeps it
 * in weekSchedules. It then calls updateSelectedDay, which picks the page and day to show, and
 * showEventFailDialog, which reports a failed check-in event. Each week page holds a nested
 * seven-cell DayAdapter whose bindWeek pads the week to Monday through Sunday and calls
 * showDayDetail, so rebinding pages also refreshes the card panel. A local broadcast can point the
 * selection at a given day, and selectedDayTime keeps that choice across later rebinds.
 */
package com.telbetia.sr.mobile.ui.device.check_in;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import annotations.NonNullElements;

import com.bumptech.glide.Glide;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.device.check_in.CheckInWeek;
import com.telbetia.sr.mobile.controller.device.check_in.WeekSchedule;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.base.BaseFragment;
import com.telbetia.sr.mobile.ui.home.ReadPictureBookFragment;
import com.telbetia.sr.mobile.ui.setting.SettingHelpActivity;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.utility.CommonUtils;
import com.telbetia.sr.mobile.utility.DateUtils;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.request.PendingTask;
import com.obsalin.android.common.utils.PreferenceUtils;
import com.obsalin.views.cardview.CardViewFixed;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class EnglishCardWeeklyThemeFragment extends BaseFragment implements ReadPictureBookFragment.ScrollToTopListener {

    /**
     * Bundle key under which newInstance stores the task type and onCreate reads it back.
     */
    private static final String ARG_TASK_TYPE = "arg_task_type";

    /**
     * Base address for the help and agreement page; openEnrollStory appends taskType as the lineId
     * value.
     */
    private static final String ENROLL_URL = "https://web.example/englishCard_clockIn_enroll_story/index.html#/helpAndAgreement?tab=0&lineId=";
    /**
     * Base address for the check-in record page; openCalendar appends taskType as the lineId
     * value.
     */
    private static final String CALENDAR_URL = "https://web.example/englishCard_clockIn_calendar_app/index.html#/clockInCalendar?lineId=";

    /**
     * Chooses between two sets of resources: 6 picks the letter-card header image, preference key
     * and fail message, and any other value picks the phonetics or symbol ones.
     */
    private int taskType; // 英语字母--6
    private NestedScrollView scrollView;
    private ImageView ivLeft;
    private ImageView ivRight;
    private TextView tvWeeklyIndex;
    private TextView tvStageState;
    private TextView tvRuleAndProtocol;
    private RecyclerView rvWeeklyTheme;
    /**
     * Pager adapter; its currentPage field is written by selectPage and by the idle-scroll
     * listener and read by the arrow handlers.
     */
    private WeeklyThemeAdapter weeklyThemeAdapter;
    private ConstraintLayout clCard;
    private CardViewFixed cvfEmpty;
    private ImageView ivCardLeft;
    private ImageView ivCardRight;

    /**
     * Holds a day string only while dayReceiver runs updateSelectedDay, and is reset to null
     * afterwards so later selections fall back to the clock.
     */
    private String specificDay;
    // Day time chosen by the last updateSelectedDay, kept so later page rebinds select the same day.
    private long selectedDayTime;
    /**
     * Stays null until the first successful response in loadData, so both adapters and
     * updateSelectedDay test it for null or empty before indexing.
     */
    private ArrayList<WeekSchedule> weekSchedules;

    /**
     * Taken from the response; when true, showEventFailDialog shows either the one-time dialog or
     * the failure banner.
     */
    private boolean signEventFail;
    /**
     * Expected to hold two dates joined by "&"; showEventFailDialog splits it and formats both
     * halves for the message.
     */
    private String signEventFailDay;

    /**
     * Builds the fragment with the task type in its arguments so the type survives fragment
     * recreation.
     */
    public static EnglishCardWeeklyThemeFragment newInstance(int taskType) {
        EnglishCardWeeklyThemeFragment fragment = new EnglishCardWeeklyThemeFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_TASK_TYPE, taskType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments taskType stays 0, which takes the non-6 branch everywhere.
        if (getArguments() != null) {
            taskType = getArguments().getInt(ARG_TASK_TYPE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_english_card_weekly_theme, container, false);
        // Fields are looked up here so they are set before onViewCreated runs onSkinChanged and
        // loadData.
        initViews(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        // Unregisters before the fields are cleared so a late broadcast cannot reach
        // updateSelectedDay while the views are null.
        unregisterDayReceiver();
        clearViews();
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Runs here rather than in initViews because onSkinChanged reads getView(), which returns
        // the view only after onCreateView has returned. loadData and the receiver come after it,
        // since both callbacks write to the views.
        onSkinChanged();
        loadData();
        registerDayReceiver();
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected void onSkinChanged() {
        // Returns early when no view exists, because skin changes can be delivered while the
        // fragment has no view hierarchy.
        super.onSkinChanged();
        View view = getView();
        if (view == null) {
            return;
        }

        ImageView ivHeaderBg = view.findViewById(R.id.iv_header_bg);
        ivHeaderBg.setImageResource(taskType == 6 ? R.drawable.common_ic_abc_clock_in_task_bg : R.drawable.common_ic_symbol_clock_in_theme_bg);
        Drawable drawable = getResources().getDrawable(R.drawable.common_ic_clock_in_help);
        // setCompoundDrawables draws using the drawable's own bounds, so without setBounds the
        // help icon would have zero size; here it is forced to size_19 square.
        drawable.setBounds(0, 0, getResources().getDimensionPixelSize(R.dimen.size_19), getResources().getDimensionPixelSize(R.dimen.size_19));
        tvRuleAndProtocol.setCompoundDrawablePadding(getResources().getDimensionPixelSize(R.dimen.size_4));
        tvRuleAndProtocol.setCompoundDrawables(null, drawable, null, null);

        ViewStyles.textBuilder((TextView) view.findViewById(R.id.tv_today_check_in_task)).setTextColorByName("text_color_3");
        ViewStyles.textBuilder((TextView) view.findViewById(R.id.tv_hint)).setTextColorByName("text_color_10");
        ViewStyles.textBuilder((TextView) view.findViewById(R.id.tv_time_require)).setTextColorByName("text_color_5").setRoundedFillColor("color_4", R.dimen.size_8);
        ViewStyles.textBuilder((TextView) view.findViewById(R.id.tv_empty)).setTextColorByName("text_color_3");
    }

    private void clearViews() {
        // Releases view references so a fragment kept without a view does not hold on to the
        // destroyed hierarchy.
        scrollView = null;
        ivLeft = null;
        ivRight = null;
        tvWeeklyIndex = null;
        tvStageState = null;
        tvRuleAndProtocol = null;
        rvWeeklyTheme = null;
        weeklyThemeAdapter = null;
        clCard = null;
        cvfEmpty = null;
        ivCardLeft = null;
        ivCardRight = null;
    }

    private void initViews(View view) {
        scrollView = view.findViewById(R.id.nsv_content);
        ivLeft = view.findViewById(R.id.iv_left);
        ivRight = view.findViewById(R.id.iv_right);
        tvWeeklyIndex = view.findViewById(R.id.tv_weekly_index);
        ImageView ivCalendar = view.findViewById(R.id.iv_calendar);
        tvStageState = view.findViewById(R.id.tv_stage_state);
        tvRuleAndProtocol = view.findViewById(R.id.tv_rule_and_protocol);
        rvWeeklyTheme = view.findViewById(R.id.rv_weekly_theme);
        clCard = view.findViewById(R.id.cl_card);
        cvfEmpty = view.findViewById(R.id.cvf_empty);
        ivCardLeft = view.findViewById(R.id.iv_card_left);
        ivCardRight = view.findViewById(R.id.iv_card_right);

        // Both handlers start SettingHelpActivity with a page address built from taskType.
        ivCalendar.setOnClickListener(this::openCalendar);
        tvRuleAndProtocol.setOnClickListener(this::openEnrollStory);

        // Lays out week pages side by side; together with the PagerSnapHelper each fling settles
        // on a single week.
        rvWeeklyTheme.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        rvWeeklyTheme.setAdapter(weeklyThemeAdapter = new WeeklyThemeAdapter());

        PagerSnapHelper weekPageSwitcher = new PagerSnapHelper();
        weekPageSwitcher.attachToRecyclerView(rvWeeklyTheme);

        rvWeeklyTheme.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNullElements RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Waits for the idle state so the position is read after the snap has finished,
                // not during a drag.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    if (layoutManager instanceof LinearLayoutManager) {
                        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                        // findFirstCompletelyVisibleItemPosition returns RecyclerView.NO_POSITION
                        // (-1) when no page is fully on screen.
                        weeklyThemeAdapter.currentPage = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
                        if (weeklyThemeAdapter.currentPage == 0) {  // 完全滚动完第一页
                            ivLeft.setVisibility(View.GONE);
                        } else {
                            ivLeft.setVisibility(View.VISIBLE);
                            ivLeft.setOnClickListener(v -> onPrevClick(v));
                        }

                        // The right arrow is hidden on the last page; for a list of 3 weeks it
                        // shows on pages 0 and 1 and hides on page 2.
                        if (!weekSchedules.isEmpty() && weeklyThemeAdapter.currentPage != weekSchedules.size() - 1) {
                            ivRight.setVisibility(View.VISIBLE);
                            ivRight.setOnClickListener(v -> onNextClick(v));
                        } else {
                            ivRight.setVisibility(View.GONE);
                        }
                        // Rebinding the pages re-runs bindWeek, which also updates the card panel
                        // through showDayDetail.
                        weeklyThemeAdapter.notifyDataSetChanged();
                    }
                }
            }

            private void onPrevClick(View clickedView) {
                // Unlike the adapter's own arrow handlers, this one only changes the page and
                // leaves the card panel to the rebind.
                weeklyThemeAdapter.selectPage(weeklyThemeAdapter.currentPage - 1);
            }

            private void onNextClick(View clickedView) {
                weeklyThemeAdapter.selectPage(weeklyThemeAdapter.currentPage + 1);
            }
        });
    }

    /**
     * Uses the time from the shared-preferences controller, not the system clock, as "now".
     */
    private boolean isCurrentWeek(WeekSchedule week) {
        return isSameWeek(week, AppManager.getInstance().getSharedPrefsController().getCurrentTimeMillis());
    }

    /**
     * Takes the week from the first entry of its day list and returns false for a null week or an
     * empty list. Only the week-of-year numbers are compared, after getWeekOfYear moves each
     * Sunday into the preceding week.
     */
    private boolean isSameWeek(WeekSchedule week, long dayTime) {
        if (week == null || week.getDayList() == null || week.getDayList().isEmpty()) {
            return false;
        }

        Date weekFirstDayDate = DateUtils.parseDate(week.getDayList().get(0).getDay());
        Date dayDate = new Date(dayTime);
        Calendar weekFirstDayCalendar = Calendar.getInstance();
        weekFirstDayCalendar.setTime(weekFirstDayDate);

        Calendar dayCalendar = Calendar.getInstance();
        dayCalendar.setTime(dayDate);
        return getWeekOfYear(weekFirstDayCalendar) == getWeekOfYear(dayCalendar);
    }

    /**
     * Numbers weeks so that Sunday belongs to the week before it, which makes Monday to Sunday
     * count as one week. Where the locale's weeks start on Sunday (Calendar.SUNDAY is 1), a Sunday
     * in week 10 gives 9; where they start on Monday, Sunday is already in that week. Note that
     * this can move the passed calendar back one day.
     */
    private int getWeekOfYear(Calendar calendar) {
        /**
         * 周日归入上一周
         */
        if (calendar.get(Calendar.DAY_OF_WEEK) == 1 && calendar.getFirstDayOfWeek() == Calendar.SUNDAY) {
            // Subtracting one here would give week 0, so the Sunday is moved back to the Saturday,
            // whose number is the last week of the previous year, such as 52 or 53.
            if (calendar.get(Calendar.WEEK_OF_YEAR) == 1) {
                calendar.add(Calendar.DAY_OF_MONTH, -1);
                // 退回一天后直接取其所在周
                return calendar.get(Calendar.WEEK_OF_YEAR);
            }
            return calendar.get(Calendar.WEEK_OF_YEAR) - 1;
        }
        return calendar.get(Calendar.WEEK_OF_YEAR);
    }

    /**
     * 标记当前签到日期
     */
    private void updateSelectedDay() {
        // With nothing loaded, both arrows are hidden and the method returns before
        // weekSchedules.get(0) could be reached.
        if (weekSchedules == null || weekSchedules.isEmpty()) {
            ivLeft.setVisibility(View.GONE);
            ivRight.setVisibility(View.GONE);
            return;
        }

        weeklyThemeAdapter.notifyDataSetChanged();
        long curTime = 0;

        // A day sent through dayReceiver takes priority over the current time.
        Date specificDate = DateUtils.parseDay(specificDay);
        if (specificDate != null) {
            curTime = specificDate.getTime();
        } else {
            curTime = AppManager.getInstance().getSharedPrefsController().getCurrentTimeMillis();
        }
        // Stored before selectPage triggers rebinds, so bindWeek highlights this day instead of
        // today.
        selectedDayTime = curTime;

        boolean hasCurrentWeek = false;
        for (WeekSchedule week : weekSchedules) {
            if (isSameWeek(week, curTime)) {
                hasCurrentWeek = true;
                // Switches to the page whose week contains the chosen time, then searches that
                // week for the matching day.
                weeklyThemeAdapter.selectPage(weekSchedules.indexOf(week)); // 当前周显示当天详情
                for (CheckInWeek day : week.getDayList()) {
                    long dayTime = DateUtils.parseDate(day.getDay()).getTime();
                    // 60 * 60 * 24 * 1000 is 86,400,000 ms, which fits in an int. A time at noon
                    // on a day whose date parses to midnight falls inside that day's window; the
                    // following midnight does not.
                    if (curTime >= dayTime && curTime < dayTime + 60 * 60 * 24 * 1000) {
                        showDayDetail(day);
                        break;
                    }
                }
                break;
            }
        }
        // When no loaded week contains the chosen time, the first week is shown with its first
        // listed day.
        if (!hasCurrentWeek) {
            weeklyThemeAdapter.selectPage(0);

            // 显示第一周的第一天详情
            ArrayList<CheckInWeek> checkInWeeks = weekSchedules.get(0).getDayList();
            if (checkInWeeks != null && !checkInWeeks.isEmpty()) {
                showDayDetail(checkInWeeks.get(0));
            }
        }
    }

    /**
     * Shows the day's year and month in the header and up to two card pictures from getDayR2Data,
     * or the empty view when there are none. A null day leaves the panel unchanged.
     */
    public void showDayDetail(CheckInWeek day) {
        if (day == null) {
            return;
        }

        // Only year and month are shown, for example 2 digits of month after the 4-digit year,
        // separated by a dot.
        tvWeeklyIndex.setText(DateUtils.format(DateUtils.parseDate(day.getDay()), "yyyy.MM"));

        // A null list and an empty list both count as no cards.
        boolean showEmpty = day.getDayR2Data() == null || day.getDayR2Data().isEmpty();
        if (showEmpty) {
            cvfEmpty.setVisibility(View.VISIBLE);
            clCard.setVisibility(View.GONE);

        } else {
            // With a single card, only the left image is loaded.
            if (day.getDayR2Data().size() == 1) {
                clCard.setVisibility(View.VISIBLE);
                cvfEmpty.setVisibility(View.GONE);

                // The placeholder drawable is looked up by name through the data manager, so it
                // can come from the active skin.
                Glide.with(ivCardLeft)
                        .load(day.getDayR2Data().get(0).getCardPic())
                        .fitCenter()
                        .placeholder(AppManager.getInstance().getDataManager().getDrawableId("ic_content_placeholder"))
                        .into(ivCardLeft);
                // INVISIBLE rather than GONE keeps the right slot's space, so the single card does
                // not move in the layout.
                ivCardRight.setVisibility(View.INVISIBLE);

            } else {

                // With two or more cards, the first two are shown and any further entries are not
                // displayed.
                clCard.setVisibility(View.VISIBLE);
                cvfEmpty.setVisibility(View.GONE);

                Glide.with(ivCardLeft)
                        .load(day.getDayR2Data().get(0).getCardPic())
                        .fitCenter()
                        .placeholder(AppManager.getInstance().getDataManager().getDrawableId("ic_content_placeholder"))
                        .into(ivCardLeft);

                ivCardRight.setVisibility(View.VISIBLE);
                Glide.with(ivCardRight)
                        .load(day.getDayR2Data().get(1).getCardPic())
                        .fitCenter()
                        .placeholder(AppManager.getInstance().getDataManager().getDrawableId("ic_content_placeholder"))
                        .into(ivCardRight);
            }
        }
    }

    /**
     * Does nothing before data is loaded. Otherwise it hides the banner, and when the event failed
     * it shows the dialog once per task type and device, and the red banner on later loads.
     */
    private void showEventFailDialog() {
        if (weekSchedules == null || weekSchedules.isEmpty()) {
            return;
        }

        tvStageState.setVisibility(View.GONE);
        if (signEventFail) {
            // The flag key joins a per-task-type prefix with the current device id, so each device
            // tracks its own first showing.
            boolean hasShownDialog = PreferenceUtils.getBoolean((taskType == 6 ? "APP_SP_KEY_HAS_SHOW_ENGLISH_LETTER_CARD_CHECK_IN_FAIL_DIALOG" :
                            "APP_SP_KEY_HAS_SHOW_ENGLISH_PHONETICS_CARD_CHECK_IN_FAIL_DIALOG") + AppManager.getInstance().getDeviceController().getCurrentDeviceId(),
                    false);
            if (hasShownDialog) {
                tvStageState.setText(R.string.english_phonetics_card_check_in_failed_top_hint);
                tvStageState.setTextColor(getResources().getColor(R.color.white_ffffff));
                ViewStyles.textBuilder(tvStageState).setRoundedFillColor("color_11", R.dimen.size_12);
                tvStageState.setOnClickListener(null);
                tvStageState.setVisibility(View.VISIBLE);

            } else {
                // 显示失败弹窗
                try {
                    // The split expects two parts. A null string or a missing second part throws,
                    // and the catch shows a generic data error instead of the dialog.
                    String[] str = signEventFailDay.split("&");
                    String day1 = DateUtils.format(DateUtils.parseDate(str[0]), "M月d日");
                    String day2 = DateUtils.format(DateUtils.parseDate(str[1]), "M月d日");

                    new EnglishCardCheckInDialog.Builder(getContext())
                            .setStyle(EnglishCardCheckInDialog.Style.EventFail)
                            .setMessage(getString(taskType == 6 ? R.string.english_letter_card_check_in_failed_and_will_no_record_completion_and_can_not_get_prize :
                                    R.string.english_phonetics_card_check_in_failed_and_will_no_record_completion_and_can_not_get_prize, day1, day2))
                            .setConfirm(getString(R.string.i_got_it), (dialog, which) -> dismissDialog(dialog, which))
                            .show();
                    // Set only after show() returns; if parsing or building the dialog throws, the
                    // flag stays false and the dialog is tried again on the next load.
                    PreferenceUtils.putBoolean((taskType == 6 ? "APP_SP_KEY_HAS_SHOW_ENGLISH_LETTER_CARD_CHECK_IN_FAIL_DIALOG" :
                            "APP_SP_KEY_HAS_SHOW_ENGLISH_PHONETICS_CARD_CHECK_IN_FAIL_DIALOG") + AppManager.getInstance().getDeviceController().getCurrentDeviceId(), true);

                } catch (Exception e) {
                    DialogUtil.showMessage(getContext(), getString(R.string.error_response_data));
                }
            }
        }

    }

    /**
     * Confirm handler for the fail dialog; it only closes the dialog.
     */
    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    private void openCalendar(View v) {
        // Opens the record page inside SettingHelpActivity, titled with the check-in record
        // string.
        Intent intent = new Intent(v.getContext(), SettingHelpActivity.class);
        intent.putExtra("title", getString(R.string.check_in_record));
        intent.putExtra("url", CALENDAR_URL + taskType);
        startActivity(intent);
    }

    private void openEnrollStory(View v) {
        // Same host activity as openCalendar, but no title extra is passed.
        Intent intent = new Intent(v.getContext(), SettingHelpActivity.class);
        intent.putExtra("url", ENROLL_URL + taskType);
        startActivity(intent);
    }

    /**
     * Binds a callback to the request, then starts it. The callback acts only once the request
     * reports finished, treats a retryCount of 0 as success and otherwise shows the hint dialog
     * for that count.
     */
    private void loadData() {
        BaseApiRequest request = new BaseApiRequest();
        request.bindToFragment(this, new PendingTask() {
            @Override
            public void doWork() {
                if (request.isFinished()) {
                    if (request.retryCount == 0) {
                        // The list is read from the extras by key with an unchecked cast;
                        // updateSelectedDay and showEventFailDialog then run in that order.
                        weekSchedules = (ArrayList<WeekSchedule>) request.extras.get("RESP_MAP_KEY_LIST");
                        // The extras must hold a Boolean here; a null value fails when unboxed to
                        // boolean with a NullPointerException.
                        signEventFail = (boolean) request.extras.get("sign_event_fail");
                        signEventFailDay = (String) request.extras.get("sign_event_fail_day");
                        updateSelectedDay();
                        showEventFailDialog();

                    } else {
                        DialogUtil.showHintDialog((BaseActivity) getActivity(), request.retryCount);
                    }
                }
            }
        });
        // Started after bindToFragment so the callback is in place before any result can arrive.
        AppManager.getInstance().getDeviceController().requestWeeklyThemes(request, taskType);
    }

    private void registerDayReceiver() {
        // Uses the application context's LocalBroadcastManager, so only broadcasts from inside
        // this app with this action reach dayReceiver.
        LocalBroadcastManager.getInstance(AppManager.getInstance().getContext())
                .registerReceiver(dayReceiver, new IntentFilter("BROADCAST_ACTION_CZ_CHECK_IN_TASK_SPECIFIC_DAY"));
    }

    private void unregisterDayReceiver() {
        LocalBroadcastManager.getInstance(AppManager.getInstance().getContext()).unregisterReceiver(dayReceiver);
    }

    /**
     * Puts the broadcast's day into specificDay just long enough for updateSelectedDay to read it;
     * selectedDayTime keeps the result for later rebinds.
     */
    private final BroadcastReceiver dayReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            specificDay = intent.getStringExtra("specific_day");
            updateSelectedDay();
            specificDay = null;
        }
    };

    @Override
    public void scrollToTop() {
        // The field is null after onDestroyView, so a call from the parent at that point does
        // nothing.
        if (scrollView != null) {
            scrollView.scrollTo(0, 0);
        }
    }

    /**
     * One page per loaded week; it shares weekSchedules and the fragment's arrow views.
     */
    private class WeeklyThemeAdapter extends RecyclerView.Adapter<WeeklyThemeAdapter.WeekPageViewHolder> {

        private int currentPage;

        /**
         * Moves the pager to the given page without animation, sets arrow visibility and listeners
         * for that page, and rebinds all pages.
         */
        public void selectPage(int page) {
            currentPage = page;
            if (page == 0) {
                ivLeft.setVisibility(View.GONE);
            } else {
                ivLeft.setVisibility(View.VISIBLE);
                // The listener captures this page number, so a click goes to page - 1 even if the
                // pager has been scrolled since.
                ivLeft.setOnClickListener(v -> onPrevPageClick(page, v));
            }
            // currentPage has just been set to page, so this tests whether the target is the last
            // week.
            if (!weekSchedules.isEmpty() && weeklyThemeAdapter.currentPage != weekSchedules.size() - 1) {
                ivRight.setVisibility(View.VISIBLE);
                ivRight.setOnClickListener(v -> onNextPageClick(page, v));
            } else {
                ivRight.setVisibility(View.GONE);
            }

            LinearLayoutManager layoutManager = (LinearLayoutManager) rvWeeklyTheme.getLayoutManager();
            // Puts the page's left edge at the start of the list, matching where the snap helper
            // would settle.
            layoutManager.scrollToPositionWithOffset(page, 0);

            weeklyThemeAdapter.notifyDataSetChanged();
        }

        /**
         * Moves one week back and updates the card panel. If the week contains the current time,
         * that day is shown; otherwise the Monday of the week's first listed day is shown.
         */
        private void onPrevPageClick(int page, View clickedView) {
            weeklyThemeAdapter.selectPage(page - 1);
            WeekSchedule week = weekSchedules.get(page - 1);
            boolean hasCurrentWeek = false;
            // Uses the clock rather than selectedDayTime, so a day chosen by broadcast is not kept
            // by this handler.
            long curTime = AppManager.getInstance().getSharedPrefsController().getCurrentTimeMillis();
            if (isSameWeek(week, curTime)) {
                for (CheckInWeek day : week.getDayList()) {
                    long dayTime = DateUtils.parseDate(day.getDay()).getTime();
                    if (curTime >= dayTime && curTime < dayTime + 60 * 60 * 24 * 1000) {
                        showDayDetail(day);
                        hasCurrentWeek = true;
                        break;
                    }
                }
            }
            if (!hasCurrentWeek) {
                ArrayList<CheckInWeek> checkInWeeks = week.getDayList();
                if (checkInWeeks == null || checkInWeeks.isEmpty()) {
                    return;
                }
                Calendar weekOfDay = Calendar.getInstance();
                Date firstDay = DateUtils.parseDate(checkInWeeks.get(0).getDay());
                weekOfDay.setTime(firstDay);
                if (weekOfDay.get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY) {
                    showDayDetail(checkInWeeks.get(0));
                } else {
                    // Steps back one day at a time and calls showDayDetail on each built entry, so
                    // the last call, for Monday, is what stays on screen. From a Wednesday it
                    // calls it for Tuesday and then Monday.
                    while (weekOfDay.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY) {
                        weekOfDay.set(Calendar.DAY_OF_MONTH, weekOfDay.get(Calendar.DAY_OF_MONTH) - 1);
                        CheckInWeek mondayInfo = new CheckInWeek(DateUtils.format(weekOfDay.getTime(), "yyyy-MM-dd"));
                        showDayDetail(mondayInfo);
                    }
                }
            }
        }

        /**
         * Mirror of onPrevPageClick for the next week, with the same choice between today and the
         * Monday of the first listed day.
         */
        private void onNextPageClick(int page, View clickedView) {
            weeklyThemeAdapter.selectPage(page + 1);
            WeekSchedule week = weekSchedules.get(page + 1);
            boolean hasCurrentWeek = false;
            long curTime = AppManager.getInstance().getSharedPrefsController().getCurrentTimeMillis();
            if (isSameWeek(week, curTime)) {
                for (CheckInWeek day : week.getDayList()) {
                    long dayTime = DateUtils.parseDate(day.getDay()).getTime();
                    if (curTime >= dayTime && curTime < dayTime + 60 * 60 * 24 * 1000) {
                        showDayDetail(day);
                        hasCurrentWeek = true;
                        break;
                    }
                }
            }

            if (!hasCurrentWeek) {
                ArrayList<CheckInWeek> checkInWeeks = week.getDayList();
                if (checkInWeeks == null || checkInWeeks.isEmpty()) {
                    return;
                }
                Calendar weekOfDay = Calendar.getInstance();
                Date firstDay = DateUtils.parseDate(checkInWeeks.get(0).getDay());
                weekOfDay.setTime(firstDay);
                if (weekOfDay.get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY) {
                    showDayDetail(checkInWeeks.get(0));
                } else {
                    while (weekOfDay.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY) {
                        weekOfDay.set(Calendar.DAY_OF_MONTH, weekOfDay.get(Calendar.DAY_OF_MONTH) - 1);
                        CheckInWeek mondayInfo = new CheckInWeek(DateUtils.format(weekOfDay.getTime(), "yyyy-MM-dd"));
                        showDayDetail(mondayInfo);
                    }
                }
            }
        }

        @Override
        public int getItemCount() {
            // Returns zero until data arrives, which keeps the pager empty and stops
            // onBindViewHolder from indexing a null list.
            if (weekSchedules == null || weekSchedules.isEmpty()) {
                return 0;
            }
            return weekSchedules.size();
        }

        @NonNull
        @Override
        public WeekPageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new WeekPageViewHolder(parent);
        }

        @Override
        public void onBindViewHolder(@NonNull WeekPageViewHolder holder, int position) {
            // Each bind restyles the page and hands its week to the nested day list, which also
            // updates the card panel.
            holder.updateSkin();
            holder.dayAdapter.bindWeek(weekSchedules.get(position));
        }

        /**
         * A week page: a horizontal list of day cells driven by its own DayAdapter.
         */
        private class WeekPageViewHolder extends RecyclerViewSkinViewHolder {

            private final DayAdapter dayAdapter;

            public WeekPageViewHolder(ViewGroup parent) {
                super(parent, R.layout.fragment_weekly_theme_intro_v3);
                RecyclerView recyclerView = itemView.findViewById(R.id.recycler_view);
                recyclerView.setLayoutManager(new LinearLayoutManager(EnglishCardWeeklyThemeFragment.this.getContext(), LinearLayoutManager.HORIZONTAL, false));
                recyclerView.setAdapter(dayAdapter = new DayAdapter());
            }

            /**
             * The page has nothing of its own to restyle; day cells restyle themselves.
             */
            @Override
            protected void onSkinChanged(Context context) {
            }

            private class DayAdapter extends RecyclerView.Adapter<DayAdapter.DayViewHolder> {

                /**
                 * Indexed by DAY_OF_WEEK - 1, so Sunday (1) maps to index 0 and Saturday (7) to
                 * index 6.
                 */
                private final String[] weekdayNames = {"日", "一", "二", "三", "四", "五", "六"};
                private WeekSchedule week;
                /**
                 * Position of the highlighted cell in the padded day list; it is reset by bindWeek
                 * and changed by day clicks.
                 */
                private int selectedIndex = 0;

                /**
                 * Pads a short week to a full Monday-to-Sunday row, selects a cell and shows that
                 * day in the panel. The padding entries are added to the list returned by
                 * getDayList.
                 */
                public void bindWeek(WeekSchedule week) {
                    this.week = week;
                    // 如果本周不满一周，把本周前面日期补起来
                    if (week != null && week.getDayList() != null && week.getDayList().size() < 7) {
                        ArrayList<CheckInWeek> dayList = week.getDayList();
                        Calendar weekOfDay = Calendar.getInstance();
                        Date firstDay = DateUtils.parseDate(week.getDayList().get(0).getDay());
                        weekOfDay.setTime(firstDay);
                        while (weekOfDay.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY) {
                            // A lenient Calendar turns day 0 into the last day of the previous
                            // month, so this steps across month boundaries.
                            weekOfDay.set(Calendar.DAY_OF_MONTH, weekOfDay.get(Calendar.DAY_OF_MONTH) - 1);
                            CheckInWeek mondayInfo = new CheckInWeek(DateUtils.format(weekOfDay.getTime(), "yyyy-MM-dd"));
                            dayList.add(0, mondayInfo);
                        }
                    }

                    // Checked again because front padding may already have made seven entries;
                    // otherwise days are appended after the last one until Sunday. Monday to
                    // Thursday gets Friday, Saturday and Sunday.
                    if (week != null && week.getDayList() != null && week.getDayList().size() < 7) {
                        ArrayList<CheckInWeek> dayList = week.getDayList();
                        Calendar weekOfDay = Calendar.getInstance();
                        Date firstDay = DateUtils.parseDate(week.getDayList().get(dayList.size() - 1).getDay());
                        weekOfDay.setTime(firstDay);
                        while (weekOfDay.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY) {
                            weekOfDay.set(Calendar.DAY_OF_MONTH, weekOfDay.get(Calendar.DAY_OF_MONTH) + 1);
                            CheckInWeek mondayInfo = new CheckInWeek(DateUtils.format(weekOfDay.getTime(), "yyyy-MM-dd"));
                            dayList.add(mondayInfo);
                        }
                    }

                    // In the week holding the last selected day, that day's cell is preselected;
                    // otherwise in the current week, today's cell is. Any other week starts on
                    // its first cell, which after padding is Monday.
                    long curTime = isSameWeek(week, selectedDayTime) ? selectedDayTime
                            : AppManager.getInstance().getSharedPrefsController().getCurrentTimeMillis();
                    if (isSameWeek(week, curTime)) {
                        for (CheckInWeek day : week.getDayList()) {
                            long dayTime = DateUtils.parseDate(day.getDay()).getTime();
                            if (curTime >= dayTime && curTime < dayTime + 60 * 60 * 24 * 1000) {
                                selectedIndex = week.getDayList().indexOf(day);
                                break;
                            }
                        }
                    } else {
                        // Weeks that contain neither the selected day nor today start on their
                        // first cell.
                        selectedIndex = 0;
                    }
                    // Every bound page calls this, so after a full rebind the panel shows the
                    // choice of whichever page was bound last.
                    showDayDetail(week.getDayList().get(selectedIndex));
                    notifyDataSetChanged();
                }

                @NonNull
                @Override
                public DayViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                    DayViewHolder holder = new DayViewHolder(parent);
                    ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
                    // Divides the width left after size_44 by 7 so one week fills the row. For
                    // example, with 948 px left each cell is 948 / 7 = 135 px, since integer
                    // division drops the remainder.
                    layoutParams.width = (CommonUtils.getScreenWidth() - EnglishCardWeeklyThemeFragment.this.getResources().getDimensionPixelSize(R.dimen.size_44)) / 7;
                    holder.itemView.setLayoutParams(layoutParams);

                    return holder;
                }

                @Override
                public void onBindViewHolder(@NonNull DayViewHolder holder, int position) {
                    holder.updateSkin();

                    // Reads from the padded list, so positions line up with the weekday cells.
                    CheckInWeek day = week.getDayList().get(position);
                    Date dayDate = DateUtils.parseDate(day.getDay());
                    Calendar dayCalendar = Calendar.getInstance();
                    dayCalendar.setTime(dayDate);
                    holder.tvWeekday.setText(weekdayNames[dayCalendar.get(Calendar.DAY_OF_WEEK) - 1]);
                    holder.tvToday.setText(String.valueOf(dayCalendar.get(Calendar.DAY_OF_MONTH)));

                    // The selected cell gets text_color_6; an unselected today, with now strictly
                    // after the day's start and before the next day, gets text_color_2; every
                    // other cell gets text_color_10.
                    long curTime = AppManager.getInstance().getSharedPrefsController().getCurrentTimeMillis();
                    long dayTime = dayDate.getTime();
                    boolean isSelectedDay = position == selectedIndex;
                    ViewStyles.textBuilder(holder.tvToday)
                            .setTextColorByName(isSelectedDay ? "text_color_6" : (curTime < dayTime + 60 * 60 * 24 * 1000 && curTime > dayTime ? "text_color_2" : "text_color_10"));
                    if (isSelectedDay) {
                        ViewStyles.textBuilder(holder.tvToday).setRoundedFillColor("color_2", R.dimen.size_15);
                    } else {
                        // Cells are recycled, so an unselected cell clears the rounded background
                        // left over from an earlier selected binding.
                        holder.tvToday.setBackground(null);
                    }

                    // A completed day shows a check-in mark, using the selected variant of the
                    // icon when the cell is highlighted.
                    if (day.isTaskComplete()) {
                        holder.ivSelected.setVisibility(View.VISIBLE);
                        ViewStyles.imageBuilder(holder.ivSelected).loadImage(isSelectedDay ? "ic_calendar_clock_in_selected" : "ic_calendar_clock_in");

                    } else {
                        holder.ivSelected.setVisibility(View.GONE);
                    }

                    // Captures this binding's position and day; any later rebind replaces the
                    // listener.
                    holder.itemView.setOnClickListener(v -> onDayClick(position, day, v));
                }

                /**
                 * Moves the highlight and shows the clicked day without changing the pager page.
                 */
                private void onDayClick(int position, CheckInWeek day, View v) {
                    setSelectedPosition(position);
                    showDayDetail(day);
                }

                /**
                 * Rebinds every cell so the old highlight is cleared and the new one drawn.
                 */
                public void setSelectedPosition(int position) {
                    this.selectedIndex = position;
                    notifyDataSetChanged();
                }

                @Override
                public int getItemCount() {
                    // Zero before the first bindWeek, when week is still null.
                    if (week == null || week.getDayList() == null) {
                        return 0;
                    }
                    return week.getDayList().size();
                }

                /**
                 * A single day cell: weekday name, day of month and a completion mark.
                 */
                private class DayViewHolder extends RecyclerViewSkinViewHolder {

                    private final TextView tvWeekday;
                    private final TextView tvToday;
                    private final ImageView ivSelected;

                    public DayViewHolder(ViewGroup parent) {
                        super(parent, R.layout.item_english_card_day);
                        tvWeekday = itemView.findViewById(R.id.tv_item_weekday);
                        tvToday = itemView.findViewById(R.id.tv_item_today);
                        ivSelected = itemView.findViewById(R.id.iv_item_selected);
                    }

                    @Override
                    protected void onSkinChanged(Context context) {
                        // Only the weekday label is restyled on skin change; the date color is set
                        // on each bind.
                        ViewStyles.setTextColorStyle(tvWeekday, "text_color_5");
                    }
                }
            }
        }
    }
}
