/*
 * Returns true from both canReuseUpdatedViewHolder overloads, with or without payloads, so a
 * changed item is animated on its existing ViewHolder instead of cross-faded with a second copy,
 * which stops visible items flickering on a full refresh.
 */
package com.iflytek.hi_panda_parent.ui.shared.recycler_view;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * 解决列表整个刷新时，item可见区域闪烁问题
 */
public class NoBlinkItemAnimator extends DefaultItemAnimator {

    @Override
    public boolean canReuseUpdatedViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, @NonNull List<Object> payloads) {
        return true;
    }

    @Override
    public boolean canReuseUpdatedViewHolder(@NonNull RecyclerView.ViewHolder viewHolder) {
        return true;
    }
}
