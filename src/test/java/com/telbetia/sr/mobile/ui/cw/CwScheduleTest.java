package com.telbetia.sr.mobile.ui.cw;

import static com.telbetia.sr.mobile.AppFlow.await;
import static com.telbetia.sr.mobile.AppFlow.click;
import static com.telbetia.sr.mobile.AppFlow.clickText;
import static com.telbetia.sr.mobile.AppFlow.idle;
import static com.telbetia.sr.mobile.AppFlow.texts;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.telbetia.sr.mobile.AppFlow;
import com.telbetia.sr.mobile.R;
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
        await("three tabs", () -> pager.getAdapter().getCount() == 3);
        pager.setCurrentItem(1);
        idle();
        click(main.findViewById(R.id.tv_more_task));
        return flow.open(MobileScheduleHomeActivity.class);
    }

    /**
     * Schedule home (no schedule yet) → add smart schedule → smart remind → Homework → time 23:59 →
     * add: the robot keeps the reminder and the schedule home lists it for today.
     */
    @Test
    public void anAddedReminderIsListedForToday() throws Exception {
        MobileScheduleHomeActivity home = scheduleHome("13829500301");
        await("no schedule yet", () -> home.findViewById(R.id.cl_no_schedule).isShown());
        ViewPager tabs = home.findViewById(R.id.view_pager);
        tabs.setCurrentItem(1);
        idle();
        click(home.findViewById(R.id.cl_smart_remind));
        SmartReminderListActivity reminders = flow.open(SmartReminderListActivity.class);
        await("reminder kinds", () -> texts(reminders.getWindow().getDecorView()).contains("Homework"));
        clickText(reminders, "Homework");
        CreateOrEditMobileScheduleActivity editor = flow.open(CreateOrEditMobileScheduleActivity.class);
        click(editor.findViewById(R.id.layout_time));
        DialogFragment picker = null;
        for (Fragment fragment : editor.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DialogFragment) {
                picker = (DialogFragment) fragment;
            }
        }
        View time = picker.getDialog().getWindow().getDecorView();
        ((WheelView) time.findViewById(R.id.wv_hour)).setCurrentItem(23);
        ((WheelView) time.findViewById(R.id.wv_minute)).setCurrentItem(59);
        click(time.findViewById(R.id.tv_confirm));
        click(editor.findViewById(R.id.btn_save));

        MobileScheduleHomeActivity listed = flow.open(MobileScheduleHomeActivity.class);
        await("reminder listed", () -> texts(listed.getWindow().getDecorView()).contains("Homework")
                && listed.findViewById(R.id.rv_schedule).isShown());
        assertTrue(texts(listed.getWindow().getDecorView()).contains("23:59"));
    }
}
