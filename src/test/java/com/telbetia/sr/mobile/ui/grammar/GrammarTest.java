/*
 * Opens the pen's grammar page through openGrammar and checks two paths from it: a category's
 * grammar opening its explanation, and the content search matching grammars by name. Each test
 * uses its own phone number and waits for the asynchronously loaded content before it asserts.
 */
package com.telbetia.sr.mobile.ui.grammar;

import static com.telbetia.sr.mobile.AppFlow.await;
import static com.telbetia.sr.mobile.AppFlow.click;
import static com.telbetia.sr.mobile.AppFlow.clickText;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.telbetia.sr.mobile.AppFlow;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.ui.content.search.ContentSearchActivity;
import com.telbetia.sr.mobile.ui.home.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Grammar on the pen's home: the categories, a grammar's explanation. */
@RunWith(RobolectricTestRunner.class)
public class GrammarTest {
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
     * Shared by both tests: puts the account on a pen home, waits for its 2 tabs and for the
     * button list to bind position 1, then clicks that button's image and takes the grammar page.
     */
    private GrammarExplanationActivity openGrammar(String phone) throws Exception {
        MainActivity main = flow.homeWithDevice(phone, "1260");
        ViewPager pager = main.findViewById(R.id.vp_main);
        await("pen tabs", () -> pager.getAdapter().getCount() == 2);
        // The buttons are on the first page, so the pager is moved there before the list is looked
        // up.
        pager.setCurrentItem(0);
        RecyclerView buttons = main.findViewById(R.id.rv_buttons);
        await("pen buttons", () -> buttons.findViewHolderForAdapterPosition(1) != null);
        // The pen's functions in order: new words, grammar.
        click(buttons.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_item_button));
        return flow.open(GrammarExplanationActivity.class);
    }

    @Test
    public void aGrammarOfACategoryIsExplained() throws Exception {
        GrammarExplanationActivity grammar = openGrammar("13831000401");
        // The grammar's name is awaited with reveal; the category "Tenses" must then be on the
        // page too.
        await("categories", () -> AppFlow.reveal(grammar.getWindow().getDecorView(), "Present simple") != null);
        assertNotNull(AppFlow.findText(grammar.getWindow().getDecorView(), "Tenses"));
        clickText(grammar, "Present simple");
        GrammarDetailActivity detail = flow.open(GrammarDetailActivity.class);
        // The detail screen fills in its text asynchronously, so the explanation is awaited rather
        // than asserted at once.
        await("explanation", () -> AppFlow.findText(detail.getWindow().getDecorView(),
                "The present simple tells of habits, facts and things that are always true.") != null);
    }

    /** The search finds the grammars whose name holds the words typed, and no others. */
    @Test
    public void aSearchFindsTheGrammarsByName() throws Exception {
        GrammarExplanationActivity grammar = openGrammar("13831000402");
        click(grammar.findViewById(R.id.cl_search));
        ContentSearchActivity search = flow.open(ContentSearchActivity.class);
        AppFlow.type(search, R.id.et_search, "past");
        click(search.findViewById(R.id.tv_search));
        // A query of "past" must reach "Past simple" and leave out "Present simple", whose name
        // lacks that word.
        await("results", () -> AppFlow.reveal(search.getWindow().getDecorView(), "Past simple") != null);
        assertNull(AppFlow.reveal(search.getWindow().getDecorView(), "Present simple"));
    }
}
