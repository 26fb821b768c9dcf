package com.telbetia.sr.mobile.ui.j20;

import static com.telbetia.sr.mobile.AppFlow.await;
import static com.telbetia.sr.mobile.AppFlow.click;
import static com.telbetia.sr.mobile.AppFlow.clickText;
import static com.telbetia.sr.mobile.AppFlow.reveal;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.telbetia.sr.mobile.AppFlow;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.home.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.DayOfWeek;
import java.time.LocalDate;

/** The J20 home's growth report and mood calendar, made from what the child said to the J20. */
@RunWith(RobolectricTestRunner.class)
public class J20GrowthReportTest {
    private AppFlow flow;

    @Before
    public void start() throws Exception {
        flow = new AppFlow();
    }

    @After
    public void stop() throws Exception {
        flow.close();
    }

    /** The child says something to the J20 on the day (as the device reports it, through the stand-in's path). */
    private static void childSays(String deviceId, String words, LocalDate day) throws Exception {
        // The day prints as ISO year-month-day, which puts the talk on that day rather than today;
        // the words are URL-encoded.
        try (InputStream ignored = new URL(System.getProperty("sr.server") + "/standin/j20_heard?device_id=" + deviceId
                + "&text=" + URLEncoder.encode(words, StandardCharsets.UTF_8) + "&date=" + day).openStream()) {
            // the J20 hears
        }
    }

    /** A day of the week the calendar shows (on a Monday the week before), up to today. */
    private static LocalDate shownDay() {
        LocalDate today = LocalDate.now();
        // Never returns a future day; a Monday gives the Sunday before it.
        return today.getDayOfWeek() == DayOfWeek.MONDAY ? today.minusDays(1) : today;
    }

    /** The J20 is bound, the child talks to it, and the parent opens the app again. */
    private MainActivity homeAfterTalks(String phone, LocalDate day, String... words) throws Exception {
        flow.homeWithDevice(phone, "1235");
        String deviceId = AppManager.getInstance().getDeviceController().getCurrentDeviceId();
        for (String said : words) {
            childSays(deviceId, said, day);
        }
        // The talks land after the first home loaded, so the app is restarted and signed in again
        // with the same phone to load them.
        flow.restartApp();
        return flow.signInAndOpenHome(phone, "abc12345");
    }

    /** Home → growth report card (the week the child talked): the report is made and its page opens. */
    @Test
    public void theWeeksGrowthReportIsMadeAndOpens() throws Exception {
        MainActivity main = homeAfterTalks("13829600301", LocalDate.now(), "Tell me about dinosaurs", "What do dinosaurs eat?");
        // Looked up twice because the card may not exist yet while home is still loading.
        await("growth report card", () -> main.findViewById(R.id.cl_growth_report) != null && main.findViewById(R.id.cl_growth_report).isShown());
        View card = main.findViewById(R.id.cl_growth_report);
        assertTrue(card.isEnabled());
        click(card);
        Intent intent = flow.awaitStarted(GrowthReportActivity.class);
        // The url must end in /report/detail/ and a number; on failure the message shows the url.
        assertTrue(intent.getStringExtra("url"), intent.getStringExtra("url").matches(".*/report/detail/\\d+"));
        GrowthReportActivity report = org.robolectric.Robolectric.buildActivity(GrowthReportActivity.class, intent).setup().get();
        com.tencent.smtt.sdk.WebView page = report.findViewById(R.id.wv_report);
        // The report page loads exactly the url the card passed in.
        assertEquals(intent.getStringExtra("url"), page.getUrl());
    }

    /** A week without talks: the card shows the week as having no use, and cannot be tapped. */
    @Test
    public void aWeekWithoutTalksHasNoReport() throws Exception {
        MainActivity main = flow.homeWithDevice("13829600302", "1235");
        await("growth report card", () -> main.findViewById(R.id.cl_growth_report) != null && main.findViewById(R.id.cl_growth_report).isShown());
        // The card is shown but disabled, not hidden.
        assertFalse(main.findViewById(R.id.cl_growth_report).isEnabled());
    }

    /** Home → the mood calendar's day the child talked: the day's report is made and shows what it was about. */
    @Test
    public void aDaysMoodReportShowsWhatTheChildTalkedAbout() throws Exception {
        LocalDate day = shownDay();
        MainActivity main = homeAfterTalks("13829600303", day, "Tell me about dinosaurs");
        // The cell is found by its day number as text, e.g. the 7th is "7".
        String dayText = String.valueOf(day.getDayOfMonth());
        await("calendar shown", () -> main.findViewById(R.id.rv_calendar_grid) != null && reveal(main.findViewById(R.id.rv_calendar_grid), dayText) != null);
        clickText(main.findViewById(R.id.rv_calendar_grid), dayText);
        await("mood report", () -> ShadowDialog.getLatestDialog() instanceof MoodReportDialog && ShadowDialog.getLatestDialog().isShowing());
        TextView summary = ShadowDialog.getLatestDialog().findViewById(R.id.tv_summary);
        // The summary is the topic drawn from what was said, not the sentence itself.
        assertEquals("dinosaurs", summary.getText().toString());
    }
}
