/*
 * Binds the item_device_function_unsupported layout, whose root is a single Space with no child
 * views. Because there are no children, bind only checks the root for null and casts it.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.telbetia.sr.mobile.R;

import java.util.Objects;

public final class ItemDeviceFunctionUnsupportedBinding implements ViewBinding {
    @NonNull
    private final Space root;

    /**
     * The only state is the root view, since this layout binds no children.
     */
    private ItemDeviceFunctionUnsupportedBinding(@NonNull Space rootView) {
        this.root = rootView;
    }

    @Override
    @NonNull
    public Space getRoot() {
        return root;
    }

    @NonNull
    public static ItemDeviceFunctionUnsupportedBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent: no layout params come from a container and nothing is attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemDeviceFunctionUnsupportedBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is used only for layout params. attachToParent set to true requires a
        // non-null parent for addView.
        View root = inflater.inflate(R.layout.item_device_function_unsupported, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemDeviceFunctionUnsupportedBinding bind(@NonNull View rootView) {
        // A null root throws NullPointerException with the message "rootView" before the cast is
        // reached.
        Objects.requireNonNull(rootView, "rootView");

        // The root must itself be a Space, or the cast throws ClassCastException.
        return new ItemDeviceFunctionUnsupportedBinding((Space) rootView);
    }
}
