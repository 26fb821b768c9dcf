/*
 * Tells RecyclerView's default animator it may reuse the same view holder for every change, with
 * or without payloads, so an updated row is rebound in place rather than cross-faded with a second
 * copy.
 */
package com.telbetia.sr.mobile.ui.shared.recycler_view;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class NoBlinkItemAnimator extends DefaultItemAnimator {
    @Override
    public boolean canReuseUpdatedViewHolder(@NonNull RecyclerView.ViewHolder viewHolder) {
        return true;
    }

    @Override
    public boolean canReuseUpdatedViewHolder(@NonNull RecyclerView.ViewHolder viewHolder,
                                             @NonNull List<Object> payloads) {
        return true;
    }
}
