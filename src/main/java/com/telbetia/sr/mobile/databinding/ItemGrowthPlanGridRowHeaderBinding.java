/*
 * Binds the item_growth_plan_grid_row_header layout, a LinearLayout root with two TextViews,
 * tv_item_date and tv_item_title. Both inflate overloads call bind. bind resolves each child by id
 * and throws naming the first one absent. Only after both lookups succeed does it cast the root
 * and build the binding.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;

public final class ItemGrowthPlanGridRowHeaderBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView tvItemDate;

    @NonNull
    public final TextView tvItemTitle;

    private ItemGrowthPlanGridRowHeaderBinding(@NonNull LinearLayout rootView, @NonNull TextView tvItemDate,
            @NonNull TextView tvItemTitle) {
        this.rootView = rootView;
        this.tvItemDate = tvItemDate;
        this.tvItemTitle = tvItemTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemGrowthPlanGridRowHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemGrowthPlanGridRowHeaderBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent is used only for layout params here; attachment happens through addView, which
        // needs a non-null parent whenever attachToParent is true.
        View root = inflater.inflate(R.layout.item_growth_plan_grid_row_header, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemGrowthPlanGridRowHeaderBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first required view that is missing.
        int id;
        missingId: {
            // Lookups run date first, then title, and each overwrites id. If both views are
            // missing, the error therefore names tv_item_date.
            id = R.id.tv_item_date;
            TextView tvItemDate = ViewBindings.findChildViewById(rootView, id);
            if (tvItemDate == null) {
                break missingId;
            }

            id = R.id.tv_item_title;
            TextView tvItemTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvItemTitle == null) {
                break missingId;
            }

            // The LinearLayout cast comes after both lookups, so a root that lacks the children
            // reports the missing id before its type is ever checked.
            return new ItemGrowthPlanGridRowHeaderBinding((LinearLayout) rootView, tvItemDate, tvItemTitle);
        }
        // getResourceName converts the failing int id into a readable name such as
        // package:id/tv_item_title for the exception text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
