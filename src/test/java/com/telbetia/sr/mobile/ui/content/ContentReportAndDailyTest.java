/*
 * Checks two screens reached from a reading robot's home. The report screen takes a single from a
 * Discover album and a reason before it lets Submit through. The daily-recommend tabs each label
 * their own day. openReport signs in with the robot, opens the "Moon Tales" album and chooses
 * Reported content from the toolbar menu. The tests then drive the single and reason pickers,
 * which are dialogs confirmed with tv_item_positive. shows searches an activity's whole window for
 * a piece of text.
 */
package com.telbetia.sr.mobile.ui.content;

import static com.telbetia.sr.mobile.AppFlow.await;
import static com.telbetia.sr.mobile.AppFlow.click;
import static com.telbetia.sr.mobile.AppFlow.clickInDialog;
import static com.telbetia.sr.mobile.AppFlow.clickText;
import static com.telbetia.sr.mobile.AppFlow.reveal;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.telbetia.sr.mobile.AppFlow;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.ui.content.obsalin.ObsaLinAlbumActivity;
import com.telbetia.sr.mobile.ui.content.obsalin.ObsaLinRecommendToDeviceActivity;
import com.telbetia.sr.mobile.ui.home.MainActivity;

import java.time.LocalDate;
import java.time.ZoneOffset;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** A reading robot's (1216) content: a report needs its reason; each daily-recommend day shows its date. */
@RunWith(RobolectricTestRunner.class)
public class ContentReportAndDailyTest {
    /**
     * Created anew before each test and closed after it.
     */
    private AppFlow flow;

    @Before
    public void start() throws Exception {
        flow = new AppFlow();
    }

    @After
    public void stop() throws Exception {
        flow.close();
    }

    /**
     * True when the text appears anywhere under the activity's decor view.
     */
    private static boolean shows(Activity activity, String text) {
        return reveal(activity.getWindow().getDecorView(), text) != null;
    }

    /** Album → report: the reported-content screen of a Discover album. */
    private ContentReportedActivity openReport(String phone) throws Exception {
        MainActivity main = flow.homeWithDevice(phone, "1216");
        await("albums on Discover", () -> shows(main, "Moon Tales"));
        clickText(main, "Moon Tales");
        ObsaLinAlbumActivity album = flow.open(ObsaLinAlbumActivity.class);
        await("album loaded", () -> shows(album, "The Sleepy Moon"));
        // The toolbar's first right-hand icon opens a menu dialog, and Reported content is picked
        // from it.
        click(album.findViewById(R.id.iv_toolbar_right_square_1));
        clickInDialog(album.getString(R.string.reported_content));
        ContentReportedActivity report = flow.open(ContentReportedActivity.class);
        return report;
    }

    /** Album → report → a single chosen: Submit stays off until a reason is picked. */
    @Test
    public void aReportIsRefusedUntilAReasonIsPicked() throws Exception {
        ContentReportedActivity report = openReport("13839000501");
        click(report.findViewById(R.id.layout_reported_content));
        // The singles list is filled asynchronously, so the test waits until the showing dialog
        // holds "Moon and Stars".
        await("the album's singles offered", () -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog != null && dialog.isShowing() && reveal(dialog.getWindow().getDecorView(), "Moon and Stars") != null;
        });
        clickInDialog("Moon and Stars");
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_item_positive));

        TextView reason = report.findViewById(R.id.tv_reported_reason);
        // The reason still shows the plz_select placeholder, and the assertion message prints the
        // actual text if it does not.
        assertTrue(reason.getText().toString(), reason.getText().toString().equals(report.getString(R.string.plz_select)));
        assertFalse("no reason: Submit is off", report.findViewById(R.id.tv_commit).isEnabled());

        click(report.findViewById(R.id.layout_reported_reason));
        clickInDialog(report.getString(R.string.reported_reason_3));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_item_positive));
        // Submit turns on as soon as a reason is confirmed.
        assertTrue(report.findViewById(R.id.tv_commit).isEnabled());
        click(report.findViewById(R.id.tv_commit));
        // The screen closing is taken as the sign that the report was accepted.
        await("report sent and the screen closed", report::isFinishing);
    }

    /** The reason picker opened again and confirmed at once keeps the reason picked before, the last of the list. */
    @Test
    public void aPickedReasonStaysWhenThePickerIsConfirmedAgain() throws Exception {
        ContentReportedActivity report = openReport("13839000502");
        // Per this test's own description, reported_reason_13 is the last reason in the picker.
        String last = report.getString(R.string.reported_reason_13);
        click(report.findViewById(R.id.layout_reported_reason));
        clickInDialog(last);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_item_positive));

        click(report.findViewById(R.id.layout_reported_reason));
        // The picker is confirmed without a new tap, so the earlier choice must be the one still
        // selected.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_item_positive));
        assertEquals(last, ((TextView) report.findViewById(R.id.tv_reported_reason)).getText().toString());
    }

    /** Mine → Daily recommend: each day's tab shows that day's date. */
    @Test
    public void eachDayTabShowsItsOwnDate() throws Exception {
        MainActivity main = flow.homeWithDevice("13839000601", "1216");
        clickText(main, "Daily recommend");
        ObsaLinRecommendToDeviceActivity daily = flow.open(ObsaLinRecommendToDeviceActivity.class);
        TabLayout tabs = daily.findViewById(R.id.tab_layout);
        // Tab i shows today plus (i − count + 1) days in UTC, so the last tab is today. With 7
        // tabs, tab 0 is six days back; a day of month 5 is written "05".
        LocalDate today = LocalDate.now(ZoneOffset.UTC);
        int count = tabs.getTabCount();
        for (int i = 0; i < count; i++) {
            String day = String.format("%02d", today.plusDays(i - count + 1).getDayOfMonth());
            TextView dayText = tabs.getTabAt(i).getCustomView().findViewById(R.id.tv_item_day);
            // Each tab's day text is awaited on its own because the tabs are filled
            // asynchronously.
            await("tab " + i + " shows " + day, () -> day.equals(dayText.getText().toString()));
        }
    }
}
