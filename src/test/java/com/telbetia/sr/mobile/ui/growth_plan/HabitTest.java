package com.telbetia.sr.mobile.ui.growth_plan;

import static com.telbetia.sr.mobile.AppFlow.await;
import static com.telbetia.sr.mobile.AppFlow.click;
import static com.telbetia.sr.mobile.AppFlow.clickText;
import static com.telbetia.sr.mobile.AppFlow.reveal;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import com.telbetia.sr.mobile.AppFlow;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.ui.home.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Growth → habits: a habit made from a template, with a reminder time, is listed for the day. */
@RunWith(RobolectricTestRunner.class)
public class HabitTest {
    private AppFlow flow;

    /**
     * Each test gets its own AppFlow, closed after it, so no signed-in account or open screen
     * carries into the next test.
     */
    @Before
    public void start() throws Exception {
        flow = new AppFlow();
    }

    @After
    public void stop() throws Exception {
        flow.close();
    }

    /** Taps the habit page's tab on the growth plan's tab strip, as a finger does. */
    private static void habitTab(MainActivity main) {
        // The tab is found by its text, not by its position, so a change in the tabs' order does
        // not move the tap.
        com.google.android.material.tabs.TabLayout tabs = main.findViewById(R.id.tl_growth_plan);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if (AppFlow.findText(tabs.getTabAt(i).view, main.getString(R.string.growth_plan_habit)) != null) {
                click(tabs.getTabAt(i).view);
                return;
            }
        }
        // Reached only when no tab carries the habit page's title.
        throw new AssertionError("habit tab shown");
    }

    @Test
    public void habitFromTemplateIsListedForToday() throws Exception {
        MainActivity main = flow.homeWithDevice("13828000031", "1228");
        ViewPager pager = main.findViewById(R.id.vp_main);
        // The Growth tab is tapped only once the pager holds all four pages, since its text is not
        // there before.
        await("study robot tabs", () -> pager.getAdapter().getCount() == 4);
        clickText(main, "Growth");
        habitTab(main);
        click(main.findViewById(R.id.cvf_add_habit));
        HabitActivity habits = flow.open(HabitActivity.class);
        await("templates", () -> reveal(habits.getWindow().getDecorView(), "Morning walk") != null);
        clickText(habits, "Morning walk");

        // Only the intent is waited for; the screen is built from it here, so it reads the same
        // extras the app sent.
        Intent setIntent = flow.awaitStarted(HabitSetActivity.class);
        HabitSetActivity set = org.robolectric.Robolectric.buildActivity(HabitSetActivity.class, setIntent).setup().get();
        clickText(set, set.getString(R.string.add_habit_remind_time));
        Intent timeIntent = flow.awaitStarted(HabitSetTimeActivity.class);
        HabitSetTimeActivity time = org.robolectric.Robolectric.buildActivity(HabitSetTimeActivity.class, timeIntent).setup().get();
        // A new reminder time repeats on every weekday, so today is among them.
        click(time.findViewById(R.id.tv_confirm));
        // The time screen's result goes back to the habit screen, as the system hands it on.
        shadowOf(set).receiveResult(timeIntent, shadowOf(time).getResultCode(), shadowOf(time).getResultIntent());
        // Lets the returned time reach the habit screen before it is confirmed.
        AppFlow.idle();
        click(set.findViewById(R.id.tv_confirm_add));
        // The habit screen finishes only once the habit is saved.
        await("saved", set::isFinishing);

        // The habits screen lists it among the account's habits.
        click(main.findViewById(R.id.cvf_add_habit));
        HabitActivity again = flow.open(HabitActivity.class);
        await("habit listed", () -> reveal(again.findViewById(R.id.rv_my_habits), "Morning walk") != null);
        // Opened again, the habit page lists it among today's habits.
        flow.restartApp();
        MainActivity later = flow.signInAndOpenHome("13828000031", "abc12345");
        ViewPager laterPager = later.findViewById(R.id.vp_main);
        await("study robot tabs", () -> laterPager.getAdapter().getCount() == 4);
        clickText(later, "Growth");
        habitTab(later);
        // This is the day's list, rv_habits, not the account's list, rv_my_habits, checked above.
        await("habit listed for today", () -> reveal(later.findViewById(R.id.rv_habits), "Morning walk") != null);
    }
}
