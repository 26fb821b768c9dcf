/*
 * NestedScrollView with the same horizontal-gesture rule as VerticalRecyclerView. The down
 * position is kept, and a move that is both past the touch slop and wider than it is tall makes
 * this view decline the gesture until the gesture ends. Vertical or short moves, and every other
 * action, are decided by NestedScrollView itself.
 */
package com.iflytek.hi_panda_parent.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.core.widget.NestedScrollView;

/**
 * 上下滚动ScrollView
 *
 * 需要重写onInterceptTouchEvent方法，使得横向滑动不被拦截
 * 保证嵌套在ViewPager中的上下滑动的ScrollView横向滑动不会被拦截
 */

public class VerticalScrollView extends NestedScrollView {
    private float downX;
    private float downY;
    private boolean isDragging;
    private final int mTouchSlop;

    public VerticalScrollView(Context context) {
        super(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public VerticalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public VerticalScrollView(Context context, AttributeSet attrs, int defStyle) {

        super(context, attrs, defStyle);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = e.getY();
                downX = e.getX();
                isDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // The flag holds for the whole gesture, so a drag that later turns vertical is
                // still not taken over by this view.
                if(isDragging) {
                    return false;
                }
                float x = e.getX();
                float y = e.getY();
                float dx = Math.abs(x - downX);
                float dy = Math.abs(y - downY);
                // With a slop of 8 px, a move of dx 12, dy 3 stops interception. Moves of dx 12,
                // dy 15 or dx 7, dy 0 go on to NestedScrollView.
                if ((dx > mTouchSlop && dx > dy)) {
                    isDragging = true;
                    return false;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                isDragging = false;
                break;
            case MotionEvent.ACTION_UP:
                isDragging = false;
                break;
        }
        return super.onInterceptTouchEvent(e);
    }
}
