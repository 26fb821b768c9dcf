/*
 * Binds the item_electronics_operation_intro layout: a FrameLayout root with a help ImageView and
 * a TextView. The inflate methods inflate detached, optionally add the view to the parent, then
 * call bind. bind resolves iv_help and then tv_text, and throws NullPointerException naming the
 * first id it cannot find.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;

/**
 * @see R.layout#item_electronics_operation_intro
 */
public final class ItemElectronicsOperationIntroBinding implements ViewBinding {

    @NonNull
    private final FrameLayout root;
    @NonNull
    public final ImageView helpIcon;
    @NonNull
    public final TextView text;

    private ItemElectronicsOperationIntroBinding(@NonNull FrameLayout root, @NonNull ImageView helpIcon, @NonNull TextView text) {
        this.root = root;
        this.helpIcon = helpIcon;
        this.text = text;
    }

    @NonNull
    public static ItemElectronicsOperationIntroBinding bind(@NonNull View rootView) {
        int id;
        // id is set before each lookup, so on a break it still holds the failing id. If iv_help is
        // absent, the tv_text lookup never runs.
        missingId: {
            id = R.id.iv_help;
            // findChildViewById returns a generic type, so a view with this id of a non-ImageView
            // class fails with ClassCastException here, not with the missing-view message.
            ImageView helpIcon = ViewBindings.findChildViewById(rootView, id);
            if (helpIcon == null) {
                break missingId;
            }

            id = R.id.tv_text;
            TextView text = ViewBindings.findChildViewById(rootView, id);
            if (text == null) {
                break missingId;
            }

            // The root cast assumes the layout's top element is a FrameLayout.
            return new ItemElectronicsOperationIntroBinding((FrameLayout) rootView, helpIcon, text);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static ItemElectronicsOperationIntroBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemElectronicsOperationIntroBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent only for layout params and false for attach keeps the returned view the
        // item itself, which bind needs.
        View root = inflater.inflate(R.layout.item_electronics_operation_intro, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    @Override
    public FrameLayout getRoot() {
        return root;
    }

}
