package com.telbetia.sr.mobile.ui.content;

import static com.telbetia.sr.mobile.AppFlow.await;
import static com.telbetia.sr.mobile.AppFlow.click;
import static com.telbetia.sr.mobile.AppFlow.clickText;
import static com.telbetia.sr.mobile.AppFlow.reveal;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.telbetia.sr.mobile.AppFlow;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.ui.content.obsalin.ObsaLinAlbumAndSingleListActivity;
import com.telbetia.sr.mobile.ui.content.obsalin.ObsaLinColumnAllActivity;
import com.telbetia.sr.mobile.ui.content.obsalin.ObsaLinColumnInfoSpecialActivity;
import com.telbetia.sr.mobile.ui.content.obsalin.ObsaLinColumnListActivity;
import com.telbetia.sr.mobile.ui.content.obsalin.ObsaLinMoreSingleActivity;
import com.telbetia.sr.mobile.ui.content.obsalin.ObsaLinThemeActivity;
import com.telbetia.sr.mobile.ui.content.obsalin.ObsaLinRankActivity;
import com.telbetia.sr.mobile.ui.content.obsalin.WeeklyUpdateDetailActivity;
import com.telbetia.sr.mobile.ui.content.obsalin.WeeklyUpdateHistoryActivity;
import com.telbetia.sr.mobile.ui.content.picture_book.PictureBookCollectionAndBookListActivity;
import com.telbetia.sr.mobile.ui.content.picture_book.PictureBookColumnAllActivity;
import com.telbetia.sr.mobile.ui.content.picture_book.PictureBookColumnListSpecialActivity;
import com.telbetia.sr.mobile.ui.content.picture_book.PictureBookIntensiveBookActivity;
import com.telbetia.sr.mobile.ui.content.picture_book.PictureBookRankActivity;
import com.telbetia.sr.mobile.ui.home.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The content pages opened from the Discover and picture-book tabs of a reading robot (stand-in
 * product 1216): the rank, a column's "more" page, all columns, the weekly history, an
 * intensive-reading book and the picture-book rank, from the catalog the stand-in serves.
 */
@RunWith(RobolectricTestRunner.class)
public class ContentPagesTest {
    private AppFlow flow;

    @Before
    public void start() throws Exception {
        // A new flow for each test; each test also registers its own phone number, so no state
        // carries over.
        flow = new AppFlow();
    }

    @After
    public void stop() throws Exception {
        flow.close();
    }

    /**
     * True once any view in the activity's window shows the text.
     */
    private static boolean shows(Activity activity, String text) {
        return reveal(activity.getWindow().getDecorView(), text) != null;
    }

    /** Discover's "Rank" entrance: the rank column's singles, in rank order. */
    @Test
    public void theRankEntranceListsTheRankedSingles() throws Exception {
        MainActivity main = flow.homeWithDevice("13827500001", "1216");
        // Discover loads after the home screen opens, so its entrances are awaited before the tap.
        await("entrances on Discover", () -> shows(main, "Rank"));
        clickText(main, "Rank");
        ObsaLinRankActivity rank = flow.open(ObsaLinRankActivity.class);
        await("ranked singles", () -> shows(rank, "Good Morning Sun") && shows(rank, "Twinkle Star"));
        // The play bar sits at the foot, below the list, not over it.
        View bar = rank.findViewById(R.id.play_view);
        // The bar is laid out first so it and the list have real top and bottom positions to
        // compare.
        AppFlow.layOut(bar);
        // Edges that touch pass; any overlap fails.
        assertTrue(bar.getTop() >= rank.findViewById(R.id.srl_rank).getBottom());
    }

    /** A column's "more": the column's own page lists all its albums, also those Discover leaves out. */
    @Test
    public void aColumnsMorePageListsAllItsAlbums() throws Exception {
        MainActivity main = flow.homeWithDevice("13827500002", "1216");
        await("columns on Discover", () -> shows(main, "Bedtime stories"));
        // This taps the named column's own "more", not another column's (see moreOf).
        click(moreOf(main, "Bedtime stories"));
        ObsaLinAlbumAndSingleListActivity column = flow.open(ObsaLinAlbumAndSingleListActivity.class);
        await("the column's albums", () -> shows(column, "Moon Tales") && shows(column, "Morning Songs"));
    }

    /** Discover's "All columns" entrance: each column group with its columns. */
    @Test
    public void theAllColumnsEntranceListsTheGroupsAndTheirColumns() throws Exception {
        MainActivity main = flow.homeWithDevice("13827500003", "1216");
        await("entrances on Discover", () -> shows(main, "All columns"));
        clickText(main, "All columns");
        ObsaLinColumnAllActivity all = flow.open(ObsaLinColumnAllActivity.class);
        await("groups and columns", () -> shows(all, "Listening") && shows(all, "Bedtime stories") && shows(all, "Songs"));
    }

    /**
     * The weekly update → its previous updates → "more": the history lists the past weeks of the
     * last year (the week of 400 days ago is left out).
     */
    @Test
    public void theWeeklyHistoryListsThePastYearsWeeks() throws Exception {
        MainActivity main = flow.homeWithDevice("13827500004", "1216");
        await("this week's first album on Discover", () -> shows(main, "Star Songs"));
        clickText(main, "Star Songs");
        WeeklyUpdateDetailActivity week = flow.open(WeeklyUpdateDetailActivity.class);
        await("previous updates", () -> shows(week, "Week of the moon"));
        // The strip of previous weeks ends in its "more" card.
        click(lastRowOf(reveal(week.getWindow().getDecorView(), "Week of the moon")));

        WeeklyUpdateHistoryActivity history = flow.open(WeeklyUpdateHistoryActivity.class);
        await("past weeks", () -> shows(history, "Week of the moon") && shows(history, "Week of songs"));
        // "Week of the stars" is the week of 400 days ago, which falls outside the last year.
        assertFalse(shows(history, "Week of the stars"));

        // A past week opens the same detail screen as this week's update.
        clickText(history, "Week of songs");
        WeeklyUpdateDetailActivity past = flow.open(WeeklyUpdateDetailActivity.class);
        await("that week's albums", () -> shows(past, "Morning Songs"));
    }

    /** The picture-book tab → an intensive-reading book: its page opens with the reading guidance. */
    @Test
    public void anIntensiveBookOpensWithItsGuidance() throws Exception {
        MainActivity main = flow.homeWithDevice("13827500005", "1216");
        // The books sit on the picture-book tab, so that tab is selected first.
        clickText(main, "Picture books");
        await("books listed", () -> shows(main, "The Wise Owl"));
        clickText(main, "The Wise Owl");
        PictureBookIntensiveBookActivity book = flow.open(PictureBookIntensiveBookActivity.class);
        // Both the title and the guidance text must show before the tabs are checked.
        await("the book and its guidance", () -> shows(book, "The Wise Owl")
                && shows(book, "Ask what an owl does at night."));
        // A book of intensive type 1 has a words tab in place of the reading suggestion.
        assertNotNull(reveal(book.getWindow().getDecorView(), book.getString(R.string.words_and_sentence)));
        // The words tab takes the reading suggestion's place, so showing both fails.
        assertFalse(shows(book, book.getString(R.string.read_suggestion)));
    }

    /** The picture-book tab's "Book rank" entrance: the rank's books, each opening its book. */
    @Test
    public void theBookRankListsItsBooks() throws Exception {
        MainActivity main = flow.homeWithDevice("13827500006", "1216");
        clickText(main, "Picture books");
        await("entrances", () -> shows(main, "Book rank"));
        clickText(main, "Book rank");
        PictureBookRankActivity rank = flow.open(PictureBookRankActivity.class);
        await("ranked books", () -> shows(rank, "Rainy Day") && shows(rank, "The Wise Owl"));
        clickText(rank, "The Wise Owl");
        // awaitStarted gives the started activity, which is non-null once the tap has opened the
        // book.
        assertNotNull(flow.awaitStarted(PictureBookIntensiveBookActivity.class));
    }

    /** All columns → a column group: the group's page with its columns' albums. */
    @Test
    public void aColumnGroupOpensWithItsColumns() throws Exception {
        MainActivity main = flow.homeWithDevice("13827500008", "1216");
        await("entrances on Discover", () -> shows(main, "All columns"));
        clickText(main, "All columns");
        ObsaLinColumnAllActivity all = flow.open(ObsaLinColumnAllActivity.class);
        await("groups", () -> shows(all, "Listening"));
        clickText(all, "Listening");
        ObsaLinColumnInfoSpecialActivity group = flow.open(ObsaLinColumnInfoSpecialActivity.class);
        await("the group's columns and albums", () -> shows(group, "Bedtime stories") && shows(group, "Moon Tales"));
    }

    /** All columns → a column's tile: its group opens on that column's tab. */
    @Test
    public void aColumnTileOpensItsGroupOnThatColumn() throws Exception {
        MainActivity main = flow.homeWithDevice("13827500014", "1216");
        await("entrances on Discover", () -> shows(main, "All columns"));
        clickText(main, "All columns");
        ObsaLinColumnAllActivity all = flow.open(ObsaLinColumnAllActivity.class);
        await("the group's columns", () -> shows(all, "Songs"));
        clickText(all, "Songs");
        ObsaLinColumnInfoSpecialActivity group = flow.open(ObsaLinColumnInfoSpecialActivity.class);
        await("the group's tabs", () -> shows(group, "Morning Songs"));
        androidx.viewpager.widget.ViewPager pager = findPager(group.getWindow().getDecorView());
        // The selected page is the tapped column's, not the group's first.
        assertEquals("Songs", pager.getAdapter().getPageTitle(pager.getCurrentItem()).toString());
    }

    /**
     * Walks depth-first in child order and returns the first ViewPager it meets, the root itself
     * included, or null if the tree holds none.
     */
    private static androidx.viewpager.widget.ViewPager findPager(View root) {
        if (root instanceof androidx.viewpager.widget.ViewPager) {
            return (androidx.viewpager.widget.ViewPager) root;
        }
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                androidx.viewpager.widget.ViewPager found = findPager(((android.view.ViewGroup) root).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Discover's function themes: a theme opens its own page with its columns. */
    @Test
    public void aFunctionThemeOpensWithItsColumns() throws Exception {
        MainActivity main = flow.homeWithDevice("13827500009", "1216");
        await("function themes on Discover", () -> shows(main, "Sing along"));
        clickText(main, "Sing along");
        ObsaLinThemeActivity theme = flow.open(ObsaLinThemeActivity.class);
        await("the theme's column", () -> shows(theme, "Songs") && shows(theme, "Morning Songs"));
    }

    /** A picture-book column's "more": the column's page lists all its books. */
    @Test
    public void aBookColumnsMorePageListsAllItsBooks() throws Exception {
        MainActivity main = flow.homeWithDevice("13827500010", "1216");
        clickText(main, "Picture books");
        await("book columns", () -> shows(main, "Classics"));
        click(moreOf(main, "Classics"));
        PictureBookCollectionAndBookListActivity column = flow.open(PictureBookCollectionAndBookListActivity.class);
        await("the column's books", () -> shows(column, "The Little Bear") && shows(column, "Rainy Day"));
    }

    /** The picture-book tab's "All books" entrance → a shelf group: the group's columns as tabs with their books. */
    @Test
    public void allBooksListsTheShelfGroupsAndAGroupOpensWithItsColumns() throws Exception {
        MainActivity main = flow.homeWithDevice("13827500011", "1216");
        clickText(main, "Picture books");
        await("entrances", () -> shows(main, "All books"));
        clickText(main, "All books");
        PictureBookColumnAllActivity all = flow.open(PictureBookColumnAllActivity.class);
        await("groups and their columns", () -> shows(all, "Book shelves") && shows(all, "Classics"));
        clickText(all, "Book shelves");
        PictureBookColumnListSpecialActivity group = flow.open(PictureBookColumnListSpecialActivity.class);
        await("the group's columns and books", () -> shows(group, "New picture books") && shows(group, "The Wise Owl"));
    }

    /** "More" is offered only on a column that holds more than its row shows (Songs: one album in three slots). */
    @Test
    public void aColumnOffersMoreOnlyWhenItHoldsMoreThanItShows() throws Exception {
        MainActivity main = flow.homeWithDevice("13827500012", "1216");
        await("columns on Discover", () -> shows(main, "Bedtime stories") && shows(main, "Morning Songs"));
        // A click listener is what offers "more"; Bedtime stories holds more than its row shows.
        assertTrue(moreOf(main, "Bedtime stories").hasOnClickListeners());
        View songsMore = moreOf(main, "Songs");
        // Songs, with one album in three slots, gets no listener, and its "more" label is GONE,
        // taking no space.
        assertFalse(songsMore.hasOnClickListeners());
        assertEquals(View.GONE, songsMore.findViewById(R.id.tv_item_more).getVisibility());
    }

    /** The last row of the list that shows the item, scrolled into view. */
    private static View lastRowOf(View item) {
        // Climbs to the list's direct child, which is the row. The item must sit inside a
        // RecyclerView, or the climb reaches a parent that is not a View and the cast fails.
        while (!(item.getParent() instanceof RecyclerView)) {
            item = (View) item.getParent();
        }
        RecyclerView list = (RecyclerView) item.getParent();
        // The last adapter position: a list of 5 gives 4. An empty list gives -1, which has no
        // holder below.
        int last = list.getAdapter().getItemCount() - 1;
        list.scrollToPosition(last);
        // Pending work is run so the scroll takes effect before the layout pass.
        AppFlow.idle();
        // The list is measured and laid out at its own size so the scrolled-to row gets a holder;
        // without this, the lookup returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        return list.findViewHolderForAdapterPosition(last).itemView;
    }

    /**
     * Finds the "more" of the row that holds the column's title. The climb stops at the nearest
     * ancestor containing layout_item_more, so another column's "more" is never picked up.
     */
    private static View moreOf(Activity activity, String column) {
        View row = reveal(activity.getWindow().getDecorView(), column);
        // findViewById also matches the view itself. A title with no "more" above it ends the
        // climb in a failing cast, and a title not shown at all fails at once.
        while (row.findViewById(R.id.layout_item_more) == null) {
            row = (View) row.getParent();
        }
        return row.findViewById(R.id.layout_item_more);
    }

    /** Theme → the column's "more": all four sub-columns, also the one the theme's row leaves out; one opens its albums. */
    @Test
    public void aColumnsMoreListsAllItsSubColumns() throws Exception {
        MainActivity main = flow.homeWithDevice("13827720001", "1216");
        await("function themes on Discover", () -> shows(main, "Sing along"));
        clickText(main, "Sing along");
        ObsaLinThemeActivity theme = flow.open(ObsaLinThemeActivity.class);
        await("the column of sub-columns", () -> shows(theme, "Song shelves") && shows(theme, "Lullabies"));
        click(moreOf(theme, "Song shelves"));

        ObsaLinColumnListActivity list = flow.open(ObsaLinColumnListActivity.class);
        // All four sub-columns must show, not only those on the theme's row.
        await("all the sub-columns", () -> shows(list, "Songs") && shows(list, "Lullabies")
                && shows(list, "Bedtime stories") && shows(list, "Top singles"));
        clickText(list, "Lullabies");
        ObsaLinAlbumAndSingleListActivity column = flow.open(ObsaLinAlbumAndSingleListActivity.class);
        await("the sub-column's album", () -> shows(column, "Star Songs"));
    }

    /** An intensive book's extension study → more singles: all the singles that extend the book. */
    @Test
    public void anIntensiveBooksExtensionListsAllItsSingles() throws Exception {
        MainActivity main = flow.homeWithDevice("13827500013", "1216");
        clickText(main, "Picture books");
        await("books listed", () -> shows(main, "The Wise Owl"));
        clickText(main, "The Wise Owl");
        PictureBookIntensiveBookActivity book = flow.open(PictureBookIntensiveBookActivity.class);
        await("the extension tab", () -> shows(book, book.getString(R.string.extension_study)));
        // The tab (its TabView selects it on a tap) holds the title's text.
        click((android.view.View) reveal(book.getWindow().getDecorView(), book.getString(R.string.extension_study)).getParent());
        await("the extension's first singles", () -> shows(book, "Moon and Stars"));
        // The extension's list ends in its "more" row.
        click(lastRowOf(reveal(book.getWindow().getDecorView(), "Moon and Stars")));
        ObsaLinMoreSingleActivity singles = flow.open(ObsaLinMoreSingleActivity.class);
        // Both singles must show, so the page lists more than the book's own tab did.
        await("all the singles", () -> shows(singles, "The Sleepy Moon") && shows(singles, "The Brave Fish"));
    }
}
