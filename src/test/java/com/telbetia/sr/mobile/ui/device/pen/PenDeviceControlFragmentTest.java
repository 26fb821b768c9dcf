package com.telbetia.sr.mobile.ui.device.pen;

import com.telbetia.sr.mobile.AppFlow;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The pen-control tab as the home pager sets it up. */
@RunWith(RobolectricTestRunner.class)
public class PenDeviceControlFragmentTest {
    private AppFlow flow;

    @Before
    public void start() throws Exception {
        flow = new AppFlow();
    }

    @After
    public void stop() throws Exception {
        flow.close();
    }

    /** The pager marks the tab visible before the fragment has a view: nothing is sent to the page yet, and nothing breaks. */
    @Test
    public void beingMadeVisibleBeforeItsViewExistsIsHarmless() {
        // The fragment is never attached to an activity. The call must return with neither a view
        // nor a host, and any exception fails the test.
        new PenDeviceControlFragment().setUserVisibleHint(true);
    }
}
