/*
 * Gives typed access to the item_contract_info_item_content layout: a ConstraintLayout root and
 * eight children. The children are two nested ConstraintLayouts, three ImageViews and three
 * TextViews. inflate and inflateAttached inflate the layout and pass the root to bind; bind may
 * also be used on a view inflated elsewhere. bind looks up the children by ID in order and
 * constructs the object only if every one exists. Otherwise the first missing ID is thrown in a
 * NullPointerException.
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

public final class ItemContractInfoItemContentBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootLayout;

    /**
     * A ConstraintLayout found by the cl_item_me ID beneath the root. It is a separate object from
     * rootLayout.
     */
    @NonNull
    public final ConstraintLayout clItemMe;

    @NonNull
    public final ConstraintLayout clItemTitle;

    @NonNull
    public final ImageView ivItemArrow;

    @NonNull
    public final ImageView ivItemIcon;

    @NonNull
    public final ImageView ivItemRole;

    @NonNull
    public final TextView tvItemMe;

    @NonNull
    public final TextView tvItemSubtitle;

    @NonNull
    public final TextView tvItemTitle;

    /**
     * Private, so bind is the only caller. Every argument has been null-checked there before this
     * runs.
     */
    private ItemContractInfoItemContentBinding(@NonNull ConstraintLayout rootLayout,
            @NonNull ConstraintLayout clItemMe, @NonNull ConstraintLayout clItemTitle,
            @NonNull ImageView ivItemArrow, @NonNull ImageView ivItemIcon,
            @NonNull ImageView ivItemRole, @NonNull TextView tvItemMe,
            @NonNull TextView tvItemSubtitle, @NonNull TextView tvItemTitle) {
        this.rootLayout = rootLayout;
        this.clItemMe = clItemMe;
        this.clItemTitle = clItemTitle;
        this.ivItemArrow = ivItemArrow;
        this.ivItemIcon = ivItemIcon;
        this.ivItemRole = ivItemRole;
        this.tvItemMe = tvItemMe;
        this.tvItemSubtitle = tvItemSubtitle;
        this.tvItemTitle = tvItemTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static ItemContractInfoItemContentBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the inflated root has no parent-derived layout params and is not
        // attached.
        return inflateAttached(inflater, null, false);
    }

    @NonNull
    public static ItemContractInfoItemContentBinding inflateAttached(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the parent only supplies layout params. The addView below does
        // the attaching, and it requires a non-null parent.
        final View root = inflater.inflate(R.layout.item_contract_info_item_content, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemContractInfoItemContentBinding bind(@NonNull View rootView) {
        // Keeps the ID of the current lookup so that the code after the block can name it.
        int id;
        missingId: {
            // Lookups run in this order. If both cl_item_me and tv_item_title are missing,
            // cl_item_me is the one reported.
            id = R.id.cl_item_me;
            ConstraintLayout clItemMe = ViewBindings.findChildViewById(rootView, id);
            if (clItemMe == null) {
                break missingId;
            }

            id = R.id.cl_item_title;
            ConstraintLayout clItemTitle = ViewBindings.findChildViewById(rootView, id);
            if (clItemTitle == null) {
                break missingId;
            }

            id = R.id.iv_item_arrow;
            ImageView ivItemArrow = ViewBindings.findChildViewById(rootView, id);
            if (ivItemArrow == null) {
                break missingId;
            }

            id = R.id.iv_item_icon;
            ImageView ivItemIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivItemIcon == null) {
                break missingId;
            }

            id = R.id.iv_item_role;
            ImageView ivItemRole = ViewBindings.findChildViewById(rootView, id);
            if (ivItemRole == null) {
                break missingId;
            }

            id = R.id.tv_item_me;
            TextView tvItemMe = ViewBindings.findChildViewById(rootView, id);
            if (tvItemMe == null) {
                break missingId;
            }

            id = R.id.tv_item_subtitle;
            TextView tvItemSubtitle = ViewBindings.findChildViewById(rootView, id);
            if (tvItemSubtitle == null) {
                break missingId;
            }

            id = R.id.tv_item_title;
            TextView tvItemTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvItemTitle == null) {
                break missingId;
            }

            // The root cast to ConstraintLayout happens only after all children are found. A root
            // of another class then fails with ClassCastException.
            return new ItemContractInfoItemContentBinding((ConstraintLayout) rootView, clItemMe,
                    clItemTitle, ivItemArrow, ivItemIcon, ivItemRole, tvItemMe, tvItemSubtitle,
                    tvItemTitle);
        }
        // Only a break reaches this line. For example, a missing iv_item_role leaves id equal to
        // R.id.iv_item_role, and its resource name is appended to the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
