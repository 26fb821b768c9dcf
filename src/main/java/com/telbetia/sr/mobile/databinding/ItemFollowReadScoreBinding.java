/*
 * Holds typed references to the views of the item_follow_read_score layout so callers can reach
 * them without repeated lookups. Either inflate overload builds the view tree and passes it to
 * bind. bind looks up eleven child views by id and gives them, with the root, to the private
 * constructor. bind can also be called directly on a view that was inflated elsewhere. Every field
 * is final and set once, so a binding stays tied to the tree it was made from. A missing child
 * stops binding with a NullPointerException that names the resource id.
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
import com.telbetia.sr.mobile.ui.view.EnhancedImageView;
import com.obsalin.views.cardview.CardViewFixed;

/**
 * 跟读评分Item（显示图标）
 */
public final class ItemFollowReadScoreBinding implements ViewBinding {
    /**
     * Root of the inflated tree, kept private and exposed only through getRoot; bind casts the
     * view it receives to ConstraintLayout, so the layout's root element must be of that type.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * bind finds each public view field below by id under the root. bind returns no binding unless
     * every one of them was found, which is why the fields can be marked non-null.
     */
    @NonNull
    public final CardViewFixed cvContent;

    @NonNull
    public final EnhancedImageView ivIcon;

    @NonNull
    public final ImageView ivItemMore;

    @NonNull
    public final ImageView ivScoreStar;

    @NonNull
    public final ConstraintLayout layoutItemMore;

    @NonNull
    public final TextView tvDescription;

    @NonNull
    public final TextView tvItemMore;

    @NonNull
    public final TextView tvItemTitle;

    @NonNull
    public final TextView tvScore;

    @NonNull
    public final TextView tvTime;

    @NonNull
    public final TextView tvTitle;

    /**
     * Private, so instances come only from bind, which guarantees every argument is non-null; it
     * only stores the references it is given.
     */
    private ItemFollowReadScoreBinding(@NonNull ConstraintLayout rootView,
            @NonNull CardViewFixed cvContent, @NonNull EnhancedImageView ivIcon,
            @NonNull ImageView ivItemMore, @NonNull ImageView ivScoreStar,
            @NonNull ConstraintLayout layoutItemMore, @NonNull TextView tvDescription,
            @NonNull TextView tvItemMore, @NonNull TextView tvItemTitle, @NonNull TextView tvScore,
            @NonNull TextView tvTime, @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.cvContent = cvContent;
        this.ivIcon = ivIcon;
        this.ivItemMore = ivItemMore;
        this.ivScoreStar = ivScoreStar;
        this.layoutItemMore = layoutItemMore;
        this.tvDescription = tvDescription;
        this.tvItemMore = tvItemMore;
        this.tvItemTitle = tvItemTitle;
        this.tvScore = tvScore;
        this.tvTime = tvTime;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the root gets no layout parameters from a container; use the
     * three-argument form when the view will go into a known parent.
     */
    @NonNull
    public static ItemFollowReadScoreBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true, parent must be non-null because addView is called on it
     * directly.
     */
    @NonNull
    public static ItemFollowReadScoreBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Always passes false to the inflater, even when a parent is given. The parent is used
        // only to build matching layout parameters, and attaching is done separately below.
        View root = inflater.inflate(R.layout.item_follow_read_score, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Binding runs after any attach, so the child lookups see the same tree either way.
        return bind(root);
    }

    /**
     * Looks up each child in a fixed order and stops at the first absent one. For example, if both
     * iv_icon and tv_title are absent, only iv_icon is reported because its check comes earlier.
     */
    @NonNull
    public static ItemFollowReadScoreBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first required view that is missing.
        int id;
        missingId: {
            id = R.id.cv_content;
            CardViewFixed cvContent = ViewBindings.findChildViewById(rootView, id);
            if (cvContent == null) {
                break missingId;
            }

            id = R.id.iv_icon;
            EnhancedImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivIcon == null) {
                break missingId;
            }

            id = R.id.iv_item_more;
            ImageView ivItemMore = ViewBindings.findChildViewById(rootView, id);
            if (ivItemMore == null) {
                break missingId;
            }

            id = R.id.iv_score_star;
            ImageView ivScoreStar = ViewBindings.findChildViewById(rootView, id);
            if (ivScoreStar == null) {
                break missingId;
            }

            id = R.id.layout_item_more;
            ConstraintLayout layoutItemMore = ViewBindings.findChildViewById(rootView, id);
            if (layoutItemMore == null) {
                break missingId;
            }

            id = R.id.tv_description;
            TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
            if (tvDescription == null) {
                break missingId;
            }

            id = R.id.tv_item_more;
            TextView tvItemMore = ViewBindings.findChildViewById(rootView, id);
            if (tvItemMore == null) {
                break missingId;
            }

            id = R.id.tv_item_title;
            TextView tvItemTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvItemTitle == null) {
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

            // Reached only when all eleven lookups succeeded. The root cast comes last, so a root
            // of another type fails with ClassCastException only after every child was found.
            return new ItemFollowReadScoreBinding((ConstraintLayout) rootView, cvContent, ivIcon,
                    ivItemMore, ivScoreStar, layoutItemMore, tvDescription, tvItemMore, tvItemTitle,
                    tvScore, tvTime, tvTitle);
        }
        // Turns the numeric id into its resource name so the message is readable; id still holds
        // the value set just before the failing check.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
