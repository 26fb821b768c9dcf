/*
 * Robolectric tests for the English course pages that open once the level test is taken and a plan
 * is made, for a device of product 1365. Each test signs in with its own number, and then
 * planAndWeek goes from the not-started page through the introduction, answers the level test
 * (including a recorded spoken answer), accepts the result and the plan, and returns the started
 * page's week view. From that view the tests open a check-in task, switch the started page's tabs,
 * open a card lesson's progress dialog, or open a weekly report. They compare what is shown with
 * string resources formatted with the expected counts. The helpers wait for each asynchronous load
 * before they tap, because the pages fill in after server replies.
 */
package com.telbetia.sr.mobile.ui.device.english_course;

import static com.telbetia.sr.mobile.AppFlow.await;
import static com.telbetia.sr.mobile.AppFlow.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import com.telbetia.sr.mobile.AppFlow;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.home.MainActivity;
import com.tencent.smtt.sdk.WebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;

/** The started English course's other pages (product 1365): a check-in task's detail, the AI teacher's weekly report, the study progress and ability tabs. */
@RunWith(RobolectricTestRunner.class)
public class EnglishCourseMoreTest {
    /**
     * A new flow is made for each test in start and closed in stop.
     */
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
     * A check-in task opened from the check-in page: the plan's first level's task is under way,
     * its 7 days counted from the plan's making, and its books (level 1's two) are none read yet.
     */
    @Test
    public void aCheckInTaskShowsItsDaysAndBooks() throws Exception {
        MainActivity main = flow.homeWithDevice("13836500111", "1365");
        // The returned week view holds the check-in entrance.
        View week = planAndWeek(main);
        click(week.findViewById(R.id.iv_check_in_entrance));
        CheckInIntroduceActivity checkIn = flow.open(CheckInIntroduceActivity.class);
        // The task list loads after the check-in page opens, so the task's title is awaited before
        // it is tapped.
        await("check-in tasks", () -> AppFlow.findText(checkIn.getWindow().getDecorView(), "B1 7-day check-in") != null);
        AppFlow.clickText(checkIn, "B1 7-day check-in");
        CheckInTaskDetailActivity detail = flow.open(CheckInTaskDetailActivity.class);
        TextView name = detail.findViewById(R.id.tv_task_name);
        // The name is empty until the task detail arrives.
        await("task detail", () -> name.getText().length() > 0);
        assertEquals("B1 7-day check-in", name.getText().toString());
        assertEquals(detail.getString(R.string.ongoing), ((TextView) detail.findViewById(R.id.tv_task_status)).getText().toString());
        // 7 days from the plan's making, less the minutes this test took: 6 days and 23 hours left
        String time = ((TextView) detail.findViewById(R.id.tv_task_time)).getText().toString();
        // The format is given 6 days, 23 hours and an empty last argument, and a prefix match is
        // used. For example, a task of 7 days made a few minutes ago has 6 days, 23 hours and some
        // minutes left, so whatever follows the hours is ignored.
        assertTrue(time, time.startsWith(detail.getString(R.string.task_rest_time_is, 6, 23, "")));
        View books = detail.findViewById(R.id.rv_task_content);
        assertNotNull(AppFlow.findText(books, "Read the level's books"));
        // The count is title_page_count with 0 books read out of 2.
        assertNotNull(AppFlow.findText(books, detail.getString(R.string.title_page_count, 0, 2)));
        assertNotNull(AppFlow.findText(books, "My Cat"));
        assertNotNull(AppFlow.findText(books, "Big and Small"));
    }

    /**
     * The study progress tab: the plan's levels (the three card kinds the level test flagged, the
     * six book levels) on the slider, the weeks they take at the plan's speed, and the book levels
     * locked: a level opens the unlock guide.
     */
    @Test
    public void theStudyProgressTabShowsThePlansLevels() throws Exception {
        MainActivity main = flow.homeWithDevice("13836500112", "1365");
        View started = planAndWeek(main);
        ((TabLayout) started.findViewById(R.id.tl_english)).getTabAt(2).select();
        AppFlow.idle();
        TextView weeks = started.findViewById(R.id.tv_rest_time);
        await("progress", () -> weeks.getText().length() > 0);
        // The remaining time must equal the weeks string formatted with "15".
        assertEquals(main.getString(R.string.expect_rest_study_time_is_x_weeks, "15"), weeks.getText().toString());
        // The slider's first three slots (l0 to l2) hold the card kinds and l3 to l8 hold the six
        // book levels, so l0 is the first card kind, l3 is "B1" and l8 is "B6".
        assertEquals("Letter card", ((TextView) started.findViewById(R.id.tv_progress_l0)).getText().toString());
        assertEquals("B1", ((TextView) started.findViewById(R.id.tv_progress_l3)).getText().toString());
        assertEquals("B6", ((TextView) started.findViewById(R.id.tv_progress_l8)).getText().toString());
        // The lock icon on l1 is visible, and tapping that level must start the unlock guide.
        assertEquals(View.VISIBLE, started.findViewById(R.id.iv_l1_locked_icon).getVisibility());
        click(started.findViewById(R.id.iv_l1));
        flow.awaitStarted(EnglishCourseUnlockBooksGuideActivity.class);
    }

    /**
     * The ability statistics tab: the plan's first level (letter cards) chosen, nothing finished yet
     * so its statistics wait for the level's lessons; the level picker lists the plan's levels.
     */
    @Test
    public void theAbilityTabShowsThePlansLevels() throws Exception {
        MainActivity main = flow.homeWithDevice("13836500113", "1365");
        View started = planAndWeek(main);
        ((TabLayout) started.findViewById(R.id.tl_english)).getTabAt(3).select();
        AppFlow.idle();
        TextView level = started.findViewById(R.id.tv_select_level);
        await("statistics", () -> level.getText().length() > 0);
        assertEquals(main.getString(R.string.letter_card), level.getText().toString());
        // The empty-state view stays hidden; instead the hint below says to finish the chosen
        // level's content first.
        assertEquals(View.GONE, started.findViewById(R.id.cl_empty).getVisibility());
        assertEquals(main.getString(R.string.complete_all_content_then_get_statistics, main.getString(R.string.letter_card)),
                ((TextView) started.findViewById(R.id.tv_completed_child_count)).getText().toString());
        // Tapping the level label opens the picker dialog.
        click(level);
        // Picking level_1 must update both the label and the hint to that level's name.
        AppFlow.clickInDialog(main.getString(R.string.level_1));
        assertEquals(main.getString(R.string.level_1), level.getText().toString());
        assertEquals(main.getString(R.string.complete_all_content_then_get_statistics, main.getString(R.string.level_1)),
                ((TextView) started.findViewById(R.id.tv_completed_child_count)).getText().toString());
    }

    /**
     * A card lesson of the week (not a book: those stay locked) opens its progress: a section for
     * each of its items, with its kind's skills, none done yet.
     */
    @Test
    public void aCardLessonShowsItsProgress() throws Exception {
        MainActivity main = flow.homeWithDevice("13836500114", "1365");
        View started = planAndWeek(main);
        // A card lesson opens a dialog rather than an activity, so the dialog is read from the
        // latest shown dialog.
        AppFlow.clickText(started, "/æ/ /e/");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        View progress = dialog.getWindow().getDecorView();
        assertEquals("/æ/ /e/", ((TextView) progress.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("Phonetic card", ((TextView) progress.findViewById(R.id.tv_desc)).getText().toString());
        RecyclerView sections = progress.findViewById(R.id.recycler_view);
        // The lesson's two sounds give two sections.
        assertEquals(2, sections.getAdapter().getItemCount());
        assertNotNull(AppFlow.findText(sections, "/æ/"));
        assertNotNull(AppFlow.findText(sections, "/e/"));
        // Each section lists its kind's skills, here "Speak".
        assertNotNull(AppFlow.findText(sections, "Speak"));
    }

    /**
     * The AI teacher tab's weekly report: the device finished 2 of the week's 9 lessons, so the
     * report (no wrong points) shows the 2 taken and the hint that lessons were missed, not absence.
     */
    @Test
    public void aWeeklyReportShowsTheLessonsTaken() throws Exception {
        MainActivity main = flow.homeWithDevice("13836500115", "1365");
        View started = planAndWeek(main);
        String deviceId = AppManager.getInstance().getDeviceController().getCurrentDeviceId();
        // Two lessons are marked done for this device through a request to the server, and the
        // body is read to the end so that each request has finished before the report tab is
        // opened. This gives 2 lessons taken out of the week's 9.
        for (int lesson : new int[]{2001, 11}) {
            try (InputStream in = new URL(System.getProperty("sr.server") + "/standin/english_lesson_done?device_id="
                    + deviceId + "&lesson_id=" + lesson).openStream()) {
                in.readAllBytes();
            }
        }
        ((TabLayout) started.findViewById(R.id.tl_english)).getTabAt(1).select();
        AppFlow.idle();
        await("reports", () -> AppFlow.findText(started, "Week 1 study report") != null);
        AppFlow.clickText(started, "Week 1 study report");
        AiTeacherStudyWeeklyDetailActivity report = flow.open(AiTeacherStudyWeeklyDetailActivity.class);
        // The report's fragment is attached to fl_content only after the report data loads.
        await("report", () -> report.getSupportFragmentManager().findFragmentById(R.id.fl_content) != null);
        View card = report.getSupportFragmentManager().findFragmentById(R.id.fl_content).getView();
        assertEquals("2", ((TextView) card.findViewById(R.id.tv_course_num)).getText().toString());
        assertEquals(main.getString(R.string.this_week_plan_is_x_course, "9"),
                ((TextView) card.findViewById(R.id.tv_week_plan)).getText().toString());
        // The hint image is checked by the resource it was created from, which must be the
        // lessons-missed image.
        assertEquals(R.drawable.common_ic_english_ai_week_report_text_omit,
                shadowOf(((ImageView) card.findViewById(R.id.iv_hint)).getDrawable()).getCreatedFromResId());
    }

    /** The level test taken as in EnglishCourseTabTest, its plan made: the started course's page, on its week. */
    private View planAndWeek(MainActivity main) throws Exception {
        // The course tab first shows the not-started page, whose start button leads to the level
        // test.
        EnglishCourseQualifyingStartActivity start = openLevelTest(notStartedPage(main));
        // The learner's stage must be picked before next takes the flow into the questions.
        AppFlow.clickText(start, start.getString(R.string.preschool));
        click(start.findViewById(R.id.tv_next));
        EnglishCourseQualifyingActivity test = flow.open(EnglishCourseQualifyingActivity.class);
        // The questions come in a fixed order, and choose waits for each title before it answers,
        // so a changed order fails on the wait rather than on a wrong tap.
        choose(test, "Which letter do you hear?", "B");
        choose(test, "Which sound do you hear?", "/æ/");
        choose(test, "Which word means a red fruit?", "table");
        choose(test, "Which is the small letter of G?", "g");
        choose(test, "Which sound do you hear?", "/ɪ/");
        choose(test, "Which word do you hear?", "red");
        choose(test, "Which sentence do you hear?", "She has two books.");
        // The speaking question needs the audio permission granted and scripted speech ready
        // before recording starts. The returned counter rises once the words have been said.
        shown(test, "Read the sentence aloud.");
        shadowOf(flow.app).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        java.util.concurrent.atomic.AtomicInteger after = AppFlow.speak("I like apples.");
        // The first tap starts recording, and the button turns selected while it records.
        click(test.findViewById(R.id.iv_item_answer_record));
        await("recording", () -> test.findViewById(R.id.iv_item_answer_record).isSelected());
        await("words said", () -> after.get() > 0);
        // The second tap stops recording, and next is selected only once the answer is scored.
        click(test.findViewById(R.id.iv_item_answer_record));
        await("scored", () -> test.findViewById(R.id.tv_item_next).isSelected());
        click(test.findViewById(R.id.tv_item_next));
        choose(test, "Choose the right word.", "go");
        choose(test, "Choose the right answer.", "do");
        // The result page opens after the last answer.
        EnglishCourseQualifyingResultActivity result = flow.open(EnglishCourseQualifyingResultActivity.class);
        click(result.findViewById(R.id.tv_next));
        EnglishCourseSetPlanActivity plan = flow.open(EnglishCourseSetPlanActivity.class);
        TextView amount = plan.findViewById(R.id.tv_value_amount);
        // The plan's amount is computed after the page opens, and next is tapped only once it
        // shows.
        await("plan counted", () -> amount.getText().length() > 0);
        click(plan.findViewById(R.id.tv_next));

        // Confirming the plan brings the home screen back.
        flow.awaitStarted(MainActivity.class);
        // the host brings home to the front without a new resume: Mine, then English again
        ((ViewPager) main.findViewById(R.id.vp_main)).setCurrentItem(1);
        // Running idle after the page switch lets the Mine page settle before courseTab switches
        // back to the English page.
        AppFlow.idle();
        Fragment tab = courseTab(main);
        // The started fragment replaces the not-started one in the course tab once the plan
        // exists.
        await("course started", () -> tab.getChildFragmentManager().findFragmentById(R.id.fl_content)
                instanceof EnglishCourseStartedFragment);
        View week = tab.getChildFragmentManager().findFragmentById(R.id.fl_content).getView();
        // The week's count must read 0 of 9 lessons done before the view is returned.
        await("week's course", () -> AppFlow.findText(week, main.getString(R.string.current_week_course_count_is, 0, 9)) != null);
        ((RecyclerView) week.findViewById(R.id.rv_course)).scrollToPosition(0);
        AppFlow.idle();
        return week;
    }

    private Fragment courseTab(MainActivity main) throws Exception {
        // The pager has two pages only once the English tab is added, so the test waits for that
        // count before it selects page 0.
        ViewPager pager = main.findViewById(R.id.vp_main);
        await("english tab", () -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
        pager.setCurrentItem(0);
        AppFlow.idle();
        // This finds the course container among the home screen's fragments, and get throws if
        // there is none.
        return main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof EnglishCourseContainerFragment).findFirst().get();
    }

    private View notStartedPage(MainActivity main) throws Exception {
        // The not-started page is awaited because the tab's content fragment is picked after the
        // course's state loads.
        Fragment tab = courseTab(main);
        await("not started page", () -> tab.getChildFragmentManager().findFragmentById(R.id.fl_content)
                instanceof EnglishCourseNotStartFragment);
        return tab.getChildFragmentManager().findFragmentById(R.id.fl_content).getView();
    }

    /** The introduction's start button; a tap while the course's state loads only fetches it, so tap again. */
    private EnglishCourseQualifyingStartActivity openLevelTest(View page) throws Exception {
        // The start button opens the introduction web page.
        click(page.findViewById(R.id.tv_next));
        EnglishCourseIntroduceActivity intro = flow.open(EnglishCourseIntroduceActivity.class);
        WebView web = intro.findViewById(R.id.web_view);
        // The page's URL must be set before the JavaScript bridge is called.
        await("introduction", () -> web.getUrl() != null);
        // The shadow of the wrapped system WebView holds the interface registered as "appBridge".
        Object bridge = shadowOf((android.webkit.WebView) web.getView()).getJavascriptInterface("appBridge");
        // The bridge method is called by reflection with the callback name "cb", as the page's
        // script would call it.
        bridge.getClass().getMethod("commandStartLearningDanDanEnglish", String.class).invoke(bridge, "cb");
        AppFlow.idle();
        // If no activity started, the first call only fetched the course's state. The test then
        // waits for the loading dialog to close, if there is one, and calls the method again.
        if (shadowOf(flow.app).peekNextStartedActivity() == null) {
            Dialog loading = ShadowDialog.getLatestDialog();
            await("course state loaded", () -> loading == null || !loading.isShowing());
            bridge.getClass().getMethod("commandStartLearningDanDanEnglish", String.class).invoke(bridge, "cb");
            AppFlow.idle();
        }
        return flow.open(EnglishCourseQualifyingStartActivity.class);
    }

    /**
     * Waits for the question, taps the option inside the options list only, waits until next is
     * selected, then taps next.
     */
    private static void choose(EnglishCourseQualifyingActivity test, String title, String option) throws Exception {
        shown(test, title);
        AppFlow.clickText(test.findViewById(R.id.rv_item_units), option);
        View next = test.findViewById(R.id.tv_item_next);
        await("answer chosen", next::isSelected);
        click(next);
    }

    private static void shown(EnglishCourseQualifyingActivity test, String title) throws Exception {
        // The question view may not exist yet while the page loads, so a null view counts as not
        // shown.
        await("question " + title, () -> {
            TextView question = test.findViewById(R.id.tv_item_question);
            return question != null && question.getText().toString().equals(title);
        });
    }
}
