/*
 * Binds the item_growth_plan_schedule_preview_full layout. This is a ConstraintLayout root holding
 * the three TextViews also bound by ItemGrowthPlanSchedulePreviewBinding, plus an arrow ImageView,
 * a dot ImageView, and two DotDividerViews above and below. inflate loads the layout and calls
 * bind. bind resolves all seven children by id and throws on the first one missing, so a returned
 * binding has every field set.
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

public final class ItemGrowthPlanSchedulePreviewFullBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView ivArrow;

    /**
     * Found under iv_item_bottom_line; the view there must be a DotDividerView, or the assignment
     * in bind throws ClassCastException.
     */
    @NonNull
    public final DotDividerView ivItemBottomLine;

    @NonNull
    public final ImageView ivItemDot;

    /**
     * Same rule as the bottom line: iv_item_top_line must resolve to a DotDividerView.
     */
    @NonNull
    public final DotDividerView ivItemTopLine;

    @NonNull
    public final TextView tvContentNumber;

    @NonNull
    public final TextView tvCurrent;

    @NonNull
    public final TextView tvDayIndex;

    /**
     * Private; bind calls it only once all seven views are found, so no argument is ever null.
     */
    private ItemGrowthPlanSchedulePreviewFullBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivArrow,
            @NonNull DotDividerView ivItemBottomLine, @NonNull ImageView ivItemDot,
            @NonNull DotDividerView ivItemTopLine, @NonNull TextView tvContentNumber, @NonNull TextView tvCurrent,
            @NonNull TextView tvDayIndex) {
        this.rootView = rootView;
        this.ivArrow = ivArrow;
        this.ivItemBottomLine = ivItemBottomLine;
        this.ivItemDot = ivItemDot;
        this.ivItemTopLine = ivItemTopLine;
        this.tvContentNumber = tvContentNumber;
        this.tvCurrent = tvCurrent;
        this.tvDayIndex = tvDayIndex;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemGrowthPlanSchedulePreviewFullBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent and no attachment: the root comes back detached with no container layout
        // params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemGrowthPlanSchedulePreviewFullBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // With attachToParent true, parent is used for addView and must be non-null; with false,
        // it only shapes the root's layout params.
        View root = inflater.inflate(R.layout.item_growth_plan_schedule_preview_full, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemGrowthPlanSchedulePreviewFullBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first required view that is missing.
        int id;
        missingId: {
            // Ids are checked arrow, bottom line, dot, top line, then the three text views. Each
            // step overwrites id before its lookup, so a layout lacking only tv_day_index passes
            // six lookups and then reports tv_day_index.
            id = R.id.iv_arrow;
            ImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
            if (ivArrow == null) {
                break missingId;
            }

            id = R.id.iv_item_bottom_line;
            // Bound to DotDividerView, so a view of another class under this id fails with
            // ClassCastException rather than the missing-view exception.
            DotDividerView ivItemBottomLine = ViewBindings.findChildViewById(rootView, id);
            if (ivItemBottomLine == null) {
                break missingId;
            }

            id = R.id.iv_item_dot;
            ImageView ivItemDot = ViewBindings.findChildViewById(rootView, id);
            if (ivItemDot == null) {
                break missingId;
            }

            id = R.id.iv_item_top_line;
            DotDividerView ivItemTopLine = ViewBindings.findChildViewById(rootView, id);
            if (ivItemTopLine == null) {
                break missingId;
            }

            id = R.id.tv_content_number;
            TextView tvContentNumber = ViewBindings.findChildViewById(rootView, id);
            if (tvContentNumber == null) {
                break missingId;
            }

            id = R.id.tv_current;
            TextView tvCurrent = ViewBindings.findChildViewById(rootView, id);
            if (tvCurrent == null) {
                break missingId;
            }

            id = R.id.tv_day_index;
            TextView tvDayIndex = ViewBindings.findChildViewById(rootView, id);
            if (tvDayIndex == null) {
                break missingId;
            }

            // The root is cast to ConstraintLayout only here, after every child lookup has
            // returned a view.
            return new ItemGrowthPlanSchedulePreviewFullBinding((ConstraintLayout) rootView, ivArrow,
                    ivItemBottomLine, ivItemDot, ivItemTopLine, tvContentNumber, tvCurrent, tvDayIndex);
        }
        // getResourceName renders the failing id as package:id/entry so the exception names the
        // view the layout lacks.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
