/*
 * Binds the item_device_tag_v2 layout, a ConstraintLayout row with a tag label and a selection
 * indicator. The inflate overloads produce the view tree, and bind turns it into a binding. bind
 * finds ivItemSelected, then tvItemTag, and stops at the first one missing. When one is missing,
 * it throws an exception that names that id. Callers reach the views through the public fields and
 * the root through getRoot.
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
 * 设备标签列表子项 2
 */
@SuppressWarnings("FieldCanBeLocal")
public final class ItemDeviceTagV2Binding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Resolved before tvItemTag, so if both are missing the error names iv_item_selected.
     */
    @NonNull
    public final ImageView ivItemSelected;

    @NonNull
    public final TextView tvItemTag;

    private ItemDeviceTagV2Binding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivItemSelected,
                                   @NonNull TextView tvItemTag) {
        this.rootView = rootView;
        this.ivItemSelected = ivItemSelected;
        this.tvItemTag = tvItemTag;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemDeviceTagV2Binding inflate(@NonNull LayoutInflater inflater) {
        // Equivalent to inflate(inflater, null, false). The root stays detached and gets no layout
        // params from a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemDeviceTagV2Binding inflate(@NonNull LayoutInflater inflater,
                                                 @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attach false and adding by hand keeps root pointing at the row itself.
        // Passing true to the inflater would return the parent instead. A true attachToParent with
        // a null parent cannot be attached.
        View root = inflater.inflate(R.layout.item_device_tag_v2, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemDeviceTagV2Binding bind(@NonNull View rootView) {
        int id;
        // The id variable records which lookup is running. Breaking out of the block carries that
        // value to the error path below.
        missingId:
        {
            id = R.id.iv_item_selected;
            ImageView ivItemSelected = ViewBindings.findChildViewById(rootView, id);
            if (ivItemSelected == null) {
                break missingId;
            }

            id = R.id.tv_item_tag;
            TextView tvItemTag = ViewBindings.findChildViewById(rootView, id);
            if (tvItemTag == null) {
                break missingId;
            }

            // Only reached with both children found, and the cast then requires the root to be a
            // ConstraintLayout.
            return new ItemDeviceTagV2Binding((ConstraintLayout) rootView, ivItemSelected, tvItemTag);
        }
        // The thrown message has the form "Missing required view with ID: " followed by a name
        // such as package:id/tv_item_tag.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
