package com.telbetia.sr.mobile.ui.device.english_course;

import static com.telbetia.sr.mobile.AppFlow.await;
import static com.telbetia.sr.mobile.AppFlow.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.telbetia.sr.mobile.AppFlow;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.ui.home.MainActivity;
import com.tencent.smtt.sdk.WebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The English course tab of a device whose product lists it (1365). */
@RunWith(RobolectricTestRunner.class)
public class EnglishCourseTabTest {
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
     * A new device has no course: the tab shows the not-started page, with the purchase lock's
     * unlock button; its next step opens the course's introduction, whose page starts the level test,
     * where the child's school age is chosen.
     */
    @Test
    public void aNewCourseStartsWithTheLevelTest() throws Exception {
        MainActivity main = flow.homeWithDevice("13836500101", "1365");
        View page = notStartedPage(main);
        // On the not-started page the purchase lock shows as the unlock button.
        assertEquals(View.VISIBLE, page.findViewById(R.id.tv_unlock_picture_book).getVisibility());
        EnglishCourseQualifyingStartActivity test = openLevelTest(page);
        View next = test.findViewById(R.id.tv_next);
        // Next stays unselected until a school age is chosen.
        assertFalse(next.isSelected());
        AppFlow.clickText(test, test.getString(R.string.preschool));
        assertTrue(next.isSelected());
    }

    /**
     * The level test of a preschool child: a wrong word brings the second letter question, a right
     * first sound the second; the graded questions start at level 1 and go up a level for each right
     * answer and down for a wrong one; the spoken one is scored by what the microphone heard. The
     * plan screen then counts the flagged cards and the books from level 1 and, at the recommended
     * speed, the weeks they take; the plan made, the tab shows the week's course, whose books stay
     * locked, and its check-in the plan's tasks.
     */
    @Test
    public void theLevelTestMakesTheWeeksCourse() throws Exception {
        MainActivity main = flow.homeWithDevice("13836500102", "1365");
        EnglishCourseSetPlanActivity plan = takeLevelTest(main);
        TextView amount = plan.findViewById(R.id.tv_value_amount);
        await("plan counted", () -> amount.getText().length() > 0);
        // 12 + 18 + 20 cards (the word and sound answers were wrong) and 6 levels of 8 books
        assertEquals(plan.getString(R.string.total) + 98 + plan.getString(R.string.session), amount.getText().toString());
        assertEquals(View.VISIBLE, plan.findViewById(R.id.tv_word_card).getVisibility());
        // 2 cards and 1 book a day, 5 days a week: 25 + 48 days
        assertEquals("15" + plan.getString(R.string.week_unit),
                ((TextView) plan.findViewById(R.id.tv_study_term_count)).getText().toString());
        click(plan.findViewById(R.id.tv_next));
        View week = startedWeek(main);
        // 5 days: 2 cards of the flagged kinds (sounds, words) while they last, and 1 book, from level 1
        String count = main.getString(R.string.current_week_course_count_is, 0, 9);
        await("week's course", () -> AppFlow.findText(week, count) != null);
        assertNotNull(AppFlow.reveal(week, "/æ/ /e/"));
        assertNotNull(AppFlow.reveal(week, "Animals"));
        assertNotNull(AppFlow.reveal(week, "The Bus Ride"));
        // Letter cards are not in this week's course.
        assertNull(AppFlow.reveal(week, "Aa Bb Cc"));
        // the purchase lock stays: a book opens the unlock guide, not the lesson
        AppFlow.clickText(week, "My Cat");
        flow.awaitStarted(EnglishCourseUnlockBooksGuideActivity.class);

        // the week's check-in: a task a book level from the plan's, the first under way
        RecyclerView course = week.findViewById(R.id.rv_course);
        // Scrolled to the top so the check-in entrance is laid out before the click.
        course.scrollToPosition(0);
        AppFlow.idle();
        click(week.findViewById(R.id.iv_check_in_entrance));
        CheckInIntroduceActivity checkIn = flow.open(CheckInIntroduceActivity.class);
        await("check-in tasks", () -> AppFlow.findText(checkIn.getWindow().getDecorView(), "B1 7-day check-in") != null);
        View task = AppFlow.findText(checkIn.getWindow().getDecorView(), "B1 7-day check-in");
        // The status is looked up inside the task title's own row.
        assertNotNull(AppFlow.findText((View) task.getParent(), checkIn.getString(R.string.ongoing)));
    }

    /**
     * The plan adjusted from the course's settings: at a speed of its own, 2 lessons a day on 3 days,
     * the same lessons take more weeks, and the week's course is laid out anew.
     */
    @Test
    public void anAdjustedPlanChangesTheWeek() throws Exception {
        MainActivity main = flow.homeWithDevice("13836500103", "1365");
        EnglishCourseSetPlanActivity plan = takeLevelTest(main);
        TextView amount = plan.findViewById(R.id.tv_value_amount);
        await("plan counted", () -> amount.getText().length() > 0);
        click(plan.findViewById(R.id.tv_next));
        View week = startedWeek(main);
        await("week's course", () -> AppFlow.findText(week, main.getString(R.string.current_week_course_count_is, 0, 9)) != null);

        click(week.findViewById(R.id.iv_setting));
        EnglishCourseSettingActivity settings = flow.open(EnglishCourseSettingActivity.class);
        click(settings.findViewById(R.id.tv_adjust_plan));
        EnglishCourseSetPlanActivity adjust = flow.open(EnglishCourseSetPlanActivity.class);
        TextView left = adjust.findViewById(R.id.tv_value_amount);
        await("plan read back", () -> left.getText().length() > 0);
        // When adjusting, the count is what is left: all 98, since nothing is done yet.
        assertEquals(adjust.getString(R.string.surplus) + 98 + adjust.getString(R.string.session), left.getText().toString());
        click(adjust.findViewById(R.id.tv_go_custom_speed));
        // One step up gives 2 lessons a day; the two steps down take the 5 days a week to 3.
        click(adjust.findViewById(R.id.iv_daily_study_lessons_plus));
        click(adjust.findViewById(R.id.iv_weekly_study_days_minus));
        click(adjust.findViewById(R.id.iv_weekly_study_days_minus));
        // 50 cards and 48 books at 2 a day: 25 + 24 days, 3 a week
        assertEquals("17" + adjust.getString(R.string.week_unit),
                ((TextView) adjust.findViewById(R.id.tv_study_term_count)).getText().toString());
        // 49 days at 3 a week is 16.3, shown rounded up to 17.
        click(adjust.findViewById(R.id.tv_next));
        flow.awaitStarted(MainActivity.class);
        // 3 days of 2 cards while they last and 2 books
        await("week laid out anew", () -> AppFlow.findText(week, main.getString(R.string.current_week_course_count_is, 0, 10)) != null);
        assertNotNull(AppFlow.reveal(week, "At the Park"));
    }

    /**
     * The plan's study reminder: the week's seven days in four columns, of which as many as the
     * speed's days a week (5) are picked before Confirm takes them; the plan made with them, the
     * adjusted plan reads them back.
     */
    @Test
    public void aPlansReminderIsSetOnItsDays() throws Exception {
        MainActivity main = flow.homeWithDevice("13836500158", "1365");
        EnglishCourseSetPlanActivity plan = takeLevelTest(main);
        await("plan counted", () -> ((TextView) plan.findViewById(R.id.tv_value_amount)).getText().length() > 0);
        click(plan.findViewById(R.id.layout_reminder));
        EnglishCourseSetPlanReminderActivity reminder = flow.open(EnglishCourseSetPlanReminderActivity.class);
        RecyclerView days = reminder.findViewById(R.id.rv_days);
        // Seven days in four columns: row 4 sits under row 0 and starts the second line, which
        // holds three days.
        assertEquals(AppFlow.row(days, 0).getLeft(), AppFlow.row(days, 4).getLeft());
        assertTrue(AppFlow.row(days, 4).getTop() > AppFlow.row(days, 3).getTop());
        assertEquals("Choose exactly 5 of the days", ((TextView) reminder.findViewById(R.id.tv_days_hint)).getText().toString());
        View confirm = reminder.findViewById(R.id.tv_confirm);
        for (int day : new int[]{R.string.sunday, R.string.monday, R.string.wednesday, R.string.thursday}) {
            AppFlow.clickText(reminder, reminder.getString(day));
        }
        // Four days picked leave Confirm unselected; the fifth makes it take them.
        assertFalse(confirm.isSelected());
        AppFlow.clickText(reminder, reminder.getString(R.string.friday));
        assertTrue(confirm.isSelected());
        click(confirm);
        // The reminder's result is handed to the plan screen explicitly before the plan's days are
        // read.
        AppFlow.returnResult(reminder, plan);
        // Joined with the ideographic comma, in the order the days were picked, which is also
        // their order in the week.
        String picked = String.join("、", plan.getString(R.string.sunday), plan.getString(R.string.monday),
                plan.getString(R.string.wednesday), plan.getString(R.string.thursday), plan.getString(R.string.friday));
        assertEquals(picked, ((TextView) plan.findViewById(R.id.tv_reminder_days)).getText().toString());
        click(plan.findViewById(R.id.tv_next));

        View week = startedWeek(main);
        click(week.findViewById(R.id.iv_setting));
        EnglishCourseSettingActivity settings = flow.open(EnglishCourseSettingActivity.class);
        click(settings.findViewById(R.id.tv_adjust_plan));
        EnglishCourseSetPlanActivity adjust = flow.open(EnglishCourseSetPlanActivity.class);
        TextView kept = adjust.findViewById(R.id.tv_reminder_days);
        // Awaited because the adjusted plan loads its days from the saved plan.
        await("reminder read back", () -> picked.equals(kept.getText().toString()));
    }

    /** The level test of a preschool child, answered as in theLevelTestMakesTheWeeksCourse; its plan screen. */
    private EnglishCourseSetPlanActivity takeLevelTest(MainActivity main) throws Exception {
        EnglishCourseQualifyingStartActivity start = openLevelTest(notStartedPage(main));
        AppFlow.clickText(start, start.getString(R.string.preschool));
        click(start.findViewById(R.id.tv_next));
        EnglishCourseQualifyingActivity test = flow.open(EnglishCourseQualifyingActivity.class);
        // The order matters: each answer decides which question comes next, so changing one answer
        // changes the questions that follow.
        choose(test, "Which letter do you hear?", null, "B");
        choose(test, "Which sound do you hear?", "cat", "/æ/");
        // A wrong word here brings the second letter question next.
        choose(test, "Which word means a red fruit?", null, "table");
        choose(test, "Which is the small letter of G?", "G", "g");
        choose(test, "Which sound do you hear?", null, "/ɪ/");
        choose(test, "Which word do you hear?", "red", "red");
        choose(test, "Which sentence do you hear?", "She has two books.", "She has two books.");
        readAloud(test, "I like apples.");
        choose(test, "Choose the right word.", "He ___ to school every day.", "go");
        choose(test, "Choose the right answer.", "What ___ you like?", "do");

        EnglishCourseQualifyingResultActivity result = flow.open(EnglishCourseQualifyingResultActivity.class);
        click(result.findViewById(R.id.tv_next));
        return flow.open(EnglishCourseSetPlanActivity.class);
    }

    /** Back on home once the plan is made: the course tab shows the started course's week. */
    private View startedWeek(MainActivity main) throws Exception {
        flow.awaitStarted(MainActivity.class);
        // the host brings home to the front without a new resume: Mine, then English again
        ViewPager pager = main.findViewById(R.id.vp_main);
        pager.setCurrentItem(1);
        AppFlow.idle();
        Fragment tab = courseTab(main);
        await("course started", () -> tab.getChildFragmentManager().findFragmentById(R.id.fl_content)
                instanceof EnglishCourseStartedFragment);
        return tab.getChildFragmentManager().findFragmentById(R.id.fl_content).getView();
    }

    private Fragment courseTab(MainActivity main) throws Exception {
        ViewPager pager = main.findViewById(R.id.vp_main);
        await("english tab", () -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
        pager.setCurrentItem(0);
        AppFlow.idle();
        return main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof EnglishCourseContainerFragment).findFirst().get();
    }

    /** A new device has no course: the tab shows the not-started page, with the purchase lock's unlock button. */
    private View notStartedPage(MainActivity main) throws Exception {
        Fragment tab = courseTab(main);
        await("not started page", () -> tab.getChildFragmentManager().findFragmentById(R.id.fl_content)
                instanceof EnglishCourseNotStartFragment);
        return tab.getChildFragmentManager().findFragmentById(R.id.fl_content).getView();
    }

    /** The not-started page's next step opens the introduction, whose page starts the level test. */
    private EnglishCourseQualifyingStartActivity openLevelTest(View page) throws Exception {
        click(page.findViewById(R.id.tv_next));
        EnglishCourseIntroduceActivity intro = flow.open(EnglishCourseIntroduceActivity.class);
        WebView web = intro.findViewById(R.id.web_view);
        await("introduction", () -> web.getUrl() != null);
        // Only the end of the URL is checked: the course detail page of type 1.
        assertTrue(web.getUrl(), web.getUrl().endsWith("/h5_english_detail/index.html?type=1"));
        Object bridge = shadowOf((android.webkit.WebView) web.getView()).getJavascriptInterface("appBridge");
        tapStart(bridge);
        return flow.open(EnglishCourseQualifyingStartActivity.class);
    }

    /** The question shown (its title, and its text when given) answered with the option. */
    private static void choose(EnglishCourseQualifyingActivity test, String title, String text, String option) throws Exception {
        shown(test, title, text);
        AppFlow.clickText(test.findViewById(R.id.rv_item_units), option);
        View next = test.findViewById(R.id.tv_item_next);
        await("answer chosen", next::isSelected);
        click(next);
    }

    private static void shown(EnglishCourseQualifyingActivity test, String title, String text) throws Exception {
        // The text is part of the label so that two questions with the same title can be told
        // apart when a wait fails.
        await("question " + title + " " + text, () -> {
            TextView question = test.findViewById(R.id.tv_item_question);
            TextView content = test.findViewById(R.id.tv_item_question_content);
            // && binds tighter than ||: a null text matches any content, and a given text also
            // needs the content view to match it.
            return question != null && question.getText().toString().equals(title)
                    && (text == null || content != null && content.getText().toString().equals(text));
        });
    }

    /** The spoken question: record, say the words, stop; the score known, next. */
    private void readAloud(EnglishCourseQualifyingActivity test, String words) throws Exception {
        shown(test, "Read the sentence aloud.", words);
        // The microphone permission must be granted before the record tap.
        shadowOf(flow.app).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        // Set up before recording starts; the counter it returns rises once the words are heard.
        java.util.concurrent.atomic.AtomicInteger after = AppFlow.speak(words);
        click(test.findViewById(R.id.iv_item_answer_record));
        await("recording", () -> test.findViewById(R.id.iv_item_answer_record).isSelected());
        await("words said", () -> after.get() > 0);
        // Stop is tapped only after the words were heard.
        click(test.findViewById(R.id.iv_item_answer_record));
        View next = test.findViewById(R.id.tv_item_next);
        await("scored", () -> test.findViewById(R.id.tv_item_next).isSelected());
        click(test.findViewById(R.id.tv_item_next));
    }

    /**
     * The page's start button. Until the course's state has arrived, a tap only fetches it (the
     * loading dialog shows, and a fetch already on its way is joined); the user taps again once
     * the dialog is gone.
     */
    private void tapStart(Object bridge) throws Exception {
        bridge.getClass().getMethod("commandStartLearningDanDanEnglish", String.class).invoke(bridge, "cb");
        AppFlow.idle();
        // If no activity is queued, the tap only started the fetch, so tap again.
        if (shadowOf(flow.app).peekNextStartedActivity() == null) {
            Dialog loading = ShadowDialog.getLatestDialog();
            // A missing dialog counts as loaded; otherwise wait for it to close.
            await("course state loaded", () -> loading == null || !loading.isShowing());
            bridge.getClass().getMethod("commandStartLearningDanDanEnglish", String.class).invoke(bridge, "cb");
            AppFlow.idle();
        }
    }
}
