package com.telbetia.sr.mobile.ui.content.obsalin;

import static com.telbetia.sr.mobile.AppFlow.await;
import static com.telbetia.sr.mobile.AppFlow.click;
import static com.telbetia.sr.mobile.AppFlow.clickText;
import static com.telbetia.sr.mobile.AppFlow.reveal;

import android.app.Activity;
import android.view.View;

import com.telbetia.sr.mobile.AppFlow;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.ui.home.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A column with sub-columns (stand-in catalog's "Song shelves", a column of the "Sing along"
 * theme): its "more" opens the list of all its sub-columns.
 */
@RunWith(RobolectricTestRunner.class)
public class ContentColumnTest {
    private AppFlow flow;

    @Before
    public void start() throws Exception {
        flow = new AppFlow();
    }

    @After
    public void stop() throws Exception {
        flow.close();
    }

    private static boolean shows(Activity activity, String text) {
        return reveal(activity.getWindow().getDecorView(), text) != null;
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
        await("all the sub-columns", () -> shows(list, "Songs") && shows(list, "Lullabies")
                && shows(list, "Bedtime stories") && shows(list, "Top singles"));
        clickText(list, "Lullabies");
        ObsaLinAlbumAndSingleListActivity column = flow.open(ObsaLinAlbumAndSingleListActivity.class);
        await("the sub-column's album", () -> shows(column, "Star Songs"));
    }

    private static View moreOf(Activity activity, String column) {
        View row = reveal(activity.getWindow().getDecorView(), column);
        while (row.findViewById(R.id.layout_item_more) == null) {
            row = (View) row.getParent();
        }
        return row.findViewById(R.id.layout_item_more);
    }
}
