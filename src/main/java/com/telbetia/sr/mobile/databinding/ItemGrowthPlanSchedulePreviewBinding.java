/*
 * Binds the item_growth_plan_schedule_preview layout, a ConstraintLayout root holding three
 * TextViews with ids tv_content_number, tv_current and tv_day_index. inflate loads the layout and
 * hands its root to bind, which finds the three children by id and throws on the first one absent.
 * The same three ids reappear in ItemGrowthPlanSchedulePreviewFullBinding, which adds an arrow, a
 * dot and two dividers around them.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;

public final class ItemGrowthPlanSchedulePreviewBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView tvContentNumber;

    @NonNull
    public final TextView tvCurrent;

    @NonNull
    public final TextView tvDayIndex;

    private ItemGrowthPlanSchedulePreviewBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextView tvContentNumber, @NonNull TextView tvCurrent, @NonNull TextView tvDayIndex) {
        this.rootView = rootView;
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
    public static ItemGrowthPlanSchedulePreviewBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates detached and without a parent, so the caller decides where the root goes and
        // which layout params it gets.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemGrowthPlanSchedulePreviewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent true calls addView on parent directly, so parent must then be non-null.
        View root = inflater.inflate(R.layout.item_growth_plan_schedule_preview, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemGrowthPlanSchedulePreviewBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first required view that is missing.
        int id;
        missingId: {
            // The order is content number, current, day index; id is overwritten before each
            // lookup, so a layout missing the last two views reports tv_current.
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

            // Reached only when all three lookups returned views, so the constructor never
            // receives null.
            return new ItemGrowthPlanSchedulePreviewBinding((ConstraintLayout) rootView, tvContentNumber, tvCurrent,
                    tvDayIndex);
        }
        // The int id is turned into its package:id/entry name so the exception identifies the
        // missing view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
