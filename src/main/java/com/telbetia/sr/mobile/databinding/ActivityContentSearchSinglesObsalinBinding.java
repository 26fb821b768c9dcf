/*
 * Binds activity_content_search_singles_obsalin. inflate builds the layout and hands its root to
 * bind. bind looks up rv_singles and either passes it with the root to the private constructor or
 * throws a NullPointerException naming the missing ID. Here the view is a plain RecyclerView,
 * while the third-party singles binding reads rv_singles as a LoadMoreRecyclerView.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;

/**
 * Binding for activity_content_search_singles_obsalin. Its root is a LinearLayout holding one
 * plain RecyclerView.
 */
public final class ActivityContentSearchSinglesObsalinBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final RecyclerView rvSingles;

    private ActivityContentSearchSinglesObsalinBinding(@NonNull LinearLayout rootView,
            @NonNull RecyclerView rvSingles) {
        this.rootView = rootView;
        this.rvSingles = rvSingles;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityContentSearchSinglesObsalinBinding inflate(
            @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityContentSearchSinglesObsalinBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false gives the root layout parameters from the parent
        // without attaching it. The manual addView that follows needs a non-null parent when
        // attachToParent is true.
        View root = inflater.inflate(R.layout.activity_content_search_singles_obsalin, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityContentSearchSinglesObsalinBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.rv_singles;
            RecyclerView rvSingles = ViewBindings.findChildViewById(rootView, id);
            if (rvSingles == null) {
                break missingId;
            }

            // Casting to LinearLayout throws a ClassCastException if the layout's root is another
            // type.
            return new ActivityContentSearchSinglesObsalinBinding((LinearLayout) rootView, rvSingles);
        }
        // id is still R.id.rv_singles here, the only lookup, so the message always names that
        // resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
