/*
 * Binds the activity_generate_book_list layout, whose root is a LinearLayout, to two required
 * children: the ImageView iv_icon and the TextView tv_desc. inflate builds the tree and passes its
 * root to bind. bind looks the two up in that order and either constructs the binding or throws a
 * NullPointerException naming the first id that was not found.
 */
package com.telbetia.sr.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telbetia.sr.mobile.R;

public final class ActivityGenerateBookListBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootLayout;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final TextView descText;

    private ActivityGenerateBookListBinding(@NonNull LinearLayout rootLayout,
            @NonNull ImageView icon, @NonNull TextView descText) {
        this.rootLayout = rootLayout;
        this.icon = icon;
        this.descText = descText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static ActivityGenerateBookListBinding inflate(
            @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityGenerateBookListBinding inflate(@NonNull LayoutInflater inflater,
             @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates against parent without attaching, so the root still gets parent-derived layout
        // params while the root, not parent, is returned. A true attachToParent needs a non-null
        // parent.
        View root = inflater.inflate(R.layout.activity_generate_book_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityGenerateBookListBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.iv_icon;
            ImageView icon = ViewBindings.findChildViewById(rootView, id);
            if (icon == null) {
                break missingId;
            }

            id = R.id.tv_desc;
            TextView descText = ViewBindings.findChildViewById(rootView, id);
            if (descText == null) {
                break missingId;
            }

            // The LinearLayout cast is reached only after both lookups succeed, so a different
            // root type fails here with ClassCastException.
            return new ActivityGenerateBookListBinding((LinearLayout) rootView, icon, descText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
