package com.telbetia.sr.mobile.ui.cw;

import static com.telbetia.sr.mobile.AppFlow.await;
import static com.telbetia.sr.mobile.AppFlow.click;
import static com.telbetia.sr.mobile.AppFlow.idle;
import static org.junit.Assert.assertFalse;

import androidx.viewpager.widget.ViewPager;

import com.telbetia.sr.mobile.AppFlow;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.home.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The child-watch robot's grow partner tab: what it offers for the robot's child. */
@RunWith(RobolectricTestRunner.class)
public class CwGrowPartnerTest {
    private AppFlow flow;

    @Before
    public void start() throws Exception {
        // Each test gets a new flow, and stop closes it even when the test fails.
        flow = new AppFlow();
    }

    @After
    public void stop() throws Exception {
        flow.close();
    }

    /** Home with the cw robot; Mine's tab loads the robot's family members, then the grow partner's tab. */
    private MainActivity growPartner(String phone) throws Exception {
        MainActivity main = flow.homeWithScannedDevice(phone, "1196");
        ViewPager pager = main.findViewById(R.id.vp_main);
        // The tab views are clicked only once the pager's adapter reports all three pages.
        await("three tabs", () -> pager.getAdapter().getCount() == 3);
        click(main.findViewById(R.id.vg_three));
        // Mine's tab is opened first so the robot's family members load. The grow partner tab is
        // opened only once that list is non-empty, because an empty list counts as not loaded yet.
        await("the robot's child known", () -> AppManager.getInstance().getCwController().getSubUsersLiveData().getValue() != null
                && !AppManager.getInstance().getCwController().getSubUsersLiveData().getValue().isEmpty());
        click(main.findViewById(R.id.vg_two));
        return main;
    }

    /** Grow partner → capacity assessment: the screen opens for the robot's child (it closed at once without one). */
    @Test
    public void capacityAssessmentOpensForTheChild() throws Exception {
        MainActivity main = growPartner("13829000201");
        click(main.findViewById(R.id.cl_ability_checklist));
        CapacityAssessmentActivity screen = flow.open(CapacityAssessmentActivity.class);
        idle();
        // After idle the screen has run its start, so a screen that closed itself already reports
        // finishing here.
        assertFalse(screen.isFinishing());
    }

    /** Grow partner → parenting checklist: the screen opens for the robot's child. */
    @Test
    public void parentingChecklistOpensForTheChild() throws Exception {
        MainActivity main = growPartner("13829000202");
        click(main.findViewById(R.id.cl_parenting_must_do_list));
        ParentingChecklistActivity screen = flow.open(ParentingChecklistActivity.class);
        idle();
        assertFalse(screen.isFinishing());
    }
}
