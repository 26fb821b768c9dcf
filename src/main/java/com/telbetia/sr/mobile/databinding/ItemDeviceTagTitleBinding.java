/*
 * Wraps the item_device_tag_title layout, used for group titles, as a FrameLayout root with one
 * TextView, tv_item_title. inflate creates the views and bind checks for the title. bind throws a
 * NullPointerException with the resource name when the title is absent. The structure matches
 * ItemDeviceTagBinding, and only the layout inflated differs.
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
 * 设备标签列表组标题子项
 */
@SuppressWarnings("FieldCanBeLocal")
public final class ItemDeviceTagTitleBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    /**
     * Same field name and id as in ItemDeviceTagBinding, so code that fills either row writes to
     * tvItemTitle.
     */
    @NonNull
    public final TextView tvItemTitle;

    private ItemDeviceTagTitleBinding(@NonNull FrameLayout rootView, @NonNull TextView tvItemTitle) {
        this.rootView = rootView;
        this.tvItemTitle = tvItemTitle;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemDeviceTagTitleBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses no parent, so root layout_ attributes from the XML are ignored until the view is
        // placed in a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemDeviceTagTitleBinding inflate(@NonNull LayoutInflater inflater,
                                                    @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is never asked to attach. That way root is always the inflated view and
        // never the parent.
        View root = inflater.inflate(R.layout.item_device_tag_title, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemDeviceTagTitleBinding bind(@NonNull View rootView) {
        // bind checks neither which layout produced rootView nor anything beyond this one id. Any
        // FrameLayout root with a TextView tv_item_title child would pass, including one from
        // item_device_tag.
        int id = R.id.tv_item_title;
        TextView tvItemTitle = ViewBindings.findChildViewById(rootView, id);
        if (tvItemTitle == null) {
            String missingId = rootView.getResources().getResourceName(R.id.tv_item_title);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        return new ItemDeviceTagTitleBinding((FrameLayout) rootView, tvItemTitle);
    }
}
