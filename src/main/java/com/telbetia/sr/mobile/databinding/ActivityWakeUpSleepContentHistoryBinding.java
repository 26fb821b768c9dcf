/*
 * Binds R.layout.activity_wake_up_sleep_content_history, holding a PlaySimpleControllerView, a
 * LoadMoreRecyclerView and a SwipeRefreshLayout as final fields. inflate builds the tree and calls
 * bind, which looks up each view by ID in that order and throws if any is missing. getRoot returns
 * the ConstraintLayout root the views were found under.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.ui.content.PlaySimpleControllerView;
import com.telbetia.sr.mobile.ui.shared.recycler_view.LoadMoreRecyclerView;

/**
 * [活动] 起床&睡觉内容历史记录 Binding
 * 
 */
public final class ActivityWakeUpSleepContentHistoryBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final PlaySimpleControllerView playView;

    @NonNull
    public final LoadMoreRecyclerView recyclerView;

    @NonNull
    public final SwipeRefreshLayout swipeRefreshLayout;

    private ActivityWakeUpSleepContentHistoryBinding(@NonNull ConstraintLayout rootView,
            @NonNull PlaySimpleControllerView playView, @NonNull LoadMoreRecyclerView recyclerView,
            @NonNull SwipeRefreshLayout swipeRefreshLayout) {
        this.rootView = rootView;
        this.playView = playView;
        this.recyclerView = recyclerView;
        this.swipeRefreshLayout = swipeRefreshLayout;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityWakeUpSleepContentHistoryBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityWakeUpSleepContentHistoryBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated without attaching, so the layout root is returned rather than parent; parent
        // only supplies layout params.
        View root = inflater.inflate(R.layout.activity_wake_up_sleep_content_history, parent, false);
        // A true flag with a null parent fails with a NullPointerException from addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityWakeUpSleepContentHistoryBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.play_view;
            // findChildViewById returns null when nothing below rootView has the ID. Its generic
            // result is cast to the declared type, so a view of another type with this ID fails
            // with ClassCastException here.
            PlaySimpleControllerView playView = ViewBindings.findChildViewById(rootView, id);
            if (playView == null) {
                break missingId;
            }

            id = R.id.recycler_view;
            LoadMoreRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.swipe_refresh_layout;
            SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
            if (swipeRefreshLayout == null) {
                break missingId;
            }

            // Reached only when all three views were found. The root cast throws
            // ClassCastException if the root is not a ConstraintLayout.
            return new ActivityWakeUpSleepContentHistoryBinding((ConstraintLayout) rootView, playView, recyclerView,
                    swipeRefreshLayout);
        }
        // id still holds the ID of the failed lookup; for example, R.id.recycler_view if that list
        // is absent while play_view exists.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
