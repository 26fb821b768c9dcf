/*
 * Binds the item_device_function_quarter_switch layout to fields for an icon, a notification
 * image, a Space used for tag placement, a tag and a title. Either inflate overload inflates the
 * layout and passes the root to bind. bind checks the five child ids in a fixed order and builds
 * the binding only when every one is present. Its ids and lookup order match the quarter entrance
 * binding, so the same views are required under the same names.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;

public final class ItemDeviceFunctionQuarterSwitchBinding implements ViewBinding {
    /**
     * The inflated root, exposed through getRoot typed as ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final ImageView notification;

    /**
     * A Space child that is still required by bind, so it cannot be removed from the layout
     * without breaking binding.
     */
    @NonNull
    public final Space tagCenterSpace;

    @NonNull
    public final TextView tag;

    @NonNull
    public final TextView title;

    private ItemDeviceFunctionQuarterSwitchBinding(@NonNull ConstraintLayout constraintLayout,
            @NonNull ImageView icon, @NonNull ImageView notification, @NonNull Space tagCenterSpace,
            @NonNull TextView tag, @NonNull TextView title) {
        this.root = constraintLayout;
        this.icon = icon;
        this.notification = notification;
        this.tagCenterSpace = tagCenterSpace;
        this.tag = tag;
        this.title = title;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static ItemDeviceFunctionQuarterSwitchBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root has no container layout params and is not attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemDeviceFunctionQuarterSwitchBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation always passes false for attach and uses the parent only for layout params.
        // With attachToParent true, addView runs on parent, so a null parent is not allowed.
        View root = inflater.inflate(R.layout.item_device_function_quarter_switch, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemDeviceFunctionQuarterSwitchBinding bind(@NonNull View rootView) {
        // The first view that cannot be found is reported by its resource name.
        int id;
        // When a lookup returns null, control leaves this block with id holding the failed id. If
        // iv_item_notification is missing, for example, iv_item_icon is still found first, and the
        // exception then names iv_item_notification.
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

            // The lookup result is assigned as a Space, so a view of another class under this id
            // throws ClassCastException instead of returning null.
            id = R.id.space_item_tag_center;
            Space tagCenterSpace = ViewBindings.findChildViewById(rootView, id);
            if (tagCenterSpace == null) {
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

            // This runs only after all five lookups succeed. The root cast requires a
            // ConstraintLayout.
            return new ItemDeviceFunctionQuarterSwitchBinding((ConstraintLayout) rootView, icon,
                    notification, tagCenterSpace, tag, title);
        }
        // The failed id is reported by its full resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
