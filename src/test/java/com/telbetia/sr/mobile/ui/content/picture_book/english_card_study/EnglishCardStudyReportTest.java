/*
 * Opens home with device 1201 bound, taps the device page's "English report" item and waits until
 * the report's total reads the zero-count form of the studied-cards string. A fresh AppFlow is
 * built before the test and closed after it.
 */
package com.telbetia.sr.mobile.ui.content.picture_book.english_card_study;

import static com.telbetia.sr.mobile.AppFlow.await;
import static com.telbetia.sr.mobile.AppFlow.clickText;
import static com.telbetia.sr.mobile.AppFlow.reveal;

import android.widget.TextView;

import com.telbetia.sr.mobile.AppFlow;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.ui.content.ContentActions;
import com.telbetia.sr.mobile.ui.home.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The English card study report, from the device page's "English report" item. */
@RunWith(RobolectricTestRunner.class)
public class EnglishCardStudyReportTest {
    /**
     * Each test drives its own flow, created in start and closed in stop.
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

    /** A device whose child has studied no card yet: the report shows none studied. */
    @Test
    public void theReportShowsWhatTheChildStudied() throws Exception {
        MainActivity main = flow.homeWithDevice("13826000901", "1201");
        // The item may not be on screen at once, so the test waits before clicking it.
        await("device page", () -> reveal(main.getWindow().getDecorView(), "English report") != null);
        clickText(main, "English report");
        EnglishCardStudyReportActivity report = flow.open(EnglishCardStudyReportActivity.class);
        // The expected text comes from the same string resource and count formatter, so the check
        // does not rest on the resource's wording.
        String none = report.getString(R.string.some_people_already_study_card, ContentActions.formatCount(0));
        TextView total = report.findViewById(R.id.tv_total_numbers);
        // Polls rather than asserting once, since the total may be set only after the screen
        // opens.
        await("report shown", () -> none.equals(total.getText().toString()));
    }
}
