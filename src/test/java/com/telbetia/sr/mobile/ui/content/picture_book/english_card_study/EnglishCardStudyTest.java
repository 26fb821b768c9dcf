package com.telbetia.sr.mobile.ui.content.picture_book.english_card_study;

import static com.telbetia.sr.mobile.AppFlow.await;
import static com.telbetia.sr.mobile.AppFlow.clickText;
import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.telbetia.sr.mobile.AppFlow;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.ui.home.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Mine → English card report, for a device bound to a child: the report of the catalog's cards it studied (none yet). */
@RunWith(RobolectricTestRunner.class)
public class EnglishCardStudyTest {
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
    public void theReportShowsTheCardsStudied() throws Exception {
        MainActivity main = flow.homeWithDevice("13827000012", "1210");
        clickText(main, "English card report");
        EnglishCardStudyReportActivity report = flow.open(EnglishCardStudyReportActivity.class);
        TextView letters = report.findViewById(R.id.tv_letter_progress);
        TextView words = report.findViewById(R.id.tv_word_progress);
        await("progress loaded", () -> "0/6".equals(letters.getText().toString()));
        assertEquals("0/4", words.getText().toString());
    }
}
