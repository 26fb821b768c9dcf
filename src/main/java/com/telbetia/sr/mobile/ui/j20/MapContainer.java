package com.telbetia.sr.mobile.ui.j20;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * Holds the location map. While a finger is on it, the parents (the scrolling page) are kept from
 * intercepting, so dragging and zooming move the map instead of the page.
 */
public class MapContainer extends FrameLayout {
    public MapContainer(Context context) {
        super(context);
    }

    public MapContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Every action but UP and CANCEL, a second finger down or up included, keeps the parents
        // from intercepting.
        int action = ev.getActionMasked();
        // Released again when the gesture ends, so the page scrolls normally outside the map.
        getParent().requestDisallowInterceptTouchEvent(action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL);
        // Never takes the events itself, so they still reach the map.
        return false;
    }
}
