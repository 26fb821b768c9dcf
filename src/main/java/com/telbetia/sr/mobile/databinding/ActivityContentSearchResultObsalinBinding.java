/*
 * inflate creates the layout and passes its root to bind. bind looks up rv_albums and either
 * stores it with the root through the private constructor or throws a NullPointerException naming
 * the ID when it is absent. The field is a plain RecyclerView, unlike the LoadMoreRecyclerView
 * that the third-party albums binding reads from the same ID.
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
 * Binding for activity_content_search_result_obsalin. Its root is a LinearLayout holding one
 * plain RecyclerView.
 */
public final class ActivityContentSearchResultObsalinBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final RecyclerView rvAlbums;

    private ActivityContentSearchResultObsalinBinding(@NonNull LinearLayout rootView,
            @NonNull RecyclerView rvAlbums) {
        this.rootView = rootView;
        this.rvAlbums = rvAlbums;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityContentSearchResultObsalinBinding inflate(
            @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityContentSearchResultObsalinBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false gives the root layout parameters from the
        // parent's type without attaching it. attachToParent true then adds it by hand, so it
        // needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_content_search_result_obsalin, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityContentSearchResultObsalinBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.rv_albums;
            RecyclerView rvAlbums = ViewBindings.findChildViewById(rootView, id);
            if (rvAlbums == null) {
                break missingId;
            }

            // Casting to LinearLayout throws a ClassCastException if the layout's root is another
            // type.
            return new ActivityContentSearchResultObsalinBinding((LinearLayout) rootView, rvAlbums);
        }
        // id can only be R.id.rv_albums here, the single lookup, so the message always names that
        // resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
