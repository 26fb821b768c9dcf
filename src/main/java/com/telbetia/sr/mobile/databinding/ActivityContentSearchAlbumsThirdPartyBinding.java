/*
 * Binds activity_content_search_albums_third_party, whose LinearLayout root holds one
 * LoadMoreRecyclerView under rv_albums. inflate creates the tree and passes its root to bind. bind
 * looks that view up and throws a NullPointerException naming the ID if it is absent; only after a
 * successful lookup does the private constructor store both views.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.ui.shared.recycler_view.LoadMoreRecyclerView;

public final class ActivityContentSearchAlbumsThirdPartyBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LoadMoreRecyclerView rvAlbums;

    private ActivityContentSearchAlbumsThirdPartyBinding(@NonNull LinearLayout rootView,
            @NonNull LoadMoreRecyclerView rvAlbums) {
        this.rootView = rootView;
        this.rvAlbums = rvAlbums;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityContentSearchAlbumsThirdPartyBinding inflate(
            @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityContentSearchAlbumsThirdPartyBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false lets LayoutInflater derive layout parameters from
        // it, while attaching by hand keeps root as the layout's own top view; attachToParent true
        // therefore needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_content_search_albums_third_party, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityContentSearchAlbumsThirdPartyBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // Uses the same rv_albums ID as the obsalin result layout, but here the view is
            // expected to be a LoadMoreRecyclerView.
            id = R.id.rv_albums;
            LoadMoreRecyclerView rvAlbums = ViewBindings.findChildViewById(rootView, id);
            if (rvAlbums == null) {
                break missingId;
            }

            // The LinearLayout cast throws a ClassCastException if the layout's root is some other
            // view type.
            return new ActivityContentSearchAlbumsThirdPartyBinding((LinearLayout) rootView, rvAlbums);
        }
        // Reached only through the break above. id still holds R.id.rv_albums, so the message
        // names that resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
