/*
 * Gives typed access to the root and three child views of the item_content_search_title layout.
 * Both inflate methods inflate the layout and pass its root to bind, which can also be called on a
 * view inflated elsewhere. bind looks up each child by ID and builds an instance only when all are
 * found, so every public field is non-null. If a child is absent, it throws and names that ID.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;

public final class ItemContentSearchTitleBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootLayout;

    @NonNull
    public final FrameLayout layoutItemMore;

    @NonNull
    public final TextView tvItemMore;

    @NonNull
    public final TextView tvItemTitle;

    private ItemContentSearchTitleBinding(@NonNull ConstraintLayout rootLayout,
            @NonNull FrameLayout layoutItemMore, @NonNull TextView tvItemMore,
            @NonNull TextView tvItemTitle) {
        this.rootLayout = rootLayout;
        this.layoutItemMore = layoutItemMore;
        this.tvItemMore = tvItemMore;
        this.tvItemTitle = tvItemTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static ItemContentSearchTitleBinding inflate(@NonNull LayoutInflater inflater) {
        return inflateAttached(inflater, null, false);
    }

    @NonNull
    public static ItemContentSearchTitleBinding inflateAttached(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing the parent with attachToRoot false lets the inflater build layout params from
        // the parent without adding the view. Adding is done just below, and only then is a
        // non-null parent needed.
        final View root = inflater.inflate(R.layout.item_content_search_title, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemContentSearchTitleBinding bind(@NonNull View rootView) {
        int id;
        // Each failed lookup breaks to the throw below while id still holds the ID that was not
        // found.
        missingId: {
            id = R.id.layout_item_more;
            FrameLayout layoutItemMore = ViewBindings.findChildViewById(rootView, id);
            if (layoutItemMore == null) {
                break missingId;
            }

            id = R.id.tv_item_more;
            TextView tvItemMore = ViewBindings.findChildViewById(rootView, id);
            if (tvItemMore == null) {
                break missingId;
            }

            id = R.id.tv_item_title;
            TextView tvItemTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvItemTitle == null) {
                break missingId;
            }

            return new ItemContentSearchTitleBinding((ConstraintLayout) rootView, layoutItemMore,
                    tvItemMore, tvItemTitle);
        }
        // Only a break reaches this line. For example, with tv_item_more absent, the message ends
        // with that ID's full resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
