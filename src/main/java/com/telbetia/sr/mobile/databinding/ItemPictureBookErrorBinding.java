/*
 * Binds the item_picture_book_error layout, whose root is itself a single TextView, so no child
 * lookup is needed. bind casts the root and stores it twice, as the private root field and the
 * public textView field, both referring to one view.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.telbetia.sr.mobile.R;

public final class ItemPictureBookErrorBinding implements ViewBinding {
    @NonNull
    private final TextView rootText;

    /**
     * Same object as the one getRoot returns.
     */
    @NonNull
    public final TextView textView;

    private ItemPictureBookErrorBinding(@NonNull TextView rootView, @NonNull TextView textView) {
        this.rootText = rootView;
        this.textView = textView;
    }

    @Override
    @NonNull
    public TextView getRoot() {
        return rootText;
    }

    @NonNull
    public static ItemPictureBookErrorBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemPictureBookErrorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_picture_book_error, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemPictureBookErrorBinding bind(@NonNull View rootView) {
        // This check turns a null root into a NullPointerException named rootView before the cast.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // A root of any other class fails here with ClassCastException.
        TextView textView = (TextView) rootView;

        return new ItemPictureBookErrorBinding((TextView) rootView, textView);
    }
}
