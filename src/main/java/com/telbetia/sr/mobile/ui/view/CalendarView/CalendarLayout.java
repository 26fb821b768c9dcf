/*
 * Vertical layout that folds a month calendar into a single week row as the content below it is
 * dragged up, and unfolds it as the content is dragged down. The content view's translationY is
 * the state: 0 means expanded and -scrollRange means collapsed. Touch handling and the expand and
 * collapse animators move the content between the two, and each change shifts the month pager by
 * the same fraction of monthOffset so the selected row rises to the top. At either end the month
 * and week pagers swap, and the delegate's listener is told. The animating flag, set by the nested
 * listener classes, locks out touches and new animations.
 */
package com.telbetia.sr.mobile.ui.view.CalendarView;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.view.MotionEventCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.telbetia.sr.mobile.R;

public class CalendarLayout extends LinearLayout {
    /**
     * fixedMode and initialMode are compared with the MODE_ values, and disableScroll with
     * SCROLL_FIXED. POINTER_INVALID marks an active pointer that has been lost.
     */
    private final static int STATE_IDLE = 0;
    private final static int STATE_DRAGGING = 1;
    private final static int MODE_DEFAULT = 0;
    private final static int MODE_FIXED = 1;
    private final static int MODE_WEEK = 2;
    private final static int MODE_MONTH = 1;
    private final static int SCROLL_NONE = 0;
    private final static int SCROLL_FIXED = 2;
    private final static int POINTER_INVALID = -1;
    WeekBar weekBar;
    // 月份日历
    MonthViewPager monthPager;
    // 周日历
    WeekViewPager weekPager;
    /**
     * 日历展开和收缩时的滚动范围
     */
    int scrollRange;
    /**
     * Shared with the animator listeners below. While it is true, every touch is intercepted and
     * swallowed, expandContent and collapseContent refuse to start, and month/week change
     * notifications are skipped.
     */
    boolean animating = false;
    /**
     * How far the month pager moves up at full collapse: (row - 1) * rowHeight for the selected
     * row, so that row's top reaches the pager's top.
     */
    int monthOffset = 0;
    /**
     * 内容布局
     */
    ViewGroup contentView;
    // 逻辑入口
    CalendarAttrs delegate;
    private int contentViewId;
    private float lastY;
    private float downY;
    private int rowHeight;
    private int disableScroll;
    private int initialMode;
    private int fixedMode;
    private int touchSlop;
    private int maxFlingVelocity;
    private VelocityTracker velocityTracker;
    RelativeLayout titleLayout;
    CalendarView calendarView;
    private int activePointerId;

    public CalendarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        // Attributes are read by index into the R.styleable.CalendarLayout array: 0 is the content
        // view id, 1 the fixed mode, 2 the initial mode and 3 the scroll switch. Each defaults to
        // 0.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CalendarLayout);
        contentViewId = ta.getResourceId(0, 0);
        initialMode = ta.getInt(2, MODE_DEFAULT);
        fixedMode = ta.getInt(1, MODE_DEFAULT);
        disableScroll = ta.getInt(3, SCROLL_NONE);
        ta.recycle();
        // A single tracker serves every gesture handled in onTouchEvent.
        velocityTracker = VelocityTracker.obtain();
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    /**
     * 日历视图的高度
     *
     * @return
     */
    private int getCalendarViewHeight() {
        int h = 0;
        // When the month pager is hidden, only one cell row is counted in place of the pager's
        // height.
        if (monthPager.getVisibility() == View.VISIBLE) {
            h = titleLayout.getHeight() + weekBar.getHeight() + monthPager.getHeight();
        } else {
            h = titleLayout.getHeight() + weekBar.getHeight() + delegate.getCellHeight();
        }
        return h;
    }

    final void showMonthView() {
        // The notification must come before the visibility change, because notifyMonthShown only
        // fires while the month pager is not yet visible.
        notifyMonthShown();
        weekPager.setVisibility(GONE);
        monthPager.setVisibility(VISIBLE);
    }

    private void notifyMonthShown() {
        if (monthPager.getVisibility() != VISIBLE && !animating) {
            // yearChangeListener receives true for the month view and false for the week view. It
            // is called only on an actual switch and never mid-animation.
            CalendarView.OnViewChangeListener listener = delegate.yearChangeListener;
            if (listener != null) {
                listener.onViewChanged(true);
            }
        }
    }

    private void notifyWeekShown() {
        if (weekPager.getVisibility() != VISIBLE && !animating) {
            CalendarView.OnViewChangeListener listener = delegate.yearChangeListener;
            if (listener != null) {
                listener.onViewChanged(false);
            }
        }
    }

    final void showWeekView() {
        notifyWeekShown();
        // Week pages are rebound before they are shown. The month pager becomes INVISIBLE rather
        // than GONE, so it keeps its place in the layout.
        weekPager.getAdapter().notifyDataSetChanged();
        weekPager.setVisibility(VISIBLE);
        monthPager.setVisibility(INVISIBLE);
    }

    private void updateMonthTranslation() {
        // Guards the division below. scrollRange is 0 when the calendar is hidden or the row count
        // is 1.
        if (scrollRange == 0) {
            return;
        }
        // rate runs from 0 when expanded to -1 when collapsed, and the pager moves by that
        // fraction of monthOffset. With monthOffset 100, scrollRange 250 and the content at -125,
        // rate is -0.5 and the pager sits at -50.
        float rate = 1f * this.contentView.getTranslationY() / scrollRange;
        monthPager.setTranslationY(monthOffset * rate);
    }

    /**
     * 日历是否完全展开
     *
     * @return
     */
    public boolean isExpanded() {
        if (contentView == null) {
            return isMonthShowing();
        }
        // The int cast treats any offset strictly between -1 and 1 px as fully expanded.
        return (int) contentView.getTranslationY() == 0;
    }

    /**
     * 内容区域是否到达顶部
     *
     * @return
     */
    protected boolean isContentAtTop() {
        // The checks run in order, so a RecyclerView or list that also implements ScrollableChild
        // is asked through the interface.
        if (contentView instanceof ScrollableChild) {
            return ((ScrollableChild) contentView).isAtTop();
        }
        if (contentView instanceof RecyclerView) {
            return ((RecyclerView) contentView).computeVerticalScrollOffset() == 0;
        }
        if (contentView instanceof AbsListView) {
            return ((AbsListView) contentView).getFirstVisiblePosition() == 0
                    && ((AbsListView) contentView).getChildAt(0).getTop() == 0;
        }
        return contentView.getScrollY() == 0;
    }

    public int getMonthViewTranslationY() {
        if (monthPager == null)
            return 0;
        return (int) monthPager.getTranslationY();
    }

    /**
     * 展示月份日历
     */
    public void showCalendarView() {
        if (calendarView == null)
            return;
        calendarView.setVisibility(VISIBLE);
        refreshScrollRange();
    }

    @SuppressLint("NewApi")
    final void showContent() {
        if (contentView == null) {
            return;
        }
        // The content starts pushed down by the layout height minus the month pager height, which
        // is where hideContent leaves it, and slides back to 0 in 180 ms.
        contentView.setTranslationY(getHeight() - monthPager.getHeight());
        contentView.setVisibility(VISIBLE);
        contentView.animate().translationY(0).setDuration(180)
                .setInterpolator(new LinearInterpolator()).setListener(new ShowContentAnimatorListener(this));
    }

    /**
     * 收起日历
     *
     * @return
     */
    public boolean collapseContent() {
        // Returns false when nothing was started, either because an animation is running or
        // because there is no content.
        if (animating || contentView == null) {
            return false;
        }
        final ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(contentView, "translationY",
                contentView.getTranslationY(), -scrollRange);
        objectAnimator.setDuration(240);
        objectAnimator.addUpdateListener(new CollapseUpdateListener(this));
        objectAnimator.addListener(new CollapseAnimatorListener(this));
        objectAnimator.start();
        return true;
    }

    /**
     * 更新滚动距离
     */
    final void updateScrollRange() {
        // rowHeight is refreshed from the delegate even when there is no content.
        rowHeight = delegate.getCellHeight();
        if (contentView == null) {
            return;
        }
        CalendarDate date = delegate.getSelectedDate();
        // 选择关联日期的月份位置
        setMonthPosition(CalendarUtils.getMonthViewRow(date));
        // 日历的滚动距离=日历的行数-1
        int numbers = CalendarUtils.getWeekRowCount(date.getYear(), date.getMonth()) - 1;
        // 收起/打开时一行的高度是固定的
        // 滚动范围=内容布局收起的position-展开的position
        scrollRange = numbers * rowHeight;
        // With six week rows of 50 px, scrollRange is 250, leaving one row visible when collapsed.
        // The month pager is then moved to match the new monthOffset.
        updateMonthTranslation();
        // In week mode the content is pinned again to the new -scrollRange, so switching to a
        // month with a different row count keeps it exactly collapsed.
        if (weekPager.getVisibility() == VISIBLE) {
            contentView.setTranslationY(-scrollRange);
        }
    }

    void refreshScrollRange() {
        // A missing or hidden calendar gives no scroll range and puts the content back at its
        // laid-out position.
        if (calendarView == null || calendarView.getVisibility() != VISIBLE) {
            scrollRange = 0;
            if (contentView != null)
                contentView.setTranslationY(0);
            return;
        }
        // Unlike updateScrollRange, this uses the stored rowHeight and leaves monthOffset and the
        // month pager's translation as they are.
        CalendarDate date = delegate.getSelectedDate();
        // 日历的行数-1
        int numbers = CalendarUtils.getWeekRowCount(date.getYear(), date.getMonth()) - 1;
        scrollRange = numbers * rowHeight;
        if (weekPager.getVisibility() == VISIBLE) {
            if (contentView == null) {
                return;
            }
            contentView.setTranslationY(-scrollRange);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // These ids must exist in the inflated layout. The content id comes from the attribute and
        // may match nothing, which leaves contentView null.
        titleLayout = (RelativeLayout) findViewById(R.id.rl_title);
        weekBar = (WeekBar) findViewById(R.id.week_bar);
        monthPager = (MonthViewPager) findViewById(R.id.vp_month);
        weekPager = (WeekViewPager) findViewById(R.id.vp_week);
        contentView = (ViewGroup) findViewById(contentViewId);
        if (contentView != null) {
            contentView.setOverScrollMode(OVER_SCROLL_NEVER);
        }
        // Only direct children are searched, and the first CalendarView found is used.
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof CalendarView) {
                calendarView = (CalendarView) getChildAt(i);
                break;
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The checks run in order. An animation in progress swallows the gesture. After that, the
        // scroll switch, missing content, a hidden calendar and the fixed modes each leave the
        // gesture to the children or to default handling.
        if (animating) {
            return true;
        }
        if (disableScroll == SCROLL_FIXED) {
            return false;
        }
        if (contentView == null || contentView.getVisibility() != VISIBLE) {
            return super.onInterceptTouchEvent(ev);
        }
        if (calendarView != null && calendarView.getVisibility() != VISIBLE) {
            return false;
        }
        // 固定状态不可操作
        if (fixedMode == MODE_WEEK || fixedMode == MODE_FIXED) {
            return false;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // lastY is the reference for deltas. It moves on only when this view takes the
                // gesture, so small moves add up until they pass the slop.
                activePointerId = MotionEventCompat.getPointerId(ev, MotionEventCompat.getActionIndex(ev));
                downY = ev.getY();
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - lastY;
                float y = ev.getY();
                // 日历已经收缩
                if (dy < 0 && contentView.getTranslationY() == -scrollRange) {
                    return false;
                }
                // 日历已经收缩，手指在98dp以下且内容区域未到达顶部，不拦截
                else if (dy > 0 && contentView.getTranslationY() == -scrollRange
                        && y >= CalendarUtils.dpToPx(getContext(), 98)
                        && !isContentAtTop()) {
                    return false;
                }
                // 内容区域已经展开，手指在98dp以下，不拦截
                else if (dy > 0 && contentView.getTranslationY() == 0
                        && y >= CalendarUtils.dpToPx(getContext(), 98)) {
                    return false;
                }
                // Past the slop, either direction is taken while the content is inside its range;
                // with a slop of 8, dy -12 at offset 0 starts a collapse drag. lastY is updated so
                // that onTouchEvent's first delta starts from here.
                if (Math.abs(dy) > touchSlop) {
                    if (dy > 0 && contentView.getTranslationY() <= 0
                            || dy < 0 && contentView.getTranslationY() >= -scrollRange) {
                        lastY = ev.getY();
                        return true;
                    }
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measures normally until the content, the month pager and a visible CalendarView exist.
        // Past this point, a CalendarView child and a delegate are required.
        if (contentView == null || monthPager == null
                || calendarView.getVisibility() != VISIBLE) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        // month is the full grid height, rows times cell height.
        int month = CalendarUtils.getWeekRowCount(delegate.getSelectedDate().getYear(), delegate.getSelectedDate().getMonth())
                * delegate.getCellHeight();
        int height = getHeight();
        // On the first pass the month pager has no height yet, so the incoming spec is kept.
        // Later, a grid taller than the last height grows the layout to grid plus week bar plus
        // title; otherwise the last height is fixed.
        if (month >= height && monthPager.getHeight() > 0) {
            height = month;
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height + weekBar.getHeight() + titleLayout.getHeight(), MeasureSpec.EXACTLY);
        } else if (month < height && monthPager.getHeight() > 0) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        // The content gets the height left under one week row. Height 800, row 50, week bar 30 and
        // title 60 give 660, so the content fills the rest when collapsed.
        int contentViewHeight = height - rowHeight - (delegate == null ? 0 : weekBar.getHeight() + titleLayout.getHeight());
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // After the normal pass, the content is measured again at that exact height and then laid
        // out at its current bounds.
        contentView.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(contentViewHeight, MeasureSpec.EXACTLY));
        contentView.layout(contentView.getLeft(), contentView.getTop(), contentView.getRight(), contentView.getBottom());
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without content, returning false leaves the gesture unconsumed.
        if (contentView == null) {
            return false;
        }
        final int action = event.getAction();
        float y = event.getY();
        velocityTracker.addMovement(event);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                activePointerId = MotionEventCompat.getPointerId(event, MotionEventCompat.getActionIndex(event));
                downY = y;
                lastY = y;
                // Returning true on down keeps the following moves coming to this view.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (disableScroll == SCROLL_FIXED
                        || fixedMode == MODE_WEEK
                        || fixedMode == MODE_FIXED) {
                    return false;
                }
                final int pointerIndex = findActivePointerIndex(event, activePointerId);
                // After the active pointer was lost, lastY restarts at this event, so the jump to
                // another finger is not applied as a drag.
                if (activePointerId == POINTER_INVALID) {
                    lastY = y;
                    activePointerId = 1;
                }
                float dy = y - lastY;
                // When the calendar is already collapsed and the finger moves up, the week view
                // takes over and this move is not consumed.
                if (dy < 0 && contentView.getTranslationY() == -scrollRange) {
                    showWeekView();
                    lastY = y;
                    return false;
                }
                // Any other move puts the month pager on screen.
                showMonthView();
                // The two clamps keep the offset within [-scrollRange, 0]. At -100, a dy of 30
                // gives -70, while a dy of 120 would reach +20 and is pinned to 0.
                if (dy > 0 && contentView.getTranslationY() + dy >= 0) {
                    // prevent scroll over top
                    contentView.setTranslationY(0);
                    updateMonthTranslation();
                    lastY = y;
                    return super.onTouchEvent(event);
                }
                if (dy < 0 && contentView.getTranslationY() + dy <= -scrollRange) {
                    // prevent scroll over bottom
                    contentView.setTranslationY(-scrollRange);
                    updateMonthTranslation();
                    lastY = y;
                    return super.onTouchEvent(event);
                }
                contentView.setTranslationY(contentView.getTranslationY() + dy);
                updateMonthTranslation();
                lastY = y;
                break;
            case MotionEvent.ACTION_CANCEL:
            // lastY follows the remaining active pointer, so the next move is measured from it.
            case MotionEvent.ACTION_POINTER_UP:
                final int indexPu = findActivePointerIndex(event, activePointerId);
                if (activePointerId != POINTER_INVALID) {
                    lastY = MotionEventCompat.getY(event, indexPu);
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                final int index = MotionEventCompat.getActionIndex(event);
                activePointerId = MotionEventCompat.getPointerId(event, index);
                if (activePointerId == 0) {
                    lastY = MotionEventCompat.getY(event, activePointerId);
                }
                return super.onTouchEvent(event);
            case MotionEvent.ACTION_UP:
                // 计算当前速度
                final VelocityTracker velocityTracker = this.velocityTracker;
                // Units of 1000 give pixels per second, capped at the system's maximum fling
                // velocity.
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                // 计算手指抬起时y方向上的速度
                final float velocityY = velocityTracker.getYVelocity();
                // A fully expanded calendar needs no settling animation.
                if (contentView.getTranslationY() == 0 || contentView.getTranslationY() == scrollRange) {
                    break;
                }
                // A fast release (800 px/s or more) settles by direction, with upward collapsing.
                // A slower one settles by total travel since down. For example, -1200 px/s
                // collapses, while 300 px/s ending 40 px below the down point expands.
                if (Math.abs(velocityY) >= 800) {
                    if (velocityY < 0) {
                        collapseContent();
                    } else {
                        expandContent();
                    }
                } else {
                    if (event.getY() - downY > 0) {
                        expandContent();
                    } else {
                        collapseContent();
                    }
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    private int findActivePointerIndex(MotionEvent ev, int pointerId) {
        // 在触摸屏上多指，activePointerId指定主要触点为第一个手指
        int activePointerIndex = MotionEventCompat.findPointerIndex(ev, pointerId);
        if (activePointerIndex == -1) {
            // When a multi-touch event is finished, the pointer that remains on the screen is set to
            // be the active pointer. In this scenario, we just need to update the other
            // variables and continue normally without performing a throw.
            activePointerId = POINTER_INVALID;
        }
        return activePointerIndex;
    }

    final void setup(CalendarAttrs delegate) {
        this.delegate = delegate;
        // The row height must be set before setSelectedDate, because the offset is a multiple of
        // it.
        rowHeight = this.delegate.getCellHeight();
        // setSelectedDate derives monthOffset from the selected day, and refreshScrollRange then
        // sets scrollRange. This must run before measuring or updateScrollRange, both of which
        // read the delegate.
        setSelectedDate(delegate.getSelectedDate());
        refreshScrollRange();
    }

    /**
     * 设置月份日历位置
     *
     * @param position 月份日历位置
     */
    final void setMonthPosition(int position) {
        // 设置月份视图Y轴偏移
        monthOffset = (position - 1) * rowHeight;
    }

    @SuppressLint("NewApi")
    final void hideContent() {
        if (contentView == null) {
            return;
        }
        // Slides the content down by the layout height minus the month pager height in 220 ms; the
        // listener then makes it GONE.
        contentView.animate().translationY(getHeight() - monthPager.getHeight()).setDuration(220)
                .setInterpolator(new LinearInterpolator()).setListener(new HideContentAnimatorListener(this));
    }

    final void postExpandRunnable() {
        if (contentView == null) {
            return;
        }
        // Unless the calendar starts fixed, the listener is told the starting state, and with no
        // listener nothing is posted. Otherwise the layout starts collapsed. For example,
        // initialMode 1 with fixedMode 0 takes the collapsed branch, and fixedMode 2 takes the
        // listener branch. Posting defers the work to a later turn of the UI thread's queue.
        if ((initialMode != MODE_FIXED && fixedMode != MODE_FIXED)
                || fixedMode == MODE_WEEK) {
            if (delegate.yearChangeListener == null) {
                return;
            }
            post(new ExpandRunnable(this));
        } else {
            post(new FixedExpandRunnable(this));
        }
    }

    /**
     * 月视图显示中
     *
     * @return 是否显示月视图
     */
    public final boolean isMonthShowing() {
        if (contentView == null) {
            // Without content there is nothing to collapse, so the month counts as shown.
            return true;
        }
        return monthPager.getVisibility() == VISIBLE;
    }

    /**
     * 设置选中的日历
     *
     * @param date 日历
     */
    private void setSelectedDate(CalendarDate date) {
        // 根据日历，计算选中日期位于一个月份的星期位置
        int position = CalendarUtils.getMonthStartOffset(date) + date.getDay() - 1;
        // position is the selected day's cell in a 7-column grid, and setWeekPosition turns it
        // into row (position + 7) / 7. If the month starts at offset 3, day 12 gives position 14,
        // row 3 and a monthOffset of 2 * rowHeight.
        setWeekPosition(position);
    }

    /**
     * 隐藏月份日历
     */
    public void hideCalendarView() {
        if (calendarView == null)
            return;
        calendarView.setVisibility(GONE);
        // refreshScrollRange then drops the range to 0 and resets the content offset.
        refreshScrollRange();
    }

    /**
     * 设置周显示位置，为月位置计算Y方向偏移量
     *
     * @param position 周显示位置
     */
    final void setWeekPosition(int position) {
        // 按照7天一行的方式排版面，则周位置为，每7天为位置干1
        int row = (position + 7) / 7;
        // 设置月视图显示的Y轴偏移量=一行的高度乘上周位置
        monthOffset = (row - 1) * rowHeight;
    }

    /**
     * 展开日历
     *
     * @return 是否展开
     */
    public boolean expandContent() {
        // MODE_FIXED blocks expanding here, while MODE_WEEK does not.
        if (animating || fixedMode == MODE_FIXED || contentView == null) {
            return false;
        }
        // The month pager is made visible before the animation so the grid shows as the content
        // slides down. As in showMonthView, the notification comes before the visibility change.
        if (monthPager.getVisibility() != VISIBLE) {
            weekPager.setVisibility(GONE);
            notifyMonthShown();
            monthPager.setVisibility(VISIBLE);
        }
        // 更新月份日历的位置
        final ObjectAnimator animator = ObjectAnimator.ofFloat(contentView, "translationY",
                contentView.getTranslationY(), 0);
        animator.setDuration(240);
        animator.addUpdateListener(new ExpandUpdateListener(this));
        animator.addListener(new ExpandAnimatorListener(this));
        animator.start();
        return true;
    }

    /**
     * The content has slid back up over the month grid: the calendar is expanded again.
     */
    private static final class ShowContentAnimatorListener extends AnimatorListenerAdapter {
        private final CalendarLayout layout;

        ShowContentAnimatorListener(CalendarLayout layout) {
            this.layout = layout;
        }

        @Override
        public void onAnimationStart(Animator animation) {
            // animating stays true from start to end, which blocks touches.
            layout.animating = true;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // animating is cleared before showMonthView, because its notification is skipped while
            // the flag is set.
            layout.animating = false;
            layout.showMonthView();
        }
    }

    /**
     * The content has slid down below the month grid and is hidden.
     */
    private static final class HideContentAnimatorListener extends AnimatorListenerAdapter {
        private final CalendarLayout layout;

        HideContentAnimatorListener(CalendarLayout layout) {
            this.layout = layout;
        }

        @Override
        public void onAnimationStart(Animator animation) {
            layout.animating = true;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            layout.animating = false;
            // Once fully pushed down, the content is removed from the layout.
            layout.contentView.setVisibility(GONE);
            layout.contentView.clearAnimation();
        }
    }

    /**
     * Moves the month grid along with the content while collapsing.
     */
    private static final class CollapseUpdateListener implements ValueAnimator.AnimatorUpdateListener {
        private final CalendarLayout layout;

        CollapseUpdateListener(CalendarLayout layout) {
            this.layout = layout;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            layout.updateMonthTranslation();
            // animating is set on each frame rather than at start, and CollapseAnimatorListener
            // clears it at the end.
            layout.animating = true;
        }
    }

    /**
     * At the end of collapsing only the week row is left: the week pager takes the month's place.
     */
    private static final class CollapseAnimatorListener extends AnimatorListenerAdapter {
        private final CalendarLayout layout;

        CollapseAnimatorListener(CalendarLayout layout) {
            this.layout = layout;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // The flag is cleared first so that showWeekView's notification is not skipped.
            layout.animating = false;
            layout.showWeekView();
        }
    }

    /**
     * Moves the month grid along with the content while expanding.
     */
    private static final class ExpandUpdateListener implements ValueAnimator.AnimatorUpdateListener {
        private final CalendarLayout layout;

        ExpandUpdateListener(CalendarLayout layout) {
            this.layout = layout;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            layout.updateMonthTranslation();
            layout.animating = true;
        }
    }

    private static final class ExpandAnimatorListener extends AnimatorListenerAdapter {
        private final CalendarLayout layout;

        ExpandAnimatorListener(CalendarLayout layout) {
            this.layout = layout;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // Same order as the collapse: clear the flag, then notify through showMonthView.
            layout.animating = false;
            layout.showMonthView();
        }
    }

    /**
     * Tells the view-change listener the state the calendar starts in.
     */
    private static final class ExpandRunnable implements Runnable {
        private final CalendarLayout layout;

        ExpandRunnable(CalendarLayout layout) {
            this.layout = layout;
        }

        @Override
        public void run() {
            // The listener was non-null when postExpandRunnable posted this runnable.
            layout.delegate.yearChangeListener.onViewChanged(layout.isMonthShowing());
        }
    }

    /**
     * Starts the calendar collapsed to its week row.
     */
    private static final class FixedExpandRunnable implements Runnable {
        private final CalendarLayout layout;

        FixedExpandRunnable(CalendarLayout layout) {
            this.layout = layout;
        }

        @Override
        public void run() {
            // Collapses without animation: first the offset, then the matching month pager shift,
            // then the week pager.
            layout.contentView.setTranslationY(-layout.scrollRange);
            layout.updateMonthTranslation();
            layout.showWeekView();
        }
    }

    /**
     * Implemented by a content view so that it answers isContentAtTop itself, ahead of the
     * built-in checks.
     */
    public interface ScrollableChild {
        boolean isAtTop();
    }
}
