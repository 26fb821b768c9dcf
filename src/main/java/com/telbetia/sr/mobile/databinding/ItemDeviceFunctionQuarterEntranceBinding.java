/*
 * Binds the item_device_function_quarter_entrance layout to fields for an icon, a notification
 * image, a Space used for tag placement, a tag and a title. The inflate overloads inflate the
 * layout and pass the root to bind. bind looks up the five child ids in order and throws naming
 * the first one it cannot find. The lookups use the same ids as the quarter switch binding, so
 * only the layout resource differs between the two.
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

public final class ItemDeviceFunctionQuarterEntranceBinding implements ViewBinding {
    /**
     * The inflated root, returned by getRoot typed as ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final ImageView notification;

    /**
     * A Space child, bound like the visible views, so a layout without space_item_tag_center fails
     * bind just as a missing text would.
     */
    @NonNull
    public final Space tagCenterSpace;

    @NonNull
    public final TextView tag;

    @NonNull
    public final TextView title;

    private ItemDeviceFunctionQuarterEntranceBinding(@NonNull ConstraintLayout constraintLayout,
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
    public static ItemDeviceFunctionQuarterEntranceBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent: no container supplies layout params and nothing is attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemDeviceFunctionQuarterEntranceBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only for layout params, because the attach flag is false here. When
        // attachToParent is true, addView is called on parent, so the parent must not be null.
        View root = inflater.inflate(R.layout.item_device_function_quarter_entrance, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemDeviceFunctionQuarterEntranceBinding bind(@NonNull View rootView) {
        // The first view that cannot be found is reported by its resource name.
        int id;
        // A null lookup breaks out of the block with id still set to the id that failed. For
        // example, a missing tv_item_tag leaves id at R.id.tv_item_tag, and tv_item_title is never
        // looked up.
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

            // Space is cast through the generic return type, so a view with this id but another
            // class throws ClassCastException here.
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

            // This is reached only when all five views were found. The root must be a
            // ConstraintLayout or the cast throws.
            return new ItemDeviceFunctionQuarterEntranceBinding((ConstraintLayout) rootView, icon,
                    notification, tagCenterSpace, tag, title);
        }
        // The message uses the full resource name of the one id that failed.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
