/*
 * Gives typed access to the item_customize_role layout, whose root is itself a TextView. bind does
 * no ID lookup and has no missing-view path. It checks rootView for null, casts it, and passes
 * that one view as both the root and roleText.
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

public final class ItemCustomizeRoleBinding implements ViewBinding {
    @NonNull
    private final TextView rootText;

    /**
     * The same object as rootText, because bind passes the one cast rootView for both.
     */
    @NonNull
    public final TextView roleText;

    private ItemCustomizeRoleBinding(@NonNull TextView rootText, @NonNull TextView roleText) {
        this.rootText = rootText;
        this.roleText = roleText;
    }

    @Override
    @NonNull
    public TextView getRoot() {
        return rootText;
    }

    @NonNull
    public static ItemCustomizeRoleBinding inflate(@NonNull LayoutInflater inflater) {
        return inflateAttached(inflater, null, false);
    }

    @NonNull
    public static ItemCustomizeRoleBinding inflateAttached(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        final View root = inflater.inflate(R.layout.item_customize_role, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemCustomizeRoleBinding bind(@NonNull View rootView) {
        // A null rootView throws NullPointerException with the message "rootView" before the cast.
        Objects.requireNonNull(rootView, "rootView");
        // A root of any other class throws ClassCastException here.
        TextView roleText = (TextView) rootView;

        return new ItemCustomizeRoleBinding((TextView) rootView, roleText);
    }
}
