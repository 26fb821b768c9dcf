/*
 * Binds the item_picture_book_explanation_paragraph layout: a ConstraintLayout root with an image,
 * a Space and two text views, all required. The inflate overloads inflate the layout and pass its
 * root to bind. bind looks each child up by id in order and either builds the binding or throws
 * naming the first id not found.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.ui.view.EnhancedImageView;

public final class ItemPictureBookExplanationParagraphBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootLayout;

    @NonNull
    public final TextView contentText;

    @NonNull
    public final EnhancedImageView contentIcon;

    /**
     * Typed as Space, so the view under R.id.space must be a Space or the assignment in bind
     * throws ClassCastException.
     */
    @NonNull
    public final Space spacer;

    @NonNull
    public final TextView titleText;

    /**
     * Parameter order here (icon, spacer, content, title) differs from field order; bind passes
     * arguments in its lookup order, which matches this list.
     */
    private ItemPictureBookExplanationParagraphBinding(@NonNull ConstraintLayout rootView,
            @NonNull EnhancedImageView contentIcon, @NonNull Space spacer, @NonNull TextView contentText,
            @NonNull TextView titleText) {
        this.rootLayout = rootView;
        this.contentText = contentText;
        this.contentIcon = contentIcon;
        this.spacer = spacer;
        this.titleText = titleText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static ItemPictureBookExplanationParagraphBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemPictureBookExplanationParagraphBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout params only; attaching is done below so the inflated root,
        // not the parent, is what bind receives. A true attachToParent needs a non-null parent.
        View root = inflater.inflate(R.layout.item_picture_book_explanation_paragraph, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemPictureBookExplanationParagraphBinding bind(@NonNull View rootView) {
        // Look up each required child in turn; the first one missing is reported by its resource name.
        int id;
        // Each break skips the return and lands on the throw with id holding the lookup that
        // failed; for example, a missing tv_item_title lets three lookups pass and reports that
        // id.
        missingId: {
            id = R.id.iv_item_content;
            EnhancedImageView contentIcon = ViewBindings.findChildViewById(rootView, id);
            if (contentIcon == null) {
                break missingId;
            }

            id = R.id.space;
            Space spacer = ViewBindings.findChildViewById(rootView, id);
            if (spacer == null) {
                break missingId;
            }

            id = R.id.tv_item_content;
            TextView contentText = ViewBindings.findChildViewById(rootView, id);
            if (contentText == null) {
                break missingId;
            }

            id = R.id.tv_item_title;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            return new ItemPictureBookExplanationParagraphBinding((ConstraintLayout) rootView, contentIcon, spacer,
                    contentText, titleText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
