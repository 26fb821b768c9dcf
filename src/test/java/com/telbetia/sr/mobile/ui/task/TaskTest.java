/*
 * Exercises the study-task features on a robot: making tasks from the plan column, then listing,
 * completing, deleting and rescheduling them. It also covers the calendar and history screens, the
 * question about an overdue task, and the task alarm. Every test starts from studyTab. Tasks are
 * built through addPlan followed by addStudyTask, addReminderTask or openReminderTask. Each save
 * ends with a hint that closeHint taps away before home is awaited again. start shifts the default
 * time zone so local time is around ten in the morning, keeping the default next-hour start, a
 * time 20 minutes back and 21:30 all on today. Assertions read the app's views, Robolectric's
 * dialogs, toasts and alarm list, and the main looper.
 */
package com.telbetia.sr.mobile.ui.task;

import static com.telbetia.sr.mobile.AppFlow.await;
import static com.telbetia.sr.mobile.AppFlow.click;
import static com.telbetia.sr.mobile.AppFlow.clickText;
import static com.telbetia.sr.mobile.AppFlow.reveal;
import static com.telbetia.sr.mobile.AppFlow.texts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.viewpager.widget.ViewPager;

import com.telbetia.sr.mobile.AppFlow;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.content.obsalin.ObsaLinColumnInfoSpecialActivity;
import com.telbetia.sr.mobile.ui.home.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;
import java.util.stream.Collectors;

/**
 * Study → tasks: a study plan made from an album of the plan column, reminder and custom tasks,
 * the calendar and history, completing and deleting a task, and the task alarm.
 */
@RunWith(RobolectricTestRunner.class)
public class TaskTest {
    /** The name the app gives a study task of the album "Moon Tales". */
    static final String MOON_TASK = "学习《Moon Tales》";
    /**
     * Created in start after the zone shift, so the app runs under the morning clock from its
     * first step.
     */
    private AppFlow flow;
    /** The clock's time zone before the test, given back after it. */
    private final TimeZone zone = TimeZone.getDefault();

    @Before
    public void start() throws Exception {
        // The tasks' times (the next full hour, 21:30) are set on a morning clock, whatever the hour
        // the test runs at: the zone makes the local time 10:mm today.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", 10 - System.currentTimeMillis() / 3600000 % 24)));
        flow = new AppFlow();
    }

    @After
    public void stop() throws Exception {
        flow.close();
        // The default zone is a JVM-wide setting, so restoring it keeps the shift from reaching
        // later tests in the same run.
        TimeZone.setDefault(zone);
    }

    /** Home with the study robot, on its Study tab once the plan column has loaded. */
    private MainActivity studyTab(String phone) throws Exception {
        MainActivity main = flow.homeWithDevice(phone, "1228");
        ViewPager pager = main.findViewById(R.id.vp_main);
        // Four pager pages mean the robot's tabs are built; tapping Study before that could miss
        // the tab.
        await("study robot tabs", () -> pager.getAdapter().getCount() == 4);
        clickText(main, "Study");
        // findText looks for text already in the view tree, so this passes once the plan column's
        // content has arrived.
        await("plan column", () -> AppFlow.findText(main.getWindow().getDecorView(), "Study courses") != null);
        return main;
    }

    /** Add plan → the plan column's screen. */
    /** Taps the column's tab titled so, as a finger taps the tab strip (the grid of all tabs is shown only when expanded). */
    private static void tapTab(ObsaLinColumnInfoSpecialActivity column, String title) {
        com.google.android.material.tabs.TabLayout tabs = column.findViewById(R.id.tab_layout);
        // Searches every tab's view, shown or not, for the title and clicks the first match. If no
        // tab has it, throws an AssertionError naming the title.
        for (int i = 0; i < tabs.getTabCount(); i++) {
            View tab = tabs.getTabAt(i).view;
            if (AppFlow.findText(tab, title) != null) {
                click(tab);
                return;
            }
        }
        throw new AssertionError("tab \"" + title + "\" shown");
    }

    private ObsaLinColumnInfoSpecialActivity addPlan(MainActivity main) throws Exception {
        // With no task today the empty note adds one, else the list's trailing add row.
        clickText(main, main.getString(main.findViewById(R.id.cl_empty_plan).isShown() ? R.string.button_add_plan : R.string.add_task));
        ObsaLinColumnInfoSpecialActivity column = flow.open(ObsaLinColumnInfoSpecialActivity.class);
        // The album every study test uses; its row showing means the column's albums have loaded.
        await("albums", () -> reveal(column.getWindow().getDecorView(), "Moon Tales") != null);
        return column;
    }

    /** Add plan → the album's plus → add the study plan (the default: next full hour today). */
    private void addStudyTask(MainActivity main) throws Exception {
        ObsaLinColumnInfoSpecialActivity column = addPlan(main);
        View row = reveal(column.getWindow().getDecorView(), "Moon Tales");
        // Climbs from the title's view to the nearest ancestor holding the add button, the album's
        // row. If no ancestor has one, the climb fails once it passes the window's root.
        while (row.findViewById(R.id.iv_add_plan) == null) {
            row = (View) row.getParent();
        }
        click(row.findViewById(R.id.iv_add_plan));
        TaskAddOrModifyStudyActivity add = flow.open(TaskAddOrModifyStudyActivity.class);
        // Both the button and the album title are awaited, so confirm is never tapped before the
        // album's data is on screen.
        await("album shown", () -> add.findViewById(R.id.btn_confirm).isShown()
                && AppFlow.findText(add.getWindow().getDecorView(), "Moon Tales") != null);
        click(add.findViewById(R.id.btn_confirm));
        // Saved: the stand-in device reports no Wi-Fi, so a hint shows; closing it goes back home.
        closeHint(add.getString(R.string.device_wifi_unconnected_hint));
        // Saving returns home. Waiting for MainActivity to start again orders the list checks
        // after the save.
        flow.awaitStarted(MainActivity.class);
    }

    /** Waits for the app's hint with the message and closes it with a tap. */
    private static void closeHint(String message) throws InterruptedException {
        // The message is compared with the latest dialog's text. The tap then goes to that
        // dialog's fl_content view, which closes it.
        await("hint " + message, () -> message.equals(AppFlow.messageOf(ShadowDialog.getLatestDialog())));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.fl_content));
    }

    @Test
    public void studyPlanFromAnAlbumIsListedForToday() throws Exception {
        MainActivity main = studyTab("13828500001");
        addStudyTask(main);
        // The task's name is built from the album's name, in the form MOON_TASK holds.
        await("task listed today", () -> reveal(main.findViewById(R.id.rv_today_plan), MOON_TASK) != null);
        // its first lesson: the album's first of one course a day
        await("lesson shown", () -> reveal(main.findViewById(R.id.rv_today_plan), main.getString(R.string.course_num, "1")) != null);
    }

    /** Add plan → System task → the template → create: a reminder task of the template, next full hour today. */
    private void addReminderTask(MainActivity main, String template) throws Exception {
        // Create saves with the template's default time, the next full hour. On the morning clock,
        // say 10:20, that is 11:00 today.
        click(openReminderTask(main, template).findViewById(R.id.btn_create));
        closeHint(main.getString(R.string.device_wifi_unconnected_hint));
        flow.awaitStarted(MainActivity.class);
    }

    /** Add plan → System task → the template: the new reminder task's screen. */
    private TaskAddReminderActivity openReminderTask(MainActivity main, String template) throws Exception {
        ObsaLinColumnInfoSpecialActivity column = addPlan(main);
        // System tasks are on their own tab of the plan column, found by its title.
        tapTab(column, column.getString(R.string.system_task));
        await("templates", () -> reveal(column.getWindow().getDecorView(), template) != null);
        clickText(column, template);
        return flow.open(TaskAddReminderActivity.class);
    }

    /** The app's questions whether a task is completed, shown so far. */
    private static List<Dialog> taskQuestions(MainActivity main) {
        // Counts every dialog shown so far, open or dismissed, whose views contain the uncompleted
        // text. The size therefore counts questions asked, not questions now showing.
        return ShadowDialog.getShownDialogs().stream().filter(dialog -> reveal(dialog.getWindow().getDecorView(),
                main.getString(R.string.uncompleted)) != null).collect(Collectors.toList());
    }

    /**
     * A reminder task that started 20 minutes ago and is not done: the app asks once whether it is
     * completed, and again on no other screen; the main looper comes to rest. "Completed" completes it.
     */
    @Test
    public void overdueTaskIsAskedAboutOnce() throws Exception {
        MainActivity main = studyTab("13828500011");
        TaskAddReminderActivity add = openReminderTask(main, "Morning reading");
        // On the morning clock, 20 minutes back stays today: at 10:15 it gives 09:55, which
        // pickTime sets as hour item 3 and minute item 55.
        Calendar started = Calendar.getInstance();
        started.add(Calendar.MINUTE, -20);
        pickTime(add, started.get(Calendar.HOUR_OF_DAY), started.get(Calendar.MINUTE));
        click(add.findViewById(R.id.btn_create));
        // A start time already past makes the app ask right after Create, and exactly one question
        // must appear.
        await("asked", () -> taskQuestions(main).size() == 1);
        // Another screen fetches the day's tasks again: no second question.
        clickText(main, main.getString(R.string.button_all_plans));
        TaskCalendarActivity calendar = flow.open(TaskCalendarActivity.class);
        await("task in the calendar", () -> reveal(calendar.findViewById(R.id.rv_task), "Morning reading") != null);
        // After the calendar has fetched the day's tasks, running the looper must neither raise a
        // second question nor leave work that keeps re-posting itself.
        AppFlow.idle();
        assertTrue("main looper at rest", shadowOf(Looper.getMainLooper()).isIdle());
        assertEquals(1, taskQuestions(main).size());
        Dialog question = taskQuestions(main).get(0);
        assertTrue(question.isShowing());
        // Answered with the completed button. The toast confirms it, and the count staying 1 shows
        // that answering raised no new question.
        clickText(question.getWindow().getDecorView(), main.getString(R.string.completed));
        await("completed", () -> main.getString(R.string.task_task_completed).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, taskQuestions(main).size());
    }

    /**
     * The same overdue task, the app sent to the background (Home) right after Create: nothing asks
     * meanwhile and the main looper comes to rest; back in front, the screen shown asks once.
     */
    @Test
    public void overdueTaskInTheBackgroundIsAskedOnReturn() throws Exception {
        MainActivity main = studyTab("13828500012");
        TaskAddReminderActivity add = openReminderTask(main, "Morning reading");
        Calendar started = Calendar.getInstance();
        started.add(Calendar.MINUTE, -20);
        pickTime(add, started.get(Calendar.HOUR_OF_DAY), started.get(Calendar.MINUTE));
        click(add.findViewById(R.id.btn_create));
        // The process lifecycle is a LifecycleRegistry, so the test moves it to stopped by hand,
        // as the app going to the background would.
        LifecycleRegistry process = (LifecycleRegistry) ProcessLifecycleOwner.get().getLifecycle();
        process.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        try {
            long end = System.currentTimeMillis() + 10000;
            // Polls for up to 10 s until the controller's current tasks include the new one. The
            // main looper must come to rest on every round, so nothing keeps running while the app
            // is in the background.
            while (AppManager.getInstance().getTaskController().getCurrentTasks() == null
                    || AppManager.getInstance().getTaskController().getCurrentTasks().stream()
                    .noneMatch(task -> "Morning reading".equals(task.getTaskName()))) {
                assertTrue("task created", System.currentTimeMillis() < end);
                assertTrue("main looper at rest", rests());
                Thread.sleep(10);
            }
            // A further 200 ms for any late question, then the looper must still rest and no
            // question may have been shown.
            Thread.sleep(200);
            assertTrue("main looper at rest", rests());
            assertEquals(0, taskQuestions(main).size());
        } finally {
            // Resumed in finally, so a failed assertion does not leave the process stopped while
            // the test tears down.
            process.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
        }
        // back in front, on the screen the app opened after Create
        closeHint(main.getString(R.string.device_wifi_unconnected_hint));
        // flow.open picks up the MainActivity started after the hint closed, and the single
        // question must come with it.
        flow.open(MainActivity.class);
        await("asked", () -> taskQuestions(main).size() == 1);
    }

    /** Runs what the main looper has due, at most 10000 messages: whether it came to rest. */
    private static boolean rests() {
        org.robolectric.shadows.ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Runs one due message at a time, so a looper that keeps posting ends after 10000 steps
        // with false instead of hanging. isIdle looks only at messages due now, so delayed ones do
        // not count.
        for (int i = 0; i < 10000 && !looper.isIdle(); i++) {
            looper.runOneTask();
        }
        return looper.isIdle();
    }

    /** Taps the task in today's list and the menu's action. */
    private static void taskAction(MainActivity main, String task, String action) {
        // Tapping the row opens the task's action menu as a dialog, and the action is chosen there
        // by its text.
        clickText(main.findViewById(R.id.rv_today_plan), task);
        AppFlow.clickInDialog(action);
    }

    @Test
    public void reminderTaskIsCompletedFromTodaysList() throws Exception {
        MainActivity main = studyTab("13828500002");
        addReminderTask(main, "Morning reading");
        await("task listed today", () -> reveal(main.findViewById(R.id.rv_today_plan), "Morning reading") != null);
        taskAction(main, "Morning reading", main.getString(R.string.complete_task));
        await("task shown completed", () -> {
            // The row is searched again on every poll, because the list may rebind. A vanished row
            // gives false rather than an error, and the check waits for the completed mark to be
            // VISIBLE.
            View row = reveal(main.findViewById(R.id.rv_today_plan), "Morning reading");
            while (row != null && row.findViewById(R.id.iv_item_completed) == null) {
                row = (View) row.getParent();
            }
            return row != null && row.findViewById(R.id.iv_item_completed).getVisibility() == View.VISIBLE;
        });
    }

    @Test
    public void deletedTaskLeavesTodaysList() throws Exception {
        MainActivity main = studyTab("13828500003");
        addReminderTask(main, "Bedtime story");
        await("task listed today", () -> reveal(main.findViewById(R.id.rv_today_plan), "Bedtime story") != null);
        taskAction(main, "Bedtime story", main.getString(R.string.delete_task));
        // Delete asks for confirmation first, and the confirm button is found by its text.
        AppFlow.clickInDialog(main.getString(R.string.confirm));
        // No task left today: the empty plan's prompt shows in place of the list.
        await("task gone", () -> main.findViewById(R.id.cl_empty_plan).isShown() && !main.findViewById(R.id.rv_today_plan).isShown());
    }

    /** Today's tasks are the current device's: a second robot, bound and made current, has none. */
    @Test
    public void todaysTasksFollowTheCurrentDevice() throws Exception {
        MainActivity main = studyTab("13828500014");
        addReminderTask(main, "Morning reading");
        await("task listed today", () -> reveal(main.findViewById(R.id.rv_today_plan), "Morning reading") != null);
        // makeDevice takes the same argument as the first device. Binding the new device by its
        // code is expected to make it current, which the next wait checks by id.
        String second = flow.server.makeDevice("1228");
        flow.bindByCode(main, second, "Robot two");
        await("second robot current", () -> second.equals(AppManager.getInstance().getDeviceController().getCurrentDeviceId()));
        // Tapping Study again makes the page show today's list for the device now current.
        clickText(main, "Study");
        await("no task today", () -> main.findViewById(R.id.cl_empty_plan).isShown() && !main.findViewById(R.id.rv_today_plan).isShown());
    }

    /** Types the content on the input screen that the row opens and hands it back. */
    private void input(TaskAddCustomActivity add, int row, String text) throws Exception {
        // Indexes laid-out children of the list. customTaskIsListedForToday types the name into
        // row 0 and the reminder text into row 1.
        androidx.recyclerview.widget.RecyclerView rows = add.findViewById(R.id.recycler_view);
        click(rows.getChildAt(row));
        com.telbetia.sr.mobile.ui.shared.modify.InputContentActivity input =
                flow.open(com.telbetia.sr.mobile.ui.shared.modify.InputContentActivity.class);
        AppFlow.type(input, R.id.et_content, text);
        click(input.findViewById(R.id.tv_toolbar_end));
        AppFlow.returnResult(input, add);
    }

    @Test
    public void customTaskIsListedForToday() throws Exception {
        MainActivity main = studyTab("13828500004");
        ObsaLinColumnInfoSpecialActivity column = addPlan(main);
        tapTab(column, column.getString(R.string.custom_task));
        // The custom-task page's first row adds a task.
        CustomTaskFragment custom = null;
        // The last CustomTaskFragment found wins. With none, custom stays null and the next line
        // ends the test with an error.
        for (androidx.fragment.app.Fragment fragment : column.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof CustomTaskFragment) {
                custom = (CustomTaskFragment) fragment;
            }
        }
        // Row 0 of the custom-task page's list opens the add screen.
        androidx.recyclerview.widget.RecyclerView rows = custom.getView().findViewById(R.id.recycler_view);
        click(rows.getChildAt(0));
        TaskAddCustomActivity add = flow.open(TaskAddCustomActivity.class);
        input(add, 0, "Tidy the desk");
        input(add, 1, "Time to tidy your desk");
        click(add.findViewById(R.id.btn_create));
        closeHint(add.getString(R.string.device_wifi_unconnected_hint));
        flow.awaitStarted(MainActivity.class);
        await("task listed today", () -> reveal(main.findViewById(R.id.rv_today_plan), "Tidy the desk") != null);
    }

    @Test
    public void calendarShowsTheWeeksTasks() throws Exception {
        MainActivity main = studyTab("13828500005");
        addReminderTask(main, "Morning reading");
        clickText(main, main.getString(R.string.button_all_plans));
        TaskCalendarActivity calendar = flow.open(TaskCalendarActivity.class);
        await("task in the calendar", () -> reveal(calendar.findViewById(R.id.rv_task), "Morning reading") != null);
    }

    @Test
    public void taskStartTimeIsChangedFromTheCalendar() throws Exception {
        MainActivity main = studyTab("13828500006");
        addReminderTask(main, "Morning reading");
        clickText(main, main.getString(R.string.button_all_plans));
        TaskCalendarActivity calendar = flow.open(TaskCalendarActivity.class);
        await("task in the calendar", () -> reveal(calendar.findViewById(R.id.rv_task), "Morning reading") != null);
        clickText(calendar.findViewById(R.id.rv_task), "Morning reading");
        AppFlow.clickInDialog(calendar.getString(R.string.modify_task));
        TaskModifyStartTimeActivity modify = flow.open(TaskModifyStartTimeActivity.class);
        // On the hour wheel, 21 is item 15, since the wheel starts at 6. 21:30 stays today on the
        // morning clock.
        pickTime(modify, 21, 30);
        click(modify.findViewById(R.id.btn_create));
        closeHint(modify.getString(R.string.device_wifi_unconnected_hint));
        // Saving finishes the modify screen, and the calendar stays open beneath it while today's
        // list is checked.
        await("modify screen closed", modify::isFinishing);
        awaitListedAt2130(main, "Morning reading");
    }

    /** Set task time → the time on the wheels (hours from 6) → confirm. */
    private static void pickTime(android.app.Activity screen, int hour, int minute) {
        // The hour wheel starts at 6, so the item index is hour minus 6: 9 gives 3 and 21 gives
        // 15. Hours before 6 would give a negative index. The minute wheel starts at 0, so a
        // minute is its own index. The positive button applies both wheels.
        clickText(screen, screen.getString(R.string.set_task_time));
        android.app.Dialog wheels = ShadowDialog.getLatestDialog();
        ((com.telbetia.sr.mobile.ui.view.WheelView.WheelView) wheels.findViewById(R.id.wv_hour)).setCurrentItem(hour - 6);
        ((com.telbetia.sr.mobile.ui.view.WheelView.WheelView) wheels.findViewById(R.id.wv_minute)).setCurrentItem(minute);
        click(wheels.findViewById(R.id.btn_positive));
    }

    /** Today's list shows the task at 21:30. */
    private static void awaitListedAt2130(MainActivity main, String task) throws InterruptedException {
        await("listed at the new time", () -> {
            // Climbs from the task's name to the row holding tv_item_time and compares the text
            // exactly, so the app must show 21:30 in 24-hour form.
            View row = reveal(main.findViewById(R.id.rv_today_plan), task);
            while (row != null && row.findViewById(R.id.tv_item_time) == null) {
                row = (View) row.getParent();
            }
            return row != null && "21:30".equals(((android.widget.TextView) row.findViewById(R.id.tv_item_time)).getText().toString());
        });
    }

    @Test
    public void studyPlanTimeIsChangedFromTodaysList() throws Exception {
        MainActivity main = studyTab("13828500010");
        addStudyTask(main);
        await("task listed today", () -> reveal(main.findViewById(R.id.rv_today_plan), MOON_TASK) != null);
        taskAction(main, MOON_TASK, main.getString(R.string.modify_task));
        TaskAddOrModifyStudyActivity modify = flow.open(TaskAddOrModifyStudyActivity.class);
        // The screen is the one the study plan was made with, reopened for the existing task; only
        // its time is changed before confirm.
        await("album shown", () -> modify.findViewById(R.id.btn_confirm).isShown());
        pickTime(modify, 21, 30);
        click(modify.findViewById(R.id.btn_confirm));
        closeHint(modify.getString(R.string.device_wifi_unconnected_hint));
        await("modify screen closed", modify::isFinishing);
        awaitListedAt2130(main, MOON_TASK);
    }

    /** The task alarm the app has set (the system's alarm list), null when none. */
    private ShadowAlarmManager.ScheduledAlarm taskAlarm() {
        // peekNextScheduledAlarm gives the earliest alarm still scheduled, or null. Any alarm the
        // app sets is taken as the task alarm.
        return shadowOf(flow.app.getSystemService(AlarmManager.class)).peekNextScheduledAlarm();
    }

    @Test
    public void taskAlarmIsSetFifteenMinutesAfterStartUntilTheTaskIsDone() throws Exception {
        MainActivity main = studyTab("13828500007");
        addReminderTask(main, "Morning reading");
        await("alarm set", () -> taskAlarm() != null);
        ShadowAlarmManager.ScheduledAlarm alarm = taskAlarm();
        // The PendingIntent's shadow keeps the intent it wraps. The extras class loader must be
        // the one that loaded Task, so that the Parcelable in task_info can be rebuilt.
        Intent intent = shadowOf(alarm.operation).getSavedIntent();
        intent.setExtrasClassLoader(com.telbetia.sr.mobile.controller.task.Task.class.getClassLoader());
        com.telbetia.sr.mobile.controller.task.Task task = intent.getParcelableExtra("task_info");
        assertEquals("Morning reading", task.getTaskName());
        assertEquals(com.telbetia.sr.mobile.controller.task.TaskAlarmReceiver.class.getName(), intent.getComponent().getClassName());
        // The trigger is the task's start plus 15 minutes, 900000 ms: a start at 11:00 triggers at
        // 11:15.
        assertEquals(task.getStartTime().getTime() + 15 * 60 * 1000, alarm.getTriggerAtMs());
        // Going off before the task is due asks nothing and sets the alarm again.
        shadowOf(flow.app.getSystemService(AlarmManager.class)).fireAlarm(alarm);
        AppFlow.idle();
        // Only trigger times are compared, so the re-set alarm must keep the very same time, not
        // move to a later one.
        assertEquals(alarm.getTriggerAtMs(), taskAlarm().getTriggerAtMs());
        // Once the task is done no alarm is left.
        taskAction(main, "Morning reading", main.getString(R.string.complete_task));
        // Completing the task must leave the alarm list empty, which peekNextScheduledAlarm
        // reports as null.
        await("alarm cancelled", () -> taskAlarm() == null);
    }

    @Test
    public void studyHistoryListsTheAlbumBeingStudied() throws Exception {
        MainActivity main = studyTab("13828500008");
        addStudyTask(main);
        clickText(main, main.getString(R.string.button_all_plans));
        TaskCalendarActivity calendar = flow.open(TaskCalendarActivity.class);
        // The calendar's toolbar end button opens the study history.
        click(calendar.findViewById(R.id.tv_toolbar_end));
        StudyHistoryActivity history = flow.open(StudyHistoryActivity.class);
        await("album being studied", () -> reveal(history.getWindow().getDecorView(), "Moon Tales") != null);
    }

    @Test
    public void aTaskAtTheSameTimeReplacesTheOtherOnRemoveAndAdd() throws Exception {
        MainActivity main = studyTab("13828500009");
        addReminderTask(main, "Morning reading");
        // A second reminder at the same (default) time: the app names the conflicting task.
        ObsaLinColumnInfoSpecialActivity column = addPlan(main);
        tapTab(column, column.getString(R.string.system_task));
        await("templates", () -> reveal(column.getWindow().getDecorView(), "Bedtime story") != null);
        clickText(column, "Bedtime story");
        TaskAddReminderActivity add = flow.open(TaskAddReminderActivity.class);
        // Create is tapped with the default time unchanged, the same next full hour as the first
        // task, so the two collide.
        click(add.findViewById(R.id.btn_create));
        await("conflict named", () -> ShadowDialog.getLatestDialog() != null
                && reveal(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Morning reading") != null);
        // Remove-and-add drops the named task and saves the new one, and the usual hint follows
        // the save.
        AppFlow.clickInDialog(add.getString(R.string.remove_and_add));
        closeHint(add.getString(R.string.device_wifi_unconnected_hint));
        flow.awaitStarted(MainActivity.class);
        await("the new task listed", () -> reveal(main.findViewById(R.id.rv_today_plan), "Bedtime story") != null);
        // Checked once, with no wait, right after the new task shows: the old row must already be
        // gone by then.
        org.junit.Assert.assertNull("the other task removed", reveal(main.findViewById(R.id.rv_today_plan), "Morning reading"));
    }
}
