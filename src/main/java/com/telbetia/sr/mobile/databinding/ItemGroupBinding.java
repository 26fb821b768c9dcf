/*
 * Holds the views of the item_group layout: a ConstraintLayout root with two image views and two
 * text views. The inflate overloads create the tree and pass it to bind. bind looks up each child
 * by id in a fixed order and hands them, with the root, to the private constructor. Every field is
 * final, so one binding stays tied to one view tree, and a new root needs a new call to bind. A
 * missing child ends binding with a NullPointerException naming its id.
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
 * 群列表itemView的布局
 */
public final class ItemGroupBinding implements ViewBinding {
    /**
     * Returned by getRoot; the cast in bind requires the layout's root to be a ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView ivItemIcon;

    @NonNull
    public final ImageView ivItemNotification;

    @NonNull
    public final TextView tvItemMessage;

    @NonNull
    public final TextView tvItemNickname;

    /**
     * Private, so every instance comes from bind with all four children already checked for null.
     */
    private ItemGroupBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivItemIcon,
            @NonNull ImageView ivItemNotification, @NonNull TextView tvItemMessage,
            @NonNull TextView tvItemNickname) {
        this.rootView = rootView;
        this.ivItemIcon = ivItemIcon;
        this.ivItemNotification = ivItemNotification;
        this.tvItemMessage = tvItemMessage;
        this.tvItemNickname = tvItemNickname;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemGroupBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemGroupBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // false keeps the inflater from attaching; when a parent is given it still supplies layout
        // parameters, and attaching happens below only if requested.
        View root = inflater.inflate(R.layout.item_group, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The order is iv_item_icon, iv_item_notification, tv_item_message, tv_item_nickname. With the
     * last two absent, the message would name tv_item_message.
     */
    @NonNull
    public static ItemGroupBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first required view that is missing.
        int id;
        missingId: {
            id = R.id.iv_item_icon;
            ImageView ivItemIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivItemIcon == null) {
                break missingId;
            }

            id = R.id.iv_item_notification;
            ImageView ivItemNotification = ViewBindings.findChildViewById(rootView, id);
            if (ivItemNotification == null) {
                break missingId;
            }

            id = R.id.tv_item_message;
            TextView tvItemMessage = ViewBindings.findChildViewById(rootView, id);
            if (tvItemMessage == null) {
                break missingId;
            }

            id = R.id.tv_item_nickname;
            TextView tvItemNickname = ViewBindings.findChildViewById(rootView, id);
            if (tvItemNickname == null) {
                break missingId;
            }

            // The root cast happens only after all four lookups succeeded, so a missing child is
            // always reported first.
            return new ItemGroupBinding((ConstraintLayout) rootView, ivItemIcon, ivItemNotification,
                    tvItemMessage, tvItemNickname);
        }
        // getResourceName turns the stored numeric id into a package-qualified name for the
        // exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
