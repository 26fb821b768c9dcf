/*
 * Binds the fragment_study_history layout, whose root is a VerticalSwipeRefreshLayout holding a
 * RecyclerView with ID rv_history and views with IDs ll_empty, iv_empty and tv_empty. inflate
 * expands the layout and passes the root to bind. bind looks up those four children by ID and
 * reuses the root itself as the swiperefresh field.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.ui.view.VerticalSwipeRefreshLayout;

/**
 * 学习历史
 */
public final class FragmentStudyHistoryBinding implements ViewBinding {
    @NonNull
    private final VerticalSwipeRefreshLayout rootView;

    @NonNull
    public final ImageView ivEmpty;

    @NonNull
    public final LinearLayout llEmpty;

    @NonNull
    public final RecyclerView rvHistory;

    /**
     * The same object as rootView, so getRoot() and swiperefresh can be used in place of each
     * other.
     */
    @NonNull
    public final VerticalSwipeRefreshLayout swiperefresh;

    @NonNull
    public final TextView tvEmpty;

    private FragmentStudyHistoryBinding(@NonNull VerticalSwipeRefreshLayout rootView,
            @NonNull ImageView ivEmpty, @NonNull LinearLayout llEmpty,
            @NonNull RecyclerView rvHistory,
            @NonNull VerticalSwipeRefreshLayout swiperefresh, @NonNull TextView tvEmpty) {
        this.rootView = rootView;
        this.ivEmpty = ivEmpty;
        this.llEmpty = llEmpty;
        this.rvHistory = rvHistory;
        this.swiperefresh = swiperefresh;
        this.tvEmpty = tvEmpty;
    }

    @Override
    @NonNull
    public VerticalSwipeRefreshLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static FragmentStudyHistoryBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * attachToParent true needs a non-null parent, as addView is called on it. The inflater never
     * attaches, so the root is added only once.
     */
    @NonNull
    public static FragmentStudyHistoryBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_study_history, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentStudyHistoryBinding bind(@NonNull View rootView) {
        int id;
        // id is set before each lookup, so a break leaves it naming the missing view. With
        // ll_empty and tv_empty both absent, ll_empty is reported because it is checked first.
        missingId: {
            id = R.id.iv_empty;
            ImageView ivEmpty = ViewBindings.findChildViewById(rootView, id);
            if (ivEmpty == null) {
                break missingId;
            }

            id = R.id.ll_empty;
            LinearLayout llEmpty = ViewBindings.findChildViewById(rootView, id);
            if (llEmpty == null) {
                break missingId;
            }

            id = R.id.rv_history;
            RecyclerView rvHistory = ViewBindings.findChildViewById(rootView, id);
            if (rvHistory == null) {
                break missingId;
            }

            // The root is taken by cast, not by ID lookup. A root of another type throws
            // ClassCastException here, before tv_empty is checked.
            VerticalSwipeRefreshLayout swiperefresh = (VerticalSwipeRefreshLayout) rootView;

            id = R.id.tv_empty;
            TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
            if (tvEmpty == null) {
                break missingId;
            }

            return new FragmentStudyHistoryBinding((VerticalSwipeRefreshLayout) rootView, ivEmpty,
                    llEmpty, rvHistory, swiperefresh, tvEmpty);
        }
        // Converts the ID to its package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
