/*
 * Opens recite items from the device page of a home bound to a device of product "1201". The
 * report test reads the web view's address directly after the screen opens, with no wait. The
 * grade test waits until loading has stopped with an empty list, then requires that no dialog of
 * the grade screen is still open.
 */
package com.telbetia.sr.mobile.ui.device.recite;

import static com.telbetia.sr.mobile.AppFlow.await;
import static com.telbetia.sr.mobile.AppFlow.clickText;
import static com.telbetia.sr.mobile.AppFlow.messageOf;
import static com.telbetia.sr.mobile.AppFlow.reveal;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.tencent.smtt.sdk.WebView;
import com.telbetia.sr.mobile.AppFlow;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.ui.home.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The device's recite reports, from the device page's "Recite report" and "Poem grades" items. */
@RunWith(RobolectricTestRunner.class)
public class DeviceReciteTest {
    private AppFlow flow;

    @Before
    public void start() throws Exception {
        flow = new AppFlow();
    }

    @After
    public void stop() throws Exception {
        flow.close();
    }

    /** "Recite report": the report page is loaded into the screen's web view. */
    @Test
    public void theReciteReportPageIsLoaded() throws Exception {
        // Each test signs in with its own phone number, so the two don't share one account's
        // server state.
        MainActivity main = flow.homeWithDevice("13826000501", "1201");
        await("device page", () -> reveal(main.getWindow().getDecorView(), "Recite report") != null);
        clickText(main, "Recite report");
        DeviceReciteReportActivity report = flow.open(DeviceReciteReportActivity.class);
        WebView web = report.findViewById(R.id.wv_report);
        // Checked at once after open, so the address must already be set when the activity has
        // started. String.valueOf turns a null URL into "null", so a missing address fails the
        // assertion instead of throwing.
        assertEquals("https://report.example/h5_picturebook_cn_learn/index.html", String.valueOf(web.getUrl()));
    }

    /** "Poem grades" shows on the device page and opens the device's grade list, which loads (none recited yet). */
    @Test
    public void thePoemGradesOpenFromTheirItem() throws Exception {
        MainActivity main = flow.homeWithDevice("13826000502", "1201");
        await("device page", () -> reveal(main.getWindow().getDecorView(), "Poem grades") != null);
        clickText(main, "Poem grades");
        RecitePoemGradeListActivity grades = flow.open(RecitePoemGradeListActivity.class);
        SwipeRefreshLayout refresh = grades.findViewById(R.id.swipe_refresh_layout);
        // Both conditions together mean the load finished and came back with no grades. A refresh
        // still running, or a filled list, keeps the wait polling.
        await("grades loaded", () -> !refresh.isRefreshing() && grades.findViewById(R.id.ll_empty).getVisibility() == android.view.View.VISIBLE);
        // getShownDialogs holds every dialog shown so far. Only one that belongs to the grade
        // screen and is still open fails, with its message as the failure text.
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertTrue(messageOf(dialog), dialog.getOwnerActivity() != grades || !dialog.isShowing());
        }
    }
}
