/*
 * Binds the views of the item_device_function_half_switch layout to final fields, so callers can
 * reach the icon, notification image, switch image, tag and title without doing their own lookups.
 * Either inflate overload inflates the layout and passes the root to bind, or a caller can call
 * bind on a view it already holds. bind resolves all five child ids in turn and builds an instance
 * only when every one of them is found. The root must be a ConstraintLayout, because bind casts
 * it.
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

public final class ItemDeviceFunctionHalfSwitchBinding implements ViewBinding {
    /**
     * The inflated root, kept private and returned through getRoot, which narrows the ViewBinding
     * return type to ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final ImageView notification;

    @NonNull
    public final ImageView switchIcon;

    @NonNull
    public final TextView tag;

    @NonNull
    public final TextView title;

    private ItemDeviceFunctionHalfSwitchBinding(@NonNull ConstraintLayout constraintLayout,
            @NonNull ImageView icon, @NonNull ImageView notification, @NonNull ImageView switchIcon,
            @NonNull TextView tag, @NonNull TextView title) {
        this.root = constraintLayout;
        this.icon = icon;
        this.notification = notification;
        this.switchIcon = switchIcon;
        this.tag = tag;
        this.title = title;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static ItemDeviceFunctionHalfSwitchBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root gets no layout params from a container and is not
        // attached anywhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemDeviceFunctionHalfSwitchBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the inflater can build the root's layout params. Attaching
        // is done by hand below, so attachToParent set to true needs a non-null parent for
        // addView.
        View root = inflater.inflate(R.layout.item_device_function_half_switch, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemDeviceFunctionHalfSwitchBinding bind(@NonNull View rootView) {
        // The first view that cannot be found is reported by its resource name.
        int id;
        // A lookup that returns null breaks out of this labelled block and skips the constructor,
        // with id still holding that lookup's id. For example, if iv_item_switch is absent, the
        // first two lookups succeed, id stays at R.id.iv_item_switch, and that name goes into the
        // exception.
        missingId: {
            id = R.id.iv_item_icon;
            ImageView icon = ViewBindings.findChildViewById(rootView, id);
            if (icon == null) {
                break missingId;
            }

            id = R.id.iv_item_notification;
            ImageView notification = ViewBindings.findChildViewById(rootView, id);
            if (notification == null) {
                break missingId;
            }

            id = R.id.iv_item_switch;
            ImageView switchIcon = ViewBindings.findChildViewById(rootView, id);
            if (switchIcon == null) {
                break missingId;
            }

            id = R.id.tv_item_tag;
            TextView tag = ViewBindings.findChildViewById(rootView, id);
            if (tag == null) {
                break missingId;
            }

            id = R.id.tv_item_title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            // This is reached only when all five lookups returned views. The cast throws
            // ClassCastException if the root is not a ConstraintLayout.
            return new ItemDeviceFunctionHalfSwitchBinding((ConstraintLayout) rootView, icon,
                    notification, switchIcon, tag, title);
        }
        // getResourceName gives the id in its full package:type/entry form, so the message
        // identifies the exact view that is missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
