/*
 * Keeps the refresh spinner shown while several requests are outstanding by counting
 * setRefreshing(true) and setRefreshing(false) calls.
 */
package com.iflytek.hi_panda_parent.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 上下拉刷新Layout
 * <p>
 * 存在两处请求数据，第一处调用setRefreshing(true)，第二处也调用了setRefreshing(true)，但是第一处请求先结束，调用setRefreshing(false)。此时第二处请求数据还没有返回，这样会导致刷新结束，而第二次请求还没有结束。此引入计数器，在调用setRefreshing(true)时，计数器+1，调用setRefreshing(false)时计数器减一。当计数器小于等于0时，调用super.setRefreshing(false)
 */
public class MultiRequestVerticalSwipeRefreshLayout extends VerticalSwipeRefreshLayout {

    /**
     * Outstanding true calls minus false calls; it goes negative when false is called more often
     * than true.
     */
    private int refreshCount = 0;

    public MultiRequestVerticalSwipeRefreshLayout(@NonNull Context context) {
        super(context);
    }

    public MultiRequestVerticalSwipeRefreshLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        if (refreshing) {
            // While the count is negative, a true call only moves it toward zero without showing
            // the spinner. For example, two trues then one false leave a count of 1 and the
            // spinner stays; the second false reaches 0 and hides it.
            if (refreshCount >= 0) {
                super.setRefreshing(true);
            }
            refreshCount++;
        } else {
            refreshCount--;
            if (refreshCount <= 0) {
                super.setRefreshing(false);
            }
        }
    }
}
