/*
 * Binds the item_device_function_whole_entrance layout to fields for an arrow, an icon, a
 * notification image, a content text, a tag and a title. The inflate overloads inflate the layout
 * and hand the root to bind. bind resolves the six child ids one after another and constructs the
 * binding only when all are present; otherwise it throws naming the first id it could not find.
 * Compared with the quarter bindings, this one has an arrow and a content text, and no Space.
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

public final class ItemDeviceFunctionWholeEntranceBinding implements ViewBinding {
    /**
     * The inflated root, returned by getRoot typed as ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final ImageView arrow;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final ImageView notification;

    /**
     * The content text is required like the others, so a layout lacking tv_item_content cannot be
     * bound.
     */
    @NonNull
    public final TextView content;

    @NonNull
    public final TextView tag;

    @NonNull
    public final TextView title;

    /**
     * Three parameters are ImageViews and three are TextViews, so swapping two of the same type in
     * the call inside bind would still compile and would put the wrong view in a field.
     */
    private ItemDeviceFunctionWholeEntranceBinding(@NonNull ConstraintLayout constraintLayout,
            @NonNull ImageView arrow, @NonNull ImageView icon, @NonNull ImageView notification,
            @NonNull TextView content, @NonNull TextView tag, @NonNull TextView title) {
        this.root = constraintLayout;
        this.arrow = arrow;
        this.icon = icon;
        this.notification = notification;
        this.content = content;
        this.tag = tag;
        this.title = title;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static ItemDeviceFunctionWholeEntranceBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent: no layout params come from a container and the root is not
        // attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemDeviceFunctionWholeEntranceBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the inflater can set layout params, because attach is
        // false. With attachToParent true, addView is called on parent, which must therefore be
        // non-null.
        View root = inflater.inflate(R.layout.item_device_function_whole_entrance, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemDeviceFunctionWholeEntranceBinding bind(@NonNull View rootView) {
        // The first view that cannot be found is reported by its resource name.
        int id;
        // A null lookup exits the block with id still holding that lookup's id. Lookups go in
        // id-name order starting with iv_item_arrow, so if the arrow and the title are both
        // absent, the arrow is the one reported.
        missingId: {
            id = R.id.iv_item_arrow;
            ImageView arrow = ViewBindings.findChildViewById(rootView, id);
            if (arrow == null) {
                break missingId;
            }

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

            // Views are assigned through the generic return type, so a view of the wrong class
            // under an id throws ClassCastException at that assignment.
            id = R.id.tv_item_content;
            TextView content = ViewBindings.findChildViewById(rootView, id);
            if (content == null) {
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

            // This is reached only when all six lookups succeed. The arguments follow the
            // constructor's order, and the root must be a ConstraintLayout.
            return new ItemDeviceFunctionWholeEntranceBinding((ConstraintLayout) rootView, arrow,
                    icon, notification, content, tag, title);
        }
        // The id that failed is converted to its full resource name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
