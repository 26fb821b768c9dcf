/*
 * Counts refresh requests so the indicator stays on until each true has been matched by a false:
 * true, true, false leaves it shown, and a second false hides it.
 */
package com.telbetia.sr.mobile.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class MultiRequestVerticalSwipeRefreshLayout extends VerticalSwipeRefreshLayout {
    private int refreshRequests = 0;

    public MultiRequestVerticalSwipeRefreshLayout(@NonNull Context context) {
        super(context);
    }

    public MultiRequestVerticalSwipeRefreshLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        if (refreshing) {
            if (refreshRequests >= 0) {
                super.setRefreshing(refreshing);
            }
            refreshRequests += 1;
        } else {
            // An unmatched false drives the count below zero, and the next true then only lifts it
            // back to zero without showing the indicator.
            refreshRequests -= 1;
            if (refreshRequests <= 0) {
                super.setRefreshing(refreshing);
            }
        }
    }
}
