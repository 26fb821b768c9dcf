/*
 * Opens the home screen for a device with code 1252 under another phone number and waits for three
 * tabs. It then selects index 0 and checks that the report web view on that page has been given a
 * page with the report path.
 */
package com.telbetia.sr.mobile.ui.s02;

import static com.telbetia.sr.mobile.AppFlow.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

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

/** The S02 study report tab: built under its toolbar, its page loaded into the web view. */
@RunWith(RobolectricTestRunner.class)
public class S02Test {
    private AppFlow flow;

    @Before
    public void start() throws Exception {
        flow = new AppFlow();
    }

    @After
    public void stop() throws Exception {
        flow.close();
    }

    @Test
    public void theReportTabLoadsItsPage() throws Exception {
        MainActivity main = flow.homeWithDevice("13831000101", "1252");
        ViewPager pager = main.findViewById(R.id.vp_main);
        await("study pad tabs", () -> pager.getAdapter().getCount() == 3);
        // Index 0 is the report tab; S02NewWordsTest uses index 1 of the same pager.
        pager.setCurrentItem(0);
        AppFlow.idle();
        WebView report = main.findViewById(R.id.wv_report);
        assertNotNull(report);
        await("report page", () -> report.getUrl() != null);
        // Only the path of the loaded URL is compared, so the host and query may differ.
        assertEquals("/vnxt/h5_d1_study_report/", android.net.Uri.parse(report.getUrl()).getPath());
    }
}
