/*
 * Wraps the inflated activity_growth_plan_table layout and holds typed references to fourteen of
 * its views, so callers reach them without further lookups. Both inflate overloads end in bind.
 * bind finds each required view by ID beneath the root, stops at the first one that is absent and
 * throws, and otherwise hands every view to the private constructor. The instance does not change
 * after construction. Every reference points into the one view tree that getRoot returns.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.ui.growth_plan.GrowthPlanTableRecyclerView;
import com.telbetia.sr.mobile.ui.view.EnhancedImageView;
import com.telbetia.sr.mobile.ui.view.VerticalScrollView;
import com.telbetia.sr.mobile.ui.view.VerticalSwipeRefreshLayout;

public final class ActivityGrowthPlanTableBinding implements ViewBinding {
    /**
     * Root of the layout and the same object that was passed to bind; it is private and reached
     * only through getRoot.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Bound from the ID cl_add_task_success, so the field name does not match the ID.
     */
    @NonNull
    public final ConstraintLayout addTaskSuccess;

    @NonNull
    public final EnhancedImageView bannerBg;

    @NonNull
    public final ImageView ivDateTime;

    @NonNull
    public final RecyclerView rvColumnHeader;

    /**
     * Declared as GrowthPlanTableRecyclerView rather than a plain RecyclerView, so the layout
     * element with ID rv_growth_plan must be that class or a subclass of it.
     */
    @NonNull
    public final GrowthPlanTableRecyclerView rvGrowthPlan;

    @NonNull
    public final RecyclerView rvRowHeader;

    @NonNull
    public final VerticalSwipeRefreshLayout srlGrowthPlan;

    @NonNull
    public final VerticalScrollView svTask;

    @NonNull
    public final View titleSpaceLeft;

    @NonNull
    public final View titleSpaceRight;

    @NonNull
    public final TextView tvAddSuccess;

    @NonNull
    public final TextView tvDefaultDurationHint;

    @NonNull
    public final TextView tvHint;

    @NonNull
    public final TextView tvTaskTitle;

    /**
     * Only bind calls this, and only after every lookup has returned non-null, so no field of an
     * instance is null.
     */
    private ActivityGrowthPlanTableBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout addTaskSuccess, @NonNull EnhancedImageView bannerBg,
            @NonNull ImageView ivDateTime, @NonNull RecyclerView rvColumnHeader,
            @NonNull GrowthPlanTableRecyclerView rvGrowthPlan, @NonNull RecyclerView rvRowHeader,
            @NonNull VerticalSwipeRefreshLayout srlGrowthPlan, @NonNull VerticalScrollView svTask,
            @NonNull View titleSpaceLeft, @NonNull View titleSpaceRight,
            @NonNull TextView tvAddSuccess, @NonNull TextView tvDefaultDurationHint,
            @NonNull TextView tvHint, @NonNull TextView tvTaskTitle) {
        this.rootView = rootView;
        this.addTaskSuccess = addTaskSuccess;
        this.bannerBg = bannerBg;
        this.ivDateTime = ivDateTime;
        this.rvColumnHeader = rvColumnHeader;
        this.rvGrowthPlan = rvGrowthPlan;
        this.rvRowHeader = rvRowHeader;
        this.srlGrowthPlan = srlGrowthPlan;
        this.svTask = svTask;
        this.titleSpaceLeft = titleSpaceLeft;
        this.titleSpaceRight = titleSpaceRight;
        this.tvAddSuccess = tvAddSuccess;
        this.tvDefaultDurationHint = tvDefaultDurationHint;
        this.tvHint = tvHint;
        this.tvTaskTitle = tvTaskTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityGrowthPlanTableBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root gets no layout params from a parent and is not
        // attached to anything.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityGrowthPlanTableBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passes false to the inflater and attaches separately below; a given parent only supplies
        // layout params for the root here.
        View root = inflater.inflate(R.layout.activity_growth_plan_table, parent, false);
        if (attachToParent) {
            // Needs a non-null parent whenever attachToParent is true; with a null parent this
            // line throws NullPointerException.
            parent.addView(root);
        }
        // bind runs after attaching, so if a view is missing the exception is thrown while the
        // root is already a child of parent.
        return bind(root);
    }

    @NonNull
    public static ActivityGrowthPlanTableBinding bind(@NonNull View rootView) {
        // id holds the view being looked up; the first missing view breaks out to the error below.
        int id;
        // The lookups run in a fixed order, and the exception names only the first absent ID; for
        // example, if both tv_hint and tv_task_title are missing, only tv_hint is reported.
        missingId: {
            id = R.id.cl_add_task_success;
            // findChildViewById searches beneath rootView, and the assignment casts its result to
            // the declared type. A view that has this ID but is of another class therefore throws
            // ClassCastException instead of breaking out.
            ConstraintLayout addTaskSuccess = ViewBindings.findChildViewById(rootView, id);
            if (addTaskSuccess == null) {
                break missingId;
            }

            id = R.id.iv_banner_bg;
            EnhancedImageView bannerBg = ViewBindings.findChildViewById(rootView, id);
            if (bannerBg == null) {
                break missingId;
            }

            id = R.id.iv_date_time;
            ImageView ivDateTime = ViewBindings.findChildViewById(rootView, id);
            if (ivDateTime == null) {
                break missingId;
            }

            id = R.id.rv_column_header;
            RecyclerView rvColumnHeader = ViewBindings.findChildViewById(rootView, id);
            if (rvColumnHeader == null) {
                break missingId;
            }

            id = R.id.rv_growth_plan;
            GrowthPlanTableRecyclerView rvGrowthPlan = ViewBindings.findChildViewById(rootView, id);
            if (rvGrowthPlan == null) {
                break missingId;
            }

            id = R.id.rv_row_header;
            RecyclerView rvRowHeader = ViewBindings.findChildViewById(rootView, id);
            if (rvRowHeader == null) {
                break missingId;
            }

            id = R.id.srl_growth_plan;
            VerticalSwipeRefreshLayout srlGrowthPlan = ViewBindings.findChildViewById(rootView, id);
            if (srlGrowthPlan == null) {
                break missingId;
            }

            id = R.id.sv_task;
            VerticalScrollView svTask = ViewBindings.findChildViewById(rootView, id);
            if (svTask == null) {
                break missingId;
            }

            id = R.id.title_space_left;
            View titleSpaceLeft = ViewBindings.findChildViewById(rootView, id);
            if (titleSpaceLeft == null) {
                break missingId;
            }

            id = R.id.title_space_right;
            View titleSpaceRight = ViewBindings.findChildViewById(rootView, id);
            if (titleSpaceRight == null) {
                break missingId;
            }

            id = R.id.tv_add_success;
            TextView tvAddSuccess = ViewBindings.findChildViewById(rootView, id);
            if (tvAddSuccess == null) {
                break missingId;
            }

            id = R.id.tv_default_duration_hint;
            TextView tvDefaultDurationHint = ViewBindings.findChildViewById(rootView, id);
            if (tvDefaultDurationHint == null) {
                break missingId;
            }

            id = R.id.tv_hint;
            TextView tvHint = ViewBindings.findChildViewById(rootView, id);
            if (tvHint == null) {
                break missingId;
            }

            id = R.id.tv_task_title;
            TextView tvTaskTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTaskTitle == null) {
                break missingId;
            }

            // The root itself must be a ConstraintLayout; otherwise this cast throws
            // ClassCastException even though every lookup succeeded.
            return new ActivityGrowthPlanTableBinding((ConstraintLayout) rootView, addTaskSuccess,
                    bannerBg, ivDateTime, rvColumnHeader, rvGrowthPlan, rvRowHeader, srlGrowthPlan,
                    svTask, titleSpaceLeft, titleSpaceRight, tvAddSuccess, tvDefaultDurationHint,
                    tvHint, tvTaskTitle);
        }
        // Reached only through a break, so id still holds the lookup that failed; getResourceName
        // gives the full name in package:type/entry form, so the message ends in id/ followed by
        // the missing ID's name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
