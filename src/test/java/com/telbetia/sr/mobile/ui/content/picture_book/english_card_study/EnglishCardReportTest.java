package com.telbetia.sr.mobile.ui.content.picture_book.english_card_study;

import static com.telbetia.sr.mobile.AppFlow.await;
import static com.telbetia.sr.mobile.AppFlow.click;
import static com.telbetia.sr.mobile.AppFlow.clickText;
import static com.telbetia.sr.mobile.AppFlow.reveal;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telbetia.sr.mobile.AppFlow;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.content.ContentActions;
import com.telbetia.sr.mobile.ui.home.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.DeviceFunctions;

/**
 * The English card study report of a robot bound to a child (stand-in product 1201) and its detail
 * screens, after the child studied cards on the device: the vowel "a", the diphthong "ai", the
 * letter "A" and the word "apple" (read after the device, scored 90); the card catalog is
 * stubs/standin/functions/english_cards.json.
 */
@RunWith(RobolectricTestRunner.class)
public class EnglishCardReportTest {
    private AppFlow flow;

    @Before
    public void start() throws Exception {
        flow = new AppFlow();
    }

    @After
    public void stop() throws Exception {
        flow.close();
    }

    /** Home with a device whose child studied four cards on it, then the device page's "English report". */
    private EnglishCardStudyReportActivity openReport(String phone) throws Exception {
        MainActivity main = flow.homeWithDevice(phone, "1201");
        String deviceId = AppManager.getInstance().getDeviceController().getCurrentDeviceId();
        // Each call records one card as studied on the device, and deviceStudied returns true once
        // the server has recorded it. Only the word card W1 carries a word and a score. The cards
        // are studied before the report opens, so the report loads all four.
        assertTrue(DeviceFunctions.deviceStudied(flow.server, deviceId, "V1", null, null));
        assertTrue(DeviceFunctions.deviceStudied(flow.server, deviceId, "D1", null, null));
        assertTrue(DeviceFunctions.deviceStudied(flow.server, deviceId, "L1", null, null));
        assertTrue(DeviceFunctions.deviceStudied(flow.server, deviceId, "W1", "apple", "90"));
        await("device page", () -> reveal(main.getWindow().getDecorView(), "English report") != null);
        clickText(main, "English report");
        return flow.open(EnglishCardStudyReportActivity.class);
    }

    /**
     * The view with this id must be a TextView, otherwise the cast throws.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * A card counts as studied when its view is selected. A card that is not on the screen also
     * reads as not studied.
     */
    private static boolean studied(Activity activity, String card) {
        View view = reveal(activity.getWindow().getDecorView(), card);
        return view != null && view.isSelected();
    }

    /** The report: four cards studied, each group's progress, two phonetic symbols and two words this week. */
    @Test
    public void theReportShowsTheCardsStudiedOnTheDevice() throws Exception {
        EnglishCardStudyReportActivity report = openReport("13827720101");
        // The count goes through formatCount, so the expected total is built the same way as the
        // shown one.
        String four = report.getString(R.string.some_people_already_study_card, ContentActions.formatCount(4));
        // Progress is studied over total: "a" gives 1 of 3 monophthongs, "ai" 1 of 2 diphthongs,
        // "A" 1 of 2 letters and "apple" 1 of 2 words. No voiceless consonant was studied, so that
        // one is 0/2.
        await("report shown", () -> four.equals(text(report, R.id.tv_total_numbers))
                && "1/3".equals(text(report, R.id.tv_monophthong_progress)));
        assertEquals("1/2", text(report, R.id.tv_diphthong_progress));
        assertEquals("0/2", text(report, R.id.tv_voiceless_consonant_progress));
        assertEquals("1/2", text(report, R.id.tv_letter_progress));
        assertEquals("1/2", text(report, R.id.tv_word_progress));
        // The knowledge points: phonetic symbols first, then words (letters count as words).
        RecyclerView points = report.findViewById(R.id.rv_progress);
        // There are 5 knowledge points, and only the first two rows are checked. Symbols are "a"
        // and "ai", which gives 2. Words are "apple" plus the letter "A", which also gives 2.
        await("knowledge points", () -> points.getAdapter().getItemCount() == 5);
        for (int i = 0; i < 2; i++) {
            View row = points.getLayoutManager().findViewByPosition(i);
            assertEquals(i == 0 ? report.getString(R.string.phonetic_symbol) : report.getString(R.string.word),
                    ((TextView) row.findViewById(R.id.tv_item_name)).getText().toString());
            assertEquals("2", ((TextView) row.findViewById(R.id.tv_item_total)).getText().toString());
            assertEquals("2", ((TextView) row.findViewById(R.id.tv_item_progress)).getText().toString());
        }
    }

    /** Report → phonetic symbols: 2 of the 9 symbols studied, "a" and "ai" marked, "e" not. */
    @Test
    public void thePhoneticDetailsMarkTheStudiedSymbols() throws Exception {
        EnglishCardStudyReportActivity report = openReport("13827720102");
        await("report shown", () -> "1/3".equals(text(report, R.id.tv_monophthong_progress)));
        click(report.findViewById(R.id.layout_phonetic_symbol));
        PhoneticSymbolCardsStudyDetailsActivity details = flow.open(PhoneticSymbolCardsStudyDetailsActivity.class);
        // "a" and "ai" make 2 of the catalog's 9 symbols.
        await("progress shown", () -> "2/9".equals(text(details, R.id.tv_study_data)));
        assertTrue(studied(details, "[a]"));
        assertTrue(studied(details, "[ai]"));
        assertFalse(studied(details, "[e]"));
    }

    /** Report → letters: 1 of 2 studied, "A" marked, "B" not. */
    @Test
    public void theLetterDetailsMarkTheStudiedLetter() throws Exception {
        EnglishCardStudyReportActivity report = openReport("13827720103");
        await("report shown", () -> "1/2".equals(text(report, R.id.tv_letter_progress)));
        click(report.findViewById(R.id.layout_letter));
        LetterCardsStudyDetailsActivity details = flow.open(LetterCardsStudyDetailsActivity.class);
        await("progress shown", () -> "1/2".equals(text(details, R.id.tv_study_data)));
        assertTrue(studied(details, "A"));
        assertFalse(studied(details, "B"));
    }

    /** Report → words: 1 of 2 studied, "apple" marked, "ball" not. */
    @Test
    public void theWordDetailsMarkTheStudiedWord() throws Exception {
        openWords("13827720104");
    }

    /**
     * Returns the word details, so a test can go on to open a single word.
     */
    private WordCardsStudyDetailsActivity openWords(String phone) throws Exception {
        EnglishCardStudyReportActivity report = openReport(phone);
        await("report shown", () -> "1/2".equals(text(report, R.id.tv_word_progress)));
        click(report.findViewById(R.id.layout_word));
        WordCardsStudyDetailsActivity details = flow.open(WordCardsStudyDetailsActivity.class);
        await("progress shown", () -> "1/2".equals(text(details, R.id.tv_study_data)));
        assertTrue(studied(details, "apple"));
        assertFalse(studied(details, "ball"));
        return details;
    }

    /** Report → words → "apple": its study, once studied, once read after the device, scored 90. */
    @Test
    public void aStudiedCardOpensWithItsReading() throws Exception {
        WordCardsStudyDetailsActivity details = openWords("13827720105");
        clickText(details, "apple");
        OneCardStudyDetailsActivity card = flow.open(OneCardStudyDetailsActivity.class);
        // The score 90 is the one recorded with "apple" when the device was set up.
        await("the card's study", () -> "1".equals(text(card, R.id.tv_study_count))
                && reveal(card.getWindow().getDecorView(), "90") != null);
        assertEquals("1", text(card, R.id.tv_listen_and_repeat_count));
        assertEquals("0", text(card, R.id.tv_practice_count));
        assertTrue(reveal(card.getWindow().getDecorView(), "apple") != null);
    }
}
