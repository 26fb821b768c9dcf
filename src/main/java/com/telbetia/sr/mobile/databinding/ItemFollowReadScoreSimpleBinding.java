/*
 * Holds typed references to the views of the item_follow_read_score_simple layout: the root plus
 * five children, one image view and four text views. Either inflate overload builds the tree and
 * passes it to bind, which finds each child by id and hands them to the private constructor. bind
 * also works on a tree inflated elsewhere. Binding succeeds only when all five children exist;
 * otherwise a NullPointerException names the first missing id.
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

/**
 * 跟读评分Item的简单样式（无图标）
 */
public final class ItemFollowReadScoreSimpleBinding implements ViewBinding {
    /**
     * Private root, returned by getRoot; bind casts the view it receives to ConstraintLayout, so
     * the layout must use that root type.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView ivScoreStar;

    @NonNull
    public final TextView tvDescription;

    @NonNull
    public final TextView tvScore;

    @NonNull
    public final TextView tvTime;

    @NonNull
    public final TextView tvTitle;

    /**
     * Called only from bind, after each of the five lookups returned non-null.
     */
    private ItemFollowReadScoreSimpleBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView ivScoreStar, @NonNull TextView tvDescription,
            @NonNull TextView tvScore, @NonNull TextView tvTime, @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.ivScoreStar = ivScoreStar;
        this.tvDescription = tvDescription;
        this.tvScore = tvScore;
        this.tvTime = tvTime;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemFollowReadScoreSimpleBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemFollowReadScoreSimpleBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent, if any, only supplies layout parameters here; attaching is left to the step
        // below, so both overloads bind the same way.
        View root = inflater.inflate(R.layout.item_follow_read_score_simple, parent, false);
        // A true flag with a null parent fails at addView, so pass a parent whenever attaching.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Checks run in the order star image, description, score, time, title, and the id of the first
     * absent view is what ends up in the exception.
     */
    @NonNull
    public static ItemFollowReadScoreSimpleBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first required view that is missing.
        int id;
        missingId: {
            id = R.id.iv_score_star;
            ImageView ivScoreStar = ViewBindings.findChildViewById(rootView, id);
            if (ivScoreStar == null) {
                break missingId;
            }

            id = R.id.tv_description;
            TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
            if (tvDescription == null) {
                break missingId;
            }

            id = R.id.tv_score;
            TextView tvScore = ViewBindings.findChildViewById(rootView, id);
            if (tvScore == null) {
                break missingId;
            }

            id = R.id.tv_time;
            TextView tvTime = ViewBindings.findChildViewById(rootView, id);
            if (tvTime == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            // The root is cast only after every child was found, so a missing child is reported
            // before a wrong root type would be.
            return new ItemFollowReadScoreSimpleBinding((ConstraintLayout) rootView, ivScoreStar,
                    tvDescription, tvScore, tvTime, tvTitle);
        }
        // Only reached through a break, so id names the lookup that returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
