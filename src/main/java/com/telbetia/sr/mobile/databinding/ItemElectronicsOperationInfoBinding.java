/*
 * Wraps the item_electronics_operation_info layout, whose root is a lone TextView. Both inflate
 * paths end in bind, which only checks for null and casts, so root and text refer to one view.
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
 * @see R.layout#item_electronics_operation_info
 */
public final class ItemElectronicsOperationInfoBinding implements ViewBinding {

    @NonNull
    private final TextView root;
    @NonNull
    public final TextView text;

    private ItemElectronicsOperationInfoBinding(@NonNull TextView root, @NonNull TextView text) {
        this.root = root;
        this.text = text;
    }

    @NonNull
    public static ItemElectronicsOperationInfoBinding bind(@NonNull View rootView) {
        // A null view fails here with the message "rootView" rather than at the cast on the next
        // line.
        Objects.requireNonNull(rootView, "rootView");
        // Throws ClassCastException if the layout's root is ever changed to something other than a
        // TextView.
        TextView text = (TextView) rootView;
        return new ItemElectronicsOperationInfoBinding((TextView) rootView, text);
    }

    @NonNull
    public static ItemElectronicsOperationInfoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemElectronicsOperationInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_electronics_operation_info, parent, false);
        // attachToParent with a null parent makes addView throw.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    @Override
    public TextView getRoot() {
        return root;
    }

}
