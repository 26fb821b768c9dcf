/*
 * Opens the recharge screen from the device page of a bound device, and checks only that its web
 * view was given the recharge page address. The test waits for the "Data recharge" text to appear
 * before clicking it.
 */
package com.telbetia.sr.mobile.ui.j20;

import static com.telbetia.sr.mobile.AppFlow.await;
import static com.telbetia.sr.mobile.AppFlow.clickText;
import static com.telbetia.sr.mobile.AppFlow.reveal;
import static org.junit.Assert.assertTrue;

import com.tencent.smtt.sdk.WebView;

import com.telbetia.sr.mobile.AppFlow;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.ui.home.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Data recharge, from the device page's "Data recharge" item: the recharge page is loaded. */
@RunWith(RobolectricTestRunner.class)
public class J20RechargeDataTest {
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
    public void theRechargePageIsLoaded() throws Exception {
        MainActivity main = flow.homeWithDevice("13826000301", "1201");
        await("device page", () -> reveal(main.getWindow().getDecorView(), "Data recharge") != null);
        clickText(main, "Data recharge");
        J20RechargeDataActivity page = flow.open(J20RechargeDataActivity.class);
        WebView web = page.findViewById(R.id.web_view);
        // String.valueOf turns a null URL into "null", so the check fails with a message showing
        // the value rather than a NullPointerException.
        String url = String.valueOf(web.getUrl());
        // Only the prefix is compared, so any query string after the page path is accepted.
        assertTrue(url, url.startsWith("https://h5.example/vnxt/h5_j20_growth_report/j20_recaharge_data.html"));
    }
}
