/*
 * Binds the item_grid_text_tag_height_40 layout, whose root is itself the only view, a TextView.
 * Inflating delegates to bind, which needs no child lookups and so never reports a missing view;
 * it only checks for null and casts.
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

import java.util.Objects;

/**
 * Tag 的显示样式
 */
public final class ItemGridTextTagHeight40Binding implements ViewBinding {
    @NonNull
    private final TextView rootView;

    /**
     * Refers to the same TextView as the root, so setting text through either field changes the
     * same view.
     */
    @NonNull
    public final TextView textView;

    private ItemGridTextTagHeight40Binding(@NonNull TextView rootView,
            @NonNull TextView textView) {
        this.rootView = rootView;
        this.textView = textView;
    }

    @Override
    @NonNull
    public TextView getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemGridTextTagHeight40Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemGridTextTagHeight40Binding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_grid_text_tag_height_40, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemGridTextTagHeight40Binding bind(@NonNull View rootView) {
        // A null root fails here with a NullPointerException whose message is rootView, before the
        // cast is reached.
        Objects.requireNonNull(rootView, "rootView");

        // Throws ClassCastException if the layout's root is any other view type; the second cast
        // below repeats the same check on the same object.
        TextView textView = (TextView) rootView;

        return new ItemGridTextTagHeight40Binding((TextView) rootView, textView);
    }
}
