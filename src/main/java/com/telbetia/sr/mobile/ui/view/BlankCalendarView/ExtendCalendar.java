/*
 * Stacks a week pager, a month pager and a content view, found by id after inflation, and lets the
 * user drag the content between just under the week row (week mode) and just under the whole month
 * (month mode). ViewDragHelper moves the content; on each move the month pager slides up so the
 * selected row lines up with the week pager, the two pagers swap visibility, and the status flips
 * once a bound is reached. initCalendar must run after inflation and before any touch or settling,
 * since it binds both pagers to one BaseCalendar and creates the drag helper. It also tells an
 * enclosing SwipeRefreshLayout when pulling down must be left alone.
 */
package com.telbetia.sr.mobile.ui.view.BlankCalendarView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.customview.widget.ViewDragHelper;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.telbetia.sr.mobile.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ExtendCalendar extends ConstraintLayout implements SwipeRefreshLayout.OnChildScrollUpCallback {
    private BlankWeekViewPager weekPager;
    private BlankMonthViewPager monthPager;
    private View contentView;
    //日历的状态,月模式或周模式
    private int status;
    //是否处于月与周中间状态
    private boolean isMidway = false;
    //内容视图与日历的间距(可通过xml在日历下设置margin)
    private int contentTopMargin;
    //触点在内容视图中的位置与内容视图顶端的距离
    private float touchOffsetY;

    private BaseCalendar calendar;
    private ContentScrollCallback scrollCallback;
    private OnStatusChangeListener statusListener;

    private ViewDragHelper dragHelper;
    /**
     * Positions passed in and out are content tops; the two bounds are each pager's height plus
     * contentTopMargin.
     */
    private ViewDragHelper.Callback dragCallback = new ViewDragHelper.Callback() {
        private int lastDy;

        @Override
        public boolean tryCaptureView(@NonNull View child, int pointerId) {
            // No drag may start while the content sits between the two bounds.
            if (isMidway) {
                return false;
            }

            if (touchOffsetY <= 0 || scrollCallback == null) {
                // The touch began above the content, or nothing can judge the content's scrolling,
                // so the content is grabbed right away.
                dragHelper.captureChildView(contentView, pointerId);
                return false;
            }

            boolean canDrag;
            // Asks the content whether it can be dragged, passing -1 in week mode and 1 in month
            // mode; the content is grabbed only when the answer is false.
            if (status == BaseCalendar.CalendarMode.MODE_WEEK) {
                canDrag = scrollCallback.canDrag(touchOffsetY, -1);
            } else {
                canDrag = scrollCallback.canDrag(touchOffsetY, 1);
            }

            if (!canDrag) {
                dragHelper.captureChildView(contentView, pointerId);
            }

            // Always refuses ordinary capture; the only way a drag starts is the direct
            // captureChildView calls above.
            return false;
        }

        @Override
        public int clampViewPositionVertical(@NonNull View child, int top, int dy) {
            // Remembers the direction of the latest move for onViewReleased.
            lastDy = dy;
            if (top < weekPager.getHeight() + contentTopMargin) {
                return weekPager.getHeight() + contentTopMargin;
            } else if (top > monthPager.getHeight() + contentTopMargin) {
                return monthPager.getHeight() + contentTopMargin;
            }

            return top;
        }

        @Override
        public int getViewVerticalDragRange(@NonNull View child) {
            //拖动范围为月视图与周视图的高度差
            return monthPager.getHeight() - weekPager.getHeight();
        }

        @Override
        public void onViewPositionChanged(@NonNull View changedView, int left, int top, int dx, int dy) {
            if (changedView == contentView) {
                final int index = monthPager.getCurrentItem();
                final Pair<Integer, Integer> ym = calendar.getYearMonth(index);
                CalendarDate sDate = new CalendarDate(ym.first, ym.second, 1);
                // Counts rows from day 1 of the shown month to the selection, giving the selected
                // date's row number in that month grid.
                final int count = calendar.countWeeks(sDate, calendar.getSelectedDate());
                //计算monthPager的偏移量
                final float off = (count - 1) * calendar.getItemHeight() *
                        (((float) (monthPager.getHeight() + contentTopMargin - top)) / (monthPager.getHeight() - weekPager.getHeight()));
                monthPager.setTranslationY(-off);

                //weekPager和monthPager的显示切换
                if (top > weekPager.getHeight() + contentTopMargin) {
                    weekPager.setVisibility(View.INVISIBLE);
                    monthPager.setVisibility(View.VISIBLE);
                } else {
                    weekPager.setVisibility(View.VISIBLE);
                    monthPager.setVisibility(View.INVISIBLE);
                }

                //    当view在完全拖出monthPager或完全回到weekPager才适时改变状态
                if (top <= weekPager.getHeight() + contentTopMargin) {
                    isMidway = false;
                    setStatus(BaseCalendar.CalendarMode.MODE_WEEK);
                } else if (top >= monthPager.getHeight() + contentTopMargin) {
                    isMidway = false;
                    setStatus(BaseCalendar.CalendarMode.MODE_MONTH);
                } else {
                    isMidway = true;
                }
            }
        }

        @Override
        public void onViewReleased(@NonNull View releasedChild, float xvel, float yvel) {
            //当view被释放时，根据最后一次拖动的方向来判断是要展开还是闭合
            if (lastDy > 0) {
                // A last move downward opens to month mode; an upward move or none closes to week
                // mode.
                dragHelper.settleCapturedViewAt(0, monthPager.getMeasuredHeight() + contentTopMargin);
            } else {
                dragHelper.settleCapturedViewAt(0, weekPager.getMeasuredHeight() + contentTopMargin);
            }
            // Starts the frames in which computeScroll advances the settle.
            invalidate();
        }
    };

    //日历状态
    @Retention(RetentionPolicy.SOURCE)
    public @interface ExtendMode {
        int MODE_MONTH = 0;//月模式
        int MODE_WEEK = 1;//周模式
    }

    public interface OnStatusChangeListener {
        /**
         * 每当ExtendCalendar状态改变时
         * 即日历从周模式变为月模式,或从月模式变为周模式时所调用的回调函数,
         */
        void onStatusChanged(int status);
    }

    public ExtendCalendar(Context context) {
        this(context, null);
    }

    public ExtendCalendar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExtendCalendar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void setStatus(int status) {
        this.status = status;
        // Any mode other than week is treated as month here.
        if (this.status == BaseCalendar.CalendarMode.MODE_WEEK) {
            weekPager.setVisibility(View.VISIBLE);
            monthPager.setVisibility(View.INVISIBLE);
        } else {
            weekPager.setVisibility(View.INVISIBLE);
            monthPager.setVisibility(View.VISIBLE);
        }

        if (statusListener != null) {
            statusListener.onStatusChanged(this.status);
        }
    }

    @Override
    public boolean canChildScrollUp(@NonNull SwipeRefreshLayout parent, @Nullable View child) {
        // Reporting that the child can scroll up keeps SwipeRefreshLayout from starting a refresh,
        // so pull-to-refresh works only when fully open in month mode.
        return status == ExtendMode.MODE_WEEK || isMidway;
    }

    @Override
    public void computeScroll() {
        // Keeps redrawing until the settle started in onViewReleased has finished.
        if (dragHelper.continueSettling(true)) {
            invalidate();
        }
    }

    /**
     * 到下一页，若当前正处于周模式下则显示下一周，反之则显示下月
     */
    public void nextPage() {
        if (status == ExtendMode.MODE_WEEK) {
            // ViewPager clamps the index, so calling this on the last page does nothing.
            weekPager.setCurrentItem(weekPager.getCurrentItem() + 1, true);
        } else {
            monthPager.setCurrentItem(monthPager.getCurrentItem() + 1, true);
        }
    }

    public void previousPage() {
        if (status == ExtendMode.MODE_WEEK) {
            weekPager.setCurrentItem(weekPager.getCurrentItem() - 1, true);
        } else {
            monthPager.setCurrentItem(monthPager.getCurrentItem() - 1, true);
        }
    }

    public void initCalendar(BaseCalendar base, int mode) {
        calendar = base;
        // Both pagers share the same BaseCalendar, so a selection in either moves the other
        // through its date listener.
        weekPager.bindCalendar(base);
        monthPager.bindCalendar(base);

        //获得contentView与ExtendCalendar的topMargin
        ConstraintLayout.LayoutParams param = (LayoutParams) contentView.getLayoutParams();
        // The content's top margin is read once here; changing it later is not picked up.
        contentTopMargin = param.topMargin;

        dragHelper = ViewDragHelper.create(this, dragCallback);
        setStatus(mode);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        weekPager = findViewById(R.id.vp_week);
        monthPager = findViewById(R.id.vp_month);
        contentView = findViewById(R.id.view_content);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            //用于collapse的判断
            if (status == ExtendMode.MODE_MONTH) {
                // Offset of the touch below the content's current top; zero or less means the
                // touch began on the calendar itself.
                touchOffsetY = event.getY() - contentTopMargin - monthPager.getHeight();
            } else {
                touchOffsetY = event.getY() - contentTopMargin - weekPager.getHeight();
            }
        }
        // dragHelper exists only after initCalendar.
        return dragHelper.shouldInterceptTouchEvent(event);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        //计算contentView的位置
        if (status == ExtendMode.MODE_MONTH) {
            // Puts the content back under the pager for the current status at full width,
            // overriding where the constraints placed it.
            contentView.layout(0, monthPager.getMeasuredHeight() + contentTopMargin, right - left, monthPager.getMeasuredHeight() + contentTopMargin + contentView.getMeasuredHeight());
        } else {
            contentView.layout(0, weekPager.getMeasuredHeight() + contentTopMargin, right - left, weekPager.getMeasuredHeight() + contentTopMargin + contentView.getMeasuredHeight());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        //计算contentView的大小
        contentView.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(getMeasuredHeight() -
                weekPager.getMeasuredHeight() - contentTopMargin, MeasureSpec.EXACTLY));
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dragHelper.processTouchEvent(event);
        // Returns true so the rest of the gesture keeps coming here for the drag helper.
        return true;
    }

    public boolean isAtFirstPage() {
        return status == ExtendMode.MODE_WEEK ? weekPager.getCurrentItem() == 0
                : monthPager.getCurrentItem() == 0;
    }

    public boolean isAtLastPage() {
        // With no adapter, the last page is taken to be index 0.
        return status == ExtendMode.MODE_WEEK ? weekPager.getCurrentItem() == (weekPager.getAdapter() == null ? 0 : weekPager.getAdapter().getCount() - 1)
                : monthPager.getCurrentItem() == (monthPager.getAdapter() == null ? 0 : monthPager.getAdapter().getCount() - 1);
    }

    public void invalidatePagers() {
        weekPager.invalidateChildren();
        monthPager.invalidateChildren();
    }

    public interface ContentScrollCallback {
        boolean canDrag(float offset, int dir);
    }

    public void setContentViewScrollCallBack(ContentScrollCallback callback) {
        scrollCallback = callback;
    }

    public void setOnCalendarStatusChangeListener(OnStatusChangeListener listener) {
        statusListener = listener;
    }

    public boolean isMonthMode() {
        return status == ExtendMode.MODE_MONTH;
    }
}
