/*
 * Extends the pager snap behaviour with a scroll listener. Each time the list stops moving, the
 * listener finds the snapped child through the inherited findSnapView, records its adapter
 * position and passes that position to the listener given at construction.
 */
package com.telbetia.sr.mobile.ui.shared.recycler_view;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Pager snap helper that also tells which page the list came to rest on: once a scroll settles,
 * the listener hears the adapter position of the snapped page.
 */
public class PageSnapHelper extends PagerSnapHelper {

    /**
     * Receives the adapter position of the snapped page on every settle, including repeats of the
     * same page.
     */
    public interface PageSelectListener {
        void onPageSelected(int position);
    }

    private final PageSelectListener listener;
    /**
     * Stays 0 until the list first settles; only the scroll listener updates it.
     */
    private int currentPosition = 0;

    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            // Dragging and settling states are ignored, so only the final resting page is reported
            // and not every page passed during a fling.
            if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                return;
            }
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            // A missing layout manager, or no child to snap to (for example with an empty
            // adapter), ends here without a report.
            View snapView = layoutManager == null ? null : findSnapView(layoutManager);
            if (snapView == null) {
                return;
            }
            int position = layoutManager.getPosition(snapView);
            // Reported even when unchanged: a jump by scrollToPosition does not pass here, so the
            // page the list rests on may differ from the listener's page; listeners skip repeats.
            if (position != RecyclerView.NO_POSITION) {
                currentPosition = position;
                if (listener != null) {
                    listener.onPageSelected(position);
                }
            }
        }
    };

    public PageSnapHelper(PageSelectListener listener) {
        this.listener = listener;
    }

    /** The adapter position of the page the list last came to rest on. */
    public int getCurrentPosition() {
        return currentPosition;
    }

    @Override
    public void attachToRecyclerView(@Nullable RecyclerView recyclerView) throws IllegalStateException {
        super.attachToRecyclerView(recyclerView);
        if (recyclerView != null) {
            // Removing first keeps the listener registered once when attach is called again on the
            // same list.
            recyclerView.removeOnScrollListener(scrollListener);
            recyclerView.addOnScrollListener(scrollListener);
        }
    }
}
