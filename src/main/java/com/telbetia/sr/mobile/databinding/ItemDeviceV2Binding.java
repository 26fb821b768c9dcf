/*
 * Binds the item_device_v2 layout, a ConstraintLayout device row with an icon, a selection
 * indicator, and name, hint and new-label text views. inflate builds the tree and hands the root
 * to bind. bind looks up the five children in a fixed order and stops at the first missing one. It
 * reports the missing id by resource name in a NullPointerException. A returned binding therefore
 * always holds all five views.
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
 * 设备列表子项 2
 */
@SuppressWarnings("FieldCanBeLocal")
public final class ItemDeviceV2Binding implements ViewBinding {
    /**
     * getRoot returns this field, the view to add to a list or container. The cast in bind
     * requires it to be a ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView ivItemIcon;

    @NonNull
    public final ImageView ivItemSelected;

    @NonNull
    public final TextView tvItemHint;

    @NonNull
    public final TextView tvItemName;

    @NonNull
    public final TextView tvItemNew;

    private ItemDeviceV2Binding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivItemIcon,
                                @NonNull ImageView ivItemSelected, @NonNull TextView tvItemHint,
                                @NonNull TextView tvItemName, @NonNull TextView tvItemNew) {
        this.rootView = rootView;
        this.ivItemIcon = ivItemIcon;
        this.ivItemSelected = ivItemSelected;
        this.tvItemHint = tvItemHint;
        this.tvItemName = tvItemName;
        this.tvItemNew = tvItemNew;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemDeviceV2Binding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and attachToParent false, so nothing is attached and no
        // parent layout params are applied.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemDeviceV2Binding inflate(@NonNull LayoutInflater inflater,
                                              @Nullable ViewGroup parent, boolean attachToParent) {
        // Attaching is left to the code below so that root is the row and not the parent. The
        // parent, when given, still decides the root's layout params.
        View root = inflater.inflate(R.layout.item_device_v2, parent, false);
        // Needs a non-null parent. Otherwise parent.addView throws a NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemDeviceV2Binding bind(@NonNull View rootView) {
        int id;
        // The block label doubles as the name of the message string below. Java keeps labels and
        // local variables in separate namespaces, so the two do not clash.
        missingId:
        {
            // Order of lookups sets which id is reported. If iv_item_icon and tv_item_name are
            // both missing, the message names iv_item_icon.
            id = R.id.iv_item_icon;
            ImageView ivItemIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivItemIcon == null) {
                break missingId;
            }

            id = R.id.iv_item_selected;
            ImageView ivItemSelected = ViewBindings.findChildViewById(rootView, id);
            if (ivItemSelected == null) {
                break missingId;
            }

            id = R.id.tv_item_hint;
            TextView tvItemHint = ViewBindings.findChildViewById(rootView, id);
            if (tvItemHint == null) {
                break missingId;
            }

            id = R.id.tv_item_name;
            TextView tvItemName = ViewBindings.findChildViewById(rootView, id);
            if (tvItemName == null) {
                break missingId;
            }

            id = R.id.tv_item_new;
            TextView tvItemNew = ViewBindings.findChildViewById(rootView, id);
            if (tvItemNew == null) {
                break missingId;
            }

            // Arguments must match the constructor's order. ivItemIcon and ivItemSelected share a
            // type, as do the three TextViews, so a swap would compile and bind the wrong views.
            return new ItemDeviceV2Binding((ConstraintLayout) rootView, ivItemIcon, ivItemSelected,
                    tvItemHint, tvItemName, tvItemNew);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
