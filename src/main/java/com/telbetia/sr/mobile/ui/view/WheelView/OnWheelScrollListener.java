package com.telbetia.sr.mobile.ui.view.WheelView;

/**
 * Told when the user starts scrolling a wheel and when the wheel has come to rest on an item.
 */
public interface OnWheelScrollListener {

    /**
     * Fires once per scroll, on the first drag movement or fling.
     */
    void onScrollingStarted(WheelView wheel);

    /**
     * Fires after the wheel has settled on a whole item.
     */
    void onScrollingFinished(WheelView wheel);
}
