package com.telbetia.sr.mobile.ui.cw;

import static com.telbetia.sr.mobile.AppFlow.await;
import static com.telbetia.sr.mobile.AppFlow.click;
import static com.telbetia.sr.mobile.AppFlow.clickInDialog;
import static com.telbetia.sr.mobile.AppFlow.clickText;
import static com.telbetia.sr.mobile.AppFlow.idle;
import static com.telbetia.sr.mobile.AppFlow.texts;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.telbetia.sr.mobile.AppFlow;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.home.MainActivity;
import com.telbetia.sr.mobile.ui.view.WheelView.WheelView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The child-watch robot's schedules and reminders, from the grow partner tab. */
@RunWith(RobolectricTestRunner.class)
public class CwScheduleTest {
    private AppFlow flow;

    @Before
    public void start() throws Exception {
        flow = new AppFlow();
    }

    @After
    public void stop() throws Exception {
        flow.close();
    }

    /** Home with the robot → grow partner tab → more tasks: the robot's schedule home. */
    private MobileScheduleHomeActivity scheduleHome(String phone) throws Exception {
        MainActivity main = flow.homeWithScannedDevice(phone, "1196");
        ViewPager pager = main.findViewById(R.id.vp_main);
        // The tab views are clicked only once the pager's adapter reports three pages.
        await("three tabs", () -> pager.getAdapter().getCount() == 3);
        click(main.findViewById(R.id.vg_two));
        click(main.findViewById(R.id.tv_more_task));
        return flow.open(MobileScheduleHomeActivity.class);
    }

    /**
     * Schedule home → add smart schedule → smart remind → Homework → a time (hour, minute) → add;
     * answers the shown dialog with the given text first when one is given. The schedule home
     * that opens after the save.
     */
    private MobileScheduleHomeActivity addHomework(String phone, int hour, int minute, String answer) throws Exception {
        MobileScheduleHomeActivity home = scheduleHome(phone);
        await("no schedule yet", () -> home.findViewById(R.id.cl_no_schedule).isShown());
        // This clicks the second tab. getTabAt gives null for a missing index, and the click then
        // throws.
        click(((com.google.android.material.tabs.TabLayout) home.findViewById(R.id.tab_layout)).getTabAt(1).view);
        click(home.findViewById(R.id.cl_smart_remind));
        SmartReminderListActivity reminders = flow.open(SmartReminderListActivity.class);
        await("reminder kinds", () -> texts(reminders.getWindow().getDecorView()).contains("Homework"));
        clickText(reminders, "Homework");
        CreateOrEditMobileScheduleActivity editor = flow.open(CreateOrEditMobileScheduleActivity.class);
        click(editor.findViewById(R.id.layout_time));
        DialogFragment picker = null;
        // The last dialog fragment is taken as the time picker. With none, the getDialog call
        // below throws.
        for (Fragment fragment : editor.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DialogFragment) {
                picker = (DialogFragment) fragment;
            }
        }
        View time = picker.getDialog().getWindow().getDecorView();
        ((WheelView) time.findViewById(R.id.wv_hour)).setCurrentItem(hour);
        ((WheelView) time.findViewById(R.id.wv_minute)).setCurrentItem(minute);
        click(time.findViewById(R.id.tv_confirm));
        // A time that has passed today (00:00) has passed once the app's clock has left its minute.
        while (answer != null && minuteOfDay() <= hour * 60 + minute) {
            Thread.sleep(1000);
        }
        // The save follows the wait, so the editor sees the time as passed and shows the dialog
        // that answer confirms.
        click(editor.findViewById(R.id.btn_save));
        if (answer != null) {
            clickInDialog(answer);
        }
        // Saving opens a new schedule home, which is the one checked and returned.
        MobileScheduleHomeActivity listed = flow.open(MobileScheduleHomeActivity.class);
        await("reminder listed", () -> texts(listed.getWindow().getDecorView()).contains("Homework")
                && listed.findViewById(R.id.rv_schedule).isShown());
        return listed;
    }

    /**
     * Schedule home (no schedule yet) → add smart schedule → smart remind → Homework → time 23:59 →
     * add: the robot keeps the reminder and the schedule home lists it for today.
     */
    @Test
    public void anAddedReminderIsListedForToday() throws Exception {
        MobileScheduleHomeActivity listed = addHomework("13829500301", 23, 59, null);
        // 23:59 is no earlier than any minute of the day, so no dialog is shown and none is
        // answered.
        assertTrue(texts(listed.getWindow().getDecorView()).contains("23:59"));
    }

    /**
     * A reminder at 00:00, a time already past today on a day it repeats: the editor says it runs
     * next time, and "confirm add" saves it anyway.
     */
    @Test
    public void aReminderForAPassedTimeIsAddedAfterConfirming() throws Exception {
        // The button text comes from the app's resources, so it matches the dialog's button in the
        // current locale.
        MobileScheduleHomeActivity listed = addHomework("13829500302", 0, 0, flow.app.getString(R.string.confirm_add));
        assertTrue(texts(listed.getWindow().getDecorView()).contains("00:00"));
    }

    /** A listed reminder → its menu → delete task: the robot drops it and the list is empty again. */
    @Test
    public void aDeletedReminderLeavesTheList() throws Exception {
        MobileScheduleHomeActivity listed = addHomework("13829500303", 23, 59, null);
        RecyclerView list = listed.findViewById(R.id.rv_schedule);
        // Row 0 exists because addHomework waited for the list to show the reminder.
        click(list.getChildAt(0).findViewById(R.id.iv_more));
        clickInDialog(listed.getString(R.string.delete_task));
        await("no schedule", () -> listed.findViewById(R.id.cl_no_schedule).isShown());
    }

    /** A listed reminder's switch → off: the robot keeps it switched off and the switch shows off. */
    @Test
    public void aReminderIsSwitchedOff() throws Exception {
        MobileScheduleHomeActivity listed = addHomework("13829500304", 23, 59, null);
        RecyclerView list = listed.findViewById(R.id.rv_schedule);
        View toggle = list.getChildAt(0).findViewById(R.id.iv_switch);
        // A newly added reminder starts switched on, which the switch shows as selected.
        assertTrue(toggle.isSelected());
        click(toggle);
        // The switch is read again from row 0 rather than through toggle, so a row the list has
        // rebound is still checked.
        await("switched off", () -> !list.getChildAt(0).findViewById(R.id.iv_switch).isSelected());
    }

    /** The minute of the day on the clock that the schedule editor reads. */
    private static int minuteOfDay() {
        java.util.Calendar now = java.util.Calendar.getInstance();
        // The app's clock from the shared-prefs controller is used, not the system's, so the wait
        // uses the same time as the editor. The hour and minute follow the default time zone.
        now.setTimeInMillis(AppManager.getInstance().getSharedPrefsController().getCurrentTimeMillis());
        // For example, 13:45 gives 13 * 60 + 45 = 825.
        return now.get(java.util.Calendar.HOUR_OF_DAY) * 60 + now.get(java.util.Calendar.MINUTE);
    }

    /** The shown dialog fragment of the screen (a bottom picker). */
    private static View picker(androidx.fragment.app.FragmentActivity screen) {
        DialogFragment picker = null;
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DialogFragment) {
                picker = (DialogFragment) fragment;
            }
        }
        // With no dialog fragment shown, this throws.
        return picker.getDialog().getWindow().getDecorView();
    }

    /**
     * Guard home → map → create: the robot maps the home (the map home opens); then guard home →
     * patrol task → time 22:00–23:59 (an end that no time of day has passed, so the editor asks
     * nothing at any hour) → location: the whole house → add: the robot keeps a patrol of the
     * whole house on its map and the schedule home lists it.
     */
    @Test
    public void aPatrolOfTheWholeHouseIsAddedOnceTheMapIsMade() throws Exception {
        View guardHome = CwRoomMapTest.createMap(flow, "13829500305");
        // Opening the creation screen and then the map home waits until the robot has made the
        // map, so the patrol can use it.
        flow.open(RoomMapCreationActivity.class);
        flow.open(RoomMapHomeActivity.class);

        // The guard home view returned by createMap is still part of the main screen, under the
        // map screens.
        click(guardHome.findViewById(R.id.tv_patrol_task));
        CreateOrEditMobileScheduleActivity editor = flow.open(CreateOrEditMobileScheduleActivity.class);
        click(editor.findViewById(R.id.layout_time));
        View time = picker(editor);
        ((WheelView) time.findViewById(R.id.wv_start_hour)).setCurrentItem(22);
        ((WheelView) time.findViewById(R.id.wv_start_minute)).setCurrentItem(0);
        ((WheelView) time.findViewById(R.id.wv_end_hour)).setCurrentItem(23);
        ((WheelView) time.findViewById(R.id.wv_end_minute)).setCurrentItem(59);
        click(time.findViewById(R.id.tv_confirm));
        click(editor.findViewById(R.id.tv_location));
        // This picks the whole-house option from the location dialog.
        clickInDialog(editor.getString(R.string.find_in_whole_house));
        click(editor.findViewById(R.id.btn_save));

        MobileScheduleHomeActivity listed = flow.open(MobileScheduleHomeActivity.class);
        // A patrol task is listed as "Patrol guard".
        await("patrol listed", () -> texts(listed.getWindow().getDecorView()).contains("Patrol guard")
                && listed.findViewById(R.id.rv_schedule).isShown());
    }
}
