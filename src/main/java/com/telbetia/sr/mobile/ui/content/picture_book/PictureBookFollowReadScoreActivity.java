/*
 * Shows a scrollable calendar covering the last six months up to today, with a list of scored
 * follow-read reports for the selected day. On creation it builds the views and paints, applies
 * the skin colours, and starts two requests: one for the selected day's reports and one for the
 * days that carry a clock-in marker. Each response comes back through a PendingTask bound to the
 * activity. An anonymous BaseCalendar builds the day lists and draws every cell from shared
 * fields: selectedDate, todayDate, clockInDates and the paints and bitmaps set in onSkinChanged.
 * Selecting a day clears the list and loads that day again, while pull-to-refresh reloads both
 * requests.
 */
package com.telbetia.sr.mobile.ui.content.picture_book;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.content.BookSummary;
import com.telbetia.sr.mobile.controller.voice.VoiceTokenRequest;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.shared.recycler_view.RecyclerViewListDecoration;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.ui.view.BlankCalendarView.BaseCalendar;
import com.telbetia.sr.mobile.ui.view.BlankCalendarView.BlankWeekBarView;
import com.telbetia.sr.mobile.ui.view.BlankCalendarView.CalendarDate;
import com.telbetia.sr.mobile.ui.view.BlankCalendarView.ExtendCalendar;
import com.telbetia.sr.mobile.ui.view.BlankCalendarView.CalendarDay;
import com.telbetia.sr.mobile.ui.view.MultiRequestVerticalSwipeRefreshLayout;
import com.telbetia.sr.mobile.utility.CommonUtils;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.telbetia.sr.mobile.utility.DateUtils;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class PictureBookFollowReadScoreActivity extends BaseActivity {

    /**
     * Has no list of its own and reads the activity's reports field, so each change to reports
     * needs a notifyDataSetChanged before the list reflects it.
     */
    class ReportAdapter extends RecyclerView.Adapter<ReportAdapter.ReportViewHolder> {

        class ReportViewHolder extends RecyclerViewSkinViewHolder {

            /**
             * Item from the most recent bind. It stays null until the first bind and is read later
             * by the click handler and the star refresh.
             */
            private BookSummary report;

            private ImageView starImage;
            private TextView titleText;
            private TextView descriptionText;
            private TextView scoreText;
            private TextView timeText;

            /**
             * The click listener is registered once per holder but reads report only when a click
             * happens, so a recycled holder opens the item it currently shows.
             */
            public ReportViewHolder(@NonNull ViewGroup parent) {
                super(parent, R.layout.item_follow_read_score_simple);

                this.starImage = itemView.findViewById(R.id.iv_score_star);
                this.titleText = itemView.findViewById(R.id.tv_title);
                this.descriptionText = itemView.findViewById(R.id.tv_description);
                this.scoreText = itemView.findViewById(R.id.tv_score);
                this.timeText = itemView.findViewById(R.id.tv_time);

                itemView.setOnClickListener(this::openReportDetail);
            }

            private void openReportDetail(View view) {
                // Passes the bound report's book id and book name to the detail screen as intent
                // extras.
                CommonUtils.trackEvent("enter_picture_book_follow_read_single_result");
                Intent intent = new Intent(view.getContext(), PictureBookFollowReadDetailActivity.class);
                intent.putExtra("INTENT_KEY_FOLLOW_READ_REPORT_ID", report.getBookId());
                intent.putExtra("INTENT_KEY_FOLLOW_READ_BOOK_NAME", report.getBookName());
                view.getContext().startActivity(intent);
            }

            /**
             * Picks the star image by score bands: 80 and above gets three stars, 60 to 79 two, 40
             * to 59 one, and anything lower zero. For example, a score of 75 fails the first test
             * and passes the second, so it shows two stars. The null check covers a skin pass that
             * runs before any bind.
             */
            private void updateScoreIcon() {
                if (report == null) {
                    return;
                }

                if (report.getScore() >= 80) {
                    ViewStyles.imageBuilder(starImage).loadImage("ic_challenge_result_three");
                } else if (report.getScore() >= 60) {
                    ViewStyles.imageBuilder(starImage).loadImage("ic_challenge_result_two");
                } else if (report.getScore() >= 40) {
                    ViewStyles.imageBuilder(starImage).loadImage("ic_challenge_result_one");
                } else {
                    ViewStyles.imageBuilder(starImage).loadImage("ic_challenge_result_zero");
                }
            }

            /**
             * Star images are loaded by name through the skin styling, so the icon is reloaded
             * along with the text colours.
             */
            @Override
            protected void onSkinChanged(Context context) {
                ViewStyles.textBuilder(titleText).setTextColorByName("text_color_3");
                ViewStyles.textBuilder(descriptionText).setTextColorByName("text_color_5");
                ViewStyles.textBuilder(scoreText).setTextColorByName("text_color_2");
                ViewStyles.textBuilder(timeText).setTextColorByName("text_color_5");
                updateScoreIcon();
            }

            /**
             * A null item returns early and leaves the previous contents on screen. The score
             * label is hidden when the prompt word is empty, and the time string is parsed and
             * reduced to hours and minutes only.
             */
            public void bind(BookSummary report) {
                if (report == null) {
                    return;
                }
                this.report = report;
                titleText.setText(report.getBookName());
                descriptionText.setText(report.getPublisher());
                if (TextUtils.isEmpty(report.getPromptWord())) {
                    scoreText.setVisibility(View.GONE);
                } else {
                    scoreText.setVisibility(View.VISIBLE);
                    scoreText.setText(report.getPromptWord());
                }
                String time = DateUtils.format(DateUtils.parseDate(report.getTime()), "HH:mm");
                timeText.setText(time);
                updateScoreIcon();
            }
        }

        /**
         * bind ends with its own updateScoreIcon, so the star matches the new item whatever the
         * skin pass drew before it.
         */
        @Override
        public void onBindViewHolder(@NonNull ReportViewHolder holder, int position) {
            holder.updateSkin();
            holder.bind(reports.get(position));
        }

        @Override
        @NonNull
        public ReportViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ReportViewHolder(parent);
        }

        @Override
        public int getItemCount() {
            // reports is null between a day change and the arrival of its response, and the list
            // then reports no rows.
            return reports == null ? 0 : reports.size();
        }
    }

    private MultiRequestVerticalSwipeRefreshLayout refreshLayout;
    private ConstraintLayout contentLayout;
    private TextView monthText;
    private TextView dateText;
    private ConstraintLayout emptyLayout;
    private ImageView emptyImage;
    private TextView emptyText;

    private BlankWeekBarView weekBar;
    private ExtendCalendar calendar;
    private ImageView previousButton;
    private ImageView nextButton;

    private RecyclerView recyclerView;
    private ReportAdapter adapter;

    /**
     * Maps 0 to 6, starting from Sunday, to single-letter day names; any other value yields an
     * empty label. drawWeekName passes the column position here, so column 0 is Sunday.
     */
    private String getWeekDayName(int dayOfWeek) {
        switch (dayOfWeek) {
            case 0:
                return getResources().getString(R.string.week_sunday_single);
            case 1:
                return getResources().getString(R.string.week_monday_single);
            case 2:
                return getResources().getString(R.string.week_tuesday_single);
            case 3:
                return getResources().getString(R.string.week_wednesday_single);
            case 4:
                return getResources().getString(R.string.week_thursday_single);
            case 5:
                return getResources().getString(R.string.week_friday_single);
            case 6:
                return getResources().getString(R.string.week_saturday_single);
            default:
                return "";
        }
    }

    /**
     * These paints are created with their sizes in initViews, but most of their colours are set in
     * onSkinChanged, which therefore has to run after initViews.
     */
    private Paint weekPaint;
    private Paint dayPaint;
    private Paint selectedDayPaint;
    private Paint disabledDayPaint;
    private Paint.FontMetrics weekFontMetrics;
    private Paint.FontMetrics dayFontMetrics;
    private Paint circlePaint;
    private Paint bitmapPaint;
    /**
     * Both bitmaps are decoded again on each skin change. The first marks a clock-in on the
     * selected day and the second marks one on any other day.
     */
    private Bitmap clockInTodayIcon;
    private Bitmap clockInIcon;
    /**
     * A single rectangle is reset before each day is drawn, which avoids allocating one per cell
     * on every draw.
     */
    private RectF iconRect;

    /**
     * Taken once when the views are built, so it does not advance while the screen stays open past
     * midnight.
     */
    private CalendarDate todayDate;

    /**
     * Replaced on each calendar selection. Pending day requests compare their captured date
     * against it to drop stale responses.
     */
    private CalendarDate selectedDate;

    /**
     * First day of the month six months back. For example, from the 20th of month 9 the start is
     * day 1 of month 3.
     */
    private CalendarDate startDate;

    private CalendarDate endDate;

    /**
     * Null until the date request succeeds, and hasClockIn treats null as no markers.
     */
    private List<Calendar> clockInDates;

    private List<BookSummary> reports;

    /**
     * Order matters: views and paints must exist before the calendar object that draws with them
     * is handed to the calendar views. The dates must also be built before now is shifted back six
     * months.
     */
    private void initViews() {
        setToolbarTitleRes(R.string.follow_read_score);

        refreshLayout = findViewById(R.id.srl_main);
        refreshLayout.setOnRefreshListener(this::onRefresh);
        dateText = findViewById(R.id.tv_date);
        emptyLayout = findViewById(R.id.cl_empty);
        emptyImage = findViewById(R.id.iv_empty);
        emptyText = findViewById(R.id.tv_empty);

        recyclerView = findViewById(R.id.rv_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Colour 0 is fully transparent in Android ARGB, so the decoration only adds spacing
        // between rows.
        RecyclerViewListDecoration decoration = new RecyclerViewListDecoration.DecorationBuilder(this)
                .setAllSizesRes(R.dimen.size_0)
                .setInsetRes(R.dimen.size_15)
                .setColor(0)
                .setOrientation(1)
                .build();
        recyclerView.addItemDecoration(decoration);
        adapter = new ReportAdapter();
        recyclerView.setAdapter(adapter);

        weekPaint = new Paint();
        weekPaint.setAntiAlias(true);
        weekPaint.setTextSize(getResources().getDimension(R.dimen.text_size_14));
        weekPaint.setFakeBoldText(true);
        // Font metrics depend on text size, so they are captured after setTextSize. drawWeekName
        // uses them to centre text vertically.
        weekFontMetrics = weekPaint.getFontMetrics();

        dayPaint = new Paint();
        dayPaint.setAntiAlias(true);
        dayPaint.setTextSize(getResources().getDimension(R.dimen.text_size_16));
        dayPaint.setFakeBoldText(true);
        dayFontMetrics = dayPaint.getFontMetrics();

        selectedDayPaint = new Paint();
        selectedDayPaint.setAntiAlias(true);
        selectedDayPaint.setTextSize(getResources().getDimension(R.dimen.text_size_16));
        selectedDayPaint.setFakeBoldText(true);

        disabledDayPaint = new Paint();
        disabledDayPaint.setAntiAlias(true);
        disabledDayPaint.setTextSize(getResources().getDimension(R.dimen.text_size_16));
        disabledDayPaint.setFakeBoldText(true);
        // The disabled colour comes from a fixed resource and is not changed by onSkinChanged.
        disabledDayPaint.setColor(getResources().getColor(R.color.white_alpha_30p));

        circlePaint = new Paint();
        circlePaint.setAntiAlias(true);

        bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(true);

        iconRect = new RectF();
        // selectRadius sizes both the selection circle and the clock-in icon box, while
        // todayRadius is given to the calendar config. The single item width is used for both cell
        // dimensions, so cells are square.
        final float selectRadius = getResources().getDimension(R.dimen.size_15);
        final float todayRadius = getResources().getDimension(R.dimen.size_22);
        final float calendarItemWidth = getResources().getDimension(R.dimen.size_37);

        // Calendar.MONTH is zero-based while CalendarDate months are one-based, which is why every
        // conversion here adds one.
        Calendar now = Calendar.getInstance();
        todayDate = new CalendarDate(now.get(Calendar.YEAR),
                now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH));
        selectedDate = new CalendarDate(now.get(Calendar.YEAR),
                now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH));
        endDate = new CalendarDate(now.get(Calendar.YEAR),
                now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH));
        // Mutates now in place, so this step must stay after the three dates above. The day is
        // forced to 1 so the whole starting month is included.
        now.add(Calendar.MONTH, -6);
        startDate = new CalendarDate(now.get(Calendar.YEAR),
                now.get(Calendar.MONTH) + 1, 1);

        BaseCalendar.CalendarConfig config =
                new BaseCalendar.CalendarConfig(calendarItemWidth, calendarItemWidth, startDate, endDate);
        config.setHorizontalRadius(todayRadius);
        config.setVerticalRadius(todayRadius);
        config.setSelectedDate(selectedDate);

        BaseCalendar baseCalendar = new BaseCalendar(config) {

            @Override
            public List<CalendarDate> getMonthDays(int times) {
                Pair<Integer, Integer> month = getYearMonth(times);
                List<CalendarDate> monthData = new ArrayList<>();
                for (Calendar calendar : DateUtils.getCalendarsOfMonth(month.first, month.second)) {
                    CalendarDay day = new CalendarDay();
                    day.setYear(calendar.get(Calendar.YEAR));
                    day.setMonth(calendar.get(Calendar.MONTH) + 1);
                    day.setDay(calendar.get(Calendar.DAY_OF_MONTH));
                    day.setClockIn(hasClockIn(day));
                    // days outside the shown month are marked
                    day.setOtherMonth(!(day.getYear() == month.first && day.getMonth() == month.second));
                    monthData.add(day);
                }
                return monthData;
            }

            @Override
            public List<CalendarDate> getWeekDays(int times) {
                List<CalendarDate> weekData = new ArrayList<>();
                Calendar calendar = getWeekStartCalendar(times);
                for (int i = 0; i < 7; i++) {
                    if (i > 0) {
                        calendar.add(Calendar.DAY_OF_MONTH, 1);
                    }
                    CalendarDay day = new CalendarDay();
                    day.setYear(calendar.get(Calendar.YEAR));
                    day.setMonth(calendar.get(Calendar.MONTH) + 1);
                    day.setDay(calendar.get(Calendar.DAY_OF_MONTH));
                    day.setClockIn(hasClockIn(day));
                    day.setOtherMonth(false);
                    weekData.add(day);
                }
                return weekData;
            }

            @Override
            public void drawDay(Canvas canvas, float x, float y, CalendarDate date, int position) {
                if (date instanceof CalendarDay) {
                    CalendarDay day = (CalendarDay) date;
                    // The flag is recomputed at draw time because clockInDates may arrive after
                    // the days were built. calendar.invalidatePagers() then redraws them with the markers.
                    day.setClockIn(hasClockIn(date));
                    String dayContent = String.valueOf(day.getDay());
                    float pointX = x - dayPaint.measureText(dayContent) / 2;
                    float pointY = y - dayFontMetrics.descent
                            + Math.abs(dayFontMetrics.bottom - dayFontMetrics.top) / 2;

                    iconRect.set(x - selectRadius, y - selectRadius,
                            x + selectRadius, y + selectRadius);
                    // The cases are checked in order: the selected day wins over today. Only the
                    // selected day gets the filled circle and the clockInTodayIcon. Today is drawn
                    // with selectedDayPaint but has no circle.
                    if (CalendarDate.isSameDate(day, selectedDate)) {
                        canvas.drawCircle(x, y, selectRadius, circlePaint);
                        canvas.drawText(dayContent, pointX, pointY, dayPaint);
                        if (day.isClockIn()) {
                            canvas.drawBitmap(clockInTodayIcon, null, iconRect, bitmapPaint);
                        }
                    } else if (CalendarDate.isSameDate(day, todayDate)) {
                        canvas.drawText(dayContent, pointX, pointY, selectedDayPaint);
                        if (day.isClockIn()) {
                            canvas.drawBitmap(clockInIcon, null, iconRect, bitmapPaint);
                        }
                    } else if (!isAfterToday(day) && (!day.isOtherMonth() || position != 1)) {
                        canvas.drawText(dayContent, pointX, pointY, dayPaint);
                        if (day.isClockIn()) {
                            canvas.drawBitmap(clockInIcon, null, iconRect, bitmapPaint);
                        }
                    } else {
                        canvas.drawText(dayContent, pointX, pointY, disabledDayPaint);
                        if (day.isClockIn()) {
                            canvas.drawBitmap(clockInIcon, null, iconRect, bitmapPaint);
                        }
                    }
                }
            }

            @Override
            public void drawWeekName(Canvas canvas, float x, float y, int position) {
                String dayText = getWeekDayName(position);
                canvas.drawText(dayText, x - weekPaint.measureText(dayText) / 2,
                        y - weekFontMetrics.descent +
                                Math.abs(weekFontMetrics.bottom - weekFontMetrics.top) / 2,
                        weekPaint);
            }

            @Override
            public void onSelectedChanged(CalendarDate date) {
                selectedDate = date;
                loadDayReports(false);
                reports = null;
                recyclerView.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.GONE);
                updateTitle();
                updateArrows();
            }
        };

        previousButton = findViewById(R.id.iv_previous);
        previousButton.setOnClickListener(this::onPreviousClick);
        nextButton = findViewById(R.id.iv_next);
        nextButton.setOnClickListener(this::onNextClick);
        monthText = findViewById(R.id.tv_month);

        weekBar = findViewById(R.id.week_bar);
        weekBar.setCalendar(baseCalendar);
        calendar = findViewById(R.id.extend_calendar);
        calendar.initCalendar(baseCalendar, 1);
        calendar.setOnCalendarStatusChangeListener(this::onCalendarStatusChanged);
        calendar.setContentViewScrollCallBack(this::canScrollContentUp);

        contentLayout = findViewById(R.id.view_content);

        refreshLayout.setOnChildScrollUpCallback(calendar);

        updateTitle();
    }

    /**
     * Compares year, then month, then day. For example, with today at month 5 day 10: month 5 day
     * 11 is after, month 6 day 1 is after, and month 4 day 30 is not.
     */
    private boolean isAfterToday(CalendarDate date) {
        return date.getYear() > todayDate.getYear()
                || date.getYear() == todayDate.getYear() && date.getMonth() > todayDate.getMonth()
                || date.getYear() == todayDate.getYear() && date.getMonth() == todayDate.getMonth()
                && date.getDay() > todayDate.getDay();
    }

    /**
     * Scans the list linearly and matches year, one-based month and day. Time of day is ignored.
     */
    private boolean hasClockIn(CalendarDate date) {
        if (clockInDates == null) {
            return false;
        }

        for (Calendar calendar : clockInDates) {
            if (calendar.get(Calendar.YEAR) == date.getYear()
                    && calendar.get(Calendar.MONTH) + 1 == date.getMonth()
                    && calendar.get(Calendar.DAY_OF_MONTH) == date.getDay()) {
                return true;
            }
        }

        return false;
    }

    /**
     * Pull-to-refresh reloads both the markers and the selected day's list, and both requests
     * drive the same spinner.
     */
    private void onRefresh() {
        loadClockInDates();
        loadDayReports(true);
    }

    private void onPreviousClick(View view) {
        calendar.previousPage();
    }

    private void onNextClick(View view) {
        calendar.nextPage();
    }

    private void onCalendarStatusChanged(int status) {
        updateArrows();
    }

    /**
     * Handed to the calendar as its content-scroll callback. It reports true only when the list is
     * visible, the touch starts below the size_64 offset, origin is negative, and the list can
     * still scroll in that direction.
     */
    private boolean canScrollContentUp(float downY, int origin) {
        if (recyclerView.getVisibility() == View.VISIBLE
                && downY > getResources().getDimension(R.dimen.size_64)) {
            return origin < 0 && recyclerView.canScrollVertically(origin);
        } else {
            return false;
        }
    }

    /**
     * Arrows exist only in month mode. At the first or last page, the matching arrow gets its
     * dimmed image and stops taking clicks. setClickable is called after the image load so that it
     * sets the final clickable state.
     */
    private void updateArrows() {
        if (calendar.isMonthMode()) {
            previousButton.setVisibility(View.VISIBLE);
            nextButton.setVisibility(View.VISIBLE);

            if (calendar.isAtFirstPage()) {
                ViewStyles.imageBuilder(previousButton).loadImage("ic_left_arrow_large_light_unclickable");
                previousButton.setClickable(false);
            } else {
                ViewStyles.imageBuilder(previousButton).loadImage("ic_left_arrow_large_light");
                previousButton.setClickable(true);
            }

            if (calendar.isAtLastPage()) {
                ViewStyles.imageBuilder(nextButton).loadImage("ic_right_arrow_large_light_unclickable");
                nextButton.setClickable(false);
            } else {
                ViewStyles.imageBuilder(nextButton).loadImage("ic_right_arrow_large_light");
                nextButton.setClickable(true);
            }
        } else {
            previousButton.setVisibility(View.GONE);
            nextButton.setVisibility(View.GONE);
        }
    }

    /**
     * Both headers follow the selected day: year and month above the calendar, month and day above
     * the list.
     */
    private void updateTitle() {
        monthText.setText(getString(R.string.x_year_x_month, selectedDate.getYear(), selectedDate.getMonth()));
        dateText.setText(getString(R.string.x_month_x_day, selectedDate.getMonth(), selectedDate.getDay()));
    }

    /**
     * Captures the selected day as a Calendar; only its date part is used, since it is formatted
     * as yyyy-MM-dd for the request. manual controls whether this request shows the refresh
     * spinner.
     */
    private void loadDayReports(boolean manual) {
        Calendar selected = Calendar.getInstance();
        selected.set(selectedDate.getYear(), selectedDate.getMonth() - 1, selectedDate.getDay());
        VoiceTokenRequest tokenRequest = new VoiceTokenRequest();
        tokenRequest.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                // doWork is called as the request changes state: while Getting it may show the
                // spinner, and once finished it settles the result.
                if (tokenRequest.state == OurRequest.ResRequestState.Getting) {
                    if (manual) {
                        refreshLayout.setRefreshing(true);
                    }
                } else if (tokenRequest.isFinished()) {
                    if (manual) {
                        refreshLayout.setRefreshing(false);
                    }
                    // ignore responses for a day that is no longer selected
                    if (selected.get(Calendar.YEAR) == selectedDate.getYear()
                            && selected.get(Calendar.MONTH) + 1 == selectedDate.getMonth()
                            && selected.get(Calendar.DAY_OF_MONTH) == selectedDate.getDay()) {
                        // retryCount is read as the result code: zero means success, and any other
                        // value is shown in a hint dialog.
                        int errorCode = tokenRequest.retryCount;
                        if (errorCode == 0) {
                            // The response list replaces reports directly. An empty or null list
                            // shows the empty view in place of the rows.
                            reports = (List<BookSummary>) tokenRequest.extras.get("RESP_MAP_KEY_LIST");
                            if (reports == null || reports.isEmpty()) {
                                emptyLayout.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.GONE);
                            } else {
                                emptyLayout.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.VISIBLE);
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            DialogUtil.showHintDialog(PictureBookFollowReadScoreActivity.this, errorCode);
                        }
                    }
                }
            }
        });
        AppManager.getInstance().getContentController().getFollowReadReports(tokenRequest,
                DateUtils.format(selected.getTime(), "yyyy-MM-dd"));
    }

    /**
     * This request always drives the spinner, whatever triggered it.
     */
    private void loadClockInDates() {
        VoiceTokenRequest tokenRequest = new VoiceTokenRequest();
        tokenRequest.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (tokenRequest.state == OurRequest.ResRequestState.Getting) {
                    refreshLayout.setRefreshing(true);
                } else if (tokenRequest.isFinished()) {
                    refreshLayout.setRefreshing(false);
                    int errorCode = tokenRequest.retryCount;
                    if (errorCode == 0) {
                        ArrayList<String> dates = (ArrayList<String>) tokenRequest.extras.get("RESP_MAP_KEY_LIST");
                        // Builds a fresh list before invalidating the pagers. drawDay recomputes
                        // each flag from it, so days built earlier get their markers on this
                        // redraw.
                        clockInDates = new ArrayList<>();
                        for (String date : dates) {
                            Calendar cal = Calendar.getInstance();
                            cal.setTime(DateUtils.parseDate(date));
                            clockInDates.add(cal);
                        }
                        calendar.invalidatePagers();
                    } else {
                        DialogUtil.showHintDialog(PictureBookFollowReadScoreActivity.this, errorCode);
                    }
                }
            }
        });
        // Sets day 1 before going back six months, so the range start matches startDate and the
        // month step cannot be clamped at a month end. The range runs up to today.
        Calendar start = Calendar.getInstance();
        start.set(Calendar.DAY_OF_MONTH, 1);
        start.add(Calendar.MONTH, -6);
        String startStr = DateUtils.format(start.getTime(), "yyyy-MM-dd");
        String endStr = DateUtils.format(new Date(), "yyyy-MM-dd");
        AppManager.getInstance().getContentController().getFollowReadReportsDates(
                tokenRequest, startStr, endStr);
    }

    /**
     * initViews must run first because onSkinChanged colours the paints and views it creates. The
     * initial day load shows the spinner, and the result is set to OK at creation.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_picture_book_follow_read_score);

        initViews();
        onSkinChanged();
        loadDayReports(true);
        loadClockInDates();
        setResult(RESULT_OK);
    }

    /**
     * Reapplies skin colours to the views and paints and decodes the clock-in bitmaps again. It
     * then invalidates the week bar, the calendar pages and the list so they redraw with the new
     * colours.
     */
    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();

        ViewStyles.swipeRefreshBuilder(refreshLayout)
                .applyColorScheme()
                .color("color_1");
        ViewStyles.viewGroupBuilder(contentLayout)
                .setBorderedFill("color_4", R.dimen.size_15, true, true, false, false, R.dimen.size_0, null);
        ViewStyles.textBuilder(monthText).setTextColorByName("text_color_6");
        ViewStyles.textBuilder(dateText).setTextColorByName("text_color_3");
        ViewStyles.textBuilder(emptyText).setTextColorByName("text_color_3");
        ViewStyles.imageBuilder(emptyImage).loadImage("ic_illustrate_challenge_default");
        updateArrows();

        weekPaint.setColor(AppManager.getInstance().getDataManager().getTextColor("text_color_6"));
        dayPaint.setColor(AppManager.getInstance().getDataManager().getTextColor("text_color_6"));
        selectedDayPaint.setColor(AppManager.getInstance().getDataManager().getTextColor("text_color_2"));
        circlePaint.setColor(AppManager.getInstance().getDataManager().getColor("color_2"));
        clockInTodayIcon = BitmapFactory.decodeResource(getResources(),
                AppManager.getInstance().getDataManager().getDrawableId("ic_calendar_clock_in_today"));
        clockInIcon = BitmapFactory.decodeResource(getResources(),
                AppManager.getInstance().getDataManager().getDrawableId("ic_calendar_clock_in"));
        weekBar.invalidate();
        calendar.invalidatePagers();
        adapter.notifyDataSetChanged();
    }
}
