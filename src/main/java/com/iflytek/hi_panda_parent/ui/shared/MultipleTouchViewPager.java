/*
 * Lets the pager keep intercepting multi-touch gestures after a child has asked its parents not to
 * intercept. It does this by lifting that request for the length of each dispatch.
 */
package com.iflytek.hi_panda_parent.ui.shared;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class MultipleTouchViewPager extends ViewPager {
    private boolean disallowIntercept = false;

    public MultipleTouchViewPager(Context context) {
        super(context);
    }

    public MultipleTouchViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Single-pointer events, and events arriving when no request is pending, pass through
        // unchanged.
        if (ev.getPointerCount() <= 1 || !disallowIntercept) {
            return super.dispatchTouchEvent(ev);
        }
        // Both calls go through the override below, so the flag ends up true again and the request
        // is also restored on the ancestors.
        requestDisallowInterceptTouchEvent(false);
        boolean handled = super.dispatchTouchEvent(ev);
        requestDisallowInterceptTouchEvent(true);
        return handled;
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        // Recorded so dispatchTouchEvent knows whether a child has disallowed interception.
        this.disallowIntercept = disallowIntercept;
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
    }
}
