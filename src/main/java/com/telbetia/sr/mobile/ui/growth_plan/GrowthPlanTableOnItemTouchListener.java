/*
 * Turns single taps on a RecyclerView into a callback with the tapped child view, its layout
 * position and how far down that child the tap landed. A GestureDetector receives every
 * intercepted event, and its onSingleTapUp finds the child under the tap and reports it to the
 * listener.
 */
package com.telbetia.sr.mobile.ui.growth_plan;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class GrowthPlanTableOnItemTouchListener implements RecyclerView.OnItemTouchListener {

    public interface ItemTapListener {
        void onItemTap(View view, int index, float rate);
    }

    private GestureDetector gestureDetector;
    private ItemTapListener listener;

    public GrowthPlanTableOnItemTouchListener(Context context, final RecyclerView recyclerView, ItemTapListener listener) {
        this.listener = listener;
        this.gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                View view = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (view != null && GrowthPlanTableOnItemTouchListener.this.listener != null) {
                    // Both coordinates are in RecyclerView space, so a tap at y 150 on a child at
                    // y 100 with height 200 gives (150 - 100) / 200 = 0.25.
                    float p = (e.getY() - view.getY()) / view.getHeight();
                    GrowthPlanTableOnItemTouchListener.this.listener.onItemTap(view, recyclerView.getChildLayoutPosition(view), p);
                    return true;
                }

                return false;
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
        // Feeds every event to the detector and returns its result; true after a handled tap
        // claims the stream, which then goes to the empty onTouchEvent.
        return this.gestureDetector.onTouchEvent(e);
    }

    @Override
    public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {

    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }
}
