/*
 * Lays out five 200-wide pages in a 500-wide horizontal list with 10 px side padding and scrolls
 * it by 150. It then checks which page OffsetPagerSnapHelper picks and the distance it reports for
 * moving that page's start onto the line.
 */
package androidx.recyclerview.widget;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The helper snaps the item whose start is nearest the offset line (start padding plus offset) and
 * scrolls it exactly onto that line.
 */
@RunWith(RobolectricTestRunner.class)
public class OffsetPagerSnapHelperTest {

    @Test
    public void snapsNearestItemStartOntoTheOffsetLine() {
        // A started activity supplies the context for the list and its page views.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false);
        list.setLayoutManager(layoutManager);
        list.setPadding(10, 0, 10, 0);
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View page = new View(parent.getContext());
                page.setLayoutParams(new RecyclerView.LayoutParams(200, 100));
                return new RecyclerView.ViewHolder(page) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 5;
            }
        });
        // Offset 18 plus the start padding of 10 puts the line at x = 28.
        OffsetPagerSnapHelper helper = new OffsetPagerSnapHelper(18);
        helper.attachToRecyclerView(list);
        // An exact 500 by 100 measure and layout make the layout manager create child views;
        // without them findSnapView would have nothing to choose from.
        list.measure(View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 500, 100);
        // Scrolled by 150: the second page starts at 10 + 200 - 150 = 60, nearest the line at 28.
        list.scrollBy(150, 0);

        // The first page starts at 10 - 150 = -140, which is 168 from the line, and the third
        // starts at 260, so position 1 at 60 is the nearest.
        View snapView = helper.findSnapView(layoutManager);
        assertSame(layoutManager.findViewByPosition(1), snapView);
        // The x distance is 60 - 28 = 32, and scrolling by it moves the page start left onto the
        // line; y is 0 because the list is horizontal.
        assertArrayEquals(new int[]{60 - 28, 0}, helper.calculateDistanceToFinalSnap(layoutManager, snapView));
    }
}
