/*
 * Wraps the item_growth_plan_grid layout, whose ConstraintLayout root is the only view it exposes;
 * inflate loads the layout and bind only casts the root, with no child lookups.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.telbetia.sr.mobile.R;

public final class ItemGrowthPlanGridBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    private ItemGrowthPlanGridBinding(@NonNull ConstraintLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemGrowthPlanGridBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemGrowthPlanGridBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // When attachToParent is true the caller must pass a non-null parent, because addView is
        // called on it directly.
        View root = inflater.inflate(R.layout.item_growth_plan_grid, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemGrowthPlanGridBinding bind(@NonNull View rootView) {
        // Apart from this null check, bind only casts; a root that is not a ConstraintLayout
        // throws ClassCastException.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        return new ItemGrowthPlanGridBinding((ConstraintLayout) rootView);
    }
}
