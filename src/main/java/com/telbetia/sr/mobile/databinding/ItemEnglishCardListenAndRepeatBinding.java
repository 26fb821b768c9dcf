/*
 * Binds the item_english_card_listen_and_repeat layout, a ConstraintLayout root with a background
 * ImageView and two TextViews. Both inflate paths reach bind, which resolves iv_item_background,
 * tv_item_content and tv_item_number in order. bind fails on the first absent id with a
 * NullPointerException naming it.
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

/**
 * @see R.layout#item_english_card_listen_and_repeat
 */
public final class ItemEnglishCardListenAndRepeatBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout root;
    @NonNull
    public final ImageView background;
    @NonNull
    public final TextView content;
    @NonNull
    public final TextView number;

    private ItemEnglishCardListenAndRepeatBinding(@NonNull ConstraintLayout root, @NonNull ImageView background, @NonNull TextView content, @NonNull TextView number) {
        this.root = root;
        this.background = background;
        this.content = content;
        this.number = number;
    }

    @NonNull
    public static ItemEnglishCardListenAndRepeatBinding bind(@NonNull View rootView) {
        int id;
        // The labelled block acts as a single exit for all failures. id is overwritten before each
        // lookup, so at the break it always identifies the view just found missing.
        missingId: {
            id = R.id.iv_item_background;
            // A wrong view class under this id gives ClassCastException at this assignment instead
            // of the missing-view message.
            ImageView background = ViewBindings.findChildViewById(rootView, id);
            if (background == null) {
                break missingId;
            }

            id = R.id.tv_item_content;
            TextView content = ViewBindings.findChildViewById(rootView, id);
            if (content == null) {
                break missingId;
            }

            id = R.id.tv_item_number;
            TextView number = ViewBindings.findChildViewById(rootView, id);
            if (number == null) {
                break missingId;
            }

            // content and number are both TextView, so their order here is checked only by
            // position, not by type.
            return new ItemEnglishCardListenAndRepeatBinding((ConstraintLayout) rootView, background, content, number);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static ItemEnglishCardListenAndRepeatBinding inflate(@NonNull LayoutInflater inflater) {
        // The one-argument form gives no parent, so layout_* attributes on the root are not
        // applied until a container sets params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemEnglishCardListenAndRepeatBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // parent must be non-null when attachToParent is true, because addView is called on it
        // directly.
        View root = inflater.inflate(R.layout.item_english_card_listen_and_repeat, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

}
