/*
 * Holds typed references to the views of the activity_growth_plan_set_play_mode layout, so callers
 * reach each view without doing their own lookups. Either inflate overload builds the view tree
 * from that layout and hands its root to bind. bind can also be called directly on a tree that was
 * inflated elsewhere. It resolves 23 required children by id and passes them, with the root, to
 * the private constructor. Because bind throws instead of constructing when any lookup fails,
 * every public field of an instance is non-null and never reassigned.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.ui.view.EnhancedImageView;
import com.telbetia.sr.mobile.ui.view.VerticalScrollView;
import com.obsalin.views.cardview.CardViewFixed;

public final class ActivityGrowthPlanSetPlayModeBinding implements ViewBinding {
    /**
     * The top view of the inflated tree. It is private, so callers reach it only through getRoot.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final CardViewFixed cvfEbbinghaus;

    @NonNull
    public final CardViewFixed cvfOrderPlay;

    @NonNull
    public final ImageView ivBottomCover;

    @NonNull
    public final ImageView ivEbbinghausExample;

    @NonNull
    public final EnhancedImageView ivEbbinghausLine1;

    @NonNull
    public final EnhancedImageView ivEbbinghausLine2;

    @NonNull
    public final EnhancedImageView ivEbbinghausLine3;

    @NonNull
    public final EnhancedImageView ivOrderPlayLine1;

    @NonNull
    public final EnhancedImageView ivOrderPlayLine2;

    @NonNull
    public final LinearLayout llEbbinghaus;

    @NonNull
    public final LinearLayout llOrderPlay;

    @NonNull
    public final RecyclerView rvRepeatCounts;

    /**
     * Typed as a plain View, so any widget class carrying the space id satisfies the lookup in
     * bind.
     */
    @NonNull
    public final View space;

    @NonNull
    public final VerticalScrollView svContent;

    @NonNull
    public final TextView tvConfirm;

    @NonNull
    public final TextView tvEbbinghaus;

    @NonNull
    public final TextView tvEbbinghausLine1;

    @NonNull
    public final TextView tvEbbinghausLine2;

    @NonNull
    public final TextView tvEbbinghausLine3;

    @NonNull
    public final TextView tvOrderPlay;

    @NonNull
    public final TextView tvOrderPlayLine1;

    @NonNull
    public final TextView tvOrderPlayLine2;

    @NonNull
    public final TextView tvSelectRepeatCount;

    /**
     * Private so that bind is the only way to create an instance, which guarantees every argument
     * has already passed its null check.
     */
    private ActivityGrowthPlanSetPlayModeBinding(@NonNull ConstraintLayout rootView,
            @NonNull CardViewFixed cvfEbbinghaus, @NonNull CardViewFixed cvfOrderPlay,
            @NonNull ImageView ivBottomCover, @NonNull ImageView ivEbbinghausExample,
            @NonNull EnhancedImageView ivEbbinghausLine1, @NonNull EnhancedImageView ivEbbinghausLine2,
            @NonNull EnhancedImageView ivEbbinghausLine3, @NonNull EnhancedImageView ivOrderPlayLine1,
            @NonNull EnhancedImageView ivOrderPlayLine2, @NonNull LinearLayout llEbbinghaus,
            @NonNull LinearLayout llOrderPlay, @NonNull RecyclerView rvRepeatCounts, @NonNull View space,
            @NonNull VerticalScrollView svContent, @NonNull TextView tvConfirm,
            @NonNull TextView tvEbbinghaus, @NonNull TextView tvEbbinghausLine1,
            @NonNull TextView tvEbbinghausLine2, @NonNull TextView tvEbbinghausLine3,
            @NonNull TextView tvOrderPlay, @NonNull TextView tvOrderPlayLine1,
            @NonNull TextView tvOrderPlayLine2, @NonNull TextView tvSelectRepeatCount) {
        this.rootView = rootView;
        this.cvfEbbinghaus = cvfEbbinghaus;
        this.cvfOrderPlay = cvfOrderPlay;
        this.ivBottomCover = ivBottomCover;
        this.ivEbbinghausExample = ivEbbinghausExample;
        this.ivEbbinghausLine1 = ivEbbinghausLine1;
        this.ivEbbinghausLine2 = ivEbbinghausLine2;
        this.ivEbbinghausLine3 = ivEbbinghausLine3;
        this.ivOrderPlayLine1 = ivOrderPlayLine1;
        this.ivOrderPlayLine2 = ivOrderPlayLine2;
        this.llEbbinghaus = llEbbinghaus;
        this.llOrderPlay = llOrderPlay;
        this.rvRepeatCounts = rvRepeatCounts;
        this.space = space;
        this.svContent = svContent;
        this.tvConfirm = tvConfirm;
        this.tvEbbinghaus = tvEbbinghaus;
        this.tvEbbinghausLine1 = tvEbbinghausLine1;
        this.tvEbbinghausLine2 = tvEbbinghausLine2;
        this.tvEbbinghausLine3 = tvEbbinghausLine3;
        this.tvOrderPlay = tvOrderPlay;
        this.tvOrderPlayLine1 = tvOrderPlayLine1;
        this.tvOrderPlayLine2 = tvOrderPlayLine2;
        this.tvSelectRepeatCount = tvSelectRepeatCount;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // Returns the same object bind received, cast to ConstraintLayout; no lookup happens here.
        return rootView;
    }

    @NonNull
    public static ActivityGrowthPlanSetPlayModeBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is supplied, so the root element's layout_* attributes are not resolved
        // against any container and nothing is attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityGrowthPlanSetPlayModeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflates with attach set to false, so parent only supplies matching layout
        // parameters; attachment is done separately below, and when attachToParent is true parent
        // must be non-null or addView throws a NullPointerException.
        View root = inflater.inflate(R.layout.activity_growth_plan_set_play_mode, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Binding runs after addView, so if a lookup fails the exception is thrown with the view
        // already added to parent.
        return bind(root);
    }

    @NonNull
    public static ActivityGrowthPlanSetPlayModeBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // The labeled block lets any failed lookup jump straight to the error path while id still
        // holds the id being searched for; reaching the return inside the block means all 23
        // children were found.
        missingId: {
            id = R.id.cvf_ebbinghaus;
            // findChildViewById takes its result type from the variable, so a view with this id
            // but an unrelated class fails with a ClassCastException at this assignment, not with
            // the missing-view error.
            CardViewFixed cvfEbbinghaus = ViewBindings.findChildViewById(rootView, id);
            if (cvfEbbinghaus == null) {
                break missingId;
            }

            // Lookups run in this fixed order and stop at the first miss, so when several ids are
            // absent only the earliest one in this sequence is reported.
            id = R.id.cvf_order_play;
            CardViewFixed cvfOrderPlay = ViewBindings.findChildViewById(rootView, id);
            if (cvfOrderPlay == null) {
                break missingId;
            }

            id = R.id.iv_bottom_cover;
            ImageView ivBottomCover = ViewBindings.findChildViewById(rootView, id);
            if (ivBottomCover == null) {
                break missingId;
            }

            id = R.id.iv_ebbinghaus_example;
            ImageView ivEbbinghausExample = ViewBindings.findChildViewById(rootView, id);
            if (ivEbbinghausExample == null) {
                break missingId;
            }

            id = R.id.iv_ebbinghaus_line1;
            EnhancedImageView ivEbbinghausLine1 = ViewBindings.findChildViewById(rootView, id);
            if (ivEbbinghausLine1 == null) {
                break missingId;
            }

            id = R.id.iv_ebbinghaus_line2;
            EnhancedImageView ivEbbinghausLine2 = ViewBindings.findChildViewById(rootView, id);
            if (ivEbbinghausLine2 == null) {
                break missingId;
            }

            id = R.id.iv_ebbinghaus_line3;
            EnhancedImageView ivEbbinghausLine3 = ViewBindings.findChildViewById(rootView, id);
            if (ivEbbinghausLine3 == null) {
                break missingId;
            }

            id = R.id.iv_order_play_line1;
            EnhancedImageView ivOrderPlayLine1 = ViewBindings.findChildViewById(rootView, id);
            if (ivOrderPlayLine1 == null) {
                break missingId;
            }

            id = R.id.iv_order_play_line2;
            EnhancedImageView ivOrderPlayLine2 = ViewBindings.findChildViewById(rootView, id);
            if (ivOrderPlayLine2 == null) {
                break missingId;
            }

            id = R.id.ll_ebbinghaus;
            LinearLayout llEbbinghaus = ViewBindings.findChildViewById(rootView, id);
            if (llEbbinghaus == null) {
                break missingId;
            }

            id = R.id.ll_order_play;
            LinearLayout llOrderPlay = ViewBindings.findChildViewById(rootView, id);
            if (llOrderPlay == null) {
                break missingId;
            }

            id = R.id.rv_repeat_counts;
            RecyclerView rvRepeatCounts = ViewBindings.findChildViewById(rootView, id);
            if (rvRepeatCounts == null) {
                break missingId;
            }

            // Although space is only a plain View, its absence still aborts the bind like any
            // other required view.
            id = R.id.space;
            View space = ViewBindings.findChildViewById(rootView, id);
            if (space == null) {
                break missingId;
            }

            id = R.id.sv_content;
            VerticalScrollView svContent = ViewBindings.findChildViewById(rootView, id);
            if (svContent == null) {
                break missingId;
            }

            id = R.id.tv_confirm;
            TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
            if (tvConfirm == null) {
                break missingId;
            }

            id = R.id.tv_ebbinghaus;
            TextView tvEbbinghaus = ViewBindings.findChildViewById(rootView, id);
            if (tvEbbinghaus == null) {
                break missingId;
            }

            id = R.id.tv_ebbinghaus_line1;
            TextView tvEbbinghausLine1 = ViewBindings.findChildViewById(rootView, id);
            if (tvEbbinghausLine1 == null) {
                break missingId;
            }

            id = R.id.tv_ebbinghaus_line2;
            TextView tvEbbinghausLine2 = ViewBindings.findChildViewById(rootView, id);
            if (tvEbbinghausLine2 == null) {
                break missingId;
            }

            id = R.id.tv_ebbinghaus_line3;
            TextView tvEbbinghausLine3 = ViewBindings.findChildViewById(rootView, id);
            if (tvEbbinghausLine3 == null) {
                break missingId;
            }

            id = R.id.tv_order_play;
            TextView tvOrderPlay = ViewBindings.findChildViewById(rootView, id);
            if (tvOrderPlay == null) {
                break missingId;
            }

            id = R.id.tv_order_play_line1;
            TextView tvOrderPlayLine1 = ViewBindings.findChildViewById(rootView, id);
            if (tvOrderPlayLine1 == null) {
                break missingId;
            }

            id = R.id.tv_order_play_line2;
            TextView tvOrderPlayLine2 = ViewBindings.findChildViewById(rootView, id);
            if (tvOrderPlayLine2 == null) {
                break missingId;
            }

            id = R.id.tv_select_repeat_count;
            TextView tvSelectRepeatCount = ViewBindings.findChildViewById(rootView, id);
            if (tvSelectRepeatCount == null) {
                break missingId;
            }

            // The cast assumes the layout's top element is a ConstraintLayout; any other root
            // class throws a ClassCastException here, after every lookup has already succeeded.
            return new ActivityGrowthPlanSetPlayModeBinding((ConstraintLayout) rootView, cvfEbbinghaus,
                    cvfOrderPlay, ivBottomCover, ivEbbinghausExample, ivEbbinghausLine1,
                    ivEbbinghausLine2, ivEbbinghausLine3, ivOrderPlayLine1, ivOrderPlayLine2,
                    llEbbinghaus, llOrderPlay, rvRepeatCounts, space, svContent, tvConfirm,
                    tvEbbinghaus, tvEbbinghausLine1, tvEbbinghausLine2, tvEbbinghausLine3,
                    tvOrderPlay, tvOrderPlayLine1, tvOrderPlayLine2, tvSelectRepeatCount);
        }
        // Turns the numeric id into its resource name, for example package:id/tv_confirm when
        // tv_confirm was the first lookup to fail, so the message names the view instead of a raw
        // integer.
        String missingId = rootView.getResources().getResourceName(id);
        // Because the type is NullPointerException, only the message tells this failure apart from
        // other null errors.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
