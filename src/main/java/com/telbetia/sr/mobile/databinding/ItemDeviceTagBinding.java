/*
 * Wraps the item_device_tag layout, a FrameLayout holding a single TextView. Both inflate paths go
 * through bind, which fails fast if tv_item_title is missing.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;

/**
 * 设备标签列表子项 1
 */
@SuppressWarnings("FieldCanBeLocal")
public final class ItemDeviceTagBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final TextView tvItemTitle;

    /**
     * Private, so bind is the only way to build an instance and every instance has a non-null
     * title.
     */
    private ItemDeviceTagBinding(@NonNull FrameLayout rootView, @NonNull TextView tvItemTitle) {
        this.rootView = rootView;
        this.tvItemTitle = tvItemTitle;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemDeviceTagBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemDeviceTagBinding inflate(@NonNull LayoutInflater inflater,
                                               @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout params only. Passing false keeps bind working on the inflated
        // root, and a true attachToParent then adds that root itself, which needs a non-null
        // parent.
        View root = inflater.inflate(R.layout.item_device_tag, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemDeviceTagBinding bind(@NonNull View rootView) {
        // With only one required child, a plain null check replaces the labeled block used by
        // larger bindings. The name lookup below uses R.id.tv_item_title, which holds the same
        // value as id.
        int id = R.id.tv_item_title;
        TextView tvItemTitle = ViewBindings.findChildViewById(rootView, id);
        if (tvItemTitle == null) {
            String missingId = rootView.getResources().getResourceName(R.id.tv_item_title);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // Throws a ClassCastException if the root is not a FrameLayout, even when the title view
        // was found.
        return new ItemDeviceTagBinding((FrameLayout) rootView, tvItemTitle);
    }
}
