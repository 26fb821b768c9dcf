/*
 * Touch input, a Scroller-driven animation and drawing share two pieces of state: currentItem and
 * scrollingOffset, the pixel shift of the rows from rest. onTouchEvent turns drags into doScroll
 * calls, which move the offset and step currentItem each time the offset passes a whole row
 * height. A release either starts a fling or calls justify. scrollAnimation replays the Scroller's
 * motion through doScroll, then runs justify after a fling and finishScrolling after a justify.
 * onDraw draws the adapter's rows at that offset, reusing one view per slot, and the listeners
 * hear of item changes and of each scroll's start and end.
 */
package com.telbetia.sr.mobile.ui.view.WheelView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.telbetia.sr.mobile.ui.view.WheelView.Adapters.ArrayWheelAdapter2;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical picker wheel: shows visibleItems rows of its adapter around the current item, which
 * sits in the middle row. The user drags or flings it; it always comes to rest on a whole item.
 * A cyclic wheel wraps around from the last item to the first.
 */
public class WheelView extends View {

    /** Colour value that means "no selection band". */
    private static final int NO_COLOR = -1;
    private static final int DEFAULT_VISIBLE_ITEMS = 5;
    /**
     * Length of the snap to a whole item, in milliseconds, as Scroller.startScroll takes it.
     */
    private static final int JUSTIFY_DURATION = 200;

    private ArrayWheelAdapter2 viewAdapter;
    private int currentItem = 0;
    private int visibleItems = DEFAULT_VISIBLE_ITEMS;
    private boolean cyclic = false;

    // Style of the middle (selected) row; 0 size or NO_COLOR colour leave the adapter's style.
    private int selectionBackground = NO_COLOR;
    private int selectedTextColor = NO_COLOR;
    private int selectedTextSize = 0;
    private final Paint selectionPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Cached row height, where 0 means it must be measured again; setViewAdapter and
     * setItemTextStyle force that.
     */
    private int itemHeight = 0;
    /**
     * Pixels the rows are shifted from rest, positive downward; doScroll keeps it within one row
     * height of zero, and justify brings it back to 0.
     */
    private int scrollingOffset = 0;
    /**
     * True from the first movement of a scroll until finishScrolling, so each scroll reports
     * started and finished only once.
     */
    private boolean scrollingPerformed = false;
    /**
     * Marks the running animation as a justify snap rather than a fling, so scrollAnimation knows
     * which step follows when the animation stops.
     */
    private boolean justifying = false;

    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();

    private final Scroller scroller;
    /**
     * Scroller position at the previous frame. Flings and snaps both start at 0, so each frame's
     * delta is the new position minus this value.
     */
    private int lastScrollerY;
    /**
     * Touch Y already turned into scrolling; it advances by whole pixels only, so fractional
     * movement carries over into the next move.
     */
    private float lastTouchY;
    private VelocityTracker velocityTracker;
    private final int minFlingVelocity;
    private final int maxFlingVelocity;

    // Parent used only to inflate row layouts; rows are laid out and drawn by this view.
    private final FrameLayout itemsParent;
    /**
     * One row view per drawing slot. Each is handed back to the adapter as convertView, so a slot
     * reuses the same view on every frame.
     */
    private final List<View> rowCache = new ArrayList<>();

    private final Runnable scrollAnimation = new Runnable() {
        @Override
        public void run() {
            // Each frame passes the Scroller's movement since the last frame to doScroll.
            boolean running = scroller.computeScrollOffset();
            int y = scroller.getCurrY();
            int delta = y - lastScrollerY;
            lastScrollerY = y;
            if (delta != 0) {
                doScroll(delta);
            }
            // The animation keeps going while the Scroller moves. A fling on a non-cyclic wheel
            // stops early once it pushes against the first or last item.
            if (running && !scroller.isFinished() && !isAtEdge(delta)) {
                postOnAnimation(this);
            } else {
                scroller.forceFinished(true);
                // After a snap the scroll is over; after a fling the wheel still has to snap to a
                // whole item.
                if (justifying) {
                    justifying = false;
                    finishScrolling();
                } else {
                    justify();
                }
            }
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        // Fling thresholds in pixels per second, scaled to the screen's density.
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        itemsParent = new FrameLayout(context);
    }

    public ArrayWheelAdapter2 getViewAdapter() {
        return viewAdapter;
    }

    /**
     * Drops the old adapter's rows and re-measures the row height. currentItem is clamped to the
     * last item without telling the changing listeners; for example, 20 with a 12-item adapter
     * becomes 11.
     */
    public void setViewAdapter(ArrayWheelAdapter2 viewAdapter) {
        this.viewAdapter = viewAdapter;
        rowCache.clear();
        itemHeight = 0;
        scrollingOffset = 0;
        int count = getItemsCount();
        if (count > 0 && currentItem >= count) {
            currentItem = count - 1;
        }
        requestLayout();
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Makes the item at index the current one and tells the changing listeners. An index outside
     * the items wraps around on a cyclic wheel and is ignored otherwise.
     */
    public void setCurrentItem(int index) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        if (index < 0 || index >= count) {
            if (!cyclic) {
                return;
            }
            // With 12 items, -1 becomes 11 and 13 becomes 1.
            index = wrap(index, count);
        }
        // Clears any partial offset so the new item sits exactly in the middle row.
        scrollingOffset = 0;
        changeCurrentItem(index);
        invalidate();
    }

    public int getVisibleItems() {
        return visibleItems;
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
        invalidate();
    }

    public boolean isCyclic() {
        return cyclic;
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    /**
     * Style of the middle row: a band behind it (NO_COLOR, i.e. -1, for none), its text colour
     * and its text size in pixels.
     */
    public void setItemTextStyle(int selectionBackground, int selectedTextColor, int selectedTextSize) {
        this.selectionBackground = selectionBackground;
        this.selectedTextColor = selectedTextColor;
        this.selectedTextSize = selectedTextSize;
        selectionPaint.setColor(selectionBackground);
        // A different selected text size can change a row's height, so the height is measured
        // again on next use.
        itemHeight = 0;
        requestLayout();
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void removeChangingListener(OnWheelChangedListener listener) {
        changingListeners.remove(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    public void removeScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.remove(listener);
    }

    private int getItemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    private static int wrap(int index, int count) {
        // Java's % keeps the sign of the dividend, so a negative remainder is moved up by count.
        // With 12 items, -1 stays -1 after the %, then becomes 11; 25 becomes 1.
        index %= count;
        return index < 0 ? index + count : index;
    }

    private void changeCurrentItem(int index) {
        // An unchanged index returns early, so listeners hear only of real changes.
        if (index == currentItem) {
            return;
        }
        int old = currentItem;
        currentItem = index;
        // Iterates over a copy, so a listener may add or remove listeners during its own callback.
        for (OnWheelChangedListener listener : new ArrayList<>(changingListeners)) {
            listener.onChanged(this, old, currentItem);
        }
    }

    // ---- measuring and drawing ----

    private View getRow(int slot, int index) {
        // Pads the cache with nulls so the slot can be set; a null entry makes the adapter build a
        // new row.
        while (rowCache.size() <= slot) {
            rowCache.add(null);
        }
        View row = viewAdapter.getItem(index, rowCache.get(slot), itemsParent);
        rowCache.set(slot, row);
        return row;
    }

    private void applySelectedStyle(View row) {
        TextView textView = viewAdapter.getTextView(row);
        if (textView == null) {
            return;
        }
        if (selectedTextColor != NO_COLOR) {
            textView.setTextColor(selectedTextColor);
        }
        if (selectedTextSize > 0) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, selectedTextSize);
        }
    }

    /** Height of one row: the taller of a plain row and a selected row. */
    private int getItemHeight() {
        if (itemHeight > 0) {
            return itemHeight;
        }
        int height = 0;
        if (getItemsCount() > 0) {
            int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            // Item 0 is built fresh rather than taken from rowCache. It is measured once in the
            // adapter style and once in the selected style, because a larger selected text size
            // can make the middle row taller.
            View row = viewAdapter.getItem(0, null, itemsParent);
            row.measure(unspecified, unspecified);
            height = row.getMeasuredHeight();
            applySelectedStyle(row);
            row.measure(unspecified, unspecified);
            height = Math.max(height, row.getMeasuredHeight());
        }
        if (height <= 0) {
            // With no items, or a row that measures 0 high, the height falls back to 40
            // density-independent pixels.
            height = (int) (40 * getResources().getDisplayMetrics().density);
        }
        itemHeight = height;
        return itemHeight;
    }

    private int getMaxItemWidth() {
        int count = getItemsCount();
        if (count == 0) {
            return 0;
        }
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int width = 0;
        // Only the first and the last item are measured, each in the selected style, and the wider
        // of the two sets the width.
        for (int index : new int[]{0, count - 1}) {
            View row = viewAdapter.getItem(index, null, itemsParent);
            applySelectedStyle(row);
            row.measure(unspecified, unspecified);
            width = Math.max(width, row.getMeasuredWidth());
        }
        return width;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getMaxItemWidth() + getPaddingLeft() + getPaddingRight();
        // For example, 40 px rows, 5 visible items and 10 px of padding at top and bottom give 220
        // px; resolveSize then applies the parent's constraints.
        int height = getItemHeight() * visibleItems + getPaddingTop() + getPaddingBottom();
        width = Math.max(width, getSuggestedMinimumWidth());
        height = Math.max(height, getSuggestedMinimumHeight());
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        int height = getItemHeight();
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int top = getPaddingTop();
        // Centre of the content area between the top and bottom padding; the middle row is centred
        // on it.
        int centerY = top + (getHeight() - top - getPaddingBottom()) / 2;

        if (selectionBackground != NO_COLOR) {
            // The band runs across the whole view width, padding included.
            canvas.drawRect(0, centerY - height / 2f, getWidth(), centerY + height / 2f, selectionPaint);
        }

        // Draws one extra row beyond the visible ones on each side, so rows sliding in during a
        // scroll are already drawn. With 5 visible items half is 3, and rows -3 to 3 (seven in
        // all) are drawn inside the clip set below.
        int half = visibleItems / 2 + 1;
        int widthSpec = MeasureSpec.makeMeasureSpec(Math.max(width, 0), MeasureSpec.EXACTLY);
        int heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        canvas.save();
        canvas.clipRect(getPaddingLeft(), top, getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        for (int i = -half; i <= half; i++) {
            int index = currentItem + i;
            if (cyclic) {
                index = wrap(index, count);
            } else if (index < 0 || index >= count) {
                continue;
            }
            // The slot is i + half, so each position relative to the middle row keeps its own
            // cached view.
            View row = getRow(i + half, index);
            // The adapter's getItem has just reset the row's colour and size, so the selected
            // style is applied again on every frame. A row that leaves the middle slot gets the
            // plain style back this way.
            if (i == 0) {
                applySelectedStyle(row);
            }
            // Rows are never attached to a window, so each one is measured at the content width
            // and row height and laid out here before it is drawn.
            row.measure(widthSpec, heightSpec);
            row.layout(0, 0, row.getMeasuredWidth(), row.getMeasuredHeight());
            canvas.save();
            // For example, with centerY 110, row height 40, i = 1 and an offset of 15, the row's
            // top lands at 110 - 20 + 40 + 15 = 145.
            canvas.translate(getPaddingLeft(), centerY - height / 2f + i * height + scrollingOffset);
            row.draw(canvas);
            canvas.restore();
        }
        canvas.restore();
    }

    // ---- scrolling ----

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returns true even when the wheel is disabled or empty, so this view keeps consuming the
        // gesture.
        if (!isEnabled() || getItemsCount() == 0) {
            return true;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                ViewParent parent = getParent();
                if (parent != null) {
                    // Stops a scrolling parent from taking over the vertical drag.
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                // A touch halts a running fling or snap where it is. Clearing justifying means the
                // release justifies again from that point.
                scroller.forceFinished(true);
                removeCallbacks(scrollAnimation);
                justifying = false;
                lastTouchY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                int delta = (int) (event.getY() - lastTouchY);
                if (delta != 0) {
                    startScrolling();
                    doScroll(delta);
                    // Advancing by the whole-pixel delta, rather than setting event.getY(), keeps
                    // the dropped fraction for the next move.
                    lastTouchY += delta;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Velocity in pixels per second, capped at maxFlingVelocity.
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                int velocity = (int) velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                // Only an ACTION_UP faster than the minimum fling speed flings. A cancel or a slow
                // release snaps straight to the nearest item.
                if (event.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(velocity) > minFlingVelocity) {
                    startScrolling();
                    lastScrollerY = 0;
                    // The Scroller starts at 0 with effectively unbounded Y limits, so a fling
                    // ends by friction or through isAtEdge, not at the Scroller's bounds.
                    scroller.fling(0, 0, 0, velocity, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
                    postOnAnimation(scrollAnimation);
                } else {
                    justify();
                }
                break;
            default:
                break;
        }
        return true;
    }

    private void startScrolling() {
        // Every move calls this, but the flag lets the started callback fire only once per scroll.
        if (!scrollingPerformed) {
            scrollingPerformed = true;
            for (OnWheelScrollListener listener : new ArrayList<>(scrollingListeners)) {
                listener.onScrollingStarted(this);
            }
        }
    }

    private void finishScrolling() {
        if (scrollingPerformed) {
            scrollingPerformed = false;
            for (OnWheelScrollListener listener : new ArrayList<>(scrollingListeners)) {
                listener.onScrollingFinished(this);
            }
        }
        // Redraws in every case, so the resting position is shown.
        invalidate();
    }

    /** Moves the rows by delta pixels (down for a positive delta), changing the current item. */
    void doScroll(int delta) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        int height = getItemHeight();
        scrollingOffset += delta;
        // Integer division truncates toward zero, so only whole rows passed change the item. For
        // example, with height 40, item 5, offset 0 and a delta of 95, the offset becomes 95, 2
        // rows have moved, item 3 becomes current and 15 px of offset remain.
        int itemsMoved = scrollingOffset / height;
        int position = currentItem - itemsMoved;
        if (cyclic) {
            position = wrap(position, count);
        } else if (position < 0) {
            // Clamps at the ends of a non-cyclic wheel. For example, item 1 with an offset of 95
            // stops at item 0 with itemsMoved 1, leaving an offset of 55, which is then limited to
            // height / 2 = 20 below.
            itemsMoved = currentItem;
            position = 0;
        } else if (position >= count) {
            itemsMoved = currentItem - count + 1;
            position = count - 1;
        }
        // The offset is saved before changeCurrentItem runs the listeners, because a listener that
        // calls setCurrentItem resets scrollingOffset to 0.
        int offset = scrollingOffset;
        changeCurrentItem(position);
        scrollingOffset = offset - itemsMoved * height;
        if (!cyclic) {
            // Past either end the rows move by at most half a row.
            if (currentItem == 0 && scrollingOffset > height / 2) {
                scrollingOffset = height / 2;
            } else if (currentItem == count - 1 && scrollingOffset < -height / 2) {
                scrollingOffset = -height / 2;
            }
        }
        invalidate();
    }

    private boolean isAtEdge(int delta) {
        // A snap always runs to its end; only a fling is stopped at the first or last item of a
        // non-cyclic wheel.
        if (cyclic || justifying) {
            return false;
        }
        int count = getItemsCount();
        // A positive delta moves the rows down, toward the first item; a negative delta moves them
        // toward the last.
        return (delta > 0 && currentItem == 0) || (delta < 0 && currentItem == count - 1);
    }

    /** Scrolls to the nearest whole item, then ends the scrolling. */
    private void justify() {
        int height = getItemHeight();
        int count = getItemsCount();
        int offset = scrollingOffset;
        // By default the target cancels the offset, which settles back on the current item.
        int target = -offset;
        // Past half a row the wheel snaps onward to the neighbouring item when there is one. For
        // example, with height 40, offset 25 and item 3, the target is 15, which takes the offset
        // to 40, where doScroll steps to item 2. At item 0 of a non-cyclic wheel the same offset
        // snaps back by -25.
        if (Math.abs(offset) > height / 2) {
            boolean canMove = cyclic
                    || (offset > 0 && currentItem > 0)
                    || (offset < 0 && currentItem < count - 1);
            if (canMove) {
                target = offset > 0 ? height - offset : -height - offset;
            }
        }
        // Already at rest: the scroll ends at once, without animation.
        if (target == 0) {
            scrollingOffset = 0;
            finishScrolling();
            return;
        }
        // This flag makes scrollAnimation call finishScrolling, rather than justify again, when
        // the snap stops.
        justifying = true;
        lastScrollerY = 0;
        scroller.startScroll(0, 0, 0, target, JUSTIFY_DURATION);
        postOnAnimation(scrollAnimation);
    }
}
