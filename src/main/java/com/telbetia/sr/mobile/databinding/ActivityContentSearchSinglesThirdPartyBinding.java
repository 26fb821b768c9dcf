/*
 * Binds activity_content_search_singles_third_party, a LinearLayout root whose one required child,
 * rv_singles, is exposed as a LoadMoreRecyclerView. inflate creates the tree and passes the root
 * to bind. bind either stores both views through the private constructor or throws a
 * NullPointerException naming the missing ID, so a returned binding always has a non-null
 * rvSingles.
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

public final class ActivityContentSearchSinglesThirdPartyBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LoadMoreRecyclerView rvSingles;

    private ActivityContentSearchSinglesThirdPartyBinding(@NonNull LinearLayout rootView,
            @NonNull LoadMoreRecyclerView rvSingles) {
        this.rootView = rootView;
        this.rvSingles = rvSingles;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityContentSearchSinglesThirdPartyBinding inflate(
            @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityContentSearchSinglesThirdPartyBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false lets LayoutInflater derive layout parameters from
        // it while keeping root as the layout's own top view; attachToParent true then adds it by
        // hand and needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_content_search_singles_third_party, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityContentSearchSinglesThirdPartyBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.rv_singles;
            // The same ID is bound as a plain RecyclerView in the obsalin singles layout, so the
            // two bindings are not interchangeable.
            LoadMoreRecyclerView rvSingles = ViewBindings.findChildViewById(rootView, id);
            if (rvSingles == null) {
                break missingId;
            }

            // The LinearLayout cast throws a ClassCastException if the layout's root is some other
            // view type.
            return new ActivityContentSearchSinglesThirdPartyBinding((LinearLayout) rootView, rvSingles);
        }
        // Reached only through the break; id still holds R.id.rv_singles, so the message names
        // that resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
