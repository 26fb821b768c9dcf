/*
 * Tests WheelView with the 12-item NumericWheelAdapter that newWheel builds, covering 1 to 12, so
 * index 0 shows 1. newWheel also records each change event as an {old, new} pair. One test sets
 * items directly, first on a non-cyclic wheel and then on a cyclic one. The other measures and
 * lays out the wheel, feeds it a down, move and up touch sequence, and then drains the main looper
 * so the scroll settles.
 */
package com.telbetia.sr.mobile.ui.view.WheelView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.telbetia.sr.mobile.ui.view.WheelView.Adapters.NumericWheelAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The wheel picks items from its adapter: setCurrentItem wraps on a cyclic wheel and is ignored
 * outside the items otherwise, and a drag moves the selection by whole rows.
 */
@RunWith(RobolectricTestRunner.class)
public class WheelViewTest {

    private WheelView newWheel(List<int[]> changes) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WheelView wheel = new WheelView(activity, null);
        // The items 1 to 12 give 12 indices, 0 to 11.
        wheel.setViewAdapter(new NumericWheelAdapter(activity, 1, 12, Color.BLACK, 30));
        wheel.setVisibleItems(5);
        wheel.addChangingListener((w, oldValue, newValue) -> changes.add(new int[]{oldValue, newValue}));
        return wheel;
    }

    @Test
    public void setCurrentItemWrapsOnlyWhenCyclic() {
        List<int[]> changes = new ArrayList<>();
        WheelView wheel = newWheel(changes);

        // Index 20 lies past 11 on a non-cyclic wheel, so it is ignored: the wheel stays at 0 and
        // records no change.
        wheel.setCurrentItem(20);
        assertEquals(0, wheel.getCurrentItem());

        wheel.setCyclic(true);
        // Now cyclic, 13 wraps to 13 - 12 = 1, which shows the text 2; the single recorded change
        // is 0 to 1.
        wheel.setCurrentItem(13);
        assertEquals(1, wheel.getCurrentItem());
        assertEquals("2", wheel.getViewAdapter().getItemText(wheel.getCurrentItem()).toString());
        assertEquals(1, changes.size());
        assertEquals(0, changes.get(0)[0]);
        assertEquals(1, changes.get(0)[1]);
    }

    @Test
    public void dragUpByTwoRowsSelectsTwoItemsFurther() {
        List<int[]> changes = new ArrayList<>();
        WheelView wheel = newWheel(changes);
        final boolean[] finished = {false};
        wheel.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView w) {
            }

            @Override
            public void onScrollingFinished(WheelView w) {
                finished[0] = true;
            }
        });
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        // The width is fixed at 300 and the height is left unspecified, so the wheel picks its own
        // height for its 5 visible rows; one row is that height divided by 5.
        wheel.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), unspecified);
        wheel.layout(0, 0, 300, wheel.getMeasuredHeight());
        int rowHeight = wheel.getMeasuredHeight() / 5;
        wheel.setCurrentItem(3);
        // Cleared so that only the changes the drag causes are recorded.
        changes.clear();

        float y = wheel.getMeasuredHeight() / 2f;
        wheel.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 150, y, 0));
        // Moving up by two row heights from the centre should advance the selection from 3 to 3 +
        // 2 = 5.
        wheel.onTouchEvent(MotionEvent.obtain(0, 1000, MotionEvent.ACTION_MOVE, 150, y - 2 * rowHeight, 0));
        wheel.onTouchEvent(MotionEvent.obtain(0, 2000, MotionEvent.ACTION_UP, 150, y - 2 * rowHeight, 0));
        // Idling the main looper lets the scroll finish and the finished listener fire.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(5, wheel.getCurrentItem());
        assertEquals(3, changes.get(0)[0]);
        // The drag may record steps in between, so only the first old value and the last new value
        // are checked.
        assertEquals(5, changes.get(changes.size() - 1)[1]);
        assertTrue(finished[0]);
    }
}
