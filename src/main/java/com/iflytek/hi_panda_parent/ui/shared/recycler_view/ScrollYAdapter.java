/*
 * Records each bound item view's measured height after its next layout, keyed by adapter position.
 * Each bind adds a one-shot layout listener; if the height differs from the stored one, the new
 * height is saved and a relayout is requested. getSectionItemCount reads the stored height back.
 * Subclasses that override onBindViewHolder must call super to keep this.
 */
package com.iflytek.hi_panda_parent.ui.shared.recycler_view;

import android.util.SparseIntArray;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ScrollYAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    /**
     * Values are measured heights in pixels keyed by adapter position; keys never recorded read as
     * 0.
     */
    SparseIntArray sectionItemCounts = new SparseIntArray();

    @Override
    public void onBindViewHolder(@NonNull final VH holder, int position) {
        holder.itemView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself on its first callback, so each bind measures once.
                holder.itemView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int y = holder.itemView.getMeasuredHeight();
                int sectionIndex = holder.getAdapterPosition();
                int yPre = sectionItemCounts.get(sectionIndex, 0);
                // A relayout is requested only when the height changes, so an unchanged height
                // ends the cycle.
                if (yPre != y) {
                    sectionItemCounts.put(sectionIndex, y);
                    holder.itemView.requestLayout();
                }
            }
        });
    }

    /**
     * Returns 0 for a position whose height has not been recorded yet.
     */
    public int getSectionItemCount(int sectionIdx) {
        return sectionItemCounts.get(sectionIdx);
    }
}
