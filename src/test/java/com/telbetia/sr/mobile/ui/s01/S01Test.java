/*
 * Drives the home screen of a signed-in account with a device through AppFlow and checks what the
 * study robot's screens show. Each test gets a fresh AppFlow in start and closes it in stop, so no
 * screen or account carries over between tests. The home helper opens MainActivity for a phone
 * number with device code 1261 and returns only once the pager has three pages. The tests then
 * read views by id, click through to the plan and report screens, and pick up each new activity
 * with flow.open after the click that starts it.
 */
package com.telbetia.sr.mobile.ui.s01;

import static com.telbetia.sr.mobile.AppFlow.await;
import static com.telbetia.sr.mobile.AppFlow.click;
import static com.telbetia.sr.mobile.AppFlow.clickText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.telbetia.sr.mobile.AppFlow;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.ui.home.MainActivity;
import com.telbetia.sr.mobile.utility.DateUtils;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The S01 study robot's tabs: the day's use and the week (from what the stand-in device reports in
 * stubs/standin/study.json: today 20 + 25 minutes, 6 + 4 times spoken, 1 of 2 plans done), the
 * day's plans and the history of days with plans.
 */
@RunWith(RobolectricTestRunner.class)
public class S01Test {
    private AppFlow flow;

    @Before
    public void start() throws Exception {
        flow = new AppFlow();
    }

    @After
    public void stop() throws Exception {
        flow.close();
    }

    /**
     * Returns the home activity only after its ViewPager adapter reports three pages, so every
     * caller starts from a home screen whose tabs have been built.
     */
    private MainActivity home(String phone) throws Exception {
        MainActivity main = flow.homeWithDevice(phone, "1261");
        ViewPager pager = main.findViewById(R.id.vp_main);
        await("study robot tabs", () -> pager.getAdapter().getCount() == 3);
        return main;
    }

    private static String text(MainActivity main, int id) {
        // Casts the found view to TextView. An id that is not on the screen throws
        // NullPointerException, and one of another view type throws ClassCastException.
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void theStudyTabSumsTheDaysUse() throws Exception {
        MainActivity main = home("13831000501");
        // Only the duration is waited for. The three checks after it read the screen once, with no
        // wait of their own, so they rely on those values being filled by the time the duration
        // shows 45.
        await("today's use", () -> "45".equals(text(main, R.id.tv_study_duration_content)));
        assertEquals("10", text(main, R.id.tv_speak_times_count));
        assertEquals("1", text(main, R.id.tv_plan_complete_count));
        assertEquals("/2", text(main, R.id.tv_plan_total_count));
        // this week's bars, Monday first, filled by the longest day (today's 45 minutes): yesterday's 30 and
        // the 15 of three days ago when this week has them, none on the other days
        int today = LocalDate.now().getDayOfWeek().getValue() - 1;
        // Index 0 is Monday because getDayOfWeek().getValue() runs from 1 for Monday to 7 for
        // Sunday; on a Wednesday, today is 2.
        int[] minutes = new int[7];
        minutes[today] = 45;
        // The earlier days are set only while they fall inside this week. On a Monday (index 0)
        // neither is set, and on a Tuesday only yesterday is, at index 0.
        if (today >= 1) {
            minutes[today - 1] = 30;
        }
        if (today >= 3) {
            minutes[today - 3] = 15;
        }
        // The bar's pixel height at 100 percent; each expected height is a share of it.
        int full = main.getResources().getDimensionPixelSize(R.dimen.size_80);
        int[] bars = {R.id.iv_study_duration_one, R.id.iv_study_duration_two, R.id.iv_study_duration_three,
                R.id.iv_study_duration_four, R.id.iv_study_duration_five, R.id.iv_study_duration_six, R.id.iv_study_duration_seven};
        for (int i = 0; i < 7; i++) {
            View bar = main.findViewById(bars[i]);
            // getHeight is 0 for a view that has not been laid out, so each bar is laid out before
            // its height is read.
            AppFlow.layOut(bar);
            // The share is truncated to a whole percent before scaling, with integer maths
            // throughout. For 30 minutes, 30*100/45 = 66.67 becomes 66, so with a full height of
            // 200 the bar must be 200*66/100 = 132. 15 minutes gives 33 percent, 45 gives the full
            // height and 0 gives 0.
            assertEquals(full * (int) (minutes[i] * 100f / 45) / 100, bar.getHeight());
            // Even a bar of height 0 must have a background drawable.
            assertNotNull(bar.getBackground());
        }
    }

    @Test
    public void thePlanTabListsTheDayAndTheHistory() throws Exception {
        MainActivity main = home("13831000502");
        // vg_two switches to the plans tab, and the wait then looks for one of the day's plans by
        // its text.
        click(main.findViewById(R.id.vg_two));
        await("today's plans", () -> AppFlow.reveal(main.getWindow().getDecorView(), "Learn five words") != null);
        assertNotNull(AppFlow.reveal(main.getWindow().getDecorView(), "Read a picture book"));

        clickText(main, main.getString(R.string.history_plans));
        S01HistoryPlanListActivity history = flow.open(S01HistoryPlanListActivity.class);
        // The history row title is the date two days back, with month and day zero-padded to two
        // digits and followed by the month and day characters, and then the study_plan string. It
        // comes from LocalDate.now in the default time zone, so it must match the day the history
        // list shows.
        String twoDaysAgo = LocalDate.now().minusDays(2).format(DateTimeFormatter.ofPattern("MM月dd日"))
                + history.getString(R.string.study_plan);
        await("history", () -> AppFlow.reveal(history.getWindow().getDecorView(), twoDaysAgo) != null);
        // Tapping that exact row text opens the detail of that day, which must list its own plan.
        clickText(history, twoDaysAgo);
        S01HistoryPlanDetailActivity detail = flow.open(S01HistoryPlanDetailActivity.class);
        await("that day's plan", () -> AppFlow.reveal(detail.getWindow().getDecorView(), "Listen to a story") != null);
    }

    /**
     * The report of the last 7 days, English page: 25 + 15 minutes listened on 2 days; 3 evaluations
     * (2 of words, 1 of a sentence), best 74; today's words score 55 opens a weakness.
     */
    @Test
    public void theReportSumsTheWeeksEnglish() throws Exception {
        MainActivity main = home("13831000503");
        click(main.findViewById(R.id.layout_report));
        S01ReportActivity report = flow.open(S01ReportActivity.class);
        // The expected text is the listen_duration label directly followed by
        // DateUtils.formatDuration's rendering of 40 minutes, so a change to either the label or
        // the formatter changes it.
        String listened = report.getString(R.string.listen_duration) + DateUtils.formatDuration(report, 40);
        await("english report", () -> AppFlow.findText(report.getWindow().getDecorView(), listened) != null);
        // cumulative_study_some_days is a format string whose argument, 2, is the number of days.
        assertNotNull(AppFlow.findText(report.getWindow().getDecorView(), report.getString(R.string.cumulative_study_some_days, 2)));
        assertEquals("3", ((TextView) report.findViewById(R.id.tv_speak_times_value)).getText().toString());
        // tv_word_evaluation_value counts only the word evaluations, 2 of the 3.
        assertEquals("2", ((TextView) report.findViewById(R.id.tv_word_evaluation_value)).getText().toString());
        assertEquals("74", ((TextView) report.findViewById(R.id.tv_top_score_value)).getText().toString());
        // add_some_weak is formatted with 1, the single weakness that the low score opens.
        assertEquals(report.getString(R.string.add_some_weak, 1), ((TextView) report.findViewById(R.id.tv_weak_add)).getText().toString());
    }
}
