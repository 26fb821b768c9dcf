/*
 * Binds the item_picture_book_help_view layout, a ConstraintLayout root with two image views and
 * one text view, all required. The inflate overloads inflate it and hand the root to bind. bind
 * looks up each child by id and builds the binding, or throws a NullPointerException naming the
 * first missing id.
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

public final class ItemPictureBookHelpViewBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootLayout;

    @NonNull
    public final TextView contentText;

    @NonNull
    public final ImageView helpImage;

    @NonNull
    public final ImageView iconImage;

    /**
     * Only bind calls this; helpImage and iconImage are both ImageView, so swapping them in that
     * call would compile and bind each to the other's field.
     */
    private ItemPictureBookHelpViewBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView helpImage,
            @NonNull ImageView iconImage, @NonNull TextView contentText) {
        this.rootLayout = rootView;
        this.helpImage = helpImage;
        this.iconImage = iconImage;
        this.contentText = contentText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static ItemPictureBookHelpViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemPictureBookHelpViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflating against the parent without attaching gives the root layout params for that
        // parent while returning the root itself; the manual addView then needs a non-null parent.
        View root = inflater.inflate(R.layout.item_picture_book_help_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemPictureBookHelpViewBinding bind(@NonNull View rootView) {
        // Look up each required child in turn; the first one missing is reported by its resource name.
        int id;
        // A break skips the return so control reaches the throw with id set to the failed lookup;
        // if only tv_content is missing, the two image lookups pass and that id is reported.
        missingId: {
            id = R.id.iv_help;
            ImageView helpImage = ViewBindings.findChildViewById(rootView, id);
            if (helpImage == null) {
                break missingId;
            }

            id = R.id.iv_icon;
            ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
            if (iconImage == null) {
                break missingId;
            }

            id = R.id.tv_content;
            TextView contentText = ViewBindings.findChildViewById(rootView, id);
            if (contentText == null) {
                break missingId;
            }

            return new ItemPictureBookHelpViewBinding((ConstraintLayout) rootView, helpImage, iconImage, contentText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
