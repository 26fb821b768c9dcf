/*
 * Wraps the item_electronics_my_device layout, whose root view is itself the only TextView, so
 * binding needs no child lookup. Callers either inflate the layout through one of the inflate
 * methods, which both end in bind, or pass an existing view straight to bind. The resulting object
 * exposes that one view as both text and getRoot().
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
 * @see R.layout#item_electronics_my_device
 */
public final class ItemElectronicsMyDeviceBinding implements ViewBinding {

    @NonNull
    private final TextView root;
    @NonNull
    public final TextView text;

    private ItemElectronicsMyDeviceBinding(@NonNull TextView root, @NonNull TextView text) {
        this.root = root;
        this.text = text;
    }

    @NonNull
    public static ItemElectronicsMyDeviceBinding bind(@NonNull View rootView) {
        Objects.requireNonNull(rootView, "rootView");
        // The cast throws ClassCastException if the view is not a TextView; root and text then
        // hold the very same object, so changing one changes the other.
        TextView text = (TextView) rootView;
        return new ItemElectronicsMyDeviceBinding((TextView) rootView, text);
    }

    @NonNull
    public static ItemElectronicsMyDeviceBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent means the root's layout_* attributes have no parent to resolve against, so
        // the holder must set layout params when it adds the view.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemElectronicsMyDeviceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_electronics_my_device, parent, false);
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
