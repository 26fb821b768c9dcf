package com.telbetia.sr.mobile.ui.base;

import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 監聽畫面捲動, 並回傳進度.
 * <br/>註冊了以後, 如果使用 {@link androidx.core.widget.NestedScrollView}, 就不能使用 {@link androidx.core.widget.NestedScrollView#setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener)},
 * <br/>因為使用這個 Helper 會 set 你的這個 view
 */
@SuppressWarnings("WeakerAccess")
public class ScrollProgressHelper {

    public interface OnProgressChangeListener {
        /**
         * 當進度發生變化, 會回傳進度. 0.0f 代表在 startY, 1.0f 代表到達 endY
         */
        void onProgressChanged(@FloatRange(from = 0.0f, to = 1.0f) float progress);
    }

    private NestedScrollView scrollView;
    private RecyclerView recyclerView;

    private float progress = 0.0f;

    /**
     * 累加捲動 pixel 之後的總值
     */
    private int scrollOffset;
    private OnProgressChangeListener listener;
    private RecyclerView.OnScrollListener scrollListener;

    /**
     * {@link NestedScrollView#setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener)} 時使用的捲動監聽
     */
    private void onScrollChanged(int startY, int endY, NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        updateProgress(scrollY, startY, endY);
    }

    private void setProgress(@FloatRange(from = 0.0f, to = 1.0f) float progress) {
        this.progress = progress;

        if (listener != null) {
            listener.onProgressChanged(progress);
        }
    }

    private void updateProgress(int offset, int startY, int endY) {
        // offset 不可小於 startY
        if (offset < startY) offset = startY;

        // offset 不可大於 endY
        if (offset > endY) offset = endY;

        // Example: startY 0, endY 200, offset 50 gives 0.25. If endY equals startY the division
        // gives NaN, and NaN passes both clamps below unchanged.
        float newProgress = (offset - startY) * 1.0f / (endY - startY);
        if (newProgress < 0) {
            newProgress = 0;
        } else if (newProgress > 1) {
            newProgress = 1;
        }
        setProgress(newProgress);
    }

    public float getProgress() {
        return progress;
    }

    /**
     * 維持原狀態送出進度 (在回到該頁面時, 需要重新設定頁面其他狀態時可以使用)
     */
    public void refreshProgress() {
        // Sends the stored value again without recomputing it, for restoring the page state.
        setProgress(progress);
    }

    /**
     * 清除掉註冊的 listener
     */
    public void release() {
        if (scrollView != null) {
            // Clears the listener that bindScrollView set, so any listener the caller set
            // themselves is removed as well.
            scrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) null);
            scrollView = null;
        }
        if (recyclerView != null) {
            recyclerView.removeOnScrollListener(scrollListener);
            // The accumulated offset is reset so a later bind starts again from 0.
            scrollOffset = 0;
            recyclerView = null;
        }
        listener = null;
    }

    /**
     * 用 {@link NestedScrollView} 捲動決定畫面的進度
     * <br>{@link NestedScrollView} 不可再自行註冊 listener
     * @param scrollView 原本會需要捲動的 view
     * @param startY 進度為 0 的捲動 Y 值
     * @param endY 進度為 1 的捲動 Y 值
     * @param listener 進度發生改變時會被呼叫
     */
    public void bindScrollView(NestedScrollView scrollView, int startY, int endY, OnProgressChangeListener listener) {
        this.scrollView = scrollView;
        this.listener = listener;
        scrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> onScrollChanged(startY, endY, v, scrollX, scrollY, oldScrollX, oldScrollY));
    }

    /**
     * 用 {@link RecyclerView} 捲動決定畫面的進度, 以累加每次捲動的距離計算捲動總值
     *
     * @param startY 進度為 0 的累加捲動值
     * @param endY 進度為 1 的累加捲動值
     * @param listener 進度發生改變時會被呼叫
     */
    public void bindRecyclerView(RecyclerView recyclerView, int startY, int endY, OnProgressChangeListener listener) {
        this.recyclerView = recyclerView;
        this.listener = listener;
        recyclerView.addOnScrollListener(scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // dy is 0 with no room to scroll up at the top, for example after a layout pass,
                // so this resyncs the running sum, which can drift from the real position.
                if (dy == 0 && !recyclerView.canScrollVertically(-1)) { // -1 表示是否可以往【上】捲
                    // 沒有移動且無法往上捲, 表示在頂部
                    scrollOffset = 0;
                } else {
                    // This is a running sum of deltas, not a measured position, so it can go
                    // negative or drift when items change.
                    scrollOffset += dy;
                }

                updateProgress(scrollOffset, startY, endY);
            }
        });
    }
}
