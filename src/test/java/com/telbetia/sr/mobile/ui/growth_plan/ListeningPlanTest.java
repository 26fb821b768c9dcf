package com.telbetia.sr.mobile.ui.growth_plan;

import static com.telbetia.sr.mobile.AppFlow.await;
import static com.telbetia.sr.mobile.AppFlow.click;
import static com.telbetia.sr.mobile.AppFlow.clickText;
import static com.telbetia.sr.mobile.AppFlow.findText;
import static com.telbetia.sr.mobile.AppFlow.reveal;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.telbetia.sr.mobile.AppFlow;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.content.obsalin.ObsaLinColumnInfoSpecialActivity;
import com.telbetia.sr.mobile.ui.home.GrowthPlanR2Fragment;
import com.telbetia.sr.mobile.ui.home.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Growth → listening: a plan of an album added from the page (its study time picked on the
 * timetable, the schedule previewed), listed as today's class, and sent to the device.
 */
@RunWith(RobolectricTestRunner.class)
public class ListeningPlanTest {
    private AppFlow flow;

    @Before
    public void start() throws Exception {
        flow = new AppFlow();
    }

    @After
    public void stop() throws Exception {
        flow.close();
    }

    /** Home with the study robot, on the Growth tab's listening page once its plan column has loaded. */
    private MainActivity listeningPage(String phone) throws Exception {
        MainActivity main = flow.homeWithDevice(phone, "1228");
        ViewPager pager = main.findViewById(R.id.vp_main);
        await("study robot tabs", () -> pager.getAdapter().getCount() == 4);
        clickText(main, "Growth");
        // The add entry is used only after the plan column's text has appeared.
        await("plan column", () -> findText(main.getWindow().getDecorView(), "Story course") != null);
        return main;
    }

    /** The page's add → the plan column → the album's plus → the plan's screen. */
    private GrowthPlanSetActivity addPlanOf(MainActivity main, String album) throws Exception {
        click(main.findViewById(R.id.cl_no_class_today));
        ObsaLinColumnInfoSpecialActivity column = flow.open(ObsaLinColumnInfoSpecialActivity.class);
        await("albums", () -> reveal(column.getWindow().getDecorView(), album) != null);
        // The album's text sits deeper than its plus. The walk goes up from the text to the first
        // ancestor that holds the plus.
        View row = reveal(column.getWindow().getDecorView(), album);
        while (row.findViewById(R.id.iv_add_plan) == null) {
            row = (View) row.getParent();
        }
        click(row.findViewById(R.id.iv_add_plan));
        GrowthPlanSetActivity set = flow.open(GrowthPlanSetActivity.class);
        // The album's details and least study time have come (the loading dialog is gone).
        await("plan screen loaded", () -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
        return set;
    }

    /** Add study time → the timetable. */
    private GrowthPlanTableActivity timetable(GrowthPlanSetActivity set) throws Exception {
        clickText(set, set.getString(R.string.add_study_time));
        GrowthPlanTableActivity table = flow.open(GrowthPlanTableActivity.class);
        // The cells must be laid out before tap can find them by index.
        await("timetable", () -> ((androidx.recyclerview.widget.RecyclerView) table.findViewById(R.id.rv_growth_plan)).getChildCount() > 0);
        return table;
    }

    /** A tap on the timetable's cell (column: days from today, row: hours from 6:00), at its top. */
    private static void tap(GrowthPlanTableActivity table, int day, int hour) {
        androidx.recyclerview.widget.RecyclerView grid = table.findViewById(R.id.rv_growth_plan);
        // The grid is 7 columns wide and filled row by row. Day 1 at 8:00 is child 2 * 7 + 1 = 15.
        // The index holds only while the grid is unscrolled, because a RecyclerView counts only
        // its attached children.
        View cell = grid.getChildAt(hour * 7 + day);
        long now = SystemClock.uptimeMillis();
        // One pixel below the top edge keeps the touch inside this cell and at its top.
        float x = cell.getX() + cell.getWidth() / 2f, y = cell.getY() + 1;
        // A down and an up 50 ms apart at the same point make a tap, not a drag or a long press.
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Lets the grid handle the tap before the next step.
        AppFlow.idle();
    }

    /** Add study time → a tap on the timetable's first cell (today, 6:00) → done. */
    private void pickFirstCell(GrowthPlanSetActivity set) throws Exception {
        GrowthPlanTableActivity table = timetable(set);
        tap(table, 0, 0);
        click(table.findViewById(R.id.tv_toolbar_end));
        // The timetable's result is handed to the plan screen, as the system would on return.
        AppFlow.returnResult(table, set);
    }

    /** Confirm → the timetable of the plan added (which loads the plans again). */
    private void save(GrowthPlanSetActivity set, String album) throws Exception {
        click(set.findViewById(R.id.tv_confirm_add));
        GrowthPlanTableActivity added = flow.open(GrowthPlanTableActivity.class);
        // This timetable shows the plan just added, so its title must be the album's name.
        await("added", () -> album.equals(((TextView) added.findViewById(R.id.tv_task_title)).getText().toString()));
    }

    /** The listening page (the Growth tab's first page). */
    private static GrowthPlanR2Fragment listening(MainActivity main) {
        // The listening page is a child fragment of the Growth tab's fragment, not of the
        // activity.
        for (androidx.fragment.app.Fragment tab : main.getSupportFragmentManager().getFragments()) {
            if (tab instanceof com.telbetia.sr.mobile.ui.home.GrowthPlanR2NewFragment) {
                for (androidx.fragment.app.Fragment page : tab.getChildFragmentManager().getFragments()) {
                    if (page instanceof GrowthPlanR2Fragment) {
                        return (GrowthPlanR2Fragment) page;
                    }
                }
            }
        }
        throw new AssertionError("no listening page");
    }

    /** A plan of Moon Tales at 06:00 from today; the listening page once it shows today's class. */
    private View addMoonTales(MainActivity main) throws Exception {
        return addPlan(main, "Moon Tales");
    }

    /** A plan of the album at 06:00 from today; the listening page once it shows today's class. */
    private View addPlan(MainActivity main, String album) throws Exception {
        GrowthPlanSetActivity set = addPlanOf(main, album);
        pickFirstCell(set);
        await("preview", () -> set.findViewById(R.id.cl_schedule_preview).isShown());
        save(set, album);
        View page = listening(main).getView();
        await("today's class", () -> page.findViewById(R.id.cvf_class_today).isShown());
        return page;
    }

    /** Today's class → Edit class → the plan's screen. */
    private GrowthPlanSetActivity editPlan(View page) throws Exception {
        // The row's text runs the album name straight into its lessons' numbers, 1 and 2.
        clickText(page.findViewById(R.id.rv_today_class), "Moon Tales1/2");
        AppFlow.clickInDialog(page.getContext().getString(R.string.edit_class));
        GrowthPlanSetActivity edit = flow.open(GrowthPlanSetActivity.class);
        // Either time is accepted, because the plan is edited both before and after it moves to
        // 21:00.
        await("the plan's study time", () -> reveal(edit.findViewById(R.id.rv_date_time), "06:00-06:30") != null
                || reveal(edit.findViewById(R.id.rv_date_time), "21:00-21:30") != null);
        return edit;
    }

    @Test
    public void albumPlanIsPreviewedListedTodayAndSentToTheDevice() throws Exception {
        MainActivity main = listeningPage("13828710001");
        await("no plan yet", () -> main.findViewById(R.id.cl_no_class_today).isShown());
        GrowthPlanSetActivity set = addPlanOf(main, "Moon Tales");
        pickFirstCell(set);
        // The study time is listed, and the preview shows the album's two lessons on its one day.
        await("preview", () -> set.findViewById(R.id.cl_schedule_preview).isShown());
        assertEquals("06:00-06:30", ((TextView) reveal(set.findViewById(R.id.rv_date_time), "06:00-06:30")).getText().toString());
        // Two lessons over one day.
        assertEquals(set.getString(R.string.class_schedule_count, 2, 1),
                ((TextView) set.findViewById(R.id.tv_schedule_count)).getText().toString());
        await("first day", () -> reveal(set.findViewById(R.id.rv_schedule_preview), set.getString(R.string.study_content_number, 2)) != null);

        save(set, "Moon Tales");

        // Today's class on the listening page: the album and its lessons' numbers, at 06:00.
        View todayList = main.findViewById(R.id.rv_today_class);
        await("today's class", () -> main.findViewById(R.id.cvf_class_today).isShown() && reveal(todayList, "Moon Tales1/2") != null);
        // The first start time in the list, which is the only class's.
        assertEquals("06:00", ((TextView) todayList.findViewById(R.id.tv_start_time)).getText().toString());

        // Start learning sends the class to the device.
        clickText(todayList, "Moon Tales1/2");
        AppFlow.clickInDialog(main.getString(R.string.start_learn));
        // The class sent is the first one in today's cached schedule, keyed by the date as
        // yyyy-MM-dd.
        String deviceId = AppManager.getInstance().getDeviceController().getCurrentDeviceId();
        String classId = AppManager.getInstance().getGrowthPlanController()
                .getCachedSchedule(com.telbetia.sr.mobile.utility.DateUtils.format(new java.util.Date(), "yyyy-MM-dd")).get(0).getId();
        // The device setting must hold exactly this JSON, naming that class.
        await("class sent to the device", () -> ("{\"task_schedule_id\":\"" + classId + "\"}")
                .equals(standin.DeviceSettings.value(flow.server, deviceId, "1503")));
    }

    @Test
    public void aStudyTimeIsNoShorterThanTheAlbumsLeastStudyTime() throws Exception {
        MainActivity main = listeningPage("13828710002");
        // The album's lesson lasts 45 minutes: the timetable's study time is 45 minutes long.
        GrowthPlanSetActivity set = addPlanOf(main, "Long Tales");
        pickFirstCell(set);
        await("study time", () -> reveal(set.findViewById(R.id.rv_date_time), "06:00-06:45") != null);
        clickText(set.findViewById(R.id.rv_date_time), "06:00-06:45");
        GrowthPlanSetTimeActivity time = flow.open(GrowthPlanSetTimeActivity.class);
        com.telbetia.sr.mobile.ui.view.WheelView.WheelView duration = time.findViewById(R.id.wv_duration);
        // 30 minutes (the wheel lists 15 to 120 by 5) is refused with the album's least time.
        duration.setCurrentItem((30 - 15) / 5);
        AppFlow.idle();
        // Under the album's least time, the warning shows and confirm is disabled.
        assertTrue(time.findViewById(R.id.ll_warn).isShown());
        assertEquals(String.format(time.getString(R.string.album_min_study_duration), 45),
                ((TextView) time.findViewById(R.id.tv_warn)).getText().toString());
        assertFalse(time.findViewById(R.id.tv_confirm).isEnabled());
        // 60 minutes is taken: the plan's study time becomes 06:00-07:00.
        duration.setCurrentItem((60 - 15) / 5);
        AppFlow.idle();
        assertFalse(time.findViewById(R.id.ll_warn).isShown());
        click(time.findViewById(R.id.tv_confirm));
        AppFlow.returnResult(time, set);
        // 06:00 plus 60 minutes ends at 07:00.
        await("study time changed", () -> reveal(set.findViewById(R.id.rv_date_time), "06:00-07:00") != null);
    }

    @Test
    public void anEbbinghausPlanHasOneStudyTimeAndReviewsEachLesson() throws Exception {
        MainActivity main = listeningPage("13828710003");
        GrowthPlanSetActivity set = addPlanOf(main, "Word Garden");
        GrowthPlanTableActivity table = timetable(set);
        tap(table, 0, 0);
        // A second study time is refused: Ebbinghaus play studies at one time every day.
        tap(table, 1, 2);
        // The refusal is picked out by its text among all the shown dialogs, since others may be
        // open too.
        java.util.function.Supplier<android.app.Dialog> refusal = () -> ShadowDialog.getShownDialogs().stream()
                .filter(d -> d.isShowing() && findText(d.getWindow().getDecorView(),
                        table.getString(R.string.ebbinghaus_can_only_have_one_period)) != null)
                .findFirst().orElse(null);
        await("one study time only", () -> refusal.get() != null);
        // Dismissed so that the toolbar's done button can be reached.
        refusal.get().dismiss();
        click(table.findViewById(R.id.tv_toolbar_end));
        AppFlow.returnResult(table, set);
        // Three new words on the first day, each reviewed 1, 2, 4, 7 and 15 days later: 18 over 6 days.
        await("preview", () -> set.findViewById(R.id.cl_schedule_preview).isShown());
        assertEquals(set.getString(R.string.class_schedule_count, 18, 6),
                ((TextView) set.findViewById(R.id.tv_schedule_count)).getText().toString());
        View preview = set.findViewById(R.id.rv_schedule_preview);
        assertNotNull(reveal(preview, set.getString(R.string.new_content_number, 3)));
        // Each review day repeats all three of the first day's words.
        assertNotNull(reveal(preview, set.getString(R.string.review_content_number, 3)));
    }

    @Test
    public void settingsSwitchAutoPlayOnTheDeviceAndClearAllClasses() throws Exception {
        MainActivity main = listeningPage("13828710004");
        View page = addMoonTales(main);

        click(page.findViewById(R.id.iv_toolbar_right_square_1));
        GrowthPlanSettingsActivity settings = flow.open(GrowthPlanSettingsActivity.class);
        String deviceId = AppManager.getInstance().getDeviceController().getCurrentDeviceId();
        click(settings.findViewById(R.id.iv_audio_auto_play_switch));
        await("auto play on", () -> settings.findViewById(R.id.iv_audio_auto_play_switch).isSelected());
        // The switch is stored on the server as the device's audio_auto_play setting, "1" for on.
        assertEquals("1", standin.DeviceSettings.value(flow.server, deviceId, "audio_auto_play"));

        click(settings.findViewById(R.id.tv_clear_all_class));
        AppFlow.clickInDialog(settings.getString(R.string.confirm));
        // No plan is left: the listening page asks for one again.
        await("no plan", () -> page.findViewById(R.id.cl_no_class_today).isShown() && !page.findViewById(R.id.cvf_class_today).isShown());
        assertEquals(main.getString(R.string.growth_plan_no_task_hint),
                ((TextView) page.findViewById(R.id.tv_no_class_today)).getText().toString());
    }

    @Test
    public void aPlanIsEditedAndDeletedFromTodaysClass() throws Exception {
        MainActivity main = listeningPage("13828710005");
        View page = addMoonTales(main);
        // Edit class → the study time → 21:00 → confirm: today's class moves to 21:00.
        GrowthPlanSetActivity edit = editPlan(page);
        clickText(edit.findViewById(R.id.rv_date_time), "06:00-06:30");
        GrowthPlanSetTimeActivity time = flow.open(GrowthPlanSetTimeActivity.class);
        ((com.telbetia.sr.mobile.ui.view.WheelView.WheelView) time.findViewById(R.id.wv_hour)).setCurrentItem(21 - 6);
        AppFlow.idle();
        click(time.findViewById(R.id.tv_confirm));
        AppFlow.returnResult(time, edit);
        // The length stays 30 minutes, so the time runs 21:00-21:30.
        await("new study time", () -> reveal(edit.findViewById(R.id.rv_date_time), "21:00-21:30") != null);
        save(edit, "Moon Tales");
        await("today's class at 21:00", () -> "21:00".equals(
                ((TextView) page.findViewById(R.id.rv_today_class).findViewById(R.id.tv_start_time)).getText().toString()));

        // Edit class → Delete → confirm: no plan is left.
        GrowthPlanSetActivity again = editPlan(page);
        // On an existing plan's screen the toolbar's end item deletes the plan.
        click(again.findViewById(R.id.tv_toolbar_end));
        AppFlow.clickInDialog(again.getString(R.string.confirm));
        await("plan screen closed", again::isFinishing);
        await("no plan", () -> page.findViewById(R.id.cl_no_class_today).isShown() && !page.findViewById(R.id.cvf_class_today).isShown());
    }

    @Test
    public void allClassesListTodaysAndTheStudyHistoryListsThePlansClasses() throws Exception {
        MainActivity main = listeningPage("13828710006");
        View page = addPlan(main, "Word Garden");
        click(page.findViewById(R.id.ll_all_class));
        GrowthPlanAllClassActivity all = flow.open(GrowthPlanAllClassActivity.class);
        // The first day lists the album's three new words together.
        await("today's class", () -> reveal(all.findViewById(R.id.rv_schedule), "Word Garden1/2/3") != null);

        click(all.findViewById(R.id.tv_toolbar_end));
        GrowthPlanStudyHistoryActivity history = flow.open(GrowthPlanStudyHistoryActivity.class);
        await("the plan studied", () -> reveal(history.getWindow().getDecorView(), "Word Garden") != null);
        clickText(history, "Word Garden");
        GrowthPlanStudyDetailActivity detail = flow.open(GrowthPlanStudyDetailActivity.class);
        // Its classes: the first today, the last review 15 days later.
        java.time.LocalDate today = java.time.LocalDate.now();
        await("first class", () -> reveal(detail.getWindow().getDecorView(), today.toString()) != null);
        await("last review", () -> reveal(detail.getWindow().getDecorView(), today.plusDays(15).toString()) != null);
    }
}
