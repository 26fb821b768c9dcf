/*
 * Binds the item_growth_plan_habit layout: a ConstraintLayout root with two ImageViews, a
 * DotDividerView and two TextViews. Either inflate overload feeds bind, which looks up the five
 * children by id in a fixed order. It stops at the first missing child and throws a
 * NullPointerException naming it. A returned binding therefore has all five fields non-null, and
 * being final they keep pointing at the same views for the binding's life.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.ui.view.DotDividerView;

public final class ItemGrowthPlanHabitBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView ivItemDot;

    @NonNull
    public final ImageView ivItemIcon;

    /**
     * The view found under iv_item_line is assigned to this type, so the layout must hold a
     * DotDividerView under that id or bind fails with ClassCastException.
     */
    @NonNull
    public final DotDividerView ivItemLine;

    @NonNull
    public final TextView tvItemTime;

    @NonNull
    public final TextView tvItemTitle;

    private ItemGrowthPlanHabitBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivItemDot,
            @NonNull ImageView ivItemIcon, @NonNull DotDividerView ivItemLine, @NonNull TextView tvItemTime,
            @NonNull TextView tvItemTitle) {
        this.rootView = rootView;
        this.ivItemDot = ivItemDot;
        this.ivItemIcon = ivItemIcon;
        this.ivItemLine = ivItemLine;
        this.tvItemTime = tvItemTime;
        this.tvItemTitle = tvItemTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemGrowthPlanHabitBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemGrowthPlanHabitBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToParent true requires a non-null parent; with false, parent only shapes the
        // root's layout params.
        View root = inflater.inflate(R.layout.item_growth_plan_habit, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemGrowthPlanHabitBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first required view that is missing.
        int id;
        missingId: {
            // Each step stores the id before its lookup, so on break id names the view that
            // failed. For example, if only tv_item_time is absent, the first three lookups pass
            // and the message names tv_item_time.
            id = R.id.iv_item_dot;
            ImageView ivItemDot = ViewBindings.findChildViewById(rootView, id);
            if (ivItemDot == null) {
                break missingId;
            }

            id = R.id.iv_item_icon;
            ImageView ivItemIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivItemIcon == null) {
                break missingId;
            }

            id = R.id.iv_item_line;
            DotDividerView ivItemLine = ViewBindings.findChildViewById(rootView, id);
            if (ivItemLine == null) {
                break missingId;
            }

            id = R.id.tv_item_time;
            TextView tvItemTime = ViewBindings.findChildViewById(rootView, id);
            if (tvItemTime == null) {
                break missingId;
            }

            id = R.id.tv_item_title;
            TextView tvItemTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvItemTitle == null) {
                break missingId;
            }

            // The root is cast to ConstraintLayout only after all five children are found.
            return new ItemGrowthPlanHabitBinding((ConstraintLayout) rootView, ivItemDot, ivItemIcon, ivItemLine,
                    tvItemTime, tvItemTitle);
        }
        // getResourceName maps the int id to package:id/entry form so the exception says which
        // view the layout lacks.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
