/*
 * Gives typed access to the item_custom_habit layout: a LinearLayout root with one ImageView and
 * one TextView. inflate and inflateAttached inflate the layout and pass its root to bind. bind
 * finds both children by ID and returns an instance only if both exist; otherwise it throws naming
 * the first missing ID.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;

public final class ItemCustomHabitBinding implements ViewBinding {
    /**
     * The view given to bind, cast to LinearLayout and returned by getRoot.
     */
    @NonNull
    private final LinearLayout rootLayout;

    @NonNull
    public final ImageView ivItemAdd;

    @NonNull
    public final TextView tvItemAdd;

    private ItemCustomHabitBinding(@NonNull LinearLayout rootLayout, @NonNull ImageView ivItemAdd,
            @NonNull TextView tvItemAdd) {
        this.rootLayout = rootLayout;
        this.ivItemAdd = ivItemAdd;
        this.tvItemAdd = tvItemAdd;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static ItemCustomHabitBinding inflate(@NonNull LayoutInflater inflater) {
        return inflateAttached(inflater, null, false);
    }

    @NonNull
    public static ItemCustomHabitBinding inflateAttached(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the parent gives layout params without adding the view. Adding
        // happens below and needs a non-null parent.
        final View root = inflater.inflate(R.layout.item_custom_habit, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemCustomHabitBinding bind(@NonNull View rootView) {
        int id;
        // A null result from either lookup breaks to the throw, with id left at the ID that
        // failed.
        missingId: {
            id = R.id.iv_item_add;
            ImageView ivItemAdd = ViewBindings.findChildViewById(rootView, id);
            if (ivItemAdd == null) {
                break missingId;
            }

            id = R.id.tv_item_add;
            TextView tvItemAdd = ViewBindings.findChildViewById(rootView, id);
            if (tvItemAdd == null) {
                break missingId;
            }

            // The LinearLayout cast runs only after both children are found.
            return new ItemCustomHabitBinding((LinearLayout) rootView, ivItemAdd, tvItemAdd);
        }
        // For example, if iv_item_add is missing, id is still R.id.iv_item_add and its resource
        // name is appended to the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
