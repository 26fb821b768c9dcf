/*
 * Wraps the view tree of layout fragment_toy_cloud_recommend_to_device in typed fields: inflate
 * builds the tree and hands it to bind, which casts the root to LinearLayout and finds the single
 * required RecyclerView by ID.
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

public final class FragmentObsaLinRecommendToDeviceBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    /**
     * Same object as rootView, because bind passes the cast root for both.
     */
    @NonNull
    public final LinearLayout layout;
    @NonNull
    public final RecyclerView recyclerView;

    private FragmentObsaLinRecommendToDeviceBinding(@NonNull LinearLayout rootView,
                                                     @NonNull LinearLayout layout, @NonNull RecyclerView recyclerView) {
        this.rootView = rootView;
        this.layout = layout;
        this.recyclerView = recyclerView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentObsaLinRecommendToDeviceBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentObsaLinRecommendToDeviceBinding inflate(@NonNull LayoutInflater inflater,
                                                                   @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the inflater returns the layout root, not the parent; attaching
        // is then done by hand and fails at addView if parent is null.
        View root = inflater.inflate(R.layout.fragment_toy_cloud_recommend_to_device, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentObsaLinRecommendToDeviceBinding bind(@NonNull View rootView) {
        // Cast before the lookup, so a root of another type throws ClassCastException before any
        // missing-view check.
        LinearLayout layout = (LinearLayout) rootView;

        RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, R.id.recycler_view);
        if (recyclerView == null) {
            // Turns the ID into a name of the form package:id/recycler_view so the message
            // identifies the view.
            String missingId =
                    rootView.getResources().getResourceName(R.id.recycler_view);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        return new FragmentObsaLinRecommendToDeviceBinding((LinearLayout) rootView, layout,
                recyclerView);
    }
}
