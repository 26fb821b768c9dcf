/*
 * Holds typed references to the views of the item_growth_plan_column layout: a CardViewFixed root
 * containing two ImageViews, two TextViews and a RecyclerView. Both inflate overloads end in bind.
 * bind finds each child by id and throws if any is absent, so a returned binding has every field
 * set. The cardView field and getRoot return the same object, the root view itself.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;
import com.obsalin.views.cardview.CardViewFixed;

public final class ItemGrowthPlanColumnBinding implements ViewBinding {
    @NonNull
    private final CardViewFixed rootView;

    @NonNull
    public final CardViewFixed cardView;

    @NonNull
    public final ImageView ivItemLabel;

    @NonNull
    public final ImageView ivMore;

    @NonNull
    public final RecyclerView rvColumn;

    @NonNull
    public final TextView tvItemLabel;

    @NonNull
    public final TextView tvTitle;

    private ItemGrowthPlanColumnBinding(@NonNull CardViewFixed rootView, @NonNull CardViewFixed cardView,
            @NonNull ImageView ivItemLabel, @NonNull ImageView ivMore, @NonNull RecyclerView rvColumn,
            @NonNull TextView tvItemLabel, @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.cardView = cardView;
        this.ivItemLabel = ivItemLabel;
        this.ivMore = ivMore;
        this.rvColumn = rvColumn;
        this.tvItemLabel = tvItemLabel;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public CardViewFixed getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemGrowthPlanColumnBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root gets no layout params from a container and is
        // attached to nothing.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemGrowthPlanColumnBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing parent with attachToRoot false lets the inflater build layout params suited to
        // parent while leaving attachment to the branch below; when attachToParent is true, parent
        // must be non-null or addView throws.
        View root = inflater.inflate(R.layout.item_growth_plan_column, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemGrowthPlanColumnBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first required view that is missing.
        int id;
        missingId: {
            // The root is itself the card, so this cast runs before any child lookup; a root of
            // another type fails here with ClassCastException rather than with the missing-view
            // error.
            CardViewFixed cardView = (CardViewFixed) rootView;

            id = R.id.iv_item_label;
            ImageView ivItemLabel = ViewBindings.findChildViewById(rootView, id);
            if (ivItemLabel == null) {
                break missingId;
            }

            id = R.id.iv_more;
            ImageView ivMore = ViewBindings.findChildViewById(rootView, id);
            if (ivMore == null) {
                break missingId;
            }

            id = R.id.rv_column;
            RecyclerView rvColumn = ViewBindings.findChildViewById(rootView, id);
            if (rvColumn == null) {
                break missingId;
            }

            id = R.id.tv_item_label;
            TextView tvItemLabel = ViewBindings.findChildViewById(rootView, id);
            if (tvItemLabel == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            return new ItemGrowthPlanColumnBinding((CardViewFixed) rootView, cardView, ivItemLabel, ivMore, rvColumn,
                    tvItemLabel, tvTitle);
        }
        // id still holds the first lookup that failed, checked in the order iv_item_label,
        // iv_more, rv_column, tv_item_label, tv_title. getResourceName turns that int into a name
        // of the form package:id/rv_column for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
