/*
 * Checks that the content search clears old hits when a later query finds nothing. It opens the
 * pen's grammar page from its second home button, searches "noun" and waits for "Plural nouns",
 * then searches "adverb" on the same search screen. After the second query, tv_empty must be shown
 * with the empty hint and the earlier hit must be gone, so the two searches must run in this order
 * on one activity.
 */
package com.telbetia.sr.mobile.ui.grammar;

import static com.telbetia.sr.mobile.AppFlow.await;
import static com.telbetia.sr.mobile.AppFlow.click;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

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

/** The pen's grammar search: a search that finds nothing shows the empty text, not the last hits. */
@RunWith(RobolectricTestRunner.class)
public class GrammarSearchEmptyTest {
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
    public void aSearchThatFindsNothingShowsTheEmptyText() throws Exception {
        MainActivity main = flow.homeWithDevice("13839000401", "1260");
        ViewPager pager = main.findViewById(R.id.vp_main);
        // The pen's home has 2 tabs; the first holds the function buttons.
        await("pen tabs", () -> pager.getAdapter().getCount() == 2);
        pager.setCurrentItem(0);
        RecyclerView buttons = main.findViewById(R.id.rv_buttons);
        // Position 1 is the grammar button; the wait ends once the list has bound that row.
        await("pen buttons", () -> buttons.findViewHolderForAdapterPosition(1) != null);
        click(buttons.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_item_button));
        GrammarExplanationActivity grammar = flow.open(GrammarExplanationActivity.class);
        click(grammar.findViewById(R.id.cl_search));
        ContentSearchActivity search = flow.open(ContentSearchActivity.class);
        // The decor view is kept so that texts can scan the whole screen after each search.
        View screen = search.getWindow().getDecorView();

        AppFlow.type(search, R.id.et_search, "noun");
        click(search.findViewById(R.id.tv_search));
        await("the hit listed", () -> AppFlow.texts(screen).contains("Plural nouns"));

        AppFlow.type(search, R.id.et_search, "adverb");
        click(search.findViewById(R.id.tv_search));
        await("the empty text", () -> search.findViewById(R.id.tv_empty).isShown());
        // The earlier hit must no longer be among the screen's texts.
        assertFalse(AppFlow.texts(screen).contains("Plural nouns"));
        assertTrue(AppFlow.texts(screen).contains(search.getString(R.string.content_empty_hint)));
    }
}
