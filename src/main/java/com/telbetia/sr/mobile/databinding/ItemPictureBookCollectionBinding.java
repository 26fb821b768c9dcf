/*
 * Binds the eight required child views of the item_picture_book_collection layout, under a
 * ConstraintLayout root, to public final fields. The inflate overloads inflate that layout and
 * pass the root to bind. bind finds each child by id in order and either builds the binding
 * through the private constructor or throws naming the first id not found. It follows the same
 * pattern and ids as the picture book item binding, without the tag and custom voice views.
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
import com.telbetia.sr.mobile.ui.view.EnhancedImageView;

public final class ItemPictureBookCollectionBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootLayout;

    @NonNull
    public final ImageView childCountBackground;

    @NonNull
    public final ImageView childCountImage;

    @NonNull
    public final TextView childCountText;

    @NonNull
    public final TextView descriptionText;

    @NonNull
    public final EnhancedImageView itemIcon;

    @NonNull
    public final ImageView itemIconBackground;

    @NonNull
    public final ImageView itemIconForeground;

    @NonNull
    public final TextView nameText;

    /**
     * Called only from bind; arguments are positional and several share a type, so the order in
     * that call must match this parameter list exactly.
     */
    private ItemPictureBookCollectionBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView childCountImage, @NonNull ImageView childCountBackground,
            @NonNull EnhancedImageView itemIcon, @NonNull ImageView itemIconBackground,
            @NonNull ImageView itemIconForeground, @NonNull TextView childCountText,
            @NonNull TextView descriptionText, @NonNull TextView nameText) {
        this.rootLayout = rootView;
        this.childCountImage = childCountImage;
        this.childCountBackground = childCountBackground;
        this.itemIcon = itemIcon;
        this.itemIconBackground = itemIconBackground;
        this.itemIconForeground = itemIconForeground;
        this.childCountText = childCountText;
        this.descriptionText = descriptionText;
        this.nameText = nameText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    /**
     * With no parent the root gets no layout params from a container and stays unattached.
     */
    @NonNull
    public static ItemPictureBookCollectionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemPictureBookCollectionBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing the parent with attach false lets the inflater build layout params for it while
        // still returning the inflated root, which bind needs; the parent would be returned
        // otherwise.
        View root = inflater.inflate(R.layout.item_picture_book_collection, parent, false);
        // A true attachToParent requires a non-null parent, since addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemPictureBookCollectionBinding bind(@NonNull View rootView) {
        // Look up each required child in turn; the first one missing is reported by its resource name.
        int id;
        // A failed lookup breaks out of this block, skipping the return, with id left at the id
        // that was not found.
        missingId: {
            id = R.id.iv_item_child_count;
            ImageView childCountImage = ViewBindings.findChildViewById(rootView, id);
            if (childCountImage == null) {
                break missingId;
            }

            id = R.id.iv_item_child_count_background;
            ImageView childCountBackground = ViewBindings.findChildViewById(rootView, id);
            if (childCountBackground == null) {
                break missingId;
            }

            id = R.id.iv_item_icon;
            EnhancedImageView itemIcon = ViewBindings.findChildViewById(rootView, id);
            if (itemIcon == null) {
                break missingId;
            }

            id = R.id.iv_item_icon_background;
            ImageView itemIconBackground = ViewBindings.findChildViewById(rootView, id);
            if (itemIconBackground == null) {
                break missingId;
            }

            id = R.id.iv_item_icon_foreground;
            ImageView itemIconForeground = ViewBindings.findChildViewById(rootView, id);
            if (itemIconForeground == null) {
                break missingId;
            }

            // For example, if every image view is present but tv_item_child_count is not, five
            // lookups pass, id becomes this value, and the exception names it.
            id = R.id.tv_item_child_count;
            TextView childCountText = ViewBindings.findChildViewById(rootView, id);
            if (childCountText == null) {
                break missingId;
            }

            id = R.id.tv_item_description;
            TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
            if (descriptionText == null) {
                break missingId;
            }

            id = R.id.tv_item_name;
            TextView nameText = ViewBindings.findChildViewById(rootView, id);
            if (nameText == null) {
                break missingId;
            }

            // The root cast throws ClassCastException if the layout's root is not a
            // ConstraintLayout.
            return new ItemPictureBookCollectionBinding((ConstraintLayout) rootView, childCountImage,
                    childCountBackground, itemIcon, itemIconBackground, itemIconForeground, childCountText,
                    descriptionText, nameText);
        }
        // getResourceName yields the package:type/entry name, which is appended to the message of
        // the NullPointerException thrown for a missing view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
