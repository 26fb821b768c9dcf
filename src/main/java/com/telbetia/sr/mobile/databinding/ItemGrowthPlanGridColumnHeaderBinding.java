/*
 * Wraps the item_growth_plan_grid_column_header layout, whose root is a single TextView. That root
 * is also exposed as tvItemDate, so both fields name the same view and bind needs no child lookup.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.telbetia.sr.mobile.R;

public final class ItemGrowthPlanGridColumnHeaderBinding implements ViewBinding {
    @NonNull
    private final TextView rootView;

    @NonNull
    public final TextView tvItemDate;

    private ItemGrowthPlanGridColumnHeaderBinding(@NonNull TextView rootView, @NonNull TextView tvItemDate) {
        this.rootView = rootView;
        this.tvItemDate = tvItemDate;
    }

    @Override
    @NonNull
    public TextView getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemGrowthPlanGridColumnHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemGrowthPlanGridColumnHeaderBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated against parent without attaching, so the TextView receives layout params that
        // parent accepts; attachToParent true needs a non-null parent.
        View root = inflater.inflate(R.layout.item_growth_plan_grid_column_header, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemGrowthPlanGridColumnHeaderBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // There are no children to find: the date text view is the root itself, and a root of any
        // other type fails here with ClassCastException.
        TextView tvItemDate = (TextView) rootView;

        return new ItemGrowthPlanGridColumnHeaderBinding((TextView) rootView, tvItemDate);
    }
}
